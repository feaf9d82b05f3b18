/*
 * Stores and queries links between categories, exhibitors and expos in one SQLite table, filled
 * from the "xp_category_exhibitor_map" array of a JSON payload. insert adds or overwrites every
 * entry. updateOrInsertCatExhiMap keeps entries whose status is "1" and deletes all others. Each
 * database method first calls checkIfOpen, which lazily obtains a writable database from
 * IceDBHelper, so no explicit open() call is needed beforehand. Lookups resolve category details
 * through ModelProductCategory and check exhibitors through ModelExhibitor. getCategoriesExhibitor
 * also deletes mappings whose category or exhibitor is no longer found there.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mapping row is identified by the triple of category id, exhibitor id and expo id; the insert,
 * update, exists and delete methods all match on that triple or a subset of it.
 */
public class ModelCategoryExhibitorMap {

    final public String TAG = "CATEGORY_EXHIBITOR_MODEL";
    private Context mContext;
    private IceDBHelper mHelper;
    private SQLiteDatabase db;
    /**
     * Created in the constructor with the same Context and used to resolve category ids into
     * category maps and names.
     */
    ModelProductCategory dbProductCategory;
    //create tables
    public static final String TBL_NAME = "tbl_category_exhibitor_map";
    //create table column
    public static final String COL_ID = "_id";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_STATUS = "status";
    public static final String COL_EXPO_ID = "expo_id";
    /**
     * Read by getCategoriesExhibitor and getCategoriesAllData, but docEntityToContentValue never
     * writes it, so updates leave its stored value unchanged.
     */
    public static final String COL_EXHIBITOR_EXPO_ID= "exhibitor_expo_id";

    /**
     * Only fetches the helper; the database itself is opened on first use through checkIfOpen.
     */
    public ModelCategoryExhibitorMap(Context c){
        mHelper = IceDBHelper.getInstance(c);
        dbProductCategory = new ModelProductCategory(c);
        mContext = c;
    }

