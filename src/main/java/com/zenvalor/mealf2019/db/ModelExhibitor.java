/*
 * Stores and reads exhibitor records in the tbl_exhibitor SQLite table, where a record is
 * identified by exhibitor_id together with event_id. The sync methods take a server JSON response,
 * map each entry of its xp_exhibitor array through docEntityToContentValue, and write all entries
 * inside one transaction. insert2 only upserts, while updateOrInsertExhibitor also deletes entries
 * whose status is not "1". The read methods return rows as string maps, and getExhibitor picks its
 * filter from its whatExhibitors argument. For products, brands and categories it first resolves
 * ids through the sibling mapping models and then loads each exhibitor. Each method that queries
 * or writes db itself calls checkIfOpen first, which lazily opens the shared helper's writable
 * database into the db field.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelExhibitor {

    public final String TAG = "EXHIBITOR_MODEL";

    /**
     * Shared helper obtained from IceDBHelper.getInstance; all database handles of this model come
     * from it, and close() goes through it.
     */
    private IceDBHelper mHelper;

    /**
     * Cached writable handle; null until the first checkIfOpen or open call, and replaced whenever
     * it is found closed.
     */
    private SQLiteDatabase db;

    /**
     * One table for all events; the upsert and delete paths match rows on both exhibitor_id and
     * event_id, so the same exhibitor may have one row per event.
     */
    public static final String TBL_NAME = "tbl_exhibitor";

    /**
     * Column names; docEntityToContentValue writes every column below except _id and phone, while
     * several read paths use the literal names instead of these constants.
     */
    public static final String COL_ID = "_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_COMPANY_LOGO = "company_logo";
    public static final String COL_COMPANY_NAME = "company_name";
    public static final String COL_NAME = "name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_DESIGNATION = "designation";
    public static final String COL_ADDRESS = "address";
    public static final String COL_ADDRESS2 = "address2";
    public static final String COL_CITY_NAME = "city_name";
    public static final String COL_STATE_NAME = "state_name";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_EMAIL_ID = "email_id";
    public static final String COL_COUNTRY_NAME = "country_name";
    /**
     * Stored under the column name is_catlog and filled from the JSON key prodCatlog_available.
     */
    public static final String COL_PRODCATLOG_AVAILABLE = "is_catlog";
    public static final String COL_MOBILE_EXTENTION = "mobile_extention";
    public static final String COL_MOBILE_NUMBER = "mobile_number";
    public static final String COL_WEBSITE = "website";
    public static final String COL_COORDINATOR_NAME = "coordinator_name";
    public static final String COL_PHONE = "phone";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_HALL_NUMBER = "hall_number";
    public static final String COL_STALL_NUMBER = "stall_number";
    public static final String COL_REP_BY = "rep_by";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    public static final String COL_STATUS = "status";
    public static final String COL_IS_ENHANCED = "is_enhanced";
    public static final String COL_EXHIBITOR_BANNER_IMAGE = "banner_image";
    public static final String COL_EXHIBITOR_LINK = "link";
    /**
     * Filters most list queries; docEntityToContentValue stores "1" here when the JSON record
     * lacks the key.
     */
    public static final String COL_IS_EXHIBITOR = "is_exhibitor";


    /**
     * Left null by the constructor; getFavExhibitor builds a new instance on each call.
     */
    ModelExhibitorExpo dbExhibitorExpo;
    /**
     * Resolves product ids to product_exhibitor_id values for the product branch of getExhibitor
     * and for getExhibitorByProduct.
     */
    ProductModel dbProductModel;
    /**
     * Favourite lookups: getFavExhibitor reads the favourite ids from it, and getExhibitorMap
     * reads each favourite's isFav flag.
     */
    ModelAllFavorites dbAllFavorites;
    /**
     * Resolves category ids to exhibitor_id and exhibitor_expo_id pairs for the category branches
     * of getExhibitor and getEnhancedExhibitor.
     */
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    /**
     * Kept so that brand and expo mapping models can be built on demand.
     */
    Context mContext;


    /**
     * Builds the sibling models eagerly; the database itself is opened on first use by
     * checkIfOpen, not here.
     */
    public ModelExhibitor(Context mContext) {
        this.mHelper = IceDBHelper.getInstance(mContext);
        this.dbAllFavorites = new ModelAllFavorites(mContext);
        this.dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
        this.dbProductModel = new ProductModel(mContext);
        this.mContext = mContext;
    }

    /**
     * Both branches call getWritableDatabase, one for the first use and one for a handle that was
     * closed, for example after close(). An already open handle is left as it is.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper; afterwards the cached db reports !isOpen(), so the next
     * checkIfOpen opens it again.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Upserts every entry of response.xp_exhibitor for eventId in one transaction and never
     * deletes. Returns true at once for an empty array, false when JSON parsing fails, and
     * otherwise derives the result from res as shown at the end.
     */
    public boolean insert2(JSONObject response, String eventId) {
        long res = 0;
        try {

            checkIfOpen();
            // The transaction begins before the array is read, so the finally block always has a
            // transaction to end; without setTransactionSuccessful, all writes are rolled back.
            db.beginTransaction();
            Log.i("exhibitor---insert-> start >>>", "timer==>>");

            JSONArray arrExhibitors = response.getJSONArray("xp_exhibitor");
            Log.i("exposize---insert->>>>", "----->>" + arrExhibitors.length());

            // With last_modified_date present, the value is read as an int and stored as its
            // decimal string, so 42 becomes "42"; without it, every row gets "1".
            String modifDate = "1";
            if (!response.has("last_modified_date")) {
                modifDate = "1";
            } else {
                modifDate = String.valueOf(response.getInt("last_modified_date"));
            }

            if (arrExhibitors.length() > 0) {
                for (int i = 0; i < arrExhibitors.length(); i++) {
                    JSONObject docNum = arrExhibitors.getJSONObject(i);
                    checkIfOpen();

                    // getString throws JSONException when an entry lacks exhibitor_id; that ends
                    // the loop before the commit, so the whole batch rolls back.
                    boolean ifDocExist = isExhibitorExist(docNum.getString(COL_EXHIBITOR_ID), eventId);
                    if (ifDocExist) {
                        Log.e("existt while --insert->>>>", "----->>" + docNum.getString(COL_EXHIBITOR_ID));
                        ContentValues cv = docEntityToContentValue(docNum, modifDate, eventId);
                        // The update matches both exhibitor_id and event_id, so the same exhibitor
                        // under another event is left untouched; the update count is not stored in
                        // res.
                        db.update(TBL_NAME, cv, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{docNum.getString(COL_EXHIBITOR_ID), eventId});
                    } else {
                        ContentValues cv = docEntityToContentValue(docNum, modifDate, eventId);
                        // res keeps only the most recent insert result, which is the new row id,
                        // or -1 when the insert fails.
                        res = db.insert(TBL_NAME, null, cv);

                    }
                }
                // Commit point, reached only after every entry has been written.
                db.setTransactionSuccessful();
            } else {
                // An empty array writes nothing; the finally block still ends the transaction,
                // without a commit.
                return true;
            }
            Log.i("exhibitor---insert-> end >>>", "timer==>>");
        } catch (JSONException e) {
            e.printStackTrace();
            res = 0;
        } finally {
            // Runs on every path, including the early return, so no transaction is left open on
            // this handle.
            db.endTransaction();
        }
        // Worked cases: a last insert returning row id 5 gives true, -1 gives false, and res still
        // at 0 after a JSON error gives false.
        if (res == 0) {
            return false;
        } else {
            return res != -1;
        }
    }


    /**
     * Applies a change set for eventId inside one transaction. Per entry, status "1" inserts or
     * updates by exhibitor_id and event_id, and any other status deletes that row. Unlike insert2,
     * it stores "" when the response has no last_modified_date. Its result depends on the
     * operation that ran last.
     */
    public boolean updateOrInsertExhibitor(JSONObject response, String eventId) {
        long res = 0;
        try {
            // A missing xp_exhibitor key throws here, before any transaction; the outer handler
            // catches it and leaves res at 0, so false is returned.
            JSONArray arrExhibitorss = response.getJSONArray("xp_exhibitor");
            Log.i("exposize---insert->>>>", "----->>" + arrExhibitorss.length());

            // A non-numeric last_modified_date makes getInt throw JSONException, so the method
            // returns false before any write.
            String modifDate = "";
            if (!response.has("last_modified_date")) {
                modifDate = "";
            } else {
                modifDate = String.valueOf(response.getInt("last_modified_date"));
            }
            // An empty array returns true without opening a transaction.
            if (arrExhibitorss.length() > 0) {
                // The inner handler catches any exception, including a JSON error in a single
                // entry. It resets res to 0, and the finally block then rolls back every change in
                // the batch.
                try {
                    checkIfOpen();
                    db.beginTransaction();
                    for (int i = 0; i < arrExhibitorss.length(); i++) {
                        JSONObject docNum = arrExhibitorss.getJSONObject(i);
                        String isDocStatus = "";
                        // The has() guards keep an entry without status or exhibitor_id from
                        // throwing; such values fall back to "".
                        if (docNum.has("status")) {
                            isDocStatus = docNum.getString("status");
                        }
                        String exhiId = "";
                        if (docNum.has(COL_EXHIBITOR_ID)) {
                            exhiId = docNum.getString(COL_EXHIBITOR_ID);
                        }

                        // A status of exactly "1" keeps the exhibitor, inserting or updating it.
                        // Any other value, a missing status included, deletes this event's row of
                        // this exhibitor_id. A missing exhibitor_id leaves exhiId as "", so the
                        // delete then targets rows whose exhibitor_id is "".
                        if (isDocStatus.equals("1")) {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor update or insert");
                            boolean ifDocExist = isExhibitorExist(exhiId, eventId);
                            if (!ifDocExist) {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor insert");
                                checkIfOpen();
                                // The same mapping as insert2, with event_id taken from the
                                // argument rather than from the entry.
                                ContentValues cv = docEntityToContentValue(docNum, modifDate, eventId);
                                res = db.insert(TBL_NAME, null, cv);
                            } else {
                                Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor update");
                                checkIfOpen();
                                ContentValues cv = docEntityToContentValue(docNum, modifDate, eventId);
                                // update returns the number of rows changed, so res holds a count
                                // here rather than a row id.
                                res = db.update(TBL_NAME, cv, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{exhiId, eventId});
                            }
                        } else {
                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertExhibitor delete");
                            checkIfOpen();

                            // delete also returns a count, which is 0 when this event held no row
                            // for the exhibitor.
                            res = db.delete(TBL_NAME, COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{exhiId, eventId});
                        }

                    }
                    // Committed only when every entry was processed without an exception.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    res = 0;
                } finally {
                    db.endTransaction();
                }
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // res reflects only the last entry processed: a row id from insert, or a count from update
        // or delete. 0 and -1 both give false, and any other value gives true.
        if (res == 0) {
            return false;
        } else {
            return res != -1;
        }
    }

    /**
     * The null where clause writes mDate into last_modified_date of every row in the table, across
     * all events.
     */
    public void updateLastModifiedDateExhibitor(String mDate) {
        checkIfOpen();

        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, mDate);

        db.update(TBL_NAME, cv, null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Exhibitor table" + mDate);
    }

    /**
     * Dispatches on whatExhibitors, trimmed and compared case-insensitively. The all, country and
     * enhanced branches query tbl_exhibitor directly. The product and brands branches and any
     * other value first map ids through another model, then load each exhibitor. Every branch
     * passes its list through a HashSet, which drops maps that are equal in every entry but gives
     * no defined order, so the ORDER BY of the queries does not carry into the result.
     */
    public ArrayList<Map<String, String>> getExhibitor(String expoId, String whatExhibitors, String ListId, String jsonObjectId, String isExhibitor) {
        checkIfOpen();
        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
        String query = "";
        Cursor cc = null;

        Log.i("whatExhibitors---<>>>", "" + whatExhibitors);
        // whatExhibitors must be non-null, since trim() is called on it in each comparison.
        if (whatExhibitors.trim().equalsIgnoreCase("all")) {
            try {

                String[] args = null;
                // The query is built only when jsonObjectId is empty. expoId + "" turns a null
                // expoId into the text "null", which takes the event-filtered branch.
                if (jsonObjectId.equals("")) {
                    if (!(expoId + "").equals("")) {
                        // Both the event id and the is_exhibitor flag are bound as parameters;
                        // DISTINCT removes rows that repeat over the selected columns.
                        query = "SELECT DISTINCT exhibitor_id,stall_number,hall_number,name,company_logo,banner_image,link,company_name,event_id,is_enhanced,email_id,website FROM tbl_exhibitor " +
                                "WHERE event_id = ? AND is_exhibitor=? ORDER BY company_name ASC";
                        args = new String[]{expoId, isExhibitor};
                    } else {
                        // Without an event id, exhibitors of every event are listed, filtered only
                        // by is_exhibitor.
                        query = "SELECT DISTINCT exhibitor_id,stall_number,hall_number,name,company_logo,banner_image,link,company_name,event_id,is_enhanced,email_id,website FROM tbl_exhibitor " +
                                "WHERE is_exhibitor=? ORDER BY company_name ASC";
                        args = new String[]{isExhibitor};
                    }

                }
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, args);
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop runs zero
                // times and the list stays empty.
                cc.moveToFirst();
                while (!cc.isAfterLast()) {
                    Map<String, String> subCatList = new HashMap<String, String>();
                    subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                    subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                    // trim() needs a non-null company_name; otherwise the exception stops the
                    // loop, and only the rows read earlier are kept.
                    subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))).trim());
                    // expo_id comes from the argument, not from the row, so every map carries the
                    // event id that was asked for.
                    subCatList.put("expo_id", expoId);
                    subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                    subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                    subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                    subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
                    subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                    subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));
                    subCatList.put("email_id", (cc.getString(cc.getColumnIndex("email_id"))));
                    subCatList.put("website", (cc.getString(cc.getColumnIndex("website"))));

                    Log.i("get is enhanced-<>>>cc", "===e>" + (cc.getString(cc.getColumnIndex("is_enhanced"))));

                    alist.add(subCatList);
                    cc.moveToNext();
                }

            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }

            // Maps equal in all entries collapse here: three maps of which two are equal become
            // two.
            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> countryList = new ArrayList<Map<String, String>>();
            countryList.addAll(set);

            return countryList;

        } else if (whatExhibitors.trim().equalsIgnoreCase("country")) {

            try {

                // A plain value is taken as one country name, while a bracketed value such as
                // "[A,B]" is split into several names, each queried in turn.
                if (!jsonObjectId.contains("[")) {

                    String countryQuery = "SELECT DISTINCT exhibitor_id,name,company_logo,company_name,country_name,banner_image,link,stall_number,hall_number,event_id,is_enhanced FROM tbl_exhibitor WHERE event_id = ? AND country_name = ? AND is_exhibitor=? COLLATE NOCASE " +
                            "ORDER BY company_name ASC";


                    Log.i("whatExhibitors---<>>>query", "query===>" + countryQuery);

                    // Bound in order as event id, country name and isExhibitor, matching the three
                    // placeholders.
                    cc = db.rawQuery(countryQuery, new String[]{expoId, jsonObjectId, isExhibitor});
                    Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                    cc.moveToFirst();
                    while (!cc.isAfterLast()) {
                        Map<String, String> subCatList = new HashMap<String, String>();
                        subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                        subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                        subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                        subCatList.put("expo_id", expoId);
                        subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                        subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                        subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                        subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
                        subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                        subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                        alist.add(subCatList);
                        cc.moveToNext();
                    }

                } else {
                    // The brackets are removed and the rest is split on commas without trimming:
                    // "[A,B]" gives A and B, while "[A, B]" gives A and " B".
                    jsonObjectId = jsonObjectId.replace("[", "").replace("]", "");

                    ArrayList<String> countryListIds = new ArrayList<String>(Arrays.asList(jsonObjectId.split(",")));
                    Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(countryListIds.toArray()));

                    for (int i = 0; i < countryListIds.size(); i++) {

                        String countryQuery = "SELECT DISTINCT exhibitor_id,name,company_logo,company_name,banner_image,link,country_name,stall_number,hall_number,event_id,is_enhanced FROM tbl_exhibitor WHERE event_id = ? AND country_name = ? AND " + COL_IS_EXHIBITOR + "=? COLLATE NOCASE " +
                                "ORDER BY company_name ASC";

                        Log.i("whatExhibitors---<>>>query", "query===>" + countryQuery);

                        // Closes the cursor of the previous country before cc is reassigned; the
                        // finally block closes only the last one.
                        if (cc != null) {
                            cc.close();
                        }
                        // Each country's rows are appended to the same alist, so the result merges
                        // all listed countries.
                        cc = db.rawQuery(countryQuery, new String[]{expoId, countryListIds.get(i), isExhibitor});
                        Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                        cc.moveToFirst();
                        while (!cc.isAfterLast()) {
                            Map<String, String> subCatList = new HashMap<String, String>();
                            subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                            subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                            subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                            subCatList.put("expo_id", expoId);
                            subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                            subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                            subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                            subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
                            subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                            subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                            alist.add(subCatList);
                            cc.moveToNext();
                        }

                    }
                }

            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }


            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> countryList = new ArrayList<Map<String, String>>();
            countryList.addAll(set);

            return countryList;


        } else if (whatExhibitors.trim().equalsIgnoreCase("enhanced")) {

            try {

                // Here is_enhanced is fixed to '1' in the SQL, whereas getEnhancedExhibitor's
                // enhanced branch binds the value from the caller.
                String enhancedQuery = "SELECT DISTINCT exhibitor_id,name,company_logo,company_name,banner_image,link,country_name,stall_number,hall_number,event_id,is_enhanced FROM tbl_exhibitor " +
                        "WHERE event_id = ? AND is_exhibitor=? AND is_enhanced = '1' ORDER BY company_name ASC";

                Log.i("whatExhibitors---<>>>query", "query===>" + enhancedQuery);
                cc = db.rawQuery(enhancedQuery, new String[]{expoId, isExhibitor});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);
                cc.moveToFirst();
                while (!cc.isAfterLast()) {
                    Map<String, String> subCatList = new HashMap<String, String>();
                    subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                    subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                    subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                    subCatList.put("expo_id", expoId);
                    subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                    subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                    subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                    subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
                    subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                    subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                    alist.add(subCatList);
                    cc.moveToNext();
                }
            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }

            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> enhancedList = new ArrayList<Map<String, String>>();
            enhancedList.addAll(set);

            return enhancedList;

        } else if (whatExhibitors.trim().equalsIgnoreCase("product")) {

            // Product ids may be a bracketed list, split as in the country branch, or a single id.
            if (jsonObjectId.contains("[")) {
                jsonObjectId = jsonObjectId.replace("[", "").replace("]", "");

                ArrayList<String> listIds = new ArrayList<String>(Arrays.asList(jsonObjectId.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(listIds.toArray()));
                for (int i = 0; i < listIds.size(); i++) {
                    // Each mapping row's product_exhibitor_id is loaded with getExhibitorDetail,
                    // which looks up by exhibitor_id alone. The fields therefore come from the
                    // first stored row of that exhibitor in any event, and a failed lookup adds an
                    // empty map.
                    ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(listIds.get(i), expoId);

                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null || !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            alist.add(getExhibitorDetail((alistId.get(j).get("product_exhibitor_id"))));
                        }
                    }
                }
            } else {
                // Single product id: the same resolution without splitting.
                ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(jsonObjectId, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null || !alistId.isEmpty()) {
                    for (int j = 0; j < alistId.size(); j++) {
                        alist.add(getExhibitorDetail((alistId.get(j).get("product_exhibitor_id"))));
                    }
                }
            }


            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> brandList = new ArrayList<Map<String, String>>();
            brandList.addAll(set);

            return brandList;
        } else if (whatExhibitors.trim().equalsIgnoreCase("brands")) {
            if (jsonObjectId.contains("[")) {
                jsonObjectId = jsonObjectId.replace("[", "").replace("]", "");

                ArrayList<String> listIds = new ArrayList<String>(Arrays.asList(jsonObjectId.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(listIds.toArray()));
                for (int i = 0; i < listIds.size(); i++) {
                    // A new ModelExhibitorBrandMap is built for each brand id, and its rows supply
                    // exhibitor_id values for getExhibitorDetail.
                    ModelExhibitorBrandMap dbBrand = new ModelExhibitorBrandMap(mContext);
                    ArrayList<Map<String, String>> alistId = dbBrand.getBrandExhibitorId(listIds.get(i), expoId);

                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null || !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            alist.add(getExhibitorDetail((alistId.get(j).get("exhibitor_id"))));
                        }
                    }
                }
            } else {
                // Single brand id: one mapping model and one resolution pass.
                ModelExhibitorBrandMap dbBrand = new ModelExhibitorBrandMap(mContext);
                ArrayList<Map<String, String>> alistId = dbBrand.getBrandExhibitorId(jsonObjectId, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null || !alistId.isEmpty()) {
                    for (int j = 0; j < alistId.size(); j++) {
                        alist.add(getExhibitorDetail((alistId.get(j).get("exhibitor_id"))));
                    }
                }
            }


            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> brandList = new ArrayList<Map<String, String>>();
            brandList.addAll(set);

            return brandList;
        } else {
            // The fallback branch treats ListId, not jsonObjectId, as one or more category ids,
            // split on brackets and commas as above.
            if (ListId.contains("[")) {
                ListId = ListId.replace("[", "").replace("]", "");

                ArrayList<String> listIds = new ArrayList<String>(Arrays.asList(ListId.split(",")));
                Log.i("@@@@@@@ ", "final array11===> " + Arrays.toString(listIds.toArray()));
                for (int i = 0; i < listIds.size(); i++) {
                    // Category rows supply exhibitor_id and exhibitor_expo_id. getExhibitorMap
                    // adds the favourite flag keyed by exhibitor_expo_id, and it returns an empty
                    // map when no row has that id and isExhibitor value.
                    ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(listIds.get(i), expoId);

                    Log.i("alistId--size---->", "" + alistId.size());
                    if (alistId != null || !alistId.isEmpty()) {
                        for (int j = 0; j < alistId.size(); j++) {
                            alist.add(getExhibitorMap((alistId.get(j).get("exhibitor_id")), expoId, (alistId.get(j).get("exhibitor_expo_id")), isExhibitor));
                        }
                    }
                }
            } else {
                // Single category id: the same resolution without splitting.
                ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(ListId, expoId);
                Log.i("alistId--size---->", "" + alistId.size());
                if (alistId != null || !alistId.isEmpty()) {
                    for (int j = 0; j < alistId.size(); j++) {
                        alist.add(getExhibitorMap((alistId.get(j).get("exhibitor_id")), expoId, (alistId.get(j).get("exhibitor_expo_id")), isExhibitor));
                    }
                }
            }


            Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
            ArrayList<Map<String, String>> subExhibitorList = new ArrayList<Map<String, String>>();
            subExhibitorList.addAll(set);

            return subExhibitorList;
        }
    }


    /**
     * Returns the rows of one exhibitor within one event, in the same map shape as the all branch
     * of getExhibitor, deduplicated through a HashSet. Errors are logged, and whatever was read
     * before them is returned.
     */
    public ArrayList<Map<String, String>> getExhibitorFrmExhiId(String expoId, String exhibitorId) {
        checkIfOpen();

        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
        String query = "";
        Cursor cc = null;


        try {
            query = "SELECT DISTINCT exhibitor_id,stall_number,hall_number,name,company_logo,banner_image,link,company_name,event_id,is_enhanced,email_id,website FROM tbl_exhibitor " +
                    "WHERE event_id = ? AND exhibitor_id=? ORDER BY company_name ASC";

            Log.i("whatExhibitors---<>>>query", "query===>" + query);

            // The event id and the exhibitor id are both bound, so only that event's copy of the
            // exhibitor is read.
            cc = db.rawQuery(query, new String[]{expoId, exhibitorId});
            Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);

            cc.moveToFirst();
            while (!cc.isAfterLast()) {
                Map<String, String> subCatList = new HashMap<String, String>();

                subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                subCatList.put("expo_id", expoId);
                subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
                subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));
                subCatList.put("email_id", (cc.getString(cc.getColumnIndex("email_id"))));
                subCatList.put("website", (cc.getString(cc.getColumnIndex("website"))));

                Log.i("get is enhanced-<>>>cc", "===e>" + (cc.getString(cc.getColumnIndex("is_enhanced"))));

                alist.add(subCatList);
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cc != null) {
                cc.close();
            }

        }


        Set<Map<String, String>> set = new HashSet<Map<String, String>>(alist);
        ArrayList<Map<String, String>> subExhibitorList = new ArrayList<Map<String, String>>();
        subExhibitorList.addAll(set);

        return subExhibitorList;
    }

    /**
     * A variant of getExhibitor for enhanced exhibitors whose lists are returned as read, with no
     * HashSet step, so duplicates and query order are kept. Only the category branch uses
     * isExhibitor; the all, country and enhanced queries do not filter on is_exhibitor, and no
     * branch splits bracketed id lists.
     */
    public ArrayList<Map<String, String>> getEnhancedExhibitor(String expoId, String whatExhibitors, String ListId, String jsonObjectId, String isExhibitor) {
        checkIfOpen();
        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
        String query = "";
        Cursor cc = null;

        Log.i("whatExhibitors---<>>>", "" + whatExhibitors);
        if (whatExhibitors.trim().equalsIgnoreCase("all")) {
            try {

                String[] args = null;
                // As in getExhibitor, the query is built only when jsonObjectId is empty.
                if (jsonObjectId.equals("")) {
                    // Filters on the event and on is_enhanced '1' only; hall_number and email
                    // columns are not selected.
                    query = "SELECT DISTINCT exhibitor_id,name,banner_image,link,stall_number,company_logo,company_name,event_id,is_enhanced FROM tbl_exhibitor " +
                            "WHERE event_id = ? AND is_enhanced = '1' ORDER BY company_name ASC";
                    args = new String[]{expoId};
                }
                Log.i("whatExhibitors---<>>>query", "query===>" + query);
                cc = db.rawQuery(query, args);

                cc.moveToFirst();
                while (!cc.isAfterLast()) {
                    Map<String, String> subCatList = new HashMap<String, String>();

                    subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                    subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                    subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                    subCatList.put("expo_id", expoId);
                    subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                    subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                    subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                    subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                    subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                    alist.add(subCatList);
                    cc.moveToNext();
                }

            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }

            return alist;

        } else if (whatExhibitors.trim().equalsIgnoreCase("country")) {

            try {

                // jsonObjectId is bound as a single country name, and is_enhanced is fixed to '1'.
                String countryQuery = "SELECT DISTINCT exhibitor_id,name,banner_image,link,stall_number,company_logo,company_name,country_name,event_id,is_enhanced FROM tbl_exhibitor WHERE event_id = ? AND country_name = ? AND is_enhanced = '1' ORDER BY company_name ASC";


                Log.i("whatExhibitors---<>>>query", "query===>" + countryQuery);

                cc = db.rawQuery(countryQuery, new String[]{expoId, jsonObjectId});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);

                cc.moveToFirst();
                while (!cc.isAfterLast()) {
                    Map<String, String> subCatList = new HashMap<String, String>();

                    subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                    subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                    subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                    subCatList.put("expo_id", expoId);
                    subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                    subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                    subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                    subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                    subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                    alist.add(subCatList);
                    cc.moveToNext();
                }
            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }

            return alist;


        } else if (whatExhibitors.trim().equalsIgnoreCase("enhanced")) {

            try {

                String enhancedQuery = "SELECT DISTINCT exhibitor_id,name,stall_number,banner_image,link,company_logo,company_name,country_name,event_id,is_enhanced FROM tbl_exhibitor " +
                        "WHERE event_id = ? AND is_enhanced = ? ORDER BY company_name ASC";

                Log.i("whatExhibitors---<>>>query", "query===>" + enhancedQuery);
                // jsonObjectId is bound as the is_enhanced value to match, so the caller chooses
                // it, for example "1".
                cc = db.rawQuery(enhancedQuery, new String[]{expoId, jsonObjectId});
                Log.i("whatExhibitors---<>>>cc", "cc===>" + cc);

                cc.moveToFirst();
                while (!cc.isAfterLast()) {
                    Map<String, String> subCatList = new HashMap<String, String>();

                    subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                    subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                    subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
                    subCatList.put("expo_id", expoId);
                    subCatList.put("is_enhanced", (cc.getString(cc.getColumnIndex("is_enhanced"))));
                    subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
                    subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
                    subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                    subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

                    alist.add(subCatList);
                    cc.moveToNext();
                }
            } catch (Exception e) {
                // rows read so far are still returned
            } finally {
                if (cc != null) {
                    cc.close();
                }

            }

            return alist;


        } else {

            // ListId is passed on as one category id.
            ArrayList<Map<String, String>> alistId = dbCategoryExhibitorMap.getCategoriesExhibitor(ListId, expoId);
            Log.i("alistId--size---->", "" + alistId.size());
            if (alistId != null || !alistId.isEmpty()) {
                for (int j = 0; j < alistId.size(); j++) {
                    // The same resolution as getExhibitor's category branch, so each map includes
                    // is_favourite and exhibitor_expo_id.
                    alist.add(getExhibitorMap((alistId.get(j).get("exhibitor_id")), expoId, (alistId.get(j).get("exhibitor_expo_id")), isExhibitor));
                }
            }

            return alist;

        }
    }


    /**
     * Builds the favourite exhibitor list across all events. Each favourite's actionId is taken as
     * the exhibitor id and checked against its expo_id. Entries found are loaded with
     * getExhibitorMap; entries not found are removed from the expo mapping. The result is sorted
     * by company_name, ignoring case.
     */
    public ArrayList<Map<String, String>> getFavExhibitor(String isExhibitor) {
        dbExhibitorExpo = new ModelExhibitorExpo(mContext);

        ArrayList<Map<String, String>> alistFav = new ArrayList<Map<String, String>>();
        // Requests favourites of type "exhibitor"; each entry supplies actionId and expo_id.
        ArrayList<Map<String, String>> alistId = dbAllFavorites.getAllFavId("exhibitor");

        Log.i("alistId size", ">>===" + alistId.size());
        for (int i = 0; i < alistId.size(); i++) {

            // actionId serves both as the exhibitor id and as the exhibitor_expo_id argument, so
            // getExhibitorMap finds this same favourite again and copies its isFav.
            String catId = alistId.get(i).get("actionId");
            if (isExhibitorExist(catId, alistId.get(i).get("expo_id"))) {

                Map<String, String> favMap = getExhibitorMap(catId, alistId.get(i).get("expo_id"), alistId.get(i).get("actionId"), isExhibitor);
                // An empty map means that no row matched the id with this isExhibitor value, so
                // nothing is added for it.
                if (!favMap.isEmpty()) {
                    alistFav.add(favMap);
                }
            } else {

                Log.i("getFavExhibitor:", "delete exhibitorId from mapping: catId:" + catId + " ExpoId:" + alistId.get(i).get("expo_id"));
                // Removes the expo mapping of an exhibitor that no longer exists for that event;
                // it is also left out of the result.
                dbExhibitorExpo.deleteExhiExpoFromExhiExpoId(catId, alistId.get(i).get("expo_id"));
            }
            Log.i("getfav size" + i, ">>===" + alistFav.size());
        }
        Log.i("getfav final size", ">>===" + alistFav.size());

        // Sorting reads company_name from every map; getExhibitorMap fills it from the row,
        // trimmed.
        Collections.sort(alistFav, new MapComparator("company_name"));

        return alistFav;
    }

    /**
     * Orders maps by one string key after lowercasing both values with Locale.US. For example,
     * "apple" comes before "Banana" because "apple" sorts below "banana". The fixed locale makes
     * the order independent of the device language.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key)

        {
            this.key = key;
        }


        @Override
        public int compare(Map<String, String> first, Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase(Locale.US).compareTo(secondValue.toLowerCase(Locale.US));
        }
    }

/**
 * True when at least one row has this exhibitor_id and event_id; a query failure also reports
 * false. insert2, updateOrInsertExhibitor and getFavExhibitor use it to choose between insert,
 * update and cleanup.
 */
