package com.lanvitra.main.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanvitra.main.GlobalState;
import com.lanvitra.main.LocationCallback;
import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.utils.DelayedProgressDialog;
import com.lanvitra.main.utils.SimpleLocationTracker;

/**
 * Determines whether is available number of users phone
 * 
 */
public class PhoneVerifier implements LocationCallback {

	/**
	 * length in milliseconds to wait for location info
	 */
	private final long networkTimeout = 5000L;

	/**
	 * length in milliseconds to wait for a GPS fix
	 */
	private final long gpsTimeout = 5000L;

	/**
	 * Set to "RegisterByDigits" when registration starts and to "Register" once service is in
	 * service. Whatever it holds when the delay ends is what RegistrationActivity receives.
	 */
	String position = "";

	/**
	 * Provider label ("NETWORK", "GPS" or "") that the location tracker passed with its last result
	 */
	private String provider;

	/**
	 * current context
	 */
	Context context = null;

	/**
	 * provides service state information
	 */
	public TelephonyManager telephony;

	/**
	 * state listener
	 */
	ServiceStateListener listener;

	Bundle bundle;

	/**
	 * Built on the thread that constructs the verifier, so the message from LocatorDelayThread is
	 * handled on that thread.
	 */
	Handler handler = new RegistrationHandler(this);

	/**
	 * presents progress dialog
	 */
	DelayedProgressDialog progressDialog = null;

	/**
	 * Location updates start here, before startRegistration. The context must be an Activity,
	 * because onLocationReceived casts it.
	 */
	public PhoneVerifier(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
		progressDialog = new DelayedProgressDialog(this.context);
		new SimpleLocationTracker(this.context, this).start(networkTimeout, gpsTimeout);

	}

	@Override
	public void onLocationReceived(PlayerLocation location) {

		// A null location leaves GlobalState untouched. The provider stored is whatever
		// onProviderUsed last recorded, or null if it never ran.
		if (location != null) {
			GlobalState gs = (GlobalState) ((Activity) context).getApplication();
			gs.setCountry(location.getCountry());
			gs.setCity(location.getCity());
			gs.setState(location.getState());
			gs.setLocationProvider(getProvider());
		}

	}

	@Override
	public void onLocationUnavailable() {

	}

	@Override
	public void onProviderUsed(String provider) {
		this.provider = provider;
	}

	public String getProvider() {
		return provider;
	}

	/**
	 * Shows the progress dialog, listens for service state and starts a fixed delay that opens
	 * RegistrationActivity. progressMessage must not be null; an empty one keeps the dialog's default
	 * message.
	 */
	public void startRegistration(String progressMessage) {

		if (progressDialog != null) {
			if (!progressMessage.equals("")) {
				progressDialog.setMessage(progressMessage);
			}
			progressDialog.setShowDelay(0);
			progressDialog.start();
		}

		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		listener = new ServiceStateListener(context);
		position = "RegisterByDigits";
		listener.setCallback(new VerifierCallback(this));
		telephony.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);

		new LocatorDelayThread(this).start();
	}

}
