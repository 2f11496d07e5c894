package com.lanvitra.main.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	// Singleton pattern - only 1 instance DatabaseHelper gets initialized
	private static DatabaseHelper instance = null;

	// If we ever have to change the database schema, this should be
	// incremented for <code>onUpgrade</code>
	static final int DATABASE_VERSION = 1;

	/**
	 * Schema of the only table. topicID is stored as TEXT, while TopicRepository reads it back
	 * with getInt.
	 */
	private static final String CREATE_TABLE_TOPIC = "CREATE TABLE topic"
			+ "(_id INTEGER PRIMARY KEY,topicID TEXT,topicDesc TEXT,topicGroup TEXT )";

	public DatabaseHelper(Context context) {
		super(context, "lanvitra.db", null, DATABASE_VERSION);
	}

	// We use a single DatabaseHelper instance (applicationContext) throughout
	// the application
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Holding the application context keeps the shared instance from pinning an Activity.
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called when the database is created for the first time. This is where
		// the creation of tables should happen.
		db.execSQL(CREATE_TABLE_TOPIC);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// delete old tables and create new ones
		db.execSQL("DROP TABLE IF EXISTS topic");
		// Any version change drops the topic table and recreates it empty, so stored topics are
		// lost and must be saved again.
		onCreate(db);

	}
}
