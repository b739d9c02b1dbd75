/*
 * Tests the app's logging. Console messages from the page reach the Android log, and the
 * Crashlytics Timber tree drops debug lines, splits long lines and reports to Crashlytics only
 * errors that carry an exception.
 */
package com.garvario.taco;

import static org.junit.Assert.*;

import android.util.Log;
import android.webkit.ConsoleMessage;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.background.CrashlyticsLogTree;
import logging.AppLog;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Before
    public void setUp() {
        // Keeps only the last planted tree, which must be the CrashlyticsLogTree, so every line
        // seen in ShadowLog or Crashlytics came through it.
        List<Timber.Tree> forest = Timber.forest();
        Timber.Tree planted = forest.get(forest.size() - 1);
        assertTrue(planted instanceof CrashlyticsLogTree);
        Timber.uprootAll();
        Timber.plant(planted);
        FirebaseCrashlytics.getInstance().clearLoggedLines();
    }

    private static List<String> logged(int priority) {
        // Reduces each untagged log line of the given priority to its first character plus its
        // length, so 3000 a's become "a3000".
        return ShadowLog.getLogs().stream().filter(l -> l.type == priority && l.tag == null).map(l -> l.msg.charAt(0) + "" + l.msg.length()).collect(Collectors.toList());
    }

    @Test
    public void pageConsoleLineIsLogged() throws Exception {
        AppRun.resetStatics();
        AppRun.launchMain();
        MainView.chromeClient.onConsoleMessage(new ConsoleMessage("hi", "app.js", 7, ConsoleMessage.MessageLevel.LOG));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.INFO && "hi -- From line 7 of app.js".equals(l.msg)));
    }

    @Test
    public void treeDropsSplitsAndReportsErrors() {
        AppLog.debug("quiet");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> "quiet".equals(l.msg)));
        String a = "a".repeat(3000), b = "b".repeat(4500);
        AppLog.warn(a + "\n" + b);
        // The message first splits at the newline, then the 4500-character b line splits into
        // chunks of 4000 and 500.
        assertEquals(List.of("a3000", "b4000", "b500"), logged(Log.WARN));
        AppLog.error("plain");
        AppLog.errorWithException(new IllegalStateException("boom"), "failed");
        List<String> lines = FirebaseCrashlytics.getInstance().getLoggedLines();
        // Only the error with an exception reaches Crashlytics; the plain error does not.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("failed\njava.lang.IllegalStateException: boom"));
    }
}
