/*
 * Shows a modal dialog holding a calendar popup. When the calendar fires an action, the picked
 * date is written into a text field as day / month / year and the dialog closes. The target field
 * is set only by the one-argument constructor, after jbInit has already wired the listener.
 */
package com.daldalix.daffodildbbrowser.backup;

import com.daldalix.daffodildbbrowser.Utility;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *
 * <p>Description: Pick a date for any file by using this Date Picker.</p>
 */

public class ChooseDate extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  DCalendar cal = new DCalendar();
  Border border1;
  TitledBorder titledBorder1;
  JTextField jtextFileDate;

  public ChooseDate(Frame frame,String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      Utility.showMessage(this,ex,"Error Message",JOptionPane.ERROR_MESSAGE);
    }
  }

  public ChooseDate(JTextField fileNameField) {
    this(null, "Select Date", true);
    jtextFileDate = fileNameField;
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder();
    titledBorder1 = new TitledBorder(border1, "Source");
    panel1.setLayout(borderLayout1);
    // The calendar's action event is the only trigger that fills the text field and closes the
    // dialog.
    cal.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cal_mouseClicked(e);
      }
    });

    getContentPane().add(panel1);
    DPopup pop = cal.createPopup();
    panel1.add(pop);
    pop.show();
  }

  @SuppressWarnings("deprecation")
  void cal_mouseClicked(ActionEvent e) {
      // getMonth is zero-based and getYear counts from 1900, so 5 March 2024 becomes "5 / 3 /
      // 2024".
      jtextFileDate.setText(cal.getDate().getDate() + " / " + (cal.getDate().getMonth() + 1) + " / " + (cal.getDate().getYear() + 1900));
    hide();
    dispose();
  }
}
