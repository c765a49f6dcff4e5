/*
 * Shared constant values: user-facing Chinese message strings, integer status and request codes,
 * frequency limits, UDP URL pieces and ports, SharedPreferences names and charset names.
 */
package com.sellero.live.constants;

/**
 * 常量的定义
 */
public class Constants {
	
	public static final String STRING_CONNECTED_FAIL = "网络请求失败";
	
	public static final int ERROR_AUTO_SEARCH = 1000;
	/**
	 * The value starts with an escaped double quote, so a prefix test against it only matches text
	 * that itself begins with a quote character.
	 */
	public static final String WLAN_HEAD_NSTV = "\"NSTV";
	public static final String WLAN_HEAD_BWSC = "\"BWSC";
	
	public static final String STRING_PROGRAMMER_INVALIDE = "节目不存在，请重新搜索节目";
	public static final int PROGRAMMER_INVALIDE = 2;
	
	public static final String STRING_DATA_INVALIDE = "数据不合法";
	public static final int SEARCH_DATA_INVALIDE = 1;
	
	public static final int OTHER_USING_SEARCHING = 3;
	public static final String STRING_OTHER_USING_SEARCHING = "其他用户正在搜索";
	
	public static final int OTHER_USING_WATCHING = 4;
	public static final String STRING_OTHER_USING_WATCHING = "其他用户正在观看节目";
	
	public static final String URL_UDP_HEADER = "udp://@";
	public static final String URL_UDP_FORMATE = ":";
	
	/**
	 * Same value 5 as PROGRAMMER_PROTECTED, so the two can't both be case labels in one switch and
	 * can't be told apart by value.
	 */
	public static final int NO_SURPLUS_CHENNAL = 5;
	public static final String STRING_NO_SURPLUS_CHENNAL = "无多余通道可用";

	public static final String  CONSTANTS_A = "★";

	public static final int PROGRAMMER_PROTECTED = 5;
	
	public static final String STRING_PROGRAMMER_PROTECTED = "节目保护，间隔时间太短，请稍后重试";
	
	/**
	 * The value 0 is shared with SUCCESSFUL_STATUS, ONFAIL and CONSTANS_0.
	 */
	public static final int DATA_INVALID = 0;
	
	
	/**
	 * Fixed display text; the numeric bounds are held separately in FREQUENCY_MIN and
	 * FREQUENCY_MAX.
	 */
	public static final String FREQUENCY_MIN_AND_MAX = "530000KHz-666000KHz";
	public static final String FREQUENCY_MIN_LESS_MAX = "截止频率必须大于其实频率";
	/**
	 * Quotes 474000-826000, the same numbers as FREQUENCY_MIN and FREQUENCY_MAX, so this text must
	 * change along with them.
	 */
	public static final String FREQUENCY_MIN_OR_MAX = "您输入的频率无效值，频点在474000-826000之间";
	
	public static final int INIT_VALUE = 9999;
	
	 /**
     * 浏览首页的url
     */
    public static final String URLAdress = "Http://192.168.1.128:8800";
    public static final String GO_SEARCH_MORE_PROGRAMMER="赶快去搜索更多更经彩的节目吧";
    public static final String NOW_CONNECTING_TVBOX="立即连接电视伴侣，请点击确定";
    public static final String NO_CONNECTED_TVBOX="您没有连上电视伴侣，请连接WLAN";
    public static final String OK="确定";
    public static final int CONSTANS_0=0;
    public static final int CONSTANS_4=4;
    public static final String PROGRAMMER_TOTAL="共搜到:";
    public static final String PROGRAMMER="个节目";
    public static final String HAVE_PROGRAMMER_TOTAL="共有:";

  public static final int SENIOR_SEARCH_REQUEST_CODE = 301; //送到搜索界面节目列表
  public static final int SENIOR_SEARCH_REQUEST_DOT_CODE = 305; //送到搜索界面结果
  public static final int CONSTANS_8000000= 8000000;
  /**
   * In kHz; multiplied by UNIT_KHZ_1000 the limits become 474000000 and 826000000 Hz, both within
   * int range.
   */
  public static final int FREQUENCY_MIN= 474000; //服务器最低频率
  public static final int FREQUENCY_MAX= 826000; //服务器最大频率
  public static final int UNIT_KHZ_1000= 1000;        //转换千赫
  public static final String INPUT_FREQUENTY_DOT_NO_PROGRAMMER = "您输入的频点，未搜索到节目，请重新输入";
  
  
  
  public static final String INTERNET_INVIROMENT_BAD = "网络环境不好，没有搜索到节目，请重新尝试";
  /**
   * Request codes 300 through 309 across these constants each appear exactly once, so a dispatch
   * on the code value can tell them apart.
   */
  public static final int SEARCH_PROGRMAMMERLIST_REQUEST_CODE = 300; //搜索界面发送到网络搜索请求
  
  

  public static final int FREQUENTY_DOT_RESPONSE_CODE_1 = 302; //网络搜索结果返回搜索界面-高级搜索
  public static final int FREQUENTY_BAND_RESPONSE_CODE_2 = 303; //网络搜索结果返回搜索界面-基本搜索
  
  public static final int SEARCH_PROGRMAMMERLIST_RESPONSE_CODE = 304; //搜索界面节目列表返回搜索界面集合

  public static final int SEARCH_CANCEL = 308; //放弃箭头搜索
  public static final int SENIOR_CLOSE_CODE = 309; //返回。关闭高级搜索
  
  /**
   * A string, not an int like the neighbouring codes.
   */
  public static final String SENIOR_CLOSE_FLAG = "400";
  
  public static final int SENIOR_SEARCH_REQUEST_BAND_CODE = 306; //送到搜索界面节目列表基本搜索
  public static final int SEARCH_TO_TVPROGRAMMER_REQUEST_CODE = 307; //搜索频道跳回预览页
  
  /**
   * The value is 1001, one above ERROR_AUTO_SEARCH's 1000.
   */
  public static final int CLASS_NULL_1000 = 1001; //服务器返回节目集合对象为空，搜索不到节目
  public static final String LIST_NULL = "集合为空"; //集合为空
  
  public static final int PORT2000 = 2000; //udp 发送端口
  public static final int PORT2001 = 2001; //udp 接收端口
 public static  final int PORT49999 = 49999;
  
 
	
	/**
	 * 剪切板
	 */
	public static final String CLIP_TITLE = "温馨提示!";
	
	/**
	 * sharedPreference 的文件名称
	 */
	public static final String  CONFIG = "config";

	/**
	 * 是否记住密码
	 */
	public static final String  SAVAEPSWD = "savepswd";

	/**
	 * 是否登陆
	 */
	public static final String  ISLOGED = "isLoged";

	public static final String  MESSAGE = "message";
	
	public static final String  MESSAGE_NAME = "message_name";

	/**
	 * A string status word, separate from the integer SUCCESSFUL_STATUS.
	 */
	public static final String DESCRIPTION_STATUS = "success";

	/**
	 * UTF-8 码
	 */
	public static final String  CHARSET_UTF_8 = "utf-8";
	/**
	 * GBK 码
	 */
	public static final String  CHARSET_GBK = "GBK";
	
	/**
	 * 成功的状态码
	 */
	public static final int SUCCESSFUL_STATUS  = 0;
	/**
	 * 0 	发送失败
	 */
	public static final int  ONFAIL = 0;

}
