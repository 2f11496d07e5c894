package com.lanvitra.main;

import android.os.Handler;
import android.os.Message;

/**
 * Writes each message's object, as a string, into the fragment's status view and styles both the
 * status and wait views. what 0 selects the green style and any other what selects the red one.
 * arg1 and arg2 are ignored.
 */
class RoomStatusHandler extends Handler {
    final SelectRoomFragment fragment;

    RoomStatusHandler(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.statusView.setText(msg.obj.toString());
        if (msg.what == 0) {
            fragment.statusView.setTextAppearance(fragment.getActivity(), R.style.codeFontTiny_green);
            fragment.waitSecsView.setTextAppearance(fragment.getActivity(), R.style.codeFontTiny_green);
        } else {
            fragment.statusView.setTextAppearance(fragment.getActivity(), R.style.codeFontTiny_red);
            fragment.waitSecsView.setTextAppearance(fragment.getActivity(), R.style.codeFontTiny_red);
        }
    }
}
