/*
 * Plays a channel whose content is an HTML fragment. The fragment is wrapped in a minimal black
 * page and loaded into a WebView with JavaScript and plugins enabled, under the base URL from the
 * intent. While the content is shown, a screen-dim wake lock is held; onPause releases it and
 * onResume reacquires it. Eight seconds after start, a countdown opens the ad dialog, whose button
 * opens a market details page. When no content arrives, a toast is shown and the activity
 * finishes.
 */
package com.tv.russia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

public class WatchFlash extends Activity {


	WebView w;
	MyCounter myCounter;
	PowerManager.WakeLock wl;
	PowerManager pm;
	LinearLayout admoblayout;
	String htmlPost = "</body></html>";
	String htmlPre = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\"></head><body style=" +
	"'margin:0; pading:0; background-color: black;'>";
	/**
	 * Default base used when the intent carries none; loadDataWithBaseURL resolves relative
	 * references in the fragment against it.
	 */
	String baseUrl = "fake://fake/fake";
	
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videowebview);
		Bundle bundle = this.getIntent().getExtras();
		String flashtext ="";
		if(bundle !=null){
			flashtext= bundle.getString("flashtext");
		} 
		String base="";
		if(bundle !=null){
			base= bundle.getString("baseurl");
		}
		// A missing or empty baseurl extra keeps the default base.
		if(!Utility.isNull(base)){
			baseUrl = base;
		}  

		if(Utility.isNull(flashtext)){
			uyari(getString(R.string.kanalHata));
			finish();
		} else{   
			pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Watch TV");
			// Not reference counted, so a single release undoes any number of acquires, and
			// repeated resume/pause or back-press releases cannot get out of balance.
			wl.setReferenceCounted(false);
			wl.acquire();
			w =(WebView)findViewById(R.id.webview);
			w.getSettings().setJavaScriptEnabled(true);
			w.getSettings().setSupportZoom(true);
			w.getSettings().setAllowFileAccess(false);
			// Cached copies are used when available instead of going to the network.
			w.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			w.getSettings().setPluginsEnabled(true);
			// For example, the fragment "<embed/>" becomes htmlPre followed by
			// "<embed/></body></html>", giving a complete page with zero margins on black.
			String html = htmlPre + flashtext + htmlPost;


			w.loadDataWithBaseURL(baseUrl ,html, "text/html", "UTF-8",null);

			// Runs for 8000 ms; onTick is empty, so only onFinish, which fires once, has any
			// effect.
			myCounter = new MyCounter(8000, 1000);
			myCounter.start();
			Toast.makeText(getApplicationContext(), getString(R.string.alertloadingtime), Toast.LENGTH_LONG).show();

		}
	}

	public class MyCounter extends CountDownTimer {

		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			MyCustomDialog dialog = new MyCustomDialog(WatchFlash.this);
			// The button can be found before show because the dialog's constructor already set its
			// content view.
			ImageButton ib =(ImageButton) dialog.findViewById(R.id.adfree);
			dialog.show();
			ib.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tv.russia.adfree"));
					startActivity(myIntent);
				}});
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wl.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The counter exists only when content was present, hence the null check.
		if(myCounter != null){
			myCounter.cancel();
		}
	}

	@Override
	public void onBackPressed (){
		super.onBackPressed();   
		// The WebView is torn down so playback stops when leaving by back press, which is also how
		// the "back" menu item exits.
		w.removeAllViews();
		w.destroy();
		myCounter.cancel();
		wl.release();
		finish();

	}

	public void uyari(String uyari){
		Toast.makeText(getApplicationContext(), uyari, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.back));
		menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.fullscreen));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;

		// Ids 1 and 2 match the items added in onCreateOptionsMenu; the fullscreen item only shows
		// an info toast.
		switch (item.getItemId()) {
		case 1:
			onBackPressed();
			break;
		case 2:
			Utility.toastAlert(this, Utility.ALERT_INFO, getString(R.string.tamekran));
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}

		return returnVal;
	}

}
