package com.lanvitra.main.config;

public interface ResultListener {

	/**
	 * depending upon implementation, the type of result can be set
	 * 
	 * @param result
	 */
	public void onResult(Object result);
}
