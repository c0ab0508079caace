/*
 * Application subclass that starts the SDKs in a fixed order when the process starts and keeps a
 * static flag for memory pressure. It also offers helpers for network type, game-event tracking
 * through galogsdk and crash-report setup. The instance is published in onCreate, so getInstance
 * returns null before then. SendGa and setGaUserId call the static galogsdk, which must be
 * assigned before either runs.
 */
package com.alritra.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.barton.log.GASDKFactory;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.barton.log.logapi.IGASDK;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.framework.util.Log;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.sdk.GlobalProperty;
import com.alritra.libs.sdk.SNSDelegate;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.survey.SurveyAPI;

import java.util.HashMap;

public class AppContext extends Application {
	private static String TAG = AppContext.class.getSimpleName();
	private static boolean isLowMemory_ = false;
	private static AppContext appIns = null;
	private static String deviceId_ = null;
	private static String ip_ = null;
	public static boolean isLebian = false;

	/**
	 * Assigned in onCreate. Activities such as the launch screen reach SendGa through this, so it
	 * is usable only after Application.onCreate.
	 */
	private static AppContext instance;
	public static AppContext getInstance(){
		return instance;
	}

    public static IGASDK galogsdk;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Gives the SDK the base context before onCreate, the earliest point the Application has a
		// context.
		SDKAPI.getIns().onAttachBaseContext(base,this);

	}

	@Override
	public void onCreate() {
		super.onCreate();
        // This runs first because WebView requires its data directory suffix to be set before any
        // WebView is used in the process.
        initPieWebView();
		instance = this;

        GlobalProperty.gApplication = this;

		GlobalProperty.setClientId(getString(R.string.alritra_clientId));

        SDKAPI.getIns().onApplicationCreate(this);

        //init us survey
        SurveyAPI.getInstance().onApplicationCreate(this);

		GASDKFactory.onApplicationCreate(this);

        SNSDelegate.getInstance().InitGA();

		PushSDKManager.getInstance().applicationCreate(this);
		
	}

    //初始化pie 防止多进程不赛选
	private void initPieWebView(){
        // From Android P, a process whose name differs from the package-name string gets its own
        // WebView data directory. WebView refuses to share one directory between processes of the
        // same app.
        if ( Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
            String processName = getProcessName();
            if (!getString(R.string.alritra_packageName).equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    String getCurProcessName() {
        // The running-process list is scanned for this process's pid. The result is null if no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

	//start 内存优化相关
	@Override
	public void onLowMemory() {
		// The flag is only ever set to true here and in onTrimMemory. Nothing in this class resets
		// it, so once set it stays true for the life of the process.
		isLowMemory_ = true;
	}

	@Override
	public void onTrimMemory(int level) {
		// This covers TRIM_MEMORY_RUNNING_LOW and every higher level, such as RUNNING_CRITICAL,
		// UI_HIDDEN and the background levels. Milder levels like RUNNING_MODERATE are ignored.
		if (level >= TRIM_MEMORY_RUNNING_LOW) {
			isLowMemory_ = true;
		}
	}

	public static boolean isLowMemory() {
		return isLowMemory_;
	}

	private void getTelephoneInfo() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		deviceId_ = tm.getDeviceId();
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		int ipAddr = wifi.getConnectionInfo().getIpAddress();
		// The wifi IP comes back as an int and is turned into dotted form.
		ip_ = intToIp(ipAddr);
	}

	private String intToIp(int i) {
		// The wifi address int holds its first octet in the lowest byte, so the bytes are read
		// from low to high. For example, 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF drops
		// sign bits that the arithmetic shift brings in for the top byte.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}

	/**
	 * 判断手机是否联网
	 *   4   3G,4G,...流量上网
	 *   1  wifi联网
	 *   0  未联网或其他
	 * @return String
	 */
	public String getNetWorkState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is reported the same way as having no network.
		if(connectivityManager == null){
			return "0";
		}
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			// Only mobile and wifi are told apart; any other active network type, such as
			// ethernet, falls through to "0".
			if( activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				return "4";
			}
			else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				return "1";
			}
			else{
				return "0";
			}
		}else {
			return "0";
		}
	}

	public void doLebianLog(String param){
  }

  public String GetUniqId(){
    return this.uniqId;
  }

  public String videoId = "videoId";

  public String GetVideoId()
  {
    return this.videoId;
  }

  public String uniqId = "uniqId";

  public void SendGa(String action,String param){
		Log.d(TAG, "SendGa----------------------------------1-" + param);
		// A param that is empty or not wrapped in braces is sent whole under the key BI_Params. A
		// braced one is parsed as a JSON object, and each entry becomes its own field; for
		// example, {"a":"1"} adds field a. Braced text that Gson cannot parse throws, and then
		// nothing is tracked.
		if(TextUtils.isEmpty(param) || !param.startsWith("{") || !param.endsWith("}")){
		  galogsdk.track(EventType.GAME,action, ParamsBuilder.newInstance().append("BI_Params", param));
		} else {
	  	Gson gson = new Gson();
	  	HashMap<String,String> hashMap = gson.fromJson(param,new HashMap<String,String>().getClass());
	  	galogsdk.track(EventType.GAME,action, ParamsBuilder.newInstance().append(hashMap));
		}
		Log.d(TAG, "SendGa----------------------------------2-" + param);
  }

    //设置各个渠道gas的uid
    public void setGaUserId(String invitationCode) {
       galogsdk.setUserId(invitationCode);
    }

	public void SetBuglyVersion(String str){
		CrashReport.setAppVersion(getApplicationContext(), str);
	}

	public void InitBugly(String channel,String version){
		// GlobalProperty.buglyId must already hold the app id before this is called.
		String appId = GlobalProperty.buglyId;
		CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
		//设置App渠道
		userStrategy.setAppChannel(channel);
		//设置App版本
		userStrategy.setAppVersion(version);
		//设置App包名
		userStrategy.setAppPackageName(getApplicationContext().getString(R.string.alritra_packageName));
		CrashReport.initCrashReport(getApplicationContext(), appId, false,userStrategy);
	}

}
