/*
 * Opens or creates the local SQLite file through SQLiteOpenHelper and defines the table and column
 * names that the DAO classes build their queries from. getInstance keeps one shared helper and
 * registers it with ApplicationContext on each call, and getDBObject hands out a writable or
 * readable database. onCreate builds three tables on first open. When the version rises, onUpgrade
 * drops them and rebuilds, so stored rows are lost.
 */
package com.dorletra.database_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "champdata.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, discarding every
	 * row in the three tables.
	 */
	private static final int DATABASE_VERSION = 1;

	// LOG
	private static final String LOG = "DatabaseHelper";

	// TABLE_NAME
	public static final String TABLE_COUNTRY = "country_table";
	public static final String TABLE_OPERATOR = "operator_table";
	public static final String TABLE_INVITE = "operator_invite";
	public static final String TABLE_NOTIFICATION = "notification_table";
	
	// COUNTRY TABLE COLUMNS names
	public static final String ID = "_id";
	/**
	 * Declared text not null unique, so inserting a repeated country_id fails.
	 */
	public static final String COUNTRY_ID = "country_id";
	public static final String COUNTRY_PREFIX = "country_prefix";
	public static final String COUNTRY_NAME = "country_name";
	
	// OPERATOR TABLE COLUMNS names
	public static final String OPERATOR_ID = "operator_id";
	public static final String OPERATOR_NAME = "operator_name";
	/**
	 * Operator_DAO.geFromDB selects rows by matching this column.
	 */
	public static final String OPERATOR_TYPE = "operator_type";
	
	// Notification TABLE COLUMNS names
	public static final String NOTIFICATION_TYPE = "notification_type";
	public static final String NOTIFICATION_MSG = "notification_msg";
	public static final String NOTIFICATION_URL = "notification_url";
	public static final String NOTIFICATION_TITLE = "notification_title";

	// Table Create Statements
	// COUNTRY table create statement
	private static final String CREATE_COUNTRY_TABLE = "create table "
													+ TABLE_COUNTRY 
													+ " ( _id "
													+ "integer"
													+ " primary key"
													+ " autoincrement, "
													+ COUNTRY_ID + " text not null unique , " 
													+ COUNTRY_PREFIX + " text , " 
													+ COUNTRY_NAME + " text"
													+ ");";

	// OPERATOR table create statement
	private static final String CREATE_OPERATOR_TABLE = "create table "
														+ TABLE_OPERATOR 
														+ " ( _id "
														+ "integer"
														+ " primary key"
														+ " autoincrement, "
														+ OPERATOR_ID + " text not null unique , " 
														+ OPERATOR_NAME + " text , " 
														+ OPERATOR_TYPE + " text"
														+ ");";
	
	// Notification Table Create Statement
	private static final String CREATE_NOTIFICATION_TABLE = "create table "
														+ TABLE_NOTIFICATION 
														+ " ( _id "
														+ "integer"
														+ " primary key"
														+ " autoincrement, "
														+ NOTIFICATION_TYPE + " text , " 
														+ NOTIFICATION_MSG + " text , " 
														+ NOTIFICATION_URL + " text , " 
														+ NOTIFICATION_TITLE + " text"
														+ ");";

	/**
	 * Shared instance created by getInstance; the public constructor can still make others.
	 */
	private static DBHelper dbHandler;

	/**
	 * Builds the helper from the first Context passed in. Later calls ignore their argument but
	 * still re-register the same helper with ApplicationContext.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHandler == null) {
			dbHandler = new DBHelper(context);
		}
		ApplicationContext.setDbHandler(dbHandler);
		return dbHandler;
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Mode 1 opens for writing; any other value, such as 0, goes through getReadableDatabase.
	 */
	public SQLiteDatabase getDBObject(int mode) {
		return mode == 1 ? getWritableDatabase() : getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_COUNTRY_TABLE);
		db.execSQL(CREATE_OPERATOR_TABLE);
		db.execSQL(CREATE_NOTIFICATION_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATOR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);

		// create new tables
		onCreate(db);
	}

}
