// Stand-in for the game framework's TYNotificationManager: opens the app's notification settings.
package com.alritra.framework.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.alritra.libs.sdk.GlobalProperty;

public class TYNotificationManager {
    public static void gotoNotificationSetting() {
        Context ctx = GlobalProperty.gMainActivity != null ? GlobalProperty.gMainActivity : GlobalProperty.gApplication;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        if (GlobalProperty.gMainActivity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
