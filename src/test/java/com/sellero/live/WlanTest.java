package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.sellero.live.activities.SearchProgrammerActivity;
import com.sellero.live.activities.TVProgramListActivity;
import com.sellero.live.activities.WlanActivity;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.ui.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import tvbox.Device;

public class WlanTest extends TvBoxTestBase {

	@Test
	public void splashOpensWifiScreenAfterThreeSeconds() throws Exception {
		// The first splash is left through back before its three-second delay runs out. Idling
		// three seconds afterwards must then start nothing.
		ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).create().start().resume();
		Thread.sleep(200);
		left.get().onBackPressed();
		left.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(nextStarted());

		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).create();
		LoadingActivity splash = controller.get();
		// The logo animation is already attached after create, before start.
		assertNotNull(splash.findViewById(R.id.img).getAnimation());
		controller.start().resume().visible();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(WlanActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The splash finishes itself after it hands over to the Wi-Fi screen.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void boxWifiShowsConnectedAndStoresProgrammeList() throws Exception {
		WlanActivity wlan = fetchProgrammes();
		assertEquals("已连接\"BWSC-TEST\"", ((TextView) wlan.findViewById(R.id.tv_status)).getText().toString());
		Button connect = wlan.findViewById(R.id.btn_now_connecting);
		// When already connected, the connect button cannot be clicked and is drawn in the gray
		// colour resource.
		assertFalse(connect.isClickable());
		assertEquals(app.getResources().getColor(R.color.gray), connect.getCurrentTextColor());
		assertTrue(wlan.findViewById(R.id.next_step).isClickable());
		// The stored list holds the box's channel names, which shows that the menu reply was
		// saved.
		assertTrue(message().contains("北京卫视"));
		assertTrue(box.requests().contains("menu"));

		wlan.findViewById(R.id.next_step).performClick();
		assertEquals(TVProgramListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wifiLostWhileAwayShowsNotConnectedOnReturn() throws Exception {
		ActivityController<WlanActivity> controller = Robolectric.buildActivity(WlanActivity.class).setup();
		waitFor(() -> message() != null);
		// Dropping the active network while the screen is in the background tests that the status
		// is read again on resume, not only at create.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.pause().stop().restart().start().resume();
		// The short real-time sleep lets background work finish before the main looper runs what
		// it posted.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertFalse(MyApplications.wifiFlag);
		assertEquals("目前尚未连接", ((TextView) controller.get().findViewById(R.id.tv_status)).getText().toString());
		assertFalse(controller.get().findViewById(R.id.next_step).isClickable());
	}

	@Test
	public void otherWifiShowsNotConnectedAndNextOpensSearch() throws Exception {
		Device.connectWifi("HomeNet", "127.0.0.1");
		WlanActivity wlan = start(WlanActivity.class, new Intent(app, WlanActivity.class));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("目前尚未连接", ((TextView) wlan.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("没有连接到指定的wifi,请按画面提示进行连接", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplications.wifiFlag);
		assertNull(message());
		assertTrue(box.requests().isEmpty());

		Button connect = wlan.findViewById(R.id.btn_now_connecting);
		// With no connection, the button reads "connect now" and opens the system Wi-Fi settings.
		assertEquals("立即连接", connect.getText().toString());
		connect.performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
		wlan.findViewById(R.id.next_step).performClick();
		assertEquals(SearchProgrammerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void receiverSetsFlagsFromSsid() throws Exception {
		// The first broadcast arrives on the Wi-Fi in place when the test starts, so both flags
		// are set. The second one, on HomeNet, clears both.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(MyApplications.wifiFlag);
		assertTrue(WlanActivity.isBWSCWlan);

		Device.connectWifi("HomeNet", "127.0.0.1");
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(MyApplications.wifiFlag);
		assertFalse(WlanActivity.isBWSCWlan);
	}
}
