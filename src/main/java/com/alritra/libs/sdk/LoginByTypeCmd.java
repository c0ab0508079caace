/*
 * Reads "LoginType" from the command map and passes it to SNSDelegate.LoginByType; a missing entry
 * throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByTypeCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String LoginType = map.get("LoginType").toString();
			SNSDelegate.getInstance().LoginByType(LoginType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
