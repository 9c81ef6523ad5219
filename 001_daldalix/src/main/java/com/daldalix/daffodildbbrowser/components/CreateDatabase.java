/*
 * Collects the settings for a new database in a modal dialog owned by the main frame. It returns
 * them as a name, a Properties object and the last action. The constructor lays out every control
 * with absolute bounds, fills the combo boxes and then calls show(), which blocks until the dialog
 * goes away, so callers read getDatabase, getProp and getAction after construction returns. Button
 * and checkbox events pass through actionPerformed by action command. OK, or Enter in the name
 * field, runs performOK, which checks the input, writes the properties and disposes the dialog.
 */
package com.daldalix.daffodildbbrowser.components;

import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.MainFrame;
import com.daldalix.daffodildbbrowser.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Serves as the single ActionListener for the OK and Cancel buttons and the Encryption and Advance
 * Options checkboxes, telling them apart by action command string.
 */
public class CreateDatabase extends JDialog  implements ActionListener{
/**
 * Filled only by a successful performOK, so it stays empty if the dialog is cancelled or closed.
 */
Properties prp=new Properties();
    /**
     * Holds the raw, untrimmed name text as last read by performOK; a blank name is stored here
     * too even though it is rejected.
     */
    String databaseName="";
    /**
     * Last action command seen: "OK", "Cancel", "Encryption" or "Advanced", or null once the
     * window's close box is used, so callers must allow null.
     */
    String recentAction="";



    JTextField Txt_dbname=new JTextField();

    JPanel jPanel1 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel panel_Adv = new JPanel();
    JPanel jPanel2=new JPanel();
    JButton bttn_ok=new JButton();
    JButton bttn_cancel=new JButton();

    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel lab_dbname=new JLabel();

    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();

    JCheckBox check_Unicode = new JCheckBox();
    JCheckBox check_Multifile = new JCheckBox();
    JCheckBox check_Encrypt = new JCheckBox();
    JCheckBox check_adv = new JCheckBox();

    JComboBox combo_EncryptAlgo =new JComboBox();
    JComboBox combo_Cluster =new JComboBox();
    JComboBox combo_Increment =new JComboBox();
    JTextField Txt_EncryptKey=new JTextField();
    JTextField Txt_Filesize = new JTextField();
    JTextField Txt_user = new JTextField();
    Border border;
    /**
     * True while the advanced panel is expanded; performOK reads the advanced controls only when
     * it is true.
     */
    boolean showHide = false;
    JPasswordField  Txt_passwd = new JPasswordField ();


