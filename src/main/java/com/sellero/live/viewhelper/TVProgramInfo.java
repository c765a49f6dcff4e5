/*
 * Holds one stored programme: a name, a length and an id that stays null when the two-argument
 * constructor is used.
 */
package com.sellero.live.viewhelper;

/**
 * 节目存储表 programmerInfo 的一行
 */
public class TVProgramInfo {
	/**
	 * Boxed, so an id that was never set reads as null rather than 0.
	 */
	private Integer programmerId;
	private String name;
	private int timeLong;

	public TVProgramInfo(String name, int timeLong) {
		this.name = name;
		this.timeLong = timeLong;
	}

	public TVProgramInfo(String name, int timeLong, int programmerId) {
		this(name, timeLong);
		this.programmerId = programmerId;
	}

	public Integer getprogrammerId() {
		return programmerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTimeLong() {
		return timeLong;
	}

	@Override
	public String toString() {
		return "TVProgramInfo [programmerId=" + programmerId + ", name=" + name + ", timeLong=" + timeLong + "]";
	}
}
