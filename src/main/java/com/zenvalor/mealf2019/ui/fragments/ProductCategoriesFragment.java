/*
 * Shows an alphabetically sorted, searchable list of product categories for the current expo. The
 * rows come either from the local category database by expo id or, when the constructor receives a
 * non-empty list, from that supplied exhibitor category list. The string flag
 * expandableExhiCatFlag records which mode is active and is read by the click handler, the row
 * builder and the filter. In the supplied-list mode the search box and favourite stars are hidden,
 * row clicks do nothing, and rows are grouped under their full category name with the sub-category
 * as row text. getProductCat fills mListMainList, sorts it and builds a fresh MyAdapter1 over it;
 * onResume, swipe-to-refresh, an emptied search box and the fragment becoming visible all lead
 * back to it, while typing runs the adapter's Filter, which replaces only the rows the adapter
 * shows.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ProductCategoriesFragment.
 */
@SuppressLint("ValidFragment")
public class ProductCategoriesFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

	/** The adapter. */
	private MyAdapter1 adapter;

	/** The m list view. */
	private IndexableListView mListView;

	/** The product category db. */
	ModelProductCategory dbcat;

	/**
	 * Favourites table written by the star button in each row, keyed by the selected expo id, the
	 * kind "productCategory" and the row's category_id.
	 */
	ModelAllFavorites dbAllFavorite;
	/** The empty. */
	TextView empty;

	/** The m context. */
	Context mContext;

	/** The mylist item array list. */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();

	/** The my list item array list( dupliacte ). */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();

	/** The swipe layout. */
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Hidden together with the search box and its container when the fragment runs on a supplied
	 * exhibitor category list.
	 */
	private View serachDivider;

	private View searchView;

	/** The edt search. */
	public EditText EDT_SEARCH;

	/**
	 * Latest search box text, stored before filtering so getView can colour the matching part of
	 * each row; getView overwrites it with its lower-cased form.
	 */
	String searchedText = "";

	/** The expo entity. */
	ExpoEntity expoEntity;

	/**
	 * Supplied exhibitor categories; when non-empty, getProductCat uses them instead of the
	 * database and the fragment switches to the grouped, read-only mode.
	 */
	private ArrayList<Map<String, String>> mExhiCatList = new ArrayList<>();

	/**
	 * Holds "true" or "false" as text and is compared with equalsIgnoreCase; it stays empty until
	 * onCreateView or getProductCat sets it from mExhiCatList.
	 */
	private String expandableExhiCatFlag = "";

	/**
	 * Leaves expoEntity null and mExhiCatList empty, so the fragment runs in database mode;
	 * onResume reloads expoEntity from the store before the list is rebuilt.
	 */
	public ProductCategoriesFragment() {

	}

	/**
	 * When the system recreates a fragment it uses the no-argument constructor, so values passed
	 * here are not restored in that case; the ValidFragment lint check is suppressed on the class
	 * for this constructor.
	 */
	public ProductCategoriesFragment(ExpoEntity expoEntity, ArrayList<Map<String, String>> mExhiCatList) {
		this.expoEntity = expoEntity;
		// The caller's list is kept by reference; getProductCat only reads it through addAll.
		this.mExhiCatList = mExhiCatList;
	}

	/**
	 * On create view.
	 * 
	 * @param inflater
	 *            the inflater
	 * @param container
	 *            the container
	 * @param savedInstanceState
	 *            the saved instance state
	 * @return the view
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_categories, container, false);
		Log.i("******* ******* ", "Globals.flowByStack====> ");
		mContext = getActivity();
		// Both database models must exist before any list load, because getProductCat and the star
		// click handler call them.
		dbcat = new ModelProductCategory(mContext);
		dbAllFavorite = new ModelAllFavorites(mContext);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// Pull-to-refresh calls onRefresh on this fragment.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		serachDivider = view.findViewById(R.id.Search_Exhibitor_EDT_divider);
		searchView = view.findViewById(R.id.ll_search);

		mListView = (IndexableListView) view.findViewById(R.id.listviewCat);
		empty = (TextView) view.findViewById(R.id.txtNoExpo);

		// Must run after empty is found, since it recolours that view.
		setCommonTheme();
		// parent.getItemAtPosition goes through the adapter's getItem, which reads the filtered
		// rows, so the category_id always belongs to the row that was tapped even while a search
		// is active.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					if (!expandableExhiCatFlag.equalsIgnoreCase("true")) {
						Globals.flowByStack = "productCatelog";
						CategoriesExhibitorFragment categoriesExhibitorFragment = new CategoriesExhibitorFragment(expoEntity, "", ((Map<String, String>) parent.getItemAtPosition(position)).get("category_id"));
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						// Swaps in the exhibitors-of-category screen and keeps this one on the
						// back stack, so Back returns here and onResume rebuilds the list from the
						// cached mListMainList.
						ft.replace(R.id.rl, categoriesExhibitorFragment);
						ft.addToBackStack(null);
						ft.commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Same rule as in getProductCat: a non-empty supplied list selects the grouped mode.
		if(mExhiCatList.isEmpty()){
			expandableExhiCatFlag = "false";
		}else{
			expandableExhiCatFlag = "true";
		}

		EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);

		// In the grouped mode searching is not offered, so the box, its divider and its container
		// are all removed from layout.
		if (expandableExhiCatFlag.equalsIgnoreCase("true")){
			EDT_SEARCH.setVisibility(View.GONE);
			serachDivider.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);
		}

		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Stored first so that rows drawn after the filter finishes are highlighted
				// against this text.
				searchedText = s.toString();

				try {
					// An empty box reloads the full list instead of filtering, which also resets
					// the adapter's filtered rows.
					if (s.toString().length() == 0) {
						getProductCat();

					} else if (s.toString().contains("  ")) {

						// Reached only when the text holds two spaces in a row, so length is at
						// least 2. Text ending in two spaces is ignored; for example "dairy  "
						// does not filter, while "dairy  milk" does.
						int length = s.length();
						char last1 = s.charAt(length - 1);
						char last2 = s.charAt(length - 2);
						if (String.valueOf(last1).equals(" ") && String.valueOf(last2).equals(" ")){
							Log.i("***************** " , "Character sequence contains 2 paces ****************");
						}else{
							// Android's Filter runs performFiltering on a worker thread and
							// publishResults on the UI thread, so the list changes after this call
							// returns.
							adapter.getFilter().filter(s.toString());
						}
					} else {
						adapter.getFilter().filter(s.toString());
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

		return view;
	}

	/**
	 * Reads the shared theme JSON from mStore under "common_theme" and recolours the empty-list
	 * message with its error_text_color. A missing or malformed theme or key ends in the caught
	 * JSONException, and an unparseable colour in the caught IllegalArgumentException; either way
	 * the default colour stays.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			String themeJson = mStore.get("common_theme","");
			JSONObject themeObj = new JSONObject(themeJson);

			String error_text_color = themeObj.getString("error_text_color") + "";

			if (!error_text_color.equals("")) {
				empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));

			}
		} catch (Resources.NotFoundException nfe) {
			nfe.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * performFiltering calls this from the filter's worker thread, so the view change is posted to
	 * run on the UI thread; each call posts one runnable.
	 */
	private void showEmptyViewOnUiThread() {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.setEmptyView(empty);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("category------", "onpause");

	}

	/**
	 * Marks the store's XPBASE_OF as "xpexpodetails" and reloads expoEntity from the stored
	 * "expo_entity_data" so database mode has an expo id even after the no-argument constructor.
	 * It then clears the search and either loads the list or rebuilds it from the cached
	 * mListMainList.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ","Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>", "speaker onResume()");

			/* Gets the expo entity data from the store */
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data",""));

			Log.i("------>>", "Service onResume()");

			// setText fires the watcher above, and its empty-text branch calls getProductCat, so
			// the branch below runs on the list that load just built.
			EDT_SEARCH.setText("");
			if (mListMainList.isEmpty()) {
				getProductCat();
			} else {
				// Keeps mListItemArrayList as a copy of the full list, matching the state a blank
				// filter would leave.
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);
				// Sorted before the adapter is built, because the adapter copies the list order
				// into its shown rows at construction.
				Collections.sort(mListMainList, new MapComparator(
						"category_name"));
				// A new adapter also brings a new lazily created Filter, bound to this list.
				adapter = new MyAdapter1(mContext, mListMainList);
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
		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	/**
	 * Reloads whenever a pager reports the fragment as visible. This can be called before
	 * onCreateView, when views and database models do not exist yet, so exceptions are caught
	 * here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			try{
				getProductCat();
			}catch(Exception e){
				e.printStackTrace();
			}
			Log.i("^^^^^^^^^^^^^^^^^^", "setUserVisibleHint exhibitor fragment is visible to user");
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Loads the product categories into the list.
	 */
	private void getProductCat() {
		// Rebuilds both lists and a new adapter from scratch; any exception, such as a null
		// expoEntity or a row without category_name during sorting, ends with the empty-list
		// message.
		try {

			// Both lists are emptied so repeated loads never add duplicates.
			mListItemArrayList.clear();
			mListMainList.clear();

			if (mExhiCatList.isEmpty()) {
				// This replaces the list object instead of filling it, so the clear above only
				// affects the old list.
				mListItemArrayList = dbcat.getProductCategories(expoEntity.getExpoId());
				expandableExhiCatFlag = "false";

			} else {
				// Appending keeps the same list object, unlike the database branch, which replaces
				// it.
				mListItemArrayList.addAll(mExhiCatList);
				expandableExhiCatFlag = "true";
			}

			// mListMainList becomes the full, sorted source the adapter filters against, and the
			// cache onResume reuses.
			if (mListItemArrayList.size() > 0) {

				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}

			} else {
				/* empty */
				mListView.setEmptyView(empty);
			}
			// Case-insensitive order by category_name. In the grouped mode this puts rows of one
			// category next to each other, which getView needs to show one header per category.
			// Collections.sort is stable, so sub-categories keep their incoming order inside a
			// category.
			Collections.sort(mListMainList, new MapComparator("category_name"));

			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);

			// isEmpty is true when getCount is 0, that is when no rows were loaded.
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}

		} catch (Exception e) {
			mListView.setEmptyView(empty);
		}
	}

	/**
	 * Checks if is numeric.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is numeric
	 */
	public static boolean isNumeric(String str) {
		// Returns true when the text parses as a double; setSection passes the first character, so
		// "7" gives true and "A" gives false.
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh
	 * ()
	 */
	@Override
	public void onRefresh() {
		// Reloads only when the search box is blank after trimming; with a search active the
		// spinner is stopped at once so the filtered rows are left as they are.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getProductCat();
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}
			// getProductCat runs synchronously above, so the spinner is simply held for 5000 ms (5
			// seconds) before being hidden.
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
	 * Returns a fixed sample list sorted case-insensitively: "1", "Abhor", "Bbide", "capture",
	 * "Careful", "Gailor", "jade", "january", "jazz", "Zero", since '1' sorts before any
	 * lower-case letter.
	 */
	private ArrayList<String> InitListViewData() {

		ArrayList<String> a = new ArrayList<String>();
		a.add("Abhor");
		a.add("Bbide");
		a.add("jade");
		a.add("Gailor");
		a.add("january");
		a.add("jazz");
		a.add("Zero");
		a.add("capture");
		a.add("1");
		a.add("Careful");
		Collections.sort(a, new SortIgnoreCase());

		return a;
	}

	/**
	 * The Class MyAdapter1.
	 */
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

		/**
		 * The context.
		 */
		private Context context;

		/**
		 * The string array.
		 */
		private ArrayList<Map<String, String>> stringArray;

		/**
		 * The m sections.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		/**
		 * Rows actually shown; getCount, getItem and getView read this list. It starts as a copy
		 * of stringArray and is replaced by each filter result.
		 */
		ArrayList<Map<String, String>> mListItemsDummy;

		/**
		 * Created once on the first getFilter call and reused for this adapter's lifetime.
		 */
		private Filter mFilter;

		/**
		 * Instantiates a new my adapter.
		 * 
		 * @param context
		 *            the context
		 * @param stringArray
		 *            the string array
		 */
		public MyAdapter1(Context context,
						  ArrayList<Map<String, String>> stringArray) {

			// Kept by reference: this is the fragment's full list, and the filter always searches
			// it, never the already-filtered rows.
			this.stringArray = stringArray;
			this.context = context;
			// A separate list, so replacing the shown rows never alters stringArray; the row maps
			// inside are still the same objects in both.
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(this.stringArray);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return mListItemsDummy.size();
		}

		/** get Item */
		@Override
		public Object getItem(int position) {
			return mListItemsDummy.get(position);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handlers work from the position instead.
			return 0;
		}

		/** Get view */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// its own click listener and a header layout that starts empty.
			try {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater
						.inflate(R.layout.list_item_with_header, null);
				final ToggleButton bfav = (ToggleButton) view
						.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
				RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_item);

				// When a row's category and sub-category names match ignoring case, only the
				// header is shown. A missing sub_category_name compares as not equal.
				if (mListItemsDummy.get(position).get("category_name").equalsIgnoreCase(mListItemsDummy.get(position).get("sub_category_name"))) {
					rl.setVisibility(View.GONE);
				}
				/** For favourites */

				String bfav1 = mListItemsDummy.get(position).get("is_favourite");
				Log.i("is fav for pos-- "+position, "   "+bfav1);
				final String number = bfav1;
				// Only "1" checks the star; any other value leaves it unchecked, and a missing
				// value throws into the catch below.
				if(number.equals("1"))
				{
					bfav.setChecked(true);
				}else {
					bfav.setChecked(false);
				}

				if (expandableExhiCatFlag.equalsIgnoreCase("true")){
					bfav.setVisibility(View.GONE);
				}
				else{
					bfav.setVisibility(View.VISIBLE);
				}
				// A ToggleButton flips its checked state before onClick runs, so isChecked already
				// holds the new state the user chose.
				bfav.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String isFavAdded = "1";
						/**
						 * If star button is checked as favourite
						 */
						if (bfav.isChecked()) {
							isFavAdded = "1";
							Log.i("mListItemsDummy id-- ",mListItemsDummy.get(position).get("category_id") );
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory", mListItemsDummy.get(position).get("category_id"), "1");
						} else {
							/**
							 * If star button is unchecked as delete from
							 * favourite list
							 */
							Log.i("mListItemsDummy id -- ",mListItemsDummy.get(position).get("category_id"));
							isFavAdded = "0";
							dbAllFavorite.updateOrInsertAllFavorite(mStore.get("selected_expo_id", ""), "productCategory", mListItemsDummy.get(position).get("category_id"), "0");
						}

						// This map is the same object held in stringArray and mListMainList, so
						// the new flag survives clearing the search and the onResume rebuild.
						Map<String, String> editMap = mListItemsDummy.get(position);
						editMap.put("is_favourite", isFavAdded);

						mListItemsDummy.set(position, editMap);
						mListItemsDummy.get(position).put("is_favourite", isFavAdded);

						/**
						 * notify the change to adapter
						 */
						adapter.notifyDataSetChanged();

					}
				});

				/* bulding the view */
				if (expandableExhiCatFlag.equalsIgnoreCase("true")) {
					// Grouped mode: a header shows when the full category name differs from the
					// previous row's, ignoring case. For example rows Dairy, Dairy, Meat get
					// headers on rows 0 and 2.
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.section);
					String currentLetter = mListItemsDummy.get(position).get("category_name");

					if (position == 0) {
						setSection(layout, currentLetter);
					} else {
						final String previousLetter = mListItemsDummy.get(
								position - 1).get("category_name");

						if (!currentLetter.equalsIgnoreCase(previousLetter)) {
							setSection(layout, currentLetter);
						} else {
							layout.setVisibility(View.GONE);
						}
					}
				}else{
					/* bulding the view */
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.section);
					// Database mode: a header shows when the upper-cased first letter changes. For
					// example Apples, Avocado, Bread get headers on rows 0 and 2. An empty name
					// throws here and the row falls back to convertView.
					String currentLetter = mListItemsDummy.get(position).get("category_name");
					char currentNameFirstChar = currentLetter.toUpperCase().charAt(0);

					if (position == 0) {
						setSection(layout, currentLetter);
					} else {
						final String previousLetter = mListItemsDummy.get(
								position - 1).get("category_name");
						char previousNameFirstChar = previousLetter.toUpperCase().charAt(0);

						if (currentNameFirstChar != previousNameFirstChar) {
							setSection(layout, currentLetter);
						} else {
							layout.setVisibility(View.GONE);
						}
					}
				}
				TextView tv = (TextView) view.findViewById(R.id.textView);
				if (expandableExhiCatFlag.equalsIgnoreCase("true")){
					// Match offsets are taken from the lower-cased text and applied to the
					// original. For example "Fresh Milk" searched with "milk" colours positions 6
					// to 10, the word "Milk"; if the offsets do not fit the original, the catch
					// shows plain text.
					String category_name = mListItemsDummy.get(position).get("sub_category_name").toLowerCase(Locale.getDefault());
					if (!searchedText.equals("")){
						// Lower-cases the shared searchedText in place, so every later reader sees
						// the lower-case form.
						searchedText = searchedText.toString().toLowerCase();
						if (category_name.contains(searchedText)){
							Log.e("test", "" + category_name + " contains: " + searchedText);
							try {
								int startPos = category_name.indexOf(searchedText);
								int endPos = startPos + searchedText.length();
								String actualString = mListItemsDummy.get(position).get("sub_category_name");
								/* To hightlight text */
								Spannable spanText = Spannable.Factory.getInstance().newSpannable(actualString);
								spanText.setSpan(new ForegroundColorSpan(getResources()
										.getColor(R.color.searched_string_color)), startPos,
										endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv.setText(spanText, TextView.BufferType.SPANNABLE);
							} catch (Exception e) {
								tv.setText(mListItemsDummy.get(position).get("sub_category_name"));
								e.printStackTrace();
							}
						}
						else{
							tv.setText(mListItemsDummy.get(position).get("sub_category_name"));
						}
					}else{
						tv.setText(mListItemsDummy.get(position).get("sub_category_name"));
					}
				}else {
					// Same highlighting as above, applied to category_name in database mode.
					String category_name = mListItemsDummy.get(position).get("category_name").toLowerCase(Locale.getDefault());
					if (!searchedText.equals("")) {
						searchedText = searchedText.toString().toLowerCase();
						if (category_name.contains(searchedText)) {
							Log.e("test", "" + category_name + " contains: " + searchedText);
							try {
								int startPos = category_name.indexOf(searchedText);
								int endPos = startPos + searchedText.length();
								String actualString = mListItemsDummy.get(position).get("category_name");
								/* To hightlight text */
								Spannable spanText = Spannable.Factory.getInstance().newSpannable(actualString);
								spanText.setSpan(new ForegroundColorSpan(getResources()
												.getColor(R.color.searched_string_color)), startPos,
										endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv.setText(spanText, TextView.BufferType.SPANNABLE);
							} catch (Exception e) {
								tv.setText(mListItemsDummy.get(position).get("category_name"));
								e.printStackTrace();
							}
						} else {
							tv.setText(mListItemsDummy.get(position).get("category_name"));
						}
					} else {
						tv.setText(mListItemsDummy.get(position).get("category_name"));
					}
				}

				// The description is set but the view is hidden, so it never shows.
				TextView tv2 = (TextView) view.findViewById(R.id.textView1);
				tv2.setVisibility(View.GONE);
				tv2.setText(mListItemsDummy.get(position).get("category_description"));

				return view;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any exception while building the row ends here.
			return convertView;
		}

		/**
		 * Sets the section.
		 * 
		 * @param header
		 *            the header
		 * @param text
		 *            the text
		 */
		private void setSection(LinearLayout header, String text) {

			// The header text is "#" when the first character parses as a number, otherwise the
			// whole text, upper-cased. For example "3D Printing" gives "#" and "dairy" gives
			// "DAIRY". Empty text throws from substring into getView's catch.
			String firstChatAfterNum, firstChar;
			TextView textView = new TextView(context);
			textView.setTextColor(Color.BLACK);

			firstChar = text.substring(0, 1).toUpperCase();

			if (isNumeric(firstChar)) {
				firstChatAfterNum = "#";
			} else {
				firstChatAfterNum = text;
			}

			textView.setText(firstChatAfterNum.toUpperCase());
			textView.setPadding(20, 10, 0, 10);

			// Appends to the header layout; since getView always inflates a fresh row, each header
			// holds one label.
			header.addView(textView);
		}

		@Override
		public int getPositionForSection(int section) {

			// The section is an index into mSections, where 0 is "#" and 1 to 26 are A to Z.
			// Starting at the requested section and stepping back, it returns the first shown row
			// whose name's first character matches that entry, and digits 0 to 9 for "#". For
			// example, asking for C (3) with no C rows returns the first B row.
			for (int i = section; i >= 0; i--) {

				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(
									String.valueOf(mListItemsDummy.get(j).get("category_name").charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(String.valueOf(mListItemsDummy.get(j).get("category_name").charAt(0)),
								String.valueOf(mSections.charAt(i)))) {
							return j;
						}
					}
				}
			}

			// Reached only when nothing matched down to "#". It returns 0 when section equals the
			// full list's size, otherwise the first full-list row whose upper-cased first
			// character has the char code section, or -1.
			if (section == stringArray.size()) {
				return 0;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {
					if (stringArray.get(i).get("category_name")
							.toUpperCase().charAt(0) == section) {
						return i;
					}
				}

			}
			return -1;

		}

		@Override
		public int getSectionForPosition(int position) {

			// Every position reports section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Returns 27 one-character strings, "#" then A to Z, whose indexes match the section
			// numbers getPositionForSection takes.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			if (mFilter != null) {
				return mFilter;
			}
			mFilter = new Filter() {

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {

					if (results != null) {
						try {
							// For a blank search this is stringArray itself; otherwise it is a new
							// list built by performFiltering.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							// Keeps the fragment's mListItemArrayList equal to the rows now shown.
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);
							notifyDataSetChanged();
							if(mListItemsDummy.isEmpty()){
								mListView.setEmptyView(empty);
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
					ArrayList<Map<String, String>> FilteredListItem = new ArrayList<>();

					// If no source list exists, the currently shown rows become the source.
					if (stringArray == null) {
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^"+ constraint);
					// A blank constraint restores the full source list; publishResults refills
					// mListItemArrayList with the results.
					if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						results.count = stringArray.size();
						results.values = stringArray;
					} else {
						// Lower-cased once so every comparison below works against lower-cased
						// names.
						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++) {
							/* Search text containing commas, whitespace or @...@ is matched as a whole */
							String mPatternBool = "[,\\s]|@.*@";
							Pattern patternBool = Pattern.compile(mPatternBool);
							Matcher matcherBool = patternBool.matcher(constraint.toString());

							// Text containing a comma, whitespace or an @...@ pair is matched as a
							// whole substring, so "fresh mi" finds "Fresh Milk". In grouped mode
							// the sub-category name is tried before the category name, and
							// continue keeps a row from being added twice.
							if (matcherBool.find()) {
								if (expandableExhiCatFlag.equalsIgnoreCase("true")){
									String category_name =  stringArray.get(i).get("sub_category_name");
									String category_name1 =  stringArray.get(i).get("category_name");

									if (category_name.toLowerCase().contains(constraint.toString())) {
										FilteredListItem.add(stringArray.get(i));
										continue;
									} else if (category_name1.toLowerCase().contains(constraint.toString())) {
										FilteredListItem.add(stringArray.get(i));
										continue;
									}
								}else {
									String category_name = stringArray.get(i).get("category_name");
									if (category_name.toLowerCase().contains(constraint.toString())) {
										FilteredListItem.add(stringArray.get(i));
										continue;
									}
								}
							}
							else{
								// Without separators, each name is split on whitespace and a row
								// matches when any word contains the text. Because the text has no
								// whitespace, this finds the same rows as a whole-name contains
								// check.
								if (expandableExhiCatFlag.equalsIgnoreCase("true")) {
									String sub_category_name = stringArray.get(i).get("sub_category_name");
									String category_name = stringArray.get(i).get("category_name");
									String[] subCategoryWords = sub_category_name.split("\\s+");
									// Category words are skipped when the sub-category loop just
									// added this same row object, so a row is added at most once.
									String[] categoryWords = (!FilteredListItem.isEmpty() && FilteredListItem.get(FilteredListItem.size() - 1) == stringArray.get(i)) ? new String[0] : category_name.split("\\s+");
									for (String str : subCategoryWords) {
										if (str.toLowerCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else if (str.toUpperCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else {
											// Each non-matching word posts another empty-view
											// update to the UI thread.
											showEmptyViewOnUiThread();
										}
									}
									for (String str : categoryWords) {
										if (str.toLowerCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else if (str.toUpperCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else {
											showEmptyViewOnUiThread();
										}
									}
								}else{
									String category_name = stringArray.get(i).get("category_name");
									String[] categoryWords = category_name.split("\\s+");
									for (String str : categoryWords) {
										if (str.toLowerCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else if (str.toUpperCase().contains(constraint.toString())) {
											FilteredListItem.add(stringArray.get(i));
											break;
										} else {
											showEmptyViewOnUiThread();
										}
									}
								}
							}

						}

						results.count = FilteredListItem.size();
						results.values = FilteredListItem;
					}
					return results;
				}
			};
			return mFilter;
		}
	}

	/**
	 * The Class SideBar.
	 */
	public class SideBar extends View {

		/**
		 * The m_nitem height.
		 */
		private final int m_nItemHeight = 29;

		/**
		 * The sections.
		 */
		private char[] sections;

		/**
		 * The list.
		 */
		private ListView list;

		/**
		 * The section indexter.
		 */
		private SectionIndexer sectionIndexter = null;

		/**
		 * Instantiates a new side bar.
		 * 
		 * @param context
		 *            the context
		 * @param attrs
		 *            the attrs
		 * @param defStyle
		 *            the def style
		 */
		public SideBar(Context context, AttributeSet attrs, int defStyle) {
			// All three constructors share init, so the letters are set however the view is
			// created.
			super(context, attrs, defStyle);
			init();
		}

		/**
		 * Instantiates a new side bar.
		 * 
		 * @param context
		 *            the context
		 * @param attrs
		 *            the attrs
		 */
		public SideBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		/**
		 * Instantiates a new side bar.
		 * 
		 * @param context
		 *            the context
		 */
		public SideBar(Context context) {
			super(context);
			init();
		}

		/**
		 * Inits the.
		 */
		private void init() {
			// Holds 26 letters A to Z, without "#", one per 29-pixel band of height.
			sections = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
					'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
					'U', 'V', 'W', 'X', 'Y', 'Z' };
			setBackgroundColor(0x44ffffff);
		}

		/**
		 * Sets the list view.
		 * 
		 * @param _list
		 *            the new list view
		 */
		public void setListView(ListView _list) {
			// The list's adapter must already be set and implement SectionIndexer; if no adapter
			// is set yet, the indexer is looked up again on the first touch.
			list = _list;
			sectionIndexter = (SectionIndexer) _list.getAdapter();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
		 */
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// The touch's y divided by the band height picks the letter, clamped to 0 through 25.
			// For example y = 100 gives 100 / 29 = 3, which is D.
			int i = (int) event.getY();
			int idx = i / m_nItemHeight;
			if (idx >= sections.length) {
				idx = sections.length - 1;
			} else if (idx < 0) {
				idx = 0;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				if (sectionIndexter == null) {
					sectionIndexter = (SectionIndexer) list.getAdapter();
				}
				// The letter's char code is passed as the section, for example 68 for D; -1 means
				// no row, so the list is not moved.
				int position = sectionIndexter.getPositionForSection(sections[idx]);
				if (position == -1) {
					return true;
				}
				list.setSelection(position);
			}
			// Every touch is consumed, so the list under the bar does not receive it.
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View#onDraw(android.graphics.Canvas)
		 */
		protected void onDraw(Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(0xffa6a9aa);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.CENTER);
			// Letters are centred horizontally with baselines at 29 times (i + 1), so A sits at 29
			// and Z at 754.
			float widthCenter = getMeasuredWidth() / 2;
			for (int i = 0; i < sections.length; i++) {
				canvas.drawText(String.valueOf(sections[i]), widthCenter,
						m_nItemHeight + (i * m_nItemHeight), paint);
			}
			super.onDraw(canvas);
		}
	}

	/**
	 * The Class SortIgnoreCase.
	 */
	public class SortIgnoreCase implements Comparator<Object> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			String s1 = (String) o1;
			String s2 = (String) o2;
			// Ordering compares lower-cased copies, so "capture" sorts before "Careful".
			return s1.toLowerCase().compareTo(s2.toLowerCase());
		}
	}

	/**
	 * The Class MapComparator.
	 */
	class MapComparator implements Comparator<Map<String, String>> {

		/**
		 * The key.
		 */
		private final String key;

		/**
		 * Constructor
		 * 
		 * @param key
		 *            the key
		 */
		public MapComparator(String key) {
			// Names the map entry to sort by; this fragment always uses "category_name".
			this.key = key;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		public int compare(Map<String, String> first,
						   Map<String, String> second) {

			// A row without the key gives null here and the comparison throws, which ends
			// getProductCat in its catch.
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.toLowerCase().compareTo(
					secondValue.toLowerCase());

		}
	}
}
