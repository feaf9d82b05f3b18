/*
 * Defines the app's single local SQLite database file and keeps its schema in step with DB_VERSION
 * through the SQLiteOpenHelper lifecycle. Callers get the one shared helper from getInstance. When
 * a database is first requested, the framework calls onCreate if the file has no schema yet, or
 * onUpgrade if the stored version is below DB_VERSION, and then onOpen on every open. onCreate
 * runs the CREATE TABLE strings held in the fields. onUpgrade drops each of those tables and calls
 * onCreate again, so any version change leaves an empty schema. onOpen prepares an insert helper
 * for tbl_city that other code in the package can reach through the shared instance.
 */
package com.zenvalor.mealf2019.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Extends SQLiteOpenHelper, so the file is opened lazily: none of the callbacks below runs until
 * some caller first asks for a readable or writable database.
 */
public class IceDBHelper extends SQLiteOpenHelper {

    /**
     * The one helper per process, created by the first getInstance call and never cleared; every
     * caller shares it, and therefore shares the database object the base class caches.
     */
    private static IceDBHelper mInstance;

    /**
     * Package-visible so other classes in this package can use it. It stays null until onOpen has
     * run, which happens only after getReadableDatabase or getWritableDatabase, so reading it
     * before then yields null.
     */
    DatabaseUtils.InsertHelper mInsert;

    /**
     * File name in the app's database directory; the space is part of the name, so any code that
     * opens or deletes the file by name must use exactly this string.
     */
    private static final String DB_NAME = "MEALF 2019.db";
    /**
     * Version stored in the file. Raising it makes the next open call onUpgrade, which discards
     * every stored row; for example, a file at version 2 opened here calls onUpgrade(db, 2, 3). A
     * file already above this number goes to the base class onDowngrade, which by default throws.
     */
    private static final int DB_VERSION = 3;

