/*
 * Hosts a full-screen WebView that runs the server's web app and links it to device features: push
 * registration, runtime permissions, the soft keyboard, notification taps, barcode scanning and
 * file attachments. onCreate stores the activity in a static instance and sets up the WebView with
 * a JavaScript bridge. It then calls startRegistration, which first requests missing permissions
 * and then either reuses a stored push token or fetches a new one from Firebase or Pushy. Results
 * reach the page through the ActivityHandler: message 104 is posted after token, URL or cache
 * changes, and message 105 carries a javascript: string built here. Attachments chosen through
 * AttachmentChromeClient return in onActivityResult, and UploadTask reads, Base64-encodes and
 * injects them into the page.
 */
package com.garvario.taco;

import support.ActivityHandler;
import support.AppSession;
import support.AppState;
import support.HostUrlStore;
import support.JsBridge;
import support.ProviderTypeStore;
import support.UriFileHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.background.SessionState;
import app.background.WebNavigationClient;

import push.PushState;

import logging.AppLog;

import model.NotificationPayload;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

/**
 * Implements StatusListener so that onCreate can pass the activity itself to addKeyboardListener
 * and receive keyboard visibility changes in onStatusChanged.
 */
public class MainView extends AppCompatActivity implements StatusListener {

    private SessionState          sessionState;
    /**
     * Receives the numbered messages that the rest of the class posts instead of touching the page
     * directly: 104 with no payload, and 105 with a javascript: string as its object.
     */
    public  ActivityHandler       handler;
    private BroadcastReceiver     connectivityReceiver;
    /**
     * Registered in onResume and unregistered in onPause, so managed-configuration changes are
     * only applied while the activity is in the foreground.
     */
    private BroadcastReceiver     restrictionsReceiver;
    public  WebView               webView;
    
    private PushState             pushState;
    /**
     * Raw list whose entries openDocumentPicker passes to the chooser as extra initial intents,
     * offered alongside the document picker.
     */
    List                          initialIntents = new ArrayList();
    String                        senderId              = "YOUR_SENDER_ID";

    private HotSOSApplication     app;
    /**
     * Set by showAttachmentDialog to a timestamped JPEG file under the public Pictures directory.
     */
    private Uri                   pendingImageUri;

    /**
     * Bottom edge of the visible window frame, captured once in onCreate; the keyboard listener
     * measures keyboard height against this baseline.
     */
    private int       initialBottom;
    public boolean    resuming              = false;
    /**
     * Set to true the first time a keyboard is detected and never reset in this class, so the page
     * gets a hidden-keyboard event only after a keyboard has appeared at least once.
     */
    public boolean    keyboardShown;
    /**
     * While false, the keyboard listener shows the settings button again each time the keyboard is
     * hidden.
     */
    public boolean    buttonSettled         = false;
    /**
     * Copied from the application's push mode in onCreate; startRegistration asks for the battery
     * optimization exemption only when it is 1.
     */
    public static int pushProvider;

    /**
     * paused follows onPause and onResume, loggedOut is set by logout and cleared in onCreate, and
     * keyboardVisible mirrors the latest onStatusChanged value.
     */
    public static boolean          paused;
    public static boolean          loggedOut;
    public static boolean          keyboardVisible;
    /**
     * Static so that onRequestPermissionsResult can reopen the document picker once storage access
     * is granted.
     */
    public static AttachmentChromeClient   chromeClient;
    private ImageButton            settingsButton;
    RestrictionsManager            restrictionsManager;
    /**
     * Assigned as the first step of onCreate; getInstance returns null before that, and most
     * helpers here go through it.
     */
    static MainView                instance;
    
