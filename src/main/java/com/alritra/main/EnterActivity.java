/*
 * Launch activity that logs an app-click event, shows a full-screen splash image, then forwards
 * its launch intent to GameActivity and finishes. The forwarding happens at once, or from a timer
 * when the enable_splash string resource is exactly "true". onRestart and any permission result
 * also forward to the game. onNewIntent stores the newest intent so that a later forward carries
 * it.
 */
package com.alritra.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.sichuanmahjong.vivo.R;

import java.util.Timer;
import java.util.TimerTask;

public class EnterActivity extends Activity {
	private Timer myTimer;
	public static String TAG = "EnterActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on AppContext.getInstance being set, which holds because Application.onCreate
		// runs before any activity is created.
		AppContext.getInstance().SendGa("BILOG_EVENT_CLICK_APP","");
		Log.i(TAG, ">>>onCreate");

		// splash
		splashView_ = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		splashView_.setLayoutParams(params);
		splashView_.setImageResource(R.drawable.splash_alritra);
		splashView_.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout splashLayout = new LinearLayout(this);
		LinearLayout.LayoutParams splashLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		splashLayout.setLayoutParams(splashLayoutParams);
		splashLayout.addView(splashView_);

		setContentView(splashLayout);

		String enable_splash = getApplicationContext().getString(R.string.enable_splash);
		Log.w("enable_splash", enable_splash);
		// The timer fires after 1 ms. run cancels the timer before anything else, so the forward
		// happens only once even though the period is 1 ms. The forward runs on the timer thread,
		// not the UI thread.
		if(enable_splash!=null&&enable_splash.equals("true")){
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					myTimer.cancel();
					goToGameActivity();
				}
			}, 1, 1);
		}else{
			goToGameActivity();
		}
	}

	@Override
	protected void onPause() {
		Log.i(TAG, ">>onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, ">>>onResume");
	}


	@Override
	public void onDestroy() {
		Log.i(TAG, ">>onDestroy");

		super.onDestroy();
	}

	private void goToGameActivity() {
		Intent intent = new Intent();
		if (getIntent() != null) {
			// The launch intent is reused so that its extras and data reach GameActivity. Only the
			// tuyoofishcmd extra is copied again explicitly, and it is null when absent.
			intent = getIntent();
		}
		AppContext.getInstance().SendGa("BILOG_EVENT_PERMISSIONS_RESULT","");
		Bundle bundle = new Bundle();
		bundle.putString("tuyoofishcmd", getIntent().getStringExtra("tuyoofishcmd"));
		intent.putExtras(bundle);
		setIntent(getIntent());
		// setClass retargets the reused intent. finish removes the splash screen from the back
		// stack, so Back does not return to it.
		intent.setClass(this, GameActivity.class);
		startActivity(intent);

		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent means a later goToGameActivity, for example from onRestart,
		// forwards the latest extras.
		setIntent(intent);
		SDKAPI.getIns().onNewIntent(intent);
	}


	private ImageView splashView_ = null;

	@Override
	protected void onRestart() {
		super.onRestart();
		goToGameActivity();
	}

	private final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1007;
	private String mPermissions[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
			, Manifest.permission.ACCESS_FINE_LOCATION};

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result, whether granted or denied, continues to the game; grantResults is not
		// checked.
		goToGameActivity();
	}
}
