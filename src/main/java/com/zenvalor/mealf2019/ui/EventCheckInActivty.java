/*
 * Records badge check-ins for one event and pushes them to the server. Each badge, typed or
 * returned by the scanner, goes through checkIn. checkIn stores the badge unless it is already
 * waiting, then redraws the list and re-sends every waiting row in one request. The response
 * deletes the rows it confirms and redraws the list, so whatever stays on screen still waits for a
 * later send. Rows are read fresh from the database on every step, with the database as the only
 * shared state.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelEventCheckIn;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event check-in (home menu 16): a badge is scanned or typed, stored in tbl_event_chk_in and sent
 * to the server with UserCheckIn. Rows the server accepted are deleted; the list shows the rows
 * still waiting.
 */
public class EventCheckInActivty extends XPBase {

    private static final String TAG = EventCheckInActivty.class.getSimpleName();
    /**
     * Request code for the badge scanner, which also answers with 10 as its result code.
     */
    private static final int CAPTURE_IMAGE = 10;

    private Context mContext;
    private ExpoEntity expoEntity;
    /**
     * The waiting check-ins; a row lives here from check-in until the server confirms its badge.
     */
    private ModelEventCheckIn dbEventCheckIn;
    private ImageView imgHome, imgBack, imgSearch;
    private TextView tvHeader, tvNoCheckIn;
    private RelativeLayout rlheader;
    private EditText edtBadge;
    private Button btnScan, btnCheckIn;
    private ListView listCheckIn;
    String headerText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with this theme.
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_event_check_in);
        mContext = this;
        dbEventCheckIn = new ModelEventCheckIn(mContext);

        // The launching intent must carry "expoEntity".
        Bundle args = getIntent().getExtras();
        // A missing "expoEntity" leaves this null, and every later database call through getExpoId
        // would fail.
        expoEntity = (ExpoEntity) args.getSerializable("expoEntity");
        // Concatenating with "" turns a missing headerName into the text "null" rather than a null
        // reference.
        headerText = "" + args.getString("headerName");

        rlheader = (RelativeLayout) findViewById(R.id.rl_header);
        imgHome = (ImageView) findViewById(R.id.img_home);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.ImgSearch);
        tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
        btnScan = (Button) findViewById(R.id.ButtonScan);
        edtBadge = (EditText) findViewById(R.id.edt_badge_number);
        btnCheckIn = (Button) findViewById(R.id.btn_check_in);
        listCheckIn = (ListView) findViewById(R.id.list_check_in);
        tvNoCheckIn = (TextView) findViewById(R.id.txtNoChkIn);

        imgSearch.setVisibility(View.GONE);
        imgHome.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        tvHeader.setText(headerText);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCurrentFocus can be null when nothing is focused; the exception is caught
                    // and the screen still closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner answers in onActivityResult.
                startActivityForResult(new Intent(EventCheckInActivty.this, XPBarcodeScanner.class), CAPTURE_IMAGE);
            }
        });

        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped, so a blank entry counts as empty.
                String badge = edtBadge.getText().toString().trim();
                if (badge.equals("")) {
                    edtBadge.setError("Enter badge number");
                } else {
                    // The field is cleared before sending so the next badge can be typed at once.
                    edtBadge.setText("");
                    // "0" marks a typed badge.
                    checkIn(badge, "0");
                }
            }
        });

        // Rows left from an earlier visit are shown and re-sent as soon as the screen opens.
        showCheckIns();
        sendCheckIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must be 10; a cancelled scan or an empty result intent is ignored.
        if (requestCode == CAPTURE_IMAGE && resultCode == CAPTURE_IMAGE && intent != null) {
            // A missing "data" extra becomes the text "null", which the check below rejects.
            String result = "" + intent.getStringExtra("data");
            Log.i(TAG, "check in scan result==>" + result);
            // Only the part before ":$" is the badge number, as for the other badge scans.
            String badge = result.split("\\:\\$")[0].trim();
            if (badge.equals("") || badge.equals("null")) {
                justToast(getResources().getString(R.string.something_wrong));
            } else {
                // "1" marks a scanned badge.
                checkIn(badge, "1");
            }
        }
    }

    /**
     * scanManual is "1" for a scanned badge and "0" for a typed one. A badge already waiting is
     * not stored twice.
     */
    private void checkIn(String badge, String scanManual) {
        // Duplicates are checked only against rows still waiting for this event and user; a badge
        // already confirmed and deleted is stored again.
        if (!isWaiting(badge)) {
            dbEventCheckIn.insert_EventChkInData(badge, expoEntity.getExpoId(), mStore.get("end_user_id", ""),
                    scanManual, "0", "", mStore.get("user_type", ""));
        }
        // Redraw first so a new badge shows even when sending is impossible.
        showCheckIns();
        // Sends every waiting row, not only the new badge, so earlier failures are retried.
        sendCheckIns();
    }

    private boolean isWaiting(String badge) {
        // Reads all waiting rows of this event and user on each call and matches the badge
        // exactly, case included.
        for (Map<String, String> row : dbEventCheckIn.getAllChkInData(expoEntity.getExpoId(), mStore.get("end_user_id", ""))) {
            if (badge.equals(row.get("badge_number"))) {
                return true;
            }
        }
        return false;
    }

    private void showCheckIns() {
        ArrayList<Map<String, String>> rows = dbEventCheckIn.getAllChkInData(expoEntity.getExpoId(), mStore.get("end_user_id", ""));
        ArrayList<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> item = new HashMap<>();
            item.put("badge_number", row.get("badge_number"));
            // Any scan_manual other than "1" is shown as typed.
            item.put("scan_manual", "1".equals(row.get("scan_manual")) ? "Scanned" : "Entered");
            items.add(item);
        }
        listCheckIn.setAdapter(new SimpleAdapter(mContext, items, android.R.layout.simple_list_item_2,
                new String[]{"badge_number", "scan_manual"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty message replaces the list when no check-in is waiting.
        tvNoCheckIn.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends every waiting check-in of this event in one UserCheckIn request, badges and scan flags
     * as parallel lists "[a,b]" and "[1,0]", as SyncRegistrationData does.
     */
    private void sendCheckIns() {
        // Snapshot of the waiting rows; rows added while the request runs go with the next send.
        final ArrayList<Map<String, String>> rows = dbEventCheckIn.getAllChkInData(expoEntity.getExpoId(), mStore.get("end_user_id", ""));
        // Nothing waiting means no request and no message.
        if (rows.isEmpty()) {
            return;
        }
        // Offline, the rows stay stored and are sent by a later checkIn or the next opening of the
        // screen.
        if (!Utils.checkeInternetConnection(mContext)) {
            justToast(getResources().getString(R.string.no_internet));
            return;
        }
        StringBuilder badges = new StringBuilder();
        StringBuilder scanStates = new StringBuilder();
        // Both lists are built in the same row order so positions match, e.g. rows A1 scanned and
        // B2 typed give "[A1,B2]" and "[1,0]".
        for (Map<String, String> row : rows) {
            if (badges.length() > 0) {
                badges.append(",");
                scanStates.append(",");
            }
            badges.append(row.get("badge_number"));
            scanStates.append(row.get("scan_manual"));
        }
        final String badgeList = "[" + badges + "]";

        // The parameters sit in a HashMap, so their order in the URL is not fixed; the server
        // reads them by name.
        Map<String, String> params = new HashMap<>();
        params.put("operation", "UserCheckIn");
        params.put("event_id", "" + expoEntity.getExpoId());
        params.put("scan_manual", "[" + scanStates + "]");
        params.put("user_id", "" + mStore.get("end_user_id", ""));
        params.put("badge_number", badgeList);
        params.put("user_type", "" + mStore.get("user_type", ""));
        // The values go through GetRequest.urlEncodeUTF8, so the brackets and commas of the lists
        // are not placed raw in the URL.
        String url = "https://api.example/api/user.php?" + GetRequest.urlEncodeUTF8(params);
        Log.i(TAG, "UserCheckIn url==>" + url);

        Utils.clearVollyCache();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "UserCheckIn response==>" + response);
                try {
                    // Only code 6 clears rows, those of the badges its data confirms; the rest wait
                    // for the next send.
                    if (response.getInt("message") == 6) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            dbEventCheckIn.deleteParticularBadge(data.getJSONObject(i).getString("badge_number"));
                        }
                        justToast("Check-in complete");
                    } else {
                        justToast(getResources().getString(R.string.something_wrong));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list is redrawn after any response, so rows left undeleted remain visible.
                showCheckIns();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse " + error);
                // On a network error the rows stay stored for the next send.
                Utils.handleError(mContext, error, 0);
            }
        });
        // One retry; with a backoff multiplier of 1.0, Volley doubles the timeout for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(request, "Expo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applied on every resume, so header colours changed elsewhere show when the user
            // returns.
            setHeaderTheme(rlheader, imgBack, tvHeader);
            // Records "xpexpodetails" under Globals.XPBASE_OF in LocalStorage.
            mStore.set(Globals.XPBASE_OF, "xpexpodetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
