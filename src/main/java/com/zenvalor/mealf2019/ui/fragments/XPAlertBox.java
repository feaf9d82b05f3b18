/*
 * Builds a confirmation dialog and reports the user's choice to an optional listener. Its title,
 * message and button labels travel in the fragment arguments. getInstance fills the arguments,
 * onCreate copies them into fields, and onCreateDialog builds the view from those fields, so that
 * order must hold. setXPDialogListener also marks in the arguments that a listener was set, which
 * is what onCreate checks after recreation.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;

/**
 * Confirmation dialog with a custom title and message header. Set its text through getInstance,
 * which keeps it in the arguments, so the fields are filled again when the dialog is recreated.
 */
public class XPAlertBox extends DialogFragment {

    private String title;
    private String message;
    private String bPositive;
    private String bNegative;
    /**
     * Not stored in the arguments, so it is null on a recreated instance.
     */
    private XPAlertBoxListener listener;

    /**
     * bNegative must be non-null; an empty string gives a dialog with only the positive button.
     */
    public static XPAlertBox getInstance(String title, String msg, String bPositive, String bNegative) {
        XPAlertBox dialog = new XPAlertBox();
        dialog.setData(title, msg, bPositive, bNegative);
        return dialog;
    }

    private void setData(String title, String message, String bPositive, String bNegative) {
        // A fresh bundle replaces any earlier arguments, so the "listener" flag reads false until
        // setXPDialogListener runs.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("bPositive", bPositive);
        args.putString("bNegative", bNegative);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("message");
        this.bPositive = getArguments().getString("bPositive");
        this.bNegative = getArguments().getString("bNegative");
        // A listener cannot be kept across recreation, so a recreated dialog that had one closes.
        if (savedInstanceState != null && listener == null && getArguments().getBoolean("listener")) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Holo Light wrapper sets the dialog's theme whatever theme the activity uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Light));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder attaches it as the dialog's custom view.
        View header = inflater.inflate(R.layout.dialog_header, null);
        TextView lblTitle = (TextView) header.findViewById(R.id.lbl_title);
        TextView lblMessage = (TextView) header.findViewById(R.id.lbl_message);

        lblTitle.setText(title);
        lblMessage.setText(message);

        builder.setView(header);
        // AlertDialog closes itself after either button, so neither handler calls dismiss.
        // Exceptions from onYesClick are printed and swallowed, while those from onNoClick are not
        // caught.
        builder.setPositiveButton(bPositive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (listener != null) {
                        listener.onYesClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Calls length(), so a null label throws; "" leaves out the negative button.
        if (bNegative.length() != 0) {
            builder.setNegativeButton(bNegative, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNoClick();
                    }
                }
            });
        }

        return builder.create();

    }

    /**
     * Needs the arguments made by getInstance; on an instance built any other way getArguments is
     * null and this throws.
     */
    public void setXPDialogListener(XPAlertBoxListener listener) {
        this.listener = listener;
        getArguments().putBoolean("listener", listener != null);
    }

    public interface XPAlertBoxListener {

        public void onYesClick();

        public void onNoClick();
    }
}
