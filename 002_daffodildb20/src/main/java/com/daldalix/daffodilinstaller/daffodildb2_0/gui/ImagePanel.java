package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** <p>The banner (Globals.IMAGE) on the left of every page.</p>
 */
public class ImagePanel extends JPanel {
  /** The one banner, moved from page to page.
   */
  public static final ImagePanel IMAGE_PANEL = new ImagePanel();

  ImagePanel() {
    setLayout(new BorderLayout());
    add("North", new JLabel(Globals.getIcon(Globals.IMAGE)));
  }
}
