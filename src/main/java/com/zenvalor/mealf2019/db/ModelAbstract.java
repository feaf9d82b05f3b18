/*
 * Stores the abstracts of each event in one SQLite table, one row per abstract_id and event_id
 * pair, and reads them back for listing and download tracking. Sync responses arrive as a JSON
 * object holding an xp_abstract_list array. insert upserts every entry, while
 * updateOrInsertAbstract also deletes entries whose status is not "1"; each runs inside one
 * transaction that rolls back on a JSON error. Every public method calls checkIfOpen first, which
 * fetches the writable database from the helper when needed, so callers need not call open.
 * getLastMDateAbstract returns the stored stamp for the next sync, and updateDocStatus records
 * where an abstract's file was saved.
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

public class ModelAbstract {


    public static final String TBL_NAME = "tbl_abstracts";

    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "event_id";

    public static final String COL_ABSTRACT_ID="abstract_id";
    public static final String COL_ABSTRACT_CATEGORY="abstract_category";
    public static final String COL_ABSTRACT_CATEGORY_ID="abstract_category_id";
    public static final String COL_TITLE="title";
    public static final String COL_DESCRIPTION="description";
    public static final String COL_FILE_URL="file_url";
    public static final String COL_LOCAL_PATH="local_path";
    public static final String COL_DOWNLOAD_STATUS="download_status";
    public static final String COL_LAST_MODIFIED_DATE="last_modified_date";

    public final String TAG = "MODEL_ABSTRACTS";


    /**
     * Lazily obtained handle: null until the first open, and replaced whenever it is found closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    public ModelAbstract(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reuses the current handle while it is open; otherwise asks the helper for a writable
     * database, which throws SQLException if it cannot be opened.
     */
    public void open() throws SQLException {
        if (null == db) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper rather than db. The stale handle then reports isOpen false, so the
     * next checkIfOpen fetches a fresh one.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * A null where clause matches every row, so this empties the table for all events, not just
     * one.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);

    }


    private void checkIfOpen() {
        if (null == db || !db.isOpen())
            open();
    }

    /**
     * True when at least one row matches both ids. Any error, such as a failed open, is printed
     * and reported as false, which makes callers insert rather than update. Called inside a batch
     * on the same thread, it sees rows written earlier in that batch, so a repeated abstract_id in
     * one response updates instead of inserting twice.
     */
    public boolean isAbstractExist(String abstract_id,String expo_id) {
        String query = "select " + COL_ABSTRACT_ID + " FROM " + TBL_NAME + " WHERE " + COL_ABSTRACT_ID+ " = ? AND " + COL_EXPO_ID + " = ?";
        boolean exist = false;
        Cursor cursor =null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{String.valueOf(abstract_id), String.valueOf(expo_id)});
            exist = cursor.moveToFirst();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Upserts each entry of xp_abstract_list for event pId and stamps all rows with the batch's
     * last_modified_date, or "1" when that key is absent. id is set only by db.insert and holds
     * the last inserted row id, so a batch made only of updates returns false even though it
     * committed. A missing abstract_id throws JSONException at the existence check and rolls back
     * the whole batch, even though docEntityToContentValue would have defaulted it.
     */
    public boolean insert(JSONObject data, String pId) {
        long id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();

            JSONArray jsonArray = data.getJSONArray("xp_abstract_list");


            Log.i(TAG, "---insert-xp_session>>>>----->>" + jsonArray.length());
            String lastMDate ="1";

            // getInt accepts a number or a numeric string, so 42 or "42" both become "42". Any
            // other value throws and rolls the batch back.
            if(data.has("last_modified_date")){
                lastMDate =  String.valueOf(data.getInt("last_modified_date"));
            }

            // nothing to store: leave without committing the transaction
            if (jsonArray.length() <= 0) {
                return true;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                checkIfOpen();

                // Built before the existence check so the same values serve both the insert and
                // the update.
                ContentValues cv = docEntityToContentValue("",pId,jsonObject,lastMDate);
                if (isAbstractExist(jsonObject.getString("abstract_id"),pId)==false) {



                    id = db.insert(TBL_NAME, null, cv);

                } else {

                    // An update leaves id unchanged, so it has no effect on the return value.
                    db.update(TBL_NAME, cv, COL_ABSTRACT_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{jsonObject.getString("abstract_id"), String.valueOf(pId)});

                }


            }
            // Reached only when every entry parsed; without it, endTransaction in finally rolls
            // everything back.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            id = 0;
        } finally {
            // Runs on every exit from the try, including the early return for an empty list.
            db.endTransaction();
        }
        // db.insert returns -1 on failure, and 0 means no insert happened.
        return (id != 0 && id != -1);
    }
    /**
     * Maps one server entry to a full row: each text field becomes "" when its key is absent, and
     * the JSON key "file" feeds file_url. local_path and download_status are reset to "" and
     * "Download" every time, so updating an existing abstract through this also clears its
     * recorded download.
     */
    public ContentValues docEntityToContentValue(String action, String pId, JSONObject jsonObject, String lastModifiedDate) {
        Log.i("cv insert--->>","->>>");
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(COL_EXPO_ID,pId);

            if (jsonObject.has("abstract_id")) {
                contentValues.put(COL_ABSTRACT_ID, jsonObject.getString("abstract_id"));
            } else {
                contentValues.put(COL_ABSTRACT_ID, "");
            }
            if (jsonObject.has("abstract_category")) {
                contentValues.put(COL_ABSTRACT_CATEGORY, jsonObject.getString("abstract_category"));
            } else {
                contentValues.put(COL_ABSTRACT_CATEGORY, "");
            }

            if (jsonObject.has("abstract_category_id")) {
                contentValues.put(COL_ABSTRACT_CATEGORY_ID, jsonObject.getString("abstract_category_id"));
            } else {
                contentValues.put(COL_ABSTRACT_CATEGORY_ID, "");
            }
            if (jsonObject.has("title")) {
                contentValues.put(COL_TITLE, jsonObject.getString("title"));
            } else {
                contentValues.put(COL_TITLE, "");
            }
            if (jsonObject.has("description")) {
                contentValues.put(COL_DESCRIPTION, jsonObject.getString("description"));
            } else {
                contentValues.put(COL_DESCRIPTION, "");
            }
            if (jsonObject.has("file")) {
                contentValues.put(COL_FILE_URL, jsonObject.getString("file"));
            } else {
                contentValues.put(COL_FILE_URL, "");
            }
            contentValues.put(COL_LOCAL_PATH, "");
            contentValues.put(COL_DOWNLOAD_STATUS, "Download");


            contentValues.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);


        }catch (Exception ex){

        }
        return contentValues;
    }

    /**
     * Applies a change list. Status "1" inserts or updates the abstract, and any other status
     * deletes the event's rows with that abstract_id. Unlike insert, "status" and "abstract_id" are both
     * required; if either is missing, a JSONException rolls back the whole batch. The result
     * reflects only the last entry: true when its row id or affected-row count is neither 0 nor
     * -1.
     */
    public boolean updateOrInsertAbstract(JSONObject jsonObject, String pId) {


        long id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();

            JSONArray jsonArray = jsonObject.getJSONArray("xp_abstract_list");

            Log.i(TAG, "---insert-xp_session>>>>----->>" + jsonArray.length());
            // Empty here, unlike the "1" default in insert, so a response without
            // last_modified_date stores an empty stamp.
            String lastMDate = "";

            if(jsonObject.has("last_modified_date")){
                lastMDate =  String.valueOf(jsonObject.getInt("last_modified_date"));
            }

            int count = jsonArray.length();
            // nothing to store: leave without committing the transaction
            if (count <= 0) {
                return true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);

                String action = jObj.getString("status");
                // Holds the abstract_id despite its name, and keys the existence check, the update
                // and the delete.
                String abstract_category_id = jObj.getString("abstract_id");


                if (action.equals("1")) {
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNews update or insert");

                    if (isAbstractExist(abstract_category_id,pId) == false) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNews insert");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue("",pId,jObj,lastMDate);


                        id = db.insert(TBL_NAME, null, cv);
                    } else {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNews update");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue("update",pId,jObj,lastMDate);
                        // update returns the affected-row count, so 0 (no row matched) counts as
                        // failure in the result.
                        id = db.update(TBL_NAME, cv, COL_ABSTRACT_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{abstract_category_id, String.valueOf(pId)});

                    }
                } else {

                    checkIfOpen();
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNews delete");
                    // Deleting an id that is not stored returns 0, which makes the result false
                    // when this is the last entry.
                    id = db.delete(TBL_NAME, COL_ABSTRACT_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{abstract_category_id, String.valueOf(pId)});

                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            id = 0;
        } finally {
            db.endTransaction();
        }

        return (id != 0 && id != -1);
    }
    /**
     * Returns the last_modified_date of the first row the query yields for the event, "1" when the
     * event has no rows, and "" if the query throws. Rows not touched by later batches keep older
     * stamps, so with mixed rows the value depends on which row comes first.
     */
    public String getLastMDateAbstract(String eventID) {
        Cursor cursor =null;
        checkIfOpen();
        String lastMDate = "";
        String query = "select "+COL_LAST_MODIFIED_DATE+" from " + TBL_NAME + " where " + COL_EXPO_ID + " = ?";
        Log.i(TAG,"load abstract getLastMDateAbstract=>"+query);
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(eventID)});
            Log.i(TAG,"load abstract getLastMDateAbstract cc=>"+cursor.getCount());
            if (cursor.moveToFirst()) {
                lastMDate = cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>",""+lastMDate);
            }else{
                lastMDate = "1";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return lastMDate;
    }

    /**
     * Lists an event's abstracts as maps keyed by the column-name constants, ordered by title. An
     * empty category returns all abstracts except those whose abstract_id is 'NA'. Any other value
     * filters on the category name, not its id, and does not apply the 'NA' filter.
     */
    public ArrayList<Map<String,String>> getAbstractData(String eventId, String category){

        ArrayList<Map<String,String>> abstractList = new ArrayList<Map<String, String>>();
        Map<String,String> abstractMap = null;
        Cursor cursor = null;
        String query = "";
        String[] args;

        checkIfOpen();

        // category must not be null, or equals throws.
        if(category.equals("")){
            query ="SELECT DISTINCT " +
                    ""+COL_ABSTRACT_ID+","+COL_ABSTRACT_CATEGORY_ID+","+COL_ABSTRACT_CATEGORY+","+COL_TITLE+ "," +
                    ""+COL_DESCRIPTION+","+COL_LOCAL_PATH+","+COL_DOWNLOAD_STATUS+","+COL_FILE_URL+" FROM "+TBL_NAME +
                    " WHERE "+COL_EXPO_ID+" = ? " +
                    "AND "+COL_ABSTRACT_ID+" !='NA' " +
                    "ORDER BY "+COL_TITLE+" ASC";
            args = new String[]{String.valueOf(eventId)};


        }else{

            query =  "SELECT DISTINCT " +
                    ""+COL_ABSTRACT_ID+","+COL_ABSTRACT_CATEGORY_ID+","+COL_ABSTRACT_CATEGORY+","+COL_TITLE+ "," +
                    ""+COL_DESCRIPTION+","+COL_LOCAL_PATH+","+COL_DOWNLOAD_STATUS+","+COL_FILE_URL+" FROM "+TBL_NAME +
                    " WHERE "+COL_EXPO_ID+" = ? AND "+COL_ABSTRACT_CATEGORY+" = ? " +
                    "ORDER BY "+COL_TITLE+" ASC";
            args = new String[]{String.valueOf(eventId), category};

        }

        Log.i("ldate===>>>>>>","query===>"+query);
        cursor = db.rawQuery(query, args);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            abstractMap = new HashMap<String, String>();
            abstractMap.put(COL_ABSTRACT_ID, cursor.getString(cursor.getColumnIndex(COL_ABSTRACT_ID)));
            abstractMap.put(COL_ABSTRACT_CATEGORY_ID, cursor.getString(cursor.getColumnIndex(COL_ABSTRACT_CATEGORY_ID)));
            abstractMap.put(COL_ABSTRACT_CATEGORY, cursor.getString(cursor.getColumnIndex(COL_ABSTRACT_CATEGORY)));
            abstractMap.put(COL_TITLE, cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            abstractMap.put(COL_DESCRIPTION, cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
            abstractMap.put(COL_FILE_URL, cursor.getString(cursor.getColumnIndex(COL_FILE_URL)));
            abstractMap.put(COL_LOCAL_PATH, cursor.getString(cursor.getColumnIndex(COL_LOCAL_PATH)));
            abstractMap.put(COL_DOWNLOAD_STATUS, cursor.getString(cursor.getColumnIndex(COL_DOWNLOAD_STATUS)));

            abstractList.add(abstractMap);
            cursor.moveToNext();
        }
        cursor.close();
        return  abstractList;
    }


    /**
     * Marks one abstract's file as saved at filepath with the given status. It matches on both
     * ids, so the same abstract_id under another event is untouched, and a call that matches no
     * row changes nothing.
     */
    public void updateDocStatus(String expoId, String docId, String filepath,String status) {
        checkIfOpen();
        ContentValues content = new ContentValues();
        content.put(COL_LOCAL_PATH, filepath);
        content.put(COL_DOWNLOAD_STATUS, status);
        db.update(TBL_NAME, content, COL_EXPO_ID + "=? AND " + COL_ABSTRACT_ID + "=?", new String[]{String.valueOf(expoId), String.valueOf(docId)});

    }
}
