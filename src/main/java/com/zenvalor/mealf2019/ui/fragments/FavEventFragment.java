/*
 * Shows the signed-in user's favourite expos, read from the local database, as an alphabetical
 * list with letter headers, a search box and a favourite toggle on each row. getFavEvents fills
 * mListMainList, which is the adapter's source list, and mirrors the rows on screen into
 * mListItemArrayList. The click handler and the search filter both read that mirror, so it must
 * change whenever the adapter's visible rows change. Tapping a row starts a background data sync
 * when online, records the chosen expo in mStore and opens the detail activity. getAllData fetches
 * changed expo data and upserts it through three section parsers, whose flags gate
 * parseSectionFour in recursiveFun.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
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
import com.zenvalor.mealf2019.ui.XPExpoDetailTabsActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression is needed because of the constructor that takes an ExpoEntity. When Android
 * recreates the fragment it uses the empty constructor, so expoEntity stays null after recreation.
 */
@SuppressLint("ValidFragment")
public class FavEventFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * These flags are set from the three section parsers when a getAllData response arrives.
	 * recursiveFun reads them and runs section four only when all three are true.
	 */
	private Boolean first = false, second = false, third = false;
	ModelExpo dbExpo;
	ModelAllFavorites dbAllFavorite;
	IndexableListView mListView;
	/**
	 * This list mirrors the rows the adapter currently shows, in display order. The click handler
	 * indexes it by list position, so getFavEvents, onResume and publishResults each refill it
	 * whenever the shown rows change.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * This is the full favourites list, sorted by name. Each new adapter keeps this same list
	 * object as its stringArray, so every search filters from it.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	mAdapterFavcEvent adapter;
	/**
	 * empty is the "no favourites" view and emptyView is the view shown when a search has no
	 * matches. The code hides one of them before it sets the other as the list's empty view.
	 */
	View empty, emptyView;
	private SwipeRefreshLayout swipeLayout;
	ExpoEntity expoEntity;
	ArrayList<ExpoEntity> mListExpoBean = new ArrayList<ExpoEntity>();
	public EditText EDT_SEARCH;
	LinearLayout ll;
	/**
	 * The text watcher writes the latest search text here. getView reads it to highlight the
	 * match, and the favourite toggle reads it to apply the search again after a reload.
	 */
	String searchedText = "";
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

	/**
	 * This is the application context. It is passed to each adapter and to Utils.getAllData.
	 */
	Context mContext;

	public FavEventFragment() {

	}

	public FavEventFragment(ExpoEntity expoEntity) {
		super();
		this.expoEntity = expoEntity;
	}

	/**
	 * Inflates the layout, creates the model helpers and attaches the search, click and refresh
	 * listeners. The data itself is not loaded here; onResume loads it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.fragment_tabfav_event, container, false);
		mContext = getActivity().getApplicationContext();
		empty = v.findViewById(R.id.txtNoFavExpo);
		emptyView = v.findViewById(R.id.txtNoExpo);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		swipeLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// dbExpo and dbAllFavorite serve the list. The model helpers created after them are used
		// only by the sync parsers.
		dbExpo = new ModelExpo(getActivity().getApplicationContext());

		dbAllFavorite = new ModelAllFavorites(getActivity()
				.getApplicationContext());

		dbexhibitor = new ModelExhibitor(getActivity());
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

		mListView = (IndexableListView) v.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) v.findViewById(R.id.Search_Exhibitor_EDT);
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start,
					int before, int count) {
				// The text is stored before filtering so that the rows drawn for the new results
				// can already highlight it.
				searchedText = text.toString();
				try {
					// An empty search reloads from the database instead of filtering. This
					// rebuilds the adapter with the full list.
					if (text.toString().length() == 0) {
						getFavEvents();
					} else if (text.toString().contains("  ")) {
						// check character sequence contains 2 paces or not
						int length = text.length();
						// Both characters can be read safely here because contains("  ")
						// guarantees at least two characters. For example, "ab  " ends in two
						// spaces, so it is only logged and not filtered, while "a  b" is still
						// filtered.
						char lastcheck1 = text.charAt(length - 1);
						char lastcheck2 = text.charAt(length - 2);
						if ((String.valueOf(lastcheck1).equals(" ") && String
								.valueOf(lastcheck2).equals(" "))) {
							Log.i("***************** ",
									"Character sequence contains 2 paces ****************");
						} else {
							// Filtering runs asynchronously. The rows are swapped later in
							// publishResults.
							adapter.getFilter().filter(text.toString());
						}
					} else {
						adapter.getFilter().filter(text.toString());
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

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// mListExpoBean is rebuilt from the mirror on every click, so the clicked position
				// points at the same row the user sees, even while a search is active.
				mListExpoBean.clear();
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					ExpoEntity item = new ExpoEntity();
					item.setExpoId(mListItemArrayList.get(i).get("expoid"));
					item.setOrganiserId(mListItemArrayList.get(i).get(
							"organiserId"));
					item.setQrCode(mListItemArrayList.get(i).get("qrCode"));
					item.setExpoName(mListItemArrayList.get(i).get("name"));
					item.setWebsiteUrl(mListItemArrayList.get(i).get(
							"websiteUrl"));
					item.setPhoneNumber(mListItemArrayList.get(i).get(
							"phoneNumber"));
					item.setExpoDescription(mListItemArrayList.get(i).get(
							"expoDescription"));
					item.setAddress(mListItemArrayList.get(i).get("address"));
					item.setStartDate(mListItemArrayList.get(i).get("startDate"));
					item.setEndDate(mListItemArrayList.get(i).get("endDate"));
					item.setTiming(mListItemArrayList.get(i).get("timing"));
					item.setExpoLogo(mListItemArrayList.get(i).get("expoLogo"));
					item.setCountryName(mListItemArrayList.get(i)
							.get("country"));
					item.setCityName(mListItemArrayList.get(i).get("city"));
					item.setExpoIndustryName(mListItemArrayList.get(i).get(
							"industryName"));
					item.setSlidingArray(mListItemArrayList.get(i).get(
							"sliderArray"));

					item.setBookSeatUrl(mListItemArrayList.get(i).get("book_seat_url"));
					item.setWebsiteRegUrl(mListItemArrayList.get(i).get("website_reg_url"));
					item.setVenueContactNo(mListItemArrayList.get(i).get("venue_contact_no"));
					item.setVenueImage(mListItemArrayList.get(i).get("venue_image"));
					mListExpoBean.add(item);
				}

				try {
					// An empty or literal "null" stored date is replaced with "1", so the sync
					// call always gets a date value.
					String lastModifyDatefFav = dbExpo
							.getLastMDateExpo(mListExpoBean.get(position)
									.getExpoId());
					if (lastModifyDatefFav.length() == 0
							|| lastModifyDatefFav == null
							|| lastModifyDatefFav.equals("null")) {
						lastModifyDatefFav = "1";
					}
					// The sync runs only when a connection is available. Opening the detail screen
					// below happens either way.
					if (NetworkUtils.isConnectingToInternet(getActivity())) {

						Utils.getAllData(lastModifyDatefFav,
								mListExpoBean.get(position).getExpoId(),
								mContext);
					}

					// The chosen expo id and its serialized entity are saved in mStore under these
					// keys before the activity starts.
					mStore.set("selected_expo_id", mListExpoBean.get(position)
							.getExpoId());
					String serializedExpoObject = mListExpoBean.get(position)
							.serialize();
					mStore.set("expo_entity_data", serializedExpoObject);

					// The extras carry the entity itself and flagindex 0.
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("expoEntity", mListExpoBean.get(position));
					Intent mIntent = new Intent(getActivity(), XPExpoDetailTabsActivity.class);
					mBundle.putInt("flagindex", 0);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);

				} catch (Exception e) {
					// Any exception here, such as a position outside mListExpoBean, is printed and
					// no activity is started.
					e.printStackTrace();
				}

			}
		});
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("------>>", "fav Event onpause()");
	}

	/**
	 * Clears the search box, then loads from the database only if nothing has been loaded yet.
	 * Otherwise it rebuilds the adapter from the cached main list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			Log.i("------>>", "speaker onResume()");
			EDT_SEARCH.setText("");
			if (mListMainList.isEmpty()) {
				getFavEvents();
			} else {
				// getFavEvents has already sorted mListMainList, so the mirror copied before this
				// sort is in the same order as the adapter rows.
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);
				Collections.sort(mListMainList, new MapComparator("name"));

				adapter = new mAdapterFavcEvent(mContext, mListMainList);
				adapter.notifyDataSetChanged();

				mListView.setAdapter(adapter);
				mListView.setFastScrollEnabled(true);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics run between onStart and onStop.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	/**
	 * Reloads the favourites for the stored end_user_id and replaces the adapter. The search, the
	 * toggle, onResume and onRefresh all call this.
	 */
	private void getFavEvents() {
		try {

			// The mirror is cleared before its reference is replaced, and the main list is cleared
			// so the old adapter's source does not keep stale rows.
			mListItemArrayList.clear();
			mListMainList.clear();

			mListItemArrayList = dbExpo.getFavEvents(mStore.get("end_user_id",
					""));
			// Rows are copied into the existing mListMainList object rather than replacing it, so
			// the field keeps its identity between reloads.
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				// When there are no favourites, the no-match view is hidden and the "no
				// favourites" view becomes the list's empty view.
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}
			// The sort compares names without regard to case. For example, "apple" sorts before
			// "Banana".
			Collections.sort(mListMainList, new MapComparator("name"));
			// The mirror is reset to the sorted order so that click positions match the adapter.
			mListItemArrayList.clear();
			mListItemArrayList.addAll(mListMainList);
			// Each reload makes a new adapter. Its shown list is a separate copy of the main list,
			// so all rows appear until a filter runs.
			adapter = new mAdapterFavcEvent(mContext, mListMainList);
			adapter.notifyDataSetChanged();

			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			if (adapter.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}
		} catch (Exception ex) {
			// Any exception while loading, including one from the sort, leaves the list showing
			// the "no favourites" view.
			emptyView.setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}
	}

	/**
	 * Orders row maps by the value under one key, compared in lower case.
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(Map<String, String> first, Map<String, String> second) {
			// TODO: Null checking, both for maps and values
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			// A row without the key makes toLowerCase throw a NullPointerException. That exception
			// leaves Collections.sort, and getFavEvents catches it.
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}

	/**
	 * stringArray is the full source (mListMainList), and mListItemsDummy holds the rows currently
	 * shown. The filter replaces mListItemsDummy but never changes stringArray.
	 */
	public class mAdapterFavcEvent extends BaseAdapter implements SectionIndexer {
		private ArrayList<Map<String, String>> stringArray;
		ArrayList<Map<String, String>> mListItemsDummy;
		private LayoutInflater mInflator;

		/**
		 * Index 0 is the digit section "#", and indexes 1 to 26 are the letters A to Z.
		 * getSections and getPositionForSection both use these indexes.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private Context context;

		public mAdapterFavcEvent(Context context,
				ArrayList<Map<String, String>> stringArray) {
			super();

			this.stringArray = stringArray;
			this.context = context;

			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The shown list starts as a copy, so a filter result can replace it without touching
			// the source.
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(this.stringArray);

		}

		@Override
		public int getCount() {
			// Counts only the rows currently shown, which can be fewer than the source after a
			// search.
			return mListItemsDummy.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItemsDummy.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row gets ID 0. The click handler works from the position, not the ID.
			return 0;
		}

		/**
		 * A new row is inflated on every call and convertView is ignored. Because of this, the
		 * header TextViews that setSection adds can never pile up on a recycled row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.list_item_with_header,
					null);
			LinearLayout headerLayout = (LinearLayout) rowView
					.findViewById(R.id.section);
			// The name must not be empty, because charAt(0) throws on an empty string.
			String currentStr = mListItemsDummy.get(position).get("name");
			// get first letter of each String item
			char currentFirstLetter = currentStr.toUpperCase().charAt(0);

			// A header appears on the first row and wherever the first letter changes. For
			// example, "Alpha", "Apex", "Beta" get headers at positions 0 and 2.
			if (position == 0) {
				// first item
				setSection(headerLayout, currentStr);
			} else {
				String previousStr = mListItemsDummy.get(position - 1).get(
						"name");
				// get first letter of the previous String item
				char previousFirstLetter = previousStr.toUpperCase()
						.charAt(0);
				if (currentFirstLetter != previousFirstLetter) {
					// Different first letter, new header
					setSection(headerLayout, currentStr);
				} else {
					// Same first letter, no header
					headerLayout.setVisibility(View.GONE);
				}
			}

			final TextView txtTitle = (TextView) rowView
					.findViewById(R.id.textView);

			// The match is found in the lower-cased name, and its indexes are then applied to the
			// original name. For example, "Food Expo" with the search "EXP" colours characters 5
			// to 8, which is "Exp".
			String textViewContains = mListItemsDummy.get(position).get("name")
					.toLowerCase(Locale.getDefault());
			if (!searchedText.equals("")) {
				// The shared searchedText field is lower-cased in place, so after the first row is
				// drawn it stays in lower case.
				searchedText = searchedText.toString().toLowerCase();
				if (textViewContains.contains(searchedText)) {
					Log.e("test", textViewContains + " contains: "
							+ searchedText);
					try {

						int startIndex = textViewContains.indexOf(searchedText);
						int endIndex = startIndex + searchedText.length();

						Spannable WordToSpan = Spannable.Factory.getInstance()
								.newSpannable(
										mListItemsDummy.get(position).get(
												"name"));
						WordToSpan.setSpan(new ForegroundColorSpan(
										getResources().getColor(
												R.color.searched_string_color)),
										startIndex, endIndex,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						txtTitle.setText(WordToSpan, TextView.BufferType.SPANNABLE);

					} catch (Exception e) {
						// If the span cannot be applied, the row falls back to the plain name.
						txtTitle.setText(mListItemsDummy.get(position).get(
								"name"));
						e.printStackTrace();
					}

				} else {
					txtTitle.setText(mListItemsDummy.get(position).get("name"));
				}
			} else {
				txtTitle.setText(mListItemsDummy.get(position).get("name"));
			}

			final TextView txtDate = (TextView) rowView
					.findViewById(R.id.textView1);
			txtDate.setVisibility(View.VISIBLE);
			// Only the text before the first whitespace is kept. For example, "2019-03-05
			// 10:00:00" becomes "2019-03-05" and then "05 Mar 2019", with month names in US
			// English.
			String startDate = mListItemsDummy.get(position).get("startDate");
			String endDate = mListItemsDummy.get(position).get("endDate");
			startDate = startDate.split("\\s+")[0];
			endDate = endDate.split("\\s+")[0];

			java.text.SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			String static_startDate = "";
			try {
				Date parsedStartDate = formatter.parse(startDate);

				// The same formatter is reused for output: its pattern is switched only after the
				// input has been parsed.
				formatter.applyPattern("dd MMM yyyy");
				String newFormat = formatter.format(parsedStartDate);
				static_startDate = newFormat;
			} catch (ParseException exp) {
				exp.printStackTrace();
			}

			// A second formatter is used because the first one's pattern has already been changed
			// to the output form. If a parse fails, that side stays empty, which gives text such
			// as "05 Mar 2019 to ".
			java.text.SimpleDateFormat formatter1 = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			String static_endDate = "";
			try {
				Date parsedEndDate = formatter1.parse(endDate);

				formatter1.applyPattern("dd MMM yyyy");
				String newFormat = formatter1.format(parsedEndDate);
				static_endDate = newFormat;
			} catch (ParseException exp) {
				exp.printStackTrace();
			}

			txtDate.setText(static_startDate + " to " + static_endDate);

			final String expoId = mListItemsDummy.get(position).get("expoid");

			Log.i("expoID==>>", expoId + "");
			String mExpoName = dbExpo.getExpoDetails(expoId).get("name");
			final ToggleButton bfav = (ToggleButton) rowView
					.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
			Log.i("expoID name ==>>", mExpoName + "");

			// Every row in this list is a favourite, so the toggle always starts checked.
			bfav.setChecked(true);
			bfav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unchecking writes "0" for the "expo" type and reloads from the database,
					// which replaces the adapter field. The filter is then applied again to that
					// new adapter, so an active search keeps working.
					if (!bfav.isChecked()) {
						dbAllFavorite.updateOrInsertAllFavorite(expoId, "expo",
								expoId, "0");
						getFavEvents();
						if (searchedText.length() > 0)
							adapter.getFilter().filter(searchedText);
					}

					// The row maps are shared by reference with mListMainList, so this write
					// changes the same map object in the main list too.
					Map<String, String> map = mListItemsDummy.get(position);
					map.put("is_favourite", "0");
					mListItemsDummy.set(position, map);

					mListItemsDummy.get(position).put("is_favourite", "0");
					adapter.notifyDataSetChanged();

				}
			});

			return rowView;
		}

		/**
		 * Adds a TextView holding the upper-cased first character of the label. A leading digit
		 * becomes "#", so "3D Expo" is filed under "#".
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			if (isNumeric(label.substring(0, 1).toUpperCase())) {
				label = "#";
			}
			text.setText(label.substring(0, 1).toUpperCase());
			text.setPadding(20, 5, 0, 5);
			header.addView(text);
		}

		/**
		 * Walks down from the requested section to 0 and returns the first shown row whose initial
		 * StringMatcher.match accepts. Section 0 tests the digits 0 to 9. For example, if there
		 * are no C rows, asking for section 3 (C) finds the first B row.
		 */
		@Override
		public int getPositionForSection(int section) {
			// no hashmap here, run a loop and match the section
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(
									String.valueOf(mListItemsDummy.get(j)
											.get("name").charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(
								String.valueOf(mListItemsDummy.get(j).get("name")
										.charAt(0)),
								String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			// This point is reached only when no section at or below the requested one matched, as
			// with an empty list. The following loop compares the first character's code with the
			// section number itself.
			if (section == stringArray.size())
				return 0;
			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("name").toUpperCase().charAt(0) == section) {
					return i;

				}
			}

			return -1;
		}

		@Override
		public Object[] getSections() {
			// Returns 27 one-character strings whose indexes match mSections.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			return new Filter() {

				@SuppressLint("DefaultLocale")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					if (results != null) {
						try {
							// The fragment's mirror is refilled from the results here, so after a
							// search a click opens the filtered row at that position.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);
							notifyDataSetChanged();
							// When nothing matches, the "no favourites" view is hidden and the
							// no-match view is used instead.
							if (mListItemsDummy.isEmpty()) {
								empty.setVisibility(View.GONE);
								mListView.setEmptyView(emptyView);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					final ArrayList<Map<String, String>> filteredArrayList = new ArrayList<Map<String, String>>();

					// If the source list is null, it is rebuilt from the rows currently shown.
					if (stringArray == null) {
						stringArray = new ArrayList<Map<String, String>>(
								mListItemsDummy);
					}
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					if ((constraint == null)
							|| (constraint.length() == 0)
							|| constraint.equals("")) {

						Log.i("^^^^^^^^^^^^^^^ ",
								"when edit text is blank ^^^^^^^^^^^^");

						// An empty constraint restores the full list; publishResults refills
						// mListItemArrayList to match, keeping click positions aligned.
						results.count = stringArray.size();
						results.values = stringArray;
					} else {
						// The constraint is lower-cased once, so the comparisons below are
						// case-insensitive for lower-case names.
						constraint = constraint.toString().toLowerCase();

						// The pattern finds a comma, any whitespace, or text enclosed between two
						// @ signs. A single word is matched word by word; anything else is matched
						// against the whole name.
						Pattern regex = Pattern.compile("[,\\s]|@.*@");

						if (!(regex.matcher(constraint.toString()).find())) {
							for (int i = 0; i < stringArray.size(); i++) {
								String SeachTxt = stringArray.get(i).get(
										"name");
								// A row is kept if any word contains the constraint, and break
								// stops it being added twice. For example, "expo" keeps "Food
								// Expo".
								String[] words = SeachTxt.split("\\s+");

								for (String name : words) {
									if (name.toLowerCase().contains(
											constraint.toString())) {
										filteredArrayList
												.add(stringArray.get(i));
										break;
									} else if (name.toUpperCase().contains(
											constraint.toString())) {
										filteredArrayList
												.add(stringArray.get(i));
										break;
									}
								}
							}

						} else {
							// A constraint with a space, such as "food ex", is tested against the
							// whole lower-cased name.
							for (int i = 0; i < stringArray.size(); i++) {
								if (stringArray
										.get(i)
										.get("name")
										.toLowerCase()
										.contains(
												constraint.toString().toLowerCase())) {
									filteredArrayList.add(stringArray.get(i));
								}
							}
						}

						results.count = filteredArrayList.size();
						results.values = filteredArrayList;
					}
					return results;
				}
			};
		}

		/**
		 * A synchronous alternative to getFilter that clears the shown rows and refills them from
		 * the source by substring. It returns 1 only for empty text and 0 otherwise, even when
		 * rows match.
		 */
		public int filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			int size = 0;
			if (mListItemsDummy.size() > 0) {
				mListItemsDummy.clear();
			}
			if (charText.length() == 0) {
				mListItemsDummy.addAll(stringArray);
				size = 1;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {
					if (stringArray.get(i).get("name")
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						mListItemsDummy.add(stringArray.get(i));
					}
				}
			}
			notifyDataSetChanged();
			return size;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Reports section 0 for every row.
			return 0;
		}

	}

	/**
	 * Returns true when Double.parseDouble accepts the string. setSection calls it with a single
	 * character, so only the digits 0 to 9 count as numeric.
	 */
	public static boolean isNumeric(String str) {
		try {
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

/**
 * Builds a GET request for all data changed since the given date, for the user's expo id list,
 * which Utils.getArrayromlist turns into the query value. The request is queued only when a
 * connection is available.
 */
private void getAllData(String date, String expo) {

	String arrayrom=Utils.getArrayromlist(dbExpo
			.getexpoIdlist(mStore.get("end_user_id", "")));
	boolean checkForInternetConnection = NetworkUtils
			.isConnectingToInternet(getActivity());
	// the security key is appended separately so it is not written to the log
	String urlWithoutKey = "https://events.example/MEALF2019/api/user.php?operation=getAllData&end_user_id="+
			mStore.get("end_user_id", "")+"&last_modified_date="+date+"&expo_id="+arrayrom.toString();
	String myurl = urlWithoutKey+"&securityKey="+Utils.getsecuritykey1(getActivity());


	Log.i("url get alldata Visited", "load-->" + urlWithoutKey);
	if (checkForInternetConnection) {
		// The Volley cache is cleared first, so this request is not answered from cached data.
		Utils.clearVollyCache();

		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET,
				myurl, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// Volley delivers this callback on the main thread, so the database upserts below
				// run there.
				Log.i("resp--get alldata> visited",
						"sync getAllData-->" + jsonObject);
				try {
					final int status = jsonObject.getInt("status");
					// The message is read as an int. A non-numeric value throws, and the outer
					// catch drops the whole response.
					final int msg = jsonObject.getInt("message");
					if (status == 1 && msg == 6) {

						try {
							// The three sections are parsed in order. If one throws, the later
							// parsers are skipped and their flags keep their earlier values.
							first = parseSectionOne(jsonObject);
							second = parseSectionTwo(jsonObject);
							third = parseSectionThree(jsonObject);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {

				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("onErrorResponsesec visited", "load-->"
						+ volleyError);
			}
		});
		// The timeout comes from Globals.timeOutLimit, while the retry count and backoff use
		// Volley's defaults. The request is queued under the "Expo" tag.
		myReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addTorequestQueue(myReq, "Expo");

	}
}


	/**
	 * Upserts exhibitors, exhibitor-expo links, product categories and category mappings. The
	 * exhibitor and speaker writes use the selected_expo_id from mStore.
	 */
	private boolean parseSectionOne(JSONObject jsonObject) {
		Boolean result1 = false, result2 = false, result3 = false, result4 = false, result5 = false;
		result1 = dbexhibitor.updateOrInsertExhibitor(jsonObject, mStore.get("selected_expo_id", ""));
		result2 = dbexhibitorExpo.updateOrInsertExhibitorExpo(jsonObject);
		result3 = dbproductCategory.updateOrInsertProductCat(jsonObject);
		result4 = dbCategoryExhibitorMap.updateOrInsertCatExhiMap(jsonObject);
		Boolean result = true;
		// The four results only choose which line is logged. The method returns true whatever they
		// are.
		if (result1 && result2 && result3 && result4) {
			Log.i("********************* where we are",
					"........visited In parseSectionOne when all inserted");
		} else {
			Log.i("********************* where we are",
					"........visited In parseSectionOne when problem in inserting");
		}
		return result;
	}

	/**
	 * Upserts sessions, speakers, session ratings and session-speaker links, and returns true
	 * whatever the results are.
	 */
	private boolean parseSectionTwo(JSONObject jsonObject) {
		Boolean result1 = false, result2 = false, result3 = false, result4 = false, result5 = false;
		result1 = dbSession.updateOrInsertSession(jsonObject);
		result2 = dbSpeaker.updateOrInsertSpeaker(jsonObject,mStore.get("selected_expo_id", ""));
		result3 = dbSessionRating.updateOrInsertSessionRating(jsonObject);
		result4 = dbSessionSpeaker.updateOrInsertSessionSpeaker(jsonObject);
		Boolean result = true;
		if (result1 && result2 && result3 && result4) {
			Log.i("********************* where we are",
					"........visited In parseSectionTwo when all inserted");
		} else {
			Log.i("********************* where we are",
					"........visited In parseSectionTwo when problem in inserting");
		}
		return result;
	}

	/**
	 * Upserts services, news, meetings and sponsors; the meetings use the stored end_user_id and
	 * user_type. Like the other two parsers, it always returns true.
	 */
	private boolean parseSectionThree(JSONObject jsonObject) {
		Boolean result1 = false, result2 = false, result3 = false, result4 = false, result5 = false;
		result1 = dbServices.updateOrInsertServices(jsonObject);
		result2 = dbNews.updateOrInsertNews(jsonObject);
		result3 = dbMeeting.updateOrInsertMeetings(jsonObject,
				mStore.get("end_user_id", ""), mStore.get("user_type", ""));
		result4 = dbSponsers.updateOrInsertSponsers(jsonObject);
		Boolean result = true;
		if (result1 && result2 && result3 && result4) {
			Log.i("********************* where we are",
					"........visited In parseSectionThree when all inserted");
		} else {
			Log.i("********************* where we are",
					"........visited In parseSectionThree when problem in inserting");
		}
		return result;
	}

	/**
	 * Runs section four only when all three parse flags are set. Any exception it raises is
	 * swallowed.
	 */
	private void recursiveFun(JSONObject jsonObject) {
		try {
			if (first && second && third) {

				Log.i("********************* where we are",
						"........visited In final block parseSectionFour");
				parseSectionFour(jsonObject);

			}
		} catch (final Exception e) {

		}
	}

	/**
	 * Applies the favourite flags from six arrays, in a fixed order, to the matching tables by id.
	 * If an array key is missing, getJSONArray throws, which skips that array and all the ones
	 * after it, while updates already made stay.
	 */
	private void parseSectionFour(JSONObject jsonObject) {
		try {
			// update favourite state of exhibitors
			JSONArray jsonArray_exhibitor_favourite = jsonObject
					.getJSONArray("xp_exhibitor_favourite");
			Log.i("-->jsonArray_exhibitor_favourite-->","jsonArray_exhibitor_favourite"+jsonArray_exhibitor_favourite);
			for (int i = 0; i < jsonArray_exhibitor_favourite.length(); i++) {
				dbexhibitorExpo.updateFav(jsonArray_exhibitor_favourite
						.getJSONObject(i).getString("exhibitor_expo_id"),
						jsonArray_exhibitor_favourite.getJSONObject(i)
								.getString("is_favourite"));

			}

			// update favourite state of services
			JSONArray jsonArray_services_favourite = jsonObject
					.getJSONArray("xp_services_favourite");
			for (int i = 0; i < jsonArray_services_favourite.length(); i++) {
				dbServices.updateFav(
						jsonArray_services_favourite.getJSONObject(i)
								.getString("service_id"),
						jsonArray_services_favourite.getJSONObject(i).getString(
								"is_favourite"));

			}

			// update favourite state of sessions
			JSONArray jsonArray_session_favourite = jsonObject
					.getJSONArray("xp_session_fav");
			for (int i = 0; i < jsonArray_session_favourite.length(); i++) {
				// getString throws if is_pdcourse is absent. That skips this session's update and
				// every array after it.
				System.out
						.println("Session is_pdcourse===favEvent"
								+ jsonArray_session_favourite.getJSONObject(i)
										.getString("is_pdcourse"));
				dbSession.updateFav(jsonArray_session_favourite
						.getJSONObject(i).getString("session_id"),
						jsonArray_session_favourite.getJSONObject(i).getString(
								"is_favourite"));

			}

			// update favourite state of speakers
			JSONArray jsonArray_speaker_favourite = jsonObject
					.getJSONArray("xp_speaker_fav");
			for (int i = 0; i < jsonArray_speaker_favourite.length(); i++) {
				dbSpeaker.updateFav(jsonArray_speaker_favourite
						.getJSONObject(i).getString("speaker_id"),
						jsonArray_speaker_favourite.getJSONObject(i).getString(
								"is_favourite"));

			}

			// update favourite state of product categories
			JSONArray jsonArray_product_category_favourite = jsonObject
					.getJSONArray("xp_product_category_fav");
			for (int i = 0; i < jsonArray_product_category_favourite.length(); i++) {
				dbproductCategory.updateFav(
						jsonArray_product_category_favourite.getJSONObject(i)
								.getString("category_id"),
						jsonArray_product_category_favourite.getJSONObject(i)
								.getString("is_favourite"));

			}

			// update favourite state of news
			JSONArray jsonArray_news_favourite = jsonObject
					.getJSONArray("xp_news_fav");
			for (int i = 0; i < jsonArray_news_favourite.length(); i++) {
				dbNews.updateFav(
						jsonArray_news_favourite.getJSONObject(i).getString(
								"news_id"),
						jsonArray_news_favourite.getJSONObject(i).getString(
								"is_favourite"));
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/**
	 * Reloads only when the search box is blank, then hides the refresh spinner after 5000 ms.
	 * When the box has text, the spinner stops at once and the filtered rows stay as they are.
	 */
	@Override
	public void onRefresh() {
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getFavEvents();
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

}
