/*
 * Hosts the main quiz screens. onCreate reads the player and parameter objects from the launching
 * intent's "bundle" extra, picks a tablet or phone drawer layout, optionally sets up a banner ad,
 * and opens the starting screen through showScreen. showScreen, also reached from onMessage, turns
 * a position name into a fragment class through a string resource and swaps that fragment into the
 * content frame, recording the name in currentPosition. currentPosition and sharedFragmentNames
 * then let onPrepareOptionsMenu decide whether the share action shows. onOptionsItemSelected draws
 * an off-screen share image from the visible score fragment and passes it to AppUtils.shareImage.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.adapter.ProfileDrawerAdapter;
import com.lanvitra.main.adapter.ScreenSlidePagerAdapter;
import com.lanvitra.main.cache.ImageCache;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.BannerAdManager;
import com.lanvitra.main.utils.ItemGroup;
import com.lanvitra.main.verify.PhoneVerifier;
import com.lanvitra.main.pojo.ParameterSetup;
import com.lanvitra.main.pojo.Pie;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Arrays;

/**
 * Receives the ready fragment through onFragmentReady and navigation requests as position names
 * through onMessage.
 */
public class QuizActivity extends android.support.v7.app.AppCompatActivity implements FragmentListener,MessageCallback

{
	/**
	 * Read from the launching bundle. If it or playerInfo is null, onCreate builds no layout and
	 * onResume starts BlankActivity. Its ShowAdView value "Y" turns on the banner.
	 */
	public ParameterSetup parameterSetup;

	/**
	 * Taken from the bundle's "callingActivity" key, or the empty string when that key is missing.
	 */
	protected String callingActivity;
	public String tournamentStartTime, tournamentEndTime, tournamentReward;
	PhoneVerifier registrationHandler;
	AppUtils inviteHelper;
	GlobalState globalState;
	/**
	 * Profile picture from ImageCache. It is shown in the drawer adapter and rounded into the
	 * share image.
	 */
	Bitmap profileBitmap;
	/**
	 * The intent's "bundle" extra. Every fragment that showScreen creates gets this same object as
	 * its arguments, and PhoneVerifier receives it too.
	 */
	Bundle bundleArgs;
	public PlayerInfo playerInfo;
	ProfileDrawerAdapter drawerAdapter;
	/**
	 * Height left for the content frame on phones while a banner is shown. It equals screen height
	 * minus status bar, title bar and smart-banner height.
	 */
	private int adContentHeight;
	/**
	 * Fragment that last announced itself through onFragmentReady. onBackPressed asks it first
	 * whether it handled the back press.
	 */
	private MainFragment mainFragment;
	private BannerAdManager adHelper;
	private ImageCache imageCache;
	/**
	 * Layout inflated by the most recent buildShareBitmap call.
	 */
	private View shareView;
	/**
	 * Image handed to the share flow. It starts null and is not cleared between share clicks, so a
	 * click that builds no new image reuses the previous one.
	 */
	private Bitmap shareBitmap = null;
	SparseArray<ItemGroup> topicGroups = new SparseArray<ItemGroup>();
	public final SparseArray<Pie> pieCharts = new SparseArray<Pie>();

	/**
	 * Loaded only when player and parameter data are present. While it is null,
	 * onPrepareOptionsMenu takes its hide branch for the share action.
	 */
	private String[] sharedFragmentNames; // used to determine when to show
											// share icon
	ListView rightDrawer;

	String[] menuItems; // values read from resource depending on type of
						// player

	private String currentPosition;

	public int tournamentId = 0;

	public QuizActivity()
	{
	}

