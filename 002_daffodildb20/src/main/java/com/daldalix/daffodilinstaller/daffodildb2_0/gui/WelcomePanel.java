/*
 * Builds the installer's welcome page from Globals values: a localized greeting above a titled
 * About box, both passed to the shared layoutPage under the UI_Welcome key.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;

import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/** <p>Welcome page: what is installed, by whom, and where to reach them.</p>
 */
public class WelcomePanel extends Panel {

  public WelcomePanel() {
    // Each i18n label is joined straight to its value with no separator, so any space between them
    // has to come from the localized string.
    JTextArea about = text(Globals.APP_NAME + " " + Globals.APP_VERSION + "\n" +
                           Globals.AUTHOR + "\n" +
                           Globals.i18n("WelcomePanel_Copyright") + Globals.COPYRIGHT + "\n" +
                           Globals.i18n("WelcomePanel_License") + Globals.LICENSE + "\n" +
                           Globals.HTTP + "\n" +
                           Globals.EMAIL);
    about.setBorder(new TitledBorder(Globals.i18n("WelcomePanel_About")));
    layoutPage("UI_Welcome", text(Globals.i18n("UI_WelcomeMessage")), about);
  }
}
