/*
 * Shows a searchable, pull-to-refresh list of news items, loaded through dbNews either as
 * favorites (fromScope "fav") or for the expo id kept in local storage. getNews refills mListNews
 * and mListItemArrayList. Each resume, refresh or emptied search box builds a fresh MyAdapter1
 * over mListNews, while typed text runs that adapter's Filter, whose published rows also replace
 * mListItemArrayList, the list the item-click handler indexes by position to open
 * NewsDetailsActivity. Tapping a row's thumbnail loads its picture with Glide into a shared
 * expanded ImageView and animates it from the thumbnail's bounds up to the container; tapping the
 * expanded image animates it back. The expanded views are static fields, so chkVisibilityBtn and
 * setVisibilityBtn act on whichever instance last created its view.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelNews;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.NewsDetailsActivity;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the two-argument constructor. With the no-argument one, expoEntity
 * stays null and fromScope stays "", which selects the per-expo branch everywhere.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends XPFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Kept so onDestroyView can tell whether the static expanded views still belong to this
	 * instance.
	 */
	View rootView;

	SwipeRefreshLayout swipeLayout;
	Context mContext;
	ListView mListViewNews;

	/**
	 * Replaced by a new instance on each reload; publishResults compares against it to decide
	 * whether its rows should drive click lookup.
	 */
	MyAdapter1 adapter;

	public EditText EDT_SEARCH;

	/**
	 * The zoom animation now running, or null; it is cancelled before another starts so two sets
	 * never drive the same view.
	 */
	private Animator mCurrentAnimatorEffect;
	private int mShortAnimationDurationEffect;

	/**
	 * Only one of these is set as the list's empty view at a time: emptyAvailable when nothing was
	 * loaded, empty when a search matched nothing.
	 */
	TextView empty, emptyAvailable, emptyFav, emptyFavFound;

	private FrameLayout mFrameLayout;
	private TextView tvExpandName;
	private static LinearLayout linExpandImage;
	private static ImageView expandedImageView;

	/**
	 * mListItemArrayList must line up with the rows on screen because clicks index it by position;
	 * mListNews is the full loaded list that adapters are built over.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListNews = new ArrayList<Map<String, String>>();
	ModelNews dbNews;
	ModelAllFavorites dbAllFavorite;
	ModelExpo dbExpo;
	LocalStorage mLocalStorage;
	/**
	 * Lowercased current query, read by getView to highlight the match inside each title.
	 */
	String searchedText = "";
	int FRAGMENT_CODE =1;
	int RESULT_OK=2;
	/**
	 * Compared case-insensitively with "fav" to switch loading, row captions and click handling to
	 * favorites across all expos.
	 */
	private String fromScope="";
	ExpoEntity expoEntity;
	public NewsFragment() {

	}
	public NewsFragment(ExpoEntity eEntity,String fromScope) {
		this.expoEntity =eEntity;
		this.fromScope=fromScope;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_newslist, container,
				false);
		// The application context is what the database models, LocalStorage and the adapters
		// receive.
		mContext = getActivity().getApplicationContext();

		emptyAvailable = (TextView) rootView.findViewById(R.id.txtNoExpoAvailable);
		empty = (TextView) rootView.findViewById(R.id.txtNoExpoFound);
		emptyFav = (TextView) rootView.findViewById(R.id.txtNoFavExpo);
		emptyFavFound = (TextView) rootView.findViewById(R.id.txtNoExpo);

		// Must run after the four empty-state views are found, because it recolors them.
		setCommonTheme();

		mLocalStorage = new LocalStorage(mContext);

		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		dbNews = new ModelNews(mContext);
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbExpo = new ModelExpo(mContext);

		tvExpandName = (TextView) rootView.findViewById(R.id.tv_name_news);
		expandedImageView = (ImageView) rootView.findViewById(R.id.expanded_image_news);
		mFrameLayout = (FrameLayout) rootView.findViewById(R.id.container_news);
		linExpandImage = (LinearLayout) rootView.findViewById(R.id.linExpandImgNews);

		mListViewNews = (ListView) rootView.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) rootView.findViewById(R.id.Search_Exhibitor_EDT);

		// A touch on the search box first closes an open expanded image. Returning false lets the
		// EditText still take focus and place the cursor.
		EDT_SEARCH.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(chkVisibilityBtn()){
					setVisibilityBtn();
				}
				return false;
			}
		});

		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

				// Stored before filtering so rows rebuilt by the filter highlight with the new
				// text.
				searchedText = s.toString().toLowerCase();
				
				try{
					// An emptied box reloads from the database and installs a fresh adapter
					// instead of filtering, so the full list returns.
					if(s.toString().length() == 0){
						getNews();
						adapter = new MyAdapter1(mContext, mListNews);
						adapter.notifyDataSetChanged();
						mListViewNews.setAdapter(adapter);
						if (adapter.isEmpty()) {
							empty.setVisibility(View.GONE);
							emptyFav.setVisibility(View.GONE);
							emptyFavFound.setVisibility(View.GONE);
							mListViewNews.setEmptyView(emptyAvailable);
						}
					}else{
						// Filtering is skipped only when the text holds a double space and also
						// ends with two spaces. "rice  " is not filtered and the list stays as it
						// was, while "a  b" is filtered. The contains check guarantees at least
						// two characters for the charAt calls.
						boolean result = s.toString().contains("  ");
						if(result){
							int position1 = s.length();
							char ch=s.charAt(position1 -1);
							char ch2=s.charAt(position1 -2);
							if(String.valueOf(ch).equals(" ") && String.valueOf(ch2).equals(" ")){

								Log.i("***************** ", "Character sequence contains 2 paces ****************");
							}else{
								adapter.getFilter().filter(s.toString());
							}
							

						}else {
							// Filtering runs asynchronously; the list changes only when
							// publishResults runs.
							adapter.getFilter().filter(s.toString());
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
		});

		mListViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					// While the expanded image is open, a row tap only closes it.
					if(chkVisibilityBtn()){
						setVisibilityBtn();
					}else{

						// Favorites span several expos, so the expo is looked up from the tapped
						// row's expo_id instead of using the one set in onResume.
						if(fromScope.equalsIgnoreCase("fav")){
							expoEntity = dbExpo.getExpoDetails1(mListItemArrayList.get(position).get("expo_id"));
						}

						mStore.set("selected_expo_id",expoEntity.getExpoId());

						// The position indexes mListItemArrayList, so that list must match the
						// adapter's current rows, which publishResults and onResume keep true.
						Map<String, String> item = mListItemArrayList.get(position);
						Log.i("&&&&&&&&&&&&& ====>>>","==>>>>news id "+item.get("id"));
						// The row map must really be a HashMap to be put as Serializable. Any
						// other Map type throws ClassCastException here, the catch logs it, and no
						// activity starts.
						HashMap<String, String> hashMap = (HashMap<String, String>) item;
						Bundle bundle = new Bundle();
						Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
						bundle.putSerializable("expoEntity",expoEntity);
						bundle.putSerializable("map", hashMap);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// Reused for both the zoom-in and zoom-out animations.
		mShortAnimationDurationEffect = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		return rootView;
	}

	/**
	 * receiving the fragment result
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Logs the "data" extra only for request code 1 with a result code equal to this class's
		// RESULT_OK field, which is 2.
		if (requestCode == FRAGMENT_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String message = data.getStringExtra("data");
					if (message != null) {
						Log.v("", "Data passed from Child fragment = "+ message);
					}
				}
			}
		}
	}


	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * Reads the JSON theme stored under "common_theme" and applies its error_text_color to the
	 * four empty-state views. Empty or invalid JSON, or a missing key, throws JSONException and
	 * the layout colors stay. An unparseable color such as "red!" throws IllegalArgumentException
	 * from the first Color.parseColor, before any view is changed.
	 */
	private void setCommonTheme() {

		Res r;

		try {

			r = new Res(mContext.getResources());
			String theme = mStore.get("common_theme", "");
			JSONObject eventJObject = new JSONObject(theme);

			String errorTextColor = eventJObject.getString("error_text_color") + "";
			if(!errorTextColor.equals(""))
			{
				emptyAvailable.setTextColor(r.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
				empty.setTextColor(r.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
				emptyFav.setTextColor(r.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
				emptyFavFound.setTextColor(r.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("------>>","news onResume()");

		try
		{
			// Outside favorites, the current expo is rebuilt from the JSON stored under
			// "expo_entity_data" on every resume.
			if(!fromScope.equalsIgnoreCase("fav")){
				expoEntity = ExpoEntity.create(mStore.get("expo_entity_data", ""));
			}

			// setText notifies the TextWatcher, whose empty-text branch reloads from the database
			// and sets a fresh adapter, so mListNews is usually already filled when the check
			// below runs.
			EDT_SEARCH.setText("");

			// Still empty means the database returned nothing, so emptyAvailable is shown.
			if (mListNews.isEmpty())
			{
				getNews();
				adapter = new MyAdapter1(mContext, mListNews);
				adapter.notifyDataSetChanged();
				mListViewNews.setAdapter(adapter);
				if (adapter.isEmpty())
				{
					empty.setVisibility(View.GONE);
					emptyFav.setVisibility(View.GONE);
					emptyFavFound.setVisibility(View.GONE);
					mListViewNews.setEmptyView(emptyAvailable);
				}

			} 
			else
			{

				// Resets click lookup to the full list, matching the unfiltered adapter built
				// next.
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListNews);

				adapter = new MyAdapter1(mContext, mListNews);
				adapter.notifyDataSetChanged();
				mListViewNews.setAdapter(adapter);
			}


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only while the expanded image is visible. After onDestroyView nulls the field,
	 * the NullPointerException is caught and false is returned.
	 */
	public static boolean chkVisibilityBtn(){
		try{
			if(expandedImageView.getVisibility() == View.VISIBLE){
				return true;
			}
			else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Hides the expanded image and its container at once, without the zoom-out animation.
	 */
	public static void setVisibilityBtn(){
		try{
			if(expandedImageView.getVisibility() == View.VISIBLE){
				expandedImageView.setVisibility(View.GONE);
				linExpandImage.setVisibility(View.GONE);
			}
		}catch(Exception e){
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

	@Override
	public void onDestroyView() {
		// Cancelling stops animator listeners from touching views that are being destroyed.
		if (mCurrentAnimatorEffect != null) {
			mCurrentAnimatorEffect.cancel();
		}
		// The static views are cleared only if they still point into this fragment's layout, so an
		// instance that inflated later keeps its references.
		if (expandedImageView == rootView.findViewById(R.id.expanded_image_news)) {
			expandedImageView = null;
			linExpandImage = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// On becoming visible the lists are reloaded. getNews swallows failures, for example
		// before onCreateView has created dbNews.
		if(isVisibleToUser)
		{
			try {
				getNews();
				if (adapter != null) {
					// Click lookup is then set to the adapter's current, possibly filtered, rows
					// rather than the fresh full reload.
					mListItemArrayList = new ArrayList<Map<String, String>>(adapter.mListItemsDummy);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Wraps stringArray, the caller's list object itself (mListNews here), as the filter source.
	 * getCount, getItem and getView read mListItemsDummy, which starts as a copy and is replaced
	 * by filter results. When getNews refills mListNews, the source changes in place but the
	 * visible copy does not.
	 */
	public class MyAdapter1 extends BaseAdapter   {
		private Filter mFilter;

		private ArrayList<Map<String, String>> stringArray;

		ArrayList<Map<String, String>> mListItemsDummy;
		/**
		 * Index 0 stands for titles starting with a digit; indexes 1 to 26 are the letters used by
		 * getPositionForSection.
		 */
		private  String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		LayoutInflater mInflator;

		private ImageLoader imloader;

		private Context context;;

		public MyAdapter1(Context context,ArrayList<Map<String, String>> stringArray) {
			this.stringArray = stringArray;
			this.context = context;
			mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(this.stringArray);
			imloader = new ImageLoader(this.context);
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
			try {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowView = inflater.inflate(R.layout.list_item_news, null);

				TextView txtTitle = (TextView) rowView.findViewById(R.id.tvnews_title);
				final View ivProfile = rowView.findViewById(R.id.rlProfileNews);
				// The lowercased title is used both for matching and as the expanded-image
				// caption.
				final String listVal = mListItemsDummy.get(position).get("news").toLowerCase(Locale.getDefault());
				
				// Only the first occurrence is highlighted, in the title's original case. For
				// "Food Expo Opens" and query "expo", startPos is 5 and endPos 9, so the span
				// covers "Expo". If lowercasing changed the title's length, the bounds can fall
				// outside it; setSpan then throws and the plain title is set.
				if(!searchedText.equals("")){
					searchedText = searchedText.toString().toLowerCase();
					if (listVal.contains(searchedText)) {
						Log.e("test", listVal + " contains: " + searchedText);

						try {

							int startPos = listVal.indexOf(searchedText);
							int endPos = startPos + searchedText.length();

							Spannable wordtoSpan = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("news"));
							wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							txtTitle.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
							txtTitle.setText(mListItemsDummy.get(position).get("news"));
							e.printStackTrace();
						}

					}else{
						txtTitle.setText(mListItemsDummy.get(position).get("news"));
					}

				}else{
						txtTitle.setText(mListItemsDummy.get(position).get("news"));
				}

				// Favorite rows also show the name of their expo, since they can come from several
				// expos.
				if(fromScope.equalsIgnoreCase("fav")){
					TextView tvevent = (TextView) rowView.findViewById(R.id.tvevent);
					tvevent.setVisibility(View.VISIBLE);
					tvevent.setText(dbExpo.getExpoName(mListItemsDummy.get(position).get("expo_id")));
				}
				final ImageView imageProfile = (ImageView) rowView.findViewById(R.id.imageView1);

				// A missing "pic_thumbnail" key becomes the string "null", which counts as
				// non-empty and takes this branch.
				if(!(""+mListItemsDummy.get(position).get("pic_thumbnail")).equals("")){

					imloader.DisplayImage(""+mListItemsDummy.get(position).get("pic_thumbnail"), imageProfile, R.drawable.thumbnail);
				}else{
					// Without a thumbnail, the theme's news_default_image is loaded; failing that,
					// the R.drawable.thumbnail placeholder is passed with an empty URL.
					try {
						String sCommonTheme = mStore.get("common_theme", "");
						JSONObject eventJObject = new JSONObject(sCommonTheme);

						String newsDefaultImage = eventJObject.getString("news_default_image") + "";
						if (!newsDefaultImage.equals("")) {
							imloader.DisplayImage(newsDefaultImage, imageProfile, R.drawable.thumbnail);
						} else {
							imloader.DisplayImage("", imageProfile, R.drawable.thumbnail);
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				// Hides the keyboard and opens the zoom only when "pic" is non-blank. A missing
				// "pic" throws on trim and the catch leaves the row as it is.
				ivProfile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						try{
							InputMethodManager inputManager  = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 

							tvExpandName.setText(listVal);
							if(!(""+mListItemsDummy.get(position).get("pic").trim()).equals("")){
								zoomImageFromThumb(ivProfile, ""+mListItemsDummy.get(position).get("pic"));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				
				TextView txtTitle1 = (TextView) rowView.findViewById(R.id.tvdate);
				txtTitle1.setVisibility(View.VISIBLE);

				TextView txtTitle2 = (TextView) rowView.findViewById(R.id.textView1);
				txtTitle2.setVisibility(View.VISIBLE);
				txtTitle2.setText(mListItemsDummy.get(position).get("desc"));
				
				// parse reads only the leading yyyy-MM-dd, so "2019-03-05 10:00" shows as "05 Mar
				// 2019". On a ParseException the date view stays visible with its layout text.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				
				Date dt;
				String currentTime;
				try {
					String[] d = mListItemsDummy.get(position).get("date").split("\\s+");
					dt = df.parse(mListItemsDummy.get(position).get("date"));
					df.applyPattern("dd MMM yyyy");
					currentTime = df.format(dt);
					txtTitle1.setText(currentTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return rowView;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public int getSectionForPosition(int arg0) {
			return 0;
		}

		/**
		 * Walks from the requested section down to 0 and returns the first row whose title's first
		 * character matches that section per StringMatcher.match; at 0 it tries the digits 0 to 9.
		 * A request for 'C' with no C titles falls back to 'B', then 'A', then the digits. j runs
		 * up to getCount(), the filtered size, while indexing stringArray. If nothing matches, a
		 * section equal to stringArray's size gives 0; otherwise the section is compared as a
		 * character code with each title's uppercased first letter, giving -1 when none match.
		 */
		public int getPositionForSection(int section) {

			for (int i = section; i >= 0; i--) {
	            for (int j = 0; j < getCount(); j++) {
	                if (i == 0 ) {
	                    for (int k = 0; k <= 9; k++)
	                        if (StringMatcher.match(String.valueOf(stringArray.get(j).get("news").charAt(0)), String.valueOf(k)))
	                            return j;
	                } else {
	                    if (StringMatcher.match(String.valueOf(stringArray.get(j).get("news").charAt(0)), String.valueOf(mSections.charAt(i))))
	                        return j;
	                }
	            }
	        }
	        if(section==stringArray.size())
	            return 0;
	        for (int i = 0; i < stringArray.size(); i++) {
	            if (stringArray.get(i).get("news").toUpperCase().charAt(0) == section) {
	                return i;
	            }
	        }
	        return -1;

		}
		@SuppressLint("DefaultLocale")
		@SuppressWarnings("unchecked")
		public Filter getFilter() {
			
			// One Filter per adapter, created on first use and reused.
			if (mFilter != null)
				return mFilter;
			mFilter = new Filter() {

				// Runs on the UI thread after performFiltering. Replacing mListItemsDummy changes
				// what getCount and getView return.
				protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

					if (results != null) {
						try{
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							// Only the adapter the fragment currently uses updates click lookup,
							// so results that arrive for a replaced adapter cannot misalign it.
							if (adapter == MyAdapter1.this) {
								mListItemArrayList = new ArrayList<Map<String, String>>(mListItemsDummy);
							}
							notifyDataSetChanged();
							// ListView shows its empty view only when the adapter has no rows, so
							// `empty` appears only for a search with no matches.
							if (mListItemsDummy.isEmpty()) {
								emptyAvailable.setVisibility(View.GONE);
								emptyFav.setVisibility(View.GONE);
								emptyFavFound.setVisibility(View.GONE);
								mListViewNews.setEmptyView(empty);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				}

				@SuppressLint("DefaultLocale")
				@Override
				protected Filter.FilterResults performFiltering(CharSequence charSequence) {
					Filter.FilterResults results = new Filter.FilterResults();
					ArrayList<Map<String, String>> FilteredArrayNames = new ArrayList<Map<String, String>>();

					if (stringArray == null) {
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					}
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^"+charSequence);
					if (charSequence == null || charSequence.length() == 0 || charSequence.equals("")) {
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						results.count = stringArray.size();
						// After an empty query, mListItemsDummy becomes this stringArray object
						// itself rather than a copy.
						results.values = stringArray;
						// The click lookup list is rebuilt from these results in publishResults.
						
					} else {
						
						// queries with commas, whitespace or @...@ match the whole title, others match word by word
						String regex="[,\\s]|@.*@";
						Pattern pattern = Pattern.compile(regex);
						

						// Titles are lowercased too, so matching ignores case. "food expo"
						// contains a space and must appear whole in a title. "exp" has no
						// separator and matches "Food Expo" through its word "Expo".
						charSequence = charSequence.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++) {

							Matcher matcher = pattern.matcher(charSequence.toString());
							boolean found = matcher.find();
					        if (found)
					        {
					        	String data = stringArray.get(i).get("news");
								data = data.toLowerCase();
								if (data.contains(charSequence.toString())) {
									FilteredArrayNames.add(stringArray.get(i));
								}
					        }
					        else
					        {

					        	String[] data = stringArray.get(i).get("news").split("\\s+");

								for (String sPart : data) {

									if (sPart.toLowerCase().contains(charSequence.toString())) {
										FilteredArrayNames.add(stringArray.get(i));
										break;
									}
									else if (sPart.toUpperCase().contains(charSequence.toString())) {
										FilteredArrayNames.add(stringArray.get(i));
										break;
									} else {
										
										// Posted for every non-matching word, even in rows that
										// match later. This is harmless because ListView shows the
										// empty view only when the adapter ends up empty.
										mListViewNews.post(new Runnable() {
											@Override
											public void run() {
												emptyAvailable.setVisibility(View.GONE);
												emptyFav.setVisibility(View.GONE);
												emptyFavFound.setVisibility(View.GONE);
												mListViewNews.setEmptyView(empty);
											}
										});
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
			return mFilter;
		}

		/**
		 * Synchronous whole-title filtering into mListItemsDummy. It returns 1 only for empty text
		 * and 0 otherwise, whether or not anything matched. If mListItemsDummy is stringArray
		 * itself after an empty query, the clear below also empties the source.
		 */
		public int filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			if(mListItemsDummy.size()>0){
				mListItemsDummy.clear();
			}

			int result = 0;
			if (charText.length() == 0) {
				mListItemsDummy.addAll(stringArray);
				result = 1;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {
					String data = stringArray.get(i).get("news");
					data = data.toLowerCase(Locale.getDefault());
					if (data.contains(charText)) {
						mListItemsDummy.add(stringArray.get(i));
					}
				}
			}
			notifyDataSetChanged();
			return result;
		}
		
	}
	
	/**
	 * Fills both lists from the database, favorites or the stored selected_expo_id. mListNews
	 * stays the same object because adapters hold it as their source, while mListItemArrayList is
	 * replaced by the returned list. Any exception is silently ignored, leaving whatever was
	 * cleared or assigned so far.
	 */
	public void getNews()
	{
		try
		{

			mListItemArrayList.clear();
			mListNews.clear();

			if(fromScope.equalsIgnoreCase("fav")){
				mListItemArrayList = dbNews.getFavNews();
			}else{
				mListItemArrayList = dbNews.getNews(mLocalStorage.get("selected_expo_id", ""));
			}

			if(mListItemArrayList.size() > 0)
			{
				for(int i=0; i<mListItemArrayList.size(); i++)
				{
					mListNews.add(mListItemArrayList.get(i));
				}
				Log.i("mListMainList siz==>", ""+mListNews.size());
			}

		}
		catch (Exception e) 
		{

		}
	}
	
	
	/**
	 * A pull reloads only when the search box is blank after trimming, so an active filter is not
	 * discarded. After a reload the spinner stays for 5 seconds; with search text it stops at
	 * once.
	 */
	@Override
	public void onRefresh() {

		if(EDT_SEARCH.getText().toString().trim().length() == 0){
			getNews();
			adapter = new MyAdapter1(mContext, mListNews);
			adapter.notifyDataSetChanged();
			mListViewNews.setAdapter(adapter);
			if (adapter.isEmpty()) {
				empty.setVisibility(View.GONE);
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListViewNews.setEmptyView(emptyAvailable);
			}
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					swipeLayout.setRefreshing(false);
				}
			}, 5000);
		} else {
			swipeLayout.setRefreshing(false);
		}


	}
	
	/**
	 * True when Double.parseDouble accepts the text, for example "12.5", "1e3" or " 7 ". A null
	 * argument throws NullPointerException, which this method does not catch.
	 */
	public static boolean isNumeric(String s) {  
	    try {  
	        Double.parseDouble(s);  
	    } catch(NumberFormatException e) {  
	        return false;  
	    }  
	    return true;  
	}

	/**
	 * Orders maps case-insensitively by one key's value, so "apple" sorts before "Banana". A
	 * missing value throws NullPointerException.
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
	        return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
	    }
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void zoomImageFromThumb(final View thumbView, String image_URL) {

		new ImageLoader(mContext);
		// A running zoom is cancelled first; its listener resets mCurrentAnimatorEffect.
		if (mCurrentAnimatorEffect != null) {
			mCurrentAnimatorEffect.cancel();
		}

		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(R.drawable.thumbnail_square)
				.error(R.drawable.thumbnail);
		if(!(""+image_URL).equals("")){
			Glide.with(getActivity())
					.load(""+image_URL)
					.apply(options)
					.into(expandedImageView);

		}else{

			try {
				String sCommonTheme = mStore.get("common_theme", "");
				JSONObject eventJObject = new JSONObject(sCommonTheme);

				String newsDefaultImage = eventJObject.getString("news_default_image") + "";
				if (!newsDefaultImage.equals("")) {
					Glide.with(getActivity())
							.load(newsDefaultImage)
							.apply(options)
							.into(expandedImageView);
				} 
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Both rectangles are moved into the container's coordinates by subtracting the
		// container's global offset.
		final Rect startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();
		thumbView.getGlobalVisibleRect(startBounds);
		mFrameLayout.getGlobalVisibleRect(finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// The start rectangle is widened or heightened to the final aspect ratio so scaling does
		// not distort. With a final 1000x500 and a thumbnail 100x100, 2.0 > 1.0 gives startScale =
		// 100/500 = 0.2, startWidth 200 and deltaWidth 50, so the start becomes 200x100.
		float startScale;
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds
				.width() / startBounds.height()) {
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

		thumbView.setAlpha(1f);
		expandedImageView.setVisibility(View.VISIBLE);
		linExpandImage.setVisibility(View.VISIBLE);

		// A top-left pivot makes scaling grow from the same corner that the X and Y animations
		// move.
		expandedImageView.setPivotX(0f);
		expandedImageView.setPivotY(0f);

		AnimatorSet set = new AnimatorSet();
		set.play(
				ObjectAnimator.ofFloat(expandedImageView, View.X,
						startBounds.left, finalBounds.left))
				.with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
						startBounds.top, finalBounds.top))
				.with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
						startScale, 1f))
				.with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y,
						startScale, 1f));
		set.setDuration(mShortAnimationDurationEffect);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAnimatorEffect = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAnimatorEffect = null;
			}
		});
		set.start();
		// Stored so a later tap, another zoom, or onDestroyView can cancel it.
		mCurrentAnimatorEffect = set;

		// Copied into a final local so the click listener can capture it.
		final float startScaleFinal = startScale;
		
		// A tap on the expanded image reverses the zoom back to the thumbnail's bounds and scale,
		// then hides both views whether the animation ends or is cancelled.
		expandedImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mCurrentAnimatorEffect != null) {
					mCurrentAnimatorEffect.cancel();
				}

				AnimatorSet set = new AnimatorSet();
				set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
								startBounds.left))
						.with(ObjectAnimator.ofFloat(expandedImageView,
								View.Y, startBounds.top))
						.with(ObjectAnimator.ofFloat(expandedImageView,
								View.SCALE_X, startScaleFinal))
						.with(ObjectAnimator.ofFloat(expandedImageView,
								View.SCALE_Y, startScaleFinal));
				set.setDuration(mShortAnimationDurationEffect);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						thumbView.setAlpha(1f);
						expandedImageView.setVisibility(View.GONE);
						linExpandImage.setVisibility(View.GONE);
						mCurrentAnimatorEffect = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						thumbView.setAlpha(1f);
						expandedImageView.setVisibility(View.GONE);
						linExpandImage.setVisibility(View.GONE);
						mCurrentAnimatorEffect = null;
					}
				});
				set.start();
				mCurrentAnimatorEffect = set;
			}
		});

	}
	
	
	}
