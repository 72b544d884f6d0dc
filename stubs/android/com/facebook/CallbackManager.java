/*
 * Stand-in for the Facebook SDK (not the real one): a plain replacement with only the members this
 * library calls, so that its Facebook sign-in and invite run with no network. Never packaged.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the answer of a Facebook screen, started for result, to the callback registered for its
 * request code.
 */
public class CallbackManager {

    /** What a Facebook screen's answer goes to. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** True when a callback was registered for requestCode and took the answer. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
