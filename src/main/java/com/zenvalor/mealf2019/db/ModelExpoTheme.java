package com.zenvalor.mealf2019.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************
 * This DB will contains the Expo Theme for the table tbl_expo_theme
 * 
 **************************************************************************/
public class ModelExpoTheme {

	public final String TAG = "EXPO_MODEL_THEME";

	public static final String TBL_NAME = "tbl_expo_theme";

	// columns
	public static final String COL_ID = "_id";
	public static final String COL_EXPO_ID = "expo_id";
	public static final String COL_EXPO_THEME = "expo_theme";

	/**
	 * Database instance
	 * */
	private SQLiteDatabase db;

	/** Database Helper class */
	private IceDBHelper helper;

	public ModelExpoTheme(Context context) {

		helper = IceDBHelper.getInstance(context);
	}

	/***************************************************************************
	 * Open the connection to DB
	 * 
	 * @exception SQLException
	 *                in case of any database error.
	 **************************************************************************/
	public void open() throws SQLException {
		if (db == null) {
			db = helper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}

	}

	/***************************************************************************
	 * Close the connection to DB
	 **************************************************************************/
	public void close() {
		helper.close();
	}

	/***************************************************************************
	 * Check if the open DB is open or not. If Not then take reopen the DB.
	 **************************************************************************/
	private void checkIfOpen() {
		if (db == null || !db.isOpen())
			open();
	}

	/***************************************************************************
	 * Clear the table from all the records.
	 **************************************************************************/
	public void removeAllRecords() {
		checkIfOpen();
		db.delete(TBL_NAME, null, null);
	}

	/***************************************************************************
	 * Insert or update single or multiple themes, as per the number of records
	 * received.
	 * 
	 **************************************************************************/
	@SuppressLint("LongLogTag")
	public boolean insert(JSONObject responseObj, Context con) {

		// Keeps the result of the last update or insert only. It is reset to 0 if the transaction
		// is rolled back, so the return value is false when the batch did not commit.
		long status = 0;
		try {
				JSONArray jsonArray = responseObj.getJSONArray("data");
				Log.i("exposize---insert->>>>", "----->>" + jsonArray.length());
				if (jsonArray.length() > 0) {
					String expoId = "";
					try {
						checkIfOpen();
						// All rows commit together. Any exception in the loop skips
						// setTransactionSuccessful, and endTransaction then rolls back every row
						// of this batch.
						db.beginTransaction();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							checkIfOpen();

							// Rows without event_id key to "", so all such rows overwrite one
							// shared row.
							if (jsonObject.has("event_id")) {
								expoId = jsonObject.getString("event_id");
							} else {
								expoId = "";
							}

							// Runs on the same connection, so it sees rows inserted earlier in
							// this still-open transaction.
							boolean b = isExpoExist(expoId);
							if (b) {
								Log.i("@@@@@@@@@@@@", "====> expoId exist");
								ContentValues contentValues = docEntityToContentValue(jsonObject);
								status = db.update(TBL_NAME, contentValues, COL_EXPO_ID
										+ "=?", new String[] { expoId });

							} else {
								Log.i("@@@@@@@@@@@@", "====> expoId not exist");
								ContentValues contentValues = docEntityToContentValue(jsonObject);
								status = db.insert(TBL_NAME, null,contentValues);
							}

						}
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
						status = 0;
					} finally {
						db.endTransaction();
					}

				} else {

					// An empty "data" array counts as success with nothing written.
					return true;

				}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (status == 0) {
			return false;
		} else if (status == -1) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isExpoExist(String expo_id) {
		boolean b = false;

		String COUNTQUERY = "select " + COL_EXPO_ID + " FROM " + TBL_NAME
				+ " WHERE " + COL_EXPO_ID + "=?";

		checkIfOpen();
		Cursor mCount = null;
		try {
			mCount = db.rawQuery(COUNTQUERY, new String[] { String.valueOf(expo_id) });
			if (mCount.moveToFirst()) {
				b = true;
			} else {
				b = false;
			}
			return b;
		} catch (Exception e) {
			return false;
		} finally {
			if (mCount != null)
				mCount.close();
		}

	}

	/**
	 * This method converts JSON object into Content Values
	 * 
	 * @param jsonObject
	 * @return ContentValues object
	 ******/
	public ContentValues docEntityToContentValue(JSONObject jsonObject) {
		ContentValues contentValues = new ContentValues();

		try {
			Log.i(TAG + "", "getExpoTheme====>" + jsonObject.toString());

			if (jsonObject.has("event_id")) {
				contentValues.put(COL_EXPO_ID,
						jsonObject.getString("event_id"));
			} else {
				contentValues.put(COL_EXPO_ID, "");
			}
			// The theme column holds the entire JSON object of the row as text, event_id included,
			// not a single field.
			contentValues.put(COL_EXPO_THEME, "" + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contentValues;

	}

	/***************************************************************************
	 * Fetch and return the Expo Theme based on the expo Id received as the
	 * parameter.
	 * 
	 * @param expoId
	 *            received as the parameter
	 **************************************************************************/
	@SuppressLint("LongLogTag")
	public String getExpoTheme(String expoId) {

		// Returns "" both when no row exists for the id and when the query fails.
		System.gc();

		String colName = "";

		checkIfOpen();

		Cursor cursor = null;

		String theme = "";
		String COUNT_QUERY = "select " + COL_EXPO_THEME + " from " + TBL_NAME
				+ " where " + COL_EXPO_ID + " =?";

		try {
			cursor = db.rawQuery(COUNT_QUERY, new String[] { String.valueOf(expoId) });
			if (cursor.moveToFirst()) {
				colName = COL_EXPO_THEME;
				theme = cursor.getString(cursor.getColumnIndex(colName));
				Log.i("getExpoTheme===>>>>>>", "" + theme);

			} else {
				theme = "";
			}

		} catch (Exception e1) {
			e1.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return theme;
	}
}
