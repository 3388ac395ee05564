/*
 * Opens the flash player with given "flashtext" and "baseurl" extras and checks the page loaded
 * into its WebView, the wake lock and ad timer tied to its life cycle, the ad dialog and its
 * options menu. Time on the main looper is advanced with idleFor, so the delayed ad dialog is
 * timed without real waiting.
 */
package com.tv.russia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WatchFlashTest {

	/**
	 * Returns an unstarted controller so each test chooses how far to drive the life cycle; the
	 * empty-content test stops after create().
	 */
	static ActivityController<WatchFlash> open(String flashtext, String baseurl) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WatchFlash.class);
		i.putExtra("flashtext", flashtext);
		i.putExtra("baseurl", baseurl);
		return Robolectric.buildActivity(WatchFlash.class, i);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void pageLoadsWithBaseUrlOrDefault() {
		WatchFlash a = open("<embed src=\"p.swf\">", "http://127.0.0.1/player/").setup().get();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(a.w).getLastLoadDataWithBaseURL();
		assertEquals("http://127.0.0.1/player/", page.baseUrl);
		// The loaded page is the flashtext wrapped between the activity's htmlPre and htmlPost.
		assertEquals(a.htmlPre + "<embed src=\"p.swf\">" + a.htmlPost, page.data);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(text(R.string.alertloadingtime), ShadowToast.getTextOfLatestToast());

		WatchFlash noBase = open("<embed>", "").setup().get();
		assertEquals("fake://fake/fake", shadowOf(noBase.w).getLastLoadDataWithBaseURL().baseUrl);
	}

	@Test
	public void emptyContentWarnsAndCloses() {
		// Only create() is run because the activity warns and finishes during onCreate when the
		// content is empty.
		WatchFlash a = open("", "").create().get();
		assertEquals(text(R.string.kanalHata), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void adDialogAfterEightSeconds() {
		WatchFlash a = open("<embed>", "").setup().get();
		// Seven seconds show no ad dialog and one more shows it, so the dialog appears at the
		// eight-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyCustomDialog));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MyCustomDialog dialog = (MyCustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text(R.string.reklam), shadowOf(dialog).getTitle().toString());
		assertTrue(((LinearLayout) dialog.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		dialog.findViewById(R.id.adfree).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.tv.russia.adfree"), market.getData());

		dialog.findViewById(R.id.closeAd).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leavingReleasesWakeLockAndStopsAdTimer() {
		ActivityController<WatchFlash> c = open("<embed>", "").setup();
		// Pause and stop release the wake lock, and restart and resume hold one again.
		c.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.restart().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		c.pause().stop().destroy();
		// Letting the full eight seconds pass after destroy shows no ad dialog, so leaving cancels
		// the pending timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyCustomDialog));
	}

	@Test
	public void menuBackLeavesAndFullScreenShowsCustomToast() {
		WatchFlash a = open("<embed>", "").setup().get();
		// The RoboMenu is filled by onCreateOptionsMenu: item 0 is back and item 1 is full screen.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals(text(R.string.back), menu.getItem(0).getTitle().toString());

		a.onOptionsItemSelected(menu.getItem(1));
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(text(R.string.tamekran), ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
		ImageView icon = (ImageView) toast.findViewById(R.id.toast_image);
		assertEquals(R.drawable.alert_info, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.round_alert_info, shadowOf(toast.getBackground()).getCreatedFromResId());

		// Back destroys the WebView and finishes the activity.
		a.onOptionsItemSelected(menu.getItem(0));
		assertTrue(shadowOf(a.w).wasDestroyCalled());
		assertTrue(a.isFinishing());
	}
}
