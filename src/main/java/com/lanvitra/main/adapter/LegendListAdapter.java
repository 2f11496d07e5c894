/*
 * Shows chart legend labels, each drawn in the color at the same position and in the app font.
 * Rows are recycled through a LegendViewHolder stored as the view's tag.
 */
package com.lanvitra.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;

public class LegendListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] legends;
	/**
	 * Runs parallel to legends, so it needs at least as many entries as there are labels.
	 */
	private final int[] colors;
	private final int layoutRes;

	public LegendListAdapter(Context c, String[] labels, int[] colorsInt) {
		super(c, R.layout.listview_legends, labels);
		this.context = c;
		this.legends = labels;
		this.layoutRes = R.layout.listview_legends;
		this.colors = colorsInt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LegendViewHolder holder;
		// Only a freshly inflated row looks up its label; recycled rows get it back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new LegendViewHolder();

			holder.label = (TextView) convertView
					.findViewById(R.id.listViewLegendText);
			convertView.setTag(holder);
		} else {

			holder = (LegendViewHolder) convertView.getTag();
		}

		holder.label.setText(legends[position]);
		// Colors are color ints, as setTextColor expects, not resource ids.
		holder.label.setTextColor(colors[(position)]);
		holder.label.setTypeface(Typeface.createFromAsset(
				context.getAssets(), FontHelper.getFontPath()));
		return convertView;
	}

}
