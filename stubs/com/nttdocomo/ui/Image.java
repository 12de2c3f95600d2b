// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

public class Image {
	BufferedImage image;

	Image(BufferedImage image) {
		this.image = image;
	}
}
