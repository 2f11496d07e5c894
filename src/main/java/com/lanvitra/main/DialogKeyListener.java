/*
 * Key handler for the fragment's wait dialog: Back marks the game as started and answering, passes
 * Back on to the host activity if one is attached, and dismisses the dialog.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final TournamentGameFragment fragment;

	DialogKeyListener(TournamentGameFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			fragment.hasStarted = true;
			fragment.isAnswering = true;

			if (fragment.getActivity() != null)
				fragment.getActivity().onBackPressed();

			fragment.waitDialog.dismiss();
		}

		// Returning true for every key consumes all key events, so the dialog never handles any
		// key itself.
		return true;
	}

}
