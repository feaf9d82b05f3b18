/*
 * Keeps a local SQLite table of favourites and offers insert, update, delete and query helpers
 * over it. Each row is singled out by the triple of expo id, action id and favourite type. Methods
 * that read or write open the database on demand through checkIfOpen, which fetches a writable
 * handle from the helper and caches it in db, so callers need not call open first, and a call
 * after close reopens it. Rows carry an is_synced flag: insertFav writes them as "1" and
 * updateOrInsertAllFavorite as "0". The getUnSynced queries read the "0" rows, and
 * updateSyncStatus rewrites the flag for a list of action ids.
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

/**
 * Model class for accessing the SQLite database. For All Favorites Table operations.
 *
 */
public class ModelAllFavorites {


    /**
     * Every query, update and delete in this class targets this one table.
     */
    public static final String TBL_NAME = "tbl_all_fav";

    /**
     * Read only by the selects in getFavCount and getFavSessionId, which do not use its value.
     */
    public static final String COL_ID = "_id";
    public static final String COL_IS_FAVOURITE = "is_favourite";
    /**
     * Together with COL_FAV_ACTION_ID and COL_FAV_TYPE this column forms the triple that the
     * lookup, update and delete methods match on to single out one favourite.
     */
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_FAV_ACTION_ID = "fav_action_id";
    public static final String COL_FAV_TYPE = "fav_type";
    /**
     * Written as "1" by insertFav and "0" by updateOrInsertAllFavorite; the getUnSynced methods
     * select rows where it equals 0, and updateSyncStatus overwrites it with the value it is
     * given.
     */
    public static final String COL_IS_SYNCED = "is_synced";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * Written only by insertFav; updateOrInsertAllFavorite never sets it.
     */
    public static final String COL_SESSION_IS_PD_COURSES = "is_pdcourse";

    public final String TAG = "MODEL_ALL_FAV";

    /**
     * Reference to SQLite database.
     */
    private SQLiteDatabase db;

    /**
     * Source of the database handle: open takes db from it and close closes through it, after
     * which db reports not open and checkIfOpen asks the helper for a new handle.
     */
    private IceDBHelper mHelper;

