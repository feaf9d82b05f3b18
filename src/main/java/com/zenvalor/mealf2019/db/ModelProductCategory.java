/*
 * Keeps each expo's product categories in one SQLite table and reads them back for display. The
 * sync methods take a JSON payload whose "xp_product_category" array is turned row by row into
 * column values by docEntityToContentValue, all inside one transaction. The read methods take each
 * category's favourite flag from ModelAllFavorites entries of type "productCategory", matched on
 * category id, and sort the resulting maps by name. Every method works on the one db handle, which
 * checkIfOpen reopens through the helper whenever it is null or closed.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelProductCategory{
    public final String TAG = "PRODUCT_CATEGORY_MODEL";
    public static final String TBL_NAME = "tbl_product_category";
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_CATEGORY_ID = "category_id";
    public static final String COL_CATEGORY_NAME = "category_name";
    public static final String COL_SUB_CATEGORY_NAME = "sub_category_name";
    public static final String COL_CATEGORY_DESCRIPTION = "category_description";
    public static final String COL_IS_FAVOURITE = "is_favourite";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

    /**
     * Null until open or checkIfOpen runs, and may point at a closed handle after close(), which
     * is why each method checks it again before use.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    /**
     * Source of favourite state for categories, read with the type key "productCategory" and
     * matched on actionId against category_id.
     */
    private ModelAllFavorites dbAllFavorites;
    /**
     * Kept so getCategories can build a ModelCategoryExhibitorMap when a category is gone.
     */
    private Context mContext;

    public ModelProductCategory(Context c){
        mHelper = IceDBHelper.getInstance(c);
        dbAllFavorites = new ModelAllFavorites(c);
        this.mContext = c;
    }
    /**
     * Reuses the current handle and asks the helper for a writable database only when the field is
     * null or the handle has been closed.
     */
    public void open() throws SQLException {
        if(db == null)
            db = mHelper.getWritableDatabase();
        else{
            if(!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes through the helper and leaves the field set, so the next checkIfOpen sees a closed
     * handle and reopens it.
     */
    public void close(){
        mHelper.close();
    }

    /**
     * Writes every item of the payload, inserting a new category-expo pair and updating an
     * existing one, and returns a result based on the last insert. For example, if item A is new
     * and gets rowid 5 and item B already exists and is updated, rowInserted stays 5 and the call
     * returns true. If every item already exists it stays 0 and the call returns false, although
     * the updates were committed.
     */
    public boolean insert(JSONObject jsonObject) {
        long rowInserted = 0;
        try {
            checkIfOpen();
            // The whole batch is one transaction: any JSONException skips
            // setTransactionSuccessful, so endTransaction in finally rolls back every item written
            // so far.
            db.beginTransaction();
            // A payload without this key throws JSONException here, and the method returns false.
            JSONArray jsonArray = jsonObject.getJSONArray("xp_product_category");
            Log.i("exposize---insert-xp_product_category>>>>", "----->>" + jsonArray.length());
            Log.i("exposize---insert-xp_product_category>>>>", "----->>" + jsonArray);

            String lastModifiedDate = "";
            if (jsonObject.has("last_modified_date")) {
                // Read as an int and stored as its decimal text, so 42 becomes "42". A value that
                // is not a number throws and fails the whole batch.
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }
            if (jsonArray.length() > 0) {
                for (int n = 0; n < jsonArray.length(); n++) {
                    JSONObject object = jsonArray.getJSONObject(n);
                    checkIfOpen();
                    ContentValues cv = docEntityToContentValue("", object, lastModifiedDate);
                    // Unlike docEntityToContentValue, which defaults missing fields to "",
                    // getString throws when event_category_id or event_id is absent, and that
                    // aborts the batch.
                    if (!isProductCatExist(object.getString("event_category_id"), object.getString("event_id"))) {
                        rowInserted = db.insert(TBL_NAME, null, cv);
                    } else {
                        // Matches on category id and expo id, and since the values come without
                        // actionType "update", is_favourite is reset to "0".
                        db.update(TBL_NAME, cv, COL_CATEGORY_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{object.getString("event_category_id"), object.getString("event_id")});
                    }

                }
                // Reached only when every item was written without a JSON error, and this commits
                // all of them together.
                db.setTransactionSuccessful();
            } else {
                // An empty array counts as success and writes nothing. The finally block still
                // ends the transaction, which had no writes.
                return true;
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        // db.insert returns -1 on failure, so only a real rowid counts as success.
        if (rowInserted != 0 && rowInserted != -1){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Syncs categories by each item's status: "1" inserts or updates, and any other value,
     * including a missing one, deletes by category id and the item's event_id. A missing
     * event_category_id becomes "", so the delete then targets rows with an empty id.
     */
    public boolean updateOrInsertProductCat(JSONObject jsonObject){
        long rowUpdated = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray jsonArray = jsonObject.getJSONArray("xp_product_category");
            Log.i("exposize---insert updateOrInsertProductCat->>>>", "----->>" + jsonArray.length());
            String lastModifiedDate;
            if (!jsonObject.has("last_modified_date")) {
                lastModifiedDate = "";
            } else {
                lastModifiedDate = String.valueOf(jsonObject.getInt("last_modified_date"));
            }

            if (jsonArray.length() > 0) {
                for (int n = 0; n < jsonArray.length(); n++) {
                    JSONObject object = jsonArray.getJSONObject(n);
                    // A missing status becomes "", and that sends the item to the delete branch
                    // like any value other than "1".
                    String status = object.has("status")?object.getString("status"):"";
                    String categoryId = object.has("event_category_id")?object.getString("event_category_id"):"";

                    if (status.equals("1")) {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertProductCat update or insert");

                        // In this branch event_id is read with getString, so an item with status
                        // "1" and no event_id throws and rolls back the batch.
                        if(!isProductCatExist(categoryId, object.getString("event_id"))){
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertProductCat insert");

                            checkIfOpen();
                            ContentValues cv = docEntityToContentValue("", object, lastModifiedDate);
                            rowUpdated = db.insert(TBL_NAME, null, cv);
                        }else{
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertProductCat update");

                            checkIfOpen();
                            // The "update" action leaves is_favourite out of the values, so the
                            // stored flag survives the update.
                            ContentValues cv = docEntityToContentValue("update", object, lastModifiedDate);
                            // Matches on category id and event_id, so only the row for this expo
                            // is updated.
                            rowUpdated = db.update(TBL_NAME, cv, COL_CATEGORY_ID+"=? AND "+COL_EXPO_ID+"=?", new String[]{categoryId, object.getString("event_id")});
                        }
                    } else{
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertProductCat delete");
                        // A missing event_id is bound as "", so the delete then matches only rows
                        // with an empty expo id.
                        rowUpdated = db.delete(TBL_NAME, COL_CATEGORY_ID+"=? AND "+COL_EXPO_ID+"=?", new String[]{categoryId, object.has("event_id")?object.getString("event_id"):""});
                    }
                }
                db.setTransactionSuccessful();
            } else {
                return true;
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        // Only the last item's result decides the outcome. A delete returns the number of rows
        // removed, so a last item that deletes nothing gives 0 and false even though earlier items
        // were committed. A failed insert gives -1 and also false.
        if (rowUpdated!=0){
            if (rowUpdated==-1){
                return false;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * A null where clause updates every row in the table, across all expos, to the same date.
     */
    public void updateLastModifiedDateProductCat(String lastModifiedDate){
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        db.update(TBL_NAME,cv,null,new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Product category table"+lastModifiedDate);
    }

    /**
     * Both ids are bound as text, so a null argument becomes the string "null" through
     * String.valueOf. Any exception is caught and reported as false, so a failed query looks to
     * insert and updateOrInsertProductCat like an absent row and leads to an insert.
     */
    public boolean isProductCatExist(String productId, String expoId) {
        String selectQuery = "select "+COL_CATEGORY_ID+" FROM "+TBL_NAME+ " WHERE " + COL_CATEGORY_ID + " = ? AND "+COL_EXPO_ID+" =?";
        Cursor cc = null;

        boolean result = false;
        try {
            checkIfOpen();
            cc = db.rawQuery(selectQuery,new String[]{String.valueOf(productId), String.valueOf(expoId)});

            System.out.println("COUNT : " + cc.getCount());
            // True when at least one row matches, because moveToFirst fails on an empty cursor.
            result = cc.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cc!=null) {
                cc.close();
            }
        }
        return result;
    }

    /**
     * True when the expo has any category at all, whatever its id.
     */
    public boolean isProductCatExist(String expoId) {
        String selectQuery = "select "+COL_CATEGORY_ID+" FROM "+TBL_NAME+ " WHERE " +COL_EXPO_ID+" =?";
        Cursor cc = null;

        boolean result = false;
        try {
            checkIfOpen();
            cc = db.rawQuery(selectQuery,new String[]{String.valueOf(expoId)});
            result = cc.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cc!=null) {
                cc.close();
            }
        }
        return result;
    }

    /**
     * Returns "" when the category id is not in the table. The query has no ORDER BY, so when one
     * category id is stored for several expos, the expo id comes from whichever matching row
     * SQLite returns first.
     */
    public String getExpoId(String catId) {
        checkIfOpen();
        String expoId = "";
        String selectQuery = "select " + COL_EXPO_ID + " from " + TBL_NAME + " where " + COL_CATEGORY_ID + " =?";

        Log.i("getExpoId===>>>>>>", "getExpoId query " +TBL_NAME+"=>"+ selectQuery);
        Cursor cc = db.rawQuery(selectQuery,new String[]{String.valueOf(catId)});
        Log.i("getExpoId cc===>>>>>>", "getExpoId cc " +TBL_NAME+"=>"+ cc.getCount());

        if (cc.moveToFirst()) {
            expoId = cc.getString(cc.getColumnIndex(COL_EXPO_ID));
            Log.i("expoId=== "+TBL_NAME+">>>>>>", "expoId=== "+TBL_NAME+">>>>>>"+expoId);
        }
        cc.close();
        return expoId;
    }

    /**
     * Clears the table for every expo.
     */
    public void removeAllRecords(){
        checkIfOpen();
        db.delete(TBL_NAME,null,null);
    }

    public ArrayList<Map<String, String>> getProductCategories(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> catFavIds = dbAllFavorites.getFavAll(expoId, "productCategory");
        // GROUP BY category_name gives one row per name, so two ids with the same name collapse
        // into one entry. SQLite takes the other, non-grouped columns from one row of each group.
        Cursor cc = db.rawQuery("SELECT DISTINCT "+COL_CATEGORY_ID+","+COL_CATEGORY_NAME+","+COL_SUB_CATEGORY_NAME+","+COL_IS_FAVOURITE+","+COL_CATEGORY_DESCRIPTION+" FROM "+TBL_NAME+" WHERE "+COL_EXPO_ID+" =? GROUP BY "+COL_CATEGORY_NAME, new String[]{String.valueOf(expoId)});

        ArrayList<Map<String, String>> arrayList = new ArrayList<>();
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cc.moveToFirst();
        while (!cc.isAfterLast()) {
            Map<String, String> catList = new HashMap<>();
            catList.put(COL_CATEGORY_ID, cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)));
            catList.put(COL_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_CATEGORY_NAME)));
            catList.put(COL_SUB_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_SUB_CATEGORY_NAME)));
            catList.put(COL_IS_FAVOURITE, cc.getString(cc.getColumnIndex(COL_IS_FAVOURITE)));
            catList.put(COL_CATEGORY_DESCRIPTION, cc.getString(cc.getColumnIndex(COL_CATEGORY_DESCRIPTION)));

            // A category with no matching favourite entry is reported as "0".
            String isFavCat="0";

            for(int i=0;i<catFavIds.size();i++){
                if (catFavIds.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)))){
                    isFavCat = catFavIds.get(i).get("isFav");
                    Log.i("is fav in db getSession--->>", "->>>" + isFavCat);
                    break;
                }
            }
            // Overwrites the stored is_favourite column put above with the value taken from the
            // favourites table.
            catList.put(COL_IS_FAVOURITE, isFavCat);
            // Every entry starts with isChecked "0".
            catList.put("isChecked", "0");
            arrayList.add(catList);
            cc.moveToNext();
        }
        cc.close();
        // Sorting happens in Java after the query, so the order is case-insensitive. MapComparator
        // shows how.
        Collections.sort(arrayList, new MapComparator(COL_CATEGORY_NAME));
        return arrayList;
    }

    public ArrayList<Map<String, String>> getProductCategoriesExpand(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> catFavIds = dbAllFavorites.getFavAll(expoId, "productCategory");
        // GROUP BY category_id keeps categories that share a name as separate entries. For
        // example, ids "7" and "9" both named "Food" give two entries here but only one in
        // getProductCategories.
        Cursor cc = db.rawQuery("SELECT * FROM "+TBL_NAME+" WHERE "+COL_EXPO_ID+" =? GROUP BY "+COL_CATEGORY_ID, new String[]{String.valueOf(expoId)});
        ArrayList<Map<String, String>> arrayList = new ArrayList<>();
        cc.moveToFirst();
        while (!cc.isAfterLast()) {
            Map<String, String> catList = new HashMap<>();

            catList.put(COL_CATEGORY_ID, cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)));
            catList.put(COL_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_CATEGORY_NAME)));
            catList.put(COL_SUB_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_SUB_CATEGORY_NAME)));
            catList.put(COL_IS_FAVOURITE, cc.getString(cc.getColumnIndex(COL_IS_FAVOURITE)));
            catList.put(COL_CATEGORY_DESCRIPTION, cc.getString(cc.getColumnIndex(COL_CATEGORY_DESCRIPTION)));

            String isFavCat="0";

            for(int i=0;i<catFavIds.size();i++){
                if (catFavIds.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)))){
                    isFavCat = catFavIds.get(i).get("isFav");
                    Log.i("is fav in db getSession--->>", "->>>" + isFavCat);
                    break;
                }
            }
            // As in getProductCategories, the favourites table wins over the stored column.
            catList.put(COL_IS_FAVOURITE, isFavCat);
            catList.put("isChecked", "0");
            arrayList.add(catList);
            cc.moveToNext();
        }
        cc.close();
        Collections.sort(arrayList, new MapComparator(COL_CATEGORY_NAME));
        return arrayList;
    }

    /**
     * Returns the name for this expo and category pair, or "" when no row matches.
     */
    public String getCategoriesNm(String expoId,String catId) {
        checkIfOpen();
        Cursor cc = db.rawQuery("SELECT DISTINCT "+COL_CATEGORY_NAME+" FROM "+TBL_NAME+" WHERE "+COL_EXPO_ID+" =? AND "+COL_CATEGORY_ID+" =?",new String[]{String.valueOf(expoId), String.valueOf(catId)});
        String catName = "";
        try {
            if (cc.moveToFirst()) {
                catName = cc.getString(cc.getColumnIndex(COL_CATEGORY_NAME));
                Log.i("catName===>>>>>>", catName+"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cc !=null)
                cc.close();
        }
        return catName;
    }

    public ArrayList<Map<String,String>> getFavCat(){
        ArrayList<Map<String,String>> arrayCat = new ArrayList<>();
        // Favourites of type "productCategory" from all expos, each carrying its own expo_id, so
        // the result can mix expos.
        ArrayList<Map<String, String>> catFavIds = dbAllFavorites.getAllFavId("productCategory");

        for (int a=0;a<catFavIds.size();a++){
            // getCategories returns null for a category that no longer exists, and that null is
            // added to the list as it is.
            Map<String, String> list = getCategories(catFavIds.get(a).get("actionId"), catFavIds.get(a).get(COL_EXPO_ID));
            arrayCat.add(list);
        }
        return arrayCat;
    }

    //get a single product category of the expo, or drop its exhibitor mapping when it no longer exists
    public Map<String, String> getCategories(String catId, String expoId) {
        checkIfOpen();
        // The existence check comes first so that moveToFirst below is known to land on a row
        // before its columns are read.
        if (isProductCatExist(catId,expoId)){
            ArrayList<Map<String, String>> catFavIds = dbAllFavorites.getFavAll(expoId, "productCategory");
            String selectQuery = "SELECT * FROM " + TBL_NAME +
                    " WHERE " + COL_EXPO_ID + "=?" +
                    " AND " + COL_CATEGORY_ID + "=?";
            Cursor cc = db.rawQuery(selectQuery, new String[]{String.valueOf(expoId), String.valueOf(catId)});
            cc.moveToFirst();
            Map<String, String> catList = new HashMap<>();
            catList.put(COL_CATEGORY_ID, cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)));
            catList.put(COL_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_CATEGORY_NAME)));
            catList.put(COL_SUB_CATEGORY_NAME, cc.getString(cc.getColumnIndex(COL_SUB_CATEGORY_NAME)));
            catList.put(COL_IS_FAVOURITE, cc.getString(cc.getColumnIndex(COL_IS_FAVOURITE)));
            catList.put(COL_CATEGORY_DESCRIPTION, cc.getString(cc.getColumnIndex(COL_CATEGORY_DESCRIPTION)));

            String isFavCat="0";

            for(int i=0;i<catFavIds.size();i++){
                if (catFavIds.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex(COL_CATEGORY_ID)))){
                    isFavCat = catFavIds.get(i).get("isFav");
                    Log.i("is fav in db getSession--->>", "->>>" + isFavCat);
                    break;
                }
            }
            // Unlike the list methods, this keeps the stored is_favourite column and adds the
            // favourites-table value under a separate "fav" key, along with the expo id.
            catList.put("fav",isFavCat);
            catList.put("expo_id",expoId);
            cc.close();
            return catList;
        }else{
            // The category is not stored for this expo, so its exhibitor mappings for the same
            // category and expo pair are deleted and null is returned.
            Log.i("", "delete cat from mapping: catId:" + catId + " ExpoId:" + expoId);
            ModelCategoryExhibitorMap dbCATEXHIMAP = new ModelCategoryExhibitorMap(mContext);
            dbCATEXHIMAP.deleteCatExhiFromCatExpoId(catId,expoId);
            return null;
        }

    }

    /**
     * Builds the column values for one category item, storing "" for each missing text field. The
     * actionType "update" leaves is_favourite unset so an update keeps the stored flag, while any
     * other value, such as the "" used for inserts, resets it to "0". If reading a field throws,
     * the exception is swallowed and the values filled in so far are returned.
     */
    public ContentValues docEntityToContentValue(String actionType, JSONObject jsonObject, String lastModifiedDate){
        final ContentValues cv = new ContentValues();
        Log.i("cv insert--->>", "->>>");
        try {
            if (jsonObject.has("event_id")) {
                cv.put(COL_EXPO_ID, jsonObject.getString("event_id"));
            } else {
                cv.put(COL_EXPO_ID, "");
            }

            if (jsonObject.has("event_category_id")) {
                cv.put(COL_CATEGORY_ID, jsonObject.getString("event_category_id"));
            } else {
                cv.put(COL_CATEGORY_ID, "");
            }

            if (jsonObject.has("category_name")) {
                cv.put(COL_CATEGORY_NAME, jsonObject.getString("category_name"));
            } else {
                cv.put(COL_CATEGORY_NAME, "");
            }

            if (jsonObject.has(COL_SUB_CATEGORY_NAME)) {
                cv.put(COL_SUB_CATEGORY_NAME, jsonObject.getString(COL_SUB_CATEGORY_NAME));
            } else {
                cv.put(COL_SUB_CATEGORY_NAME, "");
            }

            if (jsonObject.has("category_description")) {
                cv.put(COL_CATEGORY_DESCRIPTION, jsonObject.getString("category_description"));
            } else {
                cv.put(COL_CATEGORY_DESCRIPTION, "");
            }
            if(actionType.equals("update")){
                Log.i("","docEntityToContentValue ProductCategory update");
            }else{
                cv.put(COL_IS_FAVOURITE, "0");
            }
            // Written on every insert and update, including "" when the payload had no date.
            cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cv;
    }

    /**
     * Fetches a writable handle directly instead of using checkIfOpen. The where clause uses only
     * category_id, so the flag changes for that category in every expo that stores it.
     */
    public void updateFav(String actionId,String isFav){
        db = mHelper.getWritableDatabase();
        ContentValues cd = new ContentValues();
        cd.put(COL_IS_FAVOURITE, isFav);
        db.update(TBL_NAME,cd,COL_CATEGORY_ID+"=?",new String[]{String.valueOf(actionId)});
    }

    /**
     * Orders maps by the value under one key, used here with category_name.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key){
            this.key=key;
        }
        public int compare(Map<String, String> first, Map<String, String> second) {
            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Lowercasing with Locale.US makes the order case-insensitive and the same on every
            // device locale, so "apple" sorts before "Banana".
            return firstValue.toLowerCase(Locale.US).compareTo(secondValue.toLowerCase(Locale.US));
        }
    }

    /**
     * check if the connection is open
     * if not present, it will create new connection
     */
    private void checkIfOpen(){
        if (db==null || !db.isOpen()){
            open();
        }
    }

    public void deleteProdCatFromExpoId(String catId){
        try {
            checkIfOpen();
            // Deletes every row whose expo_id equals the argument, which removes all categories of
            // that expo.
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(catId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads expo_id from every row of the table with no filter, so each expo appears once per
     * stored category. The list is empty if the query fails.
     */
    public List<String> getexpoIdlist(String expoId) {
        checkIfOpen();
        List<String> allFavoriteIds = new ArrayList<>();
        String selectQuery = "SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME;
        Cursor cc = null;

        try {
            cc = db.rawQuery(selectQuery, null);
            cc.moveToFirst();
            while (!cc.isAfterLast()) {
                allFavoriteIds.add(cc.getString(cc.getColumnIndex(COL_EXPO_ID)));
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cc !=null)
                cc.close();
        }

        return allFavoriteIds;
    }
}
