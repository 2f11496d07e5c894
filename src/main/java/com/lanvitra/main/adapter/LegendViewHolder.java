/*
 * Holds a legend row's label view between recycles.
 */
package com.lanvitra.main.adapter;

import android.widget.TextView;

class LegendViewHolder {
	TextView label;
}
