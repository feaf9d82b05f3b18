/*
 * Data access for tbl_notif through the helper from IceDBHelper.getInstance. Each query and update
 * first calls checkIfOpen, which opens a writable database when needed, so callers need not call
 * open. insert upserts a server JSON batch in one transaction. The queries return each row as a
 * map of the ten known columns, with SQL NULL turned into "". The flag updates set isread or
 * isdeleted to "1" by user_notification_id. Flags are text and compared with the string "1".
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

/**
 * Keeps the push notifications in tbl_notif. A notification the user deletes stays flagged
 * (isdeleted "1") until the server is told; isread turns "1" once it is shown in the list.
 */
public class ModelNotif {

    private IceDBHelper mHelper;
    private SQLiteDatabase db;
    public final String TAG = "MODEL_NOTIF";

    public static final String TBL_NAME = "tbl_notif";
    public static final String COL_ID = "_id";
    public static final String COL_USER_NOTIFICATION_ID = "user_notification_id";
    public static final String COL_NOTIFICATION_MESSAGE = "notification_message";
    public static final String COL_NOTIFICATION_TITLE = "notification_title";
    public static final String COL_ADDED_DATE = "added_date";
    public static final String COL_DATE_TIMESTAMP = "date_timestamp";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_IS_DELETED = "isdeleted";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_EXPO_NAME = "expo_name";
    public static final String COL_IS_READ = "isread";

    /**
     * The columns readRows copies into each map; _id is not included.
     */
    private static final String[] COLUMNS = {COL_USER_NOTIFICATION_ID, COL_NOTIFICATION_MESSAGE,
            COL_NOTIFICATION_TITLE, COL_ADDED_DATE, COL_DATE_TIMESTAMP, COL_EXPO_ID, COL_IS_DELETED,
            COL_LAST_MODIFIED_DATE, COL_EXPO_NAME, COL_IS_READ};

