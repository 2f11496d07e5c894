/*
 * Runnable posted by DrawerItemClickListener that shows the menu screen at the stored position,
 * reading menuItems only when it runs.
 */
package com.lanvitra.main;

class DrawerItemDelayedSelect implements Runnable {

    final DrawerItemClickListener listener;
    final int position;

    DrawerItemDelayedSelect(DrawerItemClickListener drawerItemClickListener, int itemPosition) {
        listener = drawerItemClickListener;
        position = itemPosition;
    }

    @Override
    public void run() {
        listener.activity.showScreen(listener.activity.menuItems[position]);
    }
}
