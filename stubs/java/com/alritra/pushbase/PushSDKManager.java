// Stand-in for the push SDK's PushSDKManager: keeps the init params, the user id and the message
// handler; no push service exists here, so nothing is delivered.
package com.alritra.pushbase;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.params.PushParams;

public class PushSDKManager {
    private static final PushSDKManager instance = new PushSDKManager();
    private Application application;
    private PushParams params;
    private String userId;
    private PushMessageCallback handler;

    public static PushSDKManager getInstance() { return instance; }

    public void applicationCreate(Application app) { application = app; }

    public void init(Activity act, PushParams params) {
        this.params = params;
        Log.i("PushSDK", "init " + params.push + " client " + params.clientId);
    }

    public void setUserId(String userId) { this.userId = userId; }

    public void setMessageHanlder(PushMessageCallback handler) { this.handler = handler; }
}
