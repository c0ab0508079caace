/*
 * Contract a channel SDK implements to exit the game through a callback.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.api.v2.ExitCallback;

public interface SDKExitGame {

    void exitGame(ExitCallback callback);
}
