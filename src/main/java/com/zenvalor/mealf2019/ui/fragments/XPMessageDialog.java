/*
 * Shows a titled message with an Ok button, or Yes and No for DIALOG_TYPE.ASK, and calls an
 * optional listener when Ok or Yes is pressed. Title, message and type go into the arguments
 * through getInstance and are read back in onCreate, so they survive recreation; the listener does
 * not.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class XPMessageDialog extends DialogFragment implements
		DialogInterface.OnClickListener {

	private String title;
	private String message;

	private DIALOG_TYPE mDialogType;
	private XPDialogListener listener;

	public static XPMessageDialog getInstance(DIALOG_TYPE type, String title,
			String msg) {
		XPMessageDialog dialog = new XPMessageDialog();
		dialog.setData(type, title, msg);
		return dialog;
	}

	private void setData(DIALOG_TYPE type, String title, String msg) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", msg);
		args.putSerializable("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.title = getArguments().getString("title");
		this.message = getArguments().getString("message");
		this.mDialogType = (DIALOG_TYPE) getArguments().getSerializable("type");
		// A listener cannot be kept across recreation, so a recreated dialog that had one closes.
		if (savedInstanceState != null && listener == null && getArguments().getBoolean("listener")) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						android.R.style.Theme_Holo_Light));

		builder.setTitle(title);
		builder.setMessage(message);

		// SUCCESS, INFORMATION, WARNING and ERROR all get this single Ok button; the type changes
		// nothing else for them.
		builder.setNeutralButton("Ok", this);
		if (mDialogType == DIALOG_TYPE.SUCCESS) {

		} else if (mDialogType == DIALOG_TYPE.INFORMATION) {

		} else if (mDialogType == DIALOG_TYPE.WARNING) {

		} else if (mDialogType == DIALOG_TYPE.ERROR) {

		} else if (mDialogType == DIALOG_TYPE.ASK) {
			// No has no handler, so it only closes the dialog. Setting the neutral button again
			// relabels Ok as Yes and keeps this class as its handler.
			builder.setNegativeButton("No", null);
			builder.setNeutralButton("Yes", this);
		}

		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onNeutralClick();
		}
		dismiss();

	}

	public void setXPDialogListener(XPDialogListener listener) {
		this.listener = listener;
		// getArguments is null unless getInstance created the dialog.
		getArguments().putBoolean("listener", listener != null);
	}

	public interface XPDialogListener {
		public void onNeutralClick();
	}

	public enum DIALOG_TYPE {
		SUCCESS, INFORMATION, WARNING, ERROR, ASK;
	}

}
