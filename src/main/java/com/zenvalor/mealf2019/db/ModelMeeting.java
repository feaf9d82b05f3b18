/*
 * Stores meetings in one SQLite table and reads them back. Server JSON, either an array under
 * "xp_meetings" or "data" or a single object under "data", is turned into ContentValues by
 * docEntityToContentValue. The rows are then inserted, updated or deleted inside one transaction
 * per call, keyed by meeting_id and expo_id. Other methods change single flags (is_read,
 * is_synced, meeting_status) or return rows as lists of string maps filtered by expo, date and
 * status. Every database method first calls checkIfOpen, which opens the shared db handle from
 * IceDBHelper when it is null or closed, so callers never need to call open() first.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelMeeting {
    public final String TAG = "MODEL_MEETING";
    public static final String TBL_NAME = "tbl_meeting";
    public static final String COL_ID = "_id";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_EXPO_ID = "expo_id";
    /**
     * Several of these constants are also the JSON keys that docEntityToContentValue reads
     * (meeting_id, exhibitor_id, the visitor fields, subject, description, date, time, venue).
     * Renaming one changes both the column and the key expected from the server.
     */
    public static final String COL_MEETING_ID = "meeting_id";
    public static final String COL_EXHIBITOR_ID = "exhibitor_id";
    public static final String COL_USER_FNM = "first_name";
    public static final String COL_USER_LNM = "last_name";
    public static final String COL_USER_EMAIL = "email_id";
    public static final String COL_USER_MOBILE = "mobile_number";
    public static final String COL_USER_PIC = "visitor_photo";
    public static final String COL_MEETING_SUBJECT = "meeting_subject";
    public static final String COL_MEETING_DESCRIPTION = "meeting_description";
    public static final String COL_MEETING_DATE = "meeting_date";
    public static final String COL_MEETING_TIME = "meeting_time";
    public static final String COL_MEETING_VENUE = "meeting_venue";
    public static final String COL_MEETING_STATUS = "meeting_status";
    /**
     * Holds "e" on every row mapped from JSON. The list queries hide rows where it is "v", and
     * deletefromTBMeetingCancelled removes status-3 rows that have "v".
     */
    public static final String COL_CANBY = "canby";
    public static final String COL_REASON = "reason";
    public static final String COL_LAST_MODIFIED_DATE = "last_modified_date";
    /**
     * docEntityToContentValue writes "1" here, so only updateMeetingIsRead can make a row count as
     * unread in getUnreadMeetings.
     */
    public static final String COL_IS_READ = "is_read";
    public static final String COL_EVENT_NAME = "event_name";
    /**
     * Mapped rows get "1". getUnsyncedMeeting selects '0', which only the two sync-status update
     * methods can write.
     */
    public static final String COL_IS_SYNCED = "is_synced";
    /**
     * Seconds since the epoch, built from meeting_date plus meeting_time in the device's default
     * time zone.
     */
    public static final String COL_MEETING_DT_TIMESTAMP = "meeting_dt_timestamp";

    private IceDBHelper mHelper;
    /**
     * Set lazily by open() and reused by every method. It is reopened whenever it is null or
     * reports closed.
     */
    private SQLiteDatabase db;

    /**
     * Only gets the helper; no database is opened until the first operation calls checkIfOpen.
     */
    public ModelMeeting(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * Asks the helper for a writable database only when there is no handle or the current one is
     * closed, so repeated calls reuse the same handle.
     */
    public void open() throws SQLException {
        if (db == null)
            db = mHelper.getWritableDatabase();
        else if (!db.isOpen())
            db = mHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper but leaves the db reference in place; checkIfOpen reopens it if it
     * then reports closed.
     */
    public void close() {
        mHelper.close();
    }


    // insert or update the meetings of a sync response
    public boolean insert(JSONObject json, String userId, String flag) {
        // Holds only the row id of the most recent db.insert; updates never change it. If every
        // meeting already exists, the method returns false even though the updates were committed.
        // Example: meeting A is new and gets id 7, meeting B exists and is updated, so the result
        // is true.
        long affectedRows = 0l;
        try {
            // Must run before beginTransaction because db may still be null on first use.
            checkIfOpen();
            db.beginTransaction();
            // A missing "xp_meetings" key throws JSONException. The catch then runs without
            // setTransactionSuccessful, so endTransaction rolls everything back.
            JSONArray meetingsArray = json.getJSONArray("xp_meetings");
            Log.i("---insert-xp_session>>>>", "----->>" + meetingsArray.length());

            // Written into every row's last_modified_date. It falls back to "1" when the response
            // carries none.
            String lastmodifieddate = "1";
            if (json.has("last_modified_date")) {
                lastmodifieddate = String.valueOf(json.getInt("last_modified_date"));
            }

            int len = meetingsArray.length();
            // For an empty array this returns true. The finally still calls endTransaction, and
            // with nothing marked successful nothing is written.
            if (len <= 0) {
                return true;
            } else {
                for (int i = 0; i < meetingsArray.length(); i++) {
                    JSONObject jsonObjects = meetingsArray.getJSONObject(i);


                    checkIfOpen();
                    ContentValues contentValues = docEntityToContentValue(jsonObjects, lastmodifieddate, userId, flag);

                    // The existence check needs both meeting_id and event_id; a missing event_id
                    // throws and rolls back the whole batch. The update below matches on
                    // meeting_id alone, so it rewrites every row that has that id.
                    boolean isExist = isMeetingsExist(jsonObjects.getString(COL_MEETING_ID), jsonObjects.getString("event_id"));
                    if (!isExist) {
                        affectedRows = db.insert(TBL_NAME, null, contentValues);
                    } else {
                        db.update(TBL_NAME, contentValues, COL_MEETING_ID + "=?", new String[]{jsonObjects.getString(COL_MEETING_ID)});
                    }
                }
                // Only reached when every element parsed, so the batch commits all together or not
                // at all.
                db.setTransactionSuccessful();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            affectedRows = 0l;
        } finally {
            // In the finally so the transaction is always closed. It commits only when
            // setTransactionSuccessful ran, otherwise it rolls back.
            db.endTransaction();
        }
        // db.insert gives -1 on failure; both -1 and the untouched 0 count as failure.
        return !(affectedRows == 0 || affectedRows == -1);


    }

    /**
     * Same upsert as insert, but it reads the array from "data" and requires a top-level
     * last_modified_date. Without one, getInt throws before the loop, nothing is written and the
     * method returns false.
     */
    public boolean InsertReqstedMFrmGCM(JSONObject json, String userId, String flag) {
        long affectedRows = 0l;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray meetingsArray = json.getJSONArray("data");
            Log.i("---insert-xp_session>>>>", "----->>" + meetingsArray.length());

            // Unlike insert there is no default value, so a missing or non-numeric value aborts
            // the call.
            String lastmodifieddate = String.valueOf(json.getInt(COL_LAST_MODIFIED_DATE));


            int len = meetingsArray.length();
            if (len <= 0) {
                return true;
            } else {
                for (int i = 0; i < meetingsArray.length(); i++) {
                    JSONObject jsonObjects = meetingsArray.getJSONObject(i);


                    checkIfOpen();
                    ContentValues contentValues = docEntityToContentValue(jsonObjects, lastmodifieddate, userId, flag);
                    boolean isExist = isMeetingsExist(jsonObjects.getString(COL_MEETING_ID), jsonObjects.getString("event_id"));
                    if (!isExist) {
                        affectedRows = db.insert(TBL_NAME, null, contentValues);
                    } else {
                        db.update(TBL_NAME, contentValues, COL_MEETING_ID + "=?", new String[]{jsonObjects.getString(COL_MEETING_ID)});
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            affectedRows = 0l;
        } finally {
            db.endTransaction();
        }
        return !(affectedRows == 0 || affectedRows == -1);


    }


    /**
     * Inserts the single object under "data" with no existence check, so calling it twice for the
     * same meeting stores two rows. The empty flag sends docEntityToContentValue down its non-"2"
     * branch: user_id becomes userId, the visitor fields are blank, and last_modified_date is
     * stored as "".
     */
    public boolean insertRequested(JSONObject json, String userId) {
        long affectedRows = 0l;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONObject jsonObjects = json.getJSONObject("data");
            ContentValues contentValues = docEntityToContentValue(jsonObjects, "", userId, "");

            affectedRows = db.insert(TBL_NAME, null, contentValues);

            db.setTransactionSuccessful();

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return !(affectedRows == 0 || affectedRows == -1);


    }


    // insert, update or delete meetings depending on their status
    public boolean updateOrInsertMeetings(JSONObject json, String userId, String flag) {
        long affectedRows = 0l;
        try {
            checkIfOpen();
            db.beginTransaction();
            JSONArray meetingsArray = json.getJSONArray("xp_meetings");
            Log.i("exposize---insert updateOrInsertMeetings->>>>", "----->>" + meetingsArray.length());

            // Defaults to "" here, where insert uses "1". A response without the key stores an
            // empty last_modified_date.
            String lastmodifieddate = "";
            if (json.has("last_modified_date")) {
                lastmodifieddate = String.valueOf(json.getInt("last_modified_date"));
            }


            int len = meetingsArray.length();
            if (len <= 0) {
                return true;
            } else {
                for (int i = 0; i < meetingsArray.length(); i++) {
                    JSONObject jsonObjects = meetingsArray.getJSONObject(i);

                    String meeting_status = "";
                    // Stays "" when the key is missing. A non-going-on status then deletes rows
                    // whose meeting_id is "".
                    String meeting_id = "";
                    if (jsonObjects.has("status")) {
                        meeting_status = jsonObjects.getString("status");
                    }

                    if (jsonObjects.has(COL_MEETING_ID)) {
                        meeting_id = jsonObjects.getString(COL_MEETING_ID);
                    }

                    boolean isGoingOn = (meeting_status.equals("1") || meeting_status.equals("2") || meeting_status.equals("3")) ? true : false;
                    if (isGoingOn) {

                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertMeetings update or insert");
                        // getString("event_id") throws when it is absent, which rolls back the
                        // whole batch, deletes already done included.
                        boolean isExist = isMeetingsExist(meeting_id, jsonObjects.getString("event_id"));
                        if (!isExist) {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertMeetings insert");
                            checkIfOpen();
                            ContentValues contentValues = docEntityToContentValue(jsonObjects, lastmodifieddate, userId, flag);
                            affectedRows = db.insert(TBL_NAME, null, contentValues);
                        } else {

                            Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertMeetings update");
                            checkIfOpen();
                            ContentValues contentValues = docEntityToContentValue(jsonObjects, lastmodifieddate, userId, flag);
                            // update and delete return a count of rows changed, not a row id, so
                            // one or more matched rows counts as success here.
                            affectedRows = db.update(TBL_NAME, contentValues, COL_MEETING_ID + "=?", new String[]{meeting_id});
                        }
                    } else {
                        checkIfOpen();
                        Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>updateOrInsertMeetings delete");
                        // Gives 0 when no row had that id, which alone makes the method return
                        // false if this is the last element.
                        affectedRows = db.delete(TBL_NAME, COL_MEETING_ID + "=?", new String[]{meeting_id});
                    }


                }
                db.setTransactionSuccessful();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            affectedRows = 0l;
        } finally {
            db.endTransaction();
        }

        // Reflects only the last array element's operation. Example: an upsert that succeeds
        // followed by a delete that matches nothing gives false, although both were committed.
        if (affectedRows == 0) {
            return false;
        } else if (affectedRows == -1) {
            return false;
        } else {
            return true;
        }


    }


    //update last modified date of all meetings
    public void updateLastModifiedDateMeeting(String last_modified_date) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_LAST_MODIFIED_DATE, last_modified_date);
        db.update(TBL_NAME, cv, null, new String[]{});
        Log.i("====> Updating last modified date", "last modified date updated in Meeting table" + last_modified_date);
    }


    //update is_read of one meeting, or of all meetings of the expo when meetingId is empty
    public void updateMeetingIsRead(String isRead, String expo_id, String meetingId) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_READ, isRead);
        if (meetingId.equals("")) {
            db.update(TBL_NAME, cv, COL_EXPO_ID + " =?", new String[]{String.valueOf(expo_id)});
        } else {
            db.update(TBL_NAME, cv, COL_MEETING_ID + "=? AND " + COL_EXPO_ID + " =?", new String[]{meetingId, String.valueOf(expo_id)});
        }
        Log.i("====> Updating isRead", "isRead updated in Meeting table" + isRead);
    }

    //update is_synced of a meeting
    public void updateSyncStatus(String issynced, String id) {
        checkIfOpen();
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_SYNCED, issynced);
        db.update(TBL_NAME, cv, COL_MEETING_ID + "=?", new String[]{String.valueOf(id)});
        Log.i("====> Updating is sync", "sync updated in Meeting table" + issynced);
    }

    //update is_synced of a meeting of the given exhibitor
    public void updateMeetingIsSync(String exhibitor_id, String random_id, String isSync) {
        try {
            checkIfOpen();
            ContentValues cv = new ContentValues();
            cv.put(COL_IS_SYNCED, isSync);
            Log.i("==========isSync=====>", "isSync in update query =>" + isSync);
            db.update(TBL_NAME, cv, COL_EXHIBITOR_ID + "=? AND " + COL_MEETING_ID + "=?", new String[]{String.valueOf(exhibitor_id), String.valueOf(random_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update meeting from confirmation and cancellation
    public void updateMeetingStatus(String meeting_id, String meeting_status, String reason, String canby) {
        try {
            checkIfOpen();
            ContentValues cv = new ContentValues();
            cv.put(COL_MEETING_STATUS, meeting_status);
            cv.put(COL_REASON, reason);
            cv.put(COL_CANBY, canby);
            db.update(TBL_NAME, cv, COL_MEETING_ID + "=?", new String[]{String.valueOf(meeting_id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete the meetings with status 3 of a particular exhibitor
    public void deletefromTBMeetingParticular(String exhibitor_id) {
        checkIfOpen();
        // The exhibitor id is bound as a parameter, while the status is compared against the
        // literal 3 written into the SQL.
        db.execSQL("delete from " + TBL_NAME + " where " + COL_EXHIBITOR_ID + " = ? AND " + COL_MEETING_STATUS + " =3", new Object[]{String.valueOf(exhibitor_id)});
        Log.i("===deletefromTBMeetingParticular===", "Meeting deleted successfully......");
    }


    /**
     * Counts distinct meeting ids among the expo's rows with is_read 0, because GROUP BY collapses
     * duplicate ids. It returns 0 when nothing matches or the query throws.
     */
    public int getUnreadMeetings(String expo_id) {
        Cursor cur = null;
        int unread_count = 0;
        checkIfOpen();
        try {
            String query = "select " + COL_IS_READ + " from " + TBL_NAME + " WHERE " + COL_EXPO_ID + " =? AND " + COL_IS_READ + " = 0 " + " group by " + COL_MEETING_ID;
            Log.i("!!!!!!!!!!! ", "Unread Meeting db query====> " + query);
            cur = db.rawQuery(query, new String[]{String.valueOf(expo_id)});
            // getCount is read only after moveToFirst succeeds, so an empty result keeps the
            // initial 0.
            if (cur.moveToFirst()) {
                unread_count = cur.getCount();
            }
            System.out.println("Unread Meeting COUNT : " + cur.getCount());
            return unread_count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return unread_count;
    }

    /**
     * The first argument (date_time) is compared with meeting_id. A query error also yields false,
     * which makes the upsert callers insert rather than update.
     */
    public boolean isMeetingsExist(String date_time, String expoid) {
        boolean result = false;
        String query = "select " + COL_MEETING_ID + " FROM " + TBL_NAME + " WHERE " + COL_MEETING_ID + " = ? AND " + COL_EXPO_ID + " =?";
        checkIfOpen();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(date_time), String.valueOf(expoid)});
            result = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * True when the expo has at least one row whose meeting_date equals the given string exactly,
     * using the same hiding rules as getMeeting: status '4' or canby 'v' are excluded.
     */
    public boolean isMeetingstoday(String meetingdate, String expoid) {
        boolean result = false;
        String query = "select " + COL_EXPO_ID + " FROM " + TBL_NAME + " WHERE " + COL_MEETING_DATE + " = ? AND " + COL_EXPO_ID + " = ? " + "AND " + COL_MEETING_STATUS + " !='4' AND " + COL_CANBY + "!='v' ";
        checkIfOpen();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(meetingdate), String.valueOf(expoid)});
            result = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row of the table in all expos, outside any transaction.
     */
    public void removeAllRecords() {
        checkIfOpen();
        db.delete(TBL_NAME, null, null);
    }


    // all meetings of the expo except deleted ones and those cancelled by the visitor
    public ArrayList<Map<String, String>> getMeeting(String expoId) {
        checkIfOpen();
        ArrayList<Map<String, String>> meetingsList = new ArrayList<Map<String, String>>();
        Cursor cur = null;
        try {
            // Under SQL comparison rules, a NULL canby or meeting_status also fails the != tests
            // and is left out. Rows written by docEntityToContentValue always have canby "e" and
            // so pass.
            cur = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_EXPO_ID + " = ? AND " + COL_MEETING_STATUS + " !='4' AND " + COL_CANBY + "!='v' ORDER BY " + COL_ID + " DESC", new String[]{String.valueOf(expoId)});
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                Map<String, String> meeting = new HashMap<String, String>();
                meeting.put(COL_MEETING_DATE, cur.getString(cur.getColumnIndex(COL_MEETING_DATE)));
                meeting.put(COL_MEETING_DESCRIPTION, cur.getString(cur.getColumnIndex(COL_MEETING_DESCRIPTION)));
                meeting.put(COL_MEETING_ID, cur.getString(cur.getColumnIndex(COL_MEETING_ID)));
                meeting.put(COL_MEETING_SUBJECT, cur.getString(cur.getColumnIndex(COL_MEETING_SUBJECT)));
                meeting.put(COL_MEETING_TIME, cur.getString(cur.getColumnIndex(COL_MEETING_TIME)));
                meeting.put(COL_MEETING_VENUE, cur.getString(cur.getColumnIndex(COL_MEETING_VENUE)));
                meeting.put(COL_EXHIBITOR_ID, cur.getString(cur.getColumnIndex(COL_EXHIBITOR_ID)));
                meeting.put(COL_CANBY, cur.getString(cur.getColumnIndex(COL_CANBY)));
                meeting.put(COL_REASON, cur.getString(cur.getColumnIndex(COL_REASON)));
                meeting.put(COL_MEETING_STATUS, cur.getString(cur.getColumnIndex(COL_MEETING_STATUS)));
                meeting.put("fav", 0 + "");
                meetingsList.add(meeting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return meetingsList;
    }


    // meetings of the expo on the given date
    public ArrayList<Map<String, String>> getMeetingByDate(String expoId, String mdat, String status) {
        checkIfOpen();
        String query = "";
        // status "2" also hides meetings with status 3
        if (status.equals("2")) {
            // Identical to the other query except for the extra meeting_status != '3' condition.
            query = "select * FROM " + TBL_NAME + " WHERE " + COL_MEETING_DATE + " = ? AND " + COL_EXPO_ID + " = ? AND " + COL_MEETING_STATUS + " !='4' AND " + COL_MEETING_STATUS + " !='3' AND " + COL_CANBY + "!='v' ORDER BY " + COL_ID + " DESC";
        } else {
            query = "select * FROM " + TBL_NAME + " WHERE " + COL_MEETING_DATE + " = ? AND " + COL_EXPO_ID + " = ? AND " + COL_MEETING_STATUS + " !='4' AND " + COL_CANBY + "!='v' ORDER BY " + COL_ID + " DESC";
        }
        ArrayList<Map<String, String>> meetingsList = new ArrayList<Map<String, String>>();
        Cursor cur = null;
        try {
            // The argument order, date then expo, follows the order of the two placeholders in
            // both query strings.
            cur = db.rawQuery(query, new String[]{String.valueOf(mdat), String.valueOf(expoId)});
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                Map<String, String> meeting = new HashMap<String, String>();
                meeting.put(COL_MEETING_DATE, cur.getString(cur.getColumnIndex(COL_MEETING_DATE)));
                meeting.put(COL_MEETING_DESCRIPTION, cur.getString(cur.getColumnIndex(COL_MEETING_DESCRIPTION)));
                meeting.put(COL_MEETING_ID, cur.getString(cur.getColumnIndex(COL_MEETING_ID)));
                meeting.put(COL_MEETING_SUBJECT, cur.getString(cur.getColumnIndex(COL_MEETING_SUBJECT)));
                meeting.put(COL_MEETING_TIME, cur.getString(cur.getColumnIndex(COL_MEETING_TIME)));
                meeting.put(COL_MEETING_VENUE, cur.getString(cur.getColumnIndex(COL_MEETING_VENUE)));
                meeting.put(COL_EXHIBITOR_ID, cur.getString(cur.getColumnIndex(COL_EXHIBITOR_ID)));
                meeting.put(COL_MEETING_STATUS, cur.getString(cur.getColumnIndex(COL_MEETING_STATUS)));
                meeting.put(COL_CANBY, cur.getString(cur.getColumnIndex(COL_CANBY)));
                meeting.put(COL_REASON, cur.getString(cur.getColumnIndex(COL_REASON)));
                meeting.put(COL_EVENT_NAME, cur.getString(cur.getColumnIndex(COL_EVENT_NAME)));
                meeting.put(COL_USER_FNM, cur.getString(cur.getColumnIndex(COL_USER_FNM)));
                meeting.put(COL_USER_LNM, cur.getString(cur.getColumnIndex(COL_USER_LNM)));
                meeting.put(COL_USER_EMAIL, cur.getString(cur.getColumnIndex(COL_USER_EMAIL)));
                meeting.put(COL_USER_MOBILE, cur.getString(cur.getColumnIndex(COL_USER_MOBILE)));
                meeting.put(COL_USER_PIC, cur.getString(cur.getColumnIndex(COL_USER_PIC)));
                meeting.put("fav", 0 + "");
                meetingsList.add(meeting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return meetingsList;
    }

    // all unsynced meetings of the event
    public ArrayList<Map<String, String>> getUnsyncedMeeting(String eventId) {
        checkIfOpen();
        ArrayList<Map<String, String>> unsyncedmeetingsList = new ArrayList<Map<String, String>>();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE " + COL_IS_SYNCED + " = '0' AND " + COL_EXPO_ID + " =?", new String[]{String.valueOf(eventId)});
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                Map<String, String> meeting = new HashMap<String, String>();
                meeting.put(COL_MEETING_DATE, cur.getString(cur.getColumnIndex(COL_MEETING_DATE)));
                meeting.put(COL_MEETING_DESCRIPTION, cur.getString(cur.getColumnIndex(COL_MEETING_DESCRIPTION)));
                meeting.put(COL_MEETING_ID, cur.getString(cur.getColumnIndex(COL_MEETING_ID)));
                meeting.put(COL_MEETING_SUBJECT, cur.getString(cur.getColumnIndex(COL_MEETING_SUBJECT)));
                meeting.put(COL_MEETING_TIME, cur.getString(cur.getColumnIndex(COL_MEETING_TIME)));
                meeting.put(COL_MEETING_VENUE, cur.getString(cur.getColumnIndex(COL_MEETING_VENUE)));
                meeting.put(COL_EXHIBITOR_ID, cur.getString(cur.getColumnIndex(COL_EXHIBITOR_ID)));
                meeting.put(COL_CANBY, cur.getString(cur.getColumnIndex(COL_CANBY)));
                meeting.put(COL_REASON, cur.getString(cur.getColumnIndex(COL_REASON)));
                meeting.put(COL_EXPO_ID, cur.getString(cur.getColumnIndex(COL_EXPO_ID)));
                meeting.put(COL_MEETING_STATUS, cur.getString(cur.getColumnIndex(COL_MEETING_STATUS)));
                meeting.put("fav", 0 + "");
                unsyncedmeetingsList.add(meeting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return unsyncedmeetingsList;
    }


    // maps a meeting json to table values; flag "2" takes the user fields from the json, otherwise only eid as user id
    public ContentValues docEntityToContentValue(JSONObject json, String last_modified_date, String eid,String flag) {
        ContentValues contentValues = null;
        Log.i("cv insert--->>", "json->>>" + json);
        try {
            contentValues = new ContentValues();
            // The JSON key is "event_id", but it is stored in the expo_id column, which is what
            // the existence check and the expo filters read.
            if (json.has("event_id")) {
                contentValues.put(COL_EXPO_ID, json.getString("event_id"));
            } else {
                contentValues.put(COL_EXPO_ID, "");
            }

            if (json.has(COL_MEETING_ID)) {
                contentValues.put(COL_MEETING_ID, json.getString(COL_MEETING_ID));
            } else {
                contentValues.put(COL_MEETING_ID, "");
            }

            if (json.has(COL_EXHIBITOR_ID)) {
                contentValues.put(COL_EXHIBITOR_ID, json.getString(COL_EXHIBITOR_ID));
            } else {
                contentValues.put(COL_EXHIBITOR_ID, "");
            }

            if (flag.equals("2"))
            {
                if (json.has(COL_USER_ID)) {
                    contentValues.put(COL_USER_ID, json.getString(COL_USER_ID));
                } else {
                    contentValues.put(COL_USER_ID, "");
                }
                if (json.has(COL_EVENT_NAME)) {
                    contentValues.put(COL_EVENT_NAME, json.getString(COL_EVENT_NAME));
                } else {
                    contentValues.put(COL_EVENT_NAME, "");
                }
                if (json.has(COL_USER_FNM)) {
                    contentValues.put(COL_USER_FNM, json.getString(COL_USER_FNM));
                } else {
                    contentValues.put(COL_USER_FNM, "");
                }
                if (json.has(COL_USER_LNM)) {
                    contentValues.put(COL_USER_LNM, json.getString(COL_USER_LNM));
                } else {
                    contentValues.put(COL_USER_LNM, "");
                }
                if (json.has(COL_USER_EMAIL)) {
                    contentValues.put(COL_USER_EMAIL, json.getString(COL_USER_EMAIL));
                } else {
                    contentValues.put(COL_USER_EMAIL, "");
                }

                // Joins the extension and the number with a space and trims the result. Example:
                // extension "44" and number "12345" give "44 12345"; only a number "12345" gives "
                // 12345", trimmed to "12345".
                String phone = "";
                if (json.has("mobile_extention")) {
                    phone = json.getString("mobile_extention");
                }

                if (json.has("mobile_number")) {
                    phone += " " + json.getString("mobile_number");
                }
                if (!("" + phone).equals(""))
                    contentValues.put(COL_USER_MOBILE, phone.trim());
                else
                    contentValues.put(COL_USER_MOBILE, "");


                if (json.has(COL_USER_PIC)) {
                    contentValues.put(COL_USER_PIC, json.getString(COL_USER_PIC));
                } else {
                    contentValues.put(COL_USER_PIC, "");
                }
            } else {
                // Any flag other than "2" keeps the caller's id as user_id and blanks every
                // visitor field, ignoring whatever the JSON holds.
                contentValues.put(COL_USER_ID, eid);
                contentValues.put(COL_EVENT_NAME, "");
                contentValues.put(COL_USER_FNM, "");
                contentValues.put(COL_USER_LNM, "");
                contentValues.put(COL_USER_EMAIL, "");
                contentValues.put(COL_USER_MOBILE, "");
                contentValues.put(COL_USER_PIC, "");

            }

            if (json.has(COL_MEETING_SUBJECT)) {
                contentValues.put(COL_MEETING_SUBJECT, json.getString(COL_MEETING_SUBJECT));
            } else {
                contentValues.put(COL_MEETING_SUBJECT, "");
            }


            if (json.has(COL_MEETING_DESCRIPTION)) {
                contentValues.put(COL_MEETING_DESCRIPTION, json.getString(COL_MEETING_DESCRIPTION).trim());
            } else {
                contentValues.put(COL_MEETING_DESCRIPTION, "");
            }

            if (json.has(COL_MEETING_DATE)) {
                contentValues.put(COL_MEETING_DATE, json.getString(COL_MEETING_DATE));
            } else {
                contentValues.put(COL_MEETING_DATE, "");
            }

            if (json.has(COL_MEETING_TIME)) {
                contentValues.put(COL_MEETING_TIME, json.getString(COL_MEETING_TIME));
            } else {
                contentValues.put(COL_MEETING_TIME, "");
            }

            if (json.has(COL_MEETING_VENUE)) {
                contentValues.put(COL_MEETING_VENUE, json.getString(COL_MEETING_VENUE));
            } else {
                contentValues.put(COL_MEETING_VENUE, "");
            }

            // The server's key is "status", not the column name meeting_status.
            if (json.has("status")) {
                contentValues.put(COL_MEETING_STATUS, json.getString("status"));
            } else {
                contentValues.put(COL_MEETING_STATUS, "");
            }

            // Always "e", so a canby value coming from the server is never stored by this mapping.
            contentValues.put(COL_CANBY, "e");

            if (json.has("reason")) {
                contentValues.put(COL_REASON, json.getString("reason"));
            } else {
                contentValues.put(COL_REASON, "");
            }


            contentValues.put(COL_LAST_MODIFIED_DATE, last_modified_date);
            // Written before the timestamp step, so these three values are present even when date
            // parsing later throws.
            contentValues.put(COL_IS_READ, "1");

            contentValues.put(COL_IS_SYNCED, "1");
            String dt = "";
            SimpleDateFormat sdf = null;
            // With a date, the combined text is parsed as a 12-hour time with an AM/PM marker.
            if (json.has(COL_MEETING_DATE)) {
                dt = json.getString(COL_MEETING_DATE).trim();
                sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            }

            // With a date and a non-empty time, the text becomes "date time". An empty or missing
            // time switches to a date-only pattern, giving midnight. A time without a date leaves
            // sdf null, the parse throws, and the timestamp column is not put.
            if (json.has(COL_MEETING_TIME)) {
                String time = "" + json.getString(COL_MEETING_TIME);

                if (!time.equals("")) {
                    dt = dt + " " + json.getString(COL_MEETING_TIME);
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                }
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }

            // Example: a date in yyyy-MM-dd with time "02:30 PM" parses, reformats to "... 14:30",
            // reparses, and getTime()/1000 stores whole seconds. A ParseException skips only this
            // column.
            if (!("" + dt.trim()).equals("")) {
                Date d = sdf.parse(dt);

                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                String formattedDate = sdf.format(d);

                d = sdf.parse(formattedDate);

                contentValues.put(COL_MEETING_DT_TIMESTAMP, d.getTime() / (long) 1000);
            } else {
                // Stored as "" when neither a date nor a time was given.
                contentValues.put(COL_MEETING_DT_TIMESTAMP, "");
            }

            // getString throws when "reason" is absent. Every value is already set by then, and
            // the empty catch absorbs the exception.
            Log.i("cv --->>", "insertreason->>>" + json.getString("reason"));
        } catch (Exception e) {
        }
        return contentValues;
    }

    /**
     * Called at the start of every database method so that none of them needs a prior open() or
     * breaks after close().
     */
    private void checkIfOpen() {
        if (db == null || !db.isOpen()) {
            open();
        }
    }


    /**
     * Removes every meeting of the expo without a transaction. Errors are printed and ignored.
     */
    public void deleteMeetingsFromExpoId(String expoId) {
        try {
            checkIfOpen();
            db.delete(TBL_NAME, COL_EXPO_ID + "=?", new String[]{String.valueOf(expoId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete the meetings with status 3 cancelled by the visitor
    public void deletefromTBMeetingCancelled() {
        checkIfOpen();
        // Needs both status '3' and canby 'v', so cancellations with canby "e" stay in the table.
        db.execSQL("delete from " + TBL_NAME + " where " + COL_MEETING_STATUS + " ='3' AND " + COL_CANBY + "='v'");
        Log.i("===cancelled fromTBMeetingParticular===", "Meeting deleted successfully......");
    }

    //delete all meetings with status '4'
    public void deletefromTBMeetingDeleted() {
        checkIfOpen();
        // Removes status-'4' rows across all expos. The list queries already hide them.
        db.execSQL("delete from " + TBL_NAME + " where " + COL_MEETING_STATUS + " = '4'");
        Log.i("===deleted fromTBMeetingParticular===", "Meeting deleted successfully......");
    }

    /**
     * Returns the expo_id of every row, one entry per row with duplicates kept, in no defined
     * order since the query has no ORDER BY. The argument s is not used in the query.
     */
    public List<String> getexpoIdlist(String s) {
        List<String> singlestr = new ArrayList<String>();
        Cursor cur = null;
        checkIfOpen();
        try {
            cur = db.rawQuery("SELECT " + COL_EXPO_ID + " FROM " + TBL_NAME, null);
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                singlestr.add(cur.getString(cur.getColumnIndex(COL_EXPO_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return singlestr;
    }


    //get last modified date of Meetings
    public String getLastMDateMeetings() {
        checkIfOpen();
        String query = "select " + COL_LAST_MODIFIED_DATE + " from " + TBL_NAME;
        Cursor cc = db.rawQuery(query, null);
        String lastmDate = "1";
        if (cc.moveToFirst()) {
            lastmDate = cc.getString(cc.getColumnIndex(COL_LAST_MODIFIED_DATE));
            Log.i("ldate===>>>>>>", "" + lastmDate);
        }
        cc.close();

        return lastmDate;

    }

    /**
     * Returns the meeting_date of the first row with that meeting_id, or "" when there is none or
     * the query fails.
     */
    public String getMeetingDate(String meetingId) {
        String date = "";
        checkIfOpen();
        Cursor cc = null;
        try {
            String query = "select " + COL_MEETING_DATE + " from " + TBL_NAME + " where " + COL_MEETING_ID + " =?";
            Log.i("getMeetingDate===>>>>>>", "getMeetingDate=>" + query);
            cc = db.rawQuery(query, new String[]{String.valueOf(meetingId)});
            Log.i("getMeetingDate cc===>>>>>>", "getMeetingDate cc=>" + cc.getCount());
            if (cc.moveToFirst()) {
                date = cc.getString(cc.getColumnIndex(COL_MEETING_DATE));
                Log.i("getMeetingDate===>>>>>>", "getMeetingDate=" + date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null)
                cc.close();
        }

        return date;

    }
}
