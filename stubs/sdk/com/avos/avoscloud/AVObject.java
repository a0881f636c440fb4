// Stand-in for the LeanCloud SDK's AVObject (not served by Maven Central): a key/value record kept
// in this process; saving only logs it, as there is no server.
package com.avos.avoscloud;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void saveInBackground() {
        Log.d("AVObject", "saved " + getClass().getSimpleName() + " " + values);
    }
}
