/*
 * Shows a gallery of TV program names parsed from a JSON string cached in SharedPreferences under
 * the key "message", and turns a tap into a play request. Two lists are kept in step:
 * nameForGalleryList is what the adapter shows, and nameForGalleryListEncrypt holds every known
 * name with each empty name replaced by "★". The checkbox adds those stars to the shown list or
 * removes them. A tap looks up the name's frequency and sid in the cache and posts them to the
 * gateway on port 8800; a success status starts VideoPlayerActivity with a UDP address on this
 * device. The search button opens SearchProgrammerActivity, and onActivityResult merges the
 * returned names by result code; init() must run before any view field or log is used.
 */
package com.sellero.live.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellero.live.R;
import com.sellero.live.VideoPlayerActivity;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.bean.ProgrammerListInfo;
import com.sellero.live.constants.Constants;
import com.sellero.live.constants.HttpCommands;
import com.sellero.live.constants.HttpMethod;
import com.sellero.live.dbHelper.TVProgramerDBHelper;
import com.sellero.live.utils.HttpNetConnectionUtils;
import com.sellero.live.utils.JsonUtils;
import com.sellero.live.utils.LogUtils;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.utils.Wifiutils;
import com.sellero.live.viewhelper.GalleryAdapter;
import com.sellero.live.viewhelper.MyGallery;
import com.sellero.live.viewhelper.TVProgramInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TVProgramListActivity extends Activity {
	private static final String TAG = "TVProgramList";
	private GalleryAdapter gAdapter;
	private static final int HANDLER_SUCCESS_FLAG = 111;
	private static final int HANDLER_FAIL_FLAG = 112;
	private String strTempMessage;
	private boolean programmerFlag = false;
	private boolean reconnectFlag = false;
	String getStringtemp = null;
	private Wifiutils mWifiutils = null;
	private Wifiutils mWifiUtils = null;
	private String strGateWay = null;
	private FrameLayout fl_framelayout = null;
	private int i = 0;
	private LogUtils log = null;
	/**
	 * Mirrors the checkbox: its listener sets it, and onActivityResult reads it to decide whether
	 * empty names enter the shown list as ★; it is false on every fresh create.
	 */
	private boolean checkBoxFlag = false;
	/**
	 * Filled from the "id" of a successful play response, or from the extras handled by case 6667,
	 * and passed to the player as "ID".
	 */
	private String ID;
	private int sidcode;
	/**
	 * Frequency key found for the last tapped name; it survives between taps and is also
	 * overwritten by case 6667.
	 */
	String frequency = null;
	private String strProgrammerListInfo;
	ProgrammerListInfo mProgrammerListInfo;
	private SaveSharedPreference sp;
	// 本地数据库获取所有存储的节目
	private List<TVProgramInfo> list;
	// Both start empty, so a list screen opened with nothing stored takes the first search's names.
	private ArrayList<String> nameForGalleryList = new ArrayList<String>();
	private ArrayList<String> nameForGalleryListEncrypt = new ArrayList<String>();

	private Set<String> nameForGallerySet;
	LinkedList<String> nameList;
	private Map<String, String> mapPrgrammer;

	private MyGallery mygallery;
	private Button btn_reconnected, btn_research;
	private CheckBox cb_secret_programmer_is_select;
	private ProgressBar pd_cache;
	private TextView tv_clip_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before init() and the findViewById calls, which all need the inflated
		// views.
		setContentView(com.sellero.live.R.layout.activity_tvprogramlist);
		sp = new SaveSharedPreference(this);
		super.onCreate(savedInstanceState);
		// init() binds tv_clip_text and creates log, both used in the cache branch below, so it
		// must run first.
		init();

		strProgrammerListInfo = SaveSharedPreference.getStringSharedPreferences(this, "message");
		Log.i(TAG, "strProgrammerListInfo:" + strProgrammerListInfo);
		mygallery = (MyGallery) findViewById(R.id.mygallery);
		if (strProgrammerListInfo != null) {
			// nameForGalleryList starts as a copy of the parsed names so the two lists can diverge
			// afterwards.
			nameForGalleryListEncrypt = (ArrayList<String>) JsonUtils.stringToJSONChangeListName(getMessage(this, "message"));
			nameForGalleryList = (ArrayList<String>) nameForGalleryListEncrypt.clone();
			log.d(LogUtils.LOG_DEBUG, TAG,"nameForGalleryListEncrypt.size()0 :"+nameForGalleryListEncrypt.size());
			if (nameForGalleryList != null && nameForGalleryList.size() > 0 ) {
				List<String>  listTemp = new ArrayList<String>();
				// Each empty name appends a ★ to the encrypt list, and the removeAll after the
				// loop drops every empty entry, so ["A","","B",""] becomes ["A","B","★","★"].
				for (String s :nameForGalleryList) {
					if(s.equals("")){
						log.d(LogUtils.LOG_DEBUG, TAG, "oncreat   for true");
						listTemp.add(s);
						nameForGalleryListEncrypt.add("★");
					}
					log.d(LogUtils.LOG_DEBUG, TAG, s+"wp");
				}
				nameForGalleryListEncrypt.removeAll(listTemp);
				
				// On a fresh create this branch always runs: the shown list loses all empty names
				// and any literal ★, so the example above shows ["A","B"].
				if (!checkBoxFlag) {
					log.d(LogUtils.LOG_DEBUG, TAG,"else   true");
					log.d(LogUtils.LOG_DEBUG,TAG, "listTemp.size() :"+listTemp.size()) ;
					nameForGalleryList.removeAll(listTemp);
					log.d(LogUtils.LOG_DEBUG,TAG,"nameForGalleryListEncrypt.size()1.1   +  -----nameForGalleryList.size():" + nameForGalleryListEncrypt.size()+nameForGalleryList.size());
					listTemp.clear();
					log.d(LogUtils.LOG_DEBUG,TAG,"listTemp.size() :"+listTemp.size()) ;
					List<String> arrayList1 = new ArrayList<String>();
			       for (String s_temp :nameForGalleryList) {
			    	   if(s_temp.equals("★")){
			    		   log.d(LogUtils.LOG_DEBUG, TAG, "s_temp :"+s_temp);
							arrayList1.add(s_temp);
			    	   }
			       }
			       log.d(LogUtils.LOG_DEBUG,TAG,"nameForGalleryListEncrypt.size()1.2 :" + nameForGalleryListEncrypt.size());
			       log.d(LogUtils.LOG_DEBUG, TAG, "arrayList1.size() :"+arrayList1.size()) ;
			       nameForGalleryList.removeAll(arrayList1);
			       log.d(LogUtils.LOG_DEBUG,TAG,"nameForGalleryListEncrypt.size()1.3 :" + nameForGalleryListEncrypt.size());
			       arrayList1.clear();
			
				} else {
					log.d(LogUtils.LOG_DEBUG, TAG,"if checkBoxFlag  true");
				}
				mygallery.setVisibility(View.VISIBLE);
				gAdapter = new GalleryAdapter(this,nameForGalleryList, R.layout.tv_program_list);
				mygallery.setAdapter(gAdapter);
				tv_clip_text.setText("共有:" + nameForGalleryList.size()+ "个节目");
				gAdapter.notifyDataSetChanged();
				Log.i(TAG, "nameForGalleryList:" + nameForGalleryList.size());
			} else {
				Log.i(TAG, "从配置文件为空");
				if (gAdapter != null) {
					gAdapter=null;
				}
			}
		} else {
			// With no cached message the gallery is hidden until a search result arrives.
			mygallery.setVisibility(View.INVISIBLE);
			if (gAdapter != null) {
				gAdapter=null;
			}
			Log.i(TAG, "配置文件为空");
		}
		mygallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Log.i(TAG,"------------------------------------------------");
				Log.i(TAG,"gAdapter.getCount():"+gAdapter.getCount());			
				Log.i(TAG,"gAdapter.getItem(position):"+gAdapter.getItem(position));
			
				
				// The cache is re-read on every tap, so the newest stored message decides the
				// frequency and sid.
				strProgrammerListInfo = SaveSharedPreference.getStringSharedPreferences(TVProgramListActivity.this, "message");
				log.d(LogUtils.LOG_DEBUG, TAG, strProgrammerListInfo);
				Map<String, String> map = JsonUtils.stringToJSONChangeMapFreSID(strProgrammerListInfo, String.valueOf(gAdapter.getItem(position)));
				String sid = null;
				Set<String> keys = map.keySet();
				if (keys != null) {
					// If the map holds several entries the last one iterated wins; an empty map
					// leaves sid null, so no request is sent, while frequency keeps its earlier
					// value.
					for (String key : keys) {
						frequency = key;
						sid = map.get(key);
					}
				} else {
					Log.d(TAG, "keys null");
				}
				if (frequency != null && sid != null) {
				Log.i(TAG,"frequency"+frequency+ "sid :" + sid + "name:"+ gAdapter.getItem(position));
				// With frequency "474000" and sid "5" the body is
				// {"frequency":474000,"sid":5,"port":PORT2000}; sid goes in unquoted, and
				// Integer.valueOf throws NumberFormatException if frequency is not an integer.
				String postPlayStr = "{\"frequency\":" + Integer.valueOf(frequency)+ ",\"sid\":" + sid + ",\"port\":" + Constants.PORT2000 + "}";
				Log.i(TAG, "postPlayStr:" + postPlayStr);
				new HttpNetConnectionUtils(getGateWay(),HttpMethod.POST,HttpCommands.play,new HttpNetConnectionUtils.SuccessfulCallback() {

							@Override
							public void onSuccess(String result) {
								Log.i(TAG,"result:" + result);
								String URL;
								JSONObject obj;
								int status;
								try {
									obj = new JSONObject(result);
									status = obj.getInt("status");
									switch (status) {
									case Constants.SUCCESSFUL_STATUS:
										ID = obj.getString("id");
										// intent调准播放的页面
										Wifiutils mWifiutils = new Wifiutils(TVProgramListActivity.this);
										int IP = mWifiutils.getIPAddress();
										Log.d(TAG, "IP:" + IP);
										String ip = Wifiutils.intToString(IP);
										Log.d(TAG, "ip:" + ip);
										// The stream address is this device's own Wi-Fi address in
										// text form with PORT2000, the same port sent in the
										// request body.
										URL = "udp://@" + ip+ ":" + Constants.PORT2000;
										Intent playIntent = new Intent(TVProgramListActivity.this,
												VideoPlayerActivity.class);
										playIntent.putExtra("udp", URL);
										playIntent.putExtra("ID",ID);
										playIntent.putExtra("GateWay", getGateWay());
										Log.d(TAG, "URL:" + URL);
										startActivity(playIntent);
										break;
									// Each remaining known status shows a one-button dialog with
									// its own message and no action; a status matched by no case
									// does nothing.
									case Constants.SEARCH_DATA_INVALIDE:
										new AlertDialog.Builder(TVProgramListActivity.this)
												.setIcon(R.drawable.close_button)
												.setTitle("温馨提示!")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
															}
														}).setMessage("数据不合法")
												.create().show();
										break;
									case Constants.PROGRAMMER_INVALIDE:
										new AlertDialog.Builder(TVProgramListActivity.this)
												.setIcon(R.drawable.close_button)
												.setTitle("温馨提示!")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
															}
														}).setMessage("节目不存在，请重新搜索节目")
												.create().show();
										break;
									case Constants.OTHER_USING_SEARCHING:
										new AlertDialog.Builder(TVProgramListActivity.this)
												.setIcon(R.drawable.close_button)
												.setTitle("温馨提示!")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
															}
														}).setMessage("其他用户正在搜索")
												.create().show();
										break;
									case Constants.OTHER_USING_WATCHING:
										new AlertDialog.Builder(TVProgramListActivity.this)
												.setIcon(R.drawable.close_button)
												.setTitle("温馨提示!")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
															}
														}).setMessage("其他用户正在观看节目")
												.create().show();
										break;
									case Constants.NO_SURPLUS_CHENNAL:
										new AlertDialog.Builder(TVProgramListActivity.this)
												.setIcon(R.drawable.close_button)
												.setTitle("温馨提示!")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
															}
														}).setMessage("无多余通道可用")
												.create().show();
										break;
									}
									;
								} catch (JSONException e) {
									// A response that is not JSON or lacks "status" is only
									// logged; the user sees nothing.
									e.printStackTrace();
									Log.e(TAG, "keepalive请求错误");
								}
							}
						},new HttpNetConnectionUtils.FailCallback() {
							@Override
							public void onFail(int code) {
								// Network failures are only logged with their code, with no
								// message on screen.
								Log.e(TAG, "code:" + code);
								Log.e(TAG, "keepalive请求错误");
							}
						}, postPlayStr);
				Log.i(TAG,"setOnItemClickListener收到点击：位置是在" + position);
			}
			}
	
		});
		btn_reconnected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Devices above API 10 open the Wi-Fi settings screen; older ones open the
				// wireless settings screen.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				} else {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});
		cb_secret_programmer_is_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						List<String>  encryptList = new ArrayList<String>();
						List<String> arrayList = new ArrayList<String>();
						if (cb_secret_programmer_is_select.isChecked()) {
							Log.d(TAG, "CheckBox is chexked");
							checkBoxFlag = true;
							log.d(LogUtils.LOG_DEBUG, TAG, "nameForGalleryListEncrypt.size()1 :"+nameForGalleryListEncrypt.size());
							// A copy is iterated because the loop appends to
							// nameForGalleryListEncrypt; every empty entry and every existing ★
							// yields one ★ for the shown list, so ["A","B","★","★"] shows
							// ["A","B","★","★"].
							List<String> tempList = (List<String>)nameForGalleryListEncrypt.clone();
							for (String strencrypt :tempList) {
								Log.d(TAG,"strencrypt :"+strencrypt);
								if(strencrypt.equals("")){
									nameForGalleryListEncrypt.add("★");
									encryptList.add("★");
								}else if(strencrypt.equals("★")){
									encryptList.add("★");
								}
							}
							for (String s :encryptList) {
								log.d(LogUtils.LOG_DEBUG, TAG, "s11111111111111:"+s);
							}
							if (tempList!=null) {
								tempList.clear();
							}
							nameForGalleryList.addAll(encryptList);
							for (String s : nameForGalleryList) {
								log.d(LogUtils.LOG_DEBUG, TAG, "-----");
								log.d(LogUtils.LOG_DEBUG, TAG, s);
							}
								// init() runs again here, re-binding the views and re-reading the
								// database before the count text is refreshed.
								init();
								if (gAdapter != null) {
									gAdapter.notifyDataSetChanged();
								}
								tv_clip_text.setText("共有:"+ nameForGalleryList.size() + "个节目");
						} else {
							Log.d(TAG, "CheckBox no chexked");
							checkBoxFlag = false;
							// Unchecking removes every ★ from the shown list, since removeAll
							// drops all equal entries, not just one per empty name.
							for (String s : nameForGalleryListEncrypt) {
								if(s.equals("★")){
									encryptList.add(s);
								}
							}
							// 先过滤出所有的解密节目，在进行比较，进行名字的增删
							nameForGalleryList.removeAll(encryptList);
							for(String strEncrypt :encryptList){
								Log.d(TAG, "else strEncrypt:"+strEncrypt);
							}
							tv_clip_text.setText("共有:"+ nameForGalleryList.size() + "个节目");
							if (gAdapter != null) {
								gAdapter.notifyDataSetChanged();
							} else {
								// With no adapter yet, one is created only when some names remain.
								if (nameForGalleryList!=null&&nameForGalleryList.size()>0) {
									adapterFunction(null, nameForGalleryList);
								}
							}
						}
						if (encryptList!=null) {
							encryptList.clear();
						}
					}
				});
		btn_research.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result arrives in onActivityResult, whose switch is on the result code, not
				// on this request code.
				Intent intentTVProgrammerIntent = new Intent(TVProgramListActivity.this, SearchProgrammerActivity.class);
				startActivityForResult(intentTVProgrammerIntent,Constants.SEARCH_PROGRMAMMERLIST_REQUEST_CODE);
			}
		});
			if (sp == null) {
				Log.i(TAG, "sp:" + null);
			} else {
				Log.i(TAG,"sp: is not" + null);
			}
		}
	
	/**
	 * 将集合存储的节目信息，通过adapter显示在界面上
	 */
	private List<String> cacheProgramName(boolean b, String message) {
		// When b is true the message is stored under "message_name", but the names are always
		// parsed from the "message" entry.
		if (b) {
			saveMessage(this, "message_name", message);
		}
		// 保存第一次获得的list，显示在界面上
		LinkedList<String> nameList = (LinkedList<String>) JsonUtils.stringToJSONChangeListName(getMessage(this,"message"));
		if (nameList == null) {
			Toast.makeText(this, "解析节目错误或者缓存为空", Toast.LENGTH_LONG).show();
		} else if (b) {
			// An existing adapter is kept and only re-set and notified, so it is not rebuilt on
			// nameList.
			if (gAdapter == null) {
				mygallery.setVisibility(View.VISIBLE);
				gAdapter = new GalleryAdapter(this, nameList, R.layout.tv_program_list);
			}
			mygallery.setAdapter(gAdapter);
			gAdapter.notifyDataSetChanged();
		}
		return nameList;
	}

	/**
	 * 将以"-"分隔的字符串分解成字符串集合（倒序）
	 */
	private List<String> str2List(String str) {
		LinkedList<String> list = new LinkedList<String>();
		// Parts are pushed to the front, reversing order: "a-b-c" gives [c,b,a]; String.split
		// drops trailing empty parts, so "a-b-" gives [b,a].
		String[] orgString = str.split("-");
		Log.d(TAG, "orgString:长度" + orgString.length);
		for (String s : orgString) {
			list.addFirst(s);
		}
		return list;
	}

	private String getGateWay() {
		mWifiutils = new Wifiutils(this);
		if (mWifiutils != null) {
			this.strGateWay = mWifiutils.getGateWay();
			Log.d(TAG, strGateWay);
		}
		mWifiutils = null;
		return "http://" + this.strGateWay + ":8800";
	}

	private String getGateWay(int port) {
		mWifiutils = new Wifiutils(this);
		if (mWifiutils != null) {
			this.strGateWay = mWifiutils.getGateWay();
			Log.d(TAG, strGateWay);
		}
		mWifiutils = null;
		return "http://" + this.strGateWay + ":" + port;
	}

	/**
	 * 从src中找不在des中的元素，返回一个新集合
	 */
	public List<String> findDifferentElement(List<String> desList,List<String> srcList) {
		List<String> fistList = new ArrayList<String>();
		// Keeps src order and duplicates: des [A,B] and src [B,C,C] give [C,C]; a non-empty src
		// whose elements all appear in des gives an empty list.
		if (desList != null && srcList != null) {
			if (!srcList.isEmpty()) {
				for (String s : srcList) {
					if (!desList.contains(s)) {
						fistList.add(s);
					}
				}
				return fistList;
			}else{
				// An empty src gives null, not an empty list.
				return null;
			}
		} else {
			if(desList == null){
				if (srcList != null) {
					// With des null the src list object itself is returned, not a copy.
					fistList = srcList;
					return fistList;
				}else{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 接收请求界面传递过来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "收到搜索界面传递过来的集合");
		List<String> listName = new ArrayList<String>();
		// Branches are chosen by resultCode; requestCode is not read.
		switch (resultCode) {
		case Constants.SEARCH_PROGRMAMMERLIST_REQUEST_CODE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索");
				if (bundle != null) {
					listName = bundle.getStringArrayList("name");
					log.d(LogUtils.LOG_DEBUG, TAG, "自动搜索1");
					// Old names are cleared first, so a new search replaces rather than extends
					// the shown list.
					if (nameForGalleryList != null&& nameForGalleryList.size() > 0) {
						nameForGalleryList.clear();
						if (gAdapter == null) {
							adapterFunction(null,nameForGalleryList);
						} else {
							gAdapter.notifyDataSetChanged();
						}
					}
					// For the result ["A","","B"]: when checked the shown list becomes
					// ["A","★","B"]; when unchecked it becomes ["A","B"]; both give an encrypt
					// list of ["A","B","★"].
					if (listName != null && listName.size() > 0) {
						nameForGalleryListEncrypt = (ArrayList<String>)((ArrayList<String>) listName).clone();
						List<String> encryptList = new ArrayList<String>();
						for (String strencrypt :nameForGalleryListEncrypt) {
							Log.d(TAG,"strencrypt :"+strencrypt);
							if(strencrypt.equals("")){
								encryptList.add(strencrypt);
							}
						}
						if (checkBoxFlag) {
							List<String> encryptList3 = new ArrayList<String>();
							List<String> ssList = new ArrayList<String>();
							List<String> ssListnull = new ArrayList<String>();
							for (String strencrypt :nameForGalleryListEncrypt) {
								Log.d(TAG,"strencrypt :"+strencrypt);
								if(strencrypt.equals("")){
									ssList.add(strencrypt);
									ssListnull.add("★");
									encryptList3.add("★");
								}else{
									encryptList3.add(strencrypt);
								}
							}
							nameForGalleryList.addAll(encryptList3);
							// removeAll drops every empty entry, then one ★ per empty name is
							// appended at the end.
							nameForGalleryListEncrypt.removeAll(ssList);
							nameForGalleryListEncrypt.addAll(ssListnull);
							if (gAdapter == null) {
								adapterFunction(null, nameForGalleryList);
							} else {
								gAdapter.notifyDataSetChanged();
							}
						}else{
							List<String>  encryptList1 = new ArrayList<String>();
							for (String strencrypt :nameForGalleryListEncrypt) {
								Log.d(TAG,"strencrypt :"+strencrypt);
								if(strencrypt.equals("")){
									encryptList1.add("★");
								}else{
									nameForGalleryList.add(strencrypt);
								}
							}
							//解密节目集中减去所有空的内容
							nameForGalleryListEncrypt.removeAll(encryptList);
							//解密节目集中保存的空内容换成特殊的字符串
							nameForGalleryListEncrypt.addAll(encryptList1);
							// gAdapter is dropped first because adapterFunction only notifies an
							// existing adapter and never rebinds it, so this forces a new adapter
							// on the current list.
							if (gAdapter != null) {
								gAdapter=null;
								adapterFunction(gAdapter, nameForGalleryList);
								log.d(LogUtils.LOG_DEBUG, TAG, "gadapter not null");
							} else {
								adapterFunction(null, nameForGalleryList);
							}
						}
					} else {
						// An empty or missing name list clears both lists, leaving nothing shown.
						if (nameForGalleryList!=null) {
							nameForGalleryList.clear();
						}
						if(nameForGalleryListEncrypt!=null){
							nameForGalleryListEncrypt.clear();
						}
						if (gAdapter != null) {
							gAdapter.notifyDataSetChanged();
							log.d(LogUtils.LOG_DEBUG, TAG, "gadapter not null");
						}
					}
				} else {
					// With no extras the user gets a no-programs-found message in the text view,
					// the log and a toast.
					tv_clip_text.setText("网络环境不好，没有搜索到节目，请重新尝试");
					log.d(LogUtils.LOG_DEBUG, TAG,"网络环境不好，没有搜索到节目，请重新尝试");
					Toast.makeText(this, "网络环境不好，没有搜索到节目，请重新尝试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case Constants.SENIOR_SEARCH_REQUEST_DOT_CODE:
			Log.d(TAG, "收到频点搜索的名字");
			listName.clear();
			Bundle bundl = data.getExtras();
			int frequency = 0;
			if (bundl != null) {
				listName = bundl.getStringArrayList("name");
				frequency = bundl.getInt("frequency");
				// Names are merged only for a non-empty list with a non-zero frequency, and only
				// when freName has no entry for that frequency as a string key.
				if (listName != null && listName.size() > 0 && frequency != 0) {
					Map<String, List<String>> freName = JsonUtils.stringList2Map(nameForGalleryList,
											getMessage(this, "message"));
					if (!freName.containsKey(String.valueOf(frequency))) {
					// New names are those in listName missing from the shown list; an empty name
					// counts as new whenever the shown list has no empty entry.
					for (String l : findDifferentElement(nameForGalleryList, listName)) {
						// Checked: an empty name adds ★ to both lists; any other name goes only to
						// the shown list.
						if(checkBoxFlag){
							if(l.equals("")){
							nameForGalleryList.add("★");
							nameForGalleryListEncrypt.add("★");
							}else{
								nameForGalleryList.add(l);
							}
						if (gAdapter != null) {
							gAdapter.notifyDataSetChanged();
						}
						}else{
							// Unchecked: an empty name adds ★ only to the encrypt list; any other
							// name goes to both lists.
							log.d(LogUtils.LOG_DEBUG,TAG,"ELSE:");	
							if(!freName.containsKey(String.valueOf(frequency))){
								if(l.equals("")){
									Log.d(TAG, "l--"+l);
									nameForGalleryListEncrypt.add("★");
								}else{

									for (String galleryName :nameForGalleryList) {
										log.d(LogUtils.LOG_DEBUG,TAG,"ssss::::::"+galleryName);
									}
									
									nameForGalleryListEncrypt.add(l);
									nameForGalleryList.add(l);
									for (String galleryName : nameForGalleryList) {
										log.d(LogUtils.LOG_DEBUG,TAG,"ssssS::::::"+galleryName);
									}
								}
							}
						}	
					}
					}
					// Passing the current gAdapter means an existing adapter is only notified.
					adapterFunction(gAdapter, nameForGalleryList);
				} else {
					log.e(LogUtils.LOG_DEBUG, TAG, "bundl为空");
				}
			} else {
				log.e(LogUtils.LOG_ERROR, TAG, "集合为空");
			}
			break;
		case Constants.SEARCH_CANCEL:
			log.d(LogUtils.LOG_DEBUG, TAG, "收到取消搜索");
			break;
		case Constants.SENIOR_SEARCH_REQUEST_BAND_CODE: // 频段搜索
			log.d(LogUtils.LOG_DEBUG, TAG, "频段搜索");
			Bundle bundl2 = data.getExtras();
			int s_fre = 0, e_fre = 0;
			if (bundl2 != null) {
				listName = bundl2.getStringArrayList("name");
				s_fre = bundl2.getInt("frequency");
				e_fre = bundl2.getInt("frequency1");
				List<String> nameList1;
				Map<String, List<String>> freName = JsonUtils.stringList2Map(nameForGalleryList,
						getMessage(this, "message"));
				// New names are computed before the range check and only decide whether the sweep
				// below runs.
				List<String> tempLisst = findDifferentElement(
						nameForGalleryList, listName);
				// Requires a non-empty list, non-zero bounds and e_fre not below s_fre; otherwise
				// nothing changes.
				if (listName != null && listName.size() > 0 && s_fre != 0
						&& e_fre != 0 && e_fre >= s_fre) {
					if (tempLisst != null && tempLisst.size() > 0) {
						// The sweep runs once per new name, but freName.put marks each visited
						// step, so only the first pass adds names; names come from the cached
						// message per frequency, not from listName.
						for (String s : tempLisst) {
							log.d(LogUtils.LOG_DEBUG, TAG, "band jiami jiemu s:"
									+ s);
							if (checkBoxFlag) {
								Set<String> set  = freName.keySet();
								// The loop steps by 8000 from s_fre up to e_fre. For example,
								// s_fre 474000 and e_fre 490000 visit 474000, 482000 and 490000.
								// Only frequencies missing from the cached map are looked up,
								// and each is then marked as listed.
								for (int ii = s_fre;ii <= e_fre;ii = (ii+8000)) {
									if (!freName.containsKey(String.valueOf(ii))) {
										nameList1 = JsonUtils.frequencyToName(getMessage(this,"message"),String.valueOf(ii));
										if ((!nameList1.isEmpty())&&nameList1.size()>0) {
											ArrayList<String> aList = new ArrayList<String>();
											for (String nameListString : nameList1) {
												if (nameListString.equals("")) {
													log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 3");
													log.d(LogUtils.LOG_DEBUG,TAG," nameListString : "+ nameListString);
													aList.add("★");
													nameForGalleryListEncrypt.add("★");
												} else {
													log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 4");
													aList.add(nameListString);
													nameForGalleryListEncrypt.add(nameListString);
													log.d(LogUtils.LOG_DEBUG,TAG,"band jiami jiemu 5 nameForGalleryListEncrypt.size:"+ nameForGalleryListEncrypt.size());
												}
											}
											nameForGalleryList.addAll(aList);
										}
										// Steps are marked even when they yield no names, so later
										// passes skip them.
										freName.put(String.valueOf(ii), nameList1);
									}
								}
								if (gAdapter != null) {
									gAdapter.notifyDataSetChanged();
								}
							} else {
								log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu ");
								Set<String> set  = freName.keySet();
								for (String tempswp : set) {
									log.d(LogUtils.LOG_DEBUG, TAG, "tempswp :"+tempswp);
								}
								// Unchecked sweep: empty names become ★ only in the encrypt list,
								// while other names go to both lists.
								for (int ii = s_fre;ii <= e_fre;ii = (ii+8000)) {
									if (!freName.containsKey(String.valueOf(ii))) {
										nameList1 = JsonUtils.frequencyToName(getMessage(this,"message"),String.valueOf(ii));
										log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 1");
										for (String swp : nameList1) {
											log.d(LogUtils.LOG_DEBUG,TAG,"SWP-:"+swp);
										}
										if ((!nameList1.isEmpty())&&nameList1.size()>0) {
											log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 2");
											for (String nameListString : nameList1) {
												if (nameListString.equals("")) {
													log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 3");
													log.d(LogUtils.LOG_DEBUG,TAG," nameListString : "+ nameListString);
													nameForGalleryListEncrypt.add("★");
												} else {
													log.d(LogUtils.LOG_DEBUG, TAG,"band jiami jiemu 4");
													nameForGalleryListEncrypt.add(nameListString);
													nameForGalleryList.add(nameListString);
													log.d(LogUtils.LOG_DEBUG,TAG,"band jiami jiemu 5 nameForGalleryListEncrypt.size:"+ nameForGalleryListEncrypt.size());
												}
											}
										}
										freName.put(String.valueOf(ii), nameList1);
									}
								}
							}
						}
					}
					// adapterFunction creates an adapter if none exists and the list is non-empty,
					// otherwise it only notifies.
					adapterFunction(gAdapter,nameForGalleryList);
				}
			} else {
				log.e(LogUtils.LOG_ERROR, TAG, "集合为空");
			}
			break;
		// Stores id, sidcode and fre_static from the extras; fre_static is read as an int and kept
		// as the frequency string.
		case 6667:
			log.d(LogUtils.LOG_DEBUG, TAG, "收到播放器传过来的数据");
			Bundle bbundler = data.getExtras();
			ID = bbundler.getString("ID");
			sidcode = bbundler.getInt("sidcode");
			this.frequency = String.valueOf(bbundler.getInt("fre_static"));
			break;
		default:
			break;
		}
		// The superclass is called after the lists are updated, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

private List<String> freList(List<String> list) {
	List<String> frenlist = new ArrayList<String>();
	Map<String, String> nameMap = JsonUtils
			.stringToJSONChangeMap(getMessage(this, "message"));
	Set<String> key = nameMap.keySet();
	for (String s : key) {
	}
	return frenlist;
}

/**
 * 将节目列表信息存储在xml文件中
 */
private void storeFirstGetProgrammerDetails(String str) {
	// 清除之前缓存过的信息
	saveMessage(this, "message", null);
	// 保存第一次获得的message
	saveMessage(this, "message", str);
}

/**
 * 分析已缓存节目
 */
private List<String> analysisProgrammerThread(boolean flag,String			strTempMessage) 
{
	
	// When flag is set the cache is overwritten with strTempMessage; the names are then re-parsed
	// into nameForGalleryList with empty names kept, and nameForGalleryListEncrypt is left
	// unchanged.
	if (flag) {
		saveMessage(this, "message", null);
		saveMessage(this, "message", strTempMessage);
		Log.i(TAG,
				"getMessage(this, Constants.MESSAGE))----------------"
						+ getMessage(this, "message"));
	}
	nameForGalleryList = (ArrayList<String>) JsonUtils.stringToJSONChangeListName((getMessage(this, "message")));
	if (nameForGalleryList == null) {
		Toast.makeText(this, "解析节目错误或者缓存为空", Toast.LENGTH_LONG).show();
	} else if (flag) {
		Log.i(TAG, "自动搜索的保存的flag：" + flag);
		mygallery.setVisibility(View.VISIBLE);
		// The new adapter is only notified here; this method does not set it on the gallery.
		gAdapter = new GalleryAdapter(this,nameForGalleryList, R.layout.tv_program_list);
		for (String s :nameForGalleryList) {
			Log.d(TAG, s);
		}
		gAdapter.notifyDataSetChanged();
	}
	return nameForGalleryList;
}

/**
 * adapter封装成方法
 * 
 * @param gadapter
 * @param nameList
 */
private void adapterFunction(GalleryAdapter gadapter, List<String> nameList) {
	// The gadapter parameter is not read. The gallery is made visible even for an empty list, an
	// adapter is created only for a non-empty one, and an existing adapter is only notified.
	mygallery.setVisibility(View.VISIBLE);
	if (nameList != null && nameList.size() > 0) {
		if (gAdapter == null) {
			gAdapter = new GalleryAdapter(this, nameList,R.layout.tv_program_list);
			mygallery.setAdapter(gAdapter);
		}
		gAdapter.notifyDataSetChanged();
	}
}

/**
 * 通过SharedPreferences封装的工具进行保存数据 静态函数
 */
public static void saveMessage(Context context, String message, String result) {
	// The second argument is the preference key and the third its value; "message" holds the full
	// JSON that taps and searches read.
	SaveSharedPreference.saveStringSharedPreferences(context, message, result);
}

/**
 * 通过SharedPreferences封装的工具来得到保存的数据
 */
public static String getMessage(Context context, String message) {
	// Returns the stored string for the key; onCreate treats a null result as no cache.
	return SaveSharedPreference.getStringSharedPreferences(context, message);
}
private void adapterInit(GalleryAdapter gAdapter,List<String> list){
	// The parameter shadows the field; the adapter made here is set on the gallery but not stored
	// in gAdapter, so later notify calls do not reach it.
	if (gAdapter == null) {
		if (list!=null&&list.size()>0) {
			GalleryAdapter gAdapter1 = new GalleryAdapter(this, list, R.layout.tv_program_list);
			mygallery.setVisibility(View.VISIBLE);
			mygallery.setAdapter(gAdapter1);
		}
	}
}

/**
 * 初始化实体
 */
private void init() {
	// Runs from onCreate and again whenever the checkbox is checked; each call re-reads all
	// programs from the database into list and makes new Wifiutils and LogUtils objects.
	TVProgramerDBHelper tvInfo = new TVProgramerDBHelper(this);
	btn_reconnected = (Button) findViewById(R.id.btn_reconnected);
	btn_research = (Button) findViewById(R.id.btn_research);
	cb_secret_programmer_is_select = (CheckBox) findViewById(R.id.cb_secret_programmer_is_select);
	list = tvInfo.getAllTVProgramInfoList();
	tv_clip_text = (TextView) findViewById(R.id.tv_clip_text);
	mProgrammerListInfo = new ProgrammerListInfo();
	mWifiUtils = new Wifiutils(this);
	log = new LogUtils();
}

@Override
protected void onRestart() {
	super.onRestart();

	Log.i(TAG, "onRestart");
}

@Override
protected void onStart() {
	super.onStart();
	Log.i(TAG, "onStart");
}

@Override
protected void onResume() {
	// MyApplications.wifiFlag is read right after isSpecialWifiName(). When it is true both
	// buttons work and the text shows the count or a prompt to search; otherwise only reconnect
	// works and the text asks the user to connect to WLAN.
	mWifiUtils.isSpecialWifiName();
	if (MyApplications.wifiFlag == true) {
		btn_reconnected.setClickable(true);
		btn_research.setClickable(true);
		if (nameForGalleryList != null && nameForGalleryList.size() > 0) {
			tv_clip_text.setText("共有:" + nameForGalleryList.size()+ "个节目");
		} else {
			tv_clip_text.setText("共有:0个节目,赶快去搜索更多更经彩的节目吧");
		}
	} else {
		btn_reconnected.setClickable(true);
		btn_research.setClickable(false);
		tv_clip_text.setText("您没有连上电视伴侣，请连接WLAN");
	}
	super.onResume();
	Log.i(TAG, "onResume");
}

/**
 * Pause, stop and destroy only log; no list or cache state is saved here, so a recreated activity
 * rebuilds its lists from the "message" cache.
 */
@Override
protected void onPause() {
	super.onPause();
	Log.i(TAG, "onPause");
}

@Override
protected void onStop() {
	super.onStop();
	Log.i(TAG, "onStop");
}

@Override
protected void onDestroy() {
	super.onDestroy();
	Log.i(TAG, "onDestroy");
}

@Override
public Intent getIntent() {
	// Every call is logged before the superclass's intent is returned unchanged.
	Log.i(TAG, "getIntent");

	return super.getIntent();
}
}
