/*
 * Handles the redirect back from a LinkedIn OAuth sign-in using the linkedin-j client library: the
 * intent's data URI carries an oauth_verifier, which is traded together with the request token for
 * an access token, and the client built from it posts a network update and reads the current
 * user's profile, logging each field. onCreate passes its own launch intent to onNewIntent, so the
 * first launch and later redirects follow the same path.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.EnumSet;

public class LinkedInNew extends XPBase {


    private LinkedInApiClientFactory factory;
    private LinkedInRequestToken liToken;
    /**
     * Rebuilt from the new access token each time onNewIntent runs.
     */
    private LinkedInApiClient client;
    private LinkedInOAuthService oAuthService;
    private static final String TAG = LinkedInNew.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sponsor_item);
        System.out.print("new intent---000--------------");
        Log.i(TAG, "new intent---000--------------");

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.print("new intent---1----------------");
        Uri uri = intent.getData();
        // The intent must carry a data URI; getQueryParameter gives null when the URI has no
        // oauth_verifier.
        String verifier = uri.getQueryParameter("oauth_verifier");
        Log.i("verifier", "" + verifier);
        LinkedInAccessToken accessToken = oAuthService.getOAuthAccessToken(liToken, verifier);
        client = factory.createLinkedInApiClient(accessToken);
        client.postNetworkUpdate(
                "Test");

        // Only ID, first name, last name and headline are requested; the other getters logged
        // below ask for fields outside this set.
        Person person =
                client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME, ProfileField.LAST_NAME, ProfileField.HEADLINE));
        Log.i("ACCESS TOKEN ", "" + (accessToken != null ? "received" : "null"));
        System.out.print("new intent-----2--------------");
        Log.i("++==>First Name", "  :  " + person.getFirstName());
        Log.i("++==>Last Name", "  :  " + person.getLastName());
        Log.i("++==>Head Line", "  :  " + person.getHeadline());
        Log.i("++==>getEmailAddress", "  :  " + person.getEmailAddress());
        Log.i("++==>getMainAddress", "  :  " + person.getMainAddress());
        Log.i("++==>getPictureUrl", "  :  " + person.getPictureUrl());
        Log.i(TAG, "++==> getPublicProfileUrl  :  " + person.getPublicProfileUrl());
        Log.i("++==> getPhoneNumbers", "  :  " + person.getPhoneNumbers());
        Log.i("++==> getId", "  :  " + person.getId());
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics are started here and stopped in onStop, so they run only while the screen is
        // visible.
        Utils.startAnalytics(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);

    }
}
