/*
 * Builds the installer step where the user picks which of four components to install: Embedded,
 * Server, Client and Documentation. A shared image sits on the left. On the right are a title, an
 * intro text, the four check boxes, a select-all button and a description area that a mouse
 * listener fills with the hovered box's text. An item listener mirrors each box into a boolean
 * field and, once setSetUp has supplied the Setup, enables Next only while Embedded, Server or
 * Client is ticked. setInstallationComponents loads the choices from Globals, and
 * getInstallationComponents writes them back.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.ComponentsStep;
import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;
import com.daldalix.daffodilinstaller.daffodildb2_0.Setup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ComponentsPanel extends Panel implements ComponentsStep {
	JCheckBox embeddedCheckBox;
	JCheckBox serverCheckBox;
	JCheckBox clientCheckBox;
	JCheckBox docsCheckBox;
	/**
	 * These flags start true to match the boxes, which are all created ticked; the item listener
	 * keeps them in step afterwards.
	 */
	boolean isEmbeddedSelected = true;
	boolean isServerSelected = true;
	boolean isClientSelected = true;
	boolean isDocumentaionSelected= true;
	JTextArea description;
	String embeddedMessgae;
	String serverMessage;
	String clientMessage;
	String docsMessage;
	String defaultMessage;
	/**
	 * Setup whose navigation buttons the item listener toggles; it is null until setSetUp is
	 * called, and while it is null the buttons are left alone.
	 */
	Setup setup_;

	public ComponentsPanel() {
		defaultMessage =
				"One$DB" + Globals.APP_VERSION + " provides following components.\n" +
				" 1. Embedded - Embedded component of One$DB " + Globals.APP_VERSION + "\n" +
				" 2. Server - Server component of One$DB " + Globals.APP_VERSION + "\n" +
				" 3. Client - Client component of One$DB " + Globals.APP_VERSION + "\n" +
				" 4. Documentation - complete documentation of One$DB " + Globals.APP_VERSION + ".";
		embeddedMessgae = "Embedded component of One$DB " + Globals.APP_VERSION + " provides jars necessary" +
						  " to embed it in Application";
		serverMessage =
				"Server component of One$DB " + Globals.APP_VERSION + " provides jars necessary to" +
				" use One$DB in client/server architecture.";
		clientMessage =
				"Client component provides necessary jars to connect clients to One$DB " + Globals.APP_VERSION +
				" server running on same/another machine.";
		docsMessage =
				"Documentation contains complete documentation set of One$DB " + Globals.APP_VERSION +  ". " +
				"Documentation is available in two format PDF and HTML.";

		// Lays children out left to right: the shared image panel first, then pnMain.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JPanel pnMain = new JPanel();
		pnMain.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
		pnMain.setLayout(new BoxLayout(pnMain, BoxLayout.Y_AXIS));

		// GUI ComponentsPanel
		JPanel pnHaut = new JPanel();
		pnHaut.setLayout(new BorderLayout());

		JLabel lbTitle = new JLabel(Globals.i18n("UI_Components"));
		lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, 20));
		lbTitle.setOpaque(true);
		lbTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
		lbTitle.setBackground(Globals.bgColor);
		lbTitle.setForeground(Color.white);

		JPanel outerPanel = new JPanel(new BorderLayout());
		JTextArea textArea = new JTextArea(Globals.i18n("UI_ComponentsMessage"));
		textArea.setEditable(false);
		textArea.setHighlighter(null);
		textArea.setBackground(pnMain.getBackground());
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setBorder(new EmptyBorder(new Insets(5, 0, 5, 0)));

		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(new EtchedBorder());
		BoxLayout boxL = new BoxLayout(optionsPanel, BoxLayout.Y_AXIS);
		optionsPanel.setLayout(boxL);
		embeddedCheckBox = new JCheckBox("Embedded", true);
		serverCheckBox = new JCheckBox("Server", true);
		clientCheckBox = new JCheckBox("Client", true);
		docsCheckBox = new JCheckBox("Documentation", true);

		optionsPanel.add(embeddedCheckBox);
		optionsPanel.add(serverCheckBox);
		optionsPanel.add(clientCheckBox);
		optionsPanel.add(docsCheckBox);

		JButton selectAll = new JButton(Globals.i18n("UI_ComponentsSelectAll"));
		JPanel temp = new JPanel();
		temp.setBorder(null);
		temp.setLayout(new FlowLayout(FlowLayout.RIGHT));
		temp.add(selectAll);
		selectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll_actionPerformed(e);
			}
		});
		outerPanel.add(textArea, "North");
		outerPanel.add(optionsPanel, "Center");
		outerPanel.add(temp, "South");

		// outerPanel goes under the title, and pnMain then stacks this whole block above the
		// description panel.
		pnHaut.add("South", outerPanel);
		pnHaut.add("North", lbTitle);

		JPanel pnBas = new JPanel();
		pnBas.setBorder(new EtchedBorder());
		pnBas.setLayout(new BorderLayout());
		description = new JTextArea(defaultMessage);
		// In the North slot of a BorderLayout the width is stretched to the panel, while the
		// preferred height keeps the area 140 pixels tall whichever message is shown.
		description.setPreferredSize(new Dimension(10, 140));
		description.setEditable(false);
		description.setHighlighter(null);
		description.setBackground(pnMain.getBackground().brighter());
		description.setWrapStyleWord(true);

		description.setLineWrap(true);

		pnBas.add(description, "North");

		pnMain.add(pnHaut);
		pnMain.add(pnBas);

		// One shared image component is used here. Swing lets a component have only one parent, so
		// adding it here takes it out of any container that held it before.
		JComponent pnImage = ImagePanel.IMAGE_PANEL;
		add(pnImage);

		add(pnMain);

		// One listener of each kind serves all four boxes. They tell the boxes apart by comparing
		// the event's component or item with the fields.
		MyMouseListener mouseListener = new MyMouseListener(this);
		MyItemListener itemListener = new MyItemListener();
		embeddedCheckBox.addMouseListener(mouseListener);
		serverCheckBox.addMouseListener(mouseListener);
		clientCheckBox.addMouseListener(mouseListener);
		docsCheckBox.addMouseListener(mouseListener);
		embeddedCheckBox.addItemListener(itemListener);
		serverCheckBox.addItemListener(itemListener);
		clientCheckBox.addItemListener(itemListener);
		docsCheckBox.addItemListener(itemListener);

	}

	/**
	 * Publishes the current choices by copying the four flags into Globals; it returns nothing and
	 * reads nothing back.
	 */
	public void getInstallationComponents() {
		Globals.isEmbeddedSelected = isEmbeddedSelected;
		Globals.isServerSelected = isServerSelected;
		Globals.isClientSelected = isClientSelected;
		Globals.isDocumentaionSelected = isDocumentaionSelected;
	}

	/**
	 * setSelected fires item events only for boxes whose state changes, so the item listener
	 * updates their flags and re-enables Next.
	 */
	private void selectAll_actionPerformed(ActionEvent e) {
		embeddedCheckBox.setSelected(true);
		serverCheckBox.setSelected(true);
		clientCheckBox.setSelected(true);
		docsCheckBox.setSelected(true);
	}

	/**
	 * Reads the choices from Globals into the flags, then ticks or clears the boxes. Any box whose
	 * state changes fires the item listener, which writes the same flag again and refreshes the
	 * Next button.
	 */
	public void setInstallationComponents() {
		isEmbeddedSelected = Globals.isEmbeddedSelected;
		isServerSelected = Globals.isServerSelected;
		isClientSelected = Globals.isClientSelected;
		isDocumentaionSelected = Globals.isDocumentaionSelected;
		embeddedCheckBox.setSelected(isEmbeddedSelected);
		serverCheckBox.setSelected(isServerSelected);
		clientCheckBox.setSelected(isClientSelected);
		docsCheckBox.setSelected(isDocumentaionSelected);
	}


	public void setSetUp(Setup setup) {
		setup_ = setup;
	}



	// component inner classes and methods.
	static class MyMouseListener extends MouseAdapter {
		private final ComponentsPanel panel;
		MyMouseListener(ComponentsPanel p) {
			panel = p;
		}

		/**
		 * Shows the description for whichever of the four boxes the pointer entered; any other
		 * component leaves the text unchanged.
		 */
		public void mouseEntered(MouseEvent e) {
			Component com = e.getComponent();
			if (com.equals(panel.embeddedCheckBox)) {
				panel.description.setText(panel.embeddedMessgae);
			} else if (com.equals(panel.serverCheckBox)) {
				panel.description.setText(panel.serverMessage);
			} else if (com.equals(panel.clientCheckBox)) {
				panel.description.setText(panel.clientMessage);
			} else if (com.equals(panel.docsCheckBox)) {
				panel.description.setText(panel.docsMessage);
			}
		}

		/**
		 * Leaving a box always restores the overview text, so a component description never stays
		 * after the pointer moves away.
		 */
		public void mouseExited(MouseEvent e) {
			panel.description.setText(panel.defaultMessage);
		}
	}


	class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Next is offered only while at least one of Embedded, Server or Client is ticked;
			// Documentation alone leaves just Back and Cancel. The check reads the boxes rather
			// than the flags, so it already sees the new state before the matching flag is updated
			// below.
			if (setup_ != null) {
				if ( (embeddedCheckBox.isSelected() == false) &&
					(serverCheckBox.isSelected() == false) &&
					(clientCheckBox.isSelected() == false)) {
					setup_.setActionEnabled(Setup.BACK | Setup.CANCEL);
				} else {
					setup_.setActionEnabled(Setup.NEXT | Setup.BACK | Setup.CANCEL);
				}
			}
			Object item = e.getItem();
			// The flag value comes from the event: true when the box was just ticked, false when
			// it was cleared.
			boolean code = e.getStateChange() == ItemEvent.SELECTED;
			if (item.equals(embeddedCheckBox)) {
				isEmbeddedSelected = code;
			} else if (item.equals(serverCheckBox))
				isServerSelected = code;
			else if (item.equals(clientCheckBox))
				isClientSelected = code;
			else if (item.equals(docsCheckBox))
				isDocumentaionSelected = code;
		}
	}

}
