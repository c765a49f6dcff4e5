/*
 * Application subclass that, at process start, logs its creation and fetches the system
 * WifiManager into a field; getTimer hands out a fresh Timer on each call.
 */
package com.sellero.live.applications;

import android.app.Application;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Timer;

public class MyApplications extends Application {
	
	private String TAG = "MyApplications";

	private WifiManager mWifiManager;
	
	public static boolean wifiFlag = false;
	
	private Timer timer;
	
	/**
	 * 程序启动时创建 application 对象
	 * 创建 WifiManager 用于wifi操作
	 */
	@Override
	public void onCreate() {
		Log.d(TAG, "MyApplications Oncreat");
		init();
	}
	
	private void init(){
		mWifiManager =(WifiManager) getSystemService(WIFI_SERVICE);
	}
	
	public Timer getTimer() {
		// Replaces the stored timer on every call.
		timer = new Timer();
		return timer;
	}

}
