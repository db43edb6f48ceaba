/*
 * Static holder for the DBHelper that DBHelper.getInstance registers, giving Context-free access
 * to the database.
 */
package com.dorletra.database_helper;

import android.database.sqlite.SQLiteDatabase;

public class ApplicationContext {

	private static DBHelper dbHandler;

	public static void setDbHandler(DBHelper myDbHandler) {
		dbHandler = myDbHandler;
	}

	/**
	 * Throws NullPointerException until DBHelper.getInstance has run at least once.
	 */
	public static SQLiteDatabase getDBObject(int mode) {
		return dbHandler.getDBObject(mode);
	}
}