    public ModelNotif(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reopens only when there is no handle or the handle is closed.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    public void close() {
        // Closes through the helper; the next method call reopens the database through
        // checkIfOpen.
        mHelper.close();
    }

    /**
     * Upserts every entry of the "data" array by user_notification_id in one transaction, stamping
     * each with the response's last_modified_date. A known notification keeps its read and
     * deleted flags. True when the whole batch was stored.
     */
    public boolean insert(JSONObject response) {
        boolean stored = false;
        try {
            checkIfOpen();
            // Rows are committed only if setTransactionSuccessful is reached. A JSONException on
            // any item rolls back the whole batch and makes the method return false.
            db.beginTransaction();

            JSONArray array = response.getJSONArray("data");
            // When the response has no last_modified_date, every row is stamped with "".
            String lastModifiedDate = response.has(COL_LAST_MODIFIED_DATE)
                    ? response.getString(COL_LAST_MODIFIED_DATE) : "";
            Log.i(TAG, "notifications to store: " + array.length());

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // getString throws when an item has no id, which ends and rolls back the batch.
                String notificationId = item.getString(COL_USER_NOTIFICATION_ID);

                ContentValues cv = new ContentValues();
                cv.put(COL_USER_NOTIFICATION_ID, notificationId);
                cv.put(COL_NOTIFICATION_MESSAGE, item.optString(COL_NOTIFICATION_MESSAGE, ""));
                cv.put(COL_NOTIFICATION_TITLE, item.optString(COL_NOTIFICATION_TITLE, ""));
                cv.put(COL_ADDED_DATE, item.optString(COL_ADDED_DATE, ""));
                cv.put(COL_DATE_TIMESTAMP, item.optString(COL_DATE_TIMESTAMP, ""));
                cv.put(COL_EXPO_ID, item.optString(COL_EXPO_ID, ""));
                cv.put(COL_EXPO_NAME, item.optString(COL_EXPO_NAME, ""));
                cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);

                // On update, the values carry no isread or isdeleted column, so those columns keep
                // their values. Example: a row the user deleted ("1") stays deleted when the
                // server sends it again with isdeleted "0".
                if (isNotificationExist(notificationId)) {
                    db.update(TBL_NAME, cv, COL_USER_NOTIFICATION_ID + " = ?", new String[]{notificationId});
                } else {
                    // New rows take the server's deleted flag, defaulting to "0", and always start
                    // unread.
                    cv.put(COL_IS_DELETED, item.optString(COL_IS_DELETED, "0"));
                    cv.put(COL_IS_READ, "0");
                    db.insert(TBL_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
            stored = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    private boolean isNotificationExist(String notificationId) {
        // Runs inside the open transaction, so an id inserted earlier in the same batch is found.
        // A repeated id therefore updates the row instead of adding a second one.
        Cursor c = db.rawQuery("select " + COL_ID + " from " + TBL_NAME + " where "
                + COL_USER_NOTIFICATION_ID + " = ?", new String[]{notificationId});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The notifications not deleted, newest first.
     */
    public ArrayList<Map<String, String>> getAllNotifications() {
        checkIfOpen();
        // Any value other than "1" counts as not deleted, but a SQL NULL fails the != test and is
        // excluded. The sort compares the columns as stored text, with _id breaking ties.
        String query = "select * from " + TBL_NAME + " where " + COL_IS_DELETED + " != ?"
                + " order by " + COL_DATE_TIMESTAMP + " desc, " + COL_ADDED_DATE + " desc, " + COL_ID + " desc";
        return readRows(db.rawQuery(query, new String[]{"1"}));
    }

    /**
     * The notifications deleted here that the server still has to be told about.
     */
    public ArrayList<Map<String, String>> getDeletedNoti() {
        checkIfOpen();
        String query = "select * from " + TBL_NAME + " where " + COL_IS_DELETED + " = ?";
        return readRows(db.rawQuery(query, new String[]{"1"}));
    }

    private ArrayList<Map<String, String>> readRows(Cursor c) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        try {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (String column : COLUMNS) {
                    // select * returns every name in COLUMNS, so each lookup finds its column.
                    String value = c.getString(c.getColumnIndex(column));
                    map.put(column, value == null ? "" : value);
                }
                list.add(map);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The last_modified_date of the stored notifications, or "" when none is stored.
     */
    public String getLastMDateNotification() {
        checkIfOpen();
        String lastMDate = "";
        // Orders the stored text in descending order and takes the first row; _id decides between
        // equal dates.
        Cursor c = db.rawQuery("select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME
                + " order by " + COL_LAST_MODIFIED_DATE + " desc, " + COL_ID + " desc limit 1", null);
        try {
            if (c.moveToFirst() && c.getString(0) != null) {
                lastMDate = c.getString(0);
            }
        } finally {
            c.close();
        }
        return lastMDate;
    }

    public int getUnreadNotificationCount() {
        checkIfOpen();
        // Counts rows that are neither read nor deleted. Rows with NULL in either flag are not
        // counted, but rows written by insert always have both flags set.
        Cursor c = db.rawQuery("select count(*) from " + TBL_NAME + " where " + COL_IS_READ + " != ? and "
                + COL_IS_DELETED + " != ?", new String[]{"1", "1"});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void updateNotificationStatus(String notificationId) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_READ, "1");
        // Matches by the server id, not _id; an unknown id changes nothing.
        db.update(TBL_NAME, cv, COL_USER_NOTIFICATION_ID + " = ?", new String[]{notificationId});
    }

    public void updateDeleted(String notificationId) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_DELETED, "1");
        // Soft delete: the row stays so that getDeletedNoti can report it to the server.
        db.update(TBL_NAME, cv, COL_USER_NOTIFICATION_ID + " = ?", new String[]{notificationId});
    }

    public void removeAllRecords() {
        checkIfOpen();
        // Deletes every row, including the ones still flagged for the server.
        db.delete(TBL_NAME, null, null);
    }

    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }
}
