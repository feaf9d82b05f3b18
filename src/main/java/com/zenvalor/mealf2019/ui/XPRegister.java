/*
 * Runs the sign-up screen. The user types a name, email and password, or gets name and email
 * filled in from a Facebook Graph profile or from the LinkedIn login screen started with request
 * code 4. clickRegister checks the fields through checkErrors and a password rule, then
 * initiateRegister posts the form through XLogic.register. A success reply shows an alert whose OK
 * button calls initiateLogin with the same email and the CryptUtils.md5 value of the password. The
 * login reply is then copied field by field into mStore before the next screen opens. Lifecycle
 * hooks pair analytics start and stop, and register the device with FCM on each resume.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.fragments.XPAlertBox;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.ValidationUtils;
import com.zenvalor.mealf2019.utils.WakeLocker;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XPRegister extends XPBase {

    /**
     * Form fields read by checkErrors and clickRegister; both social login paths clear all four
     * before filling in name and email.
     */
    private EditText edtname, edtEmail, edtPassword, edtConfPassword;
    ImageView imgFB, imgTW, imgLI;
    /**
     * Clicked from code by the imgFB handler; its result reaches the registered callback only
     * through callbackManager, which onActivityResult feeds.
     */
    LoginButton loginButton;
    CallbackManager callbackManager;
    /**
     * loginType starts as "1" and nothing in this class assigns it again, so initiateLogin sends
     * the value under the password key and the login reply opens XPLoadInitialNew.
     */
    private String loginType = "1", regId = "";
    Context mContext;
    private static final String TAG = XPRegister.class.getSimpleName();
    /**
     * Prefix for the log lines written during login.
     */
    private String tag = "Register->";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Keeps the activity as a Context for the anonymous listeners and callbacks below, where
        // this would mean the listener itself.
        mContext = this;
        edtname = (EditText) findViewById(R.id.edt_name);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtConfPassword = (EditText) findViewById(R.id.edt_confirm_password);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        imgFB = (ImageView) findViewById(R.id.img_fb);
        imgTW = (ImageView) findViewById(R.id.img_tw);
        imgLI = (ImageView) findViewById(R.id.img_li);
        // Created before the login button callback is registered below; every activity result is
        // passed to it in onActivityResult, which is how the Facebook login reply reaches
        // onSuccess, onCancel or onError.
        callbackManager = CallbackManager.Factory.create();

        imgFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing all four fields first means that a profile with no name or email
                    // leaves those fields empty, not holding text the user typed earlier.
                    edtname.setText("");
                    edtEmail.setText("");
                    edtPassword.setText("");
                    edtConfPassword.setText("");
                    // Without a connection the login button is not clicked and only a toast is
                    // shown.
                    if (Utils.checkeInternetConnection(mContext)) {
                        loginButton.performClick();
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgTW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgLI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    edtname.setText("");
                    edtEmail.setText("");
                    edtPassword.setText("");
                    edtConfPassword.setText("");
                    if (Utils.checkeInternetConnection(mContext)) {
                        // Request code 4 is the value onActivityResult checks before reading the
                        // email and name extras.
                        Intent intent = new Intent(XPRegister.this, XPLinkedInLogin.class);
                        startActivityForResult(intent, 4);
                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Facebook login fills in name and email from the profile
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                System.out.println("onSuccess");
                Log.i("accessToken", "access token received");

                // Builds a Graph request for the signed-in user with the token from the login
                // result; it runs asynchronously, so the form is filled later inside onCompleted
                // on the callback.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Log.i("LoginActivity",
                                        response.toString());
                                // A null object means the Graph call returned no profile, so the
                                // form stays as the click handler cleared it.
                                if (object == null) {
                                    return;
                                }
                                try {
                                    // Keys absent from the profile keep these empty defaults, and
                                    // their fields keep the cleared text.
                                    String id = "", name = "", email = "";
                                    if (object.has("id")) {
                                        id = object.getString("id");
                                    }
                                    if (object.has("name")) {
                                        name = object.getString("name");
                                        // The literal text "null" is treated like an empty value,
                                        // so the field is set to "" and never shows the word null.
                                        if (name.equals("") || name.equalsIgnoreCase("null")) {
                                            edtname.setText("");
                                        } else {
                                            edtname.setText("" + name);
                                        }
                                    }
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                        if (email.equals("") || email.equalsIgnoreCase("null")) {
                                            edtEmail.setText("");
                                        } else {
                                            edtEmail.setText("" + email);
                                        }

                                    }

                                    // The profile id is only logged here; it is not stored or
                                    // sent.
                                    System.out.println("Name--" + name + ",Email--" + email + "ID--" + id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // The fields parameter chooses which profile values the Graph call returns; only
                // id, name and email are read in onCompleted.
                Bundle parameters = new Bundle();
                parameters.putString("fields",
                        "id,name,email,gender, birthday");

                // The parameters must be attached before executeAsync, or the request goes out
                // without the field list.
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                // Only the cause of the exception is logged; the form is left unchanged.
                Log.v("LoginActivity", String.valueOf(exception.getCause()));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with Utils.stopAnalytics in onStop.
        Utils.startAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to callbackManager first lets the Facebook SDK handle its own request
        // codes; the LinkedIn branch below then checks only code 4.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result of the LinkedIn login screen
        if (requestCode == 4) {
            if (data != null) {
                String email = data.getStringExtra("email");
                String name = data.getStringExtra("name");
                Log.i(TAG, "email-onActivityResult-> linkedin-- >" + email);
                Log.i(TAG, "name-onActivityResult-> linkedin-- >" + name);


                // Same rule as the Facebook path: an empty value or the text "null" clears the
                // field, and anything else is shown as it is.
                if (email.equals("") || email.equalsIgnoreCase("null")) {
                    edtEmail.setText("");
                } else {
                    edtEmail.setText("" + email);
                }
                if (name.equals("") || name.equalsIgnoreCase("null")) {
                    edtname.setText("");
                } else {
                    edtname.setText("" + name);
                }

            } else {
                // A null intent means the LinkedIn screen closed without returning data, so the
                // form keeps its cleared fields.
                Log.i("-onActivityResult-> ", "linkedin--blank >");

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume; a failure is printed and the screen carries on.
            Utils.registerDeviceToFCM(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs checkErrors first; only when every field passes are the password rule and then the
     * network check applied, in that order.
     */
    public void clickRegister(View v) {
        if (checkErrors()) {
            // The pattern matches any password with at least one whitespace character anywhere,
            // for example "abc 12345" or a trailing tab.
            boolean isTxtHasSpace = getEdtString(edtPassword).toString().matches(".*\\s+.*");
            // Accepts 8 to 15 characters with no whitespace. For example, "abc12345" (8
            // characters) passes, "abc 12345" fails on the space, and a 16-character password
            // fails on length; both failures show the pass_validation dialog.
            if (getEdtString(edtPassword).toString().length() >= 8 && getEdtString(edtPassword).toString().length() <= 15 && !isTxtHasSpace == true) {
                if (NetworkUtils.isConnectingToInternet(this)) {
                    // The name is not passed along; initiateRegister reads it straight from
                    // edtname.
                    initiateRegister(getEdtString(edtEmail), getEdtString(edtPassword), getEdtString(edtConfPassword));
                } else {
                    justToast(getString(R.string.warning_no_internet));
                }
            } else {
                showMessage(XPMessageDialog.DIALOG_TYPE.ERROR, getResources().getString(R.string.app_name_sha), getResources().getString(R.string.pass_validation));
            }


        }
    }

    /**
     * Checks name, email, password and confirmation in that fixed order. It stops at the first
     * failure, puts the error on that field and returns false, so only one field is flagged per
     * tap.
     */
    public boolean checkErrors() {
        try {
            if (getEdtString(edtname).length() == 0) {
                edtname.setError(getResources().getString(R.string.enter_name));
                return false;
            } else if (getEdtString(edtname).toString().length() >= 1 && getEdtString(edtname).toString().length() <= 50 && !Utils.isFullnameWithoutSpecialChar(getEdtString(edtname).toString())) {
                edtname.setError(getResources().getString(R.string.invalid_name));
                return false;
            } else if (getEdtString(edtEmail).length() == 0) {
                edtEmail.setError(getResources().getString(R.string.enter_emailID));
                return false;
            } else if (ValidationUtils.isValidEmail(getEdtString(edtEmail))) {
                edtEmail.setError(getResources().getString(R.string.invalid_email_id));
                return false;
            } else if (getEdtString(edtPassword).length() == 0) {
                edtPassword.setError(getResources().getString(R.string.enter_pass));
                return false;
            } else if (getEdtString(edtConfPassword).length() == 0) {
                edtConfPassword.setError(getResources().getString(R.string.enter_confirm_pass));
                return false;
            } else if (!getEdtString(edtConfPassword).equals(getEdtString(edtPassword))) {
                edtConfPassword.setError(getResources().getString(R.string.pass_match));
                return false;

            }
            // Reached only when no branch set an error.
            return true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after a Resources.NotFoundException while looking up an error string.
        return false;
    }

    /**
     * The id parameter carries the email text; pass and confPassword are hashed below before they
     * are sent.
     */
    private void initiateRegister(final String id, final String pass, final String confPassword) {
        // Shown before the request starts; both the response and the error callback hide it.
        showProgressDialog("Please wait...   ");
        // Uses the FCM id stored in app preferences, or an empty string when none has been saved
        // yet.
        final String fcmRegId = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", MODE_PRIVATE).getString("fcm_regid", "");
        Log.i("%%%%%%%%%%% ", "name====>" + edtname.getText().toString().trim());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email_id", "" + id);
        // The password is sent under separate keys, both as its CryptUtils.md5 value and as typed;
        // the confirmation is sent only as its md5 value.
        paramsMap.put("password", "" + CryptUtils.md5(pass));
        paramsMap.put("plain_password", "" + pass);
        paramsMap.put("name", "" + edtname.getText().toString().trim());
        paramsMap.put("conf_password", "" + CryptUtils.md5(confPassword));
        // Built the same way as in initiateLogin, md5 of a fixed prefix followed by the device id,
        // so both requests carry the same key for one device.
        paramsMap.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(this)));
        paramsMap.put("deviceID", "" + DeviceUtils.getDeviceId(this));
        // Registration always sends login_type and deviceType as "1", whatever loginType holds.
        paramsMap.put("login_type", "1");
        paramsMap.put("gcm_regid", fcmRegId);
        paramsMap.put("deviceType", "1");
        XLogic.register(new ResponseListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                hideProgressDialog();
                                XPLog.d(response.toString());
                                // The md5 value is passed on, so the login that follows a success
                                // sends the hash under the password key, not the typed text.
                                parseResponse(response, id, CryptUtils.md5(pass));
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                super.onErrorResponse(volleyError);
                                hideProgressDialog();
                                // Network and server errors go to Utils.handleError, which
                                // receives this activity.
                                Utils.handleError(XPRegister.this, volleyError, 0);
                            }
                        }, paramsMap
        );

    }

    /**
     * Reads the register reply by status and message code. Any pair not matched below, for example
     * status 1 with message 2, falls through and shows nothing.
     */
    private void parseResponse(JSONObject response, final String id, final String pass) {
        try {
            if (response.getInt("status") == 1) {
                // Status 1 with message 6 counts as a completed registration.
                if (response.getInt("message") == 6) {
                    final XPAlertBox d = XPAlertBox.getInstance("Registration", getResources().getString(R.string.reg_success_user), Globals.B_POSITIVE_OK, "");

                    d.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
                        @Override
                        public void onYesClick() {
                            d.dismiss();
                            if (NetworkUtils.isConnectingToInternet(XPRegister.this)) {
                                // Login starts only when the user taps OK and a connection is
                                // available; tapping No just closes the alert.
                                initiateLogin(id, pass);
                            } else {
                                justToast(getString(R.string.warning_no_internet));
                            }
                        }

                        @Override
                        public void onNoClick() {
                            d.dismiss();
                        }
                    });
                    d.show(getSupportFragmentManager(), "Registration");

                }
            } else if (response.getInt("status") == 0) {
                // Status 0 with message 1 means parameters were missing; message 5 means the email
                // is already registered.
                if (response.getInt("message") == 1) {
                    showMessage(XPMessageDialog.DIALOG_TYPE.ERROR, "Error", "Missing Parameters");
                } else if (response.getInt("message") == 5) {

                    final XPAlertBox d = XPAlertBox.getInstance("Registration", getResources().getString(R.string.email_id_exist), Globals.B_POSITIVE_OK, "");

                    d.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
                        @Override
                        public void onYesClick() {
                            d.dismiss();
                            // OK on the already-registered alert opens XPLogin so the user can
                            // sign in there.
                            startActivity(XPLogin.class);
                        }

                        @Override
                        public void onNoClick() {
                            d.dismiss();
                        }
                    });
                    d.show(getSupportFragmentManager(), "Registration");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without integer status or message values ends here, with only a stack trace.
            hideProgressDialog();
        }
    }

    /**
     * pass is the md5 value handed on from the register reply, not the typed password.
     */
    private void initiateLogin(String email, String pass) {
        try {
            String fcmRegId = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", MODE_PRIVATE).getString("fcm_regid", "");
            // Starts an FCM registration when no id has been stored yet.
            if (fcmRegId.length() == 0 || fcmRegId.equals("")) {
                Utils.registerDeviceToFCM(mContext);
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("email_id", "" + email);
            // With loginType "1" the value goes under password; other types would send it as
            // profile_id.
            if (loginType.equals("1")) {
                paramsMap.put("password", "" + pass);
            } else {
                paramsMap.put("profile_id", pass);
            }
            paramsMap.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(this)));
            paramsMap.put("deviceID", "" + DeviceUtils.getDeviceId(this));
            paramsMap.put("devicePushTokenID", "000000000");
            paramsMap.put("login_type", "" + loginType);
            paramsMap.put("gcm_regid", fcmRegId);
            // Shown only after the map is built; both callbacks below hide it.
            showProgressDialog("Please wait...   ");
            ResponseListener responseListener = new ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    Log.i(tag, "--> normal login response====> " + response.toString());
                    hideProgressDialog();
                    XPLog.d("json login==>" + response.toString());
                    Log.i(tag, "-->" + response.toString());
                    // Calls the one-argument overload, which handles login replies, not the
                    // register overload above.
                    parseResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    hideProgressDialog();
                    Utils.handleError(XPRegister.this, volleyError, 0);
                }
            };
            XLogic.login(responseListener, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the login reply. On status 1 with message 6 it saves the app version code, copies
     * the user record into mStore, opens the next screen and moves push topics from guest to the
     * user type.
     */
    private void parseResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                if (response.getInt("message") == 6) {
                    // Records the installed versionCode under lastVersionCode in a separate
                    // preferences file.
                    SharedPreferences pref = getSharedPreferences("shared_pref_version", MODE_PRIVATE);

                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("lastVersionCode", info.versionCode);
                    // commit writes to disk synchronously before the user data is copied.
                    editor.commit();

                    mStore.set("no", "no");
                    // getString throws JSONException when a key is missing, which stops the copy
                    // partway; keys stored before that point stay set.
                    JSONObject jsEndUserData = response.getJSONObject("data");
                    mStore.set("end_user_id", "" + jsEndUserData.getString("end_user_id"));
                    mStore.set("end_user_login_mail", "" + jsEndUserData.getString("email_id"));
                    mStore.set("login_mode", "LoginUser");
                    mStore.set("user_type", "" + jsEndUserData.getString("user_type"));
                    // Name, gender, date of birth and marital status overwrite the stored value
                    // only when non-empty, so an empty reply keeps any earlier value.
                    if (jsEndUserData.getString("name") != null && !jsEndUserData.getString("name").equalsIgnoreCase("")) {
                        mStore.set("end_user_name", "" + jsEndUserData.getString("name"));
                    }
                    // An empty photo_url writes back the stored value, keeping the previous
                    // picture.
                    if (jsEndUserData.getString("photo_url").equalsIgnoreCase("")) {
                        Log.i(tag, "22=> mStore.get(Globals.END_USER_PHOTO_URL)===> " + mStore.get("photo_url", ""));
                        mStore.set("photo_url", "" + mStore.get("photo_url", ""));
                    } else {
                        mStore.set("photo_url", "" + jsEndUserData.getString("photo_url"));
                    }
                    mStore.set("end_user_mobile", "" + jsEndUserData.getString("mobile_number"));
                    if (jsEndUserData.getString("gender") != null && !jsEndUserData.getString("gender").equalsIgnoreCase("")) {
                        mStore.set("end_user_gender", "" + jsEndUserData.getString("gender"));
                    }
                    // "0000-00-00" is treated like an empty date and is not stored.
                    if (jsEndUserData.getString("date_of_birth") != null && (!jsEndUserData.getString("date_of_birth").equalsIgnoreCase("") && !jsEndUserData.getString("date_of_birth").equalsIgnoreCase("0000-00-00"))) {
                        mStore.set("end_user_dob", "" + jsEndUserData.getString("date_of_birth"));
                    }
                    if (jsEndUserData.getString("marital_status") != null && !jsEndUserData.getString("marital_status").equalsIgnoreCase("")) {
                        mStore.set("end_user_marital_status", "" + jsEndUserData.getString("marital_status"));
                    }
                    mStore.set("end_user_title", "" + jsEndUserData.getString("title"));
                    mStore.set("end_user_business_email", "" + jsEndUserData.getString("business_email_id"));
                    mStore.set("end_user_landline_ext", "" + jsEndUserData.getString("landline_ext"));
                    mStore.set("end_user_landline_number", "" + jsEndUserData.getString("landline_number"));
                    mStore.set("end_user_company_name", "" + jsEndUserData.getString("company_name"));
                    mStore.set("end_user_designation", "" + jsEndUserData.getString("designation"));
                    mStore.set("end_user_work_exp", "" + jsEndUserData.getString("work_experience"));
                    mStore.set("end_user_country", "" + jsEndUserData.getString("country_name"));
                    mStore.set("end_user_city", "" + jsEndUserData.getString("city_name"));
                    mStore.set("user_other_city", "" + jsEndUserData.getString("other_city"));
                    mStore.set("end_user_industry_name", "" + jsEndUserData.getString("industry_name"));
                    mStore.set("end_user_type", "" + loginType);

                    // Opens XPLoadInitialNew for every loginType except "2".
                    if (!loginType.equals("2")) {
                        startActivity(XPLoadInitialNew.class);
                    }
                    System.out.println("End User Login type---" + mStore.get("user_type", ""));
                    // A stored guest topic is unsubscribed and cleared, so the device no longer
                    // gets guest pushes after login.
                    if (!mStore.get(Globals.GENERATED_TOPIC_GUEST, "").equalsIgnoreCase("")) {
                        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                        firebaseMessaging.unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_GUEST, ""));
                        mStore.set(Globals.GENERATED_TOPIC_GUEST, "");
                    }
                    // user_type "1" subscribes to the visitors topic and "2" to the exhibitors
                    // topic; any other type gets neither, and the value returned by
                    // generateCommonTopics is stored.
                    if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                        String genarateTopicForVisitors = "Visitors--Android";
                        String tokenVisitors = Utils.generateCommonTopics(mContext, genarateTopicForVisitors);
                        mStore.set(Globals.GENERATED_TOPIC_VISITORS, tokenVisitors);
                    } else if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
                        String genarateTopicForExhibitors = "Exhibitors--Android";
                        String tokenexhibitor = Utils.generateCommonTopics(mContext, genarateTopicForExhibitors);
                        mStore.set(Globals.GENERATED_TOPIC_EXHIBITORS, tokenexhibitor);
                    }


                }
            } else if (response.getInt("status") == 0) {
                // Status 0 with message 1 shows a generic toast; message 3 reports invalid
                // credentials.
                if (response.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 3) {
                    showMessage(XPMessageDialog.DIALOG_TYPE.ERROR, "Error", "Invalid Username or Password");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // XPLogin is started before super.onBackPressed closes this screen, so back always returns
        // to login.
        startActivity(XPLogin.class);
        super.onBackPressed();

    }

    /**
     * On a broadcast it reads the message extra, then acquires and releases a wake lock through
     * WakeLocker.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                    // Waking up mobile if it is sleeping
                    WakeLocker.acquire(getApplicationContext());

                    // Releasing wake lock
                    WakeLocker.release();
                }
            };

    @Override
    protected void onDestroy() {
        try {
            // Unregisters FCM before super.onDestroy; a failure is only logged so that destruction
            // still completes.
            Utils.unregisterReceiverFCM(mContext);
        } catch (Exception e) {
            Log.e("UnRegister", "> " + e.getMessage());
        }
        super.onDestroy();
    }

}
