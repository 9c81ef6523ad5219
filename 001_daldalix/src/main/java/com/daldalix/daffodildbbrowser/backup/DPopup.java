/*
 * Shows one month of a DCalendar as a grid, rebuilding every label and button in fillDays whenever
 * the month changes. month is always kept on day 1 of the displayed month. Each day button holds
 * its own date and hands it to DCalendar.setDate, which notifies the calendar's listeners.
 */
package com.daldalix.daffodildbbrowser.backup;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Month view of a DCalendar: the month with its previous and next buttons above a grid of day
 * buttons. A month button steps once when pressed and keeps stepping, faster and faster through
 * DAcceleratorTimer, while it is held.
 */
public class DPopup extends JPanel {
  private DCalendar dCalendar;
  private Calendar month = Calendar.getInstance();
  private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
  private JPanel days = new JPanel(new GridLayout(7, 7));

  DPopup(DCalendar dCalendar) {
    super(new BorderLayout());
    this.dCalendar = dCalendar;
    month.setTime(dCalendar.getDate());
    // Pinning day 1 makes DAY_OF_WEEK give the weekday the month starts on, which fillDays needs.
    // It also stops month.add from clamping, as it would when stepping from the 31st.
    month.set(Calendar.DAY_OF_MONTH, 1);
    JPanel top = new JPanel(new BorderLayout());
    top.add(monthButton("<", -1), BorderLayout.WEST);
    top.add(monthLabel, BorderLayout.CENTER);
    top.add(monthButton(">", 1), BorderLayout.EAST);
    add(top, BorderLayout.NORTH);
    add(days, BorderLayout.CENTER);
    fillDays();
  }

  private JButton monthButton(String text, final int step) {
    final JButton button = new JButton(text);
    final DAcceleratorTimer timer = new DAcceleratorTimer(300, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stepMonth(step);
      }
    });
    timer.setInitialDelay(500);
    button.getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        ButtonModel model = button.getModel();
        // Dragging the pointer off the button disarms it, which counts as released and stops the
        // timer.
        boolean held = model.isPressed() && model.isArmed();
        // A fresh press steps at once. The timer then repeats the step after its 500 ms initial
        // delay while the button stays held.
        if (held && !timer.isRunning()) {
          stepMonth(step);
          timer.start();
        }
        else if (!held && timer.isRunning())
          timer.stop();
      }
    });
    return button;
  }

  void stepMonth(int step) {
    month.add(Calendar.MONTH, step);
    fillDays();
  }

  private void fillDays() {
    monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
    days.removeAll();
    String[] names = new DateFormatSymbols().getShortWeekdays();
    int first = month.getFirstDayOfWeek();
    for (int i = 0; i < 7; i++)
      days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
    // Empty cells come before day 1. For a month starting on Wednesday (4) with Sunday first (1),
    // (4-1+7)%7=3 blanks.
    int blanks = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
    for (int i = 0; i < blanks; i++)
      days.add(new JLabel());
    int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int day = 1; day <= last; day++) {
      // Each button gets its own copy of the date, since month changes later.
      final Calendar picked = (Calendar) month.clone();
      picked.set(Calendar.DAY_OF_MONTH, day);
      JButton button = new JButton("" + day);
      button.setMargin(new java.awt.Insets(1, 1, 1, 1));
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dCalendar.setDate(picked.getTime());
        }
      });
      days.add(button);
    }
    // Pads to 42 cells, six weeks under the header row, so the 7x7 grid keeps its size. At most 6
    // blanks plus 31 days is 37.
    for (int i = blanks + last; i < 42; i++)
      days.add(new JLabel());
    // Components were replaced after the panel was shown, so it must be laid out and painted
    // again.
    days.revalidate();
    days.repaint();
  }
}
