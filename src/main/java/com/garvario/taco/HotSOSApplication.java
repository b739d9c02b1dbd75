/*
 * Sets the app up at process start. It initializes Firebase and Crashlytics, plants the crash log
 * tree, creates the "default" notification channel on Android 8 and later, registers the job
 * creator and stores the app context. Last, it picks the push provider. "Firebase" enters the
 * provider list only when Play services report success, while "Pushy" is always added.
 * configurePush combines the stored provider type with Play services availability, and setPushMode
 * starts Pushy listening when mode 1 is chosen.
 */
package com.garvario.taco;

import support.ProviderTypeStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.evernote.android.job.JobManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;

import logging.AppLog;

import me.pushy.sdk.Pushy;

import app.background.CrashlyticsLogTree;
import app.background.JobCreatorFactory;

public class HotSOSApplication extends MultiDexApplication {
    /**
     * Raw list of provider names in the order onCreate adds them: "Firebase" when Play services
     * are available, then "Pushy".
     */
    private ArrayList providers;

    /**
     * Incremented by FirebaseNotificationService for service and message pushes.
     */
    public static int serviceCount = 0;
    public static int messageCount = 0;

    private boolean ready = false;

    private FirebaseMessaging firebaseMessaging;

    private static Context appContext;

    // 0 = Firebase, 1 = Pushy
    private int pushMode;

    /**
     * Picks mode 0 (Firebase) only when the stored type is -1 or 0 and Play services are
     * available; every other case picks 1. Examples: stored 0 without Play services gives 1, and
     * stored 2 gives 1 even with Play services.
     */
    private void configurePush(boolean playServicesAvailable){
        int providerType = ProviderTypeStore.getProviderType(this);

        if (providerType == -1 || providerType == 0){
            if (playServicesAvailable){
                setPushMode(0);
            }
            else {
                setPushMode(1);
            }
        }
        else {
            setPushMode(1);
        }
    }

    public int getPushMode(){
        return pushMode;
    }

    public ArrayList getProviders(){
        return providers;
    }

    /**
     * Pushy.listen is called only for mode 1; setting mode 0 does not stop a Pushy listener that
     * is already running.
     */
    public void setPushMode(int pushMode){
        this.pushMode = pushMode;
        if (pushMode == 1){
            Pushy.listen(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        providers = new ArrayList();

        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        AppLog.plant(new CrashlyticsLogTree());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Prefers a loud.wav file at the root of external storage; if it is absent, the
            // bundled raw resource is used through an android.resource URI.
            File sdCard = Environment.getExternalStorageDirectory();
            File loud = new File(sdCard, "loud.wav");
            Uri sound;

            if(loud.exists()){
                sound = Uri.fromFile(loud);
            }
            else {
                sound =  Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.loud);
            }

            // Android applies a channel's sound only when the channel is first created, so a later
            // change to loud.wav does not affect an existing "default" channel.
            NotificationChannel defaultChannel = new NotificationChannel("default", getString(R.string.def_channel_name), NotificationManager.IMPORTANCE_HIGH);
            defaultChannel.setShowBadge(true);
            defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            defaultChannel.setLightColor(Color.BLUE);
            defaultChannel.setSound(sound, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(defaultChannel);
        }

        JobManager.create(this).addJobCreator(new JobCreatorFactory());

        appContext = this;

        // This one availability check feeds both the provider list and configurePush, so the two
        // always agree.
        boolean playServicesAvailable = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS);

        if (playServicesAvailable) {
            // Use Firebase Messaging.
            firebaseMessaging = FirebaseMessaging.getInstance();
            providers.add("Firebase");
        }

        providers.add("Pushy");

        configurePush(playServicesAvailable);
    }
}
