/*
 * Lets a user type a question for an event session and send it to the expo server, with a rotating
 * banner-ad pager on the same screen. onCreate takes expoId and sessionId from the launch extras
 * or from saved state. The submit button checks connectivity and non-empty text before askQue
 * sends a GET request through the shared Volley queue, and a success reply closes the screen.
 * onResume recolours the header from the theme JSON stored for the selected expo. showBannerAds
 * builds the ad pager and a Timer that advances it; onStop cancels that timer and onRestart builds
 * it again.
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
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QNAActivity extends XPBase {
    private static final String TAG = QNAActivity.class.getSimpleName();
    private ImageView imgHome;
    Context mContext;
    private ImageView imgBack, imgSearch;
    ModelAds dbAds;
    Runnable runnable;
    /**
     * Timer driving the banner rotation; each showBannerAds call assigns a new one, and onStop
     * cancels whichever is current.
     */
    Timer t;
    Handler handler;
    EditText etQuestion;
    Button bSubmit;
    /**
     * Both start empty and are filled in onCreate; they go into the question request and are
     * written out again in onSaveInstanceState.
     */
    String expoId = "",sessionId="";
    ViewPager mViewPager;
    private RelativeLayout rlheader;
    private TextView tvHeader;
    /**
     * Index of the banner currently shown; the rotation task advances it and onStop resets it to
     * 0.
     */
    int position=0;
    ImageView imgplay;
    /**
     * Minute-precision pattern with a 12-hour clock and AM/PM marker, so "2019-03-05 09:30 AM"
     * parses to 09:30:00 that day.
     */
    SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
    /**
     * Normalised session start text. It keeps its previous value when the session row has an empty
     * date.
     */
    private String startdt="";
    private ModelSession dbSeesion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = new LocalStorage(this);
        setTheme(R.style.hotel);
        setContentView(R.layout.qna_activity);

        mContext=this;
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Ask Question");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        dbSeesion = new ModelSession(mContext);
        // A fresh launch reads the ids from the intent. A recreated activity reads the values
        // stored by onSaveInstanceState, because the intent extras are not consulted then.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras, sessionId is set to "" and expoId keeps its initial "".
            if (extras == null) {
                sessionId = "";
            }else{
                expoId = extras.getString("expoId");
                sessionId = extras.getString("sessionId");

            }
        } else {
            sessionId = (String) savedInstanceState.getSerializable("sessionId");
            expoId = (String) savedInstanceState.getSerializable("expoId");

        }
        etQuestion=(EditText) findViewById(R.id.etquestion);
        bSubmit=(Button)findViewById(R.id.butSubmit);
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkeInternetConnection(mContext)) {
                        if(etQuestion.getText().toString().trim().length()!=0){
                            String question=etQuestion.getText().toString().trim();
                            // Spaces become %20 before the text is passed on to Utils.urlencode;
                            // the result is appended directly to the request URL in askQue.
                            question=question.replace(" ", "%20");
                            askQue(Utils.urlencode(question),expoId,sessionId);
                        }
                        else{

                            justToast("Please enter your question");
                        }
                } else {
                    justToast(getResources().getString(R.string.no_internet));
                }
            }
        });

        showBannerAds();
    }

    // True once the session's start time has been reached.
    protected boolean dateValidation() {
        Map<String, String> sessionList = new HashMap<String, String>();
        // Looks up the session row by expo and session id; the "date" and "start" entries are
        // combined below.
        sessionList = dbSeesion.getSessionFrmSessionId(expoId, sessionId);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);

        try {
            Log.i("====>", "sessionList.get(start)" + sessionList.get("start"));

            // A null map or null date throws, and the catch below turns that into false.
            if(sessionList.get("date").length()>0){

                // Parsing and reformatting normalises the joined text. For example, date
                // "2019-03-05" and start "09:30 AM" give "2019-03-05 09:30 AM".
                startdt = df.format(df.parse(sessionList.get("date")+" "+sessionList.get("start")));
                Log.i("************** ", "start11==>>" + startdt);
            }
            Log.i("-222->>", "session=session=>" + mFmt.parse(startdt));
            DateFormat mDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            Date currentTime = new Date();
            mDFormat.format(currentTime);
            Log.i("&&&&&&&&&&&&& ", "current date :" + currentTime);
            // True when the current instant is at or after the parsed start. With startdt still ""
            // the parse throws ParseException and the method falls through to false.
            if(currentTime.equals(mFmt.parse(startdt))||currentTime.after(mFmt.parse(startdt))){
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void askQue(String question, final String eventId, String sessionId) {
        // The dialog stays up until one of the two listeners below hides it, so each path must
        // call hideProgressDialog.
        showProgressDialog("Please wait...");
        // The user id comes from local storage under "end_user_id", defaulting to "". All
        // parameters are concatenated into a single GET query string.
        String url= "https://expo-server.example/MEALF2019/XPAPI/user.php?operation=AskSessionQuestion&user_id="+mStore.get("end_user_id","")+"&question="+question+"&event_id="+eventId+"&session_id="+sessionId;
        Log.i("url enquery", "load-->" + url);
        // Clears Volley's cache before each submit, so this GET is not served from an earlier
        // response.
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                Log.i("resp--enquiry about>  ", "load-->" + response);
                try{
                    // getInt throws if the key is missing or not numeric, which lands in the outer
                    // catch.
                    int response_code=response.getInt("status");
                    int message_code=response.getInt("message");
                    // Success requires both status 1 and message 6. Every other pair, including
                    // message 2, shows the same failure toast. A response missing either key
                    // throws inside getInt and also shows the failure toast.
                    if(response_code==1 && message_code==6){
                        try{
                            etQuestion.setText("");
                            Toast.makeText(mContext,"Question submitted successfully",Toast.LENGTH_LONG).show();
                            // Closes the screen only on success; failures leave the typed question
                            // in place for another attempt.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(message_code==2){
                        Toast.makeText(mContext,"Question failed to submit",Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(mContext,"Question failed to submit",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext,"Question failed to submit",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Log.d("onErrorResponse", "load-->" + error);
                // Network and server errors go to the shared handler instead of the toasts above;
                // the 0 is passed through as given.
                Utils.handleError(mContext, error,0);
            }

        });
        // Uses the app-wide timeout with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the "Expo" tag on the application-wide request queue.
        AppController.getInstance().addTorequestQueue(jsonObjReq, "Expo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from setTheme is caught here, including IllegalArgumentException from
        // Color.parseColor on a malformed colour string, which setTheme's own catches do not
        // handle.
        try {
            setTheme();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String buttonBgCOlor="",buttonActiveColor="",buttonTextColor="",buttonTextColorActive="",sessionStripColor="",strListBgColor="",
                    strListTextColor="",strListSubTextColor="",strHeaderBg="",strHeaderText="";

            ModelExpoTheme dbtheme = new ModelExpoTheme(mContext);
            // The +"" turns a null lookup into the text "null", which JSONObject rejects with a
            // JSONException that is caught at the end.
            String themeJson = dbtheme.getExpoTheme(mStore.get("selected_expo_id", ""))+"";
            Log.d(EventListFragment.class.getSimpleName(),"Rajshri==="+themeJson);
            JSONObject theme = new JSONObject(themeJson);


            // Each key is optional. A missing key leaves its value "", and later steps skip empty
            // values so the layout's default colour stays.
            if(theme.has("event_detail_page_subtab_header_bg_color")){
                 strHeaderBg = ""+theme.getString("event_detail_page_subtab_header_bg_color");
            }

            if(theme.has("event_detail_page_subtab_header_text_color")){
                strHeaderText = ""+theme.getString("event_detail_page_subtab_header_text_color");
            }
            if(theme.has("list_bg_color")){
                 strListBgColor = ""+theme.getString("list_bg_color");
            }

            if(theme.has("list_txt_color")){
                 strListTextColor = ""+theme.getString("list_txt_color");
            }

            if(theme.has("list_subtxt_color")){
                 strListSubTextColor = ""+theme.getString("list_subtxt_color");
            }
            if(theme.has("button_bg_color")){
                buttonBgCOlor = ""+theme.getString("button_bg_color");
            }
            if(theme.has("button_bg_color_active")){
                buttonActiveColor = ""+theme.getString("button_bg_color_active");
            }

            if(theme.has("button_text_color")){
                buttonTextColor = ""+theme.getString("button_text_color");
            }
            if(theme.has("button_text_color_active")){
                buttonTextColorActive = ""+theme.getString("button_text_color_active");
            }

            if(theme.has("session_strip_color")){
                sessionStripColor = ""+theme.getString("session_strip_color");
            }

            String strDrawerIconColor ="";
            if(theme.has("drawer_icon_color")){
                strDrawerIconColor = ""+theme.getString("drawer_icon_color");
            }

            String strEventHeaderBG ="";
            if(theme.has("event_detail_page_header_bg_color")){
                strEventHeaderBG = ""+theme.getString("event_detail_page_header_bg_color");
            }

            String strHeaderTextColor ="";
            if(theme.has("event_detail_page_header_text_color")){
                strHeaderTextColor = ""+theme.getString("event_detail_page_header_text_color");
            }


            // The drawer icon colour tints the home_menu drawable, and the result replaces the
            // back button image.
            if (!strDrawerIconColor.equals("")){
                try {
                    Bitmap bMap = Utils.changeImageColor(mContext, R.drawable.home_menu, strDrawerIconColor);
                    imgBack.setImageBitmap(bMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same header colour is applied to the header bar and the status bar.
            if(!strEventHeaderBG.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(strEventHeaderBG)));
                Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header, Color.parseColor(strEventHeaderBG)));
            }

            if(!strHeaderTextColor.equals("")){
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(strHeaderTextColor)));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity rebuilds with the same ids in onCreate.
        outState.putSerializable("sessionId", sessionId);
        outState.putSerializable("expoId", expoId);
    }

    private void showBannerAds() {
        dbAds = new ModelAds(mContext);
        // Banner rows for the current expo; AdsAdapter pages over this same list, and the rotation
        // task indexes into it.
        final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoId);
        AdsAdapter adsAdapter = new AdsAdapter(QNAActivity.this, alist);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adsAdapter);
        // Resumes from the index stored by the rotation task, wrapped to this screen's banner
        // count, defaulting to the first banner.
        position=alist.size()==0 ? 0 : mStore.get("ads_banner_lastindex",0) % alist.size();
        mViewPager.setCurrentItem(position,true);
        // The Handler is created on the main thread here, so runnables posted from the Timer's
        // background thread run on the main thread, where the ViewPager may be touched.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                Log.i(TAG+mViewPager.getCurrentItem(), "alist.size()" + (alist.size()-1));
                try {
                    // With 3 banners, position 2 becomes 3. 3 % 3 == 0 wraps it to 0 and jumps
                    // there without animation, while other steps scroll with animation. With an
                    // empty list, the modulo throws ArithmeticException and the catch skips the
                    // tick.
                    position=position+1;
                    if (position % alist.size() == 0) {
                        position = 0;
                        mViewPager.setCurrentItem(position, false);
                    } else {
                        Log.i("slid show", "start");
                        mViewPager.setCurrentItem(position, true);
                    }
                    // Stores the new index so the next showBannerAds call resumes from it, then
                    // records an impression for the banner now shown.
                    mStore.set("ads_banner_lastindex", position);
                    Utils.updateImpressionDB(mContext,alist.get(position).get("ads_banner_id"),false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        t = new Timer();
        // First advance after 10 seconds, then one every Globals.adsRollTime milliseconds until
        // the timer is cancelled.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000, Globals.adsRollTime);
    }

    private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String msg = intent.getStringExtra("updateAds");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + msg);
            // Rebuilds the pager and starts a new timer only when the extra's value is exactly
            // "updateAds".
            if(msg.equals("updateAds")){

                showBannerAds();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        Utils.startAnalytics(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the rotation that onStop cancelled, reloading the banner list and the stored
        // index.
        showBannerAds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);

        // Resets the index and cancels the timer, so no rotation ticks run while the activity is
        // stopped.
        position=0;
        t.cancel();
    }

}
