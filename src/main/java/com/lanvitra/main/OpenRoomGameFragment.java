/*
 * Plays one open-room quiz session. onCreateView builds a looping nine-frame wait animation.
 * onActivityCreated binds and sizes the views, then either shows a wait dialog or, after a pause,
 * passes the activity's static session list straight to onListReceived. onListReceived starts a
 * GameRunner on its own thread. Each round uses the callbacks onQuestionReceived (reset),
 * onCountdownTick (reveal answers, timer icon) and onCorrectAnswerReceived (highlight, then apply
 * the pending score). onClick records the first answer and starts ScoreUpdateTask. The inherited
 * flags hasStarted and isAnswering block UI updates and result recording after a pause or stop.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.AutoScaleButton;
import com.lanvitra.main.UI.AutoScaleTextView;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.cache.ImageCache;
import com.lanvitra.main.gameflow.GameRunner;
import com.lanvitra.main.gameflow.ServerTimeLoader;

import java.util.ArrayList;
import java.util.Date;

public class OpenRoomGameFragment extends GameFragment implements View.OnClickListener
{		
	
	private AutoScaleButton answerButton1,answerButton2,answerButton3,answerButton4;
	AlertDialog waitDialog;
	ProgressDialog progressDialog;
	/**
	 * The button the player picked in this round, or null if none; it is painted red when the
	 * correct answer arrives.
	 */
	private AutoScaleButton selectedButton;
	
	private TextView scoreText,questionCountText;
	private ImageView timerIcon,playerPhoto,topicIcon;
	private AutoScaleTextView  nickNameText,questionText;
	String selectedAnswer;
	/**
	 * Running total, taken from the score text rather than kept on its own; startGame copies it to
	 * the activity as sessionScore.
	 */
	private int score;
	
	Date answerTime;
	GameRunner questionSet;
	private ImageCache bitmapLoader;
	Bundle bundle;
	GlobalState globalState;
	
	private ServerTimeLoader resultRecorder;

	public ScoreUpdateTask scoreTask;
	/**
	 * A nonzero value is added to the score when a round ends, then reset to 0.
	 */
	int pendingScoreDelta = 0;
	/**
	 * Makes sure showAnswers runs only once per question, on the first countdown tick.
	 */
	private boolean answersLoaded = false;
	/**
	 * Locks answering after the first click until the next question resets it.
	 */
	private boolean answerSelected = false;
	/**
	 * Set when the countdown reaches 1 and cleared for each new question.
	 */
	boolean timeUp = false;
	int rightAnswers = 0;
	int wrongAnswers = 0;
	/**
	 * Set to 3 whenever an answer is clicked.
	 */
	int answerCode = 0;
		
	AnimationDrawable waitAnimation = null;
	ImageView waitImage = null;
	
	void addScore(int delta){
		// The displayed text must be a plain integer; for example "12" with delta 5 gives 17.
		int previous = Integer.parseInt(scoreText.getText().toString());
		score = previous + delta;
		// score is always updated, but the label changes only while not answering.
		if(!isAnswering)
	        scoreText.setText(String.valueOf(score));
	}
	
	final void startWaitAnimation(){
		waitImage.setImageDrawable(waitAnimation);
		// The start is delayed to a runnable posted on the image view's queue, not run at once.
		waitImage.post(new OpenRoomStartRunnable(this));
	}
	
	/**
	 * options must hold at least four entries. A blank option (after trim) makes its button
	 * INVISIBLE, which keeps the space in the layout unlike GONE.
	 */
	private void showAnswers(ArrayList<String> options){
		answerButton1.setText(options.get(0));
		if(options.get(0).trim().equals(""))
			answerButton1.setVisibility(View.INVISIBLE);
		else
			answerButton1.setVisibility(View.VISIBLE);
		
		answerButton2.setText(options.get(1));
		if(options.get(1).trim().equals(""))
			answerButton2.setVisibility(View.INVISIBLE);
		else
			answerButton2.setVisibility(View.VISIBLE);
		
		answerButton3.setText(options.get(2));
		if(options.get(2).trim().equals(""))
			answerButton3.setVisibility(View.INVISIBLE);
		else
			answerButton3.setVisibility(View.VISIBLE);
		
		answerButton4.setText(options.get(3));
		if(options.get(3).trim().equals(""))
			answerButton4.setVisibility(View.INVISIBLE);
		else
			answerButton4.setVisibility(View.VISIBLE);
		
		answersLoaded = true;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Resuming re-enables result recording in startGame and UI updates in the callbacks.
		hasStarted = false;
		isAnswering = false;
	}

		
	@Override
	public void onPause()
	{
		super.onPause();
		// After a pause, startGame will not record results again.
		hasStarted = true;
		if(waitDialog != null && waitDialog.isShowing()){
			// Set before dismiss so it is already true when the dismiss listener runs.
			isAnswering = true;
			waitDialog.dismiss();
		}
	}
	
	@Override
    public void startGame(){
    	if(null!=getActivity()){
    		if(getActivity().getWindow()!=null)
    			getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    		if(!hasStarted){
    			((QuestionAnswerActivity)getActivity()).rightAnswers = rightAnswers;
    			((QuestionAnswerActivity)getActivity()).wrongAnswers = wrongAnswers;
    			((QuestionAnswerActivity)getActivity()).sessionScore = score;
    			// Right/wrong counts and score are copied to the activity first, then the
    			// server-time fetch starts.
    			resultRecorder.fetchServerTime();

    			// The interstitial is shown only if an ad manager exists and the parameter equals
    			// exactly "Y".
    			if(((QuestionAnswerActivity)getActivity()).interstitialAdManager != null && ((QuestionAnswerActivity)getActivity()).parameters.getShowAdViewInInterSSStart() != null && ((QuestionAnswerActivity)getActivity()).parameters.getShowAdViewInInterSSStart().equals("Y")){
    				
    				((QuestionAnswerActivity)getActivity()).interstitialAdManager.displayAd();
    			}
    			listener.onMessage("SessionScore");


    		}	
    	}
    }
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		waitAnimation = new AnimationDrawable();
		waitAnimation.setOneShot(false);
		bitmapLoader = new ImageCache(getActivity());
		// Nine frames at 200 ms each, looping, give a 1.8 second cycle.
		Bitmap[] waitFrames = bitmapLoader.getBitmaps("wait_please", 9);
		for(int i = 0; i < 9; i++)
			waitAnimation.addFrame(new BitmapDrawable(getActivity().getResources(),waitFrames[i]),200);

		return inflater.inflate(R.layout.question_answer, container,false);
	}

	

	@Override
	public void onCountdownTick(String text){
		timerIcon.setVisibility(View.VISIBLE);
		// text must be numeric, or parseInt throws.
		int secondsLeft = Integer.parseInt(text);
		if(!isAnswering && !answersLoaded){			
			showAnswers(questionSet.getOptions());
		}
		// Values 1 to 10 pick the matching timer drawable. Any other value keeps the previous
		// icon.
		switch(secondsLeft){

		case 1:
		{	timeUp = true;
		timerIcon.setImageResource(R.drawable.timer1);
		break;		
		}
		case 2:
			timerIcon.setImageResource(R.drawable.timer2);
			break;		
		case 3:
			timerIcon.setImageResource(R.drawable.timer3);
			break;		
		case 4:
			timerIcon.setImageResource(R.drawable.timer4);
			break;		
		case 5:
			timerIcon.setImageResource(R.drawable.timer5);
			break;		
		case 6:
			timerIcon.setImageResource(R.drawable.timer6);
			break;		
		case 7:
			timerIcon.setImageResource(R.drawable.timer7);
			break;		
		case 8:
			timerIcon.setImageResource(R.drawable.timer8);
			break;		
		case 9:
			timerIcon.setImageResource(R.drawable.timer9);
			break;		
		case 10:
			timerIcon.setImageResource(R.drawable.timer10);
			break;		
		default:break;
		};
	}

	@Override
	public void onQuestionReceived(String question, int questionCount){
		// Per-question state is reset before the new text is shown, so clicks and ticks from the
		// last round do not carry over.
		answerSelected = false;
		answersLoaded = false;
		timeUp = false;
		selectedButton = null;
		selectedAnswer = "";
		answerButton1.setClickable(true);
		answerButton2.setClickable(true);
		answerButton3.setClickable(true);
		answerButton4.setClickable(true);
		
		questionText.setText(Html.fromHtml(question));
		// Shows the inherited questionIndex and the total, for example index 3 of 10 gives "3 |
		// 10".
		questionCountText.setText(Html.fromHtml(  String.valueOf(questionIndex)+"&nbsp;|&nbsp;"+String.valueOf(questionCount)));
		answerButton1.setBackgroundResource(R.drawable.qsbutton);
		answerButton1.setVisibility(View.INVISIBLE);
		answerButton2.setBackgroundResource(R.drawable.qsbutton);
		answerButton2.setVisibility(View.INVISIBLE);
		answerButton3.setBackgroundResource(R.drawable.qsbutton);
		answerButton3.setVisibility(View.INVISIBLE);
		answerButton4.setBackgroundResource(R.drawable.qsbutton);
		answerButton4.setVisibility(View.INVISIBLE);
		// The buttons and timer stay hidden until the first countdown tick reveals them.
		timerIcon.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onListReceived(ArrayList<String> questions){
		if(waitDialog != null && waitDialog.isShowing())
			waitDialog.dismiss();
		// A null or empty list ends the game at once.
		if(questions != null && questions.size() > 0){
			questionSet = new GameRunner(this, questions);
			questionIndex = 0;
			// Score and counts resume from GlobalState, defaulting to 0 when unset.
			scoreText.setText(globalState.getSessionScore()!=null?String.valueOf(globalState.getSessionScore()):"0");
			rightAnswers = (globalState.getCorrectCount() != null) ? globalState.getCorrectCount().intValue() : 0;
			wrongAnswers = (globalState.getIncorrectCount() != null) ? globalState.getIncorrectCount().intValue() : 0;
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);  
			vibrator.vibrate(500);
			// GameRunner is a Runnable run on a new thread, not the UI thread.
			new Thread(questionSet).start();
		}
		else{
			exitGame();
		}
	}

	@Override
	void stopGame(){
		// Both flags are set first so later callbacks stop updating the UI and startGame stops
		// recording.
		hasStarted = true;
		isAnswering = true;		
		// While a score update is still running, a non-cancelable progress dialog is shown instead
		// of leaving. Otherwise the activity exits to home at once.
		if(scoreTask != null && scoreTask.getStatus() == AsyncTask.Status.RUNNING && progressDialog != null && !progressDialog.isShowing()){
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Old platform versions get a custom content view, set after show().
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
				//backward compatibility
				progressDialog.setContentView(R.layout.gingerbread_progressdialog);
			}
		}
		else
			((QuestionAnswerActivity)getActivity()).exitToHome();
	}

	@Override
	public void exitGame(){
		// The wait dialog is closed before the base exit logic runs.
		if(waitDialog!=null&&waitDialog.isShowing())
			waitDialog.dismiss();
		super.exitGame();
	}

	@Override
	public void onCorrectAnswerReceived(String correctAnswer)
	{
		// Ignored while isAnswering is set, for example after a pause or stop.
		if(!isAnswering)
		{
			timerIcon.setVisibility(View.INVISIBLE);
			if(selectedButton != null)
				selectedButton.setBackgroundResource(R.drawable.red_allbordered_box);
			
			ArrayList<String> options = questionSet.getOptions();
			// The answer is matched to options by trimmed text, and the first match wins. If
			// nothing matches, no button is highlighted.
			if(correctAnswer.trim().equals(options.get(0).trim()))
				answerButton1.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			else if(correctAnswer.trim().equals(options.get(1).trim()))
				answerButton2.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			else if(correctAnswer.trim().equals(options.get(2).trim()))
				answerButton3.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			else if(correctAnswer.trim().equals(options.get(3).trim()))
				answerButton4.setBackgroundResource(R.drawable.qsbuttonrightanswer);
			// Clicks are disabled until onQuestionReceived re-enables them.
			answerButton1.setClickable(false);
			answerButton2.setClickable(false);
			answerButton3.setClickable(false);
			answerButton4.setClickable(false);
			onRoundEnded();
	
			
		}

	}

	@Override
	public void onRoundEnded() {
		if(pendingScoreDelta != 0){
			addScore(pendingScoreDelta);
			pendingScoreDelta = 0;
		}
	}


	final private int maxRetries = 3;
	

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Replaces the process-wide default handler each time this fragment's activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(),""));
		
		if(null!=getActivity()){
			if(getActivity().getWindow()!=null)
				getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}


		globalState = (GlobalState)getActivity().getApplication();
		bundle = getArguments();
		if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			progressDialog = new ProgressDialog(getActivity());
		else
			progressDialog=new ProgressDialog(getActivity(),R.style.progressdialogTheme);
		progressDialog.setOnDismissListener(new OpenRoomDismissListener(this));
		
		answerButton1 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer1);
		answerButton2 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer2);
		answerButton3 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer3);
		answerButton4 = (AutoScaleButton) getActivity().findViewById(R.id.btQAAnswer4);		
		playerPhoto = (ImageView) getActivity().findViewById(R.id.ivQAPlayerPhoto);
		topicIcon = (ImageView) getActivity().findViewById(R.id.ivQAicon);
		questionText = (AutoScaleTextView) getActivity().findViewById(R.id.tvQAQuestion);
		scoreText = (TextView) getActivity().findViewById(R.id.tvQAPlayerScore);
		nickNameText = (AutoScaleTextView) getActivity().findViewById(R.id.tvQANickName);
		questionCountText = (TextView) getActivity().findViewById(R.id.tvQuestionCount);
		timerIcon = (ImageView) getActivity().findViewById(R.id.ivQATimer);
		
		nickNameText.setText(((QuestionAnswerActivity)getActivity()).playerInfo != null ? ((QuestionAnswerActivity)getActivity()).playerInfo.getNickName() : "");
		answerButton1.setOnClickListener(this);
		answerButton2.setOnClickListener(this);
		answerButton3.setOnClickListener(this);
		answerButton4.setOnClickListener(this);
		
		selectedAnswer = "";
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Photo and topic icons are 12% of screen width, for example 1080 px gives 129 px squares.
		int photoIconDim = (int) (dm.widthPixels * 0.12);
		LinearLayout playerVerticalLayout = (LinearLayout)getActivity().findViewById(R.id.qsverticalLayout1);
		
		// The player row takes 0.33 × 0.3 ≈ 9.9% of screen height, for example 1920 px gives 190
		// px.
		LinearLayout.LayoutParams playerVerticalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (dm.heightPixels * 0.33 * 0.3));
		playerVerticalLayout.setLayoutParams(playerVerticalLayoutParams);
		
		LinearLayout.LayoutParams playerPhotoParams = new LinearLayout.LayoutParams(photoIconDim, photoIconDim);
		playerPhoto.setLayoutParams(playerPhotoParams);
		// bitmapLoader is created in onCreateView, which runs before this method.
		Bitmap playerBitmap = bitmapLoader != null ? bitmapLoader.getProfilePic() : null;					
		playerPhoto.setImageBitmap(new FontHelper().roundBitmap(playerBitmap, getActivity()));
		
		questionCountText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		resultRecorder = new ServerTimeLoader(getActivity());
		
		Bitmap openRoomBitmap;
		topicIcon.setBackgroundResource(0);
		topicIcon.setLayoutParams(playerPhotoParams);
		openRoomBitmap = null;
		
		// The icon name is built from the prefix plus the game id only when the id is nonzero.
		// Otherwise, or when no cached bitmap is found, the default open-room icon is used.
		String topicIconName = (getActivity() != null && ((QuestionAnswerActivity)getActivity()).gameSettings.getGameId() != 0) ? getActivity().getResources().getString(R.string.topicImageNamePrefix) + ((QuestionAnswerActivity)getActivity()).gameSettings.getGameId() : null;
		if(topicIconName != null)
			openRoomBitmap = bitmapLoader.get(topicIconName);
		if(openRoomBitmap != null)
			topicIcon.setImageBitmap(openRoomBitmap);
		else
			topicIcon.setBackgroundResource(R.drawable.icon_openroom);
		LinearLayout questionLayout = (LinearLayout)getActivity().findViewById(R.id.qsVerticalLayout2);
		// The question area is 0.37 × 0.7 = 25.9% of screen height, for example 1920 px gives 497
		// px.
		int heightDim = (int) (dm.heightPixels * 0.37 * 0.7);
		
		questionLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightDim));
		
		LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		        
		questionText.setLayoutParams(questionParams);
		questionText.setPadding(1, 1, 1, 1);
		
		// Each of the four answer rows is 10.5% of screen height, for example 1920 px gives 201
		// px.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(dm.heightPixels *0.105));
		((LinearLayout)getActivity().findViewById(R.id.btnLayout1)).setLayoutParams(buttonParams);
		((LinearLayout)getActivity().findViewById(R.id.btnLayout2)).setLayoutParams(buttonParams);
		((LinearLayout)getActivity().findViewById(R.id.btnLayout3)).setLayoutParams(buttonParams);
		((LinearLayout)getActivity().findViewById(R.id.btnLayout4)).setLayoutParams(buttonParams);
	
		// On first entry a wait dialog is shown. After a pause, the static session list is
		// replayed directly.
		if(!((QuestionAnswerActivity)getActivity()).wasPaused) {
			
			AlertDialog.Builder dialogBuilder = null;
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
				//backward compatibility
				dialogBuilder = new AlertDialog.Builder(getActivity());
			}
			else {
				//new versions
				dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog_alertDialogQs);
			}

			// Only used to supply layout params while inflating. The view is not attached to it.
			ViewGroup parentView = new LinearLayout(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			parentView.setLayoutParams(layoutParams);

			View waitView = getActivity().getLayoutInflater().inflate(R.layout.dialog_wait, parentView, false);

			dialogBuilder.setView(waitView);
			waitDialog = dialogBuilder.create();
			int dialogWidth = dm.widthPixels;
			int dialogHeight = dm.heightPixels;
			waitDialog.setCancelable(true);

			waitDialog.setOnShowListener(new OpenRoomShowListener(this, dialogHeight));
			waitDialog.setOnDismissListener(new OpenRoomSpinnerDismissListener(this));
			waitDialog.setOnKeyListener(new OpenRoomKeyListener(this));
			waitDialog.show();
			// Window size is set after show(): 90% × 70% of the screen, for example 1080×1920
			// gives 972×1344.
			Window window = waitDialog.getWindow();
			window.setLayout((int)(dialogWidth * 0.9), (int)(dialogHeight * 0.7));
		
		}
		else {
			onListReceived(QuestionAnswerActivity.sessionNames);
		}
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), root);
	}

	
	@Override
	public void onClick(View v)
	{
		//only the first click on an answer is handled until the next question
		if(!answerSelected)
		{
			answerSelected = true;
			
			// Time the answer was clicked.
			answerTime = new Date();
			
			if(v == answerButton1)
			{
				selectedAnswer = answerButton1.getText().toString();
				answerButton1.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton1;
			}
			else if(v == answerButton2)
			{
				selectedAnswer = answerButton2.getText().toString();
				answerButton2.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton2;
			}
			else if(v == answerButton3)
			{
				selectedAnswer = answerButton3.getText().toString();
				answerButton3.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton3;
			}
			else if(v == answerButton4)
			{
				selectedAnswer = answerButton4.getText().toString();
				answerButton4.setBackgroundResource(R.drawable.qsbuttonclicked);
				selectedButton = answerButton4;
			}
			answerCode = 3;			
			// A ScoreUpdateTask starts for every accepted click; stopGame checks whether it is
			// still running.
			scoreTask =(ScoreUpdateTask) new ScoreUpdateTask(this).execute("funYQSSelectData","");
		}
	}
}
