package com.lanvitra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened after the crash dialog, in a new process: starts the app again from BlankActivity in a
 * cleared task, so no screen of the crashed run is left behind.
 */
public class CrashActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent blankIntent = new Intent(getApplicationContext(), BlankActivity.class);
		blankIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(blankIntent);
		finish();
	}
}
