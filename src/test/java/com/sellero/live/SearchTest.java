package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellero.live.activities.SearchProgrammerActivity;
import com.sellero.live.applications.MyApplications;
import com.sellero.live.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import tvbox.Device;
import tvbox.TvBox;

public class SearchTest extends TvBoxTestBase {

	private SearchProgrammerActivity openSearch() {
		return start(SearchProgrammerActivity.class, new Intent(app, SearchProgrammerActivity.class));
	}

	@Test
	public void autoSearchPollsUntilEveryFrequencyIsStampedAndReturnsNames() throws Exception {
		fetchProgrammes();
		SearchProgrammerActivity search = openSearch();
		// The bar is caught mid-run, before the polling has stamped every frequency.
		ProgressBar progress = autoSearchUnderWay(search);
		assertTrue(progress.getProgress() < progress.getMax());
		waitFor(search::isFinishing);

		// Progress counts frequencies: all 45 are done at the end, matching the 45 frequencies the
		// stored list keeps.
		assertEquals(45, progress.getMax());
		assertEquals(45, progress.getProgress());
		assertEquals(300, shadowOf(search).getResultCode());
		List<String> names = shadowOf(search).getResultIntent().getStringArrayListExtra("name");
		assertEquals(Arrays.asList("CCTV-1", "CCTV-2", "", "北京卫视", "", "东方卫视", "湖南卫视", "CCTV-5", "浙江卫视"), names);
		// No stored frequency keeps the ---- stamp, which never matches a search, as
		// searchGoesOnPastAFailedPoll relies on.
		assertFalse(message().contains("----"));
		// Among the requests the box logged is a keepalive for id 1001.
		assertTrue(box.requests().contains("keepalive 1001"));
	}

