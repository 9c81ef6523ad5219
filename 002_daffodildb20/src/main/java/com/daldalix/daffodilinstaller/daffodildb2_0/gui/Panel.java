package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Setup;
import com.daldalix.daffodilinstaller.daffodildb2_0.Step;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** <p>A page of the wizard.</p>
 */
public class Panel extends JPanel implements Step {
  /** The installer driving the steps.
   */
  Setup installer_;

  public void setInstaller(Setup installer) {
    installer_ = installer;
  }

  /** Lays the page out as the other pages: the banner on the left, and on the right the title
   * (an i18n key) above the center and south components (either may be null).
   */
  void layoutPage(String titleKey, Component center, Component south) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    JPanel pnMain = new JPanel();
    pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
    pnMain.setLayout(new BorderLayout());
    JLabel lbTitle = new JLabel(Globals.i18n(titleKey));
    lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
    lbTitle.setOpaque(true);
    lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
    lbTitle.setBackground(Globals.bgColor);
    lbTitle.setForeground(Color.white);
    pnMain.add("North", lbTitle);
    if (center != null)
      pnMain.add("Center", center);
    if (south != null)
      pnMain.add("South", south);
    add(ImagePanel.IMAGE_PANEL);
    add(pnMain);
  }

  /** A read-only, wrapping text on the panel's background.
   */
  static JTextArea text(String text) {
    JTextArea textArea = new JTextArea(text);
    textArea.setEditable(false);
    textArea.setOpaque(false);
    textArea.setWrapStyleWord(true);
    textArea.setLineWrap(true);
    textArea.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
    return textArea;
  }

  /** The html resource of the installer (readme.html, license.html), scrolled.
   */
  static Component html(String name) {
    JEditorPane pane = new JEditorPane();
    pane.setEditable(false);
    try {
      pane.setPage(Globals.BASE_CLASS.getResource("resources/" + name));
    } catch (IOException e) {
      pane.setText(e.toString());
    }
    return new JScrollPane(pane);
  }
}
