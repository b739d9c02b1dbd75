/*
 * Methods the web page calls through the JavaScript interface. They act on the single main view:
 * managing the keyboard, showing toasts and settings, switching the UI on login and logout, saving
 * downloads and sending results back to the page. Replies to the page are posted as what-code 105
 * messages to the view's handler, which evaluates them as script on the UI thread. Version
 * tracking and error flags are kept in the "native_app" preferences.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.garvario.taco.MainView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Shows a notice, then has the main view clear its cache and reload.
     */
    @JavascriptInterface
    public void ClearCache() {
        Toast.makeText(this.context, "Update application", Toast.LENGTH_LONG).show();
        MainView.getInstance().clearCacheAndReload();
    }

    @JavascriptInterface
    public void Quit() {
        MainView.getInstance().logout();
    }

    @JavascriptInterface
    public void Toast(String text) {
        Toast makeText = Toast.makeText(this.context, text, Toast.LENGTH_LONG);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        makeText.show();
    }

    @JavascriptInterface
    public void ViewSettings() {
        MainView.getInstance().showUrlDialog();
    }

    @JavascriptInterface
    public void app_start(String versionId) {
        // An empty stored version means this is the first start, so the version is recorded
        // without logging out.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("native_app", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("version_id", "");
        if (string.equalsIgnoreCase("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("version_id", versionId);
            editor.apply();
        } else if (!string.equalsIgnoreCase(versionId)) {
            // a new web app version logs the user out
            MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105, "javascript:window.hotsos.externalLogout(true);"));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("version_id", versionId);
            editor.apply();
        }
        // Every start clears the error flag, whether or not the version changed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("new_error_flag", false);
        editor.apply();
    }

    /**
     * Same version handling as the single-argument overload, but it stores the error flag and
     * message given by the page instead of clearing them.
     */
    @JavascriptInterface
    public void app_start(String version_id, boolean new_error_flag, String new_error_msg) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("native_app", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("version_id", "");
        if (string.equalsIgnoreCase("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("version_id", version_id);
            editor.apply();
        } else if (!string.equalsIgnoreCase(version_id)) {
            MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105, "javascript:window.hotsos.externalLogout(true);"));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("version_id", version_id);
            editor.apply();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("new_error_flag", new_error_flag);
        editor.putString("new_error_msg", new_error_msg);
        editor.apply();
    }

    @JavascriptInterface
    public void base64ToFile(String dataUrl, String fileName) {
        try {
            // Files are written into the public Downloads directory, which is created if it is
            // absent.
            String downloadsPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            File file = new File(downloadsPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(downloadsPath, fileName);
            // Rejects names such as "../x" that would resolve outside Downloads after
            // canonicalization.
            if (!isInsideFolder(file, target)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // Opened in truncate mode, so an existing file with the same name is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(target, false);
            // the payload is a data URL; the part after the comma is the Base64 content
            String[] split = dataUrl.split(",");
            byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
            fileOutputStream.write(decode);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(this.context, "Successfully saved in download folder", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.context, "Error in file download", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling like "Download2" does not
     * match as inside "Download".
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Expects a JSON payload that has every listed key. A missing key throws and is only logged,
     * so nothing is sent back to the page.
     */
    @JavascriptInterface
    public void getSignatureCallBack(String payload) {
        String mediaPrefix = "content://media";
        try {
            JSONObject json = new JSONObject(payload);
            try {
                json.getString("filename");
                json.getLong("filesize");
                json.getString("soid");
                String data = json.getString("data");
                json.getString("error");
                String uuid = json.getString("uuid");
                // The content URI is rebuilt from its path, with scheme "content" and authority
                // "media", after the media prefix is removed.
                String path = json.getString("internalUri").replace(mediaPrefix, "");
                Uri uri = new Uri.Builder().path(path).scheme("content").authority("media").build();
                Cursor cursor = MainView.getInstance().getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                // The media row's "_data" column holds the file-system path of the signature file.
                String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
                FileInputStream fileInputStream = new FileInputStream(filePath);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads the file in 1024-byte chunks until end of stream, then sends it to the
                // page in a single call.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        byteStream.write(buffer, 0, read);
                    } else {
                        fileInputStream.close();
                        // Base64 uses NO_WRAP so the content has no line breaks inside the
                        // single-quoted script argument.
                        String script = "javascript:postToAzure('" + data + "','" + uuid + "','" + Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP) + "')";
                        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105, script));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) MainView.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return false;
        }
        inputMethodManager.hideSoftInputFromWindow(MainView.getInstance().webView.getApplicationWindowToken(), 0);
        return true;
    }

    @JavascriptInterface
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(this.context).areNotificationsEnabled();
    }

    @JavascriptInterface
    public boolean isVisibleKeyboard() {
        return MainView.keyboardVisible;
    }

    @JavascriptInterface
    public void onLogin() {
        // The flag set here lets other code know the settings button was hidden on purpose after
        // login.
        MainView.getInstance().buttonSettled = true;
        MainView.getInstance().hideSettingsButton();
        // Flushing writes session cookies to storage right away, so the login survives an app
        // restart.
        CookieManager.getInstance().flush();
    }

    @JavascriptInterface
    public void onLogout() {
        MainView.getInstance().buttonSettled = false;
        MainView.getInstance().showSettingsButton();
        CookieManager.getInstance().flush();
    }

    @JavascriptInterface
    public void openFileChooser(String accept) {
        // The accept filter passed in is not used; the chrome client's attachment dialog is always
        // shown.
        MainView.chromeClient.showAttachmentDialog();
    }

    @JavascriptInterface
    public void openBarcodeScanner() {
        MainView.getInstance().openBarcodeScanner();
    }

    @JavascriptInterface
    public void sendInvitationCode(String code) {
        MainView.getInstance().logEndpointSetup(code);
    }

    @JavascriptInterface
    public boolean showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) MainView.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return false;
        }
        inputMethodManager.showSoftInput(MainView.getInstance().getCurrentFocus(), 0);
        return true;
    }

    @JavascriptInterface
    public void toggleSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) MainView.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Shows the keyboard if hidden, or hides it only if it was shown implicitly.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
