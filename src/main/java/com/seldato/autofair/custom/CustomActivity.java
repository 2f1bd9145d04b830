package com.seldato.autofair.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.share.widget.ShareDialog;
import com.seldato.autofair.About;
import com.seldato.autofair.R;
import com.seldato.autofair.Settings;
import com.seldato.autofair.Terms;
import com.seldato.autofair.util.MenuListAdapter;
import com.seldato.autofair.util.Util;

/**
 * Base of the app's screens. setupMenu() wires the side menu of a layout that includes
 * R.layout.menu: the menu button shows and hides the list, and a row opens what its label names.
 */
public class CustomActivity extends Activity {

	protected void setupMenu() {
		final ListView menuList = (ListView) findViewById(R.id.menu_list);
		menuList.setAdapter(new MenuListAdapter(this));
		findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the banner.
				if (position == 0) {
					return;
				}
				menuList.setVisibility(View.GONE);
				switch ((String) parent.getItemAtPosition(position)) {
					case "Settings":
						startActivity(new Intent(CustomActivity.this, Settings.class));
						break;
					case "About":
						startActivity(new Intent(CustomActivity.this, About.class));
						break;
					case "Terms":
						startActivity(new Intent(CustomActivity.this, Terms.class));
						break;
					case "Share":
						Util.shareApp(CustomActivity.this, new ShareDialog(CustomActivity.this)).show();
						break;
				}
			}
		});
	}
}
