/*
 * Binds one voucher to its button and, on click, passes the button with that voucher's reward ID
 * and description to fragment.showDialog.
 */
package com.lanvitra.main;

import android.view.View;

import com.lanvitra.main.pojo.Voucher;

/**
 * Listener for voucher click events
 */
class VoucherClickListener implements View.OnClickListener
{
	final VoucherFragment fragment;
	final Voucher         voucher;

	VoucherClickListener(VoucherFragment fragment, Voucher voucher)
	{
		this.fragment = fragment;
		this.voucher = voucher;
	}

	@Override
	public void onClick(View button)
	{
		fragment.showDialog(button, voucher.gettRewardID(), voucher.gettRewardDesc());
	}
}
