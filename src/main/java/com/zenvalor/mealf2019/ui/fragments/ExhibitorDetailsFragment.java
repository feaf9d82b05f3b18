/*
 * Shows one exhibitor of an expo: company details, product categories, brands, documents and
 * images, with actions to favourite, take notes, request a meeting, share, call, email, open the
 * website or a map, and save the exhibitor as a contact. onCreateView wires the views and click
 * listeners. Each onResume reloads the details from the local database, applies the expo theme,
 * pushes pending contact changes and asks the server for the document list, whose reply replaces
 * the stored rows and redraws them. Document downloads run in a service and report back through
 * broadcast receivers that reload the stored list and redraw it. Address lookups run on a worker
 * thread and return through GeocoderHandler, and adding a device contact goes through a permission
 * flow that polls a static flag every second until the request is answered.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.FloorPlanWeb;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.ui.NoteTabActivity;
import com.zenvalor.mealf2019.ui.ProductCatalogueActivity;
import com.zenvalor.mealf2019.utils.ContactUtils;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements the dialog listener, the system permission-result callback and
 * PermissionResultCallback, so the host can route button clicks, permission answers and
 * PermissionUtils outcomes back here. The lint suppression covers the constructor with arguments,
 * which the framework cannot call when it recreates a fragment by itself.
 */
