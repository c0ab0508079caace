/*
 * Passes the map's srcGenPath and dstGenPath to FrameworkHelper.copyStreamingAssetsAsync; if
 * either key is missing, the exception is caught and no copy starts.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class CopyStreamingAssetsAsync implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            String srcGenPath = map.get("srcGenPath").toString();
            String dstGenPath = map.get("dstGenPath").toString();
            FrameworkHelper.copyStreamingAssetsAsync(srcGenPath, dstGenPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
