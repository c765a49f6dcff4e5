/*
 * Plays a live stream full-screen in landscape and lets the user switch programs from a sliding
 * list built from a menu stored in shared preferences, keeping the gateway session alive with
 * timed heartbeats. onCreate builds the list, then processIntentData reads the launch intent for
 * the stream path, ID and GateWay. If an ID arrived, onCreate schedules a heartbeat every 2000 ms
 * on the application's Timer. A list click stops playback, cancels that heartbeat, looks up the
 * frequency and sid for the chosen name and runs ChangeThread, whose POST reply may replace ID. It
 * then schedules a 3000 ms keep-alive and plays a UDP stream from the Wi-Fi gateway. ID, timer and
 * mTimerTask are fields shared by the main thread, the timer thread and the worker threads.
 */
package com.sellero.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellero.live.applications.MyApplications;
import com.sellero.live.bean.ProgrammerInfo;
import com.sellero.live.constants.Constants;
import com.sellero.live.constants.HttpCommands;
import com.sellero.live.constants.HttpMethod;
import com.sellero.live.utils.CommonUtils;
import com.sellero.live.utils.HttpNetConnectionUtils;
import com.sellero.live.utils.LogUtils;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.utils.Wifiutils;
import com.sellero.live.viewhelper.ProgrammerNameAdapter;
import com.sellero.player.LivePlayer;
import com.google.gson.Gson;
import com.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends Activity {
    private static final String TAG = "VideoPlayerActivity";
    public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
    public static ProgressBar pb_cach=null;
    public static TextView tv_cache=null;
    /**
     * fre, name and sidcode are set by a list click from the matched menu and submenu, and
     * ChangeThread and playThread read them when they run.
     */
    String fre;
    String name;
    int sidcode;
    // volatile: the list click handler waits on the main thread until ChangeThread writes it or ends
    private volatile String ID = null;
    private String ip = null;
    /**
     * Created once, by the first processIntentData call. onDestroy sets it back to null.
     */
    private VideoView vv = null;
    /**
     * Comes from the launch extra "GateWay". The change request and the first heartbeat post to
     * this base URL, while the post-switch keep-alive builds its URL from the Wi-Fi gateway
     * through getGateWay.
     */
    private String GateWay = null;
    /**
     * The Timer handed out by MyApplications. A list click cancels it and fetches one again before
     * scheduling the next task.
     */
    private Timer timer = null;
    /**
     * The heartbeat task currently scheduled, kept so that a click or onDestroy can cancel it.
     */
    TimerTask mTimerTask;
    private LogUtils log = null;

    /**
     * Heartbeat requests and change requests use separate connection fields, so a heartbeat firing
     * during a change does not overwrite the change's connection.
     */
    HttpURLConnection hurlconnection;
    KeepAliveThread mKeepAliveThread = new KeepAliveThread();
    Gson gson = new Gson();
    /**
     * Stays null when no menu JSON is stored, and then no list or click listener is set up.
     */
    ProgrammerInfo nameInfo;

    private ProgrammerNameAdapter mProgrammerNameAdapter;
    /**
     * Names of every non-empty submenu, in menu order. An adapter position indexes into this list.
     */
    private List<String> nameList;

    ListView mListView;

    private SlidingMenu slidingMenu;

    HttpURLConnection hurlconnection1;

    /**
     * Gateway host last read by getGateWay. The click handler uses it to build the UDP stream URL.
     */
    private String strGateWay;
    private Wifiutils mWifiutils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "oncreat");
        // Window features have to be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        log = new LogUtils();
        // This must run before processIntentData, because the click listener is only attached when
        // mListView was found here.
        initSlidingMenu();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pb_cach = (ProgressBar) findViewById(R.id.pb_cach);
        pb_cach.setVisibility(View.VISIBLE);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_cache.setVisibility(View.VISIBLE);

        // This sets ID and GateWay from the extras, so the check that follows sees them. An
        // ACTION_VIEW launch leaves ID null.
        processIntentData(getIntent());
        if (ID!=null){
        timer = ((MyApplications) getApplication()).getTimer();
        // mTimerTask is still null at this point, so scheduling depends only on the application
        // returning a timer.
        if (timer != null || mTimerTask != null) {
            // The first heartbeat goes out after 100 ms, then one every 2000 ms on the timer's
            // thread. Each run reads the ID field afresh, so an ID replaced later is picked up.
            timer.schedule(mTimerTask = new TimerTask() {
                public void run() {

                    postKeepAlive(GateWay, HttpCommands.keepalive,
                            "id", ID, "timestamp",
                            CommonUtils.getDate3(System.currentTimeMillis()));
                }
            }, 100, 2000);
        }}else {Log.d(TAG,"自动搜索  id为空，发送心跳失败");
            if (timer!=null){
                timer.cancel();
                timer=null;
            }if (mTimerTask!=null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    /**
     * Another way of sending heartbeats: a timer task that starts mKeepAliveThread, first after
     * 100 ms and then every 2000 ms, instead of posting from the timer thread itself.
     */
    private void keepLiveThread() {

        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                mKeepAliveThread.start();
            }
        };

        timer = ((MyApplications) getApplication()).getTimer();
        timer.schedule(mTimerTask, 100, 2000);


    }


    /**
     * Reads the menu JSON stored under "message" and parses it with Gson. It then flattens every
     * menu's submenus into nameList and binds that list to the ListView.
     */
    private void initSlidingMenu() {
        String strMessage = SaveSharedPreference.getStringSharedPreferences(this, "message");
        log.d(LogUtils.LOG_DEBUG, "VideoPlayerActivity", strMessage);
        // A missing preference gives null here, which takes the else branch and leaves mListView
        // null.
        nameInfo = gson.fromJson(strMessage, ProgrammerInfo.class);

        nameList = new ArrayList<String>();

        if (nameInfo != null) {

            log.e(LogUtils.LOG_ERROR, "VideoPlayerActivity", "nameinfo not null");

            // Example: menus [{submenu: A, ""}, {submenu: B}] give nameList [A, B], because the
            // empty name is skipped.
            for (ProgrammerInfo.Menu m : nameInfo.menu) {

                for (ProgrammerInfo.SubMenu submenu : m.submenu) {
                    if (!submenu.name.equals("")) {
                        Log.i(TAG, "submenu:" + submenu.name);
                        nameList.add(submenu.name);
                    }
                }

            }

            mProgrammerNameAdapter = new ProgrammerNameAdapter(VideoPlayerActivity.this, nameList, R.layout.activity_programmername);
            mListView = (ListView) findViewById(R.id.lv_listView);
            mListView.setAdapter(mProgrammerNameAdapter);
            mListView.setVisibility(View.VISIBLE);
        } else {

            log.e(LogUtils.LOG_ERROR, "VideoPlayerActivity", "nameinfo null");
        }

    }


    /**
     * Builds a JSON body by hand and POSTs it to getGateWay + "/" + command. On a 200 reply whose
     * status is SUCCESSFUL_STATUS, it stores the returned id in the ID field. Runs on
     * ChangeThread.
     */
    private void postChange(String getGateWay,
                            HttpCommands command,
                            String id, String ID,
                            String frequency, String fre,
                            String sid, int sd,
                            String port, int prt,
                            String timestamp, String times) {
        Log.d(TAG, "切换post请求");
        BufferedWriter bw = null;
        // id and timestamp are quoted, while frequency, sid and port go in bare. With ID "7", fre
        // "474", sd 3 and prt P this gives
        // {"id":"7","frequency":474,"sid":3,"port":P,"timestamp":"..."}, so fre must be numeric
        // text for valid JSON.
        String str_change = "{" + "\"" + id + "\"" + ":" + "\"" + ID + "\"" + "," +
                "\"" + frequency + "\"" + ":" + fre + "," +
                "\"" + sid + "\"" + ":" + sd + "," +
                "\"" + port + "\"" + ":" + prt + "," +
                "\"" + timestamp + "\"" + ":" + "\"" + times + "\"" + "}";

        log.d(LogUtils.LOG_DEBUG, TAG, "str_change:" + str_change);
        BufferedReader br = null;
        String result1 = null;
        try {
            // The command's string form becomes the URL path after the gateway base.
            hurlconnection1 = (HttpURLConnection) (new URL(getGateWay + "/" + command)).openConnection();
            hurlconnection1.setConnectTimeout(3000);//设置链接超时时间
            // 设置链接上可进行读取操作
            hurlconnection1.setDoInput(true);
            // 设置是否用于输出（在此对POST方法有用）
            hurlconnection1.setDoOutput(true);
            Log.d(TAG, "心跳post请求1");
            // 设置post方法
            hurlconnection1.setRequestMethod("POST");
            // 注意，设置传送的内容是json格式的

            hurlconnection1.setRequestProperty("Content-Type", "application/json");
            Log.d(TAG, "心跳post请求2");
            // 写入数据
            bw = new BufferedWriter(new OutputStreamWriter(hurlconnection1.getOutputStream(), "GBK"));
            bw.write(str_change);
            bw.flush();
            // 获取服务器返回值
            Log.d(TAG, "change");
            // Asking for the response code sends the request and waits for the reply status.
            int code = hurlconnection1.getResponseCode();

            log.d(LogUtils.LOG_DEBUG, TAG, "CODE1:" + code);
            // Any code other than 200 leaves ID as it was. The click handler's wait then ends only
            // when this thread finishes.
            if (code == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(
                        hurlconnection1.getInputStream(), "GBK"));

                String s = null;
                result1 = new String();
                while ((s = br.readLine()) != null) {
                    synchronized (this) {
                        result1 += s;
                    }
                }

                JSONObject obj = null;

                try {
                    obj = new JSONObject(result1);
                    Integer status = 555;
                    //读取关键字
                    status = obj.getInt("status");
                    // The parameter ID shadows the field, so the comparison is with the ID that
                    // was sent, and this.ID writes the field. That write is what ends the click
                    // handler's wait.
                    if (status == Constants.SUCCESSFUL_STATUS) {
                        String tempID =
                                obj.getString("id");
                        if (!tempID.equals(ID)) {
                            this.ID = tempID;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bw.close();

                log.d(LogUtils.LOG_DEBUG, TAG, "result1:" + result1);
                // Also hands the reply text to the main-thread handler under arg1 9990, which
                // applies the same ID update there.
                Message msg = handler.obtainMessage();
                msg.arg1 = 9990;
                msg.obj = result1;
                handler.sendMessage(msg);

            }
            if (br != null) {
                br.close();
            }
        } catch (ProtocolException e) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends one heartbeat body {"id":"<ID>","timestamp":"<times>"} to the gateway command URL. The
     * reply is read on a 200 but not used. A null ID is sent as the text "null" by string
     * concatenation.
     */
    private void postKeepAlive(String getGateWay,
                               HttpCommands command,
                               String id, String ID,
                               String timestamp, String times) {
        Log.d(TAG, "心跳post请求");
        String str_keepalive = "{" + "\"" + id + "\"" + ":" + "\"" + ID + "\"" + "," + "\"" + timestamp + "\"" + ":" + "\"" + times + "\"" + "}";
        try {
            hurlconnection = (HttpURLConnection) (new URL(getGateWay + "/" + command)).openConnection();
            hurlconnection.setConnectTimeout(3000);//设置链接超时时间
            // 设置链接上可进行读取操作
            hurlconnection.setDoInput(true);
            // 设置是否用于输出（在此对POST方法有用）
            hurlconnection.setDoOutput(true);
            Log.d(TAG, "心跳post请求1");
            // 设置post方法
            hurlconnection.setRequestMethod("POST");
            // 注意，设置传送的内容是json格式的

            hurlconnection.setRequestProperty("Content-Type", "application/json");
            Log.d(TAG, "心跳post请求2");
            // 写入数据
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    hurlconnection.getOutputStream(), "GBK"));
            bw.write(str_keepalive);
            bw.flush();
            // 获取服务器返回值
            Log.d(TAG, "心跳post请求3");
            int code = hurlconnection.getResponseCode();

            log.d(LogUtils.LOG_DEBUG, TAG, "CODE:" + code);
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        hurlconnection.getInputStream(), "GBK"));

                String s = null;
                String result1 = null;
                while ((s = br.readLine()) != null) {
                    result1 += s;
                }

            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Maps a launch URI to a playable path. Content URIs give the first row's MediaStore DATA
     * column, file URIs their path, and udp and http URIs their full text. A null URI, any other
     * scheme, or an empty or missing cursor gives "", which processIntentData treats as nothing to
     * play.
     */
    protected String getSchemePath(Uri uri) {
        if (uri == null) return "";

        if ("content".equals(uri.getScheme())) {
            ContentResolver contentResolver = getContentResolver();
            Cursor c = contentResolver.query(uri, null, null, null, null);
            // The finally block closes the cursor even when the first row's value is returned from
            // inside the try.
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                    }
                } finally {
                    c.close();
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        } else if ("udp".equals(uri.getScheme())) {
            return uri.toString();
        } else if ("http".equals(uri.getScheme())) {
            return uri.toString();
        }
        return "";
    }

    /**
     * Splits path on the regex regular, keeps the first piece as is, and re-joins the rest with
     * regular, each URI-encoded. Example: "/a/b c" with "/" gives ["", "a", "b c"] and then
     * "/a/b%20c". Because split drops trailing empty pieces, "/a/" comes back as "/a". regular is
     * used both as a regex and as literal text, so it must match itself.
     */
    private String encodeFileName(String path, String regular) {
        String[] parts = path.split(regular);
        StringBuffer sb = new StringBuffer();
        sb.append(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            sb.append(regular);
            sb.append(Uri.encode(parts[i]));
        }
        return sb.toString();
    }

    /**
     * Accepts two launch forms. An ACTION_VIEW intent takes its path from the data URI. Any other
     * intent reads the extras "udp", "ID" and "GateWay". A path of one character or less, or a
     * missing bundle, returns before the player is touched.
     */
    protected void processIntentData(Intent intent) {
        String path;
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            path = getSchemePath(intent.getData());
            if (path == null || path.length() <= 1)
                return;
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            log.d(LogUtils.LOG_DEBUG, TAG, "----------");
            path = bundle.getString("udp");
            ID = bundle.getString("ID");
            GateWay = bundle.getString("GateWay");
            log.d(LogUtils.LOG_DEBUG, TAG, "PATH :" + path + "----GateWay : " + GateWay + "---- ID:" + ID);
            log.d(LogUtils.LOG_DEBUG, TAG, "----------");
        }

        // Called for its side effect of refreshing strGateWay, which the click handler needs. The
        // returned URL is ignored here.
        getGateWay();

        // The first call configures the VideoView and attaches a list listener that captures it.
        // Later calls only replace the path and re-attach the listener.
        if (vv == null) {
            vv = (VideoView) findViewById(R.id.vv);
            //设置缓存
            LivePlayer.TimeShiftInfo TShiftInfo = new LivePlayer.TimeShiftInfo();
            log.d(LogUtils.LOG_DEBUG, TAG, "if 1");
            TShiftInfo.mbAllowTimeShift = true;
            TShiftInfo.mFileName = "/sdcard/ptvlive.cache";
            // 100 * 1024 * 1024 = 104,857,600 bytes for the time-shift cache file.
            TShiftInfo.mFileSize = 100 * 1024 * 1024;
            vv.SetTimeShiftInfo(TShiftInfo);
            // The view gets the session ID and gateway from the intent. A click later overwrites
            // vv.ID with the switched ID.
            vv.ID = ID;
            vv.gateWay = GateWay;
            vv.setVideoPath(path);
            vv.listView = mListView;
            if (mListView != null) {
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        log.d(LogUtils.LOG_DEBUG, TAG, "点击并且击中条目");
                        log.d(LogUtils.LOG_DEBUG, TAG, "if 2");
                        vv.stopPlayback();
                        // Cancelling a Timer ends all of its tasks. Scheduling below relies on
                        // getTimer returning a timer that has not been cancelled, since scheduling
                        // on a cancelled Timer throws IllegalStateException.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        log.d(LogUtils.LOG_DEBUG, TAG, "ID前:" + ID);
                        // Keeps the old ID so the wait below can tell when the change request has
                        // replaced it.
                        String tempID = ID;
                        timer = ((MyApplications) getApplication()).getTimer();
                        String nameIterm = (String) mProgrammerNameAdapter.getItem(position);
                        log.d(LogUtils.LOG_DEBUG, TAG, "nameIterm:" + nameIterm);
                        // break leaves only the inner loop, so a name found in several menus ends
                        // with the last match. Example: name X under menus 1 and 3 takes fre from
                        // menu 3. With no match, fre and sidcode keep their earlier values.
                        for (ProgrammerInfo.Menu m : nameInfo.menu) {

                            for (ProgrammerInfo.SubMenu submenu : m.submenu) {

                                Log.i(TAG, "submenu:" + submenu.name);
                                if (submenu.name.equals(nameIterm)) {
                                    name = nameIterm;
                                    // sid must be decimal text, or Integer.valueOf throws
                                    // NumberFormatException on the main thread.
                                    sidcode = Integer.valueOf(submenu.sid);
                                    fre = m.frequency;
                                    break;
                                }
                            }
                        }
                        // ChangeThread reads fre, sidcode, ID and GateWay when it runs, so they
                        // are set before start.
                        ChangeThread mChangeThread = new ChangeThread();
                        mChangeThread.start();
                        // wait until the change request has replaced the ID, or has ended without
                        // a new one (an ACTION_VIEW launch has no ID to replace)
                        while (mChangeThread.isAlive() && TextUtils.equals(tempID, ID)) ;
                        log.d(LogUtils.LOG_DEBUG, TAG, "ID后:" + ID);
                        // The view receives whichever ID the wait ended with: the new one, or the
                        // old one if the request failed.
                        vv.ID = ID;
                        // A fresh task is needed because a cancelled TimerTask cannot be scheduled
                        // again.
                        mChangeTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                postChangeKeepAlive(getGateWay(), HttpCommands.keepalive,
                                        "id", ID, "timestamp",
                                        CommonUtils.getDate3(System.currentTimeMillis()));

                            }
                        };
                        mTimerTask = mChangeTimerTask;
                        // The first keep-alive goes out after 100 ms, then one every 3000 ms.
                        timer.schedule(mTimerTask, 100, 3000);

                        String URL = "udp://@" + strGateWay + ":" + Constants.PORT2001;
                        log.d(LogUtils.LOG_DEBUG, TAG, "URL:" + URL);
                        vv.setVideoPath(URL);
                    }
                });
            } else {
                log.e(LogUtils.LOG_ERROR, TAG, "mListView");
            }
        } else {
            LivePlayer.TimeShiftInfo TShiftInfo = new LivePlayer.TimeShiftInfo();
            log.d(LogUtils.LOG_DEBUG, TAG, "else 3");
            TShiftInfo.mbAllowTimeShift = true;
            TShiftInfo.mFileName = "/sdcard/ptvlive.cache";
            TShiftInfo.mFileSize = 100 * 1024 * 1024;
            // Only the path changes here, and the view keeps the cache settings from its first
            // setup.
            vv.setVideoPath(path);
            if (mListView != null) {
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        log.d(LogUtils.LOG_DEBUG, TAG, "else 4");
                        log.d(LogUtils.LOG_DEBUG, TAG, "点击并且击中条目");
                        vv.stopPlayback();
                        if (timer != null) {
                            timer.cancel();
                            mTimerTask.cancel();
                            mTimerTask = null;
                            timer = null;
                        }
                        log.d(LogUtils.LOG_DEBUG, TAG, "ID前:" + ID);
                        String tempID = ID;
                        timer = ((MyApplications) getApplication()).getTimer();

                        String nameIterm = (String) mProgrammerNameAdapter.getItem(position);
                        log.d(LogUtils.LOG_DEBUG, TAG, "nameIterm:" + nameIterm);
                        for (ProgrammerInfo.Menu m : nameInfo.menu) {

                            for (ProgrammerInfo.SubMenu submenu : m.submenu) {

                                if (submenu.name.equals(nameIterm)) {
                                    log.d(LogUtils.LOG_DEBUG, TAG, "==:");
                                    name = nameIterm;
                                    sidcode = Integer.valueOf(submenu.sid);
                                    log.d(LogUtils.LOG_DEBUG, TAG, "sidcode:" + sidcode);
                                    fre = m.frequency;
                                    log.d(LogUtils.LOG_DEBUG, TAG, "fre:" + fre);
                                    break;
                                }

                            }

                        }
                        // The same switch sequence as the first-time listener: start the change
                        // request, wait for a new ID or for the thread to end, then reschedule the
                        // keep-alive and play from the gateway.
                        ChangeThread mChangeThread = new ChangeThread();
                        mChangeThread.start();

                        // wait until the change request has replaced the ID, or has ended without
                        // a new one (an ACTION_VIEW launch has no ID to replace)
                        while (mChangeThread.isAlive() && TextUtils.equals(tempID, ID)) ;
                        log.d(LogUtils.LOG_DEBUG, TAG, "ID后:" + ID);
                        vv.ID = ID;
                        mChangeTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                postChangeKeepAlive(getGateWay(), HttpCommands.keepalive,
                                        "id", ID, "timestamp",
                                        CommonUtils.getDate3(System.currentTimeMillis()));

                            }
                        };
                        mTimerTask = mChangeTimerTask;
                        timer.schedule(mTimerTask, 100, 3000);


                        String URL1 = "udp://@" + strGateWay + ":" + Constants.PORT2001;
                        log.d(LogUtils.LOG_DEBUG, TAG, "URL1:" + URL1);
                        vv.setVideoPath(URL1);
                    }
                });
            } else {
                log.e(LogUtils.LOG_ERROR, TAG, "mListView");
            }
        }

    }

    private String getGateWay() {
        mWifiutils = new Wifiutils(this);

        if (mWifiutils != null) {
            strGateWay = mWifiutils.getGateWay();
        }
        return "http://" + strGateWay + ":8800";


    }

    /**
     * Sends the same id and timestamp body as postKeepAlive, but through HttpNetConnectionUtils
     * with callbacks. A reply is logged. A failure shows a dialog and cancels the application's
     * timer, which stops every heartbeat scheduled on it.
     */
    private void postChangeKeepAlive(String getGateWay,
                                     HttpCommands command,
                                     String id, String ID,
                                     String timestamp, String times) {
        log.d(LogUtils.LOG_DEBUG, TAG, "心跳post请求");
        String str_keepalive = "{" + "\"" + id + "\"" + ":" + "\"" + ID + "\"" + "," + "\"" + timestamp + "\"" + ":" + "\"" + times + "\"" + "}";

        new HttpNetConnectionUtils(
                getGateWay, HttpMethod.POST, command,
                new HttpNetConnectionUtils.SuccessfulCallback() {

                    @Override
                    public void onSuccess(String result) {
                        log.i(LogUtils.LOG_INFO, TAG, "post keeplive result :" + result);
                        if (result != null && result.length() > 0) {
                            JSONObject obj = null;

                            try {
                                obj = new JSONObject(result);
                                Integer status = 555;
                                //读取关键字
                                status = obj.getInt("status");
                                // getString throws when "description" is missing, so a reply needs
                                // both "status" and "description" to avoid the catch branch.
                                String description = obj.getString("description");
                                log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
                                if (status == Constants.SUCCESSFUL_STATUS) {

                                }
                            } catch (JSONException e) {
                                Toast.makeText(VideoPlayerActivity.this, "您输入的频点，未搜索到节目，请重新输入", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }

                        }


                    }
                }, new HttpNetConnectionUtils.FailCallback() {

            @Override
            public void onFail(int code) {
                new AlertDialog.Builder(VideoPlayerActivity.this)
                        .setIcon(R.drawable.close_button)
                        .setTitle("温馨提示!")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Cancels the activity's timer field when the dialog is
                                        // confirmed. The application timer is cancelled right away
                                        // below, without waiting for the dialog.
                                        timer.cancel();
                                    }
                                })
                        .setMessage("网络请求失败").show();

                log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
                if (((MyApplications) getApplication()).getTimer() != null) {
                    ((MyApplications) getApplication()).getTimer().cancel();
                }


                log.e(LogUtils.LOG_ERROR, TAG, "网络请求失败code :" + code);
            }
        }, str_keepalive);

    }

    /**
     * Posts a play request built from the frequency, sid and port. Unlike postChange, frequency
     * and sid are quoted strings here: fre "474", sidcode 3 and prt P give
     * {"frequency":"474","sid":"3","port":P}.
     */
    private void postPlay(String GateWay,
                          HttpCommands command,
                          String frequency, String fre,
                          String sid, int sidcode,
                          String port, int prt) {
        log.d(LogUtils.LOG_DEBUG, TAG, "心跳post请求");
        // The "port" key is written literally, so the port parameter's text is not used.
        String str_play = "{" + "\"" + frequency + "\"" + ":" + "\"" + fre + "\"" + "," + "\"" + sid + "\"" + ":" + "\"" + sidcode + "\"" + "," + "\"port\":" + prt + "}";


        new HttpNetConnectionUtils(
                GateWay, HttpMethod.POST, command,
                new HttpNetConnectionUtils.SuccessfulCallback() {

                    @Override
                    public void onSuccess(String result) {
                        log.i(LogUtils.LOG_INFO, TAG, "post play result :" + result);
                        if (result != null && result.length() > 0) {
                            JSONObject obj = null;

                            try {
                                obj = new JSONObject(result);
                                Integer status = 555;
                                //读取关键字
                                status = obj.getInt("status");
                                String description = obj.getString("description");
                                log.i(LogUtils.LOG_INFO, TAG, "status:" + status + "-------description:" + description);
                                if (status == Constants.SUCCESSFUL_STATUS) {

                                }
                            } catch (JSONException e) {
                                Toast.makeText(VideoPlayerActivity.this, "您输入的频点，未搜索到节目，请重新输入", Toast.LENGTH_SHORT);
                                e.printStackTrace();
                            }

                        }


                    }
                }, new HttpNetConnectionUtils.FailCallback() {

            @Override
            public void onFail(int code) {
                new AlertDialog.Builder(VideoPlayerActivity.this)
                        .setIcon(R.drawable.close_button)
                        .setTitle("温馨提示!")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        timer.cancel();
                                    }
                                })
                        .setMessage("网络请求失败").show();

                log.e(LogUtils.LOG_ERROR, TAG, "网络 请求失败 ： code：" + code);
                if (((MyApplications) getApplication()).getTimer() != null) {
                    ((MyApplications) getApplication()).getTimer().cancel();
                }


                log.e(LogUtils.LOG_ERROR, TAG, "网络请求失败code :" + code);
            }
        }, str_play);

    }


    /**
     * Runs postPlay off the main thread with the GateWay, fre and sidcode current when it starts.
     */
    private class playThread extends Thread {
        @Override
        public void run() {
            postPlay(GateWay, HttpCommands.play,
                    "frequency", fre, "sid",
                    sidcode, "port", Constants.PORT2001);
        }
    }

    /**
     * Runs postChange off the main thread, so the click handler can wait on the ID field while the
     * network call runs.
     */
    private class ChangeThread extends Thread {
        @Override
        public void run() {
            postChange(GateWay, HttpCommands.change,
                    "id", ID,
                    "frequency", fre,
                    "sid", sidcode,
                    "port", Constants.PORT2001,
                    "timestamp", CommonUtils.getDate3(System.currentTimeMillis()));
        }
    }

    /**
     * Sends one heartbeat with the ID current when run starts.
     */
    class KeepAliveThread extends Thread {
        @Override
        public void run() {

            postKeepAlive(GateWay, HttpCommands.keepalive,
                    "id", ID, "timestamp",
                    CommonUtils.getDate3(System.currentTimeMillis()));
            super.run();
        }
    }

    /**
     * The handler is built during construction on the main thread, so messages are handled there.
     * Code 9990 carries postChange's reply text. The ID update is applied again on the main
     * thread, and usually matches the value postChange already stored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.arg1) {
                case 9990:


                    String result = (String) msg.obj;
                    JSONObject obj = null;

                    try {
                        obj = new JSONObject(result);
                        Integer status = 555;
                        //读取关键字
                        status = obj.getInt("status");
                        if (status == Constants.SUCCESSFUL_STATUS) {

                            String tempID = obj.getString("id");
                            if (!tempID.equals(ID)) {
                                ID = tempID;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        obj = null;
                        result = null;
                    }

                    break;

                default:
                    break;

            }
        }
    };
    /**
     * The starting value. Each list click replaces it with a new task before scheduling, because a
     * cancelled task cannot be reused.
     */
    TimerTask mChangeTimerTask = new TimerTask() {
        @Override
        public void run() {
            postChangeKeepAlive(getGateWay(), HttpCommands.keepalive,
                    "id", ID, "timestamp",
                    CommonUtils.getDate3(System.currentTimeMillis()));

        }
    };

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {

        // Resumes the playback paused in onSaveInstanceState. Without a stream there is no player.
        if (vv != null && vv.isPlaying() != true) {
            vv.start();

        }
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Playback is paused when state is saved. onRestart starts it again if it is not playing.
        if (vv != null && vv.isPlaying() == true) {
            vv.pause();
        }
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (timer != null || mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            timer.cancel();
            timer = null;

        }

        // Stopping playback before dropping the reference ends the stream along with the activity.
        // A null vv then makes the null checks in the lifecycle methods skip the player.
        if (vv != null) vv.stopPlayback();
        vv = null;

        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Pairs a display name with a path. These are the element type of the static playList.
     */
    public class MovieInfo {
        String displayName;
        String path;
    }
}
