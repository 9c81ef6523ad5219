package com.daldalix.daffodilinstaller.daffodildb2_0;

import com.daldalix.daffodilinstaller.daffodildb2_0.gui.BlueScreen;
import com.daldalix.daffodilinstaller.daffodildb2_0.gui.GraphicUI;
import com.daldalix.daffodilinstaller.daffodildb2_0.gui.Wizard;
import com.ice.jni.registry.Registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p> Start of the installer. Without arguments it installs (or upgrades) through the wizard's
 * steps; "uninstall &lt;dir&gt;" removes what the install.log of &lt;dir&gt; lists. </p>
 */
public class Setup {
  /** The wizard's actions, as masks for setActionEnabled. */
  public static final int NEXT = 4;
  public static final int BACK = 2;
  public static final int CANCEL = 1;

  // the steps, in order
  static final int LANGUAGE = 0, WELCOME = 1, LICENSE = 2, LICENSE_KEY = 3, README = 4,
      DIRECTORY = 5, UPGRADE = 6, COMPONENTS = 7, JVM = 8, SHORTCUT = 9, INSTALL = 10, END = 11;

  StepFactory ui_;
  BlueScreen blueScreen_;
  Stats stats_ = new Stats();
  String jvm_;
  boolean shortcuts_;
  String programGroup_ = Globals.LINK_SECTION_NAME;

  public static void main(String[] args) {
    Setup setup = new Setup();
    if (args.length > 1 && "uninstall".equals(args[0]))
      setup.uninstall(new File(args[1]));
    else
      setup.install();
  }

  /**
   * Enables the wizard's buttons.
   * @param mask int 4 = Next, 2 = Back, 1 = Cancel.
   */
  public void setActionEnabled(int mask) {
    ui_.getWizard().setActionEnabled(mask);
  }

  private void startUI() {
    // "graphic" is the only Globals.UI_MODE there is
    ui_ = new GraphicUI();
    ui_.installer_ = this;
    blueScreen_ = new BlueScreen();
    blueScreen_.setVisible(true);
    ui_.initUI();
    ui_.activateUI();
  }

  private void quit() {
    ui_.quitUI();
    blueScreen_.dispose();
  }

  /** Shows the end report; Finish quits. */
  private void end() {
    ((EndStep) ui_.createEndStep()).setStats(stats_);
    setActionEnabled(NEXT);
    ui_.getWizard().waitAction();
    quit();
  }

  /** Takes the steps in order; Back returns to the previous one, Cancel quits. */
  void install() {
    Globals.OPERATION = Globals.INSTALL;
    startUI();
    int i = LANGUAGE;
    while (i < END) {
      Step step = createStep(i);
      setActionEnabled(i == LANGUAGE ? NEXT | CANCEL : NEXT | BACK | CANCEL);
      int action = ui_.getWizard().waitAction();
      if (action == CANCEL) {
        quit();
        return;
      }
      if (action == BACK)
        i--;
      else if (leave(i, step))
        i++;
      // the upgrade step is shown only when an older version was found
      if (i == UPGRADE && Globals.lastver == null)
        i += (action == BACK) ? -1 : 1;
    }
    end();
  }

  private Step createStep(int i) {
    switch (i) {
      case LANGUAGE: return ui_.createSetupLanguageStep();
      case WELCOME: return ui_.createWelcomeStep();
      case LICENSE: return ui_.createLicenseStep();
      case LICENSE_KEY: return ui_.createLicenseKeyStep();
      case README: return ui_.createReadmeStep();
      case DIRECTORY:
        DirectoryStep directory = (DirectoryStep) ui_.createDirectoryStep();
        if (Globals.DEST_PATH != null)
          directory.setDirectory(Globals.DEST_PATH);
        return directory;
      case UPGRADE: return ui_.createUpgradeStep();
      case COMPONENTS:
        ComponentsStep components = (ComponentsStep) ui_.createComponentStep();
        components.setInstallationComponents();
        components.setSetUp(this);
        return components;
      case JVM:
        JvmStep jvm = (JvmStep) ui_.createJVMStep();
        if (jvm_ != null)
          jvm.setSelectedJVM(jvm_);
        jvm.setSetUp(this);
        return jvm;
      case SHORTCUT: return ui_.createShortcutStep();
      default: return ui_.createInstallStep();
    }
  }

