/*
 * Turns CommonDialogFragment's static message HTML into a Spanned in doInBackground and stores it
 * on the dialog fragment. onPostExecute then puts that text into the message view on the UI
 * thread, applies any configured text appearance and enables link taps. The execute arguments and
 * the result value are not used.
 */
package com.lanvitra.main;

import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;

// parses the dialog message off the UI thread; images are loaded by HtmlImageGetter
class HtmlParseTask extends AsyncTask<String, Integer, String> {
	final CommonDialogFragment dialog;
	
	HtmlParseTask(CommonDialogFragment fragment){
		dialog = fragment;
	}
	@Override
	protected String doInBackground(String... html) {
            if (CommonDialogFragment.messageText !=null) dialog.spannedMessage = Html.fromHtml(CommonDialogFragment.messageText, new HtmlImageGetter(this), null);
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// An empty message leaves the view's existing text in place, even though a Spanned was
		// parsed.
		if (CommonDialogFragment.messageText != null
				&& !CommonDialogFragment.messageText.equals("")) {
			dialog.messageView.setText(dialog.spannedMessage);
		}
		// A value of 0 means no text appearance was configured.
		if (CommonDialogFragment.messageTextAppearance != 0) {
			dialog.messageView.setTextAppearance(dialog.getActivity(),
					CommonDialogFragment.messageTextAppearance);
		}
		// LinkMovementMethod makes link spans in the parsed text respond to taps.
		dialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
