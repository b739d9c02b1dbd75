// Stand-in for Google Play services (GoogleApiAvailability, a host program): the real check
// only accepts a Google-signed Play services, which no run here can have. This one answers 0
// (SUCCESS) when the package com.google.android.gms is installed, else 1 (SERVICE_MISSING).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
