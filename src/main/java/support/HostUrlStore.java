/*
 * Persists and validates the web app's host URL in the "hotsos_mobile" preferences. getUrl loads
 * the stored host lazily, and only https URLs whose host is on the allowed_hosts list are
 * accepted; otherwise a built-in default is used. setUrl upgrades http to https, validates the
 * result and writes it back to storage.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvario.taco.R;

import java.net.MalformedURLException;
import java.net.URL;

public class HostUrlStore {

    /**
     * Singleton that keeps the context it was first created with; contexts passed to later
     * getInstance calls are ignored.
     */
    private static HostUrlStore instance;
    private Context context;
    private String url;

    private HostUrlStore(Context context) {
        this.context = context;
    }

    public static HostUrlStore getInstance(Context context) {
        if (instance == null) {
            instance = new HostUrlStore(context);
        }
        return instance;
    }

    private void loadUrl() {
        // Runs only on first use, or after resolveUrl left no value, so the preference is read at
        // most once per accepted URL.
        if (this.url == null) {
            String string = this.context.getSharedPreferences("hotsos_mobile", Context.MODE_PRIVATE).getString("host", "https://na.app-host.example/hotsos/app/");
            try {
                applyUrl(new URL(string));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                this.url = "https://na.app-host.example/hotsos/app/";
            }
        }
    }

    // only https hosts from the allowed list are taken; otherwise the default host is used
    private void applyUrl(URL hostUrl) {
        if (UriFileHelper.isAllowed(hostUrl, "https", this.context.getResources().getStringArray(R.array.allowed_hosts))) {
            this.url = hostUrl.toString();
        } else if (this.url == null) {
            this.url = "https://na.app-host.example/hotsos/app/";
        }
    }

    protected String resolveUrl(String value) {
        try {
            URL candidate = new URL(value);
            // Only the scheme prefix is replaced, so an http URL becomes the same URL with https
            // before the allowed-host check.
            if (candidate.getProtocol().equals("http")) {
                candidate = new URL(candidate.toString().replaceFirst("^http", "https"));
            }
            applyUrl(candidate);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Fills in the stored or default host when the value was malformed or rejected before any
        // URL was accepted.
        loadUrl();
        return this.url;
    }

    public String getUrl() {
        loadUrl();
        return this.url;
    }

    public void setUrl(String value) {
        // What gets persisted is the resolved URL, not the raw input, so a rejected value stores
        // whatever URL was current or the default.
        String resolved = resolveUrl(value);
        this.url = resolved;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("hotsos_mobile", Context.MODE_PRIVATE).edit();
        editor.putString("host", resolved);
        editor.apply();
    }
}
