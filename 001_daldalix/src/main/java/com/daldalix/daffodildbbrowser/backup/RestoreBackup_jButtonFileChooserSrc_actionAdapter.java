/*
 * Sends a click on the path chooser button to the restore dialog, which lets the user pick a
 * directory and refreshes the backup list.
 */
package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class RestoreBackup_jButtonFileChooserSrc_actionAdapter
    implements ActionListener {
  RestoreBackup adaptee;

  RestoreBackup_jButtonFileChooserSrc_actionAdapter(RestoreBackup adaptee1) {
    super();
    adaptee = adaptee1;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonFileChooserSrc_actionPerformed(e);
  }
}
