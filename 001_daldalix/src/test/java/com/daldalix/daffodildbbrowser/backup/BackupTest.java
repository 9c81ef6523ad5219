/*
 * Drives the Restore Backup and Choose Date windows of the shared main window. The restore test
 * builds a backup folder by hand and restores it under a new name. It then expects a name clash, a
 * file where a folder is wanted, and empty fields each to be refused with its own message.
 */
package com.daldalix.daffodildbbrowser.backup;

import static com.daldalix.daffodildbbrowser.Gui.*;
import static org.junit.Assert.*;

import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.MainFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Test;

public class BackupTest {

  /** Opens Restore Backup and picks the folder with its "..." button. */
  static RestoreBackup restoreFrom(final File folder) throws Exception {
    menu("Restore Backup");
    RestoreBackup d = (RestoreBackup) window("Restore Backup");
    press(d, "...");
    final JFileChooser chooser = find(window("Open"), JFileChooser.class, null);
    edt(new Runnable() { public void run() {
      chooser.setSelectedFile(folder);
      chooser.approveSelection();
    } });
    return d;
  }

  @Test
  public void aBackupFolderIsRestoredUnderANewName() throws Exception {
    start();
    Properties p = new Properties();
    p.setProperty("USER", "daffodil");
    p.setProperty("PASSWORD", "daffodil");
    DaffodilDBBrowser.getServer().createDatabase("orders", p);
    File backups = new File(home, "backups");
    new File(backups, "orders_Bk").mkdirs();
    // The backup is laid out by hand: backups/orders_Bk holds a copy of the orders.mv.db file that
    // createDatabase has just written into the databases folder.
    Files.copy(new File(home, "orders.mv.db").toPath(), new File(backups, "orders_Bk/orders.mv.db").toPath());

    final RestoreBackup d = restoreFrom(backups);
    type(d.jTextFieldDstDatabaseName, "orders2");
    press(d, "OK");
    assertEquals("Restore Successful", message());
    assertFalse(d.isShowing());
    // Connecting to orders2 with the original user and password shows that the restored copy
    // opens.
    DaffodilDBBrowser.getServer().getConnection("orders2", "daffodil", "daffodil").close();

    RestoreBackup again = restoreFrom(backups);
    type(again.jTextFieldDstDatabaseName, "orders2");
    press(again, "OK");
    assertEquals("Database orders2 already exists", message());
    type(again.jTextFieldSrcPath, new File(backups, "orders_Bk/orders.mv.db").getPath());
    press(again, "OK");
    // A path to a file instead of a folder is refused, and the window stays open.
    assertEquals("Please select a valid Directory", message());
    assertTrue(again.isShowing());
    type(again.jTextFieldSrcPath, backups.getPath()); // a valid path again as its focus leaves
    press(again, "Cancel");

    menu("Restore Backup");
    RestoreBackup empty = (RestoreBackup) window("Restore Backup");
    press(empty, "OK");
    assertEquals("Please give valid database name and  path.", message());
    press(empty, "Cancel");
  }

  @Test
  public void aDayPickedInChooseDateLandsInItsField() throws Exception {
    MainFrame frame = start();
    menu("Choose Date");
    ChooseDate d = (ChooseDate) window("Select Date");
    press(d, ">");
    press(d, "15");
    assertFalse(d.isShowing());
    // Pressing day 15 closes the window, so only the day is fixed; the month and the four-digit
    // year come after pressing >.
    assertTrue(d.jtextFileDate.getText(), d.jtextFileDate.getText().matches("15 / \\d+ / \\d{4}"));
    // The filled field is the first text field found depth first in the main window's content
    // pane.
    assertSame(find(frame.getContentPane(), JTextField.class, null), d.jtextFileDate);
  }
}
