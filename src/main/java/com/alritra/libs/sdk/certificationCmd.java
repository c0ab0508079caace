/*
 * Calls SurveyAPI's certification with the main activity held in GlobalProperty; the map is read
 * only to log its cmd.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.survey.SurveyAPI;

import java.util.Map;

class certificationCmd implements SDKCmd {

	@Override
	public void run(Map<String,Object> map) {
		try {
			Log.d(TAG, "run-map:" + map.get("cmd"));
			SurveyAPI.getInstance().certification(GlobalProperty.gMainActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
