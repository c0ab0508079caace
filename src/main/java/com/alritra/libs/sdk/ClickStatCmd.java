/*
 * Records a click statistic through UMengStatistic.clickStatistic with the map's eventName and
 * args as text; a missing entry throws before anything is recorded.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.libs.statistic.UMengStatistic;

import java.util.Map;

class ClickStatCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String eventName = map.get("eventName").toString();
			String args = map.get("args").toString();
			UMengStatistic.clickStatistic(eventName, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
