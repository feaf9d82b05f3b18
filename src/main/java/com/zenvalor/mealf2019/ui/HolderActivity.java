/*
 * Hosts a single content screen inside a shared header and an optional banner-ad strip. It picks
 * the fragment from the "whichFrag" extra and splits on the "from" extra: "fav" opens favourites
 * lists, and any other value opens event screens built around a serialized ExpoEntity. onCreate
 * reads the extras, sets the style, wires the back button, creates the database helpers, fills
 * android.R.id.tabcontent and, for events, starts a timed banner rotation. Each onResume recolours
 * the header from stored theme JSON, registers the update receiver and pushes unsynced ratings and
 * favourites; onPause unregisters that receiver. Back navigation first lets a fragment close an
 * open state through static checks before leaving, and permission outcomes are passed to
 * ExhibitorDetailsFragment through static calls.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.AbstractsFragments;
import com.zenvalor.mealf2019.ui.fragments.DelegatesFragment;
import com.zenvalor.mealf2019.ui.fragments.EventInfoTabFragment;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.ExhibitorDetailsFragment;
import com.zenvalor.mealf2019.ui.fragments.ExhibitorTabFragment;
import com.zenvalor.mealf2019.ui.fragments.FeedbackFragment;
import com.zenvalor.mealf2019.ui.fragments.MeetingsFragment;
import com.zenvalor.mealf2019.ui.fragments.NewsFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductCategoriesFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductsFragment;
import com.zenvalor.mealf2019.ui.fragments.ServicesFragment;
import com.zenvalor.mealf2019.ui.fragments.SpeakersFragment;
import com.zenvalor.mealf2019.ui.fragments.SponsorsListFragment;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.Globals;

import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HolderActivity extends XPBase implements View.OnClickListener, PermissionResultCallback {

    /**
     * Static, so every instance of this activity sees the same value. onCreate sets it only in the
     * event flow, where showBannerAds and the fragment constructors read it. In the favourites
     * flow it keeps whatever an earlier instance stored.
     */
    public static ExpoEntity expoEntity;
    /**
     * Holds the dialog from the latest showProgressDialog call and stays null until the first
     * call; hideProgressDialog dismisses only this reference.
     */
    public XProgressDialog mDlg;
    private Context mContext;
    public LocalStorage mStore;
    private ImageView imgHome, imgBack;
    ModelSessionRating dbSessionRating;
    ModelAllFavorites dbAllFavorite;
    ModelSponsorsRating dbModelSponsorsRating;
    ModelSpeakerRating dbModelSpeakerRating;
    ModelExhibitor dbexhibitor;
    private ModelExpo dbExpo;
    ModelAds dbAds;
    private ImageView imgSearch;
    private TextView tvHeader;
    CallbackManager callbackManager;
    private static final String TAG = HolderActivity.class.getSimpleName();
    /**
     * The three routing values come from the launch extras in onCreate; onResume reads "from"
     * again from the same intent.
     */
    private String whichFrag = "";
    private String catId = "";
    private String fromScope = "";
    private NonSwipeableViewPager mViewPager;
    /**
     * Index of the banner page on screen. showBannerAds seeds it from the stored last index, each
     * timer tick increments it, and onPause resets it to 0.
     */
    int position = 0;
    private LinearLayout ll_Ads;
    /**
     * Created only when banner ads exist, so it can stay null; onDestroy cancels it when set.
     */
    private Timer t;
    private RelativeLayout rlheader;
    /**
     * Prefixed with "" in onCreate, so a missing "headerName" extra shows as the text "null"
     * instead of failing.
     */
    String headerText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the rest of onCreate and the later lifecycle methods read and
        // write this storage.
        mStore = new LocalStorage(this);

            // The extras must exist, and "from" must be non-null, because
            // fromScope.equalsIgnoreCase runs outside any try block; a missing value throws
            // NullPointerException out of onCreate.
            Bundle bundle = getIntent().getExtras();
            whichFrag =bundle.getString("whichFrag");
            catId = bundle.getString("catId");
            fromScope =bundle.getString("from");
            headerText = ""+bundle.getString("headerName");
            // The style is applied before setContentView so the inflated layout uses the
            // attributes of either the common or the hotel style.
            if(fromScope.equalsIgnoreCase("fav")){
                setTheme(R.style.common);
            }else{
                setTheme(R.style.hotel);
            }
            setContentView(R.layout.activity_holder);
            mContext = HolderActivity.this;

            if (mContext == null) {
                mContext = getApplicationContext();
            }

            ll_Ads = (LinearLayout)findViewById (R.id.ll_Ads);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        // The search icon and title start hidden and blank; each fragment branch below sets the
        // title, and a branch that matches nothing leaves the header empty.
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("");

            imgBack.setVisibility(View.VISIBLE);
            imgHome.setVisibility(View.GONE);
            rlheader = (RelativeLayout) findViewById(R.id.rl_header);

            // Checks the fragments in a fixed order: speakers, exhibitor tabs, news, products. The
            // first one reporting its button state gets setVisibilityBtn and the activity stays
            // open. Only when none reports it does the keyboard close and the activity finish.
            // onBackPressed uses the same order.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SpeakersFragment.chkVisibilityBtn()) {
                            SpeakersFragment.setVisibilityBtn();
                        } else if (ExhibitorTabFragment.chkVisibilityBtn()) {
                            ExhibitorTabFragment.setVisibilityBtn();
                        } else if (NewsFragment.chkVisibilityBtn()) {
                            NewsFragment.setVisibilityBtn();
                        } else if (ProductsFragment.chkVisibilityBtn()) {
                            ProductsFragment.setVisibilityBtn();
                        } else {
                            // getCurrentFocus() returns null when no view has focus, and the
                            // resulting exception is caught here so that finish() still runs.
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            HolderActivity.this.finish();
                        }
                        } catch(Exception e){
                            // If any static fragment check throws, the screen still closes, with
                            // the same keyboard-hiding step first.
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }

                            HolderActivity.this.finish();
                            e.printStackTrace();
                        }
                    }
            });

            // Every helper is built on this activity's context before onResume, whose
            // syncUnsyncedData reads four of them.
            dbAllFavorite = new ModelAllFavorites(mContext);
            dbSessionRating = new ModelSessionRating(mContext);
            dbModelSponsorsRating = new ModelSponsorsRating(mContext);
            dbModelSpeakerRating = new ModelSpeakerRating(mContext);
            dbexhibitor = new ModelExhibitor(mContext);
            dbExpo = new ModelExpo(mContext);
            dbAds = new ModelAds(mContext);
            // Only the event flow reads expoEntity from the extras. A missing "expoEntity" makes
            // the getExpoId call below throw NullPointerException, which is not caught in
            // onCreate.
            if(!fromScope.equalsIgnoreCase("fav")){
                expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
                Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
                Map<String, String> ads = dbAds.getFullAds(expoEntity.getExpoId());
                if (ads != null) {
                    ads.isEmpty();
                }

            }

            Log.i("################### ", "whichFrag=========>" + whichFrag);
            // onResume writes the same value again, so this key holds "xpexpodetails" while this
            // screen is in front.
            mStore.set(Globals.XPBASE_OF,"xpexpodetails");
            // Created here so onActivityResult never meets a null manager; onResume replaces it
            // with a new one on every resume.
            callbackManager = CallbackManager.Factory.create();

            mStore.get("end_user_type", "1").equals("1");
            mContext = HolderActivity.this;
            // All fragment selection runs inside this try. A null whichFrag or catId, or a null
            // expoEntity in the event flow, is printed and leaves the container empty, and the
            // banner step after the try still runs.
            try {

                // An empty "whichFrag" places no fragment, so only the header and back button
                // appear.
                if(whichFrag.length()>0){
                    // Favourites branches pass null instead of an expo and "fav" as scope, and put
                    // "Favourite " before the header text; for example, headerText "Speakers"
                    // gives "Favourite Speakers".
                    if(fromScope.equalsIgnoreCase("fav")) {

                            if (whichFrag.equalsIgnoreCase("exhibitor")) {
                                tvHeader.setText("Favourite "+headerText);



                                // The exhibitor and "inverstor_hub" branches build the same
                                // fragment class and differ only in the fifth argument.
                                ExhibitorTabFragment exhibitorTabFragment = new ExhibitorTabFragment(null,"all","","fav","exhibitor",headerText);
                                // replace() clears whatever is in the container, so at most one
                                // fragment is attached. commit() is asynchronous, so the fragment
                                // attaches after onCreate returns.
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, exhibitorTabFragment).commit();

                            }  else if (whichFrag.equalsIgnoreCase("inverstor_hub")) {
                                tvHeader.setText("Favourite "+headerText);



                                ExhibitorTabFragment exhibitorTabFragment = new ExhibitorTabFragment(null,"all","","fav","inverstor_hub",headerText);
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, exhibitorTabFragment).commit();

                            }else{
                            // Only "news", "services" and "speaker" are handled here; any other
                            // favourites value places no fragment.
                            if (whichFrag.equalsIgnoreCase("news")) {
                                tvHeader.setText("Favourite "+headerText);
                                imgSearch.setVisibility(View.GONE);


                                NewsFragment newsFrag = new NewsFragment(null,"fav");
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, newsFrag).commit();

                            }else if (whichFrag.equalsIgnoreCase("services")) {
                                tvHeader.setText("Favourite "+headerText);

                                ServicesFragment servicesFrag = new ServicesFragment(null,"fav");
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, servicesFrag).commit();
                            }else if (whichFrag.equalsIgnoreCase("speaker")) {

                                tvHeader.setText("Favourite "+headerText);

                                SpeakersFragment speakerFrag = new SpeakersFragment(null,"fav");
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, speakerFrag).commit();

                            }

                        }

                    }else{

                        // The expo is serialized into storage under "expo_entity_data" before any
                        // event fragment is built. A null expoEntity throws here, is caught below,
                        // and no fragment is shown.
                        String strExpoEntity = expoEntity.serialize();
                        mStore.set("expo_entity_data", strExpoEntity);
                        if(whichFrag.equalsIgnoreCase("event")){
                            tvHeader.setText(headerText);
                            imgSearch.setVisibility(View.GONE);
                            EventInfoTabFragment expoDetailFragmenDashboard = new EventInfoTabFragment(expoEntity);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, expoDetailFragmenDashboard).commit();

                        }else if(whichFrag.equalsIgnoreCase("exhibitor")){

                            tvHeader.setText(headerText);
                            // An empty catId lists every exhibitor ("all", no category). Any other
                            // value is passed as the category together with fromScope; for
                            // example, catId "12" gives ExhibitorTabFragment(expo, "", "12",
                            // fromScope, "exhibitor", headerText).
                            if(catId.equals("")) {
                                ExhibitorTabFragment exhibitorTabFragment = new ExhibitorTabFragment(expoEntity, "all", "", "","exhibitor",headerText);
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, exhibitorTabFragment).commit();
                            }else{
                                ExhibitorTabFragment exhibitorTabFragment = new ExhibitorTabFragment(expoEntity, "", catId,fromScope,"exhibitor",headerText);
                                getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, exhibitorTabFragment).commit();
                            }
                        }  else if(whichFrag.equalsIgnoreCase("inverstor_hub")){

                            tvHeader.setText(headerText);

                            ExhibitorTabFragment exhibitorTabFragment = new ExhibitorTabFragment(expoEntity, "all", "", "","inverstor_hub",headerText);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, exhibitorTabFragment).commit();

                        }else if (whichFrag.equalsIgnoreCase("services")) {
                            tvHeader.setText(headerText);
                            ServicesFragment servicesFrag = new ServicesFragment(expoEntity,"");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, servicesFrag).commit();
                        }else if (whichFrag.equalsIgnoreCase("delegates")) {

                            tvHeader.setText(headerText);

                            DelegatesFragment delegatesFrag = new DelegatesFragment(expoEntity,"");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, delegatesFrag).commit();
                        }else if (whichFrag.equalsIgnoreCase("speaker")) {

                            tvHeader.setText(headerText);

                            SpeakersFragment speakerFrag = new SpeakersFragment(expoEntity,"");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, speakerFrag).commit();
                        }else if (whichFrag.equalsIgnoreCase("categories")) {
                            // This branch and the "floorMap", "meetings" and "feedback" branches
                            // use fixed titles instead of the passed headerName.
                            tvHeader.setText("Categories");
                            ProductCategoriesFragment pcf = new ProductCategoriesFragment(expoEntity,null);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, pcf).commit();
                        }else if (whichFrag.equalsIgnoreCase("news")) {
                            tvHeader.setText(headerText);
                            imgSearch.setVisibility(View.GONE);
                            NewsFragment newsFrag = new NewsFragment(expoEntity,"");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, newsFrag).commit();
                        }
                        else if (whichFrag.equalsIgnoreCase("sponsors")) {
                            tvHeader.setText(headerText);
                            imgSearch.setVisibility(View.GONE);
                            // Sponsors and partners share SponsorsListFragment; only the type
                            // string differs, "Sponsor" here and "Exhibitor" for partners.
                            SponsorsListFragment spnsrPartnerFrag = new SponsorsListFragment(expoEntity,"Sponsor");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, spnsrPartnerFrag).commit();
                        }
                        else if (whichFrag.equalsIgnoreCase("partners")) {
                            tvHeader.setText(headerText);
                            imgSearch.setVisibility(View.GONE);
                            SponsorsListFragment spnsrPartnerFrag = new SponsorsListFragment(expoEntity,"Exhibitor");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, spnsrPartnerFrag).commit();
                        }

                        else if (whichFrag.equalsIgnoreCase("Abstracts")) {
                            tvHeader.setText(headerText);
                            imgSearch.setVisibility(View.GONE);
                            AbstractsFragments abstractsFragments = new AbstractsFragments(expoEntity,"",headerText);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, abstractsFragments).commit();
                        }
                        else if (whichFrag.equalsIgnoreCase("floorMap")) {
                            tvHeader.setText("Floor Map");
                        }
                        else if (whichFrag.equalsIgnoreCase("meetings")) {
                            tvHeader.setText("Meetings");
                            imgSearch.setVisibility(View.GONE);
                            MeetingsFragment meetingsFragment = new MeetingsFragment(expoEntity,"");
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, meetingsFragment).commit();
                        }
                        else if (whichFrag.equalsIgnoreCase("feedback")) {
                            tvHeader.setText("Feedback");
                            imgSearch.setVisibility(View.GONE);
                            FeedbackFragment feedbackFragment = new FeedbackFragment(expoEntity);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, feedbackFragment).commit();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Banners run only in the event flow because showBannerAds reads expoEntity's id; the
            // favourites flow hides the ad strip. This runs even if fragment selection failed
            // above.
            if(!fromScope.equalsIgnoreCase("fav")){
                showBannerAds();
            }else{
                ll_Ads.setVisibility(View.GONE);
            }
        }

    /**
     * Loads the fade-out animation and attaches a listener that opens cls when the animation ends,
     * keeping this activity on the back stack.
     */
    public void hideMenu(final Class<?> cls) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animation.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startActivityAndKeep(cls);
            }
        });
    }

    /**
     * Loads the fade-out animation with a listener that does nothing when it ends; the one
     * tab-content click in onClick reaches this method.
     */
    public void hideMenu() {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);
        animation.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Fade-in counterpart of hideMenu(), also with a listener that does nothing on end.
     */
    public void showMenu() {
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        animation.setAnimationListener(new AnimeListner() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Leaves this activity on the back stack, so Back returns here.
     */
    @Override
    public void startActivityAndKeep(Class<?> cls) {
        startActivity(new Intent(HolderActivity.this, cls));
    }


    /**
     * Finishes this activity after starting the next one, so Back skips this screen.
     */
    @Override
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(HolderActivity.this, cls));
        finish();
    }


    /**
     * Shows a non-cancellable dialog fragment tagged "PROGRESS_D"; the user cannot dismiss it, so
     * hideProgressDialog must be called to remove it.
     */
    public void showProgressDialog() {
        mDlg =  XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        // The null check lets callers hide before anything was ever shown.
        if (mDlg != null) mDlg.dismiss();
    }

    /**
     * When the broadcast's "action" extra names the new-data action and the device is online, it
     * requests all data for the selected expo changed since that expo's last modification date.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extracting the action from the intent
            String action = intent.getStringExtra("action");

            // Log the action
            Log.i("!!!!!!!!!!!!!!!!!", "New Message action: " + action);

            // The "action" extra must be present; when it is missing, action is null and this
            // comparison throws.
            if (action.equals("com.zenvalor.mealf2019.action.NEW_DATA_RECEIVED_FROM_SERVER")) {

                boolean isNetConn = NetworkUtils.isConnectingToInternet(mContext);
                String lastmdate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
                // A null, empty or literal "null" date is replaced by "1"; an expo with no stored
                // date therefore sends "1" to getAllData.
                if ((lastmdate == null || lastmdate.length() == 0 || lastmdate.equals("null"))) {
                    lastmdate = "1";
                }
                // When offline the request is skipped, not queued; only a later broadcast tries
                // again.
                if (isNetConn) {
                    Log.i(TAG, "in getAllData scope XPExpoDetailTabsActivity====>");
                    Utils.getAllData(lastmdate, mStore.get("selected_expo_id", ""), mContext);
                }
            }
        }
    };

    /**
     * Runs four independent passes: session ratings, favourites, sponsor ratings and speaker
     * ratings. Each reads its unsynced rows and sends them only when the list is non-empty and the
     * single connectivity check at the start was true. The three rating queries are limited to the
     * selected expo, while the favourites query takes no expo id. Every helper must return a
     * non-null list, since size() is called directly; onResume's try catches the exception
     * otherwise.
     */
    protected void syncUnsyncedData() {
        boolean isNetConn = NetworkUtils.isConnectingToInternet(mContext);
        ArrayList<Map<String,String>> sessionIdAndIsRatingList = new ArrayList<>();
        sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());
        if (sessionIdAndIsRatingList.size() > 0 && isNetConn) {

                Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));

        }

        ArrayList<Map<String,String>> expoIdAndFavTypeList = new ArrayList<>();
        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
        Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());

        if (expoIdAndFavTypeList.size() > 0 && isNetConn) {

                Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));

        }

        ArrayList<Map<String,String>> sponsorIdAndIsRatingList = new ArrayList<>();
        sponsorIdAndIsRatingList = dbModelSponsorsRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "sponsorIdAndIsRatingList.size()====>" + sponsorIdAndIsRatingList.size());
        if (sponsorIdAndIsRatingList.size() > 0 && isNetConn) {
                Utils.syncUnSyncedSponsorRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sponsorIdAndIsRatingList, Utils.getsecuritykey1(mContext));
        }

        ArrayList<Map<String,String>> speakerIdAndIsRatingList = new ArrayList<>();
        speakerIdAndIsRatingList = dbModelSpeakerRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "speakerIdAndIsRatingList.size()====>" + speakerIdAndIsRatingList.size());
        if (speakerIdAndIsRatingList.size() > 0 && isNetConn) {
            Utils.syncUnSyncedSpeakerRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), speakerIdAndIsRatingList, Utils.getsecuritykey1(mContext));
        }

    }
    @Override
    public void onClick(View v) {
        // Only a click on the tab-content container reacts; clicks on any other view are ignored.
        switch (v.getId()) {

            case android.R.id.tabcontent:
                hideMenu();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

            try{
            Log.i("------>>","TabActivity onpause()");
            // This throws if the receiver is not registered, for example when onResume failed
            // before registering it; the catch keeps onPause from failing.
            unregisterReceiver(updateReceiver);
            // The banner timer keeps running until onDestroy, so after this reset the next tick
            // moves to page 1 and stores 1 as the last index.
            position = 0;
}catch (Exception e){
                e.printStackTrace();
            }
   }
    @Override
    protected void onResume() {
        super.onResume();

            try{
                // Reads "from" again from the launch intent; a null value throws inside this try,
                // and the theme, receiver and sync steps are skipped.
                fromScope =getIntent().getExtras().getString("from");
                if(fromScope.equalsIgnoreCase("fav")){
                    // The recolouring writes to rlheader and tvHeader, which onCreate assigns, so
                    // it relies on onCreate having run first.
                    setCommonTheme();
                }else{
                    setTheme();
                }
                mStore.set(Globals.XPBASE_OF,"xpexpodetails");
                Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
                Log.i("------>>", "HolderActivity onResume()");
                callbackManager = CallbackManager.Factory.create();

                // We create a new filter for that update
                // Every action of this type will call our broadcast
                // receiver automatically
                // first argument : The action
                // second argument: The receiver
                registerReceiver(updateReceiver,
                        new IntentFilter("com.example.action.NEW_DATA_RECEIVED_FROM_SERVER"));
                // Unsynced data is pushed on every resume, not only once per launch.
                syncUnsyncedData();
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Overloads Activity.setTheme(int); calls with a style id go to the platform method and this
     * no-argument version recolours the header. It reads the selected expo's theme JSON and
     * applies up to three colours, each only when its key is present and non-empty. A missing key
     * leaves that part with its layout default.
     */
    private void setTheme() {
        try{
            Res res = new Res(mContext.getResources());
            // A null theme becomes the string "null", which new JSONObject rejects with
            // JSONException; this is caught below and no colour changes.
            String expoTheme = ""+new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));

            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + expoTheme);
            JSONObject jsonObject = new JSONObject(expoTheme);
            String drawer_icon_color = "", event_detail_page_header_bg_color = "", event_detail_page_header_text_color = "";
            if (jsonObject.has("drawer_icon_color")) {
                drawer_icon_color = "" + jsonObject.getString("drawer_icon_color");
            }
            if (jsonObject.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg_color = "" + jsonObject.getString("event_detail_page_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + jsonObject.getString("event_detail_page_header_text_color");
            }
            if (!drawer_icon_color.equals("")) {
                try {
                    // The back button's image is replaced with the home_menu drawable tinted to
                    // the configured colour; a tinting failure is caught here, and the header
                    // colours are still applied.
                    Bitmap changedBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(changedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!event_detail_page_header_bg_color.equals("")) {
                // Color.parseColor accepts forms such as "#1A2B3C" or "#FF1A2B3C". A malformed
                // value throws IllegalArgumentException, which is caught below, so the remaining
                // colours keep their defaults.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                // The status bar gets the same colour as the header background so the two match.
                Utils.setStatusBarColor(HolderActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));

            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses the app-wide "common_theme" JSON instead of the expo's theme. getString throws
     * JSONException when "listing_header_bg_color" is missing, and an empty stored theme also
     * throws, so in both cases the header keeps its default colour.
     */
    private void setCommonTheme(){
        try {
            Res res = new Res(mContext.getResources());
            String commonTheme = mStore.get("common_theme", "");
            JSONObject jsonObject1 = new JSONObject(commonTheme);
            String event_detail_page_header_bg_color = "";
            event_detail_page_header_bg_color = "" + jsonObject1.getString("listing_header_bg_color");
            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(HolderActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
        }  catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the expo's banner ads in a pager and rotates them on a timer. Example with 3 ads and a
     * stored last index of 7: 7 % 3 gives page 1. After a 10000 ms delay and then every
     * Globals.adsRollTime ms, the page moves 1→2 with animation, then 2→3, where 3 % 3 == 0 wraps
     * to 0 without animation. Each new index is stored, and an impression is recorded for the ad
     * now shown.
     */
    private void showBannerAds() {
        ArrayList<Map<String, String>> alist = new ArrayList<>();
        alist = dbAds.getBannerAds(expoEntity.getExpoId());
        // An empty ad list hides the strip and creates no timer; getBannerAds must return a
        // non-null list, since size() is called directly.
        if(alist.size()!=0){
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter mAdapterAds = new AdsAdapter(this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(mAdapterAds);
            // The modulo keeps the stored index inside the current ad count even if the number of
            // ads shrank since it was saved.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            //Set current item to the adapter
            mViewPager.setCurrentItem(position, true);
            final ArrayList<Map<String, String>> finalAlist = alist;
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    try {
                        position = position + 1;
                        if ((position % finalAlist.size()) == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);

                        }
                        mStore.set("ads_banner_lastindex", position);
                        // The impression is recorded after each advance, for the page that became
                        // visible; the first page shown when the rotation starts records none.
                        Utils.updateImpressionDB(mContext, finalAlist.get(position).get("ads_banner_id"),false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // TimerTask runs on the timer's background thread, so it only posts Update to the
            // Handler created here on the main thread, where the pager may be changed.
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        }else{
            ll_Ads.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onPostResume() {

        Log.i("------>>", "HolderActivity onPostResume()");
        super.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, so they run only while the screen is visible.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        // System.gc() only asks the VM to collect; it does not force a collection.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        Log.i("------>>", "HolderActivity ondestroy()");
        // Cancelling stops further ticks from posting banner updates after the activity is gone; t
        // is null when no banner ads were shown.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager; onCreate always creates one, so it is
        // never null here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // ExhibitorDetailsFragment, opened over the exhibitor list, asks its permissions through this activity
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to a PermissionUtils built on this activity.
        new PermissionUtils(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int request_code) {
        // The status string passed on is "" when granted, "DENIED" when denied and "NEVER" when
        // the user chose never ask again; request_code is not used.
        ExhibitorDetailsFragment.isPermissionGranted("");
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> mArrayList) {
        // A partial grant is only logged and does not reach ExhibitorDetailsFragment.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        ExhibitorDetailsFragment.isPermissionGranted("DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        ExhibitorDetailsFragment.isPermissionGranted("NEVER");
    }

    @Override
    public void onBackPressed() {
        // Uses the same fragment order as the back-button listener, but when no fragment reports
        // its state it falls back to the platform back handling instead of hiding the keyboard and
        // calling finish.
        try {
            if (SpeakersFragment.chkVisibilityBtn()) {
                SpeakersFragment.setVisibilityBtn();
            } else if (ExhibitorTabFragment.chkVisibilityBtn()) {
                ExhibitorTabFragment.setVisibilityBtn();
            } else if(NewsFragment.chkVisibilityBtn()){
                NewsFragment.setVisibilityBtn();
            } else if(ProductsFragment.chkVisibilityBtn()){
                ProductsFragment.setVisibilityBtn();
            }else{
                super.onBackPressed();
            }
        } catch (Exception e) {
            // If a static fragment check throws, navigation still goes back so the user is never
            // stuck on this screen.
            super.onBackPressed();
            e.printStackTrace();
        }
    }
}
