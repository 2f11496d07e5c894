/*
 * When the service reports it is available, records the ringing call state on the activity and
 * unregisters its phone-state listener with LISTEN_NONE.
 */
package com.lanvitra.main;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanvitra.main.verify.ServiceCallback;

class PhoneStateCallback implements ServiceCallback
{
	final BlankActivity activity;

	PhoneStateCallback(BlankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceAvailable()
	{
		activity.phoneState = TelephonyManager.CALL_STATE_RINGING;
		activity.telephonyManager.listen(activity.phoneListener, PhoneStateListener.LISTEN_NONE);
	}
}
