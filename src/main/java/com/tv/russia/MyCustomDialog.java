/*
 * Dialog that loads a banner ad as soon as it is constructed and dismisses itself when the close
 * image is tapped. The context passed in must be an Activity because the AdView constructor
 * receives it cast to one.
 */
package com.tv.russia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MyCustomDialog  extends Dialog {
	ImageView close;
	
	public MyCustomDialog(Context context) {
		super(context);
		setTitle(context.getString(R.string.reklam));
		setContentView(R.layout.mydialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();


		lp.dimAmount=0.7f;
		close =(ImageView) findViewById(R.id.closeAd);
		close.setOnClickListener(closeAdListener);
		LinearLayout adLayout=(LinearLayout)findViewById(R.id.adLayout);
		// Throws ClassCastException if the dialog is created with a non-Activity context.
		AdView adView = new AdView((Activity) context, AdSize.BANNER, Utility.ADMOB_ID);
		adLayout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

	}
	
	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor attaches it to the close image.
	 */
	View.OnClickListener closeAdListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			MyCustomDialog.this.dismiss();
			
		}
	} ;
}
