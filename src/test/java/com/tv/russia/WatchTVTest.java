/*
 * Starts the video player with an rtsp address and checks that its VideoView got that URI and was
 * started. It then calls the error listener directly and expects the error to be reported as
 * handled and shown as the error toast.
 */
package com.tv.russia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WatchTVTest {

	@Test
	public void playsUrlAndToldOfError() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WatchTV.class);
		i.putExtra("url", "rtsp://127.0.0.1/zvezda");
		WatchTV a = Robolectric.buildActivity(WatchTV.class, i).setup().get();
		ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.surface_view));
		assertEquals("rtsp://127.0.0.1/zvezda", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Passing a null MediaPlayer works because onError uses none of its arguments.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals(a.getString(R.string.alerterror), toast.getText().toString());
	}
}
