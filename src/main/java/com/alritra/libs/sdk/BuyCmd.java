/*
 * Starts a payment through PayDelegate.pay with appKey, productCode, sign and message from the
 * command map, each as text; a missing entry throws and is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BuyCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().pay(map.get("appKey").toString(),
					map.get("productCode").toString(),
					map.get("sign").toString(),
					map.get("message").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
