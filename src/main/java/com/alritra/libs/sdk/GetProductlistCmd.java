/*
 * Asks SDKAPI for the product list. When the callback fires, it packs the code, data and message
 * into a JSON reply and passes it to the JS side through SDKResponseCallback. Only cmd is read
 * from the command map, for logging.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * Replies {"cmd":"getProductlist","code":…,"data":…,"info":…}; code 0 is success and data holds
 * the product list as the SDK returned it.
 */
class GetProductlistCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			SDKAPI.getIns().getProductList(new SDKCallBack<JSONObject>() {
				@Override
				public void call(int code, JSONObject data, String msg) {
					// If building the reply throws, the error is printed and no reply reaches the
					// JS side for this request.
					try {
						JSONObject retJson = new JSONObject();
						retJson.put("cmd", "getProductlist");
						retJson.put("code", code);
						retJson.put("data", data);
						retJson.put("info", msg);
						SDKResponseCallback.onCallJSFunction(retJson.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
