/*
 * Shows an expo's session check-in web page inside a WebView, with a back header, a tap-to-retry
 * panel when offline, a QR scan button and a rotating ad banner. onCreate reads the expo entity
 * and header title from the intent extras, wires the views, loads the page through callWebView and
 * then starts the banner through showBannerAds. onResume recolours the header, back icon and
 * empty-state text from theme JSON kept in mStore. The banner Timer stored in t is started only by
 * showBannerAds and cancelled in onDestroy.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionCheckin extends XPBase {

    private static final String TAG = SessionCheckin.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult when the QR scanner is launched from the scan
     * button.
     */
    private static final int CAPTURE_IMAGE = 10;
    WebView webView;
    ProgressBar pb;
    private RelativeLayout rlheader;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader, emptySessionChkIn;
    private ExpoEntity expoEntity;
    private Context context;
    RelativeLayout rlNoInternet;
    Button bCheckinScan;
    ProgressDialog dialog;
    EditText et;
    Context mContext;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    /**
     * Created only when there is at least one banner ad, so it stays null otherwise; onDestroy
     * checks for that before cancelling.
     */
    Timer t;
    LinearLayout ll_Ads;
    protected boolean active = true;
    protected int splashTime = 5000;
    PopupWindow window = null;
    View popupView = null;
    int animnext = 0;
    /**
     * Index of the banner page currently shown. The timer runnable advances it and saves it under
     * "ads_banner_lastindex" so a later screen can resume from it.
     */
    int position = 0;

    /**
     * Filled with "" + the extra, so a missing headerName shows as the text "null" instead of
     * throwing.
     */
    String headerText = "", from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTheme(R.style.hotel);

        setContentView(R.layout.exhibitor_survey);
        bCheckinScan = (Button) findViewById(R.id.ButtonScan);

        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        // callWebView, the ad lookups and showBannerAds all read this entity's expo id or URLs.
        expoEntity = (ExpoEntity) args.getSerializable("expoEntity");
        headerText = "" + args.getString("headerName");
        mContext = this;
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);
        emptySessionChkIn = (TextView) findViewById(R.id.txtNoSessionChkIn);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText(headerText);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard before closing. When nothing has focus, getCurrentFocus
                // is null and the exception is caught, so finish still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });


        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // The constructor of AppWebViewClients makes the progress bar visible, undoing the GONE
        // set just above until a page finishes.
        webView.setWebViewClient(new AppWebViewClients());
        webView.setWebChromeClient(new WebChromeClient());

        // Chooses between showing the page, the empty-state text or the offline panel, depending
        // on connectivity and the configured URL.
        callWebView();

        rlNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("@@@@@@@", "rl_no_internet clicked");
                try {
                    rlNoInternet.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                    // Shows the spinner for one second before retrying; callWebView hides it again
                    // on both its online and offline branches.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callWebView();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bCheckinScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The scanner receives the same header title so its header matches this screen.
                Intent intent = new Intent(SessionCheckin.this, XPQRScanner.class);
                intent.putExtra("headerName", headerText);
                startActivityForResult(intent, CAPTURE_IMAGE);


            }
        });

        dbAds = new ModelAds(mContext);
        // The ads map is only checked for content here; banner display is handled separately by
        // showBannerAds.
        Map ads = dbAds.getFullAds(expoEntity.getExpoId());
        if (ads != null && !ads.isEmpty()) {
        }
        showBannerAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls this class's private no-argument setTheme, not Activity.setTheme(int), so
            // theme colours are reapplied each time the screen comes back to the front.
            setTheme();
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme expo_theme = new ModelExpoTheme(mContext);
            // A null theme becomes the string "null", which JSONObject cannot parse; the
            // JSONException is caught below and no colours are applied.
            String theme_json = "" + expo_theme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Tester===" + theme_json);
            JSONObject json = new JSONObject(theme_json);
            String sub_tab_title_bg_color = "";
            String sub_tab_title_text_color = "";
            String list_bg_color = "";
            String list_txt_color = "";
            String list_subtxt_color = "";
            String session_strip_color = "";
            String button_bg_color = "";
            String button_bg_color_active = "";
            String button_text_color = "";
            String button_text_color_active = "";
            String drawer_icon_color = "";
            String xp_info_header_bg_color = "";
            String xp_info_header_text_color = "";


            // Every key is optional. A missing key leaves its string empty, and an empty string
            // means the layout's default colour is kept.
            if (json.has("event_detail_page_subtab_header_bg_color")) {
                sub_tab_title_bg_color = "" + json.getString("event_detail_page_subtab_header_bg_color");
            }
            if (json.has("event_detail_page_subtab_header_text_color")) {
                sub_tab_title_text_color = "" + json.getString("event_detail_page_subtab_header_text_color");
            }
            if (json.has("list_bg_color")) {
                list_bg_color = "" + json.getString("list_bg_color");
            }

            if (json.has("list_txt_color")) {
                list_txt_color = "" + json.getString("list_txt_color");
            }

            if (json.has("list_subtxt_color")) {
                list_subtxt_color = "" + json.getString("list_subtxt_color");
            }

            if (json.has("button_bg_color")) {
                button_bg_color = "" + json.getString("button_bg_color");
            }

            if (json.has("button_bg_color_active")) {
                button_bg_color_active = "" + json.getString("button_bg_color_active");
            }

            if (json.has("button_text_color")) {
                button_text_color = "" + json.getString("button_text_color");
            }


            if (json.has("button_text_color_active")) {
                button_text_color_active = "" + json.getString("button_text_color_active");
            }


            if (json.has("session_strip_color")) {
                session_strip_color = "" + json.getString("session_strip_color");
            }

            if (json.has("drawer_icon_color")) {
                drawer_icon_color = "" + json.getString("drawer_icon_color");
            }

            if (json.has("event_detail_page_header_bg_color")) {
                xp_info_header_bg_color = "" + json.getString("event_detail_page_header_bg_color");
            }

            if (json.has("event_detail_page_header_text_color")) {
                xp_info_header_text_color = "" + json.getString("event_detail_page_header_text_color");
            }

            // Tints the home_menu drawable with the configured colour and uses the result as the
            // back button image.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (!xp_info_header_bg_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException on a malformed colour. Neither
                // catch below handles it, so it reaches the catch in onResume and the remaining
                // theme steps are skipped.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(xp_info_header_bg_color)));
                // The status bar gets the same header background colour, so the two match.
                Utils.setStatusBarColor(SessionCheckin.this, res.setNewColor(R.color.hotel_header, Color.parseColor(xp_info_header_bg_color)));
            }
            if (!xp_info_header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(xp_info_header_text_color)));
            }


            String common_theme = mStore.get("common_theme", "");
            // An empty stored common_theme, or one without error_text_color, throws JSONException
            // here or on the next line, and that exception is caught below.
            JSONObject json_common = new JSONObject(common_theme);
            String error_text_color = "" + json_common.getString("error_text_color");

            if (!error_text_color.equals("")) {

                emptySessionChkIn.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callWebView() {
        try {
            // When offline, only the retry panel is shown. Tapping it comes back here after the
            // one-second delay.
            if (Utils.checkeInternetConnection(mContext)) {
                pb.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Query parameters are appended with '&', so the stored base URL is expected to
                // already contain a query. For example, a base ending "?a=1" with end_user_id 42,
                // expo id 7 and user_type "v" gives base + "&user_id=42&event_id=7&user_type=v".
                // Values are appended as they are, without encoding.
                String url = expoEntity.getSessionCheckiUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + expoEntity.getExpoId() + "&user_type=" + mStore.get("user_type", "");
                Log.i(TAG, "url2--exh survey----->>>" + url);

                webView.loadUrl(url);

                // An empty check-in URL hides the WebView and shows the empty-session message
                // instead.
                if (!expoEntity.getSessionCheckiUrl().toString().equals("")) {
                    emptySessionChkIn.setVisibility(View.GONE);
                    webView.loadUrl(url);

                } else {
                    webView.setVisibility(View.GONE);
                    emptySessionChkIn.setVisibility(View.VISIBLE);
                }


            } else {
                pb.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps every navigation inside this WebView and ties the progress bar to page loading:
     * visible from construction, hidden when a page finishes.
     */
    public class AppWebViewClients extends WebViewClient {
        public AppWebViewClients() {

            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here means link taps never hand off to an
            // outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            pb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Sets the slide animation for leaving this screen. It is called before super.onPause.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (t != null) {
            // Stops the banner timer's background thread so it no longer posts rotation updates
            // after the activity is gone.
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a custom one-button alert. "info" shows the message in black and "warning" in red; any
     * other value keeps the layout's colour. A null from throws, because equals is called on it.
     */
    public void alert(String message, String from) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(getResources().getString(R.string.xpo_alert));

        TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
        lbl_title.setText(getResources().getString(R.string.xpo_alert));

        TextView msgTxt = (TextView) dialog.findViewById(R.id.message);
        msgTxt.setText("" + message);
        if (from.equals("info")) {
            msgTxt.setTextColor(Color.BLACK);
        } else if (from.equals("warning")) {
            msgTxt.setTextColor(Color.RED);
        }
        ((EditText) dialog.findViewById(R.id.edtEmail)).setVisibility(View.GONE);
        TextView tvError = ((TextView) dialog.findViewById(R.id.tvError));

        tvError.setVisibility(View.GONE);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText("OK");
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // et is cleared only when it has been assigned; otherwise OK just dismisses the
                // dialog.
                if (et != null) {
                    et.setText("");
                }
            }
        });

        Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
        // The cancel button is configured but hidden, so OK is the only way out apart from the
        // back key.
        dialogButtoncancel.setVisibility(View.GONE);
        dialogButtoncancel.setText("" + getResources().getString(R.string.no));
        dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Loads the expo's banner ads into a non-swipeable pager and rotates them on a timer,
     * recording an impression for each banner shown. When there are no banners, the ad strip is
     * hidden and no timer is started.
     */
    private void showBannerAds() {
        final ArrayList alist;
        alist = dbAds.getBannerAds(expoEntity.getExpoId());

        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter mAdsAdapter = new AdsAdapter(this, alist);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(mAdsAdapter);
            // Resumes from the index saved by an earlier rotation, wrapped to this screen's banner
            // count.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);
            // This Handler is created on the main thread during onCreate, so Update runs on the UI
            // thread even though the Timer fires on its own thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                @Override
                public void run() {

                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));

                    try {
                        // Example with 3 banners and a saved index of 5: the start is 5 % 3 = 2;
                        // the next tick makes it 3, 3 % 3 is 0, so it jumps to 0 without
                        // animation; the following tick goes to 1 with animation.
                        position++;
                        if (position % alist.size() == 0) {
                            // handle circling image
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);

                        }
                        // Saving after each step lets the next screen that shows banners continue
                        // the rotation instead of restarting at the first ad.
                        mStore.set("ads_banner_lastindex", position);
                        // Reads the banner's "ads_banner_id" from its map and records an
                        // impression through Utils with the flag false. Any failure here is
                        // caught, so the rotation continues.
                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            t = new Timer();
            // The first rotation fires after 10000 ms, then again every Globals.adsRollTime
            // milliseconds until onDestroy cancels t.
            t.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }


}
