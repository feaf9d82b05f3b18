/*
 * Runs a LinkedIn OAuth login in two stages around a trip through another app. A click on the
 * LinkedIn login button starts linkdinLogin, which gets a request token on a worker thread, keeps
 * it in liToken and opens its authorization URL. When the redirect to CALLBACK_URL comes back,
 * onNewIntent reads the verifier and processAccessToken trades liToken plus that verifier for an
 * access token, builds client and shows chosen profile fields in lblResponse. processAccessToken
 * relies on liToken set by an earlier linkdinLogin in the same instance, while callbackManager
 * receives every activity result.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.EnumSet;

public class XPSocialLogin extends XPBase implements View.OnClickListener {

    protected static final String TAG = XPSocialLogin.class.getName();

    private static final String LINKDIN_CONSUMER_KEY = "YOUR_LINKEDIN_CONSUMER_KEY";
    private static final String LINKDIN_SECRET_KEY = "YOUR_LINKEDIN_SECRET_KEY";
    /**
     * The request token is registered with this URL, so after authorization the redirect carries
     * the verifier back here, where onNewIntent reads it.
     */
    private static final String CALLBACK_URL = "x-oauthflow-linkedin://litestcalback";

    private Button btnFbLogin;

    private Button btnFbLogout;
    private Button btnFbGetProfile;
    private Button btnLinkdinLogin;
    private Button btnLinkdinLogout;
    private TextView lblResponse;
    /**
     * One service instance both issues the request token in linkdinLogin and exchanges it in
     * processAccessToken.
     */
    private final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory.getInstance()
            .createLinkedInOAuthService(LINKDIN_CONSUMER_KEY, LINKDIN_SECRET_KEY);
    private final LinkedInApiClientFactory factory = LinkedInApiClientFactory
            .newInstance(LINKDIN_CONSUMER_KEY, LINKDIN_SECRET_KEY);
    /**
     * Null until linkdinLogin succeeds; written on a worker thread and read later by both
     * onPostExecute and processAccessToken.
     */
    private LinkedInRequestToken liToken;
    private  LinkedInApiClient client;
    /**
     * Created in onCreate and again on every onResume, so onActivityResult always forwards to the
     * newest instance.
     */
    CallbackManager callbackManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_login);

        btnFbLogin = (Button) findViewById(R.id.btn_fb_login);
        btnFbLogout = (Button) findViewById(R.id.btn_fb_logout);
        btnFbGetProfile = (Button) findViewById(R.id.btn_fb_get_profile);
        btnLinkdinLogin = (Button) findViewById(R.id.btn_linkdin_login);
        btnLinkdinLogout = (Button) findViewById(R.id.btn_linkdin_logout);
        lblResponse = (TextView) findViewById(R.id.lbl_fb_response);


        btnFbLogin.setOnClickListener(this);
        btnFbLogout.setOnClickListener(this);
        btnFbGetProfile.setOnClickListener(this);
        btnLinkdinLogin.setOnClickListener(this);
        btnLinkdinLogout.setOnClickListener(this);
        callbackManager = CallbackManager.Factory.create();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each resume swaps in a new manager object, so anything registered on the previous
            // one is not on this one.
            callbackManager = CallbackManager.Factory.create();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();

        Utils.startAnalytics(this);

    }

    @Override
    public void onStop()
    {
        super.onStop();
        Utils.stopAnalytics(this);
        // Only asks the VM to collect; it does not force it.
        System.gc();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its requestCode; onCreate guarantees the manager
        // exists by now.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // To retrieve the oauth verifier from the callback url
        String verifier = uri.getQueryParameter("oauth_verifier");
        processAccessToken(verifier);

    }

    @Override
    public void onClick(View v) {
        // Only the LinkedIn login id has a case; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.btn_linkdin_login:
                linkdinLogin();
                break;
            default:
                break;
        }
    }



    private void linkdinLogin() {
        // A null result means success, and any non-null string is the error text shown to the
        // user.
        new AsyncTask<String, Integer, String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                lblResponse.setText("Thinking");
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Kept in the field because processAccessToken needs this exact token for the
                    // exchange.
                    liToken = oAuthService.getOAuthRequestToken(CALLBACK_URL);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return "Failed to get token";
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    lblResponse.setText(s);
                    return;
                }
                lblResponse.setText("Got Token");
                // Whatever app handles ACTION_VIEW shows the authorization page, and the redirect
                // to CALLBACK_URL is what later brings control back.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(liToken.getAuthorizationUrl()));
                startActivity(i);
            }
        }.execute("");


    }
    /**
     * This method is called from onNewIntent() when the app receives the callback from the linkedin
     */
    private void processAccessToken(String verifier){
        // The verifier passed to execute arrives in doInBackground as strings[0].
        new AsyncTask<String, Integer, Person>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                lblResponse.setText("Thinking");
            }

            @Override
            protected Person doInBackground(String... strings) {
                try {
                // The exchange pairs the verifier with the same request token that produced the
                // authorization URL.
                LinkedInAccessToken accessToken = oAuthService.getOAuthAccessToken(liToken, strings[0]);
                client = factory.createLinkedInApiClient(accessToken);
               // Asks for twelve fields, of which onPostExecute shows name, ID, birth date,
               // profile URL, picture URL and email.
               return client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME, ProfileField.LAST_NAME,
                        ProfileField.HEADLINE, ProfileField.INDUSTRY, ProfileField.PICTURE_URL, ProfileField.DATE_OF_BIRTH,
                        ProfileField.LOCATION_NAME, ProfileField.MAIN_ADDRESS, ProfileField.LOCATION_COUNTRY,ProfileField.PUBLIC_PROFILE_URL,
                        ProfileField.EMAIL_ADDRESS));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // Null tells onPostExecute to show the failure text.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Person person) {
                super.onPostExecute(person);
                if (person == null) {
                    lblResponse.setText("Login failed");
                    return;
                }
                // Fields are concatenated as returned, so an absent value prints as "null", e.g.
                // "Name: Ann null".
                String data = "Name: "+person.getFirstName()+" "+person.getLastName()+"";
                data = data + "\n"+"ID: "+person.getId();
                if (person.getDateOfBirth() != null) {
                    // Printed as day-month-year, e.g. 5-3-1990, and skipped entirely when the
                    // profile has no birth date.
                    data = data + "\n"+"DOB: "+person.getDateOfBirth().getDay()+"-"+person.getDateOfBirth().getMonth()+"-"+person.getDateOfBirth().getYear();
                }
                data = data + "\n"+"Public Profile URL: "+person.getPublicProfileUrl();
                data = data + "\n"+"Profile Pic: "+person.getPictureUrl();
                data = data + "\n"+"Email Address: "+person.getEmailAddress();
                lblResponse.setText(data);

                
            }
        }.execute(verifier);

    }


    private void loggedInUIState() {
        // Logged-in state disables login and enables logout and profile; loggedOutUIState is the
        // exact reverse.
        btnFbLogin.setEnabled(false);
        btnFbLogout.setEnabled(true);
        btnFbGetProfile.setEnabled(true);
        lblResponse.setText("Logged in");
    }

    private void loggedOutUIState() {
        btnFbLogin.setEnabled(true);
        btnFbLogout.setEnabled(false);
        btnFbGetProfile.setEnabled(false);
        lblResponse.setText("Logged out");
    }
}
