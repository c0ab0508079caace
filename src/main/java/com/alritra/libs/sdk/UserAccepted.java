/*
 * Runs the post-acceptance setup in a fixed order: framework init and foreground flags, three
 * SNSDelegate setup calls, the completion flag, the privacy call, then the MJEVENT_USER_ACCEPTED
 * event.
 */
package com.alritra.libs.sdk;

import com.excelliance.lbsdk.LebianSdk;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.main.FrameworkHelper;

import java.util.Map;

class UserAccepted implements SDKCmd{
    public  void run(Map<String,Object> m) {
        FrameworkHelper.init();
        FrameworkHelper.setIsForeGround(true);
        FrameworkHelper.setIsGameForeGround(true);
        SNSDelegate.getInstance().InitSurvey();
        SNSDelegate.getInstance().InitUPush();
        SNSDelegate.getInstance().SetBuglyInfo();
        // There is no catch here, so a throw earlier leaves this flag unset and the event
        // unpublished.
        GlobalProperty.isSdkInitCompleted = true;
        LebianSdk.setPrivacyChecked(GlobalProperty.gApplication);
        EventBus.publish("MJEVENT_USER_ACCEPTED", "");
    }
}
