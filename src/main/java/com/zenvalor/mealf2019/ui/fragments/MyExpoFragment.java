/*
 * Hosts a child-fragment area. It inflates a layout that holds a frame container, and loadFragment
 * swaps child fragments into that container through the child fragment manager. A back-stack
 * listener registered in onCreate offers to quit the host activity once the child stack empties.
 * Analytics run between onStart and onStop. The fragment's saved state is pushed to the
 * application object on each pause and cleared on destroy.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

public class MyExpoFragment extends XPFragment {

    private HomeActivity mActInstance;

    private static final String SAVED_STATE_KEY = "MyExpoFragment";

    private FrameLayout mFragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HomeActivity or this cast throws; the quit dialogs' listeners finish
        // the activity through this reference.
        mActInstance = (HomeActivity) getActivity();

        // Ask to quit the app once the child back stack is empty
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The listener fires on every push and pop, so a count of zero means the last
                // child entry has just been popped.
                if (getChildFragmentManager().getBackStackEntryCount() < 1) {
                    final XPMessageDialog dialog = XPMessageDialog.getInstance(XPMessageDialog.DIALOG_TYPE.ASK, "Quit Zenvalor", "Do you want to Quit App?");
                    dialog.setXPDialogListener(new XPMessageDialog.XPDialogListener() {
                        @Override
                        public void onNeutralClick() {
                            mActInstance.finish();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "EXIT_DIALOG");

                    // The title is "Quit " followed by the app name resource; choosing Yes
                    // finishes the host activity.
                    XPAlertBox xpAlertBox = XPAlertBox.getInstance("Quit " + getResources().getString(R.string.app_name_sha), "Do you want to Quit App?", Globals.B_POSITIVE_YES, Globals.B_NEGATIVE_NO);
                    xpAlertBox.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
                        @Override
                        public void onYesClick() {
                            mActInstance.finish();
                        }

                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    xpAlertBox.show(getChildFragmentManager(), "EXIT_DIALOG");
                }
                XPLog.d("Fragment Count: " + getChildFragmentManager().getBackStackEntryCount());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_my_expo, container, false);

        // Kept so loadFragment can target this container's id; calling loadFragment before the
        // view exists would hit a null field.
        mFragmentContainer = (FrameLayout) layoutView.findViewById(R.id.frame_lay_container);

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // saveFragmentInstanceState throws IllegalStateException when this fragment is not
            // currently attached to that manager, so the broad catch only prints the error and
            // skips storing.
            SavedState savedInstanceState = getFragmentManager().saveFragmentInstanceState(this);
            ((AppController)getActivity().getApplication()).setFragmentSavedState(SAVED_STATE_KEY, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with onPause: the entry stored under SAVED_STATE_KEY is replaced with null once
        // this fragment is destroyed.
        super.onDestroy();
        ((AppController)getActivity().getApplication()).setFragmentSavedState(SAVED_STATE_KEY, null);
    }

    /**
     * The swap is delegated to the inherited changeFragment with the child manager, so its
     * transactions land in the manager watched by the back-stack listener set up in onCreate.
     */
    public void loadFragment(XPFragment xpFragment) {
        changeFragment(getChildFragmentManager(), mFragmentContainer.getId(), xpFragment);
    }
}
