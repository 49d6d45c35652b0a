// Stand-in for Firebase Cloud Messaging's receiving service, which can't be had here: a plain
// Service whose onMessageReceived gets each RemoteMessage handed to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
