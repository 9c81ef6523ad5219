/*
 * Sends a click on the OK button to the restore dialog, which validates the inputs and starts the
 * restore.
 */
package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class RestoreBackup_jButtonOK_actionAdapter
    implements ActionListener {
  RestoreBackup adaptee;

  RestoreBackup_jButtonOK_actionAdapter(RestoreBackup adaptee1) {
    super();
    adaptee = adaptee1;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}
