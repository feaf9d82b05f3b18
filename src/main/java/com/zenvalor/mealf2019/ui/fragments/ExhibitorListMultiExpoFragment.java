/*
 * Shows the exhibitors of the selected expo in a searchable list. When the stored selected expo id
 * is one of three grouped ids, the exhibitors of the other two expos follow. Each row has a
 * favourite toggle and opens a details fragment when tapped. getAllExhibitor loads the selected
 * expo's rows into mListItemArrayList and mListMainList, and getOtherExhibitorList then appends
 * the related expos' rows; each load builds a new MyAdapter1 over mListMainList. Typing in
 * EDT_SEARCH runs the adapter's Filter, and searchedText is shared with getView, which colours the
 * typed text inside each company name. The values in mStore, the selected expo id and the stored
 * expo entity, drive every query and section header.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values from the argument constructor are not kept when the system recreates the fragment through
 * the no-arg constructor. onResume reloads expoEntity from mStore; whatExhibitor and catId are
 * restored from the saved instance state.
 */
@SuppressLint("ValidFragment")
public class ExhibitorListMultiExpoFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Database models created in onCreateView from the application context. Every load, favourite
	 * write and header lookup goes through them, so onCreateView must have run before onResume or
	 * any refresh.
	 */
	ModelExhibitorExpo dbExhibitorExpo;
	ModelAllFavorites dbAllFavorite;
	ModelExpo dbExpo;
	ListView mListView;
	public EditText EDT_SEARCH;
	View empty;
	View emptyFav;
	View emptyFavFound;
	Context mContext;
	MyAdapter1 adapter;
	/**
	 * Rows in the order currently displayed. Item clicks read this list by position, so the loads
	 * and publishResults keep it in step with the adapter's displayed rows.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Full loaded set: the selected expo's rows, then any related expos' rows. Every MyAdapter1
	 * built here wraps this list, and onResume rebuilds the adapter from it when it is not empty.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	/**
	 * Latest search text. The watcher writes it and getView reads it to decide which part of each
	 * name to colour; getView also lowercases it in place.
	 */
	String searchedText = "";

	private SwipeRefreshLayout swipeLayout;
	/**
	 * Passed unchanged, together with catId, to every exhibitor query. Both are saved and restored
	 * across recreation under their own names as keys.
	 */
	String whatExhibitor = "all";
	public String catId = "";
	ExpoEntity expoEntity;

	public ExhibitorListMultiExpoFragment() {

	}

	public ExhibitorListMultiExpoFragment(ExpoEntity expoEntity, String whatExhibitor, String catId) {
		this.expoEntity = expoEntity;
		this.whatExhibitor = whatExhibitor;
		this.catId = catId;
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			Log.e("=======visible  ==>", "visible exhibitor====>");
		}

	}

	@SuppressLint({ "InflateParams", "SetTextI18n" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_exhibitor, container, false);
		Log.i("==========oncreate ==>", "Globals.flowByStack=====>");

		mContext = getActivity();
		empty = view.findViewById(R.id.txtNoExpoFound);
		emptyFav = view.findViewById(R.id.txtNoFavExpo);
		emptyFavFound = view.findViewById(R.id.txtNoExpo);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		dbExhibitorExpo = new ModelExhibitorExpo(getActivity()
				.getApplicationContext());
		dbAllFavorite = new ModelAllFavorites(getActivity()
				.getApplicationContext());
		dbExpo = new ModelExpo(getActivity()
				.getApplicationContext());

		mListView = (ListView) view.findViewById(R.id.listview);
		Button b_loadMore = (Button) view.findViewById(R.id.bload);
		EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);

		/**
		 * Called when EDT_SEARCH EditText value changed
		 */
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Empty text reloads both lists from the database instead of filtering, so the full
			// grouped list comes back. Text that ends in two spaces is not filtered: "ab  " is
			// skipped, while "a  b" and "ab " are filtered as typed.
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				searchedText=s.toString();
				// Any exception from a load or a filter is only printed, and the list is left as
				// it was.
				try {

					if (s.toString().length() == 0) {
						getAllExhibitor();
						getOtherExhibitorList();
					} else {
						if (s.toString().contains("  ")) {
							// This branch runs only when the text holds a double space, so its
							// length is at least 2 and both charAt calls stay in range.
							int length = s.length();
							char lastCharPace = s.charAt(length-1);
							char stringSecondLastCharPlace = s.charAt(length-2);
							if(String.valueOf(lastCharPace).equals(" ") && String.valueOf(stringSecondLastCharPlace).equals(" ")){
								Log.i("***************** ","Character sequence contains 2 paces ****************");
							}else{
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

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		b_loadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the values written by onSaveInstanceState. A missing key keeps the field's
		// current value, so a fresh start keeps "all" and "".
		if (savedInstanceState != null) {
			whatExhibitor = savedInstanceState.getString("whatExhibitor", whatExhibitor);
			catId = savedInstanceState.getString("catId", catId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("whatExhibitor", whatExhibitor);
		outState.putString("catId", catId);
	}

	@Override
	public void onPause() {

		super.onPause();

		Log.i("------>>", "Exhibitor onpause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("--from back---->>", "Exhibitor onResume()");

		try {

			// Records in mStore which base screen is showing before the list is reloaded.
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ","Globals.XPBASE_OF=========>"+mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
			Log.i("------>>", "Exhibitor onResume()");

			// Clears any earlier search so the list rebuilt below is shown unfiltered.
			EDT_SEARCH.setText("");
			// An empty main list means nothing has been loaded yet or the last load found nothing,
			// so the database is queried again. Otherwise the cached rows are reused, and
			// mListItemArrayList is reset to them so click positions match the new adapter.
			if (mListMainList.isEmpty()) {
				getAllExhibitor();
				getOtherExhibitorList();
			} else {
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);

				adapter = new MyAdapter1(mContext, mListMainList);
				adapter.notifyDataSetChanged();
				mListView.setAdapter(adapter);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void onStart() {
		super.onStart();

		// The analytics session starts here and stops in onStop, matching the fragment's started
		// lifetime.
		Utils.startAnalytics(getActivity());

	}

	public void onStop() {
		super.onStop();

		Utils.stopAnalytics(getActivity());
		// This only asks the JVM to collect garbage; the JVM may ignore it.
		System.gc();
	}

	/**
	 * Each of the three grouped expo ids maps to the other two, whose exhibitors are appended
	 * after the selected expo's. For example, a selected "10" queries "9" and then "11". Any other
	 * selected id leaves the list as getAllExhibitor built it.
	 */
	private void getOtherExhibitorList() {

		ArrayList<String> listExpo = new ArrayList<String>();
		if (mStore.get("selected_expo_id", "").equalsIgnoreCase("9")) {

			listExpo.clear();
			listExpo.add("10");
			listExpo.add("11");

			getOtherExhibitors(listExpo);

		} else if (mStore.get("selected_expo_id", "").equalsIgnoreCase("10")) {

			listExpo.clear();
			listExpo.add("9");
			listExpo.add("11");
			getOtherExhibitors(listExpo);
		}
		else if (mStore.get("selected_expo_id", "").equalsIgnoreCase("11")) {

			listExpo.clear();
			listExpo.add("9");
			listExpo.add("10");
			getOtherExhibitors(listExpo);
		}
		else {

			Log.i("getOtherExhibitorList","getOtherExhibitorList ====>"+" Other than group expo");
		}
	}

	/**
	 * Relies on getAllExhibitor having just filled mListItemArrayList with the selected expo's
	 * rows: each listed expo's rows are appended to it, and mListMainList is rebuilt from the
	 * result. Selected-expo rows therefore come first, which the section headers in getView depend
	 * on. With no rows at all, reading the first item throws, and the catch shows the empty view.
	 */
	private void getOtherExhibitors(ArrayList<String> listExpo) {

		try {
			mListMainList.clear();
			ArrayList<Map<String, String>> mListItemArrayListNew = new ArrayList<Map<String, String>>();
			mListItemArrayListNew.clear();
			// Example: with 40 selected-expo rows already loaded and 15 and 20 rows from the two
			// other expos, mListItemArrayList and mListMainList both end with 75 rows, the 40
			// selected rows first.
			for (int i = 0; i < listExpo.size(); i++) {
				mListItemArrayListNew = dbExhibitorExpo.getExhibitor(
						listExpo.get(i),whatExhibitor,catId,"","1");

				mListItemArrayList.addAll(mListItemArrayListNew);
			}
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				// Only the general empty view is attached; the other two empty views are hidden so
				// no two messages show at once.
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}
			Log.i("list size", "=--->" + mListMainList.size());
			Log.i("list item name", "=--->"
					+ mListMainList.get(0).get("company_name"));

			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);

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
	 * Get All Exhibitor List From Selected Expo
	 */

	private void getAllExhibitor() {
		// Replaces mListItemArrayList with the query result and refills mListMainList from it, so
		// both start this load holding only the selected expo's rows. getOtherExhibitorList may
		// append to them afterwards. The empty string and "1" are passed as the last two query
		// arguments here and in getOtherExhibitors alike.
		try {
			mListItemArrayList.clear();
			mListMainList.clear();
			mListItemArrayList = dbExhibitorExpo.getExhibitor(
					mStore.get("selected_expo_id", ""),whatExhibitor,catId,"","1");

			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}

			} else {
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}
			Log.i("list size", "=--->" + mListMainList.size());
			if (!mListMainList.isEmpty()) {
				Log.i("list item name", "=--->"
						+ mListMainList.get(0).get("company_name"));
			}

			// The adapter keeps its own list of the same row maps, taken when it is constructed.
			// This is why each load builds a new adapter instead of only notifying the old one.
			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);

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
	 * Appends the rows that getExhibitor2 returns for the selected expo to mListMainList. It then
	 * sorts the whole list by company name, ignoring case, through MapComparator, and notifies the
	 * existing adapter, so adapter must already be set.
	 */
	private void getAllExhibitorLoadMore() {

		mListItemArrayList = dbExhibitorExpo.getExhibitor2(mStore.get("selected_expo_id", ""),whatExhibitor, catId,30, 400,"1");

		Log.i("mListItemArrayList size $$$$$$$$$$$$$", "--->mListItemArrayList size======>" + mListItemArrayList.size());
		if (mListItemArrayList.size() > 0) {

			for (int i = 0; i < mListItemArrayList.size(); i++) {
				mListMainList.add(mListItemArrayList.get(i));
			}
		}
		Collections.sort(mListMainList, new MapComparator("company_name"));

		adapter.notifyDataSetChanged();

		if (adapter.isEmpty()) {
			emptyFav.setVisibility(View.GONE);
			emptyFavFound.setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}
	}
	
	// Checks whether the input parses as a number
	public static boolean isNumeric(String str) {
		// Any text that Double.parseDouble accepts counts as numeric: "12", "-3.5" and "1e3" give
		// true, while "12a" gives false.
		try {
			@SuppressWarnings("unused")
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/******************* Pull to Refresh **********************/
	@Override
	public void onRefresh() {
		// Pull to refresh reloads only while the search box is blank, since a reload would replace
		// the filtered rows with the full list. Otherwise the spinner stops at once.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getAllExhibitor();
			getOtherExhibitorList();
			// The loads above run synchronously, so the spinner stays up for a fixed 5000 ms (5
			// seconds) after they finish rather than tracking any work.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);
				}
			}, 5000);
		} else {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Orders row maps by the value under key after lowercasing both. "apple" therefore sorts
	 * before "Banana", although plain compareTo would put "B" first.
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(Map<String, String> first,
				Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.toLowerCase().compareTo(
					secondValue.toLowerCase());
		}
	}


	/************************* Adapter class for customized list view *************************/
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

		/**
		 * The list the fragment passes in, which is mListMainList at every call site here. The
		 * filter methods and the section lookups use it as the unfiltered source.
		 */
		private ArrayList<Map<String, String>> stringArray;
		private LayoutInflater mInflator;
		private Context context;
		/**
		 * The rows actually displayed; getCount, getItem and getView all read this list. It starts
		 * as a copy of stringArray, and publishResults or filter later replace its contents.
		 */
		ArrayList<Map<String, String>> mListItemsDummy;
		private ImageLoader imloader;

		// Section work
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		public MyAdapter1(Context c, ArrayList<Map<String, String>> s3) {

			stringArray = s3;

			this.context = c;
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);
			imloader = new ImageLoader(context);
		}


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
			return 0;
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView, so each header
		 * LinearLayout starts empty. The row gets its name with an optional highlight, the logo,
		 * the expo header, the favourite state and its click handlers. Any exception returns
		 * convertView unchanged.
		 */
		@SuppressLint("DefaultLocale")
		@SuppressWarnings("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View itemView = inflater.inflate(
						R.layout.list_item_exhibitor, null);

				LinearLayout section = (LinearLayout) itemView.findViewById(R.id.section);
				Log.i("label", "=--->"
						+ mListItemsDummy.get(position).get("company_name"));

				final TextView name = (TextView) itemView.findViewById(R.id.textView);


				// This lowercased copy is used only to find the match; the span is then set on the
				// original name at the same indexes. Example: the name "Acme Foods" with search
				// "foo" gives index 5 and a span from 5 to 8, which colours "Foo".
				String searched_string = mListItemsDummy.get(position)
						.get("company_name").toLowerCase(Locale.getDefault());
				if (!searchedText.equals("")) {
					// The field itself is lowercased here, so it keeps the lowercase form for
					// later rows and later calls.
					searchedText = searchedText.toString().toLowerCase();

					// Highlight the searched text inside the company name
					if (searched_string.contains(searchedText)) {
						Log.e("test", searched_string + " contains: "
								+ searchedText);
						try {
							int index = searched_string.indexOf(searchedText);
							int span_length = searchedText.length();

							int start = index;
							int end = start + span_length;

							Spannable sbuilder = Spannable.Factory
									.getInstance()
									.newSpannable(
											mListItemsDummy.get(position)
													.get("company_name"));
							sbuilder.setSpan(new ForegroundColorSpan(getResources()
									.getColor(R.color.searched_string_color)), start, end,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							name.setText(sbuilder, TextView.BufferType.SPANNABLE);

						} catch (Exception e) {
							name.setText(mListItemsDummy.get(position).get(
									"company_name"));
							e.printStackTrace();
						}
					} else {
						name.setText(mListItemsDummy.get(position).get(
								"company_name"));

					}
				} else {
					name.setText(mListItemsDummy.get(position).get(
							"company_name"));
				}

				ImageView imgLogo = (ImageView) itemView.findViewById(R.id.imageView1);
				imloader.DisplayImage("" + mListItemsDummy.get(position).get("company_logo"),
						imgLogo, R.drawable.thumbnail);
				String headerExpoName = "";

				// Header shows the selected expo's name or "Other Exhibitor"
				if(mListItemsDummy.get(position).get("expo_id").equalsIgnoreCase(mStore.get("selected_expo_id", ""))) {
					headerExpoName = dbExpo.getExpoName(mStore.get("selected_expo_id", ""));
				} else {
					headerExpoName = "Other Exhibitor";
				}

				// getAllExhibitor followed by getOtherExhibitorList puts the selected expo's rows
				// first, and filtering keeps that order. A header therefore appears at the first
				// row and again where the label first switches to "Other Exhibitor".
				if (position == 0) {
					setSection(section, headerExpoName);
				} else {

					// The previous row's label is worked out the same way, so the expo name is
					// looked up for both rows on each call.
					String previousExpoName = "";
					if(mListItemsDummy.get(position -1).get("expo_id").equalsIgnoreCase(mStore.get("selected_expo_id", ""))) {
						previousExpoName = dbExpo.getExpoName(mStore.get("selected_expo_id", ""));
					} else {
						previousExpoName = "Other Exhibitor";
					}

					if (!headerExpoName.equalsIgnoreCase(previousExpoName)) {
						setSection(section, headerExpoName);
					} else {

						section.setVisibility(View.GONE);
					}
				}


				final ToggleButton button = (ToggleButton) itemView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

				String exhibitorFav = mListItemsDummy.get(position).get("is_favourite");
				Log.i("is fav for pos-- " + position, "   " + exhibitorFav);

				// Only "1" checks the toggle; any other value shows it unchecked.
				if (exhibitorFav.equals("1")) {
					button.setChecked(true);
				} else {
					button.setChecked(false);
				}



				// A ToggleButton flips before onClick runs, so isChecked gives the new state. That
				// state is written to the favourites model for this row's exhibitor_expo_id under
				// the selected expo id, and it is also stored in the row map. The map object is
				// shared with mListMainList, so onResume's rebuilt adapter shows the new value.
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String isFav = "";
						if (button.isChecked()) {
							isFav = "1";
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""),
									"exhibitor",
									mListItemsDummy.get(position)
											.get("exhibitor_expo_id"), "1");
						} else {
							isFav = "0";
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""),
									"exhibitor",
									mListItemsDummy.get(position)
											.get("exhibitor_expo_id"), "0");
						}

						Map<String, String> item = mListItemsDummy.get(position);
						item.put("is_favourite", isFav);
						mListItemsDummy.set(position, item);
						mListItemsDummy.get(position).put("is_favourite", isFav);
						adapter.notifyDataSetChanged();

					}
				});

				LinearLayout ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
				final int k = position;
				ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The tapped row's expo_id is looked up again, so a row from a related
						// expo opens with that expo's details. When isExpoExist returns false, the
						// expo_removed message is shown instead and HomeActivity is started with
						// CLEAR_TOP and NEW_TASK, which closes any activities above an existing
						// HomeActivity.
						try {
							ModelExpo xpexpo = new ModelExpo(mContext);
							ExpoEntity mData1 = xpexpo.getExpoDetails1(mListItemsDummy.get(position).get("expo_id"));
							Log.i("&&&&&&&&&&&&& ====>>>","==>>>>expoEntity.getExpoType() "+expoEntity.getExpoType());
							Log.i("&&&&&&&&&&&&& ====>>>","==>>>>expoEntity.getExpoId() "+expoEntity.getExpoId());
							Log.i("&&&&&&&&&&&&& ====>>>","==>>>>mData1 getExpoId"+mData1.getExpoId());
							if (xpexpo.isExpoExist(mData1.getExpoId())) {
								// mListItemArrayList is indexed by the displayed position here, so
								// it has to hold the same rows in the same order as
								// mListItemsDummy. The load methods and publishResults keep the
								// two in step.
								String exhibitor_id = mListItemArrayList.get(k).get("name");
								String exhibitorId = mListItemArrayList.get(k).get("exhibitor_id");
								Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>exhibitor_id " + exhibitorId);
								Globals.flowByStack = "";
								ExhibitorDetailsFragment fragment = new ExhibitorDetailsFragment(mData1, exhibitorId, mListItemArrayList.get(k), "", "");
								FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
								// The details fragment is added over rl_exhibitor instead of
								// replacing it. The back stack entry lets Back remove it and show
								// this list again.
								fragmentTransaction.add(R.id.rl_exhibitor, fragment);
								fragmentTransaction.addToBackStack(null);
								fragmentTransaction.commit();
							} else {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.expo_removed), Toast.LENGTH_LONG).show();
								Intent intent = new Intent(mContext, HomeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				return itemView;

			} catch (Exception pe) {
				pe.printStackTrace();
				return convertView;
			}
		}

		/**
		 * Adds a black text label with fixed padding to the header. getView supplies a freshly
		 * inflated header each time, so only this one label ends up in it.
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setText(label);
			text.setPadding(20, 5, 0, 5);
			header.addView(text);
		}

		/**
		 * Returns the first row whose name's first character matches the section's letter through
		 * StringMatcher.match, and falls back to earlier sections until one matches. Section 0
		 * matches names that begin with a digit from 0 to 9. Example: section 3 is 'C'; with no C
		 * names it tries 'B', then 'A', then digits.
		 */
		public int getPositionForSection(int section) {
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {

							if (StringMatcher.match(String
									.valueOf(stringArray.get(j)
											.get("company_name").charAt(0)), String
									.valueOf(k))) {
								return j;
							}
						}
					} else {

						if (StringMatcher.match(String.valueOf(stringArray
								.get(j).get("company_name").charAt(0)), String
								.valueOf(mSections.charAt(i)))) {
							return j;
						}
					}
				}
			}
			// If no section at or below the requested one matched, a section equal to the row
			// count gives 0. Otherwise section is compared, as a character code, with each name's
			// uppercased first letter, and -1 means no row matched.
			if (section == stringArray.size()) {
				return 0;
			}
			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("company_name").toUpperCase().charAt(0) == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Every position reports section 0.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Each character becomes its own one-letter string, in the same order as mSections.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		/**
		 * Creates a new Filter on each call. Filter runs performFiltering on a worker thread and
		 * publishResults on the main thread.
		 */
		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			return new Filter() {


				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
					if (results != null) {
						try {
							// The displayed list becomes the result list itself. For a blank
							// search that list is stringArray, so the adapter then displays the
							// source list directly.
							mListItemsDummy = (ArrayList<Map<String,String>>) results.values;
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);

							notifyDataSetChanged();
							if (mListItemsDummy.isEmpty()) {
								emptyFav.setVisibility(View.GONE);
								emptyFavFound.setVisibility(View.GONE);
								mListView.setEmptyView(empty);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected Filter.FilterResults performFiltering(
						CharSequence constraint) {

					FilterResults results = new FilterResults();
					ArrayList<Map<String, String>> FilteredArrList = new ArrayList<Map<String,String>>();

					if (stringArray == null) {
						stringArray = new ArrayList<Map<String, String>>(
								mListItemsDummy);
					}
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					// A blank search returns the whole unfiltered source list.
					if (constraint == null || constraint.length() == 0
							|| constraint.equals("")) {
						// set the Original result to return
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						results.count = stringArray.size();
						results.values = stringArray;
					} else {



						// Lowercased once, so both matching branches compare against lowercase
						// text.
						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++) {

							// Search text containing a comma, any whitespace, or two '@' signs
							// with anything between them is matched as one substring of the whole
							// name; any other text is matched word by word. Example: "food co"
							// matches "Acme Food Co" as a substring, while "od" matches it through
							// the word "Food".
							Pattern pattern = Pattern.compile("[,\\s]|@.*@");
							String str = constraint.toString();
							Matcher match = pattern.matcher(str);


							// Search text with separators is matched against the whole name,
							// otherwise against each word of the name
							if (match.find()) {
								String data = stringArray.get(i).get("company_name");

								if (data.toLowerCase().contains(constraint.toString())) {

									FilteredArrList.add(stringArray.get(i));
								}

							} else {
								String data = stringArray.get(i).get("company_name");
								String[] dataArr = data.split("\\s+");
								for (String word : dataArr) {
									if (word.toLowerCase().contains(
											constraint.toString())) {
										FilteredArrList.add(stringArray.get(i));
										break;
									} else if (word.toUpperCase().contains(
											constraint.toString())) {

										FilteredArrList.add(stringArray.get(i));
										break;
									}
								}
							}
						}
						results.count = FilteredArrList.size();
						results.values = FilteredArrList;

					}

					return results;
				}
			};
		}

		/**
		 * Filters synchronously on the calling thread, unlike getFilter. The displayed list is
		 * cleared and refilled with the rows of stringArray whose lowercased name contains the
		 * text. Returns 1 when the text is empty and every row is restored, and 0 otherwise:
		 * filter("") gives 1 and filter("acme") gives 0.
		 */
		@SuppressLint("DefaultLocale")
		public int filter(String charText) {
			int selPosition = 0;
			charText = charText.toLowerCase(Locale.getDefault());

			if (mListItemsDummy.size() > 0) {
				mListItemsDummy.clear();
			}

			if (charText.length() == 0) {
				mListItemsDummy.addAll(stringArray);
				selPosition = 1;
			} else {

				for (int i = 0; i < stringArray.size(); i++) {

					if (stringArray.get(i).get("company_name").toLowerCase(Locale.getDefault()).contains(charText)) {
						mListItemsDummy.add(stringArray.get(i));
					}
				}
			}
			notifyDataSetChanged();
			return selPosition;
		}
	}
	/************************* Adapter class for customized list view *************************/
}
