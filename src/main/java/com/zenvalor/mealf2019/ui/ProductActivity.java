/*
 * Lists products through a ProductsFragment whose scope comes from the intent's "from" extra. The
 * "fav" scope uses the common style and the common_theme colours, hides the ad strip and prefixes
 * the header with "Favourite". Other scopes use the hotel style, colours from the selected expo's
 * stored theme, and a rotating banner of that expo's ads. A Timer thread posts each banner step to
 * a main-thread Handler, and the last index is saved in LocalStorage so the next screen continues
 * from it. Back presses first let ProductsFragment undo its button state before closing.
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductsFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends XPBase{

    private Context 						mContext;
    private RelativeLayout                  rlheader;
    private ImageView                       imgBack,imgSearch,imgHome;
    private TextView                        tvHeader;
    NonSwipeableViewPager 				    mViewPager;

    ModelAds                dbAds;
    int position = 0;
    LinearLayout                            ll_Ads;
    private String fromScope="";
    private static final String TAG = "ProductActivity";
    Timer t;

    String headerText = "";

    /**
     * When the "updateAds" extra arrives, rebuilds the banner for the currently stored expo id, or
     * keeps the strip hidden in the "fav" scope.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
            if (updateAds.equals("updateAds")) {
                if (fromScope.equalsIgnoreCase("fav")) {
                    ll_Ads.setVisibility(View.GONE);
                } else {
                    showBannerAds(mStore.get("selected_expo_id", ""));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mStore must be set before the showBannerAds call below reads the selected expo id from
        // it.
        mStore = new LocalStorage(this);
        Bundle extras = getIntent().getExtras();
        fromScope = extras.getString("from");
        headerText = extras.getString("headerName");
        // The style is chosen before setContentView because a theme only affects views inflated
        // after it is set.
        if (fromScope.equalsIgnoreCase("fav")){
            setTheme(R.style.common);
        }else {
            setTheme(R.style.hotel);
        }
        setContentView(R.layout.product_activity);
        mContext = this;
        // The fragment gets the same scope string, so it filters products the same way this screen
        // picks its theme.
        ProductsFragment productsFragment = new ProductsFragment(fromScope);
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent1, productsFragment).commit();
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        if (fromScope.equalsIgnoreCase("fav")){
            ll_Ads.setVisibility(View.GONE);
        }else {
            showBannerAds(mStore.get("selected_expo_id", ""));
        }

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch=(ImageView)findViewById(R.id.ImgSearch);
        tvHeader=(TextView)findViewById(R.id.tvheaderTitle);
        // The search icon is hidden; it still gets its drawable set.
        imgSearch.setVisibility(View.GONE);
        imgSearch.setImageResource(R.drawable.ic_search);
        if (fromScope.equalsIgnoreCase("fav")){
            tvHeader.setText("Favourite "+headerText);
        }else {
            tvHeader.setText(headerText);
        }
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader=(RelativeLayout)findViewById(R.id.rl_header);

        // Works like onBackPressed but also hides the soft keyboard before finishing. If nothing
        // has focus, getCurrentFocus returns null, the inner catch absorbs the error, and finish
        // still runs.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ProductsFragment.chkVisibilityBtn()) {
                        ProductsFragment.setVisibilityBtn();
                    } else {
                        try {
                            InputMethodManager inputManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                    finish();
                    e.printStackTrace();
                }
            }});
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Colours are reapplied on every resume, after the layout exists, so runtime theme
            // colours override the XML style's defaults.
            fromScope = getIntent().getExtras().getString("from");
            if (fromScope.equalsIgnoreCase("fav")) {
                setCommonTheme();
            } else {
                setTheme();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the selected expo's theme JSON and applies colours to the back icon, header bar,
     * status bar and header text. The header colours come only from the event_detail_page_header_*
     * keys: those later branches overwrite any value set from the list or button keys and reset it
     * to empty when the key is missing.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());

            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);

            // Appending "" turns a null theme into the text "null", which makes the JSONObject
            // constructor throw JSONException; the catch below then leaves the XML colours in
            // place.
            String bannerTheme = modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""))+"";
            Log.d(EventListFragment.class.getSimpleName(),"Theme==="+bannerTheme);
            JSONObject jsonTheme = new JSONObject(bannerTheme);

            String backgnd_clr = "", footer_txt_color = "", footer_bg_color = "", footer_selected_txt_color = "",
                    header_bg_color = "", header_txt_color = "", drawer_icon_color = "";

            if (jsonTheme.has("event_detail_page_subtab_header_bg_color"))
                backgnd_clr = "" + jsonTheme.getString("event_detail_page_subtab_header_bg_color");

            if (jsonTheme.has("event_detail_page_subtab_header_text_color"))
                footer_txt_color = "" + jsonTheme.getString("event_detail_page_subtab_header_text_color");

            if (jsonTheme.has("list_bg_color"))
                footer_bg_color = "" + jsonTheme.getString("list_bg_color");

            if (jsonTheme.has("list_txt_color"))
                footer_selected_txt_color = "" + jsonTheme.getString("list_txt_color");

            if (jsonTheme.has("list_subtxt_color"))
                header_bg_color = "" + jsonTheme.getString("list_subtxt_color");

            if (jsonTheme.has("button_bg_color"))
                header_txt_color = "" + jsonTheme.getString("button_bg_color");

            if (jsonTheme.has("button_bg_color_active"))
                backgnd_clr = "" + jsonTheme.getString("button_bg_color_active");

            if (jsonTheme.has("button_text_color"))
                footer_txt_color = "" + jsonTheme.getString("button_text_color");

            if (jsonTheme.has("button_text_color_active"))
                footer_bg_color = "" + jsonTheme.getString("button_text_color_active");

            if (jsonTheme.has("session_strip_color"))
                footer_selected_txt_color = "" + jsonTheme.getString("session_strip_color");

            if (jsonTheme.has("drawer_icon_color"))
                drawer_icon_color = "" + jsonTheme.getString("drawer_icon_color");

            if (jsonTheme.has("event_detail_page_header_bg_color"))
                header_bg_color = "" + jsonTheme.getString("event_detail_page_header_bg_color");
            else
                header_bg_color = "";

            if (jsonTheme.has("event_detail_page_header_text_color"))
                header_txt_color = "" + jsonTheme.getString("event_detail_page_header_text_color");
            else
                header_txt_color = "";


            // The home_menu drawable is tinted with the drawer colour and shown on the back
            // button.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

                // Color.parseColor throws IllegalArgumentException for a malformed value. This
                // method does not catch it, so the catch in onResume absorbs it and the remaining
                // colours are skipped.
                if (!header_bg_color.equals("")) {
                    rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                    Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                }

                if (!header_txt_color.equals(""))
                    tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_txt_color)));



        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Applies only the header background from the stored common_theme JSON. An empty stored string
     * or a missing key throws JSONException, and a bad colour throws IllegalArgumentException;
     * both are caught here, so the header keeps its XML colour.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());


            String common_theme_string = mStore.get("common_theme","");
            JSONObject common_theme = new JSONObject(common_theme_string);


            String  listing_header_bg_color = "";

            listing_header_bg_color = "" + common_theme.getString("listing_header_bg_color");


                if (!listing_header_bg_color.equals("")) {
                    rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
                    Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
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


    /**
     * Loads the expo's banner ads. With none it hides the strip. Otherwise it fills the pager,
     * resumes from the saved index and starts a Timer that advances one banner per tick.
     */
    public void showBannerAds(String expoId) {
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

        dbAds = new ModelAds(mContext);
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);
        if (alist.size()!=0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter mAdapter = new AdsAdapter(ProductActivity.this, alist);
            mViewPager.setAdapter(mAdapter);

            // The modulo keeps a saved index from a longer list inside range: saved 7 with 3 ads
            // gives 7 % 3 = 1, the second banner.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();

            mViewPager.setCurrentItem(position, true);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG+mViewPager.getCurrentItem(),"alist.size()"+(alist.size()-1));
                    try {
                        // With 3 ads, position 1 goes to 2 with animation. The next step makes 3,
                        // and 3 % 3 == 0 resets it to 0 with an unanimated jump back to the first
                        // banner.
                        position = position + 1;
                        if (position % alist.size() ==0) {
                            position = 0;
                            mViewPager.setCurrentItem(position,false);
                        }else{
                            Log.i("slid show","start");
                            mViewPager.setCurrentItem(position,true);
                        }
                        // Saves the new index for the next screen and records an impression for
                        // the banner now shown.
                        mStore.set("ads_banner_lastindex",position);
                        Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

            t = new Timer();
            // TimerTask runs on the Timer's own thread, so it posts Update to the Handler made on
            // the main thread, the only thread allowed to move the ViewPager. The first step comes
            // after 10000 ms, then every Globals.adsRollTime ms.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);  // 10 seconds offset to start

        }else {
            ll_Ads.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        Utils.startAnalytics(this);

    }
    @Override
    protected void onStop() {

        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting pager updates after the views are gone.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * If ProductsFragment reports its button state is showing, back resets that state instead of
     * leaving. Any exception from the check falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if (ProductsFragment.chkVisibilityBtn()) {
                ProductsFragment.setVisibilityBtn();
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){
            super.onBackPressed();
            e.printStackTrace();
        }
    }

}
