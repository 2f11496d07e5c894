package com.lanvitra.main;

class BackgroundMusicStarter implements Runnable
{
	final TournamentGameFragment fragment;

	BackgroundMusicStarter(TournamentGameFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.waitAnimation.start(); // Trigger the animation sequence
	}
}
