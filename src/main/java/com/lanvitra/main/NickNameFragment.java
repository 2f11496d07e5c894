/*
 * Runs the nickname entry screen shown during registration. onResume binds the views and attaches
 * the editor-action, text-change and click listeners. Pressing Accept strips spaces and checks the
 * text. An empty name or one under three characters shows an error; otherwise UpdateNickNameTask
 * is started with a stored-procedure call string. showAvailability paints the available or taken
 * state. onPause cancels any running task and stops the progress helper, and Back sends the user
 * to the launcher home screen rather than the previous screen.
 */
package com.lanvitra.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.utils.DelayedProgressDialog;

public class NickNameFragment extends MainFragment implements View.OnClickListener{
	Button acceptButton;
	EditText etNickName;
	TextView availabilityStatus;
	Bundle homeBundle;
	DelayedProgressDialog helper;
	/**
	 * Starts as null and is not assigned anywhere in this class.
	 */
	String pendingNickName = null;

	private InputMethodManager inputMethodManager;

	private UpdateNickNameTask updateTask;


	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.nick_name, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// openHome later writes "positionText" into this same bundle and forwards it to
		// QuizActivity.
		homeBundle = getArguments();
		helper = new DelayedProgressDialog(getActivity());
	}

	@Override
	public void onStart()
	{
		super.onStart();

		ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), root);	
	}


	final void openHome()
	{
		Intent intent=new Intent(getActivity(),QuizActivity.class);
		homeBundle.putString("positionText", "Home");
		intent.putExtra("bundle", homeBundle);		
		startActivity(intent);		

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(),""));

		// Both tests must hold: the screen layout is at least LARGE and the R.bool.isTablet
		// resource is true.
		boolean isTablet=(getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && getResources().getBoolean(R.bool.isTablet);
		if(isTablet){
			ImageView logo = (ImageView) getActivity().findViewById(R.id.ivRegisterIcon);
			// The old background is cleared before the nickname drawable is set.
			logo.setBackgroundResource(0);
			logo.setBackgroundResource(R.drawable.nickname);
		}
		// Views are looked up on every resume, so these references are not ready before the first
		// onResume.
		etNickName = (EditText) getActivity().findViewById(R.id.etNickNameName);
		acceptButton = (Button) getActivity().findViewById(R.id.btNickNameAccept);
		availabilityStatus = (TextView) getActivity().findViewById(R.id.tvNickNameAvailabilityStatus); 
		acceptButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(etNickName, 5);
		etNickName.setCursorVisible(true);

		etNickName.setOnEditorActionListener(new NickNameEditorActionListener(this));

		etNickName.addTextChangedListener(new NickNameTextWatcher(this));

	}

	void showAvailability(boolean available){
		if(available){
			availabilityStatus.setText(R.string.nickNameAvailable);
			availabilityStatus.setTextAppearance(getActivity(), R.style.codeFontTiny_green);
			etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickmark, 0);
			
			// The keyboard is hidden only for an available name; when the name is taken it stays
			// open so the user can retype.
			inputMethodManager.hideSoftInputFromWindow(etNickName.getWindowToken(), 0);
		}
		else{
			availabilityStatus.setText(R.string.nickNameNotAvailable);
			availabilityStatus.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
			etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickcross, 0);
			
		}
		
	}

	private void submitNickName()
	{
		// Submission happens only for a nonzero player id; with id 0 a valid name is silently
		// ignored.
		if(((RegistrationActivity)getActivity()).playerInfo.getPlayerId()!=0){
			// quotes and backslashes are escaped so the nickname stays inside the SQL string literal
			updateTask = (UpdateNickNameTask) 
			new UpdateNickNameTask(this).execute("funYQSSelectData", "Call UpdateAndReturnNickName(" + ((RegistrationActivity)getActivity()).playerInfo.getPlayerId()+",'"+etNickName.getText().toString().replace("\\", "\\\\").replace("'", "''")+"')");
		}
	}


	@Override
	public void onClick(View v)
	{
		// This runs for any clicked view before the button check. replaceAll(" ") removes only
		// plain spaces, so "ab cd" becomes "abcd" (length 4, submitted) and "a b" becomes "ab"
		// (length 2, length error).
		etNickName.setText(etNickName.getText().toString().replaceAll(" ", ""));
		if(v==acceptButton)
		{
			if(!etNickName.getText().toString().equals(""))	
			{	if(etNickName.getText().toString().length()<3)
				{
					availabilityStatus.setText(R.string.validateLengthNickName);
					availabilityStatus.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
				}
				else
					submitNickName();
			}					
			else
			{
				availabilityStatus.setText(R.string.validateEmptyNickName);
				availabilityStatus.setTextAppearance(getActivity(), R.style.codeFontTiny_red);
				// The tick or cross icon is cleared so an earlier result is not shown next to an
				// empty field.
				etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(inputMethodManager!=null)
					inputMethodManager.showSoftInput(etNickName, 5);
			}
		}
	}

	@Override
	public void onPause()
	{
		// cancel(true) may interrupt the task's worker thread, so its result is dropped if the
		// fragment leaves the screen.
		if(updateTask!=null&&!updateTask.isCancelled())
			updateTask.cancel(true);
		
		if(helper!=null)
			helper.stop();			
		
		super.onPause();
	}
	
	@Override
	public boolean handleBackPressed()
	{
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Returning true tells the caller that Back was handled here.
		startActivity(i);
		return true;
	}
}
