// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd). No ads
// are served: an ad loads at once, and showing it covers the screen with a plain placeholder until the
// user closes it, telling the listener it opened and then closed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id; there is no ad server to send it to. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    /** Loads an ad, at once. */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad until the user closes it; another must be loaded to show again. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        page.addView(text);
        Button close = new Button(context);
        close.setText("Close ad");
        close.setOnClickListener(v -> ad.dismiss());
        page.addView(close);
        ad.setContentView(page);
        ad.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        ad.show();
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
