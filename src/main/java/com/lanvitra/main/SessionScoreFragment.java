/*
 * Shows the results of a finished session and offers to play again or go home. onActivityCreated
 * copies the session score, right and wrong counts and the player's overall score from the hosting
 * QuestionAnswerActivity into the score views. Playing again takes two events in either order: a
 * Play Again press sets openRoom, and continueSession sets pendingPlayAgain. The game restarts
 * once both have happened while the fragment is not paused. The paused flag, set in onPause and
 * cleared in onResume, makes continueSession and clicks do nothing while the screen is in the
 * background.
 */
package com.lanvitra.main;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.gameflow.GameStarter;

public class SessionScoreFragment extends MainFragment implements View.OnClickListener {
	private int totalScore;
	private int correctCount;
	private int incorrectCount;
	private TextView totalScoreView;
	private TextView correctView;
	private TextView attemptedView;
	private TextView incorrectView;
	private TextView timerView;
	private TextView previousScoreView;
	private TextView sessionScoreView;
	private boolean scoreLoaded;
	public boolean openRoom = false;
	private boolean pendingPlayAgain = false;
	private boolean paused = false;
	private Bundle sessionArgs;
	private Button playAgainButton;
	private Button homeButton;
	@Override
	public void onResume() {
		// Leaves the screen when the activity has no player or no parameters, since the score
		// views depend on them.
		if((getActivity() != null && ((QuestionAnswerActivity) getActivity()).playerInfo == null) || ((QuestionAnswerActivity) getActivity()).parameters == null)
		{
			if(getActivity() != null)
				getActivity().onBackPressed();
		}
		else
		{
			// pendingPlayAgain together with paused means continueSession ran before the pause,
			// while the button was still disabled. Re-enabling it lets the next press take the
			// restart branch in onClick.
			if(pendingPlayAgain && paused)
			{
				playAgainButton.setBackgroundResource(R.drawable.button);
				playAgainButton.setEnabled(true);
			}
			// Cleared only on the valid path, so continueSession and onClick act again after a
			// resume.
			paused = false;
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		// continueSession and onClick check this flag and do nothing while it is set.
		paused = true;		
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.session_score, container, false);
	}
	public void setTimerText(String text){
		timerView.setText(text);
	}
	@Override
	public boolean handleBackPressed() {
		return false;
	}
	/**
	 * Does nothing while paused. If Play Again was already pressed, it asks the activity to open a
	 * room; otherwise it deletes the active game entry and leaves the button waiting for a press.
	 */
	public void continueSession(){
		if(!paused)
		{
			pendingPlayAgain = true;
			if(openRoom)
			{
				// With no session names there is no room to open, so the screen is left instead.
				if(QuestionAnswerActivity.sessionNames != null && QuestionAnswerActivity.sessionNames.size() > 0)
				{
					// Clearing openRoom means a second continueSession call deletes the game entry
					// and does not send "OpenRoom" again.
					openRoom = false;
					((QuestionAnswerActivity)getActivity()).wasPaused = true;
					if(!QuestionAnswerActivity.exitRequested)
						listener.onMessage("OpenRoom");
				}
				else {
					getActivity().onBackPressed();	
				}		
			}
			else {
				// delete active game entry
				((QuestionAnswerActivity) getActivity()).deleteActiveGameEntry();
			}
		}
	}
	@Override
	public void onStop() {
		// Runs the pause handling again so paused stays true while the fragment is stopped.
		onPause();
		super.onStop();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Installs the crash handler as the default for every thread in the process, not just this
		// screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		this.sessionArgs = this.getArguments();
		// set default values;
		totalScore = 0;
		correctCount = 0;
		incorrectCount = 0;
		if(getActivity() != null && ((QuestionAnswerActivity) getActivity()).playerInfo != null)
		{
			previousScoreView = (TextView)getActivity().findViewById(R.id.tvPreviousScore);
			sessionScoreView = (TextView)getActivity().findViewById(R.id.tvSessionScore);
			totalScoreView = (TextView)getActivity().findViewById(R.id.tvSessionScoreTotalScore);
			correctView = (TextView)getActivity().findViewById(R.id.tvSessionScoreACorrect);
			incorrectView = (TextView)getActivity().findViewById(R.id.tvSessionScoreAInCorrect);
			attemptedView = (TextView)getActivity().findViewById(R.id.tvSessionScoreAttempted);
			timerView = (TextView)getActivity().findViewById(R.id.tvTimerDisplay);
			playAgainButton = (Button) getActivity().findViewById(R.id.btnPlayAgain);
			homeButton = (Button) getActivity().findViewById(R.id.btnHome);
			playAgainButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
			// Sizes the session-score box to 15% of the screen width; a 1080-pixel-wide display
			// gives 162 pixels.
			int width = (int) (displayMetrics.widthPixels * 0.15);
			sessionScoreView.setWidth(width);
			totalScore = ((QuestionAnswerActivity) getActivity()).sessionScore;
			correctCount = ((QuestionAnswerActivity) getActivity()).rightAnswers;
			incorrectCount = ((QuestionAnswerActivity) getActivity()).wrongAnswers;
			sessionScoreView.setText(String.valueOf(totalScore));
			if(((QuestionAnswerActivity) getActivity()).playerInfo.getScore()!=0)
			{
				// The previous score is derived by removing this session from the player's total:
				// a total of 250 with a session score of 40 shows 210. When the total is 0, both
				// this view and the total view keep their layout text.
				int prevScore = ((QuestionAnswerActivity) getActivity()).playerInfo.getScore() - totalScore;
				previousScoreView.setText(String.valueOf(prevScore));
			}		

			if(((QuestionAnswerActivity) getActivity()).playerInfo.getScore()!=0)
				totalScoreView.setText(String.valueOf(((QuestionAnswerActivity) getActivity()).playerInfo.getScore()));
			int total = correctCount + incorrectCount;
			// Appends the number in bold on a new line after each view's existing label. For
			// example, 7 correct and 3 incorrect give "Attempted" followed by a bold 10.
			attemptedView.setText(Html.fromHtml(attemptedView.getText() + "<br></br><b>" + total + "</b>"));
			correctView.setText(Html.fromHtml(correctView.getText() + "<br></br><b>" + correctCount + "</b>"));
			incorrectView.setText(Html.fromHtml(incorrectView.getText() + "<br></br><b>" + incorrectCount + "</b>"));
			// Starts each created view with no continued session, so the first Play Again press
			// only disables the button.
			pendingPlayAgain = false;
			scoreLoaded = false;	
		}
		else if(getActivity() != null)
			getActivity().onBackPressed();
	}
	@Override
	public void onStart() {
		if(!scoreLoaded){
			scoreLoaded=true;
		}
		super.onStart();
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		// Applies the font to every view in the window on each start, including views not owned by
		// this fragment.
		FontHelper.applyFont(getActivity().getAssets(), viewGroup);		
	}
	@Override
	public void onClick(View v) {
		if(v == playAgainButton)
		{
			// First press before continueSession: the button turns red and is disabled until
			// onResume re-enables it.
			if(!pendingPlayAgain && !paused){
				v.setBackgroundResource(R.drawable.button_red);
				v.setEnabled(false);
			}
			// Remembered so that a later continueSession opens a room.
			openRoom = true;
			if(pendingPlayAgain && !paused){
				// A game id of 0 means there is no game to restart, so the press goes back
				// instead. Otherwise the arguments are tagged with room type "OR" and the game id
				// before GameStarter runs.
				if(getActivity() != null && ((QuestionAnswerActivity)getActivity()).gameSettings.getGameId() != 0)
				{
					sessionArgs.putString("roomtype", "OR");
					sessionArgs.putInt("gameid", ((QuestionAnswerActivity)getActivity()).gameSettings.getGameId());
					new GameStarter(getActivity()).initialize(sessionArgs, "OR", ((QuestionAnswerActivity)getActivity()).gameSettings.getGameId());
				}	
				else if(getActivity() != null){
					getActivity().onBackPressed();	
				}	
			}			
		}
		else if(v == homeButton)
		{
			openRoom = false;
			if(getActivity() != null)
				getActivity().onBackPressed();
		}
	}
}
