/*
 * Runs a timed multiple-choice quiz round and shows the score beside the player's photo and
 * nickname. onActivityCreated binds and sizes the views. It then either shows a wait dialog or
 * feeds the stored question list straight to onListReceived, which starts a GameRunner on a new
 * thread. The runner's callbacks then drive each question: onQuestionReceived resets per-question
 * state and hides the buttons, onCountdownTick reveals the choices and updates the timer image,
 * and onCorrectAnswerReceived highlights the answer and ends the round. Clicks and round ends talk
 * to the server through AsyncTasks. The hasStarted and isAnswering flags, set in onPause and
 * stopGame and cleared in onResume, stop the UI from updating once play is halted.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.AutoScaleButton;
import com.lanvitra.main.UI.AutoScaleTextView;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.cache.ImageCache;
import com.lanvitra.main.gameflow.GameRunner;

import java.util.ArrayList;
import java.util.Date;

public class TournamentGameFragment extends GameFragment implements OnClickListener
{
	/**
	 * Last score-update task started by onClick or startGame; stopGame checks whether it is still
	 * RUNNING before leaving the screen.
	 */
	public TournamentScoreUpdateTask requestTask;
	AlertDialog waitDialog;
	private AutoScaleButton selectedButton;
	String selectedAnswer;
	boolean fastestPlayerFound;
	/**
	 * Kept so onQuestionReceived can cancel a lookup still running from the previous question.
	 */
	private FastestPlayerTask firstAnswerTask;
	TextView fastReplyText;
	boolean timeUp = false;
	/**
	 * clickCount is zeroed in startGame and set to 1 by the first accepted click; the counts are
	 * restored from GlobalState in onListReceived.
	 */
	int correctCount = 0, incorrectCount = 0, clickCount = 0;
	private final int startRound = 1;
	AnimationDrawable waitAnimation = null;
	ImageView animationView = null;

	/**
	 * Points held back until onRoundEnded adds them to the displayed score.
	 */
	int pendingScore = 0;
	String fastestPlayerName = "";

	private int score;

	/**
	 * answersShown makes onCountdownTick reveal the choices once per question; answerLocked lets
	 * only the first click per question count.
	 */
	private boolean answersShown = false, answerLocked = false;
	
	Date lastClickTime;
	
	private ImageView timerImage;
	
	private AutoScaleButton answerButton1;
	private AutoScaleButton answerButton2;
	private AutoScaleButton answerButton3;
	private AutoScaleButton answerButton4;

	private ImageView playerPhoto;
	private ImageView iconImage;
	private AutoScaleTextView questionText;
	private TextView scoreText;
	private AutoScaleTextView nickNameText;
	private TextView questionCountText;

	/**
	 * Takes the score from the label, not from the field. For example, label "40" and points 10
	 * give score 50. The label is rewritten only while hasStarted is false, so a halted game keeps
	 * the field in step without changing the screen.
	 */
	void addToScore(int points)
	{
		score = Integer.parseInt(scoreText.getText().toString()) + points;

		if (!hasStarted)
		{
			scoreText.setText(String.valueOf(score));
		}
	}
	
	/**
	 * Posting defers starting the animation to a later pass of the view's message queue, not the
	 * current call.
	 */
	final void startWaitAnimation()
	{
		animationView.setImageDrawable(waitAnimation);

		animationView.post(new WaitAnimationStarter(this));
	}
	
	ProgressDialog progressDialog;

	GameRunner questionSet;

	GlobalState globalState;

	/**
	 * The query joins the game id and the current question id. THREAD_POOL_EXECUTOR lets this
	 * lookup run alongside tasks started with plain execute(), which would otherwise queue
	 * serially.
	 */
	private void fetchFirstAnswer()
	{
		String sqlQuery = "Call GetFirstAnsweredPlayer("
				+ ((QuestionAnswerActivity) getActivity()).gameSettings.getGameId()
				+ "," + questionSet.getQuestionId() + ")";
		
		firstAnswerTask = (FastestPlayerTask) new FastestPlayerTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "funYQSSelectData", sqlQuery);
	}

	/**
	 * Expects at least four entries in button order. A blank or whitespace-only option leaves its
	 * button INVISIBLE, so it keeps its layout space but cannot be seen.
	 */
	private void showAnswerChoices(ArrayList<String> p_choices)
	{
		this.answerButton1.setText(p_choices.get(0));
		if (p_choices.get(0).trim().equals("")) {
			this.answerButton1.setVisibility(View.INVISIBLE);
		} else {
			this.answerButton1.setVisibility(View.VISIBLE);
		}
		this.answerButton2.setText(p_choices.get(1));
		if (p_choices.get(1).trim().equals("")) {
			this.answerButton2.setVisibility(View.INVISIBLE);
		} else {
			this.answerButton2.setVisibility(View.VISIBLE);
		}
		this.answerButton3.setText(p_choices.get(2));
		if (p_choices.get(2).trim().equals("")) {
			this.answerButton3.setVisibility(View.INVISIBLE);
		} else {
			this.answerButton3.setVisibility(View.VISIBLE);
		}
		this.answerButton4.setText(p_choices.get(3));
		if (p_choices.get(3).trim().equals("")) {
			this.answerButton4.setVisibility(View.INVISIBLE);
		} else {
			this.answerButton4.setVisibility(View.VISIBLE);
		}
		// Stops onCountdownTick from rebuilding the buttons on every later tick of the same
		// question.
		answersShown = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		hasStarted = false;
		isAnswering = false;
	}

	
	/**
	 * Marks play as halted so callbacks arriving while paused are ignored, and closes the wait
	 * dialog so it does not outlive the visible screen.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		hasStarted = true;
		isAnswering = true;
		if (waitDialog != null)
		{
			if (waitDialog.isShowing())
			{
				isAnswering = true;
				waitDialog.dismiss();
			}
		}
	}

	/**
	 * Ends the session: drops the keep-screen-on flag added in onActivityCreated and asks the
	 * server to delete the player's active-game entry.
	 */
	@Override
	public void startGame()
	{
		if(getActivity() != null) {
			if(getActivity().getWindow() != null){
		        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    }
		    clickCount = 0;

			String sqlQuery;
			if(((QuestionAnswerActivity)getActivity()).playerInfo != null){
				// The second argument joins room type and game id with no separator; room type "T"
				// and id 42 would give "T42".
				sqlQuery = "Call DeletePlayerActiveGameEntry("+((QuestionAnswerActivity)getActivity()).playerInfo.getPlayerId()+",'"+((QuestionAnswerActivity)getActivity()).gameSettings.getRoomType()+String.valueOf(((QuestionAnswerActivity)getActivity()).gameSettings.getGameId())+"','"+((QuestionAnswerActivity)getActivity()).playerInfo.getDeviceNumber()+"')";
				requestTask = (TournamentScoreUpdateTask) new TournamentScoreUpdateTask(TournamentGameFragment.this)
				.execute("funYQSInsertData", sqlQuery);
			}
			// Results go into the activity's bundle only while the game was not halted, before the
			// "InterAd" message is sent.
			if (!hasStarted)
			{
				((QuestionAnswerActivity)getActivity()).intentBundle.putInt("score", score);
				((QuestionAnswerActivity)getActivity()).intentBundle.putInt("correctAns", correctCount);
				((QuestionAnswerActivity)getActivity()).intentBundle.putInt("incorrectAns", incorrectCount);
				listener.onMessage("InterAd");
			}			
		}
	}

	/**
	 * Builds the looping wait animation: 9 frames at 200 ms each, one 1.8 s cycle. The
	 * bitmapLoader made here is reused in onActivityCreated for the profile picture, so this must
	 * run first, as the fragment lifecycle ensures.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		waitAnimation = new AnimationDrawable();
		waitAnimation.setOneShot(false);

		// Initialize bitmap loader
		bitmapLoader = new ImageCache(getActivity());

		Bitmap[] bitmapSet = bitmapLoader.getBitmaps("wait_please", 9);
		for (int i = 0; i < 9; i++)
		{
			waitAnimation.addFrame(new BitmapDrawable(getActivity().getResources(), bitmapSet[i]), 200);
		}
		
		// Passing false returns the inflated view without attaching it, leaving attachment to the
		// fragment manager.
		return inflater.inflate(R.layout.question_answer_t, container, false);
	}

	private ImageCache bitmapLoader;


	/**
	 * text must be an integer string, or parseInt throws. Values outside 1 to 10 leave the timer
	 * image unchanged.
	 */
	@Override
	public void onCountdownTick(String text) {

		timerImage.setVisibility(View.VISIBLE);
		int secondsLeft = Integer.parseInt(text);
		if(!isAnswering && !answersShown) {
			showAnswerChoices(questionSet.getOptions());
		}
		switch (secondsLeft) {
		case 2:
			timerImage.setImageResource(R.drawable.timer2);
			// At two seconds left the fastest-player lookup starts if no result is in yet.
			// onCorrectAnswerReceived may ask again with the same check.
			if(!fastestPlayerFound) {
				fetchFirstAnswer();
			}
			break;
		case 1:
			timerImage.setImageResource(R.drawable.timer1);
			// Set at one second left and cleared for each new question.
			timeUp = true;
			break;
		case 3:
			timerImage.setImageResource(R.drawable.timer3);
			break;
		case 4:
			timerImage.setImageResource(R.drawable.timer4);
			break;
		case 5:
			timerImage.setImageResource(R.drawable.timer5);
			break;
		case 6:
			timerImage.setImageResource(R.drawable.timer6);
			break;
		case 7:
			timerImage.setImageResource(R.drawable.timer7);
			break;
		case 8:
			timerImage.setImageResource(R.drawable.timer8);
			break;
		case 9:
			timerImage.setImageResource(R.drawable.timer9);
			break;
		case 10:
			timerImage.setImageResource(R.drawable.timer10);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every per-question flag and selection before the new text appears. The buttons are
	 * hidden here and revealed by the first countdown tick.
	 */
	@Override
	public void onQuestionReceived(String question, int questionCount) {
		answerLocked = false;
		answersShown = false;
		timeUp = false;
		
		selectedButton = null;
		selectedAnswer = "";

		fastestPlayerFound = false;

		if(firstAnswerTask != null) {
			if(!firstAnswerTask.isCancelled()) firstAnswerTask.cancel(true);
		}

		fastReplyText.setText("");

		answerButton1.setClickable(true);
		answerButton2.setClickable(true);
		answerButton3.setClickable(true);
		answerButton4.setClickable(true);

		questionText.setText(Html.fromHtml(question));
		// With questionIndex 3 and questionCount 10 this shows "3 | 10"; &nbsp; keeps the spaces
		// from collapsing or wrapping.
		questionCountText.setText(Html.fromHtml(questionIndex + "&nbsp;|&nbsp;" + questionCount));

		answerButton1.setBackgroundResource(R.drawable.qsbutton);
		answerButton1.setVisibility(View.INVISIBLE);
		answerButton2.setBackgroundResource(R.drawable.qsbutton);
		answerButton2.setVisibility(View.INVISIBLE);
		answerButton3.setBackgroundResource(R.drawable.qsbutton);
		answerButton3.setVisibility(View.INVISIBLE);
		answerButton4.setBackgroundResource(R.drawable.qsbutton);
		answerButton4.setVisibility(View.INVISIBLE);
		timerImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A null or empty list ends the game at once.
	 */
	@Override
	public void onListReceived(final ArrayList<String> questionList)
	{
		if (waitDialog != null)
		{
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}
		if (questionList != null)
		{
			if (questionList.size() > 0)
			{
				questionSet = new GameRunner(this, questionList);
				questionIndex = 0;
				
				// Score and counts carry over from the GlobalState session, each falling back to 0
				// when not stored yet.
				scoreText.setText(globalState.getSessionScore() != null ? String.valueOf(globalState.getSessionScore()) : "0");
				correctCount = globalState.getCorrectCount() != null ? globalState.getCorrectCount() : 0;
				incorrectCount = globalState.getIncorrectCount() != null ? globalState.getIncorrectCount() : 0;
				Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(500);
				fastReplyText.setVisibility(View.VISIBLE);
				// The GameRunner was given this fragment and is started on its own thread, not the
				// UI thread.
				new Thread(questionSet).start();
			}
			else
			{
				exitGame();
			}
		} else {
			exitGame();
		}
	}
	
	/**
	 * Setting both flags first makes later ticks and answer callbacks do nothing.
	 */
	@Override
	void stopGame() {
		hasStarted = true;
		isAnswering = true;
		
		// Wait for a running request before closing
		if(requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING
				&& progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setCancelable(false);
			progressDialog.show();

			int curApiVersion = Build.VERSION.SDK_INT;
			// On API 10 and below the custom layout is set after show(), replacing the dialog's
			// default content.
			if(curApiVersion <= 10)
				progressDialog.setContentView(R.layout.gingerbread_progressdialog);
		} else {
			((QuestionAnswerActivity)getActivity()).exitToHome();
		}
	}
	
	/**
	 * The wait dialog is closed before the base class exits, so it is not left showing over a
	 * finished screen.
	 */
	@Override
	public void exitGame()
	{
		if(waitDialog != null) {
			if(waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}
		
		super.exitGame();
	}

	/**
	 * Ignored once play is halted.
	 */
	@Override
	public void onCorrectAnswerReceived(String correctAnswer) {
		if (!isAnswering) {
			if(!fastestPlayerFound) {
				fetchFirstAnswer();
			}
			timerImage.setVisibility(View.INVISIBLE);

			// The chosen button turns red first. If it is also the right answer, the green
			// background set below replaces the red.
			if(selectedButton != null){
				selectedButton.setBackgroundResource(R.drawable.red_allbordered_box);
			}
			ArrayList<String> tempOptions = questionSet.getOptions();
			// Options are compared trimmed and the first match wins. If no option matches, no
			// button turns green.
			if(correctAnswer.trim().equals(tempOptions.get(0).trim())){
				answerButton1.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			} else if(correctAnswer.trim().equals(tempOptions.get(1).trim())){
				answerButton2.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			} else if(correctAnswer.trim().equals(tempOptions.get(2).trim())){
				answerButton3.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			} else if(correctAnswer.trim().equals(tempOptions.get(3).trim())){
				answerButton4.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			}

			answerButton1.setClickable(false);
			answerButton2.setClickable(false);
			answerButton3.setClickable(false);
			answerButton4.setClickable(false);

			// Buttons are made unclickable before scoring so no late tap can start another update.
			onRoundEnded();
		}
	}
	
	@Override
	public void onRoundEnded()
	{
		// Zeroing after adding means a second call for the same round adds nothing.
		if (pendingScore != 0)
		{
			addToScore(pendingScore);
			pendingScore = 0;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This handler is process-wide and catches uncaught exceptions on every thread, not just
		// this fragment's.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		if(getActivity() != null) {
			if(getActivity().getWindow() != null)
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		globalState = (GlobalState) getActivity().getApplication();
		int curApiVersion = Build.VERSION.SDK_INT;
		// The themed ProgressDialog constructor exists only from API 11, which is why the method
		// is annotated for Honeycomb.
		if(curApiVersion <= 10){
			progressDialog = new ProgressDialog(getActivity());
		} else {
			progressDialog = new ProgressDialog(getActivity(), R.style.progressdialogTheme);
		}
		
		progressDialog.setOnDismissListener(new TournamentDismissListener(this));

		// Views are looked up through the activity, so the fragment's layout must already be in
		// the activity's hierarchy.
		answerButton1 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer1);
		answerButton2 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer2);
		answerButton3 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer3);
		answerButton4 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer4);

		playerPhoto = (ImageView) getActivity().findViewById(R.id.ivQAPlayerPhoto);
		iconImage = (ImageView) getActivity().findViewById(R.id.ivQAicon);

		questionText = (AutoScaleTextView) getActivity().findViewById(R.id.tvQAQuestion);
		scoreText = (TextView) getActivity().findViewById(R.id.tvQAPlayerScore);
		fastReplyText = (TextView) getActivity().findViewById(R.id.tvQAFastReplyPlayer);
		nickNameText = (AutoScaleTextView) getActivity().findViewById(R.id.tvQANickName);
		questionCountText = (TextView) getActivity().findViewById(R.id.tvQuestionCount);
		timerImage = (ImageView) getActivity().findViewById(R.id.ivQATimer);

		nickNameText.setText(((QuestionAnswerActivity)getActivity()).playerInfo != null ? ((QuestionAnswerActivity)getActivity()).playerInfo.getNickName() : "");

		answerButton1.setOnClickListener(this);
		answerButton2.setOnClickListener(this);
		answerButton3.setOnClickListener(this);
		answerButton4.setOnClickListener(this);
		selectedAnswer = "";

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// On a 1080-px-wide screen this gives 129 px, used for both width and height of the photo
		// and the icon.
		int widthOfEntity = (int) ((0.12) * metrics.widthPixels);
		int heightOfScreen = metrics.heightPixels;
		LinearLayout verticalLayoutOne = (LinearLayout) getActivity().findViewById(R.id.qsverticalLayout1);

		verticalLayoutOne.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) ((heightOfScreen * 0.33) * 0.3)));
		final LinearLayout.LayoutParams photoLayoutParams = new LinearLayout.LayoutParams(
				widthOfEntity, widthOfEntity);
		playerPhoto.setLayoutParams(photoLayoutParams);

		Bitmap profilePicBitmap = null;
		if (bitmapLoader != null) {
			profilePicBitmap = bitmapLoader.getProfilePic();
		}
		// bitmapLoader is normally set in onCreateView; the null check only avoids a crash if it
		// is not.
		playerPhoto.setImageBitmap(new FontHelper().roundBitmap(profilePicBitmap, getActivity()));

		questionCountText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		iconImage.setBackgroundResource(0);
		
		// The same LayoutParams object is shared with playerPhoto, so both stay the same size.
		iconImage.setLayoutParams(photoLayoutParams);
		iconImage.setScaleType(ScaleType.FIT_END);

		// The icon is found by name at runtime; getIdentifier returns 0 if none exists, and a 0
		// background clears it.
		int resID = getActivity().getResources().getIdentifier("icon_tournament", "drawable", "com.lanvitra.main");
		iconImage.setBackgroundResource(resID);
		
		LinearLayout verticalLayoutTwo = (LinearLayout) getActivity().findViewById(R.id.qsVerticalLayout2);
		// 1920 px gives 1920 × 0.37 × 0.7 ≈ 497 px for the question area.
		int heightOfQuestion = (int) ((heightOfScreen * 0.37) * 0.7);
		verticalLayoutTwo.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, heightOfQuestion));
		
		LinearLayout.LayoutParams questionTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		questionText.setLayoutParams(questionTextParams);
		questionText.setPadding(1, 1, 1, 1);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (heightOfScreen * 0.105));
		
		((LinearLayout) getActivity().findViewById(R.id.btnLayout1)).setLayoutParams(buttonLayoutParams);
		((LinearLayout) getActivity().findViewById(R.id.btnLayout2)).setLayoutParams(buttonLayoutParams);
		((LinearLayout) getActivity().findViewById(R.id.btnLayout3)).setLayoutParams(buttonLayoutParams);
		((LinearLayout) getActivity().findViewById(R.id.btnLayout4)).setLayoutParams(buttonLayoutParams);
		
		// On a fresh start the wait dialog is shown. After a pause the stored session names are
		// used directly, with no dialog.
		if(!((QuestionAnswerActivity)getActivity()).wasPaused) {
			Builder dialogBuilder;
			if(curApiVersion <= 10){
				dialogBuilder = new AlertDialog.Builder(getActivity());
			} else {
				dialogBuilder = new AlertDialog.Builder(getActivity(),
						R.style.dialog_alertDialogQs);
			}
			LinearLayout linearLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(layoutParameters);
			LayoutInflater inflaterDialog = getActivity().getLayoutInflater();
			dialogBuilder.setView(
					inflaterDialog.inflate(R.layout.dialog_wait, linearLayout, false));
			waitDialog = dialogBuilder.create();

			int widthEntity = metrics.widthPixels;
			int heightEntity = metrics.heightPixels;
			waitDialog.setCancelable(true);
			waitDialog.setOnShowListener(new DialogShowListener(this, heightEntity));
			waitDialog.setOnDismissListener(new DialogDismissListener(this));
			waitDialog.setOnKeyListener(new DialogKeyListener(this));
			waitDialog.show();
			// The window size is set after show(), because the dialog's window layout is settled
			// when it is shown; it takes 90% of screen width and 70% of height.
			waitDialog.getWindow().setLayout((int) (widthEntity * 0.9), (int) (heightEntity * 0.7));
		} else {
			onListReceived(QuestionAnswerActivity.sessionNames);
		}
	}
	
	/**
	 * Applies the shared font to every view under the decor view, so it runs after the layout
	 * exists.
	 */
	@Override public void onStart() {
		super.onStart();

		ViewGroup vgroup = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), vgroup);
	}

	@Override
	public void onClick(View p_v)
	{
		// Only the first click after onQuestionReceived counts; later taps on the same question
		// are ignored.
		if(!answerLocked){
			answerLocked = true;
			lastClickTime = new Date();
			if(p_v == answerButton1) {
				selectedAnswer = answerButton1.getText().toString();
				answerButton1.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton1;
			} else if (p_v == answerButton2) {
				selectedAnswer = answerButton2.getText().toString();
				answerButton2.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton2;
			} else if (p_v == answerButton3) {
				selectedAnswer = answerButton3.getText().toString();
				answerButton3.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton3;
			} else if (p_v == answerButton4) {
				selectedAnswer = answerButton4.getText().toString();
				answerButton4.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton4;
			}
			clickCount = 1;
			// Started with plain execute(), so it runs serially; it is stored in requestTask so
			// stopGame can wait for it.
			requestTask = (TournamentScoreUpdateTask) new TournamentScoreUpdateTask(TournamentGameFragment.this)
			.execute("funYQSSelectData", "");
		}
	}
}
