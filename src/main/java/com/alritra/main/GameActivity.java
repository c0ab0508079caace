/*
 * Hosts the game: onCreate publishes this activity in GlobalProperty, initialises SDKDelegate,
 * SDKManager and UMengStatistic, and lays a full-screen splash over a plain game view. The data
 * URI of the launching intent, and of any later one, is kept in SDKManager.schemeStr. Permission
 * answers go back to the script as one reply per permission. Image picks started by
 * FrameworkHelper become either an avatar bitmap or a copied life picture for SNSDelegate.
 */
package com.alritra.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alritra.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.sdk.GlobalProperty;
import com.alritra.libs.sdk.SDKDelegate;
import com.alritra.libs.sdk.SDKManager;
import com.alritra.libs.sdk.SNSDelegate;
import com.alritra.libs.statistic.UMengStatistic;
import com.alritra.sichuanmahjong.vivo.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's activity. The game view stands for the script engine's surface; the splash covers
 * it until the script sends hideSplashView.
 */
public class GameActivity extends Activity {
	static final String TAG = GameActivity.class.getSimpleName();

	private View gameView_ = null;
	private ImageView splashView_ = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FrameworkHelper and several commands start activities and request permissions through
		// gMainActivity, so it is set before anything else.
		GlobalProperty.gMainActivity = this;
		SDKDelegate.init(this);
		SDKManager.init();
		UMengStatistic.init(this);

		FrameLayout root = new FrameLayout(this);
		gameView_ = new FrameLayout(this);
		gameView_.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));
		root.addView(gameView_, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// It is added after the game view, so the FrameLayout draws it on top until hideSplashView
		// sets it to GONE.
		splashView_ = new ImageView(this);
		splashView_.setImageResource(R.drawable.splash_alritra);
		splashView_.setScaleType(ImageView.ScaleType.FIT_XY);
		root.addView(splashView_, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		keepScheme(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the intent that first created the
		// activity.
		setIntent(intent);
		keepScheme(intent);
		SDKAPI.getIns().onNewIntent(intent);
	}

	// The script reads the URI that opened the game with GetSchemeStr.
	private void keepScheme(Intent intent) {
		// An intent with no data keeps the earlier scheme instead of clearing it.
		if (intent != null && intent.getData() != null) {
			SDKManager.schemeStr = intent.getData().toString();
		}
	}

	public void hideSplashView() {
		splashView_.setVisibility(View.GONE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only answers to FrameworkHelper's request code are turned into replies.
		if (requestCode != FrameworkHelper.REQUEST_PERMISSION) {
			return;
		}
		try {
			for (int i = 0; i < permissions.length; i++) {
				JSONObject retJson = new JSONObject();
				retJson.put("cmd", "applyForPermission");
				retJson.put("permission", permissions[i]);
				// A permission with no matching grant result counts as not granted, so the array
				// is never indexed past its end.
				retJson.put("granted", i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
				FrameworkHelper.onSDKCallJSFunction(retJson.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick sends nothing on, as the picker gave nothing.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		try {
			if (requestCode == FrameworkHelper.REQUEST_USER_AVATAR) {
				Bitmap bitmap;
				try (InputStream in = getContentResolver().openInputStream(uri)) {
					// decodeStream gives null for data it cannot decode, and that null is passed
					// on unchanged.
					bitmap = BitmapFactory.decodeStream(in);
				}
				SNSDelegate.getInstance().setUserAvatarByFile(bitmap);
			} else if (requestCode == FrameworkHelper.REQUEST_LIFE_PIC) {
				// Every pick overwrites the same life_pic.jpg in the app's files directory, so
				// only the latest picture is kept.
				File file = new File(getFilesDir(), "life_pic.jpg");
				try (InputStream in = getContentResolver().openInputStream(uri);
					 OutputStream out = new FileOutputStream(file)) {
					FrameworkHelper.copyStream(in, out);
				}
				// The path is handed on only after the try block has closed both streams, so the
				// copy is complete.
				SNSDelegate.getInstance().postLifePicByPath(file.getAbsolutePath());
			}
		} catch (Exception e) {
			// A failure to open or copy the picture is only logged, and SNSDelegate is not called.
			Log.e(TAG, "onActivityResult " + uri + ": " + e);
		}
	}
}
