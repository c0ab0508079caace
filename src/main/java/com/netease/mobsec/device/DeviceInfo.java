package com.netease.mobsec.device;

import android.app.Application;
import android.os.Build;

public class DeviceInfo {
    private static String appId = "";
    private static String sdkVersion = "";

    // Reads the running app's package (its process name less any ":sub" part) and the Android version
    public static synchronized void refresh() {
        String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (process == null) {
            process = "";
        }
        int colon = process.indexOf(':');
        appId = colon >= 0 ? process.substring(0, colon) : process;
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getSdkVersion() {
        return sdkVersion;
    }
}
