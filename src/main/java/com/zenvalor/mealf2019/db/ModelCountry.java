/*
 * Keeps a local table of countries that is rebuilt from a JSON list and read back as lists or
 * single lookups. Every query method calls checkIfOpen first, which opens a writable handle from
 * the shared helper when none is open. insertCountry empties the table and inserts the new list in
 * a single transaction, so readers see either the old list or the full new one. The other methods
 * read that table: one checks whether anything is loaded, one maps a name to an id, and one
 * returns all rows as maps.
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

public class ModelCountry {

    private IceDBHelper mHelper;
    private SQLiteDatabase db;
    public final String TAG = "MODEL_COUNTRY";

    public static final String TBL_NAME = "tbl_country";
    public static final String COL_ID = "_id";
    public static final String COL_COUNTRY_ID = "country_id";
    public static final String COL_COUNTRY_NAME = "country_name";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    public ModelCountry(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reuses the existing handle and asks the helper for a writable one only when there is none or
     * it was closed.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }

    }

    /**
     * Closes the shared helper; the next query reopens through checkIfOpen.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Replaces the whole table with the entries under "data". Returns true only when the last
     * insert succeeded and the batch committed; an empty list commits an empty table but returns
     * false, and any exception rolls back, so the old rows are kept and the call returns false.
     */
    public boolean insertCountry(JSONObject obj) {
        long result = 0;
        try {
            boolean isExist = false;
            checkIfOpen();
            db.beginTransaction();
            Log.i("inserted  country ", "in inserted country");

            JSONArray jsonArr = obj.getJSONArray("data");

            // Runs inside the transaction, so the clearing is undone if any later entry fails.
            deletefromTBCountry();

            // One ContentValues is reused for every entry; each iteration overwrites all three
            // keys, so no value leaks from one row into the next.
            ContentValues conValue = new ContentValues();
            for (int i = 0; i < jsonArr.length(); i++) {
                checkIfOpen();
                JSONObject jsonobj = jsonArr.getJSONObject(i);
                if (jsonobj.has(COL_COUNTRY_ID)) {
                    conValue.put(COL_COUNTRY_ID, "" + jsonobj.getString(COL_COUNTRY_ID));
                } else {
                    conValue.put(COL_COUNTRY_ID, "");
                }

                if (jsonobj.has(COL_COUNTRY_NAME)) {
                    conValue.put(COL_COUNTRY_NAME, "" + jsonobj.getString(COL_COUNTRY_NAME));
                } else {
                    conValue.put(COL_COUNTRY_NAME, "");
                }
                conValue.put(COL_LAST_MODIFIED_DATE, "");

                // A missing country_id or country_name makes these getString calls throw, so such
                // an entry rolls back the whole batch despite the defaults above.
                Log.i("inserted country-id ---" + jsonobj.getString(COL_COUNTRY_ID), "country  " + jsonobj.getString(COL_COUNTRY_NAME));

                // The lookup sees rows inserted earlier in this transaction, so a country id
                // repeated in the list is stored only once, with its first name.
                isExist = isIDExist(jsonobj.getString(COL_COUNTRY_ID));

                if (!isExist)
                    result = db.insert(TBL_NAME, null, conValue);


            }
            Log.i("inserted  city ", "ccciiitttyy");
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // any error rolls back the transaction, so the call reports failure
            result = -1;
        } finally {
            db.endTransaction();
        }
        if (result != 0) {
            return result != -1;
        } else {
            return false;
        }
    }


    /**
     * True when any row has this country id; query errors are logged and reported as false.
     */
    public boolean isIDExist(String countryId) {
        String countQuery = "select " + COL_COUNTRY_ID + " FROM " + TBL_NAME + " WHERE " + COL_COUNTRY_ID + "=?";
        checkIfOpen();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(countQuery, new String[]{countryId});
            System.out.println("COUNT : " + cursor.getCount());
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
     * True when the table has at least one row; only SQLException is caught here.
     */
    public boolean isLoadedCountry() {
        boolean status = false;
        try {
            checkIfOpen();
            String countCity = "select * from " + TBL_NAME;
            Cursor cursor = db.rawQuery(countCity, null);
            Log.i("city size db", "" + cursor.getCount());
            if (cursor.getCount() > 0)
                status = true;
            else
                status = false;

            cursor.close();
        } catch (SQLException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }



    /**
     * Returns the id of the first row with exactly this name, or "" when no row matches or the
     * query fails.
     */
    public String getCountryIdByName(String countryName) {
        String countryId = "";
        try {
            checkIfOpen();
            String selectQuery = "select " + COL_COUNTRY_ID + " from " + TBL_NAME + " WHERE " + COL_COUNTRY_NAME + " = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{countryName});
            Log.i("cursor----", "" + cursor.getCount());

            if (cursor.moveToFirst()) {
                countryId = cursor.getString(cursor.getColumnIndex(COL_COUNTRY_ID));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryId;
    }


    /**
     * Returns every row in table order; each map also carries an "isChecked" entry set to "0".
     * Errors are logged and yield whatever rows were collected so far.
     */
    public ArrayList<Map<String, String>> getCountry() {

        ArrayList<Map<String, String>> countryList = new ArrayList<>();
        try {
            checkIfOpen();
            String selectQuery = "select * from " + TBL_NAME;
            Cursor cursor = db.rawQuery(selectQuery, null);
            Log.i("cursor----", "" + cursor.getCount());
            Map<String, String> countryMap;
            if (cursor.moveToFirst()) {
                do {
                    String cntryID = cursor.getString(cursor.getColumnIndex(COL_COUNTRY_ID));
                    String cntryName = cursor.getString(cursor.getColumnIndex(COL_COUNTRY_NAME));

                    countryMap = new HashMap<>();
                    countryMap.put(COL_COUNTRY_ID, cntryID);
                    countryMap.put(COL_COUNTRY_NAME, cntryName);
                    countryMap.put("isChecked", "0");

                    Log.i("get country-id ---" + cntryID, "country  " + cntryName);
                    countryList.add(countryMap);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryList;
    }



    /**
     * Deletes every country row; insertCountry calls this inside its transaction.
     */
    public void deletefromTBCountry() {
        checkIfOpen();
        db.execSQL("delete from " + TBL_NAME);
    }

    private void checkIfOpen() {
        if (db != null && db.isOpen()) {
        } else {
            open();
        }

    }

}
