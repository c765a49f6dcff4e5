/*
 * Checks whether the device is joined to a Wi-Fi network whose SSID starts with BWSC or NSTV. It
 * stores the answer in the shared MyApplications.wifiFlag and switches the screen between a
 * connected and an unconnected look through a Handler on the main thread. While the flag is set,
 * it sends a GET request for the menu command to port 8800 on the Wi-Fi gateway. A success reply
 * is saved whole under the "message" preference key, and the next-step button opens the program
 * list or the search screen depending on whether that key holds text.
 */
package com.sellero.live.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellero.live.R;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.constants.Constants;
import com.sellero.live.constants.HttpCommands;
import com.sellero.live.constants.HttpMethod;
import com.sellero.live.utils.CommonUtils;
import com.sellero.live.utils.HttpNetConnectionUtils;
import com.sellero.live.utils.LogUtils;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.utils.Wifiutils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 如果目前没有进行无线网络连接 跳转到手机自带的 wlan设置界面！
 */
public class WlanActivity extends Activity {
	private Button btn_now_connecting, next_step;
	private TextView tv_status;
	/**
	 * Static, so every instance shares it; each getGateWay call overwrites it.
	 */
	private static String strGateWay = null;
	private static final int WLAN_FAILED = 2;
	public static final int WLAN_SUCCESSFUL = 1;
	public static final String TAG = "WlanActivity";
	private Wifiutils mWifiUtils;
	private String ssid;
	private LogUtils log;
	public static boolean isBWSCWlan = false;

