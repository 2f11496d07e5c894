/*
 * Runs when the delay thread posts its message. It opens RegistrationActivity with the verifier's
 * bundle, adding the current position under "positionText".
 */
package com.lanvitra.main.verify;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.RegistrationActivity;

class RegistrationHandler extends Handler {

	final PhoneVerifier verifier;

	RegistrationHandler(PhoneVerifier verifier) {

		super();
		this.verifier = verifier;
	}

	@Override
	public void handleMessage(Message msg) {

		Intent intent = new Intent(verifier.context, RegistrationActivity.class);
		// position is "Register" if service was reported available before this runs, otherwise
		// "RegisterByDigits".
		verifier.bundle.putString("positionText", verifier.position);
		intent.putExtra("bundle", verifier.bundle);
		verifier.context.startActivity(intent);

	}

}
