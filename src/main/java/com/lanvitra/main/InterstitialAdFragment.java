/*
 * Screen shown after a game while tournament results are pending. onActivityCreated uses the
 * fragment arguments as the result bundle, wires the go-home button, takes playerInfo from the
 * QuestionAnswerActivity host and starts a countdown thread built with this fragment.
 * isBackPressed records whether the user chose to leave, through back or the go-home button, and
 * is reset on start. showTournamentScore either asks the host's interstitial ad manager for the
 * score or opens QuizActivity on its tournament score view.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvitra.main.pojo.PlayerInfo;

public class InterstitialAdFragment extends MainFragment implements
        View.OnClickListener {

    public boolean resultsReady;
    boolean isBackPressed;
    private Button goHomeButton;
    private Bundle resultBundle;
    PlayerInfo playerInfo;

    TournamentScoreTask resultPoller;
    GlobalState globalState;
    final Handler resultHandler = new InterstitialTimerHandler(this);
    public InterstitialAdFragment() {
        resultsReady = false;
        isBackPressed = false;
    }
    /**
     * Shows the tournament score */
    final void showTournamentScore() {
        // Without an ad manager on the host, QuizActivity is brought up with CLEAR_TOP, which
        // drops any activities above an existing instance of it.
        if (((QuestionAnswerActivity) getActivity()).interstitialAdManager!= null) {

            ((QuestionAnswerActivity) getActivity()).interstitialAdManager.requestScore();

        } else {
            Intent intent = new Intent(getActivity(), QuizActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Needs resultBundle from onActivityCreated; the keys are added to the fragment's own
            // argument bundle.
            resultBundle.putString("positionText", "TScore");
            //Identify ranking as originiting from interstitial ad screen
            resultBundle.putString("callingActivity", "interstitial");
            intent.putExtra("bundle", resultBundle);


            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
        globalState = ((GlobalState) getActivity().getApplication());


        return inflater.inflate(R.layout.interstitial_ad, container, false);

    }

    @Override
    public boolean handleBackPressed() {

        // Records that the user asked to leave, then returns false.
        isBackPressed = true;
        return false;
    } /**
     * Displays the "Computing Results"
     * message view

     */

    public void showComputingResults() {

        TextView message = ((TextView) getActivity().
                findViewById(R.id.txtTMessage));
        message.setText(getResources().getString(R.string.tvComputingResults));

        // The go-home button appears along with this message. It is assigned in onActivityCreated,
        // so this method must run after that.
        goHomeButton.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        resultBundle = getArguments();
        goHomeButton = ((Button) getActivity().findViewById(R.id.btnTGoHome));
        goHomeButton.setOnClickListener(this);

        // playerInfo stays null when there is no host activity.
        playerInfo = (QuestionAnswerActivity)getActivity() != null ?
                ((QuestionAnswerActivity) getActivity()).
                        playerInfo : null;
        isBackPressed = false;

        // A new countdown thread starts each time the activity is created for this fragment.
        new Thread(new CountdownRunnable(this)).start();
    }

    @Override
    public void onStart() {
        isBackPressed = false;
        super.onStart();
    }



    @Override
    public void onClick(View view) {
        if (view == goHomeButton) {
            //Leave this activty when the home button is clicked
            isBackPressed = true;
            getActivity().onBackPressed();
        }
    }
}
