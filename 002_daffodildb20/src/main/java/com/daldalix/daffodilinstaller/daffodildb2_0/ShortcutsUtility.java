package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> Helpers for the Windows shortcuts. </p>
 */
public class ShortcutsUtility {

  /**
   * The icon file of a shortcut: <DEST_PATH>\icons\<name>.ico
   * @param name String the icon name.
   * @return String the icon file path.
   */
  public static String getWindowsIconFile(String name) {
    return Globals.DEST_PATH + "\\icons\\" + name + ".ico";
  }
}
