package com.zenvalor.mealf2019.utils;

import java.util.ArrayList;

/**
 * Outcome of a PermissionUtils request, reported to the Activity that made it.
 */
public interface PermissionResultCallback {

    void PermissionGranted(int requestCode);

    /** Some permissions were granted; pendingPermissions are the ones still refused. */
    void PartialPermissionGranted(int requestCode, ArrayList<String> pendingPermissions);

    void PermissionDenied(int requestCode);

    void NeverAskAgain(int requestCode);
}
