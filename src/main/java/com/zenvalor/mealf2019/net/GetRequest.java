/*
 * Builds a Volley GET whose URL is a fixed endpoint plus the URL-encoded params. The reply body is
 * decoded with the charset named in its headers and parsed as one JSON object. A parse failure
 * becomes a ParseError, and a success is handed to the stored listener.
 */
package com.zenvalor.mealf2019.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET twin of PostRequest: the params go into the query string, so the URL is also the cache key.
 */
public class GetRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;

    public GetRequest(ResponseListener listener, Map<String, String> params) {
        // The same listener object is passed here as Volley's error listener and kept as the
        // success listener, so it must implement both.
        super(
                Request.Method.GET,
                "https://api.example/api/user.php?" + urlEncodeUTF8(params),
                listener);
        this.listener = listener;
        XPLog.d(params.toString());
    }

    public static String urlEncodeUTF8(Map<String, String> map) {
        // For {a: "x y", b: "1&2"} this gives a=x+y&b=1%262; pairs follow the map's iteration
        // order, and an empty map leaves the URL ending in ?.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncodeUTF8(entry.getKey())).append('=').append(urlEncodeUTF8(entry.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Without a charset in Content-Type, Volley falls back to ISO-8859-1.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // A body whose top level is an array, or that is not JSON, throws JSONException and
            // becomes a ParseError.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