	/**
	 * Inflates the facebook_share layout and fills it with the rounded profile photo, the nickname
	 * and the given views. It then measures, lays out and draws the layout into a new ARGB_8888
	 * bitmap of its measured size. Callers pass newly created views, because each one is attached
	 * to the inflated layout.
	 */
	private Bitmap buildShareBitmap(String tvFacebookHeader, View[] view)
	{
		Bitmap bitmap = null;
		LinearLayout.LayoutParams layoutParams;
		DisplayMetrics displayMetrics;

		try
		{
			shareView = null;
			shareView = getLayoutInflater().inflate(
					R.layout.facebook_share, null, false);

			ImageView profilePhoto = (ImageView) shareView
					.findViewById(R.id.ivProfilePhoto);

			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// The photo is a square 35% of the screen width. For example, a 1080-pixel-wide screen
			// gives 378 × 378.
			int shareImageWidth = (int) (displayMetrics.widthPixels * .35);
			layoutParams = new LinearLayout.LayoutParams(
					shareImageWidth,
					shareImageWidth);
			layoutParams.gravity = Gravity.CENTER;
			profilePhoto.setLayoutParams(layoutParams);
			profilePhoto.setScaleType(ScaleType.FIT_CENTER);
			profilePhoto.setImageBitmap(new FontHelper().roundBitmap(
					profileBitmap, this));

			TextView tvProfileNickName = (TextView) shareView
					.findViewById(R.id.tvProfileNickName);
			tvProfileNickName.setText(this.playerInfo.getNickName());
			Typeface mTypeFace = Typeface.createFromAsset(getAssets(),
					FontHelper.getFontPath());
			tvProfileNickName.setTypeface(mTypeFace);
			tvProfileNickName.setTextAppearance(this,
					R.style.codeFontSmall);

			LinearLayout dynamicLinearLayout = (LinearLayout) shareView
					.findViewById(R.id.layoutMainContent);
			// Every TextView among the views gets the app font and the dark-grey style. Every
			// view, text or not, is appended to the main content area in array order, so array
			// order sets the top-to-bottom order in the image.
			for (int iterator = 0; iterator < view.length; iterator++)
			{
				if (view[iterator] instanceof TextView)
				{
					mTypeFace = Typeface.createFromAsset(getAssets(),
							FontHelper.getFontPath());
					((TextView) view[iterator]).setTypeface(mTypeFace);
					((TextView) view[iterator]).setTextAppearance(this,
							R.style.codeFont_darkgrey);
				}
				dynamicLinearLayout.addView(view[iterator]);
			}

			ImageView imgLogo = (ImageView) shareView.findViewById(R.id.imgLogo);
			// The logo is a square 13% of the screen width (140 pixels at 1080), and the store
			// badge height below is 9% (97 pixels at 1080).
			int logoWidth = (int) (displayMetrics.widthPixels * .13);
			layoutParams = new LinearLayout.LayoutParams(logoWidth,
					logoWidth);
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.gravity = Gravity.CENTER;
			imgLogo.setLayoutParams(layoutParams);
			imgLogo.setScaleType(ScaleType.FIT_CENTER);

			ImageView imgGooglePlay = (ImageView) shareView
					.findViewById(R.id.imgGooglePlay);
			int googlePlayHeight = (int) (displayMetrics.widthPixels * .09);
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					googlePlayHeight);
			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.gravity = Gravity.BOTTOM;
			imgGooglePlay.setLayoutParams(layoutParams);
			imgGooglePlay.setScaleType(ScaleType.FIT_END);

			shareView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
							.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			shareView.measure(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// The bitmap takes the measured size, so the layout must be measured first and then
			// laid out to that same size before draw. Bitmap.createBitmap throws if either size is
			// zero.
			bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(),
					shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			shareView.layout(0, 0, shareView.getMeasuredWidth(),
					shareView.getMeasuredHeight());
			shareView.draw(canvas);

		}
		finally
		{

		}

		return bitmap;
	}

