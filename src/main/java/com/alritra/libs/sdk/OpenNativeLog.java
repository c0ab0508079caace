/*
 * Passes true to Log.OpenNativeLog only for val "true" or "True"; any other text, such as "TRUE"
 * or "1", passes false.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class OpenNativeLog implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			String val = map.get("val").toString();
			Log.OpenNativeLog(val.equals("True") || val.equals("true"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
