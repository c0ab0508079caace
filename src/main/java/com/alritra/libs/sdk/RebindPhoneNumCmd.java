/*
 * Passes phone, code, oldpass, newpass and uid from the command map, in that order and as text, to
 * SNSDelegate.exchangeMobile; a missing entry throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class RebindPhoneNumCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().exchangeMobile(map.get("phone").toString(),
					map.get("code").toString(),
					map.get("oldpass").toString(),
					map.get("newpass").toString(),
					map.get("uid").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
