/*
 * Connects the game SDK's login, payment, exit, tracking and command requests to the vivo union
 * SDK. onCreate stores the activity, registers vivoAccountCallback and starts the channel-info
 * read that the tracker can wait on; login, pay and exit all pass that stored activity. login
 * records tracking ids in static fields and calls the vivo login, whose result arrives later in
 * vivoAccountCallback. There, a pending action held in `callback` (a payment or a survey) is
 * resumed, or, when none is pending, real-name info is read and the openId and token go to the sns
 * login. Payment and the survey command log in first whenever isLogin is false.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.alritra.gamesdk.adtrack.TYThirdPramProvider;
import com.alritra.gamesdk.adtrack.TYTracking;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.android.SDKSyncThird;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.v2.ExitCallback;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Vivo {

    private static final String ACTION_THIRD_SURVEY="ACTION_THIRD_SURVEY";
    private static final String JUMP_TO_VIVO_FORUM="GO_CHANNEL_GAME_CENTER";
    private Activity _act;
    private String _appId;
    private String vivoOpenId =  "";
    private String vivoAuthToken =  "";
    private SDKCallBack.Login callback;
    /**
     * Passed as the flag to getVivoSurveyInfo to choose where the real-name result goes: the sns
     * login path or the sync path.
     */
    private static final int FROM_LOGINED=888;
    private static final int FROM_SURVEY_LOGINED=666;
    //实名认证返回码
    private static final String NO_REALNAME = "-405";

    private SDKCallBack<Boolean> thirdPramCallBack;
    /**
     * Read by the tracker through the provider set in onCreate; it turns true only after
     * onReadResult has run.
     */
    private Boolean isGetChannelInfoCompleted=false;

    /**
     * These are kept static so the account callback, which fires after login returns, can tag its
     * tracking events with the same ids.
     */
    private static LoginEventData.Login loginData;
    private static String loginTrackId;
    private static String methodName;
    private static String loginType;

    private boolean isLogin;
    public void init(Application app,String appId) {
        _appId = appId;
        SDKLog.i("=========> vivo："+appId);
        isLogin=false;

    }
    /**
     * Starts from a fresh login record; the main overload fills in "vivo" when its sdkName is
     * empty.
     */
    public void login(String loginType, Context ctx){
        login(new LoginEventData.Login(),loginType,ctx);
    }
    /**
     * A null record is replaced with one named "vivo", and a blank sdkName is set to "vivo", so
     * the tracking events always carry a channel type.
     */
    public void login(LoginEventData.Login data, String actionName, Context ctx) {
        if(data==null){
            data=new LoginEventData.Login();
            data.sdkName="vivo";
        }else{
            if(TextUtils.isEmpty(data.sdkName)){
                data.sdkName="vivo";
            }
        }
        loginData=data;
        // Empty when extras is null or the track id is missing or empty.
        loginTrackId=data.extras==null||TextUtils.isEmpty(data.extras.get("sdk_login_track_id"))?"":data.extras.get("sdk_login_track_id");
        methodName=data.extras==null||!data.extras.containsKey("sdk_interface_type")?"":data.extras.get("sdk_interface_type");
        loginType = actionName;

        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start",SDKParamsBuilder.newInstance().append("sdk_login_track_id", loginTrackId)
                .append("sdk_interface_type",methodName)
                .append("sdk_event_tips",loginType)
                .append("sdk_login_channel_type",loginData.sdkName).append("sdk_event_type","normal"));
        // The outcome is not returned here; it is delivered to vivoAccountCallback, which onCreate
        // registered.
        VivoUnionSDK.login(this._act);
    }
    public void thirdSDKPay(PayEventData.PayData payData) {
        OrderInfo orderInfo = payData.orderInfo;
        JSONObject jsonObject=orderInfo.chargeData;

        String sign = jsonObject.optString("_sign");
        String productName = orderInfo.buttonName;
        String productDes = orderInfo.buttonName;
        // The amount is sent in hundredths: a chargeTotal of 6.5 gives 650.0, formatted with no
        // decimals as "650"; Locale.US keeps the digits and separators the same on every device.
        Double bTotalFee = Double.valueOf(orderInfo.chargeTotal) * 100;
        String totalFee = String.format(Locale.US, "%.0f", bTotalFee);

        JSONObject signParams = jsonObject.optJSONObject("sign_generate_params");
        // Without sign_generate_params there is no notify URL, so the order is cancelled with code
        // 1 and vivo is never called.
        if (signParams == null) {
            String payType = orderInfo.chargeType;
            String errMsg = "vivo支付失败: 无回调地址";
            ActionRecord.cancelOrder(orderInfo.platformOrderId, payType, errMsg, 1,payData);
            return;
        }
        String notifyUrl = signParams.optString("notifyUrl");
        // extUid takes vivoOpenId as it is now, which is empty until a login has succeeded; the
        // deferred path below sets it again after login.
        final VivoPayInfo payInfo = new VivoPayInfo.Builder().setAppId(_appId).setCpOrderNo(orderInfo.platformOrderId)
                .setProductName(productName).setProductDesc(productDes).setOrderAmount(totalFee).setVivoSignature(sign)
                .setExtUid(vivoOpenId).setNotifyUrl(notifyUrl).build();
        // When not logged in, payment is parked in `callback`; onVivoAccountLogin calls it with 1
        // and payment starts, while logout (4) or cancel (5) leaves the order untouched.
        if (isLogin) {
            startPay(payInfo,payData);
        } else {
            callback = new SDKCallBack.Login() {
                @Override
                public void callback(int resultCode, String msg) {
                    if (1 == resultCode) {
                        payInfo.setExtUid(vivoOpenId);
                        startPay(payInfo, payData);
                    }
                }
            };
            login("login_for_pay", this._act);
        }
    }
    /**
     * Clearing the pending action makes the next successful login take the real-name and sns login
     * path instead of resuming a payment or survey.
     */
    public void setCallbackNull() {
        if (callback != null) {
            callback = null;
        }
    }
    private void startPay(VivoPayInfo payInfo,final PayEventData.PayData payData) {
        final String payType = payData.orderInfo.chargeType;
        final String orderId = payData.orderInfo.platformOrderId;
        // Code 0 tracks success, asks QueryOrder for the order's status and reports the vivo
        // transaction number as complete; -1 is the user's cancel and is recorded with -1, any
        // other code with 1.
        VivoPayCallback callback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo) {
                SDKLog.i("onVivoPayResult: " + retCode);
                if (retCode == 0) {
                    GASDKMnanger.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_succ",
                            getParamsBuilder(payData).append("sdk_event_type","normal"));
                    new QueryOrder().queryOrderStatus(payData);
                    List<String> list = new ArrayList<>();
                    list.add(orderResultInfo.getTransNo());
                    VivoUnionSDK.reportOrderComplete(list, false);

                } else {
                    GASDKMnanger.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_fail",
                            getParamsBuilder(payData).append("sdk_channel_error_msg",orderResultInfo!=null?orderResultInfo.toString():"")
                                    .append("sdk_channel_error_code",String.valueOf(retCode))
                                    .append("sdk_event_type","abnormal"));
                    if( retCode == -1){//取消支付
                        ActionRecord.cancelOrder(orderId, payType, "vivo支付取消:"+retCode, -1,payData);
                    }else{
                        ActionRecord.cancelOrder(orderId, payType, "vivo支付失败:"+retCode, 1,payData);
                    }
                }
            }
        };
        SDKLog.i("payType"+payType);
        // The weixin type goes to payNowV2 with 1, the alipay type with 2, and every other charge
        // type falls back to payV2; each branch tracks the start event first.
        if(payType.equals("vivounion.weixin")){
            GASDKMnanger.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_start",getParamsBuilder(payData).append("sdk_event_type","normal"));
            VivoUnionSDK.payNowV2(_act, payInfo, callback, 1);
        }else if(payType.equals("vivounion.alipay")){
            GASDKMnanger.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_start",getParamsBuilder(payData).append("sdk_event_type","normal"));
            VivoUnionSDK.payNowV2(_act, payInfo, callback, 2);
        }else{
            GASDKMnanger.getGASDK().track(EventType.PAY,"sdk_c_request_channel_pay_start",getParamsBuilder(payData).append("sdk_event_type","normal"));
            VivoUnionSDK.payV2(_act, payInfo, callback);
        }

    }
    /**
     * Cancel reports -1; confirm reports 0, then finishes the activity and kills the process, so
     * nothing runs after this callback.
     */
    public void exit(final SDKCallBack.Exit exit) {
        VivoUnionSDK.exit(this._act, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                SDKLog.i("退出失败");
                exit.callback(-1);
            }
            @Override
            public void onExitConfirm() {
                SDKLog.i("退出成功");
                exit.callback(0);
                _act.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

    }
    /**
     * Unlike exit, this only forwards the user's choice and leaves closing the game to the caller.
     */
    public void exitGame(final ExitCallback callback) {
        VivoUnionSDK.exit(this._act, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                SDKLog.i("退出失败");
                callback.onUserCancelExit();
            }
            @Override
            public void onExitConfirm() {
                SDKLog.i("退出成功");
                callback.onUserConfirmExit();
            }
        });

    }
    /**
     * Must run before login, pay, exit or commond, since those pass _act and rely on the account
     * callback registered here; onPrivacyAgreed is the first vivo call made.
     */
    public void onCreate(Activity act){
        this._act=act;
        VivoUnionSDK.onPrivacyAgreed(act);
        VivoUnionSDK.registerAccountCallback(act,vivoAccountCallback);
        //TYTrack appalytics begin
        TYTracking.getInstance().setThirdTrackPram(new TYThirdPramProvider() {
            @Override
            public boolean isGetThirdPramCompleted() {
                return isGetChannelInfoCompleted;
            }

            @Override
            public void waitThirdPram(SDKCallBack<Boolean> callback) {
                // Only the latest waiter is kept; it is answered by onReadResult.
                thirdPramCallBack=callback;
            }
        });
        getAndTransChannelInfo();
        //TYTrack appalytics end

    }
    public void getAndTransChannelInfo(){
        /*
        * 获取渠道信息，可用于分析用户时使用
        * */
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {

            @Override
            public void onReadResult(String channelInfo) {
                SDKLog.i("vivo channelInfo:"+channelInfo);
                // A null or empty channelInfo is stored as "" so the segment always exists.
                TYTracking.getInstance().addSegment("ChannelInfo",TextUtils.isEmpty(channelInfo)?"":channelInfo);
                // Set before notifying the waiter, so isGetThirdPramCompleted is already true when
                // the waiter runs.
                isGetChannelInfoCompleted=true;
                if(thirdPramCallBack!=null){
                    thirdPramCallBack.call(0,true,"channelInfo"+channelInfo);
                }

            }
        });
    }
    /*
    * 处理聚合平台下发的命令：ACTION_THIRD_SURVEY 同步实名信息（未登录时先登录），
    * GO_CHANNEL_GAME_CENTER 跳转vivo论坛
    * */
    public void commond(String command, final SDKCallBack.Extend callback) {
        // The command is JSON with an "action" field; an unknown action does nothing and never
        // answers the callback, while a parse failure answers 1.
        try {
            JSONObject jsonObject=new JSONObject(command);
            String action=jsonObject.optString("action");
            if(ACTION_THIRD_SURVEY.equals(action)){
                // Not logged in: the survey is parked in `callback` and run once login reports 1;
                // any other login result answers 1 "vivo login fail!".
                if(!isLogin){
                    this.callback = new SDKCallBack.Login() {
                        @Override
                        public void callback(int resultCode, String msg) {
                            if(1 == resultCode){
                                vivoSurvey(callback);
                            }else{
                                if(callback!=null){
                                    callback.callback(1,"vivo login fail!");
                                }
                            }
                        }
                    };
                    login("login_for_survey",this._act);

                }else{
                    vivoSurvey(callback);
                }

            }else if(JUMP_TO_VIVO_FORUM.equals(action)){
                // Answers 0 right after requesting the jump, without waiting for its outcome.
                VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
                if(callback!=null){
                    callback.callback(0,"request channel interface successful");
                }

            }
        } catch (Exception e) {
            if(callback!=null){
                callback.callback(1,"vivo command parse fail!");
            }
            e.printStackTrace();
        }

    }

    private void vivoSurvey(SDKCallBack.Extend callback){
        // Stored in a field because the real-name and sync results arrive asynchronously; a later
        // survey replaces an earlier one.
        this.surveyCallback = callback;
        getVivoSurveyInfo(FROM_SURVEY_LOGINED);
    }
    private SDKCallBack.Extend surveyCallback;
    /**
     * 判断用户是否已经实名认证
     * @param flag 调用来源：FROM_LOGINED 或 FROM_SURVEY_LOGINED
     */
    private void getVivoSurveyInfo(final int flag) {
        VivoUnionSDK.getRealNameInfo(_act, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isHaveRealName, int realNameType) {
                if(FROM_LOGINED == flag){//已通过api登录接口登录，包装age到api登录接口
                    Bundle bundleForSDLogin = new Bundle();
                    // With a real name, channel_age carries realNameType as a string; without one,
                    // age, range and birthday all carry NO_REALNAME.
                    if(isHaveRealName){
                        bundleForSDLogin.putString("channel_age", String.valueOf(realNameType));
                    }else{
                        bundleForSDLogin.putString("channel_age", NO_REALNAME);
                        bundleForSDLogin.putString("channel_age_range", NO_REALNAME);
                        bundleForSDLogin.putString("channel_birthday", NO_REALNAME);
                    }
                    requestSnsLogin(bundleForSDLogin);
                } else if(FROM_SURVEY_LOGINED == flag){//已登录，包装age到syncthird接口
                    Bundle bundleForSDSync = new Bundle();
                    if(isHaveRealName){
                        bundleForSDSync.putString("channel_age", String.valueOf(realNameType));
                        syncThird(bundleForSDSync);
                        SDKLog.i("age is " + realNameType);
                    }else{
                        SDKLog.i("vivoSurvey not RealName !");
                        bundleForSDSync.putString("channel_age", NO_REALNAME);
                        bundleForSDSync.putString("channel_age_range", NO_REALNAME);
                        bundleForSDSync.putString("channel_birthday", NO_REALNAME);
                        syncThird(bundleForSDSync);
                    }
                }

            }

            @Override
            public void onGetRealNameInfoFailed() {
                if(FROM_LOGINED == flag){//已通过登录接口登录，包装age到登录接口
                    // On the login path a failed query still completes login, just with no age
                    // fields.
                    requestSnsLogin(null);
                } else if(FROM_SURVEY_LOGINED == flag){//已登录

                    SDKLog.i("vivoSurvey onGetRealNameInfoFailed ");
                    if(surveyCallback!=null){
                        surveyCallback.callback(1,"同步失败");
                    }
                }
            }
        });
    }
    /**
     * Syncs under the key "unionvivo:" plus the openId, so it depends on a login having set
     * vivoOpenId; result 0 answers the survey with 0, anything else with 1.
     */
    private void syncThird(Bundle info){
        if(info==null){
            info=new Bundle();
        }
        info.putString("ignore", "1");
        SDKSyncThird.getIns().syncThird("unionvivo:" + vivoOpenId, info, new SDKCallBack.SyncThird() {
            @Override
            public void callback(int resultCode, String msg) {
                if(resultCode==0){
                    if(surveyCallback!=null){
                        surveyCallback.callback(0,"同步成功");
                    }
                }else{

                    if(surveyCallback!=null){
                        surveyCallback.callback(1,"同步失败");
                    }
                }
            }
        });
    }
    /**
     * Receives the outcome of every VivoUnionSDK.login call as well as later logouts.
     */
    private VivoAccountCallback vivoAccountCallback = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String userName, String openId, String userTocken) {
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                    SDKParamsBuilder.newInstance().
                            append("sdk_login_track_id", loginTrackId)
                            .append("sdk_interface_type",methodName)
                            .append("sdk_event_tips",loginType)
                            .append("sdk_login_channel_type",loginData==null?"vivo":loginData.sdkName)
                            .append("sdk_event_type","normal"));
            // isLogin and the openId and token are set before dispatching, because startPay,
            // syncThird and requestSnsLogin read them.
            isLogin=true;

            vivoOpenId =  openId;
            vivoAuthToken = userTocken;
            SDKLog.i("====>onVivoAccountLogin   " + openId);
            // `callback` is not cleared here, so it keeps resuming on later logins until
            // setCallbackNull or a new pending action replaces it.
            if (callback == null) {
                getVivoSurveyInfo(FROM_LOGINED);
            } else {
                callback.callback(1,"登录成功");
            }
        }
        @Override
        public void onVivoAccountLogout(int resultCode) {
            isLogin=false;
            // No pending action: the login manager is told of a failure with 5; a pending action
            // gets 4.
            if (callback == null) {
                LoginManager.getInstance().loginFailed(5,"退出登录",loginData);
            } else {
                callback.callback(4,"退出登录");
            }
            SDKLog.i("====>onVivoAccountLogout");
        }

        @Override
        public void onVivoAccountLoginCancel() {
            isLogin=false;
            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_channel_error_code","defualt_params")
                            .append("sdk_channel_error_msg","onVivoAccountLoginCancel")
                            .append("sdk_login_track_id", loginTrackId)
                            .append("sdk_interface_type",methodName)
                            .append("sdk_event_tips",loginType)
                            .append("sdk_login_channel_type",loginData.sdkName)
                            .append("sdk_event_type","abnormal"));
            SDKLog.i("====>onVivoAccountLoginCancel");
            // A cancel is reported with 5 to the login manager or to the pending action.
            if (callback == null) {
                LoginManager.getInstance().loginFailed(5,"登录取消",loginData);
            } else {
                callback.callback(5,"登录取消");
            }
        }
    };
    /**
     * 登录接口
     * @param info
     */
    private void requestSnsLogin(Bundle info){
        if(info==null) {
            info = new Bundle();
        }
        // The vivo openId and token from the last login are sent with ignore "1" and an empty
        // deviceName, under the key "unionvivo:" plus the openId.
        info.putString("openid", vivoOpenId);
        info.putString("authtoken", vivoAuthToken);
        info.putString("ignore", "1");
        info.putString("deviceName", "");

        SDKSnsLogin.getIns().snsLogin("unionvivo:" + vivoOpenId, null, info, new SDKCallBack.Sns() {
            @Override
            public int callback(int resultCode, String msg) {
                return 18;
            }
        }, loginData);

    }
    /**
     * Base tracking parameters: the channel version and update time from VivoConstant.
     */
    private ParamsBuilder getParamsBuilder(){
        ParamsBuilder builder= SDKParamsBuilder.newInstance().append("sdk_channel_version",VivoConstant.VIVO_CHANNEL_VERSION)
                .append("sdk_channel_update_time", VivoConstant.VIVO_UPDATE_DATE);
        return builder;
    }
    /**
     * Adds order and product fields to the base parameters; a missing part becomes "", and missing
     * order info falls back to CHANNEL_PAY_TYPE as the pay type.
     */
    private ParamsBuilder getParamsBuilder(PayEventData.PayData payData){
        PayEventData.PayReq mPayReq=payData.payReq;
        ProductInfo mProductInfo= payData.productInfo;
        OrderInfo mOrderInfo= payData.orderInfo;

        // A local value taken from the pay request's extras; it does not touch the static login
        // methodName.
        String methodName=mPayReq==null||mPayReq.extra==null||!mPayReq.extra.containsKey("sdk_interface_type")?"":mPayReq.extra.get("sdk_interface_type");
        String payTrackId=mPayReq==null||mPayReq.extra==null||!mPayReq.extra.containsKey("sdk_order_track_id")||mPayReq.extra.get("sdk_order_track_id")==null?"":mPayReq.extra.get("sdk_order_track_id");

        ParamsBuilder paramsBuilder= getParamsBuilder().append("sdk_pay_type",mOrderInfo!=null? mOrderInfo.chargeType:VivoConstant.CHANNEL_PAY_TYPE)
                .append( "sdk_order_id",mOrderInfo!=null? mOrderInfo.platformOrderId:"")
                .append("sdk_product_id",mProductInfo!=null? mProductInfo.prodId:"")
                .append("sdk_product_count", String.valueOf(mProductInfo!=null? mProductInfo.prodCount:""))
        .append("sdk_product_price", mProductInfo!=null? mProductInfo.prodPrice:"")
        .append("sdk_game_order_id", mProductInfo!=null? mProductInfo.appInfo:"")
        .append("sdk_order_track_id",payTrackId)
        .append( "sdk_interface_type", methodName);
        return paramsBuilder;
    }


}
