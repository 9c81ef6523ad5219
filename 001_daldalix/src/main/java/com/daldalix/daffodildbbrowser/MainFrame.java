/*
 * Builds the browser's single window and routes its menu commands to dialogs. Each menu item's
 * text doubles as its action command, which actionPerformed matches to choose the dialog to open.
 * The editor goes to the find/replace dialog and the date field to the date picker. main first
 * records the databases folder and mode from its arguments. Then, on the Swing event thread, it
 * shows the window, opens the session through DaffodilDBBrowser and writes the session's state
 * into the status line.
 */
package com.daldalix.daffodildbbrowser;

import com.daldalix.daffodildbbrowser.backup.ChooseDate;
import com.daldalix.daffodildbbrowser.backup.RestoreBackup;
import com.daldalix.daffodildbbrowser.components.ConstraintFrame;
import com.daldalix.daffodildbbrowser.components.CreateDatabase;
import com.daldalix.daffodildbbrowser.components.SearchAndReplaceDialog;
import com.daldalix.daffodildbbrowser.components.SessionPropertiesFrame;
import com.daldalix.daffodildbbrowser.components.StartServerFrame;
import com.daldalix.daffodildbbrowser.components.StoredProcedureDialog;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.server.RmiConnectionServerSide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The browser's window: a menu opening its dialogs, a text editor, a date field and a status line
 * showing the session. Started as MainFrame <databases folder> <true: server mode / false: embedded>.
 */
public class MainFrame extends JFrame implements ActionListener {
  private static MainFrame mainFrame;

  JTextArea editor = new JTextArea();
  JTextField dateField = new JTextField(12);
  JLabel statusLine = new JLabel(" ");

  /**
   * The one window of the browser, made on first use.
   */
  public static synchronized JFrame getMainFrame() {
    // Lazily created and synchronized, so every caller gets the same window; main's cast back to
    // MainFrame relies on this.
    if (mainFrame == null)
      mainFrame = new MainFrame();
    return mainFrame;
  }

