/*
 * Passes the string forms of serverUrl, appId, gameId and clientId to SDKDelegate. Any missing key
 * throws NullPointerException, which is printed, and the call is skipped.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ShowCollectedThirdInfoWith implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            Log.d(TAG, "ru-map: "+m.get("ShowCollectedThirdInfoWith"));
            SDKDelegate.showCollectedThirdInfoWith(m.get("serverUrl").toString(), m.get("appId").toString(), m.get("gameId").toString(), m.get("clientId").toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
