/*
 * Wraps one private SharedPreferences file, "shared_pref_user", with typed set and get overloads,
 * a delete, a key check and a full wipe, and separately empties the app's local database tables.
 * Each setter opens its own editor and commits at once, so every write is a separate synchronous
 * disk write. cleadAllFromDB builds one model per table from the given context and then calls
 * removeAllRecords on each in turn. The preference methods need only the constructor to have run.
 */
package com.zenvalor.mealf2019.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAbstract;
import com.zenvalor.mealf2019.db.ModelAbstractsCat;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelDelegates;
import com.zenvalor.mealf2019.db.ModelExhiLiveDemo;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelInfoPages;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.db.ProductModel;

public class LocalStorage {

    /**
     * Opened in the constructor and reopened by clearAll; every get and set goes through it.
     */
    private SharedPreferences mSharedPref;


    /**
     * These model fields stay null until cleadAllFromDB runs, and no other method here reads them.
     */
    private ModelAbstract dbAbstract;
    private ModelAbstractsCat dbAbstractsCat;
    private ModelHomeMenu dbHomeMenu;
    private ModelExpoTheme dbExpoTheme;
    private ModelExpo dbExpo;
    private ModelSponsers dbSponsers;

    private ModelExhibitor dbExhibitor;
    private ModelExhibitorExpo dbExhibitorExpo;

    private ModelProductCategory dbProductCategory;
    private ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    private ModelSponsorsRating dbSponsorRating ;
    private ModelExhibitorBrandMap dbBrandMap;

    private ModelSession dbSession;
    private ModelSpeaker dbSpeaker;
    private ModelSessionSpeaker dbSessionSpeaker;
    private ModelSessionRating dbSessionRating ;
    private ModelSpeakerRating dbSpeakerRating ;


    private ModelNews dbNews;
    private ModelNotif dbNotification;
    private ModelNotes dbNotes;
    private ModelAllFavorites dbAllFavorites;


    private ProductModel dbProductModel;
    private DocumentModel dbDocumentModel;
    private ContactModel dbContactModel;

    private ModelServices dbServices;

    private ModelAds dbAds;
    private ModelInfoPages dbInfoPages;
    private ModelMeeting dbMeeting;
    private ModelFloorPlan dbFloorPlan;

    private ModelDelegates dbDelegates;
    private ModelExhiLiveDemo dbExhiLiveDemo;

    // Constructor for class
    public LocalStorage(Context ctx) {
        // MODE_PRIVATE keeps the file readable only by this app; clearAll opens the same name, so
        // both act on one file.
        mSharedPref = ctx.getSharedPreferences("shared_pref_user", Context.MODE_PRIVATE);
    }

    /**
     * Setter method to set pref string
     */
    public void set(String key, String value) {
        // commit writes to disk on the calling thread before returning; its boolean result is
        // dropped, so a failed write is not reported to the caller.
        mSharedPref.edit().putString(key, value).commit();
    }

    /**
     * Setter method to set pref int
     */
    public void set(String key, int value) {
        // The overload is chosen by the value's static type, so set(k, 5) stores an int that must
        // be read back with get(k, someInt).
        mSharedPref.edit().putInt(key, value).commit();
    }

    /**
     * Setter method to set pref float
     */
    public void set(String key, float value) {
        // A float stored here and later read through the int getter under the same key makes
        // SharedPreferences throw ClassCastException.
        mSharedPref.edit().putFloat(key, value).commit();
    }

    /**
     * Setter method to set pref boolean
     */
    public void set(String key, boolean value) {
        // A boolean read with get(key, false) falls back to false only when the key was never
        // written or was deleted.
        mSharedPref.edit().putBoolean(key, value).commit();
    }

    /**
     * Getter method to get pref string
     */
    public String get(String key, String defValue) {
        // defValue is returned only when the key is absent; a key holding a value of another type
        // throws instead.
        return mSharedPref.getString(key, defValue);
    }

