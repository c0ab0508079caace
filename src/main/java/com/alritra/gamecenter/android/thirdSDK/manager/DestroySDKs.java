package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

/**
 * The channel SDKs registered for exit, by key.
 */
public class DestroySDKs extends SDKs<SDKDestroy> {

    private static final DestroySDKs sIns = new DestroySDKs();

    private DestroySDKs() {
    }

    public static DestroySDKs get() {
        return sIns;
    }
}
