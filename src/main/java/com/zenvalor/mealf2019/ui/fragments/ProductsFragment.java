/*
 * Shows a searchable, alphabetically sectioned list of products read from the local database, in
 * one of three scopes set by the constructor: favourites, one exhibitor's products, or every
 * product of the selected expo. getAllProduct loads and sorts the rows and builds a fresh
 * MyAdapter1. That adapter's Filter narrows the visible rows as the search box changes, and its
 * rows either open a details activity or zoom the product image over the list. The zoom overlay
 * views are kept in static fields so that chkVisibilityBtn and setVisibilityBtn can query and
 * close the overlay without a fragment reference. onCreateView must run before onResume, refresh
 * or filtering, because all of them use the views that initUI looks up.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.ProductDetailsTabActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProductsFragment extends XPFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Root of the inflated layout; initUI and onDestroyView look views up under it, so it must be
	 * set before either runs.
	 */
	private View rootView;
	/**
	 * Replaced on every getAllProduct call, so the search TextWatcher always filters the adapter
	 * from the latest load.
	 */
	MyAdapter1 adapter;
	/**
	 * onResume clears this box, and onRefresh reloads only while it is blank.
	 */
	public EditText EDT_SEARCH;
	ModelAllFavorites dbAllFavorite;
	IndexableListView mListView;
	ModelExpo dbExpo;

	private SwipeRefreshLayout swipeLayout;
	private FrameLayout mFrameLayout;

	TextView empty, emptyAvail, emptyFav, emptyFavFound;
	Context mContext;
	ProductModel dbProduct;
	/**
	 * These views are static so that chkVisibilityBtn and setVisibilityBtn can reach them without
	 * an instance. They hold the views of the most recently created fragment until its view is
	 * destroyed.
	 */
	private static ImageView expandedImageView;
	private static LinearLayout linExpandImage;

	/**
	 * Holds the rows returned by the last query; during filtering it is cleared and refilled with
	 * the rows that matched.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Sorted copy of the query result, handed to the adapter as its full list (stringArray), so
	 * every filter searches this list.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();
	ExpoEntity expoEntity;
	/**
	 * "fav" shows favourites, "exhibitor" shows one exhibitor's products, and any other value
	 * shows all products of the selected expo; compared ignoring case.
	 */
	private String fromScope = "";
	/**
	 * Lower-cased current search text, read by getView to colour the matching part of each name.
	 */
	String searchedText = "";
	public ProductsFragment() {

	}

	/**
	 * Scope-only constructor; exhiId stays empty, so it fits the "fav" or all-products scopes.
	 */
	public ProductsFragment(String from_scope) {
		fromScope = from_scope;
	}

	/**
	 * The expoEntity passed here is replaced in onCreateView by the one rebuilt from the stored
	 * "expo_entity_data".
	 */
	public ProductsFragment(String fromScope, ExpoEntity expoEntity,
			String exhiId, Map<String, String> map) {
		this.fromScope = fromScope;
		this.expoEntity = expoEntity;
		this.exhiId = exhiId;

	}

	/**
	 * Exhibitor id passed to the "exhibitor" query together with the stored selected expo id.
	 */
	private String exhiId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_products, container,
				false);
		initUI();
		// Rebuilds the expo from JSON kept in the store; onResume repeats this so the value
		// reflects changes made while the fragment was paused.
		expoEntity =  ExpoEntity.create(mStore
				.get("expo_entity_data", ""));
		tvExpandName = (TextView) rootView.findViewById(R.id.tv_name_prod);
		expandedImageView = (ImageView) rootView
				.findViewById(R.id.expanded_image_prod);
		mFrameLayout = (FrameLayout) rootView.findViewById(R.id.container_prod);
		linExpandImage = (LinearLayout) rootView
				.findViewById(R.id.linExpandImgProd);
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Stored before filtering so that getView highlights against the same text the
				// filter is given.
				searchedText = s.toString().toLowerCase();
				try {
					// Empty text reloads from the database instead of filtering, which also
					// rebuilds the adapter with the full list.
					if (s.toString().length() == 0) {
						getAllProduct();
					} else if (s.toString().contains("  ")) {
						// Reached when the text has a double space anywhere. The change is skipped
						// only when the last two characters are both spaces, so "a  " does nothing
						// while "a  b" is filtered. Because contains("  ") holds, n is at least 2
						// and charAt(n - 2) is in range.
						int n = s.length();
						char current = s.charAt(n - 1);
						char previous = s.charAt(n - 2);
						if (String.valueOf(current).equals(" ")
								&& String.valueOf(previous).equals(" ")) {
							Log.i("***************** ",
									"Character sequence contains 2 paces ****************");
						} else {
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
			public void beforeTextChanged(CharSequence s, int start, int after,
										  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Platform short animation time, used for both the zoom-in and the zoom-out.
		mShortAnimationDurationEffect = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		return rootView;
	}

	/**
	 * True only while the expanded image is visible; if no fragment view exists the static field
	 * is null, the exception is caught and false is returned.
	 */
	public static boolean chkVisibilityBtn() {
		boolean flag = false;
		try {
			if (expandedImageView.getVisibility() == View.VISIBLE) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return flag;
	}

	/**
	 * Hides the overlay at once, without the zoom-out animation, and does nothing when it is not
	 * showing or the views are gone.
	 */
	public static void setVisibilityBtn() {
		try {
			if (expandedImageView.getVisibility() == View.VISIBLE) {
				expandedImageView.setVisibility(View.GONE);
				linExpandImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds every view and opens the three database models. setUserVisibleHint also calls it,
	 * creating fresh model objects each time. rootView must already be set.
	 */
	private void initUI() {
		mContext = getActivity();
		empty = (TextView) rootView.findViewById(R.id.txtNoExpoFound);
		emptyAvail = (TextView) rootView.findViewById(R.id.txtNoExpoAvailable);
		emptyFav = (TextView) rootView.findViewById(R.id.txtNoFavExpo);
		emptyFavFound = (TextView) rootView.findViewById(R.id.txtNoExpo);
		setCommonTheme();
		swipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		dbAllFavorite = new ModelAllFavorites(getActivity()
				.getApplicationContext());
		dbProduct = new ProductModel(getActivity()
				.getApplicationContext());
		dbExpo = new ModelExpo(getActivity()
				.getApplicationContext());
		mListView = (IndexableListView) rootView.findViewById(R.id.listview);
		EDT_SEARCH = (EditText) rootView.findViewById(R.id.Search_Exhibitor_EDT);
	}

	/**
	 * Colours the four empty-state messages with error_text_color from the stored theme JSON. With
	 * no stored theme the default "" is not valid JSON, so a JSONException is caught and the
	 * layout colours stay.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			String json_data = mStore.get("common_theme", "");
			String error_text_color = "" + new JSONObject(json_data).getString("error_text_color");

			if (!error_text_color.equals("")) {

				empty.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));
				emptyFav.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));
				emptyFavFound.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));
				emptyAvail.setTextColor(res.setNewColor(
						R.color.common_error_text_color,
						Color.parseColor(error_text_color)));

			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Thrown by Color.parseColor for a colour string it does not recognise; the messages
			// keep their layout colours.
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		Log.i("------>>", "speaker onpause()");

	}

	@Override
	public void onDestroyView() {
		// Stops a running zoom so that its listeners do not act on views that are being torn down.
		if (mCurrentAnimatorEffect != null) {
			mCurrentAnimatorEffect.cancel();
		}
		// Clears the static references only if they still belong to this fragment's view; a newer
		// instance may already have replaced them, and its overlay must stay reachable.
		if (expandedImageView == rootView.findViewById(R.id.expanded_image_prod)) {
			expandedImageView = null;
			linExpandImage = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Records this screen in the store under Globals.XPBASE_OF.
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ",
					"Globals.XPBASE_OF=========>"
							+ mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>", "speaker onResume()");

			expoEntity =ExpoEntity.create(mStore
					.get("expo_entity_data", ""));

			// Clearing a non-empty box fires onTextChanged with empty text, which reloads as well;
			// the explicit call below covers a box that was already empty.
			EDT_SEARCH.setText("");
			getAllProduct();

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
	 * Queries the rows for the current scope, copies and sorts them, and installs a new adapter.
	 * Any exception, such as a row without product_name during sorting, lands in the catch, which
	 * shows the "no products available" message.
	 */
	private void getAllProduct() {
		try {
			// The old lists are emptied first; the query result then replaces mListItemArrayList
			// as a whole.
			mListItemArrayList.clear();
			mListMainList.clear();
			if (fromScope.equalsIgnoreCase("fav")) {
				mListItemArrayList = dbProduct.getFavProduct();
			} else if (fromScope
					.equalsIgnoreCase("exhibitor")) {
				mListItemArrayList = dbProduct.getProductListByExhibitor(
						exhiId, mStore
								.get("selected_expo_id", ""));
			} else {
				mListItemArrayList = dbProduct.getProductList(mStore
						.get("selected_expo_id", ""));
			}
			Log.i("getAllSpeaker===>", "-----> mListItemArrayList size===> "
					+ mListItemArrayList.size());
			// The adapter gets mListMainList, a separate list object from the query result. With
			// no rows, emptyAvail becomes the list's empty view and the other three messages are
			// hidden.
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				empty.setVisibility(View.GONE);
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(emptyAvail);
			}

			// Case-insensitive name order, which the section headers in getView rely on: a header
			// appears only where the first letter changes from the row above.
			Collections.sort(mListMainList, new MapComparator("product_name"));

			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			if (adapter.isEmpty()) {
				empty.setVisibility(View.GONE);
				emptyFav.setVisibility(View.GONE);
				emptyFavFound.setVisibility(View.GONE);
				mListView.setEmptyView(emptyAvail);
			}

		} catch (Exception e) {
			empty.setVisibility(View.GONE);
			emptyFav.setVisibility(View.GONE);
			emptyFavFound.setVisibility(View.GONE);
			mListView.setEmptyView(emptyAvail);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Refresh tab data:
			try {
				// Before onCreateView has run, rootView is null and initUI throws; the catch
				// swallows this, so the reload takes effect only once the view exists.
				initUI();
				getAllProduct();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("^^^^^^^^^^^^^^^^^^",
					"setUserVisibleHint speaker fragment is visible to user");

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		if (visible) {
			Log.i("^^^^^^^^^^^^^^^^^^",
					"setMenuVisibility speaker fragment is visible to user");
		}
		super.setMenuVisibility(visible);
	}

	/**
	 * Keeps two lists. stringArray is the full sorted list, and mListItemsDummy holds the rows
	 * currently shown; it starts as a copy and is swapped by the filter. Counts, items and rows
	 * all come from mListItemsDummy.
	 */
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
		private ArrayList<Map<String, String>> stringArray;

		ArrayList<Map<String, String>> mListItemsDummy;

		ImageLoader imloader;
		private Filter mFilter;
		/**
		 * Section labels in index order: index 0 is "#" for names starting with a digit, and
		 * indexes 1 to 26 are A to Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		private Context context;
		private LayoutInflater mInflator;

		public MyAdapter1(Context context, ArrayList<Map<String, String>> list) {
			super();
			this.stringArray = list;
			this.context = context;
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);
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
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@SuppressLint("CutPasteId")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final View view;

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call and convertView is not reused, so setSection's
			// addView always starts from an empty header.
			view = mInflater.inflate(R.layout.list_item_products, null);

			try {

				LinearLayout linearLayout = (LinearLayout) view
						.findViewById(R.id.section);
				final View ivProfile = view.findViewById(R.id.rlProfileProd);

				String productName = mListItemsDummy.get(position).get("product_name");
				// product_name must be non-empty. An empty or missing name throws here, and the
				// outer catch returns the bare inflated row with no listeners.
				char firstChar = productName.toUpperCase().charAt(0);

				// Header example: rows "Apple", "Avocado", "Bread" get header "A" on row 0, none
				// on row 1 and "B" on row 2.
				if (position == 0) {
					setSection(linearLayout, productName);

				} else if (firstChar != mListItemsDummy.get(position - 1)
						.get("product_name").toUpperCase().charAt(0)) {
					setSection(linearLayout, productName);
				} else {

					linearLayout.setVisibility(View.GONE);
				}

				TextView text = (TextView) view.findViewById(R.id.textView);
				String list_sring = mListItemsDummy.get(position)
						.get("product_name").toLowerCase(Locale.getDefault());
				if (!searchedText.equals("")) {
					searchedText = searchedText.toString().toLowerCase();
					if (list_sring.contains(searchedText)) {
						Log.e("test", list_sring + " contains: "
								+ searchedText);
						try {

							// Positions are found in the lower-cased name and applied to the
							// original text. For example, "Olive Oil" with search "oil" gives
							// start 6 and end 9, colouring "Oil".
							int startPos = list_sring.indexOf(searchedText);
							int endPos = startPos + searchedText.length();
							Spannable WordtoSpan = Spannable.Factory
									.getInstance().newSpannable(
											mListItemsDummy.get(position).get(
													"product_name"));
							WordtoSpan.setSpan(new ForegroundColorSpan(
											getResources()
													.getColor(
															R.color.searched_string_color)),
									startPos, endPos,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
							text.setText(mListItemsDummy.get(position).get(
									"product_name"));
							e.printStackTrace();
						}

					} else {
						text.setText(mListItemsDummy.get(position).get(
								"product_name"));
					}
				} else {
					text.setText(mListItemsDummy.get(position).get(
							"product_name"));

				}

				// Favourites can come from different expos, so each row also shows the expo name
				// looked up from its product_event_id.
				if (fromScope.equalsIgnoreCase("fav")) {

					TextView textEvent = (TextView) view
							.findViewById(R.id.textEvent);

					textEvent.setVisibility(View.VISIBLE);
					textEvent.setText(dbExpo
							.getExpoName(mListItemsDummy.get(position).get(
									"product_event_id")));

				}

				final TextView textView3 = (TextView) view
						.findViewById(R.id.textView3);
				// The description line is shown only when the text is present and non-empty;
				// otherwise it takes no space.
				if (mListItemsDummy.get(position).get("product_description") != null
						&& mListItemsDummy.get(position)
								.get("product_description").length() > 0) {

					textView3.setVisibility(View.VISIBLE);
					textView3.setText(mListItemsDummy.get(position).get(
							"product_description"));
				} else {
					textView3.setVisibility(View.GONE);
				}

				final ImageView ivProfilePic = (ImageView) view
						.findViewById(R.id.img_profile_pic);

				// The same square placeholder is shown while loading and on error, and dontAnimate
				// stops Glide from fading between them.
				RequestOptions options = new RequestOptions()
						.dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
						.placeholder(R.drawable.thumbnail_square)
						.error(R.drawable.thumbnail_square);

				try {
					String json_data = mStore.get("common_theme", "");
					JSONObject object = new JSONObject(json_data);

					// Uses product_url when non-empty, otherwise the theme's
					// product_default_image. The theme JSON is parsed before this check, so a
					// missing or invalid theme skips image loading even for products that have a
					// URL.
					if (!("" + mListItemsDummy.get(position)
							.get("product_url")).equals("")) {
						Glide.with(getActivity())
								.load(""
										+ mListItemsDummy.get(position)
												.get("product_url"))
								.apply(options)
								.into(ivProfilePic);
					}

					else {
						try {
							String url = ""
									+ object.getString("product_default_image");
							if (!url.equals("")) {
								Glide.with(getActivity()).load(url).apply(options)
										.into(ivProfilePic);
							} else {
								Glide.with(getActivity()).load("").apply(options)
										.into(ivProfilePic);
							}

						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Tapping the thumbnail hides the keyboard and puts the lower-cased name in the
				// overlay title. It zooms only when product_url is non-blank after trimming.
				ivProfile.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager mgr = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (getActivity().getCurrentFocus() != null) {
								mgr.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);
							}
							tvExpandName.setText(list_sring);
							if (!(""
									+ mListItemsDummy.get(position)
											.get("product_url").trim())
									.equals("")) {
								zoomImageFromThumb(
										ivProfile,
										""
												+ mListItemsDummy.get(position)
														.get("product_url"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				RelativeLayout rlItem = (RelativeLayout) view
						.findViewById(R.id.rl_item);

				rlItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							// For favourites the expo is looked up from the row's event id,
							// because favourite rows may belong to different expos. The row map is
							// cast to HashMap, so a row held in another Map type fails the cast
							// and no activity starts.
							if (fromScope
									.equalsIgnoreCase("fav")) {
								expoEntity = dbExpo.getExpoDetails1(mListItemsDummy
										.get(position).get("product_event_id"));
							}

							String product_id = ""
									+ mListItemsDummy.get(position)
											.get("product_id");
							HashMap<String, String> hashmap = (HashMap<String, String>) mListItemsDummy
									.get(position);
							Bundle bundle = new Bundle();

							Intent i = new Intent(getActivity(),
									ProductDetailsTabActivity.class);
							bundle.putSerializable("expoEntity", expoEntity);
							bundle.putSerializable("map", hashmap);
							bundle.putString("productID", product_id);
							i.putExtras(bundle);
							startActivity(i);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				return view;

			} catch (Exception e) {
				e.printStackTrace();
				return view;

			}

		}

		/**
		 * Adds a TextView holding the upper-cased first letter, or "#" when isNumeric accepts that
		 * character, so "7 Grain Bread" gets "#".
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);
			if (isNumeric(label.substring(0, 1).toUpperCase()))
				label = "#";

			text.setText(label.substring(0, 1).toUpperCase());
			text.setPadding(20, 5, 0, 5);

			header.addView(text);
		}

		/**
		 * Walks from the requested section down to 0 and returns the first row whose first
		 * character StringMatcher.match pairs with that section's label; section 0 tries each
		 * digit 0 to 9. For example, section 3 ("C") with no C names but some B names returns the
		 * first B row.
		 */
		@Override
		public int getPositionForSection(int section) {

			// If there is no item for current section, previous section will be
			// selected
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(
									String.valueOf(mListItemsDummy.get(j)
											.get("product_name").charAt(0)),
									String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(
								String.valueOf(mListItemsDummy.get(j)
										.get("product_name").charAt(0)),
								String.valueOf(mSections.charAt(i))))

							return j;
					}
				}
			}

			// Reached only when no section down to 0 matched. It returns 0 when section equals the
			// full list size, otherwise the first row whose upper-cased first character has char
			// code section, otherwise -1.
			if (section == stringArray.size()) {
				return 0;
			}

			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get("product_name").toUpperCase()
						.charAt(0) == section) {

					return i;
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

			// Returns 27 one-character strings: "#" followed by "A" to "Z".
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));

			return sections;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			// One Filter per adapter, created on the first request and reused afterwards.
			if (mFilter != null) {
				return mFilter;
			}
			mFilter = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					if (results != null) {
						try {
							// Swaps in the result list; for empty text that is stringArray itself,
							// not a copy.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							notifyDataSetChanged();

							// When nothing matched, the empty view switches to the "not found"
							// message.
							if (mListItemsDummy.isEmpty()) {
								emptyAvail.setVisibility(View.GONE);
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
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults results = new FilterResults();
					ArrayList<Map<String, String>> filterData = new ArrayList<Map<String, String>>();
					String search = "";
					if (stringArray == null) {
						stringArray = new ArrayList<Map<String, String>>(
								mListItemsDummy);
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);

					// Empty text yields the whole list and mirrors it into mListItemArrayList.
					if (constraint == null || constraint.length() == 0
							|| constraint.equals("")) {
						Log.i("^^^^^^^^^^^^^^^ ",
								"when edit text is blank ^^^^^^^^^^^^");
						results.count = stringArray.size();
						results.values = stringArray;

						mListItemArrayList.clear();
						for (int i = 0; i < stringArray.size(); i++) {
							mListItemArrayList.add(stringArray.get(i));
						}

					} else {
						search = constraint.toString().toLowerCase();
						String[] splittedString = null;
						mListItemArrayList.clear();
						for (int i = 0; i < stringArray.size(); i++) {
							// Text containing a comma, whitespace or an @…@ span is matched as a
							// substring of the whole lower-cased name; otherwise each word of the
							// name is tested. For example, "oil" matches "Olive Oil" through the
							// word "Oil", while "ve o" contains a space and matches "olive oil"
							// directly.
							Pattern pattern = Pattern.compile("[,\\s]|@.*@");
							Matcher matcher = pattern.matcher(search
									.toString());
							boolean found = matcher.find();
							if (!found) {

								// Single-word search: match against each word of the name
								splittedString = stringArray.get(i)
										.get("product_name").split("\\s+");
								for (String words : splittedString) {

									if (words.toLowerCase()
											.contains(search.toString())) {

										filterData.add(stringArray.get(i));
										mListItemArrayList.add(stringArray
												.get(i));
										break;
									}

									if (words.toUpperCase()
											.contains(search.toString())) {

										filterData.add(stringArray.get(i));
										mListItemArrayList.add(stringArray
												.get(i));
										break;
									}

									// Posted once for each word that fails to match, resetting the
									// empty view to "not found"; publishResults does the same only
									// when the whole result is empty.
									mListView.post(new Runnable() {
										@Override
										public void run() {
											emptyAvail.setVisibility(View.GONE);
											emptyFav.setVisibility(View.GONE);
											emptyFavFound.setVisibility(View.GONE);
											mListView.setEmptyView(empty);
										}
									});

								}

							} else {
								if (stringArray.get(i).get(
										"product_name").toLowerCase()
										.contains(search.toString())) {
									filterData.add(stringArray.get(i));
									mListItemArrayList.add(stringArray.get(i));
								}

							}

						}
						results.count = filterData.size();
						results.values = filterData;
					}
					return results;
				}
			};
			return mFilter;
		}

		/**
		 * Synchronous alternative to getFilter. It rebuilds mListItemsDummy in place by substring
		 * match against stringArray and returns 1 when the text was empty and all rows are shown,
		 * otherwise 0.
		 */
		public int filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			int allShown = 0;
			if (mListItemsDummy.size() > 0) {
				mListItemsDummy.clear();
			}
			if (charText.length() == 0) {

				mListItemsDummy.addAll(stringArray);
				allShown = 1;
			} else {
				for (int i = 0; i < stringArray.size(); i++) {

					if (stringArray.get(i).get("product_name")
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						mListItemsDummy.add(stringArray.get(i));
					}
				}

			}
			notifyDataSetChanged();
			return allShown;
		}

	}

	@Override
	public void onRefresh() {
		// Reloads only while the search box is blank, so pulling down does not discard an active
		// filter. getAllProduct returns before the Runnable is posted, and the spinner then stops
		// after a fixed 5000 ms delay.
		if (EDT_SEARCH.getText().toString().trim().length() == 0) {
			getAllProduct();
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
	 * Orders rows by the lower-cased value of one key; a row without that key throws
	 * NullPointerException.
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

	// region Utils

	public static boolean isNumeric(String str) {
		// True when Double.parseDouble accepts str; setSection passes a single character, so "7"
		// gives true and "A" gives false.
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// endregion

	// region Zoom Image

	private Animator mCurrentAnimatorEffect;
	/**
	 * Stores the running zoom animation so that a new zoom, a tap on the overlay or onDestroyView
	 * can cancel it. Its listeners set the field back to null when it ends or is cancelled.
	 */
	private int mShortAnimationDurationEffect;

	private TextView tvExpandName;

	/**
	 * Loads the image into the overlay, then animates the overlay from the thumbnail's bounds to
	 * the full container. It cancels any running zoom first, so only one animation drives the
	 * overlay at a time.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void zoomImageFromThumb(final View thumbView, String imageUrl) {
		new ImageLoader(mContext);

		if (mCurrentAnimatorEffect != null) {
			mCurrentAnimatorEffect.cancel();
		}

		RequestOptions options = new RequestOptions()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(R.drawable.thumbnail_square)
				.error(R.drawable.thumbnail_square);

		if (!("" + imageUrl).equals("")) {

			Glide.with(getActivity())
					.load("" + imageUrl)
					.apply(options)
					.into(expandedImageView);
		}

		else {
				try {
					String json_data = mStore.get("common_theme", "");
					JSONObject object = new JSONObject(json_data);

						String url = ""
								+ object.getString("exhibitor_default_image");
						if (!url.equals("")) {
							Glide.with(getActivity()).load(url).apply(
									options).into(expandedImageView);
						}

					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}


		}

		final Rect startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();
		// Both rectangles are shifted by the container's offset, making them relative to
		// mFrameLayout so they match the coordinate space of expandedImageView's X and Y.
		thumbView.getGlobalVisibleRect(startBounds);

		mFrameLayout.getGlobalVisibleRect(finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);
		float startScale;
		// Widens or heightens the start box to the container's aspect ratio so the scale stays
		// uniform. Example: container 1000x500 and thumbnail 100x100 give startScale 100/500 = 0.2
		// and startWidth 200, so deltaWidth 50 turns the start box into 200x100.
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

		// The pivot sits at the top-left corner, so scaling grows from the same point that X and Y
		// move, keeping the image inside the animated bounds.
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
		mCurrentAnimatorEffect = set;

		// Upon clicking the zoomed-in image, it should zoom back down
		// to the original bounds and show the thumbnail instead of
		// the expanded image.
		final float startScaleFinal = startScale;
		expandedImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A zoom-in still running is cancelled first; its listener only clears the field,
				// so the zoom-out starts from wherever the image was.
				if (mCurrentAnimatorEffect != null) {
					mCurrentAnimatorEffect.cancel();
				}

				// Animate the four positioning/sizing properties in parallel,
				// back to their original values.
				AnimatorSet set = new AnimatorSet();
				set.play(
						ObjectAnimator.ofFloat(expandedImageView, View.X,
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
						// zoomImageFromThumb cancels before it makes the overlay visible again, so
						// this hiding runs first and does not undo a new zoom.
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

	// endregion
}
