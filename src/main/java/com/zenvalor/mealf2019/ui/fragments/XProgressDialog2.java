/*
 * Cancelable spinner dialog with one message, themed by R.style.MyTheme and shown by
 * XPFragment.showProgressDialog22.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvalor.mealf2019.R;

public class XProgressDialog2 extends DialogFragment {

	private String msg;

	public static XProgressDialog2 getInstance(String msg) {
		XProgressDialog2 dialog = new XProgressDialog2();
		dialog.setData(msg);
		return dialog;
	}

	private void setData(String msg) {
		this.msg = msg;
	}

	public void onCreate(android.os.Bundle savedInstanceState) {
		// Unlike XProgressDialog, Back or a tap outside closes it, and XPFragment keeps no
		// reference to close it.
		setCancelable(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyTheme);
		pd.setMessage(msg);
		pd.setIndeterminate(true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return pd;
	}

	/**
	 * Affects only a dialog that onCreateDialog has not yet built.
	 */
	public void setMessage(String msg) {
		this.msg = msg;
	}

}
