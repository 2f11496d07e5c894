package com.lanvitra.main.UI;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks until it fits the view; new text starts again from the size the
 * layout gave.
 */
public class AutoScaleTextView extends TextView {
	// the layout's text size, the largest the text is drawn at
	private float maxTextSize;

	public AutoScaleTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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
		fitText(this);
	}

	/**
	 * Steps the text size down from the current one until the wrapped text fits the view's inner
	 * box, stopping at 8sp. It never grows, so a view that wraps its content settles after one
	 * more layout pass.
	 */
	static void fitText(TextView view) {
		int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
		int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
		CharSequence text = view.getTransformationMethod() != null
				? view.getTransformationMethod().getTransformation(view.getText(), view) : view.getText();
		if (width <= 0 || height <= 0 || text.length() == 0)
			return;
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
				view.getResources().getDisplayMetrics());
		float size = view.getTextSize();
		TextPaint paint = new TextPaint(view.getPaint());
		while (size > minSize) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
					1.0f, 0.0f, true);
			if (layout.getHeight() <= height)
				break;
			size = Math.max(minSize, size - 1);
		}
		if (size != view.getTextSize())
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
