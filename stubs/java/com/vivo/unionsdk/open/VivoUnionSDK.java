// Stand-in for the vivo union SDK's VivoUnionSDK (vivo sign-in and billing). Sign-in answers with the
// device's vivo account: its first account (openId kept in SharedPreferences "vivo_union", key
// "openId"), or the one signInOnDevice named (an openId of its own for the run); real-name
// info comes from the keys "realName" (boolean) and "realNameAge" (int) there, none by default;
// billing answers unpaid unless a test called setNextPaymentPaid(true).
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String PREFS = "vivo_union";
    private static Context context;
    private static VivoAccountCallback accountCallback;
    private static boolean privacyAgreed;
    private static volatile boolean nextPaymentPaid;
    /** The account signed in on the device by name (null: its first account), and each name's openId. */
    private static String deviceAccount;
    private static final Map<String, String> openIds = new HashMap<>();

    // Test hook: only a test's own call sets it. The next payment is then paid (vivo's server
    // notification is posted to the notifyUrl); the flag resets after that one payment.
    public static void setNextPaymentPaid(boolean paid) { nextPaymentPaid = paid; }

    // The person's part in vivo's own app: the device signs in to vivo as the named account.
    public static void signInOnDevice(String name) {
        deviceAccount = name;
        if (!openIds.containsKey(name)) openIds.put(name, UUID.randomUUID().toString().replace("-", ""));
    }

    public static void onPrivacyAgreed(Activity act) {
        context = act.getApplicationContext();
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity act, VivoAccountCallback callback) {
        context = act.getApplicationContext();
        accountCallback = callback;
    }

    /**
     * Sign-in happens at once with no vivo screen, and the token is a fresh random string on each
     * call, unlike the real SDK, whose token vivo's server can verify.
     */
    public static void login(Activity act) {
        SharedPreferences prefs = act.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = deviceAccount == null ? prefs.getString("openId", null) : openIds.get(deviceAccount);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openId", openId).apply();
        }
        final String id = openId, userName = deviceAccount != null ? deviceAccount : "vivo_" + openId.substring(0, 8), token = UUID.randomUUID().toString().replace("-", "");
        onMain(new Runnable() {
            @Override
            public void run() {
                if (accountCallback == null) Log.w(TAG, "login: no account callback registered");
                else accountCallback.onVivoAccountLogin(userName, id, token);
            }
        });
    }

    public static void getRealNameInfo(Activity act, final VivoRealNameInfoCallback callback) {
        SharedPreferences prefs = act.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final boolean realName = prefs.getBoolean("realName", false);
        final int age = prefs.getInt("realNameAge", 0);
        onMain(new Runnable() {
            @Override
            public void run() { callback.onGetRealNameInfoSucc(realName, age); }
        });
    }

    /**
     * A plain dialog stands in for vivo's own exit screen.
     */
    public static void exit(Activity act, final VivoExitCallback callback) {
        new AlertDialog.Builder(act).setMessage("Exit the game?").setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) { callback.onExitConfirm(); }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) { callback.onExitCancel(); }
                }).show();
    }

    /**
     * Both pay entry points ignore the activity, and payNowV2 also ignores payType; neither shows
     * a payment screen, which vivo's real SDK does.
     */
    public static void payV2(Activity act, VivoPayInfo info, VivoPayCallback callback) { pay(info, callback); }

    public static void payNowV2(Activity act, VivoPayInfo info, VivoPayCallback callback, int payType) { pay(info, callback); }

    private static void pay(final VivoPayInfo info, final VivoPayCallback callback) {
        if (!nextPaymentPaid) {
            answer(callback, -2, new OrderResultInfo(info.getCpOrderNo(), null));
            return;
        }
        nextPaymentPaid = false;
        final String transNo = UUID.randomUUID().toString().replace("-", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("cpOrderNumber", info.getCpOrderNo());
                form.put("orderAmount", info.getOrderAmount());
                form.put("transNo", transNo);
                form.put("extUid", info.getExtUid());
                // The device itself posts this unsigned form, whereas in the real flow vivo's
                // server sends a signed notification to notifyUrl.
                notifyServer(info.getNotifyUrl(), form);
                answer(callback, 0, new OrderResultInfo(info.getCpOrderNo(), transNo));
            }
        }).start();
    }

    private static void notifyServer(String url, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            Log.i(TAG, "pay notify " + url + " -> " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "pay notify " + url + " failed: " + e);
        }
    }

    private static void answer(final VivoPayCallback callback, final int code, final OrderResultInfo result) {
        onMain(new Runnable() {
            @Override
            public void run() { callback.onVivoPayResult(code, result); }
        });
    }

    private static void onMain(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * This is only logged here; the real SDK reports these orders to vivo.
     */
    public static void reportOrderComplete(List<String> transNos, boolean auto) {
        Log.i(TAG, "reportOrderComplete " + transNos + " auto=" + auto);
    }

    public static void getChannelInfo(final ChannelInfoCallback callback) {
        int id = context.getResources().getIdentifier("vivo_channel_info", "string", context.getPackageName());
        final String info = id == 0 ? "" : context.getString(id);
        onMain(new Runnable() {
            @Override
            public void run() { callback.onReadResult(info); }
        });
    }

    /**
     * This is only logged; the real SDK opens the vivo page for the jump type, such as its forum.
     */
    public static void jumpTo(VivoConstants.JumpType type) {
        Log.i(TAG, "jumpTo " + type + ": nothing to open here");
    }
}
