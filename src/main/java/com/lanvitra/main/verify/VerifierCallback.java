/*
 * When service becomes available, sets the verifier's position to "Register" and unregisters the
 * listener so no further updates arrive.
 */
package com.lanvitra.main.verify;

import android.telephony.PhoneStateListener;

class VerifierCallback implements ServiceCallback {
	final PhoneVerifier verifier;

	VerifierCallback(PhoneVerifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public void onServiceAvailable() {
		verifier.position = "Register";
		verifier.telephony.listen(verifier.listener, PhoneStateListener.LISTEN_NONE);
	}

}
