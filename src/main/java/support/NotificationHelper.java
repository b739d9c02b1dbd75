/*
 * Builds and posts system notifications from NotificationPayload objects. Each notification gets a
 * fresh id from a static counter, uses the "default" channel, and plays a sound taken from
 * external storage or the bundled resource. When a group holds more than one notification, a
 * summary is posted under the group id. While the main view is in the foreground, the handler is
 * also told to play the alert and open the pop-up.
 */
package support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import com.garvario.taco.HotSOSApplication;
import com.garvario.taco.MainView;
import com.garvario.taco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import androidx.core.app.NotificationCompat;

import androidx.core.content.res.ResourcesCompat;

import model.NotificationAction;
import model.NotificationPayload;

public class NotificationHelper extends ContextWrapper {
    /**
     * Starts at 4 so that generated ids never hit 1 to 3, which group counting leaves out.
     */
    private static int idCounter = 4;
    /**
     * Five one-second values; the platform treats the pattern as alternating off and on durations.
     */
    public static final long[] VIBRATE_PATTERN;
    /**
     * A file with this name in external storage replaces the bundled sound when present.
     */
    private File loudFile = new File(Environment.getExternalStorageDirectory(), "loud.wav");
    /**
     * Field initializers run after the ContextWrapper constructor, so the system service is
     * already reachable here.
     */
    private NotificationManager notificationManager = getNotificationManager();

    static {
        long[] pattern = new long[5];
        pattern[0] = 1000;
        pattern[1] = 1000;
        pattern[2] = 1000;
        pattern[3] = 1000;
        pattern[4] = 1000;
        VIBRATE_PATTERN = pattern;
    }

    public NotificationHelper(Context context) {
        super(context);
    }

    // ids 1 to 3 are not counted as part of a group
    private int countGroupNotifications(String group) {
        ArrayList arrayList = new ArrayList();
        // From Android N on, the count comes from the active notifications; older versions use
        // counters kept by the application for two known groups.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (StatusBarNotification statusBarNotification : this.notificationManager.getActiveNotifications()) {
                if (group.equals(statusBarNotification.getNotification().getGroup())) {
                    int id = statusBarNotification.getId();
                    if (!(id == 1 || id == 2 || id == 3)) {
                        arrayList.add(statusBarNotification);
                    }
                }
            }
            return arrayList.size();
        }
        final String messagesGroup = "com.garvario.messages";
        final String serviceGroup = "com.garvario.service";
        switch (group) {
            case serviceGroup:
                return HotSOSApplication.serviceCount;
            case messagesGroup:
                return HotSOSApplication.messageCount;
            default:
                return arrayList.size();
        }
    }

    private NotificationCompat.Builder createBuilder() {
        String resourceScheme = "android.resource://";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "default").setSmallIcon(R.drawable.ic_stat_notification)
                .setColor(ResourcesCompat.getColor(this.getResources(), R.color.notification_color, null)).setAutoCancel(true).setVibrate(VIBRATE_PATTERN).setPriority(NotificationCompat.PRIORITY_MAX);
        // Checked each time a builder is made, so adding or removing the file takes effect on the
        // next notification.
        if (this.loudFile.exists()) {
            builder.setSound(Uri.fromFile(this.loudFile));
        } else {
            builder.setSound(Uri.parse(resourceScheme + this.getApplicationContext().getPackageName() + "/" + R.raw.loud));
        }
        return builder;
    }

    private void showGroupSummary(NotificationPayload notificationPayload) {
        int groupCount = this.countGroupNotifications(notificationPayload.getGroup());
        // No summary for a single notification; two in a group produce a summary text such as "2 "
        // followed by the group name.
        if (groupCount > 1) {
            Context applicationContext = this.getApplicationContext();
            String groupName = notificationPayload.getGroupName();
            Intent intent = new Intent(applicationContext, MainView.class);
            intent.putExtra("group_action", notificationPayload.getGroupAction());
            intent.putExtra("notification", notificationPayload);
            Intent deleteIntent = new Intent(applicationContext, MainView.class);
            deleteIntent.putExtra("group_delete", "delete");
            deleteIntent.putExtra("notification", notificationPayload);
            PendingIntent activity = PendingIntent.getActivity(applicationContext, (int) System.currentTimeMillis() / 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Using the group id as request code gives each group its own delete intent while
            // updating its extras.
            PendingIntent deleteActivity = PendingIntent.getActivity(applicationContext, notificationPayload.getGroupId(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = this.createBuilder().setContentText(String.format(Locale.getDefault(), "%d %s", groupCount, groupName)).setContentIntent(activity).setDeleteIntent(deleteActivity).setGroup(notificationPayload.getGroup()).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN).setGroupSummary(true).setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_notification_large)).getBitmap());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(groupName));
            } else {
                builder.setContentTitle(groupName);
            }
            Notification build = builder.build();
            build.sound = Uri.parse("android.resource://" + this.getApplicationContext().getPackageName() + "/" + R.raw.loud);
            // Posted under the group id, so a new summary replaces the previous one for that
            // group.
            this.notificationManager.notify(notificationPayload.getGroupId(), build);
        }
    }

    /**
     * Post-increment: the first call returns 4 and the next one 5.
     */
    public int nextId() {
        return idCounter++;
    }

    protected NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    public void sendActionEvent(NotificationAction notificationAction) {
        // Code 109 makes the handler schedule the log upload job with this action as JSON.
        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 109, notificationAction));
    }

    public void sendJsMessage(String script) {
        // Code 110 makes the handler store the string as server URL and run it as script.
        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 110, script));
    }

    public void showNotification(NotificationPayload notificationPayload) {
        Context applicationContext = this.getApplicationContext();
        String title = notificationPayload.getTitle();
        String message = notificationPayload.getMessage();
        // The id is stored on the payload so the pending intent, the notification and later
        // pop-ups all share it.
        notificationPayload.setId(this.nextId());
        Intent intent = new Intent(applicationContext, MainView.class);
        intent.putExtra("action", notificationPayload.getAction());
        intent.putExtra("notification", notificationPayload);
        // Using the notification id as request code keeps each tap intent separate, and
        // CANCEL_CURRENT replaces any older intent with the same code.
        PendingIntent activity = PendingIntent.getActivity(applicationContext, notificationPayload.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification build = this.createBuilder().setContentTitle(title).setContentIntent(activity).setContentText(message).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN).setGroup(notificationPayload.getGroup()).build();
        this.notificationManager.notify(notificationPayload.getId(), build);
        this.showGroupSummary(notificationPayload);
        // In the foreground, code 107 plays the alert sound and vibrates, then code 101 opens the
        // pop-up for this payload.
        if (MainView.getInstance() != null && !MainView.paused) {
            MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 107, null));
            MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 101, notificationPayload));
        }
    }
}
