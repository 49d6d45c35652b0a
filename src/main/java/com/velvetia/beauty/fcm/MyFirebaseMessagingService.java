/*
 * Turns incoming Firebase data messages into a system notification that opens SplashActivity.
 * onMessageReceived passes each non-empty data payload to sendNotification, which drops any
 * message whose "s1" field is not the expected marker and then builds the notification from the
 * "title" field and an optional "priority" field, creating its channel on Android O and later.
 * Every notification uses id 0, so a new one replaces the one already shown. getBitmapFromURL is a
 * separate blocking helper that downloads and decodes an image.
 */
package com.velvetia.beauty.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvetia.beauty.R;
import com.velvetia.beauty.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
	 * @param remoteMessage	 */
    @Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                // Only messages with at least one data entry get here; a message with an empty
                // data map shows nothing from this method.
                sendNotification(remoteMessage.getData());

        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
	 * @param data FCM message body received.	 */
    private void sendNotification(Map data) {
        //check of the message belong to me
        try
        {
            // A missing "s1" gives null, so equals throws and the catch drops the message the same
            // way a wrong value does.
            String st1 = (String) data.get("s1");
            if(!st1.equals("itmobix"))
                return;
        }
        catch (Exception ex)
        {
            return;
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are closed rather than
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg_id","0");


        // Request code 0 together with FLAG_CANCEL_CURRENT cancels the previous pending intent, so
        // only the latest notification's tap target stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one registered further down, otherwise Android O and
            // later does not show the notification.
            notificationBuilder = new NotificationCompat.Builder(this , "channel-01")
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setSmallIcon(getNotificationIcon())
                    .setContentText((String) data.get("title"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }
        else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setSmallIcon(getNotificationIcon())
                    .setContentText((String) data.get("title"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Accent color in ARGB form with full alpha; builds before Lollipop skip it.
            notificationBuilder.setColor(0xFF288028);
        }

        try
        {
            // "priority" is a decimal string, for example "1" gives PRIORITY_HIGH; a missing field
            // or a value such as "high" makes parseInt throw, and PRIORITY_DEFAULT is used. From
            // Android O on, the channel importance decides instead.
            notificationBuilder.setPriority(Integer.parseInt((String) data.get("priority")));
        }
        catch (Exception ex){
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // IMPORTANCE_HIGH takes effect only the first time.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Online Catalogs",
                    NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (notificationManager != null) {
            // The fixed id 0 makes each new message replace the previous notification instead of
            // adding a new one.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

	/**
	 * Returns the launcher icon on every SDK level; the Lollipop branch adds nothing.
	 */
	private int getNotificationIcon() {
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    }
	      
	        return R.mipmap.ic_launcher;
	  }

	/**
	 * Does network I/O on the calling thread, so it must not run on the main thread; it returns
	 * null on an IOException, and also when BitmapFactory cannot decode the data.
	 */
	public Bitmap getBitmapFromURL(String strURL) {
	    try {
	        URL url = new URL(strURL);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

}
