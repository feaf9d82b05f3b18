/*
 * Keeps a local SQLite table of session categories in step with a JSON payload and reads it back
 * per event. Callers need not call open first, because every database method goes through
 * checkIfOpen, which opens a writable handle on first use or after close. insert walks the payload
 * in one transaction and either upserts or deletes each entry, keyed on the pair of session
 * category id and event id. docEntityToContentValue turns one JSON entry into a full row, and
 * isSessionCategoryExist decides between insert and update. getAllSessionsCategory returns the
 * rows of one event as string maps.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelCategorySession {

    /**
     * Shared helper from IceDBHelper.getInstance; close() closes this helper, not only this
     * object's handle.
     */
    private IceDBHelper mHelper;
    /**
     * Lazily opened writable handle; reopened by checkIfOpen whenever it is null or closed.
     */
    private SQLiteDatabase db;
    public static final String TBL_NAME = "tbl_session_category";


    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "event_id";
    public static final String COL_SESSION_CATEGORY_ID = "session_category_id";
    public static final String COL_TITLE = "category_title";
    public static final String COL_CATEGORY_ADDED_DATE = "added_date";
    public static final String COL_CATEGORY_IMAGE = "category_image";
    public static final String COL_CATEGORY_LINK = "category_link";

    public static final String COL_CATEGORY_STATUS = "status";
    public static final String COL_CATEGORY_TYPE = "category_type";
    public static final String COL_CATEGORY_DESCRIPTION = "category_description";
    public static final String COL_ACTION_BY = "action_by";
    public static final String COL_ACTION_USER_ID = "action_user_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_SEQUENCE = "sequence";

    public final String TAG = "MODEL_SESSION_CATEGORY";


    /**
     * Only stores the helper; no database is opened until the first query or open() call.
     */
    public ModelCategorySession(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reopens only when there is no handle yet or the old one was closed, so repeated calls reuse
     * the same handle.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    public void close() {
        mHelper.close();
    }


    /**
     * Returns true for an empty list; otherwise the result follows the rule written at the end of
     * this method. Each entry with status "1" is inserted, or updated if a row with the same
     * category id and event id exists. Any other status, including a missing one, deletes the
     * matching row. For example, an entry with status "0" whose row exists is removed, and one
     * whose row is absent is ignored.
     */
    public boolean insert(JSONObject obj) {
        long result = 0;
        try {
            checkIfOpen();
            ContentValues cv;
            // The transaction starts before the array is read, so a payload without the array key
            // throws here, and finally still ends the transaction, rolling it back.
            db.beginTransaction();

            JSONArray jArr = obj.getJSONArray("xp_session_categories");
            String expoId = "";
            String status = "";
            Log.i("---insert->>>>", "SessionCategory Array----->>" + jArr.length());

            // Used as the last_modified_date of every row in the batch, "1" when the payload has
            // none; a non-integer value throws and rolls back the whole batch.
            String last_modify_date = "1";
            if (obj.has("last_modified_date")) {
                last_modify_date = String.valueOf(obj.getInt("last_modified_date"));
            }

            if (jArr.length() > 0) {
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj = jArr.getJSONObject(i);
                    checkIfOpen();
                    if (jObj.has(COL_EXPO_ID) && !jObj.isNull(COL_EXPO_ID))
                        expoId = jObj.getString(COL_EXPO_ID);
                    else
                        expoId = "";
                    if (jObj.has(COL_CATEGORY_STATUS) && !jObj.isNull(COL_CATEGORY_STATUS))
                        status = jObj.getString(COL_CATEGORY_STATUS);
                    else
                        status = "";
                    // Built before the status check, so deleted entries also pay for the
                    // conversion.
                    cv = docEntityToContentValue("", jObj, last_modify_date);

                    if (status.equalsIgnoreCase("1")) {
                        if (!isSessionCategoryExist(jObj.getString(COL_SESSION_CATEGORY_ID),
                                jObj.getString(COL_EXPO_ID)))
                            result = db.insert(TBL_NAME, null, cv);
                        else {
                            // An update happens only when the entry has a non-empty event id.
                            if (!expoId.equalsIgnoreCase(""))
                                db.update(TBL_NAME, cv, COL_SESSION_CATEGORY_ID + "=? AND " + COL_EXPO_ID + "=?",
                                        new String[]{jObj.getString(COL_SESSION_CATEGORY_ID), expoId});
                        }
                    } else {
                        if (isSessionCategoryExist(jObj.getString(COL_SESSION_CATEGORY_ID),
                                jObj.getString(COL_EXPO_ID)))
                            db.delete(TBL_NAME, COL_SESSION_CATEGORY_ID + "=? AND " + COL_EXPO_ID + "=?",
                                    new String[]{jObj.getString(COL_SESSION_CATEGORY_ID), expoId});
                    }

                    // Marking success only after the last entry means a JSONException on any
                    // earlier entry skips it, and endTransaction then rolls back every change in
                    // the batch.
                    if (i == jArr.length() - 1) {
                        db.setTransactionSuccessful();
                    }
                }
            } else {
                // an empty list counts as a successful sync
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = 0;
        } finally {
            // Runs on every path, including the early return for an empty list and runtime
            // exceptions from the database calls, which still propagate after it.
            db.endTransaction();
        }
        // Only the last insert decides the result. It is true when that insert succeeded and the
        // batch committed, and false when it failed with -1, when the batch was rolled back, or when
        // the batch held only updates and deletes, even though those were committed.
        if (result != 0) {
            return result != -1;
        } else {
            return false;
        }
    }

    /**
     * Called before each database access so a handle closed by close() or elsewhere is reopened
     * transparently.
     */
    private void checkIfOpen() {
        if (db != null && db.isOpen()) {
        } else {
            open();
        }

    }

    /**
     * Every column gets a value, with "" for a missing key, so inserts never leave columns unset.
     * updateType only changes logging. On an exception the partly filled values are still
     * returned, and modfiyDate is written last, so it is absent if an earlier field failed.
     */
    public ContentValues docEntityToContentValue(String updateType, JSONObject obj, String modfiyDate) {
        ContentValues cv = null;
        Log.i("---insert->>>>cv", "->>>" + obj.toString());
        cv = new ContentValues();
        try {
            if (obj.has(COL_EXPO_ID)) {
                cv.put(COL_EXPO_ID, obj.getString(COL_EXPO_ID));
            } else {
                cv.put(COL_EXPO_ID, "");
            }

            if (obj.has(COL_SESSION_CATEGORY_ID)) {
                cv.put(COL_SESSION_CATEGORY_ID, obj.getString(COL_SESSION_CATEGORY_ID));
            } else {
                cv.put(COL_SESSION_CATEGORY_ID, "");
            }

            if (obj.has(COL_TITLE)) {
                // Only the title is trimmed; all other fields are stored as received.
                cv.put(COL_TITLE, obj.getString(COL_TITLE).trim());
            } else {
                cv.put(COL_TITLE, "");
            }

            if (obj.has(COL_CATEGORY_IMAGE)) {
                cv.put(COL_CATEGORY_IMAGE, obj.getString(COL_CATEGORY_IMAGE));
            } else {
                cv.put(COL_CATEGORY_IMAGE, "");
            }

            if (obj.has(COL_CATEGORY_DESCRIPTION)) {
                cv.put(COL_CATEGORY_DESCRIPTION, obj.getString(COL_CATEGORY_DESCRIPTION));
            } else {
                cv.put(COL_CATEGORY_DESCRIPTION, "");
            }

            if (obj.has(COL_CATEGORY_LINK)) {
                cv.put(COL_CATEGORY_LINK, obj.getString(COL_CATEGORY_LINK));
            } else {
                cv.put(COL_CATEGORY_LINK, "");
            }

            if (obj.has(COL_CATEGORY_TYPE)) {
                cv.put(COL_CATEGORY_TYPE, obj.getString(COL_CATEGORY_TYPE));
            } else {
                cv.put(COL_CATEGORY_TYPE, "");
            }

            if (obj.has(COL_CATEGORY_ADDED_DATE)) {
                cv.put(COL_CATEGORY_ADDED_DATE, obj.getString(COL_CATEGORY_ADDED_DATE));
            } else {
                cv.put(COL_CATEGORY_ADDED_DATE, "");
            }


            if (obj.has(COL_CATEGORY_STATUS)) {
                cv.put(COL_CATEGORY_STATUS, obj.getString(COL_CATEGORY_STATUS));
            } else {
                cv.put(COL_CATEGORY_STATUS, "");
            }


            if (obj.has(COL_ACTION_BY)) {
                cv.put(COL_ACTION_BY, obj.getString(COL_ACTION_BY));
            } else {
                cv.put(COL_ACTION_BY, "");
            }

            if (obj.has(COL_ACTION_USER_ID)) {
                cv.put(COL_ACTION_USER_ID, obj.getString(COL_ACTION_USER_ID));
            } else {
                cv.put(COL_ACTION_USER_ID, "");
            }

            if (obj.has(COL_SEQUENCE)) {
                cv.put(COL_SEQUENCE, obj.getString(COL_SEQUENCE));
            } else {
                cv.put(COL_SEQUENCE, "");
            }

            if (updateType.equals("update")) {
                Log.i("", "docEntityToContentValue Session update");
            }
            cv.put(COL_LAST_MODIFIED_DATE, modfiyDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cv;
    }


    /**
     * True when at least one row matches both ids; any error is logged and reported as false,
     * which makes insert treat the entry as new.
     */
    public boolean isSessionCategoryExist(String sessionId, String eventId) {
        String countQuery = "select " + COL_SESSION_CATEGORY_ID + " FROM " + TBL_NAME + " WHERE "
                + COL_SESSION_CATEGORY_ID + " = ? AND " + COL_EXPO_ID + " =?";
        Log.i("@@@@@@@", "isSessionCategoryExist===>" + countQuery);

        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(countQuery, new String[]{sessionId, eventId});
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }


    /**
     * Deletes every row for every event, outside any transaction.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }


    /**
     * Rows come back in ascending numeric order of sequence, so "2" sorts before "10", and an
     * empty sequence casts to 0 and sorts first. Each map holds the category columns and event id,
     * but not _id, sequence or last_modified_date. An event with no rows yields an empty list.
     */
    public ArrayList<Map<String, String>> getAllSessionsCategory(String expoID, String attendeeCatID) {
        checkIfOpen();

        Cursor cursor = null;
        String selectQuery = "select * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " ORDER BY " + " CAST (" + COL_SEQUENCE + " As Integer) ASC";
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoID)});

        ArrayList<Map<String, String>> dataContentList = new ArrayList<>();
        if (cursor != null) {
            System.out.println("Cursor ----------" + cursor.getCount());
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Map<String, String> map = new HashMap<>();
                map.put(COL_SESSION_CATEGORY_ID, cursor.getString(cursor.getColumnIndex(COL_SESSION_CATEGORY_ID)));
                map.put(COL_TITLE, cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                map.put(COL_CATEGORY_ADDED_DATE, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_ADDED_DATE)));
                map.put(COL_CATEGORY_IMAGE, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_IMAGE)));
                map.put(COL_CATEGORY_LINK, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_LINK)));

                map.put(COL_CATEGORY_STATUS, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_STATUS)));
                map.put(COL_CATEGORY_TYPE, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_TYPE)));
                map.put(COL_CATEGORY_DESCRIPTION, cursor.getString(cursor.getColumnIndex(COL_CATEGORY_DESCRIPTION)));
                map.put(COL_ACTION_BY, cursor.getString(cursor.getColumnIndex(COL_ACTION_BY)));
                map.put(COL_ACTION_USER_ID, cursor.getString(cursor.getColumnIndex(COL_ACTION_USER_ID)));
                map.put(COL_EXPO_ID, cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));


                dataContentList.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            System.out.println("Cursor ----------null");
        }
        return dataContentList;
    }


}
