// Stand-in for the Firebase Cloud Messaging SDK (FirebaseMessagingService): no Firebase server
// can be reached here. An intent delivered to the service (its MESSAGING_EVENT) is turned into a
// RemoteMessage, every String extra going into the data map, and handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                onMessageReceived(new RemoteMessage(stringExtras(intent.getExtras())));
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private static Map<String, String> stringExtras(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /** Called for every delivered message; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
