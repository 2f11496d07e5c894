/*
 * Holds a row's child views so getView looks them up once per inflated row and rebinds them when
 * the row is reused.
 */
package com.lanvitra.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WinnerViewHolder {
	LinearLayout detailLayout;
	ImageView iconView;
	TextView descView;
	TextView dateView;
	TextView nickView;
	TextView scoreView;
}
