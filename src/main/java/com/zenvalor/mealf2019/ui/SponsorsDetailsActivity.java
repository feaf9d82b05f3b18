/*
 * Shows the detail screen for one sponsor record, which arrives in the launching intent as a
 * string map together with the selected expo. onCreate binds views and listeners and starts the
 * banner ads and an optional full-screen ad. onResume refills the texts, website, user rating and
 * average rating each time the screen returns, and setTheme applies colors from the stored expo
 * theme and loads the sponsor logo. Rating changes are written to the local sponsor rating store
 * and then pushed through syncUnsyncedData, while favorites go to the shared favorites store.
 * Sharing opens a dialog of installed social apps, and its Facebook path runs through checkLogin
 * and onActivityResult.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdditionalAddsAdapter;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelSponsorsRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SponsorsDetailsActivity extends XPBase {

    /**
     * Selected expo, read first from the intent and then replaced in onResume by the copy parsed
     * from stored expo_entity_data; it keys the rating lookups and supplies the share text.
     */
    ExpoEntity expoEntity;
    ToggleButton bFav;
    TextView tvComp;
    TextView tvDate;
    TextView tvTitle, tvDesc;
    private TextView tvHeader;
    TextView textView9;
    private ImageView imgHome;
    private ImageView imgBack;
    private ImageView imgSearch;
    TextView tvWebSite;
    private WebView wvDesc;
    /**
     * Sponsor record from the intent extra "map"; every shown value, link, ad image and rating key
     * is read from it by key, and a missing key reads as null.
     */
    Map<String, String> stringList;
    ModelNews dbNews;
    ModelAllFavorites dbAllFavorites;
    Context mContext;
    private LinearLayout llWebsite;
    private RelativeLayout rlheader;
    LocalStorage mStore;
    LinearLayout ll_rating, ll_Ads;
    ImageView img;
    NonSwipeableViewPager mViewPager;
    private RatingBar rbFrmDB, rbFrmUser;
    /**
     * Average rating text from the rating store; it must parse as a float when it is handed to
     * rbFrmDB.
     */
    private String avgRating = "";
    private ModelSponsorsRating dbSponsorsRating;
    private ImageLoader imloader;

    /**
     * Both values are read with "" + value, so an absent key becomes the text "null", which
     * showBannerAds tests for.
     */
    String sponsorBannerImage = "", sponsorLink = "";
    ModelAds dbAds;
    /**
     * Index of the banner on screen. It is shared between showBannerAds and its rotation runnable,
     * and it is saved as ads_banner_lastindex so the next screen continues the cycle.
     */
    int position = 0;
    private static final String TAG = "SponsorsDetailsActivity";
    File pictureFile;
    private String fromScope = "";
    /**
     * Receives Facebook login results forwarded from onActivityResult; it is recreated on every
     * onResume.
     */
    CallbackManager callbackManager;
    private String sessionId = "";
    /**
     * Banner rotation timer; it is only created when the expo banner carousel starts, and
     * onDestroy cancels it.
     */
    Timer t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mStore = new LocalStorage(SponsorsDetailsActivity.this);
        // The theme has to be set before setContentView, because only views inflated after that
        // call pick it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_sponsors_details);

        mContext = SponsorsDetailsActivity.this;
        imloader = new ImageLoader(mContext);

        callbackManager = CallbackManager.Factory.create();
        // The extras are required: without a bundle the reads below throw, so the launching intent
        // must carry expoEntity, map and fromScope.
        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        stringList = (Map<String, String>) bundle.getSerializable("map");




        fromScope = (String) bundle.get("fromScope");
        // Both ad methods run before the views below are bound. They look up their own views and
        // only need stringList, which is why they come after the map is read.
        showBannerAds(mStore.get("selected_expo_id", ""));
        showFullAds(mStore.get("selected_expo_id",""),stringList);


        dbNews = new ModelNews(mContext);
        dbAllFavorites = new ModelAllFavorites(mContext);
        dbSponsorsRating = new ModelSponsorsRating(SponsorsDetailsActivity.this);


        File sdCard = Environment.getExternalStorageDirectory();
        pictureFile = new File(sdCard, "attachment.jpg");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        textView9 = (TextView) findViewById(R.id.textView9);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDesc = (TextView) findViewById(R.id.tv_description);
        tvComp = (TextView) findViewById(R.id.tv_cmp);
        tvWebSite = (TextView) findViewById(R.id.tv_website);
        llWebsite = (LinearLayout) findViewById(R.id.ll_website);
        wvDesc = (WebView) findViewById(R.id.wvdescription);
        ll_rating = (LinearLayout) findViewById(R.id.ll_rating);

        ll_rating.setVisibility(View.GONE);
        rbFrmDB = (RatingBar) findViewById(R.id.ratingBar1);
        rbFrmUser = (RatingBar) findViewById(R.id.ratingBar2);

        img = (ImageView) findViewById(R.id.imageView1);
        bFav = (ToggleButton) findViewById(R.id.btn_favourite);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        // A fromScope of "Gold", for example, gives the header "Gold Details".
        tvHeader.setText((fromScope) + " Details");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus can return null when no view holds focus, which throws here; the
                // catch lets finish still run, so Back always closes the screen.
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                finish();
            }
        });


        ImageView imgShare = (ImageView) findViewById(R.id.img_share3);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareFragmentDialog();

            }
        });


        bFav.setFocusable(false);
        bFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Guests cannot keep favorites, so the toggle is forced back off and a login
                // prompt is shown. Signed-in users get the checked state stored as "1" or "0" for
                // this record's id, under the "news" type in the selected expo.
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                    if (bFav.isChecked()) {
                        Log.i("mListItemsDummy id-- ", "updated");
                        dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "news", stringList.get("id"), "1");
                    } else {
                        Log.i("mListItemsDummy id-- ", "updated");
                        dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "news", stringList.get("id"), "0");
                    }
                } else {
                    bFav.setChecked(false);
                    Utils.commonDialog(SponsorsDetailsActivity.this, "Login " + mContext.getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");

                }
            }
        });

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = "" + stringList.get("website");
                Log.i("sponsor--pos----??>>>", "urll-->>" + stringList.get("website"));

                if (!("" + url).equals("")) {

                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    Log.i("sponsor--pos----??>>>", "urll-->>" + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                    mContext.startActivity(i);

                }
            }
        });

        llWebsite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                // Same link handling as the logo, but it only runs when a connection is available,
                // and any failure, such as no activity to handle the URI, is caught and logged.
                if (Utils.checkeInternetConnection(mContext)) {

                    String url = "" + stringList.get("website");
                    Log.i("sponsor--pos----??>>>", "urll-->>" + stringList.get("website"));

                    if (!("" + url).equals("")) {

                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;

                        Log.i("sponsor--pos----??>>>", "urll-->>" + url);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                        mContext.startActivity(i);

                    }

                } else
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // For the two stored user types "7" and "2" the whole rating panel stays hidden and every
        // other type sees it; onResume then also hides the personal rating bar for guests.
        if(mStore.get("user_type", "").equals("7")||mStore.get("user_type", "").equals("2")){
            ll_rating.setVisibility(View.GONE);
        } else {
            ll_rating.setVisibility(View.VISIBLE);
        }

        rbFrmUser.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // fromUser is false when the code itself calls setRating, as when a value is
                // restored below or in onResume, so those calls never write to the store again.
                if (fromUser) {

                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        String ratingText = String.valueOf(rating);

                        Log.i("************** ", "txtRatingValue====> " + ratingText);
                        Log.i("************** ", "txtSponsorID====> "+stringList.get("sponsor_id") );
                        String userRating = dbSponsorsRating.getUserRatingFrmSessId(expoEntity.getExpoId(), stringList.get("sponsor_id"));

                        // An empty or "0.0" stored rating means the user has not rated yet, so any
                        // value is saved. Once a rating exists, dragging back to zero is refused:
                        // with "3.5" stored and a new "0.0", a toast shows and the bar returns to
                        // 3.5, while a new 4.0 simply overwrites it.
                        if (userRating.equalsIgnoreCase("") || userRating.equalsIgnoreCase("0.0")) {

                            dbSponsorsRating.updateSponsorRating(expoEntity.getExpoId(), "" + stringList.get("sponsor_id"), ratingText);
                        } else {
                            Log.i("************** ", "cal userRating====> " + userRating);
                            if (ratingText.equalsIgnoreCase("0.0")) {
                                Toast.makeText(SponsorsDetailsActivity.this, getResources().getString(R.string.rate_alert), Toast.LENGTH_SHORT).show();
                                float f = Float.parseFloat(userRating);
                                rbFrmUser.setRating(f);
                            } else {
                                dbSponsorsRating.updateSponsorRating(expoEntity.getExpoId(), "" + stringList.get("sponsor_id"), ratingText);
                            }
                        }

                        // Runs after every signed-in change, even a refused zero, and pushes
                        // whatever rows the store still marks as unsynced.
                        syncUnsyncedData();
                    } else {
                        // Resetting to 0 undoes the guest's drag; the reset is not user-driven, so
                        // it does not re-enter this branch.
                        rbFrmUser.setRating(0);
                        Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
                    }
                }

            }
        });
    }

    /**
     * Chooses between two banner sources. When the sponsor map has its own banner_image, that
     * single record is shown through AdditionalAddsAdapter with no rotation; otherwise the expo's
     * banner ads from ModelAds rotate on a timer. expoId only selects the expo list.
     */
    public void showBannerAds(String expoId) {

        Log.d(SponsorsDetailsActivity.class.getSimpleName(),"Banner image="+stringList.toString());

        sponsorBannerImage = "" + stringList.get("banner_image");
        sponsorLink = "" + stringList.get("link");

        Log.d(SponsorsDetailsActivity.class.getSimpleName(),"Banner image="+sponsorBannerImage+" data="+sponsorLink);

        // Both "null" (an absent key after concatenation) and blank count as having no sponsor
        // banner.
        if (sponsorBannerImage.trim().equals("null") || sponsorBannerImage.trim().equals("")) {
            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

            dbAds = new ModelAds(mContext);
            // The runnable casts each element to a Map and reads its ads_banner_id, so the list
            // must hold maps.
            final ArrayList alist = dbAds.getBannerAds(expoId);
            if (alist.size() != 0) {
                ll_Ads.setVisibility(View.VISIBLE);


                // Set image url on viewpager
                AdsAdapter adapter = new AdsAdapter(SponsorsDetailsActivity.this, alist);

                mViewPager.setAdapter(adapter);
                // With a saved index of 7 and three ads, the pager starts at 7 % 3 = 1. The modulo
                // keeps the index valid when the ad count has shrunk, and the size check above
                // rules out division by zero.
                position = mStore.get("ads_banner_lastindex", 0) % alist.size();//get as per last ads displayed position and set on this screen
                mViewPager.setCurrentItem(position, true);
                // The handler is created on the main thread, which runs onCreate, so the updates
                // it posts touch the pager on that thread while the Timer ticks on its own
                // background thread.
                final Handler handler = new Handler();

                // Rotates to the next banner and records its impression
                final Runnable Update = new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));

                        try {

                            // Tracing three ads from index 1: the next index is 2, shown with
                            // animation; then comes 3, where 3 % 3 == 0 resets it to 0, and the
                            // pager jumps back to the first page without animation.
                            position = position + 1;

                            if (position % alist.size() == 0) {
                                position = 0;
                                mViewPager.setCurrentItem(position, false);
                            } else {
                                Log.i("slid show", "start");
                                mViewPager.setCurrentItem(position, true);
                            }

                            // The stored index and the impression both use the page now shown. Any
                            // exception is caught and logged, since on the main thread it would
                            // otherwise end the app.
                            mStore.set("ads_banner_lastindex", position);
                            Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The first tick comes after 10 seconds and then every Globals.adsRollTime
                // milliseconds. The TimerTask only posts to the handler, because view changes must
                // happen on the main thread.
                t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 10000L, Globals.adsRollTime);

            } else {
                ll_Ads.setVisibility(View.GONE);
            }
        } else {

            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

            ll_Ads.setVisibility(View.VISIBLE);

            // The sponsor map itself becomes the only ad entry, and the pager is set to whatever
            // value the position field holds.
            ArrayList<Map<String, String>> alistAd = new ArrayList<>();
            alistAd.add(stringList);
            AdditionalAddsAdapter adapter = new AdditionalAddsAdapter(this, alistAd, "sponsor");
            mViewPager.setAdapter(adapter);

            mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onResume() {

        // Refreshes everything shown from the sponsor map and the rating store after onCreate and
        // on every return to the screen. One try block covers the whole body, so an exception at
        // any step skips all the steps after it.
        super.onResume();
        try {

            // The theme is applied first, so the header colors and the logo are in place even if a
            // later step throws.
            setTheme();

            mStore = new LocalStorage(mContext);

            // Guests see only the average; the personal rating bar and its label are hidden for
            // them.
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                rbFrmUser.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);
            } else {
                rbFrmUser.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);
            }

            // This lookup uses expoEntity as it stands before it is reloaded from storage below.
            String userRating = dbSponsorsRating.getUserRatingFrmSessId(expoEntity.getExpoId(), stringList.get("sponsor_id"));

            // An empty result leaves the bar unchanged; any other text must parse as a float.
            if ((userRating.length()) > 0) {
                float rat = Float.valueOf(userRating);
                rbFrmUser.setRating(rat);
            }

            Log.i(TAG, "");
            expoEntity= ExpoEntity.create(mStore.get("expo_entity_data",""));
            avgRating = dbSponsorsRating.getAvgRatingFrmSponsorId(expoEntity.getExpoId(), stringList.get("sponsor_id"));

            // A 0.01 step lets an average such as 3.67 be drawn as a partial star instead of
            // snapping to the coarser default step. An average that does not parse as a float
            // throws and sends control to the outer catch.
            rbFrmDB.setStepSize((float) 0.01);
            rbFrmDB.setRating(Float.valueOf(avgRating));

            // A SQLException from opening the news store lands in the dedicated catch at the end
            // of the method.
            dbNews.open();
            callbackManager = CallbackManager.Factory.create();

            String title = "" + stringList.get("sponsor_type");
            if (!title.equals("")) {
                tvTitle.setVisibility(View.VISIBLE);


                // For example, "Gold Sponsors" is shown as "Gold Sponsor".
                if (title.toLowerCase().contains("Sponsors".toLowerCase())) {
                    title = title.replace("Sponsors", "Sponsor");
                }

                tvTitle.setText(title);
            } else
                tvTitle.setVisibility(View.GONE);
            Log.d("Alex Sponsor list=",stringList.toString());
            if (!("" + stringList.get("company_name")).equals("")) {
                tvComp.setVisibility(View.VISIBLE);
                tvComp.setText("" + stringList.get("company_name"));
            } else
                tvComp.setVisibility(View.GONE);

            String description =  ""+stringList.get("sponser_desc");

            if(description.contains("\r"))
                description= (""+stringList.get("sponser_desc")).replace("\r","<br>");
            if(description.contains("\n"))
                description= (""+stringList.get("sponser_desc")).replace("\n","<br>");

            // The text view is filled but hidden; the WebView below shows the same description,
            // justified at 14px.
            tvDesc.setText(Html.fromHtml(description));
            tvDesc.setVisibility(View.GONE);
            // The description is inserted into the HTML template as is, with no base URL, so any
            // markup it carries renders as markup.
            wvDesc.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;font-size:14px\"> %s </body></Html>",description ), "text/html", "UTF-8", null);

            // Unlike the other fields, this one checks for null explicitly before it concatenates.
            if (stringList.get("website") != null && !("" + stringList.get("website")).equals("")) {
                llWebsite.setVisibility(View.VISIBLE);

                String url = "" + stringList.get("website");
                Log.i("sponsor--pos----??>>>", "urll-->>" + stringList.get("website"));

                if (!("" + url).equals("")) {

                    try {
                        if (url.startsWith("http://")) {
                            url = url.replace("http://", "");
                        } else if (url.startsWith("https://")) {
                            url = url.replace("https://", "");
                        }

                        if (url.endsWith("/")) {
                            url = url.substring(0, url.length() - 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i("sponsor--pos----??>>>", "urll-->>" + url);
                    tvWebSite.setText(url);

                }
            } else {
                llWebsite.setVisibility(View.GONE);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the theme JSON of the selected expo and applies the drawer icon color and the header
     * background and text colors, then loads the sponsor logo into the image view.
     */
    private void setTheme() {

        try {

            Res res = new Res(mContext.getResources());
            ModelExpoTheme obj = new ModelExpoTheme(mContext);
            // A missing theme becomes the text "null", which is not valid JSON, so it is parsed as
            // an empty object and every default stays in place.
            String customJson = obj.getExpoTheme(mStore.get("selected_expo_id", "")) + "";

            Log.d(EventListFragment.class.getSimpleName(), "Alex===" + customJson);

            if (customJson.equals("null")) {
                customJson = "{}";
            }
            // A key absent from the JSON leaves its local as "", and each apply step below is
            // skipped for "", so a theme missing a key keeps the layout's own color.
            JSONObject objCustom = new JSONObject(customJson);
            String sub_list_hdr_bg = "";
            String sub_list_hdr_txt = "";
            String list_bg = "";
            String list_txt = "";
            String list_sub_txt = "";
            String btn_bg = "";
            String btn_bg_act = "";
            String btn_txt = "";
            String btn_txt_act = "";
            String session_strip = "";
            String drawer_icon = "";
            String event_detail_page_header_bg = "";
            String event_detail_page_header_text = "";

            if (objCustom.has("event_detail_page_subtab_header_bg_color")) {
                sub_list_hdr_bg = "" + objCustom.getString("event_detail_page_subtab_header_bg_color");
            }

            if (objCustom.has("event_detail_page_subtab_header_text_color")) {
                sub_list_hdr_txt = "" + objCustom.getString("event_detail_page_subtab_header_text_color");
            }


            if (objCustom.has("list_bg_color")) {
                list_bg = "" + objCustom.getString("list_bg_color");
            }

            if (objCustom.has("list_txt_color")) {
                list_txt = "" + objCustom.getString("list_txt_color");
            }

            if (objCustom.has("list_subtxt_color")) {
                list_sub_txt = "" + objCustom.getString("list_subtxt_color");
            }

            if (objCustom.has("button_bg_color")) {
                btn_bg = "" + objCustom.getString("button_bg_color");
            }

            if (objCustom.has("button_bg_color_active")) {
                btn_bg_act = "" + objCustom.getString("button_bg_color_active");
            }

            if (objCustom.has("button_text_color")) {
                btn_txt = "" + objCustom.getString("button_text_color");
            }


            if (objCustom.has("button_text_color_active")) {
                btn_txt_act = "" + objCustom.getString("button_text_color_active");
            }

            if(objCustom.has("session_strip_color")){
                session_strip = ""+objCustom.getString("session_strip_color");
            }

            if(objCustom.has("drawer_icon_color")){
                drawer_icon = ""+objCustom.getString("drawer_icon_color");
            }

            if (objCustom.has("event_detail_page_header_bg_color")) {
                event_detail_page_header_bg = "" + objCustom.getString("event_detail_page_header_bg_color");
            }

            if (objCustom.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text = "" + objCustom.getString("event_detail_page_header_text_color");
            }


            if (!drawer_icon.equals("")) {
                try {
                    // The back-arrow view gets the home_menu bitmap recolored in the drawer icon
                    // color.
                    Bitmap mBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon);
                    imgBack.setImageBitmap(mBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same parsed color goes to the header and the status bar. Color.parseColor throws
            // IllegalArgumentException on a malformed value; the last catch absorbs it, and the
            // remaining steps, including the logo, are skipped.
            if (!event_detail_page_header_bg.equals(""))
            {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header,Color.parseColor(event_detail_page_header_bg)));
                Utils.setStatusBarColor((Activity) mContext,res.setNewColor(R.color.hotel_header,Color.parseColor(event_detail_page_header_bg)));
            }
            if (!event_detail_page_header_text.equals(""))
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color,Color.parseColor(event_detail_page_header_text)));

            // With a sponsor banner_logo, that URL is loaded. Otherwise the common theme's
            // sponsor_default_image is used, and an empty one leaves only the thumbnail
            // placeholder. A common_theme that is empty or not JSON throws JSONException, which is
            // caught here, so the image is simply not set.
            if (!("" + stringList.get("banner_logo")).equals("")) {

                String sImagePath = "" + stringList.get("banner_logo");
                imloader.DisplayImage(sImagePath, img, R.drawable.thumbnail);

            } else {

                try {
                    JSONObject objCommon = new JSONObject(mStore.get("common_theme", ""));
                    String sImagePath = "" + objCommon.getString("sponsor_default_image");

                    if (!sImagePath.equals("")) {
                        imloader.DisplayImage(sImagePath, img, R.drawable.thumbnail);
                    } else {
                        imloader.DisplayImage("", img, R.drawable.thumbnail);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {

        super.onStart();
        // Analytics start here and stop in onStop, so each visible period is tracked as a pair.
        Utils.startAnalytics(SponsorsDetailsActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(SponsorsDetailsActivity.this);
        System.gc();
    }


    private BroadcastReceiver broadcastReceiverNew = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                avgRating = dbSponsorsRating.getAvgRatingFrmSponsorId(expoEntity.getExpoId(), stringList.get("sponsor_id"));
                System.out.println("Avg Rating===" + avgRating);
                rbFrmDB.setStepSize((float) 0.01);
                rbFrmDB.setRating(Float.valueOf(avgRating));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String update = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + update);
            if (update.equals("updateAds")) {
                showBannerAds(mStore.get("selected_expo_id", ""));
            }
        }
    };

    public void ShareFragmentDialog() {


        LocalStorage storage = new LocalStorage(SponsorsDetailsActivity.this);

        String userType = "";
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
            userType = storage.get("end_user_name", "");
        } else {
            userType = "I have";
        }

        getResources().getString(R.string.app_name_sha);
        final String mailBody = userType + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " ";
        final String imgPath = "" + expoEntity.getExpoLogo();
        final String link = "" + expoEntity.getWebsiteUrl();
        String moreInfo = "More info:" + expoEntity.getWebsiteUrl();


        final String desc = userType + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName() + " using " + getResources().getString(R.string.app_name_sha) + " " + moreInfo;
        final String twDesc = userType + " viewed " + stringList.get("news") + " from " + expoEntity.getExpoName();

        Log.i("image", "" + imgPath);
        final Dialog dialog = new Dialog(SponsorsDetailsActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // One intent serves the three non-Facebook handlers; each sets its own type, package and
        // text before starting it.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        ImageView facebook, twitter, gplus, linkedIn;
        facebook = (ImageView) dialog.findViewById(R.id.ImageViewfb);
        twitter = (ImageView) dialog.findViewById(R.id.ImageViewtw);
        gplus = (ImageView) dialog.findViewById(R.id.imageViewgplus);
        linkedIn = (ImageView) dialog.findViewById(R.id.imageViewlinkedin);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtmsg);
        LinearLayout llApps = (LinearLayout) dialog.findViewById(R.id.llapps);

        // The icon row shows if at least one of the four packages is installed, and then each
        // missing app's icon is hidden; with none installed, only the message text shows.
        if (Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.twitter.android") || Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.google.android.apps.plus") || Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.facebook.katana") || Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.linkedin.android")) {
            txtMsg.setVisibility(View.GONE);
            llApps.setVisibility(View.VISIBLE);

            if (!Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.twitter.android")) {
                twitter.setVisibility(View.GONE);
            }

            if (!Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.google.android.apps.plus")) {
                gplus.setVisibility(View.GONE);
            }

            if (!Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.facebook.katana")) {
                facebook.setVisibility(View.GONE);
            }

            if (!Utils.isAppInstalledOrNot(SponsorsDetailsActivity.this, "com.linkedin.android")) {
                linkedIn.setVisibility(View.GONE);
            }
        } else {
            llApps.setVisibility(View.GONE);
            txtMsg.setVisibility(View.VISIBLE);
        }

        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler dismisses the dialog before it checks connectivity, so an offline
                // tap closes the dialog and shows the error dialog instead.
                dialog.dismiss();
                if (Utils.checkeInternetConnection(SponsorsDetailsActivity.this)) {

                    // The Facebook path needs a logged-in session, so it goes through checkLogin
                    // with the expo link and mailBody.
                    checkLogin(link, mailBody, imgPath);

                } else {
                    Utils.commonDialog(SponsorsDetailsActivity.this, getResources().getString(R.string.app_name_sha), SponsorsDetailsActivity.this.getResources().getString(R.string.no_internet), SponsorsDetailsActivity.this.getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });


        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(SponsorsDetailsActivity.this)) {
                    shareIntent.setType("text/plain");
                    // setPackage sends the intent straight to that one app instead of showing a
                    // chooser.
                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, twDesc);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(SponsorsDetailsActivity.this, getResources().getString(R.string.app_name_sha), SponsorsDetailsActivity.this.getResources().getString(R.string.no_internet), SponsorsDetailsActivity.this.getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });

        gplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Utils.checkeInternetConnection(SponsorsDetailsActivity.this)) {
                    shareIntent.setType("image/png");
                    shareIntent.setPackage("com.google.android.apps.plus");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, desc);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(SponsorsDetailsActivity.this, getResources().getString(R.string.app_name_sha), SponsorsDetailsActivity.this.getResources().getString(R.string.no_internet), SponsorsDetailsActivity.this.getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });

        linkedIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Utils.checkeInternetConnection(SponsorsDetailsActivity.this)) {
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.linkedin.android");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, desc);
                    startActivity(shareIntent);
                } else {
                    Utils.commonDialog(SponsorsDetailsActivity.this, getResources().getString(R.string.app_name_sha), SponsorsDetailsActivity.this.getResources().getString(R.string.no_internet), SponsorsDetailsActivity.this.getResources().getString(R.string.ok), "", "internet error");
                }
            }
        });
        dialog.show();
    }


    public void share_image_text_GPLUS() {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "attachment.jpg");


            if (dir.exists()) {
                dir.delete();
            }


            dir.createNewFile();


            FileOutputStream fos = new FileOutputStream(dir);
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL url = new URL(expoEntity.getExpoLogo());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.connect();


                is = conn.getInputStream();


                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    fos.close();
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        } catch (Exception e) {


            System.out.print(e);

        }

    }

    /**
     * Forwarding to callbackManager is what delivers the Facebook login result to the callback
     * registered in checkLogin; without it, onSuccess never runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the background timer from posting rotations to a destroyed activity. t
        // stays null when the sponsor had its own banner or the expo had no ads.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a full-screen ad dialog as soon as the screen opens, but only when the sponsor map is
     * present and its full_ads value is non-empty. The image comes from full_ads, and the cancel
     * icon or the back key closes the dialog.
     */
    public void showFullAds(String expoId, Map<String, String> stringList) {

        dbAds = new ModelAds(mContext);

        if (stringList != null && !stringList.isEmpty() && !("" + stringList.get("full_ads")).equals("")) {


            ImageLoader imloader = new ImageLoader(mContext);

            final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
            WindowManager wm = dialog.getWindow().getWindowManager();

            dialog.setContentView(R.layout.ads_dialog);
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
            dialog.setCancelable(true);
            ImageView imgCancel = (ImageView) dialog.findViewById(R.id.imageView2);
            final ImageView imgAds = (ImageView) dialog.findViewById(R.id.imageView1);
            imloader.DisplayImage("" + stringList.get("full_ads"), imgAds, R.drawable.thumbnail);

            imgCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            imgAds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        String url = "" + stringList.get("full_ads_link").trim();
                        if (!("" + url).equals("")) {
                            dialog.dismiss();

                            if (!url.startsWith("https://") && !url.startsWith("http://"))
                                url = "http://" + url;

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            mContext.startActivity(browserIntent);

                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });


            dialog.show();
        }
    }

    /**
     * Shares right away when both a Facebook profile and an access token are cached. Otherwise it
     * registers a callback that shares on successful login and starts a login that asks only for
     * public_profile; a cancel does nothing and errors are only printed.
     */
    public void checkLogin(final String link, final String description, final String image) {

        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        System.out.println("Share link--" + link);
        System.out.println("Share description--" + description);

        if (profile != null && accessToken != null) {

            Utils.shareDialoge(link, description, SponsorsDetailsActivity.this);
        } else {
            // The callback is tied to the current callbackManager, the same instance that
            // onActivityResult forwards to.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult result) {
                    Utils.shareDialoge(link, description, SponsorsDetailsActivity.this);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    System.out.println("FacebookException---" + e.toString());
                }
            });

            LoginManager.getInstance().logInWithReadPermissions(SponsorsDetailsActivity.this, Arrays.asList("public_profile"));

        }

    }

    /**
     * Collects the ratings that the store marks unsynced for the selected expo and hands them,
     * together with the user id and a security key from Utils, to Utils.syncUnSyncedSponsorRating.
     * When the list is empty nothing is sent; when offline only a log line is written, and the
     * rows stay in the store for a later call, such as the next rating change.
     */
    protected void syncUnsyncedData() {
        boolean isConnectedToNetwork = NetworkUtils.isConnectingToInternet(mContext);
        ArrayList sponsorIdAndIsRatingList = new ArrayList<>();
        sponsorIdAndIsRatingList = dbSponsorsRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));

        Log.i(TAG, "sponsorIdAndIsRatingList.size() in sponsor details====>" + sponsorIdAndIsRatingList.size());
        if (sponsorIdAndIsRatingList.size() > 0) {
            if (isConnectedToNetwork) {
                Utils.syncUnSyncedSponsorRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sponsorIdAndIsRatingList, Utils.getsecuritykey1(mContext));
            } else {
                Log.i(TAG, "sponsorIdAndIsRatingList.size() in sponsor details====>" + "No net");
            }
        }
    }
}
