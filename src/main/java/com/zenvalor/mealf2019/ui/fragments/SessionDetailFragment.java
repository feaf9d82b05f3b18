/*
 * Shows one event session's details and lets the user rate it, mark attendance, save it to the
 * device calendar, favorite it and its speakers, and share it. The session row comes from local
 * database models keyed by the expo id and sessionId. onCreateView binds views and listeners and
 * picks the rating panel or the attending panel by comparing the session start with the current
 * time. onResume then refills the text, ratings and attending state and calls initUI for the
 * speaker list and favorite toggle. Attendance changes go through a Volley GET and are written to
 * the local table only after the server confirms.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Instances;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.QNAActivity;
import com.zenvalor.mealf2019.ui.XPLivePollingActivity;
import com.zenvalor.mealf2019.ui.fragments.XPAlertBox.XPAlertBoxListener;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.ListSizeHelper;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment keeps a constructor with arguments. When Android recreates it through the no-arg
 * constructor, expoEntity is rebuilt from mStore in onCreateView and the other arguments come back
 * from the saved Bundle.
 */
@SuppressLint("ValidFragment")
public class SessionDetailFragment extends XPFragment {
/**
 * onCreate sets this to the application context, and onCreateView replaces it with the activity;
 * the database models, toasts, intents and adapter all use it.
 */
private Context mContext;
/**
 * Points at attachment.jpg in the external storage root, the same file that share_image_text_GPLUS
 * writes.
 */
File pictureFile;
	private ModelSession dbSeesion;
	private ModelSessionSpeaker dbSessionSpeaker;
	private ModelAllFavorites dbAllFavorite;
	private ModelSessionRating dbSessionRating;
	IndexableListView lv;
	/**
	 * DownloadFile.onPostExecute sets this to the downloaded file's path, to "" when the size
	 * check or URL fails, or to null after an IOException.
	 */
	public String sharePath="";
	
