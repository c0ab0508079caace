/*
 * Reports a timed event to UMengStatistic.timerStatistic, using the map's eventName, eventDuration
 * and agrs.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.libs.statistic.UMengStatistic;

import java.util.Map;

class TimerStatCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			String eventName = map.get("eventName").toString();
			// The duration "1500.0" parses to 1500.0 and casts to 1500; any fraction is dropped.
			int eventDuration = (int)(Double.parseDouble(map.get("eventDuration").toString()));
			String agrs = map.get("agrs").toString();
			UMengStatistic.timerStatistic(eventName, eventDuration, agrs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
