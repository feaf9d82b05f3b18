/*
 * Lists the service documents of the selected expo, or the user's favourite services from every
 * expo when the scope is "fav". Rows are read from the local database into two lists:
 * mListMainList feeds the adapter, and mListItemArrayList maps click positions to rows. The search
 * box filters the adapter through its Filter, which rewrites the click list so positions follow
 * the filtered rows. Tapping a row either opens the downloaded file or starts
 * ServicesDownloadingService. A "file_download_Service" broadcast then makes the list reload, so
 * each row shows its new download state.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.service.ServicesDownloadingService;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the fragment has a constructor with arguments, besides
 * the empty one the framework calls.
 */
@SuppressLint("ValidFragment")
public class ServicesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Database models are created in onCreateView, so getServices and the row listeners work only
	 * after the view exists.
	 */
	ModelServices dbModelServices;
	ModelAllFavorites dbAllFavorite;
	ModelExpo dbExpo;
	
	Context mContext;
	/**
	 * The three empty-state views other than emptyAvl get the theme error colour. Whenever the
	 * list is empty, emptyFav and emptyFavFound are hidden and empty becomes the list's empty
	 * view.
	 */
	TextView empty, emptyFav, emptyFavFound,emptyAvl;
	public EditText EDT_SEARCH;
	/**
	 * Lower-cased query kept by the text watcher; getView reads it to highlight matches in each
	 * service name.
	 */
	String searchedText = "";
	/**
	 * Static, so the last tapped row outlives this fragment instance; it is the map sent to the
	 * download service.
	 */
	static Map<String, String> selectedService;

	/**
	 * Rows in the same order as the visible list, so an item-click position indexes straight into
	 * it. getServices replaces it with the database result, and publishResults replaces it with a
	 * copy of the filtered rows.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Full unfiltered rows; each adapter built by this fragment keeps a reference to this very
	 * list as its source.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	ListView mListView;
	MyAdapter1 adapter;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * "fav" selects favourite services across expos and makes each row show its expo name; any
	 * other value lists the selected expo.
	 */
	private String fromScope = "";

	Intent serviceIntent;
	/**
	 * Static counters reset to 0 before each download starts; nothing shown here reads them.
	 */
	static int neterror, isshown;
	private HolderActivity mActInstance;
	ExpoEntity expoEntity;

	/**
	 * Registered when a download starts and again in onResume, unregistered in onPause and
	 * onDestroy.
	 */
	private BroadcastReceiver broadcastReceiverService = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgService = intent.getStringExtra("file_download_Service");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: "+msgService);
			// Reloads from the database only when the extra equals the action name, so the rows
			// pick up the status the download wrote.
			if (msgService.equals("file_download_Service")){
				getServices();
			}
		}
	};

	/**
	 * The framework uses this constructor when it recreates the fragment, which leaves expoEntity
	 * null and fromScope as "" (the per-expo list).
	 */
	public ServicesFragment() {
		
	}

	/**
	 * Called by the app with the expo and the scope; the values live only in fields and are not
	 * kept in the arguments bundle.
	 */
	public ServicesFragment(ExpoEntity expoEntity, String fromScope) {
		super();
		this.expoEntity = expoEntity;
		this.fromScope = fromScope;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is a HolderActivity; this reference registers and unregisters
		// the receiver.
		mActInstance = (HolderActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_services_list,
				container, false);

		mContext = getActivity();

		empty = (TextView) view.findViewById(R.id.txtNoExpoFound);
		emptyFav = (TextView) view.findViewById(R.id.txtNoFavExpo);
		emptyFavFound = (TextView) view.findViewById(R.id.txtNoExpo);
		emptyAvl = (TextView) view.findViewById(R.id.txtNoExpoFoundAvl);

		// Must run after the empty-state views are found, since it recolours them.
		setCommonTheme();

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The services model gets the activity context, while the favourites and expo models get
		// the application context.
		dbModelServices = new ModelServices(mContext);
		dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
		dbExpo = new ModelExpo(getActivity().getApplicationContext());

		mListView = (ListView) view.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);

		// Each edit either reloads from the database or hands the text to the adapter's Filter;
		// the result arrives later in publishResults.
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {
								   @Override
								   public void onTextChanged(CharSequence s, int start, int before, int count) {
									   // Stored before filtering so rows drawn for the filtered
									   // result highlight the current query.
									   searchedText = s.toString().toLowerCase();
									   try {
										   // Clearing the box reloads from the database instead of
										   // filtering, which also rebuilds the adapter and the
										   // click list.
										   if (s.toString().length() == 0) {
											   getServices();
										   } else {
											   // Text with a double space elsewhere, for example
											   // "hall  map", is still filtered; only a trailing
											   // pair is skipped.
											   if (s.toString().contains("  ")) {
												   String textString = s.toString();
												   int lenn = textString.length();
												   char c1 = textString.charAt(lenn - 1);
												   char c2 = textString.charAt(lenn - 2);
												   // Skip filtering while the text ends with two spaces
												   if (String.valueOf(c1).equals(" ") && (String.valueOf(c2).equals(" "))) {
													   Log.i("***************** ", "Character sequence contains 2 paces ****************");
												   } else {
													   adapter.getFilter().filter(s.toString());
												   }
											   } else {
												   adapter.getFilter().filter(s.toString());
											   }
										   }
									   } catch (Exception e) {
										   e.printStackTrace();
									   }
								   }

								   @Override
								   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

								   }

								   @Override
								   public void afterTextChanged(Editable s) {

								   }
							   }
		);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				 
				try {
							 // Position indexes mListItemArrayList, which publishResults keeps in
							 // step with the filtered rows.
							 selectedService = mListItemArrayList
							 .get(position);
				   
							 Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>service id ");
							 Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>service id "+mListItemArrayList.get(position).get("service_id"));
							 Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>service name "+mListItemArrayList.get(position).get("service_name"));
							 Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>service doc url "+mListItemArrayList.get(position).get("service_document"));
							 Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>service doc type "+mListItemArrayList.get(position).get("document_type"));
							String serviceDocumentUrl = mListItemArrayList
									.get(position).get(
									"service_document");
							String documentType = mListItemArrayList
									.get(position).get(
											"document_type");

							// Status "2" means the document is currently downloading
							if (!mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("2")) {
								// Checked once and used by both download branches below.
								boolean isConnectingToInet = NetworkUtils
										.isConnectingToInternet(getActivity());
								// An empty document URL makes the tap do nothing.
								if (serviceDocumentUrl.length() > 0) {
									// The local path is the MD5 of the URL plus the document type,
									// under BASE_DIR/documents; getView builds the same path to
									// pick the status label, so both must change together.
									String fileName = Utils.getFileName(
											CryptUtils.md5(serviceDocumentUrl) + "." + documentType);
									String path = FileUtils.BASE_DIR + "documents/" + fileName;
									// Opens the file only when it is on disk and the database says
									// status "1"; both conditions are needed.
									if (Utils.chkIsFileExist(path) && mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("1")) {
										try {
											NativeIntents.openFileIntent(mContext, new File(path));
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else if (!Utils.chkIsFileExist(path) && mListItemArrayList.get(position).get("doc_status").equalsIgnoreCase("1")) {
										// Status "1" with no file on disk means the file is gone,
										// so it is downloaded again.
										if (isConnectingToInet) {
											if (ServicesFragment.selectedService != null) {
												try {
													// Status "2" is written and the list reloaded before
													// the service starts, so the row shows
													// "Downloading..." and further taps on it are
													// ignored.
													dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "2");
													getServices();

													neterror = 0;
													isshown = 0;

													ArrayList<Map<String, String>> mapList = new ArrayList<>();
													// The service receives a list of row maps under
													// "map", here holding just the tapped row.
													mapList.add(selectedService);

													Bundle mBundle = new Bundle();
													mBundle.putString("action", "file_download_Service");
													mBundle.putSerializable("map", mapList);
													serviceIntent = new Intent(getActivity(), ServicesDownloadingService.class);
													serviceIntent.putExtras(mBundle);
													getActivity().startService(serviceIntent);
													// The receiver is registered again on each download
													// start, in addition to the registration in
													// onResume.
													getActivity().registerReceiver(broadcastReceiverService, new IntentFilter("file_download_Service"));

												} catch (Exception e) {
													// If anything above throws, the status goes back to
													// "0" so the row offers "Download" again instead of
													// staying in the downloading state.
													dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "0");
													getServices();
													e.printStackTrace();
												}
											}
										}else {
											Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
										}
									}else {
										// Reached when the status is neither "1" nor "2", for
										// example "0". The download starts whether or not a file
										// already exists at the path.
										if(isConnectingToInet){
												if (ServicesFragment.selectedService != null) {
													try {
														dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "2");
														getServices();
														neterror = 0;
														isshown = 0;
														ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
														mapList.add(selectedService);

														Bundle mBundle = new Bundle();
														mBundle.putString("action", "file_download_Service");
														mBundle.putSerializable("map", mapList);
														serviceIntent = new Intent(getActivity(), ServicesDownloadingService.class);
														serviceIntent.putExtras(mBundle);
														getActivity().startService(serviceIntent);
														getActivity().registerReceiver(broadcastReceiverService, new IntentFilter("file_download_Service"));
													} catch (Exception e) {
														dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"), "0");
														getServices();

														e.printStackTrace();
													}
											}
										}else {
											Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
										}
									}
									}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	/**
	 * Reads the shared theme JSON and recolours the empty-state texts; a missing or bad theme
	 * leaves the layout colours in place.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			// An absent key returns "", and parsing that throws JSONException, which the catch
			// below swallows.
			String common_theme = mStore.get("common_theme","");
			JSONObject jsonCommonThemes = new JSONObject(common_theme);
			// getString throws JSONException when "error_text_color" is missing, so the colour
			// block is skipped.
			String error_color = "" +jsonCommonThemes.getString("error_text_color");
			// A value such as "#D32F2F" passes through Color.parseColor to Res.setNewColor for
			// each of the three views.
			if(!error_color.equals("")) {
				empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_color)));
				emptyFav.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_color)));
				emptyFavFound.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_color)));
			}

		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering stops list reloads while paused; the try is needed because unregistering a
	 * receiver that is not registered throws.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i( "------>>", "Services onpause()");

		try{
			mActInstance.unregisterReceiver(broadcastReceiverService);
		} catch(Exception e){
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
		Log.i("............", "Services info onStop....");
		Utils.stopAnalytics(getActivity());
		// Only asks the runtime to collect garbage; it does not force a collection.
		System.gc();
	}

	/**
	 * Unregisters a second time in case onPause did not; the same exception guard applies.
	 */
	@Override
	public void onDestroy() {
		Log.i("............", "Services info onDestroy....");

		try{
			mActInstance.unregisterReceiver(broadcastReceiverService);
		} catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Returns true only if the running-services list has an entry whose class name equals the
	 * fixed string below.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) mActInstance.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.zenvalor.edec.app.ui.fragments.ServicesFragment$DownloadService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks the current screen in mStore, clears the search and restores the list, then listens
	 * for download broadcasts again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF=========>"+ mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			try {
				Log.i("------>>", "Service onResume()");
				// Clearing the search box means a resumed list always starts unfiltered.
				EDT_SEARCH.setText("");
				// The first resume loads from the database; later resumes reuse the cached rows
				// without a query.
				if ( mListMainList.isEmpty()) {
					getServices();
				} else {
					mListItemArrayList.clear();
					mListItemArrayList.addAll(mListMainList);
					// A fresh adapter over mListMainList drops any earlier filter state, and
					// copying into mListItemArrayList keeps click positions matching.
					adapter = new MyAdapter1(mContext, mListMainList);
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
					mListView.setFastScrollEnabled(true);
				}
				// Pairs with the unregister in onPause.
				mActInstance.registerReceiver(broadcastReceiverService, new IntentFilter("file_download_Service"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads each time the fragment becomes visible in a pager. The call may come before
	 * onCreateView, so any failure is caught here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			try {
				getServices();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("^^^^^^^^^^^^^^^^^^",
					"setUserVisibleHint exhibitor fragment is visible to user");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Rebuilds both lists from the database, then a new adapter, and shows the empty view when
	 * there are no rows or when loading throws.
	 */
	private void getServices() {
		try {
			mListItemArrayList.clear();
			mListMainList.clear();

			if (fromScope.equalsIgnoreCase("fav")) {
				// The field is replaced by the list the model returns; the clear above only
				// empties the old list object.
				mListItemArrayList = dbModelServices.getFavServices();
			} else {
				mListItemArrayList = dbModelServices.getServices(mStore.get("selected_expo_id", ""));
			}

			// Rows are copied one by one, so mListMainList holds the same map objects as the click
			// list; an edit to a map shows in both.
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					 mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(empty);

			}

			// A new adapter on every load drops the cached Filter along with any filtered view.
			adapter = new MyAdapter1(mContext,  mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			// Repeats the empty check on the adapter, whose count is the size of its displayed
			// copy.
			if (adapter.isEmpty()) {
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}

		} catch (Exception e) {
			emptyFav.setVisibility(View.GONE);
			emptyFavFound.setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}

	}





	/**
	 * Reloading is synchronous; the spinner is simply hidden 5000 ms later, however long the
	 * reload took.
	 */
	@Override
	public void onRefresh() {
		getServices();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(false);
			}
		}, 5000);
	}

	/**
	 * Returns true when Double.parseDouble accepts the text, for example "12.5", and false on
	 * NumberFormatException, for example "12a".
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Orders row maps by the value under one key, ignoring case: with key "service_name", "apple"
	 * sorts before "Banana".
	 */
	@SuppressLint("DefaultLocale")
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(Map<String, String> first, Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}

	/**
	 * Keeps two lists: stringArray, the full source shared with the fragment, and mListItemsDummy,
	 * the rows shown. Counting and drawing use the shown list.
	 */
	public class MyAdapter1 extends BaseAdapter {

		private LayoutInflater mInflator;

		/**
		 * Same list object the fragment passed in, so the fragment's later clears and refills of
		 * mListMainList change it too.
		 */
		private ArrayList<Map<String, String>> stringArray;

		/**
		 * Rows currently displayed; it starts as a separate copy of the source and is swapped by
		 * publishResults or refilled by filter(String).
		 */
		ArrayList<Map<String, String>> mListItemsDummy;

		/**
		 * Created once in getFilter and reused for every query to this adapter.
		 */
		private Filter mFilter;

		private Context context;

		public MyAdapter1(Context context,
				ArrayList<Map<String, String>> stringArray) {
			// assign passed values to instance variables
			this.stringArray = stringArray;
			this.context = context;
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A separate list, so filtering the shown rows does not change the source.
			mListItemsDummy = new ArrayList<Map<String, String>>();

			// this will add orignal alues to your dummy arraylsit
			mListItemsDummy.addAll(this.stringArray);

		}

		/**
		 * Section index 0 is "#" for names starting with a digit; indexes 1 to 26 are the letters
		 * A to Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		/**
		 * Counts displayed rows, so the ListView sees only the filtered set.
		 */
		@Override
		public int getCount() {
			return mListItemsDummy.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItemsDummy.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns 0 for every row; the click handler uses positions, not ids.
			return 0;
		}

		class ViewHolder {
			ToggleButton bfav;
			private ImageView docTypeIcon;
			private TextView textView, tvSize;
			private TextView status;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, then sets the download label, name
		 * highlight, type icon and favourite toggle from the row map at this position.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// Create the viewHolder instance
			ViewHolder holder = null;

			// Check if view does not exist
			if (view == null) {
				// A new row is inflated with no parent, which the lint suppression on this method
				// allows.
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_services, null);

				holder.docTypeIcon = (ImageView) view
						.findViewById(R.id.imageView1);
				holder.bfav = (ToggleButton) view.findViewById(R.id.btn_fav);
				holder.textView = (TextView) view.findViewById(R.id.tv_service);
				holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
				holder.status = (TextView) view.findViewById(R.id.status);
				view.setTag(holder);
			} else {
				// Get the holder instance
				holder = (ViewHolder) view.getTag();
			}

			String service_name = mListItemsDummy.get(position).get("service_name");
			String doc_type = mListItemsDummy.get(position).get("document_type");
			String doc_url = mListItemsDummy.get(position).get("service_document");

			// Favourite rows come from many expos, so the row shows the expo name looked up by
			// expo_id.
			if (fromScope.equalsIgnoreCase("fav")) {
				TextView tvExpoName = (TextView) view.findViewById(R.id.textView1);
				tvExpoName.setVisibility(View.VISIBLE);
				tvExpoName.setText(dbExpo.getExpoName( mListItemsDummy.get(position).get(
						"expo_id")));



			}

			try{
				holder.status.setVisibility(View.VISIBLE);
				if(doc_url ==null || doc_url.length() ==0){
					doc_url = "";
				}
				// A null or empty URL is hashed as "", giving a fixed path, so the file check and
				// labels still run.
				String fileName = Utils.getFileName(CryptUtils.md5(doc_url) +"."+doc_type);
				String path = FileUtils.BASE_DIR + "documents/" + fileName;
				if (path.length() == 0) {
					path = "";
				}

				Log.i("COL_DOC_STATUS","COL_DOC_STATUS=========>"+mListItemsDummy.get(position).get("doc_status"));

				// Status "1" shows "View" when the file is on disk and "Download" when it is not;
				// status "0" shows "Download".
				if(Utils.chkIsFileExist(path) && (mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("1"))){
					holder.status.setText("View");
				}else if(!Utils.chkIsFileExist(path) && (mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("1"))){
					holder.status.setText("Download");
				}else if(mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("0")){
					holder.status.setText("Download");
				}else if(mListItemsDummy.get(position).get("doc_status").equalsIgnoreCase("2")){
					// Rows stuck in status "2" while offline are reset in the database and in the
					// map, so they show "Download" on the next draw.
					boolean checkForInternet = NetworkUtils.isConnectingToInternet(getActivity());
					if(checkForInternet){
						holder.status.setText("Downloading...");
					}else{
						// Download cannot continue offline, reset its status
						dbModelServices.updateDownloadStatus(mListItemArrayList.get(position).get("service_id"),"0");
						// The map is changed in place, so the same change shows in the click list
						// and the source list that share it.
						Map<String, String> searchResultMap = mListItemsDummy.get(position);
						searchResultMap.put("doc_status", "0");
						mListItemsDummy.set(position, searchResultMap);
						mListItemsDummy.get(position).put("doc_status", "0");
						adapter.notifyDataSetChanged();
					}

				}
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// The size text comes straight from "doc_size" with no formatting.
			holder.tvSize.setText( mListItemsDummy.get(position).get("doc_size"));
			holder.textView.setText(service_name);
			
			String search_string = ( mListItemsDummy.get(position).get("service_name")).toLowerCase(Locale.getDefault());
			
			// Highlighting is case-insensitive: both sides are lower-cased, and only the first
			// match in the name is coloured.
			if (!searchedText.equals("")) {
				
				searchedText = searchedText.toString().toLowerCase();

				if (search_string.contains(searchedText)) {
					Log.e("test",search_string + " contains: " + searchedText);

					// Highlight the searched text in the service name
					try {
						// For the name "Hall Map" and the query "map", start is 5 and end is 8, so
						// "Map" in the original text is coloured.
						int start = search_string.indexOf(searchedText);
						int end = start + searchedText.length();
						Spannable spannable = Spannable.Factory.getInstance().newSpannable(
								mListItemsDummy.get(position).get("service_name"));
						spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.textView.setText(spannable, TextView.BufferType.SPANNABLE);

					} catch (Exception e) {
						holder.textView.setText(mListItemsDummy.get(position).get("service_name"));
						e.printStackTrace();
					}

				}else {
					holder.textView.setText(mListItemsDummy.get(position).get("service_name"));
				}
			}else{
				holder.textView.setText(mListItemsDummy.get(position).get("service_name"));
			}
			
			// Types are matched case-insensitively; image types and unlisted types keep the icon
			// already in the view.
			if (doc_type.equalsIgnoreCase("pdf")) {
				holder.docTypeIcon.setImageResource(R.drawable.icon_pdf);
			} else if (doc_type.equalsIgnoreCase("doc")|| doc_type.equalsIgnoreCase("docx")) {
				holder.docTypeIcon.setImageResource(R.drawable.icon_document);
			} else if (doc_type.equalsIgnoreCase("xls")) {
				holder.docTypeIcon.setImageResource(R.drawable.xlsx_icon);
			} else if (doc_type.equalsIgnoreCase("ppt")|| doc_type.equalsIgnoreCase("pptx")) {
				holder.docTypeIcon.setImageResource(R.drawable.ppt_icon);
			}  else if (doc_type.equalsIgnoreCase("jpg") || doc_type.equalsIgnoreCase("jpeg") || doc_type.equalsIgnoreCase("png") || doc_type.equalsIgnoreCase("gif")) {
				// images keep the icon from the layout
			} else if (doc_type.equalsIgnoreCase("mp4") || doc_type.equalsIgnoreCase("3gp")) {
				holder.docTypeIcon.setImageResource(R.drawable.icon_video);
			} else if (doc_type.equalsIgnoreCase("csv")) {
				holder.docTypeIcon.setImageResource(R.drawable.ic_csv1);
			}

			// "1" checks the star; any other value leaves it unchecked.
			String favorite = mListItemsDummy.get(position).get("is_favourite");

			Log.i("is fav for pos-- "+position, "   "+favorite);

			// Set on every draw, because a recycled row keeps the checked state of the last row it
			// showed.
			if (favorite.equals("1")) {
				holder.bfav.setChecked(true);
			} else {
				holder.bfav.setChecked(false);
			}
			
			final ViewHolder vHolder = holder;
			// A new listener is set on every draw, so a recycled button acts on its current
			// position.
			holder.bfav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String strFav = "1";
					// In the "fav" scope the row's own expo_id is saved; otherwise the selected
					// expo id from mStore is saved.
					String favExpoId = fromScope.equalsIgnoreCase("fav") ? mListItemsDummy.get(position).get("expo_id") : mStore.get("selected_expo_id", "");
					if (vHolder.bfav.isChecked()) {
						strFav = "1";
						dbAllFavorite.updateOrInsertAllFavorite( favExpoId,"service", mListItemsDummy.get(position).get("service_id"), "1");
					}else {
						strFav = "0";
						dbAllFavorite.updateOrInsertAllFavorite( favExpoId,"service", mListItemsDummy.get(position).get("service_id"), "0");
					}
					// Updating the map keeps the star correct when the row is redrawn, with no
					// database reload.
					Map<String, String> searchResultMap = mListItemsDummy.get(position);
					searchResultMap.put("is_favourite", strFav);
					mListItemsDummy.set(position, searchResultMap);
					mListItemsDummy.get(position).put("is_favourite", strFav);
					adapter.notifyDataSetChanged();
				}
			});

			return view;
		}

		/**
		 * Builds the filter on first use; performFiltering runs on a worker thread and
		 * publishResults on the UI thread.
		 */
		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			if (mFilter != null) {
				return mFilter;
			}
			mFilter = new Filter() {
				@Override
				@SuppressLint("DefaultLocale")
				protected FilterResults performFiltering(CharSequence searchString) {
					// Matches are collected in a new list, so the source list is never changed by
					// filtering.
					FilterResults filterResults = new FilterResults();
					ArrayList<Map<String, String>> tempList2 = new ArrayList<Map<String, String>>();

					// if no text is being searched for then return original
					// list

					if (stringArray == null) {
						// If the source is missing it becomes a copy of the shown rows.
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					}
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^"+searchString);
					// An empty query skips matching and returns the full source list itself as the
					// result.
					if (searchString != null && (searchString.length() != 0)
							&& !searchString.equals("")) {
						searchString = searchString.toString().toLowerCase();
						String[] words;
						for (int i = 0; i < stringArray.size(); i++) {
							// A query holding a comma, whitespace or text between two @ signs is
							// matched against the whole name.
							// Other queries are matched against each word: for "Hall Map", "ma"
							// matches the word "Map".
							Pattern patt = Pattern.compile("[,\\s]|@.*@");
							// Check if pattern matches
							Matcher matcher = patt.matcher(searchString.toString());
							// Without a separator, "map" matches "Hall Map" word by word; "hall m"
							// contains a space, so it is matched against the whole name "hall
							// map".
							if (!matcher.find()) {
								words = stringArray.get(i).get(
										"service_name")
										.split("\\s+");
								for (String word : words) {
									if (word.toLowerCase().contains(
											searchString.toString())) {
										tempList2.add(stringArray.get(i));
										// The click list is rebuilt from tempList2 in publishResults
										// so click positions follow the filtered rows.
										break;
									} else if (word.toUpperCase().contains(
											searchString.toString())) {
										tempList2.add(stringArray.get(i));
										break;
									}
								}
							} else {
								// Whole-name match for separator queries: "hall m" is found in
								// "hall map".
								if (stringArray.get(i).get("service_name").toLowerCase()
										.contains(searchString.toString())) {
									tempList2.add(stringArray.get(i));
								}
							}
						}
						// Results carry the matched rows in source order.
						filterResults.count = tempList2.size();
						filterResults.values = tempList2;
					} else {
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						filterResults.count = stringArray.size();
						// The count and values are the source list as it stands, not a copy.
						filterResults.values = stringArray;
					}
					return filterResults;
				}

				// Swaps in the result and refreshes the list; the results null check guards the
				// cast.
				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence contraint,
						FilterResults results) {

					if (results != null) {
						try {
							// The cast relies on performFiltering always storing a list of row
							// maps in values.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							// A copy, so the fragment's click list changes with the filter without
							// sharing the adapter's list object.
							mListItemArrayList = new ArrayList<Map<String, String>>(mListItemsDummy);
							notifyDataSetChanged();

							// When no row matches, the list shows the empty view with the other
							// empty texts hidden.
							if ( mListItemsDummy.isEmpty()) {
								emptyFav.setVisibility(View.GONE);
								emptyFavFound.setVisibility(View.GONE);
								mListView.setEmptyView(empty);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			return mFilter;
		}

		/**
		 * Filters on the calling thread with a plain substring match. Returns 1 when the text is
		 * empty (full list restored) and 0 otherwise.
		 */
		public int filter(String charText) {
			int resultValue = 0;
			charText = charText.toLowerCase(Locale.getDefault());
			if ( mListItemsDummy.size() > 0) {
				// The shown list is emptied first and refilled from stringArray, so it must not be
				// the same object as stringArray.
				mListItemsDummy.clear();
			}

			// For "MAP", the text is lower-cased to "map" and compared with each lower-cased
			// service name.
			if (charText.length() == 0) {
				mListItemsDummy.addAll(stringArray);
				resultValue = 1;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {
					if (stringArray.get(i).get("service_name").toLowerCase(Locale.getDefault()).contains(charText))
						mListItemsDummy.add(stringArray.get(i));
				}
			}
			notifyDataSetChanged();
			
			return resultValue;
		}

		/**
		 * Walks from the requested section back to 0 and returns the first row whose name starts
		 * with that section's character, as judged by StringMatcher.match. For example, section 3
		 * ("C") falls back to "B" and then "A" when no name starts with C.
		 */
		public int getPositionForSection(int section) {

			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {

					// Section 0 checks each digit 0 to 9 against the first character.
					if (i == 0) {
						// Section 0 ("#") matches names starting with a digit
						for (int k = 0; k <= 9; k++) {
							if ( StringMatcher.match(
									String.valueOf(stringArray.get(j)
											.get("service_name")
											.charAt(0)), String.valueOf(k)))
								return j;
						}
					} else {
						
						if (StringMatcher.match(
								String.valueOf(stringArray.get(j)
										.get("service_name")
										.charAt(0)),
								String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			// Reached only when no section from the requested one down to 0 matched a name.
			if (section == stringArray.size())
				return 0;
			// Compares the first upper-case character with the section number as a character code:
			// section 65 matches names starting with "A". Returns -1 when nothing matches.
			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("service_name")
						.toUpperCase().charAt(0) == section)
					return i;
			}
			return -1;
		}

		/**
		 * Every position reports section 0.
		 */
		public int getSectionForPosition(int position) {
			return 0;
		}

	}

}
