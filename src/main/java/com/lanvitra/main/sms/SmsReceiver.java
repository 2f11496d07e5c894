/*
 * Handles data SMS broadcasts and tells the hosting RegistrationActivity that its code was
 * confirmed when a message's user-data text equals the code that activity expects. The context
 * must be a RegistrationActivity, because it is cast both to get the expected text and to call
 * back.
 */
package com.lanvitra.main.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lanvitra.main.RegistrationActivity;

public class SmsReceiver extends BroadcastReceiver {
	private String expectedText = "";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (getResultCode() == Activity.RESULT_OK) {
			expectedText = ((RegistrationActivity) context).getSmsText();
			String action = intent.getAction();
			if (action.equalsIgnoreCase("android.intent.action.DATA_SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (null != bundle) {
					byte[] data = null;
					String text = "";
					Object[] pdus = (Object[]) bundle.get("pdus");
					final SmsMessage[] messages = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
						try {
							data = messages[i].getUserData();
						} catch (Exception ex) {
							data = null;
						}
						if (data != null) {
							for (int index = 0; index < data.length; ++index) {
								// Each byte becomes one char, and text is not cleared between
								// PDUs. The comparison therefore uses all parts joined so far.
								text += Character.toString((char) data[index]);
							}
							if (text.equals("") == false) {
								if (text.equals(expectedText)) {
									((RegistrationActivity) context).onCodeConfirmed();
									return;
								}
							}
						}
					}
				}
			}
		}
	}
}
