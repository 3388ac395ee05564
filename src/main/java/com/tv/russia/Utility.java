/*
 * Shared static helpers. parseGetKanals fetches KanalActivity.serUrl through executeHttpGet and
 * turns the JSON array into Kanal objects. The alert constants name drawables that toastAlert uses
 * for a custom toast. The remaining helpers handle string escapes, empty checks and time parsing.
 */
package com.tv.russia;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Statik değerler içeren sınıf
 */
public class Utility {

	public static final String ADMOB_ID			="YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Each value is a drawable name: toastAlert loads the drawable named type for the icon and
	 * "round_" plus type for the background.
	 */
	public static String ALERT_WARN = "alert_warn";
	public static String ALERT_ERROR = "alert_error";
	public static String ALERT_INFO = "alert_info";
	public static String ALERT_SUCCESS = "alert_success";

	/**
	 * Uses a 4000 ms connect timeout and a 5000 ms read timeout; the body is returned whatever the
	 * status code, and a response without an entity throws.
	 */
	public static String executeHttpGet(String url) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 4000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet();
		request.setURI(new URI(url));
		HttpResponse response =client.execute(request); 
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			return EntityUtils.toString(entity);
		} else {
			throw new Exception();
		}
	}

	/**
	 * Plain literal substring replacement applied in the order shown, mapping each escape-like
	 * sequence to one punctuation character.
	 */
	static String replacer(String blink) {
		return blink.replace("u00253A", ":")
				.replace("u00252F", "/")
				.replace("u00253F", "?")
				.replace("u00253D", "=")
				.replace("u002526", "&");
	}

	public static List<Kanal> parseGetKanals(String category) {
		List<Kanal> kanallist = new ArrayList<Kanal>();

		try {
			// The whole response must be a JSON array of objects, and each object needs all seven
			// keys with the right types, or the loop stops with an exception.
			JSONArray ja = new JSONArray(executeHttpGet(KanalActivity.serUrl));

			for(int i=0; i<ja.length(); i++){

				JSONObject jo = ja.getJSONObject(i);
				Kanal kanal = new Kanal();
				kanal.id = jo.getString("id");
				kanal.name = jo.getString("name");
				kanal.logodrawable = jo.getString("logodrawable");
				kanal.deaktif = jo.getInt("deaktif");
				kanal.content = jo.getString("content");
				kanal.isFlash = jo.getInt("isflash");
				kanal.baseurl = jo.getString("baseurl");
				kanallist.add(kanal);
			}

		} catch (Exception e) {
			// Objects parsed before a failure are kept: if the third object lacks "baseurl", the
			// returned list holds the first two; a failed fetch returns an empty list.
			e.printStackTrace();
		}

		return kanallist;


	}

	/**
	 * True for null or the empty string; whitespace-only strings count as non-empty.
	 */
	public static boolean isNull(String s){
		if(s == null || "".equals(s) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Parses "minutes:seconds" into seconds, for example "3:25" gives 3*60+25 = 205. Null, a
	 * missing colon such as "3", or non-numeric parts leave the fallback 5000, because i is
	 * assigned only after both parses succeed.
	 */
	public static int formatToInt(String totaltime){
		int i=5000;
		try{
		 String[] a =totaltime.split(":", 2);
		 i = Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
		} catch (Exception e){
			
		}
		return i;
	}
	
	public static void toastAlert(Activity activity, String type, String text){
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
		                               (ViewGroup) activity.findViewById(R.id.toast_layout_root));
		
		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(activity.getResources().getIdentifier("drawable/" + type, null, activity.getApplicationContext().getPackageName()));		
		
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(text);
		
		// The background drawable name is derived from the same type, so every type needs both
		// drawables to exist.
		layout.setBackgroundResource(activity.getResources().getIdentifier("drawable/round_" + type, null, activity.getApplicationContext().getPackageName()));
		
		
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
}
}
