/*
 * Sends a form-encoded POST to a fixed user endpoint and turns the reply into a JSONObject. The
 * second constructor passes one ResponseListener as both the error listener and the success
 * listener. Volley then calls getParams to build the body, parseNetworkResponse on its worker
 * thread, and deliverResponse with the parsed object.
 */
package com.zenvalor.mealf2019.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvalor.mealf2019.utils.XPLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> mRequestParams;

    public PostRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public PostRequest(ResponseListener listener, Map<String, String> params) {
        super(
                Request.Method.POST,
                "https://service.example/api/user.php",
                listener);
        this.listener = listener;
        mRequestParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Logs only the parameter names, so field values stay out of the log.
        XPLog.d(String.valueOf(mRequestParams.keySet()));
        return mRequestParams;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset named in the Content-Type header. A body that is
            // not a JSON object, such as an array, ends in ParseError and reaches the error
            // listener.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
