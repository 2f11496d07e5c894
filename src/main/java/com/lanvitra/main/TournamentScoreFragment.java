/*
 * Shows a player's tournament result: a summary of date-time, score and questions attempted, with
 * a right/wrong pie chart built from the fragment arguments, followed by a ranking table built
 * from a score list cached in GlobalState. onActivityCreated binds the views and calls
 * loadScoreSummary first, then either renders the ranking or shows a not-processed notice.
 * renderRanking clears the cache afterwards, so a given list is rendered once. If the first ranked
 * entry is the current player, a winner banner with an animated spinner is shown, and onStart and
 * onStop restart and stop that animation. Tapping a nickname opens a dialog for that player.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.chart.AnswersChart;
import com.lanvitra.main.chart.AnswersData;
import com.lanvitra.main.pojo.TournamentScore;

public class TournamentScoreFragment extends MainFragment implements
		OnClickListener {

	private GlobalState globalState;

	/**
	 * Score read from the arguments; stays 0 when there are no arguments.
	 */
	private int score = 0;
	/**
	 * Set when the first ranked entry is the current player; onStart relies on it to bring the
	 * winner animation back.
	 */
	private boolean isWinner;
	TextView scoreView;
	int winnerState = 0; // 0 - other, 1 - winner, 2 - player listed in ranking
	/**
	 * Rank parsed from the entry that carries the current player's position; stays 0 if no such
	 * entry is rendered.
	 */
	int tournamentRank = 0;
	private LinearLayout topLayout, middleLayout, bottomLayout,
			winnerTextLayout, youWinLayout;
	private LinearLayout pieChartLayout;
	private TableLayout rankingTable;
	private TextView timeView, attemptedView, positionView;
	String tournamentDateTime;
	private AnimationDrawable spinnerAnimation;
	private SparseArray<Object> scores;
	private DisplayMetrics displayMetrics;
	private ImageView spinnerImage;
	private Bundle arguments;
	
	/**
	 * Only inflates the layout; every view lookup waits for onActivityCreated, when the views are
	 * attached to the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.tournament_score, container, false);
	}

	/**
	 * The drawer is closed in every case, but back is consumed only when the activity has a
	 * calling-activity marker. The marker is cleared and Home is requested; otherwise false lets
	 * default handling proceed.
	 */
	@Override
	public boolean handleBackPressed() {
		((QuizActivity) getActivity()).closeDrawer();
		boolean isHandled = false;
		if (((QuizActivity) getActivity()).callingActivity != null
				&& !((QuizActivity) getActivity()).callingActivity.equals("")) {
			((QuizActivity) getActivity()).callingActivity = "";

			listener.onMessage("Home");
			isHandled = true;
		}
		return isHandled;
	}

	@TargetApi(11)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions with CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));

		globalState = (GlobalState) getActivity().getApplication();
		arguments = getArguments();
		winnerState = 0;

		// Screen pixel sizes drive the table column widths, row heights and chart height.
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		timeView = (TextView) getActivity().findViewById(
				R.id.tvTodaysTournamentTime);
		scoreView = (TextView) getActivity().findViewById(
				R.id.tvTodaysTournamentScore);
		attemptedView = (TextView) getActivity().findViewById(
				R.id.tvTournamentScoreQsAttempted);
		positionView = (TextView) getActivity().findViewById(
				R.id.tvTodaysTournamentPositionText);
		
		// Hidden until an entry carrying the player's own position is rendered.
		positionView.setVisibility(View.GONE);
		winnerTextLayout = (LinearLayout) getActivity().findViewById(
				R.id.WinnerTextlayout);
		youWinLayout = (LinearLayout) getActivity().findViewById(R.id.youWinlayout);
		topLayout = (LinearLayout) getActivity().findViewById(R.id.topLayout);
		middleLayout = (LinearLayout) getActivity().findViewById(R.id.middleLayout);
		bottomLayout = (LinearLayout) getActivity().findViewById(R.id.bottomLayout);
		pieChartLayout = (LinearLayout) getActivity().findViewById(R.id.pieChart);

		rankingTable = (TableLayout) getActivity().findViewById(
				R.id.rankingTableLayout);
		spinnerImage = (ImageView) getActivity().findViewById(R.id.ivspinner);
		// The summary must run first, because renderRanking may overwrite scoreView with the score
		// from the player's position entry.
		loadScoreSummary();
		// A null cache, whether never filled or already consumed by a previous render, hides the
		// ranking area and shows the not-processed notice.
		if (globalState.getResultCache() != null) {
			renderRanking(globalState.getResultCache());
		} else {
			getActivity().findViewById(R.id.bottomLayout).setVisibility(
					View.GONE);
			getActivity().findViewById(R.id.WinnersNotProcessedLayout)
					.setVisibility(View.VISIBLE);
		}
		
	}

	private void renderRanking(SparseArray<Object> scores) {
		this.scores = scores;
		bottomLayout.setVisibility(View.VISIBLE);

		// width left for the table after tablet offset and margins
		int width = 0;
		// A quarter of the screen width is reserved only when both the helper and the isTablet
		// resource report a tablet. For example, a 1200 px screen reserves 300 px.
		if ((FontHelper.getDeviceType(getActivity()))
				.equals("Tablet") && getResources()
				.getBoolean(R.bool.isTablet)) {
			width = (int) (displayMetrics.widthPixels * .25);
		}
		// Two horizontal margins are added, one for each side.
		width += getResources().getDimensionPixelSize(
				R.dimen.activity_horizontal_margin)
				+ getResources().getDimensionPixelSize(
						R.dimen.activity_horizontal_margin);
		// Example phone: 1080 px wide with 32 px margins gives 1080 - 64 = 1016 px, so the columns
		// are 162, 335, 355 and 162 px after truncation.
		width = displayMetrics.widthPixels - width;

		TableRow headerRow = new TableRow(getActivity());

		TextView rankHeader = new TextView(getActivity());
		// The column fractions 0.16, 0.33, 0.35 and 0.16 add up to the full width. Data rows reuse
		// the same fractions so their cells line up under these headers. Each row is 5% of the
		// screen height, e.g. 96 px on a 1920 px screen.
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				(int) (width * 0.16), (int) (displayMetrics.heightPixels * 0.050));
		rankHeader.setLayoutParams(layoutParams);
		rankHeader.setGravity(Gravity.CENTER);
		rankHeader.setText(getActivity().getResources().getString(R.string.tvColRank));
		rankHeader.setTextAppearance(getActivity(),
				R.style.codeFontTiny_yellow);
		rankHeader.setBackgroundResource(R.drawable.yellow_rightsideborder);
		TextView nickNameHeader = new TextView(getActivity());
		layoutParams = new TableRow.LayoutParams((int) (width * 0.33),
				(int) (displayMetrics.heightPixels * 0.050));
		nickNameHeader.setLayoutParams(layoutParams);
		nickNameHeader.setGravity(Gravity.CENTER);
		nickNameHeader.setText(getActivity().getResources().getString(R.string.tvColNickname));
		nickNameHeader.setTextAppearance(getActivity(),
				R.style.codeFontTiny_yellow);
		nickNameHeader.setBackgroundResource(R.drawable.yellow_rightsideborder);
		TextView cityHeader = new TextView(getActivity());
		layoutParams = new TableRow.LayoutParams((int) (width * 0.35),
				(int) (displayMetrics.heightPixels * 0.050));
		cityHeader.setLayoutParams(layoutParams);
		cityHeader.setGravity(Gravity.CENTER);
		cityHeader.setText(getActivity().getResources().getString(R.string.tvColCity));
		cityHeader.setTextAppearance(getActivity(),
				R.style.codeFontTiny_yellow);
		cityHeader.setBackgroundResource(R.drawable.yellow_rightsideborder);
		
		// The last column gets no right border.
		TextView scoreHeader = new TextView(getActivity());
		layoutParams = new TableRow.LayoutParams((int) (width * 0.16),
				(int) (displayMetrics.heightPixels * 0.050));
		scoreHeader.setLayoutParams(layoutParams);
		scoreHeader.setGravity(Gravity.CENTER);
		scoreHeader.setText(getActivity().getResources().getString(R.string.tvColScore));
		scoreHeader.setTextAppearance(getActivity(),
				R.style.codeFontTiny_yellow);

		headerRow.addView(rankHeader);
		headerRow.addView(nickNameHeader);
		headerRow.addView(cityHeader);
		headerRow.addView(scoreHeader);
		headerRow.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerRow.setPadding(0, 10, 0, 10);
		headerRow.setBackgroundResource(R.drawable.yellow_bottomborder);
		rankingTable.addView(headerRow);

		// SparseArray iterates in ascending key order, and the code treats index 0 as the
		// top-ranked entry.
		for (int i = 0; i < scores.size(); i++) {
			int key = scores.keyAt(i);
			TournamentScore tournScore = (TournamentScore) scores.get(key);
			if (i == 0) {
				// The winner banner depends only on the first entry: the player must be known,
				// have a nonzero ID, and match that entry's player ID. Any other case shows the
				// normal winners text.
				if (((QuizActivity) getActivity()).playerInfo != null
						&& ((QuizActivity) getActivity()).playerInfo.getPlayerId() != 0
						&& ((QuizActivity) getActivity()).playerInfo.getPlayerId() == tournScore
								.getPlayerID()) {
					winnerState = 1;
					winnerTextLayout.setVisibility(View.GONE);
					youWinLayout.setVisibility(View.VISIBLE);
					// The spinner view may be missing from the layout, so it is null-checked
					// before its animation is taken from the background.
					if (spinnerImage != null) {
						spinnerImage
								.setBackgroundResource(R.drawable.spin_loading_winner);
						spinnerAnimation = (AnimationDrawable) spinnerImage
								.getBackground();
					}
					// The animation is started only if it is not already running, so it does not
					// restart from the first frame.
					if (spinnerAnimation != null
							&& !spinnerAnimation.isRunning()) {
						spinnerAnimation.start();
					}

					isWinner = true;
				} else {
					winnerState = 0;
					youWinLayout.setVisibility(View.GONE);
					winnerTextLayout.setVisibility(View.VISIBLE);
				}
			}

			// an entry with a player total carries the current player's own position
			if (tournScore.getTotalPlayers() > 0) {
				// A zero score in the position entry keeps the score already shown from the
				// summary.
				scoreView.setText(tournScore.getTournamentScore() != 0 ? String
						.valueOf(tournScore.getTournamentScore()) : scoreView
						.getText());
				positionView.setVisibility(View.VISIBLE);
				// With rank "7" and 120 players, this renders as the position label followed by "
				// - 7/120", with the slash in bold.
				positionView.setText(Html.fromHtml(getResources().getString(
						R.string.tvTodaysTournamentPositionText)
						+ "&nbsp;-&nbsp;"
						+ tournScore.getTournamentRank()
						+ "<b>/</b>"
						+ tournScore.getTotalPlayers()));
				// Throws NumberFormatException if the rank text is not a plain integer.
				tournamentRank = Integer.parseInt(tournScore.getTournamentRank());
			} else {
				// Every entry without a player total becomes a table row; the position entry never
				// gets a row of its own.
				TableRow row = new TableRow(getActivity());
				row.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				TextView rank = new TextView(getActivity());
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						(int) (width * 0.16),
						(int) (displayMetrics.heightPixels * 0.050));
				rank.setLayoutParams(params);
				rank.setGravity(Gravity.CENTER);
				rank.setText(tournScore.getTournamentRank());
				// The first row uses black text because it gets a yellow background below.
				rank.setTextAppearance(getActivity(), i == 0 ? R.style.codeFontTiny_black : R.style.codeFontTiny);
				rank.setBackgroundResource(R.drawable.yellow_rightsideborder);

				TextView nname = new TextView(getActivity());
				params = new TableRow.LayoutParams((int) (width * 0.33),
						(int) (displayMetrics.heightPixels * 0.050));
				nname.setLayoutParams(params);
				nname.setGravity(Gravity.CENTER);
				nname.setText(tournScore.getNickname());
				// The player ID tag lets onClick know which player to show.
				nname.setTag(tournScore.getPlayerID());
				nname.setClickable(true);
				nname.setTextAppearance(getActivity(), i == 0 ? R.style.codeFontTiny_black : R.style.codeFontTiny);
				nname.setBackgroundResource(R.drawable.yellow_rightsideborder);
				nname.setOnClickListener(this);
				
				TextView city = new TextView(getActivity());
				params = new TableRow.LayoutParams((int) (width * 0.35),
						(int) (displayMetrics.heightPixels * 0.050));
				city.setLayoutParams(params);
				city.setGravity(Gravity.CENTER);
				city.setText(tournScore.getCity());
				city.setTextAppearance(getActivity(), i == 0 ? R.style.codeFontTiny_black : R.style.codeFontTiny);
				city.setBackgroundResource(R.drawable.yellow_rightsideborder);
				
				TextView score = new TextView(getActivity());
				params = new TableRow.LayoutParams((int) (width * 0.16),
						(int) (displayMetrics.heightPixels * 0.050));
				score.setLayoutParams(params);
				score.setGravity(Gravity.CENTER);
				score.setText(String.valueOf(tournScore.getTournamentScore()));
				score.setTextAppearance(getActivity(), i == 0 ? R.style.codeFontTiny_black : R.style.codeFontTiny);

				row.addView(rank);
				row.addView(nname);
				row.addView(city);
				row.addView(score);

				if (i == 0) {
					row.setBackgroundColor(getResources().getColor(R.color.yellow));
				}

				// If the current player appears below the top spot, the row turns light green and
				// winnerState becomes 2. The i != 0 check keeps the top row yellow.
				if (i != 0 && ((QuizActivity) getActivity()).playerInfo != null
						&& tournScore.getPlayerID() == ((QuizActivity) getActivity()).playerInfo
								.getPlayerId()) {
					winnerState = 2;
					row.setBackgroundColor(getResources().getColor(
							R.color.lightGreen));
				}
				row.setPadding(0, 0, 0, 0);
				rankingTable.addView(row);
			}

		}

		rankingTable
				.setBackgroundResource(R.drawable.yellow_allbordered_box);
		// Asks the activity to rebuild its options menu now that the ranking is shown.
		getActivity().invalidateOptionsMenu();
		// Consuming the cache means a later re-creation shows the not-processed notice instead of
		// adding a second copy of these rows.
		globalState.setResultCache(null);
	}

	/**
	 * Reads the score and answer counts and writes zeros back into the arguments bundle, so a
	 * re-created fragment shows 0 instead of the same values again. The date-time is kept.
	 */
	private void loadScoreSummary() {
		int correct = 0, incorrect = 0;
		if (arguments != null) {
			score = arguments.getInt("score");
			correct = arguments.getInt("correctAns");
			incorrect = arguments.getInt("incorrectAns");
			tournamentDateTime = arguments.getString("tournamentDT");
			arguments.putInt("score", 0);
			arguments.putInt("correctAns", 0);
			arguments.putInt("incorrectAns", 0);
		}

		// Example: 6 correct and 4 incorrect give a total of 10, so the chart slices are 60% and
		// 40%, labelled [6] and [4].
		int total = correct + incorrect;
		timeView.setText(tournamentDateTime);
		scoreView.setText(score != 0 ? String.valueOf(score)
				: "0");
		// Appends the total to the label's layout text, e.g. "... [10]".
		attemptedView.setText(attemptedView.getText() + " [" + total + "]");

		// With no answers the chart is skipped, which avoids 0/0 percentages.
		if (total > 0) {
			middleLayout.setVisibility(View.VISIBLE);
			AnswersChart answersChart = new AnswersChart();
			answersChart.setData(new AnswersData(new Float[] {
					(float) correct * 100 / total,
					(float) incorrect * 100 / total }, new Integer[] {
					getResources().getColor(R.color.green),
					getResources().getColor(R.color.red) },
					new String[] {
							getResources().getString(R.string.labelRight)
									+ " [" + correct + "]  ",
									getResources().getString(R.string.labelWrong)
									+ " [" + incorrect + "]" }, "", false, true,
									1.35f));

			View chart = answersChart.createView(getActivity());
			chart.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels * .6)));
			pieChartLayout.addView(chart);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources()
				.getString(R.string.tScoreLabel));

		// Fonts are applied across the whole window tree on every start.
		ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), decorView);
		if (isWinner) {
			// The background has to be set again because onStop cleared it to 0 after stopping the
			// animation.
			spinnerImage.setBackgroundResource(R.drawable.spin_loading_winner);
			spinnerAnimation = (AnimationDrawable) spinnerImage.getBackground();
			if (spinnerAnimation != null && !spinnerAnimation.isRunning()) {
				spinnerAnimation.start();
			}
		}
	}

	@Override
	public void onStop() {
		// Only a running animation is stopped and has its background removed.
		if (spinnerAnimation != null && spinnerAnimation.isRunning()) {
			spinnerAnimation.stop();
			spinnerImage.setBackgroundResource(0);
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// In this class only nickname cells register this listener, and each one carries its
		// player's ID as an Integer tag.
		int key = (Integer) v.getTag();
		((TextView) v)
				.setTextColor(getResources().getColor(R.color.maroon));
		PlayerDialogFragment dialog = PlayerDialogFragment
				.newInstance(key);
		dialog.show(getActivity().getSupportFragmentManager(), "PlayerDialogFragment");
	}
}
