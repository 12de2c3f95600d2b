// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

/**
 * The game asks for 0x70110100, its text, and 0x70110400, a smaller heading; rows are 21 pixels
 * apart.
 */
public class Font {
	java.awt.Font font;

	Font(int size) {
		font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, size);
	}

	public static Font getFont(int type) {
		return new Font(type == 0x70110400 ? 12 : 18);
	}
}
