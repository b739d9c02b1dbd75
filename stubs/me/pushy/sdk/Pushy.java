// Stand-in for the Pushy SDK: no Pushy server can be reached here. register() gives a token
// made on the device and kept in the app's SharedPreferences, so every call returns the same one.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import me.pushy.sdk.util.exceptions.PushyException;

public class Pushy {
    private static final String PREFS = "pushy_device";
    private static final String KEY_TOKEN = "device_token";

    private Pushy() {
    }

    /** Nothing to listen to here: no Pushy socket can be opened, so this does nothing. */
    public static void listen(Context context) {
    }

    public static String register(Context context) throws PushyException {
        if (context == null) {
            throw new PushyException("Registration failed: no context");
        }
        synchronized (Pushy.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null || token.isEmpty()) {
                token = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
                if (!prefs.edit().putString(KEY_TOKEN, token).commit()) {
                    throw new PushyException("Registration failed: the token could not be stored");
                }
            }
            return token;
        }
    }
}
