package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.EndStep;
import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Setup;
import com.daldalix.daffodilinstaller.daffodildb2_0.Step;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** <p>The window of the installer: the current step above Back, Next and Cancel. The last page's
 * Next is Finish. Setup waits for the buttons through waitAction.</p>
 */
public class Wizard extends JFrame {
  static Wizard wizard_;
  JPanel pnStep_ = new JPanel(new BorderLayout());
  JButton btBack_;
  JButton btNext_;
  JButton btCancel_;
  /** The button pressed and not yet taken by waitAction, 0 for none.
   */
  int action_;

  public static Wizard createWizard() {
    wizard_ = new Wizard();
    return wizard_;
  }

  public static Wizard getWizard() {
    return wizard_;
  }

  Wizard() {
    super(Globals.APP_NAME + " " + Globals.APP_VERSION + " " + Globals.i18n("UI_Setup"));
    ImageIcon icon = Globals.getIcon(Globals.ICONFILE);
    if (icon != null)
      setIconImage(icon.getImage());
    btBack_ = button("UI_Back", Setup.BACK);
    btNext_ = button("UI_Next", Setup.NEXT);
    btCancel_ = button("UI_Cancel", Setup.CANCEL);
    JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnButtons.add(btBack_);
    pnButtons.add(btNext_);
    pnButtons.add(btCancel_);
    getContentPane().add("Center", pnStep_);
    getContentPane().add("South", pnButtons);
    getRootPane().setDefaultButton(btNext_);
    // closing the window is Cancel, when Cancel is enabled
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (btCancel_.isEnabled())
          act(Setup.CANCEL);
      }
    });
    setSize(640, 460);
    setLocationRelativeTo(null);
  }

  private JButton button(String key, final int action) {
    JButton button = new JButton(Globals.i18n(key));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        act(action);
      }
    });
    return button;
  }

  synchronized void act(int action) {
    action_ = action;
    notifyAll();
  }

  /** Waits until the user presses an enabled button.
   * @return int Setup.NEXT, Setup.BACK or Setup.CANCEL.
   */
  public synchronized int waitAction() {
    try {
      while (action_ == 0)
        wait();
    } catch (InterruptedException e) {
      return Setup.CANCEL;
    }
    int action = action_;
    action_ = 0;
    return action;
  }

  /** Enables the buttons.
   * @param mask int 4 = Next, 2 = Back, 1 = Cancel.
   */
  public void setActionEnabled(final int mask) {
    onEDT(new Runnable() {
      public void run() {
        btNext_.setEnabled((mask & Setup.NEXT) != 0);
        btBack_.setEnabled((mask & Setup.BACK) != 0);
        btCancel_.setEnabled((mask & Setup.CANCEL) != 0);
      }
    });
  }

  /** Shows a step; a press made before it is dropped.
   * @param step Step the page (a Component).
   */
  public void setStep(final Step step) {
    synchronized (this) {
      action_ = 0;
    }
    onEDT(new Runnable() {
      public void run() {
        pnStep_.removeAll();
        pnStep_.add("Center", (Component) step);
        btNext_.setText(Globals.i18n((step instanceof EndStep) ? "UI_Finish" : "UI_Next"));
        pnStep_.revalidate();
        pnStep_.repaint();
      }
    });
  }

  /** Runs r on the event thread and waits for it.
   */
  public static void onEDT(Runnable r) {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
  }
}
