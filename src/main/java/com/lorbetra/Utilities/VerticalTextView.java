package com.lorbetra.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {
	/**
	 * True rotates the text clockwise to read top-down; false reads bottom-up.
	 */
	final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int gravity = getGravity();
		// Bottom gravity means the text reads bottom-up
		if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			// BOTTOM is turned into TOP so the text starts at the layout's top edge. The -90
			// rotation in onDraw then makes it read bottom-up.
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			topDown = false;
		} else
			topDown = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with swapped dimensions, then swap the result back
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Example: a 40x200 slot is measured as 200x40 text and reported as 40x200.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is skipped, so the paint takes the current text colour and state here.
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();

		// Saved and restored, so what is drawn after onDraw (scrollbars, foreground) is not turned.
		canvas.save();
		if (topDown) {
			// Origins at top-right for 90 degrees and bottom-left for -90 keep the rotated text
			// inside the view's bounds.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}

		// Padding is applied after rotation, so it uses the text's rotated axes.
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

		// Only the text Layout is drawn. super.onDraw is never called.
		getLayout().draw(canvas);
		canvas.restore();
	}
}
