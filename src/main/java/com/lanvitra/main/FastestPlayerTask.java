/*
 * Fetches the fastest player for a tournament game and writes the nickname into the fragment's
 * label. The request is made only when the host QuestionAnswerActivity's parameters enable it with
 * "Y"; otherwise the task yields an empty string, which the result step ignores, leaving the label
 * unchanged.
 */
package com.lanvitra.main;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

public class FastestPlayerTask extends WebServiceTask
{
	final TournamentGameFragment fragment;

	public FastestPlayerTask(TournamentGameFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	protected String requestData(String... params)
	{
		// A detached fragment short-circuits to "" before the activity is cast and its parameter
		// read.
		return ((fragment.getActivity() != null)
			&& ((QuestionAnswerActivity) fragment.getActivity()).parameters.getShowFastestPlayer().equals("Y"))
			? super.requestData(params) : "";
	}

	@Override
	protected void onPreExecute()
	{
		context = fragment.getActivity();
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		// The untyped arguments are copied into a String[]; a non-String element would make the
		// copy throw ArrayStoreException.
		return requestData(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showFastestPlayer((String) result);
	}

	protected void showFastestPlayer(String result)
	{
		if ((result != null) && !result.equals(""))
		{
			fragment.fastestPlayerName = new XmlParser().getTagValue(result, "nickName");

			// A missing or empty nickName clears the label and records that no fastest player was
			// found.
			if ((fragment.fastestPlayerName != null) && !fragment.fastestPlayerName.equals(""))
			{
				fragment.fastestPlayerFound = true;
				fragment.fastReplyText.setText(fragment.fastestPlayerName);
				fragment.fastReplyText.setTextAppearance(fragment.getActivity(),
					R.style.codeFontTiny_green_italics);
			}
			else
			{
				fragment.fastestPlayerFound = false;
				fragment.fastReplyText.setText("");
			}
		}
	}
}
