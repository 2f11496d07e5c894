/*
 * Once the wait dialog is shown, sizes its info text, forces white text on old platforms, and
 * looks up the spinner view in the shown dialog before starting the fragment's wait animation.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

class DialogShowListener implements DialogInterface.OnShowListener
{
	final TournamentGameFragment fragment;
	final int					 baseHeight;

	DialogShowListener(TournamentGameFragment fragment, int baseHeight)
	{
		this.fragment = fragment;
		this.baseHeight = baseHeight;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		TextView tv = (TextView) fragment.waitDialog.findViewById(R.id.tvQsWaitInfo1);
		// The height is 28% of baseHeight, truncated: a base of 1000 gives 1000 × 0.7 × 0.4 = 280
		// pixels.
		tv.setHeight((int) (baseHeight * .7 * .4));

		// API level 10 and below get white text set explicitly.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			tv.setTextColor(Color.WHITE);

		fragment.animationView = (ImageView) fragment.waitDialog.findViewById(R.id.ivspinner);
		fragment.startWaitAnimation();
	}
}
