/*
 * Holds one process-wide token with an expiry on the elapsed-realtime clock. get clears the token
 * lazily once that time has passed, and both methods lock the class.
 */
package com.netease.mobsec.device;

import android.os.SystemClock;

public class TokenCache {
    private static String token;
    private static long expiresAt;

    public static synchronized String get() {
        if (token != null && SystemClock.elapsedRealtime() >= expiresAt) {
            token = null;
        }
        return token;
    }

    public static synchronized void put(String value, long ttlMs) {
        token = value;
        expiresAt = SystemClock.elapsedRealtime() + ttlMs;
    }
}
