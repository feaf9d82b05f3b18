/*
 * Keeps a local SQLite table of sponsor ratings, one row per event id and sponsor id pair, filled
 * from server JSON and from ratings the user enters on the device. Server payloads carry an
 * "xp_sponsor_rating" array and go through insert or updateOrInsertSponsorRating, which build each
 * row with docEntityToContentValue and mark it is_synced "1". A rating entered on the device goes
 * through updateSponsorRating and is marked is_synced 0. getUnSyncedRating lists those rows, and
 * updateSyncStatus sets the flag again once they are sent. Every method that touches the shared db
 * handle first calls checkIfOpen, so callers do not have to call open beforehand.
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

public class ModelSponsorsRating {
    /**
     * Database helper obtained through IceDBHelper.getInstance; close() hands closing over to it,
     * and checkIfOpen gets a fresh handle from it when db has been closed.
     */
    private IceDBHelper mHelper;
    final public String TAG = "MODEL_SPONSOR_RATING";
    /**
     * Stays null until the first open; checkIfOpen then keeps it pointing at an open writable
     * database.
     */
    private SQLiteDatabase db;
    public static final String TBL_NAME = "tbl_sponsor_rating";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SPONSOR_ID = "sponsor_id";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_AVARAGE_RATING = "avarage_rating";
    /**
     * Holds "1" for rows written from a server payload and "0" for rows the user has rated on the
     * device that are not yet sent.
     */
    public static final String COL_IS_SYNCED = "is_synced";

    public ModelSponsorsRating(Context context) {
        this.mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Keeps the current handle while it is open and asks the helper again only when the handle is
     * null or closed.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();

        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    public void close() {
        mHelper.close();
    }

    /**
     * Writes every item in one transaction, inserting a new pair or updating an existing one. The
     * boolean follows only the row id of the last insert. If every item already exists, insert
     * stays 0 and the method returns false even though rows were updated.
     */
    public boolean insert(JSONObject _jsonObject) {
        long insert = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray jsonArray = _jsonObject.getJSONArray("xp_sponsor_rating");

            Log.i("---insert-xp_session>>>>", "----->>" + jsonArray.length());

            // When the payload has no last_modified_date, "1" is stored. getInt needs a value that
            // converts to an int, otherwise a JSONException aborts the whole payload.
            String last_modified_date = "1";

            if (_jsonObject.has("last_modified_date")) {
                last_modified_date = String.valueOf(_jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    checkIfOpen();
                    ContentValues values = docEntityToContentValue(jsonObject, last_modified_date);

                    // getString throws if event_id or sponsor_id is missing. Control then jumps to
                    // the catch, setTransactionSuccessful is skipped and every row already written
                    // from this payload is rolled back.
                    if (!isSponsorExist(jsonObject.getString("event_id"), jsonObject.getString("sponsor_id"))) {

                        insert = db.insert(TBL_NAME, null, values);

                    } else {

                        // the update count is not taken into the result
                        db.update(TBL_NAME, values, COL_SPONSOR_ID + "=? AND " + COL_EXPO_ID + " =?", new String[]{jsonObject.getString("sponsor_id"), jsonObject.getString("event_id")});
                    }
                }
            } else {
                // An empty array reports success without writing anything; the finally block still
                // ends the transaction that was begun.
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            insert = 0;
        } finally {
            // The transaction commits only if setTransactionSuccessful was reached. Exceptions
            // other than JSONException still end the transaction here and then reach the caller.
            db.endTransaction();
        }
        return (insert == 0 || insert == -1) ? false : true;
    }

    /**
     * Saves a rating the user made on the device and sets is_synced to 0 so that getUnSyncedRating
     * returns it. An existing pair is updated; otherwise a row is inserted with avarage_rating
     * "0". The method returns false when no row was changed or when the insert failed with -1. Any
     * exception is swallowed and also yields false.
     */
    public boolean updateSponsorRating(String eventId, String spnsorId, String _rate) {
        long update = 0;

        try {
            if (isSponsorExist(eventId, spnsorId)) {
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>update sessRating update");
                checkIfOpen();
                ContentValues cv = new ContentValues();
                cv.put(COL_USER_RATING, _rate);
                cv.put(COL_IS_SYNCED, "" + 0);

                Log.i("update-->", "!!@@##");
                update = db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + COL_SPONSOR_ID + "=?", new String[]{String.valueOf(eventId), String.valueOf(spnsorId)});
            } else {
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>sessRating insert");
                checkIfOpen();
                ContentValues cv = new ContentValues();
                Log.i("update-->", "!!@@##");

                cv.put(COL_EXPO_ID, eventId);
                cv.put(COL_SPONSOR_ID, spnsorId);
                cv.put(COL_USER_RATING, _rate);
                cv.put(COL_AVARAGE_RATING, "0");
                cv.put(COL_IS_SYNCED, "" + 0);

                update = db.insert(TBL_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (update == 0 || update == -1) ? false : true;
    }

    /**
     * Returns true when at least one row holds this pair. A failed query also returns false, which
     * leads callers to insert.
     */
    public boolean isSponsorExist(String eventId, String sponsorId) {
        String query = "select " + COL_EXPO_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ? AND " + COL_SPONSOR_ID + "=?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{String.valueOf(eventId), String.valueOf(sponsorId)});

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
     * Applies server changes item by item in one transaction. Status "1" inserts or updates the
     * row, and any other status deletes it. Missing ids become "" instead of throwing, and a
     * missing last_modified_date is stored as "". The result reflects only the last item. For
     * example, an insert giving row id 5 followed by a delete that matches no row leaves insert at
     * 0, so the method returns false.
     */
    public boolean updateOrInsertSponsorRating(JSONObject _jsonObject) {
        long insert = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray jsonArray = _jsonObject.getJSONArray("xp_sponsor_rating");
            Log.i("exposize---insert updateOrInsertSessionRating->>>>", "----->>" + jsonArray.length());
            String last_modified_date = "";

            if (!_jsonObject.has("last_modified_date")) {
                last_modified_date = "";
            } else {
                last_modified_date = String.valueOf(_jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    // A missing status is "", which falls into the delete branch below.
                    String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
                    String sponsor_id = jsonObject.has("sponsor_id") ? jsonObject.getString("sponsor_id") : "";
                    String e_id = jsonObject.has("event_id") ? jsonObject.getString("event_id") : "";


                    // status "1" means insert or update, anything else means delete
                    boolean flag = status.equals("1");
                    if (flag) {
                        // Existence is tested by the sponsor id and the event id, the same pair
                        // that the update below matches.
                        if (!isSponsorExist(e_id, sponsor_id)) {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating insert");
                            checkIfOpen();
                            ContentValues values = docEntityToContentValue(jsonObject, last_modified_date);
                            insert = db.insert(TBL_NAME, null, values);
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating update");
                            checkIfOpen();
                            ContentValues values = docEntityToContentValue(jsonObject, last_modified_date);
                            insert = db.update(TBL_NAME, values, COL_SPONSOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{sponsor_id, e_id});
                        }
                    } else {
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSessionRating delete");
                        // Delete returns the number of rows removed, so deleting an absent pair
                        // sets insert to 0.
                        insert = db.delete(TBL_NAME, COL_SPONSOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{sponsor_id, e_id});

                    }
                }
            } else {
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            insert = 0;
        } finally {
            db.endTransaction();
        }

        // A value of 0 (no row changed, empty result or JSON error) or -1 (failed insert) gives
        // false; any other count or row id gives true.
        if (insert != 0) {
            if (insert == -1) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * The null where clause stamps the same timestamp on every row of the table, for all events.
     */
    public void updateLastModifiedDateSponsorRating(String _timeStamp) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, _timeStamp);
        db.update(TBL_NAME, cv, null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Session Rating table" + _timeStamp);
    }

    /**
     * Matches sponsor_id across all events, unlike isSponsorExist, which also needs the event id.
     * Any exception gives false.
     */
    public boolean isSponsorRatingExist(String sponsor_id) {
        String query = "select " + COL_SPONSOR_ID + " FROM " + TBL_NAME + " WHERE " + COL_SPONSOR_ID + " = ?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            boolean exists = false;
            cursor = db.rawQuery(query, new String[]{String.valueOf(sponsor_id)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                exists = true;
            }
            return exists;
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
     * Clears the whole table in one delete, without a transaction.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Maps one server item to a row. Each missing key becomes "", and is_synced is always "1"
     * because the data came from the server. If a getString call throws, the exception is
     * swallowed and the values put before it are returned without the rest.
     */
    public ContentValues docEntityToContentValue(JSONObject jsonObject, String last_modified_date) {
        Log.i("cv insert--->>", "->>>");
        ContentValues values = new ContentValues();
        try {
            if (jsonObject.has("event_id")) {
                values.put(COL_EXPO_ID, jsonObject.getString("event_id"));
            } else {
                values.put(COL_EXPO_ID, "");
            }

            if (jsonObject.has("sponsor_id")) {
                values.put(COL_SPONSOR_ID, jsonObject.getString("sponsor_id"));
            } else {
                values.put(COL_SPONSOR_ID, "");
            }

            values.put(COL_LAST_MODIFIED_DATE, last_modified_date);

            if (jsonObject.has("user_rating")) {
                values.put(COL_USER_RATING, jsonObject.getString("user_rating"));
            } else {
                values.put(COL_USER_RATING, "");
            }

            // optString prints an empty string when user_rating or avarage_rating is absent.
            System.out.println("Avg Rating from response1===" + jsonObject.optString("user_rating"));
            System.out.println("Avg Rating from response2===" + jsonObject.optString("avarage_rating"));

            if (jsonObject.has("avarage_rating")) {
                values.put(COL_AVARAGE_RATING, jsonObject.getString("avarage_rating"));
            } else {
                values.put(COL_AVARAGE_RATING, "");
            }

            values.put(COL_IS_SYNCED, "1");

        } catch (Exception e) {

        }
        return values;
    }

    /**
     * Called at the start of each database method, so a handle closed through close() is reopened
     * on the next use.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen())
            open();
    }


    /* get average rating from sponser id*/
    public String getAvgRatingFrmSponsorId(String expoId, String sponsor_id) {
        // Returns the stored avarage_rating text for the pair, or "0" when no row matches. If
        // several rows match, only the first one is read.
        checkIfOpen();
        String selectQuery = "";
        String ratingValue = "0";
        Log.i("=========> ", "selected sponsor_id id db" + sponsor_id);
        Log.i("=========> ", "selected sponsor expoId db" + expoId);

        selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + ModelSponsorsRating.COL_EXPO_ID + " =? AND " + ModelSponsorsRating.COL_SPONSOR_ID + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(sponsor_id)});
        Log.i("=========> ", "selected sponsor rating query" + selectQuery);

        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            ratingValue = cursor.getString(cursor.getColumnIndex(COL_AVARAGE_RATING));
        }
        cursor.close();
        return ratingValue;
    }

    /* get user rating from sponsor id*/
    public String getUserRatingFrmSessId(String expoId, String sponsor_id) {
        // Same lookup as getAvgRatingFrmSponsorId, but reads user_rating; "0" again means no row
        // was found.
        checkIfOpen();
        String selectQuery = "";
        String ratingValue = "0";
        Log.i("=========> getUserRatingFrmSessId", "selected sponsor id db" + sponsor_id);
        Log.i("=========> getUserRatingFrmSessId", "selected sponsor expoId db" + expoId);

        selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? AND " + COL_SPONSOR_ID + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(sponsor_id)});
        Log.i("=========> ", "selected session user rating query" + selectQuery);

        cursor.moveToFirst();

        if (cursor.moveToFirst()) {
            ratingValue = cursor.getString(cursor.getColumnIndex(COL_USER_RATING));
        }
        cursor.close();
        return ratingValue;
    }

    /**
     * Collects this event's rows still marked is_synced 0 as maps with keys "sponsorId" and
     * "userRating". Concatenating with "" turns a null column into the text "null". On an
     * exception, the rows gathered so far are returned.
     */
    public ArrayList<Map<String, String>> getUnSyncedRating(String nexpoId) {
        ArrayList<Map<String, String>> ratingList = new ArrayList<>();
        String query_new = "select * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND " + COL_IS_SYNCED + "=0 ";
        Log.i("!!!!!!!!!!! getUnSyncedRating ", "getUnSyncedRating db query====> " + query_new);
        try {
            checkIfOpen();
            Cursor cursor = db.rawQuery(query_new, new String[]{String.valueOf(nexpoId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String sessionRatingId = cursor.getString(cursor.getColumnIndex(COL_SPONSOR_ID));
                        String rating = cursor.getString(cursor.getColumnIndex(COL_USER_RATING));

                        Map<String, String> map = new HashMap<>();
                        map.put("sponsorId", "" + sessionRatingId);
                        map.put("userRating", "" + rating);
                        ratingList.add(map);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratingList;
    }

    public void updateSyncStatus(String expoId, String sponsorIds, String value) {

        // Accepts ids as comma-separated text, with or without surrounding brackets. For example,
        // "[12,15]" becomes {"12","15"}. Spaces are kept, so "[12, 15]" yields " 15", which
        // matches no sponsor_id of "15". "[]" yields a single "" id.
        String strArr[] = sponsorIds.replace("[", "").replace("]", "").split(",");
        Log.i("########### after sync fav", "updateSyncStatus session ids===> " + Arrays.toString(strArr));
        checkIfOpen();
        for (int index = 0; index < strArr.length; index++) {
            Log.i("########### after sync fav 111111", "updateSyncStatus session id===> " + strArr[index].toString());
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SYNCED, value);
            // Each id is updated on its own, outside a transaction, so the ids before a failure
            // stay updated.
            db.update(TBL_NAME, cv, COL_EXPO_ID + "=? AND " + ModelSponsorsRating.COL_SPONSOR_ID + "=?", new String[]{String.valueOf(expoId), strArr[index]});

        }
    }

    /**
     * Removes every rating row of the given event; errors are printed and ignored.
     */
    public void deleteSponsorRatingFromExpoId(String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the single sponsor and event pair; errors are printed and ignored.
     */
    public void deleteSessRatingFromSessExpoId(String sponsorId, String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_SPONSOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{String.valueOf(sponsorId), String.valueOf(expoId)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads expo_id from every row of the table without a filter, so one event appears once per
     * rated sponsor. A failed query returns the ids read so far.
     */
    public List<String> getexpoIdlist(String expoId) {
        checkIfOpen();
        List<String> sponsorList = new ArrayList<String>();
        String sponsorsname;
        String selectQuery = "SELECT " + ModelSponsorsRating.COL_EXPO_ID + " FROM " + ModelSponsorsRating.TBL_NAME;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {

                sponsorsname = cursor.getString(cursor.getColumnIndex(ModelSponsorsRating.COL_EXPO_ID));
                sponsorList.add(sponsorsname);
                cursor.moveToNext();
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sponsorList;
    }
}
