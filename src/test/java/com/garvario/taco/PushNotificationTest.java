/*
 * Tests how pushes become notifications and jobs. Firebase pushes are delivered by starting
 * FirebaseNotificationService directly, while Pushy pushes arrive by a "pushy.me" broadcast that
 * schedules a NotificationJob, which runJob then executes in place. reset clears statics and jobs
 * and sets the notification id counter to 4, so single notifications start at id 4;
 * NotificationTapTest reuses these helpers.
 */
package com.garvario.taco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    static void reset() throws Exception {
        AppRun.resetStatics();
        JobManager.instance().cancelAll();
        // Sets the private static idCounter by reflection, so the next single notification posted
        // gets id 4.
        java.lang.reflect.Field ids = support.NotificationHelper.class.getDeclaredField("idCounter");
        ids.setAccessible(true);
        ids.set(null, 4);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void firebase(String payload) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "Room 12");
        // A null payload leaves the extra out; such a push is expected to post nothing.
        if (payload != null) intent.putExtra("payload", payload);
        // create followed by startCommand runs the service's start handling on this Intent, and
        // idling lets its posted work finish.
        Robolectric.buildService(FirebaseNotificationService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firebasePushPostsNotificationAndGroupSummary() {
        firebase("{\"s\":1}");
        firebase("{\"s\":2}");
        // Two singles at ids 4 and 5 plus one group summary, which the test finds at id 2 with the
        // count 2 in its text.
        assertEquals(3, notifications().size());
        assertEquals("default", notifications().getNotification(4).getChannelId());
        assertEquals("New service request", text(4, Notification.EXTRA_TITLE));
        assertEquals("Room 12", text(4, Notification.EXTRA_TEXT));
        assertEquals("2 New service request", text(2, Notification.EXTRA_TEXT));
        assertEquals(2, HotSOSApplication.serviceCount);
    }

    private static Job.Result runJob(String tag) {
        // Runs the first request for the tag synchronously through JobProxy.Common instead of
        // waiting for a scheduler, and returns its result.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        JobProxy.Common common = new JobProxy.Common(AppRun.app(), new JobCat("x"), request.getJobId());
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }

    private static void pushy(String payload, String data) {
        AppRun.app().sendBroadcast(new Intent("pushy.me").putExtra("payload", payload).putExtra("data", data).putExtra("message", "Room 7"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushyPushRunsNotificationJob() {
        pushy("{\"e\":1}", null);
        assertEquals(Job.Result.SUCCESS, runJob("NotificationJob"));
        assertEquals("New maintenance event", text(4, Notification.EXTRA_TITLE));
        assertEquals("Room 7", text(4, Notification.EXTRA_TEXT));
    }

    @Test
    public void actionDataSetsServerUrlOrRunsDiagnosticJob() {
        MainView main = AppRun.launchMain();
        pushy(null, "{\"datacenterurl\":\"https://us.app-host.example/h\"}");
        assertEquals(Job.Result.SUCCESS, runJob("NotificationJob"));
        AppRun.idleUntil(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("https://us.app-host.example/h/"));
        // Cancels the earlier requests, so the next runJob picks up the newly scheduled
        // NotificationJob and not the one already run.
        JobManager.instance().cancelAll();
        // With the LoadDatacenterUrlAmadeus key, the URL comes from storagebaseurl.
        pushy(null, "{\"activationkey\":\"LoadDatacenterUrlAmadeus\",\"storagebaseurl\":\"https://eu.app-host.example/h\"}");
        assertEquals(Job.Result.SUCCESS, runJob("NotificationJob"));
        AppRun.idleUntil(() -> shadowOf(main.webView).getLastLoadedUrl().startsWith("https://eu.app-host.example/h/"));
        JobManager.instance().cancelAll();
        pushy(null, "{\"activationkey\":\"RunDiagnostics\"}");
        assertEquals(Job.Result.SUCCESS, runJob("NotificationJob"));
        AppRun.idleUntil(() -> !JobManager.instance().getAllJobRequestsForTag("LogUploadJob").isEmpty());
        JobRequest upload = JobManager.instance().getAllJobRequestsForTag("LogUploadJob").iterator().next();
        // The diagnostic job carries the whole data JSON in its extras.
        assertEquals("{\"activationkey\":\"RunDiagnostics\"}", upload.getExtras().getString("EXTRA_DIAGNOSTIC_MODE_NOTIFICATION", null));
        assertEquals(Job.Result.SUCCESS, runJob("LogUploadJob"));
    }

    private static String text(int id, String key) {
        return notifications().getNotification(id).extras.getString(key);
    }

    @Test
    public void typeComesFromPayloadAndSummaryCountsOnlySingles() {
        firebase(null);
        assertEquals(0, notifications().size());
        firebase("{\"m\":1}");
        firebase("{\"e\":1}");
        // The payload key picks the type: m gives a message and e an event. Only the message
        // raises messageCount, while serviceCount stays 0.
        assertEquals("New message", text(4, Notification.EXTRA_TITLE));
        assertEquals("New event", text(5, Notification.EXTRA_TITLE));
        assertEquals(1, HotSOSApplication.messageCount);
        assertEquals(0, HotSOSApplication.serviceCount);
        firebase("{\"m\":2}");
        firebase("{\"m\":3}");
        // After three messages, the summary at id 1 shows the count 3, while id 3 stays empty with
        // only one event posted.
        assertEquals("3 New message", text(1, Notification.EXTRA_TEXT));
        assertNull(notifications().getNotification(3));
    }
}
