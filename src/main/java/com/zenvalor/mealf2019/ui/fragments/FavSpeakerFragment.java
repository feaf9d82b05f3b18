/*
 * Shows the user's favourite speakers as a name-sorted list with letter headers, a search box,
 * pull-to-refresh and taps that open speaker details. getFavSpeaker, called from onResume, the
 * empty-search branch and onRefresh, reads favourites from dbSpeaker into mListMainList and
 * mListItemArrayList and builds a fresh AdapterFavSpeaker over the first. Typed text is saved in
 * searchedText and passed to the adapter's Filter. Its publishResults swaps the shown rows and
 * rebuilds mListItemArrayList, which the click handler indexes by position. getView reads
 * searchedText to highlight the matched part of each name.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelSessionSpeaker;
import com.zenvalor.mealf2019.db.ModelSpeaker;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.NetworkUtils;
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
 * The lint check is silenced because a constructor takes an argument.
 */
@SuppressLint("ValidFragment")
public class FavSpeakerFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

	IndexableListView mListView;
	View empty;
	View emptyView;
	Context mContext;
	/**
	 * Its text drives filtering, and onResume resets it to empty on every resume.
	 */
	public EditText EDT_SEARCH;
	ModelSpeaker dbSpeaker;
	AdapterFavSpeaker adapter;
	ModelAllFavorites dbAllFavorite;
	ModelExpo dbExpo;
	ModelExhibitor dbexhibitor;
	ModelSessionSpeaker dbSessionSpeaker;
	/**
	 * Last text typed. getView uses it to highlight names and the favourite toggle uses it to
	 * reapply the filter.
	 */
	String searchedText = "";
	/**
	 * Rows in the order shown, used by the click handler to turn a tapped position into expo_id
	 * and speaker_id. getFavSpeaker replaces it and publishResults rebuilds it.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Full sorted favourites list handed to the adapter as its source. onResume reuses it without
	 * a query when it is not empty.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	ArrayList<ExpoEntity> mListExpoBean = new ArrayList<ExpoEntity>();
	LinearLayout ll;
	private SwipeRefreshLayout swipeLayout;
	private Boolean first=false,second=first,third=second;

	/**
	 * Takes an entity but stores nothing from it, so it builds the same fragment as the
	 * no-argument constructor.
	 */
	public FavSpeakerFragment(ExpoEntity entity) {
	}

	public FavSpeakerFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.fragment_speaker, container, false);

		mContext = getActivity();

		// empty is the "no favourites" view and emptyView the "no results" view. The code makes
		// one of them the list's empty view and hides the other.
		empty = rootView.findViewById(R.id.txtNoFavExpo);
		emptyView = rootView.findViewById(R.id.txtNoExpo);
		ll = (LinearLayout) rootView.findViewById(R.id.ll);

		swipeLayout = (SwipeRefreshLayout)rootView. findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(FavSpeakerFragment.this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		dbAllFavorite = new ModelAllFavorites(getActivity()
				.getApplicationContext());

		dbexhibitor = new ModelExhibitor(getActivity()
				.getApplicationContext());

		dbExpo = new ModelExpo(getActivity());
		dbSpeaker = new ModelSpeaker(getActivity());
		dbSessionSpeaker = new ModelSessionSpeaker(getActivity());
		mListView = (IndexableListView) rootView.findViewById(R.id.listview);

		EDT_SEARCH = (EditText) rootView.findViewById(R.id.Search_Exhibitor_EDT);

		EDT_SEARCH.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchedText = s.toString();

				try {
					// An empty box reloads the whole list from the database rather than filtering,
					// which also resets mListItemArrayList.
					if (s.toString().length() == 0) {
						getFavSpeaker();
					} else {

						// Filtering is skipped only when the two spaces are the last two
						// characters. "ann  " keeps the current list, while "ann  b" filters.
						// contains("  ") guarantees a length of at least 2, so position - 2 is in
						// range.
						if (s.toString().contains("  ")) {

							int position = s.length();
							char lastCharacter = s.charAt(position - 1);
							char secondLastchar = s.charAt(position - 2);

							if (!String.valueOf(lastCharacter).equals(" ")
									|| !String.valueOf(secondLastchar).equals(
											" ")) {
								// Filtering runs asynchronously, and the shown rows change only
								// when publishResults runs.
								adapter.getFilter().filter(s.toString());
							}
							else
							{
								// trailing double space: skip filtering
								Log.i("***************** ",
										"Character sequence contains 2 paces ****************");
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
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {

				// The position indexes mListItemArrayList, which publishResults keeps in the order
				// of the rows on screen.
				mStore.set("selected_expo_id",
						mListItemArrayList.get(position).get("expo_id"));
				Log.i("expoId set-->> ",""
						+ mListItemArrayList.get(position).get("expo_id"));

				// The expo's stored details are copied key by key into an entity for the details
				// screen.
				Map<String, String> mapExpo = dbExpo
						.getExpoDetails(mListItemArrayList.get(position).get(
								"expo_id"));

				ExpoEntity entity = new ExpoEntity();

				entity.setExpoId(mapExpo.get("expoid"));
				entity.setOrganiserId(mapExpo.get("organiserId"));
				entity.setQrCode(mapExpo.get("qrCode"));
				entity.setExpoName(mapExpo.get("name"));
				entity.setWebsiteUrl(mapExpo.get("websiteUrl"));
				entity.setPhoneNumber(mapExpo.get("phoneNumber"));
				entity.setExpoDescription(mapExpo.get("expoDescription"));
				entity.setAddress(mapExpo.get("address"));
				entity.setStartDate(mapExpo.get("startDate"));
				entity.setEndDate(mapExpo.get("endDate"));
				entity.setTiming(mapExpo.get("timing"));
				entity.setExpoLogo(mapExpo.get("expoLogo"));
				entity.setCountryName(mapExpo.get("country"));
				entity.setCityName(mapExpo.get("city"));
				entity.setExpoIndustryName(mapExpo.get("industryName"));
				entity.setSlidingArray(mapExpo.get("sliderArray"));

				entity.setBookSeatUrl(mapExpo.get("book_seat_url"));
				entity.setWebsiteRegUrl(mapExpo.get("website_reg_url"));
				entity.setVenueContactNo(mapExpo.get("venue_contact_no"));
				entity.setVenueImage(mapExpo.get("venue_image"));


				Log.i("&&&&&&&&&&&&& ====>>>",
						"==>>>>news id "
								+ mListItemArrayList.get(position).get("id"));

				Log.i("=========> ",
						"selected session id"
								+ mListItemArrayList.get(position).get(
										"speaker_id"));


				// An empty or "null" last-modified date becomes "1" before it is passed to
				// Utils.getAllData.
				String mDate = dbExpo.getLastMDateExpo(entity.getExpoId());

				if(mDate.length() == 0 || mDate == null || mDate.equals("null")){
					mDate = "1";
				}
				// The data refresh is requested only when a network connection is present. Without
				// one, navigation goes ahead with local data.
				if (NetworkUtils.isConnectingToInternet(getActivity())) {
					Utils.getAllData(mDate,entity.getExpoId(),mContext);
				}

				// The serialized entity is stored under "expo_entity_data" beside the selected
				// expo id.
				String mMyData = entity.serialize();
				mStore.set("expo_entity_data", mMyData);

				Globals.mTab2="speaker";
				Log.i("***************** ","Globals.mflow2 mFragmentflow FavSpeaker onItemClick =====> "+Globals.mTab2);

				// The details fragment replaces the rl_speaker container and is added to the back
				// stack, so Back returns to this list.
				SpeakerDetailsFragment frag = new SpeakerDetailsFragment(
						entity, mListItemArrayList.get(position).get(
								"speaker_id"));

				FragmentTransaction fram = getFragmentManager()
						.beginTransaction();
				fram.replace(R.id.rl_speaker, frag);
				fram.addToBackStack(null);
				fram.commit();
			}
		});

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("------>>", "Fav speaker onpause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		try
		{
			Log.i("------>>", "Fav speaker onResume()");
			// TextView.setText notifies the TextWatcher even for empty text, so its empty-text
			// branch reloads favourites before the check below.
			EDT_SEARCH.setText("");
			// When rows are already loaded, the adapter is rebuilt from them without querying the
			// database again.
			if (mListMainList.isEmpty()) {
				getFavSpeaker();
			} else {

				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);
				Collections.sort(mListMainList,new MapComparator("name"));

				adapter = new AdapterFavSpeaker(mContext, mListMainList);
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
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops analytics begun in onStart, so each visible period is paired.
		Utils.stopAnalytics(getActivity());

		System.gc();

	}

	/**
	 * Serves mListItemsDummy, a filtered copy of the source list stringArray. It also gives the
	 * fast-scroll index its letters through SectionIndexer.
	 */
	public class AdapterFavSpeaker extends BaseAdapter implements
			SectionIndexer {

		private LayoutInflater mInflator;
		private ArrayList<Map<String, String>> stringArray;
		/**
		 * "#" stands for names starting with a digit, and each letter's index in this string is
		 * its section number.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private Context context;
		ImageLoader imloader;
		ArrayList<Map<String, String>> mListItemsDummy;

		public AdapterFavSpeaker(Context context,
				ArrayList<Map<String, String>> mList) {
			// The caller's list is kept by reference, so getFavSpeaker clearing mListMainList also
			// empties this adapter's source.
			stringArray = mList;
			this.context = context;
			imloader = new ImageLoader(this.context);
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// filtered copy shown by the list
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);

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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call and convertView is ignored. This stops a
			// recycled row carrying an old header view or a checked toggle, since setSection only
			// adds views and the toggle is only ever set checked.
			convertView = inflater.inflate(R.layout.list_item_speaker, null);

			LinearLayout sectionHeader = (LinearLayout) convertView.findViewById(R.id.section);

			String strSessionName = mListItemsDummy.get(position).get("name");
			// A header is shown when the upper-cased first letter differs from the previous row's.
			// For "Adam", "Alice", "Bob", headers appear above Adam and Bob. Every name must be
			// non-empty.
			char mSectionFromList = strSessionName.toUpperCase().charAt(0);

			if (position == 0) {
				setSection(sectionHeader, strSessionName);
			} else if (mSectionFromList != (mListItemsDummy.get(position - 1)
					.get("name").toUpperCase().charAt(0))) {
				setSection(sectionHeader, strSessionName);
			} else {
				sectionHeader.setVisibility(View.GONE);
			}

			TextView mName = (TextView) convertView.findViewById(R.id.textView);
			TextView mBiography = (TextView) convertView.findViewById(R.id.textView3);
			
			mBiography.setText(mListItemsDummy.get(position).get("biography"));
			
			
			// For "Maria Lopez" and search "lo", indexOf gives 6 and endPos 8, so "Lo" is coloured
			// in the original-case name. This relies on lowercasing keeping the name's length.
			String strToFilter = mListItemsDummy.get(position).get("name").toLowerCase(Locale.getDefault());
			
			if (!searchedText.equals("")) {
				// The shared field itself is replaced with its lower-case form.
				searchedText = searchedText.toString().toLowerCase();

				if (strToFilter.contains(searchedText)) {
					Log.e("test", strToFilter + " contains: " + searchedText);

					try {
						// only the searched characters are highlighted
						int startPos = strToFilter.indexOf(searchedText);
						int endPos = startPos + searchedText.length();

						Spannable spanText = Spannable.Factory.getInstance()
								.newSpannable(mListItemsDummy.get(position).get("name"));
						ForegroundColorSpan fcs = new ForegroundColorSpan(
								getResources().getColor(R.color.searched_string_color));

						spanText.setSpan(fcs, startPos, endPos,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mName.setText(spanText, TextView.BufferType.SPANNABLE);

					} catch (Exception e) {
						// If the span range is rejected, the plain name is shown instead.
						mName.setText(mListItemsDummy.get(position).get("name"));
						e.printStackTrace();
					}
				} else {
					mName.setText(mListItemsDummy.get(position).get("name"));
				}
			} else {
				mName.setText(mListItemsDummy.get(position).get("name"));
			}
			
			
			final String expo_id = mListItemsDummy.get(position).get("expo_id");

			Log.i("expoID==>>", "" + expo_id);

			// Each row looks up its expo in the database to show the expo name under the speaker.
			Map<String, String> map = dbExpo.getExpoDetails(expo_id);
			Log.i("expoID name ==>>", "" + map.get("name"));

			TextView mOrganisation = (TextView) convertView
					.findViewById(R.id.textView2);
			mOrganisation.setVisibility(View.VISIBLE);
			mOrganisation.setText(map.get("name"));

			final ToggleButton bfav = (ToggleButton) convertView
					.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

			String is_favourite = mListItemsDummy.get(position).get("is_favourite");

			Log.i("is fav for pos-- " + position, "   " + is_favourite);

			// Only "1" checks the toggle, and a freshly inflated toggle keeps its layout default
			// otherwise.
			if (is_favourite.equals("1")) {
				bfav.setChecked(true);
			}

			TextView mDesignation = (TextView) convertView.findViewById(R.id.textView1);
			mDesignation.setVisibility(View.VISIBLE);
			mDesignation.setText(mListItemsDummy.get(position).get("designation"));

			ImageView IMG_PIC = (ImageView) convertView.findViewById(R.id.img_profile_pic);
			imloader.DisplayImage("" + mListItemsDummy.get(position).get("pic"), IMG_PIC, R.drawable.profile);

			bfav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click that leaves the toggle unchecked writes "0" for this speaker. It
					// then reloads the list and reapplies any active search, so the speaker drops
					// out of the favourites.
					if (bfav.isChecked()) {

					} else {
						dbAllFavorite.updateOrInsertAllFavorite(expo_id,
								"speaker", mListItemsDummy.get(position).get("speaker_id"), "0");

						getFavSpeaker();
						if (searchedText.length() > 0)
							adapter.getFilter().filter(searchedText);

					}

					// The row's map is then marked "0" and the adapter stored in the fragment is
					// told to redraw.
					Map<String, String> mapFav = mListItemsDummy.get(position);
					mapFav.put("is_favourite", "0");
					mListItemsDummy.set(position, mapFav);

					mListItemsDummy.get(position).put("is_favourite", "0");
					adapter.notifyDataSetChanged();

				}
			});

			return convertView;
		}

		/**
		 * Adds a header with the label's first letter upper-cased, or "#" when that character
		 * parses as a number. "3M Group" gets "#".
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

		@Override
		public Object[] getSections() {
			// One entry per character of mSections, so 27 sections.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getPositionForSection(int section) {

			// The search starts at the requested section and walks back toward 0, returning the
			// first row whose first character StringMatcher.match accepts for that section. If
			// nothing matches "C", it tries "B", then "A". Section 0 tests the digits 0 to 9.
			for (int i = section; i >= 0; i--) {

				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String.valueOf(mListItemsDummy
									.get(j).get("name").charAt(0)), String
									.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(String.valueOf(mListItemsDummy
								.get(j).get("name").charAt(0)), String
								.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}

			// Reached only when no section down to 0 matched. It then compares each name's first
			// character code with the section number.
			if (section == stringArray.size())
				return 0;

			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("name").toUpperCase().charAt(0) == section)
					return i;
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			// A new Filter is built on each call. performFiltering runs on a worker thread and
			// publishResults on the UI thread.
			Filter filter = new Filter() {

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					final FilterResults oReturn = new FilterResults();
					final ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
					// A local list, so the shared click list is not changed on this worker thread;
					// publishResults rebuilds it from the shown rows.
					final ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
					if (stringArray == null)
						stringArray = new ArrayList<Map<String, String>>(
								mListItemsDummy);

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

					// An empty constraint returns the whole source list unfiltered.
					if (constraint == null || constraint.length() == 0
							|| constraint.equals("")) {

						Log.i("^^^^^^^^^^^^^^^ ",
								"when edit text is blank ^^^^^^^^^^^^");
						oReturn.count = stringArray.size();
						oReturn.values = stringArray;

						mListItemArrayList.clear();

						for (int i = 0; i < stringArray.size(); i++) {

							mListItemArrayList.add(stringArray.get(i));

						}
					} else {

						constraint = constraint.toString().toLowerCase();
						mListItemArrayList.clear();

						for (int i = 0; i < stringArray.size(); i++) {

							// The pattern finds a comma, whitespace or "@...@". Without one, each
							// word of the name is tested, so "lop" matches "Maria Lopez" through
							// "lopez". With one, the whole name must start with the text: "maria
							// l" matches but "lopez m" does not.
							Pattern pt = Pattern.compile("[,\\s]|@.*@");
							Matcher m = pt.matcher(constraint.toString());
							if (!m.find()) {
								// single word: match against each word of the name
								final String s = stringArray.get(i).get(
										"name");
								for (final String retval : s.split("\\s+")) {

									if (retval.toLowerCase().contains(
											constraint.toString())) {
										results.add(stringArray.get(i));
										mListItemArrayList.add(stringArray.get(i));

										// The first matching word adds the row once and ends the
										// word loop.
										break;
									} else if (retval.toUpperCase().contains(
											constraint.toString())) {
										results.add(stringArray.get(i));
										mListItemArrayList.add(stringArray.get(i));

										break;
									} else {
										// Posted because views may only be touched on the UI
										// thread. It makes the "no results" view the list's empty
										// view.
										mListView.post(new Runnable() {
											@Override
											public void run() {
												empty.setVisibility(View.GONE);
												mListView.setEmptyView(emptyView);
											}
										});
									}
								}

							} else if (stringArray.get(i).get("name")
									.toLowerCase().startsWith(constraint.toString())) {
								results.add(stringArray.get(i));
								mListItemArrayList.add(stringArray.get(i));

							}
						}
						oReturn.count = results.size();
						oReturn.values = results;

					}

					return oReturn;
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					if (results != null)
						try {
							// The shown rows become the filter's result, and the fragment's click
							// list is copied from them so tap positions line up.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							mListItemArrayList = new ArrayList<Map<String, String>>(mListItemsDummy);
							notifyDataSetChanged();

							// An empty result shows "no results" rather than "no favourites".
							if (mListItemsDummy.isEmpty()) {
								empty.setVisibility(View.GONE);
								mListView.setEmptyView(emptyView);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

				}
			};
			return filter;
		}

		/**
		 * Refills the shown rows in place with those whose lower-cased name contains the text. It
		 * returns 1 only for empty text, which restores every row, and 0 otherwise.
		 */
		public int filter(String text) {
			boolean value = false;
			text = text.toLowerCase(Locale.getDefault());

			if (mListItemsDummy.size() > 0) {
				mListItemsDummy.clear();
			}
			if (text.length() == 0) {
				mListItemsDummy.addAll(stringArray);
				value = true;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {
					if (stringArray
							.get(i)
							.get("name")
							.toLowerCase(Locale.getDefault())
							.contains(text)) {
						mListItemsDummy.add(stringArray.get(i));


						value = false;
					}
				}
			}
			notifyDataSetChanged();

			return value == true ? 1 : 0;
		}
	}

	/**
	 * Loads favourites from the database into both lists and sorts them by name, so click
	 * positions match adapter rows. It then installs a new adapter. No rows or any exception shows
	 * the "no favourites" view.
	 */
	private void getFavSpeaker() {

		try {

			mListItemArrayList.clear();

			mListMainList.clear();

			// The database result replaces the list reference, so the clear above affects only the
			// previous list.
			mListItemArrayList = dbSpeaker.getFavSpeaker();

			if (mListItemArrayList.size() > 0) {

				for (int i = 0; i < mListItemArrayList.size(); i++) {

					mListMainList.add(mListItemArrayList.get(i));

				}

			} else {
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}

			Collections.sort(mListMainList,new MapComparator("name"));
			Collections.sort(mListItemArrayList,new MapComparator("name"));

			adapter = new AdapterFavSpeaker(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			
			if(adapter.isEmpty()){
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}

		} catch (Exception e) {
			emptyView.setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}

	}

	/**
	 * Used on one character: "5" gives true and "A" false.
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Compares the values stored under key after lowercasing, so "bob" sorts between "Alice" and
	 * "Carl". A map without the key makes compare throw NullPointerException.
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		@Override
		public int compare(Map<String, String> first, Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}

	@Override
	public void onRefresh() {

		// With an empty search the list is reloaded and the spinner stays for 5000 ms. With search
		// text the spinner stops at once and the filtered rows are left alone.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {

			getFavSpeaker();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Stop the refreshing indicator
					swipeLayout.setRefreshing(false);
				}
			}, 5000);

		} else {
			swipeLayout.setRefreshing(false);
		}

	}


}
