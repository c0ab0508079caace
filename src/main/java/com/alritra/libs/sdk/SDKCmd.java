package com.alritra.libs.sdk;

import java.util.Map;

/**
 * One command of the script side, registered in SDKManager under its "cmd" key. The map is the
 * command's JSON as Gson parsed it (numbers arrive as Double).
 */
public interface SDKCmd {
	String TAG = SDKCmd.class.getSimpleName();

	void run(Map<String,Object> map);
}
