/*
 * Shows a modal dialog that asks for a port, starts a DaffodilDBServer on it over
 * DaffodilDBBrowser.getDatabasePath(), and connects the browser to that server. OK and Enter in
 * the port field both go through performActionOnOk. It stays open on a blank port or a failed
 * start, and closes only after connectServer has run.
 */
package com.daldalix.daffodildbbrowser.components;

import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.MainFrame;
import com.daldalix.daffodildbbrowser.Utility;
import com.daldalix.rmi.DaffodilDBServer;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class StartServerFrame extends JDialog implements ActionListener {
  JLabel serverName,portNumber;
  JTextField localHostField,portNameField;
  JButton okButton;
  JButton cancelButton;
  public StartServerFrame() {
     super(MainFrame.getMainFrame(),"Start Server ",true);
     getContentPane().setLayout(null);
     serverName = new JLabel("Server Name");
     serverName.setBounds(5,5,80,20);
     localHostField = new JTextField("Local Host");
     localHostField.setBounds(100,5,110,20);
     localHostField.setEditable(false);
     portNumber   = new JLabel("Port Number");
     portNumber .setBounds(5,30,80,20);
     portNameField  = new JTextField();
     // NumericDocument governs what the port field accepts; performActionOnOk still parses the
     // text, and a parse failure lands in the same error message as a failed start.
     portNameField.setDocument(new NumericDocument());
     portNameField .setBounds(100,30,110,20);
     portNameField.addKeyListener(new KeyListener(){
       public void keyTyped(KeyEvent e){

       }
       public void keyPressed(KeyEvent e){
         if(e.getKeyCode()== KeyEvent.VK_ENTER){
           performActionOnOk();
         }
       }
       public void keyReleased(KeyEvent e){
       }
     });
     getContentPane().add(portNameField );
     getContentPane().add(portNumber );
     getContentPane().add(localHostField);
     getContentPane().add(serverName);
     okButton = new JButton("OK");
     okButton.setBounds(20,60,65,20);
     getContentPane().add(okButton);
     okButton.addActionListener(this);
     cancelButton = new JButton("Cancel");
     cancelButton.setBounds(120,60,75,20);
     getContentPane().add(cancelButton);
     cancelButton.addActionListener(this);
     addWindowListener(new WindowAdapter(){
       public void windowClosing(WindowEvent e) {
         dispose();
       }

     });
     Rectangle rect = MainFrame.getMainFrame().getBounds();
     // Centres the 225x125 dialog on the main frame, 112 and 62 being about half its width and
     // height; a main frame at 0,0 sized 800x600 puts it at 288,238.
     this.setBounds((int)(rect.getX() + rect.getWidth()/2 - 112),
                    (int)(rect.getY() + rect.getHeight()/2 - 62), 225, 125);
     setResizable(false);
     this.show();
   }
   public void actionPerformed(ActionEvent e) {
     if(e.getActionCommand().equals("OK")){
       performActionOnOk();
     }
     if(e.getActionCommand().equals("Cancel")){
       dispose();
     }
   }
  public void performActionOnOk(){
     // starts a server inside the browser on the port typed, over the browser's databases folder,
     // and switches the browser's session to it
     String port = portNameField.getText().trim();
     if (port.length() == 0) {
       Utility.showMessage(this, "Enter the port number");
       return;
     }
     try {
       DaffodilDBServer.start(Integer.parseInt(port), DaffodilDBBrowser.getDatabasePath());
     }
     catch (Exception ex) {
       Utility.showMessage(this, ex, "Error Message", JOptionPane.ERROR_MESSAGE);
       return;
     }
     // Example: port 3456 gives the URL "//localhost:3456/" followed by DaffodilDBServer.NAME.
     connectServer("//localhost:" + port + "/" + DaffodilDBServer.NAME);
     dispose();
   }  
   public static void main(String args[]) {
     new StartServerFrame();
   }

   /**
    * Refreshes the main frame's session display even when connect throws, after the error has been
    * shown.
    */
   public void connectServer(String path) {
    try {
      DaffodilDBBrowser.connect(path);
    }
    catch (Exception ex) {
      Utility.showMessage(this, ex, "Error Message", JOptionPane.ERROR_MESSAGE);
    }
    ((MainFrame) MainFrame.getMainFrame()).showSession();
  } 
}
