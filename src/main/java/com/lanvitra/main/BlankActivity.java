/*
 * Acts as the startup screen and collects what is needed before sending the user on: stored ids
 * from preferences, a push registration or device report, setup data, a version check and the
 * player tied to this device. Background tasks and callbacks report back through methods such as
 * onPlayerResolved and onLocationReceived, which call proceed(). proceed counts completions in an
 * AtomicInteger. When the count reaches the target for the current path, it opens
 * RegistrationActivity, QuizActivity or EntryActivity. onStart resets the count and the targets,
 * so each visible start waits for its own results, and isPaused keeps results that arrive while
 * paused from being counted.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.cache.DrawableLoadTask;
import com.lanvitra.main.config.VersionChecker;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.services.MusicService;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DeviceIdHasher;
import com.lanvitra.main.verify.ServiceStateListener;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BlankActivity extends Activity {
    private ProfilePicLoadTask documentTask;

    void loadDocument(int playerid) {
        String source = "GetDocument";
        // The picture file is named after the player id, so id 42 gives "displayName42.jpg". The
        // task is kept in a field so onPause can cancel it.
        String file = "displayName" + String.valueOf(playerid) + ".jpg";
        documentTask = (ProfilePicLoadTask) new ProfilePicLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, file);
    }

    PackageInfo packageInfo;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String uniqueId, versionName;
    private PlayerInfo playerInfo;
    Bundle bundle;
    boolean isRegistering;
    private boolean playerNotFound;
    Context appContext;

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        String registrationId = prefs.getString("registration_id", "");
        // An empty string means "not registered" because it is also the default when the key is
        // missing.
        if (registrationId.isEmpty()) {
            Log.i("GCMDemo", "Registration not found.");
            return "";
        }
        // A registration stored by another app version is not reused.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // The MIN_VALUE default can never equal what getAppVersion returns (a version code, or 0
        // when the lookup fails), so an id saved without a version is thrown away.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("GCMDemo", "App version changed.");
            return "";
        }
        return registrationId;
    }

    void saveDeviceInfo(Context context, String registrationId) {
        String source = "funYQSInsertData";
        // Every argument is wrapped in single quotes, so the emulator boolean is sent as the text
        // 'true' or 'false', and a missing registration is sent as ''.
        String queryString = "call UpdateInsertDeviceAppVersionGCMId_V_1_1_15('" + uniqueId + "','"
                + FontHelper.getDeviceInfo(context) + "','" + versionName
                + "','" + registrationId + "','" + AppUtils.isEmulator() + "','" + android.os.Build.MODEL + "')";
        new BlankActivityLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, queryString);

    }

    void loadTopicImageInfo(String imageUrl) {
        String source = "funYQSSelectData";
        String targetString = "select * from vtopicdata";
        new TopicUploadTask(this, imageUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source,
                targetString, "vtopicdata");
    }

    private void cacheDrawables(String namePrefix, int count) {
        // The count travels as a String because the task's parameters are Strings. onCreate calls
        // this with the prefix "wait_please" and the count 9.
        new DrawableLoadTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, namePrefix, String.valueOf(count));
    }

    private VersionChecker versionChecker;
    private GlobalState globalState;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void addProfileBitmapDisk(Bitmap avatar) {
        // While paused the bitmap is not handed to the cache task at all, not just delayed.
        if (!isPaused) {
            new BlankProfilePicCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    avatar);
        }
    }

    void onPlayerResolved(PlayerInfo playerInfo) {
        if (playerInfo != null) {
            // The device number is stamped on the player before it is parcelled into the bundle
            // that the next screen receives.
            playerInfo.setDeviceNumber(uniqueId);
            this.bundle.putParcelable("PlayerInfo", playerInfo);
            this.playerInfo = playerInfo;
            if (!isPaused) {
                proceed();
            }
        } else {
            // The missing-player path sets playerNotFound, so proceed waits for entryCounter
            // instead of startCounter. It also wipes the session store and all of "MyPrefsFile",
            // so the stored uniqueid and playerid are gone on the next launch. It then starts the
            // phone-state and location listening, whose location result adds one more count.
            playerNotFound = true;
            clearDigitsSession();
            // commit() writes synchronously, so the clear is on disk before proceed can move to
            // another activity.
            prefsEditor.clear().commit();
            if (!isPaused) {
                proceed();
            }
            startListening();
        }

    }

    private SharedPreferences getPrefs(Context context) {
        // The context argument is ignored. This file is named after the class and is separate from
        // "MyPrefsFile", so the clear in onPlayerResolved leaves the stored push registration in
        // place.
        return getSharedPreferences(BlankActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private SetupLoadTask setupTask;

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPrefs(context);
        int appVersion = getAppVersion(context);
        Log.i("GCMDemo", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so a getRegistrationId call right after sees the new id.
        editor.apply();
    }

    private void loadSetup() {
        String source = "funYQSSelectData";
        String targetString = "select * from vsetuptable";
        setupTask = (SetupLoadTask) new SetupLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source,
                targetString, "vsetuptable");
    }

    private void startVersionCheck() {
        // A new checker is built on every resume; onPause cancels its task through cancelTask().
        versionChecker = new VersionChecker(this);
        versionChecker.setListener(new AppVersionCallback(this));
        versionChecker.checkVersion(versionName, uniqueId);

    }

    private BlankPlayerCheckTask checkPlayerTask;

    private void clearDigitsSession() {
        SharedPreferences session = getSharedPreferences(
                "com.digits.sdk.android:digits:session_store", Context.MODE_PRIVATE);
        if (session != null) {
            session.edit().clear().apply();
        }
    }

    private void checkPlayerExists() {
        String source = "funYQSSelectData";
        // The player id is placed in the call unquoted as a number, and the device id is quoted.
        String query = "call CheckPlayerWithDeviceExist(" + playerId + ",'" + uniqueId + "')";
        checkPlayerTask = (BlankPlayerCheckTask) new BlankPlayerCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source,
                query);
    }

    private int playerId;

    private void fetchPlayer() {
        String source = "funYQSSelectData";
        String query = "call GetAPlayerForThisDevice('" + uniqueId + "')";
        new BlankPlayerLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, query);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void resolvePlayer() {
        // 0 is the preference default and means no stored player. With a stored id, its picture is
        // loaded and the id/device pair is checked. Without one, the player registered to this
        // device is fetched.
        if (playerId != 0) {
            loadDocument(playerId);
            checkPlayerExists();
        } else {
            fetchPlayer();
        }
    }


    final void startListening() {
        // The listener and tracker are kept in fields; onLocationReceived reads the provider from
        // locationTracker, so it depends on this method having run.
        phoneListener = new ServiceStateListener(this);

        phoneListener.setCallback(new PhoneStateCallback(this));

        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);

        locationTracker = new LocationReporter(this);

        locationTracker.lookupLocation(5000L, 5000L);

    }

    private void openNextScreen() {
        if (playerInfo != null) {
            Intent intent;
            // A type of "R" (after trimming) with a null, empty or blank nick name goes to
            // RegistrationActivity with positionText "NickName". Every other player goes to
            // QuizActivity with "Home".
            if (playerInfo.getPlayerType().trim().equals("R")
                    && (playerInfo.getNickName() == null || playerInfo.getNickName().isEmpty() || playerInfo
                    .getNickName().trim().equals(""))) {
                intent = new Intent(this, RegistrationActivity.class);
                bundle.putString("positionText", "NickName");
            } else {
                intent = new Intent(this, QuizActivity.class);
                bundle.putString("positionText", "Home");
            }

            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            // Without a player the app leaves for the launcher; this activity is not finished
            // here.
            goHome();
        }
    }

    final void goHome() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    int phoneState = 0;

    final void proceed() {
        // For example, with a stored registration id onStart sets startCounter to 5, so the fifth
        // call opens the next screen. Because the checks use equality, a sixth call (count 6) does
        // nothing.
        completed.incrementAndGet();
        if (!isRegistering && !playerNotFound && completed.get() == startCounter) {
            openNextScreen();
        } else if ((isRegistering && completed.get() == resumeCounter) || (playerNotFound && completed
                .get() == entryCounter)) {
            Intent intent = new Intent(getApplicationContext(),
                    EntryActivity.class);
            bundle.putInt("phoneState", phoneState);
            intent.putExtra("bundle", bundle);

            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the default uncaught-exception handler for every thread in the process,
        // not just the UI thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "Blank"));

        this.globalState = (GlobalState) getApplication();
        setContentView(R.layout.blank);
        cacheDrawables("wait_please", 9);
        bundle = new Bundle();
        // Clears a static field shared with QuestionAnswerActivity on each creation of this
        // screen.
        QuestionAnswerActivity.sessionNames = null;
        appContext = getApplicationContext();
        versionName = "";
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // When the lookup fails, versionName stays "" and no "version" entry is put in the bundle.
        if (packageInfo != null && packageInfo.versionName != null) {
            versionName = packageInfo.versionName;
            bundle.putString("version", versionName);
        }
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        uniqueId = prefs.getString("uniqueid", null);

        playerId = prefs.getInt("playerid", 0);
        // A stored id that is missing or empty is derived again through DeviceIdHasher. It is not
        // written back to preferences here.
        if (uniqueId == null || uniqueId.equals("")) {
            uniqueId = DeviceIdHasher.getDeviceId(this);
        }

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    TelephonyManager telephonyManager;
    ServiceStateListener phoneListener;
    LocationReporter locationTracker;

    private final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    com.google.android.gms.gcm.GoogleCloudMessaging gcmInstance;
    String registrationId;
    // the results each start waits for, set in onStart
    private int entryCounter;
    private int startCounter;
    private int resumeCounter;
    boolean isPaused = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // isPaused is set before cancelling, so callbacks that arrive during cancellation skip
        // proceed. Only the four stored tasks are cancelled here: player check, version check,
        // setup and picture. cancel(true) may interrupt a running thread.
        isPaused = true;
        if (checkPlayerTask != null && !checkPlayerTask.isCancelled()) {
            checkPlayerTask.cancel(true);
        }
        if (versionChecker != null) {
            versionChecker.cancelTask();
        }
        if (setupTask != null && !setupTask.isCancelled()) {
            setupTask.cancel(true);
        }
        if (documentTask != null && !documentTask.isCancelled()) {
            documentTask.cancel(true);
        }
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // The version check runs on every resume, so it repeats after each pause even though
        // onStart does not run again.
        startVersionCheck();
    }

    private final AtomicInteger completed = new AtomicInteger();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart() {
        super.onStart();
        phoneState = 0;
        // Resetting to 0 here pairs with the counters below; results left over from an earlier
        // start that arrive after this point are counted against the new targets.
        completed.set(0);
        // each start counts its own results, one more below whichever way the device is reported;
        // a stored player no longer found: its picture (two results), setup, the player and the location
        startCounter = 4;
        resumeCounter = 2;
        entryCounter = 5;
        isPaused = false;
        isRegistering = false;
        playerNotFound = false;

        // Any playing music service is stopped each time this screen becomes visible.
        stopService(new Intent(this, MusicService.class));
        // Each of the three branches adds one to every target, giving 5, 3 and 6. The push
        // registration or device report is always one expected result, whichever path is taken.
        if (checkPlayServices()) {
            gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging
                    .getInstance(this);
            registrationId = getRegistrationId(appContext);
            // An empty stored id starts a new registration; a valid one is reported straight to
            // the server with saveDeviceInfo.
            if (registrationId.isEmpty()) {
                startCounter++;
                resumeCounter++;
                entryCounter++;
                registerWithGcm();
            } else {
                startCounter++;
                resumeCounter++;
                entryCounter++;
                saveDeviceInfo(this, registrationId);
            }
        } else {
            startCounter++;
            resumeCounter++;
            entryCounter++;
            saveDeviceInfo(this, "");
            Log.i("GCMDemo", "No valid Google Play Services APK found.");
        }

        // Setup is reloaded on every start, and its task is kept so onPause can cancel it.
        loadSetup();
        ViewGroup rootlayout = (ViewGroup) findViewById(R.id.rootlayout);
        FontHelper.applyFont(getApplicationContext().getAssets(), rootlayout);

    }


    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public void onStop() {
        super.onStop();
    }


    final void showForceUpdate() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this, R.style.dialog_alertDialog);
        ad.setMessage(getResources().getString(R.string.dialogForceUpdate));
        ad.setPositiveButton(getString(R.string.dialogOK),
                new GooglePlayClickListener(this));
        AlertDialog alert = ad.create();
        alert.show();
        // Fonts are applied after show(), once the dialog's views have been created.
        FontHelper.applyFont(alert, appContext);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any code other than 0 (ConnectionResult.SUCCESS) means Play Services is unusable.
        // Recoverable codes show the library's error dialog. Either way false is returned, so
        // onStart reports the device with an empty registration id.
        if (resultCode != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i("GCMDemo", "This device is not supported.");
            }
            return false;
        }
        return true;
    }


    private void registerWithGcm() {
        // The three nulls fill the task's varargs parameters; the task takes no input values.
        new GcmRegisterTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null,
                null);
    }
    void onLocationReceived(PlayerLocation loc) {
        // Location fields go into the app-wide GlobalState. A null location still counts as a
        // finished result when the activity is not paused.
        if (loc != null) {
            globalState.setCountry(loc.getCountry());
            globalState.setCity(loc.getCity());
            globalState.setState(loc.getState());
            globalState.setLocationProvider(locationTracker.getProvider());
        }
        if (!isPaused) {
            proceed();
        }

    }
}
