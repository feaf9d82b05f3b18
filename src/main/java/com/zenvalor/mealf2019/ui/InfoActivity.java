/*
 * Shows the list of info pages for one expo, read from the local database, and sends the user on
 * to other screens: tapping a row opens WebViewCommon with that page's content, name and URL,
 * while the info row opens HolderActivity with the "event" fragment. The expo and header text
 * arrive as intent extras in onCreate. Each onResume reloads the page list, applies the expo's
 * JSON theme to the header, and, when the list is empty, either forwards to HolderActivity or
 * finishes, using the stored "is_map_empty" flag to switch between the two. A banner strip rotates
 * ads on a Timer whose ticks are posted to the main thread through a Handler, and the current
 * index is stored so rotation resumes from there.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelInfoPages;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for tvInfoName; see onClick at the end of the class.
 */
public class InfoActivity extends XPBase implements View.OnClickListener {

    private TextView tvInfoName;
    private LinearLayout llInfo;
/**
 * Recreated on every showBannerAds call rather than once in onCreate.
 */
ModelAds dbAds;
/**
 * Created once in onCreate and queried again on each onResume to reload the page list.
 */
ModelInfoPages dbInfoPages;
    private ImageView imgBack;
    private ImageView imgHome;
    private ImageView imgSearch;
    private ExpoEntity expoEntity;
    private Context mContext;
    ListView lv;
    private RelativeLayout rlheader;
    /**
     * Comes from the "headerName" extra; it decides which header text is passed on to
     * HolderActivity.
     */
    private String headerText = "";
    private TextView tvHeader;
    /**
     * Rows for the list, keyed by "page_name", "page_content" and "web_view_url"; the row click
     * handler indexes into this field, so it must be the same list the current adapter was built
     * from.
     */
    private ArrayList<Map<String, String>> mapList = new ArrayList<>();
    private static final String TAG = InfoActivity.class.getSimpleName();
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    /**
     * Drives banner rotation; it is replaced on each showBannerAds call and cancelled in
     * onDestroy.
     */
    Timer t;
    /**
     * Index of the banner page now shown, shared between showBannerAds and its Update runnable.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle Extra = getIntent().getExtras();
        // The launching intent must carry extras with an ExpoEntity under "expoEntity"; onResume
        // reads its expo id to load the pages.
        expoEntity = (ExpoEntity) Extra.getSerializable("expoEntity");
        headerText = Extra.getString("headerName");
        // The style is set before setContentView so the inflated views pick it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_info);

        mContext = this;
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        dbInfoPages = new ModelInfoPages(mContext);

        lv = (ListView) findViewById(R.id.listView1);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        // The header shows only the back arrow and the title; search and home are hidden on this
        // screen.
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText(headerText);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        tvInfoName = (TextView) findViewById(R.id.tv_info1);
        tvInfoName.setOnClickListener(this);
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("catId", "");
                bundle.putString("speakerId", "");
                // The info name is the visible text of tvInfoName at the moment of the tap.
                bundle.putString("infoName", "" + tvInfoName.getText().toString());

                // An empty header or "Info" becomes "Event Info". Any other header passes the text
                // of tvInfoName instead.
                if (!("" + headerText).equals("")) {
                    if (headerText.equals("Info")) {
                        bundle.putString("headerName", "Event Info");
                    } else {
                        bundle.putString("headerName", "" + tvInfoName.getText().toString());
                    }
                } else {
                    bundle.putString("headerName", "Event Info");
                }
                bundle.putSerializable("expoEntity", expoEntity);
                bundle.putString("whichFrag", "event");
                bundle.putString("from", "");
                Intent i = new Intent(mContext, HolderActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        // pos is used directly as an index into mapList; the "" + prefix turns a missing key into
        // the text "null" rather than a null extra.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                Intent i = new Intent(mContext, WebViewCommon.class);
                i.putExtra("page", "" + mapList.get(pos).get("page_content"));
                i.putExtra("infoName", "" + mapList.get(pos).get("page_name"));
                i.putExtra("web_view_url", "" + mapList.get(pos).get("web_view_url"));
                startActivity(i);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus can return null when nothing has focus; the catch keeps that
                // from stopping finish() from running.
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        // The banner uses the expo id saved in mStore under "selected_expo_id", not the id of
        // expoEntity.
        showBannerAds(mStore.get("selected_expo_id", ""));
    }


    @Override
    protected void onRestart() {

        super.onRestart();
    }

    /**
     * Loads the banner ads for expoID into the pager, or hides the strip when there are none, and
     * restarts the rotation timer. It can be called again, for example by the ads broadcast
     * receiver, because it cancels any earlier timer first.
     */
    public void showBannerAds(final String expoID) {
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

        dbAds = new ModelAds(mContext);
        // Each row must hold "ads_banner_id", which is used to record impressions.
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoID);

        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter bannerAd = new AdsAdapter(InfoActivity.this, alist);
            mViewPager.setAdapter(bannerAd);
            // The stored index is wrapped into range; for example, a saved index of 7 with 3 ads
            // starts the pager at page 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();

