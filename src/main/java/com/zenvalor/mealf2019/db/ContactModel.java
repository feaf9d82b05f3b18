/*
 * Stores contact records in the SQLite table tbl_contacts and reads them back as entities, column
 * maps or id lists. A ContactEntity becomes ContentValues for writes and is rebuilt from a cursor
 * row for reads. Every method that queries or writes calls checkIfOpen first, so callers need not
 * call open; close shuts the helper's database and the next call reopens it. Upserts and per-row
 * deletes key on the pair of user id and contact type. Two yes/no text columns, for deletion and
 * sync, filter the visible list and the lists still to be sent.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactModel {

    public final String TAG = "CONTACT_MODEL";
    public static final String TBL_NAME = "tbl_contacts";

    public static final String COL_ID = "_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_USER_NAME = "user_name";
    public static final String COL_USER_EMAIL = "user_email";
    public static final String COL_USER_BUSINESS_EMAIL = "user_business_email";
    public static final String COL_USER_MOBILE_NO = "user_mobile";
    public static final String COL_USER_LANDLINE_NO = "user_landline";
    public static final String COL_USER_COMPANY = "user_company";
    public static final String COL_USER_DESIGNATION = "user_designation";
    public static final String COL_USER_COUNTRY = "user_country";
    public static final String COL_USER_STATE = "state_name";
    public static final String COL_USER_CITY = "user_city";
    public static final String COL_USER_INDUSTRY = "user_industry";
    public static final String COL_CONTACT_TYPE = "user_contact_type";
    public static final String COL_IS_DELETE = "user_is_delete";
    public static final String COL_IS_SYNCED = "user_is_synced";
    public static final String COL_PIC = "pic";

    /**
     * Opened lazily by open or checkIfOpen; it stays non-null after close, so isOpen is what
     * decides whether to reopen.
     */
    private SQLiteDatabase db;
    /**
     * Obtained through IceDBHelper.getInstance, and the source of every writable database handle
     * used here.
     */
    private IceDBHelper mHelper;

    public ContactModel(Context ctx) {
        mHelper = IceDBHelper.getInstance(ctx);
    }

    /**
     * Gets a writable handle when none exists or the previous one was closed, and otherwise keeps
     * the current handle.
     */
    public void open() throws SQLException {
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else {
            if (!db.isOpen()) {
                db = mHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes through the helper rather than the db field, so db keeps a closed handle until
     * checkIfOpen notices and reopens it.
     */
    public void close() {
        mHelper.close();
    }

    private void checkIfOpen() {

        if ((db == null) || (!db.isOpen())) {
            open();
        }
    }

    /**
     * Returns true when at least one row has both this user id and this contact type. Any query
     * error is printed and gives false, the same answer as no match. insert relies on this to
     * choose between insert and update.
     */
    public boolean isIDExist(String id,String type) {

        String query = "select " + COL_USER_ID + " FROM " + TBL_NAME + " WHERE " + COL_USER_ID + "=? AND "+COL_CONTACT_TYPE+" = ?";
        Log.i("@@@@@@@@@@@@@@@","query contact===>"+query);
        Cursor cc = null;
        boolean b = false;
        try {
            checkIfOpen();
            cc = db.rawQuery(query, new String[]{id, type});
            System.out.println("COUNT : " + cc.getCount());
            if (cc.moveToFirst()) {
                b = true;
            } else {
                b = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
                cc = null;
            }
        }
        return b;
    }

    /**
     * Looks up by the local _id column, not by user_id. The row becomes an entity through
     * cursorToDocEntity, and the cursor is closed in the finally block even if mapping throws.
     */
    public ContactEntity getConatctById(String id) {
        checkIfOpen();
        Cursor cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_ID + "=?", new String[]{id});
        try {
            cc.moveToFirst();
            return cursorToDocEntity(cc);
        } finally {
            cc.close();
        }
    }

    /**
     * Returns the _id of the first row whose company matches when type is "2", or whose name
     * matches for any other type. It returns "" when nothing matches or the query fails, so
     * callers cannot tell those two cases apart.
     */
    public String getColId(String name, String mCompany, String type) {
        String sql;
        String arg;
        checkIfOpen();
        Cursor cc = null;
        String dataId = "";
        if(type.equalsIgnoreCase("2")){
            sql = "SELECT " + COL_ID + " FROM " + TBL_NAME + " WHERE " + COL_USER_COMPANY + "=?";
            arg = mCompany;
        }else{
            sql = "SELECT " + COL_ID + " FROM " + TBL_NAME + " WHERE " + COL_USER_NAME + "=?";
            arg = name;
        }

        try {

            cc = db.rawQuery(sql, new String[]{arg});
            Log.i("getColId cc===>>>>>>","getColId cc=>"+cc.getCount());

            if (cc.moveToFirst()) {
                dataId = cc.getString(cc.getColumnIndex(COL_ID));
                Log.i("colId===>>>>>>",""+dataId);
            }else{
                dataId = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
                cc = null;
            }
        }
        return dataId;

    }


    /**
     * Builds entities for every row not flagged as deleted, sorted by name. The loop moves to the
     * first row, then steps until isAfterLast, so an empty table gives an empty list.
     */
    public List<ContactEntity> getAllContacts() {


        Cursor cc = null;
        checkIfOpen();

        cc = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "+COL_IS_DELETE+"='no' ORDER BY "+COL_USER_NAME, null);
        List<ContactEntity> docEntities = new ArrayList<ContactEntity>();
        cc.moveToFirst();

        while (!cc.isAfterLast()) {
            docEntities.add(cursorToDocEntity(cc));
            cc.moveToNext();
        }
        cc.close();
        XPLog.d("HEY SEL DB: " + docEntities.size());
        return docEntities;
    }


    /**
     * Returns the same non-deleted, name-sorted rows as getAllContacts, but as maps keyed by
     * column name, including _id, which the entity form leaves out.
     */
    public ArrayList<Map<String, String>> getAllContacts2() {

        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_IS_DELETE + "='no' ORDER BY " + COL_USER_NAME;

        checkIfOpen();
        Log.i("@@@@@@@@@@","getAllContacts2===>"+query);
        Cursor cc = db.rawQuery(query, null);

        ArrayList<Map<String, String>> docEntities = new ArrayList<>();

        try {
            cc.moveToFirst();

            while (!cc.isAfterLast()) {

                Map<String, String> innermap = new HashMap<>();

                innermap.put(COL_ID, cc.getString(cc.getColumnIndex(COL_ID)));
                innermap.put(COL_USER_ID, cc.getString(cc.getColumnIndex(COL_USER_ID)));
                innermap.put(COL_USER_NAME, cc.getString(cc.getColumnIndex(COL_USER_NAME)));
                innermap.put(COL_USER_EMAIL, cc.getString(cc.getColumnIndex(COL_USER_EMAIL)));
                innermap.put(COL_USER_BUSINESS_EMAIL, cc.getString(cc.getColumnIndex(COL_USER_BUSINESS_EMAIL)));
                innermap.put(COL_USER_MOBILE_NO, cc.getString(cc.getColumnIndex(COL_USER_MOBILE_NO)));
                innermap.put(COL_USER_LANDLINE_NO, cc.getString(cc.getColumnIndex(COL_USER_LANDLINE_NO)));
                innermap.put(COL_USER_COMPANY, cc.getString(cc.getColumnIndex(COL_USER_COMPANY)));
                innermap.put(COL_USER_DESIGNATION, cc.getString(cc.getColumnIndex(COL_USER_DESIGNATION)));
                innermap.put(COL_USER_COUNTRY, cc.getString(cc.getColumnIndex(COL_USER_COUNTRY)));
                innermap.put(COL_USER_STATE, cc.getString(cc.getColumnIndex(COL_USER_STATE)));
                innermap.put(COL_USER_CITY, cc.getString(cc.getColumnIndex(COL_USER_CITY)));
                innermap.put(COL_USER_INDUSTRY, cc.getString(cc.getColumnIndex(COL_USER_INDUSTRY)));
                innermap.put(COL_CONTACT_TYPE, cc.getString(cc.getColumnIndex(COL_CONTACT_TYPE)));
                innermap.put(COL_IS_DELETE, cc.getString(cc.getColumnIndex(COL_IS_DELETE)));
                innermap.put(COL_IS_SYNCED, cc.getString(cc.getColumnIndex(COL_IS_SYNCED)));
                innermap.put(COL_PIC, cc.getString(cc.getColumnIndex(COL_PIC)));

                // For contact type "2" the name entry is overwritten with the company, so such
                // rows show the company where a name is expected.
                if(cc.getString(cc.getColumnIndex(COL_CONTACT_TYPE)).equalsIgnoreCase("2")){
                    innermap.put(COL_USER_NAME, cc.getString(cc.getColumnIndex(COL_USER_COMPANY)));
                }

                docEntities.add(innermap);
                cc.moveToNext();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cc != null) {

                cc.close();
                cc = null;
            }
        }
        XPLog.d("HEY SEL DB: " + docEntities.size());
        return docEntities;
    }


    /**
     * Upserts inside a transaction. isIDExist checks the (user id, contact type) pair; a new pair
     * is inserted, and an existing one has every column rewritten by update.
     */
    public boolean insert(ContactEntity contactEntity) {
        // Starts at 1 and then holds either the new row id from insert or the row count from
        // update.
        long l = 1;

        try {
            checkIfOpen();
            db.beginTransaction();
            ContentValues cv = docEntityToContentValue(contactEntity);
            if (!isIDExist(contactEntity.getId(),contactEntity.getContactType())) {
                l = db.insert(TBL_NAME, null, cv);
                Log.d(TAG, "NEW RECORD INSERTED: " + contactEntity.getName());
            } else {
                l = db.update(TBL_NAME, cv, COL_USER_ID + "=? AND "+COL_CONTACT_TYPE+"=?",
                        new String[]{contactEntity.getId(),contactEntity.getContactType()});

                Log.d(TAG, "RECORD EXIST: " + contactEntity.getName());
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception marks failure; because setTransactionSuccessful was skipped,
            // endTransaction rolls the change back.
            l = -1;
        } finally {
            db.endTransaction();
        }
        // Both insert failure (-1) and an update touching no rows (0) count as failure. For
        // example, a new row id of 7 or an update of 1 row returns true.
        if (l == 0 || l == -1)
            return false;
        else
            return true;
    }

    /**
     * Rewrites all columns of the rows matching this entity's user id and contact type. It uses no
     * transaction and ignores the affected-row count.
     */
    public void update(ContactEntity contactEntity) {
        checkIfOpen();
        ContentValues cv = docEntityToContentValue(contactEntity);
        db.update(TBL_NAME, cv, COL_USER_ID + "=? AND "+COL_CONTACT_TYPE+"=?",
                new String[]{contactEntity.getId(),contactEntity.getContactType()});
    }

    /**
     * Matches on user id alone, so rows with that id are removed whatever their contact type,
     * unlike update and deleteParticular.
     */
    public void delete(ContactEntity contactEntity) {
        checkIfOpen();
        db.delete(TBL_NAME, COL_USER_ID + "=?", new String[]{contactEntity.getId()});
    }

    /**
     * Takes bracketed, comma-separated lists such as "[12,15]" for ids and "[1,2]" for types.
     * After the brackets are stripped and the text split, the pairs (12,1) and (15,2) are deleted
     * one by one.
     */
    public void deleteParticular(String id, String type) {
        try{
            String idsWithoutBrackets = id.replace("[", "").replace("]", "");
            String typeWithoutBrackets = type.replace("[", "").replace("]", "");
            String[] idStringArray = idsWithoutBrackets.split(",");
            Log.i(TAG, "########### after sync delete ids delete user ids===> " + Arrays.toString(idStringArray));

            String[] typeStringArray = typeWithoutBrackets.split(",");
            Log.i(TAG, "########### after sync delete ids delete user ids===> " + Arrays.toString(typeStringArray));

            checkIfOpen();

            // Ids and types are paired by position. An index past the end of the type list throws
            // and lands in the catch, so only the deletes before it stay applied, since no
            // transaction wraps the loop.
            for (int i = 0; i < idStringArray.length; i++) {
                Log.i(TAG, "########### after sync delete ids 111111 delete user ids==> " + idStringArray[i].toString());

                db.delete(TBL_NAME, COL_USER_ID + "=? AND "+COL_CONTACT_TYPE+"=?", new String[]{idStringArray[i],typeStringArray[i]});
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Parses the id list the same way as deleteParticular. The second argument is stored as the
     * sync value and is not a contact type; for example "[12,15]" with "yes" marks both ids
     * synced.
     */
    public void updateSyncStatus(String id, String type) {
        String idsWithoutBrackets = id.replace("[", "").replace("]", "");
        String[] idStringArray = idsWithoutBrackets.split(",");
        Log.i(TAG, "########### after sync contact updateSyncStatus===> " + Arrays.toString(idStringArray));

        checkIfOpen();

        for (int i = 0; i < idStringArray.length; i++) {
            Log.i(TAG, "########### after sync contact 111111 updateSyncStatus 111111===> " + idStringArray[i].toString());
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SYNCED, type);
            // Matches on user id only, so each row with that id is updated across all contact
            // types.
            db.update(TBL_NAME, cv, COL_USER_ID + "=?", new String[]{idStringArray[i]});
        }

    }

    /**
     * Deletes every row in the table, synced or not, with no filter and no transaction.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Reads only the row the cursor is on and does not move it, so callers must position it first.
     * The entity id comes from user_id, and _id is not copied.
     */
    public ContactEntity cursorToDocEntity(Cursor cc) {
        ContactEntity documentModel = new ContactEntity();
        documentModel.setId(cc.getString(cc.getColumnIndex(COL_USER_ID)));
        documentModel.setName(cc.getString(cc.getColumnIndex(COL_USER_NAME)));
        documentModel.setEmail(cc.getString(cc.getColumnIndex(COL_USER_EMAIL)));
        documentModel.setBusinessEmail(cc.getString(cc.getColumnIndex(COL_USER_BUSINESS_EMAIL)));
        documentModel.setMobNumber(cc.getString(cc.getColumnIndex(COL_USER_MOBILE_NO)));
        documentModel.setLandNumber(cc.getString(cc.getColumnIndex(COL_USER_LANDLINE_NO)));
        documentModel.setCompany(cc.getString(cc.getColumnIndex(COL_USER_COMPANY)));
        documentModel.setDesignation(cc.getString(cc.getColumnIndex(COL_USER_DESIGNATION)));
        documentModel.setCountry(cc.getString(cc.getColumnIndex(COL_USER_COUNTRY)));
        documentModel.setState(cc.getString(cc.getColumnIndex(COL_USER_STATE)));
        documentModel.setCity(cc.getString(cc.getColumnIndex(COL_USER_CITY)));
        documentModel.setIndustry(cc.getString(cc.getColumnIndex(COL_USER_INDUSTRY)));
        documentModel.setContactType(cc.getString(cc.getColumnIndex(COL_CONTACT_TYPE)));
        documentModel.setIsDeleted(cc.getString(cc.getColumnIndex(COL_IS_DELETE)));
        documentModel.setIsSynced(cc.getString(cc.getColumnIndex(COL_IS_SYNCED)));
        documentModel.setProfilePic(cc.getString(cc.getColumnIndex(COL_PIC)));
        return documentModel;
    }

    /**
     * Leaves _id out, so insert lets SQLite assign it and update never changes it. Every other
     * column is written, null values included, so an update replaces the whole stored row.
     */
    public ContentValues docEntityToContentValue(ContactEntity contactEntity) {
        ContentValues cv = new ContentValues();
        cv.put(COL_USER_ID, contactEntity.getId());
        cv.put(COL_USER_NAME, contactEntity.getName());
        cv.put(COL_USER_EMAIL, contactEntity.getEmail());
        cv.put(COL_USER_BUSINESS_EMAIL, contactEntity.getBusinessEmail());
        cv.put(COL_USER_MOBILE_NO, contactEntity.getMobNumber());
        cv.put(COL_USER_LANDLINE_NO, contactEntity.getLandNumber());
        cv.put(COL_USER_COMPANY, contactEntity.getCompany());
        cv.put(COL_USER_DESIGNATION, contactEntity.getDesignation());
        cv.put(COL_USER_COUNTRY, contactEntity.getCountry());
        cv.put(COL_USER_STATE, contactEntity.getState());
        cv.put(COL_USER_CITY, contactEntity.getCity());
        cv.put(COL_USER_INDUSTRY, contactEntity.getIndustry());
        cv.put(COL_CONTACT_TYPE, contactEntity.getContactType());
        cv.put(COL_IS_DELETE, contactEntity.getIsDeleted());
        cv.put(COL_IS_SYNCED, contactEntity.getIsSynced());
        cv.put(COL_PIC, contactEntity.getProfilePic());
        return cv;
    }


    //Contact List Not Synced
    public List<String> getUserIdlistForAdd() {
        // Returns user ids of rows that are neither deleted nor synced, which is the set still to
        // be added on the other side.
        checkIfOpen();
        Cursor cc = db.rawQuery("SELECT " + COL_USER_ID + " FROM " + TBL_NAME + " WHERE " + COL_IS_DELETE + "='no' AND "
                + COL_IS_SYNCED + "='no'", null);
        List<String> listIds = new ArrayList<String>();
        cc.moveToFirst();

        while (!cc.isAfterLast()) {
            listIds.add(cc.getString(cc.getColumnIndex(COL_USER_ID)));
            cc.moveToNext();
        }
        cc.close();
        return listIds;
    }

    public List<String> getUserIdlistForDelete() {
        // Returns user ids of rows flagged deleted but not yet synced. These rows stay in the
        // table, hidden from the contact lists, until removed.
        checkIfOpen();
        Cursor cc = db.rawQuery("SELECT " + COL_USER_ID + " FROM " + TBL_NAME + " WHERE " + COL_IS_DELETE + "='yes' AND "
                + COL_IS_SYNCED + "='no'", null);
        List<String> listIds = new ArrayList<String>();
        cc.moveToFirst();

        while (!cc.isAfterLast()) {
            listIds.add(cc.getString(cc.getColumnIndex(COL_USER_ID)));
            cc.moveToNext();
        }
        cc.close();
        return listIds;
    }

    /**
     * Selects the same deleted, unsynced rows as getUserIdlistForDelete, but keeps the contact
     * type with each user id. That pair is the key deleteParticular and update match on.
     */
    public ArrayList<Map<String, String>> getDeleteContactData() {
        checkIfOpen();
        Cursor cc = db.rawQuery("SELECT * FROM "
                + TBL_NAME
                + " WHERE "
                + COL_IS_DELETE + "='yes'"
                + " AND "
                + COL_IS_SYNCED + "='no'", null);
        ArrayList<Map<String, String>> listIds = new ArrayList<Map<String, String>>();
        cc.moveToFirst();

        // Each map holds only the user id and contact type columns; an empty result gives an empty
        // list.
        while (!cc.isAfterLast()) {

            Map<String, String> innermap = new HashMap<String, String>();

            innermap.put(COL_USER_ID, cc.getString(cc.getColumnIndex(COL_USER_ID)));
            innermap.put(COL_CONTACT_TYPE, cc.getString(cc.getColumnIndex(COL_CONTACT_TYPE)));

            listIds.add(innermap);
            cc.moveToNext();
        }
        cc.close();
        return listIds;
    }

}
