/*
 * Listens for phone service-state changes and reports only the in-service state to a
 * ServiceCallback. Emergency-only, out-of-service and power-off states do nothing.
 */
package com.lanvitra.main.verify;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class ServiceStateListener extends PhoneStateListener {

	/**
	 * sets the callback notified when the service becomes available
	 * 
	 * @param callback
	 *            ServiceCallback
	 */
	public void setCallback(ServiceCallback callback) {
		this.callback = callback;
	}

	/**
	 * callback
	 */
	private ServiceCallback callback;

	private final Context context;

	public ServiceStateListener(Context context) {
		this.context = context;
	}

	public void onServiceStateChanged(ServiceState serviceState) {

		switch (serviceState.getState()) {

		case ServiceState.STATE_EMERGENCY_ONLY:

			break;
		case ServiceState.STATE_IN_SERVICE:

			// callback has no default, so setCallback must be called before this listener is
			// registered.
			callback.onServiceAvailable();
			break;

		case ServiceState.STATE_OUT_OF_SERVICE:

			break;
		case ServiceState.STATE_POWER_OFF:

			break;
		}
	}

}
