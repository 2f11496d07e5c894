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
	String pendingNickName = null;

	private InputMethodManager inputMethodManager;

	private UpdateNickNameTask updateTask;


	@Override
	public View a(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		View view = inflater.inflate(R.layout.nick_name, container,false);
		return view;
	}

	@Override
	public void d(Bundle savedInstanceState)
	{
		super.d(savedInstanceState);
		homeBundle = k();
		helper = new DelayedProgressDialog(n());
	}

	@Override
	public void e()
	{
		super.e();

		ViewGroup root = (ViewGroup) n().getWindow().getDecorView();
		FontHelper.applyFonts(n().getAssets(), root);	
	}


	final void openHome()
	{
		Intent intent=new Intent(n(),QuizActivity.class);
		homeBundle.putString("positionText", "Home");
		intent.putExtra("bundle", homeBundle);		
		a(intent);		

	}

	@Override
	public void D()
	{
		super.D();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(n(),""));

		boolean isTablet=(n().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && o().getBoolean(R.bool.isTablet);
		if(isTablet){
			ImageView logo = (ImageView) n().findViewById(R.id.ivRegisterIcon);
			logo.setBackgroundResource(0);
			logo.setBackgroundResource(R.drawable.nickname);
		}
		etNickName = (EditText) n().findViewById(R.id.etNickNameName);
		acceptButton = (Button) n().findViewById(R.id.btNickNameAccept);
		availabilityStatus = (TextView) n().findViewById(R.id.tvNickNameAvailabilityStatus); 
		acceptButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) n().getSystemService(n().INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(etNickName, 5);
		etNickName.setCursorVisible(true);

		etNickName.setOnEditorActionListener(new NickNameEditorActionListener(this));

		etNickName.addTextChangedListener(new NickNameTextWatcher(this));

	}

	private void showAvailability(boolean visible){
		if(visible){
			availabilityStatus.setText(R.string.nickNameAvailable);
			availabilityStatus.setTextAppearance(n(), R.style.codeFontTiny_green);
			etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickmark, 0);
			
			inputMethodManager.hideSoftInputFromWindow(etNickName.getWindowToken(), 0);
		}
		else{
			availabilityStatus.setText(R.string.nickNameNotAvailable);
			availabilityStatus.setTextAppearance(n(), R.style.codeFontTiny_red);
			etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tickcross, 0);
			
		}
		
	}

	private void submitNickName()
	{
		if(((RegistrationActivity)n()).playerInfo.getPlayerId()!=0){
			// quotes and backslashes are escaped so the nickname stays inside the SQL string literal
			updateTask = (UpdateNickNameTask) 
			new UpdateNickNameTask(this).execute("funYQSSelectData", "Call UpdateAndReturnNickName(" + ((RegistrationActivity)n()).playerInfo.getPlayerId()+",'"+etNickName.getText().toString().replace("\\", "\\\\").replace("'", "''")+"')");
		}
	}


	@Override
	public void onClick(View v)
	{
		etNickName.setText(etNickName.getText().toString().replaceAll(" ", ""));
		if(v==acceptButton)
		{
			if(!etNickName.getText().toString().equals(""))	
			{	if(etNickName.getText().toString().length()<3)
				{
					availabilityStatus.setText(R.string.validateLengthNickName);
					availabilityStatus.setTextAppearance(n(), R.style.codeFontTiny_red);
				}
				else
					submitNickName();
			}					
			else
			{
				availabilityStatus.setText(R.string.validateEmptyNickName);
				availabilityStatus.setTextAppearance(n(), R.style.codeFontTiny_red);
				etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(inputMethodManager!=null)
					inputMethodManager.showSoftInput(etNickName, 5);
			}
		}
	}

	@Override
	public void E()
	{
		if(updateTask!=null&&!updateTask.isCancelled())
			updateTask.cancel(true);
		
		if(helper!=null)
			helper.stop();			
		
		super.E();
	}
	
	@Override
	public boolean handleBackPressed()
	{
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		a(i);
		return true;
	}
}
