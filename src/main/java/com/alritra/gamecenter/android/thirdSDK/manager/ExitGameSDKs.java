package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExitGame;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel SDKs registered for exiting the game, by key.
 */
public class ExitGameSDKs {

    private static final ExitGameSDKs sIns = new ExitGameSDKs();
    private final Map<String, SDKExitGame> sdks = new LinkedHashMap<>();

    private ExitGameSDKs() {
    }

    public static ExitGameSDKs get() {
        return sIns;
    }

    public void regist(String key, SDKExitGame sdk) {
        sdks.put(key, sdk);
    }

    public SDKExitGame find(String key) {
        return sdks.get(key);
    }
}
