/*
 * Negative-button handler for the voucher dialog that takes no action; the dialog closes on its
 * own.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class VoucherCancelListener implements DialogInterface.OnClickListener
{
	final VoucherFragment fragment;

	VoucherCancelListener(VoucherFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		/*
		 * User cancelled the dialog
		 */
	}
}
