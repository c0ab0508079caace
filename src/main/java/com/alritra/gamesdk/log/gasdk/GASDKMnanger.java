/*
 * Builds one analytics client on first use and returns that same instance afterwards. It is
 * configured from SDKAPI's application, client id and game id.
 */
package com.alritra.gamesdk.log.gasdk;

import com.alritra.gamesdk.api.SDKAPI;
import com.barton.log.GASDKFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.ebarton.BaseUrl;
import com.barton.log.logapi.IGASDK;

/**
 * The SDK's own analytics instance, made on first use.
 */
public class GASDKMnanger {

    private static IGASDK sGASDK;

    /**
     * Synchronized so that concurrent first calls create only one instance. SDKAPI must already
     * hold the application and ids, because they are read once here and never refreshed.
     */
    public static synchronized IGASDK getGASDK() {
        if (sGASDK == null) {
            sGASDK = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                    .withContext(SDKAPI.getIns().getApplication())
                    .withBaseUrl(BaseUrl.INTERNAL)
                    .withProjectId("gamesdk")
                    .withClientId(SDKAPI.getIns().getClientId())
                    .withGameId(String.valueOf(SDKAPI.getIns().getGameId()))
                    .build());
        }
        return sGASDK;
    }
}
