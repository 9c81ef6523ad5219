/*
 * End-to-end tests of the installer. Each test starts Setup.main on a thread from the built jar,
 * then repeatedly queries the Swing windows on the event thread. It finds the wizard's current
 * page by class name, fills fields and clicks buttons up to the end report. It then checks the
 * files written, the generated sh scripts and the uninstall. The field page_ remembers the last
 * page seen so that page() waits for a different one. setup_ holds the installer thread that
 * closeWindows interrupts. One test instead calls findOlderVersion directly on a Setup.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives Setup, loaded from the installer jar the build makes, page by page (under Xvfb).
 */
public class SetupTest {
  /**
   * Each test installs into a fresh temporary folder, removed after the test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * A relative path, so the tests must run from the module folder after the build has made the
   * jar.
   */
  static final File JAR = new File("target/DaffodilDB_Setup.jar");
  /**
   * The last page returned by page(). The next wait skips this same component, so a click that has
   * not yet changed the page is not mistaken for progress.
   */
  Component page_;
  Thread setup_;

  /** Runs Setup.main from the jar (or install.jar) in its own class loader, as java -cp does. */
  void start(File jar, String... args) throws Exception {
    // The parent is the platform loader, not the test's, so Setup and Globals load from the jar
    // afresh. Their statics are then separate from the copies the test uses through t().
    ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
                                            ClassLoader.getPlatformClassLoader());
    final Class<?> setup = loader.loadClass(Setup.class.getName());
    // main runs on its own thread so the test can keep driving the wizard while the installer
    // runs.
    setup_ = new Thread(() -> {
      try {
        // The array is cast to Object so invoke takes it as the single String[] argument instead
        // of spreading it as varargs.
        setup.getMethod("main", String[].class).invoke(null, (Object) args);
      } catch (Exception e) {
        // The exception only ends this thread; it does not fail the test by itself.
        throw new RuntimeException(e);
      }
    });
    setup_.start();
  }

  /**
   * Texts come from the test's own Globals, which must give the same strings as the jar's copy for
   * the button lookups to match.
   */
  static String t(String key) {
    return Globals.i18n(key);
  }

  /** Runs a query of the Swing components on the event thread. */
  static <T> T edt(Callable<T> query) throws Exception {
    // A one-element array carries the result out of the lambda, which can capture only effectively
    // final locals.
    Object[] result = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = query.call();
      } catch (Exception e) {
        // invokeAndWait rethrows this wrapped in an InvocationTargetException, so a failing query
        // fails the caller.
        throw new RuntimeException(e);
      }
    });
    @SuppressWarnings("unchecked") T t = (T) result[0];
    return t;
  }

  /** Repeats a query until it gives something. */
  static <T> T await(Callable<T> query) throws Exception {
    // 1200 tries 100 ms apart gives about two minutes before timing out. The sleep runs only after
    // a try that returned null.
    for (int i = 0; i < 1200; i++, Thread.sleep(100)) {
      T t = edt(query);
      if (t != null)
        return t;
    }
    throw new AssertionError("timed out");
  }

  static JFrame wizard() {
    // Matched by class name because the Wizard class loaded from the jar is not the test's own
    // Wizard class.
    for (Window w : Window.getWindows())
      if (w.isShowing() && w.getClass().getName().endsWith("gui.Wizard"))
        return (JFrame) w;
    return null;
  }

  /**
   * Depth-first walk that collects the showing components of the given type; a hidden container
   * makes all its children not showing too.
   */
  static <T extends Component> List<T> all(Component c, Class<T> type, List<T> found) {
    if (type.isInstance(c) && c.isShowing())
      found.add(type.cast(c));
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        all(child, type, found);
    return found;
  }

  /**
   * With text null the first match wins. Otherwise buttons compare their label and anything else
   * is cast to JTextComponent, so the type must be one of these kinds when text is given.
   */
  static <T extends Component> T findNow(Component c, Class<T> type, String text) {
    for (T t : all(c, type, new ArrayList<T>()))
      if (text == null || text.equals(t instanceof AbstractButton ? ((AbstractButton) t).getText() :
                                      ((JTextComponent) t).getText()))
        return t;
    return null;
  }

  static <T extends Component> T find(Component c, Class<T> type, String text) throws Exception {
    return edt(() -> findNow(c, type, text));
  }

  /** Waits for a new page of the given class on the wizard. */
  Component page(String name) throws Exception {
    return page_ = await(() -> {
      JFrame w = wizard();
      // The content pane's first child is the step holder, added before the button row; its only
      // child is the page set by setStep.
      Container step = (w == null) ? null : (Container) w.getContentPane().getComponent(0);
      Component p = (step == null || step.getComponentCount() == 0) ? null : step.getComponent(0);
      // The page must be a different instance from page_, so waiting twice for the same class
      // waits for a fresh page.
      return (p != null && p != page_ && p.getClass().getSimpleName().equals(name)) ? p : null;
    });
  }

  /** Clicks the button once it is there and enabled. */
  static void click(Component c, String text) throws Exception {
    // The wait also requires the button to be enabled, because the wizard can show a button before
    // setActionEnabled turns it on.
    AbstractButton b = await(() -> {
      AbstractButton button = findNow(c, AbstractButton.class, text);
      return (button != null && button.isEnabled()) ? button : null;
    });
    // doClick runs on the event thread like a real click, firing the listener that hands the
    // action to waitAction.
    SwingUtilities.invokeAndWait(b::doClick);
  }

  void next(String name) throws Exception {
    page(name);
    click(wizard(), t("UI_Next"));
  }

  @After
  public void closeWindows() throws Exception {
    // An interrupted Wizard.waitAction returns CANCEL, so a failed test does not leave the
    // installer waiting.
    if (setup_ != null)
      setup_.interrupt();
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** Steps from the language page to the directory page and types dir there. */
  void toDirectory(String dir) throws Exception {
    // These five pages are passed with Next, keeping their defaults.
    for (String p : new String[] {"LanguagePanel", "WelcomePanel", "LicensePanel",
                                  "LicenseKeyPanel", "ReadmePanel"})
      next(p);
    JTextField field = find(page("DirectoryPanel"), JTextField.class, null);
    // Only fills the field; the caller decides whether and when to press Next.
    SwingUtilities.invokeAndWait(() -> field.setText(dir));
  }

  /** The end report, once Finish is enabled (the report is set before). */
  String report() throws Exception {
    // Waiting for Finish to be enabled first means the text area already holds the report when it
    // is read.
    Component end = page("EndPanel");
    await(() -> {
      AbstractButton finish = findNow(wizard(), AbstractButton.class, t("UI_Finish"));
      return (finish != null && finish.isEnabled()) ? finish : null;
    });
    // The first showing text area on the end page holds the report.
    return edt(() -> findNow(end, JTextArea.class, null).getText());
  }

  void finish(String report) throws Exception {
    String text = report();
    // The whole report is the failure message, so a wrong outcome shows what happened.
    assertTrue(text, text.startsWith(t(report)));
    click(wizard(), t("UI_Finish"));
    // Finish should end the installer thread; up to 20 seconds are allowed before checking.
    setup_.join(20000);
    assertFalse(setup_.isAlive());
  }

  void toComponents(File dir) throws Exception {
    toDirectory(dir.getPath());
    click(wizard(), t("UI_Next"));
  }

  void toEnd() throws Exception {
    next("ShortcutPanel");
    next("InstallPanel");
  }

  File install(File dest) throws Exception {
    start(JAR);
    // On a folder with no older version, the page after the directory is ComponentsPanel, with no
    // upgrade page between.
    toComponents(dest);
    next("ComponentsPanel");
    next("JvmPanel");
    toEnd();
    finish("UI_InstallationReport");
    // The uninstall script name the installer is expected to write for version 4.1.
    return new File(dest, "uninstall_One$DB_4.1.sh");
  }

  /** The arguments the generated uninstall script passes: -cp "jar" class uninstall "dir". */
  static String[] uninstallCommand(File script) throws IOException {
    // Takes the jar path and the install folder out of the script. Each "\$" is first turned back
    // into "$", so a folder written One\$DB in the script gives One$DB.
    Matcher m = Pattern.compile("-cp \"(.*)\" (\\S+) uninstall \"(.*)\"")
        .matcher(new String(Files.readAllBytes(script.toPath())).replace("\\$", "$"));
    assertTrue(m.find());
    // Group 2 is the main class, which must be Setup so the command starts the installer again.
    assertEquals(Setup.class.getName(), m.group(2));
    return new String[] {m.group(1), m.group(3)};
  }

  @Test
  public void installsChosenComponentsWithChosenJvmThenUninstalls() throws Exception {
    // The "$" in the folder name tests the escaping in the generated sh scripts.
    File dest = new File(tmp.getRoot(), "One$DB");
    start(JAR);
    // an empty directory is refused
    toDirectory("");
    // Next with an empty field must bring up a message dialog instead of moving on.
    click(wizard(), t("UI_Next"));
    // Finds the dialog as any showing JDialog that holds a label.
    JDialog dialog = await(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && findNow(w, JLabel.class, null) != null)
          return (JDialog) w;
      return null;
    });
    assertTrue(edt(() -> all(dialog, JLabel.class, new ArrayList<>()).stream()
                   .anyMatch(l -> t("UI_MustChoose").equals(l.getText()))));
    click(dialog, "OK");
    JTextField field = find(page("DirectoryPanel"), JTextField.class, null);
    SwingUtilities.invokeAndWait(() -> field.setText(dest.getPath()));
    click(wizard(), t("UI_Next"));
    // the client component is left out
    Component components = page("ComponentsPanel");
    // Toggling the box labelled Client leaves that component out, which the missing
    // Tools/BrowserServer.sh confirms later.
    click(components, "Client");
    click(wizard(), t("UI_Next"));
    // Search lists the java executables found, Stop ends a search, and the one picked is used
    Component jvm = page("JvmPanel");
    JTextField path = find(jvm, JTextField.class, null);
    // A path with a space that does not exist. It must survive a search in which nothing is
    // selected.
    String typed = new File(tmp.getRoot(), "my java/bin/java").getPath();
    SwingUtilities.invokeAndWait(() -> path.setText(typed));
    click(jvm, t("UI_JVMSearchButton"));
    // Stop is pressed as soon as it appears, ending the first search early.
    click(jvm, t("UI_JVMStopButton"));
    // the list refilled, nothing is selected: the field keeps the java typed
    assertEquals(typed, edt(path::getText));
    assertTrue(find(jvm, AbstractButton.class, t("UI_JVMSearchButton")) != null);
    click(jvm, t("UI_JVMSearchButton"));
    // Waits up to about two minutes for the Stop button to go away, which happens once the search
    // thread ends by itself.
    for (int i = 0; i < 1200 && find(jvm, AbstractButton.class, t("UI_JVMStopButton")) != null; i++)
      Thread.sleep(100);
    JList<?> list = find(jvm, JList.class, null);
    // The running JVM's own java is expected among those found.
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    List<String> found = edt(() -> {
      List<String> l = new ArrayList<>();
      for (int i = 0; i < list.getModel().getSize(); i++)
        l.add((String) list.getModel().getElementAt(i));
      return l;
    });
    assertTrue(found + "", found.contains(java));
    String picked = found.get(found.size() - 1);
    // Selecting an entry replaces the typed path, and the pick must show up later in
    // StartServer.sh.
    SwingUtilities.invokeAndWait(() -> list.setSelectedValue(picked, true));
    click(wizard(), t("UI_Next"));
    toEnd();
    finish("UI_InstallationReport");

    // Files expected under the folder after installing without the Client component.
    for (String f : new String[] {"lib/DaffodilDB_Common.jar", "lib/h2-2.2.224.jar", "databases",
                                  "readme.html", "license.html", "One$DB_4.1/install.jar",
                                  "One$DB_4.1/install.log", "Tools/StartServer.sh",
                                  "Tools/StopServer.sh", "Tools/BrowserEmbedded.sh"})
      assertTrue(f, new File(dest, f).exists());
    assertFalse(new File(dest, "Tools/BrowserServer.sh").exists());
    String start = new String(Files.readAllBytes(new File(dest, "Tools/StartServer.sh").toPath()));
    // The chosen java appears quoted in the start script.
    assertTrue(start.contains("\"" + picked + "\""));
    // sh keeps the "$" of DEST_PATH
    assertTrue(start.contains("home=\"" + dest.getPath().replace("$", "\\$") + "/databases\" "));

    // uninstall, as the generated script runs it
    String[] cmd = uninstallCommand(new File(dest, "uninstall_One$DB_4.1.sh"));
    // Starts the installer again from the jar named in the script, in uninstall mode on the
    // install folder.
    start(new File(cmd[0]), "uninstall", cmd[1]);
    next("InstallPanel");
    finish("UI_UninstallationReport");
    // Uninstalling removes the whole install folder.
    assertFalse(dest.exists());
  }

  @Test
  public void generatedUninstallScriptRunsWithSh() throws Exception {
    File dest = new File(tmp.getRoot(), "One$DB");
    File script = install(dest);
    // where the Next button of the other process's wizard will be: same size, same place
    Window w = com.daldalix.daffodilinstaller.daffodildb2_0.gui.Wizard.createWizard();
    SwingUtilities.invokeAndWait(() -> w.setVisible(true));
    // Half a second for the window to be laid out and shown before its button is measured.
    Thread.sleep(500);
    AbstractButton next = find(w, AbstractButton.class, t("UI_Next"));
    Point p = edt(next::getLocationOnScreen);
    // Moves the point from the button's top-left corner to its center.
    p.translate(next.getWidth() / 2, next.getHeight() / 2);
    SwingUtilities.invokeAndWait(w::dispose);
    // The script runs in a separate process whose windows the test cannot reach, so a robot clicks
    // the screen point instead.
    Process sh = new ProcessBuilder("sh", script.getPath()).inheritIO().start();
    Robot robot = new Robot();
    // Clicks once a second for up to 60 seconds until the process ends. Next and Finish are the
    // same button, so each click advances whichever page is shown.
    for (int i = 0; i < 60 && sh.isAlive(); i++) {
      Thread.sleep(1000);
      robot.mouseMove(p.x, p.y);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
    assertFalse(sh.isAlive());
    assertFalse(new File(dest, "lib").exists());
    assertFalse(dest.exists());
  }

  @Test
  public void upgradesOlderVersion() throws Exception {
    File dest = tmp.newFolder("dest");
    File old = new File(dest, "One$DB_3.0");
    old.mkdir();
    File kept = new File(dest, "old.txt");
    kept.createNewFile();
    File oldLog = new File(old, "install.log");
    // The old log lists old.txt and then itself, one path per line.
    Files.write(oldLog.toPath(), (kept.getPath() + "\n" + oldLog.getPath() + "\n").getBytes());
    start(JAR);
    toComponents(dest);
    Component upgrade = page("UpgradePanel");
    // The upgrade page names the old version taken from the folder found.
    assertTrue(find(upgrade, JTextArea.class, null).getText().contains("3.0"));
    click(wizard(), t("UI_Next"));
    next("ComponentsPanel");
    next("JvmPanel");
    toEnd();
    finish("UI_UpdateReport");
    // The old versioned folder is gone after the upgrade.
    assertFalse(old.exists());
    List<String> log = Files.readAllLines(new File(dest, "One$DB_4.1/install.log").toPath());
    // The new log begins with the entry carried over from the old log.
    assertEquals(kept.getPath(), log.get(0));
    assertTrue(new File(dest, "One$DB_4.1/install.jar").exists());
    assertTrue(new File(dest, "Tools/StartServer.sh").exists());
    assertTrue(new File(dest, "uninstall_One$DB_4.1.sh").exists());
    // the old log names the folder the upgrade renamed: gone, so removed
    String[] cmd = uninstallCommand(new File(dest, "uninstall_One$DB_4.1.sh"));
    start(new File(cmd[0]), "uninstall", cmd[1]);
    next("InstallPanel");
    String text = report();
    // The line for entries not removed must read 0.
    assertTrue(text, text.contains(t("Setup_NotRemoved") + " 0\n"));
    click(wizard(), t("UI_Finish"));
    setup_.join(20000);
  }

  @Test
  public void newerVersionIsNotOfferedAsOlder() throws Exception {
    // Version 10.0 is newer than 4.1 by number, even though "10.0" sorts first as text.
    tmp.newFolder("One$DB_10.0");
    // Sets the test's own Globals, which this in-process Setup reads.
    Globals.DEST_PATH = tmp.getRoot().getPath();
    new Setup().findOlderVersion();
    // No older version found leaves lastver null.
    assertNull(Globals.lastver);
  }

  @Test
  public void generatedServerScriptsRunWithShInFolderWithSpace() throws Exception {
    // install returns the uninstall script path. Its parent is the install folder, whose name
    // contains a space.
    File tools = new File(install(new File(tmp.getRoot(), "My One$DB")).getParentFile(), "Tools");
    int port;
    // Binding to port 0 lets the system pick a free port, which is released at once so the server
    // can take it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    // the script table fixes port 3456: the scripts are given a free one
    for (String name : new String[] {"StartServer.sh", "StopServer.sh"}) {
      Path script = new File(tools, name).toPath();
      // Both scripts get the same port, so stop reaches the server that start runs.
      Files.write(script, new String(Files.readAllBytes(script))
                  .replace("Port=3456", "Port=" + port).getBytes());
    }
    // The server runs in the background while the stop script is retried.
    Process server = new ProcessBuilder("sh", "StartServer.sh").directory(tools).inheritIO().start();
    // Stop exits non-zero while no server is bound at the port
    int stopped = 1;
    // Up to 30 tries, each waiting for StopServer.sh to exit. The loop ends early once a stop
    // succeeds or the server process has died.
    for (int i = 0; i < 30 && stopped != 0 && server.isAlive(); i++)
      stopped = new ProcessBuilder("sh", "StopServer.sh").directory(tools).inheritIO().start()
          .waitFor();
    assertEquals(0, stopped);
    // The server must exit within 20 seconds after a successful stop.
    assertTrue(server.waitFor(20, TimeUnit.SECONDS));
  }

  @Test
  public void uninstallWithoutLogReportsIt() throws Exception {
    File dir = tmp.newFolder("One$DB_4.1");
    // Uninstall is run on a folder that has no install.log.
    start(JAR, "uninstall", dir.getPath());
    next("InstallPanel");
    // The report must mention the missing log.
    assertTrue(report().contains(t("Setup_NoLog")));
    click(wizard(), t("UI_Finish"));
    setup_.join(20000);
  }
}
