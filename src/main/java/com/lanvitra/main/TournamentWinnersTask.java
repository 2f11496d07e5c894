/*
 * Loads one page of tournament winners and appends it to the fragment's list. The progress helper
 * is shown only when no winners are loaded yet; later pages rely on footers instead. An empty
 * parse means there are no more pages: it shows the no-records layout on page zero, removes the
 * list footer and detaches the scroll listener so WinnersScrollListener requests nothing further.
 */
package com.lanvitra.main;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class TournamentWinnersTask extends WebServiceTask
{
	final TournamentWinnersFragment fragment;

	TournamentWinnersTask(TournamentWinnersFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	protected void handleTournamentResult(String result)
	{
		if (fragment.helper != null)
			fragment.helper.stop();

		if (result != null)
		{
			// This uses the same error test as the scores task: exactly "Exception", or "error" in
			// any case anywhere in the text.
			if (result.equals("Exception")
				|| result.toLowerCase(Locale.getDefault()).contains(
					"ERROR".toLowerCase(Locale.getDefault())))
			{
				fragment.listener.onMessage("Home");

				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSException), Toast.LENGTH_LONG).show();
			}
			else
			{
				SparseArray<Object> arrTScore = new XmlParser().parseObjects(result, "com.lanvitra.main.pojo.TournamentScore");

				if (arrTScore != null)
				{
					for (int iCount = 0; iCount < arrTScore.size(); iCount++)
					{
						// Items accumulate across pages in fragment.winners.
						fragment.winners.add(arrTScore.valueAt(iCount));
					}

					// The adapter is left untouched once the fragment is destroyed.
					if (!fragment.destroyed)
						fragment.adapter.setItems(fragment.winners);

					// The footer is added only once, and only when there are items and no footer
					// is attached yet.
					if ((fragment.winners != null) && (fragment.winners.size() > 0)
						&& (fragment.winnersList.getFooterViewsCount() == 0))
					{
						fragment.winnersList.addFooterView(fragment.footerView);
					}
				}
				else
				{
					if (fragment.currentPage == 0)
						fragment.noRecordsLayout.setVisibility(View.VISIBLE);

					// On API 18 and below the list footer is not used; the separate
					// footerForBelowKitKat view covers that case.
					if (Build.VERSION.SDK_INT > 18)
						fragment.winnersList.removeFooterView(fragment.footerView);

					fragment.winnersList.setOnScrollListener(null);
				}

				// The below-KitKat footer is hidden after every parsed, non-error response.
				fragment.getActivity().findViewById(R.id.footerForBelowKitKat).setVisibility(View.GONE);
			}
		}
		else
		{
			FontHelper.showNetworkError(fragment.getActivity());
		}
	}

	@Override
	protected void onPreExecute()
	{
		// The progress helper starts only for the first load, when the list is still empty.
		if ((fragment.winners != null) && (fragment.winners.size() <= 0)
			&& (fragment.helper != null))
		{
			fragment.helper.start();
		}

		context = fragment.getActivity();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleTournamentResult((String) result);
	}
}
