/*
 * Adapter for the share chooser rows: each position shows the string and icon at the same index of
 * the share_type and share_type_images arrays, so the two arrays must be kept in the same order.
 */
package com.seldato.autofair.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.autofair.R;

public class ShareAppAdapter extends BaseAdapter {
	Activity context;
	private String[] shareTypes;
	private TypedArray shareTypeImages;
	
	public ShareAppAdapter(Activity context){
		this.context = context;
		this.shareTypes = context.getResources().getStringArray(R.array.share_type);
		this.shareTypeImages = context.getResources().obtainTypedArray(
                R.array.share_type_images);
	}
	@Override
	public int getCount() {
		return shareTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return shareTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their text, font and icon are rebound; inflating with
		// parent and false gives layout params without attaching the row.
		if(convertView == null){
			convertView = context.getLayoutInflater().inflate(R.layout.share_item, parent, false);
		}
		TextView shareText = (TextView) convertView.findViewById(R.id.lblShareType);
		shareText.setText(shareTypes[position]);
		// The font asset is loaded again for every bound row, unlike the cached one in Util.
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans_Light.ttf");
		shareText.setTypeface(myTypeface);
		
		ImageView shareImage = (ImageView) convertView.findViewById(R.id.imgShareType);
		shareImage.setImageResource(shareTypeImages.getResourceId(position, -1));
		return convertView;
	}

}
