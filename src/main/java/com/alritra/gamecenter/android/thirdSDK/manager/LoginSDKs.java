package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

/**
 * The channel SDKs registered for login, by key.
 */
public class LoginSDKs extends SDKs<SDKLogin> {

    private static final LoginSDKs sIns = new LoginSDKs();

    private LoginSDKs() {
    }

    public static LoginSDKs get() {
        return sIns;
    }
}
