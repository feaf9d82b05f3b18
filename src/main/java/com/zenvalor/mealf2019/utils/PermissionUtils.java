/*
 * Runs runtime permission requests for one Activity, which is both the host and the
 * PermissionResultCallback passed in as the Context. check_permission remembers the permission
 * list, dialog text and request code in fields, then asks Android for only the permissions not yet
 * held. The Activity must forward its onRequestPermissionsResult to this object, which sorts the
 * answers. If any permission is permanently refused, the outcome is NeverAskAgain. If some are
 * refused but may be asked again, an OK/Cancel dialog either repeats the same request from the
 * stored fields or reports the refusal. When nothing is refused, the outcome is PermissionGranted.
 */
package com.zenvalor.mealf2019.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permission requests for an Activity that implements PermissionResultCallback. The
 * Activity forwards its onRequestPermissionsResult here and is told the outcome: granted,
 * partly granted, denied, or refused with "never ask again".
 */
public class PermissionUtils {

    private Activity currentActivity;
    private PermissionResultCallback permissionResultCallback;

    private ArrayList<String> permissionList = new ArrayList<>();
    private ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    private String dialogContent = "";
    private int reqCode;

    /**
     * The Context must be an Activity that also implements PermissionResultCallback; otherwise
     * either cast throws ClassCastException here.
     */
    public PermissionUtils(Context context) {
        this.currentActivity = (Activity) context;
        this.permissionResultCallback = (PermissionResultCallback) context;
    }

    /**
     * Requests the missing permissions, or reports PermissionGranted at once when none is
     * missing. dialogContent (HTML) explains the need if the user refuses and may be asked again.
     */
    public void check_permission(ArrayList<String> permissions, String dialogContent, int requestCode) {
        // These three fields stay set after the call, so the rationale dialog's OK button can
        // repeat exactly this request.
        this.permissionList = permissions;
        this.dialogContent = dialogContent;
        this.reqCode = requestCode;

        // Below API 23, permissions are granted at install time, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT >= 23) {
            // A false result means a system request was started, and the outcome arrives later
            // through onRequestPermissionsResult.
            if (checkAndRequestPermissions(permissions, requestCode)) {
                permissionResultCallback.PermissionGranted(requestCode);
            }
        } else {
            permissionResultCallback.PermissionGranted(requestCode);
        }
    }

    private boolean checkAndRequestPermissions(ArrayList<String> permissions, int requestCode) {
        // Rebuilt on every call so that permissions granted earlier are not requested again.
        listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(currentActivity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No callback of any kind is made in this case, so the caller hears nothing for this
        // request.
        if (grantResults.length == 0) {
            // the request was interrupted
            return;
        }
        // judged from the answer: a fragment's own instance may have asked through this activity
        reqCode = requestCode;
        Map<String, Integer> perms = new HashMap<>();
        // This builds a map from each permission to its result; for example, [CAMERA, LOCATION]
        // with results [GRANTED, DENIED] maps LOCATION to DENIED.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }

        final ArrayList<String> pendingPermissions = new ArrayList<>();
        for (String permission : perms.keySet()) {
            Integer result = perms.get(permission);
            if (result == null || result != PackageManager.PERMISSION_GRANTED) {
                // A false rationale answer for a refused permission is treated as "never ask
                // again". The first such permission ends the whole result with NeverAskAgain, even
                // if other permissions could still be asked.
                if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission)) {
                    pendingPermissions.add(permission);
                } else {
                    XPLog.d("PermissionUtils: " + permission + " refused, never ask again");
                    permissionResultCallback.NeverAskAgain(reqCode);
                    Toast.makeText(currentActivity, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // On Cancel, the refused count is compared with the full requested list, which includes
        // permissions held before the request. For a list [A, B] where only B is refused, sizes 2
        // and 1 differ, so the outcome is PartialPermissionGranted with [B].
        if (pendingPermissions.size() > 0) {
            showMessageOKCancel(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Repeats the whole request, so the new result arrives through
                        // onRequestPermissionsResult again.
                        check_permission(permissionList, dialogContent, reqCode);
                    } else if (permissionList.size() == pendingPermissions.size()) {
                        permissionResultCallback.PermissionDenied(reqCode);
                    } else {
                        permissionResultCallback.PartialPermissionGranted(reqCode, pendingPermissions);
                    }
                }
            });
        } else {
            permissionResultCallback.PermissionGranted(reqCode);
        }
    }

    @SuppressWarnings("deprecation")
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        // A null or empty dialogContent falls back to the built-in sentence. Both buttons share
        // one listener, which tells them apart by which. Because the dialog is not cancelable, one
        // of the two callbacks always follows.
        String message = (dialogContent == null || dialogContent.equals(""))
                ? "Grant the permission to use these features." : dialogContent;
        new AlertDialog.Builder(currentActivity)
                .setMessage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message))
                .setPositiveButton("Ok", okListener)
                .setNegativeButton("Cancel", okListener)
                .setCancelable(false)
                .create()
                .show();
    }
}
