/*
 * Holds a group row's layout and label so they are looked up once.
 */
package com.lanvitra.main.adapter;

import android.view.View;
import android.widget.LinearLayout;

class GroupViewHolder {
	LinearLayout layout;
	View label;
}
