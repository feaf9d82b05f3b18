/*
 * Shows an event's hall floor plan, a local HTML file, in a WebView and lets the user highlight
 * exhibitors on it. The user can filter by category, brand, product or exhibitor, or pick a source
 * and a destination exhibitor for a path. On each resume, getLiveFloorPlan reads the floor plan
 * rows from the local database, asks the server for updates through getFloorPlan, downloads files
 * still marked missing with DownloadFileFromURLArray, and then hands the first usable HTML file to
 * callFloorPlan. The filter dialog from openDialog loads rows from a database model into
 * mListMainList and shows them through MyAdapter1, or through ExpandListAdapter for categories;
 * the checked ids collect in listPref. On submit those ids become exhibitor ids, which reach the
 * page's JavaScript functions through loadUrl("javascript:..."). The adapters read fields such as
 * whichFilterGlobal, whichName, searchedText and listPref while they render, so these fields must
 * be set before an adapter is built.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.FloatingActionButton;
import com.zenvalor.mealf2019.custom.FloatingActionMenu;
import com.zenvalor.mealf2019.custom.TotalListener;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExhibitorBrandMap;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.KeyValue;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.service.FloorPlanDownloadService;
import com.zenvalor.mealf2019.ui.FloorPlanExhibitorNavigate;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.IndexableListView;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.StringMatcher;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is suppressed because of the argument constructor. When the framework recreates
 * the fragment through the no-argument constructor, expoEntity stays null and callFrom and
 * exhibitorId keep their empty-string defaults.
 */
@SuppressLint("ValidFragment")
public class FloorPlansHall extends XPFragment implements Animation.AnimationListener, TotalListener {

	public static final String TAG = "FloorPlansHall";

	/**
	 * Host for the floor plan views. The WebView that shows the plan is the browser field, and all
	 * marker and path drawing goes through it.
	 */
	private FrameLayout mFragmentContainer;
	ProgressBar progressBar;
	private IndexableListView mListView;
	private ExpandableListView mListViewExp;
	private TextView tvNoFloorPlan;
	/**
	 * Read only by getIndex, which matches a spinner value against each entry's getValue().
	 */
	private List<KeyValue> mTitle;
	ProgressDialog pd;
	/**
	 * Working copy of the rows in the open dialog. Filters and loaders overwrite it, and the
	 * MyAdapter1 filter copies its visible rows here after each search.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<Map<String, String>>();
	/**
	 * Full row list loaded for the dialog's current mode. An empty search restores the list from
	 * it, and MyAdapter1 keeps this same object as its unfiltered source.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<Map<String, String>>();

	/**
	 * Values checked in the current dialog: category_id, product_id or brand name, depending on
	 * the mode. openDialog clears it, submit reads it, and both adapters read it to show check
	 * marks.
	 */
	private ArrayList<String> listPref = new ArrayList<String>();

	/**
	 * Current text of the dialog's search box. MyAdapter1.getView colours its first match in each
	 * row. Cancel, submit and a row tap reset it to "".
	 */
	String searchedText = "";
	/**
	 * Active dialog mode: "Categories", "Brands", "Product", "Exhibitor", or "" once a pick is
	 * finished. The adapters choose layout, key and click behaviour from it while rendering.
	 */
	private String whichFilterGlobal = "";
	/**
	 * Set to "yes" only by the exhibitor filter button. It separates a tap that places a marker
	 * from a source or destination pick, because both run in mode "Exhibitor".
	 */
	private String isExhiFilter = "";
	/**
	 * Map key used as each row's display text, sort key and section letter: category_name,
	 * product_name, brands or company_name.
	 */
	private String whichName = "";
	/**
	 * Second and third arguments of dbExhibitor.getExhibitor on submit. Each mode sets them before
	 * the query runs.
	 */
	String whatExhibitor = "all";
	String catId = "";
	/**
	 * Exhibitor rows returned by the submit query. Their exhibitor_id values become the marker
	 * list.
	 */
	ArrayList<Map<String, String>> mExhiArrayList = new ArrayList<Map<String, String>>();
	View empty;
	public EditText EDT_SEARCH;
	Context mContext;

	/**
	 * Expo whose plan is shown. Its getExpoId() keys the category queries and the floor plan rows,
	 * while most other queries use the stored selected_expo_id.
	 */
	ExpoEntity expoEntity;
	private ImageView ivClose;
	ProductModel dbProductModel;
	ModelProductCategory dbcat;
	ModelExhibitorBrandMap dbExhibitorBrandMap;
	ModelExhibitor dbExhibitor;
	ModelFloorPlan dbFloorPlan;

	private Dialog dialog;
	FloatingActionMenu btnMenu;
	FloatingActionButton btnCat, btnBrands, btnExhi, btnProd,btnDirection;
	private Button bSearch,bReload;
	private Button btnCategory;
	private Button btnSearch;
	private RelativeLayout linSearch;
	Animation animSideDown, animSideUp;
	View rootView;
	LocalStorage mLocalStorage;
	private ExpandListAdapter adapterExp;
	private MyAdapter1 adapter;
	/**
	 * Holds the single exhibitor id passed to put_cat_marker when the fragment was opened from an
	 * exhibitor screen.
	 */
	ArrayList<String> exibitorIds;

	WebView browser;
	private TextView edtSource, edtDest;

	FrameLayout fl1;

	/**
	 * fromEdt is "source" or "dest" and tells a row tap which field to fill. exhibitorId is the
	 * exhibitor to mark when callFrom is "exhibitor".
	 */
	String fromEdt = "", exhibitorId = "", callfrom = "";
	private ArrayList<Map<String, String>> aListDist = new ArrayList<Map<String, String>>();
	/**
	 * Exhibitor ids of the chosen source and destination. They are joined with the names into the
	 * DrawPath call, and a new pick overwrites them.
	 */
	String sourceId = "", destId = "";
	String callFrom = "";
	/**
	 * mListArrayFP holds every floor plan row for the expo. mListArrayMissingFiles holds the rows
	 * whose files still have to be fetched, as reported by the floor plan model.
	 */
	ArrayList<Map<String, String>> mListArrayFP = new ArrayList<Map<String, String>>();
	ArrayList<Map<String, String>> mListArrayMissingFiles = new ArrayList<Map<String, String>>();


	/**
	 * totalFloorPlan records how many files were missing when a download started. The broadcast
	 * receiver compares it with floorPlanCount.
	 */
	int totalFloorPlan = 0, floorCount = 0;
	/**
	 * Name and local path of the HTML plan last passed to callFloorPlan.
	 */
	String sdFileName = "", sdPath = "";
	/**
	 * Flag, stored as the string "yes" or "no", that the menu icon animation reads to pick the
	 * next icon and then flips. Filter buttons set it to "yes" after closing the menu themselves.
	 */
	String isBtnMenuClose = "no";
	/**
	 * Index of the file the download task is working on. The background thread writes it and the
	 * broadcast receiver reads it on the main thread.
	 */
	int floorPlanCount = 0;
	/**
	 * Check state of each child in the category tree, as one list per group. Every
	 * ExpandListAdapter inserts one list per group into it when built, and the child click
	 * handlers update it.
	 */
	ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates = new ArrayList<ArrayList<Boolean>>();


	/**
	 * With callFrom "exhibitor", the plan puts a marker on exhibitorId once it is loaded.
	 */
	public FloorPlansHall(ExpoEntity mExpoEntity, String callFrom, String exhibitorId) {

		expoEntity = mExpoEntity;
		this.callFrom = callFrom;
		this.exhibitorId = exhibitorId;
		Log.d(TAG,"Call from="+callFrom+" Exibitor id="+exhibitorId);
	}

	/**
	 * Used when the framework recreates the fragment. No expo, caller or exhibitor id is set.
	 */
	public FloorPlansHall() {


	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only builds views and wires handlers here. Loading the plan waits for onResume, so pd
		// and every view used there must exist by the end of this method.
		rootView = inflater.inflate(R.layout.floorplan, container, false);
		// The application context serves the database models, themes and toasts. Dialogs still use
		// getActivity(), because a Dialog needs an activity window.
		mContext = getActivity().getApplicationContext();

		linSearch = (RelativeLayout) rootView.findViewById(R.id.ll11);
		ivClose = (ImageView) rootView.findViewById(R.id.ivClose);

		animSideDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);
		animSideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
		// Both slide animations report to this fragment, whose animation callbacks are empty.
		animSideDown.setAnimationListener(this);
		animSideUp.setAnimationListener(this);

		btnDirection = (FloatingActionButton) rootView.findViewById(R.id.menu_item_one);
		btnBrands = (FloatingActionButton) rootView.findViewById(R.id.menu_item_three);
		btnCat = (FloatingActionButton) rootView.findViewById(R.id.menu_item_two);
		btnProd = (FloatingActionButton) rootView.findViewById(R.id.menu_item_four);
		btnExhi = (FloatingActionButton) rootView.findViewById(R.id.menu_item_five);
		btnMenu = (FloatingActionMenu) rootView.findViewById(R.id.menu);

		// Must run after btnMenu is found, because it animates btnMenu's icon view.
		createCustomAnimation();

		dbcat = new ModelProductCategory(mContext);
		dbProductModel = new ProductModel(mContext);
		dbExhibitorBrandMap = new ModelExhibitorBrandMap(mContext);

		dbExhibitor = new ModelExhibitor(mContext);
		dbFloorPlan = new ModelFloorPlan(mContext);
		
