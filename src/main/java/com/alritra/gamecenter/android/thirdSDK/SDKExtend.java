/*
 * Contract a channel SDK implements to run one command on login data.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

public interface SDKExtend {

    void command(LoginEventData.Login loginData);
}
