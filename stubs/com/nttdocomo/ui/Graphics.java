// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws with Java2D into a frame buffer of the canvas's size; unlock(true) puts that frame on the
 * canvas's screen.
 */
public class Graphics {
	Canvas canvas;
	BufferedImage frame;
	protected Graphics2D g2d;

	protected Graphics(Canvas canvas) {
		this.canvas = canvas;
		frame = new BufferedImage(canvas.screen.getWidth(), canvas.screen.getHeight(), BufferedImage.TYPE_INT_RGB);
		g2d = frame.createGraphics();
	}

	public void lock() {
		// Every draw already goes to the frame buffer, so there is nothing to start.
	}

	public void unlock(boolean forced) {
		if (forced) {
			java.awt.Graphics s = canvas.screen.getGraphics();
			s.drawImage(frame, 0, 0, null);
			s.dispose();
			if (canvas.window != null) {
				canvas.window.repaint();
			}
		}
	}

	public static int getColorOfRGB(int r, int g, int b) {
		return getColorOfRGB(r, g, b, 255);
	}

	public static int getColorOfRGB(int r, int g, int b, int a) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	public void setColor(int color) {
		g2d.setColor(new Color(color, true));
	}

	public void setFont(Font font) {
		g2d.setFont(font.font);
	}

	public void fillRect(int x, int y, int w, int h) {
		g2d.fillRect(x, y, w, h);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g2d.drawLine(x1, y1, x2, y2);
	}

	/** y is the baseline. */
	public void drawString(String s, int x, int y) {
		g2d.drawString(s, x, y);
	}

	public void drawScaledImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
		g2d.drawImage(image.image, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, null);
	}
}
