// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

import java.io.IOException;

public interface MediaResource {
	/** Loads the resource; throws when it is missing or can't be read. */
	void use() throws IOException;
}
