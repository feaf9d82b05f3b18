/*
 * Keeps a local SQLite table of speaker ratings keyed by expo id and speaker id, filled both from
 * server JSON and from ratings the user enters. The bulk methods read the "xp_speaker_rating"
 * array inside one transaction. For each entry they use isSpeakerExist to choose between insert
 * and update, or delete when the status is not "1". The is_synced column tracks which way data has
 * to travel: rows built from server data get "1" and rows the user rates locally get "0".
 * getUnSyncedRating collects the "0" rows of an expo, and updateSyncStatus rewrites the flag once
 * ids come back. Every data method calls checkIfOpen first, so the db handle is opened lazily and
 * replaced after it closes.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSpeakerRating {

    /**
     * Obtained from IceDBHelper.getInstance in the constructor; open and close both go through it.
     */
    private IceDBHelper mHelper;
    /**
     * Null until the first open or checkIfOpen call, and replaced whenever it is found closed.
     */
    private SQLiteDatabase db;

    public static final String TBL_NAME = "tbl_speaker_rating";

    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SPEAKER_ID = "speaker_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_AVARAGE_RATING = "avarage_rating";
    public static final String COL_IS_SYNCED = "is_synced";
    public final String TAG = "MODEL_SPEAKER_RATING";


    public ModelSpeakerRating(Context context) {
        this.mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * to open connection to database
     *
     * @throws SQLException
     */
    public void open() throws SQLException {

        // A new handle is fetched both when none exists and when the previous one was closed; an
        // open handle is reused as is.
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else {
            if (!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * to close connection to database
     */
    public void close() {
        // Closes through the helper rather than the db field, so db keeps pointing at a closed
        // handle that checkIfOpen later replaces.
        mHelper.close();
    }



    /**
     * Upserts every entry of the "xp_speaker_rating" array inside one transaction. The boolean
     * comes from insertId, which only insert calls set, so it is true when the most recent insert
     * returned a real row id. It stays false for a batch that only updated existing rows. A
     * JSONException also makes it false and rolls back the whole batch, because
     * setTransactionSuccessful is then skipped.
     */
    public boolean insert(JSONObject docsJsonObject) {
        long insertId = 0;
        try {

            checkIfOpen();
            db.beginTransaction();

            String last_modified_date;
            JSONArray allspeaker = docsJsonObject.getJSONArray("xp_speaker_rating");
            Log.i("---insert-xp_speaker>>>>", "----->>" + allspeaker.length());
            if (docsJsonObject.has(COL_LAST_MODIFIED_DATE)) {
                // The server value is read as an int and stored as text, e.g. 42 becomes "42";
                // without the key every row gets "1".
                last_modified_date = String.valueOf(docsJsonObject.getInt(COL_LAST_MODIFIED_DATE));
            } else {
                last_modified_date = "1";
            }
            // nothing to store counts as success
            if (allspeaker.length() <= 0) {
                // Returning here still runs the finally block, which ends the transaction without
                // a commit; nothing has been written yet, so nothing is lost.
                return true;
            }
            for (int i = 0; i < allspeaker.length(); i++) {
                JSONObject singlespeaker = allspeaker.getJSONObject(i);
                checkIfOpen();
                ContentValues cv = docEntityToContentValue(singlespeaker,last_modified_date);
                // event_id goes first because isSpeakerExist matches its first argument against
                // expo_id; the update below binds speaker id first, matching its where clause of
                // speaker_id then expo_id.
                if (!isSpeakerExist(singlespeaker.getString("event_id"),singlespeaker.getString(COL_SPEAKER_ID))) {
                    insertId = db.insert(TBL_NAME, null, cv);
                } else {
                    String whereClause = ModelSpeakerRating.COL_SPEAKER_ID + "=?" + " AND "
                            + ModelSpeakerRating.COL_EXPO_ID + " =?";
                    db.update(TBL_NAME, cv, whereClause,
                            new String[]{singlespeaker.getString(COL_SPEAKER_ID), singlespeaker.getString("event_id")});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            insertId = 0;
        } finally {
            // Runs even when a non-JSON exception escapes, so the transaction is always ended, and
            // work that was not marked successful is rolled back.
            db.endTransaction();

        }

        return (insertId != 0 && insertId != -1) ? true : false;
    }


    // When USer update his rating
    public boolean updateSpeakerRating(String mExpoID, String mSpeakerId, String rating) {
        long insertId = 0;
        try {
            if (isSpeakerExist(mExpoID, mSpeakerId)) {
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>update speakerRating update");
                checkIfOpen();
                ContentValues cv = new ContentValues();

                cv.put(COL_USER_RATING, rating);
                cv.put(COL_IS_SYNCED, "0");
                Log.i("update-->", "!!@@##");
                String whereClause = ModelSpeakerRating.COL_EXPO_ID + "=?" + " AND "
                        + ModelSpeakerRating.COL_SPEAKER_ID + "=?";
                insertId = db.update(TBL_NAME, cv, whereClause,
                        new String[]{String.valueOf(mExpoID), String.valueOf(mSpeakerId)});
            } else {
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>speakerRating insert");
                checkIfOpen();
                ContentValues cv = new ContentValues();
                Log.i("update-->", "!!@@##");
                cv.put(COL_EXPO_ID, mExpoID);
                cv.put(COL_SPEAKER_ID, mSpeakerId);
                cv.put(COL_USER_RATING, rating);
                cv.put(COL_AVARAGE_RATING, "0");
                cv.put(COL_IS_SYNCED, "0");
                insertId = db.insert(TBL_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            insertId = 0;
        }
        return (insertId != 0 && insertId != -1) ? true : false;
    }


    /**
     * Matches sessionId against expo_id and sessionName against speaker_id and is true when at
     * least one row matches. A query failure is logged and reported as not existing, which makes
     * the upsert callers take the insert branch.
     */
    public boolean isSpeakerExist(String sessionId, String sessionName) {
        String selectQuery = "select " + COL_EXPO_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_EXPO_ID + " = ? AND " + COL_SPEAKER_ID + "=?";
        Cursor cursor = null;
        boolean isExists = false;
        try {
            checkIfOpen();
            // String.valueOf turns a null argument into the text "null", so a null id searches for
            // that literal instead of failing.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sessionId), String.valueOf(sessionName)});
            isExists = cursor.moveToFirst();
            return isExists;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }


    /**
     * Applies a server change list in one transaction: entries with status "1" are upserted as in
     * insert, and any other status, including a missing one read as "", deletes the matching row.
     * insertId is overwritten by each entry, so the result describes only the last one: a row id
     * for an insert, or the affected-row count for an update or delete. For example, deleting a
     * row that is already gone gives 0 and therefore false.
     */
    public boolean updateOrInsertSpeakerRating(JSONObject jsonObject) {
        long insertId = 0;
        try {
            checkIfOpen();
            db.beginTransaction();

            JSONArray speakers;
            String last_modified_date;
            speakers = jsonObject.getJSONArray("xp_speaker_rating");
            Log.i("exposize---insert updateOrInsertSpeakerRating->>>>", "----->>" + speakers.length());
            if (!jsonObject.has(COL_LAST_MODIFIED_DATE)) {
                // Without the key, rows built here get an empty last_modified_date, unlike the "1"
                // that insert uses.
                last_modified_date = "";
            } else {
                last_modified_date = String.valueOf(jsonObject.getInt(COL_LAST_MODIFIED_DATE));
            }
            // nothing to store counts as success
            if (speakers.length() <= 0) {
                return true;
            }

            for (int i = 0; i < speakers.length(); i++) {
                JSONObject singleSpeaker = speakers.getJSONObject(i);
                // Missing fields default to empty strings, so an entry without ids only matches
                // rows whose ids are also empty.
                String status = "";
                String speaker_Id = "";
                String expo_id = "";
                if (singleSpeaker.has("status")){
                    status = singleSpeaker.getString("status");
                }

                if(singleSpeaker.has("speaker_id")){
                    speaker_Id = singleSpeaker.getString("speaker_id");
                }

                if(singleSpeaker.has("event_id")){
                     expo_id = singleSpeaker.getString("event_id");
                }

                if (status.equals("1")) {
                    // Existence is checked for this speaker within this expo.
                    if (!isSpeakerExist(expo_id, speaker_Id)) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating insert");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(singleSpeaker, last_modified_date);
                        insertId = db.insert(TBL_NAME, null, cv);
                    } else {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating update");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue(singleSpeaker, last_modified_date);
                        String whereClause = ModelSpeakerRating.COL_SPEAKER_ID + "=?" + " AND "
                                + ModelSpeakerRating.COL_EXPO_ID + " = ?";
                        insertId = db.update(TBL_NAME, cv, whereClause, new String[]{speaker_Id, expo_id});
                    }
                } else {
                    checkIfOpen();
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeakerRating delete");
                    String whereClause = ModelSpeakerRating.COL_SPEAKER_ID + "=?" + " AND "
                            + ModelSpeakerRating.COL_EXPO_ID + " = ?";
                    insertId = db.delete(TBL_NAME,whereClause,new String[]{speaker_Id, expo_id});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            insertId = 0;
        } finally {
            db.endTransaction();
        }
        return (insertId != 0 && insertId != -1) ? true : false;
    }



    /**
     * With a null where clause the update rewrites last_modified_date on every row of the table,
     * across all expos.
     */
    public void updateLastModifiedDateSpeakerRating(String lastModifiedDate) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        db.update(TBL_NAME, cv, null, new String[]{});
        Log.i("====> Updating last modified date","last modified date updated in Speaker Rating table" +lastModifiedDate);

    }

    /**
     * Matches on speaker_id alone, so a rating stored under any expo counts as existing.
     */
    public boolean isSpeakerRatingExist(String speakerName) {
        String selectQuery = "select " + COL_SPEAKER_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_SPEAKER_ID + " = ?";
        Cursor cursor = null;
        boolean isExists = false;
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(speakerName)});
            isExists = cursor.moveToFirst();
            return isExists;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }


    /**
     * Returns expo_id for every row in cursor order, one entry per row, so an expo repeats once
     * for each rated speaker.
     */
    public List<String> getexpoIdlist(String time) {
        Cursor cursor = null;
        checkIfOpen();
        List<String> sessionlist = new ArrayList<>();
        try {
            String query = "SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String stringtime = cursor.getString(cursor.getColumnIndex(COL_EXPO_ID));
                sessionlist.add(stringtime);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            // return the ids read so far
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sessionlist;
    }

    /**
     * Maps one JSON entry to column values: event_id becomes expo_id, absent keys become empty
     * strings, and is_synced is always "1", marking the row as matching the server. Any exception
     * is swallowed, so a partly filled ContentValues can be returned.
     */
    public ContentValues docEntityToContentValue(JSONObject add, String time) {
        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {
            if(add.has("event_id")){
                cv.put(COL_EXPO_ID, add.getString("event_id"));
            }else{
                cv.put(COL_EXPO_ID, "");
            }

            if(add.has("speaker_id")){
                cv.put(COL_SPEAKER_ID, add.getString("speaker_id"));
            }else{
                cv.put(COL_SPEAKER_ID, "");
            }

            cv.put(COL_LAST_MODIFIED_DATE, time);

            if(add.has("user_rating")){
                cv.put(COL_USER_RATING, add.getString("user_rating"));
            }else {
                cv.put(COL_USER_RATING, "");
            }

            if(add.has("avarage_rating")){
                cv.put(COL_AVARAGE_RATING, add.getString("avarage_rating"));
            }else{
                cv.put(COL_AVARAGE_RATING, "");
            }

            cv.put(COL_IS_SYNCED, "1");

        } catch (Exception ignored) {
        }

        return cv;
    }

    /**
     * Called before each database access so that callers never need to call open themselves.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }


    /**
     * Returns the stored average as text for one expo and speaker, or "0" when no row matches; a
     * row whose column is null yields null.
     */
    public String getAvgRatingFrmSpeakerId(String expo_id, String speaker_Id) {
        checkIfOpen();
        String rating = "0";
        Log.i("=========> ", "selected speaker id db" + speaker_Id);
        Log.i("=========> ", "selected speaker expoId db" + expo_id);
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE "
                + COL_EXPO_ID + " =?"
                + " AND " + COL_SPEAKER_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expo_id), String.valueOf(speaker_Id)});
        Log.i("=========> ", "selected speaker rating query" + selectQuery);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rating = cursor.getString(cursor.getColumnIndex(ModelSpeakerRating.COL_AVARAGE_RATING));
        }
        cursor.close();
        return rating;
    }

    /**
     * Same lookup as getAvgRatingFrmSpeakerId but reads user_rating, so "0" means either no row or
     * a stored zero.
     */
    public String getUserRatingFrmSpeakerId(String expo_id, String speaker_Id) {
        checkIfOpen();
        String rating = "0";
        Log.i("getUserRatingFrmSpeakerId", "selected speaker id db" + speaker_Id);
        Log.i("getUserRatingFrmSpeakerId", "selected speaker expoId db" + expo_id);
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE "
                + COL_EXPO_ID + " =?"
                + " AND " + COL_SPEAKER_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expo_id), String.valueOf(speaker_Id)});
        Log.i("=========> ", "selected speaker user rating query" + selectQuery);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rating = cursor.getString(cursor.getColumnIndex(ModelSpeakerRating.COL_USER_RATING));
        }
        cursor.close();
        return rating;
    }

    /**
     * Lists the ratings of one expo that are still waiting to be sent, as maps with the keys
     * "speakerId" and "userRating". Concatenation with "" turns a null column into the text
     * "null". An error is logged, and the maps collected up to that point are returned.
     */
    public ArrayList<Map<String,String>> getUnSyncedRating(String expoId) {
        ArrayList<Map<String,String>> ratingList = new ArrayList<Map<String,String>>();

        String selectQuery = "select * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?" + " AND " + COL_IS_SYNCED + "=" + 0 + " ";
        Log.i("!!!!!!!!!!! getUnSyncedRating ", "getUnSyncedRating db query====> " + selectQuery);
        try {
            checkIfOpen();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        String speakerId = cursor.getString(cursor.getColumnIndex(ModelSpeakerRating.COL_SPEAKER_ID));
                        String user_rating = cursor.getString(cursor.getColumnIndex(ModelSpeakerRating.COL_USER_RATING));

                        Map<String,String> ratingMap = new HashMap<String,String>();
                        ratingMap.put("speakerId",""+speakerId);
                        ratingMap.put("userRating",""+user_rating);
                        ratingList.add(ratingMap);

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratingList;
    }


    /**
     * Parses a bracketed id list such as "[12,15]" into "12" and "15" and sets is_synced to the
     * given value for each one under the given expo. Parts are not trimmed, so "[12, 15]" yields "
     * 15", which matches no row. An empty list "[]" yields one empty id.
     */
    public void updateSyncStatus(String expo_id,String response,String isSynced) {
        response = response.replace("[", "");
        response = response.replace("]", "");
        String [] allSpeakerId = response.split(",");
        Log.i("########### after sync fav", "updateSyncStatus speaker ids===> " + Arrays.toString(allSpeakerId));
        checkIfOpen();
        for (int i = 0; i < allSpeakerId.length; i++) {
            Log.i("########### after sync fav 111111", "updateSyncStatus speaker id===> " + allSpeakerId[i].toString());
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SYNCED, isSynced);
            String whereClause = ModelSpeakerRating.COL_EXPO_ID + "=?" + " AND "
                    + ModelSpeakerRating.COL_SPEAKER_ID + " = ?";
            db.update(TBL_NAME, cv, whereClause, new String[]{String.valueOf(expo_id), allSpeakerId[i]});
        }
    }

    /**
     * Removes all ratings of one expo; a failure is only logged.
     */
    public void deleteSpeakerRatingFromExpoId(String expo_id) {
        try {
            checkIfOpen();
            String whereClause = ModelSpeakerRating.COL_EXPO_ID + "=?";
            db.delete(TBL_NAME, whereClause, new String[]{String.valueOf(expo_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Arguments are bound in the order of the where clause, speaker id first and expo id second.
     */
    public void deleteSessRatingFromSpeakerExpoId(String speaker_id,String expo_id) {
        try {
            checkIfOpen();
            String whereClause = ModelSpeakerRating.COL_SPEAKER_ID + "=?" + " AND "
                    + ModelSpeakerRating.COL_EXPO_ID + " = ?";
            db.delete(TBL_NAME, whereClause, new String[]{String.valueOf(speaker_id), String.valueOf(expo_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
