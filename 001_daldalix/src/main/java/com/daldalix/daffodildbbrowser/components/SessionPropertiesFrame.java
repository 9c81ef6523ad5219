/*
 * Shows a modal dialog that edits the browser session's current schema and transaction isolation
 * level and records a session id for display. Because the dialog is modal and the constructor
 * calls show(), constructing it blocks until OK succeeds or Cancel closes it. On OK,
 * actionPerformed reads the fields through the getters and pushes schema and level to the
 * _RmiConnection from DaffodilDBBrowser.getSession. Only when both calls succeed does it store the
 * id and refresh the main frame's session display.
 */
package com.daldalix.daffodildbbrowser.components;

import com.daldalix.daffodildbbrowser.DaffodilDBBrowser;
import com.daldalix.daffodildbbrowser.MainFrame;
import com.daldalix.daffodildbbrowser.Utility;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.server.RmiConnectionServerSide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SessionPropertiesFrame extends JDialog implements ActionListener {
  JLabel lbl_sessionId,lbl_currentSchema, lbl_isolationLevel ;
  JTextField sessionId,currentSchema;
  JComboBox isolationLevel;
  JButton jbconnectOK, jbConnectCancel ;

  public SessionPropertiesFrame() {
    super(MainFrame.getMainFrame(), "ConnectServerFrame", true);
    // Null layout: every control is placed by its explicit bounds inside the 225x150 dialog.
    getContentPane().setLayout(null);

    lbl_sessionId = new JLabel("Session Id");
    lbl_sessionId.setBounds(5,5,80,20);
    getContentPane().add(lbl_sessionId);

    sessionId = new JTextField();
    sessionId.setBounds(100,5,130,20);
    getContentPane().add(sessionId);

    lbl_currentSchema = new JLabel("Current Schema");
    lbl_currentSchema.setBounds(5,30,80,20);
    getContentPane().add(lbl_currentSchema);

    currentSchema = new JTextField();
    currentSchema.setBounds(100,30,130,20);
    getContentPane().add(currentSchema);

    lbl_isolationLevel = new JLabel("Isolation Level");
    lbl_isolationLevel.setBounds(5,60,80,20);
    getContentPane().add(lbl_isolationLevel);

    // Item order here must match the switch in getIsolationLevel, which maps by index, not by
    // text.
    isolationLevel = new JComboBox();
    isolationLevel.addItem("TRANSACTION_READ_UNCOMMITTED");
    isolationLevel.addItem("TRANSACTION_READ_COMMITTED");
    isolationLevel.addItem("TRANSACTION_REPEATABLE_READ");
    isolationLevel.addItem("TRANSACTION_SERIALIZABLE");
    isolationLevel.addItem("SESSION_SERIALIZABLE");
    isolationLevel.setSelectedIndex(0);
    isolationLevel.setBounds(100,60,130,20);
    getContentPane().add(isolationLevel);

    jbconnectOK = new JButton("OK");
    jbconnectOK.setBounds(30,90,65,20);
    getContentPane().add(jbconnectOK);
    jbconnectOK.addActionListener(this);

    jbConnectCancel = new JButton("Cancel");
    jbConnectCancel.setBounds(120,90,75,20);
    getContentPane().add(jbConnectCancel);
    jbConnectCancel.addActionListener(this);

    setSize(225,150);
    setResizable(false);
    show();
  }

  public String getSessionId(){
    return sessionId.getText();
  }
  public String getCurrentSchema(){
    return currentSchema.getText();
  }
  /**
   * Maps the selected index to a JDBC Connection constant, or to the server's SESSION_SERIALIZABLE
   * for the fifth entry; for example index 1 yields Connection.TRANSACTION_READ_COMMITTED.
   */
  public int getIsolationLevel(){
    int selectedIndex = isolationLevel.getSelectedIndex();
    switch (selectedIndex){
      case 0 : return Connection.TRANSACTION_READ_UNCOMMITTED;
      case 1 : return Connection.TRANSACTION_READ_COMMITTED;
      case 2 : return Connection.TRANSACTION_REPEATABLE_READ;
      case 3 : return Connection.TRANSACTION_SERIALIZABLE;
      case 4 : return RmiConnectionServerSide.SESSION_SERIALIZABLE;
    }
    // Any other index, such as -1 when nothing is selected, shows a message and then throws.
    Utility.showMessage(MainFrame.getMainFrame(),"Unexpected Error! Please restart the application. If you continue to face the same problem," +
                        " please contact us.");
    throw new RuntimeException("Check this case getIsolationLevel Called with "+selectedIndex+" in SessionPropertiesFrame");
  }

  public void actionPerformed(ActionEvent e) {
    // Action commands default to the button labels, so these string tests depend on the texts "OK"
    // and "Cancel".
    if(e.getActionCommand().equals("OK")){
      // applies the typed schema (a blank field keeps the current one) and the chosen level to
      // the browser's session; the session id names the session in the status line
      try {
        _RmiConnection session = DaffodilDBBrowser.getSession();
        if (getCurrentSchema().trim().length() > 0)
          session.setCurrentCatalog(getCurrentSchema().trim());
        session.setTransactionIsolation(getIsolationLevel());
      }
      catch (Exception ex) {
        // On failure the dialog stays open and the session id is left unchanged; a failure in
        // setTransactionIsolation still leaves any schema already set by setCurrentCatalog in
        // place.
        Utility.showMessage(this, ex, "Error Message", JOptionPane.ERROR_MESSAGE);
        return;
      }
      DaffodilDBBrowser.setSessionId(getSessionId());
      ((MainFrame) MainFrame.getMainFrame()).showSession();
      dispose();
    }
    if(e.getActionCommand().equals("Cancel")){
      dispose();
    }
  }

  public static void main(String args[]) {
    SessionPropertiesFrame frame = new SessionPropertiesFrame();
  }
}
