// Stand-in for the Lebian SDK's LebianSdk: stores that the user accepted the privacy terms.
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;

public class LebianSdk {
    public static void setPrivacyChecked(Application app) {
        app.getSharedPreferences("lebian_sdk", Context.MODE_PRIVATE).edit().putBoolean("privacyChecked", true).apply();
    }
}
