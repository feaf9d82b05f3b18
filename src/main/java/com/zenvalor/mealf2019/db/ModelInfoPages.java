/*
 * Caches each event's information pages from a JSON response in the tbl_infopages SQLite table and
 * reads them back. Each data method first calls checkIfOpen, which reopens the helper's writable
 * database whenever db is still null or has been shut by close(), so callers need not call open()
 * first. insertInfoPages replaces one event's pages inside a single transaction. getInfoPages
 * returns them as maps keyed by the same JSON names. The two removeAllRecords overloads clear one
 * event or the whole table.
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
import org.json.JSONObject;

public class ModelInfoPages {
    public static final String TBL_NAME = "tbl_infopages";
    public static final String COL_ID = "_id";
    public static final String COL_PAGE_ID = "page_id";
    public static final String COL_PAGE_NAME = "page_name";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_PAGE_CONTENT = "page_content";
    public static final String COL_WEB_URL = "web_view_url";
    public static final String COL_EVENT_ID = "event_id";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_INFOPAGES";

    public ModelInfoPages(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reopens only when there is no handle or the current one was closed, so repeated calls reuse
     * one connection.
     */
    public void open() throws SQLException {
        if (db == null)
            db = mHelper.getWritableDatabase();
        else if (!db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    /**
     * Deletes this event's rows and writes the new pages in one transaction, so any exception
     * rolls back the deletion too and the old pages remain. Missing JSON fields become empty
     * strings, and last_modified_date is always stored empty. A page without page_id is not
     * written.
     */
    public boolean insertInfoPages(JSONObject jsonObject, String eventId) {
        long temp_id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray pageJsonArray = jsonObject.getJSONArray("data");
             // Runs inside the transaction begun above, so it commits or rolls back together with
             // the writes.
             removeAllRecords(eventId);
            for (int i = 0; i < pageJsonArray.length(); i++) {
                checkIfOpen();
                ContentValues values = new ContentValues();
                JSONObject pageData = pageJsonArray.getJSONObject(i);

                if (pageData.has("page_id"))
                    values.put(COL_PAGE_ID, "" + pageData.getString("page_id"));
                else values.put(COL_PAGE_ID,  "");

                if (pageData.has("page_name"))
                    values.put(COL_PAGE_NAME, "" + pageData.getString("page_name"));
                else values.put(COL_PAGE_NAME,  "");

                values.put(COL_LAST_MODIFIED_DATE,  "");

                values.put(COL_EVENT_ID,  eventId);

                if (pageData.has("page_content"))
                    values.put(COL_PAGE_CONTENT, "" + pageData.getString("page_content"));
                else values.put(COL_PAGE_CONTENT,  "");

                if (pageData.has("web_view_url"))
                    values.put(COL_WEB_URL, "" + pageData.getString("web_view_url"));
                else values.put(COL_WEB_URL,  "");

                // This event's rows were deleted earlier in the same transaction, so the check
                // below only finds a row written earlier in this loop. A page_id repeated in the
                // array therefore overwrites that row instead of adding a second one.
                if (pageData.has("page_id")) {
                    // Update the page if it is already stored for this event, otherwise insert it
                    if(!isPageIdExist(pageData.getString("page_id"), eventId)){
                        // insert yields the new row id, or -1 on failure.
                        temp_id = db.insert(TBL_NAME, null, values);
                    }else {
                        // update yields the number of rows changed, not a row id; for a repeated
                        // page_id that is 1.
                        temp_id = db.update(TBL_NAME, values, COL_PAGE_ID + "=? AND " + COL_EVENT_ID + " =?", new String[]{pageData.getString("page_id"), String.valueOf(eventId)});
                    }


                    Log.i("inserted info "+eventId, "==>>" + pageData.optString("page_name"));
                }
            }
            Log.i("inserted  end city ", "timer==>>");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            temp_id = 0;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Only the last write decides the result. Example: three new pages inserted as rows 5, 6
        // and 7 leave temp_id at 7 and return true. An empty "data" array leaves it at 0 and
        // returns false, although the deletion committed.
        if (temp_id == 0) {
            return false;
        } else return temp_id != -1;
    }

    /**
     * Any query error counts as not found, which sends the caller to insert.
     */
    private boolean isPageIdExist(String pageId, String eventId) {
        boolean check;
        Cursor cursor = null;
        String CHECK_AVAILABILITY = "select " + COL_PAGE_ID + " FROM " + TBL_NAME + " WHERE " + COL_PAGE_ID + "=? AND "
                + COL_EVENT_ID + " = ?";
        checkIfOpen();
        try {
            cursor = db.rawQuery(CHECK_AVAILABILITY, new String[]{String.valueOf(pageId), String.valueOf(eventId)});
            check = cursor.moveToFirst();
        } catch (Exception e) {
            check = false;
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return check;
    }

    /**
     * Errors are only logged, so the caller continues as if the rows were gone.
     */
    public void removeAllRecords(String eventId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the table holds any row for any event; only SQLException is caught.
     */
    public boolean isLoadedInfoPages() {
        try {
            checkIfOpen();
            String selectQuery = "select * from " + TBL_NAME;
            Cursor cursor = db.rawQuery(selectQuery, null);

            Log.i("city size db", "" + cursor.getCount());
            boolean loaded = cursor.getCount() > 0;
            cursor.close();
            return loaded;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one map per stored row of the event, keyed page_id, page_name, page_content and
     * web_view_url; the event id and modification date are not returned. No rows or a query error
     * give an empty list.
     */
    public ArrayList<Map<String, String>> getInfoPages(String eventId) {
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Cursor cursor;
        try {
            checkIfOpen();
            String selectQuery = "select * from " + TBL_NAME +
                    " WHERE " + COL_EVENT_ID + " = ?" ;
            Log.i("query--info-s11-", "" + selectQuery);
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
            Log.i("cursor--info--", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> irow = new HashMap<String, String>();

                    irow.put("page_id", cursor.getString(cursor.getColumnIndex(COL_PAGE_ID)));
                    irow.put("page_name", cursor.getString(cursor.getColumnIndex(COL_PAGE_NAME)));
                    irow.put("page_content", cursor.getString(cursor.getColumnIndex(COL_PAGE_CONTENT)));
                    irow.put("web_view_url", cursor.getString(cursor.getColumnIndex(COL_WEB_URL)));
                    data.add(irow);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Clears every event, and unlike the overload above it lets errors propagate.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    private void checkIfOpen() {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen())
                open();
        }
    }
}
