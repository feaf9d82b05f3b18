/*
 * Wraps a DatePickerDialog in a DialogFragment. It opens on the date from setDialogDate, or on the
 * defaults, and sends the picked date to the constructor's listener or else to the host activity.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class XPDatePickerDialog extends DialogFragment {

	private DatePickerDialog.OnDateSetListener mListener;

	private int year = 1990;
	/**
	 * DatePickerDialog months are zero-based, so 00 is January.
	 */
	private int month = 00;
	private int day = 01;

	public XPDatePickerDialog() {

	}

	public XPDatePickerDialog(DatePickerDialog.OnDateSetListener listener) {
		this.mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A rebuilt instance comes through the no-argument constructor, so the activity is then
		// the only listener source.
		if (mListener == null && getActivity() instanceof DatePickerDialog.OnDateSetListener) {
			mListener = (DatePickerDialog.OnDateSetListener) getActivity();
		}
		return new DatePickerDialog(getActivity(), mListener, year, month, day);
	}

	/**
	 * Takes day, month, year in that order, with a zero-based month; call it before
	 * onCreateDialog.
	 */
	public void setDialogDate(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}
}
