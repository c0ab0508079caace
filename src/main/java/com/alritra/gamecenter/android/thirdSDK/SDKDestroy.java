/*
 * Contract a channel SDK implements to run its exit step on login data.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

public interface SDKDestroy {

    void exit(LoginEventData.Login... logins);
}
