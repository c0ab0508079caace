/*
 * Writes the SDK's debug, info and error messages to the Android log, all under the one tag in
 * TAG.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
public class SDKLog {

    private static final String TAG = "AlriTraSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
