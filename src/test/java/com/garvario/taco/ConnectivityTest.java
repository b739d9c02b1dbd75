/*
 * Robolectric tests of how the app reacts to network changes. A helper fakes the active network
 * and broadcasts the change, and the tests check the offline label on the main screen and the
 * retry button of the connection error screen. Each test starts from reset statics and a newly
 * launched MainView.
 */
package com.garvario.taco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import support.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    private MainView main;

    @Before
    public void setUp() throws Exception {
        AppRun.resetStatics();
        main = AppRun.launchMain();
    }

    /**
     * A null type means there is no active network; any other value becomes a connected
     * NetworkInfo of that type. Idling the main looper lets the broadcast's receivers run before
     * the caller asserts.
     */
    private void network(Integer type) {
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports a server error through the page bridge, then drops the network, which the test
     * expects to start ConnectionErrorActivity. The activity is then built from that started
     * Intent, so it sees the same extras.
     */
    private ConnectionErrorActivity errorScreen() {
        new JsBridge(main).app_start("1", true, "Server down");
        network(null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectionErrorActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ConnectionErrorActivity.class, started).setup().get();
    }

    @Test
    public void offlineLabelFollowsNetwork() {
        View label = main.findViewById(R.id.offline_label);
        network(null);
        assertEquals(View.VISIBLE, label.getVisibility());
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void errorScreenRetriesOnlyOnWifiOrMobile() {
        ConnectionErrorActivity error = errorScreen();
        assertEquals("Server down", ((TextView) error.findViewById(R.id.error_screen_message)).getText().toString());
        error.onBackPressed();
        // The back key must leave the error screen open.
        assertFalse(error.isFinishing());
        View retry = error.findViewById(R.id.error_screen_retry);
        retry.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        network(ConnectivityManager.TYPE_ETHERNET);
        // Drains any activity started by the network change itself, so the assertNull below sees
        // only what the retry click started.
        shadowOf(main).getNextStartedActivity();
        retry.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        network(ConnectivityManager.TYPE_MOBILE);
        shadowOf(main).getNextStartedActivity();
        retry.performClick();
        assertEquals(MainView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
