/*
 * Passes appId, prodId, coinType and customInfo from the command map, in that order, to
 * PayDelegate.buyDanJiProds; a missing entry throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BuyDanjiProudctCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().buyDanJiProds(map.get("appId").toString(),
					map.get("prodId").toString(),
					map.get("coinType").toString(),
					map.get("customInfo").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
