package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sellero.live.activities.TVProgramListActivity;
import com.sellero.live.utils.SaveSharedPreference;
import com.sellero.live.viewhelper.MyGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoPlayerTest extends TvBoxTestBase {

	/**
	 * Reads the path the player library object was built with.
	 */
	private static String playing(VideoView vv) {
		Object player = ReflectionHelpers.getField(vv, "mPlayer");
		return ReflectionHelpers.getField(player, "path");
	}

	@Test
	public void playsStreamWithHeartbeatAndChangesChannelFromSideList() throws Exception {
		fetchProgrammes();
		TVProgramListActivity list = start(TVProgramListActivity.class, new Intent(app, TVProgramListActivity.class));
		((MyGallery) list.findViewById(R.id.mygallery)).performItemClick(null, 2, 2);
		// The tap only records a started intent, so the test waits for it and then builds the
		// activity itself from that intent.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted()).setup();
		VideoPlayerActivity player = controller.get();
		VideoView vv = player.findViewById(R.id.vv);
		assertTrue(vv.isPlaying());
		assertEquals("udp://@127.0.0.1:2000", playing(vv));
		// The cache progress bar and its text are hidden once playback has begun.
		assertEquals(View.GONE, player.findViewById(R.id.pb_cach).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.tv_cache).getVisibility());
		waitFor(() -> box.requests().contains("keepalive 1001"));

		ListView side = player.findViewById(R.id.lv_listView);
		assertEquals(View.VISIBLE, side.getVisibility());
		// The box's table has nine channels, two of them encrypted with empty names; seven named
		// ones remain. In table order, index 5 is CCTV-5.
		assertEquals(7, side.getAdapter().getCount());
		assertEquals("CCTV-5", side.getAdapter().getItem(5));
		tapSideList(player, 5);
		// The change request carries the old id 1001, and the reply gives the player the next id,
		// 1002. Keepalives then switch to the new id.
		assertEquals("1002", vv.ID);
		assertTrue(box.requests().contains("change 1001"));
		assertEquals("udp://@127.0.0.1:2001", playing(vv));
		assertTrue(vv.isPlaying());
		waitFor(() -> box.requests().contains("keepalive 1002"));
		controller.pause().stop().destroy();
	}

	/**
	 * Taps position in the side list. The tap waits for the change request; a tap still waiting
	 * after 10 s is let go by giving the player another id, and fails.
	 */
	private static void tapSideList(VideoPlayerActivity player, int position) throws InterruptedException {
		AtomicBoolean stuck = new AtomicBoolean();
		// The watchdog runs on its own thread because the tap blocks the test thread until it
		// returns.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(10000);
				stuck.set(true);
				ReflectionHelpers.setField(player, "ID", "stuck");
			} catch (InterruptedException e) {
				// the tap came back in time
			}
		});
		watchdog.start();
		((ListView) player.findViewById(R.id.lv_listView)).performItemClick(null, position, position);
		watchdog.interrupt();
		// Joining before reading stuck makes sure the watchdog's write, if any, is seen.
		watchdog.join();
		assertFalse("the tap never came back", stuck.get());
	}

	@Test
	public void viewIntentPlaysThatPathWithoutHeartbeat() throws Exception {
		// Stores a programme list ahead of time so the side list has content without any box
		// request.
		SaveSharedPreference.saveStringSharedPreferences(app, "message", OLD_LIST);
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/movie.ts"))).setup();
		VideoView vv = controller.get().findViewById(R.id.vv);
		assertTrue(vv.isPlaying());
		assertEquals("/sdcard/movie.ts", playing(vv));
		// Waits longer than a heartbeat interval would need. An empty request list shows that file
		// playback sends no keepalive.
		Thread.sleep(2500);
		assertTrue(box.requests().isEmpty());

		// Without the box's gateway from a play request, the change request fails.
		tapSideList(controller.get(), 0);
		assertEquals("udp://@127.0.0.1:2001", playing(vv));
		controller.pause().stop().destroy();
		// Destroying the activity stops the player.
		assertFalse(vv.isPlaying());
	}

	@Test
	public void playerStartedWithoutStreamSurvivesLeavingAndComingBack() {
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(app, VideoPlayerActivity.class)).setup();
		// Passes when no exception is thrown, including when state is saved with no stream set.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
		controller.pause().stop().destroy();
	}
}
