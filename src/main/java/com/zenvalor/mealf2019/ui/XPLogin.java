/*
 * Runs the sign-in screen: it signs users in by email and password or with a Facebook account,
 * lets them continue as a guest, and opens registration pages. onResume fetches the event ids,
 * registration links and login theme, caches them in mStore, and rebuilds the themed layout
 * through initUI. Each sign-in path checks connectivity and storage permissions first. When a
 * permission is missing it records a flag in requestPermissionFlag, and PermissionGranted later
 * resumes that path. A successful login reply is copied field by field into mStore before the next
 * screen starts, and a Facebook login first sends a profile update.
 */
package com.zenvalor.mealf2019.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.SendAnalyticsToServer;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.PreferenceUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.WakeLocker;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen offering email/password, Facebook, LinkedIn and guest login.
 */
public class XPLogin extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback,
        PermissionResultCallback {

    /**
     * Bundle key under which onSaveInstanceState keeps mUser; onCreate reads it back.
     */
    final static String STATE_USER = "user";
    /**
     * Login method sent to the server as login_type: "1" for email and password, "2" for Facebook.
     * clickLogin and clickFBLogin set it. parseResponse also uses it to decide whether a profile
     * update runs before moving on.
     */
    private String loginType = "1";
    /**
     * Set by the first Back press and cleared by a delayed task 2 seconds later; a second press
     * while it is true leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader, txtAppLogin, tvLoginNote, tvLoginBtnLable, txtNotRegister, tvGuestLable;
    Button btnLogin;
    Button btnGuest;
    private EditText edtEmail, edtPassword;
    private Context mContext;
    private String tag = "Login->";
    Res res;
    private RelativeLayout rlheader;
    Button btnRegistration, btnRegistration2;
    /**
     * Restored from the saved state when there is one, otherwise set to "NewUser" in onCreate.
     */
    private String mUser;
    /**
     * Profile fields gathered from the Facebook Graph response. It stays null until that callback
     * runs, and initProfileUpdateTask sends nothing while it is null.
     */
    private HashMap<String, String> mUpdateProfRequest;
    /**
     * Reads the Facebook birthday in MM/dd/yyyy form; servDateFmt below writes the same date back
     * out in yyyy-MM-dd form for the server.
     */
    private SimpleDateFormat dateParse = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    private SimpleDateFormat servDateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Facebook SDK callback registry; onActivityResult must forward results to it or the
     * LoginButton callback is never reached.
     */
    CallbackManager callbackManager;
    private LinearLayout linGuest, linRegMain;
    /**
     * Read by the forgot-password OK handler; it becomes true only when the dialog has to close
     * because there is no connection.
     */
    boolean wantToCloseDialog = false;
    /**
     * 0 while the password is masked, 1 while it is shown in plain text.
     */
    int passwordVisibility = 0;
    private RelativeLayout rlNotRegView;
    private LoginButton loginButton;
    private Bitmap thePic; // bitmap object
    private IndexableListView lvReg;
    private Button btnFbLogin, btnLinkedInLogin;
    private String regId = "";
    /**
     * Analytics upload service, started in onResume and stopped in onPause.
     */
    Intent serviceIntentExpo;
    /**
     * Action to resume once storage permissions are granted: "ClickGuest", "ClickGuestNoExpo",
     * "ClickLogin" or "ClickRegister". PermissionGranted clears it only for the two guest values.
     */
    private String requestPermissionFlag = "";
    /**
     * Storage permissions required before leaving this screen; onCreate fills it with read and
     * write external storage.
     */
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Event ids from the last successful getEventID reply. It is static, so every instance of this
     * screen shares it. Login and password reset send its first entry, so they depend on
     * getEventID having succeeded.
     */
    static ArrayList<String> myList;
    PermissionUtils permissionUtils;

    /**
     * On each broadcast it reads the "message" extra and briefly takes and releases a wake lock;
     * the value read is not kept.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            // briefly wake the device when a message arrives
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps mUser so onCreate can restore it after the activity is recreated.
        outState.putString(STATE_USER, mUser);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views are built with it.
        this.setTheme(R.style.common);
        setContentView(R.layout.activity_login);
        mContext = this;
        // Created before the LoginButton callback is registered further down, which needs it.
        callbackManager = CallbackManager.Factory.create();
        permissionUtils = new PermissionUtils(mContext);
        // Storage read and write are the permissions each sign-in path checks before continuing.
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        res = new Res(mContext.getResources());
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        imgSearch.setVisibility(View.GONE);
        tvHeader.setText(getResources().getString(R.string.app_name_sha));
        imgBack.setVisibility(View.GONE);
        imgHome.setVisibility(View.GONE);
        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        linRegMain = (LinearLayout) findViewById(R.id.linReg);
        linGuest = (LinearLayout) findViewById(R.id.linGuest);
        txtNotRegister = (TextView) findViewById(R.id.txtNotRegister);
        txtAppLogin = (TextView) findViewById(R.id.txtAppLogin);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Asks Facebook only for email and the public profile; the Graph request in the login
        // callback reads id, name, email, gender and birthday.
        List<String> permissionNeeds = Arrays.asList("email", "public_profile");
        loginButton.setReadPermissions(permissionNeeds);
        tvLoginNote = (TextView) findViewById(R.id.textView2);
        tvGuestLable = (TextView) findViewById(R.id.lbl_guest);
        btnGuest = (Button) findViewById(R.id.btn_guest);
        btnLogin = (Button) findViewById(R.id.btn_login);
        lvReg = (IndexableListView) findViewById(R.id.listview);
        rlNotRegView = (RelativeLayout) findViewById(R.id.rlNotReg);
        btnFbLogin = (Button) findViewById(R.id.btn_fb_login);
        btnLinkedInLogin = (Button) findViewById(R.id.btn_linkedin_login);
        // After recreation mUser comes back from the saved bundle; on a first start it is
        // "NewUser".
        if (savedInstanceState != null) {
            mUser = savedInstanceState.getString(STATE_USER);
        } else {
            mUser = "NewUser";
        }

        // Installs a thread policy that permits every operation, so StrictMode does not flag
        // blocking disk or network calls on this thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        // Gives the password field the same typeface as the email field.
        edtPassword.setTypeface(edtEmail.getTypeface());

        final ImageView imgShowpass = (ImageView) findViewById(R.id.img_showpass);
        imgShowpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles masking. A null transformation shows the text, a new
                // PasswordTransformationMethod hides it again, and the icon swaps to match.
                if (passwordVisibility == 0) {
                    edtPassword.setTransformationMethod(null);
                    imgShowpass.setImageResource(R.drawable.ic_action_visibility_off);
                    passwordVisibility = 1;
                    // Posted to the view's queue, so the cursor moves to the end of the text after
                    // the transformation change has been handled.
                    edtPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            edtPassword.setSelection(edtPassword.getText().length());
                        }
                    });
                } else {
                    imgShowpass.setImageResource(R.drawable.ic_action_visibility);
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    passwordVisibility = 0;
                    edtPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            edtPassword.setSelection(edtPassword.getText().length());
                        }
                    });
                }
            }

        });

        btnRegistration = (Button) findViewById(R.id.btn_register);

        // Opens the registration page inside the app. The link comes from the cached
        // app_event_reg_link array that getEventID writes: the first entry whose event_id matches
        // "1" supplies its "link".
        btnRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkeInternetConnection(mContext)) {
                        String regUrl = "";
                        String json = mStore.get("app_event_reg_link", "");
                        // With no cached array, regUrl stays empty and the check further down
                        // decides what to show.
                        if (!json.isEmpty()) {
                            if (!json.equals("")) {
                                JSONArray jarray = new JSONArray(json);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonObject = jarray.getJSONObject(i);
                                    // Object equals against the String "1" means only an event_id
                                    // stored as that exact string matches, and the loop stops at
                                    // the first match.
                                    if (jsonObject.get("event_id").equals("1")) {
                                        regUrl = regUrl + jsonObject.get("link");
                                        break;
                                    }
                                }
                            } else
                                Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        }


                        if (!regUrl.equals("")) {
                            if (!regUrl.startsWith("http://") && !regUrl.startsWith("https://"))
                                regUrl = "http://" + regUrl;

                            // RegistrationWeb receives the url and a null expoEntity.
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("expoEntity", null);
                            mBundle.putString("url", regUrl);
                            Intent i = new Intent(XPLogin.this, RegistrationWeb.class);
                            i.putExtras(mBundle);
                            startActivity(i);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception in the handler, including a JSON error while parsing the
                    // cached array, ends in the not_supported toast.
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        btnRegistration2 = (Button) findViewById(R.id.btn_register2);

        // Uses the same lookup as the button above, but opens the link through an ACTION_VIEW
        // intent, so another app handles it instead of RegistrationWeb.
        btnRegistration2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkeInternetConnection(mContext)) {
                        String regUrl = "";
                        String json = mStore.get("app_event_reg_link", "");
                        if (!json.isEmpty()) {
                            if (!json.equals("")) {
                                JSONArray jarray = new JSONArray(json);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonObject = jarray.getJSONObject(i);
                                    if (jsonObject.get("event_id").equals("1")) {
                                        regUrl = regUrl + jsonObject.get("link");
                                        break;
                                    }
                                }
                            } else
                                Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        }


                        if (!regUrl.equals("")) {
                            if (!regUrl.startsWith("http://") && !regUrl.startsWith("https://"))
                                regUrl = "http://" + regUrl;

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(regUrl));
                            startActivity(i);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // If no installed app can handle the ACTION_VIEW intent, startActivity throws
                    // and this shows not_supported.
                    Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });


        /*-----------KEYHASH Start -----------*/
        try {

            // Logs a Base64 SHA digest of each signing signature of this package under "KeyHash:".
            // Failures to find the package or the algorithm are ignored.
            PackageInfo info = getPackageManager().getPackageInfo("com.zenvalor.mealf2019",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        }
        /*---------- KEYHASH end-----------*/

        initUI();
        // initUI has just applied any cached theme. Registration with FCM is requested here and
        // again on every onResume.
        Utils.registerDeviceToFCM(mContext);

        // store the default action list for onboarding
        if (mStore.get(Globals.LISTONBOARDING, "").equalsIgnoreCase("")) {
            // Runs only when nothing is stored yet. It writes the eight default onboarding actions
            // as a Gson JSON array under Globals.LISTONBOARDING, so an existing list is not
            // overwritten here.
            List<String> listOnboarding = new ArrayList<>();
            listOnboarding.add(Globals.ACTION_NOTE);
            listOnboarding.add(Globals.ACTION_ASK_QUESTION);
            listOnboarding.add(Globals.ACTION_LIVE_POLL);
            listOnboarding.add(Globals.ACTION_ADD_TO_CALENDER);
            listOnboarding.add(Globals.ACTION_FAVORITE);
            listOnboarding.add(Globals.ACTION_SET_MEETING);
            listOnboarding.add(Globals.ACTION_ADD_CONTACT);
            listOnboarding.add(Globals.ACTION_SHARE);
            String listString = new Gson().toJson(listOnboarding);
            System.out.println("List string" + listString);
            mStore.set(Globals.LISTONBOARDING, listString);
        }


        // Facebook login result. On success a Graph "me" request fetches the profile and builds
        // mUpdateProfRequest. It then logs in with the email and with the Facebook id in place of
        // a password.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                System.out.println("onSuccess");

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.i("LoginActivity", response.toString());
                                String birth_date = "";

                                try {
                                    // getString throws JSONException if id, name or email is
                                    // absent. The login is then skipped and something_wrong is
                                    // shown.
                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    String email = object.getString("email");
                                    mUpdateProfRequest = new HashMap<>();
                                    XPBase.mStore.set("end_user_name", name);
                                    mUpdateProfRequest.put("name", "" + name);
                                    // business_email_id is always sent blank and marital_status is
                                    // always "1" in a Facebook profile update.
                                    mUpdateProfRequest.put("business_email_id", "");
                                    // A birthday of "null" is treated as absent. If parsing fails,
                                    // birth_date stays empty, and that empty value is still sent
                                    // and stored.
                                    if (object.has("birthday") && object.getString("birthday") != null) {
                                        if (!object.getString("birthday").equals("null")) {
                                            try {
                                                birth_date = servDateFmt.format(dateParse.parse(object.getString("birthday")));
                                                XPLog.d("dov" + "\b" + servDateFmt.format(dateParse.parse(object.getString("birthday"))));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            object.getString("birthday").split("/");
                                            mUpdateProfRequest.put("date_of_birth", "" + birth_date);
                                            XPBase.mStore.set("end_user_dob", birth_date);
                                        }
                                    }


                                    mUpdateProfRequest.put("marital_status", "1");
                                    // Gender becomes a code: "male" is "1", "female" is "2", any
                                    // other text is "3"; the comparison ignores case.
                                    if (object.has("gender") && object.getString("gender") != null) {
                                        if (!object.getString("gender").equals("null")) {

                                            Log.i(tag, "Facebook gender=in if ==>" + object.getString("gender"));
                                            if (object.getString("gender").equalsIgnoreCase("male"))
                                                mUpdateProfRequest.put("gender", "1");
                                            else if (object.getString("gender").equalsIgnoreCase("female"))
                                                mUpdateProfRequest.put("gender", "2");
                                            else
                                                mUpdateProfRequest.put("gender", "3");
                                        }
                                    }

                                    try {

                                        // Downloads the large profile picture for this id and
                                        // sends it Base64-encoded with a jpg extension. A null
                                        // bitmap makes requireNonNull throw; the catch absorbs it,
                                        // so the photo fields and photo_url are then left out.
                                        URL img_value = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                                        Log.i("profile_pic", img_value + "");
                                        Bitmap imgBitmap = Utils.getBitmapFromURL(img_value.toString());
                                        mUpdateProfRequest.put("Photo_Url", FileUtils.bitmapToBase64(Objects.requireNonNull(imgBitmap)));
                                        mUpdateProfRequest.put("Photo_Extension", "jpg");
                                        XPBase.mStore.set("photo_url", "" + img_value);

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("Name--" + name + ",Email--" + email + "ID--" + id);

                                    // loginType is "2" at this point, so initiateLogin sends the
                                    // Facebook id as profile_id rather than as a password.
                                    initiateLogin(email, id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    justToast(getResources().getString(R.string.something_wrong));
                                }

                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                // Runs the Graph request asynchronously; onCompleted above continues the flow.
                request.executeAsync();
            }

            // Cancel and error only log; the user stays on this screen.
            @Override
            public void onCancel() {
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                Log.v("LoginActivity", String.valueOf(exception.getCause()));
            }

        });
    }


    /**
     * Returns the SHA1 fingerprint of this package's first signing certificate as colon-separated
     * upper-case hex. The signature bytes are parsed as an X.509 certificate and its encoded form
     * is hashed. hexString stays null if hashing throws NoSuchAlgorithmException or
     * CertificateEncodingException.
     */
    private String getCertificateSHA1Fingerprint() {
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Formats bytes as two-digit upper-case hex joined by colons. Integer.toHexString sign-extends
     * negative bytes, so -85 gives "ffffffab" and only the last two characters "ab" are kept,
     * while 5 gives "5" and is padded to "05". For {5, -85} the result is "05:AB"; an empty array
     * gives "".
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, so they cover the time the screen is visible.
        Utils.startAnalytics(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Every resume re-requests FCM registration. When online it also refreshes the event
            // ids and both themes and starts the analytics upload service; failures are only
            // logged.
            Utils.getVersionCode(mContext);
            Utils.registerDeviceToFCM(mContext);
            if (Utils.checkeInternetConnection(this)) {
                // getEventID refreshes myList and the cached theme and links, then reruns initUI.
                getEventID();
                getCommonTheme();
                serviceIntentExpo = new Intent(this, SendAnalyticsToServer.class);
                startService(serviceIntentExpo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 re-runs the storage permission check with request code 1.
        if (requestCode == 101) { // re-check the storage permissions
            permissionUtils.check_permission(permissions, "", 1);

        }

        // Forwarded for every request code so the Facebook SDK can deliver the LoginButton result
        // to the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Dismisses any open progress dialog and stops the analytics service started in
            // onResume.
            hideProgressDialog();

            if (serviceIntentExpo != null) {
                stopService(serviceIntentExpo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both fields and their errors, then opens XPRegister when a connection is available.
     */
    public void clickRegister(View v) {
        try {

            edtEmail.setText("");
            edtPassword.setText("");
            edtEmail.setError(null);
            edtPassword.setError(null);

            if (NetworkUtils.isConnectingToInternet(this)) {

                startActivity(XPRegister.class);


            } else {
                justToast(getString(R.string.warning_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Continues as a guest with user_type "6". When ModelExpo reports existing data, HomeActivity
     * opens once storage permissions are granted. Otherwise sendFCMToServer registers the guest
     * and leads to XPLoadInitialNew.
     */
    public void clickGuest(View v) {
        try {
            mStore.set("user_type", "6");
            ModelExpo modelExpo = new ModelExpo(this);
            if (modelExpo.isExpoExists()) {
                mStore.set("login_mode", "GuestUser");
                mStore.set("no", "no");


                // Collects the permissions not yet granted. Only whether any are missing matters,
                // because check_permission is given the full list and "ClickGuest" tells
                // PermissionGranted where to go next.
                ArrayList<String> permissionsToRequest = new ArrayList<>();
                for (int i = 0; i < permissions.size(); i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permissions.get(i));
                    }
                }
                if (!permissionsToRequest.isEmpty()) {

                    requestPermissionFlag = "ClickGuest";
                    permissionUtils.check_permission(permissions, "", 1);


                } else {
                    System.out.println("Start HomeActivity4........");
                    startActivity(HomeActivity.class);

                }

            } else {
                mStore.set("no", "no");
                sendFCMToServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers this device as a guest on the server with a GET carrying the stored FCM id and the
     * device id. It then moves on without waiting for the reply.
     */
    private void sendFCMToServer() {
        SharedPreferences appPrefs = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
        // When no id is stored, registration is requested, but the URL below still uses the value
        // read here.
        String fcmRegId = appPrefs.getString("fcm_regid", "");
        if (fcmRegId.length() == 0 || fcmRegId.equals("")) {
            Utils.registerDeviceToFCM(mContext);
        }
        boolean isInternet = NetworkUtils.isConnectingToInternet(mContext);

        String update_url = "https://api.eventapp.example/api/user.php?operation=guestRegister" +
                "&gcm_regid=" + fcmRegId +
                "&device_type=1" +
                "&device_id=" + DeviceUtils.getDeviceId(this);

        Log.i("url get guest  ", "==>>guest sendFCMToServer-->" + update_url);

        if (isInternet) {
            Utils.clearVollyCache();
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, update_url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("resp--get guest ", "guest " + "sendFCMToServer" + " response-->" + response);
                            try {

                                // status and message are read from the reply but not acted on;
                                // errors are only logged.
                                int status = response.getInt("status");
                                int message = response.getInt("message");


                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("upcomimg", "load-->" + error);
                }
            });
            // Uses Globals.timeOutLimit as the timeout, with Volley's default retry count and
            // backoff multiplier.
            postReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addTorequestQueue(postReq,
                    "Expo");
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }


        // Runs regardless of the request above. With a connection it sets login_mode to GuestUser
        // and, after the permission check under "ClickGuestNoExpo", starts XPLoadInitialNew.
        if (NetworkUtils.isConnectingToInternet(this)) {
            mStore.set("login_mode", "GuestUser");

            ArrayList<String> permissionsToRequest = new ArrayList<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissions.get(i));
                }
            }
            if (!permissionsToRequest.isEmpty()) {

                requestPermissionFlag = "ClickGuestNoExpo";
                permissionUtils.check_permission(permissions, "", 1);


            } else {
                startActivity(XPLoadInitialNew.class);
            }
        } else {
            justToast(getString(R.string.warning_no_internet));
        }

    }

    /**
     * Email and password login. It sets loginType "1", then requires a connection, non-empty
     * fields and the storage permissions before initiateLogin sends the entered values.
     */
    public void clickLogin(View v) {
        this.loginType = "1";
        if (NetworkUtils.isConnectingToInternet(this)) {
            if (checkErrors()) {

                ArrayList<String> permissionsToRequest = new ArrayList<>();
                for (int i = 0; i < permissions.size(); i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permissions.get(i));
                    }
                }
                if (!permissionsToRequest.isEmpty()) {

                    // PermissionGranted takes this path up again and reads the fields at that
                    // later time.
                    requestPermissionFlag = "ClickLogin";
                    permissionUtils.check_permission(permissions, "", 1);


                } else {


                    initiateLogin(getEdtString(edtEmail), getEdtString(edtPassword));
                }


            }
        } else {
            justToast(getString(R.string.warning_no_internet));
        }

    }

    /**
     * Facebook login: clears the form, sets loginType "2" and clicks the LoginButton, whose
     * registered callback carries on.
     */
    public void clickFBLogin(View v) {
        try {
            edtEmail.setText("");
            edtPassword.setText("");
            edtEmail.setError(null);
            edtPassword.setError(null);
            if (NetworkUtils.isConnectingToInternet(this)) {
                this.loginType = "2";
                loginButton.performClick();
            } else {
                justToast(getString(R.string.warning_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens XPLinkedInLogin through startActivityAndKeep after clearing the form.
     */
    public void clickLinkedinLogin(View v) {
        try {
            edtEmail.setText("");
            edtPassword.setText("");
            edtEmail.setError(null);
            edtPassword.setError(null);
            if (NetworkUtils.isConnectingToInternet(this)) {
                this.startActivityAndKeep(XPLinkedInLogin.class);
            } else {
                justToast(getString(R.string.warning_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens XPTwitterLogin when online; unlike the other login buttons, it leaves the form as it
     * is.
     */
    public void clickTwitterLogin(View v) {
        if (NetworkUtils.isConnectingToInternet(this)) {
            startActivity(XPTwitterLogin.class);
        } else {
            justToast(getString(R.string.warning_no_internet));
        }
    }

    /**
     * Clears field errors and shows the password reset dialog when online.
     */
    public void clickForgot(View v) {
        try {
            edtEmail.setError(null);
            edtPassword.setError(null);
            if (NetworkUtils.isConnectingToInternet(this)) {
                openDialog();
            } else {
                justToast(getString(R.string.warning_no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared between openDialog and parseResponseFPass, which dismisses the dialog or writes into
     * tvError. The dialog must therefore have been opened before a reset reply arrives.
     */
    Dialog dialog;
    TextView tvError;

    /**
     * Builds the password reset dialog with no title, full-screen flags and a transparent
     * background, with its message view hidden.
     */
    private void openDialog() {

        wantToCloseDialog = false;
        //show custom dialog
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // messageDialog and txtMessage look up the same view id.
        TextView messageDialog = (TextView) dialog.findViewById(R.id.message);
        TextView txtTitleDialog = (TextView) dialog.findViewById(R.id.lbl_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.message);
        txtTitleDialog.setText(getResources().getString(R.string.forget_alert_title));
        messageDialog.setVisibility(View.GONE);
        tvError = (TextView) dialog.findViewById(R.id.tvError);
        final EditText emailID = (EditText) dialog.findViewById(R.id.edtEmail);

        emailID.setHint(getResources().getString(R.string.hint_usernm_registerd));
        final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setText(getResources().getString(R.string.submit));

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry shows enter_usernm in tvError. With a connection the reset
                // request is sent and the dialog stays open for its reply. Without one, a toast
                // appears and the dialog closes.
                String edemail = emailID.getText().toString();
                if (edemail.length() == 0) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getResources().getString(R.string.enter_usernm));
                } else if (Utils.checkeInternetConnection(XPLogin.this)) {
                    initiateResetPassword(edemail);
                } else {
                    justToast(XPLogin.this.getString(R.string.warning_no_internet));
                    wantToCloseDialog = true;
                }
                if (wantToCloseDialog) {
                    dialog.dismiss();
                    try {
                        closeKeyboard(XPLogin.this, dialogButtonOK.getWindowToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        final Button dialogButtonCan = (Button) dialog.findViewById(R.id.dialogButtoncancel);
        dialogButtonCan.setText(getResources().getString(R.string.cancel));
        // Hides the keyboard and then dismisses the dialog without sending anything.
        dialogButtonCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    closeKeyboard(XPLogin.this, dialogButtonCan.getWindowToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Returns true when both fields hold text. The email is checked first, so at most one field
     * gets an error per call.
     */
    private boolean checkErrors() {
        boolean cancel = true;
        edtEmail.setError(null);
        edtPassword.setError(null);
        //Validation Code
        if (getEdtString(edtEmail).length() == 0) {
            cancel = false;
            edtEmail.setError(getResources().getString(R.string.enter_usernm));
        } else if (getEdtString(edtPassword).length() == 0) {
            cancel = false;
            edtPassword.setError(getResources().getString(R.string.enter_pass));
        }
        return cancel;
    }

    /**
     * Sends the login through XLogic.login with email, password or profile_id, device id, login
     * type, FCM id, device type "1" and the first id in myList. A null myList makes get(0) throw;
     * the catch then shows something_wrong before any progress dialog appears.
     */
    private void initiateLogin(String email, String pass) {
        try {

            SharedPreferences appPrefs = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
            String regIdNew = appPrefs.getString("fcm_regid", "");
            // Registration is only requested when the id is empty; the value sent is still the one
            // read here.
            if (regIdNew.length() == 0 || regIdNew.equals("")) {
                Utils.registerDeviceToFCM(mContext);
            }
            Log.i(tag, "--> normal login response gcm_regid ====> " + regIdNew);
            Log.i(tag, "--> normal login response ====> " + email);

            Map<String, String> urlParams = new HashMap<>();

            urlParams.put("email_id", "" + email);
            if (this.loginType.equals("1")) {
                urlParams.put("password", "" + pass);
            } else {
                urlParams.put("profile_id", pass);
            }
            urlParams.put("device_id", "" + DeviceUtils.getDeviceId(this));
            urlParams.put("login_type", this.loginType);
            urlParams.put("gcm_regid", regIdNew);
            urlParams.put("event_id", myList.get(0));
            urlParams.put("device_type", "1");


            // Logs every parameter, but prints the password value masked.
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // never write the password to the log
                String value = "password".equals(entry.getKey()) ? "***" : entry.getValue();
                Log.i("@@@@@@@@@@", "login parameters key===>" + entry.getKey() + " value:" + value);
            }
            Utils.clearVollyCache();


            // Both callbacks hide the progress dialog shown below. A reply goes to parseResponse
            // and a network error to Utils.handleError.
            ResponseListener mResponseListener = new ResponseListener() {
                @Override
                public void onResponse(JSONObject jObject) {
                    super.onResponse(jObject);
                    try {
                        Log.i(tag, "--> normal login response====> " + jObject.toString());
                        hideProgressDialog();
                        XPLog.d("json login==>" + jObject.toString());
                        Log.i(tag, "-->" + jObject.toString());
                        parseResponse(jObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    try {
                        hideProgressDialog();
                        Utils.handleError(XPLogin.this, error,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Shown before the request is queued, so either callback can close it.
            showProgressDialog("Please wait...   ");

            XLogic.login(mResponseListener, urlParams);
        } catch (Exception e) {
            e.printStackTrace();
            justToast(getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * Handles the login reply: status 1 with message 6 means success, and status 0 carries an
     * error code. On success, local data is cleared and each profile field is copied into mStore.
     * getString throws for any absent key except username; the outer catch then stops every later
     * step, including navigation.
     */
    private void parseResponse(JSONObject response) {
        try {
            // Runs for every reply, successful or not.
            Utils.deleteOldLocalProfileImage();
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {

                    // remove guest user data from local storage after login
                    try {
                        // Removes the guest session's stored data so only the signed-in account's
                        // data remains.
                        mStore.cleadAllFromDB(mContext);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // save the current version code
                    SharedPreferences prefs = getSharedPreferences("shared_pref_version",
                            Context.MODE_PRIVATE);
                    // Records the installed versionCode under lastVersionCode in
                    // shared_pref_version.
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("lastVersionCode", info.versionCode);
                    editor.commit();
                    mStore.set("no", "no");

                    mStore.set("hint_dashboard", false);
                    JSONObject jsonObject = response.getJSONObject("data");

                    // to store login user id
                    mStore.set("end_user_id", "" + jsonObject.getString("user_id"));
                    mStore.set("end_user_login_mail", "" + jsonObject.getString("email_id"));

                    // store the login mode of the user
                    mStore.set("login_mode", "LoginUser");

                    // barcode_type is optional and is stored as its JSON text.
                    if (jsonObject.has("barcode_type")) {
                        JSONArray jTypesBarCode = jsonObject.getJSONArray("barcode_type");
                        mStore.set("barcode_type", "" + jTypesBarCode.toString());
                    }
                    // username is read in its own try, so a missing value does not abort the rest.
                    try {
                        // to store login user login user name
                        mStore.set("login_user_name", "" + jsonObject.getString("username"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // first_name replaces end_user_name only when it is non-empty.
                    if (jsonObject.getString("first_name") != null && !jsonObject.getString("first_name").equalsIgnoreCase("") ) {
                        mStore.set("end_user_name", "" + jsonObject.getString("first_name"));
                    }



                    // An empty photo_url from the server keeps the stored one, such as the picture
                    // URL saved during Facebook login.
                    if(jsonObject.getString("photo_url").equalsIgnoreCase("")){
                        Log.i(tag, "22=> mStore.get(Globals.END_USER_PHOTO_URL)===> "+mStore.get("photo_url",""));

                        mStore.set("photo_url", "" + mStore.get("photo_url",""));
                    }else{
                        mStore.set("photo_url", "" + jsonObject.getString("photo_url"));
                    }


                    mStore.set("end_user_mobile", "" + jsonObject.getString("mobile_number"));


                    if (jsonObject.getString("gender") != null)
                        if (!jsonObject.getString("gender").equalsIgnoreCase("")) {
                            mStore.set("end_user_gender", "" + jsonObject.getString("gender"));
                        }

                    // A blank date or "0000-00-00" leaves the stored end_user_dob untouched.
                    if (jsonObject.getString("date_of_birth") != null) {
                        if (!jsonObject.getString("date_of_birth").equalsIgnoreCase("") && !jsonObject.getString("date_of_birth").equalsIgnoreCase("0000-00-00")) {
                            mStore.set("end_user_dob", "" + jsonObject.getString("date_of_birth"));
                        }
                    }

                    if (jsonObject.getString("marital_status") != null)
                        if (!jsonObject.getString("marital_status").equalsIgnoreCase("")) {
                            mStore.set("end_user_marital_status", "" + jsonObject.getString("marital_status"));
                        }


                    mStore.set("qr_code", "" + jsonObject.getString("qr_code"));
                    mStore.set("address1", "" + jsonObject.getString("address1"));
                    mStore.set("address2", "" + jsonObject.getString("address2"));
                    mStore.set("po_box", "" + jsonObject.getString("po_box"));
                    mStore.set("fax_number", "" + jsonObject.getString("fax_number"));
                    mStore.set("mobile_ext", "" + jsonObject.getString("mobile_extention"));
                    mStore.set("website_add", "" + jsonObject.getString("website_add"));

                    mStore.set("user_type", "" + jsonObject.getString("user_type"));
                    mStore.set("last_name", "" + jsonObject.getString("last_name"));
                    mStore.set("badgeprint_name", "" + jsonObject.getString("badgeprint_name"));
                    mStore.set("badge_number", "" + jsonObject.getString("badge_number"));
                    mStore.set("end_user_title", "" + jsonObject.getString("title"));
                    mStore.set("end_user_business_email", "" + jsonObject.getString("business_email_id"));
                    mStore.set("end_user_landline_ext", "" + jsonObject.getString("landline_ext"));
                    mStore.set("end_user_landline_number", "" + jsonObject.getString("landline_number"));
                    mStore.set("end_user_company_name", "" + jsonObject.getString("company_name"));
                    mStore.set("end_user_designation", "" + jsonObject.getString("designation"));
                    mStore.set("end_user_work_exp", "" + jsonObject.getString("work_experience"));
                    mStore.set("end_user_industry_name", "" + jsonObject.getString("industry_name"));
                    mStore.set("state_name", "" + jsonObject.getString("state_name"));
                    mStore.set("end_user_city", "" + jsonObject.getString("city_name"));
                    mStore.set("user_other_city", "" + jsonObject.getString("other_city"));
                    mStore.set("end_user_country", "" + jsonObject.getString("country_name"));
                    mStore.set("state_id", "" + jsonObject.getString("state_id"));
                    mStore.set("end_user_cityid", "" + jsonObject.getString("city_id"));
                    mStore.set("end_user_countryid", "" + jsonObject.getString("country_id"));
                    mStore.set("zip_code", "" + jsonObject.getString("zip_code"));
                    // end_user_type stores the login method, "1" or "2", not the account's
                    // user_type.
                    mStore.set("end_user_type", this.loginType);

                    // For user_type "1", the user id and a nickname made of first and last name
                    // joined by a space go to PreferenceUtils and Utils.
                    if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                        String nickName = mStore.get("end_user_name", "") + " " + mStore.get("last_name", "");
                        PreferenceUtils.setUserId(mStore.get("end_user_id", ""));
                        PreferenceUtils.setNickname(nickName);
                        Utils.connectToSendBird(mContext, mStore.get("end_user_id", ""), nickName);

                    }

                    // A Facebook login first sends the collected profile and starts
                    // XPLoadInitialNew once that reply arrives; other logins start it immediately.
                    if (this.loginType.equals("2")) {
                        initProfileUpdateTask();
                    } else {
                        startActivity(XPLoadInitialNew.class);
                    }
                    System.out.println("End User Login type---" + mStore.get("user_type", ""));

                    // startActivity does not end this method, so the topic work still runs. The
                    // guest topic is unsubscribed and cleared, then a visitors or exhibitors topic
                    // is generated for user_type "1" or "2".
                    if (!mStore.get(Globals.GENERATED_TOPIC_GUEST, "").equalsIgnoreCase("")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_GUEST, ""));
                        mStore.set(Globals.GENERATED_TOPIC_GUEST, "");
                    }
                    if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                        String token_visitors = Utils.generateCommonTopics(mContext, "Visitors--Android");
                        mStore.set(Globals.GENERATED_TOPIC_VISITORS, token_visitors);
                    } else if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
                        String token_exibtr = Utils.generateCommonTopics(mContext, "Exhibitors--Android");
                        mStore.set(Globals.GENERATED_TOPIC_EXHIBITORS, token_exibtr);
                    }

                }
            } else if (response.getInt("status") == 0) {
                // Error codes: 1 gives a generic toast, 2 to 4 the invalid user or password
                // dialog, and 5 the deleted-user dialog. Any other code shows nothing.
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 2) {
                    Utils.commonDialog(this, getResources().getString(R.string.login_error),
                            getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "login error");
                } else if (response.getInt("message") == 3) {
                    Utils.commonDialog(this, getResources().getString(R.string.login_error),
                            getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "login error");
                } else if (response.getInt("message") == 4) {
                    Utils.commonDialog(this, getResources().getString(R.string.login_error),
                            getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "login error");
                } else if (response.getInt("message") == 5) {
                    Utils.commonDialog(this, getResources().getString(R.string.login_error),
                            getResources().getString(R.string.delete_user), getResources().getString(R.string.ok), "", "login error");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mUpdateProfRequest with the user id from the login reply and a securityKey, an MD5 of
     * a fixed salt string followed by the device id. Both outcomes hide the progress dialog, and
     * any reply moves on to XPLoadInitialNew whatever its status.
     */
    private void initProfileUpdateTask() {


        try {


            // Stays null unless the Facebook callback ran; in that case nothing is sent and no
            // screen is started.
            if (mUpdateProfRequest != null) {

                showProgressDialog("Please wait...   ");

                mUpdateProfRequest.put("user_id", "" + mStore.get("end_user_id", ""));
                mUpdateProfRequest.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(this)));
                Log.i("gender to be sent--->>", "" + mUpdateProfRequest.get("gender"));
                XLogic.updateProfile(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        try {
                            hideProgressDialog();
                            parseUpdateProf(response);
                            startActivity(XPLoadInitialNew.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        try {
                            hideProgressDialog();
                            Utils.handleError(XPLogin.this, error,0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mUpdateProfRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the profile as synced on status 1 message 6. Status 0 message 1 shows a toast, and
     * other replies are ignored.
     */
    private void parseUpdateProf(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    mStore.set("end_user_profile_synched", true);
                }
            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the email, the first event id from myList and the device id through
     * XLogic.forgotPassword; the reply goes to parseResponseFPass.
     */
    private void initiateResetPassword(String EmailId) {
        try {

            Utils.clearVollyCache();
            Map<String, String> urlParams = new HashMap<>();

            urlParams.put("email_id", "" + EmailId);
            // myList must already hold an id; otherwise get(0) throws and the catch shows
            // something_wrong.
            urlParams.put("event_id", myList.get(0));

            urlParams.put("device_id", "" + DeviceUtils.getDeviceId(this));

            ResponseListener mResponseListener = new ResponseListener() {
                @Override
                public void onResponse(JSONObject jObject) {
                    super.onResponse(jObject);
                    try {
                        hideProgressDialog();
                        XPLog.d(jObject.toString());
                        parseResponseFPass(jObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    try {
                        hideProgressDialog();
                        Utils.handleError(XPLogin.this, error,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            showProgressDialog("Please wait...   ");
            XLogic.forgotPassword(mResponseListener, urlParams);
        } catch (Exception e) {
            e.printStackTrace();
            justToast(getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * Success closes the reset dialog and shows a confirmation, and code 1 closes it with a toast.
     * Codes 2 and 3 keep it open with password_error in tvError.
     */
    private void parseResponseFPass(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    dialog.dismiss();
                    Utils.commonDialog(this, "Passsword Information", getResources().getString(R.string.password_send), getResources().getString(R.string.ok), "", "success");

                }
            } else if (response.getInt("status") == 0) {
                if (response.getInt("message") == 1) {
                    dialog.dismiss();
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 2) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getResources().getString(R.string.password_error));
                } else if (response.getInt("message") == 3) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getResources().getString(R.string.password_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        try {
            // Unregistration errors are logged, so super.onDestroy still runs.
            Utils.unregisterReceiverFCM(mContext);
        } catch (Exception e) {
            Log.e("UnRegister Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // A second press within the window sends the user to the home screen and finishes this
            // activity.
            if (doubleBackToExitPressedOnce) {
                Log.e("OOOUUUTTT!!!!!=======", "> ");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                super.onBackPressed();
                return;
            }

            // The first press arms the flag and shows a hint. The delayed task clears it after
            // 2000 ms, so presses further apart never exit.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the window that owns the given token.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("++++++++++++++++++++++", "onReceive =======>" + requestCode);
        // Hands the result to PermissionUtils; this activity's PermissionResultCallback methods
        // below receive its outcome.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Resumes the action recorded in requestPermissionFlag. The guest flags are cleared before
     * their screen starts, while the login and register flags are left as they are.
     */
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED Home");
        if (requestPermissionFlag.equalsIgnoreCase("ClickGuest")) {
            requestPermissionFlag = "";
            System.out.println("Start HomeActivity5........");
            startActivity(HomeActivity.class);
        } else if (requestPermissionFlag.equalsIgnoreCase("ClickGuestNoExpo")) {
            requestPermissionFlag = "";

            startActivity(XPLoadInitialNew.class);
        } else if (requestPermissionFlag.equalsIgnoreCase("ClickRegister".equals(requestPermissionFlag) ? "ClickRegister" : "ClickLogin") && requestPermissionFlag.equalsIgnoreCase("ClickLogin")) {

            // The condition above runs only for "ClickLogin": the ternary yields "ClickRegister"
            // only when the flag already is "ClickRegister", and the second test then fails. The
            // form is read again, so the values sent are whatever the fields hold now.
            initiateLogin(getEdtString(edtEmail), getEdtString(edtPassword));
        } else if (requestPermissionFlag.equalsIgnoreCase("ClickRegister")) {

            System.out.println("Start RegistrationWeb........");

            // This reads reg_url from every entry of the cached array and keeps the last one. A
            // JSON error leaves the URL empty, which shows reg_page_not_available.
            String regUrl = "";
            JSONArray jSurveyArray;
            try {
                jSurveyArray = new JSONArray("" + mStore.get("app_event_reg_link", ""));
                for (int i = 0; i < jSurveyArray.length(); i++) {
                    regUrl = "" + jSurveyArray.getJSONObject(i).getString("reg_url");
                    System.out.println("Start RegistrationWeb url from json aray........" + regUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (!regUrl.equals("")) {
                if (!regUrl.startsWith("http://") && !regUrl.startsWith("https://"))
                    regUrl = "http://" + regUrl;

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("expoEntity", null);
                mBundle.putString("url", regUrl);
                Intent i = new Intent(this, RegistrationWeb.class);
                i.putExtras(mBundle);
                startActivity(i);
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Partial grants, denials and never-ask-again are only logged, and the pending action stays
     * recorded.
     */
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
     * List adapter for the cached registration links. Each row shows reg_button_label and a button
     * with reg_button_text, coloured from the cached login theme, that opens the entry's reg_url.
     */
    public class MyAdapter extends BaseAdapter {
        ImageLoader imloader;
        private Context context;
        private JSONArray stringArray;

        public MyAdapter(Context context, JSONArray stringArray) {
            super();
            this.stringArray = stringArray;
            this.context = context;
            imloader = new ImageLoader(this.context);

        }


        @Override
        public int getCount() {
            // One row per array entry.
            return stringArray.length();

        }

        @Override
        public Object getItem(int position) {
            try {
                // Returns 0 instead of an entry when the index can't be read.
                return stringArray.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }

        public int getSectionForPosition(int position) {
            return 0;
        }

        public Object[] getSections() {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.list_login_reg, null);
            try {

                final JSONObject jRegObj = stringArray.getJSONObject(position);
                TextView lblReg = (TextView) rowView.findViewById(R.id.lbl_Reg);
                lblReg.setText("" + jRegObj.getString("reg_button_label"));
                final Button btnRegNew = (Button) rowView.findViewById(R.id.btn_register);
                btnRegNew.setText("" + jRegObj.getString("reg_button_text"));

                String eventId = "" + jRegObj.getString("event_id");
                try {

                    String loginTheme = "" + XPBase.mStore.get("login_theme", "");
                    if (!loginTheme.equals("")) {

                        JSONObject themeObj = new JSONObject(loginTheme);
                        Drawable buttonBg;
                        // Button colours come from login_theme only when the key is present and
                        // non-empty. setBackground needs API 16, so older versions use
                        // setBackgroundDrawable.
                        if (themeObj.has("button_color") && !("" + themeObj.getString("button_color")).equals("")) {
                            buttonBg = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_rounded, R.color.common_button, Color.parseColor(themeObj.getString("button_color")));
                            if (android.os.Build.VERSION.SDK_INT < 16)
                                btnRegNew.setBackgroundDrawable(buttonBg);
                            else
                                btnRegNew.setBackground(buttonBg);
                        }
                        if (themeObj.has("button_text_color") && !("" + themeObj.getString("button_text_color")).equals("")) {
                            btnRegNew.setTextColor(res.setNewColor(R.color.common_button_text, Color.parseColor(themeObj.getString("button_text_color"))));
                        }

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                btnRegNew.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // reg_url is read when the button is clicked; a missing key lands in
                            // the outer catch and shows not_supported.
                            String regUrl = "" + jRegObj.getString("reg_url");
                            if (Utils.checkeInternetConnection(mContext)) {


                                ArrayList<String> permissionsToRequest = new ArrayList<>();
                                for (int i = 0; i < permissions.size(); i++) {
                                    if (ContextCompat.checkSelfPermission(XPLogin.this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                                        permissionsToRequest.add(permissions.get(i));
                                    }
                                }
                                if (!permissionsToRequest.isEmpty()) {

                                    // Records the register path for PermissionGranted, which looks
                                    // the URL up in the cached array rather than in this row.
                                    requestPermissionFlag = "ClickRegister";
                                    permissionUtils.check_permission(permissions, "", 1);


                                } else {

                                    System.out.println("Start RegistrationWeb........");

                                    if (!regUrl.equals("")) {
                                        if (!regUrl.startsWith("http://") && !regUrl.startsWith("https://"))
                                            regUrl = "http://" + regUrl;

                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("expoEntity", null);
                                        mBundle.putString("url", regUrl);
                                        Intent i = new Intent(XPLogin.this, RegistrationWeb.class);
                                        i.putExtras(mBundle);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(mContext, getResources().getString(R.string.reg_page_not_available), Toast.LENGTH_LONG).show();
                                    }

                                }

                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, getResources().getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return rowView;
        }

    }

    /**
     * Fetches the event ids, login theme and registration links for event code MEALF2019. On
     * status 1 with message 6 it caches them in mStore, fills myList and reruns initUI. Other
     * replies and errors change nothing.
     */
    public void getEventID() {

        String url = "https://api.eventapp.example/api/user.php?operation=getEventId&eventCode=MEALF2019";

        Log.i("url get getEventId ", "==>>sync getEventId-->" + url);

        Utils.clearVollyCache();
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp--get getEventId", "sync" + " getEventId" + "-->" + response);
                        try {

                            int status = response.getInt("status");
                            int message = response.getInt("message");

                            if (status == 1) {
                                if (message == 6) {

                                    JSONArray data = response.getJSONArray("data");

                                    ArrayList<String> simpleList = new ArrayList<String>();

                                    for (int i = 0; i < data.length(); i++) {
                                        String id = data.getString(i);
                                        simpleList.add(id);


                                    }
                                    // The theme is optional: if login_ui_theme is missing, the
                                    // catch skips it and the ids are still stored.
                                    // load_initial_img is passed to
                                    // ImageLoaderFrmUrl.DisplayImage.
                                    try {
                                        JSONObject jsonObject = response.getJSONObject("login_ui_theme");
                                        System.out.println("Login theme-----" + jsonObject);
                                        XPBase.mStore.set("login_theme", "" + jsonObject);

                                        if (jsonObject.has("load_initial_img")) {
                                            String imgInitialLoadUrl = "" + jsonObject.getString("load_initial_img");
                                            ImageLoaderFrmUrl imgloader = new ImageLoaderFrmUrl(mContext);
                                            imgloader.DisplayImage(imgInitialLoadUrl);

                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Stores the list's toString form, then strips the brackets
                                    // and splits on commas. For ids 12 and 34 the stored text is
                                    // "[12, 34]" and myList becomes "12" and " 34", later entries
                                    // keeping their leading space. Only the first entry is used in
                                    // requests.
                                    XPBase.mStore.set("app_event_id", "" + simpleList);

                                    String appIds = XPBase.mStore.get("app_event_id", "").replace("[", "");
                                    System.out.println(appIds);
                                    appIds = appIds.replace("]", "");
                                    System.out.println(appIds);
                                    myList = new ArrayList<String>((Arrays.asList(appIds.split(","))));

                                    // getJSONArray throws if link is absent, which skips the cache
                                    // write and initUI; the ids above are already stored by then.
                                    JSONArray jRegArray = response.getJSONArray("link");
                                    XPBase.mStore.set("app_event_reg_link", "" + jRegArray.toString());
                                    initUI();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(" upcomimg", "load-->" + error);
            }
        });
        postReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addTorequestQueue(postReq,
                "Expo");
    }

    /**
     * Fetches the common theme and, on status 1 with message 6, caches its data object as text
     * under common_theme. Any other reply or error is only logged or ignored.
     */
    public void getCommonTheme() {
        String secondUrl = "https://api.eventapp.example/api/user.php?operation=getCommonTheme";
        Log.i(XPLogin.class.getSimpleName(), "url get getCommonTheme " + "==>>sync getEventId-->" + secondUrl);
        Utils.clearVollyCache();
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, secondUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp--get ", "sync getCommonTheme" + "-->" + response);
                        try {

                            int status = response.getInt("status");
                            int message = response.getInt("message");

                            if (status == 1) {
                                if (message == 6) {

                                    JSONObject data = response.getJSONObject("data");
                                    Log.i("resp--get ", "sync getCommonTheme" + "-->" + data.toString());
                                    XPBase.mStore.set("common_theme", "" + data.toString());


                                }
                            }


                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponsesec ", "load-->" + error);
            }
        });
        postReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addTorequestQueue(postReq,
                "Expo");
    }


    /**
     * Applies the cached login_theme to the screen and builds the registration list from the
     * cached links. With no cached theme it returns at once, so the list is not built either.
     * getEventID calls it again once fresh data arrives.
     */
    private void initUI() {
        try {
            String loginTheme = "" + mStore.get("login_theme", "");

            if (loginTheme.equals(""))
                return;
            String isGuest ="";
            try {
                JSONObject themeObj = new JSONObject(loginTheme);
                // getString throws when is_guest is missing; the catch then skips every remaining
                // theme setting and isGuest stays empty.
                isGuest = "" + themeObj.getString("is_guest");
                // Only the exact text "yes" shows the guest section.
                if (isGuest.equals("yes")) {
                    linGuest.setVisibility(View.VISIBLE);
                    if (themeObj.has("is_guest_label") && !("" + themeObj.getString("is_guest_label")).equals("")) {
                        tvGuestLable.setText("" + themeObj.getString("is_guest_label"));
                    }
                } else
                    linGuest.setVisibility(View.GONE);


                if (themeObj.has("logincontent")) {
                    if (!("" + themeObj.getString("logincontent")).equals("")) {
                        tvLoginNote.setVisibility(View.VISIBLE);
                        tvLoginNote.setText("" + themeObj.getString("logincontent"));
                    } else {
                        tvLoginNote.setVisibility(View.GONE);
                    }
                } else {
                    tvLoginNote.setVisibility(View.GONE);
                }


                if (themeObj.has("is_guest_text") && !("" + themeObj.getString("is_guest_text")).equals("")) {
                    btnGuest.setText("" + themeObj.getString("is_guest_text"));
                }

                Drawable buttonBg;
                if (themeObj.has("button_color") && !("" + themeObj.getString("button_color")).equals("")) {
                    // Color.parseColor throws on text it can't parse. That exception is not a
                    // JSONException, so it reaches the outer catch and the registration list below
                    // is skipped too.
                    buttonBg = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_rounded, R.color.common_button, Color.parseColor(themeObj.getString("button_color")));
                    if (android.os.Build.VERSION.SDK_INT < 16) {
                        btnLogin.setBackgroundDrawable(buttonBg);
                        btnGuest.setBackgroundDrawable(buttonBg);
                    } else {
                        btnLogin.setBackground(buttonBg);
                        btnGuest.setBackground(buttonBg);
                    }
                }

                if (themeObj.has("header_bg_color") && !("" + themeObj.getString("header_bg_color")).equals("")) {
                    // The header colour is also applied to the status bar.
                    rlheader.setBackgroundColor(res.setNewColor(R.color.common_header, Color.parseColor(themeObj.getString("header_bg_color"))));
                    Utils.setStatusBarColor(this, res.setNewColor(R.color.common_header, Color.parseColor(themeObj.getString("header_bg_color"))));
                }
                if (themeObj.has("login_button_txt") && !("" + themeObj.getString("login_button_txt")).equals("")) {
                    btnLogin.setText("" + themeObj.getString("login_button_txt"));
                }
                if (themeObj.has("header_text_color") && !("" + themeObj.getString("header_text_color")).equals("")) {
                    tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(themeObj.getString("header_text_color"))));

                }
                if (themeObj.has("button_text_color") && !("" + themeObj.getString("button_text_color")).equals("")) {
                    btnLogin.setTextColor(res.setNewColor(R.color.common_button_text, Color.parseColor(themeObj.getString("button_text_color"))));
                    btnGuest.setTextColor(res.setNewColor(R.color.common_button_text, Color.parseColor(themeObj.getString("button_text_color"))));
                }

                if (themeObj.has("registration_header") && !("" + themeObj.getString("registration_header")).equals("")) {
                    txtNotRegister.setText("" + themeObj.getString("registration_header"));
                }

                if (themeObj.has("login_header") && !("" + themeObj.getString("login_header")).equals("")) {
                    txtAppLogin.setText("" + themeObj.getString("login_header"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A non-empty link array shows the list and passes it to
            // ListSizeHelper.getListViewSize. An empty array hides rlNotRegView when guests are
            // not allowed, and hides linRegMain when they are.
            if (!("" + mStore.get("app_event_reg_link", "")).equals("")) {
                JSONArray jSurveyArray = new JSONArray("" + mStore.get("app_event_reg_link", ""));

                if (jSurveyArray.length() > 0) {
                    linRegMain.setVisibility(View.VISIBLE);
                    XPLogin.MyAdapter surveyAdapter = new XPLogin.MyAdapter(mContext, jSurveyArray);
                    lvReg.setAdapter(surveyAdapter);
                    ListSizeHelper.getListViewSize(lvReg);
                } else if (jSurveyArray.length() == 0 && !isGuest.equals("yes")) {
                    rlNotRegView.setVisibility(View.GONE);
                } else
                    linRegMain.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
