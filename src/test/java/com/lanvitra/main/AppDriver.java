package com.lanvitra.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitra.main.services.MusicService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as its host would: launches the manifest's launcher, follows the
 * activities and services the app itself starts, runs the main looper in step with real time (so the
 * app's tasks reach the game server stand-in and come back), and lets a user or a test read the screen
 * and act on it. Used by AppStart and by the tests.
 */
public class AppDriver implements TestRule {
	/** The game server stand-in's MariaDB, as stubs/server/start makes it. */
	private static final String DATABASE = "jdbc:mariadb://127.0.0.1:3307/lanvitra?user=quiz&password=quiz";
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<String> log = new ArrayList<>();
	private int toasts;
	private ShadowSmsManager.DataMessageParams lastSms;
	/** Where the phone is (see at); the listeners that have had the fix. */
	private Location fix;
	private List<LocationListener> located = new ArrayList<>();
	/** Whether the numbers the app sends SMS to are this phone's own (the start's user registers it). */
	public boolean ownNumber;

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Set<String> running = new HashSet<>();

	/** The app's service of this class; binding reaches it before it is created, as on a device. */
	private ServiceController<? extends Service> service(String name) {
		ServiceController<? extends Service> c = services.get(name);
		if (c == null) {
			try {
				c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, c);
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, name), c.get().onBind(null));
		}
		return c;
	}

	/**
	 * A device of its own: an ANDROID_ID, from which the app derives the same device id on every call,
	 * and spinners that report a selection once, after layout, as a device's do.
	 */
	public AppDriver() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		lastSms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
	}

	/** Calls the game server stand-in straight, with these parameter names and values; the result's text. */
	public static String soap(String method, String... parameters) {
		try {
			return post(method, parameters);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static String post(String method, String... parameters) throws IOException {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.webServiceDevUrl));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "http://tempuri.org/" + method);
		StringBuilder call = new StringBuilder("<" + method + " xmlns=\"http://tempuri.org/\">");
		for (int i = 0; i < parameters.length; i += 2) {
			call.append("<" + parameters[i] + ">" + parameters[i + 1].replace("&", "&amp;").replace("<", "&lt;") + "</"
					+ parameters[i] + ">");
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + call + "</"
					+ method + "></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			Matcher result = Pattern.compile("<" + method + "Result>([^<]*)<").matcher(in.useDelimiter("\\A").next());
			return result.find() ? result.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
		}
	}

	/**
	 * Runs SQL on the game server stand-in's database, with these values as its parameters; each row's
	 * first column (none for a change).
	 */
	public static List<String> sql(String query, Object... values) {
		try (Connection c = new org.mariadb.jdbc.Driver().connect(DATABASE, new Properties());
				PreparedStatement statement = c.prepareStatement(query)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			List<String> column = new ArrayList<>();
			if (statement.execute()) {
				for (ResultSet rows = statement.getResultSet(); rows.next(); ) {
					column.add(rows.getString(1));
				}
			}
			return column;
		} catch (SQLException e) {
			throw new IllegalStateException(query, e);
		}
	}

	/** The first column of the first row the SQL gives; null if none. */
	public static String value(String query, Object... values) {
		List<String> column = sql(query, values);
		return column.isEmpty() ? null : column.get(0);
	}

	/** Waits, if need be, until the quarter hour's tournament has at least this many seconds to run (the server's clock). */
	public static void clearOfQuarterHour(int seconds) throws InterruptedException {
		int second = Integer.parseInt(value("select minute(utc_timestamp()) mod 15 * 60 + second(utc_timestamp())"));
		Thread.sleep(second > 900 - seconds ? (901 - second) * 1000L : 0);
	}

	/** A new player in the United States on a device of its own, as the game server stand-in holds one. */
	public static class Player {
		public final String device = "P" + Long.toHexString(System.nanoTime()) + Long.toHexString(new Random().nextLong());
		public final String mobile = "+1" + (5550000000L + new Random().nextInt(9999999));
		public final int id;
		public final String nick;

		/** Of this type ("R" registered, "T" guest), nicknamed this and its id. */
		public Player(String type, String nick) {
			id = Integer.parseInt(value("call CreatePlayerAndOrDevice_V_1_0_22(0, ?, 'United States', 'Austin', 'Texas', ?, 'null',"
					+ " 'LanviTra', ?)", mobile, device, type));
			this.nick = nick + id;
			sql("update player set nickName = ? where playerId = ?", this.nick, id);
		}
	}

	/** The device's geocoder: it finds the place a test sets (none: no address). */
	@Implements(Geocoder.class)
	public static class Place {
		public static Address found;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return found == null ? Collections.<Address>emptyList() : Collections.singletonList(found);
		}
	}

	/** As a rule of a test: after it, the run ends (see close). */
	@Override
	public Statement apply(Statement test, Description description) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				try {
					test.evaluate();
				} finally {
					close();
				}
			}
		};
	}

	/**
	 * The run ends: the tasks still at work end and report to the screens they were started for, so
	 * that nothing of this run reaches the next one (what they report is not looked at).
	 */
	public void close() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		boolean working;
		do {
			working = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
			try {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (RuntimeException e) {
				// a screen the test has left failing to take a late result
			}
		} while (working && System.currentTimeMillis() < end);
	}

	/** Makes this a device that has already played: its id and player as the app stores them. */
	public AppDriver returning(String deviceId, int playerId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
				.putString("uniqueid", deviceId).putInt("playerid", playerId).commit();
		return this;
	}

	/** Starts the launcher activity, as the home screen does. */
	public AppDriver launch() {
		service(MusicService.class.getName());
		// the device can play the app's sounds; given as an hour long, because Robolectric's looping
		// player doubles its pending events at each turn of a short track
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		open(BlankActivity.class, intent);
		return this;
	}

	/** A returning device opens on Home, its player having seen the day's promotion; the screen settled. */
	public QuizActivity home(String deviceId, int playerId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putString("promotionDialogAppearance",
				new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date())).commit();
		returning(deviceId, playerId).launch();
		await("Home", this::onHome, 30000);
		settle();
		return (QuizActivity) activity();
	}

	/** Whether the screen is Home. */
	public boolean onHome() {
		return activity() instanceof QuizActivity && shows("Play a topic");
	}

	/** The action bar's action_settings: opens the drawer, or closes it. */
	public void menu() {
		shadowOf(activity()).clickMenuItem(R.id.action_settings);
		run(600);
	}

	/** Picks the drawer's item; its screen settled. */
	public void drawer(String item) {
		menu();
		tap(item);
		settle();
	}

	public <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (!stack.isEmpty()) {
			top().pause().stop();
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
		stack.add(c);
		c.setup();
		return c.get();
	}

	public ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity activity() {
		return top().get();
	}

	/** Runs the app for the given real time, the app's clock moving with it. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Moves the app's clock on by the given time at once (timers and countdowns fire), then runs a little. */
	public void skip(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
		}
		run(50);
	}

	/** Runs until the condition holds, at most timeoutMs of real time; false if it never did. */
	public boolean until(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			step(10);
			if (condition.getAsBoolean()) {
				return true;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Runs until the condition holds; fails with the screen if it does not within ms. */
	public void await(String what, java.util.function.BooleanSupplier condition, long ms) {
		org.junit.Assert.assertTrue("no " + what + " in " + ms + " ms:\n" + screen(), until(condition, ms));
	}

	/** Whether a view with this text, line of text or id is on the screen. */
	public boolean shows(String what) {
		return find(what) != null;
	}

	/**
	 * Runs until no task is at work and what the screen shows, but for running clocks, has not changed
	 * for a second and a half, past the splash screen (at most 20 s).
	 */
	public void settle() {
		String last = "";
		long stableSince = System.currentTimeMillis(), end = stableSince + 20000;
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		while (System.currentTimeMillis() < end && (System.currentTimeMillis() - stableSince < 1500
				|| tasks.getActiveCount() > 0 || (activity() instanceof BlankActivity && dialogs().isEmpty()))) {
			run(250);
			String now = screen().replaceAll("[0-9]", "#");
			if (!now.equals(last)) {
				last = now;
				stableSince = System.currentTimeMillis();
			}
		}
	}

	private void step(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		for (View root : windows()) {
			computeScroll(root);
		}
		follow();
	}

	/** Starts what the app asked for: activities by class, services; other intents are only noted. */
	private void follow() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStoppedService()) != null) {
			if (running.remove(next.getComponent().getClassName())) {
				services.remove(next.getComponent().getClassName()).destroy();
				service(next.getComponent().getClassName());
				note("service " + next.getComponent().getShortClassName() + " stopped");
			}
		}
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			ServiceController<? extends Service> c = service(next.getComponent().getClassName());
			if (running.add(next.getComponent().getClassName())) {
				c.create();
			}
			c.withIntent(next).startCommand(0, 1);
			note("service " + next.getComponent().getShortClassName() + " started");
		}
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				try {
					Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					note("opens " + cls.getSimpleName());
					open(cls, next);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else {
				note("asks the system for " + next);
				if (next.getExtras() != null && next.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
					note("  with " + next.getParcelableExtra(Intent.EXTRA_INTENT));
				}
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(i);
				note("closes " + done.get().getClass().getSimpleName());
				if (i == stack.size()) {
					done.pause().stop();
					if (i > 0) {
						top().restart().resume();
					}
				}
				done.destroy();
			}
		}
		ShadowSmsManager.DataMessageParams sms = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		if (sms != null && sms != lastSms) {
			lastSms = sms;
			note("sms to " + sms.getDestinationAddress() + ":" + sms.getDestinationPort());
			if (ownNumber) {
				receiveSms(sms.getData(), sms.getDestinationPort());
			}
		}
		if (fix != null) {
			List<LocationListener> listening = new ArrayList<>(shadowOf(locations()).getLocationUpdateListeners());
			for (LocationListener listener : listening) {
				if (!located.contains(listener)) {
					listener.onLocationChanged(fix);
				}
			}
			located = listening;
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			note("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void note(String line) {
		log.add(line);
	}

	private static void computeScroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				computeScroll(g.getChildAt(i));
			}
		}
	}

	/** The shown dialogs, oldest first. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(d);
			}
		}
		return shown;
	}

	/** The activity's window and the shown dialogs' windows, topmost last. */
	public List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (!stack.isEmpty()) {
			roots.add(activity().getWindow().getDecorView());
		}
		for (Dialog d : dialogs()) {
			roots.add(d.getWindow().getDecorView());
		}
		return roots;
	}

	/** What the screen shows: the activity, then each dialog, one visible text per line. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		if (!stack.isEmpty()) {
			sb.append("== ").append(activity().getClass().getSimpleName()).append('\n');
		}
		List<View> roots = windows();
		for (int i = 0; i < roots.size(); i++) {
			if (i > 0) {
				sb.append("-- dialog\n");
			}
			texts(roots.get(i), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString().trim();
			String id = idName(v) != null ? idName(v) + ": " : "";
			if (v instanceof EditText) {
				sb.append("[").append(id).append(text.isEmpty() ? "(" + t.getHint() + ")" : text).append("]\n");
			} else if (!text.isEmpty()) {
				sb.append(v.isClickable() ? "<" + text + ">" : text).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** The visible view whose text or id name is the given one, topmost window first; null if none. */
	public View find(String what) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = find(roots.get(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (what.equals(idName(v))) {
			return v;
		}
		if (v instanceof TextView && (shows((TextView) v, what) || link(v, what) != null)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view with this text or id: a list row through its list, else the view or its clickable parent. */
	public void tap(String what) {
		View v = find(what);
		if (v == null) {
			throw new IllegalArgumentException("nothing shows \"" + what + "\"\n" + screen());
		}
		ClickableSpan link = link(v, what);
		if (link != null) {
			link.onClick(v);
			return;
		}
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		View target = v;
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		(target.isClickable() ? target : v).performClick();
	}

	/** The view's resource id name; null if its id is none or not a resource. */
	private static String idName(View v) {
		try {
			return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
		} catch (android.content.res.Resources.NotFoundException e) {
			return null;
		}
	}

	/** Whether the view's text, or one of its lines, is the given one. */
	private static boolean shows(TextView v, String what) {
		for (String line : (v.getText() + "\n" + v.getText().toString().replace('\n', ' ')).split("\n")) {
			if (line.trim().equalsIgnoreCase(what)) {
				return true;
			}
		}
		return false;
	}

	/** A finger down and up on the view (for views that listen to touches rather than clicks). */
	public void touch(String what) {
		View v = find(what);
		long now = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	/** The link in this view's text whose words are the given ones; null if none. */
	private static ClickableSpan link(View v, String what) {
		if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
			Spanned text = (Spanned) ((TextView) v).getText();
			for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
				if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equalsIgnoreCase(what)) {
					return span;
				}
			}
		}
		return null;
	}

	/** The keyboard's Done key on the field with this id. */
	public void done(String what) {
		((TextView) find(what)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Picks the item that shows this text in the list or spinner with this id. */
	public void pick(String what, String item) {
		AdapterView<?> list = (AdapterView<?>) find(what);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder shown = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), shown);
			if (shown.toString().toLowerCase(java.util.Locale.ROOT).contains(item.toLowerCase(java.util.Locale.ROOT))) {
				list.setSelection(i);
				return;
			}
		}
		throw new IllegalArgumentException("no item \"" + item + "\" in " + what);
	}

	/** The phone has a browser and these apps that take a shared text (and one the app does not offer). */
	public AppDriver installApps() throws IntentFilter.MalformedMimeTypeException {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addActivityIfNotPresent(browser);
		pm.addIntentFilterForActivity(browser, web);
		for (String name : new String[] { "com.whatsapp", "com.facebook.katana", "com.google.android.gm",
				"com.android.mms", "com.twitter.android", "org.example.notes" }) {
			ComponentName target = new ComponentName(name, name + ".Share");
			pm.addActivityIfNotPresent(target);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("text/plain");
			pm.addIntentFilterForActivity(target, filter);
		}
		return this;
	}

	/**
	 * The phone is in this place: its network location is on and gives each listener a fix, which its
	 * geocoder finds to be the place (the test or start runs with the Place shadow).
	 */
	public AppDriver at(String city, String state, String country) {
		Place.found = new Address(Locale.US);
		Place.found.setLocality(city);
		Place.found.setAdminArea(state);
		Place.found.setCountryName(country);
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		fix = new Location(LocationManager.NETWORK_PROVIDER);
		return this;
	}

	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The phone has mobile service, with a SIM of this country ("" for none). */
	public AppDriver mobileService(String simCountry) {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		ServiceState state = new ServiceState();
		state.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf(phone).setServiceState(state);
		shadowOf(phone).setSimCountryIso(simCountry);
		return this;
	}

	/**
	 * The network hands a data SMS to the receivers the app registered for its port, as an ordered
	 * broadcast to the activity that registered them (a GSM deliver PDU, as on a device).
	 */
	public void receiveSms(byte[] data, int port) {
		byte[] head = {0, 0x44, 11, (byte) 0x91, 0x51, 0x55, 0x10, 0x32, 0x54, (byte) 0xF6, 0, 4, 0x52, 1, 1, 0, 0, 0, 0,
				(byte) (7 + data.length), 6, 5, 4, (byte) (port >> 8), (byte) port, (byte) (port >> 8), (byte) port};
		byte[] pdu = Arrays.copyOf(head, head.length + data.length);
		System.arraycopy(data, 0, pdu, head.length, data.length);
		Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:" + port))
				.putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms)) {
			receiver.setPendingResult(new BroadcastReceiver.PendingResult(Activity.RESULT_OK, null, null, 0, true, false, null, 0, 0));
			receiver.onReceive(activity(), sms);
		}
	}

	/** Types the text into the field with this id (or current text), as a user does. */
	public void type(String what, String text) {
		EditText field = (EditText) find(what);
		field.requestFocus();
		field.setText(text);
		field.setSelection(text.length());
	}

	/**
	 * The back key: to the topmost dialog (its key listener first), else to the activity. A dialog that
	 * the key-down closed gets no key-up: that goes to the window beneath, which saw no key-down.
	 */
	public void back() {
		List<Dialog> shown = dialogs();
		if (!shown.isEmpty()) {
			Dialog top = shown.get(shown.size() - 1);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			if (top.isShowing()) {
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else {
			activity().onBackPressed();
		}
	}

	/** Saves a picture of each window under target/screens and returns the files. */
	public List<File> picture(String name) throws java.io.IOException {
		List<File> files = new ArrayList<>();
		File dir = new File("target/screens");
		dir.mkdirs();
		List<View> roots = windows();
		for (int i = 0; i < roots.size(); i++) {
			View root = roots.get(i);
			if (root.getWidth() == 0 || root.getHeight() == 0) {
				continue;
			}
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(dir, name + (i == 0 ? "" : "-dialog" + i) + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			files.add(file);
		}
		return files;
	}
}
