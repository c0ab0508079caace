/*
 * Forwards the map's eventKey and eventInfo strings to AppContext.SendGa; if either key is
 * missing, the exception is caught, printed, and nothing is sent.
 */
package com.alritra.libs.sdk;

import com.alritra.main.AppContext;

import java.util.Map;

class GaSdkTrak implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            String eventKey = map.get("eventKey").toString();
            String eventInfo = map.get("eventInfo").toString();
            AppContext.getInstance().SendGa(eventKey,eventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
