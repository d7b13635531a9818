package com.cysalio.mitenoapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地库：policy 表记下已读的资讯（cid 资讯 id，isread 1 为已读）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yulu.db";
	private static final int VERSION = 1;
	private static DatabaseHelper instance;
	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		super(appContext, DB_NAME, null, VERSION);
		this.appContext = appContext;
	}

	/** 每个应用实例一个 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE policy(id INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER, isread INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS policy");
		onCreate(db);
	}
}
