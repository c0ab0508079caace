package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

/**
 * The channel SDKs registered for extend, by key.
 */
public class ExtendSDKs extends SDKs<SDKExtend> {

    private static final ExtendSDKs sIns = new ExtendSDKs();

    private ExtendSDKs() {
    }

    public static ExtendSDKs get() {
        return sIns;
    }
}
