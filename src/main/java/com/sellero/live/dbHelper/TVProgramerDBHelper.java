/*
 * Data-access wrapper over the programmerInfo table: saves, deletes, updates and looks up
 * TVProgramInfo rows by id, pages through them in id order, lists all of them, counts them, and
 * can return a raw cursor for adapters. Every method asks the TVProgramerDB helper for a database
 * on each call and maps the programmerInfoid, name and timeLong columns to and from TVProgramInfo.
 */
package com.sellero.live.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellero.live.db.TVProgramerDB;
import com.sellero.live.viewhelper.TVProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装大sqlite数据库的操作
 */

public class TVProgramerDBHelper {
	private TVProgramerDB dbOpenHelper;

	public TVProgramerDBHelper(Context context) {
		dbOpenHelper = new TVProgramerDB(context);
	}

	public void save(TVProgramInfo mTVProgramInfo) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// programmerInfoid is not supplied; SQLite's autoincrement assigns it.
		db.execSQL(
				"insert into programmerInfo(name,timeLong) values(?,?)",
				new Object[] { mTVProgramInfo.getName(), mTVProgramInfo.getTimeLong() });
	}

	/**
	 * 根据 节目ID 删除数据
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// An id with no matching row deletes nothing and raises no error.
		db.execSQL("delete from programmerInfo where programmerInfoid = ?", new Object[] { id });
	}

	public void update(TVProgramInfo mTVProgramInfo) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Matches on getprogrammerId(); if no row has that id, the statement changes nothing.
		db.execSQL(
				"update programmerInfo set name=?,timeLong=? where programmerInfoid=?",
				new Object[] { mTVProgramInfo.getName(),
						mTVProgramInfo.getTimeLong(), mTVProgramInfo.getprogrammerId() });
	}

	public TVProgramInfo find(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// id must be non-null because toString() is called on it; with no match the method returns
		// null.
		Cursor cursor = db.rawQuery(
				"select * from programmerInfo where programmerInfoid=?",
				new String[] { id.toString() });
		if (cursor.moveToFirst()) {
			int programmerInfoid = cursor.getInt(cursor
					.getColumnIndex("programmerInfoid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int timeLong = cursor.getInt(cursor.getColumnIndex("timeLong"));
			cursor.close();
			return new TVProgramInfo(
					name,timeLong,programmerInfoid);
		}
		cursor.close();
		return null;
	}

	/**
	 * LIMIT offset,count: offset 20 and maxResult 10 return the 21st to 30th rows by ascending id,
	 * and an offset past the end gives an empty list.
	 */
	public List<TVProgramInfo> getScrollData(int offset, int maxResult) {
		List<TVProgramInfo> list = new ArrayList<TVProgramInfo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from programmerInfo order by programmerInfoid asc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });
		while (cursor.moveToNext()) {
			int programmerInfoid = cursor.getInt(cursor
					.getColumnIndex("programmerInfoid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int timeLong = cursor.getInt(cursor.getColumnIndex("timeLong"));
			list.add(new TVProgramInfo(name,timeLong,programmerInfoid));
		}
		cursor.close();
		return list;
	}

	public List<TVProgramInfo> getAllTVProgramInfoList() {
		List<TVProgramInfo> list = new ArrayList<TVProgramInfo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// No ORDER BY, so the row order is whatever SQLite returns.
		Cursor cursor = db.query("programmerInfo", null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			int programmerInfoid = cursor.getInt(cursor
					.getColumnIndex("programmerInfoid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			int timeLong = cursor.getInt(cursor.getColumnIndex("timeLong"));
			list.add(new TVProgramInfo(name,timeLong,programmerInfoid));
		}
		cursor.close();
		return list;
	}

	public Cursor getCursorScrollData(int offset, int maxResult) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Renames programmerInfoid to _id, the column name CursorAdapter requires; the caller owns
		// the returned cursor and must close it.
		Cursor cursor = db
				.rawQuery(
						"select programmerInfoid as _id,name,timeLong from programmerInfo order by _id asc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });
		return cursor;
	}

	/**
	 * 获取该表中数据的条数
	 */
	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from programmerInfo", null);
		// count(*) always yields exactly one row, so moveToFirst needs no check; an empty table
		// gives 0.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}

}
