package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A post to the game server as the logged-in user (userId and token), off the main thread; the
 * reply's "result" comes back on the main thread. Without a usable reply the result is code 1 with
 * its reason, and body is that result wrapped as the server wraps its own.
 */
public class ServerRequest {

    public interface Reply {
        void onReply(int code, JSONObject result, String body);
    }

    public static void post(final String path, final Map<String, String> params, final Reply reply) {
        if (!params.containsKey("userId")) {
            params.put("userId", LoginManager.getInstance().getUserId());
        }
        if (!params.containsKey("token")) {
            params.put("token", LoginManager.getInstance().getToken());
        }
        TySdkThreadPool.executeTask(new Runnable() {
            @Override
            public void run() {
                String body = Http.post(path, params);
                JSONObject result = null;
                try {
                    result = Http.parseJson(body).getJSONObject("result");
                } catch (Exception e) {
                    SDKLog.e(path + ": no usable reply: " + body);
                }
                if (result == null) {
                    Map<String, Object> failure = new HashMap<>();
                    failure.put("code", 1);
                    failure.put("info", "no reply from the server");
                    result = new JSONObject(failure);
                    body = "{\"result\":" + result + "}";
                }
                final JSONObject res = result;
                final String text = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(res.optInt("code", 1), res, text);
                    }
                });
            }
        });
    }
}
