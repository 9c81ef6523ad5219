/*
 * Dialog that restores a database backup: the user gives a backup directory, picks one backup
 * folder found in it, and names the database to restore into. Typing a path and leaving the field,
 * or picking one with the chooser, rebuilds the list of backup folders. OK turns the chosen folder
 * name into a source database name, checks the inputs and calls the server's restore with the
 * stored user name and password. setServer, setUser and setPassword must be called before OK is
 * pressed, because OK reads all three.
 */
package com.daldalix.daffodildbbrowser.backup;

import com.daldalix.daffodildb.server.serversystem._Server;
import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.Utility;
import com.daldalix.database.resource.DException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RestoreBackup extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  Border border1;
  TitledBorder titledBorder1;
  JButton jButtonOK = new JButton();
  JButton jButtonCancle = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  /**
   * Icon loaded from the classpath relative to the browser's main class and shown at the left of
   * the form.
   */
  ImageIcon iicon = new ImageIcon(DaffodilDBBrowser.class.getResource(
      "/icons/backup1.gif"));
  JLabel jLabelImage = new JLabel(iicon);
  JCheckBox jCheckBoxOverwrite = new JCheckBox();
  JButton jButtonFileChooserSrc = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField jTextFieldSrcPath = new JTextField();
  JTextField jTextFieldDstDatabaseName = new JTextField();
  /**
   * Holds the names of the backup folders found under the current path, such as "sales_Bk"; OK
   * reads its selected item.
   */
  DefaultComboBoxModel defaultCBFileName=new DefaultComboBoxModel();
  JComboBox jComboBoxBackupFileName=new JComboBox(defaultCBFileName);
  private _Server server;
  private String userName;
  private String passWord;

  /**
   * Any failure while building the form is shown in a message box instead of being thrown, so the
   * dialog can still open partly built.
   */
  public RestoreBackup(java.awt.Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception exception) {
      Utility.showMessage(this,exception, "Error Message",JOptionPane.ERROR_MESSAGE);

    }
  }

  /**
   * Opens with no owner frame and non-modal.
   */
  public RestoreBackup() {
    this(null, "Restore Backup", false);
  }

  public void setServer(_Server Server) {
    this.server = Server;
  }

  public void setUser(String user) {
    this.userName = user;
  }

  public void setPassword(String password) {
    this.passWord = password;
  }

  /**
   * Both panels use a null layout, so every component is placed by its own bounds; jPanel1 spans y
   * 8 to 206, and the OK and Cancel buttons sit below it in panel1.
   */
  private void jbInit() throws Exception {

    border1 = BorderFactory.createEmptyBorder();
    titledBorder1 = new TitledBorder(border1, "Source");
    panel1.setLayout(null);
    jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel1.setBounds(new Rectangle(8, 8, 420, 198));
    jPanel1.setLayout(null);
    panel1.setBorder(null);
    jButtonOK.setBounds(new Rectangle(222, 216, 81, 26));
    jButtonOK.setFont(new java.awt.Font("Dialog", 0, 12));
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new RestoreBackup_jButtonOK_actionAdapter(this));
    jButtonCancle.setBounds(new Rectangle(319, 215, 81, 26));
    jButtonCancle.setFont(new java.awt.Font("Dialog", 0, 12));
    jButtonCancle.setText("Cancel");
    jButtonCancle.addActionListener(new
                                    RestoreBackup_jButtonCancle_actionAdapter(this));
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel1.setText("Restore as database :");
    jLabel1.setBounds(new Rectangle(66, 30, 136, 16));
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setText("Backup to restore :");
    jLabel2.setBounds(new Rectangle(66, 108, 130, 16));
    jLabelImage.setText("");
    jLabelImage.setBounds(new Rectangle(18, 29, 41, 44));
    jCheckBoxOverwrite.setFont(new java.awt.Font("Dialog", 0, 12));
    jCheckBoxOverwrite.setText("Overwrite Existing File");
    jCheckBoxOverwrite.setBounds(new Rectangle(66, 149, 192, 16));
    
    jButtonFileChooserSrc.addActionListener(new RestoreBackup_jButtonFileChooserSrc_actionAdapter(this));
    jButtonFileChooserSrc.setText("...");
    jButtonFileChooserSrc.setFont(new java.awt.Font("Dialog", 0, 12));
    jButtonFileChooserSrc.setBounds(new Rectangle(386, 66, 25, 21));
    jLabel4.setBounds(new Rectangle(66, 69, 110, 16));
    jLabel4.setText("Backup path :");
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setPreferredSize(new Dimension(74, 16));
    jTextFieldSrcPath.setBounds(new Rectangle(191, 66, 193, 21));
    jTextFieldSrcPath.setText("");
    
    jTextFieldDstDatabaseName.setBounds(new Rectangle(191, 28, 221, 21));
    jComboBoxBackupFileName.setEditable(false);
   
    // Leaving the path field refreshes the backup list, so a typed path works like one picked with
    // the chooser.
    jTextFieldSrcPath.addFocusListener(new RestoreBackup_FocusAdapter(this));//adds FocusListener on path textField
    
    jComboBoxBackupFileName.setBounds(new Rectangle(191, 104, 221, 21));
    jPanel1.add(jLabelImage, null);
    jPanel1.add(jCheckBoxOverwrite, null);
    
    jPanel1.add(jLabel1, null);
    
    jPanel1.add(jTextFieldDstDatabaseName, null);
    
    jPanel1.add(jComboBoxBackupFileName, null);
    
    
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel4, null);

    jPanel1.add(jButtonFileChooserSrc, null);
    jPanel1.add(jTextFieldSrcPath, null);
    
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jPanel1, null);
    jPanel1.add(jButtonFileChooserSrc, null);
    panel1.add(jButtonCancle, null);
    panel1.add(jButtonOK, null);
  }


  /**
   * Closes without restoring anything.
   */
  void jButtonCancle_actionPerformed(ActionEvent e) {
    dispose();
    hide();

  }

  /**
   * Returns false only when the approved selection is not a directory, and then clears the field;
   * cancelling the chooser returns true and leaves the field as it was.
   */
  boolean choosePath(JTextField field) {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (fileChooser.showOpenDialog(jButtonFileChooserSrc) == fileChooser.
        APPROVE_OPTION) {
      if(!fileChooser.getSelectedFile().isDirectory()){
        Utility.showMessage(this,"Please select a valid Directory", "Error Message",JOptionPane.INFORMATION_MESSAGE);
        field.setText("");
        return false ;
      }
      field.setText(fileChooser.getSelectedFile().getAbsolutePath());
    }
    return true;
  }

  /**
   * Restores the selected backup under the given database name, overwriting
   * an existing database if the overwrite option is checked.
   * @param actionEvent ActionEvent
   */
  void jButtonOK_actionPerformed(ActionEvent actionEvent) {
    // The selected item is null when no backup folder was found or none is selected.
    String fileName=(String)defaultCBFileName.getSelectedItem();
    
    if(fileName==null)
    	Utility.showMessage(this, "Please give valid database name and  path.");

    else {
    // strip the "_Bk" suffix of the backup folder name
    String dbName=fileName.substring(0,fileName.length()-3);
    String srcPath = jTextFieldSrcPath.getText();
    String newDbName = jTextFieldDstDatabaseName.getText();

    // For a selected folder "sales_Bk", dbName is "sales" (8 characters minus the 3-character
    // suffix); a folder named only "_Bk" gives an empty dbName, which the check rejects.
    if (vefifyInput(dbName, srcPath, newDbName)) {
      boolean overwrite = jCheckBoxOverwrite.isSelected();

      try {
        // srcPath is the directory that holds the backup folders, dbName is the name without
        // "_Bk", and newDbName is the target; overwrite comes from the checkbox.
        server.restore(this.userName, this.passWord, srcPath,
                       dbName,
                       newDbName, overwrite);
      }
      catch (DException de) {
        Utility.showMessage(this,de, "Error Message",JOptionPane.ERROR_MESSAGE);
        // On failure the dialog stays open, so the user can change the inputs and retry.
        return;
      }

      // The dialog closes only after a restore that threw no exception.
      Utility.showMessage(this,"Restore Successful", "Restore Successful", JOptionPane.INFORMATION_MESSAGE);
      dispose();
      hide();
    }
    }
  }

  /**
   * Checks run in order and stop at the first failure, which shows a message, moves focus to the
   * field to fix and returns false; only empty strings are rejected, so a name of spaces passes.
   */
  private boolean vefifyInput(String databaseName,String srcPath,
                              String dstDatabaseName) {


    if (databaseName.equalsIgnoreCase("")) {
      Utility.showMessage(this,"No Database selected", "Error Message",JOptionPane.INFORMATION_MESSAGE);
      // There is no field for the source name, so focus goes to the destination name field.
      jTextFieldDstDatabaseName.grabFocus();
      return false;
    }

    if (srcPath.equalsIgnoreCase("")) {
      Utility.showMessage(this,"No Path for specified database provided", "Error Message",JOptionPane.INFORMATION_MESSAGE);
      jTextFieldSrcPath.grabFocus();
      return false;
    }
    // The path is checked again here because the text may have been edited after the list was
    // filled.
    if(!new File(srcPath).isDirectory()){
      Utility.showMessage(this,"Please select a valid Directory", "Error Message",JOptionPane.INFORMATION_MESSAGE);
      jTextFieldSrcPath.grabFocus();
      return false ;

    }

    if (dstDatabaseName.equalsIgnoreCase("")) {
      Utility.showMessage(this,"No Restore to database Name provided", "Error Message",JOptionPane.INFORMATION_MESSAGE);
      jTextFieldDstDatabaseName.grabFocus();
      return false;

    }

	return true;
}


  void jButtonFileChooserSrc_actionPerformed(ActionEvent e) {

    // After a cancelled chooser this still rebuilds the list from whatever text the field holds.
    if(choosePath(jTextFieldSrcPath)){
    	File file=new File(jTextFieldSrcPath.getText());
    	addDatabaseInCombo(file);
    }

  }
  
  /**
   * Validates the typed backup path and refills the backup list from it.
   * @param event
   */
  void focusLostActionPerformed(FocusEvent event){
	  
	  File file=null;
	  // The path is trimmed, so surrounding spaces do not break the directory check.
	  String path=jTextFieldSrcPath.getText().trim();
	  // An empty field leaves the current list unchanged.
	  if(path.equalsIgnoreCase(""))
	  	return;
	  file=new File(path);
	  if(!file.isDirectory()){
	      // The list is cleared first, so no folders from an earlier, valid path stay selectable.
	      defaultCBFileName.removeAllElements();
	      Utility.showMessage(this,"Please select a valid Directory", "Error Message",JOptionPane.INFORMATION_MESSAGE);
	      // Focus goes to the chooser button and not back to the field, which avoids another
	      // focus-lost event from the field straight away.
	      jButtonFileChooserSrc.grabFocus();
	      return ;
	   }
	   addDatabaseInCombo(file);
  }
  

  
 /**
  * Rebuilds the list from scratch; listFiles returns null when the path is not a readable
  * directory, and then the list stays empty.
  */
 private void addDatabaseInCombo(File file){
	 File files[]=file.listFiles();
	 
	 defaultCBFileName.removeAllElements();
	 if(files!=null){
	 for(int i=0;i<files.length;i++){
		 if(files[i].isDirectory())
			 if (!files[i].getName().equalsIgnoreCase("systemdatabase_Bk")&&files[i].getName().endsWith("_Bk"))
				 if(files[i].listFiles(new PowerFileFilter())!=null){
					 defaultCBFileName.addElement(files[i].getName());
				  }
	 }
	 }
	 }
}