    /**
     * Each CREATE string uses IF NOT EXISTS, so running it against a file that already has the
     * table does nothing, and an existing table keeps its current columns even if the string lists
     * more; only onUpgrade's drop and recreate applies new columns. The _id INTEGER PRIMARY KEY
     * AUTOINCREMENT column aliases the SQLite rowid and is not reused after a delete; Android
     * cursor adapters expect a column with that name.
     */
    private String CREATE_TBL_DOC = "CREATE TABLE IF NOT EXISTS tbl_document(_id integer primary key autoincrement, doc_id text not null,doc_name text ,doc_url text not null,doc_type text,doc_expo_id text,doc_exhibitor_id text,doc_local_path text,doc_product_id text,doc_master_type text,doc_status text);";
    /**
     * Columns marked not null, such as product_id and product_feature here, make an insert that
     * omits them or passes null fail with a constraint error; every other column accepts null.
     */
    private String CREATE_TBL_PRODUCT = "CREATE TABLE IF NOT EXISTS tbl_product(_id integer primary key autoincrement, product_id text not null,product_name text ,product_feature text not null,product_price text,product_url text,product_exhibitor_id text,product_description text,product_event_id text,last_modified_date text);";
    /**
     * show_date, start_time, date_timestamp and dt_timestamp are declared text, so SQLite compares
     * and sorts them as strings; ordering by them gives time order only if the stored values have
     * a fixed width, or if the query casts them.
     */
    private String CREATE_TBL_EXHI_LIVE_DEMO = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_live_demo(_id integer primary key autoincrement, demo_id text not null,exhibitor_id text ,event_id text not null,show_date text,time_slot text,start_time text,end_time text,desc text,status text,date_timestamp text,dt_timestamp text,last_modified_date text);";
    private String CREATE_TBL_NOTES = "CREATE TABLE IF NOT EXISTS tbl_notes(_id integer primary key autoincrement, notes_user_id text not null,notes_event_id text ,notes_action_id text not null,notes_action text,notes_title text,notes_desc text,notes_path text,notes_type text,notes_added_date text);";
    private String CREATE_TBL_FLOOR_PLAN = "CREATE TABLE IF NOT EXISTS tbl_floor_plan(_id integer primary key autoincrement, floor_plan_id text not null,event_id text ,document_name text not null,document_type text,document_url text,status text,is_download text,local_url text,last_modified_date text);";
    private String CREATE_TBL_CONTACT = "CREATE TABLE IF NOT EXISTS tbl_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id text not null,user_name text,user_email text,user_business_email text,user_mobile text,user_landline text,user_company text,user_designation text,user_country text,state_name text,user_city text,user_industry text,user_contact_type text,user_is_delete text,pic text,user_is_synced text)";
    /**
     * No table in this class declares UNIQUE on its business id, so inserting the same expo_id
     * twice stores two rows; callers that want one row per id must update rather than insert.
     */
    private String CREATE_TBL_EXPO = "CREATE TABLE IF NOT EXISTS tbl_expo(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_id text,organiser_id text,organiser_name text,qr_code text,expo_name text,geo text,website_url text,brochure_url text,phone_number text,expo_description text,address text,country_name text,city_name text,state_name text,start_date text,end_date text,timing text,expo_logo text,event_list_images text,info_event_logo text,venue_image text,venue_contact_no text,visitor_payment_amount text,currency text,industry_name text,is_favourite text,last_modified_date text,slider_array text,event_type text,end_users_expo_id text,is_deleted_expo text,expo_rating text,reg_id text,reg_url text,exhibitor_survey_url text,visitor_survey_url text,session_checkin_url text,floor_plan_url text,event_short_description text,attendees text,expo_feedback text,venue_desc text,book_seat_url text,website_reg_url text)";
    private String CREATE_TBL_EXHIBITOR = "CREATE TABLE IF NOT EXISTS tbl_exhibitor(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_id text not null,event_id text,name text,email_id text,company_name text,company_logo text,website text,coordinator_name text,phone text,mobile_number text,address text,country_name text,city_name text,is_catlog text,rep_by text,description text,last_modified_date text,mobile_extention text,last_name text,address2 text,status text,designation text,hall_number text,stall_number text,is_enhanced text,banner_image text,link text,state_name text,is_exhibitor text)";

