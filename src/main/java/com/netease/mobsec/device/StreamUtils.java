package com.netease.mobsec.device;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.Closeable;

public class StreamUtils {
    // The library needs an application and Android 4.1 or later
    public static boolean isSupported(Context context) {
        return context.getApplicationContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    // An isolated process has no network and no permissions to work with
    public static boolean isBlocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Process.isIsolated();
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    // The app that holds the trusted provider; when none holds it, the service app ServiceChecker looks for
    public static String getTargetPackage(Context context) {
        try {
            ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(ProviderClient.providerUri.getAuthority(), 0);
            if (providerInfo != null) {
                return providerInfo.packageName;
            }
        } catch (Exception e) {
        }
        return ServiceChecker.servicePackage;
    }
}
