/*
 * Keeps expo session records in the SQLite table tbl_session and returns them as lists of string
 * maps for display. Feed JSON under "xp_session" comes in through insert or updateOrInsertSession.
 * Both convert each entry with docEntityToContentValue, which also derives a day timestamp and a
 * start timestamp used for ordering, and write the whole batch in one transaction. The read
 * methods filter by expo, date, heading, category, type and a case-insensitive "Yes" PD-course
 * flag. Many of them add an is_favourite value by matching session ids against lists from
 * ModelAllFavorites. Reads and writes reach the shared db field through checkIfOpen, which opens
 * it on demand (updateAttending and updateFav fetch a writable database themselves), so callers
 * need not call open first.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.mealf2019.utils.LocalStorage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes identify a row by the pair session_id and expo_id (event_id in the feed). Several
 * readers, such as getExpoId and getSessionMap, look rows up by session_id alone and take
 * whichever matching row the query yields first.
 */
public class ModelSession {
    /**
     * Handle shared by every database method. It stays null until checkIfOpen or open fills it,
     * and open replaces it when the held handle reports closed. updateAttending and updateFav
     * overwrite it with a freshly fetched writable database.
     */
    private SQLiteDatabase db;
    /**
     * Helper from IceDBHelper.getInstance that supplies the writable database. close() closes this
     * helper, not db directly.
     */
    private IceDBHelper mHelper;
    public static final String TBL_NAME = "tbl_session";
    public static final String COL_ID = "_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_TITLE = "title";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_PAPER_TITLE = "paper_title";
    public static final String COL_PAPER_URL = "paper_url";
    public static final String COL_LOCATION = "location";
    public static final String COL_START_TIME = "start_time";
    public static final String COL_END_TIME = "end_time";
    /**
     * Feed text of the session day. docEntityToContentValue parses it as yyyy-MM-dd, and several
     * queries match it by exact string equality, so a caller's sessionDate argument must use the
     * same text.
     */
    public static final String COL_SESSION_DATE = "session_date";
    /**
     * Stored as the feed's text. Queries here compare it either with the literal '1' or with the
     * number 1, and updateAttending overwrites it with the caller's string.
     */
    public static final String COL_SESSION_ATTENDING = "session_attending";

    public static final String COL_HEADING = "heading";
    public static final String COL_COLOR_CODE = "color_code";
    public static final String COL_TEXT_COLOR = "text_color";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * Seconds since the epoch at midnight of session_date in the device's default time zone, set
     * by docEntityToContentValue. Sessions on the same day share this value, which getSession,
     * getNextSessionDate and getPrevSessionDate use as the day key. For 2019-03-05 on a device set
     * to UTC it is 1551744000.
     */
    public static final String COL_SESSION_DATE_TIMESTAMP = "session_date_timestamp";
    public static final String COL_SESSION_CATEGORY_ID = "session_category_id";
    public static final String COL_SESSION_TYPE = "session_type";
    /**
     * Seconds since the epoch of session_date plus start_time, or of the date alone when no start
     * time is given. Many list queries sort by it. For 2019-03-05 and 10:30 AM on a UTC device it
     * is 1551781800.
     */
    public static final String COL_SESSION_DT_TIMESTAMP = "session_dt_timestamp";
    /**
     * docEntityToContentValue writes "0" here unless its tag is "update", and updateFav sets it.
     * No query in this class reads it back: the is_favourite and fav values in returned maps come
     * from ModelAllFavorites.
     */
    public static final String COL_IS_FAVOURITE = "is_favourite";
    /**
     * Holds the feed's is_pdcourse text. Filters compare it with 'Yes' under COLLATE NOCASE, so
     * yes, YES and Yes all count as PD. A NULL value satisfies neither the = nor the != form. The
     * empty string written for a missing field falls on the non-PD side.
     */
    public static final String COL_SESSION_IS_PD_COURSES = "is_pdcourse";
    /**
     * Favourites store consulted for session flags. Its getFavAll and getAllFavId results are read
     * here as lists of maps through the keys actionId, isFav and expo_id.
     */
    private ModelAllFavorites dbAllFavorites;
    public final String TAG="MODEL_SESSION";
    /**
     * Only obtains the helper and builds the favourites store. No database is opened until the
     * first method that needs one runs.
     */
    public ModelSession(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        dbAllFavorites = new ModelAllFavorites(context);

    }