    private String CREATE_TBL_EXHIBITOR_EXPO = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_expo(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_expo_id text not null,exhibitor_id text,expo_id text,qr_code text,is_favourite text,stall text,hall text,is_exhibitor_visited text,last_modified_date text)";
    private String CREATE_TBL_EXHIBITOR_BRAND = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_brand_id text not null,exhibitor_id text,event_id text,brands text,status text,last_modified_date text)";
    /**
     * category_id carries no not null rule, unlike the id columns of most tables here, so rows
     * without a category id are accepted.
     */
    private String CREATE_TBL_PRODUCT_CATEGORY = "CREATE TABLE IF NOT EXISTS tbl_product_category(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text,expo_id text,category_name text,sub_category_name text,category_description text,is_favourite text,last_modified_date text)";
    private String CREATE_TBL_CATEGORY_EXHIBITOR_MAP = "CREATE TABLE IF NOT EXISTS tbl_category_exhibitor_map(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text,exhibitor_id text,expo_id text,status text,exhibitor_expo_id text,last_modified_date text)";
    /**
     * session_date_timestamp and session_dt_timestamp are declared integer, which gives them
     * integer affinity: numeric strings are stored as numbers and ordering by these columns is
     * numeric.
     */
    private String CREATE_TBL_SESSION = "CREATE TABLE IF NOT EXISTS tbl_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id text not null,expo_id text,title text,heading text,description text,paper_title text,paper_url text,location text,session_date text,start_time text,end_time text,color_code text,text_color text," +
            "session_date_timestamp integer,session_dt_timestamp integer,session_type text,session_attending text,is_favourite text,is_pdcourse text,last_modified_date text,session_category_id text)";
    private String CREATE_TBL_SESSION_CATEGORY = "CREATE TABLE IF NOT EXISTS tbl_session_category(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_category_id text not null,event_id text,category_title text,category_image text,category_link text,category_description text,action_by text,status text," +
            "action_user_id text,category_type text,last_modified_date text,added_date text,sequence text)";
    private String CREATE_TBL_SPEAKER = "CREATE TABLE IF NOT EXISTS tbl_speaker(_id INTEGER PRIMARY KEY AUTOINCREMENT,speaker_id text not null,expo_id text,title text,speaker_type text,name text,email_id text,phone text,biography text,address text,gender text,is_favourite text,pic text,last_name text,landline_ext text,company_name text,designation text,address2 text,sequence_no text,last_modified_date text)";
    private String CREATE_TBL_SESSION_SPEAKER = "CREATE TABLE IF NOT EXISTS tbl_session_speaker(_id INTEGER PRIMARY KEY AUTOINCREMENT,speaker_id text not null,expo_id text,session_id text,last_modified_date text)";
    private String CREATE_TBL_SESSION_RATING = "CREATE TABLE IF NOT EXISTS tbl_session_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,session_id text,avarage_rating text,is_synced text,last_modified_date text)";
    private String CREATE_TBL_SPONSOR_RATING = "CREATE TABLE IF NOT EXISTS tbl_sponsor_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,sponsor_id text,avarage_rating text,is_synced text,last_modified_date text)";
    private String CREATE_TBL_SPEAKER_RATING = "CREATE TABLE IF NOT EXISTS tbl_speaker_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,speaker_id text,avarage_rating text,is_synced text,last_modified_date text)";
    private String CREATE_TBL_SERVICES = "CREATE TABLE IF NOT EXISTS tbl_services(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,service_id text,service_name text,service_document text,document_type text,is_favourite text,doc_status text,last_modified_date text,doc_size text,doc_local_path text)";
    private String CREATE_TBL_NEWS = "CREATE TABLE IF NOT EXISTS tbl_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,news_id text,news_title text,news_description text,news_date text,date_timestamp integer,pic text,pic_thumbnail text,is_favourite text,last_modified_date text,news_url text)";
    /**
     * date_timestamp is declared number, which SQLite maps to NUMERIC affinity, so values that
     * look like numbers are stored as integers or reals rather than text.
     */
    private String CREATE_TBL_NOTIF = "CREATE TABLE IF NOT EXISTS tbl_notif(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_notification_id text not null,notification_message text,notification_title text,added_date text,date_timestamp number,expo_id text,isdeleted text,last_modified_date text,expo_name text,isread text)";
    private String CREATE_TBL_ADS = "CREATE TABLE IF NOT EXISTS tbl_ads(_id INTEGER PRIMARY KEY AUTOINCREMENT,ads_banner_id text not null,banner_image text,link text,end_date text,type text,expo_id text,is_synced text,last_modified_date text,clicks text,impressions text)";
    private String CREATE_TBL_MEETING = "CREATE TABLE IF NOT EXISTS tbl_meeting(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,meeting_id text,exhibitor_id text,user_id text,meeting_subject text,meeting_description text,meeting_date text,meeting_time text,meeting_venue text,canby text,reason text,is_synced text,meeting_status text,last_modified_date text,is_read text,event_name text,first_name text,last_name text,email_id text,mobile_number text,visitor_photo text,meeting_dt_timestamp text)";
    private String CREATE_TBL_SPONSERS = "CREATE TABLE IF NOT EXISTS tbl_sponser(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,sponsor_id text,company_name text,sponsor_type text,banner_logo text," +
            "first_name text,last_name text,email_id text,mobile_extention text,mobile_number text,address1 text,address2 text,country_name text,state_name text,city_name text,sponser_desc text,website text,sponsor_category text,sequence text,banner_image text,link text,full_ads text,full_ads_link text,last_modified_date text)";
    /**
     * Both page_id and event_id are required here, so a page row cannot be stored without the
     * event it belongs to.
     */
    private String CREATE_TBL_INFOPAGES = "CREATE TABLE IF NOT EXISTS tbl_infopages(_id INTEGER PRIMARY KEY AUTOINCREMENT,page_id text not null,event_id text not null,page_name text,page_content text,web_view_url text,last_modified_date text)";
    private String CREATE_TBL_ALL_FAVORITES = "CREATE TABLE IF NOT EXISTS tbl_all_fav(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,fav_type text,fav_action_id text,is_favourite text,is_synced text,is_pdcourse text,last_modified_date text)";
    private String CREATE_TBL_ABSTRACT = "CREATE TABLE IF NOT EXISTS tbl_abstracts(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,abstract_id text,abstract_category_id text,abstract_category text,title text,description text,file_url text,local_path text,download_status text,last_modified_date text)";
    private String CREATE_TBL_ABSTRACT_CAT = "CREATE TABLE IF NOT EXISTS tbl_abstracts_cat(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,abstract_category_id text,abstract_category text,last_modified_date text)";
    private String CREATE_TBL_LEADS = "CREATE TABLE IF NOT EXISTS tbl_leads(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_id text not null,user_type text,lead_name text,lead_email text,lead_mobile text,lead_gender text,lead_dob text,lead_marital_status text,lead_busi_email text,lead_landline_ext text,lead_landline text,lead_comp_name text,lead_designation text,lead_country_name text,lead_city_name text,lead_status text,lead_is_synced text,lead_exhibitor_end_users_id text,regdate text,last_modified_date text)";
    /**
     * Column names mix styles such as userName, first_name and WorkExp; code that builds
     * ContentValues or reads cursor columns for this table must use these exact spellings.
     */
    private String CREATE_TBL_REGISTER = "CREATE TABLE IF NOT EXISTS tbl_register(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_tab_user_id text not null,exhibitor_leads_id text,user_type text,is_user_existing text,expoId text,badge text,userName text,first_name text,last_name text,personalEmail text,gender text,dob text," +
            "maritalStatus text,businessEmail text,mobile_extension text,mobileNo text,landlineNo text,landlineExtension text,landlineCode text,companyName text,designation text,country text,city text,industry text,workExperience text,timestamp text,regdate text,lead_type text,visitor_type text,interested_products text,primary_interest text," +
            "next_action_type text,sales_cycle text,comment text,audio_note text,audio_note_extension text,Photo_Url text,Photo_Extension text,user_files_1 text,user_files_2 text,user_files_3 text,user_file_extensions text,failureCount text,WorkExp text,NextActionType text,SaleCycle text,PrimaryInt text,is_sync_status text,last_modified_date text,leads_added_after text)";
    private String CREATE_TBL_EVENT_CHK_IN = "CREATE TABLE IF NOT EXISTS tbl_event_chk_in(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,user_id text,organiser_id text,badge_number text,scan_manual text,user_type text,forFamily text,family_member text)";
    /**
     * Both expo_id and user_id are required, so each delegate row must name its expo and its user.
     */
    private String CREATE_TBL_DELEGATES = "CREATE TABLE IF NOT EXISTS tbl_delegates(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_id text not null,title text,f_name text,l_name text,full_name text,designation text,company_name text,pic text,is_login text,last_modified_date text)";

    public static final String TBL_VISITED_EXPO = "tbl_visited_expos";
    public static final String TBL_VISITED_EXPO_FILES = "tbl_visited_expos_files";

    /**
     * These four statements are static final constants, unlike the instance fields above; both
     * kinds are private and read only by onCreate.
     */
    private static final String CREATE_TBL_COUNTRY = "create table if not exists tbl_country(_id integer primary key autoincrement,country_id text,country_name text,last_modified_date text);";
    /**
     * country_code ties a city to a country only by convention; no foreign key is declared, so
     * city rows can refer to countries that are not stored.
     */
    private static final String CREATE_TBL_CITY = "create table if not exists tbl_city(_id integer primary key autoincrement,city_id text,city_name text,country_code text,last_modified_date text);";
    private static final String CREATE_TBL_HOEM_MENU = "create table if not exists tbl_home_menu(_id integer primary key autoincrement,menu_id text,event_id text,menu_title text,sequence text,webview_url text,webview_html_text text,status text,icon text);";
    private static final String CREATE_TBL_EXPO_THEME = "create table if not exists tbl_expo_theme(_id integer primary key autoincrement,expo_id text,expo_theme text);";

    /**
     * Private, so instances come only from getInstance. The null cursor factory makes queries
     * return the default cursor type.
     */
    private IceDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Builds the shared helper on the first call and returns that same object afterwards, ignoring
     * the context passed on later calls. Passing getApplicationContext keeps the helper from
     * holding on to an Activity or Service that passed itself in. No database file is opened here.
     */
    public static IceDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IceDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Called by the framework when the file has no version yet, inside a transaction, so a failing
     * statement leaves no partial schema. onUpgrade also calls it to rebuild the schema. No table
     * declares a foreign key, so the order of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TBL_DOC);
        database.execSQL(CREATE_TBL_PRODUCT);
        database.execSQL(CREATE_TBL_CONTACT);
        database.execSQL(CREATE_TBL_EXPO);
        database.execSQL(CREATE_TBL_EXHIBITOR);
        database.execSQL(CREATE_TBL_EXHIBITOR_EXPO);
        database.execSQL(CREATE_TBL_PRODUCT_CATEGORY);
        database.execSQL(CREATE_TBL_CATEGORY_EXHIBITOR_MAP);
        database.execSQL(CREATE_TBL_SESSION);
        database.execSQL(CREATE_TBL_SPEAKER);
        database.execSQL(CREATE_TBL_SESSION_SPEAKER);
        database.execSQL(CREATE_TBL_SESSION_RATING);
        database.execSQL(CREATE_TBL_SPONSOR_RATING);
        database.execSQL(CREATE_TBL_SPEAKER_RATING);
        database.execSQL(CREATE_TBL_SERVICES);
        database.execSQL(CREATE_TBL_NEWS);
        database.execSQL(CREATE_TBL_MEETING);
        database.execSQL(CREATE_TBL_SPONSERS);
        database.execSQL(CREATE_TBL_ALL_FAVORITES);
        database.execSQL(CREATE_TBL_ALL_FAVORITES);
        database.execSQL(CREATE_TBL_CITY);
        database.execSQL(CREATE_TBL_COUNTRY);
        database.execSQL(CREATE_TBL_NOTIF);
        database.execSQL(CREATE_TBL_ADS);
        database.execSQL(CREATE_TBL_INFOPAGES);
        database.execSQL(CREATE_TBL_NOTES);
        database.execSQL(CREATE_TBL_EXHIBITOR_BRAND);
        database.execSQL(CREATE_TBL_ABSTRACT);
        database.execSQL(CREATE_TBL_ABSTRACT_CAT);
        database.execSQL(CREATE_TBL_FLOOR_PLAN);
        database.execSQL(CREATE_TBL_LEADS);
        database.execSQL(CREATE_TBL_REGISTER);
        database.execSQL(CREATE_TBL_EVENT_CHK_IN);
        database.execSQL(CREATE_TBL_HOEM_MENU);
        database.execSQL(CREATE_TBL_EXPO_THEME);
        database.execSQL(CREATE_TBL_EXHI_LIVE_DEMO);
        database.execSQL(CREATE_TBL_DELEGATES);
        database.execSQL(CREATE_TBL_SESSION_CATEGORY);
    }

    /**
     * Runs for any rise in version, whatever the gap: an upgrade from 1 to 3 and one from 2 to 3
     * take the same path. The base class runs it inside a transaction, together with the onCreate
     * call at its end.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The warning is logged before any drop, so the log records the version pair even if a
        // later statement fails.
        Log.w(IceDBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        // DROP TABLE IF EXISTS tolerates a table that an older schema never had, so this list can
        // name every current table, whatever the old version.
        database.execSQL("DROP TABLE IF EXISTS tbl_document");
        database.execSQL("DROP TABLE IF EXISTS tbl_product");
        database.execSQL("DROP TABLE IF EXISTS tbl_contacts");
        database.execSQL("DROP TABLE IF EXISTS tbl_expo");
        database.execSQL("DROP TABLE IF EXISTS tbl_exhibitor");
        database.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_expo");
        database.execSQL("DROP TABLE IF EXISTS tbl_product_category");
        database.execSQL("DROP TABLE IF EXISTS tbl_category_exhibitor_map");
        database.execSQL("DROP TABLE IF EXISTS tbl_session");
        database.execSQL("DROP TABLE IF EXISTS tbl_speaker");
        database.execSQL("DROP TABLE IF EXISTS tbl_session_speaker");
        database.execSQL("DROP TABLE IF EXISTS tbl_session_rating");
        database.execSQL("DROP TABLE IF EXISTS tbl_sponsor_rating");
        database.execSQL("DROP TABLE IF EXISTS tbl_speaker_rating");
        database.execSQL("DROP TABLE IF EXISTS tbl_services");
        database.execSQL("DROP TABLE IF EXISTS tbl_news");
        database.execSQL("DROP TABLE IF EXISTS tbl_meeting");
        database.execSQL("DROP TABLE IF EXISTS tbl_sponser");
        // The drops cover the same 37 tables that onCreate creates. Locally entered rows, such as
        // notes, leads, registrations and favourites, are lost along with the downloaded data.
        database.execSQL("DROP TABLE IF EXISTS tbl_all_fav");
        database.execSQL("DROP TABLE IF EXISTS tbl_city");
        database.execSQL("DROP TABLE IF EXISTS tbl_country");
        database.execSQL("DROP TABLE IF EXISTS tbl_notif");
        database.execSQL("DROP TABLE IF EXISTS tbl_ads");
        database.execSQL("DROP TABLE IF EXISTS tbl_infopages");
        database.execSQL("DROP TABLE IF EXISTS tbl_notes");
        database.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_brand");
        database.execSQL("DROP TABLE IF EXISTS tbl_abstracts");
        database.execSQL("DROP TABLE IF EXISTS tbl_abstracts_cat");
        database.execSQL("DROP TABLE IF EXISTS tbl_floor_plan");
        database.execSQL("DROP TABLE IF EXISTS tbl_leads");
        database.execSQL("DROP TABLE IF EXISTS tbl_register");
        database.execSQL("DROP TABLE IF EXISTS tbl_event_chk_in");
        database.execSQL("DROP TABLE IF EXISTS tbl_home_menu");
        database.execSQL("DROP TABLE IF EXISTS tbl_expo_theme");
        database.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_live_demo");
        database.execSQL("DROP TABLE IF EXISTS tbl_delegates");
        // A table added to onCreate needs a matching drop here. Without one, its old columns
        // survive the upgrade, because onCreate's IF NOT EXISTS skips a table that already exists.
        database.execSQL("DROP TABLE IF EXISTS tbl_session_category");

        // Rebuilding through onCreate keeps one list of CREATE statements for both a new install
        // and an upgrade, and it runs inside the same upgrade transaction.
        onCreate(database);
    }


    /**
     * Runs on every open, after onCreate or onUpgrade when either applies, so tbl_city always
     * exists by the time the insert helper is built below.
     */
    @Override
    public void onOpen(SQLiteDatabase database) {
        // The base call comes first, so the framework's own open handling finishes before this
        // class touches the database.
        super.onOpen(database);
        // Builds a new InsertHelper bound to this database object and to tbl_city, whose columns
        // are _id, city_id, city_name, country_code and last_modified_date. The field is replaced
        // on each open, so callers should read mInsert again rather than keep an earlier
        // reference.
        mInsert = new DatabaseUtils.InsertHelper(database, "tbl_city");
    }

}
