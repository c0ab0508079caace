/*
 * Holds the settings a device request is made with: server address fields, an overseas flag, a
 * timeout, a token cache time and three switches for collecting extra device data. Each field
 * starts with a default and has a plain getter and setter that store any value unchecked.
 */
package com.netease.mobsec.device;

public class NTESCSConfig {
    private String host = "";
    private String url = "";
    private boolean overseas = false;
    /**
     * Five seconds unless changed.
     */
    private int timeout = 5000;
    /**
     * Zero by default, so a token is kept only after a caller sets a positive number of minutes.
     */
    private int cacheTime = 0;
    /**
     * All three collection switches start off, so a default config asks for no Wi-Fi, location or
     * call-state data.
     */
    private boolean collectWifiInfo = false;
    private boolean collectLocationInfo = false;
    private boolean collectCallState = false;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public void setOverseas(boolean overseas) {
        this.overseas = overseas;
    }

    // Milliseconds
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    // Minutes a token is kept; 0 = not kept
    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean getCollectWifiInfo() {
        return collectWifiInfo;
    }

    public void setCollectWifiInfo(boolean collectWifiInfo) {
        this.collectWifiInfo = collectWifiInfo;
    }

    public boolean getCollectLocationInfo() {
        return collectLocationInfo;
    }

    public void setCollectLocationInfo(boolean collectLocationInfo) {
        this.collectLocationInfo = collectLocationInfo;
    }

    public boolean getCollectCallState() {
        return collectCallState;
    }

    public void setCollectCallState(boolean collectCallState) {
        this.collectCallState = collectCallState;
    }
}
