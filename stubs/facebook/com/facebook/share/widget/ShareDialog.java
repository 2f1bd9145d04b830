/*
 * Stand-in for the Facebook SDK's ShareDialog: Facebook sharing is a sign-in platform that is not
 * rebuilt here. show() logs the content that it was given and opens nothing.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

public class ShareDialog {
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void show(Object content) {
		Log.i("ShareDialog", activity.getLocalClassName() + " shares " + content);
	}
}
