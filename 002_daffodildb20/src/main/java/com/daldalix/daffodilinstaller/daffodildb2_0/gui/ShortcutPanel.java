/*
 * Asks for the program group name and whether to make shortcuts. The checkbox starts ticked and
 * can be changed only on Windows, so elsewhere isShortcutsSelected returns false. getProgramGroup
 * returns the field text as edited, which may be empty.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.ShortcutStep;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** <p>The program group of the shortcuts and whether to make them (Windows only).</p>
 */
public class ShortcutPanel extends Panel implements ShortcutStep {
  /**
   * The second argument is the initial selected state, so the box starts ticked only when
   * Globals.IS_WIN is true.
   */
  JCheckBox cbShortcuts_ = new JCheckBox(Globals.i18n("UI_CreateShortcuts"), Globals.IS_WIN);
  /**
   * Prefilled with Globals.LINK_SECTION_NAME as the suggested group.
   */
  JTextField tfGroup_ = new JTextField(Globals.LINK_SECTION_NAME);

  public ShortcutPanel() {
    cbShortcuts_.setEnabled(Globals.IS_WIN);
    JPanel pnGroup = new JPanel(new BorderLayout());
    pnGroup.add("North", cbShortcuts_);
    pnGroup.add("Center", text(Globals.i18n("UI_ProgramGroup")));
    pnGroup.add("South", tfGroup_);
    JPanel pnCenter = new JPanel(new BorderLayout());
    pnCenter.add("North", pnGroup);
    layoutPage("UI_Shortcuts", pnCenter, null);
  }

  public String getProgramGroup() {
    return tfGroup_.getText();
  }

  public boolean isShortcutsSelected() {
    return cbShortcuts_.isSelected();
  }
}
