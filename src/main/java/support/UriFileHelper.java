/*
 * Turns a picked file Uri into a local file path, falling back to copying the content into the
 * cache folder when no path is found. It also reads raw resources as UTF-8 text and checks URLs
 * against a list of allowed hosts. The private copy helper is shared by the cache copy and the
 * resource read. getTemplate reads resources through MainView.getInstance(), so a MainView
 * instance must already be set when it is called.
 */
package support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garvario.taco.MainView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

public abstract class UriFileHelper {

    /**
     * The file path of a file: Uri, or the "_data" column of a content: Uri; a content: Uri without
     * one is copied into the cache folder and the copy's path returned. Else null.
     */
    public static String resolvePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                // Only the _data column is asked for; a provider without it may return a cursor
                // lacking it (index -1, so path stays null) or throw, and either case ends in the
                // copy below.
                cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    String path = index >= 0 ? cursor.getString(index) : null;
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                // The exception is only printed, so control still reaches the cache copy rather
                // than failing.
                e.printStackTrace();
            } finally {
                // The cursor is closed before copying, including when the path is returned from
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached whenever no path came back: null cursor, empty cursor, missing column, null
            // value or a query error.
            return copyToCache(context, uri);
        }
        // Any other scheme, such as http, gives null.
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null suffix makes the name end in .tmp; the copy is left in the cache folder after
            // the method returns.
            File copy = File.createTempFile("upload", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                copy(in, out);
            }
            return copy.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at end of stream, and only the bytes actually read are written, so
        // a short last chunk is not padded.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** The text of a raw resource. */
    public static String getTemplate(int rawId) {
        InputStream in = MainView.getInstance().getResources().openRawResource(rawId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Decoded as UTF-8 whatever the platform default charset is.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure becomes unchecked, so callers never receive null.
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** True when the URL has the protocol and its host is one of hosts or under one of them. */
    public static boolean isAllowed(URL url, String protocol, String[] hosts) {
        if (!url.getProtocol().equalsIgnoreCase(protocol)) {
            return false;
        }
        String host = url.getHost().toLowerCase(Locale.ROOT);
        for (String allowed : hosts) {
            String name = allowed.toLowerCase(Locale.ROOT);
            // The leading dot keeps matches at a label boundary: with allowed example.com,
            // a.example.com passes but badexample.com does not.
            if (host.equals(name) || host.endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }
}
