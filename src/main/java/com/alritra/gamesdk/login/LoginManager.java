package com.alritra.gamesdk.login;

import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Holds the logged-in user and hands every login result to the callback of the request that
 * started it: status 0 with the server's reply, or status 1 with a reply-shaped failure.
 */
public class LoginManager {

    private static final LoginManager sIns = new LoginManager();
    private String userId;
    private String token;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sIns;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void logout() {
        userId = null;
        token = null;
    }

    /**
     * Posts a login request in the background; its reply is handled on the main thread.
     */
    public void loginWithServer(String path, Map<String, String> params, final LoginEventData.Login data) {
        ServerRequest.post(path, params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                onServerReply(body, data);
            }
        });
    }

    /**
     * Takes the game server's login reply: on code 0 the user becomes the logged-in one and is
     * kept on the device. Returns the reply's code (1 when there is no usable reply).
     */
    public int onServerReply(String body, LoginEventData.Login data) {
        try {
            JSONObject result = Http.parseJson(body).getJSONObject("result");
            int code = result.getInt("code");
            if (code != 0) {
                deliver(data, 1, body);
                return code;
            }
            userId = String.valueOf(result.getInt("userId"));
            token = result.getString("token");
            LightModeHelper.getInstance().saveAccount(userId, result.optString("userName"), token, data.sdkName);
            deliver(data, 0, body);
            return 0;
        } catch (JSONException e) {
            loginFailed(1, "bad reply: " + body, data);
            return 1;
        }
    }

    public void loginFailed(int code, String msg, LoginEventData.Login data) {
        SDKLog.i("loginFailed " + code + " " + msg);
        JSONObject failure = new JSONObject();
        try {
            failure.put("result", new JSONObject().put("code", code).put("info", msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deliver(data, 1, failure.toString());
    }

    private void deliver(LoginEventData.Login data, int status, String info) {
        if (data == null || data.callback == null) {
            SDKLog.i("login result without a caller: " + status + " " + info);
            return;
        }
        data.callback.callback(status, info);
    }
}
