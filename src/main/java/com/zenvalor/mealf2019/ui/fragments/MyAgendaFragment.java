/*
 * Shows the user's attending sessions for one date filter as a list, reading them from the local
 * session database each time the fragment resumes, and lets the user change the favourite and
 * attending state of each row. onResume starts getSession. Its doInBackground fills alist through
 * getAllSessionData, and its onPostExecute binds a new MyAdapter to the ListView. Ticking or
 * unticking a row's attending checkbox goes through callAttending, a Volley GET whose success
 * callback updates the row; unattending also cancels the session's reminder alarm, unsubscribes
 * from its messaging topic and removes the row. The Time and Conference buttons write
 * selected_session_type to mStore, and both setCommonTheme and MyAdapter.getView read it back to
 * choose button colours and whether section headers are drawn. strSessionType is static, so every
 * instance of this fragment shares it.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.SessionDetailsTabActivty;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NotificationScheduler;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*
*this screen displays My agenda (i.e. attending session list)
*
*/
@SuppressLint("ValidFragment")
public class MyAgendaFragment extends XPFragment {

    /**
     * Application context assigned in onCreateView. The db models, LocalStorage, both adapters and
     * the toasts use it, so none of them can be built before onCreateView has run.
     */
    Context mContext;
    ModelSession dbSession;
    ModelAllFavorites dbAllFavorite;
    ModelExpo dbExpo;
    /**
     * Expo passed to the constructor. When it is null, onCreateView leaves selected_expo_id in
     * mStore as it was.
     */
    ExpoEntity expoEntity;


    /**
     * Shared session-type filter. onCreateView resets it to "", getAllSessionData passes it to the
     * db query, onPostExecute picks the empty-list message from it, and CustomAdapter uses it to
     * place the check mark.
     */
    public static String strSessionType = "";
    TextView empty;
    ListView list;
    private Button btnByConf, btnByTime;
    FragmentManager fragmentManager;
    /**
     * Date filter for the attending-session query. It is also forwarded to the session detail
     * screen when a row is opened.
     */
    String filterdate = "";


    /**
     * Replaced with a new list on each getSession run. Every MyAdapter keeps the exact list object
     * it was constructed with, so removals through the adapter also change this list.
     */
    private ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
    private MyAdapter adapter;

    String FRAGMENT_KEY = "";
    /**
     * Cleared in onCreateView and set in onResume to strSessionType whenever that value is
     * non-empty.
     */
    private String storedStringType = "";
    private List<Date> datesList = new ArrayList<Date>();
    /**
     * Set back to 0 in onPause.
     */
    public int index = 0;
    LocalStorage mStorage;
    private TextView headerDate;
    private int mYear = 0, mMonth = 0, mDay = 0;
    LinearLayout ll;
    /**
     * Empty until a row's attending checkbox first calls the server; from then on it holds that
     * row's expo id. While it is non-empty, callAttending sends it as the event id in place of
     * selected_expo_id.
     */
    private String expoIdFrmFav = "";
    private String headerText = "";
    /**
     * Created lazily by the first callAttending call and reused by later calls. onDestroy stops it
     * and sets it to null.
     */
    private RequestQueue requestQueue;

/**
 * Constructs screen
 */
    public MyAgendaFragment(){}
    /**
     * Supplies the expo, the date filter and the header text. The no-argument constructor above
     * leaves expoEntity null and both strings empty, so with it the expo-id step in onCreateView
     * is skipped.
     */
    public MyAgendaFragment(ExpoEntity expoEntity, String filterdate, String headerText) {
        this.expoEntity = expoEntity;
        this.filterdate = filterdate;
        this.headerText = headerText;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_session_fragment_new, container, false);
        // From here on, the fragment holds the application context, not the activity.
        mContext = getActivity().getApplicationContext();
        dbSession = new ModelSession(mContext);
        dbAllFavorite = new ModelAllFavorites(mContext);
        dbSession = new ModelSession(mContext);
        dbExpo = new ModelExpo(mContext);

        list = (ListView) view.findViewById(R.id.listView1);

        mStorage = new LocalStorage(mContext);