	@Test
	public void frequencySearchReturns305WithItsNames() throws Exception {
		fetchProgrammes();
		SearchProgrammerActivity search = openSearch();
		seniorSearch(search, "498000", null);
		waitFor(search::isFinishing);
		assertEquals(305, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals(Arrays.asList("北京卫视", ""), result.getStringArrayListExtra("name"));
		// The searched frequency comes back as an int extra alongside the names.
		assertEquals(498000, result.getIntExtra("frequency", 0));
	}

	@Test
	public void bandSearchReturns306WithItsNames() throws Exception {
		SearchProgrammerActivity search = openSearch();
		seniorSearch(search, "474000", "490000");
		waitFor(search::isFinishing);
		assertEquals(306, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		// Nothing is fetched first, yet the result holds the names of the band's frequencies and
		// both of its ends.
		assertEquals(Arrays.asList("CCTV-1", "CCTV-2", ""), result.getStringArrayListExtra("name"));
		assertEquals(474000, result.getIntExtra("frequency", 0));
		assertEquals(490000, result.getIntExtra("frequency1", 0));
	}

	@Test
	public void backDuringSearchAsksToContinueOrCancel() throws Exception {
		fetchProgrammes();
		SearchProgrammerActivity search = openSearch();
		ProgressBar progress = autoSearchUnderWay(search);
		int reached = progress.getProgress();

		// Back opens the dialog without finishing. Positive goes on until the bar passes where it
		// stood, and negative finishes with 308.
		AlertDialog dialog = pressBack(search);
		assertFalse(search.isFinishing());
		assertEquals("搜索未完成", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> progress.getProgress() > reached);

		click(pressBack(search), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(search.isFinishing());
		assertEquals(308, shadowOf(search).getResultCode());
	}

	/** A box on the box's port that answers every request with reply(its query), or with HTTP 500 where that is null. */
	private static HttpServer cannedBox(Function<String, String> reply) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", TvBox.PORT), 0);
		server.createContext("/", exchange -> {
			String text = reply.apply(exchange.getRequestURI().getQuery());
			// Replies are encoded as GBK. A null reply sends 500, and an empty body is sent with
			// length -1, which means no body.
			byte[] bytes = text == null ? new byte[0] : text.getBytes("GBK");
			exchange.sendResponseHeaders(text == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * The canned boxes send this start answer, status 0 with a search id, for a request whose
	 * query is empty.
	 */
	private static final String SEARCH_STARTED = "{\"status\":0,\"description\":\"success\",\"id\":\"7\"}";

	/** The box's menu of 602000 (湖南卫视), stamped with timestamp. */
	private static String menu602000(String timestamp) {
		return "{\"status\":0,\"description\":\"success\",\"menu\":[{\"timestamp\":\"" + timestamp
				+ "\",\"frequency\":\"602000\",\"submenu\":[{\"encrypt\":false,\"name\":\"湖南卫视\",\"pid\":[1280],\"sid\":\"501\"}]}]}";
	}

	/** A box that kept an earlier search's stamps: its first menu already stamps the searched frequency. */
	@Test
	public void searchWhoseFirstMenuIsAllStampedFinishesWithThatList() throws Exception {
		fetchProgrammes();
		box.stop();
		String[] stamp = new String[1];
		// Each poll is answered with the timestamp it asked for, so the first menu already
		// matches. stamp keeps that value for the check below.
		HttpServer server = cannedBox(query -> query.isEmpty() ? SEARCH_STARTED : menu602000(stamp[0] = query.replaceAll(".*timestamp=", "")));
		try {
			SearchProgrammerActivity search = openSearch();
			seniorSearch(search, "602000", null);
			waitFor(search::isFinishing);
			assertEquals(305, shadowOf(search).getResultCode());
			assertEquals(Arrays.asList("湖南卫视"), shadowOf(search).getResultIntent().getStringArrayListExtra("name"));
			// The stored list keeps the frequencies stored before, with 602000 as this search found it.
			assertEquals(45, JsonUtils.string2Map(message()).size());
			// The stored entry for 602000 carries the very timestamp the poll sent.
			assertTrue(message().contains("{\"timestamp\":\"" + stamp[0] + "\",\"frequency\":\"602000\""));
		} finally {
			server.stop(0);
			box = TvBox.start();
		}
	}

	/** A poll that the box refuses is passed over, and the next one goes on with the search. */
	@Test
	public void searchGoesOnPastAFailedPoll() throws Exception {
		fetchProgrammes();
		box.stop();
		int[] menus = {0};
		// Poll 1 answers with ---- and does not match, poll 2 fails with 500, and poll 3 echoes
		// the requested timestamp and ends the search, so exactly three polls are made.
		HttpServer server = cannedBox(query -> query.isEmpty() ? SEARCH_STARTED
				: ++menus[0] == 2 ? null : menu602000(menus[0] == 1 ? "----" : query.replaceAll(".*timestamp=", "")));
		try {
			SearchProgrammerActivity search = openSearch();
			seniorSearch(search, "602000", null);
			waitFor(search::isFinishing);
			assertEquals(305, shadowOf(search).getResultCode());
			assertEquals(3, menus[0]);
		} finally {
			server.stop(0);
			box = TvBox.start();
		}
	}

	private static Function<String, String> status(int status) {
		// A reply carrying only the given status, used for the failure cases.
		return query -> "{\"status\":" + status + ",\"description\":\"x\"}";
	}

	/**
	 * The auto search, or the frequency search, against a box answering with reply (null: nothing
	 * listens on the box's port): the one dialog it shows, which gives the buttons back.
	 */
	private String searchDialogFor(Function<String, String> reply, boolean frequency) throws Exception {
		box.stop();
		// With reply null, no server runs and every request fails to connect.
		HttpServer server = reply == null ? null : cannedBox(reply);
		try {
			SearchProgrammerActivity search = openSearch();
			if (frequency) {
				seniorSearch(search, "602000", null);
			} else {
				search.findViewById(R.id.btn_auto_search).performClick();
			}
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Once the dialog closes, the progress frame is hidden, the screen stays open, the
			// auto button works again and only this one dialog was shown.
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			assertEquals(View.INVISIBLE, search.findViewById(R.id.fl_framelayout).getVisibility());
			assertFalse(search.isFinishing());
			assertTrue(search.findViewById(R.id.btn_auto_search).isClickable());
			assertEquals(1, ShadowDialog.getShownDialogs().size());
			return shadowOf(dialog).getMessage().toString();
		} finally {
			if (server != null) {
				server.stop(0);
			}
			// Clears the dialog records so the next call counts its own single dialog.
			ShadowDialog.reset();
			ShadowAlertDialog.reset();
			box = TvBox.start();
		}
	}

	@Test
	public void searchStatusesAndFailedRequestShowTheirDialogs() throws Exception {
		// Sets the flag that Wifiutils.isSpecialWifiName writes, which the base class clears
		// before each test.
		MyApplications.wifiFlag = true;
		assertEquals("数据不合法", searchDialogFor(status(1), false));
		assertEquals("其他用户正在搜索", searchDialogFor(status(3), false));
		assertEquals("其他用户正在观看节目", searchDialogFor(status(4), false));
		assertEquals("节目保护，间隔时间太短，请稍后重试", searchDialogFor(status(5), false));
		assertEquals("网络请求失败", searchDialogFor(null, false));
		assertEquals("网络请求失败", searchDialogFor(query -> null, false));
		// A start that is accepted, followed by failing polls, still ends in the network-failure
		// dialog.
		assertEquals("网络请求失败", searchDialogFor(query -> query.isEmpty() ? SEARCH_STARTED : null, false));
		assertEquals("网络请求失败", searchDialogFor(null, true));
	}

	@Test
	public void notOnBoxWifiSaysSoAndKeepsButtonsOff() throws Exception {
		// A name without the BWSC or NSTV prefix puts the phone off the box's Wi-Fi.
		Device.connectWifi("HomeNet", "127.0.0.1");
		SearchProgrammerActivity search = openSearch();
		assertEquals("您没有连上电视伴侣，请连接WLAN", ((TextView) search.findViewById(R.id.tv_clip)).getText().toString());
		Button auto = search.findViewById(R.id.btn_auto_search);
		Button senior = search.findViewById(R.id.btn_senior_search);
		assertEquals(app.getResources().getColor(R.color.gray), auto.getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.gray), senior.getCurrentTextColor());
		auto.performClick();
		senior.performClick();
		// The pause and looper run give any queued request time to reach the box, so an empty
		// request log shows that none was sent.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(box.requests().isEmpty());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
