package com.alritra.gamesdk.adtrack;

import com.alritra.gamesdk.api.SDKCallBack;

/**
 * Supplies the channel's tracking parameters, which may arrive after start-up.
 */
public interface TYThirdPramProvider {

    boolean isGetThirdPramCompleted();

    void waitThirdPram(SDKCallBack<Boolean> callback);
}