    /**
     * Getter method to get pref int
     */
    public int get(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    /**
     * Getter method to get pref float
     */
    public float get(String key, float defValue) {
        // A missing key yields defValue, so get(k, 0f) cannot tell an absent key from a stored 0.
        return mSharedPref.getFloat(key, defValue);
    }

    /**
     * Getter method to get pref boolean
     */
    public boolean get(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    /**
     * Method to remove pref data by key
     */
    public void delete(String key) {
        // Removing a key that is not present leaves the file unchanged.
        mSharedPref.edit().remove(key).commit();
    }

    /**
     * Method for check key available in Pref
     */
    public boolean isKeyExist(String key) {
        // True for a key of any stored type, so it does not tell which getter will succeed.
        return mSharedPref.contains(key);
    }

    /**
     * Clears every key in "shared_pref_user", including keys written through other LocalStorage
     * instances; the separate "userData" file read by NetworkStateReciever is not touched.
     */
    public void clearAll(Context context) {
        mSharedPref = context.getSharedPreferences("shared_pref_user", Context.MODE_PRIVATE);
        mSharedPref.edit().clear().commit();
    }

    // removes all records from every local table
    public void cleadAllFromDB(Context mContext) {

        // All models are built before any table is cleared, so a failure while building empties
        // nothing; a failure during removal leaves the tables later in the sequence as they were.
        try {

            dbNotification = new ModelNotif(mContext);
            dbProductCategory = new ModelProductCategory(mContext);
            dbExhibitor = new ModelExhibitor(mContext);
            dbNews = new ModelNews(mContext);
            dbSession = new ModelSession(mContext);
            dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
            dbExhibitorExpo = new ModelExhibitorExpo(mContext);
            dbExpo = new ModelExpo(mContext);
            dbMeeting = new ModelMeeting(mContext);
            dbServices = new ModelServices(mContext);
            dbSessionRating = new ModelSessionRating(mContext);
            dbSponsorRating = new ModelSponsorsRating(mContext);
            dbSpeakerRating = new ModelSpeakerRating(mContext);
            dbSessionSpeaker = new ModelSessionSpeaker(mContext);
            dbSpeaker = new ModelSpeaker(mContext);
            dbSponsers = new ModelSponsers(mContext);
            dbAllFavorites = new ModelAllFavorites(mContext);
            dbSponsers = new ModelSponsers(mContext);
            dbDocumentModel = new DocumentModel(mContext);
            dbProductModel = new ProductModel(mContext);
            dbContactModel = new ContactModel(mContext);
            dbAds = new ModelAds(mContext);
            dbInfoPages = new ModelInfoPages(mContext);
            dbNotes = new ModelNotes(mContext);
            dbBrandMap = new ModelExhibitorBrandMap(mContext);
            dbAbstract = new ModelAbstract(mContext);
            dbAbstractsCat = new ModelAbstractsCat(mContext);
            dbFloorPlan = new ModelFloorPlan(mContext);
            dbHomeMenu = new ModelHomeMenu(mContext);
            dbExpoTheme = new ModelExpoTheme(mContext);
            dbExhiLiveDemo = new ModelExhiLiveDemo(mContext);
            dbDelegates = new ModelDelegates(mContext);


            dbProductCategory.removeAllRecords();
            dbExhibitor.removeAllRecords();
            dbNews.removeAllRecords();
            dbSession.removeAllRecords();
            dbCategoryExhibitorMap.removeAllRecords();
            dbExhibitorExpo.removeAllRecords();
            dbExpo.removeAllRecords();
            dbMeeting.removeAllRecords();
            dbServices.removeAllRecords();
            dbSessionRating.removeAllRecords();
            dbSponsorRating.removeAllRecords();
            dbSpeakerRating.removeAllRecords();
            dbSessionSpeaker.removeAllRecords();
            dbSpeaker.removeAllRecords();
            dbSponsers.removeAllRecords();
            dbAllFavorites.removeAllRecords();
            dbDocumentModel.removeAllRecords();
            dbProductModel.removeAllRecords();
            dbContactModel.removeAllRecords();
            dbNotification.removeAllRecords();
            dbAds.removeAllRecords();
            dbInfoPages.removeAllRecords();
            dbNotes.removeAllRecords();
            dbBrandMap.removeAllRecords();
            dbAbstract.removeAllRecords();
            dbAbstractsCat.removeAllRecords();
            dbFloorPlan.removeAllRecords();
            dbHomeMenu.removeAllRecords();
            dbExpoTheme.removeAllRecords();
            dbExhiLiveDemo.removeAllRecords();
            dbDelegates.removeAllRecords();

        } catch (Exception e) {
            // The exception is only printed, so the caller gets no signal that some tables may
            // still hold records.
            e.printStackTrace();
        }
    }

}
