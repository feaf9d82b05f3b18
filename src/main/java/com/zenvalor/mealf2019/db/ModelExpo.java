/*
 * Keeps a local SQLite table of expos filled from server JSON and reads it back as id lists,
 * string maps or an ExpoEntity. Writes take two paths. insert upserts each element of a "data"
 * array by expo_id through docEntityToContentValue. updateOrInsertExpo follows a per-element
 * status, upserting on "1" and deleting on "4", and stamps the response's last_modified_date on
 * every row of the requested type. Methods that touch the table call checkIfOpen first, which
 * opens a writable database through the helper when none is open, so open need not be called
 * beforehand. Rows are split by event_type, chiefly 'visited' and 'upcomming', and is_deleted_expo
 * holds a 'yes'/'no' flag that getExpo and getExpoIdlistForDelete filter on.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own database handle and its own ModelAllFavorites, but opens nothing
 * until a data method runs. Every value it writes is a Java String, and every lookup, update and
 * delete keys on the expo_id column.
 */
public class ModelExpo {
    /**
     * Insert, update and delete calls use this constant, but several raw SQL strings below spell
     * tbl_expo literally, so renaming the table means changing both.
     */
    public static final String TBL_NAME = "tbl_expo";

    public final String TAG = "EXPO_MODEL";
    public static final String COL_ID = "_id";                                  // id for expo table

    /**
     * Column names of tbl_expo. The raw queries in this class also spell some of them literally,
     * among them expo_id, event_type, last_modified_date, expo_name, expo_logo, start_date,
     * end_date and is_deleted_expo, so renaming a constant alone leaves those queries on the old
     * name.
     */
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_ORGANISER_ID = "organiser_id";
    public static final String COL_ORGANISER_NAME = "organiser_name";
    public static final String COL_USER_ID = "user_id";
    /**
     * The code compares this column with the literals 'visited' and 'upcomming', spelled exactly
     * that way, in deleteUpcommingExpo, isupcommingexist, isvisitedexist, getExpo and
     * getExpoDetails, so stored values must use the same spelling to be found.
     */
    public static final String COL_EVENT_TYPE = "event_type";
    public static final String COL_EXPO_NAME = "expo_name";
    public static final String COL_WEBSITE_URL = "website_url";
    public static final String COL_PHONE_NUMBER = "phone_number";
    public static final String COL_EXPO_DESCRIPTION = "expo_description";
    public static final String COL_EVENT_SHORT_DESC = "event_short_description";
    public static final String COL_ADDRESS = "address";
    public static final String COL_COUNTRY = "country_name";
    public static final String COL_CITY = "city_name";
    public static final String COL_START_DATE = "start_date";
    public static final String COL_END_DATE = "end_date";
    public static final String COL_TIMING = "timing";
    public static final String COL_EXPO_LOGO = "expo_logo";
    public static final String COL_EVENT_LIST_IMGAGE = "event_list_images";
    /**
     * insert writes these two columns for every element, while updateOrInsertExpo writes them only
     * when its expoType is exactly "upcomming". getExpo and getExpoDetails read them back only for
     * the upcomming case and otherwise return "".
     */
    public static final String COL_VISITOR_PAYMENT_AMOUNT = "visitor_payment_amount";
    public static final String COL_CURRENCY = "currency";
    public static final String COL_INDUSTRY_NAME = "industry_name";
    /**
     * Filled only by updateOrInsertExpo, from the element's is_favourite key. getFavEvents does
     * not read this column and takes favourites from ModelAllFavorites instead.
     */
    public static final String COL_IS_FAVOURITE = "is_favourite";
    /**
     * Holds the server's sync stamp as text. updateOrInsertExpo turns the response's integer into
     * a string and writes the same value to every row of one event_type. updateExpoLastMDate can
     * instead set it for a single expo_id.
     */
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_SLIDER_ARRAY = "slider_array";
    /**
     * Written only by updateOrInsertExpo, from the element's end_users_expo_id key. The insert
     * path never sets it.
     */
    public static final String COL_END_USERS_EXPO_ID = "end_users_expo_id";
    public static final String COL_ATTENDEES = "attendees";

    public static final String COL_REG_URL = "reg_url";
    public static final String COL_EXHIBITOR_SURVEY_URL = "exhibitor_survey_url";
    public static final String COL_VISITOR_SURVEY_URL = "visitor_survey_url";
    public static final String COL_SESSION_CHECKIN_URL = "session_checkin_url";
    public static final String COL_FLOOR_PLAN_URL = "floor_plan_url";
    public static final String COL_REG_ID = "reg_id";
    public static final String COL_QR_CODE = "qr_code";

    public static final String COL_INFO_EVENT_LOGO = "info_event_logo";
    public static final String COL_VENUE_IMAGE = "venue_image";
    public static final String COL_VENUE_DESC = "venue_desc";
    public static final String COL_VENUE_CONTACT_NO = "venue_contact_no";
    /**
     * The two write paths fill geo from different JSON keys. insert reads "lattitude_longitude",
     * and updateOrInsertExpo reads "lat_long".
     */
    public static final String COL_GEO = "geo";
    public static final String COL_BROCHURE_URL = "brochure_url";

    /**
     * Holds 'no' or 'yes'. updateOrInsertExpo writes 'no' on every upsert, updateDeleteFlag sets
     * any value, getExpo("visited") shows only 'no' rows, and getExpoIdlistForDelete lists the
     * 'yes' rows.
     */
    public static final String COL_IS_DELETED_EXPO = "is_deleted_expo";

    /**
     * Rating and feedback are written only by updateExpoFeedback. Neither sync path puts these
     * columns, so an update keeps them, but any delete of the row drops them.
     */
    public static final String COL_EXPO_RATING = "expo_rating";
    public static final String COL_EXPO_FEEDBACK = "expo_feedback";
    public static final String COL_BOOK_SEAT_URL = "book_seat_url";
    public static final String COL_WEBSITE_REG_URL = "website_reg_url";

    public static final String COL_STATE = "state_name";


    /**
     * Null until the first checkIfOpen or open. updateOrInsertExpo also reassigns it from the
     * helper in the middle of its transaction.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    /**
     * Package-private, and read in this class only by getFavEvents to fetch the favourite ids of
     * kind "expo".
     */
    ModelAllFavorites dbAllFavorite;

    /**
     * Only obtains the helper and builds the favourites model. The database is opened lazily by
     * the first data call.
     */
    public ModelExpo(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        dbAllFavorite = new ModelAllFavorites(context);
    }

    /**
     * Fetches a writable database only when the handle is missing or closed, so repeated calls
     * keep the same open handle. An SQLException from the helper propagates to the caller.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper, not through db, so db keeps pointing at the closed object. The
     * isOpen test in checkIfOpen then sees it as closed and reopens on the next data call.
     */
    public void close() {
        mHelper.close();
    }


    //Insert/Update


