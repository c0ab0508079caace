/*
 * Treats the map's market value as a package name and hands it to SNSDelegate.jumpAppMarket. A
 * missing market key throws, and the throw is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class jumpAppMarketCmd implements SDKCmd{
    public void run(Map<String,Object> m) {
        try{
            Log.i(TAG, "run-map:"+m.get("cmd"));
            String pkgName = m.get("market").toString();
            SNSDelegate.getInstance().jumpAppMarket(pkgName);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
