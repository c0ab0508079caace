// Stand-in for the push SDK's PushParams, built with the nested (lower-case) builder.
package com.alritra.pushbase.params;

import com.alritra.gamecenter.android.third.params.UpushParams;

public class PushParams {
    public String clientId, gameId, project;
    public UpushParams channelParams;
    public PushEnum push;

    public static class builder {
        private final PushParams p = new PushParams();

        public builder withClientId(String v) { p.clientId = v; return this; }

        public builder withGameId(String v) { p.gameId = v; return this; }

        public builder withProject(String v) { p.project = v; return this; }

        public builder withPushChannelParams(UpushParams v) { p.channelParams = v; return this; }

        public builder withPush(PushEnum v) { p.push = v; return this; }

        public PushParams build() { return p; }
    }
}
