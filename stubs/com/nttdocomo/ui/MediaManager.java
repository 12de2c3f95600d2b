// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * "resource:///NAME" names the resource NAME in the application's jar.
 */
public class MediaManager {
	public static MediaImage getImage(String location) {
		return new MediaImage() {
			Image image;

			public void use() throws IOException {
				try (InputStream in = open(location)) {
					BufferedImage read = ImageIO.read(in);
					if (read == null) {
						throw new IOException("not an image: " + location);
					}
					image = new Image(read);
				}
			}

			public Image getImage() {
				return image;
			}
		};
	}

	public static MediaSound getSound(String location) {
		return new MediaSound() {
			public void use() throws IOException {
				open(location).close();
			}
		};
	}

	static InputStream open(String location) throws IOException {
		InputStream in = MediaManager.class.getResourceAsStream("/" + location.substring("resource:///".length()));
		if (in == null) {
			throw new IOException("no resource: " + location);
		}
		return in;
	}
}
