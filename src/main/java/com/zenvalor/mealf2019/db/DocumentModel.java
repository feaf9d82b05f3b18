/*
 * Stores and reads downloadable document records in the SQLite table tbl_document. Each row
 * carries a document id, URL, type, expo, exhibitor and product ids, a master type ("expo",
 * "exhibitor" or "product"), a local file path and a download status. Almost every method first
 * calls checkIfOpen, which lazily gets a writable database from the shared IceDBHelper, so callers
 * rarely need to call open themselves. Reads turn rows into DocumentEntity objects through
 * cursorToDocEntity, which reads columns by position. Writes go through docEntityToContentValue,
 * which also picks a "Download" or "View" status from what is on disk. insert works as an upsert
 * keyed on doc_id, URL and master type, optionally clearing old rows first.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentModel {

    public final String TAG = "DOCUMENT_MODEL";
    public static final String TBL_NAME = "tbl_document";
    /**
     * cursorToDocEntity reads SELECT * rows by position: index 1 as doc_id up to index 10 as
     * doc_status, the same order these constants are declared in, with _id assumed at index 0. A
     * table whose columns were laid out differently would fill the wrong entity fields without any
     * error.
     */
    public static final String COL_ID = "_id";
    public static final String COL_DOC_ID = "doc_id";
    public static final String COL_DOC_NAME = "doc_name";
    public static final String COL_DOC_URL = "doc_url";
    public static final String COL_DOC_TYPE = "doc_type";
    public static final String COL_DOC_EXPO = "doc_expo_id";
    public static final String COL_DOC_EXHIBITOR = "doc_exhibitor_id";
    public static final String COL_DOC_LOCAL_PATH = "doc_local_path";
    public static final String COL_DOC_PRODUCT_ID = "doc_product_id";
    public static final String COL_DOC_MASTER_TYPE = "doc_master_type";
    public static final String COL_DOC_STATUS = "doc_status";


    /**
     * Cached writable handle, null until the first open. open and checkIfOpen replace it when it
     * is missing or has been closed, for example after close().
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    /**
     * Only takes the helper instance shared through getInstance; no database is opened until the
     * first query or write.
     */
    public DocumentModel(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * A new handle is fetched only when none is cached or the cached one is closed, so calling
     * this repeatedly costs nothing extra. The helper may throw SQLException if the database
     * cannot be opened.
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
     * Closes the shared helper rather than the db field. Afterwards db.isOpen() is false, so the
     * next checkIfOpen reopens it transparently.
     */
    public void close() {
        mHelper.close();
    }

    /**
     * Matches on doc_id alone, so when the same id is stored under several URLs or master types,
     * only the first row SQLite returns is used. If no row matches, the cursor sits before the
     * first row and reading it in cursorToDocEntity throws; isDocIdExist can tell beforehand
     * whether a row exists.
     */
    public DocumentEntity getDocumentById(String Id) {
        checkIfOpen();
        Cursor cursor = null;
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_ID + "=?";
        // String.valueOf on a null String yields the text "null", so a null id is bound as that
        // literal and matches only a row whose doc_id is literally "null".
        cursor = db.rawQuery(query, new String[]{String.valueOf(Id)});
        cursor.moveToFirst();
        DocumentEntity DocumentEntity = cursorToDocEntity(cursor);
        cursor.close();
        return DocumentEntity;
    }

    /**
     * Returns the URL of the first row with this doc_id. Like getDocumentById, it throws when no
     * row matches, because getString runs on an unpositioned cursor.
     */
    public String getDocumentUrlById(String Id) {
        checkIfOpen();
        Cursor cursor = null;
        String query = "SELECT " + COL_DOC_URL + " FROM " + TBL_NAME + " WHERE " + COL_DOC_ID + "=?";
        cursor = db.rawQuery(query, new String[]{String.valueOf(Id)});
        cursor.moveToFirst();
        String url = cursor.getString(cursor.getColumnIndex(COL_DOC_URL));
        cursor.close();
        return url;
    }

    /**
     * Gives null when the row exists but its path column is null. Gives "" when no row matches,
     * because the read throws and the catch leaves docPath at its initial value.
     * docEntityToContentValue relies on the null case, so the two results must stay distinct.
     */
    public String getDocLocalPathById(String docId) {
        String docPath = "";
        Cursor cursor = null;
        try {
            checkIfOpen();
            String query = "SELECT " + COL_DOC_LOCAL_PATH + " FROM " + TBL_NAME + " WHERE " + COL_DOC_ID + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(docId)});
            cursor.moveToFirst();
            docPath = cursor.getString(cursor.getColumnIndex(COL_DOC_LOCAL_PATH));
            cursor.close();
        } catch (Exception e) {
            cursor.close();
            e.printStackTrace();
        }
        return docPath;
    }

    /**
     * Looks up by URL only, returning the first row with that URL regardless of doc_id or master
     * type.
     */
    public DocumentEntity getDocumentByURL(String URL) {
        checkIfOpen();
        Cursor cursor = null;
        Log.i("11111111111111","-->getDocumentByURL url=====>"+URL);
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_URL + "=?";
        cursor = db.rawQuery(query, new String[]{String.valueOf(URL)});
        cursor.moveToFirst();
        DocumentEntity DocumentEntity = cursorToDocEntity(cursor);
        Log.i("11111111111111","-->getDocumentByURL getDocLocalPath=====>"+DocumentEntity.getDocLocalPath());

        cursor.close();
        return DocumentEntity;
    }

    public List<DocumentEntity> getDocuments() {
        List<DocumentEntity> DocumentEntity_list = new ArrayList<>();

        return DocumentEntity_list;
    }

    /**
     * The argument is compared against doc_exhibitor_id, not doc_product_id. The result is
     * therefore every product-level document of that exhibitor, across all expos and products,
     * with images included.
     */
    public List<DocumentEntity> getDocumentsByProductFrmExhiId(String productID) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_EXHIBITOR + "=?" + " AND " + COL_DOC_MASTER_TYPE + "=\'" + "product" + "\'";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(productID)});
        List<DocumentEntity> DocumentEntity_list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            DocumentEntity_list.add(DocEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return DocumentEntity_list;
    }

    public List<DocumentEntity> getDocumentsByExpoId(String expoId) {
        checkIfOpen();
        // The image exclusion relies on doc_type being stored lower-cased, which
        // docEntityToContentValue guarantees. Only the expo id is bound as a parameter; the master
        // type and image types are fixed literals in the SQL.
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_EXPO + "=?" + " AND " +
                COL_DOC_MASTER_TYPE + "=\'" + "expo" + "\' AND "
                + COL_DOC_TYPE + " != '" + "jpeg" + "' AND " + COL_DOC_TYPE + " != '" + "jpg" + "' AND " + COL_DOC_TYPE + " != '" + "png" + "'";

        Log.i("SQL=====>","docc--->getDocumentsByExpoId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(expoId)});
        List<DocumentEntity> DocumentEntity_list = new ArrayList<>();
        Log.i("DOCUMENT_MODEL", "docc--->" + cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            // Repeats the image filter in Java, case-insensitively, so a row whose type was stored
            // as, for example, "PNG" outside docEntityToContentValue is still left out. A null
            // doc_type here throws.
            String item = DocEntity.getDocType().toLowerCase(Locale.US);
            if(!(item.equalsIgnoreCase("jpg") || item.equalsIgnoreCase("jpeg") || item.equalsIgnoreCase("png"))) {
                //filter images from documents list
                Log.i("SQL==item===>","docc--->" + item);
                DocumentEntity_list.add(DocEntity);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return DocumentEntity_list;
    }


    /**
     * The counterpart of getDocumentsByExpoId: it keeps only expo rows typed jpeg, jpg or png and
     * returns just their URLs, in cursor order.
     */
    public ArrayList<String> getDocumentsImages(String expoId) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_EXPO + "=?" + " AND " + COL_DOC_MASTER_TYPE + "=\'" + "expo" + "\' AND "+
                "("+COL_DOC_TYPE + " = '" + "jpeg" + "' OR " + COL_DOC_TYPE + " = '" + "jpg" + "' OR " + COL_DOC_TYPE + " = '" + "png" + "'"+")";
        Log.i("SQL =====>","--->getDocumentsImages ByExpoId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(expoId)});
        ArrayList<String> stringsUrl = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            stringsUrl.add(DocEntity.getDocUrl());
            cursor.moveToNext();
        }
        cursor.close();
        return stringsUrl;
    }

    /**
     * Placeholders are bound in the order exhibitorId, then expoId, matching their order in the
     * WHERE clause.
     */
    public List<DocumentEntity> getDocumentsByExhibitorId(String exhibitorId, String expoId) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_EXHIBITOR + "=?" + " AND " +
                COL_DOC_EXPO + "=?" + " AND " + COL_DOC_MASTER_TYPE + "=\'" + "exhibitor" + "\' AND " +
                COL_DOC_TYPE + " != '" + "jpeg" + "' AND " + COL_DOC_TYPE + " != '" + "jpg" + "' AND " + COL_DOC_TYPE + " != '" + "png" + "'";

        Log.i(TAG, "--->getDocumentsByExhibitorId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(exhibitorId), String.valueOf(expoId)});
        Log.i(TAG, "---> " + cursor.getCount());
        List<DocumentEntity> DocumentEntity_list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            DocumentEntity_list.add(DocEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return DocumentEntity_list;
    }

    /**
     * The bind array is ordered product, exhibitor, expo to follow the WHERE clause, which differs
     * from the parameter order (product, expo, exhibitor). Reordering either one without the other
     * silently swaps the filters.
     */
    public List<DocumentEntity> getDocumentsByProductId(String productIdSel, String expoId, String exhibitorIdSel) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_PRODUCT_ID + "=?" + " AND " +
                COL_DOC_EXHIBITOR + "=?" + " AND " + COL_DOC_EXPO + "=?" + " AND " +
                COL_DOC_MASTER_TYPE + "=\'" + "product" + "\' AND " +
                COL_DOC_TYPE + " != '" + "jpeg" + "' AND " + COL_DOC_TYPE + " != '" + "jpg" + "' AND " + COL_DOC_TYPE + " != '" + "png" + "'";
        Log.i(TAG, "--->getDocumentsByProductId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(productIdSel), String.valueOf(exhibitorIdSel), String.valueOf(expoId)});
        Log.i(TAG, "---> " + cursor.getCount());
        List<DocumentEntity> DocumentEntity_list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            DocumentEntity_list.add(DocEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return DocumentEntity_list;
    }

    /**
     * No doc_type condition is applied, so this returns the URLs of every exhibitor-level document
     * for the pair, not only image files.
     */
    public ArrayList<String> getDocumentImagesByExhibitorId(String exhibitorId, String expoId) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_EXHIBITOR + "=?" + " AND " + COL_DOC_EXPO + "=?" + " AND " + COL_DOC_MASTER_TYPE + "=\'" + "exhibitor" + "\'";
        Log.i("SQL =====>","--->getDocumentsImagesExhi ByExhibitorId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(exhibitorId), String.valueOf(expoId)});
        Log.i(TAG, "--->  " + cursor.getCount());
        ArrayList<String> stringsUrl = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            stringsUrl.add(DocEntity.getDocUrl());
            cursor.moveToNext();
        }
        cursor.close();
        return stringsUrl;
    }


    /**
     * Bound in clause order: product, exhibitor, expo. As with the exhibitor variant, there is no
     * type filter, so non-image URLs are included too.
     */
    public ArrayList<String> getDocumentImagesByProductId(String productIdSel, String expoId, String exhibitorIdSel) {
        checkIfOpen();
        String query = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_DOC_PRODUCT_ID + "=?" + " AND " + COL_DOC_EXHIBITOR + "=?" +
                " AND " + COL_DOC_EXPO + "=?" + " AND " + COL_DOC_MASTER_TYPE + "=\'" + "product" + "\'";

        Log.i("SQL =====>","--->getDocumentsImagesExhi ByProductId query" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(productIdSel), String.valueOf(exhibitorIdSel), String.valueOf(expoId)});
        Log.i(TAG, "SQL ==cursor cout images ===>--->  " + cursor.getCount());
        ArrayList<String> stringsUrl = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DocumentEntity DocEntity = cursorToDocEntity(cursor);
            stringsUrl.add(DocEntity.getDocUrl());
            cursor.moveToNext();
        }
        cursor.close();
        return stringsUrl;
    }

    /**
     * rowId stays 0 on the update path and takes db.insert's result otherwise, which is -1 on
     * failure. So true means either a new row id was returned or update changed a row. For
     * example, an update touching one row gives rowId 0 and isUpdatedFlag true, so the result is
     * true; a failed insert gives -1, so the result is false. Any exception, such as a null
     * masterType or a null doc type, is caught and leads to false.
     */
    public boolean insert(DocumentEntity DocumentEntity, String id, String masterType) {
        long rowId = 0;
        boolean isUpdatedFlag = false;
        try {
            checkIfOpen();

            // For "expo" and "exhibitor", rows whose doc_id equals the id argument under that
            // master type are deleted before the existence check. For "product" and any other
            // value, nothing is removed.
            if (masterType.equalsIgnoreCase("expo")) {
                deleteDocByType(id ,"expo");
            } else if (masterType.equalsIgnoreCase("exhibitor")) {
                deleteDocByType(id,"exhibitor");
            } else if (masterType.equalsIgnoreCase("product")) {
            }

            Log.i("********************", "new doc status444=====>" + DocumentEntity.getDoc_status()+" doc id"+DocumentEntity.getDocId());

            // The match uses the entity's own URL, doc_id and master type, not the id and
            // masterType arguments. After the delete above, an update therefore happens only when
            // those values differ from the deleted key, or for product documents.
            if (isUrlExist(DocumentEntity.getDocUrl(), DocumentEntity.getDocId(), DocumentEntity.getDocMasterType())) {
                // Record with same URL exists for same doc_id so update else insert a new record to table
                Log.i("====================", "-----> in an update scope document");
                isUpdatedFlag = update(DocumentEntity);
            } else {
                Log.i("====================", "-----> in an insert scope document");
                ContentValues values = docEntityToContentValue(DocumentEntity, "insert");
                rowId = db.insert(TBL_NAME, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rowId != 0) {
            if (rowId != -1) {
                return true;
            }
        } else {
            if (isUpdatedFlag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two-argument overload used by insert. It removes every row with this doc_id under the given
     * master type, whatever its URL.
     */
    private void deleteDocByType(String id,String masterType) {
        checkIfOpen();
        Log.i(TAG, "Utils document delete==> delete docId="+id+ " and doc type="+masterType);
        db.execSQL("delete from " + TBL_NAME+" where "+COL_DOC_ID +"=? AND "+COL_DOC_MASTER_TYPE+" = ?", new Object[]{String.valueOf(id), String.valueOf(masterType)});
    }

    // Deletes all documents of the given master type
    public void deleteDocByType(String masterType) {
        checkIfOpen();
        Log.i(TAG, "delete"+" and doc type="+masterType);
        db.execSQL("delete from " + TBL_NAME+" where "+COL_DOC_MASTER_TYPE+" = ?", new Object[]{String.valueOf(masterType)});
    }

    // Deletes the documents of the given master type that belong to one exhibitor at one expo
    public void deleteDocByType(String masterType, String exhibitorId, String expoId) {
        checkIfOpen();
        db.execSQL("delete from " + TBL_NAME+" where "+COL_DOC_MASTER_TYPE+" = ? AND "+COL_DOC_EXHIBITOR+" = ? AND "+COL_DOC_EXPO+" = ?", new Object[]{String.valueOf(masterType), String.valueOf(exhibitorId), String.valueOf(expoId)});
    }

    // Deletes the documents of the given master type that belong to one expo
    public void deleteDocByExpo(String masterType, String expoId) {
        checkIfOpen();
        db.execSQL("delete from " + TBL_NAME+" where "+COL_DOC_MASTER_TYPE+" = ? AND "+COL_DOC_EXPO+" = ?", new Object[]{String.valueOf(masterType), String.valueOf(expoId)});
    }

    // Deletes the documents of the given master type that belong to one product of one exhibitor at one expo
    public void deleteDocByProduct(String masterType, String productId, String exhibitorId, String expoId) {
        checkIfOpen();
        db.execSQL("delete from " + TBL_NAME+" where "+COL_DOC_MASTER_TYPE+" = ? AND "+COL_DOC_PRODUCT_ID+" = ? AND "+COL_DOC_EXHIBITOR+" = ? AND "+COL_DOC_EXPO+" = ?", new Object[]{String.valueOf(masterType), String.valueOf(productId), String.valueOf(exhibitorId), String.valueOf(expoId)});
    }

    /**
     * Rows are matched on the triple doc_id, URL and master type, the same key isUrlExist checks.
     * db.update returns the number of rows changed, so one or more changed rows gives true and
     * zero gives false. A caught exception also leaves rowId at 0 and gives false.
     */
    public boolean update(DocumentEntity DocumentEntity) {
        long rowId = 0;
        try {
            checkIfOpen();
            // In "update" mode the local path column may be left out, so an already stored path
            // survives the update.
            ContentValues values = docEntityToContentValue(DocumentEntity, "update");
            rowId = db.update(TBL_NAME, values, COL_DOC_ID + "=? AND " + COL_DOC_URL + "=? AND " + COL_DOC_MASTER_TYPE + "=?", new String[]{DocumentEntity.getDocId(), DocumentEntity.getDocUrl(),DocumentEntity.getDocMasterType()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rowId != 0) {
            if (rowId != -1) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Writes only doc_status, leaving every other column unchanged, using the same three-part key
     * as update. The status is stored as passed, with no "Download"/"View" defaulting.
     */
    public boolean updateDocStatus(DocumentEntity DocumentEntity,String status) {
        long rowId = 0;
        try {
            checkIfOpen();
            ContentValues values = new ContentValues();
            values.put(COL_DOC_STATUS, status);
            rowId = db.update(TBL_NAME, values, COL_DOC_ID + "=? AND " + COL_DOC_URL + "=? AND " + COL_DOC_MASTER_TYPE + "=?", new String[]{DocumentEntity.getDocId(), DocumentEntity.getDocUrl(),DocumentEntity.getDocMasterType()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rowId != 0) {
            if (rowId != -1) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public boolean isUrlExist(String docUrl, String docId, String docMasterType) {
        checkIfOpen();
        // COUNT(*) always yields exactly one row, so moveToFirst and getInt(0) are valid even when
        // nothing matches (count 0).
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tbl_document WHERE doc_url=? AND doc_id=? AND doc_master_type=?", new String[]{String.valueOf(docUrl), String.valueOf(docId), String.valueOf(docMasterType)});
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks doc_id alone, so any master type or URL counts as a match.
     */
    public boolean isDocIdExist(String docId) {
        checkIfOpen();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tbl_document WHERE doc_id=?", new String[]{String.valueOf(docId)});
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts rows with this URL whose local path is neither NULL nor empty, across all doc_ids and
     * master types. A URL downloaded under one document therefore reports a path for all of them.
     */
    public boolean isLocalPathExist(String docUrl) {
        checkIfOpen();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tbl_document WHERE ("+COL_DOC_LOCAL_PATH+" IS NOT NULL) AND ("+COL_DOC_LOCAL_PATH+"<>'') AND " + COL_DOC_URL + "=?", new String[]{String.valueOf(docUrl)});
        cursor.moveToFirst();
        int cnt = cursor.getInt(0);
        cursor.close();
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With a null where clause, SQLiteDatabase.delete removes every row but keeps the table.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Does not move the cursor; the caller must have positioned it on a row. Exhibitor and product
     * ids come back as "" instead of null, while local path, status and the other fields may still
     * be null.
     */
    public DocumentEntity cursorToDocEntity(Cursor cursor) {

        DocumentEntity DocumentEntity = new DocumentEntity();
        DocumentEntity.setDocId(cursor.getString(1));
        DocumentEntity.setDocName(cursor.getString(2));
        DocumentEntity.setDocUrl(cursor.getString(3));
        DocumentEntity.setDocType(cursor.getString(4));
        DocumentEntity.setDocExpoId(cursor.getString(5));
        String exhiId = cursor.getString(6) == null ? "" : cursor.getString(6);
        DocumentEntity.setDocExhibitorId(exhiId);
        DocumentEntity.setDocLocalPath(cursor.getString(7));
        String prodId = cursor.getString(8) == null ? "" : cursor.getString(8);
        DocumentEntity.setDocProductId(prodId);
        DocumentEntity.setDocMasterType(cursor.getString(9));
        DocumentEntity.setDoc_status(cursor.getString(10));
        Log.i("setDocName=====>", "---> " + cursor.getString(2));
        Log.i("setDocUrl=====>", "---> " + cursor.getString(3));
        Log.i("setDocType=====>", "---> " + cursor.getString(4));
        Log.i("setDocExpoId=====>", "---> " + cursor.getString(5));
        Log.i("setDocExhibitorId=====>", "---> " + exhiId);

        return DocumentEntity;
    }

    /**
     * creates the content value from  documentEntity which inserted into database table
     *
     * @param doc
     * @param oprationType
     * @return contentvalues
     */
    public ContentValues docEntityToContentValue(DocumentEntity doc, String oprationType) {
        ContentValues values = new ContentValues();

        values.put(COL_DOC_ID, doc.getDocId());
        values.put(COL_DOC_NAME, doc.getDocName());
        values.put(COL_DOC_URL, doc.getDocUrl());
        // The type is lower-cased with Locale.US so the SQL image filters, which compare against
        // lower-case literals, match regardless of the device locale. A null doc type throws here.
        values.put(COL_DOC_TYPE, doc.getDocType().toLowerCase(Locale.US));
        values.put(COL_DOC_EXPO, doc.getDocExpoId());
        values.put(COL_DOC_EXHIBITOR, doc.getDocExhibitorId());
        values.put(COL_DOC_PRODUCT_ID, doc.getDocProductId());
        values.put(COL_DOC_MASTER_TYPE, doc.getDocMasterType());
        Log.i("********************", "new doc status=====>" + doc.getDoc_status()+" doc id"+doc.getDocId());

        // set file download status in to database while insert into db
        if (doc.getDoc_status().length() > 0) {
            values.put(COL_DOC_STATUS, doc.getDoc_status());
        } else {
            values.put(COL_DOC_STATUS, "Download");
        }

        // mark as viewable when the file is already downloaded
        String fileName = Utils.getFileName(CryptUtils.md5(doc.getDocUrl()) + "." + doc.getDocType());
        boolean isExist = Utils.chkIsFileExist(FileUtils.BASE_DIR+"documents/"+fileName);
        if(isExist){
            Log.i(TAG, "********* file exist while insertion ************");
            values.put(COL_DOC_STATUS, "View");
        }

        // When reached through insert's update path, isUrlExist has already confirmed a row with
        // this doc_id, so getDocumentUrlById below has a row to read. Called directly for an id
        // with no row, that lookup throws.
        if (oprationType.equalsIgnoreCase("update")) {
            Log.i("********************", "old doc local path=====>" + getDocLocalPathById(doc.getDocId()));
            Log.i("********************", "old doc url=====>" + getDocumentUrlById(doc.getDocId()));
            Log.i("********************", "new doc url=====>" + doc.getDocUrl());
            // The path, and "View" if a file exists there, are written when the stored URL differs
            // (case-insensitively) or no path is stored yet; a file in the documents cache has set
            // "View" above. Both lookups use only doc_id, so they read the first row with that id.
            if (!getDocumentUrlById(doc.getDocId()).equalsIgnoreCase(doc.getDocUrl()) || getDocLocalPathById(doc.getDocId()) == null) {
                Log.i("********************", "old doc url is same as new, but local path is blank so adding local path=====>");
                values.put(COL_DOC_LOCAL_PATH, doc.getDocLocalPath());
                if (Utils.chkIsFileExist(doc.getDocLocalPath())) {
                    values.put(COL_DOC_STATUS, "View");
                }
            } else {
                Log.i("********************", "old doc url is same as new--- No change in local path=====>");
            }
        } else {
            // On insert the local path is always written, even when null, so a new row never
            // inherits a path from elsewhere.
            values.put(COL_DOC_LOCAL_PATH, doc.getDocLocalPath());
        }
        return values;
    }

    /**
     * Reopens whenever there is no handle or it has been closed. This lets methods work after
     * close() without the caller calling open again.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }
}
