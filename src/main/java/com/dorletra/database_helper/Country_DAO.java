/*
 * Singleton that copies CountryPojo rows into and out of the country table defined in DBHelper.
 * Insert, read and delete each close the SQLiteDatabase they receive in their finally block, so
 * every call needs a fresh handle, for example from ApplicationContext.getDBObject. Errors are
 * logged and show up only in the return value.
 */
package com.dorletra.database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorletra.helper.CountryPojo;

import java.util.ArrayList;

public class Country_DAO {

	private static Country_DAO countryDao = null;
	CountryPojo country_model;
	private static final String DAO = "Country_Dao";

	public static Country_DAO getInstance() {
		if (countryDao == null) {
			countryDao = new Country_DAO();
		}
		return countryDao;
	}

	private Country_DAO() {
	}

	/**
	 * Returns true only when SQLiteDatabase.insert yields a row id above zero. It yields -1 on
	 * failure, for example a repeated country_id, which the unique column rejects.
	 */
	public boolean insert(CountryPojo country_model,
			SQLiteDatabase sqLiteDatabase) {
		boolean createSuccessful = false;
		try {
			ContentValues values = new ContentValues();
			values.put(DBHelper.COUNTRY_ID, country_model.getId());
			values.put(DBHelper.COUNTRY_PREFIX, country_model.getPrefix());
			values.put(DBHelper.COUNTRY_NAME, country_model.getName());
			createSuccessful = sqLiteDatabase.insert(
					DBHelper.TABLE_COUNTRY, null, values) > 0;
		} catch (Exception e) {
			Log.i(DAO, e.toString());
		} finally {
			sqLiteDatabase.close();
		}
		return createSuccessful;
	}

	/**
	 * Returns all rows in table order as (id, prefix, name). An empty table gives an empty list,
	 * and an error midway leaves the rows already added.
	 */
	public ArrayList<CountryPojo> geFromDB(SQLiteDatabase sqLiteDatabase) {
		String selectQuery = "SELECT * FROM " + DBHelper.TABLE_COUNTRY;
		Cursor cursor = null;
		ArrayList<CountryPojo> country_array = new ArrayList<>();
		try {
			cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					country_array.add(new CountryPojo(cursor.getString(cursor
							.getColumnIndex(DBHelper.COUNTRY_ID)),
							cursor.getString(cursor
									.getColumnIndex(DBHelper.COUNTRY_PREFIX)),
							cursor.getString(cursor
									.getColumnIndex(DBHelper.COUNTRY_NAME))));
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
		return country_array;
	}// geFromDB

	/**
	 * A null where clause deletes every row, so an already empty table returns false.
	 */
	public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
		boolean deleteSuccessful = false;
		try {
			deleteSuccessful = sqLiteDatabase.delete(
					DBHelper.TABLE_COUNTRY, null,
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
