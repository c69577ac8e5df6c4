package com.tencent.moba;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player and makes it the current activity; asks for the
 * game's permissions on create unless a subclass turned that off.
 */
public class MainActivity extends FragmentActivity {
	private static final int REQUEST_PERMISSIONS_CODE = 1234;

	protected UnityPlayer mUnityPlayer;
	/**
	 * This is read only in onCreate. A subclass must turn it off before calling super.onCreate.
	 */
	private boolean enableRequestPermission = true;

	public void setEnableRequestPermission(boolean enable) {
		enableRequestPermission = enable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// This must be set before anything asks the Unity player for its activity.
		UnityPlayer.currentActivity = this;
		// checkSelfPermission and requestPermissions on Activity exist from API 23 only.
		if (enableRequestPermission
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Log.i("moba", "requestPermissions WRITE_EXTERNAL_STORAGE");
			requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
		}
	}
}
