/*
 * Base callback for the requests XLogic sends: a failure is logged by its message only, and a
 * successful response is ignored unless a subclass overrides onResponse.
 */
package com.zenvalor.mealf2019.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.utils.XPLog;

import org.json.JSONObject;

public class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        XPLog.d(error.getMessage());
    }

    @Override
    public void onResponse(JSONObject responseObject) {
    }
}
