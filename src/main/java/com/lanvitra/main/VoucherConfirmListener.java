/*
 * Confirms a voucher choice: it marks the fragment invalid so the task's response returns to
 * Rewards, then runs a VoucherTask that calls UpdateTournamentWinner with the player, tournament
 * and reward.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class VoucherConfirmListener implements DialogInterface.OnClickListener
{
	final VoucherFragment fragment;
	final int             rewardId;

	VoucherConfirmListener(VoucherFragment fragment, int rewardId)
	{
		this.fragment = fragment;
		this.rewardId = rewardId;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		fragment.isInvalid = true;

		// Nothing runs without playerInfo. For player 42, tournament 7 and reward 3 the statement
		// is call UpdateTournamentWinner(42,7,'3').
		if (((QuizActivity) fragment.getActivity()).playerInfo != null)
			fragment.voucherTask = (VoucherTask) new VoucherTask(fragment)
				.execute(new String[] { "funYQSInsertData",
						"call UpdateTournamentWinner(" + ((QuizActivity) fragment.getActivity()).playerInfo.getPlayerId()
							+ "," + ((QuizActivity) fragment.getActivity()).tournamentId + ",'" + rewardId + "')" });
	}
}
