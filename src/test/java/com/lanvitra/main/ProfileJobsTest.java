package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvitra.main.cache.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Rewards, vouchers and the player's profile (J37-J46), each from the launch of a new registered
 * player of its own, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	private final Random random = new Random();
	private int playerId;
	private String mobile, device, nick;

	@Test
	public void rewardLeadsToVouchersAndIsClaimed() throws Exception {
		launch("United States");
		AppDriver.sql("insert into tournament_winner (tournamentID, playerID, winnerRank, tRewardID, tRewardVoucherNo) values"
				+ " (3, " + playerId + ", 2, null, null), (1, " + playerId + ", 2, 1, 'LV-77')");
		open("Rewards");
		click(shown("Voucher: LV-77"));
		assertNotNull(shown(text(R.string.moreInfoText)));
		app.back();
		click(shown(text(R.string.claimYReward)));
		click(shown("Movie ticket"));
		assertNotNull(shown("Pick this voucher?"));
		app.tap(text(R.string.dialogOK));
		assertNotNull(shown(text(R.string.vselectedStatus)));
		assertEquals("3", value("select tRewardID from tournament_winner where tournamentID = 3 and playerID = " + playerId));
	}

	@Test
	public void rewardsAndVouchersNoneShowTheirText() throws Exception {
		launch("United States");
		open("Rewards");
		assertNotNull(shown("No rewards yet"));
		AppDriver.sql("insert into tournament_winner (tournamentID, playerID, winnerRank) values (3, " + playerId + ", 2)");
		AppDriver.sql("update voucher set active = 'N' where tRewardID <= 3");
		try {
			open("Rewards");
			click(shown(text(R.string.claimYReward)));
			assertNotNull(shown("No vouchers available"));
		} finally {
			AppDriver.sql("update voucher set active = 'Y' where tRewardID <= 3");
		}
	}

	@Test
	public void nicknameIsCheckedAndSaved() throws Exception {
		launch("United States");
		open(nick);
		checkNickname("ab ");
		assertNotNull(shown(text(R.string.validateLengthNickName)));
		checkNickname(nick);
		assertNotNull(shown(text(R.string.nickNameNotChanged)));
		checkNickname("ASHA");
		assertNotNull(shown(text(R.string.nickNameNotAvailable)));
		checkNickname("h13 q" + playerId);
		assertEquals("h13q" + playerId, value("select nickName from player where playerId = " + playerId));
		shadowOf(app.activity()).clickMenuItem(R.id.action_settings);
		assertNotNull(shown("h13q" + playerId));
	}

	@Test
	public void genderSavesAtOnceAndEmailIsChecked() throws Exception {
		launch("United States");
		open(nick);
		// opening the profile saves the shown values, the player's own
		assertEquals(nick, value("select nickName from player where playerId = " + playerId));
		((Spinner) app.find("gender_spinner")).setSelection(2);
		app.run(1000);
		assertEquals("Female", value("select gender from player where playerId = " + playerId));
		enter("etPlayerProfileEmailAddress", "me@home");
		assertNotNull(shown(text(R.string.validateEmailAddrress)));
		assertNull(value("select playerId from player where emailId <> '' and playerId = " + playerId));
		enter("etPlayerProfileEmailAddress", "me@home.example");
		assertEquals("me@home.example", value("select emailId from player where playerId = " + playerId));
	}

	@Test
	@Config(shadows = AppDriver.Place.class)
	public void locationIsDetectedAndSaved() throws Exception {
		launch("United States");
		open(nick);
		ShadowLocationManager location = shadowOf((LocationManager) app.activity().getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app.tap("tvGetLocation");
		assertNotNull(shown(text(R.string.alertLocationSettingsOn)));
		app.tap(text(R.string.dialogSettings));
		app.run(500);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app.activity()).getNextStartedActivityForResult().intent.getAction());

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppDriver.Place.found = null;
		detect(location);
		assertNotNull(shown(text(R.string.locationErrMessage)));

		AppDriver.Place.found = new Address(Locale.US);
		AppDriver.Place.found.setLocality("Reno");
		AppDriver.Place.found.setAdminArea("Nevada");
		AppDriver.Place.found.setCountryName("Canada");
		detect(location);
		assertNotNull(shown("Reno"));
		assertEquals("Reno Nevada Canada", value("select concat_ws(' ', city, state, country) v from player where playerId = " + playerId));
	}

	@Test
	public void referralIsCheckedAndCreditsBoth() throws Exception {
		String referrer = newPlayer("United States");
		int referrerId = playerId;
		launch("United States");
		open(nick);
		app.type("etCountryCode", "1");
		enter("etRefereePhone", mobile);
		assertNotNull(shown(text(R.string.validateReferralPhone)));
		enter("etRefereePhone", "999" + referrer.substring(5));
		assertNotNull(shown(text(R.string.validateReferralPhone)));
		enter("etRefereePhone", referrer.substring(2));
		assertNotNull(shown("Referred by h13p" + referrerId + " (" + referrer + ")?"));
		app.tap(text(R.string.dialogOK));
		app.run(1500);
		assertEquals("Referred by h13p" + referrerId, ((TextView) app.find("errMsgRef")).getText().toString());
		assertEquals(referrer + " 100", value("select concat(referredBy, ' ', balancedCoins) v from player where playerId = " + playerId));
		assertEquals("100", value("select balancedCoins from player where playerId = " + referrerId));
	}

	@Test
	public void avatarIsChosenUploadedAndShown() throws Exception {
		launch("United States");
		open(nick);
		app.find("ivPlayerProfilePhoto").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(shown("Pick from the gallery"));
		app.tap("pickOption1");
		app.run(1000);
		app.tap("ivAvatarGirl2");
		assertNotNull(shown("Remove the picture"));
		assertPicture(centre(BitmapFactory.decodeResource(app.activity().getResources(), R.drawable.avatar_girl2)));
	}

	@Test
	public void galleryPhotoIsCroppedUploadedAndShown() throws Exception {
		launch("United States");
		open(nick);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = app.activity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Intent crop = new Intent("com.android.camera.action.CROP").setData(picked);
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "gallery";
		cropper.activityInfo.name = "gallery.Crop";
		shadowOf(app.activity().getPackageManager()).addResolveInfoForIntent(crop, cropper);

		AppDriver.sql("create trigger h13_refuse_" + playerId + " before insert on document for each row if new.docname = 'displayName"
				+ playerId + ".jpg' then signal sqlstate '45000'; end if");
		try {
			pickAndCrop(picked, Color.rgb(30, 160, 60));
			assertEquals(text(R.string.errMsgWSSavingPic), ShadowToast.getTextOfLatestToast());
		} finally {
			AppDriver.sql("drop trigger h13_refuse_" + playerId);
		}
		pickAndCrop(picked, Color.rgb(30, 160, 60));
		assertNotNull(shown("Remove the picture"));
		assertPicture(Color.rgb(30, 160, 60));
	}

	@Test
	public void pictureFromTheServerIsShownAndRemoved() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 40, 40));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		mobile = newPlayer("United States");
		AppDriver.soap("SaveDocument", "docname", "displayName" + playerId + ".jpg", "docbinaryarray",
				Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
		launch(null);
		assertPicture(Color.rgb(200, 40, 40));
		open(nick);
		app.tap("tvRemovePic");
		app.run(1000);
		assertNull(value("select docname from document where docname = 'displayName" + playerId + ".jpg'"));
		assertNull(app.find("tvRemovePic"));
		assertPicture(centre(BitmapFactory.decodeResource(app.activity().getResources(), R.drawable.noimage)));
	}

	// ---- helpers

	/** A new registered player of this country on a new device (and 50 coins); its mobile number. */
	private String newPlayer(String country) {
		String number = "+1" + (5550000000L + random.nextInt(9999999));
		device = "H13" + System.nanoTime();
		playerId = Integer.parseInt(value("call CreatePlayerAndOrDevice_V_1_0_22(0,'" + number + "','" + country
				+ "','Austin','Texas','" + device + "','null','LanviTra','R')"));
		nick = "h13p" + playerId;
		AppDriver.sql("update player set nickName = '" + nick + "' where playerId = " + playerId);
		return number;
	}

	/** Launches a new player of this country (or the last one made, for null) to Home. */
	private void launch(String country) {
		if (country != null) {
			mobile = newPlayer(country);
		}
		// a device that has seen today's promotion
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putString(
				"promotionDialogAppearance", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date())).commit();
		app.returning(device, playerId).launch();
		app.until(() -> app.activity() instanceof QuizActivity && idle(), 30000);
	}

	/** No task of the app at work: none of this test's replies reaches the next test. */
	@After
	public void finish() {
		app.until(this::idle, 10000);
		app.run(200);
	}

	private boolean idle() {
		return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
	}

	/** Opens a screen from the drawer, as the user does. */
	private void open(String item) {
		shadowOf(app.activity()).clickMenuItem(R.id.action_settings);
		app.run(300);
		app.tap(item);
		app.run(1500);
	}

	private void checkNickname(String nickname) {
		app.type("etPlayerProfileNickName", nickname);
		app.tap("tvProfileNickNameVerify");
		app.run(1000);
	}

	/** Types into the field and presses Done. */
	private void enter(String field, String value) {
		app.type(field, value);
		((EditText) app.find(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.run(1000);
	}

	private void detect(ShadowLocationManager location) {
		app.tap("tvGetLocation");
		app.run(500);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.5);
		fix.setLongitude(-119.8);
		location.simulateLocation(fix);
		app.run(1500);
	}

	/** Answers the gallery with the picked image, and the crop with a picture of this colour. */
	private void pickAndCrop(Uri picked, int colour) throws IOException {
		app.find("ivPlayerProfilePhoto").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		app.run(500);
		app.tap("pickOption2");
		ShadowActivity screen = shadowOf(app.activity());
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		cropped.eraseColor(colour);
		try (OutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath())) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		app.run(1500);
	}

	/** The profile picture the screens show and the cache holds is of this colour (JPEG's loss aside). */
	private void assertPicture(int colour) {
		for (Bitmap shown : new Bitmap[] { ((QuizActivity) app.activity()).profileBitmap,
				new ImageCache(app.activity()).getProfilePic() }) {
			int pixel = centre(shown);
			assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(colour)) < 8
					&& Math.abs(Color.green(pixel) - Color.green(colour)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
		}
	}

	private static int centre(Bitmap picture) {
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	private String text(int id) {
		return app.activity().getString(id);
	}

	/** The visible text view, topmost window first, whose text holds the given part; waits up to 10 s. */
	private View shown(String part) {
		View[] found = new View[1];
		app.until(() -> {
			for (int i = app.windows().size() - 1; i >= 0 && found[0] == null; i--) {
				found[0] = find(app.windows().get(i), part);
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	private static View find(View v, String part) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), part);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view, or the row it is in. */
	private void click(View v) {
		assertNotNull(v);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		app.run(1000);
	}


	/** The first column of the first row, or null. */
	static String value(String sql) {
		Matcher m = Pattern.compile("<Table><(\\w+)>(.*?)</\\1>").matcher(AppDriver.sql(sql));
		return m.find() ? m.group(2) : null;
	}
}