    /**
     * open db
     */
    public void open() throws SQLException {
        // Reopens when the handle was never set or was closed, for example after close(), which
        // closes the helper rather than this handle.
        if(db == null){ //first time this method is called
            db = mHelper.getWritableDatabase();
        }else{
            if(!db.isOpen()){
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /** close db */
    public void close() {
        // Closes through the helper, so the db field keeps a closed handle until the next
        // checkIfOpen replaces it.
        mHelper.close();
    }

    /**
     * insert new category exhibitor mappings into db, updating the existing ones
     * @param job json object
     * @return true if record inserted successfully or there was nothing to insert
     */
    public boolean insert(JSONObject job){
        //inserted defaults to 0. that means no row has been inserted
        long inserted = 0;
        JSONArray categories;
        try {
            checkIfOpen();
            // The transaction starts before the JSON is read, so a missing array or a bad date
            // still passes through the finally block that ends it.
            db.beginTransaction();
            //read category exhibitor mappings
            categories = job.getJSONArray("xp_category_exhibitor_map");
            Log.i("exposize---insert->xp_category_exhibitor_map>>>","map----->>"+categories);
            // Defaults to "1" when the payload has no date; getInt throws JSONException for a
            // non-numeric value, which the catch turns into a false result. For example, 42 is
            // stored as "42".
            String lastModifiedDate = "1";
            if (!job.has("last_modified_date")) {
                lastModifiedDate = "1";
            } else {
                int mLastModifiedDate = job.getInt("last_modified_date");
                lastModifiedDate = String.valueOf(mLastModifiedDate);
            }

            // Returning here skips setTransactionSuccessful, so endTransaction rolls back a
            // transaction in which nothing was written.
            if (categories.length() <= 0) {
                return true;
            }
            for (int i = 0; i < categories.length(); i++) {
                JSONObject currentSchedules = categories.getJSONObject(i);
                checkIfOpen();
                ContentValues values = docEntityToContentValue(currentSchedules, lastModifiedDate);
                // getString throws if any of the three keys is missing, which aborts the whole
                // batch through the JSONException catch. docEntityToContentValue would instead
                // have stored "" for that key.
                if (!isCatExhiMapExist(currentSchedules.getString("event_category_id"), currentSchedules.getString("exhibitor_id"), currentSchedules.getString("event_id"))) {
                    inserted = db.insert(TBL_NAME, null, values);
                } else {
                    // An existing mapping is overwritten in place, including its status and date,
                    // and the return value of update is not kept in inserted.
                    db.update(TBL_NAME, values, COL_CATEGORY_ID + "=? AND "+ COL_EXHIBITOR_ID +" =? AND " +COL_EXPO_ID +" =?", new String[]{currentSchedules.getString("event_category_id"), currentSchedules.getString("exhibitor_id"), currentSchedules.getString("event_id")});
                }
            }
            // Only reached when every entry was processed; any earlier exception makes
            // endTransaction roll back all rows written in this batch.
            db.setTransactionSuccessful();
        } catch(JSONException ex){ex.printStackTrace(); inserted = -1;}
        finally {
            db.endTransaction();
        }
        // The result depends on the last db.insert call. A row id gives true, and -1 from a failed
        // insert or a JSON error gives false. When every entry was an update, inserted stays 0 and
        // the method returns false.
        if(inserted !=0)
            return (inserted != -1);
        return false;
    }

    /**
     * save category mapping for exhibitor on updation
     * inserts or updates mappings with status 1, deletes the others
     * @param job
     */
    public boolean updateOrInsertCatExhiMap(JSONObject job){
        //inserted defaults to 0. that means no row has been changed
        long inserted = 0;
        // The outer try covers reading the array and the date. A JSONException there leaves
        // inserted at 0, so the method returns false without opening a transaction.
        try {
            JSONArray categories;
            //read category exhibitor mappings
            categories = job.getJSONArray("xp_category_exhibitor_map");
            Log.i("exposize---insert updateOrInsertCatExhiMap->>>>","----->>"+categories.length());

            String lastModifiedDate = "1";
            if (!job.has("last_modified_date")) {
                lastModifiedDate = "1";
            } else {
                int mLastModifiedDate = job.getInt("last_modified_date");
                lastModifiedDate = String.valueOf(mLastModifiedDate);
            }

            if (categories.length() <= 0) {
                return true;
            }
            try {
                checkIfOpen();
                // The inner catch covers any exception in the loop. It sets inserted to -1 and
                // skips setTransactionSuccessful, so the whole batch is rolled back.
                db.beginTransaction();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject currentSchedules = categories.getJSONObject(i);
                    String status = "";
                    String catId = "";
                    String exhiId = "";
                    String expoId = "";
                    if(currentSchedules.has("status"))
                    {
                        status = currentSchedules.getString("status");
                    }
                    if(currentSchedules.has("event_category_id"))
                    {
                        catId = currentSchedules.getString("event_category_id");
                    }
                    if(currentSchedules.has("exhibitor_id"))
                    {
                        exhiId = currentSchedules.getString("exhibitor_id");
                    }
                    if(currentSchedules.has("event_id"))
                    {
                        expoId = currentSchedules.getString("event_id");
                    }
                    // Only the exact string "1" keeps a mapping. Any other value, and a missing
                    // status, which stays "", deletes the row matching the triple. Missing ids
                    // fall back to "" here as well.
                    if (status.equals("1")) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertCatExhiMap update or insert");
                        if (!isCatExhiMapExist(catId, exhiId, expoId)) {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertCatExhiMap insert");
                            checkIfOpen();
                            ContentValues values = docEntityToContentValue(currentSchedules, lastModifiedDate);
                            inserted = db.insert(TBL_NAME, null, values);
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertCatExhiMap update");
                            checkIfOpen();
                            ContentValues values = docEntityToContentValue(currentSchedules, lastModifiedDate);
                            inserted = db.update(TBL_NAME, values, COL_CATEGORY_ID + "=? AND " + COL_EXHIBITOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{catId, exhiId, expoId});
                        }
                    } else { // any other status: delete
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertCatExhiMap delete");
                        // inserted is overwritten on every iteration, so the final result reflects
                        // only the last entry. For instance, deleting a mapping that does not
                        // exist returns 0 rows and makes the method return false.
                        inserted = db.delete(TBL_NAME, COL_CATEGORY_ID + "=? AND " + COL_EXHIBITOR_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{catId, exhiId, expoId});
                    }
                }
                // All inserts, updates and deletes for the batch are committed together.
                db.setTransactionSuccessful();

            } catch (Exception e) {e.printStackTrace(); inserted = -1;}
            finally {
                db.endTransaction();
            }
        } catch(JSONException ex){ex.printStackTrace();}
        // A positive row id or row count from the last operation gives true. Zero affected rows,
        // or -1 from an exception or a failed insert, gives false.
        if(inserted !=0)
            return (inserted != -1);
        return false;
    }

    /**
     * update category exhibitor map table with last modified date
     * @param newLastModifiedDate
     */
    public void updateLastModifiedDateCatExhiMap(String newLastModifiedDate) {
        checkIfOpen();
        ContentValues values = new ContentValues();
        values.put(COL_LAST_MODIFIED_DATE, newLastModifiedDate);

        // A null where clause applies the new date to every row in the table, regardless of expo
        // or category.
        db.update(TBL_NAME, values, null, new String[0]);
        Log.i("====> Updating last modified date", "last modified date updated in Category Exhibitor map table" + newLastModifiedDate);
    }

    /**
     * True when at least one row matches all three ids. Query errors are printed and reported as
     * false; the finally block closes the cursor even after the early return.
     */
    public boolean isCatExhiMapExist(String catId, String exhiId, String expoId){
        String query = "select "+COL_CATEGORY_ID+" FROM " + TBL_NAME + " WHERE " + COL_CATEGORY_ID + " = ? AND "+ COL_EXHIBITOR_ID+ "=? AND "+ COL_EXPO_ID +"=?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{catId, exhiId, expoId});
            return cursor.moveToFirst();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same pattern as isCatExhiMapExist, but it ignores the category, so it tells whether the
     * exhibitor has any category in that expo.
     */
    public boolean isCatExhiExpoExist(String exhiId, String expoId){
        String query = "select "+COL_CATEGORY_ID+" FROM " + TBL_NAME + " WHERE "  + COL_EXHIBITOR_ID+ "=? AND "+ COL_EXPO_ID +"=?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{exhiId, expoId});
            return cursor.moveToFirst();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same pattern, ignoring the exhibitor: it tells whether any exhibitor is mapped to the
     * category in that expo.
     */
    public boolean isCatExpoExist(String catId, String expoId){
        String query = "select "+COL_CATEGORY_ID+" FROM " + TBL_NAME + " WHERE " + COL_CATEGORY_ID + "=? AND "+ COL_EXPO_ID +"=?";
        Cursor cursor = null;
        try {
            checkIfOpen();
            cursor = db.rawQuery(query, new String[]{catId, expoId});
            return cursor.moveToFirst();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }
    /**
     * remove all records from db
     */
    public void removeAllRecords(){
        checkIfOpen();
        // Null where clause and arguments remove every row, across all expos.
        db.delete(TBL_NAME, null, null);
    }

    /* get product categories for exhibitor by event id */
    public ArrayList<Map<String, String>> getExhibitorProductCategories(String exhibitor_id, String expoId){
        String sql;
        Cursor c;
        checkIfOpen();
        // The bound arguments follow the placeholders, with the expo id first and the exhibitor id
        // second; DISTINCT stops a category repeated across rows from being looked up twice.
        sql = "SELECT DISTINCT " + COL_CATEGORY_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND "+ COL_EXHIBITOR_ID +"=?";
        c = db.rawQuery(sql, new String[]{String.valueOf(expoId), String.valueOf(exhibitor_id)});
        ArrayList<Map<String, String>> records = new ArrayList<>();
        Map<String, String> record;
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        c.moveToFirst();
        while(!c.isAfterLast()){
            String cid = c.getString(c.getColumnIndex(COL_CATEGORY_ID));
            Log.i("cid---<>>>", cid+"");
            // Categories that ModelProductCategory cannot resolve, given as null or an empty map,
            // are left out. The list can therefore be shorter than the number of mapped ids.
            record = dbProductCategory.getCategories(cid,expoId);
            if(record != null && !record.isEmpty()) {
                records.add(record);
            }
            c.moveToNext();
        }
        c.close();
        return records;
    }

    /* get EXHIBITOR  for categories by event id */
    public ArrayList<Map<String, String>> getCategoriesExhibitor(String cat_id,String expoId){
        String sql;
        String[] args;
        Cursor c;
        checkIfOpen();
        // If the category is unknown to ModelProductCategory, its mappings for this expo are
        // deleted and the method returns null, not an empty list. Callers must handle null.
        if (dbProductCategory.isProductCatExist(cat_id,expoId)) {
            // An empty cat_id lists every exhibitor mapped in the expo instead of filtering by
            // category.
            if (cat_id.toString().length() != 0) {
                sql = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_EXHIBITOR_EXPO_ID  + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=? AND " + COL_CATEGORY_ID + " = ?";
                args = new String[]{String.valueOf(expoId), cat_id};
                Log.i("sql1---<>>>", "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_EXHIBITOR_EXPO_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=" + expoId + " AND " + COL_CATEGORY_ID + " = " + cat_id);
            } else {
                sql = "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_EXHIBITOR_EXPO_ID  + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=?";
                args = new String[]{String.valueOf(expoId)};
                Log.i("sql2---<>>>", "SELECT DISTINCT " + COL_EXHIBITOR_ID + "," + COL_EXHIBITOR_EXPO_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + "=" + expoId);
            }

            c = db.rawQuery(sql, args);
            ArrayList<Map<String, String>> records = new ArrayList<>();
            Map<String, String> record;
            c.moveToFirst();
            Log.i("c count---<>>>", c.getCount() + "");
            // Rows are read only when moveToFirst finds one, so an empty result returns an empty
            // list.
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String cid = c.getString(c.getColumnIndex(COL_EXHIBITOR_ID));
                    String cexpoid = c.getString(c.getColumnIndex(COL_EXHIBITOR_EXPO_ID));
                    Log.i("cid---<>>>", cid + "");
                    // Exhibitors that ModelExhibitor no longer has for this expo are not returned.
                    // Their mapping row is deleted while the cursor is still being read.
                    if (new ModelExhibitor(mContext).isExhibitorExist(cid, expoId)) {
                        record = new HashMap<>();
                        record.put(COL_EXHIBITOR_ID, cid);
                        record.put(COL_EXHIBITOR_EXPO_ID, cexpoid);
                        records.add(record);
                    } else {
                        Log.i("getCategoriesExhibitor:", "delete cat from mapping: catId:" + cat_id + " ExpoId:" + expoId);
                        // Uses the three-argument overload so only this exhibitor's link to the
                        // category is removed.
                        deleteCatExhiFromCatExpoId(cat_id, expoId, cid);
                    }
                    c.moveToNext();
                }

            }
            c.close();
            return records;
        }else {  //product category not exist!
            Log.i("getCategoriesExhibitor ", "getCategoriesExhibitor delete cat from mapping: catId:" + cat_id + " ExpoId:" + expoId);
            // Uses the two-argument overload, which removes the category's links to all exhibitors
            // in the expo.
            deleteCatExhiFromCatExpoId(cat_id, expoId);
        }

        return null;
    }
    /* get all category data */
    public ArrayList<Map<String, String>> getCategoriesAllData(String expoId){
        String sql;
        Cursor c;
        checkIfOpen();
        // GROUP BY yields one row per category. Because the exhibitor columns are not aggregated,
        // SQLite takes their values from one arbitrary row of each group.
        sql = "SELECT " + COL_CATEGORY_ID+ ","+COL_EXHIBITOR_ID+","+COL_EXHIBITOR_EXPO_ID+" FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? GROUP BY "+ COL_CATEGORY_ID;
        c = db.rawQuery(sql, new String[]{String.valueOf(expoId)});
        ArrayList<Map<String, String>> records = new ArrayList<>();
        Map<String, String> record;
        c.moveToFirst();
        while(!c.isAfterLast()){
            String cid = c.getString(c.getColumnIndex(COL_CATEGORY_ID));
            record = new HashMap<>();
            record.put(COL_CATEGORY_ID, c.getString(c.getColumnIndex(COL_CATEGORY_ID)));
            record.put(COL_EXHIBITOR_ID, c.getString(c.getColumnIndex(COL_EXHIBITOR_ID)));
            record.put(COL_EXHIBITOR_EXPO_ID, c.getString(c.getColumnIndex(COL_EXHIBITOR_EXPO_ID)));
            Log.i("cateeeee---", "cate--->" + c.getString(c.getColumnIndex(COL_CATEGORY_ID)));
            // Adds a "category_name" entry alongside the table columns; note that getCategoriesNm
            // takes the expo id first and the category id second.
            record.put("category_name", dbProductCategory.getCategoriesNm(expoId,cid));
            records.add(record);
            c.moveToNext();
        }
        c.close();
        return records;
    }


    /**
     * Builds the row written by both insert paths. Each missing JSON key becomes "", the given
     * date is always set, and any exception is swallowed, so the values built before it are still
     * returned.
     */
    public ContentValues docEntityToContentValue(JSONObject data, String lastModifiedDate){
        ContentValues value = new ContentValues();
        try {
            if(data.has("event_category_id"))
                value.put(COL_CATEGORY_ID, data.getString("event_category_id"));
            else value.put(COL_CATEGORY_ID, "");
            if(data.has("exhibitor_id"))
                value.put(COL_EXHIBITOR_ID, data.getString("exhibitor_id"));
            else value.put(COL_EXHIBITOR_ID, "");
            if(data.has("event_id"))
                value.put(COL_EXPO_ID, data.getString("event_id"));
            else value.put(COL_EXPO_ID, "");
            if(data.has("status"))
                value.put(COL_STATUS, data.getString("status"));
            else value.put(COL_STATUS, "");
            // The date comes from the payload level, not from the entry, so every row of one batch
            // gets the same value.
            value.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        }catch(Exception e){

        }
        return value;

    }

    /**
     * Called at the start of every database method so that callers never need to call open()
     * first.
     */
    private void checkIfOpen() {
        if(db == null || !db.isOpen()){
            open();
        }
    }

    /**
     * Removes every mapping of the expo; exceptions are printed and not rethrown.
     */
    public void deleteCatExhiFromExpoId(String expoId){
        try {
            checkIfOpen();
            db.delete(ModelCategoryExhibitorMap.TBL_NAME, ModelCategoryExhibitorMap.COL_EXPO_ID + "=?", new String[]{expoId});
        }
        catch (Exception E){
            E.printStackTrace();
        }

    }
    /**
     * Removes all category links of one exhibitor within the expo; exceptions are printed and not
     * rethrown.
     */
    public void deleteCatExhiFromExhiExpoId(String exhibitorId , String expoId){
        try {
            checkIfOpen();
            db.delete(ModelCategoryExhibitorMap.TBL_NAME, ModelCategoryExhibitorMap.COL_EXHIBITOR_ID + "=? AND "+ ModelCategoryExhibitorMap.COL_EXPO_ID + "=?", new String[]{exhibitorId, expoId});
        }
        catch (Exception E){
            E.printStackTrace();
        }

    }

    /**
     * Note the parameter order: category, expo, then exhibitor. The where clause matches the full
     * triple.
     */
    public void deleteCatExhiFromCatExpoId(String catId , String expoId, String exhibitorId){
        try {
            checkIfOpen();
            db.delete(ModelCategoryExhibitorMap.TBL_NAME, ModelCategoryExhibitorMap.COL_CATEGORY_ID + "=? AND "+ ModelCategoryExhibitorMap.COL_EXPO_ID + "=? AND "+ ModelCategoryExhibitorMap.COL_EXHIBITOR_ID + "=?", new String[]{catId, expoId, exhibitorId});
        }
        catch (Exception E){
            E.printStackTrace();
        }

    }

    /**
     * Matches only category and expo, so this overload removes the category's links to every
     * exhibitor in that expo.
     */
    public void deleteCatExhiFromCatExpoId(String catId , String expoId){
        try {
            checkIfOpen();
            db.delete(ModelCategoryExhibitorMap.TBL_NAME, ModelCategoryExhibitorMap.COL_CATEGORY_ID + "=? AND "+ ModelCategoryExhibitorMap.COL_EXPO_ID + "=?", new String[]{catId, expoId});
        }
        catch (Exception E){
            E.printStackTrace();
        }

    }

    /**
     * The expoId argument is not used. The list holds the expo_id of every row in the table,
     * repeated once per mapping.
     */
    public List<String> getexpoIdlist(String expoId) {
        checkIfOpen();
        List<String> expoIdlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects only expo_id; the cursor is closed in finally on both the normal return and
            // the exception path.
            String myquery = "SELECT expo_id FROM tbl_category_exhibitor_map";
            cursor = db.rawQuery(myquery, null);
                cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String aId = cursor.getString(cursor.getColumnIndex(COL_EXPO_ID));

                expoIdlist.add(aId);
                cursor.moveToNext();
            }
            return expoIdlist;
        } catch (Exception e) {
            // On a query error, the ids collected up to that point are returned instead of an
            // exception.
            if(cursor!=null)
            {
                cursor.close();
                return expoIdlist;
            }
            return expoIdlist;
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }

    }

}
