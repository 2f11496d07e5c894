/*
 * Relays each click to the stored ViewGroup by calling its performClick, so the group's listener
 * handles it.
 */
package com.lanvitra.main.utils;

import android.view.View;
import android.view.ViewGroup;

final class ViewGroupClickRelay implements View.OnClickListener {
    final ViewGroup group;

    ViewGroupClickRelay(ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        this.group.performClick();
    }
}
