/*
 * Instrumentation tests that drive TVProgramerDB and TVProgramerDBHelper against the test
 * context's database: create, save, find, paged read, update, list, delete and count. No test
 * asserts anything; results are only logged, so a test fails only when a call throws. Several
 * tests read rows by id, so they depend on rows that earlier runs of testsave left in the same
 * database.
 */
package com.sellero.live.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.sellero.live.db.TVProgramerDB;
import com.sellero.live.dbHelper.TVProgramerDBHelper;
import com.sellero.live.viewhelper.TVProgramInfo;

import java.util.Iterator;
import java.util.List;

public class TVProgrammerTest extends AndroidTestCase {
	private static final String TAG = "TVProgrammerTest";

	public void testCreateDB() {
		TVProgramerDB db = new TVProgramerDB(this.getContext());
		// Asking for a writable database is what makes the helper create or open the database
		// file.
		db.getWritableDatabase();
	}

	public void testsave() {
		TVProgramerDBHelper tv = new TVProgramerDBHelper(this.getContext());
		TVProgramInfo tvinfo = null;
		for (int i = 0; i < 5; i++) {
			// Saves five rows named "www0" to "www4", each paired with its loop index 0 to 4.
			tvinfo = new TVProgramInfo("www" + i, i);
			tv.save(tvinfo);
			Log.i(TAG, tvinfo.toString());

		}

	}

	public void testfind() {
		TVProgramerDBHelper tv = new TVProgramerDBHelper(this.getContext());
		TVProgramInfo tvinfo = null;
		// If no row with id 1 exists and find returns null, the following toString throws and the
		// test fails.
		tvinfo = tv.find(1);
		Log.i(TAG, tvinfo.toString());

	}

	public void testgetScrollData() {
		TVProgramerDBHelper tv = new TVProgramerDBHelper(this.getContext());
		List<TVProgramInfo> list = tv.getScrollData(0, 3);
		Iterator<TVProgramInfo> it = list.iterator();
		while (it.hasNext()) {
			TVProgramInfo info = it.next();
			Log.i(TAG, info.toString());
		}
	}

	public void testupdata() {
		TVProgramerDBHelper tv = new TVProgramerDBHelper(this.getContext());
		// Needs a row with id 3; the name change is written back only through update.
		TVProgramInfo t = tv.find(3);
		t.setName("wangpneg");
		tv.update(t);
		Log.i(TAG, t.toString());
	}

	public void testgetAllTVProgramInfoList() {
		TVProgramerDBHelper ps = new TVProgramerDBHelper(this.getContext());
		List<TVProgramInfo> list = ps.getAllTVProgramInfoList();
		Iterator<TVProgramInfo> it = list.iterator();
		while (it.hasNext()) {
			TVProgramInfo p = it.next();
			Log.i(TAG, p.toString());

		}
	}

	public void testdelete() {
		TVProgramerDBHelper ps = new TVProgramerDBHelper(this.getContext());
		// Deletes by id 2; the test passes whether or not such a row exists, as long as delete
		// does not throw.
		ps.delete(2);
	}

	public void testgetCount() {
		TVProgramerDBHelper ps = new TVProgramerDBHelper(this.getContext());
		long result = ps.getCount();
		Log.i(TAG, result + " ");
	}

}
