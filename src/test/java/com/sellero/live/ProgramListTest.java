package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellero.live.activities.SearchProgrammerActivity;
import com.sellero.live.activities.TVProgramListActivity;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.viewhelper.MyGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgramListTest extends TvBoxTestBase {
	/** The box's programmes that are not encrypted. */
	private static final List<String> OPEN = Arrays.asList("CCTV-1", "CCTV-2", "北京卫视", "东方卫视", "湖南卫视", "CCTV-5", "浙江卫视");

	private TVProgramListActivity list;

	/**
	 * Keeps the activity in the field, so gallery, count and tap read the screen opened most
	 * recently.
	 */
	private TVProgramListActivity openList() {
		list = start(TVProgramListActivity.class, new Intent(app, TVProgramListActivity.class));
		return list;
	}

	private List<String> gallery() {
		// Reads the names through the adapter rather than the views, so items not yet laid out are
		// still counted.
		Adapter adapter = ((MyGallery) list.findViewById(R.id.mygallery)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	private String count() {
		return ((TextView) list.findViewById(R.id.tv_clip_text)).getText().toString();
	}

	/** 重新搜索 opens the search screen for a result, which the search hands back to the list. */
	private SearchProgrammerActivity research() {
		list.findViewById(R.id.btn_research).performClick();
		// The button starts the search for a result, and a copy of that request starts the search
		// screen under test.
		Intent request = nextStarted();
		assertEquals(SearchProgrammerActivity.class.getName(), request.getComponent().getClassName());
		return start(SearchProgrammerActivity.class, new Intent(request));
	}

	private void handBack(SearchProgrammerActivity search) throws InterruptedException {
		// The search sets its result only as it finishes. The list's recorded request is then
		// replayed to the list with that result code and intent.
		waitFor(search::isFinishing);
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void showsStoredNamesAndCheckboxAddsEncryptedAsStars() throws Exception {
		fetchProgrammes();
		openList();
		assertEquals(OPEN, gallery());
		// The fetched list has seven open programmes, and the count line follows the gallery's
		// size.
		assertEquals("共有:7个节目", count());

		CheckBox secret = list.findViewById(R.id.cb_secret_programmer_is_select);
		// Checking the box appends one star for each encrypted entry after the open names, two
		// here, and unchecking removes them again.
		secret.setChecked(true);
		List<String> all = new ArrayList<String>(OPEN);
		all.addAll(Arrays.asList("★", "★"));
		assertEquals(all, gallery());
		assertEquals("共有:9个节目", count());
		secret.setChecked(false);
		assertEquals(OPEN, gallery());
		assertEquals("共有:7个节目", count());

		// The reconnect button opens the system Wi-Fi settings.
		list.findViewById(R.id.btn_reconnected).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
	}

	/** 重新搜索, and the auto search run to its end. */
	private void autoSearch() throws InterruptedException {
		SearchProgrammerActivity search = research();
		search.findViewById(R.id.btn_auto_search).performClick();
		handBack(search);
	}

	@Test
	public void autoSearchResultReplacesTheNames() throws Exception {
		// The stored list renames its only programme, so the gallery starts with that name alone
		// and the auto search result replaces it entirely.
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST.replace("CCTV-1", "旧节目"));
		openList();
		assertEquals(Arrays.asList("旧节目"), gallery());
		autoSearch();
		assertEquals(OPEN, gallery());
	}

	@Test
	public void frequencySearchResultAddsNamesNotYetListed() throws Exception {
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST);
		openList();
		SearchProgrammerActivity search = research();
		// A frequency search adds its open name after the stored one instead of replacing the
		// list. Its encrypted entry shows as a star once the box is checked.
		seniorSearch(search, "498000", null);
		handBack(search);
		assertEquals(Arrays.asList("CCTV-1", "北京卫视"), gallery());

		((CheckBox) list.findViewById(R.id.cb_secret_programmer_is_select)).setChecked(true);
		assertEquals(Arrays.asList("CCTV-1", "北京卫视", "★"), gallery());
		// The first entry's stored sid is one the box has, so tapping it starts the player screen.
		tap(0);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(VideoPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void autoSearchFillsAListThatStartedEmpty() throws Exception {
		openList();
		autoSearch();
		assertEquals(OPEN, gallery());
	}

	@Test
	public void checkboxAndFrequencySearchOnAListThatStartedEmpty() throws Exception {
		openList();
		((CheckBox) list.findViewById(R.id.cb_secret_programmer_is_select)).setChecked(true);
		// With nothing stored, the count stays zero even with the box checked.
		assertEquals("共有:0个节目", count());
		SearchProgrammerActivity search = research();
		seniorSearch(search, "498000", null);
		handBack(search);
		// The frequency result alone fills the empty list, and its star appears because the box
		// was checked before the search.
		assertEquals(Arrays.asList("北京卫视", "★"), gallery());
	}

	@Test
	public void bandSearchResultAddsNamesOfEveryFrequencyOfTheBand() throws Exception {
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST);
		openList();
		((CheckBox) list.findViewById(R.id.cb_secret_programmer_is_select)).setChecked(true);
		SearchProgrammerActivity search = research();
		seniorSearch(search, "482000", "498000");
		handBack(search);
		// Unlike in the checkbox-only test, the stars are expected between the names rather than
		// all at the end.
		assertEquals(Arrays.asList("CCTV-1", "★", "北京卫视", "★"), gallery());
	}

	@Test
	public void cancelledSearchChangesNothing() throws Exception {
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST);
		openList();
		SearchProgrammerActivity search = research();
		autoSearchUnderWay(search);
		// Cancelling while the auto search is running leaves the single stored programme and its
		// count unchanged.
		click(pressBack(search), AlertDialog.BUTTON_NEGATIVE);
		handBack(search);
		assertEquals(Arrays.asList("CCTV-1"), gallery());
		assertEquals("共有:1个节目", count());
	}

	private void tap(int position) {
		MyGallery gallery = list.findViewById(R.id.mygallery);
		// With no view, this fires the gallery's item listener for the position, with an id equal
		// to the position, as the adapter gives.
		gallery.performItemClick(null, position, position);
	}

	@Test
	public void tappingAProgrammePlaysItsStream() throws Exception {
		fetchProgrammes();
		openList();
		tap(2);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent play = nextStarted();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The third name hands the player its udp stream, the gateway URL and the id, and the box
		// receives a play request.
		assertEquals("udp://@127.0.0.1:2000", play.getStringExtra("udp"));
		assertEquals("http://127.0.0.1:8800", play.getStringExtra("GateWay"));
		assertEquals("1001", play.getStringExtra("ID"));
		assertTrue(box.requests().contains("play"));
	}

	@Test
	public void programmeTheBoxDoesNotHaveShowsItsDialog() throws Exception {
		// Changing the stored sid to one the box lacks makes a tap show the not-found dialog and
		// start nothing.
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST.replace("\"101\"", "\"999\""));
		openList();
		tap(0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("节目不存在，请重新搜索节目", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
