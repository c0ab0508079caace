/*
 * Connects the native account, social, share and third-party SDK calls to the game's JS side. Each
 * public method starts a call on SDKAPI, GameUtil, LightModeHelper or a helper, and its callback
 * turns the numeric status and info string into a JsonWrapper tagged with an SDKResponseType. That
 * message goes out through SDKResponseCallback, either at once or with a delay argument of 500.
 * One instance is built eagerly, and its constructor registers the weixin share callback and a
 * shared login listener; the password, token and type logins reuse that listener. getSnsInfo
 * stores an SnsInfo in a static field that bindBySnsId needs, so it must succeed first. The Init
 * methods and SetBuglyInfo configure the survey, analytics, push and crash-report libraries from
 * GlobalProperty values.
 */
package com.alritra.libs.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.barton.log.GASDKFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.ebarton.BaseUrl;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.framework.util.BitmapUtil;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamecenter.android.third.params.UpushParams;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.gameutil.GameUtil;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraLocation;
import com.alritra.libs.sdk.SDKResponseCallback.SDKResponseType;
import com.alritra.main.AppContext;
import com.alritra.main.FrameworkHelper;
import com.alritra.pushbase.PushLifeCycle;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.sichuanmahjong.vivo.R;
import com.alritra.survey.SdkCallback;
import com.alritra.survey.SurveyAPI;
import com.alritra.survey.bean.SurveyConfig;
import com.alritra.survey.bean.UserInfoBean;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only per-instance state is the shared login listener; the last fetched SnsInfo is held
 * statically, so it is shared by every caller.
 */
public class SNSDelegate{
	static final String TAG = SNSDelegate.class.getSimpleName();
	
	/**
	 * Built while the class initializes, so the constructor's callback registration runs once,
	 * before the first getInstance returns.
	 */
	private static SNSDelegate instance_ = new SNSDelegate();
	/**
	 * Registered with SDKCallBacks in the constructor and passed to loginByPwd, loginByToken and
	 * loginByType, so all three report through the same status mapping.
	 */
	private SDKCallBack.Login loginListener;
	/**
	 * Null until a getSnsInfo call succeeds; later successes replace it, and a failed call leaves
	 * the earlier value in place.
	 */
	private static SnsInfo _snsInfo = null;

	public static SNSDelegate getInstance(){
		return instance_;
	}
	
