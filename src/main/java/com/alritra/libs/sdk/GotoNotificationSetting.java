/*
 * Logs the cmd entry and calls TYNotificationManager.gotoNotificationSetting; the map carries no
 * other input.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.framework.util.TYNotificationManager;

import java.util.Map;

class GotoNotificationSetting implements SDKCmd {
	
	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG,"ru-map: "+map.get("cmd"));
			TYNotificationManager.gotoNotificationSetting();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
