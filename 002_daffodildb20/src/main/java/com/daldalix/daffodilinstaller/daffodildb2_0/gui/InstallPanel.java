package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.InstallStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.RepaintManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** <p>End User interface of the installer.<br>
 * Lil wizard saying that we are in Installation process.</p>
 */
public class InstallPanel extends Panel implements InstallStep {
  /** JLabel where to put details on the progress of the installation
   */
  JLabel lbDetails_;
  /** JLabel where to put the status of the installation.
   */
  JLabel lbStatus_;
  /**Progress bar.
   */
  JProgressBar pbProgress_;

  /** Constructor.
   */
  public InstallPanel() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    JPanel pnMain = new JPanel();
    pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
    pnMain.setLayout(new BoxLayout(pnMain, BoxLayout.Y_AXIS));

    // Panel Haut
    JPanel pnHaut = new JPanel();
    pnHaut.setLayout(new BorderLayout());
    // OPERATION 1, 3 and 2 pick the installation, update and uninstallation titles. Any other
    // value shows the unknown-operation key.
    JLabel lbTitle = new JLabel((Globals.OPERATION==Globals.INSTALL) ? Globals.i18n("UI_Installation") : ((Globals.OPERATION==Globals.UPDATE)?Globals.i18n("UI_Update"):((Globals.OPERATION==Globals.UNINSTALL)?Globals.i18n("UI_Uninstallation"):Globals.i18n("UI_UnknownOperation"))));
    lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
    lbTitle.setOpaque(true);
    lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
    lbTitle.setBackground(Globals.bgColor);
    lbTitle.setForeground(Color.white);
    pnHaut.add("North", lbTitle);

    lbDetails_ = new JLabel();
    // Only OPERATION 2 gets the uninstall prompt. Update and unknown operations show the install
    // prompt.
    lbDetails_.setText((Globals.OPERATION==Globals.UNINSTALL)?Globals.i18n("UI_UnInstallClickNextToStart"):Globals.i18n("UI_InstallClickNextToStart"));
    lbDetails_.setOpaque(true);
    pnHaut.add("South", lbDetails_);

    // Panel Bas
    JPanel pnBas = new JPanel();

    pnBas.setLayout(new BorderLayout());
    pbProgress_ = new JProgressBar();
    pnBas.add("North", pbProgress_);

    lbStatus_ = new JLabel();
    lbStatus_.setText(Globals.i18n("UI_ReadyToStart"));
    lbStatus_.setOpaque(true);
    lbStatus_.setBackground(pnMain.getBackground().brighter());
    pnBas.add("South", lbStatus_);

    // Composition
    pnMain.add(pnHaut);
    pnMain.add(pnBas);
    final JComponent pnImage = ImagePanel.IMAGE_PANEL;
    add(pnImage);
    add(pnMain);
  }

  /** Sets detailed information upon the operation to perform (decompression and
   * compression).
   * @param msg Message to display.
   */
  public void details(final String msg) {
      // Only the part after the last separator is kept, for example "/opt/app/lib/a.jar" becomes
      // "a.jar". A message with no separator is shown whole.
      int index = msg.lastIndexOf(System.getProperty("file.separator"));
      String text;
      if(index>-1)
        text =  msg.substring(index+1);
      else
        text = msg;
      // Outside uninstall the text always gets the "Copying " prefix, whatever the message is.
      lbDetails_.setText(((Globals.OPERATION==Globals.UNINSTALL))?text:("Copying "+text));
      // Paints right away in the calling thread, so the label updates even while that thread is
      // busy copying.
      RepaintManager.currentManager(lbDetails_).paintDirtyRegions();
  }

  /** Retrieves the installation/uninstallation progression ([0:100]).
   * @return The installation/uninstallation progression.
   */
  public int getProgression() {
    // The bar keeps its default 0..100 range, so the value reads as a percentage.
    return pbProgress_.getValue();
  }

  /** Sets the installation/uninstallation progression ([0:100]).
   * @param progression Progress value (from 0 to 100).
   */
  public void setProgression(final int progression) {
    // The bar's model forces out-of-range values into 0..100, so getProgression returns the
    // clamped value.
    pbProgress_.setValue(progression);
    RepaintManager.currentManager(pbProgress_).paintDirtyRegions();
    // The finished message is shown as it is, without the prefix given to file names.
    if(progression>=100)
      lbDetails_.setText(Globals.i18n("UI_DecompressionFinished"));
  }

  /** Sets the current status of the operation.
   * @param msg Message to display.
   */
  public void status(final String msg) {
    lbStatus_.setText(msg);
    // Paints at once for the same reason as in details().
    RepaintManager.currentManager(lbStatus_).paintDirtyRegions();
  }
}
