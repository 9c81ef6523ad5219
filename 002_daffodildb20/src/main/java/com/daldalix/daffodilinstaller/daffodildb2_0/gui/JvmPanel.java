/*
 * Lets the user pick the Java executable the installer will use. At construction the list is
 * filled from JVMUtility.getJavaPaths, and its first entry is copied into the text field; choosing
 * another entry copies that one instead, and the user may also type a path. The search button
 * toggles a SearchJVMThread: starting it disables the wizard buttons through setup_, and stopping
 * it re-enables them and replaces the list with the thread's results. getSelectedJVM returns the
 * field's current text.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.JVMUtility;
import com.daldalix.daffodilinstaller.daffodildb2_0.JvmStep;
import com.daldalix.daffodilinstaller.daffodildb2_0.Setup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**<p>JVM Path choice panel.</p>
 */
public class JvmPanel extends Panel implements JvmStep {
  /** JTextField pointer where the user should see the selected JVM.
   */
  JTextField jpDir_;
  /**
   * Status label that stays hidden except while a search runs.
   */
  JLabel lbDetails_;
  JList list;
  /**
   * Its text doubles as the search state: the search label means idle, and any other text means a
   * search is running.
   */
  JButton searchButton_;
  /**
   * Thread of the most recent search; the stop branch reads its results.
   */
  SearchJVMThread searchJVM;
  /**
   * Wizard controller given through setSetUp; while it is null, searches run without touching the
   * wizard buttons.
   */
  Setup setup_;

  /** Constructor.
   */
  public JvmPanel() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    JPanel pnMain = new JPanel();
    pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
    pnMain.setLayout(new BoxLayout(pnMain, BoxLayout.Y_AXIS));

    // Panel Haut
    JPanel pnHaut = new JPanel();
    pnHaut.setLayout(new BorderLayout());
    final JLabel lbTitle = new JLabel(Globals.i18n("UI_ChooseJVM"));
    lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
    lbTitle.setOpaque(true);
    lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
    lbTitle.setBackground(Globals.bgColor);
    lbTitle.setForeground(Color.white);
    pnHaut.add("North", lbTitle);

    final JPanel upperPanel = new JPanel();
    upperPanel.setLayout(new BorderLayout());

    final JPanel upperNorthPanel = new JPanel();
    upperNorthPanel.setLayout(new BorderLayout());
	final JLabel label = new JLabel(Globals.i18n("UI_JVMSelectJVM"));
	label.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
	jpDir_ = new JTextField();
	upperNorthPanel.add("North", label);
	upperNorthPanel.add("South", jpDir_);

	searchButton_ = new JButton(Globals.i18n("UI_JVMSearchButton"));
	upperPanel.add("South", upperNorthPanel);

    pnHaut.add("North", lbTitle);
    pnHaut.add("Center", upperPanel);

    // Panel Bas
    JPanel pnBas = new JPanel();
    pnBas.setLayout(new BorderLayout());
    JLabel label2 = new JLabel(Globals.i18n("UI_JVMAvailableJVM"));
	label2.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));
    JScrollPane scrollPane = new JScrollPane();
    list = new JList();
    list.setBorder(new EmptyBorder(new Insets(1, 2, 1, 2)));
    // Registered before the list is filled, so the selection made just below already updates the
    // text field.
    list.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          list_valueChanged(e);
        }
     });
    searchButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          searchButton_actionPerformed(e);
      }
   });
   // setSelectedIndex(0) fires the listener, so the first path found becomes the default choice;
   // on an empty list JList ignores the index and the field stays empty.
   setListData();
   list.setSelectedIndex(0);
   scrollPane.getViewport().add(list,null);
	JPanel bottomPanel = new JPanel();
	lbDetails_ = new JLabel("Search");
	lbDetails_.setVisible(false);
	lbDetails_.setBackground(pnMain.getBackground().brighter());
	lbDetails_.setBorder(new EmptyBorder(new Insets(2, 0, 2, 0)));
	lbDetails_.setOpaque(true);
	bottomPanel.setLayout(new BorderLayout());
	bottomPanel.add("South",lbDetails_);
	bottomPanel.add("West",searchButton_);
    pnBas.add("North", label2);
    pnBas.add("Center", scrollPane);
    pnBas.add("South", bottomPanel);

    // Composition
    pnMain.add(pnHaut);
    pnMain.add(pnBas);
    final JComponent pnImage = ImagePanel.IMAGE_PANEL;
    add(pnImage);
    add(pnMain);
  }
	/** Retrieves the JVM the user selected.
	* @return The directory chosen by the user.
	*/
  public String getSelectedJVM(){
  	return jpDir_.getText();
  }

  void searchButton_actionPerformed(final ActionEvent e) {
    final String label = searchButton_.getText();
    // The button's current label alone picks the branch, compared without regard to case.
    if (Globals.i18n("UI_JVMSearchButton").equalsIgnoreCase(label)) {
        searchButton_.setText(Globals.i18n("UI_JVMStopButton"));
        lbDetails_.setVisible(true);
        if (setup_!=null) {
        	// Zero sets no action flag, so every wizard button is off while the search runs.
        	setup_.setActionEnabled(0);
        }
        searchJVM = new SearchJVMThread(this);
        searchJVM.start();
    }else{
        searchButton_.setText(Globals.i18n("UI_JVMSearchButton"));
        lbDetails_.setVisible(false);
        if (setup_ != null) {
        // Re-enables Next, Back and Cancel together by OR-ing their flags.
        setup_.setActionEnabled(Setup.NEXT | Setup.BACK | Setup.CANCEL);
        }
        // The thread is told to stop before its results are read; they then replace whatever the
        // list showed before.
        searchJVM.stopThread();
        list.setListData(searchJVM.getSerachedJVMs());
    }
  }

  void list_valueChanged(final ListSelectionEvent e) {
  	// Takes the selected item; with none (the list refilled by a search) the field keeps its text.
  	final String jvm = (String)list.getSelectedValue();
  	if (jvm != null)
  	  jpDir_.setText(jvm);
  }

  /**
   * Every path is printed through Globals.printDebug, then all of them are shown in the order
   * JVMUtility returned them.
   */
  private void setListData(){
    String[] jvms = JVMUtility.getJavaPaths();
    for ( int i = 0 ; i < jvms.length ; i++ ) {
    	Globals.printDebug(""+jvms[i]);
    }
    list.setListData(jvms);
  }
	/** Sets the selected JVM.
	* @param path The path of the directory chosen by the user.
	*/
  public void setSelectedJVM(final String path){
  	jpDir_.setText(path);
  }

  /**
   * Must be called for the search button to disable and re-enable the wizard buttons.
   */
  public void setSetUp(final Setup setup) {
  	setup_ = setup;
  }
}
