/*
 * Feeds two data messages from topic 14 to MyFirebaseMessagingService and checks them through the
 * shadow NotificationManager. Only the message with the accepted s1 value posts a notification.
 * Its title is the app name, its text is the message title, and its content intent opens
 * SplashActivity.
 */
package com.velvetia.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.velvetia.beauty.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Builds a RemoteMessage from a Bundle holding the sender topic and the s1 and title data
	 * keys.
	 */
	static RemoteMessage push(String s1, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "/topics/14");
		bundle.putString("s1", s1);
		bundle.putString("title", title);
		return new RemoteMessage(bundle);
	}

	@Test
	public void onlyTheAppsMessagesBecomeNotifications() {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

		service.onMessageReceived(push("someone", "Not ours"));
		// No notification: a message with another s1 is dropped.
		assertEquals(0, shadowOf(manager).size());

		service.onMessageReceived(push("itmobix", "New offers this week"));
		// Index 0 is the only notification, and the message title becomes its content text.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Velvetia Beauty", shadowOf(notification).getContentTitle().toString());
		assertEquals("New offers this week", shadowOf(notification).getContentText().toString());
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName()
				.endsWith(".SplashActivity"));
	}
}
