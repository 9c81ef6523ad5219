package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class Language_en_UK extends ListResourceBundle implements Serializable {
  public static Object[][] contents = {
	  {"UI_MustChoose", "You must choose a directory !"},
          {"WelcomePanel_About","About"},
          {"WelcomePanel_License","License: "},
          {"WelcomePanel_Copyright","Copyright "}
  };
  public Language_en_UK() {
    super();
  }
  /**
   * This returns the shared static array itself, so any change to contents shows in every bundle
   * instance.
   */
  public Object[][] getContents() {
    return contents;
  }
}
