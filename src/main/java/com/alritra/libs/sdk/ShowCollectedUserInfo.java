/*
 * Handler for showCollectedUserInfo; ignores the map and prints any exception from the delegate.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ShowCollectedUserInfo implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            SDKDelegate.showCollectedUserInfo();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
