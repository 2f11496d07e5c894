package com.lanvitra.main.config;

import android.content.Context;
import android.os.AsyncTask;

public class VersionChecker {
	Context context;
	ResultListener listener;
	private VersionTask task;
	
	
	public VersionChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * Cancels the running version check, if any
	 */
	public void cancelTask() {
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
	}	
	
	/**
	 * Registering listener from Client
	 * @param listener
	 */
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	// doubles backslashes and quotes so the values stay inside their string literals
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * checks if current version is supported
	 * @param currentVersion
	 * @param versionType
	 */
	public void checkVersion(String currentVersion, String versionType) {
		task = new VersionTask(this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "funYQSSelectData", 
				"call GetVersionSupported_V_1_0_22('" + escapeSql(currentVersion) + "','" + escapeSql(versionType) + "')" });
	}
}
