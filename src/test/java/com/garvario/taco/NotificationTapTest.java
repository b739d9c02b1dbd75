/*
 * Tests what happens when a push arrives while the main screen is open, and when the user taps or
 * swipes posted notifications. Pushes go through PushNotificationTest's firebase helper, whose
 * reset makes single notifications start at id 4. The tests then drive PopUp and
 * MainView.onNewIntent and read what the web view loaded or evaluated.
 */
package com.garvario.taco;

import static org.junit.Assert.*;
import static com.garvario.taco.PushNotificationTest.firebase;
import static com.garvario.taco.PushNotificationTest.notifications;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import model.NotificationPayload;

@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    @Before
    public void setUp() throws Exception {
        PushNotificationTest.reset();
        // Gives ShadowMediaPlayer media info for the raw notify sound, so the notification sound's
        // data source is known to it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.garvario.taco/" + R.raw.notify), new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void pushInForegroundShowsPopUp() {
        MainView main = AppRun.launchMain();
        firebase("{\"m\":1}");
        firebase("{\"m\":2}");
        firebase("{\"m\":3}");
        // A foreground push is expected to vibrate for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent start = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(PopUp.class.getName(), start.getComponent().getClassName());
        PopUp popUp = Robolectric.buildActivity(PopUp.class, start).setup().get();
        assertEquals("New message", ((TextView) popUp.findViewById(R.id.title)).getText().toString());
        assertEquals("Room 12", ((TextView) popUp.findViewById(R.id.content)).getText().toString());
        // The three message pushes get single ids 4, 5 and 6, and the message group summary gets
        // id 1.
        assertNotNull(notifications().getNotification(1));
        popUp.findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Update sends the updateList call to the page, cancels the group summary and closes the
        // pop-up.
        assertEquals("javascript:window.hotsos.notification({\"o\":\"updateList\"});", shadowOf(main.webView).getLastEvaluatedJavascript());
        assertNull(notifications().getNotification(1));
        assertTrue(popUp.isFinishing());
        PopUp back = Robolectric.buildActivity(PopUp.class, shadowOf(AppRun.app()).getNextStartedActivity()).setup().get();
        // Evaluates a dummy script, so the check below proves the back key evaluated updateList
        // again rather than showing the earlier call.
        main.webView.evaluateJavascript("x", null);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.hotsos.notification({\"o\":\"updateList\"});", shadowOf(main.webView).getLastEvaluatedJavascript());
        popUp = Robolectric.buildActivity(PopUp.class, shadowOf(AppRun.app()).getNextStartedActivity()).setup().get();
        popUp.findViewById(R.id.dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(main.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:window.hotsos.notification({") && js.endsWith("});"));
        // 38 is the length of the "javascript:window.hotsos.notification(" prefix, and the 2
        // dropped characters are the closing ");", which leaves the JSON payload.
        NotificationPayload sent = new Gson().fromJson(js.substring(38, js.length() - 2), NotificationPayload.class);
        // The dismissed pop-up carries the last push: its payload, its message, single id 6 and
        // group id 1.
        assertEquals("{\"m\":3}", sent.getAction());
        assertEquals("Room 12", sent.getMessage());
        assertEquals(6, sent.getId());
        assertEquals(1, sent.getGroupId());
    }

    /**
     * Round-trips the Intent through a Parcel, as delivery would. It then sets the extras class
     * loader to NotificationPayload's, so parcelled extras of that type can be read back.
     */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(NotificationPayload.class.getClassLoader());
        return intent;
    }

    /**
     * Returns the Intent saved in the content PendingIntent of the posted notification with this
     * id.
     */
    private static Intent contentIntent(int id) {
        return delivered(shadowOf(notifications().getNotification(id).contentIntent).getSavedIntent());
    }

    @Test
    public void tapOnNotificationSendsItsPayloadToPage() {
        MainView main = AppRun.launchMain();
        firebase("{\"s\":1}");
        // Id 4 is the first single notification after reset. Tapping it sends its own payload to
        // the page and clears every notification.
        main.onNewIntent(contentIntent(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.hotsos.notification({\"s\":1});", shadowOf(main.webView).getLastEvaluatedJavascript());
        assertEquals(0, notifications().size());
    }

    @Test
    public void summaryTapLoadsGroupPathAndSwipeCancelsIt() throws Exception {
        MainView main = AppRun.launchMain();
        firebase("{\"m\":1}");
        firebase("{\"m\":2}");
        main.webView.loadUrl("https://na.app-host.example/hotsos/app/other");
        // Tapping the message summary (id 1) cancels it, sets the message count back to zero, and
        // reloads the app URL over the page loaded just before.
        main.onNewIntent(contentIntent(1));
        assertNull(notifications().getNotification(1));
        assertEquals(0, HotSOSApplication.messageCount);
        assertEquals(support.AppSession.buildUrl(main), shadowOf(main.webView).getLastLoadedUrl());
        firebase("{\"m\":3}");
        // The summary's delete intent, sent on a swipe, also removes it.
        main.onNewIntent(delivered(shadowOf(notifications().getNotification(1).deleteIntent).getSavedIntent()));
        assertNull(notifications().getNotification(1));

        AppRun.resetStatics();
        // A fresh MainView with the permissions in AppRun.PERMISSIONS denied must still load the
        // app URL when the summary is tapped.
        shadowOf(AppRun.app()).denyPermissions(AppRun.PERMISSIONS);
        MainView waiting = Robolectric.buildActivity(MainView.class).setup().get();
        firebase("{\"m\":4}");
        firebase("{\"m\":5}");
        waiting.onNewIntent(contentIntent(1));
        assertEquals(support.AppSession.buildUrl(waiting), shadowOf(waiting.webView).getLastLoadedUrl());
    }
}