		// Each filter button is hidden when its query finds no rows for the selected expo. An
		// exception stops the checks, and the buttons not yet checked stay visible.
		try {
			if (dbExhibitorBrandMap.getBrandIdName(mStore.get("selected_expo_id", "")).size()==0) {
				btnBrands.setVisibility(View.GONE);
			}
			if (dbExhibitor.getExhibitor(mStore.get("selected_expo_id", ""), "all","", "", "1").size() == 0) {
				btnExhi.setVisibility(View.GONE);
			}
			if (dbProductModel.getProductIdNameImg(mStore.get("selected_expo_id", "")).size() == 0) {
				btnProd.setVisibility(View.GONE);
			}
			if (dbcat.getProductCategories(expoEntity.getExpoId()).size() == 0) {
				btnCat.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mLocalStorage = new LocalStorage(mContext);
		tvNoFloorPlan = (TextView) rootView.findViewById(R.id.txtNoFloor);
		// Must follow the lookup of tvNoFloorPlan, whose text colour it sets.
		setCommonTheme();

		mFragmentContainer = (FrameLayout) rootView.findViewById(R.id.fl_fragment_loader3);
		browser = (WebView) rootView.findViewById(R.id.webView1);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		edtSource = (TextView) rootView.findViewById(R.id.edt1);
		edtDest = (TextView) rootView.findViewById(R.id.edt2);

		btnSearch = (Button) rootView.findViewById(R.id.btnSubmit);
		fl1 = (FrameLayout) rootView.findViewById(R.id.fl1);
		fl1.setVisibility(View.GONE);
		
		bSearch = (Button) rootView.findViewById(R.id.b_search);
		// Finishes the host activity and opens FloorPlanExhibitorNavigate with the same expo
		// entity.
		bSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("expoEntity", expoEntity);
				Intent myIntent = new Intent(getActivity(),
						FloorPlanExhibitorNavigate.class);
				myIntent.putExtras(mBundle);
				startActivity(myIntent);
				
			}
		});
		btnCategory = (Button) rootView.findViewById(R.id.button2);
		btnCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Each filter button hides fl1, closes the menu and marks isBtnMenuClose "yes", so the
		// icon animation returns to the filter icon. It then opens the dialog in its mode.
		btnCat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl1.setVisibility(View.GONE);
				btnMenu.close(true);
				isBtnMenuClose = "yes";
				
				whichFilterGlobal = "Categories";
				openDialog(whichFilterGlobal);
			}
		});
		btnBrands.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl1.setVisibility(View.GONE);
				btnMenu.close(true);
				isBtnMenuClose = "yes";
				
				whichFilterGlobal = "Brands";
				openDialog(whichFilterGlobal);
			}
		});

		btnProd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl1.setVisibility(View.GONE);
				btnMenu.close(true);
				isBtnMenuClose = "yes";
				
				whichFilterGlobal = "Product";
				openDialog(whichFilterGlobal);
			}
		});
		btnExhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl1.setVisibility(View.GONE);
				btnMenu.close(true);
				isBtnMenuClose = "yes";
				
				// "yes" makes a row tap in the exhibitor list place one marker rather than fill
				// the source or destination field.
				isExhiFilter = "yes";
				whichFilterGlobal = "Exhibitor";
				openDialog(whichFilterGlobal);
			}
		});
		
		// The direction bar starts hidden. Only btnDirection shows it, and ivClose or a finished
		// search hides it again.
		linSearch.setVisibility(View.GONE);
		btnSearch.setVisibility(View.GONE);
		edtDest.setVisibility(View.GONE);
		edtSource.setVisibility(View.GONE);
		ivClose.setVisibility(View.GONE);
		btnSearch.setVisibility(View.GONE);
		
		btnDirection.setOnClickListener(new View.OnClickListener() {
			// when menu click
			
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				// Shows the source and destination bar, slides it down and hides the floating menu
				// until the bar is closed.
				linSearch.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				edtDest.setVisibility(View.VISIBLE);
				edtSource.setVisibility(View.VISIBLE);
				ivClose.setVisibility(View.VISIBLE);
				 btnSearch.setVisibility(View.VISIBLE);
				 
				btnMenu.hideMenuButton(true);
				fl1.setVisibility(View.GONE);
				
				 linSearch.clearAnimation();
				 linSearch.setAnimation(animSideDown);
				 linSearch.startAnimation(animSideDown);
				
				
			}
		});
		
		// Both fields open the exhibitor list without setting isExhiFilter, so a row tap fills the
		// field named by fromEdt.
		edtSource.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fromEdt = "source";
				whichFilterGlobal = "Exhibitor";
				openDialog(whichFilterGlobal);
			}
		});
		edtDest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fromEdt = "dest";
				whichFilterGlobal = "Exhibitor";
				openDialog(whichFilterGlobal);
			}
		});

		// Clears both fields and slides the bar up. sourceId and destId keep their values until
		// the next pick replaces them.
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtDest.setText("");
				edtSource.setText("");
				btnMenu.showMenuButton(true);
				linSearch.clearAnimation();
				linSearch.setAnimation(animSideUp);
				linSearch.startAnimation(animSideUp);
				linSearch.setVisibility(View.GONE);
				edtDest.setVisibility(View.GONE);
				edtSource.setVisibility(View.GONE);
				ivClose.setVisibility(View.GONE);
			 	btnSearch.setVisibility(View.GONE);
			}
		});
		
		bReload = (Button) rootView.findViewById(R.id.b_reload);
		// Restarts the host activity with its own intent, the expo entity and callfrom "event",
		// which runs the whole load again.
		bReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("expoEntity", expoEntity);
				Intent mIntent = getActivity().getIntent();
				getActivity().finish();
				mIntent.putExtras(mBundle);
				mIntent.putExtra("callfrom", "event");
				startActivity(mIntent);
				 
				
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String source = edtSource.getText().toString();
				String dest = edtDest.getText().toString();
				// A missing end, or the same name at both ends ignoring case, only shows a toast
				// and leaves the bar open.
				if (source.equals("") || dest.equals("")) {
					Toast.makeText(mContext, getResources().getString(R.string.enter_source_dest), Toast.LENGTH_LONG).show();
				} else if(source.equalsIgnoreCase(dest)){
					Toast.makeText(mContext, getResources().getString(R.string.same_source_dest), Toast.LENGTH_LONG).show();
				}else {
					// Builds two quoted arguments for the page's DrawPath function. For example,
					// sourceId "12" with "Acme" and destId "40" with "Zen" give
					// javascript:DrawPath("12~Acme","40~Zen").
					String finalStr = sourceId + "~" + source + "\",\"" + destId + "~" + dest;
					Log.i("@@@@@@", "finalStr===>" + finalStr);
					String drawPathScript = "javascript:DrawPath(\"" + finalStr + "\")";
					Log.i("@@@@@@", "finalStr11===>" + drawPathScript);
					browser.loadUrl("" + drawPathScript);

					// After the path call the bar is cleared and slid up just as ivClose does, and
					// the filter mode is reset.
					edtDest.setText("");
					edtSource.setText("");
					btnMenu.showMenuButton(true);
					linSearch.clearAnimation();
					linSearch.setAnimation(animSideUp);
					linSearch.startAnimation(animSideUp);
					btnSearch.setVisibility(View.GONE);
					edtDest.setVisibility(View.GONE);
					edtSource.setVisibility(View.GONE);
					ivClose.setVisibility(View.GONE);
				 	btnSearch.setVisibility(View.GONE);
				 	whichFilterGlobal = "";
				}

			}
		});

		// Created before onResume runs. getFloorPlan and the download task show it, and onPause
		// dismisses it.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Please wait....");
		pd.setCancelable(false);
		pd.setTitle("Checking floor plan updates...");

		return rootView;
	}

	/**
	 * Builds a new full-screen dialog on each call and replaces mListView, mListViewExp,
	 * EDT_SEARCH and empty with that dialog's views. It themes the buttons, loads the rows for
	 * whichFilter and wires search, cancel and submit.
	 */
	protected void openDialog(String whichFilter) {
		
		dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.activity_filter_list);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		LinearLayout linAction = (LinearLayout) dialog.findViewById(R.id.linaction);
		Button bSubmit = (Button) dialog.findViewById(R.id.bSubmit);
		Button bCancel = (Button) dialog.findViewById(R.id.bCancel);
		
		// Set Theme
		try {
			Res res = new Res(mContext.getResources());

			ModelExpoTheme mExpoTheme = new ModelExpoTheme(mContext);
			// Reads the theme JSON of the selected expo. A missing key throws JSONException, which
			// is caught here and leaves the buttons with their layout style.
			String mTheme = "" + mExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "event theme===" + mTheme);
			JSONObject jobj = new JSONObject(mTheme);

			String buttonBgColor = "" + jobj.getString("button_bg_color");
			String buttonBgColorActive = "" + jobj.getString("button_bg_color_active");
			String buttonTextColor = "" + jobj.getString("button_text_color");
			String buttonTxtColorActive = "" + jobj.getString("button_text_color_active");

			// Only a non-empty colour replaces the background. setBackground needs API 16, so
			// older versions use setBackgroundDrawable.
			if (!("" + buttonBgColor).equals("")) {

				// drawable with the theme's button color
				Drawable setBgDrawableColor = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel, R.color.hotel_button, Color.parseColor(buttonBgColor));

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					bSubmit.setBackgroundDrawable(setBgDrawableColor);
					bCancel.setBackgroundDrawable(setBgDrawableColor);

				} else {
					bSubmit.setBackground(setBgDrawableColor);
					bCancel.setBackground(setBgDrawableColor);

				}
			}
			if (!("" + buttonTextColor).equals("")) {
				bCancel.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));
				bSubmit.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The plain list is shown by default. getProductCat swaps to the expandable list for
		// categories.
		mListView = (IndexableListView) dialog.findViewById(R.id.listviewCat);
		mListViewExp = (ExpandableListView) dialog.findViewById(R.id.listviewCatExp);
		mListViewExp.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		empty = dialog.findViewById(R.id.txtNoExpo);

		EDT_SEARCH = (EditText) dialog.findViewById(R.id.Search_Exhibitor_EDT);

		try {
			// Each dialog starts with no rows, no search text and no checked values before its
			// mode's loader runs.
			mListMainList.clear();
			EDT_SEARCH.setText("");
			listPref.clear();

			if (whichFilter.equalsIgnoreCase("Categories")) {
				whichName = "category_name";
			} else if (whichFilter.equalsIgnoreCase("Product")) {
				whichName = "product_name";
			} else if (whichFilter.equalsIgnoreCase("Brands")) {
				whichName = "brands";
			} else if (whichFilter.equalsIgnoreCase("Exhibitor")) {
				whichName = "company_name";
				// Exhibitor mode hides the submit and cancel bar, because a row tap acts at once.
				linAction.setVisibility(View.GONE);
			}

			// Each loader is preceded by setting whichName, because MapComparator and the adapters
			// read it while sorting and rendering.
			if (mListMainList.isEmpty()) {
				if (whichFilter.equalsIgnoreCase("Categories")) {
					whichName = "category_name";
					getProductCat();
				} else if (whichFilter.equalsIgnoreCase("Product")) {
					whichName = "product_name";
					getProduct();
				} else if (whichFilter.equalsIgnoreCase("Brands")) {
					whichName = "brands";
					getBrands();
				} else if (whichFilter.equalsIgnoreCase("Exhibitor")) {
					whichName = "company_name";
					getExhibitors();
				}

			} else {

				if (whichFilter.equalsIgnoreCase("Categories")) {
					mListItemArrayList.clear();
					mListItemArrayList.addAll(mListMainList);
					Collections.sort(mListItemArrayList, new MapComparator(whichName));

					ArrayList<Map<String, String>> childCatResults = new ArrayList<Map<String, String>>();
					childCatResults = dbcat.getProductCategoriesExpand(expoEntity.getExpoId());
					adapterExp = new ExpandListAdapter(mContext, mListItemArrayList, childCatResults);
					adapterExp.notifyDataSetChanged();
					mListViewExp.setAdapter(adapterExp);
				} else {
					mListItemArrayList.clear();
					mListItemArrayList.addAll(mListMainList);

					Collections.sort(mListMainList, new MapComparator(whichName));
					adapter = new MyAdapter1(mContext, mListMainList);
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
					mListView.setFastScrollEnabled(true);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Empty text restores the full list: categories reload from the database, and other modes
		// rebuild MyAdapter1 from mListMainList. Any other text goes to the current adapter's
		// Filter.
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				Log.i("@@@@@@@@", "in search bar.....");
				searchedText = s.toString();

				try {

					if (s.toString().length() == 0) {
						if (whichFilter.equalsIgnoreCase("Categories")) {
							whichName = "category_name";
							getProductCat();
						} else {

							if (whichFilter.equalsIgnoreCase("Product")) {
								whichName = "product_name";
							} else if (whichFilter.equalsIgnoreCase("Brands")) {
								whichName = "brands";
							} else if (whichFilter.equalsIgnoreCase("Exhibitor")) {
								whichName = "company_name";
							}

							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListMainList);

							Collections.sort(mListMainList, new MapComparator(whichName));
							adapter = new MyAdapter1(mContext, mListMainList);
							adapter.notifyDataSetChanged();
							mListView.setAdapter(adapter);
							mListView.setFastScrollEnabled(true);
						}

					} else {

						// Text holding a double space is not filtered when its last two characters
						// are both spaces. For example, "ab  " is skipped and "a  b" is filtered.
						// contains("  ") guarantees at least two characters for the charAt calls.
						if (s.toString().contains("  ")) {
							final int last = s.length();
							char ch1 = s.charAt(last - 1);
							char ch2 = s.charAt(last - 2);
							if (String.valueOf(ch1).equals(" ") && String.valueOf(ch2).equals(" ")) {
								Log.i("***************** ", "Character sequence contains 2 paces ****************");
							} else {
								if (whichFilter.equalsIgnoreCase("Categories")) {
									adapterExp.getFilter().filter(s.toString());
								} else {
									adapter.getFilter().filter(s.toString());
								}
							}
						} else {
							if (whichFilter.equalsIgnoreCase("Categories")) {
								adapterExp.getFilter().filter(s.toString());
							} else {
								adapter.getFilter().filter(s.toString());
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});


		// Cancel clears only the search text. listPref keeps its values until the next openDialog
		// clears them.
		bCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				searchedText = "";
				dialog.dismiss();
			}
		});

		// Submit needs at least one checked value, otherwise it shows a toast. It then turns the
		// selection into exhibitor ids and hands them to put_cat_marker. The dialog is dismissed
		// in every case.
		bSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				try {
					// only proceed when at least one item is checked,
					// otherwise show an alert message

					if (listPref.size() > 0) {
						searchedText = "";

						String finalArray = "";

						// finalArray is the string form of listPref produced by
						// Utils.getArrayromlist, and it is passed to the exhibitor query.
						finalArray = Utils.getArrayromlist(listPref);

						Log.i("@@@@@@@ ", "final array===> " + Arrays.toString(listPref.toArray()));
						Log.i("@@@@@@@ ", "final array===> " + finalArray);

						// Categories pass the selection as catId with an empty filter value. The
						// other modes pass it as the filter value, with whatExhibitor naming its
						// kind.
						if (whichFilter.equalsIgnoreCase("Categories")) {
							catId = finalArray;
							whatExhibitor = "";
							finalArray = "";
						} else if (whichFilter.equalsIgnoreCase("Product")) {
							catId = "";
							whatExhibitor = "product";
						} else if (whichFilter.equalsIgnoreCase("Brands")) {
							catId = "";
							whatExhibitor = "brands";
						} else if (whichFilter.equalsIgnoreCase("Exhibitor")) {
							catId = "";
							whatExhibitor = "all";
						}

						Log.i("-------duplicate---", "expoId==>>"+mStore.get("selected_expo_id", ""));
						Log.i("-------duplicate---", "whatExhibitor==>>"+whatExhibitor);
						Log.i("-------duplicate---", "catId==>>"+catId);
						Log.i("-------duplicate---", "filteredValue==>>"+finalArray);
						
						
						mExhiArrayList.clear();
						
						// The query returns a new list, which replaces the cleared one held in
						// mExhiArrayList.
						mExhiArrayList = dbExhibitor.getExhibitor(mStore.get("selected_expo_id",""), whatExhibitor, catId, finalArray, "1");
						ArrayList<String> eId = new ArrayList<String>();
						if (mExhiArrayList.size()>0) {
							for (int i = 0; i < mExhiArrayList.size(); i++) {
								if(mExhiArrayList.get(i).get("exhibitor_id") != null){
									eId.add(mExhiArrayList.get(i).get("exhibitor_id"));
								} 
							}
						}
						
						// The HashSet drops repeated exhibitor ids. Afterwards eId follows the
						// set's iteration order, not the query's.
						Set<String> hs = new HashSet<String>();
						hs.addAll(eId);
						eId.clear();
						eId.addAll(hs);
						
						// ArrayList.toString gives the bracketed argument, so ids "5" and "9"
						// become javascript:put_cat_marker([5, 9]) and reach the page as an array
						// literal.
						String finalStr = "javascript:put_cat_marker("+eId+")";
						Log.i("@@@@@@", "finalStr11===>" + finalStr);
						browser.loadUrl("" + finalStr);

						Log.i("-------duplicate---", "eidd==>>"+Utils.getArrayromlist(eId));
						whichFilterGlobal = "";
					} else {
						Toast.makeText(mContext, getResources().getString(R.string.sorting_alert), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				dialog.dismiss();

			}
		});

	}

	/**
	 * to get index of text inside spinner
	 * @param spinner
	 * @param myString
	 * @return
     */
	private int getIndex(Spinner spinner, String myString) {
		// Returns the last index whose value equals myString, or 0 when none does. For example,
		// values a, b, a with "a" give 2.
		int index = 0;
		for (int i = 0; i < mTitle.size(); i++) {
			if (mTitle.get(i).getValue().equals(myString)) {
				index = i;
			}
		}
		Log.i("getIndex", "index===>" + index);
		return index;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen re-themes the buttons, reloads the
		// plan and checks the server again.
		try {
			// setTheme
			setTheme();
			getLiveFloorPlan("" + expoEntity.getExpoId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the expo theme's button colours to the fragment's four buttons. A missing resource
	 * or JSON key is caught and leaves the default look.
	 */
	private void setTheme() {

		try {
			Res res = new Res(mContext.getResources());
			ModelExpoTheme mExpoTheme = new ModelExpoTheme(mContext);
			String mTheme = "" + mExpoTheme.getExpoTheme(mStore.get("selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "event theme===" + mTheme);
			JSONObject jobj = new JSONObject(mTheme);
			String eventListBg = "" + jobj.getString("list_bg_color");
			String listTitleText = "" + jobj.getString("list_txt_color");
			String listDateTimeText = "" + jobj.getString("list_subtxt_color");
			String buttonBgColor = "" + jobj.getString("button_bg_color");
			String buttonBgColorActive = "" + jobj.getString("button_bg_color_active");
			String buttonTextColor = "" + jobj.getString("button_text_color");
			String buttonTxtColorActive = "" + jobj.getString("button_text_color_active");
			String session_strip_color = "" + jobj.getString("session_strip_color");

			if (!("" + buttonBgColor).equals("")) {

				// drawable with the theme's button color
				Drawable setBgDrawableColor = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_rounded, R.color.common_button, Color.parseColor(buttonBgColor));

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					btnCategory.setBackgroundDrawable(setBgDrawableColor);
					btnSearch.setBackgroundDrawable(setBgDrawableColor);
					bSearch.setBackgroundDrawable(setBgDrawableColor);
					bReload.setBackgroundDrawable(setBgDrawableColor);

				} else {
					btnCategory.setBackground(setBgDrawableColor);
					btnSearch.setBackground(setBgDrawableColor);
					bSearch.setBackground(setBgDrawableColor);
					bReload.setBackground(setBgDrawableColor);

				}
			}
			if (!("" + buttonTextColor).equals("")) {
				btnCategory.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));
				btnSearch.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));
				bSearch.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));
				bReload.setTextColor(res.setNewColor(R.color.white, Color.parseColor(buttonTextColor)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides what to show for the expo. It starts the server check, then either downloads missing
	 * files, shows the no-plan message, or loads the first row whose name and local path are both
	 * HTML.
	 */
	private void getLiveFloorPlan(String expoId) {
		
		// The menu is shown first and hidden again below when no plan can be shown.
		btnMenu.showMenuButton(true);
		
		mListArrayFP.clear();
		mListArrayMissingFiles.clear();

		Log.i("!!!!!!!!!!!", "onResume expoId==>" + expoEntity.getExpoId());

		mListArrayMissingFiles = dbFloorPlan.getMissingFileData(""+ expoEntity.getExpoId());
		mListArrayFP = dbFloorPlan.getFloorPlan(expoId);

		// An empty last-modified date from the model sends the value "1" instead. The server
		// request is asynchronous, so the local steps below run before its answer.
		String mLastModifiedDate = dbFloorPlan.getLastMDate();
		if (!mLastModifiedDate.equals("")) {
			// pd is dismissed before getFloorPlan, which shows it again only when online.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			getFloorPlan(mLastModifiedDate);
		} else {
			getFloorPlan("1");
		}

		Log.i("!!!!!!!!!!!", "file missing count==>"+ mListArrayMissingFiles.size());
		// Missing files come first. After a successful download the task calls this method again,
		// which re-reads both row lists.
		if (mListArrayMissingFiles.size() > 0) {
			downloadMissingFile();
		} else {

			// With no rows at all, the no-plan text is shown, the menu hidden and the spinner
			// removed.
			if (mListArrayFP.isEmpty()) {
				try {
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pd.isShowing()) {
					pd.dismiss();
				}
				btnMenu.hideMenuButton(true);
				tvNoFloorPlan.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
			} else {

				// Rows are checked in order, and the loop stops at the first row that leads to a
				// load or a new server request.
				for (int i = 0; i < mListArrayFP.size(); i++) {
					String mFileName = mListArrayFP.get(i).get("document_name");
					String mLocalPath = mListArrayFP.get(i).get("local_url");
					// When the server last reported is_floorplan_available "no", the first row
					// goes to callFloorPlan with the menu hidden, whatever its path. callFloorPlan
					// then checks whether the file exists.
					if(mStore.get("is_floorplan_available", "").equalsIgnoreCase("no")){
						try {
							hideProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnMenu.hideMenuButton(true);
						sdFileName = mFileName;
						sdPath = mLocalPath;
						callFloorPlan(sdFileName,sdPath);
						return;
					}
					if (mLocalPath.length() > 0) {
						// A recorded path whose file is gone triggers a full request with "1" and
						// stops the loop. An existing file loads only when both its name and its
						// path contain ".html".
						if (Utils.chkIsFileExist(mLocalPath)) {
							if (mFileName.contains(".html")
									&& mLocalPath.contains(".html")) {
								sdFileName = mFileName;
								sdPath = mLocalPath;

								callFloorPlan(sdFileName,sdPath);
								break;
							}

						} else {

							if (pd.isShowing()) {
								pd.dismiss();
							}
							getFloorPlan("1");
							break;
						}
					} else {

						if (mFileName.contains(".html")
								&& mLocalPath.contains(".html")) {
							sdFileName = mFileName;
							sdPath = mLocalPath;
							callFloorPlan(sdFileName,sdPath);
							break;
						}
					}

				}
			}
		}
	}

	/**
	 * Loads a floor plan file when it exists and its path is non-empty, and otherwise starts a
	 * download and shows the no-plan text. In both cases it then exposes the activity to page
	 * scripts, marks the caller's exhibitor if needed and installs MyBrowser.
	 */
	@SuppressLint("NewApi")
	private void callFloorPlan(String sdFileName, String sdPath) {

		try {
			if (Utils.chkIsFileExist(sdPath)) { 
				if(sdPath.length()>0){
					// Clears the view, the cache and the history, so nothing from a previously
					// shown plan remains.
					browser.clearView();
					browser.clearCache(true);
					browser.clearHistory();
					// JavaScript must be on, because markers and paths are drawn by calling page
					// functions through javascript: URLs.
					browser.getSettings().setJavaScriptEnabled(true);
					browser.setWebChromeClient(new WebChromeClient());
					browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
					browser.getSettings().setDatabaseEnabled(true);
					browser.getSettings().setDomStorageEnabled(true);
					browser.getSettings().setLightTouchEnabled(true);
					browser.getSettings().setBuiltInZoomControls(true);
					browser.getSettings().setDisplayZoomControls(false);
					browser.getSettings().setLoadWithOverviewMode(true);
					browser.getSettings().setUseWideViewPort(true);
					// LOAD_NO_CACHE makes each load read the local file again rather than a cached
					// copy.
					browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
					browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					// API 19 and above render the page on a hardware layer, and older versions use
					// a software layer.
					if (Build.VERSION.SDK_INT >= 19) {
						// chromium, enable hardware acceleration
						browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					} else {
						// older android version, disable hardware acceleration
						browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
		
					browser.setPadding(0, 0, 0, 0);
					// The initial scale is a percentage of the screen width computed by getScale.
					browser.setInitialScale(getScale());
					browser.clearView();
					
					// This client hides the progress dialog when a page finishes. MyBrowser
					// replaces it at the end of this method, and the client installed when the
					// page finishes gets the callback.
					browser.setWebViewClient(new WebViewClient(){
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							hideProgressDialog();
						}
						
					});
		
					browser.loadUrl("file://" + sdPath);
					browser.setBackgroundColor(Color.parseColor("#ffffff"));
					tvNoFloorPlan.setVisibility(View.GONE);
					if (pd.isShowing()) {
						pd.dismiss();
					}
				} else{
					downloadMissingFile();
					tvNoFloorPlan.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				downloadMissingFile();
				tvNoFloorPlan.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

			// Page scripts can reach the host activity as "activity". On API 17 and above only its
			// methods annotated with @JavascriptInterface are callable.
			browser.addJavascriptInterface(getActivity(), "activity");

			// The marker call is queued right after the file load. MyBrowser.onPageFinished
			// repeats it once the page is loaded.
			if (callFrom.equalsIgnoreCase("exhibitor")) {

				exibitorIds = new ArrayList<>();
				exibitorIds.add(exhibitorId);

				String finalStr = "javascript:put_cat_marker(" + exibitorIds + ")";
				Log.i("@@@@@@", "finalStr11===>" + finalStr);
				browser.loadUrl("" + finalStr);

			}

			browser.setWebViewClient(new MyBrowser());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the screen width as a percentage of 4098, truncated. For example, a 1080-pixel width
	 * gives 1080 / 4098 × 100 = 26.35, so the scale is 26. A zero result lets the WebView use its
	 * default scale.
	 */
	private int getScale() {
		try {
			Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			Double val = new Double(width) / new Double(4098);
			val = val * 100d;
			return val.intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Keeps every link inside the WebView. After each page load it re-places the caller's
	 * exhibitor marker, clears the cache, history and form data, and hides the progress bar.
	 */
	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			if (callFrom.equalsIgnoreCase("exhibitor")) {

				exibitorIds = new ArrayList<>();
				exibitorIds.add(exhibitorId);

				String finalStr = "javascript:put_cat_marker(" + exibitorIds + ")";
				Log.i("@@@@@@", "finalStr11===>" + finalStr);
				browser.loadUrl("" + finalStr);

			}

			view.clearCache(true);
			view.clearHistory();
			view.clearFormData();
			progressBar.setVisibility(View.GONE);
			Log.i("--------progresssssss:  ", "progresssssss id-->>");
			super.onPageFinished(view, url);

		}
	}

	/**
	 * After the page loads, calls ClientSideMethod once for each comma-separated id. For example,
	 * "3,7" gives ClientSideMethod("3") and then ClientSideMethod("7").
	 */
	private class MyBrowser2 extends WebViewClient {

		String exhibitorIds = "";

		MyBrowser2(String exhibitorIds) {
			this.exhibitorIds = exhibitorIds;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			for (String s : exhibitorIds.split(",")) {
				browser.loadUrl("javascript:ClientSideMethod(\"" + s + "\")");
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Starts the download task only when there are missing rows and a connection. Offline, it
	 * shows the internet-needed message in place of the plan.
	 */
	private void downloadMissingFile() {
		try {
			if (!mListArrayMissingFiles.isEmpty()) {
				// Stored so the broadcast receiver can tell when floorPlanCount has reached the
				// last file.
				totalFloorPlan = (mListArrayMissingFiles.size());
				boolean connectingToInternet = NetworkUtils
						.isConnectingToInternet(mContext);
				if (connectingToInternet) {
					new DownloadFileFromURLArray(mListArrayMissingFiles)
							.execute();
				} else {

					if (pd.isShowing()) {
						pd.dismiss();
					}
					tvNoFloorPlan.setText(getResources().getString(R.string.internet_need_for_floorplan));
					tvNoFloorPlan.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		
		try {
			// Dismissing here keeps the progress dialog from staying up while the fragment is
			// paused.
			if (pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Asks the server, with a Volley GET, for floor plan changes since lastModifiedDate for the
	 * selected event. Offline it shows a toast and the internet-needed text.
	 */
	private void getFloorPlan(String lastModifiedDate) {
		boolean connectingToInternet = NetworkUtils.isConnectingToInternet(mContext);
		String url = "https://api.example/api/user.php?operation=getFloorPlan&last_modified_date=" + lastModifiedDate
				+ "&event_id=" + mStore.get("selected_expo_id", "");
		Log.i("url getFloorPlan", "load-->" + url);
		if (connectingToInternet) {
			try {
				if (!pd.isShowing()) {
					pd.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clears Volley's cache first, so the answer comes from the server rather than a
			// stored response.
			Utils.clearVollyCache();
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(final JSONObject response) {
					Log.i("resp--getFloorPlan>  ", "load-->" + response);
					try {
						int status = response.getInt("status");
						int message = response.getInt("message");
						// The availability flag is stored before any branch runs. getLiveFloorPlan
						// reads it on its next run to decide whether to show the first row as it
						// is.
						String isFloorPlanAvailable = response.getString("is_floorplan_available");
						mStore.set("is_floorplan_available", isFloorPlanAvailable);
						// A status of 1 with message 6 and a non-empty data array offers an
						// update, and Yes hands the whole response to Utils.getFloorPlanData. With
						// an empty array and availability "no", the no-plan text appears when
						// there are no rows or a row lacks a local path.
						if (status == 1 && message == 6) {
							try {
								if (response.getJSONArray("data").length() > 0) {
									XPAlertBox alertBox = XPAlertBox.getInstance(mContext.getResources().getString(R.string.app_name_sha),
											getResources().getString(R.string.floorplan_update_available), Globals.B_UPDATE,
											Globals.B_CANCEL);
									alertBox.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
										@Override
										public void onYesClick() {
											Utils.getFloorPlanData(response, mContext);
										}

										@Override
										public void onNoClick() {}
									});
									alertBox.show(getFragmentManager(), "EXIT_DIALOG");
								} else {
									pd.dismiss();
									if (isFloorPlanAvailable.equalsIgnoreCase("no")) {
										if (!mListArrayFP.isEmpty()) {
											for (int i = 0; i < mListArrayFP.size(); i++) {
												String mFileName = mListArrayFP.get(i).get("document_name");
												if (("" + mListArrayFP.get(i).get("local_url")).equals("")) {
													tvNoFloorPlan.setVisibility(View.VISIBLE);
												}
											}
										} else {
											tvNoFloorPlan.setVisibility(View.VISIBLE);
										}
									}
								}
							} catch (Exception e) {
								pd.dismiss();
								e.printStackTrace();
							}
						} else if (message == 2) {
							pd.dismiss();
						}
					} catch (Exception e) {
						pd.dismiss();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					pd.dismiss();
					Log.d("onErrorResponse  getUpcommingExpo ", "load-->" + error);
					Utils.handleError(mContext, error, 0);
				}
			});
			// Each attempt waits Globals.timeOutLimit milliseconds, with one retry and a backoff
			// multiplier of 1.0, so the retry gets the same timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1.0f));
			AppController.getInstance().addTorequestQueue(request, "Expo");
		} else {
			Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
			tvNoFloorPlan.setText(getResources().getString(R.string.internet_need_for_floorplan));
			tvNoFloorPlan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Downloads each missing file in turn on a background thread into an event folder under
	 * FileUtils.FLOOR_DIR, then records its local path in the database. A failed file sets
	 * downloadFailed, and the loop goes on with the next row.
	 */
	class DownloadFileFromURLArray extends
			AsyncTask<String, String, String> {

		/**
		 * Holds the same list object the fragment passed in, not a copy.
		 */
		ArrayList<Map<String, String>> mListArrayMissingFiles = new ArrayList<Map<String, String>>();
		/**
		 * Number of bytes from the last read. -1 ends the copy loop.
		 */
		int count;
		boolean downloadFailed = false;

		DownloadFileFromURLArray(
				ArrayList<Map<String, String>> mListArrayMissingFiles) {
			this.mListArrayMissingFiles = mListArrayMissingFiles;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("@@@@@@", "@@@Floor plan Downloading start");
			if (!pd.isShowing()) {
				pd.show();
			}

		}

		@Override
		protected String doInBackground(String... aurl) {
			String mPassedURL = "";
			try {
				if (mListArrayMissingFiles.size() > 0) {
					// Counts through the fragment field, so the broadcast receiver sees the
					// progress. It restarts at 0 for each task.
					floorPlanCount = 0;
					while (floorPlanCount < mListArrayMissingFiles.size()) {

						String mFileName = mListArrayMissingFiles.get(floorPlanCount).get("document_name");
						String mURL = mListArrayMissingFiles.get(floorPlanCount).get("document_url");
						String mExtension = mListArrayMissingFiles.get(floorPlanCount).get("document_type");
						String mDocId = mListArrayMissingFiles.get(floorPlanCount).get("floor_plan_id");
						String mEvent_id = mListArrayMissingFiles.get(floorPlanCount).get("event_id");
						String isSdCard = mListArrayMissingFiles.get(floorPlanCount).get("is_download");
						String mLocalUrl = mListArrayMissingFiles.get(floorPlanCount).get("local_url");
						// Only rows with is_download "no" or an empty local_url are fetched. Other
						// rows are skipped but still advance the index.
						if (isSdCard.equals("no") || mLocalUrl.length() == 0) {

							Log.i("Floor plan", "@@@floor plan file name==>"+ mFileName);
							Log.i("Floor plan", "@@@floor plan url==>" + mURL);
							Log.i("Floor plan", "@@@floor plan extention==>" + mExtension);

							try {

								// The first connection only reads the content length before
								// disconnecting. The file itself is read through a second stream
								// opened by url.openStream().
								URL url = new URL(mURL);
								URLConnection conection = url.openConnection();
								conection.connect();
								int lenghtOfFile = conection.getContentLength();
								if (conection instanceof HttpURLConnection) {
									((HttpURLConnection) conection).disconnect();
								}

								File filePathP = new File(FileUtils.FLOOR_DIR, "event" + mEvent_id);
								if (!filePathP.exists()) {
									filePathP.mkdirs();
								}
								mPassedURL = FileUtils.FLOOR_DIR + "/event" + mEvent_id + "/";
								Log.i("Floor plan", "@@@floor plan file name 22==>" + mFileName);
								Log.i("Floor plan", "@@@floor plan url 22==>"+ mURL);
								Log.i("Floor plan", "@@@floor plan extention 22==>" + mExtension);
								String selectedPath = mPassedURL + mFileName;
								Log.i("===================>","selected stored path +++ "+ selectedPath.toString());
								// document_name comes from the data rows. A name whose canonical
								// path leaves the event folder, such as "../x.html", throws
								// IOException, which marks the download as failed and writes
								// nothing.
								if (!isInsideDir(filePathP, new File(selectedPath))) {
									throw new IOException("Floor plan file name outside of floor plan folder: " + mFileName);
								}

								// download the file
								InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);
								OutputStream output = null;
								try {
									output = new FileOutputStream(selectedPath);

									byte data[] = new byte[4096];

									while ((count = input.read(data)) != -1) {
										output.write(data, 0, count);
									}

									// flushing output
									output.flush();
								} finally {
									// closing streams
									try {
										if (output != null) {
											output.close();
										}
									} finally {
										input.close();
									}
								}

								// Runs only after the whole file is written. An exception skips
								// it, so the row keeps its previous local path.
								dbFloorPlan.updateLocalPath(mEvent_id, mDocId, selectedPath);

							} catch (IOException e) {
								Log.e("e.message1",""+ e.getMessage());
								Log.e("e.message3",""+ e.getCause());
								Log.e("ERRRR1 ", " Connection failure");
								downloadFailed = true;
								e.printStackTrace();
							}

						}

						floorPlanCount = floorPlanCount + 1;
					}
				}
			} catch (Exception e) {
				downloadFailed = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			try {
				Log.i("@@@@@@", "@@@Floor plan Download complete");
				if (downloadFailed) {
					tvNoFloorPlan.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					getLiveFloorPlan("" + expoEntity.getExpoId());
				}
				if (pd.isShowing()) {
					pd.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Compares canonical paths, with a trailing separator added to the folder. For folder
	 * /a/event1 and file /a/event10/x.html, "/a/event10/x.html".startsWith("/a/event1/") is false,
	 * so a sibling folder with the same prefix is rejected.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}

	/**
	 * Reacts to broadcasts whose file_download_FloorPlan extra equals "file_download_FloorPlan".
	 * When floorPlanCount equals totalFloorPlan it stops FloorPlanDownloadService and, if the
	 * progress dialog is still showing, reloads the plan.
	 */
	public BroadcastReceiver broadcastReceiverFloorPlan = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getStringExtra("file_download_FloorPlan");

			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: "+ newMessage);

			if (newMessage.equals("file_download_FloorPlan")) {

				String filename = intent.getStringExtra("filename");
				// A neterror of 1 only changes which message is logged. Both cases go on to the
				// completion check.
				Boolean isNetSlow = intent.getIntExtra("neterror", 0) == 1 ? true : false;
				if (isNetSlow) {

					Log.i("Floor plan", "@@@floor plan download fail==>"+ floorPlanCount);

				} else {
					Log.i("Floor plan", "@@@floor plan download success==>"+ floorPlanCount);

				}
				Log.i("Floor plan", "@@@floor plan totalFloorPlan==>"+ totalFloorPlan);

				if (totalFloorPlan == floorPlanCount) {
					Log.i("Floor plan", "@@@floor plan download success 44==>"+ totalFloorPlan);

					context.stopService(new Intent(context,	FloorPlanDownloadService.class));
					if (pd.isShowing()) {
						getLiveFloorPlan("" + expoEntity.getExpoId());
						pd.dismiss();

					}
				}
			}
		}
	};

	/**
	 * Swaps the menu icon through a shrink to 20% in 50 ms and a grow back in 150 ms with
	 * overshoot. The icon is changed just as the grow starts, while it is small.
	 */
	private void createCustomAnimation() {
		AnimatorSet set = new AnimatorSet();

		ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(
				btnMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
		ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(
				btnMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

		ObjectAnimator scaleInX = ObjectAnimator.ofFloat(
				btnMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
		ObjectAnimator scaleInY = ObjectAnimator.ofFloat(
				btnMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

		scaleOutX.setDuration(50);
		scaleOutY.setDuration(50);

		scaleInX.setDuration(150);
		scaleInY.setDuration(150);

		scaleInX.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				
				// The swap follows isBtnMenuClose, not btnMenu.isOpened(). "yes" shows the filter
				// icon and stores "no", and "no" shows the cancel icon and stores "yes". The
				// filter buttons set "yes" after close(true), and the grow starts 50 ms later.
				Log.i("@!!@!@", "##### btnMenu.isOpened() "+ btnMenu.isOpened());
				if (isBtnMenuClose.equalsIgnoreCase("yes")) {
					btnMenu.getMenuIconView().setImageResource(R.drawable.icon_filter);
					isBtnMenuClose = "no";
				} else{
					btnMenu.getMenuIconView().setImageResource(R.drawable.ic_action_cancel);
					isBtnMenuClose = "yes";
				} 
			}
		});

		// Both axes scale together. The grow pair starts after the shrink ends, so the icon never
		// scales on one axis alone.
		set.play(scaleOutX).with(scaleOutY);
		set.play(scaleInX).with(scaleInY).after(scaleOutX);
		// A tension of 2 lets the icon grow slightly past full size before it settles.
		set.setInterpolator(new OvershootInterpolator(2));

		btnMenu.setIconToggleAnimatorSet(set);
	}

	@Override
	public void onTotalChanged(int totalChanged) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 2 loads the bundled asset page and, once it finishes, marks each comma-separated
		// id through MyBrowser2. Request 3 calls ClientSideMethod for the source and then the
		// destination on the current page.
		if (data != null) {
			if (requestCode == 2) {
				String exhibitorIds = data.getStringExtra("MESSAGE");
				String[] exhibitorIdArray = exhibitorIds.split(",");
				browser.clearView();
				browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				browser.loadUrl("file:///android_asset/floor_data/intersectdemo.html");

				browser.setWebViewClient(new MyBrowser2(exhibitorIds));

			} else if (requestCode == 3) {
				String source = data.getStringExtra("src");
				String dest = data.getStringExtra("des");
				Log.i("-->>", "---->>" + source + "----------->>" + dest);

				browser.clearView();

				String finalStr = "javascript:ClientSideMethod(\"" + source
						+ "\")";
				browser.loadUrl("" + finalStr);

				String finalStr2 = "javascript:ClientSideMethod(\"" + dest
						+ "\")";
				browser.loadUrl("" + finalStr2);

			}
		}
	}

	/**
	 * Switches the dialog to the expandable list and reloads the expo's categories. It sorts them
	 * by whichName and builds the category tree with their sub-categories. Any failure shows the
	 * empty view.
	 */
	private void getProductCat() {
		try {

			mListViewExp.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

			mListItemArrayList.clear();
			mListMainList.clear();
			// mListItemArrayList now refers to the list the model returned. The clear above only
			// emptied the previous list object.
			mListItemArrayList = dbcat.getProductCategories(expoEntity
					.getExpoId());
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				mListViewExp.setEmptyView(empty);
			}

			// Sorts mListMainList, which becomes the new adapter's group list, so group order is
			// by category name ignoring case.
			Collections.sort(mListMainList, new MapComparator(whichName));

			ArrayList<Map<String, String>> childCatResults = new ArrayList<Map<String, String>>();
			childCatResults = dbcat.getProductCategoriesExpand(expoEntity
					.getExpoId());
			adapterExp = new ExpandListAdapter(mContext, mListMainList,
					childCatResults);
			adapterExp.notifyDataSetChanged();

			mListViewExp.setAdapter(adapterExp);
			if (adapterExp.isEmpty()) {
				mListViewExp.setEmptyView(empty);
			}
		} catch (Exception e) {
			mListViewExp.setEmptyView(empty);
		}
	}

	/**
	 * Loads the expo's products into mListMainList and shows them sorted in MyAdapter1 with fast
	 * scroll. No rows, or any failure, shows the empty view.
	 */
	private void getProduct() {
		try {
			mListItemArrayList.clear();
			mListMainList.clear();
			mListItemArrayList = dbProductModel.getProductIdNameImg(mStore.get("selected_expo_id", ""));
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				mListView.setEmptyView(empty);
			}

			Collections.sort(mListMainList, new MapComparator(whichName));
			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}
		} catch (Exception e) {
			mListView.setEmptyView(empty);
		}
	}

	/**
	 * Same flow as getProduct, with brand rows from the exhibitor-brand map keyed by the stored
	 * expo id.
	 */
	private void getBrands() {
		try {
			mListItemArrayList.clear();
			mListMainList.clear();
			mListItemArrayList = dbExhibitorBrandMap.getBrandIdName(mStore.get("selected_expo_id", ""));
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				mListView.setEmptyView(empty);
			}

			Collections.sort(mListMainList, new MapComparator(whichName));
			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}
		} catch (Exception e) {
			mListView.setEmptyView(empty);
		}
	}

	/**
	 * Same flow for exhibitors, using the same getExhibitor arguments as the button visibility
	 * check in onCreateView.
	 */
	private void getExhibitors() {
		try {
			mListItemArrayList.clear();
			mListMainList.clear();
			mListItemArrayList = dbExhibitor.getExhibitor(mStore.get("selected_expo_id",""), "all", "", "", "1");
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			} else {
				mListView.setEmptyView(empty);
			}

			Collections.sort(mListMainList, new MapComparator(whichName));
			adapter = new MyAdapter1(mContext, mListMainList);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			mListView.setFastScrollEnabled(true);
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}
		} catch (Exception e) {
			mListView.setEmptyView(empty);
		}
	}

	/**
	 * Colours the no-plan text from the common theme's error_text_color. A missing key or an
	 * unparsable colour is caught and leaves the default colour.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			String commonTheme = mStore.get("common_theme", "");
			String errorTextColor = "" + new JSONObject(commonTheme).getString("error_text_color");
			if (!errorTextColor.equals("")) {
				tvNoFloorPlan.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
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
	 * Toggles a category group. isExpanded is the value captured when the group row was last
	 * drawn.
	 */
	@Override
	public void expandGroupEvent(int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			mListViewExp.collapseGroup(groupPosition);
		} else {
			mListViewExp.expandGroup(groupPosition);
		}
	}

	/**
	 * Keeps in mListItemArrayList only the rows whose whichName value contains text, ignoring
	 * case, so "bev" keeps "Beverages". It then rebuilds the category tree adapter from
	 * mListMainList.
	 */
	private void filter(String text) {
		ArrayList<Map<String, String>> filteredList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < mListItemArrayList.size(); i++) {
			if (mListItemArrayList.get(i).get(whichName).toLowerCase().contains(text.toLowerCase())) {
				filteredList.add(mListItemArrayList.get(i));
			}
		}
		mListItemArrayList.clear();
		mListItemArrayList.addAll(filteredList);
		Collections.sort(mListMainList, new MapComparator(whichName));

		ArrayList<Map<String, String>> childCatResults = new ArrayList<Map<String, String>>();
		childCatResults = dbcat.getProductCategoriesExpand(expoEntity.getExpoId());
		adapterExp = new ExpandListAdapter(mContext, mListMainList, childCatResults);
		adapterExp.notifyDataSetChanged();
		mListViewExp.setAdapter(adapterExp);
		if (adapterExp.isEmpty()) {
			mListViewExp.setEmptyView(empty);
		}
	}

	/**
	 * Orders rows by the value under key, ignoring case. For example, "apple" sorts before
	 * "Banana", while a plain compareTo would put "Banana" first because 'B' is 66 and 'a' is 97.
	 * A row without the key throws, and every caller catches the exception.
	 */
	class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(Map<String, String> first, Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			Log.i("@@@@@@@@", "MapComparator 1st value==>" + firstValue);
			Log.i("@@@@@@@@", "MapComparator 2nd value==>" + secondValue);
			return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		}
	}

	/**
	 * Used on single characters for section headers. "5" is numeric and "A" is not.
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
	 * Flat list for the product, brand and exhibitor modes. It gives alphabet section headers and
	 * a fast-scroll index, check boxes for multi-select and a text filter. stringArray is the
	 * caller's full list, and mListItemsDummy is the list on screen, which the filter replaces.
	 */
	public class MyAdapter1 extends BaseAdapter implements SectionIndexer {
		private Filter mFilter;
		private ArrayList<Map<String, String>> stringArray;
		ArrayList<Map<String, String>> mListItemsDummy;
		private Context context;
		/**
		 * mSections gives the 27 fast-scroll labels. getPositionForSection compares section 0 with
		 * the first character of mNoSections and every other section with its letter in mSections.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private String mNoSections = "\"0123456789";
		ImageLoader imloader;
		String isCheck = "0";

		public MyAdapter1(Context mContext, ArrayList<Map<String, String>> mListAFP) {
			Log.i("@@@@@@@@", "in my adpter.....");
			stringArray = mListAFP;
			this.context = mContext;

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call. convertView is returned only when building the
			// row throws.
			View v = convertView;
			try {

				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item_filter_activity, null);

				RelativeLayout rlItem = (RelativeLayout) v.findViewById(R.id.rl_item);

				// Get the current character
				LinearLayout section = (LinearLayout) v.findViewById(R.id.section);
				String currentStr = "";
				currentStr = (mListItemsDummy.get(position)).get(whichName);

				CheckBox checkbox1 = (CheckBox) v.findViewById(R.id.checkBox1);
				TextView tvStall = (TextView) v.findViewById(R.id.textView1);

				// With a non-empty selection the box starts from listPref by the row's country_id.
				// In every mode except Exhibitor, the row's isChecked value then sets it again
				// below.
				if (listPref.size() > 0) {
					if (listPref.contains(mListItemsDummy.get(position).get("country_id"))) {
						checkbox1.setChecked(true);
					} else {
						checkbox1.setChecked(false);
					}
					notifyDataSetChanged();
				}

				if (!whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {
					tvStall.setVisibility(View.GONE);
					// Check boxes read the row's "isChecked" entry, which the click handler
					// writes. "1" checks the box and any other value clears it.
					isCheck = (mListItemsDummy.get(position).get("isChecked"));
					Log.i("is isCheck for pos-- " + position, "   " + isCheck);

					if (isCheck.equals("1")) {
						checkbox1.setChecked(true);
					} else {
						checkbox1.setChecked(false);
					}
				} else if (whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {
					// Exhibitor rows show their trimmed stall number when it is not empty.
					if (!mListItemsDummy.get(position).get("stall_number").equals("")) {
						tvStall.setVisibility(View.VISIBLE);
						tvStall.setText(mListItemsDummy.get(position).get("stall_number").trim());
					} else {
						tvStall.setVisibility(View.GONE);
					}
				}

				// Get the first character, this is the first letter of the
				// string
				char currentL = currentStr.toUpperCase().charAt(0);
				if (position == 0) {
					// If it is the first element of the list then automatically
					// add the section character
					setSection(section, currentStr);
				} else {
					// Else get the character of the previous string
					char prev = (mListItemsDummy.get(position - 1)).get(whichName).toUpperCase().charAt(0);
					if (currentL != prev) {
						// If it is different from the current one then add the
						// Character to the list
						if (isNumeric("" + currentL) && isNumeric("" + prev)) {
							section.setVisibility(View.GONE);
						} else if (Utils.HasSpecialCharacter("" + currentL)
								&& Utils.HasSpecialCharacter("" + prev)) {
							section.setVisibility(View.GONE);
						} else {
							setSection(section, currentStr);
						}
					} else {
						// Else just set it as gone
						section.setVisibility(View.GONE);
					}
				}

				LinearLayout linprofilepic = (LinearLayout) v.findViewById(R.id.llimg);
				linprofilepic.setVisibility(View.GONE);
				ImageView img_profile_pic = (ImageView) v.findViewById(R.id.img_profile_pic);
				TextView Text2 = (TextView) v.findViewById(R.id.textView);

				// Search matching is on lower-cased copies, and the highlight goes on the original
				// text. For example, "Green Farm" searched with "farm" gives index 6, so
				// characters 6 to 10 ("Farm") are coloured.
				String stringToCheck = "", mTextToCheck = "";
				mTextToCheck = (mListItemsDummy.get(position).get(whichName).toLowerCase(Locale.getDefault()));
				if (whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {
					stringToCheck = (mListItemsDummy.get(position).get("stall_number").toLowerCase(Locale.getDefault()));
				}

				if (!searchedText.equals("")) {
					searchedText = searchedText.toString().toLowerCase();

					if (mTextToCheck.contains(searchedText)) {
						// to check whether string contains searched string or
						// not

						Log.e("test", mTextToCheck + " contains: " + searchedText);

						Spannable word;
						try {
							int startPos = mTextToCheck.indexOf(searchedText);
							int endPos = startPos + searchedText.length();

							word = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get(whichName));
							word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							Text2.setText(word, TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
							Text2.setText((mListItemsDummy.get(position).get(whichName)));
							e.printStackTrace();
						}

					} else if (whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {

						if (stringToCheck.contains(searchedText)) {
							Log.e("test", stringToCheck + " contains: "
									+ searchedText);

							Spannable stallSpan;
							try {

								// For stall number
								int startPos = stringToCheck.indexOf(searchedText);
								int endPos = startPos + searchedText.length();

								stallSpan = Spannable.Factory.getInstance().newSpannable(mListItemsDummy.get(position).get("stall_number"));
								stallSpan.setSpan(new ForegroundColorSpan(
										getResources().getColor(R.color.searched_string_color)), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								tvStall.setText(stallSpan,
										TextView.BufferType.SPANNABLE);
								Text2.setText((mListItemsDummy.get(position).get(whichName)));
							} catch (Exception e) {
								Text2.setText((mListItemsDummy.get(position).get(whichName)));
								e.printStackTrace();
							}

						} else {

							Text2.setText((mListItemsDummy.get(position).get(whichName)));

						}

					} else {
						Text2.setText((mListItemsDummy.get(position).get(whichName)));

					}
				} else {
					Text2.setText((mListItemsDummy.get(position).get(whichName)));
				}

				TextView Text1 = (TextView) v.findViewById(R.id.textView1);
				Text1.setVisibility(View.GONE);

				// Product rows show image and description. Exhibitor rows show logo and stall and
				// hide the check box. Other modes hide both extras.
				if (whichFilterGlobal.equalsIgnoreCase("Product")) {

					Text1.setVisibility(View.VISIBLE);
					linprofilepic.setVisibility(View.VISIBLE);
					imloader.DisplayImage("" + (mListItemsDummy.get(position).get("product_url")), img_profile_pic, R.drawable.thumbnail_square);
					Text1.setText(mListItemsDummy.get(position).get("product_description"));

				} else if (whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {

					Text1.setVisibility(View.VISIBLE);
					linprofilepic.setVisibility(View.VISIBLE);
					checkbox1.setVisibility(View.GONE);
					imloader.DisplayImage("" + (mListItemsDummy.get(position).get("company_logo")), img_profile_pic, R.drawable.thumbnail_square);
					Text1.setText(mListItemsDummy.get(position).get("stall_number"));
				} else {
					Text1.setVisibility(View.GONE);
					linprofilepic.setVisibility(View.GONE);
				}

				// A row tap always clears the search text and hides the keyboard. In marker mode
				// it sends one id, e.g. put_cat_marker([17]), and resets both mode flags. In a
				// source or destination pick it fills the field named by fromEdt, and any value
				// other than "source" fills the destination.
				rlItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							searchedText = "";

							try {
								InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (isExhiFilter.equalsIgnoreCase("yes") && whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {

								String eId = mListItemsDummy.get(position).get("exhibitor_id");
								Log.i("-------duplicate---", "eidd==>>"+eId);
								String finalStr = "javascript:put_cat_marker([" + eId + "])";
								Log.i("@@@@@@", "finalStr11===>" + finalStr);
								browser.loadUrl("" + finalStr);

								isExhiFilter = "";
								whichFilterGlobal = "";

								if (dialog.isShowing()) {
									dialog.dismiss();
								}

							} else if (whichFilterGlobal.equalsIgnoreCase("Exhibitor")) {
								// SourceDest
								String exhibitorName = (mListItemsDummy.get(position).get(whichName));
								Log.i("!!!!!!", "selected exhibitorName===>"+ exhibitorName);
								if (fromEdt.equalsIgnoreCase("source")) {
									edtSource.setText("" + exhibitorName);
									sourceId = mListItemsDummy.get(position).get("exhibitor_id");
								} else {
									edtDest.setText("" + exhibitorName);
									destId = mListItemsDummy.get(position).get("exhibitor_id");
								}
								if (dialog.isShowing()) {
									dialog.dismiss();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// Checking adds the row's key for the mode to listPref once: category_id,
				// product_id, the brand name, or country_name in mode "Country". Unchecking
				// removes it. Either way the row's "isChecked" is stored so the rebuilt row shows
				// the same state.
				checkbox1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// is the checkbox checked?
						if (((CheckBox) v).isChecked()) {

							Log.i("!!!!!!!!!!", "listPref  " + listPref.size());
							Log.i("!!!!!!!!!!", "mListItemsDummy.size() "+ mListItemsDummy.size());

							if (whichFilterGlobal.equalsIgnoreCase("Country")) {
								if (listPref.contains(mListItemsDummy.get(position).get("country_name"))) {
									Log.i("", "exist in listPref country "+ mListItemsDummy.get(position).get("country_name"));
								} else {
									listPref.add(mListItemsDummy.get(position).get("country_name"));
									Log.i("", "added in listPref country "+ mListItemsDummy.get(position).get("country_name"));
								}
							} else if (whichFilterGlobal.equalsIgnoreCase("Categories")) {
								if (listPref.contains(mListItemsDummy.get(position).get("category_id"))) {
									Log.i("", "exist in listPref Categories "+ mListItemsDummy.get(position).get("category_id"));
								} else {
									listPref.add(mListItemsDummy.get(position).get("category_id"));
									Log.i("", "added in listPref Categories "+ mListItemsDummy.get(position).get("category_id"));
								}

							} else if (whichFilterGlobal.equalsIgnoreCase("Product")) {
								if (listPref.contains(mListItemsDummy.get(position).get("product_id"))) {
									Log.i("", "exist in listPref Product "+ mListItemsDummy.get(position).get("product_id"));
								} else {
									listPref.add(mListItemsDummy.get(position).get("product_id"));
									Log.i("", "added in listPref Product "+ mListItemsDummy.get(position).get("product_id"));
								}
							} else if (whichFilterGlobal.equalsIgnoreCase("Brands")) {
								if (listPref.contains(mListItemsDummy.get(position).get("brands"))) {
									Log.i("", "exist in listPref Brands "+ mListItemsDummy.get(position).get("brands"));
								} else {
									listPref.add(mListItemsDummy.get(position).get("brands"));
									Log.i("", "added in listPref Brands "+ mListItemsDummy.get(position).get("brands"));
								}
							}

							Map<String, String> mEditMap = mListItemsDummy.get(position);
							mEditMap.put("isChecked", "1");
							mListItemsDummy.set(position, mEditMap);
							mListItemsDummy.get(position).put("isChecked", "1");
							// Notifies the fragment's adapter field, which holds the MyAdapter1
							// built last.
							adapter.notifyDataSetChanged();

						} else {
							// to remove category from array
							if (whichFilterGlobal.equalsIgnoreCase("Country")) {
								if (listPref.contains(mListItemsDummy.get(position).get("country_name"))) {
									Log.i("", "to remove Country "+ mListItemsDummy.get(position).get("country_name"));
									listPref.remove(mListItemsDummy.get(position).get("country_name"));
								}
							} else if (whichFilterGlobal.equalsIgnoreCase("Categories")) {
								if (listPref.contains(mListItemsDummy.get(position).get("category_id"))) {
									Log.i("", "to remove Categories "+ mListItemsDummy.get(position).get("category_id"));
									listPref.remove(mListItemsDummy.get(position).get("category_id"));
								}
							} else if (whichFilterGlobal.equalsIgnoreCase("Product")) {
								if (listPref.contains(mListItemsDummy.get(position).get("product_id"))) {
									Log.i("", "to remove Product "+ mListItemsDummy.get(position).get("product_id"));
									listPref.remove(mListItemsDummy.get(position).get("product_id"));
								}
							} else if (whichFilterGlobal.equalsIgnoreCase("Brands")) {
								if (listPref.contains(mListItemsDummy.get(position).get("brands"))) {
									Log.i("", "to remove Brands "+ mListItemsDummy.get(position).get("brands"));
									listPref.remove(mListItemsDummy.get(position).get("brands"));
								}
							}

							// To Get Selected Item for update On List View Item
							Map<String, String> mEditMap = mListItemsDummy.get(position);
							mEditMap.put("isChecked", "0");
							mListItemsDummy.set(position, mEditMap);
							mListItemsDummy.get(position).put("isChecked", "0");
							adapter.notifyDataSetChanged();
						}
					};
				});

				notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
			return v;
		}

		/**
		 * Adds a label with the name's first letter upper-cased. Digits and special characters
		 * show "#". Rows are inflated anew each time, so a header holds one label.
		 */
		private void setSection(LinearLayout header, String label) {
			TextView text = new TextView(context);
			text.setTextColor(Color.BLACK);

			if (isNumeric(label.substring(0, 1).toUpperCase())) {
				label = "#";
			} else if (Utils.HasSpecialCharacter(label.substring(0, 1)
					.toUpperCase())) {
				label = "#";
			}
			text.setText(label.substring(0, 1).toUpperCase());
			text.setPadding(20, 5, 0, 5);
			header.addView(text);
		}

		@Override
		public int getPositionForSection(int section) {
			// Searches from the requested section back towards 0 for the first row whose first
			// character matches that section's label. For example, asking for 'C' with no C names
			// but some B names returns the first B row. The fallbacks below run only when no
			// section from 0 up matches.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						if (StringMatcher.match(String.valueOf(mListItemsDummy
								.get(j).get(whichName).charAt(0)), String
								.valueOf(mNoSections.charAt(i)))) {
							return j;
						}
					} else {
						if (StringMatcher.match(String.valueOf(mListItemsDummy
								.get(j).get(whichName).charAt(0)), String
								.valueOf(mSections.charAt(i)))) {
							return j;
						}
					}
				}
			}
			if (section == stringArray.size()) {
				return 0;
			}
			for (int i = 0; i < stringArray.size(); i++) {
				if (stringArray.get(i).get(whichName).toUpperCase().charAt(0) == section) {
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
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			// The Filter is built once and reused for every later search on this adapter.
			if (mFilter != null)
				return mFilter;
			mFilter = new Filter() {
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Now we have to inform the adapter about the new list
					// filtered
					if (results != null) {

						try {
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							notifyDataSetChanged();
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);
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
					FilterResults results = new FilterResults();

					ArrayList<Map<String, String>> FilteredArrList = new ArrayList<Map<String, String>>();
					String mTextToCheck = "";

					if (stringArray == null) {
						// saves the original data
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					if (constraint == null || constraint.length() == 0	|| constraint.equals("")) {

						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");

						results.count = stringArray.size();
						results.values = stringArray;

					} else {

						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++) {
							// Remembering the size lets the stall-number test below skip rows
							// already matched by name, so a row is never added twice.
							int countBefore = FilteredArrList.size();

							// Text without commas, whitespace or an @...@ pair matches when any
							// single word of the name contains it, e.g. "farm" in "Green Farm".
							// Other text must appear in the whole lower-cased name, e.g. "green
							// f".
							if (!Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
								String data = stringArray.get(i).get(whichName);
								mTextToCheck = data;
								String[] words = mTextToCheck.split("\\s+");
								for (String word : words) {
									if (word.toLowerCase().contains(constraint.toString())) {
										FilteredArrList.add(stringArray.get(i));
										break;
									} else if (word.toUpperCase().contains(constraint.toString())) {
										FilteredArrList.add(stringArray.get(i));
										break;
									}
								}
							} else {
								String data = stringArray.get(i).get(whichName);

								if (data.toLowerCase().contains(constraint.toString())) {
									FilteredArrList.add(stringArray.get(i));
								}
							}

							// checking stall no too
							if (whichFilterGlobal.equalsIgnoreCase("Exhibitor") && FilteredArrList.size() == countBefore) {
								String data = stringArray.get(i).get("stall_number");
								if (data.toLowerCase().contains(constraint.toString())) {
									FilteredArrList.add(stringArray.get(i));

								} else if (data.toUpperCase().contains(constraint.toString())) {
									FilteredArrList.add(stringArray.get(i));

								}
							}

						}

						results.count = FilteredArrList.size();
						results.values = FilteredArrList;
					}
					return results;
				}
			};
			return mFilter;
		}
	}

	/**
	 * Two-level list for category filtering. Groups are the rows passed in, and each group's
	 * children are the sub-category rows with the same category_name. Checking adds the children's
	 * category_id values to listPref.
	 */
	public class ExpandListAdapter extends BaseExpandableListAdapter {

		Context mContext;
		private ArrayList<Map<String, String>> stringArray;
		ArrayList<Map<String, String>> mListItemsDummy;

		private ArrayList<ArrayList<Map<String, String>>> mGroupList = new ArrayList<ArrayList<Map<String, String>>>();
		ArrayList<Map<String, String>> mainCatArray = new ArrayList<Map<String, String>>();;
		ArrayList<Boolean> selectedParentCheckBoxesState = new ArrayList<Boolean>();

		public ExpandListAdapter(Context context, ArrayList<Map<String, String>> mListArray,	ArrayList<Map<String, String>> mChildCatArray) {

			mContext = context;

			this.stringArray = mListArray;
			mListItemsDummy = new ArrayList<Map<String, String>>();
			mListItemsDummy.addAll(stringArray);

			// mainCatArray keeps only the id and name of each top-level row, in the order given.
			for (int i = 0; i < mListItemsDummy.size(); i++) {

				Map<String, String> mList = new HashMap<String, String>();
				mList.put("category_id", (mListItemsDummy.get(i)).get("category_id"));
				mList.put("category_name", (mListItemsDummy.get(i)).get("category_name"));
				mainCatArray.add(mList);
			}

			ArrayList<Map<String, String>> mListSubCatArray = new ArrayList<Map<String, String>>();

			for (int i = 0; i < mChildCatArray.size(); i++) {

				Map<String, String> mList = new HashMap<String, String>();
				mList.put("category_id", mChildCatArray.get(i).get("category_id"));
				mList.put("sub_category_name", mChildCatArray.get(i).get("sub_category_name"));
				mList.put("category_name", mChildCatArray.get(i).get("category_name"));
				mListSubCatArray.add(mList);
			}

			// Matches every sub-category row against every group by category_name. For example,
			// group "Drinks" gets each child row whose category_name is "Drinks", and a group with
			// no match gets an empty child list.
			for (int i = 0; i < mainCatArray.size(); i++) {

				ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();

				for (int j = 0; j < mListSubCatArray.size(); j++) {

					if (mainCatArray.get(i).get("category_name").equals(mListSubCatArray.get(j).get("category_name"))) {

						Map<String, String> map = new HashMap<String, String>();

						map.put("category_id", mListSubCatArray.get(j).get("category_id"));
						map.put("sub_category_name", mListSubCatArray.get(j).get("sub_category_name"));
						map.put("category_name", mListSubCatArray.get(j).get("category_name"));
						mList.add(map);
					}

				}
				mGroupList.add(i, mList);
			}

			// Inserts one parent state and one child-state list per group at indexes 0 upwards of
			// the shared list. For example, after an older adapter added two lists, a new
			// two-group adapter puts its lists at 0 and 1 and shifts the older ones to 2 and 3.
			initCheckStates(false);
		}

		public void setmGroupList(ArrayList<ArrayList<Map<String, String>>> list) {
			this.mGroupList = list;
		}

		/**
		 * initialises the check state of the group and child nodes
		 */
		private void initCheckStates(boolean checked) {
			for (int i = 0; i < mGroupList.size(); i++) {
				selectedParentCheckBoxesState.add(i, checked);
				ArrayList<Boolean> arrTmp = new ArrayList<Boolean>();
				for (int j = 0; j < mGroupList.get(i).size(); j++) {
					arrTmp.add(checked);
				}
				selectedChildCheckBoxStates.add(i, arrTmp);
			}

		}

		public Object getChild(int groupPosition, int childPosition) {
			return mGroupList.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return mGroupList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return mGroupList.get(groupPosition);
		}

		public int getGroupCount() {
			return mGroupList.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Reuses convertView through the ViewHolder. A group shows checked when listPref holds the
		 * category_id of every one of its children. With a non-empty selection, a group with no
		 * children counts as fully matched.
		 */
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {

				holder = (ViewHolder) convertView.getTag();

			} else {

				convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_layout, null);
				holder = new ViewHolder();
				holder.groupName = (CheckBox) convertView.findViewById(R.id.group_chk_box);
				holder.dummyTextView = (TextView) convertView.findViewById(R.id.dummy_txt_view);
				convertView.setTag(holder);
			}

			holder.dummyTextView.setText(mainCatArray.get(groupPosition).get("category_name"));

			// A group beyond the stored states gets a false entry, and its box keeps whatever the
			// recycled view showed.
			if (selectedParentCheckBoxesState.size() <= groupPosition) {

				selectedParentCheckBoxesState.add(groupPosition, false);

			} else {

				holder.groupName.setChecked(selectedParentCheckBoxesState.get(groupPosition));
			}

			if (listPref.size() > 0) {

				ArrayList<String> similarity = new ArrayList<String>();

				for (int i = 0; i < mGroupList.get(groupPosition).size(); i++) {

					if (listPref.contains(mGroupList.get(groupPosition).get(i).get("category_id"))) {
						similarity.add(mGroupList.get(groupPosition).get(i).get("category_id"));
					}

				}

				if (similarity.size() == mGroupList.get(groupPosition).size()) {
					holder.groupName.setChecked(true);
				} else {
					holder.groupName.setChecked(false);
				}
			}

			// A tap expands a collapsed group, flips its stored state and sets every child's
			// stored state to the new value. It then adds or removes each child's category_id in
			// listPref, following the box's checked state after the tap.
			holder.groupName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!isExpanded) {
						expandGroupEvent(groupPosition, isExpanded);
					}

					boolean state = selectedParentCheckBoxesState.get(groupPosition);
					Log.d("TAG", "STATE = " + state);
					selectedParentCheckBoxesState.remove(groupPosition);
					selectedParentCheckBoxesState.add(groupPosition, !state);

					for (int j = 0; j < mGroupList.get(groupPosition).size(); j++) {

						selectedChildCheckBoxStates.get(groupPosition).remove(j);
						selectedChildCheckBoxStates.get(groupPosition).add(j, !state);

						if (((CheckBox) v).isChecked()) {

							if (listPref.contains(mGroupList.get(groupPosition).get(j).get("category_id"))) {
								Log.i("", "exist in listPref Categories "+ mGroupList.get(groupPosition).get(j).get("category_id"));
							} else {
								listPref.add(mGroupList.get(groupPosition).get(j).get("category_id"));
								Log.i("", "added in listPref Categories "+ mGroupList.get(groupPosition).get(j).get("category_id"));
							}
						} else {
							// to remove category from array
							if (listPref.contains(mGroupList.get(groupPosition).get(j).get("category_id"))) {
								Log.i("", "to remove Categories "+ mGroupList.get(groupPosition).get(j).get("category_id"));
								listPref.remove(mGroupList.get(groupPosition).get(j).get("category_id"));
							}

						}
					}
					notifyDataSetChanged();

				}
			});

			// Tapping the name only toggles expansion, using the expansion state captured when the
			// row was drawn.
			holder.dummyTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					expandGroupEvent(groupPosition, isExpanded);
				}

			});

			return convertView;
		}

		/**
		 * Shows the sub-category name, with its check state taken from the shared child-state
		 * list. A tap flips the stored state and adds or removes the child's category_id in
		 * listPref.
		 */
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView != null) {

				holder = (ViewHolder) convertView.getTag();

			} else {

				convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.child_layout, null);
				holder = new ViewHolder();
				holder.dummyTextView = (TextView) convertView.findViewById(R.id.dummy_txt_view);
				holder.childCheckBox = (CheckBox) convertView.findViewById(R.id.child_check_box);

				convertView.setTag(holder);
			}

			holder.dummyTextView.setText(mGroupList.get(groupPosition).get(childPosition).get("sub_category_name"));

			// A group with no stored child states gets an all-false list built here, and the box
			// is left as the recycled view had it.
			if (selectedChildCheckBoxStates.size() <= groupPosition) {

				ArrayList<Boolean> arrTmp = new ArrayList<Boolean>();
				for (int j = 0; j < mGroupList.get(groupPosition).size(); j++) {
					if (arrTmp.size() > childPosition) {
						arrTmp.add(childPosition, false);
					} else {
						arrTmp.add(false);
					}
				}
				if (selectedChildCheckBoxStates.size() > groupPosition) {
					selectedChildCheckBoxStates.add(groupPosition, arrTmp);
				} else {
					selectedChildCheckBoxStates.add(arrTmp);
				}

			} else {

				holder.childCheckBox.setChecked(selectedChildCheckBoxStates.get(groupPosition).get(childPosition));
			}

			holder.childCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean state = selectedChildCheckBoxStates.get(groupPosition).get(childPosition);

					selectedChildCheckBoxStates.get(groupPosition).remove(childPosition);
					selectedChildCheckBoxStates.get(groupPosition).add(childPosition, !state);

					if (((CheckBox) v).isChecked()) {

						if (listPref.contains(mGroupList.get(groupPosition).get(childPosition).get("category_id"))) {
							Log.i("", "exist in listPref Categories "+ mGroupList.get(groupPosition).get(childPosition).get("category_id"));
						} else {

							listPref.add(mGroupList.get(groupPosition).get(childPosition).get("category_id"));
							Log.i("", "added in listPref Categories "+ mGroupList.get(groupPosition).get(childPosition).get("category_id"));
						}

					} else {
						// to remove category from array
						if (listPref.contains(mGroupList.get(groupPosition).get(childPosition).get("category_id"))) {
							Log.i("", "to remove Categories "+ mGroupList.get(groupPosition).get(childPosition).get("category_id"));
							listPref.remove(mGroupList.get(groupPosition).get(childPosition).get("category_id"));
						}
					}

					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		class ViewHolder {
			public CheckBox childCheckBox;
			public TextView dummyTextView;
			public CheckBox groupName;

		}

		/**
		 * Tie the search with the text watcher
		 */

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {

			// A new Filter is built on each call. Unlike MyAdapter1 it matches prefixes: "dr"
			// keeps "Soft Drinks" through the word "Drinks", while "ri" does not.
			return new Filter() {
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Now we have to inform the adapter about the new list
					// filtered
					if (results != null) {
						try {
							mListItemsDummy.clear();
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;
							HashSet<Map<String, String>> hs = new HashSet<Map<String, String>>();
							hs.addAll(mListItemsDummy);
							mListItemsDummy = new ArrayList<Map<String, String>>(hs);
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);
							notifyDataSetChanged();
							Collections.sort(mListItemsDummy, new MapComparator(whichName));

							ArrayList<Map<String, String>> childCatResults = new ArrayList<Map<String, String>>();
							childCatResults = dbcat	.getProductCategoriesExpand(expoEntity.getExpoId());
							adapterExp = new ExpandListAdapter(mContext,mListItemsDummy, childCatResults);
							adapterExp.notifyDataSetChanged();
							mListViewExp.setAdapter(adapterExp);

							if (mListItemsDummy.isEmpty()) {
								mListViewExp.setEmptyView(empty);
							}

							// mListItemsDummy is the same list object the new adapter keeps as
							// stringArray. Appending mListMainList here adds the full category
							// rows to the source of the next filtering pass.
							mListItemsDummy.addAll(mListMainList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					ArrayList<Map<String, String>> FilteredArrList = new ArrayList<Map<String, String>>();

					if (stringArray == null) {
						// saves the original data
						stringArray = new ArrayList<Map<String, String>>(mListItemsDummy);
					}

					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					// An empty constraint returns every row. Any other text is lower-cased before
					// the prefix tests.
					if (constraint == null || constraint.length() == 0 || constraint.equals("")) {

						Log.i("^^^^^^^^^^^^^^^ ",	"when edit text is blank ^^^^^^^^^^^^");

						results.count = stringArray.size();
						results.values = stringArray;

					} else {

						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < stringArray.size(); i++) {
							
							// Without commas, whitespace or an @...@ pair, a row matches when any
							// word starts with the text. Otherwise the whole lower-cased name must
							// start with it.
							if (!Pattern.compile("[,\\s]|@.*@").matcher(constraint.toString()).find()) {
								String data = stringArray.get(i).get(whichName);
								String[] words = data.split("\\s+");
								for (String word : words) {
									if (word.toLowerCase().startsWith(constraint.toString())) {
										FilteredArrList.add(stringArray.get(i));
										break;
									} else if (word.toUpperCase().startsWith(constraint.toString())) {
										FilteredArrList.add(stringArray.get(i));
										break;
									}
								}
							} else {
								String data = stringArray.get(i).get(whichName);

								if (data.toLowerCase().startsWith(constraint.toString())) {
									FilteredArrList.add(stringArray.get(i));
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
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
