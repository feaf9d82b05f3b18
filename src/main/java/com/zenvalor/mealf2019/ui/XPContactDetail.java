/*
 * Shows one stored contact's details. onCreate binds the views and creates the ContactModel and
 * ImageLoader. onStart reads the "contactUserId" extra and calls initLoadDetails, which looks up
 * the contact, fills the labels and starts a background blur of the profile picture for the llblur
 * background. onResume reapplies the header colour from the stored "common_theme" JSON. Tapping an
 * email or phone label passes its displayed text to NativeIntents unless the label reads "N/A".
 * Both AsyncTask inner classes finish by setting llblur's background on the UI thread: one blurs a
 * bitmap the ImageLoader already holds, the other downloads the picture first.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.ImageUtils;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XPContactDetail extends XPBase implements View.OnClickListener {

    /**
     * Set to the activity in onCreate and used for resources in setCommonTheme, for connectivity
     * checks and for toasts.
     */
    private Context mContext;

    /**
     * Filled by initLoadDetails. The email and phone labels are also tap targets, and their
     * displayed text ("N/A" or a value) decides what onClick does.
     */
    private TextView tvHeader, lblName, lblGender, lblPEmail, lblBusinessEmail, lblDesig,
            lblMobileNo, lblLandlinNO, lblCompany, lblDesignation, lblCountry, lblCity, lblIndustry, lblDOB,
            lblFieldOfIntrest, lblWorkExp,lblMaritalStatus;
    private ImageView imgBack, imgHome, imgSearch, profilePic;

    /**
     * Shows the profile picture in profilePic and is asked for a bitmap it already holds before a
     * blur is started.
     */
    private ImageLoader imLoader;
    RelativeLayout rl_user_header;
    private RelativeLayout rlheader;

    /**
     * Contact id taken from the "contactUserId" intent extra in onStart and passed to the
     * ContactModel lookup.
     */
    private String userId;
    private ContactModel mContactModel;

    private SimpleDateFormat mFmt1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat mFmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Gets the blurred profile picture as its background from whichever blur task finishes.
     */
    LinearLayout llblur;
    
    /**
     * Rows hidden in initLoadDetails for contacts of type "2".
     */
    private LinearLayout linDOB,linMaritalStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.common);
        setContentView(R.layout.activity_contact_details);

        mContext = this;

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);

        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        rl_user_header = (RelativeLayout) findViewById(R.id.rl_user_header);

        // The header shows only the title and the back button. Search and home are hidden.
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Contact Details");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() returns null when no view has focus, which makes
                // getWindowToken throw. The catch makes sure finish() still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(XPContactDetail.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        lblDesig = (TextView) findViewById(R.id.TextView01);
        lblName = (TextView) findViewById(R.id.lbl_user_name);
        lblGender = (TextView) findViewById(R.id.lbl_gender);
        lblMaritalStatus = (TextView) findViewById(R.id.lbl_marital_status);
        lblPEmail = (TextView) findViewById(R.id.lbl_p_email);
        lblBusinessEmail = (TextView) findViewById(R.id.lbl_business_email);
        lblMobileNo = (TextView) findViewById(R.id.lbl_mob_no);
        lblLandlinNO = (TextView) findViewById(R.id.lbl_landline_no);
        lblCompany = (TextView) findViewById(R.id.lbl_company);
        lblDesignation = (TextView) findViewById(R.id.lbl_designation);
        lblCountry = (TextView) findViewById(R.id.lbl_country);
        lblCity = (TextView) findViewById(R.id.lbl_city);
        lblIndustry = (TextView) findViewById(R.id.lbl_industry);
        lblWorkExp = (TextView) findViewById(R.id.lbl_work_exp);
        lblFieldOfIntrest = (TextView) findViewById(R.id.lbl_field_of_intrest);
        lblDOB = (TextView) findViewById(R.id.lbl_dob);
        profilePic = (ImageView) findViewById(R.id.img_profile_pic);
        llblur = (LinearLayout) findViewById(R.id.llblur);

        // Only these four labels are routed to this activity's onClick, and its switch has one
        // case for each.
        lblPEmail.setOnClickListener(this);
        lblBusinessEmail.setOnClickListener(this);
        lblMobileNo.setOnClickListener(this);
        lblLandlinNO.setOnClickListener(this);
        
        linDOB = (LinearLayout) findViewById(R.id.lindob);
        linMaritalStatus = (LinearLayout) findViewById(R.id.linMaritalsStatus);
        
        // Both labels start hidden, and nothing in this class shows them again.
        lblMaritalStatus.setVisibility(View.GONE);

        lblDOB.setVisibility(View.GONE);

        // Built here so initLoadDetails can use it from onStart, which the lifecycle runs after
        // onCreate.
        mContactModel = new ContactModel(this);
        imLoader = new ImageLoader(this);
    }

    /**
     * Reads the stored "common_theme" JSON and, if "listing_header_bg_color" is non-empty, colours
     * the header and status bar through Res.setNewColor. A missing key or unparsable JSON throws
     * JSONException, and a bad colour string makes Color.parseColor throw
     * IllegalArgumentException. Both are caught, so the header keeps its layout colour.
     */
    private void setCommonTheme() {
        try {
            Res res = new Res(mContext.getResources());
            String themes = mStore.get("common_theme", "");
            JSONObject obj = new JSONObject(themes);
            // getString throws when the key is absent, so the colour is only applied when the key
            // exists.
            String rlheaderbg = "" + obj.getString("listing_header_bg_color");
            if (!rlheaderbg.equals("")) {
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header,Color.parseColor(rlheaderbg)));
                Utils.setStatusBarColor(this,res.setNewColor(R.color.hotel_header,Color.parseColor(rlheaderbg)));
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
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a theme stored while this screen was in the background is
        // picked up.
        setCommonTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without the extra nothing is loaded and the labels keep their layout text. Because this
        // runs on every start, returning to the screen reads the contact again.
        if (getIntent().hasExtra("contactUserId")) {
            userId = getIntent().getStringExtra("contactUserId");
            Log.i("=========> ", "col id==>" + userId);
            initLoadDetails();

        }
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    /**
     * Fills the screen from ContactModel.getConatctById(userId). The whole body sits in one try:
     * if the lookup yields null, the first getter call throws NullPointerException, which is
     * caught, and every label stays as it was.
     */
    private void initLoadDetails() {
        try {
            ContactEntity contact = mContactModel.getConatctById(userId);


            Log.i("=========> ", "pic=>" + contact.getProfilePic());
            Log.i("=========> ", "type=>" + contact.getContactType());

            // Shows the picture with R.drawable.profile as the placeholder before any blur is
            // attempted.
            imLoader.DisplayImage("" + contact.getProfilePic(), profilePic, R.drawable.profile);

            // Chooses the blur source. A bitmap the loader already has is blurred directly.
            // Otherwise the picture is downloaded, but only when the device is online. If
            // getBitmap throws, the catch falls back to the download path under the same online
            // and non-empty checks.
            try {
                if (!("" + contact.getProfilePic()).equals("")) {
                    Bitmap bitmap = imLoader.getBitmap(contact.getProfilePic());
                    if (bitmap == null) {
                        if (Utils.checkeInternetConnection(mContext)) {
                            new getBlurImg(contact.getProfilePic()).execute();
                        }
                    } else {
                        new getBlurImgfrmBm(bitmap).execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Utils.checkeInternetConnection(mContext)) {
                    if (!("" + contact.getProfilePic()).equals("")) {
                        new getBlurImg(contact.getProfilePic()).execute();
                    }
                }
            }


            // Contact type "2" shows the company as the name and hides the DOB and marital-status
            // rows. Any other type shows the personal name. A null or empty value shows "N/A". A
            // null contact type throws here, and the outer catch stops the rest of the fill.
            if (contact.getContactType().equalsIgnoreCase("2")) {
                linDOB.setVisibility(View.GONE);
                linMaritalStatus.setVisibility(View.GONE);
                if (contact.getCompany() != null && contact.getCompany().length() > 0)
                    lblName.setText("" + contact.getCompany());
                else
                    lblName.setText("N/A");
            } else {
                if (contact.getName() != null && contact.getName().length() > 0)
                    lblName.setText("" + contact.getName());
                else
                    lblName.setText("N/A");
            }

            // Each contact field below falls back to the exact text "N/A" when null or empty, and
            // onClick relies on that text to skip tap actions. Values go through Html.fromHtml, so
            // HTML entities in stored data are rendered. The personal email is also lowercased,
            // and the landline is trimmed so a whitespace-only value counts as empty.
            if (contact.getEmail() != null && contact.getEmail().length() > 0)
                lblPEmail.setText(Html.fromHtml(contact.getEmail().toLowerCase()));
            else
                lblPEmail.setText("N/A");

            if (contact.getBusinessEmail() != null && contact.getBusinessEmail().length() > 0)
                lblBusinessEmail.setText(Html.fromHtml(contact.getBusinessEmail()));
            else
                lblBusinessEmail.setText("N/A");

            if (contact.getMobNumber() != null && contact.getMobNumber().length() > 0)
                lblMobileNo.setText(Html.fromHtml(contact.getMobNumber()));
            else
                lblMobileNo.setText("N/A");

            if (contact.getLandNumber() != null && contact.getLandNumber().trim().length() > 0)
                lblLandlinNO.setText(Html.fromHtml(contact.getLandNumber()));
            else
                lblLandlinNO.setText("N/A");

            // These fields have no "N/A" fallback. The designation goes both to its row and to
            // lblDesig near the name.
            lblCompany.setText("" + contact.getCompany());
            lblDesignation.setText("" + contact.getDesignation());
            lblDesig.setText("" + contact.getDesignation());
            lblCountry.setText("" + contact.getCountry());
            lblCity.setText("" + contact.getCity());
            lblIndustry.setText("" + contact.getIndustry());

            Log.i("propic", "img------>>" + contact.getProfilePic());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the tapped view's id. Email taps require connectivity and show the no-internet
     * warning otherwise, while phone taps do not check the network. Every case skips labels
     * reading "N/A" in any letter case, or empty ones. An exception from the NativeIntents helper
     * shows the not_supported toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lbl_p_email:
                try {
                    if (NetworkUtils.isConnectingToInternet(XPContactDetail.this)) {
                        if (!lblPEmail.getText().toString().equalsIgnoreCase("N/A")) {
                            try {
                                if (lblPEmail.getText().toString().length() > 0) {
                                    NativeIntents.emailIntent(XPContactDetail.this, lblPEmail.getText().toString());
                                }
                            } catch (Exception e) {
                                Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.lbl_business_email:
                try {
                    if (NetworkUtils.isConnectingToInternet(XPContactDetail.this)) {
                        if (!lblBusinessEmail.getText().toString().equalsIgnoreCase("N/A")) {
                            try {
                                if (lblBusinessEmail.getText().toString().length() > 0) {
                                    NativeIntents.emailIntent(XPContactDetail.this, lblBusinessEmail.getText().toString());
                                }
                            } catch (Exception e) {
                                Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Calls go through without a connectivity check, unlike the email cases above.
            case R.id.lbl_mob_no:
                if (!lblMobileNo.getText().toString().equalsIgnoreCase("N/A")) {
                    try {
                        if (lblMobileNo.getText().toString().length() > 0) {
                            NativeIntents.callIntent(XPContactDetail.this, lblMobileNo.getText().toString());
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.lbl_landline_no:
                if (!lblLandlinNO.getText().toString().equalsIgnoreCase("N/A")) {
                    try {
                        if (lblLandlinNO.getText().toString().length() > 0) {
                            NativeIntents.callIntent(XPContactDetail.this, lblLandlinNO.getText().toString());
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Blurs a bitmap given to the constructor rather than through execute's varargs, which is why
     * execute() is called with no arguments. doInBackground runs ImageUtils.fastblur with 0.2f and
     * 2 off the main thread. onPostExecute runs on the main thread, where touching llblur is
     * allowed.
     */
    public class getBlurImgfrmBm extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        private Bitmap bm = null;

        public getBlurImgfrmBm(Bitmap bm) {
            Log.i("@@@@@@@@@@@@@", "async getBlurImg starts");
            this.bm = bm;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return ImageUtils.fastblur(bm, 0.2f, 2);
        }

        @Override
        protected void onPostExecute(Bitmap res) {
            super.onPostExecute(res);

            BitmapDrawable ob = new BitmapDrawable(res);
            llblur.setBackgroundDrawable(ob);
            Log.i("@@@@@@@@@@@@@", "async getBlurImg ends");
        }
    }

    /**
     * Downloads the picture with Utils.getBitmapFromURL in the background and blurs it with the
     * same fastblur arguments. Any exception from the download or the blur makes doInBackground
     * return null.
     */
    public class getBlurImg extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        private String url = "";

        public getBlurImg(String url) {
            Log.i("@@@@@@@@@@@@@", "async getBlurImg starts");
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            try {
                return ImageUtils.fastblur(Utils.getBitmapFromURL("" + url), 0.2f, 2);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap res) {
            super.onPostExecute(res);

            // Sets the background on the main thread, as the bitmap task does.
            BitmapDrawable ob = new BitmapDrawable(res);
            llblur.setBackgroundDrawable(ob);
            Log.i("@@@@@@@@@@@@@", "async getBlurImg ends");
        }
    }
}
