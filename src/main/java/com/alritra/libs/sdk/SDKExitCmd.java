/*
 * Passes the map's gameInfo string to SDKDelegate.SDKExit; a missing key throws, is printed, and
 * SDKExit is not called.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SDKExitCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String gameInfo = map.get("gameInfo").toString();
			SDKDelegate.SDKExit(gameInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
