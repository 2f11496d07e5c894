/*
 * Counts down from a duration in milliseconds and posts each remaining whole second to the
 * activity's messageHandler once a second, then posts the final value when the loop ends. Before
 * counting, it stores the countdown's end time on the activity. It stops early when the activity's
 * static exitRequested flag is set.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;
import android.os.Handler;

import com.lanvitra.main.QuestionAnswerActivity;

/**
 * Counts down the waiting time and reports every remaining second to the
 * activity
 * 
 * 
 */
class CountdownThread extends Thread {
	private int secondsLeft = 0;
	private final Handler handler = new CountdownErrorHandler(this);
	final QuestionAnswerActivity activity;
	private final int duration;

	public CountdownThread(Context context, int duration) {

		this.duration = duration;
		this.activity = (QuestionAnswerActivity) context;
	}

	@Override
	public void run() {
		try {
			activity.countdownEndMillis = activity.startTimeMillis + duration;

			// Remaining time in seconds
			secondsLeft = duration / 1000;
			// Integer division drops partial seconds: 5500 ms gives 5, so the loop sends 5, 4, 3,
			// 2, 1 and the final post sends 0.
			while (secondsLeft > 0 && !QuestionAnswerActivity.exitRequested) {
				activity.messageHandler
						.obtainMessage(10, 10, 20, String.valueOf(secondsLeft))
						.sendToTarget();
				Thread.sleep(1000);
				secondsLeft = secondsLeft - 1;// difference in second

			}

			activity.messageHandler.obtainMessage(
					10, 10, 20, String.valueOf(secondsLeft)).sendToTarget();

		} catch (Exception exception) {
			// An interrupted sleep or any other failure is reported through CountdownErrorHandler
			// rather than the activity.
			handler.obtainMessage(0, 0, 0, "Error Waiting").sendToTarget();
		}
	}

}
