package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvitra.main.database.DatabaseHelper;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.DeviceIdHasher;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Start-up and accounts (J1-J14) from the launch, against the game server stand-in: routing, device
 * and topic sync, version check, Play services, location, guest play, registration by SMS code or
 * Digits, and the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);
	private final String deviceId = DeviceIdHasher.getDeviceId(context);

	/** A device without Google Play services. */
	@Implements(GooglePlayServicesUtil.class)
	public static class NoPlayServices {
		@Implementation
		protected static int isGooglePlayServicesAvailable(Context context) {
			return 1;
		}
	}

	@Test
	public void newDeviceIsReportedGetsTheTopicsAndRegistersByDigitsWithoutMobileService() {
		noLocation();
		app.launch();
		on(EntryActivity.class);
		assertTrue(app.screen(), app.screen().contains("<Register>\n<Start playing>"));
		assertEquals("Location not found.", ShadowToast.getTextOfLatestToast());
		// J2: a registration id, kept for this app version and reported with the device
		SharedPreferences gcm = context.getSharedPreferences("BlankActivity", 0);
		String regId = gcm.getString("registration_id", "");
		assertFalse(regId.isEmpty());
		assertEquals(1, gcm.getInt("appVersion", 0));
		assertEquals(regId, AppDriver.value("select gcmRegId from device where deviceNumber = ?", deviceId));
		// J3: the server's topics in SQLite, the date of the sync, the topic images cached
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		assertTrue(app.until(() -> today.equals(prefs.getString("topicUploadedDate", null)), 10000));
		assertEquals(6, DatabaseHelper.getInstance(context).getReadableDatabase().query("topic", null, null, null, null, null, null).getCount());
		assertTrue(app.until(() -> new com.lanvitra.main.cache.ImageCache(context).get("topic_6") != null, 10000));

		// J8 without mobile service: Digits (whose stand-in verifies no number), a registered player, the nickname step
		app.tap("Register");
		RegistrationActivity registration = on(RegistrationActivity.class);
		assertTrue(app.until(() -> registration.getSupportFragmentManager().findFragmentByTag("NickName") != null, 10000));
		int id = prefs.getInt("playerid", 0);
		assertEquals("R", AppDriver.value("select playerType from player join player_device using (playerId)"
				+ " where playerId = ? and deviceNumber = ?", id, deviceId));
		// J1: a registered player without a nickname comes back to the nickname step
		app.launch();
		RegistrationActivity again = on(RegistrationActivity.class);
		assertEquals("NickName", again.extras.getString("positionText"));
		assertEquals(id, again.playerInfo.getPlayerId());
	}

	@Test
	@Config(shadows = AppDriver.Place.class)
	public void guestPlaysFromWhereTheDeviceIsAndIsFoundOnTheNextStart() {
		app.at("Bengaluru", "Karnataka", "India").launch();
		EntryActivity entry = on(EntryActivity.class);
		assertEquals(Arrays.asList("India", "Bengaluru", "Karnataka", "NETWORK"), Arrays.asList(entry.globalState.getCountry(),
				entry.globalState.getCity(), entry.globalState.getState(), entry.globalState.getLocationProvider()));

		// the server refuses a country longer than it keeps: the button is enabled again
		entry.globalState.setCountry(String.format("%70s", "India"));
		View start = app.find("Start playing");
		app.tap("Start playing");
		assertFalse(start.isClickable());
		assertTrue(app.until(() -> start.isClickable(), 10000));
		assertEquals("Registration failed.", ShadowToast.getTextOfLatestToast());
		entry.globalState.setCountry("India");
		app.tap("Start playing");
		QuizActivity home = on(QuizActivity.class);
		PlayerInfo guest = home.getIntent().getBundleExtra("bundle").getParcelable("PlayerInfo");
		assertEquals(guest.getPlayerId(), prefs.getInt("playerid", 0));
		assertEquals(deviceId, prefs.getString("uniqueid", null));
		assertEquals("T India Karnataka Bengaluru", AppDriver.value("select concat_ws(' ', playerType, country, state, city) from player"
				+ " join player_device using (playerId) where playerId = ? and deviceNumber = ?", guest.getPlayerId(), deviceId));
		assertTrue(AppDriver.value("select locationToken from device where deviceNumber = ?", deviceId).contains("NETWORK"));

		// the next start reads the stored player back from the server, and reuses the registration id;
		// the server's topics are newer than the stored ones: they are loaded again
		String regId = AppDriver.value("select gcmRegId from device where deviceNumber = ?", deviceId);
		new com.lanvitra.main.database.TopicRepository(context).clearTable("topic");
		prefs.edit().putString("topicUploadedDate", "2000-01-01").commit();
		// topics asked for with no network keep the old date
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "lanvitra/phone/phone:15/user");
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		((BlankActivity) app.stack.get(0).get()).loadTopicImageInfo(context.getString(R.string.imageUrl));
		app.close();
		assertEquals("2000-01-01", prefs.getString("topicUploadedDate", null));
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "robolectric");
		app.launch();
		QuizActivity again = on(QuizActivity.class);
		PlayerInfo found = again.getIntent().getBundleExtra("bundle").getParcelable("PlayerInfo");
		assertEquals(guest.getPlayerId(), found.getPlayerId());
		assertEquals("Home", again.getIntent().getBundleExtra("bundle").getString("positionText"));
		assertEquals(regId, AppDriver.value("select gcmRegId from device where deviceNumber = ?", deviceId));
		assertTrue(app.until(() -> DatabaseHelper.getInstance(context).getReadableDatabase().query("topic", null, null, null, null, null, null).getCount() == 6, 10000));
	}

	@Test
	public void storedPlayersAreRoutedByWhatTheServerHolds() {
		// a registered player with a nickname: the quiz home, also when the splash is left and come back to
		app.returning("A0000000000000000000000000000001", 1).launch();
		app.top().pause().stop();
		app.run(2000);
		app.top().restart().resume();
		QuizActivity home = on(QuizActivity.class);
		assertEquals("Home", home.getIntent().getBundleExtra("bundle").getString("positionText"));
		assertEquals("Asha", ((PlayerInfo) home.getIntent().getBundleExtra("bundle").getParcelable("PlayerInfo")).getNickName());
		// the stored player is not on this device: everything stored is dropped, the entry screen
		app.returning("A0000000000000000000000000000003", 1).launch();
		on(EntryActivity.class);
		assertEquals(0, prefs.getInt("playerid", 0));
		assertNull(prefs.getString("uniqueid", null));
		// the server fails (a stored device id that breaks the query): a message and the device's home screen
		app.log.clear();
		app.returning("A0000'3", 1).launch();
		assertTrue(app.until(() -> "A technical problem occurred.".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(app.until(() -> app.log.toString().contains("cat=[android.intent.category.HOME]"), 5000));
		assertTrue(app.activity() instanceof BlankActivity);
	}

	@Test
	public void aRetiredVersionMustBeUpdatedAndAnUnknownOnePasses() {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
		app.returning("A0000000000000000000000000000001", 1).launch();
		assertTrue(app.until(() -> app.screen().contains("A newer version is required. Please update the app."), 10000));
		app.tap("OK");
		assertTrue(app.until(() -> app.log.toString().contains("act=android.intent.action.VIEW dat=https://play.google.com/"), 2000));
		app.run(1000);
		assertTrue(app.activity() instanceof BlankActivity);
		// a version the server has no row for goes on
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "9.9";
		app.launch();
		on(QuizActivity.class);
	}

	@Test
	@Config(shadows = NoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
	public void withoutPlayServicesOrSimCountryTheUserIsToldAndPicksACountry() {
		app.mobileService("");
		noLocation();
		app.launch();
		assertTrue(app.until(() -> app.screen().contains("Google Play services are not available"), 10000));
		on(EntryActivity.class);
		// J5: no push: the device is reported with an empty registration id
		assertEquals("", AppDriver.value("select gcmRegId from device where deviceNumber = ?", deviceId));
		assertFalse(context.getSharedPreferences("BlankActivity", 0).contains("registration_id"));

		// J9: no country is known, then the user picks one
		app.tap("Register");
		on(RegistrationActivity.class);
		assertTrue(app.until(() -> app.find("Submit") != null, 5000));
		app.type("etPhoneNumber", "9812345678");
		app.tap("Submit");
		assertTrue(app.screen(), app.screen().contains("Pick a country."));
		Spinner countries = (Spinner) app.find("countryspinner");
		countries.setSelection(com.lanvitra.main.country.CountryCode.Germany.ordinal());
		app.run(500);
		assertEquals("+49", ((EditText) app.find("etCountryCode")).getText().toString());
		// with that country's number lengths
		app.type("etPhoneNumber", "15123456789");
		app.tap("Submit");
		assertTrue(app.screen(), app.screen().contains("We will send a code to +4915123456789. Is this number right?"));
	}

	@Test
	public void registerWithTheSmsCodeThenChooseANickname() {
		// J9: the SIM's country with its dial code, its number length, the confirm dialog's Edit and OK
		RegistrationActivity registration = registerWithUsSim();
		app.tap("Why do we need your number?");
		assertTrue(app.screen().contains("Your number is used only to verify you and is never shared."));
		app.tap("OK");
		app.run(200);
		assertTrue(app.dialogs().isEmpty());
		String number = String.valueOf(2000000000L + (System.nanoTime() % 1000000000L));
		app.type("etPhoneNumber", number.substring(1));
		app.tap("Submit");
		assertTrue(app.screen(), app.screen().contains("Invalid phone number length."));
		app.type("etPhoneNumber", number);
		app.tap("Submit");
		assertTrue(app.screen().contains("We will send a code to +1" + number + "."));
		app.tap("Edit");
		app.run(200);
		assertTrue(app.find("etPhoneNumber").isFocused());
		assertTrue(app.dialogs().isEmpty());
		app.tap("Submit");
		app.tap("OK");
		assertTrue(app.until(() -> app.find("etCodeConfirmation4DigitCode") != null, 5000));

		// J10: the code goes as a data SMS to the number; short and wrong codes are refused
		ShadowSmsManager.DataMessageParams sms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		assertEquals("+1" + number, sms.getDestinationAddress());
		assertEquals(8901, sms.getDestinationPort());
		int code = registration.verificationCode;
		assertEquals("LanviTra code " + code, new String(sms.getData()));
		EditText field = (EditText) app.find("etCodeConfirmation4DigitCode");
		app.type("etCodeConfirmation4DigitCode", "12");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(app.screen().contains("Enter the 4-digit code."));
		app.type("etCodeConfirmation4DigitCode", String.valueOf(10999 - code));
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(app.screen().contains("Wrong code."));
		assertEquals("", field.getText().toString());
		// the SMS arrives on this phone: the code fills the field and the player is registered (J13)
		app.receiveSms(sms.getData(), 8901);
		assertEquals(String.valueOf(code), field.getText().toString());
		assertTrue(app.until(() -> app.find("etNickNameName") != null, 10000));
		int id = prefs.getInt("playerid", 0);
		assertEquals("+1" + number + " R", AppDriver.value("select concat_ws(' ', mobileNumber, playerType) from player"
				+ " join player_device using (playerId) where playerId = ? and deviceNumber = ?", id, deviceId));
		assertTrue(AppDriver.value("select authCode from player where playerId = ?", id).contains("LanviTra"));

		// J14: empty, short (spaces dropped) and taken nicknames, then a free one
		app.tap("Accept");
		assertTrue(app.screen().contains("Enter a nickname."));
		app.type("etNickNameName", "a b");
		app.tap("Accept");
		assertTrue(app.screen().contains("[etNickNameName: ab]\n<Accept>\nA nickname has at least 3 characters."));
		app.type("etNickNameName", "asha");
		app.tap("Accept");
		assertTrue(app.until(() -> app.screen().contains("Nickname taken"), 5000));
		app.type("etNickNameName", "Nick" + number);
		assertFalse(app.screen().contains("Nickname taken"));
		app.tap("Accept");
		QuizActivity home = on(QuizActivity.class);
		assertEquals("Nick" + number, ((PlayerInfo) home.getIntent().getBundleExtra("bundle").getParcelable("PlayerInfo")).getNickName());
		assertEquals("Nick" + number, AppDriver.value("select nickName from player where playerId = ?", id));
	}

	@Test
	public void aNumberWhosePlayerHasANicknameGoesHomeOnce() {
		AppDriver.Player known = new AppDriver.Player("R", "Known");
		registerWithUsSim();
		app.ownNumber = true;
		app.type("etPhoneNumber", known.mobile.substring(2));
		app.tap("Submit");
		app.tap("OK");
		QuizActivity home = on(QuizActivity.class);
		assertEquals(known.id, home.playerInfo.getPlayerId());
		// the home screen closed, the registration screen under it does not open it again
		app.log.clear();
		home.finish();
		app.run(1000);
		assertTrue(app.activity() instanceof RegistrationActivity);
		assertFalse(app.log.toString(), app.log.contains("opens QuizActivity"));
	}

	@Test
	public void retryAfterTheCountdownRegistersTheNumberThroughDigits() {
		registerWithUsSim();
		String number = String.valueOf(3000000000L + (System.nanoTime() % 1000000000L));
		app.type("etPhoneNumber", number);
		app.tap("Submit");
		app.tap("OK");
		assertTrue(app.until(() -> app.screen().contains("secs"), 5000));
		assertFalse(app.find("tvResendCode").isEnabled());
		// J11: "Change number" goes back to the number, which is kept
		TextView sentTo = (TextView) app.find("tvCodeConfirmation4DigitCode");
		((Spanned) sentTo.getText()).getSpans(0, sentTo.length(), ClickableSpan.class)[0].onClick(sentTo);
		assertTrue(app.until(() -> app.screen().contains("United States\n[etCountryCode: +1]\n[etPhoneNumber: " + number + "]"), 5000));
		app.tap("Submit");
		app.tap("OK");
		// after the countdown, Retry opens Digits with the number, which registers it (J12, J13)
		assertTrue(app.until(() -> app.find("Retry") != null && app.find("Retry").isEnabled(), 25000));
		app.tap("Retry");
		assertTrue(app.until(() -> app.stack.size() == 4 && app.find("etNickNameName") != null, 10000));
		assertEquals("RegisterByDigits", ((RegistrationActivity) app.activity()).getIntent().getBundleExtra("bundle").getString("positionText"));
		int id = prefs.getInt("playerid", 0);
		assertEquals("+1" + number + " Digits R", AppDriver.value("select concat_ws(' ', mobileNumber, authCode, playerType) from player"
				+ " where playerId = ?", id));
	}

	private <T extends Activity> T on(Class<T> screen) {
		boolean shown = app.until(() -> screen.isInstance(app.activity()), 20000);
		assertTrue(app.log + "\n" + app.screen(), shown);
		app.run(300);
		return screen.cast(app.activity());
	}

	/** A phone with a SIM of the United States and location off: Register opens the number screen with the SIM's country. */
	private RegistrationActivity registerWithUsSim() {
		app.mobileService("us");
		noLocation();
		app.launch();
		on(EntryActivity.class);
		app.tap("Register");
		RegistrationActivity registration = on(RegistrationActivity.class);
		assertTrue(app.until(() -> app.screen().contains("United States\n[etCountryCode: +1]"), 5000));
		return registration;
	}

	/** Location is off on the device. */
	private void noLocation() {
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

}
