/*
 * Logs the cmd entry and calls FrameworkHelper.getClientId; the map supplies no arguments, and any
 * result is ignored.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.FrameworkHelper;

import java.util.Map;

class GetClientIdCmd implements SDKCmd {
	
	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG,"ru-map: "+map.get("cmd"));
			FrameworkHelper.getClientId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
