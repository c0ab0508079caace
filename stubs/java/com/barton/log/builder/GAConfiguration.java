// Stand-in for the Barton analytics SDK's GAConfiguration.
package com.barton.log.builder;

import android.app.Application;

import com.barton.log.ebarton.BaseUrl;

import java.util.LinkedHashMap;
import java.util.Map;

public class GAConfiguration {
    public Application context;
    public BaseUrl baseUrl;
    public String projectId, clientId, gameId;
    public final Map<String, String> commonParams = new LinkedHashMap<>();

    public static class Builder {
        private final GAConfiguration c = new GAConfiguration();

        public Builder withContext(Application app) { c.context = app; return this; }

        public Builder withBaseUrl(BaseUrl url) { c.baseUrl = url; return this; }

        public Builder withProjectId(String id) { c.projectId = id; return this; }

        public Builder withClientId(String id) { c.clientId = id; return this; }

        public Builder withGameId(String id) { c.gameId = id; return this; }

        public Builder withCommonParams(String key, String value) { c.commonParams.put(key, value); return this; }

        public GAConfiguration build() { return c; }
    }
}
