package com.alritra.gamesdk.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.TySdkThreadPool;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the channel's real-name info for the logged-in user's channel identity to the game server.
 */
public class SDKSyncThird {

    private static final SDKSyncThird sIns = new SDKSyncThird();

    private SDKSyncThird() {
    }

    public static SDKSyncThird getIns() {
        return sIns;
    }

    /** resultCode 0 when the server stored it, otherwise 1 with the reply or the network error. */
    public void syncThird(String thirdId, Bundle info, final SDKCallBack.SyncThird callback) {
        final Map<String, String> params = new HashMap<>();
        for (String key : info.keySet()) {
            params.put(key, info.getString(key));
        }
        params.put("thirdId", thirdId);
        params.put("userId", LoginManager.getInstance().getUserId());
        params.put("token", LoginManager.getInstance().getToken());
        TySdkThreadPool.executeTask(new Runnable() {
            @Override
            public void run() {
                final String body = Http.post("/user/syncThird", params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int code = 1;
                        try {
                            code = body == null ? 1 : Http.parseJson(body).getJSONObject("result").getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.callback(code == 0 ? 0 : 1, body == null ? "network error" : body);
                    }
                });
            }
        });
    }
}
