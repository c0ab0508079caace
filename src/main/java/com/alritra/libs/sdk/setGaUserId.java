/*
 * Passes the map's invitationCode string to AppContext.setGaUserId; a missing key throws, is
 * printed, and nothing is set.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.AppContext;

import java.util.Map;

class setGaUserId implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String invitationCode = map.get("invitationCode").toString();
			AppContext.getInstance().setGaUserId(invitationCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
