package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lanvitra.main.gameflow.GameStarter;
import com.lanvitra.main.pojo.GameSetting;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game jobs (J24-J30) from the launch, against the game server stand-in. The game's timers run on
 * threads in real time, so the server's setup is made quick for these tests (and restored after):
 * one-minute question files of four questions, 1 s for the question, 3 s to answer, 1 s for the right
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	@Rule
	public final AppDriver app = new AppDriver();
	private String savedSetup;

	@Before
	public void quickGames() {
		savedSetup = AppDriver.value("select concat_ws(',', questionTime, answerTime, correctAnswerTime, questionsPerFile, filesPerDay,"
				+ " showAdViewInInter) from setup");
		setup("1,3,1,4,1440,N");
	}

	@After
	public void restoreSetup() {
		setup(savedSetup);
	}

	private void setup(String values) {
		AppDriver.sql("update setup set questionTime = ?, answerTime = ?, correctAnswerTime = ?, questionsPerFile = ?, filesPerDay = ?,"
				+ " showAdViewInInter = ? where id = 1", (Object[]) values.split(","));
	}

	/** A new player of this type ("T" guest, "R" registered) on Home. */
	private int player(String type) {
		AppDriver.Player me = new AppDriver.Player(type, "Ace");
		app.home(me.device, me.id);
		return me.id;
	}

	/** Home, Play a topic, Science, Space: the game screen opens with its wait dialog. */
	private void playSpace() {
		app.tap("Play a topic");
		app.await("topics", () -> app.shows("Science"), 10000);
		app.tap("Science");
		app.await("Space", () -> app.shows("Space"), 5000);
		app.tap("Space");
		app.await("wait dialog", () -> app.activity() instanceof QuestionAnswerActivity && app.shows("tvQsWaitInfo1"), 10000);
	}

	private boolean answersShown() {
		View button = app.find("btQAAnswer1");
		return button != null && button.isClickable() && ((TextView) button).getText().length() > 0;
	}

	@SuppressWarnings("unchecked")
	private <T> T fragment(String tag) {
		return (T) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The answer button that shows this answer. */
	private View button(String answer) {
		for (int i = 1; i <= 4; i++) {
			View b = app.activity().findViewById(app.activity().getResources().getIdentifier("btQAAnswer" + i, "id", "com.lanvitra.main"));
			if (((TextView) b).getText().toString().equals(answer)) {
				return b;
			}
		}
		throw new AssertionError("no answer " + answer + " in\n" + app.screen());
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString().replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
	}

	private boolean playing(int id, String room) {
		return AppDriver.value("select roomCode from player_active_game where playerID = ? and roomCode = ?", id, room) != null;
	}

	private List<String> answers(int id) {
		return AppDriver.sql("select concat_ws('|', answer, correct, points, elapsedSecs > 0) from session_answer where playerID = ?"
				+ " order by id", id);
	}

	@Test
	public void anOpenRoomRoundPlaysTheSlotsLinesScoresEachFirstTapAndEndsInTheSessionScore() throws Exception {
		AppDriver.Player me = new AppDriver.Player("T", "Ace");
		int id = me.id;
		AppDriver.sql("update player set score = 40 where playerId = ?", id);
		app.home(me.device, id);
		playSpace();

		// J24: the wait, then the current slot's line of the question file and those after it
		app.await("first question", this::answersShown, 30000);
		GameSetting setting = ((QuestionAnswerActivity) app.activity()).gameSettings;
		assertTrue(setting.getGameFilePath(), setting.getGameFilePath().matches("3\\\\\\d{12}00\\.TXT"));
		List<String> file = Arrays.asList(new String(Base64.decode(AppDriver.soap("GetQADocument", "DocumentName",
				setting.getGameFilePath()), Base64.DEFAULT), "UTF-8").split("\n"));
		String slot = String.format("%02d%02d", setting.getQuestionReadFromMinutes(), setting.getQuestionReadFromSeconds());
		int from = 0;
		while (!file.get(from).split("\\|")[1].substring(10).equals(slot)) {
			from++;
		}
		assertEquals(file.subList(from, file.size()), QuestionAnswerActivity.sessionNames);
		assertEquals(Html.fromHtml(file.get(from).split("\\|")[3]).toString(), text("tvQAQuestion"));
		assertEquals("1 | " + (file.size() - from), text("tvQuestionCount"));

		// J25: the answers and the timer; a wrong pick, then the right one, which no longer counts
		OpenRoomGameFragment game = fragment("OpenRoom");
		String right = game.questionSet.getCorrectAnswer().trim(), wrong = null;
		for (String option : game.questionSet.getOptions()) {
			if (wrong == null && !option.isEmpty() && !option.equals(right)) {
				wrong = option;
			}
		}
		assertTrue(app.shows("ivQATimer"));
		View wrongButton = button(wrong), rightButton = button(right);
		wrongButton.performClick();
		rightButton.performClick();
		app.await("the right answer", () -> background(rightButton) == R.drawable.qsbuttonrightanswer, 6000);
		assertEquals(R.drawable.red_allbordered_box, background(wrongButton));
		assertEquals(Arrays.asList(wrong + "|N|0|0"), answers(id));
		assertEquals(setting.getGameFilePath(), AppDriver.value("select filePath from session_answer where playerID = ?", id));

		// J27: the round's end (the file's end) shows the session's score and counts down to the next
		app.await("session score", () -> app.shows("btnPlayAgain"), 30000);
		assertEquals(Arrays.asList("0", "40", "40"), Arrays.asList(text("tvSessionScore"), text("tvPreviousScore"),
				text("tvSessionScoreTotalScore")));
		assertEquals(Arrays.asList("Attempted 1", "Correct 0", "Wrong 1"), Arrays.asList(text("tvSessionScoreAttempted"),
				text("tvSessionScoreACorrect"), text("tvSessionScoreAInCorrect")));
		app.await("countdown", () -> !text("tvTimerDisplay").isEmpty(), 3000);
		int count = Integer.parseInt(text("tvTimerDisplay"));
		app.await("countdown", () -> Integer.parseInt(text("tvTimerDisplay")) < count, 3000);
		app.tap("Play again");
		assertFalse(app.find("btnPlayAgain").isEnabled());

		// the next round in the same topic; the right answer earns the server's points
		app.await("next round", () -> answersShown() && fragment("OpenRoom") != game, 30000);
		String right2 = ((OpenRoomGameFragment) fragment("OpenRoom")).questionSet.getCorrectAnswer().trim();
		button(right2).performClick();
		app.await("points", () -> text("tvQAPlayerScore").equals("10"), 6000);
		assertEquals(Arrays.asList(wrong + "|N|0|0", right2 + "|Y|10|1"), answers(id));
		assertEquals("50 60", AppDriver.value("select concat_ws(' ', score, balancedCoins) from player where playerId = ?", id));

		// its end: this round's score on top of the previous one; Home leaves the game
		app.await("session score", () -> app.shows("btnPlayAgain"), 30000);
		assertEquals(Arrays.asList("10", "40", "50"), Arrays.asList(text("tvSessionScore"), text("tvPreviousScore"),
				text("tvSessionScoreTotalScore")));
		app.tap("btnHome");
		app.await("home", app::onHome, 10000);
		app.await("the game entry removed", () -> !playing(id, "OR3"), 5000);
	}

	/**
	 * Home's tournament panel (out of the last 45 s of the quarter hour's tournament, when the game no
	 * longer starts): the game's first question, made the file's last, as at the tournament's last slot.
	 */
	private TournamentGameFragment playTournamentsLastQuestion() {
		app.tap("Tournament");
		app.await("first question", this::answersShown, 30000);
		QuestionAnswerActivity.sessionNames.subList(1, QuestionAnswerActivity.sessionNames.size()).clear();
		return fragment("TournamentG");
	}

	@Test
	public void aTournamentAnswerShowsTheFastestPlayerAndTheGamesEndCountsDownToTheTournamentScore() throws Exception {
		AppDriver.clearOfQuarterHour(45);
		int id = player("R");
		try {
			TournamentGameFragment game = playTournamentsLastQuestion();
			GameSetting setting = ((QuestionAnswerActivity) app.activity()).gameSettings;
			String right = game.questionSet.getCorrectAnswer().trim();
			button(right).performClick();

			// J26: the answer scored by the server, the fastest right answer's player shown
			app.await("fastest player", () -> text("tvQAFastReplyPlayer").equals("Ace" + id), 6000);
			app.await("points", () -> text("tvQAPlayerScore").equals("10"), 6000);
			assertEquals(Arrays.asList(setting.getGameId() + "|" + setting.getGameFilePath() + "|" + game.questionSet.getQuestionId()
					+ "|" + right + "|Y|10"), AppDriver.sql("select concat_ws('|', tournamentID, filePath, questionKey, answer, correct,"
							+ " points) from tournament_answer where playerID = ?", id));

			// the game's end: its entry gone, then J28: the results screen polls for the winners and
			// opens the tournament score
			app.await("results screen", () -> app.shows("txtTMessage"), 10000);
			app.await("the game entry removed", () -> !playing(id, "T" + setting.getGameId()), 5000);
			app.await("tournament score", () -> app.activity() instanceof QuizActivity && fragment("TScore") != null, 40000);
			app.await("the player's rank", () -> app.shows("Ace" + id), 5000);
		} finally {
			AppDriver.sql("delete from tournament_answer where playerID = ?", id);
		}
	}

	@Test
	public void aGameWhoseQuestionFileCannotBeHadShowsATechnicalProblemAndGoesHome() throws Exception {
		int id = player("T");
		// a topic the server holds no questions for
		QuizActivity quiz = (QuizActivity) app.activity();
		new GameStarter(quiz).initialize(quiz.bundleArgs, "OR", 99);
		app.await("technical problem", () -> quiz.getString(R.string.technicalProblem).equals(ShadowToast.getTextOfLatestToast()), 10000);
		app.await("home", () -> app.activity() instanceof QuizActivity && app.activity() != quiz, 5000);
		assertTrue(app.log.toString(), app.log.contains("opens QuestionAnswerActivity"));
		app.await("the game entry removed", () -> !playing(id, "OR99"), 5000);
	}

	@Test
	public void aSetupWithFewerQuestionsThanMinutesInAFileCannotLoadTheGame() throws Exception {
		setup("1,3,1,4,24,N");
		player("T");
		QuizActivity quiz = (QuizActivity) app.activity();
		new GameStarter(quiz).initialize(quiz.bundleArgs, "OR", 3);
		app.await("the message", () -> quiz.getString(R.string.toastErrorLoading).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(app.log.contains("opens QuestionAnswerActivity"));
	}

	@Test
	public void backWhileTheAnswerIsSentOrTheScreenTurningOffLeavesTheGame() throws Exception {
		int id = player("T");
		playSpace();
		app.await("first question", this::answersShown, 30000);
		String answer = ((OpenRoomGameFragment) fragment("OpenRoom")).questionSet.getOptions().get(0);
		button(answer).performClick();
		app.activity().onBackPressed();
		assertTrue(app.dialogs().get(0) instanceof ProgressDialog); // until the answer is sent
		app.await("home", app::onHome, 10000);
		assertEquals(1, answers(id).size());
		app.await("the game entry removed", () -> !playing(id, "OR3"), 5000);

		playSpace();
		assertTrue(playing(id, "OR3"));
		shadowOf((PowerManager) app.activity().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		app.top().pause();
		app.await("home", app::onHome, 10000);
		app.await("the game entry removed", () -> !playing(id, "OR3"), 5000);
	}

	@Test
	public void bannersShowOnTheHomeAndGameScreensAndBackOnTheWaitDialogLeaves() throws Exception {
		// as on a device: the code shows no banners under Robolectric
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "lanvitra/phone/phone:15/user");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getTypeName() == null ? "WIFI" : network.getTypeName());
		}
		int id = player("T");
		GlobalState state = (GlobalState) app.activity().getApplication();
		assertSame(app.activity().findViewById(R.id.adView), state.getAdView());
		playSpace();
		assertSame(app.activity().findViewById(R.id.adView), state.getAdView());

		// J29: back on the wait dialog
		app.log.clear();
		app.back();
		app.await("home", app::onHome, 10000);
		app.run(500);
		assertEquals(1, Collections.frequency(app.log, "opens QuizActivity"));
		app.await("the game entry removed", () -> !playing(id, "OR3"), 5000);
	}

	@Test
	public void anInterstitialClosedOnceTheResultsAreInShowsThemBeingComputedAndGoHomeLeaves() throws Exception {
		AppDriver.sql("update setup set showAdViewInInter = 'Y' where id = 1");
		AppDriver.clearOfQuarterHour(45);
		int id = player("R");
		try {
			TournamentGameFragment game = playTournamentsLastQuestion();
			button(game.questionSet.getOptions().get(0)).performClick();
			app.await("results screen", () -> app.shows("txtTMessage"), 10000);
			InterstitialAdFragment results = fragment("InterAd");
			// J30: the interstitial 6 s into the countdown, over the screen until closed
			app.await("interstitial", () -> !app.dialogs().isEmpty(), 10000);
			app.await("winners", () -> results.resultsReady, 15000);
			app.back();
			String computing = app.activity().getString(R.string.tvComputingResults);
			app.await("results being computed", () -> computing.equals(text("txtTMessage")), 2000);
			app.tap("btnTGoHome");
			app.await("home", app::onHome, 10000);
		} finally {
			AppDriver.sql("delete from tournament_answer where playerID = ?", id);
		}
	}
}