	private int layout = 0;
	/**
	 * Key for every database lookup, for the attending request and for the poll and Q&A screens;
	 * onSaveInstanceState keeps it across recreation.
	 */
	private String sessionId="";
	/**
	 * Parses the start string that onCreateView builds with a second formatter of the same
	 * pattern, so the two patterns must stay identical or the parse fails silently and neither
	 * panel is chosen.
	 */
	SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a",
			Locale.US);
	/**
	 * The current session's row, read with keys such as date, start, end, title, description,
	 * location, sessionType, session_attending, id and expoId. Each fetch assigns a new map
	 * instead of filling this one.
	 */
	private Map<String, String> sessionList = new HashMap<String, String>();
	/**
	 * Average rating as text from the rating table; onResume parses it with Float.valueOf.
	 */
	private String avgRating="";
	/**
	 * Speaker rows shown in the list view; click positions index straight into it, so it must be
	 * the same list handed to MyAdapter in initUI.
	 */
	ArrayList<Map<String, String>> stringList  = new ArrayList<Map<String,String>>();	
	private TextView tvSessionName, tvSessionDate, tvDescription, tvLocation,
	tvTrack, tvSessionTime,tvspeaker,tvCancel;
	private RatingBar rbFrmDB,rbFrmUser;
	private ToggleButton sessionfav;
	/**
	 * Mirrors the toggle as "1" or "0", the values written to the favorites table.
	 */
	private String isFav="";
	private LinearLayout llspeaker;
	Button bAttending;
	LinearLayout ll_attending,ll_rating;
	private ExpoEntity expoEntity;
	/**
	 * Handed back to SessionFragmentNew when the back key returns to the session list.
	 */
	private long storedTimeStamp=0;
	private String headerText="";

	/**
	 * Used by system recreation and by getNewInstance; expoEntity stays null here and is loaded
	 * later from mStore.
	 */
	public SessionDetailFragment() {
	}
	public SessionDetailFragment(ExpoEntity expoEntity,String sessionId ,long storedTimeStamp,String headerText) {
		this.expoEntity = expoEntity;
		this.sessionId = sessionId;
		this.storedTimeStamp = storedTimeStamp;
		this.headerText=headerText;
    }

	/**
	 * Builds an instance that only has its layout id set; sessionId stays "" unless a saved state
	 * restores it.
	 */
	public static SessionDetailFragment getNewInstance(int sectionId) {
		SessionDetailFragment fragment = new SessionDetailFragment();
		fragment.setLayout(sectionId);
		return fragment;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * Created in onCreateView. onActivityResult forwards results to it so the Facebook login
	 * started in checkLogin reaches its registered callback.
	 */
	CallbackManager callbackManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		if (savedInstanceState != null) {
			sessionId = savedInstanceState.getString("sessionId", sessionId);
			storedTimeStamp = savedInstanceState.getLong("storedTimeStamp", storedTimeStamp);
			headerText = savedInstanceState.getString("headerText", headerText);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("sessionId", sessionId);
		outState.putLong("storedTimeStamp", storedTimeStamp);
		outState.putString("headerText", headerText);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_details, container, false);
		// From here on, the activity context replaces the application context set in onCreate for
		// everything built below.
		mContext = getActivity();
		callbackManager=CallbackManager.Factory.create();

		dbSeesion = new ModelSession(mContext);
		dbSessionRating = new ModelSessionRating(mContext);
		dbSessionSpeaker = new ModelSessionSpeaker(mContext);
		dbAllFavorite = new ModelAllFavorites(mContext);
		
		File path = Environment.getExternalStorageDirectory();
		pictureFile = new File(path, "attachment.jpg");
		
		tvSessionName = (TextView) view.findViewById(R.id.tvname);
		tvSessionDate = (TextView) view.findViewById(R.id.tv_date);
		tvSessionTime = (TextView) view.findViewById(R.id.tv_time);
		tvDescription = (TextView) view.findViewById(R.id.tvdescription);
		tvLocation = (TextView) view.findViewById(R.id.tv_location);
		tvTrack = (TextView) view.findViewById(R.id.tv_track);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		rbFrmDB = (RatingBar) view.findViewById(R.id.ratingBar1);
		rbFrmUser = (RatingBar) view.findViewById(R.id.ratingBar2);
		
		ll_attending =  (LinearLayout) view.findViewById(R.id.ll_attending);
		llspeaker =  (LinearLayout) view.findViewById(R.id.llspeaker);
		tvspeaker = (TextView) view.findViewById(R.id.tv_speaker);
		ll_rating =  (LinearLayout) view.findViewById(R.id.ll_rating);
		
		lv = (IndexableListView)view.findViewById(R.id.listview); 
		
		bAttending = (Button) view.findViewById(R.id.but_attending);
		// The rating panel starts hidden and is shown only if the start time below parses and has
		// already passed.
		ll_rating.setVisibility(View.GONE);
				
		sessionfav = (ToggleButton) view.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
		
		sessionList.clear();
		// After recreation through the no-arg constructor expoEntity is null, so it is rebuilt
		// from the copy kept in mStore under expo_entity_data.
		if (expoEntity == null) {
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
		}
		sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(),sessionId);		
		
		String start = "";
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a",Locale.US);		
		
			// Joins the session date and start time and normalises them through parse and format.
			// For example, a date plus a start of "9:05 AM" becomes "... 09:05 AM". An empty date
			// leaves start as "", and a missing date key throws a NullPointerException that the
			// second catch absorbs.
			try {
				Log.i("====>","sessionList.get(start)"+sessionList.get("start"));
				if (sessionList.get("date").length() > 0) {
					Date date = fmt.parse((sessionList.get("date")+ " "+ sessionList.get("start")));
					start = fmt.format(date);
					Log.i("************** ", "start11==>>"+start);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}		
		
		
		
		Calendar mCalCurrentDate = Calendar.getInstance();
		System.out.println(mFmt.format(mCalCurrentDate.getTime()));
		
		// If start is still "", mFmt.parse throws and the empty catch leaves both panels at their
		// layout defaults, with the rating panel hidden.
		Calendar mCalStart = Calendar.getInstance();
		
		// Past sessions can be rated, upcoming ones can be marked as attending
		try {
			mCalStart.setTime(mFmt.parse(start));

			Log.i("-111->>", "session=current=>"+mFmt.format(mCalCurrentDate.getTime()));
			Log.i("-222->>", "session=session=>"+mFmt.parse(start));


			// A start time earlier than now, or exactly equal to it, shows the rating panel and
			// hides the attending panel; a later start shows only the attending panel.
			if(mCalStart.before(mCalCurrentDate)){
				System.out.println("mCalStart.before(mCalCurrentDate)");
				ll_rating.setVisibility(View.VISIBLE);
				ll_attending.setVisibility(View.GONE);
				
			}else if(mCalStart.after(mCalCurrentDate)){
				System.out.println("mCalStart.after(mCalCurrentDate)");
				ll_rating.setVisibility(View.GONE);
				ll_attending.setVisibility(View.VISIBLE);
			}else if(mCalStart.equals(mCalCurrentDate)){
				System.out.println("mCalStart.equals(mCalCurrentDate)");
				ll_rating.setVisibility(View.VISIBLE);
				ll_attending.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
				
		ImageView imgCal = (ImageView) view.findViewById(R.id.img_cal);
		imgCal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the row from the database at click time, so the calendar event uses the
				// current stored values.
				sessionList.clear();
				sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(),sessionId);
				addCalendarEvent(sessionList);
			}
		});
		
		ImageView imgShare = (ImageView) view.findViewById(R.id.img_share);
		imgShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareFragmentDialog();
			}
		});
		
		ImageView imgLivePoll = (ImageView) view.findViewById(R.id.img_live_poll);
		imgLivePoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Live polling needs a connection. The activity receives the session id, the expo
				// id and from=SessionDetails to identify its caller.
				if (Utils.checkeInternetConnection(mContext)) {
					Bundle bd = new Bundle();
					Intent i = new Intent(mContext, XPLivePollingActivity.class);
					bd.putString("sessionId", sessionId);
					bd.putString("expoId", expoEntity.getExpoId());
					bd.putString("from", "SessionDetails");
					i.putExtras(bd);
					startActivity(i);
				} else {
					justToast(getResources().getString(R.string.no_internet));
				}
			}
		});
		
		ImageView imgQnA = (ImageView) view.findViewById(R.id.img_qna);
		imgQnA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Unlike live polling, this opens Q&A without checking the connection first.
				Bundle bd = new Bundle();
				Intent i = new Intent(mContext, QNAActivity.class);
				bd.putString("sessionId", sessionId);
				bd.putString("expoId", expoEntity.getExpoId());				
				i.putExtras(bd);
				startActivity(i);
			}
		});
		
		
		bAttending.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (bAttending.getText().toString().equalsIgnoreCase("I am attending")) {
					if (Utils.checkeInternetConnection(mContext)) {
						callAttending("1", sessionId);
					} else {
						Toast.makeText(mContext,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
					}					
				} 
			}
		});
		
		tvCancel.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Connectivity is checked before the confirm dialog and again on Yes, because the
				// connection can drop while the dialog is open.
				if (Utils.checkeInternetConnection(mContext)) {
					final XPAlertBox alertBox = XPAlertBox.getInstance(""+getResources().getString(R.string.app_name_sha),getResources().getString(R.string.alert_session_attending),Globals.B_POSITIVE_YES,Globals.B_NEGATIVE_NO);
					alertBox.setXPDialogListener(new XPAlertBoxListener() {			
						@Override
						public void onYesClick() {
							alertBox.dismiss();
							if (Utils.checkeInternetConnection(mContext)) {
								callAttending("0", sessionId);
							} else {
								Toast.makeText(mContext,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onNoClick() {
							alertBox.dismiss();
						}
					});
					alertBox.show(getChildFragmentManager(),"EXIT_DIALOG");
				} else {
					Toast.makeText(mContext,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		sessionfav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favorite is written under the selected_expo_id from mStore, while initUI
				// reads it back using the expoId stored in the session row.
				if (sessionfav.isChecked()) {
					isFav = "1";
					dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", sessionId, isFav);
				} else {
					isFav = "0";
					dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "session", sessionId, isFav);
				}
			}
		});
		
		
		lv.setOnItemClickListener(new OnItemClickListener() { 
			 @Override 
		        public void onItemClick(AdapterView<?>  parent, View view, 
		            int position, long id) {
				 // The position maps to stringList, and the speaker_id there opens that speaker's
				 // session list.
				 String speakerId = stringList.get(position).get("speaker_id");
				 Log.i("***************** ", "speakerId on selection=====> "+speakerId);

				 SpeakersSessionFragment speakerSessionFragment = new SpeakersSessionFragment(expoEntity, speakerId, headerText);
				 FragmentTransaction ft = getFragmentManager().beginTransaction();
				 Log.i("***************** ", "mFragmentflow=====> "+Globals.mTab);
		            // The fragment goes into rl_session when Globals.mTab2 is "Session" and into
		            // rl_speaker otherwise. Adding it to the back stack lets back return here.
		            if(Globals.mTab2.equalsIgnoreCase("Session")) {
		            	ft.replace(R.id.rl_session, speakerSessionFragment);
		            }else
		            	ft.replace(R.id.rl_speaker, speakerSessionFragment);
		            Log.i("***************** ", "Globals.mflow2 mFragmentflow SessionDetails onItemClick =====> "+Globals.mTab2);
				 ft.addToBackStack(null); 
				 ft.commit();
		    } 
		});

// Stores the rating as text, so 3.5 stars is saved as "3.5". fromUser is not checked, so the
// setRating call in onResume also fires this and writes the stored value back.
rbFrmUser.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {            
		            @Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						String txtRatingValue=String.valueOf(rating);
				        Log.i("************** ", "txtRatingValue====> "+txtRatingValue);
				        dbSessionRating.updateSessRating(expoEntity.getExpoId(), sessionId,txtRatingValue);
					}
		        });
		
				Log.i("************** ", "Globals.flowByStack====> "+Globals.flowByStack);
				// A view receives key events only when it is focusable and focused. In the speaker
				// flow it is left unfocusable in touch mode, so this fragment's back handling does
				// not take over.
				if (Globals.flowByStack.equals("speaker")) {
					view.setFocusableInTouchMode(false);
					view.requestFocus();
				} else {
					view.setFocusableInTouchMode(true);
					view.requestFocus();
				}
				view.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						
						Log.i("", "keyCode: " + keyCode);
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							Log.i("", "onKey Back listener is working!!!");
							// When reached from favorites, the fav session list replaces
							// rl_session directly without a back-stack entry.
							if (HomeActivity.flowFrom.equals("fav")) {
								Log.i("on back as ", "favSessionFrag");
								FavSessionFragment ssf = new FavSessionFragment(expoEntity, headerText);
								FragmentTransaction ft = getFragmentManager().beginTransaction();
								ft.replace(R.id.rl_session, ssf);
								ft.commit();
							} else {
								// Otherwise every back-stack entry is popped, up to and including
								// the first one, before the session list is rebuilt with the saved
								// timestamp and header text.
								FragmentManager fm = getActivity()
										.getSupportFragmentManager();
								if (fm.getBackStackEntryCount() > 0) {
									fm.popBackStack(fm
											.getBackStackEntryAt(0).getId(),
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
								Log.i("on back as ", "sessionFrag");
								SessionFragmentNew ssf = new SessionFragmentNew(expoEntity, storedTimeStamp, headerText);
								FragmentTransaction ft = getFragmentManager().beginTransaction();
								ft.replace(R.id.rl_session, ssf);
								ft.commit();
							}
							// Returning true consumes the back key, so the default back handling
							// does not also run.
							return true;
						}
						return false;
					}
				});
		
		return view;
	}
