/*
 * Backs a country picker with two parallel arrays of names and codes, both indexed by the same
 * position. Drop-down rows show name and code side by side, sized from the screen metrics passed
 * in. The collapsed view shows only the name, and on each bind it writes that position's code into
 * the host activity's country code field.
 */
package com.lanvitra.main.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;

public class CountryListAdapter extends ArrayAdapter<CharSequence> {
	/**
	 * Positions index this array as well as countryNames, so it must be at least as long.
	 */
	private final String[] countryCodes;
	private final String[] countryNames;
	private final Activity activity;
	private final DisplayMetrics metrics;
	public CountryListAdapter(Context context, String[] countryNames,
			String[] countryCodes, DisplayMetrics metrics) {
		super(context, R.layout.listrow_country, countryNames);
		this.countryNames = countryNames;
		this.countryCodes = countryCodes;
		// The context must be an Activity or this cast fails; the activity supplies the inflater,
		// the assets and the code field.
		this.activity = (Activity) context;
		this.metrics = metrics;
	}

	private View createRowView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused, so both branches below reset the layout sizes; a row that last
		// showed position 0 gets its height back here.
		if (view == null)
			view = inflater.inflate(R.layout.listrow_country,parent, false);
		LinearLayout countryLayout = (LinearLayout) view.findViewById(R.id.countryLayout);
		LinearLayout countryCodeLayout = (LinearLayout) view.findViewById(R.id.countryCodeLayout);
		
		countryLayout.setVisibility(View.VISIBLE);
		countryCodeLayout.setVisibility(View.VISIBLE);
		TextView textView = (TextView) view.findViewById(R.id.tvCountry);
		TextView codesTextView = (TextView) view.findViewById(R.id.tvCountryCode);
		if (position == 0) {
			// the first row is collapsed to zero height and not clickable
			countryLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels*0.68), (int) (metrics.heightPixels*0.0)));
			countryCodeLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels*0.15), (int) (metrics.heightPixels*0.0)));
			view.setClickable(false);
			
		} else {
			// Other rows get 7% of screen height, which is 134 px on a 1920 px tall screen.
			countryLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels*0.68), (int) (metrics.heightPixels*0.07)));
			countryCodeLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels*0.15), (int) (metrics.heightPixels*0.07)));
			textView.setTypeface(Typeface.createFromAsset(
					activity.getAssets(), FontHelper.getFontPath()));
			textView.setVisibility(View.VISIBLE);
			textView.setText(countryNames[position]);
			codesTextView.setTypeface(Typeface.createFromAsset(
					activity.getAssets(), FontHelper.getFontPath()));
			codesTextView.setVisibility(View.VISIBLE);
			codesTextView.setText(countryCodes[position]);
		}

		return view;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		// Drop-down rows share createRowView, so position 0 appears in the list as an invisible,
		// unclickable entry.
		return createRowView(position, view, parent);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Unlike the drop-down rows, this view also shows position 0's name, and it sizes the text
		// view directly instead of setting layout params.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null)			
			view = inflater.inflate(R.layout.listrow_country,parent, false);		
		LinearLayout countryLayout = (LinearLayout) view.findViewById(R.id.countryLayout);		
		countryLayout.setVisibility(View.VISIBLE);
				
		TextView textView = (TextView) view.findViewById(R.id.tvCountry);
		textView.setTypeface(Typeface.createFromAsset(
				activity.getAssets(), FontHelper.getFontPath()));
		// The height is 6% of screen height, which is 115 px on a 1920 px tall screen.
		textView.setHeight((int) (metrics.heightPixels*0.06));
		textView.setWidth((int) (metrics.widthPixels*100));
		textView.setVisibility(View.VISIBLE);
		textView.setGravity(Gravity.CENTER);
		textView.setText(countryNames[position]);
		// the selected country's code goes into the activity's code field
		EditText cc = (EditText)activity.findViewById(R.id.etCountryCode);
		// This runs each time the spinner binds its selected view, so the field follows the
		// selection; the activity's layout must contain etCountryCode, or findViewById returns
		// null and this throws.
		cc.setText(countryCodes[position]);
		
		return view;
	}
}
