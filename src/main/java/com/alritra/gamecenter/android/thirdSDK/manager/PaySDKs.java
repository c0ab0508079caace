package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel SDKs registered for pay, by key.
 */
public class PaySDKs {

    private static final PaySDKs sIns = new PaySDKs();
    private final Map<String, SDKPayImpl> sdks = new LinkedHashMap<>();

    private PaySDKs() {
    }

    public static PaySDKs get() {
        return sIns;
    }

    public void regist(String key, SDKPayImpl sdk) {
        sdks.put(key, sdk);
    }

    public SDKPayImpl find(String key) {
        return sdks.get(key);
    }
}
