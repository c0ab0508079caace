/*
 * Forwards mobile and userId to SDKDelegate.getSmsB. A numeric userId from Gson arrives as Double,
 * so 42 becomes "42.0".
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class getSmsB implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            Log.d(TAG, "ru-map: "+m.get("cmd"));
            SDKDelegate.getSmsB(m.get("mobile").toString(), m.get("userId").toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
