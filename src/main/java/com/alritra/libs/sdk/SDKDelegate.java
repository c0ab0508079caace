/*
 * Static bridge between script commands and the game SDK. Most methods forward their arguments to
 * SDKAPI or GameUtil. When the SDK answers through a callback, the method turns the outcome into a
 * JSON message with a cmd field and returns it to the script through SDKResponseCallback or
 * FrameworkHelper. initSdk passes the Context stored by init to the SDK, cast to GameActivity, so
 * init is called first. initSdk also fills deviceId once the SDK reports the device fingerprint.
 * reportInstantLog instead posts its own JSON body through Retrofit and only logs the reply.
 */
package com.alritra.libs.sdk;

import android.content.Context;

import com.alritra.framework.util.Log;
import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.gameutil.GameUtil;
import com.alritra.gamesdk.util.Http;
import com.alritra.main.ClickLogInterface;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SDKDelegate {
	static final String TAG = SDKDelegate.class.getSimpleName();
	
	/**
	 * Set by init and read only by initSdk; if it is not a GameActivity, the cast in initSdk
	 * throws and is caught there.
	 */
	private static Context context_ = null;
	/**
	 * Written from the SDK's device-info callback started in initSdk, so it keeps its initial
	 * value until that callback has run.
	 */
	public static String deviceId = "";
	
	public static void init(Context ctx) {
		context_ = ctx;
	}
	
	/**
	 * Reads ids from GlobalProperty and the SDK URL from the game config, then initialises the
	 * SDK. The order matters: the device id is requested and light mode is enabled only after
	 * SDKAPI.init.
	 */
	public static void initSdk(String loginUrl, int lightLogin) {
		String clientId;
		int gameId;
		
		try {
			JSONObject json = SystemInfo.getInstance().getGameConfigJson();
			clientId = GlobalProperty.clientId;
			// A non-numeric app_id throws NumberFormatException here, and the catch below skips
			// the whole SDK setup.
			gameId = Integer.parseInt(GlobalProperty.app_id);

			// The literal "default" means "use the config's sdk_url". Any other value is used as
			// given. If the config has no sdk_url, getString throws JSONException and init is
			// skipped.
			if ("default".equals(loginUrl)) {
				loginUrl = json.getString("sdk_url");
			}
			
			Log.d(TAG, "clientId = "+ clientId);
			Log.d(TAG, "gameId = "+ gameId);
			Log.d(TAG, "loginUrl = "+ loginUrl);
			
			SDKAPI.getIns().init((GameActivity) context_, gameId, clientId, loginUrl);
			
			// The fingerprint arrives asynchronously, so deviceId may still be unset when initSdk
			// returns.
			SDKAPI.getIns().getDeviceId(new SDKCallBack.SimpleDeviceInfoCallback() {
				
				@Override
				public void onFingerPointId(String fingerPrint) {
					deviceId = fingerPrint;
				}
			});
			
			// Only the value 1 turns light mode on; 0, 2 or any other value leaves it off.
			if(lightLogin == 1) {
				SDKAPI.getIns().lightModeEnable();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Type 0 sends user_click_exit_in_sdk and type 1 sends user_click_alritra_exit_in_sdk. Any other
	 * type sends nothing back to the script.
	 */
	public static void SDKExit(String gameInfo) {
		SDKAPI.getIns().exit(gameInfo, new SDKCallBack.Exit() {
			
			@Override
			public void callback(int type) {
				JsonWrapper jsWra = null;
				
				 switch (type) {
				 case 0:
					try {
						jsWra = new JsonWrapper();
						//设置cmd
						jsWra.setCmd(SDKResponseCallback.SDKResponseType.user_click_exit_in_sdk); 
						SDKResponseCallback.onCallJSFunction(jsWra.getJsonStr()); //回调
						
					}catch (JSONException e) {
						e.printStackTrace();
					}
					 break;
					 
				case 1:
					try {
						jsWra = new JsonWrapper();
						//设置cmd
						jsWra.setCmd(SDKResponseCallback.SDKResponseType.user_click_alritra_exit_in_sdk); 
						SDKResponseCallback.onCallJSFunction(jsWra.getJsonStr()); //回调
						
					 }catch (JSONException e) {
					 	e.printStackTrace();
					 }
					 break;
				}
			}
		});
		
	}
	
	/**
	 * Reports another user through GameUtil and always answers the script with either a succ or a
	 * fail cmd. Both carry the reportUserId and info taken from the server reply.
	 */
	public static void complainUser(String reportUserId, String info) {
		Log.d(TAG, "complainUser userId:" + reportUserId + " and type:" + info);
		
		GameUtil.getIns().reportUser(reportUserId, info, new SDKCallBack.UserInfo() {
			
			@Override
			public void callback(int type, String message) {
				JsonWrapper jsWra = null;
				
				// Only type 1 counts as success; 0 and every other value take the fail branch.
				if (type == 1)
				{
					Log.d(TAG, "投诉成功：" + message);
					
					try {
						jsWra = new JsonWrapper();
						//设置cmd
						jsWra.setCmd(SDKResponseCallback.SDKResponseType.complain_the_other_user_succ); 
						
						// The message must be JSON holding a result object. If result is missing,
						// getJSONObject throws JSONException, which is caught below, so the script
						// gets no reply at all.
						JSONObject resultObj = Http.parseJson(message).getJSONObject("result");
					
						// The reply's lowercase reportuserid is renamed to reportUserId for the
						// script. optString gives an empty string when a key is absent.
						jsWra.set("reportUserId", resultObj.optString("reportuserid"));
						jsWra.set("info", resultObj.optString("info"));
        
						SDKResponseCallback.onCallJSFunction(jsWra.getJsonStr()); //回调
						
					 }catch (JSONException e) {
						 	e.printStackTrace();
					 }
				}
				else 
				{
					Log.d(TAG, "投诉失败：" + message);
					
					try {
						jsWra = new JsonWrapper();
						//设置cmd
						jsWra.setCmd(SDKResponseCallback.SDKResponseType.complain_the_other_user_fail); 
						
						JSONObject resultObj = Http.parseJson(message).getJSONObject("result");
					
						jsWra.set("reportUserId", resultObj.optString("reportuserid"));
						jsWra.set("info", resultObj.optString("info"));
        
						SDKResponseCallback.onCallJSFunction(jsWra.getJsonStr()); //回调
						
					 }catch (JSONException e) {
						 	e.printStackTrace();
					 }
				}
			}
		});
	}
	
	/**
	 * Sends one event as a JSON object whose keys match the parameter names. The request is
	 * asynchronous, so this method returns before any reply arrives.
	 */
	public static void reportInstantLog(final String url, final String clientId, final int userId, final int gameId, final String uuid, final String time, final String eventName, final String detail, final int param1, final int param2, final int param3, final int param4, final int param5, final int param6) {
		// Posted as JSON, under the script's keys, to url.
		try {
			JSONObject body = new JSONObject();
			body.put("clientId", clientId);
			body.put("userId", userId);
			body.put("gameId", gameId);
			body.put("uuid", uuid);
			body.put("time", time);
			body.put("eventName", eventName);
			body.put("detail", detail);
			body.put("param1", param1);
			body.put("param2", param2);
			body.put("param3", param3);
			body.put("param4", param4);
			body.put("param5", param5);
			body.put("param6", param6);

			// Retrofit needs a base URL, so url is resolved against "/" to get its host root: a
			// url with path /log/x yields the same scheme and host with path /. A malformed url
			// makes HttpUrl.get throw, which the outer catch prints.
			ClickLogInterface clickLog = new Retrofit.Builder()
					.baseUrl(HttpUrl.get(url).resolve("/"))
					.build()
					.create(ClickLogInterface.class);
			clickLog.plainPost(url, RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")))
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
							Log.d(TAG, "reportInstantLog " + url + ": " + response.code());
							// Closing the body releases the connection. Success and HTTP error
							// codes both land here and are only logged.
							if (response.body() != null) {
								response.body().close();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							Log.e(TAG, "reportInstantLog " + url + " failed: " + t);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void UpdateUserInfo(final String info) {
	}

	public static void reportUserAction(final String action, final String info) {
	}
	
	/**
	 * Type 0 sends native_smscode_success with code 1. Any other type sends native_smscode_failed
	 * carrying the SDK's error message. Exceptions while building the reply are swallowed, so the
	 * script then hears nothing.
	 */
	public static void getSmsB(String mobile, String userId) {
		SDKAPI.getIns().requestBindVerifyCode(mobile, userId, new SDKCallBack<JSONObject>() {

			@Override
			public void call(int type, JSONObject data, String errorMessage) {
				JSONObject obj = new JSONObject();

				try {
					switch (type) {
					case 0:
						obj = new JSONObject();
						obj.put("cmd", "native_smscode_success");
						obj.put("code", 1);
						FrameworkHelper.onSDKCallJSFunction(obj.toString());
						break;
					default:
						obj = new JSONObject();
						obj.put("cmd", "native_smscode_failed");
						obj.put("responseMsg", errorMessage);
						FrameworkHelper.onSDKCallJSFunction(obj.toString());
						break;
					}

				} catch (Exception e) {

				}
			}
			
		});
	}
	
	/**
	 * Same shape as getSmsB: type 0 sends native_bind_phone_success, and every other type sends
	 * native_bind_phone_fail with the SDK message.
	 */
	public static void bindByVerifyCode(String mobile, final String smsCode) {
		SDKAPI.getIns().bindByVerifyCode(mobile, smsCode, new SDKCallBack.Login() {
			@Override
			public void callback(int type, String message) {
				JSONObject obj = new JSONObject();
				
				try {
					switch(type) {
					case 0:
						obj = new JSONObject();
						obj.put("cmd", "native_bind_phone_success");
						obj.put("code", 1);
						FrameworkHelper.onSDKCallJSFunction(obj.toString());
						break;
						default:
							obj = new JSONObject();
							obj.put("cmd", "native_bind_phone_fail");
							obj.put("responseMsg", message);
							FrameworkHelper.onSDKCallJSFunction(obj.toString());
							break;
					}
					
				} catch(Exception ex) {
					
				}
			}
		});
	}
	
	/**
	 * smsCode is not used for the check itself; it is held only for the chained bindByVerifyCode
	 * call below.
	 */
	public static void checkUserIsBindMobile(final String phone, final String smsCode) {
		SDKAPI.getIns().checkUserIsBindMobile(phone, new SDKCallBack<JSONObject>() {
			@Override
			public void call(int type, JSONObject data, String errorMessage) {
				JSONObject obj = new JSONObject();
				
				try {
					switch (type) {
					case 0:
						// optBoolean yields false when isBind is absent, which also leads to
						// binding. A null data throws inside the try, and the script then gets no
						// reply.
						boolean isBind = data.optBoolean("isBind");
						if(isBind) {
							obj = new JSONObject();
							obj.put("cmd", "native_isbind_phone_success");
							obj.put("code", 1);
							FrameworkHelper.onSDKCallJSFunction(obj.toString());
						} else {
							// When the phone is not yet bound, this call answers the script with
							// native_bind_phone_* cmds instead of a native_isbind_phone_* cmd.
							bindByVerifyCode(phone, smsCode);	
						}
						break;
					default:
						obj = new JSONObject();
						obj.put("cmd", "native_isbind_phone_fail");
						obj.put("code", 1);
						FrameworkHelper.onSDKCallJSFunction(obj.toString());
						break;
					}
				} catch(Exception ex) {
					
				}
			}
		});
	}
	
	public static void showCollectedUserInfo() {
		SDKAPI.getIns().showCollectedUserInfo();
	}
	
	public static void showCollectedThirdInfo() {
		SDKAPI.getIns().showCollectedThirdInfo();
	}
	
	public static void showCollectedThirdInfoWith(String serverUrl, String appID, String gameID, String aclientId) {
		Log.d(TAG, "showCollectedThirdInfoWith serverUrl = "+ serverUrl);
		Log.d(TAG, "showCollectedThirdInfoWith appId = "+ GlobalProperty.app_id);
		Log.d(TAG, "showCollectedThirdInfoWith gameId = "+ GlobalProperty.gameId);
		Log.d(TAG, "showCollectedThirdInfoWith clientId = "+ GlobalProperty.clientId);
		// Sends serverUrl together with the app, game and client ids and the main activity held in
		// GlobalProperty.
		SDKAPI.getIns().showCollectedThirdInfo(GlobalProperty.gMainActivity, serverUrl, GlobalProperty.app_id, GlobalProperty.gameId, GlobalProperty.clientId);
	}
}
