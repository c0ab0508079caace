/*
 * Starts the SDK through SDKDelegate.initSdk with the map's loginUrl and lightLogin.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class InitSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String loginUrl = map.get("loginUrl").toString();
			// lightLogin may arrive as decimal text, so it is parsed as a double and truncated;
			// "1.0" gives 1.
			int lightLogin = (int)(Double.parseDouble(map.get("lightLogin").toString()));
			SDKDelegate.initSdk(loginUrl, lightLogin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
