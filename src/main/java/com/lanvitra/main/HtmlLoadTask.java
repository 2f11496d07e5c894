/*
 * AsyncTask that fills a CommonDialogFragment's header. doInBackground parses the static titleText
 * as HTML with HeaderImageGetter, so header images download off the UI thread. onPostExecute then
 * applies the result to the fragment's views. The two steps share data only through the fragment's
 * spannedTitle and CommonDialogFragment's static fields.
 */
package com.lanvitra.main;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

class HtmlLoadTask extends AsyncTask<String, Integer, String> {



        final CommonDialogFragment fragment;

        HtmlLoadTask(CommonDialogFragment fragment)
        {
            this.fragment = fragment;
        }


        /**
         * The return value is always null; the parsed text goes into spannedTitle.
         */
        protected String loadHtml(String... params) {
            if(CommonDialogFragment.titleText != null) {
                fragment.spannedTitle = Html.fromHtml(CommonDialogFragment.titleText, new HeaderImageGetter(this), null);
            }

            return null;
        }


        protected void applyHtml(String result) {


            // The cancel button appears only after loading has finished.
            fragment.cancelButton.setVisibility(View.VISIBLE);


            fragment.commonDialogLayout.setBackgroundResource(CommonDialogFragment.headerColor);


            // A null or empty title hides the header; spannedTitle is only used when a title
            // exists.
            if( CommonDialogFragment.titleText != null && !CommonDialogFragment.titleText.equals("")) {
                fragment.headerView.setText(fragment.spannedTitle);
            }
            else
            {
                fragment.headerView.setVisibility(View.GONE);
            }

            // Zero means no icon, so the photo view keeps its current background.
            if (CommonDialogFragment.iconResId != 0)
            {
                fragment.photoView.setBackgroundResource(CommonDialogFragment.iconResId);
            }


        }

        @Override
        protected String doInBackground(String... params) {
            // The params are passed along, but loadHtml does not read them.
            return loadHtml(params);
        }

        @Override
        protected void onPostExecute(String result) {
            applyHtml(result);
        }

}
