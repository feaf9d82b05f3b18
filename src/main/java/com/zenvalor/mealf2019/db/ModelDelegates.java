/*
 * Stores delegate records received as JSON in a SQLite table keyed by user id and expo id, and
 * reads them back as string maps. Each public method first makes sure the shared writable handle
 * is open through checkIfOpen, which reopens it from the helper when it is null or closed. The two
 * bulk loaders parse a "data" array inside one transaction and build each row with
 * docEntityToContentValue. They use isUserExist to choose between update and insert, and the sync
 * variant also deletes rows whose status is not "1". Reads return the rows of one expo, and a
 * separate pair reads or overwrites the stored last-modified value.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelDelegates {
	public final String TAG = "MODEL_DELEGATES";
	public static final String TBL_NAME = "tbl_delegates";
	public static final String COL_ID = "_id";
    public static final String COL_EXPO_ID = "expo_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_TITLE = "title";
	public static final String COL_F_NAME = "f_name";
	public static final String COL_L_NAME = "l_name";
    public static final String COL_FULL_NAME = "full_name";
    public static final String COL_DESIGNATION = "designation";
	public static final String COL_COMP_NAME = "company_name";
	public static final String COL_PIC = "pic";
	public static final String COL_IS_LOGIN = "is_login";
	public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

	
	/**
	 * The helper comes from getInstance; db caches the handle it hands out and is replaced
	 * whenever it is found null or closed.
	 */
	private IceDBHelper mHelper;
	private SQLiteDatabase db;
	private Context mContext;

	public ModelDelegates(Context context) {
		mHelper = IceDBHelper.getInstance(context);
		this.mContext = context;
	}

	/**
	 * Gets a writable handle only when none is held or the held one has been closed, so repeated
	 * calls reuse the same handle.
	 */
	public void open() throws SQLException 
	{
		if ((db == null)) 
		{
			db = mHelper.getWritableDatabase();
		}
		else if(!db.isOpen())
		{
			db = mHelper.getWritableDatabase();
		}
	}

	/**
	 * Closes through the helper rather than the cached handle; later calls here reopen lazily
	 * through checkIfOpen once the handle reports closed.
	 */
	public void close() {
		mHelper.close();
	}

	/**
	 * A null where clause matches every row, so delegates of all expos are removed.
	 */
	public void removeAllRecords(){
		checkIfOpen();
		db.delete(TBL_NAME, null, null);
	}

	private void checkIfOpen(){
		if(db==null || !db.isOpen())
		{
			open();
		}
	}

	/**
	 * Loads one expo's delegate list. obj must hold a "data" array and an integer
	 * "last_modified_date"; otherwise a JSONException rolls the transaction back and false is
	 * returned. The result reflects only the last insert executed, so a batch that only updated
	 * existing users returns false.
	 */
	public boolean insert(JSONObject obj,String expoId){

		long success = 0;
		try{
			checkIfOpen();
			db.beginTransaction();
			JSONArray dlgArray = obj.getJSONArray("data");

			Log.i("---insert->>>>","----->>"+dlgArray.length());
			String exposized = "";


			// The header value is stored as its decimal string in every row of this batch, e.g. 42
			// becomes "42".
			exposized	= String.valueOf(obj.getInt("last_modified_date"));
			ContentValues cv;

			if(dlgArray.length()>0){
				for(int i=0;i<dlgArray.length();i++){
					JSONObject resObj = dlgArray.getJSONObject(i);
					// Values are built once, before the existence check, and the same set is used
					// by both the update and the insert branch.
					cv = docEntityToContentValue("",resObj,exposized,expoId);
					// Existence is checked per user id and expo id pair, so the same user under
					// another expo gets its own row.
					if(isUserExist(resObj.getString("user_id"),expoId)){
						String where = "user_id=?";
						Log.i("---insert->>>>","---exist delegates-->>"+resObj.getString("user_id"));
						// only inserts count towards the result
						db.update(TBL_NAME, cv, where + " AND " + COL_EXPO_ID + "=?", new String[]{resObj.getString("user_id"), expoId});

					}else{
						success = db.insert(TBL_NAME, null, cv);
					}
				}
			}else{
				// An empty array returns true before setTransactionSuccessful; the finally block
				// still ends the empty transaction.
				return true;
			}
			db.setTransactionSuccessful();
		}catch(JSONException ex){ex.printStackTrace(); success = 0;}
		finally {
			// Commits only if setTransactionSuccessful ran; after a JSONException every write made
			// in this call is rolled back.
			db.endTransaction();
		}
		// 0 means no insert ran and -1 means the last insert failed; both give false.
		if(success==0||success==-1)
			return false;
		else
			return true;
	}

	//update or insert, or delete when status is not "1"
	public boolean updateOrInsertDelagates(JSONObject obj,String expoId){

		// Holds only the last operation's result: a row id for an insert, an affected-row count
		// for an update or delete. For example, a final delete of a user not stored for this expo
		// returns 0 and the method reports false even if earlier rows changed.
		long success = 0;
		try{
			checkIfOpen();
			db.beginTransaction();
			JSONArray dlgArray = obj.getJSONArray("data");

			Log.i("exposize---insert ->>>>","----->>"+dlgArray.length());
			String lastModifiedDate = "";
			// A missing key leaves the column as an empty string for every row in this batch.
			if(!obj.has("last_modified_date")){

			}else{
				lastModifiedDate	= String.valueOf(obj.getInt("last_modified_date"));
			}
			ContentValues cv;

			if(dlgArray.length()>0){
				for(int i=0;i<dlgArray.length();i++){
					JSONObject eachDelegate = dlgArray.getJSONObject(i);
					// Every element needs string "user_id" and "status" keys; a missing one throws
					// and rolls back the whole batch.
					String delegateId = eachDelegate.getString("user_id");
					String status = eachDelegate.getString("status");

					// Only the exact string "1" keeps a delegate; any other status, e.g. "0",
					// deletes that user's row for this expo.
					if(status.equals("1")) {
						Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertDelagates update or insert");
						//update or insert

						if(!isUserExist(delegateId,expoId)){
							Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertDelagates insert");
							checkIfOpen();
							cv = docEntityToContentValue("", eachDelegate, lastModifiedDate, expoId);
							success = db.insert(TBL_NAME, null, cv);
						}else{
							Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertDelagates update");
							checkIfOpen();
							cv = docEntityToContentValue("update", eachDelegate, lastModifiedDate, expoId);
							String where = "user_id=?";//delegateIdentifier
							success = db.update(TBL_NAME, cv, where + " AND " + COL_EXPO_ID + "=?", new String[]{delegateId, expoId});
						}
					}else {
						//delete
						checkIfOpen();
						Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeaker delete speaker_id" + delegateId);
						String where = "user_id=?";
						success = db.delete(TBL_NAME, where + " AND " + COL_EXPO_ID + "=?", new String[]{delegateId, expoId});
					}
				}
			}else{
				return true;
			}

			db.setTransactionSuccessful();
		}catch(JSONException ex){ex.printStackTrace(); success = 0;}
		finally {
			db.endTransaction();
		}
		if(success==0||success==-1)
			return false;
		else
			return true;
	}

	/**
	 * Maps one delegate JSON object to a full column set, putting an empty string for each absent
	 * key. Names are trimmed, and full_name joins them with one space or takes whichever one is
	 * present. Example: first_name " Ana " and last_name "Ruiz" give f_name "Ana", l_name "Ruiz"
	 * and full_name "Ana Ruiz"; with only last_name, full_name is "Ruiz". photo_url is stored in
	 * the pic column. Any exception is swallowed, returning the columns put before it.
	 */
	public ContentValues docEntityToContentValue(String flag,JSONObject resultObj,String exposized,String expoId){
		//title, first_name, last_name, designation, company_name
		Log.i("cv insert--->>","->>>");
		ContentValues cv = new ContentValues();
		try{
			cv.put(COL_EXPO_ID,expoId);
			if(resultObj.has("user_id")){
				cv.put(COL_USER_ID, resultObj.getString("user_id"));
			}
			else{
				cv.put(COL_USER_ID, "");
			}
			if(resultObj.has("title")){
			cv.put(COL_TITLE, resultObj.getString("title"));
			}
			else{
				cv.put(COL_TITLE, "");
			}
            String firstLastName = "";
			if(resultObj.has("first_name")){
				cv.put(COL_F_NAME,resultObj.getString("first_name").trim());
                firstLastName = resultObj.getString("first_name").trim();
			}
			else{
				cv.put(COL_F_NAME,"");
			}
			if(resultObj.has("last_name")){
				cv.put(COL_L_NAME,resultObj.getString("last_name").trim());
                if(!TextUtils.isEmpty(firstLastName))
                    firstLastName = firstLastName+  " "+resultObj.getString("last_name").trim();
                else
                    firstLastName = resultObj.getString("last_name").trim();
			}
			else{
				cv.put(COL_L_NAME,"");
			}
			cv.put(COL_FULL_NAME,firstLastName);
			if(resultObj.has("designation")){
				cv.put(COL_DESIGNATION,resultObj.getString("designation"));
			}
			else{
				cv.put(COL_DESIGNATION,"");
			}
			if(resultObj.has("company_name")){
				cv.put(COL_COMP_NAME,resultObj.getString("company_name"));
			}
			else{
				cv.put(COL_COMP_NAME,"");
			}
			if(resultObj.has("photo_url")){
				cv.put(COL_PIC,resultObj.getString("photo_url"));
			}
			else{
				cv.put(COL_PIC,"");
			}

			if(resultObj.has("is_login")){
				cv.put(COL_IS_LOGIN,resultObj.getString("is_login"));
			}
			else{
				cv.put(COL_IS_LOGIN,"");
			}
			// The batch-level value is written into every row, not taken from the delegate object.
			cv.put(COL_LAST_MODIFIED_DATE,exposized);
			


		}catch(Exception ex){}
		return cv;
	}



	/**
	 * True when at least one row matches both ids; a query error is logged and reported as false,
	 * which sends the callers down their insert branch.
	 */
	public boolean isUserExist(String userid,String expoId){
		boolean flag = false;
		Cursor cc = null;
		try{
			checkIfOpen();
			String q = "select * "
					+ "FROM " + TBL_NAME
					+ " WHERE " + COL_USER_ID + " = ? AND " +COL_EXPO_ID+" = ?";

			Log.i("!!!!!","isUserExist==>"+q);

			cc = db.rawQuery(q, new String[]{String.valueOf(userid), String.valueOf(expoId)});
			if(cc.getCount() > 0){
				if(cc.moveToFirst()){
					flag = true;
				}
			}

		}catch (Exception ex){
			ex.printStackTrace();


		}finally{
			if(cc!=null)
				cc.close();
		}
		return flag;
	}




	/**
	 * Grouping by user_id gives one map per user for the expo; when a user has several rows,
	 * SQLite takes the column values from one row of the group without a defined choice.
	 */
	public ArrayList<Map<String,String>> getDelegates(String expoId){
		checkIfOpen();
		ArrayList<Map<String,String>> lsItem = new ArrayList<Map<String,String>>();
		Map<String,String> itemArr;
		Cursor cc = db.rawQuery("SELECT * FROM "+TBL_NAME+" WHERE " +
				ModelDelegates.COL_EXPO_ID + "=? group by "+ModelDelegates.COL_USER_ID, new String[]{String.valueOf(expoId)});

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cc.moveToFirst();
		while(!cc.isAfterLast()){
			itemArr = new HashMap<String, String>();
			itemArr.put(ModelDelegates.COL_EXPO_ID, cc.getString(cc.getColumnIndex(ModelDelegates.COL_EXPO_ID)));
			itemArr.put(ModelDelegates.COL_USER_ID, cc.getString(cc.getColumnIndex(ModelDelegates.COL_USER_ID)));
			itemArr.put(ModelDelegates.COL_TITLE, cc.getString(cc.getColumnIndex(ModelDelegates.COL_TITLE)));
			// Rows written through docEntityToContentValue hold a string here, empty when the key
			// was absent, so trim has a value to work on.
			itemArr.put(ModelDelegates.COL_F_NAME, cc.getString(cc.getColumnIndex(ModelDelegates.COL_F_NAME)).trim());
			itemArr.put(ModelDelegates.COL_L_NAME, cc.getString(cc.getColumnIndex(ModelDelegates.COL_L_NAME)).trim());
			itemArr.put(ModelDelegates.COL_FULL_NAME, cc.getString(cc.getColumnIndex(ModelDelegates.COL_FULL_NAME)).trim());
			itemArr.put(ModelDelegates.COL_DESIGNATION, cc.getString(cc.getColumnIndex(ModelDelegates.COL_DESIGNATION)));
			itemArr.put(ModelDelegates.COL_COMP_NAME, cc.getString(cc.getColumnIndex(ModelDelegates.COL_COMP_NAME)));
			itemArr.put(ModelDelegates.COL_PIC, cc.getString(cc.getColumnIndex(ModelDelegates.COL_PIC)));
			itemArr.put(ModelDelegates.COL_IS_LOGIN, cc.getString(cc.getColumnIndex(ModelDelegates.COL_IS_LOGIN)));
			itemArr.put(ModelDelegates.COL_LAST_MODIFIED_DATE, cc.getString(cc.getColumnIndex(ModelDelegates.COL_LAST_MODIFIED_DATE)));
			lsItem.add(itemArr);
			cc.moveToNext();
		}
		cc.close();

		return lsItem;
	}

	public void updateLastModifiedDateSpeaker(String ldate){
		checkIfOpen();
		ContentValues cv =  new ContentValues();
		cv.put(COL_LAST_MODIFIED_DATE, ldate);
		// No where clause is given, so every row in the table gets the new value, across all
		// expos.
		db.update(TBL_NAME, cv, null, new String[]{});
		Log.i("====> modified date","last modified date updated in delegate table"+ldate);

	}

	/**
	 * Returns the value of the first matching row, or "" when the expo has no rows or the query
	 * fails. Without ORDER BY, the first row is whichever SQLite returns; rows from one loader
	 * batch all share the value.
	 */
	public String getLastMDateExpo(String expoId){
		checkIfOpen();
		Cursor cc = null;
		String ldate = "";
		String q = "select "+ModelDelegates.COL_LAST_MODIFIED_DATE+" from "+TBL_NAME+" where "+ModelDelegates.COL_EXPO_ID+" = ?";

		Log.i("===>>>>>>","getLastMDateExpo=>"+q);

		try{
			cc = db.rawQuery(q, new String[]{String.valueOf(expoId)});
			Log.i(" cc===>>>>>>","getLastMDateExpo cc=>"+cc.getCount());
			if(cc.moveToFirst()){
				ldate = cc.getString(cc.getColumnIndex(ModelDelegates.COL_LAST_MODIFIED_DATE));
				Log.i("ldate===>>>>>>",ldate+"");
			}
			else{
				ldate = "";
			}
		}catch (Exception ex){
			ex.printStackTrace();

		}finally{
			if(cc!=null)
				cc.close();
		}

		return ldate;
	}


}
