/*
 * Runs the supported-version web call for a VersionChecker and hands the first parsed AppVersion
 * row to the checker's listener. Timeout and error replies produce no callback. A reply with no
 * rows, or one that fails to parse, gives onResult(null), and a null reply shows the network error
 * screen.
 */
package com.lanvitra.main.config;

import android.app.Activity;
import android.util.SparseArray;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.AppVersion;

import java.util.Locale;

class VersionTask extends WebServiceTask {
	final VersionChecker checker;

	VersionTask(VersionChecker checker) {
		this.checker = checker;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	protected void handleResponse(String response) {
		if (response != null) {
			if (response.equals("Exception")
					|| response.toLowerCase(Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault()))) {
				// error responses are ignored
			} else {
				AppVersion appVersion = null;
				XmlParser parser = new XmlParser();
				SparseArray<Object> sparseArray = parser.parseObjects(response, AppVersion.class.getCanonicalName());
				if (sparseArray != null) {
					appVersion = (AppVersion) sparseArray.get(sparseArray.keyAt(0)); // first row
					if (appVersion != null) {
						checker.listener.onResult(appVersion);
					}
				} else {
					checker.listener.onResult(null);
				}
			}
		} else {
			FontHelper.showNetworkError((Activity) checker.context);
		}
	}
	
	@Override
	protected void onPreExecute() {
		// Set before super.onPreExecute, which resolves the service address from this context.
		context = checker.context;
		super.onPreExecute();
	}

}
