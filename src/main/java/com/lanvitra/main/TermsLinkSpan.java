/*
 * Clickable span that highlights the clicked text view, then runs a back press on the activity's
 * UI thread through BackPressRunnable. It draws without an underline.
 */
package com.lanvitra.main;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsLinkSpan extends ClickableSpan {

    final CodeConfirmationFragment fragment;

    TermsLinkSpan(CodeConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

        @Override
        public void onClick(View tv) {
            tv.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.blueLinkPressed));
            fragment.getActivity().runOnUiThread(new BackPressRunnable(this));

        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            // super applies the default link styling first; only the underline is then removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // set to false to remove underline
        }
}
