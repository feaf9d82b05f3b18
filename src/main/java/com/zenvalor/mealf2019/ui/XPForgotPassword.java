/*
 * Collects an email and asks the server to send a password-reset link. clickResetPassword checks
 * the field and connectivity. initiateResetPassword builds the request parameters, shows a
 * progress dialog and calls XLogic.forgotPassword. The ResponseListener hides the dialog and
 * passes the JSON reply to parseResponse, which turns status and message codes into a dialog or a
 * toast.
 */
package com.zenvalor.mealf2019.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.ValidationUtils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XPForgotPassword extends XPBase {

    private EditText edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        edtEmail = (EditText) findViewById(R.id.edt_email);
    }

    /**
     * Public with a View parameter so it can serve as a layout click handler. It closes the screen
     * without sending anything.
     */
    public void clickCancel(View view) {
        finish();
    }

    /**
     * An empty field only sets the "Please Enter Email Id" error. No request is sent unless
     * connectivity is confirmed, otherwise the no-internet toast is shown.
     */
    public void clickResetPassword(View view) {
        if (getEdtString(edtEmail).length() > 0) {
            if (!ValidationUtils.isValidEmail(getEdtString(edtEmail))) {
                if (NetworkUtils.isConnectingToInternet(this)) {
                    initiateResetPassword(getEdtString(edtEmail));
                } else {
                    justToast(getString(R.string.warning_no_internet));
                }
            } else {
                edtEmail.setError("Please Enter Valid Email Id");
            }
        } else {
            edtEmail.setError("Please Enter Email Id");
        }
    }

    private void initiateResetPassword(String inputEmail) {
        // The device id is sent on its own and is also hashed into securityKey.
        Map<String, String> param = new HashMap<>();
        param.put("email_id", "" + inputEmail);
        // Security key is the MD5 of the app key followed by the device id
        param.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY" + DeviceUtils.getDeviceId(this)));
        param.put("deviceID", "" + DeviceUtils.getDeviceId(this));

        // Both callbacks hide the progress dialog shown before the request. Errors go to
        // Utils.handleError, and replies go to parseResponse.
        ResponseListener response = new ResponseListener() {
            @Override
            public void onResponse(JSONObject res) {
                super.onResponse(res);
                hideProgressDialog();
                XPLog.d(res.toString());
                parseResponse(res);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                hideProgressDialog();
                Utils.handleError(XPForgotPassword.this, e, 0);
            }
        };

        // Shown before the request is queued, so whichever callback fires has a dialog to hide.
        showProgressDialog("Please wait...   ");
        XLogic.forgotPassword(response, param);
    }

    /**
     * Status 1 with message 6 shows the "link sent" dialog. Status 0 with message 1 shows a
     * generic toast, and message 3 shows the "not registered" dialog. Message 2 and any other
     * codes show nothing. A missing or non-integer field throws JSONException, which is caught, so
     * nothing is shown then either.
     */
    private void parseResponse(JSONObject res) {
        try {
            if (res.getInt("status") == 1) {
                if (res.getInt("message") == 6) {
                    Utils.commonDialog(XPForgotPassword.this,
                            "Reset Password",
                            "Reset Password link sent to your email address, please check your inbox.",
                            getResources().getString(R.string.ok),
                            "",
                            "reset password"
                    );
                }
            } else if (res.getInt("status") == 0) {

                if (res.getInt("message") == 1) {
                    justToast(getResources().getString(R.string.something_wrong));
                } else if (res.getInt("message") == 2) {

                } else if (res.getInt("message") == 3) {
                    Utils.commonDialog(XPForgotPassword.this,
                            "Error",
                            "This email is not registered",
                            getResources().getString(R.string.ok),
                            "",
                            "reset password error"
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics start here and stop in onStop, so tracking matches the time the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }
}
