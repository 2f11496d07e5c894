package com.lanvitra.main.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A Button whose label shrinks until it fits, as AutoScaleTextView does.
 */
public class AutoScaleButton extends Button {
	// the layout's text size, the largest the label is drawn at
	private float maxTextSize;

	public AutoScaleButton(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// maxTextSize is still 0 while the TextView constructor sets the first text
		if (maxTextSize > 0)
			setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		AutoScaleTextView.fitText(this);
	}
}
