/*
 * Stores a user's notes in SQLite. Each note is tied to an event, a user, an action with an action
 * id, and a type, and is identified by its _id row. The insert and the update each run in their
 * own transaction and report success as a boolean. getNotes reads the matching notes back as
 * string maps, and deleteParticularNote removes one note by _id. The database handle is opened
 * lazily by checkIfOpen and reused by every method through the db field.
 */
package com.zenvalor.mealf2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModelNotes {

    /** Table properties */

    public static final String TBL_NAME ="tbl_notes";
    public static final String COL_ID = "_id";
    public static final String COL_NOTES_USER_ID = "notes_user_id";
    public static final String COL_NOTES_EVENT_ID = "notes_event_id";
    public static final String COL_NOTES_ACTION = "notes_action";
    public static final String COL_NOTES_ACTION_ID = "notes_action_id";
    public static final String COL_NOTES_TITLE = "notes_title";
    public static final String COL_NOTES_DESC = "notes_desc";
    public static final String COL_NOTES_PATH = "notes_path";
    public static final String COL_NOTES_TYPE = "notes_type";
    public static final String COL_NOTES_ADDED_DATE ="notes_added_date";


    /** Manage objects & connection */

    public final String TAG ="MODEL_NOTES";
    /**
     * Stays null until the first checkIfOpen and is reopened when it reports closed, for example
     * after close().
     */
    private SQLiteDatabase db;
    private IceDBHelper mHelper;

    public ModelNotes(Context context)
    {
        this.mHelper = IceDBHelper.getInstance(context);

    }

    public void open() throws SQLException
    {

        if (db == null)
        {
            db = this.mHelper.getWritableDatabase();
        } else if (!db.isOpen())
        {
            db = this.mHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper, so the next checkIfOpen finds db closed and reopens it.
     */
    public void close()
    {
        mHelper.close();
    }

    private void checkIfOpen()
    {

        if(db == null)
            open();
        else if(db.isOpen()==false)
            open();
    }


    /**
     * Deletes every note of every user and event.
     */
    public void removeAllRecords()
    {
        checkIfOpen();

        db.delete(ModelNotes.TBL_NAME, null, null);
    }

    /**
     * Inserts one note row from the given values; _id is not set here. The result is true only
     * when db.insert returns a row id other than -1, or than the initial 0 that remains when an
     * exception skips the insert.
     */
    public boolean insertNewNotes(String userId, String eventId, String action,
                               String actionId, String title, String desc, String path, String type, String date)
    {
        long id = 0;
        try
        {
            checkIfOpen();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put(ModelNotes.COL_NOTES_EVENT_ID, eventId);
            cv.put(ModelNotes.COL_NOTES_USER_ID, userId);
            cv.put(ModelNotes.COL_NOTES_ACTION, action);
            cv.put(ModelNotes.COL_NOTES_ACTION_ID, actionId);
            cv.put(ModelNotes.COL_NOTES_TITLE, title);
            cv.put(ModelNotes.COL_NOTES_DESC, desc);
            cv.put(ModelNotes.COL_NOTES_PATH, path);
            cv.put(ModelNotes.COL_NOTES_TYPE, type);
            cv.put(ModelNotes.COL_NOTES_ADDED_DATE, date);


            // The transaction holds this single insert; an exception before
            // setTransactionSuccessful rolls it back.
            id = db.insert(ModelNotes.TBL_NAME, null, cv);

            db.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        if(id==0||id==-1)
            return false;
        else
            return true;

    }

    /**
     * Rewrites every column of the note whose _id is notesId, but only when that row also still
     * matches eventId, userId, action, actionId and type. It returns true when at least one row
     * changed, and false when nothing matched or an exception occurred.
     */
    public boolean updateNotes(String notesId, String userId, String eventId, String action,
                                        String actionId, String title, String desc, String path, String type, String date)
    {
        long id = 0;
        try
        {
            checkIfOpen();
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put(ModelNotes.COL_NOTES_EVENT_ID, eventId);
            cv.put(ModelNotes.COL_NOTES_USER_ID, userId);
            cv.put(ModelNotes.COL_NOTES_ACTION, action);
            cv.put(ModelNotes.COL_NOTES_ACTION_ID, actionId);
            cv.put(ModelNotes.COL_NOTES_TITLE, title);
            cv.put(ModelNotes.COL_NOTES_DESC, desc);
            cv.put(ModelNotes.COL_NOTES_PATH, path);
            cv.put(ModelNotes.COL_NOTES_TYPE, type);
            cv.put(ModelNotes.COL_NOTES_ADDED_DATE, date);


            // The where clause uses the new argument values as match keys, so this call cannot
            // move a note to another event, user, action or type.
            String whereClause = ModelNotes.COL_NOTES_EVENT_ID+"=? "
                    +"AND "+ModelNotes.COL_ID+"=? "
                    +"AND "+ModelNotes.COL_NOTES_USER_ID+"=? "
                    +"AND "+ModelNotes.COL_NOTES_ACTION+"=? "
                    +"AND "+ModelNotes.COL_NOTES_ACTION_ID+"=? "
                    +"AND "+ModelNotes.COL_NOTES_TYPE+"=?";

            // db.update returns the number of rows changed, so a note that no longer matches gives
            // 0.
            id = db.update(ModelNotes.TBL_NAME, cv, whereClause, new String[]{String.valueOf(eventId),
                    String.valueOf(notesId), String.valueOf(userId), String.valueOf(action),
                    String.valueOf(actionId), String.valueOf(type)});


            db.setTransactionSuccessful();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        if(id==0||id==-1)
            return false;
        else
            return true;

    }

    /**
     * Returns the notes for one combination of event, user, type, action and action id, newest
     * first by _id. Each map holds _id, title, description, path and added date from the row; the
     * five filter fields are copied from the arguments.
     */
    public ArrayList<Map<String, String>> getNotes(String eventId, String userId,
                                                   String type, String actionId, String action)
    {
        checkIfOpen();

        String statement = "SELECT * FROM "+ModelNotes.TBL_NAME+" "
                +"WHERE "+ModelNotes.COL_NOTES_EVENT_ID+" = ? "
                +"AND "+ModelNotes.COL_NOTES_USER_ID+"=? "
                +"AND "+ModelNotes.COL_NOTES_TYPE+"=? "
                +"AND "+ModelNotes.COL_NOTES_ACTION+"=? "
                +"AND "+ModelNotes.COL_NOTES_ACTION_ID+"=? "
                +"ORDER BY "+ModelNotes.COL_ID+" DESC";


        Cursor cursor = null;
        ArrayList<Map<String, String>> notesList = new ArrayList<>();

        try
        {
            // The arguments are bound in the same order as the placeholders; action comes before
            // actionId, as in the statement.
            cursor = db.rawQuery(statement, new String[]{String.valueOf(eventId), String.valueOf(userId),
                    String.valueOf(type), String.valueOf(action), String.valueOf(actionId)});

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false)
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put(ModelNotes.COL_ID, cursor.getString(cursor.getColumnIndex(COL_ID)));
                map.put(ModelNotes.COL_NOTES_EVENT_ID, eventId);
                map.put(ModelNotes.COL_NOTES_USER_ID, userId);
                map.put(ModelNotes.COL_NOTES_TYPE, type);
                map.put(ModelNotes.COL_NOTES_ACTION, action);
                map.put(ModelNotes.COL_NOTES_ACTION_ID, actionId);
                map.put(ModelNotes.COL_NOTES_TITLE, cursor.getString(cursor.getColumnIndex(COL_NOTES_TITLE)));
                map.put(ModelNotes.COL_NOTES_DESC, cursor.getString(cursor.getColumnIndex(COL_NOTES_DESC)));
                map.put(ModelNotes.COL_NOTES_PATH, cursor.getString(cursor.getColumnIndex(COL_NOTES_PATH)));
                map.put(ModelNotes.COL_NOTES_ADDED_DATE, cursor.getString(cursor.getColumnIndex(COL_NOTES_ADDED_DATE)));

                notesList.add(map);

                cursor.moveToNext();
            }

        }
        catch(Exception e)
        {
            // An exception while reading is printed, and the notes collected so far are returned.
            e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
                cursor.close();
        }

        return notesList;
    }

    /**
     * Deletes the note with this _id; it returns true only when a row was actually removed.
     */
    public boolean deleteParticularNote(String id)
    {
        long deletedId=0;
        try
        {
            checkIfOpen();
            String whereClause = ModelNotes.COL_ID+"=?";

            // db.delete returns the number of rows removed, so a missing id gives 0 and the result
            // is false.
            deletedId = db.delete(ModelNotes.TBL_NAME, whereClause, new String[]{String.valueOf(id)});
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(deletedId==0 || deletedId==-1)
            return false;
        else
            return true;
    }

}
