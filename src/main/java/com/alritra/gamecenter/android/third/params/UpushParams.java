/*
 * Holds the key pairs for three push channels. Each add call overwrites both values of one pair
 * and returns the same object, so the calls can be chained in any order.
 */
package com.alritra.gamecenter.android.third.params;

/**
 * Key pairs of the push channels (Umeng, OPPO, Xiaomi) handed to the push SDK.
 */
public class UpushParams {
    private String upushAppKey, upushSecret;
    private String oppoAppKey, oppoAppSecret;
    private String xiaomiAppId, xiaomiAppKey;

    public UpushParams addUpush(String appKey, String secret) {
        upushAppKey = appKey;
        upushSecret = secret;
        return this;
    }

    public UpushParams addOppoPush(String appKey, String appSecret) {
        oppoAppKey = appKey;
        oppoAppSecret = appSecret;
        return this;
    }

    public UpushParams addXiaoMiPush(String appId, String appKey) {
        xiaomiAppId = appId;
        xiaomiAppKey = appKey;
        return this;
    }
}
