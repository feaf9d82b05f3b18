/*
 * Shows a rating-and-comment card for the selected expo, lets the user submit a rating with an
 * optional comment, and keeps a local copy of the feedback in the ModelExpo database under the
 * stored selected_expo_id. onResume reloads the expo and theme data and calls setDbFeedback, which
 * renders the stored row; when nothing usable is stored, it calls getFeedback to pull the feedback
 * from the server into the database and re-render. The card switches between a read-only view and
 * an editable form through a two-stage flip: animation1 runs, onAnimationEnd picks the face from
 * isBackOfCardShowing and the database row, then animation2 runs, and its end toggles
 * isBackOfCardShowing. Submitting sends the rating and comment in a GET request and, once the
 * server confirms, writes them to the database and flips the card to the read-only face.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback for expo
 */
@SuppressLint("ValidFragment")
public class FeedbackFragment extends XPFragment implements Animation.AnimationListener{

    View rootView;
    private RatingBar rbFrmUser;
    private Context mContext;
    private TextView expoTitle, txtTitleComment, txtComment;
    private EditText etComment;
    private Button btnSubmit, btnFeedback, btnCancel;
    private LinearLayout linFeedback;
    private TextView txtFeedTitle;
    /**
     * Polling task built by scheduleSendLocation; it is kept in a field so the handler can remove
     * it once insertedFeedback becomes true.
     */
    private Runnable myRunnable;
    ProgressBar pb;
    private ModelExpo dbExpo;
    private ImageLoader imLoader;
    private ImageView imgExpo;
    /**
     * Last value from the rating bar, as String.valueOf(float): 3.5f gives "3.5" and 0f gives
     * "0.0". It starts empty, so pressing Submit before touching the bar shows the give_rating
     * toast.
     */
    private String txtRatingValue = "";
    /**
     * Counts the polling ticks run by scheduleSendLocation and appears only in that task's log
     * line.
     */
    private int count = 0;
    /**
     * Created by the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the fragment. scheduleSendLocation reposts its polling task here after the first
     * tick.
     */
    private Handler handler = new Handler();
    LocalStorage mLocalStorage;
    /**
     * Set to true by getFeedback's error paths and non-success replies, and to the result of
     * updateExpoFeedback on success. scheduleSendLocation polls it to decide when to re-render and
     * hide the progress bar.
     */
    boolean insertedFeedback = false;
    /**
     * animation1 (to_middle) is the first half of the flip, and its end decides which face to
     * build. animation2 (from_middle) is the second half, and its end only toggles
     * isBackOfCardShowing.
     */
    private Animation animation1;
    private Animation animation2;
    /**
     * Selects the face built when animation1 ends: true gives the editable form and false gives
     * the view built from the stored row. It starts true. btnFeedback sets it to true and a
     * confirmed submit sets it to false. The end of animation2, and setDbFeedback and
     * chkFeedbackBlank for an unrated row, each toggle it.
     */
    private boolean isBackOfCardShowing = true;
    /**
     * Colour strings read from the common_theme JSON by setCommonTheme. While they stay empty, the
     * layout's default button styling is kept.
     */
    String btnActiveBgColor="", btnActiveTextColor="";
    /**
     * Expo whose start date is logged on submit. onResume replaces it with the entity parsed from
     * the stored expo_entity_data, so a value passed to the constructor lasts only until the first
     * resume.
     */
    ExpoEntity expoEntity;

    /**
     * Leaves expoEntity null; onResume fills it from the store before the card is rendered.
     */
    public FeedbackFragment() {

    }

