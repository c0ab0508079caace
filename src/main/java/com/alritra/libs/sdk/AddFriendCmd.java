/*
 * Reads "uid" from the command map and passes it to SNSDelegate.addFriend; a missing uid throws,
 * and the catch prints it.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class AddFriendCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String uid = map.get("uid").toString();
			SNSDelegate.getInstance().addFriend(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
