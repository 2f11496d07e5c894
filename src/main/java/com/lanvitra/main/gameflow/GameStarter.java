package com.lanvitra.main.gameflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.GameSetting;
import com.lanvitra.main.pojo.ParameterSetup;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.DelayedProgressDialog;

public class GameStarter {
	final Context context;
	final Activity activity;
	private String roomType;
	private int gameId = 0;
	private PlayerInfo playerInfo;
	private ParameterSetup parameterSetup;
	private Bundle bundle;
	AlertDialog dialog;
	 DelayedProgressDialog progressHelper;
	GameSetting gameSetting;
	private final int initialFlag = 1;
	int requestType = 0;	

	public GameStarter(Context context) {

		this.context = context;
		this.activity = (Activity) context;
		this.progressHelper = new DelayedProgressDialog(this.context);
		
	}


	 

	/*startGame method will be called to generate game time settings and launch question answer screen
	 * 
	 */ 
	void startGame(){
	gameSetting = new GameSetting();
		int fileDuration;
		int numberOfQuestionsPerMinute;
		if (roomType.equals("OR")) { 
			fileDuration = 1440 / parameterSetup.getFilesPerDay();
			//It gives the number of questions per minute
			numberOfQuestionsPerMinute = parameterSetup.getQuestionsPerFile() / fileDuration;
		} else {
			fileDuration = parameterSetup.getTrFileDuration();
			//It gives the number of questions per minute
			numberOfQuestionsPerMinute = parameterSetup.getTrQuestionsPerFile() / fileDuration;

		}
		if (numberOfQuestionsPerMinute == 0) {
			// fewer questions than minutes in a file leave no question slot in a minute
			Toast.makeText(context, context.getResources().getString(R.string.toastErrorLoading), Toast.LENGTH_LONG).show();
			return;
		}
		//Set the file duration and one, answer duration in GameSetting pojo object
		gameSetting.setFileDuration(fileDuration);
		//Calculate time in seconds for each question-answer
		int duration = 60 / numberOfQuestionsPerMinute;
		gameSetting.setOneQsAnsDuration(duration);
		//Calculate all questions start time
		int[] startTimes = new int[numberOfQuestionsPerMinute];
		int totalDuration = 0;
		for (int i = 0; i < numberOfQuestionsPerMinute; i++) {
			totalDuration = totalDuration + duration;
			startTimes[i] = totalDuration;
		}
		gameSetting.setLastQsTimeInAMinute(totalDuration-duration);
		gameSetting.setQuestionSpacedAt(startTimes);		
			
		
		gameSetting.setGameId(gameId);
		gameSetting.setRoomType(roomType);
		
		//Put game settings into bundle
		bundle.putParcelable("GameSettings", gameSetting);
		
		
		//Update the player's favorite topic for online rooms
		if (roomType.equals("OR")) {
			if(playerInfo != null){
				requestType = 0;
			String sqlQuery = "call UpdatePlayerFavoriteTopic(" + playerInfo.getPlayerId() + "," + gameId + ")";
			new GameSetupTask(this).execute("funYQSInsertData", sqlQuery);
				//if roomType & gameId is available then and then call the questions
				if (roomType == null || gameId == 0) {
					Toast.makeText(context,
							context.getResources().getString(R.string.toastErrorLoading),
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(activity.getApplicationContext(),
							QuestionAnswerActivity.class);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			}else{
				//if roomType & gameId is available then and then call the questions
				if (roomType == null || gameId == 0) {
					Toast.makeText(context,
							context.getResources().getString(R.string.toastErrorLoading),
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(activity.getApplicationContext(),
							QuestionAnswerActivity.class);
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
				
			}
			
		}
		else{
			//if roomType & gameId is available then and then call the questions
			if (roomType == null || gameId == 0) {
	            Toast.makeText(
	                    context,
	                    context.getResources().getString(
	                            R.string.toastErrorLoading), Toast.LENGTH_LONG).show();
	        } else {

	            Intent intent = new Intent(
	                    activity.getApplicationContext(),
	                    QuestionAnswerActivity.class);
	            intent.putExtra("bundle", bundle);
	            context.startActivity(intent);
	        }
		}
		
	}
    

	
	/*
	 * showErrorDialog method will show error messages
	 * 
	 */
	void showErrorDialog(String msg) {
	    //create and show the dialog with arguments related with message dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context, R.style.dialog_alertDialog);
		builder.setMessage(msg);

		// Add the buttons for OK Button in 2nd arguments
		builder.setPositiveButton(activity.getResources().getString(R.string.dialogOK),
				new TournamentBackListener(this));

		// Create the AlertDialog
		dialog = builder.create();
		dialog.show();
		FontHelper.applyFont(dialog, context);
	}

	public void initialize(Bundle data, String roomType, int gameId) {
		bundle = data;
		playerInfo = data.getParcelable("PlayerInfo");
		parameterSetup = data.getParcelable("ParameterSetup");
		this.roomType = roomType;
		this.gameId = gameId;

		if(gameId != 0 && this.roomType != null && !this.roomType.equals("") && playerInfo != null){
			requestType = 1;
			String sqlQuery = "call CheckTopicInUse(" + playerInfo.getPlayerId()
					+ ",'" + this.roomType+String.valueOf(gameId)
					+ "','" + playerInfo.getDeviceNumber()  + "')";
			new GameSetupTask(this).execute("funYQSSelectData", sqlQuery);
		}else{
			Toast.makeText(context,
					context.getResources().getString(R.string.toastErrorLoading),
					Toast.LENGTH_LONG).show();
			
		}
		
	}
	
}
