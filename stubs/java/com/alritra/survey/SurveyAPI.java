// Stand-in for the survey / anti-addiction SDK's SurveyAPI: keeps the config, the current user and
// which users are real-name certified (per process); certification(Activity) stands in for the
// SDK's certification screen and certifies the current user at once.
package com.alritra.survey;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alritra.survey.bean.SurveyConfig;
import com.alritra.survey.bean.UserInfoBean;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class SurveyAPI {
    private static final String TAG = "SurveyAPI";
    private static final SurveyAPI instance = new SurveyAPI();
    private Application application;
    private SurveyConfig config;
    private UserInfoBean user;
    private final Set<Integer> certified = new HashSet<>();
    private SdkCallback.SurveyInfoChanged listener;

    public static SurveyAPI getInstance() { return instance; }

    public void onApplicationCreate(Application app) { application = app; }

    public void init(Activity act, SurveyConfig config) { this.config = config; }

    public void setSurveyInfoChangedListener(SdkCallback.SurveyInfoChanged listener) { this.listener = listener; }

    public void setNewUserInfo(UserInfoBean user) {
        this.user = user;
        changed();
    }

    // Stand-in for the SDK's real-name certification screen: the current user becomes certified.
    public void certification(Activity act) {
        if (user == null) {
            Log.w(TAG, "certification: no user");
            return;
        }
        certified.add(user.getUserId());
        changed();
    }

    public String getSurveyInfo() {
        JSONObject jo = new JSONObject();
        try {
            if (user != null) jo.put("userId", user.getUserId());
            jo.put("realName", user != null && certified.contains(user.getUserId()));
            if (config != null) jo.put("gameId", config.gameId);
        } catch (Exception e) {
            Log.e(TAG, "getSurveyInfo: " + e);
        }
        return jo.toString();
    }

    private void changed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess(getSurveyInfo());
            }
        });
    }
}
