package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * The date of a date picker. createPopup gives the month view showing it; picking a day there
 * sets the date and fires an ActionEvent to every listener.
 */
public class DCalendar {
  private Calendar calendar = Calendar.getInstance();
  private Vector listeners = new Vector();

  public void addActionListener(ActionListener listener) {
    listeners.addElement(listener);
  }

  public DPopup createPopup() {
    return new DPopup(this);
  }

  public Date getDate() {
    return calendar.getTime();
  }

  /**
   * Called by the month view when a day is picked.
   */
  void setDate(Date date) {
    calendar.setTime(date);
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DatePicked");
    for (int i = 0; i < listeners.size(); i++)
      ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
  }
}
