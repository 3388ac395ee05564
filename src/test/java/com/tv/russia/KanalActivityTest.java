/*
 * Runs the launcher activity under Robolectric against the local channel-list server from
 * stubs/kanalserver, checking the licence dialog, the channel grid, retry after a failed load and
 * which player a tap opens. Each test launches through the manifest's launch intent and then polls
 * until the grid has an adapter or the retry button shows. A test that never starts the server
 * therefore sees a failed load. A server a test does start is stopped after it, which frees the
 * port for the next test.
 */
package com.tv.russia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import kanalserver.KanalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KanalActivityTest {

	/**
	 * Stays null unless a test calls startServer, so stopServer only stops a server that was
	 * really started.
	 */
	HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	void startServer() throws Exception {
		// The folder path is relative and resolves against the JVM working directory, so the tests
		// must run from the project root to find the country JSON files.
		server = KanalServer.start(KanalServer.PORT, Paths.get("stubs/kanalserver"));
	}

	/** Starts the activity that the manifest names as launcher, and waits for its channel list. */
	static KanalActivity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tv.russia");
		// The cast to KanalActivity on the next line throws ClassCastException if the manifest
		// names any other launcher activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		KanalActivity a = (KanalActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		waitForLoad(a);
		return a;
	}

	static void waitForLoad(KanalActivity a) throws Exception {
		// The loop stops on a set adapter, a visible retry button, or a 15 s deadline; on timeout
		// it returns silently and the caller's assertions fail instead.
		long end = System.currentTimeMillis() + 15000;
		while (a.gv.getAdapter() == null && a.retryButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			// The sleep gives background loading real time, and idling the main looper runs
			// whatever was queued for the UI thread, such as setting the adapter.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static AlertDialog licence() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it is excluded here, and isShowing
			// drops dialogs already dismissed, because getShownDialogs keeps every dialog ever
			// shown.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void firstStartShowsLicenceThatAcceptRemembersAndRejectCloses() throws Exception {
		KanalActivity first = launch();
		AlertDialog dialog = licence();
		assertNotNull(dialog);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("licence"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rejecting finishes the activity; the second launch below shows the licence again, so a
		// rejection is not remembered.
		assertTrue(first.isFinishing());

		launch();
		licence().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(licence());
		// A third launch after accepting shows no licence, so acceptance persists across activity
		// instances within this test.
		launch();
		assertNull(licence());
	}

	@Test
	public void gridShowsServedChannels() throws Exception {
		startServer();
		KanalActivity a = launch();
		// The loading dialog was shown and had been dismissed by the time the grid was filled.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
		assertEquals(4, a.gv.getAdapter().getCount());
		// Positions 0, 2 and 3 are a channel with a logo, one without a logo, and a flash channel;
		// a null convertView makes the adapter inflate a fresh cell each time.
		View logo = a.gv.getAdapter().getView(0, null, a.gv);
		View noLogo = a.gv.getAdapter().getView(2, null, a.gv);
		View flash = a.gv.getAdapter().getView(3, null, a.gv);
		ImageView logoImage = (ImageView) logo.findViewById(R.id.kanal_logo);
		assertEquals(R.drawable.russia24, shadowOf(logoImage.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, logo.findViewById(R.id.kanal_name).getVisibility());
		assertEquals(View.GONE, logo.findViewById(R.id.kanal_flashorhd).getVisibility());
		TextView name = (TextView) noLogo.findViewById(R.id.kanal_name);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("Kanal Bez Logo", name.getText().toString());
		assertEquals(View.VISIBLE, flash.findViewById(R.id.kanal_flashorhd).getVisibility());
	}

	@Test
	public void failedLoadShowsRetryThatLoadsAgain() throws Exception {
		KanalActivity a = launch();
		assertNull(a.gv.getAdapter());
		assertEquals(View.VISIBLE, a.retryButton.getVisibility());
		startServer();
		a.retryButton.performClick();
		assertEquals(View.GONE, a.retryButton.getVisibility());
		waitForLoad(a);
		assertEquals(4, a.gv.getAdapter().getCount());
	}

	@Test
	public void tapOpensFlashOrVideoPlayer() throws Exception {
		startServer();
		KanalActivity a = launch();
		a.gv.performItemClick(null, 3, 3);
		Intent flash = shadowOf(a).getNextStartedActivity();
		assertEquals(WatchFlash.class.getName(), flash.getComponent().getClassName());
		// A non-null resolution proves the started activity is declared in the manifest.
		assertNotNull(a.getPackageManager().resolveActivity(flash, 0));
		assertTrue(flash.getStringExtra("flashtext").startsWith("<embed"));
		assertEquals("http://127.0.0.1:8765/player/", flash.getStringExtra("baseurl"));

		// Position 1 is a stream channel, so it opens the video player with its rtsp address.
		a.gv.performItemClick(null, 1, 1);
		Intent tv = shadowOf(a).getNextStartedActivity();
		assertEquals(WatchTV.class.getName(), tv.getComponent().getClassName());
		assertNotNull(a.getPackageManager().resolveActivity(tv, 0));
		assertEquals("rtsp://127.0.0.1/zvezda", tv.getStringExtra("url"));
	}
}
