/*
 * Passes the map's action and info, as strings, to SDKDelegate.reportUserAction; a missing key
 * throws, is printed, and nothing is reported.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ReportUserActionCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String action = map.get("action").toString();
			String info = map.get("info").toString();
			SDKDelegate.reportUserAction(action, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
