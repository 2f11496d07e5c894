/*
 * Profile screen that lets the player edit nickname, email, gender, location, referral phone and
 * profile picture, sending each change to the server as a stored-procedure call string run by
 * ProfileUpdateTask. Before starting a task, each request stores its kind in requestType and keeps
 * the task in currentTask. Most edits end in updatePlayerInfo, which resends the whole profile
 * from the text fields plus the city, state, country and gender fields. Data is read from and
 * copied back into QuizActivity.playerInfo. onActivityCreated binds every view and seeds those
 * fields, so it must run before any listener fires. A picture goes through pick, crop to a
 * temporary external file, then upload.
 */
package com.lanvitra.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.adapter.GenderListAdapter;
import com.lanvitra.main.config.PlayerRegistrar;
import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PlayerProfileFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Only read in onActivityCreated, where the "profilepic" flag decides whether the
	 * remove-picture link is shown.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	InputMethodManager imm;
	private DisplayMetrics displayMetrics;
	private String[] genderArray;
	/**
	 * Holds only the latest request. onPause cancels it, and starting a new request replaces the
	 * reference without cancelling the earlier one.
	 */
	private ProfileUpdateTask currentTask;
	Bundle args;
	EditText nickNameField, emailField, cityField, stateField, countryField, refereePhoneField, refereePhoneCompleteField,
	countryCodeField;
	private EditText playerPhoneField;
	private TextView nickNameVerifyButton;
	static TextView locationButton;
	TextView nickNameStatusView, emailErrorView, referralErrorView, removePicView, plusSignView;
	private static TextView locationErrorView;
	View spacer1, spacer2;
	String city, state, country;
	private Spinner genderSpinner;
	private String gender;
	private ArrayAdapter<CharSequence> genderAdapter;
	/**
	 * Holds a localized status string, which refreshNickNameStatus compares against the available,
	 * not-available and not-changed resource strings.
	 */
	String originalNickName, nickNameAvailability;
	ImageView profilePhotoView;
	/**
	 * Both are set to half the screen width in onActivityCreated: a 1080-pixel-wide display gives
	 * 540 by 540. They size the photo view and the requested crop output.
	 */
	private int cropWidth, cropHeight;
	/**
	 * Request kinds stored in requestType. They are separate from the activity-result codes below,
	 * so updateProfileCode and cropImageRequest sharing the value 2 does not clash.
	 */
	private final int updateProfileCode = 2, searchNickNameCode = 3, deletePictureCode = 4, savePictureCode = 5, updateCoinsCode = 6,
	checkReferralCode = 7;
	private final int pickImageRequest = 1, cropImageRequest = 2;
	String pendingValue = null;
	private AlertDialog alertDialog;
	DelayedProgressDialog helper;
	private Uri imageUri = null;
	Bitmap profileBitmap = null;
	boolean nickNameChecked = false;
	/**
	 * Passed as the short and long timeouts to lookupLocation when the location button is tapped.
	 */
	private final Long shortTimeout = new Long(10000), longTimeout = new Long(20000);
	private final String emptyValue = "";
	/**
	 * Country code joined with the referee phone. It is set in checkReferral and reused by
	 * showReferralDialog and updateCoinsForReferral, so checkReferral has to run first.
	 */
	String referralCode = "";
	int requestType;
	PlayerProfileFragment currentInstance;
	private final Pattern emailPattern = Pattern
	.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool executor
	 * lets caching run alongside other tasks. Older versions fall back to plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	void cacheProfilePhoto(Bitmap profilePhoto) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new ProfilePicCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profilePhoto);
		else
			new ProfilePicCacheTask(this).execute(profilePhoto);
	}

	@Override
	public void onResume() {
		
		// args is assigned in onActivityCreated, which runs before onResume. Both parcelables must
		// be present, or an error dialog is shown.
		if((args.getParcelable("PlayerInfo") == null || args.getParcelable("ParameterSetup") == null) && getActivity() != null)
			AppUtils.showIntentErrorDialog(getActivity());
		
		super.onResume();
	}

	/**
	 * Lowercases the name with the default locale and escapes it before building the FindNickName
	 * call, so the lookup ignores case.
	 */
	private void findNickName(String playerName) {
		requestType = searchNickNameCode;
		currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData", "Call FindNickName('"
				+ PlayerRegistrar.escapeSql(playerName.toLowerCase(Locale.getDefault())) + "')");
	}

	/**
	 * Sends a request only when the phone is non-blank, playerInfo exists, and the combined code
	 * differs from the stored referrer. For example, code "91" and phone "98765" give "9198765". A
	 * phone equal to the player's own mobile number shows an error instead of a request.
	 */
	void checkReferral(String countryCode, String referralPhone) {
		referralCode = countryCode + referralPhone;

		if (!referralPhone.trim().equals(emptyValue) && ((QuizActivity) getActivity()).playerInfo != null
		&& (((QuizActivity) getActivity()).playerInfo.getReferredBy() == null
		|| !referralCode.equals(((QuizActivity) getActivity()).playerInfo.getReferredBy().trim()))) {

			if (referralPhone.trim().equals(((QuizActivity) getActivity()).playerInfo.getMobileNumber())) {
				referralErrorView.setVisibility(View.VISIBLE);
				referralErrorView.setText(getActivity().getResources().getString(R.string.validateReferralPhone));
			} else {
				requestType = checkReferralCode;
				currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData",
				"Call CheckReferral('" + playerPhoneField.getText() + "','" + referralCode + "')");
			}

		}
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	void showReferralDialog(String playerName, String balancedCoins, String coinsBenefit) {
		AlertDialog.Builder builder;

		// The two-argument Builder constructor that takes a theme exists only from Honeycomb, so
		// older versions use the default theme.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			builder = new AlertDialog.Builder(getActivity());
		else
			builder = new AlertDialog.Builder(getActivity(), R.style.dialog_alertDialog);

		// Argument order must match the placeholders in alertReferralMsg: player name, referral
		// code, balance, then benefit.
		builder.setMessage(String.format(getActivity().getResources().getString(R.string.alertReferralMsg), playerName, referralCode,
				balancedCoins, coinsBenefit));
		builder.setPositiveButton(getActivity().getResources().getString(R.string.dialogOK), new ProfileDialogClickListener(this));
		builder.setNegativeButton(getActivity().getResources().getString(R.string.dialogCancel), new PlayerProfileDialogClickListener(this));
		alertDialog = builder.create();
		alertDialog.show();
		FontHelper.applyFont(alertDialog, getActivity().getApplicationContext());
	}

	/**
	 * When the name is available, this hides the keyboard, clears the status, marks the name
	 * checked and saves the whole profile at once. Otherwise it shows a red message, remembers
	 * that text in nickNameAvailability, and puts a cross drawable at the field's right edge.
	 */
	void onNickNameAvailabilityChecked(boolean available) {
		if (available) {
			imm.hideSoftInputFromWindow(nickNameField.getWindowToken(), 0);
			nickNameChecked = true;
			nickNameStatusView.setText(emptyValue);
			nickNameStatusView.setVisibility(View.GONE);
			updatePlayerInfo();
		} else {
			nickNameStatusView.setVisibility(View.VISIBLE);
			nickNameStatusView.setText(R.string.nickNameNotAvailable);
			nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
			nickNameAvailability = getActivity().getResources().getString(R.string.nickNameNotAvailable);
			nickNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickcross, 0);
		}
	}

	/**
	 * Picks a status message from the last availability text and from whether the typed name
	 * differs from the saved one. With no text yet, a changed name asks for a check. With
	 * "available", a name that differs from both the original and the saved one shows "value
	 * changed". The not-changed case leaves the view untouched.
	 */
	final void refreshNickNameStatus() {
		if (nickNameAvailability != null && !nickNameAvailability.equals("")) {
			if (nickNameAvailability.equals(getActivity().getResources().getString(R.string.nickNameAvailable))) {
				if (!nickNameField.getText().toString().equals(originalNickName) && (((QuizActivity) getActivity()).playerInfo == null
				|| !nickNameField.getText().toString()
				.equals(((QuizActivity) getActivity()).playerInfo.getNickName()))) {
					nickNameStatusView.setVisibility(View.VISIBLE);
					nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
					nickNameStatusView.setText(R.string.nickNameValChanged);
				}
			} else if (nickNameAvailability.equals(getActivity().getResources().getString(R.string.nickNameNotAvailable))) {
				if (((QuizActivity) getActivity()).playerInfo == null
				|| (((QuizActivity) getActivity()).playerInfo != null && !nickNameField.getText().toString()
				.equals(((QuizActivity) getActivity()).playerInfo.getNickName()))) {
					nickNameStatusView.setVisibility(View.VISIBLE);
					nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
					nickNameStatusView.setText(R.string.chkNickNameAvailability);
				}
			} else if (nickNameAvailability.equals(getActivity().getResources().getString(R.string.nickNameNotChanged))) {

			}
		} else if (((QuizActivity) getActivity()).playerInfo == null
		|| (((QuizActivity) getActivity()).playerInfo != null && !nickNameField.getText().toString()
		.equals(((QuizActivity) getActivity()).playerInfo.getNickName()))) {
			nickNameStatusView.setVisibility(View.VISIBLE);
			nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
			nickNameStatusView.setText(R.string.chkNickNameAvailability);
		}
	}

	/**
	 * Uses referralCode from the last checkReferral together with the current player phone text.
	 */
	final void updateCoinsForReferral() {
		requestType = updateCoinsCode;
		currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData",
		"Call UpdateCoinsForReferral('" + playerPhoneField.getText() + "','" + referralCode + "')");
	}

	/**
	 * Does nothing without playerInfo. Every change resends nickname, email, country, state, city
	 * and gender together, with a trailing empty argument. The location and gender come from the
	 * fields, not from the location text boxes.
	 */
	private void updatePlayerInfo() {
		requestType = updateProfileCode;

		if (((QuizActivity) getActivity()).playerInfo != null)
			currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSInsertData",
					"Call UpdatePlayerInfo_V_1_1_10(" + ((QuizActivity) getActivity()).playerInfo.getPlayerId() + ",'"
							+ PlayerRegistrar.escapeSql(nickNameField.getText().toString()) + "','"
							+ PlayerRegistrar.escapeSql(emailField.getText().toString()) + "','" + PlayerRegistrar.escapeSql(country)
							+ "','" + PlayerRegistrar.escapeSql(state) + "','" + PlayerRegistrar.escapeSql(city) + "','"
							+ PlayerRegistrar.escapeSql(gender) + "','')");
	}

	/**
	 * A non-empty email that differs from the stored one (trimmed) is validated: a mismatch shows
	 * an error, and a match saves. An empty email that differs from the untrimmed stored value
	 * saves, clearing it. An unchanged email sends nothing.
	 */
	void checkEmailAddress(String email) {
		if (!email.equals(emptyValue) && ((QuizActivity) getActivity()).playerInfo != null
		&& !email.equals(((QuizActivity) getActivity()).playerInfo.getEmailId().trim())) {
			if (!emailPattern.matcher(email).matches()) {
				emailErrorView.setVisibility(View.VISIBLE);
				emailErrorView.setText(getActivity().getResources().getString(R.string.validateEmailAddrress));
			} else {
				updatePlayerInfo();
			}
		} else if (email.equals(emptyValue) && ((QuizActivity) getActivity()).playerInfo != null
		&& !email.equals(((QuizActivity) getActivity()).playerInfo.getEmailId())) {
			updatePlayerInfo();
		}
	}

	/**
	 * The result arrives in onActivityResult under pickImageRequest.
	 */
	public void pickImageFromGallery() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, pickImageRequest);
	}

	/**
	 * Asks for a square 1:1 JPEG of cropWidth by cropHeight, written to the temporary file. The
	 * crop starts only if the package manager finds an activity for the action. If none is found,
	 * nothing happens.
	 */
	private void cropPickedImage() {
		boolean canPerformCrop = false;
		final Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");
		cropIntent.setData(imageUri);
		cropIntent.putExtra("crop", true);
		cropIntent.putExtra("outputX", cropWidth);
		cropIntent.putExtra("outputY", cropHeight);
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// This is null when external storage is not mounted or the file cannot be created.
		cropIntent.putExtra("output", getTempImageUri());
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		List<ResolveInfo> interestingActivities = getActivity().getPackageManager().queryIntentActivities(cropIntent, 0);
		canPerformCrop = interestingActivities.size() > 0;

		if (canPerformCrop)
			startActivityForResult(cropIntent, cropImageRequest);
	}

	private Uri getTempImageUri() {
		// Each call to getTempImageFile builds the same path and creates the file if it is absent,
		// so calling it twice here is harmless.
		return getTempImageFile() != null ? Uri.fromFile(getTempImageFile()) : null;
	}

	/**
	 * Returns the fixed file temporary_holder.jpg in the external storage root, which is the path
	 * onActivityResult reads back. The result is null when storage is unmounted or createNewFile
	 * throws.
	 */
	private File getTempImageFile() {
		File newImage = null;
		if (isStorageMounted()) {
			final String fileName = "temporary_holder.jpg";
			newImage = new File(Environment.getExternalStorageDirectory(), fileName);
			try {
				newImage.createNewFile();
			} catch (IOException e) {
				newImage = null;
			}
		}
		return newImage;
	}

	private boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.player_profile, container, false);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case pickImageRequest:
					imageUri = data.getData();
					cropPickedImage();
					break;

				case cropImageRequest:
					// Reads the crop output from the same path getTempImageFile uses, then deletes
					// it. An upload starts only if decoding succeeded and playerInfo exists. The
					// document is named from the player id: id 42 gives "displayName42.jpg".
					final String tempImagePath = Environment.getExternalStorageDirectory() + "/temporary_holder.jpg";
					profileBitmap = BitmapFactory.decodeFile(tempImagePath);
					final File tempFile = new File(tempImagePath);
					if (tempFile.exists())
						tempFile.delete();
					if (profileBitmap != null) {
						requestType = savePictureCode;

						if (((QuizActivity) getActivity()).playerInfo != null)
							currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("SaveDocument", "displayName"
									+ String.valueOf(((QuizActivity) getActivity()).playerInfo.getPlayerId()) + ".jpg");
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * City and state are stored even when empty, but a save is sent only when a non-empty country
	 * was received.
	 */
	void onLocationReceived(PlayerLocation playerLocation) {
		city = playerLocation.getCity();
		state = playerLocation.getState();
		country = playerLocation.getCountry();

		if (country != null && !country.equals(emptyValue))
			updatePlayerInfo();
	}

	/**
	 * Closes the drawer, tells the listener to show "Home", and returns true so the press counts
	 * as handled.
	 */
	@Override
	public boolean handleBackPressed() {
		((QuizActivity) getActivity()).closeDrawer();		
		listener.onMessage("Home");
		return true;
	}

	/**
	 * Re-enables the location button so the player can retry, and reveals the static error view.
	 */
	void showLocationError() {
		locationButton.setEnabled(true);
		locationErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies the current field values into playerInfo. It then stores the same object in this
	 * fragment's args and in the activity's bundleArgs, so both bundles hold the updated profile.
	 */
	void saveProfileToPlayer() {
		if (((QuizActivity) getActivity()).playerInfo != null) {
			((QuizActivity) getActivity()).playerInfo.setCity(city);
			((QuizActivity) getActivity()).playerInfo.setState(state);
			((QuizActivity) getActivity()).playerInfo.setCountry(country);
			((QuizActivity) getActivity()).playerInfo.setNickName(nickNameField.getText().toString());
			((QuizActivity) getActivity()).playerInfo.setEmailId(emailField.getText().toString());
			((QuizActivity) getActivity()).playerInfo.setGender(gender);
			args.putParcelable("PlayerInfo", ((QuizActivity) getActivity()).playerInfo);
			((QuizActivity) getActivity()).bundleArgs.putParcelable("PlayerInfo", ((QuizActivity) getActivity()).playerInfo);
		}
	}

	@Override
	public void onDetach() {
		// Reuses the onPause cleanup: the running task is cancelled, the progress helper stopped
		// and the keyboard hidden.
		onPause();
		super.onDetach();
	}

	@Override
	public void onPause() {
		// cancel(true) also allows the worker thread to be interrupted.
		if (currentTask != null && !currentTask.isCancelled())
			currentTask.cancel(true);

		if (helper != null)
			helper.stop();

		// The null check covers a pause before onActivityCreated has assigned imm. The keyboard is
		// dismissed through the nickname field's window token.
		if (imm != null && imm.isActive())
			imm.hideSoftInputFromWindow(nickNameField.getWindowToken(), 0);

		super.onPause();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions on every thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), emptyValue));
		prefs = getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
		helper = new DelayedProgressDialog(getActivity());
		((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.profileLabel));
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		nickNameField = (EditText) getActivity().findViewById(R.id.etPlayerProfileNickName);
		emailField = (EditText) getActivity().findViewById(R.id.etPlayerProfileEmailAddress);
		nickNameVerifyButton = (TextView) getActivity().findViewById(R.id.tvProfileNickNameVerify);
		nickNameStatusView = (TextView) getActivity().findViewById(R.id.tvNickNameAvailabilityStatus);
		genderSpinner = (Spinner) getActivity().findViewById(R.id.gender_spinner);
		removePicView = (TextView) getActivity().findViewById(R.id.tvRemovePic);
		locationButton = (TextView) getActivity().findViewById(R.id.tvGetLocation);
		cityField = (EditText) getActivity().findViewById(R.id.etPlayerProfileCity);
		stateField = (EditText) getActivity().findViewById(R.id.etPlayerProfileState);
		countryField = (EditText) getActivity().findViewById(R.id.etPlayerProfileCountry);
		emailErrorView = (TextView) getActivity().findViewById(R.id.errMsg);
		referralErrorView = (TextView) getActivity().findViewById(R.id.errMsgRef);
		locationErrorView = (TextView) getActivity().findViewById(R.id.tvGetLocationError);
		refereePhoneField = (EditText) getActivity().findViewById(R.id.etRefereePhone);
		playerPhoneField = (EditText) getActivity().findViewById(R.id.etPlayerPhone);
		countryCodeField = (EditText) getActivity().findViewById(R.id.etCountryCode);
		spacer1 = getActivity().findViewById(R.id.horizontalSpace1);
		spacer2 = getActivity().findViewById(R.id.horizontalSpace2);
		refereePhoneCompleteField = (EditText) getActivity().findViewById(R.id.etRefereePhoneComplete);
		plusSignView = (TextView) getActivity().findViewById(R.id.tvPlusSign);
		args = getArguments();
		city = (((QuizActivity) getActivity()).playerInfo != null ? ((QuizActivity) getActivity()).playerInfo.getCity() : emptyValue);
		state = (((QuizActivity) getActivity()).playerInfo != null ? ((QuizActivity) getActivity()).playerInfo.getState() : emptyValue);
		country = (((QuizActivity) getActivity()).playerInfo != null ? ((QuizActivity) getActivity()).playerInfo.getCountry() : emptyValue);
		playerPhoneField.setText(((QuizActivity) getActivity()).playerInfo != null ? ((QuizActivity) getActivity()).playerInfo.getMobileNumber()
				: emptyValue);

		// If a referrer is already recorded, this hides the editable country code, plus sign,
		// phone and spacers, and shows the full referral read-only. Otherwise the editable inputs
		// are shown and the read-only field is hidden.
		if (((QuizActivity) getActivity()).playerInfo != null && ((QuizActivity) getActivity()).playerInfo.getReferredBy() != null
		&& !((QuizActivity) getActivity()).playerInfo.getReferredBy().equals(emptyValue)) {
			spacer1.setVisibility(View.GONE);
			spacer2.setVisibility(View.GONE);
			countryCodeField.setVisibility(View.GONE);
			plusSignView.setVisibility(View.GONE);
			refereePhoneField.setVisibility(View.GONE);
			refereePhoneCompleteField.setText(((QuizActivity) getActivity()).playerInfo.getReferredBy());
			refereePhoneCompleteField.setFocusable(false);
		} else {
			countryCodeField.setVisibility(View.VISIBLE);
			spacer1.setVisibility(View.VISIBLE);
			spacer2.setVisibility(View.VISIBLE);
			plusSignView.setVisibility(View.VISIBLE);
			refereePhoneField.setVisibility(View.VISIBLE);
			refereePhoneField.setFocusable(true);
			refereePhoneCompleteField.setVisibility(View.GONE);
		}

		profilePhotoView = (ImageView) getActivity().findViewById(R.id.ivPlayerProfilePhoto);
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// With 720 pixels of width this gives a 360 by 360 photo view and crop size.
		cropWidth = cropHeight = (int) (displayMetrics.widthPixels * .50);
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(cropWidth, cropHeight);
		profilePhotoView.setLayoutParams(layoutParams);
		profilePhotoView.setVisibility(View.VISIBLE);

		if (prefs.getBoolean("profilepic", false))
			removePicView.setVisibility(View.VISIBLE);
		else
			removePicView.setVisibility(View.GONE);

		nickNameVerifyButton.setOnClickListener(this);
		removePicView.setOnClickListener(this);
		locationButton.setOnClickListener(this);

		if (((QuizActivity) getActivity()).playerInfo != null) {
			countryField.setText(((QuizActivity) getActivity()).playerInfo.getCountry() != null ? ((QuizActivity) getActivity())
			.playerInfo.getCountry() : emptyValue);
			stateField.setText(((QuizActivity) getActivity()).playerInfo.getState() != null ? ((QuizActivity) getActivity()).playerInfo
			.getState() : emptyValue);
			cityField.setText(((QuizActivity) getActivity()).playerInfo.getCity() != null ? ((QuizActivity) getActivity()).playerInfo
					.getCity() : emptyValue);
		}

		genderSpinner.setOnItemSelectedListener(this);
		genderArray = getActivity().getResources().getStringArray(R.array.gender_array);
		genderAdapter = new GenderListAdapter(getActivity(), genderArray, displayMetrics);
		genderSpinner.setAdapter(genderAdapter);
		// When playerInfo has a non-empty gender, its value is used as a string resource name, and
		// that resource's text is taken as the spinner index. Otherwise the index is "0". parseInt
		// needs that text to be an integer.
		String genderId = (((QuizActivity) getActivity()).playerInfo != null && ((QuizActivity) getActivity()).playerInfo.getGender() != null)
		&& (((QuizActivity) getActivity()).playerInfo != null && ((QuizActivity) getActivity()).playerInfo.getGender() != null)
		&& (((QuizActivity) getActivity()).playerInfo != null && !((QuizActivity) getActivity()).playerInfo.getGender().equals(""))
		? getActivity().getResources().getString(
		getActivity().getResources().getIdentifier(((QuizActivity) getActivity()).playerInfo.getGender(), "string", "com.lanvitra.main"))
		: "0";
		// The item-selected listener is already attached, so this selection can reach
		// onItemSelected.
		genderSpinner.setSelection(Integer.parseInt(genderId));
		// The watchers are attached before the fields are filled from playerInfo, so the initial
		// setText calls also pass through them.
		nickNameField.addTextChangedListener(new PlayerProfileTextWatcher(this));
		emailField.addTextChangedListener(new PlayerProfileEmailTextWatcher(this));
		refereePhoneField.addTextChangedListener(new PlayerProfileRefereeTextWatcher(this));
		if (((QuizActivity) getActivity()).playerInfo != null) {
			nickNameField.setText(((QuizActivity) getActivity()).playerInfo.getNickName());
			// Kept so refreshNickNameStatus can tell whether the typed name differs from the one
			// loaded.
			originalNickName = ((QuizActivity) getActivity()).playerInfo.getNickName();
		}
		emailField.setText(((QuizActivity) getActivity()).playerInfo != null ? ((QuizActivity) getActivity()).playerInfo.getEmailId()
				: emptyValue);

		nickNameField.setOnEditorActionListener(new PlayerProfileSearchEditorListener(this));
		emailField.setOnEditorActionListener(new PlayerProfileClearEditorListener(this));
		refereePhoneField.setOnEditorActionListener(new PlayerProfileEditorActionListener(this));
		profilePhotoView.setOnTouchListener(new ProfilePicSourceTouchListener(this));
		getActivity().findViewById(R.id.playerProfileLayout).setOnTouchListener(new ProfileKeyboardDismissListener(this));
		// Shows the activity's current profile bitmap, rounded through FontHelper.
		profilePhotoView.setImageBitmap(new FontHelper().roundBitmap(((QuizActivity) getActivity()).profileBitmap, getActivity()));
	}

	@Override
	public void onStart() {
		super.onStart();
		ViewGroup parentView = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), parentView);
		currentInstance = this;
	}

	@Override
	public void onClick(View v) {
		// Spaces are stripped from the nickname on every click, including remove-picture and
		// location clicks.
		nickNameField.setText(nickNameField.getText().toString().replaceAll(" ", emptyValue));

		if (v == nickNameVerifyButton) {
			// A name shorter than 3 characters shows an error. A name equal to the saved one shows
			// a green "not changed". Any other name shows a checking message and starts the server
			// lookup.
			if (nickNameField.getText().toString().length() < 3) {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setText(R.string.validateLengthNickName);
				nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
			} else if (((QuizActivity) getActivity()).playerInfo != null
			&& nickNameField.getText().toString().equals(((QuizActivity) getActivity()).playerInfo.getNickName())) {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_green);
				nickNameStatusView.setText(R.string.nickNameNotChanged);

			} else {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setTextAppearance(getActivity(), R.style.codeFontTiny_black);
				nickNameStatusView.setText(R.string.checkingMsg);
				findNickName(nickNameField.getText().toString());
			}
		} else if (v == removePicView) {
			if (((QuizActivity) getActivity()).playerInfo != null) {
				requestType = deletePictureCode;
				// Uses the same "displayName" plus player id plus ".jpg" name as the upload in
				// onActivityResult.
				currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("DeleteDocument", "displayName"
						+ String.valueOf(((QuizActivity) getActivity()).playerInfo.getPlayerId()) + ".jpg");
			}
		} else if (v == locationButton) {
			locationErrorView.setVisibility(View.GONE);
			// Clears any earlier location error before starting a new lookup with the 10000 and
			// 20000 timeouts.
			new ProfileLocationCallback(getActivity()).lookupLocation(shortTimeout, longTimeout);
		}
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
		// Gender is the adapter text at the chosen position. The profile is saved only when it
		// differs from the stored gender, so reselecting the same value sends nothing.
		gender = genderAdapter.getItem(position) != null ? (String) genderAdapter.getItem(position) : emptyValue;

		if (((QuizActivity) getActivity()).playerInfo != null && !gender.equals(((QuizActivity) getActivity()).playerInfo.getGender()))
			updatePlayerInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
