package com.lanvitra.main.UI;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;

import com.lanvitra.main.R;
import com.lanvitra.main.utils.AppUtils;

/**
 * Keeps the owner and the page count; each call to onPageSelected(int) hands the selected page, the count and
 * the owner's dots layout to AppUtils.showPageIndicator.
 */
class PagerDotsListener implements OnPageChangeListener {

	final RankListBuilder owner;
	final int pageCount;

	PagerDotsListener(RankListBuilder owner, int pageCount) {
		this.owner = owner;
		this.pageCount = pageCount;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// Redraws the pager dots for the given page
	@Override
	public void onPageSelected(int position) {

		AppUtils.showPageIndicator(position, pageCount,
				(ViewGroup) owner.rootView
						.findViewById(R.id.pagerDotsLayout1),
				owner.context);
	}

};
