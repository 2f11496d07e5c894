/*
 * Shows a promotion popup on SelectRoomFragment when the web service returns a promotion with
 * non-empty text, then records the day it appeared. Every failure is silent, whether a null reply,
 * an error reply or nothing parsed: no toast and no dialog. The parsed promotion is kept on the
 * fragment even when its text is empty.
 */
package com.lanvitra.main;

import android.util.SparseArray;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.Promotion;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class PromotionLoadTask extends WebServiceTask {
    final SelectRoomFragment fragment;

    PromotionLoadTask(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    protected void handlePromotionResponse(final String tagValues) {
        if (tagValues != null) {
            if (!tagValues.equals("Exception") && !tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                XmlParser parser = new XmlParser();
                SparseArray<Object> promotionPairs = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.Promotion");
                if (promotionPairs != null) {
                    // Only the first parsed entry is read, and it replaces fragment.promotion
                    // before the text check.
                    fragment.promotion = (Promotion) promotionPairs.get(promotionPairs.keyAt(0));
                    if (fragment.promotion != null && fragment.promotion.getPromotionText() != null &&
                            !fragment.promotion.getPromotionText().equals("")) {
                        String promotionText = fragment.promotion.getPromotionText();
                        String promotionTitle = fragment.promotion.getPromotionHeader();

                        // Show promotion popup
                        fragment.showCommonDialog(promotionTitle, promotionText, 0,
                                R.drawable.promotion_dialog_border, R.style.codeFontTiny_darkGrey, "PromotionDialogFragment");

                        // Store the promotion popup's appearance date in shared preferences
                        String formattedDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        // The date is stored as year, month and day digits with no separators,
                        // using the device's default locale and time zone. commit() saves it
                        // synchronously.
                        fragment.prefsEditor.putString("promotionDialogAppearance", formattedDate);
                        fragment.prefsEditor.commit();
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handlePromotionResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
