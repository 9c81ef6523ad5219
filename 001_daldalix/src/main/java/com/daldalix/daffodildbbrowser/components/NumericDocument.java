package com.daldalix.daffodildbbrowser.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a text field that takes digits only; a typed or pasted text holding anything else
 * is refused as a whole.
 */
public class NumericDocument extends PlainDocument {
  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    if (str == null)
      return;
    for (int i = 0; i < str.length(); i++)
      if (!Character.isDigit(str.charAt(i)))
        return;
    super.insertString(offset, str, attr);
  }
}
