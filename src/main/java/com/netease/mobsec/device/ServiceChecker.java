/*
 * Reports whether a fixed package is installed and offers at least one service for a fixed intent
 * action; any failure counts as false.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ServiceChecker {
    public static final String servicePackage = decodeString(new char[]{}, "");
    public static final String serviceAction = decodeString(new char[]{}, "");

    /**
     * getPackageInfo throws when the package is absent, and the catch turns that into false before
     * the service query runs.
     */
    public static boolean isServiceAvailable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(decodeString(new char[]{}, ""), 0);
            Intent intent = new Intent(decodeString(new char[]{}, ""));
            intent.setPackage(decodeString(new char[]{}, ""));
            List<ResolveInfo> resolveServices = packageManager.queryIntentServices(intent, 0);
            return !resolveServices.isEmpty();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Holds only the value; the flag argument is accepted but not stored.
     */
    public static final class ServiceInfo {
        public final String value;

        public ServiceInfo(String value, boolean flag) {
            this.value = value;
        }
    }

    // Decodes an obfuscated string literal in place with the given key
    public static String decodeString(char[] chars, String key) {
        int length = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % length)) & 0xffff);
            } else {
                int rotated = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 135 & 0xff;
                int mixed = ((rotated << 7 & 0xff ^ rotated >> 1 & 0xff) & 0xff) - 121 & 0xff;
                chars[i] = (char) (((mixed << 5 & 0xff | mixed >> 3 & 0xff) & 0xff ^ key.charAt(i % length)) & 0xff & 0xff);
            }
        }
        return new String(chars);
    }
}
