/*
 * Hosts a web-based expo registration and payment page in a WebView and turns the page's
 * navigations to special callback URLs into native actions. On create, the screen reads an
 * ExpoEntity and an optional url from the intent extras and calls callUrl, which either loads the
 * page or shows a tap-to-retry offline panel. The Callback client intercepts each navigation:
 * ordinary http(s) links are reloaded in place, a success callback carrying a query is split into
 * two values that feed initiateLogin, and bare success, fail, record-missing and visitor callbacks
 * open a result or home screen. initiateLogin sends the credentials through XLogic.login, and
 * parseResponse copies the returned profile into mStore before opening XPLoadInitialNew and
 * updating push topics. The event id sent with the login comes from myList, which onResume
 * rebuilds from the stored app_event_id list.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.PreferenceUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.WakeLocker;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on mStore, startActivity(Class), justToast and the show/hide progress-dialog helpers
 * inherited from XPBase.
 */
public class RegistrationWeb extends XPBase {
	Context mContext;
	WebView webView;
	private ImageView imgBack, imgSearch, imgHome;
	protected boolean active = true;
	protected int splashTime = 5000; 
    ProgressBar progressBar;
    /**
     * Page-loading dialog driven by Callback: shown in onPageStarted and dismissed in
     * onPageFinished, separate from the login dialog opened by showProgressDialog.
     */
    ProgressDialog dialog;
    PopupWindow window = null;
    private RelativeLayout rlWebview;
	
	View popupView = null;
	int animnext = 0;
	private TextView tvHeader;
	private RelativeLayout rlNoInternet;
	private RelativeLayout rlheader;
	/**
	 * Page URL from the url extra; when empty, callUrl builds one from expoEntity, and a fail
	 * callback opens the failure screen only in that case.
	 */
	private String regUrl = "";
	private ExpoEntity expoEntity;
	String from;
	EditText et;

	/**
	 * Static, so every instance shares it; rebuilt in onResume and read by initiateLogin, which
	 * sends only its first element as event_id.
	 */
	static ArrayList<String> myList;
	/**
	 * Query part of the last success callback URL, kept between the two success checks in
	 * shouldOverrideUrlLoading.
	 */
	private String responseStr = "";
	private String tag = "Login->";
	private String regId = "";
	/**
	 * Decides whether the second login value is sent as password ("1") or as profile_id, and is
	 * saved as end_user_type after a successful login.
	 */
	private String loginType = "1";
	private final static int CAPTURE_IMAGE = 10;

	private Context context;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with it.
		this.setTheme(R.style.common);

