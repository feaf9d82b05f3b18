/*
 * Keeps a local SQLite table of expo sponsors in step with JSON batches and reads it back as
 * string maps for display. A caller builds the object from a Context, and each public method calls
 * checkIfOpen, so an explicit open is not required first. Both batch methods map every element of
 * the "xp_sponsers" array through docEntityToContentValue and write inside a single transaction,
 * checking for existing rows through isSponserExist, which keys rows on the sponsor id together
 * with the expo id. The readers getSponsers and getSponserDetails return column-name-keyed maps,
 * while the last-modified date is stamped on every row a batch writes and can be rewritten
 * table-wide afterwards.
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
 * Data-access class for the sponsor table; the COL_ constants are both the SQL column names and
 * the keys of the maps returned by the readers.
 */
public class ModelSponsers 
{

    
    public static final String TBL_NAME = "tbl_sponser";
    
    public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
    public static final String COL_SPONSER_ID = "sponsor_id";
    public static final String COL_COMPANY_NAME = "company_name";
    public static final String COL_SPONSER_TYPE = "sponsor_type";
    
    public static final String COL_BANNER_LOGO = "banner_logo";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    
    public static final String COL_EMAIL_ID = "email_id";
    public static final String COL_MOBILE_EXTENTION = "mobile_extention";
    public static final String COL_MOBILE_NUMBER = "mobile_number";
    public static final String COL_ADDRESS1 = "address1";
    
    public static final String COL_ADDRESS2 = "address2";
    public static final String COL_COUNTRY_NAME = "country_name";
    public static final String COL_STATE_NAME = "state_name";
    public static final String COL_CITY_NAME = "city_name";
    public static final String COL_SPONSOR_CATEGORY = "sponsor_category";
    
    public static final String COL_SPONSOR_SEQUENCE = "sequence";
    public static final String COL_SPONSER_DESC = "sponser_desc";
    public static final String COL_WEBSITE = "website";
    public static final String COL_SPONSER_BANNER_IMAGE = "banner_image";
    public static final String COL_SPONSER_LINK = "link";
    public static final String COL_SPONSER_FULL_ADS = "full_ads";
    public static final String COL_SPONSER_FULL_ADS_LINK = "full_ads_link";
    /**
     * Writable handle shared by every method; it is null until first use and is replaced whenever
     * checkIfOpen finds it closed.
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;
    public final String TAG = "MODEL_SPONSERS";

    public ModelSponsers(Context context)
    {
        // The helper is obtained through getInstance rather than constructed, and no database is
        // opened here; opening waits for the first query.
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Reopens when the handle was never set or was closed, so calling this repeatedly on an open
     * handle does nothing.
     */
    public void open() throws SQLException 
    {
        if(db == null)
        {
                    db = mHelper.getWritableDatabase();
        }
        else if(!db.isOpen())
        {
                    db = mHelper.getWritableDatabase();
        }
    }

    public void close() 
    {
        // Closes the helper rather than the local handle; any later method call reopens through
        // checkIfOpen when db reports it is no longer open.
        mHelper.close();
    }
    
