package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel SDKs registered for extend, by key.
 */
public class ExtendSDKs {

    private static final ExtendSDKs sIns = new ExtendSDKs();
    private final Map<String, SDKExtend> sdks = new LinkedHashMap<>();

    private ExtendSDKs() {
    }

    public static ExtendSDKs get() {
        return sIns;
    }

    public void regist(String key, SDKExtend sdk) {
        sdks.put(key, sdk);
    }

    public SDKExtend find(String key) {
        return sdks.get(key);
    }
}
