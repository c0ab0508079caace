/*
 * Sends the stored SDKManager.schemeStr back as a schemeStr JSON command.
 */
package com.alritra.libs.sdk;

import java.util.Map;

import org.json.JSONObject;

class GetSchemeStr implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			JSONObject retJson = new JSONObject();
			retJson.put("cmd","schemeStr");
			retJson.put("schemeStr",SDKManager.schemeStr);
			SDKResponseCallback.onCallJSFunction(retJson.toString());
			// The value is cleared only after the send succeeds, so a later request returns an
			// empty string until a new value is stored.
			SDKManager.schemeStr = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
