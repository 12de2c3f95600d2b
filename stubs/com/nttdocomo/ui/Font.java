// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

/**
 * The game asks for 0x70110100, its text, and 0x70110400, a smaller heading; rows are 21 pixels
 * apart. The text font is fixed pitch like the phone's 16-dot font, since the game lines its
 * columns up with spaces: IPAGothic at 16 px draws half-width glyphs 8 px and full-width ones 16 px.
 */
public class Font {
	static final Font TEXT = new Font("IPAGothic", 16), HEADING = new Font(java.awt.Font.SANS_SERIF, 12);

	java.awt.Font font;

	Font(String name, int size) {
		font = new java.awt.Font(name, java.awt.Font.PLAIN, size);
	}

	public static Font getFont(int type) {
		return type == 0x70110400 ? HEADING : TEXT;
	}
}
