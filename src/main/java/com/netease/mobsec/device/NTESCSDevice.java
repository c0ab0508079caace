/*
 * Holds the process-wide device-token client. initV2 checks the app id and picks a server URL,
 * then runs a report step, stores the credentials and collection flags in static fields, and
 * creates the RemoteClient session that requestToken later uses. Both getToken forms need initV2
 * to have set initialized first. They then return a token held by TokenCache or ask the session
 * for a new one and cache it for cacheMinutes. The callback form requests on one background thread
 * and answers on the main thread; the blocking form returns 1006 on the main thread.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.mobsec.xs.network.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTESCSDevice {
    /**
     * Carries background token results back to the main thread; the not-initialized and
     * cached-token paths call the callback on the caller's thread instead.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so background token requests run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Token cache lifetime in minutes, set only after a successful init and clamped to 0..59; 0
     * turns caching off. Volatile because both the worker and main threads read it.
     */
    public static volatile int cacheMinutes = 0;
    /**
     * These static values are written by initV2 and read by requestToken on every request, so they
     * are shared by all instances.
     */
    public static String appId = "";
    public static String appSecret = "";
    public static boolean collectWifiInfo = false;
    public static boolean collectLocationInfo = false;
    public static boolean collectCallState = false;

    public RemoteClient session;

    /**
     * Every token path checks this first and answers code 1003 while it is false; volatile so the
     * worker thread sees the value set by initV2.
     */
    public volatile boolean initialized = false;

    public String getSDKVersion() {
        return decodeString(new char[]{}, "");
    }

    @Deprecated
    public boolean init(Context context, String appId) {
        // Legacy form: any code other than 200, such as 1007 for a bad app id, becomes false.
        return this.initV2(context, appId, "", null) == 200;
    }

    @Deprecated
    public boolean init(Context context, String appId, String appSecret) {
        return this.initV2(context, appId, appSecret, null) == 200;
    }

    @Deprecated
    public boolean init(Context context, String appId, String appSecret, NTESCSConfig config) {
        return this.initV2(context, appId, appSecret, config) == 200;
    }

    public int initV2(Context context, String appId) {
        return this.initV2(context, appId, "", null);
    }

    public int initV2(Context context, String appId, String appSecret) {
        return this.initV2(context, appId, appSecret, null);
    }

    /**
     * Synchronized so concurrent calls do not race over the static fields. Returns 1007 for a null
     * context or an app id not exactly 32 chars long, and 1008 when StreamUtils reports the device
     * unsupported or blocked. It returns 1012 or 1009 for an invalid host or URL, 1010 if
     * reporting throws, 1011 if SecureLoader fails, else 200.
     */
    public synchronized int initV2(Context context, String appId, String appSecret, NTESCSConfig config) {
        if (context != null && !TextUtils.isEmpty(appId) && appId.length() == 32) {
            if (!StreamUtils.isSupported(context) || StreamUtils.isBlocked()) {
                return 1008;
            }
            // This check runs after the support check, so an initialized instance can still get
            // 1008. Once initialized, later calls return 200 without reading their config.
            if (this.initialized) {
                return 200;
            }
            NTESCSConfig effectiveConfig = config;
            if (config == null) {
                effectiveConfig = new NTESCSConfig();
            }

            // A non-empty host wins and gets a fixed suffix. Otherwise the configured URL is used,
            // and without one a built-in overseas or default URL.
            String host = effectiveConfig.getHost();
            String url;
            boolean hostSet;
            if (TextUtils.isEmpty(host)) {
                hostSet = false;
                url = "";
            } else {
                url = host + decodeString(new char[]{}, "");
                if (!StreamUtils.isValidUrl(url)) {
                    return 1012;
                }
                hostSet = true;
            }

            if (!hostSet) {
                url = effectiveConfig.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!StreamUtils.isValidUrl(url)) {
                        return 1009;
                    }
                } else if (effectiveConfig.isOverseas()) {
                    url = decodeString(new char[]{}, "");
                } else {
                    url = decodeString(new char[]{}, "");
                }
            }

            // If reporting throws, init stops with 1010 before any static field is written.
            try {
                String reportUrl = decodeString(new char[]{}, "");
                Reporter reporter = new Reporter(new HttpTransport(), new ApkExtractor());
                reporter.report(context, reportUrl, null, null);
            } catch (Exception e) {
                return 1010;
            }
            try {
                NTESCSDevice.appId = appId;
                NTESCSDevice.appSecret = appSecret;
                collectWifiInfo = effectiveConfig.getCollectWifiInfo();
                collectLocationInfo = effectiveConfig.getCollectLocationInfo();
                collectCallState = effectiveConfig.getCollectCallState();

                // Exceptions in this block are swallowed, so the outcome depends only on whether
                // initialized became true.
                this.initialized = SecureLoader.initialize(context);
                this.session = new RemoteClient(context.getApplicationContext(), url, effectiveConfig.getTimeout());

                if (this.initialized) {
                    // Cache time is kept between 0 and 59 minutes
                    cacheMinutes = effectiveConfig.getCacheTime();
                    // For example, a cache time of 90 is stored as 59 and -5 as 0.
                    if (cacheMinutes <= 0) {
                        cacheMinutes = 0;
                    } else if (cacheMinutes >= 59) {
                        cacheMinutes = 59;
                    }
                }
            } catch (Exception e) {
            }
            if (!this.initialized) {
                return 1011;
            }
            return 200;
        }
        return 1007;
    }

    /**
     * Throws NEDeviceErrorException for a null callback. Otherwise it answers 1003 before init,
     * returns a cached token at once, or schedules requestToken on the executor.
     */
    public void getToken(final NECallback callback) {
        if (callback == null) {
            throw new NEDeviceErrorException(decodeString(new char[]{}, ""));
        } else if (!this.initialized) {
            callback.onResult(Result.fromCode(1003));
        } else {
            final String token = TokenCache.get();
            if (!TextUtils.isEmpty(token)) {
                callback.onResult(new Result(200, token));
            } else {
                try {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final Result result = NTESCSDevice.this.requestToken();
                            NTESCSDevice.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only successful results are cached; 5 minutes gives
                                    // 60*5*1000 = 300000 ms.
                                    if (result.getCode() == 200 && NTESCSDevice.cacheMinutes > 0) {
                                        TokenCache.put(result.getToken(), 60 * NTESCSDevice.cacheMinutes * 1000L);
                                    }
                                    callback.onResult(result);
                                }
                            });
                        }
                    });
                } catch (Exception ex) {
                    // If execute throws, the callback gets 1008 synchronously on the caller's
                    // thread.
                    callback.onResult(Result.fromCode(1008));
                }

            }
        }
    }

    /**
     * Blocking form for background threads; it answers 1006 on the main looper so the session
     * request never runs on the UI thread.
     */
    public final Result getToken() {
        Result result = null;
        if (!this.initialized) {
            result = Result.fromCode(1003);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            result = Result.fromCode(1006);
        } else {
            String token = TokenCache.get();
            if (!TextUtils.isEmpty(token)) {
                result = new Result(200, token);
            } else {
                result = this.requestToken();
                if (result.getCode() == 200 && cacheMinutes > 0) {
                    TokenCache.put(result.getToken(), 60 * cacheMinutes * 1000L); //分钟转化为毫秒
                }
            }
        }
        return result;
    }

    /**
     * Refreshes DeviceInfo before reading it so each request sends current values. The session
     * exists only after initV2, which is why callers check initialized first.
     */
    public final Result requestToken() {
        DeviceInfo.refresh();
        String packageName = DeviceInfo.getAppId();
        String sdkVersion = DeviceInfo.getSdkVersion();
        return this.session.request(packageName, sdkVersion, NTESCSDevice.appId, NTESCSDevice.appSecret, 
        NTESCSDevice.collectWifiInfo, NTESCSDevice.collectLocationInfo, NTESCSDevice.collectCallState);
    }

    /**
     * Holder idiom: the instance is built on first access, and JVM class initialization guarantees
     * only one is created.
     */
    public static NTESCSDevice get() {
        return NTESCSDevice.Holder.instance;
    }

    // Decodes an obfuscated string literal in place with the given key
    public static String decodeString(char[] chars, String key) {
        int length = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % length)) & 0xffff);
            } else {
                int rotated = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 130 & 0xff;
                int mixed = ((rotated << 7 & 0xff ^ rotated >> 1 & 0xff) & 0xff) - 126 & 0xff;
                chars[i] = (char) (((mixed << 5 & 0xff | mixed >> 3 & 0xff) & 0xff ^ key.charAt(i % length)) & 0xff & 0xff);
            }
        }
        return new String(chars);
    }

    public static class Holder {
        public static final NTESCSDevice instance = new NTESCSDevice();
    }
}
