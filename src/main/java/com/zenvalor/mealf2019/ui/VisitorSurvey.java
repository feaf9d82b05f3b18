/*
 * Shows an event's visitor survey in a WebView, built from the survey URL on the ExpoEntity passed
 * in the intent plus the user id, event id and user type held in mStore. onCreate wires the
 * header, back button, no-internet retry panel and QR scan button, then loads the survey and
 * starts the banner ad rotation. onResume reapplies header colours read as JSON from
 * ModelExpoTheme. A successful QR scan reloads the survey page. A Timer posts to a main-thread
 * Handler to advance the banner pager, and onDestroy cancels that Timer.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zenvalor.mealf2019.utils.TransparentProgressDialog;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads mStore from XPBase for the user id, user type, selected expo id, theme marker and the last
 * banner index.
 */
public class VisitorSurvey extends XPBase {
    private static final String TAG = VisitorSurvey.class.getSimpleName();
    Button bCheckinScan;
    /**
     * Serves both as the request code for the scanner and as the result code that onActivityResult
     * expects back from it.
     */
    private static final int CAPTURE_IMAGE = 10;
    private ImageView imgBack;
    private ImageView imgSearch;
    private ExpoEntity expoEntity;
    private TextView tvHeader;
    private View emptySurvey;
    protected boolean active = true;
    protected int splashTime = 5000;
    Context mContext;
    String from;

