/*
 * Shows the sponsor rows of the selected expo in a searchable, pull-to-refresh list, and opens a
 * detail screen for a tapped row. getSponsors reads rows from the sponsor table into mListNews,
 * and each reload builds a new MyAdapter1 over that list; the adapter keeps its own copy of the
 * rows on screen. Typing in the search box runs the adapter's Filter over mListNews and swaps that
 * copy. Row views highlight the typed text in company names and insert a header wherever
 * sponsor_type changes. The selected expo id, the stored expo and the common theme JSON are read
 * from and written to mStore, and the two empty-state labels cover two cases: nothing loaded and
 * nothing matched.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.SponsorsDetailsActivity;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because of the argument constructor; when the framework recreates
 * the fragment it uses the no-argument one, leaving expoEntity null and fromScope empty.
 */
@SuppressLint("ValidFragment")
public class SponsorsListFragment extends XPFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	int FRAGMENT_CODE = 1;
	int RESULT_OK = 2;
	View rootView;
	MyAdapter1 adapter;
	private SwipeRefreshLayout swipeLayout;
	Context mContext;
	ModelSponsers dbSponsers;
	ModelAllFavorites dbAllFavorite;
	ModelExpo dbExpo;
	ListView mListViewNews;
	public EditText EDT_SEARCH;
	TextView empty, emptyAvailable;
	ExpoEntity expoEntity;
	/**
	 * Prefixed to both empty-state messages, and decides which sponsor group getSponsors asks for:
	 * "Sponsor" selects code "1", anything else "2".
	 */
	private String fromScope = "";

	public SponsorsListFragment() {
	}

	public SponsorsListFragment(ExpoEntity expoEntity, String fromScope) {
		this.expoEntity = expoEntity;
		this.fromScope = fromScope;
	}

	/**
	 * mListItemArrayList is replaced by each database result, while mListNews is only cleared and
	 * refilled, never reassigned, so an adapter built on mListNews filters against the latest
	 * load.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListNews = new ArrayList<Map<String, String>>();
	/**
	 * Lower-cased copy of the search box text, read by getView to decide what to highlight.
	 */
	String searchedText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sponsors, container, false);
		mContext = getActivity();
		emptyAvailable = (TextView) rootView
				.findViewById(R.id.txtNoExpoAvailable);
		// Each empty-state label is prefixed with fromScope, so the same layout serves each scope.
		emptyAvailable.setText(fromScope + getResources().getString(R.string.sponsor_not_available));
		empty = (TextView) rootView.findViewById(R.id.txtNoExpoFound);
		empty.setText(fromScope + getResources().getString(R.string.sponsor_not_found));
		// Must run after both empty-state labels are found, because it recolours them.
		setCommonTheme();
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		dbSponsers = new ModelSponsers(mContext);
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbExpo = new ModelExpo(mContext);
		mListViewNews = (ListView) rootView.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) rootView
				.findViewById(R.id.Search_Exhibitor_EDT);
		// An empty box reloads from the database with a fresh adapter; any other text is handed to
		// the current adapter's Filter.
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchedText = s.toString().toLowerCase();
				try {
					// Clearing the box rebuilds the adapter instead of filtering, so the list
					// returns to the full database content rather than the last filtered copy.
					if (s.toString().length() == 0) {
						getSponsors();
						adapter = new MyAdapter1(mContext, mListNews);
						adapter.notifyDataSetChanged();
						mListViewNews.setAdapter(adapter);
						if (adapter.isEmpty()) {
							empty.setVisibility(View.GONE);
							mListViewNews.setEmptyView(emptyAvailable);
						}
					} else {
						// Text ending in two spaces is not filtered, so the list keeps the result
						// for the earlier text; for example "ab  " is skipped but "ab  c" is
						// filtered. The text is at least two characters long here, so charAt(len -
						// 2) is in range.
						if (s.toString().contains("  ")) {
							int len = s.length();
							char lastField = s.charAt(len - 1);
							char beforeLast = s.charAt(len - 2);
							if (String.valueOf(lastField).equals(" ") && String.valueOf(beforeLast).equals(" ")) {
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
		});

		mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				try {
					// The id is stored before the detail screen starts so that it can read the
					// current expo.
					mStore.set("selected_expo_id", expoEntity.getExpoId());
					// The tapped row is read from the adapter, which holds exactly the rows on
					// screen.
					Map<String, String> session = (Map<String, String>) adapterView
							.getItemAtPosition(position);
					Log.i("&&&&&&&&&&&&& ====>>>",
							"==>>>>news id " + session.get("id"));
					// The row map must really be a HashMap to be put in the Bundle; any other map
					// type throws here and the catch drops the tap.
					HashMap<String, String> map = (HashMap<String, String>) session;
					Bundle data = new Bundle();
					Intent intent = new Intent(getActivity(),
							SponsorsDetailsActivity.class);
					data.putSerializable("expoEntity", expoEntity);
					data.putSerializable("map", map);
					data.putString("fromScope", fromScope);
					intent.putExtras(data);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}

	/**
	 * Reads error_text_color from the common theme JSON in mStore and applies it to both
	 * empty-state labels. An empty or malformed JSON, a missing key or an unparsable colour is
	 * caught and leaves the default colours.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			String jsonData = mStore.get("common_theme", "");
			JSONObject jObj = new JSONObject(jsonData);
			String error_text_color = "" + jObj.getString("error_text_color");
			if (!error_text_color.equals("")) {

				emptyAvailable.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));
				empty.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("------>>", "news onResume()");
		try {
			// The expo is rebuilt from stored JSON on each resume, so it is set even when the
			// fragment was recreated through the no-argument constructor.
			expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
			EDT_SEARCH.setText("");
			// The first resume loads from the database; later ones reuse mListNews and only
			// rebuild the adapter.
			if (mListNews.isEmpty()) {
				getSponsors();
				adapter = new MyAdapter1(mContext, mListNews);
				adapter.notifyDataSetChanged();
				mListViewNews.setAdapter(adapter);
				if (adapter.isEmpty()) {
					empty.setVisibility(View.GONE);
					mListViewNews.setEmptyView(emptyAvailable);
				}
			} else {
				// Restores mListItemArrayList to match mListNews, which a reload may have
				// replaced.
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListNews);
				adapter = new MyAdapter1(mContext, mListNews);
				adapter.notifyDataSetChanged();
				mListViewNews.setAdapter(adapter);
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
	 * Reloads mListNews each time the page becomes visible, but leaves the current adapter in
	 * place. dbSponsers exists only after onCreateView, so an earlier call fails inside
	 * getSponsors, which swallows the error.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			try {
				getSponsors();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Both lists are cleared first, so a failed query leaves the list empty rather than stale. Any
	 * exception, including a null dbSponsers, is swallowed.
	 */
	public void getSponsors() {
		try {
			mListItemArrayList.clear();
			mListNews.clear();
			if (("" + fromScope).equals("Sponsor")) {
				mListItemArrayList = dbSponsers.getSponsers(
						mStore.get("selected_expo_id", ""), "1");
			}else{
				mListItemArrayList = dbSponsers.getSponsers(
						mStore.get("selected_expo_id", ""), "2");
			}

			// Rows are copied one by one into mListNews rather than assigned, so adapters holding
			// mListNews see them.
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListNews.add(mListItemArrayList.get(i));
				}
				Log.i("mListMainList siz==>", "" + mListNews.size());

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh() {
		// A pull while a search is active only stops the spinner, so the filtered view is not
		// replaced.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getSponsors();
			adapter = new MyAdapter1(mContext, mListNews);
			adapter.notifyDataSetChanged();
			mListViewNews.setAdapter(adapter);
			if (adapter.isEmpty()) {
				empty.setVisibility(View.GONE);
				mListViewNews.setEmptyView(emptyAvailable);
			}

			// The spinner is cleared on a fixed 5000 ms delay after the reload, not when the
			// reload ends.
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
	 * Returns true for any text Double.parseDouble accepts, for example "42", "3.5" or "1e3", and
	 * false on NumberFormatException. A null argument is not handled, because parseDouble throws
	 * NullPointerException for it.
	 */
	public static boolean isNumeric(String str){  
		  try{  
		    Double.parseDouble(str);  
		  }catch(NumberFormatException nfe){  
		    return false;  
		  }  
		  return true;  
	}

	/**
	 * Orders row maps by the value under one key, ignoring case by lower-casing both sides.
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		/**
		 * Both maps must hold a non-null value under key, otherwise toLowerCase throws.
		 */
		public int compare(Map<String, String> first,
				Map<String, String> second) {
			// Case-insensitive comparison of the entries with specified key
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return (firstValue.toLowerCase().compareTo(
					secondValue.toLowerCase()));

		}
	}

	/**
	 * Adapter over sponsor row maps that shows the mListItemsDummy copy while filtering reads from
	 * stringArray.
	 */
	public class MyAdapter1 extends BaseAdapter {
		/**
		 * stringArray is the list passed in, here mListNews itself; mListItemsDummy is a separate
		 * list of the rows currently shown, replaced by each filter result.
		 */
		private ArrayList<Map<String, String>> stringArray,
				mListItemsDummy;
		private Context context;
		private LayoutInflater mInflator;
		private ImageLoader imloader;
		/**
		 * Section index letters; index 0 ('#') stands for a sponsor_type starting with a digit.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		@SuppressWarnings("unchecked")
		public MyAdapter1(Context mcontext,
				ArrayList<Map<String, String>> values) {
			stringArray = values;
			context = mcontext;
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);
			imloader = new ImageLoader(context);
		}

		/**
		 * Counts and positions refer to the shown rows, not the full list.
		 */
		public int getCount() {
			return mListItemsDummy.size();
		}

		public Object getItem(int position) {
			return mListItemsDummy.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Inflates a fresh row on every call. Any failure, for example an empty sponsor_type
		 * making charAt(0) throw, returns convertView in place of a row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			try {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater
						.inflate(R.layout.list_item_sponsors, null);

				TextView tvnews_title = (TextView) rowView
						.findViewById(R.id.tvnews_title);

				TextView tvdesc = (TextView) rowView
						.findViewById(R.id.textView1);

				tvdesc.setVisibility(View.VISIBLE);
				// The description is rendered as HTML and hidden when empty.
				if (!(""
						+ mListItemsDummy.get(position).get(
								"sponser_desc")).equals("")) {
					tvdesc.setText(Html.fromHtml(""
							+ mListItemsDummy.get(position).get(
									"sponser_desc")));
				} else {
					tvdesc.setVisibility(View.GONE);
				}

				String itemname = ""
						+ mListItemsDummy.get(position).get("sponser_desc")
								.toLowerCase(Locale.getDefault());
				String companyName = ""
						+ mListItemsDummy.get(position).get("company_name")
								.toLowerCase(Locale.getDefault());
				// Highlight the searched text inside the company name
				if (!searchedText.equals("")) {
					// Example: searching "foo" in "Acme Foods" finds index 5 in the lower-cased
					// name, so characters 5 to 8 ("Foo") of the original name get the highlight
					// colour.
					searchedText = searchedText.toString().toLowerCase();
					if (companyName.contains(searchedText)) {
						Log.e("test", companyName + " contains: " + searchedText);
						try {
							int startPos = companyName.indexOf(searchedText);
							int endPos = startPos + searchedText.length();
							Spannable spannable = Spannable.Factory
									.getInstance()
									.newSpannable(
											mListItemsDummy.get(position).get(
													"company_name"));
							spannable.setSpan(
									new ForegroundColorSpan(
											getResources().getColor(
													R.color.searched_string_color)),
									startPos, endPos,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvnews_title.setText(spannable,
									TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
							// If the span cannot be applied, the name is shown without a
							// highlight.
							tvnews_title.setText(mListItemsDummy.get(position)
									.get("company_name"));
							e.printStackTrace();
						}

					} else {
						tvnews_title.setText(mListItemsDummy.get(position).get(
								"company_name"));
					}
				} else {
					tvnews_title.setText(mListItemsDummy.get(position).get(
							"company_name"));
				}

				ImageView ivnews = (ImageView) rowView
						.findViewById(R.id.imageView1);
				// A row without banner_logo falls back to sponsor_default_image from the common
				// theme, then to an empty URL; each case shows the thumbnail placeholder.
				if (!(""
						+ mListItemsDummy.get(position).get(
								"banner_logo")).equals("")) {
					imloader.DisplayImage(
							""
									+ mListItemsDummy.get(position)
											.get("banner_logo"), ivnews,
							R.drawable.thumbnail);

				} else {
					try {
						String jsonData = mStore.get("common_theme", "");
						JSONObject jObj = new JSONObject(jsonData);
						String default_image = ""
								+ jObj.getString("sponsor_default_image");
						if (!default_image.equals("")) {
							imloader.DisplayImage("" + default_image, ivnews, R.drawable.thumbnail);
						} else {
							imloader.DisplayImage("", ivnews, R.drawable.thumbnail);
						}

					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				TextView tvdate = (TextView) rowView.findViewById(R.id.tvdate);
				tvdate.setVisibility(View.GONE);

				LinearLayout ll_new = (LinearLayout) rowView.findViewById(R.id.section);
				LinearLayout session_sec = (LinearLayout) rowView.findViewById(R.id.relsession);

				/************* first latter of string start ****************/
				String sponsorType = (mListItemsDummy.get(position).get("sponsor_type")).trim();
				char start_char = sponsorType.charAt(0);
				String firstChar = "" + Character.toUpperCase(start_char)
						+ (mListItemsDummy.get(position).get("sponsor_type")).trim().substring(1);
				// A header appears on the first row and wherever the type differs from the
				// previous row, ignoring case. Types "gold", "gold", "silver" give headers at
				// positions 0 and 2 only, so grouping depends on rows arriving ordered by
				// sponsor_type.
				if (position == 0) {
					setSection(ll_new, firstChar, session_sec);
				} else {
					String previousSponsorType = mListItemsDummy.get(position - 1).get("sponsor_type").trim();
					Log.i("@@@@@@@@@@", "sessionFrg preLabel" + previousSponsorType);
					Log.i("@@@@@@@@", "sessionFrg firstChar" + firstChar);

					if (!firstChar.equalsIgnoreCase(previousSponsorType)) {
						setSection(ll_new, firstChar, session_sec);

					} else {
						ll_new.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}

			return rowView;
		}


		/**
		 * Appends a header TextView to the row's section layout. Because getView inflates a new
		 * row each time, a row never gets two headers.
		 */
		private void setSection(LinearLayout ll_new, String firstChar, LinearLayout session_sec) {
			TextView tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setText(firstChar.toUpperCase(Locale.ENGLISH));
			tv.setAllCaps(true);
			tv.setMaxLines(2);
			tv.setSingleLine(false);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(20, 20, 0, 10);
			LinearLayout.LayoutParams Txtparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Txtparams.weight = 1.0f;
			Txtparams.gravity = Gravity.LEFT;
			tv.setLayoutParams(Txtparams);
			ll_new.addView(tv);
		}
		/**
		 * Walks back from the requested section letter to earlier ones and returns the first shown
		 * row whose sponsor_type first character StringMatcher.match accepts against that letter,
		 * or against a digit 0 to 9 for section 0. Example: section 3 ('C') with no C rows but
		 * some B rows returns the first B row.
		 */
		public int getPositionForSection(int section) {
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String
									.valueOf(mListItemsDummy.get(j).get("sponsor_type").charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(String
								.valueOf(mListItemsDummy.get(j).get("sponsor_type").charAt(0)),
								String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}

			// The remaining checks run only when no letter matched, and compare the section number
			// with the character code of each type's upper-cased first letter in the full list.
			if (section == stringArray.size())
				return 0;

			for (int i = 0; i < stringArray.size(); i++) {
				if ((int) stringArray.get(i).get("sponsor_type").toUpperCase()
						.charAt(0) == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Every position reports section 0.
		 */
		public int getSectionForPosition(int position) {
			return 0;
		}
		  
		/**
		 * Each call returns a new Filter; its results replace the shown rows but leave stringArray
		 * untouched, so every search starts from the full list.
		 */
		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
		    return new Filter() {
		        @SuppressWarnings("unchecked")
		        @SuppressLint("DefaultLocale")
		        @Override
		        protected void publishResults(CharSequence constraint, FilterResults results) {
		        	// Runs on the UI thread. An empty result hides the "not available" label and
		        	// makes the "not found" label the list's empty view.
		        	if (results != null) {
						try {
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							notifyDataSetChanged();
							if (mListItemsDummy.isEmpty()) {
								emptyAvailable.setVisibility(View.GONE);
								mListViewNews.setEmptyView(empty);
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
		           ArrayList<Map<String, String>> FilteredArrayNames = new ArrayList<Map<String, String>>();
		           if (stringArray == null) {
		        	   stringArray = new ArrayList<Map<String, String>>(mListItemsDummy); // keeps the original data
		        	}
		           Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" +constraint);
		        	/********
					 * 
					 * If the constraint is empty the original values are
					 * returned, otherwise the filtered list is returned
					 * 
					 ********/
					if (constraint == null || constraint.length() == 0 || constraint.equals("")) {
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						// set the Original result to return do not do anything
						results.count = stringArray.size();
						results.values = stringArray;
					} else {
			            constraint = constraint.toString().toLowerCase();
			            for (int i = 0; i < stringArray.size(); i++) {
			            	// A constraint holding a comma, any whitespace, or two '@' signs is
			            	// matched against the whole company name.
			            	if(Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()){
			            		if((stringArray.get(i)).get("company_name").toLowerCase().contains(constraint.toString())){
			            			FilteredArrayNames.add(stringArray.get(i));
			            		}	
			            	}
					          else
								{
									// Without those characters, the name is split on whitespace
									// and each word is tested alone. For example "foo" matches
									// "Acme Food Co" through the word "Food", but a match cannot
									// cross a word boundary.
									String str[] = stringArray.get(i).get("company_name").split("\\s+");
		
									for (String s : str) {
										if (s.toLowerCase().contains(constraint.toString())) {
											FilteredArrayNames.add(stringArray.get(i));
											break;
										} else if (s.toUpperCase().contains(constraint.toString())) {
											FilteredArrayNames.add(stringArray.get(i));
											break;
										}
									}
								}
			                
			            }
			            results.count = FilteredArrayNames.size();
			            results.values = FilteredArrayNames;
					}
		            return results;
		        }
		    };
		}
		
		/**
		 * Refilters the shown rows in place, matching the text against sponsor_type or
		 * company_name, and returns 1 when the text is empty and all rows are shown, 0 otherwise.
		 */
		@SuppressLint("DefaultLocale")
		public int filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());

			if (mListItemsDummy.size() > 0) {
				mListItemsDummy.clear();
			}

			int allShown = 0;
			// Rows are copied from stringArray rather than aliased, so later clears of the shown
			// list do not empty the source.
			if (charText.length() == 0) {
				for (int i = 0; i < stringArray.size(); i++) {
					mListItemsDummy.add(stringArray.get(i));
				}
				allShown = 1;
			} else {

				for (int j = 0; j < stringArray.size(); j++) {
					String sponsorType = stringArray.get(j).get("sponsor_type");
					String companyName = stringArray.get(j).get("company_name");

					if (sponsorType.toLowerCase(Locale.getDefault()).contains(
							charText)
							|| (companyName.toLowerCase(Locale.getDefault())
									.contains(charText))) {
						mListItemsDummy.add(stringArray.get(j));
					}
				}

			}
			notifyDataSetChanged();
			return allShown;
		}

	}

}
