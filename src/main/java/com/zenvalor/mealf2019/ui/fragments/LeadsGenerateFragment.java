/*
 * Records a lead for the signed-in exhibitor from a scanned visitor badge. Scanning needs the
 * camera permission: when it is missing, the request goes through PermissionUtils, the host
 * reports back through the static isPermissionGranted, which writes the static permissionFlag, and
 * schedulePermissionChk polls that flag once a second. onActivityResult parses the scan into the
 * scanned fields, saveLead turns them plus the rating, the shared Globals.alistSateManage
 * selection and the comment into one RegisterData row, and clearForm resets everything for the
 * next visitor. A sync service is started after each saved lead only when the device is online.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelRegister;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.RegisterData;
import com.zenvalor.mealf2019.service.SyncRegistrationData;
import com.zenvalor.mealf2019.ui.Productlistdlg;
import com.zenvalor.mealf2019.ui.XPQRScannerLeads;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Scans a visitor's badge QR code, lets the exhibitor rate the lead, pick the products of
 * interest and add a comment, and saves it in tbl_register. SyncRegistrationData then sends the
 * unsynced leads (generateLeads) and broadcasts "sync_complete_lead_list" for the leads list.
 */
@SuppressLint("ValidFragment")
public class LeadsGenerateFragment extends XPFragment {

    private static final String TAG = LeadsGenerateFragment.class.getSimpleName();
    /**
     * Used both as the request code for the scanner and as the result code the scanner must answer
     * with, as checked in onActivityResult.
     */
    private static final int CAPTURE_IMAGE = 10;

    // Read by Productlistdlg, which lists these products with checkboxes.
    public static ArrayList<Map<String, String>> alistProduct = new ArrayList<Map<String, String>>();
    // Set by isPermissionGranted from the host's permission callbacks and polled here.
    public static String permissionFlag = "";
    /**
     * Static so the static isPermissionGranted can reach a context; onDestroy clears it only when
     * it still points at this fragment's activity.
     */
    private static Context mContext;

    private Map<String, String> exhibitorMap = new HashMap<String, String>();
    private ExpoEntity expoEntity;
    private ModelRegister dbRegister;
    private ProductModel dbProduct;
    private PermissionUtils permissionUtils;
    /**
     * Runs the permission polling; onDestroyView removes all of its callbacks, so polling stops
     * together with the view.
     */
    private Handler handler = new Handler();

    private TextView tvBadge, tvName;
    private RadioGroup rgLeadType;
    private RadioButton rbHigh, rbMedium, rbLow;
    private EditText etComment;

    /**
     * Filled by a valid scan and reset by clearForm; saveLead refuses to save while scannedBadge
     * is empty.
     */
    private String scannedUserId = "", scannedBadge = "", scannedName = "", scannedMobile = "";

    /**
     * Used when the system re-creates the fragment; expoEntity is then null and getExpoId falls
     * back to the stored selected_expo_id.
     */
    public LeadsGenerateFragment() {
    }

    public LeadsGenerateFragment(Map<String, String> exhibitorMap, ExpoEntity expoEntity) {
        this.exhibitorMap = exhibitorMap;
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leads_generate, container, false);
        mContext = getActivity();
        permissionUtils = new PermissionUtils(mContext);
        dbRegister = new ModelRegister(mContext);
        dbProduct = new ProductModel(mContext);