    /**
     * to insert or update expos in database
     *
     * @param object expo response from server
     * @return true, if the last record is written successfully or the data array is empty
     */
    public boolean insert(JSONObject object, final String expoType, Context context) {
        // Only the outcome of the final element decides the return value. db.update gives the
        // number of rows changed and db.insert the new row id or -1. For example, with three
        // elements where the second insert returns -1 and the third update changes 1 row, result
        // ends as 1 and the method returns true.
        long result = 0;
        try {
            // getJSONArray throws when "data" is missing or is not an array. The outer catch then
            // leaves result at 0 and nothing has been written, so the call returns false.
            JSONArray jsonArray = object.getJSONArray("data");
            Log.i("exposize---insert->>>>", "----->>" + jsonArray.length());

            if (jsonArray.length() > 0) {
                try {
                    // One transaction spans the whole array. Any exception inside the loop skips
                    // setTransactionSuccessful, so endTransaction in finally rolls back every
                    // element written so far, and result is forced to 0.
                    checkIfOpen();
                    db.beginTransaction();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        checkIfOpen();
                        String expoId = "";
                        if (jsonObject.has("event_id")) {
                            expoId = jsonObject.getString("event_id");
                        }

                        // The lookup matches on expo_id alone, whatever the stored type. An
                        // element whose id already exists under another type therefore updates
                        // that row, and the row takes the element's own event_type.
                        if (isExpoExist(expoId)) {
                            Log.i("@@@@@@@@@@@@", "====> expoId exist");
                            // docEntityToContentValue always puts every column it maps, using ""
                            // for keys absent from the object, so an update also blanks any column
                            // the response left out. It never sets last_modified_date,
                            // is_favourite, reg_id or is_deleted_expo, so an update
                            // keeps their stored values.
                            ContentValues values = docEntityToContentValue(jsonObject, expoType, "");
                            result = db.update(TBL_NAME, values, COL_EXPO_ID + "=?", new String[]{expoId});
                        } else {
                            Log.i("@@@@@@@@@@@@", "====> expoId not exist");
                            ContentValues values = docEntityToContentValue(jsonObject, expoType, "");
                            result = db.insert(TBL_NAME, null, values);
                        }
                    }

                    // Must stay after the loop and inside the try, so only a loop that finishes
                    // without throwing is committed by endTransaction.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0;
                } finally {
                    db.endTransaction();
                }
            } else {
                // an empty data array counts as success
                result = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A result of 0 means an update that matched no row or a failure reset above, and -1 means
        // an insert SQLite refused. Any positive row count or row id counts as success.
        if (result == 0 || result == -1)
            return false;
        else
            return true;
    }

    public void removeAllRecords() {
        checkIfOpen();
        // A null where clause removes every row of every type, together with the ratings, feedback
        // and delete flags stored on them.
        db.delete(TBL_NAME, null, null);
    }

    public void deleteUpcommingExpo() {
        checkIfOpen();
        // Removes only rows whose event_type is exactly 'upcomming'. Rows of any other type,
        // including 'visited', stay.
        db.execSQL("delete from tbl_expo where event_type = 'upcomming'");
    }

    public List<String> getexpoIdlist(String expoType) {
        checkIfOpen();
        List<String> expoIdlist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Reads expo_id from every row in the table, in whatever order SQLite returns them. An
            // empty table yields an empty list, and a failed query yields whatever was collected
            // before it.
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo", null);
            // On an empty cursor, moveToFirst leaves the position past the end, so isAfterLast is
            // true at once and the loop adds nothing.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                expoIdlist.add(cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return expoIdlist;
    }

    public String getSingleExpoId(String expoType) {
        checkIfOpen();
        String id = "";
        Cursor cursor = null;
        try {
            // LIMIT 1 has no ORDER BY, so which id comes back is not fixed. Returns "" when no
            // row has this type or the query fails.
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo WHERE event_type = ? LIMIT 1", new String[]{expoType});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_ID));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    public List<String> getexpoIdlist(String resourceName, String expoType) {
        checkIfOpen();
        List<String> expoIdlist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Filters with a bound exact match on event_type, so only ids whose stored type has
            // the same spelling as expoType come back.
            String query = "SELECT expo_id FROM tbl_expo WHERE event_type" + " =?";
            Log.i("-->service getexpoIdlist ", "-->service getexpoIdlist " + query);
            cursor = db.rawQuery(query, new String[]{expoType});

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                expoIdlist.add(cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return expoIdlist;
    }


    /**
     * Turns one server element into column values. Several JSON keys differ from the column they
     * fill: event_name goes to expo_name, event_long_description to expo_description, event_logo
     * to expo_logo, registration_url to reg_url, event_org_email to organiser_id and
     * lattitude_longitude to geo. end_users_expo_id, expo_rating and expo_feedback are not put
     * either. If a getString throws part way, the catch returns the columns gathered up to that
     * point, so an update then changes only those.
     */
    public ContentValues docEntityToContentValue(JSONObject object, String expoType, String deleteFlag) {
        ContentValues values = new ContentValues();
        try {
            if (object.has("event_id")) {
                values.put(COL_EXPO_ID, "" + object.getString("event_id"));
            } else {
                values.put(COL_EXPO_ID, "");
            }

            if (object.has("event_name")) {
                values.put(COL_EXPO_NAME, "" + object.getString("event_name"));
            } else {
                values.put(COL_EXPO_NAME, "");
            }

            if (object.has("event_short_description")) {
                values.put(COL_EVENT_SHORT_DESC, "" + object.getString("event_short_description"));
            } else {
                values.put(COL_EVENT_SHORT_DESC, "");
            }

            if (object.has("event_long_description")) {
                values.put(COL_EXPO_DESCRIPTION, "" + object.getString("event_long_description"));
            } else {
                values.put(COL_EXPO_DESCRIPTION, "");
            }

            if (object.has("start_date")) {
                values.put(COL_START_DATE, "" + object.getString("start_date"));
            } else {
                values.put(COL_START_DATE, "");
            }

            if (object.has("end_date")) {
                values.put(COL_END_DATE, "" + object.getString("end_date"));
            } else {
                values.put(COL_END_DATE, "");
            }

            if (object.has("event_logo")) {
                values.put(COL_EXPO_LOGO, "" + object.getString("event_logo"));
            } else {
                values.put(COL_EXPO_LOGO, "");
            }

            if (object.has("event_type")) {
                values.put(COL_EVENT_TYPE, "" + object.getString("event_type"));
            } else {
                values.put(COL_EVENT_TYPE, "");
            }

            if (object.has("website_url")) {
                values.put(COL_WEBSITE_URL, "" + object.getString("website_url"));
            } else {
                values.put(COL_WEBSITE_URL, "");
            }

            if (object.has("address")) {
                values.put(COL_ADDRESS, "" + object.getString("address"));
            } else {
                values.put(COL_ADDRESS, "");
            }

            // The key is spelled "lattitude_longitude" here. updateOrInsertExpo reads geo from
            // "lat_long", so the two paths expect different responses.
            if (object.has("lattitude_longitude")) {
                values.put(COL_GEO, "" + object.getString("lattitude_longitude"));
            } else {
                values.put(COL_GEO, "");
            }

            if (object.has("brochure_url")) {
                values.put(COL_BROCHURE_URL, "" + object.getString("brochure_url"));
            } else {
                values.put(COL_BROCHURE_URL, "");
            }

            if (object.has("visitor_payment_amount")) {
                values.put(COL_VISITOR_PAYMENT_AMOUNT, "" + object.getString("visitor_payment_amount"));
            } else {
                values.put(COL_VISITOR_PAYMENT_AMOUNT, "");
            }

            if (object.has("currency")) {
                values.put(COL_CURRENCY, "" + object.getString("currency"));
            } else {
                values.put(COL_CURRENCY, "");
            }

            if (object.has("registration_url")) {
                values.put(COL_REG_URL, "" + object.getString("registration_url"));
            } else {
                values.put(COL_REG_URL, "");
            }

            if (object.has("floor_plan_url")) {
                values.put(COL_FLOOR_PLAN_URL, "" + object.getString("floor_plan_url"));
            } else {
                values.put(COL_FLOOR_PLAN_URL, "");
            }

            if (object.has("exhibitor_survey_url")) {
                values.put(COL_EXHIBITOR_SURVEY_URL, "" + object.getString("exhibitor_survey_url"));
            } else {
                values.put(COL_EXHIBITOR_SURVEY_URL, "");
            }

            if (object.has("visitor_survey_url")) {
                values.put(COL_VISITOR_SURVEY_URL, "" + object.getString("visitor_survey_url"));
            } else {
                values.put(COL_VISITOR_SURVEY_URL, "");
            }

            // The phone column is built from two keys. For example, ext "044" with number "1234"
            // gives "044 1234", and no ext gives "1234". An ext without a number gives "", because
            // only the presence of the number is checked.
            String landLine_ext = "";
            if (object.has("landline_ext")) {
                landLine_ext = "" + object.getString("landline_ext");
            } else {
                landLine_ext = "";
            }

            if (object.has("landline_number")) {
                if (landLine_ext.equals("")) {
                    values.put(COL_PHONE_NUMBER, "" + object.getString("landline_number"));
                } else {
                    values.put(COL_PHONE_NUMBER, landLine_ext + " " + object.getString("landline_number"));
                }
            } else {
                values.put(COL_PHONE_NUMBER, "");
            }

            // The organiser email is stored in the organiser_id column. getExpo and getExpoDetails
            // return it under the key "organiserId".
            if (object.has("event_org_email")) {
                values.put(COL_ORGANISER_ID, "" + object.getString("event_org_email"));
            } else {
                values.put(COL_ORGANISER_ID, "");
            }

            if (object.has("event_list_images")) {
                values.put(COL_EVENT_LIST_IMGAGE, "" + object.getString("event_list_images"));
            } else {
                values.put(COL_EVENT_LIST_IMGAGE, "");
            }

            if (object.has("info_event_logo")) {
                values.put(COL_INFO_EVENT_LOGO, "" + object.getString("info_event_logo"));
            } else {
                values.put(COL_INFO_EVENT_LOGO, "");
            }

            if (object.has("venue_image")) {
                values.put(COL_VENUE_IMAGE, "" + object.getString("venue_image"));
            } else {
                values.put(COL_VENUE_IMAGE, "");
            }

            if (object.has("venue_desc")) {
                values.put(COL_VENUE_DESC, "" + object.getString("venue_desc"));
            } else {
                values.put(COL_VENUE_DESC, "");
            }

            if (object.has("venue_contact_no")) {
                values.put(COL_VENUE_CONTACT_NO, "" + object.getString("venue_contact_no"));
            } else {
                values.put(COL_VENUE_CONTACT_NO, "");
            }

            if (object.has("qr_code")) {
                values.put(COL_QR_CODE, "" + object.getString("qr_code"));
            } else {
                values.put(COL_QR_CODE, "");
            }

            if (object.has("country_name")) {
                values.put(COL_COUNTRY, "" + object.getString("country_name"));
            } else {
                values.put(COL_COUNTRY, "");
            }

            if (object.has("state_name")) {
                values.put(COL_STATE, "" + object.getString("state_name"));
            } else {
                values.put(COL_STATE, "");
            }

            if (object.has("city_name")) {
                values.put(COL_CITY, "" + object.getString("city_name"));
            } else {
                values.put(COL_CITY, "");
            }

            if (object.has("industry_name")) {
                values.put(COL_INDUSTRY_NAME, object.getString("industry_name"));
            } else {
                values.put(COL_INDUSTRY_NAME, "");
            }

            if (object.has("organiser_name")) {
                values.put(COL_ORGANISER_NAME, "" + object.getString("organiser_name"));
            } else {
                values.put(COL_ORGANISER_NAME, "");
            }

            if (object.has("attendees")) {
                values.put(COL_ATTENDEES, "" + object.getString("attendees"));
            } else {
                values.put(COL_ATTENDEES, "");
            }

            if (object.has("timing")) {
                values.put(COL_TIMING, "" + object.getString("timing"));
            } else {
                values.put(COL_TIMING, "");
            }


            if (object.has("session_checkin_url")) {
                values.put(COL_SESSION_CHECKIN_URL, "" + object.getString("session_checkin_url"));
            } else {
                values.put(COL_SESSION_CHECKIN_URL, "");
            }

            if (object.has("book_seat_url")) {
                values.put(COL_BOOK_SEAT_URL, "" + object.getString("book_seat_url"));
            } else {
                values.put(COL_BOOK_SEAT_URL, "");
            }

            if (object.has("website_reg_url")) {
                values.put(COL_WEBSITE_REG_URL, "" + object.getString("website_reg_url"));
            } else {
                values.put(COL_WEBSITE_REG_URL, "");
            }

            if (object.has("slider_array")) {
                values.put(COL_SLIDER_ARRAY, "" + object.getString("slider_array"));
            } else {
                values.put(COL_SLIDER_ARRAY, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    /**
     * Covers both the never-opened and the closed handle, and delegates to open for the actual
     * fetch. Every query and write method calls it before using db.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen())
            open();
    }


    public boolean isupcommingexist(){
        checkIfOpen();
        boolean recordExists = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo WHERE event_type = 'upcomming'", null);
            // moveToFirst returns true exactly when the query yielded at least one row, so no
            // count query is needed. A failed query is logged and reported as false.
            recordExists = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recordExists;
    }


    public boolean isvisitedexist() {
        checkIfOpen();
        boolean recordExists = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo WHERE event_type = 'visited'", null);
            // Same test for 'visited' rows. Here a failing query is swallowed without logging and
            // reads as "no rows".
            recordExists = cursor.moveToFirst();
        } catch (Exception e) {
            // treated as no record
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return recordExists;
    }

    public boolean isExpoExists() {
        checkIfOpen();
        boolean recordExists = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo", null);
            // True when the table holds any row of any type. Errors read as false.
            recordExists = cursor.moveToFirst();
        } catch (Exception e) {
            // treated as no record
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return recordExists;
    }


    /**
     * Returns the stamp of the first row of that type, or "" when no such row exists or the query
     * fails. Because updateOrInsertExpo writes one value to every row of a type, the first row
     * normally stands for all of them, unless updateExpoLastMDate has changed a single row since.
     */
    public String getLastMDateVExpo(String eventType) {
        Cursor cursor = null;
        String l_date = "";
        checkIfOpen();
        String query = "select last_modified_date from tbl_expo where event_type" + " =?";
        Log.i("getLastMDateVExpo===>>>>>>", "getLastMDateVExpo=>" + query);
        try {
            cursor = db.rawQuery(query, new String[]{eventType});
            Log.i("getLastMDateVExpo cc===>>>>>>", "getLastMDateVExpo cc=>" + cursor.getCount());
            if (cursor.moveToFirst()) {
                l_date = cursor.getString(cursor.getColumnIndex("last_modified_date"));
                Log.i("ldate===>>>>>>", "" + l_date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return l_date;
    }

    public String getExpoName(String id) {
        Cursor cursor = null;
        String expo_Name = "";
        checkIfOpen();
        // Returns "" when no row has this id. Both sync paths check the id before inserting, so
        // they never add a second row with the same id and the first row is the only one.
        String query = "select expo_name from tbl_expo where expo_id" + " =?";
        try {
            cursor = db.rawQuery(query, new String[]{id});
            if (cursor.moveToFirst())
                expo_Name = cursor.getString(cursor.getColumnIndex("expo_name"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return expo_Name;
    }


    public String getExpoLogo(String id) {
        Cursor cursor = null;
        String expoLogo = "";
        checkIfOpen();
        // Returns the stored logo text unchanged, or "" when the id is not found or the query
        // fails.
        String query = "select expo_logo from tbl_expo where expo_id" + " =?";
        Log.i("getExpoLogo===>>>>>>", "expo_logo=>" + query);
        try {
            cursor = db.rawQuery(query, new String[]{id});
            Log.i("getExpoLogo cc===>>>>>>", "getExpoLogo cc=>" + cursor.getCount());
            if (cursor.moveToFirst()) {
                expoLogo = cursor.getString(cursor.getColumnIndex("expo_logo"));
                Log.i("expoLogo===>>>>>>", "" + expoLogo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return expoLogo;
    }

    public String getExpoStartAndEndDate(String id) {
        Cursor cursor = null;
        String startEndDt = "";
        checkIfOpen();
        // Joins the two columns with a comma. For example, a start of "A" and an end of "B" give
        // "A,B". A missing id gives "".
        String query = "select start_date,end_date from tbl_expo where expo_id" + " =?";
        Log.i("getExpoName===>>>>>>", "getExpoName=>" + query);
        try {
            cursor = db.rawQuery(query, new String[]{id});
            Log.i("getExpoName cc===>>>>>>", "getExpoName cc=>" + cursor.getCount());
            if (cursor.moveToFirst()) {
                startEndDt = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_START_DATE)) + "," +
                        cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_DATE));
                Log.i("startEndDt===>>>>>>", "" + startEndDt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return startEndDt;
    }

    public String getExpoType(String id) {
        Cursor cursor = null;
        String expoTypeId = "";
        checkIfOpen();
        // Returns the row's event_type, such as 'visited' or 'upcomming', or "" when the id is
        // unknown.
        String query = "select event_type from tbl_expo where expo_id" + " =?";
        Log.i("getExpoName===>>>>>>", "getExpoType=>" + query);
        try {
            cursor = db.rawQuery(query, new String[]{id});
            Log.i("getExpoType cc===>>>>>>", "getExpoType cc=>" + cursor.getCount());
            if (cursor.moveToFirst()) {
                expoTypeId = cursor.getString(cursor.getColumnIndex("event_type"));
                Log.i("getExpoType===>>>>>>", "" + expoTypeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return expoTypeId;
    }

    public String getLastMDateExpo(String id) {
        Cursor cursor = null;
        String l_date = "";
        checkIfOpen();
        // Unlike getLastMDateVExpo, this reads the stamp of one expo by its id rather than of a
        // whole type.
        String query = "select last_modified_date from tbl_expo where expo_id" + " =?";
        Log.i("getLastMDateExpo===>>>>>>", "getLastMDateExpo=>" + query);
        try {
            cursor = db.rawQuery(query, new String[]{id});
            Log.i("getLastMDateExpo cc===>>>>>>", "getLastMDateExpo cc=>" + cursor.getCount());
            if (cursor.moveToFirst()) {
                l_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_LAST_MODIFIED_DATE));
                Log.i("ldate===>>>>>>", "" + l_date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return l_date;
    }

    public boolean updateExpoLastMDate(String expoId, String l_modified_date) {
        // Changes only the rows with this id. db.update returns the count of rows changed, so an
        // unknown id gives 0 and the method returns false.
        long result = 0;
        try {
            checkIfOpen();
            ContentValues upEve = new ContentValues();
            upEve.put(ModelExpo.COL_LAST_MODIFIED_DATE, l_modified_date);
            result = db.update(ModelExpo.TBL_NAME, upEve, ModelExpo.COL_EXPO_ID + "=?",
                    new String[]{expoId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != 0 && (result != -1);
    }

    /**
     * Applies one sync response inside a single transaction. The response must carry a
     * last_modified_date that getInt can read as an int alongside the "data" array, or the call
     * fails, nothing is kept and false comes back. For each element, status "1" updates or inserts
     * by event_id, "4" deletes, and any other status is skipped. After every handled element, the
     * stamp is written to all rows of expoType.
     */
    public boolean updateOrInsertExpo(JSONObject object, String resourceName, Context context, String expoType) {
        long result = 0;
        try {
            checkIfOpen();
            // The transaction starts before the JSON is read. A JSON failure therefore still
            // reaches endTransaction in finally without setTransactionSuccessful, and no change
            // from this call is kept.
            db.beginTransaction();

            JSONArray jsonArray = object.getJSONArray("data");
            // The integer becomes its decimal text. For example, 12345 is stored as "12345" in
            // last_modified_date.
            String datamodifedata = String.valueOf(object.getInt("last_modified_date"));
            Log.i("resp-visited Expo in Sync last_modify_date database ->  ", datamodifedata + "");
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    Log.i("================>", "----------------in updateOrInsertExpo----------------------");

                    JSONObject resObj = jsonArray.getJSONObject(i);

                    // This path reads different keys from docEntityToContentValue: expo_name,
                    // expo_description, expo_logo and phone_number rather than event_name,
                    // event_long_description, event_logo and the landline fields. Every value is
                    // trimmed, and a missing key leaves "".
                    String event_id = "";
                    if (resObj.has("event_id")) {
                        event_id = resObj.getString("event_id").trim();
                    }

                    String organiser_id = "";
                    if (resObj.has("event_org_email")) {
                        organiser_id = resObj.getString("event_org_email").trim();
                    }
                    String qr_code = "";
                    if (resObj.has("qr_code")) {
                        qr_code = resObj.getString("qr_code").trim();
                    }

                    String event_name = "";
                    if (resObj.has("expo_name")) {
                        event_name = resObj.getString("expo_name").trim();
                    }

                    String website_url = "";
                    if (resObj.has("website_url")) {
                        website_url = resObj.getString("website_url").trim();
                    }

                    String phone_no = "";
                    if (resObj.has("phone_number")) {
                        phone_no = resObj.getString("phone_number").trim();
                    }

                    String event_desc = "";
                    if (resObj.has("expo_description")) {
                        event_desc = resObj.getString("expo_description").trim();
                    }

                    String address = "";
                    if (resObj.has("address")) {
                        address = resObj.getString("address").trim();
                    }

                    String country = "";
                    if (resObj.has("country_name")) {
                        country = resObj.getString("country_name").trim();
                    }

                    String city = "";
                    if (resObj.has("city_name")) {
                        city = resObj.getString("city_name").trim();
                    }

                    String state = "";
                    if (resObj.has("state_name")) {
                        state = resObj.getString("state_name").trim();
                    }

                    String start_date = "";
                    if (resObj.has("start_date")) {
                        start_date = resObj.getString("start_date").trim();
                    }

                    String end_date = "";
                    if (resObj.has("end_date")) {
                        end_date = resObj.getString("end_date").trim();
                    }

                    String time = "";
                    if (resObj.has("timing")) {
                        time = resObj.getString("timing").trim();
                    }

                    String expo_logo = "";
                    if (resObj.has("expo_logo")) {
                        expo_logo = resObj.getString("expo_logo").trim();
                    }

                    String event_list_image = "";
                    if (resObj.has("event_list_images")) {
                        event_list_image = "" + resObj.getString("event_list_images").trim();
                    }

                    String event_type = "";
                    if (resObj.has("event_type")) {
                        event_type = resObj.getString("event_type").trim();
                    }

                    String visit_payment_amount = "";
                    String currency = "";
                    // Payment data is read only when the requested expoType is exactly
                    // "upcomming". For any other type both values stay "" and are not put below,
                    // so an update keeps whatever amount and currency the row already had.
                    if (expoType.equals("upcomming")) {
                        if (resObj.has("visitor_payment_amount")) {
                            visit_payment_amount = resObj.getString("visitor_payment_amount").trim();
                        }

                        if (resObj.has("currency")) {
                            currency = resObj.getString("currency").trim();
                        }
                    }


                    String industry_name = "";
                    if (resObj.has("industry_name")) {
                        industry_name = resObj.getString("industry_name").trim();
                    }

                    String is_favourite = "";
                    if (resObj.has("is_favourite")) {
                        is_favourite = resObj.getString("is_favourite").trim();
                    }

                    String slider_array = "";
                    if (resObj.has("slider_array")) {
                        slider_array = resObj.getString("slider_array").trim();
                    }

                    String end_user_expo_id = "";
                    if (resObj.has("end_users_expo_id")) {
                        end_user_expo_id = resObj.getString("end_users_expo_id").trim();
                    }

                    String status = "";
                    if (resObj.has("status")) {
                        status = resObj.getString("status").trim();
                    }

                    String s_desc = "";
                    if (resObj.has("event_short_description")) {
                        s_desc = "" + resObj.getString("event_short_description").trim();
                    }

                    String reg_id = "";
                    if (resObj.has("reg_id")) {
                        reg_id = resObj.getString("reg_id").trim();
                    }

                    String reg_url = "";
                    if (resObj.has("reg_url")) {
                        reg_url = resObj.getString("reg_url").trim();
                    }

                    String exhibitor_survey_url = "";
                    if (resObj.has("exhibitor_survey_url")) {
                        exhibitor_survey_url = resObj.getString("exhibitor_survey_url").trim();
                    }

                    String visitor_survey_url = "";
                    if (resObj.has("visitor_survey_url")) {
                        visitor_survey_url = resObj.getString("visitor_survey_url").trim();
                    }

                    String session_checkin_url = "";
                    if (resObj.has("session_checkin_url")) {
                        session_checkin_url = resObj.getString("session_checkin_url").trim();
                    }

                    String floor_plan_url = "";
                    if (resObj.has("floor_plan_url")) {
                        floor_plan_url = resObj.getString("floor_plan_url").trim();
                    }

                    String book_seat_url = "";
                    if (resObj.has("book_seat_url")) {
                        book_seat_url = resObj.getString("book_seat_url").trim();
                    }

                    // The "lat_long" value is held in a variable named exhibitor_strength and
                    // stored in the geo column on both the update and the insert branch.
                    String exhibitor_strength = "";
                    if (resObj.has("lat_long")) {
                        exhibitor_strength = resObj.getString("lat_long").trim();
                    }

                    String web_book_url = "";
                    if (resObj.has("website_reg_url")) {
                        web_book_url = resObj.getString("website_reg_url").trim();
                    }
                    Log.i("updated status Expo", "updated status Expo" + status);

                    String updatedLog;
                    // Status is compared as trimmed text, so "1" and "4" match but a missing
                    // status ("") falls through to the skip branch.
                    if (status.equals("1")) {
                        // The existence check uses expo_id only. A row stored under another type
                        // is updated and moved to the requested type by the later event_type put.
                        if (isExpoExist(event_id)) {
                            Log.i("updated isExpoExist Expo", "In isExpoExist");
                            db = mHelper.getWritableDatabase();
                            ContentValues upEve = new ContentValues();
                            upEve.put(ModelExpo.COL_EXPO_ID, event_id);
                            upEve.put(ModelExpo.COL_ORGANISER_ID, organiser_id);
                            upEve.put(ModelExpo.COL_QR_CODE, qr_code);
                            upEve.put(ModelExpo.COL_GEO, exhibitor_strength);
                            upEve.put(ModelExpo.COL_EXPO_NAME, event_name);
                            upEve.put(ModelExpo.COL_WEBSITE_URL, website_url);
                            upEve.put(ModelExpo.COL_PHONE_NUMBER, phone_no);
                            upEve.put(ModelExpo.COL_EXPO_DESCRIPTION, event_desc);
                            upEve.put(ModelExpo.COL_ADDRESS, address);
                            upEve.put(ModelExpo.COL_COUNTRY, country);
                            upEve.put(ModelExpo.COL_CITY, city);
                            upEve.put(ModelExpo.COL_STATE, state);
                            upEve.put(ModelExpo.COL_START_DATE, start_date);
                            upEve.put(ModelExpo.COL_END_DATE, end_date);
                            upEve.put(ModelExpo.COL_TIMING, time);
                            upEve.put(ModelExpo.COL_EXPO_LOGO, expo_logo);
                            upEve.put(ModelExpo.COL_EVENT_LIST_IMGAGE, event_list_image);
                            upEve.put(ModelExpo.COL_EVENT_TYPE, event_type);

                            upEve.put(ModelExpo.COL_REG_URL, reg_url);
                            upEve.put(ModelExpo.COL_EXHIBITOR_SURVEY_URL, exhibitor_survey_url);
                            upEve.put(ModelExpo.COL_VISITOR_SURVEY_URL, visitor_survey_url);
                            upEve.put(ModelExpo.COL_SESSION_CHECKIN_URL, session_checkin_url);

                            upEve.put(ModelExpo.COL_EVENT_SHORT_DESC, s_desc);
                            upEve.put(ModelExpo.COL_REG_ID, reg_id);

                            upEve.put(ModelExpo.COL_FLOOR_PLAN_URL, floor_plan_url);
                            upEve.put(ModelExpo.COL_BOOK_SEAT_URL, book_seat_url);
                            upEve.put(ModelExpo.COL_WEBSITE_REG_URL, web_book_url);
                            // When expoType is not "upcomming", the payment columns are left out
                            // of the update, so their stored values stay as they were.
                            if (expoType.equals("upcomming")) {
                                upEve.put(ModelExpo.COL_VISITOR_PAYMENT_AMOUNT, visit_payment_amount);
                                upEve.put(ModelExpo.COL_CURRENCY, currency);
                            }
                            upEve.put(ModelExpo.COL_INDUSTRY_NAME, industry_name);
                            upEve.put(ModelExpo.COL_IS_FAVOURITE, is_favourite);
                            upEve.put(ModelExpo.COL_LAST_MODIFIED_DATE, datamodifedata);
                            // This second put on COL_EVENT_TYPE replaces the element's own
                            // event_type written above. The row therefore always takes the
                            // requested expoType, not the type the server sent.
                            upEve.put(ModelExpo.COL_EVENT_TYPE, expoType);
                            upEve.put(ModelExpo.COL_SLIDER_ARRAY, slider_array);
                            upEve.put(ModelExpo.COL_END_USERS_EXPO_ID, end_user_expo_id);
                            // Resetting the flag to 'no' means an expo flagged 'yes' through
                            // updateDeleteFlag shows again in getExpo("visited") once the server
                            // sends it with status "1".
                            upEve.put(ModelExpo.COL_IS_DELETED_EXPO, "no");

                            result = db.update(ModelExpo.TBL_NAME, upEve, ModelExpo.COL_EXPO_ID + "=?", new String[]{event_id});
                            updatedLog = "updated LAST_MODIFIED_DATE Expo";
                        } else {
                            Log.i("updated insert Expo", "In insert expo");

                            // Builds the same columns as the update branch, including the
                            // overriding event_type and the 'no' delete flag. db.insert returns
                            // the new row id, or -1 on failure, into result.
                            ContentValues values = new ContentValues();

                            values.put(ModelExpo.COL_EXPO_ID, event_id);
                            values.put(ModelExpo.COL_ORGANISER_ID, organiser_id);
                            values.put(ModelExpo.COL_QR_CODE, qr_code);
                            values.put(ModelExpo.COL_EXPO_NAME, event_name);
                            values.put(ModelExpo.COL_GEO, exhibitor_strength);
                            values.put(ModelExpo.COL_WEBSITE_URL, website_url);
                            values.put(ModelExpo.COL_PHONE_NUMBER, phone_no);
                            values.put(ModelExpo.COL_EXPO_DESCRIPTION, event_desc);
                            values.put(ModelExpo.COL_ADDRESS, address);
                            values.put(ModelExpo.COL_COUNTRY, country);
                            values.put(ModelExpo.COL_CITY, city);
                            values.put(ModelExpo.COL_START_DATE, start_date);
                            values.put(ModelExpo.COL_END_DATE, end_date);
                            values.put(ModelExpo.COL_TIMING, time);
                            values.put(ModelExpo.COL_EXPO_LOGO, expo_logo);
                            values.put(ModelExpo.COL_EVENT_LIST_IMGAGE, event_list_image);
                            values.put(ModelExpo.COL_EVENT_TYPE, event_type);
                            values.put(ModelExpo.COL_EVENT_SHORT_DESC, s_desc);
                            values.put(ModelExpo.COL_REG_ID, reg_id);

                            values.put(ModelExpo.COL_REG_URL, reg_url);
                            values.put(ModelExpo.COL_EXHIBITOR_SURVEY_URL, exhibitor_survey_url);
                            values.put(ModelExpo.COL_VISITOR_SURVEY_URL, visitor_survey_url);
                            values.put(ModelExpo.COL_SESSION_CHECKIN_URL, session_checkin_url);
                            values.put(ModelExpo.COL_FLOOR_PLAN_URL, floor_plan_url);
                            values.put(ModelExpo.COL_BOOK_SEAT_URL, book_seat_url);
                            values.put(ModelExpo.COL_WEBSITE_REG_URL, web_book_url);

                            if (expoType.equals("upcomming")) {
                                values.put(ModelExpo.COL_VISITOR_PAYMENT_AMOUNT, visit_payment_amount);
                                values.put(ModelExpo.COL_CURRENCY, currency);
                            }
                            values.put(ModelExpo.COL_INDUSTRY_NAME, industry_name);
                            values.put(ModelExpo.COL_IS_FAVOURITE, is_favourite);
                            values.put(ModelExpo.COL_LAST_MODIFIED_DATE, datamodifedata);
                            values.put(ModelExpo.COL_EVENT_TYPE, expoType);
                            values.put(ModelExpo.COL_SLIDER_ARRAY, slider_array);
                            values.put(ModelExpo.COL_END_USERS_EXPO_ID, end_user_expo_id);
                            values.put(ModelExpo.COL_IS_DELETED_EXPO, "no");

                            Log.d("inserted-----CITY_NAME----", "----------" + "");


                            result = db.insert(ModelExpo.TBL_NAME, null, values);
                            updatedLog = "updated LAST_MODIFIED_DATE expo";
                        }

                    } else if (status.equals("4")) {
                        Log.i("updated delete Expo", "In delete expo");


                        // Deletes only when both the id and the requested type match, so a row
                        // with the same id under another type survives. result is the number of
                        // rows removed, 0 when nothing matched.
                        result = db.delete(ModelExpo.TBL_NAME, ModelExpo.COL_EXPO_ID + "=? AND " + COL_EVENT_TYPE + "=?", new String[]{event_id, expoType});
                        updatedLog = "updated LAST_MODIFIED_DATE expo";
                    } else {
                        // other statuses leave the row and the last modified date untouched
                        continue;
                    }
                    //Update last modified date
                    try {
                        // Every handled element re-stamps all rows of expoType, including rows the
                        // response did not mention. This runs inside the same transaction, and a
                        // failure here is only logged and leaves result unchanged.
                        db = mHelper.getWritableDatabase();
                        ContentValues upEve = new ContentValues();
                        upEve.put(ModelExpo.COL_LAST_MODIFIED_DATE, datamodifedata);
                        db.update(ModelExpo.TBL_NAME, upEve, ModelExpo.COL_EVENT_TYPE + "=?", new String[]{expoType});
                        Log.i(updatedLog, updatedLog);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Reached only when every element was handled without an exception escaping the
                // loop. Without this call, endTransaction discards all the writes above.
                db.setTransactionSuccessful();
            } else {
                //When data array is blank
                try {
                    // With an empty data array only the stamp is written, and result stays 0.
                    db = mHelper.getWritableDatabase();
                    Log.i("********** update last modified date","if data array is blank");
                    ContentValues upEve = new ContentValues();
                    upEve.put(ModelExpo.COL_LAST_MODIFIED_DATE, datamodifedata);
                    db.update(ModelExpo.TBL_NAME, upEve, ModelExpo.COL_EVENT_TYPE + "=?", new String[]{expoType});
                    Log.i("updated LAST_MODIFIED_DATE Expo", "updated LAST_MODIFIED_DATE Expo");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result = 0;

        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        } finally {
            // Runs on every path after beginTransaction, committing only when
            // setTransactionSuccessful was reached and rolling back otherwise.
            db.endTransaction();
        }

        // Only the last handled element decides the outcome. For example, statuses "1" then "4",
        // where the delete matches no row, leave result at 0 and return false even though the
        // first element was written. A response whose elements all carry other statuses also
        // returns false.
        if (result != 0)
            return result != -1;
        else
            return false;
    }

    //Expo Delete
    public boolean deleteParticularExpo(String expoId) {
        long result = 0;
        try {
            checkIfOpen();
            // Removes every row with this id, of any type. Returns true when at least one row
            // went, and false for an unknown id or a failure.
            result = db.delete(ModelExpo.TBL_NAME, ModelExpo.COL_EXPO_ID + "=?", new String[]{expoId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != 0 && (result != -1);
    }

    public boolean isExpoExist(String expoType, String expoId) {
        // Needs both the type and the id to match, so an id stored only under another type reads
        // as absent. A failing query also reads as absent.
        String recordExists = "select " + COL_EXPO_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_EVENT_TYPE + " = ?"
                + " AND " + COL_EXPO_ID + "=?";

        checkIfOpen();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = db.rawQuery(recordExists, new String[]{expoType, expoId});
            isExist = cursor.moveToFirst();

        } catch (Exception e) {
            // treated as not existing
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }

    public boolean isExpoExist(String expoId) {
        // Matches on the id alone, across all types. Both sync paths use this check to choose
        // between update and insert.
        String query = "select " + COL_EXPO_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_EXPO_ID + "=?";

        checkIfOpen();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = db.rawQuery(query, new String[]{expoId});
            isExist = cursor.moveToFirst();

        } catch (Exception e) {
            // treated as not existing
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }

    /**
     * Walks the favourites of kind "expo" in the order ModelAllFavorites returns them. It keeps
     * each favourite whose actionId is among the ids from getexpoIdlist and loads its full map
     * through getExpoDetails. For example, favourites "7" and "9" with only "9" stored give a list
     * holding one map. The contains test scans the id list once per favourite.
     */
    public ArrayList<Map<String, String>> getFavEvents(String expoType) {

        // Fetch complete expo content
        ArrayList<Map<String, String>> expoList = new ArrayList<>();
        ArrayList<Map<String, String>> favList = dbAllFavorite.getAllFavId("expo");
        // The cast holds because getexpoIdlist always builds and returns an ArrayList.
        ArrayList<String> expoIdList = (ArrayList<String>) getexpoIdlist(expoType);
        for (int n = 0; n < favList.size(); n++) {
            if (expoIdList.contains(favList.get(n).get("actionId"))) {
                Map<String, String> map = getExpoDetails(favList.get(n).get("actionId"));
                expoList.add(map);
            }
        }
        return expoList;
    }


    /**
     * Fills an ExpoEntity from the first row with this id. An unknown id returns an entity with no
     * setter called. All columns are read before any setter runs, so a read that throws, for
     * example trim or length on a NULL column, leaves the entity untouched rather than half
     * filled. The city_name column is read into a variable named state and goes to setCityName.
     * state_name and venue_desc are not read, and payment fields are always set to "".
     */
    public ExpoEntity getExpoDetails1(String expoId) {
        ExpoEntity mEntity = new ExpoEntity();
        Cursor cursor = null;
        try {
            String query = "select * from tbl_expo" + " WHERE " + COL_EXPO_ID + " =?";
            Log.i("!!!!!!!!!!! ", "getExpo db query====> " + query);
            checkIfOpen();

            cursor = db.rawQuery(query, new String[]{expoId});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String expoid = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_ID));
                    String oraniser_type_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ORGANISER_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_NAME));
                    String website_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_WEBSITE_URL));
                    String qrCode = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_QR_CODE));
                    String phone_number = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_PHONE_NUMBER));
                    String email = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_DESCRIPTION));
                    String address = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ADDRESS));
                    String country = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_COUNTRY));
                    String state = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_CITY));
                    String start_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_START_DATE));
                    String end_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_DATE));
                    String time = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_TIMING));
                    String expoLogo = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_LOGO));
                    // If the cursor returns null for a NULL column, the "" + prefix turns it into
                    // the text "null" rather than null. The same applies to the other prefixed
                    // reads below.
                    String eventListImages = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_LIST_IMGAGE));
                    String info_logo = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_INFO_EVENT_LOGO));
                    String images_venue = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VENUE_IMAGE));
                    String venue_no = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VENUE_CONTACT_NO));
                    String event_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_TYPE));

                    String industry_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_INDUSTRY_NAME));

                    String is_Favorite = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_IS_FAVOURITE));
                    String sliding_Array = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SLIDER_ARRAY));
                    String end_user_expo_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_USERS_EXPO_ID));

                    String reg_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_ID));
                    String reg_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_URL));
                    String exhibitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXHIBITOR_SURVEY_URL));
                    String visitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VISITOR_SURVEY_URL));
                    String session_checkin_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SESSION_CHECKIN_URL));
                    String floor_plan_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_FLOOR_PLAN_URL));
                    String shortDesc = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_SHORT_DESC));

                    String geo_lat_long = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_GEO));
                    String book_seat_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_BOOK_SEAT_URL)).trim();
                    String web_reg_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_WEBSITE_REG_URL)).trim();

                    String url = "";
                    // Yields the same value either way: a non-empty logo is copied, and an empty
                    // one stays "".
                    if (expoLogo.length() > 0) {
                        url = expoLogo;
                    }

                    mEntity.setExpoId(expoid);
                    mEntity.setOrganiserId(oraniser_type_id);
                    mEntity.setExpoName(name);
                    mEntity.setWebsiteUrl(website_url);
                    mEntity.setQrCode(qrCode);
                    mEntity.setPhoneNumber(phone_number);
                    mEntity.setExpoDescription(email);
                    mEntity.setAddress(address);
                    mEntity.setCountryName(country);
                    mEntity.setCityName(state);
                    mEntity.setStartDate(start_date);
                    mEntity.setEndDate(end_date);
                    mEntity.setTiming(time);
                    mEntity.setExpoLogo(url);
                    mEntity.setEventListImage(eventListImages);
                    mEntity.setInfoEventLogo(info_logo);
                    mEntity.setVenueImage(images_venue);
                    mEntity.setVenueContactNo(venue_no);
                    mEntity.setEventType(event_type);

                    mEntity.setVisitorPaymentAmount("");
                    mEntity.setCurrency("");

                    mEntity.setExpoIndustryName(industry_type);
                    mEntity.setIsFavourite(is_Favorite);
                    mEntity.setSlidingArray(sliding_Array);
                    mEntity.setEndUsersExpoId(end_user_expo_id);

                    mEntity.setRegId(reg_id);
                    mEntity.setRegUrl(reg_url);
                    mEntity.setExhibitorSurveyUrl(exhibitor_survey_url);
                    mEntity.setVisitorSurveyUrl(visitor_survey_url);
                    mEntity.setSessionCheckiUrl(session_checkin_url);
                    mEntity.setFloorPlanUrl(floor_plan_url);
                    mEntity.setShortDesc(shortDesc);
                    mEntity.setGeo(geo_lat_long);
                    mEntity.setBookSeatUrl(book_seat_url);
                    mEntity.setWebsiteRegUrl(web_reg_url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mEntity;
    }


    /**
     * Returns one expo as a map, or an empty map when the id is unknown or any read throws, since
     * all puts come after the reads. The row type appears under both "eventType" and "expoType".
     * The list image key is "expoListImage", whereas getExpo uses "eventListImage". This map also
     * carries info_event_logo, venue_image, venue_contact_no, book_seat_url and website_reg_url,
     * which getExpo omits.
     */
    public Map<String, String> getExpoDetails(String expoId) {
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            String query = "select * from tbl_expo" + " WHERE " + COL_EXPO_ID + " =?";
            Log.i("!!!!!!!!!!! ", "getExpo db query====> " + query);
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{expoId});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String expoid = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_ID));
                    String oraniser_type_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ORGANISER_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_NAME));
                    String website_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_WEBSITE_URL));
                    String qrCode = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_QR_CODE));
                    String phone_number = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_PHONE_NUMBER));
                    String email = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_DESCRIPTION));
                    String address = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ADDRESS));
                    String country = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_COUNTRY));
                    String state = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_CITY));
                    String start_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_START_DATE));
                    String end_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_DATE));
                    String time = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_TIMING));
                    String expoLogo = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_LOGO));
                    String eventListImages = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_LIST_IMGAGE));
                    String event_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_TYPE));
                    String visitor_payment_amount = "";
                    String currency = "";
                    // Here the stored row type decides, unlike getExpo, which checks its argument.
                    // An upcomming row therefore always gets its amount and currency in this map.
                    if (event_type.equals("upcomming")) {
                        visitor_payment_amount = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VISITOR_PAYMENT_AMOUNT));
                        currency = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_CURRENCY));
                    }
                    String industry_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_INDUSTRY_NAME));
                    String is_Favorite = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_IS_FAVOURITE));
                    String sliding_Array = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SLIDER_ARRAY));
                    String end_user_expo_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_USERS_EXPO_ID));


                    String reg_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_ID));
                    String reg_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_URL));
                    String exhibitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXHIBITOR_SURVEY_URL));
                    String visitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VISITOR_SURVEY_URL));
                    String session_checkin_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SESSION_CHECKIN_URL));
                    String floor_plan_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_FLOOR_PLAN_URL));
                    String shortDesc = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_SHORT_DESC));
                    String info_logo = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_INFO_EVENT_LOGO));

                    String geo_lat_long = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_GEO));
                    String book_seat_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_BOOK_SEAT_URL)).trim();
                    String web_reg_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_WEBSITE_REG_URL)).trim();

                    String images_venue = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VENUE_IMAGE));
                    String venue_no = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VENUE_CONTACT_NO));

                    if (expoLogo.length() > 0) {
                        Log.i("$$$$$$$$$$$$$$$$$ ", "url----> expo_logo is not blank " + expoLogo);
                    } else {
                        Log.i("$$$$$$$$$$$$$$$$$ ", "url----> expo_logo is blank " + "");
                        expoLogo = "";
                    }


                    map.put("expoid", expoid);
                    map.put("organiserId", oraniser_type_id);
                    map.put("name", name);
                    map.put("websiteUrl", website_url);
                    map.put("qrCode", qrCode);
                    map.put("phoneNumber", phone_number);
                    map.put("expoDescription", email);
                    map.put("address", address);
                    map.put("country", country);
                    map.put("city", state);
                    map.put("startDate", start_date);
                    map.put("endDate", end_date);
                    map.put("timing", time);
                    map.put("expoLogo", expoLogo);
                    map.put("expoListImage", eventListImages);
                    map.put("eventType", event_type);
                    map.put("visitorPaymentAmount", visitor_payment_amount);
                    map.put("currency", currency);
                    map.put("industryName", industry_type);
                    map.put("isFavourite", is_Favorite);
                    map.put("sliderArray", sliding_Array);
                    map.put("endUsersExpoId", end_user_expo_id);
                    map.put("expoType", event_type);
                    map.put("regId", reg_id);
                    map.put("regUrl", reg_url);
                    map.put("exhibitor_survey_url", exhibitor_survey_url);
                    map.put("visitor_survey_url", visitor_survey_url);
                    map.put("session_checkin_url", session_checkin_url);
                    map.put("floorPlanUrl", floor_plan_url);
                    map.put("shortDesc", shortDesc);
                    map.put("info_event_logo", info_logo);
                    map.put("geo", geo_lat_long);
                    map.put("book_seat_url", book_seat_url);
                    map.put("website_reg_url", web_reg_url);
                    map.put("venue_contact_no", venue_no);
                    map.put("venue_image", images_venue);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return map;
    }

    public ArrayList<Map<String, String>> getExpo(String expotype) {
        ArrayList<Map<String, String>> expoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "";
            String[] args = null;
            Log.i("!!!!!!!!!!! ", "getExpo db expoType====> " + expotype);
            // "visited" (any case) returns visited rows whose is_deleted_expo is 'no'. Rows
            // flagged 'yes', and rows that carry no flag at all, are left out. "upcoming" or
            // "upcomming" (any case) returns rows of type "upcomming". Any other value returns
            // every row in the table.
            if (expotype.equalsIgnoreCase("visited")) {
                // The bound value is the argument's own spelling, while the upcoming branch always
                // binds "upcomming". The 'no' test is written into the SQL, so only rows holding
                // exactly 'no' pass.
                query = "select * from tbl_expo" + " WHERE " + COL_EVENT_TYPE + " =?" + " AND " + COL_IS_DELETED_EXPO + "='no'";
                args = new String[]{expotype};
            } else if (expotype.equalsIgnoreCase("upcoming") || expotype.equalsIgnoreCase("upcomming")) {
                query = "select * from tbl_expo" + " WHERE " + COL_EVENT_TYPE + " =?";
                args = new String[]{"upcomming"};
            } else {
                query = "select * from tbl_expo";
            }
            Log.i("!!!!!!!!!!! ", "getExpo db query====> " + query);
            checkIfOpen();
            // args stays null for the unfiltered query, which rawQuery accepts when the SQL has no
            // placeholders.
            cursor = db.rawQuery(query, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // One map is added per row. If a read throws part way, for example length on a
                    // NULL logo, the walk stops and the maps built up to that point are still
                    // returned.
                    do {
                        String expoid = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_ID));
                        String oraniser_type_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ORGANISER_ID));
                        String name = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_NAME));
                        String website_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_WEBSITE_URL));
                        String qrCode = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_QR_CODE));
                        String phone_number = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_PHONE_NUMBER));
                        String email = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_DESCRIPTION));
                        String address = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_ADDRESS));
                        String country = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_COUNTRY));
                        String state = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_CITY));
                        String start_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_START_DATE));
                        String end_date = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_DATE));
                        String time = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_TIMING));
                        String expoLogo = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_LOGO));
                        String eventListImages = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_LIST_IMGAGE));
                        String event_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_TYPE));
                        String visitor_payment_amount = "";
                        String currency = "";
                        // Payment fields are filled only when the argument is exactly "upcomming",
                        // which returns only rows of that type.
                        if (expotype.equals("upcomming")) {
                            visitor_payment_amount = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VISITOR_PAYMENT_AMOUNT));
                            currency = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_CURRENCY));
                        }
                        String industry_type = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_INDUSTRY_NAME));
                        // This reads the same column as event_type, so "eventType" and "expo_type"
                        // in the map always hold equal values.
                        String VisitedOrUpcomingType = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_TYPE));

                        String geo_lat_long = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_GEO));

                        String is_Favorite = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_IS_FAVOURITE));

                        String sliding_Array = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SLIDER_ARRAY));
                        String end_user_expo_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_END_USERS_EXPO_ID));
                        String reg_id = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_ID));
                        String reg_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_REG_URL));
                        String exhibitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXHIBITOR_SURVEY_URL));
                        String visitor_survey_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_VISITOR_SURVEY_URL));
                        String session_checkin_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_SESSION_CHECKIN_URL));
                        String floor_plan_url = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_FLOOR_PLAN_URL));
                        String shortDesc = "" + cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EVENT_SHORT_DESC));

                        String url = "";
                        if (expoLogo.length() > 0) {
                            Log.i("$$$$$$$$$$$$$$$$$ ", "url----> expo_logo is not blank " + expoLogo);
                            url = expoLogo;
                        } else {
                            Log.i("$$$$$$$$$$$$$$$$$ ", "url----> expo_logo is blank " + "");
                            url = "";
                        }

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("expoid", expoid);
                        map.put("organiserId", oraniser_type_id);
                        map.put("name", name);
                        map.put("websiteUrl", website_url);
                        map.put("qrCode", qrCode);
                        map.put("phoneNumber", phone_number);
                        map.put("expoDescription", email);
                        map.put("address", address);
                        map.put("country", country);
                        map.put("city", state);
                        map.put("startDate", start_date);
                        map.put("endDate", end_date);
                        map.put("timing", time);
                        map.put("expoLogo", url);
                        map.put("eventListImage", eventListImages);
                        map.put("eventType", event_type);
                        map.put("visitorPaymentAmount", visitor_payment_amount);
                        map.put("currency", currency);
                        map.put("industryName", industry_type);
                        map.put("isFavourite", is_Favorite);
                        map.put("sliderArray", sliding_Array);
                        map.put("endUsersExpoId", end_user_expo_id);
                        map.put("expo_type", VisitedOrUpcomingType);
                        map.put("regId", reg_id);
                        map.put("regUrl", reg_url);
                        map.put("exhibitor_survey_url", exhibitor_survey_url);
                        map.put("visitor_survey_url", visitor_survey_url);
                        map.put("session_checkin_url", session_checkin_url);
                        map.put("floorPlanUrl", floor_plan_url);
                        map.put("geo", geo_lat_long);
                        map.put("shortDesc", shortDesc);
                        expoList.add(map);

                    }
                    while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return expoList;
    }


    /**
     * Accepts a bracketed, comma-separated id list. For example, "[12,15]" loses its brackets to
     * become "12,15" and splits into "12" and "15". Parts are not trimmed, so "[12, 15]" produces
     * " 15", which matches only an id stored with that leading space. Each id is deleted in its
     * own statement, whatever its type, with no enclosing transaction.
     */
    public void deleteVisitedExpo(String user_ids) {
// string to array convertion
        user_ids = user_ids.replace("[", "").replace("]", "");
        String[] userIds = user_ids.split(",");
        Log.i("########### after sync delete ids", "delete user ids===> " + Arrays.toString(userIds));
        checkIfOpen();
        for (int i = 0; i < userIds.length; i++) {
            Log.i("########### after sync1", "delete user ids==> " + userIds[i].toString());
            db.delete(ModelExpo.TBL_NAME, ModelExpo.COL_EXPO_ID + "=?", new String[]{userIds[i]});
        }
    }


    /**
     * Sets the flag on every row with this id. Writing 'yes' hides the row from getExpo("visited")
     * and adds it to getExpoIdlistForDelete, until a sync upsert writes 'no' again.
     */
    public boolean updateDeleteFlag(String expoID, String isDeleted_flag) {
        long result = 0;
        try {
            checkIfOpen();
            ContentValues upDel = new ContentValues();
            upDel.put(ModelExpo.COL_IS_DELETED_EXPO, isDeleted_flag);
            result = db.update(ModelExpo.TBL_NAME, upDel, ModelExpo.COL_EXPO_ID + "=?",
                    new String[]{expoID});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != 0 && (result != -1);
    }


    // Save expo rating and feedback
    public boolean updateExpoFeedback(String expoID, String expo_rate, String expo_feedback) {
        // Writes only the rating and feedback columns. An unknown id gives 0 rows changed and
        // returns false.
        long result = 0;
        try {
            checkIfOpen();
            ContentValues upFeed = new ContentValues();
            upFeed.put(ModelExpo.COL_EXPO_RATING, expo_rate);
            upFeed.put(ModelExpo.COL_EXPO_FEEDBACK, expo_feedback);
            result = db.update(ModelExpo.TBL_NAME, upFeed, ModelExpo.COL_EXPO_ID + "=?",
                    new String[]{expoID});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != 0 && (result != -1);
    }


    /**
     * Returns "expo_rating" and "expo_feedback" for the first row with this id, or an empty map
     * when the id is unknown or the query fails.
     */
    public Map<String, String> getExpoFeedback(String expoID) {
        Map<String, String> expoList = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            String query = "select " + ModelExpo.COL_EXPO_RATING + "," + ModelExpo.COL_EXPO_FEEDBACK + " from " + ModelExpo.TBL_NAME + " WHERE " + ModelExpo.COL_EXPO_ID + " =?";
            Log.i("!!!!!!!!!!! ", "getExpoFeedback db query====> " + query);
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{expoID});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    String exp_rate = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_RATING));
                    String exp_feedback = cursor.getString(cursor.getColumnIndex(ModelExpo.COL_EXPO_FEEDBACK));
                    expoList.put("expo_rating", exp_rate);
                    expoList.put("expo_feedback", exp_feedback);

                }

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return expoList;
    }


    /**
     * Lists the ids whose delete flag holds exactly 'yes', as set through updateDeleteFlag. An
     * empty list means no row is flagged.
     */
    public List<String> getExpoIdlistForDelete() {
        checkIfOpen();
        List<String> expoIdlist = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT expo_id FROM tbl_expo WHERE is_deleted_expo='yes'", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                expoIdlist.add(cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return expoIdlist;
    }
}
