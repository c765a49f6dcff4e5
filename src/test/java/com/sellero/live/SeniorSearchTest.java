/*
 * Checks the input rules of the advanced search screen. A single frequency returns 302 with that
 * frequency, a band returns 303 with both ends, and close returns 309 with closeFlag "400". Any
 * invalid input only shows a toast and keeps the screen open.
 */
package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sellero.live.activities.SeniorSearchFrequencyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SeniorSearchTest extends TvBoxTestBase {
	private SeniorSearchFrequencyActivity senior;

	@Before
	public void open() {
		senior = start(SeniorSearchFrequencyActivity.class, new Intent(app, SeniorSearchFrequencyActivity.class));
	}

	/**
	 * Types into the frequency field and presses its button. band does the same with both band
	 * fields.
	 */
	private void frequency(String text) {
		((EditText) senior.findViewById(R.id.et_frequency)).setText(text);
		senior.findViewById(R.id.btn_frequency_search).performClick();
	}

	private void band(String start, String stop) {
		((EditText) senior.findViewById(R.id.et_start_frequency)).setText(start);
		((EditText) senior.findViewById(R.id.et_stop_frequency)).setText(stop);
		senior.findViewById(R.id.btn_band_search).performClick();
	}

	@Test
	public void frequencyReturns302() {
		frequency("474000");
		assertTrue(senior.isFinishing());
		assertEquals(302, shadowOf(senior).getResultCode());
		assertEquals(474000, shadowOf(senior).getResultIntent().getIntExtra("frequency", 0));
	}

	@Test
	public void frequencyOutsideBoundsOnlyToasts() {
		// Both bounds are inclusive, so 473999 and 826001 are refused while 826000 finishes. Empty
		// and non-numeric entries are refused too.
		frequency("473999");
		assertFalse(senior.isFinishing());
		assertEquals("您输入的频率无效值，频点在474000-826000之间", ShadowToast.getTextOfLatestToast());
		frequency("826001");
		assertFalse(senior.isFinishing());
		frequency("");
		assertFalse(senior.isFinishing());
		frequency("4740OO");
		assertFalse(senior.isFinishing());
		frequency("826000");
		assertTrue(senior.isFinishing());
	}

	@Test
	public void bandReturns303() {
		band("474000", "490000");
		assertTrue(senior.isFinishing());
		assertEquals(303, shadowOf(senior).getResultCode());
		Intent result = shadowOf(senior).getResultIntent();
		assertEquals(474000, result.getIntExtra("frequency1", 0));
		assertEquals(490000, result.getIntExtra("frequency2", 0));
	}

	@Test
	public void bandWithEmptyFieldOrOutsideBoundsOnlyToasts() {
		// A missing or unparseable band end gets its own toast, different from the out-of-bounds
		// one.
		band("474000", "");
		assertFalse(senior.isFinishing());
		assertEquals("530000KHz-666000KHz", ShadowToast.getTextOfLatestToast());
		band("", "490000");
		assertFalse(senior.isFinishing());
		band("474000", "49万");
		assertFalse(senior.isFinishing());
		// Each end must lie within 474000 to 826000, and a reversed band inside the bounds gets
		// the order toast.
		band("470000", "490000");
		assertFalse(senior.isFinishing());
		assertEquals("您输入的频率无效值，频点在474000-826000之间", ShadowToast.getTextOfLatestToast());
		band("474000", "830000");
		assertFalse(senior.isFinishing());
		band("490000", "474000");
		assertFalse(senior.isFinishing());
		assertEquals("截止频率必须大于其实频率", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeReturns309() {
		// Closing without searching still sets result 309 with a closeFlag extra.
		senior.findViewById(R.id.senio_close).performClick();
		assertTrue(senior.isFinishing());
		assertEquals(309, shadowOf(senior).getResultCode());
		assertEquals("400", shadowOf(senior).getResultIntent().getStringExtra("closeFlag"));
	}
}
