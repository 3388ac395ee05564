/*
 * Stand-in for the ad SDK's banner view (not the real SDK): an empty view that
 * the ad dialog can hold. It fetches and shows no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Does nothing here, while the SDK's AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
