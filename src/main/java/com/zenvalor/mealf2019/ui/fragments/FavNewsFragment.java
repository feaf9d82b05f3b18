/*
 * Shows the user's favourite news items in a searchable, pull-to-refresh list, each row with its
 * thumbnail, a date header and the name of the expo it belongs to. getFavNews loads the favourites
 * from the news model into mListMainList and builds a new AdapterFavSession over it. The adapter
 * keeps its own display copy, which the search filter replaces. Every published result is also
 * copied into mListItemArrayList, so the item click listener's positions match the visible rows.
 * Tapping a row stores the selected expo's id and serialized details, and starts a data sync when
 * the device is online. Un-toggling a row's favourite button writes the change to the database and
 * reloads the list.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Lint's ValidFragment check is suppressed because the class keeps a constructor that takes an
 * argument.
 */
@SuppressLint("ValidFragment")
public class FavNewsFragment extends XPFragment implements OnRefreshListener {
	ListView mListView;
	ModelNews dbNews;
	ModelExpo dbExpo;
	ModelAllFavorites dbAllFavorite;
	ModelExhibitor dbexhibitor;
	Utils utils;
	/**
	 * Current search text, set on every keystroke; getView highlights it and the favourite toggle
	 * re-applies it after a reload.
	 */
	String searchedText = "";
	LinearLayout ll;
	View empty, emptyView;
	public EditText EDT_SEARCH;
	Context mContext;
	/**
	 * Rows currently visible, kept in step by the filter and by reloads so the item click
	 * listener's positions point at the same rows.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();	
	/**
	 * Full list of loaded favourites; the adapter filters from it, and onResume reuses it instead
	 * of querying again.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	ArrayList<ExpoEntity> mListExpoBean = new ArrayList<ExpoEntity>();
	private SwipeRefreshLayout swipeLayout;
	private Boolean first=false;
	private Boolean second=first;
	private Boolean third=second;
	public FavNewsFragment() {
	
	}

	/**
	 * The entity argument is not stored, so this instance ends up the same as one built with the
	 * no-argument constructor.
	 */
	public FavNewsFragment(ExpoEntity entity) {

	}
	
	/**
	 * Replaced by a new instance on every reload, so listeners created earlier reach the current
	 * adapter through this field.
	 */
	AdapterFavSession adapter;
	
	public class AdapterFavSession extends BaseAdapter {

		private Context context;
		/**
		 * Source list the filter reads from, passed in by reference (mListMainList in this class).
		 */
		private ArrayList<Map<String, String>> stringArray;
		private LayoutInflater mInflator;
		/**
		 * Rows being displayed: a copy of the source at first, then whatever list the filter last
		 * published.
		 */
		ArrayList<Map<String, String>> mListItemsDummy;
		private ImageLoader imloader;

		public AdapterFavSession(Context context, ArrayList<Map<String, String>> stringArray) {
			this.stringArray = stringArray;
			this.context = context;
			mInflator = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);
			imloader = new ImageLoader(this.context);
		}

		@Override
		public int getCount() {
			return mListItemsDummy.size();
		}

