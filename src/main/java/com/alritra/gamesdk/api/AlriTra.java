/*
 * Opens the SDK's dialogs and the float button over the activity that SDKAPI.init stored. It also
 * subscribes the float, web-page and share handlers to EventBus once. Every dialog is built inside
 * runOnUiThread, so callers on any thread can open one. The server-backed SDK list is fetched on
 * TySdkThreadPool and then shown through the same showCollected path as the fixed lists.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.dialog.view.CollectedInfoDialog;
import com.alritra.gamesdk.dialog.view.WebDialog;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.share.WeixinShare;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.TySdkThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's screens over the game activity: forum and customer-service pages, collected-info
 * lists, the float button and web pages, and the WeChat share subscribers.
 */
public class AlriTra {

    /**
     * Handed unchanged to WebDialog. Pages opened through the web-URL event pass null here.
     */
    public interface showForumListener {
        void onBack();
    }

    /** The outside SDKs in this build and what each collects. */
    private static final String THIRD_INFO =
            "vivo union SDK (sign-in, payment): vivo account openId, orders\n"
            + "Bugly (crash reports): device model, Android version, crash logs\n"
            + "WeChat OpenSDK (sharing): the shared page or picture\n"
            + "Umeng push (notifications): push token, user id\n"
            + "Barton analytics (game statistics): game events, user id, device model\n"
            + "Survey and anti-addiction SDK: user id, real-name state\n"
            + "Lebian (app updates): app version\n"
            + "NetEase device check (security): device fingerprint";

    /**
     * Guards registerScreens so each event gets a single subscriber. It is read and written only
     * under the class lock.
     */
    private static boolean registered = false;

    /**
     * Needs init to have stored the activity. The dialog is built on the UI thread, so this can be
     * called from event or network threads.
     */
    public static void showDdzForum(final String url, final showForumListener listener) {
        final Activity act = SDKAPI.getIns().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebDialog(act, url, listener).show();
            }
        });
    }

    /** The customer-service page: the game config's cs_url. */
    public static void showCSWithParent(showForumListener listener) {
        // A config without cs_url gives optString's default instead of throwing, and that value is
        // still opened.
        showDdzForum(SystemInfo.getInstance().getGameConfigJson().optString("cs_url"), listener);
    }

    /** Subscribes the SDK's screens and the WeChat share to their events, once. */
    public static synchronized void registerScreens() {
        // Repeat calls return here, so the subscribers are never added twice even if
        // onApplicationCreate runs again.
        if (registered) {
            return;
        }
        registered = true;
        EventBus.subscribe("VIEW_FLOAT_WIN_SHOW", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                floatWindow(true);
            }
        });
        EventBus.subscribe("VIEW_FLOAT_WIN_HIDE", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                floatWindow(false);
            }
        });
        // The payload must be the URL as a String, or the cast throws ClassCastException inside
        // the subscriber.
        EventBus.subscribe("EVENT_OPEN_WEB_URL", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                showDdzForum((String) payload, null);
            }
        });
        // Each share payload must be the matching WeixinShareData type, or the cast throws.
        EventBus.subscribe("WEIXIN_SHARE_URL", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                WeixinShare.shareUrl((WeixinShareData.UrlData) payload);
            }
        });
        EventBus.subscribe("WEIXIN_SHARE_PICTURE", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                WeixinShare.sharePicture((WeixinShareData.PicData) payload);
            }
        });
    }

    /** Adds the float button to the game activity's content, or removes it. */
    private static void floatWindow(final boolean show) {
        final Activity act = SDKAPI.getIns().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button is found by its resource id. This makes a second show and a hide with
                // no button both do nothing.
                View view = act.findViewById(ResourceUtil.getId(act, "alritra_float"));
                if (show && view == null) {
                    // The view is added to the activity's content at wrap-content size, pinned to
                    // the left edge and centred vertically.
                    act.addContentView(LayoutInflater.from(act).inflate(ResourceUtil.getLayoutId(act, "alritra_float_window"), null),
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                    Gravity.LEFT | Gravity.CENTER_VERTICAL));
                } else if (!show && view != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    /** The personal information the app has collected, read now. */
    static void showCollectedUserInfo() {
        // A null user id is shown as not logged in. The other lines are read from Build and
        // SDKWrapper at the moment of the call.
        String userId = LoginManager.getInstance().getUserId();
        showCollected(SDKAPI.getIns().getActivity(), "Personal information collected",
                "Device model: " + Build.MODEL
                + "\nManufacturer: " + Build.MANUFACTURER
                + "\nAndroid version: " + Build.VERSION.RELEASE
                + "\nDevice id: " + SDKWrapper.getInstance().getDeviceId()
                + "\nUser id: " + (userId == null ? "not logged in" : userId));
    }

    /**
     * Shows the fixed THIRD_INFO text, with no server call.
     */
    static void showCollectedThirdInfo() {
        showCollected(SDKAPI.getIns().getActivity(), "Third-party SDKs", THIRD_INFO);
    }

    /** The list of outside SDKs as the server at url has it for these ids. */
    static void showCollectedThirdInfo(final Activity act, final String url, final String appId, final String gameId, final String clientId) {
        // The HTTP call runs on the pool because execute blocks. The dialog is then posted to the
        // UI thread by showCollected.
        TySdkThreadPool.executeTask(new Runnable() {
            @Override
            public void run() {
                String text;
                Request request = new Request.Builder().url(url).post(new FormBody.Builder()
                        .add("appId", appId).add("gameId", gameId).add("clientId", clientId).build()).build();
                // try-with-resources closes the response on every path, including the exceptions
                // below.
                try (Response response = SDKAPI.getIns().getHttpClient().newCall(request).execute()) {
                    JSONObject result = Http.parseJson(response.body().string()).getJSONObject("result");
                    // Code 0 lists the entries; any other code shows the server's info text. For
                    // example, data [{name A, collects x}, {name B, collects y}] becomes "A: x\nB:
                    // y".
                    if (result.getInt("code") == 0) {
                        StringBuilder sb = new StringBuilder();
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject sdk = data.getJSONObject(i);
                            // The newline goes before every entry but the first, so the text has
                            // no trailing newline.
                            sb.append(i > 0 ? "\n" : "").append(sdk.getString("name")).append(": ").append(sdk.getString("collects"));
                        }
                        text = sb.toString();
                    } else {
                        text = result.optString("info");
                    }
                } catch (Exception e) {
                    // Network errors, bad JSON and missing fields all end here, so a dialog is
                    // shown in every case.
                    text = "The list could not be loaded: " + e.getMessage();
                }
                showCollected(act, "Third-party SDKs", text);
            }
        });
    }

    /**
     * The only place the info dialogs are built, and always on the given activity's UI thread.
     */
    private static void showCollected(final Activity act, final String title, final String text) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CollectedInfoDialog(act, title, text).show();
            }
        });
    }
}
