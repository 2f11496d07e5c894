/*
 * Runs a web-service request for BlankActivity and, once a response arrives, moves the activity on
 * through proceed(); the response text itself is never examined.
 */
package com.lanvitra.main;

import com.lanvitra.main.config.WebServiceTask;

class BlankActivityLoadTask extends WebServiceTask
{
	final BlankActivity activity;

	BlankActivityLoadTask(BlankActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected void handleResult(String result)
	{
		// A paused activity is left where it is, so a response that arrives while it is in the
		// background never advances it.
		if (activity.isPaused)
			return;

		activity.proceed();
	}

	@Override
	protected void onPreExecute()
	{
		// The activity becomes the task's context before the superclass's pre-execute step runs.
		context = activity;
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((String) result);
	}

}
