package com.lanvitra.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.digits.sdk.android.g;
import com.google.c.a.d;
import com.lanvitra.main.country.CountryCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterByDigitsFragment extends MainFragment
{
	private final String digitsTag = "Digits";
	private final g digitsCallback = new RegisterDigitsCallback(this);
	private GlobalState globalState;
	boolean registrationStarted = false;
	boolean digitsVerified = false;

	Bundle bundleArgs;

	public RegisterByDigitsFragment()
	{

	}

	private void parsePhoneNumber(String phoneNumber)
	{
		d phoneUtil = d.a();
		try
		{
			com.google.c.a.k phoneNumberInfo = phoneUtil.a(phoneNumber, "");

			CountryCode countryCode = CountryCode
					.fromDialCode("+" + String.valueOf(phoneNumberInfo != null
									? phoneNumberInfo.a()
									: 0));

			if (countryCode.getDialCode().equals(
					"+" + String.valueOf(phoneNumberInfo != null
							? phoneNumberInfo.a()
							: 0)))
			{
				globalState.setEmail(countryCode.getCountryName());
				globalState.setUserName("");
				globalState.setSessionToken("");
			}

		}
		catch (com.google.c.a.b_2 e)
		{

		}

	}

	private String normalizePhone(String shortPhone)
	{
		if (shortPhone == null || shortPhone.equals(""))
			return "";

		Pattern pt = Pattern.compile("[ -]+");
		Matcher mt = pt.matcher(shortPhone);

		CountryCode countryCode = CountryCode.valueOf(mt.replaceAll(""));
		if (countryCode.getCountryName().equals(shortPhone))
			return countryCode.getDialCode();
		else
			return "";
	}

	@Override
	public void D()
	{
		super.D();

		if (!registrationStarted)
		{
			startDigitsLogin();
		}
		else if (!digitsVerified)
		{
			n().finish();
		}

	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.a(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				n(), "Register"));
		globalState = ((GlobalState) n().getApplication());
		bundleArgs = this.k();
		return inflater.inflate(R.layout.blank, container, false);
	}

	protected void saveRegisteredPhone(String phoneNumber)
	{
		if (globalState.getEmail() != null
				&& !globalState.getEmail().equals(""))
		{
			((RegistrationActivity) n())
					.sendStat(digitsTag);
		}
		else
		{
			parsePhoneNumber(phoneNumber);
			((RegistrationActivity) n())
					.sendStat(digitsTag);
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
		com.digits.sdk.android.an.e().c();

		com.digits.sdk.android.an
				.a(new com.digits.sdk.android.ba()
						.a(
								digitsCallback)
						.a(
								((((RegistrationActivity) n()) != null
										&& ((RegistrationActivity) n()).phoneNumber != null
										&& !((RegistrationActivity) n()).phoneNumber
												.equals(""))
														? ((RegistrationActivity) n()).phoneNumber
														: normalizePhone(globalState
																.getEmail())))
						.a(
								R.style.CustomDigitsTheme).a());

	}

	@Override
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
		n().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

}
