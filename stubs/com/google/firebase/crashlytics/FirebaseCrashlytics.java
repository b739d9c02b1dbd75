// Stand-in for the Firebase Crashlytics SDK: no crash-report server can be reached here.
// The logged lines are kept in this process so a run can read them back (getLoggedLines).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> lines = new ArrayList<>();
    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Adds a line to the custom log that would accompany the next report. */
    public void log(String message) {
        synchronized (lines) {
            lines.add(message);
        }
    }

    /** The lines logged so far, oldest first. */
    public List<String> getLoggedLines() {
        synchronized (lines) {
            return Collections.unmodifiableList(new ArrayList<>(lines));
        }
    }

    public void clearLoggedLines() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