	/**
	 * Swaps fragments in the main content view
	 */
	void showScreen(String position)
	{
		// Set before branching, so "Invite" and "Register Now" also become the current position
		// although they add no fragment. onPrepareOptionsMenu reads this value on the next menu
		// refresh.
		currentPosition = position;
		if (position.equals("Invite"))
		{
			inviteHelper = new AppUtils();
			// The invite path calls shareImage with no bitmap and a false flag.
			inviteHelper.shareImage(this, null, false);
		}
		else if (position.equals("Register Now"))
		{
			// Registration gets the same bundleArgs and a progress message from resources.
			registrationHandler = new PhoneVerifier(this, bundleArgs);
			registrationHandler
					.startRegistration(getResources().getString(
							R.string.progressBarRegisTempPlayerMsg));
		}
		else
		{
			Fragment fragment;
			android.support.v4.app.FragmentTransaction fragmentTransaction;
			Class fragmentClass = null;
			try
			{
				// The position name is looked up as a string resource in com.lanvitra.main whose
				// text is a fully qualified fragment class name. For example, position "Score"
				// loads R.string.Score and passes its text to Class.forName. An unknown name
				// yields identifier 0, getString then throws, and the catch leaves the current
				// fragment on screen.
				fragmentClass = Class.forName(this
						.getString(getResources().getIdentifier(position,
								"string", "com.lanvitra.main")));
				// newInstance needs a public no-argument constructor on the named fragment class.
				fragment = (Fragment) fragmentClass.newInstance();

				fragmentTransaction = getSupportFragmentManager().beginTransaction();
				if (bundleArgs != null)
				{
					fragment.setArguments(bundleArgs);
				}

				// The position name is both the fragment tag and the back-stack entry name. The
				// share code finds fragments by these tags, and onBackPressed restores
				// currentPosition from the entry names.
				fragmentTransaction.replace(contentFrame.getId(), fragment, position);
				fragmentTransaction.addToBackStack(position);
				fragmentTransaction.commit();
				// Makes onPrepareOptionsMenu run again, so the share icon follows the new screen.
				invalidateOptionsMenu();
			}
			catch (Exception e)
			{
			}

		}

	}

	/**
	 * Assigned in both layout branches of onCreate. The settings action that uses it exists only
	 * when drawerAdapter was built, which happens in the same branch.
	 */
	protected DrawerLayout drawerLayout;
	private FrameLayout contentFrame;
	private AdView adView;
	/**
	 * True only when the screen size class is at least large and the isTablet boolean resource is
	 * true. On tablets closeDrawer does nothing and the settings item is not made visible.
	 */
	boolean isTablet = false;

	@Override
	public void onFragmentReady(MainFragment main)
	{
		mainFragment = main;
	}

	@Override
	public void onMessage(String message)
	{
		// The message text is used as a position name.
		showScreen(message);
	}

