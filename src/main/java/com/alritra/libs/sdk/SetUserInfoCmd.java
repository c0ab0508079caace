/*
 * Sends seven profile fields from the map to SNSDelegate.setUserInfo, in the order of its
 * parameters.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SetUserInfoCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			// Every key must be present: a single missing key throws before the call, so no field
			// is sent.
			SNSDelegate.getInstance().setUserInfo(map.get("name").toString(),
					map.get("birthday").toString(),
					map.get("sex").toString(),
					map.get("province").toString(),
					map.get("city").toString(),
					map.get("city_id").toString(),
					map.get("sdk").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
