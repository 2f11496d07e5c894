/*
 * Loads the scores of one tournament and hands them to the fragment's listener. The progress
 * helper is shown at once and stopped when the response arrives. Error text sends the listener to
 * Home with a toast, and a null response shows a network error. Otherwise the parsed scores go
 * into the shared result cache before the listener is told "TScore".
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class TournamentScoresTask extends WebServiceTask
{
	final TournamentWinnersFragment fragment;

	TournamentScoresTask(TournamentWinnersFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	protected void handleTournamentScores(String result)
	{
		if (fragment.helper != null)
			fragment.helper.stop();

		if (result != null)
		{
			// A response counts as an error if it is exactly "Exception" or contains "error" in
			// any case; for example, "<msg>Error 500</msg>" matches.
			if (result.equals("Exception")
				|| result.toLowerCase(Locale.getDefault()).contains(
					"ERROR".toLowerCase(Locale.getDefault())))
			{
				fragment.listener.onMessage("Home");

				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSException), Toast.LENGTH_LONG).show();
			}
			else
			{
				SparseArray<Object> arrTPlayers = new XmlParser().parseObjects(result, "com.lanvitra.main.pojo.TournamentScore");
				// The cache is cleared first, so a failed parse leaves no stale scores and sends
				// no message.
				fragment.globalState.setResultCache(null);

				if (arrTPlayers != null)
				{
					// The tournament time goes into the activity's bundle args under tournamentDT
					// before the listener is notified.
					fragment.globalState.setResultCache(arrTPlayers);
					((QuizActivity) fragment.getActivity()).bundleArgs.putString("tournamentDT", fragment.tournamentDateTime);
					fragment.listener.onMessage("TScore");
				}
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
		if (fragment.helper != null)
		{
			// A zero delay shows the progress indicator immediately.
			fragment.helper.setShowDelay(0L);
			fragment.helper.start();
		}

		context = fragment.getActivity();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleTournamentScores((String) result);
	}
}