	String getStringtemp = null;
	private Wifiutils mWifiutils = null;
	private TVProgramListActivity mTVProgramListActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wlan);
		super.onCreate(savedInstanceState);
		// The message that checkWifiStatus may post is handled only after onCreate returns, so the
		// views looked up in init already exist then.
		init();
		checkWifiStatus();
		// The request is sent only when the check just above has set the flag.
		if (MyApplications.wifiFlag) {
			httpGetRequestProgrammer();
		}

		btn_now_connecting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// API 11 以上打开 WLAN 设置界面，否则打开无线设置界面
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				} else {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});

		next_step.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplications.wifiFlag) {
					httpGetRequestProgrammer();
				}
				// Reads whatever is stored under "message" at this moment, which can come from an
				// earlier request rather than the one just sent.
				String strName = SaveSharedPreference.getStringSharedPreferences(
						WlanActivity.this, "message");
				log.d(LogUtils.LOG_DEBUG, TAG, "strName" + strName);
				// A null or empty value sends the user to the search screen instead of the list.
				if (strName != null && strName.length() > 0) {

					startActivity(new Intent(WlanActivity.this,
							TVProgramListActivity.class));
				} else {
					startActivity(new Intent(WlanActivity.this,
							SearchProgrammerActivity.class));
				}

			}
		});

	}
	
	public void httpGetRequestProgrammer() {

		Log.i(TAG,
				"firstHttpGetRequest 第一次进入app的进行搜索节目   "
						+ " 并把搜索到的加载到列表中");
		String systime = CommonUtils.getDate3(System.currentTimeMillis());
		// The query string carries a fixed frequency range and the current time formatted by
		// CommonUtils.getDate3; it is passed as the last constructor argument.
		String getMethStr = "frequency=474000-826000&timestamp=" + systime;
		Log.i(TAG, "getMethStrw" + getMethStr);
		new HttpNetConnectionUtils(getGateWay(), HttpMethod.GET,
				HttpCommands.menu, new HttpNetConnectionUtils.SuccessfulCallback() {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							try {
								Log.i(TAG,
										"firstHttpGetRequest-------result1:"
												+ result);
								JSONObject obj = new JSONObject(result);
								int status = obj.getInt("status");
								String success = obj
										.getString("description");
								// Both tests must pass: the status must equal
								// Constants.SUCCESSFUL_STATUS and the description must be exactly
								// "success". Otherwise the reply is only logged, and a missing key
								// throws JSONException, which is printed with nothing stored.
								if (status == Constants.SUCCESSFUL_STATUS
										&& success.equals("success")) {
									Log.d(TAG,
											"httpgetRequest----服务器返回的正确状态码：status---"
													+ status);
									getStringtemp = result;
									storeFirstGetProgrammerDetails(result);
									Log.d(TAG,
											"进入app就get请求一次，结果为getStringtemp:----------------"
													+ getStringtemp);

									Log.d(TAG, "net onsuccessful");
								} else {
									Log.e(TAG, "result:" + result);
									Log.e(TAG,
											"服务器返回的错误状态码：status---"
													+ status);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

				}, new HttpNetConnectionUtils.FailCallback() {
					@Override
					public void onFail(int code) {
						Log.e(TAG, "HttpNetConnectionUtils:fail");
						Log.e(TAG, "code:" + code);
						Toast.makeText(getBaseContext(),
								"HttpNetConnectionUtils:fail",
								Toast.LENGTH_LONG).show();
					}
				}, getMethStr);
	}

	private void init() {
		btn_now_connecting = (Button) findViewById(R.id.btn_now_connecting);
		tv_status = (TextView) findViewById(R.id.tv_status);
		next_step = (Button) findViewById(R.id.next_step);
		log = new LogUtils();

		mWifiUtils = new Wifiutils(this);
		// init runs before checkWifiStatus, so this reflects the flag as it stood when the
		// activity was created, not the fresh check.
		if (MyApplications.wifiFlag) {
			next_step.setClickable(true);
		} else {
			next_step.setClickable(false);
		}
	}
	
	private void storeFirstGetProgrammerDetails(String detail) {
		// The key is first written as null and then overwritten, so it ends up holding the detail
		// text.
		saveMessage(this, "message", null);
		saveMessage(this, "message", detail);

	}

	public static void saveMessage(Context context, String message,
			String result) {
		SaveSharedPreference.saveStringSharedPreferences(context, message, result);

	}
	
	private String getGateWay() {
		mWifiutils = new Wifiutils(this);
		if (mWifiutils != null) {
			strGateWay = mWifiutils.getGateWay();
			Log.d(TAG, strGateWay);
		}
		return ("http://" + strGateWay + ":8800");
	}

	Handler handler = new Handler() {
		// The UI state is chosen from MyApplications.wifiFlag at the time the message is handled.
		// msg.what is not read, so WLAN_SUCCESSFUL and WLAN_FAILED lead to the same
		// check.
		public void handleMessage(Message msg) {
			System.out.println("MyApplications.wifiFlagL:"
					+ MyApplications.wifiFlag);
			if (MyApplications.wifiFlag) {

				btn_now_connecting.setText("重新连接");
				btn_now_connecting.setTextColor(getResources().getColor(
						R.color.gray));
				btn_now_connecting.setClickable(false);
				// WifiInfo returns the SSID with its surrounding quotes, so the status text shows
				// the name in quotes.
				tv_status.setText("已连接" + ssid);

				Drawable drawable = getResources().getDrawable(
						R.drawable.next_background);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				// 设置对象画面左边位置
				next_step.setCompoundDrawables(drawable, null, null, null);
				// 设置文本颜色
				next_step.setTextColor(getResources().getColor(
						R.color.text_blue));
				next_step.setClickable(true);

			} else {
				restoreOriginal();
			}
		};
	};

	private void checkWifiStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which the outer else handles.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		/*
		 * 已连接网络时检查 SSID 是否以 BWSC 或 NSTV 开头，并据此设置 wifiFlag
		 */
		if (ni != null) {
			if (ni.isConnected()) {
				Toast.makeText(WlanActivity.this, ni.getTypeName(), Toast.LENGTH_LONG)
						.show();
				// The SSID comes from the Wi-Fi connection info even when the active network named
				// in the toast is of another type.
				WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				ssid = wi.getSSID();

				// The prefix includes the leading quote because getSSID wraps the name in quotes;
				// for example "BWSC_01" in quotes matches. The comparison is case-sensitive.
				if (ssid.startsWith("\"BWSC") || ssid.startsWith("\"NSTV")) {
					MyApplications.wifiFlag = true;
					Log.d(TAG, "ssssssssssssssssss");
					// 刷新按钮信息
					Message msg = handler.obtainMessage();
					msg.what = WLAN_SUCCESSFUL;
					handler.sendMessage(msg);
				} else {
					// None of the three failure branches posts a message, so the screen is not
					// reset here; onRestart posts one itself.
					MyApplications.wifiFlag = false;
					Toast.makeText(WlanActivity.this, "没有连接到指定的wifi,请按画面提示进行连接",
							Toast.LENGTH_LONG).show();
				}

			} else {
				MyApplications.wifiFlag = false;
				Toast.makeText(WlanActivity.this, "无法连接到网络。请您稍后再试",
						Toast.LENGTH_LONG).show();
			}
		} else {
			MyApplications.wifiFlag = false;
			Toast.makeText(WlanActivity.this, "无法连接到网络 请您稍后再试",
					Toast.LENGTH_LONG).show();
			Log.w(TAG, "未连接WLAN");
		}
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "onRestart");
		// This runs when the user returns, for example from the system Wi-Fi settings. On success
		// checkWifiStatus has already posted a message, so the handler runs twice with the same
		// result.
		checkWifiStatus();
		if (MyApplications.wifiFlag) {
			Log.i(TAG, "1" + "isBWSCWlan:" + isBWSCWlan);
			// The message is sent from a new thread, but the handler belongs to the main looper,
			// so handleMessage still runs on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = WLAN_SUCCESSFUL;
					handler.sendMessage(msg);

				}
			}) {
			}.start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "2" + "isBWSCWlan:" + isBWSCWlan);

					Message msg = handler.obtainMessage();
					msg.what = WLAN_FAILED;
					handler.sendMessage(msg);

				}
			}) {
			}.start();
		}

		// super.onRestart is called after the check and the posts rather than before them.
		super.onRestart();
	}

	/*
	 * 还原wlan界面初始状态
	 */
	public void restoreOriginal() {
		log.d(LogUtils.LOG_DEBUG, TAG, "restoreOriginal");

		btn_now_connecting.setText("立即连接");
		btn_now_connecting.setTextColor(getResources().getColor(
				R.color.text_blue));
		tv_status.setText("目前尚未连接");
		Drawable drawable = getResources().getDrawable(
				R.drawable.btn_unfocusable);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		// 设置对象画面左边位置
		next_step.setCompoundDrawables(drawable, null, null, null);
		// 设置文本颜色
		next_step.setTextColor(getResources().getColor(R.color.gray));
		// Making next_step unclickable is what blocks navigation while the wrong network or no
		// network is connected.
		next_step.setClickable(false);

	}

	/**
	 * Returns its argument unchanged. The handler ignores msg.what and reads
	 * MyApplications.wifiFlag instead, so passing true while the flag is false still restores the
	 * unconnected look.
	 */
	public boolean updateStatus(boolean bwscWlan) {
		if (bwscWlan) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = WLAN_SUCCESSFUL;
					handler.sendMessage(msg);

				}
			}) {
			}.start();

			return true;
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = WLAN_FAILED;
					handler.sendMessage(msg);

				}
			}) {
			}.start();
			return false;
		}

	}

	@Override
	protected void onResume() {
		// The remaining lifecycle overrides only log and call through to the superclass.
		super.onResume();
		Log.i(TAG, "onResume");
	}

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

}
