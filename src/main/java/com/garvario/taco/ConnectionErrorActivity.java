/*
 * Full-screen offline error whose text comes from "new_error_msg" in the "native_app" preferences.
 * From onCreate to onDestroy it keeps a NetworkChangeReceiver registered for connectivity
 * broadcasts. It ignores the back button, and reTryConnection relaunches MainView through its
 * static instance when a Wi-Fi or mobile network is active.
 */
package com.garvario.taco;

import app.background.SessionState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectionErrorActivity extends AppCompatActivity {
    private SessionState sessionState;

    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver();

    /**
     * Returns true only when the active network is Wi-Fi or mobile. No active network (null) or
     * any other type, such as ethernet, counts as unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Left empty so that back cannot leave the error screen; only a retry with a working network
     * moves on.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_connection);
        // An empty default leaves the message area blank when no error text has been stored.
        String message = getSharedPreferences("native_app", Context.MODE_PRIVATE).getString("new_error_msg", "");
        TextView descriptionView = (TextView) findViewById(R.id.error_screen_message);
        descriptionView.setText(message);
        sessionState = new SessionState();
        // Paired with unregisterReceiver in onDestroy; registering without that pairing would leak
        // the receiver.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * The View parameter allows this to be a layout onClick handler; nothing happens when no
     * network is available.
     */
    public void reTryConnection(View view) {
        if (isNetworkAvailable(MainView.getInstance().getApplicationContext())){
            Intent refreshActivity = new Intent(MainView.instance, MainView.class);
            MainView.instance.startActivity(refreshActivity);
        }
    }

}
