// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.awt.Component;
import java.awt.image.BufferedImage;

import com.nttdocomo.opt.ui.Graphics2;

/**
 * A 480 x 480 screen. Its Graphics draws into a frame buffer that unlock(true) copies here;
 * Display shows this image in a window and sets the key bits.
 */
public abstract class Canvas {
	BufferedImage screen = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
	Component window;
	volatile int keys;

	public Graphics getGraphics() {
		return new Graphics2(this);
	}

	/** Bit 1 << Display.KEY_x is set for each key held. */
	public int getKeypadState() {
		return keys;
	}

	public abstract void paint(Graphics g);
}