        empty = (TextView) view.findViewById(R.id.txtNoExpo);
        // Stores the given expo's id as selected_expo_id. If that throws, the code falls back to
        // the stored app_event_id list and loads the first expo in it.
        if (expoEntity!=null){
            try {
                mStore.set("selected_expo_id", expoEntity.getExpoId());
            } catch (Exception e) {
                e.printStackTrace();
                String value = mStore.get("app_event_id", "");
                value = value.replace("[", "");
                System.out.println(value);
                value = value.replace("]", "");
                System.out.println(value);
                // Brackets are removed and the rest is split on commas. For example "[12,15]"
                // becomes "12,15" and then ["12","15"], and getExpoDetails1 receives "12". Any
                // space after a comma stays on the following id.
                List<String> commaSeperatedList = new ArrayList<String>(Arrays.asList(value.split(",")));

                expoEntity = dbExpo.getExpoDetails1(commaSeperatedList.get(0));
                mStore.set("selected_expo_id", expoEntity.getExpoId());
            }
        }
        ll = (LinearLayout) view.findViewById(R.id.ll1);
        headerDate = (TextView) view.findViewById(R.id.textView1);
        storedStringType = "";
        strSessionType = "";

        btnByTime = (Button) view.findViewById(R.id.btntime);
        btnByConf = (Button) view.findViewById(R.id.btnconf);
        // "Heading" is written before the type is read. setCommonTheme at the end of this method
        // therefore takes its non-Time branch and shows Conference as the active tab, and getView
        // draws section headers until the user taps Time.
        mStore.set("selected_session_type","Heading");

        String session_type = mStore.get("selected_session_type", "Time");


        // Conference mode: the tab colours are swapped and the rows are redrawn so getView shows
        // their heading sections. adapter stays null until the first onPostExecute, so a tap
        // before then throws, and the catch below absorbs it.
        btnByConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mStore.set("selected_session_type", "Conference");
                    setCommonTheme();
                    adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

       // Time mode: the tab colours are swapped back and the rows are redrawn without heading
       // sections.
       btnByTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    mStore.set("selected_session_type", "Time");

