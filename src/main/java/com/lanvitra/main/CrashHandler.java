/*
 * Uncaught-exception handler: on a crash it builds a text report of the time, locale, app version,
 * package and stack trace, and writes it to the log. It then stops the music service, sends the
 * exception to Crashlytics and shows a crash dialog from a new thread. The constructor also stores
 * the activity in a static context that the dialog's click listener uses to launch the next
 * screen, so the most recently constructed handler decides that context. The screen name is kept
 * for the same listener, which uses it to choose between the two screens.
 */
package com.lanvitra.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.lanvitra.main.services.MusicService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private final Activity activity;
	final String           screenName;

	final Context          context;

	/**
	 * Shared across instances and written by every constructor call.
	 */
	static Context         appContext;

	public CrashHandler(Activity activity, String screenName)
	{
		this.context = activity;
		this.activity = activity;
		this.screenName = screenName;

		appContext = activity;
	}

	private void appendDeviceInfo(StringBuilder reportStream)
	{
		reportStream.append("Locale: ").append(Locale.getDefault()).append('\n');

		try
		{
			// Flag 0 asks only for basic package data; if the lookup throws, the error is logged
			// and a line naming the package replaces the version details.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			reportStream.append("Version: ").append(pi.versionName).append('\n');
			reportStream.append("Package: ").append(pi.packageName).append('\n');
		}
		catch (Exception e)
		{
			Log.e("CustomExceptionHandler", "Error", e);
			reportStream.append("Could not get Version information for ").append(
				context.getPackageName());
		}
	}

	private void showCrashDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_alertDialogCrash);
		new CrashDialogThread(this, builder).start();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// Every step sits in one try, so a failure while reporting is only logged and never thrown
		// out of the handler.
		try
		{
			final StringBuilder reportStream = new StringBuilder();
			reportStream.append("Error Report collected on : ").append(
				new Date().toString()).append('\n').append('\n');
			reportStream.append("Informations :").append('\n');
			appendDeviceInfo(reportStream);

			reportStream.append('\n').append('\n');
			reportStream.append("Stack:\n");
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			// The stack trace is rendered into a StringWriter through a PrintWriter so it can be
			// appended as plain text.
			e.printStackTrace(printWriter);
			reportStream.append(result.toString());
			printWriter.close();
			reportStream.append('\n');
			reportStream.append("**** End of current Report ***");
			Log.e(CrashHandler.class.getName(), "Error while sendErrorMail" + reportStream);

			// Music playback is stopped through the application context before the dialog appears.
			context.getApplicationContext().stopService(new Intent(context, MusicService.class));

			com.crashlytics.android.Crashlytics.logException(e);
			showCrashDialog();
		}
		catch (Throwable reportError)
		{
			Log.e(CrashHandler.class.getName(), "Error while sending error e-mail", reportError);
		}
	}
}