    WebView webView;
    ProgressBar pb;
    RelativeLayout rlNoInternet;
    private RelativeLayout rlheader;
    private ImageView imgHome;
    ProgressDialog dialog;
    EditText et;
    PopupWindow window = null;
    View popupView = null;
    int animnext = 0;
    NonSwipeableViewPager mViewPager;
    /**
     * Index of the banner page now shown; restored from and saved to mStore under
     * "ads_banner_lastindex" so the rotation resumes where it stopped.
     */
    int position = 0;
    LinearLayout ll_Ads;
    /**
     * Created only when there are banner ads, so onDestroy must check it for null before
     * cancelling.
     */
    Timer t;
    ModelAds dbAds;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.hotel);
        setContentView(R.layout.visitor_survey);

        // The intent must carry extras holding "expoEntity"; without them this line throws and the
        // screen cannot open.
        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");

        bCheckinScan = (Button) findViewById(R.id.ButtonScan);

        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        mContext = this;
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        // pb must be assigned before AppWebViewClients is built below, because its constructor
        // changes pb's visibility.
        pb.setVisibility(View.GONE);

        emptySurvey = findViewById(R.id.txtNoSurvey);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Visitor Survey");

        imgBack.setVisibility(View.VISIBLE);

        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() can be null when nothing has focus; the resulting
                    // exception is caught so finish() still runs.
                    imm.hideSoftInputFromWindow(VisitorSurvey.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);//Required
        webView.getSettings().setAllowFileAccess(true);
        // Without this client, link taps could open outside the app instead of loading in this
        // WebView.
        webView.setWebViewClient(new AppWebViewClients());
        webView.setWebChromeClient(new WebChromeClient());
        // First load; shows the survey, the empty-survey text or the no-internet panel, depending
        // on connectivity and the URL.
        callWebView();


        rlNoInternet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("@@@@@@@", "rl_no_internet clicked");
                try {
                    // Retry: hide the panel and show the spinner, then recheck the connection
                    // after one second; callWebView hides the spinner again on either outcome.
                    rlNoInternet.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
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

        bCheckinScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(VisitorSurvey.this, XPQRScannerLeads.class);


                // The answer comes back in onActivityResult, where only resultCode CAPTURE_IMAGE
                // is handled.
                startActivityForResult(in, CAPTURE_IMAGE);
            }
        });
        dbAds = new ModelAds(mContext);
        Map<String, String> fullAds = dbAds.getFullAds(expoEntity.getExpoId());
        if (fullAds != null && !fullAds.isEmpty()) {
        }
        // Runs after dbAds is assigned, since showBannerAds reads banners from it.
        showBannerAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Done on every resume, so theme colours stored while another screen was in front are
            // applied on return.
            setTheme();
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());


            // An empty string marks a key missing from the theme JSON; each colour is applied
            // below only when it is not empty.
            String list_bg_color = "", list_txt_color = "";
            String event_detail_page_header_bg_color = "",
                    event_detail_page_header_text_color = "";
            String drawer_icon_color = "";
            String event_detail_page_subtab_header_bg_color = "",
                    event_detail_page_subtab_header_text_color = "";
            String button_bg_color = "", button_bg_color_active = "",
                    button_text_color = "", button_text_color_active = "";
            String list_subtxt_color = "";
            String session_strip_color = "";

            ModelExpoTheme dbchannel = new ModelExpoTheme(mContext);
            // The theme is looked up by the "selected_expo_id" in mStore, not by expoEntity. A
            // null result becomes the text "null", which JSONObject rejects with a JSONException,
            // so no colours are applied.
            String selected_theme = "" + dbchannel.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Theme===" + selected_theme);
            JSONObject json = new JSONObject(selected_theme);
            if (json.has("event_detail_page_subtab_header_bg_color")) {
                event_detail_page_subtab_header_bg_color = "" + json.getString("event_detail_page_subtab_header_bg_color");
            }

            if (json.has("event_detail_page_subtab_header_text_color")) {
                event_detail_page_subtab_header_text_color = "" + json.getString("event_detail_page_subtab_header_text_color");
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
                event_detail_page_header_bg_color = "" + json.getString("event_detail_page_header_bg_color");
            }
            if (json.has("event_detail_page_header_text_color")) {
                event_detail_page_header_text_color = "" + json.getString("event_detail_page_header_text_color");
            }
            // Tints the home_menu drawable with the drawer icon colour and shows it on the back
            // button.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Color.parseColor throws IllegalArgumentException on a malformed colour; that is not
            // caught here but by onResume's handler, so the remaining colours are skipped.
            if (!event_detail_page_header_bg_color.equals("")) {
                // The header and the status bar both get the colour returned by res.setNewColor
                // for the same theme value.
                rlheader
                        .setBackgroundColor(res
                                .setNewColor(R.color.hotel_header,
                                        Color.parseColor(event_detail_page_header_bg_color)));
                Utils.setStatusBarColor(VisitorSurvey.this, res
                        .setNewColor(R.color.hotel_header,
                                Color.parseColor(event_detail_page_header_bg_color)));
            }
            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader
                        .setTextColor(res
                                .setNewColor(
                                        R.color.header_text_color,
                                        Color.parseColor(event_detail_page_header_text_color)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callWebView() {
        try {
            // Three outcomes: online with a survey URL loads the page, online with an empty URL
            // shows the empty-survey text, and offline shows the retry panel.
            if (Utils.checkeInternetConnection(mContext)) {

                pb.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // Parameters are appended with "&", so the survey URL needs its own query string;
                // for example "base?f=1" with user 42, event 7 and type visitor becomes
                // "base?f=1&user_id=42&event_id=7&user_type=visitor". Values are appended without
                // encoding.
                String url = expoEntity.getVisitorSurveyUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + expoEntity.getExpoId() + "&user_type=" + mStore.get("user_type", "");
                Log.i(TAG, "" + url);
                // A null survey URL throws here; the outer catch swallows it, leaving the WebView
                // visible with nothing loaded.
                if (expoEntity.getVisitorSurveyUrl().length() != 0) {
                    emptySurvey.setVisibility(View.GONE);
                    webView.loadUrl(url);
                } else {
                    webView.setVisibility(View.GONE);
                    emptySurvey.setVisibility(View.VISIBLE);
                }

            } else {
                pb.setVisibility(View.GONE);
                // The retry panel's click listener in onCreate calls this method again.
                rlNoInternet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a TransparentProgressDialog in onPreExecute and dismisses it in onPostExecute;
     * doInBackground returns the fixed text "All Done!".
     */
    private class PostTask extends AsyncTask<String, Integer, String> {
        TransparentProgressDialog td;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            td = new TransparentProgressDialog(VisitorSurvey.this, R.drawable.pp);
            td.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            String IN = sUrl[0];

            return "All Done!";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            td.dismiss();

        }
    }

    /**
     * Inner class so it can reach pb; the spinner shows from construction and hides after each
     * finished page load.
     */
    public class AppWebViewClients extends WebViewClient {

        public AppWebViewClients() {
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps every link inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner after any page, including pages that fail, since onPageFinished
            // still fires for them.
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so the slide animations apply to the transition that pauses
        // this screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread; without this, it keeps posting banner updates to the Handler
        // after the screen is gone.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // called after activity finish
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE) {

            Log.i("Scan result==>", "");

            // The scanner must return CAPTURE_IMAGE as its result code; RESULT_OK or a cancel
            // falls through to the log below.
            if (resultCode == CAPTURE_IMAGE) {
                try {
                    // The "data" extra must be JSON with an "id" key; a missing intent, invalid
                    // JSON or missing key throws, is caught, and the page is not reloaded.
                    String result = data.getStringExtra("data");

                    Log.i(TAG, "callfrom=QR" + result);
                    String id = "";
                    JSONObject jsonobject = new JSONObject(result);
                    id = jsonobject.getString("id");
                    // Builds the same URL as callWebView, then loads it without the connectivity
                    // and empty-URL checks.
                    String url = expoEntity.getVisitorSurveyUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + expoEntity.getExpoId() + "&user_type=" + mStore.get("user_type", "");
                    Log.i("url------->>>", "" + url);

                    webView.loadUrl(url);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Log.i("111Scan final result==>", "@@@@@@@@@@@@@@@@@ ");
            }
        } else {
            Log.i("222Scan final result==>", "@@@@@@@@@@@@@@@@@ ");
        }
    }

    /**
     * Shows a full-screen custom dialog with the xpo_alert title and one OK button. The flag
     * "info" colours the message black and "warning" colours it red; any other flag keeps the
     * layout's colour.
     */
    public void alert(String message, String flag) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(getResources().getString(R.string.xpo_alert));
        TextView tvTitle = (TextView) dialog.findViewById(R.id.lbl_title);
        tvTitle.setText(getResources().getString(R.string.xpo_alert));
        TextView tv = (TextView) dialog.findViewById(R.id.message);
        View vline = dialog.findViewById(R.id.vline);
        tv.setText("" + message);
        if (flag.equals("info")) {
            tv.setTextColor(Color.BLACK);
        } else if (flag.equals("warning")) {
            tv.setTextColor(Color.RED);
        }

        // The email field in the shared dialog layout is hidden here; OK still clears it before
        // closing.
        final EditText et = (EditText) dialog.findViewById(R.id.edtEmail);
        et.setVisibility(View.GONE);
        TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        tvError.setVisibility(View.GONE);

        /********************** OK button Click ******************/
        Button btnOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
                et.setText("");
            }
        });

        /********************** Cancel Button Click **********************/
        Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
        // Because Cancel is hidden, the check below always hides the divider line.
        btnCancel.setVisibility(View.GONE);
        btnCancel.setText(getResources().getString(R.string.no));
        // OK is never hidden in this method, so only the Cancel check decides the divider.
        if (btnOk.getVisibility() == View.GONE) {
            vline.setVisibility(View.GONE);
        }
        if (btnCancel.getVisibility() == View.GONE) {
            vline.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        /********************** Show dialog ********************/
        dialog.show();
    }

    private void showBannerAds() {

        // Each entry is a Map read by key "ads_banner_id" when an impression is recorded.
        final ArrayList alist = dbAds.getBannerAds(expoEntity.getExpoId());

        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);

        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);

            AdsAdapter AdsAdapter = new AdsAdapter(VisitorSurvey.this, alist);

            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(AdsAdapter);

            // Modulo keeps a saved index within range when the banner count has shrunk; saved
            // index 5 with 3 banners gives position 2. The size check above rules out division by
            // zero.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();

            mViewPager.setCurrentItem(position, true);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
                    try {

                        // Position stays in 0..size-1: with 3 banners, 2 becomes 3, 3 % 3 == 0, so
                        // it resets to 0 and jumps back without animation.
                        position++;

                        // wrap around to the first banner after the last one
                        if ((position % alist.size()) == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        // The saved index lets the next visit start on the banner shown now.
                        mStore.set("ads_banner_lastindex", position);
                        // Counts an impression for the banner just moved to; the casts assume each
                        // list entry is a Map holding a String id.
                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            };


            // First tick after 10000 ms, then every Globals.adsRollTime ms. TimerTask runs on the
            // timer thread, so it posts Update to the main-thread Handler, which alone touches the
            // pager.
            t = new Timer();

            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            // With no banners, the strip stays hidden and no Timer is created.
            ll_Ads.setVisibility(View.GONE);
        }
    }
}
