package com.daldalix.daffodildbbrowser.backup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 *
 * <p>Title: Accelerator Timer</p>
 * <p>Description: It's a Timer which on running accelerates, its delay
 * getting shorter the longer it runs</p>
 */

public class DAcceleratorTimer extends Timer implements ActionListener{

  private long startTime;
  private Timer ticker;
  public int acceleration[] = new int[5];


  public DAcceleratorTimer(int param, ActionListener al ) {
    super(param, al);
    initiateTimer();
    // A zero-delay ticker re-checks the elapsed time on every event-queue pass.
    ticker = new Timer(0, this);
  }

  private void initiateTimer(){
    for (int i = 0 ;i<= 4; i++){
      // Fills delays of 200, 150, 100, 50 and 0 ms.
      acceleration[i] = 200 - ( i * 50 );
    }
  }

  // Record the startTime and start the ticker.
  public void start() {
    super.start();
    // Set before the ticker starts, so no tick reads a stale start time.
    startTime = System.currentTimeMillis();
    ticker.start();
  }

  public void stop(){
    super.stop();
    ticker.stop();
  }

  public void setDelay(int i){
    super.setDelay(i);
  }

  // Whenever the ticker times out, shorten the delay according to the elapsed seconds.
  public void actionPerformed(ActionEvent e) {
    // Seconds are truncated before subtracting, so a start at 1.9 s and a tick at 2.1 s counts as
    // 1.
    int second = (int) ((System.currentTimeMillis() / 1000) - (startTime / 1000));
    // During second 0 the constructor's delay stays in force.
    if ((second >= 1) && (second <= 2))
      super.setDelay(acceleration[0]);
    if ((second > 2) && (second <= 4))
      super.setDelay(acceleration[1]);
    if ((second > 4) && (second <= 6))
      super.setDelay(acceleration[2]);
    if ((second > 6) && (second <= 8))
      super.setDelay(acceleration[3]);
    if (second > 8)
      super.setDelay(acceleration[4]);
  }
}
