/*
 * Pages the winners list. onScroll records the visible window on the fragment, and when scrolling
 * stops at the bottom the next page of up to 15 is requested until the offset reaches the
 * parameter limit. A limit of 0 disables paging.
 */
package com.lanvitra.main;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

class WinnersScrollListener implements AbsListView.OnScrollListener
{
	final TournamentWinnersFragment fragment;

	WinnersScrollListener(TournamentWinnersFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount)
	{
		fragment.firstVisibleItem = firstVisibleItem;
		fragment.visibleItemCount = visibleItemCount;
		fragment.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The list is at the bottom when first plus visible equals total, for example 0 + 15 = 15.
		if ((scrollState == SCROLL_STATE_IDLE) &&	// Scroll motion has stopped
			(fragment.firstVisibleItem + fragment.visibleItemCount == fragment.totalItemCount))
		{
			if ((fragment.getActivity() != null) &&
				(((QuizActivity) fragment.getActivity()).parameterSetup.getTNoOfWinnersToDisplay() != 0))
			{
				// currentPage is an item offset and advances by 15 on every idle stop at the
				// bottom.
				fragment.currentPage += 15; // Next page

				if (fragment.currentPage < ((QuizActivity) fragment.getActivity()).parameterSetup
					.getTNoOfWinnersToDisplay())
				{
					// The last page is cut to the limit: with a limit of 40 and an offset of 30,
					// 30 + 15 = 45 > 40, so the size is 40 − 30 = 10.
					int pageSize = (fragment.currentPage + 15 > ((QuizActivity) fragment
						.getActivity()).parameterSetup.getTNoOfWinnersToDisplay())
						? (((QuizActivity) fragment
							.getActivity()).parameterSetup.getTNoOfWinnersToDisplay() - fragment.currentPage)
						: 15;

					// API 18 and below show the separate footer view while loading;
					// TournamentWinnersTask hides it again.
					if (Build.VERSION.SDK_INT <= 18)
						fragment.getActivity().findViewById(R.id.footerForBelowKitKat).setVisibility(View.VISIBLE);

					fragment.loadWinnersPage(fragment.currentPage, pageSize);
				}
				else
				{
					// Once the offset reaches the limit, newer APIs remove the list footer and the
					// separate footer is hidden.
					if (Build.VERSION.SDK_INT > 18) // Not applicable for below KITKAT
						fragment.winnersList.removeFooterView(fragment.footerView);

					fragment.getActivity().findViewById(R.id.footerForBelowKitKat).setVisibility(View.GONE);
				}
			}
		}
	}
}
