/*
 * Forwards a click on a row's icon to its list as an item click.
 */
package com.lanvitra.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class IconClickListener implements View.OnClickListener {
	final WinnersAdapter adapter;
	final ViewGroup list;
	final int position;

	IconClickListener(WinnersAdapter adapter, ViewGroup parent,
			int position) {
		this.adapter = adapter;
		this.list = parent;
		this.position = position;
	}

	/**
	 * The adapter attaches this only to rows whose promotional flag is 'N', and the parent must be
	 * a ListView.
	 */
	@Override
	public void onClick(View v) {
		((ListView) list).performItemClick(v, position, 0);
	}
}
