package com.lanvitra.main;

import android.os.Vibrator;
import android.widget.CompoundButton;

/**
 * Applies the music switch. The choice is committed to preferences as "ON" or "OFF" first, and
 * then playback changes through globalState.
 */
class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    MusicToggleListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Start background music
            fragment.preferencesEditor.putString("music", "ON");
            fragment.preferencesEditor.commit();
            ((Vibrator)fragment.getActivity().getSystemService("vibrator")).vibrate(300L);
            fragment.globalState.setMusicTrack(R.raw.idle);
        } else {
            // Stop background music
            fragment.preferencesEditor.putString("music", "OFF");
            fragment.preferencesEditor.commit();
            fragment.globalState.releaseMusic();
        }
    }
}
