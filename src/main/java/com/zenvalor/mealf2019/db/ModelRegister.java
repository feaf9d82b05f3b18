/*
 * Stores and reads visitor records in the tbl_register SQLite table, keyed by badge, exhibitor tab
 * user id, expo id and user type. Rows come from two sources: server JSON batches, which
 * docEntityToContentValue maps and insert or updateSyncedLeads write with sync status "1", and
 * leads entered on the device, which insert_RegisteredData writes with sync status "0".
 * getUnSyncedData picks up the rows whose status is not "1". updateIsSynced, updateSyncedUserData
 * and updateFailureCount then record the outcome of sending them. Every public database method
 * calls checkIfOpen first, so the shared connection is opened lazily and reopened after close.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.entities.RegisterData;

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

/**
 * This model manages the tbl_register table which stores the visitor details
 * scanned by the exhibitor.
 */

public class ModelRegister {
    public final String TAG = "MODEL_REGISTER";
    /**
     * Table name used by every query, insert, update and delete in this class.
     */
    public static final String TBL_NAME = "tbl_register";

    /**
     * Lazily obtained writable connection. It stays null until open or checkIfOpen runs, and it is
     * reused while it reports itself open.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    /**
     * Only fetches the helper. No database is opened here, so constructing the model is cheap and
     * the first query opens the connection.
     */
    public ModelRegister(Context c) {
        mHelper = IceDBHelper.getInstance(c);
    }

    /**
     * Reuses the current connection when it is still open and asks the helper for a writable one
     * otherwise. Calling it twice therefore does not open a second handle.
     */
    public void open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper rather than through db. After this, db.isOpen() is false, so the
     * next method that calls checkIfOpen opens a fresh connection.
     */
    public void close() {
        mHelper.close();
    }


    public static final String AUDIO_NOTE_EXTENSION = "audio_note_extension";
    /**
     * Row id column, used together with the four key columns when a single sync, delete or
     * failure-count change must hit exactly one row.
     */
    public static final String COL_ID = "_id";

    public static final String EXHIBITOR_LEADS_ID = "exhibitor_leads_id";

    /**
     * EXPO_ID, EXHIBITOR_TAB_USER_ID and USER_TYPE, together with BADGE, form the four-part key
     * that every lookup in this class filters on.
     */
    public static final String EXPO_ID = "expoId",
            USER_NAME = "userName", FIRST_NAME = "first_name", LAST_NAME = "last_name",
            PERSONAL_EMAIL = "personalEmail",
            GENDER = "gender", MARITAL_STATUS = "maritalStatus",
            DOB = "dob", BUSINESS_EMAIL = "businessEmail", MOBILE_NO = "mobileNo",
            LANDLINE_NO = "landlineNo", LANDLINE_EXTENSION = "landlineExtension",
            LANDLINE_CODE = "landlineCode", MOBILE_EXTENSION = "mobile_extension",
            COMPANY_NAME = "companyName", WORK_EXPERIENCE = "workExperience",
            DESIGNATION = "designation",
            INTERESTED_PRODUCTS = "interested_products", COUNTRY = "country", CITY = "city",
            INDUSTRY = "industry", EXHIBITOR_TAB_USER_ID = "exhibitor_tab_user_id";

    public static final String AUDIO_NOTE = "audio_note", COMMENT = "comment";

    public static final String NEXTACTIONTYPE = "NextActionType", SALECYCLE = "SaleCycle",
            WORKEXP = "WorkExp", PRIMARYINT = "PrimaryInt";
    public static final String NEXT_ACTION_TYPE = "next_action_type",
            SALES_CYCLE = "sales_cycle",
            PRIMARY_INTEREST = "primary_interest";

    public static final String USER_FILES_1 = "user_files_1",
            USER_FILES_2 = "user_files_2",
            USER_FILES_3 = "user_files_3",
            USER_FILE_EXTENSIONS = "user_file_extensions";

    /**
     * Server-supplied modification marker written with each synced row and read back by
     * getLastMDateMyLeads.
     */
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    public static final String LEAD_TYPE = "lead_type", VISITOR_TYPE = "visitor_type",
            PHOTO_URL =
            "Photo_Url", PHOTO_EXTENSION = "Photo_Extension",
            TIMESTAMP =
                    "timestamp", CURRENT_DATE = "regdate";

    /**
     * Number of failed sends for a row. New rows start at 0, and getLeadsCount ignores rows whose
     * count has reached 3.
     */
    public static final String FAILURE_COUNT = "failureCount";
    public static final String BADGE = "badge";
    public static final String COL_LEADS_ADDED_AFTER = "leads_added_after";

    public static final String USER_TYPE = "user_type";
    public static final String IS_USER_EXISTING = "is_user_existing";
 
    /**
     * Sync flag stored as text: "0" for locally captured leads and "1" for rows from the server.
     * Other values can come from the caller of updateIsSynced or updateSyncedUserData.
     */
    public static final String IS_SYNC_STATUS = "is_sync_status";

