package com.alritra.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.alritra.framework.util.Log;
import com.alritra.libs.sdk.GlobalProperty;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import script.ScriptEngine;

/**
 * The Java side of the game framework: hands replies to the script engine and does the work
 * that needs the game activity (permissions, the image picker, copying assets).
 */
public class FrameworkHelper {
	static final String TAG = FrameworkHelper.class.getSimpleName();

	// Request codes GameActivity's result callbacks tell apart.
	static final int REQUEST_PERMISSION = 1001;
	static final int REQUEST_USER_AVATAR = 1002;
	static final int REQUEST_LIFE_PIC = 1003;

	private static boolean isForeGround_ = false;
	private static boolean isGameForeGround_ = false;

	public static void init() {
		Log.d(TAG, "init");
	}

	public static void setIsForeGround(boolean isForeGround) {
		isForeGround_ = isForeGround;
	}

	public static void setIsGameForeGround(boolean isGameForeGround) {
		isGameForeGround_ = isGameForeGround;
	}

	/**
	 * Asks GameActivity for the runtime permission. The answer reaches the script from
	 * GameActivity.onRequestPermissionsResult as {"cmd":"applyForPermission","permission","granted"}.
	 */
	public static void applyForPermission(String permission) {
		GlobalProperty.gMainActivity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
	}

	/**
	 * Replies {"cmd":"getClientId","clientId":…} and returns the same id.
	 */
	public static String getClientId() {
		String clientId = GlobalProperty.getClientId();
		try {
			JSONObject retJson = new JSONObject();
			retJson.put("cmd", "getClientId");
			retJson.put("clientId", clientId);
			onSDKCallJSFunction(retJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clientId;
	}

	/**
	 * Copies the asset folder (or file) srcGenPath to the path dstGenPath on a background thread,
	 * then replies {"cmd":"copyStreamingAssetsAsync","srcGenPath","dstGenPath","done"}.
	 */
	public static void copyStreamingAssetsAsync(final String srcGenPath, final String dstGenPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					copyAsset(GlobalProperty.gApplication.getAssets(), srcGenPath, new File(dstGenPath));
					done = true;
				} catch (IOException e) {
					Log.e(TAG, "copyStreamingAssetsAsync " + srcGenPath + " -> " + dstGenPath + ": " + e);
				}
				try {
					JSONObject retJson = new JSONObject();
					retJson.put("cmd", "copyStreamingAssetsAsync");
					retJson.put("srcGenPath", srcGenPath);
					retJson.put("dstGenPath", dstGenPath);
					retJson.put("done", done);
					onSDKCallJSFunction(retJson.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static void copyAsset(AssetManager assets, String src, File dst) throws IOException {
		String[] children = assets.list(src);
		if (children == null || children.length == 0) {
			dst.getParentFile().mkdirs();
			try (InputStream in = assets.open(src); OutputStream out = new FileOutputStream(dst)) {
				copyStream(in, out);
			}
			return;
		}
		dst.mkdirs();
		for (String child : children) {
			copyAsset(assets, src.isEmpty() ? child : src + "/" + child, new File(dst, child));
		}
	}

	static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Hands one reply to the script engine, always on the main thread.
	 */
	public static void onSDKCallJSFunction(final String jsonStr) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ScriptEngine.onJSCall(jsonStr);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ScriptEngine.onJSCall(jsonStr);
			}
		});
	}

	/**
	 * The picked image comes back in GameActivity.onActivityResult, which hands it to
	 * SNSDelegate.setUserAvatarByFile.
	 */
	public static void setUserCustomAvatar() {
		pickImage(REQUEST_USER_AVATAR);
	}

	/**
	 * The picked image comes back in GameActivity.onActivityResult, which hands its copy to
	 * SNSDelegate.postLifePicByPath.
	 */
	public static void postLifePic() {
		pickImage(REQUEST_LIFE_PIC);
	}

	private static void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		GlobalProperty.gMainActivity.startActivityForResult(intent, requestCode);
	}
}
