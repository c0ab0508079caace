/*
 * Drives single SDK commands through SDKManager.callSDKFunction on a fresh GameActivity and checks
 * what each leaves behind. The checks cover ScriptEngine replies, Robolectric log lines under a
 * tag, started intents, shared preferences, crash-report state and HTTP bodies caught by a local
 * server. call idles the main looper after each command so posted work runs before asserting;
 * replies polls longer for work done off the main thread. ScriptEngine and ShadowLog are cleared
 * before each test so reply lists and exact log strings start empty.
 */
package com.alritra.libs.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.main.AppContext;
import com.alritra.main.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import script.ScriptEngine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the Android classes, shadows and main looper these tests drive.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    /**
     * Rebuilt before each test; its package name, assets, preferences and shadow are used in the
     * checks.
     */
    private GameActivity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(GameActivity.class).setup().get();
        ScriptEngine.clear();
        ShadowLog.clear();
    }

    private static void call(String json) {
        SDKManager.callSDKFunction(json);
        // Runs anything the command posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        // One message per line, so expected strings end each entry with a newline.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    /** Runs the main looper until the script side has n replies (background work, bounded). */
    private static List<String> replies(int n) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; returns what arrived even if fewer than n,
        // leaving the shortfall to the caller's assertions.
        for (int i = 0; i < 500 && ScriptEngine.received().size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ScriptEngine.received();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network; any other type sets a connected network of that
        // type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void userAcceptedInitsTheSdks() {
        final List<Object> events = new CopyOnWriteArrayList<>();
        // Subscribes before the command so its user-accepted event is counted.
        EventBus.subscribe("MJEVENT_USER_ACCEPTED", new EventBus.Subscriber() {
            public void onEvent(Object payload) { events.add(payload); }
        });
        // Reset so the assertion proves this command set the flag.
        GlobalProperty.isSdkInitCompleted = false;
        call("{\"cmd\":\"UserAccepted\"}");
        assertTrue(GlobalProperty.isSdkInitCompleted);
        assertEquals(1, events.size());
        assertTrue(act.getSharedPreferences("lebian_sdk", 0).getBoolean("privacyChecked", false));
        assertTrue(logged("PushSDK").contains("init UPUSH"));
    }

    @Test
    public void clickAndTimerStatLogWithNetworkState() {
        network(ConnectivityManager.TYPE_WIFI);
        call("{\"cmd\":\"clickStat\",\"eventName\":\"open_bag\",\"args\":\"x\"}");
        call("{\"cmd\":\"timerStat\",\"eventName\":\"round\",\"eventDuration\":12.9,\"agrs\":\"r1\"}");
        // The expected log below has only two entries, so this call with an empty event name must
        // log nothing.
        call("{\"cmd\":\"timerStat\",\"eventName\":\"\",\"eventDuration\":1,\"agrs\":\"\"}");
        // The 12.9 duration is logged as 12, the agrs value r1 shows as param, and the Wi-Fi
        // network set above shows as net=wifi.
        assertEquals("statistic open_bag\ntimer event name is round and time is 12 and Extend info is "
                + "{param=r1, type=timer, net=wifi}\n", logged("UMengStatistic"));
    }

    @Test
    public void gaTrackSendsJsonAsMapOtherTextAsBiParams() {
        call("{\"cmd\":\"GaSdkSetUserId\",\"invitationCode\":\"inv9\"}");
        // eventInfo here is JSON text, so its fields are merged into the event; plain text in the
        // next call is kept whole under BI_Params.
        call("{\"cmd\":\"GaSdkTrak\",\"eventKey\":\"k1\",\"eventInfo\":\"{\\\"room\\\":\\\"7\\\"}\"}");
        call("{\"cmd\":\"GaSdkTrak\",\"eventKey\":\"k2\",\"eventInfo\":\"plain\"}");
        String ga = logged("GASDK");
        // (?s) lets .* cross the newlines between log entries.
        assertTrue(ga, ga.matches("(?s).*\"event\":\"k1\".*\"userId\":\"inv9\".*\"room\":\"7\".*"));
        assertTrue(ga, ga.matches("(?s).*\"event\":\"k2\".*\"BI_Params\":\"plain\".*"));
    }

    @Test
    public void buglyCommandsSetCrashReportState() {
        // Points crash uploads at a local address before InitBugly runs.
        CrashReport.setServerUrl("http://127.0.0.1:9/bugly");
        call("{\"cmd\":\"InitBugly\",\"channel\":\"vivo\",\"version\":\"6.1210\"}");
        assertEquals("vivo", CrashReport.getAppChannel());
        call("{\"cmd\":\"SetVersion\",\"str\":\"6.1211\"}");
        assertEquals("6.1211", CrashReport.getAppVer());
        call("{\"cmd\":\"BuglySetUserId\",\"userId\":\"u7\"}");
        assertEquals("u7", CrashReport.getUserId());
    }

    @Test
    public void instantLogIsPostedToItsUrlAndMissingKeySendsNothing() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back when building the url.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // Each body is stored after its path and a space, and split off again below.
            bodies.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/log/instant";
        try {
            // This first call has no uuid; only one body may arrive, and it carries uuid "u", so
            // this call must post nothing.
            call("{\"cmd\":\"report_client_instant_log\",\"url\":\"" + url + "\",\"clientId\":\"c1\",\"userId\":7,\"gameId\":132,\"time\":\"t\",\"eventName\":\"e\"}");
            call("{\"cmd\":\"report_client_instant_log\",\"url\":\"" + url + "\",\"clientId\":\"c1\",\"userId\":7,\"gameId\":132,"
                    + "\"uuid\":\"u\",\"time\":\"t\",\"eventName\":\"e\",\"param2\":3.7,\"detail\":\"d\"}");
            // Waits up to about 5 s for a first body, then 200 ms more so a second post would be
            // counted too.
            for (int i = 0; i < 500 && bodies.isEmpty(); i++) Thread.sleep(10);
            Thread.sleep(200);
        } finally {
            http.stop(0);
        }
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).startsWith("/log/instant "));
        // 13 is the length of "/log/instant ", the path plus its space.
        JSONObject body = new JSONObject(bodies.get(0).substring(13));
        assertEquals("c1", body.getString("clientId"));
        assertEquals(7, body.getInt("userId"));
        assertEquals("u", body.getString("uuid"));
        // param2 sent as 3.7 reads as 3 through getInt, and param1, never sent, must be present as
        // 0.
        assertEquals(3, body.getInt("param2"));
        assertEquals(0, body.getInt("param1"));
        assertEquals("d", body.getString("detail"));
    }

    @Test
    public void copyStreamingAssetsCopiesOffMainThreadThenReplies() throws Exception {
        File dst = new File(act.getCacheDir(), "streaming");
        // With an empty srcGenPath, game_config.json from the assets is expected at the top of
        // dst.
        call("{\"cmd\":\"copyStreamingAssetsAsync\",\"srcGenPath\":\"\",\"dstGenPath\":\"" + dst + "\"}");
        // The copy runs off the main thread, so this polls instead of relying on call's single
        // idle.
        JSONObject reply = new JSONObject(replies(1).get(0));
        assertEquals("copyStreamingAssetsAsync", reply.getString("cmd"));
        assertTrue(reply.getBoolean("done"));
        assertEquals(new String(act.getAssets().open("game_config.json").readAllBytes(), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(dst, "game_config.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void applyForPermissionAsksActivityAndRepliesItsAnswer() {
        call("{\"cmd\":\"applyForPermission\",\"permission\":\"android.permission.READ_PHONE_STATE\"}");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"}, req.requestedPermissions);
        // Feeds a denial back through the activity as the system would; the reply must carry
        // granted false.
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[{\"cmd\":\"applyForPermission\",\"permission\":\"android.permission.READ_PHONE_STATE\",\"granted\":false}]",
                ScriptEngine.received().toString());
    }

    @Test
    public void systemScreensOpen() {
        call("{\"cmd\":\"gotoNotificationSetting\"}");
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(act.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The market value becomes the intent's package, choosing which store opens the market
        // link for this app.
        call("{\"cmd\":\"jumpAppMarket\",\"market\":\"com.bbk.appstore\"}");
        i = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=" + act.getPackageName(), i.getDataString());
        assertEquals("com.bbk.appstore", i.getPackage());
        call("{\"cmd\":\"installMJAPK\",\"path\":\"/sdcard/mj.apk\"}");
        i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("file:///sdcard/mj.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
    }

    @Test
    public void thirdAppOpensOnlyWhenInstalled() {
        // Before the package exists, the query replies installed false and opening starts nothing.
        call("{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.other.game\"}");
        call("{\"cmd\":\"open_third_app\",\"packageName\":\"com.other.game\"}");
        assertNull(shadowOf(act).getNextStartedActivity());

        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.other.game";
        // A package alone is not enough to open it; it also needs an activity with a main launcher
        // filter.
        shadowOf(act.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(main, filter);
        call("{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.other.game\"}");
        call("{\"cmd\":\"open_third_app\",\"packageName\":\"com.other.game\"}");
        assertEquals(main, shadowOf(act).getNextStartedActivity().getComponent());
        assertEquals("[{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.other.game\",\"installed\":false}, "
                + "{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"com.other.game\",\"installed\":true}]",
                ScriptEngine.received().toString());
    }

    @Test
    public void memoryFpsAndNativeLogSwitch() throws Exception {
        call("{\"cmd\":\"getCurrentProcessMemory\"}");
        // The reply is already present after call's idle, so no polling is needed.
        JSONObject reply = new JSONObject(ScriptEngine.received().get(0));
        assertEquals("getCurrentProcessMemory", reply.getString("cmd"));
        assertTrue(reply.getLong("memory") > 0);
        call("{\"cmd\":\"SetFPS\",\"fps\":30}");
        assertEquals(30, ScriptEngine.getFPS());
        // Logging off hides the next statistic, so only the event sent after turning it back on
        // appears.
        call("{\"cmd\":\"OpenNativeLog\",\"val\":\"false\"}");
        call("{\"cmd\":\"clickStat\",\"eventName\":\"hidden\",\"args\":\"\"}");
        call("{\"cmd\":\"OpenNativeLog\",\"val\":\"true\"}");
        call("{\"cmd\":\"clickStat\",\"eventName\":\"shown\",\"args\":\"\"}");
        assertEquals("statistic shown\n", logged("UMengStatistic"));
    }

    @Test
    public void netWorkStateIsOneOnWifiFourOnMobileZeroOtherwise() {
        AppContext app = AppContext.getInstance();
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("1", app.getNetWorkState());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("4", app.getNetWorkState());
        // Ethernet is neither Wi-Fi nor mobile, so it reads as 0, the same as no network.
        network(ConnectivityManager.TYPE_ETHERNET);
        assertEquals("0", app.getNetWorkState());
        network(-1);
        assertEquals("0", app.getNetWorkState());
    }

    @Test
    public void nicaiEncodeIsDesOfTheTextWithTheConfiguredKey() throws Exception {
        // The same text gives the same output and different text gives different output, as a
        // fixed key in ECB mode would.
        String enc = SDKManager.callNicaiEncode("userId=100001");
        assertEquals(enc, SDKManager.callNicaiEncode("userId=100001"));
        assertNotEquals(enc, SDKManager.callNicaiEncode("userId=100002"));
        // Reads the key from the app's string resources by name, so the test decrypts with
        // whatever key the build carries.
        String key = act.getString(act.getResources().getIdentifier("nicai_des_key", "string", act.getPackageName()));
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the key's UTF-8 form.
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // Decrypting the Base64-decoded output back to the input shows the encoding is
        // DES/ECB/PKCS5 with that key.
        assertEquals("userId=100001", new String(des.doFinal(Base64.decode(enc, Base64.NO_WRAP)), "UTF-8"));
    }
}
