/*
 * Hosts the registration flow. It swaps named fragments into its layout, sends a data SMS carrying
 * a four-digit verification code, and asks the server to register the player once the code is
 * confirmed. showFragment turns a screen name into a fragment by reading a string resource of that
 * name as a class name and creating it by reflection. onPlayerInfo stores the player's identifiers
 * in shared preferences and routes to the nickname fragment or to QuizActivity; while backgrounded
 * it records the choice in nextScreen, and onResume carries it out. The isBackgrounded and
 * requestSent flags are also set by RegisterFragment in its onStart and onStop.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.PlayerRegistrar;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.sms.SmsReceiver;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.security.SecureRandom;

public class RegistrationActivity extends FragmentActivity implements
        FragmentListener,
        MessageCallback {

    /**
     * Target of the verification SMS and the number sent to the server; onCreate reads it from the
     * launch bundle, using an empty string when absent there.
     */
    String phoneNumber;
    /**
     * Passed to every fragment as arguments and forwarded in outgoing intents; onCreate replaces
     * it with the incoming bundle.
     */
    public Bundle extras = new Bundle();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private DisplayMetrics displayMetrics;
    private MainFragment currentFragment;
    private SmsManager smsManager;
    /**
     * Name of the screen last shown; "Register" decides whether onResume registers and onPause
     * unregisters the SMS receiver.
     */
    private String currentPosition = "Register";
    private InputMethodManager inputMethodManager = null;
    private DelayedProgressDialog progressDialog;
    private GlobalState globalState;
    private PlayerRegistrar serverClient;
    public PlayerInfo playerInfo;
    SmsReceiver smsReceiver;
    /**
     * Set when onCodeConfirmed starts registration, so repeated confirmations send a single
     * request until it is cleared again.
     */
    boolean requestSent;
    /**
     * True between a stop and the next start; player and code callbacks arriving then skip or
     * defer their navigation.
     */
    boolean isBackgrounded;

    /**
     * The tablet layout needs both a large-or-larger screen size class and a true isTablet
     * resource; every other case uses register_layout.
     */
    private void setLayoutForScreen() {
        boolean isTablet;
        if((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)>=
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isTablet = getResources().getBoolean(R.bool.isTablet) ;
            if(isTablet)
                setContentView(R.layout.register_layout_tab);
            else
                setContentView(R.layout.register_layout);
        } else
            setContentView(R.layout.register_layout);
    }
    /**
     * Navigation deferred while backgrounded: holds nicknameScreenName or homeScreenName for
     * onResume, or empty when nothing is pending.
     */
    String nextScreen = "";
    final long timeoutMs = 20000;
    final String nicknameScreenName = "NICKNAME";
    final String homeScreenName = "HOME";
    /**
     * The screen name is the name of a string resource whose value is a fully qualified fragment
     * class name; reflection errors are only printed. RegisterByDigits replaces the whole
     * rootLayout, every other screen goes into content_frame, and each transaction is added to the
     * back stack.
     */
    private void showFragment(String screenName) {
        currentPosition = screenName;

        Object instance = null;
        String fragName = getString(getResources().
                getIdentifier(screenName, "string", "com.lanvitra.main"));
        try {
            instance = Class.forName(fragName).
                    newInstance();

        } catch(Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = (Fragment) instance;

        // Replace whatever is in the frag container view with
        // this fragment,
        // and add the transaction to the back stack so the user can
        // navigate back
        if(extras!=null)
            fragment.setArguments(extras);
        if (screenName.equals("RegisterByDigits"))
            ft.replace(R.id.rootLayout, fragment, screenName);
        else
            ft.replace(R.id.content_frame, fragment, screenName);
        ft.addToBackStack(null);
        // Commit the transaction
        ft.commit();
    }

    /**
     * Remembers the fragment that gets the first chance at back presses.
     */
    @Override
    public void onFragmentReady(MainFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Formats the code into the smsMessage string and sends its bytes as a data SMS to port 8901,
     * the port the receiver filter listens on, with no sent or delivery intents. smsText is kept
     * for getSmsText.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sendVerificationSms() {
        smsText = String.format(getResources().
                getString(R.string.smsMessage), (verificationCode));
        smsManager = SmsManager.getDefault();
        smsManager.sendDataMessage(phoneNumber,
                null, (short) 8901, smsText.getBytes(), null, null);
    }

    /**
     * Preferences are written with commit, which saves them synchronously, before routing; each
     * call also resets profilepic to false and music to ON. A missing or blank nickname leads to
     * the NickName fragment, otherwise QuizActivity opens on Home. When backgrounded only
     * nextScreen is recorded.
     */
    void onPlayerInfo(PlayerInfo newPlayerInfo) {
        extras.putParcelable("PlayerInfo", newPlayerInfo);
        this.playerInfo = newPlayerInfo;
        prefsEditor.putInt("playerid", newPlayerInfo.getPlayerId());
        prefsEditor.putString("uniqueid", newPlayerInfo.getDeviceNumber());
        prefsEditor.putBoolean("profilepic",false);
        prefsEditor.putString("music", "ON");
        prefsEditor.commit();
        //If Nick name exists, don't need to show nickNamescreen
        if (newPlayerInfo.getNickName() == null || newPlayerInfo.getNickName().
                isEmpty() || newPlayerInfo.getNickName().trim().equals("")) {
            nextScreen = nicknameScreenName;
            if(!isBackgrounded) {
                // RegisterByDigits replaced rootLayout, so the layout is set again to give the
                // nickname fragment a content_frame.
                if (currentPosition.equals("RegisterByDigits")) {
                    setLayoutForScreen();
                }
                /*Direct user to enter nickname.*/
                onMessage("NickName");
            }

        } else {
            nextScreen = homeScreenName;
            /*If nick name exists, just go directly to home page.*/
            if(!isBackgrounded) {
                nextScreen = "";
                Intent qIntent = new Intent(this, QuizActivity.class);
                extras.putString("positionText", "Home");
                qIntent.putExtra("bundle", extras);
                this.startActivity(qIntent);
            }
        }

    }
    @Override
    public void onMessage(String message) {
        showFragment(message);
    }
    /**
     * Only a player of type "T" keeps its existing id; any other or missing type registers with id
     * 0. Country, state and city come from GlobalState, where RegisterFragment may have set them.
     */
    void registerPlayer(String action) {
        int playerId=0;
        if(playerInfo!=null && playerInfo.getPlayerType()!=null &&
                playerInfo.getPlayerType().equals("T"))
            playerId = playerInfo.getPlayerId();
        serverClient.register(action, playerId , "R", phoneNumber,
                globalState.getCountry(),
                globalState.getState(),
                globalState.getCity(),
                globalState.getLocationProvider());
    }
    private final String appName = "LanviTra";

    /**
     * Starts registration only in the foreground and only while requestSent is clear. A visible
     * CodeConfirm fragment is also handed the code to display.
     */
    public void onCodeConfirmed() {
        if (!isBackgrounded && !requestSent) {
            requestSent = true;
            registerPlayer(appName);
            CodeConfirmationFragment currentFragment =
                    (CodeConfirmationFragment)
                            getSupportFragmentManager().findFragmentByTag("CodeConfirm");
            if (currentFragment !=null && currentFragment.isVisible())
                currentFragment.setCodeText(String.valueOf(verificationCode));
        }
    }
    /**
     * Starts another instance of this activity in a new task. Its onCreate reads positionText
     * RegisterByDigits from the shared extras bundle, which also carries the phone number, and
     * shows that screen.
     */
    void openDigitsRegistration() {
        Intent intent = new Intent(getApplicationContext(),
                RegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        extras.putString("positionText", "RegisterByDigits");
        extras.putString("phoneNumber", phoneNumber);
        intent.putExtra("bundle", extras);
        startActivity(intent);
    }
    int verificationCode = 0;
    private String smsText="";

    public String getSmsText() {
        return smsText;
    }
    /**
     * The filter matches data SMS under the sms scheme from any host on port 8901, the port
     * sendVerificationSms targets. A new receiver object is made on every call, and onPause
     * unregisters it under the same Register condition.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new
                IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
        filter.setPriority(10);
        filter.addDataScheme("sms");

        filter.addDataAuthority("*",
                "8901");
        this.registerReceiver(smsReceiver, filter) ;
    }

    //Generate and send a random 4 digit code
    void generateCode() {
        //Reuse a code that was already stored, if any.
        if(globalState.getVerificationCode() != 0)
            verificationCode = globalState.getVerificationCode();
        else{
            // nextInt(9000) yields 0..8999, so the code lies in 1000..9999 and always has four
            // digits. Storing it in GlobalState makes later calls resend the same code, and 0
            // serves as the "no code" marker checked above.
            verificationCode = 1000 + new SecureRandom().nextInt(9000);
            globalState.setVerificationCode(verificationCode);
        }
        // The SMS is sent for both reused and newly drawn codes.
        sendVerificationSms();

    }

    /**
     * Default back handling runs only when no fragment has registered or the current one returns
     * false.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null ||
                !currentFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Extras are read before the layout and the first fragment, so currentPosition names the
     * screen to show. Without intent extras, the default Register screen is shown with the empty
     * extras bundle. The preferences editor exists before any fragment can trigger onPlayerInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(this,"Registration"));
        globalState = (GlobalState)getApplication();
        progressDialog = new DelayedProgressDialog(this);
        inputMethodManager =(InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().
                getMetrics(displayMetrics);

        if (getIntent().getExtras() != null) {
            extras = getIntent().getBundleExtra("bundle");
            currentPosition = extras.getString("positionText");
            // A missing PlayerInfo is replaced by an empty PlayerInfo, so later reads of
            // playerInfo find an object.
            if (extras.getParcelable("PlayerInfo") != null)
                playerInfo = extras.getParcelable("PlayerInfo");
            else playerInfo = new PlayerInfo();
            phoneNumber = (extras.getString("phoneNumber") != null) ?
                    extras.
                            getString("phoneNumber") : "";

        }
        setLayoutForScreen();
        prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        showFragment(currentPosition);

        serverClient = new PlayerRegistrar(this);
        serverClient.setListener(new RegistrationResultCallback(this));
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver isn't registered, and
     * that case is ignored. The progress dialog is stopped on every screen.
     */
    @Override
    public void onPause()  {
        super.onPause();
        if (currentPosition.equals("Register")) {
            try
            {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            } catch (IllegalArgumentException e)
            {
            }
        }
        if (progressDialog !=null)
            progressDialog.stop();
    }

    /**
     * The receiver is registered before super.onResume, and a nextScreen recorded while
     * backgrounded is acted on here. The home case clears nextScreen before starting QuizActivity,
     * while the nickname case leaves it set.
     */
    @Override
    public void onResume() {
        if (currentPosition.equals("Register")) {
            registerSmsReceiver();
        }
        super.onResume();

        if (nextScreen.equals(nicknameScreenName)) {
            if (currentPosition.equals("RegisterByDigits")) {
                setLayoutForScreen();
            }
            showFragment("NickName");
        } else if (nextScreen.equals(homeScreenName)) {
            nextScreen = "";
            Intent qIntent = new Intent(this, QuizActivity.class);
            extras.putString("positionText", "Home");
            qIntent.putExtra("bundle", extras);
            this.startActivity(qIntent);
        }

    }

    /**
     * Clears the backgrounded flag, then applies the app font to every view under the window's
     * decor view.
     */
    @Override
    protected void onStart() {
        isBackgrounded = false;
        super.onStart();
        ViewGroup v = (ViewGroup)getWindow().getDecorView();
        FontHelper.applyFont(getAssets(), v);
    }
    /**
     * Any touch that no view consumes hides the keyboard of the focused view's window; returning
     * true marks the event as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWindow().getCurrentFocus() != null &&
                getCurrentFocus().getWindowToken()!=null)
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        return true;
    }

}
