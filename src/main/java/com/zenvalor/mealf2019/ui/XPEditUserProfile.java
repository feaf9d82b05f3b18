/*
 * Edits the signed-in user's profile. The form is filled from values kept in mStore, and the
 * industry, work-experience and country lists are fetched from the server. Country, state and city
 * are chosen in that order through picker activities whose results come back in onActivityResult.
 * A photo can come from the camera or the gallery, and then goes through a square crop. On submit
 * the fields run through a chain of validators, are written to mStore and are then uploaded
 * through XLogic.updateProfile. The flags fIndustry and fWork keep the submit button labelled
 * "Wait..." until both lists have loaded, and the location ids, photoFile and thePic are fields
 * shared by the callbacks.
 */
package com.zenvalor.mealf2019.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.SpinnerAdapter;
import com.zenvalor.mealf2019.custom.FloatLabel;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.entities.KeyValue;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.fragments.XPDatePickerDialog;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.ImageUtils;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.RoundedImageView;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as its own listener for the message dialog's neutral button, for runtime
 * permission results (both the raw callback and PermissionResultCallback) and for the date
 * picker's onDateSet. mStore, justToast, getEdtString and the progress-dialog helpers are used
 * unqualified and are not declared here, so they are inherited.
 */
public class XPEditUserProfile extends XPBase implements XPMessageDialog.XPDialogListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback, DatePickerDialog.OnDateSetListener {