    /**
     * Deletes every row in the table, across all expos, tab users and user types, with no filter.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Writes one server batch in a single transaction. Each item of the "data" array is mapped by
     * docEntityToContentValue and then either inserted or used to overwrite the row with the same
     * four keys. A JSONException at any item rolls back the whole batch. The method returns true
     * for an empty array, and otherwise only when the latest insert call returned a row id.
     */
    public boolean insert(JSONObject obj, String tabUserId, String expoId, String userType) {
        long longInserted = 0;
        boolean isInsert = false;
        try {
            checkIfOpen();
            // for transaction insertion
            db.beginTransaction();
            JSONArray jUserList = obj.getJSONArray("data");
            Log.i("---insert-xp_session>>>>", "----->>" + jUserList.length());
            // last_modified_date is mandatory here. If it is missing, getInt throws a
            // JSONException before any row is touched, and the method returns false;
            // updateSyncedLeads defaults it instead.
            String lastModifiedDate = String.valueOf(obj
                    .getInt("last_modified_date"));
            // With an empty array, setTransactionSuccessful is never called, so endTransaction
            // commits nothing. That is harmless because nothing was written, and the method still
            // reports success.
            if (jUserList.length() > 0) {
                for (int i = 0; i < jUserList.length(); i++) {
                    JSONObject JObj = jUserList.getJSONObject(i);
                    // Each item must carry badge_number, since it is the lookup key. An item
                    // without it throws and rolls back every earlier item of the same batch.
                    String badge = JObj.getString("badge_number");
                    checkIfOpen();
                    ContentValues cv = docEntityToContentValue("", JObj, tabUserId,
                            expoId, userType, lastModifiedDate);

                    // Decides insert versus update per item, so a batch that repeats a badge
                    // inserts the first occurrence and overwrites it with the later ones.
                    if (!isRecordExist(badge, tabUserId, expoId, userType)) {

                        longInserted = db.insert(TBL_NAME, null, cv);
                    } else {

                        // The update matches the same four keys as the existence check, so only
                        // the row for this expo and user type is rewritten.
                        db.update(TBL_NAME, cv,
                                BADGE + "=? AND "
                                        + EXHIBITOR_TAB_USER_ID + "=? AND "
                                        + EXPO_ID + "=? AND " + USER_TYPE + "=?",
                                new String[]{JObj.getString("badge_number"),
                                        String.valueOf(tabUserId), String.valueOf(expoId),
                                        String.valueOf(userType)});

                    }
                }
                // Marked successful only after every item has been processed, so the batch is
                // committed all or nothing.
                db.setTransactionSuccessful();
            } else {
                isInsert = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // the transaction is rolled back, so nothing was written
            longInserted = 0;
        } finally {
            // end of transaction
            db.endTransaction();
        }
        // result of the last insert; 0 after a parse error part way through
        if (longInserted != 0 && longInserted != -1) {
            isInsert = true;
        }
        return isInsert;
    }

    /**
     * Reports whether any row matches all four keys. A query error is printed and swallowed, which
     * yields false, so callers then take the insert path.
     */
    public boolean isRecordExist(String badge, String tabUserId, String expoId, String userType) {
        Boolean isExist = false;
        String getQuery = "select * FROM " + TBL_NAME + " WHERE "
                + BADGE + " = ? AND "
                + USER_TYPE + " =? AND "
                + ModelRegister.EXHIBITOR_TAB_USER_ID
                + " =? AND "
                + ModelRegister.EXPO_ID
                + " =?";
        try{
            checkIfOpen();
            // The arguments follow the placeholder order badge, user type, tab user id, expo id,
            // which differs from the parameter order. String.valueOf turns a null argument into
            // the text "null", which is then matched literally.
            Cursor cRec = db.rawQuery(getQuery, new String[]{String.valueOf(badge),
                    String.valueOf(userType), String.valueOf(tabUserId), String.valueOf(expoId)});
            if (cRec.getCount() > 0) {
                isExist = true;
            }
            cRec.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * Inserts locally saved lead data into the db.
     *
     * @param data
     * @return
     */
    public long insert_RegisteredData(RegisterData data, String user_type) {
        checkIfOpen();

        ContentValues cv = new ContentValues();
        // The "" + prefix stores a null getter result as the text "null" instead of SQL NULL. For
        // example, a lead with no gender gets gender "null".
        cv.put(IS_USER_EXISTING, "" + data.getExisting_user());
        cv.put(EXHIBITOR_TAB_USER_ID, "" + data.getExhibitor_tab_user_id());

        cv.put(USER_TYPE, "" + user_type);

        cv.put(EXPO_ID, "" + data.getExpo_id());

        cv.put(USER_NAME, "" + data.getName());
        cv.put(PERSONAL_EMAIL, "" + data.getEmail_id());

        cv.put(GENDER, "" + data.getGender());
        cv.put(DOB, "" + data.getDate_of_birth());
        cv.put(MARITAL_STATUS, "" + data.getMarital_status());

        cv.put(BUSINESS_EMAIL, "" + data.getBusiness_email_id());
        cv.put(MOBILE_NO, "" + data.getMobile_number());
        cv.put(LANDLINE_NO, "" + data.getLandline_number());
        cv.put(LANDLINE_EXTENSION, "" + data.getLandline_ext());
        cv.put(COMPANY_NAME, "" + data.getCompany_name());
        cv.put(DESIGNATION, "" + data.getDesignation());
        cv.put(COUNTRY, "" + data.getCountry_id());
        cv.put(CITY, "" + data.getCity_id());

        cv.put(INDUSTRY, "" + data.getIndustry_id());
        cv.put(ModelRegister.WORK_EXPERIENCE,
                "" + data.getWork_experience());
        cv.put(LEAD_TYPE, "" + data.getLead_type());
        cv.put(INTERESTED_PRODUCTS, "" + data.getInterested_products());

        cv.put(PRIMARY_INTEREST, "" + data.getPrimary_interest());

        cv.put(ModelRegister.NEXT_ACTION_TYPE,
                "" + data.getNext_action_type());
        cv.put(ModelRegister.SALES_CYCLE, "" + data.getSales_cycle());
        cv.put(COMMENT, "" + data.getComment());

        cv.put(AUDIO_NOTE, "" + data.getAudio_note());
        cv.put(AUDIO_NOTE_EXTENSION,
                "" + data.getAudio_note_extension());

        cv.put(PHOTO_URL, "" + data.getPhoto_Url());
        cv.put(PHOTO_EXTENSION, "" + data.getPhoto_Extension());

        cv.put(ModelRegister.USER_FILES_1, "" + data.getUser_files_1());
        cv.put(ModelRegister.USER_FILES_2, "" + data.getUser_files_2());
        cv.put(ModelRegister.USER_FILES_3, "" + data.getUser_files_3());
        cv.put(ModelRegister.USER_FILE_EXTENSIONS,
                "" + data.getUser_file_extensions());

        // A fresh lead has no failed sends yet, so it counts toward getLeadsCount until
        // updateFailureCount raises it to 3 or more.
        cv.put(FAILURE_COUNT, 0);
        cv.put(BADGE, "" + data.getBadgeId());
        cv.put(COL_LEADS_ADDED_AFTER,
                "" + data.getLeadsAddedAfter());

        // ContentValues keeps only the last value put for a key, so the mobile number, landline
        // number and landline extension are put again with the values set above.
        cv.put(MOBILE_EXTENSION, "");
        cv.put(MOBILE_NO, "" + data.getMobile_number());
        cv.put(LANDLINE_CODE, "");
        cv.put(LANDLINE_EXTENSION, "" + data.getLandline_ext());
        cv.put(LANDLINE_NO, "" + data.getLandline_number());

        cv.put(TIMESTAMP, "" + data.getLeadDateTime());
        // Status "0" makes getUnSyncedData return this row until a later update stores "1".
        cv.put(IS_SYNC_STATUS, "0");

        Log.i("inserted===>", "registered-->>  gender " + data.getGender());
        Log.i("inserted===>", "registered-->>  dob  " + data.getDate_of_birth());
        Log.i("inserted===>", "registered-->>  M status"
                + data.getMarital_status());
        Log.i("inserted===>", "registered-->>  usertype"
                + data.getExisting_user());

        return db.insert(TBL_NAME, null, cv);
    }

    /**
     * Returns an open cursor over the personal e-mail column for one expo, tab user and user type.
     * The caller owns the cursor and must close it.
     */
    public Cursor getEmailData(String expoId, String tabUserId, String userType) {
        checkIfOpen();
        String query = "select " + PERSONAL_EMAIL + " from "
                + TBL_NAME + " where "
                + EXPO_ID + " = ? AND " + EXHIBITOR_TAB_USER_ID + "=? AND "
                + USER_TYPE + "=?";
        Log.i("getEmailData", "query====>" + query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(expoId),
                String.valueOf(tabUserId), String.valueOf(userType)});
        return c;
    }

    /**
     * get badge for the visitors of the given expo, user and user type
     *
     * @param expoId
     * @param id     - exhibitor tab user id
     * @return
     */
    public Cursor getBadge(String expoId, String id, String userType) {
        // Same filter as getEmailData but selects only the badge column. The cursor is left open
        // for the caller to close.
        checkIfOpen();
        String query = "select " + BADGE + " from "
                + TBL_NAME + " where "
                + EXPO_ID + " = ? AND " + EXHIBITOR_TAB_USER_ID + "=? AND "
                + USER_TYPE + "=?";
        Log.i("getBadge", "query====>" + query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(expoId),
                String.valueOf(id), String.valueOf(userType)});
        return c;
    }

    /**
     * for registration count
     *
     * @return
     */
    public int getLeadsCount(String tabUserId, String expoId, String userType) {
        checkIfOpen();
        // Rows with failure counts 0, 2 and 3 give a count of 2, because the row at 3 is excluded
        // by the < 3 filter.
        Cursor c = db.rawQuery("select " + COL_ID + " from "
                + TBL_NAME + " where "
                + FAILURE_COUNT + "<3 AND "
                + EXPO_ID + "=? AND "
                + EXHIBITOR_TAB_USER_ID + "=? AND "
                + USER_TYPE + "=?", new String[]{String.valueOf(expoId),
                String.valueOf(tabUserId), String.valueOf(userType)});
        Log.i("count to sync===>", "sync-->>registartion unsynced count"
                + c.getCount());
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Loads every row whose sync status is not "1" into RegisterData objects, across all expos,
     * tab users and user types, and closes the cursor before returning.
     */
    public ArrayList<RegisterData> getUnSyncedData() {
        checkIfOpen();

        ArrayList<RegisterData> arr_data = new ArrayList<RegisterData>();
        // In SQL, comparing NULL with != yields NULL rather than true, so rows whose sync status
        // is NULL are not selected.
        Cursor c = db.rawQuery("select * from " + ModelRegister.TBL_NAME
                        + " where " + ModelRegister.IS_SYNC_STATUS
                        + " != '1'",

                null);
        Log.i("count to sync===>", "sync-->>registartion" + c.getCount());
        if (c.moveToFirst()) {
            do {
                RegisterData getAddVisitor = new RegisterData();
                getAddVisitor.setUser_type(c.getString(c
                        .getColumnIndex(USER_TYPE)));

                getAddVisitor.setExisting_user(c.getString(c
                        .getColumnIndex(IS_USER_EXISTING)));
                // Every object in the list receives the same value: the total number of unsynced
                // rows in this cursor.
                getAddVisitor.setDbcount(c.getCount());

                getAddVisitor.set_id(c.getString(c
                        .getColumnIndex(COL_ID)));
                getAddVisitor.setExhibitor_tab_user_id(c.getString(c
                        .getColumnIndex(EXHIBITOR_TAB_USER_ID)));
                getAddVisitor.setExpo_id(c.getString(c
                        .getColumnIndex(EXPO_ID)));
                getAddVisitor.setName(c.getString(c
                        .getColumnIndex(ModelRegister.USER_NAME)));
                getAddVisitor.setBadgeId(c.getString(c
                        .getColumnIndex(ModelRegister.BADGE)));
                getAddVisitor.setEmail_id(c.getString(c
                        .getColumnIndex(ModelRegister.PERSONAL_EMAIL)));

                getAddVisitor.setGender(c.getString(c
                        .getColumnIndex(ModelRegister.GENDER)));
                getAddVisitor.setDate_of_birth(c.getString(c
                        .getColumnIndex(ModelRegister.DOB)));
                getAddVisitor.setMarital_status(c.getString(c
                        .getColumnIndex(ModelRegister.MARITAL_STATUS)));
                getAddVisitor.setBusiness_email_id(c.getString(c
                        .getColumnIndex(ModelRegister.BUSINESS_EMAIL)));
                getAddVisitor.setMobile_number(c.getString(c
                        .getColumnIndex(ModelRegister.MOBILE_NO)));
                getAddVisitor.setLandline_number(c.getString(c
                        .getColumnIndex(ModelRegister.LANDLINE_NO)));
                getAddVisitor.setLandline_ext(c.getString(c
                        .getColumnIndex(ModelRegister.LANDLINE_EXTENSION)));
                getAddVisitor.setCompany_name(c.getString(c
                        .getColumnIndex(ModelRegister.COMPANY_NAME)));
                getAddVisitor.setDesignation(c.getString(c
                        .getColumnIndex(ModelRegister.DESIGNATION)));
                getAddVisitor.setCountry_id(c.getString(c
                        .getColumnIndex(ModelRegister.COUNTRY)));
                getAddVisitor.setCity_id(c.getString(c
                        .getColumnIndex(ModelRegister.CITY)));

                getAddVisitor.setIndustry_id(c.getString(c
                        .getColumnIndex(ModelRegister.INDUSTRY)));
                getAddVisitor.setWork_experience(c.getString(c
                        .getColumnIndex(ModelRegister.WORK_EXPERIENCE)));
                getAddVisitor.setLead_type(c.getString(c
                        .getColumnIndex(ModelRegister.LEAD_TYPE)));
                getAddVisitor.setInterested_products(c.getString(c
                        .getColumnIndex(ModelRegister.INTERESTED_PRODUCTS)));

                getAddVisitor.setPrimary_interest(c.getString(c
                        .getColumnIndex(ModelRegister.PRIMARY_INTEREST)));

                getAddVisitor.setNext_action_type(c.getString(c
                        .getColumnIndex(ModelRegister.NEXT_ACTION_TYPE)));
                getAddVisitor.setSales_cycle(c.getString(c
                        .getColumnIndex(ModelRegister.SALES_CYCLE)));
                getAddVisitor.setComment(c.getString(c
                        .getColumnIndex(ModelRegister.COMMENT)));

                getAddVisitor.setAudio_note(c.getString(c
                        .getColumnIndex(ModelRegister.AUDIO_NOTE)));
                getAddVisitor.setAudio_note_extension(c.getString(c
                        .getColumnIndex(ModelRegister.AUDIO_NOTE_EXTENSION)));

                getAddVisitor.setPhoto_Url(c.getString(c
                        .getColumnIndex(ModelRegister.PHOTO_URL)));
                getAddVisitor.setPhoto_Extension(c.getString(c
                        .getColumnIndex(ModelRegister.PHOTO_EXTENSION)));

                getAddVisitor.setUser_files_1(c.getString(c
                        .getColumnIndex(ModelRegister.USER_FILES_1)));

                getAddVisitor.setUser_files_2(c.getString(c
                        .getColumnIndex(ModelRegister.USER_FILES_2)));
                getAddVisitor.setUser_files_3(c.getString(c
                        .getColumnIndex(ModelRegister.USER_FILES_3)));
                getAddVisitor.setUser_file_extensions(c.getString(c
                        .getColumnIndex(ModelRegister.USER_FILE_EXTENSIONS)));

                getAddVisitor.setFailureCount(c.getString(c
                        .getColumnIndex(ModelRegister.FAILURE_COUNT)));

                getAddVisitor.setLeadDateTime(c.getString(c
                        .getColumnIndex(TIMESTAMP)));

                getAddVisitor.setLeadsAddedAfter(c.getString(c
                        .getColumnIndex(COL_LEADS_ADDED_AFTER)));
                arr_data.add(getAddVisitor);

            } while (c.moveToNext());
        }
        c.close();

        return arr_data;
    }

    /**
     * Builds one map per visitor for a list view. An empty character string selects all rows for
     * the expo, tab user and user type; otherwise only rows whose e-mail, name or badge starts
     * with it are selected. Results are grouped by badge and ordered by timestamp, newest first.
     */
    public ArrayList<Map<String, String>> getAllVisitors(
            String tabUserId, String userType, String expoId,
            String character) {
        checkIfOpen();
        Cursor c;

        Log.i("count to sync===>", "Character " + character);
        // filter by the typed prefix
        if (character.length() != 0) {
            // Each of the three LIKE arguments gets a trailing %, so character "ab" matches values
            // beginning with "ab" (SQLite LIKE ignores ASCII case). GROUP BY returns one row per
            // badge, with the other columns taken from one of the rows sharing that badge.
            c = db.rawQuery("select * from " + TBL_NAME
                    + " where " + EXPO_ID + "=? AND "
                    + EXHIBITOR_TAB_USER_ID + "=? AND "
                    + USER_TYPE + "=? AND (" + PERSONAL_EMAIL
                    + " LIKE ? OR "
                    + USER_NAME + " LIKE ? OR "
                    + BADGE + " LIKE ?)  "
                    + "GROUP BY " + BADGE + " ORDER BY "
                    + TIMESTAMP + " DESC",
                    new String[]{String.valueOf(expoId), String.valueOf(tabUserId),
                            String.valueOf(userType), character + "%",
                            character + "%", character + "%"});

        } else {
            // get all data for list view
            c = db.rawQuery("select * from " + TBL_NAME
                            + " where " + EXPO_ID + "=? AND "
                            + EXHIBITOR_TAB_USER_ID + "=? AND "
                            + USER_TYPE + "=? GROUP BY "
                            + BADGE + " ORDER BY "
                            + TIMESTAMP + " DESC",

                    new String[]{String.valueOf(expoId), String.valueOf(tabUserId),
                            String.valueOf(userType)});
        }

        ArrayList<Map<String, String>> arrlist = new ArrayList<>();
        Log.i("count to sync===>", "sync-->>registartion@@@" + c.getCount());
        String date_ = "";
        if (c.moveToFirst()) {
            do {

                // The timestamp column holds epoch seconds as text, as written by the converters
                // below.
                String d = c.getString(c.getColumnIndex(TIMESTAMP));
                date_ = "";
                // date_ is reset for every row. An empty value skips conversion, while a NULL
                // column becomes the text "null", fails Long.parseLong, and also leaves date_
                // empty.
                if (!(("" + d).equals(""))) {
                    try {
                        long timestamp = Long.parseLong(d);
                        Log.i("date==>", "date-1->>registartion" + timestamp);

                        // stored timestamp is in seconds
                        Date date = new Date(timestamp * 1000);
                        // Display pattern: day, short month, year, then a 12-hour time with an
                        // AM/PM marker, using US month names regardless of the device locale.
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "dd MMM yyyy hh:mm:ss a", Locale.US);

                        SimpleDateFormat FullDate = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date new_Fdate = null;

                        try {
                            // The value is formatted and parsed back through a seconds-resolution
                            // pattern, so the Date that reaches the display formatter has no
                            // milliseconds. For a stored value of 1500, the Date starts at
                            // 1,500,000 ms, and the local time zone applies to both steps.
                            new_Fdate = FullDate.parse(FullDate.format(date));
                        } catch (ParseException e) {

                            e.printStackTrace();
                        }

                        date_ = formatter.format(new_Fdate);
                        Log.i("date==>", "date-2->>registartion" + timestamp);
                        System.out.println(date_);
                    } catch (NumberFormatException nfe) {
                        // not a valid number
                        nfe.printStackTrace();
                    }
                }

                // Most keys are the column constants, but the converted time is under "date" and
                // the personal e-mail under "email", so readers of these maps must use those
                // literal keys.
                Map<String, String> map = new HashMap<>();

                // timestamp
                map.put("date", date_);
                map.put(BADGE,
                        c.getString(c.getColumnIndex(BADGE)));
                // e-mail
                map.put("email",
                        c.getString(c.getColumnIndex(PERSONAL_EMAIL)));
                // user name
                map.put(USER_NAME,
                        c.getString(c.getColumnIndex(USER_NAME)));
                // mobile
                map.put(MOBILE_NO,
                        c.getString(c.getColumnIndex(MOBILE_NO)));

                map.put(DESIGNATION,
                        c.getString(c.getColumnIndex(DESIGNATION)));
                map.put(COUNTRY, c.getString(c.getColumnIndex(COUNTRY)));
                map.put(CITY, c.getString(c.getColumnIndex(CITY)));

                // The photo URL is passed on only when it contains a fixed host substring. Any
                // other value, including an empty one, is replaced with "".
                String photoUrChk = c.getString(c
                        .getColumnIndex(PHOTO_URL));
                if (photoUrChk.contains("expo-host.example")) {
                    map.put(PHOTO_URL,
                            c.getString(c.getColumnIndex(PHOTO_URL)));
                } else {
                    map.put(PHOTO_URL, "");
                }

                map.put(IS_SYNC_STATUS,
                        c.getString(c.getColumnIndex(IS_SYNC_STATUS)));

                // landline and mobile parts
                map.put(LANDLINE_NO,
                        "" + c.getString(c.getColumnIndex(LANDLINE_NO)));
                map.put(LANDLINE_EXTENSION,
                        "" + c.getString(c.getColumnIndex(LANDLINE_EXTENSION)));
                map.put(LANDLINE_CODE,
                        "" + c.getString(c.getColumnIndex(LANDLINE_CODE)));
                map.put(MOBILE_EXTENSION,
                        "" + c.getString(c.getColumnIndex(MOBILE_EXTENSION)));

                map.put(FIRST_NAME,
                        c.getString(c.getColumnIndex(FIRST_NAME)));
                map.put(LAST_NAME,
                        c.getString(c.getColumnIndex(LAST_NAME)));

                map.put(COMPANY_NAME,
                        c.getString(c.getColumnIndex(COMPANY_NAME)));

                // HashMap.put replaces the earlier "" + value for these three keys, so the map
                // ends up holding the raw column values, which are null where the column is NULL.
                map.put(LANDLINE_CODE,
                        c.getString(c.getColumnIndex(LANDLINE_CODE)));
                map.put(LANDLINE_EXTENSION,
                        c.getString(c.getColumnIndex(LANDLINE_EXTENSION)));
                map.put(MOBILE_EXTENSION,
                        c.getString(c.getColumnIndex(MOBILE_EXTENSION)));


                map.put(INDUSTRY,
                        "" + c.getString(c.getColumnIndex(INDUSTRY)));
                map.put(COMMENT,
                        "" + c.getString(c.getColumnIndex(COMMENT)));
                map.put(GENDER, ""
                        + c.getString(c.getColumnIndex(GENDER)));
                map.put(NEXT_ACTION_TYPE,
                        ""
                                + c.getString(c
                                .getColumnIndex(NEXT_ACTION_TYPE)));
                map.put(PRIMARY_INTEREST,
                        ""
                                + c.getString(c
                                .getColumnIndex(PRIMARY_INTEREST)));
                map.put(LEAD_TYPE,
                        ""
                                + c.getString(c
                                .getColumnIndex(LEAD_TYPE)));
                map.put(
                        IS_USER_EXISTING,
                        ""
                                + c.getString(c
                                .getColumnIndex(IS_USER_EXISTING)));
                map.put(VISITOR_TYPE, ""
                        + c.getString(c.getColumnIndex(VISITOR_TYPE)));
                map.put(ModelRegister.INTERESTED_PRODUCTS, ""
                        + c.getString(c.getColumnIndex(INTERESTED_PRODUCTS)));

                map.put(ModelRegister.SALES_CYCLE, ""
                        + c.getString(c.getColumnIndex(SALES_CYCLE)));

                map.put(ModelRegister.AUDIO_NOTE, ""
                        + c.getString(c.getColumnIndex(AUDIO_NOTE)));
                map.put(ModelRegister.AUDIO_NOTE_EXTENSION, ""
                        + c.getString(c.getColumnIndex(AUDIO_NOTE_EXTENSION)));

                arrlist.add(map);

            } while (c.moveToNext());

        }
        c.close();

        return arrlist;
    }

    /**
     * Sets the sync status of a single row, matched by expo, badge, user type and row id, and by
     * tab user id when one is given. Any exception is printed and swallowed, so callers get no
     * signal that nothing changed.
     */
    public void updateIsSynced(String tabUserId, String badge,
                               String expoId, String user_type, String issync, String id) {

        try {
            checkIfOpen();
            String strFilter = "";
            String[] filterArgs;
            ContentValues args = new ContentValues();
            args.put(IS_SYNC_STATUS, "" + issync);

            // An empty tabUserId drops that condition from the filter. The row id still limits the
            // update to one row.
            if (tabUserId.equals("")) {
                strFilter = EXPO_ID + "=? AND " + BADGE
                        + "=? AND " + USER_TYPE +
                        "=? AND " + " " + COL_ID + "=?";
                filterArgs = new String[]{String.valueOf(expoId), String.valueOf(badge),
                        String.valueOf(user_type), String.valueOf(id)};
            } else {
                strFilter = EXPO_ID + "=? AND " + EXHIBITOR_TAB_USER_ID
                        + "=? AND " + BADGE
                        + "=? AND " + USER_TYPE +
                        "=? AND " + " " + COL_ID + "=?";
                filterArgs = new String[]{String.valueOf(expoId), tabUserId, String.valueOf(badge),
                        String.valueOf(user_type), String.valueOf(id)};
            }
            db.update(TBL_NAME, args, strFilter, filterArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one row matched on all four keys plus the row id. It returns true only when at least
     * one row was removed; an exception is printed and leaves the result false.
     */
    public boolean deleteParticularBadge(String person_badge, String tabUserId,
                                         String expoId, String userType, String id) {
        long longDeleted = 0;
        boolean isDeleted = false;
        try {
            checkIfOpen();

            String strFilter = EXPO_ID + "=? AND " + EXHIBITOR_TAB_USER_ID
                    + "=? AND " + USER_TYPE + "=? AND "
                    + BADGE + "=? AND " + " " + COL_ID + "=?";
            longDeleted = db.delete(TBL_NAME, strFilter, new String[]{String.valueOf(expoId),
                    String.valueOf(tabUserId), String.valueOf(userType),
                    String.valueOf(person_badge), String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (longDeleted != 0 && longDeleted != -1) {
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Overwrites one local row with the server's reply for a lead that was sent. The row is found
     * by expo, tab user, badge from the reply, user type and row id, and all changes are made in
     * one transaction. The response argument becomes the stored sync status. It returns true when
     * at least one row was updated.
     */
    public boolean updateSyncedUserData(JSONObject obj, String mobileUserId,
                                        String expoId, String userType, String response, String id, String flag) {
        long longUpdated = 0;
        boolean isupdated = false;
        try {

            checkIfOpen();

            // for transaction insertion
            db.beginTransaction();

            // Here "data" must be a single object, not an array. A missing key throws a
            // JSONException, the transaction is left unmarked and rolls back, and the method
            // returns false.
            JSONObject JObj = obj.getJSONObject("data");
            checkIfOpen();
            // The sync status the caller gives ("1" after a successful send) is stored.
            // getUnSyncedData selects every status other than '1', so the row stays listed there
            // unless its status is '1'.
            ContentValues cv = docEntityToContentValueLeadSync("", JObj, mobileUserId,
                    "", expoId, userType, response);

            String strFilter = EXPO_ID + "=? AND " + EXHIBITOR_TAB_USER_ID
                    + "=? AND " + BADGE + "=? AND " + USER_TYPE + "=? AND " + " " + COL_ID + "=?";

            // The badge in the filter comes from the server reply, not from the local row, so a
            // reply carrying a different badge updates nothing and the method returns false.
            longUpdated = db.update(TBL_NAME, cv, strFilter, new String[]{String.valueOf(expoId),
                    String.valueOf(mobileUserId), JObj.getString("badge_number"),
                    String.valueOf(userType), String.valueOf(id)});

            // Reached only if the converter and the update ran without a JSONException, so the
            // update is committed only in that case.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            // end of transaction
            db.endTransaction();
        }

        if (longUpdated != 0 && longUpdated != -1) {
            isupdated = true;
        }
        return isupdated;
    }

    /**
     * Maps one server lead object to column values for updateSyncedUserData. Missing keys become
     * "", date of birth, marital status, business e-mail, work experience, extensions and file
     * columns are always blanked, and the failure count is reset to 0. Unlike
     * docEntityToContentValue, nothing is trimmed, last_modified_date and leads_added_after are
     * not set, and the sync status comes from flag.
     */
    public ContentValues docEntityToContentValueLeadSync(String jsonArrayObjectNew,
                                                         JSONObject docJsonObjectNew,
                                                         String tabUserId, String regisOrder,
                                                         String expoId, String userType, String flag) {

        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {

            if (docJsonObjectNew.has("exhibitor_leads_id")) {
                cv.put(EXHIBITOR_LEADS_ID,
                        docJsonObjectNew.getString("exhibitor_leads_id"));
            } else {
                cv.put(EXHIBITOR_LEADS_ID, "");
            }


            if (docJsonObjectNew.has("existing_user")) {
                cv.put(IS_USER_EXISTING,
                        docJsonObjectNew.getString("existing_user"));
            } else {
                cv.put(IS_USER_EXISTING, "");
            }

            cv.put(EXHIBITOR_TAB_USER_ID, tabUserId);
            cv.put(USER_TYPE, userType);
            cv.put(EXPO_ID, expoId);

            String firstName = "";
            if (docJsonObjectNew.has("first_name")) {
                cv.put(FIRST_NAME, docJsonObjectNew.getString("first_name"));
                firstName = docJsonObjectNew.getString("first_name");
            } else {
                cv.put(FIRST_NAME, "");
            }

            String userNameValue = "";
            // The display name joins first and last name with one space. A missing or empty first
            // name leaves just the last name, and a missing last_name leaves just the first name.
            String username = firstName;
            if (docJsonObjectNew.has("last_name")) {
                cv.put(LAST_NAME, docJsonObjectNew.getString("last_name"));
                if (!("" + firstName).equals("")) {
                    username = firstName + " "
                            + docJsonObjectNew.getString("last_name");
                } else {
                    username = docJsonObjectNew
                            .getString("last_name");
                }
            } else {
                cv.put(LAST_NAME, "");
            }

            if (!("" + username).equals("")) {
                userNameValue = username;
                cv.put(USER_NAME, userNameValue);
            } else {
                cv.put(USER_NAME, "");
            }

            if (docJsonObjectNew.has("email_id")) {
                cv.put(PERSONAL_EMAIL, docJsonObjectNew.getString("email_id"));
            } else {
                cv.put(PERSONAL_EMAIL, "");
            }

            if (docJsonObjectNew.has("gender")) {
                cv.put(GENDER, docJsonObjectNew.getString("gender"));
            } else {
                cv.put(GENDER, "");
            }

            cv.put(DOB, "");
            cv.put(MARITAL_STATUS, "");
            cv.put(BUSINESS_EMAIL, "");

            String mobileExt = "";
            if (docJsonObjectNew.has("mobile_ext")) {
                cv.put(MOBILE_EXTENSION, docJsonObjectNew.getString("mobile_ext"));
                mobileExt = docJsonObjectNew.getString("mobile_ext");
            } else {
                cv.put(MOBILE_EXTENSION, "");
            }
            // The stored mobile number is the extension, a space, then the number, for example
            // "91" and "5550100" give "91 5550100". If mobile_number is absent but mobile_ext is
            // present, the extension alone is stored as the number.
            String mobileNumber = mobileExt;
            if (docJsonObjectNew.has("mobile_number")) {

                if (mobileExt.equals("")) {
                    mobileNumber = docJsonObjectNew.getString("mobile_number");
                } else {
                    mobileNumber = mobileExt + " "
                            + docJsonObjectNew.getString("mobile_number");
                }

            } else {
                cv.put(MOBILE_NO, "");
            }

            if (!("" + mobileNumber).equals("")) {
                cv.put(MOBILE_NO, mobileNumber);
            } else {
                cv.put(MOBILE_NO, "");
            }

            if (docJsonObjectNew.has("landline_number")) {
                cv.put(LANDLINE_NO,
                        docJsonObjectNew.getString("landline_number"));
            } else {
                cv.put(LANDLINE_NO, "");
            }

            if (docJsonObjectNew.has("landline_ext")) {
                cv.put(LANDLINE_EXTENSION,
                        docJsonObjectNew.getString("landline_ext"));
            } else {
                cv.put(LANDLINE_EXTENSION, "");
            }

            if (docJsonObjectNew.has("landline_code")) {
                cv.put(LANDLINE_CODE,
                        docJsonObjectNew.getString("landline_code"));
            } else {
                cv.put(LANDLINE_CODE, "");
            }

            if (docJsonObjectNew.has("company_name")) {
                cv.put(COMPANY_NAME, docJsonObjectNew.getString("company_name"));
            } else {
                cv.put(COMPANY_NAME, "");
            }

            if (docJsonObjectNew.has("designation")) {
                cv.put(DESIGNATION, docJsonObjectNew.getString("designation"));
            } else {
                cv.put(DESIGNATION, "");
            }

            if (docJsonObjectNew.has("country_name")) {
                cv.put(COUNTRY, docJsonObjectNew.getString("country_name"));
            } else {
                cv.put(COUNTRY, "");
            }

            if (docJsonObjectNew.has("city_name")) {
                cv.put(CITY, docJsonObjectNew.getString("city_name"));
            } else {
                cv.put(CITY, "");
            }

            if (docJsonObjectNew.has("industry_id")) {
                cv.put(INDUSTRY, docJsonObjectNew.getString("industry_id"));
            } else {
                cv.put(INDUSTRY, "");
            }

            cv.put(WORK_EXPERIENCE, "");

            if (docJsonObjectNew.has("lead_type")) {
                cv.put(LEAD_TYPE, docJsonObjectNew.getString("lead_type"));
            } else {
                cv.put(LEAD_TYPE, "");
            }

            if (docJsonObjectNew.has("visitor_type")) {
                cv.put(VISITOR_TYPE,
                        docJsonObjectNew.getString("visitor_type"));
            } else {
                cv.put(VISITOR_TYPE, "");
            }

            if (docJsonObjectNew.has("interested_products")) {
                cv.put(INTERESTED_PRODUCTS,
                        docJsonObjectNew.getString("interested_products"));
            } else {
                cv.put(INTERESTED_PRODUCTS, "");
            }

            if (docJsonObjectNew.has("primary_interest")) {
                cv.put(PRIMARY_INTEREST,
                        docJsonObjectNew.getString("primary_interest"));
            } else {
                cv.put(PRIMARY_INTEREST, "");
            }

            if (docJsonObjectNew.has("next_action_type")) {
                cv.put(NEXT_ACTION_TYPE,
                        docJsonObjectNew.getString("next_action_type"));
            } else {
                cv.put(NEXT_ACTION_TYPE, "");
            }

            if (docJsonObjectNew.has("sales_cycle")) {
                cv.put(SALES_CYCLE, docJsonObjectNew.getString("sales_cycle"));
            } else {
                cv.put(SALES_CYCLE, "");
            }

            if (docJsonObjectNew.has("comment")) {
                cv.put(COMMENT, docJsonObjectNew.getString("comment"));
            } else {
                cv.put(COMMENT, "");
            }

            if (docJsonObjectNew.has("audio_note")) {
                cv.put(AUDIO_NOTE, docJsonObjectNew.getString("audio_note"));
            } else {
                cv.put(AUDIO_NOTE, "");
            }

            cv.put(AUDIO_NOTE_EXTENSION, "");


            if (docJsonObjectNew.has("photo_url")) {
                cv.put(PHOTO_URL, "" + docJsonObjectNew.getString("photo_url"));
            } else {
                cv.put(PHOTO_URL, "");
            }

            cv.put(PHOTO_EXTENSION, "");

            cv.put(ModelRegister.USER_FILES_1, "");
            cv.put(ModelRegister.USER_FILES_2, "");
            cv.put(ModelRegister.USER_FILES_3, "");
            cv.put(ModelRegister.USER_FILE_EXTENSIONS, "");

            cv.put(FAILURE_COUNT, 0);

            if (docJsonObjectNew.has("badge_number")) {
                cv.put(BADGE,
                        ""
                                + docJsonObjectNew
                                .getString("badge_number"));
            } else {
                cv.put(BADGE, "");
            }


            // The part before the first space goes to regdate. The whole string is parsed as
            // "yyyy-MM-dd HH:mm:ss" into epoch seconds (milliseconds / 1000, local time zone). A
            // value without a time part fails to parse and stores timestamp "0".
            if (docJsonObjectNew.has("visited_date")) {
                Log.i("inserted===>",
                        "registered-->>  visitedDate "
                                + docJsonObjectNew
                                .getString("visited_date"));
                if (docJsonObjectNew.getString("visited_date").contains(" ")) {
                    cv.put(CURRENT_DATE, ""
                            + docJsonObjectNew.getString("visited_date").split(" ")[0]);
                } else {
                    cv.put(CURRENT_DATE, ""
                            + docJsonObjectNew
                            .getString("visited_date"));
                }
                long timestamp = 0;
                try {
                    timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.US).parse(docJsonObjectNew
                            .getString("visited_date")).getTime() / 1000;
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                cv.put(TIMESTAMP, "" + timestamp);
            } else {
                cv.put(CURRENT_DATE, "");
                cv.put(TIMESTAMP, "");
            }
            // Whatever the caller passes is written as the sync status, so getUnSyncedData will
            // list the row again unless this value is "1".
            cv.put(IS_SYNC_STATUS, flag);


        } catch (Exception e) {
            // values filled before the error are kept
        }

        return cv;
    }

    /**
     * Sets the failure count of the record with the given id.
     *
     * @param failureCount
     * @param id
     */
    public void updateFailureCount(int failureCount, String id) {
        Log.i("%%%%%%%%%%%%% ", "id for updation-----> " + id);
        checkIfOpen();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FAILURE_COUNT, failureCount);
        db.update(TBL_NAME, contentValues, COL_ID + "=?",
                new String[]{String.valueOf(id)});

    }

    /**
     * Maps one item of a server batch to column values for insert and updateSyncedLeads. Missing
     * keys become "", and fields the server does not supply are blanked. Every row built here is
     * marked synced and stamped with the batch's lastModifiedDate. An exception part way through
     * returns the values put so far, which the callers still write.
     */
    public ContentValues docEntityToContentValue(String jsonArrayObjectNew,
                                                 JSONObject docJsonObjectNew,
                                                 String tabUserId,
                                                 String expoId, String userType, String lastModifiedDate) {

        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {
            /**
             * INSERT JSONOBJECT VALUE INTO EACH FIELD
             */

            if (docJsonObjectNew.has("exhibitor_leads_id")) {
                cv.put(EXHIBITOR_LEADS_ID,
                        docJsonObjectNew.getString("exhibitor_leads_id"));
            } else {
                cv.put(EXHIBITOR_LEADS_ID, "");
            }

            if (docJsonObjectNew.has("existing_user")) {
                cv.put(IS_USER_EXISTING,
                        docJsonObjectNew.getString("existing_user"));
            } else {
                cv.put(IS_USER_EXISTING, "");
            }

            cv.put(EXHIBITOR_TAB_USER_ID, tabUserId);
            cv.put(USER_TYPE, userType);
            cv.put(EXPO_ID, expoId);
            cv.put(EXPO_ID, expoId);
            cv.put(COL_LEADS_ADDED_AFTER, "");
            String firstName = "";
            if (docJsonObjectNew.has("first_name")) {
                cv.put(FIRST_NAME, docJsonObjectNew.getString("first_name"));
                // The first name is trimmed only for building the display name; first_name itself
                // is stored as received.
                firstName = docJsonObjectNew.getString("first_name").trim();
            } else {
                cv.put(FIRST_NAME, "");
            }

            String userNameValue = "";
            String username = firstName;
            if (docJsonObjectNew.has("last_name")) {
                cv.put(LAST_NAME, docJsonObjectNew.getString("last_name"));
                if (!("" + firstName).equals("")) {
                    username = firstName + " "
                            + docJsonObjectNew.getString("last_name");
                } else {
                    username = docJsonObjectNew
                            .getString("last_name");
                }
            } else {
                cv.put(LAST_NAME, "");
            }

            if (!("" + username).equals("")) {
                // Trimming here removes padding left by an untrimmed last name. For example, first
                // " Ann " and last "Lee " give first part "Ann", then "Ann Lee " trimmed to "Ann
                // Lee".
                userNameValue = username.trim();
                cv.put(USER_NAME, userNameValue);
            } else {
                cv.put(USER_NAME, "");
            }

            if (docJsonObjectNew.has("email_id")) {
                cv.put(PERSONAL_EMAIL, docJsonObjectNew.getString("email_id"));
            } else {
                cv.put(PERSONAL_EMAIL, "");
            }

            if (docJsonObjectNew.has("gender")) {
                cv.put(GENDER, docJsonObjectNew.getString("gender"));
            } else {
                cv.put(GENDER, "");
            }

            cv.put(DOB, "");
            cv.put(MARITAL_STATUS, "");
            cv.put(BUSINESS_EMAIL, "");

            String mobileExt = "";

            if (docJsonObjectNew.has("mobile_ext")) {
                cv.put(MOBILE_EXTENSION, docJsonObjectNew.getString("mobile_ext"));
                mobileExt = docJsonObjectNew.getString("mobile_ext");
            } else {
                cv.put(MOBILE_EXTENSION, "");
            }

            // Same joining rule as the lead-sync converter: "44" plus "12345" gives "44 12345",
            // and no extension with "12345" gives "12345".
            String mobileNumber = mobileExt;
            if (docJsonObjectNew.has("mobile_number")) {

                if (mobileExt.equals("")) {
                    mobileNumber = docJsonObjectNew.getString("mobile_number");
                } else {
                    mobileNumber = mobileExt + " "
                            + docJsonObjectNew.getString("mobile_number");
                }

            } else {
                cv.put(MOBILE_NO, "");
            }

            if (!("" + mobileNumber).equals("")) {
                cv.put(MOBILE_NO, mobileNumber);
            } else {
                cv.put(MOBILE_NO, "");
            }

            if (docJsonObjectNew.has("landline_number")) {
                cv.put(LANDLINE_NO,
                        docJsonObjectNew.getString("landline_number"));
            } else {
                cv.put(LANDLINE_NO, "");
            }

            if (docJsonObjectNew.has("landline_ext")) {
                cv.put(LANDLINE_EXTENSION,
                        docJsonObjectNew.getString("landline_ext"));
            } else {
                cv.put(LANDLINE_EXTENSION, "");
            }

            if (docJsonObjectNew.has("landline_code")) {
                cv.put(LANDLINE_CODE,
                        docJsonObjectNew.getString("landline_code"));
            } else {
                cv.put(LANDLINE_CODE, "");
            }

            if (docJsonObjectNew.has("company_name")) {
                cv.put(COMPANY_NAME, docJsonObjectNew.getString("company_name"));
            } else {
                cv.put(COMPANY_NAME, "");
            }

            if (docJsonObjectNew.has("designation")) {
                cv.put(DESIGNATION, docJsonObjectNew.getString("designation"));
            } else {
                cv.put(DESIGNATION, "");
            }

            if (docJsonObjectNew.has("country_name")) {
                // An empty country_name and a missing one both store "", while any other value is
                // stored unchanged.
                String countryName = "" + docJsonObjectNew.getString("country_name");
                if (countryName.equals("")) {
                    cv.put(COUNTRY, "");
                } else {
                    cv.put(COUNTRY, docJsonObjectNew.getString("country_name"));
                }
            } else {
                cv.put(COUNTRY, "");
            }

            if (docJsonObjectNew.has("city_name")) {
                cv.put(CITY, docJsonObjectNew.getString("city_name"));
            } else {
                cv.put(CITY, "");
            }

            if (docJsonObjectNew.has("industry_id")) {
                cv.put(INDUSTRY, docJsonObjectNew.getString("industry_id"));
            } else {
                cv.put(INDUSTRY, "");
            }

            cv.put(WORK_EXPERIENCE, "");

            if (docJsonObjectNew.has("lead_type")) {
                cv.put(LEAD_TYPE, docJsonObjectNew.getString("lead_type"));
            } else {
                cv.put(LEAD_TYPE, "");
            }

            if (docJsonObjectNew.has("visitor_type")) {
                cv.put(VISITOR_TYPE,
                        docJsonObjectNew.getString("visitor_type"));
            } else {
                cv.put(VISITOR_TYPE, "");
            }

            if (docJsonObjectNew.has("interested_products")) {
                cv.put(INTERESTED_PRODUCTS,
                        docJsonObjectNew.getString("interested_products"));
            } else {
                cv.put(INTERESTED_PRODUCTS, "");
            }

            if (docJsonObjectNew.has("primary_interest")) {
                cv.put(PRIMARY_INTEREST,
                        docJsonObjectNew.getString("primary_interest"));
            } else {
                cv.put(PRIMARY_INTEREST, "");
            }

            if (docJsonObjectNew.has("next_action_type")) {
                cv.put(NEXT_ACTION_TYPE,
                        docJsonObjectNew.getString("next_action_type"));
            } else {
                cv.put(NEXT_ACTION_TYPE, "");
            }

            if (docJsonObjectNew.has("sales_cycle")) {
                cv.put(SALES_CYCLE, docJsonObjectNew.getString("sales_cycle"));
            } else {
                cv.put(SALES_CYCLE, "");
            }

            if (docJsonObjectNew.has("comment")) {
                cv.put(COMMENT, docJsonObjectNew.getString("comment").trim());
            } else {
                cv.put(COMMENT, "");
            }

            if (docJsonObjectNew.has("audio_note")) {
                cv.put(AUDIO_NOTE, docJsonObjectNew.getString("audio_note"));
            } else {
                cv.put(AUDIO_NOTE, "");
            }

            cv.put(AUDIO_NOTE_EXTENSION, "");


            if (docJsonObjectNew.has("photo_url")) {
                cv.put(PHOTO_URL, "" + docJsonObjectNew.getString("photo_url"));
            } else {
                cv.put(PHOTO_URL, "");
            }

            cv.put(PHOTO_EXTENSION, "");

            cv.put(ModelRegister.USER_FILES_1, "");
            cv.put(ModelRegister.USER_FILES_2, "");
            cv.put(ModelRegister.USER_FILES_3, "");
            cv.put(ModelRegister.USER_FILE_EXTENSIONS, "");

            cv.put(FAILURE_COUNT, 0);

            if (docJsonObjectNew.has("badge_number")) {
                cv.put(BADGE,
                        ""
                                + docJsonObjectNew
                                .getString("badge_number"));
            } else {
                cv.put(BADGE, "");
            }

            cv.put(COL_LEADS_ADDED_AFTER, "");

            // For "yyyy-MM-dd HH:mm:ss" input, regdate keeps only the date part and timestamp
            // holds epoch seconds. For date-only input, regdate is the whole string, parsing
            // throws, and timestamp stays "0". Without visited_date, both columns are "".
            if (docJsonObjectNew.has("visited_date")) {
                Log.i("inserted===>",
                        "registered-->>  visitedDate "
                                + docJsonObjectNew
                                .getString("visited_date"));
                if (docJsonObjectNew.getString("visited_date").contains(" ")) {
                    cv.put(CURRENT_DATE, ""
                            + docJsonObjectNew.getString("visited_date").split(" ")[0]);
                } else {
                    cv.put(CURRENT_DATE, ""
                            + docJsonObjectNew
                            .getString("visited_date"));
                }
                long timestamp = 0;
                try {
                    timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.US).parse(docJsonObjectNew
                            .getString("visited_date")).getTime() / 1000;
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                cv.put(TIMESTAMP, "" + timestamp);
            } else {
                cv.put(CURRENT_DATE, "");
                cv.put(TIMESTAMP, "");
            }
            // Server rows are stored as already synced, so getUnSyncedData never sends them back.
            cv.put(IS_SYNC_STATUS, "1");

            // Every row written from one batch receives the same marker, which getLastMDateMyLeads
            // later returns.
            cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);

        } catch (Exception e) {
            // values filled before the error are kept
        }

        return cv;
    }

    /**
     * Inserts or updates the leads received from the server sync.
     *
     * @param obj
     * @param tabUserId
     * @param regisOrder
     * @param expoId
     * @param userType
     */
    public boolean updateSyncedLeads(JSONObject obj, String tabUserId, String regisOrder, String expoId, String userType) {
        long longUpdated = 0;
        boolean isupdated = false;
        try {

            checkIfOpen();

            // for transaction insertion
            db.beginTransaction();

            JSONArray jUserList = obj.getJSONArray("data");
            Log.i("---insert-xp_session>>>>", "----->>" + jUserList.length());
            String lastModifiedDate;
            // Without this default, getInt would throw and roll back the batch. With it, every row
            // in the batch is stamped "1".
            if (obj.has("last_modified_date")) {
                lastModifiedDate = String.valueOf(obj
                        .getInt("last_modified_date"));
            } else {
                lastModifiedDate = "1";
            }

            if (jUserList.length() > 0) {
                for (int i = 0; i < jUserList.length(); i++) {
                    JSONObject JObj = jUserList.getJSONObject(i);
                    String badge = JObj.getString("badge_number");
                    checkIfOpen();
                    ContentValues cv = docEntityToContentValue("", JObj, tabUserId,
                            expoId, userType, lastModifiedDate);

                    String strFilter;
                    // The returned flag follows the result of the latest insert or update. An
                    // update that matches no row sets it to 0 and can make the method return false
                    // even after earlier items were written.
                    if (!isRecordExist(badge, tabUserId, expoId, userType)) {
                        longUpdated = db.insert(TBL_NAME, null, cv);
                    } else {
                        String[] filterArgs = new String[]{JObj.getString("badge_number"),
                                String.valueOf(tabUserId), String.valueOf(expoId),
                                String.valueOf(userType)};
                        if (("" + regisOrder).equals("")) {
                            strFilter = BADGE + "=? AND " + EXHIBITOR_TAB_USER_ID + "=? AND "
                                    + EXPO_ID + "=? AND " + USER_TYPE + "=?";
                            longUpdated = db.update(TBL_NAME, cv, strFilter, filterArgs);
                        } else {
                            strFilter = BADGE + "=? AND " +
                                    EXHIBITOR_TAB_USER_ID + "=? AND " + EXPO_ID + "=? AND "
                                    + USER_TYPE + "=?";
                            longUpdated = db.update(TBL_NAME, cv, strFilter, filterArgs);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } else {
                isupdated = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // the transaction is rolled back, so nothing was written
            longUpdated = 0;
        } finally {
            // end of transaction
            db.endTransaction();
        }

        // A positive row id from insert or a positive row count from update counts as success. -1
        // means the last insert failed.
        if (longUpdated != 0 && longUpdated != -1) {
            isupdated = true;
        }
        return isupdated;
    }

    /**
     * Returns the last_modified_date stored on the first row the query yields for this tab user,
     * user type and expo. It returns "" when there is no such row or the query fails, and null
     * when that row's column is NULL.
     */
    public String getLastMDateMyLeads(String exhibitorTabUserId,
                                      String regisOrder, String userType, String expoId) {
        checkIfOpen();
        String ldate = "";
        String query = "";
        if (("" + regisOrder).equals("")) {
            query = "select " + COL_LAST_MODIFIED_DATE
                    + " from " + TBL_NAME + " where " + EXHIBITOR_TAB_USER_ID
                    + " = ? AND " + USER_TYPE + " =? AND " + EXPO_ID + "=?";
        } else {
            query = "select " + COL_LAST_MODIFIED_DATE
                    + " from " + TBL_NAME + " where " + EXHIBITOR_TAB_USER_ID
                    + " = ? AND " + USER_TYPE + " =? AND " + EXPO_ID + "=?";
        }

        Log.i("query my lead getLastMDateMyLeads===>>>>>>",
                "sync registered...mylead s11 query" + query);
        try {
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(exhibitorTabUserId),
                    String.valueOf(userType), String.valueOf(expoId)});
            // No ORDER BY is given, so the first row is whichever SQLite returns first. This gives
            // a single answer only when the rows share one marker, as rows written from one batch
            // do.
            if (c.moveToFirst()) {
                ldate = c.getString(c.getColumnIndex(COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>",
                        "ldate sync registered...mylead " + ldate);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ldate;
    }

    /**
     * Opens the shared connection on demand. Every public method that touches db goes through
     * this, which is why callers need not call open themselves.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }


}
