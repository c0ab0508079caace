/*
 * Asks the main activity's package manager for the info of the package named in packageName, and
 * replies to the script with whether it is installed.
 */
package com.alritra.libs.sdk;

import android.content.pm.PackageManager;

import com.alritra.framework.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Replies {"cmd":"third_app_install_or_not","packageName":…,"installed":true|false}.
 */
class ThirdAppInstallOrNotCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String packageName = map.get("packageName").toString();
			boolean installed = true;
			try {
				// Only NameNotFoundException, thrown for a package that is not installed, turns
				// installed to false.
				GlobalProperty.gMainActivity.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
			JSONObject retJson = new JSONObject();
			retJson.put("cmd", "third_app_install_or_not");
			retJson.put("packageName", packageName);
			retJson.put("installed", installed);
			// A missing packageName throws into the outer catch before this point, so no reply is
			// sent.
			SDKResponseCallback.onCallJSFunction(retJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
