// Stand-in for the Firebase SDK (FirebaseApp): no Firebase server can be reached here.
// Only the member the app calls: initializeApp(Context), which keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Initialises the default app once; later calls return the same instance. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseApp(app != null ? app : context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
