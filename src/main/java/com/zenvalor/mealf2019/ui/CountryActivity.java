/*
 * Shows a searchable, alphabetically sorted list of countries loaded through ModelCountry, and
 * returns the tapped country to the caller as a result. The activity keeps the loaded rows in
 * mListMainList and hands them to MyAdapter1, which holds the full rows in stringArray and the
 * shown rows in mListItemsDummy. Typing updates searchedText, which getView reads to highlight
 * matches, and then runs the adapter's Filter, which swaps the shown rows. onResume clears the
 * search box and either reloads from the database or rebuilds the adapter from the kept rows, so
 * each return to the screen starts unfiltered. SideBar and SectionIndexer let a letter strip jump
 * to the first row for that letter.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelCountry;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryActivity extends XPBase {
	public EditText EDT_SEARCH;
	Button bok;
	TextView empty;
	LinearLayout llOther;
	ModelCountry db;
	Context mContext;

	/**
	 * Lower-cased copy of the search box text, written in onTextChanged before filtering so that
	 * getView highlights with the current text; an empty value turns highlighting off.
	 */
	String searchedText = "";
	private static final String TAG = "CountryActivity";

	private IndexableListView mListView;

	/**
	 * Holds the rows most recently returned by db.getCountry(); getCountryList replaces this
	 * reference with that result.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Sorted rows given to the adapter as its full source list; onResume uses its emptiness to
	 * decide between a database reload and a rebuild.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	private MyAdapter1 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_country);
		Log.i(TAG, "*******oncreate call ******* Globals.flowByStack====> ");

		mContext = this;
		db = new ModelCountry(mContext);

		llOther = (LinearLayout) findViewById(R.id.ll_other);

		mListView = (IndexableListView) findViewById(R.id.listviewCat);

		empty = (TextView) findViewById(R.id.txtNoExpo);

		llOther.setVisibility(View.GONE);



		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {

				try {
					Intent returnIntent = new Intent();

					// The tapped row is read from the adapter, which shows the sorted (or
					// filtered) rows. Every row reports id 0, so position is the only handle.
					Map<String, String> row = (Map<String, String>) a.getItemAtPosition(position);
					Log.i(TAG + row
							.get("country_name"), ""
							+ row
							.get("country_id"));

					returnIntent.putExtra("countryId", row.get("country_id"));
					returnIntent.putExtra("countryName", row.get("country_name"));


					// Result code 501 with extras countryId and countryName; finish then closes
					// the screen so the caller receives them.
					setResult(501,returnIntent);

					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		EDT_SEARCH = (EditText) findViewById(R.id.Search_Exhibitor_EDT);

		EDT_SEARCH.setHint("Enter a country name");
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Set before the filter runs so rows redrawn from the new results use the new
				// highlight text.
				searchedText = s.toString().toLowerCase();

				try {
					// Clearing the box reloads and rebuilds the adapter from the database rather
					// than filtering with an empty constraint.
					if (s.toString().length() == 0) {
						getCountryList();

					} else {

						// A run of two spaces only matters when it is at the end: "a  " skips
						// filtering and keeps the last results, while "a  b" still filters.
						// charAt(len - 2) is in range because the text contains two characters.
						if (s.toString().contains("  ")) {
							int len = s.length();

							char last = s.charAt(len - 1);
							char secondLastCh = s.charAt(len - 2);

							if (String.valueOf(last).equals(" ") && String.valueOf(secondLastCh).equals(" ")) {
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
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("category------", "onpause");
	}

	@Override
	public void onResume() {
		super.onResume();
		setCommonTheme();

		try {


			Log.i("------>>", "Service onResume()");


			// Empties the search box so the list reappears unfiltered on each resume.
			EDT_SEARCH.setText("");

			if (mListMainList.isEmpty()) {
				getCountryList();
			}else {

				// Refills mListItemArrayList from the kept rows so both lists agree without a
				// database read.
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);
				Collections.sort(mListMainList, new MapComparator(
						"country_name"));

				// A new adapter copies the full sorted list into its shown rows, dropping any
				// filter left from before the pause.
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

		Utils.startAnalytics(this);

	}

	@Override
	public void onStop() {
		super.onStop();

		// Pairs with startAnalytics in onStart.
		Utils.stopAnalytics(this);
		System.gc();

	}

	/**
	 * Loads rows, sorts them by country_name ignoring case and installs a new adapter. No rows, or
	 * any exception, leaves the TextView empty set as the list's empty view.
	 */
	private void getCountryList() {

        try{
            // This empties the list object held before the call; the next assignment then points
            // the field at the database result.
            mListItemArrayList.clear();
            mListMainList.clear();
            mListItemArrayList = db.getCountry();
            if (mListItemArrayList.size() > 0) {
                for (int index = 0; index < mListItemArrayList.size(); index++) {
                    mListMainList.add(mListItemArrayList.get(index));
                }
            } else {
                mListView.setEmptyView(empty);
            }

            // Sort the Country list in ascending order of country name

            Collections.sort(mListMainList, new MapComparator("country_name"));
            // The adapter keeps mListMainList itself as its source and copies it into its shown
            // rows.
            adapter = new MyAdapter1(mContext, mListMainList);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mListView.setFastScrollEnabled(true);

            if (adapter.isEmpty()) {
                mListView.setEmptyView(empty);
            }} catch (Exception e){
        mListView.setEmptyView(empty);
    }

    }
	/**
	 * Reads a JSON string stored under common_theme and, when error_text_color is present and
	 * parses as a color, applies it to the empty-list message. A value that is not JSON or lacks
	 * the key raises JSONException, and a bad color string raises IllegalArgumentException; both
	 * are caught, so the text keeps its color.
	 */
	private void setCommonTheme() {
		 try {

			   Res res = new Res(mContext.getResources());
			   String theme_properties = mStore.get(
			     "common_theme", "");

			   JSONObject json = new JSONObject(theme_properties);

			   String color = "" + json.getString("error_text_color");
			   if (!color.equals("")) {
			    empty.setTextColor(res.setNewColor(
			      R.color.common_error_text_color,
			      Color.parseColor(color)));
			   }

			  } catch (Resources.NotFoundException e) {
			   e.printStackTrace();
			  } catch (JSONException e) {
			   e.printStackTrace();
			  } catch (IllegalArgumentException e) {
			   e.printStackTrace();
			  }
			 }
		
	/**
	 * True when Double.parseDouble accepts the text, so "7" gives true and "A" gives false;
	 * setSection uses it on a label's first character.
	 */
	public static boolean isNumeric(String str) {
		
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a fixed word list sorted with SortIgnoreCase, giving 1, Abhor, Bbide, capture,
	 * Careful, Gailor, jade, january, jazz, Zero, since '1' sorts before the letters.
	 */
	private ArrayList<String> InitListViewData() {

		ArrayList<String> mCountryList = new ArrayList<String>();
		mCountryList.add("Abhor");
		mCountryList.add("Bbide");
		mCountryList.add("jade");
		mCountryList.add("Gailor");
		mCountryList.add("january");
		mCountryList.add("jazz");
		mCountryList.add("Zero");
		mCountryList.add("capture");
		mCountryList.add("1");
		mCountryList.add("Careful");

		Collections.sort(mCountryList, new SortIgnoreCase());
		return mCountryList;

	}

	/**
	 * Letter strip drawn as a column of A to Z, each m_nItemHeight pixels tall; setListView must
	 * be called before touch events, since list is read then.
	 */
	public class SideBar extends View {
		private final int m_nItemHeight = 29;
		private char[] sections;
		private ListView list;
		private SectionIndexer sectionIndexter = null;

		public SideBar(Context context) {
			super(context);
			init();
		}

		public SideBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public SideBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			sections = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
					'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
					'U', 'V', 'W', 'X', 'Y', 'Z' };
			this.setBackgroundColor(0x44FFFFFF);
		}

		public void setListView(ListView _list) {
			list = _list;
			sectionIndexter = (SectionIndexer) _list.getAdapter();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			// The touch height picks a letter: y = 100 gives 100 / 29 = 3, which is 'D'; values
			// past either end are clamped to 'A' or 'Z'.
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
				// The letter itself is passed, widened to its char code, as the section argument;
				// a result of -1 leaves the scroll position unchanged.
				int position = sectionIndexter.getPositionForSection(sections[idx]);
				if (position == -1) {
					return true;
				}
				list.setSelection(position);
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(0xFFA6A9AA);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.CENTER);
			float widthCenter = getMeasuredWidth() / 2;
			for (int i = 0; i < sections.length; i++) {
				// Each letter's baseline sits at m_nItemHeight times its index plus one, so 'A' is
				// drawn at y = 29 and 'B' at 58, matching the bands used in onTouchEvent.
				canvas.drawText(String.valueOf(sections[i]), widthCenter, m_nItemHeight + (i * m_nItemHeight), paint);
			}
			super.onDraw(canvas);
		}

	}

	/**
	 * Compares strings by their default-locale lower case; both arguments must be Strings or the
	 * cast throws.
	 */
	public class SortIgnoreCase implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			String s1 = (String) o1;
			String s2 = (String) o2;
			return s1.toLowerCase().compareTo(s2.toLowerCase());
		}
	}

	/**
	 * Orders rows by the lower-cased value under key; every row needs that key, since a null value
	 * throws from toLowerCase.
	 */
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
	 * Adapter over country rows that keeps the full list in stringArray and the shown subset in
	 * mListItemsDummy. Counts, items and views all come from the shown subset, and filtering
	 * replaces it.
	 */
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer {

		private ArrayList<Map<String, String>> stringArray;

		private Context context;

		/**
		 * Section labels: index 0 is '#' for names starting with a digit, and indexes 1 to 26 are
		 * A to Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		ArrayList<Map<String, String>> mListItemsDummy;
		private Filter mFilter;

		public MyAdapter1(Context context, ArrayList<Map<String, String>> stringArray) {
			this.stringArray = stringArray;
			this.context = context;
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(this.stringArray);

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
			// Every row reports id 0, so callers must identify rows by position.
			return 0;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
          try { 
			
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call; the recycled row is only returned when
			// building fails.
			View itemRow = vi.inflate(R.layout.list_item_industry_pref, null);
			
			String rawName = mListItemsDummy.get(position).get("country_name");
			TextView lastName = (TextView) itemRow.findViewById(R.id.textView1);

			// Both this name and searchedText are lower-cased with the default locale, so indexOf
			// positions line up with the original-case name that carries the span.
			String currentCountryName = mListItemsDummy
					.get(position).get("country_name")
					.toLowerCase(Locale.getDefault());


			// Highlight the searched text inside the country name

			if (!searchedText.equals("")) {
				// searchedText is lower-cased like the name. For "France" and "an", indexOf is
				// 2 and the span covers 2 to 4.
				if (currentCountryName.contains(searchedText)) {
					Log.e("test", currentCountryName + " contains: " + searchedText);
					try {
						int indexOf = currentCountryName.indexOf(searchedText);
						int currentCharPos = indexOf + searchedText.length();
						Spannable WordtoSpan = Spannable.Factory
								.getInstance()
								.newSpannable(
										mListItemsDummy
												.get(position)
												.get("country_name"));

						int color = getResources().getColor(R.color.searched_string_color);
						WordtoSpan.setSpan(
								new ForegroundColorSpan(color),
								indexOf, currentCharPos,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						lastName.setText(WordtoSpan, TextView.BufferType.SPANNABLE);

					} catch (Exception e) {
						lastName.setText(mListItemsDummy.get(position)
								.get("country_name"));
						e.printStackTrace();
					}
				} else {
					lastName.setText(mListItemsDummy.get(position)
							.get("country_name"));

				}
			} else {

				lastName.setText(mListItemsDummy.get(position).get("country_name"));

			}	


			// The shared row layout has a checkbox that this list never shows.
			CheckBox cb = (CheckBox) itemRow.findViewById(R.id.checkBox1);

			cb.setVisibility(View.GONE);
			

			return itemRow;
             }
          catch (Exception e) {
		e.printStackTrace();
}
		 return row;      
		
		}

		/**
		 * Adds a one-letter header for label, using '#' when the first character is numeric: "1st"
		 * gives '#' and "france" gives 'F'.
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			String alph = label;
			if (isNumeric(label.substring(0, 1).toUpperCase())) {
				alph = "#";
			}
			text.setText(alph.substring(0, 1).toUpperCase());
			text.setPadding(20, 5, 0, 5);
			header.addView(text);
		}

		/**
		 * Section 0 is '#' and is matched by a leading digit 0 to 9. For a letter with no names,
		 * the search steps back through earlier letters and ends at the digit check, returning the
		 * first row found. Positions are indexes into mListItemsDummy, the shown list.
		 */
		public int getPositionForSection(int section) {
			int i = section;
			int position = 0;

			// Section 3 selects mSections.charAt(3), 'C'; if no shown name matches it, i drops to
			// 2 ('B'), then 1 ('A'), and finally 0, where names are checked against each digit 0
			// to 9.
			for (; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							String myString = String.valueOf(mListItemsDummy.get(j).get("country_name")
									.charAt(0));
							String secondString = String.valueOf(k);
							if (StringMatcher.match(myString,
									secondString)) {
								return j;
							}
						}
					} else {
						if (StringMatcher
								.match(String.valueOf(mListItemsDummy.get(j).get("country_name")
										.charAt(0)), String.valueOf(mSections
												.charAt(i)))) {
							return j;
						}
					}
				}
			}
			// Reached only when no shown row matched any section down to 0.
			if (section == stringArray.size()) {
				return position;
			}
			// Here section is compared with the upper-cased first character as a char code, so 70
			// finds the first name starting with 'F'; the result indexes stringArray, not the
			// shown rows.
			for (int j = 0; j < stringArray.size(); j++) {
				if (stringArray.get(j).get("country_name").toUpperCase()
						.charAt(0) == section) {
					return j;
				}
			}
			return -1;
		}

		public int getSectionForPosition(int position) {
			// Every position maps to section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Returns 27 one-character labels, "#" then "A" through "Z".
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			// One Filter is built on first use and reused for every later search.
			if (mFilter != null) {
				return mFilter;
			}
			mFilter = new Filter() {

				@SuppressLint("DefaultLocale")
				@SuppressWarnings({ "unchecked" })
				@Override
				protected void publishResults(final CharSequence constraint,
						FilterResults results) {

					if (results != null) {
						try {
							// Only the shown rows are replaced; stringArray stays whole, so each
							// new search is run against the full list rather than the previous
							// results.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;

							notifyDataSetChanged();
							// With no matches the empty message becomes the list's empty view.
							if (mListItemsDummy.isEmpty()) {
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

					FilterResults filterResults = new FilterResults();
					ArrayList<Map<String, String>> filteredItems = new ArrayList<Map<String, String>>();

					// If no source list was kept, the rows now shown become the source.
					if (stringArray == null) {

						stringArray = new ArrayList<Map<String, String>>(
								mListItemsDummy); //saves the original data in stringArray

					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

					// A blank constraint returns the full list.
					if ((constraint == null || constraint.length() == 0) || (constraint.equals(""))) {

						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");

						// set the Original result to return

						filterResults.count = stringArray.size();
						// The shown list becomes the source list object itself rather than a copy.
						filterResults.values = stringArray;

					} else {
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < stringArray.size(); i++) {

							// The pattern is tested against the typed text, not the name. Text
							// holding a comma, whitespace or text between two @ signs switches to
							// a prefix match on the whole name: "united k" yields United Kingdom.
							if (Pattern.compile("[,\\s]|@.*@")
									.matcher(constraint).find()) {

								String nameString = stringArray.get(i)
										.get("country_name").toLowerCase();
								if (nameString.startsWith(constraint.toString())) {

									filteredItems.add(stringArray.get(i));
								}
							} else {

								String countryName = stringArray.get(i).get(
										"country_name");
								// Without those characters, each whitespace-separated word of the
								// name is prefix-tested, so "king" matches United Kingdom through
								// its second word, and the break stops a name from being added
								// twice.
								String[] names = countryName.split("\\s+");

								for (String name : names) {

									//compare the constraint to the name first letter
									if (name.toLowerCase().startsWith(
											constraint.toString())) {
										filteredItems.add(stringArray.get(i));

										break;

									} else if (name.toUpperCase().startsWith(
											constraint.toString())) {

										filteredItems.add(stringArray.get(i));

										break;
									}

								}
							}

						}

						filterResults.count = filteredItems.size();
						filterResults.values = filteredItems;

					}

					return filterResults;

				}
			};

			return mFilter;

		}

	}
}
