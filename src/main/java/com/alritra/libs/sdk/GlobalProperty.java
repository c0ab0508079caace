/*
 * Holds app-wide mutable static settings: the Application and main Activity, SDK init state, Bugly
 * and login IDs, hall and game identifiers, version data and UI feature flags. All fields are
 * public, so they can be written directly or read through the static getters below; only clientId
 * has a setter.
 */
package com.alritra.libs.sdk;

import android.app.Activity;
import android.app.Application;

public class GlobalProperty {
	/**
	 * Both stay null until some other code assigns them; nothing here sets them.
	 */
	public static Application gApplication = null;
	public static Activity gMainActivity = null;
	
	/////////////////////////////////////////////
	
	public static Boolean isSdkInitCompleted = false; //是否初始化成功
	
	// Bugly
	public static String buglyId = "YOUR_BUGLY_APP_ID";
	
	public static String app_id="9999";
		// Hall App
		public static String cloudId = "72";
		/**
		 * The hall identifiers are strings except IntClientId, and clientId and IntClientId are
		 * separate fields, so changing one does not update the other.
		 */
		public static String gameId = "132";
		public static String projectId = "132";
		public static String namespace = "72";
		public static String clientId = "Android_5.3_tyGuest.vivo.0-hall20523.vivo.tuyscmjtg";
		public static int IntClientId = 31093;

		// Game App
		public static String game_cloudId = "72";
		/**
		 * These are the game-app counterparts of the hall fields; only game_clientId and
		 * game_IntClientId have getters.
		 */
		public static String game_gameId = "132";
		public static String game_projectId = "132";
		public static String game_namespace = "72";
		public static String game_clientId = "Android_5.00_vivo.vivo.0-hall132.vivo.tymj";
		public static int	game_IntClientId = 37139;
	
		public static String versionName = "6.1210";
		/**
		 * versionCode is versionName with the dot removed (6.1210 gives 61210), but the two are
		 * independent fields and must be kept in step by hand.
		 */
		public static int	versionCode = 61210;
		public static String packageName = "com.alritra.sichuanmahjong.vivo";
		
		// Login App Id
		public static String snsId = "YOUR_SNS_ID";
		public static String wxAppId = "YOUR_WECHAT_APP_ID";
		
		// This Property used to confirm showing WEIXIN Fun bottom
		public static Boolean isInstallWC = false;
		/**
		 * These Boolean wrappers are auto-unboxed by the boolean getters below, so setting one to
		 * null makes its getter throw NullPointerException.
		 */
		public static Boolean isShowFirends = false;
		public static Boolean isShowAuthentication = false;
		public static Boolean isShowCustomerService = true;
		
		public static String loginType = "vivo";
		public static Boolean isShowEscape = true;
		public static Boolean isExitConfirm = false;
		public static Boolean isRec = false;
		public static Boolean includeAdBox = false;
		public static int yooPlayMode = 2;
		
		////////////
		// Set User ClientId
		public static void setClientId(String inClientId) {
			// Replaces only the string hall clientId; getClientId returns the new value from then
			// on, and IntClientId keeps its old value.
			clientId = inClientId;
		}
		
		// Get Property from Outside
		public static String getVersionName() {return versionName;}
		public static int getVersionCode() {return versionCode;}
		public static String getPackageName() {return packageName;}
		public static String getSnsId() {return snsId;}
		public static String getWXAppId() {return wxAppId;}
		public static String getClientId() {return clientId;}
		public static int getIntClientId() {return IntClientId;}
		public static String getGameClientId() {return game_clientId;}
		public static int getGameIntClientId() {return game_IntClientId;}
		public static boolean isInstallWC() {return isInstallWC;}
		public static boolean isShowFirends() {return isShowFirends;}
		public static boolean isShowAuthentication() {return isShowAuthentication;}
		public static boolean isShowCustomerService() {return isShowCustomerService;}
		public static String getLoginType() {return loginType;}
		public static boolean isShowEscape() {return isShowEscape;}
		public static boolean isExitConfirm() {return isExitConfirm;}
		public static boolean isRec() {return isRec;}
		/**
		 * isSupportAd reports includeAdBox even though the names differ.
		 */
		public static boolean isSupportAd() {return includeAdBox;}
		public static int getYooPlayMode() {return yooPlayMode;}
		
}
