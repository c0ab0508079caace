package com.netease.mobsec.device;

import android.content.Context;

public class SecureLoader {
    // A loader of the native part would load and check it here; this library has no native part,
    // so it only checks what it can: that there is a context to work with.
    public static boolean initialize(Context context) {
        return context != null;
    }
}
