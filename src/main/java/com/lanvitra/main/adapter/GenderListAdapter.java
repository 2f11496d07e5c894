/*
 * Feeds a gender picker from a string array; the selected view and the drop-down rows are built by
 * the same method, so they look alike.
 */
package com.lanvitra.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;

public class GenderListAdapter extends ArrayAdapter<CharSequence> {
	private final Context context;
	private final Activity activity;
	private final String[] genders;
	private final DisplayMetrics metrics;
	public GenderListAdapter(Context context, String[] genders, DisplayMetrics m) {
		super(context, R.layout.listrow_gender, genders);
		this.context = context;
		// The context must be an Activity, both for this cast and for its layout inflater.
		activity = (Activity) context;
		this.genders = genders;
		this.metrics = m;
	}

	private View createRowView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call; the recycled view passed in is not used.
		View rowView = activity.getLayoutInflater().inflate(
				R.layout.listrow_gender, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.tvGender);
		textView.setTypeface(Typeface.createFromAsset(context
				.getAssets(), FontHelper.getFontPath()));
		// The row height is 7% of screen height, which is 134 px on a 1920 px tall screen.
		textView.setHeight((int) (metrics.heightPixels*0.07));
		textView.setText(genders[position]);
		return rowView;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return createRowView(position, view, parent);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return createRowView(position, view, parent);
	}
}
