/*
 * Runs a TV channel search against a server reached through the Wi-Fi gateway on port 8800, and
 * hands the programme names it finds back to the screen that started it. A search begins with a
 * POST of the frequency range and a timestamp. On a success status, the server's id is kept and a
 * GET of the programme list follows. After that, a Timer fires every 3 s, and each tick starts one
 * poll thread and one keepalive thread. The poll thread counts the frequencies whose timestamp
 * equals the search timestamp and posts the counts to the Handler, which advances the progress
 * bar. When progress reaches the maximum, the list is saved under the key "message" and the names
 * go back through setResult before the activity finishes. Network callbacks, timer threads and the
 * Handler share the fields systime, getMethStr, ID, wp_1, wp, aList and searchFlag.
 */
package com.sellero.live.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellero.live.R;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.bean.ProgrammerInfo;
import com.sellero.live.bean.ProgrammerInfo.Menu;
import com.sellero.live.bean.ProgrammerInfo.SubMenu;
import com.sellero.live.bean.ProgrammerListInfo;
import com.sellero.live.constants.Constants;
import com.sellero.live.constants.HttpCommands;
import com.sellero.live.constants.HttpMethod;
import com.sellero.live.utils.CommonUtils;
import com.sellero.live.utils.HttpNetConnectionUtils;
import com.sellero.live.utils.HttpNetConnectionUtils.FailCallback;
import com.sellero.live.utils.HttpNetConnectionUtils.SuccessfulCallback;
import com.sellero.live.utils.JsonUtils;
import com.sellero.live.utils.ListUtils;
import com.sellero.live.utils.LogUtils;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.utils.Wifiutils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类的作用是，让用户选择搜索的方式，可以是自动搜索，可以是高级搜索，
 * 搜索完成之后，把搜到的节目名返回给上一个界面
 */
@SuppressLint("ResourceAsColor")
public class SearchProgrammerActivity extends Activity {
	private String TAG = SearchProgrammerActivity.class.getSimpleName();
	private TextView tv_clip = null;												// 提示信息
	private Button btn_auto_search = null;											// 自动搜索按钮的控件
	private Button btn_senior_search = null;										// 高级搜索按钮的控件
	private ProgressBar pd_progressbar = null;										// 搜索进度条
	/**
	 * Shown together with fl_framelayout when a search starts, and hidden again when the search
	 * completes or most failure dialogs are dismissed.
	 */
	ProgressBar pd_cache;
	private FrameLayout fl_framelayout = null;										// 搜索时显示的布局
	private String strResultMessage = null;
	/**
	 * Filled by getFrequncyDotName with the names on one frequency; it is created empty in init so
	 * that the clear() there has a list to work on.
	 */
	private List<String> nameForGalleryList = null;										// 用来存储解析之后的大字符串得到的集合
	/**
	 * Static, so every instance shares it; getGateWay overwrites it on each call before building
	 * the base URL.
	 */
	private static String strGateWay = null;										// 电视上的服务器地址gateway
	private String stringGateWay = null;
	private String strDetailProgrammer = null;										// 全局的，每个方法都可以用
	private ProgrammerListInfo mProgrammerListInfo = null;							// 从解析字符串得到节目单信息
	private Wifiutils mWifiUtils; 													// wifi工具类
	private Wifiutils mWifiutils = null;
	/**
	 * Set once per search by postSearch and sent as its timestamp. A frequency in a later
	 * programme list counts as searched only when its timestamp string equals this value, so it
	 * must stay unchanged while a search polls.
	 */
	private String systime = null;													// 搜索请求的时间戳
	String getMethStr = null;														// get请求时携带的参数
	List<String> aList = null;
	private Gson gson = null;														// Gson
	/**
	 * True while progress messages arrive for an unfinished search; onKeyDown asks before leaving
	 * only while it is true, and the Handler clears it when the bar reaches its maximum.
	 */
	private boolean backFlag = false;
	/**
	 * Set true only after a successful menu GET; the MyThread run that sees it clears it at once,
	 * so wp_1 is read a single time per search.
	 */
	boolean btn_flag = false;
	 /**
	  * Reset to 0 in init and used by allProgrammerNewRequestTime as the bar's maximum.
	  */
	 int i = 0; 
	private LogUtils log;
	boolean fflag = false;
	/**
	 * Set false in init; MyThread does its work only while it is false.
	 */
	private boolean frequencyDotFlag;
	/**
	 * Connection of the current poll, kept in a field so that the code after the try blocks in
	 * loopHttpRequest can read the response from it; MyThread's lock keeps one poll at a time on
	 * it.
	 */
	HttpURLConnection hurlconnection;
	/**
	 * Latest parsed programme list: taken from wp_1 on the first tick and from each poll
	 * afterwards. The Handler reads it when the search completes.
	 */
	ProgrammerInfo proInfo1;
	/**
	 * Read by every KeepAliveThread. A null id makes the success path cancel the timer instead of
	 * scheduling the task.
	 */
	private String ID = null;														// 搜索请求返回的id，用于发送心跳
	public SearchProgrammerActivity() {
		super();
	}

