/*
 * Fetches a user's timeline with Twitter's application-only auth. getTwitterTweets reuses the
 * bearer token stored in LocalStorage, or gets one from requestBearerToken and stores it, then
 * sends the GET request with that token and maps the JSON array to TwitterTweet objects. open sets
 * common timeouts, and readBody reads and closes every response. HTTP errors and JSON errors are
 * thrown to the caller as IOException or JSONException.
 */
package com.zenvalor.mealf2019.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Reads a user's timeline from the Twitter REST API with application-only auth: the consumer
 * key/secret are exchanged for a bearer token (kept in LocalStorage), which then signs the
 * timeline request. Any failure is thrown to the caller.
 */
public class TwitterAPI {

    private static final String TOKEN_URL = "https://api.twitter.com/oauth2/token";
    private static final String TIMELINE_URL = "https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=";
    private static final String KEY_BEARER_TOKEN = "twitter_bearer_token";

    private String apiKey;
    private String apiSecret;
    private LocalStorage mStore;

    public TwitterAPI(String apiKey, String apiSecret, LocalStorage mStore) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.mStore = mStore;
    }

    public ArrayList<TwitterTweet> getTwitterTweets(String screenName) throws IOException, JSONException {
        // An empty stored value means no token yet, so one token request is made and the result is
        // saved before the timeline call.
        String token = mStore.get(KEY_BEARER_TOKEN, "");
        if (token.equals("")) {
            token = requestBearerToken();
            mStore.set(KEY_BEARER_TOKEN, token);
        }

        // The screen name is URL-encoded so spaces or symbols cannot break the query string.
        HttpsURLConnection conn = open(TIMELINE_URL + URLEncoder.encode(screenName, "UTF-8"));
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Authorization", "Bearer " + token);
        int code = conn.getResponseCode();
        // After a 401 the stored token is removed, but this call still throws below; the next call
        // requests a new token.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // the token was revoked or expired: fetch a new one next time
            mStore.delete(KEY_BEARER_TOKEN);
        }
        String body = readBody(conn, code);
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("Twitter timeline HTTP " + code + ": " + body);
        }

        ArrayList<TwitterTweet> tweets = new ArrayList<>();
        JSONArray array = new JSONArray(body);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // Each tweet must have a "user" object, or getJSONObject throws JSONException and no
            // tweets are returned. Other fields fall back to empty strings.
            JSONObject user = obj.getJSONObject("user");
            TwitterUser twitterUser = new TwitterUser(user.optString("name"),
                    user.optString("screen_name"),
                    user.optString("profile_image_url_https", user.optString("profile_image_url")));
            // The string id is preferred. Without it, the numeric id is converted to a string,
            // which is "0" when that is also missing.
            tweets.add(new TwitterTweet(obj.optString("id_str", String.valueOf(obj.optLong("id"))),
                    obj.optString("text"),
                    obj.optString("created_at"),
                    twitterUser));
        }
        XPLog.d("TwitterAPI: " + tweets.size() + " tweets for " + screenName);
        return tweets;
    }

    private String requestBearerToken() throws IOException, JSONException {
        // Key and secret are URL-encoded, joined with ":" and Base64-encoded for HTTP Basic auth.
        // NO_WRAP keeps line breaks out of the header.
        String credentials = URLEncoder.encode(apiKey, "UTF-8") + ":" + URLEncoder.encode(apiSecret, "UTF-8");
        String basic = Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP);

        HttpsURLConnection conn = open(TOKEN_URL);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Authorization", "Basic " + basic);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        byte[] form = "grant_type=client_credentials".getBytes("UTF-8");
        // The fixed length matches the form body exactly, so the body is streamed with a
        // Content-Length header.
        conn.setFixedLengthStreamingMode(form.length);
        OutputStream os = conn.getOutputStream();
        try {
            os.write(form);
        } finally {
            os.close();
        }
        int code = conn.getResponseCode();
        String body = readBody(conn, code);
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("Twitter token HTTP " + code + ": " + body);
        }
        JSONObject json = new JSONObject(body);
        // Any token type other than "bearer", ignoring case, is refused. A missing access_token
        // then makes getString throw JSONException.
        if (!"bearer".equalsIgnoreCase(json.optString("token_type"))) {
            throw new IOException("Twitter token: unexpected token_type " + json.optString("token_type"));
        }
        return json.getString("access_token");
    }

    private static HttpsURLConnection open(String url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        // Globals.timeOutLimit serves as both the connect and read timeout, in milliseconds.
        conn.setConnectTimeout(Globals.timeOutLimit);
        conn.setReadTimeout(Globals.timeOutLimit);
        conn.setUseCaches(false);
        return conn;
    }

    private static String readBody(HttpURLConnection conn, int code) throws IOException {
        // Status 400 and above is read from the error stream, which can be null, so "" is returned
        // in that case.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed and the connection dropped after every read, success or
            // failure, so each connection serves one request.
            in.close();
            conn.disconnect();
        }
    }
}
