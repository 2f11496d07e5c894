package com.lanvitra.main.gameflow;

import static org.junit.Assert.assertEquals;

import com.lanvitra.main.GlobalState;
import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.pojo.DateAndTime;
import com.lanvitra.main.pojo.GameSetting;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The question file and the first question slot that a game start works out from the server's time,
 * with the settings GameStarter makes of the setup (15-minute files, a question every 15 s) and a
 * lead of 5 s (R.integer.notAcceptedTimeDiffFor*). The scheduler's cache is primed with the file the
 * case expects, so it asks the server for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSchedulerTest {
	private final QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class).get();

	/** Runs the scheduler at the given time; returns "file @ mm:ss after wait ms". */
	private String schedule(String roomType, int... time) {
		GameSetting setting = new GameSetting();
		setting.setRoomType(roomType);
		setting.setGameId(5);
		setting.setFileDuration(15);
		setting.setOneQsAnsDuration(15);
		setting.setQuestionSpacedAt(new int[] { 15, 30, 45, 60 });
		setting.setLastQsTimeInAMinute(45);
		DateAndTime now = new DateAndTime();
		String[] names = { "currentYear", "currentMonth", "currentDay", "currentHours", "currentMinute", "currentSecond" };
		for (int i = 0; i < names.length; i++) {
			now.setPropertyValues(names[i], String.valueOf(time[i]));
		}
		GlobalState state = (GlobalState) activity.getApplicationContext();
		state.setCachedGameId(5);
		state.setLastFilePath("5\\20240115093000.TXT");
		QuestionAnswerActivity.sessionNames = new ArrayList<>(Arrays.asList("cached"));
		new GameScheduler(activity, now, setting).run();
		return String.format("%s @ %02d:%02d after %d", setting.getGameFilePath(), setting.getQuestionReadFromMinutes(),
				setting.getQuestionReadFromSeconds(), setting.getGameWaitInMilliSec());
	}

	@Test
	public void theFileIsTheSlotsQuarterAndTheFirstQuestionTheNextSlotFarEnoughAhead() {
		// 09:37:12: the slot at :30 is 18 s ahead
		assertEquals("tournament\\20240115093000.TXT @ 37:30 after 18000", schedule("T", 2024, 1, 15, 9, 37, 12));
		// :30 is only 3 s ahead, so the one after
		assertEquals("tournament\\20240115093000.TXT @ 37:45 after 18000", schedule("T", 2024, 1, 15, 9, 37, 27));
		// past the minute's last slot but one: :00 of the next minute
		assertEquals("5\\20240115093000.TXT @ 38:00 after 18000", schedule("OR", 2024, 1, 15, 9, 37, 42));
		// the next minute starts the next file
		assertEquals("tournament\\20240115094500.TXT @ 45:00 after 10000", schedule("T", 2024, 1, 15, 9, 44, 50));
		// the last minute of a year
		assertEquals("tournament\\20250101000000.TXT @ 00:15 after 18000", schedule("T", 2024, 12, 31, 23, 59, 57));
	}
}
