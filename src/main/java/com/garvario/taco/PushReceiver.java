/*
 * Receives a push broadcast and copies its "data", "payload" and "message" extras into a
 * NotificationPayload. It then schedules an immediate "NotificationJob" carrying that payload's
 * string form under "EXTRA_PUSH_NOTIFICATION", which moves the work out of the receiver.
 */
package com.garvario.taco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import model.NotificationPayload;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        String payload = intent.getStringExtra("payload");
        String message = intent.getStringExtra("message");

        NotificationPayload notificationPayload = new NotificationPayload();
        notificationPayload.setMessage(message);
        notificationPayload.setPayload(payload);
        notificationPayload.setData(data);

        PersistableBundleCompat jobExtras = new PersistableBundleCompat();
        // Stores toString rather than toJson, so the job reading this extra must parse that string
        // form.
        jobExtras.putString("EXTRA_PUSH_NOTIFICATION", notificationPayload.toString());
        // The tag must match a job the registered job creator can build, or nothing runs.
        new JobRequest.Builder("NotificationJob")
                .startNow()
                .setExtras(jobExtras)
                .build().schedule();
    }
}
