/*
 * Hosts a quiz game: onCreate reads player, parameter and game settings from the intent bundle,
 * starts a server-time fetch, sets up a banner ad and a sized content frame, then picks the
 * open-room or tournament fragment by room type. Fragments are created by reflection from a string
 * resource named by a key and swapped through messageHandler or onMessage. Background threads
 * handle time scheduling and question reading. Back presses go to the current fragment first, then
 * to exitToHome, which removes the active-game entry and returns to QuizActivity. The pause and
 * resume handlers leave the game when the screen turns off or the app returns mid-question.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanvitra.main.gameflow.ByteArrayLinesReader;
import com.lanvitra.main.gameflow.GameScheduler;
import com.lanvitra.main.gameflow.ServerTimeLoader;
import com.lanvitra.main.pojo.DateAndTime;
import com.lanvitra.main.pojo.GameSetting;
import com.lanvitra.main.pojo.ParameterSetup;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.InterstitialAdManager;
import com.lanvitra.main.utils.BannerAdManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * This is the main activity where the quiz gameplay happens.
 */

public class QuestionAnswerActivity extends android.support.v4.app.FragmentActivity implements FragmentListener, MessageCallback {

    /* State variables to track Activity's lifecycle, drive navigation across multiple fragments and
    dialogs */
    public static boolean exitRequested = false; // game exit request
    /**
     * Reset in onCreate; finishRequested guards against leaving twice.
     */
    boolean wasPaused = false;
    boolean finishRequested = false;

    /* Data passed to this Activity */
    public Bundle intentBundle;
    PlayerInfo playerInfo;
    public ParameterSetup parameters;
    public GameSetting gameSettings;

    /* Other global variables */
    public static ArrayList<String> sessionNames = new ArrayList<String>();
    public long countdownEndMillis;
    public long startTimeMillis;
    /**
     * roomFragmentTag holds the room fragment's tag, later used in onResume to find that fragment.
     */
    String timerText, roomFragmentTag;
    private FrameLayout contentFrame;
    private MainFragment currentFragment;
    private GlobalState globalState;
    private AdView adView;

    private BannerAdManager adManager;

    InterstitialAdManager interstitialAdManager;
    /**
     * Created with the activity so onCreate can start the server time fetch before the layout is
     * set.
     */
    private final ServerTimeLoader serverTimeLoader = new ServerTimeLoader(this);
    SessionScoreFragment sessionScoreFragment;

    /* Variables for cached fragments */
    GameFragment gameFragment;

    int rightAnswers, wrongAnswers, sessionScore;

    /**
     * Built during activity construction on the main thread, so messages are handled there by
     * QuestionAnswerMessageHandler.
     */
    public final Handler messageHandler = new Handler(new QuestionAnswerMessageHandler(this));