    /**
     * Fetches a writable database when none is held or the held one is closed, and leaves an open
     * handle untouched, so repeated calls do not refetch.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the helper. The db field keeps its reference, and checkIfOpen fetches a new handle on
     * the next call if the old one then reports closed.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Upserts every entry of "xp_session" in one transaction. A row counts as existing only when
     * both session_id and event_id match. An existing row is then overwritten by both ids, so
     * rows with that session id in other expos are left as they are.
     */
    public boolean insert(JSONObject jsonObject) {
        int size;
        // Written into last_modified_date of each row of this batch. It stays "1" when the payload
        // has no last_modified_date.
        String modifiedDate = "1";
        JSONArray mJArray;
        long id = 0;

        try {
            // The database must be open before beginTransaction, because db is still null on the
            // very first call.
            checkIfOpen();
            db.beginTransaction();
            // A missing xp_session array throws JSONException here. That skips the loop and leaves
            // id at 0, so the method ends by returning false.
            mJArray = jsonObject.getJSONArray("xp_session");
            Log.i("---insert->>>>", "----->>" + mJArray.length());

            if(jsonObject.has("last_modified_date")){
                // getInt accepts a number or numeric text. Any other value throws JSONException
                // and abandons the batch before a single row is written.
                int last_modified_date=jsonObject.getInt("last_modified_date");
                modifiedDate = String.valueOf(last_modified_date);
            }
            size = mJArray.length();
            // An empty array counts as success. The early return still runs the finally block, so
            // the transaction begun above is ended.
            if (size > 0) {

                for (int i = 0; i < mJArray.length(); i++) {
                    JSONObject listObj = mJArray.getJSONObject(i);
                    checkIfOpen();
                    // Tag "" puts is_favourite back to "0", even when the row already exists and
                    // is overwritten by the update below.
                    ContentValues cv = docEntityToContentValue("",listObj,modifiedDate);
                    // getString throws JSONException when session_id or event_id is missing. The
                    // loop then stops, and endTransaction runs without the success mark,
                    // discarding every row written by this call.
                    if(!isSessionExist(listObj.getString("session_id"),listObj.getString("event_id"))){
                        // Only this branch changes id, so the result depends on the row id of the
                        // most recently inserted entry.
                        id = db.insert(TBL_NAME, null, cv);
                    }else{
                        db.update(TBL_NAME, cv, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{listObj.getString("session_id"), listObj.getString("event_id")});
                    }

                }
                // Reached only when no JSONException interrupted the loop. Without this mark,
                // endTransaction in finally discards the rows written above.
                db.setTransactionSuccessful();
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // id is the last newly inserted row id, or 0 when every entry was an update. So a batch of
        // updates alone returns false, as does -1, which db.insert returns when an insert fails.
        if (id == 0 || id == -1) {
            return false;
        }
        return true;
    }

    /**
     * Applies a feed batch in one transaction. An entry whose status is "1" is inserted or updated
     * by session_id and expo_id. Every other entry, including one with no status, deletes rows by
     * session_id alone, in any expo. modifiedDate stays "" when the payload has no
     * last_modified_date. The boolean reflects only the last entry: a batch ending with a delete
     * that matched nothing returns false, even if earlier entries wrote rows.
     */
    public boolean updateOrInsertSession(JSONObject jsonObject) {
        int size;
        String modifiedDate = "";
        JSONArray mJArray;
        long id = 0;

        try {
            checkIfOpen();
            db.beginTransaction();
            mJArray = jsonObject.getJSONArray("xp_session");
            Log.i("exposize---insert ->>>>", "----->>" + mJArray.length());

            if (jsonObject.has("last_modified_date")) {
                modifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }
            size = mJArray.length();
            // As in insert, an empty array returns true, and finally still ends the transaction.
            if (size > 0) {

                for (int i = 0; i < mJArray.length(); i++) {
                    JSONObject listObj = mJArray.getJSONObject(i);
                    String status = "";
                    if (listObj.has("status")) {
                        status = listObj.getString("status");
                    }
                    // A missing session_id becomes "". Used as a delete key, it removes rows
                    // stored with an empty session id.
                    String session_id="";
                    if(listObj.has("session_id")){
                        session_id=listObj.getString("session_id");
                    }
                    if (status.equals("1")) {

                        // event_id is read with getString, so an entry without it throws
                        // JSONException, stops the loop and rolls back the whole batch.
                        if (!isSessionExist(session_id, listObj.getString("event_id"))) {
                            checkIfOpen();
                            ContentValues cv = docEntityToContentValue("",listObj, modifiedDate);
                            id = db.insert(TBL_NAME, null, cv);
                        } else {
                            checkIfOpen();
                            // The update tag leaves is_favourite out of the values, so an existing
                            // row keeps its stored flag.
                            ContentValues cv = docEntityToContentValue("update",listObj, modifiedDate);
                            // id becomes the number of rows updated, so an update that matched no
                            // row makes id 0.
                            id = db.update(TBL_NAME, cv, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{session_id, listObj.getString("event_id")});
                        }

                    } else {
                        checkIfOpen();
                        // There is no expo filter: a session id present in several expos is
                        // removed from all of them, and id becomes the count of rows deleted.
                        id = db.delete(TBL_NAME, COL_SESSION_ID + "=?", new String[]{session_id});
                    }

                }
                db.setTransactionSuccessful();
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        if (id == 0 || id == -1) {
            return false;
        }
        return true;
    }
    /**
     * A null where clause with an empty argument array updates every row in the table, across all
     * expos, to the given text.
     */
    public void updateLastModifiedDateSession(String lastModifiedDate) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        db.update(TBL_NAME, cv, null, new String[]{});
    }

    /**
     * Returns true when at least one row has this session_id and expo_id. A query error is logged
     * and reported as false. Null arguments become the text "null" through String.valueOf.
     */
    public boolean isSessionExist(String session_id, String expo_id) {
        String selectQuery = "select " + COL_SESSION_ID + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_ID + " = ?" + " AND " + COL_EXPO_ID + " =?";
        Log.i("@@@@@@@", "isSessionExist===>" + selectQuery);
        Cursor c = null;
        try {
            checkIfOpen();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(session_id), String.valueOf(expo_id)});
            if (c.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }
        return false;
    }
    /**
     * Checks whether the expo has any row on the day whose midnight timestamp equals
     * sessionDateTimeStamp. The long is written into the SQL as a number literal, and only the
     * expo id is bound.
     */
    public boolean isSessionDateExist(String expo_id,long sessionDateTimeStamp) {
        String selectQuery = "select " + COL_SESSION_DATE_TIMESTAMP + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_DATE_TIMESTAMP + " = " + sessionDateTimeStamp  + " AND " + COL_EXPO_ID + " =?";
        Cursor c = null;
        try {
            checkIfOpen();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(expo_id)});
            if (c.moveToFirst()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }
        return false;
    }
    /**
     * Returns the expo id of the first row found for this session id, or "" when there is none. If
     * the id is stored under several expos, the result is whichever row the query yields first.
     * The parameter variable is reused to hold the result.
     */
    public String getExpoId(String sessionId) {
        checkIfOpen();
        String selectQuery = "select " + COL_EXPO_ID + " from " + TBL_NAME + " where " + COL_SESSION_ID + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sessionId)});
        Log.i("getExpoId cc===>>>>>>", "getExpoId cc " + TBL_NAME + "=>" + cursor.getCount());
        if (cursor.moveToFirst()) {
            sessionId = cursor.getString(cursor.getColumnIndex(COL_EXPO_ID));
        } else {
            sessionId = "";
        }
        cursor.close();
        return sessionId;
    }
    /**
     * Empties the whole table, for every expo at once.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    ///get favourite sessions
    public ArrayList<Map<String, String>> getFavSession(String expoId){
        ArrayList<Map<String, String>> sessions = new ArrayList<Map<String, String>>();

         // Concatenation with "" turns a null expoId into the text "null" before the favourites
         // lookup.
         ArrayList<Map<String, String>> aList_id = dbAllFavorites.getAllFavId(""+expoId);
        Log.i("===>alistId siz>>>>>", "" + TBL_NAME + "=>" + aList_id.size());
        for(int i=0; i<aList_id.size(); i++){

            String id = aList_id.get(i).get("actionId");
            String expoIdd = aList_id.get(i).get("expo_id");
            // getSessionMap finds the row by session id alone and searches the favourites of the
            // entry's own expo_id, with the requested expo as its third argument. A favourite
            // whose id has no stored row adds null to the list, because getSessionMap returns null
            // then.
            Map<String, String> map = getSessionMap(id, expoIdd,expoId);
            sessions.add(map);
        }

        return sessions;
    }
    ///get session from session id
    public Map<String, String> getSessionFrmSessionId(String expoId, String sessionid) {
        checkIfOpen();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_ID + "=?";
        Log.i("=========> ", "selected session expoId db" + expoId);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(sessionid)});
        // An empty map, not null, comes back when no row matches. The expoId in the result is the
        // argument, not a column value.
        Map<String, String> session = new HashMap<>();
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {

            session.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
            session.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            session.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
            session.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
            session.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
            session.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
            session.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
            session.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
            session.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
            session.put("description", cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
            session.put("papertitle", cursor.getString(cursor.getColumnIndex(COL_PAPER_TITLE)));
            session.put("paperurl", cursor.getString(cursor.getColumnIndex(COL_PAPER_URL)));
            session.put("sessionType", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
            session.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
            session.put("expoId", expoId);

        }
        return session;
    }

    /**
     * Lists the expo's sessions, one row per session_id through GROUP BY, ordered by start
     * timestamp. A non-empty sessionDate is applied only together with viewType Heading
     * (case-insensitive). With no date, the view type is not consulted.
     */
    public ArrayList<Map<String, String>> getAllSessionsHeader(String expoId, String sessionDate, String viewType) {
        checkIfOpen();
        // Favourites are fetched once for the expo and searched for every row below.
        ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(expoId, "session");;
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (sessionDate.length() > 0 ) {
            if(viewType.equalsIgnoreCase("Heading")){
                selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=? " + "GROUP BY "+ COL_SESSION_ID+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " " + " ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionDate};
            }
        } else {
            selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? "+ "GROUP BY "+ COL_SESSION_ID+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            selectionArgs = new String[]{String.valueOf(expoId)};
        }
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" + selectQuery);
        cursor.moveToFirst();
        String isFav = "0";
        while (!cursor.isAfterLast()) {

            Map<String, String> map = new HashMap<>();
            map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
            map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            // Appending "" turns a NULL heading into "null", so only a stored empty string is
            // shown as Other. A NULL heading passes through as a null value.
            if((cursor.getString(cursor.getColumnIndex(COL_HEADING))+"").equals("")) {
                map.put("heading", "Other");
            }else{
                map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
            }
            map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
            map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
            map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
            map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
            map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
            map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
            map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
            map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
            map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));

            // isFav lives outside the row loop. With a non-empty favourites list, each pass ends
            // by copying the matching isFav or setting "0", so a previous row's value never leaks.
            // With an empty list it stays at its initial "0".
            for (int i=0; i<aList.size(); i++) {
                if(aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))){
                    isFav=aList.get(i).get("isFav");
                    break;
                }else{
                    isFav="0";
                }
            }

            map.put("is_favourite", isFav);
            array.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        Log.i("@@@@@@@", "session size==>" + array.size());
        return array;
    }

    /**
     * Reports whether any session marked attending (text '1') exists on sessionDate, in any expo.
     * LIMIT 1 caps the rows, so the return is 1 or 0. An empty date or a query error gives 0.
     */
    public int getDateWiseAttendingSessionCount( String sessionDate) {
        checkIfOpen();
        int size=0;
        Cursor cursor = null;
        try {
            if (sessionDate.length() > 0 ) {
                String selectQuery ="SELECT " + COL_SESSION_ID + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_ATTENDING  + "='1'"+ " AND " + COL_SESSION_DATE + "=? LIMIT 1";

                Log.i("--------------->", "getSession query getAllSessions========>" + selectQuery);
                cursor = db.rawQuery(selectQuery, new String[]{sessionDate});
                if (cursor.moveToFirst()) {
                    size= cursor.getCount();
                    Log.i("--------------->", "getSession count========>" + size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Returns 1 when the expo has at least one heading on sessionDate within the chosen PD group,
     * and 0 otherwise, because LIMIT 1 caps the distinct headings at one. isPDCourse equal to
     * pd_courses (ignoring case) selects rows flagged Yes; any other value selects the rest.
     */
    public int getDateWiseSessionCount( String expoId, String sessionDate, String isPDCourse) {
        int size =0;
        checkIfOpen();
        Cursor cursor = null;
        try {
            if (sessionDate.length() > 0 ) {
                String selectQuery ="";
                if(isPDCourse.equalsIgnoreCase("pd_courses")){
                    selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" GROUP BY "+ COL_HEADING+" LIMIT 1";
                }else{
                    selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" GROUP BY "+ COL_HEADING+" LIMIT 1";
                }
                Log.i("--------------->", "getSession query getAllSessions========>" + selectQuery);
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), sessionDate});
                if (cursor!=null && cursor.moveToFirst()) {
                    size= cursor.getCount();
                    Log.i("--------------->", "getSession count========>" + size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    ///get session category wise
    public ArrayList<Map<String, String>> getAllSessions(String expoId,  String sessionDate, String viewType, String isPdCourse, String sessionCategoryId) {
        // Returns one expo's sessions for a category, split by the PD flag: isPdCourse equal to
        // pd_courses (any case) keeps rows whose is_pdcourse is Yes, anything else keeps the rest.
        // Favourite flags come from the expo's favourites, fetched once below.
        checkIfOpen();
        ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(expoId, "session");;
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        // With a date, Time and Heading first build a distinct-heading query that later serves as
        // a subquery, and Conference builds a full row query sorted by location. Without a date,
        // the full row query sorted by start timestamp is built and viewType is not consulted.
        if (sessionDate.length() > 0 ) {
            if(viewType.equalsIgnoreCase("Time") || viewType.equalsIgnoreCase("Heading")){
                if(isPdCourse.equalsIgnoreCase("pd_courses")){
                    selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" GROUP BY "+ COL_HEADING+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                }else {
                    selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" GROUP BY "+ COL_HEADING+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                }
                selectionArgs = new String[]{String.valueOf(expoId), String.valueOf(sessionCategoryId), sessionDate};
            }else if(viewType.equalsIgnoreCase("Conference") ){
                if(isPdCourse.equalsIgnoreCase("pd_courses")){
                    selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" ORDER BY " + COL_LOCATION + " ASC";
                }else{
                    selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" ORDER BY " + COL_LOCATION + " ASC";
                }
                selectionArgs = new String[]{String.valueOf(expoId), String.valueOf(sessionCategoryId), sessionDate};
            }

        } else {
            if(isPdCourse.equalsIgnoreCase("pd_courses")){
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_ATTENDING + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            }else{
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_ATTENDING + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            }
            selectionArgs = new String[]{String.valueOf(expoId), String.valueOf(sessionCategoryId)};

        }
        Cursor cursor=null;
        // Only these two views, with a date, take the two-stage path. Without a date, or for
        // Conference and any other view, the single query built above is used.
        if(sessionDate.length() > 0 && (viewType.equalsIgnoreCase("Heading") || viewType.equalsIgnoreCase("Time"))){
            Log.i("--------------->", "getSession query Title========>" + selectQuery);

            // The heading query built above becomes the IN subquery. The result is the expo's
            // sessions for that category, date and PD group whose heading appears among that
            // group's headings, compared case-insensitively through the COLLATE on IN, sorted by
            // start timestamp.
            if(isPdCourse.equalsIgnoreCase("pd_courses")){
                selectQuery="SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+  "," + COL_SESSION_DT_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_HEADING+" IN ("+selectQuery+") COLLATE NOCASE" + " AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            }else{
                selectQuery="SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+  "," + COL_SESSION_DT_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_CATEGORY_ID + "=?"+ " AND " + COL_SESSION_DATE + "=?"+" AND "+COL_HEADING+" IN ("+selectQuery+") COLLATE NOCASE" + " AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            }
            // the outer filter values come first, followed by those of the heading subquery
            String[] headingArgs = selectionArgs;
            // With expo 7, category 3 and date 2019-03-05, the array becomes [7, 3, 2019-03-05, 7,
            // 3, 2019-03-05]. Three placeholders are in the outer WHERE and three in the embedded
            // subquery.
            selectionArgs = new String[3 + headingArgs.length];
            selectionArgs[0] = String.valueOf(expoId);
            selectionArgs[1] = String.valueOf(sessionCategoryId);
            selectionArgs[2] = sessionDate;
            System.arraycopy(headingArgs, 0, selectionArgs, 3, headingArgs.length);
            Log.i("--------------->", "getSession query getAllSessions 2========>" + selectQuery);
            cursor = db.rawQuery(selectQuery, selectionArgs);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Map<String, String> map = new HashMap<>();
                map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                if((cursor.getString(cursor.getColumnIndex(COL_HEADING))+"").equals("")) {
                    map.put("heading", "Other");
                }else{
                    map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                }
                map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
                // Only this two-stage path adds session_dt_timestamp to each map. The single-query
                // path below does not select that column.
                map.put("session_dt_timestamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DT_TIMESTAMP)));

                // Linear search through the favourites: the first entry whose actionId equals the
                // session id supplies isFav, and otherwise the row keeps "0".
                String isFav = "0";
                for (int i = 0; i < aList.size(); i++) {
                    if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))) {
                        isFav = aList.get(i).get("isFav");
                        break;
                    }
                }

                map.put("is_favourite", isFav);
                array.add(map);
                cursor.moveToNext();
            }
        }else{
            // The single query runs as built. Its placeholder count matches the arguments prepared
            // above: three for Conference with a date, two without a date.
            cursor = db.rawQuery(selectQuery, selectionArgs);
            Log.i("--------------->", "getSession query getAllSessions========>" + selectQuery);
            if(cursor!=null){
                if (cursor.moveToFirst()) {
                    do {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                        map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                        if((cursor.getString(cursor.getColumnIndex(COL_HEADING))+"").equals("")) {
                            map.put("heading", "Other");
                        }else{
                            map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                        }
                        map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                        map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                        map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                        map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                        map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                        map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                        map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                        map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                        map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));

                        String isFav = "0";
                        for (int i = 0; i < aList.size(); i++) {
                            if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))) {
                                isFav = aList.get(i).get("isFav");
                                break;
                            }
                        }

                        map.put("is_favourite", isFav);
                        array.add(map);
                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return array;
    }
    public ArrayList<Map<String, String>> getAllSessions(String expoId,   String sessionType, String sessionDate, String viewType, ArrayList <String> delegateSession) {
        // Returns an expo's sessions in one of several shapes. With a date, Time and Heading
        // select distinct headings and Conference selects full rows ordered by location. Without a
        // date, full rows are filtered by sessionType when it is non-empty and ordered by start
        // timestamp. A non-null delegateSession then keeps rows whose heading equals one of its
        // entries. Otherwise Heading and Time expand each heading through a second query, and
        // other views map rows directly.
        checkIfOpen();
        ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(expoId, "session");;
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (sessionDate.length() > 0 ) {
            if(viewType.equalsIgnoreCase("Time")){
                selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " "+" ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionDate};
            }else if(viewType.equalsIgnoreCase("Conference")){
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"+" ORDER BY " + COL_LOCATION + " "+" ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionDate};
            }else if(viewType.equalsIgnoreCase("Heading")){
                selectQuery = "SELECT DISTINCT " + COL_HEADING+ " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " "+" ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionDate};
            }

        } else {
            // An empty sessionType drops the type filter and lists every session of the expo by
            // start timestamp.
            if(sessionType.length()>0){
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" +" AND " + COL_SESSION_TYPE + "=?"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionType};

            }else{
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+ "," + COL_SESSION_ATTENDING + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                selectionArgs = new String[]{String.valueOf(expoId)};
            }

        }
        Cursor cursor=null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" + selectQuery);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Map<String, String> map;
            String isFav = "0";
            // The comparison is exact and case-sensitive, and a NULL heading becomes the text
            // "null". A row is added once per matching entry, so a heading listed twice in
            // delegateSession yields two identical maps; continue merely moves to the next entry.
            if(delegateSession!=null){
                for(int i=0; i<delegateSession.size(); i++){
                    if((cursor.getString(cursor.getColumnIndex(COL_HEADING))+"").equals(delegateSession.get(i))){
                        map = new HashMap<>();
                        map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                        map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                        map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                        map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                        map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                        map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                        map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                        map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                        map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                        map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                        map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                        map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));



                        for(int k=0; k<aList.size(); k++){
                            if(aList.get(k).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))){
                                isFav=aList.get(k).get("isFav");
                                break;
                            }
                        }
                        map.put("is_favourite", isFav);
                        array.add(map);
                    }else{
                        continue;
                    }
                }
            }else{
                // Each outer row is taken as a heading. The second query fetches that heading's
                // sessions for the expo and sessionDate, matching the heading exactly, in
                // start-timestamp order. The output is therefore grouped by heading, in the order
                // the first query returned the headings.
                if(viewType.equalsIgnoreCase("Heading") ||  viewType.equalsIgnoreCase("Time")){
                    String selectQuery2="SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?"  + " AND "+ COL_HEADING+ "=?"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " "+" ASC";
                    Cursor cursor2 = null;
                    // String.valueOf on a NULL heading yields the text "null", which is bound as
                    // an ordinary heading value.
                    cursor2 = db.rawQuery(selectQuery2, new String[]{String.valueOf(expoId), sessionDate, String.valueOf(cursor.getString(cursor.getColumnIndex(COL_HEADING)))});
                    Log.i("--------------->", "getSession query========>" + selectQuery);
                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {
                        // isFav is reset for each inner row, so a favourite flag does not carry
                        // over to the next session of the same heading.
                        isFav = "0";
                        map = new HashMap<>();
                        map.put("id", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_ID)));
                        map.put("title", cursor2.getString(cursor2.getColumnIndex(COL_TITLE)));
                        map.put("heading", cursor2.getString(cursor2.getColumnIndex(COL_HEADING)));
                        map.put("start", cursor2.getString(cursor2.getColumnIndex(COL_START_TIME)));
                        map.put("end", cursor2.getString(cursor2.getColumnIndex(COL_END_TIME)));
                        map.put("color_code", cursor2.getString(cursor2.getColumnIndex(COL_COLOR_CODE)));
                        map.put("text_color", cursor2.getString(cursor2.getColumnIndex(COL_TEXT_COLOR)));
                        map.put("location", cursor2.getString(cursor2.getColumnIndex(COL_LOCATION)));
                        map.put("date", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_DATE)));
                        map.put("dateTimeStamp", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                        map.put("type", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_TYPE)));
                        map.put("session_attending", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_ATTENDING)));



                        for (int m = 0; m < aList.size(); m++) {
                            if (aList.get(m).get("actionId").equals(cursor2.getString(cursor2.getColumnIndex(COL_SESSION_ID)))) {
                                isFav = aList.get(m).get("isFav");
                                break;
                            }
                        }
                        map.put("is_favourite", isFav);
                        array.add(map);
                        cursor2.moveToNext();
                    }
                    cursor2.close();
                }else{
                    // Views other than Heading and Time land here and map the outer row as it
                    // stands, reusing the isFav declared for this outer row.
                    map = new HashMap<>();
                    map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                    map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                    map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                    map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                    map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                    map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                    map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                    map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                    map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                    map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                    map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                    map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));

                    for (int i = 0; i < aList.size(); i++) {
                        if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))) {
                            isFav = aList.get(i).get("isFav");
                            break;
                        }
                    }
                    map.put("is_favourite", isFav);
                    array.add(map);
                }
            }

            cursor.moveToNext();
        }
        cursor.close();
        Log.i("@@@@@@@", "session size==>" + array.size());
        return array;
    }

    ///get one session per heading
    public ArrayList<Map<String, String>> getAllSessionsUniqueHeading(String expoId,   String sessionType, String sessionDate, String viewType) {
        checkIfOpen();
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (sessionDate.length() > 0 ) {
            if(viewType.equalsIgnoreCase("Heading")){
                // GROUP BY heading returns one row per heading, and SQLite fills the other
                // selected columns from one row of each group, so which session represents a
                // heading is not set by the ORDER BY. Only viewType Heading with a date builds
                // this query, and no favourite flag is added.
                selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE + "=?" + " GROUP BY "+COL_HEADING+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                selectionArgs = new String[]{String.valueOf(expoId), sessionDate};
            }

        }
        Cursor cursor=null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" + selectQuery);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Map<String, String> map;

            map = new HashMap<>();
            map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
            map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
            map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
            map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
            map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
            map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
            map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
            map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
            map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
            map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
            map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
            array.add(map);



            cursor.moveToNext();
        }
        return array;
    }

    public ArrayList<Map<String, String>> getAttendingSessions(String expoId, String sessionDate) {
        // Collects attending sessions across every expo, optionally for one date, grouped by
        // heading. The outer query yields one row per heading in start-timestamp order. For each
        // heading, an inner query returns its attending sessions sorted by start timestamp. Each
        // map carries expo_id, and the favourite flag is looked up in the favourites of that row's
        // own expo.
        checkIfOpen();
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        Map<String, String> map;
        // attending
        if (!TextUtils.isEmpty(sessionDate)) {
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_SESSION_DT_TIMESTAMP + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_DATE + "=? AND " + COL_SESSION_ATTENDING + "=1"+" GROUP BY " + COL_HEADING + " ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            selectionArgs = new String[]{sessionDate};
        } else {
            // Without a date, every attending row is considered, and selectionArgs stays null
            // because this query has no placeholder.
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_SESSION_DT_TIMESTAMP + " FROM " + TBL_NAME + " WHERE "+COL_SESSION_ATTENDING + "=1" + " GROUP BY " + COL_HEADING + " ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        }

        Cursor cursor = null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" +selectQuery);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // String.valueOf turns a NULL heading into the text "null", which the inner query
                // then binds as an ordinary heading.
                String heading = String.valueOf(cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                String[] headingArgs;
                if (!TextUtils.isEmpty(sessionDate)) {
                    // The inner heading match ignores case through COLLATE NOCASE, while the outer
                    // GROUP BY compares headings with the default collation.
                    selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_DT_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_EXPO_ID + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_DATE + "=?" +" AND " + COL_SESSION_ATTENDING + "=1" + " AND " + COL_HEADING + "=?" + " COLLATE NOCASE ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                    headingArgs = new String[]{sessionDate, heading};
                } else {
                    selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_DT_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_EXPO_ID + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME + " WHERE "+COL_SESSION_ATTENDING + "=1"+  " AND " + COL_HEADING + "=?" + " COLLATE NOCASE ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
                    headingArgs = new String[]{heading};
                }
                Cursor cursor1 = null;
                cursor1 = db.rawQuery(selectQuery, headingArgs);
                if (cursor1 != null && cursor1.moveToFirst()) {
                    while (!cursor1.isAfterLast()) {
                        map = new HashMap<>();
                        map.put("id", cursor1.getString(cursor1.getColumnIndex(COL_SESSION_ID)));
                        map.put("title", cursor1.getString(cursor1.getColumnIndex(COL_TITLE)));
                        map.put("heading", cursor1.getString(cursor1.getColumnIndex(COL_HEADING)));
                        map.put("start", cursor1.getString(cursor1.getColumnIndex(COL_START_TIME)));
                        map.put("end", cursor1.getString(cursor1.getColumnIndex(COL_END_TIME)));
                        map.put("color_code", cursor1.getString(cursor1.getColumnIndex(COL_COLOR_CODE)));
                        map.put("text_color", cursor1.getString(cursor1.getColumnIndex(COL_TEXT_COLOR)));
                        map.put("location", cursor1.getString(cursor1.getColumnIndex(COL_LOCATION)));
                        map.put("date", cursor1.getString(cursor1.getColumnIndex(COL_SESSION_DATE)));
                        map.put("dateTimeStamp", cursor1.getString(cursor1.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                        map.put("type", cursor1.getString(cursor1.getColumnIndex(COL_SESSION_TYPE)));
                        map.put("session_attending", cursor1.getString(cursor1.getColumnIndex(COL_SESSION_ATTENDING)));
                        map.put("expo_id", cursor1.getString(cursor1.getColumnIndex(COL_EXPO_ID)));

                        String isFav;
                        // getFavAll is called once per session row here, because rows may belong
                        // to different expos.
                        ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(cursor1.getString(cursor1.getColumnIndex(COL_EXPO_ID)), "session");;
                        isFav = "0";
                        for (int i = 0; i < aList.size(); i++) {

                            if (aList.get(i).get("actionId").equals(cursor1.getString(cursor1.getColumnIndex(COL_SESSION_ID)))) {
                                isFav = aList.get(i).get("isFav");
                                break;
                            }
                        }

                        map.put("is_favourite", isFav);
                        array.add(map);
                        cursor1.moveToNext();
                    }
                }
                if (cursor1 != null) {
                    cursor1.close();
                }

            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }
        return array;
    }
    /**
     * Counts distinct attending session ids over the whole table and returns the count as text:
     * "0" when there are none or the query fails. An id attending in two expos counts once.
     */
    public String getAttendingSessionsCount() {
        checkIfOpen();
        String size = "0";
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + " FROM " + TBL_NAME + " WHERE " + COL_SESSION_ATTENDING + "=1";

            cursor = db.rawQuery(selectQuery, null);
            Log.i("--------------->", "getSession query========>" +selectQuery);
            if (cursor.getCount() > 0) {
                size = String.valueOf(cursor.getCount());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }
    ///get all sessionMin and Maxdate


    public Map<String, String> getMinMaxdates(String expoId, String sessionCat) {
        // Runs two scans of the expo's rows, ascending and descending by start timestamp, and
        // keeps the first session_date of each. min is the date of the earliest-starting session
        // and max that of the latest-starting one. An expo with no rows returns an empty map with
        // neither key.
        checkIfOpen();
        Map<String, String> map = new HashMap<>();
        String selectQuery = "SELECT " + COL_SESSION_DATE + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
        Log.i("--------------->", "getSession query========>" + selectQuery);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            Log.i("---1->", "get1===>" + cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
            map.put("min", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
        }

        String selectQuery2 = "SELECT " + COL_SESSION_DATE + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " ORDER BY " + COL_SESSION_DT_TIMESTAMP + " DESC";
        Cursor cursor2 = db.rawQuery(selectQuery2, new String[]{String.valueOf(expoId)});
        Log.i("--------------->", "getSession query========>" + selectQuery2);
        cursor2.moveToFirst();
        if (cursor2.moveToFirst()) {

            Log.i("---2->", "get2===>" + cursor2.getString(cursor2.getColumnIndex(COL_SESSION_DATE)));
            map.put("max", cursor2.getString(cursor2.getColumnIndex(COL_SESSION_DATE)));
        }
        cursor.close();
        cursor2.close();
        return map;
    }

    ///get session date from attending session
    public ArrayList<Map<String, String>> getDateListFrmAttendingSession( String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        Map<String, String> map;
        // attending
        if (expoId.equals("")) {
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_SESSION_DATE  + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE "+COL_SESSION_ATTENDING + "='1'" +" GROUP BY " + COL_SESSION_DATE + " ORDER BY " + COL_SESSION_DATE + "";
        } else {
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_SESSION_DATE + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND "+COL_SESSION_ATTENDING + "='1'" +" GROUP BY " + COL_SESSION_DATE + " ORDER BY " + COL_SESSION_DATE + "";
            selectionArgs = new String[]{expoId};
        }

        Log.i("--------------->", "getSession query getDateListFrmAttendingSession========>" + selectQuery);
        Cursor cursor = null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                map = new HashMap<>();
                map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                map.put("start_time", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                map.put("end_time", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                map.put("session_date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                map.put("session_type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                array.add(map);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }
    public ArrayList<Map<String, String>> getDateListFrmSessionType( String expoId, String sessionType,String categoryId) {
        checkIfOpen();
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs;
        Map<String, String> map;
        // sessionType is compared with the heading column, and only its all-lowercase and
        // all-uppercase forms in Locale.US are bound. For "Workshop", the rows must hold
        // "workshop" or "WORKSHOP"; the stored text "Workshop" would not match.
        if (!(sessionType + "").equals("")) {
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_SESSION_DATE  + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? AND " + COL_SESSION_CATEGORY_ID  + "=?" + " AND (" +COL_HEADING+ "=? OR "+COL_HEADING+ "=?) ORDER BY " + COL_SESSION_DATE + "";
            selectionArgs = new String[]{String.valueOf(expoId), String.valueOf(categoryId), sessionType.toLowerCase(Locale.US), sessionType.toUpperCase(Locale.US)};
        } else {
            // Without a heading filter, all rows of the category are listed. DISTINCT over five
            // columns means a date appears once per distinct combination of heading, times and
            // type.
            selectQuery = "SELECT DISTINCT " + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_SESSION_DATE + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND "+COL_SESSION_CATEGORY_ID + "=?" + " ORDER BY " + COL_SESSION_DATE + "";
            selectionArgs = new String[]{String.valueOf(expoId), String.valueOf(categoryId)};
        }

        Log.i("--------------->", "getSession query getDateListFrmSessionType========>" + selectQuery);
        Cursor cursor = null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                map = new HashMap<>();
                map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                map.put("start_time", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                map.put("end_time", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                map.put("session_date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                map.put("session_type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                array.add(map);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * Returns one row per heading for the expo (GROUP BY heading, with other columns from one row
     * of the group). Keys such as session_id and start_time differ from the id and start keys used
     * by the list methods. Null comes back only when something fails outside the inner try, for
     * example in checkIfOpen or getFavAll.
     */
    public ArrayList<Map<String, String>> getSessionTitles(String expoId, LocalStorage storage) {
        try {
            checkIfOpen();
            ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(expoId, "session");;
            ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
            String selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR + "," + COL_LOCATION + "," + COL_SESSION_DATE + "," + COL_SESSION_DATE_TIMESTAMP + "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " GROUP BY "+COL_HEADING;
            Cursor cursor = null;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
            Log.i("--------------->", "getSession query getSessionTitles========>" + selectQuery);
            try {
                cursor.moveToFirst();
                String isfav = "0";
                while (!cursor.isAfterLast()) {
                    isfav="0";
                    Map<String, String> map;

                    map = new HashMap<>();
                    map.put("session_id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                    map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                    map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                    map.put("start_time", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                    map.put("end_time", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                    map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                    map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                    map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                    map.put("session_date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                    map.put("session_date_timestamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                    map.put("session_type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                    map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));

                    for (int i = 0; i < aList.size(); i++) {

                        if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))){
                            isfav = aList.get(i).get("isFav");
                            break;
                        }else{
                            isfav="0";
                        }
                    }
                    map.put("is_favourite", isfav);
                    array.add(map);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Lists an expo's sessions on the day whose midnight timestamp equals currentDate, ordered by
     * start timestamp and optionally narrowed to sessionType. currentDate is written into the SQL
     * as a number literal. The two branches select columns in different orders, which does not
     * affect the result because values are read by column name.
     */
    public ArrayList<Map<String, String>> getSession(String expoId,  long currentDate, String sessionType) {
        checkIfOpen();
        ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(expoId, "session");;
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs;
        if(sessionType.length()>0){
            selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+ "," + COL_SESSION_TYPE + "," + COL_SESSION_ATTENDING + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE_TIMESTAMP + "=" + currentDate+" AND " + COL_SESSION_TYPE + "=?"+" ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            selectionArgs = new String[]{String.valueOf(expoId), sessionType};

        } else {
            selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_START_TIME+ "," + COL_HEADING + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+ "," + COL_SESSION_ATTENDING + "," + COL_SESSION_TYPE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE_TIMESTAMP + "=" + currentDate+"  ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            selectionArgs = new String[]{String.valueOf(expoId)};
        }

        Cursor cursor=null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" + selectQuery);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Map<String, String> map;

            map = new HashMap<>();
            map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
            map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
            map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
            map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
            map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
            map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
            map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
            map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
            map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
            map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
            map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
            String isFav = "0";
            for (int i = 0; i < aList.size(); i++) {

                if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))){
                    isFav = aList.get(i).get("isFav");
                    break;
                }else{
                    isFav="0";
                }
            }
            map.put("is_favourite", isFav);
            array.add(map);

            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    /// get next session date from session date
    public long getNextSessionDate(String expoId,  long currentDate) {
        checkIfOpen();
        long timeStamp=currentDate;
        // Picks the earliest-starting session of the expo on a later day than currentDate and
        // returns that day's timestamp, or currentDate unchanged when there is none. For
        // currentDate 1551744000 with sessions on 1551830400 and 1551916800, it returns
        // 1551830400.
        String selectQuery = "SELECT * FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE_TIMESTAMP + " >" + currentDate+"  ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
        Log.i(" cc===>>>>>>", "getOtherSessionDate cc " + TBL_NAME + "=>" + cursor.getCount());
        if(cursor.moveToFirst()){
            timeStamp=cursor.getLong(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP));
            Log.i("=== "+TBL_NAME+">>>>>>", "otherDateTimeStamp=== "+TBL_NAME+">>>>>>" + timeStamp);
        }
        cursor.close();
        return timeStamp;
    }
    /// get previous session date from session date
    public long getPrevSessionDate(String expoId,  long currentDate) {
        checkIfOpen();
        long timeStamp=currentDate;
        // Descending start order yields the latest-starting session on an earlier day. With days
        // 1551657600 and 1551571200 before 1551744000, it returns 1551657600. With none,
        // currentDate comes back.
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" + " AND " + COL_SESSION_DATE_TIMESTAMP + " <" + currentDate+"  ORDER BY " + COL_SESSION_DT_TIMESTAMP + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
        Log.i(" cc===>>>>>>", "getOtherSessionDate cc " + TBL_NAME + "=>" + cursor.getCount());
        if(cursor.moveToFirst()){
            timeStamp=cursor.getLong(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP));
            Log.i("=== "+TBL_NAME+">>>>>>", "otherDateTimeStamp=== "+TBL_NAME+">>>>>>" + timeStamp);
        }
        return timeStamp;
    }
    ///get actual current session date
    public long getActualSessionDate(String expoId) {
        checkIfOpen();
        long timeStamp=0;
        // Returns the day timestamp of the expo's earliest-starting session, or 0 when the expo
        // has no sessions.
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?"+"  ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
        Log.i(" cc===>>>>>>", "getActualSessionDate cc " + TBL_NAME + "=>" + cursor.getCount());
        if(cursor.moveToFirst()){
            timeStamp=cursor.getLong(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP));
            Log.i("=== "+TBL_NAME+">>>>>>", "getActualSessionDate=== "+TBL_NAME+">>>>>>" + timeStamp);
        }
        return timeStamp;
    }


    /// get session date timestamp
    public long getSessionDateTimeStamp(String expoId, String sessionDate){
        checkIfOpen();
        long timeStamp=0;
        // Looks up the midnight timestamp stored for the text date, and returns 0 when no session
        // of the expo has that date. For "2019-03-05" written on a UTC device, this returns
        // 1551744000.
        String selectQuery="SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?"+" AND " + COL_SESSION_DATE + "=? ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(sessionDate)});
        Log.i(" cc===>>>>>>", "getSessionDateTimeStamp cc " + TBL_NAME + "=>" + cursor.getCount());
        if(cursor.moveToFirst()){
            timeStamp=cursor.getLong(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP));
            Log.i("=== "+TBL_NAME+">>>>>>", "getSessionDateTimeStamp=== "+TBL_NAME+">>>>>>" + timeStamp);
        }
        return timeStamp;
    }
    //// get session date from date timestamp
    public String getSessionDateFromTimeStamp(String expoId, String timestamp){
        checkIfOpen();
        String sessionDate = "";
        // Reverse of getSessionDateTimeStamp: the timestamp is bound as text, and the first
        // matching row's session_date is returned, or "" when none matches.
        String selectQuery="SELECT "+COL_SESSION_DATE+" FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?"+" AND " + COL_SESSION_DATE_TIMESTAMP + "=? ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(timestamp)});
        Log.i("sessionDate cc===>>>>>>", "sessionDate cc " + TBL_NAME + "=>" + cursor.getCount());
        if(cursor.moveToFirst()){
            sessionDate=cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE));
            Log.i("=== "+TBL_NAME+">>>>>>", "sessionDate=== "+TBL_NAME+">>>>>>" + sessionDate);
        }
        return sessionDate;
    }

    public ArrayList<String> getAllSessionType(String expoId) {
        checkIfOpen();
        ArrayList<String> sessionType = new ArrayList<>();
        String selectQuery = "SELECT " + COL_SESSION_TYPE + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " GROUP BY " + COL_SESSION_TYPE;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
        Log.i("===================", "getAllSessionType query===> " + selectQuery);
        // The list starts with the entry "All", followed by one entry per distinct session_type of
        // the expo. An expo without sessions yields just ["All"].
        sessionType.add("All");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            sessionType.add(cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
            cursor.moveToNext();
        }

        return sessionType;
    }
    public String getSessionIdFrmType(ArrayList<String> allUserSessions, String sessionType) {
        // Counts, as text, how many of the given session ids have a row in the chosen PD group:
        // sessionType "PD Course" (any case) selects is_pdcourse Yes, anything else the rest.
        // GROUP BY session_type gives one row per id and type, so an id stored in two expos under
        // one type counts once. For ids [10, 11] where only 10 is flagged Yes, "PD Course" returns
        // "1". An empty list or no match returns "0".
        String size = "0";
        checkIfOpen();
        ArrayList<String> sessionId = new ArrayList<>();
        try {
            String selectQuery = "";
            if(allUserSessions.size()>0){
                for(int i=0; i<allUserSessions.size(); i++){
                    if(sessionType.equalsIgnoreCase("PD Course")){
                        selectQuery = "SELECT " + COL_SESSION_ID + " FROM " + TBL_NAME+ " WHERE " + COL_SESSION_ID + "=?" + " AND "+COL_SESSION_IS_PD_COURSES+"='Yes' COLLATE NOCASE"+" GROUP BY " + COL_SESSION_TYPE;
                    }else{
                        selectQuery = "SELECT " + COL_SESSION_ID + " FROM " + TBL_NAME+ " WHERE " + COL_SESSION_ID + "=?" + " AND "+COL_SESSION_IS_PD_COURSES+"!='Yes' COLLATE NOCASE"+" GROUP BY " + COL_SESSION_TYPE;
                    }

                    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(allUserSessions.get(i))});
                    Log.i("===================", "getAllSessionType query===> " + selectQuery);

                    if(cursor.moveToFirst()){
                        while (!cursor.isAfterLast()) {
                            sessionId.add(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                }
                if (sessionId.size() > 0) {
                    size = String.valueOf(sessionId.size());
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Maps one feed entry to column values. Each known key is copied as text, a missing key
     * becomes "", and event_id goes to expo_id. Two timestamps are derived from session_date and
     * start_time. Tag "update" leaves is_favourite out, so an update keeps it; any other tag sets
     * it to "0".
     */
    public ContentValues docEntityToContentValue(String tag,JSONObject listObj, String modifiedDate) {
        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {
            if (listObj.has("event_id")) {
                cv.put(COL_EXPO_ID, listObj.getString("event_id"));
            } else {
                cv.put(COL_EXPO_ID, "");
            }
            if (listObj.has("session_id")) {
                cv.put(COL_SESSION_ID, listObj.getString("session_id"));
            } else {
                cv.put(COL_SESSION_ID, "");
            }

            if (listObj.has("session_category_id")) {
                Log.i("insert--->>", "->>>" + listObj.getString("session_category_id"));
                cv.put(COL_SESSION_CATEGORY_ID, listObj.getString("session_category_id"));
            } else {
                cv.put(COL_SESSION_CATEGORY_ID, "");
            }
            if (listObj.has("heading")) {
                // A heading that is blank after trimming is stored as Other. An absent heading key
                // stores "", which getAllSessionsHeader and the five-argument getAllSessions then
                // show as Other.
                if(listObj.getString("heading").trim().equals("")){
                    cv.put(COL_HEADING, "Other");
                }else {
                    cv.put(COL_HEADING, listObj.getString("heading").trim());
                }
            } else {
                cv.put(COL_HEADING, "");
            }
            if (listObj.has("title")) {
                cv.put(COL_TITLE, listObj.getString("title"));
            } else {
                cv.put(COL_TITLE, "");
            }
            if (listObj.has("description")) {
                cv.put(COL_DESCRIPTION, listObj.getString("description"));
            } else {
                cv.put(COL_DESCRIPTION, "");
            }
            if (listObj.has("paper_title")) {
                cv.put(COL_PAPER_TITLE, listObj.getString("paper_title"));
            } else {
                cv.put(COL_PAPER_TITLE, "");
            }
            if (listObj.has("paper_url")) {
                cv.put(COL_PAPER_URL, listObj.getString("paper_url"));
            } else {
                cv.put(COL_PAPER_URL, "");
            }
            if (listObj.has("location")) {
                cv.put(COL_LOCATION, listObj.getString("location"));
            } else {
                cv.put(COL_LOCATION, "");
            }
            if (listObj.has("session_date")) {
                cv.put(COL_SESSION_DATE, listObj.getString("session_date"));
            } else {
                cv.put(COL_SESSION_DATE, "");
            }
            if (listObj.has("session_attending")) {
                cv.put(COL_SESSION_ATTENDING, listObj.getString("session_attending"));
            } else {
                cv.put(COL_SESSION_ATTENDING, "");
            }
            if (listObj.has("start_time")) {
                cv.put(COL_START_TIME, listObj.getString("start_time"));
            } else {
                cv.put(COL_START_TIME, "");
            }
            if (listObj.has("end_time")) {
                cv.put(COL_END_TIME, listObj.getString("end_time"));
            } else {
                cv.put(COL_END_TIME, "");
            }
            if (listObj.has("color_code")) {
                cv.put(COL_COLOR_CODE, listObj.getString("color_code"));
            } else {
                cv.put(COL_COLOR_CODE, "");
            }
            if (listObj.has("text_color")) {
                cv.put(COL_TEXT_COLOR, listObj.getString("text_color"));
            } else {
                cv.put(COL_TEXT_COLOR, "");
            }
            if (listObj.has("session_type")) {
                cv.put(COL_SESSION_TYPE, listObj.getString("session_type"));
            } else {
                cv.put(COL_SESSION_TYPE, "");
            }
            if (listObj.has("is_pdcourse")) {
                cv.put(COL_SESSION_IS_PD_COURSES, listObj.getString("is_pdcourse"));
            } else {
                cv.put(COL_SESSION_IS_PD_COURSES, "");
            }
            if(tag.equals("update")){
                Log.i("","docEntityToContentValue Session update");
            }else{
                cv.put(COL_IS_FAVOURITE, "0");
            }
            // Every row built from one payload carries the same last_modified_date text.
            cv.put(COL_LAST_MODIFIED_DATE, modifiedDate);
            try {
                String dateAndTime = "";
                if (listObj.has("session_date")) {
                    dateAndTime = listObj.getString("session_date").trim();
                    // SimpleDateFormat uses the device's default time zone, so the stored midnight
                    // value depends on the device setting; "2019-03-05" gives 1551744000 on a UTC
                    // device. A date that fails to parse throws ParseException, which leaves both
                    // timestamp columns out of the values.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date day = dayFormat.parse(listObj.getString("session_date").trim());
                    long dateInSecondsSinceEpoch2 = day.getTime()/ 1000;
                    Log.i("-date2-->", "timeInMinutesSinceEpoch2==>" + dateInSecondsSinceEpoch2);
                    cv.put(COL_SESSION_DATE_TIMESTAMP, dateInSecondsSinceEpoch2);
                }else{
                    // Without session_date, the day timestamp is stored as an empty string.
                    cv.put(COL_SESSION_DATE_TIMESTAMP, "");
                }

                String format = "";
                SimpleDateFormat sdf = null;
                if (listObj.has("start_time")) {
                    if (!("" + listObj.getString("start_time")).equals("")) {
                        // The start time is appended to the date and parsed with a 12-hour clock
                        // and an AM or PM marker in Locale.US. "2019-03-05 10:30 AM" gives
                        // 1551781800 on a UTC device, 37800 seconds after that day's midnight.
                        format = "yyyy-MM-dd hh:mm a";
                        dateAndTime = dateAndTime + " " + listObj.getString("start_time");
                        sdf = new SimpleDateFormat(format, Locale.US);
                    } else {
                        // An empty or absent start time falls back to the date alone, so the start
                        // timestamp then equals the day timestamp.
                        format = "yyyy-MM-dd";
                        sdf = new SimpleDateFormat(format, Locale.US);
                    }
                } else {
                    format = "yyyy-MM-dd";
                    sdf = new SimpleDateFormat (format, Locale.US);
                }
                Date date = null;

                // When session_date is absent but start_time is present, dateAndTime holds only
                // the time, which the date-and-time pattern cannot parse. The ParseException is
                // caught, and session_dt_timestamp is left out of the values. With neither field,
                // the empty string is stored.
                if (!("" + dateAndTime.trim()).equals("")) {
                    date = sdf.parse(dateAndTime.trim());
                    long dateInSecondsSinceEpoch = date.getTime()/ 1000;
                    Log.i("-date-->", "timeInMinutesSinceEpoch==>" + dateInSecondsSinceEpoch);
                    cv.put(COL_SESSION_DT_TIMESTAMP, dateInSecondsSinceEpoch);
                } else {
                    cv.put(COL_SESSION_DT_TIMESTAMP, "");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * Sets the attending value for every row with this session id, in all expos. It fetches the
     * writable database itself instead of calling checkIfOpen, and replaces the shared db field
     * with it.
     */
    public void updateAttending(String sessionid, String attending) {
        db=mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SESSION_ATTENDING, attending);
        db.update(TBL_NAME, cv, COL_SESSION_ID + "=?", new String[]{String.valueOf(sessionid)});
    }
    /**
     * Same pattern as updateAttending, applied to the is_favourite column. The maps returned by
     * the readers here take their favourite flag from ModelAllFavorites, not from this column.
     */
    public void updateFav(String sessionid, String fav) {
        db=mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_FAVOURITE, fav);
        db.update(TBL_NAME, cv, COL_SESSION_ID + "=?", new String[]{String.valueOf(sessionid)});
    }

    /**
     * Returns last_modified_date of the first row the query yields for the expo, or "" when the
     * expo has no rows.
     */
    public String getLastMDateSession(String expo_id) {
        checkIfOpen();
        String selectQuery = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME + " where " + COL_EXPO_ID + " =?";
        Log.i("===>>>>>>", "" + TBL_NAME + "=>" + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expo_id)});
        Log.i(" cc===>>>>>>", TBL_NAME + " cc=>" + cursor.getCount());
        String mDate;
        if (cursor.moveToFirst()) {
            mDate = cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED_DATE));
            Log.i("ldate===>>>>>>", "" + mDate);
        } else {
            mDate = "";
        }
        return mDate;
    }

    private void checkIfOpen() {

        // Reopens through open() when no handle is held or the held one is closed. The query and
        // write methods call this first, so callers need not open the model themselves.
        if (db == null || !db.isOpen()) {
            this.open();
        }
    }

    /**
     * Returns the first session with id id1 in any expo, ordered by start timestamp, as a map of
     * the detail columns. Returns null when no row matches or a query fails. expoId selects which
     * expo's favourites are searched.
     */
    public Map<String, String> getSessionMap(String id1,String expoId, String categoryId) {
        try {


            String isfav = "0";
            checkIfOpen();
            String selectQuery1 = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_SESSION_ID + "=?" + " ORDER BY " + COL_SESSION_DT_TIMESTAMP + " ASC";
            Cursor cursor = db.rawQuery(selectQuery1, new String[]{String.valueOf(id1)});


            if (cursor.moveToFirst()) {

                Map<String, String> map;
                map = new HashMap<>();
                map.put("session_id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                map.put("start_time", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                map.put("end_time", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                map.put("session_date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                map.put("session_date_timestamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                map.put("session_type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
                map.put("description", cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
                map.put("paper_title", cursor.getString(cursor.getColumnIndex(COL_PAPER_TITLE)));
                map.put("paper_url", cursor.getString(cursor.getColumnIndex(COL_PAPER_URL)));
                map.put("session_dt_timestamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DT_TIMESTAMP)));
                map.put("expo_id", cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
                map.put("is_pdcourse", cursor.getString(cursor.getColumnIndex(COL_SESSION_IS_PD_COURSES)));


                // The fav value is "0" when the favourites list is empty and the matching entry's
                // isFav when the id is found. It is "" when the list is non-empty but has no
                // match, because each non-matching entry overwrites isfav with "" before the loop
                // ends.
                ArrayList<Map<String, String>> fav = dbAllFavorites.getFavAll(expoId, "session");

                for (int k = 0; k < fav.size(); k++) {

                        Log.i("is fav in db .--->>", "->>>" +fav.get(k).get("actionId"));
                        Log.i("is fav in db ..))--->>", "->>>" +cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));

                        if (fav.get(k).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))) {

                            isfav = fav.get(k).get("isFav");
                            Log.i("is fav in db --->>", "->>>" + isfav);
                            break;
                        } else {
                            isfav = "";
                        }


                }

                map.put("fav", isfav);
                cursor.close();
                return map;
            }
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every row of one expo. Failures are only logged.
     */
    public void deleteSessionFromExpoId(String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)});
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the expo_id of every row in the table, one entry per row, so ids repeat once per
     * session. The query has no WHERE clause.
     */
    public List<String> getexpoIdlist(String expoId) {
        checkIfOpen();
        List<String> expoIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                expoIdList.add(cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return expoIdList;
    }
    public ArrayList<String> getAttendiesSessionID(String expoID) {
        // Collects the session ids marked attending (number 1), for one expo or, when expoID is
        // empty, for the whole table. Appending "" turns a null expoID into the text "null", which
        // is then used as an expo filter. Errors are logged, and the ids gathered so far are
        // returned.
        checkIfOpen();
        ArrayList<String> sessionId = new ArrayList<>();
        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            if (!(expoID + "").equals("")) {
            selectQuery = "SELECT " + COL_SESSION_ID + " FROM " + TBL_NAME+ " WHERE " + COL_EXPO_ID + " =?" + " AND "+COL_SESSION_ATTENDING + "=1";
            selectionArgs = new String[]{String.valueOf(expoID)};
            } else {
               selectQuery = "SELECT " + COL_SESSION_ID + " FROM " + TBL_NAME+ " WHERE "+COL_SESSION_ATTENDING + "=1";
            }
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            Log.i("===================", "getAllSessionID query===> " + selectQuery);

            System.out.println("Record count---"+cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sessionId.add(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    public ArrayList<Map<String, String>> getAttendingSessionsFromExpoID(String expoId) {
        // Lists the attending sessions of one expo, with expo_id in each map. The query has no
        // ORDER BY, so row order is whatever SQLite returns.
        checkIfOpen();
        ArrayList<Map<String, String>> array = new ArrayList<Map<String, String>>();
        String selectQuery = "";
        String[] selectionArgs = null;
        Map<String, String> map;
        // attending
        if (!TextUtils.isEmpty(expoId)) {
            selectQuery = "SELECT DISTINCT " + COL_SESSION_ID + "," + COL_TITLE + "," + COL_HEADING + "," + COL_START_TIME + "," + COL_END_TIME + "," + COL_COLOR_CODE + "," + COL_TEXT_COLOR+ "," + COL_LOCATION + "," + COL_SESSION_DATE+ "," + COL_SESSION_DATE_TIMESTAMP+"," + COL_SESSION_TYPE+ "," + COL_EXPO_ID+","+ COL_SESSION_ATTENDING + " FROM " + TBL_NAME + " WHERE "+COL_SESSION_ATTENDING + "=1" +" AND "+COL_EXPO_ID + "=?";
            selectionArgs = new String[]{expoId};
        }
        Cursor cursor = null;
        cursor = db.rawQuery(selectQuery, selectionArgs);
        Log.i("--------------->", "getSession query========>" +selectQuery);
        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                map = new HashMap<>();
                map.put("id", cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)));
                map.put("title", cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                map.put("heading", cursor.getString(cursor.getColumnIndex(COL_HEADING)));
                map.put("start", cursor.getString(cursor.getColumnIndex(COL_START_TIME)));
                map.put("end", cursor.getString(cursor.getColumnIndex(COL_END_TIME)));
                map.put("color_code", cursor.getString(cursor.getColumnIndex(COL_COLOR_CODE)));
                map.put("text_color", cursor.getString(cursor.getColumnIndex(COL_TEXT_COLOR)));
                map.put("location", cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                map.put("date", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE)));
                map.put("dateTimeStamp", cursor.getString(cursor.getColumnIndex(COL_SESSION_DATE_TIMESTAMP)));
                map.put("type", cursor.getString(cursor.getColumnIndex(COL_SESSION_TYPE)));
                map.put("session_attending", cursor.getString(cursor.getColumnIndex(COL_SESSION_ATTENDING)));
                map.put("expo_id", cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)));

                String isFav = "0";
                // The favourites list is fetched again for each row, using that row's expo id.
                ArrayList<Map<String, String>> aList = dbAllFavorites.getFavAll(cursor.getString(cursor.getColumnIndex(COL_EXPO_ID)), "session");;
                for (int i = 0; i < aList.size(); i++) {

                    if (aList.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex(COL_SESSION_ID)))){
                        isFav = aList.get(i).get("isFav");
                        break;
                    }else{
                        isFav="0";
                    }
                }
                map.put("is_favourite", isFav);


                array.add(map);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return array;
    }

}
