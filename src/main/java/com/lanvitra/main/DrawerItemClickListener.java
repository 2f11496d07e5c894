/*
 * Opens the screen for a tapped drawer entry: on tablets at once, otherwise after closing the
 * drawer and posting a DrawerItemDelayedSelect to run later on this thread.
 */
package com.lanvitra.main;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final QuizActivity activity;

    DrawerItemClickListener(QuizActivity owner) {
        activity = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isTablet) {
            activity.showScreen(activity.menuItems[position]);
        } else {
            // close the drawer first, then show the screen after a short delay
            activity.drawerLayout.closeDrawer(activity.rightDrawer);
            // The 225 ms delay gives the drawer time to close before the screen changes.
            new Handler().postDelayed(new DrawerItemDelayedSelect(this, position),
                    225L);
        }
    }
}
