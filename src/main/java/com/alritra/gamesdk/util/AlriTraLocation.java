package com.alritra.gamesdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alritra.gamesdk.api.SDKAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's location for the nearby-players list.
 */
public class AlriTraLocation {

    /**
     * Reads the device's last known location and sends it to the game server as the logged-in
     * user's (in the background). Returns it, or null when the device has none.
     */
    public static Location getLocation() {
        Location location = null;
        try {
            LocationManager lm = (LocationManager) SDKAPI.getIns().getActivity().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            SDKLog.e("no location permission: " + e);
        }
        if (location == null) {
            SDKLog.i("no last known location");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(location.getLatitude()));
        params.put("lng", String.valueOf(location.getLongitude()));
        ServerRequest.post("/lbs/report", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                SDKLog.i("report location: " + body);
            }
        });
        return location;
    }
}
