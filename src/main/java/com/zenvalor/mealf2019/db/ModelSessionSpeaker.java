/*
 * Keeps a SQLite link table between speakers and sessions of each expo and builds display lists
 * from it. Server JSON arrays under xp_session_speaker are written by insert or
 * updateOrInsertSessionSpeaker, each inside one transaction. Rows are matched on speaker_id,
 * session_id and expo_id, and are built by docEntityToContentValue. The read methods pull distinct
 * ids from the table, ask ModelSpeaker or ModelSession for the details, then sort the result by
 * name with MapComparator. Every table method first calls checkIfOpen, so callers do not need to
 * call open, and the database reopens on its own after close.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains information about the speaker and his corresponding attendance in the session
 */
public class ModelSessionSpeaker {
    public final String TAG = "MODEL_SESSION_SPEAKER";

    /**
     * Each row holds one speaker-session pair within one expo. The upsert, delete and exists
     * checks all match on the three id columns together.
     */
    public static final String TBL_NAME = "tbl_session_speaker";
    /**
     * Shared helper from IceDBHelper.getInstance. db is taken from it and fetched again by
     * checkIfOpen whenever it is null or closed.
     */
    private IceDBHelper mHelper;
    private SQLiteDatabase db;
    private ModelSpeaker dbSpeaker;
    private ModelSession dbSession;

    private Context mContext;
    /**
     * Read by the getSpeakers family to get the selected_expo_id value that is passed to
     * ModelSpeaker.
     */
    LocalStorage mStorage;

    public static final String COL_ID = "_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * Filled from the JSON key event_id, not from a key named expo_id.
     */
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_SPEAKER_ID = "speaker_id";

    /**
     * initialise the IceDBHelper, ModelSpeaker ModelSession LocalStorage
     *
     * @param context
     */
    public ModelSessionSpeaker(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        // ModelSpeaker and ModelSession supply the detail maps the read methods return. The
        // context is kept so getExpoSpeakers can build ModelAllFavorites.
        dbSpeaker = new ModelSpeaker(context);
        dbSession = new ModelSession(context);
        mStorage = new LocalStorage(context);
        mContext = context;
    }

    /**
     * Opens the database for writing information
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        // Fetches a handle when none was obtained yet, or when close() has closed the helper's
        // database.
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else {
            if (!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes the db
     */
    public void close() {
        // Closes through the helper rather than through db, so db stays set but reports not open.
        // The next checkIfOpen call then fetches a fresh writable handle.
        mHelper.close();
    }

    /**
     * Inserts data into Session Speaker table
     *
     * @param object containing session speaker details
     * @return true if the insertion in the Session Speaker table is done successfully else returns false
     */
    public boolean insert(JSONObject object) {
        // Holds the row id of the most recent insert only, because updates leave it unchanged. A
        // batch made only of updates is committed but returns false.
        long isInserted = 0;
        try {
            checkIfOpen();
            // All rows of the batch are committed together. endTransaction in finally rolls back
            // unless setTransactionSuccessful was reached, for example after a JSONException.
            db.beginTransaction();
            ContentValues cv;
            // getJSONArray throws when xp_session_speaker is missing; the catch below turns that
            // into a false result.
            JSONArray jsonArray = object.getJSONArray("xp_session_speaker");
            Log.i("---insert-xp_session>>>>", "----->>" + jsonArray.length());

            // Default used when the payload has no last_modified_date. getInt throws JSONException
            // for a non-numeric value, which rolls back the whole batch.
            String lastModifiedDate = "1";
            if (object.has("last_modified_date"))
                lastModifiedDate = String.valueOf(object.getInt("last_modified_date"));

            // nothing to store: the transaction is ended without being marked successful
            if (jsonArray.length() <= 0)
                return true;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject xpObject = jsonArray.getJSONObject(i);
                checkIfOpen();
                cv = docEntityToContentValue(xpObject, lastModifiedDate);
                // Each element needs speaker_id, session_id and event_id here, because getString
                // throws on a missing key and aborts the batch. A matching row is overwritten,
                // including its last_modified_date.
                if (!isSessionSpeakerExist(xpObject.getString("speaker_id"), xpObject.getString("session_id"),
                        xpObject.getString("event_id")))
                    isInserted = db.insert(TBL_NAME, null, cv);

                else {
                    db.update(TBL_NAME, cv, "speaker_id=? AND session_id =? AND expo_id =?",
                            new String[]{xpObject.getString("speaker_id"), xpObject.getString("session_id"),
                                    xpObject.getString("event_id")});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            isInserted = 0;
        } finally {
            db.endTransaction();
        }
        // 0 (no insert happened, or an error) and -1 (SQLite insert failure) both give false; any
        // real row id gives true. Example: inserts returning 3 then 4 leave 4, so the result is
        // true.
        if (isInserted != 0)
            return (isInserted != -1);
        else
            return false;
    }

    /**
     * update or inserts data into the session speaker table
     *
     * @param jsonObject containing session speaker details
     * @return true if the insertion in the Session Speaker table is done successfully else returns false
     */
    public boolean updateOrInsertSessionSpeaker(JSONObject jsonObject) {
        // Ends up holding the outcome of the last element only: an insert row id, or the number of
        // rows updated or deleted.
        long isInserted = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray jsonArray = jsonObject.getJSONArray("xp_session_speaker");
            Log.i("exposize---insert updateOrInsertSessionSpeaker->>>>", "----->>" + jsonArray.length());
            // Unlike insert, the default here is empty, so rows written without a payload date
            // store an empty last_modified_date.
            String lastModifiedDate = "";
            if (jsonObject.has("last_modified_date"))
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));

