/*
 * Reads the mobile key, not a phone key, plus smsCode, and forwards both to
 * SDKDelegate.checkUserIsBindMobile. Missing keys are printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class checkUserIsBindMobile implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            Log.d(TAG, "ru-map: "+m.get("cmd"));
            SDKDelegate.checkUserIsBindMobile(m.get("mobile").toString(), m.get("smsCode").toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
