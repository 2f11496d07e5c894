/*
 * Reacts to an interstitial being closed, and only for screen type "T". The manager's adRequested
 * flag picks the path. True, as set by loadAd, means a shown ad was closed, so the results
 * fragment is told to show its results if they are ready. False, as set by requestScore before it
 * calls onAdClosed directly, opens QuizActivity on the score position.
 */
package com.lanvitra.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvitra.main.InterstitialAdFragment;
import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.QuizActivity;

class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
    final InterstitialAdManager manager;

    final String screenType;

    InterstitialAdListener(final InterstitialAdManager manager,
                           final String screenType) {
        this.manager = manager;
        this.screenType = screenType;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        if (this.manager.adRequested) {
            if (this.screenType.equals("T")) {
                // Assumes the manager's context is a QuestionAnswerActivity; the fragment is
                // looked up by the tag "InterAd" and may be absent.
                InterstitialAdFragment interstitialAdFragment = (InterstitialAdFragment) ((QuestionAnswerActivity) this.manager.context)
                        .getSupportFragmentManager()
                        .findFragmentByTag("InterAd");

                if (interstitialAdFragment != null && interstitialAdFragment.resultsReady) {
                    interstitialAdFragment.showComputingResults();
                }
            }

        } else {
            if (this.screenType.equals("T")) {
                // The calling activity's "bundle" extra is reused and must exist, since putString
                // is called on it; the two added keys carry the position and the caller's name to
                // QuizActivity.
                Bundle bundle = ((Activity) this.manager.context).getIntent()
                        .getBundleExtra(
                                "bundle");

                Intent intent = new Intent(
                        this.manager.context.getApplicationContext(),
                        QuizActivity.class);

                bundle.putString("positionText",
                        "TScore");
                bundle.putString("callingActivity",
                        "interstitial");
                intent.putExtra("bundle", bundle);

                this.manager.context.startActivity(intent);
            }
        }
    }
}