		setContentView(R.layout.reg_web);
		mContext = this;

		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.ImgSearch);
		tvHeader= (TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("");
		
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);
		imgBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus can return null when no view has focus; the resulting
					// exception is caught so finish still runs.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}catch (Exception e){
					e.printStackTrace();
				}

				finish();
			}
		});
		
		rlWebview = (RelativeLayout) findViewById(R.id.webview);
		rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		
		// The launching intent must carry extras; expoEntity is read every time but only needed
		// when the url extra is absent or empty.
		final Bundle extras = getIntent().getExtras();
		expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
		regUrl = extras.getString("url", "");

		webView = (WebView) findViewById(R.id.webView1);

		rlNoInternet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Log.i("@@@@@@@","rl_no_internet clicked");
				try {

					rlNoInternet.setVisibility(View.GONE);
					// Retry path: the offline panel is hidden and the progress bar shown while the
					// next attempt waits.
					progressBar.setVisibility(View.VISIBLE);

					Handler handle = new Handler();
					Runnable r = new Runnable() {
						@Override
						public void run () {
							callUrl();
						}
					};
					// The one-second delay keeps the progress bar on screen before retrying;
					// callUrl hides it again whether or not the device is online.
					handle.postDelayed(r, 1000);

				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
        try {
            // First load attempt; any exception is caught so onCreate still completes.
            callUrl();
        }catch(Exception e){
            e.printStackTrace();
        }

	} // oncreate end
	@Override public void onStart() {
		super.onStart();
		// Analytics start here and stop in onStop, so they run only while the screen is visible.
		Utils.startAnalytics(this);
	}
	@Override public void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
	}
	@Override
	protected void onResume() {
		super.onResume();

		try{
		// Reapplied on every resume so theme values saved while the screen was away take effect on
		// return.
		setTheme();
			
			 mStore.get("app_event_id", "");
             // app_event_id is stored as a bracketed list: for "[12,34]" the brackets are stripped
             // to "12,34" and split into ["12","34"]. An empty stored value gives a one-element
             // list holding "", so myList.get(0) still succeeds; spaces after commas stay in the
             // elements.
             String ids =mStore.get("app_event_id", "").replace("[", "");
         System.out.println(ids);
	        String commaSeparatedIds =ids.replace("]", "");
	        System.out.println(commaSeparatedIds);
	       myList = new ArrayList<String>(Arrays.asList(commaSeparatedIds.split(",")));
		}catch(Exception e){
			e.printStackTrace();

		}
	}

    /**
     * Applies optional header colours from the login_theme JSON in mStore; a missing or blank
     * value leaves the layout default. Color.parseColor throws on an unparseable string, which the
     * inner catch absorbs, so a bad header_bg_color also skips the text colour after it.
     */
    private void setTheme() {
        try{
            Res res = new Res(mContext.getResources());
            new ModelExpoTheme(mContext);
            String theme = mStore.get("login_theme", "") + "";
            if(!theme.equals("")){
                try{
                    JSONObject jsonObjectLogo = new JSONObject(theme);
                    if(jsonObjectLogo.has("header_bg_color")) {
                        if (!(jsonObjectLogo.getString("header_bg_color") + "").equals("")) {
                            // The same header colour is applied to the status bar so the two
                            // match.
                            rlheader.setBackgroundColor(res.setNewColor(R.color.common_header, Color.parseColor(jsonObjectLogo.getString("header_bg_color"))));

                            Utils.setStatusBarColor(this, res.setNewColor(R.color.common_header, Color.parseColor(jsonObjectLogo.getString("header_bg_color"))));

                        }
                    }
                    if(jsonObjectLogo.has("header_text_color")) {
                        if (!(jsonObjectLogo.getString("header_text_color") + "").equals("")) {
                            tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(jsonObjectLogo.getString("header_text_color"))));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

	@Override
	protected void onDestroy() {
		try {
			// A failure to unregister is only logged, so super.onDestroy is still reached.
			Utils.unregisterReceiverFCM(mContext);
		} catch (Exception e) {
			Log.e("UnRegister", "> " + e.getMessage());
		}
		super.onDestroy();
	}
	
	/**
	 * Resets and configures the WebView on every call, retries included, so each attempt starts
	 * with no cache or history and a fresh Callback.
	 */
	private void callUrl(){
		webView.clearView();
		webView.clearCache(true);
		webView.clearHistory();
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		webView.setWebChromeClient(new WebChromeClient());
		// Callback must be installed so the custom-scheme callback navigations reach
		// shouldOverrideUrlLoading.
		webView.setWebViewClient(new Callback());

		if(NetworkUtils.isConnectingToInternet(this)){
			String url = "";
			if(regUrl.isEmpty()){
				// Built when no url extra was given: for a registration URL R, user id 5 and expo
				// id 7 the result is R?end_user_id=5&expo_id=7&securityKey= followed by the key
				// from Utils.getsecuritykey1.
				url = expoEntity.getRegUrl()+"?end_user_id="+mStore.get("end_user_id", "")+"&expo_id="+expoEntity.getExpoId()+"&securityKey="+Utils.getsecuritykey1(mContext);
			}else{
				url = regUrl;
			}

			Log.i("url2------->>>", "" + url);

			webView.loadUrl(url);
			progressBar.setVisibility(View.GONE);
			rlWebview.setVisibility(View.VISIBLE);
		}
		else{
			// Offline: the WebView is hidden and the no-internet panel shown; tapping it retries
			// through its click listener.
			progressBar.setVisibility(View.GONE);
			rlWebview.setVisibility(View.GONE);
			rlNoInternet.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

  /*
      * Logs in with the credentials passed back by the registration page
      * */
      private void initiateLogin(final String email, final String pass) {

          // Builds the login request from the two values pulled out of the success callback and
          // sends it asynchronously; the outcome arrives in the listener below.
          try{
		SharedPreferences prefs = getSharedPreferences("com.zenvalor.mealf2019.app_preferences", Context.MODE_PRIVATE);
		String regID = prefs.getString("fcm_regid", "");
		// With no saved FCM registration id, registration is started, but this request still goes
		// out with an empty gcm_regid.
		if (regID.length() == 0) {
			regID = "";
			Utils.registerDeviceToFCM(mContext);
		} else if (regID.equals("")) {
			regID = "";
			Utils.registerDeviceToFCM(mContext);
		}

              Log.i(tag,"--> normal login response ====> "+email);
		Map<String, String> params = new HashMap<String, String>();
		params.put("email_id", "" + email);
		if (loginType.equals("1")) {
			params.put("password", "" + pass);
		} else {
			params.put("profile_id", pass);
		}
              params.put("device_id", "" + DeviceUtils.getDeviceId(RegistrationWeb.this));
		params.put("login_type", loginType);
		params.put("gcm_regid", regID);
              // First id of the app_event_id list parsed in onResume.
              params.put("event_id", myList.get(0));
              params.put("device_type", "1");

              // Logs every parameter for debugging, replacing the password value with "***".
              Set set = params.entrySet();
		// Get an iterator
		Iterator i = set.iterator();
		// Display elements
		while (i.hasNext()) {
			Map.Entry<String, String> me = (Map.Entry<String, String>) i.next();
			String value = "password".equals(me.getKey()) ? "***" : me.getValue();
			Log.i("@@@@@@@@@@","login parameters key===>" + me.getKey() + " value:" + value);
		}

		ResponseListener responseListener = new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				super.onResponse(response);
				try {
                    Log.i(tag,"--> normal login response====> "+response.toString());

					// The dialog is hidden before parsing because parsing may open another screen
					// or an error dialog.
					hideProgressDialog();
					XPLog.d("json login==>" + response.toString());
					Log.i(tag, "-->" + response.toString());
					parseResponse(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				try {
					hideProgressDialog();
					// Network or server errors are handed to Utils.handleError after the dialog is
					// closed.
					Utils.handleError(RegistrationWeb.this, error, 0);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};

		// Shown before the request is sent; both listener callbacks hide it again.
		showProgressDialog("Please wait...   ");
		XLogic.login(responseListener, params);
              }catch(Exception e){
                  e.printStackTrace();
              }
}

	/**
	 * Only status 1 with message 6 counts as a successful login; status 0 with message 1, 2 or 3
	 * shows an error, and any other combination shows nothing. getInt also accepts numeric
	 * strings, so "message":"1" matches 1.
	 */
	private void parseResponse(JSONObject response) {

          try {
            if (response.getInt("status") == 1) {
                if(response.getInt("message")==6){

                    SharedPreferences sharedpreferences = getSharedPreferences("shared_pref_version", Context.MODE_PRIVATE);
                    // The installed version code is saved as lastVersionCode alongside the login.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putLong("lastVersionCode", packageInfo.versionCode);
                    editor.commit();
                    mStore.set("no","no");
                    mStore.set("hint_dashboard", false);
                    // Each getString below throws JSONException when its key is missing; the outer
                    // catch then hides the dialog and skips the remaining fields, the next screen
                    // and the topic changes.
                    JSONObject response1 = response.getJSONObject("data");
                    mStore.set("end_user_id", "" + response1.getString("user_id"));
                    mStore.set("end_user_login_mail", "" + response1.getString("email_id"));
                    mStore.set("login_mode", "LoginUser");
                    Log.d(RegistrationWeb.class.getSimpleName(), "Sam data=" + response1.toString());
                    try {
                        // A missing username is tolerated here, so the rest of the profile is
                        // still stored.
                        mStore.set("login_user_name", ""
                                + response1.getString("username"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Optional fields overwrite stored values only when non-empty; the date of
                    // birth is also skipped when it is "0000-00-00".
                    if (response1.getString("first_name") != null && !response1.getString("first_name").equalsIgnoreCase("")) {
                        mStore.set("end_user_name", "" + response1.getString("first_name"));
                    }
                    // An empty photo_url keeps whatever photo URL is already stored.
                    if (response1.getString("photo_url").equalsIgnoreCase("")) {
                        Log.i(tag, "22=> mStore.get(Globals.END_USER_PHOTO_URL)===> " + mStore.get("photo_url", ""));
                        mStore.set("photo_url", mStore.get("photo_url", "") + "");
                    } else {
                        mStore.set("photo_url", "" + response1.getString("photo_url"));
                    }
                    mStore.set("end_user_mobile", "" + response1.getString("mobile_number"));
                    if (response1.getString("gender") != null && !response1.getString("gender").equalsIgnoreCase("")) {
                        mStore.set("end_user_gender", "" + response1.getString("gender"));
                    }
                    if (response1.getString("date_of_birth") != null && (!response1.getString("date_of_birth").equalsIgnoreCase("") && !response1.getString("date_of_birth").equalsIgnoreCase("0000-00-00"))) {
                        mStore.set("end_user_dob", "" + response1.getString("date_of_birth"));
                    }
                    if (response1.getString("marital_status") != null && !response1.getString("marital_status").equalsIgnoreCase("")) {
                        mStore.set("end_user_marital_status", "" + response1.getString("marital_status"));
                    }

                    mStore.set("qr_code", "" + response1.getString("qr_code"));
                    mStore.set("address1", "" + response1.getString("address1"));
                    mStore.set("address2", "" + response1.getString("address2"));
                    mStore.set("po_box", "" + response1.getString("po_box"));
                    mStore.set("fax_number", "" + response1.getString("fax_number"));
                    mStore.set("mobile_ext", "" + response1.getString("mobile_extention"));
                    mStore.set("website_add", "" + response1.getString("website_add"));
                    mStore.set("user_type", "" + response1.getString("user_type"));
                    mStore.set("last_name", "" + response1.getString("last_name"));
                    mStore.set("badgeprint_name", "" + response1.getString("badgeprint_name"));
                    mStore.set("badge_number", "" + response1.getString("badge_number"));

                    mStore.set("end_user_title", "" + response1.getString("title"));
                    mStore.set("end_user_business_email", "" + response1.getString("business_email_id"));
                    mStore.set("end_user_landline_ext", "" + response1.getString("landline_ext"));
                    mStore.set("end_user_landline_number", "" + response1.getString("landline_number"));
                    mStore.set("end_user_company_name", "" + response1.getString("company_name"));
                    mStore.set("end_user_designation", "" + response1.getString("designation"));
                    mStore.set("end_user_work_exp", "" + response1.getString("work_experience"));
                    mStore.set("end_user_industry_name", "" + response1.getString("industry_name"));

                    mStore.set("state_name", "" + response1.getString("state_name"));
                    mStore.set("end_user_city", "" + response1.getString("city_name"));
                    mStore.set("user_other_city", "" + response1.getString("other_city"));
                    mStore.set("end_user_country", "" + response1.getString("country_name"));
                    mStore.set("state_id", "" + response1.getString("state_id"));
                    mStore.set("end_user_cityid", "" + response1.getString("city_id"));
                    mStore.set("end_user_countryid", "" + response1.getString("country_id"));
                    mStore.set("zip_code", "" + response1.getString("zip_code"));

                    mStore.set("end_user_type", loginType);

                    // Visitors (user_type "1") get a chat identity: first name "Ann" and last name
                    // "Lee" give the nickname "Ann Lee", used with the user id to connect.
                    if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                        String name = mStore.get("end_user_name", "") + " " + mStore.get("last_name", "");
                        PreferenceUtils.setUserId(mStore.get("end_user_id", ""));
                        PreferenceUtils.setNickname(name);

                        Utils.connectToSendBird(mContext, mStore.get("end_user_id", ""), name);
                    }

                    // The next screen starts before the topic changes below; this activity is not
                    // finished here.
                    startActivity(XPLoadInitialNew.class);

                    System.out.println("End User Login type---" + mStore.get("user_type", ""));

                    // The guest topic is unsubscribed and its key cleared, so this happens once
                    // per stored topic.
                    if (!mStore.get(Globals.GENERATED_TOPIC_GUEST, "").equalsIgnoreCase("")) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(mStore.get(Globals.GENERATED_TOPIC_GUEST, ""));
                        mStore.set(Globals.GENERATED_TOPIC_GUEST, "");
                    }

                    // Visitors and exhibitors each get their own common topic saved under a
                    // separate key; other user types get none.
                    if (mStore.get("user_type", "").equalsIgnoreCase("1")) {
                        String topic = Utils.generateCommonTopics(mContext, "Visitors--Android");
                        mStore.set(Globals.GENERATED_TOPIC_VISITORS, topic);
                    } else if (mStore.get("user_type", "").equalsIgnoreCase("2")) {
                        String topic = Utils.generateCommonTopics(mContext, "Exhibitors--Android");
                        mStore.set(Globals.GENERATED_TOPIC_EXHIBITORS, topic);
                    }
                }
            } else if (response.getInt("status") == 0) {
                // Message 1 shows a toast; messages 2 and 3 show the same invalid-credentials
                // dialog.
                if (response.getInt("message") == 1) {
                    // {"status":0,"message":"1"}
                    // Alart here somethig went wrong
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (response.getInt("message") == 2) {
                    Utils.commonDialog(RegistrationWeb.this,
                            getResources().getString(R.string.login_error), getResources()
                                    .getString(R.string.invalid_userpass),
                            getResources().getString(R.string.ok), "", "login error");
                } else if (response.getInt("message") == 3) {
                    Utils.commonDialog(RegistrationWeb.this,
                            getResources().getString(R.string.login_error), getResources()
                                    .getString(R.string.invalid_userpass),
                            getResources().getString(R.string.ok), "", "login error");
                }
            }
 } catch (JSONException e) {
    e.printStackTrace();
    // Hides the login dialog when the response lacks an expected field.
    hideProgressDialog();
      } catch (Exception e) {
    e.printStackTrace();
}
}

    /**
     * Wakes the device briefly when a broadcast arrives: the wake lock is released right after it
     * is taken.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

    public void alert(String title, String message) {}


    /**
     * Shows a loading dialog around each page load and maps callback URLs to native screens.
     */
    private class Callback extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("url------->>>", "" + url);
			try {
				dialog.setMessage(Html
						.fromHtml("<b>Loading...</b>"));
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				// Not cancelable, so the user cannot dismiss it before onPageFinished.
				dialog.show();
				super.onPageStarted(view, url, favicon);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the part before "?" is logged, so query values such as the password stay out of
			// the log.
			Log.i("url------->>>", "shouldOverrideUrlLoading::" + url.split("\\?")[0]);

            String[] separated1 = null;
            String  part1 = null;
			// Matched with contains, so any prefix is allowed; splitting on "?" takes element 1 as
			// the query, and any text after a second "?" is dropped.
			if(url.contains("success://portal.example?")){
                String delimiter = "\\?";
                String[] separated3 = url.split(delimiter);
                 part1 = separated3[0];
                 responseStr = separated3[1];
                Log.i("url222------->>>", "" + part1);

            }else if(url.startsWith("http://") || url.startsWith("https://")){
                // Ordinary web links are loaded in this WebView; any other scheme is not loaded
                // because the method returns true.
                view.loadUrl(url);
            }
			if(url.contains("success://portal.example?")){
                Log.i("url333------->>>", "" + part1);
                try{

                   // Split the query into its parameters
                    String delimiter = "&";
                    separated1=responseStr.split(delimiter);


                    // getting Email-LABEL-VALUE
                    String delimiter1 = "=";
                    String[] separated2=separated1[0].split(delimiter1);


                    // getting Password-LABEL-VALUE
                    String delimiter2 = "=";
                    String[] separated3=separated1[1].split(delimiter2);

                    // An empty value such as "password=" splits to a one-element array, so index 1
                    // throws, the catch absorbs it and no login is made.
                    if(!separated2[1].isEmpty() && !separated3[1].isEmpty()){
                        initiateLogin(separated2[1],separated3[1]);
                    }


                }
                catch(Exception e){
                    e.printStackTrace();
                }

      // Payment Success Give status on shouldOverrideUrlLoading
			}else if(url.equalsIgnoreCase("success://portal.example")){
				// Exact match with no query: the payment succeeded, so this screen closes and
				// PaymentDoneActivity opens with the same expoEntity and payment_mode "paid";
				// finish only schedules closing, so startActivity after it still runs.
				finish();
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("expoEntity", expoEntity);
				bundle2.putString("payment_mode", "paid");
				Intent i = new Intent(getApplicationContext(),PaymentDoneActivity.class);
				i.putExtras(bundle2);
				startActivity(i);
				animnext = 1;

                 // Payment Fail Give status on shouldOverrideUrlLoading
            }else if(url.equalsIgnoreCase("fail://portal.example")){
				finish();
                // The failure screen opens only when the page URL was built from expoEntity; with
                // a url extra the screen just closes.
                if(regUrl.isEmpty() || regUrl.equals("")){

                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("expoEntity", expoEntity);
                    Intent i = new Intent(getApplicationContext(),PaymentFailActivity.class);
                    i.putExtras(bundle3);
                    startActivity(i);
                    animnext = 1;
                }

			}else if(url.equalsIgnoreCase("RecordNotExist://portal.example")){
                Log.i("Payment webview","RecordNotExist://portal.example");
                Toast toast=Toast.makeText(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.expo_removed),
                        Toast.LENGTH_LONG);
                toast.show();
                // This screen stays open; FLAG_ACTIVITY_NEW_TASK is needed to start from the
                // application context, and CLEAR_TOP removes any activities above an existing
                // HomeActivity.
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getApplicationContext().startActivity(i);
            }else if(url.equalsIgnoreCase("visitorReg://portal.example")){
                Log.i("Payment webview","visitorReg://portal.example");
                // Handled the same way as the plain payment success callback.
                finish();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("expoEntity", expoEntity);
                bundle2.putString("payment_mode", "paid");
                Intent i = new Intent(getApplicationContext(),PaymentDoneActivity.class);
                i.putExtras(bundle2);
                startActivity(i);
                animnext = 1;
            }else if(url.equalsIgnoreCase("visitorRegFail://portal.example")){
                Log.i("Payment webview","visitorRegFail://portal.example");
                // Unlike the fail callback, this opens PaymentFailActivity whatever regUrl holds.
                finish();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("expoEntity", expoEntity);
                Intent i = new Intent(getApplicationContext(),PaymentFailActivity.class);
                i.putExtras(bundle3);
                startActivity(i);
                animnext = 1;
            }
                // Always true, so the WebView never follows a navigation itself; http(s) pages
                // load only through the explicit loadUrl above.
                return true;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("url------->>>", "onPageFinished::" + url);
			// Closes the dialog shown in onPageStarted once the page has finished loading.
			dialog.dismiss();

		}

	}

 }
