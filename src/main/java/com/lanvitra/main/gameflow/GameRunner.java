/*
 * Worker thread that walks a list of pipe-separated question lines and parses each into id,
 * timestamp, options and answer. It then times that question's question, answer and correct-answer
 * phases with one-second sleeps, using lengths from the activity's parameters. Each change the
 * fragment must show is posted through one of the Handler fields. The fragment's isAnswering flag
 * cuts phases short. In "T" rooms each question is checked against a running deadline, and a late
 * question causes a wait and is skipped.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;

import com.lanvitra.main.GameFragment;
import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Runs through the questions of a game and times the question, answer and
 * result phases of each one
 * 
 * 
 */

public class GameRunner extends Thread {
	/**
	 * questionId, questionTimestamp, options and answerText describe the question last parsed and
	 * are reset at the start of every parse.
	 */
	private int questionId;
	private String questionTimestamp = "", answerText = "";
	private final ArrayList<String> options = new ArrayList<String>();
	ArrayList<String> questions = new ArrayList<String>();
	/**
	 * In "T" rooms this holds the number from field 0; while it is 0, the deadline is taken from
	 * the activity's countdown end.
	 */
	private int questionIndex = 0;
	private final Handler errorHandler = new GameErrorHandler(this);

	private final Handler questionLoadHandler = new QuestionLoadHandler(this);

	private final Handler dateHandler = new DateHandler(this);

	private final Handler questionShowHandler = new QuestionShowHandler(this);

	private final Handler syncHandler = new SyncErrorHandler(this);

	private final Handler answerShowHandler = new AnswerShowHandler(this);

	private final Handler resultHandler = new ResultHandler(this);

	private final Handler finishHandler = new FinishHandler(this);

	final QuestionAnswerActivity activity;

	final GameFragment fragment;
	DelayedProgressDialog progressHelper;
	/**
	 * deadline is the time in ms by which the next "T" question is due. waitTime is the pause
	 * before a late question, which SyncErrorHandler also uses to hide its dialog.
	 */
	private long deadline, now;
	long waitTime;



	public GameRunner(GameFragment fragment, ArrayList<String> questions) {

		this.fragment = fragment;
		this.questions = questions;
		this.activity = (QuestionAnswerActivity) fragment.getActivity();
		progressHelper = new DelayedProgressDialog(this.fragment.getActivity());
		setName("GameThread");
	}  

	/**
	 * Returns true when the question was loaded and should be played. Returns false when the line
	 * is malformed (the activity is then finished with an error) or when a "T" room question
	 * arrives late.
	 */
	private boolean parseQuestion(String question) {
		Character category = 'Y';
		questionId = 0;
		questionTimestamp = "";
		options.removeAll(options);
		answerText = "";
		// split drops trailing empty strings, so a line whose last fields are empty yields fewer
		// than ten parts.
		String[] parts = question.split("\\|");
		// Fields: 0 number, 1 timestamp, 2 id, 3 text, 4 to 7 options, 8 answer, 9 category.
		if (parts.length == 10) {
			if (this.activity.gameSettings.getRoomType().equals(
					"T")) {
				if (questionIndex == 0) {
					deadline = activity.countdownEndMillis;
				}
				now = Calendar.getInstance().getTimeInMillis();
				long diff = now - deadline;
				// A question 5000 ms late gives a waitTime of 10000, and one 20000 ms late gives
				// 0. A question less than 3000 ms late sets the next deadline to now plus 15000.
				if (diff >= 3000L) {
					waitTime = Math.max(0L, 15000L - diff);
					syncHandler.obtainMessage().sendToTarget();
					try {
						Thread.sleep(waitTime);
					} catch (InterruptedException e) {
						errorHandler.obtainMessage(10, 10, 20, "My  string")
								.sendToTarget();
					}
					deadline = Calendar.getInstance().getTimeInMillis();
					// After the wait, the question number is set one past this line's number and
					// the line is skipped.
					questionIndex = Integer.parseInt(parts[0].trim()) + 1;
					if (progressHelper != null) {
						progressHelper.stop();
					}
					return false;
				} else {
					deadline = now + 15000L;
					questionIndex = Integer.parseInt(parts[0].trim());
				}
			}
			// A non-numeric id or number throws NumberFormatException, which run reports through
			// errorHandler.
			questionId = Integer.parseInt(parts[2].trim());
			questionTimestamp = parts[1].trim();

			String questionText = parts[3];

			category = parts[9].trim().isEmpty() ? 'Y'
					: parts[9].trim().charAt(0);
			switch (category) {

			// 'A' keeps fields 4 and 7 in place and shuffles only 5 and 6. 'T' keeps 4 and 5 and
			// shuffles 6 and 7. 'Y', a blank category and any other letter shuffle all four.
			case 'A':
				options.removeAll(options);
				ArrayList<String> alphabetTypeQuestion = new ArrayList<String>();
				alphabetTypeQuestion.add(parts[5].trim());
				alphabetTypeQuestion.add(parts[6].trim());
				Collections.shuffle(alphabetTypeQuestion);
				options.add(parts[4].trim());
				options.add(alphabetTypeQuestion.get(0));
				options.add(alphabetTypeQuestion.get(1));
				options.add(parts[7].trim());
				break;
			case 'T':
				options.removeAll(options);
				ArrayList<String> trueFalse = new ArrayList<String>();
				trueFalse.add(parts[6].trim());
				trueFalse.add(parts[7].trim());
				Collections.shuffle(trueFalse);
				options.add(parts[4].trim());
				options.add(parts[5].trim());
				options.add(trueFalse.get(0));
				options.add(trueFalse.get(1));
				break;
			case 'Y':
				options.add(parts[4].trim());
				options.add(parts[5].trim());
				options.add(parts[6].trim());
				options.add(parts[7].trim());
				Collections.shuffle(options);
				break;
			default:
				options.add(parts[4].trim());
				options.add(parts[5].trim());
				options.add(parts[6].trim());
				options.add(parts[7].trim());
				Collections.shuffle(options);
				break;
			}

			answerText = parts[8];

			questionLoadHandler.obtainMessage(10, 10, 20, questionText)
					.sendToTarget();
		} else {
			activity.finishWithError();
			return false;
		}
		return true;

	}

