package com.lanvitra.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PlayerProfileFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	InputMethodManager imm;
	private DisplayMetrics displayMetrics;
	private String[] genderArray;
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
	String originalNickName, nickNameAvailability;
	ImageView profilePhotoView;
	private int cropWidth, cropHeight;
	private final int updateProfileCode = 2, searchNickNameCode = 3, deletePictureCode = 4, savePictureCode = 5, updateCoinsCode = 6,
	checkReferralCode = 7;
	private final int pickImageRequest = 1, cropImageRequest = 2;
	String pendingValue = null;
	private AlertDialog alertDialog;
	DelayedProgressDialog helper;
	private Uri imageUri = null;
	Bitmap profileBitmap = null;
	boolean nickNameChecked = false;
	private final Long shortTimeout = new Long(10000), longTimeout = new Long(20000);
	private final String emptyValue = "";
	String referralCode = "";
	int requestType;
	PlayerProfileFragment currentInstance;
	private final Pattern emailPattern = Pattern
	.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings({ "deprecation", "deprecation" })
	private void uploadProfilePhoto(Bitmap profilePhoto) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new ProfileLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profilePhoto);
		else
			new ProfileLoadTask(this).execute(profilePhoto);
	}

	@Override
	public void D() {
		
		if((args.getParcelable("PlayerInfo") == null || args.getParcelable("ParameterSetup") == null) && n() != null)
			AppUtils.showIntentErrorDialog(n());
		
		super.D();
	}

	private void findNickName(String playerName) {
		requestType = searchNickNameCode;
		currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData", "Call FindNickName('"
				+ playerName.toLowerCase(Locale.getDefault()) + "')");
	}

	private void checkReferral(String referralCoed1, String referralCode2) {
		referralCode = referralCoed1 + referralCode2;

		if (!referralCode2.trim().equals(emptyValue) && ((QuizActivity) n()).playerInfo != null
		&& (((QuizActivity) n()).playerInfo.getReferredBy() == null
		|| !referralCode.equals(((QuizActivity) n()).playerInfo.getReferredBy().trim()))) {

			if (referralCode2.trim().equals(((QuizActivity) n()).playerInfo.getMobileNumber())) {
				referralErrorView.setVisibility(View.VISIBLE);
				referralErrorView.setText(n().getResources().getString(R.string.validateReferralPhone));
			} else {
				requestType = checkReferralCode;
				currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData",
				"Call CheckReferral('" + playerPhoneField.getText() + "','" + referralCode + "')");
			}

		}
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void showReferralDialog(String playerName, String referralCode1, String referralCode2) {
		AlertDialog.Builder builder;

		if(Build.VERSION.SDK_INT <= 10)
			builder = new AlertDialog.Builder(n());
		else
			builder = new AlertDialog.Builder(n(), R.style.dialog_alertDialog);

		builder.setMessage(String.format(n().getResources().getString(R.string.alertReferralMsg), playerName, referralCode,
				referralCode1, referralCode2));
		builder.setPositiveButton(n().getResources().getString(R.string.dialogOK), new ProfileDialogClickListener(this));
		builder.setNegativeButton(n().getResources().getString(R.string.dialogCancel), new PlayerProfileDialogClickListener(this));
		alertDialog = builder.create();
		alertDialog.show();
		FontHelper.applyDialogFont(alertDialog, n().getApplicationContext());
	}

	private void onNickNameAvailabilityChecked(boolean isChecked) {
		if (isChecked) {
			imm.hideSoftInputFromWindow(nickNameField.getWindowToken(), 0);
			nickNameChecked = true;
			nickNameStatusView.setText(emptyValue);
			nickNameStatusView.setVisibility(View.GONE);
			updatePlayerInfo();
		} else {
			nickNameStatusView.setVisibility(View.VISIBLE);
			nickNameStatusView.setText(R.string.nickNameNotAvailable);
			nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_red);
			nickNameAvailability = n().getResources().getString(R.string.nickNameNotAvailable);
			nickNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickcross, 0);
		}
	}

	final void refreshNickNameStatus() {
		if (nickNameAvailability != null && !nickNameAvailability.equals("")) {
			if (nickNameAvailability.equals(n().getResources().getString(R.string.nickNameAvailable))) {
				if (!nickNameField.getText().toString().equals(originalNickName) && (((QuizActivity) n()).playerInfo == null
				|| !nickNameField.getText().toString()
				.equals(((QuizActivity) n()).playerInfo.getNickName()))) {
					nickNameStatusView.setVisibility(View.VISIBLE);
					nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_red);
					nickNameStatusView.setText(R.string.nickNameValChanged);
				}
			} else if (nickNameAvailability.equals(n().getResources().getString(R.string.nickNameNotAvailable))) {
				if (((QuizActivity) n()).playerInfo == null
				|| (((QuizActivity) n()).playerInfo != null && !nickNameField.getText().toString()
				.equals(((QuizActivity) n()).playerInfo.getNickName()))) {
					nickNameStatusView.setVisibility(View.VISIBLE);
					nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_red);
					nickNameStatusView.setText(R.string.chkNickNameAvailability);
				}
			} else if (nickNameAvailability.equals(n().getResources().getString(R.string.nickNameNotChanged))) {

			}
		} else if (((QuizActivity) n()).playerInfo == null
		|| (((QuizActivity) n()).playerInfo != null && !nickNameField.getText().toString()
		.equals(((QuizActivity) n()).playerInfo.getNickName()))) {
			nickNameStatusView.setVisibility(View.VISIBLE);
			nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_red);
			nickNameStatusView.setText(R.string.chkNickNameAvailability);
		}
	}

	final void updateCoinsForReferral() {
		requestType = updateCoinsCode;
		currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSSelectData",
		"Call UpdateCoinsForReferral('" + playerPhoneField.getText() + "','" + referralCode + "')");
	}

	private void updatePlayerInfo() {
		requestType = updateProfileCode;

		if (((QuizActivity) n()).playerInfo != null)
			currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("funYQSInsertData",
					"Call UpdatePlayerInfo_V_1_1_10(" + ((QuizActivity) n()).playerInfo.getPlayerId() + ",'"
							+ nickNameField.getText().toString() + "','" + emailField.getText().toString() + "','" + country
							+ "','" + state + "','" + city + "','" + gender + "','')");
	}

	private void checkEmailAddress(String email) {
		if (!email.equals(emptyValue) && ((QuizActivity) n()).playerInfo != null
		&& !email.equals(((QuizActivity) n()).playerInfo.getEmailId().trim())) {
			if (!emailPattern.matcher(email).matches()) {
				emailErrorView.setVisibility(View.VISIBLE);
				emailErrorView.setText(n().getResources().getString(R.string.validateEmailAddrress));
			} else {
				updatePlayerInfo();
			}
		} else if (email.equals(emptyValue) && ((QuizActivity) n()).playerInfo != null
		&& !email.equals(((QuizActivity) n()).playerInfo.getEmailId())) {
			updatePlayerInfo();
		}
	}

	public void pickImageFromGallery() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		a(pickIntent, pickImageRequest);
	}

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
		cropIntent.putExtra("output", getTempImageUri());
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		List<ResolveInfo> interestingActivities = n().getPackageManager().queryIntentActivities(cropIntent, 0);
		canPerformCrop = interestingActivities.size() > 0;

		if (canPerformCrop)
			a(cropIntent, cropImageRequest);
	}

	private Uri getTempImageUri() {
		return getTempImageFile() != null ? Uri.fromFile(getTempImageFile()) : null;
	}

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
	public View a(final LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
	Bundle paramBundle) {
		super.a(paramBundle);
		return paramLayoutInflater.inflate(R.layout.player_profile, paramViewGroup, false);
	}

	@Override
	public void a(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == -1) {
			switch (requestCode) {
				case pickImageRequest:
					imageUri = data.getData();
					cropPickedImage();
					break;

				case cropImageRequest:
					final String tempImagePath = Environment.getExternalStorageDirectory() + "/temporary_holder.jpg";
					profileBitmap = BitmapFactory.decodeFile(tempImagePath);
					final File tempFile = new File(tempImagePath);
					if (tempFile.exists())
						tempFile.delete();
					if (profileBitmap != null) {
						requestType = savePictureCode;

						if (((QuizActivity) n()).playerInfo != null)
							currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("SaveDocument", "displayName"
									+ String.valueOf(((QuizActivity) n()).playerInfo.getPlayerId()) + ".jpg");
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	void onLocationReceived(PlayerLocation playerLocation) {
		city = playerLocation.getCity();
		state = playerLocation.getState();
		country = playerLocation.getCountry();

		if (country != null && !country.equals(emptyValue))
			updatePlayerInfo();
	}

	@Override
	public boolean handleBackPressed() {
		((QuizActivity) n()).closeDrawer();		
		EventLogger.onMessage("Home");
		return true;
	}

	void showLocationError() {
		locationButton.setEnabled(true);
		locationErrorView.setVisibility(View.VISIBLE);
	}

	void saveProfileToPlayer() {
		if (((QuizActivity) n()).playerInfo != null) {
			((QuizActivity) n()).playerInfo.setCity(city);
			((QuizActivity) n()).playerInfo.setState(state);
			((QuizActivity) n()).playerInfo.setCountry(country);
			((QuizActivity) n()).playerInfo.setNickName(nickNameField.getText().toString());
			((QuizActivity) n()).playerInfo.setEmailId(emailField.getText().toString());
			((QuizActivity) n()).playerInfo.setGender(gender);
			args.putParcelable("PlayerInfo", ((QuizActivity) n()).playerInfo);
			((QuizActivity) n()).bundleArgs.putParcelable("PlayerInfo", ((QuizActivity) n()).playerInfo);
		}
	}

	@Override
	public void d() {
		E();
		super.d();
	}

	@Override
	public void E() {
		if (currentTask != null && !currentTask.isCancelled())
			currentTask.cancel(true);

		if (helper != null)
			helper.stop();

		if (imm != null && imm.isActive())
			imm.hideSoftInputFromWindow(nickNameField.getWindowToken(), 0);

		super.E();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(n(), emptyValue));
		prefs = n().getSharedPreferences("MyPrefsFile",0);
		helper = new DelayedProgressDialog(n());
		((QuizActivity) n()).g().a(n().getResources().getString(R.string.profileLabel));
		imm = (InputMethodManager) n().getSystemService(Context.INPUT_METHOD_SERVICE);
		nickNameField = (EditText) n().findViewById(R.id.etPlayerProfileNickName);
		emailField = (EditText) n().findViewById(R.id.etPlayerProfileEmailAddress);
		nickNameVerifyButton = (TextView) n().findViewById(R.id.tvProfileNickNameVerify);
		nickNameStatusView = (TextView) n().findViewById(R.id.tvNickNameAvailabilityStatus);
		genderSpinner = (Spinner) n().findViewById(R.id.gender_spinner);
		removePicView = (TextView) n().findViewById(R.id.tvRemovePic);
		locationButton = (TextView) n().findViewById(R.id.tvGetLocation);
		cityField = (EditText) n().findViewById(R.id.etPlayerProfileCity);
		stateField = (EditText) n().findViewById(R.id.etPlayerProfileState);
		countryField = (EditText) n().findViewById(R.id.etPlayerProfileCountry);
		emailErrorView = (TextView) n().findViewById(R.id.errMsg);
		referralErrorView = (TextView) n().findViewById(R.id.errMsgRef);
		locationErrorView = (TextView) n().findViewById(R.id.tvGetLocationError);
		refereePhoneField = (EditText) n().findViewById(R.id.etRefereePhone);
		playerPhoneField = (EditText) n().findViewById(R.id.etPlayerPhone);
		countryCodeField = (EditText) n().findViewById(R.id.etCountryCode);
		spacer1 = (View) n().findViewById(R.id.horizontalSpace1);
		spacer2 = (View) n().findViewById(R.id.horizontalSpace2);
		refereePhoneCompleteField = (EditText) n().findViewById(R.id.etRefereePhoneComplete);
		plusSignView = (TextView) n().findViewById(R.id.tvPlusSign);
		args = k();
		city = (((QuizActivity) n()).playerInfo != null ? ((QuizActivity) n()).playerInfo.getCity() : emptyValue);
		state = (((QuizActivity) n()).playerInfo != null ? ((QuizActivity) n()).playerInfo.getState() : emptyValue);
		country = (((QuizActivity) n()).playerInfo != null ? ((QuizActivity) n()).playerInfo.getCountry() : emptyValue);
		playerPhoneField.setText(((QuizActivity) n()).playerInfo != null ? ((QuizActivity) n()).playerInfo.getMobileNumber()
				: emptyValue);

		if (((QuizActivity) n()).playerInfo != null && ((QuizActivity) n()).playerInfo.getReferredBy() != null
		&& !((QuizActivity) n()).playerInfo.getReferredBy().equals(emptyValue)) {
			spacer1.setVisibility(View.GONE);
			spacer2.setVisibility(View.GONE);
			countryCodeField.setVisibility(View.GONE);
			plusSignView.setVisibility(View.GONE);
			refereePhoneField.setVisibility(View.GONE);
			refereePhoneCompleteField.setText(((QuizActivity) n()).playerInfo.getReferredBy());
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

		profilePhotoView = (ImageView) n().findViewById(R.id.ivPlayerProfilePhoto);
		displayMetrics = new DisplayMetrics();
		n().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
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

		if (((QuizActivity) n()).playerInfo != null) {
			countryField.setText(((QuizActivity) n()).playerInfo.getCountry() != null ? ((QuizActivity) n())
			.playerInfo.getCountry() : emptyValue);
			stateField.setText(((QuizActivity) n()).playerInfo.getState() != null ? ((QuizActivity) n()).playerInfo
			.getState() : emptyValue);
			cityField.setText(((QuizActivity) n()).playerInfo.getCity() != null ? ((QuizActivity) n()).playerInfo
					.getCity() : emptyValue);
		}

		genderSpinner.setOnItemSelectedListener(this);
		genderArray = n().getResources().getStringArray(R.array.gender_array);
		genderAdapter = new GenderListAdapter(n(), genderArray, displayMetrics);
		genderSpinner.setAdapter(genderAdapter);
		String genderId = (((QuizActivity) n()).playerInfo != null && ((QuizActivity) n()).playerInfo.getGender() != null)
		&& (((QuizActivity) n()).playerInfo != null && ((QuizActivity) n()).playerInfo.getGender() != null)
		&& (((QuizActivity) n()).playerInfo != null && !((QuizActivity) n()).playerInfo.getGender().equals(""))
		? n().getResources().getString(
		n().getResources().getIdentifier(((QuizActivity) n()).playerInfo.getGender(), "string", "com.lanvitra.main"))
		: "0";
		genderSpinner.setSelection(Integer.parseInt(genderId));
		nickNameField.addTextChangedListener(new PlayerProfileTextWatcher(this));
		emailField.addTextChangedListener(new PlayerProfileEmailTextWatcher(this));
		refereePhoneField.addTextChangedListener(new PlayerProfileRefereeTextWatcher(this));
		if (((QuizActivity) n()).playerInfo != null) {
			nickNameField.setText(((QuizActivity) n()).playerInfo.getNickName());
			originalNickName = ((QuizActivity) n()).playerInfo.getNickName();
		}
		emailField.setText(((QuizActivity) n()).playerInfo != null ? ((QuizActivity) n()).playerInfo.getEmailId()
				: emptyValue);

		nickNameField.setOnEditorActionListener(new PlayerProfileSearchEditorListener(this));
		emailField.setOnEditorActionListener(new PlayerProfileClearEditorListener(this));
		refereePhoneField.setOnEditorActionListener(new PlayerProfileEditorActionListener(this));
		profilePhotoView.setOnTouchListener(new ProfilePicSourceTouchListener(this));
		View profileLayout = n().findViewById(R.id.playerProfileLayout);
		profileLayout.setOnTouchListener(new ProfileKeyboardDismissListener(this));
		profilePhotoView.setImageBitmap(new FontHelper().processBitmap(((QuizActivity) n()).profileBitmap, n()));
	}

	@Override
	public void e() {
		super.e();
		ViewGroup parentView = (ViewGroup) n().getWindow().getDecorView();
		FontHelper.applyFonts(n().getAssets(), parentView);
		currentInstance = this;
	}

	@Override
	public void onClick(View v) {
		nickNameField.setText(nickNameField.getText().toString().replaceAll(" ", emptyValue));

		if (v == nickNameVerifyButton) {
			if (nickNameField.getText().toString().length() < 3) {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setText(R.string.validateLengthNickName);
				nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_red);
			} else if (((QuizActivity) n()).playerInfo != null
			&& nickNameField.getText().toString().equals(((QuizActivity) n()).playerInfo.getNickName())) {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_green);
				nickNameStatusView.setText(R.string.nickNameNotChanged);

			} else {
				nickNameStatusView.setVisibility(View.VISIBLE);
				nickNameStatusView.setTextAppearance(n(), R.style.codeFontTiny_black);
				nickNameStatusView.setText(R.string.checkingMsg);
				findNickName(nickNameField.getText().toString());
			}
		} else if (v == removePicView) {
			if (((QuizActivity) n()).playerInfo != null) {
				requestType = deletePictureCode;
				currentTask = (ProfileUpdateTask) new ProfileUpdateTask(this).execute("DeleteDocument", "displayName"
						+ String.valueOf(((QuizActivity) n()).playerInfo.getPlayerId()) + ".jpg");
			}
		} else if (v == locationButton) {
			locationErrorView.setVisibility(View.GONE);
			ProfileLocationCallback profileLocationCallback = new ProfileLocationCallback(n());
			profileLocationCallback.lookupLocation(shortTimeout, longTimeout);
		}
	}

	@Override
	public void onItemSelected(final AdapterView<?> paramAdapterView, View paramView, final int paramInt, long paramLong) {
		gender = genderAdapter.getItem(paramInt) != null ? (String) genderAdapter.getItem(paramInt) : emptyValue;

		if (((QuizActivity) n()).playerInfo != null && !gender.equals(((QuizActivity) n()).playerInfo.getGender()))
			updatePlayerInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
