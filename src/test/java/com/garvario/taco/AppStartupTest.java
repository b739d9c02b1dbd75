/*
 * Robolectric tests of app startup. They cover HotSOSApplication's notification channel, job
 * manager, log tree and push-provider choice. They also cover MainView registering or reusing a
 * push token and loading the page with it, or asking for permissions when they are denied. Each
 * test starts from statics reset by AppRun. Some tests call onCreate again on the same application
 * to see how changed conditions, such as an installed package or a stored provider type, alter its
 * choices.
 */
package com.garvario.taco;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.evernote.android.job.JobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.background.CrashlyticsLogTree;
import support.ProviderTypeStore;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Before
    public void setUp() throws Exception {
        AppRun.resetStatics();
    }

    @Test
    public void appStartCreatesChannelJobsProvidersAndPushMode() throws Exception {
        HotSOSApplication app = AppRun.app();
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("default");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(app.getString(R.string.def_channel_name), channel.getName());
        // With no loud.wav on external storage, the channel sound is the raw loud resource, whose
        // URI ends with its resource id.
        assertTrue(channel.getSound().toString().endsWith("/" + R.raw.loud));
        assertNotNull(JobManager.instance());
        assertEquals(Collections.singletonList("Pushy"), app.getProviders());
        assertEquals(1, app.getPushMode());
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof CrashlyticsLogTree));

        // Creating loud.wav before a second onCreate must switch the channel sound to that file's
        // URI.
        File loud = new File(Environment.getExternalStorageDirectory(), "loud.wav");
        loud.getParentFile().mkdirs();
        assertTrue(loud.createNewFile());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ShadowNotificationManager.class, "notificationChannels")).clear();
        app.onCreate();
        assertEquals(Uri.fromFile(loud), app.getSystemService(NotificationManager.class).getNotificationChannel("default").getSound());
        loud.delete();
    }

    @Test
    public void configurePushTakesFirebaseOnlyWithPlayServicesAndNoOtherStoredProvider() {
        HotSOSApplication app = AppRun.app();
        // A package named com.google.android.gms stands for Play Services being present. With it,
        // the providers list starts with Firebase and push mode becomes 0.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        Shadows.shadowOf(app.getPackageManager()).installPackage(playServices);
        app.onCreate();
        assertEquals(Arrays.asList("Firebase", "Pushy"), app.getProviders());
        assertEquals(0, app.getPushMode());

        // A stored provider type of 1 outweighs Play Services on the next onCreate, and push mode
        // goes back to 1.
        ProviderTypeStore.setProviderType(app, 1);
        app.onCreate();
        assertEquals(1, app.getPushMode());
    }

    @Test
    public void mainScreenRegistersTokenSavesItAndLoadsThePage() {
        MainView main = AppRun.launchMain();
        // MainView keeps the token in its "MainView" preferences under registration_id, and the
        // provider type is stored as 1.
        String token = main.getSharedPreferences("MainView", 0).getString("registration_id", null);
        assertNotNull(token);
        assertEquals(1, ProviderTypeStore.getProviderType(main));
        String url = Shadows.shadowOf(main.webView).getLastLoadedUrl();
        // The provider prefix pushy is joined directly to the token in the token parameter.
        assertTrue(url, url.startsWith("https://na.app-host.example/hotsos/app/index.html?token=pushy" + token + "&name="));
        assertTrue(url, url.contains("&udid=") && url.contains("&native=mobile&native_version="));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedTokenIsReusedAndMissingPermissionsAreRequested() throws Exception {
        HotSOSApplication app = AppRun.app();
        // The token is stored together with the current versionCode; the loaded URL then carries
        // token=pushystored, showing the stored token was reused.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        app.getSharedPreferences("MainView", 0).edit().putString("registration_id", "stored").putInt("appVersion", version).commit();
        ProviderTypeStore.setProviderType(app, 1);
        MainView main = AppRun.launchMain();
        assertTrue(Shadows.shadowOf(main.webView).getLastLoadedUrl().contains("token=pushystored&"));

        // Second launch: statics are reset again and every permission in the list is denied.
        AppRun.resetStatics();
        Shadows.shadowOf(app).denyPermissions(AppRun.PERMISSIONS);
        MainView denied = Robolectric.buildActivity(MainView.class).setup().get();
        // With the permissions denied, MainView requests them with request code 10 and has loaded
        // no page.
        assertEquals(10, Shadows.shadowOf(denied).getLastRequestedPermission().requestCode);
        assertNull(Shadows.shadowOf(denied.webView).getLastLoadedUrl());
    }
}
