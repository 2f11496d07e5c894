package com.lanvitra.main.config;

import android.app.Activity;
import android.content.Context;

import com.lanvitra.main.GlobalState;
import com.lanvitra.main.R;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.DelayedProgressDialog;
import com.lanvitra.main.utils.DeviceIdHasher;

public class PlayerRegistrar {
	Context context;
	DelayedProgressDialog progressDialog;
	public ResultListener listener;
	public PlayerInfo playerInfo;
	private String deviceNumber;
	private String playerType;
	private GlobalState appState;
	
	
	public PlayerRegistrar(Context context) {
		this.context = context;
		progressDialog = new DelayedProgressDialog(context);
		appState = (GlobalState) ((Activity) this.context).getApplication();
	}
	
	/**
	 * Stores the registered player, clears the session and notifies the listener.
	 * @param playerInfo null if registration failed
	 */
	void handleRegistration(PlayerInfo playerInfo) {
		if (playerInfo != null) {
			this.playerInfo = playerInfo;
			this.playerInfo.setDeviceNumber(deviceNumber);
			this.playerInfo.setPlayerType(playerType);
		}
		appState.clearSession();
		listener.onResult(this.playerInfo);
	}	
	
	/**
	 * Registering listener from Client
	 * @param listener
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	// doubles backslashes and quotes so the values stay inside their string literals
	public static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Registers player and device
	 * @param authCode
	 * @param playerId
	 * @param playerType "R" shows the registration progress message
	 * @param mobileNumber
	 * @param country
	 * @param state
	 * @param city
	 * @param locationProvider
	 */
	public void register(String authCode, int playerId, String playerType, String mobileNumber, String country, String state, String city, String locationProvider) {
		this.playerType = playerType;
		if (progressDialog != null) {
			if (playerType.equals("R"))
				progressDialog.setMessage(context.getResources().getString(R.string.progressBarRegisPlayerMsg));
			progressDialog.setShowDelay(0);
			progressDialog.start();
		}
		deviceNumber = DeviceIdHasher.getDeviceId(context);
		new PlayerRegisterTask(this).execute(new String[] {
				"funYQSSelectData",
				"Call CreatePlayerAndOrDevice_V_1_0_22(" + playerId + ",'" + escapeSql(mobileNumber) + "','"
						+ (country == null ? "" : escapeSql(country)) + "','" + (city == null ? "" : escapeSql(city)) + "','"
						+ (state == null ? "" : escapeSql(state)) + "','" + escapeSql(deviceNumber) + "','" + escapeSql(locationProvider) + "','" + escapeSql(authCode)
						+ "','" + escapeSql(playerType) + "')" });
	}	
}
