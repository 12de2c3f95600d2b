// Stand-in for the phone's DoJa runtime: a plain replacement with only the members the game calls.
// It is silent: the phone's sound chip and its MLD format are not rebuilt.
package com.nttdocomo.ui;

public class AudioPresenter {
	MediaSound sound;

	public static AudioPresenter getAudioPresenter(int id) {
		return new AudioPresenter();
	}

	public void setSound(MediaSound sound) {
		this.sound = sound;
	}

	public void setAttribute(int attribute, int value) {
	}

	public void play() {
	}
}
