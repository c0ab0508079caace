/*
 * Keeps one shared tracking state behind getInstance: the channel's parameter provider and a map
 * of named segments in insertion order.
 */
package com.alritra.gamesdk.adtrack;

import com.alritra.gamesdk.util.SDKLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracking segments (such as the channel info) and the channel's parameter provider.
 */
public class TYTracking {

    private static final TYTracking sIns = new TYTracking();
    private TYThirdPramProvider thirdPramProvider;
    private final Map<String, String> segments = new LinkedHashMap<>();

    private TYTracking() {
    }

    public static TYTracking getInstance() {
        return sIns;
    }

    public void setThirdTrackPram(TYThirdPramProvider provider) {
        this.thirdPramProvider = provider;
    }

    /**
     * A repeated key replaces the earlier value but keeps its first position in the LinkedHashMap.
     * Every call is logged.
     */
    public void addSegment(String key, String value) {
        segments.put(key, value);
        SDKLog.d("tracking segment " + key + "=" + value);
    }
}
