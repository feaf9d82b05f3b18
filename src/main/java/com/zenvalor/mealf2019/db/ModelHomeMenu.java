/*
 * Caches an event's home-screen menu entries, received as a JSON array, in a local SQLite table
 * and reads them back for display. insert walks the array, converts each object with
 * docEntityToContentValue and either inserts it or overwrites the row with the same menu id and
 * event id, checked through isMenuExist. getHomeMenuData returns active entries sorted by numeric
 * sequence and keeps only the menu ids allowed for a given user type, while getMenuName and
 * getMenuHTMLData fetch single fields. All access goes through the lazily opened db handle that
 * checkIfOpen keeps open.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelHomeMenu {

    private IceDBHelper mHelper;
    private SQLiteDatabase db;
    public final String TAG = "MODEL_HOME_MENU";

    public ModelHomeMenu(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // BEGIN DATABASE MANIPULATION
    // //////////////////////////////////////////////////////////////////////////////

    /**
     * Used for open connection to the database (SQLiteDatabase)
     * <p>
     * throws SQLException If the database could be neither opened or created
     */
    public void open() throws SQLException {
        // Covers both a handle never opened and one left closed by close(), so calling open()
        // again is harmless.
        if (db == null) {
            db = mHelper.getWritableDatabase();
        } else if (!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the connection to the database (SQLiteDatabase)
     */
    public void close() {
        mHelper.close();
    }
    /**
     * Remove all saved data from table
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }

    /**
     * Check whether sqlite object is open or not, if not opens it.
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }

    public static final String TBL_NAME = "tbl_home_menu";
    public static final String COL_ID = "_id";
    public static final String COL_EVENT_ID = "event_id";
    public static final String COL_MENU_ID = "menu_id";
    public static final String COL_MENU_TITLE = "menu_title";
    public static final String COL_SEQUENCE = "sequence";
    public static final String COL_WEBVIEW_URL = "webview_url";
    public static final String COL_WEBVIEW_HTML_TEXT = "webview_html_text";
    public static final String COL_ICON = "icon";
    public static final String COL_MENU_STATUS = "status";

    // Check If Menu Exist
    public boolean isMenuExist(String menu_id, String event_id) {
        // A menu is identified by the pair of menu id and event id, so the same menu id may exist
        // once per event.
        String query = "select * FROM " + TBL_NAME +" WHERE "+COL_MENU_ID + " = ? AND " + COL_EVENT_ID + " =?";

        Cursor cc = null;
        try {
            checkIfOpen();
            cc = db.rawQuery(query, new String[]{String.valueOf(menu_id), String.valueOf(event_id)});
            if (cc.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return false;
    }

    /**
     * Upserts every JSON object in one transaction; an empty array returns true straight away, and
     * the finally block still ends the transaction.
     */
    public boolean insert(JSONArray data, String eventId) {
        long result = 0L;
        try {
            checkIfOpen();
            db.beginTransaction();
            Log.i("---insert-xp_session>>>>","----->>"+data.length());
            if (data.length() <= 0)
                return true;
            result = 0L;
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                checkIfOpen();
                ContentValues cv = docEntityToContentValue(eventId, jsonObject);
                // Existence is checked per object, so repeated ids within one array update the row
                // inserted earlier in the same loop.
                if (!isMenuExist(jsonObject.getString("id"), eventId)) {
                    result = db.insert(TBL_NAME, null, cv);
                } else {
                    db.update(TBL_NAME, cv, COL_MENU_ID + "=?" + " AND " + COL_EVENT_ID + "=?",
                            new String[]{jsonObject.getString("id"), String.valueOf(eventId)});
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed object aborts the loop; the transaction then ends without being marked
            // successful, so the whole batch is rolled back and false is returned.
            result = 0L;
        } finally {
            db.endTransaction();
        }
        // result holds only the row id from the last insert performed; a batch in which every menu
        // already existed leaves it at 0 and returns false although the updates were committed.
        if (result == 0 || result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Missing JSON keys are stored as empty strings, so every column is always set; the JSON key
     * "html_content" fills the webview_html_text column. Any error leaves the ContentValues with
     * only the fields put so far.
     */
    public ContentValues docEntityToContentValue(String event_id, JSONObject object) {
        ContentValues cv = new ContentValues();
        Log.i("cv insert--->>", "->>>");
        try {
            cv.put(COL_EVENT_ID, event_id);
            if (object.has("id"))
                cv.put(COL_MENU_ID, object.getString("id"));
            else
                cv.put(COL_MENU_ID, "");

            if (object.has("menu_title"))
                cv.put(COL_MENU_TITLE, object.getString("menu_title"));
            else
                cv.put(COL_MENU_TITLE, "");

            if (object.has("sequence"))
                cv.put(COL_SEQUENCE, object.getString("sequence"));
            else
                cv.put(COL_SEQUENCE, "");

            if (object.has("webview_url"))
                cv.put(COL_WEBVIEW_URL, object.getString("webview_url"));
            else
                cv.put(COL_WEBVIEW_URL, "");

            if (object.has("html_content"))
                cv.put(COL_WEBVIEW_HTML_TEXT, object.getString("html_content"));
            else
                cv.put(COL_WEBVIEW_HTML_TEXT, "");

            if (object.has("icon"))
                cv.put(COL_ICON, object.getString("icon"));
            else
                cv.put(COL_ICON, "");

            if (object.has("status"))
                cv.put(COL_MENU_STATUS, object.getString("status"));
            else
                cv.put(COL_MENU_STATUS, "");

        } catch (Exception e) {
        }
        return cv;
    }

    public ArrayList<Map<String, String>> getHomeMenuData(String expoId, String userType) {
        checkIfOpen();
        // Only status "1" rows are read; GROUP BY menu_id keeps one row per menu, and casting
        // sequence to an integer sorts "10" after "2" instead of before it.
        String selectquery = "SELECT * FROM " + TBL_NAME+" WHERE "+COL_EVENT_ID + " = ? AND " + COL_MENU_STATUS + " = '1'"+ " GROUP BY " +COL_MENU_ID+" ORDER BY CAST ("+ COL_SEQUENCE+" As Integer) ASC";
        Log.i("getHomeMenuData===>>>>>>", "query getHomeMenuData===>"+selectquery);
        Cursor cc = db.rawQuery(selectquery, new String[]{String.valueOf(expoId)});
        ArrayList<Map<String, String>> ar = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        try {
        for (cc.moveToFirst(); !cc.isAfterLast(); cc.moveToNext()) {
            map = new HashMap<String, String>();
            map.put(COL_MENU_ID, cc.getString(cc.getColumnIndex(COL_MENU_ID)));
            map.put(COL_MENU_TITLE, cc.getString(cc.getColumnIndex(COL_MENU_TITLE)));
            map.put(COL_SEQUENCE, cc.getString(cc.getColumnIndex(COL_SEQUENCE)));
            map.put(COL_WEBVIEW_URL, cc.getString(cc.getColumnIndex(COL_WEBVIEW_URL)));
            map.put(COL_WEBVIEW_HTML_TEXT, cc.getString(cc.getColumnIndex(COL_WEBVIEW_HTML_TEXT)));
            map.put(COL_ICON, cc.getString(cc.getColumnIndex(COL_ICON)));

            String menuId = "" + cc.getString(cc.getColumnIndex(COL_MENU_ID));
            System.out.println("MenuList menuID in query--------- " + menuId);
            System.out.println("MenuList menuID in query userType--------- " + userType);

            // Only menu ids in the range allowed for the user type are shown
            if (!userType.equals("")) {
                 if (userType.equals("1") || userType.equals("6")) {
                     // && binds tighter than ||, so user types "1" and "6" get ids 1 to 13, 15 and
                     // anything above 19; id 14 and ids 16 to 19 are dropped. A non-numeric id
                     // throws NumberFormatException out of the method, with the cursor still
                     // closed in finally.
                     if (Integer.parseInt(menuId) < 14 && Integer.parseInt(menuId) >= 1 || Integer.parseInt(menuId) == 15 || Integer.parseInt(menuId) > 19 ) {
                         ar.add(map);
                     }

                } else if (userType.equals("2")) {
                     // User type "2" gets ids 1 to 15 plus 20, so id 16 is dropped while 20 is
                     // kept.
                     if (Integer.parseInt(menuId) <= 15 && Integer.parseInt(menuId) >= 1 || Integer.parseInt(menuId) == 20 ) {
                         ar.add(map);
                     }
                } else if (userType.equals("7")) {
                     // User type "7" sees only ids 16 to 19; an empty user type or any other value
                     // adds nothing and returns an empty list.
                     if (Integer.parseInt(menuId) <= 19 && Integer.parseInt(menuId) >= 16 ) {
                         ar.add(map);
                     }
                }
            }
        }
        } finally {
            cc.close();
        }
        return ar;
    }

    /**
     * Returns "" when the event has no such menu or the query fails.
     */
    public String getMenuName(String expoId, String menu_id) {
        Cursor cc = null;
        String menu_name = "";
        checkIfOpen();

        String count = "select " + COL_MENU_TITLE + " from " + TBL_NAME + " where " + COL_EVENT_ID + " =?" + " AND " + COL_MENU_ID + "=?";
        Log.i("getMenuName===>>>>>>", "getMenuName=>" + count);
        try {
            cc = db.rawQuery(count, new String[]{String.valueOf(expoId), String.valueOf(menu_id)});
            Log.i("getMenuName cc===>>>>>>", "getMenuName cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                menu_name = cc.getString(cc.getColumnIndex(COL_MENU_TITLE));
                Log.i("getMenuName===>>>>>>", "" + menu_name);
            } else {
                menu_name = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return menu_name;
    }

    /**
     * Reads the stored HTML for one menu entry; "" when no row matches or the query fails.
     */
    public String getMenuHTMLData(String expoId, String menu_id) {
        Cursor cc = null;
        String html_text = "";
        checkIfOpen();

        String count = "select " + COL_WEBVIEW_HTML_TEXT + " from " + TBL_NAME + " where " + COL_EVENT_ID + " =?" + " AND " + COL_MENU_ID + "=?";
        Log.i("getMenuHTML===>>>>>>", "getMenuHTML=>" + count);
        try {
            cc = db.rawQuery(count, new String[]{String.valueOf(expoId), String.valueOf(menu_id)});
            Log.i("getMenuName cc===>>>>>>", "getMenuName cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                html_text = cc.getString(cc.getColumnIndex(COL_WEBVIEW_HTML_TEXT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return html_text;


    }
}
