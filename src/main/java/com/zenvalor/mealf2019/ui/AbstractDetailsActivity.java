/*
 * Shows the details of one abstract. onCreate reads the title, description, file locations,
 * download state and header text from the "abstract" bundle extra. It picks a style by expo id and
 * renders the description as HTML. The underlined text link and the button follow one path: open
 * an existing local file, otherwise start a download through a view intent plus a background
 * service, then report the download to the server unless the stored user type is "6". The text
 * link also sends guest users to a login dialog first. onResume recolours the button and header
 * from stored per-expo theme JSON. A Timer rotates banner ads from the local database, keeping the
 * last index in the shared store, and onDestroy cancels it.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.service.DownloadFileViaAction;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractDetailsActivity extends XPBase {

    private static final String TAG = AbstractDetailsActivity.class.getSimpleName();
    TextView tvDesciption;
    Button btnDownload;
    TextView txtDownload;
    TextView tvTitle;
    /**
     * Bundle values replace these empty defaults. An empty url or abstractID makes both download
     * handlers do nothing.
     */
    String desc = "";
    String url = "";
    String abstractID = "";
    String localPath = "";
    String downloadStatus = "";
    String fileURL = "";
    String title = "";
    String headerText = "";
    private Intent serviceIntent;
    /**
     * Index of the banner page currently shown. It is seeded from the stored last index and
     * advanced by each timer tick.
     */
    int position = 0;
    /**
     * Stays "" unless the bundle has a "count" key. The value "one" makes both back paths open
     * HomeActivity after finishing instead of only finishing.
     */
    private String count = "";
    private Context mContext;
    NonSwipeableViewPager mViewPager;
    LocalStorage mLocalStorage;
    private RelativeLayout rlheader;
    private ImageView imgHome;
    private ImageView imgSearch;
    private ImageView imgBack;
    private TextView tv1;
    private TextView tvHeader;
    private ExpoEntity expoEntity;
    ModelAds dbAds;
    Intent intentAds;
    /**
     * Drives banner rotation. showBannerAds replaces it on each call, and onDestroy cancels it.
     */
    Timer t;
    LinearLayout ll_Ads;
    /**
     * Reacts only to the "updateAds" string extra and reloads banners for the expo stored under
     * "selected_expo_id".
     */
    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateAds = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
            // Only an extra equal to exactly "updateAds" reloads the banners. Each reload replaces
            // the previous Timer.
            if (updateAds.equals("updateAds")) {
                showBannerAds(XPBase.mStore.get("selected_expo_id", ""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field below is only overwritten when the "abstract" bundle is present.
        Bundle bundle = getIntent().getBundleExtra("abstract");


        if (bundle != null) {
            desc = bundle.getString("description");
            url = bundle.getString("url");
            abstractID = bundle.getString("abstract_id");
            localPath = bundle.getString("local_path");
            downloadStatus = bundle.getString("download_status");
            title = bundle.getString("title");
            fileURL = bundle.getString("file_url");
            headerText = bundle.getString("header_text");


            // Guarded separately so that count keeps its "" default when the key is absent.
            if (getIntent().getBundleExtra("abstract").containsKey("count"))
                count = bundle.getString("count");

            expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");


        }

        // The style must be applied before setContentView so the layout inflates with it. Expo id
        // "1" (case-insensitive) selects the hotel style; any other id selects leisure.
        if (expoEntity.getExpoId().equalsIgnoreCase("1"))
            setTheme(R.style.hotel);
        else
            setTheme(R.style.leisure);
        setContentView(R.layout.activity_abstract_details);
        mContext = AbstractDetailsActivity.this;
        mLocalStorage = new LocalStorage(mContext);


        tvDesciption = (TextView) findViewById(R.id.txt_description);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        txtDownload = (TextView) findViewById(R.id.txtDownload);
        btnDownload = (Button) findViewById(R.id.btn_download);

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        try {
            // OR-ing in the underline flag keeps whatever paint flags the view already had.
            txtDownload.setPaintFlags(txtDownload.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtDownload.setText("DOWNLOAD PAPER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two-character breaks come first in the alternation, so "Intro\r\nMethods" becomes
        // "Intro<br />Methods" with one tag, not two. Html.fromHtml would otherwise collapse the
        // raw line breaks.
        desc = desc.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
        Log.i("@@@@@@@", "desc==>" + desc);
        tvDesciption.setText(Html.fromHtml(desc));
        tvTitle.setText(title);


        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        String headerText_Txt;

        // Header shows the singular form of the section name
        if (!("" + headerText).equals("")) {
            try {
                // Example: "Abstracts" gives "Abstract", so the header reads "Abstract Details".
                // An empty header gives just " Details".
                headerText_Txt = headerText.endsWith("s") ? headerText.substring(0, headerText.length() - 1) : headerText;
            } catch (Exception e) {
                e.printStackTrace();
                headerText_Txt = "";
            }
        } else {
            headerText_Txt = "";
        }


        tvHeader.setText(headerText_Txt + " Details");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);


        // Failures while hiding the keyboard are logged and do not stop navigation.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("Flag count------" + count);
                // Same rule as onBackPressed: "one" restarts at HomeActivity, anything else just
                // closes this screen.
                if (count.equalsIgnoreCase("one")) {
                    finish();
                    startActivity(new Intent(AbstractDetailsActivity.this, HomeActivity.class));

                } else {
                    finish();
                }
            }
        });


        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guests (login_mode "GuestUser") get a YES/NO login dialog instead of the file.
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                    if (!url.equals("") && !abstractID.equals("")) {

                        try {
                            // A missing local path or a status of "Download" fetches from fileURL.
                            // Otherwise an existing local file is opened, and a missing or
                            // unopenable one is downloaded from url instead.
                            if (localPath.equals("") || downloadStatus.equals("Download")) {
                                String file_url = fileURL;
                                downloadFile(file_url);

                            } else {
                                try {
                                    File objFile = new File(localPath);
                                    if (objFile.exists()) {
                                        NativeIntents.openFileIntent(mContext, objFile);
                                    } else {
                                        downloadFile(url);
                                    }


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    downloadFile(url);

                                }


                            }

                            // The download is reported after either opening or downloading, except
                            // for user type "6".
                            if (!("" + mLocalStorage.get("user_type", "")).equals("6")) {
                                sendStatusToServer("" + abstractID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    String str_AppName = "Login " + getResources().getString(R.string.app_name_sha);
                    String str_Message = getResources().getString(R.string.login_text);
                    String str_Yes = "YES";
                    String str_No = "NO";
                    String mode = "login";
                    Utils.commonDialog(AbstractDetailsActivity.this, str_AppName, str_Message, str_Yes, str_No, mode);
                }
            }
        });


        // Same open-or-download logic as the text link, but without the guest-user check.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.equals("") && !abstractID.equals("")) {

                    try {
                        if (localPath.equals("") || downloadStatus.equals("Download")) {
                            String file_url = fileURL;
                            downloadFile(file_url);

                        } else {
                            try {
                                File objFile = new File(localPath);
                                if (objFile.exists()) {
                                    NativeIntents.openFileIntent(mContext, objFile);
                                } else {
                                    downloadFile(url);
                                }


                            } catch (IOException e) {
                                e.printStackTrace();
                                downloadFile(url);

                            }


                        }

                        if (!("" + mLocalStorage.get("user_type", "")).equals("6")) {
                            sendStatusToServer("" + abstractID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        showBannerAds(mStore.get("selected_expo_id", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Re-applied on every resume so theme data stored since the last visit shows up.
            // Errors are only logged.
            setTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setTheme() {
        Resources resources = null;
        try {
            resources = mContext.getResources();
            Res r = new Res(resources);
            // The "" + turns a null theme into the text "null". The JSONObject constructor rejects
            // that with a JSONException, which is caught at the end, leaving the default colours.
            String theme_data = new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", "")) + "";
            Log.d(EventListFragment.class.getSimpleName(), "ThemeData===" + theme_data);

            JSONObject jsonObject = new JSONObject(theme_data);
            String list_bg_color = "";
            String list_txt_color = "";
            String list_subtxt_color = "";
            String button_bg_color = "";
            String button_bg_color_active = "";
            String button_text_color = "";
            String button_text_color_active = "";
            String session_strip_color = "";

            String drawer_icon_color = "";
            String event_detail_page_header_bg_color = "";
            String event_detail_page_header_text_color = "";

            // Every key is optional. A missing key leaves "", and that recolouring step is
            // skipped.
            if (jsonObject.has("list_bg_color"))
                list_bg_color = "" + jsonObject.getString("list_bg_color");

            if (jsonObject.has("list_txt_color"))
                list_txt_color = "" + jsonObject.getString("list_txt_color");

            if (jsonObject.has("list_subtxt_color"))
                list_subtxt_color = "" + jsonObject.getString("list_subtxt_color");

            if (jsonObject.has("button_bg_color"))
                button_bg_color = "" + jsonObject.getString("button_bg_color");

            if (jsonObject.has("button_bg_color_active"))
                button_bg_color_active = "" + jsonObject.getString("button_bg_color_active");

            if (jsonObject.has("button_text_color"))
                button_text_color = "" + jsonObject.getString("button_text_color");

            if (jsonObject.has("button_text_color_active"))
                button_text_color_active = "" + jsonObject.getString("button_text_color_active");

            if (jsonObject.has("session_strip_color"))
                session_strip_color = "" + jsonObject.getString("session_strip_color");


            // The button background is only replaced when both button_bg_color and list_bg_color
            // are non-empty. The outline selector drawable is retinted with the parsed colour.
            if (!("" + button_bg_color).equals("") && !TextUtils.isEmpty(list_bg_color)) {

                Drawable newDrawable = Utils.changeButtonBgColor(mContext, r, R.drawable.selector_button_rounded_outline_hotel,
                        R.color.hotel_button, Color.parseColor(button_bg_color));

                // setBackground exists only from API 16 (Jelly Bean), so older devices use the
                // deprecated setter.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    btnDownload.setBackgroundDrawable(newDrawable);
                } else
                    btnDownload.setBackground(newDrawable);


            }


            if (!("" + button_text_color).equals("")) {

                int newColor = Color.parseColor(button_text_color);
                btnDownload.setTextColor(r.setNewColor(R.color.white, newColor));


            }

            if (jsonObject.has("drawer_icon_color"))
                drawer_icon_color = "" + jsonObject.getString("drawer_icon_color");

            if (jsonObject.has("event_detail_page_header_bg_color"))
                event_detail_page_header_bg_color = "" + jsonObject.getString("event_detail_page_header_bg_color");

            if (jsonObject.has("event_detail_page_header_text_color"))
                event_detail_page_header_text_color = "" + jsonObject.getString("event_detail_page_header_text_color");

            if (!drawer_icon_color.equals("")) {
                try {
                    // The back image is replaced by the home_menu drawable tinted with
                    // drawer_icon_color.
                    Bitmap newBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(newBitmap);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


            // The header bar and the status bar receive the same colour.
            if (!event_detail_page_header_bg_color.equals("")) {
                rlheader.setBackgroundColor(r.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));

                Utils.setStatusBarColor(AbstractDetailsActivity.this, r.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
            }


            if (!event_detail_page_header_text_color.equals("")) {
                tvHeader.setTextColor(r.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL only shows the "documents not available" toast.
     */
    protected void downloadFile(String file_url) {

        if (!file_url.equals("")) {


            String fullUrl = file_url;
            if (!(fullUrl.startsWith("http://") || fullUrl.startsWith("https://"))) {
                fullUrl = "http://" + fullUrl;
                file_url = fullUrl;
            } else {
                file_url = fullUrl;
            }


            // When offline, a toast is shown and neither the viewer nor the service is started.
            if (Utils.checkeInternetConnection(mContext)) {
                // The view intent hands the URL to whatever app handles it, while the service
                // separately downloads the file tagged with the action "abstracts" and the ids.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(file_url));
                intent.putExtra("url", file_url);
                startActivity(intent);

                String[] fileName = file_url.split("/");
                final String selected_file_name = fileName[fileName.length - 1];
                Log.i("@@@@@@@", "selected file name===>" + selected_file_name);

                Bundle b = new Bundle();
                b.putString("filename", selected_file_name);
                b.putString("action", "abstracts");
                b.putString("url", file_url);
                b.putString("actionId", abstractID);
                // The event id here comes from mLocalStorage, while the other calls in this screen
                // read mStore.
                b.putString("eventId", mLocalStorage.get("selected_expo_id", ""));

                serviceIntent = new Intent(mContext, DownloadFileViaAction.class);
                serviceIntent.putExtras(b);
                startService(serviceIntent);
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.documents_not_available), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a GET carrying the selected expo id, end user id and abstract id as query parameters.
     * The shared Volley cache is cleared first. Response fields are read but nothing is done with
     * them, and errors are only logged.
     */
    protected void sendStatusToServer(String abstractId) {

        String url = "https://events.example/app/XPAPI/user.php?operation=awardEntryFormDownload&event_id="
                + mStore.get("selected_expo_id", "") + "&user_id=" + mStore.get("end_user_id", "") + "&abstract_id=" + abstractId;
        Log.i(TAG, "url awardEntryFormDownload awardEntryFormDownload-->" + url);
        Utils.clearVollyCache();
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.i(TAG, "resp--awardEntryFormDownload> awardEntryFormDownload-->" + response);
                        try {
                            int status_code = response.getInt("status");
                            int message = response.getInt("message");
                        } catch (Exception e) {

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                Log.d(TAG, "onErrorResponse  get awardEntryFormDownload load-->" + response);

            }
        });
        // Timeout Globals.timeOutLimit, one retry, and backoff multiplier 1.0, so the retry waits
        // the same timeout again.
        postReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
                1, 1.0f));
        // Queued under the tag "awardEntryFormDownload" through the app-wide request queue.
        AppController.getInstance().addTorequestQueue(postReq, "awardEntryFormDownload");
    }


    /**
     * Loads banner ads for the event from the local database. With none, the ad container is
     * hidden and no timer is started.
     */
    public void showBannerAds(String eventID) {

        ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
        dbAds = new ModelAds(mContext);

        final ArrayList alist = dbAds.getBannerAds(eventID);
        if (alist.size() != 0) {
            ll_Ads.setVisibility(View.VISIBLE);
            AdsAdapter adsAdapter = new AdsAdapter(AbstractDetailsActivity.this, alist);
            mViewPager.setAdapter(adsAdapter);
            // Resumes from the stored index, wrapped to the list size. A stored 7 with 3 ads
            // starts at page 1.
            position = mStore.get("ads_banner_lastindex", 0) % alist.size();
            mViewPager.setCurrentItem(position, true);

            // The Handler is created on the calling UI thread, so Update runs there. The Timer
            // thread only posts to it.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    Log.i(TAG + mViewPager.getCurrentItem(), "mViewPager.getCurrentItem() alist.size()" + (alist.size() - 1));
                    try {
                        // With 3 ads, position 2 goes to 3, and 3 % 3 == 0 resets it to 0 with a
                        // jump instead of an animation. Other steps animate.
                        position++;
                        if (position % alist.size() == 0) {
                            position = 0;
                            mViewPager.setCurrentItem(position, false);
                        } else {
                            Log.i("slid show", "start");
                            mViewPager.setCurrentItem(position, true);
                        }

                        // Saving the index lets the next screen showing banners continue from the
                        // same ad.
                        XPBase.mStore.set("ads_banner_lastindex", position);

                        // Counts an impression for the ad now shown. Each list entry is a Map
                        // holding "ads_banner_id".
                        Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Cancelling the old Timer keeps repeated calls, such as from the update receiver,
            // from stacking several rotations.
            if (t != null) {
                t.cancel();
            }
            t = new Timer();
            // The first tick comes after 10 seconds, then every Globals.adsRollTime milliseconds.
            t.schedule(new TimerTask() {
                public void run() {
                    handler.post(Update);
                }
            }, 10000, Globals.adsRollTime);

        } else {
            ll_Ads.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        // Stops the rotation so no more updates are posted to this destroyed screen's views.
        if (t != null) {
            t.cancel();
            t = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        System.out.println("Flag count------" + count);
        // Mirrors the back image handler, but the keyboard is only hidden on the "one" path.
        // Otherwise the default back handling runs.
        if (count.equalsIgnoreCase("one")) {
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            startActivity(new Intent(AbstractDetailsActivity.this, HomeActivity.class));
        } else {
            super.onBackPressed();
        }
    }
}
