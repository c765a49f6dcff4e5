/*
 * Plain data holder for a program listing: a status and description plus menus, each menu giving a
 * time and frequency with its list of submenu programs.
 */
package com.sellero.live.bean;

import java.util.List;

public class ProgrammerInfo {
	
	public String	status;
	
	public String description;

	public List<Menu> menu;
	
	public static class Menu {
		/** 格式为HHmm, HH为24小时制， mm为60分钟制 */
		public String timestamp;

		/** 频率点 */
		public String frequency;

		/** 子菜单对应的节目名称 */
		public List<SubMenu> submenu;
	}

	public static class SubMenu {
		/** 节目加密标志 */
		public boolean encrypt;

		/** 节目名称 */
		public String name;

		/** 所有可能的视频流PID */
		public List<Integer> pid;

		/** 节目ID */
		public String sid;
	}
	

}
