/*
 * Provides the base activity that the app's screens extend. onCreate creates the shared static
 * LocalStorage mStore, installs a crash reporter, relaxes StrictMode, closes the activity when its
 * fragment back stack empties, and may send the user to HomeActivity when storage permissions are
 * missing. Subclasses call super.onCreate first so that mStore exists before they read it. Helpers
 * cover navigation, fragment swaps with a back-stack entry, progress and message dialogs, trimmed
 * text input, logout and header theming. TopExceptionHandler turns any uncaught exception into a
 * report with memory, device and version details, starts the Error class with it, and exits the
 * process.
 */
package com.zenvalor.mealf2019.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.FloatLabel;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XPBase extends AppCompatActivity {

    /**
     * Static, so every activity shares whichever instance was created last in any subclass's
     * onCreate.
     */
    public static LocalStorage mStore;
    /**
     * Holds only the most recent progress dialog, which is the one hideProgressDialog dismisses.
     */
    public XProgressDialog mDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        XPLog.DEBUG = true;

        mStore = new LocalStorage(this);
        // Replaced on every onCreate, so the handler in effect belongs to the activity created
        // most recently.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        if (Build.VERSION.SDK_INT > 9) {
            // permitAll lifts StrictMode's thread checks, so disk and network calls on the main
            // thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after each back stack change; once the last entry added by changeFragment
                // is popped, the count is 0 and the activity finishes instead of showing an empty
                // container.
                if (getSupportFragmentManager().getBackStackEntryCount() < 1)
                    finish();

                XPLog.d("Root Fragment Count: " + getSupportFragmentManager().getBackStackEntryCount());
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Every screen except XPLauncher opens with the slide-in-left animation.
        if (!(this instanceof XPLauncher))
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);

        // To redirect application to Home screen
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Reads the top activity of the most recent task; the check below skips the permission
            // redirect for the launcher, login, home and registration screens, matched by class
            // name substring.
            List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                System.out.println("Move to Home" + cn.getClassName());
                if (!cn.getClassName().contains("XPLauncher") && !cn.getClassName().contains("XPLogin") && !cn.getClassName().contains("HomeActivity") && !cn.getClassName().contains("RegistrationWeb")) {
                    // To check application has read and write permission or not
                    checkStoragePermission();
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.startAnalytics(XPBase.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.stopAnalytics(XPBase.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The reverse slide plays on pause for every screen except XPLauncher and
            // HomeActivity.
            if (!(this instanceof XPLauncher) && !(this instanceof HomeActivity)) {
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startActivity(Class<?> cls) {
        // Finishes the current activity after launching, so Back does not return here;
        // startActivityAndKeep leaves it on the stack.
        startActivity(new Intent(this, cls));
        finish();
    }

    public void startActivityAndKeep(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Header colours and back icon from the selected expo's theme; absent keys keep the layout's.
     */
    protected void setHeaderTheme(View rlheader, ImageView imgBack, TextView tvHeader) {
        try {
            Res res = new Res(getResources());
            // A null theme becomes the text "null", which JSONObject rejects with a JSONException,
            // so the header stays as the layout defines it.
            String theme = "" + new ModelExpoTheme(this).getExpoTheme(mStore.get("selected_expo_id", ""));
            JSONObject json = new JSONObject(theme);
            String drawer_icon_color = json.has("drawer_icon_color") ? "" + json.getString("drawer_icon_color") : "";
            String header_bg_color = json.has("event_detail_page_header_bg_color") ? "" + json.getString("event_detail_page_header_bg_color") : "";
            String header_text_color = json.has("event_detail_page_header_text_color") ? "" + json.getString("event_detail_page_header_text_color") : "";

            // The icon is tinted first and its failure is caught on its own, so a bad icon colour
            // does not block the header colours.
            if (!drawer_icon_color.equals("")) {
                try {
                    Bitmap bitmap = Utils.changeImageColor(this, R.drawable.home_menu, drawer_icon_color);
                    imgBack.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!header_bg_color.equals("")) {
                // Color.parseColor throws IllegalArgumentException for a string such as "#12"; the
                // outer catch then also skips the text colour below.
                rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
                Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(header_bg_color)));
            }
            if (!header_text_color.equals("")) {
                tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_text_color)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getEdtString(FloatLabel floatLabel) {
        // Both overloads trim, so input of only spaces gives an empty string.
        return floatLabel.getEditText().getText().toString().trim();
    }


    public String getEdtString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void showProgressDialog(String title) {
        // Back and outside taps cannot cancel the dialog; each call makes a new dialog and
        // replaces mDlg, so only the newest one can be hidden.
        mDlg = XProgressDialog.getInstance(title);
        mDlg.setCancelable(false);
        mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
    }

    public void hideProgressDialog() {
        // Does nothing if no progress dialog has been shown yet.
        if (mDlg != null)
            mDlg.dismiss();
    }

    public void showMessage(XPMessageDialog.DIALOG_TYPE type,
                            String dialog_tag, String msg) {
        // Both overloads show the dialog under the tag SHOW_MESSAGE; the second one also attaches
        // a listener before showing it.
        XPMessageDialog dlg = XPMessageDialog.getInstance(type, dialog_tag, msg);
        dlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    public void showMessage(XPMessageDialog.DIALOG_TYPE type,
                            String dialog_tag, String msg, XPMessageDialog.XPDialogListener listener) {
        XPMessageDialog dlg = XPMessageDialog.getInstance(type, dialog_tag, msg);
        dlg.setXPDialogListener(listener);
        dlg.show(getSupportFragmentManager(), "SHOW_MESSAGE");
    }

    public void justToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void changeFragment(int container, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Each replacement is added to the back stack, so Back restores the previous fragment, and
        // popping the first one finishes the activity through the back stack listener.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    public void logout() {
        // Clears the stored values and the database data, then starts XPLogin as a new task and
        // removes every existing activity.
        mStore.clearAll(getApplicationContext());
        mStore.cleadAllFromDB(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), XPLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void checkStoragePermission() {

        ArrayList<String> puremission = new ArrayList<String>();
        puremission.clear();

        puremission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        puremission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean hasPermission = false;

        ArrayList<String> permissions = new ArrayList<>();

        // Collects the storage permissions not yet granted; for example, with read granted and
        // write denied the list holds one entry, which triggers the redirect.
        for (int p = 0; p < puremission.size(); p++) {
            hasPermission = (ContextCompat.checkSelfPermission(this, puremission.get(p)) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                permissions.add(puremission.get(p));
            }
        }
        System.out.println("checkStoragePermission array size::" + permissions.size());
        if (!permissions.isEmpty()) {
            System.out.println("Move on HomeActivity");
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP reuses a HomeActivity already in the task by closing the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            System.out.println("Move on HomeActivity not need");
        }

    }

    /**
     * An inner class, so it reaches the activity that created it through XPBase.this for package
     * info, system services and startActivity.
     */
    public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

        public TopExceptionHandler(Activity app) {
            Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable excp) {
            Log.e("BS Crash", "uncaughtException::" + excp.toString());
            StackTraceElement[] arr = excp.getStackTrace();
            // The report lists the exception and its stack, then one level of cause, available
            // memory, device, firmware and app version.
            String report = excp.toString() + "\n\n";
            report += "--------- Stack trace ---------\n\n";
            for (int i = 0; i < arr.length; i++) {
                report += "    " + arr[i].toString() + "\n";
            }

            report += "-------------------------------\n\n";
            report += "--------- Cause ---------\n\n";
            Throwable cause = excp.getCause();

            // Only the direct cause is added; deeper causes in the chain are left out.
            if (cause != null) {
                report += cause.toString() + "\n\n";
                arr = cause.getStackTrace();
                for (int i = 0; i < arr.length; i++) {
                    report += "    " + arr[i].toString() + "\n";
                }
            }

            PackageManager manager = XPBase.this.getPackageManager();
            PackageInfo info = null;
            try {
                // If the package cannot be found, info stays null and only the version line is
                // dropped.
                info = manager.getPackageInfo(XPBase.this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }

            ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            Log.v("MEMORY", "" + memInfo.availMem);

            report += "-------------------------------\n\n";

            report += "-------------------------------\n\n";
            report += "--------- Memery ---------\n\n";
            report += "Available Memory: " + memInfo.availMem + "\n";
            report += "-------------------------------\n\n";

            report += "-------------------------------\n\n";
            report += "--------- Device ---------\n\n";
            report += "Brand: " + Build.BRAND + "\n";
            report += "Device: " + Build.DEVICE + "\n";
            report += "Model: " + Build.MODEL + "\n";
            report += "Id: " + Build.ID + "\n";
            report += "Product: " + Build.PRODUCT + "\n";
            report += "-------------------------------\n\n";

            report += "--------- Firmware ---------\n\n";
            report += "SDK: " + Build.VERSION.SDK + "\n";
            report += "Release: " + Build.VERSION.RELEASE + "\n";
            report += "Incremental: " + Build.VERSION.INCREMENTAL + "\n";
            report += "-------------------------------\n\n";

            if (info != null)
                report += "Version Name : " + info.versionName + "\n";
            report += "-------------------------------\n\n";


            Log.v("Report ::", report);

            // The report text goes in the "Error" extra; System.exit(0) then ends the process
            // right after the launch request.
            Intent intent = new Intent(XPBase.this, Error.class);
            intent.putExtra("Error", report.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XPBase.this.startActivity(intent);
            System.exit(0);
        }
    }
}
