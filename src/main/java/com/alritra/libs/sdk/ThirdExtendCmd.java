/*
 * Passes the map's strExtend and tag strings to SNSDelegate.thirdExtend; if either key is missing
 * it throws, is printed, and nothing is sent.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ThirdExtendCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String strExtend = map.get("strExtend").toString();
			String tag = map.get("tag").toString();
			SNSDelegate.getInstance().thirdExtend(strExtend, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
