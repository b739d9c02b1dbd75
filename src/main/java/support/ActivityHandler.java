/*
 * Turns integer-coded messages into actions on the single main view: running scripts in its web
 * view, showing dialogs, opening links, playing an alert, loading the session URL and scheduling a
 * log upload job. Other classes post these messages, either through the view's handler or through
 * NotificationHelper, and each one runs on the thread that owns this handler. The target activity
 * is held weakly, so messages that arrive after it has been collected do nothing.
 */
package support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.gson.Gson;

import com.garvario.taco.MainView;
import com.garvario.taco.PopUp;

import logging.AppLog;
import model.NotificationPayload;

import java.lang.ref.WeakReference;

/**
 * Dispatches on Message.what, but every action goes through MainView.getInstance() rather than the
 * referenced activity, which is only checked for being alive.
 */
public class ActivityHandler extends Handler {

    /**
     * Held weakly so that pending messages do not keep the activity in memory once the system
     * discards it.
     */
    private final WeakReference activityRef;

    public ActivityHandler(AppCompatActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        // A collected activity makes every message a no-op, including ones already queued.
        if (this.activityRef.get() != null) {
            switch (message.what) {
                // Codes 105 and 110 share the script path; 110 does extra setup first.
                case 105:
                case 110:
                    // For 110 the same string in obj is stored as the server URL and then also
                    // evaluated as script.
                    if (message.what == 110) {
                        MainView.getInstance().setServerUrl((String) message.obj);
                        MainView.getInstance().showSettingsButton();
                    }
                    // the script has to run on the UI thread that owns the web view
                    MainView.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.info("Execute js : " + message.obj);
                            MainView.getInstance().webView.evaluateJavascript((String) message.obj, null);
                            return;
                        }
                    });
                    return;
                // Code 102 shows obj as a modal message that can only be closed with its button.
                case 102:
                    String str = (String) message.obj;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainView.getInstance());
                    dialogBuilder.setMessage(str).setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            return;
                        }
                    });
                    dialogBuilder.create().show();
                    return;
                // Code 104 replaces the session token only when obj is non-null, then reloads the
                // web view with a URL rebuilt from the current token and device data.
                case 104:
                    Object obj = message.obj;
                    if (obj != null) {
                        AppSession.setToken((String) obj);
                    }
                    MainView.getInstance().webView.loadUrl(AppSession.buildUrl(MainView.getInstance()));
                    return;
                // Code 107 plays the raw sound named "notify" and vibrates for one second (1000
                // ms).
                case 107:
                    SoundPlayer.playSound(MainView.getInstance(), "notify");
                    ((Vibrator) MainView.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
                    return;
                // Code 103 opens obj as a URI with ACTION_VIEW; a null obj is ignored.
                case 103:
                    if (message.obj != null) {
                        MainView.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj)));
                        return;
                    }
                    return;
                // Code 101 expects a NotificationPayload in obj.
                case 101:
                    final NotificationPayload notificationPayload = (NotificationPayload) message.obj;
                    AlertDialog.Builder notificationDialogBuilder = new AlertDialog.Builder(MainView.getInstance());
                    notificationDialogBuilder.setTitle(notificationPayload.getTitle());
                    notificationDialogBuilder.setMessage(notificationPayload.getMessage()).setCancelable(false).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            return;
                        }
                    });
                    // The "View" button posts code 105 back to this handler, so the notification's
                    // action reaches the page as a script call on the UI thread.
                    notificationDialogBuilder.setNegativeButton("View", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String str = "javascript:window.hotsos.notification(" + notificationPayload.getAction() + ");";
                            ActivityHandler.this.sendMessage(Message.obtain(ActivityHandler.this, 105, str));
                            return;
                        }
                    });
                    // The pop-up activity reads its payload from this static field, so it has to
                    // be set before the activity starts.
                    PopUp.pendingPayload = notificationPayload;
                    Intent intent = new Intent(MainView.getInstance().getApplicationContext(), PopUp.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainView.getInstance().getApplicationContext().startActivity(intent);
                    return;
                // Code 109 serializes obj to JSON with Gson and passes it as a job extra.
                case 109:
                    PersistableBundleCompat extras = new PersistableBundleCompat();
                    extras.putString("EXTRA_DIAGNOSTIC_MODE_NOTIFICATION", new Gson().toJson(message.obj));
                    // startNow asks the job library to run the "LogUploadJob" tag as soon as
                    // possible instead of at a delay.
                    new JobRequest.Builder("LogUploadJob").startNow().setExtras(extras).build().schedule();
                    return;
                default:
                    return;
            }
        }
    }
}
