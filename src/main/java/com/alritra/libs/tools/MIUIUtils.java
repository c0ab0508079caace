/*
 * Detects a MIUI system by reading three build properties through BuildProperties and logging each
 * one it finds. The result is true when at least one of them is present. It is false when all
 * three are absent or reading the properties throws IOException.
 */
package com.alritra.libs.tools;

import com.alritra.framework.util.Log;

import java.io.IOException;

public class MIUIUtils {

    private static final String TAG = MIUIUtils.class.getSimpleName();
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    public static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();

            // A null default lets absence be told apart from any real value, including an empty
            // one.
            String miuiVersionCode = prop.getProperty(KEY_MIUI_VERSION_CODE, null);
            if (miuiVersionCode != null) {
                Log.d(TAG, "MIUI VERSION CODE:" + miuiVersionCode);
            }

            String miuiVersionName = prop.getProperty(KEY_MIUI_VERSION_NAME, null);
            if (miuiVersionName != null) {
                Log.d(TAG, "MIUI VERSION NAME:" + miuiVersionName);
            }

            String miuiInternalStorage = prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null);
            if (miuiInternalStorage != null) {
                Log.d(TAG, "KEY_MIUI_INTERNAL_STORAGE:" + miuiInternalStorage);
            }

            // A single present key is enough to return true; only the case where all three are
            // missing counts as not MIUI.
            if (miuiVersionCode == null && miuiVersionName == null && miuiInternalStorage == null) {
                return false;
            }

            return true;
        } catch (final IOException e) {
            return false;
        }
    }
}
