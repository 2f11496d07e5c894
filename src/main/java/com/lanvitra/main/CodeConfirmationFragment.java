/*
 * Screen where the user types the numeric code sent by SMS during registration. It relies on its
 * host being RegistrationActivity: it reads the expected code and phone number from it, marks it
 * as backgrounded or not, unregisters its SMS receiver on pause, and calls registerPlayer once the
 * code matches. onActivityCreated finds the views through the activity and wires the editor,
 * text-watcher and resend listeners, each built with this fragment. onResume then locks the resend
 * link and starts a countdown thread, and the screen is kept on from onStart until onPause.
 */
package com.lanvitra.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;

public class CodeConfirmationFragment extends MainFragment  {

    private TextView errorView;
    TextView resendView;
    EditText codeInput;
    private final String appName = "LanviTra";
    private InputMethodManager inputMethodManager;

    private final Handler handler = new Handler();


    public Handler callbackHandler = new RetryCountdownHandler(this);

    /**
     * Countdown to send sms prompt with resend link */

    private void startResendCountdown() {

        // Locks the resend link and greys it out before the countdown thread starts.
        resendView.setEnabled(false);
        resendView.setClickable(false);
        resendView.setTextColor(getActivity().getResources().getColor(R.color.tw__medium_gray));



        new Thread(new CountdownThread(this)).start();
    }


    /**
     * Validate the code entered by the user */
    final void checkCode() {

        // Input shorter than four characters is rejected before parsing. Longer input is parsed as
        // an int, so leading zeros drop out: "0042" parses to 42 and matches a stored code of 42.
        if (codeInput.getText().toString().length() < 4) {
            errorView.setText(getActivity().getResources().getString(R.string.validateCodeLen));
        } else if (((RegistrationActivity) getActivity()).verificationCode ==
                Integer.parseInt(codeInput.getText().toString())) {

            /* Remove the keyboard on successful validation */
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
            }

            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toastCodeConfirmed),
                    Toast.LENGTH_LONG).show();

            ((RegistrationActivity)getActivity()).registerPlayer(appName);





        } else {
            // A wrong code empties the field, so the user retypes every digit.
            codeInput.setText("");
            errorView.setText(getActivity().getResources().getString(R.string.validateSMSCode));
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        ((RegistrationActivity) getActivity()).isBackgrounded = true;
        handler.removeCallbacks(null);
        // The null check and the reset to null keep the receiver from being unregistered twice,
        // which Android rejects with an IllegalArgumentException.
        if(((RegistrationActivity) getActivity()).smsReceiver != null) {
            getActivity().unregisterReceiver(((RegistrationActivity) getActivity()).smsReceiver);
            ((RegistrationActivity) getActivity()).smsReceiver = null;
        }
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Undoes the keep-screen-on flag that onStart adds.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreate(savedInstance );
        // Show the soft keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        return inflater.inflate(R.layout.code_confirmation, container, false);
    }

    /**
     * Puts the given text in the field and locks it against editing; onActivityCreated turns focus
     * and input back on.
     */
    public void setCodeText(String text) {
        codeInput.setText(text);
        codeInput.setFocusable(false);
        codeInput.setEnabled(false);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));

        // Masking screenLayout gives the size class. A large screen yields SCREENLAYOUT_SIZE_LARGE
        // (3), which passes only if the isTablet resource flag is also true.
        int screenSize = (getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        boolean isTablet = (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) && getResources().getBoolean(R.bool.isTablet) ;
        if(isTablet == true) {
            ImageView icon = (ImageView) getActivity().findViewById(R.id.ivRegisterIcon);
            icon.setBackgroundResource(0);
            icon.setBackgroundResource(R.drawable.codeconfirm);
        }

        // Views are looked up through the activity, which works because the fragment's view is
        // attached by the time onActivityCreated runs.
        resendView = (TextView)getActivity().findViewById(R.id.tvResendCode);
        codeInput = (EditText)getActivity().findViewById(R.id.etCodeConfirmation4DigitCode);

        codeInput.invalidate();
        codeInput.setFocusable(true);
        codeInput.setEnabled(true);


        errorView = (TextView) getActivity().findViewById(R.id.errMsg);


        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        codeInput.setOnEditorActionListener(
                new CodeSubmitListener(this));

        codeInput.addTextChangedListener(new CodeTextWatcher(this));


        resendView.setOnClickListener(new ResendClickListener(this));
        TextView txtView = (TextView) getActivity().findViewById(R.id.tvCodeConfirmation4DigitCode);

        String underlineText = getActivity().getResources().getString(R.string.strChangeNumber); //For underLine purpose
        // The layout text is used as a format pattern filled with the activity's phone number, and
        // the change-number label is appended so it can be found and made clickable.
        txtView.setText(String.format(txtView.getText().toString(), ((RegistrationActivity) getActivity()).phoneNumber)+underlineText);
        // The span covers the first occurrence of the label. With a 20-character formatted message
        // and a 13-character label, it spans indexes 20 to 33.
        int indexStart = txtView.getText().toString().indexOf(underlineText);
        int indexEnd = indexStart + underlineText.length();
        SpannableString spanText = new SpannableString(txtView.getText().toString());
        spanText.setSpan(new TermsLinkSpan(this), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // hides the tap background.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setText(spanText);
        txtView.setHighlightColor(Color.TRANSPARENT);
        txtView.setLinkTextColor(getActivity().getResources().getColorStateList(R.color.bright_text_dark_focused_blue));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the countdown restarts here, every return to the screen locks the resend link
        // again.
        startResendCountdown();

    }


    @Override
    public void onStart() {
        ((RegistrationActivity) getActivity()).isBackgrounded = false;
        super.onStart();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView();

        // Applies the font to the entire window decor, not just this fragment's view.
        FontHelper.applyFont(getActivity().getAssets(), container);
    }

}
