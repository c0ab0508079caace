// Stand-in for the Barton analytics SDK's GASDKFactory: builds an IGASDK that writes events to the log.
package com.barton.log;

import android.app.Application;
import android.util.Log;

import com.barton.log.builder.GAConfiguration;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.barton.log.logapi.IGASDK;

import org.json.JSONObject;

import java.util.Map;

public class GASDKFactory {
    private static Application application;

    public static void onApplicationCreate(Application app) { application = app; }

    public static IGASDK createGASDK(final GAConfiguration config) {
        return new IGASDK() {
            private String userId;

            @Override
            public void track(EventType type, String event, ParamsBuilder params) { write(type == null ? null : type.name(), event, params); }

            @Override
            public void track(String event, ParamsBuilder params) { write(null, event, params); }

            @Override
            public void setUserId(String id) { userId = id; }

            private void write(String type, String event, ParamsBuilder params) {
                try {
                    JSONObject line = new JSONObject();
                    line.put("event", event);
                    line.put("type", type);
                    line.put("projectId", config.projectId);
                    line.put("clientId", config.clientId);
                    line.put("gameId", config.gameId);
                    line.put("baseUrl", config.baseUrl);
                    line.put("userId", userId);
                    JSONObject p = new JSONObject();
                    for (Map.Entry<String, String> e : config.commonParams.entrySet()) p.put(e.getKey(), e.getValue());
                    if (params != null) for (Map.Entry<String, String> e : params.params().entrySet()) p.put(e.getKey(), e.getValue());
                    line.put("params", p);
                    Log.i("GASDK", line.toString());
                } catch (Exception e) {
                    Log.e("GASDK", "track " + event + ": " + e);
                }
            }
        };
    }
}