                    setCommonTheme();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Colours and labels the tabs once from the stored theme before the list first loads.
        setCommonTheme();
        fragmentManager = getFragmentManager();
        return view;

    }//end onCreateView()


    /**
     * This method customizes UI of the screen
     *
     */

    private void setCommonTheme() {
        // Reads the theme as JSON from common_theme. An empty or missing value, or any absent key,
        // throws a JSONException before any view is changed. A malformed colour makes
        // Color.parseColor throw IllegalArgumentException, and the changes made up to that point
        // stay in place. An empty value for a key means the layout default for that part is kept.
        try {
            Res res = new Res(mContext.getResources());
            String json = mStore.get("common_theme", "");
            JSONObject jsonObject = new JSONObject(json);

            String common_error_text_color = "" + jsonObject.getString("error_text_color");
            String tab_bgcolor = "" + jsonObject.getString("com_ses_bg_color");
            String tab_bgcoloract = "" + jsonObject.getString("com_ses_bg_color_act");
            String tab_textcolor = "" + jsonObject.getString("com_ses_text_color");
            String tab_textcoloract = "" + jsonObject.getString("com_ses_text_color_act");

            String tab1_name = "" + jsonObject.getString("com_ses_tab1_txt");
            String tab2_name = "" + jsonObject.getString("com_ses_tab2_txt");


            if (!common_error_text_color.equals(""))
                empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(common_error_text_color)));

            if (!("" + tab1_name).equals(""))
                btnByTime.setText(tab1_name);

            if (!("" + tab2_name).equals(""))
                btnByConf.setText(tab2_name);

            String session_type = mStore.get("selected_session_type", "Time");

            // The tab matching the stored type gets the active colours (_act keys) and the other
            // tab the inactive ones. "Time" makes the Time button active; any other value,
            // including "Heading" and "Conference", makes the Conference button active.
            if (session_type.equalsIgnoreCase("Time")) {
                if (!("" + tab_bgcolor).equals("")) {
                    Drawable drawablebtn1 = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(tab_bgcolor));
                    // View.setBackground exists only from API 16, so older devices use the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        //noinspection deprecation
                        btnByConf.setBackgroundDrawable(drawablebtn1);
                    } else {
                        btnByConf.setBackground(drawablebtn1);
                    }
                    if (!("" + tab_textcolor).equals(""))
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(tab_textcolor)));
                }

                if (!("" + tab_bgcoloract).equals("")) {
                    Drawable drawablebtn2 = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button_selected, Color.parseColor(tab_bgcoloract));
                    if (Build.VERSION.SDK_INT < 16) {
                        //noinspection deprecation
                        btnByTime.setBackgroundDrawable(drawablebtn2);
                    } else {
                        btnByTime.setBackground(drawablebtn2);
                    }
                    if (!("" + tab_textcoloract).equals(""))
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(tab_textcoloract)));
                }

            } else {
                // Non-Time branch: the same steps as above, with the roles of the two buttons
                // reversed.
                if (!("" + tab_bgcolor).equals("")) {
                    Drawable drawablebtn2 = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(tab_bgcolor));
                    if (Build.VERSION.SDK_INT < 16) {
                        //noinspection deprecation
                        btnByTime.setBackgroundDrawable(drawablebtn2);
                    } else {
                        btnByTime.setBackground(drawablebtn2);
                    }
                    if (!("" + tab_textcolor).equals(""))
                        btnByTime.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(tab_textcolor)));
                }

                if (!("" + tab_bgcoloract).equals("")) {
                    Drawable drawablebtn1 = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button_selected, Color.parseColor(tab_bgcoloract));
                    if (Build.VERSION.SDK_INT < 16) {
                        //noinspection deprecation
                        btnByConf.setBackgroundDrawable(drawablebtn1);
                    } else {
                        btnByConf.setBackground(drawablebtn1);
                    }
                    if (!("" + tab_textcoloract).equals(""))
                        btnByConf.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(tab_textcoloract)));
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


    }//end setCommonTheme

    @Override
    public void onPause() {
        super.onPause();
        // Each pause returns index to 0.
        this.index = 0;
        Log.i("------>>", "session onpause()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Asks the runtime for a collection whenever the fragment becomes visible to the
                // user.
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Marks the fragment base as xpexpodetails on every resume. The log line reads it back
            // with xpdashboard as the fallback.
            mStore.set(Globals.XPBASE_OF,"xpexpodetails");
            Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));


            Log.i("==========> ", "headerDate filterdate onResume====>" + filterdate);
            Log.i("==========> ", "selState onResume====>" + strSessionType);

            // A non-empty shared filter is copied into storedStringType; null or "" leaves
            // storedStringType unchanged.
            if (strSessionType != null) {
                if (!strSessionType.equals("")) {
                    storedStringType = strSessionType;
                }
            }

            // Reloads on every resume, so database changes made while the fragment was paused,
            // such as in the detail screen, show up in the list.
            new getSession(getActivity()).execute();
            Log.i("------>>", "session onresume()");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }//end onResume

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start here and stop in onStop, matching the visible lifetime.
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue so pending attending requests are not processed after the
        // fragment is destroyed. Nulling it lets a later callAttending create a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * This method gets all the session data to display
     *
     */
    private ArrayList<Map<String, String>> getAllSessionData() {

        // A null filter becomes "" so the db query always receives a string.
        if (strSessionType == null) {
            strSessionType = "";
        }
        if (strSessionType != null) {
            if (strSessionType.equals("")) {
                strSessionType = "";
            }
        }
        ArrayList<Map<String, String>> apList = new ArrayList<>();
        // The list that the db model returns replaces the empty one created above.
        apList = dbSession.getAttendingSessions(strSessionType,filterdate);

        return apList;

    }//end getAllSession


    /**
     * This method sends the session attending flag to the server;
     * on success it also updates the attending status in the local db
     *
     * @param flag  : 1 or 0 , 1 indicates session attended by user and 0 indicates not attending
     * @param sesId     : selected session Id
     * @param onSuccess : run when the server's reply reports success
     * @param onFailure : run on any other reply or a network error
     *
     */
    public void callAttending(final String flag, final String sesId, final Runnable onSuccess, final Runnable onFailure) {
        String URL = "";
        boolean connected;
        connected = NetworkUtils.isConnectingToInternet(mContext);

        // Picks the event id: the expo of the row last clicked when expoIdFrmFav is set, otherwise
        // selected_expo_id. The user id comes from end_user_id. flag and sesId are added to the
        // query string exactly as passed.
        if (!expoIdFrmFav.equalsIgnoreCase("")) { // used for when user click on favorites


            URL = "https://agenda-server.example/api/user.php?operation=userAttendingSession&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + expoIdFrmFav + "&session_id=" + sesId + "&attending_status=" + flag;
        } else {

            URL = "https://agenda-server.example/api/user.php?operation=userAttendingSession&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + mStore.get("selected_expo_id", "") + "&session_id=" + sesId + "&attending_status=" + flag;
        }

        Log.i("---->", "---> getAttendees url ===>" + URL);

        Log.i("url i am attending", "->" + URL);


        // The dialog shown here is hidden in every path of both Volley listeners below.
        showProgressDialog("Please wait...");

        // The queue is built on the application context, so it does not hold the activity. Later
        // calls reuse it until onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity()
                    .getApplicationContext());
        }
        RequestQueue rq = requestQueue;
        //clear VolleyCache
        Utils.clearVollyCache();

        JsonObjectRequest jsonobj = new JsonObjectRequest(
                Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject mresponse) {

                hideProgressDialog();
                Log.i("resp--i am attending>  ", "load-->" + mresponse);

                try {

                    // getInt throws when "message" is missing or not numeric, and the catch below
                    // then runs onFailure.
                    int iSuccess = mresponse.getInt("message");
                    // Only message code 6 counts as success and writes the attending flag to the
                    // local db. Any other code, a missing "message" key or a non-integer value
                    // runs onFailure.
                    if (iSuccess == 6) {


                        //update attending flag in local db
                         dbSession.updateAttending(sesId, flag);
                        // onSuccess runs only after the local db holds the new flag, so the row
                        // and the db agree.
                        onSuccess.run();

                    } else {

                        onFailure.run();
                    }

                } catch (Exception e) {
                    // This also catches exceptions thrown by updateAttending or by onSuccess
                    // itself. In that case onFailure runs after part of the success path has
                    // already taken effect.
                    hideProgressDialog();
                    onFailure.run();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Log.d("onErrorResponse",
                        "get tips load-->" + error);


                onFailure.run();
            }
        });


        // Each attempt waits up to 15000 ms. Volley's default retry count and backoff multiplier
        // control any further attempts.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonobj.setRetryPolicy(policy);
        // Queued only. The listeners above run later on the main thread, after callAttending has
        // already returned.
        rq.add(jsonobj);
    }//end callAttending()


