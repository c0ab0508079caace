/*
 * Passes the string forms of mobile and smsCode to SDKDelegate.bindByVerifyCode. A missing key
 * throws NullPointerException, which is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class bindByVerifyCode implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            Log.d(TAG, "ru-map: "+m.get("cmd"));
            SDKDelegate.bindByVerifyCode(m.get("mobile").toString(), m.get("smsCode").toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
