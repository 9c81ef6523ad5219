/*
 * Shows license.html from the installer resources, scrolled, under the licence title.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

/** <p>Shows the licence (license.html).</p>
 */
public class LicensePanel extends Panel {

  public LicensePanel() {
    layoutPage("UI_License", html("license.html"), null);
  }
}
