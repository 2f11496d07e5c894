/*
 * Plays one looping track in the background, both as a started service and through a binder. The
 * chosen track and the resume position are static, so they outlive any one service instance in the
 * process. pause records the position, and each newly built player seeks back to it. onCreate
 * builds and configures the player. onStartCommand starts it, or rebuilds it when releasePlayer or
 * onError has cleared it.
 */
package com.lanvitra.main.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

import com.lanvitra.main.R;

public class MusicService extends Service implements MediaPlayer.OnErrorListener
{
    /**
     * Zero selects the bundled idle track; any other value is passed to MediaPlayer.create as a
     * raw resource id.
     */
    public static int trackId = 0;
    public static int savedPosition = 0;
    private MediaPlayer player;

    private final IBinder binder = new MusicBinder(this);

    public void pause()
    {
        if (player != null)
        {
            if (player.isPlaying())
            {
                player.pause();
                // Saved only when the player was actually playing, so a second pause keeps the
                // earlier position.
                savedPosition = player.getCurrentPosition();
            }
        }
    }

    public void releasePlayer()
    {
        if (player != null)
        {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // MediaPlayer.create returns null on failure, which is why every later use checks player
        // first.
        player = trackId != 0 ? MediaPlayer.create(this, trackId) : MediaPlayer.create(this, R.raw.idle);

        if (player != null)
        {
            player.setOnErrorListener(this);
            player.setLooping(true);
            player.setVolume(1.3f, 1.3f);
            player.seekTo(savedPosition);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (player != null)
        {
            try
            {
                player.stop();
                player.release();
            }
            finally
            {
                player = null;
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Toast.makeText(this, "Music player failed", Toast.LENGTH_SHORT).show();

        if (player != null)
        {
            try
            {
                player.stop();
                player.release();
            }
            finally
            {
                player = null;
            }
        }

        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (player != null)
            player.start();
        else
        {
            // Rebuilt here after an earlier release left player null; it resumes from
            // savedPosition at volume 0.5.
            player = trackId != 0 ? MediaPlayer.create(this, trackId) : MediaPlayer.create(this, R.raw.idle);
            if (player != null)
            {
                player.setLooping(true);
                player.setVolume(0.5f, 0.5f);
                player.seekTo(savedPosition);
                player.start();
            }
        }

        // START_STICKY has the system recreate a killed service and call onStartCommand again,
        // which restarts playback.
        return START_STICKY;
    }
}
