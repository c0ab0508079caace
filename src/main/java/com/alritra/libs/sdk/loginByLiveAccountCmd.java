/*
 * Reads account and pwd from the map as strings and passes them to SNSDelegate.loginByLiveAccount.
 * A missing key throws NullPointerException, which is printed, and no login starts.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class loginByLiveAccountCmd implements  SDKCmd{
    public void run(Map<String,Object> m) {
        try{
            Log.i(TAG, "run-map:"+m.get("cmd"));
            String account = m.get("account").toString();
            String pwd = m.get("pwd").toString();
            SNSDelegate.getInstance().loginByLiveAccount(account,pwd);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
