/*
 * Sends the map's phone and flag to SNSDelegate.getV6VerfyCode.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetV6VerifyCodeByPhoneNumCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String phone = map.get("phone").toString();
			// The flag may arrive as decimal text, so it is parsed as a double and truncated:
			// "2.0" gives 2 and "1.9" gives 1.
			int flag = (int)(Double.parseDouble(map.get("flag").toString()));
			SNSDelegate.getInstance().getV6VerfyCode(phone, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