/**
 * This class extends BaseAdapter to sets sessions data in a listview
 */

    public class MyAdapter extends BaseAdapter implements
            SectionIndexer {

        /**
         * The same list object that getSession built. The unattend path removes rows from it
         * directly.
         */
        private ArrayList<Map<String, String>> stringArray;
        private Context context;
        int counter = 0;
        /**
         * One value shared by all rows. Each getView call overwrites it with that row's flag, and
         * the click callbacks overwrite it too, so it holds whichever row was handled last.
         */
        String isAttending = "0";

        public MyAdapter(Context context, ArrayList<Map<String, String>> stringArray) {

            this.stringArray = stringArray;
            this.context = context;
        }

        public int getCount() {
            // Row count is the size of the backing list; an empty list gives 0 and onPostExecute
            // then shows the empty view.
            return stringArray.size();
        }

        public Object getItem(int position) {
            return stringArray.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on each call and convertView is never reused. Listeners
            // therefore capture this row's own views and position.
            final View view = inflater.inflate(R.layout.list_item_session, null);


            ToggleButton bfav = (ToggleButton) view
                    .findViewById(R.id.row_exhibitors_list_new_btn_favourite);

            RelativeLayout relsession = (RelativeLayout) view
                    .findViewById(R.id.relsession);

            CheckBox imgAttend = (CheckBox) view.findViewById(R.id.checkBox1);

            // is_favourite must be present: "1" ticks the favourite toggle, any other value leaves
            // it off.
            if (stringArray.get(position).get("is_favourite").equals("1")) {
                bfav.setChecked(true);
            } else {
                bfav.setChecked(false);
            }

            // session_attending "1" ticks the attending checkbox; any other value clears it.
            isAttending = stringArray.get(position).get("session_attending");
            if (isAttending.equals("1")) {
                imgAttend.setChecked(true);
            } else {
                imgAttend.setChecked(false);
            }


            //set expo name
            TextView lblexponame=(TextView)view.findViewById(R.id.textView4);
            lblexponame.setVisibility(View.VISIBLE);
            String exposelectedIdById=stringArray.get(position).get("expo_id");
            // The expo name is looked up in the local db for each row drawn.
            String exposelectedName=dbExpo.getExpoName(exposelectedIdById);
            lblexponame.setText(exposelectedName);


            // add Favorite of Session data in listview form database
            bfav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    String favorite;
                    if (bfav.isChecked()) {
                        favorite = "1";
                        dbAllFavorite.updateOrInsertAllFavorite(stringArray.get(position).get("expo_id"), "session", stringArray.get(position).get("id"), "1");
                    } else {
                        favorite = "0";
                        dbAllFavorite.updateOrInsertAllFavorite(stringArray.get(position).get("expo_id"), "session", stringArray.get(position).get("id"), "0");
                    }

                    // The row's map is updated in place so the redraw keeps the new favourite
                    // state instead of reverting to the value read from the db.
                    Map<String, String> map = stringArray.get(position);
                    map.put("is_favourite", favorite);
                    stringArray.set(position, map);
                    stringArray.get(position).put("is_favourite", favorite);


                    adapter.notifyDataSetChanged();


                }
            });

            // Row tap: the detail screen opens only if the session still exists locally for that
            // expo; otherwise the whole list is reloaded from the db.
            relsession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        boolean present = dbSession.isSessionExist(stringArray.get(position).get("id"), stringArray.get(position).get("expo_id"));
                        if (present) {
                            String sessionId = stringArray.get(position).get("id");
                            try {
                                // The row's expo becomes the selected expo before the detail
                                // screen opens.
                                mStore.set("selected_expo_id", stringArray.get(position).get("expo_id"));
                                // The cast needs the db layer to return HashMap rows. Any other
                                // Map type throws ClassCastException, which the catch below
                                // absorbs, and no screen opens.
                                HashMap<String, String> map= (HashMap<String, String>)stringArray.get(position);
                                Bundle bndl = new Bundle();
                                Intent iselSes = new Intent(getActivity(), SessionDetailsTabActivty.class);
                                bndl.putSerializable("expoEntity",dbExpo.getExpoDetails1(stringArray.get(position).get("expo_id")));
                                bndl.putString("sessionId", sessionId);
                                bndl.putString("filterdate", filterdate);
                                bndl.putString("headerText", headerText);
                                bndl.putSerializable("map", map);
                                iselSes.putExtras(bndl);
                                startActivity(iselSes);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            new getSession(getActivity()).execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //Attending click
            imgAttend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // check if its checked or not
                    boolean checkBox = ((CheckBox) v).isChecked();
                    if (checkBox) {

                        // Offline: the tick is undone straight away and a toast is shown.
                        boolean connected = Utils.checkeInternetConnection(mContext);
                        if (connected) {

                            // check network availability,server availability
                            expoIdFrmFav = stringArray.get(position).get("expo_id");
                            // The request runs asynchronously and Volley delivers its response
                            // later on the main thread, which runs the first block on success and
                            // the second on any other reply.
                            callAttending("1", stringArray.get(position).get("id"), new Runnable() { public void run() {
                                imgAttend.setChecked(true);
                                isAttending = "1";
                                Map<String, String> map = stringArray.get(position);
                                map.put("session_attending", isAttending);
                                stringArray.set(position, map);
                                stringArray.get(position).put("session_attending", isAttending);

                                adapter.notifyDataSetChanged();

                            }}, new Runnable() { public void run() {
                                // Any reply other than the success code, or a network error,
                                // undoes the tick.
                                imgAttend.setChecked(false);
                                isAttending = "0";
                            }});


                        } else {
                            imgAttend.setChecked(false);
                            isAttending = "0";
                            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                        }

                    } else {

                            // Unchecking when offline puts the tick back and shows a toast. When
                            // online, a confirmation dialog decides.
                            boolean connected = Utils.checkeInternetConnection(mContext);
                            if(connected){
                                // Full-screen, title-less dialog with a transparent window
                                // background, drawn from the common_dialog layout.
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                dialog.setContentView(R.layout.common_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                // The dialog cannot be dismissed with back, so the user has to
                                // choose YES or NO, and each choice sets the checkbox state.
                                dialog.setCancelable(false);

                                TextView lbl_title = (TextView) dialog.findViewById(R.id.lbl_title);
                                TextView message = (TextView) dialog.findViewById(R.id.message);
                                String title = getResources().getString(R.string.app_name_sha);
                                lbl_title.setText("" + title);
                                message.setText(getResources().getString(R.string.alert_session_attending));


                                Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
                                dialogButtonOK.setText("YES");
                                dialogButtoncancel.setText("NO");

                                // NO puts the tick back, because the click had already cleared it.
                                dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imgAttend.setChecked(true);
                                        isAttending = "1";
                                        dialog.dismiss();
                                    }
                                });

                                // YES checks connectivity again, since the network may have
                                // dropped while the dialog was open.
                                dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        try {

                                            boolean connected = Utils.checkeInternetConnection(mContext);
                                            if (connected) {
                                                // check network availability,server availability
                                                expoIdFrmFav = stringArray.get(position).get("expo_id");
                                                // Unattend success path: cancel the reminder,
                                                // unsubscribe from the session's topic, then remove
                                                // the row from the list.
                                                callAttending("0", stringArray.get(position).get("id"), new Runnable() { public void run() {

                                                    //cancel notification if it exists
                                                    try {

                                                        // The alarm's request code is the session id parsed
                                                        // as an int. FLAG_NO_CREATE returns null when no
                                                        // matching PendingIntent exists, so nothing new is
                                                        // created by the check. A non-numeric id throws
                                                        // NumberFormatException, which skips the cancel and
                                                        // the unsubscribe, but the row is still removed
                                                        // below.
                                                        boolean alarmUp = (PendingIntent.getBroadcast(context, Integer.parseInt(stringArray.get(position).get("id")),
                                                                new Intent(mContext, AlarmReceiver.class),
                                                                PendingIntent.FLAG_NO_CREATE) != null);

                                                        if (alarmUp) {
                                                            Log.d("myTag", "Alarm is already active");
                                                            NotificationScheduler.cancelReminder(mContext, AlarmReceiver.class, stringArray.get(position).get("id"));
                                                        } else {

                                                            Log.d("myTag", "Alarm is not active");
                                                        }

                                                        // Topic name built by Utils from the session id and
                                                        // the expo id.
                                                        String topic = Utils.getTopicsForAttendingSession(stringArray.get(position).get("id"),stringArray.get(position).get("expo_id"));
                                                        System.out.println("Generate Topic not attending------" + topic);
                                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);



                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }

                                                    imgAttend.setChecked(false);
                                                    isAttending = "0";
                                                    Map<String, String> map = stringArray.get(position);
                                                    map.put("session_attending", isAttending);
                                                    stringArray.set(position, map);
                                                    stringArray.get(position).put("session_attending", isAttending);

                                                    // Removing the row shifts every later row up one
                                                    // position. notifyDataSetChanged rebuilds all
                                                    // visible rows, so their listeners capture the new
                                                    // positions. The empty view and its message are set
                                                    // here so they appear if this was the last row.
                                                    stringArray.remove(position);
                                                    empty.setText(getResources().getString(R.string.agenda_not_available_ondate));
                                                    list.setEmptyView(empty);
                                                    adapter.notifyDataSetChanged();

                                                }}, new Runnable() { public void run() {
                                                    imgAttend.setChecked(true);
                                                    isAttending = "1";
                                                }});


                                            } else {
                                                // Offline at the time YES was pressed: the tick is
                                                // restored and a toast is shown.
                                                imgAttend.setChecked(true);
                                                isAttending = "1";
                                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                                            }

                                        } catch (Resources.NotFoundException e) {
                                            e.printStackTrace();
                                        }


                                        // Dismissed as soon as the request is queued; the result
                                        // arrives later through the callbacks.
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            } else {
                                // Offline when the user unchecked: the tick is restored and a
                                // toast is shown.
                                imgAttend.setChecked(true);
                                isAttending = "1";
                                Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                            }

                    }
                }
            });



            LinearLayout section = (LinearLayout) view.findViewById(R.id.section);

            final String strSessionName = stringArray.get(position).get("title");

            final String strSessionTime = stringArray.get(position).get("start");
            final String strSessionDate = stringArray.get(position).get("date");
            TextView txtName = (TextView) view.findViewById(R.id.textView);


            // The tab state is read from mStore for every row, so a tab change followed by
            // notifyDataSetChanged switches every visible row at once.
            String session_type = mStore.get("selected_session_type", "Time");
            // The theme is re-applied on every row draw, which repaints the two tab buttons each
            // time.
            setCommonTheme();
            if (session_type.equalsIgnoreCase("Time")) {
                section.setVisibility(View.GONE);
            } else {

                section.setVisibility(View.VISIBLE);


                if (!("" + stringArray.get(position).get("heading")).equals("")) {
                    String strFlightHeading = stringArray.get(position).get("heading");
                    // Only the first character of the heading is upper-cased; the rest keeps its
                    // case. Empty headings were excluded above.
                    strFlightHeading = Character.toUpperCase(strFlightHeading.charAt(0)) + strFlightHeading.substring(1);

                    // A header is drawn at position 0 and wherever the stored heading differs
                    // from the previous row's stored heading. Rows that repeat the previous
                    // heading show no header, so grouping depends on the order of the list.
                    if (position == 0) {
                        setSection(section, strFlightHeading);
                    } else if (!stringArray.get(position).get("heading").equals(stringArray.get(position - 1).get("heading"))) {
                        setSection(section, strFlightHeading);

                    } else {
                        section.setVisibility(View.GONE);
                    }
                } else {
                    section.setVisibility(View.GONE);
                }
            }

            //getName -sesson
            txtName.setText(strSessionName);
            //Start -end time
            TextView txtTime = (TextView) view.findViewById(R.id.textView1);
            // Time is shown only when both start and end are non-empty, e.g. "09:00 to 10:00";
            // otherwise the time view is hidden.
            if (!("" + stringArray.get(position).get("start")).equals("") && !("" + stringArray.get(position).get("end")).equals("")) {
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText("" + stringArray.get(position).get("start") + " to " + stringArray.get(position).get("end"));
            } else {
                txtTime.setVisibility(View.GONE);
            }
            //Session location
            TextView txtLocation = (TextView) view.findViewById(R.id.textView2);
            // Location is shown with its first letter upper-cased. When it is empty, the view
            // keeps whatever text the layout gives it.
            if (!("" + stringArray.get(position).get("location")).equals("")) {
                String location = stringArray.get(position).get("location");
                location = Character.toUpperCase(location.charAt(0)) + location.substring(1);
                txtLocation.setText(location);
            }


            //Session type
            TextView txtSessionType = (TextView) view.findViewById(R.id.textView3);

            // The type is trimmed and compared ignoring case, and each known type gets its own
            // label and colour. For example " talk " matches "Talk" and is shown as " TALK ". The
            // labels differ in padding: CONFERENCE and CAREER have no spaces, while COMPANY has
            // one leading and two trailing spaces.
            if (stringArray.get(position).get("type").trim().equalsIgnoreCase("College")) {
                txtSessionType.setText(" college ".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_college));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Event")) {
                txtSessionType.setText(" Event ".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_event));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Talk")) {
                txtSessionType.setText(" Talk ".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_talk));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("Conference")) {
                txtSessionType.setText("conference".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_conference));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("career")) {
                txtSessionType.setText("career".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_career));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("company")) {
                txtSessionType.setText(" company  ".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_company));

            } else if (stringArray.get(position).get("type").trim().equalsIgnoreCase("workshop")) {
                txtSessionType.setText(" workshop ".toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_workshop));

            } else {
                // Unknown types are shown in capitals, padded with two spaces on each side.
                txtSessionType.setText(("  " + stringArray.get(position).get("type") + "  ").toUpperCase());
                txtSessionType.setBackgroundColor(getResources().getColor(R.color.color_session_default));
            }

            return view;
        }//end getView

        /**
         * Adds a black heading TextView to the row's section container. Rows are inflated fresh
         * each time, so headings do not pile up in one container.
         */
        private void setSection(LinearLayout section, String text) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setText(text);
            tv.setPadding(20, 5, 0, 5);
            section.addView(tv);
        }


        @Override
        public int getPositionForSection(int arg0) {
            if (arg0 == stringArray.size()) {
                return 0;
            }
            for (int i = 0; i < stringArray.size(); i++) {
                if (stringArray.get(i).get("start").toUpperCase().charAt(0) == arg0) {
                    return i;
                }

            }
            return -1;
        }


        @Override
        public int getSectionForPosition(int arg0) {

            // Every position maps to section 0, and getSections below returns null, so the indexer
            // exposes no section labels.
            return 0;
        }


        @Override
        public Object[] getSections() {

            return null;
        }

    }//end adapterClass


