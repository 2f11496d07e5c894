/*
 * Lists past tournament winners in a paged ListView backed by the shared winners list.
 * onActivityCreated attaches the adapter, inflates a footer view, installs scroll and item-click
 * listeners, and requests page 0 of 15 through TournamentWinnersTask. showTournamentScores clears
 * GlobalState's cached results, records the date-time and description, and starts
 * TournamentScoresTask for that tournament and the current player. The destroyed flag is set in
 * onPause and cleared in onStart, and onPause cancels the page task.
 */
package com.lanvitra.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvitra.main.adapter.WinnersAdapter;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.util.ArrayList;

public class TournamentWinnersFragment extends MainFragment {
	int firstVisibleItem = 0;
	GlobalState globalState;
	DelayedProgressDialog helper;
	LinearLayout noRecordsLayout;
	String tournamentDateTime;
	boolean destroyed;
	WinnersAdapter adapter;
	ListView winnersList;
	View footerView;
	int visibleItemCount = 0, totalItemCount = 0, currentPage = 0;
	ArrayList<Object> winners = new ArrayList<Object>();
	private TournamentScoresTask winnersTask;
	private TournamentWinnersTask pageTask;

	private void loadWinners(int tournamentId) {
		// No request is made without a known player, because the call text embeds the player ID.
		if (((QuizActivity) getActivity()).playerInfo != null) {
			winnersTask = (TournamentScoresTask) new TournamentScoresTask(
					TournamentWinnersFragment.this).execute(new String[] {
					"funYQSSelectData",
					"call GetTournamentWinnersByTournamnetId("
							+ ((QuizActivity) getActivity()).playerInfo.getPlayerId()
							+ "," + tournamentId + ")" });
		}
	}

	void loadWinnersPage(int pageNumber, int pageSize) {
		// The page number and page size are concatenated straight into the procedure call, e.g.
		// "Call GetTournamentWinnersPage(0,15)".
		pageTask = (TournamentWinnersTask) new TournamentWinnersTask(
				TournamentWinnersFragment.this).execute(new String[] {
				"funYQSSelectData",
				"Call GetTournamentWinnersPage(" + pageNumber + "," + pageSize
						+ ")" });
	}

	void showTournamentScores(String dateTime, String description, int tournamentId) {
		// The cache is cleared before loading so that results from an earlier tournament cannot be
		// shown for this one.
		globalState.setResultCache(null);
		tournamentDateTime = dateTime;
		globalState.setTournamentDesc(description);
		loadWinners(tournamentId);
	}

	@Override
	public void onPause() {
		// Only the page task is cancelled here; a running scores task is left to finish.
		destroyed = true;
		if (pageTask != null && !pageTask.isCancelled()) {
			pageTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		return inflater.inflate(R.layout.winners_home, container, false);
	}

	@Override
	public boolean handleBackPressed() {
		((QuizActivity) getActivity()).closeDrawer();
		// Back always requests Home and is always reported as handled.
		listener.onMessage("Home");
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		noRecordsLayout = (LinearLayout) getActivity().findViewById(R.id.tvNoRecords);
		globalState = (GlobalState) getActivity().getApplication();
		helper = new DelayedProgressDialog(getActivity());
		((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources()
				.getString(R.string.winnersLabel));

		noRecordsLayout.setVisibility(View.GONE);
		winnersList = (ListView) getActivity().findViewById(R.id.listviewWinner);
		adapter = new WinnersAdapter(getActivity(), winners);
		winnersList.setAdapter(adapter);
		LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.winners_footer, null, true);
		winnersList.setOnScrollListener(new WinnersScrollListener(this));
		winnersList.setOnItemClickListener(new WinnerItemClickListener(this));
		// The list field outlives the view, so it is emptied and paging restarts from 0 instead of
		// appending to earlier pages.
		winners.clear();
		currentPage = 0;
		loadWinnersPage(currentPage, 15);
	}

	@Override
	public void onStart() {
		super.onStart();
		destroyed = false;		
	}
}
