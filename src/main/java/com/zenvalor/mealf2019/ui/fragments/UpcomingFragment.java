/*
 * Lists the upcoming expos stored in the local expo table, filters them by name as the user types,
 * and opens the detail screen for the tapped expo. startAsync reads the rows at once into alist,
 * builds an UpcomingExpoAdapter on them, then starts LoadExpoData to read them again in the
 * background and rebind the list. The static items list mirrors the rows on screen, and the click
 * handler reads the tapped row from it by position. A tap saves that row's fields and runs
 * DeleteUnwantedData, which starts eleven DeleteDataFrmExpoId tasks; each completed task adds one
 * to counter, and scheduleSendCount opens the detail activity once counter reaches 11. While the
 * fragment is resumed and online, ExpoService runs and its "countryPref" broadcast triggers a
 * reload from the database.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.ExpoService;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.XPExpoDetailTabsActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shares listUpcomingExpo, empty and items as static fields, so each newly created view or
 * instance overwrites the values the adapter and the filter read.
 */
public class UpcomingFragment extends XPExpoSuperFragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Set to this in onActivityCreated; getInstance(MyExpoFragment) creates a separate local
	 * variable with the same name and never assigns this field.
	 */
	public static UpcomingFragment mUpcomingInstance;
	/**
	 * Filled field by field from the tapped row in the click handler, then serialized into storage
	 * and passed to XPExpoDetailTabsActivity as the "expoEntity" extra. Because it is one reused
	 * object, a second tap overwrites the first tap's values.
	 */
	ExpoEntity mParticularExpoList;
	public static ListView listUpcomingExpo;
	public static View empty;
	EditText EDT_Search;
	/**
	 * Mirrors the rows the list currently shows, in the same order, because the click handler
	 * resolves a list position through items.get(position). startAsync replaces it with the list
	 * returned by the database, and publishResults refills it with filtered rows.
	 */
	public static ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	View mRoot;
	LocalStorage mStorage;
	private UpcomingExpoAdapter mUpcomingAdapter;
	/**
	 * Holds the lower-cased search text so that getView can colour the matching part of each expo
	 * name.
	 */
	String searchedText = "";
	public ModelExpo dbexpo;
	ModelExhibitor dbexhibitor;
	ModelExhibitorExpo dbexhibitorExpo;
	ModelProductCategory dbproductCategory;
	ModelCategoryExhibitorMap dbCategoryExhibitorMap;
	ModelSession dbSession;
	ModelSessionRating dbSessionRating;
	ModelSpeaker dbSpeaker;
	ModelSessionSpeaker dbSessionSpeaker;
	ModelServices dbServices;
	ModelNews dbNews;
	ModelMeeting dbMeeting;
	ModelSponsers dbSponsers;
	ModelAllFavorites dbAllFavorites;
	ModelAds dbAds;
	public String TAG = "UpcomingFragment";
	private static String DATA_KEY = "com.zenvalor.edec.app.ui.fragments.state";
	Intent serviceIntent;
	private String jsonString;
	/**
	 * Passed to the adapters as their backing list. It is cleared and refilled rather than
	 * replaced, so an adapter built on it sees the new contents after notifyDataSetChanged.
	 */
	ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
	/**
	 * Each of these lists holds the expo ids found in one table for the current end_user_id.
	 * DeleteUnwantedData fills them, and the DeleteDataFrmExpoId task for that table reads them.
	 * listAllExpoId, taken from the expo table, is the reference that the others are compared
	 * against.
	 */
	private List<String> allFavExpoIdList = new ArrayList<String>();
	private List<String> listAllExpoId = new ArrayList<String>();
	private List<String> sessExpoIdList = new ArrayList<String>();
	private List<String> sessSpeakExpoIdList = new ArrayList<String>();
	private List<String> sessRateExpoIdList = new ArrayList<String>();
	private List<String> serExpoIdList = new ArrayList<String>();
	private List<String> newsExpoIdList = new ArrayList<String>();
	private List<String> meetingExpoIdList = new ArrayList<String>();
	private List<String> sponsExpoIdList = new ArrayList<String>();
	private List<String> exhiExpoIdList = new ArrayList<String>();
	private List<String> prodCatExpoIdList = new ArrayList<String>();
	private List<String> catExhiExpoIdList = new ArrayList<String>();
	/**
	 * AsyncTask instances run only once, so startAsync replaces this with a fresh LoadExpoData
	 * before each run.
	 */
	LoadExpoData task = new LoadExpoData();
	GetExpoUpdates expoUpdatesTask = new GetExpoUpdates();
	private SwipeRefreshLayout swipeLayout;
	private ProgressBar pb;
	private FrameLayout flWarning;
	private LinearLayout linearPref;
	/**
	 * Counts DeleteDataFrmExpoId tasks whose onPostExecute has run. The click handler resets it to
	 * 0, and scheduleSendCount waits for it to equal 11, one for each table case.
	 */
	private int counter = 0;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment; the polling runnable in scheduleSendCount runs there.
	 */
	Handler handler = new Handler();
	private Boolean first = false, second = false, third = false;

	private EventInfoTabFragment refUpcomingExpoDt;

	public static UpcomingFragment getInstance() {
		return new UpcomingFragment();
	}

	/**
	 * setData runs right after construction, before the fragment is attached, so getActivity()
	 * returns null at that point; onActivityCreated assigns mActInstance again once an activity
	 * exists.
	 */
	public static UpcomingFragment getInstance(MyExpoFragment mFragInstance) {
		UpcomingFragment mUpcomingInstance = new UpcomingFragment();
		mUpcomingInstance.setData(mFragInstance);
		return mUpcomingInstance;
	}

	public void setData(MyExpoFragment mFragInstance) {
		mActInstance = (HomeActivity) getActivity();
		this.mFragInstance = mFragInstance;
	}

	/**
	 * Opens one model per table, each bound to the hosting activity. These must exist before
	 * onResume calls startAsync, and before the purge tasks read their id lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbexpo = new ModelExpo(getActivity());
		dbexhibitor = new ModelExhibitor(getActivity());
		dbexhibitorExpo = new ModelExhibitorExpo(getActivity());
		dbproductCategory = new ModelProductCategory(getActivity());
		dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(getActivity());
		dbSession = new ModelSession(getActivity());
		dbSessionRating = new ModelSessionRating(getActivity());
		dbSpeaker = new ModelSpeaker(getActivity());
		dbSessionSpeaker = new ModelSessionSpeaker(getActivity());
		dbServices = new ModelServices(getActivity());
		dbNews = new ModelNews(getActivity());
		dbMeeting = new ModelMeeting(getActivity());
		dbSponsers = new ModelSponsers(getActivity());
		dbAllFavorites = new ModelAllFavorites(getActivity());
		dbAds = new ModelAds(getActivity());
		mParticularExpoList = new ExpoEntity();
	}

	/**
	 * Rebinds the list every time the fragment returns to the foreground. It reloads from the
	 * database when alist is empty and reuses alist otherwise. Only when a connection is reported
	 * does it start ExpoService and listen for its broadcast; onPause stops both.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			boolean connFlag = false;
			Log.i("*********", "*********onResume********");
			// Hides the hint row; startAsync and LoadExpoData make it visible again only when no
			// rows exist and the stored hint_preferences flag is true.
			linearPref.setVisibility(View.GONE);
			connFlag = NetworkUtils.isConnectingToInternet(getActivity());
			// Starts HomeActivity when no view has been inflated. The method does not return here,
			// so the steps below still run inside the outer try.
			if (null == mRoot) {
				Log.i("******",
						"********************* mRoot is blank upcoming**********************");
				Intent home = new Intent(getActivity(), HomeActivity.class);
				startActivity(home);
			}
			init2BarButton(mRoot);
			btnUpcoming.setSelected(true);

			Log.i("------>>", "onResume()");

			// setText calls the TextWatcher added in onActivityCreated, and its empty-text branch
			// runs startAsync, so clearing the box also reloads the list from the database.
			EDT_Search.setText("");

			try {
				// A new adapter starts with its shown list equal to alist. This drops any filtered
				// subset a previous adapter was still showing after a search.
				mUpcomingAdapter = new UpcomingExpoAdapter("upcoming",
						getActivity(), alist, getFragmentManager());
				mUpcomingAdapter.notifyDataSetChanged();
				listUpcomingExpo.setAdapter(mUpcomingAdapter);

				// An empty alist triggers a full database load. Otherwise items is refilled from
				// alist so that click positions match the unfiltered rows the new adapter shows.
				if (alist.isEmpty()) {
					startAsync();
				} else {
					items.clear();
					items.addAll(alist);
					Log.i("++++++++++++++++++++++",
							"alist.size() 333333=======>" + alist.size());
					mUpcomingAdapter.notifyDataSetChanged();
				}
				if (connFlag) {
					// The service and the receiver are set up only when connected. onPause stops
					// and unregisters them inside a try, so a pause after an offline resume ends
					// in the logged exception instead of a crash.
					serviceIntent = new Intent(getActivity(), ExpoService.class);
					getActivity().startService(serviceIntent);

					// The filter action string is also the extra key that onReceive reads, so the
					// service's broadcast must use the same string for both.
					getActivity().registerReceiver(
							broadcastReceiver,
							new IntentFilter(
									"com.xporirnce.client.service.displayevent"));
				}
			} catch (Exception e) {

				// Any failure while binding the adapter falls back to a full reload from the
				// database.
				startAsync();
				e.printStackTrace();

			}

			Log.i("++++++++++++++++++++++", "alist.size() 1111111=======>"
					+ alist.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with stopAnalytics in onStop, so analytics run only while the fragment is
		// started.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(getActivity());
		// Only asks the runtime for a garbage collection; the runtime may ignore the request.
		System.gc();
	}

	/**
	 * Sets a one-shot RTC_WAKEUP alarm at the current time, so ExpoService is started almost at
	 * once. It uses request code 0 and the same service intent as cancelExpoService, so that
	 * method's PendingIntent matches this alarm and can cancel it.
	 */
	private void scheduleExpoService() {
		Calendar calendar = Calendar.getInstance();

		Intent myIntent = new Intent(getActivity(), ExpoService.class);

		PendingIntent pendingIntent = PendingIntent.getService(getActivity(),
				0, myIntent, 0);

		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);
	}

	/**
	 * Ignores the intent it receives and reloads the whole list through startAsync.
	 */
	protected void updateUI(Intent intent) {
		Log.i("LoadExpoData updateUI",
				"@@@@@@@@@@@@@ updateUI LoadExpoData @@@@@@@@@@@@@@@@@@@");
		startAsync();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unregisters before stopping the service; if unregisterReceiver throws because
			// onResume registered nothing, stopService is skipped and the exception is logged.
			getActivity().unregisterReceiver(broadcastReceiver);
			getActivity().stopService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Its own broadcast Receiver
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is read as a string extra under the same key as the broadcast action.
			// Only the value "countryPref" triggers a reload; any other value is logged and
			// ignored.
			String action = intent
					.getStringExtra("com.xporirnce.client.service.displayevent");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message action: " + action);
			if (action.equals("countryPref")) {
				Log.i("++++++++++++++++++++++", "onReceive updateUI=======>");
				updateUI(intent);
			}
		}
	};

	/**
	 * Loads the "upcoming" rows on the calling thread so the list fills at once, then starts
	 * LoadExpoData to read the rows again in the background. It runs from onResume, from the
	 * receiver, from onRefresh and whenever the search box becomes empty.
	 */
	private void startAsync() {
		try {
			items.clear();
			alist.clear();
			// Assigns the list returned by getExpo to the static items. The clear on the line
			// above emptied the previous list object, not this one.
			items = dbexpo.getExpo("upcoming");
			if (items.size() > 0) {
				// alist receives a copy of the rows, so the adapter's backing list and items are
				// two separate lists with the same contents.
				alist.addAll(items);
			}
			mUpcomingAdapter = new UpcomingExpoAdapter("upcoming",
					getActivity(), alist, getFragmentManager());
			listUpcomingExpo.setAdapter(mUpcomingAdapter);
			mUpcomingAdapter.notifyDataSetChanged();
			// On an empty result the list shows its empty view, and the hint row appears only when
			// hint_preferences is stored as true; its default is false.
			if (mUpcomingAdapter.isEmpty()) {
				listUpcomingExpo.setEmptyView(empty);

				boolean hintPref = mStore.get("hint_preferences", false);
				Log.i("chkPref", "chkPref=======>" + hintPref);
				if (hintPref)
					linearPref.setVisibility(View.VISIBLE);
				else
					linearPref.setVisibility(View.GONE);
			}
			// A new LoadExpoData is started only when the current task is not running.
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				// A task that is PENDING or FINISHED is replaced and run; a RUNNING one is left
				// alone, so taps and broadcasts that arrive close together start no second load.
				// SERIAL_EXECUTOR runs the queued tasks one after another.
				task = new LoadExpoData();
				task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startExpoAsync() {
		try {
			// Runs only when the current task is PENDING, which holds just for the instance
			// created with the field. After one run the new instance is RUNNING or FINISHED, so
			// this starts the update at most once per fragment instance.
			if (expoUpdatesTask.getStatus() != AsyncTask.Status.RUNNING
					&& expoUpdatesTask.getStatus() != AsyncTask.Status.FINISHED) {
				expoUpdatesTask = new GetExpoUpdates();
				expoUpdatesTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ifNetAvailable() {
		// Requests the upcoming expos from the server only when NetworkUtils reports a connection.
		if (NetworkUtils.isConnectingToInternet(getActivity())) {
			getUpcommingExpo(getActivity());
		}
	}

	/**
	 * Reads the expo rows off the main thread and publishes them on the main thread, where
	 * onPostExecute swaps them into items, alist and the adapter.
	 */
	class LoadExpoData extends AsyncTask<String, String, ArrayList<Map<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner shows for the whole
			// query; onPostExecute hides it on both the normal and the exception path.
			pb.setVisibility(View.VISIBLE);
			Log.i("LoadExpoData onPreExecute",
					"@@@@@@@@@@@@@ onPreExecute @@@@@@@@@@@@@@@@@@@");
		}

		@Override
		protected ArrayList<Map<String, String>> doInBackground(String... params) {
			Log.i("LoadExpoData doInBackground",
					"@@@@@@@@@@@@@ doInBackground start @@@@@@@@@@@@@@@@@@@");
			ArrayList<Map<String, String>> loaded = new ArrayList<Map<String, String>>();
			try {
				// An exception from the query is logged and leaves loaded empty, and onPostExecute
				// then handles that the same way as an empty table.
				loaded.addAll(dbexpo.getExpo("upcomming"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("LoadExpoData doInBackground",
					"@@@@@@@@@@@@@ doInBackground end @@@@@@@@@@@@@@@@@@@");
			return loaded;
		}

		@Override
		protected void onPostExecute(ArrayList<Map<String, String>> result) {
			try {
				Log.i("LoadExpoData onPostExecute",
						"@@@@@@@@@@@@@ onPostExecute start @@@@@@@@@@@@@@@@@@@");
				// items and alist are both refilled from result, so the click handler's positions
				// line up with the rows about to be shown.
				items.clear();
				items.addAll(result);
				alist.clear();
				alist.addAll(result);
				mUpcomingAdapter.notifyDataSetChanged();
				linearPref.setVisibility(View.GONE);
				if (result.isEmpty()) {
					listUpcomingExpo.setEmptyView(empty);

				} else {
					// A non-empty result gets a new adapter built directly on result, and later
					// filtering of that adapter uses result as its full list.
					mUpcomingAdapter = new UpcomingExpoAdapter("upcoming",
							getActivity(), result, getFragmentManager());

					listUpcomingExpo.setAdapter(mUpcomingAdapter);
					mUpcomingAdapter.notifyDataSetChanged();
				}

				// Uses the same hint rule as startAsync, so the hint row can reappear after the
				// line above hid it.
				if (mUpcomingAdapter.isEmpty()) {
					listUpcomingExpo.setEmptyView(empty);

					boolean hintPref = mStore.get("hint_preferences", false);

					if (hintPref)
						linearPref.setVisibility(View.VISIBLE);
					else
						linearPref.setVisibility(View.GONE);
				}
				Log.i("LoadExpoData onPostExecute",
						"@@@@@@@@@@@@@ onPostExecute end @@@@@@@@@@@@@@@@@@@");

				pb.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				pb.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the connection and calls getUpcommingExpo off the main thread. That call only queues
	 * a Volley request, whose callbacks Volley delivers later, so this task finishes before any
	 * response arrives and its result is discarded.
	 */
	class GetExpoUpdates extends AsyncTask<Void, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (NetworkUtils.isConnectingToInternet(getActivity())) {
					getUpcommingExpo(getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Inflates the layout and keeps references to the views that the other methods use. The static
	 * listUpcomingExpo and empty are overwritten with this view's widgets, so any code reading
	 * them afterwards works on the newest view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("@@@@@@@@@@@@", "onCreateView");
		mRoot = inflater.inflate(R.layout.fragment_upcoming, container, false);
		mStorage = new LocalStorage(getActivity());
		EDT_Search = (EditText) mRoot.findViewById(R.id.Search_Exhibitor_EDT);
		listUpcomingExpo = (ListView) mRoot.findViewById(R.id.list_upcoming);
		empty = mRoot.findViewById(R.id.txtNoExpo);
		linearPref = (LinearLayout) mRoot.findViewById(R.id.linPref);

		swipeLayout = (SwipeRefreshLayout) mRoot
				.findViewById(R.id.swipe_container);
		// A pull on the swipe layout calls onRefresh on this fragment.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		pb = (ProgressBar) mRoot.findViewById(R.id.progressBar1);
		// The spinner stays hidden until LoadExpoData.onPreExecute shows it.
		pb.setVisibility(View.GONE);

		return mRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup rootView = (ViewGroup) view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// By this point the fragment is attached, so getActivity() returns the hosting activity,
		// unlike during setData.
		mActInstance = (HomeActivity) getActivity();
		mUpcomingInstance = this;

		// Registers the list's click handler. The NullPointerException path in scheduleSendCount
		// calls initVariables again to re-register it.
		initVariables();

		EDT_Search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Updated before the filter runs so that getView colours the new query when
					// the filtered rows are drawn.
					searchedText = s.toString().toLowerCase(Locale.getDefault());
					// An empty query reloads everything from the database instead of filtering,
					// which also resets items and alist.
					if (s.toString().length() == 0) {
						Log.i("LoadExpoData onTextChanged",
								"@@@@@@@@@@@@@ onTextChanged LoadExpoData @@@@@@@@@@@@@@@@@@@");
						startAsync();
					} else {
						if (s.toString().contains("  ")) {

							// Inside this branch the text holds two adjacent spaces, so len is at
							// least 2 and charAt(len - 2) is valid. Text ending in two spaces,
							// such as "food" followed by two spaces, runs no filter and keeps the
							// last result; two spaces elsewhere, as in "food" plus two spaces plus
							// "fair", is filtered.
							int len = s.length();
							String lastChar = String.valueOf(s.charAt(len - 1));

							String secondLastChar = String.valueOf(s
									.charAt(len - 2));

							if (lastChar.equals(" ")
									&& secondLastChar.equals(" ")) {
								Log.i("***************** ",
										"Character sequence contains 2 paces ****************");
							} else {
								// Filtering runs in the background; the rows appear when
								// publishResults runs on the UI thread.
								mUpcomingAdapter.getFilter().filter(
										s.toString());
							}

						} else {
							mUpcomingAdapter.getFilter().filter(s.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores jsonString under DATA_KEY when the fragment's state is saved.
		outState.putString(DATA_KEY, jsonString);
	}

	/**
	 * Sets the list's click handler. A tap saves the tapped expo, purges data from the other
	 * tables whose expo ids are missing from the expo table, requests ads, and opens the detail
	 * screen after the purge finishes.
	 */
	private void initVariables() {

		listUpcomingExpo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				try {

					// Each value is read from the row at the tapped position in items, so items
					// must hold the same rows in the same order as the adapter shows. A key
					// missing from the row map yields null for that field.
					mStorage.set("selected_expo_id", items.get(position)
							.get("expoid"));

					// The static HomeActivity.flowFrom is set to "expo" before the detail screen
					// opens.
					HomeActivity.flowFrom = "expo";

					mParticularExpoList
							.setGeo(items.get(position).get("geo"));

					Log.i("initVariable===>", "setgeo==>"
							+ items.get(position).get("geo"));

					mParticularExpoList.setExpoId(items.get(position).get(
							"expoid"));
					mParticularExpoList.setOrganiserId(items.get(position).get(
							"organiserId"));
					mParticularExpoList.setQrCode(items.get(position).get(
							"qrCode"));

					mParticularExpoList.setExpoName(items.get(position).get(
							"name"));
					mParticularExpoList.setWebsiteUrl(items.get(position).get(
							"websiteUrl"));

					mParticularExpoList.setPhoneNumber(items.get(position).get(
							"phoneNumber"));

					mParticularExpoList.setExpoDescription(items.get(position)
							.get("expoDescription"));

					mParticularExpoList.setAddress(items.get(position).get(
							"address"));
					mParticularExpoList.setStartDate(items.get(position).get(
							"startDate"));

					mParticularExpoList.setEndDate(items.get(position).get(
							"endDate"));
					mParticularExpoList.setTiming(items.get(position).get(
							"timing"));
					mParticularExpoList.setExpoLogo(items.get(position).get(
							"expoLogo"));

					mParticularExpoList.setCountryName(items.get(position).get(
							"country"));
					mParticularExpoList.setCityName(items.get(position).get(
							"city"));

					mParticularExpoList.setExpoIndustryName(items.get(position)
							.get("industryName"));
					mParticularExpoList.setSlidingArray(items.get(position)
							.get("sliderArray"));
					mParticularExpoList.setEventType(items.get(position).get(
							"eventType"));
					mParticularExpoList.setEndUsersExpoId(items.get(position)
							.get("endUsersExpoId"));
					mParticularExpoList.setFloorPlanUrl(items.get(position)
							.get("floorPlanUrl"));
					// The serialized entity is stored under "expo_entity_data", in addition to
					// being passed in the intent later.
					String expoEntityData = mParticularExpoList.serialize();
					mStorage.set("expo_entity_data", expoEntityData);

					// Resets counter before the purge starts, so scheduleSendCount counts only the
					// tasks this tap starts.
					counter = 0;
					DeleteUnwantedData deleteData = new DeleteUnwantedData();
					deleteData.execute();
					// Polling starts at once and runs alongside the purge tasks; the detail screen
					// opens only when all eleven have finished.
					scheduleSendCount();
					Log.i("initVariable===>", "counter====>" + counter);
					String expoID = items.get(position).get("expoid");
					// The ads request is queued without waiting, so the detail screen can open
					// before the ads are stored.
					getAds(getActivity(), expoID);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds the ads request from the stored end_user_id, the expo id, last_modified_date=1 and a
	 * securityKey from Utils.getsecuritykey1. Nothing is sent offline. A response with status 1
	 * and message 6 is stored through dbAds.insert for this expo, message 2 shows a toast, other
	 * values are ignored and network errors are only logged.
	 */
	private void getAds(final Context mContext, final String expoId) {
		boolean connFlag = false;
		connFlag = NetworkUtils.isConnectingToInternet(mContext);

		String url = "https://api.example/MEALF2019/XPAPI/user.php?operation=getAdsBanner&end_user_id="
				+ mStore.get("end_user_id", "")
				+ "&expoId="
				+ expoId
				+ "&last_modified_date=1&securityKey="
				+ Utils.getsecuritykey1(mContext);

		Log.i("url Ads", "load-->" + url);

		if (connFlag) {
			// The Volley cache is cleared before queuing so the request is not answered from
			// stored data.
			Utils.clearVollyCache();
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.i("resp--ads>  ", "load-->" + response);
							try {
								int status = response.getInt("status");
								// getInt throws JSONException when the field is missing or not a
								// number, and the outer catch logs it without storing anything.
								int message = response.getInt("message");
								if ((status == 1) && (message == 6)) {
									try {
										dbAds.insert(response, expoId);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (message == 2) {
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(
															R.string.something_wrong),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("onErrorResponse", "load-->" + error);
						}
					});

			// Uses Globals.timeOutLimit as the initial timeout with Volley's default retry count
			// and backoff multiplier.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The request is queued under the tag "Expo", the same tag getUpcommingExpo uses.
			AppController.getInstance().addTorequestQueue(jsonRequest,
					"Expo");
		}

	}

	/**
	 * Checks counter every 1000 ms. For example, if the eleven purge tasks finish 2.3 s after the
	 * tap, the checks at 1 s and 2 s see fewer than 11 and repost, and the check at 3 s sees 11,
	 * resets counter and opens the detail screen. The test is for exactly 11, not 11 or more.
	 */
	public void scheduleSendCount() {
		final Runnable msgPoster = new Runnable() {
			public void run() {
				if (counter == 11) {
					handler.removeCallbacksAndMessages(this);
					Log.i("in async scheduleSendCount", "counter==stop====>"
							+ counter);
					counter = 0;

					try {
						// The detail activity receives the entity that the click handler filled,
						// with flagindex 0.
						Bundle bundle = new Bundle();
						bundle.putSerializable("expoEntity", mParticularExpoList);
						bundle.putInt("flagindex", 0);

						Intent tabActivityIntent = new Intent(getActivity(), XPExpoDetailTabsActivity.class);

						tabActivityIntent.putExtras(bundle);

						startActivity(tabActivityIntent);
					} catch (NullPointerException e) {
						// When building or starting the intent throws a NullPointerException, the
						// click listener is registered again and no activity opens.
						initVariables();
					}
					return;
				} else {
					Log.i("in async scheduleSendCount", "counter======>"
							+ counter);
					// Posts itself again with the same 1 s delay, so polling continues until
					// counter equals 11.
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.postDelayed(msgPoster, 1000);
	}

	/**
	 * Shows a modal dialog while it reads the expo id list of the current end_user_id from the
	 * expo table and from eleven other tables, then dismisses it and starts one
	 * DeleteDataFrmExpoId task per table. All id lists are written in doInBackground, before any
	 * delete task starts.
	 */
	public class DeleteUnwantedData extends AsyncTask<String, Void, String> {

		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage("Please wait...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// If any query throws, the lists after it keep the values from the previous run,
				// and the delete tasks compare against those.
				listAllExpoId = dbexpo
						.getexpoIdlist(mStore.get("end_user_id", ""));
				allFavExpoIdList = dbAllFavorites.getexpoIdlist(mStore.get(
						"end_user_id", ""));

				sessExpoIdList = dbSession.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				sessSpeakExpoIdList = dbSessionSpeaker.getexpoIdlist(mStore
						.get("end_user_id", ""));
				sessRateExpoIdList = dbSessionRating.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				serExpoIdList = dbServices.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				newsExpoIdList = dbNews.getexpoIdlist(mStore.get("end_user_id",
						""));
				meetingExpoIdList = dbMeeting.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				sponsExpoIdList = dbSponsers.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				exhiExpoIdList = dbexhibitorExpo.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				prodCatExpoIdList = dbproductCategory.getexpoIdlist(mStore.get(
						"end_user_id", ""));
				catExhiExpoIdList = dbCategoryExhibitorMap
						.getexpoIdlist(mStore.get("end_user_id", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				loadingDialog.dismiss();

				// i runs from 1 to 11 and each value selects one table case. Every task increments
				// counter once when it finishes, whether or not it deleted anything, so the count
				// reaches 11 only after all of them have completed.
				for (int i = 1; i <= 11; i++) {
					DeleteDataFrmExpoId deleteDataFrmExpoId = new DeleteDataFrmExpoId(
							i);
					deleteDataFrmExpoId.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Purges one table, chosen by tblNo, of rows whose expo id no longer appears in the expo
	 * table, and shows its own modal dialog while it runs. Values outside 1 to 11 fall to the
	 * default case and delete nothing, but still increment counter.
	 */
	public class DeleteDataFrmExpoId extends AsyncTask<String, Void, String> {

		ProgressDialog loadingDialog;
		int tblNo = 0;

		public DeleteDataFrmExpoId(int i) {
			tblNo = i;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage("Please wait...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<String> diffList = null;
			switch (tblNo) {
			case 1:
				// Case 1 compares favourites. Deletion needs both lists non-empty, so an empty
				// expo table deletes nothing in any case. For example, favourite ids [3, 3, 7, 7,
				// 9] against expo ids [3, 9] leave the difference [7, 7], which deduplicates to
				// [7], so deleteFavFromExpoId runs once.
				if ((!listAllExpoId.isEmpty()) && (!allFavExpoIdList.isEmpty())) {

					diffList = new ArrayList<String>(allFavExpoIdList);
					// removeAll drops every occurrence of each id that is still in the expo table,
					// so only ids with no expo row remain.
					diffList.removeAll(listAllExpoId);
					List<String> staleExpoIds = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!staleExpoIds.isEmpty()) {
						Log.i("=======>", "difference allFavExpoIdList size==="
								+ ">" + staleExpoIds.size());
						for (int i = 0; i < staleExpoIds.size(); i++) {
							Log.i("=======>",
									"difference allFavExpoIdList value===>"
											+ staleExpoIds.get(i));
							dbAllFavorites.deleteFavFromExpoId(staleExpoIds
									.get(i));
						}
					}
				}
				break;
			case 2:
				// Case 2 applies the same difference to session rows through
				// deleteSessionFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!sessExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(sessExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference sessExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference sessExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbSession.deleteSessionFromExpoId(uniqueStupidity
									.get(i));
						}
					}
				}
				break;
			case 3:
				// Case 3 purges session speaker rows through deleteSessSpekFromExpoId.
				if ((!listAllExpoId.isEmpty())
						&& (!sessSpeakExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(sessSpeakExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference sessSpeakExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference sessSpeakExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbSessionSpeaker.deleteSessSpekFromExpoId(uniqueStupidity
									.get(i));
						}
					}
				}
				break;
			case 4:
				// Case 4 purges session ratings through deleteSessRatingFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!sessRateExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(sessRateExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference sessRateExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference sessRateExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbSessionRating
									.deleteSessRatingFromExpoId(uniqueStupidity
											.get(i));
						}
					}
				}
				break;
			case 5:
				// Case 5 purges services through deleteServiceFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!serExpoIdList.isEmpty())) {

					diffList = new ArrayList<String>(serExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference serExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference serExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbServices.deleteServiceFromExpoId(uniqueStupidity
									.get(i));
						}
					}
				}
				break;
			case 6:
				// Case 6 purges news through deleteNewsFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!newsExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(newsExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference newsExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference newsExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbNews.deleteNewsFromExpoId(uniqueStupidity.get(i));
						}
					}
				}
				break;
			case 7:
				// Case 7 purges meetings through deleteMeetingsFromExpoId.
				if ((!listAllExpoId.isEmpty())
						&& (!meetingExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(meetingExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference meetingExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference meetingExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbMeeting
									.deleteMeetingsFromExpoId(uniqueStupidity.get(i));
						}
					}
				}
				break;
			case 8:
				// Case 8 purges sponsors through deleteSponserFromExpoId.
				if ((!listAllExpoId.isEmpty())
						&& (!sponsExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(sponsExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference sponsExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference sponsExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbSponsers
									.deleteSponserFromExpoId(uniqueStupidity.get(i));
						}
					}
				}
				break;
			case 9:
				// Case 9 purges exhibitor-expo rows through deleteExhiExpoFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!exhiExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(exhiExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference exhiExpoIdList size==="
								+ ">" + uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference exhiExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbexhibitorExpo
									.deleteExhiExpoFromExpoId(uniqueStupidity
											.get(i));
						}
					}
				}
				break;
			case 10:
				// Case 10 purges product categories through deleteProdCatFromExpoId.
				if ((!listAllExpoId.isEmpty()) && (!prodCatExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(prodCatExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>",
								"difference prodCatExpoIdList size===" + ">"
										+ uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference prodCatExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbproductCategory
									.deleteProdCatFromExpoId(uniqueStupidity
											.get(i));
						}
					}
				}
				break;
			case 11:
				// Case 11 purges category-exhibitor mappings through deleteCatExhiFromExpoId; the
				// eleven cases together are the count scheduleSendCount waits for.
				if ((!listAllExpoId.isEmpty())
						&& (!catExhiExpoIdList.isEmpty())) {
					diffList = new ArrayList<String>(catExhiExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueStupidity = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueStupidity.isEmpty()) {
						Log.i("=======>", "difference catExhiExpoIdList.size===>"
								+ uniqueStupidity.size());
						for (int i = 0; i < uniqueStupidity.size(); i++) {
							Log.i("=======>",
									"difference catExhiExpoIdList value===>"
											+ uniqueStupidity.get(i));
							dbCategoryExhibitorMap
									.deleteCatExhiFromExpoId(uniqueStupidity
											.get(i));
						}
					}
				}
				break;
			default:
				break;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The increment comes before dismiss, so a failure while dismissing the dialog
				// still counts the task as finished.
				counter++;
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Logs long strings in pieces of at most 4000 characters, because Logcat truncates long
	 * entries. A 9500-character string is logged as 4000, 4000 and 1500 characters, taking three
	 * calls deep in recursion.
	 */
	public static void longInfo(String str) {
		if (str.length() > 4000) {
			Log.i("longInfo==========>", str.substring(0, 4000));
			longInfo(str.substring(4000));
		} else
			Log.i("longInfo========>", str);
	}
	
	// Get upcommingExpos
	public void getUpcommingExpo(final Context mContext) {
		// Requests the upcoming expos for the stored end_user_id with a securityKey and the device
		// time zone. Status 1 with message 6 stores the response through dbexpo.insert and then
		// resets the initial sync schedule; other statuses and network errors are only logged.
		// Nothing here refreshes the list; new rows appear on the next startAsync.
		boolean connFlag = false;

		connFlag = NetworkUtils.isConnectingToInternet(mContext);

		String url = "https://api.example/MEALF2019/XPAPI/user.php?operation=upcomingExpos&end_user_id="
				+ mStore.get("end_user_id", "")
				+ "&last_modified_date=1&securityKey="
				+ Utils.getsecuritykey1(mContext) + "&timeZone="
				+ Utils.gettimezone();

		Log.i("url sync upcomingExpos", "sync load-->" + url);

		if (connFlag) {
			Utils.clearVollyCache();
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.i("resp--upcomingExpos>  ", "load-->"
									+ response);
							// The full response is written to the log in pieces through longInfo.
							longInfo(response.toString());
							try {
								int status = response.getInt("status");
								int message = response.getInt("message");
								if (status == 1 && message == 6) {
									try {

										// When insert returns false, onResponse returns at once
										// and the sync schedule is left unchanged.
										if (dbexpo.insert(response, mStore
												.get("end_user_id", ""),
												mContext)) {
											Log.i(TAG,
													"getall call service new start --->> ");
										} else {
											return;
										}

										try {
											// Cancels the sync, stores "upcomming" under expoType,
											// then schedules it again, in that order. A failure in
											// any of these is logged and does not undo the insert.
											Utils.cancelScheduleInitialSync(mContext);
											mStore.set("expoType",
													"upcomming");
											Utils.scheduleInitialSync(mContext);
										} catch (Exception e) {
											e.printStackTrace();
										}

										if (dbexpo.isvisitedexist()) {
											Log.i(TAG,
													"getall call in upcomming expo --->> ");
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("onErrorResponse", "load-->" + error);
						}
					});

			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					Globals.timeOutLimit, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addTorequestQueue(jsonRequest,
					"Expo");
		}
	}

	/**
	 * Keeps two references. mList is the full list that every search is run against, and
	 * mListDummy is the list shown, which getCount, getItem and getView read. Both start as the
	 * same list object passed to the constructor; publishResults replaces only mListDummy, so each
	 * new query searches all rows again.
	 */
	public class UpcomingExpoAdapter extends BaseAdapter {
		private ArrayList<Map<String, String>> mList;
		private LayoutInflater mInflator;
		/**
		 * mFmt parses the stored start and end dates. mformt formats them as the full month name
		 * and year, with Locale.US so the month names are always English.
		 */
		private SimpleDateFormat mFmt = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		private ArrayList<Map<String, String>> mListDummy;
		private FragmentManager fragManager;
		private int unReadMeetingCount = 0;
		private Context mContext;
		private ModelExpo dbExpo;
		private LocalStorage mStore;
		private ModelMeeting dbMeeting;
		private String fromWhichFrag = "";
		private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy",

		Locale.US);

		/**
		 * Kept in each row view's tag so that findViewById runs only when a new row is inflated.
		 */
		public class ExpoHolder {
			public TextView lblTitle, lblDate, lblCity, tvExpoDesc;
			public ImageView imgBanner;

		}

		/**
		 * fromWhichFrag chooses which fragment's static items list publishResults mirrors,
		 * "visited" or not; this fragment always passes "upcoming".
		 */
		public UpcomingExpoAdapter(String fromWhichFrag, Context context,
				ArrayList<Map<String, String>> list,
				FragmentManager fragmentManager) {

			this.fromWhichFrag = fromWhichFrag;
			mList = list;
			Log.i("@@@@@@@@@@@@@@@@@", "UpcomingExpoAdapter mList.size()=====>"
					+ mList.size());
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mListDummy = list;
			fragManager = fragmentManager;
			mContext = context;
			dbExpo = new ModelExpo(mContext);
			mStore = new LocalStorage(mContext);
			this.dbMeeting = new ModelMeeting(mContext);
		}

		@Override
		public int getCount() {
			return mListDummy.size();
		}

		@Override
		public Object getItem(int position) {
			return mListDummy.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids change whenever the shown list is
			// filtered.
			return position;
		}

		/**
		 * Fills a row from mListDummy at the given position. A recycled row keeps any field that
		 * this call does not set again, such as the date when parsing fails.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ExpoHolder mViewHolder;
			try {
				if (convertView != null) {
					mViewHolder = (ExpoHolder) convertView.getTag();

				} else {
					mViewHolder = new ExpoHolder();
					convertView = mInflator.inflate(R.layout.list_item_upcoming,
							parent, false);

					mViewHolder.imgBanner = (ImageView) convertView
							.findViewById(R.id.img_banner);

					mViewHolder.lblTitle = (TextView) convertView
							.findViewById(R.id.lbl_expo_title);

					mViewHolder.lblDate = (TextView) convertView
							.findViewById(R.id.lbl_start_end_date);

					mViewHolder.lblCity = (TextView) convertView
							.findViewById(R.id.lbl_timing);
					mViewHolder.tvExpoDesc = (TextView) convertView
							.findViewById(R.id.lbl_desc);

					convertView.setTag(mViewHolder);

				}

				try {
					unReadMeetingCount = dbMeeting
							.getUnreadMeetings(mListDummy.get(position).get(
									"expoid"));
					Log.i("unReadMeetingCount onResume TabActivity===>",
							"-->unReadMeetingCount onResume TabActivity===>"
									+ unReadMeetingCount);

					mViewHolder.lblTitle.setText(mListDummy.get(position).get(
							"name"));
					Log.i("@@@@@",
							"expoDescription====>"
									+ mListDummy.get(position).get(
											"expoDescription"));

					// The description view is shown only when expoDescription is non-empty, and
					// the text placed in it is the shortDesc value. A missing expoDescription
					// throws a NullPointerException, which is caught below and returns the row as
					// filled so far.
					if (mListDummy.get(position).get("expoDescription")
							.length() > 0) {
						mViewHolder.tvExpoDesc.setVisibility(View.VISIBLE);
						mViewHolder.tvExpoDesc.setText(mListDummy.get(position)
								.get("shortDesc"));
					} else
						mViewHolder.tvExpoDesc.setVisibility(View.GONE);

					// get the string name of the expo
					String s = mListDummy.get(position).get("name")
							.toLowerCase(Locale.getDefault());
					// if the user search the expo list for something,
					if (searchedText.equals("")) {
						// Without a search the title is plain text; with a search, only a name
						// containing the query gets a coloured span.
						mViewHolder.lblTitle
								.setText(mListDummy.get(position).get("name"));
					} else {
						// if the searched text is in the name, highlight it
						if (s.contains(searchedText)) {
							Log.e("test", s + " contains: " + searchedText);

							try {
								// The position is found in the lower-cased name and applied to the
								// original name. For the name "Food Expo" and the query "exp",
								// startPos is 5 and endPos 8, so "Exp" is coloured. Only the first
								// occurrence is coloured, even when the filter matched on a later
								// word; a range error falls back to plain text.
								int startPos = s.indexOf(searchedText);
								int endPos = startPos
										+ searchedText.length();
								Spannable spanText = Spannable.Factory
										.getInstance()
										.newSpannable(
												mListDummy.get(position).get("name"));
								int searchTextColor = getResources()
										.getColor(
												R.color.searched_string_color);
								spanText.setSpan(new ForegroundColorSpan(
										searchTextColor), startPos, endPos,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mViewHolder.lblTitle.setText(spanText,
										TextView.BufferType.SPANNABLE);
							} catch (Exception e1) {
								mViewHolder.lblTitle.setText(mListDummy
										.get(position).get("name"));
								e1.printStackTrace();
							}
						} else {
							mViewHolder.lblTitle.setText(mListDummy.get(
									position).get("name"));
						}
					}
					try {
						Calendar cal1 = Calendar.getInstance();

						cal1.setTime(mFmt.parse(mListDummy.get(position).get(
								"startDate")));

						Calendar cal2 = Calendar.getInstance();
						cal2.setTime(mFmt.parse(mListDummy.get(position).get(
								"endDate")));

						// Builds the day number, the English month name and the year for each end,
						// joined by " to ". A ParseException leaves the date text that a recycled
						// row already had.
						String dateRange = cal1.get(Calendar.DATE) + " "
								+ mformt.format(cal1.getTime()) + " to "
								+ cal2.get(Calendar.DATE) + " "
								+ mformt.format(cal2.getTime());
						mViewHolder.lblDate.setText("" + dateRange);
						Log.i(" date" + position, "->>>" + dateRange);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					mViewHolder.lblCity.setText(mListDummy.get(position).get(
							"city"));
					Log.i(" " + position, "->>>"
							+ mListDummy.get(position).get("city"));
					// A non-empty logo URL is loaded by Picasso with the thumbnail as placeholder;
					// otherwise the thumbnail is set directly, which also replaces the image a
					// recycled row had.
					if (mListDummy.get(position).get("expoLogo") != null
							&& mListDummy.get(position).get("expoLogo")
									.length() > 0) {
						Picasso.with(convertView.getContext())
								.load(mListDummy.get(position).get("expoLogo"))
								.placeholder(R.drawable.thumbnail)
								.into(mViewHolder.imgBanner);
					} else {
						mViewHolder.imgBanner
								.setImageResource(R.drawable.thumbnail);
					}
				} catch (NullPointerException e) {
					// Any NullPointerException in the block above, such as a missing name or
					// description, returns the row as filled so far.
					e.printStackTrace();
					return convertView;
				}

				if (fromWhichFrag.equals("visited")) {
					String dateString = mListDummy
							.get(position)
							.get("endDate").toString().split(" ")[0]
							.replaceAll("-", "/");
					Locale locale = Locale.US;

					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd",
							locale);

					try {
						sdf1.parse(dateString);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					Date date2 = new Date();

					final String dateStr = sdf1.format(date2);

					System.out.println("=>>" + dateStr);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			// A new Filter is created on each call. Filter runs performFiltering on a worker
			// thread and then publishResults on the UI thread.
			return new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					try {
						// The filtered rows are copied into the items of the owning fragment type,
						// so the click handler's positions refer to the filtered rows. An empty
						// result shows the empty view; exceptions are swallowed without logging.
						if (results != null) {

							// mListDummy, the shown list, is replaced and mirrored into items. mList
							// keeps the full list, so the next search still filters everything.
							mListDummy = (ArrayList<Map<String, String>>) results.values;
							ArrayList<Map<String, String>> shown = fromWhichFrag.equals("visited") ? VisitedFragment.items : UpcomingFragment.items;
							shown.clear();
							shown.addAll(mListDummy);
							notifyDataSetChanged();

							if (mListDummy.isEmpty()) {
								listUpcomingExpo.setEmptyView(empty);
							}
						}
					} catch (Exception e) {
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence charSequence) {
					FilterResults oReturn = new FilterResults();
					final ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
					// If mList is null, a copy of the list currently shown becomes the full list.
					if (mList == null)
						mList = new ArrayList<Map<String, String>>(mListDummy);
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + charSequence);
					// An empty query restores the full list, in list order.
					if (charSequence == null || charSequence.length() == 0
							|| charSequence.equals("")) {

						Log.i("^^^^^^^^^^^^^^^ ",
								"when edit text is blank ^^^^^^^^^^^^");
						// An empty query returns the mList object itself, so the full list becomes
						// the shown list again.
						oReturn.count = mList.size();
						oReturn.values = mList;

					} else {
						// toLowerCase() without an argument uses the default locale, the same as
						// the words and names it is compared with below.
						String charSeq = charSequence.toString().toLowerCase();

						for (int i = 0; i < mList.size(); i++) {
							// without commas or whitespace, match the start of any word of the name
							if (!Pattern
									.compile("[,\\s]|@.*@")
									.matcher(charSeq.toString())
									.find())
							{
								// With no comma or whitespace in the query, a name matches when
								// any of its whitespace-separated words starts with the query. For
								// example, "expo" matches "Food Expo Fair" through its second
								// word.
								String[] textArr = mList.get(i).get("name")
										.split("\\s+");
								for (String aTextArr : textArr) {
									if (aTextArr.toLowerCase().startsWith(
											charSeq.toString())) {
										results.add(mList.get(i));
										// The break stops after the first matching word, so a
										// name with several matching words is added to results
										// only once.
										break;

									}

								}
							} else {
								// A query containing a comma or whitespace must be a prefix of the
								// whole lower-cased name. For example, "food e" matches "Food
								// Expo" but not "Big Food Expo".
								if (mList.get(i).get("name")
										.toLowerCase().startsWith(
														charSeq.toString())) {
									results.add(mList.get(i));
								}
							}

						}

						oReturn.count = results.size();
						oReturn.values = results;
					}

					return oReturn;
				}
			};

		}// Filter

		/**
		 * Sends end_user_id, expo_id and a securityKey, the MD5 of a fixed string followed by the
		 * device id, through XLogic.deleteVisitedExpo. Message 6 deletes the expo locally through
		 * dbExpo, message 5 does nothing and message 2 shows a toast; errors go only to the base
		 * listener.
		 */
		public void deleteVisitedExpo(Context mContext, String userId,
				String expoId) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("end_user_id", "" + userId);
			params.put("securityKey", ""
					+ CryptUtils.md5("APP_SECURITY_KEY_PLACEHOLDER"
							+ DeviceUtils.getDeviceId(mContext)));

			params.put("expo_id", "" + expoId);

			XLogic.deleteVisitedExpo(new ResponseListener() {
				@Override
				public void onResponse(JSONObject response) {
					super.onResponse(response);
					try {
						Log.i("deleteVisitedExpo=====>",
								"==>deleteVisitedExpo response====>"
										+ response.toString());

						if (response.getInt("message") == 6) {
							Log.i("deleteVisitedExpo=====>",
									"==>deleteVisitedExpo in delete====>");
							dbExpo.deleteVisitedExpo(expoId);

						} else if (response.getInt("message") == 5) {

						} else if (response.getInt("message") == 2) {

							Toast.makeText(mContext, R.string.something_wrong,
									Toast.LENGTH_SHORT).show();

						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
				}
			}, params);

		}
	}

	/**
	 * Reloads only when the search box is empty, so pulling to refresh never discards a filtered
	 * view. The spinner is cleared 5000 ms later whether or not the load has finished; with a
	 * search active it is cleared at once.
	 */
	@Override
	public void onRefresh() {
		if (EDT_Search.getText().toString().trim().length() == 0) {
			startAsync();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);
				}
			}, 5000); // Here it is measured in milliseconds. (5 seconds)
		} else {
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onDestroy() {
		// super.onDestroy is called at the end of cancelExpoService, so onDestroy depends on that
		// method running to its end.
		cancelExpoService();
	}// onDestroy

	/**
	 * Rebuilds the PendingIntent with request code 0 and the same ExpoService intent used by
	 * scheduleExpoService, so it matches that alarm and cancel removes it.
	 */
	private void cancelExpoService() {
		Intent myIntent = new Intent(getActivity(), ExpoService.class);

		PendingIntent pendingIntent = PendingIntent.getService(getActivity(),
				0, myIntent, 0);

		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Fragment requires super.onDestroy to be called and throws SuperNotCalledException
		// otherwise; this call satisfies that rule for onDestroy.
		super.onDestroy();
	}// cancelExpo

}