    public MainView() {
        // The handler is built in the constructor, before onCreate, so it exists before any
        // registration callback can post to it.
        this.handler = new ActivityHandler(this);
        this.keyboardShown = false;
        this.pushState = PushState.UNKNOWN;
        this.connectivityReceiver = new NetworkChangeReceiver();
        this.restrictionsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Applies only the hotsos_url key, and only when the manifest declares it and the
                // current restrictions bundle holds it; the value then goes through setServerUrl,
                // which normalizes it and resets the WebView. restrictionsManager is assigned in
                // onCreate, which always runs before onResume registers this receiver.
                Bundle restrictions = MainView.this.restrictionsManager.getApplicationRestrictions();
                for (RestrictionEntry entry : MainView.this.restrictionsManager.getManifestRestrictions(MainView.this.getApplicationContext().getPackageName())) {
                    if (entry.getKey().equals("hotsos_url") && (restrictions != null && restrictions.containsKey("hotsos_url"))) {
                        MainView.this.setServerUrl(restrictions.getString("hotsos_url"));
                    }
                }
            }
        };
    }

    // Derives the orientation from the rotation and which side of the display is longer.
    private boolean isPortrait() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = getOrient.getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // Rotation is relative to the device's natural orientation, so the dimensions decide how
        // to read it. A phone at ROTATION_0 measuring 1080x1920 passes this test and returns true.
        // A tablet whose natural orientation is landscape reports ROTATION_0 at 1920x1200, fails
        // the test and returns false from the second switch. The same tablet at ROTATION_90
        // measuring 1200x1920 also fails the test and returns true.
        if (((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) && h > w) || ((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) && w > h)) {
            switch (orientation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    return true;

                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    return false;
            }
            // Reached only for a rotation value outside the four Surface constants.
            AppLog.error("Error : Unknown screen orientation. Defaulting to portrait.");
            return true;
        }
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return false;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return true;
        }
        AppLog.error("Error : Unknown screen orientation. Defaulting to landscape.");
        return false;
    }

    private void startRegistration() {
        // Permissions come first: while any are missing, the method requests them with code 10 and
        // returns, and onRequestPermissionsResult calls it again once the request is answered.
        if (getInstance().getMissingPermissions().isEmpty()) {
            if (pushProvider == 1) {
                // The exemption dialog is offered only on the Pushy path (provider 1).
                requestBatteryOptimizationExemption(this);
            }
            AppLog.debug("processToken : Processing Token");
            AppSession.setProviderTypeValue(app.getPushMode());
            // getStoredRegistrationId returns an empty string unless the stored ID, provider type
            // and app version all check out, so a missing or outdated token leads to a fresh
            // registration.
            AppSession.setToken(getStoredRegistrationId(getApplicationContext()));
            if (AppSession.getToken() == null || AppSession.getToken().equals("")) {
                registerPushToken();
                return;
            } else {
                // A usable stored token skips registration, and only message 104 is posted.
                sendReloadMessage();
                return;
            }
        } else {
            requestPermissionList(this, 10, getMissingPermissions());
            return;
        }
    }

    private void requestBatteryOptimizationExemption(final Context context) {
        PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        // The dialog appears only while the app is still subject to battery optimization. The
        // later setCancelable(false) overrides the earlier true, so the user must pick a button.
        // Yes opens the system battery optimization settings list, where the user has to exempt
        // the app; No only closes the dialog.
        if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getResources().getString(R.string.battery_optimization_title));
            builder.setCancelable(false);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                            context.startActivity(i);
                            return;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            return;
                        default:
                            return;
                    }
                }
            };
            builder.setMessage(getResources().getString(R.string.battery_optimization_message))
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();
        }
    }

    private void sendReloadMessage() {
        // Posts through the static instance's handler rather than this object's; the two are the
        // same whenever this is the most recently created activity.
        getInstance().handler.sendMessage(Message.obtain(getInstance().handler, 104, null));
    }

    /**
     * Stores the ID together with the current versionCode so that getStoredRegistrationId can
     * discard it after an app update.
     */
    private void saveRegistrationId(Context context, String regId) {
        SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        AppLog.debug("Saving regId on app version : " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    /**
     * The static accessors below expose private state and methods to the anonymous listener
     * classes in this file.
     */
    static HotSOSApplication getApp(MainView instance) {
        return instance.app;
    }

    static ImageButton getSettingsButton(MainView instance) {
        return instance.settingsButton;
    }

    static int getInitialBottom(MainView instance) {
        return instance.initialBottom;
    }

    static void setPendingImageUri(MainView instance, Uri uri) {
        instance.pendingImageUri = uri;
    }

    static void registerWithToken(MainView instance, String token, int providerType) {
        instance.saveTokenAndRegister(token, providerType);
    }

    static boolean isPortraitMode(MainView instance) {
        return instance.isPortrait();
    }

    static void deleteCacheDir(File the_dir) {
        deleteRecursively(the_dir);
    }

    public static MainView getInstance() {
        return instance;
    }

    /**
     * The token is set in AppSession before message 104 is posted, so whatever handles that
     * message can read it. It is then saved with the app version, and the provider type is stored;
     * getStoredRegistrationId treats a provider type of -1 as no registration.
     */
    private void saveTokenAndRegister(String regId, int providerType) {
        AppSession.setToken(regId);
        sendReloadMessage();
        saveRegistrationId(getApplicationContext(), AppSession.getToken());
        ProviderTypeStore.setProviderType(getApplicationContext(), providerType);
    }

    // Deletes a file tree without recursion: directories are removed once their entries are gone.
    private static void deleteRecursively(File folder) {
        Stack<File> directories = new Stack<>();
        directories.push(folder);
        // The top of the stack is examined again on each pass. A non-empty directory pushes all of
        // its entries and stays beneath them, and it is popped and deleted only when a later
        // listing finds it empty. For a directory a holding b.txt: a is pushed, then b.txt is
        // pushed and deleted, then a is listed again, found empty and deleted. The starting folder
        // itself is removed as well.
        while (!directories.isEmpty()) {
            if (directories.lastElement().isDirectory()) {
                File[] folderEntries = directories.lastElement().listFiles();
                if (folderEntries.length > 0) {
                    for (File entry : folderEntries) {
                        directories.push(entry);
                    }
                } else {
                    directories.pop().delete();
                }
            } else {
                directories.pop().delete();
            }
        }
    }

    private static int getAppVersion(Context context) {
        try {
            // The package name is the app's own. A NameNotFoundException is rethrown as an
            // unchecked RuntimeException rather than returning a version number.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private SharedPreferences getPreferences(Context context) {
        // The context argument is not consulted; the result is always the activity's private
        // preferences file named after this class's simple name.
        return getSharedPreferences(MainView.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void addLegacyOverflowButton(Window window) {
        // The decor view exists only after setContentView, and this check makes that ordering a
        // hard requirement.
        if (window.peekDecorView() == null) {
            throw new RuntimeException("Must call addLegacyOverflowButton() after setContentView()");
        }
        try {
            // Looks up FLAG_NEEDS_MENU_KEY by reflection. When the field is absent or
            // inaccessible, the exception is swallowed and no flag is added.
            window.addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e2) {
        }
    }

    private String getStoredRegistrationId(Context context) {
        SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        // Returns an empty string in three cases, so callers need only one emptiness test: no
        // stored ID, a provider type of -1, or a saved versionCode that differs from the current
        // one. The Integer.MIN_VALUE default means a missing saved version never matches.
        if (registrationId.isEmpty()) {
            AppLog.debug("Error : Registration not found.");
            return "";
        } else if (ProviderTypeStore.getProviderType(context) == -1) {
            AppLog.debug("Error : Registration Type is undefined.");
            return "";
        } else if (prefs.getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(context)) {
            AppLog.debug("Version : App version changed.");
            return "";
        } else {
            return registrationId;
        }
    }

    public void hideSettingsButton() {
        // The visibility change is posted to the UI thread, so callers on any thread can use this
        // method.
        runOnUiThread(new Runnable() {
            public void run() {
                if (MainView.getSettingsButton(MainView.this).getVisibility() != View.GONE) {
                    MainView.getSettingsButton(MainView.this).setVisibility(View.GONE);
                }
            }
        });
    }

    public boolean hasPermission(String permissionString) {
        try {
            // Any exception from the permission check is logged and treated as not granted.
            return ContextCompat.checkSelfPermission(getApplicationContext(), permissionString) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            AppLog.error("Exception: " + e.getCause().getMessage());
            return false;
        }
    }

    public void loadPath(String pathToLoad) {
        String currentUrl = webView.getUrl();
        // Appends the path directly to the base URL from AppSession, so base "B/" and path "tasks"
        // give "B/tasks". The load is skipped when the WebView already shows that exact URL, which
        // avoids reloading the same page on a repeated tap.
        String fullPath = AppSession.buildUrl(getApplicationContext()) + pathToLoad;
        if (!fullPath.equals(currentUrl)) {
            getInstance().webView.loadUrl(fullPath);
        }
    }

    public void setServerUrl(String url) {
        // An empty string changes nothing. Otherwise a missing trailing slash is added before the
        // URL is stored, so "host/app" becomes "host/app/".
        if (url.length() != 0) {
            HostUrlStore.getInstance(instance).setUrl(url.charAt(url.length() - 1) != '/' ? url + "/" : url);
            // The cached URL, AppState, the current page, the WebView cache and session cookies
            // are cleared before message 104 is posted, so no content or session from the previous
            // server stays behind.
            AppSession.clearCachedUrl();
            AppState.getInstance().disable();
            instance.webView.loadData("", "text/html", "UTF-8");
            instance.webView.clearCache(true);
            CookieManager.getInstance().removeSessionCookies(null);
            getInstance().handler.sendMessage(Message.obtain(getInstance().handler, 104, null));
        }
    }

    public void registerPushToken() {
        // Runs on a new thread because Pushy.register blocks; the Firebase path only starts an
        // asynchronous task and returns.
        new Thread(new Runnable() {
            public void run() {
                try {
                    switch (MainView.getApp(MainView.this).getPushMode()) {
                        case 0:
                            FirebaseMessaging.getInstance().getToken()
                                    .addOnCompleteListener(new OnCompleteListener() {

                                        public void onComplete(Task task) {
                                            if (task.isSuccessful()) {
                                                final String token = (String) task.getResult();
                                                // On success the Firebase token is saved with
                                                // provider type 0 and message 104 is posted.
                                                MainView.registerWithToken(MainView.this, token, 0);
                                                return;
                                            }

                                            // On failure the fallback depends on the stored
                                            // provider type. With none stored (-1), the mode
                                            // switches to 1 and this method runs again, now
                                            // registering through Pushy. With a stored type, the
                                            // mode is set to that type and no retry is made.
                                            Log.w("Failed", "getInstanceId failed", task.getException());
                                            boolean retry = false;
                                            int provider = ProviderTypeStore.getProviderType(MainView.this.getApplicationContext());
                                            if (provider == -1) {
                                                retry = true;
                                                provider = 1;
                                            }
                                            MainView.getApp(MainView.this).setPushMode(provider);
                                            AppSession.setProviderTypeValue(provider);
                                            if (retry) {
                                                MainView.this.registerPushToken();
                                            }
                                        }
                                    });
                            return;
                        case 1:
                            // Blocks until Pushy returns a token. A PushyException is caught below
                            // and only printed, leaving AppSession's token unchanged.
                            String token2 = Pushy.register(MainView.this.getApplicationContext());
                            MainView.registerWithToken(MainView.this, token2, 1);
                            return;
                        // Push modes other than 0 and 1 register nothing.
                        default:
                            return;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (PushyException e2) {
                    e2.printStackTrace();
                }
            }
        }).start();
    }

    public void requestPermissionList(Activity activity, int responseCode, List<String> permissionsList) {
        // An explicit list takes precedence. Only when it is null is the current missing set
        // requested, and a null list with nothing missing just logs. The response code comes back
        // in onRequestPermissionsResult.
        List<String> permissions = getInstance().getMissingPermissions();
        try {
            if (permissionsList != null) {
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), responseCode);
            } else if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), responseCode);
            } else {
                AppLog.debug("No permission request found in either permissions' list");
            }
        } catch (Exception e) {
            AppLog.errorWithException(e, "Exception: " + e.getCause().getMessage());
        }
    }

    // Reports keyboard visibility to the page by comparing the visible frame with the initial bottom.
    public final void addKeyboardListener(final StatusListener mCallback) {
        ((ViewGroup) getInstance().findViewById(android.R.id.content))
                .getChildAt(0)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        String KeyboardStatusJavascriptString;
                        Rect r = new Rect();
                        View contentView = MainView.this.getWindow().getDecorView();
                        contentView.getWindowVisibleDisplayFrame(r);
                        // Height is the baseline from onCreate minus the current visible bottom. A
                        // baseline of 1920 with a visible bottom of 1100 gives 820 and counts as
                        // shown; a bottom at or below 1920 gives 0 or less and counts as hidden.
                        // The same height and the orientation go into the JSON argument of
                        // window.onNativeAppKeyboardEvent.
                        int keyboardHeight = MainView.getInitialBottom(MainView.this) - r.bottom;
                        String javascriptString = "{\"height\":" + keyboardHeight + ", \"isPortrait\" :" + MainView.isPortraitMode(MainView.this) + "}";
                        if (keyboardHeight <= 0) {
                            mCallback.onStatusChanged(false);
                            KeyboardStatusJavascriptString = "javascript:window.onNativeAppKeyboardEvent(false," + javascriptString + ");";
                            // Layout passes with no keyboard send the hidden event only once
                            // keyboardShown has been set, so the page hears nothing before the
                            // first keyboard appears.
                            if (MainView.this.keyboardShown) {
                                MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105, KeyboardStatusJavascriptString));
                            }
                            if (!MainView.this.buttonSettled) {
                                MainView.getInstance().showSettingsButton();
                                return;
                            }
                            return;
                        }
                        mCallback.onStatusChanged(true);
                        MainView.this.keyboardShown = true;
                        KeyboardStatusJavascriptString = "javascript:window.onNativeAppKeyboardEvent(true," + javascriptString + ");";
                        // Each layout pass with the keyboard open posts another visible event and
                        // hides the settings button so it does not sit above the keyboard.
                        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105, KeyboardStatusJavascriptString));
                        MainView.getInstance().hideSettingsButton();
                    }
                });
    }

    public void showSettingsButton() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (MainView.getSettingsButton(MainView.this).getVisibility() != View.VISIBLE) {
                    MainView.getSettingsButton(MainView.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void openBarcodeScanner() {
        try {
            // With camera access granted the scanner opens at once. Otherwise access is requested
            // with code 9, and onRequestPermissionsResult calls this method again after a grant.
            if (hasPermission(Manifest.permission.CAMERA)) {
                instance.startActivity(new Intent(instance, BarcodeScanView.class));
            } else {
                requestPermissionList(this, 9, Arrays.asList(new String[]{Manifest.permission.CAMERA}));
            }
        } catch (Exception e) {
            AppLog.error("Exception: " + e.getCause().getMessage());
        }
    }

    public void logEndpointSetup(String endpointSetupDetails) {
        AppLog.debug("Endpoint setup started");
    }

    public void showPushProviderDialog() {
        // Each provider's position in the application's list is the push mode number stored when
        // Save is pressed.
        final CharSequence[] providers = (CharSequence[]) this.app.getProviders().toArray(new CharSequence[this.app.getProviders().size()]);
        // A one-element array so the click listener can change the choice from inside the
        // anonymous class.
        final int[] selectedIndex = new int[]{this.app.getPushMode()};
        // The initially checked row is clamped to the last entry, so push mode 2 with two
        // providers checks row 1.
        new AlertDialog.Builder(this).setTitle("Available Push Notification Providers").setSingleChoiceItems(providers, Math.min(selectedIndex[0], providers.length - 1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedPosition) {
                // With a single provider, clicks are ignored and Save keeps the current mode.
                if (providers.length > 1) {
                    selectedIndex[0] = selectedPosition;
                }
            }
        }).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Save always stores the mode, updates AppSession and requests a new token, even
                // when the selection did not change.
                MainView.getApp(MainView.this).setPushMode(selectedIndex[0]);
                AppSession.setProviderTypeValue(MainView.getApp(MainView.this).getPushMode());
                MainView.this.registerPushToken();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    public void showUrlDialog() {
        View layout = View.inflate(this, R.layout.url_input, null);
        final EditText urltext = (EditText) layout.findViewById(R.id.urlInput);
        // Long press, text selection and the cut/copy/paste action mode are disabled; returning
        // false from onCreateActionMode keeps that mode from starting.
        urltext.setLongClickable(false);
        urltext.setTextIsSelectable(false);
        urltext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Prefilled with the stored server URL so the user can edit it.
        urltext.setText(HostUrlStore.getInstance(this).getUrl());
        new AlertDialog.Builder(this).setView(layout).setTitle(R.string.hotsos_url).setPositiveButton("Set url", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text goes straight to setServerUrl, which ignores an empty entry.
                MainView.this.setServerUrl(urltext.getText().toString());
            }
        }).setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key closes only the dialog and is consumed, so it does not reach the
                // activity.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dialog.dismiss();
                return true;
            }
        }).create().show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request codes match the attachment launchers: 1 for the document pickers, 21 for the
        // gallery, 22 for video and 9 for the camera. Cancelled results do nothing.
        if ((requestCode == 1 || requestCode == 21 || requestCode == 22 || requestCode == 9) && resultCode == RESULT_OK) {
            Uri uri;
            // Pickers return a URI in the data. When there is none, the bitmap under the "data"
            // extra, which the camera returns when no output file is given, is saved to MediaStore
            // to obtain one.
            if (intent != null && intent.getData() != null) {
                uri = intent.getData();
            } else {
                uri = insertImage(getApplicationContext(), (Bitmap) intent.getExtras().get("data"));
            }
            // Reading and encoding run off the UI thread in UploadTask, and the resulting script
            // is evaluated on completion.
            new UploadTask().execute(new Uri[]{uri});
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that static calls through getInstance work during the rest
        // of setup.
        instance = this;
        super.onCreate(savedInstanceState);

        Pushy.listen(this);


        // Firebase is initialized before Crashlytics collection is turned on and before any token
        // request made by startRegistration.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Must come before addLegacyOverflowButton, which needs the decor view, and before the
        // findViewById calls below.
        setContentView(R.layout.activity_main);

        this.app = (HotSOSApplication) getApplication();
        this.sessionState = new SessionState();
        this.restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        // The listener fires only on later layout passes, by which time initialBottom has been set
        // further down.
        addKeyboardListener(instance);
        // Screens smaller than the large size class are locked to portrait; large and extra-large
        // screens keep rotating.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        addLegacyOverflowButton(getWindow());
        this.settingsButton = (ImageButton) findViewById(R.id.settings_btn);
        // A tap opens the server URL dialog, and a long press opens the push provider dialog.
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainView.this.showUrlDialog();
            }
        });
        this.settingsButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                MainView.this.showPushProviderDialog();
                return true;
            }
        });
        webView = (WebView) findViewById(R.id.main_webview);
        // Remote debugging of web contents is enabled only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        chromeClient = new AttachmentChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The page reaches the JsBridge methods through the global object named native.
        webView.addJavascriptInterface(new JsBridge(this), "native");
        loggedOut = false;
        // The visible frame at creation becomes the no-keyboard baseline for keyboard height.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        this.initialBottom = r.bottom;

        // Copied before startRegistration reads it to decide on the battery exemption dialog.
        pushProvider = this.app.getPushMode();
        startRegistration();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 997 opens the URL dialog, and item 999, labelled Quit, runs logout.
        menu.add(0, 997, 1, R.string.menu_url).setIcon(R.drawable.ic_lock_setting);
        menu.add(1, 999, 2, "Quit").setIcon(R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than HOME and CALL is consumed on press and never reaches the default
        // handling, which holds the back key as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_CALL:
                return super.onKeyDown(keyCode, event);
            default:
                return true;
        }
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Only CALL and MENU go to the default handling here and in onKeyUp; all other keys are
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyMultiple(keyCode, repeatCount, event);
            default:
                return true;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyUp(keyCode, event);
            default:
                return true;
        }
    }

    public void onNewIntent(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String action = intent.getStringExtra("action");
        String groupAction = intent.getStringExtra("group_action");
        String delete_group = intent.getStringExtra("group_delete");
        NotificationPayload payload = intent.getParcelableExtra("notification");
        // A tap carrying an action sends it to window.hotsos.notification, inlined as the call's
        // argument, so the extra must already be valid JavaScript. An empty action skips the call
        // but still clears the notification.
        if (action != null) {
            if (!action.equals("")) {
                AppLog.debug("Notification payload : " + action);
                getInstance().handler.sendMessage(Message.obtain(getInstance().handler, 105, "javascript:window.hotsos.notification(" + action + ");"));
            }
            // The tapped notification is cancelled by its payload id.
            notificationManager.cancel(payload.getId());
            // From Android N the active notifications can be listed; when none of the same group
            // remains, the group's summary is cancelled through its group id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<StatusBarNotification> groupNotifications = new ArrayList();
                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification notification : notifications) {
                    if (payload.getGroup().equals(notification.getNotification().getGroup())) {
                        groupNotifications.add(notification);
                    }
                }
                if (groupNotifications.size() < 1) {
                    notificationManager.cancel(payload.getGroupId());
                    return;
                }
                return;
            }
            // Older versions keep per-group counters in HotSOSApplication instead, and only the
            // two known groups are decremented.
            String str = payload.getGroup();
            if (str.equals("com.garvario.messages")) {
                --HotSOSApplication.messageCount;
                return;
            }
            if (str.equals("com.garvario.service")) {
                --HotSOSApplication.serviceCount;
                return;
            }
        } else if (groupAction != null || delete_group != null) {
            notificationManager.cancel(payload.getGroupId());
            String str = payload.getGroup();
            if (str.equals("com.garvario.messages")) {
                HotSOSApplication.messageCount = 0;
            } else if (str.equals("com.garvario.service")) {
                HotSOSApplication.serviceCount = 0;
            }
            if (groupAction != null) {
                loadPath(groupAction);
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 994:
                clearCacheAndReload();
                break;
            case 997:
                showUrlDialog();
                return true;
            case 999:
                logout();
                return true;
        }
        return false;
    }

    public void onPause() {
        super.onPause();
        // These unregistrations pair with the registrations in onResume, so each receiver is
        // registered only between onResume and onPause.
        unregisterReceiver(this.connectivityReceiver);
        unregisterReceiver(this.restrictionsReceiver);
        paused = true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11:
                // An empty grantResults array means the request was interrupted, and nothing is
                // done.
                if (grantResults.length <= 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Read\\Write External Storage is required to continue", Toast.LENGTH_SHORT).show();
                    startRegistration();
                    return;
                }
                // Storage access for the picker was granted, so the picker reopens through the
                // static chromeClient.
                chromeClient.openDocumentPicker();
                return;
            case 9:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0) {
                        Toast.makeText(this, "Camera access is required to continue", Toast.LENGTH_SHORT).show();
                        startRegistration();
                        return;
                    }
                    return;
                }
                openBarcodeScanner();
                return;
            case 8:
                // The rationale result is discarded; a denied phone-state permission ends the
                // process.
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    System.exit(1);
                    return;
                }
                return;
            case 7:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Audio is required to continue", Toast.LENGTH_SHORT).show();
                    startRegistration();
                    return;
                }
                return;
            // Code 10 comes from startRegistration, and only the first result is checked. A denial
            // shows a toast and exits the process. Otherwise registration runs again, and it
            // requests whatever is still missing before continuing.
            case 10:
                if (grantResults.length <= 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "All permissions are required to continue", Toast.LENGTH_SHORT).show();
                    System.exit(1);
                }
                startRegistration();
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    public void onResume() {
        super.onResume();
        // resuming is cleared and both receivers are registered on every resume, matching the
        // unregistration in onPause.
        instance.resuming = false;
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        registerReceiver(this.restrictionsReceiver, new IntentFilter("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED"));
        paused = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Asks the WebView's parents not to intercept touches, so gestures stay with the page.
        webView.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    public void logout() {
        // The logout script is posted before the session is torn down and the activity finishes,
        // so the page is asked to log out first.
        getInstance().handler.sendMessage(Message.obtain(getInstance().handler, 105, "javascript:window.hotsos.externalLogout()"));
        loggedOut = true;
        CookieManager.getInstance().removeSessionCookies(null);
        AppSession.clearCachedUrl();
        AppState.getInstance().disable();
        finish();
    }

    public void clearCacheAndReload() {
        // WebView methods must run on the UI thread, so the whole reset is posted there. It blanks
        // the page, clears history, form data, cache and session cookies, deletes the app's cache
        // directory including the directory itself, and then posts message 104.
        runOnUiThread(new Runnable() {
            public void run() {
                instance.webView.loadData("", "text/html", "UTF-8");
                instance.webView.clearHistory();
                instance.webView.clearFormData();
                instance.webView.clearCache(true);
                CookieManager.getInstance().removeSessionCookies(null);
                MainView.deleteCacheDir(new File(instance.getApplicationContext().getCacheDir().getAbsolutePath()));
                MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 104, null));
            }
        });
    }

    @Override
    public void onStatusChanged(boolean isVisible) {
        // Called by the keyboard listener; the static flag holds the latest state for other
        // classes.
        AppLog.debug("isVisibleKeyboard : " + isVisible);
        keyboardVisible = isVisible;
    }

    public Uri insertImage(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The image is stored in MediaStore with the current time in milliseconds as its title,
        // and the returned string is parsed into the URI to upload.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
        return Uri.parse(path);
    }

    public ArrayList getMissingPermissions() {
        ArrayList<String> missingPermissions = new ArrayList();
        // From API 33, the three granular media permissions and notification posting are checked;
        // older versions check external storage read access instead. Camera access is checked on
        // every version, and the list order is the order in which permissions are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
                missingPermissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            }
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                missingPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (!hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                missingPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
            if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                missingPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!hasPermission(Manifest.permission.CAMERA)) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        return missingPermissions;
    }

    /**
     * doInBackground builds the script off the UI thread, and onPostExecute evaluates it on the UI
     * thread.
     */
    private class UploadTask extends AsyncTask<Uri, Void, String> {

        private UploadTask() {
        }

        // Reads the selected file, encodes it as Base64 and fills the upload script template.
        protected String buildUploadScript(Uri... params) {
            String encodedString = "";
            String encodingFormat = "";
            String uploadError = "";

            Uri selectedFileUri = params[0];
            String selectedFilePath = selectedFileUri.getPath();
            // Queries the content provider for the display name and size, falling back to the
            // URI's path and last segment when no cursor is returned.
            Cursor returnCursor = MainView.getInstance().getContentResolver().query(selectedFileUri, null, null, null, null, null);
            String originalFilename = selectedFileUri.getLastPathSegment();
            String fileSizeMB = null;
            if (returnCursor != null) {
                try {
                    if (returnCursor.moveToFirst()) {
                        originalFilename = returnCursor.getString(returnCursor.getColumnIndex("_display_name"));
                        int sizeIndex = returnCursor.getColumnIndex("_size");
                        if (returnCursor.isNull(sizeIndex)) {
                            fileSizeMB = "Unknown";
                        } else {
                            fileSizeMB = returnCursor.getString(sizeIndex);
                        }
                        // The file path is resolved through UriFileHelper only when the query
                        // returns a row.
                        selectedFilePath = UriFileHelper.resolvePath(MainView.getInstance(), selectedFileUri);
                    }
                } finally {
                    returnCursor.close();
                }
            }
            // With no path, an empty script is returned, and runScript evaluates the bare
            // javascript: prefix.
            if (selectedFilePath == null) {
                return "";
            }
            try {
                File file = new File(selectedFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileInputStream fis = new FileInputStream(file);
                long totalBytes = file.length();
                // The buffer is half the file length, capped at Integer.MAX_VALUE and at least 1
                // byte. A 10,000-byte file gets a 5,000-byte buffer and is read in two passes; an
                // empty file gets a 1-byte buffer.
                int bufferSize = totalBytes > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) (totalBytes / 2L);
                byte[] readBytes = new byte[Math.max(bufferSize, 1)];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while (true) {
                    int numBytesRead = fis.read(readBytes);
                    if (numBytesRead == -1) {
                        break;
                    }
                    baos.write(readBytes, 0, numBytesRead);
                }
                fis.close();
                byte[] totalFileBytes = baos.toByteArray();
                // Replaced with the number of bytes actually read, overriding the size reported by
                // the provider.
                fileSizeMB = String.valueOf(totalFileBytes.length);
                encodedString = Base64.encodeToString(totalFileBytes, Base64.DEFAULT);
                // Base64.DEFAULT inserts a line break every 76 characters; removing them keeps the
                // payload on one line inside the script.
                encodedString = encodedString.replace("\n", "");
                // The extension starts at the last dot, so "scan.JPG" gives ".JPG". A name with no
                // dot yields the whole name, which matches no case below and gets
                // application/octet-stream.
                int mid = originalFilename.lastIndexOf(".");
                if (mid == -1) {
                    mid = 0;
                }
                String extension = originalFilename.substring(mid);
                encodingFormat = extension;
                if (file.exists() && extension.equalsIgnoreCase(".pdf")) {
                    file.delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppLog.warn(e.getMessage());
                uploadError = "Error : " + e.getMessage();
            } catch (IOException e2) {
                e2.printStackTrace();
                AppLog.warn("Error : " + e2.getMessage());
                uploadError = "Error : " + e2.getMessage();
            } catch (OutOfMemoryError e3) {
                AppLog.warn("Error : " + e3.getMessage());
                uploadError = "Error : " + e3.getMessage();
            }
            String type = "application/octet-stream";
            // Matching is case-insensitive; .doc and .docx both map to application/msword, and
            // unlisted extensions keep application/octet-stream.
            switch (encodingFormat.toLowerCase()) {
                case ".bmp":
                    type = "image/bmp";
                    break;
                case ".doc":
                case ".docx":
                    type = "application/msword";
                    break;
                case ".gif":
                    type = "image/gif";
                    break;
                case ".jpeg":
                case ".jpg":
                    type = "image/jpeg";
                    break;
                case ".mp3":
                    type = "audio/mpeg";
                    break;
                case ".mp4":
                    type = "video/mp4";
                    break;
                case ".pdf":
                    type = "application/pdf";
                    break;
                case ".png":
                    type = "image/png";
                    break;
            }
            // The upload template is filled positionally with six values: encoded data, file name,
            // size, MIME type, the file name again and the error text.
            return String.format(UriFileHelper.getTemplate(R.raw.upload_script), encodedString, originalFilename, fileSizeMB, type, originalFilename, uploadError);
        }

        protected void runScript(String script) {
            // Runs from onPostExecute, so evaluateJavascript is called on the UI thread.
            instance.webView.evaluateJavascript("javascript:" + script, null);
        }

        protected String doInBackground(Uri... params) {
            return buildUploadScript(params);
        }

        protected void onPostExecute(String script) {
            runScript(script);
        }
    }

    public class AttachmentChromeClient extends WebChromeClient {

        public boolean onConsoleMessage(ConsoleMessage consoleMsg) {
            // Page console output goes to AppLog with its line and source; returning true marks
            // the message as handled.
            AppLog.console(consoleMsg.message() + " -- From line " + consoleMsg.lineNumber() + " of " + consoleMsg.sourceId());
            return true;
        }

        public void showAttachmentDialog() {
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HotSOS");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // Stores a timestamped JPEG file URI under the Pictures/HotSOS directory created
            // above.
            setPendingImageUri(MainView.this, Uri.fromFile(new File(imageStorageDir, System.currentTimeMillis() + ".jpg")));
            final CharSequence[] finalDialogList = new CharSequence[]{"Camera", "Camcorder (Video)", "Gallery", "Files"};
            // The dialog is built on the UI thread so this method can be called from any thread.
            MainView.this.runOnUiThread(() -> {
                AlertDialog.Builder attachmentDialog = new AlertDialog.Builder(MainView.this);
                attachmentDialog.setTitle("Select Attachment!");
                // The row index selects the launcher, and each launcher uses the request code that
                // onActivityResult expects.
                attachmentDialog.setItems(finalDialogList, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            launchCamera();
                            break;
                        case 1:
                            launchVideoCapture();
                            break;
                        case 2:
                            launchGallery();
                            break;
                        case 3:
                            launchFilePicker();
                            break;
                    }
                });
                attachmentDialog.show();
            });
        }


        private void launchFilePicker() {
            // While any permission is missing, they are requested with code 11.
            // onRequestPermissionsResult then opens openDocumentPicker rather than this method.
            List<String> permissions = instance.getMissingPermissions();
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(MainView.this, permissions.toArray(new String[permissions.size()]), 11);
                return;
            }
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"*/*"});
            startActivityForResult(intent, 1);
        }

        private void launchVideoCapture() {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // Request code 22 brings the recorded video's URI back to onActivityResult.
            startActivityForResult(intent, 22);
        }

        private void launchGallery() {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 21 brings the chosen image's URI back to onActivityResult.
            startActivityForResult(intent, 21);
        }

        private void launchCamera() {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // No output file is given, so the camera returns a small bitmap in the "data" extra,
            // which onActivityResult stores through insertImage.
            startActivityForResult(intent, 9);
        }

        public void openDocumentPicker() {
            // Performs the same permission check as launchFilePicker, then wraps the document
            // picker in a chooser that also offers the initialIntents entries. The result arrives
            // with code 1.
            List<String> permissions = instance.getMissingPermissions();
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(MainView.this, permissions.toArray(new String[permissions.size()]), 11);
                return;
            }
            Intent contentSelectionIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
            contentSelectionIntent.addCategory("android.intent.category.OPENABLE");
            contentSelectionIntent.setType("*/*");
            contentSelectionIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"*/*"});
            Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Choose type of attachment");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) MainView.this.initialIntents.toArray(new Parcelable[MainView.this.initialIntents.size()]));
            startActivityForResult(chooserIntent, 1);
        }
    }
}
