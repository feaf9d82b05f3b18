/*
 * Keeps a local SQLite table of service documents for expos in step with JSON from a sync feed,
 * and answers the queries that list, look up and flag those services. Every method reaches the
 * database through one cached handle, which checkIfOpen reopens from the IceDBHelper instance
 * whenever it is null or closed. The two bulk writers walk the "xp_services" array inside one
 * transaction. For each item they check whether its document already sits on disk, so doc_status
 * starts as 1 or 0. The list and favourites queries read favourite state from ModelAllFavorites,
 * not from this table's is_favourite column, and a sync delete also removes the matching favourite
 * there.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are identified by the pair service_id and expo_id in the upsert paths, but several updates
 * and the sync delete match service_id alone, so they touch that service in every expo.
 */
public class ModelServices {
    public static final String TBL_NAME = "tbl_services";

    //table columns
    public static final String COL_ID = "_id",
            COL_EXPO_ID = "expo_id",
            COL_SERVICE_ID = "service_id",
            COL_SERVICE_NAME = "service_name",
            COL_SERVICE_DOCUMENT = "service_document",
            COL_DOCUMENT_TYPE = "document_type",
            COL_DOC_SIZE = "doc_size",
            COL_IS_FAVOURITE = "is_favourite",
            COL_LAST_MODIFIED_DATE = "last_modified_date",
            COL_DOC_LOCAL_PATH = "doc_local_path",
            COL_DOC_STATUS = "doc_status";

    public final String TAG = "MODEL_SERVICES";

    /**
     * Cached writable handle; null until the first open() or checkIfOpen() call, and replaced
     * whenever it is found closed.
     */
    private SQLiteDatabase db;
    Context mContext;
    /**
     * Obtained from IceDBHelper.getInstance, so every handle this class opens comes from that
     * helper.
     */
    private IceDBHelper mHelper;
    /**
     * Favourites store consulted when listing services and cleaned up when the sync deletes a
     * service.
     */
    ModelAllFavorites dbAllFavorites;

    /**
     * Opens no database here; the first query or write opens it lazily through checkIfOpen.
     */
    public ModelServices(Context context) {
        mContext = context;
        mHelper = IceDBHelper.getInstance(mContext);
        dbAllFavorites = new ModelAllFavorites(mContext);
    }

