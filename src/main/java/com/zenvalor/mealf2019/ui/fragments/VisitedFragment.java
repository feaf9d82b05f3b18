/*
 * Shows the user's visited expos as a searchable list, refreshed from the server when online, and
 * hands a chosen expo to the detail tabs screen. onResume builds a new adapter over the static
 * alist, then either syncs with the server (which reloads through startAsync on success) or
 * reloads from the database when offline. The static lists alist and items hold the loaded rows,
 * and items is kept equal to whatever the adapter shows so that click positions index the right
 * expo. Typing filters through the adapter's Filter and highlights the match in each title. A
 * separate cleanup path compares expo ids in eleven tables against the user's expo list and
 * deletes orphaned rows, while a polling handler waits for all eleven tasks to finish.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.ProductEntity;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.XPExpoDetailTabsActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.DateFormat;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Much of the state is static, so every instance shares one list view, search box, adapter and
 * pair of row lists; the most recently created view wins, and the static getVisitedExpos works
 * against it. Views are bound in onCreateView, database helpers in onCreate, and the adapter in
 * onResume.
 */
public class VisitedFragment extends XPExpoSuperFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	LocalStorage mStorage;
	static Context mContext;
	static ModelExpo dbexpo;
	ModelExhibitor dbexhibitor;
	ModelExhibitorExpo dbexhibitorExpo;
	ModelProductCategory dbproductCategory;
	public static ListView listVisitedExpo;
	static EditText EDT_Search;
	private static UpcomingExpoAdapter mUpcomingAdapter;
	/**
	 * empty is shown when a search finds nothing, and empty2 when the list is empty and the search
	 * box is blank.
	 */
	public static View empty;
	public static View empty2;
	private FrameLayout flWarning;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Rows loaded from the local expo table for the "visited" type. The adapter is built over this
	 * same list object, so clearing and refilling it changes the source the adapter filters from.
	 */
	static ArrayList<Map<String, String>> alist = new ArrayList<Map<String, String>>();
	private boolean isRequested = false;
	/**
	 * Mirror of the rows currently shown. Row clicks read items by list position, so every path
	 * that changes what is displayed (database reload, offline resume, filter result) also refills
	 * this list to keep positions aligned.
	 */
	public static ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	 /**
	  * Lower-cased copy of the search box text, set by the text watcher and read by getView to
	  * highlight matches; an empty value means no highlight.
	  */
	 String searchedText = "";	
	private ProgressBar pb;
	ProductModel productModel;
	static FragmentManager fragmentManager;
	/**
	 * Bundle key under which onSaveInstanceState stores jsonString.
	 */
	private static String DATA_KEY = "com.zenvalor.edec.app.ui.fragments.state";
	private Boolean first = false;
	private Boolean second = false;
	private Boolean third = false;

	/**
	 * Creates a fragment with no MyExpoFragment attached; this path does not call setData.
	 */
	public static VisitedFragment getInstance() {
		return new VisitedFragment();
	}

	String TAG = "VisitedFragment";

	/**
	 * Creates the fragment and passes the starting MyExpoFragment through setData, so it is held
	 * before the fragment is attached.
	 */
	public static VisitedFragment getInstance(MyExpoFragment mStartFro) {
		VisitedFragment mVisitedFragment = new VisitedFragment();
		mVisitedFragment.setData(mStartFro);
		return mVisitedFragment;
	}

	/**
	 * Root view inflated in onCreateView; onResume checks it for null before using the bar
	 * buttons.
	 */
	private View mRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored statically so that startAsync, LoadExpoData and the static reload can build
		// adapters without a fragment reference.
		mContext = getActivity();
		mStorage = new LocalStorage(getActivity());
		fragmentManager = getFragmentManager();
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
		dbAds = new ModelAds(mContext);
		// The cast means this fragment can only be hosted by HomeActivity; any other host throws
		// ClassCastException here.
		mActInstance = (HomeActivity) getActivity();
		productModel = new ProductModel(getActivity());
		// One reusable entity that each row click overwrites field by field before it is
		// serialized and passed on.
		mParticularExpoList = new ExpoEntity();
	}

	/**
	 * Keeps the MyExpoFragment that started this one in mFragInstance.
	 */
	public void setData(MyExpoFragment mStartFro2) {
		mFragInstance = mStartFro2;
	}

	// getting the expo list depending on the inputs
	@Override
	public void onResume() {
		super.onResume();
		try {
			// When the view was never created, HomeActivity is started again, but the method does
			// not return: the steps below still run, and any exception they throw lands in the
			// catch, which reloads from the database.
			if (mRoot == null) {
				Log.i("******",
						"********************* mRoot is blank visited**********************");
				Intent i = new Intent(getActivity(), HomeActivity.class);
				startActivity(i);
			}

			init2BarButton(mRoot);
			btnVisited.setSelected(true);

			// Clearing the search box goes through the text watcher added in onCreateView; with
			// empty text that watcher calls startAsync.
			EDT_Search.setText("");
			// A fresh adapter over the static alist; its filter source and its displayed list both
			// start as that same list object.
			mUpcomingAdapter = new UpcomingExpoAdapter("visited", getActivity(),
					alist, getFragmentManager());
			mUpcomingAdapter.notifyDataSetChanged();
			listVisitedExpo.setAdapter(mUpcomingAdapter);

			if (NetworkUtils.isConnectingToInternet(getActivity())) { // Checking for internet connection
				// The newest last-modified stamp stored for visited expos, sent as
				// last_modified_date. A missing, empty or literal "null" value becomes "1", so the
				// request always carries a value.
				String lastModifiedDate = dbexpo.getLastMDateVExpo("visited");
				Log.i("^^^^^^^^^^", "VisitedFragment lastModifiedDate"
						+ lastModifiedDate);
				if (lastModifiedDate == null || lastModifiedDate.length() == 0
						|| lastModifiedDate.equals("null"))
					lastModifiedDate = "1";
				getVisitedExposFromServer(lastModifiedDate);
			} else { // if there is no internet connectivity
				// Offline: an empty alist triggers a database read; otherwise the rows already in
				// memory are reused and only copied into items so click positions match.
				if (alist.isEmpty()) {
					startAsync();
					Log.i("++++++++++++++++++++++",
							"alist.size() 11111=======>" + alist.size());
				}
				else {
					items.clear();
					items.addAll(alist);
					Log.i("++++++++++++++++++++++",
							"alist.size() 333333=======>" + alist.size());

					mUpcomingAdapter.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {
			startAsync();
			e.printStackTrace();
		}
		Log.i("++++++++++++++++++++++", "alist.size() 1111111=======>"
				+ alist.size());
		// Pairs with the close in onPause, so productModel is opened on each resume and closed on
		// each pause.
		productModel.open();

	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with startAnalytics in onStart.
		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	/**
	 * Background variant of startAsync: doInBackground reloads the static lists from the visited
	 * expos table on a worker thread, and onPostExecute binds the result or picks an empty view on
	 * the UI thread, with the progress bar shown in between.
	 */
	class LoadExpoData extends
			AsyncTask<String, String, ArrayList<Map<String, String>>> {
		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Map<String, String>> doInBackground(String... args) {
			items.clear();
			alist.clear();
			// items receives the database rows first; alist then gets the same map objects, so
			// both lists share the row maps.
			items.addAll(dbexpo.getExpo("visited"));
			if (items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					alist.add(items.get(i));
				}
			}
			return alist;
		}

		@Override
		protected void onPostExecute(ArrayList<Map<String, String>> alist) {
			try {
				// Picks which empty view the list uses: empty when a search term is present,
				// empty2 when the box is blank, and hides the other so only one message shows.
				if (alist.isEmpty()) {
					if (EDT_Search.getText().length() != 0) {
						listVisitedExpo.setEmptyView(empty);
						empty2.setVisibility(View.GONE);
					} else {
						listVisitedExpo.setEmptyView(empty2);
						empty.setVisibility(View.GONE);
					}
				} else {
					Log.i("++++++++++++++++++++++", "alist.size() 2222222222=======>"
							+ alist.size());
					// A new adapter is built over the refreshed alist so that its filter source is
					// the fresh rows.
					mUpcomingAdapter = new UpcomingExpoAdapter("visited",
							mContext, alist, fragmentManager);
					listVisitedExpo.setAdapter(mUpcomingAdapter);
					mUpcomingAdapter.notifyDataSetChanged();
				}
				pb.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
				pb.setVisibility(View.GONE);
			}
		}
	}
/**
 * Despite the name, this reloads synchronously on the calling thread: it refills items and alist
 * from the visited expos table, then either picks the empty view or binds a new adapter over
 * alist. Any exception, such as one from a view that is not yet created, is only printed.
 */
private void startAsync() {
	try {
		items.clear();
		alist.clear();
		items.addAll(dbexpo.getExpo("visited"));
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				alist.add(items.get(i));
			}
		}
		if (alist.isEmpty()) {
			if (EDT_Search.getText().length() != 0) {
				listVisitedExpo.setEmptyView(empty);
				empty2.setVisibility(View.GONE);
			} else {
				listVisitedExpo.setEmptyView(empty2);
				empty.setVisibility(View.GONE);
			}
		} else {
			Log.i("++++++++++++++++++++++", "alist.size() 2222222222=======>"
					+ alist.size());
			mUpcomingAdapter = new UpcomingExpoAdapter("visited",
					mContext, alist, fragmentManager);
			listVisitedExpo.setAdapter(mUpcomingAdapter);
			mUpcomingAdapter.notifyDataSetChanged();
		}
		
	} catch (Exception e) {
		e.printStackTrace();
		
	}
}
	/**
	 * Static reload for callers without a fragment reference. It needs onCreate (dbexpo) and
	 * onResume (mUpcomingAdapter) to have run first, otherwise the null fields throw. It refreshes
	 * the existing adapter rather than creating one, and that adapter draws from its own displayed
	 * list, which is alist only until a filter result replaces it.
	 */
	public static void getVisitedExpos() {
		items.clear();
		alist.clear();
		items.addAll(dbexpo.getExpo("visited"));
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				alist.add(items.get(i));
			}
		}

		Log.i("++++++++++++++++++++++", "alist.size() 2222222222=======>"
				+ alist.size());
		mUpcomingAdapter.notifyDataSetChanged();
		// The empty view is chosen only when the adapter has no rows; a non-empty list leaves the
		// views as they are.
		if (mUpcomingAdapter.isEmpty()) {
			if (EDT_Search.getText().length() != 0) {
				listVisitedExpo.setEmptyView(empty);
				empty2.setVisibility(View.GONE);
			} else {
				listVisitedExpo.setEmptyView(empty2);
				empty.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Counterpart of the open in onResume; a failure here is printed and does not stop the
			// pause.
			productModel.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds the static view fields, so they point at the views of the most recently created
		// fragment.
		mRoot = inflater.inflate(R.layout.fragment_visited, container, false);

		listVisitedExpo = (ListView) mRoot.findViewById(R.id.list_visited);
		EDT_Search = (EditText) mRoot
				.findViewById(R.id.Search_Exhibitor_EDT);
		empty = mRoot.findViewById(R.id.txtNoExpo);
		empty2 = mRoot.findViewById(R.id.tv_empty);
		flWarning = (FrameLayout) mRoot.findViewById(R.id.fl_no_data);
		swipeLayout = (SwipeRefreshLayout) mRoot
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// Four colors that the refresh spinner cycles through.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		pb = (ProgressBar) mRoot.findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		// Registers the row click listener now that listVisitedExpo is bound.
		initVariables();

		EDT_Search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Lower-cased like the titles. getView uses it to decide what to highlight in
					// each title.
					searchedText =s.toString().toLowerCase(Locale.getDefault());
					// Empty text reloads the full list from the database instead of filtering, and
					// that reload also binds a new adapter over alist when rows exist.
					if (s.toString().length() == 0) {
						startAsync();
					} else if (s.toString().contains("  ")) {
						// search edittext value contains two spaces therefore stop adapter filter function
						int sLength = s.length();
						// Only a double space at the very end skips filtering, and contains("  ")
						// guarantees at least two characters, so both charAt calls are in range.
						// For "food  " the last two characters are spaces and nothing is filtered;
						// for "food  e" the double space is earlier, so the text is filtered and,
						// because it contains whitespace, matched as a whole-name prefix.
						char ch = s.charAt(sLength - 1);
						char c = s.charAt(sLength - 2);
						if (String.valueOf(ch).equals(" ")
								&& String.valueOf(c).equals(" ")) {
							Log.i("***************** ",
									"Character sequence contains 2 paces ****************");
						} else {
							mUpcomingAdapter.getFilter().filter(s.toString());
						}
					} else {
						// Text with single spaces or none is filtered directly; the Filter does
						// its matching off the UI thread and publishes back on it.
						mUpcomingAdapter.getFilter().filter(s.toString());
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
		return mRoot;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(DATA_KEY, jsonString);
	}

	private String jsonString;
	ModelAds dbAds;
	ModelSession dbSession;
	ModelSessionRating dbSessionRating;
	ModelSpeaker dbSpeaker;
	ModelSessionSpeaker dbSessionSpeaker;
	ModelServices dbServices;
	ModelAllFavorites dbAllFavorites;
	ModelNews dbNews;
	ModelMeeting dbMeeting;
	ModelSponsers dbSponsers;
	/**
	 * Expo id lists filled by DeleteUnwantedData, one per table. listAllExpoId is the reference
	 * set, and the matching DeleteDataFrmExpoId case compares each other list against it.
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
	 * List adapter for expo rows. mList is the filter source and mListDummy is what is displayed;
	 * both start as the list passed in, and publishResults replaces only mListDummy, so later
	 * searches still filter the full source. fromWhichFrag selects which fragment's items list
	 * mirrors the displayed rows.
	 */
	public class UpcomingExpoAdapter extends BaseAdapter {
		private LayoutInflater mInflator;
		private Context mContext;
		private ArrayList<Map<String, String>> mList;
		private ArrayList<Map<String, String>> mListDummy;
		private ModelExpo dbExpo;
		private FragmentManager fragManager;
		private LocalStorage mStore;
		private ModelMeeting dbMeeting;
		/**
		 * Unread meeting count of the row drawn last; it is refreshed on every getView and only
		 * logged.
		 */
		private int unReadMeetingCount = 0;
		/**
		 * mFmt parses the stored timestamps; mformt renders month name and year in US English
		 * whatever the device locale.
		 */
		private SimpleDateFormat mFmt = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy",
				Locale.US);

		private String fromWhichFrag = "";

		public UpcomingExpoAdapter(String fromWhichFrag, Context mContext,
				ArrayList<Map<String, String>> list, FragmentManager fm) {
			this.fromWhichFrag = fromWhichFrag;
			this.mList = list;
			Log.i("@@@@@@@@@@@@@@@@@",
					"UpcomingExpoAdapter mList.size()=====>" + mList.size());
			this.mInflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mListDummy = list;
			this.fragManager = fm;
			this.mContext = mContext;
			dbExpo = new ModelExpo(this.mContext);
			mStore = new LocalStorage(this.mContext);
			dbMeeting = new ModelMeeting(this.mContext);

		}

		/**
		 * Count and items come from the displayed list, so they reflect the current filter.
		 */
		@Override
		public int getCount() {
			return mListDummy.size();
		}

		@Override
		public Object getItem(int i) {

			return mListDummy.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Uses the position as the id, so an id refers to a different row after the filter
			// changes.
			return i;
		}

		/**
		 * Reuses the row holder when the list recycles a view. Title, description visibility, city
		 * and image are set on every call, because a recycled view still carries the previous
		 * row's text, span and image.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			ExpoHolder holder;
			try{
			if (view != null) {
				holder = (ExpoHolder) view.getTag();
			} else {
				holder = new ExpoHolder();
				view = mInflator.inflate(R.layout.list_item_upcoming, viewGroup,
						false);

				holder.imgBanner = (ImageView) view.findViewById(R.id.img_banner);
				holder.lblTitle = (TextView) view.findViewById(R.id.lbl_expo_title);
				holder.lblDate = (TextView) view
						.findViewById(R.id.lbl_start_end_date);
				holder.lblCity = (TextView) view.findViewById(R.id.lbl_timing);
				holder.lblCity = (TextView) view.findViewById(R.id.lbl_timing);
				holder.tvExpoDesc = (TextView) view.findViewById(R.id.lbl_desc);
				view.setTag(holder);
			}
			// Queries the meeting table once per drawn row, keyed by the row's expoid.
			unReadMeetingCount = dbMeeting.getUnreadMeetings(mListDummy
					.get(position).get("expoid"));
			Log.i("unReadMeetingCount onResume TabActivity===>",
					"-->unReadMeetingCount onResume TabActivity===>"
							+ unReadMeetingCount);

			holder.lblTitle.setText(mListDummy.get(position).get("name"));
			// Set Expo Description
			Log.i("@@@@@",
					"expoDescription====>"
							+ mListDummy.get(position).get("expoDescription"));
			// Visibility is decided by expoDescription, but the text shown is shortDesc.
			if (mListDummy.get(position).get("expoDescription").length() > 0) {
				holder.tvExpoDesc.setVisibility(View.VISIBLE);
				holder.tvExpoDesc.setText(mListDummy.get(position).get("shortDesc"));
			} else
				holder.tvExpoDesc.setVisibility(View.GONE);

			// highlight the searched text in the title
			String task = mListDummy.get(position).get("name").toLowerCase(
					Locale.getDefault());
			// Matching is done on the lower-cased name, and the found range is applied to the
			// original name, colouring only the first occurrence. Example: name "Food Expo" with
			// search "exp" gives index 5 and end 8, so the span colours "Exp". If the range does
			// not fit the original name, the exception falls back to the plain title.
			if (!searchedText.equals("")) {
				if (task.contains(searchedText)) {
					Log.e("test", task + " contains: " + searchedText);

					try {
						int firstSearchedTextIndex = task.indexOf(searchedText);
						int firstSearchedTextLastIndex = firstSearchedTextIndex
								+ searchedText.length();

						Spannable spanText = Spannable.Factory.getInstance()
								.newSpannable(
										mListDummy.get(position).get("name"));
						spanText.setSpan(new ForegroundColorSpan(
								getResources().getColor(
										R.color.searched_string_color)),
								firstSearchedTextIndex,
								firstSearchedTextLastIndex,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.lblTitle.setText(spanText,
								TextView.BufferType.SPANNABLE);
					} catch (Exception e) {
						holder.lblTitle.setText(mListDummy.get(position).get(
								"name"));
						e.printStackTrace();
					}
				} else
					holder.lblTitle.setText(mListDummy.get(position).get(
							"name"));
			} else {
				holder.lblTitle
						.setText(mListDummy.get(position).get("name"));
			}
				// Each date is shown as the day of the month followed by the month name and year,
				// with start and end joined by " to "; a start on day 5 renders as "5 <Month>
				// <yyyy>". If either timestamp fails to parse, the date text is not set for this
				// row.
				Calendar calStart = Calendar.getInstance();
				Calendar calEnd = Calendar.getInstance();
				try {
					calStart.setTime(mFmt.parse(mListDummy.get(position).get(
							"startDate")));
					calEnd.setTime(mFmt.parse(mListDummy.get(position).get(
							"endDate")));
					String startEndDate = calStart
							.get(Calendar.DAY_OF_MONTH)
							+ " "
							+ mformt.format(calStart.getTime())
							+ " to "
							+ calEnd.get(Calendar.DAY_OF_MONTH)
							+ " "
							+ mformt.format(calEnd.getTime());
					holder.lblDate.setText("" + startEndDate);
					Log.i(" date" + position, "->>>" + startEndDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			holder.lblCity.setText(mListDummy.get(position).get("city"));
			Log.i(" " + position, "->>>" + mListDummy.get(position).get("city"));

			// A null or empty logo shows the placeholder drawable directly; otherwise Picasso
			// loads the logo URL into the banner and shows the same placeholder while it loads.
			if (mListDummy.get(position).get("expoLogo") != null
					&& mListDummy.get(position).get("expoLogo").length() > 0) {
				Picasso.with(view.getContext())
						.load(mListDummy.get(position).get("expoLogo"))
						.placeholder(R.drawable.thumbnail).into(holder.imgBanner);
			} else {

				holder.imgBanner.setImageResource(R.drawable.thumbnail);
			}

			// Only for the visited list: the end timestamp is cut at its first space and its
			// dashes become slashes to fit the yyyy/MM/dd formatter; today's date is formatted the
			// same way and logged.
			if (fromWhichFrag.equals("visited")) {
				String ExpoEndDate = mListDummy.get(position).get("endDate")
						.toString();
				String[] parts = ExpoEndDate.split(" ");
				String endDate = parts[0].replaceAll("-", "/");
				DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd",
						Locale.US);
				Date endmyDate = new Date();
				try {
					endmyDate = formatter.parse(endDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				Date currentDate = new Date();
				String dateStringCurrent = formatter.format(currentDate);
				String date = formatter.format(currentDate);
				System.out.println("=>>" + date);

			}

			 
		}catch (Exception e) {
			e.printStackTrace();
		}
 
			return view;
		}

		public class ExpoHolder {
			public TextView lblTitle;
			public TextView lblDate;
			public ImageView imgBanner;
			public TextView lblCity;
			public TextView tvExpoDesc;
		}

		/**
		 * Returns a new Filter on each call; matching works on the source list mList, and the
		 * result replaces the displayed list.
		 */
		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			return new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults result = new FilterResults();
					ArrayList<Map<String, String>> filteredArrList = new ArrayList<Map<String, String>>();

					if (mList == null) {
						mList = new ArrayList<Map<String, String>>(mListDummy);
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					// A blank search returns the full source list.
					if (constraint == null || constraint.length() == 0
							|| constraint.equals("")) {
						// constraint==> if search text is blank
						Log.i("^^^^^^^^^^^^^^^ ",
								"when edit text is blank ^^^^^^^^^^^^");
						// Returns the source list itself rather than a copy, so publishing it
						// makes the displayed list the same object as mList again.
						result.count = mList.size();
						result.values = mList;

					} else {
						// The constraint and each name both use the no-argument toLowerCase, so
						// they are compared under the same locale rules.
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < mList.size(); i++) {
							Pattern regExP;
							Matcher matcher;

							// This pattern matches any comma or whitespace, or text enclosed by
							// two @ signs. When it matches, the whole name must start with the
							// text. For example, "food e" returns every name starting with
							// "food e".
							String expression = "[,\\s]|@.*@";
							// Whether the pattern matches depends only on the constraint, so every
							// row in one search takes the same branch.
							regExP = Pattern.compile(expression);
							matcher = regExP.matcher(constraint.toString());

							if (matcher.find()) {
								// search text has spaces: match the whole name
								if (mList.get(i).get("name").toLowerCase()
										.startsWith(constraint.toString())) {
									filteredArrList.add(mList.get(i));
								}
							} else {
								// Without separators, any word of the name may start with the
								// text. Example: "expo" matches "Food Expo" through its second
								// word, while "xpo" matches nothing. The break keeps a row from
								// being added twice when several of its words match.
								String[] name = mList.get(i).get("name")
										.split("\\s+");
								for (String word : name) {
									if (word.toLowerCase().startsWith(
											constraint.toString())) {
										filteredArrList.add(mList.get(i));
										break;
									}
								}

							}
						}
						// Count and values describe the filtered copy; the source mList is left
						// untouched.
						result.count = filteredArrList.size();
						result.values = filteredArrList;
					}
					return result;
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Replaces the displayed list and mirrors it into items. If the result is
					// empty, the empty view is picked the same way as in startAsync.
					if (results != null && results.values != null) {
						try {
							// Replaces only the displayed list; mList keeps the full source for
							// the next search.
							mListDummy = (ArrayList<Map<String, String>>) results.values;
							// For "visited" the mirror is this fragment's items; otherwise it is
							// the items list in UpcomingFragment.
							ArrayList<Map<String, String>> shown = fromWhichFrag.equals("visited") ? items : UpcomingFragment.items;
							shown.clear();
							shown.addAll(mListDummy);
							notifyDataSetChanged();
							if (mListDummy.isEmpty()) {
								if (EDT_Search.getText().length() != 0) {
									listVisitedExpo.setEmptyView(empty);
									empty2.setVisibility(View.GONE);
								} else {
									listVisitedExpo.setEmptyView(empty2);
									empty.setVisibility(View.GONE);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			};

		}

		/**
		 * Asks the server to remove an expo from the user's visited list. A response message of 6
		 * deletes the local row through dbExpo, 2 shows a generic error toast, and 5 or any other
		 * value changes nothing. Network errors only reach the listener's base handler, and the
		 * list is not reloaded here.
		 */
		public void deleteVisitedExpo(final Context mContext,
				final String endUserId, final String expoId) {

			Map<String, String> params = new HashMap<>();
			params.put("end_user_id", "" + endUserId);
			// The security key is an MD5 of a fixed salt joined with this device's id.
			params.put("securityKey", ""
					+ CryptUtils.md5("YOUR_SECURITY_KEY_SALT"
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
							Toast.makeText(mContext,
									R.string.something_wrong, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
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
	 * Sets the row click handler. On a click the row's data is read from items at the clicked
	 * position, which matches the displayed rows because every display change refills items.
	 */
	private void initVariables() {
		listVisitedExpo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try{
						// Same fallback as in onResume: a missing, empty or "null" exhibitor stamp
						// becomes "1" before that expo's data is synced.
						String lastModifiedDate1 = dbexhibitor
								.getLastMDateExhibitor();
						if (lastModifiedDate1 == null
								|| lastModifiedDate1.length() == 0
								|| lastModifiedDate1.equals("null"))
							lastModifiedDate1 = "1";

						if (NetworkUtils.isConnectingToInternet(getActivity())) {
							// Online only: starts loading all data for the clicked expo. Offline
							// this step is skipped and the remaining steps still run.
							Utils.getAllData(lastModifiedDate1,
									items.get(position).get("expoid"),
									getActivity());
						}
						
						// The selected expo id and flowFrom are stored before the detail screen is
						// started.
						mStorage.set("selected_expo_id",items.get(position).get("expoid"));
						HomeActivity.flowFrom = "expo";
						
						mParticularExpoList.setGeo(items.get(position).get(
								"geo"));
						Log.i("initVariable===>",
								"setgeo==>"
										+ items.get(position).get("geo"));

						mParticularExpoList.setExpoId(items.get(position)
								.get("expoid"));
						mParticularExpoList
								.setOrganiserId(items.get(position).get(
										"organiserId"));
						mParticularExpoList.setQrCode(items.get(position).get(
								"qrCode"));

						mParticularExpoList.setExpoName(items.get(position)
								.get("name"));
						mParticularExpoList.setWebsiteUrl(items.get(position)
								.get("websiteUrl"));
						mParticularExpoList.setPhoneNumber(items.get(position)
								.get("phoneNumber"));
						mParticularExpoList.setExpoDescription(items.get(
								position).get("expoDescription"));
						mParticularExpoList.setAddress(items.get(position).get(
								"address"));
						mParticularExpoList.setStartDate(items.get(position)
								.get("startDate"));
						mParticularExpoList.setEndDate(items.get(position).get(
								"endDate"));
						mParticularExpoList.setTiming(items.get(position).get(
								"timing"));
						mParticularExpoList.setExpoLogo(items.get(position)
								.get("expoLogo"));
						mParticularExpoList.setCountryName(items.get(position)
								.get("country"));
						mParticularExpoList.setCityName(items.get(position)
								.get("city"));
						mParticularExpoList.setExpoIndustryName(items.get(
								position).get("industryName"));
						mParticularExpoList.setSlidingArray(items.get(position)
								.get("sliderArray"));
						mParticularExpoList.setEventType(items.get(position)
								.get("eventType"));
						mParticularExpoList.setEndUsersExpoId(items.get(
								position).get("endUsersExpoId"));
						mParticularExpoList.setFloorPlanUrl(items.get(position)
								.get("floorPlanUrl"));

						// The entity is serialized into storage under expo_entity_data and also
						// passed in the intent; the log reads the stored copy back to show its
						// expo id.
						String jsonRepresentation = mParticularExpoList
								.serialize();
						mStorage.set("expo_entity_data", jsonRepresentation);

						Log.i("initVariable===>",
								"exhibitorData.getExpoId()====>"
										+ ExpoEntity.create(
												mStorage.get(
														"expo_entity_data", ""))
												.getExpoId());
						// Requests ad banners for the expo; the request is queued and the detail
						// screen opens without waiting for it.
						getAds(mContext,items.get(position).get("expoid"));
						
						try {
						Bundle mData = new Bundle();
						mData.putSerializable("expoEntity",
								mParticularExpoList);

						mData.putInt("flagindex", 0);
							Intent intentExpoDetailActivity = new Intent(
									getActivity(), XPExpoDetailTabsActivity.class);
							intentExpoDetailActivity.putExtras(mData);
							startActivity(intentExpoDetailActivity);
						

						} catch (NullPointerException e) {
							// A NullPointerException here, for example when the fragment has no
							// activity, re-registers the click listener instead of opening the
							// screen.
							initVariables();
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * Created on the thread that constructs the fragment, so its runnables run on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Number of DeleteDataFrmExpoId tasks that have finished; each increments it in onPostExecute.
	 */
	private int counter = 0;

	/**
	 * Polls once a second until all eleven cleanup tasks have reported, then resets counter and
	 * opens the detail screen for mParticularExpoList. Until then the runnable reposts itself, so
	 * polling continues for as long as counter is not 11.
	 */
	public void scheduleSendCount() {
		handler.postDelayed(new Runnable() {
			public void run() {

				// all 11 cleanup tasks have finished
				if (counter == 11) {
					handler.removeCallbacksAndMessages(this);
					Log.i("in async scheduleSendCount", "counter==stop====>" + counter);
					counter = 0;
					Bundle mData = new Bundle();
					mData.putSerializable("expoEntity",
							mParticularExpoList);
					mData.putInt("flagindex", 0);
					try {
						Intent intentExpoDetailActivity = new Intent(
								getActivity(), XPExpoDetailTabsActivity.class);
						intentExpoDetailActivity.putExtras(mData);
						startActivity(intentExpoDetailActivity);

					} catch (NullPointerException e) {
						initVariables();
					}
				} else {
					Log.i("in async scheduleSendCount", "counter======>" + counter);
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	/**
	 * Wraps each visited product from productModel in its own ExpoEntity, keeping the product
	 * order.
	 */
	private List<ExpoEntity> getCatalogueProduct() {
		List<ProductEntity> productList = productModel.getVisitedProductList();
		List<ExpoEntity> mCatalogueProducts = new ArrayList<ExpoEntity>();
		for (ProductEntity mProductItem : productList) {
			ExpoEntity mProduct = new ExpoEntity();
			mProduct.setProduct(mProductItem);
			mCatalogueProducts.add(mProduct);
		}
		return mCatalogueProducts;
	}

	/**
	 * Fetches the user's visited expos changed since lastModifiedDate. The parameters are
	 * URL-encoded into the query and the Volley cache is cleared first. On status 1 with message 6
	 * the response is merged into the expo table, and a successful merge schedules the initial
	 * sync when the service is not running, then reloads the list. Other statuses and network
	 * errors are only logged.
	 */
	private void getVisitedExposFromServer(String lastModifiedDate) {// Loading
																		// events
																		// from
																		// Server

		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("end_user_id",
				"" + mStore.get("end_user_id", ""));
		mParam.put("securityKey", ""
				+ CryptUtils.md5("YOUR_SECURITY_KEY_SALT"
						+ DeviceUtils.getDeviceId(getActivity())));
		String url1 = "";
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("operation", "userExpos");
		parameters.put("end_user_id",
				"" + mStore.get("end_user_id", ""));
		parameters
				.put("last_modified_date", "" + lastModifiedDate);
		parameters.put("securityKey", ""
				+ CryptUtils.md5("YOUR_SECURITY_KEY_SALT"
						+ DeviceUtils.getDeviceId(getActivity())));
		url1 = "https://api.expo-app.example/MEALF2019/XPAPI/user.php?"
				+ GetRequest.urlEncodeUTF8(parameters);
		Log.i(TAG, "SyncAllDataService visited expo -url-->> "
				+ url1.toString());
		Utils.clearVollyCache();
		JsonObjectRequest reqCountryList = new JsonObjectRequest(Request.Method.GET,
				url1, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i(TAG, "sync visited expo --->> " + response);
						try {

							int status = response.getInt("status");

							int message = response.getInt("message");
							// on success parse and store the expos
							if (status == 1) {
								if (message == 6) {
									try {
										boolean insertOrUpdate = dbexpo
												.updateOrInsertExpo(response,
														mStore.get(
																"end_user_id",
																""),
														getActivity(), "visited");
										Log.i(TAG,
												"updateOrInsertExpo visited expo --->> ");
										if (insertOrUpdate) {
											// The sync is rescheduled only when the named service
											// is not running: the previous schedule is cancelled
											// and expoType is set to "visited" before scheduling
											// again.
											if (isMyServiceRunning()) {
												Log.i(TAG,
														"getall call services running --->> ");
											} else {
												Log.i(TAG,
														"getall call service new start --->> ");
												try {
													Utils.cancelScheduleInitialSync(getActivity());
													mStore.set("expoType",
															"visited");
													Utils.scheduleInitialSync(getActivity());
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// The reload runs whether or not the service was
											// running, but only when the merge reported a change.
											startAsync();
											if (dbexpo.isvisitedexist()) {
												Log.i(TAG,
														"getall call in upcomming expo --->> ");
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("onErrorResponse",
								"load-->" + error);
					}
				});
		// Timeout from Globals.timeOutLimit, one retry, and a backoff multiplier of 1.0, so the
		// retry uses the same timeout.
		reqCountryList.setRetryPolicy(new DefaultRetryPolicy(
				Globals.timeOutLimit, 1, 1.0f));
		AppController.getInstance()
				.addTorequestQueue(reqCountryList, "Expo");

	}

	ModelCategoryExhibitorMap dbCategoryExhibitorMap;

	ExpoEntity mParticularExpoList;

	// Loads the expo ids stored in each table, then starts one cleanup task per table
	public class DeleteUnwantedData extends AsyncTask<String, Void, String> {
		ProgressDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			// A blocking, non-cancelable dialog covers the id loading.
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setMessage("Please wait...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Every list is read for the current end_user_id. If any read throws, the lists
				// not yet read keep their earlier values and the cleanup tasks still start.
				listAllExpoId = dbexpo.getexpoIdlist(mStore.get(
						"end_user_id", ""));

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
				// Starts one task for each table number from 1 to 11, matching the switch cases in
				// DeleteDataFrmExpoId and the count that scheduleSendCount waits for. Each task
				// shows its own dialog.
				for (int i = 1; i <= 11; i++) {
					new DeleteDataFrmExpoId(i).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Deletes rows of one table whose expo id is no longer in the user's expo list
	public class DeleteDataFrmExpoId extends AsyncTask<String, Void, String> {
		ProgressDialog loadingDialog;
		/**
		 * Selects the table: 1 favorites, 2 sessions, 3 session speakers, 4 session ratings, 5
		 * services, 6 news, 7 meetings, 8 sponsors, 9 exhibitor expos, 10 product categories, 11
		 * category-exhibitor map; any other value does nothing.
		 */
		int tblNo = 0;
		List<String> diffList;

		public DeleteDataFrmExpoId(int tblNo2) {
			tblNo = tblNo2;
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
			switch (tblNo) {
			case 1:
				// Each case takes the table's ids minus the user's expo ids, removes duplicates
				// through a HashSet, and deletes by each remaining id. Example: table ids [7, 7,
				// 9] against expo ids [7] leave [9], so only expo 9's rows are deleted. If either
				// list is empty nothing is deleted, so an empty expo list never wipes a table.
				if (!listAllExpoId.isEmpty() && !allFavExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(allFavExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference allFavExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference allFavExpoIdList value===>"
											+ uniqueList.get(i));
							dbAllFavorites.deleteFavFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 2:
				if (!listAllExpoId.isEmpty() && !sessExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(sessExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference sessExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference sessExpoIdList value===>"
											+ uniqueList.get(i));
							dbSession.deleteSessionFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 3:
				if (!listAllExpoId.isEmpty() && !sessSpeakExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(sessSpeakExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>",
								"difference sessSpeakExpoIdList size===>"
										+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference sessSpeakExpoIdList value===>"
											+ uniqueList.get(i));
							dbSessionSpeaker.deleteSessSpekFromExpoId(uniqueList
									.get(i));
						}
					}
				}
				break;
			case 4:
				if (!listAllExpoId.isEmpty() && !sessRateExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(sessRateExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>",
								"difference sessRateExpoIdList size===>"
										+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference sessRateExpoIdList value===>"
											+ uniqueList.get(i));
							dbSessionRating
									.deleteSessRatingFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;

			case 5:
				if (!listAllExpoId.isEmpty() && !serExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(serExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference serExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference serExpoIdList value===>"
											+ uniqueList.get(i));
							dbServices.deleteServiceFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 6:
				if (!listAllExpoId.isEmpty() && !newsExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(newsExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference newsExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference newsExpoIdList value===>"
											+ uniqueList.get(i));
							dbNews.deleteNewsFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;

			case 7:
				if (!listAllExpoId.isEmpty() && !meetingExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(meetingExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>",
								"difference meetingExpoIdList size===>"
										+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference meetingExpoIdList value===>"
											+ uniqueList.get(i));
							dbMeeting.deleteMeetingsFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 8:
				if (!listAllExpoId.isEmpty() && !sponsExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(sponsExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference sponsExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference sponsExpoIdList value===>"
											+ uniqueList.get(i));
							dbSponsers.deleteSponserFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 9:
				if (!listAllExpoId.isEmpty() && !exhiExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(exhiExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference exhiExpoIdList size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference exhiExpoIdList value===>"
											+ uniqueList.get(i));
							dbexhibitorExpo
									.deleteExhiExpoFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 10:
				if (!listAllExpoId.isEmpty() && !prodCatExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(prodCatExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>",
								"difference prodCatExpoIdList size===>"
										+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference prodCatExpoIdList value===>"
											+ uniqueList.get(i));
							dbproductCategory
									.deleteProdCatFromExpoId(uniqueList.get(i));
						}
					}
				}
				break;
			case 11:
				if (!listAllExpoId.isEmpty() && !catExhiExpoIdList.isEmpty()) {
					diffList = new ArrayList<String>(catExhiExpoIdList);
					diffList.removeAll(listAllExpoId);
					List<String> uniqueList = new ArrayList<String>(
							new HashSet<String>(diffList));
					if (!uniqueList.isEmpty()) {
						Log.i("=======>", "difference catExhiExpoIdList.size===>"
								+ uniqueList.size());
						for (int i = 0; i < uniqueList.size(); i++) {
							Log.i("=======>",
									"difference catExhiExpoIdList value===>"
											+ uniqueList.get(i));
							dbCategoryExhibitorMap
									.deleteCatExhiFromExpoId(uniqueList.get(i));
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
				// Runs on the UI thread after each task, so the eleven increments do not
				// interleave; scheduleSendCount reads the total.
				counter++;
				loadingDialog.dismiss(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		// See if EditText is empty
		if (EDT_Search.getText().toString().trim().length() == 0) {
			// Reload the list from the database
			startAsync();
			// The spinner stops after five seconds however long the reload took; startAsync has
			// already finished synchronously by then.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Stop animation after 5 seconds
					swipeLayout.setRefreshing(false);
				}
			}, 5000);
		} else {
			// With a search term present the reload is skipped, so the filtered view is not
			// replaced by the full list.
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Scans every running service, with no limit on the count, for one whose class name equals the
	 * literal exactly; it uses the activity captured in onCreate.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) mActInstance
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.zenvalor.edec.app.ui.fragments.EventInfoTabFragment.DownloadService.RECEIVER"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches ad banners for one expo and stores them. The query string is built by concatenation,
	 * and last_modified_date is always 1. Nothing happens offline. Status 1 with message 6 inserts
	 * the response for expoId, message 2 shows an error toast, and network errors are only logged.
	 */
	private void getAds(final Context mContext,final String expoId) {
		boolean chekNetworkConn = NetworkUtils.isConnectingToInternet(mContext);
		String url = "https://api.expo-app.example/MEALF2019/XPAPI/user.php?operation=getAdsBanner&end_user_id="
				+ mStore.get("end_user_id", "")
				+ "&expoId="
				+ expoId
				+ "&last_modified_date=1&securityKey=" + Utils.getsecuritykey1(mContext);
		Log.i("url Ads", "load-->" + url);
		if (chekNetworkConn) {
			Utils.clearVollyCache();
			JsonObjectRequest reqCountryList = new JsonObjectRequest(
					Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("resp--ads>  ", "load-->" + response);
							try {
								int status = response.getInt("status");

								int message = response.getInt("message");
								// on success store the ads
								if (status == 1 && message == 6) {
										try {
											dbAds.insert(response, expoId);
										} catch (Exception e) {
											e.printStackTrace();
										}

								} else if (message == 2) {
									Toast.makeText(mContext,
											mContext.getResources().getString(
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
							Log.d("onErrorResponse",
									"load-->" + error);
						}

					});
			reqCountryList.setRetryPolicy(new DefaultRetryPolicy(
					Globals.timeOutLimit, 1, 1.0f));
			AppController.getInstance().addTorequestQueue(
					reqCountryList, "Expo");
		}
	}
}
