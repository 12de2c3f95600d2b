// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.ui;

/** The class that the ADF names in AppClass; the phone creates it and calls start(). */
public abstract class IApplication {
	public abstract void start();
}
