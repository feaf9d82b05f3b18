/*
 * Keeps a local SQLite table of advertisements for each expo, filled from server JSON and read
 * back for display and for reporting view and click counts. Public methods that touch the database
 * call checkIfOpen first, which opens the writable database from the shared IceDBHelper on demand,
 * so callers need not call open() themselves. The three loaders (insert, insertInitial,
 * updateOrInsertAds) each parse a "data" array inside one transaction, turn every entity into row
 * values through docEntityToContentValue, and report success from the last row id or row count
 * they got. Local counter changes set is_synced to "0"; getUnsyncedAds reads those rows and
 * updateIssynced resets their counters and flag.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ImageView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelAds {

    /**
     * Null until the first checkIfOpen or open call; it is replaced by a fresh handle whenever the
     * previous one has been closed.
     */
    private SQLiteDatabase db;
    /**
     * Obtained through getInstance, so every ModelAds built from any Context works on the same
     * helper and database.
     */
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_ADS";

    /**
     * The constructor only fetches the helper; no database handle is opened here.
     */
    public ModelAds(Context mContext)
    {
        mHelper = IceDBHelper.getInstance(mContext);
    }

    /**
     * Opens a handle only when none exists or the current one was closed, so calling it repeatedly
     * keeps the existing open handle.
     */
    public void open() throws SQLException
    {
        if(db==null)
            db = mHelper.getWritableDatabase();
        else if(!db.isOpen())
            db = mHelper.getWritableDatabase();

    }

    /**
     * Closes the helper and with it the database; db keeps its reference, but it reports closed,
     * so the next checkIfOpen reopens it.
     */
    public void close()
    {
        mHelper.close();
    }

    /**
     * COL_EXPO_ID is filled from the JSON key "event_id". Rows with type '1' are the pool
     * getFullAds picks from, and type '2' rows are what getBannerAds and getAdsImpressionClicks
     * read. is_synced is "1" for rows written from server data and "0" after a local counter
     * change.
     */
    public static final String TBL_NAME = "tbl_ads",
            COL_ID = "_id",
            COL_ADS_BANNER_ID = "ads_banner_id",
            COL_EXPO_ID = "expo_id",
            COL_BANNER_IMAGE = "banner_image",
            COL_LINK = "link",
            COL_END_DATE = "end_date",
            COL_TYPE = "type",
            COL_IMPRESSIONS = "impressions",
            COL_CLICKS = "clicks",
            COL_LAST_MODIFIED_DATE = "last_modified_date",
            COL_IS_SYNCED = "is_synced";

    /**
     * Replaces all ads of one expo with the given "data" array. Success comes only from newID,
     * which holds the row id of the last insert made; if every entity already existed, only
     * updates run and the result is false.
     */
    public boolean insert(JSONObject resultObject, String expo_id) {

        long newID = 0;
        try {
            this.checkIfOpen();
            db.beginTransaction();
            // This delete runs inside the transaction, so it is rolled back together with the
            // batch below.
            deleteExpoAdsfromTB(expo_id);

            JSONArray jArray = resultObject.getJSONArray("data");
            Log.i("---insert-1>>>>","insert ads----->>"+jArray.length());

            // Used when the response carries no last_modified_date; a present value is read as an
            // int and stored as its decimal string.
            String last_modified_date = "1";

            if(resultObject.has("last_modified_date")){
                last_modified_date = String.valueOf(resultObject.getInt("last_modified_date"));
            }

            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jEntity = jArray.getJSONObject(i);
                    this.checkIfOpen();
                    final ContentValues cv = docEntityToContentValue(jEntity, last_modified_date, 1);

                    // The existence check matches banner id and event id together, while the
                    // update below matches on banner id alone.
                    if(!isAdsExist(jEntity.getString(COL_ADS_BANNER_ID),jEntity.getString("event_id")))
                        newID = db.insert(TBL_NAME, null, cv);
                    else {
                        db.update(TBL_NAME, cv, COL_ADS_BANNER_ID + "=?", new String[]{jEntity.getString(COL_ADS_BANNER_ID)});
                        Log.d(TAG, "RECORD EXIST: " + jEntity.getString(COL_ADS_BANNER_ID));
                    }

                }

            } else {
                // Returning inside the try still runs finally. The transaction is marked
                // successful so the delete above is kept.
                db.setTransactionSuccessful();
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            newID = 0;
        }
        finally {
            db.endTransaction();
        }

        return (newID != 0 && newID != -1);
    }

    /**
     * Loads ads without deleting anything first and requires last_modified_date; if it is missing,
     * getInt throws JSONException, the transaction rolls back and false is returned.
     */
    public boolean insertInitial(JSONObject resultObject, Context ctx) {

        long newID = 0;
        try {
            this.checkIfOpen();
            db.beginTransaction();

            JSONArray jArray = resultObject.getJSONArray("data");
            Log.i("---insert-1>>>>","insert ads----->>"+jArray.length());

            String last_modified_date = String.valueOf(resultObject.getInt("last_modified_date"));

            // One loader instance serves every entity in the loop.
            ImageLoader imageLoader = new ImageLoader(ctx);

            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jEntity = jArray.getJSONObject(i);
                    this.checkIfOpen();

                    final ContentValues cv = docEntityToContentValue(jEntity, last_modified_date, 1);

                    newID = db.insert(TBL_NAME, null, cv);

                    // preloads the banner image into the loader's cache
                    ImageView imageView = new ImageView(ctx);
                    imageLoader.DisplayImage(jEntity.getString(COL_BANNER_IMAGE), imageView,R.drawable.thumbnail_rect);

                }

            } else {
                // An empty array writes nothing, so returning before setTransactionSuccessful
                // leaves nothing to roll back.
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }

        return (newID != 0 && newID != -1);
    }

    /**
     * Passes a null where clause, so every row in the table receives the same last_modified_date.
     */
    public void updateLastModifiedDate(String lastmodifiedDate){
        this.checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, lastmodifiedDate);
        db.update(TBL_NAME, cv,null, new String[]{});
    }

    /**
     * Applies an incremental sync: entities with status "1" are inserted or updated, and any other
     * status deletes the row by banner id. newID ends up as the result of the last entity, an
     * insert row id or an update or delete count, so a final delete that matched no row, which
     * gives 0, makes the method return false.
     */
    public boolean updateOrInsertAds(JSONObject resultObject)
    {
        long newID = 0;
        try {
            this.checkIfOpen();
            db.beginTransaction();

            JSONArray jArray = resultObject.getJSONArray("data");

            String last_modified_date = "1";

            if(resultObject.has("last_modified_date")){
                last_modified_date = String.valueOf(resultObject.getInt("last_modified_date"));
            }

            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jEntity = jArray.getJSONObject(i);
                    // A missing status stays "", which takes the delete branch.
                    String jEntityStatus ="";
                    if(jEntity.has("status"))
                        jEntityStatus = jEntity.getString("status");

                    String bannerID ="";
                    if(jEntity.has(COL_ADS_BANNER_ID))
                        bannerID = jEntity.getString(COL_ADS_BANNER_ID);

                    if(jEntityStatus.equals("1"))
                    {
                        if(!isAdsExist(bannerID,jEntity.getString("event_id")))
                        {
                            this.checkIfOpen();
                            final ContentValues cv = docEntityToContentValue(jEntity, last_modified_date, 1);

                            newID = db.insert(TBL_NAME, null, cv);
                        }
                        else {
                            this.checkIfOpen();
                            // insertMode 0 keeps the stored impression and click counters instead
                            // of resetting them to "0".
                            final ContentValues cv = docEntityToContentValue(jEntity, last_modified_date, 0);

                            newID = db.update(TBL_NAME, cv, COL_ADS_BANNER_ID + "=?", new String[]{bannerID});
                        }
                    }
                    else// deletes from DB
                    {
                        this.checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "sync getAds ==>updateOrInsertNews delete");
                        newID = db.delete(TBL_NAME,COL_ADS_BANNER_ID + "=?", new String[]{bannerID});
                    }

                }

            } else {
                return true;
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            newID = 0;
        }
        finally {
            db.endTransaction();
        }

        return (newID != 0 && newID != -1);
    }

    /**
     * Returns true when at least one row has this banner id and expo id; a query error is logged
     * and reported as false.
     */
    public boolean isAdsExist(String ads_id, String expo_id){
        final String select = "select " + COL_ADS_BANNER_ID + " FROM " + TBL_NAME + " WHERE "+ COL_ADS_BANNER_ID + " = ?"+" AND "+COL_EXPO_ID+"=?";
        Cursor c = null;
        boolean exist = false;

        try {
            this.checkIfOpen();
            c = db.rawQuery(select, new String[]{String.valueOf(ads_id), String.valueOf(expo_id)});
            exist = (c.moveToFirst());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return exist;
    }

    public void removeAllRecords() {
        this.checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Reads a different table, TBNotification, and returns true when it holds at least one row;
     * any exception gives false.
     */
    public boolean isLoadednotification() {
        boolean load = false;

        try {
            this.checkIfOpen();
            String sql = "select * from TBNotification";
            Cursor mCursor = db.rawQuery(sql, null);
            Log.i("TBNotification size db",""+mCursor.getCount());
            if (mCursor.getCount() > 0) {

                load = true;
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return load;
    }

    /**
     * Reads last_modified_date from the first row the query returns, or "" when the table is
     * empty; loaders store one value for a whole batch and updateLastModifiedDate sets it for
     * every row.
     */
    public String getLastMDate() {
        String last_m_date = "";
        this.checkIfOpen();
        final String select = "select " + COL_LAST_MODIFIED_DATE + " from " +TBL_NAME;
        Cursor c = db.rawQuery(select, null);
        if(c.moveToFirst())
        {
            last_m_date = c.getString(c.getColumnIndex(COL_LAST_MODIFIED_DATE));
            Log.i("ldate===>>>>>>",""+last_m_date);
        }
        c.close();
        return last_m_date;
    }

    /**
     * Collects every row marked is_synced '0', that is, rows whose counters changed locally
     * through updateAdsImpressionClicks, with the counters as stored strings.
     */
    public ArrayList<Map<String, String>> getUnsyncedAds() {
        this.checkIfOpen();
        final String select = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_IS_SYNCED + " = '0'";
        Cursor c = db.rawQuery(select, null);
        ArrayList<Map<String, String>> listAdsArray = new ArrayList<>();
        Map<String, String> mapData = null;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            mapData = new HashMap<>();
            mapData.put(COL_ADS_BANNER_ID, c.getString(c.getColumnIndex(COL_ADS_BANNER_ID)));
            mapData.put(COL_BANNER_IMAGE, c.getString(c.getColumnIndex(COL_BANNER_IMAGE)));
            mapData.put(COL_LINK, c.getString(c.getColumnIndex(COL_LINK)));
            mapData.put(COL_TYPE, c.getString(c.getColumnIndex(COL_TYPE)));
            mapData.put(COL_IMPRESSIONS, c.getString(c.getColumnIndex(COL_IMPRESSIONS)));
            mapData.put(COL_CLICKS, c.getString(c.getColumnIndex(COL_CLICKS)));
            listAdsArray.add(mapData);
        }
        c.close();

        return listAdsArray;
    }

    /**
     * Picks one type '1' ad for the expo at random; an empty map means the expo has none.
     */
    public Map<String, String> getFullAds(String event_id){
        this.checkIfOpen();
        final String select = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_TYPE + " = '1' AND " +COL_EXPO_ID+ " = ?"+" ORDER BY RANDOM() LIMIT 1";
        Cursor c = db.rawQuery(select, new String[]{String.valueOf(event_id)});
        Map<String, String> mapData = new HashMap<>();
        if (c.moveToFirst()){
            mapData.put(COL_BANNER_IMAGE, c.getString(c.getColumnIndex(COL_BANNER_IMAGE)));
            mapData.put(COL_ADS_BANNER_ID, c.getString(c.getColumnIndex(COL_ADS_BANNER_ID)));
            mapData.put(COL_LINK, c.getString(c.getColumnIndex(COL_LINK)));
            mapData.put(COL_TYPE, c.getString(c.getColumnIndex(COL_TYPE)));
        }
        c.close();

        return mapData;
    }

    /**
     * Returns all type '2' ads of the expo in table order, or an empty list.
     */
    public ArrayList<Map<String, String>> getBannerAds(String event_id){
        this.checkIfOpen();
        final String select = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_TYPE + " = '2' AND "+COL_EXPO_ID+" = ?";

        Cursor c = db.rawQuery(select, new String[]{String.valueOf(event_id)});
        ArrayList<Map<String, String>> listAdsArray = new ArrayList<>();
        Map<String, String> mapData = null;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            mapData = new HashMap<>();
            mapData.put(COL_ADS_BANNER_ID, c.getString(c.getColumnIndex(COL_ADS_BANNER_ID)));
            mapData.put(COL_BANNER_IMAGE, c.getString(c.getColumnIndex(COL_BANNER_IMAGE)));
            mapData.put(COL_LINK, c.getString(c.getColumnIndex(COL_LINK)));
            mapData.put(COL_TYPE, c.getString(c.getColumnIndex(COL_TYPE)));
            listAdsArray.add(mapData);
        }
        c.close();

        return listAdsArray;
    }

    /**
     * Returns the stored counters of a type '2' ad, or an empty map when none matches or the query
     * fails.
     */
    public Map<String, String> getAdsImpressionClicks(String banner_id) {
        Cursor c=null;
        Map<String, String> mapData = new HashMap<>();
        try {

            this.checkIfOpen();
            final String select = "SELECT " + COL_IMPRESSIONS + "," + COL_CLICKS + " FROM " + TBL_NAME + " WHERE " + COL_TYPE + " = '2' AND " + COL_ADS_BANNER_ID + " = ?";
            c = db.rawQuery(select, new String[]{String.valueOf(banner_id)});
            if(c.getCount()>0){
                if (c.moveToFirst()) {
                    mapData.put(COL_IMPRESSIONS, c.getString(c.getColumnIndex(COL_IMPRESSIONS)));
                    mapData.put(COL_CLICKS, c.getString(c.getColumnIndex(COL_CLICKS)));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return mapData;
    }

    /**
     * Clears both counters to "0" together with setting the flag, so counts already reported are
     * not sent again.
     */
    public void updateIssynced(String banner_id,String is_synced){
        this.checkIfOpen();
        final ContentValues cv = new ContentValues();
        cv.put(COL_IS_SYNCED, is_synced);
        cv.put(COL_CLICKS, "0");
        cv.put(COL_IMPRESSIONS, "0");
        db.update(TBL_NAME, cv, COL_ADS_BANNER_ID + "=?", new String[]{String.valueOf(banner_id)});
    }

    /**
     * Stores the given value as it is, without adding to the stored count, and marks the row
     * unsynced. A value of "null" in any letter case, e.g. "NULL", is stored as "0".
     */
    public void updateAdsImpressionClicks(String banner_id, boolean isClicked, String Value){
        this.checkIfOpen();
        final ContentValues cv = new ContentValues();
        if(Value.equalsIgnoreCase("null")){
            Value ="0";
        }
        if(isClicked)
            cv.put(COL_CLICKS,Value); // click
        else
            cv.put(COL_IMPRESSIONS, Value);

        cv.put(COL_IS_SYNCED, "0");
        db.update(TBL_NAME, cv, COL_ADS_BANNER_ID + "=?", new String[]{String.valueOf(banner_id)});
    }

    /**
     * Builds row values from one JSON entity, putting "" for each missing key. insertMode 1 also
     * sets both counters to "0", any other mode leaves them out so an update keeps them. Every row
     * built here is marked synced; an exception while reading leaves the fields put so far.
     */
    public ContentValues docEntityToContentValue(JSONObject jEntity,String lastModifiedDate, int insertMode) {

        Log.i("cv insert--->>","->>>");

        final ContentValues values = new ContentValues();
        try {

            if(jEntity.has(COL_ADS_BANNER_ID))
                values.put(COL_ADS_BANNER_ID, jEntity.getString(COL_ADS_BANNER_ID));
            else
                values.put(COL_ADS_BANNER_ID, "");

            if(jEntity.has("event_id"))
                values.put(COL_EXPO_ID, jEntity.getString("event_id"));
            else
                values.put(COL_EXPO_ID, "");
            if(jEntity.has(COL_BANNER_IMAGE))
                values.put(COL_BANNER_IMAGE, jEntity.getString(COL_BANNER_IMAGE));
            else
                values.put(COL_BANNER_IMAGE, "");
            if(jEntity.has(COL_LINK))
                values.put(COL_LINK, jEntity.getString(COL_LINK));
            else
                values.put(COL_LINK, "");
            if(jEntity.has(COL_END_DATE))
                values.put(COL_END_DATE, jEntity.getString(COL_END_DATE));
            else
                values.put(COL_END_DATE, "");
            if(jEntity.has(COL_TYPE))
                values.put(COL_TYPE, jEntity.getString(COL_TYPE));
            else
                values.put(COL_TYPE, "");

            // counters are reset only on a fresh insert
            if(insertMode==1){
                values.put(COL_IMPRESSIONS, "0");
                values.put(COL_CLICKS, "0");
            }

            values.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
            values.put(COL_IS_SYNCED, "1");

        } catch (Exception e) {

        }

        return values;
    }


    /**
     * Reopens through open() only when the handle is missing or closed.
     */
    private void checkIfOpen() {

        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Deletes every row with this banner id, whatever its expo.
     */
    public void deletefromTBADS(String adsBannerID)
    {
        this.checkIfOpen();
        db.execSQL("delete from " + TBL_NAME + " where " + COL_ADS_BANNER_ID + " = ?", new Object[]{String.valueOf(adsBannerID)});
    }

    /**
     * Also called by insert inside its transaction, so there the delete is committed or rolled
     * back with the batch.
     */
    public void deleteExpoAdsfromTB(String expoid)
    {
        this.checkIfOpen();
        db.execSQL("delete from " + TBL_NAME + " where " + COL_EXPO_ID + " = ?", new Object[]{String.valueOf(expoid)});
    }

    /**
     * Removes all rows, with the same effect as removeAllRecords.
     */
    public void deletefromTBADS() {
        this.checkIfOpen();
        db.execSQL("delete from " + TBL_NAME);
    }


    /**
     * Orders maps by the string under one key, compared after lowercasing both, e.g. "Apple" sorts
     * before "banana" because "apple" is less than "banana".
     */
    class MapComparator implements Comparator<Map<String, String>>
    {
        private final String key;

        public MapComparator(String key)
        {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second)
        {
            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            String secondValue = second.get(key);

            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }


}