  /**
   * Takes the values of a step the user leaves with Next.
   * @return boolean false to stay on the step.
   */
  private boolean leave(int i, final Step step) {
    switch (i) {
      case LANGUAGE:
        Globals.setLanguage(((LanguageStep) step).getLanguage());
        break;
      case DIRECTORY:
        String dir = ((DirectoryStep) step).getDirectory().trim();
        if (dir.length() == 0) {
          ui_.showError(new Exception(Globals.i18n("UI_MustChoose")));
          return false;
        }
        Globals.DEST_PATH = new File(dir).getAbsolutePath();
        findOlderVersion();
        break;
      case UPGRADE:
        Globals.OPERATION = ((UpgradeStep) step).isUpgradeSelected() ? Globals.UPDATE :
            Globals.INSTALL;
        break;
      case COMPONENTS:
        ((ComponentsStep) step).getInstallationComponents();
        break;
      case JVM:
        jvm_ = ((JvmStep) step).getSelectedJVM();
        Globals.JAVA_EXE = jvm_;
        // on Windows the windowless launcher sits beside java.exe
        Globals.JAVAW_EXE = (Globals.IS_WIN && jvm_.endsWith("java.exe")) ?
            jvm_.substring(0, jvm_.length() - 8) + "javaw.exe" : jvm_;
        break;
      case SHORTCUT:
        ShortcutStep shortcut = (ShortcutStep) step;
        shortcuts_ = shortcut.isShortcutsSelected();
        programGroup_ = shortcut.getProgramGroup();
        break;
      case INSTALL:
        setActionEnabled(0);
        // on the event thread, since InstallPanel paints its progress in the calling thread
        Wizard.onEDT(new Runnable() {
          public void run() {
            install((InstallStep) step);
          }
        });
    }
    return true;
  }

  /** Sets lastpath and lastver when DEST_PATH holds <APP_NAME>_<older version>. */
  void findOlderVersion() {
    Globals.OPERATION = Globals.INSTALL;
    Globals.lastpath = null;
    Globals.lastver = null;
    File[] ls = new File(Globals.DEST_PATH).listFiles(
        new SetupFileFilter(Globals.APP_NAME + "_", 1, 1));
    for (int i = 0; ls != null && i < ls.length; i++) {
      String version = ls[i].getName().substring(Globals.APP_NAME.length() + 1);
      // a version is dot-separated numbers, compared as numbers ("10.0" is above "4.1")
      if (ls[i].isDirectory() && version.matches("\\d+(\\.\\d+)*") &&
          Version.parse(version).compareTo(Version.parse(Globals.APP_VERSION)) < 0) {
        Globals.lastpath = ls[i].getAbsolutePath();
        Globals.lastver = version;
      }
    }
  }

  /** Extracts the payload, then writes install.jar, the scripts, the registry entry and the log. */
  private void install(InstallStep step) {
    boolean upgrade = Globals.OPERATION == Globals.UPDATE;
    File dest = new File(Globals.DEST_PATH);
    File shared = new File(dest, Globals.APP_NAME + "_" + Globals.APP_VERSION);
    LogInfo logInfo = new LogInfo();
    try {
      if (upgrade)
        logInfo.oldlog = LogInfo.read(new File(Globals.lastpath, "install.log"));
      if (dest.mkdirs())
        logInfo.log.println(dest.getAbsolutePath());
      File archive = new File(Setup.class.getProtectionDomain().getCodeSource().getLocation()
                              .toURI());
      extractPayload(archive, dest, logInfo, step);
      Utility.extractUninstallFiles(dest, upgrade, Globals.lastver, new boolean[1], archive);
      logInfo.log.println(new File(shared, "install.jar").getAbsolutePath());
      Object[] scripts = Utility.generateLaunchScripts(logInfo, ui_, step);
      stats_.setExecutables(scripts);
      if (Globals.IS_WIN && shortcuts_ && scripts != null)
        makeShortcuts(scripts, logInfo);
      Utility.generateUninstallScripts(dest, logInfo, Setup.class.getName(), ui_, step);
      if (Globals.IS_WIN)
        Utility.updateWindowsRegistry(shared, upgrade, Globals.lastver, ui_,
                                      Setup.class.getName());
    } catch (Exception e) {
      stats_.addFailure(e.getMessage());
      ui_.showFatalError(e);
    }
    try {
      // the log is written whatever happened, so that the uninstall removes what was written
      if (shared.isDirectory()) {
        File log = new File(shared, "install.log");
        logInfo.log.println(log.getAbsolutePath());
        logInfo.save(log);
      }
    } catch (IOException e) {
      stats_.addFailure(e.getMessage());
    }
    Vector lines = logInfo.lines();
    for (int i = 0; i < lines.size(); i++)
      stats_.addSuccess((String) lines.get(i));
    step.status(Globals.i18n("Setup_Finished"));
  }

