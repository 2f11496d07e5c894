/*
 * Holds a child row's title and icon views so they are looked up once.
 */
package com.lanvitra.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
	TextView title;
	ImageView icon;
}
