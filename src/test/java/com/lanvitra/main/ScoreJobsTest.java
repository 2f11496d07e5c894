package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.lanvitra.main.adapter.WinnersAdapter;
import com.lanvitra.main.pojo.TournamentScore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Scores, winners, sharing and invites (J31-J36) from the launch, against the game server stand-in:
 * the tournament score and ranking, the player popup, my score with its ranks and charts, the
 * winners history paged as it scrolls, the share card and the invite chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	/**
	 * Set by players() before every test and used again by removePlayers() after it.
	 */
	private AppDriver.Player me, rival;
	/**
	 * Id of the newest inserted tournament, the only one with my answers.
	 */
	private int cup;

	/** What the app hands the Facebook share dialog. */
	@Implements(com.facebook.share.widget.ShareDialog.class)
	public static class FacebookShare {
		/**
		 * Static, so a test reads it without reaching the shadow instance.
		 */
		static Object content;

		/**
		 * Replaces the dialog's show, so nothing is displayed and the content is only kept.
		 */
		@Implementation
		protected void show(Object content) {
			FacebookShare.content = content;
		}
	}

	/**
	 * Two new registered players on their own devices: me (Testville, 20 points from three session
	 * answers) and a rival who won 31 ended tournaments; in the newest, cup, I came second.
	 */
	@Before
	public void players() {
		me = new AppDriver.Player("R", "Me");
		rival = new AppDriver.Player("R", "Rival");
		// My overall score is 20, and my city and state feed the location line and the local
		// ranks.
		AppDriver.sql("update player set city = 'Testville', state = 'Teststate', country = 'Testland', score = 20 where playerId = ?", me.id);
		AppDriver.sql("update player set city = 'Rivalton', state = 'Rivalstate' where playerId = ?", rival.id);
		// Three session answers: correct for 10 points in topics 1 and 3, and wrong for 0 in topic
		// 1. That makes 20 points, with 2 of 3 correct.
		AppDriver.sql("insert into session_answer (playerID, topicID, questionID, filePath, questionRef, answer, correct, elapsedSecs,"
				+ " points) values (?,1,'101','t','t','Paris','Y',2,10), (?,1,'102','t','t','Osaka','N',0,0), (?,3,'301','t','t','Mars','Y',4,10)",
				me.id, me.id, me.id);
		// The recursive CTE yields i from 0 to 30, which is 31 rows. Each becomes a topic-3
		// tournament starting 20 + i minutes ago at second 17: i = 0 starts 20 minutes ago and i =
		// 30 starts 50 minutes ago.
		AppDriver.sql("insert into tournament (tournamentDesc, startUTC, topicID, tournamentReward, coinsToPlay)"
				+ " with recursive n(i) as (select 0 union all select i + 1 from n where i < 30) select ?,"
				+ " date_format(utc_timestamp() - interval 20 + i minute, '%Y-%m-%d %H:%i:17'), 3, 'Gift voucher', 10 from n", "Cup" + me.id);
		// The rival answers one question right in every one of them, for 20 points each.
		AppDriver.sql("insert into tournament_answer (tournamentID, playerID, questionNumber, filePath, questionKey, answer, correct,"
				+ " timeTaken, points) select tournamentID, ?, '1', 't', '301', 'Mars', 'Y', 2, 20 from tournament where tournamentDesc = ?",
				rival.id, "Cup" + me.id);
		// The latest start is the i = 0 tournament.
		cup = Integer.parseInt(AppDriver.value("select tournamentID from tournament where tournamentDesc = ? order by startUTC desc limit 1",
				"Cup" + me.id));
		AppDriver.sql("insert into tournament_answer (tournamentID, playerID, questionNumber, filePath, questionKey, answer, correct,"
				+ " timeTaken, points) values (?,?,'1','t','301','Mars','Y',3,10), (?,?,'2','t','302','Earth','N',0,0)", cup, me.id, cup, me.id);
	}

	@After
	public void removePlayers() {
		// The left joins let the multi-table delete remove tournaments that have no answer or
		// winner rows as well.
		AppDriver.sql("delete t, a, w from tournament t left join tournament_answer a on a.tournamentID = t.tournamentID"
				+ " left join tournament_winner w on w.tournamentID = t.tournamentID where t.tournamentDesc = ?", "Cup" + me.id);
		// Deletes both players along with their session answers and device rows, including a
		// player who has none.
		AppDriver.sql("delete p, s, d from player p left join session_answer s on s.playerID = p.playerId left join player_device d"
				+ " on d.playerId = p.playerId where p.playerId in (?, ?)", me.id, rival.id);
	}

	/** My device opens on Home. */
	private QuizActivity home() {
		return app.home(me.device, me.id);
	}

	private String text(int id) {
		// Non-breaking spaces become plain spaces, so expected strings can be written with
		// ordinary ones.
		return ((TextView) app.activity().findViewById(id)).getText().toString().replace('\u00a0', ' ');
	}

	@Test
	public void winnersOpenThePlayerPopupAndTheTournamentScore() throws Exception {
		home();
		app.drawer("Winners");
		ListView list = (ListView) app.activity().findViewById(R.id.listviewWinner);
		app.await("winners", () -> list.getAdapter().getCount() > 0, 20000);
		int at = -1;
		// Scans only the data rows, leaving out footers, and stops at the first whose tournament
		// is cup. at stays -1 until then.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount() && at < 0; i++) {
			at = ((TournamentScore) list.getAdapter().getItem(i)).getTournamentID() == cup ? i : -1;
		}
		// Scrolling cup's row into view makes it a child of the list, found at its index minus the
		// first visible position.
		list.setSelection(at);
		app.run(300);
		View row = list.getChildAt(at - list.getFirstVisiblePosition());
		assertEquals("Cup" + me.id, ((TextView) row.findViewById(R.id.tvTournamentDesc)).getText().toString());
		assertEquals(rival.nick, ((TextView) row.findViewById(R.id.tvNick)).getText().toString());
		assertEquals("20", ((TextView) row.findViewById(R.id.tvScore)).getText().toString());

		// J32: the winner's nickname opens the popup, X closes it
		row.findViewById(R.id.tvNick).performClick();
		// Exactly one dialog, showing the winner's city and state and their local rank.
		app.await("popup", () -> app.dialogs().size() == 1 && app.shows("Rivalton, Rivalstate") && app.shows("#1 In Rivalton"), 15000);
		assertTrue(app.shows(rival.nick));
		// The photo view gets a drawable even though the rival has no picture.
		app.await("noimage", () -> ((ImageView) app.find("ivPlayerProfilePhoto")).getDrawable() != null, 5000);
		app.find("cancel_btn").performClick();
		app.run(300);
		assertTrue(app.dialogs().isEmpty());
		// a popup made before another one shows its own player
		PlayerDialogFragment first = PlayerDialogFragment.newInstance(rival.id);
		PlayerDialogFragment.newInstance(me.id);
		first.show(((QuizActivity) app.activity()).getSupportFragmentManager(), "PlayerDialogFragment");
		app.await("its player", () -> app.shows("Rivalton, Rivalstate"), 15000);
		app.find("cancel_btn").performClick();
		app.run(300);

		// J31: the tournament opens its score and ranking
		row.findViewById(R.id.tvTournamentDesc).performClick();
		// Three children: a header at index 0, then one row per player in rank order.
		app.await("ranking", () -> app.shows("rankingTableLayout") && ((ViewGroup) app.find("rankingTableLayout")).getChildCount() == 3, 15000);
		assertEquals("10", text(R.id.tvTodaysTournamentScore));
		assertEquals("Position - 2/2", text(R.id.tvTodaysTournamentPositionText));
		assertFalse(app.shows("You win!"));
		TableLayout table = (TableLayout) app.find("rankingTableLayout");
		assertEquals("[1, " + rival.nick + ", Rivalton, 20]", cells((TableRow) table.getChildAt(1)));
		assertEquals("[2, " + me.nick + ", Testville, 10]", cells((TableRow) table.getChildAt(2)));
		// The winner's row is coloured yellow and mine light green.
		assertEquals(app.activity().getResources().getColor(R.color.yellow),
				((ColorDrawable) table.getChildAt(1).getBackground()).getColor());
		assertEquals(app.activity().getResources().getColor(R.color.lightGreen),
				((ColorDrawable) table.getChildAt(2).getBackground()).getColor());
		((TableRow) table.getChildAt(1)).getChildAt(1).performClick();
		app.await("the winner's popup", () -> app.shows("Rivalton, Rivalstate"), 15000);
		app.back();
		assertTrue(app.screen().contains("<Share>"));

		// back on the winners: each tournament once
		app.run(300);
		app.back();
		app.await("winners again", () -> app.find("listviewWinner") instanceof ListView
				&& ((ListView) app.find("listviewWinner")).getCount() > 1, 20000);
		app.run(1000);
		ListView again = (ListView) app.find("listviewWinner");
		// 15 is the size of the first page, as the paging test shows. A larger count would mean
		// the same tournaments were added again on return.
		assertEquals(15, again.getCount() - again.getFooterViewsCount());
	}

	@Test
	public void winnersComePagedAsTheListScrollsUpToTheSetLimit() {
		// Marking cup as promotional gives one row bound differently, which is checked at the end.
		AppDriver.sql("update tournament set promotionalEvent = 'Y' where tournamentID = ?", cup);
		QuizActivity quiz = home();
		app.drawer("Winners");
		ListView list = (ListView) app.activity().findViewById(R.id.listviewWinner);
		app.await("first page", () -> list.getCount() > 0, 20000);
		assertEquals(15, list.getCount() - list.getFooterViewsCount());
		// A single footer stays while more pages can be loaded.
		assertEquals(1, list.getFooterViewsCount());
		list.smoothScrollToPosition(list.getCount() - 1);
		// Scrolling to the last item, the footer, loads the second page of 15.
		app.await("second page", () -> list.getCount() - list.getFooterViewsCount() == 30, 20000);
		// tNoOfWinnersToDisplay is 30: the end of the second page loads nothing more
		list.smoothScrollToPosition(list.getCount() - 1);
		app.await("the footer gone", () -> list.getFooterViewsCount() == 0, 10000);
		app.run(1000);
		// With the footer gone, the count is exactly the 30 rows.
		assertEquals(30, list.getCount());

		// a row bound again for a promotional event forwards none of the last event's taps
		WinnersAdapter adapter = ((TournamentWinnersFragment) quiz.getSupportFragmentManager().findFragmentByTag("Winners")).adapter;
		int promo = 0;
		while (((TournamentScore) adapter.getItem(promo)).getTournamentID() != cup) {
			promo++;
		}
		// A view first bound for the row after cup is reused for cup itself, and its icon must
		// then carry no click listener.
		View row = adapter.getView(promo + 1, null, list);
		assertFalse(adapter.getView(promo, row, list).findViewById(R.id.ivIcon).hasOnClickListeners());
	}

	@Test
	public void myScoreShowsRanksChartsAndPies() throws IOException {
		home();
		app.drawer("Score");
		app.await("pies", () -> app.shows("pagerLayout"), 20000);
		assertEquals("Testville, Teststate", text(R.id.tvLocationDetails));
		assertTrue(app.shows("In Testville"));
		assertTrue(app.shows("#1 In Testville"));
		// Four rank pages in the horizontal pager.
		assertEquals(4, ((ViewPager) app.find("horizontalRanksViewPager")).getAdapter().getCount());
		assertEquals("Overall score - 20", text(R.id.tvOverAllScore));
		// The coin balance is compared with whatever the database holds, which the app may have
		// changed.
		assertEquals(AppDriver.value("select balancedCoins from player where playerId = ?", me.id), text(R.id.tvBalancedCoins));
		assertTrue(app.shows("World Capitals"));
		assertTrue(app.shows("Space"));
		// picture draws the chart's first child into a bitmap, and both listed colours must occur
		// in it.
		Bitmap chart = picture(((ViewGroup) app.find("scoreChart")).getChildAt(0));
		assertTrue(has(chart, 0xff1e88e5) && has(chart, 0xfff4511e));
		chart = picture(((ViewGroup) app.find("ansChart")).getChildAt(0));
		assertTrue(has(chart, 0xff1e88e5) && has(chart, 0xfff4511e));
		ViewPager pies = (ViewPager) app.find("horizontalPieChartViewPager");
		assertEquals(3, pies.getAdapter().getCount());
		assertTrue(app.shows("Overall answers"));
		// The first of the three pies must contain both the green and the red resource colours.
		Bitmap pie = picture(pies.getChildAt(0));
		assertTrue(has(pie, app.activity().getResources().getColor(R.color.green))
				&& has(pie, app.activity().getResources().getColor(R.color.red)));
		assertTrue(app.screen().contains("<Share>"));
	}

	@Test
	public void aTournamentScoreBeforeItsResultsShowsThePieAndGoesBackHome() {
		QuizActivity home = home();
		// the bundle the interstitial screen hands on once its countdown ends without results
		Bundle bundle = new Bundle(home.getIntent().getBundleExtra("bundle"));
		bundle.putInt("score", 30);
		bundle.putInt("correctAns", 3);
		bundle.putInt("incorrectAns", 1);
		bundle.putString("tournamentDT", "Dec 15 [11.00 PM - 11.15 PM]");
		bundle.putString("positionText", "TScore");
		bundle.putString("callingActivity", "interstitial");
		home.startActivity(new Intent(home, QuizActivity.class).putExtra("bundle", bundle));
		// app.activity() != home confirms that the new QuizActivity is on top before its layout is
		// checked.
		app.await("tournament score", () -> app.activity() != home && app.shows("WinnersNotProcessedLayout"), 15000);
		assertEquals("Dec 15 [11.00 PM - 11.15 PM]", text(R.id.tvTodaysTournamentTime));
		assertEquals("30", text(R.id.tvTodaysTournamentScore));
		// 3 correct and 1 incorrect make 4 attempted.
		assertEquals("Questions attempted [4]", text(R.id.tvTournamentScoreQsAttempted));
		assertFalse(app.shows("bottomLayout"));
		Bitmap pie = picture(((ViewGroup) app.find("pieChart")).getChildAt(0));
		assertTrue(has(pie, app.activity().getResources().getColor(R.color.green))
				&& has(pie, app.activity().getResources().getColor(R.color.red)));
		assertFalse(app.screen().contains("<Share>"));
		app.back();
		// Back from this score returns to Home.
		app.await("Home", app::onHome, 10000);
	}

	@Test
	public void theFileProviderServesCacheFilesByBareNameOnly() throws Exception {
		android.app.Application context = RuntimeEnvironment.getApplication();
		File card = new File(context.getCacheDir(), "lanvitra.jpeg");
		java.nio.file.Files.write(card.toPath(), new byte[] { 1, 2, 3 });
		// A card in the cache directory and a file in the files directory. Only the first may be
		// served.
		java.nio.file.Files.write(new File(context.getFilesDir(), "secret").toPath(), new byte[] { 4 });
		// The first byte read is the 1 just written.
		assertEquals(1, context.getContentResolver().openInputStream(Uri.parse("content://com.lanvitra.main.fileProvider/lanvitra.jpeg")).read());
		// A missing name, an encoded path that climbs to files, and a name with a cache prefix
		// must each end in FileNotFoundException.
		for (String refused : new String[] { "missing.jpeg", "..%2Ffiles%2Fsecret", "cache/lanvitra.jpeg" }) {
			try {
				context.getContentResolver().openInputStream(Uri.parse("content://com.lanvitra.main.fileProvider/" + refused));
				// Reached only if the provider opened the file.
				throw new AssertionError(refused + " was served");
			} catch (FileNotFoundException expected) {
			}
		}
	}

	/** Picks the app in the chooser; the intent it is sent, if any. */
	private Intent choose(String name) {
		app.await("chooser", () -> app.shows(name), 10000);
		// Clears any earlier started activity, so the next read returns only what this tap starts.
		shadowOf(app.activity()).getNextStartedActivityForResult();
		app.tap(name);
		org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(app.activity()).getNextStartedActivityForResult();
		app.run(300);
		// The chooser closes once an app is picked.
		assertTrue(app.dialogs().isEmpty());
		// null when the tap started no activity, as with Facebook, whose content goes to the
		// shadowed dialog.
		return sent == null ? null : sent.intent;
	}

	@Test
	@Config(shadows = FacebookShare.class, instrumentedPackages = "com.facebook.share.widget")
	public void myScoreIsSharedAsACardThroughTheChooser() throws Exception {
		home();
		app.installApps();
		app.drawer("Score");
		app.await("ranks", () -> app.screen().contains("<Share>") && app.shows("#1 In Testville"), 20000);
		shadowOf(app.activity()).clickMenuItem(R.id.action_share);
		app.await("chooser", () -> app.shows("Share your score"), 10000);
		// Five apps are allowed among those installed, and the notes app is left out.
		app.await("the allowed apps", () -> ((ListView) app.find("inviteList")).getCount() == 5, 5000);
		assertFalse(app.shows("org.example.notes"));
		Intent sent = choose("com.whatsapp");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		Uri card = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// WhatsApp receives the card as a JPEG through the app's file provider, under its bare
		// name.
		assertEquals("content://com.lanvitra.main.fileProvider/lanvitra.jpeg", card.toString());
		Bitmap bitmap = BitmapFactory.decodeStream(app.activity().getContentResolver().openInputStream(card));
		// The card decodes to at least 300 pixels wide and more than 150 high.
		assertTrue(bitmap.getWidth() >= 300 && bitmap.getHeight() > 150);
		shadowOf(app.activity()).clickMenuItem(R.id.action_share);
		// Messaging gets a file URI instead of a content URI.
		assertEquals("file", choose("com.android.mms").<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
		shadowOf(app.activity()).clickMenuItem(R.id.action_share);
		// Picking Facebook starts no activity and passes a photo to the share dialog.
		assertNull(choose("com.facebook.katana"));
		assertTrue(FacebookShare.content instanceof SharePhotoContent);
	}

	@Test
	@Config(shadows = FacebookShare.class, instrumentedPackages = "com.facebook.share.widget")
	public void friendsAreInvitedFromTheDrawer() throws Exception {
		home();
		app.installApps();
		app.drawer("Invite");
		app.await("chooser", () -> app.shows("Invite friends"), 10000);
		Intent sent = choose("com.google.android.gm");
		assertEquals("text/plain", sent.getType());
		// Gmail gets plain text with the app's email text and subject strings.
		assertEquals(app.activity().getString(R.string.emailText), sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(app.activity().getString(R.string.emailSubject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		app.drawer("Invite");
		assertNull(choose("com.facebook.katana"));
		// From the invite chooser, Facebook gets a link instead of a photo.
		assertTrue(FacebookShare.content instanceof ShareLinkContent);
	}

	private static Bitmap picture(View view) {
		// Draws the view at its laid-out size, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean has(Bitmap bitmap, int color) {
		// Checks every second pixel on every second row, a quarter of them, for an exact ARGB
		// match. A colour area narrower than two pixels may be missed.
		for (int y = 0; y < bitmap.getHeight(); y += 2) {
			for (int x = 0; x < bitmap.getWidth(); x += 2) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	private static String cells(TableRow row) {
		List<String> texts = new ArrayList<>();
		// Collects each cell's text in order, and List.toString joins them, as in "[2, nick,
		// Testville, 10]".
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return texts.toString();
	}
}
