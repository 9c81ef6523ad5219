package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** <p>The page where a licence key is typed. Nothing here checks or keeps the key.</p>
 */
public class LicenseKeyPanel extends Panel {
  JTextField tfKey_ = new JTextField();

  public LicenseKeyPanel() {
    JPanel pnKey = new JPanel(new BorderLayout());
    pnKey.add("North", text(Globals.i18n("UI_LicenseKeyMessage")));
    pnKey.add("South", tfKey_);
    layoutPage("UI_LicenseKey", pnKey, null);
  }
}
