/*
 * Watches Wi-Fi broadcasts and acts only on a network state change while Wi-Fi is enabled. In that
 * case it reads the current connection's SSID and IP address, then sets the shared static flags
 * MyApplications.wifiFlag and WlanActivity.isBWSCWlan together. Both are set true when the second
 * character of the SSID string is "B" and false otherwise. It handles every other Wi-Fi action by
 * doing nothing.
 */
package com.sellero.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.sellero.live.activities.WlanActivity;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.bean.Wifiinfo;
import com.sellero.live.utils.Wifiutils;

public class WifiBroadcaseReciver extends BroadcastReceiver {
	private static final String TAG = "WifiBroadcaseRecivera";
	WlanActivity wa;

	@Override
	public void onReceive(Context context, Intent intent) {

		wa = new WlanActivity();
		handleEvent(context, intent);

	}

	private void handleEvent(Context context, Intent intent) {
		String action = intent.getAction();
		// These actions are matched only so that they take the empty branch; none of them changes
		// either flag.
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) || WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)
				|| WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action) || WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {

		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

			System.out.println("2NETWORK_STATE_CHANGED_ACTION:" + action);
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// 判断Wifi是否已已经启用
			final int wifiState = wm.getWifiState();
			// With Wi-Fi disabled or in transition, both flags keep whatever value they last had.
			if (WifiManager.WIFI_STATE_ENABLED == wifiState) {

				final WifiInfo wf = wm.getConnectionInfo();
				String ssid = wf.getSSID();
				// The address is read as an int from WifiInfo and turned into text by Wifiutils
				// before being logged and stored.
				String ipAdress = Wifiutils.intToString(wf.getIpAddress());

				Log.i(TAG, ipAdress);
				Log.i(TAG, wf.getSSID());
				// getSSID normally wraps the name in double quotes, so index 1 is the name's first
				// character, and "\"Bnet\"" gives "B". An SSID string shorter than two characters
				// makes substring throw.
				String ssub = ssid.substring(1, 2);
				Log.d(TAG, "ssub:" + ssub);
				if (ssub.equals("B")) {
					MyApplications.wifiFlag = true;
					System.out.println("MyApplications.wifiFlag  wb" + MyApplications.wifiFlag);
					Wifiinfo wi = new Wifiinfo();
					wi.setSSID(ssid);
					wi.setIPAdress(ipAdress);
					WlanActivity.isBWSCWlan = true;
				} else {
					MyApplications.wifiFlag = false;
					WlanActivity.isBWSCWlan = false;
					System.out.println("MyApplications.wifiFlag  wb" + MyApplications.wifiFlag);
				}

			}

		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
			// 当前的信号强度发生了变化
		}

	}
}
