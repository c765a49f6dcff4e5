package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.sellero.live.activities.SearchProgrammerActivity;
import com.sellero.live.activities.SeniorSearchFrequencyActivity;
import com.sellero.live.activities.WlanActivity;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.utils.SaveSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tvbox.Device;
import tvbox.TvBox;

/** The TV box stand-in on 127.0.0.1:8800 and the phone on its Wi-Fi, as the start command sets them. */
@RunWith(RobolectricTestRunner.class)
public abstract class TvBoxTestBase {
	/** A list stored by an earlier search: 474000 with CCTV-1 only. */
	protected static final String OLD_LIST = "{\"status\":0,\"description\":\"success\",\"menu\":[{\"timestamp\":\"0930\","
			+ "\"frequency\":\"474000\",\"submenu\":[{\"encrypt\":false,\"name\":\"CCTV-1\",\"pid\":[256],\"sid\":\"101\"}]}]}";
	protected TvBox box;
	protected Application app;
	/** What ended a thread of the app: on a phone, each of them ends the app. */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

	@Before
	public void startBox() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		MyApplications.wifiFlag = false;
		box = TvBox.start();
		Device.connectWifi("BWSC-TEST", "127.0.0.1");
	}

	/**
	 * No request that the test's screens queued outlives the test: each round waits behind them on
	 * the requests' serial executor, then delivers their results, until a round delivers none.
	 */
	@After
	public void stopBox() throws Exception {
		do {
			ShadowLooper.idleMainLooper();
			FutureTask<Void> queued = new FutureTask<Void>(() -> { }, null);
			AsyncTask.SERIAL_EXECUTOR.execute(queued);
			queued.get(30, TimeUnit.SECONDS);
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
		box.stop();
		assertEquals(Collections.emptyList(), crashes);
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", Device.idleUntil(done, 30000));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected String message() {
		return SaveSharedPreference.getStringSharedPreferences(app, "message");
	}

	/** Starts the auto search and waits for its first progress. */
	protected ProgressBar autoSearchUnderWay(SearchProgrammerActivity search) throws InterruptedException {
		ProgressBar progress = search.findViewById(R.id.pd_progressbar);
		search.findViewById(R.id.btn_auto_search).performClick();
		waitFor(() -> progress.getProgress() > 0);
		return progress;
	}

	/** Back, pressed and let go, during a search: the continue / cancel dialog. */
	protected AlertDialog pressBack(SearchProgrammerActivity search) {
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Opens the advanced search from the search screen, searches the frequency start (stop null)
	 * or the band start..stop, and hands its result back to the search screen.
	 */
	protected void seniorSearch(SearchProgrammerActivity search, String start, String stop) {
		search.findViewById(R.id.btn_senior_search).performClick();
		Intent request = nextStarted();
		SeniorSearchFrequencyActivity senior = start(SeniorSearchFrequencyActivity.class, new Intent(request));
		((EditText) senior.findViewById(stop == null ? R.id.et_frequency : R.id.et_start_frequency)).setText(start);
		if (stop != null) {
			((EditText) senior.findViewById(R.id.et_stop_frequency)).setText(stop);
		}
		senior.findViewById(stop == null ? R.id.btn_frequency_search : R.id.btn_band_search).performClick();
		shadowOf(search).receiveResult(request, shadowOf(senior).getResultCode(), shadowOf(senior).getResultIntent());
	}

	/** Opens the Wi-Fi screen, which fetches the programme list from the box into "message". */
	protected WlanActivity fetchProgrammes() throws InterruptedException {
		WlanActivity wlan = start(WlanActivity.class, new Intent(app, WlanActivity.class));
		waitFor(() -> message() != null);
		return wlan;
	}
}
