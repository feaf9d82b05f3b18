/*
 * Keeps the links between exhibitors and brands in a SQLite table. Each row is identified by the
 * three values brand id, exhibitor id and event id. Incoming JSON rows from the
 * "xp_exhibitor_brands" array go through docEntityToContentValue. Then isBrandExist decides
 * whether each row is inserted or updated, and updateOrInsertExhibitorBrand also deletes rows.
 * Every data method calls checkIfOpen first, which opens a writable database on demand, so callers
 * need not call open(). The read methods return lists of string maps keyed by column name.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhibitorBrandMap {

	public static final String TBL_NAME = "tbl_exhibitor_brand";

	// columns
	public static final String COL_ID = "_id";
	/**
	 * Brand id, exhibitor id and event id are matched together in every lookup, update and delete
	 * below, so together they act as the row key.
	 */
	public static final String COL_EXHIBITOR_BRAND_ID = "exhibitor_brand_id";
	public static final String COL_EXHIBITOR_ID = "exhibitor_id";
	/**
	 * The column is named "brands" but holds one brand name per row, read from the JSON key of the
	 * same name.
	 */
	public static final String COL_BRAND_NAME = "brands";
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_STATUS = "status";
	public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

	public final String TAG = "EXHIBITOR_BRAND_MODEL";
	/**
	 * Stays null until the first open; checkIfOpen replaces it whenever it reports closed.
	 */
	private SQLiteDatabase db;
	private IceDBHelper helper;

	/**
	 * Only obtains the helper. No database is opened until the first data call.
	 */
	public ModelExhibitorBrandMap(Context context) {
		helper = IceDBHelper.getInstance(context);
	}

	/** open connection with database */
	public void open() throws SQLException {
		// Keeps the existing handle while it is open; a null or closed handle is replaced by a
		// fresh writable one from the helper.
		if (db == null) {
			db = helper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}

	}

	/**
	 * Closes through the helper rather than the db field. Later calls still work because
	 * checkIfOpen reopens when db reports closed.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * check for the value of getWritableDatabase
	 */
	private void checkIfOpen() {
		if (db == null || !db.isOpen())
			open();
	}

	/**
	 * for remove all record from database
	 */
	public void removeAllRecords() {
		checkIfOpen();
		// A null where clause deletes every row, for all events.
		db.delete(TBL_NAME, null, null);
	}

	/**
	 * for inserting records in database
	 * 
	 **/
	public boolean insert(JSONObject response) {

		// Both db.insert and db.update assign status here. The result therefore reflects the
		// last row written.
		long status = 0;
		try {
				JSONArray jsonArray = response
						.getJSONArray("xp_exhibitor_brands");
				Log.i("exposize---insert->>>>", "----->>" + jsonArray.length());
				String lastModifiedDate = "";

				// A missing key gives an empty string. A present key is read as an int, so a value
				// such as 12345 is stored as "12345". A non-numeric value throws, and the whole
				// batch is skipped before any row is written.
				if (!response.has("last_modified_date")) {
					lastModifiedDate = "";
				} else {
					lastModifiedDate = String.valueOf(response
							.getInt("last_modified_date"));
				}

				// An empty array counts as success and touches no rows.
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						checkIfOpen();
						ContentValues contentValues = docEntityToContentValue(
								jsonObject, lastModifiedDate);

						// getString throws if any of the three keys is missing. The catch below
						// then ends the loop, and later rows are not written, unlike
						// docEntityToContentValue, which fills missing keys with "".
						if (!isBrandExist(
								jsonObject.getString(COL_EXHIBITOR_BRAND_ID),
								jsonObject.getString(COL_EXHIBITOR_ID),
								jsonObject.getString(COL_EVENT_ID))) {
							// insert returns the new row id, or -1 when the insert fails.
							status = db.insert(TBL_NAME, null, contentValues);
						}else{

							// update returns the number of rows changed.
							status = db.update(ModelExhibitorBrandMap.TBL_NAME,
									contentValues, ModelExhibitorBrandMap.COL_EXHIBITOR_BRAND_ID + "=?"
											+ " AND "+ModelExhibitorBrandMap.COL_EXHIBITOR_ID+" =?"
											+ " AND "+ModelExhibitorBrandMap.COL_EVENT_ID+" =?",
									new String[] { jsonObject.getString(COL_EXHIBITOR_BRAND_ID),
											jsonObject.getString(COL_EXHIBITOR_ID),
											jsonObject.getString(COL_EVENT_ID) });

						}
					}

				} else {
					return true;
				}

		} catch (JSONException e) {
			// Rows written before the failure stay written, and status still holds the last of
			// them, so a batch cut short can still return true.
			e.printStackTrace();
		}

		// Worked example: with two rows, if the first is inserted (id 7) and the second update
		// changes 1 row, the result is true. If the second insert fails with -1, the result is
		// false even though row 7 exists.
		if (status == 0) {
			return false;
		} else if (status == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same input as insert, but missing ids become "" instead of throwing. Only entries marked
	 * active are written; every other entry deletes its matching row.
	 */
	public boolean updateOrInsertExhibitorBrand(JSONObject response) {

		long status = 0;
		try {
				JSONArray jsonArray = response
						.getJSONArray("xp_exhibitor_brands");
				Log.i("exposize---insert updateOrInsertExhibitorBrand->>>>","----->>" + jsonArray.length());
				String lastModifiedDate = "";

				if (!response.has("last_modified_date")) {
					lastModifiedDate = "";
				} else {
					lastModifiedDate = String.valueOf(response.getInt("last_modified_date"));
				}

				if (jsonArray.length() > 0) {
					String exhibitorExpoId = "";
					String exhibitorId = "";
					String eventId = "";
					// status of the brand record; "1" means active
					String brands = "";
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Values are reset on every pass so nothing carries over from the previous
						// entry. An id of "" still takes part in the lookup and matches only rows
						// stored with "".
						if (jsonObject.has("status")) {
							brands = jsonObject.getString("status");
						} else {
							brands = "";
						}

						if (jsonObject.has("exhibitor_brand_id")) {
							exhibitorExpoId = jsonObject
									.getString("exhibitor_brand_id");
						} else {
							exhibitorExpoId = "";
						}

						if (jsonObject.has("exhibitor_id")) {
							exhibitorId = jsonObject.getString("exhibitor_id");
						} else {
							exhibitorId = "";
						}

						if (jsonObject.has("event_id")) {
							eventId = jsonObject.getString("event_id");
						} else {
							eventId = "";
						}


						// An exact string compare: "0", "", or a missing status all take the
						// delete branch.
						if (brands.equals("1")) {
							boolean b = isBrandExist(exhibitorExpoId, exhibitorId, eventId);
							if (b) {
								Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertExhibitorExpo update");
								checkIfOpen();
								ContentValues contentValues = docEntityToContentValue(jsonObject, lastModifiedDate);
								status = db.update(ModelExhibitorBrandMap.TBL_NAME,
										contentValues, ModelExhibitorBrandMap.COL_EXHIBITOR_BRAND_ID + "=?"
												+ " AND "+ModelExhibitorBrandMap.COL_EXHIBITOR_ID+"=?"
												+ " AND "+ModelExhibitorBrandMap.COL_EVENT_ID+"=?",
										new String[] { exhibitorExpoId, exhibitorId, eventId });

							} else {
								Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertExhibitorExpo insert");
								checkIfOpen();
								ContentValues contentValues = docEntityToContentValue(jsonObject, lastModifiedDate);
								status = db.insert(TBL_NAME, null,contentValues);

							}
						} else {
							checkIfOpen();
							Log.i("@@@@@@@@@@@@@@@@@@@@ 1","==>updateOrInsertExhibitorExpo delete");
							boolean b = isBrandExist(exhibitorExpoId,exhibitorId, eventId);
							// When no row matches, nothing is deleted and status keeps its earlier
							// value. So a batch made only of removals for absent rows returns
							// false.
							if (b) {
								// delete returns the number of rows removed, so a successful
								// removal counts as true below.
								status = db.delete(ModelExhibitorBrandMap.TBL_NAME,ModelExhibitorBrandMap.COL_EXHIBITOR_BRAND_ID + "=?"
												+ " AND "+ModelExhibitorBrandMap.COL_EXHIBITOR_ID+"=?"
												+ " AND "+ModelExhibitorBrandMap.COL_EVENT_ID+"=?",
												new String[] { exhibitorExpoId, exhibitorId, eventId });
								Log.i("@@@@@@@@@@@@@@@@@@@@ 2",
										"==>updateOrInsertExhibitorExpo deleted");

							}
						}
					}
				} else {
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

	/**
	 * Returns true when at least one row matches all three values. Any query error returns false,
	 * which makes callers insert rather than update. A null argument is passed as the text "null"
	 * by String.valueOf.
	 */
	private boolean isBrandExist(String exh_brand_id, String exh_id,
			String eventId) {
		boolean b = false;

		String COUNTQUERY = "select " + COL_EXHIBITOR_BRAND_ID + " FROM "
				+ TBL_NAME + " WHERE " + COL_EXHIBITOR_BRAND_ID + " =?"
				+ " AND " + COL_EXHIBITOR_ID + " =?"
				+ " AND " + COL_EVENT_ID + " =?";

		checkIfOpen();
		Cursor mCount = null;
		try {
			mCount = db.rawQuery(COUNTQUERY, new String[] {
					String.valueOf(exh_brand_id), String.valueOf(exh_id),
					String.valueOf(eventId) });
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
	 * True when the event has any brand row at all. Errors are reported as false.
	 */
	public boolean isBrandDataExist(String event_id) {
		boolean b = false;

		String COUNTQUERY = "select " + COL_EXHIBITOR_BRAND_ID + " FROM "
				+ TBL_NAME + " WHERE " + COL_EVENT_ID + " =?";

		checkIfOpen();
		Cursor mCount = null;
		try {
			mCount = db.rawQuery(COUNTQUERY,
					new String[] { String.valueOf(event_id) });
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
	 * convert entity to contentvalues to insert records to database
	 * 
	 * @param jsonObject
	 * @param lastModifiedDate
	 * @return return ContentValues
	 */
	public ContentValues docEntityToContentValue(JSONObject jsonObject,
			String lastModifiedDate) {
		// Every column always gets a value, "" when the key is absent. Ids and status are stored
		// as strings, as read.
		ContentValues contentValues = new ContentValues();

		try {
			if (jsonObject.has("exhibitor_brand_id")) {
				contentValues.put(COL_EXHIBITOR_BRAND_ID,
						jsonObject.getString("exhibitor_brand_id"));
			} else {
				contentValues.put(COL_EXHIBITOR_BRAND_ID, "");
			}

			if (jsonObject.has("exhibitor_id")) {
				contentValues.put(COL_EXHIBITOR_ID,
						jsonObject.getString("exhibitor_id"));
			} else {
				contentValues.put(COL_EXHIBITOR_ID, "");
			}

			if (jsonObject.has("event_id")) {
				contentValues.put(COL_EVENT_ID,
						jsonObject.getString("event_id"));
			} else {
				contentValues.put(COL_EVENT_ID, "");
			}

			if (jsonObject.has("brands")) {
				contentValues
						.put(COL_BRAND_NAME, jsonObject.getString("brands"));
			} else {
				contentValues.put(COL_BRAND_NAME, "");
			}

			if (jsonObject.has("status")) {
				contentValues.put(COL_STATUS, jsonObject.getString("status"));
			} else {
				contentValues.put(COL_STATUS, "");
			}

			// All rows of one batch share the response-level value passed in, not a per-row value.
			contentValues.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
			Log.i("inserting---", "exhibitor brand map");
		} catch (Exception e) {
		}
		return contentValues;
	}

	/**
	 * get brand id and name
	 * 
	 * @param event_id
	 * @return arraylist<map<string,string>>
	 */
	public ArrayList<Map<String, String>> getBrandIdName(String event_id) {
		// Returns distinct (brand id, brand name) pairs for one event. Each map also carries
		// "isChecked" set to "0" as the starting selection state.
		ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		try {
			checkIfOpen();
			String query = "select distinct " + COL_EXHIBITOR_BRAND_ID + ","	+ COL_BRAND_NAME + " from " + TBL_NAME 
					+" WHERE "+COL_EVENT_ID+" =?";

			Log.i("@@@@@@@", "getBrandIdName==>" + query);
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(event_id) });
			Log.i("cursor----", "" + c.getCount());
			String brand_id, brand_name;
			if (c.moveToFirst()) {
				do {
					brand_id = c.getString(c
							.getColumnIndex(COL_EXHIBITOR_BRAND_ID));
					brand_name = c.getString(c.getColumnIndex(COL_BRAND_NAME));

					Map<String, String> map = new HashMap<String, String>();
					map.put(COL_EXHIBITOR_BRAND_ID, brand_id);
					map.put(COL_BRAND_NAME, brand_name);
					map.put("isChecked", "0");
					Log.i("get brand_id ---" + brand_id, "brand_name  "
							+ brand_name);
					dataList.add(map);
				} while (c.moveToNext());
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// remove duplicate entries
		HashSet<Map<String, String>> hs = new HashSet<>();
		hs.addAll(dataList);
		dataList.clear();
		dataList.addAll(hs);
		return dataList;
	}

	/**
	 * get brand names of an exhibitor
	 * 
	 * @param exhi_id
	 * @return arraylist<map<string,string>>
	 */
	public ArrayList<Map<String, String>> getBrandNameFrmExhId(String exhi_id) {
		// Looks across all events, since only the exhibitor id is matched. The SQL distinct means
		// each name appears once.
		ArrayList<Map<String, String>> brandList = new ArrayList<Map<String, String>>();
		try {
			checkIfOpen();
			String query = "select distinct " + COL_BRAND_NAME + " from "
					+ TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + " =?";

			Log.i("@@@@@@@", "++>brandList==>" + query);
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(exhi_id) });
			Log.i("cursor----", "" + c.getCount());
			String brand_name;
			if (c.moveToFirst()) {
				do {
					brand_name = c.getString(c.getColumnIndex(COL_BRAND_NAME));

					Map<String, String> map = new HashMap<String, String>();
					map.put(COL_BRAND_NAME, brand_name);
					Log.i("get brand_name ---", "brand_name  "
							+ brand_name);
					brandList.add(map);
				} while (c.moveToNext());
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return brandList;
	}

	/**
	 * Matches the brand name exactly, case included, within one event. There is no distinct, so an
	 * exhibitor with two brand ids under the same name appears twice.
	 */
	public ArrayList<Map<String, String>> getBrandExhibitorId(
			String brand_name, String event_id) {
		ArrayList<Map<String, String>> brandExhiIdList = new ArrayList<Map<String, String>>();
		try {
			checkIfOpen();
			String query = "select  " + COL_EXHIBITOR_ID + " from " + TBL_NAME
					+ " WHERE " + COL_BRAND_NAME + "=?"
					+ " AND " + COL_EVENT_ID + "=? ";

			Cursor c = db.rawQuery(query, new String[] {
					String.valueOf(brand_name), String.valueOf(event_id) });
			Log.i("cursor----", "" + c.getCount());
			String exhi_id;
			if (c.moveToFirst()) {
				do {
					exhi_id = c.getString(c.getColumnIndex(COL_EXHIBITOR_ID));

					Map<String, String> map = new HashMap<String, String>();
					map.put(COL_EXHIBITOR_ID, exhi_id);
					Log.i("get brand_exhi_id ---", "brand_exhi_id  "
							+ exhi_id);
					brandExhiIdList.add(map);
				} while (c.moveToNext());
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty list means no match or a query error; the two cases are not told apart.
		return brandExhiIdList;
	}
}
