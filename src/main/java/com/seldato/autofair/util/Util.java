/*
 * Static UI helpers: a lazily loaded shared light font applied across a view tree, and a share
 * chooser dialog. setViewTypeface recurses through child ViewGroups and calls
 * getRegularFontTypeface, which loads the asset once and then reuses it. shareApp lists the rows
 * from ShareAppAdapter and maps the clicked row index to an action: 0 sends an image and text to
 * one app package, 1 opens the SDK link share dialog, 2 starts an email chooser.
 */
package com.seldato.autofair.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.seldato.autofair.R;

public class Util {
	/**
	 * Kept for the life of the process once set; the Context passed on the first call is the one
	 * whose assets load it.
	 */
	private static Typeface regularFontTypeface;
	
	public static Typeface getRegularFontTypeface(Context ctx){
		if(regularFontTypeface == null){
			regularFontTypeface = Typeface.createFromAsset(ctx.getAssets(), "OpenSans_Light.ttf");
		}
		return regularFontTypeface;
	}
	
	/**
	 * Walks every descendant: TextView subclasses such as Button get the font, other ViewGroups
	 * are searched recursively, and other views are skipped.
	 */
	public static void setViewTypeface(ViewGroup v, Context ctx){
		for (int i = 0; i < v.getChildCount(); i++){
			View nextChild = v.getChildAt(i);
			if (nextChild instanceof TextView){
				TextView textView = (TextView) nextChild;
				textView.setTypeface(getRegularFontTypeface(ctx));
			}else if (nextChild instanceof ViewGroup){
				setViewTypeface((ViewGroup) nextChild, ctx);
			}
		}
	}
	
	/**
	 * Returns the dialog without showing it, so the caller must call show. The row indices must
	 * match the order of the share_type array that ShareAppAdapter renders.
	 */
	public static Dialog shareApp(final Activity context, final ShareDialog shareDialog){
			AlertDialog.Builder bld = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            bld.setTitle("Spread the word")
            	.setAdapter(new ShareAppAdapter(context), new DialogInterface.OnClickListener(){
            		@Override
            		public void onClick(DialogInterface dialog, int which){
            			if(which == 0){
	            			Log.i("SHARE APP", "WHATSAPP");
	            			
	            			// Points at the bundled drawable by its resource id; the receiving app
	            			// reads it through the read grant added below.
	            			Uri imageUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.auto_fair);
	            			Intent sendIntent = new Intent();
	            			sendIntent.setAction(Intent.ACTION_SEND);
	            			sendIntent.setType("image/jpeg");             
	            			sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_whatsapp_text));
	            			sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	            			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            			// Limiting the intent to one package means a missing app raises
	            			// ActivityNotFoundException, which is caught below and shown as a
	            			// toast.
	            			sendIntent.setPackage("com.whatsapp");
	            			try
	            			{
	            			    context.startActivity(sendIntent);
	            			}
	            			catch (ActivityNotFoundException e)
	            			{
	            			    Toast.makeText(context, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
	            			}
            			}
            			else if(which == 1){
            				Log.i("SHARE APP", "FACEBOOK");
            				
            				// If the SDK cannot show link content, clicking this row does nothing.
            				if(ShareDialog.canShow(ShareLinkContent.class)){
	            				ShareLinkContent linkContent = new ShareLinkContent.Builder()
	            				.setContentTitle("Auto Fair")
	            				.setImageUrl(Uri.parse("https://media.example/images/auto_fair.jpg"))
                                .setContentDescription(context.getResources().getString(R.string.share_facebook_desc))
                                .setContentUrl(Uri.parse("http://studio.example"))
	            				.build();
	            				shareDialog.show(linkContent);
	            			}
            			}
            			else if(which == 2){
            				Log.i("SHARE APP", "EMAIL");
            				Intent i = new Intent(Intent.ACTION_VIEW);
            				String shareBody = String.format(context.getResources().getString(R.string.share_app_email_body));
            				// The subject and body strings go into the mailto URI as they are; a
            				// chooser lets the user pick the mail app, and a missing handler only
            				// prints a stack trace.
            				i.setData(Uri.parse(String.format("mailto:?subject=%s&body=%s", context.getResources().getString(R.string.share_app_email_subject), shareBody)));
            				try {
            				    context.startActivity(Intent.createChooser(i, "Send mail..."));
            				} catch (android.content.ActivityNotFoundException ex) {
            					ex.printStackTrace();
            				}
            			}
            		}
            	}).setInverseBackgroundForced(true);
            	return bld.create();
	}
}
