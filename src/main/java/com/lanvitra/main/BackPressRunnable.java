/*
 * Runnable that triggers a back press on the activity hosting the span's fragment.
 */
package com.lanvitra.main;

class BackPressRunnable implements Runnable{

    final TermsLinkSpan span;

    BackPressRunnable(TermsLinkSpan span)
    {
        this.span = span;
    }

    @Override
            public void run()
            {
                span.fragment.getActivity().onBackPressed();
            }
}
