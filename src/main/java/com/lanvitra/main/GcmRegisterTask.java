/*
 * Creates the GoogleCloudMessaging instance on first use, registers, and saves the returned ID and
 * device info through the activity; on an IOException empty strings are saved instead. The result
 * message is passed to onRegistered, which does nothing with it.
 */
package com.lanvitra.main;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Registers the device with the GCM server on a background thread
 */
class GcmRegisterTask extends AsyncTask
{
	final BlankActivity activity;

	GcmRegisterTask(BlankActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected String registerDevice(String... args)
	{
		String msg = "";

		try
		{
			// The instance is cached on the activity, so later runs reuse it.
			if (activity.gcmInstance == null)
			{
				activity.gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity.appContext);
			}

			activity.registrationId = activity.gcmInstance.register("YOUR_GCM_SENDER_ID");
			msg = "Device registered, registration ID=" + activity.registrationId;

			/*
			 * Persist the regID - no need to register again
			 */
			activity.storeRegistrationId(activity.appContext, activity.registrationId);
			activity.saveDeviceInfo(activity.appContext,	activity.registrationId);
		}
		catch (IOException ex)
		{
			// Only IOException is caught; in that case an empty ID is stored and saved, and the
			// returned message stays empty.
			activity.storeRegistrationId(activity.appContext, "");
			activity.saveDeviceInfo(activity.appContext,	"");
		}

		return msg;
	}

	protected void onRegistered(String msg)
	{
		// Nothing to do after registration
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return registerDevice(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onRegistered((String) result);
	}
}
