package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Channel SDKs registered by key for one kind of call (login, pay, exit, extend, exit game).
 */
public class SDKs<T> {

    private final Map<String, T> sdks = new LinkedHashMap<>();

    public void regist(String key, T sdk) {
        sdks.put(key, sdk);
    }

    public T find(String key) {
        return sdks.get(key);
    }

    public Set<String> keys() {
        return sdks.keySet();
    }
}
