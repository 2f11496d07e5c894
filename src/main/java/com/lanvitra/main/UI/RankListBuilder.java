package com.lanvitra.main.UI;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitra.main.R;
import com.lanvitra.main.ScreenSlideLocationFragment;
import com.lanvitra.main.ScreenSlideRanksFragment;
import com.lanvitra.main.adapter.ScreenSlidePagerAdapter;
import com.lanvitra.main.pojo.PlayerRank;
import com.lanvitra.main.utils.AppUtils;

import java.util.ArrayList;

/**
 * Fills the location and rank pagers under rootView from the rows of GetPlayerRank. The first row
 * holds the player's overall ranks; each place it names (city, state, country, world) gets one
 * page in both pagers, in that order, and the dots follow the rank pages.
 */
public class RankListBuilder {

	final View rootView;
	final Context context;
	private final FragmentManager fragmentManager;
	private String[] rankNames = new String[0];

	public RankListBuilder(View rootView, Context context, FragmentManager fragmentManager) {
		this.rootView = rootView;
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * A null or empty list leaves the pagers as they are.
	 */
	public void build(SparseArray<Object> ranks) {
		if (ranks == null || ranks.size() == 0)
			return;
		PlayerRank overall = (PlayerRank) ranks.get(ranks.keyAt(0));
		String[][] levels = { { overall.getCity(), overall.getCityRank() },
				{ overall.getState(), overall.getStateRank() },
				{ overall.getCountry(), overall.getCountryRank() },
				{ overall.getWorld(), overall.getWorldRank() } };
		String in = context.getResources().getString(R.string.textIn);
		ArrayList<String> locations = new ArrayList<String>();
		ArrayList<String> rankTexts = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (String[] level : levels) {
			// A place that is empty or "null" gets no page
			if (level[0] != null && !level[0].equals("") && !level[0].equals("null")) {
				// ScreenSlideLocationFragment shows the text after the "-", e.g. "In Delhi"
				locations.add(locations.size() + "-" + in + " " + level[0]);
				rankTexts.add("#" + level[1] + " " + in + " " + level[0]);
				names.add(level[0]);
			}
		}
		rankNames = names.toArray(new String[names.size()]);

		ViewPager locationPager = (ViewPager) rootView.findViewById(R.id.horizontalLocationViewPager);
		locationPager.setAdapter(new ScreenSlidePagerAdapter(fragmentManager, rankNames.length,
				new ScreenSlideLocationFragment(), locations));

		ViewPager ranksPager = (ViewPager) rootView.findViewById(R.id.horizontalRanksViewPager);
		ranksPager.setAdapter(new ScreenSlidePagerAdapter(fragmentManager, rankNames.length,
				new ScreenSlideRanksFragment(), rankTexts));
		ranksPager.addOnPageChangeListener(new PagerDotsListener(this, rankNames.length));
		AppUtils.showPageIndicator(0, rankNames.length, (ViewGroup) rootView.findViewById(R.id.pagerDotsLayout1),
				context);
	}

	/**
	 * The place named on each rank page, in page order.
	 */
	public String[] getRankNames() {
		return rankNames;
	}
}
