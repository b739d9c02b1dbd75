// Stand-in for the Firebase Cloud Messaging SDK (RemoteMessage): no Firebase server can be
// reached here. A message is its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
