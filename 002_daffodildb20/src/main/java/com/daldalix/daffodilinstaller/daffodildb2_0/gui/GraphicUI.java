package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Step;
import com.daldalix.daffodilinstaller.daffodildb2_0.StepFactory;

import java.io.IOException;

import javax.swing.JOptionPane;

/** Reference implementation of the Intaller using Swing component.
 */
public class GraphicUI extends StepFactory {
  /** Constructor.
   */
  public GraphicUI() {
  }

  /** Activates the UI.
   */
  public void activateUI(){
    super.activateUI();
  }

  /** Creates a component selection step.
   * @return A ComponentStep.
   */
  public Step createComponentStep(){
    // Every create method follows the same order: build the panel, give it the installer, make it
    // the wizard's current step, and return it.
    ComponentsPanel pn = new ComponentsPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a directory setup step.
   * @return A Step.
   */
  public Step createDirectoryStep(){
    DirectoryPanel pn = new DirectoryPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a software end step.
   * @return A Step.
   */
  public Step createEndStep(){
    EndPanel pn = new EndPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates an install step.
   * @return A InstallStep.
   */
  public Step createInstallStep(){
    InstallPanel pn = new InstallPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a JVM selection step.
   * @return A JvmStep.
   */
  public Step createJVMStep(){
    JvmPanel pn = new JvmPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a license key step.
   * @return A LicenseKeyStep.
   */
  public Step createLicenseKeyStep(){
    LicenseKeyPanel pn = new LicenseKeyPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a license step.
   * @return A LicenseStep.
   */
  public Step createLicenseStep(){
    LicensePanel pn = new LicensePanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a readme step.
   * @return A ReadmeStep.
   */
  public Step createReadmeStep(){
    ReadmePanel pn = new ReadmePanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a setup step.
   * @return A LanguageStep.
   */
  public Step createSetupLanguageStep(){
    LanguagePanel pn = new LanguagePanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a shortcut setup step.
   * @return A ShortcutStep.
   */
  public Step createShortcutStep(){
    ShortcutPanel pn = new ShortcutPanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }
  
  /** Creates an upgrade panel.
   */
  public Step createUpgradeStep(){
    UpgradePanel pn = new UpgradePanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Creates a welcome step.
   * @return A WelcomeStep.
   */
  public Step createWelcomeStep(){
    WelcomePanel pn = new WelcomePanel();
    pn.setInstaller(getInstaller());
    getWizard().setStep(pn);
    return pn;
  }

  /** Initializes the UI.
   */
  public void initUI(){
    // The create methods all reach the wizard through getWizard(), so they rely on the wizard set
    // here.
    setWizard(Wizard.createWizard());
  }

  /** Quits the User interface.
   * Calls the parent quit, then sleeps 2s in the current thread.
   */
  public void quitUI(){
    // The parent quit runs first, then the thread pauses for 2000 ms. An interrupt ends the pause
    // early and is swallowed, so the interrupt flag is not kept.
    super.quitUI();
    try {
      Thread.currentThread().sleep(2000);
    } catch(InterruptedException e) {
    }
  }

  /** Error handling.
   * @param t The exception to display in the User interface.
   */
  public void showError(Throwable t) {
    // Concatenating with "" turns a null message into the text "null". The dialog is modal, so the
    // parent handling runs only after the user closes it.
    JOptionPane.showMessageDialog(Wizard.getWizard(), ""+t.getMessage(),
                                  Globals.i18n("UI_Message"),
                                  JOptionPane.WARNING_MESSAGE);
    super.showError(t);
  }

  /** Fatal error handling.
   * @param t The exception to display in the User interface.
   */
  public void showFatalError(Throwable t) {
    // An IOException gets a fixed English message. Any other throwable shows its toString(), which
    // is the class name plus the message. The parent handling runs after the dialog is closed.
    if(t instanceof IOException)
      JOptionPane.showMessageDialog(Wizard.getWizard(), "Unexpected Error\nPlease try to reinstall again.", Globals.i18n(
        "UI_Error"), JOptionPane.ERROR_MESSAGE);
    else
      JOptionPane.showMessageDialog(Wizard.getWizard(), ""+t, Globals.i18n(
          "UI_Error"), JOptionPane.ERROR_MESSAGE);
    super.showFatalError(t);
  }

  /** Sleeps in the current thread.
   * @param millis Time to sleep in milliseconds.
   */
  public void uiSleep(long millis){
    // An interrupt ends the sleep early and is dropped silently.
    try {
      Thread.currentThread().sleep(millis);
    } catch(InterruptedException e) {
    }
  }
}
