/*
 * Sends the answer to a tournament question to the score service and applies the score that comes
 * back. When clickCount is 1, onPreExecute marks the answer right or wrong, bumps the fragment's
 * counters and times a right answer. requestData then builds the UpdateTournamentScore call from
 * those values, and handleScoreResult adds the returned score to the session. For any other
 * clickCount the parameters pass on unchanged, and the reply only closes dialogs.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.config.PlayerRegistrar;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.Score;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TournamentScoreUpdateTask extends WebServiceTask
{
	final TournamentGameFragment fragment;
	/**
	 * Holds "Y" or "N"; it is set in onPreExecute and sent in the score call.
	 */
	public String              correctFlag;
	public String              scoreQuery;
	/**
	 * Holds the seconds from the start to the last click, set only for a right answer; otherwise
	 * it stays at 0.
	 */
	double                     timeTaken = 0;

	public TournamentScoreUpdateTask(TournamentGameFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	protected String requestData(String... params)
	{
		switch (fragment.clickCount)
		{
		case 1:
			if (((QuestionAnswerActivity) fragment.getActivity()).playerInfo != null)
				scoreQuery = "call UpdateTournamentScore(" + ((QuestionAnswerActivity) fragment.getActivity()).playerInfo.getPlayerId() + ","
					+ ((QuestionAnswerActivity) fragment.getActivity()).gameSettings.getGameId() + ", "
					+ fragment.questionSet.getQuestionNumber() + ", '"
					+ PlayerRegistrar.escapeSql(((QuestionAnswerActivity) fragment.getActivity()).gameSettings.getGameFilePath()) + "', '"
					+ fragment.questionSet.getQuestionId()
					+ "', '"
					+ PlayerRegistrar.escapeSql(fragment.selectedAnswer.replace("'", "\"").trim())
					+ "', '"
					+ correctFlag.trim()
					+ "', "
					+ timeTaken + ")";

			// This replaces the second parameter even when playerInfo is null, and in that case
			// the query sent is the empty one set in onPreExecute.
			params[1] = scoreQuery;

			break;
		}

		return super.requestData(params[0], params[1]);
	}

	@Override
	protected void onPreExecute()
	{
		context = fragment.getActivity();
		super.onPreExecute();
		scoreQuery = "";
		// Both values are reset here on the main thread, before requestData reads them in the
		// background.
		correctFlag = "N";

		switch (fragment.clickCount)
		{
		case 1:
			if ((fragment.selectedAnswer != null) && !fragment.selectedAnswer.equals(""))
			{
				// Both sides are trimmed, so " Paris" matches "Paris ".
				if (fragment.selectedAnswer.trim().equals(fragment.questionSet.getCorrectAnswer().trim()))
				{
					correctFlag = "Y";
					fragment.correctCount++;
					fragment.globalState.setCorrectCount(fragment.correctCount);
				}
				else
				{
					fragment.incorrectCount++;
					fragment.globalState.setIncorrectCount(fragment.incorrectCount);
				}
			}

			if (correctFlag.equals("Y")) // Time taken culculation
			{
				// in milliseconds
				long diff = fragment.lastClickTime.getTime() - fragment.startTime.getTime();
				// toMillis leaves the milliseconds as they are, so 2500 ms gives 2.5 seconds.
				timeTaken = TimeUnit.MILLISECONDS.toMillis(diff) / 1000.0;
			}

			break;
		}
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		// The task's parameters are copied into a String array for requestData.
		return requestData(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleScoreResult((String) result);
	}

	protected void handleScoreResult(String result)
	{
		if (result != null)
		{
			if (result.equals("Exception")
				|| result.toLowerCase(Locale.getDefault()).contains(
					"ERROR".toLowerCase(Locale.getDefault())))
			{
				if ((fragment.waitDialog != null) && fragment.waitDialog.isShowing())
					fragment.waitDialog.dismiss();

				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSException),
					Toast.LENGTH_LONG).show();

				if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing())
					fragment.progressDialog.dismiss();
			}
			else
			{
				int score = 0;
				switch (fragment.clickCount)
				{
				case 1:
					SparseArray<Object> arrScore = new XmlParser().parseObjects(result, "com.lanvitra.main.pojo.Score");
					if (arrScore != null)
					{
						Score scoreRes = (Score) arrScore.get(arrScore.keyAt(0));

						// A score of "0", an empty score or "null" leaves score at 0, so nothing
						// is added.
						if ((scoreRes != null) && (!scoreRes.getScore().equals("0"))
							&& (!scoreRes.getScore().equals("")) && (!scoreRes.getScore().equals("null")))
						{
							score = Integer.parseInt(scoreRes.getScore());
						}

						if (score != 0)
						{
							fragment.globalState.setSessionScore(fragment.globalState.getSessionScore() != null
								? fragment.globalState.getSessionScore() + score : score);

							// Once time is up, the score is added straight away; before that, it
							// is held in pendingScore.
							if (fragment.timeUp)
								fragment.addToScore(score);
							else
								fragment.pendingScore = score;
						}
					}
					break;
				}

				if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing())
					fragment.progressDialog.dismiss();
			}
		}
		else
		{
			// A missing reply shows the score update error and closes the progress dialog.
			Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSExceptionScoreUpdation),
				Toast.LENGTH_LONG).show();

			if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing())
				fragment.progressDialog.dismiss();
		}
	}
}
