/*
 * Passes bindCode, rankType and index from the command map, all as text, to SNSDelegate.getRank; a
 * missing entry throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetRankCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String bindCode = map.get("bindCode").toString();
			String rankType = map.get("rankType").toString();
			String index = map.get("index").toString();
			SNSDelegate.getInstance().getRank(bindCode, rankType, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
