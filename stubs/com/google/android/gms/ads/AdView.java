// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView). No ads are
// served: loading shows a plain placeholder, the height of a banner, and tells the listener the ad
// has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: shows the placeholder and reports it loaded. */
    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.DKGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT,
                com.google.ads.AdSize.SMART_BANNER.getHeightInPixels(getContext())));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Destroys the view: the placeholder goes and the listener hears no more. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }

    /** Pauses the ad; a placeholder has nothing to pause. */
    public void pause() {
    }

    /** Resumes the ad; a placeholder has nothing to resume. */
    public void resume() {
    }
}
