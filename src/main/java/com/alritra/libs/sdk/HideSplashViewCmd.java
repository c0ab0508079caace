/*
 * Hides the game's splash view. The cast requires the main activity to be a GameActivity, and the
 * call is posted to the UI thread because views may be touched only there.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.GameActivity;

import java.util.Map;

class HideSplashViewCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			final GameActivity activity = (GameActivity) GlobalProperty.gMainActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.hideSplashView();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
