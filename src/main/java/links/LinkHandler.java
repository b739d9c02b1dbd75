package links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Opens links the web view does not load itself (tel:, mailto: ...) outside the app.
 */
public class LinkHandler {
    private static final LinkHandler instance = new LinkHandler();

    public static LinkHandler getInstance() {
        return instance;
    }

    /** True when the URL's scheme is not http or https and it was handed to another app. */
    public boolean handle(String url, WebView view, Activity activity) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
