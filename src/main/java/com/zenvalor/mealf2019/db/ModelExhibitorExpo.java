/*
 * Keeps the local SQLite table that links exhibitors to expos, one row per exhibitor_expo_id
 * carrying its expo, exhibitor, QR code, hall, stall, visited flag, favourite flag and
 * last-modified stamp. Sync responses arrive as JSON holding an xp_exhibitor_expos array. insert
 * and updateOrInsertExhibitorExpo walk that array, turn each object into column values through
 * docEntityToContentValue, and insert, update or delete rows. Lookups translate between
 * exhibitor_id, exhibitor_expo_id and expo_id. getExhibitor and getExhibitor2 build lists of
 * string maps for display, either by joining with tbl_exhibitor or by asking ModelExhibitor,
 * ModelAllFavorites and ModelCategoryExhibitorMap. Most database methods first call checkIfOpen,
 * which opens the writable database lazily, so callers need not call open first.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhibitorExpo {
    public final String TAG = "EXHIBITOR_MODEL";

    /**
     * Null until the first database call; opened by open or checkIfOpen, and reopened by
     * checkIfOpen after close has shut it.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    /**
     * Built once in the constructor and reused by the list queries. dbExhibitor builds
     * per-exhibitor maps, dbAllFavorites supplies the favourite flag, and dbCategoryExhibitorMap
     * resolves a category to its exhibitor pairs.
     */
    ModelExhibitor dbExhibitor;
    ModelAllFavorites dbAllFavorites;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;


    public ModelExhibitorExpo(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        dbExhibitor = new ModelExhibitor(context);
        dbAllFavorites = new ModelAllFavorites(context);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(context);

    }

    /** This should be called to open a context on this database */
    public void open() throws SQLException {
        // Fetches the writable database both on first use and after it was closed; a handle that
        // is already open is kept.
        if (db == null)
            db = mHelper.getWritableDatabase();
        else if (!db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    public void close() {
        // Closes through the helper rather than through the held handle. db keeps its reference,
        // so the next checkIfOpen sees it closed and reopens it.
        mHelper.close();
    }

    /** Column keys in the data file */
    public static final String COL_ID = "_id";

    public static final String COL_QR_CODE = "qr_code";
    public static final String COL_STALL = "stall";
    public static final String COL_HALL = "hall";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_EXHIBITOR_EXPO_ID = "exhibitor_expo_id";
    /**
     * Stored as text taken straight from the JSON; docEntityToContentValue writes an empty string
     * when the key is absent.
     */
    public static final String COL_IS_EXHIBITOR_VISITED = "is_exhibitor_visited";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_IS_FAVOURITE = "is_favourite";

    /**
     * Table names
     */
    public static final String TBL_NAME = "tbl_exhibitor_expo";

    /**
     * Upserts every object of the response's xp_exhibitor_expos array, matching existing rows by
     * the pair of exhibitor_expo_id and expo_id. Returns true for an empty array and false on a
     * JSON error; otherwise success is judged by the last write alone. Because the values are
     * built with an empty action, an update made here also resets is_favourite to "0".
     */
    public boolean insert(JSONObject response) {


        JSONObject c = null;
        long ret = 0;
        try {
            // A missing xp_exhibitor_expos key throws JSONException, so the method returns false
            // before touching the table.
            JSONArray jsonArray = response.getJSONArray("xp_exhibitor_expos");
            Log.i("exposize---insert->>>>", "----->>" + jsonArray.length());

            String ldate = "";
            if(!response.has("last_modified_date")){
                ldate = "";
            } else {
                // getInt reads the stamp as a whole number and stores its decimal text, e.g. 1700
                // becomes "1700". A value that is not numeric throws and ends the call with false.
                // When the key is absent, every row gets the empty string.
                ldate = String.valueOf(response.getInt("last_modified_date"));
            }

            if (jsonArray != null && jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    c = jsonArray.getJSONObject(i);

                    //Inserting to the Table
                    checkIfOpen();

                    ContentValues map = docEntityToContentValue("", c, ldate);
                    // getString throws when exhibitor_expo_id or expo_id is absent, which aborts
                    // the loop and leaves earlier rows written.
                    if (!isExhiexpoIdExpoExist(c.getString("exhibitor_expo_id"),c.getString("expo_id"))) {
                        // db.insert returns the new row id, or -1 on failure; db.update returns
                        // the number of rows it changed.
                        ret = db.insert(TBL_NAME, null, map);
                    } else {
                        ret = db.update(TBL_NAME, map ,"exhibitor_expo_id=? AND expo_id =?", new String[]{c.getString("exhibitor_expo_id"), c.getString("expo_id")});
                    }
                }

            } else {
                // nothing to store
                return true;
            }
        } catch (JSONException e) {
            // A JSON error stops the loop. Rows written before it stay in the table, and the
            // method returns false.
            e.printStackTrace();
            return false;
        }

        // ret holds the result of the last insert or update. True means that write succeeded.
        if (ret != 0 && ret != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies an incremental sync. An object whose status is "1" is updated or inserted; any other
     * status, including a missing one, deletes the row. Here rows are matched by exhibitor_expo_id
     * alone. A JSON error is only logged, so the result still comes from the last write made
     * before it.
     */
    public boolean updateOrInsertExhibitorExpo(JSONObject response) {
        long ret = 0;

        JSONObject c = null;

        try {

            JSONArray jsonArray = response.getJSONArray("xp_exhibitor_expos");
            Log.i("exposize---insert updateOrInsertExhibitorExpo->>>>", "----->>" + jsonArray.length());

            String ldate = "";
            if(!response.has("last_modified_date")){
                ldate = "";
            } else {
                ldate = String.valueOf(response.getInt("last_modified_date"));
            }


            if(jsonArray != null && jsonArray.length() > 0){
                for (int j = 0; j < jsonArray.length(); j++) {
                    c = jsonArray.getJSONObject(j);

                    String status = "";
                    if (c.has("status")) {
                        // The status must read as the text "1". A numeric 1 in the JSON also
                        // passes, because getString turns it into "1".
                        status = c.getString("status");
                    } else {
                        status = "";
                    }



                    // Without an exhibitor_expo_id the id stays empty, so the existence check and
                    // the delete target rows whose id is the empty string.
                    String strExhibitorExpoId = "";
                    if (c.has("exhibitor_expo_id")) {
                        strExhibitorExpoId = c.getString("exhibitor_expo_id");
                    }

                    if (status.equals("1")) {
                        if (isExhibitorExpoExist(strExhibitorExpoId)) {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorExpo update");
                            checkIfOpen();
                            // The "update" action leaves is_favourite out of the values, so the
                            // favourite flag already stored survives the sync.
                            ContentValues map = docEntityToContentValue("update", c, ldate);
                            String where = ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + "=?";
                            ret = db.update(TBL_NAME, map, where, new String[]{strExhibitorExpoId});
                        } else {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitorExpo insert");
                            checkIfOpen();
                            ContentValues map = docEntityToContentValue("", c, ldate);
                            // A newly inserted row starts with is_favourite "0".
                            ret = db.insert(TBL_NAME, null, map);

                        }

                    } else {
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ 1", "==>updateOrInsertExhibitorExpo delete");
                        // The delete runs only when the row exists. An absent row therefore leaves
                        // ret holding the previous write's result.
                        if (isExhibitorExpoExist(strExhibitorExpoId)) {

                            String where = ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + "=?";
                            ret = db.delete(TBL_NAME, where, new String[]{strExhibitorExpoId});
                            Log.i("@@@@@@@@@@@@@@@@@@@@ 2", "==>updateOrInsertExhibitorExpo deleted");

                        }
                    }
                }

            } else {
                // nothing to store
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Worked case: an insert that returns row id 7, followed by a delete of a row that is not
        // stored, leaves ret at 7 and gives true. A lone delete that removes 1 row also gives
        // true. An array whose only object deletes nothing leaves ret at 0 and gives false.
        if (ret != 0 && ret != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when at least one row has this exhibitor_expo_id, because moveToFirst succeeds only on
     * a non-empty result. Any query error yields false.
     */
    public boolean isExhibitorExpoExist(String strExhiExpoId) {

        String count = "select exhibitor_expo_id" + " FROM " + ModelExhibitorExpo.TBL_NAME + " WHERE " + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + " = ?";
        checkIfOpen();
        Cursor mcursor = null;
        boolean flag = false;
        try {
            mcursor = db.rawQuery(count, new String[]{strExhiExpoId});
            flag = mcursor.moveToFirst();
        } catch (Exception e) {
            if(mcursor != null){
                mcursor.close();
            }
            return flag;
        }
        finally {
            if(mcursor != null){
                mcursor.close();
            }
        }
        return flag;
    }

    /**
     * Matches on exhibitor_id and expo_id. True when the exhibitor has at least one row in that
     * expo; false on no match or on any error.
     */
    public boolean isExhibitorExpoExist(String strExhibitorId,String strExpoId) {

        String count = "select exhibitor_id" + " FROM " + ModelExhibitorExpo.TBL_NAME + " WHERE " + ModelExhibitorExpo.COL_EXHIBITOR_ID + " =? AND "+ COL_EXPO_ID+ " =?";
        checkIfOpen();
        Cursor mcursor = null;
        boolean flag = false;
        try {
            mcursor = db.rawQuery(count, new String[]{strExhibitorId, strExpoId});
            flag = mcursor.moveToFirst();
        } catch (Exception e) {
            if(mcursor != null){
                mcursor.close();
            }
            return flag;
        }
        finally {
            if(mcursor != null){
                mcursor.close();
            }
        }
        return flag;
    }

    /**
     * Matches on exhibitor_expo_id and expo_id, the same key insert uses to choose between
     * inserting and updating.
     */
    public boolean isExhiexpoIdExpoExist(String strExhibitorExpoId,String strExpoId) {

        String count = "select exhibitor_expo_id" + " FROM " + ModelExhibitorExpo.TBL_NAME + " WHERE " + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + " =? AND "+ COL_EXPO_ID+ " =?";
        checkIfOpen();
        Cursor mcursor = null;
        boolean flag = false;
        try {
            mcursor = db.rawQuery(count, new String[]{strExhibitorExpoId, strExpoId});
            flag = mcursor.moveToFirst();
        } catch (Exception e) {
            if(mcursor != null){
                mcursor.close();
            }
            return flag;
        }
        finally {
            if(mcursor != null){
                mcursor.close();
            }
        }
        return flag;
    }



    /**
     * The null where clause updates every row in the table, stamping all of them with ldate
     * whatever their expo.
     */
    public void updateLastModifiedDateExhiExpo(String ldate) {
        checkIfOpen();
        ContentValues cv1 = new ContentValues();
        cv1.put(COL_LAST_MODIFIED_DATE, ldate);
        db.update(TBL_NAME, cv1,  null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Exhibitor Expo table" + ldate);
    }


    /**
     * Deletes every row; the table itself stays.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Returns the exhibitor_id of the first row matching the exhibitor_expo_id and expo pair.
     * Returns an empty string when no row matches or the query fails.
     */
    public String getParticularExhibitorId(String str_exhibitor_expo_id, String strExpoId) {

        checkIfOpen();
        String str_exhibitor_id = "";
        String query = "select " + COL_EXHIBITOR_ID + " from " + TBL_NAME + " where " + COL_EXHIBITOR_EXPO_ID + " =?"+" AND "+ COL_EXPO_ID+"=?";


        Cursor ccc = null;
        try {

            ccc = db.rawQuery(query, new String[]{str_exhibitor_expo_id, strExpoId});
            if (ccc.moveToFirst()) {
                str_exhibitor_id = ccc.getString(ccc.getColumnIndex("exhibitor_id"));
                Log.i("strExhibitorExpoId===>>>>>>", ">>===" + str_exhibitor_id);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }finally {
            if(ccc != null){
                ccc.close();
            }
        }

        return str_exhibitor_id;

    }

    /**
     * Reverse lookup of getParticularExhibitorId: finds the exhibitor_expo_id for an exhibitor_id
     * within an expo. Returns an empty string when there is no row or on error.
     */
    public String getParticularExhibitorExpoId(String exhibitor_id, String strExpoId) {


        checkIfOpen();
        String exhibitor_expo_id = "";
        String query = "select " + COL_EXHIBITOR_EXPO_ID + " from " + TBL_NAME + " where " + COL_EXHIBITOR_ID + "  =?"+" AND "+ COL_EXPO_ID+"=?";
        Log.i("getParticularExhibitorExpoId===>>>>>>","getParticularExhibitorExpoId query=>"+query);
        Cursor ccc = null;
        try {

            ccc = db.rawQuery(query, new String[]{exhibitor_id, strExpoId});
            Log.i("getParticularExhibitorExpoId cc===>>>>>>","getParticularExhibitorExpoId cc=>"+ccc.getCount());
            if (ccc.moveToFirst()) {
                exhibitor_expo_id = ccc.getString(ccc.getColumnIndex("exhibitor_expo_id"));
                Log.i("strExhibitorExpoId===>>>>>>", "" + exhibitor_expo_id);
            } else {
                exhibitor_expo_id = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  exhibitor_expo_id;
        } finally{
            if(ccc != null){
                ccc.close();
            }

        }

        return exhibitor_expo_id;

    }

    /**
     * Builds display maps for one expo. In "all" mode (case and surrounding spaces ignored) it
     * covers every linked exhibitor; in any other mode it covers one category through the category
     * map. Each map comes from dbExhibitor.getExhibitorMap, given the row's ids and strFav.
     */
    public ArrayList<Map<String, String>> getExhibitor2(String strExpoId, String what_exhibitor, String strCategoryId, int limit, int offset, String strFav) {
        checkIfOpen();
        ArrayList<Map<String, String>> myList = new ArrayList<Map<String, String>>();
        if (what_exhibitor.trim().equalsIgnoreCase("all")) {

            // limit and offset are joined into SQLite's "LIMIT a,b" form, where the first number
            // is the count of rows to skip and the second the count of rows to return. With limit
            // 20 and offset 10, the query skips 20 rows and returns up to 10.
            String query = "SELECT " + COL_EXHIBITOR_ID + "," + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + " FROM " + ModelExhibitorExpo.TBL_NAME+
                    " WHERE " + ModelExhibitorExpo.COL_EXPO_ID + " = ?" +
                    " LIMIT " + limit + "," + offset;


            Cursor cc = null;
            try {

                cc = db.rawQuery(query, new String[]{strExpoId});

                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the list stays empty.
                cc.moveToFirst();
                while (!cc.isAfterLast()) {

                    String strExhibitorId = cc.getString(cc.getColumnIndex(COL_EXHIBITOR_ID));
                    String strExhibitorExpoId = cc.getString(cc.getColumnIndex(COL_EXHIBITOR_EXPO_ID));

                    Log.i("eid---<>>>", "" + strExhibitorId);
                    Map<String, String> afava = dbExhibitor.getExhibitorMap(strExhibitorId, strExpoId, strExhibitorExpoId, strFav);
                    // only exhibitors with a name are listed
                    if (afava.get("name").length() > 0) myList.add(afava);
                    cc.moveToNext();

                }

            } catch (Exception e) {
                if(cc != null){
                    cc.close();
                }
                // Any error, including a map whose name is null, ends the scan and returns the
                // maps gathered so far.
                return myList;
            }
            finally {
                if(cc != null){
                    cc.close();
                }
            }

        } else {
            // Category mode takes the category's exhibitor pairs from the mapping table. Each
            // pair's map is added without the name check used in the all branch.
            ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(strCategoryId, strExpoId);

            if (!alistId.isEmpty() && alistId != null)
                for (int j = 0; j < alistId.size(); j++) {
                    Map<String, String> afav = dbExhibitor.getExhibitorMap(alistId.get(j).get("exhibitor_id"), strExpoId, alistId.get(j).get("exhibitor_expo_id"), strFav);
                    myList.add(afav);
                }

        }


        return myList;

    }

    /**
     * Lists exhibitors of one expo in three modes chosen by what_exhibitor, compared ignoring case
     * and outer spaces. "all" joins tbl_exhibitor, optionally narrowed to filterCountry. "country"
     * joins with a required country filter. Anything else goes through the category map. The join
     * branches sort by company_name and read the favourite flag from dbAllFavorites, not from this
     * table's is_favourite column. what_exhibitor must not be null, since trim is called outside
     * any try.
     */
    public ArrayList<Map<String, String>> getExhibitor(String strExpoId, String what_exhibitor, String strCategoryId, String filterCountry,String strFav) {

        checkIfOpen();
        ArrayList<Map<String, String>> myList = new ArrayList<Map<String, String>>();
        Log.i("whatExhibitors---<>>>", "" + what_exhibitor);
        if (what_exhibitor.trim().equalsIgnoreCase("all")) {


            Cursor ccc = null;
            try {

                String query = "";
                String[] args;

                // Sorting Products
                if (filterCountry.equals("")) {
                    // DISTINCT collapses joined rows whose selected columns are all equal, so
                    // duplicate link rows for the same exhibitor and expo show once.
                    query = "SELECT DISTINCT "
                            + "eh.exhibitor_id,"
                            + "eh.name,"
                            + "eh.company_logo,"
                            + "eh.company_name,"
                            + "eh.stall_number,"
                            + "ex." + ModelExhibitorExpo.COL_IS_EXHIBITOR_VISITED + ","
                            + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + ","
                            + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID + ","
                            + "ex." + ModelExhibitorExpo.COL_EXPO_ID
                            + " FROM tbl_exhibitor AS eh INNER JOIN "
                            + ModelExhibitorExpo.TBL_NAME + " AS ex"
                            + " ON " + "eh.exhibitor_id = " + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID

                            + " WHERE "
                            + "ex." + ModelExhibitorExpo.COL_EXPO_ID + " = ?"

                            + " ORDER BY "
                            + "eh.company_name ASC";
                    args = new String[]{strExpoId};
                } else {
                    // Same as the query above, but it also selects country_name and keeps only
                    // rows whose exhibitor country equals filterCountry exactly.
                    query = "SELECT DISTINCT "
                            + "eh.exhibitor_id,"
                            + "eh.name,"
                            + "eh.company_logo,"
                            + "eh.company_name,"
                            + "eh.country_name,"
                            + "eh.stall_number,"
                            + "ex." + ModelExhibitorExpo.COL_IS_EXHIBITOR_VISITED + ","
                            + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + ","
                            + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID + ","
                            + "ex." + ModelExhibitorExpo.COL_EXPO_ID
                            + " FROM tbl_exhibitor AS eh INNER JOIN "
                            + ModelExhibitorExpo.TBL_NAME + " AS ex"
                            + " ON " + "eh.exhibitor_id = " + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID
                            + " WHERE "
                            + "ex." + ModelExhibitorExpo.COL_EXPO_ID + " = ?"
                            + " AND "
                            + "eh.country_name = ?"

                            + " ORDER BY "
                            + "eh.company_name ASC";
                    args = new String[]{strExpoId, filterCountry};
                }

                Log.i("whatExhibitors---<>>>query", "query===>"+ query);

                ccc = db.rawQuery(query, args);

                Log.i("whatExhibitors---<>>>cc", "cc===>"+ ccc);

                ccc.moveToFirst();

                HashMap<String, String> map0;
                while (!ccc.isAfterLast()) {

                    Log.i("---<>>>query", "===>>>>stallllll===>"+ccc.getString(ccc.getColumnIndex("stall_number")));
                    map0 = new HashMap<String, String>();
                    // The result has two exhibitor_id columns, one from eh and one from ex. The
                    // join condition makes them equal, so whichever one getColumnIndex picks gives
                    // the same value.
                    map0.put("exhibitor_id", ccc.getString(ccc.getColumnIndex("exhibitor_id")));
                    map0.put("name", ccc.getString(ccc.getColumnIndex("name")));
                    map0.put("company_name", ccc.getString(ccc.getColumnIndex("company_name")));
                    map0.put("expo_id", strExpoId);
                    map0.put("is_exhibitor_visited", ccc.getString(ccc.getColumnIndex(ModelExhibitorExpo.COL_IS_EXHIBITOR_VISITED)));
                    map0.put("company_logo", ccc.getString(ccc.getColumnIndex("company_logo")));
                    map0.put("stall_number", ccc.getString(ccc.getColumnIndex("stall_number")));
                    // Favourite state is looked up per row in the favourites model, under the
                    // "exhibitor" type and keyed by exhibitor_expo_id. This costs one extra query
                    // per exhibitor.
                    String strIsFavorite = dbAllFavorites.getFavAll2(strExpoId, "exhibitor", ccc.getString(ccc.getColumnIndex(ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID)));
                    map0.put("is_favourite", strIsFavorite);
                    map0.put("exhibitor_expo_id", ccc.getString(ccc.getColumnIndex(ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID)));
                    myList.add(map0);

                    ccc.moveToNext();
                }
            } catch (Exception e) {
                if(ccc != null){
                    ccc.close();
                }
                return myList;

            }
            finally {
                if(ccc != null){
                    ccc.close();
                }
            }
        } else if (what_exhibitor.trim().equalsIgnoreCase("country")) {

            Cursor cc = null;
            try {
                // This query selects no stall_number, so the maps it builds carry no stall_number
                // key, unlike those from the "all" branch.
                String query = "SELECT DISTINCT "
                        + "eh.exhibitor_id,"
                        + "eh.name,"
                        + "eh.company_logo,"
                        + "eh.company_name,"
                        + "eh.country_name,"
                        + "ex." + ModelExhibitorExpo.COL_IS_EXHIBITOR_VISITED + ","
                        + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + ","
                        + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID + ","
                        + "ex." + ModelExhibitorExpo.COL_EXPO_ID
                        + " FROM tbl_exhibitor AS eh INNER JOIN "
                        + ModelExhibitorExpo.TBL_NAME + " AS ex"
                        + " ON " + "eh.exhibitor_id = " + "ex." + ModelExhibitorExpo.COL_EXHIBITOR_ID
                        + " WHERE "
                        + "ex." + ModelExhibitorExpo.COL_EXPO_ID + " = ?"
                        + " AND "
                        + "eh.country_name = ?"
                        + " ORDER BY "
                        + "eh.company_name ASC";

                Log.i("whatExhibitors---<>>>query", "query===>"+ query);

                cc = db.rawQuery(query, new String[]{strExpoId, filterCountry});

                Log.i("whatExhibitors---<>>>cc", "cc===>"+ cc);

                cc.moveToFirst();
                HashMap<String, String> map0;
                while (!cc.isAfterLast()) {

                    map0 = new HashMap<String, String>();
                    map0.put("exhibitor_id", cc.getString(cc.getColumnIndex("exhibitor_id")));
                    map0.put("name", cc.getString(cc.getColumnIndex("name")));
                    map0.put("company_name", cc.getString(cc.getColumnIndex("company_name")));
                    map0.put("expo_id", strExpoId);
                    map0.put("is_exhibitor_visited", cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_IS_EXHIBITOR_VISITED)));
                    map0.put("company_logo", cc.getString(cc.getColumnIndex("company_logo")));
                    String strIsFavorite = dbAllFavorites.getFavAll2(strExpoId, "exhibitor", cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID)));
                    map0.put("is_favourite", strIsFavorite);
                    map0.put("exhibitor_expo_id", cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID)));
                    myList.add(map0);

                    cc.moveToNext();
                }
            } catch (Exception e) {
                if(cc != null){
                    cc.close();
                }
                return myList;
            }
            finally {
                if(cc != null){
                    cc.close();
                }
            }


        } else {

            // For each exhibitor pair of the category, a map comes from
            // dbExhibitor.getExhibitorMap, in the order the category model returns the pairs.
            ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(strCategoryId, strExpoId);
            Log.i("alistId--size---->", "" + alistId.size());

            if (alistId != null || !alistId.isEmpty())
                for (int j = 0; j < alistId.size(); j++) {


                    Map<String, String> afav = dbExhibitor.getExhibitorMap(alistId.get(j).get("exhibitor_id"), strExpoId, alistId.get(j).get("exhibitor_expo_id"), strFav);
                    myList.add(afav);
                }


        }


        return myList;
    }


    /**
     * Same lookup as getParticularExhibitorExpoId, with the arguments in the opposite order: expo
     * first, then exhibitor.
     */
    public String getExhibitorExpoId(String strExpoId, String strExhiId) {

        checkIfOpen();
        String exhibitor_expo_id = "";
        String query = "select " + COL_EXHIBITOR_EXPO_ID + " from " + TBL_NAME + " where " + COL_EXPO_ID + " =?"+" AND "+COL_EXHIBITOR_ID+"=?";
        Log.i("getExhibitorExpoId===>>>>>>","getExhibitorExpoId query=>"+query);
        Cursor ccc = null;
        try {

            ccc = db.rawQuery(query, new String[]{strExpoId, strExhiId});
            Log.i("getExhibitorExpoId cc===>>>>>>","getExhibitorExpoId cc=>"+ccc.getCount());
            if (ccc.moveToFirst()) {
                exhibitor_expo_id = ccc.getString(ccc.getColumnIndex("exhibitor_expo_id"));
                Log.i("strExhibitorExpoId===>>>>>>", "" + exhibitor_expo_id);
            } else {
                exhibitor_expo_id = "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            return  exhibitor_expo_id;
        }
        finally {
            if(ccc != null){
                ccc.close();
            }
        }

        return exhibitor_expo_id;

    }


    /**
     * Copies the known keys of one JSON object into column values, writing an empty string for
     * each absent key so every row gets all columns. Values are read with getString, so a number
     * such as 12 is stored as "12". A JSON error stops the copy and returns the columns filled so
     * far.
     */
    public ContentValues docEntityToContentValue(String action, JSONObject attributes, String lastModifiedDate) {
        ContentValues map = new ContentValues();

        try {

            if (attributes.has("exhibitor_expo_id")) {
                map.put(COL_EXHIBITOR_EXPO_ID, attributes.getString("exhibitor_expo_id"));
            } else {
                map.put(COL_EXHIBITOR_EXPO_ID, "");
            }

            if (attributes.has("exhibitor_id")) {
                map.put(COL_EXHIBITOR_ID, attributes.getString("exhibitor_id"));
            } else {
                map.put(COL_EXHIBITOR_ID, "");
            }

            if (attributes.has("expo_id")) {
                map.put(COL_EXPO_ID, attributes.getString("expo_id"));
            } else {
                map.put(COL_EXPO_ID, "");
            }

            if (attributes.has(COL_QR_CODE)) {
                map.put(COL_QR_CODE, attributes.getString("qr_code"));
            } else {
                map.put(COL_QR_CODE, "");
            }


            if (attributes.has(COL_STALL)) {
                map.put(COL_STALL, attributes.getString("stall"));
            } else {
                map.put(COL_STALL, "");
            }


            if (attributes.has(COL_HALL)) {
                map.put(COL_HALL, attributes.getString("hall"));
            } else {
                map.put(COL_HALL, "");
            }

            if (attributes.has("is_exhibitor_visited")) {
                map.put("is_exhibitor_visited", attributes.getString("is_exhibitor_visited"));
            } else {
                map.put("is_exhibitor_visited", "");
            }

            // an update keeps the stored favourite flag
            if (action.equals("update")) {
                Log.i("", "docEntityToContentValue ExhibitorExpo update");
            } else {
                // Any other action, including the empty string used by insert, sets is_favourite
                // to "0".
                map.put(COL_IS_FAVOURITE, "0");
            }

            // Every call stamps the row with the response-level date, which is the empty string
            // when the response had none.
            map.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);

            Log.i("inserting---", "exhibitor expo map");


        } catch (Exception e) {
            e.printStackTrace();

        }

        return map;
    }



    /**
     * Guard run before queries: open is reached only when the handle is missing or has been
     * closed.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }




    /**
     * Sets is_favourite on the row with this exhibitor_expo_id. It fetches the writable database
     * directly instead of going through checkIfOpen, replacing the held handle. String.valueOf
     * turns a null id into the text "null".
     */
    public void updateFav(String strExhiExpoId, String fav) {

        Log.i("isfav-->", ">---updated is fav-----" + fav);
        db = mHelper.getWritableDatabase();
        ContentValues cv1 = new ContentValues();
        cv1.put(COL_IS_FAVOURITE, fav);
        db.update(ModelExhibitorExpo.TBL_NAME, cv1, ModelExhibitorExpo.COL_EXHIBITOR_EXPO_ID + "=?", new String[]{String.valueOf(strExhiExpoId)});


    }


    /**
     * Returns the expo_id of the first row with this exhibitor_expo_id. Returns an empty string
     * when there is no match or on error.
     */
    public String getExpoId(String strExhibExpoId) {

        checkIfOpen();
        String expo_id = "";
        String query = "select " + COL_EXPO_ID + " from " + TBL_NAME + " where " + COL_EXHIBITOR_EXPO_ID + " =?";
        Log.i("getExpoId===>>>>>>","getExpoId query=>"+query);
        Cursor ccc = null;
        try {

            ccc = db.rawQuery(query, new String[]{strExhibExpoId});
            Log.i("getExpoId cc===>>>>>>","getExpoId cc=>"+ccc.getCount());
            if (ccc.moveToFirst()) {
                expo_id = ccc.getString(ccc.getColumnIndex(COL_EXPO_ID));
                Log.i("ldate===>>>>>>", "" + expo_id);
            } else {
                expo_id = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return expo_id;
        }
        finally {
            if(ccc != null){
                ccc.close();
            }
        }

        return expo_id;

    }

    /**
     * Returns null when no row matches the exhibitor and expo, so callers must check for null.
     * Otherwise it returns a map with "stall" and "hall", where NULL columns become empty strings.
     */
    public Map<String, String> getHallStall(String strExhiId, String strExpoId) {

        checkIfOpen();
        Map<String, String> map0 = null;

        String query = "select " + COL_HALL + "," + COL_STALL + " from " + TBL_NAME + " where " + COL_EXHIBITOR_ID + " =?"
                + " AND " + COL_EXPO_ID + "= ?";

        Log.i("getExpoId===>>>>>>", "getExpoId query=>" + query);

        Cursor cc = null;

        try {

            cc = db.rawQuery(query, new String[]{strExhiId, strExpoId});

            Log.i("getExpoId cc===>>>>>>", "getExpoId cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                map0 = new HashMap<String, String>();
                if (cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_STALL)) != null) {
                    map0.put("stall", cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_STALL)));
                } else {
                    map0.put("stall", "");
                }

                if (cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_HALL)) != null) {
                    map0.put("hall", cc.getString(cc.getColumnIndex(ModelExhibitorExpo.COL_HALL)));
                } else {
                    map0.put("hall", "");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return map0;
        } finally {
            if (cc != null) {
                cc.close();
            }
        }

        return map0;

    }
    /**
     * Removes all links of one expo. Errors are logged and swallowed, so the caller cannot tell
     * whether any rows were deleted.
     */
    public void deleteExhiExpoFromExpoId(String expoId) {

        try {

            checkIfOpen();
            String where = ModelExhibitorExpo.COL_EXPO_ID + "=?";

            db.delete(TBL_NAME, where, new String[]{expoId});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Deletes by exhibitor_id and expo_id, the same pair that getHallStall and the two-argument
     * isExhibitorExpoExist read.
     */
    public void deleteExhiExpoFromExhiExpoId(String strExhiId, String strExpoId) {

        try {

            checkIfOpen();

            String where = ModelExhibitorExpo.COL_EXHIBITOR_ID + "=?"+" AND "+COL_EXPO_ID+"=?";

            db.delete(TBL_NAME, where, new String[]{strExhiId, strExpoId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the expo_id of every row in the table, one entry per row, so an expo linked to
     * several exhibitors appears several times. On an error it returns what was read before it.
     */
    public List<String> getexpoIdlist(String exhibitorid){
        checkIfOpen();
        List<String> expoList = new ArrayList<String>();
        String selectQuery = "SELECT "+ ModelExhibitorExpo.COL_EXPO_ID+" FROM "+ TBL_NAME ;
        Cursor cr = null;
        try {
            cr = db.rawQuery(selectQuery, null);

            cr.moveToFirst();
            while (!cr.isAfterLast()) {
                expoList.add(cr.getString(cr.getColumnIndex(ModelExhibitorExpo.COL_EXPO_ID)));
                cr.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if(cr != null){
                cr.close();
            }
        }
        return expoList;
    }


    /**
     * Orders maps by the string stored under key, compared after lower-casing with Locale.US so
     * case does not change the order; e.g. "apple" sorts before "Banana". Every map compared must
     * hold the key, because a null value makes compare throw.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase(Locale.US).compareTo(secondValue.toLowerCase(Locale.US));
        }
    }
}
