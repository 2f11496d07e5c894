package com.lanvitra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvitra.main.gameflow.GameRunner;
import com.lanvitra.main.pojo.GameSetting;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * How the game reads a question line: the answers shuffled by the line's category, and a tournament
 * question that comes 3 s or more after its time skipped. The host is a game screen opened without a
 * player, whose own start (no game id, so no question file) ends at once in a technical problem.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunnerTest {
	@Rule
	public final AppDriver app = new AppDriver();
	private QuestionAnswerActivity activity;
	private GameFragment fragment;
	private GameRunner runner;
	private Method parse;

	@Before
	public void open() throws Exception {
		GameSetting setting = new GameSetting();
		setting.setRoomType("OR");
		Bundle bundle = new Bundle();
		bundle.putParcelable("GameSettings", setting);
		activity = app.open(QuestionAnswerActivity.class, new Intent().putExtra("bundle", bundle));
		fragment = new GameFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "game").commitNow();
		runner = new GameRunner(fragment, new ArrayList<String>());
		parse = GameRunner.class.getDeclaredMethod("parseQuestion", String.class);
		parse.setAccessible(true);
		assertEquals(R.string.technicalProblem, toastAfter(10000, R.string.technicalProblem));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		activity.finishRequested = false;
		ShadowToast.reset();
	}

	/** Runs the main looper until the latest toast is the given one, at most ms; the latest toast's string id. */
	private int toastAfter(long ms, int expected) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		String text = activity.getString(expected);
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return text.equals(ShadowToast.getTextOfLatestToast()) ? expected : 0;
	}

	private boolean parse(String line) throws Exception {
		return (Boolean) parse.invoke(runner, line);
	}

	/** The option orders seen over 40 reads of the line, each order as "o1,o2,o3,o4". */
	private Set<String> orders(String category) throws Exception {
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			parse("7|20240115093015|301|Red <b>planet</b>?| a | b | c | d |b|" + category);
			seen.add(String.join(",", runner.getOptions()));
		}
		return seen;
	}

	@Test
	public void answersAreShuffledAsTheCategorySays() throws Exception {
		// A keeps the first and last answers in place, T the first two, Y shuffles all four
		assertEquals(new HashSet<>(Arrays.asList("a,b,c,d", "a,c,b,d")), orders("A"));
		assertEquals(new HashSet<>(Arrays.asList("a,b,c,d", "a,b,d,c")), orders("T"));
		Set<String> all = orders("Y");
		assertTrue(all.size() > 6);
		for (String order : all) {
			List<String> sorted = new ArrayList<>(Arrays.asList(order.split(",")));
			sorted.sort(null);
			assertEquals(Arrays.asList("a", "b", "c", "d"), sorted);
		}
		assertEquals(301, runner.getQuestionId());
		assertEquals("b", runner.getCorrectAnswer());
		assertEquals("20240115093015", runner.getQuestionTimestamp());
		// a blank category is Y's
		assertTrue(orders("  ").size() > 6);

		// a line without its ten fields ends the game, and is not played
		assertFalse(parse("7|20240115093015|301|Red planet?|a|b|c|d|b"));
		assertEquals(R.string.technicalProblem, toastAfter(1000, R.string.technicalProblem));
	}

	@Test
	public void aTournamentQuestionThreeSecondsLateIsSkippedAndTheNextKeepsTime() throws Exception {
		activity.gameSettings.setRoomType("T");
		// the first question was due 14 s ago: wait out the rest of its 15 s, then skip it
		activity.countdownEndMillis = System.currentTimeMillis() - 14000;
		long start = System.currentTimeMillis();
		assertFalse(parse("7|20240115093015|301|Red planet?|a|b|c|d|b|Y"));
		assertTrue(System.currentTimeMillis() - start >= 900);
		assertEquals(8, runner.getQuestionNumber());
		assertEquals(R.string.notSyncWithDB, toastAfter(1000, R.string.notSyncWithDB));
		// the next one comes on time
		assertTrue(parse("8|20240115093030|302|Largest planet?|a|b|c|d|b|Y"));
		assertEquals(8, runner.getQuestionNumber());
		assertEquals(302, runner.getQuestionId());

		// one due 20 s ago, past its slot: skipped at once
		runner = new GameRunner(fragment, new ArrayList<String>());
		activity.countdownEndMillis = System.currentTimeMillis() - 20000;
		start = System.currentTimeMillis();
		assertFalse(parse("7|20240115093015|301|Red planet?|a|b|c|d|b|Y"));
		assertTrue(System.currentTimeMillis() - start < 900);
		assertEquals(8, runner.getQuestionNumber());
	}
}
