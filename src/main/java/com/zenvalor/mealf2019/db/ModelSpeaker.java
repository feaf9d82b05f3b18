/*
 * Stores the speakers of each expo in the SQLite table tbl_speaker and reads them back as string
 * maps for display. Server JSON arrays under "xp_speaker" are turned into rows by
 * docEntityToContentValue and written by insert or updateOrInsertSpeaker, each batch inside one
 * transaction, with rows told apart by speaker_id together with expo_id. All methods share one
 * database handle, db, which open() or checkIfOpen() sets, so most public methods call one of them
 * first. Read methods take is_favourite from ModelAllFavorites, matching its "actionId" against
 * speaker_id, and not from the table column.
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

public class ModelSpeaker {

	/**
	 * Shared helper that supplies the writable database; open(), checkIfOpen() and updateFav all
	 * take db from it.
	 */
	private IceDBHelper mHelper;
	public final String TAG = "MODEL_SPEAKER";
	/**
	 * Handle used by every query; it stays null until open(), checkIfOpen() or updateFav assigns
	 * it.
	 */
	private SQLiteDatabase db;

	/**
	 * Favourites store used by getFavSpeaker and by the single-speaker lookups to fill
	 * is_favourite.
	 */
	ModelAllFavorites dbAllFav;

	/**
	 * Kept so getSpeaker can build its own ModelAllFavorites.
	 */
	private Context mContext;

	public ModelSpeaker(Context context) {
		mHelper = IceDBHelper.getInstance(context);
		dbAllFav = new ModelAllFavorites(context);
		mContext = context;
	}

	/**
	 * Column names of the speaker table. Most are also the JSON keys read in
	 * docEntityToContentValue, but phone, address, pic and name come from other keys.
	 */
	public static final String TBL_NAME = "tbl_speaker";
	public static final String COL_ID = "_id";
	public static final String COL_SPEAKER_ID = "speaker_id";
	public static final String COL_EXPO_ID = "expo_id";
	public static final String COL_SPEAKER_TYPE = "speaker_type";

	public static final String COL_NAME = "name";
	public static final String COL_EMAIL_ID = "email_id";
	public static final String COL_BIOGRAPHY = "biography";
	public static final String COL_ADDRESS = "address";
	public static final String COL_ADDRESS2 = "address2";
	public static final String COL_LANDLINE_EXT = "landline_ext";
	public static final String COL_GENDER = "gender";
	public static final String COL_PHONE = "phone";
	public static final String COL_IS_FAVOURITE = "is_favourite";
	public static final String COL_SEQUENCE_NO = "sequence_no";
	public static final String COL_PIC = "pic";
	public static final String COL_TITLE = "title";
	public static final String COL_COMPANY_NAME = "company_name";
	public static final String COL_LNAME = "last_name";
	public static final String COL_DESIGNATION = "designation";

	public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";

	// Opens a writable database if none is open yet
	public void open() throws SQLException {
		if (db == null) {
			db = mHelper.getWritableDatabase();
		} else if (!db.isOpen()) {
			db = mHelper.getWritableDatabase();
		}
	}


	/**
	 * Close the database
	 * */
	public void close() {
		// The db field is not cleared here; open() and checkIfOpen() test isOpen(), so a later
		// call gets a new handle when this one reports closed.
		mHelper.close();
	}

	/**
	 * Same test as open() in a single condition; used before queries that may run while a
	 * transaction is already open on db.
	 */
	private void checkIfOpen() {
		if (db == null || !db.isOpen()) {
			open();
		}
	}

	/**
	 * Writes a batch of speakers for one expo, updating rows that exist and inserting the rest,
	 * and tells whether the last insert succeeded. A missing "xp_speaker" array or a bad field
	 * raises JSONException, which rolls the batch back and gives false. Other exceptions still end
	 * the transaction and are passed on to the caller.
	 */
	public boolean insert(JSONObject result, String expoId) {
		long affected = 0;
		try {
			checkIfOpen();
			db.beginTransaction();
			JSONArray speakers = result.getJSONArray("xp_speaker");
			Log.i("---insert-xp_speaker>>>>", "----->>" + speakers.length());
			// Default last-modified value when the payload has none; a payload value is read with
			// getInt, so a non-numeric one throws JSONException.
			String lastModifiedDate = "1";
			if (result.has(COL_LAST_MODIFIED_DATE))
				lastModifiedDate = String.valueOf(result
						.getInt(COL_LAST_MODIFIED_DATE));
			// An empty array returns true before setTransactionSuccessful; the finally block still
			// ends the transaction, which holds no changes.
			if (speakers.length() <= 0) {
				return true;
			}
			for (int j = 0; j < speakers.length(); j++) {
				JSONObject speaker = speakers.getJSONObject(j);
				// Mode "" makes the values carry is_favourite "0", so the update branch below also
				// writes 0 into that column.
				ContentValues cv = docEntityToContentValue("", speaker,
						lastModifiedDate, expoId);
				// The existence check and the update below both match speaker and expo, so only
				// this expo's row for that id is rewritten.
				if(isSpeakerExist(speaker.getString("speaker_id"), expoId)){
					Log.i("---insert-xp_speaker>>>>", "---exist speaker-->>" + speaker.getString("speaker_id"));
					db.update(
							"tbl_speaker",
							cv,
							"speaker_id=? AND expo_id=?", new String[] {speaker.getString("speaker_id"), expoId});
				}else{
					affected = db.insert(TBL_NAME, null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			affected = 0;
		} finally {
			db.endTransaction();
		}
		// Only the last db.insert sets affected (reset to 0 after a rollback): a row id above 0
		// on success, -1 on failure. A
		// batch in which every speaker already existed (only updates) therefore returns false.
		if (affected == 0) {
			return false;
		} else if (affected == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This function add or update or delete the speaker
	 *
	 * @param result
	 * @param expo_id
	 */
	public boolean updateOrInsertSpeaker(JSONObject result, String expo_id) {
		// Holds only the outcome of the last speaker. Example: if the last speaker is a delete of
		// a row that is not there, the count is 0 and the method returns false, even if earlier
		// speakers were written.
		long affected = 0;
		try {
			open();
			db.beginTransaction();
			JSONArray speakers = result.getJSONArray("xp_speaker");
			Log.i("exposize---insert updateOrInsertSpeaker->>>>", "----->>" + speakers.length());
			// Unlike insert, an absent last_modified_date is stored as "".
			String lastModifiedDate = "";
			if (!result.has(COL_LAST_MODIFIED_DATE)) {
				lastModifiedDate = "";
			} else {
				lastModifiedDate = String.valueOf(result.getInt(COL_LAST_MODIFIED_DATE));
			}
			if (speakers.length() <= 0) {
				return true;
			}

			for (int j = 0; j < speakers.length(); j++) {
				JSONObject speaker = speakers.getJSONObject(j);
				String status = "";
				if(speaker.has("status")) {
					status = speaker.getString("status");
				}
				// getString throws JSONException when speaker_id is missing, so the batch stops
				// here. When the loop goes on, speakerId below holds the same value.
				String speaker_id = speaker.getString("speaker_id");
				String speakerId = "";
				if(speaker.has("speaker_id")) {
					speakerId = speaker.getString("speaker_id");
				}
				// Only status "1" inserts or updates. Any other status, including a missing one,
				// deletes this speaker's row for this expo.
				if (status.equals("1")) {
					Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeaker update or insert");
					if (!isSpeakerExist(speaker_id, expo_id)) {
						Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeaker insert");
						open();
						ContentValues cv = docEntityToContentValue("", speaker, lastModifiedDate, expo_id);
						affected = db.insert(TBL_NAME, null, cv);
					} else {
						Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeaker update");
						open();
						// Mode "update" leaves is_favourite out of the values, so the existing
						// column value survives the update.
						ContentValues cv = docEntityToContentValue("update", speaker, lastModifiedDate, expo_id);

						affected = db.update(TBL_NAME, cv, COL_SPEAKER_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{speaker_id, expo_id});
					}
				} else {
					open();
					Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertSpeaker delete speaker_id" + speaker_id);
					affected = db.delete(TBL_NAME, COL_SPEAKER_ID + "=? AND " + COL_EXPO_ID + "=?", new String[]{speakerId, expo_id});
				}
			}
			db.setTransactionSuccessful();

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		if (affected == 0) {
			return false;

		} else if (affected == -1) {
			return false;
		}else {
			return true;
		}

	}

	/**
	 * This function update speaker last modified date
	 *
	 * @param modifiedDate
	 */
	public void updateLastModifiedDateSpeaker(String modifiedDate) {
		// The null where clause updates every row in the table, whatever its expo.
		open();
		ContentValues cv = new ContentValues();
		cv.put(COL_LAST_MODIFIED_DATE, modifiedDate);
		db.update(TBL_NAME, cv, null, new String[]{});
		Log.i("====> Updating last modified date", "last modified date updated in Speaker table" + modifiedDate);
	}

	/**
	 * True when a row has both this speaker_id and this expo_id. Any exception, such as a failed
	 * query, gives false.
	 */
	public boolean isSpeakerExist(String id, String expoId) {
		boolean exist = false;
		String query = "select " + COL_SPEAKER_ID + " FROM " + TBL_NAME + " WHERE " + COL_SPEAKER_ID + " = ?" + " AND " + COL_EXPO_ID +" =?";
		Log.i("!!!!!", "isSpeakerExist==>"+query);
		Cursor cursor = null;
		try {
			checkIfOpen();
			cursor = db.rawQuery(query, new String[]{id, expoId});
			exist = cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}  
		}
		return exist;
	}

	/**
	 * Looks up by speaker_id only. If several expos hold the id, the query has no ORDER BY, so
	 * which expo_id comes back is not fixed. An unknown id gives "".
	 */
	public String getExpoId(String speakerId) {
		String result = "";
		checkIfOpen();
		String query = "select expo_id from tbl_speaker where speaker_id =?";
		Log.i("getExpoId===>>>>>>", "getExpoId query tbl_speaker=>" + query);
		Cursor cc = db.rawQuery(query, new String[]{speakerId});
		Log.i("getExpoId cc===>>>>>>", "getExpoId cc tbl_speaker=>" + cc.getCount());
		if (cc.moveToFirst()) {
			result = cc.getString(cc.getColumnIndex("expo_id"));
			Log.i("expoId=== tbl_speaker>>>>>>", "expoId=== tbl_speaker>>>>>>" + result);
		}
		cc.close();
		return result;
	}

	public void removeAllRecords() {
		open();
		// Empty where clause: deletes every speaker of every expo.
		db.delete(TBL_NAME, null, null);
	}

	/**
	 * Lists one expo's speakers as maps, ordered by sequence_no read as an integer. The type set
	 * in the subquery comes from the same expo, so the IN test keeps that expo's rows whose
	 * speaker_type is not null. A blank sequence_no casts to 0 and sorts first.
	 */
	public ArrayList<Map<String, String>> getSpeaker(String expoId, String speakerType) {
		open();
		ModelAllFavorites dbAllFav = new ModelAllFavorites(mContext);
		ArrayList<Map<String, String>> speakers = new ArrayList<Map<String, String>>();
		String speakerTypeMapQuery = "SELECT DISTINCT speaker_type FROM tbl_speaker WHERE expo_id =?"
				+ " COLLATE NOCASE " +
				"GROUP BY " +
				"speaker_type " +
				"ORDER BY " +
				"CAST(" +
				"sequence_no " +
				"AS Integer)";

		System.out.println("Speaker query===" + speakerTypeMapQuery);

		String query = "SELECT DISTINCT speaker_id,name,biography,address,email_id,gender,phone,speaker_type,title,pic,designation,company_name FROM tbl_speaker " +
				"WHERE expo_id =?"
				+ " AND "
				+ COL_SPEAKER_TYPE + " IN (" + speakerTypeMapQuery + ")" + " COLLATE NOCASE " +
				"ORDER BY " +
				"CAST(" +
				"sequence_no " +
				"AS Integer)";

		System.out.println("Speaker query===" + query);
		// Two placeholders: the first is the outer expo filter, the second the subquery's, so both
		// get expoId.
		Cursor cc = db.rawQuery(query, new String[]{expoId, expoId});
		cc.moveToFirst();
		while (!cc.isAfterLast()) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("name", cc.getString(cc.getColumnIndex("name")));
			map.put("speaker_id",
					cc.getString(cc.getColumnIndex("speaker_id")));
			map.put("biography",
					cc.getString(cc.getColumnIndex("biography")));
			map.put("address", cc.getString(cc.getColumnIndex("address")));

			String emailId = cc.getString(cc.getColumnIndex("email_id"));
			map.put("email_id", emailId);

			String gender = cc.getString(cc.getColumnIndex("gender"));
			map.put("gender", gender);
			String number = "";
			number = cc.getString(cc.getColumnIndex("phone"));
			map.put("phone", number);
			map.put("speaker_type",
					cc.getString(cc.getColumnIndex("speaker_type")));
			String title = cc.getString(cc.getColumnIndex("title"));
			map.put("title", title);

			String curl = cc.getString(cc.getColumnIndex("pic"));
			map.put("pic", curl);

			String designation = cc.getString(cc.getColumnIndex("designation"));
			map.put("designation", designation);

			String company_name = cc.getString(cc.getColumnIndex("company_name"));
			map.put("company_name", company_name);

			map.put("expo_id", expoId);

			// Same favourites list for every row. The first entry whose actionId equals this
			// speaker_id gives isFav; with no match it stays "0".
			ArrayList<Map<String, String>> favAll = dbAllFav.getFavAll(expoId, "speaker");
			String isFav = "0";

			for (int i = 0; i < favAll.size(); i++) {
				if (favAll.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex("speaker_id")))) {
					isFav = favAll.get(i).get("isFav");
					break;
				}
			}
			map.put("is_favourite", isFav);

			speakers.add(map);
			cc.moveToNext();
		}
		cc.close();
		return speakers;
	}

	/**
	 * Builds one map per favourite speaker across all expos. getSpeakerMap looks up the speaker_id
	 * only, so a favourite with no speaker row adds a null entry to the list.
	 */
	public ArrayList<Map<String, String>> getFavSpeaker() {
		ArrayList<Map<String, String>> favcc = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> favAllId = dbAllFav
				.getAllFavId("speaker");

		for (int i = 0; i < favAllId.size(); i++) {
			String currentSpeakerId = favAllId.get(i).get("actionId");
			favcc.add(getSpeakerMap(currentSpeakerId, favAllId.get(i)
					.get("expo_id"),""));
		}
		return favcc;
	}

	/**
	 * Maps one JSON speaker to column values; each absent key is stored as "" rather than left
	 * out. Any exception is swallowed and returns the values set so far.
	 */
	public ContentValues docEntityToContentValue(String mode, JSONObject speaker,
												 String lastModifiedDate, String expo_id) {
		Log.i("cv insert--->>", "->>>");
		ContentValues cv = new ContentValues();
		try {
			cv.put(COL_EXPO_ID, expo_id);

			if(speaker.has(COL_SPEAKER_ID)) {
				cv.put(COL_SPEAKER_ID, speaker.getString(COL_SPEAKER_ID));
			}else {
				cv.put(COL_SPEAKER_ID,"");
			}
			if(speaker.has(COL_SPEAKER_TYPE)) {
				cv.put(COL_SPEAKER_TYPE, speaker.getString(COL_SPEAKER_TYPE));
			}else {
				cv.put(COL_SPEAKER_TYPE,"");
			}
			if(speaker.has(COL_TITLE)) {
				cv.put(COL_TITLE, speaker.getString(COL_TITLE));
			}else {
				cv.put(COL_TITLE,"");
			}

			// Name is the trimmed first_name, a space, and the trimmed last_name, then trimmed
			// once more. Example: first " Ana " and last "Lee" give "Ana Lee". Only last "Lee"
			// gives " Lee", then "Lee".
			String name="";
			if(speaker.has("first_name")) {
				name = name+speaker.getString("first_name").trim();
			}
			if(speaker.has(COL_LNAME)) {
				name = name+" ";
				name = name+speaker.getString(COL_LNAME).trim();
				cv.put(COL_LNAME, speaker.getString(COL_LNAME));
			}else{
				cv.put(COL_LNAME,"");
			}
			cv.put(COL_NAME, name.trim());

			if(speaker.has(COL_EMAIL_ID)) {
				cv.put(COL_EMAIL_ID, speaker.getString(COL_EMAIL_ID));
			}else {
				cv.put(COL_EMAIL_ID,"");
			}
			if(speaker.has(COL_LANDLINE_EXT)) {
				cv.put(COL_LANDLINE_EXT, speaker.getString(COL_LANDLINE_EXT));
			}else {
				cv.put(COL_LANDLINE_EXT,"");
			}
			if(speaker.has(COL_COMPANY_NAME)) {
				cv.put(COL_COMPANY_NAME, speaker.getString(COL_COMPANY_NAME));
			}else {
				cv.put(COL_COMPANY_NAME,"");
			}
			if(speaker.has(COL_DESIGNATION)) {
				cv.put(COL_DESIGNATION, speaker.getString(COL_DESIGNATION));
			}else {
				cv.put(COL_DESIGNATION,"");
			}
			if(speaker.has(COL_ADDRESS2)) {
				cv.put(COL_ADDRESS2, speaker.getString(COL_ADDRESS2));
			}else {
				cv.put(COL_ADDRESS2,"");
			}
			if(speaker.has("landline_number")) {
				cv.put(COL_PHONE, speaker.getString("landline_number"));
			}else {
				cv.put(COL_PHONE,"");
			}
			if(speaker.has(COL_BIOGRAPHY)) {
				cv.put(COL_BIOGRAPHY, speaker.getString(COL_BIOGRAPHY));
			}else {
				cv.put(COL_BIOGRAPHY,"");
			}
			if(speaker.has("address1")) {
				cv.put(COL_ADDRESS, speaker.getString("address1"));
			}else {
				cv.put(COL_ADDRESS,"");
			}
			if(speaker.has(COL_GENDER)) {
				cv.put(COL_GENDER, speaker.getString(COL_GENDER));
			}else {
				cv.put(COL_GENDER,"");
			}
			if(speaker.has("photo_url")) {
				cv.put(COL_PIC, speaker.getString("photo_url"));
			}else {
				cv.put(COL_PIC,"");
			}
			if(speaker.has(COL_SEQUENCE_NO)) {
				cv.put(COL_SEQUENCE_NO, speaker.getString(COL_SEQUENCE_NO));
			}else {
				cv.put(COL_SEQUENCE_NO,"");
			}
			// For mode "update" is_favourite is left out so the existing value is kept. Any other
			// mode resets it to "0".
			if (mode.equals("update")) {
				Log.i("", "docEntityToContentValue Speaker update");

			} else {
				cv.put(COL_IS_FAVOURITE, "0");
			}
			cv.put(COL_LAST_MODIFIED_DATE, lastModifiedDate);
		} catch (Exception e) {
		}
		return cv;
	}

	/**
	 * Sets the column by speaker_id in every expo. The read methods here take favourite status
	 * from ModelAllFavorites, so they do not read this column.
	 */
	public void updateFav(String id, String val) {
		db = mHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COL_IS_FAVOURITE, val);
		db.update(TBL_NAME, cv, COL_SPEAKER_ID + "=?", new String[]{id});
	}

	/**
	 * Returns one speaker as a map, or null when no row matches or the type check fails. The
	 * lookup ignores the expo, and expoid is used only for the map and for the favourite lookup.
	 * The trim calls expect non-null columns, as rows from docEntityToContentValue have.
	 */
	public Map<String, String> getSpeakerMap(String id,String expoid,String stypeFilter) {

		open();

		String query;
		String[] args;

		// A non-empty filter also requires speaker_type to equal it, ignoring case.
		if(!stypeFilter.equalsIgnoreCase("")){
			query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_SPEAKER_ID + " = ?"
					+ " AND " + COL_SPEAKER_TYPE + "=? COLLATE NOCASE";
			args = new String[]{id, stypeFilter};
		}else{
			query = "SELECT * FROM " + TBL_NAME + " WHERE "
					+ COL_SPEAKER_ID + " = ?";
			args = new String[]{id};
		}
		Log.i("","getSpeakers Map==>"+query);
		Cursor cc = db.rawQuery(query, args);

		Boolean b = cc.moveToFirst();
		if (b) {
			String speakerType = "" + cc.getString(cc.getColumnIndex("speaker_type"));
			// The second check is a case-sensitive substring test. Example: filter "chair" matches
			// a type "Chair" in SQL but fails here, so the result is null. An empty filter always
			// passes.
			if(speakerType.toString().contains(stypeFilter)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", cc.getString(cc.getColumnIndex("name")).trim());
				map.put("pic", cc.getString(cc.getColumnIndex("pic")));
				map.put("speaker_id",
						cc.getString(cc.getColumnIndex("speaker_id")));
				map.put("biography",
						cc.getString(cc.getColumnIndex("biography")));
				map.put("address", cc.getString(cc.getColumnIndex("address")).trim());
				map.put("address2", cc.getString(cc.getColumnIndex("address2")).trim());

				String id1 = cc.getString(cc.getColumnIndex("email_id")).trim();
				map.put("email_id", id1);

				String gender1 = cc.getString(cc.getColumnIndex("gender")).trim();
				map.put("gender", gender1);

				String extno = cc.getString(cc.getColumnIndex("landline_ext")).trim();
				map.put("landline_ext", extno);
				String number = "";
				number = cc.getString(cc.getColumnIndex("phone")).trim();


				map.put("phone", number);
				map.put("speaker_type",
						cc.getString(cc.getColumnIndex("speaker_type")));
				String title = cc.getString(cc.getColumnIndex("title"));
				map.put("title", title);
				String designation = cc.getString(cc.getColumnIndex("designation"));
				map.put("designation", designation);
				String company_name = cc.getString(cc.getColumnIndex("company_name"));
				map.put("company_name", company_name);
				map.put("expo_id", expoid);

				String isFav = "0";
				ArrayList<Map<String, String>> favAll = dbAllFav.getFavAll(expoid, "speaker");
				for (int i = 0; i < favAll.size(); i++) {
					if (favAll.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex("speaker_id")))) {
						isFav = favAll.get(i).get("isFav");
						break;
					}
				}
				map.put("is_favourite", isFav);

				Log.i("name speakers==>>","" + cc.getString(cc.getColumnIndex("name")));
				cc.close();
				return map;
			}else{
				cc.close();
				return null;
			}
		} else {
			cc.close();
			return null;
		}
	}

	/**
	 * Returns the first row for this speaker_id, in any expo, only when its speaker_type contains
	 * "Chair", matching case. Example: "Co-Chair" passes and "chair" does not. Otherwise it
	 * returns null.
	 */
	public Map<String, String> getSpeakerMapChair(String id,String expoid) {

		open();


		Cursor cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "
				+ COL_SPEAKER_ID + " = ?" ,new String[]{id});

		Boolean b = cc.moveToFirst();
		// A row with no speaker_type yields the text "null", which fails the check below.
		String speakerType = b ? cc.getString(cc.getColumnIndex("speaker_type")) + "" : "";
		if (b) {
			if(speakerType.toString().contains("Chair")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", cc.getString(cc.getColumnIndex("name")).trim());
				map.put("pic", cc.getString(cc.getColumnIndex("pic")));
				map.put("speaker_id",
						cc.getString(cc.getColumnIndex("speaker_id")));
				map.put("biography",
						cc.getString(cc.getColumnIndex("biography")));
				map.put("address", cc.getString(cc.getColumnIndex("address")).trim());

				String id1 = cc.getString(cc.getColumnIndex("email_id")).trim();
				map.put("email_id", id1);

				String gender1 = cc.getString(cc.getColumnIndex("gender")).trim();
				map.put("gender", gender1);

				String number = "";
				number = cc.getString(cc.getColumnIndex("phone")).trim();


				map.put("phone", number);
				map.put("speaker_type",
						cc.getString(cc.getColumnIndex("speaker_type")));
				String title = cc.getString(cc.getColumnIndex("title"));
				map.put("title", title);
				String designation = cc.getString(cc.getColumnIndex("designation"));
				map.put("designation", designation);
				String company_name = cc.getString(cc.getColumnIndex("company_name"));
				map.put("company_name", company_name);
				map.put("expo_id", expoid);

				String isFav = "0";
				ArrayList<Map<String, String>> favAll = dbAllFav.getFavAll(expoid, "speaker");
				for (int i = 0; i < favAll.size(); i++) {
					if (favAll.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex("speaker_id")))) {
						isFav = favAll.get(i).get("isFav");
						break;
					}
				}
				map.put("is_favourite", isFav);

				Log.i("name speakers==>>","" + cc.getString(cc.getColumnIndex("name")));
				return map;
			}else{
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Same as getSpeakerMapChair except that speaker_type must contain "Moderator", matching case.
	 */
	public Map<String, String> getSpeakerMapMod(String id,String expoid) {

		open();


		Cursor cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "
				+ COL_SPEAKER_ID + " = ?" ,new String[]{id});

		Boolean b = cc.moveToFirst();
		String speakerType = b ? cc.getString(cc.getColumnIndex("speaker_type")) + "" : "";
		if (b) {
			if(speakerType.toString().contains("Moderator")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", cc.getString(cc.getColumnIndex("name")).trim());
				map.put("pic", cc.getString(cc.getColumnIndex("pic")));
				map.put("speaker_id",
						cc.getString(cc.getColumnIndex("speaker_id")));
				map.put("biography",
						cc.getString(cc.getColumnIndex("biography")));
				map.put("address", cc.getString(cc.getColumnIndex("address")).trim());

				String id1 = cc.getString(cc.getColumnIndex("email_id")).trim();
				map.put("email_id", id1);

				String gender1 = cc.getString(cc.getColumnIndex("gender")).trim();
				map.put("gender", gender1);

				String number = "";
				number = cc.getString(cc.getColumnIndex("phone")).trim();


				map.put("phone", number);
				map.put("speaker_type",
						cc.getString(cc.getColumnIndex("speaker_type")));
				String title = cc.getString(cc.getColumnIndex("title"));
				map.put("title", title);
				String designation = cc.getString(cc.getColumnIndex("designation"));
				map.put("designation", designation);
				String company_name = cc.getString(cc.getColumnIndex("company_name"));
				map.put("company_name", company_name);
				map.put("expo_id", expoid);

				String isFav = "0";
				ArrayList<Map<String, String>> favAll = dbAllFav.getFavAll(expoid, "speaker");
				for (int i = 0; i < favAll.size(); i++) {
					if (favAll.get(i).get("actionId").equals(cc.getString(cc.getColumnIndex("speaker_id")))) {
						isFav = favAll.get(i).get("isFav");
						break;
					}
				}
				map.put("is_favourite", isFav);

				Log.i("name speakers==>>","" + cc.getString(cc.getColumnIndex("name")));
				return map;
			}else{
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Looks the row up by speaker_id only; the expo is not considered. An id with no row gives an
	 * empty map.
	 */
	public Map<String, String> getSpeakerDetail(String url) {
		open();
		Cursor cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "
				+ COL_SPEAKER_ID + "=?", new String[]{url});
		Map<String, String> map;
		if (!cc.moveToFirst()) {
			cc.close();
			return new HashMap<String, String>();
		}
		// Fewer fields than getSpeakerMap: no address2, landline_ext, designation, company_name,
		// expo_id or is_favourite.
		map = new HashMap<String, String>();
		map.put("speaker_id", cc.getString(cc.getColumnIndex("speaker_id")));
		map.put("name", cc.getString(cc.getColumnIndex("name")));

		map.put("title", cc.getString(cc.getColumnIndex("title")));
		map.put("speaker_type",
				cc.getString(cc.getColumnIndex("speaker_type")));

		map.put("address", cc.getString(cc.getColumnIndex("address")));
		map.put("biography",
				cc.getString(cc.getColumnIndex("biography")));

		map.put("email_id",
				cc.getString(cc.getColumnIndex("email_id")));
		map.put("gender",
				cc.getString(cc.getColumnIndex("gender")));
		map.put("phone", cc.getString(cc.getColumnIndex("phone")));
		map.put("pic", cc.getString(cc.getColumnIndex("pic")));
		cc.moveToNext();
		cc.close();
		return map;
	}

	/**
	 * This function return all the speaker types of an expo, sorted by type
	 *
	 * @param expo_id
	 * @return
	 */
	public List<String> getSpeakerTypeList(String expo_id) {
		// Distinct types of one expo, sorted as text in ascending order. If the query fails, the
		// list holds the types read so far, possibly none.
		checkIfOpen();
		List<String> speakerTypes = new ArrayList<>();
		Cursor cc = null;
		try {
			cc = db.rawQuery("SELECT DISTINCT speaker_type FROM " + TBL_NAME
					+ " WHERE " + COL_EXPO_ID + "=?"
					+ " ORDER BY " + COL_SPEAKER_TYPE + " ASC", new String[]{expo_id});
			cc.moveToFirst();
			while (!cc.isAfterLast()) {
				speakerTypes.add(cc.getString(cc.getColumnIndex(COL_SPEAKER_TYPE)));
				cc.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cc != null){
				cc.close();
				cc = null;
			}
		}
		return speakerTypes;
	}
}
