/*
 * Forwards the answer to a friend request, the map's uid and status, to
 * SNSDelegate.sendFriendReqVerify.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SendFriendReqVerifyCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String uid = map.get("uid").toString();
			// The status goes through its string form: "1.0" parses to 1.0 and the cast gives 1,
			// while a fraction such as 2.7 becomes 2.
			int status = (int)(Double.parseDouble(map.get("status").toString()));
			SNSDelegate.getInstance().sendFriendReqVerify(uid, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
