/*
 * Stores one row per floor-plan document of an event in a local SQLite table and tracks whether
 * each document's file has been downloaded to the device. Rows are added with an empty local path
 * and is_download set to "no". updateLocalPath later records the saved path and flips the flag to
 * "yes", which takes the row out of getMissingFileData and getFilesDwnldCount. Insert, update and
 * delete also write a last-modified date, which the two getLastMDate readers return. Every public
 * method first calls checkIfOpen, so the shared db handle is opened lazily and reopened after
 * close().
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
import java.util.Map;

public class ModelFloorPlan {

    /**
     * Source of the writable database; open() and the delete path both take db from it.
     */
    private IceDBHelper mHelper;
    /**
     * Handle used by every query; null until the first checkIfOpen/open call and may point at a
     * closed database after close().
     */
    private SQLiteDatabase db;
    public final String TAG = "FLOOR_PLAN_MODEL";

    public ModelFloorPlan(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // BEGIN DATABASE MANIPULATION
    // //////////////////////////////////////////////////////////////////////////////

    /**
     * Used for open connection to the database (SQLiteDatabase)
     * <p>
     * throws SQLException If the database could be neither opened or created
     */
    public void open() throws SQLException {
        // Handles both a never-opened handle and one closed by close(), so open() is harmless to
        // call repeatedly.
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the connection to the database (SQLiteDatabase)
     */
    public void close() {
        // Closes through the helper and leaves db pointing at the closed database; the isOpen test
        // in checkIfOpen catches that and reopens on the next call.
        mHelper.close();
    }

    /**
     * Remove all saved data from table
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Check whether sqlite object is open or not, if not opens it.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    public static final String TBL_NAME = "tbl_floor_plan";

    public static final String COL_ID = "_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_FLOOR_PLAN_ID = "floor_plan_id";

    public static final String COL_DOCUMENT_TYPE = "document_type";
    public static final String COL_DOCUMENT_URL = "document_url";
    public static final String COL_DOCUMENT_NAME = "document_name";

    public static final String COL_LOCAL_URL = "local_url";
    public static final String COL_IS_DOWNLOAD = "is_download";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_STATUS = "status";

    /**
     * Matches on floor_plan_id alone, so a plan stored under any event counts; any query error is
     * reported as "not present" rather than thrown.
     */
    public boolean isFloorPlanExist(String floor_plan_id) {
        String query = "select " + COL_FLOOR_PLAN_ID + " FROM " + TBL_NAME + " WHERE " + COL_FLOOR_PLAN_ID + "=?";
        checkIfOpen();
        Cursor cc = null;
        try {
            cc = db.rawQuery(query, new String[]{String.valueOf(floor_plan_id)});
            if (cc.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
    }

    /**
     * Returns true only when SQLite gives back a real row id; insert returns -1 on failure and the
     * 0L start value survives an exception, so both mean false.
     */
    public boolean insertFloorPlan(String event_id, String floor_plan_id, String document_type, String document_url, String document_name, String local_url, String LAST_MODIFIED_DATE) {
        Long effectedRow = 0L;
        try {
            checkIfOpen();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(COL_EVENT_ID, event_id);
            cv.put(COL_FLOOR_PLAN_ID, floor_plan_id);
            cv.put(COL_DOCUMENT_TYPE, document_type);
            cv.put(COL_DOCUMENT_URL, document_url);
            cv.put(COL_DOCUMENT_NAME, document_name);
            // New rows always start with no local file and is_download "no", which makes them show
            // up in getMissingFileData until updateLocalPath marks them.
            cv.put(COL_LOCAL_URL, "");
            cv.put(COL_IS_DOWNLOAD, "no");
            cv.put(COL_LAST_MODIFIED_DATE, LAST_MODIFIED_DATE);
            effectedRow = db.insert(TBL_NAME, null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception; without setTransactionSuccessful the insert is rolled
            // back.
            db.endTransaction();
        }

        if (effectedRow != 0 && effectedRow != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rewrites the matching plan and then stamps the new date on every row of the event, all in
     * one transaction so both writes commit or neither does.
     */
    public boolean updateFloorPlan(String event_id, String floor_plan_id, String document_type, String document_url, String document_name, String local_url, String LAST_MODIFIED_DATE) {
        long effectedRow = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(COL_EVENT_ID, event_id);
            cv.put(COL_FLOOR_PLAN_ID, floor_plan_id);
            cv.put(COL_DOCUMENT_TYPE, document_type);
            cv.put(COL_DOCUMENT_URL, document_url);
            cv.put(COL_DOCUMENT_NAME, document_name);
            // Resetting the local path and flag means a changed document is treated as not
            // downloaded and fetched again.
            cv.put(COL_LOCAL_URL, "");
            cv.put(COL_IS_DOWNLOAD, "no");
            cv.put(COL_LAST_MODIFIED_DATE, LAST_MODIFIED_DATE);
            effectedRow = db.update(TBL_NAME, cv, COL_FLOOR_PLAN_ID + "=?" + " AND " + COL_EVENT_ID + "=?",
                    new String[]{String.valueOf(floor_plan_id), String.valueOf(event_id)});

            // A fresh ContentValues is needed so this second update touches only the date column
            // on the event's other rows.
            cv = new ContentValues();
            cv.put(COL_LAST_MODIFIED_DATE, LAST_MODIFIED_DATE);
            // effectedRow is overwritten here, so the result reports how many rows of the event
            // got the date: true whenever the event has at least one row, even if the first update
            // matched nothing.
            effectedRow = db.update(TBL_NAME, cv, COL_EVENT_ID + "=?", new String[]{String.valueOf(event_id)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if (effectedRow != 0 && effectedRow != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * expo_id is matched against the event_id column; the result is true only when the delete
     * removed at least one row.
     */
    public boolean deleteParticularFloorPlan(String floor_plan_id, String expo_id, String LAST_MODIFIED_DATE) {
        Log.i("updated delete Expo", "In delete expo");
        long effectedRow = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            effectedRow = db.delete(ModelFloorPlan.TBL_NAME, ModelFloorPlan.COL_EVENT_ID + "=?" + " AND " +
                    ModelFloorPlan.COL_FLOOR_PLAN_ID + "=?", new String[]{String.valueOf(expo_id), String.valueOf(floor_plan_id)});

            db = mHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(ModelFloorPlan.COL_LAST_MODIFIED_DATE, LAST_MODIFIED_DATE);
            // Keeps the remaining rows of the same event on the new last-modified date; this
            // update's count is not part of the result.
            db.update(ModelFloorPlan.TBL_NAME, cv, ModelFloorPlan.COL_EVENT_ID + "=?", new String[]{String.valueOf(expo_id)});

            Log.i("updated LAST_MODIFIED_DATE expo", "updated LAST_MODIFIED_DATE expo");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if (effectedRow != 0 && effectedRow != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called once a file is saved locally; setting is_download to "yes" removes the row from the
     * "no" filters used by the missing-file queries. Runs without a transaction and reports
     * nothing back, failures are only printed.
     */
    public void updateLocalPath(String event_id, String floor_plan_id, String path) {
        try {
            checkIfOpen();
            ContentValues cv = new ContentValues();
            cv.put(COL_LOCAL_URL, path);
            cv.put(COL_IS_DOWNLOAD, "yes");
            db.update(TBL_NAME, cv, COL_EVENT_ID + "=? AND " + COL_FLOOR_PLAN_ID + " =?",
                    new String[]{String.valueOf(event_id), String.valueOf(floor_plan_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get Floor Plan setup
    public ArrayList<Map<String, String>> getFloorPlan(String event_id) {
        // DISTINCT over the eight listed columns collapses rows that are identical in all of them;
        // _id is not selected, so duplicate inserts of the same plan come back once.
        String selectquery = "SELECT DISTINCT " + COL_FLOOR_PLAN_ID + "," + COL_EVENT_ID + "," + COL_DOCUMENT_NAME + "," + COL_DOCUMENT_TYPE +
                "," + COL_DOCUMENT_URL + "," + COL_IS_DOWNLOAD + "," + COL_LOCAL_URL + "," + COL_LAST_MODIFIED_DATE +
                " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?";
        checkIfOpen();
        Cursor cc = db.rawQuery(selectquery, new String[]{String.valueOf(event_id)});
        ArrayList<Map<String, String>> ar = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        // Each row becomes a map keyed by the COL_ constants, so callers read values by those
        // names; no rows gives an empty list.
        for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
            map = new HashMap<String, String>();
            map.put(COL_FLOOR_PLAN_ID, cc.getString(cc.getColumnIndex(COL_FLOOR_PLAN_ID)));
            map.put(COL_EVENT_ID, cc.getString(cc.getColumnIndex(COL_EVENT_ID)));
            map.put(COL_DOCUMENT_NAME, cc.getString(cc.getColumnIndex(COL_DOCUMENT_NAME)));
            map.put(COL_DOCUMENT_TYPE, cc.getString(cc.getColumnIndex(COL_DOCUMENT_TYPE)));
            map.put(COL_DOCUMENT_URL, cc.getString(cc.getColumnIndex(COL_DOCUMENT_URL)));
            map.put(COL_IS_DOWNLOAD, cc.getString(cc.getColumnIndex(COL_IS_DOWNLOAD)));
            map.put(COL_LOCAL_URL, cc.getString(cc.getColumnIndex(COL_LOCAL_URL)));
            map.put(COL_LAST_MODIFIED_DATE, cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE)));
            ar.add(map);
        }
        cc.close();
        return ar;
    }

    //GET UN DOWNLOADED FILES BY EVENT ID;
    public ArrayList<Map<String, String>> getMissingFileData(String event_id) {
        ArrayList<Map<String, String>> ar = new ArrayList<Map<String, String>>();
        Cursor cc = null;
        try {
            checkIfOpen();
            String selectquery = "SELECT DISTINCT " + COL_FLOOR_PLAN_ID + "," + COL_EVENT_ID + "," + COL_DOCUMENT_NAME + "," + COL_DOCUMENT_TYPE +
                    "," + COL_DOCUMENT_URL + "," + COL_IS_DOWNLOAD + "," + COL_LOCAL_URL + "," + COL_LAST_MODIFIED_DATE +
                    " FROM " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=? AND " + COL_IS_DOWNLOAD + "='no'";
            Log.i("getDocumentsByProductId query======>", "--->getMissingFileData query" + selectquery);
            cc = db.rawQuery(selectquery, new String[]{String.valueOf(event_id)});
            Log.i("query=cursor count=====>", "file---> " + cc.getCount());
            Map<String, String> map;
            for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
                map = new HashMap<String, String>();
                map.put(COL_FLOOR_PLAN_ID, cc.getString(cc.getColumnIndex(COL_FLOOR_PLAN_ID)));
                map.put(COL_EVENT_ID, cc.getString(cc.getColumnIndex(COL_EVENT_ID)));
                map.put(COL_DOCUMENT_NAME, cc.getString(cc.getColumnIndex(COL_DOCUMENT_NAME)));
                map.put(COL_DOCUMENT_TYPE, cc.getString(cc.getColumnIndex(COL_DOCUMENT_TYPE)));
                map.put(COL_DOCUMENT_URL, cc.getString(cc.getColumnIndex(COL_DOCUMENT_URL)));
                map.put(COL_IS_DOWNLOAD, cc.getString(cc.getColumnIndex(COL_IS_DOWNLOAD)));
                map.put(COL_LOCAL_URL, cc.getString(cc.getColumnIndex(COL_LOCAL_URL)));
                map.put(COL_LAST_MODIFIED_DATE, cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE)));
                ar.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return ar;
    }

    //GET missing downloads Files Count;
    public int getFilesDwnldCount() {
        String selectquery = "SELECT " + COL_IS_DOWNLOAD + " FROM " + TBL_NAME + " WHERE " + COL_IS_DOWNLOAD + "='no'";
        checkIfOpen();
        Log.i("getDocumentsByProductId query======>", "--->getDocumentsByProductId query" + selectquery);
        Cursor cc = db.rawQuery(selectquery, null);
        // getCount on the cursor gives the number of matching rows, since one row is selected per
        // pending file.
        int count = cc.getCount();
        cc.close();
        Log.i("query=cursor count=====>", "---> " + count);
        return count;
    }

    /**
     * To check last modified date present in DB or not
     *
     * @return "1" if no records, else the first stored date.
     */
    public String getLastMDate() {
        Cursor cc = null;
        String ldate = "";
        checkIfOpen();

        // No ORDER BY, so "first" is whichever row SQLite returns first; the insert, update and
        // delete methods stamp the same date across the rows of an event.
        String count = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME;
        Log.i("getLastMDate===>>>>>>", "getLastMDate=>" + count);
        try {
            cc = db.rawQuery(count, null);
            Log.i("getLastMDate cc===>>>>>>", "getLastMDate cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                ldate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>", "" + ldate);
            } else {
                ldate = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return ldate;
    }

    //TO GET LAST_MODIFIED_DATE FOR UPDATE USING EVENT ID
    public String getLastMDateFromExpoId(String event_id) {
        Cursor cc = null;
        String ldate = "";
        checkIfOpen();

        String count = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME + " WHERE " + COL_EVENT_ID + "=?";
        Log.i("getLastMDate===>>>>>>", "getLastMDate=>" + count);
        try {
            cc = db.rawQuery(count, new String[]{String.valueOf(event_id)});
            Log.i("cc===>>>>>>", "getLastMDate cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                ldate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>", "" + ldate);
            } else {
                ldate = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return ldate;
    }


}
