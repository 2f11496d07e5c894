/*
 * Home screen fragment with a tournament entry, a reward link and a list of favourite rooms.
 * onActivityCreated finds the views and GlobalState. onStart starts background tasks for
 * promotions, the tournament wait time, favourites and the version check. showTournamentDetails
 * and populateRoomList render the loaded data, and the countdown runs through RoomCountdownTimer
 * or RoomTimerThread. The leaving flag, set on pause and before navigating, makes late results
 * skip the UI, and onPause also cancels the tasks and the timer. Taps go through onClick, either
 * to GameStarter or to listener.onMessage with a screen name.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitra.main.UI.DateFormatter;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.adapter.FavoritesListAdapter;
import com.lanvitra.main.config.VersionChecker;
import com.lanvitra.main.gameflow.GameStarter;
import com.lanvitra.main.pojo.Promotion;
import com.lanvitra.main.pojo.TournamentDetails;
import com.lanvitra.main.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SelectRoomFragment extends MainFragment implements View.OnClickListener{

	private ViewGroup tournamentLayout;
	private ViewGroup tournamentTimer;
	private ViewGroup openRoomLayout;
	private TextView tournamentTimeView;

	private VersionChecker versionChecker;
	private TournamentDetailsLoadTask waitTimeTask;
	private RewardClaimableTask rewardTask;
	private PromotionLoadTask promotionTask;
	private FavoriteTopicsLoadTask favouritesTask;
	private AlertDialog alertDialog;
	ProgressDialog progressDialog;
	GlobalState globalState;
	GameStarter joinTask;
	Bundle args;
	private RoomCountdownTimer countDownTimer;

	/**
	 * timeFlag is "pos" while the tournament has not begun; hours, minutes and seconds hold the
	 * time from the last loaded details.
	 */
	String timeFlag="pos", statusText;
	/**
	 * durationMillis is derived from the parameter setup in onStart; remainingMillis is set just
	 * before startCountdown.
	 */
	long hours=0, minutes=0, seconds=0, durationMillis, remainingMillis;
	int retryCount=0;
	private int tournamentId=0, coinsToPlay=0;
	TextView claimRewardView, waitSecsView, statusView;

	FavoritesListAdapter roomAdapter;
	SharedPreferences.Editor prefsEditor;
	private ListView listView;
	boolean leaving=false;
	/**
	 * Set at the end of showTournamentDetails in every branch and reset in onStart; onClick
	 * ignores tournament taps until it is true.
	 */
	private boolean detailsLoaded=false;
	TournamentDetails tournamentDetails;
	Promotion promotion;

	private SharedPreferences prefs;

	final Handler uiHandler = new RoomStatusHandler(this);

	// Fetch the active tournament wait time in the background
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void fetchWaitTime() {
		//Hide the countdown timer
		tournamentTimer.setVisibility(View.GONE);
		// The coin cost is cleared so a value from an earlier load is not used before new details
		// arrive.
		coinsToPlay=0;

		if(((QuizActivity) getActivity()).playerInfo!=null){
			// A temporary player ("T") with an empty country gets no server call; the layout stays
			// disabled and a message is shown instead.
			if(((QuizActivity) getActivity()).playerInfo.getPlayerType().equals("T") && ((QuizActivity) getActivity()).playerInfo.getCountry().equals("")){
				tournamentTimeView.setVisibility(View.VISIBLE);
				tournamentTimeView.setText(((QuizActivity) getActivity()).playerInfo.getPlayerType().equals("T") ? 
						getActivity().getResources().getString(R.string.strRegisterToPlay) :
							getActivity().getResources().getString(R.string.tvNoTournament));
				AppUtils.setEnabledRecursive(tournamentLayout, false);
			}else{
				// Single quotes in the country are doubled so the name stays one SQL string
				// literal; for example, O'Hare becomes 'O''Hare'.
				waitTimeTask = (TournamentDetailsLoadTask) new TournamentDetailsLoadTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "funYQSSelectData",
						"call GetTournamentWaitTime_V_1_1_10("+((QuizActivity) getActivity()).playerInfo.getPlayerId()+",'"+String.valueOf(((QuizActivity) getActivity()).playerInfo.getCountry()).replace("'", "''")+"')" });
			}
		}
	}

	//Format the tournament times, show them and start the countdown
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void showTournamentDetails(TournamentDetails tournamentDetails) {
		// Null details, or a fragment that is leaving or detached, fall through to the "no
		// tournament" text with the layout disabled.
		if(tournamentDetails!=null){
			if(!leaving && getActivity()!=null){

				hours=tournamentDetails.getHour();
				minutes=tournamentDetails.getMinute();
				seconds=tournamentDetails.getSecond();

				timeFlag=tournamentDetails.getFlag();

				String trDate="", trTime="", trEndTime="";
				DateFormatter dateFormatter=null;
				if(getActivity()!=null && ((QuizActivity) getActivity()).playerInfo != null){
					dateFormatter=new DateFormatter(tournamentDetails.getTournamentUTCTime(), ((QuizActivity) getActivity()).playerInfo.getCountryDateFormat(), "' 'hh':'mm' 'a");
					// The formatted date is stored in args, and the same bundle is then handed to
					// the activity as bundleArgs.
					args.putString("tournamentDT", dateFormatter.format(dateFormatter.getDate()));
				}
				((QuizActivity)getActivity()).bundleArgs=args;
				
				if(dateFormatter !=null)
					trDate=dateFormatter.formatInZone(dateFormatter.getDate(), "MMM d");

				if(dateFormatter !=null)
					trTime=dateFormatter.formatLocal(dateFormatter.getDate(), "hh'.'mm' 'a");

				if(dateFormatter !=null)
					trEndTime=dateFormatter.formatWithOffset(dateFormatter.getDate(), ((QuizActivity) getActivity()).parameterSetup.getTrFileDuration(), "hh'.'mm' 'a");
				// The text reads "MMM d [start - end]", where the end time is the start plus the
				// tournament file duration; &nbsp; keeps the parts joined after Html.fromHtml.
				tournamentTimeView.setText(Html.fromHtml(trDate+"&nbsp;["+trTime+"&nbsp;-&nbsp;"+trEndTime+"]"));
				
				tournamentTimeView.setVisibility(View.VISIBLE);

				tournamentId=tournamentDetails.getTournamentID(); 
				globalState.setTournamentDesc(tournamentDetails.getTournamentDesc());
				((QuizActivity)getActivity()).tournamentStartTime=trTime;
				((QuizActivity)getActivity()).tournamentEndTime=trEndTime;
				((QuizActivity)getActivity()).tournamentReward=tournamentDetails.getTournamentReward();
				coinsToPlay=tournamentDetails.getCoinsToPlay();
				
				if(((QuizActivity) getActivity()).playerInfo != null){
					((QuizActivity) getActivity()).playerInfo.setBalancedCoins(tournamentDetails.getBalancedCoins());
				}

				if(tournamentDetails.getFlag().equals("pos")){   //Tournament is yet to begin
					// The timer is shown only while hours is 0 or 1, so up to 1:59:59 before the
					// start.
					if(!leaving && hours<=1){
						tournamentTimer.setVisibility(View.VISIBLE);

						// With all three values at zero, remainingMillis becomes 0 and the
						// thread-based countdown is used instead of RoomCountdownTimer.
						if(hours==0 && minutes==0 && seconds==0){
							remainingMillis=minutes*60*1000 + seconds* 1000;
							startCountdown();
						}else{
							// Example: 1 h 5 m 30 s gives 3,600,000 + 300,000 + 30,000 = 3,930,000
							// ms, ticking every 1000 ms.
							long hrMillis=hours*60*60*1000 + minutes*60*1000;
							long secMillis=seconds*1000;
							long totalMillis=secMillis+hrMillis;
							countDownTimer = new RoomCountdownTimer(this, totalMillis, 1000);
							countDownTimer.start();
						}
					}
				}else{   //Tournament is going on
					if(!leaving){
						tournamentTimer.setVisibility(View.VISIBLE);

						// Any flag other than "pos" uses minutes and seconds only and ignores
						// hours; for example, 12 m 5 s gives 725,000 ms.
						remainingMillis=minutes*60*1000 + seconds* 1000;
						startCountdown();
					}
				}
				// The tournament layout is enabled once details are shown, even when the timer
				// stays hidden.
				AppUtils.setEnabledRecursive(tournamentLayout, true);
			}else{
				tournamentTimer.setVisibility(View.GONE);
				tournamentTimeView.setText(getActivity().getResources().getString(R.string.tvNoTournament));
				tournamentTimeView.setVisibility(View.VISIBLE);
				
				AppUtils.setEnabledRecursive(tournamentLayout, false);
			}
		}else{
			tournamentTimer.setVisibility(View.GONE);
			tournamentTimeView.setText(getActivity().getResources().getString(R.string.tvNoTournament));
			tournamentTimeView.setVisibility(View.VISIBLE);

			AppUtils.setEnabledRecursive(tournamentLayout, false);
		}

		detailsLoaded=true;
	}

	private void showMessageDialog(String msg){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		// The OK handler does nothing extra; the dialog closes on its own and is kept in
		// alertDialog.
		alertDialogBuilder.setMessage(msg)
		.setPositiveButton(getActivity().getResources().getString(R.string.dialogOK),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
			}
		});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void showCommonDialog(final String title, final String desc, final int icon, final int resourceId, final int fontId,final String dialogFlag){	 	        
		DialogFragment newFragment = CommonDialogFragment.newInstance(title, // title string
				desc, // description string
				icon, // picture resource
				resourceId, //background resource
				fontId //font res
				);
		// dialogFlag becomes the fragment tag, so each kind of dialog is shown under its own tag.
		newFragment.show(getActivity().getSupportFragmentManager(), dialogFlag);
	}

	//Launch the countdown timer for waiting for tournament
	final void startCountdown(){
		new RoomTimerThread(this).start();
	}

	//Populate the favourites list
	final void populateRoomList(){

		//Proceed only when the list data is loaded
		if(globalState.getFavoriteTopics() != null && globalState.getFavoriteTopics().length > 0 && !leaving){
			roomAdapter= new FavoritesListAdapter(getActivity(), globalState.getFavoriteTopics());

			//Set adapter to the list view
			listView = (ListView) getActivity().findViewById(R.id.listview2);
			listView.setAdapter(roomAdapter);
			listView.setOnItemClickListener(new RoomItemClickListener(this));
		}
	}

	//Check if reward can be claimed by the user
	private void checkRewardClaimable(){
		if(((QuizActivity) getActivity()).playerInfo != null){
			rewardTask = (RewardClaimableTask) new RewardClaimableTask(this)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { "funYQSSelectData",
					"call IsRewardToBeClaimed(" + ((QuizActivity) getActivity()).playerInfo.getPlayerId() + ")" });
		}
	}

	//Check if tournament can be played by the user
	private boolean canPlayTournament(){
		//Show alert if attempting to play coin based quiz without enough coins
		if(((QuizActivity) getActivity()).parameterSetup != null && ((QuizActivity) getActivity()).playerInfo != null){
			if(((QuizActivity) getActivity()).playerInfo.getPlayerType().trim().equals("T")){
				showCommonDialog("", getActivity().getResources().getString(R.string.strNoTournamentPlayForTemps) , 
						R.drawable.icon_register_draweritem, R.drawable.promotion_dialog_border, R.style.codeFontTiny_darkGrey, "TempDeniedPlayDialogFragment");
				return false;
			}else{
				if(((QuizActivity) getActivity()).playerInfo.getBalancedCoins() < coinsToPlay){
					// The balance is shown as is, and 0 stays 0. Example: balance 40 with a cost
					// of 50 shows the coins dialog with 50 and "40".
					int balance=((QuizActivity) getActivity()).playerInfo!=null && ((QuizActivity) getActivity()).playerInfo.getBalancedCoins() != 0 ? ((QuizActivity) getActivity()).playerInfo.getBalancedCoins() : 0;

					showCommonDialog(getActivity().getResources().getString(R.string.tvInsuffCoinsHeader), 
							String.format(getActivity().getResources().getString(R.string.tvNoCoinsDesc), coinsToPlay, String.valueOf(balance)), 
							R.drawable.multiple_coins, R.drawable.coins_dialog_border, R.style.codeFontTiny_maroon, "CoinsDialogFragment");

					return false;
				}else if(((QuizActivity) getActivity()).playerInfo.getIsEmulator() != null && ((QuizActivity) getActivity()).playerInfo.getIsEmulator().equals("true")
						|| ((QuizActivity) getActivity()).playerInfo.getToBeBlocked().trim().equals("Y"))	{
					return false;
				}else{
					return true;
				}
			}
		}else{
			return false;
		}
	}

	//Check if the app version is current
	private void checkAppVersion(){
		versionChecker=new VersionChecker(getActivity());
		versionChecker.setListener(new RoomAppVersionListener(this));
		// Needs args to hold "version" and playerInfo to be set; onStart calls this only when
		// version is present.
		versionChecker.checkVersion(args.getString("version"), ((QuizActivity) getActivity()).playerInfo.getDeviceNumber()); 		
	}

	//Check if any promotions are active
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void checkActivePromotions(){
		promotionTask = (PromotionLoadTask) new PromotionLoadTask(this)
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new String[] { "funYQSSelectData", "call CheckForActivePromotions()" });
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume(){
		//Check for a claimable reward
		checkRewardClaimable();

		super.onResume();			
	}

	@Override
	public void onPause(){
		super.onPause();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}

		//Stop the countdown timer
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer=null;
		}

		// leaving is set before the tasks are cancelled, so any result that still arrives skips
		// the UI.
		leaving=true;
		//Cancel any pending tasks
		if(waitTimeTask!=null && !waitTimeTask.isCancelled())
			waitTimeTask.cancel(true);

		if(rewardTask!=null && !rewardTask.isCancelled())
			rewardTask.cancel(true);

		if(favouritesTask!=null && !favouritesTask.isCancelled())
			favouritesTask.cancel(true);
		
		if(promotionTask!=null && !promotionTask.isCancelled())
			promotionTask.cancel(true);

	}

	//Inflate the layout & return
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler every time the view is created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(),"Home"));
		return inflater.inflate(R.layout.select_room, container, false);
	}

	@Override
	public boolean handleBackPressed(){
		((QuizActivity) getActivity()).closeDrawer();
		leaving = true;

		// Back sends the user to the launcher home screen and returns true, so the back press is
		// consumed here.
		Intent intent= new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		return true;
	}

	//Do other objects initializations
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		//Set banner
		((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.homeLabel));

		globalState=((GlobalState)getActivity().getApplication());
		args=getArguments();

		// Devices up to GINGERBREAD_MR1 use the two-argument-free constructor; newer ones use the
		// themed dialog.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
			progressDialog = new ProgressDialog(getActivity());
		}else{
			progressDialog = new ProgressDialog(getActivity(), R.style.progressdialogTheme);
		}
		progressDialog.setCancelable(false);

		tournamentTimeView = (TextView)getActivity().findViewById(R.id.tvTournamentTime);
		claimRewardView = (TextView)getActivity().findViewById(R.id.tvClaimReward);
		waitSecsView = (TextView)getActivity().findViewById(R.id.tvWaitSecs);
		statusView=(TextView)getActivity().findViewById(R.id.tvStatus);
		claimRewardView.setOnClickListener(this);

		tournamentLayout = (ViewGroup) getActivity().findViewById(R.id.tournamentLayout);
		tournamentLayout.setOnClickListener(this);
		// The tournament entry stays disabled until details load, while the open-room entry is
		// enabled at once.
		AppUtils.setEnabledRecursive(tournamentLayout, false);
		tournamentTimer = (ViewGroup) getActivity().findViewById(R.id.tournamentTimer);

		openRoomLayout = (ViewGroup) getActivity().findViewById(R.id.openRoomLayout);
		openRoomLayout.setOnClickListener(this);
		AppUtils.setEnabledRecursive(openRoomLayout, true);
		
		AppUtils.attachClickHandlers(openRoomLayout);
		AppUtils.attachClickHandlers(tournamentLayout);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart(){
		super.onStart();
		leaving=false;
		detailsLoaded=false;

		//If the player info or the parameter setup is missing
		if(args.getParcelable("PlayerInfo")==null || args.getParcelable("ParameterSetup")==null){
			if(getActivity()!=null)
				AppUtils.showIntentErrorDialog(getActivity());

		}else{
			//Get a SharedPreferences instance
			prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			prefsEditor= prefs.edit();
			// Get current date
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String formattedDate = df.format(Calendar.getInstance().getTime());

			String promotionDate=prefs.getString("promotionDialogAppearance", null);
			// The promotion check runs only when the stored "promotionDialogAppearance" value is
			// missing, empty or not today's yyyyMMdd string.
			if(promotionDate==null || promotionDate.equals("") || !promotionDate.equals(formattedDate)){
				checkActivePromotions();
			}

			// Converts the duration from minutes to milliseconds; for example, 15 becomes 900,000.
			durationMillis=((QuizActivity) getActivity()).parameterSetup.getTrFileDuration()*60*1000;		
			fetchWaitTime();

			// Favourites are cached in GlobalState for one day of the year. On a new day, the load
			// day is recorded before the task starts, and only on that path is the app version
			// checked.
			if(globalState.getFavoriteTopics()!=null && globalState.getFavoritesLoadDay()==Calendar.getInstance().get(Calendar.DAY_OF_YEAR)){
				populateRoomList();
			}else{
				globalState.setFavoritesLoadDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
				favouritesTask = (FavoriteTopicsLoadTask) new FavoriteTopicsLoadTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "funYQSSelectData",
						"call MyFavourites("+((QuizActivity)getActivity()).playerInfo.getPlayerId()+")" });

				if(args!=null && args.getString("version")!=null)
					checkAppVersion();   //Check app version against the one from server
			}
		}
		// The font is applied to the whole window decor on every start.
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), viewGroup);
	}

	@Override
	public void onStop(){
		super.onStop();       	
		if(joinTask!=null)
			joinTask=null;
	}

	@Override
	public void onClick(View v) {
		if(v==tournamentLayout){
			// Tournament taps do nothing until details have loaded and canPlayTournament passes.
			if(detailsLoaded && canPlayTournament()){
				if(timeFlag.equals("neg")){
					// In "neg" mode, the about-over message appears when duration minus minutes is
					// 1 and seconds is at least 30; for example, duration 10, minutes 9 and
					// seconds 40 show the message.
					if(((QuizActivity) getActivity()).parameterSetup.getTrFileDuration()-minutes==1 && seconds>=30){
						showMessageDialog(getActivity().getResources().getString(R.string.tournamentAboutOverDialog));
					}else{
						v.setClickable(false);
						joinTask = new GameStarter(getActivity());
						joinTask.initialize(args, "T", tournamentId);
					}
				}else{
					// Further taps are disabled before joining or navigating.
					v.setClickable(false);
					// The game is joined directly only when the stored time is at most 0:00:17;
					// otherwise the "Tournament" screen is requested.
					if(hours==0 && minutes==0 && seconds<=17){
						joinTask = new GameStarter(getActivity());
						joinTask.initialize(args, "T", tournamentId);
					}else{
						leaving=true;
						listener.onMessage("Tournament");
					}
				}
			}
		}else if (v==claimRewardView){
			leaving=true;
			listener.onMessage("Rewards");

		}else if(v==openRoomLayout){
			leaving=true;
			listener.onMessage("Topics");
		}
	} 
}
