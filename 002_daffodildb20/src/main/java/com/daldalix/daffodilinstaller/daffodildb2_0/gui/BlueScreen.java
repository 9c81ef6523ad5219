/*
 * Fills a frame the size of the whole screen with horizontal colour bands forming a vertical
 * gradient, then prints the application name and version in the top-left corner. Pressing Escape
 * disposes the frame. paint brightens red and green in equal steps from a dark blue, while
 * paintOLD scales a darkened copy of the content pane's background up geometrically.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class BlueScreen extends JFrame {
	/**
	 * Frame handed in by setFrame; the shown code only stores it.
	 */
	JFrame containingFrame_;
	public BlueScreen() {
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
					Globals.printDebug("Blue screen killed");
				}
			}
		});
		getContentPane().setBackground(Color.blue);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(0, 0, screen.width, screen.height);
	}

	public void paint(Graphics g) {
		int rapport = 10;
		// Band height is one 120th of the frame height, so about 120 bands fill the frame; a
		// 1200-pixel-tall frame gets 10-pixel bands.
		int taille = getSize().height / 120;
		Color curbg = new Color(104 / rapport, 47/rapport,
				200);
		int y = 0;
		int n = getSize().height / taille;

		int maxc = curbg.getRed();
		if (curbg.getGreen() > maxc) {
			maxc = curbg.getGreen();
		}
		if (curbg.getBlue() > maxc) {
			maxc = curbg.getBlue();
		}

		double coef = Math.pow(255. / maxc, 1. / (n + 1.));

		double r = curbg.getRed();
		double gg = curbg.getGreen();
		double b = curbg.getBlue();
		// Each band is painted in the current colour, then red and green grow by 1.25 while blue
		// stays at 200. With 120 bands the last one is (158, 152, 200), since 10 + 119 × 1.25 =
		// 158.75 and 4 + 119 × 1.25 = 152.75, and the int casts truncate them.
		while (y < getSize().height) {
			g.setColor(curbg);
			g.fillRect(0, y, getSize().width, taille);
			y += taille;

			// brighten red and green step by step until they near their maximum
			if (r < 253.75 &&
					gg < 253.75
					) {
				r = r + 1.25;
				gg = gg + 1.25;
			}
			curbg = new Color( (int) r, (int) gg, (int) b);
		}

		Font f = new Font("Courier", Font.PLAIN, 26);
		g.setColor(Color.white);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();

		g.drawString(Globals.APP_NAME + " " + Globals.APP_VERSION, 10,
					 fm.getHeight() + 10);
		g.setFont(f.deriveFont(22));

	}

	public void paintOLD(Graphics g) {
		Color bg = getContentPane().getBackground();
		int rapport = 10;
		int taille = 5;
		Color curbg = new Color(bg.getRed() / rapport, bg.getGreen() / rapport,
				bg.getBlue() / rapport);
		int y = 0;
		int n = getSize().height / taille;

		int maxc = curbg.getRed();
		if (curbg.getGreen() > maxc) {
			maxc = curbg.getGreen();
		}
		if (curbg.getBlue() > maxc) {
			maxc = curbg.getBlue();
		}

		// The factor makes the largest component reach 255 after n + 1 multiplications. With the
		// blue background set in the constructor, the start colour is (0, 0, 25), so blue climbs
		// geometrically toward 255 down the frame.
		double coef = Math.pow(255. / maxc, 1. / (n + 1.));

		double r = curbg.getRed();
		double gg = curbg.getGreen();
		double b = curbg.getBlue();

		while (y < getSize().height) {
			g.setColor(curbg);
			g.fillRect(0, y, getSize().width, taille);
			y += taille;

			r *= coef;
			gg *= coef;
			b *= coef;
			curbg = new Color( (int) r, (int) gg, (int) b);
		}

		Font f = new Font("Courier", Font.BOLD | Font.ITALIC, 28);
		g.setColor(Color.white);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(Globals.APP_NAME + " " + Globals.APP_VERSION, 10,
					 fm.getHeight() + 10);
		g.setFont(f.deriveFont(22));

	}

	public void setFrame(JFrame containingFrame){
		containingFrame_ = containingFrame;
	}
}
