/*
 * Keeps a local SQLite copy of news items, keyed by news_id together with expo_id (the event id),
 * which is filled from a JSON response and read back as lists of string maps for display. The
 * database handle is opened lazily by checkIfOpen before each operation and shared by every method
 * through the db field. The batch writes run inside one transaction, so an error partway through
 * undoes the whole batch. Favourite state comes from ModelAllFavorites: getNews merges it into
 * each row, getFavNews lists news by favourite ids, and a delete sync also removes the matching
 * favourite.
 */
package com.zenvalor.mealf2019.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelNews
{

    public final String TAG = "MODEL_NEWS";
    /**
     * Supplies the writable database; close() goes through this helper rather than through db.
     */
    private IceDBHelper mHelper;
    /**
     * Stays null until the first checkIfOpen or open call, and is reopened whenever it reports
     * closed.
     */
    private SQLiteDatabase db;

    /**
     * Reads and deletes favourite records of type "news"; getNews, getFavNews and the delete
     * branch of updateOrInsertNews depend on it.
     */
    ModelAllFavorites dbaAllFavorites;

    public static final String TBL_NAME = "tbl_news";
    public static final String COL_ID = "_id";
    public static final String COL_NEWS_TITLE = "news_title";
    public static final String COL_PIC = "pic";
    public static final String COL_PIC_THUMBNAIL = "pic_thumbnail";
    public static final String COL_NEWS_DESCRIPTION = "news_description";
    public static final String COL_NEWS_DATE = "news_date";
    public static final String COL_NEWS_ID = "news_id";
    public static final String COL_DATE_TIMESTAMP = "date_timestamp";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_NEWS_URL = "news_url";
    public static final String COL_IS_FAVOURITE = "is_favourite";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";


    public ModelNews(Context context)
    {
        this.mHelper = IceDBHelper.getInstance(context);
        dbaAllFavorites = new ModelAllFavorites(context);
    }

    /**
     * Asks the helper for a database only when none is held or the held one reports closed, so
     * repeated calls reuse one handle.
     */
    public void open() throws SQLException
    {

        if (db == null) {
            db = this.mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = this.mHelper.getWritableDatabase();
        }
    }

    /**
     * After this, db may still hold a closed handle; the next checkIfOpen sees isOpen() as false
     * and reopens it.
     */
    public void close()
    {
        mHelper.close();
    }

    /**
     * Upserts every entry of "xp_news" in one transaction. A row counts as existing when news_id
     * and event_id (stored as expo_id) both match, and it is then updated on that same pair. An
     * empty array returns true. Otherwise only insert row ids feed the result, so a batch made
     * only of updates returns false.
     */
    public boolean insert(JSONObject response)
    {
        long id = 0;
        try
        {
            checkIfOpen();
            db.beginTransaction();

            // getJSONArray throws JSONException when "xp_news" is missing, so the catch below ends
            // the transaction with nothing written.
            JSONArray array = response.getJSONArray("xp_news");
            Log.i("---insert->>>>", "----->>"+array.length());
            // The value is read as an int and stored as its decimal string; when the key is absent
            // every row gets "" in last_modified_date.
            String lastUpdatedData = "";
            if(!response.has("last_modified_date"))
                lastUpdatedData = "";
            else
                lastUpdatedData = String.valueOf(response.getInt("last_modified_date"));

            // Returning here still runs the finally block, which ends the transaction that has no
            // writes.
            int newsArrLength = array.length();
            if(newsArrLength<=0)
                return true;

            for (int i = 0; i < array.length(); i++)
            {

                JSONObject docSingleObject = array.getJSONObject(i);
                checkIfOpen();

                // An empty type means is_favourite is set to "0", but only the insert branch keeps
                // it, because the update branch also receives this same map.
                ContentValues cv = docEntityToContentValue("", docSingleObject, lastUpdatedData);

                // getString throws when news_id or event_id is missing, and that rolls back every
                // earlier row of the batch.
                if(!isNewsExist(docSingleObject.getString(COL_NEWS_ID),docSingleObject.getString("event_id")))
                    id = db.insert(ModelNews.TBL_NAME, null, cv);
                else
                {
                    String whereClause = ModelNews.COL_NEWS_ID+"=? AND "+ModelNews.COL_EXPO_ID+"=?";
                    db.update(ModelNews.TBL_NAME, cv, whereClause, new String[]{docSingleObject.getString(COL_NEWS_ID), docSingleObject.getString("event_id")});
                }


            }

            // The rows are committed only when this is reached; any JSONException skips it, so
            // endTransaction rolls the batch back.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // id holds only the last insert's row id, because each insert overwrites it. db.insert
        // returns -1 on failure, and 0 means no insert ran.
        if (id == 0 || id == -1)
            return false;
        else
            return true;

    }

    /**
     * Applies a change feed: each entry whose status is "1" is updated if it exists or inserted if
     * not, and any other status, including a missing one, deletes it. Missing news_id or event_id
     * become "" instead of throwing. The result reflects only the last entry processed: an update
     * count, an insert row id, or a delete count. So the call returns false when that last step
     * touched no row.
     */
    public boolean updateOrInsertNews(JSONObject response)
    {
        long id = 0;
        try
        {
            checkIfOpen();
            db.beginTransaction();

            // These are reset for every entry, so a value from one entry never carries into the
            // next.
            String status="", eventId = "", newsId="";
            JSONArray array = response.getJSONArray("xp_news");
            Log.i("exposize---insert ->>>>", "----->>"+array.length());
            String lastUpdatedData = "";
            if(!response.has("last_modified_date"))
                lastUpdatedData = "";
            else
                lastUpdatedData = String.valueOf(response.getInt("last_modified_date"));

            int newsArrLength = array.length();
            if(newsArrLength<=0)
                return true;

            for (int i = 0; i < array.length(); i++)
            {

                JSONObject docSingleObject = array.getJSONObject(i);

                if(docSingleObject.has("status"))
                    status = docSingleObject.getString("status");
                else
                    status="";

                if(docSingleObject.has(ModelNews.COL_NEWS_ID))
                    newsId = docSingleObject.getString(ModelNews.COL_NEWS_ID);
                else
                    newsId = "";

                if(docSingleObject.has("event_id"))
                    eventId = docSingleObject.getString("event_id");
                else
                    eventId = "";

                if(status.equals("1"))
                {
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertNews update or insert");

                    if(isNewsExist(newsId, eventId))
                    {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertNews update");

                        checkIfOpen();

                        // The "update" type leaves is_favourite out, so an updated row keeps its
                        // stored flag.
                        ContentValues cv = docEntityToContentValue("update", docSingleObject, lastUpdatedData);
                        String whereClause = ModelNews.COL_NEWS_ID+"=? AND "+ModelNews.COL_EXPO_ID+"=?";
                        id = db.update(ModelNews.TBL_NAME, cv, whereClause, new String[]{newsId, eventId});
                    }
                    else
                    {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertNews insert");
                        checkIfOpen();
                        ContentValues cv = docEntityToContentValue("", docSingleObject, lastUpdatedData);
                        id = db.insert(ModelNews.TBL_NAME, null, cv);
                    }


                }
                else
                {
                    checkIfOpen();
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertNews delete");

                    // The delete matches news_id alone, so it removes that news item under every
                    // expo_id, not only eventId.
                    String whereClause = ModelNews.COL_NEWS_ID+"=?";
                    id = db.delete(ModelNews.TBL_NAME, whereClause, new String[]{newsId});

                    // The favourite is removed only when one exists for this news id, event id and
                    // type "news".
                    if(dbaAllFavorites.isFavExist(newsId, eventId, "news"))
                        dbaAllFavorites.deleteParticularFav(eventId, newsId, "news");
                }


            }

            // Deletes, updates and inserts commit together; a JSONException from getJSONArray or
            // getJSONObject discards all of them.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if (id == 0 || id == -1)
            return false;
        else
            return true;

    }

    /**
     * The null where clause updates every row, so the whole table takes the same
     * last_modified_date.
     */
    public void updateLastModifiedDateNews(String updatedDate)
    {
        checkIfOpen();

        ContentValues values = new ContentValues();
        values.put(ModelNews.COL_LAST_MODIFIED_DATE, updatedDate);
        db.update(ModelNews.TBL_NAME, values, null, new String[] {});

        Log.i("====> modified date", "last modified date updated in News table" + updatedDate);
    }

    /**
     * Returns true when at least one row has both this news_id and this expo_id. String.valueOf
     * turns a null argument into the text "null", which is then bound as a normal value. Any
     * exception is printed and yields false.
     */
    public boolean isNewsExist(String newsId, String eventId)
    {
        boolean isExist = false;
        String query = "select "+ ModelNews.COL_NEWS_ID +" FROM "+ ModelNews.TBL_NAME +" WHERE "+COL_NEWS_ID +" = ? "
                + "AND "+ ModelNews.COL_EXPO_ID +" = ?";
        Cursor c = null;



        try
        {
            checkIfOpen();
            c = db.rawQuery(query, new String[]{String.valueOf(newsId), String.valueOf(eventId)});
            isExist = (c.moveToFirst()) ? true:false;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if(c!=null){
                c.close();
            }
        }

        return isExist;
    }

    /**
     * When several expos hold the same news_id, the expo_id of the first row the query returns
     * wins; no match gives "".
     */
    public String getExpoId(String newsId)
    {
        checkIfOpen();
        String query = "select "+ ModelNews.COL_EXPO_ID +" from "+ ModelNews.TBL_NAME +" where "+ ModelNews.COL_NEWS_ID +" = ?";
        Log.i("getExpoId===>>>>>>", "getExpoId query "+ ModelNews.TBL_NAME +"=>" + query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(newsId)});
        String expoId = "";

        Log.i("getExpoId cc===>>>>>>", "getExpoId cc "+ ModelNews.TBL_NAME +"=>" + c.getCount());

        if(c.moveToFirst())
        {
            expoId = c.getString(c.getColumnIndex(ModelNews.COL_EXPO_ID));

            Log.i("expoId=== >>>>>", "expoId=== "+ ModelNews.TBL_NAME +">>>>>>" + expoId);

        }

        c.close();
        return expoId;
    }

    /**
     * Empties the news table only; the favourite records in ModelAllFavorites are left as they
     * are.
     */
    public void removeAllRecords()
    {
        checkIfOpen();
        db.delete(ModelNews.TBL_NAME, null, null);
    }

    /**
     * Returns the news of one expo, newest first by date_timestamp. Each row becomes a map with
     * the keys news, id, pic, pic_thumbnail, date, desc, expo_id, news_url and is_favourite.
     */
    public ArrayList<Map<String, String>> getNews(String eventId)
    {
        checkIfOpen();

        String newsId="";

        // The favourites are loaded once before the loop, and each row is then checked against
        // this list.
        ArrayList<Map<String, String>> alistAllFav = dbaAllFavorites.getFavAll(eventId, "news");

        // date_timestamp holds epoch seconds stored as text; rows that share the same number of
        // digits sort the same as they would numerically.
        String query = "SELECT DISTINCT "+ COL_NEWS_TITLE+","+COL_NEWS_ID+","+COL_PIC+","+COL_PIC_THUMBNAIL+","+COL_NEWS_DATE+","+COL_DATE_TIMESTAMP+","+COL_EXPO_ID+","+COL_NEWS_URL+","+COL_NEWS_DESCRIPTION+" "

                +"FROM "+ModelNews.TBL_NAME+" "

                +"WHERE "+COL_EXPO_ID+" = ? "

                +"ORDER BY "+COL_DATE_TIMESTAMP+" DESC";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(eventId)});

        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("news", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_TITLE)));
            map.put("id", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_ID)));
            map.put("pic", cursor.getString(cursor.getColumnIndex(ModelNews.COL_PIC)));
            map.put("pic_thumbnail", cursor.getString(cursor.getColumnIndex(ModelNews.COL_PIC_THUMBNAIL)));
            map.put("date", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_DATE)));
            map.put("desc", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_DESCRIPTION)));
            map.put("expo_id", cursor.getString(cursor.getColumnIndex(ModelNews.COL_EXPO_ID)));
            map.put("news_url", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_URL)));


            String is_Fav = "0";
            newsId = cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_ID));

            // The first favourite whose actionId equals this news id sets the flag, taken from its
            // isFav value. Without a match the flag stays "0". The is_favourite column of the
            // table is not read here.
            for (int i = 0; i < alistAllFav.size(); i++)
            {
                if(alistAllFav.get(i).get("actionId").equals(newsId))
                {
                    is_Fav= alistAllFav.get(i).get("isFav");
                    Log.i("is fav in db--->>", "->>>"+is_Fav);
                    break;
                }
            }
            map.put(ModelNews.COL_IS_FAVOURITE, ""+is_Fav);
            Log.i("retrive--->>"+cursor.getString(cursor.getColumnIndex(ModelNews.COL_DATE_TIMESTAMP)), "news->>>"+
                    cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_TITLE)));
            alist.add(map);

            cursor.moveToNext();
        }

        cursor.close();
        return alist;
    }


    /**
     * Looks up the row by news_id only and reads the first match. The expo_id in the result is the
     * eventId argument, not a column value.
     */
    public Map<String, String> getNewsMap(String id, String eventId)
    {


        checkIfOpen();
        Cursor cursor = db.rawQuery("SELECT * FROM "+ModelNews.TBL_NAME+" WHERE "+ModelNews.COL_NEWS_ID+"=?", new String[]{String.valueOf(id)});


        cursor.moveToFirst();


        Map<String, String> map = new HashMap<String, String>();
        map.put("news", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_TITLE)));
        map.put("id", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_ID)));
        map.put("date", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_DATE)));
        map.put("pic", cursor.getString(cursor.getColumnIndex(ModelNews.COL_PIC)));
        map.put("pic_thumbnail", cursor.getString(cursor.getColumnIndex(ModelNews.COL_PIC_THUMBNAIL)));
        map.put("desc", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_DESCRIPTION)));
        map.put("news_url", cursor.getString(cursor.getColumnIndex(ModelNews.COL_NEWS_URL)));
        map.put("expo_id", eventId);
        cursor.close();

        return map;
    }

    /**
     * Builds one map for each favourite id of type "news", in the order getAllFavId returns them,
     * using that favourite's expo_id as the map's expo_id.
     */
    public ArrayList<Map<String, String>> getFavNews()
    {
        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;

        ArrayList<Map<String, String>> alistId = dbaAllFavorites.getAllFavId("news");
        Log.i("===>alistId siz>>>>>", "tbl_session=>" + alistId.size());
        for (int i = 0; i < alistId.size(); i++)
        {
            String favId = alistId.get(i).get("actionId");
            String eventId = alistId.get(i).get("expo_id");
            map = getNewsMap(favId, eventId);
            Log.i("===>alist name  >>>>>", "tbl_session id =>" + map.get(ModelNews.COL_NEWS_TITLE));
            alist.add(map);
        }

        return alist;
    }


    /**
     * Maps one JSON news entry to column values and fills each absent key with "". JSON keys
     * big_image, thumbnail_image and event_id become pic, pic_thumbnail and expo_id.
     */
    public ContentValues docEntityToContentValue(String type, JSONObject docSingleObject, String lastUpdatedData)
    {

        Log.i("cv insert--->>", "->>>");

        ContentValues cv = new ContentValues();
        try {

            if(docSingleObject.has("event_id"))
                cv.put(COL_EXPO_ID, docSingleObject.getString("event_id"));
            else
                cv.put(COL_EXPO_ID, "");

            if(docSingleObject.has(COL_NEWS_ID))
                cv.put(COL_NEWS_ID, docSingleObject.getString(COL_NEWS_ID));
            else
                cv.put(COL_NEWS_ID,  "");

            if(docSingleObject.has(COL_NEWS_TITLE))
                cv.put(COL_NEWS_TITLE, docSingleObject.getString(COL_NEWS_TITLE));
            else
                cv.put(COL_NEWS_TITLE,  "");

            if(docSingleObject.has("big_image"))
                cv.put(COL_PIC, docSingleObject.getString("big_image"));
            else
                cv.put(COL_PIC,  "");

            if(docSingleObject.has("thumbnail_image"))
                cv.put(COL_PIC_THUMBNAIL, docSingleObject.getString("thumbnail_image"));
            else
                cv.put(COL_PIC_THUMBNAIL,  "");

            if(docSingleObject.has(COL_NEWS_DESCRIPTION))
                cv.put(COL_NEWS_DESCRIPTION, docSingleObject.getString(COL_NEWS_DESCRIPTION));
            else
                cv.put(COL_NEWS_DESCRIPTION,  "");

            if(docSingleObject.has(COL_NEWS_DATE))
                cv.put(COL_NEWS_DATE, docSingleObject.getString(COL_NEWS_DATE));
            else
                cv.put(COL_NEWS_DATE,  "");

            // date_timestamp is derived from news_date, for example "yyyy-MM-dd hh:mm:ss" → date
            // part only → midnight in the device's default time zone → milliseconds / 1000 = epoch
            // seconds.
            if(docSingleObject.has(COL_NEWS_DATE))
            {
                String timestamp = docSingleObject.getString(COL_NEWS_DATE);
                // Splitting on whitespace drops any time part; a value with no space is used
                // whole.
                String[] timestampParts = timestamp.split("\\s+");
                timestamp = timestampParts[0];
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // A ParseException jumps to the empty catch. The map is returned without
                // date_timestamp, news_url, is_favourite or last_modified_date, since those are
                // put after this line.
                Date date = sdf.parse(timestamp);
                long epoch = date.getTime();
                epoch = epoch/1000;
                cv.put(COL_DATE_TIMESTAMP, ""+epoch);
                Log.i("insert----->>"+docSingleObject.optString(COL_NEWS_TITLE), "news->>"+epoch);
            }
            else
                cv.put(COL_DATE_TIMESTAMP,  "");

            if(docSingleObject.has("news_url"))
                cv.put(COL_NEWS_URL, docSingleObject.getString("news_url"));
            else
                cv.put(COL_NEWS_URL,  "");

            // Only a non-"update" type sets is_favourite to "0", so inserts start unfavourited and
            // updates keep the stored flag.
            if(type.equals("update"))
                Log.i("", "docEntityToContentValue News update");
            else
                cv.put(COL_IS_FAVOURITE, "0");

            cv.put(COL_LAST_MODIFIED_DATE, lastUpdatedData);

        } catch (Exception e) {

        }
        return cv;

    }

    /**
     * Sets is_favourite on every row with this news_id, whatever its expo_id.
     */
    public void updateFav(String favId, String isFav)
    {
        // This assigns a fresh handle directly instead of going through checkIfOpen.
        db = this.mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_FAVOURITE, isFav);

        String whereClause = ModelNews.COL_NEWS_ID+"=?";

        db.update(ModelNews.TBL_NAME, cv, whereClause, new String[]{String.valueOf(favId)});
    }


    /**
     * Every query and write here first calls this method, which opens the database on first use or
     * reopens it after close().
     */
    private void checkIfOpen()
    {

        if(db == null)
            open();
        else if(db.isOpen()==false)
            open();

    }

    // Delete news of particular expo
    public void deleteNewsFromExpoId(String expoId)
    {
        // Failures are printed and swallowed, so a caller cannot tell whether rows were deleted.
        try {

            checkIfOpen();
            String whereClause = ModelNews.COL_EXPO_ID+"=?";

            db.delete(ModelNews.TBL_NAME, whereClause, new String[]{String.valueOf(expoId)});
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    // Get the expo ids of all news records
    public List<String> getexpoIdlist(String param)
    {

        // Returns one expo_id per news row, with duplicates kept. The param argument takes no part
        // in the query.
        checkIfOpen();

        Cursor cursor = null;
        List<String> expoIdlist = new ArrayList<String>();

        try
        {
            String query = "SELECT "+ ModelNews.COL_EXPO_ID+" "
                    +"FROM "+ModelNews.TBL_NAME;

            // An exception while reading is swallowed, and the entries collected so far are
            // returned.
            cursor = db.rawQuery(query, null);

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false)
            {
                expoIdlist.add(cursor.getString(cursor.getColumnIndex(ModelNews.COL_EXPO_ID)));
                cursor.moveToNext();
            }

        }
        catch(Exception e)
        {

        }
        finally
        {
            if(cursor!=null)
                cursor.close();
        }
        return expoIdlist;
    }


    /**
     * Orders maps by the value under key, ignoring case, by lowercasing both values before
     * compareTo.
     */
    class MapComparator implements Comparator<Map<String, String>>
    {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }


}
