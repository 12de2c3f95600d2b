// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

public interface MediaImage extends MediaResource {
	Image getImage();
}
