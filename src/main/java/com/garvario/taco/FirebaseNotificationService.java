/*
 * Handles Firebase data messages by reading the "payload" and "message" fields and sorting each
 * message into service, message or event. It increments the matching static counter on
 * HotSOSApplication and hands a NotificationPayload to NotificationHelper for display. A message
 * without a "payload" field is only logged.
 */
package com.garvario.taco;

import support.NotificationHelper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import model.NotificationPayload;

public class FirebaseNotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationHelper helper = new NotificationHelper(this.getApplicationContext());

        Map<String, String> data = message.getData();

        String payloadStr = data.get("payload");
        String messageStr = data.get("message");

        Log.d("HSM", "Message Payload: " + payloadStr);
        Log.d("HSM", "Message String: " + messageStr);

        NotificationPayload payload = new NotificationPayload();
        payload.setMessage(messageStr);
        payload.setPayload(payloadStr);

        if (payloadStr != null){
            // Type: 1 = message, 2 = service, 3 = event
            if (payloadStr.contains("s")){
                // Static int counters that start at zero in each process and are incremented
                // without synchronization.
                ++HotSOSApplication.serviceCount;
                payload.setChannelId("com.garvario.service");
                payload.setType(2);
                payload.setTitle(getString(R.string.new_service));
            }
            else if (payloadStr.contains("m")){
                ++HotSOSApplication.messageCount;
                payload.setChannelId("com.garvario.messages");
                payload.setType(1);
                payload.setTitle(getString(R.string.new_message));
            }
            else {
                payload.setChannelId("com.garvario.events");
                payload.setType(3);
                payload.setTitle(getString(R.string.new_event));
            }
            // Called only inside the null check, so a message without a payload shows no
            // notification.
            helper.showNotification(payload);
        }
    }
}
