/*
 * Runs the player registration web call for a PlayerRegistrar and reports the outcome back through
 * that registrar. A timeout marker, a reply containing "error" in any case, a reply with no
 * parsable row, and a row with a zero player id all call handleRegistration(null) and show a
 * toast. A found player is passed on instead, and a null reply shows the network error screen.
 */
package com.lanvitra.main.config;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class PlayerRegisterTask extends WebServiceTask {
	final PlayerRegistrar registrar;

	PlayerRegisterTask(PlayerRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		// Must run before super.onPreExecute, which reads the service address from this context.
		context = registrar.context;
		super.onPreExecute();
	}

	protected void handleResponse(String response) {
		if (registrar.progressDialog != null)
			registrar.progressDialog.stop();

		// A null reply means the device was offline or the call failed outright, so it goes to the
		// else branch.
		if (response != null) {
			if (response.equals("Exception")) {
				registrar.handleRegistration(null);
				Toast.makeText(registrar.context,
						registrar.context.getResources().getString(R.string.errMsgWSServerRunningSlow), Toast.LENGTH_LONG)
						.show();
			} else if (response.toLowerCase(Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault()))) {
				registrar.handleRegistration(null);
				Toast.makeText(registrar.context,
						registrar.context.getResources().getString(R.string.errMsgWSPlayerRegis), Toast.LENGTH_LONG)
						.show();
			} else {
				PlayerInfo playerInfo = null;

				XmlParser parser = new XmlParser();
				// Rows are keyed from zero, so a non-null array always has a first row for
				// keyAt(0).
				SparseArray<Object> sparseArray = parser.parseObjects(response, PlayerInfo.class.getCanonicalName());
				if (sparseArray != null)
					playerInfo = (PlayerInfo) sparseArray.get(sparseArray.keyAt(0)); // first row
				// a row without a player id is no registration, as no row is
				if (playerInfo != null && playerInfo.getPlayerId() != 0) {
					registrar.handleRegistration(playerInfo);
				} else {
					registrar.handleRegistration(null);
					Toast.makeText(registrar.context,
							registrar.context.getResources().getString(R.string.errMsgWSPlayerRegis), Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			FontHelper.showNetworkError((Activity) registrar.context);
		}
	}
}
