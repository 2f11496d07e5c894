/*
 * Drives the running app through the AppDriver rule and reuses SettingsJobsTest's helpers:
 * SHARED_DEVICE, asked() for the last intent the app asked for, and music() and playing() for the
 * background player. The push helper delivers a message by broadcast and idles the main looper. It
 * then takes the service intent the receiver started, runs GcmIntentService itself, and waits for
 * notification 100 to change. PlayerListLoad runs the Settings player-list task against a chosen
 * server address by rewriting WebServiceTask's private serverUrl before the request. It records
 * the raw response so reply() can poll for it. A local HttpServer gives the slow and malformed
 * replies for the network cases.
 */
package com.lanvitra.main;

import static com.lanvitra.main.SettingsJobsTest.SHARED_DEVICE;
import static com.lanvitra.main.SettingsJobsTest.asked;
import static com.lanvitra.main.SettingsJobsTest.music;
import static com.lanvitra.main.SettingsJobsTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.notification.GcmIntentService;
import com.lanvitra.main.services.MusicService;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own services and error paths (J53-J57): background music, push notifications, the crash
 * dialog, the missing-data dialog, and what the user sees with no network, a slow server or a server
 * error (WebServiceTask through the kSOAP2 stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	/**
	 * The Robolectric application: shared preferences, the notification manager and the
	 * connectivity manager are all reached through it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Pauses the screen and brings it back, as when the user leaves the app for a while. */
	private void leaveAndReturn() {
		app.top().pause();
		// The short runs between pause and resume let the pause-time work finish before the screen
		// returns.
		app.run(50);
		app.top().resume();
		app.run(50);
	}

	@Test
	public void backgroundMusicPlaysTheScreensTrackFromWhereItStoppedOnlyWhileMusicIsOn() throws Exception {
		app.home(SHARED_DEVICE, 2);
		assertTrue(playing(R.raw.idle));
		// Lets the track advance for 300 ms, so the position saved on pause is above zero and the
		// check below can tell a resume from a restart.
		app.run(300);
		app.top().pause();
		app.run(50);
		assertNull(music());
		// Read right after the pause; the check after resuming needs the player at or past this
		// point, which shows it sought back instead of starting again from 0.
		int stoppedAt = MusicService.savedPosition;
		assertTrue(stoppedAt > 0);
		app.top().resume();
		app.run(50);
		assertTrue(playing(R.raw.idle));
		assertTrue(music().getCurrentPosition() >= stoppedAt);

		// Mode 0 is MODE_PRIVATE; with "music" set to "OFF", the resume inside leaveAndReturn must
		// not create a player.
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);
		prefs.edit().putString("music", "OFF").commit();
		leaveAndReturn();
		assertNull(music());

		// Music is turned back on before opening a quiz, so the new screen starts its own track,
		// R.raw.game, rather than the idle one.
		prefs.edit().putString("music", "ON").commit();
		app.until(() -> app.find("Football") != null, 10000);
		app.tap("Football");
		app.settle();
		assertTrue(app.activity() instanceof QuestionAnswerActivity);
		assertTrue(playing(R.raw.game));

		// Fakes a player failure: the app must show the toast and drop its player, so music() is
		// null afterwards.
		shadowOf(music()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("Music player failed", ShadowToast.getTextOfLatestToast());
		assertNull(music());
	}

	@Test
	public void aPushMessageBecomesNotification100WhoseTapOpensItsUrlOrTheSplash() throws Exception {
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message splits on "|": "Cup" becomes the text, "A new cup starts now" the big text,
		// and the URL the target of an ACTION_VIEW tap; the title is the fixed app name.
		Notification shown = push("Cup|A new cup starts now|https://example.com/cup", null);
		assertEquals("LanviTra", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Cup", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("A new cup starts now", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// Auto-cancel, so the notification goes away once it is tapped.
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("https://example.com/cup", tap.getDataString());

		// With no "|", the whole message is the text and a tap opens BlankActivity. A count of 1
		// shows that id 100 was replaced, not added.
		shown = push("Plain news", null);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("Plain news", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(BlankActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// other GCM messages (deleted, send error) show nothing
		assertTrue(shown == push("Lost", "deleted_messages"));
	}

	/** Delivers a GCM message as the system does: to the receiver, which hands it to the service. */
	private Notification push(String message, String type) throws Exception {
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Kept to compare by reference: a new Notification object under id 100 is what marks this
		// push as shown.
		Notification before = shadowOf(notifications).getNotification(100);
		// The action and the category the app's receiver listens for; message_type is null for an
		// ordinary message.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.lanvitra.main")
				.putExtra("message", message).putExtra("message_type", type));
		// Idling delivers the broadcast, so the receiver has started the service before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric does not run a started service by itself, so the test builds
		// GcmIntentService from the handed intent and runs one start command.
		Robolectric.buildService(GcmIntentService.class, handed).create().startCommand(0, 1);
		// The result of until is not asserted. A typed message is given only 500 ms, and on a
		// timeout the unchanged notification is returned, which is what the deleted_messages check
		// compares by identity.
		app.until(() -> shadowOf(notifications).getNotification(100) != before, type == null ? 5000 : 500);
		return shadowOf(notifications).getNotification(100);
	}

	@Test
	public void anUncaughtExceptionStopsTheMusicAndShowsTheCrashDialog() throws Exception {
		app.home(SHARED_DEVICE, 2);
		assertTrue(playing(R.raw.idle));
		Thread failing = new Thread(() -> {
			throw new IllegalStateException("a fault");
		});
		failing.start();
		// Joining makes sure the uncaught-exception handling has started before the dialog is
		// awaited.
		failing.join();
		assertTrue(app.until(() -> app.screen().contains("Sorry...!"), 5000));
		assertTrue(app.screen().contains(context.getString(R.string.appCrash)));
		assertTrue(app.find("OK") != null);
		assertFalse(playing(R.raw.idle));

		// OK (which then halts the process) opens CrashActivity for the activities' handlers: it starts afresh
		app.open(CrashActivity.class, new Intent(context, CrashActivity.class));
		app.run(50);
		// The whole log is the failure message, so a missing entry shows what was logged instead.
		assertTrue(app.log.toString(), app.log.contains("opens BlankActivity"));
	}

	@Test
	public void aScreenMissingItsDataOffersRetryFromTheSplashOrQuit() {
		app.home(SHARED_DEVICE, 2);
		((QuizActivity) app.activity()).bundleArgs.remove("ParameterSetup");
		app.drawer("Topics");
		assertTrue(app.screen(), app.screen().contains(context.getString(R.string.intentBundleErr)));
		app.tap("Retry");
		Intent retry = asked();
		assertEquals(BlankActivity.class.getName(), retry.getComponent().getClassName());
		// Both flags are masked out and compared, so the intent may carry other flags as well.
		int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(fresh, retry.getFlags() & fresh);
		assertTrue(app.dialogs().isEmpty());

		app.drawer("Topics");
		app.tap("Quit");
		// Quit asks for the home screen and finishes the activity.
		assertTrue(asked().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(app.activity().isFinishing());
	}

	/** The Settings screen's player list load, against the given server address (null: the app's own). */
	static class PlayerListLoad extends PlayerListLoadTask {
		final String url;
		/**
		 * "pending" marks that no response has arrived yet; a sentinel other than null is needed
		 * because null is itself a real result (no network, unusable reply).
		 */
		Object reply = "pending";

		PlayerListLoad(SettingsFragment settings, String url, String query) {
			super(settings);
			this.url = url;
			settings.playerLoadTask = this;
			// The load starts as soon as it is constructed, with the web method name and the query
			// as its two arguments.
			execute("funYQSSelectData", query);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// serverUrl is private to WebServiceTask, so it is set by reflection after the
				// parent's onPreExecute; a null url writes the current value back unchanged.
				Field serverUrl = WebServiceTask.class.getDeclaredField("serverUrl");
				serverUrl.setAccessible(true);
				serverUrl.set(this, url != null ? url : serverUrl.get(this));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void onPostExecute(Object response) {
			// Recorded before the parent runs, so reply() sees the raw response even if the
			// parent's handling throws.
			reply = response;
			super.onPostExecute(response);
		}
	}

	private Object reply(PlayerListLoad load, long timeoutMs) {
		// Fails the test if no response arrives within the timeout.
		assertTrue(app.until(() -> !"pending".equals(load.reply), timeoutMs));
		return load.reply;
	}

	@Test
	public void noNetworkASlowServerAndAServerErrorShowTheirMessages() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below once the server has
		// started.
		HttpServer endpoint = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers after the client has given up (20 s)
		endpoint.createContext("/slow", exchange -> {
			try {
				Thread.sleep(21000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.close();
		});
		endpoint.createContext("/html", exchange -> {
			// A 200 reply whose body is HTML, not a SOAP envelope.
			byte[] page = "<html>Service Unavailable</html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		// A cached pool, so the 21 s sleep in /slow does not hold up other requests.
		endpoint.setExecutor(Executors.newCachedThreadPool());
		endpoint.start();
		String address = "http://127.0.0.1:" + endpoint.getAddress().getPort();
		try {
			app.home(SHARED_DEVICE, 2);
			app.drawer("Settings");
			SettingsFragment settings = (SettingsFragment) ((QuizActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("Settings");
			String players = "Call GetPlayersForADevice('A0000000000000000000000000000001')";
			String wsError = context.getString(R.string.errMsgWSException);

			// the server stand-in's reply text, through the kSOAP2 stand-in
			String text = (String) reply(new PlayerListLoad(settings, null, players), 10000);
			assertTrue(text, text.contains("<playerId>1</playerId>") && text.contains("<nickName>Ravi</nickName>"));

			// a server error and a slow server: a toast, no dialog
			int toasts = ShadowToast.shownToastCount();
			// A call with no argument makes the server answer with text that starts with "Error".
			assertTrue(((String) reply(new PlayerListLoad(settings, null, "Call GetPlayersForADevice()"), 10000)).startsWith("Error"));
			// The slow server outlasts the client's 20 s limit and the load gives "Exception"; the
			// 30 s wait leaves room for that.
			assertEquals("Exception", reply(new PlayerListLoad(settings, address + "/slow", players), 30000));
			// Exactly one toast each for the error reply and the timeout, the latest being the
			// web-service error text.
			assertEquals(toasts + 2, ShadowToast.shownToastCount());
			assertEquals(wsError, ShadowToast.getTextOfLatestToast());
			assertTrue(app.dialogs().isEmpty());

			// no usable reply while online: the server can't be reached
			assertNull(reply(new PlayerListLoad(settings, address + "/html", players), 10000));
			// Gives the error dialog time to appear before the screen is read.
			app.run(100);
			assertTrue(app.screen(), app.screen().contains(wsError));

			// offline: no network
			ShadowBuild.setFingerprint("device");
			// With no active default network, the app reports no network and the load gives null.
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
			assertNull(reply(new PlayerListLoad(settings, null, players), 10000));
			app.run(100);
			assertTrue(app.screen(), app.screen().contains(context.getString(R.string.errMsgNoNetwork)));
		} finally {
			// In finally, so the server stops even when an assertion fails; 0 means no wait for
			// open exchanges.
			endpoint.stop(0);
		}
	}
}
