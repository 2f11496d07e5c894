/*
 * Turns an incoming cloud message into one status-bar notification. onHandleIntent accepts only
 * plain data messages that carry extras and passes their "message" extra to showNotification.
 * showNotification splits that text into a short line, a long text and an optional link. It then
 * builds a high-priority notification that opens the link when tapped, or starts BlankActivity
 * when there is no link.
 */
package com.lanvitra.main.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvitra.main.BlankActivity;
import com.lanvitra.main.R;

public class GcmIntentService extends IntentService {
	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Only messages of the plain data type ("gcm") with extras are shown; any other type goes
		// straight to the completion call.
		if (!extras.isEmpty() && "gcm".equals(messageType)) {
			Log.d("IntentService", extras.toString());
			showNotification(extras.getString("message"));
		}
		// Runs on both paths, so the wakeful start is completed even when nothing is shown.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void showNotification(String messageData) {
		String message = "YeQuiz!!!!!!";
		String title = "";
		String url = "";
		// The message may hold pipe-separated parts: text|big text|url
		if (messageData != null && !messageData.equals("")) {
			if (messageData.contains("|")) {
				String[] data = messageData.split("\\|");
				if (data.length > 1) {
					title = data[0];
					message = data[1];
					url = data.length > 2 ? data[2] : "";
				} else {
					title = data[0];
					message = data[0];
				}
			} else {
				title = messageData;
				message = messageData;
			}
		} else {
			messageData = "YeQuiz!!!!!!";
			title = messageData;
		}
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent urlIntent = new Intent(Intent.ACTION_VIEW);
		urlIntent.setData(Uri.parse(url));
		urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentUrlIntent = PendingIntent.getActivity(this, 0,
				urlIntent, 0);

		Intent intent = new Intent(this, BlankActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Builder mBuilder = new Builder(
				this).setSmallIcon(R.drawable.launcher_logo)
				.setColor(getApplicationContext().getResources().getColor(R.color.lightGray))
				.setContentTitle("LanviTra").setContentText(title)
				.setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_MAX)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		
		BigTextStyle bigStyle = new BigTextStyle();
		  bigStyle.bigText(message);
		  bigStyle.setBigContentTitle("LanviTra");
		  mBuilder.setStyle(bigStyle);
		if(!url.equals("")){
		  mBuilder.setContentIntent(contentUrlIntent);
		}else{
		  mBuilder.setContentIntent(contentIntent);
		}
		// The fixed id 100 makes each new notification replace the previous one instead of
		// stacking.
		notificationManager.notify(100, mBuilder.build());
	}

}
