/*
 * Shows an event's exhibitor survey as a page inside a WebView, with a header coloured from stored
 * theme JSON and a strip of rotating banner ads. onCreate reads the ExpoEntity from the launching
 * Intent and wires the header, the retry panel and the scan button. It then calls callWebView and
 * showBannerAds, and onResume reapplies colours through setTheme. callWebView builds the survey
 * address from the entity and stored user values, then shows one of three views: the web view, the
 * no-internet panel or the empty-survey text. Banner rotation runs on a Timer that onDestroy
 * cancels, and the index of the last ad shown is saved in mStore so the next screen can resume
 * from it.
 */
package com.zenvalor.mealf2019.ui;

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

public class ExhibitorSurvey extends XPBase {
    private static final String TAG = ExhibitorSurvey.class.getSimpleName();
    EditText et;
    ProgressDialog dialog;
    Button bCheckinScan;
    String from;
    protected boolean active = true;
    protected int splashTime = 5000;
    /**
     * Request code passed with the intent that starts XPQRScanner from the scan button.
     */
    private static final int CAPTURE_IMAGE = 10;
    WebView webView;
    Context mContext;
    private Context context;
    ProgressBar pb;
    RelativeLayout rlNoInternet;
    private TextView emptyExhiSurvey;
    private ExpoEntity expoEntity;
    private ImageView imgHome;
    private ImageView imgBack;
    private ImageView imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.hotel);
        setContentView(R.layout.exhibitor_survey);
        bCheckinScan = (Button) findViewById(R.id.ButtonScan);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);
        mContext = this;
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);
        emptyExhiSurvey = (TextView) findViewById(R.id.txtNoExhiSurvey);

        // The launching Intent must carry a Serializable ExpoEntity under "expoEntity"; without
        // extras getExtras() is null and onCreate fails here, and later steps (survey address,
        // ads) all read this entity.
        expoEntity = (ExpoEntity) getIntent().getExtras().getSerializable("expoEntity");

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Exhibitor Survey");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard before leaving; if nothing has focus, getCurrentFocus()
                    // is null, and the catch absorbs that so finish() still runs.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        });

        // get your web view via findViewById
        webView = (WebView) findViewById(R.id.webView1);
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);


        // create your WebViewClient
        webView.setWebViewClient(new AppWebViewClients());
        webView.setWebChromeClient(new WebChromeClient());

        callWebView();


        // The no-internet panel doubles as a retry button: it hides itself, shows the spinner, and
        // after a 1000 ms delay on the main thread reruns callWebView, which checks the connection
        // again and hides the spinner.
        rlNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "rl_no_internet clicked");
                try {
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

        bCheckinScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExhibitorSurvey.this, XPQRScanner.class);
                startActivityForResult(intent, CAPTURE_IMAGE);
            }
        });

        // dbAds must exist before showBannerAds runs, because showBannerAds reads the banner rows
        // through it.
        dbAds = new ModelAds(mContext);
        Map<String, String> ad = dbAds.getFullAds(expoEntity.getExpoId());
        if (ad != null) {
            if (!ad.isEmpty()) {
            }
        }
        showBannerAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // setTheme runs on every resume, so colour changes in the stored theme show up when
            // the user returns; a failure here is logged and the key below is still not set.
            setTheme();
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the theme JSON for the stored selected_expo_id and applies each of three colours only
     * when its key is present and non-empty. The drawer colour tints the home_menu image shown on
     * the back button, and the header background colour goes to both the header and the status
     * bar. A JSONException ends the method early: if the event theme does not parse, the
     * error-text colour from common_theme is not applied either.
     */
    private void setTheme() {
        try {
            Res mRes = new Res(mContext.getResources());
            String comp_json = "";
            ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
            comp_json += dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "setTheme===" + comp_json);

            org.json.JSONObject mJson = new org.json.JSONObject(comp_json);
            String drawerIconColor = "", headerBgColor = "", headerTextColor = "";

            if (mJson.has("drawer_icon_color"))
                drawerIconColor += mJson.getString("drawer_icon_color");

            if (mJson.has("event_detail_page_header_bg_color"))
                headerBgColor += mJson.getString("event_detail_page_header_bg_color");

            if (mJson.has("event_detail_page_header_text_color"))
                headerTextColor += mJson.getString("event_detail_page_header_text_color");
            //apply theme to view

            if (!drawerIconColor.equals("")) {
                try {
                    Bitmap bitmap1 = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
                    imgBack.setImageBitmap(bitmap1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!headerBgColor.equals("")) {
                rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
                Utils.setStatusBarColor(this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(headerBgColor)));
            }
            if (!headerTextColor.equals("")) {
                tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
            }

            comp_json = "";
            comp_json += mStore.get("common_theme", "");
            JSONObject mJsonCommon = new JSONObject(comp_json);
            String errorTextColor = "";

            // getString throws when common_theme has no error_text_color; the catch below then
            // leaves the empty-survey text in its layout colour.
            errorTextColor += mJsonCommon.getString("error_text_color");
            if (!errorTextColor.equals("")) {
                emptyExhiSurvey.setTextColor(mRes.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * shouldOverrideUrlLoading loads every followed link in this same WebView and returns true, so
     * no link is handed to another app; onPageFinished hides the spinner when a page completes.
     */
    public class AppWebViewClients extends WebViewClient {


        public AppWebViewClients() {
            pb.setVisibility(View.VISIBLE);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
        }

    }

    /**
     * When offline, this shows only the no-internet panel. When online, it appends user_id,
     * user_type and event_id with '&' and adds no '?'. For example, base "survey?a=1", end_user_id
     * "42", user_type "exhibitor" and event 7 give
     * "survey?a=1&user_id=42&user_type=exhibitor&event_id=7". The address is built before the
     * emptiness check, but it is only loaded when the base address is non-empty.
     */
    private void callWebView() {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                pb.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String surveyUrl = "";
                surveyUrl += expoEntity.getExhibitorSurveyUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&user_type=" + mStore.get("user_type", "") + "&event_id=" + expoEntity.getExpoId();
                Log.i(TAG, "" + surveyUrl);
                if (expoEntity.getExhibitorSurveyUrl().length() != 0) {
                    emptyExhiSurvey.setVisibility(View.GONE);
                    webView.loadUrl(surveyUrl);
                } else {
                    webView.setVisibility(View.GONE);
                    emptyExhiSurvey.setVisibility(View.VISIBLE);
                }

            } else {
                pb.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private class PostTask extends AsyncTask<String, Integer, String> {
        TransparentProgressDialog td;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            td = new TransparentProgressDialog(ExhibitorSurvey.this, R.drawable.pp);
            td.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String surveyurl = urls[0];
            return "All Done!";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            td.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause so the slide animations apply to the transition away from this
        // screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // t stays null when there are no banner ads, hence the check; cancelling stops ticks from
        // posting to the handler after the activity is gone.
        if (t != null)
            t.cancel();
        super.onDestroy();
    }

    /**
     * Reuses custom_dialog as a titleless full-screen message box with the email field, error
     * label and cancel button hidden, so only the message and OK show. A from of "info" makes the
     * text black and "warning" makes it red; any other value keeps the layout colour. from must
     * not be null, since equals is called on it.
     */
    public void alert(String alert, String from) {
        final Dialog alertBox = new Dialog(mContext);
        // requestFeature must come before setContentView on the dialog's window.
        alertBox.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        alertBox.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        alertBox.setContentView(R.layout.custom_dialog);
        alertBox.setTitle(getResources().getString(R.string.xpo_alert));
        TextView mTextViewTitle = (TextView) alertBox.findViewById(R.id.lbl_title);
        mTextViewTitle.setText(getResources().getString(R.string.xpo_alert));
        TextView lblMessage = (TextView) alertBox.findViewById(R.id.message);
        lblMessage.setText(alert + "");
        if (from.equals("info"))
            lblMessage.setTextColor(Color.BLACK);
        else if (from.equals("warning"))
            lblMessage.setTextColor(Color.RED);

        EditText eulaTxt = (EditText) alertBox.findViewById(R.id.edtEmail);
        eulaTxt.setVisibility(View.GONE);
        TextView err = (TextView) alertBox.findViewById(R.id.tvError);
        err.setVisibility(View.GONE);

        Button btnDialogOK = (Button) alertBox.findViewById(R.id.dialogButtonOK);
        btnDialogOK.setText("OK");
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBox.dismiss();
                // OK also clears et when it has been assigned.
                if (et != null)
                    et.setText("");
            }
        });

        Button btnDialogClose = (Button) alertBox.findViewById(R.id.dialogButtoncancel);
        btnDialogClose.setVisibility(View.GONE);
        btnDialogClose.setText("" + getResources().getString(R.string.no));
        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBox.dismiss();
            }
        });
        alertBox.show();
    }

    ModelAds dbAds;
    LinearLayout ll_Ads;
    NonSwipeableViewPager mViewPager;
    int animnext = 0;
    PopupWindow window = null;
    View popupView = null;
    /**
     * Rotation timer created by showBannerAds; null when the event has no banner ads.
     */
    Timer t;
    /**
     * Index of the current ad page, shared by showBannerAds and the Update runnable.
     */
    int position = 0;

    /**
     * With no banner rows the ad strip is hidden and no timer starts. Otherwise the pager resumes
     * at the stored index modulo the count (5 ads with a stored 7 start at 2), and the size is
     * non-zero in that branch, so the modulo is safe.
     */
    private void showBannerAds() {
        final ArrayList alist = dbAds.getBannerAds(expoEntity.getExpoId());

        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adapter = new AdsAdapter(
                    ExhibitorSurvey.this,
                    alist);

            mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
            mViewPager.setAdapter(adapter);
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);

            // The Handler is created on the main thread; TimerTask runs on the Timer's own thread,
            // so it only posts Update here, and the ViewPager is changed only on the main thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(),
                            "alist.size()" + (alist.size() - 1));
                    try {
                        // Steps forward and wraps: with 3 ads the position goes 0, 1, 2, then 3 %
                        // 3 == 0 resets it to 0. The jump back to the first ad is made without
                        // animation, while other steps animate.
                        position = position + 1;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }
                        // Saves the new index, then records an impression for that ad's
                        // ads_banner_id; each element of alist is read as a Map.
                        mStore.set("ads_banner_lastindex", position);
                        Utils.updateImpressionDB(mContext,
                                (String) ((Map) alist.get(position)).get(
                                        "ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            t = new Timer();
            // The first tick comes after 10000 ms, then one every Globals.adsRollTime ms until
            // onDestroy cancels the timer.
            t.schedule(new TimerTask() {
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);
        } else {
            ll_Ads.setVisibility(View.GONE);
        }
    }

}
