/*
 * Keeps exhibitor live-demo records in a SQLite table. Records are fed from a JSON payload whose
 * "data" array is walked item by item, and they are read back for one event. Each item becomes a
 * row through docEntityToContentValue, which also derives the time columns and timestamps.
 * isExhibitorExpoExist then decides, by the exhibitor, event and demo id triple, whether the row
 * is inserted, updated or deleted. Every public method first calls checkIfOpen, so the shared db
 * handle is fetched from the helper whenever it is null or closed. The read methods merge each row
 * into the exhibitor detail map supplied by ModelExhibitor.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhiLiveDemo {

	/**
	 * Filled from the payload-level value, so every row written by one call gets the same value;
	 * getLastMDateExhibitor reads the highest of them back.
	 */
	public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
	public static final String TBL_NAME = "tbl_exhibitor_live_demo";
	public static final String COL_ID = "_id";
	public static final String COL_DEMO_ID = "demo_id";
	public static final String COL_EXHIBITOR_ID = "exhibitor_id";
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_SHOW_DATE = "show_date";
	public static final String COL_TIME_SLOT = "time_slot";
	public static final String COL_START_TIME = "start_time";
	public static final String COL_END_TIME = "end_time";
	public static final String COL_DESC = "desc";
	public static final String COL_STATUS = "status";

	/**
	 * Seconds since the epoch for the show date plus the slot's start time, parsed in the default
	 * time zone; the list queries sort on it.
	 */
	public static final String COL_DT_TIMESTAMP = "dt_timestamp";
	/**
	 * Seconds since the epoch for the show date alone at midnight; getDateListFrmSessionType
	 * orders dates by it.
	 */
	public static final String COL_DATE_TIMESTAMP = "date_timestamp";

	public final String TAG = "EXHIBITOR_LIVE_DEMO_MODEL";

	private Context mContext;

	private IceDBHelper mHelper;
	/**
	 * Cached writable handle; it is null until the first open() and is replaced whenever it is
	 * found closed.
	 */
	private SQLiteDatabase db;

	ModelExhibitor dbExhibitor;



	public ModelExhiLiveDemo(Context context) {
		mHelper = IceDBHelper.getInstance(context);
		this.dbExhibitor = new ModelExhibitor(context);
		mContext = context;
	}

	/**
	 * Asks the helper for a new handle only when there is none or the cached one is closed, so
	 * repeated calls reuse the same connection.
	 */
	public void open() throws SQLException {
		if (db == null) {
			db = mHelper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = mHelper.getWritableDatabase();
		}
	}

	/**
	 * Closing the helper closes its database, so db then reports not open and the next checkIfOpen
	 * fetches a fresh handle.
	 */
	public void close() {
		mHelper.close();
	}

	public void removeAllRecords() {
		checkIfOpen();
		// A null where clause deletes every row in the table.
		db.delete(TBL_NAME, null, null);
	}

	private void checkIfOpen() {
		if (db == null || !db.isOpen()) {
			open();
		}
	}



	/**
	 * Returns true only when the last insert in the batch returned a positive row id. Updates
	 * never change rowID, so a batch made only of updates returns false. A JSONException stops the
	 * loop, but rows already written stay in the table.
	 */
	public boolean insert(JSONObject jsonobj) {
		long rowID = 0;
		try {
			JSONArray data = jsonobj.getJSONArray("data");
			Log.i("exposize---insert->>>>", "----->>"+data.length());

			String last_modified_date = "";
			if (!jsonobj.has("last_modified_date")) {
				last_modified_date = "";
			} else {
				// The value is read as an int and stored as text; a non-numeric value throws and
				// ends the whole call before any row is written.
				last_modified_date = String.valueOf(jsonobj.getInt("last_modified_date"));
			}


			if (data.length() > 0) {
				for (int i = 0; data.length() > i; i++) {

					final JSONObject item = data.getJSONObject(i);
					checkIfOpen();
					ContentValues cInitialValues = docEntityToContentValue("",
							item, last_modified_date);

					// getString throws when an id key is missing, even though
					// docEntityToContentValue would default it to "", so such an item ends the
					// loop.
					if (!isExhibitorExpoExist(item.getString(COL_DEMO_ID),item.getString(COL_EXHIBITOR_ID),item.getString(COL_EVENT_ID))) {
						rowID = db.insert(TBL_NAME, null, cInitialValues);
					} else {
						db.update(TBL_NAME,cInitialValues, COL_EXHIBITOR_ID+"=? AND "+COL_EVENT_ID+" =? AND "+COL_DEMO_ID+" =?", new String[] {item.getString(COL_EXHIBITOR_ID), item.getString(COL_EVENT_ID), item.getString(COL_DEMO_ID)});
					}
				}// for loop
			}// if data

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Zero means no insert ran, and -1 is SQLite's failed-insert result.
		if (rowID != 0) {
			if (rowID != -1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Maps JSON keys to columns, with the JSON key "description" going into desc, and puts "" for
	 * each missing key. The outer catch still returns whatever values were set before the
	 * exception.
	 */
	public ContentValues docEntityToContentValue(String type,
			JSONObject objData, String last_modified_date) {
		ContentValues cValues = new ContentValues();

		try {

			if (objData.has("demo_id")) {
				cValues.put(COL_DEMO_ID, objData.getString("demo_id"));
			} else
				cValues.put(COL_DEMO_ID, "");

			if (objData.has("exhibitor_id")) {
				cValues.put(COL_EXHIBITOR_ID, objData.getString("exhibitor_id"));
			} else
				cValues.put(COL_EXHIBITOR_ID, "");

			if (objData.has("event_id")) {
				cValues.put(COL_EVENT_ID, objData.getString("event_id"));
			} else
				cValues.put(COL_EVENT_ID, "");

			if (objData.has("show_date")) {
				cValues.put(COL_SHOW_DATE, objData.getString("show_date"));
			} else
				cValues.put(COL_SHOW_DATE, "");

			if (objData.has("description")) {
				cValues.put(COL_DESC, objData.getString("description"));
			} else
				cValues.put(COL_DESC, "");

			if (objData.has("time_slot")) {
				cValues.put(COL_TIME_SLOT, objData.getString("time_slot"));


				String time_slot = objData.getString("time_slot");
				// "10:00-11:00" gives start "10:00" and end "11:00". A slot without "-" leaves
				// start_time and end_time out of the values entirely rather than empty. A slot
				// like "10:00-" splits into one piece, so separated[1] throws, the outer catch
				// runs, and status, last_modified_date and both timestamps are never set.
				if(time_slot.contains("-")){
					String[] separated = time_slot.split("-");
					cValues.put(COL_START_TIME, separated[0]);
					cValues.put(COL_END_TIME, separated[1]);
				}



			} else {
				cValues.put(COL_TIME_SLOT, "");
				cValues.put(COL_START_TIME, "");
				cValues.put(COL_END_TIME, "");
			}


			if (objData.has("status")) {
				cValues.put(COL_STATUS, objData.getString("status"));
			} else
				cValues.put(COL_STATUS, "");

			cValues.put(COL_LAST_MODIFIED_DATE, last_modified_date);



			// A separate try, so a bad date loses only the timestamp columns and keeps the fields
			// set above.
			try {

				SimpleDateFormat df = null;
				String currentDateandTime = "";

				if (objData.has(COL_SHOW_DATE)) {
					currentDateandTime = objData.getString(COL_SHOW_DATE).trim();
					// If this parse fails, the ParseException also skips dt_timestamp below.
					Date mDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(objData.getString(COL_SHOW_DATE).trim());
					long timeInMinutesSinceEpoch = mDate2.getTime() / 1000;
					Log.i("-date2-->","timeInMinutesSinceEpoch2==>" + timeInMinutesSinceEpoch);
					cValues.put(COL_DATE_TIMESTAMP, timeInMinutesSinceEpoch);
				} else {
					cValues.put(COL_DATE_TIMESTAMP, "");
				}


				// Picks the pattern for the combined string. A slot with "-" uses "yyyy-MM-dd
				// kk:mm" (kk is hour 1-24) and appends the start, giving the show date followed by
				// " 10:00". A non-empty slot without "-" leaves df null, so the parse below fails
				// and the generic catch drops dt_timestamp.
				if (objData.has(COL_TIME_SLOT)) {
					String chkstartEndTR = "" + objData.getString(COL_TIME_SLOT);

					if (!chkstartEndTR.equals("")) {
						// append the slot's start time to the show date
						String timeSlot = objData.getString(COL_TIME_SLOT);
						if(timeSlot.contains("-")){
							String[] separated = timeSlot.split("-");
							df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
							currentDateandTime = currentDateandTime + " " + separated[0];
						}
					} else {
						df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					}
				} else {
					df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				}

				// With no show_date but a slot present, the string is just "10:00", which fails to
				// parse, and dt_timestamp is not set.
				String str = "" + currentDateandTime.trim();
				if (!str.equals("")) {
					Date mDate = df.parse(currentDateandTime.trim());
					long timeInMinutesSinceEpoch = mDate.getTime() / 1000;
					Log.i("-date-->","timeInMinutesSinceEpoch==>" + timeInMinutesSinceEpoch);
					cValues.put(COL_DT_TIMESTAMP, timeInMinutesSinceEpoch);
				} else {
					cValues.put(COL_DT_TIMESTAMP, "");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}


			Log.i("inserting---", "exhibitor live demo");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cValues;
	}

	/**
	 * The arguments arrive in the order demo, exhibitor, event but are bound in query order:
	 * exhibitor, event, demo. moveToFirst is true when at least one row matches, and any query
	 * error yields false.
	 */
	public boolean isExhibitorExpoExist(String demo_id,String exhibitor_id, String event_id) {
		boolean isCompanyExist = false;
		Cursor cursor = null;
		String sqlStatement = "select " + COL_EXHIBITOR_ID + " FROM "
				+ TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + " =? AND "
				+ COL_EVENT_ID + " =? AND "
				+ COL_DEMO_ID + "=?";
		checkIfOpen();
		try {
			cursor = db.rawQuery(sqlStatement, new String[] {exhibitor_id, event_id, demo_id});
			isCompanyExist = cursor.moveToFirst(); // if there's rows in the
													// cursor
		} catch (Exception e) {
			isCompanyExist = false;

			if (null != cursor) {
				cursor.close();
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return isCompanyExist;
	}

	/**
	 * A status of "1" upserts the item; any other status, including a missing one, deletes the
	 * matching row if it exists. rowid holds the last write's result: a row count for update or
	 * delete, a row id for insert. The method returns true only when that value is positive, so a
	 * final update that touched no rows returns false.
	 */
	public boolean updateOrInsertExhibitorLiveDemo(JSONObject jObject) {
		long rowid = 0;
		try {

			JSONArray exhibitors = jObject.getJSONArray("data");

			Log.i("exposize---insert updateOrInsertExhibitorLiveDemo->>>>","----->>" + exhibitors.length());

			String last_modified_date = "";
			if (!jObject.has("last_modified_date")) {
				last_modified_date = "";
			} else {
				last_modified_date = String.valueOf(jObject.getInt("last_modified_date"));
			}

			if (exhibitors.length() > 0) {
				for (int i = 0; exhibitors.length() > i; i++) {
					final JSONObject exhibitor = exhibitors.getJSONObject(i);

					// Ids default to "" so the existence check can run. The update and delete
					// arguments below still use getString, which throws when a key is missing.
					String status,exhi_id,demo_id,expo_id = "";
					if (exhibitor.has("status")) {
						status = exhibitor.getString("status");
					} else {
						status = "";
					}
					if (exhibitor.has("exhibitor_id")) {
						exhi_id = exhibitor.getString("exhibitor_id");
					} else {
						exhi_id = "";
					}
					if (exhibitor.has("demo_id")) {
						demo_id = exhibitor.getString("demo_id");
					} else {
						demo_id = "";
					}
					if (exhibitor.has("event_id")) {
						expo_id = exhibitor.getString("event_id");
					} else {
						expo_id = "";
					}

					if (status.equals("1")) {
						// if exhibitor exist in our db, we will update it
						if (isExhibitorExpoExist(demo_id, exhi_id, expo_id)) {
							Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorLiveDemo update");
							checkIfOpen();
							ContentValues cUpdateValues = docEntityToContentValue("update", exhibitor, last_modified_date);
							rowid = db.update(TBL_NAME, cUpdateValues,
									COL_EXHIBITOR_ID + "=? AND "
											+ COL_EVENT_ID
											+ " =? AND "
											+ COL_DEMO_ID
											+ " =?",
									new String[] {exhibitor.getString("exhibitor_id"),
											exhibitor.getString("event_id"),
											exhibitor.getString("demo_id")});

						} else {

							// if didn't find anything, insert it as new.
							Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorLiveDemo insert");
							checkIfOpen();
							ContentValues cInitialValues = docEntityToContentValue("", exhibitor, last_modified_date);

							rowid = db.insert(TBL_NAME, null, cInitialValues);

						}

					} else{
						checkIfOpen();
						Log.i("@@@@@@@@@@@@@@@@@@@@ 1", "==>updateOrInsertExhibitorLiveDemo delete");
						if (isExhibitorExpoExist(demo_id, exhi_id, expo_id)) {
							rowid = db.delete(TBL_NAME, COL_EXHIBITOR_ID+"=? AND "+COL_EVENT_ID+" =? AND "+COL_DEMO_ID+" =?", new String[] {exhi_id, exhibitor.getString("event_id"), exhibitor.getString("demo_id")});
							Log.i("@@@@@@@@@@@@@@@@@@@@ 2", "==>updateOrInsertExhibitorLiveDemo deleted");
						}
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (rowid != 0) {
			if (rowid != -1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns "1" when the table is empty or the query fails. Otherwise it returns the latest
	 * stored value, compared as a number.
	 */
	public String getLastMDateExhibitor() {
		// Casting gives numeric order: for stored "9" and "10", plain text DESC would return "9",
		// but CAST returns "10". Rows with an empty value cast to 0.
		String ldate = "1";

		checkIfOpen();
		String sql = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME
				+ " ORDER BY CAST(" + COL_LAST_MODIFIED_DATE + " AS INTEGER) DESC LIMIT 1";
		Log.i("getLastMDateExhibitor===>>>>>>", "tbl_exhibitor=>" + sql);
		Cursor cc = null;
		try {
			cc = db.rawQuery(sql, null);
			Log.i("getLastMDateExhibitor cc===>>>>>>", "tbl_exhibitor cc=>" + cc.getCount());
			if (cc.moveToFirst()) {
				ldate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
				Log.i("ldate===>>>>>>", "" + ldate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (null != cc) {
				cc.close();
			}
		}

		return ldate;

	}

	/**
	 * Rows come ascending by dt_timestamp. An empty dt_timestamp is text, which SQLite sorts after
	 * numbers, so such rows come last. Demo columns are written over same-named keys in the
	 * exhibitor detail map.
	 */
	public ArrayList<Map<String, String>> getLiveDemoExhibitor(String ExpoId) {
		checkIfOpen();

		String sql1 = "SELECT * FROM " + TBL_NAME + " WHERE "+ COL_EVENT_ID+"=?"
				+ " ORDER BY " + COL_DT_TIMESTAMP+" "+" ASC";

		Cursor cc = db.rawQuery(sql1, new String[] {ExpoId});
		Log.i("sql1---<>>>", "" + sql1);
		ArrayList<Map<String, String>> companyList = new ArrayList<Map<String, String>>();

		cc.moveToFirst();
		Log.i("c count---<>>>", "" + cc.getCount());

		if (cc.moveToFirst()) {
			do {

				String cid = cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID));
				String eid = cc.getString(cc.getColumnIndex(COL_EVENT_ID));
				Log.i("cid---<>>>", "" + cid);


				// A new ModelExhibitor is built for each row; it relies on the exhibitor table
				// holding the same exhibitor and event id pair.
				ModelExhibitor eDb = new ModelExhibitor(mContext);

				if (eDb.isExhibitorExist(cid, eid)) {
					Map<String, String> exhibitor = new HashMap<String, String>();
					exhibitor = eDb.getExhibitorDetailFrmExpo(cid, eid);
					exhibitor.put(COL_EVENT_ID, eid);

					exhibitor.put(COL_DEMO_ID, cc.getString(cc.getColumnIndex(COL_DEMO_ID)));
					exhibitor.put(COL_DESC, cc.getString(cc.getColumnIndex(COL_DESC)));
					exhibitor.put(COL_SHOW_DATE, cc.getString(cc.getColumnIndex(COL_SHOW_DATE)));
					exhibitor.put(COL_TIME_SLOT, cc.getString(cc.getColumnIndex(COL_TIME_SLOT)));
					exhibitor.put(COL_START_TIME, cc.getString(cc.getColumnIndex(COL_START_TIME)));
					exhibitor.put(COL_END_TIME, cc.getString(cc.getColumnIndex(COL_END_TIME)));
					companyList.add(exhibitor);
				} else {
					// exhibitor not found, so this demo is skipped
					Log.i("getLiveDemoExhibitor:", "delete " + cid + " ExpoId:" + eid);
				}


			} while (cc.moveToNext());

		}
		cc.close();
		return companyList;
	}

	/**
	 * Same merge as getLiveDemoExhibitor, but show_date must equal filterDate character for
	 * character, so the caller has to pass the stored text form.
	 */
	public ArrayList<Map<String, String>> getLiveDemoExhibitorFrmdate(String ExpoId, String filterDate) {
		checkIfOpen();

		String sql1 = "SELECT * FROM " + TBL_NAME + " WHERE "+ COL_EVENT_ID+"=? AND "+COL_SHOW_DATE+"=?"
				+ " ORDER BY " + COL_DT_TIMESTAMP+" "+" ASC";

		Cursor cc = db.rawQuery(sql1, new String[] {ExpoId, filterDate});
		Log.i("sql1---<>>>", "" + sql1);
		ArrayList<Map<String, String>> companyList = new ArrayList<Map<String, String>>();

		cc.moveToFirst();
		Log.i("c count---<>>>", "" + cc.getCount());

		if (cc.moveToFirst()) {
			do {

				String cid = cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID));
				String eid = cc.getString(cc.getColumnIndex(COL_EVENT_ID));
				Log.i("cid---<>>>", "" + cid);


				ModelExhibitor eDb = new ModelExhibitor(mContext);

				if (eDb.isExhibitorExist(cid, eid)) {
					Map<String, String> exhibitor = new HashMap<String, String>();
					exhibitor = eDb.getExhibitorDetailFrmExpo(cid, eid);
					exhibitor.put(COL_EVENT_ID, eid);

					exhibitor.put(COL_DEMO_ID, cc.getString(cc.getColumnIndex(COL_DEMO_ID)));
					exhibitor.put(COL_DESC, cc.getString(cc.getColumnIndex(COL_DESC)));
					exhibitor.put(COL_SHOW_DATE, cc.getString(cc.getColumnIndex(COL_SHOW_DATE)));
					exhibitor.put(COL_TIME_SLOT, cc.getString(cc.getColumnIndex(COL_TIME_SLOT)));
					exhibitor.put(COL_START_TIME, cc.getString(cc.getColumnIndex(COL_START_TIME)));
					exhibitor.put(COL_END_TIME, cc.getString(cc.getColumnIndex(COL_END_TIME)));
					companyList.add(exhibitor);
				} else {
					// exhibitor not found, so this demo is skipped
					Log.i("getLiveDemoExhibitor:", "delete " + cid + " ExpoId:" + eid);
				}


			} while (cc.moveToNext());

		}
		cc.close();
		return companyList;
	}

	/**
	 * DISTINCT applies to the date, slot and date_timestamp together, so a date with two slots
	 * yields two entries. date_timestamp is used only for ordering and is not copied into the
	 * maps.
	 */
	public ArrayList<Map<String, String>> getDateListFrmSessionType(String eventId) {
		checkIfOpen();
		ArrayList<Map<String, String>> datelist = new ArrayList<Map<String, String>>();

		String sql = "SELECT DISTINCT "+COL_SHOW_DATE+","+COL_TIME_SLOT+","+COL_DATE_TIMESTAMP+" FROM "+TBL_NAME+" WHERE "
				+ COL_EVENT_ID + " =?"
				+ " ORDER BY "+COL_DATE_TIMESTAMP+" "+" ASC";
		Log.i("--------------->", "getSession query getDateListFrmSessionType========>" + sql);
		Cursor cc = db.rawQuery(sql, new String[] {eventId});
		try {
			cc.moveToFirst();

			// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and
			// an empty list is returned.
			while (!cc.isAfterLast()) {
				Map<String, String> smap = new HashMap<String, String>();
				smap.put(COL_SHOW_DATE, cc.getString(cc.getColumnIndex(COL_SHOW_DATE)));
				smap.put(COL_TIME_SLOT, cc.getString(cc.getColumnIndex(COL_TIME_SLOT)));
				datelist.add(smap);
				cc.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (null != cc) {
				cc.close();
			}
		}

		return datelist;
	}
}
