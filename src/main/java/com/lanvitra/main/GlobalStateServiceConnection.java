/*
 * Keeps GlobalState.musicService in step with the bound music service. It is taken from the binder
 * on connect and cleared to null on disconnect, so callers must check it for null.
 */
package com.lanvitra.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvitra.main.services.MusicBinder;

class GlobalStateServiceConnection implements ServiceConnection {
    final GlobalState state;

    GlobalStateServiceConnection(GlobalState gs) {
        state = gs;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        state.musicService = ((MusicBinder) service).getService();
    }

    public void onServiceDisconnected(ComponentName name) {
        state.musicService = null;
    }
}
