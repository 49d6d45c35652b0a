// Stand-in for Firebase Cloud Messaging's received message, which can't be had here: built from
// the Bundle of a push, "from" is its sender and every other entry is its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : bundle.keySet())
            if (!key.equals("from"))
                data.put(key, String.valueOf(bundle.get(key)));
        return data;
    }
}
