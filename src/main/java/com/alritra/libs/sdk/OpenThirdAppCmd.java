/*
 * Launches another app by the package name in the command map, using the launch intent from the
 * main activity's package manager.
 */
package com.alritra.libs.sdk;

import android.content.Intent;

import com.alritra.framework.util.Log;

import java.util.Map;

class OpenThirdAppCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String packageName = map.get("packageName").toString();
			// An app that is not installed has no launch intent; then nothing opens.
			Intent intent = GlobalProperty.gMainActivity.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				Log.e(TAG, "open_third_app: no launcher for " + packageName);
				return;
			}
			// The NEW_TASK flag makes the launched app run in its own task instead of being
			// stacked into the game's task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalProperty.gMainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
