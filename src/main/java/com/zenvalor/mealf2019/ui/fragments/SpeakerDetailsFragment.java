package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.NoteTabActivity;
import com.zenvalor.mealf2019.ui.SessionDetailsTabActivty;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.ContactUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the two-argument constructor. The no-argument constructor leaves
 * speakerId empty and expoEntity null; onResume later reloads expoEntity from storage, but nothing
 * here sets speakerId again.
 */
@SuppressLint("ValidFragment")
public class SpeakerDetailsFragment extends XPFragment implements XPMessageDialog.XPDialogListener,
        ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

    /**
     * Request code that onActivityResult compares against; a match clears permissionFlag and runs
     * checkPermissions again.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Static so that the static isPermissionGranted can check permissions and rationale against
     * it. It is set in onCreateView and cleared in onDestroy only while it still refers to this
     * fragment's own activity.
     */
    public static Context mContext;
    /**
     * Created in onCreateView. checkLogin registers its login callback on it, and onActivityResult
     * passes every result to it so that callback can fire.
     */
    CallbackManager callbackManager;
    private LinearLayout linStrip, linPDCourse;
    private ImageView ivNote;
    private ImageLoader imloader;
    private ImageView imgSpeakerPic;
    private WebView wvDesc;

    ModelAllFavorites dbAllFavorites;
    private ModelSpeakerRating dbSpeakerRating;
    private ModelHomeMenu dbHomeMenu;
    ModelSession dbSession;
    private ModelSpeaker dbSpeaker;

    private TextView tvSpeakerName, tvDescription, tvCompany, tvDesignation, tvSession, tvPDCourse, textView9;
    private RatingBar rbFrmDB;
    private RatingBar rbFrmUser;
    private RelativeLayout rlFav;
    private LinearLayout llAddress, llAddress2, llPhone, llEmail;
    private LinearLayout llContact;
    private TextView lblAddress;
    private TextView lblAddressTwo;
    private TextView lblPhone;
    private TextView lblEmail;
    private LinearLayout llsession;
    private LinearLayout llPDCourse;
    private LinearLayout ll_rating;
    private LinearLayout linOption;
    /**
     * Key for every speaker, rating, note, favorite and session lookup on this screen; it stays
     * empty when the no-argument constructor is used.
     */
    private String speakerId = "";
    ToggleButton bfav;
    ImageView imgAddContact;
    /**
     * Favorite flag as text, "1" or "0", written by the favorite toggle before it calls
     * updateOrInsertAllFavorite.
     */
    String isFav = "0";
    ListView lv, lvPDCourse;
    /**
     * Speaker row from getSpeakerDetail, reloaded by addToContactDetails and by addContactToDevice
     * before each builds its ContactEntity.
     */
    Map<String, String> mapSpeakerData;
    /**
     * Speaker row from getSpeakerMap. initialiseUI fills it and each address, phone or email tap
     * reloads it; setTheme, ShareFragmentDialog and GeocoderHandler read name, pic, city_name and
     * country_name from whatever it holds at that moment.
     */
    Map<String, String> mListItemArrayList;
    /**
     * Limits the city-and-country fallback in GeocoderHandler to one attempt per fragment
     * instance. It is set to 1 after that attempt and nothing here sets it back to 0, so later
     * failed lookups go straight to the "Address not found" toast.
     */
    int countAddress = 0;
    /**
     * Average rating as text from the rating table; Float.valueOf turns it into the value shown on
     * rbFrmDB.
     */
    private String avgRating = "";
    @SuppressLint("ValidFragment")
    ArrayList<Map<String, String>> alistsession = new ArrayList<Map<String, String>>();
    /**
     * Sessions whose is_pdcourse is Yes, handled like alistsession but shown through
     * MyAdapterPDCourse.
     */
    ArrayList<Map<String, String>> alistPDCourse = new ArrayList<Map<String, String>>();

    private MyAdapter adapter;
    private MyAdapterPDCourse adapterPDCourse;
    File pictureFile;

    /**
     * Pending onboarding actions that match a control on this screen, kept in the same order as
     * the tap targets built from them, so index 0 always names the target currently on screen.
     */
    private ArrayList<String> listOnboardingTemp = new ArrayList<String>();
    /**
     * Every pending onboarding action parsed from the LISTONBOARDING value, including names this
     * screen has no control for; what remains after removals is written back to storage.
     */
    private ArrayList<String> listOnBoarding = new ArrayList<String>();
    /**
     * Target view from the latest TapTargetView.showFor call, dismissed in onPause.
     */
    private TapTargetView onPauseTargetView = null;

    private ExpoEntity expoEntity;

    /**
     * Full list of contact permissions filled by checkPermissions; the Ok button of deniedDialog
     * requests these again, and its Cancel button compares their count with the denied list.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Drives the one-second polling loop in schedulePermissionChk.
     */
    Handler handler = new Handler();
    /**
     * HTML message built by deniedDialog, kept so its Ok button can pass the same text to
     * check_permission.
     */
    String dialog_content = "";
    /**
     * Outcome of a permission request as text: "Grant", "DENIED", "NEVER", "DENIED Showing",
     * "NEVER Showing", or empty while waiting. isPermissionGranted writes it, and the
     * schedulePermissionChk poll acts on it and resets it to empty.
     */
    public static String permissionFlag = "";

    /**
     * Request code handed to permissionResultCallback; the permission paths set it to 1.
     */
    int req_code;
    PermissionUtils permissionUtils;
    /**
     * The host activity cast to PermissionResultCallback in onCreateView. deniedDialog and
     * neverAskDialog report to it, not to this fragment's own PermissionDenied,
     * PartialPermissionGranted and NeverAskAgain.
     */
    PermissionResultCallback permissionResultCallback;

    /**
     * Reloads the average rating for this expo and speaker when a broadcast arrives. An empty or
     * non-numeric average makes Float.valueOf throw; the catch leaves the bar as it was.
     */
    private BroadcastReceiver broadcastReceiverNew = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                avgRating = dbSpeakerRating.getAvgRatingFrmSpeakerId(expoEntity.getExpoId(), speakerId);
                System.out.println("Avg Rating===" + avgRating);
                // A 0.01 step lets the bar show a fractional average such as 3.67 without snapping
                // it to a whole or half star.
                rbFrmDB.setStepSize((float) 0.01);
                rbFrmDB.setRating(Float.valueOf(avgRating));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Leaves speakerId empty and expoEntity null; see the note on the class annotation.
     */
    public SpeakerDetailsFragment() {

    }

    /**
     * Stores the expo and speaker this screen shows. onResume replaces expoEntity with the copy in
     * storage, while speakerId is kept.
     */
    public SpeakerDetailsFragment(ExpoEntity expoEntity, String speakerId) {
        this.expoEntity = expoEntity;
        this.speakerId = speakerId;
    }

    /**
     * Inflates the layout, creates the database models and binds views and click handlers. No
     * speaker data is loaded here; onResume fills the screen, so it stays blank until the fragment
     * resumes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_details, container, false);

        mContext = getActivity();

        //Initialize permission utils
        callbackManager = CallbackManager.Factory.create();
        permissionUtils = new PermissionUtils(mContext);
        // Throws ClassCastException when the host activity does not implement
        // PermissionResultCallback, which ends onCreateView before any view is bound.
        permissionResultCallback = (PermissionResultCallback) mContext;

        // attachment.jpg on external storage, the same file name that share_image_text_GPLUS
        // writes the expo logo into.
        File sdcard = Environment.getExternalStorageDirectory();
        pictureFile = new File(sdcard, "attachment.jpg");
        imloader = new ImageLoader(mContext);

        dbAllFavorites = new ModelAllFavorites(mContext);
        dbSpeakerRating = new ModelSpeakerRating(mContext);
        dbSpeaker = new ModelSpeaker(mContext);
        dbSession = new ModelSession(mContext);
        dbHomeMenu = new ModelHomeMenu(mContext);

        linStrip = (LinearLayout) view.findViewById(R.id.linStrip);
        linPDCourse = (LinearLayout) view.findViewById(R.id.linPDCourse);
        rlFav = (RelativeLayout) view.findViewById(R.id.rlFav);
        imgSpeakerPic = (ImageView) view.findViewById(R.id.imgspeaker);
        tvSpeakerName = (TextView) view.findViewById(R.id.tvname);
        tvDescription = (TextView) view.findViewById(R.id.tvdescription);
        wvDesc = (WebView) view.findViewById(R.id.wvdescription);
        tvCompany = (TextView) view.findViewById(R.id.tvcompany);
        tvDesignation = (TextView) view.findViewById(R.id.tvdesignation);


        llAddress = (LinearLayout) view.findViewById(R.id.ll_add);
        llAddress2 = (LinearLayout) view.findViewById(R.id.ll_add2);
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        llEmail = (LinearLayout) view.findViewById(R.id.ll_email);
        llContact = (LinearLayout) view.findViewById(R.id.llcontact);

        lblAddress = (TextView) view.findViewById(R.id.tv_address);
        lblAddressTwo = ((TextView) view.findViewById(R.id.tv_address_two));
        lblPhone = ((TextView) view.findViewById(R.id.tv_contact));
        lblEmail = ((TextView) view.findViewById(R.id.tv_email));

        tvSession = (TextView) view.findViewById(R.id.tvSession);
        tvPDCourse = (TextView) view.findViewById(R.id.tvPDSession);
        textView9 = (TextView) view.findViewById(R.id.textView9);
        rbFrmDB = (RatingBar) view.findViewById(R.id.ratingBar1);
        rbFrmUser = (RatingBar) view.findViewById(R.id.userRatingBar1);

        ll_rating = (LinearLayout) view.findViewById(R.id.ll_rating);

        // Title of the sessions list, taken from home menu entry "4" of the selected expo. The row
        // click handlers in MyAdapter compare this text to choose the header passed to the session
        // screen.
        tvSession.setText("" + dbHomeMenu.getMenuName(mStore.get("selected_expo_id", ""), "4"));

        llsession = (LinearLayout) view.findViewById(R.id.llsession);
        llPDCourse = (LinearLayout) view.findViewById(R.id.llPDCourse);
        bfav = (ToggleButton) view.findViewById(R.id.btn_favourite);

        imgAddContact = (ImageView) view.findViewById(R.id.img_addcontact);

        lv = (ListView) view.findViewById(R.id.listview);
        lvPDCourse = (ListView) view.findViewById(R.id.listviewPDCourse);
        linOption = (LinearLayout) view.findViewById(R.id.linoption);

        // Default strip color; setTheme replaces it when the theme has a sub-tab background color.
        linOption.setBackgroundColor(getResources().getColor(R.color.hotel_header));

        ivNote = (ImageView) view.findViewById(R.id.ImageView02);
        // addContact, deleteContact and addToContactDetails all go through this model, so it has
        // to exist before onResume runs them.
        mContactModel = new ContactModel(mContext);
        Log.i("********** ", "expoEntity.getSpeakerId()====>" + speakerId);
        // Opens the note screen with noteType "speaker" and this speakerId as actionId.
        ivNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                Intent note = new Intent(getActivity(), NoteTabActivity.class);
                extras.putString("noteType", "speaker");
                extras.putString("actionId", speakerId);
                note.putExtras(extras);
                startActivity(note);
            }
        });


        ImageView img = (ImageView) view.findViewById(R.id.img_share2);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareFragmentDialog();
            }
        });

        // Guests are reset to unchecked and shown the login dialog. Signed-in users store "1" or
        // "0" for this speaker in the favorites table according to the state the toggle has just
        // switched to.
        bfav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")){
                    if (bfav.isChecked()) {
                        isFav = "1";
                        dbAllFavorites.updateOrInsertAllFavorite(expoEntity.getExpoId(),"speaker", speakerId,isFav);
                    } else {
                        // call during Uncheck//
                        isFav = "0";
                        dbAllFavorites.updateOrInsertAllFavorite(expoEntity.getExpoId(),"speaker", speakerId,isFav);
                    }
                }else{
                    bfav.setChecked(false);
                    String message = getResources().getString(R.string.login_text);
                    Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
                }

            }
        });

        imgAddContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addToContactDetails();
            }
        });

        // Only changes made by the user are handled; setRating calls from onResume or from the
        // reverts below arrive with fromUser false and are ignored, so they never write back.
        rbFrmUser.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")){
                        String txtRatingValue = String.valueOf(rating);
                        Log.i("************** ", "txtRatingValue====> " + txtRatingValue);
                        Log.i("************** ", "ExpoId====> " + expoEntity.getExpoId());
                        // get user rating from table for speaker_id
                        String userRating = dbSpeakerRating.getUserRatingFrmSpeakerId(expoEntity.getExpoId(), speakerId);

                        // An empty stored value or "0.0" counts as not yet rated, so any new
                        // value, even 0.0, is stored.
                        if (userRating.equalsIgnoreCase("") || userRating.equalsIgnoreCase("0.0")) {
                            dbSpeakerRating.updateSpeakerRating(expoEntity.getExpoId(),"" + speakerId, txtRatingValue);
                        } else {
                            Log.i("************** ", "cal userRating====> " + userRating);
                            // Once a rating exists, clearing it is refused. For example, with
                            // "4.0" stored, dragging the bar to 0 shows the rate_alert toast and
                            // sets the bar back to 4.0 without writing to the table.
                            if (txtRatingValue.equalsIgnoreCase("0.0")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.rate_alert), Toast.LENGTH_SHORT).show();
                                float ratingFloat = Float.parseFloat(userRating);
                                rbFrmUser.setRating(ratingFloat);
                            } else {
                                dbSpeakerRating.updateSpeakerRating(expoEntity.getExpoId(), "" + speakerId, txtRatingValue);
                            }
                        }

                        // Runs after every user change while signed in, including a refused clear,
                        // and pushes any ratings the table marks as unsynced.
                        syncUnsyncedData();
                    }else{
                        // Guests cannot rate, so the bar goes back to zero; this programmatic
                        // setRating returns here with fromUser false and does nothing more.
                        rbFrmUser.setRating(0.0f);
                        String message = getResources().getString(R.string.login_text);
                        Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
                    }

                }
            }

        });

        // Makes the root view focusable in touch mode and gives it focus, so key events reach this
        // view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Needs a connection. The speaker row is read again and its address is geocoded; when it
        // is empty, "city,country" is geocoded instead, so city Paris and country France give
        // "Paris,France". A missing address key makes val.equals throw, and the catch shows the
        // not-supported toast.
        llAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
            public void onClick(View v) {
                try {
                    if (Utils.checkeInternetConnection(mContext)) {

                    mListItemArrayList = dbSpeaker.getSpeakerMap(speakerId, mStore.get("selected_expo_id", ""),"");

                    // The trim and toLowerCase leave "address" unchanged, so this is a plain
                    // lookup of the address key.
                    String val = mListItemArrayList.get("address".trim().toLowerCase());

                    if (val.equals("") || val.length() == 0) {
                            Log.i("-map----->>", "-----handleMessage-------blank---");
                            getAddressFromLocation(mListItemArrayList.get("city_name".trim().toLowerCase()) +
                                            "," + mListItemArrayList.get("country_name".trim().toLowerCase()),
                                    getActivity(), new GeocoderHandler());
                    } else {
                            Log.i("-map----->>", "-----handleMessage-------val---");
                            // getAddressFromLocation performs its HTTP request synchronously on
                            // this click's thread and posts its result to a new GeocoderHandler.
                            getAddressFromLocation(val, getActivity(), new GeocoderHandler());
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the first address row, using address2 and the same city-and-country
        // fallback.
        llAddress2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkeInternetConnection(mContext)) {

                    mListItemArrayList = dbSpeaker.getSpeakerMap(speakerId, mStore.get("selected_expo_id", ""),"");

                    String val = mListItemArrayList.get("address2".trim().toLowerCase());

                    if (val.equals("") || val.length() == 0) {
                            Log.i("-map----->>", "-----handleMessage-------blank---");
                            getAddressFromLocation(mListItemArrayList.get("city_name".trim().toLowerCase()) + "," +
                                            mListItemArrayList.get("country_name".trim().toLowerCase()), getActivity(),
                                    new GeocoderHandler());
                    } else {
                            Log.i("-map----->>", "-----handleMessage-------val---");
                            getAddressFromLocation(val, getActivity(), new GeocoderHandler());
                    }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        // Opens the dialer with tel: followed by the trimmed phone number. ACTION_DIAL only fills
        // in the number, so no call permission is needed. A missing phone or a device without a
        // dialer ends in the not-supported toast.
        llPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				try {

					mListItemArrayList = dbSpeaker.getSpeakerMap(speakerId, mStore.get("selected_expo_id", ""),"");

					String val = mListItemArrayList.get("phone");

					String uri = "tel:" + val.trim();

					Intent callIntent = new Intent(Intent.ACTION_DIAL);

					callIntent.setData(Uri.parse(uri));
					startActivity(callIntent);

				} catch (Exception e) {
					Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
            }
        });
        // Builds a mailto URI from email_id, adds the app name as the subject and lets the user
        // pick a mail app from a chooser; any exception is only printed.
        llEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    mListItemArrayList = dbSpeaker.getSpeakerMap(speakerId,mStore.get("selected_expo_id", ""),"");

                    String val = mListItemArrayList.get("email_id");

                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + val, null));

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));

                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after every view and listener is bound, because the tap targets are built from
        // views in this layout.
        startOnBoarding(view);

        return view;
    }

    /**
     * Shows one tap target at a time for the note, favorite, add-contact and share controls. The
     * SINGLE_TAP_TARGET preference isFinished turns the whole sequence off. After a target is
     * clicked or cancelled, its action is removed, the rest is saved and this method calls itself
     * with the same root view to show the next target; when nothing is left, LISTONBOARDING
     * becomes "onBoardingFinish" and isFinished is committed.
     */
    private void startOnBoarding(final View rootView) {
        SharedPreferences settings = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        if (!settings.getBoolean("isFinished", false)) {

            System.out.println("List LISTONBOARDING shared value------------" + mStore.get(Globals.LISTONBOARDING, ""));

            // The stored value is a JSON array written by Gson. Stripping brackets and quotes and
            // splitting on commas turns ["a","b"] into the items a and b; an empty stored value
            // yields one empty item, which matches no control.
            List<String> items = Arrays.asList(mStore.get(Globals.LISTONBOARDING, "").replace("[", "")
                    .replace("]", "").replace("\"", "").split(","));

            List<View> viewHolder = new ArrayList<View>();
            listOnBoarding.clear();
            listOnboardingTemp.clear();
            listOnBoarding = new ArrayList<String>(items);
            // Unknown names are skipped in both lists, so viewHolder and listOnboardingTemp stay
            // aligned index by index.
            for (int i = 0; i < listOnBoarding.size(); i++) {
                System.out.println("List LISTONBOARDING shared value------------" + listOnBoarding.get(i));
                if (listOnBoarding.get(i).equals(Globals.ACTION_NOTE)) {
                    viewHolder.add(rootView.findViewById(R.id.ImageView02));
                    listOnboardingTemp.add("" + listOnBoarding.get(i));
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_FAVORITE)) {
                    viewHolder.add(rootView.findViewById(R.id.rlFav));
                    listOnboardingTemp.add("" + listOnBoarding.get(i));
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_ADD_CONTACT)) {
                    viewHolder.add(rootView.findViewById(R.id.img_addcontact));
                    listOnboardingTemp.add("" + listOnBoarding.get(i));
                } else if (listOnBoarding.get(i).equals(Globals.ACTION_SHARE)) {
                    viewHolder.add(rootView.findViewById(R.id.img_share2));
                    listOnboardingTemp.add("" + listOnBoarding.get(i));
                }
            }

            System.out.println("List viewHolder------------" + viewHolder.size());
            System.out.println("List listOnBoarding------------" + listOnBoarding.size());

            // Builds one target per matched view, paired with its action name; each call shows
            // only the first.
            List<TapTarget> listTargets = Utils.getTapTarget(getActivity(), viewHolder, listOnboardingTemp);

            System.out.println("List listTargets------------" + listTargets.size());

            if (!listTargets.isEmpty()) {

                // Kept in onPauseTargetView so onPause can dismiss it when the screen is left
                // mid-sequence.
                onPauseTargetView = TapTargetView.showFor(getActivity(), listTargets.get(0), new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        try {
                            // Index 0 of listOnboardingTemp names the target on screen, since only
                            // listTargets.get(0) is shown. contains is used rather than equals, so
                            // a stored name that merely contains an action name also matches.
                            if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                            }

                            // Removing the shown action and recursing rebuilds both lists from
                            // storage, so the next call shows the following pending target.
                            if (listOnBoarding.size() > 0) {

                                Gson gson = new Gson();
                                String listString = gson.toJson(listOnBoarding);
                                System.out.println("List string In speaker details" + listString);
                                mStore.set(Globals.LISTONBOARDING, listString);
                                startOnBoarding(rootView);
                            } else {
                                // Marks onboarding as done both in LocalStorage and in the
                                // preference, which stops later calls at the isFinished check.
                                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                editor.putBoolean("isFinished", true);
                                editor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A cancel advances the sequence exactly as a click does: the action is
                    // removed and the next target is shown, or the sequence is closed.
                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        try {
                            System.out.println("List LISTONBOARDING shared value onTargetCancel------------" + mStore.get(Globals.LISTONBOARDING, ""));

                            if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                            } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                                listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                            }

                            if (listOnBoarding.size() > 0) {

                                Gson gson = new Gson();
                                String listString = gson.toJson(listOnBoarding);
                                System.out.println("List string In speaker details" + listString);
                                mStore.set(Globals.LISTONBOARDING, listString);
                                startOnBoarding(rootView);
                            } else {
                                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                                editor.putBoolean("isFinished", true);
                                editor.commit();
                            }

                            System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Dismissal only logs; advancing happens in onTargetClick and onTargetCancel.
                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                        System.out.println("List LISTONBOARDING shared value onTargetDismissed------------" + mStore.get(Globals.LISTONBOARDING, ""));
                    }
                });
                System.out.println("List LISTONBOARDING shared value 22------------" + mStore.get(Globals.LISTONBOARDING, ""));

            } else {
                System.out.println("List listTargets.isEmpty() else------------");
            }
        }
    }

    /**
     * Only logs the date, title, start and end time, description, type and location of each
     * session in the list.
     */
    protected void addCalendarEvent(ArrayList<Map<String, String>> sessionList) {
        for (int i = 0; i < sessionList.size(); i++) {
            Log.i("====>", "addCalendarEvent sessionList.get(date)" + sessionList.get(i).get("session_date"));
            Log.i("====>", "addCalendarEvent sessionList.get(title)" + sessionList.get(i).get("title"));
            Log.i("====>", "addCalendarEvent sessionList.get(start)" + sessionList.get(i).get("start_time"));
            Log.i("====>", "addCalendarEvent sessionList.get(end)" + sessionList.get(i).get("end_time"));
            Log.i("====>", "addCalendarEvent sessionList.get(description)" + sessionList.get(i).get("description"));
            Log.i("====>", "addCalendarEvent sessionList.get(sessionType)" + sessionList.get(i).get("session_type"));
            Log.i("====>", "addCalendarEvent sessionList.get(location)" + sessionList.get(i).get("location"));
        }
    }

    /**
     * Reloads expoEntity from the stored expo_entity_data string on each resume and shows the
     * personal rating bar only to signed-in users. Everything sits in one try, so an early
     * failure, such as a stored rating that is not a number, skips every later step including
     * initialiseUI and setTheme.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mStore = new LocalStorage(mContext);
            expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
            if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")){
                rbFrmUser.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);
            }else{
                rbFrmUser.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);
            }

            // get user rating from table for speaker_id
            String userRating = dbSpeakerRating.getUserRatingFrmSpeakerId(expoEntity.getExpoId(), speakerId);
            // An empty rating would make Float.valueOf throw, so the bar is only set when a value
            // is stored.
            if (userRating.length() > 0) {
                rbFrmUser.setRating(Float.valueOf(userRating));
            }


            // Records this screen under Globals.XPBASE_OF in LocalStorage.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));

            Log.i("=====>>>>> ", "onResume");
            Log.i("********** SpeakerFrag", "expoEntity.getExpoId()====>" + expoEntity.getExpoId());
            // get speaker rating from table for speaker_id
            avgRating = dbSpeakerRating.getAvgRatingFrmSpeakerId(expoEntity.getExpoId(), speakerId);
            rbFrmDB.setStepSize((float) 0.01);
            rbFrmDB.setRating(Float.valueOf(avgRating));
            // initialiseUI must run before setTheme, because setTheme reads the speaker picture
            // from the row initialiseUI loads.
            initialiseUI();
            setTheme();
            // Each resume retries sending pending contact additions, then pending deletions, to
            // the server.
            addContact();
            deleteContact();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the theme JSON of the selected expo and applies only the two event_detail_page_subtab
     * header colors: the background to the three strips and the text color to the two list titles.
     * The other getString calls still have to succeed, because a missing key makes org.json throw
     * JSONException and the catch skips the rest, including the picture. Res.setNewColor takes the
     * resource color id that each new color stands in for.
     */
    private void setTheme() {
        try {
            Res res = new Res(mContext.getResources());
            ModelExpoTheme expoTheme = new ModelExpoTheme(mContext);
            String themeStr = expoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
            // Appending "" turns a null theme into the text "null", which the JSONObject
            // constructor rejects, ending the method through the JSONException catch.
            themeStr = themeStr + "";
            Log.d(EventListFragment.class.getSimpleName(), "event theme===" + themeStr);
            JSONObject jobj1 = new JSONObject(themeStr);
            String list_bg_color = jobj1.getString("list_bg_color") + "";
            String list_txt_color = jobj1.getString("list_txt_color") + "";
            String list_subtxt_color = jobj1.getString("list_subtxt_color") + "";
            String button_bg_color = jobj1.getString("button_bg_color") + "";
            String button_bg_color_active = jobj1.getString("button_bg_color_active") + "";
            String button_text_color = jobj1.getString("button_text_color") + "";
            String button_text_color_active = jobj1.getString("button_text_color_active") + "";
            String textCol = jobj1.getString("session_strip_color") + "";
            String session_tab1_name = jobj1.getString("session_tab1_text") + "";
            String session_tab2_name = jobj1.getString("session_tab2_text") + "";
            String sub_tab_bg_color = "", sub_tab_text_color = "";
            // These two keys are optional; when absent they stay empty and the default colors from
            // onCreateView remain.
            if (jobj1.has("event_detail_page_subtab_header_bg_color")) {
                sub_tab_bg_color = jobj1.getString("event_detail_page_subtab_header_bg_color") + "";
            }
            if (jobj1.has("event_detail_page_subtab_header_text_color")) {
                sub_tab_text_color = jobj1.getString("event_detail_page_subtab_header_text_color") + "";
            }
            if (!sub_tab_bg_color.equals("")) {
                linOption.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(sub_tab_bg_color)));
                linStrip.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(sub_tab_bg_color)));
                linPDCourse.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(sub_tab_bg_color)));
            }
            if (!sub_tab_text_color.equals("")) {
                tvSession.setTextColor(res.setNewColor(R.color.white, Color.parseColor(sub_tab_text_color)));
                tvPDCourse.setTextColor(res.setNewColor(R.color.white, Color.parseColor(sub_tab_text_color)));
            }
            // A row without a pic key gives the text "null" here, which is not empty, so the else
            // branch runs and its null check skips loading. An empty pic falls back to
            // speaker_default_image from the common_theme JSON.
            String speaker_pic = mListItemArrayList.get("pic") + "";
            if (speaker_pic.equals("")) {
                try {
                    String commonImage = mStore.get("common_theme", "");
                    JSONObject jobj = new JSONObject(commonImage);
                    String imageUrlSpeaker = jobj.getString("speaker_default_image") + "";
                    if (!imageUrlSpeaker.equals("")) {
                        // DisplayImage is given R.drawable.default_user as the image to use in
                        // place of the picture.
                        imloader.DisplayImage(imageUrlSpeaker, imgSpeakerPic,
                                R.drawable.default_user);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (mListItemArrayList.get("pic") != null
                        && mListItemArrayList.get("pic").length() > 0) {
                    imloader.DisplayImage(mListItemArrayList.get("pic") + "",
                            imgSpeakerPic, R.drawable.default_user);
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics are started here and stopped in onStop, so they cover the time the fragment is
        // visible.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    private ContactModel mContactModel;

    /**
     * Sends the ids of contacts marked for deletion to the server as one string built by
     * Utils.getArrayromlist. Nothing is sent when the list is empty or there is no connection; the
     * ids stay marked and the next onResume tries again.
     */
    private void deleteContact() {
        List<String> userIds = mContactModel.getUserIdlistForDelete();
        Log.i("===========>>>>> ", "ll size in speaker delete contact========> "+userIds.size());
        if(userIds.size()>0){
            String sb_arrId = Utils.getArrayromlist(userIds);
            Log.i("===========>>>>> ", "sb_arrId in speaker delete contact========> "+sb_arrId);
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                // The last argument is the contact type as a bracketed list, "[4]", matching the
                // type "4" that addToContactDetails gives speaker contacts.
                Utils.deleteContact(mContext, mStore.get("end_user_id", ""), sb_arrId , "[4]");
            }
        }
    }

    /**
     * Sends the ids of contacts waiting to be added to the server, with contact type "4" and the
     * selected expo. It runs on each resume and right after addToContactDetails inserts a row;
     * with no connection the ids wait for the next call.
     */
    private void addContact() {
        List<String> userIds = mContactModel.getUserIdlistForAdd();
        Log.i("===========>>>>> ", "ll size in speaker add contact========> "+userIds.size());
        if(userIds.size()>0){
            String sb_arrId = Utils.getArrayromlist(userIds);
            Log.i("===========>>>>> ", "sb_arrId in speaker add contact========> "+sb_arrId);
            if (NetworkUtils.isConnectingToInternet(mContext)) {
                Utils.addContact(mContext, mStore.get("end_user_id", ""), sb_arrId, "4", mStore.get("selected_expo_id", ""));
            }
        }
    }

    /**
     * Loads the speaker row and fills the profile, contact rows, favorite toggle and session
     * lists. The whole body is one try, so a missing designation or company_name key throws and
     * skips every later step, including the favorite state and getSessions.
     */
    public void initialiseUI() {
        try {

            // A new local model that shadows the dbSpeaker field; both read the same speaker data.
            ModelSpeaker dbSpeaker = new ModelSpeaker(mContext);
            mListItemArrayList = dbSpeaker.getSpeakerMap(speakerId, mStore.get("selected_expo_id", ""),"");

            tvSpeakerName.setText(mListItemArrayList.get("title") + " " + mListItemArrayList.get("name"));
            String biography = "" + mListItemArrayList.get("biography");

            // Raw line breaks turn into <br> tags so the HTML rendering below keeps the breaks,
            // since HTML treats raw line breaks as spaces. Each replacement starts again from the
            // raw biography value.
            if (biography.contains("\r")) {
                biography = mListItemArrayList.get("biography")
                        .replace("\r", "<br>");
            }

            if (biography.contains("\n")) {

                biography = mListItemArrayList.get("biography")
                        .replace("\n", "<br>");
            }
            tvDescription.setText(Html.fromHtml(biography));
            // The TextView copy is filled but hidden; the biography is shown in the WebView, which
            // justifies the text at 14px.
            tvDescription.setVisibility(View.GONE);
            // A null base URL means the HTML has no origin, so relative links or images inside the
            // biography cannot resolve.
            wvDesc.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;font-size:14px\"> %s </body></Html>",
                    biography), "text/html", "UTF-8", null);
            if (!mListItemArrayList.get("designation").equals("")) {

                String designation = mListItemArrayList.get("designation");
                String desig = "";
                // Each ". " in the designation is replaced by a newline before the text passes
                // through Html.fromHtml.
                if (designation.contains(". ")) {
                    desig = mListItemArrayList.get("designation").replace(". ", "\n");
                } else {
                    desig = designation;
                }
                tvDesignation.setText(Html.fromHtml(desig));
            } else {
                tvDesignation.setVisibility(View.GONE);
            }

            if (!mListItemArrayList.get("company_name").equals("")) {
                tvCompany.setText(mListItemArrayList.get("company_name"));
            } else {
                tvCompany.setVisibility(View.GONE);
            }

            String fav;
            // isFav returns "1" for a favorite; any other value, an empty one included, leaves the
            // toggle unchecked.
            fav = dbAllFavorites.isFav(speakerId, mStore.get("selected_expo_id", ""), "speaker");
            if (fav.equals("1")) {
                bfav.setChecked(true);
            } else {
                bfav.setChecked(false);
            }

            // Hides the whole contact block when phone, address, address2 and email_id are all
            // missing or all empty. Otherwise the block shows, and each row below hides itself
            // when its own value is empty.
            if (mListItemArrayList.get("phone") == null && mListItemArrayList.get("address") == null &&
                    mListItemArrayList.get("address2") == null && mListItemArrayList.get("email_id") == null){
                llContact.setVisibility(View.GONE);
            } else if (mListItemArrayList.get("phone").length() == 0 && mListItemArrayList.get("address").length() == 0 &&
                    mListItemArrayList.get("address2").length() == 0 && mListItemArrayList.get("email_id").length() == 0) {
                llContact.setVisibility(View.GONE);
            } else{
                llContact.setVisibility(View.VISIBLE);
            }


            if (mListItemArrayList.get("address") != null
                    && mListItemArrayList.get("address").length() > 0) {
                lblAddress.setText("" + mListItemArrayList.get("address"));
            } else {
                llAddress.setVisibility(View.GONE);
            }

            if (mListItemArrayList.get("address2") != null
                    && mListItemArrayList.get("address2").length() > 0) {
                lblAddressTwo.setText("" + mListItemArrayList.get("address2"));
            } else {
                llAddress2.setVisibility(View.GONE);
            }

            if (mListItemArrayList.get("phone") != null
                    && mListItemArrayList.get("phone").length() > 0) {
                // Puts the landline extension in front of the number when one is stored; extension
                // "+1" and phone "5550100" show "+1 5550100".
                if (!("" + mListItemArrayList.get("landline_ext")).equals("")
                        && mListItemArrayList.get("landline_ext") != null
                        && mListItemArrayList.get("landline_ext").length() > 0) {
                    lblPhone.setText("" + mListItemArrayList.get("landline_ext") + " "
                            + mListItemArrayList.get("phone"));
                } else {
                    lblPhone.setText("" + mListItemArrayList.get("phone"));
                }
            } else {
                llPhone.setVisibility(View.GONE);
            }

            if (mListItemArrayList.get("email_id") != null
                    && mListItemArrayList.get("email_id").length() > 0) {
                lblEmail.setText("" + mListItemArrayList.get("email_id"));
            } else {
                llEmail.setVisibility(View.GONE);
            }

            // Runs after the profile so the session lists are built with the selected expo in
            // place.
            getSessions(speakerId);

            String userType = mStore.get("user_type", "");

            // user_type "7" hides the favorite toggle and the add-contact icon; any other type
            // shows both.
            if (userType.equals("7")) {
                rlFav.setVisibility(View.GONE);
                imgAddContact.setVisibility(View.GONE);
            } else {
                rlFav.setVisibility(View.VISIBLE);
                imgAddContact.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads this speaker's sessions for the selected expo and splits them: rows whose is_pdcourse
     * equals Yes in any letter case go to alistPDCourse, all others to alistsession. Each
     * non-empty list is sorted by start_time and bound to a new adapter, and each empty list hides
     * its title, strip and container. A row without is_pdcourse throws, and the catch leaves both
     * lists partly filled.
     */
    private void getSessions(String sSpeakerid) {
        try {
            ModelSessionSpeaker dbSpeakerSession = new ModelSessionSpeaker(mContext);
            ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
            alistsession.clear();
            alistPDCourse.clear();
            // The same ArrayList fields are cleared and refilled here, not replaced, so the
            // adapters built below keep working on the fields themselves.
            alist = dbSpeakerSession.getSpeakerSession(mStore.get("selected_expo_id", ""), sSpeakerid, "session");
            if (alist.size() > 0) {
                for (int i = 0; i < alist.size(); i++) {
                    if (alist.get(i).get("is_pdcourse").equalsIgnoreCase("Yes")) {
                        alistPDCourse.add(alist.get(i));
                    } else {
                        alistsession.add(alist.get(i));
                    }
                }
            } else {
                llsession.setVisibility(View.GONE);
                tvSession.setVisibility(View.GONE);
                linStrip.setVisibility(View.GONE);

                llPDCourse.setVisibility(View.GONE);
                tvPDCourse.setVisibility(View.GONE);
                linPDCourse.setVisibility(View.GONE);

            }
            if (alistsession.size() > 0) {
                // MapComparator compares start_time as lower-cased text, character by character:
                // "09:00" sorts before "10:30", but "9:00" sorts after "10:30" because '9' is
                // greater than '1'.
                Collections.sort(alistsession, new MapComparator("start_time"));
                llsession.setVisibility(View.VISIBLE);
                tvSession.setVisibility(View.VISIBLE);
                linStrip.setVisibility(View.VISIBLE);
                adapter = new MyAdapter(mContext, alistsession);
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);
                // ListSizeHelper sets the list's height from its rows so that every session row is
                // shown.
                ListSizeHelper.getListViewSize(lv);
            } else {
                llsession.setVisibility(View.GONE);
                tvSession.setVisibility(View.GONE);
                linStrip.setVisibility(View.GONE);
            }
            if (alistPDCourse.size() > 0) {
                Collections.sort(alistPDCourse, new MapComparator("start_time"));
                llPDCourse.setVisibility(View.VISIBLE);
                tvPDCourse.setVisibility(View.VISIBLE);
                linPDCourse.setVisibility(View.VISIBLE);
                adapterPDCourse = new MyAdapterPDCourse(mContext, alistPDCourse);
                adapterPDCourse.notifyDataSetChanged();
                lvPDCourse.setAdapter(adapterPDCourse);
                ListSizeHelper.getListViewSize(lvPDCourse);
            } else {
                llPDCourse.setVisibility(View.GONE);
                tvPDCourse.setVisibility(View.GONE);
                linPDCourse.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShareFragmentDialog() {
        String msg;
        LocalStorage stor = new LocalStorage(getActivity());

        String senderName = "";
        if(!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")){
            senderName = stor.get("end_user_name", "");
        }else{
            senderName = "I have";
        }


        String appName=getResources().getString(R.string.app_name_sha);
        // Reads the name from the row initialiseUI loaded; if onResume never got that far,
        // mListItemArrayList is null and this line throws.
        msg = senderName + " viewed " + (mListItemArrayList.get("name") + " from " + expoEntity.getExpoName()
                    + " using " + getResources().getString(R.string.app_name_sha));

        String sshareImageBadge = "" + expoEntity.getExpoLogo();
        String mailAppObject = "More info:" + expoEntity.getWebsiteUrl();


        String link = "" + expoEntity.getWebsiteUrl();
        String messageToSaved = senderName + " viewed " + (mListItemArrayList.get("name") + " from " + expoEntity.getExpoName()
                + " using " + getResources().getString(R.string.app_name_sha)) + " " + mailAppObject;
        Log.i("image", sshareImageBadge + "");

        final Dialog dialog = new Dialog(getActivity());

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // One intent is shared by the icon handlers; each handler dismisses the dialog first, so
        // only one of them can run per dialog.
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        final ImageView imgfb = (ImageView) dialog.findViewById(R.id.ImageViewfb);
        final ImageView imgtw = (ImageView) dialog.findViewById(R.id.ImageViewtw);
        final ImageView imggplus = (ImageView) dialog.findViewById(R.id.imageViewgplus);
        final TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmsg);
        final LinearLayout llapps = (LinearLayout) dialog.findViewById(R.id.llapps);

        if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")
                && !Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")
                && !Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")
                && !Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")) {

            llapps.setVisibility(View.GONE);
            txtmsg.setVisibility(View.VISIBLE);

        } else {
            txtmsg.setVisibility(View.GONE);
            llapps.setVisibility(View.VISIBLE);

            if (!Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")) {
                imgtw.setVisibility(View.GONE);
            }

            if (!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")) {
                imggplus.setVisibility(View.GONE);
            }

            if (!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")) {
                imgfb.setVisibility(View.GONE);
            }

        }


        // With a connection, runs the login-then-share flow in checkLogin with the expo website,
        // the short message and the logo; without one, shows the no-internet dialog.
        imgfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(Utils.checkeInternetConnection(getActivity())){
                checkLogin(link, msg,sshareImageBadge);}else{
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });

        // Sends messageToSaved as plain text, restricted by setPackage to the one app this icon
        // stands for.
        imgtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(Utils.checkeInternetConnection(getActivity())) {

                    sharingIntent.setType("text/plain");
                    sharingIntent.setPackage("com.twitter.android");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, messageToSaved);
                    startActivity(sharingIntent);
                }else{
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });


        // Same as the plain-text icon, with image/png as the type but only the text extra
        // attached.
        imggplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(Utils.checkeInternetConnection(getActivity())){
                sharingIntent.setType("image/png");
                sharingIntent.setPackage("com.google.android.apps.plus");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, messageToSaved);
                startActivity(sharingIntent);}else{
                    Utils.commonDialog(getActivity(), getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
                }
            }
        });
        dialog.show();
    }

    /**
     * Downloads the expo logo into attachment.jpg on external storage, deleting any old file
     * first, and copies the body in 1024-byte chunks. The request runs on the calling thread, and
     * every exception, including a null or malformed logo URL, is only printed.
     */
    public void share_image_text_GPLUS() {
        try {

            File sdcard = Environment.getExternalStorageDirectory();
            File file = new File(sdcard, "attachment.jpg");
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            HttpURLConnection c = null;
            InputStream is = null;
            try {
                URL url = new URL(expoEntity.getExpoLogo());
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                // The finally block closes the file, then the input stream if one was opened, then
                // the connection, so an error during reading still releases all three.
                fos.close();
                if (is != null) {
                    is.close();
                }
                if (c != null) {
                    c.disconnect();
                }
            }

        } catch (Exception Ex) {
            System.out.print(Ex);
        }

    }

    /**
     * Opens any app that handles geo URIs. Latitude 48.85 and longitude 2.35 give
     * "geo:48.85,2.35?q=48.85%2C2.35(Exhibitors%20location)&z=16": Uri.encode escapes the comma
     * and the space but leaves the brackets, and z=16 sets the zoom level. With no such app a
     * toast is shown.
     */
    public void showMap(double latitude, double longitude) {
        try {
            String coordinates = "geo:" + latitude + "," + longitude;
            Uri gmmIntentUri = Uri.parse(coordinates + "?q=" + Uri.encode(latitude + "," + longitude + "(Exhibitors location)") + "&z=16");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);

        } catch (ActivityNotFoundException ex) {
            justToast("Your device does not have Google map service");
        }
    }

    /**
     * Geocodes free-text address input and always posts one message with what = 1 to handler. Its
     * "address" value is "lat,lng", such as "48.85,2.35", or "notfound" when the request fails
     * with an I/O or protocol error or the reply has no coordinates. The request runs on the
     * calling thread.
     */
    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {

        Log.i("-map----->>", "-----getAddressFromLocation----------");
        String result = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Uri.encode escapes the address for the query string, so "Paris,France" is sent as
            // "Paris%2CFrance".
            String location = Uri.encode(locationAddress);
            HttpPost httppost = new HttpPost("https://maps.google.com/maps/api/geocode/json?address=" + location + "&sensor=false");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;

            response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
            stream.close();
            client.getConnectionManager().shutdown();

            // Starts as an empty object so that a reply that fails to parse still reaches the
            // lookups below, which then throw, leaving result null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());
                Log.i("-map----->>", "-----result jsonObject------jsonObject---" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            double lng = (double) 0;
            double lat = (double) 0;
            try {

                // Only the first result is used. When the reply has no results, these lookups
                // throw and result stays null, so the handler gets "notfound".
                lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");

                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");

                // Latitude first, then longitude, the order GeocoderHandler splits on.
                result = lat + "," + lng;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("-map----->>", "-----result-------val---" + result);

        } catch (ClientProtocolException e) {
            // Network and protocol errors leave result null, so the finally block sends
            // "notfound".
            result = null;
        } catch (IOException e) {
            result = null;
        } finally {
            // The handler always receives a result, "notfound" when no coordinates were resolved
            Message message = Message.obtain();
            message.setTarget(handler);
            if (result != null) {
                // what is 1 on both branches, so GeocoderHandler always takes its case 1 path and
                // decides from the "address" text alone.
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("address", result);
                message.setData(bundle);
            } else {
                message.what = 1;
                Bundle bundle = new Bundle();
                result = "notfound";
                bundle.putString("address", result);
                message.setData(bundle);
            }
            // sendToTarget queues the message on the handler's looper, so handleMessage runs after
            // the caller's current work, not inside this call.
            message.sendToTarget();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static context only if it still refers to this fragment's activity, so a
        // newer instance that already set mContext keeps it.
        if (mContext == getActivity()) {
            mContext = null;
        }
    }

    /**
     * Sends the attending status, "1" or "0", for one session with a GET. Only a reply whose
     * "message" is 6 counts as success and writes the status to the local session table. Any other
     * reply, a parse error or a network error runs onFailure instead; either runs once the reply
     * or the error arrives.
     */
    public void callAttending(String status, final String sesId, final Runnable onSuccess, final Runnable onFailure) {
        boolean isInternet = NetworkUtils.isConnectingToInternet(mContext);

        // The user id, selected expo, session id and the "1" or "0" status all travel as query
        // parameters of one GET.
        String url = "https://api.example/event/XPAPI/user.php?operation=userAttendingSession&user_id=" + mStore.get("end_user_id", "") + "&event_id="
                + mStore.get("selected_expo_id", "") + "&session_id=" + sesId + "&attending_status=" + status;

        Log.i("---->", "---> getAttendees url ===>" + url);
        Log.i("url i am attending", "->" + url);
        // Each callback below hides this progress dialog again, so it closes on success, on a
        // failed reply and on a network error.
        showProgressDialog("Please wait...");
        // Each call builds its own request queue and stops it once the reply or error has been
        // handled.
        final RequestQueue queue = Volley.newRequestQueue(getActivity()
                .getApplicationContext());
        // Utils clears the Volley cache before the request is queued.
        Utils.clearVollyCache();
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        queue.stop();

                        Log.i("resp--i am attending>  ", "load-->" + response);
                        try {

                            int msg = response.getInt("message");

                            if (msg == 6) {
                                // The local session table is updated before onSuccess runs, so
                                // callbacks that re-read the table see the new status.
                                dbSession.updateAttending(sesId, status);
                                onSuccess.run();
                            } else {
                                onFailure.run();
                            }

                        } catch (Exception e) {
                            hideProgressDialog();
                            onFailure.run();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                queue.stop();
                Log.d("get tips ", "load-->" + error);
                onFailure.run();
            }

        });

        // Allows 15000 ms per attempt, with Volley's default number of retries and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Counts the target on screen as seen: its action is removed from the pending list, the rest
     * is saved, or onboarding is marked finished when nothing remains, and the shown target is
     * dismissed. Without this the same target would return on the next visit.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            SharedPreferences settings = getActivity().getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();

            if (listOnboardingTemp.size() > 0) {
                if (listOnboardingTemp.get(0).contains(Globals.ACTION_NOTE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_NOTE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_FAVORITE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_FAVORITE));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_ADD_CONTACT)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_ADD_CONTACT));
                } else if (listOnboardingTemp.get(0).contains(Globals.ACTION_SHARE)) {
                    listOnBoarding.remove(listOnBoarding.indexOf(Globals.ACTION_SHARE));
                }
            }

            if (listOnBoarding.size() > 0) {

                Gson gson = new Gson();
                String listString = gson.toJson(listOnBoarding);
                System.out.println("List string In speaker details" + listString);
                mStore.set(Globals.LISTONBOARDING, listString);
            } else {
                mStore.set(Globals.LISTONBOARDING, "onBoardingFinish");
                editor.putBoolean("isFinished", true);
                editor.commit();
            }
            if (onPauseTargetView != null)
                onPauseTargetView.dismiss(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders session rows by the text of one key, ignoring case. A row without that key makes
     * compare throw NullPointerException.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
        }
    }

    /**
     * Adapter for the regular session rows. Each row shows a date header when its date differs
     * from the row above, times, location, a colored type label, a favorite toggle and an
     * attending checkbox, and a tap opens the session screen. Rows are inflated fresh on every
     * getView call, so each row's listeners and header are rebuilt each time.
     */
    public class MyAdapter extends BaseAdapter implements SectionIndexer {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        /**
         * Shared by all rows of this adapter and overwritten by each getView and checkbox
         * callback; the per-row truth is the session_attending value in the row map.
         */
        String isAttending = "0";

        public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {
            super();

            this.stringArray = stringArray;
            this.context = context;

        }

        public int getCount() {

            return stringArray.size();

        }

        public Object getItem(int position) {
            return stringArray.get(position);

        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {

            return 0;

        }

        /**
         * Builds one session row. The favorite state comes from the favorites table and the
         * attending state from the row's session_attending value, "1" meaning attending.
         */
        @SuppressLint({"Range", "ResourceType"})
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater Li_Inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = Li_Inflator.inflate(R.layout.list_item_session, null);
            try {
                String isFavStr;
                ToggleButton bfav = (ToggleButton) v.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                RelativeLayout relsession = (RelativeLayout) v.findViewById(R.id.relsession);

                final CheckBox chkAttend  = (CheckBox) v.findViewById(R.id.checkBox1);

                try {
                    // A failed favorite lookup counts as not a favorite.
                    isFavStr = "" + dbAllFavorites.isFav(stringArray.get(position).get("session_id"), mStore.get("selected_expo_id", ""), "session");
                } catch (Exception e) {
                    e.printStackTrace();
                    isFavStr = "";
                }
                if (isFavStr.equals("1")) {
                    bfav.setChecked(true);
                } else {
                    bfav.setChecked(false);
                }

                isAttending = stringArray.get(position).get("session_attending");
                Log.i("isAttending for pos-- " + position, " isAttending " + isAttending);
                if (isAttending.equals("1")) {
                    chkAttend.setChecked(true);
                } else {
                    chkAttend.setChecked(false);
                }

                // Stores "1" or "0" for this session in the favorites table according to the
                // toggle's new state. Unlike the speaker toggle, guests are not checked here.
                bfav.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (bfav.isChecked()) {
                            String action_id = stringArray.get(position).get("session_id");
                            dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", action_id, "1");

                        } else {
                            // call during Uncheck//
                            String action_id = stringArray.get(position).get("session_id");
                            dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", action_id, "0");
                        }
                    }
                });

                // Opens SessionDetailsTabActivty for this row. The header is "Program" when the
                // list title reads Program in any case, "Conference" when it reads Conference, and
                // "Sessions" otherwise. The row map is cast to HashMap so it can be passed as a
                // Serializable extra; any exception is only printed.
                relsession.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Log.i("", "list clicked" + position);
                            String session_id = stringArray.get(position).get("session_id");
                            Log.i("***************** ", "session_id onItemClick =====> " + session_id);
                            String headerText = "";
                            if (!tvSession.getText().toString().equalsIgnoreCase("Program")) {
                                if (tvSession.getText().toString().equalsIgnoreCase("Conference")) {
                                    headerText = "Conference";
                                } else {
                                    headerText = "Sessions";
                                }

                            } else {
                                headerText = "Program";
                            }

                            HashMap itemArrayList = (HashMap) stringArray.get(position);

                            Bundle extras = new Bundle();
                            Intent todirectory = new Intent(getActivity(), SessionDetailsTabActivty.class);
                            extras.putSerializable("expoEntity", expoEntity);
                            extras.putString("sessionId", session_id);
                            extras.putString("filterdate", "");
                            extras.putString("headerText", headerText);
                            extras.putSerializable("map", itemArrayList);
                            todirectory.putExtras(extras);
                            startActivity(todirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // user_type "7" and "2" both hide the attending checkbox.
                if (mStore.get("user_type", "").equals("7")) {
                    chkAttend.setVisibility(View.GONE);
					
				} else if (mStore.get("user_type", "").equals("2")) {
                    chkAttend.setVisibility(View.GONE);
                }

                // Guests are unchecked and shown the login dialog. Checking the box with a
                // connection asks the server for attending "1"; success keeps it checked, writes
                // "1" into the row map, sets a reminder and subscribes to the session's push
                // topic, while failure unchecks it. Without a connection the box is unchecked at
                // once. Unchecking asks for confirmation first, and every path except a successful
                // "0" reply puts the check back.
                chkAttend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")){
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            if (Utils.checkeInternetConnection(mContext)) {
                                // The row map changes only when the server's reply reports
                                // success. Otherwise the box goes back to unchecked.
                                callAttending("1", stringArray.get(position).get("session_id"), new Runnable() { public void run() {
                                    chkAttend.setChecked(true);
                                    isAttending = "1";
                                    Map<String, String> map = stringArray.get(position);
                                    map.put("session_attending", isAttending);
                                    stringArray.set(position, map);
                                    stringArray.get(position).put("session_attending", isAttending);
                                    // The outer adapter field is this adapter, since getSessions
                                    // bound it to the regular list, so the list redraws with the
                                    // new row value.
                                    adapter.notifyDataSetChanged();
                                    try {
                                        // Adding reminder
                                        HashMap itemArrayList = (HashMap) stringArray.get(position);
                                        // Schedules the session reminder through AlarmReceiver
                                        // from the row's date, start time, session id, title and
                                        // expo id, with "Scientific program" as label and the
                                        // whole row map attached.
                                        NotificationScheduler
                                                .setSessionReminder(
                                                        mContext,
                                                        AlarmReceiver.class,
                                                        stringArray.get(position)
                                                                .get("session_date"),
                                                        stringArray.get(position).get("start_time"),
                                                        stringArray.get(position).get("session_id"),
                                                        "Scientific program",
                                                        stringArray.get(position).get("title"),
                                                        stringArray.get(position).get("expo_id"),
                                                        "",itemArrayList);

                                        // The topic name is built from the session id and the
                                        // row's expo id and must match the one used to
                                        // unsubscribe. Errors here are only printed and do not
                                        // undo the attending state already saved.
                                        String topics = Utils.getTopicsForAttendingSession(
                                                stringArray.get(position).get("session_id"), stringArray.get(position).get("expo_id"));
                                        System.out.println("Generate Topic------" + topics);
                                        FirebaseMessaging.getInstance().subscribeToTopic(topics);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }}, new Runnable() { public void run() {
                                    chkAttend.setChecked(false);
                                    isAttending = "0";
                                }});
                            } else {
                                chkAttend.setChecked(false);
                                isAttending = "0";
                                Toast.makeText(
                                        mContext,
                                        getResources().getString(
                                                R.string.no_internet),
                                        1).show();
                            }

                        } else if (Utils.checkeInternetConnection(mContext)) {
                            // Unchecking needs confirmation; the dialog cannot be cancelled, so
                            // only Yes or No closes it.
                            final XPAlertBox alert2 = XPAlertBox.getInstance(""+getResources().getString(R.string.app_name_sha),
                                    getResources().getString(R.string.alert_session_attending), Globals.B_POSITIVE_YES, Globals.B_NEGATIVE_NO);
                            alert2.setCancelable(false);
                            alert2.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {

                                @Override
                                public void onYesClick() {
                                    alert2.dismiss();

                                    if (Utils.checkeInternetConnection(mContext)) {
                                        callAttending("0", stringArray.get(position).get("session_id"), new Runnable() { public void run() {
                                            chkAttend.setChecked(false);
                                            isAttending = "0";
                                            Map<String, String> map = stringArray.get(position);
                                            map.put("session_attending", isAttending);
                                            stringArray.set(position, map);
                                            stringArray.get(position).put("session_attending", isAttending);
                                            adapter.notifyDataSetChanged();

                                            Intent intent1 = new Intent(mContext,
                                                    AlarmReceiver.class);
                                            PendingIntent sender1 = PendingIntent
                                                    .getBroadcast(context,
                                                            0, intent1,
                                                            536870912);
                                            Intent intent = new Intent(mContext,
                                                    AlarmReceiver.class);
                                            // A non-null PendingIntent for request code equal to
                                            // the numeric session id is taken as an existing
                                            // alarm, and only then is the reminder cancelled. A
                                            // session_id that is not a number makes parseInt throw
                                            // inside this success callback.
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                    Integer.parseInt(stringArray.get(position).get("session_id")), intent,
                                                    536870912);
                                            boolean alarmUp = (pendingIntent != null);

                                            if (alarmUp) {
                                                Log.d("myTag",
                                                        "Alarm is already active");
                                                NotificationScheduler
                                                        .cancelReminder(
                                                                mContext,
                                                                AlarmReceiver.class,
                                                                stringArray.get(position).get("session_id"));
                                            } else {
                                                Log.d("myTag",
                                                        "Alarm is not active");
                                            }
                                            // The topic is built from the session id and the
                                            // current expo id.
                                            String topics = Utils.getTopicsForAttendingSession(stringArray.get(position).get("session_id"), expoEntity.getExpoId());
                                            System.out.println("Generate Topic not attending------" + topics);
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topics);
                                        }}, new Runnable() { public void run() {
                                            chkAttend.setChecked(true);
                                            isAttending = "1";
                                        }});
                                    } else {
                                        chkAttend.setChecked(true);
                                        isAttending = "1";
                                        Toast.makeText(
                                                mContext,
                                                getResources().getString(
                                                        R.string.no_internet),
                                                1).show();
                                    }

                                }

                                @Override
                                public void onNoClick() {
                                    // No keeps the user attending, so the box goes back to
                                    // checked.
                                    chkAttend.setChecked(true);
                                    isAttending = "1";
                                    alert2.dismiss();

                                }
                            });

                            alert2.show(getChildFragmentManager(), "EXIT_DIALOG");
                        } else {

                            // Unchecking without a connection is refused and the box is checked
                            // again.
                            chkAttend.setChecked(true);
                            isAttending = "1";
                            Toast.makeText(mContext, getResources()
                                    .getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                        }
                    }else{
                            chkAttend.setChecked(false);
                    String message = getResources().getString(R.string.login_text);
                    Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
                        }
                    }
                });

                // Dates stored as yyyy-MM-dd are shown as dd MMM yyyy with US month names. The
                // first row always gets a header; later rows get one only when their label differs
                // from the previous row's, so consecutive rows of the same day share one header.
                // An unparsable date gives an empty label.
                LinearLayout section = (LinearLayout) v.findViewById(R.id.section);
                String Title = stringArray.get(position).get("title");
                String startTIme = stringArray.get(position).get("start_time");
                String dateStr = stringArray.get(position).get("session_date");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dayName = "";
                String dateLabel = "";
                Date date = null;
                try {
                    date = formatter.parse(stringArray.get(position).get("session_date"));
                    formatter.applyPattern("dd MMM yyyy");
                    dateLabel = formatter.format(date);
                } catch (ParseException e5) {
                    e5.printStackTrace();
                }

                if (date != null) {
                    dayName = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
                }
                if (position == 0) {
                    fsetSection(section, dateLabel);
                } else {
                    formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String previousDateLabel = "";
                    try {
                        date = formatter.parse(stringArray.get(position - 1).get("session_date"));
                        formatter.applyPattern("dd MMM yyyy");
                        previousDateLabel = formatter.format(date);
                    } catch (ParseException e5) {
                        e5.printStackTrace();
                    }

                    if (!dateLabel.equals(previousDateLabel)) {
                        fsetSection(section, dateLabel);
                    } else {

                        section.setVisibility(View.GONE);
                    }
                }

                TextView title = (TextView) v.findViewById(R.id.textView);
                title.setText(Title);

                TextView textView1 = (TextView) v.findViewById(R.id.textView1);
                System.out.println("######getViewDate is" + "" + stringArray.get(position).get("start_time"));
                // The time line hides when either start_time or end_time is empty and otherwise
                // reads "<start> to <end>".
                if (("" + stringArray.get(position).get("start_time")).equals("")
                        || ("" + stringArray.get(position).get("end_time")).equals("")) {
                    textView1.setVisibility(View.GONE);

                } else {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(stringArray.get(position).get("start_time") + " to "
                            + stringArray.get(position).get("end_time"));
                }
                TextView textView2 = (TextView) v.findViewById(R.id.textView2);
                textView2.setText(stringArray.get(position).get("location"));

                TextView textView3 = (TextView) v.findViewById(R.id.textView3);

                textView3.setPadding(2, 0, 2, 0);
                textView3.setText(stringArray.get(position).get("session_type"));

                // Adds a missing "#" so a stored "ffffff" becomes "#ffffff" before parsing; an
                // unparsable color is only printed and the label keeps its default text color.
                try {
                    String txtColor = stringArray.get(position).get("text_color") + "";
                    if (!txtColor.equals("")) {
                        if (txtColor.contains("#")) {
                            txtColor = stringArray.get(position).get("text_color") + "";
                        } else {
                            txtColor = "#" + stringArray.get(position).get("text_color") + "";
                        }
                        Log.i("@@@@@@@@@@", "sessionFrg txtColor" + txtColor);
                        textView3.setTextColor(Color.parseColor(txtColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An explicit color_code wins, with "#" added when missing. Otherwise the session
                // type, compared without case, picks one of the fixed session colors, and any
                // other type gets color_session_default.
                String bgColor = stringArray.get(position).get("color_code") + "";
                if (!bgColor.equals("")) {
                    if (bgColor.trim().contains("#")) {
                        bgColor = "" + stringArray.get(position).get("color_code").trim();
                    } else {
                        bgColor = "#" + stringArray.get(position).get("color_code").trim();
                    }
                    textView3.setBackgroundColor(Color
                            .parseColor(bgColor));

                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("College")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_college));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Event")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_event));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Talk")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_talk));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Conference")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_conference));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("company")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_company));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("workshop")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_workshop));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("career")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_career));
                } else {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_default));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            return v;

        }

        /**
         * Colors the header and adds a new TextView with the label. Rows are inflated fresh on
         * every getView, so each header holds a single label.
         */
        private void fsetSection(LinearLayout header, String label) {
            TextView text = new TextView(context);
            header.setBackgroundColor(getResources().getColor(
                    R.color.hotel_contactselector));
            text.setTextColor(getResources().getColor(R.color.bg_green));

            text.setText(label);
            text.setPadding(20, 10, 10, 10);
            header.addView(text);

        }

        /**
         * Returns 0 when section equals the row count. Otherwise it returns the first row whose
         * start_time starts, upper-cased, with the character whose code equals section, so section
         * 49, the code of '1', matches "10:00"; with no match it returns -1.
         */
        @Override
        public int getPositionForSection(int section) {

            int lastIndex = stringArray.size();
            if (section == lastIndex) {
                return 0;

            }

            for (int i = 0; i < stringArray.size(); i++) {

                String obj = stringArray.get(i).get("start_time");
                char ch = obj.toUpperCase().charAt(0);
                if (ch == section)
                    return (i);
            }

            return (-1);

        }

        /**
         * Every position maps to section 0.
         */
        public int getSectionForPosition(int section) {
            return 0;
        }

        /**
         * With no sections returned, a fast-scroll index shows no section labels.
         */
        public Object[] getSections() {
            return null;

        }
    }

    /**
     * Same row layout and behavior as MyAdapter, used for the PD course list; header text comes
     * from the PD course title and updates refresh adapterPDCourse.
     */
    public class MyAdapterPDCourse extends BaseAdapter implements SectionIndexer {
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        String isAttending = "0";

        public MyAdapterPDCourse(Context context, ArrayList<Map<String, String>> stringArray) {
            super();

            this.stringArray = stringArray;
            this.context = context;

        }

        @Override
        public int getCount() {
            return stringArray.size();
        }

        @Override
        public Object getItem(int i) {
            return stringArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint({"Range", "ResourceType"})
        public View getView(final int position, View view, ViewGroup viewgroup) {

            LayoutInflater Li_Inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = Li_Inflator.inflate(R.layout.list_item_session, null);
            try {
                String isFavStr;
                ToggleButton bfav = (ToggleButton) v.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
                RelativeLayout relsession = (RelativeLayout) v.findViewById(R.id.relsession);
                final CheckBox chkAttend = (CheckBox) v.findViewById(R.id.checkBox1);
                try {
                    // A failed favorite lookup counts as not a favorite, as in MyAdapter.
                    isFavStr = "" + dbAllFavorites.isFav(stringArray.get(position).get("session_id"), mStore.get("selected_expo_id", ""), "session");
                } catch (Exception e) {
                    e.printStackTrace();
                    isFavStr = "";
                }
                if (isFavStr.equals("1")) {
                    bfav.setChecked(true);
                } else {
                    bfav.setChecked(false);
                }

                isAttending = stringArray.get(position).get("session_attending");
                Log.i("isAttending for pos-- " + position, " isAttending " + isAttending);
                if (isAttending.equals("1")) {
                    chkAttend.setChecked(true);
                } else {
                    chkAttend.setChecked(false);
                }

                bfav.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (bfav.isChecked()) {
                            String action_id = stringArray.get(position).get("session_id");
                            dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", action_id, "1");

                        } else {
                            // call during Uncheck//
                            String action_id = stringArray.get(position).get("session_id");
                            dbAllFavorites.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", action_id, "0");
                        }
                    }
                });

                // Header choice as in MyAdapter, plus "PD Course" when the title reads "PD Course"
                // or "PD Course(s)" in any case.
                relsession.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Log.i("", "list clicked" + position);
                            String session_id = stringArray.get(position).get("session_id");
                            Log.i("***************** ", "session_id onItemClick =====> " + session_id);
                            String headerText = "";
                            if (!tvPDCourse.getText().toString().equalsIgnoreCase("Program")) {
                                if (tvPDCourse.getText().toString().equalsIgnoreCase("Conference")) {
                                    headerText = "Conference";
                                } else if (tvPDCourse.getText().toString().equalsIgnoreCase("PD Course") ||
                                        tvPDCourse.getText().toString().equalsIgnoreCase("PD Course(s)") ) {
                                    headerText = "PD Course";
                                } else {
                                    headerText = "Sessions";
                                }

                            } else {
                                headerText = "Program";
                            }

                            HashMap itemArrayList = (HashMap) stringArray.get(position);

                            Bundle extras = new Bundle();
                            Intent todirectory = new Intent(getActivity(), SessionDetailsTabActivty.class);
                            extras.putSerializable("expoEntity", expoEntity);
                            extras.putString("sessionId", session_id);
                            extras.putString("filterdate", "");
                            extras.putString("headerText", headerText);
                            extras.putSerializable("map", itemArrayList);
                            todirectory.putExtras(extras);
                            startActivity(todirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // user_type "7" and "2" both hide the attending checkbox, as in MyAdapter.
                if (mStore.get("user_type", "").equals("7")) {
                    chkAttend.setVisibility(View.GONE);
                } else if (mStore.get("user_type", "").equals("2")) {
                    chkAttend.setVisibility(View.GONE);
                }

                // Same attending flow as MyAdapter: the server call decides the final checkbox
                // state, and only a successful reply changes the row map, the reminder and the
                // topic subscription.
                chkAttend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if(!mStore.get("login_mode","").equalsIgnoreCase("GuestUser")){
                        CheckBox cb = (CheckBox) v;
                        if (cb.isChecked()) {
                            if (Utils.checkeInternetConnection(mContext)) {
                                callAttending("1", stringArray.get(position).get("session_id"), new Runnable() { public void run() {
                                    chkAttend.setChecked(true);
                                    isAttending = "1";
                                    Map<String, String> map = stringArray.get(position);
                                    map.put("session_attending", isAttending);
                                    stringArray.set(position, map);
                                    stringArray.get(position).put("session_attending", isAttending);
                                    // Refreshes the PD course adapter, the one getSessions bound
                                    // to this list.
                                    adapterPDCourse.notifyDataSetChanged();
                                    try {
                                        // Adding reminder
                                        HashMap itemArrayList = (HashMap) stringArray.get(position);
                                        NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class,
                                                stringArray.get(position).get("session_date"),
                                                stringArray.get(position).get("start_time"),
                                                stringArray.get(position).get("session_id"), "Scientific program",
                                                stringArray.get(position).get("title"),
                                                stringArray.get(position).get("expo_id"), "", itemArrayList);

                                        String topics = Utils.getTopicsForAttendingSession(stringArray.get(position).get("session_id"), stringArray.get(position).get("expo_id"));
                                        System.out.println("Generate Topic------" + topics);
                                        FirebaseMessaging.getInstance().subscribeToTopic(topics);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }}, new Runnable() { public void run() {
                                    chkAttend.setChecked(false);
                                    isAttending = "0";
                                }});
                            } else {
                                chkAttend.setChecked(false);
                                isAttending = "0";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }

                        } else if (Utils.checkeInternetConnection(mContext)) {
                            final XPAlertBox alert2 = XPAlertBox.getInstance(""+getResources().getString(R.string.app_name_sha),
                                    getResources().getString(R.string.alert_session_attending), Globals.B_POSITIVE_YES, Globals.B_NEGATIVE_NO);
                            alert2.setCancelable(false);
                            alert2.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {

                                @Override
                                public void onYesClick() {
                                    alert2.dismiss();

                                    if (Utils.checkeInternetConnection(mContext)) {
                                        callAttending("0", stringArray.get(position).get("session_id"), new Runnable() { public void run() {
                                            chkAttend.setChecked(false);
                                            isAttending = "0";
                                            Map<String, String> map = stringArray.get(position);
                                            map.put("session_attending", isAttending);
                                            stringArray.set(position, map);
                                            stringArray.get(position).put("session_attending", isAttending);
                                            adapterPDCourse.notifyDataSetChanged();

                                            Intent intent = new Intent(mContext,
                                                    AlarmReceiver.class);
                                            // As in MyAdapter, an existing PendingIntent for the
                                            // numeric session id decides whether the reminder is
                                            // cancelled.
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                    Integer.parseInt(stringArray.get(position).get("session_id")), intent,
                                                    536870912);
                                            boolean alarmUp = (pendingIntent != null);

                                            if (alarmUp) {
                                                Log.d("myTag",
                                                        "Alarm is already active");
                                                NotificationScheduler
                                                        .cancelReminder(
                                                                mContext,
                                                                AlarmReceiver.class,
                                                                stringArray.get(position).get("session_id"));
                                            } else {
                                                Log.d("myTag",
                                                        "Alarm is not active");
                                            }
                                            String topics = Utils.getTopicsForAttendingSession(stringArray.get(position).get("session_id"), expoEntity.getExpoId());
                                            System.out.println("Generate Topic not attending------" + topics);
                                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topics);
                                        }}, new Runnable() { public void run() {
                                            chkAttend.setChecked(true);
                                            isAttending = "1";
                                        }});
                                    } else {
                                        chkAttend.setChecked(true);
                                        isAttending = "1";
                                        Toast.makeText(
                                                mContext,
                                                getResources().getString(
                                                        R.string.no_internet),
                                                1).show();
                                    }

                                }

                                @Override
                                public void onNoClick() {
                                    chkAttend.setChecked(true);
                                    isAttending = "1";
                                    alert2.dismiss();

                                }
                            });

                            alert2.show(getChildFragmentManager(), "EXIT_DIALOG");
                        } else {

                            chkAttend.setChecked(true);
                            isAttending = "1";
                            Toast.makeText(mContext, getResources()
                                    .getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                        }
                        }else{
                            chkAttend.setChecked(false);
                            String message = getResources().getString(R.string.login_text);
                            Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
                        }
                    }
                });

                // Date headers are built as in MyAdapter: first row always, later rows only when
                // the day label changes.
                LinearLayout section = (LinearLayout) v.findViewById(R.id.section);
                String Title = stringArray.get(position).get("title");
                String startTIme = stringArray.get(position).get("start_time");
                String dateStr = stringArray.get(position).get("session_date");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dayName = "";
                String dateLabel = "";
                Date date = null;
                try {
                    date = formatter.parse(stringArray.get(position).get("session_date"));
                    formatter.applyPattern("dd MMM yyyy");
                    dateLabel = formatter.format(date);
                } catch (ParseException e5) {
                    e5.printStackTrace();
                }

                if (date != null) {
                    dayName = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
                }
                if (position == 0) {
                    fsetSection(section, dateLabel);
                } else {
                    formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String previousDateLabel = "";
                    try {
                        date = formatter.parse(stringArray.get(position - 1).get("session_date"));
                        formatter.applyPattern("dd MMM yyyy");
                        previousDateLabel = formatter.format(date);
                    } catch (ParseException e5) {
                        e5.printStackTrace();
                    }

                    if (!dateLabel.equals(previousDateLabel)) {
                        fsetSection(section, dateLabel);
                    } else {

                        section.setVisibility(View.GONE);
                    }
                }

                TextView title = (TextView) v.findViewById(R.id.textView);
                title.setText(Title);

                TextView textView1 = (TextView) v.findViewById(R.id.textView1);
                System.out.println("######getViewDate is" + "" + stringArray.get(position).get("start_time"));
                if (("" + stringArray.get(position).get("start_time")).equals("")
                        || ("" + stringArray.get(position).get("end_time")).equals("")) {
                    textView1.setVisibility(View.GONE);

                } else {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(stringArray.get(position).get("start_time") + " to "
                            + stringArray.get(position).get("end_time"));
                }

                TextView textView2 = (TextView) v.findViewById(R.id.textView2);
                textView2.setText(stringArray.get(position).get("location"));

                TextView textView3 = (TextView) v.findViewById(R.id.textView3);

                textView3.setPadding(2, 0, 2, 0);

                textView3.setText(stringArray.get(position).get("session_type"));

                try {
                    String txtColor = stringArray.get(position).get("text_color") + "";
                    if (!txtColor.equals("")) {
                        if (txtColor.contains("#")) {
                            txtColor = stringArray.get(position).get("text_color") + "";
                        } else {
                            txtColor = "#" + stringArray.get(position).get("text_color") + "";
                        }
                        Log.i("@@@@@@@@@@", "sessionFrg txtColor" + txtColor);
                        textView3.setTextColor(Color.parseColor(txtColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Color choice as in MyAdapter: color_code first, then the session type, then
                // color_session_default.
                String bgColor = stringArray.get(position).get("color_code") + "";
                if (!bgColor.equals("")) {
                    if (bgColor.trim().contains("#")) {
                        bgColor = "" + stringArray.get(position).get("color_code").trim();
                    } else {
                        bgColor = "#" + stringArray.get(position).get("color_code").trim();
                    }
                    textView3.setBackgroundColor(Color.parseColor(bgColor));

                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("College")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_college));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Event")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_event));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Talk")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_talk));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("Conference")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_conference));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("company")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_company));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("workshop")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_workshop));
                } else if (stringArray.get(position).get("session_type").trim().equalsIgnoreCase("career")) {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_career));
                } else {
                    textView3.setBackgroundColor(getResources().getInteger(R.color.color_session_default));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            return v;

        }

        private void fsetSection(LinearLayout header, String label) {
            TextView text = new TextView(context);
            header.setBackgroundColor(getResources().getColor(
                    R.color.hotel_contactselector));
            text.setTextColor(getResources().getColor(R.color.bg_green));

            text.setText(label);
            text.setPadding(20, 10, 10, 10);
            header.addView(text);

        }

        @Override
        public int getPositionForSection(int section) {

            // Same lookup as MyAdapter: the first row whose start_time begins with the character
            // for section, 0 when section equals the row count, -1 otherwise.
            int lastIndex = stringArray.size();
            if (section == lastIndex) {
                return 0;

            }

            for (int i = 0; i < stringArray.size(); i++) {

                String obj = stringArray.get(i).get("start_time");
                char ch = obj.toUpperCase().charAt(0);
                if (ch == section)
                    return (i);
            }

            return (-1);

        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * With a current Facebook profile and access token, the share dialog opens at once. Otherwise
     * a callback that shares on login success is registered and login starts with the
     * public_profile read permission. The login result comes back through onActivityResult into
     * callbackManager; cancel does nothing and errors are only printed.
     */
    public void checkLogin(final String httpLink, final String strSubject, final String img) {
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        System.out.println("Share link--" + httpLink);
        System.out.println("Share description--" + strSubject);

        if (profile != null && accessToken != null) {
            Utils.shareDialoge(httpLink, strSubject, getActivity());
        } else {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Utils.shareDialoge(httpLink, strSubject, getActivity());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException e) {
                    System.out.println("FacebookException---" + e.toString());
                }
            });
            // Passing the fragment lets the login result arrive in this fragment's
            // onActivityResult, which forwards it to callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }
    }

    /**
     * Collects every rating of the selected expo the table marks as unsynced and sends them in one
     * call with the user id and the key from Utils.getsecuritykey1. Without a connection nothing
     * is sent and the ratings stay unsynced for a later call.
     */
    protected void syncUnsyncedData() {
        boolean isInternet = NetworkUtils.isConnectingToInternet(mContext);

        ArrayList<Map<String, String>> speakerIdAndIsRatingList = new ArrayList<Map<String, String>>();
        speakerIdAndIsRatingList = dbSpeakerRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
        Log.i("SpeakerDetails", "speakerIdAndIsRatingList.size() in sponsor details====>" + speakerIdAndIsRatingList.size());
        if (speakerIdAndIsRatingList.size() > 0) {
            if (isInternet) {
                Utils.syncUnSyncedSpeakerRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""),
                        speakerIdAndIsRatingList, Utils.getsecuritykey1(mContext));
            } else {
                Log.i("SpeakerDetails", "speakerIdAndIsRatingList.size() in sponsor details====>" + "No net");
            }
        }

    }

    /**
     * Handles the result of getAddressFromLocation. A "lat,lng" text such as "48.85,2.35" opens
     * showMap(48.85, 2.35). "notfound", text without a comma, or parts that do not parse trigger
     * one lookup of city_name and country_name while countAddress is 0, and after that only the
     * "Address not found" toast. An empty text shows the toast at once.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {

            Log.i("-map----->>", "-----handleMessage-------0---");
            String latLng;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    latLng = bundle.getString("address");
                    break;
                default:
                    latLng = null;
            }
            Log.i("geocodes==>>=", "" + latLng);

            if (latLng.length() == 0) {
                justToast("Address not found");
            } else {
                if (!latLng.contains("notfound")) {
                    if (latLng.contains(",")) {
                        try {
                            // "abc,2.35" has a comma but makes parseDouble throw, so it takes the
                            // fallback path.
                            String[] geocode = latLng.split(",");
                            final double lat = Double.parseDouble(geocode[0]);
                            final double lng = Double.parseDouble(geocode[1]);
                            showMap(lat, lng);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (countAddress == 0) {
                                // The retry runs synchronously and queues its own message.
                                // countAddress is set to 1 before the looper delivers that
                                // message, so a failed retry toasts instead of retrying again.
                                getAddressFromLocation(mListItemArrayList.get("city_name".trim().toLowerCase()) + "," +
                                                mListItemArrayList.get("country_name".trim().toLowerCase()),
                                        getActivity(), new GeocoderHandler());
                                countAddress = 1;
                            } else {
                                justToast("Address not found");
                            }
                        }

                    } else {
                        if (countAddress == 0) {
                            getAddressFromLocation(mListItemArrayList.get("city_name".trim().toLowerCase()) + "," +
                                            mListItemArrayList.get("country_name".trim().toLowerCase()),
                                    getActivity(), new GeocoderHandler());
                            countAddress = 1;
                        } else {
                            justToast("Address not found");
                        }
                    }


                } else {
                    if (countAddress == 0) {
                        getAddressFromLocation(mListItemArrayList.get("city_name".trim().toLowerCase()) + "," +
                                        mListItemArrayList.get("country_name".trim().toLowerCase()),
                                getActivity(), new GeocoderHandler());
                        countAddress = 1;
                    } else {
                        justToast("Address not found");
                    }
                }
            }
        }
    }

    /**
     * Guests get the login dialog. For others, a ContactEntity of type "4" is built from the
     * speaker row, with title as designation and phone as mobile number or "". The user's own id
     * and an id already stored as type "4" are refused with a dialog. Otherwise the contact is
     * inserted locally as unsynced, addContact tries to push it, and a dialog offers to copy it to
     * the device contacts.
     */
    private void addToContactDetails() {
        try {

            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                mapSpeakerData = dbSpeaker.getSpeakerDetail(speakerId);
                Log.i("", "contact==>>>>0" + mapSpeakerData.toString());
                final ContactEntity contactEntity = new ContactEntity();
                contactEntity.setId(mapSpeakerData.get("speaker_id"));
                contactEntity.setName(mapSpeakerData.get("name"));
                contactEntity.setEmail(mapSpeakerData.get("email_id"));
                contactEntity.setBusinessEmail(mapSpeakerData.get("email_id"));
                if (mapSpeakerData.get("phone") != null && mapSpeakerData.get("phone").length() > 0) {
                    contactEntity.setMobNumber(mapSpeakerData.get("phone"));
                } else {
                    contactEntity.setMobNumber("");
                }
                contactEntity.setLandNumber("");
                contactEntity.setCompany("");
                contactEntity.setDesignation(mapSpeakerData.get("title"));
                contactEntity.setCountry("");
                contactEntity.setCity("");
                contactEntity.setState("");
                contactEntity.setIndustry("");
                contactEntity.setContactType("4");
                contactEntity.setIsDeleted("no");
                contactEntity.setIsSynced("no");

                Log.i("", "contact==>>>>0" + mContactModel.isIDExist(contactEntity.getId(),"4"));
                Log.i("", "contact==>>>>0" + mContactModel.toString());

                // Compares the speaker id with the signed-in user's end_user_id, so a speaker who
                // is the current user cannot be added.
                if(contactEntity.getId().equals(mStore.get("end_user_id", ""))){
                    String message = "You can't add yourself as contact";
                    Utils.commonDialog(getActivity(), "Alert", message, getResources().getString(R.string.ok), "", "just close");

                } else if (!mContactModel.isIDExist(contactEntity.getId(), "4")) {
                    Log.i("", "In add contact");
                    // A failed insert shows nothing and skips the server push and the dialog.
                    if (mContactModel.insert(contactEntity)) {
                        addContact();
                        // Without e-mail and phone there is nothing to copy to the device contacts
                        boolean noDeviceDetails = TextUtils.isEmpty(contactEntity.getEmail().trim())
                                && TextUtils.isEmpty(contactEntity.getMobNumber().trim());

                        final Dialog dialog = new Dialog(getActivity());
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.setContentView(R.layout.common_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        TextView lblTitle = (TextView) dialog.findViewById(R.id.lbl_title);
                        TextView lblMessage = (TextView) dialog.findViewById(R.id.message);
                        lblTitle.setText("" + getResources().getString(R.string.app_name_sha));
                        Button btnOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
                        Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);

                        // With neither e-mail nor phone, the dialog only confirms the in-app
                        // contact: the NO button is hidden and OK just closes it.
                        if (noDeviceDetails) {
                            lblMessage.setText(getResources().getString(R.string.alert_add_contact_to_db));
                            btnOk.setText(getResources().getString(R.string.ok));
                            btnCancel.setText("NO");
                            btnCancel.setVisibility(View.GONE);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            lblMessage.setText(getResources().getString(R.string.alert_add_contact_to_device));
                            btnOk.setText("YES");
                            btnCancel.setText("NO");
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        permissionFlag = "";
                                        // Clears any earlier outcome so the polling started by
                                        // checkPermissions waits for this request's answer; with
                                        // both permissions already granted the contact is written
                                        // to the device at once.
                                        checkPermissions();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        dialog.show();
                    }
                } else {
                    Log.i("", "contact==>>>>existttt");
                    String message = "Contact already exists in the app";
                    Utils.commonDialog(getActivity(), "Contact", message, getResources().getString(R.string.ok), "", "success");
                }
            }else{
                String message = getResources().getString(R.string.login_text);
                Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNeutralClick() {

    }

    /**
     * Reads the speaker again and builds the same contact as addToContactDetails. With a phone
     * number, a device contact is created unless one with that number already exists; without one,
     * it is created from name and e-mail with no existence check. The contact type is always "4"
     * here, so the type "2" branch never runs and the speaker name is always used. A failed insert
     * shows nothing.
     */
    private void addContactToDevice() {
        try {

            if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {

                mapSpeakerData = dbSpeaker.getSpeakerDetail(speakerId);
                Log.i("", "contact==>>>>0" + mapSpeakerData.toString());
                ContactEntity contactEntity = new ContactEntity();
                contactEntity.setId(mapSpeakerData.get("speaker_id"));
                contactEntity.setName(mapSpeakerData.get("name"));
                contactEntity.setEmail(mapSpeakerData.get("email_id"));
                contactEntity.setBusinessEmail(mapSpeakerData.get("email_id"));
                if (mapSpeakerData.get("phone") != null && mapSpeakerData.get("phone").length() > 0) {
                    contactEntity.setMobNumber(mapSpeakerData.get("phone"));
                } else {
                    contactEntity.setMobNumber("");
                }
                contactEntity.setLandNumber("");
                contactEntity.setCompany("");
                contactEntity.setDesignation(mapSpeakerData.get("title"));
                contactEntity.setCountry("");
                contactEntity.setCity("");
                contactEntity.setState("");
                contactEntity.setIndustry("");
                contactEntity.setContactType("4");
                contactEntity.setIsDeleted("no");
                contactEntity.setIsSynced("no");

                Log.i("", "contact==>>>>0" + mContactModel.isIDExist(contactEntity.getId(), "4"));
                Log.i("", "contact==>>>>0" + mContactModel.toString());

                if(contactEntity.getId().equals(mStore.get("end_user_id", ""))){
                    String message = "You can't add yourself as contact";
                    Utils.commonDialog(getActivity(), "Alert", message, getResources().getString(R.string.ok), "", "just close");

                }else if (!TextUtils.isEmpty(contactEntity.getMobNumber())) {

                    // ContactUtils.contactExists matches by phone number only.
                    if (!ContactUtils.contactExists(getActivity(), contactEntity.getMobNumber())) {
                        boolean isContaactAdded = false;
                        if (contactEntity.getContactType().equalsIgnoreCase("2")) {
                            isContaactAdded = ContactUtils.insertContact(
                                    mContext.getContentResolver(), contactEntity.getCompany(),
                                    "" + contactEntity.getMobNumber(), "" + contactEntity.getEmail());
                        } else {
                            isContaactAdded = ContactUtils.insertContact(
                                    mContext.getContentResolver(), contactEntity.getName(),
                                    "" + contactEntity.getMobNumber(), "" + contactEntity.getEmail());
                        }
                        if (isContaactAdded) {
                            String message = "Contact added successfully in the device.";
                            Utils.commonDialog(getActivity(), "Contact", message, getResources().getString(R.string.ok), "", "success");
                        }
                    } else {
                        String message = "Contact already exist in the device.";
                        Utils.commonDialog(getActivity(), "Contact", message, getResources().getString(R.string.ok), "", "success");
                    }
                } else {
                    boolean isContaactAdded = false;
                    if (contactEntity.getContactType().equalsIgnoreCase("2")) {
                        isContaactAdded = ContactUtils.insertContact(
                                mContext.getContentResolver(), contactEntity.getCompany(), "",
                                "" + contactEntity.getEmail());
					} else {
                        isContaactAdded = ContactUtils.insertContact(
                                mContext.getContentResolver(), contactEntity.getName(), "",
                                "" + contactEntity.getEmail());
                    }
                    if (isContaactAdded) {
                        String message = "Contact added successfully in the device.";
                        Utils.commonDialog(getActivity(), "Contact", message, getResources().getString(R.string.ok), "", "success");
                    }
                }
            }else{
                String message = getResources().getString(R.string.login_text);
                Utils.commonDialog((Activity) mContext, "Login " + mContext.getResources().getString(R.string.app_name_sha), message, "YES", "NO", "login");
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Method for AlertDialog for Permission Denied */
    private void deniedDialog(final ArrayList<String> listPermissions) {
        String msgTitle = "";
        String msgDescription = "";
        try {
                for (int i = 0; i < listPermissions.size(); i++) {
                    if (listPermissions.get(i).contains("CONTACT")) {
                        if (msgTitle.equals("")) {

                            msgTitle = " contact";
                            msgDescription = " to add contacts";

                        }
                    }
                }

                dialog_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) +
                        "</b></big> need" + msgTitle +
                        " permission," + msgDescription + ". <br><br>Grant the permission to use these features.";

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


                // The flagged Html.fromHtml overload exists from API 24; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    builder.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    builder.setMessage(Html.fromHtml(dialog_content));
                }

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();

                        permissionUtils.check_permission(permissions, dialog_content, req_code);
                        req_code = 1;
                        System.out.println("schedulePermissionChk permissions array-----------" + permissions.size());
                        schedulePermissionChk(permissions);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        Log.i("permisson", "not fully given");
                        if (permissions.size() == listPermissions.size()) {
                            permissionResultCallback.PermissionDenied(req_code);
                        } else {
                            permissionResultCallback.PartialPermissionGranted(req_code, listPermissions);
                        }

                    }
                });
                builder.show();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /* Method Dialog for Permission Denied and Never Ask Again */
    private void neverAskDialog(final ArrayList<String> listPermissions) {
        try {

            Log.i("Go to settings", "and enable permissions");
            String msgTitle = "";
            String msgDescription = "";

            for (int i = 0; i < listPermissions.size(); i++) {
                if (listPermissions.get(i).contains("CONTACT")) {
                    if (msgTitle.equals("")) {

                        msgTitle = " contact";
                        msgDescription = " to add contacts";

                    }
                }
            }

            req_code = 1;

            permissionResultCallback.NeverAskAgain(req_code);

            // Message: the app name in bold and large text, the permission name, its purpose, and
            // steps for turning it on in Settings.
            String dialog_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) +
                    "</b></big> need" + msgTitle +
                    " permission," + msgDescription + ".<br><br>" +
                    "Allow the app permission from Settings and try again. <br><br>" +
                    "Tap " + "Settings" + " > Permissions, and turn on all permissions.";

            final AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);


            if (Build.VERSION.SDK_INT >= 24) {
                builder2.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                builder2.setMessage(Html.fromHtml(dialog_content));
            }

            builder2.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    } else {
                        Log.v("App", "We already have permission for it.");
                    }

                }
            });

            builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            builder2.show();

        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Checks READ_CONTACTS and WRITE_CONTACTS. If both are granted the contact is written to the
     * device at once. Otherwise permissionUtils requests the full list with request code 1, and
     * polling starts with only the missing permissions, which the denied and never-ask dialogs
     * then name.
     */
    public void checkPermissions() {
        try {
            permissions.clear();
            /* Check permissions */
            permissions.add(Manifest.permission.READ_CONTACTS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);

            ArrayList<String> listPermissionsNeeded = new ArrayList<>();

            for (int i = 0; i < permissions.size(); i++) {
                int result = ContextCompat.checkSelfPermission(getActivity(), permissions.get(i));
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permissions.get(i));
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                /* Request for permissions */
                permissionUtils.check_permission(permissions, "", 1);
                req_code = 1;
                System.out.println("schedulePermissionChk permissions array-----------" + listPermissionsNeeded.size());
                schedulePermissionChk(listPermissionsNeeded);
            } else {
                addContactToDevice();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks permissionFlag one second after the request and every second after that while it is
     * empty or unrecognized. Grant writes the contact, DENIED and NEVER show their dialogs, and
     * the two Showing values are only reset; each handled value is cleared, so one outcome is
     * acted on once and the polling stops.
     */
    private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
        /* Polls the flag set by isPermissionGranted until the permission request has an outcome */
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (permissionFlag.equalsIgnoreCase("Grant")) {
                        Log.i("------>>", "GRANTED permission... hurreyyy...");
                        addContactToDevice();
                        /* Reinitialize flag to blank */
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED")) {
                        Log.i("------>>", "GRANTED permission... DENIED...");
                        deniedDialog(listPermissionsNeeded);
                        /* Reinitialize flag to blank */
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("NEVER")) {
                        Log.i("------>>", "GRANTED permission... NEVER...");
                        neverAskDialog(listPermissionsNeeded);
                        /* Reinitialize flag to blank */
                        permissionFlag = "";
                    } else if (permissionFlag.equalsIgnoreCase("DENIED Showing") ||
                            permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                        Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
                        /* Reinitialize flag to blank */
                        permissionFlag = "";
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A grant reported by the permission helper writes the contact to the device directly, besides
     * the polling path.
     */
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED in frag ");
        addContactToDevice();
    }

    /**
     * Partial grants, denials and never-ask reports only log here; the dialogs above handle those
     * outcomes.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> listPermissions) {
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
     * Static so it can be called without this instance; it reads the static mContext, which must
     * be a non-null Activity. "DENIED" and "NEVER" become their Showing forms. Any other callType
     * rechecks both contact permissions: all granted gives "Grant"; otherwise, if any missing one
     * still shows a rationale, "DENIED", else "NEVER". Exceptions are only printed, leaving the
     * flag unchanged.
     */
    public static void isPermissionGranted(String callType) {
        try {
            if (callType.equalsIgnoreCase("DENIED")) {
			/* Set DENIED showing flag */
                permissionFlag = "DENIED Showing";
            } else if (callType.equalsIgnoreCase("NEVER")) {
			/* Set NEVER Ask Again showing flag */
                permissionFlag = "NEVER Showing";
            } else {
                System.out.println("Action is--------" + callType);
                int i = 0;
                ArrayList<String> permissions = new ArrayList<>();

                permissions.add(Manifest.permission.READ_CONTACTS);
                permissions.add(Manifest.permission.WRITE_CONTACTS);

                ArrayList<String> listPermissionsNeeded = new ArrayList<>();

                for (i = 0; i < permissions.size(); i++) {
                    int result = ContextCompat.checkSelfPermission(SpeakerDetailsFragment.mContext,
                            permissions.get(i));
                    System.out.println("Action Click is--------" + result);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permissions.get(i));
                    }
                }

                if (!listPermissionsNeeded.isEmpty()) {

                    ArrayList<String> perm = new ArrayList<>();
                    for (i = 0; i < listPermissionsNeeded.size(); i++) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) SpeakerDetailsFragment.mContext,
                                listPermissionsNeeded.get(i))) {
                            perm.add(listPermissionsNeeded.get(i));
                        }
                    }

                    if (!perm.isEmpty()) {
                    /* Set permission flag to DENIED */
                        permissionFlag = "DENIED";
                    } else {
                    /* Set permission flag to NEVER */
                        permissionFlag = "NEVER";
                    }

                } else { /* Set permission flag to Grant */
                    permissionFlag = "Grant";
                }
            }
            Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the system result to permissionUtils, which decides what to report.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive frag=======>" + requestCode);
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A return with REQUEST_PERMISSION_SETTING clears the flag and checks the contact permissions
     * again. Every result, whatever its code, then goes to callbackManager, which the login flow
     * in checkLogin relies on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("TabFragmentonActivityResult----" + requestCode);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            Log.i("Fragment", "onActiityResult 101");
            /* Re-Check for permission */
            permissionFlag = "";
            checkPermissions();
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
