/*
 * The game's single entry object. onApplicationCreate stores the Application, creates the channel
 * SDK and subscribes AlriTra's screens. init then stores the activity, game id, client id and
 * server list, and starts the channel SDK on that activity; later calls read these fields, so this
 * order is required. Login, switch, exit and extend look up a handler by a fixed key in the
 * registries. Token and password login go through LoginManager. Payment first creates an order on
 * the game server and then routes it to the pay SDK registered under the charge type in the reply.
 * The remaining calls post to server paths through ServerRequest and map the reply onto the
 * callback.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alritra.gamecenter.android.third.VivoConstant;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.VivoSDK;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.data.ServerFallbackManager;
import com.alritra.gamesdk.dialog.view.BindMobileDialog;
import com.alritra.gamesdk.dialog.view.LocalAccountDialog;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the game SDK. Login, switch, exit and extend go to the channel SDK registered
 * under the keys below; calls to the game server go through Http with this object's client.
 */
public class SDKAPI {

    /**
     * Eager singleton, so every field below is shared by every caller of getIns.
     */
    private static final SDKAPI sIns = new SDKAPI();

    /** Registry keys the channel SDK (VivoSDK) registers itself under. */
    private static final String LOGIN_KEY = "vivo";
    /**
     * Exit uses the same key as login, while extend has its own. Each must match a key the channel
     * SDK registers, or the registry's find returns null.
     */
    private static final String DESTROY_KEY = "vivo";
    private static final String EXTEND_KEY = "vivo_union";

    /**
     * Set by both onAttachBaseContext and onApplicationCreate. SDKPayImpl.getString and the
     * screens that need a context read it from here.
     */
    private Application application;
    /**
     * Set only by init, so every screen call below needs init to have run first.
     */
    private Activity activity;
    /**
     * Created in onApplicationCreate; init calls into it, so init must come after.
     */
    private SDKPayImpl channelSDK;
    private int gameId;
    private String clientId;
    /**
     * The first entry of the last list given to updateServer, or null when that list had no
     * non-blank entry.
     */
    private String serverUrl;
    private boolean lightMode = false;
    /**
     * One client for all requests, with a 10 s connect timeout and a 15 s read timeout. Every call
     * passes through the fallback interceptor, whose host list comes from updateServer.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ServerFallbackManager.getInstance().getFallbackInterceptor())
            .build();

    private SDKAPI() {
    }

    public static SDKAPI getIns() {
        return sIns;
    }

    /**
     * Stores the Application early, so getApplication works before onApplicationCreate runs.
     */
    public void onAttachBaseContext(Context base, Application app) {
        this.application = app;
    }

    public void onApplicationCreate(Application app) {
        this.application = app;
        // The channel SDK gets its application callback before AlriTra subscribes its screens.
        channelSDK = new VivoSDK();
        channelSDK.onApplicationCreate(app);
        AlriTra.registerScreens();
    }

    public void onNewIntent(Intent intent) {
        SDKLog.d("onNewIntent:" + intent);
    }

    /**
     * Calls channelSDK, so it fails unless onApplicationCreate has already run.
     */
    public void init(Activity act, int gameId, String clientId, String loginUrl) {
        this.activity = act;
        this.gameId = gameId;
        this.clientId = clientId;
        updateServer(loginUrl);
        channelSDK.onActivityCreate(act);
    }

    /**
     * The setting may list several URLs separated by commas, highest priority first. Requests go
     * to the first; the whole list goes to ServerFallbackManager for the host fallback.
     */
    public void updateServer(String urls) {
        List<String> list = new ArrayList<>();
        // Each part is trimmed and blank parts are dropped. For example, "a, ,b " gives [a, b], so
        // serverUrl becomes a and both hosts go to ServerFallbackManager.
        for (String url : urls.split(",")) {
            if (url.trim().length() > 0) {
                list.add(url.trim());
            }
        }
        // An empty or all-blank setting leaves serverUrl null but still passes the empty list on.
        serverUrl = list.isEmpty() ? null : list.get(0);
        SDKLog.d("updateServer:" + serverUrl);
        ServerFallbackManager.getInstance().preDnsHostNames(list);
    }

    public void getDeviceId(SDKCallBack.SimpleDeviceInfoCallback callback) {
        callback.onFingerPointId(SDKWrapper.getInstance().getDeviceId());
    }

