package com.lanvitra.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvitra.main.utils.AppUtils;

/**
 * Opens the app's Google Play page, where the update is; debuggable builds use the test URL
 */
class UpdateClickListener implements View.OnClickListener
{
	final SettingsFragment fragment;

	UpdateClickListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getPlayStoreUrl(fragment.getActivity())));
		fragment.getActivity().startActivity(playIntent);
	}
}
