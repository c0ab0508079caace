/*
 * Sets the script engine's frame rate from the map's fps: 30.0 parses and casts to 30, and 29.9 is
 * cut to 29.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import script.ScriptEngine;

import java.util.Map;

class SetFPS implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			int fps = (int)(Double.parseDouble(map.get("fps").toString()));
			ScriptEngine.setFPS(fps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
