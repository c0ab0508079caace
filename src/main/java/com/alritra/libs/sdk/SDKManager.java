/*
 * Routes script requests to native handlers. init loads a native library and fills a table from
 * command names to SDKCmd handlers. callSDKFunction parses a JSON string into a map, looks up its
 * cmd value and runs the matching handler with the whole map. Until init has run the table is
 * empty, so every call logs a missing key and returns. The remaining static methods forward single
 * queries to SNSDelegate or to an encoding helper.
 */
package com.alritra.libs.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.framework.util.Log;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKManager {
	
	static final String TAG = SDKManager.class.getSimpleName();
	
	/**
	 * Keys are the exact cmd strings the script sends. A second put under the same key replaces
	 * the earlier handler.
	 */
	private static Map<String, SDKCmd> sdkCmds_ = new HashMap<String, SDKCmd>();
	private static Gson gson = new Gson();
	
	public static String schemeStr = "";
	
	public static void init()
	{

		// If the library cannot be loaded, this throws before any put below, leaving the table
		// empty.
		System.loadLibrary("nicai");

		sdkCmds_.put("initSdk", new InitSDKCmd());
		sdkCmds_.put("updateUrl", new UpdateUrlCmd());
		sdkCmds_.put("login", new LoginCmd());
		sdkCmds_.put("loginByToken", new LoginByTokenCmd());
		sdkCmds_.put("loginByType", new LoginByTypeCmd());
		sdkCmds_.put("loginByLiveAccount", new loginByLiveAccountCmd());
		sdkCmds_.put("getGameLoginType", new GetGameLoginTypeCmd());
		sdkCmds_.put("showLocalAccount", new ShowLocalAccountCmd());
		sdkCmds_.put("upgradeAccount", new UpgradeAccountCmd());
		sdkCmds_.put("logoutAccount", new LogoutAccountCmd());
		sdkCmds_.put("bindMobile", new BindMobileCmd());
		sdkCmds_.put("setUserInfo", new SetUserInfoCmd());
		sdkCmds_.put("getUserInfo", new GetUserInfoCmd());
		sdkCmds_.put("setPreHead", new SetUserPreHeadUrlCmd());
		sdkCmds_.put("getSnsInfo", new GetSnsInfoCmd());
		sdkCmds_.put("bindBySnsId", new BindBySnsIdCmd());
		sdkCmds_.put("setUserAvatar", new SetUserAvatarCmd());
		sdkCmds_.put("postLifePic", new PostLifePicCmd());
		sdkCmds_.put("addFriend", new AddFriendCmd());
		sdkCmds_.put("deleteFriend", new DeleteFriendCmd());
		sdkCmds_.put("sendFriendReqVerify", new SendFriendReqVerifyCmd());
		sdkCmds_.put("getFriendList", new GetFriendListCmd());
		sdkCmds_.put("getReqFriendList", new GetReqFriendListCmd());
		sdkCmds_.put("getNearbyPlayer", new GetNearbyPlayerListCmd());
		sdkCmds_.put("postFriendContact", new PostFriendContactCmd());
		sdkCmds_.put("inviteFriendContact", new InviteFriendContactCmd());
		sdkCmds_.put("getRank", new GetRankCmd());
		sdkCmds_.put("inviteFriend", new InviteFriendCmd());
		sdkCmds_.put("reportLBS", new ReportLBSCmd());
		sdkCmds_.put("showForum", new ShowForumCmd());
		sdkCmds_.put("showCustomerService", new ShowCustomerServiceCmd());
		sdkCmds_.put("openFloatWnd", new OpenFloatWndCmd());
		sdkCmds_.put("hideFloatWnd", new HideFloatWndCmd());
		sdkCmds_.put("registerHomeKeyReceiver", new RegisterHomeKeyReceiverCmd());
		sdkCmds_.put("unregisterHomeKeyReceiver", new UnregisterHomeKeyReceiverCmd());
		sdkCmds_.put("buy", new BuyCmd());
		sdkCmds_.put("getProductlist", new GetProductlistCmd());
		sdkCmds_.put("payDiamond", new PayDiamondCmd());
		sdkCmds_.put("consumeDiamond", new ConsumeDiamondCmd());

		sdkCmds_.put("buyCoinDirect", new BuyCoinDirectCmd());
		sdkCmds_.put("buyDanjiProduct", new BuyDanjiProudctCmd());
		sdkCmds_.put("thirdExtend", new ThirdExtendCmd());

		sdkCmds_.put("share", new ShareCmd());
		sdkCmds_.put("clickStat", new ClickStatCmd());
		sdkCmds_.put("timerStat", new TimerStatCmd());
		// Several keys differ from their handler class names, for example ask_sdk_exit_ornot runs
		// SDKExitCmd. Lookups use the key string, not the class name.
		sdkCmds_.put("ask_sdk_exit_ornot", new SDKExitCmd());
		sdkCmds_.put("report_client_instant_log", new ClientInstantLogCmd());
		/**
		 * 用户投诉、屏蔽接口
		 */
		sdkCmds_.put("complain_the_other_user", new ComplainTheOtherUserCmd());
		/**
		 * 上报用户行为接口
		 */
		sdkCmds_.put("report_user_aciton", new ReportUserActionCmd());
		sdkCmds_.put("open_third_app", new OpenThirdAppCmd());
		/*
		 * 查询第三方应用是否安装接口
		 * */
		sdkCmds_.put("third_app_install_or_not", new ThirdAppInstallOrNotCmd());
		/*
		 * 关闭splash界面
		 * */
		sdkCmds_.put("hideSplashView", new HideSplashViewCmd());
		/*
		 * 修改、发送手机号之获取验证码
		 * */
		sdkCmds_.put("getV6VerifyCodeByPhoneNum", new GetV6VerifyCodeByPhoneNumCmd());
		/*
		 * 修改、发送手机号之绑定手机号码
		 * */
		sdkCmds_.put("rebindPhoneNum", new RebindPhoneNumCmd());
		/*
		 * 跳转到应用市场
		 * */
		sdkCmds_.put("jumpAppMarket", new jumpAppMarketCmd());
		sdkCmds_.put("pay", new PayCmd());

		sdkCmds_.put("installMJAPK", new installMJAPK());
		sdkCmds_.put("GetSchemeStr", new GetSchemeStr());
		sdkCmds_.put("applyForPermission", new applyForPermission());
		sdkCmds_.put("SetVersion", new SetBuglyVersion());
		sdkCmds_.put("onEvent", new TDSend());
		sdkCmds_.put("GaSdkTrak", new GaSdkTrak());
		sdkCmds_.put("GaSdkSetUserId", new setGaUserId());
		sdkCmds_.put("certification", new certificationCmd());
		sdkCmds_.put("getCurrentProcessMemory", new getCurrentProcessMemory());
		sdkCmds_.put("ShowRewardedVideo", new ShowRewardedVideo());
		sdkCmds_.put("ShowInterstitialAd", new ShowInterstitialAd());
		sdkCmds_.put("SetFPS", new SetFPS());
		sdkCmds_.put("InitBugly", new InitBugly());
		sdkCmds_.put("BuglyReportError", new BuglyReportError());
		sdkCmds_.put("BuglySetUserId", new BuglySetUserId());
		sdkCmds_.put("UserAccepted", new UserAccepted());
		sdkCmds_.put("OpenWebUrl", new OpenWebUrl());
		sdkCmds_.put("OpenNativeLog", new OpenNativeLog());

		// 获取clientId
		sdkCmds_.put("getClientId", new GetClientIdCmd());

		sdkCmds_.put("getSmsB", new getSmsB());
		sdkCmds_.put("bindByVerifyCode", new bindByVerifyCode());
		sdkCmds_.put("checkUserIsBindMobile", new checkUserIsBindMobile());
		sdkCmds_.put("copyStreamingAssetsAsync", new CopyStreamingAssetsAsync());
		sdkCmds_.put("gotoNotificationSetting", new GotoNotificationSetting());
		sdkCmds_.put("UpdateUserInfo", new UpdateUserInfo());
		sdkCmds_.put("showCollectedUserInfo", new ShowCollectedUserInfo());
		sdkCmds_.put("showCollectedThirdInfo", new ShowCollectedThirdInfo());
		sdkCmds_.put("showCollectedThirdInfoWith", new ShowCollectedThirdInfoWith());
	}
	
	@SuppressWarnings("unchecked")
	private static Map<String,Object> jsonToHaskMap(String jsonStr) {
		Map<String,Object> map = new HashMap<String,Object>() ;
		try {
			// Gson returns null for empty input, so the null check is what keeps an empty map in
			// that case.
			Map<String,Object> parsed = gson.fromJson(jsonStr, new TypeToken<Map<String, Object>>() {}.getType());
			if (parsed != null) {
				map = parsed;
			}
		} catch (Exception ex) {
			// unparsable input falls back to the empty map
		}

		return map;
	}
	
	public static void callSDKFunction(String dataStr)
	{
		Map<String,Object> m = jsonToHaskMap(dataStr);
		// An empty map covers unparsable input, empty input and a literal {} alike.
		if (m.isEmpty()) {
			Log.e(TAG, "callJavaFunction-dataStr:NULL");
			return;
		}
		
		if (!m.containsKey("cmd")) {
			Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
			return;
		}
		
		// The lookup uses the raw cmd value. A numeric cmd arrives as Double, matches no key and
		// ends in the Alert below.
		SDKCmd cmd = sdkCmds_.get(m.get("cmd"));
		if (cmd == null) {
			Log.Alert(TAG, "sdkCmds_:have not the cmd key:"+m.get("cmd"));
			return;
		}
		
		// The handler runs on the caller's thread. Exceptions a handler does not catch itself
		// propagate to the caller of callSDKFunction.
		cmd.run(m);
		
	}

	public static String callNicaiEncode(String text) {
		return AlriTraUtil.desEncodeString(text);
	}

	public static List<String> getLoginTypes() {
		return SNSDelegate.getInstance().GetLoginTypes();
	}

	public static String getLastLoginType() {
		return SNSDelegate.getInstance().GetLastLoginType();
	}

	public static boolean hasLocalAccount() {
		return SNSDelegate.getInstance().HasLocalAccount();
	}

	public static String getTypeName(String loginType) {
		SNSDelegate.getInstance();
		return SNSDelegate.GetTypeName(loginType);
	}
}