public boolean isExhibitorExist(String exhibitorId, String eventId) {
    checkIfOpen();
    boolean bool = false;
    Cursor cc = null;
    String isExistQuery = "select " + COL_EXHIBITOR_ID + " FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + " = ? AND " + COL_EVENT_ID + " =?";
    try {
        cc = db.rawQuery(isExistQuery, new String[]{exhibitorId, eventId});

        // moveToFirst returns false on an empty cursor, which gives false with no extra count
        // query.
        bool = cc.moveToFirst();
    } catch (Exception e) {
        return false;
    } finally {
        if (cc != null) {
            cc.close();
        }
    }
    return bool;
}

/**
 * A null where clause deletes every row of every event.
 */
public void removeAllRecords() {
    checkIfOpen();
    db.delete(TBL_NAME, null, null);
}

/**
 * Reads every row of the table, across all events, into maps holding only name, exhibitor_id,
 * banner_image and link.
 */
public ArrayList<Map<String, String>> getAllExhibitors(String expoId) {
    checkIfOpen();
    ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
    Cursor cc = null;
    try {
        cc = db.rawQuery("SELECT * FROM " + TBL_NAME, null);
        cc.moveToFirst();

        while (!cc.isAfterLast()) {
            Map<String, String> subCatList = new HashMap<String, String>();
            subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
            subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
            subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
            subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));

            alist.add(subCatList);
            cc.moveToNext();
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cc != null) {
            cc.close();
        }
    }
    return alist;
}


    /**
     * The same full-table scan as getAllExhibitors. Each map also carries the given expoId, a
     * fixed is_favourite of "0" and an empty exhibitor_expo_id, the extra keys that
     * getExhibitorMap produces.
     */
    public ArrayList<Map<String, String>> getAllExhibitorsTest(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
        Cursor cc = null;
        try {
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME, null);
            cc.moveToFirst();

            while (!cc.isAfterLast()) {
                Map<String, String> subCatList = new HashMap<String, String>();
                subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
                subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
                subCatList.put("expo_id", expoId);
                subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
                subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));


                subCatList.put("is_favourite", "0");

                subCatList.put("exhibitor_expo_id", "");


                alist.add(subCatList);
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return alist;
    }


    /**
     * Loads the first row with this exhibitor_id and is_exhibitor value, in any event, and tags it
     * with expoId, exhibitor_expo_id and a favourite flag. When no row matches, the first
     * getString throws, the exception is logged and the still-empty map is returned. A failure
     * further on leaves a partly filled map.
     */
    public Map<String, String> getExhibitorMap(String exhiId, String expoId, String exhibitor_expo_id, String isExhibitor) {
        checkIfOpen();
        Cursor cc = null;
        Map<String, String> subCatList = new HashMap<String, String>();

        try {
            // event_id is not part of the filter; expoId only labels the map and selects which
            // favourites are searched.
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=? AND " + COL_IS_EXHIBITOR + "=?", new String[]{exhiId, isExhibitor});

            cc.moveToFirst();

            subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
            subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
            subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))).trim());
            subCatList.put("expo_id", expoId);
            subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
            subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
            subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
            subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
            subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));
            subCatList.put("email_id", (cc.getString(cc.getColumnIndex("email_id"))));
            subCatList.put("website", (cc.getString(cc.getColumnIndex("website"))));

            // The favourites of this expo are scanned in order. The first whose actionId equals
            // exhibitor_expo_id supplies isFav, and "0" stays when none matches.
            ArrayList<Map<String, String>> fav = dbAllFavorites.getFavAll(expoId, "exhibitor");
            String isFavourite = "0";
            for (int i = 0; i < fav.size(); i++) {
                if (fav.get(i).get("actionId").equals(exhibitor_expo_id)) {
                    isFavourite = fav.get(i).get("isFav");
                    break;
                }
            }

            subCatList.put("is_favourite", isFavourite);
            // Returned so that callers can toggle the favourite keyed by this mapping id.
            subCatList.put("exhibitor_expo_id", exhibitor_expo_id);


            Log.i("name exhib==>>", ">>===" + (cc.getString(cc.getColumnIndex("name"))));


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return subCatList;
    }


    /**
     * Finds the exhibitor of a product by taking the first mapping row from getProductExhibitorId
     * and loading its product_exhibitor_id with getExhibitorDetail. At least one mapping row is
     * required, since get(0) throws on an empty list.
     */
    public Map<String, String> getExhibitorByProduct(String procDId, String expoID) {
        Log.i("alistId--size---->", "prodId=" + procDId + "ExpoId=" + expoID);

        ArrayList<Map<String, String>> alistId = dbProductModel.getProductExhibitorId(procDId, expoID);
        Map<String, String> subCatList = alistId.get(0);
        Log.i("alistId--size---->", "" + subCatList.size());

        // The mapping row is replaced by the exhibitor's detail map, so the product row's own keys
        // are not returned.
        subCatList = getExhibitorDetail((subCatList.get("product_exhibitor_id")));

        return subCatList;
    }

    /**
     * Loads the full detail set of the first row with this exhibitor_id, whichever event it
     * belongs to. With no match, the first getString throws and is caught, so an empty map is
     * returned.
     */
    public Map<String, String> getExhibitorDetail(String exhiId) {
        checkIfOpen();
        Cursor cc = null;
        Map<String, String> subCatList = new HashMap<String, String>();

        try {

            // Only exhibitor_id is bound; for an exhibitor stored under several events, the query
            // does not fix which event's row comes first.
            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=?", new String[]{exhiId});
            cc.moveToFirst();

            subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
            subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
            subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
            subCatList.put("address", (cc.getString(cc.getColumnIndex("address"))));
            subCatList.put("city_name", (cc.getString(cc.getColumnIndex("city_name"))));

            subCatList.put("country_name", (cc.getString(cc.getColumnIndex("country_name"))));
            subCatList.put("email_id", (cc.getString(cc.getColumnIndex("email_id"))));
            subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
            subCatList.put("mobile_number", (cc.getString(cc.getColumnIndex("mobile_number"))));
            subCatList.put("website", (cc.getString(cc.getColumnIndex("website"))));
            subCatList.put("coordinator_name", (cc.getString(cc.getColumnIndex("coordinator_name"))));
            subCatList.put("phone", (cc.getString(cc.getColumnIndex("phone"))));
            subCatList.put("description", (cc.getString(cc.getColumnIndex("description"))));
            subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
            subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
            subCatList.put("is_catlog", (cc.getString(cc.getColumnIndex("is_catlog"))));
            subCatList.put("rep_by", (cc.getString(cc.getColumnIndex("rep_by"))));

            subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
            subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));


            cc.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return subCatList;
    }


    /**
     * The same fields as getExhibitorDetail, but the row must also match expoId, so an exhibitor
     * stored for several events yields the copy for that event.
     */
    public Map<String, String> getExhibitorDetailFrmExpo(String exhiId, String expoId) {
        checkIfOpen();
        Cursor cc = null;
        Map<String, String> subCatList = new HashMap<String, String>();

        try {

            cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=? AND " + COL_EVENT_ID + "=?", new String[]{exhiId, expoId});
            cc.moveToFirst();

            subCatList.put("name", (cc.getString(cc.getColumnIndex("name"))));
            subCatList.put("company_logo", (cc.getString(cc.getColumnIndex("company_logo"))));
            subCatList.put("company_name", (cc.getString(cc.getColumnIndex("company_name"))));
            subCatList.put("address", (cc.getString(cc.getColumnIndex("address"))));
            subCatList.put("city_name", (cc.getString(cc.getColumnIndex("city_name"))));

            subCatList.put("country_name", (cc.getString(cc.getColumnIndex("country_name"))));
            subCatList.put("email_id", (cc.getString(cc.getColumnIndex("email_id"))));
            subCatList.put("exhibitor_id", (cc.getString(cc.getColumnIndex("exhibitor_id"))));
            subCatList.put("mobile_number", (cc.getString(cc.getColumnIndex("mobile_number"))));
            subCatList.put("website", (cc.getString(cc.getColumnIndex("website"))));
            subCatList.put("coordinator_name", (cc.getString(cc.getColumnIndex("coordinator_name"))));
            subCatList.put("phone", (cc.getString(cc.getColumnIndex("phone"))));
            subCatList.put("description", (cc.getString(cc.getColumnIndex("description"))));
            subCatList.put("hall_number", (cc.getString(cc.getColumnIndex("hall_number"))));
            subCatList.put("stall_number", (cc.getString(cc.getColumnIndex("stall_number"))));
            subCatList.put("is_catlog", (cc.getString(cc.getColumnIndex("is_catlog"))));
            subCatList.put("rep_by", (cc.getString(cc.getColumnIndex("rep_by"))));

            subCatList.put("banner_image", (cc.getString(cc.getColumnIndex("banner_image"))));
            subCatList.put("link", (cc.getString(cc.getColumnIndex("link"))));


            cc.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return subCatList;
    }


    /**
     * Maps one server record to table columns. Several JSON keys differ from the column names:
     * first_name maps to name, website_add to website, address1 to address, biography to
     * description, and prodCatlog_available to is_catlog. Each missing key stores "", except
     * is_exhibitor, which defaults to "1". event_id and last_modified_date come from the
     * arguments, not from the record.
     */
    public ContentValues docEntityToContentValue(JSONObject jsonObj, String modifDate, String expoId) {
        ContentValues cv = new ContentValues();
        try {
            Log.i("inserting---", "exhibitors===>>>" + jsonObj.optString("is_enhanced"));

            if (jsonObj.has("first_name")) {
                cv.put(COL_NAME, jsonObj.getString("first_name"));
            } else {
                cv.put(COL_NAME, "");
            }
            if (jsonObj.has("exhibitor_id")) {
                cv.put(COL_EXHIBITOR_ID, jsonObj.getString("exhibitor_id"));
            } else {
                cv.put(COL_EXHIBITOR_ID, "");
            }
            // event_id always comes from the caller's id, so each record is grouped under the
            // event it was fetched for.
            cv.put(COL_EVENT_ID, expoId);
            if (jsonObj.has("email_id")) {
                cv.put(COL_EMAIL_ID, jsonObj.getString("email_id"));
            } else {
                cv.put(COL_EMAIL_ID, "");
            }
            if (jsonObj.has("company_name")) {
                // Trimmed before storing, so ORDER BY company_name and MapComparator see no
                // leading spaces.
                cv.put(COL_COMPANY_NAME, jsonObj.getString("company_name").trim());
            } else {
                cv.put(COL_COMPANY_NAME, "");
            }
            if (jsonObj.has("company_logo")) {
                cv.put(COL_COMPANY_LOGO, jsonObj.getString("company_logo"));
            } else {
                cv.put(COL_COMPANY_LOGO, "");
            }

            if (jsonObj.has("website_add")) {
                cv.put(COL_WEBSITE, jsonObj.getString("website_add"));
            } else {
                cv.put(COL_WEBSITE, "");
            }

            if (jsonObj.has("coordinator_name")) {
                cv.put(COL_COORDINATOR_NAME, jsonObj.getString("coordinator_name"));
            } else {
                cv.put(COL_COORDINATOR_NAME, "");
            }
            if (jsonObj.has("mobile_number")) {
                cv.put(COL_MOBILE_NUMBER, jsonObj.getString("mobile_number"));
            } else {
                cv.put(COL_MOBILE_NUMBER, "");
            }
            if (jsonObj.has("address1")) {
                cv.put(COL_ADDRESS, jsonObj.getString("address1"));
            } else {
                cv.put(COL_ADDRESS, "");
            }
            if (jsonObj.has("country_name")) {
                cv.put(COL_COUNTRY_NAME, jsonObj.getString("country_name"));
            } else {
                cv.put(COL_COUNTRY_NAME, "");
            }
            if (jsonObj.has("city_name")) {
                cv.put(COL_CITY_NAME, jsonObj.getString("city_name"));
            } else {
                cv.put(COL_CITY_NAME, "");
            }
            if (jsonObj.has("biography")) {
                cv.put(COL_DESCRIPTION, jsonObj.getString("biography"));
            } else {
                cv.put(COL_DESCRIPTION, "");
            }
            if (jsonObj.has("prodCatlog_available")) {
                cv.put(COL_PRODCATLOG_AVAILABLE, jsonObj.getString("prodCatlog_available"));
            } else {
                cv.put(COL_PRODCATLOG_AVAILABLE, "");
            }
            if (jsonObj.has("rep_by")) {
                cv.put(COL_REP_BY, jsonObj.getString("rep_by"));
            } else {
                cv.put(COL_REP_BY, "");
            }


            // The same response-level value is written to every row of one sync call.
            cv.put(COL_LAST_MODIFIED_DATE, modifDate);
            if (jsonObj.has("last_name")) {
                cv.put(COL_LAST_NAME, jsonObj.getString("last_name"));
            } else {
                cv.put(COL_LAST_NAME, "");
            }
            if (jsonObj.has("mobile_extention")) {
                cv.put(COL_MOBILE_EXTENTION, jsonObj.getString("mobile_extention"));
            } else {
                cv.put(COL_MOBILE_EXTENTION, "");
            }
            if (jsonObj.has("address2")) {
                cv.put(COL_ADDRESS2, jsonObj.getString("address2"));
            } else {
                cv.put(COL_ADDRESS2, "");
            }
            if (jsonObj.has("status")) {
                cv.put(COL_STATUS, jsonObj.getString("status"));
            } else {
                cv.put(COL_STATUS, "");
            }
            if (jsonObj.has("designation")) {
                cv.put(COL_DESIGNATION, jsonObj.getString("designation"));
            } else {
                cv.put(COL_DESIGNATION, "");
            }
            if (jsonObj.has("hall_number")) {
                cv.put(COL_HALL_NUMBER, jsonObj.getString("hall_number"));
            } else {
                cv.put(COL_HALL_NUMBER, "");
            }
            if (jsonObj.has("stall_number")) {
                cv.put(COL_STALL_NUMBER, jsonObj.getString("stall_number"));
            } else {
                cv.put(COL_STALL_NUMBER, "");
            }
            if (jsonObj.has("state_name")) {
                cv.put(COL_STATE_NAME, jsonObj.getString("state_name"));
            } else {
                cv.put(COL_STATE_NAME, "");
            }
            if (jsonObj.has("is_enhanced")) {
                cv.put(COL_IS_ENHANCED, jsonObj.getString("is_enhanced"));
            } else {
                cv.put(COL_IS_ENHANCED, "");
            }
            if (jsonObj.has("banner_image")) {
                cv.put(COL_EXHIBITOR_BANNER_IMAGE, jsonObj.getString("banner_image"));
            } else {
                cv.put(COL_EXHIBITOR_BANNER_IMAGE, "");
            }
            if (jsonObj.has("link")) {
                cv.put(COL_EXHIBITOR_LINK, jsonObj.getString("link"));
            } else {
                cv.put(COL_EXHIBITOR_LINK, "");
            }
            if (jsonObj.has("is_exhibitor")) {
                // A record without is_exhibitor is stored as "1", so it matches the queries that
                // bind isExhibitor as "1".
                cv.put(COL_IS_EXHIBITOR, jsonObj.getString("is_exhibitor"));
            } else {
                cv.put(COL_IS_EXHIBITOR, "1");
            }


        } catch (Exception e) {
            // Any exception while mapping is logged and the partly filled ContentValues is still
            // returned, so the columns after the failing key are absent from that write.
            e.printStackTrace();
        }

        return cv;
    }

    /**
     * Lazily opens or reopens the handle, so callers never need to call open() themselves.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    /**
     * Returns last_modified_date from whichever row the unordered query yields first, or "" when
     * the table is empty or the query fails. With no ORDER BY, when rows hold different values,
     * any of them may come back.
     */
    public String getLastMDateExhibitor() {
        String ldate = "";
        checkIfOpen();
        String tbl_exhibitor = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME;

        Log.i("getLastMDateExhibitor===>>>>>>", "tbl_exhibitor=>" + tbl_exhibitor);

        Cursor cc = null;
        try {
            cc = db.rawQuery(tbl_exhibitor, null);
            Log.i("getLastMDateExhibitor cc===>>>>>>", "tbl_exhibitor cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                ldate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));

                Log.i("ldate===>>>>>>", "" + ldate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }

        }

        return ldate;
    }


    /**
     * Returns the first stored company_logo for this exhibitor_id in any event, or "" when there
     * is none or the query fails.
     */
    public String getExhibitorCompLogo(String exhibitorId) {
        String companyLogo = "";
        checkIfOpen();
        String tbl_exhibitor = "select " + COL_COMPANY_LOGO + " from " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=?";
        Log.i("getExhibitorPic===>>>>>>", "tbl_exhibitor=>" + tbl_exhibitor);

        Cursor cc = null;
        try {
            cc = db.rawQuery(tbl_exhibitor, new String[]{exhibitorId});
            Log.i("getExhibitorPic cc===>>>>>>", "tbl_exhibitor cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                companyLogo = cc.getString(cc.getColumnIndex(COL_COMPANY_LOGO));

                Log.i("ldate===>>>>>>", "" + companyLogo);
            } else {
                companyLogo = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }

        }

        return companyLogo;
    }


    /**
     * The same lookup for company_name: searched across events, with "" returned when nothing
     * matches or the query fails.
     */
    public String getExhibitorCompNM(String exhibitorId) {
        String companyName = "";
        checkIfOpen();
        String getExhibitorCompNM = "select " + COL_COMPANY_NAME + " from " + TBL_NAME + " WHERE " + COL_EXHIBITOR_ID + "=?";
        Log.i("getExhibitorCompNM===>>>>>>", "getExhibitorCompNM=>" + getExhibitorCompNM);

        Cursor cc = null;
        try {
            cc = db.rawQuery(getExhibitorCompNM, new String[]{exhibitorId});
            Log.i("getExhibitorCompNM cc===>>>>>>", "getExhibitorCompNM cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                companyName = cc.getString(cc.getColumnIndex(COL_COMPANY_NAME));

                Log.i("ldate===>>>>>>", "" + companyName);
            } else {
                companyName = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }

        }

        return companyName;
    }


}