    /**
     * Instantiates model class and obtains the shared SQLite helper.
     *
     * @param context
     */
    public ModelAllFavorites(Context context) {
        // The database itself is not opened here; the first method that calls checkIfOpen opens
        // it.
        this.mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Opens a connection to the db
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        // Reuses the cached handle while it is still open, so repeated calls do not request a new
        // one.
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes connection to db
     */
    public void close() {
        // Closes through the helper rather than db; the field keeps the closed handle, which
        // checkIfOpen detects through isOpen and replaces on the next call.
        mHelper.close();
    }

    /**
     * Builds bind arguments; null values are bound as the text "null".
     */
    private static String[] whereArgs(String... values) {
        // Each value becomes one selection argument, in the same order as the ? placeholders of
        // the query it is passed to; an empty call yields an empty array.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    //insert/remove
    public boolean insertFav(String insertFalg, String expoId, String favType, String faviteActionId, String isFav,
                             String lastModifiedDate, String isPdCourse) {
        // insertFalg "1" adds or refreshes the favourite, and any other value removes it. result
        // stays 0 unless an insert or update runs; after an insert it holds the new row id, or -1
        // on failure, and after an update it holds the number of rows changed.
        long result = 0;
        try {
            Log.i("insert-->", "!!@@##");
            Log.i("favType-->", ">---updated favType-----" + favType);
            Log.i("exhibExpoId-->", ">---updated is favActionId-----" + faviteActionId);
            Log.i("lastModifiedDate-->", ">---updated  lastModifiedDate-----" + lastModifiedDate);
            Log.i("isfav-->", ">---updated is fav-----" + isFav);

            Log.i("expoId-->", ">---updated is expoId-----" + expoId);
            Log.i("expoId-->", ">---updated is status-----" + insertFalg);
            Log.i("expoId-->", ">---updated expoId-----" + expoId);
            Log.i("expoId-->", ">---updated isPDCourse-----" + isPdCourse);


            checkIfOpen();
            // A null insertFalg throws here, and the catch below turns that into a false return.
            if (insertFalg.equals("1")) {

                //Insert

                if (!isFavExist(faviteActionId, expoId, favType)) {
                    // No row matches the triple yet, so a new one is created, already marked as
                    // synced.
                    ContentValues values = new ContentValues();
                    values.put(COL_IS_FAVOURITE, isFav);
                    values.put(COL_EXPO_ID, expoId);
                    values.put(COL_FAV_ACTION_ID, faviteActionId);
                    values.put(COL_FAV_TYPE, favType);
                    values.put(COL_IS_SYNCED, "1");
                    values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                    values.put(COL_SESSION_IS_PD_COURSES, isPdCourse);
                    result = db.insert(TBL_NAME, null, values);
                } else {
                    //update
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>isFavExist exist when inserting fav====>");
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNew update");
                    checkIfOpen();
                    // A row with the same triple already exists, so it is overwritten in place
                    // instead of being duplicated, again marked as synced.
                    ContentValues values = new ContentValues();
                    values.put(COL_EXPO_ID, expoId);
                    values.put(COL_FAV_ACTION_ID, faviteActionId);
                    values.put(COL_FAV_TYPE, favType);
                    values.put(COL_IS_FAVOURITE, isFav);
                    values.put(COL_IS_SYNCED, "1");
                    values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
                    values.put(COL_SESSION_IS_PD_COURSES, isPdCourse);
                    // The placeholders run expo id, action id, type, and the whereArgs call
                    // follows that same order.
                    result = db.update(TBL_NAME, values,
                            COL_EXPO_ID + "=? AND " + COL_FAV_ACTION_ID + "=? AND " + COL_FAV_TYPE + "=?",
                            whereArgs(expoId, faviteActionId, favType));
                    Log.i("update-->", "!!@@## isFav " + isFav);
                }

            } else {
                checkIfOpen();
                Log.i("@@@@@@@@@@@@@@@@@@@@ ",
                        "==>status delete expoId=>" + expoId + " actionId=>" + faviteActionId + " type=>" + favType);
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>deleted delete");

                // The delete branch does not assign result, so removals reach the return logic
                // below with 0.
                if (isFavExist(faviteActionId, expoId, favType)) {

                    // deleteParticularFav checks that the row exists a second time before it
                    // deletes.
                    deleteParticularFav(expoId, faviteActionId, favType);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Worked cases: an insert giving row id 7 returns true, an update changing 1 row returns
        // true, a failed insert giving -1 returns false, and 0 from an unmatched update, a removal
        // or a caught exception returns false.
        if (result != 0) {

            if (result == -1) {
                return false;
            } else {
                return true;
            }
        } else if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Upserts the favourite flag for one triple and marks the row "0", so it appears in the
     * getUnSynced queries until updateSyncStatus changes it. Unlike insertFav it never writes
     * last_modified_date or is_pdcourse.
     */
    public boolean updateOrInsertAllFavorite(String expoId, String favType, String faviteActionId, String isFav) {

        Log.i("#######up or insert ", "update--fav->>" + isFav);

        long result = 0;
        try {
            // isFavExist takes its arguments as action id, expo id, type, which is a different
            // order from this method's parameters.
            boolean isExist = isFavExist(faviteActionId, expoId, favType);
            if (isExist) {
                //update
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNew update");
                checkIfOpen();
                ContentValues values = new ContentValues();
                values.put(COL_EXPO_ID, expoId);
                values.put(COL_FAV_ACTION_ID, faviteActionId);
                values.put(COL_FAV_TYPE, favType);
                values.put(COL_IS_FAVOURITE, isFav);
                // Marking the row unsynced here is what the getUnSynced queries rely on to find
                // locally changed favourites.
                values.put(COL_IS_SYNCED, "0");
                result = db.update(TBL_NAME, values,
                        COL_EXPO_ID + "=? AND " + COL_FAV_ACTION_ID + "=? AND " + COL_FAV_TYPE + "=?",
                        whereArgs(expoId, faviteActionId, favType));
                Log.i("update-->", "!!@@## isFav " + isFav);

            } else {
                // Insert
                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertNew insert");
                checkIfOpen();
                ContentValues values = new ContentValues();
                values.put(COL_EXPO_ID, expoId);
                values.put(COL_FAV_ACTION_ID, faviteActionId);
                values.put(COL_FAV_TYPE, favType);
                values.put(COL_IS_FAVOURITE, isFav);
                values.put(COL_IS_SYNCED, "0");
                result = db.insert(TBL_NAME, null, values);
                Log.i("update-->", "!!@@## isFav " + isFav);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same mapping as insertFav: a positive row id or changed-row count gives true, while 0
        // and -1 give false.
        if (result != 0) {
            if (result == -1) {
                return false;
            } else {
                return true;
            }
        } else if (result == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Passes no where clause, so every row in the table, across all expos and types, gets the same
     * last_modified_date.
     */
    public void updateLastModifiedDateAllFav(String lastModifiedDate) {

        checkIfOpen();

        ContentValues values = new ContentValues();
        values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);

        db.update(TBL_NAME, values, null, null);
        Log.i(TAG, "last modified date updated in All Favorites table" + lastModifiedDate);
    }

    /**
     * syncedIds is a bracketed comma list. For example, "[12,15]" loses its brackets to become
     * "12,15" and splits into "12" and "15". Each piece gets one update that sets is_synced to
     * isSync for that expo id and type. A null syncedIds throws to the caller, since nothing here
     * catches it.
     */
    public void updateSyncStatus(String expoId, String syncedIds, String isSync, String favType) {
        Log.i(TAG, "update--fav->>");

        String[] synced = syncedIds.replace("[", "").replace("]", "").split(",");
        Log.i(TAG, "updateSyncStatus===> " + Arrays.toString(synced));
        checkIfOpen();
        for (int i = 0; i < synced.length; i++) {
            Log.i(TAG, "updateSyncStatus 111111===> " + synced[i].toString());

            ContentValues values = new ContentValues();
            values.put(COL_IS_SYNCED, isSync);

            // Each id is updated on its own with no transaction around the loop, so a failure
            // partway leaves the earlier ids already updated; ids matching no row change nothing.
            db.update(TBL_NAME, values, COL_EXPO_ID + "=? AND " +
                    COL_FAV_ACTION_ID + "=? AND " + COL_FAV_TYPE + "=?", whereArgs(expoId, synced[i], favType));

        }

    }

    /**
     * True when at least one row matches the triple, because moveToFirst returns false on an empty
     * result; a failed query also yields false.
     */
    public boolean isFavExist(String actionId, String expoId, String favType) {
        String selectQuery = "select * FROM " + TBL_NAME + " WHERE " + COL_FAV_ACTION_ID + " = ? AND " +
                COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=?";
        String[] args = whereArgs(actionId, expoId, favType);
        Log.i("isFavExist=====> ", "----> isFavExist=====> " + selectQuery + " " + Arrays.toString(args));
        checkIfOpen();

        Cursor c = null;
        boolean result = false;

        try {
            c = db.rawQuery(selectQuery, args);
            result = c.moveToFirst();
        } catch (Exception e) {
            // a failed query counts as not existing
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (c != null) {
                c.close();
            }

        }

        return result;

    }


    /**
     * Lists every row for one expo and type, whatever its flag, as maps keyed "actionId" and
     * "isFav". The list is empty when nothing matches or the query fails.
     */
    public ArrayList<Map<String, String>> getFavAll(String expoId, String favType) {
        Cursor c = null;

        ArrayList<Map<String, String>> products = new ArrayList<Map<String, String>>();

        try {
            checkIfOpen();
            String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ? AND " + COL_FAV_TYPE + " = ?";

            c = db.rawQuery(sql, whereArgs(expoId, favType));

            // Checking the row count first skips the loop entirely for an empty result.
            if (c.getCount() > 0) {
                String actionId, isFav;
                if (c.moveToFirst()) {
                    do {
                        actionId = c.getString(c.getColumnIndex(COL_FAV_ACTION_ID));
                        isFav = c.getString(c.getColumnIndex(COL_IS_FAVOURITE));

                        Map<String, String> product = new HashMap<String, String>();
                        product.put("actionId", actionId);
                        product.put("isFav", isFav);

                        products.add(product);
                    } while (c.moveToNext());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return products;
    }

    /**
     * Returns is_favourite of the first row matching the triple, or "0" when there is no match or
     * the query fails; only that column is selected, and getColumnIndex still finds it by name.
     */
    public String getFavAll2(String expoId, String favType, String action_id) {
        Cursor c = null;
        String products = "0";

        try {
            checkIfOpen();
            String sql = "SELECT is_favourite FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ? AND "
                    + COL_FAV_TYPE + " = ? AND " + COL_FAV_ACTION_ID + " = ?";

            c = db.rawQuery(sql, whereArgs(expoId, favType, action_id));

            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    // A NULL stored flag comes back as null rather than the "0" default.
                    products = c.getString(c.getColumnIndex(COL_IS_FAVOURITE));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return products;
    }

    /**
     * Gives the same result as getFavAll2 while selecting every column instead of only
     * is_favourite.
     */
    public String getFavStatus(String expoId, String favType, String action_id) {
        Cursor c = null;
        String products = "0";

        try {
            checkIfOpen();
            String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ? AND "
                    + COL_FAV_TYPE + " = ? AND " + COL_FAV_ACTION_ID + " = ?";

            c = db.rawQuery(sql, whereArgs(expoId, favType, action_id));

            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    products = c.getString(c.getColumnIndex(COL_IS_FAVOURITE));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return products;
    }


    /**
     * Collects the expo id and type of every unsynced row across all expos, one map per row keyed
     * "expo_id" and "fav_type". Pairs repeat when several rows share them, since the query has no
     * DISTINCT.
     */
    public ArrayList<Map<String, String>> getUnSyncedFavExpoId_FavType() {
        ArrayList<Map<String, String>> products = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        String selectQuery = "select expo_id,fav_type FROM " + TBL_NAME + " WHERE " + COL_IS_SYNCED + "=0";
        Log.i(TAG, "getUnSyncedFavExpoId_FavType db query====> " + selectQuery);
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String expoId = cursor.getString(cursor
                                .getColumnIndex(COL_EXPO_ID));
                        String favType = cursor.getString(cursor
                                .getColumnIndex(COL_FAV_TYPE));
                        Map<String, String> p = new HashMap<String, String>();
                        // Appending "" turns a NULL column into the text "null" in the map.
                        p.put("expo_id", expoId + "");
                        p.put("fav_type", favType + "");
                        products.add(p);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return products;
    }

    /**
     * Lists the action id and flag of the unsynced rows for one expo and type, as maps keyed
     * "actionId" and "isFav".
     */
    public ArrayList<Map<String, String>> getUnSyncedFav(String expoID, String favType) {
        ArrayList<Map<String, String>> products = new ArrayList<Map<String, String>>();
        Cursor cursor = null;

        String selectQuery = "select fav_action_id,is_favourite FROM " + TBL_NAME + " WHERE " + COL_FAV_TYPE + " = ? AND " + COL_EXPO_ID + "=?" +
                " AND " + COL_IS_SYNCED + "=0 ";
        // Type comes first and expo id second here, matching the placeholder order of this query
        // rather than the parameter order.
        String[] args = whereArgs(favType, expoID);

        Log.i(TAG, "getUnSyncedFav db query====> " + selectQuery + " " + Arrays.toString(args));
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String actionId = cursor.getString(cursor
                                .getColumnIndex(COL_FAV_ACTION_ID));
                        String isFav = cursor.getString(cursor
                                .getColumnIndex(COL_IS_FAVOURITE));
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("actionId", actionId + "");
                        p.put("isFav", isFav + "");
                        products.add(p);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return products;
    }

    /**
     * Returns one map keyed "fav_type" per unsynced row of the expo, so a type appears once for
     * each pending row. Unlike the method above, a NULL type is stored as null.
     */
    public ArrayList<Map<String, String>> getUnSyncedFavType(String expoID) {
        Log.i(TAG, "getUnSyncedFav expoId====> " + expoID);
        ArrayList<Map<String, String>> products = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        String selectQuery = "select fav_type FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =?" +
                " AND " + COL_IS_SYNCED + "=0 ";
        String[] args = whereArgs(expoID);
        Log.i("!!!!!!!!!!! getUnSyncedFav ", "getUnSyncedFav db query====> " + selectQuery + " " + Arrays.toString(args));
        try {
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String favType = cursor.getString(cursor.getColumnIndex(COL_FAV_TYPE));
                        Map<String, String> p = new HashMap<String, String>();
                        p.put("fav_type", favType);
                        products.add(p);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return products;
    }

    /**
     * Remove all records in DB
     */
    public void removeAllRecords() {
        checkIfOpen();
        // A null where clause makes the delete remove every row.
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Deletes every row of the expo across all types and lets exceptions reach the caller, whereas
     * deleteFavFromExpoId runs the same delete and catches them.
     */
    public void removeExpoRecords(String expoId) {
        checkIfOpen();
        db.delete(TBL_NAME, COL_EXPO_ID + "=?", whereArgs(expoId));
    }

    /**
     * Checks if the database is open
     */
    private void checkIfOpen() {
        // Replaces a never-opened or closed handle before use, so db is valid for the statement
        // that follows.
        if (db == null || !db.isOpen()) {
            open();
        }
    }


    /**
     * Lists the favourited rows, those whose is_favourite is "1", of one type across all expos, as
     * maps keyed "actionId", "expo_id" and "is_favourite".
     */
    public ArrayList<Map<String, String>> getAllFavId(String faVtYPE) {


        Cursor cursor = null;
        ArrayList<Map<String, String>> allsession = new ArrayList<Map<String, String>>();

        try {
            checkIfOpen();

            String sql = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_IS_FAVOURITE + " = '1' AND " + COL_FAV_TYPE + " = ?";
            String[] args = whereArgs(faVtYPE);
            Log.i("@@@@@@@@", "getAllFavId====>" + sql + " " + Arrays.toString(args));
            cursor = db.rawQuery(sql, args);

            if (cursor.getCount() > 0) {
                String actionId, expoId, isFav;
                if (cursor.moveToFirst()) {
                    do {
                        actionId = cursor.getString(cursor.getColumnIndex(COL_FAV_ACTION_ID));
                        expoId = cursor.getString(cursor.getColumnIndex(COL_EXPO_ID));
                        isFav = cursor.getString(cursor.getColumnIndex(COL_IS_FAVOURITE));

                        Map<String, String> product = new HashMap<String, String>();
                        product.put("actionId", actionId);
                        product.put("expo_id", expoId);
                        product.put("is_favourite", isFav);

                        allsession.add(product);
                    } while (cursor.moveToNext());
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return allsession;
    }

    //find out how many favourites of the given type exist
    public String getFavCount(String faVtYPE) {
        // Counts the rows flagged "1" for the type through the cursor's row count and returns it
        // as text. Three matches give "3"; no match or a failed query gives "0".
        String count = "0";
        Cursor cursor = null;
        try {
            checkIfOpen();
            String selectQuery = "SELECT _id,fav_action_id FROM " + TBL_NAME + " WHERE " + COL_IS_FAVOURITE + " = '1' AND " + COL_FAV_TYPE + " = ?";
            cursor = db.rawQuery(selectQuery, whereArgs(faVtYPE));
            if (cursor.getCount() > 0) {
                count = String.valueOf(cursor.getCount());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    //getting all fav ids of the given type
    public ArrayList<String> getFavSessionId(String faVtYPE) {
        // Returns the action ids of favourited rows of one type across all expos in cursor order;
        // an id favourited under two expos appears twice.
        ArrayList<String> sessionID = new ArrayList<String>();
        Cursor cursor = null;
        try {
            checkIfOpen();
            String selectQuery = "SELECT _id,fav_action_id FROM " + TBL_NAME + " WHERE " + COL_IS_FAVOURITE + " = '1' AND " + COL_FAV_TYPE + " = ?";
            cursor = db.rawQuery(selectQuery, whereArgs(faVtYPE));
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    String Alldata = cursor.getString(cursor.getColumnIndex(COL_FAV_ACTION_ID));
                    sessionID.add(Alldata);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sessionID;
    }

    /**
     * Same lookup as getFavStatus, with parameters ordered action id, expo id, type; returns the
     * first matching row's flag, or "0" when none matches.
     */
    public String isFav(String actionId, String expoId, String favType) {
        String result = "0";
        Cursor cursor = null;
        try {
            String selectQuery = "select * FROM " + TBL_NAME + " WHERE " + COL_FAV_ACTION_ID + " = ? AND " +
                    COL_EXPO_ID + "=? AND " + COL_FAV_TYPE + "=?";
            String[] args = whereArgs(actionId, expoId, favType);
            Log.i("ModelALLFav", "isFav===>" + selectQuery + " " + Arrays.toString(args));
            checkIfOpen();
            cursor = db.rawQuery(selectQuery, args);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    Log.i("ModelALLFav", "isFav value===>" + cursor.getString(cursor
                            .getColumnIndex(COL_IS_FAVOURITE)));
                    result = cursor.getString(cursor
                            .getColumnIndex(COL_IS_FAVOURITE));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Turns each distinct favourite type flagged 1 into the digit the chain below assigns it and
     * joins them with commas. Rows of types "expo" and "session" give "1,4" or "4,1", depending on
     * the order SQLite returns them. Types outside the seven listed add nothing, and no matching
     * rows give an empty string.
     */
    public String getFavslider() {
        ArrayList<String> dynamicArray = new ArrayList<String>();
        StringBuilder Custsb = new StringBuilder();
        Cursor cursor = null;
        checkIfOpen();
        try {

            String selectQuery = "select DISTINCT fav_type FROM " + TBL_NAME + " WHERE " + COL_IS_FAVOURITE + " = 1";

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    dynamicArray.clear();
                    do {
                        // A NULL fav_type throws on the equals call, and because appending happens
                        // only after the loop, the catch path then returns an empty string.
                        final String val = cursor.getString(0);
                        if (val.equals("expo")) {
                            dynamicArray.add("1");
                        } else if (val.equals("exhibitor")) {
                            dynamicArray.add("2");
                        } else if (val.equals("service")) {
                            dynamicArray.add("3");
                        } else if (val.equals("session")) {
                            dynamicArray.add("4");
                        } else if (val.equals("speaker")) {
                            dynamicArray.add("5");
                        } else if (val.equals("productCategory")) {
                            dynamicArray.add("6");
                        } else if (val.equals("news")) {
                            dynamicArray.add("7");
                        }

                    } while (cursor.moveToNext());

                    Log.i("getFavslider al size==> ", "--->getFavslider al size======>" + dynamicArray.size());

                    // A comma goes between entries but not after the last one.
                    for (int i = 0; i < dynamicArray.size(); i++) {
                        Custsb.append(dynamicArray.get(i));
                        if (i != dynamicArray.size() - 1) {
                            Custsb.append(",");
                        }
                    }
                    System.out.println(Custsb.toString());
                    return Custsb.toString();

                }
            }
        } catch (Exception e) {
            // on failure whatever was built so far is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Custsb.toString();
    }

    /**
     * Deletes a single favourite if it exists
     */
    public void deleteParticularFav(String expoId, String faviteActionId, String favType) {
        // isFavExist opens the database itself, so db is ready by the time delete runs even though
        // this method does not call checkIfOpen.
        if (isFavExist(faviteActionId, expoId, favType)) {
            db.delete(TBL_NAME, COL_EXPO_ID + "=? AND " + COL_FAV_ACTION_ID + "=? AND " + COL_FAV_TYPE + "=?",
                    whereArgs(expoId, faviteActionId, favType));
        } else {
            Log.i("All fav delete method===> ", "fav not exist in All fav tbl");
        }

    }

    /**
     * Removes every favourite of the expo. Any exception is printed and swallowed, so callers get
     * no sign of failure.
     */
    public void deleteFavFromExpoId(String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", whereArgs(expoId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //getting the expo id of every record
    public List<String> getexpoIdlist(String exhibitorId) {
        //Get connection
        checkIfOpen();
        //Row data
        List<String> data = new ArrayList<String>();
        // Selects expo_id from every row with no filter or DISTINCT, so an expo appears once per
        // favourite it holds.
        String query = "SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs and the list stays empty.
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String Alldata = cursor.getString(cursor.getColumnIndex(COL_EXPO_ID));
                data.add(Alldata);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // on failure the rows read so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

}
