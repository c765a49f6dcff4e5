/*
 * Flat record for one program entry (name, frequency, timestamp, encrypt flag and candidate PIDs),
 * with a toString that prints all five fields.
 */
package com.sellero.live.bean;

import java.util.List;

public class ProgrammerListInfo {

	/**
	 * encrypt : false name : BWSC-CHAOYUE pid : [ 32 ] timestamp : 1642
	 */
	private String name;
	private String frequency;
	/**
	 * Package-private, unlike name, frequency and pid, so classes in this package can read
	 * timestamp and encrypt directly.
	 */
	String timestamp;
	boolean encrypt;

	/**
	 * Stored by reference from the constructor or setter, and the getter returns that same list.
	 */
	private List<Integer> pid;

	public ProgrammerListInfo() {

	}

	public ProgrammerListInfo(String name, String frequency, String timestamp,
			boolean encrypt, List<Integer> pid) {
		super();
		this.name = name;
		this.frequency = frequency;
		this.timestamp = timestamp;
		this.encrypt = encrypt;
		this.pid = pid;
	}

	/**
	 * Short form: timestamp stays null and encrypt stays false.
	 */
	public ProgrammerListInfo(String name, String frequency, List<Integer> pid) {
		this.name = name;
		this.frequency = frequency;
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "ProgrammerListInfo [name=" + name + ", frequency=" + frequency
				+ ", timestamp=" + timestamp + ", encrypt=" + encrypt
				+ ", pid=" + pid + "]";
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public List<Integer> getPid() {
		return pid;
	}

	public void setPid(List<Integer> pid) {
		this.pid = pid;
	}


	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

}
