/*
 * Shows readme.html from the installer resources, scrolled, under the read-me title.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

/** <p>Shows the read-me (readme.html).</p>
 */
public class ReadmePanel extends Panel {

  public ReadmePanel() {
    layoutPage("UI_Readme", html("readme.html"), null);
  }
}
