/*
 * Drives the app as a newly registered player through the rewards, voucher-claim and profile
 * screens. Each test checks both what the screen shows and what the player's database rows hold
 * afterwards. Tests set up server rows with AppDriver.sql, move through the drawer, and act on
 * views found by id or by the text they show. They then let the app run for a fixed time or until
 * some text appears. The helpers type and confirm fields, answer the gallery and crop activities
 * with results, and compare the centre pixel of the shown and cached profile pictures with a
 * colour.
 */
package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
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
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvitra.main.cache.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own registered
	 * player and no player state carries over between tests.
	 */
	private final AppDriver.Player me = new AppDriver.Player("R", "h13p");

	@Test
	public void rewardLeadsToVouchersAndIsClaimed() throws Exception {
		AppDriver.sql("update player set country = ? where playerId = ?", "Cote d'Ivoire", me.id);
		app.home(me.device, me.id);
		// Two wins. Tournament 3 has no reward chosen yet, and tournament 1 already holds reward 1
		// with voucher LV-77. The voucher of the second is opened, and a reward is then claimed
		// for the first.
		AppDriver.sql("insert into tournament_winner (tournamentID, playerID, winnerRank, tRewardID, tRewardVoucherNo) values"
				+ " (3, ?, 2, null, null), (1, ?, 2, 1, 'LV-77')", me.id, me.id);
		app.drawer("Rewards");
		tap("Voucher: LV-77");
		awaitText(text(R.string.moreInfoText));
		app.back();
		tap(text(R.string.claimYReward));
		tap("Coffee voucher");
		awaitText("Pick this voucher?");
		app.tap(text(R.string.dialogOK));
		awaitText(text(R.string.vselectedStatus));
		// The claim is stored on the win inserted with a null tRewardID, which now reads 2 after
		// the coffee voucher is picked.
		assertEquals("2", AppDriver.value("select tRewardID from tournament_winner where tournamentID = 3 and playerID = ?", me.id));
	}

	@Test
	public void rewardsAndVouchersNoneShowTheirText() throws Exception {
		app.home(me.device, me.id);
		// left while they load, the rewards load again on the way back
		QuizActivity quiz = (QuizActivity) app.activity();
		// Opening the screen directly and flushing the fragment transaction attaches it before the
		// activity is paused and stopped.
		quiz.showScreen("Rewards");
		quiz.getSupportFragmentManager().executePendingTransactions();
		app.top().pause().stop();
		app.top().restart().resume();
		awaitText("No rewards yet");
		// A win without a reward is needed so that the claim button is there to tap.
		AppDriver.sql("insert into tournament_winner (tournamentID, playerID, winnerRank) values (3, ?, 2)", me.id);
		// No active voucher with tRewardID up to 3 remains for the claim screen to list. The
		// finally block turns them back on even if a wait fails, because later tests read the same
		// table.
		AppDriver.sql("update voucher set active = 'N' where tRewardID <= 3");
		try {
			app.drawer("Rewards");
			tap(text(R.string.claimYReward));
			awaitText("No vouchers available");
		} finally {
			AppDriver.sql("update voucher set active = 'Y' where tRewardID <= 3");
		}
	}

	@Test
	public void nicknameIsCheckedAndSaved() throws Exception {
		app.home(me.device, me.id);
		app.drawer(me.nick);
		// The three-character "ab " is refused with the length message.
		checkNickname("ab ");
		awaitText(text(R.string.validateLengthNickName));
		// Re-entering the current nickname is reported as unchanged instead of being saved.
		checkNickname(me.nick);
		awaitText(text(R.string.nickNameNotChanged));
		// ASHA is reported as taken, so another player must already hold it.
		checkNickname("ASHA");
		awaitText(text(R.string.nickNameNotAvailable));
		// The space is dropped and the quote kept: "h13 q'" plus the id is stored as "h13q'" plus
		// the id. Appending the id keeps the name distinct from every other player's.
		checkNickname("h13 q'" + me.id);
		assertEquals("h13q'" + me.id, AppDriver.value("select nickName from player where playerId = ?", me.id));
		// The drawer header shows the new nickname as well.
		app.menu();
		awaitText("h13q'" + me.id);
	}

	@Test
	public void genderSavesAtOnceAndEmailIsChecked() throws Exception {
		app.home(me.device, me.id);
		app.drawer(me.nick);
		// opening the profile saves the shown values, the player's own
		assertEquals(me.nick, AppDriver.value("select nickName from player where playerId = ?", me.id));
		((Spinner) app.find("gender_spinner")).setSelection(2);
		// Index 2 of the gender spinner is written as Female within a second, with no save step.
		app.run(1000);
		assertEquals("Female", AppDriver.value("select gender from player where playerId = ?", me.id));
		enter("etPlayerProfileEmailAddress", "me@home");
		awaitText(text(R.string.validateEmailAddrress));
		// The query returns null as long as this player has no non-empty emailId, which shows the
		// refused address was not stored.
		assertNull(AppDriver.value("select playerId from player where emailId <> '' and playerId = ?", me.id));
		enter("etPlayerProfileEmailAddress", "me@home.example");
		// An accepted address is stored as soon as Done is pressed.
		assertEquals("me@home.example", AppDriver.value("select emailId from player where playerId = ?", me.id));
	}

	@Test
	@Config(shadows = AppDriver.Place.class)
	public void locationIsDetectedAndSaved() throws Exception {
		app.home(me.device, me.id);
		app.drawer(me.nick);
		ShadowLocationManager location = shadowOf((LocationManager) app.activity().getSystemService(Context.LOCATION_SERVICE));
		// With GPS off, asking for the location brings up the prompt to turn on location settings.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		app.tap("tvGetLocation");
		awaitText(text(R.string.alertLocationSettingsOn));
		app.tap(text(R.string.dialogSettings));
		app.run(500);
		// The Settings button must start the system location-settings screen for a result.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app.activity()).getNextStartedActivityForResult().intent.getAction());

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With Place.found cleared, the plain GPS fix that follows ends in the location error
		// message.
		AppDriver.Place.found = null;
		app.tap("tvGetLocation");
		app.run(500);
		location.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		awaitText(text(R.string.locationErrMessage));

		// After app.at, the next lookup gives this city, state and country, and all three are
		// saved to the player row.
		app.at("Reno", "Nevada", "Canada");
		app.tap("tvGetLocation");
		awaitText("Reno");
		// concat_ws joins the three columns with single spaces, so a match proves each was saved
		// on its own.
		assertEquals("Reno Nevada Canada", AppDriver.value("select concat_ws(' ', city, state, country) from player where playerId = ?", me.id));
	}

	@Test
	public void referralIsCheckedAndCreditsBoth() throws Exception {
		// A second registered player acts as the referrer.
		AppDriver.Player referrer = new AppDriver.Player("R", "h13p");
		app.home(me.device, me.id);
		app.drawer(me.nick);
		app.type("etCountryCode", "1");
		// The player's own number is refused as a referral.
		enter("etRefereePhone", me.mobile);
		awaitText(text(R.string.validateReferralPhone));
		// The referrer's number with its first five characters replaced by "999" is refused too.
		enter("etRefereePhone", "999" + referrer.mobile.substring(5));
		awaitText(text(R.string.validateReferralPhone));
		// The referrer's number without its first two characters, after country code 1, matches
		// the referrer, and a confirmation names them with the full mobile.
		enter("etRefereePhone", referrer.mobile.substring(2));
		awaitText("Referred by " + referrer.nick + " (" + referrer.mobile + ")?");
		app.tap(text(R.string.dialogOK));
		app.run(1500);
		assertEquals("Referred by " + referrer.nick, ((TextView) app.find("errMsgRef")).getText().toString());
		// After confirmation, my row records the referrer's mobile in referredBy and holds 100
		// coins.
		assertEquals(referrer.mobile + " 100", AppDriver.value("select concat(referredBy, ' ', balancedCoins) from player where playerId = ?",
				me.id));
		// The referrer is credited 100 coins as well.
		assertEquals("100", AppDriver.value("select balancedCoins from player where playerId = ?", referrer.id));
	}

	@Test
	public void avatarIsChosenUploadedAndShown() throws Exception {
		app.home(me.device, me.id);
		app.drawer(me.nick);
		app.touch("ivPlayerProfilePhoto");
		awaitText("Pick from the gallery");
		app.tap("pickOption1");
		app.run(1000);
		// Option 1 leads to the avatar grid. Tapping an avatar uploads it, and the remove option
		// then appears because a picture is now set.
		app.tap("ivAvatarGirl2");
		awaitText("Remove the picture");
		// The expected colour is taken from the avatar drawable's own centre pixel.
		assertPicture(centre(BitmapFactory.decodeResource(app.activity().getResources(), R.drawable.avatar_girl2)));
	}

	@Test
	public void galleryPhotoIsCroppedUploadedAndShown() throws Exception {
		app.home(me.device, me.id);
		app.drawer(me.nick);
		// Mounted external storage and an inserted image give the gallery pick a content URI to
		// return.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = app.activity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Intent crop = new Intent("com.android.camera.action.CROP").setData(picked);
		ResolveInfo cropper = new ResolveInfo();
		cropper.activityInfo = new ActivityInfo();
		cropper.activityInfo.packageName = "gallery";
		cropper.activityInfo.name = "gallery.Crop";
		// Registers an activity for the CROP action on that image so the app finds a cropper to
		// start.
		shadowOf(app.activity().getPackageManager()).addResolveInfoForIntent(crop, cropper);

		// The trigger makes every insert into document fail with SQLSTATE 45000, so the upload
		// fails and the app shows its save-error toast. The finally block drops the trigger even
		// if the assertion fails.
		AppDriver.sql("create trigger refuse_documents before insert on document for each row signal sqlstate '45000'");
		try {
			pickAndCrop(picked, Color.rgb(30, 160, 60));
			assertEquals(text(R.string.errMsgWSSavingPic), ShadowToast.getTextOfLatestToast());
		} finally {
			AppDriver.sql("drop trigger refuse_documents");
		}
		// With the trigger gone, the same pick and crop uploads and shows the green picture.
		pickAndCrop(picked, Color.rgb(30, 160, 60));
		awaitText("Remove the picture");
		assertPicture(Color.rgb(30, 160, 60));
	}

	@Test
	public void pictureFromTheServerIsShownAndRemoved() throws Exception {
		// A 40x40 red JPEG, saved as displayName plus the id plus .jpg before launch, becomes this
		// player's picture on the server.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 40, 40));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		AppDriver.soap("SaveDocument", "docname", "displayName" + me.id + ".jpg", "docbinaryarray",
				Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
		app.home(me.device, me.id);
		// Home already shows and caches the server picture, without the profile being opened.
		assertPicture(Color.rgb(200, 40, 40));
		app.drawer(me.nick);
		app.tap("tvRemovePic");
		app.run(1000);
		// Removing deletes the document row, hides the remove option and falls back to the noimage
		// drawable.
		assertNull(AppDriver.value("select docname from document where docname = ?", "displayName" + me.id + ".jpg"));
		assertNull(app.find("tvRemovePic"));
		assertPicture(centre(BitmapFactory.decodeResource(app.activity().getResources(), R.drawable.noimage)));
	}

	// ---- helpers

	private void checkNickname(String nickname) {
		// Types the nickname, taps Verify and gives the check a second. Callers read the outcome
		// from the screen or the database.
		app.type("etPlayerProfileNickName", nickname);
		app.tap("tvProfileNickNameVerify");
		app.run(1000);
	}

	/** Types into the field and presses Done. */
	private void enter(String field, String value) {
		app.type(field, value);
		app.done(field);
		app.run(1000);
	}

	/** Answers the gallery with the picked image, and the crop with a picture of this colour. */
	private void pickAndCrop(Uri picked, int colour) throws IOException {
		app.touch("ivPlayerProfilePhoto");
		app.run(500);
		// Option 2 is the gallery, and the app must start ACTION_PICK for a result.
		app.tap("pickOption2");
		ShadowActivity screen = shadowOf(app.activity());
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning the picked URI as the result makes the app start the crop next.
		screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		// The bitmap takes the size the app requests in outputX and outputY. The crop's output
		// extra gives the file it expects.
		Bitmap cropped = Bitmap.createBitmap(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		cropped.eraseColor(colour);
		try (OutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath())) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// An empty OK result tells the app that the crop file is written.
		screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		app.run(1500);
	}

	/** The profile picture the screens show and the cache holds is of this colour (JPEG's loss aside). */
	private void assertPicture(int colour) {
		for (Bitmap shown : new Bitmap[] { ((QuizActivity) app.activity()).profileBitmap,
				new ImageCache(app.activity()).getProfilePic() }) {
			int pixel = centre(shown);
			// Each of red, green and blue must be within 7 of the expected value. For an expected
			// red of 200, 194 passes and 192 fails. The hex pixel is the failure message.
			assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(colour)) < 8
					&& Math.abs(Color.green(pixel) - Color.green(colour)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
		}
	}

	private static int centre(Bitmap picture) {
		// Integer halves of the size: a 40x40 picture is sampled at (20, 20), and a 41x41 one at
		// (20, 20) too.
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	private String text(int id) {
		return app.activity().getString(id);
	}

	/** Waits until the screen shows this text, alone or within a longer one. */
	private void awaitText(String part) {
		app.await(part, () -> app.screen().contains(part), 10000);
	}

	/** Taps the view that shows this text, or a line of it, once it shows; the app then runs a second. */
	private void tap(String text) {
		// Waiting first keeps the tap from missing a view that is still loading.
		awaitText(text);
		app.tap(text);
		app.run(1000);
	}
}
