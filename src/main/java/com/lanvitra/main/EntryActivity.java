/*
 * Start screen with register and start-playing buttons that slide in from opposite sides. It reads
 * a bundle from the launching intent, opens the MyPrefsFile preferences and gets a device id. When
 * login succeeds, onLoginSuccess records the player and default settings in the preferences and
 * opens QuizActivity, but only while the activity is not paused.
 */
package com.lanvitra.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.DelayedProgressDialog;
import com.lanvitra.main.utils.DeviceIdHasher;

public class EntryActivity extends Activity {
    private Button registerButton;
    private Button startButton;
    private Bundle quizBundle;
    Bundle incomingBundle;
    boolean paused;
    int phoneState;
    private String uniqueId;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    GlobalState globalState;
    private DelayedProgressDialog progressDialog;

    final void onLoginSuccess(PlayerInfo info) {
        // Needs quizBundle, which is set only when the launching intent had extras.
        quizBundle.putParcelable("PlayerInfo", info);
        prefsEditor.putInt("playerid", info.getPlayerId());
        prefsEditor.putString("uniqueid", uniqueId);
        prefsEditor.putBoolean("profilepic", false);
        // Music starts as ON, the value that GlobalState.setMusicTrack checks in the same
        // preferences file.
        prefsEditor.putString("music", "ON");
        // commit writes synchronously, so the values are stored before QuizActivity starts.
        prefsEditor.commit();

        // A login that finishes while the activity is paused saves the data but launches nothing.
        if (!paused) {
            Intent intent = new Intent(EntryActivity.this, QuizActivity.class);

            quizBundle.putString("positionText", "Home");
            intent.putExtra("bundle", quizBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "Blank"));
        progressDialog =
                new DelayedProgressDialog(this);

        if(getIntent().getExtras()!=null) {
            incomingBundle = getIntent().getBundleExtra("bundle");
        }

        globalState = (GlobalState)getApplication();

        if(incomingBundle != null) {
            phoneState = incomingBundle.getInt("phoneState");
        }
        if(getIntent().getExtras()!=null)
            quizBundle = getIntent().getBundleExtra("bundle");

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        registerButton = (Button)findViewById(R.id.btnRegister);
        startButton = (Button)findViewById(R.id.btnStartPlaying);
        registerButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_to_right));
        startButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.right_to_left));
        startButton.setOnClickListener(new EntryStartClickListener(this));
        registerButton.setOnClickListener(new RegistrationLaunchListener(this));


        // Computed last in onCreate; onLoginSuccess saves it under uniqueid.
        uniqueId = DeviceIdHasher.getDeviceId(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is cleared again in onStart, not in onResume.
        paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
        ViewGroup container = (ViewGroup) getWindow().getDecorView();

        FontHelper.applyFont(getAssets(), container);
    }
}
