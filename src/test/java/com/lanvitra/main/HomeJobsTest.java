package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvitra.main.pojo.GameSetting;
import com.lanvitra.main.pojo.ParameterSetup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quiz home and its drawer (J15-J23) from the launch, against the game server stand-in: the
 * drawer and action bar, the tournament panel and its waiting room, favourite topics, the claim
 * reward link, the daily promotion, the update badge, picking a topic and starting a game. Also each
 * activity opened as the app opens it and a fragment's lifecycle reaching its host.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	private final Context context = RuntimeEnvironment.getApplication();

	/** How often the server counts this topic as played by this player. */
	private static String timesPlayed(int player, int topic) {
		return AppDriver.value("select noOfTimesPlayed from player_favorite_topic where playerID = ? and topicID = ?", player, topic);
	}

	/**
	 * The tournament running now, at least two and a half minutes before the next one starts: its id
	 * and start, to put back after a test moves it.
	 */
	private static String[] running() throws InterruptedException {
		AppDriver.clearOfQuarterHour(150);
		return AppDriver.value("select concat_ws('|', tournamentID, startUTC) from tournament where startUTC <= utc_timestamp()"
				+ " order by startUTC desc limit 1").split("\\|");
	}

	/** Moves a tournament to start this many seconds from now (a second later if another starts then). */
	private static void startIn(String[] tournament, int seconds) {
		try {
			AppDriver.sql("update tournament set startUTC = utc_timestamp() + interval ? second where tournamentID = ?", seconds, tournament[0]);
		} catch (IllegalStateException taken) {
			startIn(tournament, seconds + 1);
		}
	}

	private static void putBack(String[] tournament) {
		AppDriver.sql("update tournament set startUTC = ? where tournamentID = ?", tournament[1], tournament[0]);
	}

	private QuizActivity quiz() {
		return (QuizActivity) app.activity();
	}

	/** Leaves Home for Topics and comes back, so that Home loads the tournament anew; its clock then matches. */
	private void backHome(String clock) {
		app.drawer("Topics");
		app.back();
		assertTrue(app.until(() -> shown("Home") != null && text(R.id.tvWaitSecs).matches(clock), 10000));
	}

	private Fragment shown(String screen) {
		Fragment f = quiz().getSupportFragmentManager().findFragmentByTag(screen);
		return f != null && f.isVisible() ? f : null;
	}

	/** The fragment that last told the host it is ready (MainFragment.onStart, onFragmentReady). */
	private Object hostedFragment() {
		try {
			java.lang.reflect.Field f = QuizActivity.class.getDeclaredField("mainFragment");
			f.setAccessible(true);
			return f.get(quiz());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private String text(int id) {
		return ((TextView) app.activity().findViewById(id)).getText().toString().replace('\u00A0', ' ');
	}

	private void assertLayout(Class<? extends Activity> cls, int... ids) {
		assertTrue(app.log + "\n" + app.screen(), app.until(() -> cls.isInstance(app.activity()), 20000));
		for (int id : ids) {
			assertNotNull(cls.getSimpleName(), app.activity().findViewById(id));
		}
	}

	/** The game settings the game screen was opened with. */
	private GameSetting game() {
		assertTrue(app.log.toString(), app.until(() -> app.activity() instanceof QuestionAnswerActivity, 15000));
		return app.activity().getIntent().getBundleExtra("bundle").getParcelable("GameSettings");
	}

	private static boolean imageLoaded(View row) {
		return ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable;
	}

	/**
	 * J21 and J22: a new device walks through every activity as the app opens them, each
	 * with its layout and views; as a guest it sees the temporary menu and a closed tournament panel,
	 * picks a topic from the SQLite list, and the game starts in that Open Room, now a favourite.
	 * Registration comes last, from the entry screen as the app opened it, since it goes on by itself.
	 */
	@Test
	public void aGuestWalksEveryActivityAndStartsATopicFromTheList() throws Exception {
		app.launch();
		assertLayout(BlankActivity.class, R.id.rootlayout);
		assertLayout(EntryActivity.class, R.id.btnRegister, R.id.btnStartPlaying);
		android.content.Intent entry = app.activity().getIntent();
		context.getSharedPreferences("MyPrefsFile", 0).edit().putString("music", "OFF").commit();
		app.tap("btnStartPlaying");
		assertLayout(QuizActivity.class, R.id.drawer_layout, R.id.content_frame, R.id.right_drawer);
		assertTrue(app.until(() -> text(R.id.tvTournamentTime).length() > 0, 15000));
		assertEquals(context.getString(R.string.strRegisterToPlay), text(R.id.tvTournamentTime));
		assertFalse(app.activity().findViewById(R.id.tournamentLayout).isEnabled());
		ListAdapter items = quiz().rightDrawer.getAdapter();
		String[] temp = context.getResources().getStringArray(R.array.menu_array_temp);
		assertEquals(temp.length, items.getCount());
		assertEquals(temp[temp.length - 1], items.getItem(temp.length - 1));

		app.tap("openRoomLayout");
		assertTrue(app.until(() -> shown("Topics") != null && app.find("Science") != null, 10000));
		assertEquals(context.getString(R.string.topicsLabel), quiz().getSupportActionBar().getTitle());
		assertNotNull(app.find("General Knowledge"));
		assertNotNull(app.find("Sports"));
		assertNull(app.find("Space"));
		app.tap("Science");
		app.run(500);
		assertTrue(((CheckedTextView) app.find("Science")).isChecked());
		assertTrue(app.until(() -> imageLoaded((View) app.find("Space").getParent()), 5000));
		int guest = quiz().playerInfo.getPlayerId();
		app.tap("Space");
		GameSetting game = game();
		assertLayout(QuestionAnswerActivity.class, R.id.content_frame);
		assertEquals("OR", game.getRoomType());
		assertEquals(3, game.getGameId());
		ParameterSetup setup = app.activity().getIntent().getBundleExtra("bundle").getParcelable("ParameterSetup");
		assertEquals(1440 / setup.getFilesPerDay(), game.getFileDuration());
		assertTrue(app.until(() -> "1".equals(timesPlayed(guest, 3)), 5000));

		app.open(EntryActivity.class, entry);
		app.tap("btnRegister");
		assertLayout(RegistrationActivity.class, R.id.rootLayout, R.id.content_frame);
	}

	/**
	 * J15: the registered menu with its header and icons, action_settings opening and
	 * closing the drawer, items opening their screens (each fragment's onStart reaching the host), and
	 * back as each screen's handleBackPressed says: Topics pops, Profile goes Home, Home leaves the app.
	 * With no topics stored, the Topics screen says so (J21).
	 * The panel counts up the running tournament.
	 */
	@Test
	public void theDrawerOpensEachScreenAndBackFollowsTheScreens() throws Exception {
		AppDriver.Player me = new AppDriver.Player("R", "Home");
		app.home(me.device, me.id);
		assertSame(quiz().getSupportFragmentManager().findFragmentByTag("Home"), hostedFragment());
		assertEquals(context.getString(R.string.tvStarted), text(R.id.tvStatus));
		assertTrue(text(R.id.tvWaitSecs), text(R.id.tvWaitSecs).matches("00:\\d\\d:\\d\\d"));

		app.menu();
		assertTrue(quiz().drawerLayout.isDrawerOpen(Gravity.RIGHT));
		ListAdapter items = quiz().rightDrawer.getAdapter();
		String[] menu = context.getResources().getStringArray(R.array.menu_array);
		assertEquals(menu.length, items.getCount());
		assertNotNull(app.find(me.nick));
		View settings = (View) app.find("Settings").getParent();
		assertSame(context.getDrawable(R.drawable.icon_settings_draweritem).getConstantState(),
				settings.findViewById(R.id.listViewImage).getBackground().getConstantState());
		app.menu();
		assertFalse(quiz().drawerLayout.isDrawerOpen(Gravity.RIGHT));

		new com.lanvitra.main.database.TopicRepository(context).clearTable("topic");
		app.drawer("Topics");
		Fragment topics = shown("Topics");
		assertSame(topics, hostedFragment());
		assertTrue(app.until(() -> app.find("tvNoTopics") != null, 5000));
		assertEquals(context.getString(R.string.topicsLabel), quiz().getSupportActionBar().getTitle());
		app.back();
		assertTrue(app.until(() -> shown("Home") != null, 5000));
		assertSame(shown("Home"), hostedFragment());
		assertEquals(context.getString(R.string.homeLabel), quiz().getSupportActionBar().getTitle());

		app.drawer(me.nick);
		assertNotNull(shown("Profile"));
		app.back();
		assertTrue(app.until(() -> shown("Home") != null && hostedFragment() == shown("Home"), 5000));
		app.log.clear();
		app.back();
		app.run(200);
		assertTrue(app.log.toString(), app.log.toString().contains("act=android.intent.action.MAIN cat=[android.intent.category.HOME]"));
		assertFalse(app.activity().isFinishing());
	}

	/**
	 * J16, J23 and J22 for a tournament: with the next tournament not started yet, the panel shows its
	 * window and counts down; a tap opens the waiting room with topic, window, prize and countdown, and
	 * near the start the game begins by itself, checked in with the server as this device's room.
	 */
	@Test
	public void theWaitingRoomCountsDownAndStartsTheTournament() throws Exception {
		String[] running = running();
		try {
			startIn(running, 100);
			String[] next = AppDriver.value("select concat_ws('|', tournamentUTCTime, tournamentDesc, tournamentReward, tournamentID)"
					+ " from vtournamentwaittime").split("\\|");
			SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), time = new SimpleDateFormat("hh'.'mm' 'a");
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date startsAt = utc.parse(next[0]);
			int minutes = Integer.parseInt(AppDriver.value("select trFileDuration from vsetuptable"));
			String window = time.format(startsAt) + " - " + time.format(new Date(startsAt.getTime() + minutes * 60000));
			AppDriver.Player me = new AppDriver.Player("R", "Home");
			app.home(me.device, me.id);
			assertEquals(new SimpleDateFormat("MMM d").format(startsAt) + " [" + window + "]", text(R.id.tvTournamentTime));
			assertEquals(context.getString(R.string.tvStartsIn), text(R.id.tvStatus));
			String before = text(R.id.tvWaitSecs);
			assertTrue(before, before.matches("00:0[01]:\\d\\d"));
			app.run(1100);
			assertTrue(before.compareTo(text(R.id.tvWaitSecs)) > 0);
			assertEquals(50, quiz().playerInfo.getBalancedCoins());

			app.tap("tournamentLayout");
			assertTrue(app.until(() -> shown("Tournament") != null && text(R.id.tvTournamentTimeLeftText).length() > 0, 10000));
			assertEquals(next[1], text(R.id.tvTournamentTopicText));
			assertEquals(window, text(R.id.tvTournamentStartTimeText));
			assertEquals(context.getString(R.string.tvTournamentVoucherText) + " " + next[2],
					text(R.id.tvTournamentVoucherText));
			assertTrue(text(R.id.tvTournamentTimeLeftText).matches("00:0[01]:\\d\\d"));
			for (int i = 0; i < 120 && !(app.activity() instanceof QuestionAnswerActivity); i++) {
				app.skip(1000);
			}
			GameSetting game = game();
			assertEquals("T", game.getRoomType());
			assertEquals(Integer.parseInt(next[3]), game.getGameId());
			assertEquals(me.device, AppDriver.value("select deviceNumber from player_active_game where playerID = ? and roomCode = ?",
					me.id, "T" + game.getGameId()));
		} finally {
			putBack(running);
		}
	}

	/**
	 * J16 with a tournament under way: the panel counts up from its start and a tap starts the game at
	 * once, except in its last half minute, when the about-to-end dialog shows instead.
	 */
	@Test
	public void aRunningTournamentStartsAtOnceUnlessAboutToEnd() throws Exception {
		String[] running = running();
		try {
			startIn(running, -60);
			AppDriver.Player me = new AppDriver.Player("R", "Home");
			app.home(me.device, me.id);
			startIn(running, -875);
			backHome("00:14:[345]\\d");
			app.tap("tournamentLayout");
			assertTrue(app.until(() -> app.find(context.getString(R.string.tournamentAboutOverDialog)) != null, 5000));
			startIn(running, -60);
			app.tap(context.getString(R.string.dialogOK));
			backHome("00:01:\\d\\d");
			assertEquals(context.getString(R.string.tvStarted), text(R.id.tvStatus));
			app.tap("tournamentLayout");
			GameSetting game = game();
			assertEquals("T", game.getRoomType());
			assertEquals(Integer.parseInt(running[0]), game.getGameId());
		} finally {
			putBack(running);
		}
	}

	/**
	 * J16's refusals: a registered player short of coins gets the coins dialog (gone when the hub
	 * pauses, J15), a guest who has a country gets the registration dialog, and a blocked player gets
	 * nothing; no game starts.
	 */
	@Test
	public void thePanelRefusesPlayersWithoutCoinsAndGuests() throws Exception {
		AppDriver.Player poor = new AppDriver.Player("R", "Home");
		AppDriver.sql("update player set balancedCoins = 0 where playerId = ?", poor.id);
		app.home(poor.device, poor.id);
		app.tap("tournamentLayout");
		app.run(500);
		assertNotNull(quiz().getSupportFragmentManager().findFragmentByTag("CoinsDialogFragment"));
		assertNotNull(app.find(context.getString(R.string.tvInsuffCoinsHeader)));
		assertNotNull(app.find(String.format(context.getString(R.string.tvNoCoinsDesc), 10, "0")));
		app.top().pause();
		app.run(300);
		assertNull(quiz().getSupportFragmentManager().findFragmentByTag("CoinsDialogFragment"));
		app.top().resume();

		AppDriver.Player guest = new AppDriver.Player("T", "Home");
		app.home(guest.device, guest.id);
		app.tap("tournamentLayout");
		app.run(500);
		assertNotNull(quiz().getSupportFragmentManager().findFragmentByTag("TempDeniedPlayDialogFragment"));
		assertNotNull(app.find(context.getString(R.string.strNoTournamentPlayForTemps)));

		AppDriver.Player blocked = new AppDriver.Player("R", "Home");
		AppDriver.sql("update player set toBeBlocked = 'Y' where playerId = ?", blocked.id);
		app.home(blocked.device, blocked.id);
		int dialogs = app.dialogs().size();
		app.tap("tournamentLayout");
		app.run(1500);
		assertEquals(dialogs, app.dialogs().size());
		assertNotNull(shown("Home"));
		assertFalse(app.log.toString().contains("QuestionAnswerActivity"));
	}

	/**
	 * J17, J18, J19 and J22's room check: the daily promotion with its picture, closed by its X and not
	 * shown again that day; the favourites with their pictures; the claim link leading to Rewards; a
	 * favourite played on another device refused, another one started and counted again.
	 */
	@Test
	public void theHubShowsPromotionFavouritesAndRewardLink() throws Exception {
		AppDriver.Player me = new AppDriver.Player("R", "Home");
		AppDriver.sql("insert into player_favorite_topic values (?, 1, 5), (?, 3, 2)", me.id, me.id);
		AppDriver.sql("insert into tournament_winner (tournamentID, playerID, winnerRank) values (3, ?, 2)", me.id);
		AppDriver.sql("insert into player_active_game values (?, 'OR1', 'elsewhere', utc_timestamp())", me.id);
		app.returning(me.device, me.id).launch();
		app.await("the promotion", () -> app.dialogs().size() == 1 && app.find("tvdialogContent") != null
				&& ((TextView) app.find("tvdialogContent")).getText() instanceof Spanned, 30000);
		assertEquals("Play the daily tournaments", ((TextView) app.find("tvdialogHeader")).getText().toString());
		Spanned promotion = (Spanned) ((TextView) app.find("tvdialogContent")).getText();
		ImageSpan[] pictures = promotion.getSpans(0, promotion.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getDrawable() instanceof BitmapDrawable);
		app.tap("cancel_btn");
		app.run(300);
		assertTrue(app.dialogs().isEmpty());
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().getTime()),
				context.getSharedPreferences("MyPrefsFile", 0).getString("promotionDialogAppearance", null));

		assertTrue(app.until(() -> app.find("Space") != null && imageLoaded((View) app.find("Space").getParent()), 5000));
		assertTrue(imageLoaded((View) app.find("World Capitals").getParent()));
		assertTrue(app.until(() -> app.find("tvClaimReward") != null, 5000));
		app.tap("tvClaimReward");
		assertTrue(app.until(() -> shown("Rewards") != null, 5000));
		app.back();
		assertTrue(app.until(() -> shown("Home") != null, 5000));
		app.run(2000);
		assertTrue(app.dialogs().isEmpty());

		app.tap("World Capitals");
		assertTrue(app.until(() -> app.find(context.getString(R.string.topicInUseDialog)) != null, 5000));
		app.tap(context.getString(R.string.dialogOK));
		app.run(300);
		assertTrue(app.activity() instanceof QuizActivity);
		app.tap("Space");
		assertEquals(3, game().getGameId());
		assertTrue(app.until(() -> "3".equals(timesPlayed(me.id, 3)), 5000));
	}

	/** J20: with a newer version out, the Settings drawer item shows the update icon and Settings its row. */
	@Test
	public void aNewerVersionBadgesTheSettingsItem() throws Exception {
		String version = "9." + System.nanoTime() % 100000000;
		AppDriver.sql("insert into app_version values (?, 'Y', utc_timestamp() + interval 1 day)", version);
		try {
			AppDriver.Player me = new AppDriver.Player("R", "Home");
			app.home(me.device, me.id);
			app.menu();
			View settings = (View) app.find("Settings").getParent();
			assertSame(context.getDrawable(R.drawable.icon_settings_update_available_draweritem).getConstantState(),
					settings.findViewById(R.id.listViewImage).getBackground().getConstantState());
			app.tap("Settings");
			assertTrue(app.until(() -> shown("Settings") != null, 5000));
			app.run(500);
			assertNotNull(app.find("tvUpdateAvailable"));
		} finally {
			AppDriver.sql("delete from app_version where versionName = ?", version);
		}
	}
}
