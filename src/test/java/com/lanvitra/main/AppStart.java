/*
 * Runs the app interactively under Robolectric. Environment variables first set up a returning
 * device and player, a SIM owning its number and a place, and then the app launches. Each line of
 * standard input is then dispatched as one command to the driver. After each command, even one
 * that threw, show settles the app and prints the new state.
 */
package com.lanvitra.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (run by ./start, not part of the tests): launches BlankActivity
 * through the real GlobalState, follows the screens the app opens, prints each one and saves its
 * picture under target/screens, then takes commands from standard input (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppDriver.Place.class)
public class AppStart {
	private final AppDriver app = new AppDriver();
	private int shots;

	@Test
	public void start() throws Exception {
		app.installApps();
		if (System.getenv("DEVICE") != null) {
			// PLAYER must be set with DEVICE, since a missing or non-numeric value makes parseInt
			// throw.
			app.returning(System.getenv("DEVICE"), Integer.parseInt(System.getenv("PLAYER")));
		}
		String sim = System.getenv("SIM");
		if (sim != null) {
			app.mobileService(sim).ownNumber = true;
		}
		if (System.getenv("PLACE") != null) {
			// PLACE needs three comma-separated parts, each trimmed; with fewer, the indexing
			// throws.
			String[] place = System.getenv("PLACE").split(",");
			app.at(place[0].trim(), place[1].trim(), place[2].trim());
		}
		app.launch();
		print();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			// Splits once so the argument keeps its spaces: "type etName Ace Smith" gives type,
			// then field etName and text "Ace Smith".
			String[] cmd = line.trim().split(" ", 2);
			String arg = cmd.length > 1 ? cmd[1] : "";
			try {
				switch (cmd[0]) {
				case "tap":
					app.tap(arg);
					break;
				case "type":
					String[] field = arg.split(" ", 2);
					app.type(field[0], field.length > 1 ? field[1] : "");
					break;
				case "touch":
					app.touch(arg);
					break;
				case "done":
					app.done(arg);
					break;
				case "pick":
					String[] item = arg.split(" ", 2);
					app.pick(item[0], item.length > 1 ? item[1] : "");
					break;
				case "back":
					app.back();
					break;
				case "menu":
					org.robolectric.Shadows.shadowOf(app.activity()).clickMenuItem(
							app.activity().getResources().getIdentifier(arg, "id", app.activity().getPackageName()));
					break;
				case "wait":
					// Seconds to milliseconds: "wait 2" runs 2000 ms.
					app.run(Long.parseLong(arg) * 1000);
					break;
				case "skip":
					app.skip(Long.parseLong(arg) * 1000);
					break;
				case "":
				case "show":
					break;
				default:
					System.out.println("commands: tap <text or id>, touch <text or id>, type <id> <text>, done <id>, pick <id> <item>, back, menu <item id>,"
							+ " wait <s>, skip <s>, show, quit");
					// Skips show, so a mistyped command prints only the help.
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e.getMessage());
			}
			show();
		}
	}

	private void show() throws Exception {
		app.settle();
		print();
	}

	private void print() throws Exception {
		for (String line : app.log) {
			System.out.println("* " + line);
		}
		// Clearing keeps each log line from printing again after the next command.
		app.log.clear();
		System.out.print(app.screen());
		// The third picture taken on QuizActivity is named "03-QuizActivity".
		String name = String.format("%02d-%s", ++shots, app.activity().getClass().getSimpleName());
		for (File f : app.picture(name)) {
			System.out.println("(picture: " + f + ")");
		}
		System.out.println("> ");
	}
}
