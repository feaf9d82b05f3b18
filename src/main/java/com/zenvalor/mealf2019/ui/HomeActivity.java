/*
 * Runs the main screen a user lands on after signing in or entering as a guest. onCreate builds
 * the side drawer from a fixed label list, filtered by the stored user type and login mode. It
 * parses the stored event id list to show either the event list or the single-event home fragment,
 * and drawarclick routes each drawer row by its label text. onResume checks storage permission,
 * shows a one-time full-screen ad, starts the sync services when online and refreshes the
 * notification badge; onPause stops those services. Permission requests record a flag first, and
 * the PermissionResultCallback methods read it to decide what to open. Static view fields,
 * mContext and imLoader let the static changetheme restyle the header, so onCreate must run before
 * any call to it.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.ExpoService;
import com.zenvalor.mealf2019.service.SyncContactAndProfile;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.FeedbackFragment;
import com.zenvalor.mealf2019.ui.fragments.HomeFragment;
import com.zenvalor.mealf2019.ui.fragments.MyQRCodeFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.ConnectionManager;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.PreferenceUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.RoundedImageView;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;


/**
 * Activity behind the drawer, header and content_frame; it receives permission results both from
 * the platform and through PermissionUtils.
 */
public class HomeActivity extends XPBase
        implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {
    /**
     * Log tag used by the rate-app and back-press log lines.
     */
    private static final String TAG = "HomeActivity";
    /**
     * Static so that the static changetheme can load header logos and profile pictures; it is
     * created once in onCreate.
     */
    static ImageLoader imLoader;
    /**
     * Built in onCreate with mContext; check_permission is called on it for each runtime request,
     * and onRequestPermissionsResult forwards the platform result to it.
     */
    PermissionUtils permissionUtils;
    private DrawerLayout mDrawerLayout;
    /**
     * Static because changetheme sets the drawer profile picture without an instance.
     */
    private static RoundedImageView imgProfilePic;
    private ImageView imgSearch;
    private static ImageView imgHome;
    private static ImageView imgNoti,imgLogo;
    /**
     * Header bar that changetheme colors from the event or common theme, and that content is laid
     * out below.
     */
    public static RelativeLayout rl_header;
    private RelativeLayout mLeftDrawerView;
    private LinearLayout linMainLeft;
    private RelativeLayout mParentView;
    /**
     * Header title; changetheme shows it or swaps it for the logo, depending on the theme branch
     * and whether a logo URL is given.
     */
    private static TextView tvHeader;
    private LinearLayout llNoti;
    /**
     * Unread notification count, refreshed on every resume from ModelNotif.
     */
    private static TextView tvBadge;
    /**
     * Set to this activity in onCreate; changetheme casts it to Activity for the status bar color,
     * so it must hold this activity and not an application context.
     */
    public static Context mContext;
    /**
     * Filled from the badge API response, then passed to DownloadFileAsync.
     */
    private String badgeUrl="";
    /**
     * Created in DownloadFileAsync.onPreExecute, advanced in onProgressUpdate, and dismissed in
     * onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private static TextView tvName, tvEmailID;
    private static ImageView ivEditAcc;
    static ImageView img1;

    /**
     * Registered in onCreate through registerLocalNotiBrodcast and unregistered in onStop.
     */
    AlarmReceiver alarmReceiver;
    /**
     * Created and started in onResume only when a connection exists; onPause stops it.
     */
    Intent intentExpoService;
    /**
     * Facebook callback manager; onActivityResult passes every result to it, and onResume creates
     * a new one when online.
     */
    CallbackManager callbackManager;
    /**
     * Public and static; cleared to an empty string on every resume.
     */
    public static String flowFrom = "";
    /**
     * Public and static; PermissionDenied and NeverAskAgain forward to HomeFragment only when it
     * equals "ScanQR", and PermissionGranted clears it in its fallback branch.
     */
    public static String requestPermissionFlagFrag = "";

    /**
     * Intent for SyncContactAndProfile, created in onResume for online, signed-in users of any
     * type but 7.
     */
    Intent serviceIntent;

    /**
     * Local contact store that logout empties and closes before anything else runs.
     */
    private ContactModel mContactModel;

    ModelExpo dbExpo;
    ModelAds dbAds;
    /**
     * Event ids parsed from app_event_id in onCreate. Its size picks the event list (more than
     * one) or the home fragment (exactly one) in onCreate, drawarclick, onBackPressed and
     * setCommonThemeIfNeed.
     */
    ArrayList<String> myList;
    /**
     * Shared request list, cleared and refilled before each check_permission call;
     * onActivityResult with code 101 re-checks whatever it last held.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Set to "ScanQR" or "accessContact" just before a request, so PermissionGranted knows whether
     * to open the scanner or the contact screen.
     */
    private String requestPermissionFlag="";

    /**
     * Source of the unread count shown on the badge.
     */
    private ModelNotif dbNotif;
    /**
     * Sets up storage, views, drawer rows and the first content fragment. Order matters: mStore
     * and mContext must be ready before PermissionUtils, changetheme and the drawer filters read
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("HomeActivity----------onCreate");
        // The platform requires window features to be requested before setContentView, so this
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every later read of login_mode, user_type and the theme goes through this store, so it
        // is assigned before any view setup.
        mStore = new LocalStorage(this);
        setContentView(R.layout.activity_home_new);
        // Assigned before the first changetheme call, which reads mContext to get resources and to
        // set the status bar color.
        mContext = this;
        permissionUtils = new PermissionUtils(mContext);
        // Registers alarmReceiver; the matching unregister is in onStop.
        registerLocalNotiBrodcast();
        mContactModel = new ContactModel(this.getApplicationContext());
        rl_header = findViewById(R.id.rl_header);

        try
        {
            // Guests get a generated common topic name, which is stored under
            // GENERATED_TOPIC_GUEST; any failure here is logged and setup continues.
            if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
            {
                System.out.println("Firebase subscribeToTopic = Guest------------");
                String guestTopic = Utils.generateCommonTopics(mContext, "Guest--Android");
                mStore.set(Globals.GENERATED_TOPIC_GUEST, guestTopic);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        callbackManager = CallbackManager.Factory.create();

        // Marks the base screen as the event details flow; onResume writes the same value again
        // each time.
        mStore.set(Globals.XPBASE_OF, "xpexpodetails");

        linMainLeft = (LinearLayout) findViewById(R.id.linMainLeft);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mParentView = (RelativeLayout) findViewById(R.id.parentRel);
        dbExpo = new ModelExpo(mContext);
        dbNotif = new ModelNotif(mContext);
        mLeftDrawerView = (RelativeLayout) findViewById(R.id.left_drawer);
        imgProfilePic = (RoundedImageView) findViewById(R.id.img_profile_pic);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmailID = (TextView) findViewById(R.id.tvEmail);
        ivEditAcc = (ImageView) findViewById(R.id.img_edit_acc);
        img1 = (ImageView) findViewById(R.id.imageView1);
        imgNoti = (ImageView) findViewById(R.id.ImgNoti);
        llNoti = (LinearLayout) findViewById(R.id.linNoti);
        tvBadge = (TextView) findViewById(R.id.txtBadge);

        // User type "7" loses the notification entry point, meaning the container, the icon and
        // the badge; onResume repeats this check after looking the views up again.
        if(mStore.get("user_type","").equalsIgnoreCase("7")){

            llNoti.setVisibility(View.GONE);
            imgNoti.setVisibility(View.GONE);
            tvBadge.setVisibility(View.GONE);

        }else{

            llNoti.setVisibility(View.VISIBLE);
            imgNoti.setVisibility(View.VISIBLE);
            tvBadge.setVisibility(View.VISIBLE);
        }


        imgLogo=findViewById( R.id.ivlogo );
        imgLogo.setVisibility(View.VISIBLE);
        imLoader=new ImageLoader(mContext);

        // Tapping the drawer header closes the drawer. A guest then goes to the login screen, and
        // a signed-in user of type "1" goes to the account screen; every other type only sees the
        // drawer close.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    Intent inLogin = new Intent(mContext, XPLogin.class);
                    mContext.startActivity(inLogin);
                } else if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && mStore.get("user_type", "").equals("1")) {
                    startActivityAndKeep(XPMyAccount.class);
                }
            }
        });

        ivEditAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawers();
                // The edit icon opens the account screen for any signed-in user except type "7".
                if(!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && !mStore.get("user_type", "").equals("7"))
                    startActivityAndKeep(XPMyAccount.class);
            }
        });
        //Header
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        // Default title until a fragment or changetheme sets another one.
        tvHeader.setText("Events");
        tvHeader.setSelected(true);

        // Theme "3" takes the last branch of changetheme, which styles the header and drawer from
        // the stored common_theme JSON.
        changetheme("3", "Events","");
//        Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Opens the drawer and then closes it if it is reported open, so the screen starts with
        // content showing.
        mDrawerLayout.openDrawer(mLeftDrawerView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        // Keeps the content area below the header bar in the parent RelativeLayout.
        params.addRule(RelativeLayout.BELOW, R.id.rl_header);
        if (mDrawerLayout.isDrawerOpen(mLeftDrawerView)) {

            mDrawerLayout.closeDrawer(mLeftDrawerView);
        }

        // The menu icon uses the same open-then-close-if-open sequence as onCreate.
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mLeftDrawerView);
                if (mDrawerLayout.isDrawerOpen(mLeftDrawerView)) {
                    mDrawerLayout.closeDrawer(mLeftDrawerView);
                }
            }
        });
        // Closes the drawer if it is open, then opens the notification list; any failure is
        // logged.
        imgNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (mDrawerLayout.isDrawerOpen(mLeftDrawerView)) {

                        mDrawerLayout.closeDrawer(mLeftDrawerView);
                    }

                    Intent objIntent = new Intent(HomeActivity.this, GeneralNotificationActivity.class);
                    startActivity(objIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });


        // Clears the rows before adding new ones, so the drawer always holds only the rows built
        // by this pass.
        linMainLeft.removeAllViews();
        // LEFT_MENU and MENU_ICONS are parallel arrays of 12 entries: icon i belongs to label i,
        // so an insertion in one needs the same insertion in the other.
        String[] LEFT_MENU = new String[]{"Home","Notifications","My Contacts","My Favourites","My Schedule","My QR Code","Contact Organizer","Change Password","Feedback","Rate this app","Settings","Logout"};
        int[] MENU_ICONS = new int[]{R.drawable.home,R.drawable.notification,R.drawable.mycontacts,R.drawable.my_activities_slider,R.drawable.my_schedule,
                R.drawable.home_menu_scan_qr,R.drawable.contact_organizer,R.drawable.change_password,R.drawable.feedback,R.drawable.rate_this_app,R.drawable.settings,R.drawable.logout};


        // Guests lose "Logout". It is the last label, so the remaining 11 labels still line up
        // with icons 0 to 10.
        if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
        {
            List<String> list = new ArrayList<String>();

            Collections.addAll(list, LEFT_MENU);

            list.remove("Logout");

            String[] LEFT_MENU1 = list.toArray(new String[list.size()]);

            LEFT_MENU = LEFT_MENU1;

        }

        // Each label inflates a row, but the row is added to the drawer only when the user may see
        // it. Type 7 hides Notifications, My Contacts, My Favourites, My Schedule, My QR Code,
        // Feedback, Rate this app and Settings. Type 2 hides My QR Code, My Schedule and Settings,
        // type 6 hides Settings, and guests hide Change Password.
        for (int i = 0; i < LEFT_MENU.length; i++) {
            String strMENU_Item = LEFT_MENU[i];
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_drawermenu, null);
            ImageView IvMenu = (ImageView) view.findViewById(R.id.imageView1);
            TextView TvMenu = (TextView) view.findViewById(R.id.textView);
            TextView TvMenu1 = (TextView) view.findViewById(R.id.tv1);
            // The label is written into both text views; drawarclick later reads the row's label
            // back to decide what the tap does.
            TvMenu1.setText(""+ LEFT_MENU[i]);
            LinearLayout ll_div_small =(LinearLayout)view.findViewById(R.id.ll_div_small);
            LinearLayout ll_div_large =(LinearLayout)view.findViewById(R.id.ll_div_large);

            if (LEFT_MENU[i].equalsIgnoreCase("My QR Code"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("2"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else
                {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Scan QR"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("2"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else
                {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Print Badge"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("2"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else
                {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("My Contacts"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("My Favourites"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("My Schedule"))
            {

                if(mStore.get("user_type","").equalsIgnoreCase("7") || mStore.get("user_type","").equalsIgnoreCase("2"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Feedback"))
            {


                if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Rate this app"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Change Password"))
            {

                if(mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if (LEFT_MENU[i].equalsIgnoreCase("Notifications"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("7"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }

                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else if(LEFT_MENU[i].equalsIgnoreCase("Settings"))
            {
                if(mStore.get("user_type","").equalsIgnoreCase("7") || mStore.get("user_type","").equalsIgnoreCase("6")  || mStore.get("user_type","").equalsIgnoreCase("2"))
                {
                    ll_div_small.setVisibility(View.GONE);
                }
                else {
                    TvMenu.setText(strMENU_Item);
                    IvMenu.setImageResource(MENU_ICONS[i]);
                    linMainLeft.addView(view);
                }
            }
            else
            {
                // Home, Contact Organizer and Logout have no filter and are added for every user
                // who still has them in the list.
                TvMenu.setText(strMENU_Item);
                IvMenu.setImageResource(MENU_ICONS[i]);
                linMainLeft.addView(view);
            }

            // The row before last gets the large divider for signed-in users (index 10, Settings,
            // of 12 rows). For guests the same index is 9, Rate this app of 11 rows, and it keeps
            // the small divider.
            if(i == LEFT_MENU.length-2){
                if(!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")){
                    ll_div_small.setVisibility(View.GONE);
                    ll_div_large.setVisibility(View.VISIBLE);

                }else {
                    ll_div_small.setVisibility(View.VISIBLE);
                    ll_div_large.setVisibility(View.GONE);
                }

            }else {

                ll_div_large.setVisibility(View.GONE);
            }
        }
        // Appends a row with the installed version name after the menu; if the package lookup
        // fails, the row is left out.
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View versionRow = inflater1.inflate(R.layout.list_item_appversion, null);
        TextView tv_version=(TextView)versionRow.findViewById(R.id.tv_appv);
        try {
            String appVersion="App Version : "+this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            tv_version.setText(appVersion);
            linMainLeft.addView(versionRow);
        }  catch (Exception e)  {

        }



        // The stored id list is read as a bracketed, comma-separated string. For example "[12,15]"
        // becomes "12,15", then the list ["12","15"] of size 2, which shows the event list.
        String withoutOpenBracket=mStore.get("app_event_id","").replace("[", "");
        System.out.println(withoutOpenBracket);
        String commaSeparatedIds=withoutOpenBracket.replace("]", "");
        System.out.println(commaSeparatedIds);
        // An empty stored value still yields one element, because splitting "" gives [""]. That
        // takes the single-event path with an empty id.
        myList = new ArrayList<String>(Arrays.asList(commaSeparatedIds.split(",")));

        // Only a fresh start picks the fragment here; on recreation the fragment manager restores
        // content_frame.
        if (savedInstanceState == null) {

            if(myList.size() > 1){
                changetheme("3", "Events","");
                EventListFragment eventListFragment=new EventListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventListFragment).commit();

            }else if (myList.size()==1){
                // With one event its id becomes the selected event, which later theme and ad
                // lookups use.
                mStore.set("selected_expo_id", myList.get(0));

                try {
                    // Loads this event's theme JSON. A missing detail_page_bg_img key throws
                    // JSONException, which is caught below, and then no HomeFragment is added
                    // here.
                    ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
                    String themejsonmain = ""
                            + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id",myList.get(0)));


                    Log.d(EventListFragment.class.getSimpleName(), "Event Theme===" + themejsonmain);

                    JSONObject theme = new JSONObject(themejsonmain);
                    String detail_bg_image = "" + theme.getString("detail_page_bg_img");
                    System.gc();

                    ImageLoaderFrmUrl imageLoader	 = new ImageLoaderFrmUrl(mContext);
                    imageLoader.DisplayImage(detail_bg_image);  //Display Background image

                    System.out.println("HomeActivity----------open HomeFrag1");
                    try{

                        // Reuses the shared permissions field, replacing anything left in it, to
                        // check both storage permissions.
                        permissions.clear();
                        permissions.add(READ_EXTERNAL_STORAGE);
                        permissions.add(WRITE_EXTERNAL_STORAGE);


                        ArrayList<String> permissionsToRequest = new ArrayList<>();

                        for (int i = 0; i < permissions.size(); i++) {
                            if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                                permissionsToRequest.add(permissions.get(i));
                            }
                        }

                        // Here HomeFragment is added only if both storage permissions are already
                        // granted. onResume separately replaces content_frame with a new
                        // HomeFragment whenever they are granted, unless the event list shows.
                        if(permissionsToRequest.isEmpty()){
                            HomeFragment homeFragment=new HomeFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
                        }
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Applies the common theme to the header and drawer, then fills the drawer header with the
     * user's name, email or company, and photo. The four getString keys are required: a missing
     * key, or common_theme not being valid JSON, throws JSONException, and the steps after it are
     * skipped.
     */
    private void setCommonTheme() {
        try {
            System.out.println("END_USER_USER_TYPE------"+mStore.get("user_type",""));
            Res res = new Res(mContext.getResources());
            String commonTheme = mStore
                    .get("common_theme", "");
            JSONObject theme = new JSONObject(commonTheme);
            String drawerHeader_color = "" + theme.getString("drawer_header_color");
            String drawerHeader_text = "" + theme.getString("drawer_header_text");
            String defaultImage = "" + theme.getString("login_user_default_image");
            String listing_header_text_color = "" + theme.getString("listing_header_text_color");
            Log.d(HomeActivity.class.getSimpleName(),
                    "Colors = " + drawerHeader_color + " " + drawerHeader_text);
            // An empty color string skips that color. A non-empty string must parse with
            // Color.parseColor, and a bad one throws IllegalArgumentException, which only the
            // caller's catch in setCommonThemeIfNeed handles.
            if (!drawerHeader_color.equals(""))
                img1.setBackgroundColor(res.setNewColor(
                        R.color.common_drawer_header,
                        Color.parseColor(drawerHeader_color)));
            if (!drawerHeader_text.equals(""))
            {
                tvName.setTextColor(res
                        .setNewColor(
                                R.color.common_drawer_header_text,
                                Color.parseColor(drawerHeader_text)));
                tvEmailID.setTextColor(res
                        .setNewColor(
                                R.color.common_drawer_header_text,
                                Color.parseColor(drawerHeader_text)));
            }
            if (!listing_header_text_color.equals(""))
                tvHeader.setTextColor(res.setNewColor(
                        R.color.header_text_color,
                        Color.parseColor(listing_header_text_color)));

            // The drawer icon color is optional: without the key, the menu and notification icons
            // keep their drawables.
            String drawerIcon_color="";
            if (theme.has("common_drawer_icon_color")) {
                drawerIcon_color = ""
                        + theme.getString("common_drawer_icon_color");
            }
            if (!drawerIcon_color.equals(""))
            {
                try {
                    // Repaints the menu and notification icons with the theme color; a failure
                    // only leaves the old bitmaps.
                    Bitmap originalBitmap= Utils.changeImageColor(mContext, R.drawable.ic_menu_white, drawerIcon_color);

                    imgHome.setImageBitmap(originalBitmap);
                    originalBitmap= Utils.changeImageColor(mContext, R.drawable.notifications, drawerIcon_color);

                    imgNoti.setImageBitmap(originalBitmap);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            // The signed-in name is title, first name and last name joined by single spaces, for
            // example "Dr", "Ann", "Lee" giving "Dr Ann Lee". Empty parts leave their spaces.
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
            {
                tvName.setText(mStore.get("end_user_title", "") + " "
                        + mStore.get("end_user_name", "") + " "
                        + mStore.get("last_name", ""));

                // Type 2 shows the company name under the name; every other signed-in type shows
                // the login email.
                if (mStore.get("user_type", "").equals("2"))
                    tvEmailID.setText(mStore.get("end_user_company_name", ""));
                else
                    tvEmailID.setText(mStore.get("end_user_login_mail", ""));

                // A stored photo URL wins. Otherwise the theme's default image is shown after its
                // cache entry is cleared, and the drawable placeholder is used when both are
                // empty.
                if (!("" + mStore.get("photo_url", "")).equals(""))
                {
                    if (mStore.get("photo_url", "").length() > 0)
                    {
                        imLoader.DisplayImage("" + mStore.get("photo_url", ""), imgProfilePic, R.drawable.profile);
                    }

                }
                else
                {
                    if (!defaultImage.equals("")) {
                        imLoader.clearCacheImage(defaultImage);
                        imLoader.DisplayImage(defaultImage,
                                imgProfilePic, R.drawable.profile);
                    }

                    else

                        imLoader.DisplayImage("",
                                imgProfilePic, R.drawable.profile);
                }


                System.out.println("END_USER_USER_TYPE------"+mStore.get("user_type",""));
                // Types 2 and 7 cannot edit their account, which matches the click handler that
                // blocks type 7.
                if (mStore.get("user_type", "").equals("2") || mStore.get("user_type", "").equals("7"))
                {
                    ivEditAcc.setVisibility(View.GONE);
                }
                else
                {
                    ivEditAcc.setVisibility(View.VISIBLE);
                }
            }
            else
            {

                // Guests always get the default image, no edit icon, and the fixed welcome text
                // instead of a name.
                if (mStore.get("login_mode", "")
                        .equalsIgnoreCase("GuestUser")) {
                    imLoader.clearCacheImage(defaultImage);
                    if (!defaultImage.equals("")) {
                        imLoader.DisplayImage(
                                defaultImage, imgProfilePic,
                                R.drawable.profile);
                    } else{
                        imLoader.DisplayImage("",
                                imgProfilePic, R.drawable.profile);
                    }
                }
                ivEditAcc.setVisibility(View.GONE);
                tvName.setText("Welcome Guest");
            }
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * On every return to the screen, handles the one-time ad, storage permission, content
     * fragment, theme and user data, then starts services and refreshes the badge. The outer catch
     * keeps any failure from ending the resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            System.out.println("HomeActivity----------onResume");

            // The ad shows only while the key holds "no". Writing "yes" afterwards makes later
            // resumes skip it until something stores "no" again.
            if (mStore.get("no","").equalsIgnoreCase("no"))
            {
                showFullAds(mStore.get("selected_expo_id",""));

                mStore.set("no", "yes");

            }



            // Local list, separate from the permissions field, so this check does not disturb a
            // pending drawer request.
            ArrayList<String> permissions = new ArrayList<>();

            permissions.add(READ_EXTERNAL_STORAGE);
            permissions.add(WRITE_EXTERNAL_STORAGE);


            ArrayList<String> permissionsToRequest = new ArrayList<>();

            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissions.get(i));
                }
            }

            // If either storage permission is missing, a dialog offering Settings or Cancel
            // appears instead of a new HomeFragment.
            if (!permissionsToRequest.isEmpty()) {
                System.out.println("HomeActivity----------onResumePopup list size"+permissionsToRequest.size());
                for (int i=0;i<permissionsToRequest.size();i++) {

                    // Both requested names contain "STORAGE", so the first missing one always
                    // matches and the break shows at most one dialog per resume.
                    if(permissionsToRequest.get(i).contains("STORAGE")){
                        System.out.println("HomeActivity----------onResumePopup");
                        Utils.commonDialog(HomeActivity.this, getResources().getString(R.string.need_permission), getResources().getString(R.string.permission_denied),
                                "Settings", "Cancel", "need permission");


                        break;
                    }else {
                        System.out.println("HomeActivity----------onResumePopup else");
                    }
                }

            }else if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventListFragment)) {

                System.out.println("Permission granted.....");
                // With storage granted, content_frame is replaced with a fresh HomeFragment on
                // every resume, unless the event list of several events shows.
                HomeFragment homeFragment=new HomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
            }
            Utils.getVersionCode(mContext);
            // The common theme is reapplied only when the event list is on screen; updateUserData
            // then refreshes the drawer header on every resume.
            setCommonThemeIfNeed();

            updateUserData();
            System.gc();

            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught, so the keyboard hide is best effort.
            try{
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Resets the static flow marker so that a value set earlier does not carry into this
            // visit.
            flowFrom = "";

            mStore.set(Globals.XPBASE_OF, "xpexpodetails");

            // Online resumes compare the stored app versions and start ExpoService; onPause stops
            // that service.
            if (Utils.checkeInternetConnection(getApplicationContext())) {

                checkUpdates();

                intentExpoService = new Intent(this, ExpoService.class);
                startService(intentExpoService);

            }

            // A new Facebook callback manager replaces the one from onCreate whenever a connection
            // exists.
            if(NetworkUtils.isConnectingToInternet(HomeActivity.this)){

                callbackManager = CallbackManager.Factory.create();

            }

            // Contact and profile sync runs only for online, signed-in users who are not type 7;
            // onPause stops it under the same login and type test.
            if(Utils.checkeInternetConnection(getApplicationContext()) && !mStore.get("login_mode", ""
            ).equalsIgnoreCase("GuestUser") && !mStore.get("user_type", ""
            ).equals("7")) {
                serviceIntent = new Intent(this, SyncContactAndProfile.class);
                startService(serviceIntent);
            }



            try {

                // The notification views are looked up again and reassigned to the static fields
                // before their visibility and count are set.
                imgNoti = (ImageView) findViewById(R.id.ImgNoti);
                llNoti = (LinearLayout) findViewById(R.id.linNoti);
                tvBadge = (TextView) findViewById(R.id.txtBadge);

                if (mStore.get("user_type", "").equalsIgnoreCase("7")) {

                    llNoti.setVisibility(View.GONE);
                    imgNoti.setVisibility(View.GONE);
                    tvBadge.setVisibility(View.GONE);

                } else {

                    llNoti.setVisibility(View.VISIBLE);
                    imgNoti.setVisibility(View.VISIBLE);
                    tvBadge.setVisibility(View.VISIBLE);
                }

                // A positive unread count is shown as text. For zero the badge reads "0" and is
                // hidden, even for user types that showed it above.
                if (dbNotif.getUnreadNotificationCount() > 0) {

                    tvBadge.setText("" + dbNotif.getUnreadNotificationCount());

                } else {

                    tvBadge.setText("0");
                    tvBadge.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the drawer header's name, email or company, photo and edit icon from stored user
     * data. It needs login_user_default_image in common_theme; an empty or unparsable common_theme
     * throws JSONException, and nothing is updated.
     */
    private void updateUserData() {
        try
        {
            String commonTheme = mStore
                    .get("common_theme", "");
            JSONObject theme = new JSONObject(commonTheme);
            String defaultImage = "" + theme.getString("login_user_default_image");
            // Same signed-in and guest rules as the matching part of setCommonTheme, but without
            // touching any colors.
            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
            {
                tvName.setText(mStore.get("end_user_title", "") + " "
                        + mStore.get("end_user_name", "") + " "
                        + mStore.get("last_name", ""));

                if (mStore.get("user_type", "").equals("2"))
                    tvEmailID.setText(mStore.get("end_user_company_name", ""));
                else
                    tvEmailID.setText(mStore.get("end_user_login_mail", ""));

                if (!("" + mStore.get("photo_url", "")).equals(""))
                {
                    if (mStore.get("photo_url", "").length() > 0)
                    {
                        imLoader.DisplayImage("" + mStore.get("photo_url", ""), imgProfilePic, R.drawable.profile);
                    }

                }
                else
                {
                    if (!defaultImage.equals("")) {
                        imLoader.clearCacheImage(defaultImage);
                        imLoader.DisplayImage(defaultImage,
                                imgProfilePic, R.drawable.profile);
                    }

                    else

                        imLoader.DisplayImage("",
                                imgProfilePic, R.drawable.profile);
                }


                System.out.println("END_USER_USER_TYPE------"+mStore.get("user_type",""));
                if (mStore.get("user_type", "").equals("2") || mStore.get("user_type", "").equals("7"))
                {
                    ivEditAcc.setVisibility(View.GONE);
                }
                else
                {
                    ivEditAcc.setVisibility(View.VISIBLE);
                }
            }
            else
            {

                if (mStore.get("login_mode", "")
                        .equalsIgnoreCase("GuestUser")) {
                    imLoader.clearCacheImage(defaultImage);
                    if (!defaultImage.equals("")) {
                        imLoader.DisplayImage(
                                defaultImage, imgProfilePic,
                                R.drawable.profile);
                    } else{
                        imLoader.DisplayImage("",
                                imgProfilePic, R.drawable.profile);
                    }
                }
                ivEditAcc.setVisibility(View.GONE);
                tvName.setText("Welcome Guest");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Shows a full-screen ad for the given event if ModelAds has one; a null or empty map shows
     * nothing.
     */
    public void showFullAds(String idexpo) {

        dbAds = new ModelAds(mContext);
        // Final so that the click listeners can read the banner id and link when the ad is tapped.
        final Map<String,String> ads = dbAds.getFullAds(idexpo);

        if (ads != null) {
            if (!ads.isEmpty() ) {

                ImageLoader objImageLoader = new ImageLoader(mContext);
                final Dialog adsDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
                adsDialog.getWindow().getWindowManager();
                adsDialog.setContentView(R.layout.ads_dialog);
                adsDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
                adsDialog.setCancelable(true);
                ImageView imgCancelAds = (ImageView) adsDialog.findViewById(R.id.imageView2);
                ImageView imgFullAds = (ImageView) adsDialog.findViewById(R.id.imageView1);
                // Shown impressions are recorded with false and taps with true, both against the
                // same ads_banner_id.
                Utils.updateImpressionDB(mContext,ads.get("ads_banner_id"),false);
                // Set Data in widgets
                objImageLoader.DisplayImage("" + ads.get("banner_image"),imgFullAds, R.drawable.thumbnail);

                imgCancelAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adsDialog.dismiss();
                    }
                });

                imgFullAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Utils.updateImpressionDB(mContext,ads.get("ads_banner_id"),true);
                            String adsLink = "" + ((ads.get("link")).trim());
                            if (!("" + adsLink).equals("")) {
                                adsDialog.dismiss();
                                if (!adsLink.startsWith("https://")
                                        && !adsLink.startsWith("http://")) {
                                    adsLink = "http://" + adsLink;
                                }
                                Intent browserIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(adsLink));
                                mContext.startActivity(browserIntent);
                            }

                        } catch (Exception e) {
                            adsDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                });

                adsDialog.show();
            }
        }
    }


    /**
     * Stops the services that onResume started, but only while a connection is reported.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            if (NetworkUtils.isConnectingToInternet(this))
            {
                // Uses the same signed-in, non-type-7 test as onResume, so the sync service is
                // stopped only for users it was started for.
                if(!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser") && !mStore.get("user_type", ""
                ).equals("7"))
                    stopService(serviceIntent);

                stopService(intentExpoService);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Starts analytics, then connects to SendBird with the stored user id and a nickname of first
     * and last name, which is also saved through PreferenceUtils.
     */
    @Override
    public void onStart(){
        super.onStart();
        Utils.startAnalytics(HomeActivity.this);
        try {
            String name = mStore.get("end_user_name","")+" "+mStore.get("last_name","");
            PreferenceUtils.setUserId(mStore.get("end_user_id",""));
            PreferenceUtils.setNickname(name);
            Utils.connectToSendBird(mContext,mStore.get("end_user_id",""),name);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stops analytics and unregisters the receiver from onCreate. Unregistering a receiver that is
     * not registered throws, and the catch logs it.
     */
    @Override
    public void onStop() {

        super.onStop();
        Utils.stopAnalytics(HomeActivity.this);
        System.gc();
            try {

                HomeActivity.this.unregisterReceiver(alarmReceiver);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

    }

    /**
     * Request 8000 is the QR scanner; only a successful result with the QR extra is searched, and
     * only when online. Request 101 re-runs the check on the last permission list. Every result is
     * then handed to the Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8000) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (data.hasExtra("com.zenvalor.mealf2019.ui.data.qr")) {
                    String sacnQrData = extras.getString("com.zenvalor.mealf2019.ui.data.qr");

                    if (NetworkUtils.isConnectingToInternet(this)) {
                        searchScannedString(sacnQrData);
                    } else {
                        justToast(getResources().getString(R.string.no_internet));
                    }
                }
            }
        }else if (requestCode == 101) {
            permissionUtils.check_permission(permissions,"",1);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the scanned text with the user, event and user type to the QR endpoint. The security
     * key is the MD5 of a fixed prefix joined with this device's id, so the server can match it
     * for the same device.
     */
    public void searchScannedString(String scannedString) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("user_id", "" + mStore.get("end_user_id", ""));
        postParams.put("event_id", "" + mStore.get("selected_expo_id", ""));
        postParams.put("user_type", "" + mStore.get("user_type", ""));
        postParams.put("securityKey", ""
                + CryptUtils.md5("<SECURITY_KEY_SALT>"
                + DeviceUtils.getDeviceId(this)));
        postParams.put("scannedString", "" + scannedString);
        // Success responses go to parseResponse; Volley errors go to Utils.handleError with code
        // 0.
        XLogic.getQRCodeDetails(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Utils.handleError(HomeActivity.this, error, 0);
            }
        }, postParams);
    }

    /**
     * Parse response and perform action
     */
    private void parseResponse(JSONObject jObject) {

        // Only two outcomes act: status 1 with message 6 shows the success dialog, and status 0
        // with message 1 shows the error toast. Every other combination is silent, and a missing
        // key is logged as a JSONException.
        int status = 0,message = 0;

        // Read response
        try
        {
            status = jObject.getInt("status");
            if (status == 1) {
                message = jObject.getInt("message");
                if(message == 6)
                {
                    showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS, "Done", "Scan Complete");
                }
            } else if (status == 0) {

                message = jObject.getInt("message");

                if (message == 1) {

                    justToast(getResources().getString(R.string.something_wrong));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This also uses request code 8000.
     */
    public void clickQRScanner(View v)
    {
        // The View parameter matches the signature that a layout's onClick attribute needs.
        Intent objIntent = new Intent(HomeActivity.this, XPQRScanner.class);
        objIntent.putExtra("headerName","Scan QR");
        objIntent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
        startActivityForResult(objIntent, 8000);
    }


    /**
     * Handles a drawer row tap by reading the row's label and matching it case-insensitively.
     * Labels here must stay identical to the strings in LEFT_MENU.
     */
    public void drawarclick(View v) {
        // Assumes the tapped view sits in the row's LinearLayout, whose first child is a
        // LinearLayout holding the label TextView first; changing the row layout's nesting breaks
        // this cast chain.
        LinearLayout rowLayout = (LinearLayout) v.getParent();
        LinearLayout labelLayout = (LinearLayout) rowLayout.getChildAt(0);
        TextView tvLabel = (TextView) labelLayout.getChildAt(0);


        mDrawerLayout.closeDrawers();
        if (tvLabel.getText().toString().equalsIgnoreCase("Home")) {

            // Home mirrors onCreate: several events show the event list, and one event reselects
            // it and shows a new HomeFragment.
            if(myList.size() > 1){
                changetheme("3", "Events","");
                EventListFragment eventListFragment=new EventListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventListFragment).commit();

            }else if (myList.size()==1){
                mStore.set("selected_expo_id", myList.get(0));
                HomeFragment homeFragment=new HomeFragment();
                System.out.println("HomeActivity----------open HomeFrag2");
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
            }

        }else if(tvLabel.getText().toString().equalsIgnoreCase("Take a Tour")) {
        } else if (tvLabel.getText().toString().equalsIgnoreCase("Notifications")) {
            Intent objIntent = new Intent(HomeActivity.this, GeneralNotificationActivity.class);
            startActivity(objIntent);

        } else if (tvLabel.getText().toString().equalsIgnoreCase("Agenda")) {

        } else if (tvLabel.getText().toString().equalsIgnoreCase("Change Password"))
        {
            // Changing a password needs a connection; offline, only a toast is shown.
            if(NetworkUtils.isConnectingToInternet(HomeActivity.this))
            {
                startActivityAndKeep(XPChangePassword.class);
            }
            else
            {
                justToast(getResources().getString(R.string.no_internet));
            }
        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Contact Organizer"))
        {
            startActivityAndKeep(AboutZenvalor.class);
        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("My Interests"))
        {

            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
                startActivityAndKeep(MyFavouriteTabsActivity.class);
            else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("My Favourites"))
        {
            // Guests who tap a member-only entry get the login prompt dialog instead.
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
                startActivityAndKeep(MyFavouriteTabsActivity.class);
            else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("My Schedule"))
        {

            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")) {

                // My Schedule opens MyAgendaActivity in time order, with no event entity and the
                // "session" fragment selected.
                Bundle b = new Bundle();
                mStore.set("selected_session_type", "Time");
                mStore.get("selected_expo_id", "");
                b.putSerializable("expoEntity", null);
                b.putString("whichFrag", "session");
                Intent myAgendaActivityintent = new Intent(mContext, MyAgendaActivity.class);
                myAgendaActivityintent.putExtras(b);
                startActivity(myAgendaActivityintent);
            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Settings"))
        {
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
                startActivityAndKeep(Settings.class);
            else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("My Contacts"))
        {

            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")) {

                // Both contact permissions are checked. If either is missing, the flag is set
                // first so PermissionGranted opens MyContactActivity after the user agrees.
                permissions.clear();
                permissions.add(READ_CONTACTS);
                permissions.add(WRITE_CONTACTS);


                ArrayList<String> permissionsToRequest = new ArrayList<>();

                for (int i = 0; i < permissions.size(); i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permissions.get(i));
                    }
                }

                if (!permissionsToRequest.isEmpty()) {

                    requestPermissionFlag = "accessContact";
                    permissionUtils.check_permission(permissions, "", 1);

                }else {
                    startActivity(new Intent(mContext, MyContactActivity.class));
                }
            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Feedback"))
        {
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
            {
                // Feedback always uses the first event id, even when several exist. It stores the
                // serialized ExpoEntity under expo_entity_data before creating the fragment with
                // the same entity.
                if (myList.size() > 0)
                {
                    changetheme("3", "Feedback","");
                    mStore.set("selected_expo_id",myList.get(0));
                    // The lookup falls back to id "1" if selected_expo_id is missing, though the
                    // line above has just set it.
                    ExpoEntity expoEntity = dbExpo
                            .getExpoDetails1(mStore.get("selected_expo_id",
                                    "1"));
                    String expoText = expoEntity.serialize();
                    mStore.set("expo_entity_data", expoText);
                    FeedbackFragment feedbackFragment=new FeedbackFragment(expoEntity);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, feedbackFragment).commit();
                }
            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }

        else if (tvLabel.getText().toString().equalsIgnoreCase("My QR Code"))
        {
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
            {

                changetheme("3", "My QR Code","");
                MyQRCodeFragment myQRCodeFragment=new MyQRCodeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, myQRCodeFragment).commit();

            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Scan QR"))
        {
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")) {
                // The scanner needs the camera and both contact permissions; the "ScanQR" flag
                // lets PermissionGranted open the scanner once they are given.
                permissions.clear();
                permissions.add(CAMERA);
                permissions.add(READ_CONTACTS);
                permissions.add(WRITE_CONTACTS);

                ArrayList<String> permissionsToRequest = new ArrayList<>();

                for (int i = 0; i < permissions.size(); i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permissions.get(i));
                    }
                }

                if (!permissionsToRequest.isEmpty()) {
                    requestPermissionFlag = "ScanQR";
                    permissionUtils.check_permission(permissions, "", 1);

                }else {
                    scanQRCode();
                }
            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Print Badge"))
        {

            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser"))
            {
                // Online, the badge is fetched again; offline, a previously downloaded badge file
                // is opened if it exists, and otherwise the no-internet toast appears.
                if(NetworkUtils.isConnectingToInternet(mContext))
                {
                    getUserBadge();
                }
                else
                {


                    File badgeFile = getBadgeFile();

                    if(badgeFile != null && Utils.chkIsFileExist(badgeFile.getPath()))
                    {
                        try {
                            NativeIntents.openFileIntent(mContext, badgeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }


            }else
                Utils.commonDialog(HomeActivity.this, "Login " + mContext.getResources()
                        .getString(R.string.app_name_sha), getResources()
                        .getString(R.string.login_text), "YES", "NO","login");

        }

        else if (tvLabel.getText().toString().equalsIgnoreCase("Credits"))
        {

        }
        else if (tvLabel.getText().toString().equalsIgnoreCase("Rate this app"))
        {
            String appPackageName = this.getPackageName(); // getPackageName() from Context or Activity object
            Log.i(TAG, "Rate this app===>" + Uri.parse("market://details?id=" + appPackageName));

            try {
                // Tries the store app first; if no activity handles the market URI, it falls back
                // to the store's web page for the same package.
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName+"&hl=en")));
            }

        }
        else if(tvLabel.getText().toString().equalsIgnoreCase("Logout"))
        {
            // Logout needs a connection; offline, a single-button dialog explains why.
            if(Utils.checkeInternetConnection(HomeActivity.this)){
                openDialogLogout();
            }else{
                Utils.commonDialog(HomeActivity.this,getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), "Ok", "","just close");
            }

        }

    }

    /**
     * Same launch as clickQRScanner, using request code 8000 so that onActivityResult receives the
     * scan; launch failures are only logged.
     */
    private void scanQRCode()
    {
        try {
            Intent objIntent = new Intent(HomeActivity.this, XPQRScanner.class);
            objIntent.putExtra("headerName","Scan QR");
            objIntent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(objIntent, 8000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    /**
     * The common theme belongs to the event list, so it is applied only when there are several
     * events and that list fills content_frame. Any failure, such as a bad color string, is caught
     * here.
     */
    void setCommonThemeIfNeed() {
        try {
            if (myList.size() > 1 && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) instanceof EventListFragment)) {
                setCommonTheme();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Back never calls super.onBackPressed, so it never closes the activity directly. Leaving
     * always goes through the exit dialog, and other screens step back to the event list or home
     * fragment.
     */
    @Override
    public void onBackPressed()
    {

        if(myList.size() > 1){

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            Log.i(TAG, "HomeActivity onBackPressed===>" + currentFragment);
            // With several events, back from an event's home returns to the event list, tagged
            // "EventListFragment".
            if((currentFragment instanceof HomeFragment && myList.size() > 1 )){

                changetheme("3", "Events","");
                EventListFragment eventListFragment=new EventListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventListFragment,"EventListFragment").commit();

            }else if((currentFragment instanceof HomeFragment && myList.size() == 1 ) || currentFragment instanceof EventListFragment){
                // Back on the event list asks whether to exit.
                Utils.commonDialog(HomeActivity.this, getResources().getString(R.string.exit)+" "+ getResources().getString(
                        R.string.app_name_sha), getResources().getString(R.string.exit_text), "Yes", "No","exit");
            }else if(myList.size() > 1){

                // Any other fragment, such as feedback or My QR Code, steps back to the event list
                // when there are several events.
                changetheme("3", "Events","");
                EventListFragment eventListFragment=new EventListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, eventListFragment).commit();

            }else if (myList.size()==1){

                HomeFragment homeFragment=new HomeFragment();
                System.out.println("HomeActivity----------open HomeFrag3");
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
            }

        }else if (myList.size() == 1 ){
            // With one event, back from the home fragment asks whether to exit, and back from any
            // other fragment returns to home.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            Log.i("@@@@@@@  if ", "HomeActivity onBackPressed===>" + currentFragment);
            if(currentFragment instanceof HomeFragment && myList.size() == 1){
                Utils.commonDialog(HomeActivity.this, getResources().getString(R.string.exit)+" "+ getResources().getString(R.string.app_name_sha), getResources().getString(R.string.exit_text), "Yes", "No","exit");
            }else{

                HomeFragment homeFragment=new HomeFragment();
                System.out.println("HomeActivity----------open HomeFrag4");
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
            }
        }
    }


    /**
     * Restyles the header and drawer. Theme "1" uses the selected event's theme, "2" a fixed
     * leisure color, and any other value the stored common theme. Static and dependent on the
     * static views, so it only works after onCreate has run.
     */
    public static void changetheme(String theme, String title, String imgUrl)
    {
        if (theme.equalsIgnoreCase("1")) {

            try {
                Res res = new Res(mContext.getResources());

                // getdata from local storage model expo_theme
                ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
                // A missing event theme makes themeJson a string that is not JSON, which throws
                // JSONException and leaves the header unchanged.
                String themeJson = ""
                        + dbExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
                Log.d(EventListFragment.class.getSimpleName(), "Morgan===" + themeJson);
                JSONObject theme1 = new JSONObject(themeJson);
                String drawerIcon_color="";
                String header_bg_color="";
                String header_text_color="";
                // In this branch all three event keys are optional; each one that is absent leaves
                // its color as it was.
                if (theme1.has("drawer_icon_color"))
                     drawerIcon_color = "" + theme1.getString("drawer_icon_color");
                if (theme1.has("event_detail_page_header_bg_color"))
                    header_bg_color = "" + theme1.getString("event_detail_page_header_bg_color");
                if (theme1.has("event_detail_page_header_text_color"))
                    header_text_color = "" + theme1.getString("event_detail_page_header_text_color");



                if (!drawerIcon_color.equals(""))
                {
                    try {
                        Bitmap originalBitmap= Utils.changeImageColor(mContext, R.drawable.ic_menu_white, drawerIcon_color);

                        imgHome.setImageBitmap(originalBitmap);
                        originalBitmap= Utils.changeImageColor(mContext, R.drawable.notifications, drawerIcon_color);

                        imgNoti.setImageBitmap(originalBitmap);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The header background color is also applied to the status bar, which is why
                // mContext must be this Activity.
                if (!header_bg_color.equals(""))
                {
                    rl_header.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                    Utils.setStatusBarColor((Activity)mContext, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));

                }
                if (!header_text_color.equals(""))
                {
                    tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_text_color)));

                }

                System.out.println("Title---"+title);
                System.out.println("Title imgLogo---"+imgLogo);
                imgLogo.setVisibility(View.VISIBLE);
                tvHeader.setText(title);
                tvHeader.setVisibility(View.GONE);
                // The logo replaces the title only when a URL is given; with an empty URL the
                // title shows and the logo stays hidden.
                if(("" + imgUrl).equals(""))
                {
                    imgLogo.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                }
                else
                    imLoader.DisplayImage(imgUrl,imgLogo, R.drawable.thumbnail_square);

            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }else if (theme.equalsIgnoreCase("2")) {
            // The leisure theme uses a fixed color resource and hides the title; with an empty
            // logo URL, neither logo nor title shows.
            imgLogo.setVisibility(View.VISIBLE);

            rl_header.setBackgroundResource(R.color.leisure_header);
            tvHeader.setText(title);
            tvHeader.setVisibility(View.GONE);
            if(("" + imgUrl).equals(""))
                imgLogo.setVisibility(View.GONE);
            else
                imLoader.DisplayImage(imgUrl,imgLogo, R.drawable.thumbnail_square);

        }  else {
            // The common branch shows the title and hides the logo. The five getString keys are
            // required, so one missing key throws JSONException and skips every later step.
            try{
                tvHeader.setText(title);
                tvHeader.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                Res res = new Res(mContext.getResources());
                String commonTheme = mStore
                        .get("common_theme", "");
                JSONObject theme1 = new JSONObject(commonTheme);
                String header_bg_color = "" + theme1.getString("listing_header_bg_color");
                String header_text_color = "" + theme1.getString("listing_header_text_color");
                String drawerHeader_color = "" + theme1.getString("drawer_header_color");
                String drawerHeader_text = "" + theme1.getString("drawer_header_text");
                String defaultImage = "" + theme1.getString("login_user_default_image");
                if (!drawerHeader_color.equals(""))
                    img1.setBackgroundColor(res.setNewColor(
                            R.color.common_drawer_header,
                            Color.parseColor(drawerHeader_color)));
                if (!drawerHeader_text.equals("")) {
                    tvName.setTextColor(res
                            .setNewColor(
                                    R.color.common_drawer_header_text,
                                    Color.parseColor(drawerHeader_text)));
                    tvEmailID.setTextColor(res
                            .setNewColor(
                                    R.color.common_drawer_header_text,
                                    Color.parseColor(drawerHeader_text)));
                }
                // Guests get the default profile image here, and again in the guest branch further
                // down, which first clears its cache entry.
                if (mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                    String defaultImage1 = "" + theme1.getString("login_user_default_image");
                    imLoader.clearCacheImage(defaultImage1);
                    if (!defaultImage1.equals("")) {

                        imLoader.DisplayImage(
                                defaultImage1, imgProfilePic,
                                R.drawable.profile);
                    }else
                        imLoader.DisplayImage("",
                                imgProfilePic, R.drawable.profile);


                }
                String drawerIcon_color="";
                if (theme1.has("common_drawer_icon_color")) {
                    drawerIcon_color = ""
                            + theme1.getString("common_drawer_icon_color");
                }
                if (!drawerIcon_color.equals(""))
                {
                    try {

                        Bitmap originalBitmap= Utils.changeImageColor(mContext, R.drawable.ic_menu_white, drawerIcon_color);

                        imgHome.setImageBitmap(originalBitmap);
                        originalBitmap= Utils.changeImageColor(mContext, R.drawable.notifications, drawerIcon_color);

                        imgNoti.setImageBitmap(originalBitmap);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Color strings must parse with Color.parseColor; a bad value throws
                // IllegalArgumentException, which is not one of the exceptions this method
                // catches.
                if (!header_text_color.equals(""))
                    tvHeader.setTextColor(res.setNewColor(
                            R.color.header_text_color,
                            Color.parseColor(header_text_color)));

                if (!header_bg_color.equals(""))
                {
                    rl_header.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                    Utils.setStatusBarColor((Activity)mContext, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                }
                // The drawer header text, photo and edit icon follow the same rules as in
                // setCommonTheme.
                if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
                {
                    tvName.setText(mStore.get("end_user_title", "") + " "
                            + mStore.get("end_user_name", "") + " "
                            + mStore.get("last_name", ""));

                    if (mStore.get("user_type", "").equals("2"))
                        tvEmailID.setText(mStore.get("end_user_company_name", ""));
                    else
                        tvEmailID.setText(mStore.get("end_user_login_mail", ""));

                    if (!("" + mStore.get("photo_url", "")).equals(""))
                    {
                        if (mStore.get("photo_url", "").length() > 0)
                        {
                            imLoader.DisplayImage("" + mStore.get("photo_url", ""), imgProfilePic, R.drawable.profile);
                        }

                    }
                    else
                    {
                        if (!defaultImage.equals("")) {
                            imLoader.clearCacheImage(defaultImage);
                            imLoader.DisplayImage(defaultImage,
                                    imgProfilePic, R.drawable.profile);
                        }

                        else

                            imLoader.DisplayImage("",
                                    imgProfilePic, R.drawable.profile);
                    }


                    if (mStore.get("user_type", "").equals("2") || mStore.get("user_type", "").equals("7"))
                    {
                        ivEditAcc.setVisibility(View.GONE);
                    }
                    else
                    {
                        ivEditAcc.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (mStore.get("login_mode", "")
                            .equalsIgnoreCase("GuestUser")) {
                        imLoader.clearCacheImage(defaultImage);
                        if (!defaultImage.equals("")) {
                            imLoader.DisplayImage(
                                    defaultImage, imgProfilePic,
                                    R.drawable.profile);
                        }else
                            imLoader.DisplayImage("",
                                    imgProfilePic, R.drawable.profile);
                    }
                    ivEditAcc.setVisibility(View.GONE);
                    tvName.setText("Welcome Guest");
                }

            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }


    }

    /**
     * getUserBadge
     *
     */
    private void getUserBadge() {
        // The progress dialog is hidden on every path: once at the start of the response, again in
        // each catch, and in the error listener.
        showProgressDialog("Please wait...");

        String url = "https://xp-api.example/MEALF2019/XPAPI/"
                + "user.php?operation=getVisitorBadge&user_id="+mStore.get("end_user_id", "");
        Log.i("url getUserBadge", "load getUserBadge-->" + url);
        // Clears Volley's cache so that the badge response is always fetched again.
        Utils.clearVollyCache();
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                int status = 0;
                int message = 0;
                try {
                    status = response.getInt("status");

                    message = response.getInt("message");

                    // Status 1 with message 6 carries a data object. A non-empty badge_pdf_url
                    // starts the download. Otherwise error_msg is shown in a dialog, or the
                    // no-badge toast when it is also empty.
                    if (status == 1 && message == 6) {

                        // Read response
                        try {
                            JSONObject jArrData = response.getJSONObject("data");
                            badgeUrl = jArrData.getString("badge_pdf_url");
                            String error=jArrData.getString("error_msg");
                            if(!badgeUrl.equals("")) {
                                if(badgeUrl.length()>0){


                                    new DownloadFileAsync().execute(badgeUrl);
                                }
                            }
                            else
                            {
                                if(!error.equals("")) {
                                    Utils.commonDialog(HomeActivity.this, getResources().getString(
                                            R.string.app_name_sha), error, getResources().getString(R.string.ok), "","error");
                                } else {
                                    Toast.makeText(mContext, getResources().getString(R.string.no_badge), Toast.LENGTH_LONG).show();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        }
                    } else if (message == 2) {
                        // Message 2 reports a general failure, and message 11 reports that no
                        // badge exists; any other message is silent.
                        hideProgressDialog();

                        Toast.makeText(mContext, mContext
                                .getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    } else {
                        if(message == 11) {
                            Toast.makeText(mContext, mContext
                                    .getResources().getString(R.string.no_badge), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponsesec ", "load getUserBadge-->" + error);
                hideProgressDialog();
            }
        });

        // One retry with the shared timeout and a backoff multiplier of 1.0, so the retry waits as
        // long as the first try.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
        AppController.getInstance().addTorequestQueue(jsonObjRequest,
                "getUserBadge");

    }

    /**
     * Returns the badge file path for the stored user name, or null. The canonical form of
     * DOCUMENT_DIR plus name plus " Badge.pdf" must have the same parent as the canonical form of
     * DOCUMENT_DIR plus " Badge.pdf". A plain name like "Ann" passes, while a name whose path
     * parts resolve to another folder gets null.
     */
    private File getBadgeFile() {
        try {
            File dir = new File(FileUtils.DOCUMENT_DIR + " Badge.pdf").getCanonicalFile().getParentFile();
            File file = new File(FileUtils.DOCUMENT_DIR + mStore.get("end_user_name", "")
                    + " Badge.pdf").getCanonicalFile();
            if (dir != null && dir.equals(file.getParentFile())) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads the badge PDF on a background thread while showing a horizontal progress dialog,
     * then opens the saved file.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(mContext,ProgressDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setMessage("Downloading badge...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            mProgressDialog.setCancelable(false);

            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            URLConnection conexion = null;

            try {

                // With no valid target file, nothing is downloaded and null is returned.
                File badgeFile = getBadgeFile();
                if (badgeFile == null) {
                    return null;
                }

                // The first connection gives the content length for progress; the bytes are then
                // read through url.openStream, which opens a separate stream.
                URL url = new URL(aurl[0]);
                conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(badgeFile);

                // Copies in 1024-byte chunks, publishing a percentage after each read.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // The progress value is total*100/length, computed in long. For example, 51200
                    // of 204800 bytes gives 25. When the server sends no length or a zero
                    // length, no progress is published.
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                // On success the streams are closed before returning the path; the finally block
                // closes them again and disconnects an HTTP connection in every case.
                output.flush();
                output.close();
                input.close();
                return badgeFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conexion instanceof HttpURLConnection) {
                    ((HttpURLConnection) conexion).disconnect();
                }
            }
            // An exception while downloading is logged, and the method returns null, so
            // onPostExecute does not open the file.
            return null;

        }
        /**
         * Each published value is a whole-number percentage string, parsed back to an int for the
         * bar.
         */
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // The dialog is dismissed even after a failure; the file is resolved again from the
            // current stored name.
            mProgressDialog.dismiss();

            File badgeFile = getBadgeFile();

            // The file is opened only when this download succeeded and the file exists.
            if(unused != null && badgeFile != null && Utils.chkIsFileExist(badgeFile.getPath()))
            {
                try {
                    NativeIntents.openFileIntent(mContext, badgeFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds a two-button confirmation dialog; Yes clears local contacts, push subscriptions,
     * SendBird registration and stored data, then restarts at the login screen.
     */
    private void openDialogLogout(){
        // A one-element array, so both anonymous click listeners can read and update the same
        // last-click time while the reference stays final. For example, taps at 5000 ms and 5600
        // ms leave only the first one acting.
        final long[] mLastClickTime = new long[1];
        final Dialog dialog = new Dialog(this);
        // Window features have to be set before setContentView on the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.common_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.TRANSPARENT));
        TextView tvTitle = (TextView) dialog
                .findViewById(R.id.lbl_title);

        TextView tvMessage = (TextView) dialog
                .findViewById(R.id.message);
        View vLine =  dialog.findViewById(R.id.vline);

        // Signed-in users and guests see different confirmation text.
        String logoutMessage = getResources().getString(R.string.logout_text);
        if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser"))
        {
            logoutMessage = getResources().getString(R.string.logout_text);
        }
        else
        {
            logoutMessage = getResources().getString(R.string.logout_guest);
        }

        tvTitle.setText("Logout "+ getResources().getString(R.string.app_name_sha));
        tvMessage.setText(logoutMessage);

        Button dialogButtonOK = (Button) dialog
                .findViewById(R.id.dialogButtonOK);
        Button dialogButtonNo = (Button) dialog
                .findViewById(R.id.dialogButtoncancel);
        dialogButtonOK.setText(Globals.B_POSITIVE_YES);

        dialogButtonNo.setText(Globals.B_NEGATIVE_NO);

        // A button whose configured text is empty is hidden together with the divider line.
        if (dialogButtonOK.getText().toString().equals(""))
        {
            dialogButtonOK.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }

        if (dialogButtonNo.getText().toString().equals(""))
        {
            dialogButtonNo.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }


        dialogButtonNo.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0)
            {
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000) {
                    return;
                }

                mLastClickTime[0] = SystemClock.elapsedRealtime();

                dialog.dismiss();

            }
        });

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // preventing double, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime[0] < 1000){
                    return;
                }

                mLastClickTime[0] = SystemClock.elapsedRealtime();

                // Local contacts are removed and their store closed first, on every logout path,
                // including the ones that stop early below.
                mContactModel.removeAllRecords();
                mContactModel.close();

                // A stored end_user_type of "2" (the default is "1") takes the Facebook path;
                // logout there goes ahead only when both a Facebook profile and an access token
                // exist.
                if(mStore.get("end_user_type", "1").equals("2"))
                {
                    showProgressDialog("Please wait...   ");
                    Profile profile = Profile.getCurrentProfile();

                    profile = Profile.getCurrentProfile();
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();

                    if (profile != null && accessToken != null)
                    {
                        System.out.println("In app..logout..!");
                        LoginManager.getInstance().logOut();

                        try
                        {

                            System.out.println("In Logout....");
                            // At most one topic is dropped: the visitor topic if set, otherwise
                            // the exhibitor topic, and the stored name is then cleared.
                            if(!mStore.get(Globals.GENERATED_TOPIC_VISITORS,"").equalsIgnoreCase(""))
                            {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_VISITORS,""));
                                mStore.set(Globals.GENERATED_TOPIC_VISITORS,"");
                            }
                            else if(!mStore.get(Globals.GENERATED_TOPIC_EXHIBITORS,"").equalsIgnoreCase(""))
                            {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_EXHIBITORS,""));
                                mStore.set(Globals.GENERATED_TOPIC_EXHIBITORS,"");
                            }
                            // The FCM token is read from the app's named preferences and given to
                            // SendBird to unregister this device's token.
                            SharedPreferences preferences = mContext.getSharedPreferences(
                                    "com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
                            String storedToken = preferences.getString("fcm_regid", "");

                            System.out.println("Reg id available.....");

                            // SendBird reports back through the handler. On success it disconnects
                            // and marks the connection as closed, and on error it only logs; the
                            // steps below do not wait for either result.
                            SendBird.unregisterPushTokenForCurrentUser(storedToken, new SendBird.UnregisterPushTokenHandler() {
                                @Override
                                public void onUnregistered(SendBirdException e) {
                                    if (e != null) {
                                        // Error!
                                        System.out.println("Reg id status Unregistered exce" + e.toString());

                                        return;
                                    }
                                    System.out.println("Reg id status Unregistered ----" + "All push tokens unregistered");
                                    SendBird.disconnect(new SendBird.DisconnectHandler() {
                                        @Override
                                        public void onDisconnected() {
                                            System.out.println("Reg id status Unregistered ---- You are disconnected from SendBird");
                                        }
                                    });
                                    ConnectionManager.logout(new SendBird.DisconnectHandler() {
                                        @Override
                                        public void onDisconnected() {
                                            PreferenceUtils.setConnected(false);
                                            System.out.println("Reg id status Unregistered ---- sendBird connrction" + PreferenceUtils.getConnected());
                                        }
                                    });
                                }
                            });

                            //unregisterReceiver
                            Utils.unregisterReceiverFCM(HomeActivity.mContext);

                            Utils.cancelSessionNotification(mContext);
                            Utils.deleteOldLocalProfileImage();

                            // Both stored preferences and the database are cleared before finish.
                            // The login activity then starts with NEW_TASK and CLEAR_TASK, so it
                            // replaces the whole task.
                            mStore.clearAll(HomeActivity.this);
                            mStore.cleadAllFromDB(HomeActivity.this);
                            finish();

                            Intent objIntent = new Intent(
                                    HomeActivity.this.getApplicationContext(),
                                    XPLogin.class);
                            objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(objIntent);

                        }
                        catch (Exception e)
                        {
                            System.out.println("In Logout exception....");
                            e.printStackTrace();

                            // A failure during unsubscribe or unregister still clears all data and
                            // returns to login, so logout completes.
                            mStore.clearAll(HomeActivity.this);
                            mStore.cleadAllFromDB(HomeActivity.this);
                            finish();

                            Intent objIntent = new Intent(
                                    HomeActivity.this.getApplicationContext(),
                                    XPLogin.class);
                            objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(objIntent);
                        }
                    }
                    else
                    {
                        // Without a Facebook session nothing beyond the contact wipe happens, and
                        // the dialog just closes.
                        System.out.println("In app..Not logged in..!");
                    }
                }
                else
                {

                    try {
                        System.out.println("In Logout....");

                        // The other path unregisters both the stored token and every token for the
                        // user, with the same disconnect steps in each callback.
                        SharedPreferences preferences = mContext.getSharedPreferences(
                                "com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
                        String storedToken = preferences.getString("fcm_regid", "");

                        System.out.println("In Logout....Reg id available.....");

                        if(!mStore.get(Globals.GENERATED_TOPIC_VISITORS,"").equalsIgnoreCase("")) {
                            System.out.println("In Logout....topic visitor:"+mStore.get(Globals.GENERATED_TOPIC_VISITORS,""));
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_VISITORS,""));
                            mStore.set(Globals.GENERATED_TOPIC_VISITORS,"");
                        }
                        else if(!mStore.get(Globals.GENERATED_TOPIC_EXHIBITORS,"").equalsIgnoreCase(""))
                        {
                            System.out.println("In Logout....topic exhibitor"+mStore.get(Globals.GENERATED_TOPIC_EXHIBITORS,""));
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_EXHIBITORS,""));
                            mStore.set(Globals.GENERATED_TOPIC_EXHIBITORS,"");
                        }


                        SendBird.unregisterPushTokenForCurrentUser(storedToken, new SendBird.UnregisterPushTokenHandler() {
                            @Override
                            public void onUnregistered(SendBirdException e) {
                                if (e != null) {
                                    // Error!
                                    System.out.println("Reg id status Unregistered exce" + e.toString());

                                    return;
                                }
                                System.out.println("Reg id status Unregistered ----" + "All push tokens unregistered");
                                SendBird.disconnect(new SendBird.DisconnectHandler() {
                                    @Override
                                    public void onDisconnected() {
                                        System.out.println("Reg id status Unregistered ---- You are disconnected from SendBird");
                                    }
                                });
                                ConnectionManager.logout(new SendBird.DisconnectHandler() {
                                    @Override
                                    public void onDisconnected() {
                                        PreferenceUtils.setConnected(false);
                                        System.out.println("Reg id status Unregistered ---- sendBird connrction" + PreferenceUtils.getConnected());
                                    }
                                });
                            }
                        });

                        SendBird.unregisterPushTokenAllForCurrentUser(new SendBird.UnregisterPushTokenHandler() {
                            @Override
                            public void onUnregistered(SendBirdException e) {
                                if (e != null) {
                                    // Error!
                                    e.printStackTrace();
                                    return;
                                }
                                System.out.println("Reg id status Unregistered ----" + "All push tokens unregistered");
                                SendBird.disconnect(new SendBird.DisconnectHandler() {
                                    @Override
                                    public void onDisconnected() {
                                        System.out.println("Reg id status Unregistered ---- You are disconnected from SendBird");
                                    }
                                });
                                ConnectionManager.logout(new SendBird.DisconnectHandler() {
                                    @Override
                                    public void onDisconnected() {
                                        PreferenceUtils.setConnected(false);
                                        System.out.println("Reg id status Unregistered ---- sendBird connrction" + PreferenceUtils.getConnected());
                                    }
                                });

                            }
                        });


                        // Scheduled session notifications are cancelled and the old local profile
                        // image is deleted before the stored data is wiped.
                        Utils.cancelSessionNotification(mContext);
                        Utils.deleteOldLocalProfileImage();

                        mStore.clearAll(HomeActivity.this);
                        mStore.cleadAllFromDB(HomeActivity.this);
                        finish();

                        Intent objIntent = new Intent(
                                HomeActivity.this.getApplicationContext(),
                                XPLogin.class);
                        objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(objIntent);

                    }
                    catch (Exception e)
                    {
                        System.out.println("In Logout exception....");
                        e.printStackTrace();
                        Utils.unregisterReceiverFCM(HomeActivity.mContext);
                        mStore.clearAll(HomeActivity.this);
                        mStore.cleadAllFromDB(HomeActivity.this);
                        finish();

                        Intent objIntent = new Intent(
                                HomeActivity.this.getApplicationContext(),
                                XPLogin.class);
                        objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(objIntent);
                    }
                }
                // Runs after every branch, including the Facebook branch that did nothing.
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Empties the fragment back stack, then removes every fragment still attached.
     */
    public void clearStack() {
        //Here we are clearing back stack fragment entries
        int backStackEntry = getSupportFragmentManager().getBackStackEntryCount();

        // The entry count is read once, so each pass pops exactly one of the entries that existed
        // at the start.
        if (backStackEntry > 0) {
            for (int i = 0; i < backStackEntry; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        //Here we are removing all the fragment that are shown here
        if (getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0) {
            // commit is asynchronous, so getFragments keeps its size while this loop queues one
            // removal per non-null fragment.
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        }
    }


    /**
     * Shows the upgrade dialog when the stored current version number is lower than the stored
     * latest one, for example "12" against "14".
     */
    private void checkUpdates() {
        try {
            String current_app_version = "";
            String latest_app_version = "";

            current_app_version = mStore.get("app_current_version","");
            latest_app_version = mStore.get("app_latest_version","");

            System.out.println("current Version..."+current_app_version);
            System.out.println("latest Version..."+latest_app_version);

            // Both values must be integers; an empty or non-numeric value throws
            // NumberFormatException, which is caught, so no dialog appears.
            if (Integer.parseInt(current_app_version) < Integer.parseInt(latest_app_version))
            {

                Utils.commonDialog(HomeActivity.this, getResources().getString(R.string.new_version),
                        getResources().getString(R.string.force_upgrade),
                        "OK", "","need upgrade");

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
    }



    /**
     * Passes the platform's result to PermissionUtils, which reports it through the four
     * PermissionResultCallback methods below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissionNames,
                                           @NonNull int[] grantResults) {

        Log.i("++++++++++++++++++++++","onReceive =======>"+ requestCode);
        Log.i("++++++++++++++++++++++","onReceive grantResults=======>"+ grantResults);
        permissionUtils.onRequestPermissionsResult(requestCode, permissionNames,
                grantResults);


    }


    /**
     * Acts on the flag recorded before the request and clears it first, so a later grant cannot
     * repeat the action.
     */
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION HomeActivity", "GRANTED Home");
        Log.i("PERMISSION HomeActivity", "GRANTED Home position");


        if (requestPermissionFlag.equalsIgnoreCase("ScanQR")) {
            requestPermissionFlag = "";
            scanQRCode();
        }  else if(requestPermissionFlag.equalsIgnoreCase("accessContact"))
        {
            requestPermissionFlag = "";
            startActivity(new Intent(mContext, MyContactActivity.class));

        } else {
            // Any other grant, such as storage re-checked after request 101, clears the fragment
            // flag and tells HomeFragment with an empty status.
            requestPermissionFlagFrag = "";
            HomeFragment.isPermissionGranted("");
        }

    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // A partial grant is only logged; neither flag is cleared and nothing is opened.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {

        Log.i("PERMISSION HomeActivity", "DENIED");
        requestPermissionFlag = "";

        // Denial is forwarded only for the fragment-side flag. Denials of this activity's own
        // requests only clear its flag.
        if (requestPermissionFlagFrag.equalsIgnoreCase("ScanQR")) {
            requestPermissionFlagFrag = "";
            HomeFragment.isPermissionGranted("DENIED");
        }

    }

    @Override
    public void NeverAskAgain(int request_code) {

        Log.i("PERMISSION HomeActivity", "NEVER ASK AGAIN");
        // Never-ask-again follows the same rule as a denial, but reports "NEVER" to HomeFragment.
        requestPermissionFlag = "";

        if (requestPermissionFlagFrag.equalsIgnoreCase("ScanQR")) {
            requestPermissionFlagFrag = "";
            HomeFragment.isPermissionGranted("NEVER");

        }
    }

    /**
     * Registers alarmReceiver at runtime with priority 100, so it receives broadcasts only between
     * onCreate and onStop.
     */
    private void registerLocalNotiBrodcast(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.BOOT_COMPLETED");
            filter.setPriority(100);
            alarmReceiver = new AlarmReceiver();
            this.registerReceiver(alarmReceiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

//----------------------JSOUP LIBRARY USE FOR THE UPDATE CHECK-----------------------

    public class checkForUpdate extends AsyncTask<Void, Void, String> {
        /**
         * Carries the result to onPostExecute; doInBackground itself always returns null.
         */
        String newVersion = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Takes the text of the first element matching div[itemprop=softwareVersion],
                // waiting up to 30000 ms. A page without that element makes first() return null,
                // and the exception leaves newVersion empty.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }



        @Override
        protected void onPostExecute(String s) {

            try {

                String versionCode = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;

                Log.e("new play store Version", "eeeee=="+newVersion);
                Log.e("your app versionName", "eeeee=="+versionCode);


                // Any difference counts, not just a higher version; for example, store "2.0"
                // against installed "2.1" still shows the dialog, while an empty result shows
                // nothing.
                if (newVersion.length()!=0 && !versionCode.equalsIgnoreCase(newVersion)){

                    Utils.commonDialog(HomeActivity.this, getResources().getString(R.string.new_version),
                            getResources().getString(R.string.force_upgrade),
                            "OK", "","need upgrade");


                }


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            super.onPostExecute(s);
        }


    }

}
