/*
 * Handles taps on winner rows: reads the tapped TournamentScore and formats its date with the
 * player's country format. Depending on the clicked view's id, it then opens either the tournament
 * scores or a player details dialog.
 */
package com.lanvitra.main;

import android.view.View;
import android.widget.AdapterView;

import com.lanvitra.main.UI.DateFormatter;
import com.lanvitra.main.pojo.TournamentScore;

class WinnerItemClickListener implements AdapterView.OnItemClickListener
{
	final TournamentWinnersFragment fragment;

	WinnerItemClickListener(TournamentWinnersFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TournamentScore tournamentHeader = (TournamentScore) parent.getItemAtPosition(position);

		String selectedTournament = tournamentHeader.getTournamentDesc();
		String formattedDate = "";
		int selectedTournamentID = tournamentHeader.getTournamentID();

		// Without an attached activity or playerInfo the date stays empty, but the tap is still
		// handled.
		if ((fragment.getActivity() != null) && (((QuizActivity) fragment.getActivity()).playerInfo != null))
		{
			DateFormatter df = new DateFormatter(tournamentHeader.getTournamentDateTime(),
				((QuizActivity) fragment.getActivity()).playerInfo.getCountryDateFormat(), "' 'hh':'mm' 'a");
			formattedDate = df.format(df.getDate());
		}

		// Only the listed ids trigger an action; any other id does nothing.
		switch (view.getId())
		{
		case R.id.tvTournamentDesc:
		case R.id.ivIcon:
		case R.id.tvFormattedDate:
			fragment.showTournamentScores(formattedDate, selectedTournament, selectedTournamentID);

			break;

		case R.id.tvNick:
		case R.id.tvScore:
			// The nick and score views open a PlayerDialogFragment for that row's player.
			PlayerDialogFragment playerDetailsDialog = PlayerDialogFragment
				.newInstance(tournamentHeader.getPlayerID());
			playerDetailsDialog.show(fragment.getActivity().getSupportFragmentManager(), "PlayerDialogFragment");

			break;
		}
	}

}
