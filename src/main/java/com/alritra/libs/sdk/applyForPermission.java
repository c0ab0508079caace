/*
 * Forwards the map's permission value as a string to FrameworkHelper. A missing key throws, and
 * the throw is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class applyForPermission implements SDKCmd{
    public  void run(Map<String,Object> m) {
        try{
            FrameworkHelper.applyForPermission(m.get("permission").toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