	/**
	 * Chosen before postSearch is called; the Handler and analysisProgrammerString2List read it to
	 * pick how the finished list is stored and returned. A value of 0 matches none of the three
	 * modes, so no result is produced.
	 */
	private int searchFlag = 0;														// 当前的搜索方式
	private final int autoSearchFlag = 1; 								// 自动搜索的状态码
	private  final int frequenDotFlag = 2;								// 频点搜索的状态码
	private  final int frequenBandFlag = 3;									// 频段搜索的状态码
	/**
	 * One builder shared by every alert dialog here. Each show() builds a new dialog from the
	 * builder's current icon, title, button and message, so every use sets all four again.
	 */
	private AlertDialog.Builder ab = null;
	/**
	 * setContentView and init run first because init looks up the views and the listeners below
	 * need the buttons it found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 加载布局文件及初始化组件
		setContentView(R.layout.activity_search);
		init();
		/**
		 * 自动搜索，搜索474000到826000之间的频段
		 */
		btn_auto_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首先判断用户是否连接到电视伴侣，如果是，则发送到电视伴侣服务器http请求
				if (MyApplications.wifiFlag) {
					log.i(LogUtils.LOG_INFO, TAG, "自动搜索按钮");
					/**
					 * 正在搜索，按钮不能再次被点击
					 */
					searchFlag = autoSearchFlag;
					// searchFlag is set first because the Handler reads it when progress
					// completes. The buttons stay grey and unclickable until the search ends or a
					// dialog button enables them again.
					isEnableBtn(false);
					pd_cache.setVisibility(View.VISIBLE);
					fl_framelayout.setVisibility(View.VISIBLE);
					// Both bounds come from Constants and are non-zero, so postSearch takes its
					// range branch.
					postSearch(Constants.FREQUENCY_MIN, Constants.FREQUENCY_MAX);
				} else {
					// Without the Wi-Fi flag no search is started, and both buttons are disabled
					// as well.
					tv_clip.setText("您没有连上电视伴侣，请连接WLAN");
					isEnableBtn(false);
				}
			}
		});
		/**
		 * 该按钮实现点击跳转到高级搜索的界面，实现高级搜索
		 */
		btn_senior_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 连接到电视伴侣时才进入高级搜索界面
				 */
				log.d(LogUtils.LOG_DEBUG, TAG, "高级搜索");
				if (MyApplications.wifiFlag) {
					isEnableBtn(false);
					Intent intentTVProgrammerIntent = new Intent(SearchProgrammerActivity.this, SeniorSearchFrequencyActivity.class);
					// Only the result code returned by SeniorSearchFrequencyActivity decides in
					// onActivityResult whether a dot search or a band search follows; the request
					// code is not checked there.
					startActivityForResult(intentTVProgrammerIntent, SEARCH_FREQUENCY_DOT);
				} else {
					tv_clip.setText("您没有连上电视伴侣，请连接WLAN");
					isEnableBtn(false);
				}
				
			}
		});
		super.onCreate(savedInstanceState);
	}

	/***
	 * 按钮是否有效
	 * 
	 * @param b
	 */
	private void isEnableBtn(boolean b) {
		// setClickable alone controls whether taps work; the colour only signals the state, blue
		// when the buttons are usable and gray when they are not.
		btn_auto_search.setClickable(b);
		btn_senior_search.setClickable(b);
		if(b){
			btn_auto_search.setTextColor(getResources().getColor(R.color.text_blue));
			btn_senior_search.setTextColor(getResources().getColor(R.color.text_blue));
		}else{
			btn_auto_search.setTextColor(getResources().getColor(R.color.gray));
			btn_senior_search.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/**
	 * 这个方法是用来保持心跳的
	 */
	private void postKeepAlive(String getGateWay,HttpCommands command, final String id, String ID,final String timestamp, String times) {
		log.d(LogUtils.LOG_DEBUG, TAG, "心跳post请求");
		// The JSON body is built by string concatenation from the key names and values. For
		// example, id "id", ID "42", timestamp "timestamp" and times T give
		// {"id":"42","timestamp":"T"}.
		String str_keepalive = "{\"" + id + "\":\"" + ID + "\",\"" + timestamp + "\":\"" + times + "\"}";
		new HttpNetConnectionUtils(getGateWay(), HttpMethod.POST,
				command, new SuccessfulCallback() {
					@Override
					public void onSuccess(String result) {
						log.i(LogUtils.LOG_INFO, TAG, "post keeplive result :" + result);
						if (result != null && result.length() > 0) {
							try {
								JSONObject obj = new JSONObject(result);
								Integer status = 555;
								status = obj.getInt("status");
								String description = obj.getString("description");
								log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
							
								// A success status takes no further action; the reply is only
								// logged.
								switch (status) {
								case Constants.SUCCESSFUL_STATUS:
				
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								Toast.makeText(SearchProgrammerActivity.this, "您输入的频点，未搜索到节目，请重新输入", Toast.LENGTH_SHORT);
								e.printStackTrace();
							}
						}
					}

				}, new FailCallback() {

					@Override
					public void onFail(int code) {
						// A failed keepalive shows the shared failure dialog and cancels the
						// application's Timer at once, which stops further ticks; the dialog's
						// button cancels the timer field as well.
						ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								timer.cancel();
							}
						}).setMessage("网络请求失败").show();
						log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
						if(((MyApplications)getApplication()).getTimer() != null){
							((MyApplications)getApplication()).getTimer().cancel();
						}
						log.e(LogUtils.LOG_ERROR, TAG, "网络请求失败code :" + code);
					}

				}, str_keepalive);
	}
	
	/**
	 * 发送搜索的post请求，请求成功后再发送get请求获取节目单
	 * @param startFrequency
	 * @param endFrequency
	 */
	private void postSearch(int startFrequency, int endFrequency) {
		log.d(LogUtils.LOG_DEBUG, TAG, "搜索之前的post请求");
		HashMap<String, Object> map = new HashMap<String, Object>();
		/**
		 * 把系统时间临时放到一个map集合中，通过JsonUtils解析成json，然后post给服务器
		 */
		systime = CommonUtils.getDate3(System.currentTimeMillis());
		map.put("timestamp", systime);
		// The pair picks the request form. When both are non-zero, a range is sent, so 474000 and
		// 826000 give "474000-826000". A non-zero start with an end of 0 sends one frequency.
		// Anything else, such as a start of 0, only shows the invalid-data dialog.
		if (startFrequency != 0 && endFrequency != 0) {
			map.put("frequency", startFrequency+"-"+endFrequency);

			// The POST body holds the two map entries, timestamp and frequency, converted to JSON.
			String strJson = JsonUtils.getMapToJson(map);
			log.i(LogUtils.LOG_INFO, TAG, "hashMap:" + strJson);
			new HttpNetConnectionUtils(getGateWay(), HttpMethod.POST,
					HttpCommands.search, new SuccessfulCallback() {
						@Override
						public void onSuccess(String result) {
							log.i(LogUtils.LOG_INFO, TAG, "频点result :" + result);
							// A null or empty reply is ignored: no dialog appears and the views
							// stay as they are.
							if (result != null && result.length() > 0) {
								try {
									JSONObject obj = new JSONObject(result);
									Integer status = Constants.INIT_VALUE;
									status = obj.getInt("status");
									String description = obj.getString("description");
									log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
								
									/**
									 * 通过解析得到的post返回来的数据中的status值进行判断
									 * 1.如果等于0，则继续往下走获取节目单数据；
									 * 2.其他状态码弹出dialog提示用户
									 */
									switch (status) {
									case Constants.SUCCESSFUL_STATUS:
										// The id is kept for the keepalive posts. If the reply
										// lacks it, getString throws JSONException, which the
										// catch below only prints, so no menu GET follows.
										ID = obj.getString("id");
										log.d(LogUtils.LOG_DEBUG, TAG, "post get systime:" + systime);
										// Stored in a field because every later poll in MyThread
										// repeats this query. Example:
										// "frequency=474000-826000&timestamp=" followed by
										// systime.
										getMethStr = "frequency=" + startFrequency+"-"+endFrequency + "&timestamp=" + systime;
										// The menu GET carries getMethStr as its query; a valid
										// first reply becomes wp_1, which the first timer tick
										// reads.
										new HttpNetConnectionUtils(getGateWay(), HttpMethod.GET,
												HttpCommands.menu, new SuccessfulCallback() {

													@Override
													public void onSuccess(final String result) {
														if (result != null && result.length() > 0) {
															try {
																log.i(LogUtils.LOG_INFO, TAG, "result:" + result);
																JSONObject obj = new JSONObject(result);
																int status = obj.getInt("status");
																String success = obj.getString("description");
																// This branch needs both a success status and the
																// description "success", a stricter test than the
																// POST check above.
																if (status == Constants.SUCCESSFUL_STATUS && success.equals("success")) {
																	log.i(LogUtils.LOG_INFO, TAG,"服务器返回的正确状态码：status---"+ status);	
																	// wp_1 and btn_flag are both set before the task is
																	// scheduled, so the first tick finds them.
																	wp_1 = result;
																	btn_flag=true;
																	timer =((MyApplications)getApplication()).getTimer();
																	if(ID != null){
																		log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索的心跳的ID："+ID);
																		// The first tick comes after 100 ms, then one every
																		// 3000 ms. A TimerTask can be scheduled only once
																		// and a cancelled Timer takes no new tasks, so each
																		// search schedules a new task on the new Timer that
																		// getTimer() returns.
																		timer.schedule(task = newSearchTask(), 100, 3000);
																	}else{
																		log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索  id为空，发送心跳失败");
																		// Without an id, no keepalive could name the search,
																		// so the timer is cancelled instead of scheduled.
																		timer.cancel();
																	}
																}else{
																	// Any other status or description in the menu reply
																	// shows the invalid-data dialog; its button cancels
																	// the timer.
																	ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

																		@Override
																	public void onClick(DialogInterface dialog,	int which) {
																			timer.cancel();
																		}
																	}).setMessage("数据不合法").show();
																	log.e(LogUtils.LOG_ERROR, TAG, "自动搜索网络请求响应码错误：" + " status :" + status+"success :"+success);
																}
															} catch (JSONException e) {
																// A menu reply that is not valid JSON, or lacks
																// status or description, cancels the application's
																// Timer.
																if(((MyApplications)getApplication()).getTimer() != null){
																	((MyApplications)getApplication()).getTimer().cancel();
																}
																e.printStackTrace();
															}
															log.d(LogUtils.LOG_DEBUG, TAG, "net onsuccessful");
														}
													}

												}, new FailCallback() {
													@Override
													public void onFail(int code) {
														// A failed menu GET shows the failure dialog; its
														// button hides the waiting views and enables both
														// buttons, so the user can start a new search.
														ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

															@Override
														public void onClick(DialogInterface dialog,	int which) {
																timer.cancel();
																pd_cache.setVisibility(View.INVISIBLE);
										                        fl_framelayout.setVisibility(View.INVISIBLE);
										                        isEnableBtn(true);
															}
														}).setMessage("网络请求失败").show();
														log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
														if(((MyApplications)getApplication()).getTimer() != null){
															((MyApplications)getApplication()).getTimer().cancel();
														}
													}

												}, getMethStr);
										break;
									// The remaining known statuses show their own message in the
									// shared dialog; each button cancels the timer, hides the
									// waiting views and enables both buttons.
									case Constants.SEARCH_DATA_INVALIDE:
										/**
										 * 如果status等于1，则对应网络请求的返回值是数据不合法，则弹出一个对话框
										 */
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

													@Override
												public void onClick(DialogInterface dialog,	int which) {
														timer.cancel();
														pd_cache.setVisibility(View.INVISIBLE);
								                        fl_framelayout.setVisibility(View.INVISIBLE);
								                        isEnableBtn(true);
													}
												}).setMessage("数据不合法").show();
										break;
									case Constants.OTHER_USING_SEARCHING:
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
													timer.cancel();
													pd_cache.setVisibility(View.INVISIBLE);
				                                    fl_framelayout.setVisibility(View.INVISIBLE);
				                                    isEnableBtn(true);
												}
											}).setMessage("其他用户正在搜索").show();
									
										break;
									case Constants.OTHER_USING_WATCHING:
										log.d(LogUtils.LOG_DEBUG, TAG, "其他用户正在观看");
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
													timer.cancel();
													pd_cache.setVisibility(View.INVISIBLE);
				                                    fl_framelayout.setVisibility(View.INVISIBLE);
				                                    isEnableBtn(true);
												}
											}).setMessage("其他用户正在观看节目").show();
									
										break;
									case Constants.PROGRAMMER_PROTECTED:
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
													timer.cancel();
													pd_cache.setVisibility(View.INVISIBLE);
				                                    fl_framelayout.setVisibility(View.INVISIBLE);
				                                    isEnableBtn(true);
												}
											}).setMessage("节目保护，间隔时间太短，请稍后重试").show();
									
										break;
									// An unknown status shows no dialog and leaves the views as
									// they are.
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					}, new FailCallback() {

						@Override
						public void onFail(int code) {
							// A failed search POST shows the failure dialog and cancels the
							// application's Timer at once, before the user presses the button.
							ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
								public void onClick(DialogInterface dialog,	int which) {
										timer.cancel();
										pd_cache.setVisibility(View.INVISIBLE);
                                        fl_framelayout.setVisibility(View.INVISIBLE);
                                        isEnableBtn(true);
									}
								}).setMessage("网络请求失败").show();
							log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
							if(((MyApplications)getApplication()).getTimer() != null){
								((MyApplications)getApplication()).getTimer().cancel();
							}
						}

					}, strJson);
		}else if(startFrequency != 0 && endFrequency == 0){
			// The single-frequency branch is reached from the dot search in onActivityResult with
			// an end of 0; the frequency is sent as a plain string, for example "474000".
			log.d(LogUtils.LOG_DEBUG, TAG, "频点搜索之前的post请求");
			map.put("frequency", String.valueOf(startFrequency));

			String strJson = JsonUtils.getMapToJson(map);
			log.i(LogUtils.LOG_INFO, TAG, "hashMap:" + strJson);
			new HttpNetConnectionUtils(getGateWay(), HttpMethod.POST,
					HttpCommands.search, new SuccessfulCallback() {
						@Override
						public void onSuccess(String result) {
							log.i(LogUtils.LOG_INFO, TAG,"频点result :" +result);
							if (result != null && result.length() > 0) {
								try {
									JSONObject obj = new JSONObject(result);
									Integer status = Constants.INIT_VALUE;
									status = obj.getInt("status");
									String description = obj.getString("description");
									log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
									switch (status) {
									case Constants.SUCCESSFUL_STATUS:
										ID = obj.getString("id");
										log.d(LogUtils.LOG_DEBUG, TAG, "频点 get systime:" + systime);
										// This is the single-frequency form of the poll query:
										// "frequency=474000&timestamp=" followed by systime.
										getMethStr = "frequency=" + startFrequency + "&timestamp=" +systime;
										new HttpNetConnectionUtils(getGateWay(), HttpMethod.GET,
												HttpCommands.menu, new SuccessfulCallback() {

													@Override
													public void onSuccess(final String result) {
														if (result != null && result.length() > 0) {
															try {
				
																log.i(LogUtils.LOG_INFO, TAG, "频点 get result:" + result);
			
																JSONObject obj = new JSONObject(result);
																int status = obj.getInt("status");
																String success = obj.getString("description");
																// Unlike the range branch, this menu reply is judged
																// on status alone; the description is read but not
																// compared.
																switch (status) {
																case Constants.SUCCESSFUL_STATUS:
																	wp_1 = result;
				
																	btn_flag=true;
																	timer =((MyApplications)getApplication()).getTimer();
																	if(ID != null){
																		log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索的心跳的ID："+ID);
																		timer.schedule(task = newSearchTask(), 100, 3000);
																	}else{
																		log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索  id为空，发送心跳失败");
																		timer.cancel();
																		// With no id, this branch also hides the waiting
																		// views; the buttons stay disabled.
																		pd_cache.setVisibility(View.INVISIBLE);
                                                                        fl_framelayout.setVisibility(View.INVISIBLE);
																	}
																	
																	break;
																case Constants.SEARCH_DATA_INVALIDE:
																	ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

																			@Override
																		public void onClick(DialogInterface dialog,	int which) {
																				timer.cancel();
																				pd_cache.setVisibility(View.INVISIBLE);
					                                                            fl_framelayout.setVisibility(View.INVISIBLE);
																			}
																		}).setMessage("数据不合法").show();
																	break;
																// Any other status in the menu reply is passed over
																// without a dialog.
																default:
																	break;
																}
															} catch (JSONException e) {
																if(((MyApplications)getApplication()).getTimer() != null){
																	((MyApplications)getApplication()).getTimer().cancel();
																}
																e.printStackTrace();
															}
															log.d(LogUtils.LOG_DEBUG, TAG, "net onsuccessful");
														}
													}

												}, new FailCallback() {

													@Override
													public void onFail(int code) {
														ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

																@Override
															public void onClick(DialogInterface dialog,	int which) {
																	timer.cancel();
																	pd_cache.setVisibility(View.INVISIBLE);
                                                                    fl_framelayout.setVisibility(View.INVISIBLE);
                                                                    isEnableBtn(true);
																}
															}).setMessage("网络请求失败").show();
														log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
														if(((MyApplications)getApplication()).getTimer() != null){
															((MyApplications)getApplication()).getTimer().cancel();
														}
													}

												}, getMethStr);
										break;
									case Constants.SEARCH_DATA_INVALIDE:
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
												timer.cancel();
												pd_cache.setVisibility(View.INVISIBLE);
                                                fl_framelayout.setVisibility(View.INVISIBLE);
                                                isEnableBtn(true);
											}
										}).setMessage("数据不合法").show();
										break;
									case Constants.OTHER_USING_SEARCHING:
										
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
												timer.cancel();
												pd_cache.setVisibility(View.INVISIBLE);
                                                fl_framelayout.setVisibility(View.INVISIBLE);
                                                isEnableBtn(true);
											}
										}).setMessage("其他用户正在搜索").show();
									
										break;
									case Constants.OTHER_USING_WATCHING:
									
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
												timer.cancel();
												pd_cache.setVisibility(View.INVISIBLE);
                                                fl_framelayout.setVisibility(View.INVISIBLE);
                                                isEnableBtn(true);
											}
										}).setMessage("其他用户正在观看节目").show();
									
										break;
									case Constants.PROGRAMMER_PROTECTED:
										
										ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
											public void onClick(DialogInterface dialog,	int which) {
												timer.cancel();
												pd_cache.setVisibility(View.INVISIBLE);
                                                fl_framelayout.setVisibility(View.INVISIBLE);
                                                isEnableBtn(true);
											}
										}).setMessage("节目保护，间隔时间太短，请稍后重试").show();
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					}, new FailCallback() {

						@Override
						public void onFail(int code) {
							ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
								public void onClick(DialogInterface dialog,	int which) {
										timer.cancel();
										pd_cache.setVisibility(View.INVISIBLE);
                                        fl_framelayout.setVisibility(View.INVISIBLE);
                                        isEnableBtn(true);
									}
								}).setMessage("网络请求失败").show();
							log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
							if(((MyApplications)getApplication()).getTimer() != null){
								((MyApplications)getApplication()).getTimer().cancel();
							}
						}

					}, strJson);
		}else{
			// Reached when the start frequency is 0; no request is sent, and only the dialog
			// appears.
			ab.setIcon(R.drawable.close_button).setTitle("温馨提示!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
				public void onClick(DialogInterface dialog,	int which) {
					timer.cancel();
					}
				}).setMessage("数据不合法").show();
		}
	}

	/**
	 * 轮询时单独发送的get请求，返回服务器的节目单数据
	 */
	private String loopHttpRequest(String urlstr, HttpMethod method, HttpCommands command, String str) {
		log.d(LogUtils.LOG_DEBUG, TAG, "loopHttpRequest : ENTER");
		log.i(LogUtils.LOG_INFO, TAG, "单独的get请求");
		int code = 0;
		try {
			try {
				hurlconnection = (HttpURLConnection) new URL(urlstr + "/" + command + "?" + str).openConnection();
				// Only the connect phase has a timeout here; no read timeout is set.
				hurlconnection.setConnectTimeout(3000);
				hurlconnection.setDoInput(true);
				hurlconnection.setRequestMethod("GET");
			} catch (IOException e) {
				e.printStackTrace();
			}
			log.i(LogUtils.LOG_INFO, TAG, "完整的URL：" + hurlconnection.getURL());
			code = hurlconnection.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		log.i(LogUtils.LOG_INFO, TAG, "code:" + code);
		String result = null;
		BufferedReader br = null;
		// Any code other than 200 skips reading and returns null; this includes 0, left when the
		// response code could not be read. MyThread treats null as a poll to pass over.
		if (code == HttpURLConnection.HTTP_OK) {
			try {
				// 服务器返回的数据按GBK编码读取
				br = new BufferedReader(new InputStreamReader(hurlconnection.getInputStream(), "GBK"));
				result = new String();
				String line;
				// Lines are joined without separators, so the JSON must not depend on line breaks.
				// A 200 reply with an empty body gives "" rather than null.
				while ((line = br.readLine()) != null) {
					// The activity is the lock object here. The calling MyThread run already holds
					// this lock, and Java monitors are reentrant, so this block does not wait.
					synchronized (this) {
						result = result + line;
						log.d(LogUtils.LOG_DEBUG, TAG, "get result : " + line);
					}
				}
				log.d(LogUtils.LOG_DEBUG, TAG, "SP :result:" + result.toString());
				log.d(LogUtils.LOG_DEBUG, TAG, "SP :result.length:" + result.length());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The reader is closed only if it was opened, that is, only after a 200 reply.
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 按下返回键时，如果搜索未完成，弹出对话框让用户选择继续搜索或取消搜索
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(MyApplications.wifiFlag){
				// Whenever timer is set, the first Back press while connected cancels both the
				// timer and the scheduled task, whether or not a search is running.
				if(timer != null){
					timer.cancel();
					task.cancel();
				}
				if(backFlag){
					AlertDialog.Builder ad = new AlertDialog.Builder(this);
					ad.setTitle("温馨提示");
					ad.setMessage("搜索未完成");
					ad.setPositiveButton("继续搜索", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Continuing needs a new Timer from the application and a new task,
							// because the old ones were cancelled above and cannot take new work.
							backFlag = true;
							timer = ((MyApplications)getApplication()).getTimer();
							task = newSearchTask();
							if(ID != null){
								log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索的心跳的ID："+ID);
								timer.schedule(task, 100, 3000);
							}else{
								log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索  id为空，发送心跳失败");
								timer.cancel();
							}
							
						}
					});
					ad.setNegativeButton("取消搜索", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling reports TV_PROGRAM_SEARCH_CANCEL_CODE, 308, to the caller
							// with no data and closes the screen.
							backFlag = false;
							if(timer != null){
								timer.cancel();
								pd_cache.setVisibility(View.INVISIBLE);
                                fl_framelayout.setVisibility(View.INVISIBLE);
							}
							setResult(TV_PROGRAM_SEARCH_CANCEL_CODE);
							finish();
						}
					});
					ad.show();
					// The dialog decides: Back goes no further, or it would also close the screen.
					return true;
				}
			}
			
			// When not connected, or when no search is running, Back is handed to the framework,
			// which closes the activity.
			return super.onKeyDown(keyCode, event);
		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setIcon(R.drawable.close_button);
			adb.setTitle("温馨提示!");
			adb.setMessage("您没有连上电视伴侣，请连接WLAN");
			adb.setPositiveButton("立即连接电视伴侣，请点击确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							pd_cache.setVisibility(View.INVISIBLE);
							fl_framelayout.setVisibility(View.INVISIBLE);
							startActivity(new Intent(SearchProgrammerActivity.this,	WlanActivity.class));
							finish();
						}
					});
		}
		return true;
	}

	/**
	 * 解析节目单，得到节目名与时间戳的对应关系，并设置进度条的最大值
	 * @param pb
	 * @param requestStrResult
	 * @return
	 */
	private boolean allProgrammerNewRequestTime(ProgressBar pb,	String requestStrResult) {
		Map<String, String> mapNameTimestamp = new HashMap<String, String>();
		Gson gson = new Gson();
		ProgrammerInfo proInfo = gson.fromJson(requestStrResult, ProgrammerInfo.class);
		if(proInfo != null){
			for (Menu m : proInfo.menu) {
				for (SubMenu submenu : m.submenu) {
					String strEpgStart = m.timestamp;
					mapNameTimestamp.put(submenu.name, strEpgStart);
					
				}
			}
		}else{
			log.e(LogUtils.LOG_ERROR, TAG, "proInfo is null");
			return false;
		}

		
		pb.setMax(i);

		return false;
	}
	
	/**
	 * 把每个频点和它的时间戳放到map集合中
	 * @param proInfo
	 * @return
	 */
	private Map<String, String> mapAllProgrammerFrequncyTime(ProgrammerInfo proInfo) {
		if(proInfo != null){
			Map<String, String> map = new HashMap<String, String>();
			for(Menu m : proInfo.menu){
				log.i(LogUtils.LOG_INFO, TAG, "m.frequency:" +m.frequency);
				log.i(LogUtils.LOG_INFO, TAG, "m.timestamp:" +m.timestamp);
				map.put(m.frequency, m.timestamp);
				
			}
			return map;
		}else{
			log.e(LogUtils.LOG_ERROR, TAG, "proInfo is null");
			return null;
		}
	}

	/**
	 * 返回节目单中频点的总数
	 * @param proInfo
	 * @return
	 */
	private int getTotalPID(ProgrammerInfo proInfo) {
		int freTotal = 0;
		if(proInfo != null){
			freTotal += proInfo.menu.size();
			log.d(LogUtils.LOG_ERROR, TAG, "freTotal:" +freTotal);
		}else{
			log.e(LogUtils.LOG_ERROR, TAG, "proInfo is null");
			return freTotal = 0;
		}

		return freTotal;
	}


	// wp_1保存第一次get请求返回的节目单，wp保存轮询get请求返回的节目单
	private String wp_1, wp;
	/**
	 * Both MyThread paths use this field. Each send obtains a new Message first, because a sent
	 * Message belongs to the handler's queue.
	 */
	Message msg ;
	/**
	 * Holds arg2 of the last 600 message, which is 601 after each completed poll.
	 */
	int intflag2; 
	int[] flag;
	/**
	 * Finds the views, creates the helpers and the shared dialog builder, and sets the hint and
	 * buttons from the Wi-Fi flag; it must run after setContentView, because findViewById needs
	 * the layout.
	 */
	private void init() {
		// 初始化组件
		tv_clip = (TextView) findViewById(R.id.tv_clip);
		btn_auto_search = (Button) findViewById(R.id.btn_auto_search);
		btn_senior_search = (Button) findViewById(R.id.btn_senior_search);
		pd_progressbar = (ProgressBar) findViewById(R.id.pd_progressbar);
		pd_cache = (ProgressBar) findViewById(R.id.pd_cache);
		fl_framelayout = (FrameLayout) findViewById(R.id.fl_framelayout);
		stringGateWay = getGateWay();
		nameForGalleryList = new ArrayList<String>();
		log = new LogUtils();
		mWifiUtils = new Wifiutils(this);
		ab = new AlertDialog.Builder(this);
		ab.create();
		i = 0;
		frequencyDotFlag = false;
		gson = new Gson();
		/**
		 * 根据不同状态设置按钮是否能用
		 */
		if (MyApplications.wifiFlag) {
			tv_clip.setText("赶快去搜索更多更经彩的节目吧");
			isEnableBtn(true);
		} else {
			tv_clip.setText("您没有连上电视伴侣，请连接WLAN");
			isEnableBtn(false);
		}
	}

	/**
	 * 根据wifi的网关得到电视伴侣服务器的地址
	 */
	private String getGateWay() {
		mWifiutils = new Wifiutils(this);
		if (mWifiutils != null) {
			strGateWay = mWifiutils.getGateWay();
		}
		return "http://" + strGateWay + ":8800";
	}

	/**
	 * Created in a field initialiser, so it uses the looper of the thread that constructs the
	 * activity, the main thread. The worker threads send counts here so that view changes happen
	 * on that thread. arg1 selects the case: 500 adds arg2 to progress, 600 records arg2, and
	 * ERROR_AUTO_SEARCH reports a null first list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int intflag = msg.arg1;
			switch (intflag) {
			case 500:
				// Progress grows by the count of newly stamped frequencies: 3 of 12, then 4 more,
				// gives 7. A count of 0 leaves the bar where it is but still marks the search as
				// running.
				pd_progressbar.setProgress(msg.arg2+pd_progressbar.getProgress());
				backFlag = true;
				log.d(LogUtils.LOG_DEBUG, TAG, "11111111111111500 pd_progressbar.getProgress()"+pd_progressbar.getProgress());
				// Completion needs progress equal to the maximum. ProgressBar keeps progress
				// within its maximum, so a count that overshoots still ends the search. With a
				// maximum of 0, as after a null first list, the first 500 message completes it.
				if (pd_progressbar.getProgress() == pd_progressbar.getMax()) {
					backFlag = false;
					isEnableBtn(true);
					pd_cache.setVisibility(View.INVISIBLE);
					fl_framelayout.setVisibility(View.INVISIBLE);
					// Cancelling here stops further polls and keepalives before the result is
					// stored.
					timer.cancel();
					log.d(LogUtils.LOG_DEBUG, TAG, "mapAllProgrammerFrequncyTime(proInfo1).size() : "+mapAllProgrammerFrequncyTime(proInfo1).size());
					
					switch (searchFlag) {
					case autoSearchFlag:
						//如果用户是自动搜索按键，则在这里处理自动搜索的结果
						nameForGalleryList  = analysisProgrammerString2List(true,wp,null,0,0);
						StringBuffer sbappend = new StringBuffer();
						for(String s : nameForGalleryList){
							sbappend.append(s).append("-");
						}
						log.i(LogUtils.LOG_INFO, TAG, "sbappend:" + sbappend.toString()); 
						break;
							case frequenDotFlag:
								log.d(LogUtils.LOG_DEBUG, TAG, "searchFlag : "+searchFlag);
								
								
								// mergedMessage updates the list saved under "message" with the
								// new list and adds the rest; that list is stored.
								ProgrammerInfo mProgrammerListInfo = gson.fromJson(wp, ProgrammerInfo.class);
								// The list saved by an earlier search is read back and parsed. A
								// missing value parses to null, in which case mergedMessage stores
								// wp as it is.
								String keepMessage = getMessage(SearchProgrammerActivity.this, "message");
								ProgrammerInfo mKeepProgrammerListInfo = gson.fromJson(keepMessage, ProgrammerInfo.class);
								
								// The dot result returns only the names in this search's own list,
								// with the frequency chosen in onActivityResult passed on as
								// "frequency" under code 305.
								nameForGalleryList  = analysisProgrammerString2List(true,mergedMessage(mKeepProgrammerListInfo,mProgrammerListInfo),mProgrammerListInfo,frequency,0);
								break;
							case frequenBandFlag:
								/**
								 * 解析wp的字符串
								 */
								log.d(LogUtils.LOG_DEBUG, TAG, "频点搜索完成的处理");
								// The band search parses the last polled list in the same way and
								// returns its names with code 306.
								ProgrammerInfo mBandProgrammerListInfo = gson.fromJson(wp, ProgrammerInfo.class);
								String keepBandMessage = getMessage(SearchProgrammerActivity.this, "message");
								ProgrammerInfo mKeepBandProgrammerListInfo = gson.fromJson(keepBandMessage, ProgrammerInfo.class);
								
								// The start and end frequencies go out with the result as
								// "frequency" and "frequency1". As above, the merged list is stored.
								nameForGalleryList  = analysisProgrammerString2List(true,mergedMessage(mKeepBandProgrammerListInfo,mBandProgrammerListInfo),mBandProgrammerListInfo,s_frequency,e_frequency);
							break;
						default:
							// An unset search mode is reset to 0, and nothing is stored or
							// returned.
							searchFlag = 0;
							break;
							}
					if(((MyApplications)getApplication()).getTimer() != null){
						((MyApplications)getApplication()).getTimer().cancel();
					}
					
				}

				break;
			case 600:
				log.d(LogUtils.LOG_DEBUG, TAG, "222222222600");
				intflag2 = msg.arg2;
				break;
			// Sent only when the first list was null or empty; it is logged and nothing else
			// changes.
			case Constants.ERROR_AUTO_SEARCH:

				switch (msg.arg2) {
				case Constants.CLASS_NULL_1000:
					log.d(LogUtils.LOG_DEBUG, TAG, "class is null");

					break;

				default:
					break;
				}

				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Whenever a search starts, timer is replaced by the Timer that the application returns; in
	 * this class no task is scheduled on this initial one. onDestroy cancels whichever Timer is
	 * held at that point.
	 */
	Timer timer  = new Timer();
	/**
	 * onKeyDown cancels the task held here together with the timer.
	 */
	TimerTask task = newSearchTask();

	/**
	 * Each tick starts two threads, one that polls and reports progress and one that posts a
	 * keepalive. The timer thread does not wait for either, so the next tick comes on time even
	 * while a poll is still running.
	 */
	private TimerTask newSearchTask() {
		return new TimerTask() {
			
			@Override
			public void run() {
				MyThread myThread = new MyThread();
				Thread mThread = new Thread(myThread);
				mThread.start();
				
				KeepAliveThread keepThread = new KeepAliveThread();
				keepThread.start();
			}
		};
	}
	/**
	 * Its results reach the views only through the 500, 600 and ERROR_AUTO_SEARCH messages sent to
	 * handler.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {
			// Runs on each timer tick. The first run after a successful search (btn_flag true)
			// reads the first list in wp_1, and every later run polls the server again. Progress
			// is counted in frequencies: a frequency is done once its timestamp equals systime.
			// aList holds the frequencies already counted, so none is added to the progress twice.
			// A poll slower than the 3 s tick makes the next run wait here, so polls share the
			// connection field and aList one at a time.
			synchronized (SearchProgrammerActivity.this) {
			if (frequencyDotFlag == false) {
				if(btn_flag ==true){
					btn_flag=false;
					ProgrammerInfo proInfo = null ;
					// A null or empty wp_1 leaves proInfo null, which makes the maximum 0 and the
					// first count 0.
					if(wp_1 != null && wp_1.length() > 0){
						proInfo = gson.fromJson(wp_1, ProgrammerInfo.class);
						// The end of the search reads wp and proInfo1: a first list that already
						// shows every frequency stamped ends the search at this step.
						wp = wp_1;
						proInfo1 = proInfo;
						log.d(LogUtils.LOG_DEBUG, TAG, "wp_1 : "+wp_1);
					}else{
						// wp_1为空时通知handler
						msg = handler.obtainMessage();
						msg.arg1 = Constants.ERROR_AUTO_SEARCH;
						msg.arg2 = Constants.CLASS_NULL_1000;
						handler.sendMessage(msg);
						log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索线程   wp_1 null");
					}
					// The bar's maximum is the number of frequencies in the first list, for
					// example 12; every later count adds to progress toward it.
					pd_progressbar.setMax(getTotalPID(proInfo));
					log.d(LogUtils.LOG_DEBUG, TAG, "pd_progressbar.GETmAX :"+pd_progressbar.getMax());
					int pidSize3 = 0;
					//把时间戳等于systime的频点放到aList集合
					Map<String, String> mMapFrequncyTime = mapAllProgrammerFrequncyTime(proInfo);
					// aList is created anew on each first run, so frequencies counted by a
					// previous search do not carry over.
					aList = new ArrayList<String>();
					if(mMapFrequncyTime != null && mMapFrequncyTime.size()>0){
						Set<String> set = mMapFrequncyTime.keySet();
						if(set != null && set.size() >0){
							for(String strFrequncy : set){
								log.d(LogUtils.LOG_DEBUG, TAG, "strFrequncy : "+strFrequncy);
								log.d(LogUtils.LOG_DEBUG, TAG, "mMapNameTime.get(strFrequncy) : "+mMapFrequncyTime.get(strFrequncy));
								log.d(LogUtils.LOG_DEBUG, TAG, "systime: "+systime);
								// A frequency counts when its timestamp equals systime: a first
								// list of 12 frequencies with 3 stamped sends a count of 3 and
								// puts those 3 in aList.
								if(mMapFrequncyTime.get(strFrequncy).equals(systime)){
									pidSize3++;
									aList.add(strFrequncy);
								}
							}
							log.d(LogUtils.LOG_DEBUG, TAG, " pidSize3  : "+pidSize3);
						}
					}
					log.d(LogUtils.LOG_DEBUG, TAG, "pidSize3 --:"+pidSize3);
					msg = handler.obtainMessage();
					msg.arg1 = 500;
					msg.arg2 = pidSize3;
					handler.sendMessage(msg);
					fflag=true;
					
				}else if(btn_flag ==false){
					log.d(LogUtils.LOG_DEBUG, TAG, "loopHttpRequest : ENTER");
					log.i(LogUtils.LOG_INFO, TAG, "单独的get请求");
					// Every later tick polls with the same query string, and wp is replaced only
					// by a reply that is not null.
					String polled = loopHttpRequest(getGateWay(), HttpMethod.GET, HttpCommands.menu, getMethStr);
					// A poll that failed or timed out is passed over; the next tick polls again.
					if (polled == null) {
						return;
					}
					wp = polled;
					log.d(LogUtils.LOG_DEBUG, TAG, "wp:"+wp);									
					log.d(LogUtils.LOG_DEBUG, TAG, "wp的长度" +wp.length());
					proInfo1 = gson.fromJson(wp, ProgrammerInfo.class);
					mapAllProgrammerFrequncyTime(proInfo1).keySet();
					log.d(LogUtils.LOG_DEBUG, TAG, "时间戳的判断  start");
					// When some frequencies are already counted, only stamped frequencies not yet
					// in aList count now: with 3 in aList and 5 stamped in this reply, 2 are sent.
					// The new ones are gathered in al and added to aList after the loop.
					if(aList != null && aList.size() > 0 ){
						log.d(LogUtils.LOG_DEBUG, TAG, "list not null");
						int pidSize=0;
						ArrayList<String> al = new ArrayList<String>();
						for(Menu m : proInfo1.menu){
							log.d(LogUtils.LOG_DEBUG, TAG, "m.frequency频点:"+m.frequency);
							// Calling equals on systime means an entry with a null timestamp does
							// not count as searched.
							if(!ListUtils.isContainsElement(m.frequency, aList)&&systime.equals(m.timestamp)){
								log.d(LogUtils.LOG_DEBUG, TAG, "al");
								if(al != null){
									al.add(m.frequency);
								}else{
									log.d(LogUtils.LOG_DEBUG, TAG, "al null");
								}
								pidSize++;
								log.d(LogUtils.LOG_DEBUG, TAG, "pidSize++ :" +pidSize);
							}
							
						}
						if(al != null && al.size()>0 ){
							aList.addAll(al);
							al.clear();
						}
						   msg = handler.obtainMessage();
							msg.arg1 = 500;
							msg.arg2 = pidSize;
							log.d(LogUtils.LOG_DEBUG, TAG, "pidSize: msg"+pidSize);
							handler.sendMessage(msg);
					}else{
						// When aList is empty, as when no frequency was stamped on the first run,
						// every stamped frequency in this reply is counted and added to aList.
						log.d(LogUtils.LOG_DEBUG, TAG, "list null");
						int pidSize2=0;
						for(Menu m : proInfo1.menu){
							log.d(LogUtils.LOG_DEBUG, TAG, "loop else systime3:" + systime+"    timestamp3:"+m.timestamp);
							if(systime.equals(m.timestamp) ){
								log.d(LogUtils.LOG_DEBUG, TAG, "m.frequency: " + m.frequency);
								aList.add(m.frequency);
								pidSize2++;
								log.d(LogUtils.LOG_DEBUG, TAG, "pidSize2 for: " +pidSize2);
								log.d(LogUtils.LOG_DEBUG, TAG, pd_progressbar.getProgress()+" else ");
							}
						}
						log.d(LogUtils.LOG_DEBUG, TAG, "pidSize2:"+pidSize2);
						msg = handler.obtainMessage();
						msg.arg1 = 500;
						msg.arg2 = pidSize2;
						handler.sendMessage(msg);
					}
					// A 600 message follows every poll that returned a reply, after that poll's
					// 500 count.
					msg = handler.obtainMessage();
					msg.arg1 = 600;
					msg.arg2 = 601;
					handler.sendMessage(msg);
				}

				fflag = true;
			}
			}
		}
	}
	/**
	 * Posts one keepalive per tick, carrying the search id and the current time formatted by the
	 * same getDate3 call as systime. It does not take the lock that MyThread holds.
	 */
	class KeepAliveThread extends Thread{
		@Override
		public void run() {
			postKeepAlive(getGateWay(), HttpCommands.keepalive, "id", ID, "timestamp", CommonUtils.getDate3(System.currentTimeMillis()));
			super.run();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		log.i(LogUtils.LOG_INFO, TAG, "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		log.i(LogUtils.LOG_INFO, TAG, "onStart");
	}

	/**
	 * 检查当前是否连接到电视伴侣的wifi
	 */
	@Override
	protected void onResume() {
		// isSpecialWifiName is called on each resume, and MyApplications.wifiFlag, which both
		// click handlers test, is logged right after.
		mWifiUtils.isSpecialWifiName();
		log.d(LogUtils.LOG_DEBUG, TAG, "MyApplications.wifiFlag:"+MyApplications.wifiFlag);
		super.onResume();
		log.i(LogUtils.LOG_INFO, TAG, "onResume");
		
	}

	@Override
	protected void onPause() {

		super.onPause();
		log.i(LogUtils.LOG_INFO, TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		log.i(LogUtils.LOG_INFO, TAG, "onStop");

	}

	@Override
	protected void onDestroy() {
		// A search still under way stops with its screen.
		timer.cancel();
		super.onDestroy();
		log.i(LogUtils.LOG_INFO, TAG, "onDestroy");
	}
	
	/**
	 * What a frequency or band search stores under "message": the saved list, its frequencies
	 * updated from the search's list, with the searched frequencies it lacks added at its end.
	 * With no saved list, the search's own list wp.
	 */
	private String mergedMessage(ProgrammerInfo mKeepProgrammerListInfo, ProgrammerInfo mProgrammerListInfo) {
		// A null on either side falls back to wp, the last polled reply, which is already JSON.
		if (mKeepProgrammerListInfo == null || mProgrammerListInfo == null) {
			return wp;
		}
		// Frequencies are matched by string equality. Matching saved entries take the new
		// timestamp and programmes.
		for(Menu mKeep : mKeepProgrammerListInfo.menu){
			for(Menu m : mProgrammerListInfo.menu){
				if(mKeep.frequency.equals(m.frequency)){
					mKeep.timestamp = m.timestamp;
					mKeep.submenu = m.submenu;
					log.i(LogUtils.LOG_DEBUG, TAG, "m.frequency:" + m.frequency);
					log.i(LogUtils.LOG_DEBUG, TAG, "m.timestamp:" + m.timestamp);
				}
			}
		}
		// The map is built after the updates above, so it holds the saved frequencies. For
		// example, saved 474000 and 482000 merged with a search of 482000 and 490000 updates
		// 482000 and appends 490000.
		Map<String, String> kept = mapAllProgrammerFrequncyTime(mKeepProgrammerListInfo);
		for (Menu m : mProgrammerListInfo.menu) {
			if (!kept.containsKey(m.frequency)) {
				mKeepProgrammerListInfo.menu.add(m);
			}
		}
		// The merged list is written with the same Gson instance used for parsing, so it can be
		// read back as a ProgrammerInfo.
		return gson.toJson(mKeepProgrammerListInfo);
	}

	/**
	 * message is the key, such as "message", and result is the string value stored under it.
	 */
	public static void saveMessage(Context context, String message, String result) {
		SaveSharedPreference.saveStringSharedPreferences(context, message, result);
	}
	
	public static String getMessage(Context context, String message) {
		return SaveSharedPreference.getStringSharedPreferences(context, message);
	}
	/**
	 * When flag is true, writes null and then strTempMessage under "message". Then, by searchFlag,
	 * it takes the names from the saved list (auto) or from mProgrammerInfo (dot and band), shows
	 * the count and returns them through startActivityToTVProgramListActivity, which finishes the
	 * activity. The value returned is the field nameForGalleryList, not the names built here.
	 */
	private List<String> analysisProgrammerString2List(boolean flag,String strTempMessage,ProgrammerInfo mProgrammerInfo,int fre,int stop) {
		if(flag){
			saveMessage(SearchProgrammerActivity.this, "message", null);
			saveMessage(SearchProgrammerActivity.this, "message", strTempMessage);
			log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索读取的配置文件"+getMessage(SearchProgrammerActivity.this, "message"));
		}
		List<String> tempNameForGalleryList;
		
		switch (searchFlag) {
		case autoSearchFlag:
			tempNameForGalleryList = JsonUtils.stringToJSONChangeListName(getMessage(SearchProgrammerActivity.this, "message"));
			tv_clip.setText("共搜到:" + tempNameForGalleryList.size() + "个节目");
			startActivityToTVProgramListActivity(TV_PROGRAM_SEARCH_SUCCESSFUL_INTEGRATOR,tempNameForGalleryList,fre,stop);

			break;
		case frequenDotFlag:
			// A dot search whose list did not parse returns nothing, and the activity stays open.
			if(mProgrammerInfo != null){
				tempNameForGalleryList = JsonUtils.programmerInfoToListName(mProgrammerInfo);
				tv_clip.setText("共搜到:" + tempNameForGalleryList.size() + "个节目");
				startActivityToTVProgramListActivity(TV_PROGRAM_SEARCH_FREQUENCY_SUCCESS,tempNameForGalleryList,fre,0);
				
			}
			break;
		case frequenBandFlag:
			tempNameForGalleryList = JsonUtils.programmerInfoToListName(mProgrammerInfo);
			tv_clip.setText("共搜到:" + tempNameForGalleryList.size() + "个节目");
			log.d(LogUtils.LOG_DEBUG, TAG, "WP- nameForGalleryList.size() : " + tempNameForGalleryList.size());
			startActivityToTVProgramListActivity(TV_PROGRAM_SEARCH_FREQUENCY_BAND,tempNameForGalleryList,fre,stop);
	
		break;
	default:
		break;
		}
		return nameForGalleryList;
	}
	/**
	 * 频点搜索：post请求成功后，从本地保存的节目单中查找该频点的节目
	 * @param frequencyDot
	 */
	public void dealFrequencyDotSearch(String frequencyDot){
		log.d(LogUtils.LOG_DEBUG, TAG, "频点的post请求");
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("frequency", frequencyDot);
		map.put("timestamp", CommonUtils.getDate3(System.currentTimeMillis()));
		String strJson = JsonUtils.getMapToJson(map);
		log.i(LogUtils.LOG_INFO, TAG, "hashMap:" + strJson);
		new HttpNetConnectionUtils(getGateWay(), HttpMethod.POST,
				HttpCommands.search, new SuccessfulCallback() {
					
					@Override
					public void onSuccess(final String result) {
						log.i(LogUtils.LOG_INFO, TAG, "频点result :" + result);
						if (result != null && result.length() > 0) {
							
							
							try {
								
								JSONObject obj = new JSONObject(result);
								Integer status = 555;
								status = obj.getInt("status");
								String description = obj.getString("description");
								log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
							
								// status is an Integer, so equals boxes the constant and compares
								// the two values.
								if(status.equals(Constants.SUCCESSFUL_STATUS) && description.equals("success")){
									strDetailProgrammer = getMessage(SearchProgrammerActivity.this, "message");
									getFrequncyDotName(strDetailProgrammer,frequencyDot,0,0);
								}else{
									log.e(LogUtils.LOG_ERROR, TAG, "返回状态码错误 result: "+result);
									Toast.makeText(SearchProgrammerActivity.this, "您输入的频点，未搜索到节目，请重新输入", Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {
								log.e(LogUtils.LOG_ERROR, TAG, "返回状态码错误 result: "+result);
								e.printStackTrace();
							}
							
						}
					}

				}, new FailCallback() {

					@Override
					public void onFail(int code) {
						log.e(LogUtils.LOG_ERROR, TAG, "onFail : "+code);
					}

				}, strJson);
	}
	private Map<String, String> mapAllPrgrammer;
	/**
	 * 高级搜索定频搜索的逻辑
	 * @param allDetailProgrammer
	 * @param frequency
	 */
	public void getFrequncyDotName(String allDetailProgrammer,String frequency,int fre,int stop) {
		mapAllPrgrammer = JsonUtils.stringToJSONChangeMap(strDetailProgrammer);
		if(mapAllPrgrammer != null && mapAllPrgrammer.size() > 0){
			boolean isConcontainsValue = mapAllPrgrammer.containsValue(frequency);
			log.d(LogUtils.LOG_DEBUG, TAG, "输入的frequency:"+frequency);
			log.d(LogUtils.LOG_DEBUG, TAG, "isConcontainsValue : "+isConcontainsValue);
			if(isConcontainsValue == true){
				nameForGalleryList.clear();
				Set<String> key = mapAllPrgrammer.keySet();
				for (String s : key) {
					log.i(LogUtils.LOG_INFO, TAG, "s:" + s);
					log.i(LogUtils.LOG_INFO, TAG, "mapAllPrgrammer.get(s).equals(strResultFrequencyDot):" + mapAllPrgrammer.get(s).equals(frequency));
					if (mapAllPrgrammer.get(s).equals(frequency)) {
						nameForGalleryList.add(s);
					}
					tv_clip.setText("共搜到:" + nameForGalleryList.size() + "个节目");
					startActivityToTVProgramListActivity(TV_PROGRAM_SEARCH_FREQUENCY_SUCCESS,nameForGalleryList,fre,stop);
				}
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code selects the action: 302 starts a dot search, 303 a band search, and
		// 309 enables the buttons; any other code changes nothing.
		switch (resultCode) {
		case SEARCH_FREQUENCY_DOT_SUCCESSFUL:
			/**
			 * 频点搜索
			 */
			searchFlag = frequenDotFlag;
			pd_cache.setVisibility(View.VISIBLE);
			fl_framelayout.setVisibility(View.VISIBLE);
			isEnableBtn(false);
			Bundle bundle = data.getExtras();
			// A frequency of 0, which getInt also returns when the extra is missing, starts no
			// search.
			frequency = bundle.getInt("frequency");
			if(frequency != 0){
				if(frequency != 0){
					postSearch(frequency, 0);
					log.d(LogUtils.LOG_DEBUG, TAG, "onActivityResult(int, int, Intent) -frequency : " + frequency);
				}else{
					log.e(LogUtils.LOG_ERROR, TAG, "frequency 为空，没有获取到频点");
				}
			}
			
			break;
		case SEARCH_FREQUENCY_BAND:
			log.d(LogUtils.LOG_DEBUG, TAG, "频段搜索");
			/**
			 * 频段搜索
			 */
			searchFlag = frequenBandFlag;
			isEnableBtn(false);
			pd_cache.setVisibility(View.VISIBLE);
			fl_framelayout.setVisibility(View.VISIBLE);
			Bundle bundle1 = data.getExtras();
			// The band bounds arrive as "frequency1" and "frequency2"; when both are non-zero,
			// postSearch sends them as a range.
			s_frequency = bundle1.getInt("frequency1");
			e_frequency = bundle1.getInt("frequency2");
			log.d(LogUtils.LOG_DEBUG, TAG, "s_frequency: "+s_frequency+"e_frequency : "+e_frequency);
			postSearch(s_frequency, e_frequency);
			
			break;	
		case EXIT_ACTIVITY_TV_PROGRAM:
			isEnableBtn(true);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Kept in fields so the Handler can send the band bounds, or the single frequency, back with
	 * the finished result.
	 */
	private int s_frequency, e_frequency;
	private int frequency = 0;
	/**
	 * Request code used when opening the advanced search screen; onActivityResult reads only the
	 * result code.
	 */
	private final int SEARCH_FREQUENCY_DOT = 301;
	/**
	 * Compared with the result code in onActivityResult: 303 means a band search was chosen.
	 */
	private final int SEARCH_FREQUENCY_BAND = 303;
	private final int TV_PROGRAM_SEARCH_SUCCESSFUL_INTEGRATOR = 300;			// 自动搜索请求成功的标志位
	private final int TV_PROGRAM_SEARCH_CANCEL_CODE = 308;						// 搜索未完成标志位
	private final int TV_PROGRAM_SEARCH_FREQUENCY_SUCCESS = 305;				// 频点搜索标志位
	private final int EXIT_ACTIVITY_TV_PROGRAM = 309;							// 返回本界面时，恢复按钮可用
	private final int TV_PROGRAM_SEARCH_FREQUENCY_BAND = 306;				// 频段搜索标志位
	private final int SEARCH_FREQUENCY_DOT_SUCCESSFUL = 302;					// 高级搜索的频点搜索处理

	/**
	 * Splits on "-" and adds each part at the front, reversing the order: "a-b-c" gives [c, b, a].
	 */
	private List<String> str2List(String str) {
		LinkedList<String> list =  new LinkedList<String>();
		String[] orgString = str.split("-");
		for(String s : orgString){
			list.addFirst(s);
		}
		return list;
	}
	/**
	 * Writes null and then value under key, the same two-step write that
	 * analysisProgrammerString2List does for "message".
	 */
	private void storeProgrammerDetailsAndName(Context context,String key,String value) {
		saveMessage(context, key, null);
		saveMessage(context, key, value);
	}
	
	/**
	 * No activity is started here: the Intent only carries the result to setResult before the
	 * activity finishes. Names go in as "name", and non-zero bounds as "frequency" and
	 * "frequency1". The list must be an ArrayList, because it is cast for putStringArrayList. A
	 * null or empty list returns the code with an Intent that has no extras.
	 */
	private void startActivityToTVProgramListActivity(int code,List<String> list,int fre,int stopFre) {
		Intent intentstartActivityToTVProgramListActivity = new Intent(SearchProgrammerActivity.this, TVProgramListActivity.class);
		if(list != null && list.size() > 0){
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("name", (ArrayList<String>) list);
			if(fre != 0){
				bundle.putInt("frequency", fre);
			}
			if(stopFre != 0){
				bundle.putInt("frequency1", stopFre);
			}
			intentstartActivityToTVProgramListActivity.putExtras(bundle);
			setResult(code,intentstartActivityToTVProgramListActivity);
		}else{
			setResult(code,intentstartActivityToTVProgramListActivity);
		}
		 finish();
	}
}
