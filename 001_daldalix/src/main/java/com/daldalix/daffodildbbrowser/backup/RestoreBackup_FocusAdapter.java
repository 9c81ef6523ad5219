/*
 * Forwards the path field's focus-lost events to the restore dialog, which then rebuilds its
 * backup list; focus-gained events are ignored.
 */
package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/* package */class RestoreBackup_FocusAdapter
    implements FocusListener {
  RestoreBackup adaptee;

  RestoreBackup_FocusAdapter(RestoreBackup adaptee1) {
    super();
    adaptee = adaptee1;
  }

  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    adaptee.focusLostActionPerformed(e);
  }
}
