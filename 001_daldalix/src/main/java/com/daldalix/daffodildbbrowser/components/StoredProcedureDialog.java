/*
 * Builds a modal dialog for a stored procedure with one General tab and a row of Ok, Cancel and
 * Help buttons. Its owner is a fresh JFrame, not the main frame, and the constructor calls show(),
 * so construction blocks until the dialog closes. Only Cancel has a listener, which disposes the
 * dialog.
 */
package com.daldalix.daffodildbbrowser.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class StoredProcedureDialog extends JDialog {
    JButton button[] = new JButton[3];
    JTabbedPane tabbedPane;
    public StoredProcedureDialog() {
        super(new JFrame(),"StoredProcedure",true);
        // The windowClosing handler is empty, so closing from the title bar falls back to
        // JDialog's default close operation.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event){
            }
        });
        tabbedPane = getTabbedPane();
        // The content pane's default BorderLayout puts the tabs in the centre and the button row
        // at the bottom.
        getContentPane().add("Center",tabbedPane);
        JPanel panel = new JPanel();
        panel.add(button[0] = new JButton("Ok"));
        panel.add(button[1] = new JButton("Cancel"));
        panel.add(button[2] = new JButton("Help"));
        getContentPane().add("South",panel);
        button[1].addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                dispose();
            }
        });
        setSize(400,450);
        show();
    }

    /**
     * Creates a new tab pane on every call. The General panel uses a null layout, so the name row,
     * owner and date labels, text area and buttons sit at fixed bounds, with separators at y 50
     * and 120 splitting the sections.
     */
    public JTabbedPane getTabbedPane(){
        JLabel[] label = new JLabel[6];
        JButton[] jb = new JButton[5];
        JPanel generalPanel = new JPanel();
        JTabbedPane jtp = new JTabbedPane();
        jtp.addTab("General",generalPanel);
        generalPanel.setLayout(null);
        label[0] = new JLabel("Name",SwingConstants.LEFT);
        label[0].setBounds(10,10,80,20);
        generalPanel.add(label[0]);
        label[1] = new JLabel("<New Stored Procedure>");
        label[1].setBounds(80,10,200,20);
        generalPanel.add(label[1]);
        jb[0] = new JButton("Permission");
        jb[0].setBounds(250,10,120,20);
        generalPanel.add(jb[0]);
        JSeparator js = new JSeparator();
        js.setBounds(10,50,360,3);
        generalPanel.add(js);
        label[2] = new JLabel("Owner:");
        label[2].setBounds(10,65,80,20);
        generalPanel.add(label[2]);
        label[3] = new JLabel("Create Date");
        label[3].setBounds(10,95,80,20);
        generalPanel.add(label[3]);
        js = new JSeparator();
        js.setBounds(10,120,360,3);
        generalPanel.add(js);
        label[4] = new JLabel("Text");
        label[4].setBounds(10,135,80,20);
        generalPanel.add(label[4]);
        JTextArea ta = new JTextArea(10,10);
        JScrollPane jsp = new JScrollPane(ta);
        jsp.setBounds(10,165,300,100);
        generalPanel.add(jsp);

        jb[1] = new JButton("...");
        jb[1].setBounds(250,275,30,30);
        generalPanel.add(jb[1]);
        jb[2] = new JButton("Check Syntax");
        jb[2].setBounds(10,315,140,25);
        generalPanel.add(jb[2]);
        jb[3] = new JButton("Save As Template");
        jb[3].setBounds(180,315,180,25);
        generalPanel.add(jb[3]);

        return jtp;
    }


    public static void main(String args[]) {
        StoredProcedureDialog sp = new StoredProcedureDialog();
    }
}