        tvBadge = (TextView) view.findViewById(R.id.tv_badge);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        rgLeadType = (RadioGroup) view.findViewById(R.id.rg_lead_type);
        rbHigh = (RadioButton) view.findViewById(R.id.rb_high);
        rbMedium = (RadioButton) view.findViewById(R.id.rb_medium);
        rbLow = (RadioButton) view.findViewById(R.id.rb_low);
        etComment = (EditText) view.findViewById(R.id.et_comment);
        Button btnScan = (Button) view.findViewById(R.id.btn_scan);
        Button btnProducts = (Button) view.findViewById(R.id.btn_products);
        Button btnSave = (Button) view.findViewById(R.id.btn_save);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any answer left from an earlier request, so the poll cannot act on an old
                // result.
                permissionFlag = "";
                checkPermissions();
            }
        });

        btnProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloaded on each tap for the current expo and stored in the static list before
                // the dialog starts, because the dialog reads that list.
                alistProduct = dbProduct.getProductList(getExpoId());
                if (alistProduct.size() == 0) {
                    Toast.makeText(mContext, R.string.no_Products, Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(mContext, Productlistdlg.class));
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLead();
            }
        });
        return view;
    }

    private String getExpoId() {
        return expoEntity != null ? expoEntity.getExpoId() : mStore.get("selected_expo_id", "");
    }

    private void checkPermissions() {
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.CAMERA);
        // Already granted opens the scanner at once; otherwise the permission is requested and
        // polling starts for the answer.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        } else {
            permissionUtils.check_permission(permissions, "", 1);
            schedulePermissionChk();
        }
    }

    /**
     * Polls every second until the host reports the permission result through
     * isPermissionGranted; only a grant opens the scanner.
     */
    private void schedulePermissionChk() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // "Grant" opens the scanner, any of the four denial forms shows a toast, and an
                // empty or other flag re-posts the same check one second later, so polling
                // continues until an answer arrives or the view is destroyed.
                if (permissionFlag.equalsIgnoreCase("Grant")) {
                    permissionFlag = "";
                    startScanner();
                } else if (permissionFlag.equalsIgnoreCase("DENIED") || permissionFlag.equalsIgnoreCase("NEVER")
                        || permissionFlag.equalsIgnoreCase("DENIED Showing") || permissionFlag.equalsIgnoreCase("NEVER Showing")) {
                    // Reset so the next scan tap starts from no answer.
                    permissionFlag = "";
                    // The toast needs an attached fragment; the poll itself can still run after
                    // detach until onDestroyView removes it.
                    if (isAdded()) {
                        Toast.makeText(mContext, "Camera permission is needed to scan badges", Toast.LENGTH_LONG).show();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * "DENIED" and "NEVER" stop the polling; any other flag rechecks the camera permission.
     */
    public static void isPermissionGranted(String flag) {
        // Explicit "DENIED" and "NEVER" become their "Showing" forms; any other flag is decided by
        // the live state: granted gives "Grant", refused while a rationale may still be shown
        // gives "DENIED", refused otherwise gives "NEVER". Any exception, for instance from a null
        // mContext after onDestroy, leaves permissionFlag unchanged and is only printed.
        try {
            if (flag.equalsIgnoreCase("DENIED")) {
                permissionFlag = "DENIED Showing";
            } else if (flag.equalsIgnoreCase("NEVER")) {
                permissionFlag = "NEVER Showing";
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                permissionFlag = "Grant";
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CAMERA)) {
                permissionFlag = "DENIED";
            } else {
                permissionFlag = "NEVER";
            }
            Log.i(TAG, "permission flag " + permissionFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startScanner() {
        // Skipped once detached, since startActivityForResult needs the fragment to have a host.
        if (isAdded()) {
            startActivityForResult(new Intent(getActivity(), XPQRScannerLeads.class), CAPTURE_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the scanner answers with result code 10 and the decoded text in "data"
        if (requestCode != CAPTURE_IMAGE || resultCode != CAPTURE_IMAGE || data == null) {
            return;
        }
        // The "" + prefix turns a missing extra into the text "null", which then fails the user id
        // check below instead of throwing.
        String result = "" + data.getStringExtra("data");
        Log.i(TAG, "scan result==>" + result);
        // badge QR: end_user_id:$badge_number:$name:$mobile:$type
        String[] parts = result.split("\\:\\$");
        // Splits on the two characters ":$"; for example "U1:$B7:$Ann:$555:$V" gives [U1, B7, Ann,
        // 555, V]. Name and mobile are optional and the last part is not read.
        String badge = parts.length > 1 ? parts[1].trim() : "";
        // A scan without the separator gives a single part and so no badge; an empty or "null"
        // user id is rejected too, and in both cases the previous scan stays on screen.
        if (parts[0].trim().equals("") || parts[0].trim().equals("null") || badge.equals("")) {
            Toast.makeText(mContext, "Invalid badge", Toast.LENGTH_SHORT).show();
            return;
        }
        scannedUserId = parts[0].trim();
        scannedBadge = badge;
        scannedName = parts.length > 2 ? parts[2].trim() : "";
        scannedMobile = parts.length > 3 ? parts[3].trim() : "";
        tvBadge.setText(scannedBadge);
        tvName.setText(scannedName);
    }

    /**
     * Codes stored as lead_type: High 1, Medium 2, Low 3, and "" when no rating is checked.
     */
    private String getLeadType() {
        if (rbHigh.isChecked()) {
            return "1";
        } else if (rbMedium.isChecked()) {
            return "2";
        } else if (rbLow.isChecked()) {
            return "3";
        }
        return "";
    }

    private void saveLead() {
        if (scannedBadge.equals("")) {
            Toast.makeText(mContext, "Scan a badge first", Toast.LENGTH_SHORT).show();
            return;
        }
        String userId = mStore.get("end_user_id", "");
        String userType = mStore.get("user_type", "");
        String expoId = getExpoId();
        // Asks the register table whether this badge is already saved for this user, expo and user
        // type; scanning the same visitor again stops here.
        if (dbRegister.isRecordExist(scannedBadge, userId, expoId, userType)) {
            Toast.makeText(mContext, "This lead is already saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the badge fields, rating, products and comment come from this screen; every other
        // field is explicitly set to an empty string.
        RegisterData data = new RegisterData();
        data.setExisting_user("");
        data.setExhibitor_tab_user_id(userId);
        data.setUser_type(userType);
        data.setExpo_id(expoId);
        data.setName(scannedName);
        data.setBadgeId(scannedBadge);
        data.setMobile_number(scannedMobile);
        data.setEmail_id("");
        data.setGender("");
        data.setDate_of_birth("");
        data.setMarital_status("");
        data.setBusiness_email_id("");
        data.setLandline_number("");
        data.setLandline_ext("");
        data.setCompany_name("");
        data.setDesignation("");
        data.setCountry_id("");
        data.setCity_id("");
        data.setIndustry_id("");
        data.setWork_experience("");
        data.setLead_type(getLeadType());
        // The shared selection list is joined with commas, so entries [4, 9] become "4,9", and an
        // empty selection gives "".
        data.setInterested_products(TextUtils.join(",", Globals.alistSateManage));
        data.setPrimary_interest("");
        data.setNext_action_type("");
        data.setSales_cycle("");
        data.setComment(getEdtString(etComment));
        data.setAudio_note("");
        data.setAudio_note_extension("");
        data.setPhoto_Url("");
        data.setPhoto_Extension("");
        data.setUser_files_1("");
        data.setUser_files_2("");
        data.setUser_files_3("");
        data.setUser_file_extensions("");
        data.setLeadsAddedAfter("");
        // seconds, as the leads list and the sync read it
        data.setLeadDateTime(String.valueOf(System.currentTimeMillis() / 1000));

        // A row id of -1 is treated as a failed insert; the form is then kept so the user can try
        // again.
        long rowId = dbRegister.insert_RegisteredData(data, userType);
        Log.i(TAG, "lead saved id=" + rowId + " for visitor " + scannedUserId);
        if (rowId == -1) {
            Toast.makeText(mContext, "The lead could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mContext, "Lead saved", Toast.LENGTH_SHORT).show();
        // clearForm also empties Globals.alistSateManage, so products picked for this lead do not
        // carry over to the next one.
        clearForm();

        // Offline saves stay only in the local table; the sync service is started only when a
        // connection is available.
        if (Utils.checkeInternetConnection(mContext)) {
            Intent sync = new Intent(mContext, SyncRegistrationData.class);
            sync.putExtra("action", "sync_complete_lead_list");
            mContext.startService(sync);
        }
    }

    private void clearForm() {
        scannedUserId = "";
        scannedBadge = "";
        scannedName = "";
        scannedMobile = "";
        tvBadge.setText("");
        tvName.setText("");
        rgLeadType.clearCheck();
        etComment.setText("");
        Globals.alistSateManage.clear();
    }

    @Override
    public void onDestroyView() {
        // Stops any pending permission poll, so it cannot open the scanner or show a toast for a
        // view that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static context only when it still belongs to this fragment's activity, so
        // destroying an older instance does not wipe the context a newer one set.
        if (mContext == getActivity()) {
            mContext = null;
        }
        super.onDestroy();
    }
}
