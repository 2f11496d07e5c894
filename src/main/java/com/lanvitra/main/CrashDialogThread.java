/*
 * Shows the crash dialog on its own new thread, which first gets a Looper so the AlertDialog can
 * be built and run there without the crashed thread.
 */
package com.lanvitra.main;

import android.app.AlertDialog;
import android.os.Looper;

class CrashDialogThread extends Thread
{
	final CrashHandler       handler;
	final AlertDialog.Builder builder;

	CrashDialogThread(CrashHandler handler, AlertDialog.Builder builder)
	{
		this.handler = handler;
		this.builder = builder;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		builder.setTitle("Sorry...!");
		builder.setCancelable(false);
		builder.create();

		builder.setNegativeButton("OK", new CrashDialogClickListener(this));

		builder.setMessage(handler.context.getResources().getString(R.string.appCrash));

		builder.show();
		// loop() blocks this thread and keeps the dialog alive until its OK button halts the
		// process.
		Looper.loop();
		Looper.myLooper().quit();
	}
}
