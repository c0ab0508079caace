/*
 * Initializes Bugly through AppContext with the map's channel and version strings; a missing key
 * skips initialization and prints the exception.
 */
package com.alritra.libs.sdk;

import com.alritra.main.AppContext;

import java.util.Map;

class InitBugly implements SDKCmd {
	@Override
	public void run(Map<String,Object> map) {
		try {
			String channel = map.get("channel").toString();
			String version = map.get("version").toString();
			AppContext.getInstance().InitBugly(channel, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
