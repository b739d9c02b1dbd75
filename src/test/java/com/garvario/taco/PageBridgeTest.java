/*
 * Tests the bridge methods that the page calls on the main screen: version tracking and error
 * flags in app_start, toasts, keyboard and notification helpers, and login state. It also covers
 * keyboard events sent to the page and saving base64 data to Downloads. Each test gets a fresh
 * MainView and a JsBridge on it, and js() idles the main looper so posted work runs before the
 * last evaluated script is read.
 */
package com.garvario.taco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDisplay;

import support.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    MainView main;
    JsBridge bridge;

    @Before
    public void start() throws Exception {
        AppRun.resetStatics();
        main = AppRun.launchMain();
        bridge = new JsBridge(main);
    }

    String js() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void appStartStoresVersionAndLogsOutOnChange() {
        SharedPreferences prefs = main.getSharedPreferences("native_app", 0);
        bridge.app_start("v1");
        // A version that differs only in case counts as the same: no logout script runs and "v1"
        // stays stored, while the error flag and message are saved.
        bridge.app_start("V1", true, "Server down");
        assertNull(js());
        assertEquals("v1", prefs.getString("version_id", null));
        assertTrue(prefs.getBoolean("new_error_flag", false));
        assertEquals("Server down", prefs.getString("new_error_msg", null));
        // A different version logs the page out through externalLogout(true), stores the new
        // version and clears the error flag.
        bridge.app_start("v2");
        assertEquals("javascript:window.hotsos.externalLogout(true);", js());
        assertEquals("v2", prefs.getString("version_id", null));
        assertFalse(prefs.getBoolean("new_error_flag", true));
    }

    @Test
    public void pageHelpers() {
        bridge.Toast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // hideKeyboard reports true even when nothing has focus; the later keyboard calls are made
        // with the web view focused.
        assertTrue(bridge.hideKeyboard());
        shadowOf(main).setCurrentFocus(main.webView);
        InputMethodManager imm = main.getSystemService(InputMethodManager.class);
        assertTrue(bridge.showKeyboard());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(bridge.hideKeyboard());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        bridge.toggleSoftKeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(bridge.isNotificationEnabled());
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(bridge.isNotificationEnabled());
        View settings = main.findViewById(R.id.settings_btn);
        // Logging in hides the settings button and logging out shows it again. js() is called here
        // only to run the posted UI work.
        bridge.onLogin();
        js();
        assertEquals(View.GONE, settings.getVisibility());
        bridge.onLogout();
        js();
        assertEquals(View.VISIBLE, settings.getVisibility());
        // This only checks that the call completes without throwing.
        bridge.sendInvitationCode("ABC123");
    }

    @Test
    public void keyboardEventsReachThePage() {
        View decor = main.getWindow().getDecorView();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The test expects a display height of 370 to report a portrait keyboard of height 100,
        // and 470 to report it hidden with height 0. Dispatching a global layout is what triggers
        // each check.
        display.setHeight(370);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("javascript:window.onNativeAppKeyboardEvent(true,{\"height\":100, \"isPortrait\" :true});", js());
        assertTrue(bridge.isVisibleKeyboard());
        assertEquals(View.GONE, main.findViewById(R.id.settings_btn).getVisibility());
        display.setHeight(470);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("javascript:window.onNativeAppKeyboardEvent(false,{\"height\":0, \"isPortrait\" :true});", js());
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings_btn).getVisibility());
    }

    @Test
    public void base64ToFileWritesOnlyInsideDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        bridge.base64ToFile("data:text/plain;base64,aGVsbG8=", "note.txt");
        assertEquals("hello", new String(Files.readAllBytes(new File(downloads, "note.txt").toPath())));
        assertEquals("Successfully saved in download folder", ShadowToast.getTextOfLatestToast());
        // Names that climb out of Downloads are refused with an error toast and no file. This
        // includes a target in a sibling folder whose name only starts with Download.
        for (String name : new String[]{"../x", "../Download2/x"}) {
            bridge.base64ToFile("data:text/plain;base64,aGVsbG8=", name);
            assertEquals("Error in file download", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(downloads, name).exists());
        }
    }
}
