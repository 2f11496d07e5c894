/*
 * Runs a voucher web-service request and handles the answer on the fragment, showing progress
 * while it runs. Error text sends the listener Home with a toast, and a null answer shows a
 * network error. Otherwise the vouchers are parsed and displayed, or a no-vouchers row is shown
 * when none parse.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class VoucherTask extends WebServiceTask
{
	final VoucherFragment fragment;

	VoucherTask(VoucherFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	protected void handleVoucherResult(String result)
	{
		if (fragment.helper != null)
			fragment.helper.stop();

		if (result != null)
		{
			if (result.equals("Exception")
				|| result.toLowerCase(Locale.getDefault()).contains(
					"ERROR".toLowerCase(Locale.getDefault())))
			{
				fragment.listener.onMessage("Home");

				Toast.makeText(fragment.getActivity(), fragment
					.getActivity().getResources().getString(R.string.errMsgWSException), Toast.LENGTH_LONG).show();
			}
			else
			{
				// After a confirmation (isInvalid) or once the fragment is stopped, the answer is
				// not parsed; the listener is sent to Rewards instead.
				if (fragment.isInvalid || fragment.isStopped)
				{
					fragment.listener.onMessage("Rewards");
					return;
				}

				SparseArray<Object> arrVouchers = new XmlParser()
					.parseObjects(result, "com.lanvitra.main.pojo.Voucher");

				if (arrVouchers != null)
				{
					fragment.displayVouchers(arrVouchers);
				}
				else
				{
					// The no-vouchers row takes the fragment's layoutParams before it is made
					// visible.
					TableRow voucherRow = (TableRow) fragment.getActivity().findViewById(R.id.tvNoVouchers);
					voucherRow.setLayoutParams(fragment.layoutParams);
					voucherRow.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			FontHelper.showNetworkError(fragment.getActivity());
		}
	}

	@Override
	protected void onPreExecute()
	{
		if (fragment.helper != null)
			fragment.helper.start();
		context = fragment.getActivity();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleVoucherResult((String) result);
	}

}
