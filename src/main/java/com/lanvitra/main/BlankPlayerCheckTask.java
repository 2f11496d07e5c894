/*
 * Looks up the player for BlankActivity through the web service and hands the outcome back to it.
 * A missing reply opens the network error dialog, and an error reply shows a toast and sends the
 * user home. Any other reply is parsed into a PlayerInfo that is passed to onPlayerResolved.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class BlankPlayerCheckTask extends WebServiceTask
{
	final BlankActivity activity;

	BlankPlayerCheckTask(BlankActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// The activity is set as the context before the base setup runs.
		context = activity;
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handlePlayerInfo((String) result);
	}

	protected void handlePlayerInfo(String result)
	{
		if (result == null)
		{
			FontHelper.showNetworkError(activity);
		}
		else
		{
			// This matches the exact reply "Exception", or "error" anywhere in the reply in any
			// case.
			if (result.equals("Exception")
				|| result.toLowerCase(Locale.getDefault()).contains(
					"ERROR".toLowerCase(Locale.getDefault())))
			{
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.technicalProblem),
					Toast.LENGTH_LONG).show();

				activity.goHome();
			}
			else
			{
				SparseArray<Object> arrPlayerInfo = new XmlParser().parseObjects(result, "com.lanvitra.main.pojo.PlayerInfo");

				if (arrPlayerInfo != null)
				{
					// Only the first parsed entry is used; a failed parse passes null instead.
					activity.onPlayerResolved((PlayerInfo) arrPlayerInfo.get(arrPlayerInfo.keyAt(0)));
				}
				else
				{
					activity.onPlayerResolved(null);
				}
			}
		}
	}
}