    public FeedbackFragment(ExpoEntity expoEntity)
    {
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and wires the views and listeners. The displayed feedback state is
        // filled later, by onResume through setDbFeedback.
        rootView = inflater.inflate(R.layout.fragment_feedback, container,
                false);
        // The database, image loader and network checks use the application context. Dialogs and
        // string resources still go through getActivity().
        mContext = getActivity().getApplicationContext();

        dbExpo = new ModelExpo(mContext);


        imgExpo = (ImageView) rootView.findViewById(R.id.imgexpo);
        expoTitle = (TextView) rootView.findViewById(R.id.textView2);
        btnSubmit = (Button) rootView.findViewById(R.id.btnsubmit);
        rbFrmUser = (RatingBar) rootView.findViewById(R.id.ratingBar1);
        etComment = (EditText) rootView.findViewById(R.id.etfeedback);
        btnFeedback = (Button) rootView.findViewById(R.id.btn_feedback);
        btnCancel = (Button) rootView.findViewById(R.id.btncancel);
        linFeedback = (LinearLayout) rootView.findViewById(R.id.linfeed);
        txtFeedTitle = (TextView) rootView.findViewById(R.id.txtfeedback_title);
        txtComment = (TextView) rootView.findViewById(R.id.txt_comment);
        txtTitleComment = (TextView) rootView.findViewById(R.id.titlecomment);

        // Must run after the buttons are looked up, because it recolours btnCancel and btnSubmit.
        setCommonTheme();

        // Both halves report to this fragment's onAnimationEnd, which tells them apart by
        // reference against animation1.
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
        animation2.setAnimationListener(this);

        imLoader = new ImageLoader(mContext);
        pb = (ProgressBar)rootView.findViewById(R.id.progressBar1);
        // Cancel stays hidden until onAnimationEnd builds the editable face.
        btnCancel.setVisibility(View.GONE);

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The date block parses the expo start date with the yyyy-MM-dd pattern and logs
                // how it compares with now. A ParseException is printed, and the click still goes
                // on to the network check below.
                Log.i(" date and time>>  ","mdate-->>"+expoEntity.getStartDate());
                Log.i(" date and getEndUsersExpoId>>  ","getEndUsersExpoId-->>"+expoEntity.getEndUsersExpoId());
                try
                {
                    //Date and time start
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                    java.util.Date expoDate = format.parse(expoEntity.getStartDate());
                    java.util.Date todayDate = new Date();
                    format.format(todayDate.getTime());

                    System.out.println("expoDate Date " + expoDate);
                    System.out.println("todays date" + format.format(todayDate));

                    // expoDate is midnight of the parsed day while todayDate carries the current
                    // time. For an expo starting today, after() is false and before() is true.
                    if(expoDate.after(todayDate)){
                        System.out.println("expoDate is after todays date");
                    }
                    if(expoDate.before(todayDate)){
                        System.out.println("expoDate is before todays date");
                    }
                    if(expoDate.equals(todayDate)){
                        System.out.println("expoDate is equal todays date");
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // Submitting needs a connection and a non-zero rating, and each rejection shows a
                // toast instead. An untouched bar leaves txtRatingValue as "" and shows
                // give_rating. A bar set to 4 gives "4.0" and calls submitFeedback with the
                // comment text.
                if (NetworkUtils.isConnectingToInternet(mContext))
                {
                    Log.i("&&&&&&&&&&","txtRatingValue====>"+txtRatingValue);
                    if  (txtRatingValue != null)
                    {
                        if  (!txtRatingValue.equals(""))
                        {

                            if (!txtRatingValue.equals("0"))
                            {
                                if (!txtRatingValue.equals("0.0"))
                                {
                                    submitFeedback(txtRatingValue, etComment.getText().toString());
                                }
                                else
                                {
                                    justToast(getActivity().getResources().getString(R.string.give_rating));
                                }
                            }
                            else
                            {
                                justToast(getActivity().getResources().getString(R. string.give_rating));
                            }
                        }
                        else
                        {
                            justToast(getActivity().getResources().getString(R. string.give_rating));
                        }
                    }
                    else
                    {
                        justToast(getActivity().getResources().getString(R.string.give_rating));
                    }

                } else
                {
                    justToast(getActivity().getResources().getString(R.string.no_internet));
                }
            }
        });

