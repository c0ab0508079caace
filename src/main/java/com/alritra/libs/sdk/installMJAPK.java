/*
 * Builds a view intent for the file at the given path, typed with the APK MIME type, and starts it
 * from the main activity.
 */
package com.alritra.libs.sdk;

import android.content.Intent;
import android.net.Uri;

import com.alritra.framework.util.Log;

import java.io.File;
import java.util.Map;

/**
 * Opens the system package installer on the APK at "path".
 */
class installMJAPK implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String path = map.get("path").toString();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Uri.fromFile gives a file URI for the path exactly as the script sent it.
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			// The flag starts the installer in a task of its own instead of the game's task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalProperty.gMainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
