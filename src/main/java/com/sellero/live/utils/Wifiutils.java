package com.sellero.live.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.sellero.live.applications.MyApplications;
import com.sellero.live.constants.Constants;

/**
 * wifi工具类：网关、本机地址和电视伴侣网络的判断
 */
public class Wifiutils {
	private WifiManager mWifiManager;

	public Wifiutils(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * DHCP 分配的网关，点分形式，例如 "192.168.1.1"
	 */
	public String getGateWay() {
		return intToString(mWifiManager.getDhcpInfo().gateway);
	}

	/**
	 * 本机 wifi 的 ip 地址（int 形式）
	 */
	public int getIPAddress() {
		return mWifiManager.getConnectionInfo().getIpAddress();
	}

	/**
	 * Android 的 int 地址低字节在前，转换成点分形式（与 Main1Activity.FormatIP 相同）
	 */
	@SuppressWarnings("deprecation")
	public static String intToString(int ip) {
		return Formatter.formatIpAddress(ip);
	}

	/**
	 * 当前连接的 SSID 是否以 BWSC 或 NSTV 开头，结果写入 MyApplications.wifiFlag
	 */
	public boolean isSpecialWifiName() {
		String ssid = mWifiManager.getConnectionInfo().getSSID();
		MyApplications.wifiFlag = ssid.startsWith(Constants.WLAN_HEAD_BWSC) || ssid.startsWith(Constants.WLAN_HEAD_NSTV);
		return MyApplications.wifiFlag;
	}
}
