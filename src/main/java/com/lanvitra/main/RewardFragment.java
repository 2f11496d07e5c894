/*
 * Lists the player's rewards as a table of clickable rows inside QuizActivity. onActivityCreated
 * checks the arguments for PlayerInfo and ParameterSetup, builds a stored-procedure call from the
 * player's id and country, and starts a RewardLoadTask with it. showRewards turns a SparseArray of
 * Reward objects into rows. onStop marks the fragment paused and cancels the task, and onStart
 * reruns a cancelled task with the same saved query. Rows for unclaimed rewards get a claim
 * handler, while the other rows open showInfoDialog.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitra.main.UI.DateFormatter;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.PlayerRegistrar;
import com.lanvitra.main.pojo.Reward;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DelayedProgressDialog;

public class RewardFragment extends MainFragment {
	/**
	 * Fragment that shows the player's rewards.
	 */
	TableRow.LayoutParams rowLayoutParams;
	/**
	 * Row from the layout meant for the no-records case; onStart hides it.
	 */
	TableRow emptyView;
	private AlertDialog infoDialog;
	DelayedProgressDialog progressDialog;
	private TableLayout rewardTable;
	private RewardLoadTask loadTask;
	private SparseArray<Object> rewards;
	/**
	 * True from onStop until the next onStart; while set, showRewards stores the data but builds
	 * no rows.
	 */
	private boolean isPaused;
	private Bundle savedArguments;
	/**
	 * Kept so onStart can rerun the identical call after onStop cancelled the load.
	 */
	private String rewardsQuery;
	/**
	 * Rebuilds the whole table, walking the SparseArray in key order; each row's id is its index,
	 * not the key, and every entry is cast to Reward. The date uses the player's country date
	 * format plus a time pattern, and it stays empty when there is no activity or player info.
	 * Each row is preceded by a spacer view.
	 */
	@SuppressWarnings("deprecation")
	void showRewards(SparseArray<Object> newRewards) {
		this.rewards=newRewards;
		if (!isPaused) {
			rewardTable.removeAllViews();
			for(int rewardIndex=0; rewardIndex <rewards.size(); rewardIndex++) {
				int key = rewards.keyAt(rewardIndex);
				Reward curReward = (Reward) rewards.get(key);

				String tempDate = "";
				if(getActivity()!=null &&
						((QuizActivity)getActivity()).playerInfo!=null) {
					DateFormatter formatter =
							new DateFormatter(curReward.
									gettDateTime(),
									((QuizActivity) getActivity()).
											playerInfo.getCountryDateFormat(),
									"' 'h':'mm' 'a");
					tempDate = formatter.format(formatter.getDate());
				}
				TableRow curRow = new TableRow(getActivity());
				curRow.setId((rewardIndex));
				curRow.setLayoutParams(
						new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT,
								TableRow.LayoutParams.MATCH_PARENT));


				TextView rewardText = new TextView(getActivity());
				rewardText.setLayoutParams(
						new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT,
								TableRow.LayoutParams.WRAP_CONTENT));
				rewardText.setPadding((int) getActivity().
								getResources().
								getDimension(R.dimen.activity_horizontal_margin),
						8, (int)
								getActivity().
										getResources().
										getDimension(R.dimen.activity_horizontal_margin),
						8);
				// There are three row kinds. With no reward id the reward is unclaimed and gets a
				// claim prompt and a RewardClickListener carrying the reward. A reward id without
				// a voucher number is pending, and with a voucher number it is processed and shows
				// the voucher. Both claimed kinds open the info dialog.
				if(curReward.gettRewardID()==null) {
					rewardText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					String curText = "<b><u>" + curReward.getTournamentDesc() +
							"&nbsp;" + tempDate + "</u></b>";

					//Append the prize amount)
					curText += "<br></br><b>" +
							getActivity().getResources().
									getString(R.string.reward)
							+ "</b>&nbsp;" + curReward.
							gettReward();

					//Append the status message:
					curText += "<br></br><b>" +
							getActivity().getResources().
									getString(R.string.status)+"</b>&nbsp;"
							+ getActivity().getResources().
							getString(R.string.claimStatus);

					//Message to "click here to claim"
					curText += "<br></br><font color=\"#DA2B1A\"><b>" + getActivity().
							getResources().
							getString(R.string.claimYReward)
							+ "</b></font>";
					rewardText.setText(Html.fromHtml(curText),
							TextView.BufferType.SPANNABLE);

					rewardText.setTypeface(Typeface.
							createFromAsset(getActivity().getAssets(),FontHelper.getFontPath()));

					curRow.setOnClickListener(new RewardClickListener(this,
							curReward));
					curRow.setBackgroundResource(R.drawable.selector_reward_to_claim);
				}else {
					String curText;
					String moreInfoText = getActivity().getResources().getString(R.string.moreInfo);
					// A null or empty voucher number counts as pending.
					if (curReward.gettRewardVoucherNo()==null || curReward.gettRewardVoucherNo().equals("")) {
						rewardText.setHighlightColor(getActivity().getResources().getColor(R.color.red));
						curText = "<b><u>" + curReward.getTournamentDesc() +
								"&nbsp;" + tempDate + "</u></b>";

						//Append the prize amount)
						curText += "<br></br><b>" +
								getActivity().getResources().
										getString(R.string.reward)
								+ "</b> " + curReward.
								gettReward();

						//Append the status message:
						curText += "<br></br><b>" +
								getActivity().getResources().
										getString(R.string.status) + "</b> "
								+ getActivity().getResources().
								getString(R.string.vselectedStatus);

						//Append the prize type.
						curText += "<br></br><b>" + getActivity().getResources().getString(R.string.type) + "</b> "
								+ curReward.gettRewardDesc();
						curText += "<br></br><br></br>" + getActivity().getResources().getString(R.string.pendingConfirmInfo);
						curText += "<br></br><font color=\"#FF4500\"><u>" + moreInfoText + "</u></font>";
						rewardText.setText(Html.fromHtml(curText),
								TextView.BufferType.SPANNABLE);
						curRow.setBackgroundResource(R.drawable.selector_reward_claimed);
					}
					else {

						curText = "<b><u>" + curReward.getTournamentDesc() +
								"&nbsp;" + tempDate + "</u></b>";

						//Append the prize amount)
						curText += "<br></br><b>" +
								getActivity().getResources().
										getString(R.string.reward)
								+ "</b> " + curReward.
								gettReward();

						//Append the status message:
						curText += "<br></br><b>" +
								getActivity().getResources().
										getString(R.string.status) + "</b> "
								+ getActivity().getResources().
								getString(R.string.vprocessedStatus);

						//Append the prize type.
						curText += "<br></br><b>" + getActivity().getResources().getString(R.string.type) + "</b> "
								+ curReward.gettRewardDesc();


						curText += "<br></br><b>" +
								getActivity().getResources().
										getString(R.string.voucher) + "</b> "
								+ curReward.gettRewardVoucherNo();

						//Show new line for info.
						curText += "<br></br><font color=\"#FF4500\"><u>" + moreInfoText + "</u></font>";
						rewardText.setText(Html.fromHtml(curText),
								TextView.BufferType.SPANNABLE);
						curRow.setBackgroundResource(R.drawable.selector_reward_processed);
					}
					curRow.setOnClickListener(new RewardInfoListener(this));
				}
				rewardText.setTextAppearance(getActivity(),
						R.style.codeFontSmall);
				// The typeface is set after setTextAppearance, because the style could otherwise
				// replace it.
				rewardText.setTypeface(Typeface.
						createFromAsset(getActivity().getAssets(),
								FontHelper.getFontPath()));
				curRow.addView(rewardText);

				curRow.setClickable(true);
				curRow.setFocusable(true);
				// One pixel wide and vEmptyspace high, added above each row to separate entries.
				View emptyspace = new View(getActivity());
				emptyspace.setLayoutParams(new TableRow.
						LayoutParams(1, (int)getActivity().
						getResources().
						getDimension(R.dimen.
								vEmptyspace)));
				rewardTable.addView(emptyspace);
				rewardTable.addView(curRow);
			}
		}
	}

	/**
	 * Devices at API 10 or lower use the unthemed builder because the themed constructor exists
	 * only from API 11; OK goes to RewardDialogListener.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void showInfoDialog() {
		AlertDialog.Builder alertbox;
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1)
			alertbox = new AlertDialog.Builder(getActivity());
		else
			alertbox = new AlertDialog.
					Builder(getActivity(),
					R.style.dialog_alertDialog);

		alertbox.setMessage(R.string.moreInfoText);

		alertbox.setPositiveButton(getActivity().
						getResources().
						getString(R.string.dialogOK),
				new RewardDialogListener(this));
		infoDialog = alertbox.create();
		infoDialog.show();
		FontHelper.applyFont(infoDialog, getActivity());
	}

	/**
	 * Setting isPaused first makes a late result skip drawing. cancel(true) may interrupt a
	 * running task, and that cancelled state is what onStart checks before reloading; the progress
	 * dialog is stopped and dropped.
	 */
	@Override
	public void onStop() {
		isPaused = true;
		if (loadTask !=null && !loadTask.
				isCancelled()) {
			loadTask.cancel(true);
		}
		if (progressDialog !=null) {
			progressDialog.stop();
			progressDialog = null;
		}
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a CrashHandler with an empty tag as the default handler for uncaught
		// exceptions.
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashHandler(getActivity(),""));
		return inflater.inflate(R.layout.reward, container, false);

	}

	/**
	 * Closes QuizActivity's drawer and asks the listener for Home; returning true consumes the
	 * back press.
	 */
	@Override
	public boolean handleBackPressed() {
		((QuizActivity)getActivity()).closeDrawer();
		listener.onMessage("Home");
		return true;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		savedArguments = getArguments();
		emptyView = (TableRow) getActivity().
				findViewById(R.id.tvNoRecords);

		((QuizActivity) getActivity()).
				getSupportActionBar().
				setTitle(getActivity().
						getResources().
						getString(R.string.
								rewardsLabel));
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		rewardTable= (TableLayout) getActivity().
				findViewById(R.id.rewardLayout);
		rewardTable.setGravity(Gravity.CENTER);
		rowLayoutParams = new TableRow.
				LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		// The top margin is 30% of the screen height; for example, a 1920-pixel-tall screen gives
		// 576 pixels.
		rowLayoutParams.setMargins(0, (int) (metrics.heightPixels * .30), 0, 0);
		rowLayoutParams.gravity = Gravity.CENTER;

		// Both PlayerInfo and ParameterSetup must be in the arguments. Otherwise an error dialog
		// is shown and no load starts, so loadTask stays null and onStart never retries.
		if (savedArguments.getParcelable("PlayerInfo")==null||
				savedArguments.getParcelable("ParameterSetup")==null) {
			if (getActivity()!=null)
				AppUtils.showIntentErrorDialog(getActivity());
		}else {
			progressDialog = new DelayedProgressDialog(getActivity());
			// The player id goes in as a number and the country as a quoted string passed through
			// escapeSql; id 42 and country Chile give call MyRewardsByCountry(42,'Chile'). The
			// query is passed with funYQSSelectData as the task's first argument.
			rewardsQuery = "call " + "MyRewardsByCountry" +
					"(" + ((QuizActivity) getActivity()).playerInfo.getPlayerId() +","+
					"'"+PlayerRegistrar.escapeSql(((QuizActivity) getActivity()).playerInfo.getCountry())+ "')";
			loadTask = (RewardLoadTask) new RewardLoadTask(this)
					.execute("funYQSSelectData", rewardsQuery);
		}
	}

	/**
	 * Clears the pause flag, so results that arrive from now on are drawn; also hides the
	 * empty-records row and reapplies the app font across the window.
	 */
	@Override
	public void onStart() {
		super.onStart();
		isPaused = false;
		emptyView.setVisibility(View.GONE);
		if (loadTask != null && loadTask.isCancelled()) {
			// the load that onStop cancelled starts again
			progressDialog = new DelayedProgressDialog(getActivity());
			loadTask = (RewardLoadTask) new RewardLoadTask(this).execute("funYQSSelectData", rewardsQuery);
		}
		ViewGroup v = (ViewGroup)getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), v);
	}
}
