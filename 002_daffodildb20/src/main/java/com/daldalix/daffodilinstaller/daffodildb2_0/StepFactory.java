package com.daldalix.daffodilinstaller.daffodildb2_0;

import com.daldalix.daffodilinstaller.daffodildb2_0.gui.Wizard;

/**
 * <p> Makes the steps of the installer for one kind of user interface. Each create method makes
 * its page the current one of the wizard and returns it. </p>
 */
public abstract class StepFactory {
  Setup installer_;
  Wizard wizard_;

  public abstract Step createComponentStep();
  public abstract Step createDirectoryStep();
  public abstract Step createEndStep();
  public abstract Step createInstallStep();
  public abstract Step createJVMStep();
  public abstract Step createLicenseKeyStep();
  public abstract Step createLicenseStep();
  public abstract Step createReadmeStep();
  public abstract Step createSetupLanguageStep();
  public abstract Step createShortcutStep();
  public abstract Step createUpgradeStep();
  public abstract Step createWelcomeStep();

  /** Makes the user interface (the wizard). */
  public abstract void initUI();

  /** Sleeps in the current thread. */
  public abstract void uiSleep(long millis);

  /** Shows the wizard. */
  public void activateUI() {
    wizard_.setVisible(true);
  }

  /** Closes the wizard. */
  public void quitUI() {
    if (wizard_ != null)
      wizard_.dispose();
  }

  /** An error the user can mend; the step goes on. */
  public void showError(Throwable t) {
    System.err.println(t.getMessage());
  }

  /** An error that stops the operation. */
  public void showFatalError(Throwable t) {
    t.printStackTrace();
  }

  public Setup getInstaller() {
    return installer_;
  }

  public Wizard getWizard() {
    return wizard_;
  }

  public void setWizard(Wizard wizard) {
    wizard_ = wizard;
  }
}
