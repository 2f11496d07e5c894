/*
 * Robolectric tests that drive the app through AppDriver to the Settings screen for a seeded
 * player and check what each setting does. They cover the stored music choice and the idle track,
 * switching and adding players on a shared device, guest registration by phone service, and the
 * outgoing store, web and mail intents. Most tests start with settingsOf, which opens the home
 * screen for a device and player and then the drawer's Settings entry. Results are read back from
 * the "MyPrefsFile" preferences, from MusicService's player through reflection, and from the
 * activities the app asks the system to start.
 */
package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.services.MusicService;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Settings and account actions (J47-J52) from the launch, against the game server stand-in: music
 * on/off, switching to another player of the device, adding a user, "Register Now" for a guest, the
 * Play store links and About us.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/** The seed's device of Asha (1) and Ravi (2). */
	static final String SHARED_DEVICE = "A0000000000000000000000000000001";
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own driver.
	 */
	@Rule
	public final AppDriver app = new AppDriver();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Tests read "music", "uniqueid" and "playerid" here, so the file name and mode 0 must match
	 * what the app writes.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);

	/** The player that MusicService plays now, null when there is none. */
	static MediaPlayer music() throws Exception {
		// The service is null until the application has bound one; music() then returns null.
		MusicService service = ((GlobalState) RuntimeEnvironment.getApplication()).musicService;
		// The field lookup runs even without a service; only the read on the last line is skipped.
		Field player = MusicService.class.getDeclaredField("player");
		player.setAccessible(true);
		return service == null ? null : (MediaPlayer) player.get(service);
	}

	static boolean playing(int track) throws Exception {
		// False when there is no player, when it is paused, or when the static trackId names
		// another track.
		return music() != null && music().isPlaying() && MusicService.trackId == track;
	}

	/**
	 * On SHARED_DEVICE, id 1 opens Asha and id 2 opens Ravi.
	 */
	private void settingsOf(int playerId) {
		app.home(SHARED_DEVICE, playerId);
		app.drawer("Settings");
	}

	/** The activity the app asked the system for last, taken before the driver sees it. */
	static Intent asked() {
		// Idling the main looper first lets posted start requests run; each getNextStartedActivity
		// call consumes one intent, so repeated calls return later starts.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void musicSwitchStoresTheChoiceAndStopsOrStartsTheIdleTrack() throws Exception {
		settingsOf(2);
		assertTrue(playing(R.raw.idle));
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Clears earlier vibrations so the durations read below come only from these taps.
		ShadowVibrator.reset();

		app.tap("musicSwitch");
		app.run(100);
		assertEquals("OFF", prefs.getString("music", null));
		assertFalse(playing(R.raw.idle));
		// Turning music off must not vibrate, so the recorded duration stays 0 ms.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		app.tap("musicSwitch");
		app.run(100);
		assertEquals("ON", prefs.getString("music", null));
		// Turning music back on vibrates for 300 ms.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		assertTrue(playing(R.raw.idle));
	}

	@Test
	public void choosingAnotherPlayerOfTheDeviceRestartsFromTheSplashAsThatPlayer() {
		settingsOf(1);
		Spinner players = (Spinner) app.find("playerspinner");
		// The spinner lists Ravi before Asha, although Asha has the lower id.
		assertEquals(Arrays.asList("Ravi", "Asha"), Arrays.asList(players.getItemAtPosition(0), players.getItemAtPosition(1)));
		assertEquals("Asha", players.getSelectedItem());

		app.pick("playerspinner", "Ravi");
		// Waits up to 20000 ms for the splash to open and the quiz screen to come back on top as
		// the chosen player.
		app.until(() -> app.log.contains("opens BlankActivity") && app.activity() instanceof QuizActivity, 20000);
		assertEquals(SHARED_DEVICE, prefs.getString("uniqueid", null));
		assertEquals(2, prefs.getInt("playerid", 0));
		// The menu shows the current player's nickname, which must now be Ravi.
		app.menu();
		assertTrue(app.screen(), app.screen().contains("Ravi"));
	}

	@Test
	public void aNicknameHoldingTheLettersOfErrorIsListedLikeAnyOther() {
		AppDriver.Player me = new AppDriver.Player("R", "Ace"), other = new AppDriver.Player("R", "Terror");
		// Links the other player to this device so the spinner holds two names; the set comparison
		// below ignores their order.
		AppDriver.sql("insert into player_device (playerId, deviceNumber, linkedAt) values (?, ?, utc_timestamp(6))", other.id, me.device);
		app.home(me.device, me.id);
		app.drawer("Settings");
		Spinner players = (Spinner) app.find("playerspinner");
		assertEquals(new HashSet<>(Arrays.asList(other.nick, me.nick)),
				new HashSet<>(Arrays.asList(players.getItemAtPosition(0), players.getItemAtPosition(1))));
		assertEquals(me.nick, players.getSelectedItem());
	}

	@Test
	public void addingAUserSignsThePlayerOutAndRegistersANewOne() {
		settingsOf(2);
		// A stored Digits session, so the test can check that confirming the dialog clears it.
		context.getSharedPreferences("com.digits.sdk.android:digits:session_store", 0).edit().putString("session", "x").commit();
		app.tap("Add a user");
		assertTrue(app.screen().contains(context.getString(R.string.dialogAddUser)));
		// Cancel must leave the player unchanged at 2.
		app.tap("Cancel");
		app.run(100);
		assertEquals(2, prefs.getInt("playerid", 0));

		app.tap("Add a user");
		app.tap("OK");
		app.run(300);
		// Confirming stores an empty device id and player id 0 rather than removing the keys.
		assertEquals("", prefs.getString("uniqueid", null));
		assertEquals(0, prefs.getInt("playerid", -1));
		assertTrue(context.getSharedPreferences("com.digits.sdk.android:digits:session_store", 0).getAll().isEmpty());

		// no phone service: after the progress, registration by Digits, which makes a new player
		app.run(5500);
		app.settle();
		assertTrue(app.activity() instanceof RegistrationActivity);
		assertEquals("RegisterByDigits", app.activity().getIntent().getBundleExtra("bundle").getString("positionText"));
		// A newly made player: neither the cleared 0 nor the old id 2.
		assertNotEquals(0, prefs.getInt("playerid", 0));
		assertNotEquals(2, prefs.getInt("playerid", 0));
	}

	@Test
	public void registerNowTakesTheGuestToTheRegistrationThatFitsThePhonesService() {
		// Device 3 with player 3 is a guest, so Settings offers neither adding a user nor
		// switching players.
		app.home("A0000000000000000000000000000003", 3);
		app.drawer("Settings");
		assertNull(app.find("tvAddUser"));
		assertNull(app.find("playerspinner"));
		// With the phone in service, Register Now leads to "Register", while the add-user test
		// without service ends in "RegisterByDigits".
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(inService);
		app.menu();
		app.tap("Register Now");
		app.run(300);
		assertTrue(app.screen(), app.screen().contains(context.getString(R.string.progressBarRegisTempPlayerMsg)));

		app.run(5500);
		app.settle();
		assertTrue(app.activity() instanceof RegistrationActivity);
		assertEquals("Register", app.activity().getIntent().getBundleExtra("bundle").getString("positionText"));
		PlayerInfo guest = app.activity().getIntent().getBundleExtra("bundle").getParcelable("PlayerInfo");
		// The guest's own id travels to registration, so the guest is registered rather than
		// replaced.
		assertEquals(3, guest.getPlayerId());
	}

	@Test
	public void rateOpensTheAppsPlayStorePage() {
		settingsOf(2);
		// No update notice is shown when the installed version is current.
		assertNull(app.find("tvUpdateAvailable"));
		app.tap("Rate the app");
		Intent rate = asked();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(context.getString(R.string.googlePlayURLForTest), rate.getDataString());
	}

	@Test
	public void aboutUsShowsTheVersionAndOpensTermsPrivacyAndSupportMail() throws Exception {
		app.installApps();

		settingsOf(2);
		app.tap("About us");
		app.settle();
		assertTrue(app.screen(), app.screen().contains("Version 1.0"));
		app.tap("Terms and conditions");
		assertEquals(context.getString(R.string.tncUrl), asked().getDataString());
		app.tap("Privacy policy");
		assertEquals(context.getString(R.string.ppUrl), asked().getDataString());
		app.tap("Write to support");
		Intent mail = asked();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The rfc822 type limits the send intent to mail apps.
		assertEquals("message/rfc822", mail.getType());
		assertEquals(Arrays.asList(context.getString(R.string.pEmailId)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
	}
}
