/*
 * Builds the settings screen for QuizActivity. It includes a music switch, an optional update row,
 * a rate-app link, an About Us button and, for players whose type is not "T", a way to switch
 * players or add one. The switch's starting state comes from the "music" preference in
 * "MyPrefsFile". The player list is fetched per device by PlayerListLoadTask. Choosing a different
 * entry stores the device number and the chosen player id in the same preferences, clears the
 * global session and starts BlankActivity.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	private TextView addUserView;
	private TableRow addUserRow;
	private TableRow changeUserRow;
	private Button aboutUsButton;
	/**
	 * Kept so onPause can cancel a load that is still running.
	 */
	PlayerListLoadTask playerLoadTask;
	private SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;
	Spinner playerSpinner;
	Bundle fragmentArgs;
	GlobalState globalState;
    /**
     * Indexed by spinner position; onItemSelected reads the id at the selected position.
     */
    Integer[] playerIds = null; 
    String[] playerSelectArgs;
    /**
     * Position of the current player; selecting this position again changes nothing.
     */
    int currentPlayerPosition = 0;
    private AlertDialog addUserDialog;
    ArrayAdapter<String> playerAdapter; 
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	private void showAddUserDialog()
    {
		// The OK button is handled by LogoutDialogListener and Cancel by SettingsDialogListener;
		// the dialog is stored in addUserDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog_alertDialog);
		builder.setMessage(getActivity().getResources().getString(R.string.dialogAddUser));
		builder.setPositiveButton(getActivity().getResources().getString(R.string.dialogOK), new LogoutDialogListener(this));
		builder.setNegativeButton(getActivity().getResources().getString(R.string.dialogCancel), new SettingsDialogListener(this));
		addUserDialog = builder.create();
		addUserDialog.show();
		// Fonts are applied after show() because an AlertDialog creates its views only when it is
		// shown.
		FontHelper.applyFont(addUserDialog, getActivity());
    }
	@Override
	public void onPause() {
		// Cancels an unfinished player-list load and allows it to be interrupted. It is also
		// reached from onStop.
		if(playerLoadTask != null && !playerLoadTask.isCancelled())
			playerLoadTask.cancel(true);
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.settings, container, false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalState = (GlobalState)getActivity().getApplication();
		fragmentArgs = this.getArguments();
	}
	@Override
	public boolean handleBackPressed() {
		return false;
	}
	@Override
	public void onStop() {
		onPause();
		super.onStop();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		((QuizActivity) getActivity()).getSupportActionBar().setTitle(
				getActivity().getResources().getString(R.string.settingsLabel));
		preferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		SwitchCompat musicSwitch = (SwitchCompat) getActivity().findViewById(R.id.musicSwitch);
		// Both branches show text on the switch. Newer API levels get the custom thumb and track
		// with " ON " and " OFF " labels; older ones get blank labels of the same padding.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			musicSwitch.setThumbResource(R.drawable.switch_thumb);
			musicSwitch.setTrackResource(R.drawable.toggle_track);
			musicSwitch.setShowText(true); // hide or show text on the switch
			musicSwitch.setTextOff(" OFF ");
			musicSwitch.setTextOn(" ON ");
			musicSwitch.setThumbTextPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.switchpadding));			
		} else {
			musicSwitch.setShowText(true);
			musicSwitch.setTextOff("   ");
			musicSwitch.setTextOn("   ");
			musicSwitch.setThumbTextPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.switchpadding));
		}		
		musicSwitch.setOnCheckedChangeListener(new MusicToggleListener(this));		
		addUserRow = (TableRow) getActivity().findViewById(R.id.addUserRow);
		changeUserRow = (TableRow) getActivity().findViewById(R.id.changeUserRow);
		// A missing "music" preference counts as "ON", so music starts enabled.
		if (preferences.getString("music", "ON").equals("ON"))
			musicSwitch.setChecked(true);
		else
			musicSwitch.setChecked(false);
		// The update row appears only when the global flag is exactly the string "true"; a null
		// value hides it.
		if(globalState.getUpdateAvailable() != null && globalState.getUpdateAvailable().equals("true"))
		{
			getActivity().findViewById(R.id.updateAvailableRow).setVisibility(View.VISIBLE);
			TextView update = (TextView) getActivity().findViewById(R.id.tvUpdateAvailable);
			update.setOnClickListener(new UpdateClickListener(this));
		}
		else
			getActivity().findViewById(R.id.updateAvailableRow).setVisibility(View.GONE);
		final TextView rateApp = (TextView) getActivity().findViewById(R.id.tvRateApp);
		rateApp.setOnClickListener(new RateAppClickListener(this));
		aboutUsButton = (Button) getActivity().findViewById(R.id.btnAboutUs);
		aboutUsButton.setOnClickListener(this);
		// Without a player, or for type "T", both user rows are hidden and the spinner and
		// add-user view stay null. Clicks then never match addUserView, and no player list is
		// loaded.
		if(((QuizActivity) getActivity()).playerInfo == null ||((QuizActivity) getActivity()).playerInfo.getPlayerType().equals("T"))
		{
			changeUserRow.setVisibility(View.GONE);
			addUserRow.setVisibility(View.GONE);
		}
		else
		{
			playerSpinner = (Spinner)getActivity().findViewById(R.id.playerspinner);
			playerSpinner.setOnItemSelectedListener(this);
			addUserView = (TextView) getActivity().findViewById(R.id.tvAddUser);
			addUserView.setOnClickListener(this);
			// The task is given a function name and a stored-procedure call whose only argument is
			// the device number.
			String deviceNumber = String.valueOf(((QuizActivity) getActivity()).playerInfo.getDeviceNumber());
			// escape quotes so the device number stays inside the SQL literal
			playerLoadTask = (PlayerListLoadTask) new PlayerListLoadTask(this).execute(new String[]{"funYQSSelectData", "Call GetPlayersForADevice('"+deviceNumber.replace("\\", "\\\\").replace("'", "''")+"')"});	
		}		
	}
	@Override
	public void onStart() {
		super.onStart();
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), viewGroup);		
	}
	@Override
	public void onClick(View v) {
		if(v == addUserView)
		{
			showAddUserDialog();
		}	
		else if(v == aboutUsButton)
		{
			listener.onMessage("AboutUs");
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// A spinner reports a selection when it is first filled. Comparing against
		// currentPlayerPosition makes that report, or re-picking the current player, do nothing.
		if(position != currentPlayerPosition)
		{
			preferencesEditor.putString("uniqueid",((QuizActivity) getActivity()).playerInfo.getDeviceNumber());
			preferencesEditor.putInt("playerid",playerIds[position]);
			// commit() writes synchronously, so the device number and player id are stored before
			// the session is cleared and BlankActivity starts.
			preferencesEditor.commit();
			globalState.clearSession();
			Intent intent = new Intent(getActivity(), BlankActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
