/*
 * SQLiteOpenHelper for the tvprogramer.db file: creates the programmerInfo table on first open and
 * adds a column on upgrade.
 */
package com.sellero.live.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 节目存储表的持久对象
 */
public class TVProgramerDB extends SQLiteOpenHelper {

	public TVProgramerDB(Context context) {
		// Version 1; onUpgrade runs only when this number is raised above the stored version.
		super(context, "tvprogramer.db", null, 1);
	}

	/**
	 * 数据库创建时的 sql语句
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE programmerInfo(programmerInfoid integer primary key autoincrement, name TEXT,timeLong Integer NULL)");
	}

	/**
	 * 数据库更新时的 sql语句
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE programmerInfo ADD amount Integer");
	}

}
