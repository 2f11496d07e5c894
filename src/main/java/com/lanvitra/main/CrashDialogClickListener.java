/*
 * Handles the OK button of the crash dialog: it may launch a follow-up screen from the static
 * context saved by CrashHandler, then halts the process.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.content.Intent;

class CrashDialogClickListener implements DialogInterface.OnClickListener
{
	final CrashDialogThread thread;

	CrashDialogClickListener(CrashDialogThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With no screen name nothing is launched and the process simply ends.
		if (thread.handler.screenName != null)
		{
			// An empty screen name restarts at BlankActivity; any other name opens CrashActivity.
			if ((thread.handler.screenName.equals("") && thread.handler.screenName.isEmpty()))
			{
				Intent blankIntent = new Intent(CrashHandler.appContext, BlankActivity.class);
				blankIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CrashHandler.appContext.startActivity(blankIntent);
			}
			else
			{
				CrashHandler.appContext.startActivity(new Intent(CrashHandler.appContext, CrashActivity.class));
			}
		}

		// halt skips shutdown hooks and finalizers, so the process ends right after the launch
		// request is made.
		Runtime.getRuntime().halt(0);
	}
}
