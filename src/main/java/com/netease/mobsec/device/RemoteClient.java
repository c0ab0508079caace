/*
 * Builds one JSON device request, posts it and turns the reply into a Result. request gathers app
 * identity, the device model and a millisecond timestamp, then adds the optional Wi-Fi, location
 * and call-state items. It signs the request with an HMAC-SHA256 hex digest when a secret is
 * given, and posts through its own HttpTransport with the timeout given at construction. A missing
 * reply, a thrown exception or a reply without a numeric code all become code 1004 with no token.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mobsec.xs.network.Result;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RemoteClient {
    // The request failed or its reply could not be read
    private static final int REQUEST_FAILED = 1004;

    private final Context context;
    private final String url;
    private final int timeout;
    /**
     * One transport per client, reused for every request it makes.
     */
    private final HttpTransport transport = new HttpTransport();

    public RemoteClient(Context context, String url, int timeout) {
        this.context = context;
        this.url = url;
        this.timeout = timeout;
    }

    // POSTs the device request as JSON and reads {"code":…, "token":…} from the reply
    public Result request(String packageName, String sdkVersion, String appId, String appSecret,
                          boolean collectWifiInfo, boolean collectLocationInfo, boolean collectCallState) {
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("packageName", packageName);
            body.put("sdkVersion", sdkVersion);
            body.put("model", Build.MODEL);
            // The sign input reads this value back from the body, so the signed time is the time
            // sent.
            body.put("time", System.currentTimeMillis());
            if (collectWifiInfo) {
                // JSONObject.put with a null value removes the key, so a collection that fails
                // leaves its field out instead of sending null.
                body.put("wifi", wifiInfo());
            }
            if (collectLocationInfo) {
                body.put("location", locationInfo());
            }
            if (collectCallState) {
                body.put("callState", callState());
            }
            // The signed text is the three values joined with no separator; appId "a", package "p"
            // and time 1700 sign "ap1700".
            if (!TextUtils.isEmpty(appSecret)) {
                body.put("sign", sign(appSecret, appId + packageName + body.getLong("time")));
            }
            String reply = transport.post(url, "application/json", body.toString(), timeout);
            if (reply == null) {
                return Result.fromCode(REQUEST_FAILED);
            }
            JSONObject json = new JSONObject(reply);
            // The token is read only on code 200; any other code is passed through with a null
            // token.
            int code = json.optInt("code", REQUEST_FAILED);
            return new Result(code, code == 200 ? json.optString("token", null) : null);
        } catch (Exception e) {
            return Result.fromCode(REQUEST_FAILED);
        }
    }

    // Each collected item is left out when the app lacks the permission for it
    private Object wifiInfo() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getBSSID();
        } catch (Exception e) {
            return null;
        }
    }

    private Object locationInfo() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // One "lat,lng" string such as "30.2,120.1", or null when the network provider has no
            // last fix.
            return location == null ? null : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            return null;
        }
    }

    private Object callState() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The int call-state constant from TelephonyManager, boxed into the body.
            return telephony.getCallState();
        } catch (Exception e) {
            return null;
        }
    }

    private static String sign(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so the 32-byte digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null signature makes the sign field drop out of the body.
            return null;
        }
    }
}