        rbFrmUser.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Stores the float as text, so 2.5f becomes "2.5". The fromUser flag is ignored,
                // so setRating calls made by setDbFeedback and onAnimationEnd also overwrite the
                // value that Submit will send.
                txtRatingValue = String.valueOf(v);
                Log.i("************** ", "txtRatingValue====> " + txtRatingValue);
            }
        });

        btnFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forcing true makes the end of animation1 show the editable form, prefilled from
                // the stored row.
                isBackOfCardShowing = true;
                linFeedback.clearAnimation();
                linFeedback.setAnimation(animation1);
                linFeedback.startAnimation(animation1);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discards the typed comment and flips without setting isBackOfCardShowing. After
                // an edit flip that ran both halves, the end of animation2 has already toggled the
                // flag to false, so this flip returns to the stored view.
                etComment.setText("");
                linFeedback.clearAnimation();
                linFeedback.setAnimation(animation1);
                linFeedback.startAnimation(animation1);
            }
        });

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Marks the base screen as expo details in the store; the log reads it back with
            // xpdashboard as the fallback.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ","Globals.XPBASE_OF=========>"+mStore.get(Globals.XPBASE_OF, "xpdashboard"));

            // Reloads the expo from the stored JSON on every resume, overwriting any entity handed
            // to the constructor.
            expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            pb.setVisibility(View.GONE);

            // Has its own try block, so a missing or malformed login_theme skips only the image
            // while the title and feedback still load.
            try
            {
                // The image URL sits under load_initial_img inside the login_theme JSON string
                // kept in the store.
                String imgServerURL = ""+mStore.get("login_theme", "");
                String serverImagURL = ("" + new JSONObject(imgServerURL)
                        .getString("load_initial_img"));

                imLoader.DisplayImage("" + serverImagURL, imgExpo,
                        R.drawable.horizontal_thumb);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            expoTitle.setText(getActivity().getResources().getString(
                    R.string.app_name_sha));

            // Runs on every resume, so the card is rebuilt from the database each time the
            // fragment comes back to the foreground.
            setDbFeedback();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Only a request to the runtime to collect garbage; the runtime may ignore it.
        System.gc();
    }

    /**
     * Recolours Cancel and Submit from the stored common_theme JSON. A missing key or an
     * unparseable colour aborts the rest of the method through the catch blocks. A missing
     * text-colour key throws before any colour is applied, and a bad background colour also skips
     * the text colour.
     */
    private void setCommonTheme()
    {
        try {

            Res theme_res = new Res(getActivity().getResources());
            String common_theme_upper_head_footer = mStore.get("common_theme", "");


            JSONObject commonJson_properties_upper = new JSONObject(common_theme_upper_head_footer);

            btnActiveBgColor = ""+commonJson_properties_upper.getString("listing_header_bg_color");
            btnActiveTextColor = ""+commonJson_properties_upper.getString("listing_header_text_color");

            if (!(""+btnActiveBgColor).equals("")){
                Drawable drawablebtnbg = Utils.changeButtonBgColor(getActivity(), theme_res, R.drawable.selector_button, R.color.common_button, Color.parseColor(btnActiveBgColor));
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable. Both buttons share the same drawable instance.
                if (Build.VERSION.SDK_INT < 16) {

                    btnCancel.setBackgroundDrawable(drawablebtnbg);
                    btnSubmit.setBackgroundDrawable(drawablebtnbg);
                } else {

                    btnCancel.setBackground(drawablebtnbg);
                    btnSubmit.setBackground(drawablebtnbg);
                }
            }

            if (!btnActiveTextColor.equals("")) {

                // setNewColor receives the white colour resource and the themed colour; the result
                // is applied as the text colour of both buttons.
                btnCancel.setTextColor(theme_res.setNewColor(R.color.clr_white, Color.parseColor(btnActiveTextColor)));
                btnSubmit.setTextColor(theme_res.setNewColor(R.color.clr_white, Color.parseColor(btnActiveTextColor)));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the card state from the database row for selected_expo_id. An empty row or a null
     * rating triggers getFeedback when online, otherwise a no_internet toast. A stored rating of
     * "" or "0" only toggles isBackOfCardShowing. A real rating, or any non-empty comment,
     * switches to the read-only face with the rating bar locked as an indicator.
     */
    private void setDbFeedback()
    {
        try
        {
            String expo_rating = null, expo_feedback = null;
            Map<String, String> dbFeedback = dbExpo.getExpoFeedback(mStore.get("selected_expo_id", ""));
            if (dbFeedback.isEmpty())
            {
                //No local feedback, fetch it from the server.
                if (NetworkUtils.isConnectingToInternet(mContext)) {

                    getFeedback();
                }
                else
                {
                    justToast(getActivity().getResources().getString(R.string.no_internet));
                    btnCancel.setVisibility(View.GONE);

                }

            } else {

                expo_rating = dbFeedback.get("expo_rating");
                expo_feedback = dbFeedback.get("expo_feedback");

                if (expo_rating != null)
                {
                    Log.i("isBackOfCardShowing----->","isBackOfCardShowing 11111 "+isBackOfCardShowing);

                    //Feedback not given.
                    if (expo_rating.equals("") || expo_rating.equals("0"))
                    {
                        // Each call with an unrated row flips the flag, so repeated calls
                        // alternate it rather than setting a fixed value.
                        isBackOfCardShowing = !isBackOfCardShowing;
                        Log.i("isBackOfCardShowing----->","isBackOfCardShowing 22222 "+isBackOfCardShowing);
                    }

                    //Feedback given show and hide btn.
                    if (expo_rating != null)
                    {
                        if (!expo_rating.equals("") && !expo_rating.equals("0"))
                        {
                            // Float.valueOf throws NumberFormatException for non-numeric text. The
                            // catch below then leaves the rest of this call's view changes undone.
                            rbFrmUser.setRating(Float.valueOf(expo_rating));

                            btnFeedback.setVisibility(View.VISIBLE);
                            btnSubmit.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            txtFeedTitle.setText("Your experience");
                            rbFrmUser.setClickable(false);
                            rbFrmUser.setIsIndicator(true);
                            txtComment.setVisibility(View.VISIBLE);
                            txtComment.setText(expo_feedback);
                            etComment.setVisibility(View.GONE);

                        }

                        // A non-empty comment alone locks the card, even when the rating is "" or
                        // "0". An empty comment hides its caption.
                        if (expo_feedback != null)
                        {
                            if (!expo_feedback.equals(""))
                            {
                                btnFeedback.setVisibility(View.VISIBLE);
                                btnSubmit.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.GONE);
                                txtFeedTitle.setText("Your experience");
                                rbFrmUser.setClickable(false);
                                rbFrmUser.setIsIndicator(true);
                                txtTitleComment.setVisibility(View.VISIBLE);
                                txtComment.setVisibility(View.VISIBLE);
                                txtComment.setText(expo_feedback);
                                etComment.setVisibility(View.GONE);
                            } else {
                                txtTitleComment.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                else
                {
                    //No local rating, fetch it from the server.
                    if (NetworkUtils.isConnectingToInternet(mContext)) {

                        getFeedback();

                    } else {
                        justToast(getActivity().getResources().getString(
                                R.string.no_internet));
                        btnCancel.setVisibility(View.GONE);

                    }
                }

            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls insertedFeedback once per second: the first tick goes through the progress bar's queue
     * and later ticks through handler. When the flag is true, the task removes itself from
     * handler, re-renders from the database and hides the progress bar. No tick follows, because
     * that branch does not repost.
     */
    public void scheduleSendLocation() {
        myRunnable = new Runnable() {

            @Override
            public void run() {

                count++;
                Log.i("status ===>>"+count, insertedFeedback+"");
                if (insertedFeedback)
                {
                    handler.removeCallbacksAndMessages(myRunnable);
                    handler.removeCallbacks(myRunnable);

                    //Feedback request finished
                    setDbFeedback();
                    pb.setVisibility(View.GONE);
                }
                else
                {
                    //Still waiting, check again later
                    handler.postDelayed(this, 1000);
                }
            }

        };

        pb.postDelayed(myRunnable, 1000);

    }

    /**
     * Requests the user's feedback with a GET keyed by end_user_id, queued on the shared Volley
     * queue. The listener runs later, so callers get nothing back on return. The reply is written
     * to the database under selected_expo_id and the card is rebuilt from there.
     */
    private void getFeedback()
    {
        final boolean isInternetPresent = NetworkUtils
                .isConnectingToInternet(mContext);

        final String load_url_mainContent = "https://feedback.example/MEALF2019/XPAPI/user.php"
                + "?operation=getFeedback" + "&user_id=" + mStore.get("end_user_id", "");

        Log.i("url sync getFeedback", "--->sync getFeedback-->" + load_url_mainContent);

        if (isInternetPresent)
        {
            // Clearing the cache, and disabling caching on the request, make each call go to the
            // server instead of reusing an earlier reply.
            Utils.clearVollyCache();

            JsonObjectRequest jsonObjReq_mainContent = new JsonObjectRequest(Request.Method.GET,
                    load_url_mainContent, null,
                    new Response.Listener<JSONObject>()
                    {
                        public void onResponse(JSONObject response)
                        {
                            Log.i("resp--getFeedback>  ", "load-->" + response);

                            try
                            {
                                final int status = response.getInt("status");
                                final int message = response.getInt("message");

                                // Only status 1 with message 6 carries data. Message 11 also runs
                                // chkFeedbackBlank, and every other reply or failure just sets
                                // insertedFeedback.
                                if (status == 1 && message == 6)
                                {
                                    try
                                    {
                                        final JSONArray arrSearchImages = response.getJSONArray("data");
                                        if  (arrSearchImages.length()>0)
                                        {
                                            // Every element is written under the same
                                            // selected_expo_id key. Each pass runs
                                            // chkFeedbackBlank and setDbFeedback, so the card is
                                            // rendered once per element.
                                            for (int i = 0; i < arrSearchImages.length(); i++) {

                                                JSONObject jSearchImages = arrSearchImages.getJSONObject(i);
                                                // getString throws when a field is missing; the
                                                // catch below then marks the fetch as finished.
                                                String rating = jSearchImages.getString("rating");
                                                String feedmsg = jSearchImages.getString("message");

                                                insertedFeedback =  dbExpo.updateExpoFeedback(mStore.get("selected_expo_id", ""), rating, feedmsg);
                                                // chkFeedbackBlank runs before setDbFeedback, and
                                                // both toggle isBackOfCardShowing for an unrated
                                                // row. An unrated reply therefore flips the flag
                                                // twice and leaves it unchanged.
                                                chkFeedbackBlank();

                                                setDbFeedback();
                                            }
                                        }
                                        else
                                        {
                                            // An empty data array only updates Cancel visibility
                                            // and the flag from whatever row exists;
                                            // insertedFeedback keeps its previous value.
                                            chkFeedbackBlank();
                                        }

                                    } catch (Exception e)
                                    {
                                        // Set to true even on failure, so a waiting poll in
                                        // scheduleSendLocation stops and re-renders.
                                        insertedFeedback = true;
                                        e.printStackTrace();
                                    }

                                } else if (message == 11)
                                {

                                    insertedFeedback = true;
                                    chkFeedbackBlank();

                                } else if (message == 2)
                                {

                                    insertedFeedback = true;

                                } else
                                {
                                    insertedFeedback = true;
                                }
                            } catch (Exception e)
                            {
                                insertedFeedback = true;
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    insertedFeedback = true;
                    Log.d("onErrorResponse getFeedback ", "load-->" + error);
                }
            });

            // The timeout comes from Globals.timeOutLimit; the retry count and backoff multiplier
            // use Volley's defaults.
            jsonObjReq_mainContent
                    .setRetryPolicy(new DefaultRetryPolicy(
                            Globals.timeOutLimit,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq_mainContent.setShouldCache(false);

            AppController.getInstance().addTorequestQueue(
                    jsonObjReq_mainContent, "Get Feedback");
        } else
        {
            justToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Sends the rating and comment to the server. The non-cancelable progress dialog is shown
     * first and closed in every path of the response and error listeners.
     */
    protected void submitFeedback(final String txtRatingValue, final String txtCommentValue) {

        final boolean isInternetPresent = NetworkUtils.isConnectingToInternet(mContext);
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Processing...");
        pd.setCancelable(false);
        pd.show();

        // Only the comment goes through Utils.urlencode; the rating is already plain numeric text
        // such as "4.0".
        String load_url_mainContent = "https://feedback.example/MEALF2019/XPAPI/user.php"
                + "?operation=feedbackSubmit" + "&user_id=" + mStore.get("end_user_id", "")
                + "&rating=" + txtRatingValue + "&message=" + Utils.urlencode(txtCommentValue);

        Log.i("url sync submitFeedback", "--->sync submitFeedback-->" + load_url_mainContent);

        if (isInternetPresent)
        {
            Utils.clearVollyCache();

            JsonObjectRequest jsonObjReq_mainContent = new JsonObjectRequest(Request.Method.GET,
                    load_url_mainContent, null,
                    new Response.Listener<JSONObject>()
                    {
                        public void onResponse(JSONObject response)
                        {
                            Log.i("resp--submitFeedback>  ", "load-->" + response);

                            try
                            {
                                final int status = response.getInt("status");
                                final int message = response.getInt("message");

                                if (status == 1 && message == 6)
                                {
                                    try
                                    {
                                        // The local row gets the submitted values only after the
                                        // server replies with status 1 and message 6. Any other
                                        // reply leaves the previously stored feedback in place.
                                        dbExpo.updateExpoFeedback(mStore.get("selected_expo_id", ""), txtRatingValue, txtCommentValue);
                                        pd.cancel();

                                        Toast.makeText(mContext, "Thanks for your feedback.", Toast.LENGTH_LONG).show();

                                        // False makes the end of animation1 build the read-only
                                        // face from the row just written.
                                        isBackOfCardShowing = false;
                                        linFeedback.clearAnimation();
                                        linFeedback.setAnimation(animation1);
                                        linFeedback.startAnimation(animation1);

                                    } catch (Exception e)
                                    {
                                        pd.cancel();
                                        e.printStackTrace();
                                    }

                                } else if (message == 2)
                                {
                                    pd.cancel();

                                } else
                                {
                                    pd.cancel();
                                }
                            } catch (Exception e)
                            {
                                pd.cancel();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.cancel();
                    Log.d("onErrorResponse submitFeedback ", "load-->" + error);
                }
            });

            jsonObjReq_mainContent
                    .setRetryPolicy(new DefaultRetryPolicy(
                            Globals.timeOutLimit,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq_mainContent.setShouldCache(false);

            AppController.getInstance().addTorequestQueue(
                    jsonObjReq_mainContent, "Submit Feedback");
        } else
        {
            justToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Adjusts Cancel visibility and the flip flag from the stored row, leaving the rest of the
     * card alone. An empty row, a null rating or a real rating hides Cancel. A rating of "" or "0"
     * leaves Cancel as it is and toggles isBackOfCardShowing.
     */
    public void chkFeedbackBlank()
    {
        try
        {
            Map<String, String> dbFeedback = dbExpo.getExpoFeedback(mStore.get("selected_expo_id", ""));

            if (dbFeedback.isEmpty())
            {
                btnCancel.setVisibility(View.GONE);

            }
            else
            {
                String expo_rating = dbFeedback.get("expo_rating");
                String expo_feedback = dbFeedback.get("expo_feedback");

                if (expo_rating != null) {

                    if (!expo_rating.equals("") && !expo_rating.equals("0")) {
                        btnCancel.setVisibility(View.GONE);
                    } else {
                        isBackOfCardShowing = !isBackOfCardShowing;
                        Log.i("isBackOfCardShowing----->", "isBackOfCardShowing 33333 " + isBackOfCardShowing);
                    }

                } else {
                    btnCancel.setVisibility(View.GONE);
                }
            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Completes the flip. At the end of animation1, the face is rebuilt while the card is edge-on,
     * and in most branches animation2 is started. At the end of animation2, the flag is toggled.
     * For example, btnFeedback sets true, the end of animation1 shows the form, and the end of
     * animation2 sets false, so the next Cancel flip shows the stored face.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animation1) {
            Log.i("isBackOfCardShowing----->", "isBackOfCardShowing 44444 " + isBackOfCardShowing);
            //Check if Back Side is Showing.
            if (isBackOfCardShowing) {
                //True
                try {
                    String expo_rating = null, expo_feedback = null;
                    Map<String, String> dbFeedback = dbExpo.getExpoFeedback(mStore.get("selected_expo_id", ""));

                    // Editable face: Submit and Cancel are shown, the rating bar is unlocked, and
                    // the comment field replaces the read-only text.
                    btnFeedback.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    txtFeedTitle.setText("Rate your experience");
                    rbFrmUser.setClickable(true);
                    rbFrmUser.setIsIndicator(false);
                    txtTitleComment.setVisibility(View.VISIBLE);
                    etComment.setVisibility(View.VISIBLE);
                    txtComment.setVisibility(View.GONE);

                        // With no row, both lookups give null. The form stays editable and
                        // animation2 is not started, which also leaves isBackOfCardShowing true.
                        expo_rating = dbFeedback.get("expo_rating");
                        expo_feedback = dbFeedback.get("expo_feedback");

                        if (expo_rating != null)
                        {
                            if (!expo_rating.equals(""))
                            {
                                // Prefills the bar with the stored rating. A stored "0" sets it to
                                // zero, and the listener then turns txtRatingValue into "0.0".
                                rbFrmUser.setRating(Float.valueOf(expo_rating));
                            }

                            if (!expo_feedback.equals(""))
                            {
                                etComment.setText(expo_feedback);
                            }
                            else
                            {
                                txtTitleComment.setVisibility(View.GONE);
                            }

                            linFeedback.clearAnimation();
                            linFeedback.setAnimation(animation2);
                            linFeedback.startAnimation(animation2);
                        }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //False
                try {
                    String expo_rating = null, expo_feedback = null;
                    Map<String, String> dbFeedback = dbExpo.getExpoFeedback(mStore.get("selected_expo_id", ""));
                    // No stored row at all: show the editable form without starting animation2, so
                    // the flag is not toggled.
                    if (dbFeedback.isEmpty())
                    {
                        btnFeedback.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);
                        txtFeedTitle.setText("Rate your experience");
                        rbFrmUser.setClickable(true);
                        rbFrmUser.setIsIndicator(false);
                        txtTitleComment.setVisibility(View.VISIBLE);
                        etComment.setVisibility(View.VISIBLE);
                        txtComment.setVisibility(View.GONE);
                    }
                    else
                    {
                        expo_rating = dbFeedback.get("expo_rating");
                        expo_feedback = dbFeedback.get("expo_feedback");

                        if (expo_rating != null)
                        {
                            // Same read-only rules as setDbFeedback: a real rating or a non-empty
                            // comment locks the card and shows the stored text.
                            if (!expo_rating.equals("") && !expo_rating.equals("0"))
                            {
                                rbFrmUser.setRating(Float.valueOf(expo_rating));

                                btnFeedback.setVisibility(View.VISIBLE);
                                btnSubmit.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.GONE);
                                txtFeedTitle.setText("Your experience");
                                rbFrmUser.setClickable(false);
                                rbFrmUser.setIsIndicator(true);
                                txtComment.setVisibility(View.VISIBLE);
                                txtComment.setText(expo_feedback);
                                etComment.setVisibility(View.GONE);

                            }

                            if (!expo_feedback.equals(""))
                            {
                                btnFeedback.setVisibility(View.VISIBLE);
                                btnSubmit.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.GONE);
                                txtFeedTitle.setText("Your experience");
                                rbFrmUser.setClickable(false);
                                rbFrmUser.setIsIndicator(true);
                                txtTitleComment.setVisibility(View.VISIBLE);
                                txtComment.setVisibility(View.VISIBLE);
                                txtComment.setText(expo_feedback);
                                etComment.setVisibility(View.GONE);
                            }
                            else
                            {
                                txtTitleComment.setVisibility(View.GONE);
                            }

                            // Starting the second half here means its end will toggle the flag for
                            // the next flip.
                            linFeedback.clearAnimation();
                            linFeedback.setAnimation(animation2);
                            linFeedback.startAnimation(animation2);
                        }
                        else
                        {
                            // The row exists but has no rating: show the editable form with the
                            // stored comment and do not start animation2.
                            btnFeedback.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            txtFeedTitle.setText("Rate your experience");
                            rbFrmUser.setClickable(true);
                            rbFrmUser.setIsIndicator(false);
                            txtTitleComment.setVisibility(View.VISIBLE);
                            etComment.setVisibility(View.VISIBLE);
                            etComment.setText(expo_feedback);
                            txtComment.setVisibility(View.GONE);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else
            {
                // Reached at the end of animation2, or of any animation other than animation1. The
                // toggle makes the next flip alternate faces.
                isBackOfCardShowing = !isBackOfCardShowing;
                Log.i("isBackOfCardShowing----->", "isBackOfCardShowing 55555 " + isBackOfCardShowing);
            }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


}
