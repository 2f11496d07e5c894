/*
 * Click listener that turns a click on any view into a click on the stored group, so the group's
 * own click handling runs.
 */
package com.lanvitra.main.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards clicks to the given ViewGroup.
 */
final class ViewGroupClickForwarder implements View.OnClickListener {
    final ViewGroup group;

    ViewGroupClickForwarder(final ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        group.performClick();
    }
}
