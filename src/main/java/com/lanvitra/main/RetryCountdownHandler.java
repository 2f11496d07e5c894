/*
 * Handler that receives CountdownThread's seconds-left strings and updates the resend view. Each
 * nonzero count shows the retry text with the seconds underlined; "0" turns the view into an
 * enabled, clickable retry link.
 */
package com.lanvitra.main;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class RetryCountdownHandler extends Handler {

    final CodeConfirmationFragment fragment;

    RetryCountdownHandler(CodeConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages that arrive after the fragment has detached, or while the activity is
        // backgrounded, are dropped.
        if (fragment.getActivity() == null)
            return;

        if(((RegistrationActivity)fragment.getActivity()).isBackgrounded)
            return;

        if(!msg.obj.toString().equals("0"))
        {
            // The retryInSecs format receives the count wrapped in u tags, for example
            // "<u>12</u>", so the number shows underlined.
            fragment.resendView.setText(Html.fromHtml("<font color='#3E3E3E'>" + fragment.getActivity().getResources().getString(R.string.retry) + "</font>"
                    + "<b><font color='#000000'>&nbsp;" + String.format(fragment.getActivity().getResources().getString(R.string.retryInSecs), "<u>" +msg.obj.toString() + "</u>") + "</font></b>"));
        }
        else
        {
            fragment.resendView.setEnabled(true);
            fragment.resendView.setClickable(true);
            fragment.resendView.setText(fragment.getActivity().getResources().getString(R.string.retry));

            fragment.resendView.setTextColor(fragment.getActivity().getResources().getColorStateList(R.color.bright_text_dark_focused_blue));


        }
    }
}