            mViewPager.setCurrentItem(position, true);

            // The Handler is bound to the thread that calls showBannerAds, the main thread here,
            // so Update can touch the pager even though the Timer fires on its own background
            // thread.
            final Handler handler = new Handler();
            // Advances the banner pager and records an impression for the shown ad
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    {
                        try {
                            // Worked case with 3 ads: at page 2, position becomes 3, 3 % 3 == 0,
                            // so it resets to 0 and jumps back without animation; other steps
                            // slide with animation.
                            position = position + 1;
                            if (position % alist.size() == 0) {
                                position = 0;
                                mViewPager.setCurrentItem(position, false);
                            } else {
                                Log.i("slid show", "start");
                                mViewPager.setCurrentItem(position, true);
                            }
                            // Saving the index lets the next showBannerAds, on this or another
                            // screen using the same key, continue from this ad.
                            mStore.set("ads_banner_lastindex", position);
                            // The impression is recorded after position is updated, so it counts
                            // the ad that has just come into view.
                            Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Cancelling the previous timer keeps repeated calls from stacking several rotations
            // at once.
            if (t != null) {
                t.cancel();
            }
            t = new Timer();
            // The first advance comes after 10 seconds, then once every Globals.adsRollTime
            // milliseconds.
            t.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000L, Globals.adsRollTime);


        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Calls the private no-argument setTheme below, not Activity.setTheme(int).
            setTheme();
            // The old list is cleared before being replaced by a fresh list from the database for
            // this expo.
            mapList.clear();
            mapList = dbInfoPages.getInfoPages(expoEntity.getExpoId());
            InfoAdapter la = new InfoAdapter(mContext, mapList);
            lv.setAdapter(la);
            la.notifyDataSetChanged();
            ListSizeHelper.getListViewSize(lv);
            // With no pages the screen swaps between two outcomes: on the first empty load the
            // flag is false, so it is set and HolderActivity opens; when the user comes back,
            // onResume runs again, sees the flag set, clears it and finishes, so backing out of
            // the event screen also leaves this one.
            if (mapList.isEmpty()) {

                if (mStore.get("is_map_empty", false)) {
                    mStore.set("is_map_empty", false);
                    finish();
                } else {
                    mStore.set("is_map_empty", true);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", "");
                    bundle.putString("speakerId", "");
                    bundle.putString("infoName", "Event Info");
                    // Same header rule as the click handlers, except that a custom header passes
                    // headerText itself rather than the text of tvInfoName.
                    if (!("" + headerText).equals("")) {
                        if (headerText.equals("Info")) {
                            bundle.putString("headerName", "Event Info");
                        } else {
                            bundle.putString("headerName", "" + headerText);
                        }
                    } else {
                        bundle.putString("headerName", "Event Info");
                    }
                    bundle.putSerializable("expoEntity", expoEntity);
                    bundle.putString("whichFrag", "event");

                    bundle.putString("from", "");
                    Intent i = new Intent(mContext, HolderActivity.class);
                    i.putExtras(bundle);
                    startActivity(i);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the theme JSON stored for the selected expo and applies the header background, header
     * text and back-icon colors; a key that is absent leaves its value empty, and that style step
     * is skipped.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            // The "" + prefix turns a null theme into the text "null", which JSONObject cannot
            // parse; the JSONException catch at the end then handles it.
            String selectedTheme = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Jordan===" + selectedTheme);
            JSONObject jsonObject = new JSONObject(selectedTheme);
            String header_bgClr = "";
            String header_txtClr = "";
            String tabTitleBgColor = "";
            String tabTitleTxtColor = "";
            String list_row_bgColor = "";
            String list_row_txtClr = "";
            String list_row_subTxtColor = "";
            String btn_bgColor = "";
            String btn_selected_bgColor = "";
            String btn_txtColor = "";
            String btn_selected_txtClr = "";
            String sessionStripeColor = "";
            String drawerIconColor = "";

            if (jsonObject.has("event_detail_page_subtab_header_bg_color")) {
                tabTitleBgColor = "" + jsonObject.getString("event_detail_page_subtab_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_subtab_header_text_color")) {
                tabTitleTxtColor = "" + jsonObject.getString("event_detail_page_subtab_header_text_color");
            }

            if (jsonObject.has("list_bg_color")) {
                list_row_bgColor = "" + jsonObject.getString("list_bg_color");
            }
            if (jsonObject.has("list_txt_color")) {
                list_row_txtClr = "" + jsonObject.getString("list_txt_color");
            }
            if (jsonObject.has("list_subtxt_color")) {
                list_row_subTxtColor = "" + jsonObject.getString("list_subtxt_color");
            }
            if (jsonObject.has("button_bg_color")) {
                btn_bgColor = "" + jsonObject.getString("button_bg_color");
            }
            if (jsonObject.has("button_bg_color_active")) {
                btn_selected_bgColor = "" + jsonObject.getString("button_bg_color_active");
            }
            if (jsonObject.has("button_text_color")) {
                btn_txtColor = "" + jsonObject.getString("button_text_color");
            }
            if (jsonObject.has("button_text_color_active")) {
                btn_selected_txtClr = "" + jsonObject.getString("button_text_color_active");
            }
            if (jsonObject.has("session_strip_color")) {
                sessionStripeColor = "" + jsonObject.getString("session_strip_color");
            }
            if (jsonObject.has("drawer_icon_color")) {
                drawerIconColor = "" + jsonObject.getString("drawer_icon_color");

            }
            if (jsonObject.has("event_detail_page_header_bg_color")) {
                header_bgClr = "" + jsonObject.getString("event_detail_page_header_bg_color");
            }
            if (jsonObject.has("event_detail_page_header_text_color")) {
                header_txtClr = "" + jsonObject.getString("event_detail_page_header_text_color");
            }

            // The back button gets the home_menu drawable recolored to the drawer icon color.
            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap nMap = null;

                    nMap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(nMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!header_bgClr.equals("")) {
                // The same header color is used for the header bar and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bgClr)));
                Utils.setStatusBarColor(InfoActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bgClr)));
            }
            if (!header_txtClr.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_txtClr)));

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Binds each info page to a row that shows only its "page_name"; the icon view in the row
     * layout is always hidden.
     */
    public class InfoAdapter extends BaseAdapter {
        private LayoutInflater mInflator;
        /**
         * Shadows the activity's mapList and holds the list passed to the constructor.
         */
        private ArrayList<Map<String, String>> mapList;
        ImageLoader imageLoader;

        public InfoAdapter(Context context, ArrayList<Map<String, String>> mapList) {
            this.mapList = mapList;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(context);

        }

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View v, ViewGroup vg) {

            Holder1 holder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its child
            // views are cached in a Holder1 tag so findViewById runs once per row view.
            if (v == null) {
                v = mInflator.inflate(R.layout.listview_item_row, vg, false);
                holder = new Holder1();
                holder.lblCatName = v.findViewById(R.id.textViewName);
                holder.imgLogo = v.findViewById(R.id.imageViewIcon);
                v.setTag(holder);
            } else {
                holder = (Holder1) v.getTag();
            }

            holder.lblCatName.setText(mapList.get(pos).get("page_name"));
            holder.imgLogo.setVisibility(View.GONE);

            return v;
        }

        /**
         * Caches a row's name text and icon views.
         */
        public class Holder1 {
            public TextView lblCatName;
            public ImageView imgLogo;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics are started here and stopped in onStop, so they run only while the screen is
        // visible.
        Utils.startAnalytics(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops banner ticks from being posted after the activity is
        // destroyed.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reloads the banners when it receives an intent whose "updateAds" extra equals "updateAds";
     * other values are ignored.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);

            if (updateAds.equals("updateAds")) {
                showBannerAds(mStore.get("selected_expo_id", ""));
            }
        }
    };

    /**
     * Reads the info name from the first child of the clicked view's parent, which must be a
     * LinearLayout; only a click on tv_info1 opens HolderActivity.
     */
    @Override
    public void onClick(View v) {
        LinearLayout parent = (LinearLayout) v.getParent();
        TextView tv = (TextView) parent.getChildAt(0);
        Bundle bundle = new Bundle();
        bundle.putString("catId", "");
        bundle.putString("speakerId", "");

        bundle.putString("infoName", "" + tv.getText().toString());

        if (v.getId() == R.id.tv_info1) {

            if (!("" + headerText).equals("")) {
                if (headerText.equals("Info")) {
                    bundle.putString("headerName", "Event Info");
                } else {
                    bundle.putString("headerName", "" + tvInfoName.getText().toString());
                }
            } else {
                bundle.putString("headerName", "Event Info");
            }
            bundle.putSerializable("expoEntity", expoEntity);
            bundle.putString("whichFrag", "event");
            bundle.putString("from", "");
            Intent i = new Intent(mContext, HolderActivity.class);
            i.putExtras(bundle);
            startActivity(i);
        }
    }
}
