package com.seldato.autofair.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Filters only once typing has paused for AUTOCOMPLETE_DELAY ms, so that a keystroke sends no
 * request; each keystroke drops the request that the one before it had queued.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {
	private static final int MESSAGE_TEXT_CHANGED = 100;
	private static final int AUTOCOMPLETE_DELAY = 750;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		handler.removeMessages(MESSAGE_TEXT_CHANGED);
		handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
	}
}
