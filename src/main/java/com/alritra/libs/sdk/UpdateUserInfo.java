/*
 * Passes the string form of the map's data entry to SDKDelegate. A missing data key throws and is
 * printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class UpdateUserInfo implements SDKCmd {
  public void run(Map<String,Object> m) {
	try {
		Log.d(TAG, "ru-map: "+m.get("cmd"));
		SDKDelegate.UpdateUserInfo(m.get("data").toString());
	}catch (Exception e) {
		e.printStackTrace();
	}
  }
}
