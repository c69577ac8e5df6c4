/*
 * Keeps one lazily created instance that reads the EnableLog key from the LogConfig.ini asset.
 * Only when the value is exactly "1" does it load the unity-log native library and call InitLog.
 * getLog forwards to native GetLog only in that case and returns an empty string otherwise, so
 * init must run first.
 */
package com.tencent.moba;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Unitylog {
	private static Unitylog g_log = null;
	private boolean _isEnable = false;
	public static Unitylog Instance() {
		if (g_log == null) {
			g_log = new Unitylog();
		}
		
		return g_log;
	}
	
	public void init(Activity activ) {
		Properties prop = loadConfig("LogConfig.ini",activ);
		
		if (prop != null) {
			String strIsEnable = prop.getProperty("EnableLog");
			// A missing key or any value other than exactly "1", such as "true" or " 1", leaves
			// logging off.
			_isEnable = (strIsEnable != null && "1".equals(strIsEnable));	
			
			if (_isEnable) {
				// The library has to be loaded before InitLog runs, because both native methods
				// resolve against it.
				System.loadLibrary("unity-log");
				InitLog();
			}			
		}
		
		Log.d("UnityLog", "UnityLog enabled = " + _isEnable);
	}
	
	public String getLog() {
		return _isEnable ? GetLog() : "";
	}
	
	private native void InitLog();
	private native String GetLog();   
	/**
	 * Returns null if the asset cannot be opened or parsed; the stream is closed either way.
	 */
	private Properties loadConfig(String fileName,Activity activ) {
		AssetManager assetManager = activ.getAssets();
		InputStream inputStream = null;
		try {
            inputStream = assetManager.open(fileName);
        }
        catch (IOException e) {
        	Log.d("UnityLog", e.toString());
			return null;
        }
        
        Properties p = new Properties();

        try (InputStream stream = inputStream) {
            p.load(stream);
        }
        catch (IOException e) {
            e.printStackTrace();
            p = null;
        }
	    return p;
	}
}
