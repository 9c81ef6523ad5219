package com.daldalix.daffodildbbrowser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the browser as a user would: the one MainFrame over a fresh databases folder, its menu,
 * the windows it opens and the messages they show. Modal windows are opened by later events, so
 * the test thread never blocks on them.
 */
public class Gui {
  public static File home;

  public static synchronized MainFrame start() throws Exception {
    if (home == null) {
      home = Files.createTempDirectory("browser").toFile();
      MainFrame.main(new String[] {home.getPath(), "false"});
    }
    return (MainFrame) window("Database Browser");
  }

  /** Chooses a menu item of the main window by its text. */
  public static void menu(String item) throws Exception {
    MainFrame frame = start();
    for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
      JMenu menu = frame.getJMenuBar().getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++)
        if (menu.getItem(j) != null && item.equals(menu.getItem(j).getText()))
          click(menu.getItem(j));
    }
  }

  public static Window window(String title) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
                                          : w instanceof Frame ? ((Frame) w).getTitle() : null))
          return w;
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + title);
  }

  /** The n-th component of a type (and button text, if given) under a container. */
  public static <T extends Component> T find(Container c, Class<T> type, String text, int[] n) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))
          && n[0]-- == 0)
        return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, text, n);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  public static <T extends Component> T find(Container c, Class<T> type, String text) {
    return find(c, type, text, new int[] {0});
  }

  public static void press(Container c, String button) throws Exception {
    click(find(c, AbstractButton.class, button));
  }

  /**
   * Clicks on the event thread and waits until the click is handled, or until a modal window it
   * opened is showing (the wait's own event is then handled by that window's event loop).
   */
  public static void click(final AbstractButton b) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick(0);
      }
    });
    edt(new Runnable() {
      public void run() {
      }
    });
  }

  /** Closes a window as its title bar's close button does. */
  public static void close(final Window w) throws Exception {
    edt(new Runnable() {
      public void run() {
        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
      }
    });
  }

  public static void type(final javax.swing.text.JTextComponent field, final String text) throws Exception {
    edt(new Runnable() {
      public void run() {
        field.setText(text);
      }
    });
  }

  public static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** The text of the message shown next, after closing it with its OK. */
  public static String message() throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        JOptionPane pane = w.isShowing() && w instanceof JDialog
            ? find((JDialog) w, JOptionPane.class, null) : null;
        if (pane != null) {
          press(pane, "OK");
          return "" + pane.getMessage();
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no message");
  }
}
