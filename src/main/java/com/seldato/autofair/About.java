/*
 * Shows the about screen. It inflates the layout, lets the blurb text scroll inside its own view,
 * and gives the heading a script font loaded from the app's assets.
 */
package com.seldato.autofair;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.autofair.util.Util;

public class About extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "RemachineScript.ttf");
        TextView label = (TextView)findViewById(R.id.about_heading);
        TextView aboutBlurb = (TextView)findViewById(R.id.about_blurb);
        aboutBlurb.setMovementMethod(new ScrollingMovementMethod());
        // This runs before the heading's typeface is set, so the heading ends up with the script
        // font whatever this call applies to the content view.
        Util.setViewTypeface((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), this);
        label.setTypeface(myTypeface);
    }
}