    /**
     * Returns true only when the most recent insert in the batch produced a row id; updates leave
     * result unchanged, so a batch where every sponsor already exists returns false even though
     * its updates are committed.
     */
    public boolean insert(JSONObject jsonObject)
    {
               
    	long result = 0;
        
        try{
            checkIfOpen();
            db.beginTransaction();
         // A missing "xp_sponsers" key throws JSONException, which is caught below, so the method
         // returns false and nothing is committed.
         JSONArray array=  jsonObject.getJSONArray("xp_sponsers");
         Log.i("---insert-xp_session>>>>", "----->>" + array.length());
        // Defaults to "1" when the payload carries no last_modified_date; the stored date is the
        // integer from the JSON rendered as a string, for example 1546300800 becomes "1546300800".
        String active_date = "1";
       
        if(jsonObject.has("last_modified_date"))
        {
        	active_date = String.valueOf(jsonObject.getInt("last_modified_date"));
        }
        
        // An empty array returns true from inside the try; the finally block still ends the
        // transaction, and since it was never marked successful, nothing is committed, which is
        // harmless because nothing was written.
        if(array.length() > 0)
         for(int i=0;i<array.length();i++)
         {
             JSONObject j = array.getJSONObject(i);
             checkIfOpen();
              // Built before the existence check so the same values serve either the insert or the
              // update branch.
              ContentValues values = docEntityToContentValue(j, active_date);
              // The existence check matches both sponsor_id and event_id. The update below matches
              // on both as well, so it rewrites only that sponsor's row for this expo.
              if(!(isSponserExist(j.getString("sponsor_id"), j.getString("event_id"))))
             result = db.insert(TBL_NAME, null, values);
              else
              db.update(TBL_NAME, values, "sponsor_id=? AND " + COL_EXPO_ID + "=?", new String[] {j.getString("sponsor_id"), j.getString("event_id")});
             
        }
        else
        return true;
        
                // Reached only if every element parsed; a JSONException on any element skips this,
                // so endTransaction rolls back the rows already written in this batch.
                db.setTransactionSuccessful();
        }
        catch(JSONException e)
         {
                 result = 0;
                 e.printStackTrace();	
         }
        finally
        {
            // Runs even on the early return for an empty array, so a transaction opened here is
            // never left open.
            db.endTransaction();
        }
        // SQLiteDatabase.insert returns -1 on failure, and 0 is the starting value, so both mean
        // no successful insert was recorded.
        if(result != 0 && result != -1)
        {
            return true;
        }
        else
        {
            return false;
        }  
    
    }
    
    
    /**
     * Applies a change set where each element carries a status: "1" means upsert and any other
     * value means delete. The return value reflects only the last element processed: an insert id,
     * an update row count, or the delete marker.
     */
    public boolean updateOrInsertSponsers(JSONObject jsonObject)
    {
        
        long result = 0;
        
        try{
            checkIfOpen();
            db.beginTransaction();
            JSONArray array=  jsonObject.getJSONArray("xp_sponsers");
            Log.i("exposize---insert updateOrInsertSponsers->>>>", "----->>" + array.length());
            // Defaults to an empty string here, unlike insert, so rows written from a payload
            // without last_modified_date store "" as their date.
            String active_date = "";
             
      if(jsonObject.has("last_modified_date"))
       	   active_date = String.valueOf(jsonObject.getInt("last_modified_date"));
         
        if(array.length() > 0)
         for(int i=0;i<array.length();i++)
         {
             JSONObject j = array.getJSONObject(i);
            
              String status = "";
              String sponsor_id = "";
            
             if(j.has("status"))
                  status = j.getString("status");
             
             if(j.has("status"))
             sponsor_id = j.getString("sponsor_id");
             
                // An element without a status keeps the empty string, which is not "1", so it
                // falls into the delete branch.
                if(status.equals("1")){
                    Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertSponsers update or insert");
                    if(isSponserExist(sponsor_id, j.getString("event_id")))
                    {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertSponsers update");
                         checkIfOpen();
                         ContentValues values = docEntityToContentValue(j, active_date);
                         // result becomes the number of rows changed; if the update matched
                         // nothing, for example 0 rows, and this is the last element, the method
                         // returns false.
                         result = db.update(TBL_NAME, values, "sponsor_id=? AND " + COL_EXPO_ID + "=?", new String[] {sponsor_id, j.getString("event_id")});
                    }
                    else
                    {
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertSponsers insert");
                         checkIfOpen();
                         ContentValues values = docEntityToContentValue(j, active_date);
                         result = db.insert(TBL_NAME, null, values);
                    }
                }
                else
                {
                   // Deletion uses the sponsor id with the expo id when the element has event_id,
                   // otherwise it removes that sponsor from every expo.
                   Log.i("@@@@@@@@@@@@@@@@@@@@ ","==>updateOrInsertSponsers delete");
                     checkIfOpen();
                    if(j.has("event_id"))
                    db.delete(TBL_NAME, "sponsor_id=? AND " + COL_EXPO_ID + "=?", new String[] {sponsor_id, j.getString("event_id")});
                    else
                    db.delete(TBL_NAME, "sponsor_id=?", new String[] {sponsor_id});
                     // Fixed non-zero marker so that a batch ending in a delete is reported as
                     // success, since delete counts are not kept.
                     result = 123456;
                }             
                 
        }
        else
        return true;
        
                // Marks the whole batch for commit only when no element threw JSONException;
                // otherwise every upsert and delete in this call is rolled back.
                db.setTransactionSuccessful();
        }
        catch(JSONException e)
         {
                 e.printStackTrace();	
                 result = 0;
         }
        finally
        {
            db.endTransaction();
        }
        // 0 covers both the initial value and a caught exception, and -1 covers a failed insert;
        // any other value, including the delete marker, means true.
        if(result != 0 && result != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    
    }
    
    /**
     * Stamps the given date onto every row in the table, regardless of expo, because the update
     * has no where clause.
     */
    public void updateLastModifiedDateSponsers(String lastModifiedDate) 
    {
             checkIfOpen();
                ContentValues values = new ContentValues();
                values.put(ModelSponsers.COL_LAST_MODIFIED_DATE, lastModifiedDate);
                db.update(ModelSponsers.TBL_NAME, values, null, new String[] {});
                Log.i("====> Updating last modified date","last modified date updated in Sponsers table"+lastModifiedDate);
    }
    
    /**
     * Returns true when at least one row has this sponsor id and expo id; any query error is
     * logged and treated as not existing, which sends the batch methods down their insert path.
     */
    public boolean isSponserExist(String sponser_id, String expo_id) {
        boolean sponserExist = false;
        Cursor c = null;
        String query = "select " + COL_SPONSER_ID + " FROM " + TBL_NAME
                + " WHERE " + COL_SPONSER_ID + " = ? AND " + COL_EXPO_ID +" = ?";
        try {
            checkIfOpen();
            c = db.rawQuery(query, new String[] {sponser_id, expo_id});
            // moveToFirst is true only when the cursor has a row, so it doubles as the existence
            // test without reading any column.
            sponserExist = c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            if (c != null) {
                c.close();
            }
        }
        return sponserExist;
    }
    
    /**
     * Deletes every row for all expos; the table itself remains.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(ModelSponsers.TBL_NAME, null, null);
    }

    /**
     * Returns one map per sponsor in the given expo and category, with a subset of columns; an
     * empty list, never null, when nothing matches.
     */
    public ArrayList<Map<String, String>> getSponsers(String expoId,String sponsorCategory) {
        ArrayList<Map<String, String>> sponsersList = null;
       
        checkIfOpen();
        // The sequence is stored as text, so it is cast for sorting: "9" sorts before "10",
        // whereas plain text order would put "10" first; ties are then ordered by sponsor type as
        // text.
        String str = "select * from "+TBL_NAME+" WHERE "+COL_EXPO_ID+"=? AND "+COL_SPONSOR_CATEGORY+"=? ORDER BY CAST ("+COL_SPONSOR_SEQUENCE+" As Integer) ASC, "+COL_SPONSER_TYPE+" ASC";
        Log.i("@@@@@@@@@@@@","getSponsers===>"+str);
        Cursor c = db.rawQuery(str, new String[] {expoId, sponsorCategory});
        sponsersList = new ArrayList<Map<String, String>>();
           // On an empty result the cursor is already after the last row, so the loop body never
           // runs.
           c.moveToFirst();
           while (c.isAfterLast() == false) {
                
            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(COL_COMPANY_NAME, c.getString(c.getColumnIndex(COL_COMPANY_NAME)));
            hashMap.put(COL_SPONSER_ID, c.getString(c.getColumnIndex(COL_SPONSER_ID)));
            hashMap.put(COL_EXPO_ID, c.getString(c.getColumnIndex(COL_EXPO_ID)));
            hashMap.put(COL_SPONSER_TYPE, c.getString(c.getColumnIndex(COL_SPONSER_TYPE)));
            hashMap.put(COL_BANNER_LOGO, c.getString(c.getColumnIndex(COL_BANNER_LOGO)));
            hashMap.put(COL_WEBSITE, c.getString(c.getColumnIndex(COL_WEBSITE)));
            hashMap.put(COL_SPONSER_DESC, c.getString(c.getColumnIndex(COL_SPONSER_DESC)));
            hashMap.put(COL_SPONSER_BANNER_IMAGE, c.getString(c.getColumnIndex(COL_SPONSER_BANNER_IMAGE)));
            hashMap.put(COL_SPONSER_LINK, c.getString(c.getColumnIndex(COL_SPONSER_LINK)));
            hashMap.put(COL_SPONSER_FULL_ADS, c.getString(c.getColumnIndex(COL_SPONSER_FULL_ADS)));
            hashMap.put(COL_SPONSER_FULL_ADS_LINK, c.getString(c.getColumnIndex(COL_SPONSER_FULL_ADS_LINK)));
            sponsersList.add(hashMap);
            c.moveToNext();
           }
        c.close();
        return sponsersList;
    }
    
    /**
     * Returns the first row matching the expo and sponsor, with contact and address fields that
     * getSponsers omits; when no row matches, it returns an empty map rather than null.
     */
    public Map<String, String> getSponserDetails(String expoId,String sponserId) {
        Map<String, String> sponsersList = null;
       
        checkIfOpen();
        String str = "select * from "+TBL_NAME+" WHERE "+COL_EXPO_ID+"=? AND "+COL_SPONSER_ID+"=?";
        Cursor c = db.rawQuery(str, new String[] {expoId, sponserId});
        c.moveToFirst();
        sponsersList = new HashMap<String, String>();
        // Repeats the earlier moveToFirst only to test for a row; calling it twice does not skip
        // any data.
        if(c.moveToFirst())
        {

            sponsersList.put(COL_COMPANY_NAME, c.getString(c.getColumnIndex(COL_COMPANY_NAME)));
            sponsersList.put(COL_SPONSER_ID, c.getString(c.getColumnIndex(COL_SPONSER_ID)));
            sponsersList.put(COL_EXPO_ID, c.getString(c.getColumnIndex(COL_EXPO_ID)));
            sponsersList.put(COL_SPONSER_TYPE, c.getString(c.getColumnIndex(COL_SPONSER_TYPE)));
            sponsersList.put(COL_BANNER_LOGO, c.getString(c.getColumnIndex(COL_BANNER_LOGO)));
            sponsersList.put(COL_FIRST_NAME, c.getString(c.getColumnIndex(COL_FIRST_NAME)));
            sponsersList.put(COL_LAST_NAME, c.getString(c.getColumnIndex(COL_LAST_NAME)));
            sponsersList.put(COL_EMAIL_ID, c.getString(c.getColumnIndex(COL_EMAIL_ID)));
            sponsersList.put(COL_MOBILE_EXTENTION, c.getString(c.getColumnIndex(COL_MOBILE_EXTENTION)));
            sponsersList.put(COL_MOBILE_NUMBER, c.getString(c.getColumnIndex(COL_MOBILE_NUMBER)));
            sponsersList.put(COL_ADDRESS1, c.getString(c.getColumnIndex(COL_ADDRESS1)));
            sponsersList.put(COL_ADDRESS2, c.getString(c.getColumnIndex(COL_ADDRESS2)));
            sponsersList.put(COL_COUNTRY_NAME, c.getString(c.getColumnIndex(COL_COUNTRY_NAME)));
            sponsersList.put(COL_STATE_NAME, c.getString(c.getColumnIndex(COL_STATE_NAME)));
            sponsersList.put(COL_CITY_NAME, c.getString(c.getColumnIndex(COL_CITY_NAME)));
            sponsersList.put(COL_SPONSOR_CATEGORY, c.getString(c.getColumnIndex(COL_SPONSOR_CATEGORY)));
            sponsersList.put(COL_SPONSER_DESC, c.getString(c.getColumnIndex(COL_SPONSER_DESC)));
            sponsersList.put(COL_WEBSITE, c.getString(c.getColumnIndex(COL_WEBSITE)));
            sponsersList.put(COL_SPONSER_BANNER_IMAGE, c.getString(c.getColumnIndex(COL_SPONSER_BANNER_IMAGE)));
            sponsersList.put(COL_SPONSER_LINK, c.getString(c.getColumnIndex(COL_SPONSER_LINK)));
        }
        c.close();
        
        return sponsersList;
    }

    
    /**
     * Maps one sponsor JSON object to column values, writing an empty string for any absent key so
     * every column is always set. If reading a value throws, filling stops and the values
     * collected so far are returned.
     */
    public ContentValues docEntityToContentValue(JSONObject obj,
            String active_date) {
    	Log.i("cv insert--sponsors->>", "->>>");
        ContentValues values = new ContentValues();
       
        try {
        	 // The JSON key event_id is stored in the expo_id column; this is the pairing that the
        	 // existence check, update, and delete clauses rely on.
        	 if (obj.has("event_id")) 
                 values.put(COL_EXPO_ID, obj.getString("event_id"));
             else 
             values.put(COL_EXPO_ID, "");
            
            
        	 if (obj.has("sponsor_id")) 
                 values.put(COL_SPONSER_ID, obj.getString("sponsor_id"));
             else 
             values.put(COL_SPONSER_ID, "");
        	 
        	 if (obj.has("company_name")) 
                 values.put(COL_COMPANY_NAME, obj.getString("company_name"));
             else 
             values.put(COL_COMPANY_NAME, "");
        	 
        	 if (obj.has("sponsor_type")) 
                 values.put(COL_SPONSER_TYPE, obj.getString("sponsor_type"));
             else 
             values.put(COL_SPONSER_TYPE, "");
        	 
        	 if (obj.has("banner_logo")) 
                 values.put(COL_BANNER_LOGO, obj.getString("banner_logo"));
             else 
             values.put(COL_BANNER_LOGO, "");
        	 
           // Every row written in a batch receives the batch-level date passed in, not a value
           // from the element itself.
           values.put(COL_LAST_MODIFIED_DATE, active_date);
           
           if (obj.has("first_name")) 
                 values.put(COL_FIRST_NAME, obj.getString("first_name"));
             else 
             values.put(COL_FIRST_NAME, "");
        	 
           if (obj.has("last_name")) 
                 values.put(COL_LAST_NAME, obj.getString("last_name"));
             else 
             values.put(COL_LAST_NAME, "");
        	 
           if (obj.has("email_id")) 
                 values.put(COL_EMAIL_ID, obj.getString("email_id"));
             else 
             values.put(COL_EMAIL_ID, "");
        	 
           if (obj.has("mobile_extention")) 
                 values.put(COL_MOBILE_EXTENTION, obj.getString("mobile_extention"));
             else 
             values.put(COL_MOBILE_EXTENTION, "");
        	 
           if (obj.has("mobile_number")) 
                 values.put(COL_MOBILE_NUMBER, obj.getString("mobile_number"));
             else 
             values.put(COL_MOBILE_NUMBER, "");
        	 
           if (obj.has("address1")) 
                 values.put(COL_ADDRESS1, obj.getString("address1"));
             else 
             values.put(COL_ADDRESS1, "");
        	 
           if (obj.has("address2")) 
                 values.put(COL_ADDRESS2, obj.getString("address2"));
             else 
             values.put(COL_ADDRESS2, "");
        	 
           if (obj.has("country_name")) 
                 values.put(COL_COUNTRY_NAME, obj.getString("country_name"));
             else 
             values.put(COL_COUNTRY_NAME, "");
        	 
           if (obj.has("state_name")) 
                 values.put(COL_STATE_NAME, obj.getString("state_name"));
             else 
             values.put(COL_STATE_NAME, "");
        	 
           if (obj.has("city_name")) 
                 values.put(COL_CITY_NAME, obj.getString("city_name"));
             else 
             values.put(COL_CITY_NAME, "");
        	 
           if (obj.has("sponsor_category")) 
                 values.put(COL_SPONSOR_CATEGORY, obj.getString("sponsor_category"));
             else 
             values.put(COL_SPONSOR_CATEGORY, "");
        	 
           if (obj.has("sequence")) 
                 values.put(COL_SPONSOR_SEQUENCE, obj.getString("sequence"));
             else 
             values.put(COL_SPONSOR_SEQUENCE, "");
        	 
           // Several JSON keys differ from their column names: description goes to sponser_desc,
           // and website_url goes to website.
           if (obj.has("description")) 
                 values.put(COL_SPONSER_DESC, obj.getString("description"));
             else 
             values.put(COL_SPONSER_DESC, "");
        	 
           if (obj.has("website_url")) 
                 values.put(COL_WEBSITE, obj.getString("website_url"));
             else 
             values.put(COL_WEBSITE, "");
        	 
           if (obj.has("banner_image")) 
               values.put(COL_SPONSER_BANNER_IMAGE, obj.getString("banner_image"));
           else 
           values.put(COL_SPONSER_BANNER_IMAGE, "");
           
           if (obj.has("link")) 
               values.put(COL_SPONSER_LINK, obj.getString("link"));
           else 
           values.put(COL_SPONSER_LINK, "");
           
           if (obj.has("full_ads")) 
               values.put(COL_SPONSER_FULL_ADS, obj.getString("full_ads"));
           else 
           values.put(COL_SPONSER_FULL_ADS, "");
           
           if (obj.has("full_ads_link")) 
               values.put(COL_SPONSER_FULL_ADS_LINK, obj.getString("full_ads_link"));
           else 
           values.put(COL_SPONSER_FULL_ADS_LINK, "");
           
          } catch (Exception e) {
        }

        return values;
    }
    /**
     * Guards every data method; a closed or never-opened handle is reopened through open before
     * use.
     */
    private void checkIfOpen() {
        if(db == null || !db.isOpen())
            open();
    }
    
    /**
     * Removes all sponsors for one expo; failures are logged and swallowed, so the caller cannot
     * tell whether rows were removed.
     */
    public void deleteSponserFromExpoId(String expoId)
    {
    	try
    	{
        	
            checkIfOpen();
            db.delete(ModelSponsers.TBL_NAME, ModelSponsers.COL_EXPO_ID+"=?" , new String[] {expoId});
            	
            } 	catch (Exception e)
        {
            e.printStackTrace();
        }

    }

	/**
	 * Returns the expo id of every row in the table, including duplicates, in cursor order; a
	 * query error leaves the list with whatever was read before it.
	 */
	public List<String> getexpoIdlist(String expoId)
	{
		checkIfOpen();
		Cursor c = null;
		// No where clause is applied, so the result covers all expos in the table.
		String Query = "SELECT "+COL_EXPO_ID+" FROM "+TBL_NAME;
		
		List<String> expoIds = new ArrayList<String>();
	try
	{
        c = db.rawQuery (Query, null);
        
	    c.moveToFirst();
	    while (c.isAfterLast() == false)
	    {
	    	String event_id = c.getString(c.getColumnIndex(COL_EXPO_ID));
	    	expoIds.add(event_id);
	    	
	    	c.moveToNext();
	    } 
	}catch(Exception E)
    {
        
    }
    finally
    {
    	if(c!=null)
    	c.close();
    }
	    
		return expoIds;

	}

}