	/**
	 * Private so that the single eager instance is the only one, and listener registration is not
	 * repeated.
	 */
	private SNSDelegate(){

        SDKCallBacks.getIns().setWeixin(new SDKCallBack.Weixin() {
            @Override
            public void callback(int errorCode) {

                // Starts as success and changes only for a non-zero code, so any code other than
                // 0, negative or positive, is reported as a share failure.
                SDKResponseType responseType = SDKResponseType.weixin_share_success_ret;

                if( errorCode == 0 ) {
                    Log.d(TAG, "weixin share success");
                }else{
                    Log.d(TAG, "weixin share failed");
                    responseType = SDKResponseType.weixin_share_failed_ret;
                }

                JsonWrapper ret = new JsonWrapper();

                try {
                    ret.setCmd(responseType);
                    // The raw code is sent in both cases, so JS can tell the different failure
                    // codes apart.
                    ret.set("errCode", errorCode);

                }catch(JSONException e)
                {
                    e.printStackTrace();
                }

                // Unlike most replies in this class, this one is sent through the delayed path
                // rather than onCallJSFunction.
                SDKResponseCallback.onCallJSDelay(ret.getJsonStr(), 500);
            }
        });

		// Maps the SDK status to a JS command: 0 success, -1 cancel, 1 failure, 2 switch-account
		// or offline success, 3 logout. Any other status sends nothing.
		loginListener = new SDKCallBack.Login(){
			
			@Override
			public void callback(int status, String info) {
                switch(status) {
                    //登录成功 成功时需要获取用户个人信息
                    case 0:
                        // The float window event is published before the login result is parsed,
                        // so it still fires if onLoginSuccess cannot parse the info.
                        openFloatCrossWnd();
                        onLoginSuccess(status, info);
                        break;
                    //登录取消 直接返回
                    case -1:
                        onLoginCancel();
                        break;
                    //登录失败 返回失败信息
                    case 1:
                        onLoginFailure(status, info);
                        break;
                    //切换账号功能 登录成功后直接返回可进行后续操作
                    case 2:
                        openFloatCrossWnd();
                        // Status 2 carries only the command with no user fields, and it is sent
                        // through the delayed path like the share result.
                        JsonWrapper offlineRet = new JsonWrapper();
                        try {
                            offlineRet.setCmd(SDKResponseType.longin_offline_game_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSDelay(offlineRet.getJsonStr(), 500);
                        break;
                    //登出 直接返回
                    case 3:
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.login_out_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logout is sent at once, with no delay.
                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                }
			}
		};
		
		SDKCallBacks.getIns().addLoginListener(loginListener);
    }

    /**
     * Passes the URL straight to SDKAPI. Nothing is sent to JS from here.
     */
    public void updateServer(String urlStr) {
        Log.d(TAG, "callback come in url = "+urlStr);
        SDKAPI.getIns().updateServer(urlStr);
    }
    /**
     * Fixes the source label to "alritra". setUserInfo calls setAccountInfoWithSDK directly so
     * that it can pass its own label.
     */
    void setAccountInfo(String data,SDKResponseType responseType) {
        setAccountInfoWithSDK(data, responseType, "alritra");
    }

    /**
     * Expects {"result":{"code":...}}. A non-zero code returns without any JS message. A missing
     * result or code throws JSONException, which is caught, so nothing is sent then either.
     * Missing optional fields go out as "" or sex 0. The sdk argument labels the source;
     * setAccountInfo passes "alritra".
     */
    void setAccountInfoWithSDK(String data,SDKResponseType responseType,String sdk) {
        Log.d(TAG, "setAccountInfo:" + data);
        try
        {
            JSONObject _jo = new JSONObject(data);
            JSONObject _jobj = _jo.getJSONObject("result");

            int code = _jobj.getInt("code");
            if(code != 0)
            {
                return;
            }
            String purl = _jobj.optString("purl");
            String name = _jobj.optString("name");
            int sex = _jobj.optInt("sex");
            String phonenumber = _jobj.optString("phonenumber");

            JsonWrapper ret = new JsonWrapper();
            ret.setCmd(responseType);
            ret.set("purl",purl);
            ret.set("name",name);
            ret.set("sex",sex);
            ret.set("phonenumber",phonenumber);
            ret.set("sdk",sdk);

            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

        }catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads every field of result as optional and falls back to a default when a key is absent. It
     * then sends login_success_ret, records the user for the survey SDK, publishes a login event
     * and sets the push user id. All of this sits in one try block, so any exception skips every
     * later step. That includes a missing "result" object or a present key of the wrong type, for
     * example "userId":"abc". No failure message reaches JS in that case.
     */
    private void onLoginSuccess(int status, String info) {
        try {
            JSONObject json_info = Http.parseJson(info);
            // getJSONObject throws when "result" is absent or is not an object, which ends the
            // method with nothing sent.
            JSONObject json_result = json_info.getJSONObject("result");

            int uid = 0;
            String authcode = "";
            String model = Build.MODEL;
            String authInfo ="";
            String ip = "";
            int tcpPort = 0;
            String userName = "";
            String userEmail = "";
            String userPwd = "";
            String mobile = "";
            int isCreate = 0;
            int userType = 0;
            int changePwdCount = 0;
            // These two defaults, 35 and 6, are sent when the server omits the keys; the other
            // fields default to 0 or "".
            int connectTimeOut = 35;
            int heartBeat = 6;
            String loguploadurl = "";
            String logreporturl = "";
            String loginToken = "";
            String jwtToken = "";

            // has() only checks that the key is present, so a present value that getInt cannot
            // convert still throws and aborts the whole success path.
            if (json_result.has("userId")){
                uid = json_result.getInt("userId");
            }

            if (json_result.has("authorCode")){
                authcode = json_result.getString("authorCode");
            }

            if (json_result.has("authInfo")) {
                authInfo = json_result.getString("authInfo");
            }

            // The server nests the TCP address. Its ip and port are sent to JS under the keys
            // "server" and "port".
            if(json_result.has("tcpsrv")) {
               JSONObject json_obj= json_result.getJSONObject("tcpsrv");
                if(json_obj.has("ip")) {
                    ip = json_obj.getString("ip");
                }

                if(json_obj.has("port")) {
                    tcpPort = json_obj.getInt("port");
                }
            }

            if(json_result.has("userName"))
                userName = json_result.getString("userName");

            if(json_result.has("userEmail"))
                userEmail = json_result.getString("userEmail");

            if(json_result.has("userPwd"))
                userPwd = json_result.getString("userPwd");

            if(json_result.has("mobile"))
                mobile = json_result.getString("mobile");

            if(json_result.has("isCreate")) {
                isCreate = json_result.getInt("isCreate");
            }

            if(json_result.has("userType")) {
                userType = json_result.getInt("userType");
            }

            if(json_result.has("changePwdCount")) {
                changePwdCount = json_result.getInt("changePwdCount");
            }

            if (json_result.has("connectTimeOut")){
                connectTimeOut = json_result.getInt("connectTimeOut");
            }

            if (json_result.has("heartBeat")){
                heartBeat = json_result.getInt("heartBeat");
            }

            // The two log URLs are read from a nested logclient object and sent to JS at the top
            // level.
            if(json_result.has("logclient")) {
                JSONObject json_obj= json_result.getJSONObject("logclient");
                if(json_obj.has("loguploadurl")) {
                    loguploadurl = json_obj.getString("loguploadurl");
                }

                if(json_obj.has("logreporturl")) {
                    logreporturl = json_obj.getString("logreporturl");
                }
            }

            if (json_result.has("token"))
                loginToken = json_result.getString("token");

            if (json_result.has("jwttoken")){
                jwtToken = json_result.getString("jwttoken");
            }
			 
			Log.d(TAG, "uid - " + uid + " and userEmail is " + userEmail + " and model is " + model);

            // Most keys keep their input names, but deviceModel comes from Build.MODEL and
            // deviceId from the static SDKDelegate.deviceId at the moment this runs, not from the
            // server reply.
            JsonWrapper ret = new JsonWrapper();
            ret.setCmd(SDKResponseType.login_success_ret);
            ret.set("userId", uid);
            ret.set("userName", userName);
            ret.set("mobile", mobile);
            ret.set("userEmail", userEmail);
            ret.set("userType", userType);
            ret.set("isCreate", isCreate);
            ret.set("changePwdCount", changePwdCount);
            ret.set("authorCode", authcode);
            ret.set("userPwd", userPwd);
            ret.set("deviceModel", model);
            ret.set("server", ip);
            ret.set("port", tcpPort);
            ret.set("authInfo", authInfo);
            ret.set("heartBeat", heartBeat);
            ret.set("connectTimeOut", connectTimeOut);
            ret.set("loguploadurl", loguploadurl);
            ret.set("logreporturl", logreporturl);
            ret.set("token", loginToken);
            ret.set("jwttoken",jwtToken);
            ret.set("deviceId",SDKDelegate.deviceId);

            // The survey SDK receives only the numeric uid and the JWT token, not the rest of the
            // login data.
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setUserId(uid);
            userInfoBean.setJwtToken(jwtToken);
            SurveyAPI.getInstance().setNewUserInfo(userInfoBean);

            // The uid goes out as a decimal string, for example 12345 becomes "12345", or "0" when
            // userId was missing. The event is published before JS receives the login message.
            EventBus.publish("MJEVENT_LOGIN_SUCCESS", uid+"");

            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

            //登录成功后设置推送用户标识
            PushSDKManager.getInstance().setUserId(uid+"");

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The status is only logged; sendFailedInfo receives the SDK's raw info string as it is.
     */
    private void onLoginFailure(int status, String info) {
        Log.d(TAG, "login onFailure code = " + status + " and result = " + info);
        SDKResponseCallback.sendFailedInfo(info, SDKResponseType.login_failed_ret);
    }

    /**
     * If setCmd throws, the wrapper is still sent, with whatever it holds at that point.
     */
    private void onLoginCancel() {
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.login_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
    }
	
    /**
     * The outcome arrives asynchronously at the shared loginListener, not through a listener made
     * for this call.
     */
    public void loginByLiveAccount(String user, String psw) {
    	SDKAPI.getIns().loginByPwd(user, psw, loginListener);
    }
    
    /**
     * Uses its own anonymous listener with the same status mapping as the shared one, so a change
     * to one mapping must be repeated in the other two.
     */
    public void Login() {
		Log.d(TAG,"Login");
        SDKAPI.getIns().login(new SDKCallBack.Login() {

            @Override
            public void callback(int status, String info) {
                switch(status) {
                    //登录成功 成功时需要获取用户个人信息
                    case 0:
                        openFloatCrossWnd();
                        onLoginSuccess(status, info);
                        break;
                    //登录取消 直接返回
                    case -1:
                        onLoginCancel();
                        break;
                    //登录失败 返回失败信息
                    case 1:
                        onLoginFailure(status, info);
                        break;
                    //切换账号功能 登录成功后直接返回可进行后续操作
                    case 2:
                        openFloatCrossWnd();
                        JsonWrapper offlineRet = new JsonWrapper();
                        try {
                            offlineRet.setCmd(SDKResponseType.longin_offline_game_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSDelay(offlineRet.getJsonStr(), 500);
                        break;
                    //登出
                    case 3:
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.login_out_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                }
            }

        });
    }

    /**
     * The reply comes back through the shared loginListener, with the same five-status mapping.
     */
    public void LoginByToken(String token) {
        Log.d(TAG, "LoginByToken");
        SDKAPI.getIns().loginByToken(token, loginListener);
    }

    /**
     * loginType is passed through unchanged; the result reaches JS through the shared
     * loginListener.
     */
    public void LoginByType(String loginType){
        Log.d(TAG,"LoginByType");
        SDKAPI.getIns().loginByType(loginType, loginListener);
    }

    /**
     * Another copy of the five-status login mapping, used when the player picks a locally stored
     * account.
     */
    public void ShowLocalAccount() {
        Log.d(TAG,"ShowLocalAccount");
        SDKAPI.getIns().showLocalAccount(new SDKCallBack.Login() {
            @Override
            public void callback(int status, String info) {

                switch(status) {
                    //登录成功 成功时需要获取用户个人信息
                    case 0:
                        openFloatCrossWnd();
                        onLoginSuccess(status, info);
                        break;
                    //登录取消 直接返回
                    case -1:
                        onLoginCancel();
                        break;
                    //登录失败 返回失败信息
                    case 1:
                        onLoginFailure(status, info);
                        break;
                    //切换账号功能 登录成功后直接返回可进行后续操作
                    case 2:
                        openFloatCrossWnd();
                        JsonWrapper offlineRet = new JsonWrapper();
                        try {
                            offlineRet.setCmd(SDKResponseType.longin_offline_game_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSDelay(offlineRet.getJsonStr(), 500);
                        break;
                    //登出
                    case 3:
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.login_out_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                }
            }
        });
    }

    /**
     * Returns synchronously whatever list SDKAPI holds; no JS message is involved.
     */
    public List<String> GetLoginTypes(){
		Log.d(TAG,"GetLoginTypes");
        return SDKAPI.getIns().getRegistLoginTypes();
    }

    /**
     * The command is set before the info is parsed. If "result" or "config" is missing, the
     * JSONException is caught and JS still gets get_game_login_type_success_ret, only without a
     * config field.
     */
    private void onGetGameLoginTypeSuccess(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.get_game_login_type_success_ret);

            JSONObject jInfo = new JSONObject(info);
            JSONObject jResult = jInfo.getJSONObject("result");
            JSONObject jConfig = jResult.getJSONObject("config");

            // The config is embedded as a nested JSON object, not as a string.
            ret.set("config", jConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * The raw info goes out under errorinfo in a wrapper built here, not through sendFailedInfo.
     */
    private void onGetGameLoginTypeFailed(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.get_game_login_type_failed_ret);
            ret.set("errorinfo", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * Only status 0 counts as success; every other status, including -1, is reported as a failure.
     */
    public void GetGameLoginType(){
		
        LightModeHelper.getInstance().getLoginConfig(new SDKCallBack.Base1() {

            @Override
            public void callback(int status, String info) {

                switch(status) {
                    case 0:
                        onGetGameLoginTypeSuccess(info);
                        break;
                    default:
                        onGetGameLoginTypeFailed(info);
                        break;
                }
            }

        });

    }

    public String GetLastLoginType(){
		Log.d(TAG,"GetLastLoginType");
        return LightModeHelper.getInstance().getLastLoginType();
    }
    
	/**
	 * Static, unlike its neighbours, so callers can use it without getInstance.
	 */
	public static String  GetTypeName(String loginType){
        return LightModeHelper.getInstance().getTypeName(loginType);
    }
    
    /**
     * Counts stored accounts whose "id" is visible by default and returns true when at least one
     * is. For example, [{"id":"a"},{"id":"b"}] with only "b" visible gives a count of 1, so the
     * result is true. If the data cannot be parsed as a JSON array, the exception is caught and
     * the result is false. Accounts counted before an exception still count.
     */
    public boolean HasLocalAccount(){
        String data = GetLoginData();
        int count = 0;
        try {
            JSONArray jArray = new JSONArray(data);
            for (int i = 0; i < jArray.length(); ++i) {
                JSONObject account = (JSONObject) jArray.get(i);
                // optString yields "" for an account with no id, and that value is still passed to
                // the visibility check.
                if (GetTyUidDefaultVisibility(account.optString("id"))) ++count;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count > 0;
    }
    
    /**
     * Returns the raw string from LightModeHelper, which HasLocalAccount expects to be a JSON
     * array of account objects.
     */
    public String  GetLoginData(){
		Log.d(TAG,"getLoginData");
        return  LightModeHelper.getInstance().getLoginData();
    }

    public String  GetTyUidSource(String tyuid){
		Log.d(TAG,"GetTyUidSource");
        return LightModeHelper.getInstance().getTyUidSource(tyuid);
    }

    /**
     * Called once per stored account by HasLocalAccount, so each call also writes a log line.
     */
    public boolean  GetTyUidDefaultVisibility(String tyuid){
		Log.d(TAG,"GetTyUidDefaultVisibility");
        return LightModeHelper.getInstance().getTyUidDefaultVisibility(tyuid);
    }

    /**
     * Success carries no data, only the command.
     */
    private void onUpgradeAccountSuccess()  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.upgrade_account_success_ret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * Failures go through sendFailedInfo with the raw info, unlike the login-config failure, which
     * wraps it under errorinfo.
     */
    private void onUpgradeAccountFailed(String info)  {
        Log.d(TAG, "onFailure--------------");

        SDKResponseCallback.sendFailedInfo(info, SDKResponseType.upgrade_account_failed_ret);

    }

    private void onUpgradeAccountCancel() {
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.upgrade_account_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
    }

    /**
     * Runs the account upgrade through SDKAPI.switchAccount. Status 0 shows the float window and
     * reports success. Status 2 shows the window but sends no JS message. Statuses other than 0,
     * -1, 1 and 2 are ignored.
     */
    public void upgradeAccount(){
		Log.d(TAG,"upgradeAccount");
        SDKAPI.getIns().switchAccount(new SDKCallBack.Login(){

            @Override
            public void callback(int status, String info) {

                switch(status) {
                    //账号升级成功
                    case 0:
                        openFloatCrossWnd();
                        onUpgradeAccountSuccess();
                        break;
                    //账号升级取消 直接返回
                    case -1:
                        onUpgradeAccountCancel();
                        break;
                    //账号升级失败 返回失败信息
                    case 1:
                        onUpgradeAccountFailed(info);
                        break;
                    //登录成功 登录成功后直接返回可进行后续操作
                    case 2:
                        openFloatCrossWnd();
                        break;
                }

            }
        });
    }


    /**
     * No callback is passed here; this method itself sends no JS message.
     */
    public  void logoutAccount(){
		Log.d(TAG,"logoutAccount");
        SDKAPI.getIns().logout();
    }

    /**
     * Reuses the upgrade_account command types, so JS cannot tell a mobile binding from an account
     * upgrade. There is no status 2 case here and no float window is shown.
     */
    public void bindMobile(){
        SDKAPI.getIns().bindAccountByMobile(new SDKCallBack.Login(){

            @Override
            public void callback(int status, String info) {

                switch(status) {
                    //账号升级成功
                    case 0:
                        onUpgradeAccountSuccess();
                        break;
                    //账号升级取消 直接返回
                    case -1:
                        onUpgradeAccountCancel();
                        break;
                    //账号升级失败 返回失败信息
                    case 1:
                        onUpgradeAccountFailed(info);
                        break;

                }

            }
        });
        
    }

    
    /**
     * The info argument is not included; JS receives only the command.
     */
    private void onGetV6VerifyCodeSuccess(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.V6_send_smscode_success_ret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * Wraps the raw info under errorinfo, not through sendFailedInfo.
     */
    private void onGetV6VerifyCodeFailed(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.V6_send_smscode_failed_ret);
            ret.set("errorinfo", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }
    /**
     * The SDK receives the fixed type string "3". Only status 0 is success, and any other status
     * goes to the failure message.
     */
    void getV6VerfyCode(String phone, int flag) {

                SDKAPI.getIns().getV6VerfyCode(phone, "3", new SDKCallBack.Base1(){

                    @Override
                    public void callback(int status, String info) {

                        switch(status) {
                            //验证码发送成功
                            case 0:
                                onGetV6VerifyCodeSuccess(info);
                                break;
                            //验证码发送失败
                            default:
                                onGetV6VerifyCodeFailed(info);
                                break;

                        }

                    }
                });


    }



    /**
     * Like the other success handlers, this one sends only the command and drops the info text.
     */
    private void onExchangeMobileSuccess(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.V6_exchange_mobile_success_ret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }


    /**
     * Sends the raw failure info under errorinfo.
     */
    private void onExchangeMobileFailed(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.V6_exchange_mobile_failed_ret);
            ret.set("errorinfo", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * All five arguments are passed through unchanged. Status 0 is success and every other status
     * is failure.
     */
    void exchangeMobile(String phone, String code, String oldpass, String newpass, String uid)  {
        SDKAPI.getIns().exchangeMobile(phone, code, oldpass, newpass, uid, new SDKCallBack.Base1(){

            @Override
            public void callback(int status, String info) {

                switch(status) {
                    //更换手机号成功
                    case 0:
                        onExchangeMobileSuccess(info);
                        break;
                    //更换手机号失败
                    default:
                        onExchangeMobileFailed(info);
                        break;

                }

            }
        });



    }
    
    /**
     * Sends the profile fields to GameUtil. On success, the reply only reaches JS if its
     * result.code is 0, because setAccountInfoWithSDK returns silently otherwise.
     */
    public void setUserInfo(String name,String birthday,String sex,String province,String city,String city_id,String sdk){
		Log.d(TAG,"setUserInfo");

        GameUtil.getIns().setUserInfo(name, birthday, sex, province, city, city_id, sdk, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {

                // Only 0 and 1 are handled; other statuses send nothing. On success the caller's
                // sdk string labels the message instead of "alritra".
                switch (status) {
                    case 0: // 设置用户信息成功
                        Log.d(TAG, "setUserInfo SUCC, code is " + status + " and info is " + info);
                        setAccountInfoWithSDK(info,SDKResponseType.set_user_info_success_ret,sdk);
                        break;
                    case 1: // 设置用户信息失败
                        Log.e(TAG, "setUserInfo fail, fail code is " + status + " and fail info is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.set_user_info_failed_ret);
                        break;
                }
            }
        });
    }

    /**
     * A status-0 reply is still checked for result.code == 0 in setAccountInfo. A successful
     * status with a non-zero code therefore sends no message at all.
     */
    public  void getUserInfo(){
		Log.d(TAG,"getUserInfo");
        GameUtil.getIns().getUserInfo(new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获得用户信息成功
                        // The log text names setUserInfo although this is the getUserInfo
                        // callback; search logs for both.
                        Log.d(TAG, "setUserInfo SUCC, code is " + status + " and info is " + info);
                        setAccountInfo(info,SDKResponseType.get_platform_user_success_ret);
                        break;
                    case 1: // 获得用户信息失败
                        Log.e(TAG, "getUserInfo fail, fail code is " + status + " and fail info is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_platform_user_failed_ret);
                        break;
                }
            }
        });
    }

    /**
     * When Validator rejects the url, the method returns without any JS message, so JS gets
     * neither success nor failure.
     */
    public void setPreHeadUrl(String url) {
		Log.d(TAG,"setPreHeadUrl");
        if(!Validator.isValidString(url))
        {
            return;
        }

        GameUtil.getIns().upLoadPreHead(url, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {

                switch (status) {
                    case 0: // 设置头像成功
                        Log.d(TAG, "Post Head File SUCC, info is " + info);
                        setAccountInfo(info,SDKResponseType.set_pre_head_success_ret);
                        break;
                    case 1: // 设置头像失败
                        Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.set_pre_head_failed_ret);
                        break;
                }
            }
        });
    }

    /**
     * Starts the avatar selection in FrameworkHelper; no JS message is sent from here.
     */
    public void setUserAvatar() {
		Log.d(TAG, "setUserAvatar");
        FrameworkHelper.setUserCustomAvatar();
    }

    /**
     * Saves the bitmap as a JPEG file under the writable path, then uploads it through
     * setUserAvatarByPath. A null bitmap is only logged. An exception while creating the directory
     * or saving the file stops before the upload, and JS is not told in either case.
     */
    public void setUserAvatarByFile(final Bitmap bitmap) {
        Log.d(TAG, "setDefineHead setUserAvatarByFile");
        if( bitmap != null ) {

            SystemInfo.getInstance().getGameConfigJson();

            FileManager manager = FileManager.getInstance();
            String writerpath = manager.getWritablePath(true);
            String userCustomAvatarPath;

            try {

                // For example, a writable path of "/w" gives the directory "/w/fish", and then the
                // file "/w/fish/user_new_head.jpg". Every call uses that same file path.
                userCustomAvatarPath = writerpath + "/fish";

                // The directory is created only when missing, so repeated calls do not try to
                // create it again.
                if (!manager.isFileExist(userCustomAvatarPath)) {
                    manager.createDir(userCustomAvatarPath);
                }

                userCustomAvatarPath += File.separator + "user_new_head.jpg";
                BitmapUtil.savePic(bitmap, userCustomAvatarPath);

                setUserAvatarByPath(userCustomAvatarPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Log.e(TAG, "上传的图片为空");
        }

    }


    /**
     * The upload reply is handled like the other profile replies. Success must also carry
     * result.code 0 before set_user_avatar_success_ret is sent.
     */
    public void setUserAvatarByPath(String path) {
		Log.d(TAG, "setDefineHead: " + path);
		
		GameUtil.getIns().upLoadNativeHead(path,new SDKCallBack.UserInfo() {

			@Override
			public void callback(int code, String info) {
				Log.d(TAG, "Post_Head_File, info is " + info + ",code is " + code);
		        switch (code) {
		            case 0: // 上传头像成功
		                Log.d(TAG, "Post Head File SUCC, info is " + info);
		                setAccountInfo(info,SDKResponseType.set_user_avatar_success_ret);
		                break;
		            case 1: // 上传头像失败
		                Log.e(TAG, "Post Head File Fail, Fail err msg is " + info);
		                SDKResponseCallback.sendFailedInfo(info,SDKResponseType.set_user_avatar_failed_ret);
		                break;
		        }
			}
			
		});

        
    }

    /**
     * Starts the life-photo flow in FrameworkHelper. The upload itself happens in
     * postLifePicByPath.
     */
    public void postLifePic() {
		Log.d(TAG, "postLifePic");
        FrameworkHelper.postLifePic();
    }

    /**
     * Uses CUserInfo's two-method observer instead of a status code. The error code on failure is
     * only logged, and JS gets only the error text.
     */
    public void postLifePicByPath(String path) {
        Log.d(TAG, "userPostLifePic");

        CUserInfo.uploadLifePic(path, new CUserInfo.IUploadHeadOb() {
            @Override
            public void onUploadFail(int errCode, String sErrInfo) {
                Log.d(TAG, "ErrCode is " + errCode + " and error info is " + sErrInfo);
                SDKResponseCallback.sendFailedInfo(sErrInfo, SDKResponseType.post_life_pic_failed_ret);
            }

            @Override
            public void onUploadSucc(String sSuccInfo) {
                Log.d(TAG, "Upload SUCC, and succ info is " + sSuccInfo);

                JsonWrapper ret = new JsonWrapper();

                try {
                    ret.setCmd(SDKResponseType.post_life_pic_success_ret);

                }catch(JSONException e)
                {
                    e.printStackTrace();
                }

                SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
            }
        });
    }


    /**
     * Success sends only the command; the info text is logged but not forwarded.
     */
    public void addFriend(String uid) {
        Log.d(TAG, "addFriend");
        GameUtil.getIns().addFriend(uid, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 添加好友请求成功
                        Log.d(TAG, "addFriend onSuccess and result is " + info);
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.add_friend_success_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                    case 1: // 好友添加失败
                        Log.e(TAG, "addFriend onFailure and error info is " + info);
                        SDKResponseCallback.sendFailedInfo(info, SDKResponseType.add_friend_failed_ret);
                        break;
                }
            }

        });
    }

    /**
     * Same pattern as addFriend: status 0 sends the bare command, status 1 sends the failure info,
     * and other statuses send nothing.
     */
    public void deleteFriend(String uid) {

		Log.d(TAG, "deleteFriend");
        GameUtil.getIns().deleteFriend(uid, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 删除好友请求成功
                        Log.d(TAG, "deleteFriend onSuccess and result is " + info);
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.delete_friend_success_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                    case 1: // 删除好友失败
                        Log.e(TAG, "deleteFriend onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.delete_friend_failed_ret);
                        break;
                }
            }

        });
    }


    /**
     * verifyStatus is passed through to confirmFriendRequest unchanged; the reply carries no data.
     */
    public void sendFriendReqVerify(String uid, int verifyStatus) {

		Log.d(TAG, "getFriendReqVerify");

        GameUtil.getIns().confirmFriendRequest(uid, verifyStatus, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 确认好友请求成功
                        Log.d(TAG, "sendFriendReqVerify onSuccess and result is " + info);
                        JsonWrapper ret = new JsonWrapper();
                        try {
                            ret.setCmd(SDKResponseType.send_friend_request_verify_success_ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                        break;
                    case 1: // 确认好友请求失败
                        Log.e(TAG, "friendRequestVerify onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.send_friend_request_verify_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * On status 0, result.data is forwarded as an array, or as null when the key is absent. If
     * "result" is missing or data is not an array, the exception is caught and no message is sent.
     */
    public void getFriendList() {
		Log.d(TAG, "getFriendList");
        GameUtil.getIns().getFriendList( new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
				Log.e(TAG, "getFriendList onSuccess and result is " + status );
                switch (status) {
                    case 0: // 获取好友列表成功
                        Log.d(TAG, "getFriendList onSuccess and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONArray jData = null;

                            if(jResult.has("data")){
                                jData = jResult.getJSONArray("data");
                            }

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_friend_list_success_ret);
                            ret.set("data", jData);
                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    case 1: // 获取好友列表失败
                        Log.e(TAG, "getFriendList onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_friend_list_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * Parses the reply the same way as getFriendList; only the command type differs.
     */
    public  void getReqAddFriendList() {
		Log.d(TAG, "getReqAddFriendList");
        GameUtil.getIns().getFriendRequestList(new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获取好友请求列表请求成功
                        Log.d(TAG, "getReqAddFriendList onSuccess and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONArray jData = null;

                            if(jResult.has("data")){
                                jData = jResult.getJSONArray("data");
                            }

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_friend_req_list_success_ret);
                            ret.set("data", jData);
                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1: // 获取好友请求列表失败
                        Log.e(TAG, "friendRequestList onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_friend_req_list_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * Same parsing as getFriendList, with result.data forwarded as an array or null.
     */
    public void getNearByList() {
		Log.d(TAG, "getNearByList");
        GameUtil.getIns().getFriendListNearby(new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获取附近列表成功
                        Log.d(TAG, "getNearByList onSuccess and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONArray jData = null;

                            if(jResult.has("data")){
                                jData = jResult.getJSONArray("data");
                            }

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_nearby_player_success_ret);
                            ret.set("data", jData);
                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1: // 获取附近列表失败
                        Log.e(TAG, "getNearByList onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_nearby_player_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * Adds result.sms, defaulting to "", next to the optional data array. A parse failure sends
     * nothing, as in the other list methods.
     */
    public void getFriendContact() {
		Log.d(TAG, "getFriendContact");
        GameUtil.getIns().getFriendListContact(new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获取联系人列表成功
                        Log.d(TAG, "getFriendContact onSuccess！and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONArray jData = null;
                            String sms = "";

                            if(jResult.has("data"))
                                jData = jResult.getJSONArray("data");

                            if(jResult.has("sms"))
                                sms = jResult.getString("sms");

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_contact_list_success_ret);

                            ret.set("sms", sms);
                            ret.set("data", jData);

                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1: // 获取联系人列表失败
                        Log.e(TAG, "getFriendContact onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_contact_list_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * Replies with the contact-list command types, so JS sees the same commands here as for
     * getFriendContact.
     */
    public void inviteFriendContact() {
		Log.d(TAG, "inviteFriendContact");
        GameUtil.getIns().inviteContact(new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获取联系人列表成功
                        Log.d(TAG, "inviteFriendContact onSuccess！and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONArray jData = null;
                            String sms = "";

                            if(jResult.has("data")) {
                                jData = jResult.getJSONArray("data");
                            }

                            if(jResult.has("sms")) {
                                sms = jResult.getString("sms");
                            }

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_contact_list_success_ret);

                            ret.set("sms", sms);
                            ret.set("data", jData);

                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        break;
                    case 1: // 获取联系人列表失败
                        Log.e(TAG, "inviteFriendContact onFailure and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_contact_list_failed_ret);

                        break;
                }
            }



        });
    }

    /**
     * Unlike the friend lists, result.data is read as an object. A data value that is an array
     * throws and is caught, so nothing is sent.
     */
    public  void getRank(String bindCode, String rankType, String index) {
		Log.d(TAG, "getRank");
        GameUtil.getIns().getRank(bindCode, rankType, index, new SDKCallBack.UserInfo() {

            @Override
            public void callback(int status, String info) {
                switch (status) {
                    case 0: // 获取排行榜成功
                        Log.d(TAG, "inviteFriendContact onSuccess！and result is " + info);
                        try {
                            JSONObject jInfo = Http.parseJson(info);
                            JSONObject jResult = jInfo.getJSONObject("result");
                            JSONObject jData = null;

                            if(jResult.has("data"))
                                jData = jResult.getJSONObject("data");

                            JsonWrapper ret = new JsonWrapper();
                            ret.setCmd(SDKResponseType.get_rank_list_success_ret);

                            ret.set("data", jData);

                            SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1: // 获取排行榜失败
                        Log.e(TAG, "getRank failed and error is " + info);
                        SDKResponseCallback.sendFailedInfo(info,SDKResponseType.get_rank_list_failed_ret);
                        break;
                }
            }


        });
    }

    /**
     * Fire-and-forget; no callback is passed, so no JS message comes from this method.
     */
    public void inviteFriend() {
		Log.d(TAG, "inviteFriend");
        GameUtil.getIns().inviteFriend();
    }

    /**
     * Only starts a location query through AlriTraLocation; no JS message is sent from here.
     */
    public void reportLBS() {
		Log.d(TAG, "reportLBS");
        AlriTraLocation.getLocation();
    }

    /**
     * Publishes the event with a null payload. The login and upgrade callbacks call this before
     * handling the result.
     */
    public void openFloatCrossWnd(){
		Log.d(TAG, "openFloatWnd");
        EventBus.publish("VIEW_FLOAT_WIN_SHOW", null);
    }

    /**
     * Counterpart of openFloatCrossWnd, again with a null payload.
     */
    public void hideFloatCrossWnd(){
		Log.d(TAG, "hideFloatCrossWnd");
        EventBus.publish("VIEW_FLOAT_WIN_HIDE", null);
    }

    public void registerHomeKeyReceiver(){
		Log.d(TAG, "registerHomeKeyReceiver");
    }

    public void unregisterHomeKeyReceiver(){
		Log.d(TAG, "unregisterHomeKeyReceiver");
    }

    /**
     * Only status 0 counts as success. Both outcomes echo the request string as action and the raw
     * info as result. The catch covers every exception, so a failure while building the message
     * sends nothing.
     */
    public void thirdExtend(String strExtend, String tag) {
        Log.d(TAG, "thirdExtend cmd - " + strExtend);

        SDKAPI.getIns().thirdExtend(strExtend, new SDKCallBack.Extend() {

            @Override
            public void callback(int status, String info) {
                JsonWrapper ret = new JsonWrapper();

                Log.d(TAG, "thirdExtend return value = " + status + ",msg is:" + info);
                try {
                    if (status == 0) {
                        ret.setCmd(SDKResponseType.third_extend_success_ret);
                    } else {
                        ret.setCmd(SDKResponseType.third_extend_failed_ret);
                    }
                    ret.set("action", strExtend);
                    ret.set("result", info);

                    Log.d(TAG, "return value = " + ret.getJsonStr());
                    SDKResponseCallback.onCallJSFunction(ret.getJsonStr());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

	/**
	 * The share uses the app icon resource as its picture, and scene is passed as the share type.
	 * This method only publishes the event and sends no JS message itself.
	 */
	public void weixinShare(String title, String desc, String url, int scene){

        WeixinShareData.UrlData data = new WeixinShareData.UrlData();

        data.des = desc;
        data.title = title;
        data.picRes = R.mipmap.app_icon;
        data.url = url;
        data.type = scene;

        EventBus.publish("WEIXIN_SHARE_URL", data);
    }

    /**
     * picRes is set to 0 and the icon is given by picResPath instead of a resource id.
     */
    public void weixinShareWithIconFile(String title, String desc, String url, String picResPath, int scene){

        WeixinShareData.UrlData data = new WeixinShareData.UrlData();

        data.des = desc;
        data.title = title;
        data.picRes = 0;
        data.picResPath = picResPath;
        data.url = url;
        data.type = scene;

        EventBus.publish("WEIXIN_SHARE_URL", data);
    }

    /**
     * Publishes a picture share on its own event name, with only the file path and the scene.
     */
    public void weixinShareWithPic(String picPath, int scene) {

        WeixinShareData.PicData data = new WeixinShareData.PicData();

        data.type = scene;
        data.path = picPath;
        EventBus.publish("WEIXIN_SHARE_PICTURE", data);
    }

    /**
     * The result is forwarded as a string, not parsed.
     */
    private void onGetSnsInfoSuccess(String info)  {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.get_sns_info_succ);
            ret.set("result", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * Must succeed before bindBySnsId can run, because the stored SnsInfo is taken from here.
     */
    public void getSnsInfo(String loginType){
		Log.d(TAG, "getSnsInfo  loginType: "+loginType);
        SDKAPI.getIns().getSnsInfo(loginType, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, String msg) {
                // Only codes 0 and 1 are handled. On success the SnsInfo object is kept for
                // bindBySnsId, and the msg string is what JS receives as result.
                switch (code) {
                    case 0: // 获取sns信息成功
                        Log.d(TAG, "getSnsInfo SUCC, code is " + code + " and info is " + msg);
                        Log.d(TAG, "SnsInfo: "+snsInfo.toString());
                        _snsInfo = snsInfo;
                        onGetSnsInfoSuccess(msg);
                        break;
                    case 1: // 获得sns信息失败
                        Log.e(TAG, "getSnsInfo fail, fail code is " + code + " and fail info is " + msg);
                        SDKResponseCallback.sendFailedInfo(msg, SDKResponseType.get_sns_info_fail);
                        break;
                }
            }
        });
    }

    private void onBindSnsIdSuccess(String info)  {
        Log.d(TAG, "onBindSnsIdSuccess--------------");
        JsonWrapper ret = new JsonWrapper();
        try {
            ret.setCmd(SDKResponseType.bind_sns_id_succ);
            ret.set("result", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(ret.getJsonStr());

    }

    /**
     * Uses the SnsInfo kept by the last successful getSnsInfo. When none is stored, it reports
     * bind_sns_id_fail with a fixed message and never calls the SDK. The stored value is not
     * cleared after binding, so later calls reuse it. Only code 0 counts as success.
     */
    public void bindBySnsId(String uid){
		Log.d(TAG, "getSnsInfo uid: "+uid);

        if(_snsInfo == null)
        {
            SDKResponseCallback.sendFailedInfo("SnsInfo is null!", SDKResponseType.bind_sns_id_fail);
            return;
        }

        Log.d(TAG, "bindBySnsId----snsinfo:"+_snsInfo.toString());

        SDKAPI.getIns().bindBySnsId(_snsInfo, uid,new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String info) {
                switch (code) {
                    case 0: // 绑定sns信息成功
                        onBindSnsIdSuccess(info);
                        break;
                    default: // 绑定sns信息失败
                        SDKResponseCallback.sendFailedInfo(info, SDKResponseType.bind_sns_id_fail);
                        break;
                }
            }
        });
    }

    /**
     * The market URI always names this app's own package, and packageName only picks which store
     * app should open it. When no matching activity exists, the exception is caught and nothing
     * else happens. The new-task flag lets the intent start a fresh task.
     */
    public void jumpAppMarket(String packageName){

        Log.d(TAG,"jumpAppMarket");

        Uri uri=Uri.parse("market://details?id="+GlobalProperty.gMainActivity.getPackageName());
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            GlobalProperty.gMainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }//跳转到渠道商店下载页面



    /**
     * Does nothing unless both the application and the main activity are set. cloudId and gameId
     * are parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException out of
     * this method before the survey SDK is initialized.
     */
    public void InitSurvey()
    {
        if(GlobalProperty.gApplication == null || GlobalProperty.gMainActivity == null)
        {
            return;
        }
        SurveyConfig.Builder builder = new SurveyConfig.Builder();

         // The survey feature flag and debug flag are both set to false here.
         builder.withCloudId(Integer.parseInt(GlobalProperty.cloudId)).withNamespace(GlobalProperty.namespace).withClientId
                (GlobalProperty.clientId).withProjectId(GlobalProperty.projectId) .withGameId(Integer.parseInt(GlobalProperty.gameId)).withAppId(GlobalProperty
                 .app_id).withEnableSurvey(false);
         builder.withDebug(false);
        SurveyAPI.getInstance().init(GlobalProperty.gMainActivity, builder.build());


        // On each change, this reads the full survey info from the SDK, ignoring the callback's
        // result argument. It adds the cmd field and forwards the JSON through FrameworkHelper
        // directly, not through SDKResponseCallback.
        SurveyAPI.getInstance().setSurveyInfoChangedListener(new SdkCallback.SurveyInfoChanged() {
            @Override
            public void onSuccess(String result) {
                // Stays null if getSurveyInfo returns null, because that NullPointerException is
                // caught.
                JSONObject jo = null;
                try {
                    String surveyInfo = SurveyAPI.getInstance().getSurveyInfo();
                    jo = new JSONObject(surveyInfo);

                   jo.put("cmd",SDKResponseType.native_antiAddiction_info);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Survey info that is missing or not a JSON object is not forwarded.
                if (jo != null) {
                    FrameworkHelper.onSDKCallJSFunction(jo.toString());
                }
            }
        });
    }


    /**
     * Stores the created analytics SDK in the static AppContext.galogsdk, using the game-specific
     * GlobalProperty ids rather than the ones the survey and push setup use.
     */
    public void InitGA()
    {
        AppContext.galogsdk= GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(GlobalProperty.gApplication)
                .withBaseUrl(BaseUrl.INTERNAL)
                .withProjectId(GlobalProperty.game_projectId)
                .withClientId(GlobalProperty.game_clientId)
                .withGameId(GlobalProperty.game_gameId)
                .withCommonParams("EventId","eventInfo")  //设置某些参数对应的key为一个常量值
                .build());


    }


    /**
     * Reads six push credentials from string resources, so gMainActivity must be set before this
     * is called. Initialization runs in order: init, then the message handler, then the lifecycle
     * onCreate. onLoginSuccess later sets the push user id on the same PushSDKManager.
     */
    public void InitUPush()
    {
        String upush_appkey = GlobalProperty.gMainActivity.getString(R.string.upush_appkey);
        String upush_secret = GlobalProperty.gMainActivity.getString(R.string.upush_secret);

        String upush_oppo_appkey = GlobalProperty.gMainActivity.getString(R.string.upush_oppo_appkey);
        String upush_oppo_appsecret = GlobalProperty.gMainActivity.getString(R.string.upush_oppo_appsecret);

        String upush_xiaomi_appid = GlobalProperty.gMainActivity.getString(R.string.upush_xiaomi_appid);
        String upush_xiaomi_appkey = GlobalProperty.gMainActivity.getString(R.string.upush_xiaomi_appkey);



        // Each channel is added with its own key pair, read from the string resources above.
        UpushParams params = new UpushParams()
                .addUpush(upush_appkey,upush_secret)
                .addOppoPush(upush_oppo_appkey,upush_oppo_appsecret)
                .addXiaoMiPush(upush_xiaomi_appid,upush_xiaomi_appkey);

        PushParams pushParams = new PushParams.builder()
                .withClientId(GlobalProperty.clientId)
                .withGameId(GlobalProperty.gameId)
                .withProject(GlobalProperty.projectId)
                .withPushChannelParams(params)
                .withPush(PushEnum.UPUSH)
                .build();


        PushSDKManager.getInstance().init(GlobalProperty.gMainActivity,pushParams);

        PushSDKManager.getInstance().setMessageHanlder(new PushMessageCallback() {
            @Override
            public void onMessageReceive(PushEnum pushEnum, String content) {

            }

            @Override
            public void onMessageClick(PushEnum pushEnum, String content) {

            }

        });

        PushLifeCycle.getIns().onCreate(GlobalProperty.gMainActivity);

    }



    /**
     * Returns early when there is no application. The device model is set immediately, while the
     * device id is set 1000 milliseconds later and only if non-empty. new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void SetBuglyInfo()
    {
        if(GlobalProperty.gApplication == null)
        {
            return;
        }


        new Handler().postDelayed(new Runnable(){
            public void run() {

                // Read inside the delayed task, not at call time, so a device id that becomes
                // available within the delay is still used.
                String deviceId = SDKWrapper.getInstance().getDeviceId();
                if(!TextUtils.isEmpty(deviceId))
                {
                    CrashReport.setDeviceId(GlobalProperty.gApplication, deviceId);
                }
            }

        }, 1000);

        //设置型号
        CrashReport.setDeviceModel(GlobalProperty.gApplication, Build.MODEL);
    }


	
}
