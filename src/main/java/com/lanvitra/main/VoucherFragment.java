/*
 * Lists the reward vouchers offered in the player's country and confirms a chosen voucher through
 * a dialog. onActivityCreated requires PlayerInfo and ParameterSetup in the arguments, then starts
 * VoucherTask with a country-filtered procedure call. displayVouchers rebuilds a table with one
 * clickable row per voucher, and showDialog asks for confirmation through VoucherConfirmListener
 * or VoucherCancelListener. isStopped is set on pause and cleared on start, so results that arrive
 * while paused are stored but not drawn. onPause also cancels the task, stops the progress helper
 * and dismisses any open dialog.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.Voucher;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DelayedProgressDialog;

public class VoucherFragment extends MainFragment {

	VoucherTask voucherTask;
	DelayedProgressDialog helper;
	private AlertDialog dialog;
	boolean isStopped;
	boolean isInvalid;
	private Bundle arguments;
	private SparseArray<Object> vouchers;
	/**
	 * Wrap-content row params with a top margin of 30% of the screen height, e.g. 576 px on a 1920
	 * px screen.
	 */
	TableRow.LayoutParams layoutParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		return inflater.inflate(R.layout.voucher, container, false);
	}

	@Override
	public boolean handleBackPressed() {
		// Returning false lets the host apply its default back handling.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		helper = new DelayedProgressDialog(getActivity());

		arguments = getArguments();
		// getArguments() is dereferenced without a null check, so this fragment must always be
		// created with an arguments bundle.
		if (arguments.getParcelable("PlayerInfo") != null
				&& arguments.getParcelable("ParameterSetup") != null) {
			isInvalid = false;
			((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources()
					.getString(R.string.voucherLabel));

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			layoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, (int) (displayMetrics.heightPixels * .3), 0, 0);

			// No task starts when the player or country is missing, so the voucher table stays
			// empty. Escaping turns a backslash into two backslashes and a quote into two quotes,
			// so "Cote d'Ivoire" is sent as 'Cote d''Ivoire'.
			if (((QuizActivity) getActivity()).playerInfo != null 
					&& (((QuizActivity) getActivity()).playerInfo).getCountry() != null
					&& !(((QuizActivity) getActivity()).playerInfo).getCountry()
							.equals("")) {
				// the country is quoted into the statement, so it is escaped first
				voucherTask = (VoucherTask) new VoucherTask(
						VoucherFragment.this).execute(new String[] {
						"funYQSSelectData",
						"Call GetVouchersByCountry('"
								+ (((QuizActivity) getActivity()).playerInfo)
										.getCountry().replace("\\", "\\\\")
										.replace("'", "''") + "')" });
			}
		} else {
			// Without both required arguments, an error dialog is shown, but only while the
			// fragment is still attached.
			if (getActivity() != null) {
				AppUtils.showIntentErrorDialog(getActivity());
			}
		}
	}

	/**
	 * The list is kept even while stopped. The table is emptied before rows are added, so repeated
	 * calls replace the rows instead of appending to them.
	 */
	void displayVouchers(SparseArray<Object> vouchers) {
		this.vouchers = vouchers;
		if (!isStopped) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			TableLayout voucherLayout = (TableLayout) getActivity()
					.findViewById(R.id.voucherLayout);
			voucherLayout.removeAllViews();

			for (int i = 0; i < vouchers.size(); i++) {
				int key = vouchers.keyAt(i);
				final Voucher voucher = (Voucher) vouchers.get(key);
				TableRow voucherRow = new TableRow(getActivity());
				// Row IDs are the list index, starting at 0.
				voucherRow.setId(i);
				voucherRow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				TextView voucherDescription = new TextView(getActivity());
				voucherDescription.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				voucherDescription.setPadding((int) getActivity().getResources()
						.getDimension(R.dimen.activity_vertical_margin), 12, 2, 12);
				voucherDescription.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				voucherDescription.setText(voucher.gettRewardDesc());

				voucherRow.setBackgroundResource(R.drawable.selector_voucher);
				// Each row's listener holds its own Voucher, so a tap acts on that voucher without
				// any lookup.
				voucherRow.setOnClickListener(new VoucherClickListener(this, voucher));
				voucherDescription.setTextAppearance(getActivity(),
						R.style.codeFont);
				voucherRow.addView(voucherDescription);
				// add an empty view
				View emptyView = new View(getActivity());
				// A 1 px-wide spacer of height vEmptyspace is added before each row, so n vouchers
				// give the table 2n children.
				emptyView.setLayoutParams(new TableRow.LayoutParams(1,
						(int) getActivity().getResources()
								.getDimension(R.dimen.vEmptyspace)));
				voucherLayout.addView(emptyView);
				voucherLayout.addView(voucherRow);

			}
		}

	}

	@TargetApi(11)
	void showDialog(View v, int voucherId, String voucherDesc) {
		AlertDialog.Builder alert;

		// The themed two-argument Builder constructor exists only from API 11, so API 10 and below
		// use the default theme.
		if (Build.VERSION.SDK_INT <= 10) {
			alert = new AlertDialog.Builder(getActivity());
		} else {
			alert = new AlertDialog.Builder(getActivity(), R.style.dialog_alertDialog);
		}

		// The description is wrapped in coloured bold HTML with line breaks around it and
		// substituted into the voucherPickedDialog format string.
		alert.setMessage(Html.fromHtml(String.format(getActivity().getResources()
				.getString(R.string.voucherPickedDialog), "<br></br><b><font color='#FF4500'>"
				+ voucherDesc + "</font></b>" + "<br></br><br></br>")));

		alert.setPositiveButton(getActivity().getResources().getString(
				R.string.dialogOK), new VoucherConfirmListener(this, voucherId));
		alert.setNegativeButton(getActivity().getResources().getString(
				R.string.dialogCancel),  new VoucherCancelListener(this));

		// The dialog is kept in a field so that onPause can dismiss it.
		dialog = alert.create();
		dialog.show();
		FontHelper.applyFont(dialog, getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared on every start, so displayVouchers draws results again after the fragment
		// resumes.
		isStopped = false;
		ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), decorView);		
	}

	@Override
	public void onPause() {
		isStopped = true;
		// Cancelling with interruption allowed stops a request that is still in flight when the
		// screen pauses.
		if (voucherTask != null && !voucherTask.isCancelled())
			voucherTask.cancel(true);
		
		if (helper != null)
			helper.stop();
		
			// Dismissing here keeps a confirmation dialog from outliving the paused screen.
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		super.onPause();
	}	
}
