/*
 * Exercises the browser's dialogs through the one shared main window. It covers creating a
 * database with an advanced user, by OK or by Enter, and the create dialog's refusals. It also
 * covers starting an RMI server on a typed port, closing single windows, session properties, and
 * find and replace in the editor. Each test opens its window from the menu and fills fields on the
 * event thread. It reads the outcome from the message shown, the server, the session or the main
 * window's status label.
 */
package com.daldalix.daffodildbbrowser.components;

import static com.daldalix.daffodildbbrowser.Gui.*;
import static org.junit.Assert.*;

import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.MainFrame;
import com.daldalix.database.resource.DException;
import com.daldalix.rmi.DaffodilDBServer;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.interfaces._RmiServer;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class ComponentsTest {

  @Test
  public void newDatabaseIsCreatedWithTheGivenUser() throws Exception {
    start();
    menu("New Database");
    final CreateDatabase d = (CreateDatabase) window("New Database");
    edt(new Runnable() { public void run() {
      d.Txt_dbname.setText("shop");
      // The advanced box is ticked before the user and password are set; the connection made below
      // with ann and secret shows they were applied.
      d.check_adv.doClick();
      d.Txt_user.setText("ann");
      d.Txt_passwd.setText("secret");
    } });
    press(d, "OK");
    assertEquals("Database shop created", message());
    assertFalse(d.isShowing());
    Connection c = DaffodilDBBrowser.getServer().getConnection("shop", "ann", "secret");
    c.close();
  }

  @Test
  public void enterInTheNameFieldConfirmsTheNewDatabase() throws Exception {
    menu("New Database");
    final CreateDatabase d = (CreateDatabase) window("New Database");
    edt(new Runnable() { public void run() {
      d.Txt_dbname.setText("byenter");
      // A raw KEY_PRESSED for Enter is dispatched to the name field on the event thread, and the
      // test expects the same message and action as OK.
      d.Txt_dbname.dispatchEvent(new KeyEvent(d.Txt_dbname, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    } });
    assertEquals("Database byenter created", message());
    assertEquals("OK", d.getAction());
  }

  @Test
  public void createDatabaseRefusesEmptyNameAndEmptyKey() throws Exception {
    menu("New Database");
    final CreateDatabase d = (CreateDatabase) window("New Database");
    press(d, "OK");
    assertEquals("Enter name of Database", message());
    assertTrue(d.isShowing());
    edt(new Runnable() { public void run() {
      d.Txt_dbname.setText("locked");
      d.check_adv.doClick();
      d.check_Encrypt.doClick();
      // A key made only of spaces must count as empty, so the dialog stays open.
      d.Txt_EncryptKey.setText("  ");
    } });
    press(d, "OK");
    assertEquals("Encryption Key can't be left null", message());
    assertTrue(d.isShowing());
    press(d, "Cancel");
  }

  @Test
  public void startServerBindsItOnThePortTypedAndSwitchesTheSession() throws Exception {
    MainFrame frame = start();
    menu("Start Server");
    final StartServerFrame d = (StartServerFrame) window("Start Server ");
    type(d.portNameField, "80a");
    press(d, "OK");
    assertEquals("Enter the port number", message());
    // Binding port 0 lets the system pick a free port, which is released at once so the server can
    // bind it.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    type(d.portNameField, "" + port);
    _RmiConnection before = DaffodilDBBrowser.getSession();
    press(d, "OK");
    assertFalse(d.isShowing());
    _RmiServer server = (_RmiServer) LocateRegistry.getRegistry("localhost", port).lookup("DaffodilDBServer");
    assertNotNull(server.getConnection("systemdatabase", "daffodil", "daffodil"));
    // The new server must replace the browser's session. The status text is the second JLabel
    // found depth first, and the old session must throw DException when used.
    assertNotSame(before, DaffodilDBBrowser.getSession());
    String status = find(frame.getContentPane(), javax.swing.JLabel.class, null, new int[] {1}).getText();
    assertTrue(status, status.startsWith("Server |"));
    try {
      before.getCurrentCatalog();
      fail("the replaced session is still open");
    }
    catch (DException expected) {
    }

    DaffodilDBServer.stop(port);

    // This socket stays bound until the end, so the port typed next is taken; the server must
    // report it and keep the window open.
    ServerSocket busy = new ServerSocket(0);
    menu("Start Server");
    StartServerFrame again = (StartServerFrame) window("Start Server ");
    type(again.portNameField, "" + busy.getLocalPort());
    press(again, "OK");
    String error = message();
    assertTrue(error, error.startsWith("Port already in use: " + busy.getLocalPort()));
    assertTrue(again.isShowing());
    press(again, "Cancel");
    busy.close();
  }

  @Test
  public void closingAWindowClosesItAlone() throws Exception {
    MainFrame frame = start();
    menu("Constraints");
    // The Constraints window has an empty title. It is closed once by its Close button and once by
    // a WINDOW_CLOSING event, as from the title bar.
    press(window(""), "Close");
    menu("Constraints");
    Window c = window("");
    close(c);
    assertFalse(c.isShowing());
    menu("Start Server");
    Window s = window("Start Server ");
    close(s);
    assertFalse(s.isShowing());
    assertTrue(frame.isShowing());
  }

  @Test
  public void sessionPropertiesApplyOnOkOnly() throws Exception {
    MainFrame frame = start();
    menu("Session Properties");
    final SessionPropertiesFrame d = (SessionPropertiesFrame) window("ConnectServerFrame");
    edt(new Runnable() { public void run() {
      d.sessionId.setText("s1");
      d.currentSchema.setText("INFORMATION_SCHEMA");
      // Index 3 of the isolation list must give TRANSACTION_SERIALIZABLE, and the session id,
      // schema and level must all show in the status label.
      d.isolationLevel.setSelectedIndex(3);
    } });
    press(d, "OK");
    assertFalse(d.isShowing());
    assertEquals("INFORMATION_SCHEMA", DaffodilDBBrowser.getSession().getCurrentCatalog());
    assertEquals(Connection.TRANSACTION_SERIALIZABLE, DaffodilDBBrowser.getSession().getIsolationLevel());
    String status = find(frame.getContentPane(), javax.swing.JLabel.class, null, new int[] {1}).getText();
    assertTrue(status, status.contains("s1") && status.contains("INFORMATION_SCHEMA") && status.contains("SERIALIZABLE"));

    menu("Session Properties");
    final SessionPropertiesFrame c = (SessionPropertiesFrame) window("ConnectServerFrame");
    edt(new Runnable() { public void run() { c.isolationLevel.setSelectedIndex(1); } });
    // Cancel must drop the switch to index 1, leaving the level serializable.
    press(c, "Cancel");
    assertEquals(Connection.TRANSACTION_SERIALIZABLE, DaffodilDBBrowser.getSession().getIsolationLevel());
  }

  @Test
  public void findReplaceAndReplaceAllInTheEditor() throws Exception {
    MainFrame frame = start();
    final JTextArea editor = find(frame.getContentPane(), JTextArea.class, null);
    edt(new Runnable() { public void run() {
      editor.setText("abc xABC abc");
      editor.setCaretPosition(0);
    } });
    menu("Find/Replace");
    final SearchAndReplaceDialog d = (SearchAndReplaceDialog) window("Replace");
    edt(new Runnable() { public void run() {
      // Text fields are picked in depth-first order: the second takes the search text and the
      // first the replacement. Find Next and Replace are clicked directly on the event thread, so
      // their effect is visible once edt returns.
      find(d, JTextField.class, null, new int[] {1}).setText("abc");
      find(d, JTextField.class, null, new int[] {0}).setText("Z");
      find(d, JButton.class, "Find Next").doClick(0);
    } });
    assertEquals("abc", editor.getSelectedText());
    edt(new Runnable() { public void run() { find(d, JButton.class, "Replace").doClick(0); } });
    assertEquals("Z xABC abc", editor.getText());
    // Replace All goes through press because it shows a Done. message, which would hold a direct
    // click inside edt. It also replaces the upper-case ABC, so matching ignores case.
    press(d, "Replace All");
    assertEquals("Done.", message());
    assertEquals("Z xZ Z", editor.getText());
    press(d, "Cancel");
  }
}
