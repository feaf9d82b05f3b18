/*
 * Shows one page in a WebView under a titled header, with a rotating strip of banner ads for the
 * selected expo. onCreate reads the title and page source from the launching intent. A URL
 * containing "pdf" goes through an embedded document viewer, any other non-empty URL loads
 * directly, and with no URL the "page" extra is decoded from Base64 into UTF-8 HTML. showBannerAds
 * fills a pager from ModelAds and starts a Timer whose ticks are posted to a Handler to advance
 * it, saving the index in mStore; onDestroy cancels that timer. onResume resumes the WebView and
 * recolors the header, status bar and back icon from the expo's theme JSON.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/* *************************************************************************************
 * This class is common webview activity with has different ads
 * *************************************************************************************
 ******/

public class WebViewCommon extends XPBase {

    private static final String TAG = WebViewCommon.class.getSimpleName();
    @SuppressWarnings("unused")
    WebView webView;
    String searchedText = "";
    String urlToShow = "";
    String header = "";
    String webUrl = "";
    /**
     * Index of the banner ad now on screen, set from the stored last index in showBannerAds and
     * advanced by its timer runnable.
     */
    int position=0;
    Context mContext;
    /**
     * Drives the banner rotation; replaced on each showBannerAds call and cancelled in onDestroy.
     */
    Timer adsTimer;
    // reference to the Activity
    private final WeakReference<Activity> mActivityRef;
    private ImageView imgHome, imgBack, imgSearch;
    NonSwipeableViewPager mViewPager;
    ModelAds dbAds;
    TextView tvHeader;
    ExpoEntity expoEntity;
    LinearLayout ll_Ads;
    private RelativeLayout rlheader;
    private ProgressBar progressBar;

    /**
     * The page client reaches this activity only through the weak reference; if it has been
     * cleared, mailto links fall back to the WebView's own handling.
     */
    public WebViewCommon() {
        mActivityRef = new WeakReference<Activity>(this);
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        this.setContentView(R.layout.activity_webview);

        // mContext must be set before showBannerAds, which builds ModelAds from it.
        mContext = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The ads use the expo id kept in mStore, with "" when none is stored, and are loaded
        // before the intent extras are read.
        showBannerAds(mStore.get("selected_expo_id", ""));

        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras, since both expoEntity and the infoName
        // header are read from them.
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        header = bundle.getString("infoName");

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);


        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("" + header);
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        // The page extra holds Base64-encoded HTML and is used only when web_view_url is empty, as
        // decided at the end of onCreate.
        urlToShow = getIntent().getStringExtra("page");
        webUrl = getIntent().getStringExtra("web_view_url");

        Log.i("html------------->>>", "html===>>>" + urlToShow);
        Log.i("html------------->>>", "html webUrl===>>>" + webUrl);

