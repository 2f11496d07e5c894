/*
 * A Runnable that starts the tournament fragment's wait animation each time it runs.
 */
package com.lanvitra.main;

class WaitAnimationStarter implements Runnable
{
	final TournamentGameFragment fragment;

	WaitAnimationStarter(TournamentGameFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.waitAnimation.start(); // Trigger the animation sequence
	}
}
