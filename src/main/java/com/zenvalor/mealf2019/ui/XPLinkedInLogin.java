/*
 * Signs the user in with LinkedIn over OAuth in an embedded WebView and hands the user's email and
 * name back to the calling activity. onCreate checks connectivity, sets up the WebView, and starts
 * linkdinLogin, which fetches a request token in the background and loads its authorization page.
 * When the WebView is sent to the callback URL, the verifier is taken from it and passed to
 * processAccessToken. That method exchanges the verifier for an access token, fetches the profile,
 * stores the birth date, and finishes with result code 4. The request token in liToken is written
 * by the first step and read by the second, so the two must run in that order.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.WakeLocker;
import com.zenvalor.mealf2019.utils.XPLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;

public class XPLinkedInLogin extends XPBase {

	private static final String TAG = XPLinkedInLogin.class.getSimpleName();

	/**
	 * Set by linkdinLogin's background task and stays null if that request throws;
	 * processAccessToken exchanges the verifier against this token.
	 */
	private LinkedInRequestToken liToken;
	private LinkedInApiClient client;

	private final static String linkedIn_Key = "YOUR_LINKEDIN_API_KEY";
	private final static String linkedIn_Secret = "YOUR_LINKEDIN_API_SECRET";

	/**
	 * Built once per activity from the same key and secret, so the request-token and access-token
	 * calls share one service.
	 */
	private final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService(linkedIn_Key,
					linkedIn_Secret);
	private final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance(linkedIn_Key, linkedIn_Secret);

	private WebView mWeb;
	private Calendar mBirthCal;
	private FrameLayout flOverlay;

	/**
	 * Parses dates assembled from unpadded profile numbers, so "5/3/1990" is accepted as well as
	 * "05/03/1990".
	 */
	private SimpleDateFormat mFmt1 = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
	private SimpleDateFormat mFmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());



	String pic = "";
	private String mName;
	private String regId = "";

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is read but not kept; the receiver only acquires the wake lock and
			// releases it straight away.
			intent.getExtras().getString("message");
			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_linkdin_login);


		// Above API level 9 the thread policy is replaced with one that permits every operation on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}



		flOverlay = (FrameLayout) findViewById(R.id.fl_overlay);
		flOverlay.setVisibility(View.GONE);

		// Without a connection the WebView is never set up; a warning is shown, this activity
		// closes and XPLogin is started.
		if (NetworkUtils.isConnectingToInternet(XPLinkedInLogin.this)) {
			initWebView();
			linkdinLogin();
		} else {
			justToast(getString(R.string.warning_no_internet));
			finish();
			startActivity(XPLogin.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// register push
		try {
			// Registration runs on every resume, and any exception is only printed so the login
			// flow carries on.
			Utils.registerDeviceToFCM(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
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
		System.gc();
	}

	/**
	 * Init web view
	 */
	private void initWebView() {
		mWeb = (WebView) findViewById(R.id.web_linkedin);
		mWeb.getSettings().setSavePassword(false);
		mWeb.getSettings().setSaveFormData(false);

		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page load shows the dialog, and onPageFinished hides it again.
				showProgressDialog("Please wait...");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgressDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is the same callback URL passed when requesting the token. A present
				// oauth_verifier means the user approved; a missing one shows the failure text for
				// 2000 ms before loginFailed. Returning true keeps the WebView from loading the
				// custom-scheme URL itself.
				if (url.startsWith("x-oauthflow-linkedin://litestcalback")) {
					Uri uri = Uri.parse(url);
					String verifier = uri.getQueryParameter("oauth_verifier");
					if (verifier != null) {

						view.loadData(
								"<h3 style='color:LightSlateGray'><center>Login Successful<br>Please wait,we are loading your profile. </center></h3>",
								"text/html; charset=utf-8", "UTF-8");

						processAccessToken(verifier);
					} else {
						view.loadData(
								"<h3 style='color:FireBrick'><center>Login Failed !</center></h3>",
								"text/html; charset=utf-8", "UTF-8");

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loginFailed();
							}
						}, 2000);
					}
					return true;
				}  if(url.contains("sourcekode")){

					view.loadData(
							"<h3 style='color:FireBrick'><center>Login Failed !</center></h3>",
							"text/html; charset=utf-8", "UTF-8");

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loginFailed();
						}
					}, 2000);
				}
				return super.shouldOverrideUrlLoading(view, url);

			}
		});
	}

	private void linkdinLogin() {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("Please wait...");
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					// Runs off the main thread because it is a network call; any exception is only
					// logged, which leaves liToken null.
					liToken = oAuthService
							.getOAuthRequestToken("x-oauthflow-linkedin://litestcalback");
				} catch (Exception e) {
					Log.e(TAG, "> " + e.getMessage());
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				hideProgressDialog();
				// With no request token there is no authorization page to show, so the user is
				// sent back to the login screen.
				if (liToken == null) {
					loginFailed();
					return;
				}
				mWeb.loadUrl(liToken.getAuthorizationUrl());
			}
		}.execute("");
	}

	private void processAccessToken(String verifier) {
		new AsyncTask<String, Integer, Person>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("Authenticating...");
			}

			@Override
			protected Person doInBackground(String... params) {

				// A missing or empty verifier returns null, which onPostExecute treats as a
				// cancelled login.
				if (params == null || params[0] == null
						|| TextUtils.isEmpty(params[0]))
					return null;

				// Relies on liToken from linkdinLogin; the callback can only arrive after its
				// authorization URL has loaded.
				LinkedInAccessToken accessToken = oAuthService
						.getOAuthAccessToken(liToken, params[0]);

				client = factory.createLinkedInApiClient(accessToken);

				return client.getProfileForCurrentUser(EnumSet.of(
						ProfileField.ID, ProfileField.FIRST_NAME,
						ProfileField.LAST_NAME, ProfileField.HEADLINE,
						ProfileField.INDUSTRY, ProfileField.PICTURE_URL,
						ProfileField.PUBLIC_PROFILE_URL,
						ProfileField.DATE_OF_BIRTH,
						ProfileField.LOCATION_NAME,
						ProfileField.MAIN_ADDRESS,
						ProfileField.LOCATION_COUNTRY,
						ProfileField.EMAIL_ADDRESS,
						ProfileField.PHONE_NUMBERS));

			}

			@Override
			protected void onPostExecute(Person result) {
				super.onPostExecute(result);
				hideProgressDialog();

				if (result != null) {

					mBirthCal = Calendar.getInstance();

					if (result.getDateOfBirth() != null) {
						// LinkedIn months are 1-based and Calendar months 0-based, so month 3
						// becomes index 2, March.
						mBirthCal.set(Integer.parseInt("" + result.getDateOfBirth().getYear()), Integer.parseInt("" + result.getDateOfBirth().getMonth()) - 1, Integer.parseInt("" + result.getDateOfBirth().getDay()));

						SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
						try {
							// Day 5, month 3, year 1990 builds "5/3/1990", which mFmt1 parses and
							// fmt writes as "03/05/1990" under end_user_dob. On a parse error
							// nothing is stored.
							mStore.set("end_user_dob", fmt.format(mFmt1.parse(result.getDateOfBirth().getDay() + "/" + result.getDateOfBirth().getMonth() + "/" + result.getDateOfBirth().getYear())));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					pic = result.getPictureUrl();
					Log.i("email--> ", "linkedin-- >" + result.getEmailAddress());
					Log.i("pro pic--> ",	"linkedin-- >" + result.getPublicProfileUrl());
					Log.i("dob--> ", "linkedin-- >" + result.getDateOfBirth());
					Log.i("result--> ", "x-- >" + result);
					Log.i("contact--> ", "linkedin-- >" + result.getPhoneNumbers());
					Log.i("namw--> ", "linkedin-- >" + result.getFirstName()+ " " + result.getLastName());

					// The caller receives result code 4 with email and name extras; the name joins
					// first and last names with one space.
					Intent i=new Intent();
					i.putExtra("email",result.getEmailAddress());
					i.putExtra("name",result.getFirstName()+ " " + result.getLastName());
					setResult(4,i);
					finish();

				} else {
					// A null profile is only logged, and the activity stays on the WebView.
					XPLog.d("Login Canceled");
				}

			}

		}.execute(verifier);

	}

	/**
	 * Opens XPLogin without calling finish, so this activity remains on the back stack.
	 */
	private void loginFailed() {

		justToast("Login Failed with Linkedin");
		startActivity(XPLogin.class);
	}



	public void onBackPressed() {
		// finish is called before the default back handling, which would also finish the activity.
		finish();
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {

		try{
			// Any exception is logged so that super.onDestroy still runs.
			Utils.unregisterReceiverFCM(this);
		}catch (Exception e){

			Log.e(TAG, "> " + e.getMessage());
		}


		super.onDestroy();

	}

}
