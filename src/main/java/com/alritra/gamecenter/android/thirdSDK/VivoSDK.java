/*
 * Adapts a Vivo wrapper object to the SDK's pay, login, destroy, extend and exit-game interfaces
 * by registering the same instance under several channel keys with each manager singleton and
 * forwarding every call to the wrapper. onApplicationCreate creates the wrapper, so it has to run
 * before any other method here; onActivityCreate then hands the activity to it. Login and switch
 * login differ only in the tag string they pass through.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.Vivo;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitGameSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.v2.ExitCallback;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;

public class VivoSDK extends SDKPayImpl implements SDKLogin
        , SDKDestroy
        , SDKExtend
        , SDKExitGame {

    /**
     * Null until onApplicationCreate runs; every other method dereferences it without a check.
     */
    private Vivo vivo;

    public VivoSDK() {
    }

    @Override
    public void onActivityCreate(Activity act) {
        vivo.onCreate(act);
    }

    @Override
    public void onApplicationCreate(Application app) {
        vivo = new Vivo();
        /*注册支付*/
        PaySDKs.get().regist("vivo.union", this);
        // The same instance is registered under all three pay keys, and pay() does not look at
        // which key routed the call.
        PaySDKs.get().regist("vivounion.alipay", this);
        PaySDKs.get().regist("vivounion.weixin", this);

        /*注册登录*/
        LoginSDKs.get().regist("vivo", this);
        LoginSDKs.get().regist("vivo_union", this);
        /*注册退出*/
        DestroySDKs.get().regist("vivo", this);
        /*注册扩展*/
        ExtendSDKs.get().regist("vivo_union", this);
        /*注册关闭游戏*/
        ExitGameSDKs.get().regist("vivo_union", this);

        // 注意：必须要在oncreate方法中调用初始化sdk方法
        String appId = getString("vivo_appId");
        // The app id comes from the inherited getString lookup, and init runs only after every
        // registration above is done.
        vivo.init(app, appId);

    }

    @Override
    public void pay(PayEventData.PayData paydata) {
        vivo.thirdSDKPay(paydata);
    }


    @Override
    public void login(LoginEventData.Login loginData) {
        // The wrapper's callback is cleared before each login attempt; switchLogin does the same
        // and differs only in the second argument.
        vivo.setCallbackNull();
        vivo.login(loginData, "login_for_login", loginData.context);
    }

    @Override
    public void switchLogin(LoginEventData.Login loginData) {
        vivo.setCallbackNull();
        vivo.login(loginData, "login_for_switch", loginData.context);
    }

    @Override
    public void exit(LoginEventData.Login... logins) {
        // A null or empty argument list is ignored; when several logins are passed, only the first
        // one's exit field is used.
        if (null == logins || logins.length <= 0) {
            return;
        }
        LoginEventData.Login loginData = logins[0];
        vivo.exit(loginData.exit);
    }

    @Override
    public void command(LoginEventData.Login loginData) {
        // Only the extend info and extend fields of the login data reach the wrapper.
        vivo.commond(loginData.thirdExtendInfo, loginData.extend);
    }

    @Override
    public void exitGame(ExitCallback callback) {
        vivo.exitGame(callback);
    }

    @Override
    public void onActivityDestroy(Activity act) {

    }
}