    /**
     * Reuses the current handle while it is open and asks the helper for a writable one otherwise;
     * an SQLException from the helper propagates to the caller.
     */
    public void open() throws SQLException {
        if(db == null) {
            db = mHelper.getWritableDatabase();
        } else {
            if(!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes through the helper rather than the cached field; later methods that call checkIfOpen
     * get a fresh handle whenever the cached one reports it is closed.
     */
    public void close() {
        mHelper.close();
    }

    //services XP inserts
    public boolean insert(JSONObject services) {
        // Holds only the result of the last db.insert; updates leave it untouched. Example: if
        // every item already exists, only updates run, insert_id stays 0 and the method returns
        // false even though rows changed.
        long insert_id = 0;
        try {
            checkIfOpen();
            // All rows of one call commit together; a JSONException anywhere skips
            // setTransactionSuccessful, so endTransaction in the finally block rolls back every
            // item.
            db.beginTransaction();
            // A missing or non-array "xp_services" throws JSONException, which is caught below and
            // gives a rollback and a false result.
            JSONArray services_xp = services.getJSONArray("xp_services");
            Log.i("---insert-xp_session>>>>",
                    "----->>" + services_xp.length());
            // getInt throws JSONException when the key is missing or not numeric, ending the call
            // with a rollback; the value is stored as text on every row.
            String last_modified_date = String.valueOf(services.getInt("last_modified_date"));

            if (services_xp != null && services_xp.length() > 0) {
                for (int i = 0; i < services_xp.length(); i++) {
                    JSONObject jsonObject = services_xp.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    // Errors while filling values are swallowed here, so an item can reach the
                    // write below holding only the columns put before the failure.
                    try {
                        if (jsonObject.has("event_id"))
                            values.put(COL_EXPO_ID, jsonObject.getString("event_id"));
                        else
                            values.put(COL_EXPO_ID, "");
                        if (jsonObject.has("service_id"))
                            values.put(COL_SERVICE_ID, jsonObject.getString("service_id"));
                        else
                            values.put(COL_SERVICE_ID, "");
                        if (jsonObject.has("service_name"))
                            values.put(COL_SERVICE_NAME, jsonObject.getString("service_name"));
                        else
                            values.put(COL_SERVICE_NAME, "");
                        if (jsonObject.has(COL_SERVICE_DOCUMENT))
                            values.put(COL_SERVICE_DOCUMENT, jsonObject.getString(COL_SERVICE_DOCUMENT));
                        else
                            values.put(COL_SERVICE_DOCUMENT, "");
                        if (jsonObject.has(COL_DOCUMENT_TYPE))
                            values.put(COL_DOCUMENT_TYPE, jsonObject.getString(COL_DOCUMENT_TYPE));
                        else
                            values.put(COL_DOCUMENT_TYPE, "");
                        if (jsonObject.has("document_size"))
                            values.put(COL_DOC_SIZE, jsonObject.getString("document_size"));
                        else
                            values.put(COL_DOC_SIZE, "");
                        // New and existing rows written by this method both get is_favourite 0,
                        // since the same values object is used for the update below.
                        String getFavValue = "0";
                        values.put(COL_IS_FAVOURITE, getFavValue);
                        values.put(COL_LAST_MODIFIED_DATE, last_modified_date);
                        String serviceDocURL = "";
                        if (jsonObject.has(COL_SERVICE_DOCUMENT)) {
                            serviceDocURL = jsonObject.getString(COL_SERVICE_DOCUMENT);
                        }
                        String docType = "";
                        if (jsonObject.has(COL_DOCUMENT_TYPE)) {
                            docType = jsonObject.getString(COL_DOCUMENT_TYPE);
                        }
                        // doc_status marks whether the document is already downloaded: the file
                        // name is the MD5 of the URL plus "." plus the document type, passed
                        // through Utils.getFileName and looked for under FileUtils.BASE_DIR +
                        // "documents/". For type pdf the name starts as the hash followed by
                        // ".pdf". An empty URL always gives 0.
                        if (serviceDocURL.length() > 0) {
                            String docMD5Url = CryptUtils.md5(serviceDocURL);
                            String fileName = docMD5Url + "." + docType;
                            fileName = Utils.getFileName(fileName);
                            if (Utils.chkIsFileExist(FileUtils.BASE_DIR+"documents/"+fileName)) {
                                values.put(COL_DOC_STATUS, "1");
                            }else{
                                values.put(COL_DOC_STATUS, "0");
                            }
                        }else{
                            values.put(COL_DOC_STATUS, "0");
                        }
                    } catch (Exception e) {
                    }
                    // Items with no service_document, or an empty one, are skipped entirely. The
                    // getString calls for service_id and event_id throw JSONException when either
                    // key is absent, which aborts the whole batch.
                    if (jsonObject.has(COL_SERVICE_DOCUMENT) && jsonObject.getString(COL_SERVICE_DOCUMENT).length() > 0) {
                        if (!isServicesExist(jsonObject.getString(COL_SERVICE_ID), jsonObject.getString("event_id"))) {
                            insert_id = db.insert(TBL_NAME, null, values);
                        }else{
                            // The update matches on service_id and expo_id, as the check above.
                            db.update(TBL_NAME,values,"service_id=? AND " + COL_EXPO_ID + "=?",new String[]{jsonObject.getString(COL_SERVICE_ID), jsonObject.getString("event_id")});
                        }
                    }
                }
            } else {
                // An empty array returns true before setTransactionSuccessful; the finally block
                // still ends the transaction, which has written nothing.
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        if (insert_id != 0) {
            // A row id of -1 means SQLite rejected the last insert.
            if (insert_id == -1) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Applies a sync delta. Each item with status "1" is updated when its service_id and event_id
     * pair exists and is inserted otherwise. Any other status, including a missing one, deletes
     * the service. All items share one transaction, as in insert.
     */
    public boolean updateOrInsertServices(JSONObject services) {
        long insert_id = 0;
        try {
            checkIfOpen();
            db.beginTransaction();
            // Same input shape as insert: a missing or non-array "xp_services" throws
            // JSONException, rolls back and returns false.
            JSONArray services_xp = services.getJSONArray("xp_services");
            Log.i("exposize---insert updateOrInsertServices->>>>",
                    "----->>" + services_xp.length());
            // Unlike insert, a missing last_modified_date is allowed and stored as an empty
            // string; a value that is present but not numeric still throws and rolls back.
            String last_modified_date="";
            if (!services.has("last_modified_date")){
                last_modified_date = "";
            }else{
                last_modified_date = String.valueOf(services.getInt("last_modified_date"));
            }

            if (services_xp != null && services_xp.length() > 0) {
                for (int i = 0; i < services_xp.length(); i++) {
                    JSONObject jsonObject = services_xp.getJSONObject(i);
                    String status="";
                    if(jsonObject.has("status")){
                        status = jsonObject.getString("status");
                    }
                    String serviceId="";
                    if (jsonObject.has("service_id"))
                        serviceId =jsonObject.getString("service_id");

                    String expoId="";
                    if (jsonObject.has("event_id"))
                        expoId =jsonObject.getString("event_id");
                    if(status.equals("1")) {
                        //update or insert

                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices update or insert");

                        if (isServicesExist(serviceId, expoId)) {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices update");

                            checkIfOpen();
                            ContentValues values = new ContentValues();
                            // This try also covers the update call, so an exception while building
                            // values or updating is swallowed and that item is left as it was.
                            try {
                                // The stored expo id comes from the "expo_id" key, while the
                                // existence check above uses "event_id". If "expo_id" is absent,
                                // the "event_id" value is stored.
                                if (jsonObject.has("expo_id"))
                                    values.put(COL_EXPO_ID, jsonObject.getString("expo_id"));
                                else
                                    values.put(COL_EXPO_ID, expoId);
                                if (jsonObject.has("service_id"))
                                    values.put(COL_SERVICE_ID, jsonObject.getString("service_id"));
                                else
                                    values.put(COL_SERVICE_ID, "");
                                if (jsonObject.has("service_name"))
                                    values.put(COL_SERVICE_NAME, jsonObject.getString("service_name"));
                                else
                                    values.put(COL_SERVICE_NAME, "");
                                if (jsonObject.has(COL_SERVICE_DOCUMENT))
                                    values.put(COL_SERVICE_DOCUMENT, jsonObject.getString(COL_SERVICE_DOCUMENT));
                                else
                                    values.put(COL_SERVICE_DOCUMENT, "");
                                if (jsonObject.has(COL_DOCUMENT_TYPE))
                                    values.put(COL_DOCUMENT_TYPE, jsonObject.getString(COL_DOCUMENT_TYPE));
                                else
                                    values.put(COL_DOCUMENT_TYPE, "");
                                if (jsonObject.has("document_size"))
                                    values.put(COL_DOC_SIZE, jsonObject.getString("document_size"));
                                else
                                    values.put(COL_DOC_SIZE, "");

                                Log.i("", "docEntityToContentValue Service update");

                                // is_favourite is not put on this path, so an existing row keeps
                                // its favourite flag.
                                values.put(COL_LAST_MODIFIED_DATE, last_modified_date);
                                String serviceDocURL = "";
                                if (jsonObject.has(COL_SERVICE_DOCUMENT)) {
                                    serviceDocURL = jsonObject.getString(COL_SERVICE_DOCUMENT);
                                }
                                String docType = "";
                                if (jsonObject.has(COL_DOCUMENT_TYPE)) {
                                    docType = jsonObject.getString(COL_DOCUMENT_TYPE);
                                }
                                if (serviceDocURL.length() > 0) {
                                    String docMD5Url = CryptUtils.md5(serviceDocURL);
                                    String fileName = docMD5Url + "." + docType;
                                    fileName = Utils.getFileName(fileName);
                                    if (Utils.chkIsFileExist(FileUtils.BASE_DIR+"documents/"+fileName)) {
                                        values.put(COL_DOC_STATUS, "1");
                                    }else{
                                        values.put(COL_DOC_STATUS, "0");
                                    }
                                }else{
                                    values.put(COL_DOC_STATUS, "0");
                                }

                                if (jsonObject.has(COL_SERVICE_DOCUMENT) && jsonObject.getString(COL_SERVICE_DOCUMENT).length() > 0) {
                                    // insert_id receives the count of updated rows, not a row id.
                                    // Items with an empty service_document are not written and
                                    // keep their existing row.
                                    insert_id = db.update(TBL_NAME, values, "service_id=? AND " + COL_EXPO_ID + "=?", new String[]{serviceId, expoId});
                                }
                            } catch (Exception e) {
                            }
                        }else{
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices insert");

                            checkIfOpen();
                            ContentValues values = new ContentValues();
                            // Mirrors the update path, but sets is_favourite to 0 and writes with
                            // db.insert, whose row id or -1 becomes insert_id.
                            try {
                                if (jsonObject.has("expo_id"))
                                    values.put(COL_EXPO_ID, jsonObject.getString("expo_id"));
                                else
                                    values.put(COL_EXPO_ID, expoId);
                                if (jsonObject.has("service_id"))
                                    values.put(COL_SERVICE_ID, jsonObject.getString("service_id"));
                                else
                                    values.put(COL_SERVICE_ID, "");
                                if (jsonObject.has("service_name"))
                                    values.put(COL_SERVICE_NAME, jsonObject.getString("service_name"));
                                else
                                    values.put(COL_SERVICE_NAME, "");
                                if (jsonObject.has(COL_SERVICE_DOCUMENT))
                                    values.put(COL_SERVICE_DOCUMENT, jsonObject.getString(COL_SERVICE_DOCUMENT));
                                else
                                    values.put(COL_SERVICE_DOCUMENT, "");
                                if (jsonObject.has(COL_DOCUMENT_TYPE))
                                    values.put(COL_DOCUMENT_TYPE, jsonObject.getString(COL_DOCUMENT_TYPE));
                                else
                                    values.put(COL_DOCUMENT_TYPE, "");
                                if (jsonObject.has("document_size"))
                                    values.put(COL_DOC_SIZE, jsonObject.getString("document_size"));
                                else
                                    values.put(COL_DOC_SIZE, "");
                                String getFavValue = "0";
                                values.put(COL_IS_FAVOURITE, getFavValue);

                                values.put(COL_LAST_MODIFIED_DATE, last_modified_date);

                                String serviceDocURL = "";
                                if (jsonObject.has(COL_SERVICE_DOCUMENT)) {
                                    serviceDocURL = jsonObject.getString(COL_SERVICE_DOCUMENT);
                                }
                                String docType = "";
                                if (jsonObject.has(COL_DOCUMENT_TYPE)) {
                                    docType = jsonObject.getString(COL_DOCUMENT_TYPE);
                                }
                                if (serviceDocURL.length() > 0) {
                                    String docMD5Url = CryptUtils.md5(serviceDocURL);
                                    String fileName = docMD5Url + "." + docType;
                                    fileName = Utils.getFileName(fileName);
                                    if (Utils.chkIsFileExist(FileUtils.BASE_DIR+"documents/"+fileName)) {
                                        values.put(COL_DOC_STATUS, "1");
                                    }else{
                                        values.put(COL_DOC_STATUS, "0");
                                    }
                                }else{
                                    values.put(COL_DOC_STATUS, "0");
                                }

                            } catch (Exception e) {
                            }
                            // As in insert, an item without a document is never added.
                            if (jsonObject.has(COL_SERVICE_DOCUMENT) && jsonObject.getString(COL_SERVICE_DOCUMENT).length() > 0) {
                                insert_id = db.insert(TBL_NAME, null, values);
                            }
                        }
                    }else{
                        //delete
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertServices delete "+serviceId);

                        checkIfOpen();
                        // Deletion matches service_id only, so the service disappears from every
                        // expo, not just the one named by event_id.
                        String deleteSQL = "delete from "+TBL_NAME+" where service_id = ?";
                        db.execSQL(deleteSQL, new Object[]{serviceId});

                        // A fixed value that is neither 0 nor -1, so a batch whose last write is a
                        // delete reports true. Example: an insert with row id 7 followed by a
                        // delete returns true, while a delete followed by an insert rejected with
                        // -1 returns false, since only the last write counts.
                        insert_id = 123456;

                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>deleted delete");
                        // The favourite is looked up with the item's event_id, which is an empty
                        // string when that key is absent.
                        if(dbAllFavorites.isFavExist(serviceId,expoId,"service")){
                            dbAllFavorites.deleteParticularFav(expoId,serviceId,"service");
                        }

                    }

                }
            } else {
                // Empty input counts as success with nothing written.
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Only the last write decides the result; an update that matched no rows leaves 0 and
        // gives false.
        if (insert_id != 0) {

            if (insert_id == -1) {
                return false;
            } else {

                return true;
            }
        } else {
            return false;
        }
    }
    /**
     * Does not call checkIfOpen, so db must already have been opened by an earlier call on this
     * instance; the delete runs outside any transaction.
     */
    public void deletefromTB(String id) {
        String deleteSQL = "delete from "+TBL_NAME+" where service_id = ?";
        db.execSQL(deleteSQL, new Object[]{String.valueOf(id)});
    }

    /**
     * A null where clause updates every row in the table, across all expos.
     */
    public void updateLastModifiedDateService(String value) {
        checkIfOpen();
        ContentValues values = new ContentValues();
        values.put(COL_LAST_MODIFIED_DATE, value);
        db.update(TBL_NAME, values, null, new String[]{});
        Log.i("====> Updating last modified date",
                "last modified date updated in Service table" + value);
    }

    /**
     * Matches on service_id alone, so every expo's row for that service gets the same local path.
     */
    public void updateLocalPathById(String localPath, String documentId) {
        checkIfOpen();
        ContentValues values = new ContentValues();
        values.put(COL_DOC_LOCAL_PATH, localPath);
        db.update(TBL_NAME, values, "service_id=?", new String[]{String.valueOf(documentId)});
        Log.i("====> Updating localPath service",
                "localPath updated in Service table==>" + localPath);
    }

    /**
     * Returns false when no row matches or when the query throws. String.valueOf turns a null
     * argument into the text "null", which is then compared as that string.
     */
    public boolean isServicesExist(String serviceId, String expo_id) {
        String service_query = "select " + COL_SERVICE_ID + " FROM " + TBL_NAME + " WHERE " + COL_SERVICE_ID + " = ? AND "
                + COL_EXPO_ID + " =?";
        boolean res = false;
        Cursor c = null;
        try {
            checkIfOpen();
            c = db.rawQuery(service_query, new String[]{String.valueOf(serviceId), String.valueOf(expo_id)});
            res = c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return res;
    }

    /**
     * Returns the expo_id of the first matching row, or an empty string when none matches. With no
     * ORDER BY, which row comes first is not fixed when a service belongs to several expos.
     */
    public String getExpoId(String serviceId) {
        checkIfOpen();
        String query = "select expo_id from " + TBL_NAME + " where service_id =?";
        Log.i("getExpoId===>>>>>>", "getExpoId query " + TBL_NAME + "=>" + query);
        Cursor cc = db.rawQuery(query, new String[]{String.valueOf(serviceId)});
        Log.i("getExpoId cc===>>>>>>", "getExpoId cc " + TBL_NAME + "=>" + cc.getCount());
        String expo_id = "";
        if (cc.moveToFirst()) {
            expo_id = cc.getString(cc.getColumnIndex(COL_EXPO_ID));
            Log.i("expoId=== " + TBL_NAME + ">>>>>>", "" + expo_id);
        }

        cc.close();
        return expo_id;

    }

    /**
     * Deletes every row, outside any transaction.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }
    /**
     * Builds one map per distinct row for the expo. DISTINCT covers the six selected columns, so
     * two rows for one service that differ in any of them both appear.
     */
    public ArrayList<Map<String, String>> getServices(String expo_id) {
        checkIfOpen();

        ArrayList<Map<String, String>> services = new ArrayList<Map<String, String>>();
        String query = "SELECT DISTINCT " + COL_SERVICE_NAME + "," + COL_SERVICE_ID + "," +
                COL_SERVICE_DOCUMENT + "," + COL_DOCUMENT_TYPE + "," + COL_DOC_STATUS + "," + COL_DOC_SIZE + " FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ?";
        Log.i("", "getServices===>" + query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(expo_id)});
        c.moveToFirst();
        while(!c.isAfterLast()) {
            Map<String, String> document = new HashMap<String, String>();
            document.put(COL_SERVICE_NAME, c.getString(c.getColumnIndex(COL_SERVICE_NAME)));
            document.put(COL_SERVICE_ID, c.getString(c.getColumnIndex(COL_SERVICE_ID)));
            document.put(COL_SERVICE_DOCUMENT, c.getString(c.getColumnIndex(COL_SERVICE_DOCUMENT)));
            document.put(COL_DOCUMENT_TYPE, c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
            document.put(COL_DOC_STATUS, c.getString(c.getColumnIndex(COL_DOC_STATUS)));
            document.put(COL_DOC_SIZE, c.getString(c.getColumnIndex(COL_DOC_SIZE)));
            document.put(COL_EXPO_ID,expo_id);
            // The favourite flag comes from ModelAllFavorites. It is fetched again for each row
            // and scanned for an entry whose actionId equals this service_id. With no match the
            // flag stays "0"; this table's is_favourite column is not read.
            ArrayList<Map<String,String>> allFav = dbAllFavorites.getFavAll(expo_id,"service");
            String isFav = "0";
            for(int i=0;i<allFav.size();i++){
                if(allFav.get(i).get("actionId").equals(c.getString(c.getColumnIndex(COL_SERVICE_ID)))){
                    isFav = allFav.get(i).get("isFav");
                    Log.i("is fav in db--->>","->>>"+isFav);
                    break;
                }
            }
            document.put(COL_IS_FAVOURITE,isFav+"");
            services.add(document);
            c.moveToNext();
        }
        c.close();
        return services;
    }
    /**
     * Looks up by service_id alone. expo_id is only copied into the result. Returns null when no
     * row matches.
     */
    public Map<String,String> getServiceMap(String id,String expo_id){
        checkIfOpen();
        // DISTINCT still returns one row for each expo whose columns differ, and only the first
        // returned row is used.
        String query = "SELECT DISTINCT " + COL_SERVICE_NAME + "," + COL_SERVICE_ID + "," +
                COL_SERVICE_DOCUMENT + "," + COL_DOCUMENT_TYPE + "," + COL_DOC_STATUS + "," + COL_DOC_SIZE + " FROM " + TBL_NAME + " WHERE " + COL_SERVICE_ID + " = ?";
        Log.i("", "getServices===>" + query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
            Map<String, String> document = new HashMap<String, String>();
            document.put(COL_SERVICE_NAME, c.getString(c.getColumnIndex(COL_SERVICE_NAME)));
            document.put(COL_SERVICE_ID, c.getString(c.getColumnIndex(COL_SERVICE_ID)));
            document.put(COL_SERVICE_DOCUMENT, c.getString(c.getColumnIndex(COL_SERVICE_DOCUMENT)));
            document.put(COL_DOCUMENT_TYPE, c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
            document.put(COL_DOC_STATUS, c.getString(c.getColumnIndex(COL_DOC_STATUS)));
            document.put(COL_DOC_SIZE, c.getString(c.getColumnIndex(COL_DOC_SIZE)));
            document.put(COL_EXPO_ID,expo_id);

            c.moveToNext();
            c.close();

        return document;
    }
    /**
     * Each favourite id of type service is resolved with getServiceMap, and entries whose service
     * row no longer exists are skipped. is_favourite is taken from the favourite entry's
     * "is_favourite" key, not from this table.
     */
    public ArrayList<Map<String, String>> getFavServices() {
        ArrayList<Map<String, String>> services = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> allFavID = dbAllFavorites.getAllFavId("service");
        for(int i=0;i<allFavID.size();i++){
            Map<String, String>  map = getServiceMap(allFavID.get(i).get("actionId"),allFavID.get(i).get("expo_id"));
            if (map == null)
                continue;
            map.put(COL_IS_FAVOURITE,allFavID.get(i).get("is_favourite"));
            services.add(map);
        }
        return services;
    }
    /**
     * Each public method except open, close, deletefromTB and getFavServices calls this first;
     * getFavServices reaches it through getServiceMap.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    // sets the favourite flag of a service
    public void updateFav(String id, String fav) {
        // Matches service_id alone, so the flag changes in every expo's row; getServices and
        // getFavServices take favourites from ModelAllFavorites instead of this column.
        checkIfOpen();
        db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_IS_FAVOURITE, fav);
        db.update(TBL_NAME, values, "service_id=?", new String[]{String.valueOf(id)});
    }
    /**
     * Overrides, for every row with the service_id, the doc_status that the sync derived from the
     * on-disk check.
     */
    public void updateDownloadStatus(String id, String status) {
        checkIfOpen();
        db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_DOC_STATUS, status);
        db.update(TBL_NAME, values, "service_id=?", new String[]{String.valueOf(id)});
    }
    /**
     * Counts rows for the URL whose local path is neither NULL nor empty; true when at least one
     * exists.
     */
    public boolean isLocalPathExist(String url) {
        checkIfOpen();
        String where = COL_DOC_LOCAL_PATH + " IS NOT NULL AND " + COL_DOC_LOCAL_PATH + "<>'' AND " + COL_SERVICE_DOCUMENT + "=?";
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM tbl_services WHERE (" + where + ")", new String[]{String.valueOf(url)});
        c.moveToFirst();
        int cnt = c.getInt(0);
        c.close();
        return cnt > 0;
    }
    /**
     * With no matching row the cursor has no current row and getString throws, so a match must
     * exist before calling. When several rows share the URL, the first returned row's local path
     * is used, and it may be null.
     */
    public String getDocumentByURL(String url) {
        checkIfOpen();
        Log.i("11111111111111", "-->service getDocumentByURL url=====>" + url);
        String where = COL_SERVICE_DOCUMENT + "=?";
        Cursor c = db.rawQuery("SELECT * FROM tbl_services WHERE " + where, new String[]{String.valueOf(url)});
        c.moveToFirst();
        String str = c.getString(c.getColumnIndex(COL_DOC_LOCAL_PATH));
        Log.i("11111111111111", "-->service getDocumentByURL getDocLocalPath=====>" + str);
        c.close();
        return str;
    }
    /**
     * Removes every service of one expo; any failure is printed and swallowed, so the caller gets
     * no signal.
     */
    public void deleteServiceFromExpoId(String expoId) {
        try{
            checkIfOpen();
            String where=ModelServices.COL_EXPO_ID + "=?";
            db.delete(ModelServices.TBL_NAME,where,new String[]{String.valueOf(expoId)});
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the expo_id of each row in the table, one entry per row, so an expo appears once for
     * each service it holds; on error the list holds what was read before the failure.
     */
    public List<String> getexpoIdlist(String expoId) {
        checkIfOpen();
        List<String> list =  new ArrayList<String>();
        Cursor c = null;
        try {
            String query = "SELECT "+COL_EXPO_ID+" FROM "+TBL_NAME;

            c = db.rawQuery(query,null);
            c.moveToFirst();
            while(!c.isAfterLast()){
                list.add(c.getString(c.getColumnIndex(COL_EXPO_ID)));
                c.moveToNext();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(c != null){
                c.close();
            }
        }
        return list;
    }

}
