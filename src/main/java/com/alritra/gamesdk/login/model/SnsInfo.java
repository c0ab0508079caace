package com.alritra.gamesdk.login.model;

/**
 * A third-party (sns) identity as the game server knows it.
 */
public class SnsInfo {
    public String loginType;
    public String snsId;
    public String token;

    @Override
    public String toString() {
        return "SnsInfo{loginType=" + loginType + ", snsId=" + snsId + ", token=" + token + "}";
    }
}
