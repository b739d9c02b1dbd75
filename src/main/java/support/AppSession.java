/*
 * Holds the session state for the web app and builds its start URL. The URL is the stored host
 * (taken from HostUrlStore and trimmed to its base), then an index page and query parameters: the
 * provider-prefixed token, the device model, a device id, the form factor and a native version.
 * setToken and setProviderTypeValue must be called before buildUrl for their values to appear. All
 * state is static and shared process-wide.
 */
package support;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import logging.AppLog;

public abstract class AppSession {

    /**
     * Cache of the base URL; clearCachedUrl forces the next call to read HostUrlStore again.
     */
    private static String cachedBaseUrl;
    private static int providerType;
    /**
     * Sent until setToken replaces it.
     */
    private static String token = "notregister";

    public static void clearCachedUrl() {
        cachedBaseUrl = null;
    }

    // the base url is cut before any "index" page name
    public static String getBaseUrl(Context context) {
        HostUrlStore instance = HostUrlStore.getInstance(context);
        if (cachedBaseUrl == null) {
            cachedBaseUrl = instance.getUrl();
        }
        // The cut happens only when "index" is found after position 0, in any letter case, so a
        // URL ending in /app/Index.html keeps everything before "Index".
        if (cachedBaseUrl.toLowerCase(Locale.ROOT).indexOf("index") > 0) {
            cachedBaseUrl = cachedBaseUrl.substring(0, cachedBaseUrl.toLowerCase(Locale.ROOT).indexOf("index"));
        }
        return cachedBaseUrl;
    }

    public static String getToken() {
        AppLog.info("Token : " + token);
        return token;
    }

    public static String buildUrl(Context context) {
        String model = "Android";
        String encoding = "UTF-8";
        try {
            // Encoded so that spaces and symbols in the model name survive as a query value.
            model = URLEncoder.encode(Build.MODEL, encoding);
        } catch (UnsupportedEncodingException e) {
            // keep the default device name
        }
        String formFactor = "tablet";
        // Small and normal screen sizes count as mobile; large and extra-large count as tablet.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            formFactor = "mobile";
        }
        String provider;
        // providerType 0 gives the "android" prefix, 1 gives the second provider's prefix, and any
        // other value gives "Error". The prefix is glued to the token, so type 0 with token "abc"
        // sends token=androidabc.
        if (providerType != 0) {
            provider = providerType != 1 ? "Error" : "pushy";
        } else {
            provider = "android";
        }
        String deviceId = getDeviceId(context);
        String format = String.format("index.html?token=%s&name=%s&udid=%s&native=%s&native_version=%s", provider + getToken(), model, deviceId, formFactor, "1.15.5.150");
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl(context));
        sb.append(format);
        String url = sb.toString();
        AppLog.debug("GetURL : " + url);
        return url;
    }

    public static String getDeviceId(Context context) {
        // The secure Android ID with a fixed suffix appended.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "66";
    }

    public static void setProviderTypeValue(int type) {
        providerType = type;
        switch (providerType) {
            case 0:
                AppLog.info("NotificationProviderType : Firebase");
                return;
            case 1:
                AppLog.info("NotificationProviderType : Pushy");
                return;
            default:
                AppLog.info("NotificationProviderType : Error");
                return;
        }
    }

    public static void setToken(String value) {
        AppLog.info("Token : " + value);
        token = value;
    }
}
