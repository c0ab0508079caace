/*
 * Holds process-wide tracking state (a session id fixed at class load, the latest login and order
 * track ids, and a map of common key-value params) and stamps it onto each new ParamsBuilder used
 * for analytics events. newInstance reads the state at call time, so values set later appear only
 * on builders created afterwards. The id setters ignore empty input, so a stored id can be
 * replaced but never cleared.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKParamsBuilder {

    private static final String sdk_c_version = "v2.0.405.20250903_release";
    private static final String sdk_c_framework = "hall37";

    /**
     * Generated once per process, so every event from one run shares this id.
     */
    private static final String current_sessionId = UUID.randomUUID().toString();
    private static String current_login_trackId;
    private static String current_order_trackId;
    private static final Map<String, String> gaCommonParams = new HashMap<>();

    private SDKParamsBuilder() {
    }

    public static ParamsBuilder newInstance() {
        // Unset track ids are sent as empty strings, so these three keys are present on every
        // builder.
        ParamsBuilder builder=  ParamsBuilder.newInstance()
            .append("sdk_session_id", current_sessionId)
            .append("sdk_order_track_id", current_order_trackId==null?"": current_order_trackId)
            .append("sdk_login_track_id", current_login_trackId==null?"": current_login_trackId);
        if (!gaCommonParams.isEmpty()) {
            for (Map.Entry<String, String> entry: gaCommonParams.entrySet()) {
                builder.append(entry.getKey(),entry.getValue());
            }
        }
        return builder;
    }

    public static void addGACommonParams(String key, String value) {
        // An empty key or value is dropped; a repeated key replaces the earlier value.
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            gaCommonParams.put(key, value);
        }
    }

    public static void addGACommonParams(HashMap<String,String> params) {
         // Unlike the single-pair version, this one adds empty values without checks, and a null
         // map makes putAll throw.
         gaCommonParams.putAll(params);
    }

    public static void setLoginTrackId(String loginTrackId) {
        if (!(TextUtils.isEmpty(loginTrackId))) {
            current_login_trackId = loginTrackId;
        }
    }

    public static void setOrderTrackId(String orderTrackId) {
        if (!(TextUtils.isEmpty(orderTrackId))) {
            current_order_trackId = orderTrackId;
        }
    }

    public static String getLoginTrackId() {
       return current_login_trackId;
    }

    public static String getOrderTrackId() {
        return current_order_trackId;
    }

    public static String getSessionId() {
        return current_sessionId;
    }

    public static String getSdkClientVersion() {
        return sdk_c_version;
    }

    public static String getSdkFramework() {
        return sdk_c_framework;
    }
}
