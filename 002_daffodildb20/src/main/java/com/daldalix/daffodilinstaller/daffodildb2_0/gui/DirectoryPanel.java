/*
 * Lets the user pick the installation folder. The text field starts with an expanded default, and
 * Browse replaces it with a folder picked in a file chooser. The DirectoryStep methods read or
 * replace the same text, and this panel does not check the path.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.DirectoryStep;
import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Utility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** <p>Choice of the installation directory, [PROGRAM]One$DB by default.</p>
 */
public class DirectoryPanel extends Panel implements DirectoryStep {
  /**
   * The only place the chosen directory is kept: typing, Browse and setDirectory all write here.
   */
  JTextField tfDir_ = new JTextField();

  public DirectoryPanel() {
    try {
      // The default is what Utility.expandDirectory gives for "[PROGRAM]" followed by the
      // application name.
      tfDir_.setText(Utility.expandDirectory("[PROGRAM]" + Globals.APP_NAME, false));
    } catch (IOException e) {
      // the field stays empty
    }
    JButton btBrowse = new JButton(Globals.i18n("UI_Browse"));
    btBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser opens at whatever the field holds, so a typed path is the starting folder.
        JFileChooser chooser = new JFileChooser(tfDir_.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only an approved choice replaces the text, so Cancel in the chooser keeps the typed
        // value.
        if (chooser.showOpenDialog(DirectoryPanel.this) == JFileChooser.APPROVE_OPTION)
          tfDir_.setText(chooser.getSelectedFile().getAbsolutePath());
      }
    });
    JPanel pnDir = new JPanel(new BorderLayout());
    pnDir.add("North", text(Globals.i18n("UI_ChooseDirectory")));
    pnDir.add("Center", tfDir_);
    pnDir.add("East", btBrowse);
    JPanel pnCenter = new JPanel(new BorderLayout());
    pnCenter.add("North", pnDir);
    // There is no south component. The folder row sits at the top of the center panel, so it keeps
    // its preferred height.
    layoutPage("UI_Directory", pnCenter, null);
  }

  public String getDirectory() {
    return tfDir_.getText();
  }

  public void setDirectory(String dir) {
    tfDir_.setText(dir);
  }
}
