/*
 * Adapter for the side menu list: row 0 is a banner, and each later row shows a menu string and an
 * icon taken from two resource arrays. The count adds one row for the banner, so list position p
 * maps to array index p - 1 in getItem and getView.
 */
package com.seldato.autofair.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.autofair.R;
import com.seldato.autofair.custom.CustomActivity;

public class MenuListAdapter extends BaseAdapter {

	private String[] menus;
	private CustomActivity context;
	
	private TypedArray menuImages;
	
	public MenuListAdapter(CustomActivity context){
		this.context = context;
		this.menus = context.getResources().getStringArray(R.array.menu_list);
		this.menuImages = context.getResources().obtainTypedArray(
                R.array.slider_menu_items);
	}
	@Override
	public int getCount() {
		// One extra row for the banner; with 5 menu strings the list has 6 rows.
		return menus.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return menus[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Typeface openSansFont = Typeface.createFromAsset(context.getAssets(), "OpenSans_Light.ttf");
		// Position 0 gets the banner layout; in both branches the incoming convertView is replaced
		// by a fresh inflation rather than reused.
		if(position == 0)
			convertView = BannerView(vi);
			
		if(position > 0){
			convertView = vi.inflate(R.layout.menu_list_item, null);
			TextView txtView = (TextView) convertView.findViewById(R.id.menu_text);
			txtView.setText(menus[position - 1]);
			
			ImageView menuImage = (ImageView) convertView.findViewById(R.id.imgMenuItem);
			// The icon array must be ordered like menu_list; with no resource at an index,
			// getResourceId returns the -1 default.
			menuImage.setImageResource(menuImages.getResourceId(position - 1, -1));
			txtView.setTypeface(openSansFont);
		}
		return convertView;
		
	}
	
	private View BannerView(LayoutInflater vi){
		View view = vi.inflate(R.layout.left_banner, null);
		return view;
	}

	
}
