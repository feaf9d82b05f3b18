/*
 * Non-cancelable spinner dialog with one message, built by getInstance and shown by
 * XPFragment.showProgressDialog.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class XProgressDialog extends DialogFragment {

    private String msg;

    public static XProgressDialog getInstance(String msg) {
        XProgressDialog dialog = new XProgressDialog();
        dialog.setData(msg);
        return dialog;
    }

    private void setData(String msg) {
        // Kept only in the field, not in the arguments.
        this.msg = msg;
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        // Set before super.onCreate so Back or a tap outside cannot close it.
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog pd = new ProgressDialog(new ContextThemeWrapper(
                getActivity(), android.R.style.Theme_Holo_Light));
        pd.setMessage(msg);
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return pd;
    }

    /**
     * Takes effect only if called before onCreateDialog builds the dialog.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }

}