  private MainFrame() {
    super("Database Browser");
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(menu("Database", new String[] {"New Database", "Restore Backup", null,
        "Start Server", "Session Properties", null, "Exit"}));
    menuBar.add(menu("Edit", new String[] {"Find/Replace"}));
    menuBar.add(menu("Tools", new String[] {"Choose Date", "Stored Procedure", "Constraints"}));
    setJMenuBar(menuBar);
    JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    datePanel.add(new JLabel("Date"));
    datePanel.add(dateField);
    getContentPane().add(datePanel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
    statusLine.setBorder(BorderFactory.createEtchedBorder());
    getContentPane().add(statusLine, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(800, 550);
    setLocationRelativeTo(null);
  }

  /**
   * A null entry becomes a separator. Each item keeps its text as its action command, so renaming
   * an item also needs the matching string in actionPerformed changed.
   */
  private JMenu menu(String name, String[] items) {
    JMenu menu = new JMenu(name);
    for (int i = 0; i < items.length; i++) {
      if (items[i] == null) {
        menu.addSeparator();
        continue;
      }
      JMenuItem item = new JMenuItem(items[i]);
      item.addActionListener(this);
      menu.add(item);
    }
    return menu;
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals("New Database"))
      newDatabase();
    else if (command.equals("Restore Backup"))
      restoreBackup();
    else if (command.equals("Start Server"))
      new StartServerFrame();
    else if (command.equals("Session Properties"))
      new SessionPropertiesFrame();
    else if (command.equals("Find/Replace"))
      new SearchAndReplaceDialog().setTextArea(editor);
    else if (command.equals("Choose Date")) {
      ChooseDate chooseDate = new ChooseDate(dateField);
      chooseDate.setLocationRelativeTo(this);
      chooseDate.show();
    }
    else if (command.equals("Stored Procedure"))
      new StoredProcedureDialog();
    else if (command.equals("Constraints"))
      new ConstraintFrame();
    else if (command.equals("Exit"))
      System.exit(0);
  }

  /**
   * CreateDatabase is modal: its properties are filled only when it closed through a valid OK.
   */
  void newDatabase() {
    CreateDatabase dialog = new CreateDatabase();
    // Empty properties mean the dialog was cancelled or closed without a valid OK, so nothing is
    // created.
    if (dialog.getProp().isEmpty())
      return;
    try {
      DaffodilDBBrowser.getServer().createDatabase(dialog.getDatabase(), dialog.getProp());
      Utility.showMessage(this, "Database " + dialog.getDatabase() + " created");
    }
    catch (Exception ex) {
      // Any failure from the engine, such as an existing database name, is reported in a dialog
      // rather than thrown.
      Utility.showMessage(this, ex, "Error Message", JOptionPane.ERROR_MESSAGE);
    }
  }

  void restoreBackup() {
    RestoreBackup dialog = new RestoreBackup(this, "Restore Backup", false);
    // The dialog is given the engine and the credentials before it is shown, so the restore can
    // run through the same engine as database creation.
    dialog.setServer(DaffodilDBBrowser.getServer());
    dialog.setUser(DaffodilDBBrowser.getUserName());
    dialog.setPassword(DaffodilDBBrowser.getPassword());
    // its panels are laid out by hand, so pack alone would not make room for them
    dialog.getContentPane().setPreferredSize(new Dimension(436, 252));
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.show();
  }

  /**
   * Shows the session's id, database, schema and isolation level.
   */
  public void showSession() {
    _RmiConnection session = DaffodilDBBrowser.getSession();
    String mode = DaffodilDBBrowser.isServerMode() ? "Server" : "Embedded";
    // Connecting may have failed in main, which leaves no session; the status line then still
    // shows the mode.
    if (session == null) {
      statusLine.setText(mode + " | not connected");
      return;
    }
    try {
      statusLine.setText(mode + " | Session: " + DaffodilDBBrowser.getSessionId()
          + " | Database: " + DaffodilDBBrowser.SYSTEM_DATABASE
          + " | Schema: " + session.getCurrentCatalog()
          + " | Isolation: " + isolationName(session.getIsolationLevel()));
    }
    catch (Exception ex) {
      // Any failure while asking the session for its catalog or isolation level replaces the
      // details with the error's message.
      statusLine.setText(mode + " | " + ex.getMessage());
    }
  }

  static String isolationName(int level) {
    switch (level) {
      case Connection.TRANSACTION_READ_UNCOMMITTED: return "READ_UNCOMMITTED";
      case Connection.TRANSACTION_READ_COMMITTED: return "READ_COMMITTED";
      case Connection.TRANSACTION_REPEATABLE_READ: return "REPEATABLE_READ";
      case RmiConnectionServerSide.SESSION_SERIALIZABLE: return "SESSION_SERIALIZABLE";
      case Connection.TRANSACTION_SERIALIZABLE: return "SERIALIZABLE";
    }
    // Any level not named above is shown as its decimal number.
    return "" + level;
  }

  public static void main(final String[] args) {
    // The mode is server only when a second argument reads true, ignoring case. For example,
    // "MainFrame db true" uses folder db in server mode, and "MainFrame db" uses it in embedded
    // mode.
    DaffodilDBBrowser.setDatabasePath(args.length > 0 ? args[0] : "databases",
                                      args.length > 1 && Boolean.valueOf(args[1]).booleanValue());
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MainFrame frame = (MainFrame) getMainFrame();
        frame.show();
        // Connecting happens after the window is shown, so an error dialog has a visible parent.
        // showSession runs either way and reports "not connected" when no session was opened.
        try {
          DaffodilDBBrowser.connect();
        }
        catch (Exception ex) {
          Utility.showMessage(frame, ex, "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        frame.showSession();
      }
    });
  }
}
