/*
 * Handles connectivity broadcasts, with the "new_error_flag" preference choosing the behaviour.
 * When the flag is false, it only shows or hides MainView's offline label. When it is true, losing
 * the network opens ConnectionErrorActivity and regaining it relaunches MainView.
 * MainView.instance.resuming works as a latch, so repeated broadcasts launch each screen only once
 * per transition.
 */
package com.garvario.taco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        SharedPreferences prefs = context.getSharedPreferences("native_app", Context.MODE_PRIVATE);
        boolean hasErrors = prefs.getBoolean("new_error_flag", false);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (!hasErrors){
                MainView.instance.findViewById(R.id.offline_label).setVisibility(View.GONE);
            }
            else if (MainView.instance.resuming){
                MainView.instance.resuming = false;

                Intent refreshActivity = new Intent(MainView.instance, MainView.class);
                MainView.instance.startActivity(refreshActivity);
            }
        } else {
            if (!hasErrors) {
                MainView.instance.findViewById(R.id.offline_label).setVisibility(View.VISIBLE);
            }
            else if (!MainView.instance.resuming){
                MainView.instance.resuming = true;

                Intent errorActivity = new Intent(MainView.instance, ConnectionErrorActivity.class);
                MainView.instance.startActivity(errorActivity);
            }
        }
    }
}
