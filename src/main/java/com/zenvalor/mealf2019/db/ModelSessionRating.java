/*
 * Keeps a local SQLite table of session ratings, each row keyed by the pair of expo id and session
 * id, filled from server JSON and from ratings the user enters. Server batches go through insert
 * or updateOrInsertSessionRating inside one transaction, with each entry mapped by
 * docEntityToContentValue, which marks the row as synced. A local edit through updateSessRating
 * sets is_synced to 0. getUnSyncedRating reads those rows back, and updateSyncStatus flips the
 * flag once they are sent. Every data method calls checkIfOpen first, so callers need not call
 * open beforehand.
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

public class ModelSessionRating {

    private IceDBHelper mHelper;
    /**
     * Null until the first open, and replaced whenever it is found closed.
     */
    private SQLiteDatabase db;

    public final String TAG = "MODEL_SESSION_RATING";

    public static final String TBL_NAME = "tbl_session_rating";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_AVARAGE_RATING = "avarage_rating";
    public static final String COL_IS_SYNCED = "is_synced";


    public ModelSessionRating(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Asks the helper for a writable database only when there is no handle yet or the current one
     * is closed, so repeated calls reuse one handle.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else {
            if (!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes through the helper, not the db field; the field keeps its reference, and the next
     * checkIfOpen reopens it once db.isOpen() reports false.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Upserts every entry of the xp_session_rating array in one transaction. The boolean comes
     * only from the id of the most recent insert, so a batch made only of updates reports false
     * even though it is committed. An empty array reports true without writing anything.
     */
    public boolean insert(JSONObject message) {
        long rowId = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            // Defaults to "1" when the message has no last_modified_date; getInt throws
            // JSONException for a non-numeric value, which aborts the whole batch.
            String last_modified_time = "1";
            JSONArray contentArray = message.getJSONArray("xp_session_rating");
            Log.i("---insert-xp_session>>>>", "----->>" + contentArray.length());
            if (message.has("last_modified_date")) {
                last_modified_time = String.valueOf(message.getInt("last_modified_date"));
            }
            if (contentArray.length() > 0) {
                for (int i = 0; i < contentArray.length(); i++) {
                    JSONObject contentObj = contentArray.getJSONObject(i);
                    checkIfOpen();
                    ContentValues cv = docEntityToContentValue(contentObj, last_modified_time);

                    // event_id and session_id are required here through getString; a missing key
                    // throws JSONException, leaving the transaction unmarked so endTransaction
                    // rolls back every write made so far.
                    if (!isSessinExist(contentObj.getString("event_id"), contentObj.getString("session_id"))) {
                        rowId = db.insert(TBL_NAME, null, cv);
                    } else {
                        // the update result does not count towards the returned status
                        db.update(TBL_NAME, cv, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + " =?", new String[]{contentObj.getString("session_id"), contentObj.getString("event_id")});
                    }
                }
            } else {
                // Returns before setTransactionSuccessful; the finally block still runs
                // endTransaction, which closes the empty transaction.
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // A rowId of 0 means no insert happened, and -1 means db.insert failed.
        return rowId != 0 && rowId != -1;
    }

    /**
     * Records a rating the user enters locally. An existing row gets the new user_rating;
     * otherwise a row is inserted with avarage_rating "0". rowId holds the affected-row count from
     * update or the row id from insert, so either case returns true on success. Any exception is
     * logged and yields false.
     */
    public boolean updateSessRating(String expoId, String sessionId, String rating) {
        long rowId = 0;
        try {
            if (isSessinExist(expoId, sessionId)) {

                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>update sessRating update");
                checkIfOpen();
                ContentValues cv = new ContentValues();

                cv.put(COL_USER_RATING, rating);
                // A value of "0" is what getUnSyncedRating selects on, which queues this rating
                // for upload.
                cv.put(COL_IS_SYNCED, "0");
                Log.i("update-->", "!!@@##");
                rowId = db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + COL_SESSION_ID + "=?", new String[]{String.valueOf(expoId), String.valueOf(sessionId)});
            } else {
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>sessRating insert");
                checkIfOpen();
                ContentValues cv = new ContentValues();
                Log.i("update-->", "!!@@##");
                cv.put(COL_EXPO_ID, expoId);
                cv.put(COL_SESSION_ID, sessionId);
                cv.put(COL_USER_RATING, rating);
                cv.put(COL_AVARAGE_RATING, "0");
                cv.put(COL_IS_SYNCED, "0");
                rowId = db.insert(TBL_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId != 0 && rowId != -1;
    }


    /**
     * True when at least one row matches the pair. A query failure is logged and read as "not
     * existing", which steers callers toward inserting.
     */
    public boolean isSessinExist(String expoId, String sessionId) {
        String selectQuery = "select " + COL_EXPO_ID + " FROM " + TBL_NAME +
                " WHERE " + COL_EXPO_ID + " = ? AND " + COL_SESSION_ID + "=?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(sessionId)});
            return cursor.moveToFirst();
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
     * Applies a server batch in which each entry's status picks the action. A status of "1"
     * upserts the row, and any other value, including a missing one, deletes the matching row.
     * Unlike insert, missing ids default to empty strings instead of throwing. rowId keeps
     * whatever the last action returned: a row id for an insert, a row count for an update or
     * delete.
     */
    public boolean updateOrInsertSessionRating(JSONObject message) {
        long rowId = 0;
        try {
            checkIfOpen();
            db.beginTransaction();

            JSONArray contentArray = message.getJSONArray("xp_session_rating");
            Log.i("exposize---insert updateOrInsertSessionRating->>>>", "----->>" + contentArray.length());
            // Defaults to an empty string here rather than the "1" used by insert, so rows written
            // from a message without a date keep an empty last_modified_date.
            String last_modified_time = "";
            if (message.has("last_modified_date")) {
                last_modified_time = String.valueOf(message.getInt("last_modified_date"));
            }
            if (contentArray.length() > 0) {
                for (int i = 0; i < contentArray.length(); i++) {

                    JSONObject contentObj = contentArray.getJSONObject(i);
                    String status = "";
                    if (contentObj.has("status")) {
                        status = contentObj.getString("status");
                    }
                    String session_id = "";
                    if (contentObj.has("session_id")) {
                        session_id = contentObj.getString("session_id");
                    }

                    String event_id = "";
                    if(contentObj.has("event_id")) {
                        event_id = contentObj.getString("event_id");
                    }

                    // Example: an entry with status "0" and session_id "7" removes the row for "7"
                    // under its event_id, and a second delete of the same pair affects 0 rows.
                    if (status.equals("1")) {
                        if (!isSessinExist(event_id, session_id)) {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating insert");
                            checkIfOpen();
                            ContentValues cv = docEntityToContentValue(contentObj, last_modified_time);
                            rowId = db.insert(TBL_NAME, null, cv);
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating update");

                            checkIfOpen();
                            ContentValues cv = docEntityToContentValue(contentObj, last_modified_time);
                            rowId = db.update(TBL_NAME, cv, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{session_id, event_id});
                        }
                    } else {
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating delete");
                        rowId = db.delete(TBL_NAME, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{session_id, event_id});
                    }
                }
            } else {
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Example: if the batch ends with an update of one row, rowId is 1 and the result is true;
        // if it ends with a delete that matched nothing, rowId is 0 and the result is false.
        if (rowId != 0) {
            return rowId != -1;
        } else {
            return false;
        }
    }

    /**
     * With a null where clause every row in the table receives the new date; the empty argument
     * array fills no placeholders.
     */
    public void updateLastModifiedDateSessRating(String last_modified_date) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, last_modified_date);
        db.update(TBL_NAME, cv,null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Session Rating table" + last_modified_date);
    }

    /**
     * Matches on session id alone, so a row under any expo counts as a hit.
     */
    public boolean isSessionRatingExist(String currVal) {
        String selectQuery = "select " + COL_SESSION_ID + " FROM " + TBL_NAME +
                " WHERE " + COL_SESSION_ID + " = ?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currVal)});
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Maps one server entry to column values. Absent keys become empty strings, and is_synced is
     * set to "1" because the data came from the server. Any exception is swallowed, and the values
     * already put are returned.
     */
    public ContentValues docEntityToContentValue(JSONObject obj, String last_modified_date) {
        Log.i("cv insert--->>", "->>>");
        ContentValues cv = new ContentValues();
        try {
            if (obj.has("event_id")) {
                cv.put(COL_EXPO_ID, obj.getString("event_id"));
            } else
                cv.put(COL_EXPO_ID, "");

            if (obj.has("session_id")) {
                cv.put(COL_SESSION_ID, obj.getString("session_id"));
            } else
                cv.put(COL_SESSION_ID, "");

            cv.put(COL_LAST_MODIFIED_DATE, last_modified_date);

            if (obj.has("user_rating")) {
                cv.put(COL_USER_RATING, obj.getString("user_rating"));
            } else
                cv.put(COL_USER_RATING, "");
            if (obj.has("avarage_rating"))
                cv.put(COL_AVARAGE_RATING, obj.getString("avarage_rating"));
            else
                cv.put(COL_AVARAGE_RATING, "");

            cv.put(COL_IS_SYNCED, "1");
        } catch (Exception e) {

        }
        return cv;
    }

    /**
     * Reopens through open() when the handle is missing or closed; open itself checks the same
     * state again.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Returns the stored avarage_rating for the pair, or "0" when no row matches. A row whose
     * column is NULL gives null, because Cursor.getString returns null for SQL NULL.
     */
    public String getAvgRatingFrmSessId(String expoId, String id) {
        checkIfOpen();
        Log.i("=========> ", "selected session id db" + id);
        Log.i("=========> ", "selected session expoId db" + expoId);
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? AND " + COL_SESSION_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(id)});
        Log.i("=========> ", "selected session rating query" + selectQuery);
        cursor.moveToFirst();
        String rating_string = "0";

        if (cursor.moveToFirst()) {
            rating_string = cursor.getString(cursor.getColumnIndex(COL_AVARAGE_RATING));
        }
        cursor.close();
        return rating_string;
    }


    /**
     * Works the same way as getAvgRatingFrmSessId but reads user_rating, with "0" when no row
     * matches.
     */
    public String getUserRatingFrmSessId(String expoId, String id) {
        checkIfOpen();
        Log.i("=========> getUserRatingFrmSessId", "selected session id db" + id);
        Log.i("=========> getUserRatingFrmSessId", "selected session expoId db" + expoId);
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? AND " + COL_SESSION_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(id)});
        Log.i("=========> ", "selected session user rating query" + selectQuery);
        cursor.moveToFirst();
        String rating_string = "0";

        if (cursor.moveToFirst()) {
            rating_string = cursor.getString(cursor.getColumnIndex(COL_USER_RATING));

        }
        cursor.close();
        return rating_string;
    }


    /**
     * Builds one map per unsynced row of the expo, with the keys sessionId and userRating. The ""
     * + concatenation turns a NULL column into the text "null". After an exception the list holds
     * whatever rows were read before it.
     */
    public ArrayList<Map<String, String>> getUnSyncedRating(String expo_id) {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String selectQuery = "select * " + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND "
                + COL_IS_SYNCED + "=0 ";
        Log.i("!!!!!!!!!!! getUnSyncedRating ", "getUnSyncedRating db query====> " + selectQuery);
        try {
            checkIfOpen();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expo_id)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String sess_id = cursor.getString(cursor.getColumnIndex(COL_SESSION_ID));
                        String user_rating = cursor.getString(cursor.getColumnIndex(COL_USER_RATING));
                        Map<String, String> map = new HashMap<>();
                        map.put("sessionId", "" + sess_id);
                        map.put("userRating", "" + user_rating);
                        list.add(map);

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Accepts ids as one bracketed string. Example: "[12,15]" loses its brackets and splits on
     * commas into "12" and "15". Spaces are kept, so "[12, 15]" yields " 15", which matches no
     * stored session id.
     */
    public void updateSyncStatus(String expoId, String sessIds, String sync) {

        sessIds = sessIds.replace("[", "");
        sessIds = sessIds.replace("]", "");

        String[] session_ids = sessIds.split(",");
        Log.i("########### after sync fav", "updateSyncStatus session ids===> " + Arrays.toString(session_ids));
        checkIfOpen();
        for (int i = 0; i < session_ids.length; i++) {
            Log.i("########### after sync fav 111111", "updateSyncStatus session id===> " + session_ids[i].toString());
            ContentValues cv = new ContentValues();
            // The sync value is written as given to every listed session of the expo; ids with no
            // row simply update nothing.
            cv.put(COL_IS_SYNCED, sync);
            db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + COL_SESSION_ID + "=?", new String[]{String.valueOf(expoId), session_ids[i]});
        }
    }


    /**
     * Removes every rating stored for one expo. A failure is logged, not thrown.
     */
    public void deleteSessRatingFromExpoId(String expo_id) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(expo_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the single session/expo pair, with session id first in the argument order to match
     * the where clause.
     */
    public void deleteSessRatingFromSessExpoId(String sess_id, String expo_id) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_SESSION_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{String.valueOf(sess_id), String.valueOf(expo_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists expo_id for every row, one entry per row, so an expo with several rated sessions
     * appears several times. An empty table yields an empty list, because the cursor is already
     * after the last row.
     */
    public List<String> getexpoIdlist(String expoId){
        checkIfOpen();
        List<String> list = new ArrayList<String>();

        Cursor cursor = null;

        try {
            String selectQuery = "SELECT "+ COL_EXPO_ID +" FROM " +TBL_NAME;
            cursor = db.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(cursor .getColumnIndex(COL_EXPO_ID)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
