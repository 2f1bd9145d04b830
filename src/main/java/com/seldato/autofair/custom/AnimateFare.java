package com.seldato.autofair.custom;

import android.os.Handler;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AnimateFare {
	
	static int animTime = 2000;
	
	/**
	 * Posts one delayed text update per 0.1 step from 0 to endVal; the last step shows endVal
	 * itself. With endVal 20, wait is 100 ms and 20 shows at 2000 + 1000 ms.
	 */
	public static void animate(final float endVal, final TextView textView) 
	{
		final Handler handler = new Handler();
		float startVal = 0;
		float wait = animTime / (endVal - startVal);
		
		for (float count = startVal; count < endVal + 0.10; count += 0.10) 
		{
			float time = wait * count;
			float slowFactor = 0;
			// Slow the count down over the last 10 units
			if(count + 10 >= endVal){
				slowFactor = count - endVal + 10;
			
				time += (100*slowFactor);			
			}

			final float finalCount = startVal > endVal ? startVal - count : Math.min(count, endVal);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					textView.setText(new DecimalFormat("##.##").format(finalCount));
				}
			}, (long) time);
		}
	}
}
