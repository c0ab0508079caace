package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts to the game server, through SDKAPI's client and its current server setting.
 */
public class Http {

    public static JSONObject parseJson(String str) throws JSONException {
        return new JSONObject(str);
    }

    /**
     * Blocking; never call it on the main thread. Returns the reply body, or null when the
     * request fails.
     */
    public static String post(String path, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder()
                .url(SDKAPI.getIns().getServerUrl() + path)
                .post(form.build())
                .build();
        try (Response response = SDKAPI.getIns().getHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            SDKLog.d("post " + path + " -> " + body);
            return body;
        } catch (Exception e) {
            SDKLog.e("post " + path + " failed: " + e);
            return null;
        }
    }
}
