/*
 * Opens the app's store page in a new task from the application context, choosing the test or live
 * URL by whether the installed app is debuggable.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/**
 * Opens the app's Google Play page; debuggable builds use the test URL
 */
class GooglePlayClickListener implements DialogInterface.OnClickListener
{
	final BlankActivity activity;

	GooglePlayClickListener(BlankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Without packageInfo the flags default to 1, which lacks the FLAG_DEBUGGABLE bit (value
		// 2), so the live URL is used.
		int appFlags = activity.packageInfo != null ? activity.packageInfo.applicationInfo.flags : 1;

		String googlePlayURL = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
			? activity.appContext.getResources().getString(R.string.googlePlayURLForTest)
			: activity.appContext.getResources().getString(R.string.googlePlayURLForLive);

		Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayURL));
		// NEW_TASK lets the activity start from a context that is not an activity.
		playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.appContext.startActivity(playIntent);
	}
}