    LinearLayout llGender,llDob, llMarital;
    Context mContext;
    private FloatLabel edtName, edtLastName,edtLandlineExt, edtMobExt, edtFax, edtAdd1, edtAdd2, edtPobox, edtZip, edtBusinessEmail, edtMobileNo, edtLandline, edtCompanyName, edtDesignation,edtOcity;
    private TextView lblDOB, tvWorkExp, tvGenger, tvMarital;
    private Spinner spnIndustry,spnWorkExp;
    private Spinner spnTitle;
    private RadioGroup rdoGrpGender, rdoGrpMarital;
    private RadioButton rdoMale, rdoFeMale, rdoOther1, rdoSingle, rdoMarried, rdoOther2;
    Button butSubmit, btnSkip, btnGallery, btnCamera;
    PermissionUtils permissionUtils;
    private List<KeyValue> mIndustries, mWorkExp,mTitle;
    private Bitmap thePic;
    private TextView tvEmail, tvBEmail;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    private RoundedImageView imgProfilePic;
    View vGender, vDob, vWork, vMarital,vBEmail;
    private SpinnerAdapter mIndustriesAdp,mWorkExpAdp,mTitleAdp;
    /**
     * mFmt1 is the format shown on screen and used by the picker, and mFmt2 is the stored and
     * uploaded format. A stored "1990-04-23" parsed with mFmt2 shows as "23/04/1990" through
     * mFmt1, and initLocalProfile converts it back the other way.
     */
    private SimpleDateFormat mFmt1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat mFmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * openCamera sets this before capture, and the gallery branches set it after a pick.
     * launchCropping builds its content URI from it, so it must hold a file before request code 3
     * is started.
     */
    private File photoFile = null;
    Button butcountry;
    Button butstate;
    Button butcity;
    /**
     * Runs the submit-gate poll posted by scheduleSendLocation, and onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * parseCountries, parseIndustry and parseWorkExp set these to 1 when a response reports
     * success. scheduleSendLocation reads only fIndustry and fWork.
     */
    int fCountry=0;
    int fCity=0;
    int fIndustry= 0;
    int fWork = 0;
    ModelCountry dbCountry;
    /**
     * The selected location is held as name and id strings, and an empty string means nothing is
     * chosen. The state button needs countryId and the city button needs stateId. Choosing a
     * country clears state and city, and choosing a state clears city.
     */
    String cityName = "";
    String cityId = "";
    String countryName = "";
    String countryCode12 = "";
    String countryId = "";
    String stateName = "";
    String stateId = "";
    /**
     * Becomes 1 once a cropped picture is shown. initProfileUpdateTask uploads thePic only when
     * this is 1, and parseUpdateProf resets it to 0 after a successful update.
     */
    int isPic = 0;
    ImageLoader imLoader;
    /**
     * setCommonTheme fills these from the theme JSON. They stay empty when any of its keys is
     * missing.
     */
    String userImageDefault ="";
    String btnActiveBgColor="";
    String btnActiveTextColor="";
    /**
     * clickCamera and clickGallery rebuild this list. onActivityResult reuses whatever list is
     * left in it when request code 101 returns.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Holds "CameraClick" or "GalleryClick" while a permission request is pending, so that
     * PermissionGranted knows which picker to open. PermissionGranted clears it once it has acted.
     */
    private String requestPermissionFlag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.common);
        setContentView(R.layout.activity_edit_account);


        mContext = this;

        permissionUtils = new PermissionUtils(mContext);

        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);

        imgSearch.setVisibility(View.GONE);
        tvHeader.setText("Edit Profile");
        imgBack.setVisibility(View.VISIBLE);
        imgHome.setVisibility(View.GONE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the decor view's window token before finishing. A
                // failure there is only logged, and finish still runs.
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });



        // No cropped picture exists yet, so a submit without a new photo sends an empty photo_url.
        isPic = 0;
        imgProfilePic = (RoundedImageView) findViewById(R.id.img_profile_pic);
        dbCountry = new ModelCountry(mContext);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        imLoader = new ImageLoader(getApplicationContext());
        edtName = (FloatLabel) findViewById(R.id.edt_name);
        edtLastName = (FloatLabel) findViewById(R.id.edt_lname);
        edtLandlineExt = (FloatLabel) findViewById(R.id.edt_landline_ext);
        edtMobExt = (FloatLabel) findViewById(R.id.edt_mobile_ext);
        edtFax = (FloatLabel) findViewById(R.id.edt_fax);
        edtAdd1 = (FloatLabel) findViewById(R.id.edt_add1);
        edtAdd2 = (FloatLabel) findViewById(R.id.edt_add2);
        edtPobox = (FloatLabel) findViewById(R.id.edt_pobox);
        edtZip = (FloatLabel) findViewById(R.id.edt_zip);
        edtBusinessEmail = (FloatLabel) findViewById(R.id.edt_business_mail);
        edtMobileNo = (FloatLabel) findViewById(R.id.edt_mobile_no);
        edtLandline = (FloatLabel) findViewById(R.id.edt_landline_no);
        edtCompanyName = (FloatLabel) findViewById(R.id.edt_company);
        edtDesignation = (FloatLabel) findViewById(R.id.edt_designation);
        edtOcity = (FloatLabel) findViewById(R.id.edt_ocity);

        edtName.setLabelAnimator(new CustomLabelAnimator());
        edtLastName.setLabelAnimator(new CustomLabelAnimator());
        edtLandlineExt.setLabelAnimator(new CustomLabelAnimator());
        edtMobExt.setLabelAnimator(new CustomLabelAnimator());
        edtFax.setLabelAnimator(new CustomLabelAnimator());
        edtAdd1.setLabelAnimator(new CustomLabelAnimator());
        edtAdd2.setLabelAnimator(new CustomLabelAnimator());
        edtPobox.setLabelAnimator(new CustomLabelAnimator());
        edtZip.setLabelAnimator(new CustomLabelAnimator());
        edtBusinessEmail.setLabelAnimator(new CustomLabelAnimator());
        edtMobileNo.setLabelAnimator(new CustomLabelAnimator());
        edtLandline.setLabelAnimator(new CustomLabelAnimator());
        edtCompanyName.setLabelAnimator(new CustomLabelAnimator());
        edtDesignation.setLabelAnimator(new CustomLabelAnimator());
        edtOcity.setLabelAnimator(new CustomLabelAnimator());

        butcountry = (Button) findViewById(R.id.butcountry);

        butstate = (Button) findViewById(R.id.butstate);

        butcity = (Button) findViewById(R.id.butcity);

        // Buttons start with placeholder text, and initUI later replaces it with any stored
        // country, state or city.
        butcountry.setText("Select Country");

        butcity.setText("Select City");

        butstate.setText("Select State");


        lblDOB = (TextView) findViewById(R.id.lbl_date_of_birth);
        rdoGrpGender = (RadioGroup) findViewById(R.id.rdo_gender_group);
        rdoGrpMarital = (RadioGroup) findViewById(R.id.rdo_marital_group);
        rdoMale = (RadioButton) findViewById(R.id.rdo_male);
        rdoFeMale = (RadioButton) findViewById(R.id.rdo_female);
        rdoOther1 = (RadioButton) findViewById(R.id.rdo_other);
        rdoSingle = (RadioButton) findViewById(R.id.rdo_single);
        rdoMarried = (RadioButton) findViewById(R.id.rdo_married);
        rdoOther2 = (RadioButton) findViewById(R.id.rdo_other2);
        butSubmit = (Button) findViewById(R.id.btn_submit);
        btnSkip = (Button) findViewById(R.id.btn_cancel);
        btnGallery = (Button) findViewById(R.id.btn_gallery);
        btnCamera = (Button) findViewById(R.id.btn_capture);
        llGender = (LinearLayout) findViewById(R.id.ll_gender1);
        llDob = (LinearLayout) findViewById(R.id.lldob_holder);
        llMarital = (LinearLayout) findViewById(R.id.ll_marital1);
        tvWorkExp = (TextView) findViewById(R.id.tv_workexp1);
        vGender = findViewById(R.id.view_gender1);
        vDob = findViewById(R.id.view_dob1);
        vWork = findViewById(R.id.view_workexp1);
        vBEmail = findViewById(R.id.view_business_mail);
        vMarital = findViewById(R.id.view_marital1);
        tvGenger = (TextView) findViewById(R.id.tv_gender1);
        tvMarital = (TextView) findViewById(R.id.tv_marital1);


        spnIndustry = (Spinner) findViewById(R.id.spn_industry);
        spnWorkExp = (Spinner) findViewById(R.id.spn_work_experience);
        spnTitle = (Spinner) findViewById(R.id.spn_title);

        butcountry.setText("Select Country");

        butcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker's result returns with code 501, and onActivityResult stores the new
                // country and clears state and city.
                Intent intent = new Intent(XPEditUserProfile.this,CountryActivity.class);
                startActivityForResult(intent, 501);
            }
        });


        butstate.setText("Select State");

        butstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The state picker opens only when countryId is non-empty. countryId comes
                    // from the country picker or from initUI's database lookup. The result returns
                    // with code 503.
                    if(countryId!=null && countryId.length()>0){

                        Log.i("country--2>>","country-->>"+countryId);

                        if (countryId.equals("") && countryId.equals("null") && mStore.get("end_user_country","").trim().length()==0) {
                            justToast("Please select country first");
                        } else {
                            Log.i("country--2>>","country-id->>"+countryId);

                            Intent intent = new Intent(XPEditUserProfile.this,StateActivity.class);
                            intent.putExtra("countryId",""+countryId);
                            startActivityForResult(intent, 503);
                        }
                    }else{
                        justToast("Please select country first");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        butcity.setText("Select City");

        butcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The city picker opens only when stateId is non-empty, and stateId is passed
                    // as a string extra. The result returns with code 502.
                    if(stateId!=null && stateId.length()>0){

                        Log.i("state--2>>","state-->>"+countryId);

                        Log.i("state--2>>","state shared-->>"+mStore.get("state_name","").trim());


                        if (stateId.equals("") && stateId.equals("null") && mStore.get("state_name","").trim().length()==0) {
                            justToast("Please select state first");
                        } else {
                            Log.i("stateId--2>>","stateId-id->>"+stateId);

                            Intent intent = new Intent(XPEditUserProfile.this,CityActivity.class);
                            intent.putExtra("stateId",""+stateId);
                            startActivityForResult(intent, 502);
                        }
                    }else {
                        justToast("Please select state first");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        lblDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen date comes back through onDateSet, which validates it before writing
                // the label.
                launchDatePicker();
            }
        });

        rdoGrpGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps the title in line with gender. With "Ms" or "Mrs" selected, picking male
                // switches to "Mr". Picking female while "Mr" is selected gives "Ms" if single,
                // "Mrs" if married, and no change if neither is checked. Titles such as "Dr" are
                // never touched. The listener reads mTitle, so it depends on initAllSpinners
                // having built the list first.
                if (checkedId == R.id.rdo_male) {
                    if (mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Ms") || mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Mrs") ) {

                        spnTitle.setSelection(getIndex(spnTitle,"Mr"));
                    }
                } else if (checkedId == R.id.rdo_female) {
                    if (mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Mr") && rdoSingle.isChecked() ) {

                        spnTitle.setSelection(getIndex(spnTitle,"Ms"));

                    }else if (mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Mr") && rdoMarried.isChecked() ) {

                        spnTitle.setSelection(getIndex(spnTitle,"Mrs"));

                    }
                }
                mTitleAdp.notifyDataSetChanged();
            }
        });
        rdoGrpMarital.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps the title in line with marital status: single turns "Mrs" into "Ms", and
                // married turns "Ms" into "Mrs". Other titles stay as they are.
                if (checkedId == R.id.rdo_single) {
                    if (mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Mrs")) {

                        spnTitle.setSelection(getIndex(spnTitle,"Ms"));
                    }
                } else if (checkedId == R.id.rdo_married) {
                    if (mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Ms")) {

                        spnTitle.setSelection(getIndex(spnTitle,"Mrs"));
                    }
                }
                mTitleAdp.notifyDataSetChanged();
            }
        });

        spnTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The reverse direction. "Mr" checks male and leaves marital status alone, "Ms"
                // checks female and single, and "Mrs" checks female and married. Any other title
                // changes nothing. The checks made here fire the radio listeners above, which find
                // the title already matching and leave it.
                if(mTitle.get(i).getValue().equals("Mr")){

                    rdoMale.setChecked(true);
                    rdoFeMale.setChecked(false);
                    rdoOther1.setChecked(false);
                }else if(mTitle.get(i).getValue().equals("Ms")){

                    rdoMale.setChecked(false);
                    rdoFeMale.setChecked(true);
                    rdoOther1.setChecked(false);
                    rdoSingle.setChecked(true);
                    rdoMarried.setChecked(false);
                    rdoOther2.setChecked(false);

                }else if(mTitle.get(i).getValue().equals("Mrs")){

                    rdoMale.setChecked(false);
                    rdoFeMale.setChecked(true);
                    rdoOther1.setChecked(false);
                    rdoSingle.setChecked(false);
                    rdoMarried.setChecked(true);
                    rdoOther2.setChecked(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The order matters. initAllSpinners creates mTitle and mTitleAdp, which the radio
        // listeners read. initUI then checks the stored gender and marital radios, which fires
        // those listeners. setCommonTheme runs again after initUI has already called it once.
        initAllSpinners();
        initUI();
        setCommonTheme();

    }

    /**
     * Returns the position in mTitle whose value equals title exactly. The last match wins, and
     * 0, the "Title" placeholder, is returned when nothing matches.
     */
    private int getIndex(Spinner spinner, String title)
    {
        // The index starts at 0, so an unknown title falls back to the placeholder row. The
        // Spinner argument is not read, because the search runs over mTitle.
        int index = 0;

        for (int i=0;i<mTitle.size();i++){
            if (mTitle.get(i).getValue().equals(title)){
                index = i;
            }
        }

        Log.i("getIndex","index===>"+index);
        return index;
    }

    /**
     * Theme colours come from the "common_theme" JSON in mStore, and all three keys must exist. A
     * missing key throws JSONException, skips all colouring and leaves userImageDefault empty.
     * Colour strings go to Color.parseColor, which accepts forms like "#RRGGBB" and throws
     * IllegalArgumentException otherwise, which is caught and leaves the layout colours.
     */
    private void setCommonTheme() {
        try {
            Res mResources = new Res(mContext.getResources());
            // With nothing stored, new JSONObject("") throws JSONException, so nothing is
            // recoloured and userImageDefault stays empty.
            String theme = mStore.get("common_theme", "");
            JSONObject themeJson = new JSONObject(theme);
            String color = "" + themeJson.getString("listing_header_bg_color");

            userImageDefault = ""+themeJson.getString("login_user_default_image");
            btnActiveBgColor = ""+themeJson.getString("listing_header_bg_color");
            btnActiveTextColor = ""+themeJson.getString("listing_header_text_color");


            if (!color.equals(""))
            {

                int newColor = Color.parseColor(color);

                // The header background and the status bar get the same colour.
                rlheader.setBackgroundColor(mResources.setNewColor(R.color.hotel_header, newColor));

                Utils.setStatusBarColor(this,mResources.setNewColor(R.color.hotel_header, newColor));
            }

            if(!(""+btnActiveBgColor).equals("")) {
                Drawable drawable = Utils.changeButtonBgColor(mContext,mResources,R.drawable.selector_button_rounded_hotel,R.color.hotel_button,Color.parseColor(btnActiveBgColor));
                // View.setBackground exists from API 16 (JELLY_BEAN) on. Older devices go through
                // the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    btnCamera.setBackgroundDrawable(drawable);
                    btnGallery.setBackgroundDrawable(drawable);
                } else {
                    btnCamera.setBackground(drawable);
                    btnGallery.setBackground(drawable);
                }
            }

            if(!(""+btnActiveBgColor).equals("")) {
                // Submit and skip use the plain selector_button shape, while camera and gallery
                // above use the rounded one. Both are tinted with the same header colour.
                Drawable drawable = Utils.changeButtonBgColor(mContext,mResources,R.drawable.selector_button,R.color.common_button,Color.parseColor(btnActiveBgColor));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    butSubmit.setBackgroundDrawable(drawable);
                    btnSkip.setBackgroundDrawable(drawable);
                } else {
                    butSubmit.setBackground(drawable);
                    btnSkip.setBackground(drawable);
                }
            }

            if(!btnActiveTextColor.equals("")){
                // All four buttons share the theme's text colour.
                butSubmit.setTextColor(mResources.setNewColor(R.color.clr_white,Color.parseColor(btnActiveTextColor)));
                btnSkip.setTextColor(mResources.setNewColor(R.color.clr_white,Color.parseColor(btnActiveTextColor)));
                btnGallery.setTextColor(mResources.setNewColor(R.color.clr_white,Color.parseColor(btnActiveTextColor)));
                btnCamera.setTextColor(mResources.setNewColor(R.color.clr_white,Color.parseColor(btnActiveTextColor)));
            }

        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("pic---","onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    public void onDestroy() {
        // Removes every pending runnable, which stops the submit-gate poll that reposts itself
        // each second. Without this the posted runnable would still hold the activity after it is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("resultCode---", "" + requestCode);
        Log.i("requestCode---", "" + requestCode);

        if (requestCode == RESULT_CANCELED) {
            Log.i("requestCode", "RESULT_CANCELED");
        }

        // Code 101 re-runs the permission check for the current permissions list with request code
        // 1, whatever resultCode is.
        if (requestCode == 101) {
            permissionUtils.check_permission(permissions, "", 1);
        } else {
            // Image request codes 2 (gallery), 1 (camera) and 3 (crop) are handled only on
            // RESULT_OK. The location pickers' codes 501 to 503 are read in the else branch, so
            // their results reach it only with a result code other than RESULT_OK.
            if (resultCode == RESULT_OK) {

                if (requestCode == 2) {

                    if (data != null)
                    {
                        Log.i("pic---","data "+data.toString());
                        Uri mainUri = data.getData();

                        // The intent's text form includes its data URI. A "file:" URI is looked up
                        // through the resolver and falls back to the URI's own path when the query
                        // returns no cursor.
                        if (data.toString().contains("file:"))
                        {
                            Cursor returnCursor =
                                    getContentResolver().query(mainUri, null, null, null, null);
                            String path = "";
                            if (returnCursor == null) {
                                path =  mainUri.getPath();
                            } else {
                                // The path is read from the "_data" column of the first row.
                                returnCursor.moveToFirst();
                                path = returnCursor.getString(returnCursor.getColumnIndex("_data"));
                                returnCursor.close();
                            }
                            photoFile = new File(path);

                            Log.i("pic---","photoFile "+photoFile);
                            if (photoFile != null) {
                                launchCropping();
                            }

                        }else if(data.toString().contains("com.google.android.apps.photos.contentprovider")) {

                            try {
                                // For URIs from the photos content provider, the image is first
                                // copied into MediaStore by getImageUrlWithAuthority. The returned
                                // text only opens this branch, and ""+null gives "null", which
                                // also passes. The file path is still read from the DATA column of
                                // mainUri.
                                if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                                    String urlpath = getImageUrlWithAuthority(mContext, mainUri);
                                    Log.i("pic---", "path===> " + urlpath);

                                    if (!("" + urlpath).equals("")) {
                                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                        Cursor cursor = null;
                                        int columnIndex;

                                        if (filePathColumn.length <= 0) {
                                            String[] filePathColumnBucket = {urlpath};
                                            cursor = getContentResolver().query(mainUri, filePathColumnBucket, null, null, null);
                                            columnIndex = cursor.getColumnIndexOrThrow(urlpath);
                                        } else {
                                            cursor = getContentResolver().query(mainUri, filePathColumn, null, null, null);
                                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                        }


                                        Log.i("pic---", "gallery");
                                        cursor.moveToFirst();
                                        String path = cursor.getString(columnIndex);
                                        Log.i("pic---", "path " + path);
                                        cursor.close();

                                        // A null path shows the no_path_found message instead of
                                        // cropping.
                                        if (path != null) {
                                            photoFile = new File(path);
                                            Log.i("pic---", "photoFile " + photoFile);
                                            if (photoFile != null) {
                                                launchCropping();
                                            }
                                        } else {
                                            Toast.makeText(mContext, getResources().getString(R.string.no_path_found), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Any other content URI is resolved through its DATA column. A null
                            // path leaves photoFile null, and no crop is started.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Log.i("pic---", "gallery");
                            Cursor cursor = getContentResolver().query(mainUri, filePathColumn, null, null, null);
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            String path = cursor.getString(columnIndex);
                            Log.i("pic---", "path " + path);
                            cursor.close();

                            photoFile = path != null ? new File(path) : null;
                            Log.i("pic---", "photoFile " + photoFile);
                            if (photoFile != null) {
                                launchCropping();
                            }
                        }
                    }
                } else if (requestCode == 1) {

                    // The camera wrote into the file that openCamera created, so cropping works on
                    // photoFile directly.
                    if (photoFile != null) {
                        Log.i("pic---", "cam");
                        launchCropping();
                    }
                } else if (requestCode == 3) {
                    Log.i("pic---", "incrop" + data.toString());

                    // If the crop result's text contains a ':', it carries a URI and the bitmap is
                    // loaded from it. Otherwise the bitmap comes from the "data" extra that
                    // return-data asks for. Either way it is shown scaled to 200 through
                    // ImageUtils, and isPic becomes 1 so the picture is uploaded.
                    if (data.toString().contains(":"))
                    {
                        Log.i("pic---", "data " + data.toString());
                        Uri mainUri = data.getData();

                        try {
                            thePic = MediaStore.Images.Media.getBitmap(getContentResolver(), mainUri);
                            imgProfilePic.setVisibility(View.VISIBLE);
                            imgProfilePic.setImageBitmap(ImageUtils.getScaledBitmap(thePic, 200));
                            isPic = 1;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else
                    {
                        Bundle extras2 = data.getExtras();
                        thePic = (Bitmap) extras2.getParcelable("data");
                        imgProfilePic.setVisibility(View.VISIBLE);
                        imgProfilePic.setImageBitmap(ImageUtils.getScaledBitmap(thePic, 200));
                        isPic = 1;
                    }

                }
            }
            else if(requestCode == 501){
                // A new country makes any earlier state and city stale, so their ids, names and
                // button labels are reset.
                if(data!=null){

                    Log.i("country---",""+data.getStringExtra("countryName"));
                    Log.i("countryid---",""+data.getStringExtra("countryId"));



                    countryId = data.getStringExtra("countryId");
                    countryName = data.getStringExtra("countryName");
                    butcity.setText("Select City");
                    butstate.setText("Select State");

                    butcountry.setText(""+data.getStringExtra("countryName"));
                    cityId = "";
                    cityName = "";
                    stateId = "";
                    stateName = "";
                }
            }
            else if(requestCode == 502){
                if(data!=null){
                    Log.i("city---",""+data.getStringExtra("cityId"));
                    Log.i("city---",""+data.getStringExtra("cityName"));
                    cityId = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");

                    // A cityName of "00" means the user chose to type a city. edtOcity is shown
                    // empty for input and the button ends up reading "Other". cityId and cityName
                    // are then cleared, so only the typed text identifies the city on save.
                    if(cityName.equalsIgnoreCase("00")){
                        edtOcity.setVisibility(View.VISIBLE);
                        edtOcity.setText("");
                        if(data.getStringExtra("cityName")!=null){
                            if(!data.getStringExtra("cityName").equals("null")){
                                if(!cityName.equalsIgnoreCase("00")){
                                    Log.i("city-1111--","====111=====");
                                    butcity.setText(""+data.getStringExtra("cityName"));
                                }  else{
                                    butcity.setText("Other");
                                }
                            }else{
                                butcity.setText("Select city");
                            }
                        }else{
                            butcity.setText("Select city");
                        }
                        cityId = "";
                        cityName= "";
                    }else {
                        // For a listed city, the typed-city field is hidden and emptied. A missing
                        // name or the text "null" leaves the button at "Select city", while the id
                        // and name are still stored.
                        edtOcity.setText("");
                        edtOcity.setVisibility(View.GONE);

                        if(data.getStringExtra("cityName")!=null){
                            if(!data.getStringExtra("cityName").equals("null")){
                                butcity.setText(""+data.getStringExtra("cityName"));
                            }else{
                                butcity.setText("Select city");
                            }
                        }else{
                            butcity.setText("Select city");
                        }
                    }
                }
            }else if(requestCode == 503){
                if(data!=null){
                    Log.i("stateName---",""+data.getStringExtra("stateName"));
                    Log.i("stateId---",""+data.getStringExtra("stateId"));

                    stateName = data.getStringExtra("stateName");
                    // A new state clears any earlier city.
                    stateId = data.getStringExtra("stateId");

                    butcity.setText("Select City");
                    butstate.setText(""+data.getStringExtra("stateName"));
                    cityId = "";
                    cityName = "";
                }
            }else {
                Log.i("pic---", "else");
            }
        }
    }



    /**
     * Decodes the image behind the URI and hands it to writeToTempImageAndGetPathUri. It returns
     * that MediaStore URI as text, or null when the URI has no authority or the stream cannot be
     * opened.
     */
    public static String getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                return writeToTempImageAndGetPathUri(context, bmp).toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Inserts the bitmap into MediaStore under the title "Title" and parses the returned string
     * into a Uri.
     */
    public static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public void clickCamera(View v) {

        // Read and write storage plus camera are required. If any of them is not granted, the
        // whole list goes to PermissionUtils with request code 1 and the camera opens later from
        // PermissionGranted. Otherwise it opens at once.
        permissions.clear();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this, permissions.get(i))
                    != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permissions.get(i));
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissionFlag = "CameraClick";
            permissionUtils.check_permission(permissions, "", 1);
        } else {
            openCamera();
        }
    }
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Capture is started only when some activity can handle it. The camera writes into
        // photoFile through a FileProvider content URI, and the result comes back as code 1.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            try {
                photoFile = ImageUtils.createImageFile();
            } catch (Exception ex) {
            }

            if (photoFile != null) {

                Uri photoURI = FileProvider.getUriForFile(mContext, "com.zenvalor.mealf2019.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                startActivityForResult(takePictureIntent, 1);

            }
        }
    }

    public void clickGallery(View v) {

        // The same flow as clickCamera with the two storage permissions only. Once allowed,
        // openGallery starts a pick that returns as code 2.
        permissions.clear();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this, permissions.get(i))
                    != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permissions.get(i));
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissionFlag = "GalleryClick";
            permissionUtils.check_permission(permissions, "", 1);
        } else {
            openGallery();
        }
    }
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }
    private void launchCropping() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop source is photoFile exposed through the FileProvider authority, and the same
        // URI is also given as the output.
        Uri photoUri = FileProvider.getUriForFile(mContext, "com.zenvalor.mealf2019.provider", photoFile);
        System.out.println("launchCropping Uri----"+photoUri.toString());

        // Read and write grants let the crop app open the source and write back to the same URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(photoUri, "image/*");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 crop scaled to 256 by 256. Both return-data and EXTRA_OUTPUT are set,
        // which is why the code 3 branch accepts either a URI or a "data" bitmap.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        // we will handle the returned data in onActivityResult
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 3);
    }
    private void initUI() {

        // A blank or whitespace-only stored name leaves the field empty. For example "  " trims to
        // length 0.
        if(mStore.get("end_user_name", "").trim().length() > 0){

            edtName.setText(mStore.get("end_user_name", ""));
        }else {

            edtName.setText("");
        }

        if(mStore.get("last_name", "").trim().length() > 0){

            edtLastName.setText(mStore.get("last_name", ""));
        }else {

            edtLastName.setText("");
        }


        tvEmail.setText(mStore.get("end_user_login_mail", ""));
        edtBusinessEmail.setText(mStore.get("end_user_business_email", ""));
        edtMobileNo.setText(mStore.get("end_user_mobile", ""));
        edtLandline.setText(mStore.get("end_user_landline_number", ""));
        edtLandlineExt.setText(mStore.get("end_user_landline_ext", ""));
        edtCompanyName.setText(mStore.get("end_user_company_name", ""));
        edtDesignation.setText(mStore.get("end_user_designation", ""));

        edtMobExt.setText(mStore.get("mobile_ext", ""));
        edtFax.setText(mStore.get("fax_number", ""));
        edtAdd1.setText(mStore.get("address1", ""));
        edtAdd2.setText(mStore.get("address2", ""));
        edtPobox.setText(mStore.get("po_box", ""));
        edtZip.setText(mStore.get("zip_code", ""));

        Log.i("city-->>",""+mStore.get("end_user_city", ""));
        Log.i("country--1>>","country-->>"+mStore.get("end_user_country", ""));
        Log.i("country--1>>","city-->>"+mStore.get("end_user_city", ""));
        Log.i("other city--1>>","other city-->>"+mStore.get("user_other_city", ""));
        Log.i("country--12>>","country--len>>"+mStore.get("end_user_country", "").length());


            if(mStore.get("end_user_country", "")!=null){


                Log.i("country--2>>","country-->>"+mStore.get("end_user_country", ""));

                // The text "null" is treated like an empty value. A real name is shown and its id
                // is looked up by name in the local country table, which parseCountries fills from
                // successful responses.
                if (mStore.get("end_user_country", "").equals("") || mStore.get("end_user_country", "").equals("null") || mStore.get("end_user_country", "").trim().length()==0) {
                    butcountry.setText("Select Country");
                }else {
                    Log.i("country--3>>","country-->>"+mStore.get("end_user_country", ""));
                    butcountry.setText(""+mStore.get("end_user_country", ""));

                    countryName = mStore.get("end_user_country", "");
                    countryId = dbCountry.getCountryIdByName(mStore.get("end_user_country", ""));
                    Log.i("countryId-->>",""+countryId);
                }
            }else{
                butcountry.setText("Select Country");
            }

            if(mStore.get("end_user_city", "")!=null){

                // With no stored city name, user_other_city is used. The button shows it, edtOcity
                // holds it but stays hidden, and cityName stays empty, matching how
                // initLocalProfile saved it.
                if (mStore.get("end_user_city", "").equals("") || mStore.get("end_user_city", "").equals("null") || mStore.get("end_user_city", "").trim().length()==0) {

                    if(mStore.get("user_other_city", "")!=null) {

                        if (mStore.get("user_other_city", "").equals("") || mStore.get("user_other_city", "").equals("null") || mStore.get("user_other_city", "").trim().length()==0) {

                            butcity.setText("Select city");

                        } else {

                            butcity.setText(""+mStore.get("user_other_city", ""));
                            cityId = mStore.get("end_user_cityid", "");
                            edtOcity.setText(""+mStore.get("user_other_city", ""));
                            edtOcity.setVisibility(View.GONE);

                        }
                    }else{

                        butcity.setText("Select city");
                    }

                }else {

                    butcity.setText(""+mStore.get("end_user_city", ""));
                    cityName = mStore.get("end_user_city", "");
                    cityId = mStore.get("end_user_cityid", "");
                }
            }else{

                if(mStore.get("user_other_city", "")!=null){

                    if (mStore.get("user_other_city", "").equals("") || mStore.get("user_other_city", "").equals("null") || mStore.get("user_other_city", "").trim().length()==0) {

                        butcity.setText("Select city");

                    }else{

                        butcity.setText(""+mStore.get("user_other_city", ""));
                        cityId = mStore.get("end_user_cityid", "");
                        edtOcity.setText(""+mStore.get("user_other_city", ""));
                        edtOcity.setVisibility(View.GONE);
                    }
                }else{

                    butcity.setText("Select city");
                }
            }

            if(mStore.get("state_name", "")!=null){

                // The state name and id are restored together. A blank or "null" name leaves the
                // placeholder, and stateId stays empty.
                if (mStore.get("state_name" , "").equals("") || mStore.get("state_name" , "").equals("null") || mStore.get("state_name" , "").trim().length()==0) {

                    butstate.setText("Select State");

                }else {

                    butstate.setText(""+mStore.get("state_name" , ""));
                    stateName = mStore.get("state_name", "");
                    stateId = mStore.get("state_id", "");

                }
            }else{

                butstate.setText("Select State");
            }

        Date entryDate = null;
        try {
            if (!mFmt2.equals("") || !mFmt2.equals(null)) {
                // The stored date is yyyy-MM-dd. Nothing stored, or the saved text
                // "Day/Month/Year", throws ParseException, and the label falls back to its
                // placeholder.
                entryDate = mFmt2.parse(mStore.get("end_user_dob", ""));
            }
            if (mStore.get("end_user_dob", "").trim().length() > 0){
                lblDOB.setText(mFmt1.format(entryDate));
            }else {
                lblDOB.setText("Day/Month/Year");
            }

        } catch (ParseException e) {e.printStackTrace();
            lblDOB.setText("Day/Month/Year");
        }
        // Calling setCommonTheme here fills userImageDefault before the photo fallback below needs
        // it.
        setCommonTheme();

        Log.i("====> editprofilepic","22=> mStore.get(Globals.END_USER_PHOTO_URL)===> "+mStore.get("photo_url", ""));

        // Picture source order: the stored photo URL, then the theme's default image, then an
        // empty URL. R.drawable.profile is passed in each case.
        if(mStore.get("photo_url", "").length() > 0){

            imLoader.DisplayImage(""+mStore.get("photo_url", ""), imgProfilePic,R.drawable.profile);

        }else if(!userImageDefault.equals("")){
            imLoader.DisplayImage(userImageDefault,imgProfilePic, R.drawable.profile);

        }else{

            imLoader.DisplayImage("", imgProfilePic, R.drawable.profile);
        }




        // Matches are exact and case-sensitive. Any other stored text leaves the group unchecked.
        // Checking a radio here fires the title-sync listeners.
        if (mStore.get("end_user_gender", "").equals("Male")) {
            rdoMale.setChecked(true);
        } else if (mStore.get("end_user_gender", "").equals("Female")) {
            rdoFeMale.setChecked(true);
        } else if (mStore.get("end_user_gender", "").equals("Other")) {
            rdoOther1.setChecked(true);
        }
        if (mStore.get("end_user_marital_status", "").equals("Single")) {
            rdoSingle.setChecked(true);
        } else if (mStore.get("end_user_marital_status", "").equals("Married")) {
            rdoMarried.setChecked(true);
        } else if (mStore.get("end_user_marital_status", "").equals("Other")) {
            rdoOther2.setChecked(true);
        }

        // User type "2" hides gender, date of birth, marital status, work experience and business
        // email. initLocalProfile and initProfileUpdateTask blank the same fields for this type.
        if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
            llGender.setVisibility(View.GONE);
            llDob.setVisibility(View.GONE);
            llMarital.setVisibility(View.GONE);
            tvWorkExp.setVisibility(View.GONE);
            vGender.setVisibility(View.GONE);
            vDob.setVisibility(View.GONE);
            vWork.setVisibility(View.GONE);
            spnWorkExp.setVisibility(View.GONE);



            edtBusinessEmail.setVisibility(View.GONE);
            vBEmail.setVisibility(View.GONE);
            vMarital.setVisibility(View.GONE);
            tvGenger.setVisibility(View.GONE);
            tvMarital.setVisibility(View.GONE);
        }
    }
    private void initAllSpinners() {
        mIndustries = new ArrayList<>();
        mWorkExp = new ArrayList<>();
        mTitle = new ArrayList<>();

        // The industry and work-experience adapters start empty. parseIndustry and parseWorkExp
        // fill the same list objects and notify the adapters.
        mIndustriesAdp = new SpinnerAdapter(this, mIndustries, "");
        spnIndustry.setAdapter(mIndustriesAdp);

        mWorkExpAdp = new SpinnerAdapter(this, mWorkExp, "");
        spnWorkExp.setAdapter(mWorkExpAdp);


        mTitle.clear();

        KeyValue kvTitle = null;
        // Position 0 is the "Title" placeholder keyed "-". Then Mr through Prof follow keyed "0"
        // to "5", so "Mr" sits at position 1 with key "0".
        kvTitle = new KeyValue("-","Title");

        mTitle.add(kvTitle);

        String title[]={"Mr","Ms","Mrs","Dr","Eng","Prof"};

        for (int i = 0; i < title.length; i++) {
            KeyValue kvCat = null;
            kvCat = new KeyValue("" + i ,title[i]);

            // Add data in your ArrayList<KeyValue>
            mTitle.add(kvCat);
        }

        mTitleAdp = new SpinnerAdapter(this,mTitle,"");
        spnTitle.setAdapter(mTitleAdp);

        setSpinnerPositions(5);

        // The three lists are fetched only when online, and otherwise a toast is shown. The submit
        // gate is scheduled either way, so offline it keeps reading "Wait...".
        if (NetworkUtils.isConnectingToInternet(this))  {

            Log.i("end user id ===",""+mStore.get("end_user_id", ""));

            initIndustry();
            initWorkExperience();
            getCountry();
        }else {
            justToast(getResources().getString(R.string.no_internet));
        }

        scheduleSendLocation();
    }

    /**
     * Keeps submit locked until both the industry and work-experience lists have loaded.
     * clickSubmitProfile only proceeds while the button reads "Submit", so the label itself is the
     * gate. The check repeats every 1000 ms. If neither response ever sets its flag, for example
     * with no network at start, the label stays "Wait..." and the loop keeps running until
     * onDestroy. fCountry is
     * not part of the gate.
     */
    public void scheduleSendLocation() {

        butSubmit.setText("Wait...");
        handler.postDelayed(new Runnable() {
            public void run() {

                if(fIndustry==1 && fWork==1){

                    butSubmit.setText("Submit");
                    Log.i("in async","counter==stop====>");
                    handler.removeCallbacksAndMessages(null);
                }else{

                    butSubmit.setText("Wait...");
                    handler.postDelayed(this,1000);
                }

            }
        }, 1000);
    }



    private void setSpinnerPositions(int type) {
        // Type 3 restores the industry, 4 the work experience and 5 the title, comparing each
        // row's value to the stored text. The last matching row wins, and no match leaves the
        // current selection.
        switch (type) {
            case 3:
                for (int i = 0; i < mIndustries.size(); i++) {
                    if (mIndustries.get(i).getValue().equals(mStore.get("end_user_industry_name", "")))
                        spnIndustry.setSelection(i);
                }
                break;
            case 4:
                for (int i = 0; i < mWorkExp.size(); i++) {
                    if (mWorkExp.get(i).getValue().equals(mStore.get("end_user_work_exp", "")))
                        spnWorkExp.setSelection(i);
                }
                break;
            case 5:
                for (int i = 0; i < mTitle.size(); i++) {
                    if (mTitle.get(i).getValue().equals(mStore.get("end_user_title", "")))
                        spnTitle.setSelection(i);
                }
                break;
            default:
                break;
        }
    }
    private JSONObject getCachedJsonObject(String url) {
        // Reads Volley's cache entry for the request URL and decodes it as UTF-8 JSON. Both a miss
        // and unparsable data return null.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        JSONObject ret = null;
        Cache.Entry entry = cache.get(url);
        if (entry != null) {
            try {
                String data = new String(entry.data, "UTF-8");
                ret = new JSONObject(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A missing entry is also invalidated for that URL.
            invalidateVollyCache(url);
        }
        return ret;
    }
    private void launchDatePicker() {

        XPDatePickerDialog dateDialog = new XPDatePickerDialog(this);

        // Any label not starting with "DD" is parsed, including the placeholder "Day/Month/Year".
        // That parse fails, the label is reset and the dialog opens without setDialogDate.
        if (!lblDOB.getText().toString().startsWith("DD")) {
            Date d;
            Calendar c = null;
            try {
                d = mFmt1.parse(lblDOB.getText().toString());
                c = Calendar.getInstance();
                c.setTime(d);
                // Calendar.MONTH is 0-based and passes through unchanged. "23/04/1990" gives 23, 3
                // and 1990.
                dateDialog.setDialogDate(
                        c.get(Calendar.DAY_OF_MONTH),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
                lblDOB.setText("Day/Month/Year");
            }
        }
        dateDialog.show(getSupportFragmentManager(), "DATE_PICKER");
    }

    /**
     * Accepts only past dates whose year lies 15 to 100 years before the current year, inclusive.
     * The check compares years alone. With the current year Y, any day in Y-15 passes, even one
     * later in the year than today, while any day in Y-14 fails.
     */
    // following code for check any past date entry
    @Override
    public void onDateSet(DatePicker view, int year,
                          int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int yearCurrent = calendar.get(Calendar.YEAR);
        int monthCurrent = calendar.get(Calendar.MONTH);
        int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat format, outputFormat;
        format = new SimpleDateFormat("d-M-yyyy", Locale.US);
        outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // The picker month is 0-based, hence month + 1. Day 5, month 0 and year 2000 build
        // "5-1-2000", which is shown as "05/01/2000".
        String date = new StringBuilder().append(day)
                .append("-").append((month + 1)).append("-").append(year)
                .toString();
        Date d;
        try {
            d = format.parse(date);

            Date entryDate = new Date(
                    System.currentTimeMillis());
            // The parsed date is midnight of the chosen day, so today counts as past here and is
            // then rejected by the year test.
            if (d.before(entryDate)) {


                int year1=  Calendar.getInstance().get(Calendar.YEAR);

                int _15_year_before = year1 - 15;
                Log.i("year after - 18... ",""+_15_year_before);

                int _100_year_before = year1 - 100;
                Log.i("year after 100... ",""+_100_year_before);

                // With the current year Y, this keeps years Y-100 through Y-15.
                if (year <= _15_year_before && year>=_100_year_before) {
                    lblDOB.setText(outputFormat.format(d));

                } else {
                    lblDOB.setText("Day/Month/Year");
                    Toast.makeText(getBaseContext(),
                            "Birthdate must be 15 year less than current date",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                lblDOB.setText("Day/Month/Year");
                Toast.makeText(getBaseContext(),
                        "Birthdate must be less than current date",
                        Toast.LENGTH_SHORT).show();

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private void invalidateVollyCache(String url) {
        AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
    }
    private void getCountry() {
        Log.i("-->>>","show progress country");
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("operation", "getCountry");
        String url = "https://app.example/api/user.php?" + GetRequest.urlEncodeUTF8(nameValuePairs);
        Log.i("url -->>>","url -country->>>"+url);
        JSONObject cachedJsonObject = getCachedJsonObject(url);
        // The cached copy is used only when an entry exists and the device is offline.
        // initAllSpinners calls this only after an online check, so that path runs only if
        // connectivity drops in between.
        if (cachedJsonObject != null && !NetworkUtils.isConnectingToInternet(this)) {
            parseCountries(cachedJsonObject);
        } else {
            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("respo -->>>","url -country->>>"+response);
                    parseCountries(response);
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Utils.handleError(XPEditUserProfile.this, error, 0);
                    finish();
                }
            }, nameValuePairs);
        }
    }
    private void parseCountries(JSONObject response) {
        try {
            JSONObject jStatus = response;

            if (jStatus.getInt("status") == 1) {

                // Success means status 1 with message 6. Only then is fCountry set and the
                // response stored in the local country table. Storage errors are only logged.
                if (jStatus.getInt("message") == 6) {

                    fCountry = 1;
                    try{
                        dbCountry.insertCountry(response);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (jStatus.getInt("status") == 0) {

                // Status 0 with message 1 shows the generic error toast. Other message codes do
                // nothing visible.
                if (jStatus.getInt("message") == 1) {

                    justToast(getResources().getString(R.string.something_wrong));
                } else {
                    jStatus.getInt("message");
                }
            }
        } catch (JSONException e)
            {
            // A malformed response also hides any progress dialog.
            e.printStackTrace();
            hideProgressDialog();
        }
    }
    private void initIndustry() {
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("operation", "getIndustry");
        String url = "https://app.example/api/user.php?" + GetRequest.urlEncodeUTF8(nameValuePairs);
        Log.i("url -->>>","url -industry->>>"+url);
        // The cache key is the URL built from the "getIndustry" operation, and the network request
        // sends the same map through XLogic.getCountry.
        JSONObject cachedJsonObject = getCachedJsonObject(url);

        if (cachedJsonObject != null && !NetworkUtils.isConnectingToInternet(this)) {
            Log.i("-->>>","finish progress industry3");

            hideProgressDialog();
            parseIndustry(cachedJsonObject);
        } else {

            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("respo -->>>","finish  industry resp"+response);
                    parseIndustry(response);
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Utils.handleError(XPEditUserProfile.this, error, 0);
                    finish();
                }
            }, nameValuePairs);
        }
    }
    private void parseIndustry(JSONObject response) {
        try {
            JSONObject jStatus = response;
            // Check response code SUCCESS
            if (jStatus.getInt("status") == 1) {
                if (jStatus.getInt("message") == 6) {
                    // fIndustry is set before the array is read, and it opens the submit gate
                    // together with fWork.
                    fIndustry = 1;
                    // Get the root array from server with data
                    JSONArray jarr = jStatus.getJSONArray("data");

                    // Convert Array to Key Value Pair
                    // Clear all
                    mIndustries.clear();

                    KeyValue key0 = null;
                    key0 = new KeyValue("-","Select Industry");

                    // Position 0 is the "Select Industry" placeholder keyed "-", and server rows
                    // follow it.
                    mIndustries.add(key0);
                    // For each element in root array
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo_inside = jarr.getJSONObject(i);
                        // Create New Key Value pair and save into list
                        KeyValue key = null;
                        // Each row's key and id both come from expo_industry_id. The id is what
                        // initLocalProfile and initProfileUpdateTask send as the industry.
                        key = new KeyValue(jo_inside.getString("expo_industry_id") ,jo_inside.getString("expo_industry_name"));
                        key.setId(Integer.parseInt(jo_inside.getString("expo_industry_id")));
                        // Add data in your ArrayList<KeyValue>
                        mIndustries.add(key);
                    }
                    mIndustriesAdp.notifyDataSetChanged();
                    // Replacing the list resets the choice, so the stored industry is selected
                    // again by name.
                    setSpinnerPositions(3);
                }
            } else if (jStatus.getInt("status") == 0) {
                if (jStatus.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else {
                    jStatus.getInt("message");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            hideProgressDialog();
        }
    }
    private void initWorkExperience() {
        Log.i("-->>>","show progress work exp");
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("operation", "getWorkExperience");
        String url = "https://app.example/api/user.php?" + GetRequest.urlEncodeUTF8(nameValuePairs);
        // Same cache-or-network choice as getCountry, for the "getWorkExperience" operation.
        JSONObject cachedJsonObject = getCachedJsonObject(url);
        if (cachedJsonObject != null && !NetworkUtils.isConnectingToInternet(this)) {
            parseWorkExp(cachedJsonObject);
        } else {

            XLogic.getCountry(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    parseWorkExp(response);
                    Log.i("url -->>>", "respo -work->>>" + response);
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Utils.handleError(XPEditUserProfile.this, error, 0);
                    finish();
                }
            }, nameValuePairs);
        }
    }
    private void parseWorkExp(JSONObject response) {
        try {
            JSONObject jStatus = response;
            // Check response code SUCCESS
            if (jStatus.getInt("status") == 1) {
                if (jStatus.getInt("message") == 6) {
                    fWork = 1;
                    // Get the root array from server with data
                    JSONArray jarr = jStatus.getJSONArray("data");

                    // Convert Array to Key Value Pair
                    // Clear all
                    mWorkExp.clear();

                    KeyValue key0 = null;
                    // The placeholder sits at position 0, and server rows follow it.
                    key0 = new KeyValue("-","Select Work Experience");

                    mWorkExp.add(key0);
                    // For each element in root array
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo_inside = jarr.getJSONObject(i);

                        // Create New Key Value pair and save into list
                        KeyValue key = null;
                        // Keys are list positions as text and values are the "Exp" strings. The
                        // profile stores and sends the selected text, so with nothing chosen the
                        // placeholder text goes out.
                        key = new KeyValue("" + i ,jo_inside.getString("Exp"));
                        // Add data in your ArrayList<KeyValue>
                        mWorkExp.add(key);
                    }
                    mWorkExpAdp.notifyDataSetChanged();
                    setSpinnerPositions(4);
                }
            } else if (jStatus.getInt("status") == 0) {
                if (jStatus.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else {
                    jStatus.getInt("message");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    public void clickSubmitProfile(View v) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            if (Utils.checkeInternetConnection(getApplicationContext())) {
                // The label is the gate, set by scheduleSendLocation. While it reads "Wait..."
                // only a "Please wait..." toast appears.
                if(butSubmit.getText().toString().equalsIgnoreCase("Submit")){

                    if (edtName.getEditText().getText().toString().length() != 0) {

                        boolean boolNameHasNumber = Utils.HasNumber(getEdtString(edtName).toString());

                        // The first name must be 1 to 50 characters and Utils.HasNumber must
                        // return false for it. A 51-character name shows invalid_name.
                        if (getEdtString(edtName).toString().length() >= 1 && getEdtString(edtName).toString().length() <= 50 && !boolNameHasNumber) {

                            if (edtLastName.getEditText().getText().toString().length() != 0) {

                                boolean boolLastNameHasNumber = Utils.HasNumber(getEdtString(edtLastName).toString());

                                if (getEdtString(edtLastName).toString().length() >= 1 && getEdtString(edtLastName).toString().length() <= 50 && !boolLastNameHasNumber) {

                                    // A business email is optional, but a non-empty one must pass
                                    // Utils.isValidEmailId.
                                    if (edtBusinessEmail.getEditText().getText().toString().length() != 0) {
                                        if (Utils.isValidEmailId(edtBusinessEmail.getEditText().getText().toString())) {

                                            passToMobile();
                                        } else {

                                            justToast("Please enter valid email id");
                                        }
                                    } else {

                                        passToMobile();
                                    }

                                } else {

                                    justToast(getResources().getString(R.string.invalid_lname));
                                }
                            } else {

                                justToast("Please enter last name");
                            }
                        } else {

                            justToast(getResources().getString(R.string.invalid_name));
                        }
                    } else {

                        justToast("Please enter name");
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Please wait...",Toast.LENGTH_SHORT).show();

                }
            }else {
                justToast(getString(R.string.warning_no_internet));
            }



        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void passToValidation() {
        try {
            // The profile is saved locally before it is uploaded. Local values therefore change
            // even when the upload fails, and end_user_profile_synched marks the difference.
            initLocalProfile();
            initProfileUpdateTask();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    private void passToLandline() {

        try {

            /*sta Landline no */
            if (edtLandline.getEditText().getText().toString().length() != 0) {

                // A landline is optional, but when it is present it must be 5 to 15 characters.
                // "1234" is rejected. Every company and designation branch reaches
                // passToValidation, so those fields are not checked.
                if (edtLandline.getEditText().getText().toString().length() >= 5 && edtLandline.getEditText().getText().toString().length() <= 15){


                    /*Sta Company Name*/
                    if (edtCompanyName.getEditText().getText().toString().length() != 0) {

                        /*Sta Designation*/
                        if (edtDesignation.getEditText().getText().toString().length() != 0) {

                            passToValidation();

                        }else{

                            passToValidation();
                        }

                    }else{

                        passToValidation();

                    }

                } else {

                    justToast("Landline number should be 5-15 digit");
                }
            } else {

                passToValidation();
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }



    private void passToMobile() {

        try {

            /*sta Mobile no */
            if (edtMobileNo.getEditText().getText().toString().length() != 0) {

                // A mobile number is optional, but when it is present only its length is checked.
                // Every extension and address branch reaches passToLandline.
                if (isValidMobile(edtMobileNo.getEditText().getText().toString())){

                    /*sta Mobile Ext*/
                    if (edtMobExt.getEditText().getText().toString().length() != 0) {

                        /*Sta Address1*/
                        if (edtAdd1.getEditText().getText().toString().length() != 0) {

                            passToLandline();

                        }else{

                            passToLandline();

                        }

                    }else{

                        passToLandline();

                    }

                } else {

                    justToast("Mobile number should be 4-15 digit");
                }
            } else {
                passToLandline();
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    private boolean isValidMobile(String phone)
    {
        // Counts characters, not digits, so "12ab" with length 4 passes.
        return phone.length() >= 4 && phone.length() <= 15;
    }

    private void initLocalProfile() {
        try {
            mStore.set("mobile_ext","" + getEdtString(edtMobExt));
            mStore.set("fax_number",""+getEdtString(edtFax));
            mStore.set("address1",""+getEdtString(edtAdd1));
            mStore.set("address2",""+getEdtString(edtAdd2));
            mStore.set("po_box",""+getEdtString(edtPobox));
            mStore.set("zip_code",""+getEdtString(edtZip));


            mStore.set("end_user_name","" + getEdtString(edtName));
            mStore.set("last_name","" + getEdtString(edtLastName));
            mStore.set("end_user_mobile","" + getEdtString(edtMobileNo));
            mStore.set("end_user_landline_number","" + getEdtString(edtLandline));
            mStore.set("end_user_landline_ext","" + getEdtString(edtLandlineExt));
            mStore.set("end_user_company_name","" + getEdtString(edtCompanyName));
            mStore.set("end_user_designation","" + getEdtString(edtDesignation));
            // For user type "2" the personal fields are stored blank, matching the fields initUI
            // hides.
            if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
                mStore.set("end_user_work_exp","");
                mStore.set("end_user_business_email","");
                mStore.set("end_user_gender","");
                mStore.set("end_user_marital_status","");
                mStore.set("end_user_dob","");



            } else {
                // Work experience is stored as the selected row's text.
                mStore.set("end_user_work_exp","" + mWorkExp.get(spnWorkExp.getSelectedItemPosition()).getValue());
                mStore.set("end_user_business_email","" + getEdtString(edtBusinessEmail));

                String gendStr = "";
                // Gender and marital status are stored both as text and as ids "1" to "3".
                if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_male) {
                    gendStr = "Male";
                    mStore.set("end_user_gender_id","1");

                } else if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_female) {
                    gendStr = "Female";
                    mStore.set("end_user_gender_id","2");

                } else if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_other) {

                    mStore.set("end_user_gender_id","3");
                    gendStr = "Other";
                }
                mStore.set("end_user_gender","" + gendStr);

                String maritalStatus = "";
                if (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_single) {
                    maritalStatus = "Single";

                    mStore.set("end_user_marital_id","1");

                } else if (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_married) {
                    mStore.set("end_user_marital_id","2");
                    maritalStatus = "Married";
                } else if (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_other2) {
                    mStore.set("end_user_marital_id","3");
                    maritalStatus = "Other";
                }
                mStore.set("end_user_marital_status","" + maritalStatus);
                try {
                    // The label is converted back from dd/MM/yyyy to yyyy-MM-dd. The placeholder
                    // fails to parse, so the literal "Day/Month/Year" is stored, and initUI turns
                    // that back into the placeholder.
                    Date entryDate = mFmt1.parse(lblDOB.getText().toString());
                    mStore.set("end_user_dob","" + mFmt2.format(entryDate));
                } catch (ParseException e) {e.printStackTrace();
                    mStore.set("end_user_dob","Day/Month/Year");
                }
            }

            // The "Title" placeholder is stored as an empty title.
            if(mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Title")){
                mStore.set("end_user_title","");
            }else {
                mStore.set("end_user_title","" + mTitle.get(spnTitle.getSelectedItemPosition()).getValue());
            }


            // Location is stored from the current fields. The typed city comes from edtOcity even
            // while it is hidden.
            mStore.set("end_user_country",""+countryName);
            mStore.set("end_user_city",""+cityName);
            mStore.set("user_other_city",""+getEdtString(edtOcity));

            mStore.set("end_user_industry_name","" + mIndustries.get(spnIndustry.getSelectedItemPosition()).getValue());
            mStore.set("end_user_countryid",""+countryId);
            mStore.set("end_user_cityid",""+cityId);
            mStore.set("state_id",""+stateId);
            mStore.set("state_name",""+stateName);

            mStore.set("end_user_industry_nameid","" + mIndustries.get(spnIndustry.getSelectedItemPosition()).getId());



            // Stays false until parseUpdateProf sees a successful response.
            mStore.set("end_user_profile_synched",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initProfileUpdateTask() {
        try {
            // The event list is stored as bracketed text. "[12,15]" loses its brackets, splits on
            // commas into "12" and "15", and only the first is sent. An empty value splits into a
            // single "", which sends an empty event_id.
            String eventListTemp = mStore.get("app_event_id", "");
            String eventReplace = eventListTemp.replace("[","");
            System.out.println(eventReplace);
            String addEventReplace = eventReplace.replace("]","");
            System.out.println(addEventReplace);
            List<String> eventList = new ArrayList<String>(Arrays.asList(addEventReplace.split(",")));

            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("user_id","" + mStore.get("end_user_id", ""));
            nameValuePairs.put("first_name","" + getEdtString(edtName));
            nameValuePairs.put("last_name",""+ getEdtString(edtLastName));
            nameValuePairs.put("mobile_number",""+ getEdtString(edtMobileNo));
            nameValuePairs.put("landline_number",""+ getEdtString(edtLandline));
            nameValuePairs.put("landline_ext",""+ getEdtString(edtLandlineExt));
            nameValuePairs.put("company_name",""+ getEdtString(edtCompanyName));
            nameValuePairs.put("designation",""+ getEdtString(edtDesignation));
            nameValuePairs.put("other_city",""+ getEdtString(edtOcity));

            nameValuePairs.put("mobile_extention",""+ getEdtString(edtMobExt));
            nameValuePairs.put("fax_number",""+ getEdtString(edtFax));
            nameValuePairs.put("address1",""+ getEdtString(edtAdd1));
            nameValuePairs.put("address2",""+ getEdtString(edtAdd2));
            nameValuePairs.put("po_box",""+ getEdtString(edtPobox));
            nameValuePairs.put("zip_code",""+ getEdtString(edtZip));






            if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
                nameValuePairs.put("marital_status","");
                nameValuePairs.put("gender","" );
                nameValuePairs.put("date_of_birth","");
                nameValuePairs.put("work_experience","");
                nameValuePairs.put("business_email_id","");
            } else {
                // Marital status is sent as 1 for single, 2 for married, 3 for other and 0 for
                // none. Gender below uses the same numbering.
                String maritalStatus = "" + (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_single ? 1 :
                        (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_married ? 2 :
                                (rdoGrpMarital.getCheckedRadioButtonId() == R.id.rdo_other2 ? 3 : 0)));
                nameValuePairs.put("marital_status","" + maritalStatus);

                int gender = 0;
                if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_male) {
                    gender = 1;
                } else if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_female) {
                    gender = 2;
                } else if (rdoGrpGender.getCheckedRadioButtonId() == R.id.rdo_other) {
                    gender = 3;
                }

                nameValuePairs.put("gender","" + gender);

                // While the label shows the placeholder, no date_of_birth key is sent at all.
                if (!lblDOB.getText().toString().equals("Day/Month/Year")){

                    try {
                        Date entryDate = mFmt1.parse(lblDOB.getText().toString());
                        nameValuePairs.put("date_of_birth","" + mFmt2.format(entryDate));
                    } catch (ParseException e) {e.printStackTrace();
                        nameValuePairs.put("date_of_birth","Day/Month/Year");
                    }
                }
                nameValuePairs.put("work_experience","" + mWorkExp.get(spnWorkExp.getSelectedItemPosition()).getValue());
                nameValuePairs.put("business_email_id", ""+ getEdtString(edtBusinessEmail));
            }


            nameValuePairs.put("country_id",""+ countryId);
            nameValuePairs.put("city_id",""+ cityId);
            nameValuePairs.put("state_id",""+ stateId);
            nameValuePairs.put("industry_id","" + mIndustries.get(spnIndustry.getSelectedItemPosition()).getId());
            nameValuePairs.put("user_type","" + mStore.get("user_type", ""));
            nameValuePairs.put("event_id",""+eventList.get(0));


            if(mTitle.get(spnTitle.getSelectedItemPosition()).getValue().equalsIgnoreCase("Title")){
                nameValuePairs.put("title","");
            }else {
                nameValuePairs.put("title","" + mTitle.get(spnTitle.getSelectedItemPosition()).getValue());
            }

            if (isPic == 1)
            {
                // A new crop is sent as Base64 JPEG. If isPic is 1 but thePic is null, the stored
                // photo URL is fetched again and re-encoded.
                if (thePic != null)
                {
                    nameValuePairs.put("photo_url",""+ FileUtils.bitmapToBase64(thePic));
                    nameValuePairs.put("photo_extension","" + "jpg");

                    Log.i("edit profile user","update-->> if thePic is "+FileUtils.bitmapToBase64(thePic));

                } else {
                    Log.i("edit profile user","if thePic is null");
                    if(mStore.get("photo_url", "").length() > 0){
                        thePic = Utils.getBitmapFromURL(mStore.get("photo_url", ""));
                        nameValuePairs.put("photo_url",""+ FileUtils.bitmapToBase64(thePic));
                        nameValuePairs.put("photo_extension","" + "jpg");

                        Log.i("edit profile user","update-->> if thePic is "+FileUtils.bitmapToBase64(thePic));

                    }

                }
            } else {

                // Without a new picture, photo_url is sent empty.
                nameValuePairs.put("photo_url","");
                nameValuePairs.put("photo_extension","" + "jpg");
                Log.i("edit profile user","update-->> if thePic is ");


            }
            // Both callbacks hide this dialog. An error only reports itself and keeps the screen
            // open for another try.
            showProgressDialog("Please wait...   ");
            XLogic.updateProfile(new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i("edit profile ","respo-->> "+response);
                    try {
                        hideProgressDialog();
                        Log.i("-->>>","finish update task");
                        parseUpdateProf(response);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hideProgressDialog();
                    Log.i("-->>>","finish update task");
                    Utils.handleError(XPEditUserProfile.this, error, 0);
                }
            }, nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void parseUpdateProf(JSONObject response) {
        try {
            JSONObject jStatus = response;
            // Check response code SUCCESS
            if (jStatus.getInt("status") == 1) {
                // Success deletes the old local profile image, shows the confirmation dialog,
                // marks the profile synced and clears isPic so the same picture is not uploaded
                // again.
                if (jStatus.getInt("message") == 6) {
                    Log.d("edit profile","dev data="+jStatus.toString());
                    Log.d("edit profile","dev photo="+jStatus.getJSONObject("data").getString("photo_url"));
                    Utils.deleteOldLocalProfileImage();
                    Utils.commonDialog(this, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.edit_profile_success), getResources().getString(R.string.ok), "", "update prof");
                    mStore.set("end_user_profile_synched",true);
                    isPic = 0 ;
                }
            } else if (jStatus.getInt("status") == 0) {
                if (jStatus.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else {
                    jStatus.getInt("message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clickSkip(View v) {
        // Leaves without saving, after hiding the keyboard.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        finish();
    }

    /**
     * The label appears by growing from a flat, double-width line half its width to the right into
     * its normal size at x 0, and hides by reversing that. Alpha is animated along with it.
     */
    private static class CustomLabelAnimator implements FloatLabel.LabelAnimator {
        private static final float SCALE_X_SHOWN = 1.0f, SCALE_Y_SHOWN = 1.0f, SCALE_X_HIDDEN = 2.0f, SCALE_Y_HIDDEN = 0;

        @Override
        public void onDisplayLabel(View label) {
            // Integer division, so a 201-pixel label moves by 100.
            float moveDistance = (label.getWidth() / 2);
            label.setScaleX(SCALE_X_HIDDEN);
            label.setScaleY(SCALE_Y_HIDDEN);
            label.setX(moveDistance);
            label.animate().alpha(1).scaleX(SCALE_X_SHOWN)
                    .scaleY(SCALE_Y_SHOWN)
                    .x(0);
        }

        @Override
        public void onHideLabel(final View label) {
            float moveDistance = (label.getWidth() / 2);
            label.setScaleX(SCALE_X_SHOWN);
            label.setScaleY(SCALE_Y_SHOWN);
            label.setX(0);
            label.animate().alpha(0).scaleX(SCALE_X_HIDDEN)
                    .scaleY(SCALE_Y_HIDDEN)
                    .x(moveDistance);
        }
    }

    @Override
    public void onNeutralClick() {
        // The neutral button of the message dialog closes the screen, for example after the
        // success dialog.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode);
        // Passes the raw result to PermissionUtils.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED Home");

        // Opens whichever picker was waiting on permission and clears the flag so it opens only
        // once.
        if (requestPermissionFlag.equalsIgnoreCase("CameraClick")){

            requestPermissionFlag = "";
            openCamera();
        } else if (requestPermissionFlag.equalsIgnoreCase("GalleryClick")){

            requestPermissionFlag = "";
            openGallery();
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // The partial, denied and never-ask callbacks only log. requestPermissionFlag stays set,
        // so a later PermissionGranted still opens the pending picker.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }
}
