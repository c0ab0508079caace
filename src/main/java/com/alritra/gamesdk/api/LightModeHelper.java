package com.alritra.gamesdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's own login choices: the login config from the server, and the accounts that logged
 * in on this device (newest first, kept in SharedPreferences with their tokens and the login type
 * they first came from).
 */
public class LightModeHelper {

    private static final LightModeHelper sIns = new LightModeHelper();
    private static final String PREFS = "alritra_sdk_accounts";
    private static final Map<String, String> TYPE_NAMES = new HashMap<>();

    static {
        TYPE_NAMES.put("vivo", "vivo账号");
        TYPE_NAMES.put("vivo_union", "vivo账号");
        TYPE_NAMES.put("account", "账号密码");
        TYPE_NAMES.put("token", "本机账号");
    }

    private LightModeHelper() {
    }

    public static LightModeHelper getInstance() {
        return sIns;
    }

    private SharedPreferences prefs() {
        return SDKAPI.getIns().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Status 0 with the server's reply, or 1 with the refusal. */
    public void getLoginConfig(final SDKCallBack.Base1 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(SDKAPI.getIns().getGameId()));
        params.put("clientId", SDKAPI.getIns().getClientId());
        ServerRequest.post("/sdk/loginConfig", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                callback.callback(code == 0 ? 0 : 1, body);
            }
        });
    }

    public String getLastLoginType() {
        return prefs().getString("last_login_type", "");
    }

    public String getTypeName(String loginType) {
        String name = TYPE_NAMES.get(loginType);
        return name == null ? "" : name;
    }

    /** JSON array of {"id","name","token","source"}, newest first; "[]" on a new device. */
    public String getLoginData() {
        return prefs().getString("login_data", "[]");
    }

    public String getTyUidSource(String tyUid) {
        JSONObject account = findAccount(tyUid);
        return account == null ? "" : account.optString("source");
    }

    public boolean getTyUidDefaultVisibility(String tyUid) {
        return findAccount(tyUid) != null;
    }

    private JSONObject findAccount(String tyUid) {
        try {
            JSONArray accounts = new JSONArray(getLoginData());
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).optString("id").equals(tyUid)) {
                    return accounts.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts the account first with its current token; an account already kept keeps the login
     * type it first came from.
     */
    public void saveAccount(String userId, String name, String token, String loginType) {
        try {
            JSONObject old = findAccount(userId);
            JSONArray accounts = new JSONArray(getLoginData());
            JSONArray updated = new JSONArray();
            updated.put(new JSONObject().put("id", userId).put("name", name).put("token", token)
                    .put("source", old == null ? loginType : old.optString("source")));
            for (int i = 0; i < accounts.length(); i++) {
                if (!accounts.getJSONObject(i).optString("id").equals(userId)) {
                    updated.put(accounts.getJSONObject(i));
                }
            }
            prefs().edit().putString("login_data", updated.toString()).putString("last_login_type", loginType).apply();
            SDKLog.d("saved account " + userId + " (" + loginType + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
