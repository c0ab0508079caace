package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in to the game server with a channel (sns) identity. The server finds or creates the user
 * bound to thirdId; LoginManager hands the result to the caller's Login callback and keeps the
 * account on the device.
 */
public class SDKSnsLogin {

    private static final SDKSnsLogin sIns = new SDKSnsLogin();

    private SDKSnsLogin() {
    }

    public static SDKSnsLogin getIns() {
        return sIns;
    }

    public void snsLogin(String thirdId, String snsToken, Bundle info, final SDKCallBack.Sns sns, final LoginEventData.Login data) {
        Map<String, String> params = new HashMap<>();
        for (String key : info.keySet()) {
            params.put(key, info.getString(key));
        }
        params.put("thirdId", thirdId);
        params.put("gameId", String.valueOf(SDKAPI.getIns().getGameId()));
        params.put("clientId", SDKAPI.getIns().getClientId());
        params.put("deviceId", SDKWrapper.getInstance().getDeviceId());
        ServerRequest.post("/user/snsLogin", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                code = LoginManager.getInstance().onServerReply(body, data);
                if (sns != null) {
                    SDKLog.i("sns login " + code + ", channel answered " + sns.callback(code, body));
                }
            }
        });
    }
}
