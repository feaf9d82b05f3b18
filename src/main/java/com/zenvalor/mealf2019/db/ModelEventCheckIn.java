/*
 * Records event check-ins in a SQLite table, one row per badge given with a scan_manual value, and
 * reads them back per event and organiser. The writable handle is opened lazily by checkIfOpen
 * before each operation. Badges can be checked for existence anywhere in the table and deleted
 * either singly or from a JSON array string of codes.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModelEventCheckIn {
	public final String TAG = "EVENT_CHECK_IN_MODEL";
	public static final String TBL_NAME = "tbl_event_chk_in";

	public static final String COL_ID = "_id";
	public static final String COL_EVENT_ID = "event_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_ORGANISER_ID = "organiser_id";
	public static final String COL_BADGE_NUMBER = "badge_number";
	public static final String COL_SCAN_MANUAL = "scan_manual";
	public static final String COL_USER_TYPE = "user_type";
	public static final String COL_FOR_FAMILY = "forFamily";
	public static final String COL_FAMILY_MEMBER = "family_member";

	private IceDBHelper mHelper;
	private SQLiteDatabase db;

	public ModelEventCheckIn(Context context) {
		mHelper = IceDBHelper.getInstance(context);
	}

	public void open() throws SQLException {
		if ((db == null)) {
			db = mHelper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = mHelper.getWritableDatabase();
		}
	}

	public void close() {
		mHelper.close();
	}

	/**
	 * Reopens through open only when no handle is held or the held one has been closed.
	 */
	private void checkIfOpen() {
		if (db == null || !db.isOpen()) {
			open();
		}
	}

	/**
	 * Deletes all check-ins for every event, since the where clause is null.
	 */
	public void removeAllRecords() {
		checkIfOpen();
		db.delete(TBL_NAME, null, null);
	}

	/**
	 * Stores one check-in with user_id always set to empty; the badge number is the value later
	 * matched by the lookup and delete methods. Returns the new row id, or -1 if SQLite rejects
	 * the insert.
	 */
	public long insert_EventChkInData(String badgenumber, String eventID, String organiserID, String scan_manual, String forFamily, String familyMember, String userType) {
		checkIfOpen();
		ContentValues cv = new ContentValues();
		cv.put(ModelEventCheckIn.COL_EVENT_ID, eventID);
		cv.put(ModelEventCheckIn.COL_USER_ID, "");
		cv.put(ModelEventCheckIn.COL_ORGANISER_ID, organiserID);
		cv.put(ModelEventCheckIn.COL_BADGE_NUMBER, badgenumber);
		cv.put(ModelEventCheckIn.COL_SCAN_MANUAL, scan_manual);
		cv.put(ModelEventCheckIn.COL_USER_TYPE, userType);
		cv.put(ModelEventCheckIn.COL_FOR_FAMILY, forFamily);
		cv.put(ModelEventCheckIn.COL_FAMILY_MEMBER, familyMember);

		return db.insert(TBL_NAME, null, cv);
	}

	/**
	 * Both ids must match. Each result map carries only the scan_manual and badge_number keys, and
	 * the list is empty when no row matches.
	 */
	public ArrayList<Map<String, String>> getAllChkInData(String event_id, String organiser_id) {

		checkIfOpen();

		Cursor cursor = db.rawQuery("select scan_manual,badge_number from " + TBL_NAME + " where event_id=? AND organiser_id=?", new String[]{String.valueOf(event_id), String.valueOf(organiser_id)});
		ArrayList<Map<String, String>> chkInarray = new ArrayList<Map<String, String>>();
		Map<String, String> chkIndata;
		Log.i("count to sync===>", "sync-->>getAllChkInData@@@" + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					chkIndata = new HashMap<String, String>();
					chkIndata.put("scan_manual", cursor.getString(cursor.getColumnIndex(ModelEventCheckIn.COL_SCAN_MANUAL)));
					chkIndata.put("badge_number", cursor.getString(cursor.getColumnIndex(ModelEventCheckIn.COL_BADGE_NUMBER)));
					chkInarray.add(chkIndata);
				} while (cursor.moveToNext());
			}
		}


		cursor.close();
		return chkInarray;
	}

	/**
	 * Matches the badge number across all events and organisers; any query error is reported as
	 * false.
	 */
	public boolean isRecordExists(String tagId) {
		boolean flag = false;
		checkIfOpen();
		Cursor cc = null;
		String q = "SELECT " + ModelEventCheckIn.COL_BADGE_NUMBER
				+ " FROM " + TBL_NAME + " WHERE "
				+ ModelEventCheckIn.COL_BADGE_NUMBER + " = ?";
		try {
			cc = db.rawQuery(q, new String[]{String.valueOf(tagId)});
			flag = cc.moveToFirst();
		} catch (Exception e) {
			flag = false;
		} finally {
			if (cc != null)
				cc.close();
		}
		return flag;
	}

	/**
	 * A value containing "[" is parsed as a JSON array of codes, e.g. "[\"A1\",\"B2\"]" deletes A1
	 * and then B2. Anything else is deleted as one literal code. Errors are logged and leave
	 * deletedCount at its last value, so a parse failure returns false.
	 */
	public boolean deleteParticularBadge(String badgeCode) {
		long deletedCount = 0;
		try {
			if (badgeCode.contains("[")) {

				JSONArray badgeCodesArray = new JSONArray(badgeCode);
				String[] badgeCodes = new String[badgeCodesArray.length()];

				for (int i = 0; i < badgeCodesArray.length(); i++) {

					badgeCodes[i] = badgeCodesArray.getString(i);

				}
				System.out.println(Arrays.toString(badgeCodes));
				ArrayList<String> list = new ArrayList<>(Arrays.asList(badgeCodes));
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						checkIfOpen();
						// deletedCount keeps only the last delete's count. The result therefore depends on
						// whether the final badge in the array existed.
						deletedCount = db.delete(TBL_NAME, ModelEventCheckIn.COL_BADGE_NUMBER + "=?", new String[]{list.get(i)});
					}
				}
			} else {
				checkIfOpen();
				// Removes every row with this badge number, whatever its event or organiser.
				deletedCount = db.delete(TBL_NAME, ModelEventCheckIn.COL_BADGE_NUMBER + "=?", new String[]{badgeCode});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true only when the counted delete removed at least one row.
		if (deletedCount == 0 || deletedCount == -1)
			return false;
		else
			return true;
	}
}