    public void lightModeEnable() {
        lightMode = true;
        SDKLog.d("light mode enabled");
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public int getGameId() {
        return gameId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Every login-family call builds its data here. sdkName records the key or type used, and the
     * callback is null for exit and extend.
     */
    private LoginEventData.Login newLoginData(String sdkName, SDKCallBack.Login callback) {
        LoginEventData.Login data = new LoginEventData.Login();
        data.context = activity;
        data.sdkName = sdkName;
        data.callback = callback;
        return data;
    }

    public void login(SDKCallBack.Login callback) {
        // Always goes to the fixed login key, whatever other login types are registered.
        LoginSDKs.get().find(LOGIN_KEY).login(newLoginData(LOGIN_KEY, callback));
    }

    public void loginByType(String loginType, SDKCallBack.Login callback) {
        LoginEventData.Login data = newLoginData(loginType, callback);
        // loginType serves as both the registry key and the sdkName. An unregistered type reports
        // code 1 through LoginManager instead of reaching any SDK.
        SDKLogin sdk = LoginSDKs.get().find(loginType);
        if (sdk == null) {
            LoginManager.getInstance().loginFailed(1, "unknown login type: " + loginType, data);
            return;
        }
        sdk.login(data);
    }

    public void switchAccount(SDKCallBack.Login callback) {
        LoginSDKs.get().find(LOGIN_KEY).switchLogin(newLoginData(LOGIN_KEY, callback));
    }

    public void loginByToken(String token, SDKCallBack.Login callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The sdkName values token and account are also keys in LightModeHelper's TYPE_NAMES.
        LoginManager.getInstance().loginWithServer("/user/loginByToken", params, newLoginData("token", callback));
    }

    public void loginByPwd(String account, String pwd, SDKCallBack.Login callback) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("pwd", pwd);
        LoginManager.getInstance().loginWithServer("/user/loginByPwd", params, newLoginData("account", callback));
    }

    public void showLocalAccount(final SDKCallBack.Login callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread with the activity stored by init.
                new LocalAccountDialog(activity, callback).show();
            }
        });
    }

    public List<String> getRegistLoginTypes() {
        // A copy in registration order, since the registry is a LinkedHashMap, so changing the
        // list leaves the registry untouched.
        return new ArrayList<>(LoginSDKs.get().keys());
    }

    /**
     * Clears the logged-in user and tells every listener added with SDKCallBacks.addLoginListener
     * status 3 (logout).
     */
    public void logout() {
        // LoginManager is cleared first; each listener then gets status 3 with the message logout.
        LoginManager.getInstance().logout();
        for (SDKCallBack.Login listener : SDKCallBacks.getIns().getLoginListeners()) {
            listener.callback(3, "logout");
        }
    }

    public void exit(String gameInfo, SDKCallBack.Exit callback) {
        SDKLog.d("exit gameInfo:" + gameInfo);
        // There is no login callback; the exit callback travels on the login data built under the
        // exit key.
        LoginEventData.Login data = newLoginData(DESTROY_KEY, null);
        data.exit = callback;
        // gameInfo is only logged and never reaches the channel SDK.
        DestroySDKs.get().find(DESTROY_KEY).exit(data);
    }

    public void thirdExtend(String extendInfo, SDKCallBack.Extend callback) {
        LoginEventData.Login data = newLoginData(EXTEND_KEY, null);
        // The extend text and callback travel on the login data built under the extend key.
        data.thirdExtendInfo = extendInfo;
        data.extend = callback;
        ExtendSDKs.get().find(EXTEND_KEY).command(data);
    }

    /** buy, payDiamond, buyCoinDirect: (app key, product, sign or mark); buyDanjiProduct: (app id, product, coin type). */
    public void pay(String appKey, String prodCode, String signOrMark, SDKCallBack.Pay callback, String msg) {
        // The first two overloads send the app key as appId with a fixed count of 1, and use the
        // gameId stored by init. The last two send the caller's gameChannelId as gameId instead.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appKey);
        params.put("prodId", prodCode);
        params.put("prodCount", "1");
        params.put("mark", signOrMark);
        params.put("appInfo", msg);
        params.put("gameId", String.valueOf(gameId));
        payOrder(params, null, callback);
    }

    public void pay(String appKey, String prodCode, String coinType, String mark, String msg, SDKCallBack.Pay callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appKey);
        params.put("prodId", prodCode);
        params.put("prodCount", "1");
        // Same as the first overload, plus coinType.
        params.put("coinType", coinType);
        params.put("mark", mark);
        params.put("appInfo", msg);
        params.put("gameId", String.valueOf(gameId));
        payOrder(params, null, callback);
    }

    /** PayCmd: product id, product name, count and the paying user's id. */
    public void pay(String prodId, String prodName, String prodCount, String payUserId, int gameChannelId, String extInfo, SDKCallBack.Pay callback) {
        Map<String, String> params = new HashMap<>();
        params.put("prodId", prodId);
        params.put("prodName", prodName);
        params.put("prodCount", prodCount);
        params.put("payUserId", payUserId);
        // gameId here is the caller's channel id, not the id stored by init.
        params.put("gameId", String.valueOf(gameChannelId));
        params.put("appInfo", extInfo);
        payOrder(params, null, callback);
    }

    /** MJPay with extend info: product id, name and count, and the optional parameters (appInfo). */
    public void pay(String prodId, String prodName, String prodCount, int gameChannelId, SDKCallBack.Pay callback, String extInfo, HashMap<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        params.put("prodId", prodId);
        params.put("prodName", prodName);
        params.put("prodCount", prodCount);
        params.put("gameId", String.valueOf(gameChannelId));
        params.put("appInfo", extInfo);
        // After putAll, extra entries override same-named parameters above; for example, an extra
        // appInfo replaces extInfo. The same map also travels on the pay request for the channel
        // SDK.
        params.putAll(extra);
        payOrder(params, extra, callback);
    }

    /**
     * Asks the game server for an order, then hands it to the channel SDK registered under the
     * order's charge type. A refused order goes straight to the callback with the server's code.
     * For a standalone (danji) product the callback's message is the product id.
     */
    private void payOrder(Map<String, String> params, final Map<String, String> extra, final SDKCallBack.Pay callback) {
        // Added last, so these two override any same-named key that came from extra.
        params.put("clientId", clientId);
        params.put("chargeType", VivoConstant.CHANNEL_PAY_TYPE);
        ServerRequest.post("/pay/order/create", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                PayEventData.PayData payData = new PayEventData.PayData();
                try {
                    // A code-0 reply that lacks any required field throws. The catch turns that
                    // into code 1, so the caller gets the raw body instead of a half-built order.
                    if (code == 0) {
                        OrderInfo order = new OrderInfo();
                        order.platformOrderId = result.getString("orderId");
                        order.chargeType = result.getString("chargeType");
                        order.chargeTotal = result.getString("chargeTotal");
                        order.chargeData = result.getJSONObject("chargeData");
                        order.buttonName = result.getString("buttonName");
                        final ProductInfo product = new ProductInfo();
                        product.prodId = result.getString("prodId");
                        product.prodPrice = result.getString("prodPrice");
                        product.prodCount = result.getInt("prodCount");
                        product.appInfo = result.optString("appInfo");
                        payData.payReq = new PayEventData.PayReq();
                        payData.payReq.extra = extra;
                        payData.productInfo = product;
                        payData.callback = callback;
                        // For a reply marked danji, the wrapper keeps the channel SDK's error code
                        // but replaces its message with the reply's prodId.
                        if (result.optBoolean("danji")) {
                            payData.callback = new SDKCallBack.Pay() {
                                @Override
                                public void callback(int errorCode, String message) {
                                    callback.callback(errorCode, product.prodId);
                                }
                            };
                        }
                        // Set last, so the branch below only sees an order when every field
                        // parsed.
                        payData.orderInfo = order;
                    }
                } catch (Exception e) {
                    SDKLog.e("pay: bad order reply " + body);
                    // A parse failure becomes code 1, so the refusal branch reports it with the
                    // raw body.
                    code = 1;
                }
                if (code == 0) {
                    // The pay SDK is chosen by the chargeType in the reply, which may differ from
                    // the one sent.
                    PaySDKs.get().find(payData.orderInfo.chargeType).pay(payData);
                } else {
                    // A refusal passes the server's own code and the raw body.
                    callback.callback(code, body);
                }
            }
        });
    }

    public void consumeDiamond(String appKey, String prodCode, String mark, SDKCallBack.Pay callback, String msg) {
        // Forwards with an empty coinType.
        consumeDiamond(appKey, prodCode, "", mark, msg, callback);
    }

    /** Spends the user's diamonds on the product; mark is the user id the game charges. */
    public void consumeDiamond(String appKey, String prodCode, String coinType, String mark, String msg, final SDKCallBack.Pay callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appKey);
        params.put("prodId", prodCode);
        params.put("prodCount", "1");
        params.put("coinType", coinType);
        // mark is sent as payUserId, the user the diamonds are taken from.
        params.put("payUserId", mark);
        params.put("appInfo", msg);
        params.put("clientId", clientId);
        ServerRequest.post("/pay/diamond/consume", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                // The server's code and raw body go straight to the callback, with no channel SDK
                // involved.
                callback.callback(code, body);
            }
        });
    }

    /** The game's products, as the game server lists them (result.products). */
    public void getProductList(final SDKCallBack<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameId));
        ServerRequest.post("/pay/products", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                // The callback gets the code, the parsed result and its info text.
                callback.call(code, result, result.optString("info"));
            }
        });
    }

    /** The server texts a verification code to the phone. */
    public void requestBindVerifyCode(String mobile, String userId, final SDKCallBack<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("userId", userId);
        // Uses the same path as getV6VerfyCode, but sends userId where that call sends type.
        ServerRequest.post("/sms/send", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                callback.call(code, result, result.optString("info"));
            }
        });
    }

    /** Binds the phone to the logged-in user with the code texted to it: 0 bound, 1 refused. */
    public void bindByVerifyCode(String mobile, String smsCode, final SDKCallBack.Login callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("code", smsCode);
        ServerRequest.post("/phone/bind", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                // Any non-zero server code becomes 1. On success the message is the raw body; on
                // failure it is the server's info.
                callback.callback(code == 0 ? 0 : 1, code == 0 ? body : result.optString("info"));
            }
        });
    }

    /** Whether the phone is the logged-in user's bound phone (result.isBind). */
    public void checkUserIsBindMobile(String phone, final SDKCallBack<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        ServerRequest.post("/phone/check", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                callback.call(code, result, result.optString("info"));
            }
        });
    }

    /** The bind-phone screen: 0 bound, 1 a refused bind, -1 closed. */
    public void bindAccountByMobile(final SDKCallBack.Login callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BindMobileDialog(activity, callback).show();
            }
        });
    }

    public void getV6VerfyCode(String phone, String type, final SDKCallBack.Base1 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        ServerRequest.post("/sms/send", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                // Unlike bindByVerifyCode, the server's code is passed on unchanged.
                callback.callback(code, code == 0 ? body : result.optString("info"));
            }
        });
    }

    /** Moves the user uid to a new phone, with the code texted to it and the password change. */
    public void exchangeMobile(String phone, String code, String oldpass, String newpass, String uid, final SDKCallBack.Base1 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("oldpass", oldpass);
        params.put("newpass", newpass);
        params.put("uid", uid);
        ServerRequest.post("/phone/exchange", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int status, JSONObject result, String body) {
                // The status is passed through unchanged, with the body on success and the info
                // text otherwise.
                callback.callback(status, status == 0 ? body : result.optString("info"));
            }
        });
    }

    /** The logged-in user's sns identity for the login type: 0 with it, 1 refused. */
    public void getSnsInfo(final String loginType, final SDKCallBack<SnsInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginType);
        ServerRequest.post("/sns/info", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                if (code != 0) {
                    // A refusal always reports 1 with null info, whatever code the server gave.
                    callback.call(1, null, result.optString("info"));
                    return;
                }
                SnsInfo info = new SnsInfo();
                info.loginType = loginType;
                // A missing snsId takes optString's default and is still reported as success.
                info.snsId = result.optString("snsId");
                callback.call(0, info, result.toString());
            }
        });
    }

    /** Binds the sns identity to the user uid. */
    public void bindBySnsId(SnsInfo snsInfo, String uid, final SDKCallBack.Base1 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginType", snsInfo.loginType);
        params.put("snsId", snsInfo.snsId);
        params.put("uid", uid);
        ServerRequest.post("/sns/bind", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                // On success the message is the parsed result as a string, not the raw body.
                callback.callback(code, code == 0 ? result.toString() : result.optString("info"));
            }
        });
    }

    /**
     * These delegate to AlriTra, which builds the text and shows the dialog.
     */
    public void showCollectedUserInfo() {
        AlriTra.showCollectedUserInfo();
    }

    public void showCollectedThirdInfo() {
        AlriTra.showCollectedThirdInfo();
    }

    public void showCollectedThirdInfo(Activity act, String url, String appId, String gameId, String clientId) {
        AlriTra.showCollectedThirdInfo(act, url, appId, gameId, clientId);
    }
}
