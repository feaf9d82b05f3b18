/*
 * Runs a Twitter OAuth login inside an embedded WebView. onCreate prepares the WebView and calls
 * loginToTwitter, which checks a stored flag and, if unset, has requestToken build a twitter4j
 * client and request token on a worker thread and load the authentication URL. When a page
 * navigates to TWITTER_CALLBACK_URL the WebViewClient intercepts it, reads the verifier and calls
 * getProfile, which trades it for an access token, saves token, secret and flag in mStore and
 * fetches the user. twitter and requestToken are static, shared by both tasks, and flOverlay is
 * shown while pages load or tasks run.
 */
package com.zenvalor.mealf2019.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class XPTwitterLogin extends XPBase {

    /**
     * Twitter redirects here after authorization; shouldOverrideUrlLoading catches this prefix so
     * the redirect is never loaded.
     */
    private static final String TWITTER_CALLBACK_URL = "oauth://appclient.example";
    private static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    /**
     * Once getProfile stores true under this key, later launches skip the login flow.
     */
    private static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

    private WebView mWeb;
    private FrameLayout flOverlay;
    private String mName;
    private Calendar mBirthCal;
    private SimpleDateFormat mFmt1 = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
    private SimpleDateFormat mFmt2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Static, so they outlive this instance; getProfile can only work after requestToken has set
     * both.
     */
    private static Twitter twitter;
    private static RequestToken requestToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkdin_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        flOverlay = (FrameLayout) findViewById(R.id.fl_overlay);
        initWebView();

        loginToTwitter();




    }
    private void initWebView() {
        mWeb = (WebView) findViewById(R.id.web_linkedin);
        // Needed by the Twitter authentication page.
        mWeb.getSettings().setJavaScriptEnabled(true);

        mWeb.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay covers the WebView from the start of each page load until
                // onPageFinished hides it.
                show();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith(TWITTER_CALLBACK_URL)){
                    Uri uri = Uri.parse(url);
                    String verifier = uri.getQueryParameter(IEXTRA_OAUTH_VERIFIER);
                    justToast("GOT TOKEN:"+verifier);
                    if(verifier!=null){
                        // The placeholder page stays visible while getProfile runs.
                        view.loadData("<h3>Login Successful... Please wait, loading your Profile</h3>","text/html; charset=utf-8", "UTF-8");
                        getProfile(verifier);
                    }
                    else {
                        view.loadData("<h3 style='color:red'>Login Failed</h3>","text/html; charset=utf-8", "UTF-8");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 2 * 1000);
                    }
                    return true;

                }
                // Any URL not starting with the callback prefix loads normally in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void show() {
        flOverlay.setVisibility(View.VISIBLE);
    }

    private void hide() {
        flOverlay.setVisibility(View.GONE);
    }

    /**
     * Function to login to twitter
     * */
    private void loginToTwitter() {
        // Check if already logged in
        if (!isTwitterLoggedInAlready()) {

            requestToken();

        } else {

            hide();
            // No network call is made in this branch; the stored flag alone decides.
            Toast.makeText(getApplicationContext(), "Already Logged into twitter", Toast.LENGTH_LONG).show();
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


    }

    private void requestToken() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // Only consumer credentials are set, so the client starts without a user token
                // until getProfile supplies one.
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(Globals.TWITTER_CONSUMER_KEY);
                builder.setOAuthConsumerSecret(Globals.TWITTER_CONSUMER_SECRET);
                Configuration configuration=builder.build();
                 twitter = new TwitterFactory(configuration).getInstance();
                try {
                     // Registering the callback here is what makes Twitter redirect to the prefix
                     // intercepted above.
                     requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);

                } catch (TwitterException e) {
                    e.printStackTrace();
                    // Null makes onPostExecute show the failure page instead of loading a URL.
                    return null;
                }
                return requestToken.getAuthenticationURL();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) mWeb.loadUrl(s);
                else mWeb.loadData("<h3 style='color:red'>Login Failed</h3>","text/html; charset=utf-8", "UTF-8");
                // Hides the overlay right away, though the page load just started will show it
                // again until it finishes.
                hide();
            }
        }.execute("");

    }

    /**
     * After redirection to callback url it gets the profile here
     * @param verifier
     */
    private void getProfile(String verifier) {

        new AsyncTask<String, String, User>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                show();
            }

            @Override
            protected User doInBackground(String... strings) {

                try {
                    // Uses the same static requestToken that produced the authorization URL. The
                    // token, secret and login flag are saved to mStore under the preference keys.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, strings[0]);
                    mStore.set(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                    mStore.set(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                    mStore.set(PREF_KEY_TWITTER_LOGIN, true);
                    // The access token already carries the user ID, so showUser needs no separate
                    // lookup.
                    long userID = accessToken.getUserId();


                    return twitter.showUser(userID);

                } catch (TwitterException e) {
                    e.printStackTrace();

                }

                // If showUser throws after the three mStore writes, this run shows failure but the
                // saved flag still skips login on the next launch.
                return null;
            }

            @Override
            protected void onPostExecute(User user) {
                super.onPostExecute(user);
                hide();
                if(user!=null){
                    // Success only logs these values; the WebView keeps the loading message.
                    Log.d("Name",""+user.getName());
                    Log.d("Id",""+user.getId());
                    Log.d("ScreenName",""+user.getScreenName());


                } else {
                    mWeb.loadData("<h3 style='color:red'>Login Failed</h3>","text/html; charset=utf-8", "UTF-8");
                }
            }
        }.execute(verifier);


    }
    /**
     * Check whether the user is already logged in with twitter
     * */
    private boolean isTwitterLoggedInAlready() {
        // An absent key counts as not logged in.
        return mStore.get(PREF_KEY_TWITTER_LOGIN,false);
    }
}