@SuppressLint("ValidFragment")
public class ExhibitorDetailsFragment extends XPFragment implements XPMessageDialog.XPDialogListener,
        ActivityCompat.OnRequestPermissionsResultCallback,PermissionResultCallback {

    /**
     * Expo this exhibitor belongs to; its id keys every database query and favourite write here,
     * and its start and end dates bound the meeting date picker.
     */
    public ExpoEntity mData;
    /**
     * Static, so it holds the activity of the most recently created view across all instances; the
     * static isPermissionGranted reads it and casts it to Activity.
     */
    public static Context mContext;
    /**
     * Exhibitor id from the constructor; the lookup key for details, documents, brands, categories
     * and favourites, and sent to the server with meeting and document requests.
     */
    String exhibId;
    private TextView lblHall;
    private TextView lblStall;
    private LinearLayout llHall;
    private LinearLayout llStall;
    private TextView tvHall;
    private TextView tvStall;
    private TextView lblDoc;
    private TextView lblEmail;
    private TextView lblPhone;
    private TextView lblWebsite;
    private TextView lblAddress;
    private TextView lblAddress2;
    private LinearLayout llCountry;
    TextView tvCountry;
    private TextView lblCountry;
    private TextView lblCompany;
    private TextView lblExpoTitle;
    private TextView lblExpoDescription;
    private ImageView imgExpoLogo;
    private LinearLayout llPhone;
    private LinearLayout llWebsite;
    private LinearLayout llEmail;
    LinearLayout llRep;
    private LinearLayout llAddress;
    private LinearLayout llAddress2;
    private LinearLayout llexptime;
    private LinearLayout llBottomMenu;
    private FrameLayout mFragmentContainer;
    ToggleButton exhibitorfav;
    private LinearLayout llTime;
    private ImageView imgEmail;
    private TextView tvTimeSlot,tvCat;
    //ImageView
    private ImageView imgShare;
    private ImageView imgNotes,imgMeeting;
    private ImageView imgAddNotes,imgAddContact;
    private LinearLayout lldoc_images;
    private RelativeLayout relOption;
    private LinearLayout llContainer;
    private LinearLayout llDoc;
    LinearLayout linContact;
    Button butProductCatelog;
    /**
     * Favourite flag written to the database as the string "1" or "0"; it only mirrors the last
     * toggle click, while initUi reads the stored value directly.
     */
    String isFav = "0";
    /**
     * Filled by initUi from mapExhibitorData; the product catalogue intent and the share text read
     * it, so they see empty fields until initUi has run.
     */
    private ExhibitorEntity mExhibitor;
    Intent serviceIntent;
    ModelAllFavorites dbAllFavorite;
    IndexableListView lv;
    ModelProductCategory dbCategory;
    ModelExhibitorExpo dbExhibitorExpo;
    ModelExhibitor dbExhibitor;
    ModelCategoryExhibitorMap dbCategoryExhibitorMap;
    /**
     * Column-name-to-value map from ModelExhibitor, replaced on every initUi; the click listeners
     * read it at click time, so they see the latest reload.
     */
    Map<String, String> mapExhibitorData;
    /**
     * Category rows for the list view; list position i is row i here, which the item click relies
     * on to find category_id and category_name.
     */
    ArrayList<Map<String, String>> stringList;
    private LinearLayout llCat,llBrands,llBrandContainer;
    private Button btnFloor;
    /**
     * Year, 0-based month and day that the date picker clamps against; each tap on the date field
     * resets them to today before the dialog opens, and onDateSet overwrites them with the chosen
     * date.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int currentHour;
    private int currentMinute;
    /**
     * Records whether the city-and-country geocoding retry has run. It starts at 0,
     * GeocoderHandler sets it to 1 and nothing here resets it, so that retry happens at most once
     * per fragment instance.
     */
    int countAddress = 0;
    private SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    ArrayList<String> alist1;
    private ImageView img;
    private ContactModel mContactModel;
    private DocumentModel docModel;
    private ImageLoader imloader;
    private ImageLoader imgImageLoader;
    private List<DocumentEntity> mDocList;
    private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy", Locale.US);
    ModelExpo dbExpo;
    private ModelMeeting dbMeeting;
    private ModelExhibitorBrandMap dbExhibitorBrandMap;
    ArrayList<Map<String,String>> brandList=new ArrayList<>();
    LocalStorage mStore1;
    /**
     * Static so DownloadService can read the document when it is created; goForDownload stores the
     * tapped document here before starting a download.
     */
    private static DocumentEntity mDocToDownload;
    CallbackManager callbackManager;
    /**
     * Result of the last document parse; getExhibitorExpoDocuments returns it before its own reply
     * has arrived.
     */
    private boolean flagDoc=false;
    /**
     * Matches the action that getExhibitorExpoDocuments broadcasts after a successful parse.
     */
    private IntentFilter filter = new IntentFilter("DocumentTblUpdateReceiver");
    /**
     * Chosen meeting date as year-(month+1)-day without zero padding, built in onDateSet. Submit
     * sends this value rather than the displayed day-month-year text, and it is not cleared when
     * the meeting dialog is reopened.
     */
    private String dateForServer = "";
    /**
     * The value "live demo" (any case) swaps hall, stall and country for a time slot from exhibMap
     * and hides brands and contact details; it stays empty with the no-argument constructor.
     */
    private String fromScope = "";
    /**
     * "inverstor_hub" or "livedemoExhi" hide the bottom action bar, and "livedemoExhi" also skips
     * onboarding; empty with the no-argument constructor.
     */
    private String isExhibitor = "";

    /**
     * Actions for which a target view was found, in stored order; entry 0 is the one whose tap
     * target is on screen, and the click, cancel and pause handlers remove that action from
     * listOnBoarding.
     */
    private ArrayList<String> listOnboardingTemp = new ArrayList<>();
    /**
     * Actions still to be introduced, parsed from the stored string and written back as JSON after
     * each target is handled.
     */
    private ArrayList<String> listOnBoarding = new ArrayList<>();
    /**
     * Tap target currently on screen; onPause dismisses it.
     */
    private TapTargetView onTargetView = null;

    // Android M Permission check
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Performs the runtime permission request; onRequestPermissionsResult forwards the system's
     * answer to it.
     */
    PermissionUtils permissionUtils;
    /**
     * Static hand-off between isPermissionGranted and the polling in schedulePermissionChk:
     * "Grant", "DENIED", "NEVER", one of the two "Showing" markers, or empty while still waiting.
     */
    public static String  permissionFlag="";
    /**
     * The host activity, cast in onCreateView; deniedDialog and neverAskDialog report outcomes to
     * it, not to this fragment's own PermissionResultCallback methods.
     */
    PermissionResultCallback permissionResultCallback;
    File pictureFile;
    /**
     * Contact permissions filled by checkPermissions; deniedDialog reuses the same list when it
     * asks again.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it;
     * schedulePermissionChk uses it for the one-second polling.
     */
    Handler handler = new Handler();
    /**
     * HTML text of the last denied-permission dialog, passed to PermissionUtils when the user asks
     * to retry.
     */
    String dialog_content = "";
    /**
     * Request code handed to PermissionUtils and the activity callbacks; every path here that sets
     * it sets it to 1.
     */
    int req_code;

    /**
     * Leaves mData, exhibId and exhibMap null and the two scope strings empty; most of this class
     * reads mData and exhibId, so the detail screen needs the other constructor.
     */
    public ExhibitorDetailsFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExhibitorDetailsFragment(ExpoEntity data, String id, Map<String, String> map, String from, String isExhi) {
        mData = data;
        exhibId = id;
        exhibMap = map; 
        fromScope = from;
        isExhibitor = isExhi;

        mReceiver = new DownloadUpdateReceiver();
    }

    Map<String,String>exhibMap;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("------>>", "Exhibitordetails   onview created ");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("------>>", "Exhibitordetails onCreateView ");
        View v = inflater.inflate(R.layout.fragment_exhibitor_details, container, false);
        // The static mContext is set here, so from now on it refers to this fragment's activity
        // until another instance creates its view.
        mContext = getActivity();
        mStore1 = new LocalStorage(mContext);
        // mStore1 is pointed at the inherited mStore, so the LocalStorage built on the line above
        // is not kept.
        mStore1 = mStore;
        // Facebook callback manager; onActivityResult forwards every result to it so a login
        // started in checkLogin can complete.
        callbackManager = CallbackManager.Factory.create();

        // Android M Permission check
        permissionUtils = new PermissionUtils(mContext);
        // The host activity must implement PermissionResultCallback; otherwise this cast throws
        // ClassCastException outside any try block and no view is returned.
        permissionResultCallback = (PermissionResultCallback) mContext;
        // File named attachment.jpg in the external storage root; share_image_text_GPLUS writes a
        // file at the same path.
        File directory = Environment.getExternalStorageDirectory();
        pictureFile = new File(directory, "attachment.jpg");


        imloader = new ImageLoader(mContext);
        dbExhibitor = new ModelExhibitor(mContext);
        dbCategory = new ModelProductCategory(mContext);
        dbExhibitorExpo = new ModelExhibitorExpo(mContext);
        dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbMeeting = new ModelMeeting(mContext);
        dbExhibitorBrandMap=new ModelExhibitorBrandMap(mContext);
        imgImageLoader = new ImageLoader(mContext);
        dbExpo = new ModelExpo(mContext);
        mDocList = new ArrayList<>();
        docModel = new DocumentModel(mContext);

        // Container for child fragments placed by loadFragment.
        mFragmentContainer = (FrameLayout) v.findViewById(R.id.frame_lay_container);
        // Empty entity until initUi fills it in onResume.
        mExhibitor = new ExhibitorEntity();


        //ImageView
        lldoc_images=(LinearLayout)v.findViewById(R.id.lldoc_image);
        relOption=(RelativeLayout)v.findViewById(R.id.reloption);
        imgNotes=(ImageView)v.findViewById(R.id.img_note);
        imgMeeting=(ImageView)v.findViewById(R.id.img_meeting);
        imgAddContact=(ImageView)v.findViewById(R.id.img_addcontact);
        imgShare=(ImageView)v.findViewById(R.id.img_share);

        exhibitorfav = (ToggleButton) v.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
        lblCompany = (TextView) v.findViewById(R.id.tv_company);
        lblExpoTitle = (TextView) v.findViewById(R.id.tvname);
        lblExpoDescription = (TextView) v.findViewById(R.id.tvdescription);
        lblWebsite = (TextView) v.findViewById(R.id.tv_website);
        llWebsite = (LinearLayout) v.findViewById(R.id.ll_website);

        lblPhone = (TextView) v.findViewById(R.id.tv_contact);
        llPhone = (LinearLayout) v.findViewById(R.id.ll_phone);

        lblEmail = (TextView) v.findViewById(R.id.tv_email);
        lblCountry = (TextView) v.findViewById(R.id.lblCountry);
        lblHall = (TextView) v.findViewById(R.id.tv_hall_new);
        lblStall = (TextView) v.findViewById(R.id.tv_stall_new);
        tvCat=(TextView)v.findViewById(R.id.tv_cat);
        tvCountry = (TextView) v.findViewById(R.id.tv_country);
        llRep = (LinearLayout) v.findViewById(R.id.ll_rep);
        llEmail = (LinearLayout) v.findViewById(R.id.ll_email);

        llCat = (LinearLayout) v.findViewById(R.id.llcat);

        llAddress = (LinearLayout) v.findViewById(R.id.ll_add);
        llAddress2 = (LinearLayout) v.findViewById(R.id.ll_add_two);
        lblAddress = (TextView) v.findViewById(R.id.tv_address);
        lblAddress2 = (TextView) v.findViewById(R.id.tv_address_two);
        tvHall = (TextView) v.findViewById(R.id.tv_hall);
        tvStall = (TextView) v.findViewById(R.id.tv_stall);

        imgExpoLogo = (ImageView) v.findViewById(R.id.imgexpo);
        imgEmail = (ImageView) v.findViewById(R.id.img_email);
        llStall = (LinearLayout) v.findViewById(R.id.llstall);
        llHall = (LinearLayout) v.findViewById(R.id.llhall);

        llTime = (LinearLayout) v.findViewById(R.id.lltimeslot);
        tvTimeSlot = (TextView) v.findViewById(R.id.tvTimeSlot);
        llBottomMenu = (LinearLayout) v.findViewById(R.id.llBottomMenu);
        // The divider is shown only on the live-demo path below.
        View divider=v.findViewById(R.id.Search_Exhibitor_EDT_divider);


        llCountry = (LinearLayout) v.findViewById(R.id.llcountry);

        // changes in below when exhibitior detail come from live demo
        try
        {
            // On the live-demo path the time slot reads "start to end" from exhibMap, so start
            // "10:00" and end "11:00" give "10:00 to 11:00". A null exhibMap throws at the
            // setText, and the catch keeps the visibility changes made before it.
            if (fromScope
                    .equalsIgnoreCase("live demo")) {

                llStall.setVisibility(View.GONE);
                llHall.setVisibility(View.GONE);
                llBottomMenu.setVisibility(View.GONE);
                llCountry.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                tvTimeSlot.setText(exhibMap.get("start_time")+" to "+exhibMap.get("end_time"));

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        //add condition when exhibitor detail opens from inverstor hub or live demo then don't show bottom menu item
        try
        {
            // Any other value, including the empty default, shows the bottom bar.
            if(isExhibitor.equalsIgnoreCase("inverstor_hub")){
                llBottomMenu.setVisibility(View.GONE);
            }
            else if(isExhibitor.equalsIgnoreCase("livedemoExhi"))
            {
                llBottomMenu.setVisibility(View.GONE);
            }
            else
            {
                llBottomMenu.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        mContactModel = new ContactModel(mContext);
        llContainer = (LinearLayout) v.findViewById(R.id.ll_doc_container);
        llDoc = (LinearLayout) v.findViewById(R.id.llDoc);
        lblDoc = (TextView) v.findViewById(R.id.textView10);
        linContact=(LinearLayout)v.findViewById(R.id.llcontact);
        llBrands=(LinearLayout)v.findViewById(R.id.llBrand);
        llBrandContainer=(LinearLayout)v.findViewById(R.id.ll_brand_container);
        butProductCatelog=(Button)v.findViewById(R.id.btn_product_catalogue);
        // Hidden until onResume checks the stored expo type.
        butProductCatelog.setVisibility(View.GONE);
        btnFloor=(Button)v.findViewById(R.id.img_floor);
        
        
        // Opens the floor plan marked for this exhibitor; exhibId+"" turns a null id into the text
        // "null".
        btnFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b=new Bundle();
                b.putSerializable("expoEntity", mData);
                Intent webView=new Intent(getActivity(),FloorPlanWeb.class);
                webView.putExtras(b);
                webView.putExtra("callfrom","exhibitor");
                webView.putExtra("exhibitorId",exhibId+"");
                startActivity(webView);
            }
        });
        
        // Passes both entities; mExhibitor holds values only after initUi has run in onResume.
        butProductCatelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("expoEntity", mData);
                b.putSerializable("exhibitorEntity", mExhibitor);
                Intent in=new Intent(mContext, ProductCatalogueActivity.class);
                in.putExtras(b);
                startActivity(in);

            }
        });



        lv = (IndexableListView) v.findViewById(R.id.listview);
        // Sets the global flowByStack to "category" before opening HolderActivity, which receives
        // the category id and name from stringList at the tapped position.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                String catId = stringList.get(position).get("category_id");

                Globals.flowByStack= "category";
                
                Bundle b = new Bundle();
                b.putSerializable("expoEntity", mData);
                b.putString("whichFrag", "exhibitor");
                b.putString("catId", catId);
                b.putString("headerName", stringList.get(position).get("category_name"));
                b.putString("speakerId","");
                b.putString("from","");
                Intent intent = new Intent(mContext, HolderActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // The exhibitor name is built and passed, but shareViaIntent ignores its arguments and
        // opens the share dialog, which builds its text from mExhibitor and mData.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exhibitorName = ""+mapExhibitorData.get("name");
                shareViaIntent(mContext, exhibitorName);
            }
        });

        // With two or more back-stack entries the root view is made not focusable in touch mode,
        // otherwise focusable; it requests focus in both cases.
        int stackCount = getFragmentManager().getBackStackEntryCount();
        Log.i("============>", "Globals.flowByStack=====>" + Globals.flowByStack);
        Log.i("==========stackCount==>", "Globals.flowByStack=====>" + stackCount);
        if (stackCount >= 2) {
            v.setFocusableInTouchMode(false);
            v.requestFocus();

        } else {
            v.setFocusableInTouchMode(true);
            v.requestFocus();

        }

        // Opens the notes screen with noteType "exhibitor" and the exhibitor id as actionId.
        imgNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                Intent nIntent=new Intent(getActivity(),NoteTabActivity.class);
                b.putString("noteType", "exhibitor");
                b.putString("actionId", exhibId);
                nIntent.putExtras(b);
                startActivity(nIntent);
            }
        });

        // Guests cannot favourite: the toggle is forced back to unchecked and a login prompt
        // appears. Other users write "1" or "0" for this exhibitor under the expo id with the type
        // "exhibitor".
        exhibitorfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    if (exhibitorfav.isChecked()) {
                        isFav = "1";
                        dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "exhibitor", exhibId, isFav);
                        Log.i("#######up or insert ", "update--fav->>" + dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "exhibitor", exhibId, isFav));
                    } else {
                        isFav = "0";
                        dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "exhibitor", exhibId, isFav);
                        Log.i("#######up or insert ", "update--fav->>" + dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(), "exhibitor", exhibId, isFav));
                    }

                } else {
                    exhibitorfav.setChecked(false);
                    Utils.confirmationDialog(((Activity) getActivity()), getActivity().getResources().getString(R.string.login_text), "login");

                }
            }
        });

        // Requires a connection before opening the mail chooser; a null email_id becomes the
        // address "null" through the string concatenation.
        llEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isConnectingToInternet(getActivity())) {
                        String email = mapExhibitorData.get("email_id");

                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "" + email, null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception c) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    c.printStackTrace();
                }
            }
        });

        // Same mail intent as the email row, but without the connection check.
        imgEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    String email = mapExhibitorData.get("email_id");

                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "" + email, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
        });

        // Saves the exhibitor as an app contact first; adding it to the device contacts is offered
        // afterwards.
        imgAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToContactDetails();
            }
        });

        // ACTION_DIAL only fills in the dialer, so no call permission is needed; a null
        // mobile_number throws on trim and ends in the "not supported" toast.
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String phoneno = "tel:" + mapExhibitorData.get("mobile_number").trim();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(phoneno));
                    startActivity(callIntent);
                } catch (Exception p) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    p.printStackTrace();
                }
            }
        });

        llWebsite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isConnectingToInternet(getActivity())) {
                        String url = mapExhibitorData.get("website");
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;

                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(browserIntent);
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception c) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    c.printStackTrace();
                }
            }
        });

        imgMeeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Users whose stored user_type is "2" get an information dialog instead of the
                // meeting form; guests get the login prompt, and offline users a toast.
                if (!mStore.get("user_type", "0").equalsIgnoreCase("2")) {

                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                        if (NetworkUtils.isConnectingToInternet(mContext)) {
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            dialog.setContentView(R.layout.meeting_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Today is formatted as year/month/day and parsed back below, which
                            // drops the time of day so it compares with the end date by calendar
                            // day only.
                            final DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            final Date date = new Date();
                            format.format(date);
                            String currentDate = format.format(date);
                            System.out.println("=>>" + currentDate);

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

                                String dateString = mData.getEndDate();

                                Date currentTime = sdf.parse(currentDate);
                                // The expo end date is read as "yyyy-MM-dd ..."; the part before
                                // the first space has its dashes turned into slashes to fit the
                                // "yyyy/MM/dd" parser.
                                String dateString1 = dateString.split(" ")[0].replaceAll("-", "/");

                                // Parsing the date
                                Date dateObject = sdf.parse(dateString1);

                                System.out.println("=>>end Date " + dateObject + " &&&&   current " + currentTime);

                                // The form opens when the end day is today or later, and an
                                // earlier end day shows the expired toast. A parse failure is
                                // swallowed, so the form stays closed, while the setup below still
                                // runs on the unseen dialog.
                                if (dateObject.compareTo(currentTime) > 0) {

                                    System.out.println("=>>end Date is after current");
                                    dialog.show();
                                } else if (dateObject.compareTo(currentTime) < 0) {

                                    System.out.println("=>>end Date is before current");
                                    justToast(getString(R.string.expired));
                                } else if (dateObject.compareTo(currentTime) == 0) {

                                    System.out.println("=>>end Date is equal current");
                                    dialog.show();
                                }
                            } catch (Exception ex) {

                            }

                            final Button bCancel = (Button)dialog.findViewById(R.id.bCancel);
                            final Button bSubmit = (Button) dialog.findViewById(R.id.bSubmit);


                            try
                            {

                                // Button colours come from the theme JSON stored for the selected
                                // expo. A missing key throws JSONException and a bad colour string
                                // throws IllegalArgumentException; both are caught and the
                                // layout's colours stay.
                                Res r = new Res(mContext.getResources());

                                ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);

                                String colorCode = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));

                                Log.d(EventListFragment.class.getSimpleName(), "themecolor===" + colorCode);

                                JSONObject themeColors = new JSONObject(colorCode);

                                String bgColor = "" + themeColors.getString("button_bg_color");
                                String btnFontColor = "" + themeColors.getString("button_text_color");

                                if (!("" + bgColor).equals(""))
                                {

                                    Drawable buttonBg = Utils.changeButtonBgColor(mContext, r, R.drawable.selector_button_hotel,R.color.hotel_button, Color.parseColor(bgColor));

                                    // setBackground exists from API 16, so older releases use
                                    // setBackgroundDrawable.
                                    if(Build.VERSION.SDK_INT < 16)
                                    {
                                        bCancel.setBackgroundDrawable(buttonBg);
                                        bSubmit.setBackgroundDrawable(buttonBg);
                                    }
                                    else
                                    {
                                        bCancel.setBackground(buttonBg);
                                        bSubmit.setBackground(buttonBg);
                                    }

                                }

                                if (!("" + btnFontColor).equals(""))
                                {
                                    bCancel.setTextColor(r.setNewColor(R.color.hotel_button_text,Color.parseColor(btnFontColor)));
                                    bSubmit.setTextColor(r.setNewColor(R.color.hotel_button_text,Color.parseColor(btnFontColor)));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                            final EditText etSub = (EditText) dialog.findViewById(R.id.etSub);
                            final EditText etDes = (EditText) dialog.findViewById(R.id.etDesc);
                            final EditText etDate = (EditText) dialog.findViewById(R.id.etDate);
                            final EditText etTime = (EditText) dialog.findViewById(R.id.etTime);
                            etSub.setText("");
                            etDes.setText("");
                            etDate.setText("");
                            etTime.setText("");
                            etSub.requestFocus();
                            // Forces the soft keyboard open for the subject field.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            // The date and time fields are not focusable, so a tap runs their
                            // click listeners and opens a picker instead of the keyboard.
                            etDate.setFocusable(false);
                            etDate.setClickable(true);

                            etTime.setFocusable(false);
                            etTime.setClickable(true);


                            etDate.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    // Today becomes the lower bound that onDateChanged below snaps
                                    // back to.
                                    final Calendar c=Calendar.getInstance();
                                    mYear = c.get(Calendar.YEAR);
                                    mMonth = c.get(Calendar.MONTH);
                                    mDay = c.get(Calendar.DAY_OF_MONTH);
                                    Log.i("current year ",""+mYear);
                                    Log.i("current month ",""+mMonth);
                                    Log.i("current day ",""+mDay);


                                    DatePickerDialog dpd  = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light),

                                            new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                            mYear = year;
                                            mMonth = monthOfYear;
                                            mDay = dayOfMonth;
                                            Log.i("current year ",""+mYear);
                                            Log.i("current month ",""+mMonth);
                                            Log.i("current day ",""+mDay);

                                            // Shown as day-month-year and stored as
                                            // year-month-day, both unpadded and with the 0-based
                                            // month plus one: day 5 with month index 2 in year Y
                                            // shows "5-3-Y" and stores "Y-3-5".
                                            etDate.setText(new StringBuilder().append(mDay).append("-").append(mMonth + 1).append("-").append(mYear));
                                            dateForServer = mYear + "-" + (mMonth + 1)
                                                    + "-" + mDay;
                                            Log.i("in else of DOB.....", "");
                                            System.out.println("in else of DOB");

                                        }
                                    },mYear, mMonth, mDay)
                                    {
                                        // keeps the picker from moving before today's date
                                        @Override
                                        public void onDateChanged(final DatePicker view, final int year, final int month, final int day)
                                        {
                                            super.onDateChanged(view, year, month, day);

                                            // Snaps back to today when the picker moves to an
                                            // earlier year, an earlier month of this year, or an
                                            // earlier day of this month.
                                            if (year < mYear)
                                            {
                                                view.updateDate(mYear, mMonth, mDay);

                                            }

                                            if (month < mMonth && year == mYear)
                                            {
                                                view.updateDate(mYear, mMonth, mDay);
                                            }

                                            if (day < mDay && year == mYear && month == mMonth)
                                            {
                                                view.updateDate(mYear, mMonth, mDay);
                                            }



                                        }};

                                        Log.i("expo startt date==> ",""+"-->expo date=====>"+mData.getStartDate());
                                        Log.i("expo end date==> ",""+"-->expo date=====>"+mData.getEndDate());

                                        // Uses the compact spinners instead of the calendar view.
                                        DatePicker datePicker = dpd.getDatePicker();
                                        datePicker.setCalendarViewShown(false);
                                        // Restricting the user to dates between the expo start and end date.
                                        String endDate = mData.getEndDate();
                                        // Both expo dates are read as "yyyy-MM-dd" before any
                                        // whitespace; another shape throws NumberFormatException
                                        // or ArrayIndexOutOfBoundsException in this listener,
                                        // where nothing catches it.
                                        String[] separatedEndDate = endDate.split("\\s+");

                                        String startDate = mData.getStartDate();
                                        String[] separatedStartDate = startDate.split("\\s+");



                                        String date = separatedEndDate [0];
                                        String[] dateTemp = date.split("-");
                                        int year = Integer.parseInt(dateTemp[0]);
                                        int month = Integer.parseInt(dateTemp[1]);
                                        int day = Integer.parseInt(dateTemp[2]);
                                        Calendar myCalendar = Calendar.getInstance();
                                        // Calendar months are 0-based, so the parsed month is
                                        // reduced by one; set keeps the current time of day, so
                                        // the maximum is the expo end day at the present clock
                                        // time.
                                        myCalendar.set(year, month-1, day);
                                        System.out.println("Altered year is :"+myCalendar.getTime());

                                                datePicker.setMaxDate(myCalendar.getTimeInMillis());


                                        String date1 = separatedStartDate [0];
                                        String[] dateTemp1 = date1.split("-");
                                        int year1 = Integer.parseInt(dateTemp1[0]);
                                        int month1 = Integer.parseInt(dateTemp1[1]);
                                        int day1 = Integer.parseInt(dateTemp1[2]);
                                        final Calendar myCalendar1 = Calendar.getInstance();
                                        myCalendar1.set(year1, month1-1, day1);
                                        System.out.println("Altered year is :"+myCalendar1.getTime());

                                                // The minimum is one second before the expo start
                                                // day at the present clock time. With onDateChanged,
                                                // the picker allows days from the later of today and
                                                // the start day through the end day.
                                                datePicker.setMinDate(myCalendar1.getTimeInMillis()-1000);


                                        dpd.show();

                                }

                                // Parses "yyyy-MM-dd kk:mm:ss", formats it as "MM-dd-yyyy
                                // kk:mm:ss" and parses that back, which gives the same instant to
                                // the second; a parse failure is logged and 0 is returned.
                                private long dateInLong(String dateInString) {
                                    long timeInMillisSinceEpoch = 0;
                                    try
                                    {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
                                        Date date = sdf.parse(dateInString);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy kk:mm:ss", Locale.US);
                                        String currentAsString = sdf2.format(date);
                                        Date dateFormatChanged = sdf2.parse(currentAsString);
                                        timeInMillisSinceEpoch = dateFormatChanged.getTime();
                                        Log.i("expo end date==> ",""+"-->expo end date timeInMillisSinceEpoch=====>"+timeInMillisSinceEpoch);


                                    }
                                    catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return timeInMillisSinceEpoch;
                                }
                            });


                            etTime.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    // The current time and today's date are captured once when the
                                    // picker opens; the date string uses the same unpadded
                                    // day-month-year form as the date field, so the two compare as
                                    // text.
                                    Calendar mcurrentTime = Calendar.getInstance();
                                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                    final int minute = mcurrentTime.get(Calendar.MINUTE);
                                    int year = mcurrentTime.get(Calendar.YEAR);
                                    int month = mcurrentTime.get(Calendar.MONTH);
                                    int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);

                                    StringBuilder sb = new StringBuilder();
                                    sb.append(day).append("-")
                                            .append(month+1).append("-")
                                            .append(year);

                                    final String currentDate = sb.toString();
                                    Log.i("!!!!!!!!!!!!!!","=====sb.toString()=====>"+sb.toString());


                                    TimePickerDialog mTimePicker;

                                    mTimePicker = new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light),

                                            new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                                            // This 24-hour text is replaced a few lines below by
                                            // the 12-hour form.
                                            etTime.setText(hourOfDay + ":" + minuteOfHour);
                                            int hour1 = hourOfDay;
                                            String aM_PM = "AM";

                                            // Converts to 12-hour form: 0 becomes 12 AM, 12 stays
                                            // 12 PM, and 13 to 23 lose 12 and become PM. For 15:07
                                            // the field shows "3:07 PM", for 0:05 "12:05 AM".
                                            if (hour1 > 12) {
                                                hour1 -= 12;
                                                aM_PM = "PM";
                                            } else if (hour1 == 0) {
                                                hour1 += 12;
                                            } else if (hour1 == 12) {
                                                aM_PM = "PM";
                                            }

                                            String mTime = hour1 + ":" + (minuteOfHour < 10 ? "0" + minuteOfHour : String.valueOf(minuteOfHour)) + " " + aM_PM;
                                            etTime.setText(mTime);
                                        }

                                    }, hour, minute, false){

                                        // keeps the picker from moving before the current time when today is selected
                                        @Override
                                        public void onTimeChanged(TimePicker view, int hourOfDay,
                                                                  int minuteOfHour) {
                                            super.onTimeChanged(view, hourOfDay, minuteOfHour);

                                            Log.i("!!!!!!!!!!!!!!","=====etDate.getText().toString()=====>"+etDate.getText().toString());
                                            Log.i("!!!!!!!!!!!!!!","=====currentDate=====>"+currentDate);
                                            // checkFlag becomes 1 only for a time strictly later
                                            // than the captured now. With today's date selected,
                                            // or no date yet, an earlier or equal time moves to
                                            // now plus one minute: at 14:30, picking 14:30 or
                                            // 13:45 gives 14:31. For another date the chosen value
                                            // is set again unchanged.
                                            int checkFlag = 0;

                                            if (etDate.getText().toString().length() > 0){

                                                if (currentDate.equals(etDate.getText().toString())) {
                                                    if (hourOfDay >= hour && (hourOfDay != hour || minuteOfHour > minute)) {
                                                        checkFlag = 1;
                                                    }

                                                    if (checkFlag == 0) {
                                                        updateTime(hour, minute+1);
                                                    }

                                                }else {

                                                    updateTime(hourOfDay, minuteOfHour);
                                                }
                                            }else {

                                                if (hourOfDay >= hour && (hourOfDay != hour || minuteOfHour > minute)) {
                                                    checkFlag = 1;
                                                }

                                                if (checkFlag == 0) {
                                                    updateTime(hour, minute+1);
                                                }
                                            }
                                        }
                                    };


                                    mTimePicker.setTitle("Select Time");

                                    mTimePicker.show();
                                }
                            });

                            // Closes the keyboard and dismisses; the next tap on the meeting icon
                            // builds a new dialog with empty fields.
                            bCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try
                                    {
                                        Utils.closeKeyboard(getActivity(), bCancel.getWindowToken());
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });

                            bSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Fields are checked in the order subject, description, date,
                                    // time, and only the first empty one is reported.
                                    if (etSub.getText().toString().trim().length() != 0) {
                                        if (etDes.getText().toString().trim().length() != 0) {
                                            if (etDate.getText().toString().trim().length() != 0) {
                                                if (etTime.getText().toString().trim().length() != 0) {
                                                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                                                        // The subject is URL-encoded twice and the others
                                                        // once, with the platform default charset: a space
                                                        // in the subject becomes "+" and then "%2B", and a
                                                        // time of "3:07 PM" is sent as "3%3A07+PM". The date
                                                        // sent is dateForServer, not the displayed text.
                                                        String sub = URLEncoder.encode(URLEncoder.encode(etSub.getText().toString().trim()));
                                                        String des = URLEncoder.encode(etDes.getText().toString().trim());
                                                        String date = URLEncoder.encode(dateForServer.trim());
                                                        String time = URLEncoder.encode(etTime.getText().toString().trim());

                                                        // setMeeting dismisses the form itself on the
                                                        // success reply and on message 2.
                                                        setMeeting(sub, des, date, time, dialog);


                                                        try
                                                        {
                                                            Utils.closeKeyboard(getActivity(), bCancel.getWindowToken());
                                                        }
                                                        catch(Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        justToast(getString(R.string.warning_no_internet));
                                                    }
                                                } else {
                                                    justToast("Please select meeting time");
                                                }
                                            } else {
                                                justToast("Please select meeting date");
                                            }
                                        } else {
                                            justToast("Please enter meeting description");
                                        }
                                    } else {
                                        justToast("Please enter meeting subject");
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utils.confirmationDialog(((Activity) getActivity()), getActivity().getResources().getString(R.string.login_text), "login");
                    }
                } else {
                    Utils.commonDialog(getActivity(), getActivity().getResources().getString(R.string.app_name_sha),
                            getActivity().getResources().getString(R.string.exhibitor_meeting_text),
                            "Ok", "", "just close");

                }

            }});


        // Opens a geo query for the stored address when it is set; otherwise, or when starting
        // that intent throws, the coordinates are looked up and GeocoderHandler opens the map.
        llAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {

                    if (Utils.checkeInternetConnection(mContext)) {
                        // "address".trim().toLowerCase() is just "address"; the same holds for the
                        // other keys used this way below.
                        String address = mapExhibitorData.get("address".trim().toLowerCase());
                        try {

                            if (!TextUtils.isEmpty(address)) {
                                // The address goes into the query unencoded.
                                String map = "geo:0,0?q=" + address;
                                Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                                startActivity(geoIntent);
                            } else {
                                // With no address the lookup uses "city,country"; a missing city
                                // or country becomes the text "null" in that string.
                                getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase()) + "," + mapExhibitorData.get("country_name".trim().toLowerCase()), getActivity(), new GeocoderHandler());

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            getAddressFromLocation(address, getActivity(), new GeocoderHandler());

                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception c) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    c.printStackTrace();
                }
            }
        });
        Log.i("============>", "Globals.mflow exhibi detail2222=======>" + Globals.mTab);

        // Onboarding is skipped on the live-demo exhibitor path, so the onboarding lists stay
        // empty for onPause.
        if (!isExhibitor.equalsIgnoreCase("livedemoExhi")) {
            startOnBoarding(v);
        }

        return v;
    }

    /**
     * Shows a tap-target hint for the first remaining onboarding action, and on click or cancel
     * removes that action, saves the rest and calls itself again for the next one. Nothing is
     * shown once the "isFinished" preference in "SINGLE_TAP_TARGET" is true.
     */
    private void startOnBoarding(final View view)
    {
        try
        {
            imgMeeting.setVisibility(View.VISIBLE);
            final SharedPreferences tapTargetPref = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = tapTargetPref.edit();


            boolean isFinished = tapTargetPref.getBoolean("isFinished", false);


            if (!isFinished )
            {
                System.out.println("List LISTONBOARDING shared value------------"+mStore.get(Globals.LISTONBOARDING, ""));

                String reminderList2 = mStore.get(Globals.LISTONBOARDING, "");
                // The stored value is the Gson JSON array written below, so stripping brackets and
                // quotes and splitting on commas recovers the items: ["a","b"] gives a and b. An
                // empty store or "onBoardingFinish" gives one item that matches no action, so no
                // target is shown.
                reminderList2 = reminderList2.replace("[", "");
                reminderList2 = reminderList2.replace("]", "");
                reminderList2 = reminderList2.replace("\"", "");
                List<String> myList1 = new ArrayList<String>(Arrays.asList(reminderList2.split(",")));

                List<TapTarget> listTargets;
                List<View> viewHolder  = new ArrayList<>();
                listOnBoarding.clear();
                listOnboardingTemp.clear();
                listOnBoarding = new ArrayList<>(myList1);


                // Only actions with a matching view are kept; viewHolder and listOnboardingTemp
                // grow together, so index i in one matches index i in the other.
                for (int i = 0; i < listOnBoarding.size(); i++)
                {
                    System.out.println("List LISTONBOARDING shared value------------"+listOnBoarding.get(i));

                    if (listOnBoarding.get(i).equals (Globals.ACTION_NOTE))
                    {
                        viewHolder.add(view.findViewById(R.id.img_note));
                        listOnboardingTemp.add(""+listOnBoarding.get(i));
                    }
                    else if (listOnBoarding.get(i).equals (Globals.ACTION_FAVORITE))
                    {
                        viewHolder.add(view.findViewById(R.id.reloption));
                        listOnboardingTemp.add(""+listOnBoarding.get(i));

                    }
                    else if (listOnBoarding.get(i).equals (Globals.ACTION_ADD_CONTACT))
                    {
                        viewHolder.add(view.findViewById(R.id.img_addcontact));
                        listOnboardingTemp.add(""+listOnBoarding.get(i));

                    }
                    else if (listOnBoarding.get(i).equals (Globals.ACTION_SHARE))
                    {
                        viewHolder.add(view.findViewById(R.id.img_share));
                        listOnboardingTemp.add(""+listOnBoarding.get(i));

                    }
                    else if (listOnBoarding.get(i).equals (Globals.ACTION_SET_MEETING))
                    {
                        viewHolder.add(view.findViewById(R.id.img_meeting));
                        listOnboardingTemp.add(""+listOnBoarding.get(i));

                    }

                }
                System.out.println("List viewHolder------------"+viewHolder.size());
                System.out.println("List listOnBoarding------------"+listOnBoarding.size());

                // Only the first target is shown; the others wait for the next recursive call.
                listTargets = Utils.getTapTarget(getActivity(), viewHolder, listOnboardingTemp);
                System.out.println("List listTargets------------"+listTargets.size());

                if (!listTargets.isEmpty())
                {
                    onTargetView  = TapTargetView.showFor(getActivity(), listTargets.get(0), new TapTargetView.Listener() 
                    {
                        @Override
                        public void onTargetClick(TapTargetView view1) {
                            super.onTargetClick(view1);
                            try
                            {

                                // Removes the action now on screen from the remaining list; the
                                // value came from listOnBoarding itself, so indexOf finds it.
                                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SET_MEETING))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SET_MEETING));
                                }
                                
                                // With actions left, the list is stored as JSON and the next
                                // target is shown; with none left, the store gets
                                // "onBoardingFinish" and the preference is marked finished, so
                                // later calls stop at the isFinished check.
                                if (listOnBoarding.size()>0) {
                                    Gson gson = new Gson();
                                    String s = gson.toJson(listOnBoarding);
                                    System.out.println("List string In speaker details" + s);
                                    mStore.set(Globals.LISTONBOARDING, s);
                                    startOnBoarding(view);
                                } else {
                                    mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                    editor.putBoolean("isFinished", true);
                                    editor.commit();
                                    
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTargetCancel(TapTargetView view1) 
                        {
                            // Cancelling counts the same as tapping: the action is removed and the
                            // sequence moves on.
                            super.onTargetCancel(view1);
                            try
                            {
                                System.out.println("List LISTONBOARDING shared value onTargetCancel------------" + mStore.get(Globals.LISTONBOARDING, ""));

                                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                                }
                                else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SET_MEETING))
                                {
                                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SET_MEETING));
                                }
                                
                                if (listOnBoarding.size()>0) {
                                    Gson gson = new Gson();
                                    String s = gson.toJson(listOnBoarding);
                                    System.out.println("List string In speaker details" + s);
                                    mStore.set(Globals.LISTONBOARDING, s);
                                    startOnBoarding(view);

                                } else {
                                    mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                    editor.putBoolean("isFinished", true);
                                    editor.commit();
                                }
                              
                                System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view1, boolean userInitiated) {
                            // Dismissal only logs; removal of the action happens in the click and
                            // cancel handlers.
                            super.onTargetDismissed(view1, userInitiated);
                            System.out.println("List LISTONBOARDING shared value onTargetDismissed------------" + mStore.get(Globals.LISTONBOARDING, ""));

                        }
                    });
                    System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));

                }
                else
                {
                    System.out.println("List listTargets.isEmpty() else------------");

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens a map app at the coordinates with a labelled pin at zoom 16. Uri.encode turns the
     * comma into %2C and the space into %20 and keeps the parentheses, so lat 1.5 and lng 2.5 give
     * the query "1.5%2C2.5(Exhibitors%20location)". With no map app a toast is shown.
     */
    public void showMap(double latitude, double longitude) {
        try {

            String geoUri = "geo:" + latitude + "," + longitude;
            Uri locUri = Uri.parse(geoUri + "?q=" + Uri.encode(latitude + "," + longitude + "(Exhibitors location)") + "&z=16");
            Intent mapCall = new Intent(Intent.ACTION_VIEW, locUri);
            startActivity(mapCall);

        } catch (ActivityNotFoundException e) {
            justToast("Your device does not have Google map service");
        }
    }

    // Looks up the coordinates on a worker thread and reports "lat,lng" or "notfound" to handler
    public static void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {

        Log.i("-map----->>", "-----getAddressFromLocation----------");
        // Each call starts its own thread, so the network wait does not happen on the caller's
        // thread.
        new Thread() {
            @Override
            public void run() {

        // Stays null unless the first result's location is parsed, and a null value is reported as
        // "notfound".
        String geocoderResult = null;

        try {

            // The whole address is percent-encoded, so it stays a single query value.
            String address = Uri.encode(locationAddress);
            // Sends the encoded address to the public Google Maps geocoding endpoint over plain
            // HTTP with a POST request.
            HttpPost httppost = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + address + "&sensor=false");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httppost);
            InputStream in = response.getEntity().getContent();

            StringBuilder str = new StringBuilder();
            // Reads the body one byte at a time, appending each byte as one char.
            int intch = in.read();
            while (intch != -1) {
                str.append((char) intch);
                intch = in.read();
            }
            in.close();
            client.getConnectionManager().shutdown();

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = new JSONObject(str.toString());
                Log.i("-map----->>", "-----result jsonObject------jsonObject---" + jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Double lon = new Double(0);
            Double lat = new Double(0);

            try {

                // Takes the first result only, as "lat,lng"; an empty results array or a missing
                // key throws, is printed, and leaves the result null.
                lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");

                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                geocoderResult = lat + "," + lon;

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("-map----->>", "-----result-------val---" + geocoderResult);

        } catch (ClientProtocolException e) {
            // geocoderResult is still null whenever these exceptions can be thrown, so each branch
            // sends "notfound" with what set to 1.
            Message message = Message.obtain();
            message.setTarget(handler);
            if (geocoderResult != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", geocoderResult);
                message.setData(bundle);
                message.sendToTarget();
            } else {

                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", "notfound");
                message.setData(bundle);
                message.sendToTarget();
            }
            return;
        } catch (IOException e) {
            Message message = Message.obtain();
            message.setTarget(handler);
            if (geocoderResult != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", geocoderResult);
                message.setData(bundle);
                message.sendToTarget();
            } else {

                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", "notfound");
                message.setData(bundle);
                message.sendToTarget();
            }
            return;
        } catch (Throwable e) {
            Message message = Message.obtain();
            message.setTarget(handler);
            if (geocoderResult != null) {
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", geocoderResult);
                message.setData(bundle);
            } else {

                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", "notfound");
                message.setData(bundle);
            }
            message.sendToTarget();
            // A Throwable other than the two handled types also ends with "notfound" sent to the
            // handler; on this worker thread no caller would catch it.
            e.printStackTrace();
            return;
        }

        // The handler runs later on its own looper, not on this worker thread.
        Message message = Message.obtain();
        message.setTarget(handler);
        // what is 1 in every branch; GeocoderHandler reads the "address" string only for that
        // code.
        if (geocoderResult != null) {
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("address", geocoderResult);
            message.setData(bundle);
            message.sendToTarget();
        } else {

            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("address", "notfound");
            message.setData(bundle);
            message.sendToTarget();
        }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // StrictMode has existed since API 9. Allowing everything on this thread lets the code
        // here do network and disk work on the main thread without a StrictMode violation.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }


    /**
     * Reloads everything each time the screen returns: details first, since setTheme reads the
     * logo from mapExhibitorData, then pending contact syncs, then documents. All steps share one
     * try, so an exception in any step skips the rest, including the catalogue button check.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AppController.getInstance().onActivityResumed(getActivity());
            // Records the current screen under Globals.XPBASE_OF in local storage.
            mStore.set(Globals.XPBASE_OF,"xpexpodetails");
            Log.i("################### ","Globals.XPBASE_OF=========>"+mStore.get(Globals.XPBASE_OF,"xpdashboard"));
            initUi();
            setTheme();
            addContact();
            deleteContact();
            // documents: the stored ones first, then the server's list (parseResponse2 redraws them)
            mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
            // Draws the stored documents at once; the server reply redraws them later through
            // parseResponse2.
            setDocUI();
            // Asynchronous; the flag it returns is not used here.
            getExhibitorExpoDocuments(mContext, mData.getExpoId(), exhibId, mStore.get("end_user_id", ""));

            Map<String, String> data=dbExpo.getExpoDetails(mData.getExpoId());
            Log.i("@@@@@@@@@@@@@@@@","uuuuuuuuuuuuuuuuuu"+data.get("expoType"));
            // The catalogue button is hidden for expos whose stored expoType is "upcomming" and
            // shown otherwise; a missing expoType throws and leaves the button as it was.
            if (data.get("expoType").equalsIgnoreCase("upcomming")) {
                Log.i("@@@@@@@@@@@@@@@@","uuuuuuuuuuuuuuuuuu");
                butProductCatelog.setVisibility(View.GONE);
            }else {
                Log.i("@@@@@@@@@@@@@@@@","000000000000000000");
                butProductCatelog.setVisibility(View.VISIBLE);
            }

            Log.i("------>>", "Exhibitor details onresume()" );
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Colours the action icons and buttons from the theme JSON of the selected expo and loads the
     * company logo. A missing key among the eight read throws JSONException, caught at the end,
     * which also skips the logo. An unparsable colour throws IllegalArgumentException, which is
     * not caught here and reaches onResume's catch, skipping the steps after setTheme there.
     */
    private void setTheme()
    {
        try {

                Res r = new Res(mContext.getResources());

                ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);

                String colorCode = "" + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));

                Log.d(EventListFragment.class.getSimpleName(), "Dana===" + colorCode);

                JSONObject themeColors = new JSONObject(colorCode);

                String listBgColor = "" + themeColors.getString("list_bg_color");
                String listTextColor = "" + themeColors.getString("list_txt_color");
                String listSubTextColor = "" + themeColors.getString("list_subtxt_color");
                String bgColor = "" + themeColors.getString("button_bg_color");
                String bgColorActive = "" + themeColors.getString("button_bg_color_active");
                String btnFontColor = "" + themeColors.getString("button_text_color");
                String btnFontColorActive = "" + themeColors.getString("button_text_color_active");

                String sessionStripColor = "" + themeColors.getString("session_strip_color");

            if (!("" + bgColor).equals(""))
            {

                    imgShare.setBackgroundColor(r.setNewColor(R.color.hotel_header,Color.parseColor(bgColor)));
                    imgNotes.setBackgroundColor(r.setNewColor(R.color.hotel_header,Color.parseColor(bgColor)));
                    imgMeeting.setBackgroundColor(r.setNewColor(R.color.hotel_header,Color.parseColor(bgColor)));
                    imgAddContact.setBackgroundColor(r.setNewColor(R.color.hotel_header,Color.parseColor(bgColor)));
                    relOption.setBackgroundColor(r.setNewColor(R.color.hotel_header,Color.parseColor(bgColor)));

                    Drawable buttonBg = Utils.changeButtonBgColor(mContext, r, R.drawable.selector_button_rounded_outline_hotel,R.color.hotel_button, Color.parseColor(bgColor));

                    if(Build.VERSION.SDK_INT < 16)
                    {
                        btnFloor.setBackgroundDrawable(buttonBg);
                    }
                    else
                    {
                        btnFloor.setBackground(buttonBg);
                    }

                    // The catalogue button gets a separate base drawable tinted with the same
                    // button colour.
                    Drawable buttonBg1 = Utils.changeButtonBgColor(mContext, r, R.drawable.btn_gray_normal,R.color.clr_white_F1, Color.parseColor(bgColor));

                    if(Build.VERSION.SDK_INT < 16)
                    {
                        butProductCatelog.setBackgroundDrawable(buttonBg1);
                    }
                    else
                    {
                        butProductCatelog.setBackground(buttonBg1);
                    }

            }

            if (!("" + btnFontColor).equals(""))
            {
                btnFloor.setTextColor(r.setNewColor(R.color.hotel_button_text,Color.parseColor(btnFontColor)));
                butProductCatelog.setTextColor(r.setNewColor(R.color.hotel_button_text,Color.parseColor(btnFontColor)));
            }

            // "" + value turns a null logo into "null", so only an empty-string logo reaches the
            // default image branch; a null logo passes this test, fails the null check inside and
            // leaves the image unchanged.
            if(!("" + mapExhibitorData.get("company_logo")).equals("")) {
                if (mapExhibitorData.get("company_logo") != null && mapExhibitorData.get("company_logo").length() > 0) {
                    imloader.DisplayImage("" + mapExhibitorData.get("company_logo"), imgExpoLogo, R.drawable.thumbnail_rect);
                }
            }else {
                try {

                    // The default comes from "exhibitor_default_image" in the common_theme JSON;
                    // when that is empty the loader gets an empty URL with the placeholder.
                    String theme = mStore.get("common_theme", "");
                    JSONObject json = new JSONObject(theme);
                    String defaultImageUrl = "" + json.getString("exhibitor_default_image");

                    if (!defaultImageUrl.equals("")) {
                        imloader.DisplayImage(defaultImageUrl, imgExpoLogo, R.drawable.thumbnail_rect);
                    }else {
                        imloader.DisplayImage("", imgExpoLogo, R.drawable.thumbnail_rect);
                    }
                }catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the document rows and the image strip from mDocList and the stored image URLs.
     */
    private void setDocUI() {
        initDocUI();
    }

    /**
     * Builds one row per non-image document in mDocList and one thumbnail per stored image URL.
     * When mDocList is empty the old rows are not removed and the document section keeps its
     * visibility. mflag is read once at the start and used for every "Downloading" row.
     */
    private void initDocUI() {
        try {


            boolean mflag = NetworkUtils.isConnectingToInternet(getActivity());
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i("@@@@@@@@@@@@@@@@","++>mDocList.size() initDocUI exhibitorDetails==>"+mDocList.size());
            if (mDocList != null && mDocList.size() > 0) {
                llDoc.setVisibility(View.VISIBLE);
                lblDoc.setVisibility(View.VISIBLE);
                llContainer.removeAllViews();
                for (int i = 0; i < mDocList.size(); i++) {
                    DocumentEntity d = mDocList.get(i);
                    // A null type throws here, and the catch at the end stops the whole redraw.
                    String filetype1 = d.getDocType().toLowerCase(Locale.US);
                    // images are shown in the image strip below, not as document rows
                    if (!filetype1.equalsIgnoreCase("jpg") &&
                            !filetype1.equalsIgnoreCase("jpeg") && !filetype1.equalsIgnoreCase("png")
                            && !filetype1.equalsIgnoreCase("gif")) {
                        View row = vi.inflate(R.layout.layout_row_, null);
                        ImageView img_row_icon = (ImageView) row.findViewById(R.id.img_row_icon);
                        TextView lbl_row_title = (TextView) row.findViewById(R.id.lbl_row_title);
                        final Button btnDownload = (Button) row.findViewById(R.id.btn_1);
                        Button btn2 = (Button) row.findViewById(R.id.btn_2);

                        lbl_row_title.setText("" + d.getDocName());

                        // The local name is the MD5 of the URL plus "." and the type, passed
                        // through Utils.getFileName and placed under BASE_DIR plus "documents/";
                        // the view branch needs both that file and the stored status "View".
                        String filename = Utils.getFileName(CryptUtils.md5(d.getDocUrl()) +"."+ d.getDocType());
                        final String s = FileUtils.BASE_DIR + "documents/" + filename;

                        Log.i("===================>", "tttttttttttttttttt getDoc_status1111 +++ " + d.getDoc_status());



                        // Status decides the button: a file on disk with "View" opens it, "View"
                        // without the file or "Download" offers a download, and "Downloading"
                        // depends on the connection. Any other status leaves the layout's button
                        // text with no handler set here.
                        if (Utils.chkIsFileExist(s) && d.getDoc_status().equalsIgnoreCase("View")) {


                            btnDownload.setText("View");
                            btnDownload.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {


                                    try {
                                        NativeIntents.openFileIntent(mContext, new File(s));

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else if (!Utils.chkIsFileExist(s) && d.getDoc_status().equalsIgnoreCase("View")) {

                            goForDownload(btnDownload,d);

                        } else if (d.getDoc_status().equalsIgnoreCase("Download")) {
                            goForDownload(btnDownload,d);
                        } else if (d.getDoc_status().equalsIgnoreCase("Downloading")) {
                            // Online, a "Downloading" row only shows progress text. Offline, the
                            // stored status is reset to "Download", the list is reloaded and this
                            // method runs again and returns, so the rows are built once from the
                            // reset data.
                            if (mflag) {

                                btnDownload.setText("Downloading...");
                            } else {

                                docModel.updateDocStatus(d, "Download");
                                d.setDoc_status("Download");
                                mDocList.clear();
                                mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
                                initDocUI();
                                return;

                            }
                        }

                        // Only the first button is used in document rows.
                        btn2.setVisibility(View.GONE);

                        String newUrl = mDocList.get(i).getDocUrl();

                        // Icons are chosen by substring of the URL in this order; since ".docx",
                        // ".xlsx" and ".pptx" contain ".doc", ".xls" and ".ppt", those URLs take
                        // the earlier branch, which sets the same icon. A URL matching none keeps
                        // the layout's icon.
                        if (newUrl.contains(".pdf") || mDocList.get(i).getDocUrl().toString().contains(".PDF")) {
                            img_row_icon.setImageResource(R.drawable.brochure_new_icon);
                        } else if (newUrl.toString().contains(".mp4") || newUrl.toString().contains(".3gp") || newUrl.toString().contains(".MP4") || newUrl.toString().contains(".3GP")) {
                            img_row_icon.setImageResource(R.drawable.video_icon);

                        } else if (newUrl.toString().contains(".txt") || newUrl.toString().contains(".TXT")) {
                            img_row_icon.setImageResource(R.drawable.txt_icon);

                        } else if (newUrl.toString().contains(".doc") || newUrl.toString().contains(".DOC")) {
                            img_row_icon.setImageResource(R.drawable.cost_sheet_icon);

                        } else if (newUrl.toString().contains(".docx") || newUrl.toString().contains(".DOCX")) {
                            img_row_icon.setImageResource(R.drawable.cost_sheet_icon);

                        } else if (newUrl.toString().contains(".xls") || newUrl.toString().contains(".XLS")) {
                            img_row_icon.setImageResource(R.drawable.xlsx_icon);

                        } else if (newUrl.toString().contains(".xlsx") || newUrl.toString().contains(".XLSX")) {
                            img_row_icon.setImageResource(R.drawable.xlsx_icon);

                        } else if (newUrl.toString().contains(".ppt") || newUrl.toString().contains(".PPT")) {
                            img_row_icon.setImageResource(R.drawable.ppt_icon);

                        } else if (newUrl.toString().contains(".pptx") || newUrl.toString().contains(".PPTX")) {
                            img_row_icon.setImageResource(R.drawable.ppt_icon);

                        } else if (newUrl.toString().contains(".csv") || newUrl.toString().contains(".CSV")) {
                            img_row_icon.setImageResource(R.drawable.ic_csv1);
                        }

                        llContainer.addView(row);




                    }


                }


            }


            if (alist1!= null)
            {
                alist1.clear();
            }
            // Image URLs are read from the database separately from mDocList, so the strip is
            // rebuilt even when mDocList is empty.
            alist1 = docModel.getDocumentImagesByExhibitorId(exhibId, mData.getExpoId());

            lldoc_images.removeAllViews();
            lldoc_images.removeAllViews();
            Log.i("alist szzzzzzz", "" + alist1.size());


            final ArrayList<String> imgArray = new ArrayList<>();
            for (int i1 = 0; i1 < alist1.size(); i1++) {
                String newUrl = alist1.get(i1);
                // Only URLs containing one of these extensions in all lower or all upper case are
                // shown; mixed case such as ".Jpg" is skipped.
                if (newUrl.toString().contains(".jpg") ||
                        newUrl.toString().contains(".jpeg") || newUrl.toString().contains(".png") || newUrl.toString().contains(".PNG")
                        || newUrl.toString().contains(".JPG") || newUrl.toString().contains(".JPEG") || newUrl.toString().contains(".gif") || newUrl.toString().contains(".GIF"))

                {
                    imgArray.add(alist1.get(i1));

                    // llContainer only supplies layout parameters; attachToRoot is false and the
                    // view is added to the image strip.
                    final View itemView = getActivity().getLayoutInflater().inflate(R.layout.expo_doc_images_item, llContainer, false);

                    ImageView imageView = (ImageView) itemView.findViewById(R.id.imgCategory);
                    TextView txt = (TextView) itemView.findViewById(R.id.textViewindex123);
                    // The hidden label holds the child count before this view is added, so
                    // thumbnails are numbered 0, 1, 2 in the same order as imgArray; the third
                    // image gets "2" and opens the pager at index 2.
                    txt.setText("" + lldoc_images.getChildCount());
                    imgImageLoader.DisplayImage(newUrl, imageView, R.drawable.thumbnail);
                    lldoc_images.addView(itemView);


                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // the hidden index label sits next to the image in the same row
                            LinearLayout l = (LinearLayout) v.getParent();
                            // Child 1 of the row must be that TextView; another layout order
                            // breaks the cast or the number parse.
                            TextView t = (TextView) l.getChildAt(1);

                            Intent inte = new Intent(new Intent(mContext, ImagePagerActivity.class));
                            inte.putExtra("position", Integer.parseInt(t.getText().toString()));
                            inte.putExtra("alist", imgArray);
                            startActivity(inte);
                        }
                    });


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the row's button start a download of mDoc on tap: the document is marked "Downloading"
     * in the database and in memory, then FileDownloadingService starts with the entity, its name
     * and the action "file_download_ExhiDetails". Offline taps only show a toast.
     */
    private void goForDownload(final Button btnDownload, final DocumentEntity mDoc) {

        btnDownload.setText("DOWNLOAD");
        btnDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (NetworkUtils.isConnectingToInternet(getActivity())) {
                    // Stored in the static field before the service starts; DownloadService reads
                    // it when it is created.
                    mDocToDownload = mDoc;
                    if (mDocToDownload != null) {
                        try {
                            btnDownload.setText("Downloading...");
                            docModel.updateDocStatus(mDocToDownload, "Downloading");
                            mDoc.setDoc_status("Downloading");

                            Log.i("===================>", "tttttttttttttttttt getDoc_statusAAAAAA +++ " + mDoc.getDoc_status());



                            Bundle b = new Bundle();
                            b.putSerializable("DocumentEntity", mDocToDownload);
                            b.putString("filename",mDocToDownload.getDocName());
                            b.putString("action","file_download_ExhiDetails");
                            serviceIntent = new Intent(getActivity(), FileDownloadingService.class);
                            serviceIntent.putExtras(b);
                            getActivity().startService(serviceIntent);

                            // Registers the completion receiver on the first download tap; it
                            // stays registered until the fragment is destroyed.
                            if (!exhiDetailsReceiverRegistered) {
                                getActivity().registerReceiver(broadcastReceiverExhiDetails, new IntentFilter("file_download_ExhiDetails"));
                                exhiDetailsReceiverRegistered = true;
                            }

                        } catch (Exception e) {
                            // If starting fails, the status goes back to "Download" and the list
                            // is rebuilt from the database, so the button returns to DOWNLOAD.
                            e.printStackTrace();

                            docModel.updateDocStatus(mDocToDownload, "Download");
                            mDoc.setDoc_status("Download");
                            mDocList.clear();
                            mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
                            initDocUI();

                        }
                    }

                } else
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the ids that ContactModel lists for deletion to the server in one call, formatted by
     * Utils.getArrayromlist, with the contact type "[2]". Offline nothing is sent, and the check
     * repeats on each onResume.
     */
    private void deleteContact() {
        List ll = mContactModel.getUserIdlistForDelete();

        Log.i("===========>>>>> ", "ll size in speaker delete contact========> " + ll.size());

        if (ll.size() > 0) {
            String sb_arrId = "";
            sb_arrId = Utils.getArrayromlist(ll);
            Log.i("===========>>>>> ", "sb_arrId in speaker delete contact========> " + sb_arrId);
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                Utils.deleteContact(mContext, mStore.get("end_user_id", ""), sb_arrId, "[" + 2 + "]");
            }
        }
    }

    /**
     * Sends the ids that ContactModel lists for adding to the server in one call, with contact
     * type "2" and the selected expo id. Offline nothing is sent, and the check repeats on each
     * onResume.
     */
    private void addContact() {
        List ll = mContactModel.getUserIdlistForAdd();

        Log.i("===========>>>>> ", "ll size in speaker add contact========> " + ll.size());

        if (ll.size() > 0) {
            String sb_arrId = "";
            sb_arrId = Utils.getArrayromlist(ll);
            Log.i("===========>>>>> ", "sb_arrId in speaker add contact========> " + sb_arrId);
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                Utils.addContact(mContext, mStore.get("end_user_id", ""), sb_arrId, "2", mStore.get("selected_expo_id", ""));
            }

        }

    }

    /**
     * Counts the tap target on screen as seen: its action is removed, the rest is saved, and with
     * none left onboarding is marked finished. When startOnBoarding never filled the lists, as on
     * the "livedemoExhi" path or after onboarding ended, the empty list also writes
     * "onBoardingFinish" and sets the preference.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.i("------>>", "Exhibitor details onpause()" );

        try {

            Log.i("up or insert ", "update--fav->>" + dbAllFavorite.isFav(exhibId, mData.getExpoId(), "exhibitor"));

            final SharedPreferences tapTargetPref = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = tapTargetPref.edit();

            if (listOnboardingTemp.size() >0) {

                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SET_MEETING)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SET_MEETING));
                }
            }
                if (listOnBoarding.size() > 0) {
                    Gson gson = new Gson();
                    String s = gson.toJson(listOnBoarding);
                    System.out.println("List string In speaker details" + s);
                    mStore.set(Globals.LISTONBOARDING, s);

                } else {
                    mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                    editor.putBoolean("isFinished", true);
                    editor.commit();

                }
                // Dismisses the tap target so it does not stay over the next screen.
                if (onTargetView != null) {
                    onTargetView.dismiss(true);
                }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        // Only requests a garbage collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onDestroy() {

        Log.i("............", "Event info onDestroy....");
        try {
            Log.i("------>>", "EventInfo onPause()" );
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Unregisters the receiver registered by goForDownload; if the activity is already gone,
        // the flag stays true and nothing is unregistered.
        if (exhiDetailsReceiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiverExhiDetails);
            exhiDetailsReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Reads the exhibitor row from the database, fills the header, description, location, contact
     * rows, categories, favourite state and brands, and copies the fields into mExhibitor.
     * Website, phone, email and the two address rows are only ever hidden here, so one hidden on
     * an earlier onResume stays hidden.
     */
    private void initUi() {
        try {
            mapExhibitorData = dbExhibitor.getExhibitorDetail(exhibId);
            // Runs before the size check, so an empty map shows the text "null" as the title.
            lblExpoTitle.setText("" + mapExhibitorData.get("company_name"));

            imgMeeting.setVisibility(View.VISIBLE);

            if (mapExhibitorData.size() > 0) {

                Log.i("@@@@@@@@@@@@@","exhibitor init===>"+mapExhibitorData.get("rep_by"));

                // A non-null but empty rep_by keeps the row visible with the layout's own text.
                if (mapExhibitorData.get("rep_by") != null) {
                    if (mapExhibitorData.get("rep_by").toString().length() != 0) {
                        lblCompany.setText("" + mapExhibitorData.get("rep_by"));
                    }

                } else {
                    llRep.setVisibility(View.GONE);
                }

                // On the live-demo path the description comes from the caller's exhibMap instead
                // of the database row.
                if(fromScope.equalsIgnoreCase("live demo"))
                {
                    lblExpoDescription.setText("" + exhibMap.get("desc"));
                }
                else
                {
                    if (mapExhibitorData.get("description") != null) {
                        if (mapExhibitorData.get("description").length() > 0) {
                            lblExpoDescription.setVisibility(View.VISIBLE);
                            lblExpoDescription.setText("" + mapExhibitorData.get("description"));
                        } else {
                            lblExpoDescription.setVisibility(View.GONE);
                        }
                    } else {
                        lblExpoDescription.setVisibility(View.GONE);
                    }
                }


                if (mapExhibitorData.get("country_name") != null) {
                    if (mapExhibitorData.get("country_name").length() > 0) {
                        llCountry.setVisibility(View.VISIBLE);
                        tvCountry.setVisibility(View.VISIBLE);
                        lblCountry.setVisibility(View.VISIBLE);
                        tvCountry.setText("" + mapExhibitorData.get("country_name"));
                    } else {
                        llCountry.setVisibility(View.GONE);
                        tvCountry.setVisibility(View.GONE);
                        lblCountry.setVisibility(View.GONE);
                    }
                } else {
                    llCountry.setVisibility(View.GONE);
                    tvCountry.setVisibility(View.GONE);
                    lblCountry.setVisibility(View.GONE);
                }


                if (mapExhibitorData.get("hall_number") != null) {
                    if (mapExhibitorData.get("hall_number").length() > 0) {
                        llHall.setVisibility(View.VISIBLE);
                        tvHall.setVisibility(View.VISIBLE);
                        lblHall.setVisibility(View.VISIBLE);
                        tvHall.setText("" + mapExhibitorData.get("hall_number"));
                    } else {
                        llHall.setVisibility(View.GONE);
                        tvHall.setVisibility(View.GONE);
                        lblHall.setVisibility(View.GONE);
                    }
                } else {
                    llHall.setVisibility(View.GONE);
                    tvHall.setVisibility(View.GONE);
                    lblHall.setVisibility(View.GONE);
                }

                if (mapExhibitorData.get("stall_number") != null) {
                    if (mapExhibitorData.get("stall_number").length() > 0) {
                        llStall.setVisibility(View.VISIBLE);
                        tvStall.setVisibility(View.VISIBLE);
                        lblStall.setVisibility(View.VISIBLE);
                        tvStall.setText("" + mapExhibitorData.get("stall_number"));
                    } else {
                        llStall.setVisibility(View.GONE);
                        tvStall.setVisibility(View.GONE);
                        lblStall.setVisibility(View.GONE);
                    }
                } else {
                    llStall.setVisibility(View.GONE);
                    tvStall.setVisibility(View.GONE);
                    lblStall.setVisibility(View.GONE);
                }

                try {
                    // The contact block is hidden when all five fields are null; the next check
                    // then sets its visibility again from whether all five are empty, so that
                    // second check decides.
                    if(mapExhibitorData.get("website")==null&&mapExhibitorData.get("mobile_number")==null&&mapExhibitorData.get("address")==null&&mapExhibitorData.get("address2")==null&&mapExhibitorData.get("email_id")==null){
                        linContact.setVisibility(View.GONE);
                    } else {
                        System.out.println("Mobile no is "+mapExhibitorData.get("mobile_number"));
                    }

                    if (TextUtils.isEmpty(mapExhibitorData.get("website"))&&TextUtils.isEmpty(mapExhibitorData.get("mobile_number"))&&TextUtils.isEmpty(mapExhibitorData.get("address"))&&TextUtils.isEmpty(mapExhibitorData.get("address2"))
                            && TextUtils.isEmpty(mapExhibitorData.get("email_id"))) {
                        linContact.setVisibility(View.GONE);
                    } else {
                        linContact.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (mapExhibitorData.get("website") != null) {
                    if (mapExhibitorData.get("website").length() > 0) {
                        // Only the host part of the website is shown; the click handler opens the
                        // full stored value.
                        lblWebsite.setText(NetworkUtils.getHost(""+mapExhibitorData.get("website")));
                    } else {
                        llWebsite.setVisibility(View.GONE);
                    }
                } else {
                    llWebsite.setVisibility(View.GONE);
                }

                if (mapExhibitorData.get("mobile_number") != null) {
                    if (mapExhibitorData.get("mobile_number").trim().length() > 0) {
                        lblPhone.setText(mapExhibitorData.get("mobile_number"));
                    } else {
                        llPhone.setVisibility(View.GONE);
                    }
                } else {
                    llPhone.setVisibility(View.GONE);
                }

                if (mapExhibitorData.get("email_id") != null) {
                    if (mapExhibitorData.get("email_id").length() > 0) {
                        lblEmail.setText(mapExhibitorData.get("email_id"));
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                } else {
                    llEmail.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mapExhibitorData.get("address"))) {
                    if (mapExhibitorData.get("address").trim().length() > 0) {
                        lblAddress.setText(mapExhibitorData.get("address"));
                    } else {
                        llAddress.setVisibility(View.GONE);
                    }
                } else {
                    llAddress.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mapExhibitorData.get("address2"))) {
                    if (mapExhibitorData.get("address2").trim().length() > 0) {
                        lblAddress2.setText(mapExhibitorData.get("address2"));
                    } else {
                        llAddress2.setVisibility(View.GONE);
                    }
                } else {
                    llAddress2.setVisibility(View.GONE);
                }

                // These fields feed the product catalogue intent and the share text.
                mExhibitor.setId(mapExhibitorData.get("exhibitor_id"));
                mExhibitor.setExpoId(mData.getExpoId());
                mExhibitor.setName(mapExhibitorData.get("name"));
                mExhibitor.setEmailId(mapExhibitorData.get("email_id"));
                mExhibitor.setCompanyName(mapExhibitorData.get("company_name"));
                mExhibitor.setCompanyLogo(mapExhibitorData.get("company_logo"));
                mExhibitor.setWebsite(mapExhibitorData.get("website"));
                mExhibitor.setCoordinatorName(mapExhibitorData.get("coordinator_name"));
                mExhibitor.setPhone(mapExhibitorData.get("phone"));
                mExhibitor.setAddress(mapExhibitorData.get("address"));
                // Categories are loaded only when this expo is the selected one; for any other
                // expo the section is hidden.
                if(mData.getExpoId().equalsIgnoreCase(mStore.get("selected_expo_id","")))
                {
                    stringList = dbCategoryExhibitorMap.getExhibitorProductCategories(exhibId,mStore.get("selected_expo_id",""));
                    Log.i("!!!!!!!!!!1...", "size-->" + stringList.size());
                    if (stringList.size() > 0) {
                        MyAdapter ad = new MyAdapter(mContext, stringList);
                        lv.setAdapter(ad);
                        ListSizeHelper.getListViewSize(lv);
                    } else {
                        llCat.setVisibility(View.GONE);
                        tvCat.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llCat.setVisibility(View.GONE);
                    tvCat.setVisibility(View.GONE);
                }

                Log.i("#######up or insert ", "update--fav expoId->>" + mData.getExpoId());
                Log.i("#######up or insert ", "update--fav exhibId->>" + exhibId);
                Log.i("#######up or insert ", "update--fav isfav->>" + isFav);
                String fav = dbAllFavorite.isFav(exhibId, mData.getExpoId(), "exhibitor");
                Log.i("#######up or insert ", "update--fav->>" + dbAllFavorite.isFav(exhibId, mData.getExpoId(), "exhibitor"));
                // Only the stored value "1" checks the toggle.
                if (fav.equals("1")) {
                    exhibitorfav.setChecked(true);
                } else {
                    exhibitorfav.setChecked(false);

                }


                if (!mData.getEndDate().isEmpty()) {

                    String dateString = mData.getEndDate().split(" ")[0];
                    Log.i("&&&&&&&&&&&&& ", "selected expo date :" + dateString);

                    String dateString1 = dateString.replaceAll("-", "/");

                    //Declare SimpleDateFormat
                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    //get current date
                    final Date date = new Date();
                    format.format(date);

                    String currentDate = format.format(date);
                    System.out.println("=>>" + currentDate);

                    try {
                        //Declare SimpleDateFormat
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

                        Date currentTime = sdf.parse(currentDate);

                        //Parsing the date
                        Date dateObject = sdf.parse(dateString1);

                        //Compare both the date
                        System.out.println("=>>end Date " + dateObject + " &&&&   current " + currentTime);

                        if (dateObject.compareTo(currentTime) < 0) {
                            System.out.println("=>>end Date is before current");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                brandList.clear();
                // Each brand row shows the "brands" value; with no brands the section is hidden.
                brandList=dbExhibitorBrandMap.getBrandNameFrmExhId(exhibId);

                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Log.i("@@@@@@@@@@@@@@@@","++>brandList.size() initDocUI exhibitorDetails==>"+brandList.size());
                if (brandList != null && brandList.size() > 0) {
                    llBrandContainer.removeAllViews();
                    for (int i = 0; i < brandList.size(); i++) {
                        View row = vi.inflate(R.layout.layout_brand_row, null);
                        TextView lbl_row_title = (TextView) row.findViewById(R.id.lbl_row_title);

                        lbl_row_title.setText("" + brandList.get(i).get("brands"));
                        llBrandContainer.addView(row);


                    }
                } else {
                    llBrands.setVisibility(View.GONE);
                }

                // add condition when exhibitor detail come from live demo then no need to show linear contact, linear brand

                if(fromScope.equalsIgnoreCase("live demo"))
                {
                    // The live-demo path hides brands and contact details after they were set
                    // above.
                    llBrands.setVisibility(View.GONE);
                    linContact.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the meeting request as a GET with the values in the query string and shows a progress
     * dialog until Volley answers. Status 1 with message 6 stores the meeting, closes the form and
     * toasts; message 2 closes the form; message 3 toasts that it is already set and keeps the
     * form open; anything else only closes the progress dialog.
     */
    public void setMeeting(String sub, String des, String date, String time, final Dialog dialog) {


        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please wait...");
        boolean mflag = NetworkUtils.isConnectingToInternet(mContext);
        // Values from the store and mData are added unencoded; subject, description, date and time
        // arrive encoded from the submit handler.
        String meetingUrl = "https://meetings.example/XPAPI/user.php?operation=SetMeetingWithExhibitor&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + mData.getExpoId() + "&exhibitor_id=" + exhibId + "&meeting_subject=" + sub + "&meeting_description=" + des + "&meeting_date=" + date + "&meeting_time=" + time;

        Log.i("url--meeting send>  ", "meeting-->" + meetingUrl);

        if (mflag) {
            loading.show();
            // Clears Volley's cache before queuing the request.
            Utils.clearVollyCache();
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,meetingUrl,null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    // Dismissed first for every reply, so the branches below only handle the form
                    // and messages.
                    loading.dismiss();

                    Log.i("resp--meeting send>  ","meeting-->"+response);

                    // A reply without integer status or message throws and is ignored without a
                    // message.
                    try {
                        int status = response.getInt("status");
                        int message = response.getInt("message");

                        if (status == 1 && message == 6)
                        {
                            // save the meeting in the local db so it shows as pending
                            dbMeeting.insertRequested(response,mStore.get("end_user_id",""));

                            dialog.dismiss();
                            try {
                                Toast.makeText(getActivity(), "Meeting request sent", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (message == 2)
                        {
                            dialog.dismiss();
                            loading.dismiss();
                        }
                        else if (message == 3)
                        {
                            loading.dismiss();
                            Toast.makeText(getActivity(), "This meeting is already set", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    Log.d("onErrorResponse","load-->"+error);
                    // Network and server errors go to Utils.handleError; the form stays open.
                    Utils.handleError(mContext,error,0);
                }
            });
            // Uses Globals.timeOutLimit as the timeout with Volley's default retry count and
            // backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(req,"Expo");

        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Hands the fragment to the inherited changeFragment with the child fragment manager and the
     * frame container's id.
     */
    public void loadFragment(XPFragment fragment) {

        changeFragment(getChildFragmentManager(), mFragmentContainer.getId(), fragment);
    }

    /**
     * Adapter for the category list; each row is inflated fresh with a name and a favourite
     * toggle, ignoring the recycled view.
     */
    public class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String, String>> stringArray;
        private Context context;

        public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {
            this.stringArray = stringArray;
            this.context = context;
        }

        public int getCount() {
            return stringArray.size();
        }

        public Object getItem(int i) {
            return stringArray.get(i);
        }

        public long getItemId(int i) {
            // Every row reports id 0; the item click works by position instead.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            try {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View vi = inflater.inflate(R.layout.list_item_with_header, null);

                final ToggleButton bfav = ((ToggleButton) vi.findViewById(R.id.row_exhibitors_list_new_btn_favourite));

                // A row without "fav" throws here; the catch then returns convertView, which is
                // the recycled view or null.
                String fav_position = stringArray.get(position).get("fav");
                Log.i("is fav for pos-- " + position, "   " + fav_position);

                if (fav_position.equals("1")) {
                    bfav.setChecked(true);
                } else {
                    bfav.setChecked(false);
                }

                // Writes the category favourite under the selected expo with type
                // "productCategory"; stringArray is not updated, so a rebuilt row shows the value
                // loaded with the list.
                bfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (bfav.isChecked()) {
                            Log.i("stringArray id-- ", stringArray.get(position).get("category_id"));
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory", stringArray.get(position).get("category_id"), "1");
                        } else {
                            Log.i("stringArray id -- ", stringArray.get(position).get("category_id"));
                            dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory", stringArray.get(position).get("category_id"), "0");
                        }
                    }
                });

                String Category_Name = stringArray.get(position).get("category_name");

                TextView lblFirstName = ((TextView) vi.findViewById(R.id.textView));
                lblFirstName.setText(Category_Name);

                TextView lblLastName = ((TextView) vi.findViewById(R.id.textView1));
                // The description is set on a hidden view.
                lblLastName.setVisibility(View.GONE);
                lblLastName.setText(stringArray.get(position).get("category_description"));

                return vi;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Fixed values: section 0 for every position and no section array.
         */
        public int getSectionForPosition(int position) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Asks the server to add one end user as a contact of the current user, with the user id, the
     * contact id and a security key that is the MD5 of a constant prefix joined with the device
     * id. Only a reply with status 0 and message 5 produces visible output, the "already exists"
     * dialog.
     */
    private void addContact(String contact_enduser_id) {
        Map<String, String> params = new HashMap<>();
        params.put("end_user_id", ""+mStore.get("end_user_id",""));
        params.put("securityKey", ""+ CryptUtils.md5("<SECURITY_KEY_SALT>" + DeviceUtils.getDeviceId(mContext)));
        params.put("contact_enduser_id", ""+contact_enduser_id);

        XLogic.addContact(new ResponseListener() {

            public void onResponse(JSONObject response) {
                super.onResponse(response);

                try {
                    if (response.getInt("status") == 1) {
                        response.getInt("message");
                    } else if (response.getInt("status") == 0) {
                        if (response.getInt("message") == 5)
                        {
                            Utils.commonDialog(getActivity(), "Error", "Contact already exists." ,
                                    getResources().getString(R.string.ok), "", "error");
                        } else {
                            response.getInt("message");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onErrorResponse(VolleyError error) {

                super.onErrorResponse(error);
            }

        },params);

    }

    /**
     * Both arguments are ignored; the share dialog builds its own text.
     */
    public void shareViaIntent(final Context context, final String exprtxt) {
        sharedialog();
    }

    /**
     * Lists every activity that handles ACTION_SEND and opens a chooser with one LabeledIntent per
     * match. All entries wrap the same shareIntent object, so the component, type and text set in
     * the loop apply to all of them, and for the Google+ package the intent is also started at
     * once for a result.
     */
    public void onShareClick() {
        PackageManager packageManager;
        List<ResolveInfo> resolvedInfoList;
        List<LabeledIntent> intentList;
        packageManager = getActivity().getPackageManager();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        resolvedInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resolvedInfoList.size(); i++) {
            ResolveInfo resInfo = resolvedInfoList.get(i);


            String packageName = resInfo.activityInfo.packageName;
            if (packageName.contains("twitter")) {


                shareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Sharing text gfdgfd g fdgdgdfgdfgdfg dfgdfg1");

            } else if (packageName.contains("facebook")) {
                Log.i("====", "click on fb");

            } else if (packageName.contains("com.google.android.apps.plus")) {

                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Sharing text gfdgfd g fdgdgdfgdfgdfg dfgdfg1");
                startActivityForResult(shareIntent, 0);

            }

            intentList.add(new LabeledIntent(shareIntent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
        }


        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        android.content.Intent openInChooser = Intent.createChooser(shareIntent, "Chooooser text");

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }


    public void sharedialog() {
        ShareFragmentDialog();
    }


    /**
     * Downloads the expo logo into attachment.jpg in the external storage root, replacing any
     * earlier file, with a 1 KB buffer on the calling thread. A failure is printed and can leave
     * an empty or partial file.
     */
    public void share_image_text_GPLUS() {
        try {
            File directory2 = Environment.getExternalStorageDirectory();
            File pictureFile = new File(directory2, "attachment.jpg");
            if(pictureFile.exists())
            {
                pictureFile.delete();
            }
            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);

            URL url = new URL(mData.getExpoLogo());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
        } catch (Exception e) {
            System.out.print(e);
        }
    }

    /**
     * Returns true when any running service's class name equals the fixed string below.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.zenvalor.edec.app.ui.fragments.ExhibitorDetailsFragment$DownloadService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static flag shared by DownloadService and DownloadUpdateReceiver; 1 means a download hit an
     * IOException. It is set to 1 on such an exception and not reset anywhere in this class.
     */
    static int neterror;
    /**
     * Downloads one document on the IntentService worker thread with a progress notification,
     * saves it under an MD5-based name, records the local path and broadcasts REC_FILTER when
     * done.
     */
    public static class DownloadService extends IntentService {
        public static final String REC_FILTER = "com.zenvalor.edec.app.ui.fragments.ExhibitorDetailsFragment.DownloadService.RECEIVER";
        private NotificationManager mNotifyManager;
        private NotificationCompat.Builder mBuilder;
        private Notification mNotification;
        /**
         * Last whole percentage posted; publishProgress compares against it.
         */
        int PERCENTAGE = 0;
        private DocumentEntity d;
        private DocumentModel dModel;

        public DownloadService() {
            // The name passed to IntentService names its worker thread.
            super("DOCUMENT_DOWNLOAD_SERVICE");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            dModel = new DocumentModel(this);
            dModel.open();
            // The document is read from the static field when the service is created, not from the
            // intent, so mDocToDownload must be set before the service starts.
            d = mDocToDownload;
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("Downloading").setContentText("Download in progress").setSmallIcon(R.mipmap.ic_launcher);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            Log.d("DownloadService", "IN SERVICE");

            // Starts the foreground notification with the bar at 0; the value passed is not used.
            updateProgress(d, 1);
            try {
                URL url = new URL(d.getDocUrl());
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 10k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);
                String dirPath = FileUtils.BASE_DIR;
                String imgStorage = "";
                // Types containing JPG, GIF or PNG after upper-casing go to the images folder and
                // the rest to the documents folder; "jpeg" becomes "JPEG", matches none, and goes
                // to the documents folder.
                if (d.getDocType().toUpperCase(Locale.US).contains("JPG") || d.getDocType().toUpperCase(Locale.US).contains("GIF") || d.getDocType().toUpperCase(Locale.US).contains("PNG")) {
                    imgStorage = FileUtils.IMAGES_DIR;
                }else {
                    imgStorage = FileUtils.DOCUMENT_DIR;
                }

                // The name is the MD5 of the URL plus "." and the server's type, so the same URL
                // maps to the same file each time and a second download overwrites it.
                String filename = CryptUtils.md5(d.getDocUrl()) +"."+ d.getDocType();
                String path = imgStorage + filename;
                // Refuses a path that would not sit directly in the chosen folder, closing the
                // input first; the IOException is handled below like a network error.
                if (!isInsideDir(imgStorage, path)) {
                    input.close();
                    throw new IOException("Invalid document file name: " + filename);
                }
                // Output stream to write file
                OutputStream output = null;
                // The finally block closes both streams whether the copy ends normally or throws.
                try {
                    output = new FileOutputStream(path);
                    byte data[] = new byte[4096];
                    // The percentage is total bytes times 100 over the reported length: after 2048
                    // of 8192 bytes it is 25.
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } finally {
                    // closing streams
                    if (output != null) {
                        output.close();
                    }
                    input.close();
                }

                // The local path is recorded only after a complete copy; on an IOException this
                // update is skipped.
                d.setDocLocalPath(path);
                dModel.update(d);
            } catch (IOException e) {

                Log.e("e.message1", "" + e.getMessage());
                Log.e("e.message3", "" + e.getCause());
                Log.e("ERRRR1 ", " Connection failure");
                e.printStackTrace();

                neterror=1;

            }

            // Reached after success and after a caught IOException; other exceptions skip it.
            downloadComplete();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Closes the database opened in onCreate.
            dModel.close();
        }

        // the file must land directly in the folder that a plain file name would land in
        private static boolean isInsideDir(String dir, String path) throws IOException {
            // dir + "x" names a file inside dir, so its canonical parent is dir resolved to a real
            // path, and the target passes only if its own canonical parent is that same folder.
            // dir must end with a separator: with "/a/b/" the expected folder is "/a/b" and
            // "/a/b/sub/f.pdf" fails. Without it, "/a/b" plus "x" is "/a/bx" and the expected
            // folder would be "/a".
            File expectedDir = new File(dir + "x").getCanonicalFile().getParentFile();
            File target = new File(path).getCanonicalFile();
            return expectedDir != null && expectedDir.equals(target.getParentFile());
        }

        private void updateProgress(DocumentEntity d, int progress) {
            // The notification stays ongoing and is titled with the document name while the
            // download runs.
            mBuilder.setOngoing(true);
            mBuilder.setContentTitle("" + d.getDocName());
            mBuilder.setProgress(100, 0, false);
            mBuilder.setContentText("Please wait...");

            mNotification = mBuilder.build();
            mNotifyManager.notify(0, mNotification);
            startForeground(0, mNotification);
        }

        private void publishProgress(int progress) {
            // Notifies only when the whole-number percentage changes, so a long download posts
            // about one update per percent instead of one per 4 KB chunk.
            if (PERCENTAGE != progress) {
                PERCENTAGE = progress;
                mBuilder.setProgress(100, PERCENTAGE, false);
                mNotification = mBuilder.build();
                mNotifyManager.notify(0, mNotification);
            }else {
                PERCENTAGE = progress;
            }

        }

        private void downloadComplete() {
            // Leaves the foreground state and removes its notification, then posts a final
            // non-ongoing notification under the same id with the bar removed.
            stopForeground(true);
            mBuilder.setOngoing(false);
            mBuilder.setProgress(0, 0, false);

            if(neterror==1)
            {
                mBuilder.setContentTitle("Downloading Fail");
            }else {
                mBuilder.setContentTitle("Download Complete");
            }
            mBuilder.setContentText("");
            mNotifyManager.notify(0, mBuilder.build());

            Intent i = new Intent(REC_FILTER);
            // The result extra is RESULT_OK for failures too; the failure is visible only through
            // neterror.
            i.putExtra("result", Activity.RESULT_OK);
            sendBroadcast(i);
        }
    }

    /**
     * Requests this exhibitor's documents for the event and parses the reply in parseResponse2,
     * which replaces the stored rows and redraws. The call is asynchronous, so the returned
     * flagDoc comes from an earlier reply, false on the first call; a successful parse also
     * broadcasts "DocumentTblUpdateReceiver".
     */
    public boolean getExhibitorExpoDocuments(final Context mContext, final String eventId, String exhibitorId, String userId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", ""+userId);
            // The security key comes from Utils.getsecuritykey1.
            params.put("securityKey", ""+Utils.getsecuritykey1(mContext));
            params.put("event_id", ""+eventId);
            params.put("exhibitor_id", ""+exhibitorId);

            XLogic.getExhibitorDocuments(new ResponseListener() {

                public void onResponse(JSONObject response) {
                    super.onResponse(response);

                    Log.i("================>>>>>", "-->getExhibitorExpoDocuments Utils====>" + response.toString());
                    flagDoc = parseResponse2(response, mContext, eventId);
                    if (flagDoc) {
                        Log.i("&&&&&&&&&& ", "in getExhibitorExpoDocuments send broadcast");
                        Intent intent = new Intent();
                        intent.setAction("DocumentTblUpdateReceiver");
                        mContext.sendBroadcast(intent);
                    }
                }

                public void onErrorResponse(VolleyError error) {

                    super.onErrorResponse(error);
                }

            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flagDoc;
    }

    /**
     * With status 1 and message 6, replaces the stored documents of this exhibitor with the
     * server's list, keeps stored statuses for known non-image documents, and redraws. The return
     * value is the result of the last insert only, so it is false for an empty list or when the
     * last insert fails.
     */
    private boolean parseResponse2(JSONObject response, Context mContext, String expoId) {
        boolean flag = false;
        try {
            imgImageLoader = new ImageLoader(mContext);
            // The stored rows are read before they are deleted so their statuses can be carried
            // over.
            List<DocumentEntity> mDocListTemp = docModel.getDocumentsByExhibitorId(exhibId,expoId);

            if (response.getInt("status") == 1) {
                int message = response.getInt("message");
                if (message == 6) {
                    docModel.deleteDocByType("exhibitor", exhibId, expoId);
                    // This exhibitor's stored documents are deleted before the data type is
                    // checked. A success response whose data is not an array therefore leaves none
                    // of them stored and returns false.
                    if (!(response.get("data") instanceof JSONArray))
                        return flag;

                    JSONArray dataArray = response.getJSONArray("data");
                    // mDocList is rebuilt in server order from the reply.
                    mDocList.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        DocumentEntity document = new DocumentEntity();
                        JSONObject documentObj = dataArray.getJSONObject(i);

                        document.setDocId(documentObj.getString("exhibitor_expo_document_id"));
                        document.setDocName(documentObj.getString("document_name"));
                        document.setDocUrl(documentObj.getString("document_url"));
                        document.setDocType(documentObj.getString("document_type"));
                        document.setDocExhibitorId(documentObj.getString("exhibitor_id"));
                        document.setDocExpoId(mData.getExpoId());
                        document.setDocMasterType("exhibitor");

                        // keep the stored status of documents that were already known
                        if (!mDocListTemp.isEmpty()) {
                            // Image documents restart as "Download". Others are matched by id:
                            // each mismatch sets "Download" and the first match copies the stored
                            // status and stops, so with stored ids 7 ("Download") and 9 ("View"),
                            // an incoming 9 ends as "View" and an incoming 12 as "Download".
                            if (documentObj.getString("document_type").equalsIgnoreCase("jpg") || documentObj.getString("document_type").equalsIgnoreCase("jpeg")
                                    || documentObj.getString("document_type").equalsIgnoreCase("png") || documentObj.getString("document_type").equalsIgnoreCase("gif")) {
                                Log.i("********************", "new doc type pics=====>" + documentObj.getString("document_type"));
                                document.setDoc_status("Download");

                            } else {
                                Log.i("********************", "new doc type doc=====>" + documentObj.getString("document_type"));
                                Log.i("********************", "new doc mDocListTemp.length()=====>" + mDocListTemp.size());
                                for (int l = 0; l < mDocListTemp.size(); l++) {
                                    Log.i("********************", "new doc mDocListTemp id=====>" + mDocListTemp.get(l).getDocId());
                                    DocumentEntity doc = mDocListTemp.get(l);
                                    if (doc.getDocId().equalsIgnoreCase(documentObj.getString("exhibitor_expo_document_id"))) {
                                        Log.i("********************", "new doc status222=====>" + doc.getDoc_status() + " doc id" + documentObj.getString("exhibitor_expo_document_id"));
                                        document.setDoc_status(doc.getDoc_status());

                                        break;
                                    } else {
                                        document.setDoc_status("Download");

                                    }
                                }
                            }
                        } else {
                            document.setDoc_status("Download");

                        }
                        mDocList.add(document);

                        flag = (docModel.insert(document, documentObj.getString("exhibitor_expo_document_id"), "exhibitor"));
                        // jpg, png and jpeg URLs are passed to the image loader with a detached
                        // ImageView; gif is not part of this step.
                        if (documentObj.getString("document_type").equalsIgnoreCase("jpg") || documentObj.getString("document_type").equalsIgnoreCase("png")
                                || documentObj.getString("document_type").equalsIgnoreCase("jpeg")) {
                            Log.i("&&&&&&&&&& ", "in image doc");
                            img = new ImageView(mContext);
                            imgImageLoader.DisplayImage(documentObj.getString("document_url"), img, R.drawable.thumbnail);

                        }
                    }
                    // Redraws from the rebuilt mDocList and the freshly stored image rows.
                    setDocUI();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * UTF-8 encoding; every Java platform supports UTF-8, so the null return is not reached in
     * practice.
     */
    public String urlencode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void ShareFragmentDialog() {

        LocalStorage store2 = new LocalStorage(getActivity());

        String name = "";

        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
        {
            name = store2.get("end_user_name", "");
        }
        else
        {
            name = "I have";
        }

        String description = name + " viewed " + mExhibitor.getName() + " from " + mData.getExpoName() + " using " +getResources().getString(R.string.app_name_sha);

        String image = "" + mExhibitor.getCompanyLogo();

        String info = "More info:" + mData.getWebsiteUrl();

        String link = "" + mData.getWebsiteUrl();

        String shareText = name + " viewed " + mExhibitor.getName() + " from " + mData.getExpoName() + " using " + getResources().getString(R.string.app_name_sha)+ " " + info;


        Log.i("image", "" + image);

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // One ACTION_SEND intent serves every button; each click dismisses the dialog first and
        // then sets type, package and text, so only one of them is used per dialog.
        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

        ImageView ImageViewfb = (ImageView) dialog.findViewById(R.id.ImageViewfb);
        ImageView ImageViewtw = (ImageView) dialog.findViewById(R.id.ImageViewtw);

        ImageView ImageViewgplus = (ImageView) dialog.findViewById(R.id.imageViewgplus);
        ImageView ImageViewLinkedin = (ImageView) dialog.findViewById(R.id.imageViewlinkedin);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmsg);
        LinearLayout llapps = (LinearLayout) dialog.findViewById(R.id.llapps);


        if (Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android") || Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus") || Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana") || Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {
            txtmsg.setVisibility(View.GONE);
            llapps.setVisibility(View.VISIBLE);
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")) {
                ImageViewtw.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")) {
                ImageViewgplus.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")) {
                ImageViewfb.setVisibility(View.GONE);
            }
            if (!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {
                ImageViewLinkedin.setVisibility(View.GONE);
            }


        } else {
            llapps.setVisibility(View.GONE);
            txtmsg.setVisibility(View.VISIBLE);
        }


        final String finalDescription = description;
        final String finalLink = link;
        final String finalImage = image;
        final String finalShareText = shareText;

        // Facebook sharing goes through checkLogin with the expo website, the description and the
        // company logo.
        ImageViewfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (Utils.checkeInternetConnection(getActivity())) {

                    checkLogin(finalLink, finalDescription, finalImage);
                } else {
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");

                }

            }
        });
        ImageViewtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.twitter.android");
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalShareText);
                    startActivity(sendIntent);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });

        ImageViewgplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                if (Utils.checkeInternetConnection(getActivity())) {
                    // Sent with the type image/png but only the text extra.
                    sendIntent.setType("image/png");
                    sendIntent.setPackage("com.google.android.apps.plus");
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalShareText);
                    startActivity(sendIntent);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");

                }

            }
        });
        ImageViewLinkedin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.checkeInternetConnection(getActivity())) {
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.linkedin.android");
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalShareText);
                    startActivity(sendIntent);
                } else {

                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");

                }
            }
        });

        dialog.show();
    }


    /**
     * Guards against registering broadcastReceiverExhiDetails twice; goForDownload sets it and
     * onDestroy clears it.
     */
    private boolean exhiDetailsReceiverRegistered = false;

    /**
     * Reloads and redraws the documents when a broadcast arrives whose "file_download_ExhiDetails"
     * extra equals that same string.
     */
    private BroadcastReceiver broadcastReceiverExhiDetails = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String newMsgCount = intent.getStringExtra("file_download_ExhiDetails");
            Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: " + newMsgCount);

            if (newMsgCount.equals("file_download_ExhiDetails")) {

                mDocList.clear();
                mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
                initDocUI();
            }
        }
    };

    /**
     * Reloads the stored documents and redraws on any broadcast it receives.
     */
    BroadcastReceiver docBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            mDocList.clear();
            mDocList = docModel.getDocumentsByExhibitorId(exhibId, mData.getExpoId());
            initDocUI();
        }
    };



/**
 * Inner receiver that hides the progress dialog, reports a failed download once through an alert
 * and a toast, and redraws the documents.
 */
class DownloadUpdateReceiver extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    hideProgressDialog();
        if(neterror==1) {
            final XPAlertBox d = XPAlertBox.getInstance("Network/Connection Error", getResources().getString(R.string.weak_signal) +
                    " Please try again ", Globals.B_POSITIVE_OK, "");
            d.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {

                @Override
                public void onYesClick() {
                    d.dismiss();
                }

                @Override
                public void onNoClick() {
                    d.dismiss();
                }
            });
            // isshown is static and only ever set to 1, so the alert and toast appear once per
            // process, even across fragment instances.
            if (isshown==0) {
                d.show(getFragmentManager(), "ALERT_DIALOG");

            Toast.makeText(context,"Weak internet signal",Toast.LENGTH_SHORT).show();
                isshown=1;
            }
        }
        setDocUI();

    }
}


    /**
     * Created in the constructor, one per instance.
     */
    private DownloadUpdateReceiver mReceiver;

    static int isshown;

    /**
     * Every result goes to the Facebook callback manager first, so a login from checkLogin reaches
     * its callback; a return from the app settings screen clears the permission flag and checks
     * the contact permissions again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        System.out.println("TabFragmentonActivityResult----"+requestCode);

        callbackManager.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_PERMISSION_SETTING){
            Log.i("Fragment","onActiityResult 101");
            permissionFlag = "";
            checkPermissions();
        }
    }

    /**
     * Shares through Utils.shareDialoge when a Facebook profile and access token already exist;
     * otherwise registers a callback that shares after a successful login and starts a login for
     * public_profile. Cancel and error end without sharing, and the third argument is not used.
     */
    public void checkLogin(final String link, final String des, String link2)
    {
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        System.out.println("Share link--"+link);
        System.out.println("Share description--"+des);
        if (profile != null && accessToken != null)
        {
            Utils.shareDialoge(link, des,getActivity());

        } else {

            // The callback is registered on this fragment's callbackManager, which receives the
            // login result through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            Utils.shareDialoge(link, des,getActivity());

                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            System.out.println("FacebookException---" + exception.toString());

                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(ExhibitorDetailsFragment.this, Arrays.asList("public_profile"));
        }

    }

    /**
     * Part of XPDialogListener; the neutral button does nothing here.
     */
    @Override
    public void onNeutralClick() {

    }


    /**
     * Built in click and handler code on the main thread, so handleMessage runs there and can
     * start activities. It parses "lat,lng" and opens the map; "notfound", a value without a comma
     * or an unparsable number triggers the one-time city-and-country retry, and after that
     * "Address not found".
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = null;

            Log.i("-map----->>", "-----handleMessage-------0---");

            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    // Any code other than 1 leaves null, and the length check below would then
                    // throw; getAddressFromLocation only sends 1.
                    locationAddress = null;
            }

            Log.i("geocodes==>>=", "" + locationAddress);

            // on a failed lookup, retry once with city and country before giving up
            if (locationAddress.length() != 0) {
                if (!locationAddress.contains("notfound")) {
                    if (locationAddress.contains(",")) {

                        // For "1.5,2.5" this gives latitude 1.5 and longitude 2.5.
                        String[] loc = locationAddress.split(",");
                        double latitude = 0.0;
                        double longitude = 0.0;

                        try {
                            latitude = Double.parseDouble(loc[0]);
                            longitude = Double.parseDouble(loc[1]);
                            showMap(latitude, longitude);

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (countAddress == 0) {
                                getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase()) + "," + mapExhibitorData.get("country_name".trim().toLowerCase()), getActivity(), new GeocoderHandler());
                                countAddress = 1;
                            } else {
                                justToast("Address not found");

                            }
                        }
                    } else {
                        if (countAddress == 0) {
                            getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase()) + "," + mapExhibitorData.get("country_name".trim().toLowerCase()), getActivity(), new GeocoderHandler());
                            countAddress = 1;

                        } else {
                            justToast("Address not found");
                        }
                    }
                } else {
                    if (countAddress == 0) {
                        getAddressFromLocation(mapExhibitorData.get("city_name".trim().toLowerCase()) + "," + mapExhibitorData.get("country_name".trim().toLowerCase()), getActivity(), new GeocoderHandler());
                        countAddress = 1;

                    } else {
                        justToast("Address not found");
                    }
                }

            } else {
                justToast("Address not found");
            }
        }
    }

    /**
     * Checks read and write contact permissions; if both are granted the contact goes straight to
     * the device, otherwise PermissionUtils is asked to request them and schedulePermissionChk
     * waits for the answer. Callers clear permissionFlag first, so the poll waits for this
     * request's answer.
     */
    public void checkPermissions()
    {
        try
        {


            permissions.clear();
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);

            ArrayList<String> permissionFileCheck = new ArrayList<>();

            for (int i = 0; i < permissions.size(); i++) {

                if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED){
                    permissionFileCheck.add(permissions.get(i));
                }

            }


            if (!permissionFileCheck.isEmpty()){

                // The whole list is requested, not only the missing entries.
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                System.out.println("schedulePermissionChk permissions array-----------"+permissionFileCheck.size());
                schedulePermissionChk(permissionFileCheck);
            }else {
                addContactToDevice();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the exhibitor into the device contacts for signed-in users and refuses the user's own
     * id. With a mobile number it first checks the device by that number and reports an existing
     * contact; without one it inserts without a check. The contact type is set to "2" below, so
     * the company name becomes the contact's name.
     */
    private void addContactToDevice()
    {
        try
        {
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
            {
                // Reloads the details when the map is empty; a null map throws and the catch at
                // the end ends the method without a message.
                if (mapExhibitorData.isEmpty())
                {
                    mapExhibitorData = dbExhibitor.getExhibitorDetail(exhibId);
                }

                ContactEntity contactEntity1 = new ContactEntity();
                contactEntity1.setId(mapExhibitorData.get("exhibitor_id"));
                contactEntity1.setName(mapExhibitorData.get("name"));
                contactEntity1.setEmail(mapExhibitorData.get("email_id"));
                contactEntity1.setBusinessEmail(mapExhibitorData.get("email_id"));

                if (mapExhibitorData.get("mobile_number") != null) {
                    if (mapExhibitorData.get("mobile_number").length() > 0) {
                        contactEntity1.setMobNumber(mapExhibitorData.get("mobile_number"));
                    } else {
                        contactEntity1.setMobNumber("");

                    }
                } else {
                    contactEntity1.setMobNumber("");
                }

                contactEntity1.setLandNumber(mapExhibitorData.get("phone"));
                contactEntity1.setCompany(mapExhibitorData.get("company_name"));
                contactEntity1.setDesignation("");
                contactEntity1.setCountry(mapExhibitorData.get("country_name"));
                contactEntity1.setCity(mapExhibitorData.get("city_name"));
                contactEntity1.setState(mapExhibitorData.get("state_name"));
                contactEntity1.setIndustry("");
                contactEntity1.setContactType("2");
                contactEntity1.setIsDeleted("no");
                contactEntity1.setIsSynced("no");

                if (contactEntity1.getId().equals(mStore.get("end_user_id", ""))) {
                    Utils.commonDialog(getActivity(), "Alert", "You can't add yourself as contact", getResources().getString(R.string.ok), "", "just close");
                } else {

                    if (!TextUtils.isEmpty(contactEntity1.getMobNumber())) {

                        // The device check matches by mobile number only.
                        if (!ContactUtils.contactExists(getActivity(), contactEntity1.getMobNumber())) {

                            boolean isExist = false;

                            if (contactEntity1.getContactType().equalsIgnoreCase("2")) {
                                isExist = ContactUtils.insertContact(mContext.getContentResolver(), contactEntity1.getCompany(), "" + contactEntity1.getMobNumber(), "" + contactEntity1.getEmail());
                            } else {
                                isExist = ContactUtils.insertContact(mContext.getContentResolver(), contactEntity1.getName(), "" + contactEntity1.getMobNumber(), "" + contactEntity1.getEmail());
                            }

                            // Only a successful insert shows a message; a failed one is silent.
                            if (isExist) {
                                Utils.commonDialog(getActivity(), "Contact", "Contact added successfully in the device.", getResources().getString(R.string.ok), "", "success");
                            }
                        } else {
                            Utils.commonDialog(getActivity(), "Contact", "Contact already exist in the device.", getResources().getString(R.string.ok), "", "success");
                        }
                    } else {

                        boolean isExist1 = false;

                        if (contactEntity1.getContactType().equalsIgnoreCase("2")) {
                            isExist1 = ContactUtils.insertContact(mContext.getContentResolver(), contactEntity1.getCompany(), "", "" + contactEntity1.getEmail());
                        } else {
                            isExist1 = ContactUtils.insertContact(mContext.getContentResolver(), contactEntity1.getName(), "", "" + contactEntity1.getEmail());
                        }

                        if (isExist1) {
                            Utils.commonDialog(getActivity(), "Contact", "Contact added successfully in the device.", getResources().getString(R.string.ok), "", "success");
                        }
                    }


                }
            } else {
                Utils.confirmationDialog(((Activity) getActivity()), getActivity().getResources().getString(R.string.login_text), "login");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the exhibitor in the app's contact table, runs the server sync through addContact and
     * then offers to add it to the device contacts, or explains that no email or mobile number is
     * present. Guests get the login prompt and the user's own id is refused.
     */
    private void addToContactDetails()
    {
        try
        {
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
            {
                if (mapExhibitorData.isEmpty())
                {
                    mapExhibitorData = dbExhibitor.getExhibitorDetail(exhibId);
                }

                ContactEntity contactEntity1 = new ContactEntity();
                contactEntity1.setId(mapExhibitorData.get("exhibitor_id"));
                contactEntity1.setName(mapExhibitorData.get("name"));
                if (mapExhibitorData.get("email_id") != null && !TextUtils.isEmpty(mapExhibitorData.get("email_id").trim()))
                {
                    contactEntity1.setEmail(mapExhibitorData.get("email_id").trim());
                }
                else
                {
                    contactEntity1.setEmail("");
                }
                contactEntity1.setBusinessEmail(mapExhibitorData.get("email_id"));

                // A null mobile_number throws on trim, and the catch at the end stops the method
                // without a message.
                if (!TextUtils.isEmpty(mapExhibitorData.get("mobile_number").trim())) {

                    contactEntity1.setMobNumber(mapExhibitorData.get("mobile_number").trim());

                } else {
                    contactEntity1.setMobNumber("");
                }

                contactEntity1.setLandNumber(mapExhibitorData.get("phone"));
                contactEntity1.setCompany(mapExhibitorData.get("company_name"));
                contactEntity1.setDesignation("");
                contactEntity1.setCountry(mapExhibitorData.get("country_name"));
                contactEntity1.setCity(mapExhibitorData.get("city_name"));
                contactEntity1.setState(mapExhibitorData.get("state_name"));
                contactEntity1.setIndustry("");
                contactEntity1.setContactType("2");
                contactEntity1.setIsDeleted("no");
                contactEntity1.setIsSynced("no");

                if (contactEntity1.getId().equals(mStore.get("end_user_id", ""))) {
                    Utils.commonDialog(getActivity(), "Alert", "You can't add yourself as contact", getResources().getString(R.string.ok), "", "just close");
                } else {
                    // The pair of id and "2" identifies an exhibitor contact; an existing one only
                    // gets the "already exists" dialog.
                    if (!mContactModel.isIDExist(contactEntity1.getId(),"2")) {
                        Log.i("", "In add contact");

                        boolean flag = mContactModel.insert(contactEntity1);
                        if (flag) {
                            // Calls the no-argument addContact, which sends the ids that
                            // ContactModel lists for adding.
                            addContact();

                            // With empty email and mobile number a single OK dialog appears;
                            // otherwise a YES/NO dialog whose YES runs the permission check and
                            // then the device insert.
                            if (TextUtils.isEmpty(contactEntity1.getEmail().trim()) && TextUtils.isEmpty(contactEntity1.getMobNumber().trim())) {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);
                                TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
                                TextView message = (TextView) dialog.findViewById(R.id.message);

                                lbl_title.setText("" + getResources().getString(R.string.app_name_sha));
                                message.setText(getResources().getString(R.string.alert_add_contact_to_db));

                                final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                final Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
                                dialogButtonOK.setText(getResources().getString(R.string.ok));
                                dialogButtoncancel.setText("NO");

                                dialogButtoncancel.setVisibility(View.GONE);

                                dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                        dialog.dismiss();

                                    }
                                });

                                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                        dialog.dismiss();
                                    }
                                });


                                dialog.show();

                            } else {
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);
                                TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
                                TextView message = (TextView) dialog.findViewById(R.id.message);

                                lbl_title.setText("" + getResources().getString(R.string.app_name_sha));
                                message.setText(getResources().getString(R.string.alert_add_contact_to_device));

                                final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                final Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
                                dialogButtonOK.setText("YES");
                                dialogButtoncancel.setText("NO");

                                dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {

                                        dialog.dismiss();

                                    }
                                });

                                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        try {

                                            // Clearing the flag first keeps an earlier answer from
                                            // ending the new poll at once.
                                            permissionFlag = "";
                                            checkPermissions();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        dialog.dismiss();
                                    }
                                });


                                dialog.show();
                            }

                        }

                    } else {
                        Utils.commonDialog(getActivity(), "Contact", "Contact already exists in the app", getResources().getString(R.string.ok), "", "success");
                    }
                }
            } else {
                Utils.confirmationDialog(((Activity) getActivity()), getActivity().getResources().getString(R.string.login_text), "login");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    // polls the flag set by isPermissionGranted() until the permission request has been answered
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded)
    {
        // Checks permissionFlag one second after the request and then every second until it holds
        // an answer: "Grant" adds the contact, "DENIED" and "NEVER" open their dialogs, and the
        // two "Showing" markers end the wait without a dialog. Each handled value is cleared;
        // while the flag matches none of these, the task posts itself again.
        try{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (permissionFlag.equalsIgnoreCase("Grant")){

                        Log.i("------>>", "GRANTED permission... hurreyyy...");

                        addContactToDevice();
                        permissionFlag = "";
                    }else if (permissionFlag.equalsIgnoreCase("DENIED")){

                        Log.i("------>>", "GRANTED permission... DENIED...");
                        deniedDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    }else if (permissionFlag.equalsIgnoreCase("NEVER")){

                        Log.i("------>>", "GRANTED permission... NEVER...");
                        neverAskDialog(listPermissionsNeeded);
                        permissionFlag = "";
                    }else if (permissionFlag.equalsIgnoreCase("DENIED Showing") ||
                            permissionFlag.equalsIgnoreCase("NEVER Showing")){

                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
                        permissionFlag = "";
                    }else
                    {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Explains why the contact permissions are needed, in HTML built from the pending list: any
     * entry containing "CONTACT" gives "<app name> need Contact permission, to add contacts." OK
     * asks again and restarts the polling; Cancel reports to the host activity.
     */
    private void deniedDialog(final ArrayList<String> pending_permissions)
    {
        String permission_name = "";
        String permission_for = "";
        try{
            for(int i = 0; i < pending_permissions.size(); i++){
                if (permission_name.equals("") && pending_permissions.get(i).contains("CONTACT")){

                    permission_name = " Contact";
                    permission_for = " to add contacts";
                }
            }

            this.dialog_content = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big>" + " need"
                    + permission_name + " permission,"
                    + permission_for + ". <br><br>"
                    + "Grant the permission to use these features.";

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Html.fromHtml with a flags argument exists from API 24; older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            }else{
                builder.setMessage(Html.fromHtml(dialog_content));
            }



            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                    permissionUtils.check_permission(permissions, dialog_content, req_code);
                    req_code = 1;
                    System.out.println("schedulePermissionChk permissions array-----------"+permissions.size());
                    schedulePermissionChk(permissions);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                    Log.i("permisson", "not fully given");
                    // If every requested permission is still not granted, this reports a denial;
                    // otherwise it reports a partial grant with the ones still pending.
                    ArrayList<String> stillPending = new ArrayList<>();
                    for (int i = 0; i < permissions.size(); i++) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                            stillPending.add(permissions.get(i));
                        }
                    }
                    // All still pending gives PermissionDenied; a subset gives
                    // PartialPermissionGranted with the ones still missing.
                    if(permissions.size() == stillPending.size()){
                        permissionResultCallback.PermissionDenied(req_code);
                    }else {
                        permissionResultCallback.PartialPermissionGranted(req_code, stillPending);
                    }
                }
            });

            builder.show();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Reports NeverAskAgain to the host activity and offers the app's system settings page, opened
     * for a result so onActivityResult can check again on return.
     */
    private void neverAskDialog(ArrayList<String> pending_permissions){
        try{
            Log.i("Go to settings", "and enable permissions");
            String permission_name = "";
            String permission_for = "";
            for(int i = 0; i < pending_permissions.size(); i++){
                if (permission_name.equals("") && pending_permissions.get(i).contains("CONTACT")){

                    permission_name = " Contact";
                    permission_for = " to add contacts";
                }
            }

            req_code = 1;
            permissionResultCallback.NeverAskAgain(req_code);

            String dialog_content = "<big><b>" + getActivity().getResources().getString(R.string.app_name_sha) + "</b></big>" + " need"
                    + permission_name + " permission,"
                    + permission_for + ".<br><br>"
                    + "Allow the app permission from Settings and try again. <br><br>"
                    + "Tap Settings > Permissions, and turn on all permissions.";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            }else{
                builder.setMessage(Html.fromHtml(dialog_content));
            }

            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();

                    // Runtime permissions start at API 23, so older releases do nothing here.
                    if(Build.VERSION.SDK_INT >= 23) {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);

                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        Log.v("App", "We already have permission for it.");
                    }
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            builder.show();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Reached through PermissionResultCallback; a grant goes straight to the device insert, while
     * the other three callbacks only log.
     */
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED in frag ");
        addContactToDevice();
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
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

    /**
     * Turns a permission outcome into permissionFlag for the polling. "DENIED" and "NEVER" set the
     * "Showing" markers that end the poll without a dialog. Any other action re-checks both
     * contact permissions: all granted gives "Grant"; otherwise "DENIED" when the system would
     * show a rationale for a missing one, and "NEVER" when it would not, which also covers a
     * permission never requested yet.
     */
    public static void isPermissionGranted(String action) {
        try
        {
            if (action.equalsIgnoreCase("DENIED")){

                permissionFlag = "DENIED Showing";
            }else if (action.equalsIgnoreCase("NEVER")){

                permissionFlag = "NEVER Showing";
            }else {

                System.out.println("Action is--------"+action);

                ArrayList<String> permission_to_check = new ArrayList<>();
                permission_to_check.add(Manifest.permission.READ_CONTACTS);
                permission_to_check.add(Manifest.permission.WRITE_CONTACTS);

                ArrayList<String> pending_permission = new ArrayList<>();
                ArrayList<String> rationalePermission = new ArrayList<>();

                for(int i = 0; i < permission_to_check.size(); i++){

                    int CheckforPermission = ContextCompat.checkSelfPermission(mContext, permission_to_check.get(i));
                    System.out.println("Action Click is--------"+CheckforPermission);

                    if (CheckforPermission != PackageManager.PERMISSION_GRANTED){
                        pending_permission.add(permission_to_check.get(i));
                    }
                }

                if (!pending_permission.isEmpty()){

                    for (int i = 0; i < pending_permission.size(); i++){


                        // mContext must be an Activity here, as set in onCreateView; otherwise the
                        // cast throws and the catch leaves the flag unchanged.
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, pending_permission.get(i))){
                            rationalePermission.add(pending_permission.get(i));
                        }
                    }


                    if (!rationalePermission.isEmpty()){

                        permissionFlag = "DENIED";
                    }else {

                        permissionFlag = "NEVER";
                    }
                }else {

                    permissionFlag = "Grant";
                }

            }

            Log.i("------>>", "GRANTED permission... ..."+permissionFlag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the system's answer to PermissionUtils.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Log.i("++++++++++++++++++++++", "onReceive frag=======>" + requestCode);

        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
