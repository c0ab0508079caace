package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The game activity and this device's id. The id is made once and kept in the SDK's preferences.
 */
public class SDKWrapper {

    private static final SDKWrapper sIns = new SDKWrapper();
    private static final String PREFS = "alritra_sdk";

    private SDKWrapper() {
    }

    public static SDKWrapper getInstance() {
        return sIns;
    }

    public Activity getAct() {
        return SDKAPI.getIns().getActivity();
    }

    public String getDeviceId() {
        SharedPreferences sp = SDKAPI.getIns().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
