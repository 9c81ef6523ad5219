/*
 * Provides a non-modal find-and-replace dialog over a JTextArea given through setTextArea, which
 * must be set before any button is pressed because the handlers use it unchecked. actionPerformed
 * routes each button to findMethod, replaceMethod or replaceAllMethod. Searches are plain
 * String.indexOf calls that lower-case text and pattern when Match case is off. The selection and
 * caret each call leaves behind decide where the next search starts, and the nested document
 * enables the three action buttons only while the find field holds non-blank text.
 */
package com.daldalix.daffodildbbrowser.components;

import com.daldalix.daffodildbbrowser.MainFrame;
import com.daldalix.daffodildbbrowser.Utility;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SearchAndReplaceDialog extends JDialog implements ActionListener {
	private JButton jB_find = new JButton();
	private JButton jB_Replace = new JButton();
	private JButton jB_replaceAll = new JButton();
	private JButton jB_cancel = new JButton();
	private JLabel jL_find = new JLabel();
	private JLabel jL_replace = new JLabel();
	private JTextField jTF_replace = new JTextField();
	private JTextField jTF_find = new JTextField();
	private JCheckBox jCB_matchCase = new JCheckBox();
	private JTextArea textArea;
	/**
	 * Set by the first successful find or replace and never cleared, so later misses report "No
	 * more matchings found" rather than "Not found any match".
	 */
	private boolean matchFound;

	public void setTextArea(JTextArea textArea) {
		this.textArea = textArea;
	}
  /**
   * Shows itself at once, so the text area is attached while the dialog is already visible; focus
   * is requested through invokeLater so it lands after the window is realized.
   */
  public SearchAndReplaceDialog() {
    super(MainFrame.getMainFrame());
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		((JComponent) (getContentPane())).
				  registerKeyboardAction(new ActionListener() {
					  public void actionPerformed(ActionEvent e) {
						  dispose();
					  }
				  },
				  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				  JComponent.
				  WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		setSize(420, 190);
		setResizable(false);
		show();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTF_find.requestFocus();
			}

		});
  }
	/**
	 * Null layout: each control is placed only by the absolute bounds set here, which must fit the
	 * 420x190 size set in the constructor.
	 */
	private void jbInit() throws Exception {
		jB_find.setBounds(new Rectangle(272, 32, 98, 23));
		jB_find.setText("Find Next");
		this.setTitle("Replace");
		this.getContentPane().setLayout(null);
		jB_Replace.setBounds(new Rectangle(272, 59, 98, 23));
		jB_Replace.setText("Replace");
		jB_replaceAll.setBounds(new Rectangle(272, 88, 98, 23));
		jB_replaceAll.setText("Replace All");
		jB_cancel.setBounds(new Rectangle(272, 116, 98, 23));
		jB_cancel.setText("Cancel");
		jL_find.setText("Find :");
		jL_find.setBounds(new Rectangle(10, 32, 88, 22));
		jL_replace.setText("Replace with :");
		jL_replace.setBounds(new Rectangle(10, 68, 88, 22));
		jTF_replace.setBounds(new Rectangle(99, 69, 156, 21));
		jTF_find.setBounds(new Rectangle(99, 32, 156, 21));
		// The document is swapped in before any text is typed, which is why the three buttons
		// disabled below come alive only with input.
		jTF_find.setDocument(new RegularExpressionDocumnet(this));
		jCB_matchCase.setText("Match case");
		jCB_matchCase.setBounds(new Rectangle(10, 112, 99, 24));
		jB_cancel.addActionListener(this);
		jB_find.addActionListener(this);
		jB_Replace.addActionListener(this);
		jB_replaceAll.addActionListener(this);

		jB_find.setEnabled(false);
		jB_Replace.setEnabled(false);
		jB_replaceAll.setEnabled(false);
		this.getContentPane().add(jL_find, null);
		this.getContentPane().add(jL_replace, null);
		this.getContentPane().add(jCB_matchCase, null);
		this.getContentPane().add(jB_cancel, null);
		this.getContentPane().add(jB_Replace, null);
		this.getContentPane().add(jB_find, null);
		this.getContentPane().add(jB_replaceAll, null);
		this.getContentPane().add(jTF_replace, null);
		this.getContentPane().add(jTF_find, null);
	}
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(jB_cancel))
			dispose();
		else if (e.getSource().equals(jB_find))
			findMethod();
		else if (e.getSource().equals(jB_Replace)) {
			// Searching from the selection start means that right after Find Next the selected
			// match itself is replaced; e.g. "one two" with "two" selected at 4 and "six" typed
			// gives "one six" with 4..7 selected.
			if (replaceMethod(textArea.getSelectionStart()) == -1) {
				Utility.showMessage(getParent(),
									matchFound ? "No more matchings found" :
									"Not found any match");
				textArea.grabFocus();
			}
		} else if (e.getSource().equals(jB_replaceAll)) {
			replaceAllMethod(textArea.getSelectionStart());
		}
	}
	/**
	 * Searches forward from the caret only, with no wrap to the top, so a match before the caret
	 * is reported as missing.
	 */
	private void findMethod() {
		boolean matchCase = jCB_matchCase.isSelected();
		int indexNumber;
		int cursorPoint = textArea.getCaretPosition();
		String searchFor = jTF_find.getText();
		if (searchFor == null || searchFor.trim().length() == 0) {
			Utility.showMessage(getParent(), "Nothing to find");
			jTF_find.grabFocus();
			return;
		}
		String originalText = textArea.getText();

		textArea.grabFocus();
		if (!matchCase) { // If case is insensitive then make the string lower case
				searchFor = searchFor.toLowerCase();
				originalText = originalText.toLowerCase();
		}
		indexNumber = originalText.indexOf(searchFor, cursorPoint);
		if (indexNumber != -1) {
			matchFound = true;
			// Setting the selection end also moves the caret there, so for "abc abc" from caret 0
			// the first Find Next selects 0..3 and the second 4..7.
			textArea.setSelectionStart(indexNumber);
			textArea.setSelectionEnd(indexNumber + searchFor.length());
			textArea.setSelectedTextColor(Color.red);
			textArea.setSelectionColor(Color.blue);
		} else {
			Utility.showMessage(getParent(),
								matchFound ? "No more matchings found" :
								"Not found any match");
			textArea.grabFocus();
		}
	}
	/**
	 * Repeats replaceMethod until it returns -1; e.g. text "aaa", find "a", replace "bb" from 0
	 * hits 0, 2 and 4 and ends as "bbbbbb" with the cursor at 6.
	 */
	private void replaceAllMethod(int cursorPoint) {
		while (cursorPoint != -1) {
			int indexNumber = replaceMethod(cursorPoint);
			// continue after the inserted text so it is not matched again
			cursorPoint = indexNumber == -1 ? -1 : indexNumber + jTF_replace.getText().length();
		}
		Utility.showMessage(getParent(), 
							matchFound ? "Done." :
							"Not found any match.");
		textArea.grabFocus();
	}
	/**
	 * Returns the replaced match's index, or -1 when nothing matches from cursorPoint on; the
	 * position comes from the possibly lower-cased copy but is applied to originalCaseText, so the
	 * rest keeps its case.
	 */
	private int replaceMethod(int cursorPoint) {
		String searchFor = jTF_find.getText();
		String originalText = textArea.getText();
		String originalCaseText = originalText;
		textArea.grabFocus();
		if (!jCB_matchCase.isSelected()) {
			searchFor = searchFor.toLowerCase();
			originalText = originalText.toLowerCase();
		}
		int indexNumber;
		String replaceWith;
		indexNumber = originalText.indexOf(searchFor, cursorPoint);
		if (indexNumber != -1) {
			matchFound = true;
			replaceWith = jTF_replace.getText();
			
			replaceString(indexNumber, indexNumber + searchFor.length(),
						  replaceWith, originalCaseText);
			textArea.setSelectionStart(indexNumber);
			textArea.setSelectionEnd(indexNumber + replaceWith.length());
			textArea.setSelectedTextColor(Color.red);
			textArea.setSelectionColor(Color.blue);
		}
		return indexNumber;
	}

	/**
	 * Each branch yields originalText with start..end replaced by replaceWith; e.g. "catalog",
	 * 0..3, "x" becomes "xatalog" after the replace and "xalog" after deleting 1..3.
	 */
	private void replaceString(int start, int end, String replaceWith,
							   String originalText) {
		StringBuffer sb = new StringBuffer(originalText);
		int replacementlength;
		int selectedTextLengrh;
		replacementlength = replaceWith.length();
		selectedTextLengrh = end - start;
		if (selectedTextLengrh > replacementlength) {
			sb = sb.replace(start, start + replacementlength, replaceWith).
						  delete(start + replacementlength, end);
		} else if (selectedTextLengrh == replacementlength) {
			sb = sb.replace(start, start + replacementlength, replaceWith);
		} else if (selectedTextLengrh < replacementlength) {
			// The first end-start characters overwrite the match and the rest is inserted at end,
			// so "cat" to "dog fish" writes "dog" then inserts " fish" at 3.
			sb = sb.replace(start, end, replaceWith.substring(0, selectedTextLengrh)).
						  insert(end, replaceWith.substring(selectedTextLengrh));
		}
		originalText = sb.toString();
		textArea.setText(originalText);
	}
	/**
	 * Re-evaluates the button state after every insert and remove; since the text is trimmed,
	 * spaces alone keep the buttons disabled.
	 */
	static class RegularExpressionDocumnet extends PlainDocument {
		private final SearchAndReplaceDialog dialog;

		RegularExpressionDocumnet(SearchAndReplaceDialog dialog) {
			super();
			this.dialog = dialog;
		}
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			super.insertString(offset, str, attr);
			boolean enable = dialog.jTF_find.getText().trim().length()>0;
			dialog.jB_find.setEnabled(enable);
			dialog.jB_Replace.setEnabled(enable);
			dialog.jB_replaceAll.setEnabled(enable);
		}
		public void remove(int offset, int length) throws BadLocationException {
			super.remove(offset, length);
			boolean enable = dialog.jTF_find.getText().trim().length()>0;
			dialog.jB_find.setEnabled(enable);
			dialog.jB_Replace.setEnabled(enable);
			dialog.jB_replaceAll.setEnabled(enable);
		}
	}
  public static void main(String[] args) {
  }
}
