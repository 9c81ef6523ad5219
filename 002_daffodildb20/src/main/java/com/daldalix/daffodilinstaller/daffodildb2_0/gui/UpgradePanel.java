package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.UpgradeStep;

import javax.swing.JCheckBox;

/** <p>Tells the older version found in the chosen directory (Globals.lastver in
 * Globals.lastpath) and whether to upgrade it.</p>
 */
public class UpgradePanel extends Panel implements UpgradeStep {
  JCheckBox cbUpgrade_ = new JCheckBox(Globals.i18n("UI_UpgradeIt"), true);

  public UpgradePanel() {
    layoutPage("UI_Upgrade", text(Globals.i18n("UI_UpgradeFound") + " " + Globals.APP_NAME + " " +
                                  Globals.lastver + " (" + Globals.lastpath + ")"), cbUpgrade_);
  }

  public boolean isUpgradeSelected() {
    return cbUpgrade_.isSelected();
  }
}
