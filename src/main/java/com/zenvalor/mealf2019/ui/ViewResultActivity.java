/*
 * Shows the poll result for one question, which arrives as a JSON string in the "jObj" intent
 * extra. Each time the screen resumes it reads that extra, applies the current event's theme
 * colours from ModelExpoTheme, and calls getPollResult. getPollResult shows either the main panel
 * or the no-internet panel; on the online path getPollResultFrnServer sends a Volley GET, and a
 * response whose "message" is 6 is passed to setResultUI. setResultUI builds one progress row per
 * returned entry and a numbered legend of option texts. The running option number is kept in
 * optionIndex, which onPause and onRefresh reset to zero, so a reload starts numbering at 1 again.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.TransparentProgressDialog;
import com.zenvalor.mealf2019.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewResultActivity extends XPBase implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ViewResultActivity.class.getSimpleName();
    private ImageView imgHome, imgBack, imgSearch;
    private RelativeLayout rlMain, rlNoInternet, rlheader;
    private TransparentProgressDialog td;
    private TextView tvHeader;
    /**
     * Question JSON taken from the intent in onResume; getPollResultFrnServer reads "question_id"
     * from it, and setResultUI reads "option" and "question". It must be set before either of them
     * runs.
     */
    private String jObjStr = "";
    private Context mContext;
    private TextView empty, lableQues;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout linResult, linQueOption;
    private TextView tvVoterCount, tvQue, tvQueOption;
    /**
     * Numbering shared across rows in setResultUI. It is only advanced there and is never reset
     * inside that method, so each fresh load depends on onPause or onRefresh having set it back to
     * zero.
     */
    private int optionIndex = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.hotel);
        setContentView(R.layout.viewresult);
        mContext = this;
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Poll Result");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() can be null when no view has focus; the resulting
                    // exception is caught so that finish() below is still reached.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);

        linResult = (LinearLayout) findViewById(R.id.llresult);
        tvVoterCount = (TextView) findViewById(R.id.tv_votercount);
        tvQue = (TextView) findViewById(R.id.tv_que);
        tvQueOption = (TextView) findViewById(R.id.tv_que_option);
        linQueOption = (LinearLayout) findViewById(R.id.ll_que_option);
        lableQues = (TextView) findViewById(R.id.lableQues);

        empty = (TextView) findViewById(R.id.txtNoResult);
        empty.setText(getResources().getString(R.string.no_result_available));

        // Progress dialog shown while a request is in flight and dismissed by each response branch
        // and by the error listener.
        td = new TransparentProgressDialog(this, R.drawable.pp);
        rlNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("@@@@@@@", "rl_no_internet clicked");
                try {
                    rlNoInternet.setVisibility(View.GONE);
                    // The dialog is shown here because getPollResult dismisses it right away on
                    // either path; it stays visible through the one-second wait before the retry.
                    td.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPollResult();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setTheme();
            // If the intent has no extras, getExtras() returns null and the exception is caught.
            // Because the same try block holds getPollResult, no request is sent in that case.
            jObjStr = getIntent().getExtras().getString("jObj");
            getPollResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
            String expoThemeSTr = modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            Log.d(EventListFragment.class.getSimpleName(), "Maya===" + expoThemeSTr);
            // Appending "" turns a null theme into the text "null", which JSONObject rejects with
            // a JSONException. That is caught below, so the screen keeps its layout colours.
            JSONObject mainObject = new JSONObject(expoThemeSTr + "");
            String white = "", Black = "", session_strip_color = "", drawer_icon_color = "", Blue = "#03A9F5";
            String background_color = "";
            String subTab_Header_background_color = "";
            String subTab_Header_Text_color = "";
            if (mainObject.has("event_detail_page_subtab_header_bg_color")) {
                subTab_Header_background_color = ("" + mainObject.getString("event_detail_page_subtab_header_bg_color"));
            }
            if (mainObject.has("event_detail_page_subtab_header_text_color")) {
                subTab_Header_Text_color = ("" + mainObject.getString("event_detail_page_subtab_header_text_color"));
            }
            if (mainObject.has("list_bg_color")) {
                white = ("" + mainObject.getString("list_bg_color"));
            }
            if (mainObject.has("list_txt_color")) {
                Black = ("" + mainObject.getString("list_txt_color"));
            }
            if (mainObject.has("list_subtxt_color")) {
                Blue = ("" + mainObject.getString("list_subtxt_color"));
            }
            if (mainObject.has("button_bg_color")) {
                background_color = ("" + mainObject.getString("button_bg_color"));
            }
            // Keys are read in order, so later ones win: button_bg_color_active replaces any value
            // taken from event_detail_page_subtab_header_bg_color, and button_text_color_active
            // replaces list_txt_color.
            if (mainObject.has("button_bg_color_active")) {
                subTab_Header_background_color = ("" + mainObject.getString("button_bg_color_active"));
            }
            if (mainObject.has("button_text_color")) {
                subTab_Header_Text_color = ("" + mainObject.getString("button_text_color"));
            }
            if (mainObject.has("button_text_color_active")) {
                Black = ("" + mainObject.getString("button_text_color_active"));
            }

            if (mainObject.has("session_strip_color")) {
                session_strip_color = ("" + mainObject.getString("session_strip_color"));
            }
            if (mainObject.has("drawer_icon_color")) {
                drawer_icon_color = ("" + mainObject.getString("drawer_icon_color"));
            }
            String Header_background_color = "";
            String Header_Text_color = "";

            if (mainObject.has("event_detail_page_header_bg_color")) {
                Header_background_color = ("" + mainObject.getString("event_detail_page_header_bg_color"));
            }
            if (mainObject.has("event_detail_page_header_text_color")) {
                Header_Text_color = ("" + mainObject.getString("event_detail_page_header_text_color"));
            }

            // The home_menu drawable is recoloured and placed on the back button. A failure here
            // has its own catch, so the header colours below are still applied.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Color.parseColor throws IllegalArgumentException on a malformed string. It is
            // caught at the end of this method, so onResume still reads the extra and loads the poll.
            if (!Header_background_color.equals("")) {
                // One header background colour drives three places: the header bar, the question
                // label's text and the status bar.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(Header_background_color)));
                lableQues.setTextColor(res.setNewColor(R.color.hotel_header, Color.parseColor(Header_background_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(Header_background_color)));
            }
            if (!Header_Text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(Header_Text_color)));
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
        // Resetting here means that when onResume reloads the poll, the rows are numbered from 1
        // instead of continuing from the previous count.
        optionIndex = 0;
    }

    private void getPollResult() {
        try {
            if (Utils.checkeInternetConnection(mContext)) {
                rlMain.setVisibility(View.VISIBLE);
                rlNoInternet.setVisibility(View.GONE);
                // The dialog is dismissed even on the online path; getPollResultFrnServer shows it
                // again as its first step.
                td.dismiss();
                empty.setVisibility(View.GONE);
                getPollResultFrnServer();
            } else {
                // Offline: the main panel is hidden and the tappable no-internet panel is shown.
                // Its click listener retries this method after one second.
                td.dismiss();
                empty.setVisibility(View.GONE);
                rlMain.setVisibility(View.GONE);
                rlNoInternet.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPollResultFrnServer() {
        String questionId = "";
        td.show();
        try {
            JSONObject jo = new JSONObject(jObjStr);
            questionId = jo.getString("question_id");
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed jObjStr does not stop the request; it is still sent with an empty
            // question_id.
            questionId = "";
        }
        String url = "https://events.example/EVENT2019/API/user.php?operation=orgGetPollResult&user_id=" + mStore.get("end_user_id", "")
                + "&question_id=" + questionId + "&event_id=" + mStore.get("selected_expo_id", "");
        Log.i(TAG, "getPollResultFrnServer-->>" + url);
        // The Volley cache is cleared before the request, and the entry for this URL is removed
        // again in both callbacks, so a refresh gets fresh counts from the server instead of a
        // cached reply.
        Utils.clearVollyCache();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "getPollResultFrnServer-->>" + response);
                        AppController.getInstance().getRequestQueue().getCache().remove(url);
                        try {
                            td.dismiss();
                            int msg = response.getInt("message");
                            // Only a message of 6 updates the screen. Messages 2 and 11 only close
                            // the dialog and leave earlier rows as they were; any other value
                            // shows a toast and closes the activity. A missing "message" key
                            // throws a JSONException, which is caught after the dialog is already
                            // dismissed.
                            if (msg == 6) {
                                setResultUI(response);
                            } else if (msg == 2) {
                                td.dismiss();
                            } else if (msg == 11) {
                                td.dismiss();
                            } else {
                                td.dismiss();
                                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs the error; the views keep
                // whatever they showed before.
                td.dismiss();
                AppController.getInstance().getRequestQueue().getCache().remove(url);
                Log.d("onErrorResponse", error + "");
            }
        });
        // In Volley's DefaultRetryPolicy the arguments are the timeout, the retry count and the
        // backoff multiplier. With one retry and a multiplier of 1.0, the second attempt gets
        // twice Globals.timeOutLimit.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                Globals.timeOutLimit,
                1,
                1.0f));
        AppController.getInstance().addTorequestQueue(jsObjRequest, "getPollResultFrnServer");
    }

    @SuppressLint("SetTextI18n")
    protected void setResultUI(JSONObject mainObj) {
        try {
            // Both containers are cleared first, so a refresh replaces the rows and legend instead
            // of appending a second set.
            linResult.removeAllViews();
            linQueOption.removeAllViews();
            JSONObject questionObj = new JSONObject(jObjStr);
            JSONArray optionObjArray = questionObj.getJSONArray("option");
            JSONArray dataObjArray = mainObj.getJSONArray("data");
            if (dataObjArray.length() > 0) {
                // The bar colour defaults to black and takes the theme's header background colour
                // when one is set, so the bars match the header.
                String progressColor = "#000000";
                try {
                    Res res = new Res(mContext.getResources());
                    ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);
                    String expoThemeSTr = modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
                    JSONObject mainObject = new JSONObject(expoThemeSTr + "");
                    if (mainObject.has("event_detail_page_header_bg_color")) {
                        progressColor = ("" + mainObject.getString("event_detail_page_header_bg_color"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < dataObjArray.length(); i++) {
                    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                    @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.listitem_result, null);
                    TextView opt = (TextView) view.findViewById(R.id.tvoption);
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.ProgressBar01);
                    TextView TvLimit = (TextView) view.findViewById(R.id.tvlimit);
                    JSONObject obj = dataObjArray.getJSONObject(i);
                    // Each data entry is matched to the question's options by comparing option_id
                    // with id, ignoring case. For example, with data
                    // [{option_id:"7"},{option_id:"3"}] and options with ids 3 and 7, the row for
                    // 7 gets label 1 and the row for 3 gets label 2, and the legend lists them in
                    // that same data order. A row with no match keeps the label from its layout. A
                    // row with two matches is counted twice and shows the second number.
                    for (int j = 0; j < optionObjArray.length(); j++) {
                        JSONObject jsonObject = optionObjArray.getJSONObject(j);
                        if (obj.getString("option_id").equalsIgnoreCase(jsonObject.getString("id"))) {
                            optionIndex++;
                            opt.setText(optionIndex + "");
                            TextView tv = new TextView(mContext);
                            tv.setText(optionIndex + ": " + jsonObject.getString("value"));
                            linQueOption.addView(tv);
                        }
                    }
                    // The percentage is cut down to an int for the bar: "62.5" parses to 62.5f,
                    // casts to 62, and setProgress receives 62. TvLimit below still shows the full
                    // "62.5%".
                    bar.setProgress(Integer.parseInt((int) Float.parseFloat(obj.getString("result")) + ""));
                    try {
                        Drawable progressDrawable =
                                bar.getProgressDrawable().mutate();
                        progressDrawable.setColorFilter(
                                Color.parseColor(progressColor),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        bar.setProgressDrawable(progressDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TvLimit.setText(obj.getString("result") + "%");
                    linResult.addView(view);
                }
            } else {
                // No entries: both panels are hidden and the "no result" text is shown. The voter
                // count and question lines below are still filled in.
                rlNoInternet.setVisibility(View.GONE);
                rlMain.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
            // A missing voter_count throws before the question text is set. The catch leaves the
            // rows already built in place.
            String votersCount = mainObj.getString("voter_count");
            Log.i("@@@@@@@@@@@@@", "Total Voter Count: " + votersCount);
            tvVoterCount.setText("Total Polls: " + votersCount);
            tvQue.setText(" " + questionObj.getString("question"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // The counter is reset before the reload, so the rows rebuilt by setResultUI are
            // numbered from 1 again.
            optionIndex = 0;
            getPollResult();
            // The refresh spinner is stopped after a fixed five seconds, whether the request has
            // finished, failed or is still pending.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
