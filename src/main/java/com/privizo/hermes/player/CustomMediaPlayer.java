/*
 * A MediaPlayer whose getDuration returns a stored value instead of the native one while the type
 * is "full_movie" in any letter case, and the native value otherwise.
 */
package com.privizo.hermes.player;

import android.media.MediaPlayer;

public class CustomMediaPlayer extends MediaPlayer {

	private int mDuration = 0;
	private String clipType = "";

	@Override
	public int getDuration() {
		if (this.clipType.equalsIgnoreCase("full_movie")) {
			return mDuration;
		}

		return super.getDuration();
	}

	public void setType(String type) {
		this.clipType = type;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public void setNativeDuration() {
		this.mDuration = super.getDuration();
	}

}
