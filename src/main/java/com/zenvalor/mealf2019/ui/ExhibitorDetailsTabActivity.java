/*
 * Shows the details screen for one exhibitor: onCreate reads the expo, exhibitor id and exhibitor
 * map from the intent extras, builds the tab list (info always, plus products and downloads when
 * the database holds data for them) and binds it to the pager and two tab indicators. setTheme
 * then colours the header and tab strip from the expo's stored theme JSON, and showBannerAds fills
 * the ad area, either with the exhibitor's own banner or with the expo's banner ads rotated by a
 * Timer. LocalStorage carries state across screens: selected_expo_id, the XPBASE_OF marker and the
 * last shown banner index. Permission outcomes are passed to ExhibitorDetailsFragment as status
 * strings.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdditionalAddsAdapter;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.DownloadFragment;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.ExhibitorDetailsFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductsFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorDetailsTabActivity extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    private final static String TAG = ExhibitorDetailsTabActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity shares it, and each onCreate overwrites it with
     * the newest instance's pager; mAdapter below behaves the same way.
     */
    public static ViewPager viewPager;
    public static TabsPagerAdapter mAdapter;
    public XProgressDialog mDlg;
    public ExpoEntity expoEntity;
    public LocalStorage mStore;
    /**
     * Static list of the tabs built in onCreate; it is cleared before each rebuild so tabs from an
     * earlier instance do not pile up.
     */
    public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();
    public static int count = 0;
    ModelExhibitor dbexhibitor;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    PermissionUtils permissionUtils;
    Runnable runnable;
    Handler handler;
    Timer t;
    int unReadMeetingCount = 0;
    int position = 0;
    ImageView imgplay;
    CallbackManager callbackManager;
    ModelMeeting dbMeeting;
    ModelSessionRating dbSessionRating;
    ModelAllFavorites dbAllFavorite;
    ModelAds dbAds;
    private String[] slidingArray = null;
    private Context mContext;
    private ContactModel mContactModel;
    private ViewPagerTabStrip tabs;
    private TabPageIndicator mPageIndicator;
    private RelativeLayout rlheader;
    private TextView tvHeader;
    private ImageView imgHome, imgSearch, imgBack;
    private String exhiId = "";
    private ModelExpo dbExpo;
    private ProductModel dbProduct;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();

    private DocumentModel docModel;
    private String isExhibitor = "", from = "";
    private String headerText = "";

    /**
     * Redraws the banner area whenever a broadcast carries the extra updateAds with the value
     * "updateAds"; any other value is ignored.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mAdsUpdate = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + mAdsUpdate);

            if (mAdsUpdate.equals("updateAds")) {

                showBannerAds();

            }
        }
    };

    @Override
    protected void onPostResume() {
        Log.i(TAG, "TabActivity onPostResume()");
        super.onPostResume();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onStart() {
        super.onStart();



        // Analytics start here and stop in onStop, so they run only while the screen is visible.
        Utils.startAnalytics(this);


    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();

        Utils.stopAnalytics(this);

        System.gc();

    }

    /**
     * Exhibitor data passed in the intent as the "map" extra; it is handed to every tab fragment
     * and read by showBannerAds for an exhibitor-specific banner.
     */
    private Map<String, String> exhibMap;

    /**
     * Called just before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "TabActivity ondestroy()");
        // Stops the banner rotation Timer scheduled in showBannerAds, so its task no longer posts
        // slide changes after the activity is gone.
        if (t != null) t.cancel();
        super.onDestroy();
    }

    /**
     * Returns its argument unchanged.
     */
    public String mflag(String s) {
        return s;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mStore = new LocalStorage(this);

        Log.i(TAG, "#####====expoEntity.getExpoId()==>" + mStore.get("selected_expo_id", ""));


        setTheme(R.style.hotel);

        setContentView(R.layout.activity_exhibitor_details_tab);
        mContext = this;
        permissionUtils = new PermissionUtils(mContext);

        if (mContext == null) {
            mContext = getApplicationContext();
        }

        tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSessionRating = new ModelSessionRating(mContext);
        dbexhibitor = new ModelExhibitor(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExpo = new ModelExpo(mContext);
        dbProduct = new ProductModel(mContext);
        docModel = new DocumentModel(mContext);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        imgSearch.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        // The back arrow calls finish() directly, so unlike onBackPressed it does not reset
        // XPBASE_OF to "xpdashboard".
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // hide keyboard
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // When no view has focus, getCurrentFocus returns null; the resulting
                    // exception is caught so finish() below still runs.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        Intent mIntentBundle = getIntent();
        Bundle mBundle = mIntentBundle.getExtras();
        // The intent must carry extras with expoEntity, exhibitorId and map; the later extras are
        // optional and keep their empty-string defaults when absent.
        expoEntity = (ExpoEntity) mBundle.getSerializable("expoEntity");
        exhiId = mBundle.getString("exhibitorId");
        exhibMap = (Map) mBundle.getSerializable("map");
        if (getIntent().hasExtra("fromScope")) {
            from = mBundle.getString("fromScope");
            System.out.println("From scop again--" + from);
        }

        if (getIntent().hasExtra("isExhibitor"))
            isExhibitor = mBundle.getString("isExhibitor");

        if (getIntent().hasExtra("headerName"))
            headerText = mBundle.getString("headerName");


        // Example: a header name of "Sponsors" becomes "Sponsor Details"; any final s or S is
        // removed, and an empty or missing name falls back to "Exhibitor Details".
        if (!("" + headerText).equals("")) {
            // drop a trailing plural "s" from the header name
            if (headerText.substring(headerText.length() - 1).equalsIgnoreCase("s")) {
                headerText = headerText.substring(0, headerText.length() - 1);
            }

            tvHeader.setText(headerText + " Details");
        } else {
            tvHeader.setText("Exhibitor Details");
        }


        Globals.mTab = "";
        Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
        dbAds = new ModelAds(mContext);
        dbAds.getFullAds(expoEntity.getExpoId());

        // Marks this screen as the current base screen in storage; onResume sets it again and
        // onBackPressed switches it back to "xpdashboard".
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");

        // Receives activity results through onActivityResult; onResume replaces it with a new
        // instance each time.
        callbackManager = CallbackManager.Factory.create();
        mContactModel = new ContactModel(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.pager);
        try {
            // build the tab list for this exhibitor
            String tabNames = "info";
            // Only an exhibitor gets extra tabs, and only the tabs that have data. Example: three
            // product categories and no documents give "info,products", so slidingArray is
            // ["info","products"]. Tab order is always info, products, downloads.
            if (isExhibitor.equals("exhibitor")) {
                mListItemArrayList.clear();
                mListItemArrayList = dbCategoryExhibitorMap.getExhibitorProductCategories(exhiId, mStore.get("selected_expo_id", ""));
                List<DocumentEntity> doc = docModel.getDocumentsByExhibitorId(exhiId, expoEntity.getExpoId());
                if ((mListItemArrayList.size()) > 0) {
                    tabNames = tabNames + "," + "products";
                }

                if ((doc.size()) > 0) {
                    tabNames = tabNames + ",downloads";
                }
            }
            // A single name holds no comma, so it is wrapped in a one-element array instead.
            if (tabNames.contains(",")) {
                this.slidingArray = tabNames.split(",");
            } else slidingArray = new String[]{"" + tabNames};
            Log.i("sliding array===>", "sliding array===>" + Arrays.toString(slidingArray));

            tabDataArray.clear();

            if (slidingArray.length > 0) {

                for (int i = 0; i < slidingArray.length; i++) {

                    // This local tabs shadows the ViewPagerTabStrip field of the same name for the
                    // rest of the loop.
                    TabsEntity tabs = new TabsEntity();

                    if (slidingArray[i].equals("info")) {

                        // Each fragment is created once here with its arguments, and the adapter
                        // later hands back these same instances.
                        tabs.setTabFragments(new ExhibitorDetailsFragment(expoEntity, exhiId, exhibMap, from, isExhibitor));
                        tabs.setTabName("INFO");
                    } else if (slidingArray[i].equals("products")) {
                        tabs.setTabFragments(new ProductsFragment("exhibitor", expoEntity, exhiId, exhibMap));
                        tabs.setTabName("PRODUCTS");
                    } else if (slidingArray[i].equals("downloads")) {
                        tabs.setTabFragments(new DownloadFragment("Exhibitor", expoEntity, exhiId, exhibMap));
                        tabs.setTabName("DOWNLOAD");
                    }
                    tabDataArray.add(tabs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());

        // The adapter copies the list, so later changes to the static tabDataArray do not alter
        // the pages of this adapter.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
        Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());


        viewPager.setAdapter(mAdapter);

        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Both the TabPageIndicator and the ViewPagerTabStrip are bound to the same pager; the
        // strip is bound inside setTheme's finally block.
        mPageIndicator.setViewPager(viewPager);
        setTheme();

        try {
            // Both tab bars are hidden when the caller is a live demo, when the "inverstor_hub"
            // type is given, or when only the info tab exists, since one tab needs no switching.
            if (from.equalsIgnoreCase("live demo") || isExhibitor.equalsIgnoreCase("inverstor_hub") || slidingArray.length == 1) {
                mPageIndicator.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the current page index as a long toast when the pager itself is clicked.
        viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();


                Log.i(TAG, "viewPager.getCurrentItem()====>" + currentItem);
                Toast.makeText(mContext, "viewPager.getCurrentItem()" + currentItem, Toast.LENGTH_LONG).show();

            }
        });

        // Registered on the page indicator in a later step. On each page change it refreshes the
        // adapter, hides the search icon on the INFO and DOWNLOAD tabs (PRODUCTS leaves it as it
        // is), and clears the fragment back stack.
        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);


                Log.i(TAG, "viewPager.getCurrentItem() ViewPageListener====>" + position);
                Log.i(TAG, "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));

                mAdapter.notifyDataSetChanged();

                NetworkUtils.isConnectingToInternet(mContext);
                if (mAdapter.getPageTitle(position).toString().equals("INFO")) {

                    imgSearch.setVisibility(View.GONE);

                } else if (mAdapter.getPageTitle(position).toString().equals("DOWNLOAD")) {

                    imgSearch.setVisibility(View.GONE);

                }
                // pop everything pushed on top of the tabs
                FragmentManager manager = getSupportFragmentManager();
                if (manager.getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry firstEntry2 = manager.getBackStackEntryAt(0);
                    // Popping inclusively from the id of the first entry also removes that entry,
                    // so the back stack ends up empty and the newly selected tab shows its own
                    // root fragment.
                    manager.popBackStack(firstEntry2.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

        };


        mPageIndicator.setOnPageChangeListener(listener);

        // The screen always opens on the first tab, which is INFO.
        viewPager.setCurrentItem(0);

        showBannerAds();
    }

    /**
     * Reads the theme JSON stored for the selected expo and applies any colours it gives to the
     * back icon, header, status bar and tab strip. If the stored text is not a JSON object, the
     * JSONException is caught and only the finally block runs.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());

            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            String mExpo_theme = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Anita===" + mExpo_theme);
            JSONObject mJson = new JSONObject(mExpo_theme);

            String list_bg_color = "", list_txt_color = "", list_subtxt_color = "", button_bg_color = ""
                    , button_bg_color_active = "", button_text_color = "", button_text_color_active = ""
                    , session_strip_color = "", drawer_icon_color = "", event_detail_page_header_text_color = ""
                    , event_detail_page_header_bg_color = "", event_detail_page_subtab_header_bg_color = ""
                    , event_detail_page_subtab_header_text_color = "";


            // getString throws when a key is missing, so these eight keys are required. If any is
            // absent, the rest of the colours are skipped, but the tab strip is still bound to the
            // pager at the end.
            list_bg_color = "" + mJson.getString("list_bg_color");
            list_txt_color = "" + mJson.getString("list_txt_color");
            list_subtxt_color = "" + mJson.getString("list_subtxt_color");
            button_bg_color = "" + mJson.getString("button_bg_color");
            button_bg_color_active = "" + mJson.getString("button_bg_color_active");
            button_text_color = "" + mJson.getString("button_text_color");
            button_text_color_active = "" + mJson.getString("button_text_color_active");
            session_strip_color = "" + mJson.getString("session_strip_color");
            // The two sub-tab keys are optional and stay empty when the JSON lacks them, which
            // skips their colour steps further down.
            if (mJson.has("event_detail_page_subtab_header_bg_color"))
                event_detail_page_subtab_header_bg_color = "" + mJson.getString("event_detail_page_subtab_header_bg_color");
            if (mJson.has("event_detail_page_subtab_header_text_color"))
                event_detail_page_subtab_header_text_color = "" + mJson.getString("event_detail_page_subtab_header_text_color");

            if (mJson.has("list_bg_color"))
                list_bg_color = "" + mJson.getString("list_bg_color");
            if (mJson.has("list_txt_color"))
                list_txt_color = "" + mJson.getString("list_txt_color");
            if (mJson.has("list_subtxt_color"))
                list_subtxt_color = "" + mJson.getString("list_subtxt_color");
            if (mJson.has("button_bg_color"))
                button_bg_color = "" + mJson.getString("button_bg_color");
            if (mJson.has("button_bg_color_active"))
                button_bg_color_active = "" + mJson.getString("button_bg_color_active");
            if (mJson.has("button_text_color"))
                button_text_color = "" + mJson.getString("button_text_color");
            if (mJson.has("button_text_color_active"))
                button_text_color_active = "" + mJson.getString("button_text_color_active");
            if (mJson.has("session_strip_color"))
                session_strip_color = "" + mJson.getString("session_strip_color");
            if (mJson.has("drawer_icon_color"))
                drawer_icon_color = "" + mJson.getString("drawer_icon_color");

            if (mJson.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = "" + mJson.getString("event_detail_page_header_bg_color");
            if (mJson.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = "" + mJson.getString("event_detail_page_header_text_color");

            // Recolours the home_menu drawable with the drawer colour and shows it on the back
            // button. The inner try keeps a failure here from skipping the header and tab colours
            // below.
            if (!drawer_icon_color.equals("")) {

                try {
                    Bitmap imgdrawer_icon_color = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(imgdrawer_icon_color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Color.parseColor accepts strings such as "#1A2B3C"; a malformed value throws
            // IllegalArgumentException, which the outer catch takes, skipping the remaining colour
            // steps.
            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }
            if (!("" + event_detail_page_subtab_header_bg_color).equals("")) {
                tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_subtab_header_bg_color)));
            }
            if (!("" + event_detail_page_subtab_header_text_color).equals("")) {
                tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(event_detail_page_subtab_header_text_color)));
            }
            if (!("" + session_strip_color).equals("")) {

                // The same strip colour is kept in currentColor; without this key, currentColor
                // keeps its field default.
                tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));

                currentColor = res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color));

            }

        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the tab strip is always expanded and bound to the pager even
            // when the theme is missing or invalid.
            tabs.setShouldExpand(true);
            tabs.setViewPager(viewPager);
        }
    }

    private int currentColor = 0xFF666666;

    /**
     * Shows one ad full-screen in a cancellable dialog, logs an impression for it with false, and
     * on a tap logs one with true and opens the ad's link in a browser.
     */
    private void showFullAds(final Map<String, String> adsMap) {

        ImageLoader imageLoader;

        imageLoader = new ImageLoader(mContext);
        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getWindowManager();
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.t3));

        dialog.setCancelable(true);

        final ImageView imgCancel = (ImageView) dialog
                .findViewById(R.id.imageView2);
        final ImageView imgMainBanner = (ImageView) dialog
                .findViewById(R.id.imageView1);

        Log.i("@@@@@@@@@@@@@@@", "adsId====>" + adsMap.get("ads_banner_id"));
        Utils.updateImpressionDB(mContext, adsMap.get("ads_banner_id"), false);
        imageLoader.DisplayImage(adsMap.get("banner_image") + "", imgMainBanner, R.drawable.thumbnail);
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgMainBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    String adsId = adsMap.get("ads_banner_id");
                    Utils.updateImpressionDB(mContext, adsId, true);

                    String url = adsMap.get("link");
                    String link = "" + url.trim();
                    if (!("" + link).equals("")) {
                        dialog.dismiss();
                        if (!link.startsWith("https://") && !link.startsWith("http://")) {
                            link = "http://" + link;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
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

    /**
     * Requests all expo data changed since the stored last-modified date of the selected expo,
     * using "1" when none is stored; nothing is requested while offline. The parameter shadows the
     * mContext field.
     */
    protected void getAllDataLastMDate(Context mContext) {

        boolean internet = NetworkUtils.isConnectingToInternet(mContext);

        String lastMDate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));

        if (lastMDate == null || lastMDate.length() == 0)
            lastMDate = "1";

        if (internet) {
            Log.i(TAG, "in getAllData scope XPExpoDetailTabsActivity====>");

            Utils.getAllData(lastMDate, mStore.get("selected_expo_id", ""), mContext);
        }
    }

    /**
     * Pushes session ratings and favourites not yet synced to the server. Each list is read from
     * the database even when offline, but a sync call is made only for a non-empty list while a
     * connection is available.
     */
    protected void syncUnsyncedData() {
        boolean internet = NetworkUtils.isConnectingToInternet(mContext);

        ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<Map<String, String>>();
        sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i(TAG, "sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());
        if (sessionIdAndIsRatingList.size() > 0 && internet) {
            Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
        }

        ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<Map<String, String>>();
        expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
        Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());
        if (expoIdAndFavTypeList.size() > 0 && internet) {
            Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
        }
    }

    /**
     * Serves the prebuilt tab fragments. FragmentPagerAdapter calls getItem only for a page whose
     * fragment is not yet held by the FragmentManager, so each fragment in the list is attached at
     * most once per adapter.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private ArrayList<TabsEntity> tabDataArray;
        Context mContext;

        public TabsPagerAdapter(FragmentManager fm, Context mContext, ArrayList<TabsEntity> mdata) {
            super(fm);
            this.mContext = mContext;
            tabDataArray = new ArrayList<TabsEntity>();
            tabDataArray.addAll(mdata);

        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return tabDataArray.get(position).getTabFragments();
        }

        @Override
        public int getCount() {
            return tabDataArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the key that the page change listener compares with "INFO" and
            // "DOWNLOAD", so renaming a tab in onCreate must be matched there.
            return tabDataArray.get(position).getTabName();
        }

        @Override
        public int getIconResId(int position) {
            return tabDataArray.get(position).getTabDrawable();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.i("------>>", "TabActivity exhibitor details onpause()");

            // Resets the shared index that the banner rotation and the single exhibitor banner
            // both use.
            position = 0;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {


            // Sets the base screen marker again, since another screen may have changed it while
            // this one was in the background.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));

            Log.i("------>>", "TabActivity onResume()");
            unReadMeetingCount = dbMeeting.getUnreadMeetings(expoEntity.getExpoId());
            Log.i(TAG, "-->unReadMeetingCount onResume TabActivity===>" + unReadMeetingCount);


            // A new CallbackManager on every resume; onActivityResult forwards to whichever
            // instance is current.
            callbackManager = CallbackManager.Factory.create();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Chooses between the exhibitor's own banner and the expo's banner ads. A missing banner_image
     * key turns into the text "null", which is not blank, so only an empty or whitespace value
     * falls through to the rotating expo ads.
     */
    private void showBannerAds() {

        Log.d(ExhibitorDetailsTabActivity.class.getSimpleName(), "Ban image=" + exhibMap.toString());

        String bannerImage = "" + exhibMap.get("banner_image");
        String link = "" + exhibMap.get("link");

        Log.d(ExhibitorDetailsTabActivity.class.getSimpleName(), "Ban image=" + bannerImage + " link=" + link);


        if (bannerImage.trim().equals("")) {
            final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());

            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);

            if (alist.size() != 0) {
                ll_Ads.setVisibility(View.VISIBLE);

                AdsAdapter mAdapter = new AdsAdapter(this, alist);
                mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

                mViewPager.setAdapter(mAdapter);
                // Resumes the rotation where the last screen left it, kept within range by the
                // modulo. Example: a stored index of 7 with 3 ads starts at position 1.
                position = mStore.get("ads_banner_lastindex", 0) % alist.size();

                mViewPager.setCurrentItem(position, true);

                // The Handler is created on the main thread, so the Timer's background thread
                // posts each slide change back to the UI thread.
                final Handler handler = new Handler();
                t = new Timer();
                // rotates the banner ads and records an impression for each shown one
                final Runnable Update = new Runnable() {
                    public void run() {
                        Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                        try {
                            position = position + 1;
                            // Wraps to the first ad without animation. Example: with 3 ads,
                            // position 2 becomes 3, 3 % 3 is 0, so it resets to 0 and jumps
                            // straight back.
                            if (position % alist.size() == 0) {
                                position = 0;
                                mViewPager.setCurrentItem(position, false);
                            } else {
                                Log.i("slid show", "start");
                                mViewPager.setCurrentItem(position, true);
                            }
                            // Saves the index so the next screen that shows banner ads continues
                            // from this ad.
                            mStore.set("ads_banner_lastindex", position);

                            // Each ad shown by the rotation records a non-click impression.
                            Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The first slide change comes 10000 ms after scheduling, and later ones every
                // Globals.adsRollTime ms until the Timer is cancelled.
                t.schedule(new TimerTask() {

                               @Override
                               public void run() {
                                   handler.post(Update);
                               }
                           }, 10000,
                        Globals.adsRollTime);
            } else {
                // No banner ads for this expo, so the ad area is hidden.
                ll_Ads.setVisibility(View.GONE);
            }
        } else {
            ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            ll_Ads.setVisibility(View.VISIBLE);
            ArrayList<Map<String, String>> mList=new ArrayList<>();
            // The exhibitor map itself is the only item, shown by AdditionalAddsAdapter under the
            // "exhibitor" type; there is no timer on this path.
            mList.add(exhibMap);
            AdditionalAddsAdapter mAdapter = new AdditionalAddsAdapter(ExhibitorDetailsTabActivity.this, mList,"exhibitor");
            mViewPager.setAdapter(mAdapter);

            mViewPager.setCurrentItem(position, true);
        }
    }

    public void showProgressDialog() {
        // Non-cancellable, so it stays on screen until hideProgressDialog dismisses it; only the
        // most recent dialog is kept in mDlg.
        mDlg = XProgressDialog.getInstance("Please Wait...");
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    @Override
    public void hideProgressDialog() {
        if (mDlg != null) {

            mDlg.dismiss();
        }
    }

    /*
     * Show a standard message dialog box
     * Parameters are
     * type: DIALOG_TYPE.INFO / DIALOG_TYPE.ERROR / DIALOG_TYPE.WARNING / DIALOG_TYPE.SUCCESS
     * title: Title of the dialog box
     * message: Message to displayed as content
     */
    @Override
    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String message) {
        XPMessageDialog mDlg = XPMessageDialog.getInstance(type, title, message);
        mDlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    /*
     * Starts the activity passed in arg1
     */
    @Override
    public void startActivityAndKeep(Class<?> arg1) {
        // Opens the given activity and leaves this one on the back stack.
        Intent intent = new Intent(this, arg1);
        startActivity(intent);

    }

    @Override
    public void startActivity(Class<?> arg1) {
        Intent intent = new Intent(this, arg1);
        startActivity(intent);
        // Unlike startActivityAndKeep, this removes the current screen after launching the new
        // one.
        finish();
    }

    /**
     * Override back button navigation
     */
    @Override
    public void onBackPressed() {
        Log.i("222222", "first <<<<<<---------- first back pressed ExhibitorDetailsTabActivity ------->>>>>>");

        // Restores the dashboard as the base screen before the default back handling closes this
        // activity.
        mStore.set(Globals.XPBASE_OF, "xpdashboard");

        super.onBackPressed();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the Facebook CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode);
        Log.i("++++++++++++++++++++++", "onReceive grantResults=======>" + grantResults);

        // The request results are handed to PermissionUtils; the outcome callbacks below pass ""
        // for granted, "DENIED" or "NEVER" to ExhibitorDetailsFragment, and a partial grant is
        // only logged.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED Home");
        Log.i("PERMISSION", "GRANTED Home position");

        ExhibitorDetailsFragment.isPermissionGranted("");
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> mArrayList) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
        ExhibitorDetailsFragment.isPermissionGranted("DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
        ExhibitorDetailsFragment.isPermissionGranted("NEVER");
    }
}
