/*
 * Logs the cmd entry, then passes the map's token to SNSDelegate.LoginByToken; a missing token
 * throws before login and is only printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByTokenCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String token = map.get("token").toString();
            SNSDelegate.getInstance().LoginByToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
