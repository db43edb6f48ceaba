/*
 * Singleton that saves OperatorBean rows in the operator table and reads back those of one type.
 * Insert, read and delete each close the SQLiteDatabase passed to them when done, so a new handle
 * is needed per call. Errors are logged rather than thrown.
 */
package com.dorletra.database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorletra.datamodel.OperatorBean;

import java.util.ArrayList;

public class Operator_DAO {

	private static Operator_DAO countryDao = null;
	OperatorBean country_model;
	private static final String DAO = "Operator_Dao";

	public static Operator_DAO getInstance() {
		if (countryDao == null) {
			countryDao = new Operator_DAO();
		}
		return countryDao;
	}

	private Operator_DAO() {
	}

	/**
	 * Returns false when insert yields -1, as it does for an operator_id already stored, since
	 * that column is unique.
	 */
	public boolean insert(OperatorBean operator,
			SQLiteDatabase sqLiteDatabase) {
		boolean createSuccessful = false;
		try {
			ContentValues values = new ContentValues();
			values.put(DBHelper.OPERATOR_ID, operator.getId());
			values.put(DBHelper.OPERATOR_NAME, operator.getName());
			values.put(DBHelper.OPERATOR_TYPE, operator.getType());

			createSuccessful = sqLiteDatabase.insert(
					DBHelper.TABLE_OPERATOR, null, values) > 0;
		} catch (Exception e) {
			Log.i(DAO, e.toString());
		} finally {
			sqLiteDatabase.close();
		}
		return createSuccessful;
	}

	public ArrayList<OperatorBean> geFromDB(SQLiteDatabase sqLiteDatabase, String type) {
		// The type is bound as a ? argument, so its text is matched literally. String.valueOf
		// turns a null type into the string "null", which matches only rows holding that text.
		String selectQuery = "SELECT * FROM " + DBHelper.TABLE_OPERATOR +" where "+ DBHelper.OPERATOR_TYPE +" = ?";
		Cursor cursor = null;
		ArrayList<OperatorBean> country_array = new ArrayList<OperatorBean>();
		try {
			cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(type)});
			if (cursor.moveToFirst()) {
				do {
					country_array.add((new OperatorBean(cursor.getString(cursor
							.getColumnIndex(DBHelper.OPERATOR_ID)),
							cursor.getString(cursor
									.getColumnIndex(DBHelper.OPERATOR_NAME)),
							cursor.getString(cursor
									.getColumnIndex(DBHelper.OPERATOR_TYPE)))));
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
	}

	/**
	 * Removes every operator row regardless of type; an already empty table yields false.
	 */
	public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
		boolean deleteSuccessful = false;
		try {
			deleteSuccessful = sqLiteDatabase.delete(
					DBHelper.TABLE_OPERATOR, null,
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
