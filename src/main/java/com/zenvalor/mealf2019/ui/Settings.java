/*
 * Builds the settings screen: a header, a session-reminder checkbox, and rows that open password
 * change, an email composer, web pages and the store listing. The checkbox starts from the
 * LocalStorage key "receive_session_notification". Checking it schedules a reminder for every
 * attended session of each stored event id, then stores "setNotification". Unchecking stores
 * "cancelNotification" and cancels reminders through Utils. The header colour is reapplied from
 * the stored "common_theme" JSON on each onResume, and analytics runs between onStart and onStop.
 */
package com.zenvalor.mealf2019.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends XPBase {
	Context mContext;
	private ImageView imgHome,imgBack;
    private RelativeLayout rlheader;
    private TextView tvHeader;
    private CheckBox CheckBoxSession;
    private ImageView imgSearch;
    Button bSubmit;
    private ModelSession dbSession;
    EditText et;
    EditText etmob;
    private String strSessionType = "";
    private String filterdate = "";
    /**
     * Holds the attended sessions of the event id being processed in setAttendingSessionReminder;
     * it is replaced for each event id, so after the loop it holds only the last event's sessions.
     */
    private ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
    RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.common);
		setContentView(R.layout.settings);
		mContext = this;
		// mStore is inherited rather than declared here; it must be assigned before the stored
		// flags below are read and before onResume calls setCommonTheme.
		mStore = new LocalStorage(this);
		imgHome=(ImageView) findViewById(R.id.img_home);
        imgBack=(ImageView) findViewById(R.id.img_back);
		imgSearch=(ImageView) findViewById(R.id.ImgSearch);
        tvHeader=(TextView) findViewById(R.id.tvheaderTitle);
        rlheader=(RelativeLayout) findViewById(R.id.rl_header);
        CheckBoxSession=(CheckBox) findViewById(R.id.CheckBoxSession);
        dbSession = new ModelSession(mContext);
        System.out.println("Session Notification checked status...." + mStore.get("receive_session_notification", ""));
        // Both values are matched ignoring case; any other value, including the empty default on
        // first run, leaves the checkbox in its layout default state.
        if(mStore.get("receive_session_notification", "").equalsIgnoreCase("cancelNotification")){
            CheckBoxSession.setChecked(false);
        }else if(mStore.get("receive_session_notification", "").equalsIgnoreCase("setNotification")){
            CheckBoxSession.setChecked(true);
        }
        CheckBoxSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // In guest login mode a tap only toggles the box on screen; nothing is
                    // scheduled or cancelled and the stored flag keeps its previous value.
                    if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
                        CheckBox cb = (CheckBox) v;
                        // A click listener on a CheckBox runs after the toggle, so isChecked here
                        // is the state the user just chose.
                        if (cb.isChecked()) {
                            System.out.println("Set all session reminders of attendies");
                            // The stored flag is written inside setAttendingSessionReminder, and
                            // only after all reminders were scheduled.
                            setAttendingSessionReminder();
                        }else{
                            System.out.println("Cancel all session reminders of attendies");
                            mStore.set("receive_session_notification", "cancelNotification");
                            Utils.cancelSessionNotification(mContext);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        imgSearch.setVisibility(View.GONE);
		 tvHeader.setText("Settings");
		imgBack.setVisibility(View.VISIBLE);
		 imgHome.setVisibility(View.GONE);
         imgBack.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 try {
                     // getCurrentFocus can be null when no view has focus; the resulting exception
                     // is caught so finish still runs and the screen always closes.
                     InputMethodManager inputManager = (InputMethodManager)
                             getSystemService(Context.INPUT_METHOD_SERVICE);
                     inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                 }
                 catch (Exception e) {
                     e.printStackTrace();
                 }
                 finish();
             }
         });
         LinearLayout llChangePass = (LinearLayout) findViewById(R.id.ll_changepass);
			llChangePass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                startActivity(new Intent(Settings.this, XPChangePassword.class));
                }
			});

        LinearLayout ll_report = (LinearLayout) findViewById(R.id.ll_report);
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent;
                try {
                    // Without a connection only a warning toast is shown and no composer opens.
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        String mailto = "support@events-app.example";

                        // ACTION_SENDTO with a mailto URI lets only email apps handle it; the
                        // subject is the app-name string resource and the chooser is titled "Send
                        // email...". Any exception while building or launching shows the
                        // not-supported toast.
                        emailIntent = new Intent(
                                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", mailto, null));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent,
                                "Send email..."));

                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }

                } catch (Exception e) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.not_supported),Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        LinearLayout ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent;
                try {
                    // Same address, subject and fallbacks as the report row, so both rows open an
                    // identical composer.
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        String mailto = "support@events-app.example";

                        emailIntent = new Intent(
                                android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", mailto, null));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_sha));
                        startActivity(Intent.createChooser(emailIntent,
                                "Send email..."));

                    } else {
                        justToast(getString(R.string.warning_no_internet));
                    }

                } catch (Exception e) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.not_supported),Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        LinearLayout ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        // The contact page opens in whatever app handles ACTION_VIEW for http.
                        // Unlike the email rows, a failure here only prints a stack trace and
                        // shows no toast.
                        String url = "" + "http://events-app.example/contact.html";

                        if (!url.equals("")) {
                            Log.i("sponsor--pos----??>>>", "urll-->>" + url);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("" + url));
                            mContext.startActivity(intent);
                        }
                    }
                    else{
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout ll_aboutus = (LinearLayout) findViewById(R.id.ll_aboutus);
        ll_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isConnectingToInternet(mContext)) {
                        // Opens the site's root page the same way as the help row, with the same
                        // connectivity check and silent failure.
                        String url = "" + "http://events-app.example/";

                        if (!url.equals("")) {
                            Log.i("sponsor--pos----??>>>", "urll-->>" + url);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("" + url));
                            mContext.startActivity(intent);
                        }
                    }
                    else{
                        justToast(getString(R.string.warning_no_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout ll_rateapp = (LinearLayout) findViewById(R.id.ll_rateapp);
        ll_rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isConnectingToInternet(mContext)) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    Log.i("@@@@@@@@", "Rate this app===>" + Uri.parse("market://details?id=" + appPackageName));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed: open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en")));
                }
                } else {
                    justToast(getString(R.string.warning_no_internet));
                }

            }
        });

        LinearLayout llFaq = (LinearLayout) findViewById(R.id.ll_faq);
        llFaq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        LinearLayout ll_promot = (LinearLayout) findViewById(R.id.ll_promot);
        ll_promot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

	}

	/**
	 * Reads the JSON stored under "common_theme" and takes its "listing_header_bg_color" string,
	 * for example "#1A73E8". Color.parseColor turns that string into an int, which goes to
	 * res.setNewColor along with R.color.hotel_header. The returned value colours the header and
	 * the status bar. An empty stored string or a missing key throws JSONException, and a
	 * malformed colour throws IllegalArgumentException. Both are caught, so the layout's default
	 * header stays.
	 */
	private void setCommonTheme(){
		try {
			Res res = new Res(mContext.getResources());
			String strCommonTheme = mStore.get("common_theme", "");
			JSONObject jsonobj = new JSONObject(strCommonTheme);
			String listing_header_bg_color = "" + jsonobj.getString("listing_header_bg_color");
			if(!listing_header_bg_color.equals("")) {
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
				Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this on each resume applies a theme stored while the user was on another screen.
		setCommonTheme();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics starts here and stops in onStop, so it covers only the time the screen is
		// visible.
		Utils.startAnalytics(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
		System.gc();
	}


    /**
     * Schedules reminders for every attended session of every stored event. The stored ids look
     * like a list literal, so "[12,15]" loses its brackets to become "12,15" and then splits into
     * "12" and "15". Spaces are kept: "[12, 15]" yields " 15". An empty stored value splits into
     * one empty id. For each id the session model returns rows as maps. Each row's date, start,
     * id, title and expo_id go to NotificationScheduler together with the type "Program", an empty
     * string and the row map itself.
     */
    private void setAttendingSessionReminder(){
        try{
            String event_ids = mStore.get("app_event_id", "");
            System.out.println("LoadInitial setAttendingSessionReminder " + event_ids);
            event_ids=event_ids.replace("[", "");
            event_ids=event_ids.replace("]", "");
            ArrayList<String> myList = new ArrayList<String>(Arrays.asList(event_ids.split(",")));
            for(int i=0;i<myList.size();i++){
                System.out.println("Settings setAttendingSessionReminder event ids::"+myList.get(i));
                alist=dbSession.getAttendingSessionsFromExpoID(myList.get(i));
                System.out.println("Settings setAttendingSessionReminder event ids array size::"+alist.size());
                if(alist.size()>0){
                    for(int j=0;j<alist.size();j++){
                        System.out.println("Settings All getAttendingSessions id :"+alist.get(j).get("id"));
                        // The cast requires each row to be a HashMap. Any other Map type throws
                        // ClassCastException, which the outer catch handles by abandoning all
                        // remaining rows and events.
                        HashMap<String, String> map = (HashMap<String, String>) alist.get(j);
                        // The AlarmReceiver class is passed so the scheduler knows which receiver
                        // handles the reminder when it fires.
                        NotificationScheduler.setSessionReminder(mContext, AlarmReceiver.class, alist.get(j).get("date"), alist.get(j).get("start"), alist.get(j).get("id"), "Program", alist.get(j).get("title"), alist.get(j).get("expo_id"), "", map);
                    }
                }
            }
            // Reached only when every event and row was processed without an exception. After a
            // failure partway through, some reminders may be set while the stored flag keeps its
            // old value.
            mStore.set("receive_session_notification", "setNotification");
        } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
