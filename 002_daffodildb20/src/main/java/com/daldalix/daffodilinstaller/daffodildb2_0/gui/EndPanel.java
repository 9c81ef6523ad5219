/*
 * Builds the last wizard page shown after an install, uninstall or update, and fills its report
 * when asked. The constructor lays out a title, a read-only report area and a closing message,
 * each chosen from Globals.OPERATION and localised through Globals.i18n. setStats later replaces
 * the report text with a header for the same operation, followed by the success, failure and
 * executables reports of a Stats object. Both read Globals.OPERATION, so it has to be set before
 * construction and kept unchanged until setStats runs.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.EndStep;
import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Stats;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** <p>End User interface of the installer.<br>
 * Lil wizard saying that everything is finished.</p>
 */
public class EndPanel extends Panel implements EndStep {
  /** Text report area.
   */
  JTextArea taReport_;

  /** Constructor.
   */
  public EndPanel() {
    // Horizontal box: the shared image panel is added first, so it sits to the left of the main
    // panel.
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    JPanel pnMain = new JPanel();
    pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
    pnMain.setLayout(new BorderLayout());

    // Panel Haut
    JLabel lbTitle = new JLabel((Globals.OPERATION==Globals.UNINSTALL) ? Globals.i18n("UI_Uninstall") : Globals.i18n("UI_End"));
    // Bold at 20 points, the same title style the other wizard pages use.
    lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
    lbTitle.setOpaque(true);
    lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
    lbTitle.setBackground(Globals.bgColor);
    lbTitle.setForeground(Color.white);

    // Panels centraux
    taReport_ = new JTextArea();
    taReport_.setEditable(false);
    // Giving the area the panel's own background makes the report read as plain text rather than
    // as an input box.
    taReport_.setBackground(pnMain.getBackground());
    JScrollPane spReport = new JScrollPane(taReport_);

    // Panel Bas
    JPanel pnBas = new JPanel();
    pnBas.setLayout(new BorderLayout());
    JPanel pnText = new JPanel();
    pnText.setLayout(new BoxLayout(pnText, BoxLayout.Y_AXIS));
    JLabel lb = new JLabel(Globals.i18n("UI_SoftwareHas"));
    // Bold and two points larger than the default label font; only the operation line chosen below
    // uses it.
    Font f = lb.getFont().deriveFont(Font.BOLD, lb.getFont().getSize() + 2);
    pnText.add(lb);
    // An OPERATION value outside these three cases adds no line, leaving "UI_SoftwareHas" standing
    // on its own.
    switch (Globals.OPERATION) {
      case Globals.INSTALL :
        lb = new JLabel(Globals.i18n("UI_SuccessfullyInstalled"));
        lb.setFont(f);
        pnText.add(lb);
        break;
      case Globals.UNINSTALL :
        lb = new JLabel(Globals.i18n("UI_SuccessfullyUninstalled"));
        lb.setFont(f);
        pnText.add(lb);
        break;
      case Globals.UPDATE :
        lb = new JLabel(Globals.i18n("UI_SuccessfullyUpdated"));
        lb.setFont(f);
        pnText.add(lb);
        break;
    }
    // Blank label that leaves one line of space above the status label.
    pnText.add(new JLabel("  "));
    pnBas.add("North", pnText);

    JLabel lbStatus = new JLabel(Globals.i18n("UI_ClickFinishToExit"));
    lbStatus.setOpaque(true);
    lbStatus.setBackground(pnMain.getBackground().brighter());
    pnBas.add("South", lbStatus);

    // Mise en place
    pnMain.add("North", lbTitle);
    pnMain.add("Center", spReport);
    pnMain.add("South", pnBas);
    // The image panel is a single static instance, and a Swing component has only one parent, so
    // adding it here moves it out of any panel that held it before.
    final JComponent pnImage = ImagePanel.IMAGE_PANEL;
    add(pnImage);
    add(pnMain);
  }

  /** Sets the statistics that will be displayed.
   * @param stats Current statistics computed by the installation process.
   */
  public void setStats(final Stats stats){
    String text = "";
    // With an OPERATION outside the three cases, no header or rule line is written and the text
    // starts directly with the success report.
    switch (Globals.OPERATION) {
      case Globals.INSTALL :
        text += Globals.i18n("UI_InstallationReport") + "\n";
        text += "-------------------------------\n\n";
        break;
      case Globals.UNINSTALL :
        text += Globals.i18n("UI_UninstallationReport") + "\n";
        text += "-------------------------------\n\n";
        break;
      case Globals.UPDATE :
        text += Globals.i18n("UI_UpdateReport") + "\n";
        text += "-------------------------------\n\n";
        break;
    }
    text += stats.getSuccessReport();
    text += "\n";
    text += stats.getFailureReport();
    text += "\n";
    text += stats.getExecutablesReport();

    taReport_.setText(text);
    // Puts the caret at the start so the scroll pane shows the header first rather than the end of
    // a long report.
    taReport_.setCaretPosition(0);
  }
}
