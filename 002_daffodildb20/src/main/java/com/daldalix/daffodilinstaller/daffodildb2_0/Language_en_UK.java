/*
 * Supplies the English text of the installer's messages as a ListResourceBundle: each row of
 * contents pairs a key, such as those Setup and Stats pass to Globals.i18n, with its text.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class Language_en_UK extends ListResourceBundle implements Serializable {
  /**
   * Texts ending in a colon and space, such as Setup_InvalidDir, have a path or count appended by
   * their callers.
   */
  public static Object[][] contents = {
      {"Setup_CouldNotRenameDir", "Could not rename the directory"},
      {"Setup_InvalidDir", "Invalid directory: "},
      {"Setup_InvalidPath", "Invalid path: "},
      {"Setup_NoLaunchScript", "No launch script to make."},
      {"Setup_NotCreateDirectory", "Could not create the directory"},
      {"Setup_NotGenerateScript", "Scripts cannot be made on this system."},
      {"Setup_SorryScriptsNotSupported", "Sorry, scripts are not supported on this system."},
      {"Setup_Extracting", "Extracting the files..."},
      {"Setup_Removing", "Removing the files..."},
      {"Setup_Finished", "Finished."},
      {"Setup_NoLog", "No install log found:"},
      {"Setup_Written", "Files written:"},
      {"Setup_Failed", "Failures:"},
      {"Setup_Removed", "Files and folders removed:"},
      {"Setup_NotRemoved", "Could not be removed:"},
      {"Setup_Executables", "Launch scripts and documents:"}
  };
  /**
   * ResourceBundle.getBundle makes the bundle through this public no-argument constructor.
   */
  public Language_en_UK() {
    super();
  }
  /**
   * ListResourceBundle reads this table once, on first lookup, and indexes its rows by key.
   */
  public Object[][] getContents() {
    return contents;
  }
}
