package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExitGame;

/**
 * The channel SDKs registered for exiting the game, by key.
 */
public class ExitGameSDKs extends SDKs<SDKExitGame> {

    private static final ExitGameSDKs sIns = new ExitGameSDKs();

    private ExitGameSDKs() {
    }

    public static ExitGameSDKs get() {
        return sIns;
    }
}
