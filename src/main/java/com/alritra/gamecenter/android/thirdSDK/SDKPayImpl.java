package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.event.data.PayEventData;

/**
 * Base of a channel SDK: its life cycle, its payment, and the settings it reads by name from the
 * application's string resources.
 */
public abstract class SDKPayImpl {

    public SDKPayImpl() {
    }

    public abstract void onApplicationCreate(Application app);

    public abstract void onActivityCreate(Activity act);

    public abstract void onActivityDestroy(Activity act);

    public abstract void pay(PayEventData.PayData payData);

    public String getString(String key) {
        Application app = SDKAPI.getIns().getApplication();
        return app.getString(app.getResources().getIdentifier(key, "string", app.getPackageName()));
    }
}
