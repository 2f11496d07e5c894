package com.lanvitra.main.verify;

/**
 * This thread generates delay for progress dialog receiving of location data
 * 
 */
class LocatorDelayThread extends Thread {
	final PhoneVerifier verifier;

	LocatorDelayThread(PhoneVerifier verifier) {
		super();
		this.verifier = verifier;
	}

	@Override
	public void run() {
		int threadDelayInMilliseconds = 5000;
		try {
			sleep(threadDelayInMilliseconds);
		} catch (InterruptedException ex) {
		}
		if (verifier.progressDialog != null) {
			verifier.progressDialog.stop();
		}
		// Sent even if the sleep is interrupted, so RegistrationActivity opens once the delay ends
		// or is cut short.
		verifier.handler.obtainMessage(0, 0, 0, 0).sendToTarget();
	}
}
