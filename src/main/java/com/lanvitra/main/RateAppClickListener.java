package com.lanvitra.main;

/**
 * Rating is done on the same Google Play page as the update
 */
class RateAppClickListener extends UpdateClickListener
{
	RateAppClickListener(SettingsFragment fragment)
	{
		super(fragment);
	}
}
