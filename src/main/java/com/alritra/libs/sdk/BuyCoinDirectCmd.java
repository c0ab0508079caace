/*
 * Forwards a direct coin purchase to PayDelegate with appKey, productCode, mark and message from
 * the command map as text. A missing required entry makes toString throw a NullPointerException,
 * which the catch prints, so no purchase call is made.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BuyCoinDirectCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			// With a coinType the five-argument form runs, without one the four-argument form.
			if (map.containsKey("coinType")) {
				PayDelegate.getInstance().buyCoinDirect(map.get("appKey").toString(),
						map.get("productCode").toString(),
						map.get("coinType").toString(),
						map.get("mark").toString(),
						map.get("message").toString());
			} else {
				PayDelegate.getInstance().buyCoinDirect(map.get("appKey").toString(),
						map.get("productCode").toString(),
						map.get("mark").toString(),
						map.get("message").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
