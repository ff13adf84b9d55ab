/*
 * Thin wrappers over android.util.Log: debug lines go under a given tag or "GLog", and errors
 * always go under "GLog".
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {

    public static final String DEFAULT_TAG = "GLog";

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Log(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }
}