    public CreateDatabase() {
        super(MainFrame.getMainFrame(), "New Database", true);
        // Any exception during layout is printed and swallowed, so if jbInit fails before show()
        // the constructor returns without displaying anything.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {

        border = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148,145,140));

        Txt_dbname.setMinimumSize(new Dimension(6, 21));
        // The next-focus links form one cycle: name, OK, Cancel, Advance Options, increment, file
        // size, cluster, user, password, Unicode, Multiple Files, Encryption, algorithm, key, and
        // back to name.
        Txt_dbname.setNextFocusableComponent(bttn_ok);
        Txt_dbname.setOpaque(true);
        Txt_dbname.setText("");
        Txt_dbname.setBounds(new Rectangle(119, 26, 223, 21));
        Txt_dbname.addKeyListener( new KeyAdapter() {

		    public void keyPressed( KeyEvent e ) {


			      // Enter submits directly and bypasses actionPerformed, so recentAction is set
			      // here to the same value the OK button would record.
			      if( e.getKeyCode()==KeyEvent.VK_ENTER ) {
                    recentAction="OK";
                    performOK();
            	 }
		     }
         });

        // With null layouts every child needs explicit bounds; a component added without setBounds
        // has zero size.
        jPanel1.setLayout(null);
        lab_dbname.setHorizontalAlignment(SwingConstants.RIGHT);
        lab_dbname.setText("Database Name");
        lab_dbname.setBounds(new Rectangle(14, 25, 102, 22));

        bttn_ok.setBounds(new Rectangle(159, 53, 78, 22));
        bttn_ok.setNextFocusableComponent(bttn_cancel);
        bttn_ok.setText("OK");
        bttn_ok.addActionListener(this);


        bttn_cancel.setText("Cancel");
        bttn_cancel.setBounds(new Rectangle(257, 61, 84, 22));
        bttn_cancel.setNextFocusableComponent(check_adv);
        bttn_cancel.addActionListener(this);


        panel_Adv.setBorder(border);
        // The panel starts at y=129, below the 150-pixel initial dialog height, so it lies outside
        // the visible area until the dialog grows to 380.
        panel_Adv.setBounds(new Rectangle(10, 129, 364, 218));
        panel_Adv.setLayout(null);


        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setHorizontalTextPosition(SwingConstants.TRAILING);
        jLabel1.setText("Increment Factor(in %)");
        jLabel1.setBounds(new Rectangle(2, 11, 132, 19));

        jLabel2.setBounds(new Rectangle(19, 34, 115, 19));
        jLabel2.setMaximumSize(new Dimension(40, 15));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel2.setText("File Size(in MB)");

        check_Unicode.setNextFocusableComponent(check_Multifile);
        check_Unicode.setText("Unicode");
        check_Unicode.setBounds(new Rectangle(23, 84, 117, 20));


        check_Multifile.setBounds(new Rectangle(23, 104, 117, 20));
        check_Multifile.setNextFocusableComponent(check_Encrypt);
        check_Multifile.setActionCommand("Multifile");
        check_Multifile.setText("Multiple Files");

        check_Encrypt.setBounds(new Rectangle(23, 124, 117, 20));
        check_Encrypt.setNextFocusableComponent(combo_EncryptAlgo);
        check_Encrypt.setText("Encryption");
        check_Encrypt.addActionListener(this);



        combo_Cluster.setNextFocusableComponent(Txt_user);
        combo_Cluster.setBounds(new Rectangle(141, 57, 44, 17));


        jLabel3.setText("Cluster Size(in KB)");
        jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setMaximumSize(new Dimension(40, 15));
        jLabel3.setBounds(new Rectangle(12, 55, 121, 19));

        combo_Increment.setNextFocusableComponent(Txt_Filesize);
        combo_Increment.setBounds(new Rectangle(142, 13, 45, 17));


        Txt_Filesize.setNextFocusableComponent(combo_Cluster);
        // Whatever this document admits, performOK still parses the text with Integer.parseInt and
        // reports an error for empty or non-integer text.
        Txt_Filesize.setDocument(new NumericDocument());
        Txt_Filesize.setText("5");
        Txt_Filesize.setBounds(new Rectangle(142, 35, 43, 18));

        jPanel2.setBorder(border);
        jPanel2.setOpaque(false);
        jPanel2.setBounds(new Rectangle(11, 8, 363, 111));
        jPanel2.setLayout(null);


        jLabel4.setText("Encryption Algorithm");
        jLabel4.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setMaximumSize(new Dimension(40, 15));
        jLabel4.setBounds(new Rectangle(18, 159, 128, 19));

        jLabel5.setBounds(new Rectangle(16, 180, 130, 19));
        jLabel5.setMaximumSize(new Dimension(40, 15));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel5.setText("Encryption Key");

        Txt_EncryptKey.setBounds(new Rectangle(152, 183, 152, 18));
        Txt_EncryptKey.setNextFocusableComponent(Txt_dbname);
        Txt_EncryptKey.setText("");

        combo_EncryptAlgo.setNextFocusableComponent(Txt_EncryptKey);
        combo_EncryptAlgo.setBounds(new Rectangle(152, 160, 155, 17));


        jPanel3.setBorder(border);
        jPanel3.setOpaque(false);
        jPanel3.setBounds(new Rectangle(15, 151, 333, 56));

        jLabel6.setText("User");
        jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setMaximumSize(new Dimension(40, 15));
        jLabel6.setBounds(new Rectangle(213, 10, 50, 19));

        jLabel7.setText("Password");
        jLabel7.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setMaximumSize(new Dimension(40, 15));
        jLabel7.setBounds(new Rectangle(196, 34, 66, 19));


        Txt_user.setBounds(new Rectangle(266, 12, 83, 18));
        Txt_user.setNextFocusableComponent(Txt_passwd);
        Txt_user.setText("");

        check_adv.setAlignmentX(0.0F);
        check_adv.setNextFocusableComponent(combo_Increment);
        check_adv.setActionCommand("Advanced");
        check_adv.setText("Advance Options");
        check_adv.setBounds(new Rectangle(22, 84, 125, 19));
        check_adv.addActionListener(this);


        Txt_passwd.setAlignmentX(0.5F);
        Txt_passwd.setNextFocusableComponent(check_Unicode);
        Txt_passwd.setToolTipText("");
        Txt_passwd.setText("");
        Txt_passwd.setBounds(new Rectangle(265, 36, 85, 17));



        getContentPane().add(jPanel1, BorderLayout.CENTER);

        panel_Adv.add(jLabel2, null);
        panel_Adv.add(check_Unicode, null);
        panel_Adv.add(jLabel3, null);
        panel_Adv.add(jLabel1, null);
        panel_Adv.add(check_Multifile, null);
        panel_Adv.add(check_Encrypt, null);
        panel_Adv.add(jLabel5, null);
        panel_Adv.add(combo_Increment, null);
        panel_Adv.add(Txt_Filesize, null);
        panel_Adv.add(combo_Cluster, null);

        panel_Adv.add(combo_EncryptAlgo, null);
        panel_Adv.add(Txt_EncryptKey, null);
        panel_Adv.add(jLabel6, null);
        panel_Adv.add(jLabel7, null);
        panel_Adv.add(Txt_user, null);
        panel_Adv.add(Txt_passwd, null);
        panel_Adv.add(jPanel3, null);
        panel_Adv.add(jLabel4, null);

        jPanel2.add(lab_dbname, null);
        jPanel2.add(Txt_dbname, null);

        jPanel2.add(bttn_ok, null);
        jPanel2.add(check_adv, null);
        jPanel1.add(jPanel2, null);

        jPanel1.add(bttn_cancel, null);
        jPanel1.add(panel_Adv, null);
        // Algorithm and key start disabled to match the unchecked Encryption box; actionPerformed
        // keeps them in step afterwards.
        combo_EncryptAlgo.enable(false);
        Txt_EncryptKey.enable(false);

        // Must run before show(), because show() blocks on this modal dialog.
        FillCombo();

        JFrame owner=MainFrame.getMainFrame();
        Rectangle rect=owner.getBounds();

        // place the dialog relative to the centre of the main frame
        Point pnt=SwingUtilities.convertPoint(owner,(int)((rect.getWidth()/2.0)-340.0),(int)((rect.getHeight()/2.0)-220.0) , this);


	  	// Example: a 1000x800 owner gives the point (160, 180) in owner coordinates before
	  	// conversion. The height of 150 is the collapsed size; actionPerformed switches between
	  	// 150 and 380.
	  	this.setBounds((int)pnt.getX(),(int)pnt.getY(),394,150);

                this.setResizable(false);

		this.addWindowListener( new WindowAdapter() {

		 public void windowClosing(WindowEvent wev) {

                         // Closing through the window frame is reported as a null action so
                         // callers can tell it apart from Cancel; the JDialog default close
                         // handling then hides the window.
                         recentAction=null;

		       }
                });



        // For this modal dialog show() does not return until the dialog is disposed or closed, so
        // the constructor blocks for the whole interaction.
        this.show();





    }

  /**
   * recentAction is overwritten on every event, including the Encryption and Advanced checkboxes,
   * so a caller sees only the last one.
   */
  public void actionPerformed(ActionEvent e) {
      recentAction=e.getActionCommand();
      if(e.getActionCommand().equals("Advanced")) {
      // Expanding shows the panel at 380 pixels high, and collapsing hides it and returns to 150.
      // The invalidate, validate and repaint calls apply the new size at once.
      if(showHide==true){
                panel_Adv.setVisible(false);
                this.setSize(394,150);
              }
              else {
                panel_Adv.setVisible(true);
                this.setSize(394,380);

              }
             this.invalidate();
             this.validate();
             this.repaint();
            showHide=!showHide;
            // Keeps the checkbox in step with showHide; e.g. one click moves showHide from false
            // to true and leaves the box checked.
            check_adv.setSelected(showHide);
      }
      else if(e.getActionCommand().equals("Cancel"))   dispose();

      else if(e.getActionCommand().equals("OK")) performOK();

      else if(e.getActionCommand().equals("Encryption")) {
          // Enables the algorithm combo and key field exactly when Encryption is checked.
          if (check_Encrypt.isSelected()==false) {
            combo_EncryptAlgo.enable(false);
            Txt_EncryptKey.enable(false);
          }
          else {
            combo_EncryptAlgo.enable(true);
            Txt_EncryptKey.enable(true);
          }


    }

  }

  /**
   * Rejects a blank name and leaves the dialog open. Otherwise it starts from defaults, overrides
   * them from the advanced controls when that panel is expanded, fills prp and disposes. Each
   * validation failure returns before prp is touched, leaving recentAction as "OK" while the
   * dialog stays up.
   */
  public void performOK() {

	  databaseName=Txt_dbname.getText();
	  // Only the trimmed length is checked; e.g. "  " is rejected, while " db " passes and is kept
	  // with its spaces.
	  if( databaseName==null || databaseName.trim().length()==0 )  Utility.showMessage( this, "Enter name of Database","Message",JOptionPane.ERROR_MESSAGE);

          else {
          // Defaults for a collapsed panel are a 2 MB file, 100% increment, 8 KB cluster, and no
          // encryption, multifile or Unicode. The file size field itself starts at 5.
          int fileSize=2;
          String encryptKey ="";
          String encryptAlgo ="";
          String unicode="false";
          String multifile="false";
          String encrypt="false";
          String user=null;
          String password=null;
          String increment="100";
          String cluster="8";

        // Hidden advanced controls are ignored, even if the user changed them before collapsing
        // the panel.
        if(showHide==true){
                   try{
                     // Empty or non-numeric text raises NumberFormatException; the error is shown
                     // and the dialog stays open.
                     fileSize=Integer.parseInt(Txt_Filesize.getText());}
                     catch (NumberFormatException nfe){
                     Utility.showMessage( this, "Invalid value in FileSize,Enter number only.","Message",JOptionPane.ERROR_MESSAGE);
                   return;
                   }

                    // Combo items are Integers, turned into strings by concatenation; e.g. the
                    // default increment item 100 becomes "100".
                    if(combo_Increment.getSelectedItem()!=null) increment = ""+combo_Increment.getSelectedItem();
                    if(combo_Cluster.getSelectedItem()!=null)  cluster = ""+combo_Cluster.getSelectedItem();
                    if (check_Encrypt.isSelected()==true) {
                      encrypt="true";
                      // A key made only of spaces is rejected, but a non-blank key is stored
                      // untrimmed.
                      if (Txt_EncryptKey.getText().trim().equals("")) {
                       Utility.showMessage( this, "Encryption Key can't be left null","Message",JOptionPane.ERROR_MESSAGE);
                       return;
                      }
                    encryptKey =  Txt_EncryptKey.getText();
                    encryptAlgo = (combo_EncryptAlgo.getSelectedItem()!=null) ? ""+combo_EncryptAlgo.getSelectedItem() :"" ;
                    }

                  // A blank user or password falls back to the browser's current credentials. With
                  // the panel collapsed both stay null, and the fallback happens below instead.
                  user = (!Txt_user.getText().trim().equals(""))? Txt_user.getText() :  DaffodilDBBrowser.getUserName() ;
                  password = (!Txt_passwd.getText().trim().equals(""))?Txt_passwd.getText() :  DaffodilDBBrowser.getPassword();
                  if (check_Multifile.isSelected()==true) multifile ="true";
                  if (check_Unicode.isSelected()==true) unicode ="true";

                   }


                      // cluster size is chosen in KB, stored in bytes
                      int clusterSize=Integer.parseInt(cluster)*1024;

                      // Covers the collapsed-panel case, where user and password were never
                      // assigned.
                      String userName = (user==null)?DaffodilDBBrowser.getUserName():user ;
                      String passwordValue = (password==null)?DaffodilDBBrowser.getPassword():password;

                      // Every key is written on each successful OK, so prp holds the full set even
                      // without encryption, with algorithm and key as empty strings. Example: a
                      // cluster choice of 16 is stored as "16384", and the collapsed default of 8
                      // as "8192".
                      prp.setProperty("USER",userName);
                      prp.setProperty("PASSWORD",passwordValue);
                      prp.setProperty("ENCRYPTIONSUPPORT",encrypt);
                      prp.setProperty("MULTIFILESUPPORT",multifile);
                      prp.setProperty("UNICODESUPPORT",unicode);
                      prp.setProperty("CLUSTERSIZE",Integer.toString(clusterSize));
                      prp.setProperty("INITIALFILESIZE",Integer.toString(fileSize));
                      prp.setProperty("INCREMENTFACTOR",increment);
                      prp.setProperty("ENCRYPTIONALGO",encryptAlgo);
                      prp.setProperty("ENCRYPTIONKEY",encryptKey);

             // Disposing ends the blocking show() in the constructor and returns control to
             // whoever created the dialog.
             dispose();


      }

  }



        /**
         * Increment offers 100 down to 10, so index 0 (100) is the initial choice. Cluster offers
         * 4 to 32, and index 4 selects 8, matching performOK's defaults.
         */
        public void FillCombo() {
          for(int i=100;i>=10;i--) combo_Increment.addItem(new Integer(i));

          for(int i=4;i<=32;i++) combo_Cluster.addItem(new Integer(i));
          combo_Cluster.setSelectedIndex(4);


           // The first name added, "blowfish", becomes the initial selection, and the chosen name
           // is passed on as ENCRYPTIONALGO.
           combo_EncryptAlgo.addItem("blowfish");
           combo_EncryptAlgo.addItem("aes");
           combo_EncryptAlgo.addItem("tea");
           combo_EncryptAlgo.addItem("des");
           combo_EncryptAlgo.addItem("twofish");
           combo_EncryptAlgo.addItem("des3");
           combo_EncryptAlgo.addItem("idea");
         }



   /**
    * These are read after the constructor returns. getDatabase keeps the last name read even when
    * the final action was Cancel or null, so check getAction first.
    */
   public String getDatabase() {return databaseName;}
   public Properties getProp() {return prp;}
   public String getAction() {return recentAction;}


}
