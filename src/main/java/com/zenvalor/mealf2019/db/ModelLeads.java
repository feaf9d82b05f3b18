/*
 * Stores lead records per exhibitor id and user type in the tbl_leads SQLite table, filled from a
 * JSON response whose "data" array holds one object per lead. insertMyLeads replaces the whole set
 * for that pair inside one transaction. updateOrInsertMyleads merges a response into the existing
 * rows one lead at a time, without a transaction. Both stamp the response's last_modified_date
 * onto the rows, and getLastMDateMyLeads reads it back; getUnSyncedLeads lists rows whose sync
 * flag is 0. Each data method calls checkIfOpen first, which reopens the helper's database when
 * needed.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelLeads{
    public static final String TBL_NAME= "tbl_leads";
    public static final String COL_ID = "_id";
    public static final String LEAD_EXHIBITOR_END_USERS_ID = "lead_exhibitor_end_users_id";
    public static final String EXHIBITOR_ID = "exhibitor_id";
    public static final String USER_TYPE = "user_type";
    public static final String LEAD_NAME = "lead_name";
    public static final String LEAD_EMAIL = "lead_email";
    public static final String LEAD_MOBILE = "lead_mobile";
    public static final String LEAD_GENDER = "lead_gender";
    public static final String LEAD_DOB = "lead_dob";
    public static final String LEAD_MARITAL_STATUS = "lead_marital_status";
    public static final String LEAD_BUSI_EMAIL = "lead_busi_email";
    public static final String LEAD_LANDLINE_EXT = "lead_landline_ext";
    public static final String LEAD_LANDLINE = "lead_landline";
    public static final String LEAD_COMP_NAME = "lead_comp_name";
    public static final String LEAD_DESIGNATION = "lead_designation";
    public static final String LEAD_COUNTRY_NAME = "lead_country_name";
    public static final String LEAD_CITY_NAME = "lead_city_name";
    public static final String LEAD_STATUS = "lead_status";
    public static final String LEAD_IS_SYNCED = "lead_is_synced";
    /**
     * Holds the lead's registration date as whole seconds since the epoch, not as the server's
     * text.
     */
    public static final String CURRENT_DATE = "regdate";
    /**
     * Copied from the response's top-level last_modified_date; every row of one exhibitor and user
     * type pair carries the same value.
     */
    public static final String LAST_MODIFIED_DATE = "last_modified_date";

    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_LEADS";

    public ModelLeads(Context context){
        mHelper = IceDBHelper.getInstance(context);
    }

    public void open() throws SQLException{
        if (db == null) db = mHelper.getWritableDatabase();
        else if (!db.isOpen()) db = mHelper.getWritableDatabase();
    }

    public void close(){
        mHelper.close();
    }

    /**
     * A null handle, or one shut by close(), is replaced with a fresh writable database before any
     * query.
     */
    private void checkIfOpen() {
        if (db == null) {
            open();
        } else {
            if (!db.isOpen())
                open();
        }
    }

    /**
     * Deletes the leads of every exhibitor and user type, and errors propagate to the caller.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Each lead is written with lead_is_synced "1" plus the given exhibitor id and user type;
     * absent optional fields are stored as empty strings.
     */
    public boolean insertMyLeads(JSONObject jResponse, String exhibitor_id, String user_type) {

        long temp_id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray jTArray = jResponse.getJSONArray("data");

            // Stays empty when the response has no last_modified_date, whereas
            // updateOrInsertMyleads uses "1" in that case.
            String last_modified_date = "";
            if (jResponse.has("last_modified_date")) {
                last_modified_date = jResponse.getString("last_modified_date");
            }
            Log.d("db insertMyLeads-------last_modified_date--", "------last_modified_date----" + last_modified_date);



            // Runs inside the transaction, so an exception later in the loop restores the deleted
            // rows on rollback.
            deletefromtbl_leads( exhibitor_id, user_type);

            Log.d("db-------dataArray.length();--", "------product----" + jTArray.length());

            for (int i = 0; i < jTArray.length(); i++) {
                checkIfOpen();
                JSONObject jobj = jTArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                if (jobj.has("exhibitor_end_users_id")) {values.put(LEAD_EXHIBITOR_END_USERS_ID, jobj.getString("exhibitor_end_users_id"));} else {values.put(LEAD_EXHIBITOR_END_USERS_ID, "");}
                values.put(EXHIBITOR_ID, exhibitor_id);
                values.put(USER_TYPE, user_type);
                if (jobj.has("name")) {values.put(LEAD_NAME, jobj.getString("name"));} else {values.put(LEAD_NAME, "");}
                if (jobj.has("email_id")) {values.put(LEAD_EMAIL, jobj.getString("email_id"));} else {values.put(LEAD_EMAIL, "");}
                if (jobj.has("mobile_number")) {values.put(LEAD_MOBILE, jobj.getString("mobile_number"));} else {values.put(LEAD_MOBILE, "");}
                if (jobj.has("gender")) {values.put(LEAD_GENDER, jobj.getString("gender"));} else {values.put(LEAD_GENDER, "");}
                if (jobj.has("date_of_birth")) {values.put(LEAD_DOB, jobj.getString("date_of_birth"));} else {values.put(LEAD_DOB, "");}
                if (jobj.has("marital_status")) {values.put(LEAD_MARITAL_STATUS, jobj.getString("marital_status"));} else {values.put(LEAD_MARITAL_STATUS, "");}
                if (jobj.has("business_email_id")) {values.put(LEAD_BUSI_EMAIL, jobj.getString("business_email_id"));} else {values.put(LEAD_BUSI_EMAIL, "");}
                if (jobj.has("landline_ext")) {values.put(LEAD_LANDLINE_EXT, jobj.getString("landline_ext"));} else {values.put(LEAD_LANDLINE_EXT, "");}
                if (jobj.has("landline_number")) {values.put(LEAD_LANDLINE, jobj.getString("landline_number"));} else {values.put(LEAD_LANDLINE, "");}
                if (jobj.has("company_name")) {values.put(LEAD_COMP_NAME, jobj.getString("company_name"));} else {values.put(LEAD_COMP_NAME, "");}
                if (jobj.has("designation")) {values.put(LEAD_DESIGNATION, jobj.getString("designation"));} else {values.put(LEAD_DESIGNATION, "");}
                if (jobj.has("country_name")) {values.put(LEAD_COUNTRY_NAME, jobj.getString("country_name"));} else {values.put(LEAD_COUNTRY_NAME, "");}
                if (jobj.has("city_name")) {values.put(LEAD_CITY_NAME, jobj.getString("city_name"));} else {values.put(LEAD_CITY_NAME, "");}
                if (jobj.has("lead_status")) {values.put(LEAD_STATUS, jobj.getString("lead_status"));} else {values.put(LEAD_STATUS, "");}

                values.put(LEAD_IS_SYNCED, "1");

                // Unlike the other fields this one is required. A lead without registration_date
                // throws JSONException, which goes to the outer catch and rolls back the whole
                // batch, including the deletion.
                String modifiedDate = jobj.getString("registration_date");
                // "kk" reads the hour as 1 to 24, and the text is parsed in the device's default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                try {
                    // Registration date is stored in seconds since the epoch
                    values.put(CURRENT_DATE, (sdf.parse(modifiedDate).getTime())/1000);
                } catch (ParseException e) {
                    // An unparseable date is only logged, and the row is inserted without a
                    // regdate value.
                    e.printStackTrace();
                }
                values.put(LAST_MODIFIED_DATE, last_modified_date);

                    // Holds this insert's row id, or -1 on failure; each iteration overwrites the
                    // previous value.
                    temp_id = db.insert(TBL_NAME, null, values);

            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            temp_id = -1;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // A rolled-back batch returns false. Otherwise only the last insert's row id decides the
        // result. An empty "data" array returns false
        // even though the old rows were deleted and the transaction committed.
        if (temp_id == 0) return false;
        else return temp_id != -1;
    }

    /**
     * Merges leads into the stored set without deleting the others and without a transaction.
     * Leads written before an exception stay written, and the leads after it are skipped. Each
     * lead is matched on end-user id, exhibitor id and user type, then updated in full or
     * inserted, always with lead_is_synced "1".
     */
    public void updateOrInsertMyleads(JSONObject jResponse, String exhibitor_id, String user_type) {
        String last_modified_date;

        Log.d("db-------jsonlength--", "----------" + jResponse);

        try {

                JSONArray jTArray = jResponse.getJSONArray("data");

                if (jResponse.has("last_modified_date")) {
                    last_modified_date = jResponse.getString("last_modified_date");
                }else {last_modified_date = "1";}

                for (int i = 0; i < jTArray.length(); i++) {

                    checkIfOpen();
                    JSONObject jobj = jTArray.getJSONObject(i);

                    // A lead without an id gets the empty string as its key, so such leads match
                    // and overwrite one another.
                    String exhibitor_end_users_id = jobj.has("exhibitor_end_users_id")?jobj.getString("exhibitor_end_users_id"):"";
                    String name = jobj.has("name")?jobj.getString("name"):"";
                    String email_id = jobj.has("email_id")?jobj.getString("email_id"):"";
                    String mobile_number = jobj.has("mobile_number")?jobj.getString("mobile_number"):"";
                    String gender = jobj.has("gender")?jobj.getString("gender"):"";
                    String date_of_birth = jobj.has("date_of_birth")?jobj.getString("date_of_birth"):"";
                    String marital_status = jobj.has("marital_status")?jobj.getString("marital_status"):"";
                    String business_email_id = jobj.has("business_email_id")?jobj.getString("business_email_id"):"";
                    String landline_ext = jobj.has("landline_ext")?jobj.getString("landline_ext"):"";
                    String landline_number = jobj.has("landline_number")?jobj.getString("landline_number"):"";
                    String company_name = jobj.has("company_name")?jobj.getString("company_name"):"";
                    String designation = jobj.has("designation")?jobj.getString("designation"):"";
                    String country_name = jobj.has("country_name")?jobj.getString("country_name"):"";
                    String city_name = jobj.has("city_name")?jobj.getString("city_name"):"";
                    String lead_status = jobj.has("lead_status")?jobj.getString("lead_status"):"";

                    // A missing registration_date leaves "", which the parse below rejects.
                    // regdate then stays unchanged on update and is absent on insert.
                    String modifiedDate = jobj.has("registration_date")? jobj.getString("registration_date"):"";


                        if (isMyleadExist(exhibitor_end_users_id, exhibitor_id,user_type)) {

                            checkIfOpen();
                            ContentValues values1 = new ContentValues();
                            values1.put(LEAD_EXHIBITOR_END_USERS_ID, exhibitor_end_users_id);
                            values1.put(EXHIBITOR_ID, exhibitor_id);
                            values1.put(USER_TYPE, user_type);
                            values1.put(LEAD_NAME, name);
                            values1.put(LEAD_EMAIL, email_id);
                            values1.put(LEAD_MOBILE, mobile_number);
                            values1.put(LEAD_GENDER, gender);
                            values1.put(LEAD_DOB, date_of_birth);
                            values1.put(LEAD_MARITAL_STATUS, marital_status);
                            values1.put(LEAD_BUSI_EMAIL, business_email_id);
                            values1.put(LEAD_LANDLINE_EXT, landline_ext);
                            values1.put(LEAD_LANDLINE, landline_number);
                            values1.put(LEAD_COMP_NAME, company_name);
                            values1.put(LEAD_DESIGNATION, designation);
                            values1.put(LEAD_COUNTRY_NAME, country_name);
                            values1.put(LEAD_CITY_NAME, city_name);
                            values1.put(LEAD_STATUS, lead_status);
                            values1.put(LEAD_IS_SYNCED, "1");
                            values1.put(LAST_MODIFIED_DATE, last_modified_date);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                            try {
                                values1.put(CURRENT_DATE, (sdf.parse(modifiedDate).getTime())/1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The bound arguments select only the matched lead; its date is
                            // written again by the broader update below.
                            db.update(TBL_NAME,values1, LEAD_EXHIBITOR_END_USERS_ID + "=? AND " + EXHIBITOR_ID + "=? AND " + USER_TYPE + "=?", new String[]{exhibitor_end_users_id, String.valueOf(exhibitor_id), String.valueOf(user_type)});

                            try {
                                checkIfOpen();
                                ContentValues values2 = new ContentValues();
                                values2.put(LAST_MODIFIED_DATE, last_modified_date);
                                // Stamps every row of this exhibitor and user type with the
                                // response's date, not just this lead, so whichever row
                                // getLastMDateMyLeads reads holds the newest value. Example: if
                                // rows A and B hold "d1" and a response dated "d2" updates only A,
                                // both A and B end up at "d2".
                                db.update(TBL_NAME, values2, EXHIBITOR_ID + "=? AND " + USER_TYPE + "=?", new String[]{String.valueOf(exhibitor_id), String.valueOf(user_type)});
                                Log.i("myleads updated LAST_MODIFIED_DATE", "updated LAST_MODIFIED_DATE");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            checkIfOpen();
                            ContentValues values3 = new ContentValues();
                            values3.put(LEAD_EXHIBITOR_END_USERS_ID, exhibitor_end_users_id);
                            values3.put(EXHIBITOR_ID, exhibitor_id);
                            values3.put(USER_TYPE, user_type);
                            values3.put(LEAD_NAME, name);
                            values3.put(LEAD_EMAIL, email_id);
                            values3.put(LEAD_MOBILE, mobile_number);
                            values3.put(LEAD_GENDER, gender);
                            values3.put(LEAD_DOB, date_of_birth);
                            values3.put(LEAD_MARITAL_STATUS, marital_status);
                            values3.put(LEAD_BUSI_EMAIL, business_email_id);
                            values3.put(LEAD_LANDLINE_EXT, landline_ext);
                            values3.put(LEAD_LANDLINE, landline_number);
                            values3.put(LEAD_COMP_NAME, company_name);
                            values3.put(LEAD_DESIGNATION, designation);
                            values3.put(LEAD_COUNTRY_NAME, country_name);
                            values3.put(LEAD_CITY_NAME, city_name);
                            values3.put(LEAD_STATUS, lead_status);
                            values3.put(LEAD_IS_SYNCED, "1");
                            values3.put(LAST_MODIFIED_DATE, last_modified_date);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                            try {
                                values3.put(CURRENT_DATE, (sdf.parse(modifiedDate).getTime())/1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Log.d("inserted-------MyLead_NAME--", "----------");

                            // The returned row id is ignored. The same pair-wide date stamp as in
                            // the update branch follows.
                            db.insert(TBL_NAME, null, values3);


                            try {
                                checkIfOpen();
                                ContentValues values = new ContentValues();
                                values.put(LAST_MODIFIED_DATE, last_modified_date);
                                db.update(TBL_NAME, values, EXHIBITOR_ID + "=? AND " + USER_TYPE + "=?", new String[]{String.valueOf(exhibitor_id), String.valueOf(user_type)});
                                Log.i("myleads updated LAST_MODIFIED_DATE", "updated LAST_MODIFIED_DATE");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this pair's leads without catching errors, so inside insertMyLeads a failure here
     * aborts the batch and rolls back.
     */
    public void deletefromtbl_leads(String exhibitor_id, String user_type) {
        checkIfOpen();
        db.execSQL("delete from " + TBL_NAME + " where " + EXHIBITOR_ID + " = ? AND " + USER_TYPE + " =?", new Object[]{String.valueOf(exhibitor_id), String.valueOf(user_type)});
    }

    /**
     * True when at least one row matches all three keys. Query errors count as absent, which sends
     * the caller to insert.
     */
    public boolean isMyleadExist(String lead_exhibitor_end_users_id, String exhibitor_id, String user_type){
        boolean check;
        Cursor cursor = null;
        String CHECK_AVAILABILITY = "select * FROM " + TBL_NAME
                + " WHERE " + LEAD_EXHIBITOR_END_USERS_ID + " = ? AND " + EXHIBITOR_ID + "=? AND " + USER_TYPE + "=?";
        try {
            checkIfOpen();
            cursor = db.rawQuery(CHECK_AVAILABILITY, new String[]{String.valueOf(lead_exhibitor_end_users_id), String.valueOf(exhibitor_id), String.valueOf(user_type)});
            check = cursor.moveToFirst();
        } catch (Exception e){
            check = false;
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return check;
    }

    /**
     * Returns the pair's rows whose lead_is_synced is 0, as maps keyed
     * key_lead_exhibitor_end_users_id and key_lead_status. Both insert paths in this class store
     * "1", so rows they write are listed only after that flag becomes 0. The list is empty when
     * nothing matches or the query fails.
     */
    public ArrayList<Map<String, String>> getUnSyncedLeads(String exhibitor_id, String user_type) {
        ArrayList<Map<String, String>> userData = new ArrayList<Map<String, String>>();
        Cursor cursor;
        try {
            checkIfOpen();
            String selectQuery = "select * from " + TBL_NAME +
                    " where " + EXHIBITOR_ID + " = ? AND " + USER_TYPE + " =? " +
                    "AND " + LEAD_IS_SYNCED + " = 0 ";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(exhibitor_id), String.valueOf(user_type)});
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> irow = new HashMap<String, String>();
                    irow.put("key_lead_exhibitor_end_users_id", cursor.getString(cursor.getColumnIndex(LEAD_EXHIBITOR_END_USERS_ID)));
                    irow.put("key_lead_status", cursor.getString(cursor.getColumnIndex(LEAD_STATUS)));

                    userData.add(irow);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    /**
     * Reads last_modified_date from the first row of the pair; both writers give all such rows one
     * value, so any row serves. Returns "" when no row exists or the query fails. An error from
     * checkIfOpen is outside the try and propagates.
     */
    public String getLastMDateMyLeads(String exhibitor_id, String user_type) {

        checkIfOpen();

        String ldate = "";
        String MainTable = ModelLeads.TBL_NAME;
        String getQuery = "select " + ModelLeads.LAST_MODIFIED_DATE + " from " + MainTable + " where " + ModelLeads.EXHIBITOR_ID + " = ? AND " + ModelLeads.USER_TYPE + " =?";
        Log.i("query my lead getLastMDateMyLeads===>>>>>>", "sync registered...mylead s11 query" + getQuery);

        try {
            Cursor cursor = db.rawQuery(getQuery, new String[]{String.valueOf(exhibitor_id), String.valueOf(user_type)});
            if (cursor.moveToFirst()) {
                ldate = cursor.getString(cursor.getColumnIndex(ModelLeads.LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>", "ldate sync registered...mylead " + ldate);
            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }

        return ldate;
    }
}
