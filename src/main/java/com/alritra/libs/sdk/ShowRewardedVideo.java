/*
 * Registered under ShowRewardedVideo; its run ignores the map and does nothing.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ShowRewardedVideo implements SDKCmd{
    public void run(Map<String,Object> m) {
    }
}
