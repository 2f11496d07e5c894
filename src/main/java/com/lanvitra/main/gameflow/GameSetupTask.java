/*
 * Runs a web-service call for GameStarter behind a progress dialog shown at once. A reply of
 * "Exception", or one containing "error", shows a slow-server toast, and a null reply shows a
 * network error. For the topic-in-use check (requestType 1), a flag of "1" starts the game and any
 * other flag shows the topic-in-use dialog.
 */
package com.lanvitra.main.gameflow;

import android.widget.Toast;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

public class GameSetupTask extends WebServiceTask {
	final GameStarter owner;

	protected GameSetupTask(GameStarter owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		if(owner.progressHelper!=null){
			owner.progressHelper.setShowDelay(0);
			owner.progressHelper.start();
		}
		context = owner.context;
		super.onPreExecute();
	}
	
	

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	protected void handleResult(String result) {
		if(owner.progressHelper!=null){
			owner.progressHelper.stop();
		}
		
		if (result != null) {
			if (result.equals("Exception") || result.toLowerCase(Locale.getDefault()).contains(
		            "ERROR".toLowerCase(Locale.getDefault()))) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.errMsgWSServerRunningSlow),
						Toast.LENGTH_LONG).show();
			
			} else if (owner.requestType == 1) {
				// Successful replies to other request types get no handling beyond the cancel
				// below.
				XmlParser xmlParser = new XmlParser();
				String response = xmlParser.extractFlag(result);
				if (response != null && response.equals("1")) {
					owner.startGame();
				} else {
					owner.showErrorDialog(context.getResources().getString(
							R.string.topicInUseDialog));
				}
			} 

		} else {
			FontHelper.showNetworkError(owner.activity);
		}
		cancel(true);
	}

}
