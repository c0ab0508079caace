package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel SDKs registered for exit, by key.
 */
public class DestroySDKs {

    private static final DestroySDKs sIns = new DestroySDKs();
    private final Map<String, SDKDestroy> sdks = new LinkedHashMap<>();

    private DestroySDKs() {
    }

    public static DestroySDKs get() {
        return sIns;
    }

    public void regist(String key, SDKDestroy sdk) {
        sdks.put(key, sdk);
    }

    public SDKDestroy find(String key) {
        return sdks.get(key);
    }
}
