/*
 * Dialog-style activity that shows the title and message of the static pendingPayload, which must
 * be set before launch because onCreate reads it without a null check. The update button and the
 * back key send an updateList script, and dismiss sends the payload's JSON. Both paths mark the
 * popup in PopUpQueue, clear the static instance, cancel notification id 1 and finish. Keys other
 * than home and call are swallowed.
 */
package com.garvario.taco;

import support.PopUpQueue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import model.NotificationPayload;

public class PopUp extends Activity {

    /**
     * Static handle to the visible popup, set in onCreate and cleared just before finish.
     */
    public static PopUp instance;
    public static NotificationPayload pendingPayload;

    NotificationManager notificationManager;

    /**
     * The script is queued to MainView's handler before this activity finishes, so it is sent even
     * though the popup is closing.
     */
    private void sendUpdateList(){
        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105,"javascript:window.hotsos.notification({\"o\":\"updateList\"});"));
        PopUpQueue.markPopupShowing();
        instance = null;
        notificationManager.cancel(1);
        finish();
    }

    private void sendNotificationPayload(){
        // The output of toJson is inserted directly as the call's argument, so it must be a valid
        // JavaScript expression.
        String command = "javascript:window.hotsos.notification(" + pendingPayload.toJson() + ");";
        MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 105,command));
        PopUpQueue.markPopupShowing();
        instance = null;
        notificationManager.cancel(1);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        this.setFinishOnTouchOutside(false);

        // Masking out the size class means small, normal and undefined screens are locked to
        // portrait, while large and xlarge screens can rotate.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if(screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // requestWindowFeature must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pop_up_layout);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(pendingPayload.getTitle());

        TextView content = (TextView) findViewById(R.id.content);
        content.setText(pendingPayload.getMessage());

        Button update = (Button) findViewById(R.id.update);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUpdateList();
            }
        });

        Button dismiss = (Button) findViewById(R.id.dismiss);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotificationPayload();
            }
        });

        dismiss.setFocusable(false);
        update.setFocusable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the update button, home and call pass through to the default handling,
        // and every other key is consumed by returning true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sendUpdateList();
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_CALL:
                return super.onKeyDown(keyCode, event);
            default:
                return true;
        }
    }

}
