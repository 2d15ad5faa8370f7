/*
 * A TextView that reports each of its layout passes to one optional listener, once the superclass
 * has laid out the view.
 */
package com.lorbetra.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LayoutedTextView extends TextView {

	public interface OnLayoutListener {
		public void onLayouted(TextView view);
	}

	private OnLayoutListener mOnLayoutListener;

	public LayoutedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LayoutedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutedTextView(Context context) {
		super(context);
	}

	/**
	 * Holds a single listener, and a new call replaces the old one. Passing null stops the
	 * callbacks.
	 */
	public void setOnLayoutListener(OnLayoutListener listener) {
		mOnLayoutListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after super.onLayout, so the listener sees the laid-out view.
		if (mOnLayoutListener != null) {
			mOnLayoutListener.onLayouted(this);
		}
	}
}
