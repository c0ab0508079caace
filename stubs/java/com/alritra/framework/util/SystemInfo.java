// Stand-in for the game framework's SystemInfo: the game config asset and the network state.
package com.alritra.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alritra.libs.sdk.GlobalProperty;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();
    private JSONObject gameConfig;

    public static SystemInfo getInstance() { return instance; }

    public synchronized JSONObject getGameConfigJson() {
        if (gameConfig == null) {
            try (InputStream in = GlobalProperty.gApplication.getAssets().open("game_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                gameConfig = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                Log.e("SystemInfo", "game_config.json: " + e);
            }
        }
        return gameConfig;
    }

    private NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) GlobalProperty.gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public boolean isNetworkConnected() { return active() != null; }

    public boolean isWIFIConnected() {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = active();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean is2GNetwork() {
        NetworkInfo info = active();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) return false;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }
}
