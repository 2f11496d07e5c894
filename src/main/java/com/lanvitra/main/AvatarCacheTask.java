/*
 * Cache task for ChooseAvatarFragment that takes the fragment's activity as its context when it
 * starts and routes the result string to handleResult.
 */
package com.lanvitra.main;

import com.lanvitra.main.cache.CacheTask;

class AvatarCacheTask extends CacheTask {

    final ChooseAvatarFragment fragment;


    AvatarCacheTask(ChooseAvatarFragment fragment)
    {
        this.fragment = fragment;
    }


    protected void handleResult(String result) {

        if (result.equals("done")) {
        }


    }

    @Override
    protected void onPostExecute(Object xmlString) {
        handleResult((String) xmlString);
    }

    @Override
    protected void onPreExecute() {
        // Assigned before the base onPreExecute runs, so the context is already in place when it
        // does.
        this.context = fragment.getActivity();
        super.onPreExecute();

    }


}
