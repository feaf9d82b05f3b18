/*
 * Callback contract for passing a back-button press to an implementing object.
 */
package com.zenvalor.mealf2019.ui.fragments;

public interface OnXPBackButtonPressed {

    public void onXPBackButtonPressed();
}
