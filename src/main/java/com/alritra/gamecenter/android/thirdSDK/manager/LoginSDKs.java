package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The channel SDKs registered for login, by key.
 */
public class LoginSDKs {

    private static final LoginSDKs sIns = new LoginSDKs();
    private final Map<String, SDKLogin> sdks = new LinkedHashMap<>();

    private LoginSDKs() {
    }

    public static LoginSDKs get() {
        return sIns;
    }

    public void regist(String key, SDKLogin sdk) {
        sdks.put(key, sdk);
    }

    public SDKLogin find(String key) {
        return sdks.get(key);
    }

    public Set<String> keys() {
        return sdks.keySet();
    }
}