            // nothing to store: the transaction is ended without being marked successful
            if (jsonArray.length() <= 0)
                return true;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // A missing status defaults to "".
                String status = "";
                if (object.has("status"))
                    status = object.getString("status");
                else
                    status = "";
                // Missing ids default to empty strings, matching what docEntityToContentValue
                // stores for missing keys. The exists check, update and delete therefore line up
                // with such rows.
                String speakerId = "";
                if (object.has("speaker_id"))
                    speakerId = object.getString("speaker_id");
                else
                    speakerId = "";

                String sessionId = "";
                if (object.has("session_id"))
                    sessionId = object.getString("session_id");
                else
                    sessionId = "";

                String expoId = "";
                if (object.has("event_id"))
                    expoId = object.getString("event_id");
                else
                    expoId = "";

                // Status "1" means the pair should exist, so it is inserted or overwritten. Any
                // other value, including a missing status, deletes the matching row.
                if (status.equals("1")) {
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionSpeaker update or insert");
                    if (!isSessionSpeakerExist(speakerId, sessionId, expoId)) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionSpeaker insert");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(object, lastModifiedDate);
                        isInserted = db.insert(TBL_NAME, null, cv);
                    } else {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionSpeaker update");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(object, lastModifiedDate);
                        // The number of updated rows replaces whatever an earlier element left in
                        // isInserted.
                        isInserted = db.update(TBL_NAME, cv, "speaker_id=? AND session_id=? AND expo_id=?",
                                new String[]{speakerId, sessionId, expoId});
                    }
                } else {
                    checkIfOpen();
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionSpeaker delete");
                    // Deleting a pair that is not stored affects 0 rows. If that is the last
                    // element, the method returns false even though earlier elements were
                    // committed. Example: [status 1 new pair giving row id 5, status 0 absent pair
                    // giving 0] commits both and returns false.
                    isInserted = db.delete(TBL_NAME, "speaker_id=? AND session_id=? AND expo_id=?",
                            new String[]{speakerId, sessionId, expoId});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            isInserted = 0;
        } finally {
            db.endTransaction();
        }
        // Same mapping as insert: 0 and -1 give false, any positive value gives true.
        if (isInserted != 0)
            return (isInserted != -1);
        else
            return false;
    }

    /**
     * Stamps the given date on every row of the table, since the update has no where clause.
     */
    public void updateLastModifiedDateSessSpeaker(String date) {
        checkIfOpen();
        ContentValues cvLastModifiedDate = new ContentValues();
        cvLastModifiedDate.put(COL_LAST_MODIFIED_DATE, date);
        db.update(TBL_NAME, cvLastModifiedDate, null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Session Speaker table" + date);
    }

    /**
     * Tells whether at least one row matches all three ids. Any exception while querying is
     * printed and reported as false.
     */
    public boolean isSessionSpeakerExist(String speakerId, String sessionId, String expoId) {
        String SQL_QUERY = "select " + ModelSessionSpeaker.COL_SPEAKER_ID + " FROM " + TBL_NAME +
                " WHERE " + ModelSessionSpeaker.COL_SPEAKER_ID + " = ?" +
                " AND " + ModelSessionSpeaker.COL_SESSION_ID + " = ?" +
                " AND " + ModelSessionSpeaker.COL_EXPO_ID + " = ?";

        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(SQL_QUERY, new String[]{String.valueOf(speakerId), String.valueOf(sessionId),
                    String.valueOf(expoId)});
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Same lookup as isSessionSpeakerExist without the speaker: true when the session has any
     * speaker link in that expo.
     */
    public boolean isSessionExpoExist(String sessionId, String expoId) {
        String SQL_QUERY = "select " + ModelSessionSpeaker.COL_SESSION_ID + " FROM " + TBL_NAME +
                " WHERE " + ModelSessionSpeaker.COL_SESSION_ID + " = ?" +
                " AND " + ModelSessionSpeaker.COL_EXPO_ID + " = ?";

        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(SQL_QUERY, new String[]{String.valueOf(sessionId), String.valueOf(expoId)});
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * True when the speaker is linked to any session in that expo. Query errors also give false.
     */
    public boolean isSpeakerExpoExist(String speakerId, String expoId) {
        String SQL_QUERY = "select " + ModelSessionSpeaker.COL_SPEAKER_ID + " FROM " + TBL_NAME +
                " WHERE " + ModelSessionSpeaker.COL_SPEAKER_ID + " = ?" +
                " AND " + ModelSessionSpeaker.COL_EXPO_ID + " = ?";

        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(SQL_QUERY, new String[]{String.valueOf(speakerId), String.valueOf(expoId)});
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Removes all records from Session Speaker table
     */
    public void removeAllRecords() {
        // A null where clause deletes every row, whatever its expo.
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * This function returns contentValues object containing all the details of
     * JSONObject object
     *
     * @param object  containing the information related to the session speaker
     * @param xpCount is the last modified date of session speaker
     * @return the contentValues object containing all the details of
     * JSONObject object
     */
    public ContentValues docEntityToContentValue(JSONObject object, String xpCount) {
        Log.i("cv insert--->>", "->>>");
        // Missing keys become empty strings, so every row gets all three id columns. An exception
        // from getString is swallowed, and the values put before it are returned as they are.
        ContentValues cv = new ContentValues();
        try {

            if (object.has("event_id"))
                cv.put(COL_EXPO_ID, object.getString("event_id"));
            else
                cv.put(COL_EXPO_ID, "");

            if (object.has("speaker_id"))
                cv.put(COL_SPEAKER_ID, object.getString("speaker_id"));
            else
                cv.put(COL_SPEAKER_ID, "");

            if (object.has("session_id"))
                cv.put(COL_SESSION_ID, object.getString("session_id"));
            else
                cv.put(COL_SESSION_ID, "");

            // xpCount is the batch's last_modified_date string, so it is the same for every row of
            // one payload.
            cv.put(COL_LAST_MODIFIED_DATE, xpCount);
        } catch (Exception e) {

        }
        return cv;
    }

    private void checkIfOpen() {
        // Called by the table methods before they touch db, so calls work before any open() and
        // after close().
        if ((db == null) || (!db.isOpen()))
            open();
    }

    /**
     * Retrieve a list of speakers from the database matching the particular expo id and session id.
     * After that we are also sorting the speakers according to the name.
     *
     * @param expo_id
     * @param session_id
     * @param langId
     * @return list of the speakers sorted according to name.
     */
    public ArrayList<Map<String, String>> getSpeakers(String expo_id, String session_id, String langId) {
        checkIfOpen();
        // DISTINCT returns each speaker once, even when several rows link it to the same session.
        String GET_SPEAKER_IDS = "SELECT DISTINCT speaker_id " +
                "FROM " + ModelSessionSpeaker.TBL_NAME + " " +
                "WHERE " + ModelSessionSpeaker.COL_EXPO_ID + "=?" + " " +
                "AND " + ModelSessionSpeaker.COL_SESSION_ID + "=?";

        Log.i("", "getSpeakers==>" + GET_SPEAKER_IDS);
        Cursor cursor = db.rawQuery(GET_SPEAKER_IDS, new String[]{String.valueOf(expo_id), String.valueOf(session_id)});
        Log.i("", "cursor get speaker ids count--1>" + cursor.getCount());
        ArrayList<Map<String, String>> speakerList = new ArrayList<Map<String, String>>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex(ModelSessionSpeaker.COL_SPEAKER_ID));
            Log.i("eid---<>>>", "" + id);
            // The id list is filtered by the expo_id argument, but the details are looked up with
            // the expo id stored in LocalStorage under selected_expo_id (empty when unset).
            // Speakers for which ModelSpeaker returns null are dropped.
            Map<String, String> speakerMap = dbSpeaker.getSpeakerMap(id, mStorage.get("selected_expo_id", ""), langId);
            if (speakerMap != null) {
                speakerList.add(speakerMap);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Sorting is case-insensitive on name, so every returned map needs a non-null name.
        Collections.sort(speakerList, new MapComparator("name"));
        return speakerList;
    }

    /**
     * Same flow as getSpeakers, with detail maps from getSpeakerMapChair and no language id.
     */
    public ArrayList<Map<String, String>> getSpeakersChair(String expo_id, String session_id) {
        checkIfOpen();
        String GET_SPEAKER_IDS = "SELECT DISTINCT speaker_id " +
                "FROM " + ModelSessionSpeaker.TBL_NAME + " " +
                "WHERE " + ModelSessionSpeaker.COL_EXPO_ID + "=?" + " " +
                "AND " + ModelSessionSpeaker.COL_SESSION_ID + "=?";

        Cursor cursor = db.rawQuery(GET_SPEAKER_IDS, new String[]{String.valueOf(expo_id), String.valueOf(session_id)});
        Log.i("", "cursor get speaker ids count--1>" + cursor.getCount());
        ArrayList<Map<String, String>> speakerList = new ArrayList<Map<String, String>>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex(ModelSessionSpeaker.COL_SPEAKER_ID));
            Log.i("eid---<>>>", "" + id);
            Map<String, String> speakerMap = dbSpeaker.getSpeakerMapChair(id, mStorage.get("selected_expo_id", ""));
            if (speakerMap != null) {
                speakerList.add(speakerMap);
            }
            cursor.moveToNext();
        }
        cursor.close();
        Collections.sort(speakerList, new MapComparator("name"));
        return speakerList;
    }

    /**
     * Same flow as getSpeakers, with detail maps from getSpeakerMapMod and no language id.
     */
    public ArrayList<Map<String, String>> getSpeakersMod(String expo_id, String session_id) {
        checkIfOpen();
        String GET_SPEAKER_IDS = "SELECT DISTINCT speaker_id " +
                "FROM " + ModelSessionSpeaker.TBL_NAME + " " +
                "WHERE " + ModelSessionSpeaker.COL_EXPO_ID + "=?" + " " +
                "AND " + ModelSessionSpeaker.COL_SESSION_ID + "=?";

        Cursor cursor = db.rawQuery(GET_SPEAKER_IDS, new String[]{String.valueOf(expo_id), String.valueOf(session_id)});
        Log.i("", "cursor get speaker ids count--1>" + cursor.getCount());
        ArrayList<Map<String, String>> speakerList = new ArrayList<Map<String, String>>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex(ModelSessionSpeaker.COL_SPEAKER_ID));
            Log.i("eid---<>>>", "" + id);
            Map<String, String> speakerMap = dbSpeaker.getSpeakerMapMod(id, mStorage.get("selected_expo_id", ""));
            if (speakerMap != null) {
                speakerList.add(speakerMap);
            }
            cursor.moveToNext();
        }
        cursor.close();
        Collections.sort(speakerList, new MapComparator("name"));
        return speakerList;
    }

    /**
     * Retrieve list of sessions from the database matching the particular expo id and speaker id
     *
     * @param expo_id
     * @param speaker_id
     * @param langId
     * @return list filled with sessions
     */
    public ArrayList<Map<String, String>> getSpeakerSession(String expo_id, String speaker_id, String langId) {

        checkIfOpen();
        // Works in the reverse direction of getSpeakers: it returns the distinct session ids for
        // one speaker in one expo.
        String GET_SPEAKER_IDS = "SELECT DISTINCT " + ModelSessionSpeaker.COL_SESSION_ID +
                " FROM " + ModelSessionSpeaker.TBL_NAME +
                " WHERE " + ModelSessionSpeaker.COL_EXPO_ID + "=?" +
                " AND " + ModelSessionSpeaker.COL_SPEAKER_ID + "=?";

        Log.i("ModelALLFav", "getSpeakerSession===>" + GET_SPEAKER_IDS);
        Cursor cursor = db.rawQuery(GET_SPEAKER_IDS, new String[]{String.valueOf(expo_id), String.valueOf(speaker_id)});
        ArrayList<Map<String, String>> session_list = new ArrayList<Map<String, String>>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String sid = cursor.getString(cursor.getColumnIndex(ModelSessionSpeaker.COL_SESSION_ID));
                Map<String, String> sessionMap;
                Log.i("eid---<>>>", "" + sid);
                // An empty map from getSessionMap is logged and skipped. The list keeps the
                // cursor's order and is not sorted.
                sessionMap = dbSession.getSessionMap(sid, "", langId);
                if (sessionMap.isEmpty()) {
                    Log.i("eid---<>>>", "blank");
                } else {
                    session_list.add(sessionMap);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();

        return session_list;
    }

    public ArrayList<Map<String, String>> getExpoSpeakers(String expo_id) {
        checkIfOpen();
        // Joins tbl_speaker on speaker_id, so the speaker columns come straight from the query.
        // DISTINCT over those columns gives one row per speaker linked to any session of the expo.
        String SPEAKER_QUERY = "SELECT DISTINCT sp.speaker_id"
                + "," + "sp.name"
                + "," + "sp.biography"
                + "," + "sp.pic"
                + "," + "sp.address"
                + "," + "sp.email_id"
                + "," + "sp.gender"
                + "," + "sp.phone"
                + "," + "sp.speaker_type"
                + "," + "sp.title"
                + "," + "sp.designation"
                + " FROM tbl_speaker AS sp"
                + " INNER JOIN " + ModelSessionSpeaker.TBL_NAME + " AS sesp"
                + " ON " + "sp.speaker_id" + " = " + "sesp." + ModelSessionSpeaker.COL_SPEAKER_ID
                + " WHERE " + "sesp." + ModelSessionSpeaker.COL_EXPO_ID + " = ?";
        ModelAllFavorites mAllFavorites=new ModelAllFavorites(mContext);
        Log.i("sql==>", "" + SPEAKER_QUERY);
        Cursor cursor = db.rawQuery(SPEAKER_QUERY, new String[]{String.valueOf(expo_id)});
        Log.i("cursor==>", "" + cursor.getCount());
        String isFav="";
        ArrayList<Map<String, String>> speakerList = new ArrayList<Map<String, String>>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Map<String, String> spkrMap = new HashMap<String, String>();
            spkrMap.put("name", cursor.getString(cursor.getColumnIndex("name")));
            spkrMap.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
            spkrMap.put("speaker_id", cursor.getString(cursor.getColumnIndex("speaker_id")));
            spkrMap.put("biography", cursor.getString(cursor.getColumnIndex("biography")));
            spkrMap.put("address", cursor.getString(cursor.getColumnIndex("address")));
            spkrMap.put("email_id", cursor.getString(cursor.getColumnIndex("email_id")));
            spkrMap.put("gender", cursor.getString(cursor.getColumnIndex("gender")));
            spkrMap.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            spkrMap.put("speaker_type", cursor.getString(cursor.getColumnIndex("speaker_type")));
            spkrMap.put("title", cursor.getString(cursor.getColumnIndex("title")));
            spkrMap.put("designation", cursor.getString(cursor.getColumnIndex("designation")));

            Log.i("speaker==>", "" + cursor.getString(cursor.getColumnIndex("name")));
            spkrMap.put("expo_id", expo_id);
            // The expo's favourites are reloaded for every row. isFav starts at "0" and takes the
            // isFav value of the first entry whose actionId equals this speaker_id. Example: one
            // entry with actionId 7 and isFav 1 makes speaker 7 show "1" and every other speaker
            // "0".
            ArrayList<Map<String, String>> favAll=mAllFavorites.getFavAll(expo_id,"speaker");
            isFav="0";
            for(int i=0;i<favAll.size();i++){
                if(favAll.get(i).get("actionId").equals(cursor.getString(cursor.getColumnIndex("speaker_id")))){
                    isFav=favAll.get(i).get("isFav");
                    break;
                }else{
                    isFav="0";

                }
            }
            spkrMap.put("is_favourite",isFav);

            if (!spkrMap.isEmpty()) {
                speakerList.add(spkrMap);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Sorting is skipped for an empty list; otherwise every name must be non-null.
        if (!speakerList.isEmpty())
            Collections.sort(speakerList, new MapComparator("name"));
        return speakerList;
    }

    /**
     * Deletes all the info matching with the corresponding expo_id from ModelSessionSpeaker Table
     *
     * @param expo_id
     */
    public void deleteSessSpekFromExpoId(String expo_id) {
        try {
            checkIfOpen();
            // Errors are printed and not rethrown, so the caller cannot tell a failed delete from
            // one that matched nothing.
            db.delete(ModelSessionSpeaker.TBL_NAME, ModelSessionSpeaker.COL_EXPO_ID + "=?", new String[]{expo_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all the info matching with the corresponding session_id and expo_id from ModelSessionSpeaker Table
     *
     * @param session_id
     * @param expo_id
     */
    public void deleteSessSpekFromSessExpoId(String session_id, String expo_id) {
        try {
            checkIfOpen();
            // Removes every speaker link of one session in the expo; errors are only printed.
            db.delete(ModelSessionSpeaker.TBL_NAME,
                    ModelSessionSpeaker.COL_SESSION_ID + "=?" + " AND " +
                            ModelSessionSpeaker.COL_EXPO_ID + "=?",
                    new String[]{session_id, expo_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all the info matching with the corresponding speaker_id and expo_id from ModelSessionSpeaker Table
     *
     * @param speaker_id
     * @param expo_id
     */
    public void deleteSessSpekFromSpekExpoId(String speaker_id, String expo_id) {
        try {
            checkIfOpen();
            // Removes every session link of one speaker in the expo; errors are only printed.
            db.delete(ModelSessionSpeaker.TBL_NAME,
                    ModelSessionSpeaker.COL_SPEAKER_ID + "=?" + " AND " +
                            ModelSessionSpeaker.COL_EXPO_ID + "=?",
                    new String[]{speaker_id, expo_id});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getexpoIdlist(String eventid) {
        checkIfOpen();
        Cursor cursor = null;
        List<String> locationtypes = new ArrayList<String>();
        // The query has no where clause, so the list holds the expo_id of every row in query
        // order, duplicates included. A failure midway returns the ids read so far.
        String SOCIAL_GET_QUERY = "SELECT " + ModelSessionSpeaker.COL_EXPO_ID +
                " FROM " + ModelSessionSpeaker.TBL_NAME;

        try {
            cursor = db.rawQuery(SOCIAL_GET_QUERY, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String languagelist = cursor.getString(cursor.getColumnIndex(ModelSessionSpeaker.COL_EXPO_ID));
                locationtypes.add(languagelist);
                cursor.moveToNext();
            }

        } catch (Exception exp) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return locationtypes;
    }

    /**
     * Does sorting of two maps using the given key as reference
     */
    class MapComparator implements Comparator<Map<String, String>> {
        /**
         * The map key whose value orders the list; every read method here passes "name".
         */
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Compares lower-cased values, so "bob" and "Bob" tie, and "alice" sorts before "Bob"
            // because "alice".compareTo("bob") is negative. A map without the key yields null, and
            // toLowerCase then throws NullPointerException.
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

}
