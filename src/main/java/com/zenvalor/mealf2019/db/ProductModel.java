/*
 * Keeps a local SQLite table of exhibitor products in step with JSON sync responses and reads it
 * back as string maps or ProductEntity objects. Rows are matched on product id together with event
 * id: insert and updateOrInsertProduct call isProdExist on that pair to choose between insert,
 * update or delete, and single-product lookups use the same pair. The shared db handle is opened
 * lazily by checkIfOpen before queries, from the helper obtained in the constructor. cursorToMap
 * also asks ModelAllFavorites whether each row is a favourite, so every map-shaped read carries an
 * is_favourite value, while getFavProduct turns stored favourite ids back into product maps.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.entities.ProductEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class list product crud operation
 */
public class ProductModel {
    public static final String TBL_NAME = "tbl_product";

    public static final String COL_ID = "_id";
    /**
     * Holds the server's exhibitor_product_id; paired with the event id column it is the key that
     * updates, deletes and lookups match on.
     */
    public static final String COL_PRODUCT_ID = "product_id";
    public static final String COL_PRODUCT_NAME = "product_name";
    public static final String COL_PRODUCT_URL = "product_url";
    public static final String COL_PRODUCT_PRICE = "product_price";
    public static final String COL_PRODUCT_FEATURE = "product_feature";
    /**
     * Filled from the JSON exhibitor_id field and used by getProductListByExhibitor and
     * getProductExhibitorId.
     */
    public static final String COL_PRODUCT_EXHIBITOR = "product_exhibitor_id";
    public static final String COL_PRODUCT_DESCRIPTION = "product_description";
    public static final String COL_PRODUCT_EVENT_ID = "product_event_id";
    /**
     * Holds the response-level last_modified_date, so every row written from one response gets the
     * same value.
     */
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public final String TAG = "PRODUCT_MODEL";
    /**
     * Consulted by cursorToMap for the is_favourite value and by getFavProduct for the list of
     * favourite products.
     */
    ModelAllFavorites dbAllFav;
    private IceDBHelper mHelper;
    /**
     * Null until the first open; after close it still points at the closed database, which
     * checkIfOpen detects through isOpen and replaces.
     */
    private SQLiteDatabase db;

    /**
     * Opens no database here; the first query opens it through checkIfOpen.
     */
    public ProductModel(Context context) {
        mHelper = IceDBHelper.getInstance(context);
        dbAllFav = new ModelAllFavorites(context);
    }

