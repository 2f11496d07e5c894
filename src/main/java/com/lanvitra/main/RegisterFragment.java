/*
 * Collects a phone number for registration. A country spinner supplies the dial code and the
 * allowed length range, the submit button validates the number and asks for confirmation, and the
 * disclaimer text opens an information dialog. onActivityCreated finds the views, wires the
 * listeners and calls populateCountries. populateCountries builds the country arrays from
 * CountryCode, preselects a country from the SIM's ISO code or the stored country, and fills the
 * spinner. The selected index and the min/max lengths are shared by populateCountries,
 * onItemSelected and submitPhoneNumber, while onStart and onStop set the hosting
 * RegistrationActivity's isBackgrounded flag, which populateCountries checks first.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.adapter.CountryListAdapter;
import com.lanvitra.main.country.CountryCode;

public class RegisterFragment extends MainFragment implements  android.view.View.OnClickListener,
														 android.widget.AdapterView.OnItemSelectedListener {
	EditText phoneNumberInput;
	EditText countryCodeInput;
	Button submitButton;
	String[] countryDialCodes;
	String[] countryNames;
	TextView disclaimerView;
	AlertDialog disclaimerDialog;
	TelephonyManager telephonyManager;
	InputMethodManager inputMethodManager;
	/**
	 * Dial code followed by the local number, built by submitPhoneNumber and shown in bold in the
	 * confirmation dialog.
	 */
	private String fullNumber;
	/**
	 * Index into both CountryCode.values() and the spinner; populateCountries sets it and
	 * setupCountrySpinner applies it.
	 */
	private int selectedCountryIndex = 0;
	private Bundle savedArguments;
	private ArrayAdapter<CharSequence> countryAdapter;
	private GlobalState globalState;
	/**
	 * Inclusive length bounds for the local number. Until a SIM match or a spinner selection
	 * replaces them, 10 and 10 let only a ten-character entry pass.
	 */
	private int minPhoneLength = 10;
	private int maxPhoneLength = 10;
	private TextView errorView;
	private Spinner countrySpinner;


	/**
	 * Builds a themed alert with the phone disclaimer text, whose OK button goes to
	 * RegisterDismissListener; the app font is applied once the dialog is showing.
	 */
	private void showDisclaimer() {
		Builder alertbox;
		alertbox = new Builder(getActivity(),R.style.dialog_alertDialog);
		alertbox.setMessage(getActivity().getResources().
				getString(R.string.tvPhoneDisclaimer));
		alertbox.setPositiveButton(getActivity().getResources().
				getString(R.string.dialogOK), new RegisterDismissListener(this));
		disclaimerDialog= alertbox.create();
		disclaimerDialog.show();
		FontHelper.applyFont(disclaimerDialog, getActivity());
	}

	/**
	 * The country check needs the adapter item at the spinner's first visible position to be
	 * non-blank, else validateCountryString is shown. The length check counts the raw characters
	 * against the inclusive bounds; with bounds 10..10, a nine-character entry shows
	 * validatePhoneNumLen. On success the keyboard is hidden, the error text cleared and the
	 * confirm dialog opened.
	 */
	final void submitPhoneNumber() {
		if (countrySpinner != null && countrySpinner.getAdapter() != null &&
				!countrySpinner.getAdapter().getItem(
						countrySpinner.getFirstVisiblePosition()).toString().trim().
						equals("")) {

			if (phoneNumberInput.
					getText().toString().length() < minPhoneLength ||
					phoneNumberInput
							.getText().toString().length() > maxPhoneLength)
				errorView.setText(getActivity().getResources().
						getString(R.string.validatePhoneNumLen));
			else {
				// The spinner's country becomes the global one only when none is stored yet, and
				// state and city are cleared together with it.
				if (globalState.getCountry() == null ||
						globalState.getCountry().equals("")) {
					globalState.setCountry(countrySpinner.getAdapter()
							.getItem(countrySpinner
									.getFirstVisiblePosition()).toString());
					globalState.setState("");
					globalState.setCity("");
				}

				inputMethodManager.hideSoftInputFromWindow(phoneNumberInput.
						getWindowToken(), 0);
				errorView.setText("");
				// No separator is inserted, so code text "12" and number "3456789012" give
				// "123456789012".
				fullNumber = countryCodeInput.getText().toString() +
						phoneNumberInput.
								getText().toString();
				showConfirmDialog();
			}
		} else
			errorView.setText(getActivity().getResources().
					getString(R.string.validateCountryString));
	}
	/**
	 * Puts the full number in bold into the mainActivityDialogMsg1 format and renders it as HTML.
	 * OK goes to RegisterCodeConfirmListener and Edit to RegisterFocusListener; the dialog is kept
	 * in confirmDialog so onStop can dismiss it.
	 */
	private void showConfirmDialog() {
		Builder alertbox;
		alertbox = new Builder(getActivity(),R.style.dialog_alertDialog);
		alertbox.setMessage(Html.fromHtml(String.format(getActivity().getResources().
						getString(R.string.mainActivityDialogMsg1), "<b>" +
				fullNumber +
				"</b>")));
		alertbox.setPositiveButton(getActivity().getResources().
				getString(R.string.dialogOK), new RegisterCodeConfirmListener(this));
		alertbox.setNegativeButton(getActivity().getResources().
				getString(R.string.dialogEdit), new RegisterFocusListener(this));
		confirmDialog= alertbox.create();
		confirmDialog.show();
		FontHelper.applyFont(confirmDialog, getActivity());

	}

	protected AlertDialog confirmDialog;

	/**
	 * A new adapter is built only when the country arrays exist, and the old adapter is detached
	 * before the new one is set. The selection is applied in either case, so a call from onStart
	 * restores selectedCountryIndex on the current adapter.
	 */
	private void setupCountrySpinner() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if(countryNames!=null && countryNames.length > 0) {
			countryAdapter = new CountryListAdapter(getActivity(),
					countryNames, countryDialCodes, metrics);
			countrySpinner.setAdapter(null);
			countrySpinner.setAdapter(countryAdapter);
		}
		countrySpinner.setSelection(selectedCountryIndex);
	}
	/**
	 * The backgrounded flag makes populateCountries and the activity's code and player callbacks
	 * skip their screen work. This also drops the keep-screen-on flag added in onActivityCreated
	 * and dismisses an open confirm dialog.
	 */
	@Override
	public void onStop() {
		((RegistrationActivity)getActivity()).isBackgrounded = true;
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// GlobalState is fetched here because populateCountries and submitPhoneNumber read and
		// write the stored country and location through it.
		globalState = (GlobalState)getActivity().getApplication();
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.register, container, false);
	}

	/**
	 * onAttach runs before onActivityCreated, so the telephony manager is ready when
	 * populateCountries reads the SIM country.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Grab the telephony manager
		telephonyManager = (TelephonyManager)
				activity.
						getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Back finishes the hosting activity instead of popping the back stack; returning true keeps
	 * RegistrationActivity.onBackPressed from calling super.
	 */
	@Override
	public boolean handleBackPressed() {
		getActivity().finish();
		return true;
	}

	/**
	 * Arrays are filled by ordinal, so spinner position i matches CountryCode.values()[i], which
	 * onItemSelected relies on. When the SIM reports a non-empty ISO code, a country whose trimmed
	 * ISO code equals it upper-cased is selected and its length bounds are applied. The stored
	 * country name is compared only when no SIM ISO code is available, and if several countries
	 * match, the last one wins.
	 */
	void populateCountries() {
		if (!((RegistrationActivity)getActivity()).isBackgrounded) {
			if (CountryCode.values().length > 0) {
				countryDialCodes = new String[CountryCode.values().length];
				countryNames = new String[CountryCode.values().length];
				for (final CountryCode curCountry : CountryCode.values()) {
					countryDialCodes[curCountry.ordinal()] =
							curCountry.getDialCode();
					countryNames[curCountry.ordinal()] = curCountry.getCountryName();
					if (telephonyManager != null && telephonyManager.
							getSimCountryIso() != null &&
							!telephonyManager.
									getSimCountryIso().equals("")) {
						if(curCountry.getIsoCode() != null &&
								curCountry.getIsoCode().trim().equals(
										telephonyManager.getSimCountryIso().
												toUpperCase())) {
							minPhoneLength = curCountry.getMinLength();
							maxPhoneLength = curCountry.getMaxLength();
							selectedCountryIndex = curCountry.ordinal();
						}
					}  else if (curCountry.getCountryName().trim().
							equals(globalState.getCountry()))
						selectedCountryIndex = curCountry.ordinal();
				}
				//set up spinner with modified country list
				setupCountrySpinner();
			}
		}
	}
	/**
	 * Keeps the screen on while registering and installs a CrashHandler tagged Register as the
	 * default handler for uncaught exceptions. The views are looked up from the activity, so its
	 * layout must already hold these ids.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashHandler(getActivity(),"Register"));
		savedArguments = getArguments();
		boolean isTablet;

		// Masking screenLayout isolates the size class, so only LARGE or XLARGE pass the test; the
		// isTablet resource must also be true before the register icon background is swapped.
		int scrLayoutSize = (getActivity().getResources().getConfiguration().
				screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK);
		isTablet = ((scrLayoutSize >=
				Configuration.SCREENLAYOUT_SIZE_LARGE) &&
				getResources().
						getBoolean(R.bool.isTablet));
		if (isTablet) {
			ImageView iv = (ImageView)getActivity().
					findViewById(R.id.ivRegisterIcon);
			iv.setBackgroundResource(0);
			iv.setBackgroundResource(R.drawable.register);
		}


		inputMethodManager = (InputMethodManager) getActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE);

		countrySpinner = (Spinner)getActivity().
				findViewById(R.id.countryspinner);

		// The selection listener is attached before populateCountries sets the adapter and the
		// initial selection.
		countrySpinner.setOnItemSelectedListener(this);


		phoneNumberInput = (EditText)getActivity().
				findViewById(R.id.etPhoneNumber);
		countryCodeInput = (EditText)getActivity().
				findViewById(R.id.etCountryCode);
		disclaimerView = (TextView)
				getActivity().findViewById(R.id.tvPhoneNumberDisclaimer);

		submitButton = (Button)getActivity()
				.findViewById(R.id.btMainSubmit);
		errorView = (TextView) getActivity().findViewById(R.id.errMsg);

		submitButton.setOnClickListener(this);
		disclaimerView.setOnClickListener(this);
		phoneNumberInput.setOnEditorActionListener(
				new RegisterEditorActionListener(this));
		// The country list is built last, after every view it touches has been found.
		populateCountries();

	}

	/**
	 * Clearing requestSent lets a later code confirmation send the registration request again. The
	 * text is set again and the cursor moved to its end, so the caret sits after the number.
	 */
	@Override
	public void onStart() {
		((RegistrationActivity)getActivity()).isBackgrounded = false;
		((RegistrationActivity)getActivity()).requestSent = false;
		phoneNumberInput.setText(phoneNumberInput.getText().toString());
		Selection.setSelection(phoneNumberInput.getText(),
				phoneNumberInput.length());
		setupCountrySpinner();
		super.onStart();
		ViewGroup v = (ViewGroup)getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), v);

	}
	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submitPhoneNumber();
		}
		if(v== disclaimerView) {
			showDisclaimer();
		}

	}

	/**
	 * The position indexes both countryDialCodes and CountryCode.values(), which populateCountries
	 * keeps aligned by ordinal, so the dial code box and the length bounds follow the user's
	 * choice.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
							   int position, long id) {
		countryCodeInput.setText(countryDialCodes[position]);
		minPhoneLength = CountryCode.values()[position].getMinLength();
		maxPhoneLength = CountryCode.values()[position].getMaxLength();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
