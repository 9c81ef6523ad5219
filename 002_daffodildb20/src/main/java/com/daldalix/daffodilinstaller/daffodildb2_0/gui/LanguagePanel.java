/*
 * Shows the supported languages in a single-selection list with the first one preselected.
 * getLanguage maps the chosen display name back to a language identifier through the
 * Globals.languages table.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.LanguageStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** <p>Language choice panel.</p>
 */
public class LanguagePanel extends Panel implements LanguageStep {

  JList languageJList;

  /** Constructor.
   */
  public LanguagePanel() {
	  setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	  JPanel pnMain = new JPanel();
	  pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
	  pnMain.setLayout(new BorderLayout());

	  // Panel Haut
	  JLabel lbTitle = new JLabel(" "+Globals.i18n("UI_Language"));
	  lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
	  lbTitle.setOpaque(true);
	  lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
	  lbTitle.setBackground(Globals.bgColor);
	  lbTitle.setForeground(Color.white);

	  // Panel Centrale
	  languageJList = new JList(Globals.getSupportedLanguages());
	  // Single selection, so getSelectedValue names at most one language.
	  languageJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  // Preselecting index 0 means getLanguage has a choice even if the user clicks nothing.
	  languageJList.setSelectedIndex(0);

	  JScrollPane spLanguage = new JScrollPane(languageJList);

	  // Add the two panels
	  pnMain.add("North", lbTitle);
	  pnMain.add("Center", spLanguage);

	  final JComponent pnImage = ImagePanel.IMAGE_PANEL;
	  add(pnImage);
	  add(pnMain);
  }

	/** Retrieves the language choosen by the user.
	 * @return the language choosen by the user.
	 */
  public String getLanguage(){
		// Fallback returned when nothing is selected or when no table row matches the shown name.
		String language = "english";
	  if(languageJList.getSelectedIndex()!=-1){
		  // Each row is matched on column 1, the shown name, and yields column 0; the loop does
		  // not stop at a match, so if two rows share a name the last one wins.
		  for (int i = 0; i < Globals.languages.length ; i++) {
			  if (Globals.languages[i][1].equals(languageJList.getSelectedValue())) {
				  language = Globals.languages[i][0];
			  }
		  }
		  return language;
	  }else{
	  	return language;
	  }
  }
}
