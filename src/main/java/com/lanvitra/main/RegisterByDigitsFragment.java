/*
 * Drives phone-number sign-in through the Digits SDK for RegistrationActivity. The first onResume
 * starts authentication; a later resume finishes the activity unless digitsVerified has been set.
 * saveRegisteredPhone fills in the country from the number when GlobalState has none, then asks
 * the activity to register the player under the "Digits" tag.
 */
package com.lanvitra.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.digits.sdk.android.AuthCallback;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lanvitra.main.country.CountryCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterByDigitsFragment extends MainFragment
{
	private final String digitsTag = "Digits";
	private final AuthCallback digitsCallback = new RegisterDigitsCallback(this);
	private GlobalState globalState;
	boolean registrationStarted = false;
	boolean digitsVerified = false;

	Bundle bundleArgs;

	public RegisterByDigitsFragment()
	{

	}

	/**
	 * Parses with an empty default region, so the number must begin with "+" and its country code.
	 * For example, "+44…" gives 44 and looks up "+44". A match sets the country and clears state
	 * and city. A parse failure leaves GlobalState unchanged.
	 */
	private void parsePhoneNumber(String phoneNumber)
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try
		{
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumberInfo = phoneUtil.parse(phoneNumber, "");

			CountryCode countryCode = CountryCode
					.fromDialCode("+" + String.valueOf(phoneNumberInfo != null
									? phoneNumberInfo.getCountryCode()
									: 0));

			if (countryCode.getDialCode().equals(
					"+" + String.valueOf(phoneNumberInfo != null
							? phoneNumberInfo.getCountryCode()
							: 0)))
			{
				globalState.setCountry(countryCode.getCountryName());
				globalState.setState("");
				globalState.setCity("");
			}

		}
		catch (com.google.i18n.phonenumbers.NumberParseException e)
		{

		}

	}

	/**
	 * Removes spaces and hyphens to form the CountryCode constant name, so "United States" becomes
	 * "UnitedStates". The dial code is returned only when that constant's country name equals the
	 * input exactly.
	 */
	private String findDialCode(String countryName)
	{
		if (countryName == null || countryName.equals(""))
			return "";

		Pattern pt = Pattern.compile("[ -]+");
		Matcher mt = pt.matcher(countryName);

		CountryCode countryCode = CountryCode.valueOf(mt.replaceAll(""));
		if (countryCode.getCountryName().equals(countryName))
			return countryCode.getDialCode();
		else
			return "";
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// handleBackPressed clears registrationStarted, so the next resume starts the login again
		// instead of finishing the activity.
		if (!registrationStarted)
		{
			startDigitsLogin();
		}
		else if (!digitsVerified)
		{
			getActivity().finish();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				getActivity(), "Register"));
		globalState = ((GlobalState) getActivity().getApplication());
		bundleArgs = this.getArguments();
		return inflater.inflate(R.layout.blank, container, false);
	}

	protected void saveRegisteredPhone(String phoneNumber)
	{
		if (globalState.getCountry() != null
				&& !globalState.getCountry().equals(""))
		{
			((RegistrationActivity) getActivity())
					.registerPlayer(digitsTag);
		}
		else
		{
			parsePhoneNumber(phoneNumber);
			((RegistrationActivity) getActivity())
					.registerPlayer(digitsTag);
		}
	}

	@Override
	public boolean handleBackPressed()
	{
		registrationStarted = false;
		return true;
	}

	void startDigitsLogin()
	{
		registrationStarted = true;
		// Logs out first, so each authentication starts without a previous Digits session.
		com.digits.sdk.android.Digits.getInstance().logout();

		// The activity's non-empty phoneNumber is prefilled. Otherwise the dial code of
		// GlobalState's country is prefilled, or the empty string.
		com.digits.sdk.android.Digits
				.authenticate(new com.digits.sdk.android.DigitsAuthConfig.Builder()
						.withAuthCallBack(
								digitsCallback)
						.withPhoneNumber(
								((((RegistrationActivity) getActivity()) != null
										&& ((RegistrationActivity) getActivity()).phoneNumber != null
										&& !((RegistrationActivity) getActivity()).phoneNumber
												.equals(""))
														? ((RegistrationActivity) getActivity()).phoneNumber
														: findDialCode(globalState
																.getCountry())))
						.withThemeResId(
								R.style.CustomDigitsTheme).build());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

}
