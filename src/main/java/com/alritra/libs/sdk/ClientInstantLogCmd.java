/*
 * Reads one instant-log event from the map and forwards it to SDKDelegate.reportInstantLog. The
 * fields url, clientId, userId, gameId, uuid, time and eventName are required; any of them missing
 * aborts the report through the catch.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ClientInstantLogCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            String url = map.get("url").toString();
            String clientId = map.get("clientId").toString();
            // Parsing the text as a double accepts both "1234" and "1234.0", and the int cast
            // truncates, so 7.9 becomes 7.
            int userId = (int)(Double.parseDouble(map.get("userId").toString()));
            int gameid = (int)(Double.parseDouble(map.get("gameId").toString()));
            String uuid = map.get("uuid").toString();
            String curTime = map.get("time").toString();
            String eventName = map.get("eventName").toString();
            // An absent param defaults to 0, but a key that is present with a null value throws
            // and drops the whole report.
            int param1 = map.containsKey("param1") ? (int)(Double.parseDouble(map.get("param1").toString())) : 0;
            int param2 = map.containsKey("param2") ? (int)(Double.parseDouble(map.get("param2").toString())) : 0;
            int param3 = map.containsKey("param3") ? (int)(Double.parseDouble(map.get("param3").toString())) : 0;
            int param4 = map.containsKey("param4") ? (int)(Double.parseDouble(map.get("param4").toString())) : 0;
            int param5 = map.containsKey("param5") ? (int)(Double.parseDouble(map.get("param5").toString())) : 0;
            int param6 = map.containsKey("param6") ? (int)(Double.parseDouble(map.get("param6").toString())) : 0;
            // An absent detail is sent as an empty string.
            String paramStr = map.containsKey("detail") ? map.get("detail").toString() : "";
            SDKDelegate.reportInstantLog(url, clientId, userId, gameid, uuid, curTime, eventName, paramStr, param1, param2, param3, param4, param5,param6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
