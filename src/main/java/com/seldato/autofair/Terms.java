/*
 * Shows the terms screen as a CustomActivity. It inflates the layout, lets the blurb scroll within
 * its own view, and gives the heading a script font loaded from the app's assets.
 */
package com.seldato.autofair;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.autofair.custom.CustomActivity;
import com.seldato.autofair.util.Util;

public class Terms extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.terms);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "RemachineScript.ttf");
        TextView label = (TextView)findViewById(R.id.terms_heading);
        TextView termsBlurb = (TextView)findViewById(R.id.terms_blurb);
        termsBlurb.setMovementMethod(new ScrollingMovementMethod());
        // This runs before the heading's typeface is set, so the heading keeps the script font
        // whatever this call applies to the content view.
        Util.setViewTypeface((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), this);
        label.setTypeface(myTypeface);
    }
}