    private void showFragment(String idKey) {
        // The key is the name of a string resource holding a fully qualified class name; the same
        // key becomes the fragment tag, e.g. "OpenRoom".
        String viewTag = getString(getResources().getIdentifier(idKey, "string", "com.lanvitra.main"));
        Object instance = null;
        try {
            // Needs a public no-argument constructor; on failure the stack trace is printed and
            // instance stays null.
            instance = Class.forName(viewTag).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = (Fragment) instance;

        // Every fragment shown here receives the same intent bundle as its arguments.
        if (intentBundle != null) fragment.setArguments(intentBundle); // pass the intent bundle

        ft.replace(contentFrame.getId(), fragment, idKey);
        // Each switch goes on the back stack.
        ft.addToBackStack(null);
        ft.commit();

        // Refreshes the cached session score fragment from the manager by its tag.
        sessionScoreFragment = (SessionScoreFragment) getSupportFragmentManager().findFragmentByTag("SessionScore");
    }

    private void requestRoomAd() {
        // Reuses the manager when it exists; onPause nulls it, so the first request after a pause
        // creates a new one.
        if (interstitialAdManager != null) {
            interstitialAdManager.loadAd(playerInfo.getDeviceNumber(), gameSettings.getRoomType());
        } else {
            interstitialAdManager = new InterstitialAdManager(QuestionAnswerActivity.this);
            interstitialAdManager.loadAd(playerInfo.getDeviceNumber(), gameSettings.getRoomType());
        }
    }

    @Override
    public void onFragmentReady(MainFragment fragment) {
        currentFragment = fragment;
    }

    public void startTimeSync(DateAndTime dateAndTime) {
        // Runs scheduling off the main thread with the server time and the game settings.
        new Thread(new GameScheduler(QuestionAnswerActivity.this, dateAndTime, gameSettings)).start();
    }

    public void loadQuestions(byte[] networkResult) {
        // A null network result means questions could not be fetched, so the game ends with an
        // error.
        if (networkResult != null) {
            Thread readerThread =
                    new Thread(new ByteArrayLinesReader(QuestionAnswerActivity.this,
                            networkResult,
                            gameSettings.getQuestionReadFromMinutes(),
                            gameSettings.getQuestionReadFromSeconds()));
            readerThread.start();
        } else finishWithError();
    }

    @Override
    public void onMessage(String fragment) {
        showFragment(fragment);
    }

    public void finishWithError() {
        // The finishRequested guard makes the toast and back navigation happen only once.
        if (!finishRequested) {
            finishRequested = true;
            Toast.makeText(getApplicationContext(), getString(R.string.technicalProblem), Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    void deleteActiveGameEntry() {
        if (playerInfo != null && gameSettings != null) {
            // The second argument joins room type and game id, so room type "OR" with game id 12
            // sends 'OR12'; the device number is quoted as text.
            new QuestionAnswerTask(QuestionAnswerActivity.this).execute("funYQSInsertData",
                    "Call DeletePlayerActiveGameEntry(" + playerInfo.getPlayerId() + ","
                    + "'" + gameSettings.getRoomType() + String.valueOf(gameSettings.getGameId()) + "',"
                    + "'" + playerInfo.getDeviceNumber() + "')"
            );
        }
    }

    void exitToHome() {
        // Flags are set before navigating so onPause does not try to leave again.
        finishRequested = true;
        exitRequested = true;
        deleteActiveGameEntry();

        Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
        // Requires intentBundle to be non-null; the bundle tells QuizActivity to show its home
        // position.
        intentBundle.putString("positionText", "Home");
        // CLEAR_TOP returns to an existing QuizActivity and removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle", intentBundle);

        startActivity(intent);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBackPressed() {
        // A fragment that returns true keeps the game open; otherwise the player goes home.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            exitToHome();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_layout);

        // Installs the app crash handler before any other setup.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, ""));

        globalState = (GlobalState) getApplication();

        wasPaused = false;
        // exitRequested is static, so it is cleared here so a value left by a previous game has no
        // effect.
        exitRequested = false;
        finishRequested = false;
        startTimeMillis = Calendar.getInstance().getTimeInMillis(); // get the current time in milliseconds
        serverTimeLoader.fetchServerTime();

        if (getIntent().getExtras() != null) {
            intentBundle = getIntent().getBundleExtra("bundle");
            // Reads all three parcelables from the nested "bundle" extra; missing player or
            // parameter data sends the user to BlankActivity.
            playerInfo = intentBundle.getParcelable("PlayerInfo");
            parameters = intentBundle.getParcelable("ParameterSetup");
            gameSettings = intentBundle.getParcelable("GameSettings");

            if (playerInfo == null || parameters == null) {
                // Lanvitra configuration data is not available
                exitRequested = true;
                Toast.makeText(QuestionAnswerActivity.this, R.string.intentBundleErr, Toast.LENGTH_LONG).show();
                startActivity(new Intent(QuestionAnswerActivity.this, BlankActivity.class));
            }
        }

        // Set up the content layout programmatically
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        // Skips ad and layout sizing under Robolectric.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            // path not executed under test
            if (parameters != null && parameters.getShowAdViewInGame() != null && parameters.getShowAdViewInGame().equals("Y")) {
                adView = (AdView) findViewById(R.id.adView);
                adManager = new BannerAdManager();
                // When another activity's banner is still registered, its web views are resumed
                // and that banner paused before this one replaces it in the global state.
                if (globalState.getAdView() != null && !globalState.getAdView().equals(adView)) {
                    // this condition triggers if ad from previous activity exists but not this one
                    adManager.resumeWebViews(globalState.getAdView());
                    globalState.getAdView().pause();
                }
                globalState.setAdView(adView);
                adManager.loadBanner(
                        playerInfo != null ? playerInfo.getDeviceNumber() : "",
                        adView,
                        this);
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The frame fills the screen minus the status bar and a smart banner, e.g. 1920 - 75 -
            // 150 = 1695 pixels.
            int frameLayoutHeight = displayMetrics.heightPixels - AppUtils.getStatusBarHeight(this) - AdSize.SMART_BANNER.getHeightInPixels(this);

            contentFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameLayoutHeight));
        } // end if
        // end not robolectric

        if (parameters != null) {
            // "OR" selects the open room; any other type or missing settings fall to the
            // tournament fragment.
            if (gameSettings != null && gameSettings.getRoomType().equals("OR")) {
                // Open room

                // Fetch an ad if required
                if ((parameters.getShowAdViewInInterSSStart() != null &&
                        parameters.getShowAdViewInInterSSStart().equals("Y")) ||
                        (parameters.getShowAdViewInInterSSEnd() != null &&
                                parameters.getShowAdViewInInterSSEnd().equals("Y"))) {

                    requestRoomAd();
                }
                showFragment("OpenRoom");
                roomFragmentTag = "OpenRoom";

            } else {
                // Tournament room or by default

                // Fetch an ad if required
                if (gameSettings != null && parameters.getShowAdViewInInter() != null &&
                        parameters.getShowAdViewInInter().equals("Y")) {

                    requestRoomAd();
                }
                showFragment("TournamentG");
                roomFragmentTag = "TournamentG";
            }
        } // end parameters
    }

    @Override
    public void onDestroy() {
        // Releases the banner manager only if a banner was set up.
        if (adManager != null) adManager.destroy(this);
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public void onPause() {
        // Drops the interstitial manager so requestRoomAd builds a fresh one later.
        interstitialAdManager = null;

        boolean isScreenOn;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // isInteractive exists from KITKAT_WATCH; older versions use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }

        if (adManager != null) adManager.pause();

        // A screen turned off mid-game leaves the game, unless leaving is already under way.
        if (!isScreenOn && !finishRequested) {
            onBackPressed();
        }
        // Stops game music whenever the activity pauses.
        globalState.releaseMusic();
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        if (adManager != null) adManager.resume();
        // Without player or parameter data the game cannot run, so BlankActivity is opened
        // instead.
        if (playerInfo == null || parameters == null) {
            startActivity(new Intent(getApplicationContext(), BlankActivity.class));
        } else {
            if (roomFragmentTag != null && !roomFragmentTag.equals("")) {
                gameFragment = (GameFragment) getSupportFragmentManager().findFragmentByTag(roomFragmentTag);
                if (gameFragment != null) {
                    // Returning while a visible room is mid-question after the game began counts
                    // as leaving the game.
                    if (gameFragment.isVisible() && gameFragment.isAnswering && gameFragment.hasStarted) {
                        onBackPressed();
                    }
                }
            }
            globalState.setMusicTrack(R.raw.game);
            // Sets the game music track and turns ads off in the global state while playing.
            globalState.setAdsEnabled(false);
        }
        // Cleared on every resume, after any exit above has been started.
        exitRequested = false;
        super.onResume();
    }

}
