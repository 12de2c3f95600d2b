// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the current canvas in a 480 x 480 window and feeds it the keys: the arrow keys, Enter for
 * select, F1 and F2 for the two soft keys.
 */
public class Display {
	public static final int KEY_UP = 0x11, KEY_RIGHT = 0x12, KEY_DOWN = 0x13, KEY_SELECT = 0x14, KEY_SOFT1 = 0x15, KEY_SOFT2 = 0x16;

	public static void setCurrent(Canvas canvas) {
		JPanel panel = new JPanel() {
			protected void paintComponent(java.awt.Graphics g) {
				g.drawImage(canvas.screen, 0, 0, null);
			}
		};
		panel.setPreferredSize(new Dimension(480, 480));
		panel.setFocusable(true);
		panel.setFocusTraversalKeysEnabled(false);
		panel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				canvas.keys |= bit(e.getKeyCode());
			}

			public void keyReleased(KeyEvent e) {
				canvas.keys &= ~bit(e.getKeyCode());
			}
		});
		canvas.window = panel;
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setResizable(false);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			panel.requestFocusInWindow();
		});
	}

	static int bit(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_UP:
			return 1 << KEY_UP;
		case KeyEvent.VK_RIGHT:
			return 1 << KEY_RIGHT;
		case KeyEvent.VK_DOWN:
			return 1 << KEY_DOWN;
		case KeyEvent.VK_ENTER:
			return 1 << KEY_SELECT;
		case KeyEvent.VK_F1:
			return 1 << KEY_SOFT1;
		case KeyEvent.VK_F2:
			return 1 << KEY_SOFT2;
		}
		return 0;
	}
}
