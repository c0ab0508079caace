package com.alritra.gamesdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks the game registers once: the WeChat share result and the login listeners that hear
 * about logout.
 */
public class SDKCallBacks {

    private static final SDKCallBacks sIns = new SDKCallBacks();
    private SDKCallBack.Weixin weixin;
    private final List<SDKCallBack.Login> loginListeners = new ArrayList<>();

    private SDKCallBacks() {
    }

    public static SDKCallBacks getIns() {
        return sIns;
    }

    public void setWeixin(SDKCallBack.Weixin weixin) {
        this.weixin = weixin;
    }

    public SDKCallBack.Weixin getWeixin() {
        return weixin;
    }

    public void addLoginListener(SDKCallBack.Login listener) {
        loginListeners.add(listener);
    }

    public List<SDKCallBack.Login> getLoginListeners() {
        return loginListeners;
    }
}