    /**
     * This method checks if database is open, if closed open automatically
     * @throws SQLException throw sqlException
     */
    public void open() throws SQLException {

        // An already open handle is reused; a null or closed one is replaced by a fresh writable
        // database from the helper.
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * This method close the database connection
     */
    public void close() {
        // Closes through the helper, not the db field, so the field keeps a closed handle until
        // checkIfOpen reopens it.
        mHelper.close();
    }

    /**
     * This method insert record into database
     * @param jobj the expoInfo response json object
     * @return return true if record inserted successfully otherwise false
     */
    public boolean insert(JSONObject jobj) {
        // Holds only the row id of the most recent insert; updates never change it, so a batch
        // whose products all exist already ends with 0 and the method returns false even though
        // rows were updated.
        long rowInserted = 0;
        try {
            checkIfOpen();
            // All rows of the batch share one transaction: a JSONException partway through skips
            // setTransactionSuccessful, and endTransaction in the finally block then rolls back
            // every row written so far.
            db.beginTransaction();
            // A missing xp_exhibitor_products key throws here, which is caught below and ends in a
            // false return.
            JSONArray itemDtls = jobj.getJSONArray("xp_exhibitor_products");
            Log.i("---insert-xp_exhibitor_products>>>>","----->>" + itemDtls.length());

            // Falls back to "1" when the response has no stamp; getInt throws if the value is not
            // numeric, which rolls back the whole batch.
            String last_modified_date = "1";
            if (jobj.has("last_modified_date")) {
                last_modified_date = String.valueOf(jobj.getInt("last_modified_date"));
            }

            if (itemDtls.length() > 0) {
                for (int i = 0; i < itemDtls.length(); i++) {
                    JSONObject jsonObject = itemDtls.getJSONObject(i);
                    checkIfOpen();
                    final ContentValues itemValue = docEntityToContentValue(jsonObject,last_modified_date);
                    // Unlike docEntityToContentValue, these getString calls throw when
                    // exhibitor_product_id or event_id is missing, aborting and rolling back the
                    // batch.
                    if (!isProdExist(jsonObject.getString("exhibitor_product_id"),
                            jsonObject.getString("event_id"))) {
                        rowInserted = db.insert(TBL_NAME, null, itemValue);
                    }else {
                        db.update(TBL_NAME, itemValue, COL_PRODUCT_ID + "=? AND "
                                + COL_PRODUCT_EVENT_ID + "=?",
                                new String[]{jsonObject.getString("exhibitor_product_id"),
                                        jsonObject.getString("event_id")});
                    }
                }
                db.setTransactionSuccessful();
            } else {
                // An empty array counts as success; the finally block still ends the transaction,
                // with nothing written.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
        // db.insert returns -1 on failure, so true needs at least one insert and the last one to
        // have succeeded.
        if (rowInserted != 0 && rowInserted != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method update or insert product details records into database
     * @param jobj the jsonobject data
     * @return true if inserted or updated successfully otherwise false
     */
    public boolean updateOrInsertProduct(JSONObject jobj) {
        // Holds the result of the last write only, either an affected-row count from update or
        // delete or a row id from insert. There is no transaction, so rows written before a
        // JSONException stay applied.
        long rowUpdate = 0;
        try {

            JSONArray itemDtls = jobj.getJSONArray("xp_exhibitor_products");
            Log.i("exposize---insert updateOrInsertProduct->>>>","----->>" + itemDtls.length());

            // The default stamp here is an empty string, whereas insert uses "1".
            String last_modified_date = "";
            if (jobj.has("last_modified_date")) {
                last_modified_date = String.valueOf(jobj.getInt("last_modified_date"));
            }

            if (itemDtls.length() > 0) {
                for (int i = 0; i < itemDtls.length(); i++) {
                    JSONObject jsonObject = itemDtls.getJSONObject(i);

                    // Only status "1" writes the product; any other value, including a missing
                    // status, removes the stored row for the same id and event pair.
                    String status = "";
                    if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    }

                    // Missing id or event fields become empty strings, so the lookup then matches
                    // only rows stored with empty ids.
                    String _id = "";
                    if (jsonObject.has("exhibitor_product_id")) {
                        _id = jsonObject.getString("exhibitor_product_id");
                    }

                    String exboExpoId = "";
                    if (jsonObject.has("event_id")) {
                        exboExpoId = jsonObject.getString("event_id");
                    }

                    if(status.equals("1")) {
                        if (isProdExist(_id, exboExpoId)) {
                            String updRow =  COL_PRODUCT_ID + "=? AND "
                                    + COL_PRODUCT_EVENT_ID + "=?";
                            Log.i("@@@@@@@@@@@@@@@@@@@@ " , "==>updateOrInsertExhibitorExpo update");
                            checkIfOpen();
                            final ContentValues itemValue = docEntityToContentValue(jsonObject,last_modified_date);
                            rowUpdate = db.update(TBL_NAME, itemValue, updRow, new String[]{_id, exboExpoId});
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ " , "==>updateOrInsertExhibitorExpo insert");
                            checkIfOpen();
                            final ContentValues itemValue = docEntityToContentValue(jsonObject,last_modified_date);
                            rowUpdate = db.insert(TBL_NAME, null, itemValue);
                        }
                    }else{
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ 1" , "==>updateOrInsertExhibitorExpo delete");
                        // A delete for a product that is not stored writes nothing and leaves
                        // rowUpdate at the previous row's result.
                        if (isProdExist(_id, exboExpoId)) {
                            String delRow = COL_PRODUCT_ID + "=? AND "
                                    + COL_PRODUCT_EVENT_ID + "=?";
                            rowUpdate =  db.delete(TBL_NAME,delRow,new String[]{_id, exboExpoId});
                            Log.i("@@@@@@@@@@@@@@@@@@@@ 2" , "==>updateOrInsertExhibitorExpo deleted");
                        }
                    }
                }
            } else {
                // An empty array counts as success without touching the table.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, if the last item is an update that matched one row, rowUpdate is 1 and the
        // result is true; if that update matched nothing it is 0 and the result is false.
        if (rowUpdate != 0) {
            return rowUpdate != -1;
        } else {
            return false;
        }
    }

    /**
     * This method remove all records from table
     */
    public void removeAllRecords() {
        checkIfOpen();
        // A null where clause deletes every row for every event.
        db.delete(TBL_NAME, null, null);
    }


    /**
     * Reads every row of every event into ProductEntity objects; unlike the map readers it does no
     * favourite lookup.
     */
    public List<ProductEntity> getVisitedProductList(){
        checkIfOpen();
        Cursor c = db.rawQuery("SELECT * FROM "+ TBL_NAME+" ",null);
        List<ProductEntity> proList = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ProductEntity product = cursorToProductEntity(c);
            proList.add(product);
            c.moveToNext();
        }
        c.close();
        return proList;
    }
    /**
     * This method fetch the table rows and return the products list
     * @param exhibId the id of exhibitors
     * @return the list of exhibitors products
     */
    public ArrayList<Map<String, String>> getProductListByExhibitor(String exhibId, String expoId) {
        checkIfOpen();
        // String.valueOf turns a null argument into the text "null", so a null id matches only
        // rows that store that literal text.
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_PRODUCT_EXHIBITOR + "=? AND "
                + COL_PRODUCT_EVENT_ID + " =?", new String[]{String.valueOf(exhibId), String.valueOf(expoId)});
        ArrayList<Map<String, String>> pList = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Map<String, String> product = cursorToMap(c);
            pList.add(product);
            c.moveToNext();
        }
        c.close();
        return pList;
    }

    /**
     * Returns only id, name, image and description for one event, plus an isChecked entry fixed at
     * "0" in every map; any exception is logged and whatever was collected so far is returned.
     */
    public ArrayList<Map<String, String>> getProductIdNameImg(String expoID) {
        ArrayList<Map<String, String>> pList = new ArrayList<>();
        try {
            checkIfOpen();
            String selectQry = "select " + COL_PRODUCT_ID +
                    "," + COL_PRODUCT_NAME +
                    "," + COL_PRODUCT_URL + "," + COL_PRODUCT_DESCRIPTION +
                    " from " + TBL_NAME + " WHERE " + COL_PRODUCT_EVENT_ID + " =?";
            Cursor c = db.rawQuery(selectQry, new String[]{String.valueOf(expoID)});
            Log.i("cursor----",""+c.getCount());
            if (c.moveToFirst()) {
                do {
                    String product_id = c.getString(c.getColumnIndex(COL_PRODUCT_ID));
                    String product_name = c.getString(c.getColumnIndex(COL_PRODUCT_NAME));
                    String product_url = c.getString(c.getColumnIndex(COL_PRODUCT_URL));
                    String product_description = c.getString(c.getColumnIndex(COL_PRODUCT_DESCRIPTION));

                    Map<String, String> map = new HashMap<>();
                    map.put(COL_PRODUCT_ID, product_id);
                    map.put(COL_PRODUCT_NAME, product_name);
                    map.put(COL_PRODUCT_URL, product_url);
                    map.put(COL_PRODUCT_DESCRIPTION, product_description);
                    map.put("isChecked", "0");
                    Log.i("get product_id ---" + product_id,"product_name  " +product_name);
                    pList.add(map);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pList;
    }

    public ArrayList<Map<String, String>> getProductExhibitorId(String product_id, String expoID) {
        ArrayList<Map<String, String>> pList = new ArrayList<>();
        try {
            checkIfOpen();
            // DISTINCT collapses duplicate rows for the same product and event, so each exhibitor
            // id appears once, each in its own single-entry map.
            String selectQry = "select distinct " + COL_PRODUCT_EXHIBITOR +
                    " from " + TBL_NAME + " WHERE " + COL_PRODUCT_ID + "=? AND "
                    + COL_PRODUCT_EVENT_ID + "=?";
            Cursor c = db.rawQuery(selectQry, new String[]{String.valueOf(product_id), String.valueOf(expoID)});
            Log.i("cursor----", "" + c.getCount());
            if (c.moveToFirst()) {
                do {
                    String exhibitor_id = c.getString(c.getColumnIndex(COL_PRODUCT_EXHIBITOR));

                    Map<String, String> map = new HashMap<>();
                    map.put(COL_PRODUCT_EXHIBITOR, exhibitor_id);
                    Log.i("get product_exhi_id ---", "product_exhi_id  " + exhibitor_id);
                    pList.add(map);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pList;
    }

    /**
     * Each favourite of type product supplies actionId and expo_id; a favourite whose product row
     * is gone still adds an entry, an empty map from getProductMap.
     */
    public ArrayList<Map<String, String>> getFavProduct(){
        ArrayList<Map<String, String>> proList = new ArrayList<>();
        ArrayList<Map<String, String>> ProID = dbAllFav.getAllFavId("product");
        for (int i=0;i<ProID.size();i++){
            proList.add(getProductMap(ProID.get(i).get("actionId"),ProID.get(i).get("expo_id")));
        }
        return proList;
    }

    /**
     * This method fetch the products from database based on its id and returns its details
     * @param proId the product id of database
     * @return return the products details
     */
    public Map<String, String> getProductMap(String proId,String expo_id) {
        // When several rows match, each pass overwrites pMap, so the last row wins; with no match
        // the empty HashMap is returned.
        checkIfOpen();

        String selQry = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_PRODUCT_ID
                + " =? AND "+COL_PRODUCT_EVENT_ID+" = ?";
        Log.i("@@@@@@@@","getProductMap====>"+selQry);
        Cursor c = db.rawQuery(selQry, new String[]{String.valueOf(proId), String.valueOf(expo_id)});
        Map<String, String> pMap = new HashMap<>();
        Log.i("---get-xp_exhibitor_products   cursor >>>>","pro----->>" + "count" + c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            pMap = cursorToMap(c);
            c.moveToNext();
        }
        c.close();
        return pMap;
    }

    /**
     * This method fetch the products from the table and store it into {@link ArrayList<Map<String, String>>} object with key value pair
     * @return the product details as key value pair
     */
    public ArrayList<Map<String, String>> getProductList(String expoID) {
        // Lists every product of one event, each built by cursorToMap and therefore carrying its
        // is_favourite value.
        checkIfOpen();
        Cursor c = db.rawQuery("SELECT * FROM " + TBL_NAME+ " WHERE "+ COL_PRODUCT_EVENT_ID +"=?",
                new String[]{String.valueOf(expoID)});
        ArrayList<Map<String, String>> pList = new ArrayList<>();
        Log.i("---get-xp_exhibitor_products   cursor >>>>","pro----->>" + "count" + c.getCount());
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Map<String, String> product = cursorToMap(c);
            pList.add(product);
            c.moveToNext();
        }
        c.close();
        return pList;
    }

    /**
     * This method checks whether id is already exist or not
     * @param _id the id of products list
     * @return return true if exist else false if not
     */
    public boolean isIdExist(String _id) {
        // Matches on product id alone, so this is true if the product is stored under any event.
        checkIfOpen();
        String countQuery = "SELECT COUNT(*) FROM " + TBL_NAME + " WHERE " + COL_PRODUCT_ID + "=?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(_id)});
        // COUNT(*) yields exactly one row even when nothing matches, so getInt(0) has a row to
        // read and gives 0 in that case.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        if (count > 0) {
            Log.d(TAG, "RECORD EXIST: " + _id);
            return true;
        } else {
            Log.d(TAG, "RECORD NEW: " + _id);
            return false;
        }
    }

    /**
     * moveToFirst is true only when at least one row matches the pair; any exception is logged and
     * reported as false, so the callers then take the insert path.
     */
    public boolean isProdExist(String proid,String expo_id) {
        String count = "select product_id FROM " + TBL_NAME + " WHERE "
                + COL_PRODUCT_ID + " = ? AND "+COL_PRODUCT_EVENT_ID + " =?";

        Cursor c = null;
        try {
            checkIfOpen();
            c = db.rawQuery(count, new String[]{String.valueOf(proid), String.valueOf(expo_id)});
            return c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * True when at least one product is stored for the given event, whatever its product id.
     */
    public boolean isProdExist(String expo_id) {
        String count = "select product_id FROM " + TBL_NAME + " WHERE "
                + COL_PRODUCT_EVENT_ID + " =?";

        Cursor c = null;
        try {
            checkIfOpen();
            c = db.rawQuery(count, new String[]{String.valueOf(expo_id)});
            return c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * This method return the product as key value object
     * @param c the cursor object
     * @return the product as key pair object
     */
    public Map<String, String> cursorToMap(Cursor c) {
        Map<String, String> product = new HashMap<>();
        product.put(COL_PRODUCT_ID, c.getString(c.getColumnIndex(COL_PRODUCT_ID)));
        product.put(COL_PRODUCT_NAME, c.getString(c.getColumnIndex(COL_PRODUCT_NAME)));
        // Prefixing with an empty string turns a null column into the text "null"; the other
        // entries can hold null.
        product.put(COL_PRODUCT_URL, "" + c.getString(c.getColumnIndex(COL_PRODUCT_URL)));
        product.put(COL_PRODUCT_PRICE, c.getString(c.getColumnIndex(COL_PRODUCT_PRICE)));
        product.put(COL_PRODUCT_FEATURE, c.getString(c.getColumnIndex(COL_PRODUCT_FEATURE)));
        product.put(COL_PRODUCT_EXHIBITOR, c.getString(c.getColumnIndex(COL_PRODUCT_EXHIBITOR)));
        product.put(COL_PRODUCT_DESCRIPTION, c.getString(c.getColumnIndex(COL_PRODUCT_DESCRIPTION)));
        product.put(COL_PRODUCT_EVENT_ID, c.getString(c.getColumnIndex(COL_PRODUCT_EVENT_ID)));
        product.put(COL_LAST_MODIFIED_DATE, c.getString(c.getColumnIndex(COL_LAST_MODIFIED_DATE)));
        Log.i("---get-xp_exhibitor_products>>>>","pro----->>" + c.getString(c.getColumnIndex(COL_PRODUCT_NAME)));

        // A stored favourite puts the value returned by isFav under is_favourite, otherwise "0";
        // this makes two ModelAllFavorites calls for each row read.
        if(dbAllFav.isFavExist(c.getString(c.getColumnIndex(COL_PRODUCT_ID)),c.getString(c.getColumnIndex(COL_PRODUCT_EVENT_ID)),"product")){
            String favId=dbAllFav.isFav(c.getString(c.getColumnIndex(COL_PRODUCT_ID)),c.getString(c.getColumnIndex(COL_PRODUCT_EVENT_ID)),"product");
            product.put("is_favourite",favId);
        } else {
            product.put("is_favourite", "0");
        }
        return product;
    }

    /**
     * Fills only id, name, image, price and features; exhibitor, event, description and stamp are
     * left unset on the entity.
     */
    public ProductEntity cursorToProductEntity(Cursor c) {

        ProductEntity productEntity = new ProductEntity();
        productEntity.setId(c.getString(c.getColumnIndex(COL_PRODUCT_ID)));
        productEntity.setName(c.getString(c.getColumnIndex(COL_PRODUCT_NAME)));
        productEntity.setPhotoUrl(c.getString(c.getColumnIndex(COL_PRODUCT_URL)));
        productEntity.setPrice(c.getString(c.getColumnIndex(COL_PRODUCT_PRICE)));
        productEntity.setFeatures(c.getString(c.getColumnIndex(COL_PRODUCT_FEATURE)));
        return productEntity;
    }

    /**
     * This method converts the {@link JSONObject} to the {@link ContentValues }
     * @param jsonObject the json object of products
     * @return the values which needs to be inserted
     */
    public ContentValues docEntityToContentValue(JSONObject jsonObject,String last_modified_date) {
        // Every column gets a value, with an empty string for each missing JSON key, so inserts
        // never leave these columns out.
        final ContentValues values = new ContentValues();
        try {
            if (jsonObject.has("exhibitor_product_id"))
                values.put(COL_PRODUCT_ID, jsonObject.getString("exhibitor_product_id"));
            else
                values.put(COL_PRODUCT_ID, "");
            if (jsonObject.has("product_name"))
                values.put(COL_PRODUCT_NAME, jsonObject.getString("product_name"));
            else
                values.put(COL_PRODUCT_NAME, "");
            if (jsonObject.has("product_image"))
                values.put(COL_PRODUCT_URL, jsonObject.getString("product_image"));
            else
                values.put(COL_PRODUCT_URL, "");
            if (jsonObject.has("price"))
                values.put(COL_PRODUCT_PRICE, jsonObject.getString("price"));
            else
                values.put(COL_PRODUCT_PRICE, "");
            if (jsonObject.has("features"))
                values.put(COL_PRODUCT_FEATURE, jsonObject.getString("features"));
            else
                values.put(COL_PRODUCT_FEATURE, "");
            if (jsonObject.has("exhibitor_id"))
                values.put(COL_PRODUCT_EXHIBITOR, jsonObject.getString("exhibitor_id"));
            else
                values.put(COL_PRODUCT_EXHIBITOR, "");
            if (jsonObject.has("event_id"))
                values.put(COL_PRODUCT_EVENT_ID, jsonObject.getString("event_id"));
            else
                values.put(COL_PRODUCT_EVENT_ID, "");
            if (jsonObject.has("description"))
                values.put(COL_PRODUCT_DESCRIPTION, jsonObject.getString("description"));
            else
                values.put(COL_PRODUCT_DESCRIPTION, "");

            // A null stamp becomes the text "null" through the string concatenation.
            values.put(COL_LAST_MODIFIED_DATE, "" + last_modified_date);
            // This getString throws when product_name is absent, but all columns are already
            // filled by then, so the returned values are still complete.
            Log.i("---insert-xp_exhibitor_products>>>>","pro----->>" + jsonObject.getString("product_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Uses the same null-or-closed test as open; the query methods call it, so callers need not
     * call open first.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }
}
