/*
 * Reads "loginType" from the command map and passes it to SNSDelegate.getSnsInfo; a missing entry
 * throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetSnsInfoCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String loginType = map.get("loginType").toString();
			SNSDelegate.getInstance().getSnsInfo(loginType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
