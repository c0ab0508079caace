package com.alritra.gamesdk.event.data;

import android.content.Context;

import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * What a login, exit or extend request carries to the channel SDK.
 */
public class LoginEventData {

    public static class Login {
        public Context context;
        public String sdkName;
        public SDKCallBack.Login callback;
        public SDKCallBack.Exit exit;
        public String thirdExtendInfo;
        public SDKCallBack.Extend extend;
        public Map<String, String> extras = new HashMap<>();

        public Login() {
        }
    }
}
