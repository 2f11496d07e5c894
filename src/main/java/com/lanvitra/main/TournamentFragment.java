/*
 * Shows the waiting screen before a tournament and decides when to enter it. onActivityCreated
 * fills in the topic, time range and reward and starts a loading animation. Each onStart runs a
 * TournamentLoadTask against the wait-time view, and applyTournamentDetails acts on the result. It
 * either counts down with TournamentCountdownTimer, starts the game as room type "T", shows an
 * "about over" dialog or goes back. The stopped flag is set by onPause and handleBackPressed and
 * cleared by onStart, so a late result cannot start a timer or a game after the user has left.
 */
package com.lanvitra.main;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.gameflow.GameStarter;
import com.lanvitra.main.pojo.TournamentDetails;

public class TournamentFragment extends MainFragment {
	TextView timeLeftText;
	private GlobalState globalState;
	private TextView startTimeText;
	private TextView voucherText;
	private TextView topicText;
	private AnimationDrawable spinAnimation = null;
	private ImageView waitImage = null;
	private ImageView cupImage;
	private TournamentLoadTask waitTask;
	Bundle fragmentArgs;
	private TournamentCountdownTimer countDownTimer;
	long days = 0L;
	long hours = 0;
	long minutes = 0;
	long seconds = 0;
	int tournamentId = 0;
    boolean stopped = false;
    void applyTournamentDetails(TournamentDetails details)
    {
		if(details != null)
		{
			// Stops the spinner and hides it in favour of the time-left text once details arrive.
			spinAnimation.stop();
			waitImage.setBackgroundResource(0);
			waitImage.setVisibility(View.GONE);
			timeLeftText.setVisibility(View.VISIBLE);
			tournamentId = details.getTournamentID();
			hours = details.getHour();
			minutes = details.getMinute();
			seconds = details.getSecond();
			if(!stopped)
			{
				if(details.getFlag().equals("pos"))
				{
					// count down unless the tournament starts within 17 seconds
					if(stopped || hours!=0 || minutes!=0 || seconds>17)
					{
						// Converts the remaining time to milliseconds, for example 1 h 2 min 5 s
						// gives (3600 + 120) × 1000 + 5000 = 3,725,000. At 0:00:18 the countdown
						// runs; at 0:00:17 or less the game starts at once.
						long totalMilliSeconds = (3600L*hours +minutes*60L)*1000 + seconds*1000L;
						countDownTimer = new TournamentCountdownTimer(this,totalMilliSeconds,1000);						
						countDownTimer.start();
					}
					else
					{
						new GameStarter(getActivity()).initialize(fragmentArgs, "T",tournamentId);
					}
				}
				else
				{
					int fileDuration = ((QuizActivity) getActivity()).parameterSetup.getTrFileDuration();
					// Shows the dialog only when minutes is exactly one less than the file
					// duration and seconds is at least 30. With a duration of 10, 9 min 45 s shows
					// the dialog, while 9 min 20 s or 8 min 50 s starts the game.
					if((fileDuration-minutes==1L) && seconds>=30L)
					{
						String msg = getActivity().getResources().getString(R.string.tournamentAboutOverDialog);
						showMessageDialog(msg);
					}
					else
					{
						new GameStarter(getActivity()).initialize(fragmentArgs, "T",tournamentId);
					}
				}
			}			
		}
		else
		{
			// With no details there is nothing to wait for, so the screen is left.
			getActivity().onBackPressed();
		}
    }
	private void showMessageDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setPositiveButton(getActivity().getResources().getString(R.string.dialogOK), new TournamentBackDialogListener(this));
		builder.create().show();
	}
	@Override
	public void onPause() {
		// Set before cancelling, so a result still being delivered cannot start a timer or a game.
		stopped = true;
		if(waitTask != null && !waitTask.isCancelled())
			waitTask.cancel(true);
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.tournament, container, false);
	}
	@Override
	public boolean handleBackPressed() {
		stopped = true;
		return false;
	}
	@Override
	public void onStop() {
		onPause();
		super.onStop();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		fragmentArgs = this.getArguments();
		globalState = (GlobalState) getActivity().getApplication();
		timeLeftText = (TextView) getActivity().findViewById(R.id.tvTournamentTimeLeftText);
		startTimeText = (TextView) getActivity().findViewById(R.id.tvTournamentStartTimeText);
		voucherText = (TextView) getActivity().findViewById(R.id.tvTournamentVoucherText);
		topicText = (TextView) getActivity().findViewById(R.id.tvTournamentTopicText);
		topicText.setText(globalState.getTournamentDesc());
		startTimeText.setText(((QuizActivity)getActivity()).tournamentStartTime + " - " + ((QuizActivity)getActivity()).tournamentEndTime);
		voucherText.setText(getActivity().getResources().getString(R.string.tvTournamentVoucherText) + " " + ((QuizActivity) getActivity()).tournamentReward);
		waitImage = (ImageView) getActivity().findViewById(R.id.imgWait);
		cupImage = (ImageView) getActivity().findViewById(R.id.imgCup);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
		// The cup takes 40% of the screen width and 25% of its height; a 1080 × 1920 display gives
		// 432 × 480 pixels.
		int width = (int) (displayMetrics.widthPixels * 0.4);
		int height = (int) (displayMetrics.heightPixels * 0.25);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(width,height);
		cupImage.setLayoutParams(lp);
		timeLeftText.setVisibility(View.GONE);
		waitImage.setBackgroundResource(R.drawable.spin_loading_tournamenttime);
		waitImage.setVisibility(View.VISIBLE);
		spinAnimation = (AnimationDrawable)waitImage.getBackground();
		spinAnimation.start();
	}
	@Override
	public void onStart() {	
		// Reset on every start because onPause set it. The load is repeated each time the screen
		// returns, replacing the cancelled task.
		stopped = false;
		waitTask = (TournamentLoadTask) new TournamentLoadTask(this).execute(new String[]{"funYQSSelectData", "select * from vtournamentwaittime", "vtournamentwaittime"});
		super.onStart();
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), viewGroup);		
	}
}
