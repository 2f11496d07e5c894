package com.lanvitra.main;

import com.lanvitra.main.cache.CacheTask;

/**
 * Runs the profile pic task with the profile fragment's activity as context.
 *
 */
class ProfilePicCacheTask extends CacheTask {

    final PlayerProfileFragment fragment;

    ProfilePicCacheTask(PlayerProfileFragment owner) {
        super();
        fragment = owner;
    }
    @Override
    protected void onPreExecute()   {
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
