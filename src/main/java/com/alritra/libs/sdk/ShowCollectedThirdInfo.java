/*
 * Handler for showCollectedThirdInfo; ignores the map and prints any exception from the delegate.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ShowCollectedThirdInfo implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            SDKDelegate.showCollectedThirdInfo();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
