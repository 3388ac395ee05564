/*
 * Renders each Kanal into a grid cell. The cell shows the logo drawable named by logodrawable, or
 * the channel name when that field is empty, plus a marker for flash channels.
 */
package com.tv.russia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class KanalAdapter extends ArrayAdapter<Kanal> {

	Context context;
	LayoutInflater inflater;
	int layoutResourceId;
	List<Kanal> kanallist;

	public KanalAdapter(Context context, int layoutResourceId, List<Kanal> objects) {
		super(context, layoutResourceId, objects);
		kanallist = objects;
		this.layoutResourceId = layoutResourceId;
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A fresh view is inflated on every call and convertView is ignored, so no state from a
		// recycled cell can carry over.
		View v = inflater.inflate(layoutResourceId, parent, false);

		Kanal k = kanallist.get(position);
		ImageView kanalLogo =(ImageView) v.findViewById(R.id.kanal_logo);
		ImageView flashOrHd =(ImageView) v.findViewById(R.id.kanal_flashorhd);
		TextView kanalName = (TextView) v.findViewById(R.id.kanal_name);

		if(!Utility.isNull(k.logodrawable)){
			// The drawable is looked up by name at runtime; getIdentifier returns 0 when no such
			// drawable exists.
			int imageResource = context.getResources().getIdentifier("drawable/"+k.logodrawable, null, context.getPackageName());
			kanalLogo.setImageResource(imageResource);
		} else  {
			kanalName.setText(k.name);
			kanalName.setVisibility(View.VISIBLE);
		}
		// The flash marker is shown only when isFlash is exactly 1; otherwise it keeps the
		// visibility set in the layout.
		if(k.isFlash ==1){
			flashOrHd.setVisibility(View.VISIBLE);
		}



		return v;
	}


}
