package com.lanvitra.main;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitra.main.utils.AppUtils;

/**
 * Listens to tab switches and updates the tab page indicator
 *
 */
class ScoreTabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final PlayerScoreFragment fragment;
    final ViewGroup container;
    final TextView[] tabViews;
    final ViewGroup indicatorContainer;

    ScoreTabPageChangeListener(PlayerScoreFragment owner, ViewGroup container , TextView[] tabViews,
                               ViewGroup indicatorContainer) {
        fragment = owner;

        this.container = container;
        this.tabViews = tabViews;
        this.indicatorContainer = indicatorContainer;
    }

    @Override
    public void onPageSelected(int position) {
        // when a page is selected, show its title
        container.removeAllViews();
        container.addView(tabViews[position]);

        // indicate the currently selected page
        AppUtils.showPageIndicator(position, fragment.pageCount,indicatorContainer,
                fragment.getActivity());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //not implemented
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not implemented
    }
}
