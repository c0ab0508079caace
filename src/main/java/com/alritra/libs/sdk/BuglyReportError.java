/*
 * Posts the map's errorInfo text to Bugly as a caught exception; a missing key throws inside the
 * try and is only printed.
 */
package com.alritra.libs.sdk;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

class BuglyReportError implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            String errorInfo = map.get("errorInfo").toString();
            CrashReport.postCatchedException(new Throwable(errorInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
