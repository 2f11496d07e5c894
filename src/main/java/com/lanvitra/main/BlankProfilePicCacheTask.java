package com.lanvitra.main;

import com.lanvitra.main.cache.CacheTask;

/**
 * Saves the profile picture to the image cache, then lets BlankActivity proceed unless paused;
 * the result is ignored.
 */
class BlankProfilePicCacheTask extends CacheTask
{

    final BlankActivity activity;

    BlankProfilePicCacheTask(BlankActivity activity)
    {
        this.activity = activity;
    }


    protected void handleResult(String xmlString) {

        if(!activity.isPaused)
            activity.proceed();
    }

    @Override
    protected void onPostExecute(Object xmlString) {
        handleResult((String) xmlString);
    }

    @Override
    protected void onPreExecute() {
        this.context = activity;
        super.onPreExecute();
    }
}