  /** Extracts the entries of the .zip entries of the archive into dest, with progress. */
  private void extractPayload(File archive, File dest, LogInfo logInfo, InstallStep step) throws
      IOException {
    step.status(Globals.i18n("Setup_Extracting"));
    int count = 0;
    JarFile jar = new JarFile(archive);
    try {
    for (Enumeration en = jar.entries(); en.hasMoreElements(); ) {
      ZipEntry zip = (ZipEntry) en.nextElement();
      if (!zip.getName().endsWith(".zip"))
        continue;
      ZipInputStream in = new ZipInputStream(jar.getInputStream(zip));
      for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
        File file = new File(dest, entry.getName());
        step.details(file.getAbsolutePath());
        try {
          if (entry.isDirectory())
            file.mkdirs();
          else {
            file.getParentFile().mkdirs();
            copy(in, file);
          }
          logInfo.log.println(file.getAbsolutePath());
        } catch (IOException e) {
          stats_.addFailure(file.getAbsolutePath() + " : " + e.getMessage());
        }
        step.setProgression(Math.min(99, ++count * 100 / Globals.NUMBEROFFILES));
      }
      in.close();
    }
    } finally {
    // closing the jar closes the entry streams read from it too
    jar.close();
    }
    step.setProgression(100);
  }

  private static void copy(InputStream in, File file) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
    byte[] buf = new byte[8192];
    for (int read = in.read(buf); read != -1; read = in.read(buf))
      out.write(buf, 0, read);
    } finally {
    out.close();
    }
  }

  /** Windows only: a shell link in the program group for each launch script and document. */
  private void makeShortcuts(Object[] scripts, LogInfo logInfo) {
    String menu = Globals.DEST_PATH;
    try {
      menu = Registry.HKEY_CURRENT_USER.openSubKey(
          "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders")
          .getStringValue("Programs");
    } catch (Exception e) {
      // the links go in DEST_PATH
    }
    for (int i = 0; i < scripts.length; i++) {
      String[] info = (String[]) scripts[i];
      String lnk = menu + "\\" + programGroup_ + "\\" + info[0] + ".lnk";
      try {
        // a launch script has a main class (info[4]); a document is its own target (info[1])
        String target = (info[4].length() > 0) ? Utility.computeLocalPath(info[0]) + ".bat" :
            info[1];
        // started in the target's own folder, from where a launch script finds ../lib
        new WindowsShortcut(lnk, target, "", new File(target).getParent(),
                            ShortcutsUtility.getWindowsIconFile("ShellPrompt"));
        logInfo.log.println(lnk);
      } catch (Exception e) {
        stats_.addFailure(lnk);
      }
    }
  }

  /**
   * Removes the files listed in dir/install.log, then the folders the install made when they are
   * empty, and reports both.
   * @param dir File the folder of install.jar and install.log.
   */
  void uninstall(File dir) {
    Globals.OPERATION = Globals.UNINSTALL;
    final File shared = dir.getAbsoluteFile();
    Globals.DEST_PATH = shared.getParent();
    startUI();
    final InstallStep step = (InstallStep) ui_.createInstallStep();
    setActionEnabled(NEXT | CANCEL);
    if (ui_.getWizard().waitAction() == CANCEL) {
      quit();
      return;
    }
    setActionEnabled(0);
    Wizard.onEDT(new Runnable() {
      public void run() {
        remove(shared, step);
      }
    });
    end();
  }

  /** Removes what the log lists, with progress: the files, then the folders deepest first. */
  private void remove(File dir, InstallStep step) {
    File dest = dir.getParentFile();
    File log = new File(dir, "install.log");
    Vector lines = new Vector();
    try {
      lines = LogInfo.read(log);
    } catch (IOException e) {
      stats_.addFailure(Globals.i18n("Setup_NoLog") + " " + log);
    }
    // the folders: those listed, and those holding a listed file below DEST_PATH
    TreeSet dirs = new TreeSet();
    for (int i = 0; i < lines.size(); i++) {
      File file = new File((String) lines.get(i));
      if (file.isDirectory())
        dirs.add(file.getPath());
      for (File p = file.getParentFile();
           p != null && p.getPath().startsWith(dest.getPath() + File.separator);
           p = p.getParentFile())
        dirs.add(p.getPath());
    }
    step.status(Globals.i18n("Setup_Removing"));
    for (int i = 0; i < lines.size(); i++) {
      File file = new File((String) lines.get(i));
      if (dirs.contains(file.getPath()))
        continue;
      step.details(file.getPath());
      if (file.delete() || !file.exists())
        stats_.addSuccess(file.getPath());
      else
        stats_.addFailure(file.getPath());
      step.setProgression(Math.min(99, (i + 1) * 100 / lines.size()));
    }
    // a child's path sorts after its parent's, so the deepest folders come first
    for (Object path : dirs.descendingSet()) {
      if (new File((String) path).delete() || !new File((String) path).exists())
        stats_.addSuccess((String) path);
      else
        stats_.addFailure((String) path);
    }
    step.setProgression(100);
    step.status(Globals.i18n("Setup_Finished"));
  }
}