/**
 * This class loads the attending session data & then sets it to the listview
 *
 */

    public class getSession extends AsyncTask<Void, Void, String> {

        /**
         * Built against the activity, shown in onPreExecute and dismissed by a timer after the
         * list is bound.
         */
        ProgressDialog pd;

        public getSession(Activity activity) {
            // Needs an activity window, so the task must be created with a live activity; onResume
            // and the row-click reload both pass getActivity().
            pd = new ProgressDialog(activity);


        }

        //Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");

            pd.setCancelable(false);
            // The dialog cannot be cancelled, so touches on the list are blocked until the timer
            // dismisses it.
            pd.show();
        }

        //The code to be executed in a background thread.
        @Override
        protected String doInBackground(Void... params) {

            try {

                // Runs on a background thread and replaces alist with the query result. The old
                // list object is left untouched, since the current adapter still holds it.
                alist = new ArrayList<Map<String, String>>();
                // Runs off the main thread. If the query throws, alist stays as the new empty list
                // and the empty-list branch of onPostExecute handles it.
                alist = getAllSessionData();



            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        //After completing background task and executed on UI thread
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result still binds an empty adapter, so stale rows from an earlier load are
            // removed before the message is chosen.
            if(alist.isEmpty()){
                Log.i("onresume", "===>onresume session arraylist is empty");
                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);


                if (adapter.isEmpty()) {
                    // Message choice: "All" or an empty filter shows the date-based message, and
                    // any other type shows "No <type>" followed by the not-available text. With an
                    // empty filter the adapter is also removed from the list.
                    if(!strSessionType.equals("")){
                        if(strSessionType.equalsIgnoreCase("All")){
                            empty.setText(getResources().getString(R.string.agenda_not_available_ondate));
                            list.setEmptyView(empty);
                        }else{
                            empty.setText("No " + strSessionType + " " + getResources().getString(R.string.session_type_not_available));
                            list.setEmptyView(empty);
                        }
                    }else{
                        empty.setText(getResources().getString(R.string.agenda_not_available_ondate));
                        list.setEmptyView(empty);
                        list.setAdapter(null);
                    }


                }
            }else{
                Log.i("=============> ", "load--> alist=======>" + alist.size());
                // Non-empty result: a new adapter is built around the new list, replacing the
                // previous one.
                adapter = new MyAdapter(mContext, alist);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
            }
            //close the progress dialog on timer
            final Timer timer = new Timer();
            // Runs 1000 ms after binding, on the timer's own thread. It dismisses the dialog and
            // then cancels the timer, so the 2000 ms repeat never fires.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    pd.dismiss();
                    timer.cancel();
                }


            };
            // The dismissal runs 1000 ms after the list is bound, on the timer thread, which then
            // cancels the timer.
            timer.schedule(task, 1000, 2000);


        }
    }//end getSession


