/*
 * Supplies page fragments to a ViewPager. The fragment given to the constructor only chooses which
 * page type getItem builds. Each page receives its position, and location and ranks pages also
 * receive the shared argument list. The page count is fixed when the adapter is constructed.
 */
package com.lanvitra.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.lanvitra.main.ScreenSlideLocationFragment;
import com.lanvitra.main.ScreenSlidePieChartFragment;
import com.lanvitra.main.ScreenSlideRanksFragment;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	private final Fragment fragment;
	private final int count;
	private final ArrayList<String> arguments;
	public ScreenSlidePagerAdapter(FragmentManager fm, int count, Fragment fragment, ArrayList<String> arguments) {

		super(fm);
		this.fragment = fragment;
		this.count = count;
		this.arguments= arguments;
	}

	// Creates the page fragment matching the type of the given fragment
	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
				
		// Matching uses the exact class name, so a subclass of these types falls through to
		// default and getItem returns null.
		switch(fragment.getClass().getName()){
			case "com.lanvitra.main.ScreenSlidePieChartFragment": {
				f = ScreenSlidePieChartFragment.newInstance(position);
				break;
			}
			case "com.lanvitra.main.ScreenSlideLocationFragment": {
				f = ScreenSlideLocationFragment.newInstance(position, this.arguments);
				break;
			}
			case "com.lanvitra.main.ScreenSlideRanksFragment": {
				f = ScreenSlideRanksFragment.newInstance(position, this.arguments);
				break;
			}		
			default:
				break;	
		}

		return f;
	}

	@Override
	public int getCount() {

		return this.count;
	}
}
