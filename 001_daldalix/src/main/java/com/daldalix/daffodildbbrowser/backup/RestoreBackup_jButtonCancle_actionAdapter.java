/*
 * Sends a click on the Cancel button to the restore dialog, which closes without restoring
 * anything.
 */
package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */class RestoreBackup_jButtonCancle_actionAdapter
    implements ActionListener {
   RestoreBackup adaptee;

   RestoreBackup_jButtonCancle_actionAdapter(RestoreBackup adaptee1) {
      super();
      adaptee = adaptee1;
   }

   public void actionPerformed(ActionEvent e) {
      adaptee.jButtonCancle_actionPerformed(e);
   }
}
