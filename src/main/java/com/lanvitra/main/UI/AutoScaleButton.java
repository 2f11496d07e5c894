package com.lanvitra.main.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button whose label shrinks until it fits, as AutoScaleTextView does.
 */
public class AutoScaleButton extends AutoScaleTextView {

	public AutoScaleButton(Context context) {
		this(context, null);
	}

	public AutoScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.buttonStyle);
	}
}
