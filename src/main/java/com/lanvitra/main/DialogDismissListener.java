/*
 * When the wait dialog closes, stops the fragment's wait animation and clears the spinner's
 * background so its frames are no longer shown.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final TournamentGameFragment fragment;

	DialogDismissListener(TournamentGameFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		fragment.waitAnimation.stop();
		fragment.animationView.setBackgroundResource(0);
	}
}
