/*
 * Passes the map's url string to SNSDelegate.updateServer; a missing url throws, is printed, and
 * updateServer is not called.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class UpdateUrlCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String urlStr = map.get("url").toString();
			SNSDelegate.getInstance().updateServer(urlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
