package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONObject;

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

    /** resultCode 0 when the server stored it for the logged-in user, otherwise 1; with the reply. */
    public void syncThird(String thirdId, Bundle info, final SDKCallBack.SyncThird callback) {
        Map<String, String> params = new HashMap<>();
        for (String key : info.keySet()) {
            params.put(key, info.getString(key));
        }
        params.put("thirdId", thirdId);
        ServerRequest.post("/user/syncThird", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                callback.callback(code == 0 ? 0 : 1, body);
            }
        });
    }
}
