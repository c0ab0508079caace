/*
 * Turns the package manager's info for one package into a small JSON object, or null on any
 * failure.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class ApkExtractor {
    // The package's install info: name, version and apk path; null when it is not installed
    public JSONObject extract(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            JSONObject json = new JSONObject();
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            // When applicationInfo is absent, null is put, and JSONObject.put removes the key, so
            // apkPath is simply missing.
            json.put("apkPath", info.applicationInfo != null ? info.applicationInfo.sourceDir : null);
            return json;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
