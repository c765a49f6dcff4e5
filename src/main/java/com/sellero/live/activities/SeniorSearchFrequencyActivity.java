/*
 * Collects either a single frequency or a start/stop band, checks the input, and hands the values
 * back to the activity that started this one as a result. A valid single value goes through
 * sendData as the "frequency" extra with result code FREQUENTY_DOT_RESPONSE_CODE_1. A valid band
 * goes back as "frequency1" and "frequency2" with FREQUENTY_BAND_RESPONSE_CODE_2. The close icon
 * returns SENIOR_CLOSE_CODE with a "closeFlag" extra. In each case the activity then finishes.
 * onCreate also builds a gateway URL on port 8800 from Wifiutils.
 */
package com.sellero.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellero.live.R;
import com.sellero.live.constants.Constants;
import com.sellero.live.utils.LogUtils;
import com.sellero.live.utils.Wifiutils;

public class SeniorSearchFrequencyActivity extends Activity {
	private static final String TAG = "SeniorSearchFrequencyActivity";
	private EditText et_frequency,et_start_frequency,et_stop_frequency;
	
	private ImageView senio_close;
	private String frequencyDot;
	private Button btn_frequency_search,btn_band_search;
	private Intent intentSeniorSearchFrequencyActivity;
	private static String strGateWay = null;
	private String gateWayURL = null;
	private Wifiutils mWifiutils = null;
	private LogUtils log = null;
	 String str = null;	
	/**
	 * Stores the message's string payload in str unless it equals "Failed". msg.obj must be
	 * non-null, since equals is called on it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!msg.obj.equals("Failed")) {
				str = (String) msg.obj;
				Log.i(TAG, "str:-----"+str);
			}else{
				Log.e(TAG, "请求结果为空");
			}	
			
		}
	};
	

		@Override
	protected void onCreate(Bundle savedInstanceState) {

	
		setContentView(R.layout.activity_senior_search);
		// The launching intent is reused as the result intent, so sendData adds its extras onto
		// it. Any extras it already carried are returned to the caller as well.
		intentSeniorSearchFrequencyActivity = getIntent();
		// getGateWay first stores the raw gateway in the static strGateWay; this line then
		// replaces it with the full URL it returned.
		strGateWay = getGateWay();
		gateWayURL = strGateWay;
		
		senio_close = (ImageView) findViewById(R.id.senio_close);
		
		btn_frequency_search = (Button) findViewById(R.id.btn_frequency_search);
		et_frequency = (EditText) findViewById(R.id.et_frequency);

		btn_band_search = (Button) findViewById(R.id.btn_band_search);
		et_start_frequency = (EditText) findViewById(R.id.et_start_frequency);
		et_stop_frequency = (EditText) findViewById(R.id.et_stop_frequency);
		
		init();
		
		btn_frequency_search.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
							
				frequencyDot = et_frequency.getText().toString().trim();
				
				// The accepted range is inclusive: 474000 and 826000 are sent, while 473999, an
				// empty field or other text than digits only shows the warning.
				if(!frequencyDot.matches("\\d{1,9}")||Integer.valueOf(frequencyDot).intValue() < Constants.FREQUENCY_MIN||Integer.valueOf(frequencyDot).intValue() > Constants.FREQUENCY_MAX){
					Toast.makeText(SeniorSearchFrequencyActivity.this, "您输入的频率无效值，频点在474000-826000之间", Toast.LENGTH_LONG).show();
					
					
				}else{
					sendData(Constants.FREQUENTY_DOT_RESPONSE_CODE_1, frequencyDot, null);
					
				}
			
			}
		});
		
		
		btn_band_search.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
								
				// Both fields are later checked against at most nine digits, which keeps
				// Integer.valueOf from overflowing: 999999999 is below 2147483647.
				String start_frequency = et_start_frequency.getText().toString().trim();
				String end_frequency = et_stop_frequency.getText().toString().trim();
				// Both fields must hold digits only; otherwise a hint is shown and nothing is
				// parsed or sent.
				if (start_frequency.matches("\\d{1,9}") && end_frequency.matches("\\d{1,9}")) {
					// Equal start and stop values pass this check. A start of 500000 with a stop
					// of 490000 shows the warning and stops here.
					if (Integer.valueOf(start_frequency) > Integer.valueOf(end_frequency)) {
						Toast.makeText(SeniorSearchFrequencyActivity.this, "截止频率必须大于其实频率", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					Toast.makeText(SeniorSearchFrequencyActivity.this, "530000KHz-666000KHz", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Only the start is tested against the minimum and only the end against the
				// maximum. Since start <= end was already enforced, both ends then lie in range;
				// for example 474000 to 826000 is sent.
				if (Integer.valueOf(start_frequency) < Constants.FREQUENCY_MIN||Integer.valueOf(end_frequency) > Constants.FREQUENCY_MAX) {
					Toast.makeText(SeniorSearchFrequencyActivity.this, "您输入的频率无效值，频点在474000-826000之间", Toast.LENGTH_LONG).show();
				}else{
					sendData(Constants.FREQUENTY_BAND_RESPONSE_CODE_2, start_frequency, end_frequency);
				}
						
						
			}
		});
		
		senio_close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The caller gets this flag together with SENIOR_CLOSE_CODE; no frequency extras
				// are added on this path.
				bundle.putString("closeFlag", "400");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(SeniorSearchFrequencyActivity.this, SearchProgrammerActivity.class);
				setResult(Constants.SENIOR_CLOSE_CODE, intent);
				finish();
				
				
			}
		});
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		
		log = new LogUtils();
	}
	
	//获取网关
	private String getGateWay(){
		//get wifiobject
		mWifiutils = new Wifiutils(this);	    
		if (mWifiutils != null) {
					
			strGateWay = mWifiutils.getGateWay();
			Log.d(TAG, strGateWay);
		}
		
		return "http://" + strGateWay + ":" + "8800";

	}
	/**
	 * responseCode picks the branch. The single-value branch acts only when endFrequency is null,
	 * and the band branch only when it is non-null. Any other combination, or an unknown code,
	 * sets no result and leaves the activity open.
	 */
	private void sendData(int responseCode, String startFrequency, String endFrequency){
		intentSeniorSearchFrequencyActivity.setClass(SeniorSearchFrequencyActivity.this, SearchProgrammerActivity.class);
		
		switch (responseCode) {
		case Constants.FREQUENTY_DOT_RESPONSE_CODE_1:
			if (endFrequency == null) {
				Bundle bundle = new Bundle();
				int result = Integer.valueOf(startFrequency);
				bundle.putInt("frequency",result);
				intentSeniorSearchFrequencyActivity.putExtras(bundle);
				// The result code equals the branch's response code, which is how the caller tells
				// a single value from a band.
				setResult(Constants.FREQUENTY_DOT_RESPONSE_CODE_1, intentSeniorSearchFrequencyActivity); 
				Log.d(TAG, "sendData : sendData成功");
				finish();
			}
			break;
			
			case Constants.FREQUENTY_BAND_RESPONSE_CODE_2:
				if (endFrequency != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("frequency1", Integer.valueOf(startFrequency));
					bundle.putInt("frequency2", Integer.valueOf(endFrequency));
					intentSeniorSearchFrequencyActivity.putExtras(bundle);
					log.d(LogUtils.LOG_DEBUG, TAG, "s_frequency: "+startFrequency+"e_frequency : "+endFrequency);
					setResult(Constants.FREQUENTY_BAND_RESPONSE_CODE_2,intentSeniorSearchFrequencyActivity);
					Log.d(TAG, "sendData : sendData成功");
					finish();					
				}
			break;

		default:
			break;
		}
		
	
	}
	
	
}
