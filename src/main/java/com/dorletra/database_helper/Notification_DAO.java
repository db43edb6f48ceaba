/*
 * Singleton that stores NotificationBean records in the notification table and reads them back
 * newest first. Each method closes the SQLiteDatabase it is given in its finally block, so callers
 * fetch a new handle per call. Failures are logged and surface only as a false result or a shorter
 * list.
 */
package com.dorletra.database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorletra.datamodel.NotificationBean;

import java.util.ArrayList;

public class Notification_DAO {

	private static Notification_DAO countryDao = null;
	NotificationBean notificationBean;
	private static final String DAO = "Operator_Dao";

	public static Notification_DAO getInstance() {
		if (countryDao == null) {
			countryDao = new Notification_DAO();
		}
		return countryDao;
	}

	private Notification_DAO() {
	}

	/**
	 * No column in the notification table is unique, so identical beans each get a new row. True
	 * means insert returned a row id above zero.
	 */
	public boolean insert(NotificationBean operator,
			SQLiteDatabase sqLiteDatabase) {
		boolean createSuccessful = false;
		try {
			ContentValues values = new ContentValues();
			values.put(DBHelper.NOTIFICATION_TYPE, operator.getNotiType());
			values.put(DBHelper.NOTIFICATION_MSG, operator.getNotiMsg());
			values.put(DBHelper.NOTIFICATION_URL, operator.getNotiUrl());
			values.put(DBHelper.NOTIFICATION_TITLE, operator.getNotiTitle());

			createSuccessful = sqLiteDatabase.insert(
					DBHelper.TABLE_NOTIFICATION, null, values) > 0;
		} catch (Exception e) {
			Log.i(DAO, e.toString());
		} finally {
			sqLiteDatabase.close();
		}
		return createSuccessful;
	}

	public ArrayList<NotificationBean> geFromDB(SQLiteDatabase sqLiteDatabase) {
		// Ordering by _id descending puts the most recently inserted row first, since
		// autoincrement ids only grow.
		String selectQuery = "SELECT * FROM " + DBHelper.TABLE_NOTIFICATION+" ORDER BY "+DBHelper.ID+ " DESC ";
		Cursor cursor = null;
		ArrayList<NotificationBean> notification = new ArrayList<NotificationBean>();
		try {
			cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Columns are read in the constructor's argument order (type, url, msg,
					// title), which differs from the insert order. Keep both aligned if either
					// side changes.
					notification.add((new NotificationBean(cursor.getString(cursor
							.getColumnIndex(DBHelper.NOTIFICATION_TYPE)), //notiType
							cursor.getString(cursor
									.getColumnIndex(DBHelper.NOTIFICATION_URL)), //notiUrl
							cursor.getString(cursor
									.getColumnIndex(DBHelper.NOTIFICATION_MSG)), //notiMsg
								cursor.getString(cursor
										.getColumnIndex(DBHelper.NOTIFICATION_TITLE)))));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.i(DAO, e.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			sqLiteDatabase.close();
		}
		return notification;
	}

	/**
	 * Empties the table and returns true only if at least one row was removed.
	 */
	public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
		boolean deleteSuccessful = false;
		try {
			deleteSuccessful = sqLiteDatabase.delete(
					DBHelper.TABLE_NOTIFICATION, null,
					null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error in Delete ", "Syntax error");
			return false;
		} finally {
			sqLiteDatabase.close();
		}
		return deleteSuccessful;
	}
}
