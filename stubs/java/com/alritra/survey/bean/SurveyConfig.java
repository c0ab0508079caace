// Stand-in for the survey / anti-addiction SDK's SurveyConfig.
package com.alritra.survey.bean;

public class SurveyConfig {
    public int cloudId, gameId;
    public String namespace, clientId, projectId, appId;
    public boolean enableSurvey, debug;

    public static class Builder {
        private final SurveyConfig c = new SurveyConfig();

        public Builder withCloudId(int v) { c.cloudId = v; return this; }

        public Builder withNamespace(String v) { c.namespace = v; return this; }

        public Builder withClientId(String v) { c.clientId = v; return this; }

        public Builder withProjectId(String v) { c.projectId = v; return this; }

        public Builder withGameId(int v) { c.gameId = v; return this; }

        public Builder withAppId(String v) { c.appId = v; return this; }

        public Builder withEnableSurvey(boolean v) { c.enableSurvey = v; return this; }

        public Builder withDebug(boolean v) { c.debug = v; return this; }

        public SurveyConfig build() { return c; }
    }
}
