/*
 * Opens policy.db at schema version 1 through a single cached helper for each application context.
 */
package com.cysalio.mitenoapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind PolicyDao: table policy holds one row per article id read (cid) with its read flag.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;
	private final Context app;

	private DatabaseHelper(Context app) {
		super(app, "policy.db", null, 1);
		this.app = app;
	}

	/** One helper per application (a test host starts a new application for each test). */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Comparing application contexts makes a new helper whenever the application changes, so a
		// helper bound to an earlier context is never returned.
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run without error when the table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS policy(_id INTEGER PRIMARY KEY, cid INTEGER, isread INTEGER)");
	}

	/**
	 * Upgrades do nothing, so raising the version above 1 leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
