package com.sellero.live.constants;

/**
 * handler 分发的请求码  
 * <p>search - 搜索可用节目</p>
 * <p>menu - 获取节目列表 </p>
 * <p>play - 播放</p>
 * <p>stop - 停止</p>
 * <p>change - 频道切换 </p>
 */
public  enum HttpCommands {
	//搜索可用节目
	search,
	//获取节目列表 
	menu,
	//播放
	play,
	//停止
	stop,
	//频道切换
	change,
	
	keepalive;
}