		@Override
		public Object getItem(int i) {
			return mListItemsDummy.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}
		
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {

			// A new row is inflated on every call and convertView is not reused, so the section
			// header never holds children from an earlier row.
			convertView = ((LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_news, null);

			String beginingDateHeaderString = "";
			LinearLayout header = (LinearLayout) convertView
					.findViewById(R.id.section);

			String str = mListItemsDummy.get(position).get("news");

			// Only the first whitespace-separated token of the date is parsed, so "2019-03-05
			// 10:20:00" becomes the header "05 Mar 2019".
			String date[] = mListItemsDummy.get(position).get("date")
					.split("\\s+");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			try {
				Date dt = sdf.parse(date[0]);
				sdf.applyPattern("dd MMM yyyy");
				beginingDateHeaderString = sdf.format(dt);
			} catch (ParseException e) {
				// An unparseable date gives an empty header string; two such rows in a row compare
				// equal and the second header is hidden.
				beginingDateHeaderString = "";
				e.printStackTrace();
			}

			// A header is shown for the first row and wherever the formatted date differs from the
			// previous row. Rows are only grouped if equal dates sit next to each other in the
			// list.
			if (position == 0) {
				setSection(header, beginingDateHeaderString);
			} else {

				String dateCurrent[] = mListItemsDummy.get(position - 1)
						.get("date").split("\\s+");
				String currentDateHeaderString = "";
				SimpleDateFormat sdfCurrent = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);
				try {
					Date dt = sdfCurrent.parse(dateCurrent[0]);
					sdfCurrent.applyPattern("dd MMM yyyy");
					currentDateHeaderString = sdfCurrent.format(dt);
				} catch (ParseException e) {
					currentDateHeaderString = "";
					e.printStackTrace();
				}
				if (!beginingDateHeaderString.equals(currentDateHeaderString)) {

					setSection(header, beginingDateHeaderString);

				} else
					header.setVisibility(View.GONE);
			}

			TextView tvnews_name = (TextView) convertView
					.findViewById(R.id.tvnews_title);

			final ToggleButton bfav = (ToggleButton) convertView
					.findViewById(R.id.btn_favourite);

			ImageView imgViewArtist = (ImageView) convertView
					.findViewById(R.id.imageView1);

			imloader.DisplayImage(""
					+ mListItemsDummy.get(position).get("pic_thumbnail"),
					imgViewArtist, R.drawable.thumbnail);

			String strTitle = mListItemsDummy.get(position).get("news");
			strTitle = strTitle.toLowerCase(Locale.getDefault());
			// Matching is case-insensitive: both the title and the search text are lowercased, and
			// the span covers the first match only. For example, a title of "Expo Opens Today"
			// with a search of "open" gives i = 5 and colours characters 5 to 9, "Open".
			if (!searchedText.equals("")) {
				// Lowercasing overwrites the shared field, so later rows and the toggle's
				// re-filter see the lowercased text.
				searchedText = searchedText.toString().toLowerCase();
				if (strTitle.contains(searchedText)) {

					Log.e("test", strTitle + " contains: " + searchedText);

					try {

						int i = strTitle.indexOf(searchedText);

						Spannable WordtoSpan = new SpannableString(mListItemsDummy
								.get(position).get("news"));

						int WordtoSpanLength = searchedText.length() + i;

						WordtoSpan.setSpan(new ForegroundColorSpan(getResources()
								.getColor(R.color.searched_string_color)), i,
								WordtoSpanLength,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvnews_name.setText(WordtoSpan,
								TextView.BufferType.SPANNABLE);
					} catch (Exception e) {
						tvnews_name.setText(mListItemsDummy.get(position).get(
								"news"));
						e.printStackTrace();
					}

				} else {
					tvnews_name.setText(mListItemsDummy.get(position).get(
							"news"));
				}
			} else {
				tvnews_name.setText(mListItemsDummy.get(position).get("news"));
			}

			TextView tvDate = (TextView) convertView.findViewById(R.id.tvdate);
			tvDate.setText(beginingDateHeaderString);

			final TextView textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			textView1.setVisibility(View.VISIBLE);
			final String expoId = mListItemsDummy.get(position).get("expo_id");
			Log.i("expoID==>>", "" + expoId);

			// The expo name shown in the row is looked up from the expo table by the row's
			// expo_id.
			Map<String, String> mapExpo = dbExpo.getExpoDetails(expoId);
			Log.i("expoID name ==>>", "" + mapExpo.get("name"));
			textView1.setText(mapExpo.get("name"));

			// Every row in this list is a favourite, so the toggle always starts checked.
			bfav.setChecked(true);
			bfav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only un-checking writes anything. The news id is stored with flag "0" for
					// its expo, the list is reloaded from the database, and a non-empty search is
					// applied again to the new adapter.
					if (!bfav.isChecked()) {
						dbAllFavorite.updateOrInsertAllFavorite(expoId, "news",
								mListItemsDummy.get(position).get("id"), "0");
						getFavNews();
						if (searchedText.length() > 0)
							adapter.getFilter().filter(searchedText);
					}

					// The clicked row's map is then marked is_favourite "0" in place, and the
					// current adapter is asked to redraw.
					Map<String, String> map = mListItemsDummy.get(position);
					map.put("is_favourite", "0");
					mListItemsDummy.set(position, map);
					mListItemsDummy.get(position).put("is_favourite", "0");
					adapter.notifyDataSetChanged();
				}
			});
			

			return convertView;
		}


		/**
		 * Adds the label as a new TextView inside the row's section layout, with black text and
		 * padding.
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setText(label);
			text.setPadding(20, 5, 0, 5);
			header.addView(text);

		}

		

		/**
		 * Returns 0 when section equals the source size. Otherwise it returns the first index
		 * whose date starts with the character whose code is section, for example 50 for '2'
		 * matching "2019-...", or -1 when no row matches.
		 */
		public int getPositionForSection(int section) {
			if (section == stringArray.size()) {
				return 0;
			}

			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("date").toUpperCase()
						.charAt(0) == section) {
					return i;
				}
			}
			 
			return -1;
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		 public Object[] getSections() {
		 return null;
		 }

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					if (results != null) {
						try {
							// The published list replaces the display copy and is mirrored into
							// mListItemArrayList, so clicks resolve against the filtered rows.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);
							notifyDataSetChanged();

							// No matches swaps the empty views the other way round from
							// getFavNews: the no-favourites view is hidden and the other empty
							// view is used.
							if (mListItemsDummy.isEmpty()) {
								empty.setVisibility(View.GONE);
								mListView.setEmptyView(emptyView);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				@SuppressLint("DefaultLocale")
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<Map<String, String>> arraylist = new ArrayList<Map<String, String>>();
					// Falls back to a copy of the display list when no source list was given.
					if (stringArray == null)
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					// An empty constraint returns the source list object itself, so after
					// publishing, the display list and the source are the same list.
					if (constraint == null || constraint.length() == 0||constraint.equals("")) {

						results.count = stringArray.size();
						results.values = stringArray;
					} else {
						constraint = constraint.toString().toLowerCase();
						for (int j = 0; j < stringArray.size(); j++) {

							// The regex depends only on the constraint, so every row takes the
							// same branch. Text with a comma, whitespace, or two @ signs with
							// anything between them is matched as a substring of the whole
							// lowercased title; for example "opens today" takes this path.
							boolean regexMatches = Pattern.compile("[,\\s]|@.*@")
									.matcher(constraint.toString()).find();
							if (!regexMatches) {
								
								  String str =
								  stringArray.get(j).get("news");
								  Log.i("title",""+str);
								 // Single-word searches are matched word by word: a row is kept if
								 // any whitespace-separated word of its title contains the
								 // constraint. For example, "open" keeps "Expo Opens Today"
								 // through the word "Opens".
								 String[] strArray = str.split("\\s+");
							   
			           
				            for (String word : strArray) {
				                if(word.toLowerCase().contains(constraint.toString())) {
				                    Log.i("str 1  "+word,"constraint "+constraint);
				                    arraylist.add(stringArray.get(j));
									// The break stops scanning words after the first match, so
									// each row is added at most once.
									break;
				                }
				                else if(word.toUpperCase().contains(constraint.toString())) {
				                	Log.i("str 2  "+word,"constraint "+constraint);
				                	arraylist.add(stringArray.get(j));
									break;
				                }
				                
				            }
								
							} else {
								String newsTitle = stringArray.get(j).get("news");
								if (newsTitle.toLowerCase().contains(constraint.toString())) {
									Log.i("data 3  "+newsTitle,"constraint "+constraint);
									arraylist.add(stringArray.get(j));
								}
							
							}
						}
						
						results.count = arraylist.size();
						
						results.values = arraylist;
					}
					return results;
				}
			};
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_newslist, container,
				false);
		// The application context is kept for the adapter, the image loader and the sync call, so
		// none of them hold the activity.
		mContext = getActivity().getApplicationContext();

		empty = view.findViewById(R.id.txtNoFavExpo);
		emptyView = view.findViewById(R.id.txtNoExpo);

		ll = (LinearLayout) view.findViewById(R.id.ll);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		dbExpo = new ModelExpo(getActivity().getApplicationContext());
		utils = new Utils();
		dbAllFavorite = new ModelAllFavorites(getActivity().getApplicationContext());
		dbexhibitor = new ModelExhibitor(getActivity().getApplicationContext());
		dbNews = new ModelNews(getActivity());

		mListView = (ListView) view.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) view.findViewById(R.id.Search_Exhibitor_EDT);
		
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

				// The raw text is stored before filtering so getView can highlight it; an empty
				// box reloads the full list instead of filtering.
				searchedText = text.toString();
				try {
					if (text.toString().length() == 0) {
						getFavNews();

					} else {

						// When the text contains a double space, filtering is skipped only if the
						// last two characters are both spaces. For example "expo  " is not
						// filtered, while "a  b" is. Reading charAt(cntChar - 2) is in range
						// because a double space needs at least two characters.
						if (text.toString().contains("  ")) {

							int cntChar = text.length();

							char ch1 = text.charAt(cntChar - 1);
							char ch2 = text.charAt(cntChar - 2);

							boolean isPlaceSpace = String.valueOf(ch1).equals(" ");
							boolean isPlaceSpace1 = String.valueOf(ch2).equals(" ");

							if (!isPlaceSpace || !isPlaceSpace1) {
								adapter.getFilter().filter(text.toString());
							} else {

								Log.i("***************** ",
										"Character sequence contains 2 paces ****************");

							}

						} else {

							adapter.getFilter().filter(text.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Positions index mListItemArrayList, which holds the filtered rows, so the tapped
				// row's expo_id is the one stored.
				mStore.set("selected_expo_id",
						mListItemArrayList.get(position).get("expo_id"));
				Log.i("expoId set-->> ","" + mListItemArrayList.get(position).get("expo_id"));

				 // The expo's details are copied field by field from the database map into an
				 // ExpoEntity, which is then serialized into the store.
				 Map<String, String> mapNews =
				 dbExpo.getExpoDetails(mListItemArrayList.get(position).get("expo_id"));
				ExpoEntity entityModelExpo = new ExpoEntity();
				
				entityModelExpo.setExpoId(mapNews.get("expoid"));
				entityModelExpo.setOrganiserId(mapNews.get("organiserId"));
				entityModelExpo.setQrCode(mapNews.get("qrCode"));
				entityModelExpo.setExpoName(mapNews.get("name"));
				entityModelExpo.setWebsiteUrl(mapNews.get("websiteUrl"));
				entityModelExpo.setPhoneNumber(mapNews.get("phoneNumber"));
				entityModelExpo.setExpoDescription(mapNews.get("expoDescription"));
				entityModelExpo.setAddress(mapNews.get("address"));
				entityModelExpo.setStartDate(mapNews.get("startDate"));
				entityModelExpo.setEndDate(mapNews.get("endDate"));
				entityModelExpo.setTiming(mapNews.get("timing"));
				entityModelExpo.setExpoLogo(mapNews.get("expoLogo"));
				entityModelExpo.setCountryName(mapNews.get("country"));
				entityModelExpo.setCityName(mapNews.get("city"));
				entityModelExpo.setExpoIndustryName(mapNews.get("industryName"));
				entityModelExpo.setSlidingArray(mapNews.get("sliderArray"));
				entityModelExpo.setBookSeatUrl(mapNews.get("book_seat_url"));
				entityModelExpo.setWebsiteRegUrl(mapNews.get("website_reg_url"));
				entityModelExpo.setVenueContactNo(mapNews.get("venue_contact_no"));
				entityModelExpo.setVenueImage(mapNews.get("venue_image"));

				Log.i("&&&&&&&&&&&&& ====>>>","==>>>>news id "+ mListItemArrayList.get(position).get("id"));
				String lastModifiedDate = dbExpo
						.getLastMDateExpo(entityModelExpo.getExpoId());
				// A missing, empty or literal "null" last-modified date becomes "1" before it is
				// passed to the sync.
				if (lastModifiedDate == null
						|| lastModifiedDate.length() == 0
						|| lastModifiedDate.equals("null"))
					lastModifiedDate = "1";

				// The sync runs only when a network connection is reported; the serialized entity
				// is stored either way.
				if(NetworkUtils.isConnectingToInternet(getActivity()))
				Utils.getAllData(lastModifiedDate, entityModelExpo.getExpoId(),mContext);
				String expoDataString = entityModelExpo.serialize();
				mStore.set("expo_entity_data", expoDataString);

			}
		});
		
		return view;
	}



	@Override
	public void onPause() {
		super.onPause();
		Log.i("------>>","Fav News onpause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			Log.i("------>>","news onResume()");
			// The search box is cleared on every return to the screen, so no filter carries over.
			EDT_SEARCH.setText("");

			// The database is queried only when no favourites are cached; otherwise the cached
			// list is shown again through a new adapter and the mirror list is reset to match it.
			if (mListMainList.isEmpty())
			{
				getFavNews();
			}
			else{

			mListItemArrayList.clear();
			mListItemArrayList.addAll(mListMainList);
			adapter = new AdapterFavSession(mContext, mListMainList);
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
		// Analytics are started here and stopped in onStop, matching the fragment's visible
		// lifetime.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(getActivity());
		// Only asks the runtime to run garbage collection; it may not.
		System.gc();
	}

	/**
	 * Any exception, or an empty result, leaves the list showing the no-favourites view with the
	 * other empty view hidden.
	 */
	private void getFavNews() {
		try {
			mListItemArrayList.clear();
			mListMainList.clear();
			// The database result replaces the mirror list object, so the clear just before it
			// only empties the old list.
			mListItemArrayList = dbNews.getFavNews();

			if (mListItemArrayList.size() > 0) {
				// Rows are copied into the master list so that list stays the same object across
				// reloads while its contents change.
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}



			} else {
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}

			adapter = new AdapterFavSession(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);

			if (adapter.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				mListView.setEmptyView(empty);
			}
		} catch (Exception e) {
			emptyView.setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}
	}
	
	/**
	 * Orders maps by the value under one key, compared in lower case. A map without that key
	 * throws NullPointerException.
	 */
	class MapComparator implements Comparator<Map<String, String>>
	{
	    private final String key;

	    public MapComparator(String key)
	    {
	        this.key = key;
	    }

	    @Override
	    public int compare(Map<String, String> first,
	            Map<String, String> second)
	    {
	        String firstValue = first.get(key);
	        String secondValue = second.get(key);
	        return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
	    }

	   
	}
	

	
	/**
	 * Returns true when Double.parseDouble accepts the string, for example "12.5" or "1e3", and
	 * false on NumberFormatException. Null is not caught by this check and throws.
	 */
	public static boolean isNumeric(String str)
	{
	  try
	  {
	    double d = Double.parseDouble(str);
	  }
	  catch(NumberFormatException nfe)
	  {
	    return false;
	  }
	  return true;
	}
	
	@Override
    public void onRefresh() {

        // Pull to refresh reloads only while the search box is blank or whitespace. After a reload
        // the spinner is cleared after a fixed 5000 ms, not when loading finishes; otherwise at once.
        if (EDT_SEARCH.getText().toString().trim().length() == 0) {
           
        	getFavNews();
        		        	
			 // The Handler is created on the thread running onRefresh and posts the reset back to
			 // that thread's looper.
			 new Handler().postDelayed(new Runnable() {
				//timeout of 5 seconds
				@Override
				public void run() {
					
					swipeLayout.setRefreshing(false);

				}
			}, 5000L);
			
		}
        else
        	swipeLayout.setRefreshing(false);
        

    }



}
