// Stand-in for the push SDK's PushLifeCycle: records the activity it was started with.
package com.alritra.pushbase;

import android.app.Activity;

public class PushLifeCycle {
    private static final PushLifeCycle instance = new PushLifeCycle();
    private Activity activity;

    public static PushLifeCycle getIns() { return instance; }

    public void onCreate(Activity act) { activity = act; }
}
