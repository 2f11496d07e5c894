package com.lanvitra.main.verify;

/**
 * Implemented by VerifierCallback and called whenever the listener sees STATE_IN_SERVICE.
 */
public interface ServiceCallback {

	/**
	 * Telephone service is available
	 */
	void onServiceAvailable();
}
