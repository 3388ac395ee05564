/*
 * Plays the stream whose address comes in the intent's "url" extra in the layout's VideoView, and
 * turns any playback error into an error toast.
 */
package com.tv.russia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Video player for the channels that are not flash
 */
public class WatchTV extends Activity implements MediaPlayer.OnErrorListener {

	VideoView v;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoview);
		String url = getIntent().getStringExtra("url");
		v = (VideoView) findViewById(R.id.surface_view);
		v.setOnErrorListener(this);
		v.setVideoURI(Uri.parse(url));
		v.requestFocus();
		v.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Utility.toastAlert(this, Utility.ALERT_ERROR, getString(R.string.alerterror));
		// Returning true marks the error as handled, so VideoView shows no error dialog of its own
		// and does not go on to call a completion listener.
		return true;
	}
}
