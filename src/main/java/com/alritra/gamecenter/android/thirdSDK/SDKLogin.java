/*
 * Contract a channel SDK implements for login and account switching.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

public interface SDKLogin {

    void login(LoginEventData.Login loginData);

    void switchLogin(LoginEventData.Login loginData);
}
