/*
 * Passes the map's str value to AppContext.SetBuglyVersion; a missing str throws, is printed, and
 * nothing is set.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.AppContext;

import java.util.Map;

class SetBuglyVersion implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String str = map.get("str").toString();
			AppContext.getInstance().SetBuglyVersion(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