        // Online with history, the header arrow steps back one page; otherwise it hides the
        // keyboard and closes the activity, so offline it always closes even when history exists.
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return;
                        } else {

                            try {
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                // getCurrentFocus() returns null when no view has focus; the catch
                                // keeps that from skipping finish().
                                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            finish();
                            return;
                        }
                    } else {
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView = (WebView) findViewById(R.id.webView1);
        // Cache, disk files included, and history are cleared before the first load, so back
        // navigation only covers pages opened on this screen.
        webView.clearView();
        webView.clearCache(true);
        webView.clearHistory();
        // JavaScript is on for page content, while file access and file-URL access to other
        // origins stay off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A mailto link opens an email composer, then the page reloads and the link is
                // consumed. Any other URL loads in this same WebView, so links do not leave the
                // app. If the activity reference has been cleared, returning false lets the
                // WebView handle the mailto itself.
                if (url.startsWith("mailto:")) {
                    final Activity activity = mActivityRef.get();
                    if (activity != null) {
                        MailTo mt = MailTo.parse(url);
                        Intent i = newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        activity.startActivity(i);
                        view.reload();
                        return true;
                    }
                } else {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            // Builds an ACTION_SEND intent with recipient, subject, body and an optional cc, then
            // queries matching activities. Any activity whose package ends in ".gm" or whose class
            // name contains "gmail" becomes the explicit target, and the last such match wins.
            // With no match the intent stays implicit and the system picks the handler.
            private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                i.putExtra(Intent.EXTRA_TEXT, body);
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                if (cc != null) {
                    i.putExtra(Intent.EXTRA_CC, new String[]{cc});
                }
                i.setType("message/rfc822");
                List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(i, 0);
                ResolveInfo best = null;
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        best = info;
                    }
                }
                if (best != null) {
                    i.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }
                return i;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Hides the progress bar so a failed load does not leave it showing; any exception
                // from the check is only logged before the default handling runs.
                try {
                    NetworkUtils.isConnectingToInternet(WebViewCommon.this);
                    progressBar.setVisibility(View.GONE);
                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar once a page finishes loading.
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Device back steps through WebView history; at the first page it returns false so
                // the key passes on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // This is a substring test, not an extension check. A URL ending in menu.pdf, or any URL
        // with "pdf" or "PDF" anywhere in it, is appended to the viewer address and shown
        // embedded.
        if (webUrl.contains("pdf") || webUrl.contains("PDF")) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + webUrl);
        } else {
            if (("" + webUrl).equals("")) {
                // With no URL, the page extra is decoded from Base64 into bytes and read as UTF-8
                // HTML. It loads with a null base URL, so relative links inside it have no base to
                // resolve against.
                byte[] data = Base64.decode(urlToShow, Base64.DEFAULT);
                String text = "";

                try {
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                webView.loadDataWithBaseURL(null, "" + text, "text/html", "UTF-8", null);
            } else {
                webView.loadUrl(webUrl);
            }
        }
    }


    // function to show Ads on the screen
    public void showBannerAds(String selectedExpoId) {
        // Loads the banner ads for the given expo and shows the strip only when at least one
        // exists; an empty list hides it and starts no timer. Calling it again, as the update
        // receiver does, replaces the adapter and cancels any earlier timer.
        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);
        final ArrayList alist = dbAds.getBannerAds(selectedExpoId);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adapter = new AdsAdapter(this, alist);
            mViewPager.setAdapter(adapter);

            // check the last dispalyed ads index
            position = XPBase.mStore.get("ads_banner_lastindex",0) % alist.size();

            // The stored index is reduced modulo the list size. A stored 7 with 3 ads resumes at
            // item 1, so a shorter list after a refresh still lands on a valid page.
            mViewPager.setCurrentItem(position, true);

            // The Handler binds to the calling thread's looper, and the timer thread posts
            // updateUnit to it so pager changes run on that thread.
            final Handler handler = new Handler();

            final Runnable updateUnit = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "" + "alist.size()" + (alist.size() - 1));
                    try {
                        // Each tick moves one ad forward and wraps without animation. With 3 ads,
                        // 1 goes to 2 animated; from 2, position becomes 3, and since 3 % 3 == 0
                        // it jumps back to 0.
                        position++;

                        if (position % alist.size() == 0) {

                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // The new index is saved so the next showBannerAds resumes from it, and an
                        // impression is recorded for the ad that is now shown.
                        XPBase.mStore.set("ads_banner_lastindex",position);

                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);


                    } catch (Exception e) {
                        // A failure in one tick is only logged, and the timer keeps firing.
                        e.printStackTrace();

                    }
                }
            };

            // This will create a new Thread
            if (adsTimer != null) {
                // Cancelling the previous timer keeps a repeat call from running two rotations
                // that would each advance position.
                adsTimer.cancel();
            }
            adsTimer = new Timer();
            // The first advance comes after 10 seconds, then one every Globals.adsRollTime
            // milliseconds.
            adsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(updateUnit);
                }
            }, 10000L, Globals.adsRollTime);

        } else {
            ll_Ads.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        Log.i("------>>", "Fav News onpause()");
        // WebView.onPause is called through reflection. Reflection failures are ignored silently
        // and anything else is only logged, so the activity pause always completes.
        try {
            // pause the WebView through reflection
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes the WebView the same way, then reapplies the theme colors. The no-argument
            // setTheme() is this class's own method, not Activity.setTheme(int).
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
            setTheme();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ad rotation so no ticks are posted to a destroyed activity.
        if (adsTimer != null) {
            adsTimer.cancel();
        }
        super.onDestroy();
    }

    private void setTheme() {
        // Parses the selected expo's theme JSON and reads each color key, leaving "" when it is
        // absent. drawer_icon_color tints the home_menu drawable set on the back arrow,
        // event_detail_page_header_bg_color colors the header and status bar through
        // Res.setNewColor, and event_detail_page_header_text_color colors the title. An empty or
        // non-JSON theme throws JSONException, which is logged, and the layout colors stay.
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme exhibitorModel = new ModelExpoTheme(mContext);
            String theme = "" + exhibitorModel.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + theme);
            JSONObject jObj = new JSONObject(theme);
            String event_detail_page_subtab_header_bg_color = "";
            if (jObj.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + jObj.getString("event_detail_page_subtab_header_bg_color");
            }
            String event_detail_page_subtab_header_text_color = "";
            if (jObj.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + jObj.getString("event_detail_page_subtab_header_text_color");
            }
            String list_bg_color = "";
            if (jObj.has("list_bg_color")) {
                list_bg_color = "" + jObj.getString("list_bg_color");
            }
            String list_txt_color = "";
            if (jObj.has("list_txt_color")) {
                list_txt_color = "" + jObj.getString("list_txt_color");
            }
            String list_subtxt_color = "";
            if (jObj.has("list_subtxt_color")) {
                list_subtxt_color = "" + jObj.getString("list_subtxt_color");
            }
            String button_bg_color = "";
            if (jObj.has("button_bg_color")) {
                button_bg_color = "" + jObj.getString("button_bg_color");
            }

            String button_bg_color_active = "";
            if (jObj.has("button_bg_color_active")) {
                button_bg_color_active = "" + jObj.getString("button_bg_color_active");
            }

            String button_text_color = "";
            if (jObj.has("button_text_color")) {
                button_text_color = "" + jObj.getString("button_text_color");
            }
            String button_text_color_active = "";
            if (jObj.has("button_text_color_active")) {
                button_text_color_active = "" + jObj.getString("button_text_color_active");
            }
            String session_strip_color = "";
            if (jObj.has("session_strip_color")) {
                session_strip_color = "" + jObj.getString("session_strip_color");
            }

            String drawer_icon_color = "";
            if (jObj.has("drawer_icon_color")) {
                drawer_icon_color = "" + jObj.getString("drawer_icon_color");
            }

            String background_color = "";
            if (jObj.has("event_detail_page_header_bg_color")) {
                background_color = "" + jObj.getString("event_detail_page_header_bg_color");
            }

            String text_color = "";
            if (jObj.has("event_detail_page_header_text_color")) {
                text_color = "" + jObj.getString("event_detail_page_header_text_color");
            }

            // An empty value means the key was absent, so that element keeps its current color.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap remarkImage = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(remarkImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!background_color.equals("")) {

                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(background_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(background_color)));

            }
            if (!text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(text_color)));
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (JSONException nfe) {
            nfe.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, matching the visible lifetime of the screen.
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
        System.gc();
    }
    /**
     * When a broadcast's updateAds extra equals "updateAds", the banner is rebuilt for the current
     * expo. showBannerAds cancels the running timer first, so the rotation restarts from the
     * stored index.
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String newMessage = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + newMessage);
            if (newMessage.equals("updateAds")) {
                showBannerAds(XPBase.mStore.get("selected_expo_id", ""));
            }

        }
    };
}
