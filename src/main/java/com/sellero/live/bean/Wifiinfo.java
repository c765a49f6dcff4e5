/*
 * Holder for a snapshot of the current Wi-Fi connection: local IP, BSSID, network id, SSID and
 * signal strength, all kept as strings, plus a Wifiutils reference.
 */
package com.sellero.live.bean;

import com.sellero.live.utils.Wifiutils;

public class Wifiinfo {
	/**
	 * Set only by the six-argument constructor and left out of toString.
	 */
	private Wifiutils wu ;
	
	/**本机ip地址*/
	private String IPAdress;
	
	/**网络bssid 唯一标识一个wifi网络*/
	private String BSSID;
	
	/**网络id configured on the current access point*/
	private String NetworkId;
	
	/**当前wifi网络名称*/
	private String SSID;
	
	/**wifi信号强度*/
	private String Rssi;

	
	/**
	 * Leaves every field null until the setters run.
	 */
	public Wifiinfo(){}
	/**
	 * Numeric values such as the network id and RSSI arrive already formatted as strings.
	 */
	public Wifiinfo(Wifiutils wu, String iPAdress, String bSSID,
			String networkId, String sSID, String rssi) {
		super();
		this.wu = wu;
		IPAdress = iPAdress;
		BSSID = bSSID;
		NetworkId = networkId;
		SSID = sSID;
		Rssi = rssi;
	}

	public String getIPAdress() {
		return IPAdress;
	}

	public void setIPAdress(String iPAdress) {
		IPAdress = iPAdress;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String bSSID) {
		BSSID = bSSID;
	}

	public String getNetworkId() {
		return NetworkId;
	}

	public void setNetworkId(String networkId) {
		NetworkId = networkId;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public String getRssi() {
		return Rssi;
	}

	public void setRssi(String rssi) {
		Rssi = rssi;
	}
	@Override
	public String toString() {
		return "Wifiinfo [IPAdress=" + IPAdress + ", BSSID=" + BSSID
				+ ", NetworkId=" + NetworkId + ", SSID=" + SSID + ", Rssi="
				+ Rssi + "]";
	}
	
}
