/*
 * Static helpers that write analytics events to the debug log. init only stores a context.
 * clickStatistic logs just the event name. timerStatistic builds a map with the event type, a
 * network label and an optional extra parameter, then logs it together with the duration. Both
 * methods do nothing when Validator.isValidString rejects the event name.
 */
package com.alritra.libs.statistic;

import android.content.Context;

import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;

import java.util.HashMap;

public class UMengStatistic {
	static String CLICK = "click";
	static String TIMER = "timer";

	static String TAG = UMengStatistic.class.getSimpleName();

	private static Context context_ = null;

	public static void init(Context context) {
		context_ = context;
	}

	public static void clickStatistic(String eventName, String args) {
		if (Validator.isValidString(eventName)) {
			Log.d(TAG, "statistic " + eventName);
		}
	}

	public static void timerStatistic(String eventName, int eventDuration, String agrs) {
		if (Validator.isValidString(eventName)) {
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("type", "timer");

			// The checks run in order and the first match wins. No connection gives "no", then
			// wifi, 2G, other mobile, and "else" for anything left. A 2G connection is labelled
			// "2G", never "mobile", because its check comes first.
			if (!SystemInfo.getInstance().isNetworkConnected()) {
				args.put("net", "no");
			} else {
				if (SystemInfo.getInstance().isWIFIConnected()) {
					args.put("net", "wifi");
				} else if (SystemInfo.getInstance().is2GNetwork()) {
					args.put("net", "2G");
				} else if (SystemInfo.getInstance().isMobileConnected()) {
					args.put("net", "mobile");
				} else {
					args.put("net", "else");
				}
			}

			// The caller's parameter is added only when it is non-null and non-empty, so the map
			// has either two or three entries.
			if (agrs != null && !agrs.isEmpty()) {
				args.put("param", agrs);
			}

			Log.d(TAG, "timer event name is " + eventName + " and time is " + eventDuration + " and Extend info is " + args.toString());
		}
	}

}
