/*
 * Tests how the main screen sets and stores its server URL and how its web view routes links. It
 * covers the URL dialog, stored hosts, push provider choice, quitting, cache clearing, link
 * handling, sign-in hosts and managed configuration. Each test starts from reset statics and a
 * newly launched MainView, and most checks read the web view's last loaded URL or evaluated
 * script.
 */
package com.garvario.taco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import java.io.File;
import java.net.URL;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import support.AppSession;
import support.AppState;
import support.HostUrlStore;
import support.JsBridge;
import support.UriFileHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndNavigationTest {
    /**
     * The default server URL, which the host store falls back to.
     */
    static final String DEF = "https://na.app-host.example/hotsos/app/";
    MainView main;

    @Before
    public void setUp() throws Exception {
        AppRun.resetStatics();
        main = AppRun.launchMain();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String loaded() {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    /**
     * Idles first, so a dialog that was posted is showing before the latest one is taken.
     */
    AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the URL the dialog showed before editing, then enters the new one and confirms it
     * with the positive button.
     */
    String setUrlInDialog(String url) {
        EditText field = dialog().findViewById(R.id.urlInput);
        String shown = field.getText().toString();
        field.setText(url);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    @Test
    public void settingsButtonMenuAndPageSetServerUrl() {
        CookieManager.getInstance().setCookie(DEF, "s=1");
        main.findViewById(R.id.settings_btn).performClick();
        // The dialog starts with the default URL. An http URL on an allowed host is stored as
        // https with a trailing slash and loaded with the token query, and cookies and the web
        // view cache are cleared.
        assertEquals(DEF, setUrlInDialog("http://eu.app-host.example/hotsos"));
        assertTrue(loaded().startsWith("https://eu.app-host.example/hotsos/index.html?token=pushy"));
        assertTrue(shadowOf(main.webView).wasClearCacheCalled());
        assertNull(CookieManager.getInstance().getCookie(DEF));
        main.webView.loadUrl("about:blank");
        // Menu item 997 brings up the same dialog; confirming an empty field keeps the stored URL
        // and loads nothing.
        main.onOptionsItemSelected(new RoboMenuItem(997));
        assertEquals("https://eu.app-host.example/hotsos/", setUrlInDialog(""));
        assertEquals("about:blank", loaded());
        // The page can open the dialog too, and a URL already ending in a slash is kept as given.
        new JsBridge(main).ViewSettings();
        assertEquals("https://eu.app-host.example/hotsos/", setUrlInDialog("https://us.app-host.example/x/"));
        assertTrue(loaded().startsWith("https://us.app-host.example/x/index.html"));
    }

    @Test
    public void hostUrlStoreUpgradesAndFallsBack() throws Exception {
        // A host outside the allowed list is refused, and reading falls back to DEF.
        HostUrlStore.getInstance(main).setUrl("https://evil.example/a/");
        assertEquals(DEF, HostUrlStore.getInstance(main).getUrl());
        HostUrlStore.getInstance(main).setUrl("http://app-host.example/a/");
        // After statics are reset, the stored http URL is read back as https.
        AppRun.resetStatics();
        assertEquals("https://app-host.example/a/", HostUrlStore.getInstance(main).getUrl());
        HostUrlStore.getInstance(main).setUrl("https://eu.app-host.example/b/Index.html");
        // getBaseUrl drops the Index.html file name and keeps the folder.
        assertEquals("https://eu.app-host.example/b/", AppSession.getBaseUrl(main));
    }

    @Test
    public void isAllowedNeedsProtocolAndHostOrSubdomain() throws Exception {
        String[] hosts = {"app-host.example"};
        // The protocol must match exactly. The host must equal an allowed host or end with a dot
        // followed by it, and the mixed-case a.B subdomain still passes.
        assertTrue(UriFileHelper.isAllowed(new URL("https://app-host.example/"), "https", hosts));
        assertTrue(UriFileHelper.isAllowed(new URL("https://a.B.app-host.example/"), "https", hosts));
        assertFalse(UriFileHelper.isAllowed(new URL("http://app-host.example/"), "https", hosts));
        assertFalse(UriFileHelper.isAllowed(new URL("https://evilapp-host.example/"), "https", hosts));
        assertFalse(UriFileHelper.isAllowed(new URL("https://app-host.example.evil/"), "https", hosts));
    }

    @Test
    public void longPressChoosesProviderAndRegisters() {
        // Clears the MainView preferences, so registration starts with no saved provider or id.
        main.getSharedPreferences("MainView", 0).edit().clear().commit();
        main.webView.loadUrl("about:blank");
        assertTrue(main.findViewById(R.id.settings_btn).performLongClick());
        AlertDialog d = dialog();
        assertEquals(1, d.getListView().getCount());
        assertEquals("Pushy", d.getListView().getItemAtPosition(0));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> loaded().contains("token=pushy"));
        String id = main.getSharedPreferences("MainView", 0).getString("registration_id", "");
        // The loaded URL puts the saved registration id right after token=pushy, followed by a
        // further parameter. Both the app and ProviderTypeStore then report provider 1.
        assertTrue(loaded().contains("token=pushy" + id + "&"));
        assertEquals(1, AppRun.app().getPushMode());
        assertEquals(1, support.ProviderTypeStore.getProviderType(main));
    }

    @Test
    public void menuAndPageQuit() throws Exception {
        CookieManager.getInstance().setCookie(DEF, "s=1");
        // Reads the base URL before the store changes, so the check after quitting shows it
        // returns the newly stored URL.
        AppSession.getBaseUrl(main);
        HostUrlStore.getInstance(main).setUrl("https://eu.app-host.example/");
        // Item 999 calls externalLogout() on the page, clears cookies and finishes the activity.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(999)));
        idle();
        assertEquals("javascript:window.hotsos.externalLogout()", shadowOf(main.webView).getLastEvaluatedJavascript());
        assertNull(CookieManager.getInstance().getCookie(DEF));
        assertEquals("https://eu.app-host.example/", AppSession.getBaseUrl(main));
        assertTrue(main.isFinishing());
        main = AppRun.launchMain();
        // Quit called from the page also finishes the activity.
        new JsBridge(main).Quit();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageClearsCache() throws Exception {
        File cached = new File(main.getCacheDir(), "x/page.js");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        main.webView.loadUrl("about:blank");
        new JsBridge(main).ClearCache();
        idle();
        assertEquals("Update application", ShadowToast.getTextOfLatestToast());
        // ClearCache deletes files under the cache folder, clears the web view cache and history,
        // shows a toast and reloads the default start page.
        assertFalse(cached.exists());
        assertTrue(shadowOf(main.webView).wasClearCacheCalled());
        assertTrue(shadowOf(main.webView).wasClearHistoryCalled());
        assertTrue(loaded().startsWith(DEF + "index.html?token="));
    }

    @Test
    public void pageLinksRouted() {
        WebViewClient client = shadowOf(main.webView).getWebViewClient();
        // tel: links are handed to another activity at once.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "tel:123"));
        assertEquals("tel:123", shadowOf(main).getNextStartedActivity().getDataString());
        // Pages under DEF stay in the web view; other hosts open through ACTION_VIEW once the main
        // looper idles.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, DEF + "x.html"));
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "https://news.example/a"));
        idle();
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://news.example/a", out.getDataString());
        // A load error is logged with its description.
        client.onReceivedError(main.webView, -2, "no host", "https://x/");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("onReceivedError : no host")));
    }

    @Test
    public void ssoHostsStayInSsoMode() {
        WebViewClient client = shadowOf(main.webView).getWebViewClient();
        // An https login.microsoftonline.com page stays in the web view and turns AppState on.
        // While AppState is on, another host also stays in the web view.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, "https://login.microsoftonline.com/a"));
        assertTrue(AppState.getInstance().isEnabled());
        assertFalse(client.shouldOverrideUrlLoading(main.webView, "https://idp.corp.example/b"));
        // Loading the default page turns AppState off again.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, DEF));
        assertFalse(AppState.getInstance().isEnabled());
        // The same host over http is opened outside the app and does not turn AppState on.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "http://login.microsoftonline.com/a"));
        assertFalse(AppState.getInstance().isEnabled());
        idle();
        assertEquals("http://login.microsoftonline.com/a", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void managedConfigurationSetsServerUrl() {
        Bundle restrictions = new Bundle();
        // A hotsos_url application restriction, read on the restrictions-changed broadcast,
        // becomes the server URL and is loaded with a slash and the start page.
        restrictions.putString("hotsos_url", "https://eu.app-host.example/hotsos");
        shadowOf((RestrictionsManager) main.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(restrictions);
        main.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        idle();
        assertTrue(loaded().startsWith("https://eu.app-host.example/hotsos/index.html?token="));
    }
}
