/*
 * Static queue for notification pop-ups. Payloads wait in a shared list; the dispatcher takes the
 * oldest one when the showing flag is set, clears the flag, and starts the pop-up activity with
 * that payload. markPopupShowing sets the flag so the next dispatcher run can go ahead.
 */
package support;

import android.content.Context;
import android.content.Intent;

import com.garvario.taco.PopUp;

import model.NotificationPayload;

import java.util.ArrayList;

public abstract class PopUpQueue {
    private static Context context;
    private static Runnable dispatcher = new Runnable() {
        @Override
        public void run() {
            NotificationPayload notificationPayload;
            if (PopUpQueue.isPopupShowing()) {
                // The list is locked while the head is read and removed, so two dispatcher runs
                // cannot take the same payload.
                synchronized (PopUpQueue.getPending()) {
                    if (PopUpQueue.getPending().size() > 0) {
                        notificationPayload = (NotificationPayload) PopUpQueue.getPending().get(0);
                        PopUpQueue.getPending().remove(0);
                    } else {
                        notificationPayload = null;
                    }
                }
                if (notificationPayload != null) {
                    // The flag is cleared before starting the activity, so a later dispatcher run
                    // does nothing until markPopupShowing sets it again.
                    PopUpQueue.setPopupShowing(false);
                    PopUp.pendingPayload = notificationPayload;
                    Intent intent = new Intent(PopUpQueue.getContext(), PopUp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PopUpQueue.getContext().startActivity(intent);
                }
            }
        }
    };
    private static boolean popupShowing;
    /**
     * FIFO order: payloads are taken from index 0.
     */
    private static final ArrayList pending = new ArrayList();

    static boolean isPopupShowing() {
        return popupShowing;
    }

    static ArrayList getPending() {
        return pending;
    }

    static Context getContext() {
        return context;
    }

    static void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    public static void markPopupShowing() {
        popupShowing = true;
    }
}
