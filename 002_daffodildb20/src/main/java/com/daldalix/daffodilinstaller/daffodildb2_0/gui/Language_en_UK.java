/*
 * English text resources for the installer. This ListResourceBundle pairs each key with its
 * display text; the keys include the ones the panels pass to Globals.i18n, covering wizard button
 * captions, page titles, per-operation messages and report headers.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class Language_en_UK extends ListResourceBundle implements Serializable {
  /**
   * Each row is a key followed by its text. ListResourceBundle reads the rows the first time a key
   * is looked up: a null key or value then throws a NullPointerException, and a repeated key keeps
   * the text of its later row. Being static, the array is shared by every instance of this class.
   */
  public static Object[][] contents = {
	  {"UI_MustChoose", "You must choose a directory !"},
          {"WelcomePanel_About","About"},
          {"WelcomePanel_License","License: "},
          {"WelcomePanel_Copyright","Copyright "},
          {"UI_Setup","Setup"},
          {"UI_Back","< Back"},
          {"UI_Next","Next >"},
          {"UI_Finish","Finish"},
          {"UI_Cancel","Cancel"},
          {"UI_Message","Message"},
          {"UI_Error","Error"},
          {"UI_Language","Language"},
          {"UI_Welcome","Welcome"},
          {"UI_WelcomeMessage","This wizard installs One$DB on your computer. Click Next to go on."},
          {"UI_License","Licence"},
          {"UI_LicenseKey","Licence key"},
          {"UI_LicenseKeyMessage","Type your licence key, if you have one."},
          {"UI_Readme","Read me"},
          {"UI_Directory","Directory"},
          {"UI_ChooseDirectory","Choose the directory to install into:"},
          {"UI_Browse","Browse..."},
          {"UI_Upgrade","Upgrade"},
          {"UI_UpgradeFound","The chosen directory holds an older version:"},
          {"UI_UpgradeIt","Upgrade it"},
          {"UI_Components","Components"},
          {"UI_ComponentsMessage","Choose the components to install."},
          {"UI_ComponentsSelectAll","Select all"},
          {"UI_ChooseJVM","Java virtual machine"},
          {"UI_JVMSelectJVM","Java executable the scripts will run:"},
          {"UI_JVMAvailableJVM","Java executables found:"},
          {"UI_JVMSearchButton","Search"},
          {"UI_JVMStopButton","Stop"},
          {"UI_Shortcuts","Shortcuts"},
          {"UI_CreateShortcuts","Make shortcuts (Windows only)"},
          {"UI_ProgramGroup","Program group:"},
          {"UI_Installation","Installation"},
          {"UI_Update","Update"},
          {"UI_Uninstallation","Uninstallation"},
          {"UI_UnknownOperation","Unknown operation"},
          {"UI_InstallClickNextToStart","Click Next to start the installation."},
          {"UI_UnInstallClickNextToStart","Click Next to start the uninstallation."},
          {"UI_ReadyToStart","Ready to start."},
          {"UI_DecompressionFinished","Finished."},
          {"UI_End","Finished"},
          {"UI_Uninstall","Uninstall"},
          {"UI_SoftwareHas","The software has been"},
          {"UI_SuccessfullyInstalled","successfully installed."},
          {"UI_SuccessfullyUninstalled","uninstalled."},
          {"UI_SuccessfullyUpdated","successfully updated."},
          {"UI_ClickFinishToExit","Click Finish to exit."},
          {"UI_InstallationReport","Installation report"},
          {"UI_UninstallationReport","Uninstallation report"},
          {"UI_UpdateReport","Update report"}
  };
  /**
   * ResourceBundle.getBundle creates bundle classes through reflection, which needs a public
   * constructor taking no arguments.
   */
  public Language_en_UK() {
    super();
  }
  /**
   * Returns the shared array itself rather than a copy, so ListResourceBundle builds its lookup
   * table from these same rows.
   */
  public Object[][] getContents() {
    return contents;
  }
}
