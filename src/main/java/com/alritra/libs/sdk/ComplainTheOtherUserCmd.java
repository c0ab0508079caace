/*
 * Sends a complaint through SDKDelegate.complainUser about the user in reportUserId, with the info
 * text; a missing entry throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ComplainTheOtherUserCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String reportUserId = map.get("reportUserId").toString();
			String info = map.get("info").toString();
			SDKDelegate.complainUser(reportUserId, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
