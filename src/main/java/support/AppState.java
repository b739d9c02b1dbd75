/*
 * Process-wide singleton holding one enable flag, plus a check that a URL uses https and a host
 * listed in the sso_hosts string array resource.
 */
package support;

import android.app.Activity;

import com.garvario.taco.R;

import java.net.URL;

public class AppState {
    private static AppState instance = new AppState();
    private boolean enabled = false;

    public static AppState getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSecureUrl(URL url, Activity activity) {
        // The check is delegated to UriFileHelper.isAllowed with the required scheme and the host
        // list read from resources on each call.
        return UriFileHelper.isAllowed(url, "https", activity.getResources().getStringArray(R.array.sso_hosts));
    }

    public void disable() {
        this.enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
