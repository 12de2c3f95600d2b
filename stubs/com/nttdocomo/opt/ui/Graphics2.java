// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
package com.nttdocomo.opt.ui;

import java.awt.AlphaComposite;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Graphics;

public class Graphics2 extends Graphics {
	public Graphics2(Canvas canvas) {
		super(canvas);
	}

	/**
	 * Mode 0 draws normally. The game also uses 1 (an additive flash) and 2 (a shadow); this
	 * plain stand-in draws both at alpha src / 255.
	 */
	public void setRenderMode(int mode, int src, int dst) {
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mode == 0 ? 1f : src / 255f));
	}
}
