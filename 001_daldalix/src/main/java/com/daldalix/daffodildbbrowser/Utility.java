package com.daldalix.daffodildbbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Messages of the browser's dialogs.
 */
public class Utility {

  public static void showMessage(Component parent, String message) {
    showMessage(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Shows a modal message; an exception given as the message shows its own message.
   */
  public static void showMessage(Component parent, Object message, String title, int messageType) {
    if (message instanceof Throwable) {
      Throwable t = (Throwable) message;
      message = t.getMessage() != null ? t.getMessage() : t.toString();
    }
    JOptionPane.showMessageDialog(parent, message, title, messageType);
  }
}