/**
 * Sends attendance for sesId: status "1" attends and "0" cancels. The GET carries the user id and
 * selected expo id from mStore, shows a progress dialog, and uses its own request queue, which
 * each callback stops. The button, the cancel link and the local row change to the requested state
 * only when the response's message field equals 6.
 */
public void callAttending(final String status,final String sesId) {
	
	NetworkUtils.isConnectingToInternet(mContext);
	String url = "https://events.example/MEALF2019/XPAPI/user.php?operation=userAttendingSession&user_id="
			+ mStore.get("end_user_id", "")
			+ "&event_id="
			+ mStore.get("selected_expo_id", "")
			+ "&session_id="
			+ sesId + "&attending_status=" + status;

	Log.i("---->", "---> getAttendees url ===>" + url);

	Log.i("url i am attending", "->" + url);
	showProgressDialog("Please wait...");

	// A new queue is built per call and stopped in both the success and error callbacks, so it
	// lives for this single request.
	final RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
	Utils.clearVollyCache();
	JsonObjectRequest jsObjRequest = new JsonObjectRequest(
			Request.Method.GET, url, null,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					MyRequestQueue.stop();
					hideProgressDialog();
					Log.i("resp--i am attending>  ", "load-->" + response);
					try {
						int msg = response.getInt("message");
						if (msg == 6) {
							if (status.equalsIgnoreCase("0")) {
								bAttending.setText("I am attending");
								bAttending.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
								tvCancel.setVisibility(View.GONE);
							} else {
								bAttending.setText("You are attending");
								bAttending.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_flat, 0, 0, 0);
								tvCancel.setVisibility(View.VISIBLE);
							}
							// Persisting the confirmed status lets onResume show the same state
							// the next time the fragment appears.
							dbSeesion.updateAttending(sesId, status);
						}
					} catch (Exception e) {
						hideProgressDialog();
						bAttending.setText("I am attending");
						bAttending.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						tvCancel.setVisibility(View.GONE);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MyRequestQueue.stop();
					hideProgressDialog();
					bAttending.setText("I am attending");
					 bAttending.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);  
					  tvCancel.setVisibility(View.GONE); 
					Log.d("onErrorResponse  get tips ", "load-->" + error);
				}
			});

	// Each attempt waits 15000 ms, with Volley's default retry count and backoff multiplier.
	int socketTimeout = 15000;
	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	jsObjRequest.setRetryPolicy(policy);
	MyRequestQueue.add(jsObjRequest);
}
	/**
	 * Adds the session to the device calendar unless an event with the same title exists. The
	 * title is the session title plus the type in parentheses, such as "Keynote(Plenary)". If none
	 * is found, it launches the calendar's insert screen instead of writing the provider directly.
	 */
	protected void addCalendarEvent(Map<String, String> sessionList3) {
		try {
			Log.i("====>","addCalendarEvent sessionList.get(date)"+sessionList3.get("date"));
			Log.i("====>","addCalendarEvent sessionList.get(title)"+sessionList3.get("title"));
			Log.i("====>","addCalendarEvent sessionList.get(start)"+sessionList3.get("start"));
			Log.i("====>","addCalendarEvent sessionList.get(end)"+sessionList3.get("end"));
			Log.i("====>","addCalendarEvent sessionList.get(description)"+sessionList3.get("description"));
			Log.i("====>","addCalendarEvent sessionList.get(sessionType)"+sessionList3.get("sessionType"));
			Log.i("====>","addCalendarEvent sessionList.get(location)"+sessionList3.get("location"));
			
			// Start and end both use the session's single date, so each timestamp is that day plus
			// its own time.
			String startDate = sessionList3.get("date").trim();
			String time = sessionList3.get("start").trim();
			String start = startDate + " " + time;

			String endDate = sessionList3.get("date").trim();
			String timeend = sessionList3.get("end").trim();
			String end = endDate + " " + timeend;

			// "aa" parses the same AM/PM marker as the single "a" used by mFmt.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm aa",Locale.US); 
			Date startdate = new Date();
			Date enddate = new Date();
			// If parsing fails, the dates that have not yet been parsed keep their new Date()
			// value, so the event falls back to the current time.
			try {
				startdate = fmt.parse(start);
				enddate = fmt.parse(end);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long startdatetime = startdate.getTime();
			Log.i("", "start date time===>"+startdatetime);
			Log.i("", "start date time Instances.BEGIN===> "+Instances.DTSTART);
			long enddatetime = enddate.getTime();
			
			Log.i("", "end date time===> "+enddatetime);
			Log.i("", "end date time Instances.END===> "+Instances.DTEND);
			
			// Looks up existing events by exact title in the calendar provider; this query needs
			// calendar read permission, and a SecurityException would fall through to the outer
			// catch.
			Cursor cursor = getActivity().getContentResolver().query(
					Uri.parse("content://com.android.calendar/events"),
					new String[] { "_id", "title" }, "title=?",
					new String[] { sessionList3.get("title").trim()+"("+sessionList3.get("sessionType")+")" }, null);
			try {
				System.out.println("Count=" + cursor.getCount());
				// A match only shows a toast and logs the matching rows; nothing is inserted.
				if (cursor.getCount() > 0) {
					Toast.makeText(getActivity(),"Session is already exist in calendar",Toast.LENGTH_LONG).show();
					System.out.println("the control is just inside of the cursor.count loop");
					while (cursor.moveToNext()) {
	
						String _id = cursor.getString(0);
						String dname = cursor.getString(1);
	
						System.out.println("_id " + _id + " Display Name: "+ dname);
					}
				} else {
					Log.i("$$$$$$$$$$$$$$$$$", "Session is not exist in calendar");
					// The insert intent passes begin and end in epoch milliseconds, marks the
					// event as not all-day, and fills in title, description and location for the
					// user to confirm.
					Intent intent = new Intent(Intent.ACTION_INSERT)
							.setType("vnd.android.cursor.item/event")
							.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,startdatetime)
							.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY,false)
							.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, enddatetime)
							.putExtra(CalendarContract.Events.TITLE,sessionList3.get("title").trim()+"("+sessionList3.get("sessionType")+")")
							.putExtra(CalendarContract.Events.DESCRIPTION,sessionList3.get("description"))
							.putExtra(CalendarContract.Events.EVENT_LOCATION,sessionList3.get("location"));
							startActivity(intent);
				}
			} catch (AssertionError ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onResume() {
		String date = "";
		super.onResume();

		Log.i("==session detail=========>>>>> ", "onResume");
		try {
			String userRating="";
			// expoEntity is reloaded from mStore on every resume, so the lookups below use the
			// latest stored expo.
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
			userRating=dbSessionRating.getUserRatingFrmSessId(expoEntity.getExpoId(),sessionId);
			// An empty user rating leaves the user's bar at its current value.
			if(userRating.length()>0) {
				rbFrmUser.setRating(Float.valueOf(userRating));
			}
			sessionList.clear();
			sessionList = dbSeesion.getSessionFrmSessionId(expoEntity.getExpoId(),sessionId);
							
			Date dateNew;
			SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				Log.i("====>","sessionList.get(date)"+sessionList.get("date"));
				// Turns a yyyy-MM-dd value into dd MMM yyyy with English month abbreviations, so
				// month 03 shows as "Mar". A parse failure leaves the date label empty.
				if (sessionList.get("date").length() > 0) {
					dateNew = fromUser.parse(sessionList.get("date"));
					SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);						
					date = myFormat.format(dateNew);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Only "1" counts as attending; any other value shows the attend button with the
			// cancel link hidden.
			if (sessionList.get("session_attending").equals("1")) {
				bAttending.setText("You are attending");
				bAttending.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_flat, 0, 0, 0);
				tvCancel.setVisibility(View.VISIBLE);
			} else {
				bAttending.setText("I am attending");
				bAttending.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tvCancel.setVisibility(View.GONE);
			}
			
			tvSessionName.setText(sessionList.get("title"));		
			tvSessionDate.setText(date);			
			tvSessionTime.setText(sessionList.get("start") + " to "+ sessionList.get("end"));			
			tvDescription.setText(sessionList.get("description"));			
			tvLocation.setText(sessionList.get("location"));			
			tvTrack.setText(sessionList.get("sessionType"));
			
			// An empty or non-numeric average makes Float.valueOf throw a NumberFormatException.
			// The catch below then skips initUI, so the speaker list and favorite toggle are not
			// refreshed.
			avgRating = dbSessionRating.getAvgRatingFrmSessId(expoEntity.getExpoId(), sessionId);
			rbFrmDB.setRating(Float.valueOf(avgRating));
			initUI();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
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


	/**
	 * Loads this session's speakers for the selected expo with an empty third filter. It shows the
	 * speaker section and a fresh adapter when there are rows and hides the section otherwise,
	 * then syncs the favorite toggle.
	 */
	private void initUI() {
		stringList.clear();
		stringList  = dbSessionSpeaker.getSpeakers(mStore.get("selected_expo_id", ""), sessionId,"");
		Log.i("", "size--1>"+stringList.size());
		if (stringList.size() > 0) {
			llspeaker.setVisibility(View.VISIBLE);
			tvspeaker.setVisibility(View.VISIBLE);
			Log.i("", "size--2>"+stringList.size());
			MyAdapter adapter = new MyAdapter(mContext,stringList);	
			lv.setAdapter(adapter);
			// Called after setAdapter, so it works with the rows just bound.
			ListSizeHelper.getListViewSize(lv);
		}else {
			llspeaker.setVisibility(View.GONE);
			tvspeaker.setVisibility(View.GONE);
		}
		
		// The toggle is checked only when the favorites table returns "1" for this session id,
		// expo id and the "session" type.
		if (dbAllFavorite.isFav(sessionList.get("id"),sessionList.get("expoId"), "session").equals("1")) {
			sessionfav.setChecked(true);
		} else {
			sessionfav.setChecked(false);
		}
		
	}


	@SuppressLint("ValidFragment")
	public void ShareFragmentDialog() {
		String shareText = "";
		
		final String userFullName = new LocalStorage(getActivity()).get(
				"end_user_name", "");
		
		getResources().getString(R.string.app_name_sha);
		final String textDescription = userFullName + " viewed " + sessionList.get("title")+ " from "+ expoEntity.getExpoName() + "  using " + getResources().getString(R.string.app_name_sha) + " ";
	
		final String imagePath = ""+expoEntity.getExpoLogo();
		String moreInfo="More info:" +expoEntity.getWebsiteUrl();
		final String linkToShare = ""+expoEntity.getWebsiteUrl();
	
		shareText = userFullName + " viewed " + sessionList.get("title")+ " from "+ expoEntity.getExpoName() + "  using " + getResources().getString(R.string.app_name_sha) + " "+moreInfo;
		final String description=shareText;
		Log.i("image", ""+imagePath);
		
		final Dialog dialog = new Dialog(getActivity());
	    // requestFeature must run before setContentView, because Android rejects feature requests
	    // once content has been added.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    dialog.setContentView(R.layout.share);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
	            android.graphics.Color.TRANSPARENT));
	    
	    final Intent intent  = new Intent(android.content.Intent.ACTION_SEND);
	    ImageView imgFb = (ImageView) dialog.findViewById(R.id.ImageViewfb);
	    ImageView imgTwitter = (ImageView) dialog.findViewById(R.id.ImageViewtw);
	    ImageView imgGPlus = (ImageView) dialog.findViewById(R.id.imageViewgplus);
	    ImageView imgLkdIn = (ImageView) dialog.findViewById(R.id.imageViewlinkedin);
	    TextView txt_ShareWarning=(TextView)dialog.findViewById(R.id.txtmsg);
	    LinearLayout llapps = (LinearLayout)dialog.findViewById(R.id.llapps);
	       
	        // If none of the four target apps is installed, the icon row is replaced by the
	        // warning text; otherwise each missing app's icon is hidden on its own.
	        if(!Utils.isAppInstalledOrNot(getActivity(),"com.twitter.android") && !Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus") && !Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana") && !Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")){
	        	llapps.setVisibility(View.GONE);
	        	txt_ShareWarning.setVisibility(View.VISIBLE);
	        	
	        }else{ 
	        	txt_ShareWarning.setVisibility(View.GONE);
	        	llapps.setVisibility(View.VISIBLE);
		        if(!Utils.isAppInstalledOrNot(getActivity(),"com.twitter.android")){
		        	imgTwitter.setVisibility(View.GONE);
		        }
		        if(!Utils.isAppInstalledOrNot(getActivity(), "com.google.android.apps.plus")){
		        	imgGPlus.setVisibility(View.GONE);
		        }
		        if(!Utils.isAppInstalledOrNot(getActivity(), "com.linkedin.android")){
		        	imgLkdIn.setVisibility(View.GONE);
		        }
		        if(!Utils.isAppInstalledOrNot(getActivity(), "com.facebook.katana")){
		        	imgFb.setVisibility(View.GONE);
		        }
	        }

	        // Each target first dismisses the dialog, then checks connectivity. Facebook goes
	        // through checkLogin with the plain description and link, not through the shared send
	        // intent.
	        imgFb.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                if (Utils.checkeInternetConnection(getActivity())) {
	                	checkLogin(linkToShare, textDescription, imagePath);
	                } else {
						Utils.commonDialog(getActivity(),getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
	                }
	            }
	        });

	        imgTwitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				    // The three send buttons share one ACTION_SEND intent, setting its type,
				    // target package and text right before starting it.
				    if (Utils.checkeInternetConnection(getActivity())) {
		                intent.setType("text/plain");
		                intent.setPackage("com.twitter.android");
		                intent.putExtra(Intent.EXTRA_TEXT, description);
		                startActivity(intent);
				    } else {
						Utils.commonDialog(getActivity(),getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
				    }
				}
			});
	        
			imgGPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
	                if (Utils.checkeInternetConnection(getActivity())) {
	                	intent.setType("image/png");
	                    intent.setPackage("com.google.android.apps.plus");
	                    intent.putExtra(Intent.EXTRA_TEXT, description);
	                    startActivity(intent);
	                }else{
						Utils.commonDialog(getActivity(),getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
	                }
				}
			});
			imgLkdIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
	                if (Utils.checkeInternetConnection(getActivity())) {
	                	intent.setType("text/plain");
	                    intent.setPackage("com.linkedin.android");
	                    intent.putExtra(Intent.EXTRA_TEXT, description);
	                    startActivity(intent);
	                }else{
						Utils.commonDialog(getActivity(),getResources().getString(R.string.app_name_sha), getResources().getString(R.string.no_internet), getResources().getString(R.string.ok), "", "error");
	                }
				}
			});
	        
		       dialog.show();
		}
		
		
		
		
		/**
		 * Downloads the expo logo into attachment.jpg in external storage, deleting any old copy
		 * first, and copies the stream in 1024-byte chunks. Any exception is only printed, and the
		 * finally block always releases the streams and the connection.
		 */
		public void share_image_text_GPLUS() {
			FileOutputStream fos = null;
			HttpURLConnection ucon = null;
			InputStream is = null;
			try {
				File path = Environment.getExternalStorageDirectory();
				File file = new File(path, "attachment.jpg");
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				fos = new FileOutputStream(file);
				URL url = new URL(expoEntity.getExpoLogo());
				ucon = (HttpURLConnection) url.openConnection();
				ucon.setRequestMethod("GET");
				ucon.setDoOutput(false);
				ucon.connect();
				is = ucon.getInputStream();

				byte[] buffer = new byte[1024];
				int len1;
				while ((len1 = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
				fos.close();
			} catch (Exception e) {
				System.out.print(e);
			} finally {
				closeQuietly(is);
				closeQuietly(fos);
				if (ucon != null) {
					ucon.disconnect();
				}
			}
		}

		/**
		 * Closes without throwing and skips null. Closing a stream that is already closed has no
		 * effect under the Closeable contract, so the double close after fos.close() is harmless.
		 */
		private static void closeQuietly(java.io.Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Passes the result on to callbackManager, which delivers the Facebook login outcome
			// to the callback registered in checkLogin.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}


		/**
		 * Downloads f_url[0] in the background to downloadedFile.png in external storage while a
		 * progress dialog shows, then stores the path in sharePath and reopens the share dialog.
		 * PATH is set only when the bytes read equal the Content-Length. Because getContentLength
		 * returns -1 when the length is unknown, PATH then stays "".
		 */
		class DownloadFile extends AsyncTask<String, Integer, Long>{
			
			String strFolderName,PATH="";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("Please wait...");
			}

			@Override
			protected Long doInBackground(String... f_url) {
				HttpURLConnection ucon = null;
				FileOutputStream outstream = null;
				InputStream in = null;
				try {
						URL url = new URL(f_url[0]);
						ucon = (HttpURLConnection) url.openConnection();
						ucon.setRequestMethod("GET");
						ucon.setDoOutput(false);
						ucon.connect();
						
						File sdCard = Environment.getExternalStorageDirectory().getAbsoluteFile();
						Log.i("Local filename:",""+"downloadedFile.png");
						
						File file = new File(sdCard, "downloadedFile.png");
						     
						// FileOutputStream below creates or truncates the file either way, so
						// existing content is overwritten.
						if(file.createNewFile()){
						      file.createNewFile();
						}
						outstream = new FileOutputStream(file);
					    in = ucon.getInputStream();
					    int totalSize=0,downloadedSize=0;
					    totalSize = ucon.getContentLength();
					    byte[] buffer = new byte[1024];
					    int len1;
					    while ((len1 = in.read(buffer)) > 0) {
					    	outstream.write(buffer, 0, len1);
					    	downloadedSize+=len1;
					    	Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+totalSize) ;
					    }
					    outstream.close();
					    if(downloadedSize==totalSize){
					    		PATH=file.getPath();
			        	}
				}catch (MalformedURLException e) { 
					e.printStackTrace();
				} catch (IOException e) {
					PATH=null;
					e.printStackTrace();
				} finally {
					closeQuietly(in);
					closeQuietly(outstream);
					if (ucon != null) {
						ucon.disconnect();
					}
				}
				Log.i("filepath:", " " + PATH);
				// The result is always null; callers get the outcome through PATH and sharePath
				// instead.
				return null;
			}
			
			@Override
			protected void onPostExecute(Long result) {
				hideProgressDialog();
				sharePath=PATH;
				Log.i("11filepath:", " " + PATH);
				ShareFragmentDialog();
				super.onPostExecute(result);
			}
		}

		/**
		 * Binds speaker rows (name, profile picture and a per-speaker favorite toggle) from the
		 * list initUI loads. Each favorite is keyed by speaker_id, the selected expo id and the
		 * "speaker" type.
		 */
		public  class MyAdapter extends BaseAdapter{
			private ArrayList<Map<String, String>> stringArray;
			private Context context;
			ImageLoader imloader;
			public MyAdapter(Context context,ArrayList<Map<String, String>> stringArray) {
				this.stringArray = stringArray;
				this.context = context;
				imloader = new ImageLoader(this.context);
			}

			@Override
			public int getCount() {
				return stringArray.size();
			}

			@Override
			public Object getItem(int position) {
				return stringArray.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call; convertView is not reused.
				View rowView = inflater.inflate(R.layout.list_item_speaker, null);
				
				TextView tvsubject = (TextView) rowView.findViewById(R.id.textView);
				tvsubject.setText(stringArray.get(position).get("name"));
				
				TextView tvsubject1 = (TextView) rowView.findViewById(R.id.textView1);
				tvsubject1.setVisibility(View.GONE);
				
				ImageView img_profile = (ImageView) rowView.findViewById(R.id.img_profile_pic);
				
				// Concatenating with "" turns a missing pic value into the text "null";
				// R.drawable.profile is passed as the placeholder image.
				imloader.DisplayImage(""+stringArray.get(position).get("pic"), img_profile, R.drawable.profile);
				
				final ToggleButton bfav = (ToggleButton) rowView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
				
				// The toggle is checked only when the favorites table returns "1" for this speaker
				// in the selected expo.
				if (dbAllFavorite.isFav(stringArray.get(position).get("speaker_id"),mStore.get("selected_expo_id", ""), "speaker").equals("1")) {
					bfav.setChecked(true);
				} else {
					bfav.setChecked(false);
				}
				
				// The click listener captures this row's position, so each toggle writes "1" or
				// "0" for its own speaker.
				bfav.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bfav.isChecked()) {
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "1");
						} else {
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "speaker", stringArray.get(position).get("speaker_id"), "0");
						}
					}
				});
				return rowView;
			}

			public int getSectionForPosition(int position) {
				return 0;
			}
			public Object[] getSections() {
				return null;
			}
		
		}
		
		/**
		 * Shares through Facebook. With both a current profile and an access token, the share
		 * dialog opens at once. Otherwise a login callback is registered and login starts with the
		 * public_profile read permission; success opens the share dialog, cancel does nothing, and
		 * errors are printed. The login result reaches the callback only through onActivityResult
		 * forwarding to callbackManager.
		 */
		public void checkLogin(final String link, final String description, final String image) {
	        Profile profile=Profile.getCurrentProfile();
	        AccessToken accessToken=AccessToken.getCurrentAccessToken();
	        System.out.println("Share link--"+link);
	        System.out.println("Share description--"+description);
			if(profile!=null && accessToken!=null) {
			   Utils.shareDialoge(link, description, getActivity());
			}else{
		    	 LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

	                 @Override
	                 public void onSuccess(LoginResult loginResult) {
	                	 Utils.shareDialoge(link, description, getActivity());
	                	
	                 }

	                 @Override
	                 public void onCancel() {

	                 }

	                 @Override
	                 public void onError(FacebookException error) {
	                	 System.out.println("FacebookException---"+error.toString());
	                 }
	             });
		    	 // Passing the fragment lets the login result come back to this fragment's
		    	 // onActivityResult.
		    	 LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[] { "public_profile" }));
			}
		}

		public interface OnPlayerSelectionSetListener {
			void onPlayerSelectionSet(ExpoEntity expoEntity);
		}
		
		
}
