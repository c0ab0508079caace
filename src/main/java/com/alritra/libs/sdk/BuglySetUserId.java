/*
 * Sets the Bugly user ID from the map's userId entry and skips empty strings; a missing key is
 * caught and printed.
 */
package com.alritra.libs.sdk;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

class BuglySetUserId implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            String userId = map.get("userId").toString();
            if (!userId.isEmpty())
                CrashReport.setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
