/*
 * Builds a fixed-size window of four tabs for the table, relationship, index/key and
 * check-constraint settings of a database table, plus a Close/Help button row. The constructor
 * asks tab_1 to tab_4 for one panel each, adds them in that order, and then shows the frame. Each
 * tab method builds its controls locally with absolute pixel bounds and returns the panel, so no
 * control is kept in a field and no value is read back. Only window closing and the Close button
 * are handled, and both dispose the frame.
 */
package com.daldalix.daffodildbbrowser.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * A standalone JFrame; it becomes visible as a side effect of construction, so creating one is
 * enough to open the window.
 */
public class ConstraintFrame extends JFrame{
	/**
	 * Created with the field so the constructor can fill it; the tabs get indices 0 to 3 in the
	 * order they are added.
	 */
	JTabbedPane tabbedPane=new JTabbedPane();
	/**
	 * Holds the Close and Help buttons; it is assigned in the constructor after the tabs are
	 * built.
	 */
	JPanel panel_1;

	/**
	 * Runs every build step and ends with show(), so the caller gets a visible window and needs no
	 * further calls.
	 */
	public ConstraintFrame(){
		tabbedPane.addTab("Tables",tab_1());
		tabbedPane.addTab("Relatonships",tab_2());
		tabbedPane.addTab("Indexes/keys",tab_3());
		tabbedPane.addTab("Check Constraints",tab_4());
		// The content pane of a JFrame uses BorderLayout, so "Center" gives the tabs all space
		// left over after the "South" button row.
		getContentPane().add("Center",tabbedPane);
		// Closing the window disposes this frame.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				dispose();
			}
		});
		panel_1=new JPanel();
		JButton  close=new JButton("Close");
		JButton help=new JButton("Help");
		panel_1.add(close);
		panel_1.add(help);
		getContentPane().add("South",panel_1);
		// The Close button also disposes the frame, matching the window close; no field values
		// are read or kept.
		close.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				dispose();
			}
		});
		// The size is chosen to fit the hand-placed bounds: in tab_1 the inputs end at x = 180 +
		// 180 = 360, inside the 380-pixel width.
		setSize(380,500);
		// Fixing the size keeps the absolute-positioned tab contents from being clipped or left
		// floating when the frame changes size.
		setResizable(false);
		// Called last so the frame first appears with all components in place and at its final
		// size.
		show();
	}
	/**
	 * Builds the "Tables" tab as two columns: labels at x = 10 and inputs at x = 180, with rows 40
	 * pixels apart (y = 10, 50, ..., 290). Only the text area row is taller.
	 */
	public JPanel tab_1(){
		JPanel panel=new JPanel();
		// With a null layout nothing is sized automatically, so each component below needs
		// setBounds or it stays at zero size and is not seen.
		panel.setLayout(null);
		JLabel[] label=new JLabel[10];
		JComboBox[] comboBox=new JComboBox[8];
		label[0]=new JLabel("Selected Table:");
		label[0].setBounds(10,10,120,20);
		panel.add(label[0]);
		comboBox[0]=new JComboBox();
		comboBox[0].setBounds(180,10,180,20);
		panel.add(comboBox[0]);

		label[1]=new JLabel("Owner:");
		label[1].setBounds(10,50,120,20);
		panel.add(label[1]);
		comboBox[1]=new JComboBox();
		comboBox[1].setBounds(180,50,180,20);
		panel.add(comboBox[1]);

		label[2]=new JLabel("Table name:");
		label[2].setBounds(10,90,120,20);
		panel.add(label[2]);
		JTextField textField=new JTextField();
		textField.setBounds(180,90,180,20);
		panel.add(textField);

		label[3]=new JLabel("Table Identity Column:");
		label[3].setBounds(10,130,130,20);
		panel.add(label[3]);
		comboBox[2]=new JComboBox();
		comboBox[2].setBounds(180,130,180,20);
		panel.add(comboBox[2]);

		label[4]=new JLabel("Table RowGuid Column:");
		label[4].setBounds(10,170,140,20);
		panel.add(label[4]);
		comboBox[3]=new JComboBox();
		comboBox[3].setBounds(180,170,180,20);
		panel.add(comboBox[3]);

		label[5]=new JLabel("TableFilegroup:");
		label[5].setBounds(10,210,120,20);
		panel.add(label[5]);
		comboBox[4]=new JComboBox();
		comboBox[4].setBounds(180,210,180,20);
		panel.add(comboBox[4]);

		label[6]=new JLabel("Text Filegoup:");
		label[6].setBounds(10,250,120,20);
		panel.add(label[6]);
		comboBox[5]=new JComboBox();
		comboBox[5].setBounds(180,250,180,20);
		panel.add(comboBox[5]);

		label[7]=new JLabel("Description:");
		label[7].setBounds(10,290,120,20);
		panel.add(label[7]);
		JTextArea textArea=new JTextArea(10,10);
		// The scroll pane is what gets added and positioned; the 10x10 row/column hint of the text
		// area only sets its preferred size inside the pane.
		JScrollPane scrollpane=new JScrollPane(textArea);
		scrollpane.setBounds(180,290,180,70);
		panel.add(scrollpane);

		return panel;
	}
	/**
	 * Builds the "Relationships" tab: a name field and relationship picker, New/Delete buttons, a
	 * separator, the key-table fields, a grid, and the enforcement options.
	 */
	public JPanel tab_2(){
		JPanel panel=new JPanel();
		JLabel[] label=new JLabel[10];
		JComboBox[] comboBox=new JComboBox[8];
		panel.setLayout(null);
		label[0]=new JLabel("Table name:");
		label[0].setBounds(5,15,120,20);
		panel.add(label[0]);
		JTextField textField=new JTextField();
		textField.setBounds(150,15,150,20);
		// Read-only and left empty here; the table name is shown, not typed in.
		textField.setEditable(false);
		panel.add(textField);
		label[1]=new JLabel("Selected relationship:");
		label[1].setBounds(5,50,140,20);
		panel.add(label[1]);
		comboBox[0]=new JComboBox();
		comboBox[0].setBounds(150,50,150,20);
		panel.add(comboBox[0]);
		JButton newButton=new JButton("New");
		newButton.setBounds(180,85,60,20);
		panel.add(newButton);
		JButton deleteButton=new JButton("Delete");
		deleteButton.setBounds(260,85,75,20);
		panel.add(deleteButton);
		JSeparator separator=new JSeparator();
		separator.setBounds(5,115,330,3);
		panel.add(separator);
		label[2]=new JLabel("Relationship name:");
		label[2].setBounds(5,130,140,20);
		panel.add(label[2]);
		JTextField textField2=new JTextField();
		textField2.setBounds(150,130,150,20);
		panel.add(textField2);
		label[3]=new JLabel("Primary key table");
		label[3].setBounds(5,160,120,20);
		panel.add(label[3]);
		label[4]=new JLabel("Foreign key table");
		label[4].setBounds(150,160,120,20);
		panel.add(label[4]);
		JTextField textField3=new JTextField();
		textField3.setBounds(5,180,140,20);
		panel.add(textField3);
		JTextField textField4=new JTextField();
		textField4.setBounds(150,180,150,20);
		panel.add(textField4);
		// The DTable is placed in a JScrollPane, which lets a JTable show its column header in the
		// pane's header area above the 80-pixel-high view.
		JTable table=new DTable(10,2);
		JScrollPane scrollPane=new JScrollPane(table);
		scrollPane.setBounds(5,210,320,80);
		panel.add(scrollPane);
		JCheckBox[] checkBox=new JCheckBox[5];
		checkBox[0]=new JCheckBox("Check existing data on creation");
		checkBox[0].setBounds(5,300,300,20);
		panel.add(checkBox[0]);
		checkBox[1]=new JCheckBox("Enforce relationship for replication");
		checkBox[1].setBounds(5,320,300,20);
		panel.add(checkBox[1]);
		checkBox[2]=new JCheckBox("Enforce relationship for INSERTs and UPDATEs");
		checkBox[2].setBounds(5,340,300,20);
		panel.add(checkBox[2]);
		// Placed at x = 15 rather than 5 so the two cascade options appear nested under the
		// enforcement option above; no code links their states.
		checkBox[3]=new JCheckBox("Cascade Update Related Fields");
		checkBox[3].setBounds(15,360,300,20);
		panel.add(checkBox[3]);
		checkBox[4]=new JCheckBox("Cascade Delete Related records");
		checkBox[4].setBounds(15,380,300,20);
		panel.add(checkBox[4]);
		return panel;
	}
	/**
	 * Builds the "Indexes/keys" tab. The lower part is a framed area drawn with separators around
	 * the UNIQUE, constraint/index, fill-factor and duplicate-key options, followed by the
	 * clustered and statistics options.
	 */
	public JPanel tab_3(){
		JPanel panel=new JPanel();
		panel.setLayout(null);
		JLabel[] label=new JLabel[10];
		JComboBox[] comboBox=new JComboBox[3];
		JSeparator[] separator=new JSeparator[6];
		label[0]=new JLabel("Table name:");
		label[0].setBounds(5,15,120,20);
		panel.add(label[0]);
		JTextField textField=new JTextField();
		textField.setBounds(125,15,200,20);
		textField.setEditable(false);
		panel.add(textField);
		label[1]=new JLabel("Selected index:");
		label[1].setBounds(5,50,140,20);
		panel.add(label[1]);
		comboBox[0]=new JComboBox();
		comboBox[0].setBounds(125,50,200,20);
		panel.add(comboBox[0]);
		label[2]=new JLabel("Type:");
		label[2].setBounds(5,85,60,20);
		panel.add(label[2]);
		// A button with an empty label, 40 pixels wide, placed beside the "Type:" label.
		JButton button1=new JButton("");
		button1.setBounds(125,85,40,20);
		panel.add(button1);
		JButton newButton=new JButton("New");
		newButton.setBounds(175,85,60,20);
		panel.add(newButton);
		JButton deleteButton=new JButton("Delete");
		deleteButton.setBounds(250,85,75,20);
		panel.add(deleteButton);
		separator[0]=new JSeparator();
		separator[0].setBounds(5,115,330,3);
		panel.add(separator[0]);
		label[3]=new JLabel("Index name:");
		label[3].setBounds(5,125,140,20);
		panel.add(label[3]);
		JTextField textField2=new JTextField();
		textField2.setBounds(125,125,200,20);
		panel.add(textField2);

		JTable table=new DTable(10,2);
		JScrollPane scrollPane=new JScrollPane(table);
		scrollPane.setBounds(125,150,200,75);
		panel.add(scrollPane);
		label[4]=new JLabel("Index Filegroup");
		label[4].setBounds(5,230,120,20);
		panel.add(label[4]);
		comboBox[1]=new JComboBox();
		comboBox[1].setBounds(125,230,200,20);
		panel.add(comboBox[1]);
		// A short horizontal piece from x = 5 to 30 at y = 260, ending where the "Create UNIQUE"
		// check box starts, so the check box reads like a title on the frame's top edge.
		separator[1]=new JSeparator();
		separator[1].setBounds(5,260,25,3);
		panel.add(separator[1]);
		JCheckBox checkBox_1=new JCheckBox("Create UNIQUE");
		checkBox_1.setBounds(30,250,110,20);
		panel.add(checkBox_1);

		separator[2]=new JSeparator();
		separator[2].setBounds(105,260,150,20);
		panel.add(separator[2]);
		label[5]=new JLabel("Fill factor");
		label[5].setBounds(280,250,60,20);
		panel.add(label[5]);
		// The constraint and index radio buttons sit inside the frame at x = 20, one below the
		// other at y = 280 and 310.
		JRadioButton constraintRadioButton=new JRadioButton("Constraint");
		constraintRadioButton.setBounds(20,280,80,20);
		panel.add(constraintRadioButton);
		JRadioButton indexRadioButton=new JRadioButton("index");
		indexRadioButton.setBounds(20,310,80,20);
		panel.add(indexRadioButton);
		// The group makes the two radio buttons mutually exclusive; neither is selected at first,
		// so no choice is implied until the user picks one.
		ButtonGroup ConstraintIndexGroup=new ButtonGroup();
		ConstraintIndexGroup.add(constraintRadioButton);
		ConstraintIndexGroup.add(indexRadioButton);
		JCheckBox[] checkBox=new JCheckBox[4];
		checkBox[0]=new JCheckBox("Ignore Duplicate Key ");
		checkBox[0].setBounds(110,310,140,20);
		panel.add(checkBox[0]);
		checkBox[1]=new JCheckBox("Pad Index");
		checkBox[1].setBounds(280,310,80,20);
		panel.add(checkBox[1]);

		// The fill-factor value is typed into a small 40x25 text area with an empty titled border,
		// and a "%" label is placed just to its right.
		JTextArea textArea=new JTextArea();
		textArea.setBorder(new TitledBorder(""));
		textArea.setBounds(280,280,40,25);
		panel.add(textArea);
		JLabel percentage=new JLabel("%");
		percentage.setBounds(330,285,10,10);
		panel.add(percentage);

		// Reusing slot 2 only replaces the array reference; the horizontal separator added earlier
		// stays on the panel.
		separator[2]=new JSeparator();
		separator[2].setOrientation(SwingConstants.VERTICAL);
		// Together with slot 3 at x = 255 and the bottom line at y = 335 (x = 5 to 255), these
		// vertical separators close the frame that begins at y = 260.
		separator[2].setBounds(5,260,50,75);
		panel.add(separator[2]);
		separator[3]=new JSeparator();
		separator[3].setOrientation(SwingConstants.VERTICAL);
		separator[3].setBounds(255,260,50,75);
		panel.add(separator[3]);

		separator[4]=new JSeparator();
		separator[4].setBounds(5,335,250,3);
		panel.add(separator[4]);
		checkBox[2]=new JCheckBox("Create as Clustered");
		checkBox[2].setBounds(30,350,140,20);
		panel.add(checkBox[2]);
		checkBox[3]=new JCheckBox("Do Not Automatically recompute statistics");
		checkBox[3].setBounds(30,370,280,20);
		panel.add(checkBox[3]);
		return panel;
	}
	/**
	 * Builds the "Check Constraints" tab: a read-only table name, a constraint picker with
	 * New/Delete, then the constraint's name, its expression and three enforcement options.
	 */
	public JPanel tab_4(){
		JPanel panel=new JPanel();
		panel.setLayout(null);
		JLabel[] label=new JLabel[5];
		label[0]=new JLabel("Table name:");
		label[0].setBounds(5,15,120,20);
		panel.add(label[0]);
		JTextField textField=new JTextField();
		textField.setBounds(125,15,200,20);
		textField.setEditable(false);
		panel.add(textField);
		label[1]=new JLabel("Selected Constraint:");
		label[1].setBounds(5,50,140,20);
		panel.add(label[1]);
		JComboBox comboBox=new JComboBox();
		comboBox.setBounds(125,50,200,20);
		panel.add(comboBox);
		JButton newButton=new JButton("New");
		// The New and Delete buttons use the same x positions as in the index tab (175 and 250),
		// so the button rows line up when switching between those two tabs.
		newButton.setBounds(175,85,60,20);
		panel.add(newButton);
		JButton deleteButton=new JButton("Delete");
		deleteButton.setBounds(250,85,75,20);
		panel.add(deleteButton);
		JSeparator[] separator=new JSeparator[2];
		separator[0]=new JSeparator();
		separator[0].setBounds(5,115,350,3);
		panel.add(separator[0]);
		label[3]=new JLabel("Constraint Name:");
		label[3].setBounds(5,125,140,20);
		panel.add(label[3]);
		JTextField textField2=new JTextField();
		textField2.setBounds(125,125,200,20);
		panel.add(textField2);
		label[4]=new JLabel("Constraint Expression:");
		label[4].setBounds(5,150,140,20);
		panel.add(label[4]);
		JTextArea textArea=new JTextArea(10,20);
		JScrollPane scrollpane=new JScrollPane(textArea);
		scrollpane.setBounds(10,170,315,100);
		// Installs a new vertical scroll bar; the pane's as-needed policy is unchanged, so the bar
		// appears only when the expression is taller than 100 pixels.
		scrollpane.setVerticalScrollBar(new JScrollBar(JScrollBar.VERTICAL));
		panel.add(scrollpane);
		JCheckBox[] checkBox=new JCheckBox[3];
		checkBox[0]=new JCheckBox("Check existing data on creation");
		checkBox[0].setBounds(15,280,210,20);
		panel.add(checkBox[0]);
		checkBox[1]=new JCheckBox("Enforce constraint for replication");
		checkBox[1].setBounds(15,300,210,20);
		panel.add(checkBox[1]);
		checkBox[2]=new JCheckBox("Enforce constraint for INSERTs And UPDATEs");
		checkBox[2].setBounds(15,320,280,20);
		panel.add(checkBox[2]);

		return panel;
	}
	/**
	 * Performs no work; the window opens only when a ConstraintFrame is constructed.
	 */
	public static void main(String arg[]){

	}
}