/**
 * This class is a comparator used to sort strings ignoring case
 *
 */

    public class SortIgnoreCase implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            // Both arguments must be Strings, or the cast throws ClassCastException. Lower-casing
            // first makes the order ignore case: "Talk" against "event" compares "talk" with
            // "event" and returns a positive value.
            String s1 = (String) o1;
            String s2 = (String) o2;
            return s1.toLowerCase().compareTo(s2.toLowerCase());
        }
    }


/**
 * This class is Custom Adapter class used to show filter on session listview data(i.e. sessiontype)
 *
 */


    public class CustomAdapter extends ArrayAdapter<String> {

        LayoutInflater inflator;
        /**
         * Filter entries to display. The constructor replaces this list with the caller's list, so
         * later changes to that list appear here.
         */
        private ArrayList<String> data = new ArrayList<String>();
        public Resources res;
        private Context mContext;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            this.data = objects;
            // The inflater is taken once from the given context and reused for every row.
            inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 这个函数，就是下拉菜单的样式
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Each dropdown row is inflated fresh. The check image marks the entry equal to
            // strSessionType, ignoring case. With an empty filter only "All" is made visible, and
            // other entries keep the image visibility set in the layout.
            View row;
            row = inflator.inflate(R.layout.session_menus, parent, false);
            TextView txtSessionType = (TextView) row.findViewById(R.id.filtertext);
            LinearLayout colorLayout = (LinearLayout) row.findViewById(R.id.filtercolor);
            LinearLayout layoutColor = (LinearLayout) row.findViewById(R.id.llmenu);
            ImageView imgView = (ImageView) row.findViewById(R.id.chkImg);

            if (strSessionType != null) {
                if (!strSessionType.equals("")) {
                    if (strSessionType.equalsIgnoreCase(data.get(position))) {
                        imgView.setVisibility(View.VISIBLE);
                    } else {
                        imgView.setVisibility(View.GONE);
                    }
                } else {
                    if (data.get(position) != null) {
                        if (data.get(position).equalsIgnoreCase("All")) {
                            imgView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            layoutColor.setBackgroundResource(R.drawable.menuclk);

            txtSessionType.setText(data.get(position));

            // The colour strip uses the same session-type colours as the list rows; "All" has its
            // own colour and unknown types get the default. A null entry keeps the layout's
            // colour.
            if (data.get(position) != null) {
                if (data.get(position).equalsIgnoreCase("College")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_college));

                } else if (data.get(position).equalsIgnoreCase("Event")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_event));

                } else if (data.get(position).equalsIgnoreCase("Talk")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_talk));

                } else if (data.get(position).equalsIgnoreCase("Conference")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_conference));

                } else if (data.get(position).equalsIgnoreCase("company")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_company));

                } else if (data.get(position).equalsIgnoreCase("career")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_career));

                } else if (data.get(position).equalsIgnoreCase("workshop")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_workshop));

                } else if (data.get(position).equalsIgnoreCase("All")) {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_all));

                } else {
                    colorLayout.setBackgroundColor(getResources().getColor(R.color.color_session_default));
                }
            }

            return row;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The collapsed spinner view goes through getCustomView, which always returns a blank
            // label with the colour strip hidden.
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View spinnerView;
            spinnerView = inflator.inflate(R.layout.session_menus, parent, false);
            TextView txtSessionType = (TextView) spinnerView.findViewById(R.id.filtertext);
            LinearLayout colorLayout = (LinearLayout) spinnerView.findViewById(R.id.filtercolor);
            LinearLayout layoutColor = (LinearLayout) spinnerView.findViewById(R.id.llmenu);
            // The selected value is never drawn in the closed spinner, because the label is
            // cleared and the strip is removed from the layout.
            txtSessionType.setText("");
            colorLayout.setVisibility(View.GONE);
            return spinnerView;
        }//end getCustomView

    }//end CustomAdapter class

}
