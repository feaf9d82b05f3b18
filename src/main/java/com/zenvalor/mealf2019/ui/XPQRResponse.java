/*
 * Shows the outcome of a QR scan. The trimmed scanned text from the launching intent is matched
 * against the locally stored expos, and on a match that expo's name becomes the header and
 * ScannedExpoFragment fills the frame. Separately, when online, the text and the user's stored ids
 * are sent through XLogic.getQRCodeDetails. parseResponse then turns the reply's status and
 * message codes into a success dialog or a toast. The local match is stored in the expo field
 * before the request is sent, because parseResponse reads it to decide whether the no-value toast
 * is needed.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.fragments.ScannedExpoFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by XPQRScanner with the scanned text. The scan is sent to the server (getQRCodeDetails)
 * and, when the text is the id or QR code of a stored expo, that expo is shown in
 * ScannedExpoFragment.
 */
public class XPQRResponse extends XPBase {

    /**
     * Intent extra key carrying the scanned text; when it is absent, scannedText stays empty and
     * findExpo returns null at once.
     */
    private static final String EXTRA_QR = "com.zenvalor.mealf2019.ui.data.qr";
    private static final String TAG = XPQRResponse.class.getSimpleName();

    private Context mContext;
    private ImageView imgBack;
    private TextView tvHeader;
    private RelativeLayout rlheader;
    private String scannedText = "";
    private ExpoEntity expo;   // the stored expo the code names, or null

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme is set before setContentView so the views inflated from the layout pick it up.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_my_account);

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        ((ImageView) findViewById(R.id.ImgSearch)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_home)).setVisibility(View.GONE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The null check guards the trim on the second read; a missing extra leaves the header
        // text empty.
        if (getIntent().getStringExtra(EXTRA_QR) != null) {
            scannedText = getIntent().getStringExtra(EXTRA_QR).trim();
        }
        Log.i(TAG, "scanned===>" + scannedText);
        tvHeader.setText(scannedText);

        // A local match shows the expo even when offline; the server request below is made whether
        // or not a match was found.
        expo = findExpo(scannedText);
        if (expo != null) {
            tvHeader.setText("" + expo.getExpoName());
            changeFragment(R.id.frame_frag_holder, ScannedExpoFragment.getInstance(expo));
        }

        if (NetworkUtils.isConnectingToInternet(mContext)) {
            searchScannedString(scannedText);
        } else {
            justToast(getResources().getString(R.string.no_internet));
        }
    }

    /**
     * The stored expo whose id or QR code equals the scanned text, or null.
     */
    private ExpoEntity findExpo(String code) {
        // An empty code returns before the database is opened, so it can never match an expo whose
        // id or QR code is empty.
        if (code.length() == 0) {
            return null;
        }
        ModelExpo dbExpo = new ModelExpo(mContext);
        // Linear scan in list order: each stored expo is loaded in full and compared on both its
        // id and its QR code, and the first hit is returned.
        for (String expoId : dbExpo.getexpoIdlist("")) {
            ExpoEntity expo = dbExpo.getExpoDetails1(expoId);
            if (code.equals(expoId) || code.equals(expo.getQrCode())) {
                return expo;
            }
        }
        return null;
    }

    private void searchScannedString(String scannedString) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + mStore.get("end_user_id", ""));
        params.put("event_id", "" + mStore.get("selected_expo_id", ""));
        params.put("user_type", "" + mStore.get("user_type", ""));
        // securityKey is the MD5 of a fixed prefix joined to this device's id.
        params.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(mContext)));
        params.put("scannedString", "" + scannedString);
        XLogic.getQRCodeDetails(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Utils.handleError(XPQRResponse.this, error, 0);
            }
        }, params);
    }

    private void parseResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            // Only status 1 with message 6 counts as success, and status 0 with message 1 gives
            // the generic error toast. Any other pair shows the no-value toast only when no local
            // expo matched. For example, status 1 with message 2 and a local match shows nothing,
            // so the expo already on screen is not contradicted.
            if (status == 1 && response.getInt("message") == 6) {
                showMessage(XPMessageDialog.DIALOG_TYPE.SUCCESS, "Done", "Scan Complete");
            } else if (status == 0 && response.getInt("message") == 1) {
                justToast(getResources().getString(R.string.something_wrong));
            } else if (expo == null) {
                justToast(getResources().getString(R.string.no_value_found));
            }
        } catch (JSONException e) {
            // A reply missing status or message ends here with a stack trace and no message to the
            // user.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Header colours are reapplied on every resume; a failure is only logged and the
            // header keeps its layout defaults.
            setHeaderTheme(rlheader, imgBack, tvHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
