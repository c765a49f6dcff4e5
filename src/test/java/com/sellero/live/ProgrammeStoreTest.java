/*
 * Exercises the programme table through TVProgramerDBHelper on a fresh Robolectric database. Rows
 * saved in order get ids from 1, so the row saved at index 2 has id 3. find, update, delete, count
 * and the paged reads are all checked against those ids.
 */
package com.sellero.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.sellero.live.dbHelper.TVProgramerDBHelper;
import com.sellero.live.viewhelper.TVProgramInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgrammeStoreTest {
	private final TVProgramerDBHelper store = new TVProgramerDBHelper(RuntimeEnvironment.getApplication());

	private void saveFive() {
		for (int i = 0; i < 5; i++) {
			// Row i takes its name from i and has a length of i * 10.
			store.save(new TVProgramInfo("节目" + i, i * 10));
		}
	}

	@Test
	public void savesFindsUpdatesDeletesAndCounts() {
		saveFive();
		assertEquals(5, store.getCount());
		TVProgramInfo third = store.find(3);
		assertEquals("节目2", third.getName());
		assertEquals(20, third.getTimeLong());

		third.setName("新名字");
		store.update(third);
		assertEquals("新名字", store.find(3).getName());

		store.delete(3);
		assertNull(store.find(3));
		assertEquals(4, store.getCount());
		assertEquals(4, store.getAllTVProgramInfoList().size());
	}

	@Test
	public void pagedReadsFollowIdOrder() {
		saveFive();
		// getScrollData takes an offset and then a count. Offset 1 with count 3 gives ids 2 to 4,
		// and offset 5, past the five rows, gives nothing.
		List<TVProgramInfo> page = store.getScrollData(1, 3);
		assertEquals(3, page.size());
		assertEquals("节目1", page.get(0).getName());
		assertEquals(Integer.valueOf(4), page.get(2).getprogrammerId());
		assertEquals(0, store.getScrollData(5, 3).size());

		// The cursor read starts at offset 3 with room for 10, but only ids 4 and 5 remain.
		Cursor cursor = store.getCursorScrollData(3, 10);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(4, cursor.getInt(cursor.getColumnIndex("_id")));
		assertEquals("节目3", cursor.getString(cursor.getColumnIndex("name")));
		cursor.close();
	}
}
