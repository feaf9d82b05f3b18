/*
 * Keeps each event's abstract categories in their own SQLite table and serves them as the choices
 * for filtering abstracts. insert applies an xp_abstract_category change list from JSON inside one
 * transaction: status "1" upserts the category for the event, and any other status deletes it.
 * Every public method calls checkIfOpen first, which fetches the writable database from the helper
 * when the handle is missing or closed. getLastMDateAbstract returns the stamp to send with the
 * next category sync, and getCategories returns the names for a picker with "All" first.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelAbstractsCat {

    public static final String TBL_NAME = "tbl_abstracts_cat";

    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "event_id";
    public static final String COL_ABSTRACT_CATEGORY="abstract_category";
    public static final String COL_ABSTRACT_CATEGORY_ID="abstract_category_id";
    public static final String COL_LAST_MODIFIED_DATE="last_modified_date";
    public final String TAG =  "MODEL_ABSTRACTS_CAT";


    /**
     * Lazily obtained handle: null until first use, and replaced when found closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    public ModelAbstractsCat(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException {
        if (null == db) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    public void close() {
        mHelper.close();
    }

    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);

    }


    private void checkIfOpen() {
        if (null == db || !db.isOpen())
            open();
    }

    /**
     * Any error is printed and treated as not existing, so the caller inserts.
     */
    public boolean isCatExist(String cat_id,String expo_id) {
        String query = "select " + COL_ABSTRACT_CATEGORY_ID + " FROM " + TBL_NAME + " WHERE " + COL_ABSTRACT_CATEGORY_ID+ " = ? AND " + COL_EXPO_ID + " = ?";
        boolean exist = false;
        Cursor cursor =null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{String.valueOf(cat_id), String.valueOf(expo_id)});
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
     * Processes each entry of xp_abstract_category for event expoId. A status equal to "1",
     * ignoring case, upserts; a missing status becomes "" and so deletes. The result is true only
     * when the last db.insert returned a row id, so a batch of only updates or deletes returns
     * false even though it commits.
     */
    public boolean insert(JSONObject obj, String expoId) {


        long result = 0;

        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray cat_list = obj.getJSONArray("xp_abstract_category");
            Log.i(TAG,"---insert-xp_session>>>>---cat-->>"+cat_list.length());
            Log.d(ModelAbstractsCat.class.getName(),"Abstract data= "+cat_list.toString());
            String lastMDate ="1";
            if(obj.has("last_modified_date")){
                lastMDate = String.valueOf(obj.getInt("last_modified_date"));
            }
            // nothing to store: leave without committing the transaction
            if(cat_list.length()<=0) {
                return true;
            }

            for (int i = 0; i < cat_list.length(); i++) {

                JSONObject sess_obj = cat_list.getJSONObject(i);

                String action = sess_obj.has("status")?sess_obj.getString("status"):"";
                // The "" default matters only for the delete branch. The upsert branch reads the
                // key again with getString, so a status "1" entry without it throws and rolls back
                // the batch.
                String abstract_category_id = sess_obj.has("abstract_category_id")?sess_obj.getString("abstract_category_id"):"";

                if (action.equalsIgnoreCase("1")) {


                    ContentValues cv = new ContentValues();

                    Log.i(TAG,"---insert-xp_session>>>>---event-->>"+expoId);
                    cv.put(COL_EXPO_ID, expoId);

                    if(sess_obj.has("abstract_category"))
                        cv.put(COL_ABSTRACT_CATEGORY, sess_obj.getString("abstract_category"));
                    else
                        cv.put(COL_ABSTRACT_CATEGORY, "");

                    if(sess_obj.has("abstract_category_id"))
                        cv.put(COL_ABSTRACT_CATEGORY_ID, sess_obj.getString("abstract_category_id"));
                    else
                        cv.put(COL_ABSTRACT_CATEGORY_ID, "");

                    cv.put(COL_LAST_MODIFIED_DATE, lastMDate);

                    if (isCatExist(sess_obj.getString("abstract_category_id"), expoId) == false) {
                        result = db.insert(TBL_NAME, null, cv);

                    } else {

                        db.update(TBL_NAME, cv, "abstract_category_id=? AND " + COL_EXPO_ID + "=?", new String[]{sess_obj.getString("abstract_category_id"), expoId});

                    }

                }else{


                    checkIfOpen();

                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNews delete");
                    // Matches on category id alone, so rows with that id are removed under every
                    // event, not only under expoId.
                    db.delete(TBL_NAME, "abstract_category_id=?", new String[]{abstract_category_id});

                }

            }

            // Reached only when every entry parsed; otherwise endTransaction below rolls the batch
            // back.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            result = 0;
        } finally {
            db.endTransaction();
        }

        return (!(result == 0 || result == -1));
    }

    /**
     * Follows the same rule as for abstracts: the first row's stamp for the event, "1" when the
     * event has no rows, and "" if the query throws.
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
                Log.i("ldate===>>>>>>","load abstract "+lastMDate);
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
     * Returns "All" first, then category names ordered by name, so a successful call returns at
     * least one item. DISTINCT applies to id and name pairs, so two ids that share a name yield
     * that name twice.
     */
    public ArrayList<String> getCategories(String expo_id){

        ArrayList<String> category = new ArrayList<String>();
        Cursor cursor = null;


        checkIfOpen();

        String query = "SELECT DISTINCT " +
                ""+COL_ABSTRACT_CATEGORY_ID+","+COL_ABSTRACT_CATEGORY+" FROM "+TBL_NAME +
                " WHERE "+COL_EXPO_ID+" = ? " +
                "ORDER BY "+COL_ABSTRACT_CATEGORY+" ASC";

        cursor = db.rawQuery(query, new String[]{String.valueOf(expo_id)});
        category.add("All");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            category.add(cursor.getString(cursor.getColumnIndex(COL_ABSTRACT_CATEGORY)));
            cursor.moveToNext();
        }
        cursor.close();
        return  category;
    }
}
