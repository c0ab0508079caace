package com.alritra.libs.sdk;

import android.os.Debug;

import com.alritra.framework.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Replies {"cmd":"getCurrentProcessMemory","memory":…}: the bytes this process uses now, the Java
 * heap in use plus the native heap allocated.
 */
class getCurrentProcessMemory implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			Runtime runtime = Runtime.getRuntime();
			long memory = runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
			JSONObject retJson = new JSONObject();
			retJson.put("cmd", "getCurrentProcessMemory");
			retJson.put("memory", memory);
			SDKResponseCallback.onCallJSFunction(retJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