	public int getQuestionId() {
		return questionId;
	}

	public int getQuestionNumber() {
		return questionIndex;
	}

	public String getQuestionTimestamp() {
		return questionTimestamp;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public String getCorrectAnswer() {
		return answerText;
	}

	@Override
	public void run() {
		try {
			boolean error = false;

			for (int i = 0; i < questions.size(); i++) {
				// If isAnswering is already set when a question is due, the loop stops and an
				// error is posted.
				if (fragment.isAnswering) {
					error = true;
					break;
				}
				// Error by server
				if (activity.parameters == null
						|| activity.parameters.getQuestionTime() == 0
						|| activity.parameters.getAnswerTime() == 0
						|| activity.parameters.getCorrectAnswerTime() == 0) {
					error = true;
					break;
				}

				fragment.questionIndex = i + 1;

				if (parseQuestion(questions.get(i))) {
					int time = activity.parameters.getQuestionTime();
					// Question phase: one sleep per second of getQuestionTime, ended early by
					// isAnswering.
					while (time >= 1 && !fragment.isAnswering) {
						Thread.sleep(1000);
						time--;
					}

					// dateHandler
					dateHandler.obtainMessage(10, 10, 20, String.valueOf(time))
							.sendToTarget();

					time = activity.parameters.getAnswerTime();
					int elapsed = 0;

					int timer = time;
					// Answer phase: the ticks count down from getAnswerTime, so 3 gives "3", "2",
					// "1", each followed by a one-second sleep.
					while (elapsed < time) {
						if (fragment.isAnswering) {
							break;
						} else {
							questionShowHandler
									.obtainMessage(10, 10, 20,
											String.valueOf(timer))
									.sendToTarget();

							Thread.sleep(1000);
							timer--;
							elapsed++;
						}

					}

					// answerShowHandler
					answerShowHandler.obtainMessage(10, 10, 20, answerText)
							.sendToTarget();

					time = activity.parameters.getCorrectAnswerTime();
					while (time >= 1 && !fragment.isAnswering) {
						Thread.sleep(1000);
						time--;
					}

					// onRoundEnded is called here on this worker thread and again through
					// resultHandler.
					fragment.onRoundEnded();

					// resultHandler
					resultHandler.obtainMessage(10, 10, 20, "My  string")
							.sendToTarget();
				}

			}

			if (error) {
				errorHandler.obtainMessage(10, 10, 20, "My  string")
						.sendToTarget();
			}

			fragment.isAnswering = true;

			if (!fragment.hasStarted) {
				// finishHandler
				finishHandler.obtainMessage(10, 10, 20, "My  string")
						.sendToTarget();
			}

		} catch (Exception e) {
			// Any exception, including an interrupted sleep or a bad number, ends the run with an
			// error message.
			errorHandler.obtainMessage(10, 10, 20, "My  string").sendToTarget();
		}

	}
	
	

}
