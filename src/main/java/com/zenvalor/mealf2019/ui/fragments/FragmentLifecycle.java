/*
 * Declares a pause callback and a resume callback for implementers.
 */
package com.zenvalor.mealf2019.ui.fragments;

public interface FragmentLifecycle {
    public void onPauseFragment();
    public void onResumeFragment();
}
