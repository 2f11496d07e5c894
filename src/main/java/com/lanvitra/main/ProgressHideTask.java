package com.lanvitra.main;

import com.lanvitra.main.cache.CacheTask;

/**
 * Waits on a cache task, then lets BlankActivity proceed unless paused; the result is ignored.
 */
class ProgressHideTask extends CacheTask
{

    final BlankActivity activity;

    ProgressHideTask(BlankActivity activity)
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
