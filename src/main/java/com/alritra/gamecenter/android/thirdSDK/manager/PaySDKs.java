package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

/**
 * The channel SDKs registered for pay, by key.
 */
public class PaySDKs extends SDKs<SDKPayImpl> {

    private static final PaySDKs sIns = new PaySDKs();

    private PaySDKs() {
    }

    public static PaySDKs get() {
        return sIns;
    }
}
