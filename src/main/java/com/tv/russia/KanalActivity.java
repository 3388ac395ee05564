/*
 * Shows a grid of channels loaded from a web service. On first launch it also shows a licence
 * dialog built from a raw resource and stores the acceptance in private preferences. onCreate
 * builds the static serUrl before starting KanalLoader, because Utility.parseGetKanals reads that
 * URL on a background thread. The loaded list fills the grid through KanalAdapter, and a tap opens
 * WatchFlash or WatchTV depending on isFlash. A cancelled or empty load shows the retry button,
 * which starts a new loader.
 */
package com.tv.russia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Kanalların listeleneceği activity
 */
public class KanalActivity extends Activity implements AdapterView.OnItemClickListener {

	GridView gv;
	Button retryButton;
	String category;
	List<Kanal> kanallist;
	/**
	 * Static so Utility.parseGetKanals can read it without a reference to the activity; it must be
	 * assigned before any KanalLoader runs, which onCreate guarantees.
	 */
	public static String serUrl;
	private SharedPreferences mPreferences; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kanal);
		mPreferences = getSharedPreferences("sp",Context.MODE_PRIVATE );
	    // A missing value means the licence was never accepted; any stored value skips the dialog.
	    String accepted=mPreferences.getString("accepted", null);
		if(null ==accepted){
			InputStream inp = getResources().openRawResource(R.raw.rest);
			String k = "";
			try {
				// Lines are decoded as Latin5 and joined without separators; if reading fails, the
				// dialog shows whatever text was read before the error.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inp,"Latin5"));
				String line;
				while ((line = reader.readLine()) != null) {
					k += line;
				}
				inp.close();
			} catch (Exception e) {
				Log.e("Parse", "Error is: " + e);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle("End-user licence agreement");
			builder.setInverseBackgroundForced(true);
			builder.setMessage(Html.fromHtml(k));
			builder.setPositiveButton("Accept",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = mPreferences.edit();
							// Only acceptance is persisted; rejecting or cancelling stores
							// nothing, so the dialog appears again on the next launch.
							editor.putString("accepted", "ok");
							editor.commit();
							dialog.dismiss();

						}
					});

			builder.setNegativeButton("Reject",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});

			AlertDialog alert = builder.create();

			alert.show();
		}
		// The dialog does not block, so this setup and the first load run whether or not the
		// licence has been answered yet.
		retryButton = (Button)findViewById(R.id.retryButton);
		serUrl=getString(R.string.service)+"&"+getString(R.string.country);
		gv = (GridView) findViewById(R.id.gridView1);
		gv.setOnItemClickListener(this);
		new KanalLoader().execute();
	}
	
	/**
	 * A new loader is created each time because an AsyncTask instance can only be executed once.
	 */
	public void onRetry(View v){
		retryButton.setVisibility(View.GONE);
		new KanalLoader().execute();
	}
	
	public class KanalLoader extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(KanalActivity.this);
			progressDialog.setMessage(getString(R.string.kanallistesialiniyor));
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					// cancel(false) lets the background fetch finish, but a cancelled AsyncTask
					// skips onPostExecute, so the grid stays unchanged and only the retry button
					// appears.
					cancel(false);
					retryButton.setVisibility(View.VISIBLE);
				}}); 
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; parseGetKanals returns an empty list rather than null on
			// failure, which onPostExecute relies on.
			kanallist = Utility.parseGetKanals(category);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			progressDialog.dismiss();
			// An empty list covers both network or parse failure and a response with no channels.
			if(kanallist.isEmpty()){
				retryButton.setVisibility(View.VISIBLE);
			} else{
				gv.setAdapter(new KanalAdapter(getApplicationContext(), R.layout.kanal_item, kanallist));

			}

		}
	}



	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the adapter was built from, so the clicked cell maps
		// directly to its Kanal.
		Kanal k = kanallist.get(position);
		
		if(k.isFlash == 1){
			Intent i = new Intent(this, WatchFlash.class);
			i.putExtra("flashtext", k.content);
			i.putExtra("baseurl", k.baseurl);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		} else {
			Intent i = new Intent(this, WatchTV.class);
			i.putExtra("url", k.content);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		
	}


	}
