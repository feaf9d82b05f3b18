/*
 * Base fragment for the app's screens: onCreate opens the LocalStorage that subclasses read as
 * mStore, and onStart and onStop start and stop analytics. Its helpers swap child fragments, show
 * message and progress dialogs, and log the user out. Fragment swaps use the fragment's class name
 * as the back-stack name, so a class already on the stack is returned to by popping. onDetach
 * clears the support Fragment's private child manager through reflection.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.ui.XPLogin;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Utils;

import java.lang.reflect.Field;

public class XPFragment extends Fragment {

    public XProgressDialog mDlg;
    public LocalStorage mStore;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set here, so subclasses may use mStore only from onCreate on.
        mStore = new LocalStorage(getActivity());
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

    protected void changeFragment(int container, Fragment mFragment) {
        String fragName = mFragment.getClass().getName();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Flag 0 pops the entries above the named one and keeps that entry. Example: with stack A,
        // B, a new fragment of class A pops B, and the transaction then holds no replace but is
        // still pushed under A's name. With no match, the new fragment replaces the container.
        if (!fm.popBackStackImmediate(fragName, 0)) {
            ft.replace(container, mFragment);
        }
        ft.addToBackStack(fragName);
        ft.commit();
    }

    protected void changeFragment(FragmentManager fm, int container, Fragment mFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        String fragName = mFragment.getClass().getName();
        boolean fragmentPopped = false;
        try {
            // The pop always runs on the child manager while the transaction runs on fm; a pop
            // that throws counts as no pop.
            fragmentPopped = getChildFragmentManager().popBackStackImmediate(fragName, 0);
        } catch (Exception e) {
            fragmentPopped = false;
        }
        if (!fragmentPopped) {
            ft.replace(container, mFragment);
        }
        ft.addToBackStack(fragName);
        ft.commit();
    }

    protected void changeFragmentWithStack(FragmentManager fm,
                                           int container, Fragment mFragment, Fragment oldInstance) {
        FragmentTransaction ft = fm.beginTransaction();
        String fragName = mFragment.getClass().getName();
        boolean fragmentPopped = false;
        try {
            fragmentPopped = getChildFragmentManager().popBackStackImmediate(fragName, 0);
        } catch (Exception e) {
            fragmentPopped = false;
        }
        if (!fragmentPopped) {
            ft.replace(container, mFragment);
        }
        ft.addToBackStack(fragName);
        // Removes oldInstance in the same commit as the swap.
        ft.remove(oldInstance);
        ft.commit();
    }

    protected void removeFragment(FragmentManager fm, Fragment mFragment) {
        // A null fragment or a null manager makes this a no-op.
        if (mFragment != null && fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mFragment);
            ft.commit();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
    }

    public void clearFragmentBackStack() {
        // A null name with INCLUSIVE pops every entry.
        getChildFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void clearBackStack() {
        FragmentManager fm = getChildFragmentManager();
        // Keeps the first entry: popping entry 1 inclusively drops it and everything above.
        // Example: entries A, B, C leave only A, and zero or one entry changes nothing. The pop is
        // asynchronous.
        if (fm.getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(1);
            fm.popBackStack(first.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void onDetach() {
        super.onDetach();
        try {
            // A missing field throws RuntimeException, so this depends on the support library
            // keeping mChildFragmentManager under that name.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void justToast(String msg) {
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims surrounding whitespace; a blank field gives "".
     */
    public String getEdtString(EditText edt) {
        return edt.getText().toString().trim();
    }

    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title,
                            String msg, XPMessageDialog.XPDialogListener listener) {
        XPMessageDialog diag = XPMessageDialog.getInstance(type, title, msg);
        diag.setXPDialogListener(listener);
        // Both overloads use the SHOW_MESSAGE tag; the other one shows the dialog with no
        // listener.
        diag.show(getFragmentManager(), "SHOW_MESSAGE");
    }

    public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title,
                            String msg) {
        XPMessageDialog diag = XPMessageDialog.getInstance(type, title, msg);
        diag.show(getFragmentManager(), "SHOW_MESSAGE");
    }

    public void logout() {
        String msg = getResources().getString(R.string.invalid_secretkey);
        justToast(msg);
        // Clears the local store and its database before starting login. NEW_TASK with CLEAR_TASK
        // ends the current task, so Back cannot return to it.
        mStore.clearAll(getActivity());
        mStore.cleadAllFromDB(getActivity());
        Intent msgIntent = new Intent(getActivity(),
                XPLogin.class);
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(msgIntent);

    }

    public void showProgressDialog(String msg) {
        // Only the latest dialog is kept in mDlg, so hideProgressDialog closes just that one.
        mDlg = XProgressDialog.getInstance(msg);
        mDlg.setCancelable(false);
        mDlg.show(getFragmentManager(), "PROGRESS_D");
    }

    public void showProgressDialog22(String msg) {
        // Not kept in a field, so hideProgressDialog cannot close it; the user can cancel it
        // instead. It shares the PROGRESS_D tag.
        XProgressDialog2 mDlg2 = XProgressDialog2.getInstance(msg);
        mDlg2.setCancelable(true);
        mDlg2.show(getFragmentManager(), "PROGRESS_D");
    }

    public void hideProgressDialog() {
        if (mDlg != null) {
            mDlg.dismiss();
        }
    }

}