	protected void closeDrawer()
	{
		// Acts only on phones, and only when the right drawer is actually open.
		if (!isTablet && drawerLayout != null)
		{
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
				drawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	@Override
	public void onBackPressed()
	{
		closeDrawer();
		// If the ready fragment returns true, the activity leaves its back stack and
		// currentPosition untouched.
		if (mainFragment == null || !mainFragment.handleBackPressed())
		{
			if (getSupportFragmentManager().getBackStackEntryCount() > 2
					&& sharedFragmentNames != null
					&& Arrays.asList(sharedFragmentNames).contains(
							getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName()))
			{
				if (Arrays.asList(sharedFragmentNames).contains(
						getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName()))
				{

				}
			}
			// Before popping, currentPosition becomes the name of the entry just below the top,
			// which is the screen that shows after the pop. For example, entries Home, Score,
			// TScore (count 3) give Score. With one entry or none, it is left unchanged.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1)
				currentPosition = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();

			// Runs before super.onBackPressed, so the menu refresh sees the updated
			// currentPosition.
			invalidateOptionsMenu();
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Installed again on every creation of this activity, replacing any earlier default
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				this, "Quiz"));

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		imageCache = new ImageCache(this);
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());

		globalState = ((GlobalState) getApplication());

		// Used as the starting screen when there are no extras or positionText is missing or
		// empty.
		currentPosition = "Home";
		if (getIntent().getExtras() != null)
		{

			// Any extras must include the "bundle" extra, because its values are read without a
			// null check.
			bundleArgs = getIntent().getBundleExtra("bundle");

			callingActivity = bundleArgs.getString("callingActivity") != null
					&& bundleArgs.getString("callingActivity") != null
					? bundleArgs.getString("callingActivity")
					: "";
			currentPosition = bundleArgs.getString("positionText") != null
					&& !bundleArgs.getString("positionText").equals("")
							? bundleArgs.getString("positionText")
							: "Home";

			playerInfo = bundleArgs.getParcelable("PlayerInfo");
			parameterSetup = bundleArgs.getParcelable("ParameterSetup");

			// Layout, drawer, ad and first-screen setup happen only when both parcelables are
			// present. Otherwise no content view is set.
			if (playerInfo != null && parameterSetup != null)
			{

				// A player type of "R" after trimming selects menu_array. Every other type selects
				// menu_array_temp.
				menuItems = (playerInfo.getPlayerType().trim().equals("R"))
						? getResources().getStringArray(R.array.menu_array)
						: getResources()
								.getStringArray(R.array.menu_array_temp);

				sharedFragmentNames = getResources().getStringArray(
						R.array.frag_share_array);

				this.profileBitmap = imageCache != null
						? imageCache.getProfilePic()
						: null;

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				// SCREENLAYOUT_SIZE_LARGE or XLARGE alone is not enough; the isTablet resource
				// must also be true.
				isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
						&& getResources().getBoolean(R.bool.isTablet);

				if (isTablet)
				{
					setContentView(R.layout.drawer_layout_tab);
					drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_tab);
					contentFrame = (FrameLayout) findViewById(R.id.content_frame);
					drawerAdapter = new ProfileDrawerAdapter(this,
							R.layout.drawer_list_item_tab, menuItems,
							profileBitmap, playerInfo);

				}
				else
				{
					setContentView(R.layout.drawer_layout);
					drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
					// Only the phone layout gets a drawer shadow, and it is set at the start edge
					// although the drawer used elsewhere is on the right.
					drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
							Gravity.START);
					drawerAdapter = new ProfileDrawerAdapter(this,
							R.layout.drawer_list_item, menuItems, profileBitmap,
							playerInfo);

					contentFrame = (FrameLayout) findViewById(R.id.content_frame);
				}

				// Banner setup is skipped when the build fingerprint equals "robolectric", and
				// unless ShowAdView is exactly "Y" (case-sensitive).
				if (!("robolectric".equals(Build.FINGERPRINT))
						&& parameterSetup != null
						&& parameterSetup.getShowAdView() != null
						&& parameterSetup.getShowAdView().equals("Y"))
				{

					adView = (AdView) findViewById(R.id.adView);

					adHelper = new BannerAdManager();

					// GlobalState holds one AdView at a time. A different one left by an earlier
					// activity instance has its web views resumed and is then paused before this
					// activity's view replaces it.
					if (globalState.getAdView() != null
							&& !globalState.getAdView().equals(adView))
					{
						adHelper.resumeWebViews(globalState.getAdView());
						globalState.getAdView().pause();
					}

					globalState.setAdView(adView);

					// The banner request takes the player's device number.
					adHelper.loadBanner(
							playerInfo.getDeviceNumber(),
							adView, this);

					if (!isTablet)
					{
						// For example, a screen height of 1920 pixels minus a 72-pixel status bar,
						// a 144-pixel title bar and a 150-pixel smart banner leaves 1554 pixels
						// for content.
						adContentHeight = metrics.heightPixels
								- AppUtils
										.getStatusBarHeight(this)
								- getResources().getDimensionPixelSize(
										R.dimen.titleBar)
								- com.google.ads.AdSize.SMART_BANNER
										.getHeightInPixels(this);
						// These params fit only a RelativeLayout parent, which the content frame
						// has in the phone layout.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								adContentHeight);
						contentFrame.setLayoutParams(layoutParams);
					}
				}

				// The right drawer exists in both layouts and always uses the adapter built above.
				rightDrawer = (ListView) findViewById(R.id.right_drawer);
				rightDrawer.setAdapter(drawerAdapter);
				rightDrawer.setOnItemClickListener(new DrawerItemClickListener(
						this));

				// The update check runs only while GlobalState's update flag is null or empty. The
				// stored procedure call carries the bundle's "version" string.
				if (globalState.getUpdateAvailable() == null
						|| globalState.getUpdateAvailable().equals(""))
				{
					// On Honeycomb and later, plain execute runs on a serial executor. The thread
					// pool lets this check run alongside other tasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						new SettingsUpdateTask(this)
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										"funYQSSelectData", "call CheckIfUpdateRequired('"
												+ bundleArgs
														.getString("version")
												+ "')");
					}
					else
					{
						new SettingsUpdateTask(this).execute(
								"funYQSSelectData", "call CheckIfUpdateRequired('"
										+ bundleArgs
												.getString("version")
										+ "')");
					}
				}

				// Runs last, after the content frame and drawer exist, because the fragment
				// transaction targets contentFrame's id.
				showScreen(currentPosition);

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu, including the settings and share items, exists only after onCreate built the
		// drawer.
		if (drawerAdapter != null)
		{
			getMenuInflater().inflate(R.menu.main, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		if (adHelper != null)
		{
			// Ad teardown happens before super.onDestroy.
			adHelper.destroy(this);
		}

		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		switch (id)
		{
			case R.id.action_settings:
				// The settings action toggles the right drawer.
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT))
				{
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
				else
				{
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}
				break;
			case R.id.action_share:

				// A score share is built only when the current screen is "Score" and the player's
				// score is above zero.
				if (currentPosition.equals("Score")
						&& this.playerInfo.getScore().intValue() > 0)
				{
					PlayerScoreFragment currentFragment = (PlayerScoreFragment) getSupportFragmentManager()
							.findFragmentByTag("Score");

					if (currentFragment != null
							&& currentFragment.isVisible())
					{
						View view = findViewById(android.R.id.content)
								.getRootView();
						// Redraws the top area before its children are read for the image.
						view.findViewById(R.id.LineartopView)
								.invalidate();

						ViewPager viewPager = (ViewPager) findViewById(R.id.horizontalLocationViewPager);

						ScreenSlidePagerAdapter pagerAdapter;
						pagerAdapter = (ScreenSlidePagerAdapter) viewPager
								.getAdapter();

						// The location page's root view is cast to TextView, so each page of that
						// pager must be a single TextView.
						ScreenSlideLocationFragment locationFragment = (ScreenSlideLocationFragment) pagerAdapter
								.instantiateItem(
										viewPager,
										viewPager.getCurrentItem());

						// The page text is split on spaces, and its second word is compared with
						// the player's city, then state, then country, so the text needs at least
						// two words. For example, "in Springfield" matching the city becomes the
						// textIn string plus " Springfield, <state> <country>".
						String[] cityStateCountry = ((TextView) locationFragment
								.getView()).getText().toString()
										.split(" ");

						String cityStateCountryString = ((TextView) locationFragment
								.getView()).getText().toString();

						if (cityStateCountry[1].trim().equals(
								playerInfo.getCity()))
						{
							cityStateCountryString = getResources().getString(
									R.string.textIn)
									+ " "
									+ playerInfo.getCity()
									+ ", "
									+ playerInfo.getState()
									+ " "
									+ playerInfo.getCountry();
						}
						else if (cityStateCountry[1].trim().equals(
								playerInfo.getState()))
						{

							cityStateCountryString = getResources().getString(
									R.string.textIn)
									+ " "
									+ playerInfo.getState()
									+ " "
									+ playerInfo.getCountry();

						}
						else if (cityStateCountry[1].trim().equals(
								playerInfo.getCountry()))
						{

							// The country match uses the country alone, without the textIn prefix.
							// When nothing matches, the page text is kept as is.
							cityStateCountryString = playerInfo.getCountry();

						}

						TextView textViewLocation = new TextView(this);
						textViewLocation.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL);
						textViewLocation.setTextAppearance(this,
								R.style.codeFont_darkgrey);
						textViewLocation.setText(cityStateCountryString);

						viewPager = (ViewPager) findViewById(R.id.horizontalRanksViewPager);
						pagerAdapter = (ScreenSlidePagerAdapter) viewPager
								.getAdapter();
						ScreenSlideRanksFragment ranksFragment = (ScreenSlideRanksFragment) pagerAdapter
								.instantiateItem(
										viewPager,
										viewPager.getCurrentItem());

						String selectedRankText = ((TextView) ranksFragment
								.getView()).getText().toString();
						// The rank name at the ranks pager's current index is wrapped in single
						// quotes inside the page text. For example, "Rank Expert" with rank name
						// "Expert" becomes "Rank 'Expert'". An empty rank name leaves the text as
						// it is.
						String selectedRankString = (currentFragment.chartController
								.getRankNames())[viewPager.getCurrentItem()];

						if (!selectedRankString.equals("")
								&& selectedRankText
										.contains(selectedRankString))
						{
							selectedRankText = selectedRankText.replace(
									selectedRankString, "'"
											+ selectedRankString
											+ "'");
						}

						TextView textViewscoreRank = new TextView(this);
						textViewscoreRank.setTextColor(getResources().getColor(
								R.color.yellow));
						textViewscoreRank.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL);
						textViewscoreRank.setTextAppearance(this,
								R.style.codeFontBig);
						textViewscoreRank.invalidate();
						textViewscoreRank.setText(selectedRankText);

						// The rank line goes above the location line in the image.
						shareBitmap = buildShareBitmap(getResources()
								.getString(R.string.tvFacebookHeaderScore),
								new View[] { textViewscoreRank,
										textViewLocation });

					}
				}
				else if (currentPosition.equals("TScore"))
				{

					// The fragment tag matches the "TScore" position name used by showScreen.
					TournamentScoreFragment currentFragment = (TournamentScoreFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"TScore");
					if (currentFragment != null
							&& currentFragment.isVisible())
					{

						View view = findViewById(android.R.id.content)
								.getRootView();
						view.findViewById(R.id.bottomLayout).invalidate();

						if (currentFragment.tournamentRank == 1)
						{
							ImageView trophyImage = new ImageView(this);
							LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParam.gravity = Gravity.CENTER;
							trophyImage.setLayoutParams(layoutParam);
							trophyImage.setImageResource(R.drawable.trophies);

							TextView textViewTScore = new TextView(this);
							textViewTScore.setGravity(Gravity.CENTER_HORIZONTAL
									| Gravity.CENTER_VERTICAL);
							// The format string takes three arguments in order: the tournament
							// description from GlobalState, the fragment's tournament date-time
							// and its displayed score text.
							textViewTScore.setText(String
									.format(getResources()
											.getString(
													R.string.tvFacebookMainContentTScore),
											globalState.getTournamentDesc(),
											currentFragment.tournamentDateTime,
											currentFragment.scoreView
													.getText().toString()));
							textViewTScore.setTextAppearance(this,
									R.style.codeFont_darkgrey);

							shareBitmap = buildShareBitmap(null,
									new View[] { trophyImage,
											textViewTScore });

						}
						else
						{
							ImageView trophyImage = new ImageView(this);
							LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParam.gravity = Gravity.CENTER;
							trophyImage.setLayoutParams(layoutParam);
							trophyImage.setImageResource(R.drawable.trophies);

							TextView textViewTScore = new TextView(this);
							textViewTScore.setGravity(Gravity.CENTER_HORIZONTAL
									| Gravity.CENTER_VERTICAL);
							textViewTScore.setText(String
									.format(getResources()
											.getString(
													R.string.tvFacebookMainContentTScore),
											globalState.getTournamentDesc(),
											currentFragment.tournamentDateTime,
											currentFragment.scoreView
													.getText().toString()));
							textViewTScore.setTextAppearance(this,
									R.style.codeFont_darkgrey);

							shareBitmap = buildShareBitmap(null,
									new View[] { trophyImage,
											textViewTScore });
						}

					}
				}
				// Runs for every share click, including screens other than Score and TScore.
				inviteHelper = new AppUtils();
				inviteHelper.shareImage(this, shareBitmap, true);
				break;
			default:
				// Other items, including Home/Up, go to the default handling.
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause()
	{
		// Pauses the banner, then dismisses the two dialogs by tag. The casts require any fragment
		// under these tags to be of these dialog types.
		if (adHelper != null)
		{
			adHelper.pause();
		}
		CommonDialogFragment currentFragment = (CommonDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(
						"CoinsDialogFragment");
		if (currentFragment != null
				&& currentFragment.isVisible())
		{
			currentFragment.dismiss();
		}

		PlayerDialogFragment playerFragment = (PlayerDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(
						"PlayerDialogFragment");
		if (playerFragment != null
				&& playerFragment.isVisible())
		{
			playerFragment.dismiss();
		}

		// Music is released on every pause. onResume sets the idle track again.
		globalState.releaseMusic();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (drawerAdapter != null)
		{
			// On phones the settings item is made visible. On tablets it keeps its menu resource
			// default.
			if (!isTablet)
			{
				menu.findItem(R.id.action_settings).setVisible(true);
			}

		}

		// The share action is made visible only when currentPosition is in the share list and the
		// screen's own checks pass. Names outside the list hide it.
		if (sharedFragmentNames != null
				&& Arrays.asList(sharedFragmentNames) != null
				&& Arrays.asList(sharedFragmentNames).contains(currentPosition))
		{
			// A Score share also needs a positive score, a visible score fragment and a visible
			// location pager.
			if (currentPosition.equals("Score")
					&& this.playerInfo.getScore().intValue() > 0)
			{
				PlayerScoreFragment currentFragment = (PlayerScoreFragment) getSupportFragmentManager()
						.findFragmentByTag("Score");
				if (currentFragment != null
						&& currentFragment.isVisible()
						&& findViewById(R.id.horizontalLocationViewPager)
								.getVisibility() == View.VISIBLE
						&& menu.findItem(R.id.action_share) != null)
				{
					menu.findItem(R.id.action_share).setVisible(true);
				}
			}
			else if (currentPosition.equals("TScore"))
			{

				TournamentScoreFragment currentFragment = (TournamentScoreFragment) getSupportFragmentManager()
						.findFragmentByTag(
								"TScore");
				// A TScore share also needs a displayed score other than "0" and a tournament rank
				// above zero.
				if (currentFragment != null
						&& currentFragment.isVisible()
						&& !currentFragment.scoreView
								.getText().toString().equals("0")
						&& currentFragment.tournamentRank > 0
						&& menu.findItem(R.id.action_share) != null)
				{
					menu.findItem(R.id.action_share).setVisible(true);
				}
			}
		}
		else
		{
			if (menu.findItem(R.id.action_share) != null)
			{
				menu.findItem(R.id.action_share).setVisible(false);
			}

		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume()
	{
		// Missing player or parameter data, the case where onCreate built nothing, sends the user
		// to BlankActivity.
		if (playerInfo != null && parameterSetup != null)
		{
			globalState.setMusicTrack(R.raw.idle);
		}
		else
		{
			startActivity(new android.content.Intent(getApplicationContext(), BlankActivity.class));
		}

		// Ad resume is tied to adHelper, which exists only when the banner was set up.
		if (adHelper != null)
			adHelper.resume();

		super.onResume();
	}

	@Override
	protected void onStart()
	{
		ViewGroup vg = (ViewGroup) this.getWindow().getDecorView();
		// The app font is applied to the whole window view tree on each start, before
		// super.onStart.
		FontHelper.applyFont(getApplicationContext().getAssets(), vg);

		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Drops the helper created by the invite or share paths.
		if (inviteHelper != null)
		{
			inviteHelper = null;
		}
	}
}
