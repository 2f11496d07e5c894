/*
 * Declares one callback that a host implements to learn when a MainFragment is ready.
 */
package com.lanvitra.main;

public interface FragmentListener {
	public void onFragmentReady(MainFragment owner);
}
