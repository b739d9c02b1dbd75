/*
 * Test helper shared by the Robolectric tests. resetStatics sets the app's static fields back to
 * their start values by reflection. launchMain grants the permissions, starts MainView from the
 * launcher intent and waits until its web view has loaded a URL. idleUntil drives the main looper
 * until a condition holds or five seconds pass. Tests call resetStatics before launching, as the
 * @Before methods do.
 */
package com.garvario.taco;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Runs the app as Robolectric hosts it: fresh static state, permissions, MainView from its launcher. */
public final class AppRun {

    /**
     * The permissions granted before launch; tests deny this same list to make MainView request
     * them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA};

    private AppRun() {
    }

    /** Robolectric keeps class statics between tests of one JVM: set the app's back to their start values. */
    public static void resetStatics() throws Exception {
        set(support.HostUrlStore.class, "instance", null);
        set(support.ProviderTypeStore.class, "providerType", -1);
        set(support.AppSession.class, "cachedBaseUrl", null);
        set(support.AppSession.class, "token", "notregister");
        set(support.AppState.class, "instance", new support.AppState());
        set(MainView.class, "instance", null);
        // These counters are reachable from this package, so they are set directly instead of
        // through set.
        HotSOSApplication.serviceCount = 0;
        HotSOSApplication.messageCount = 0;
    }

    /**
     * getDeclaredField plus setAccessible also reaches private statics; a renamed field throws
     * NoSuchFieldException, failing the test at setup.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static HotSOSApplication app() {
        return (HotSOSApplication) RuntimeEnvironment.getApplication();
    }

    /** Grants what MainView asks for, launches it from the launcher intent and waits for the page load. */
    public static MainView launchMain() {
        Application app = app();
        // Granted before the activity is built, so MainView's permission check already passes
        // during creation.
        Shadows.shadowOf(app).grantPermissions(PERMISSIONS);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume, which starts the page
        // load.
        MainView main = Robolectric.buildActivity(MainView.class, launcher).setup().get();
        idleUntil(() -> Shadows.shadowOf(main.webView).getLastLoadedUrl() != null);
        return main;
    }

    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 5 seconds of wall time. Each pass runs the queued main-looper tasks,
        // then sleeps 5 ms so results posted from other threads can arrive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
