/*
 * Starts a payment through PayDelegate and picks the variant by which optional key is present:
 * fishOrderId selects FISHPay, otherwise MJPay receives appInfo or null.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class PayCmd implements SDKCmd {
	
	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.i(TAG,"run-map:"+map.get("cmd"));
			// userId and proCount are parsed via Double and passed on as whole-number strings, so
			// 5.0 becomes "5".
			int userId = (int)(Double.parseDouble(map.get("userId").toString()));
			int proCount = (int)(Double.parseDouble(map.get("proCount").toString()));
			// fishOrderId is checked first, so it wins when appInfo is also present.
			if (map.get("fishOrderId") != null) {
				// gameId must already be a Double in the map; a String or Integer fails the cast
				// and no payment starts.
				PayDelegate.getInstance().FISHPay(map.get("proId").toString(),
					map.get("proName").toString(),
					"" + proCount,
					"" + userId,
					((Double) map.get("gameId")).intValue(),
					map.get("fishOrderId").toString());
			} else if (map.get("appInfo") != null) {
				PayDelegate.getInstance().MJPay(map.get("proId").toString(),
					map.get("proName").toString(),
					"" + proCount,
					"" + userId,
					((Double) map.get("gameId")).intValue(),
					map.get("appInfo").toString());
			} else {

				PayDelegate.getInstance().MJPay(map.get("proId").toString(),
						map.get("proName").toString(),
						"" + proCount,
						"" + userId,
						((Double) map.get("gameId")).intValue(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
