/*
 * Shows one product in a two-tab pager, an INFO tab and a DOWNLOAD tab, under a header whose
 * colors come from the stored expo theme, with a rotating banner-ad strip below. onCreate reads
 * productID, expoEntity and map from the launching intent, builds the tab fragments into the
 * static tabDataArray, gives a copy to TabsPagerAdapter, and then calls setTheme and
 * showBannerAds. setTheme runs again on every resume and binds the tab strip to the pager as its
 * last step. showBannerAds starts a Timer whose ticks are posted through a Handler, and onDestroy
 * cancels that timer.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.custom.ViewPagerTabStrip;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.DownloadFragment;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductDetailsFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ProductDetailsTabActivity extends XPBase {

	private final static String TAG = ProductDetailsTabActivity.class	.getSimpleName();
	private Context mContext;

	private ImageView imgHome, imgBack, imgSearch;
	private RelativeLayout rlheader;
	private TextView tvHeader;

	/**
	 * Static, so it outlives a single instance; onCreate clears it before refilling, which keeps a
	 * recreated activity from holding a second INFO and DOWNLOAD pair.
	 */
	public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();

	private ViewPagerTabStrip tabs;
	/**
	 * Each onCreate overwrites this and mAdapter, so both refer to the pager and adapter of the
	 * most recently created instance.
	 */
	public static ViewPager viewPager;

	public static TabsPagerAdapter mAdapter;

	@Override
	protected void onPostResume() {

		Log.i("------>>",
				"TabActivity onPostResume()");
		super.onPostResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
		System.gc();

	}

	@Override
	protected void onDestroy() {

		
		Log.i("------>>",
				"TabActivity ondestroy()");
		// t is only assigned when showBannerAds finds at least one banner, so it can still be null
		// here; cancelling it stops further ticks from reaching the views of a destroyed activity.
		if (t != null) {
			t.cancel();
		}

		super.onDestroy();

	}
	
	LinearLayout ll_Ads;

	public ExpoEntity expoEntity;
	public LocalStorage mStore;
	Handler handler;
	Runnable runnable;
	Timer t;
	
	int defaultSelection = 0;

	private Map<String, String> prodMap;

	public XProgressDialog mDlg;

	private ContactModel mContactModel;

	CallbackManager callbackManager;
	 ModelAds dbAds;;

	/**
	 * Default opaque gray, replaced in setTheme by the parsed session_strip_color when the theme
	 * has one.
	 */
	private int currentColor = 0xFF666666;

	

	public static int count = 0;
	private ModelExpo dbExpo;

	private TabPageIndicator mPageIndicator;

	ImageView imgplay;
	NonSwipeableViewPager mViewPager;
	
	String productID;
	ModelSessionRating dbSessionRating;
	 ModelAllFavorites dbAllFavorite;
	 ModelExhibitor dbexhibitor;
	 ModelMeeting dbMeeting;
	
	int unReadMeetingCount=0;
	/**
	 * When the intent's "updateAds" extra equals "updateAds", the banner strip is rebuilt from the
	 * ads table through showBannerAds.
	 */
	private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			String updateAds = intent.getStringExtra("updateAds");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: "
					+ updateAds);

			
			
			
			if (updateAds.equals("updateAds")) {
				showBannerAds();
			}

		}
	};
	public String mflag(String mflag) {
		return mflag;
	}
	/**
	 * Index of the banner shown in the ad pager, shared by showBannerAds, its timer runnable and
	 * onPause.
	 */
	int position=0;

	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStore = new LocalStorage(this);
		setTheme(R.style.hotel);
		setContentView(R.layout.activity_exhibitor_details_tab);
		mContext = this;
		if (mContext == null) {
			mContext = getApplicationContext();
		}

		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.ImgSearch);

		tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("Product Details");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);

		// Hides the soft keyboard before finishing; if no view has focus, the resulting exception
		// is caught and the activity still finishes.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ProductDetailsTabActivity.this.finish();
			}
		});
		dbAllFavorite=new ModelAllFavorites(mContext);
		dbSessionRating=new ModelSessionRating(mContext);
		dbexhibitor = new ModelExhibitor(mContext);
		dbMeeting = new ModelMeeting(mContext);
		dbExpo = new ModelExpo(mContext);
		// The launching intent is expected to carry "productID", "expoEntity" and "map";
		// expoEntity is used right away for its expo id, and all three go into both tab fragments.
		Bundle extras = getIntent().getExtras();
		productID=extras.getString("productID");
		expoEntity  = (ExpoEntity) extras.getSerializable("expoEntity");
		prodMap  = (Map<String, String>) extras.getSerializable("map");
		Globals.mTab="";
		
		Log.i("################### ","expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
		dbAds = new ModelAds(mContext);
		Map<String, String> fullAds = dbAds.getFullAds(expoEntity.getExpoId());

		if (fullAds != null && !fullAds.isEmpty()) {
		}

		// Marks this screen in LocalStorage under Globals.XPBASE_OF; onResume sets the same value
		// again, and onBackPressed replaces it with "xpdashboard".
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		callbackManager = CallbackManager.Factory.create();
		mContactModel = new ContactModel(getApplicationContext());
		
		String end_user_type = mStore.get("end_user_type", "1");
		
		
            viewPager = (ViewPager) findViewById(R.id.pager);
          
		
		
			try {
				// The tab list is fixed here: splitting "info,downloads" gives two entries, so the
				// pager has INFO first and DOWNLOAD second. An entry matching neither name would
				// still add a TabsEntity with no fragment or title.
				String expoTabs = "info,downloads";

			
				String tabStringArray[] = expoTabs.split(",");
				Log.i("", "sliding array===>"+Arrays.toString(tabStringArray));
				tabDataArray.clear();
				if (tabStringArray.length > 0) {
					
					for (int counter = 0; counter < tabStringArray.length; counter++) {
						TabsEntity model = new TabsEntity();
						
						if (tabStringArray[counter].equals("info")) {
							System.out.println("ProductDetailsTabActivity---"+productID);
							model.setTabFragments(new ProductDetailsFragment(expoEntity, prodMap,productID));
							model.setTabName("INFO");
					
						}
								

						else if (tabStringArray[counter].equals("downloads")) {
							model.setTabFragments(new DownloadFragment("Product",
									expoEntity,productID,prodMap));
							model.setTabName("DOWNLOAD");
						}
						
						tabDataArray.add(model);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		

		Log.i("@@@@@@", "tabDataArray.size()==>"+tabDataArray.size());
		// The adapter copies tabDataArray, so its page count is fixed at the two entries built
		// above.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext,
				tabDataArray);
		Log.i("@@@@@@", "mAdapter.getCount();==>"+mAdapter.getCount());
		viewPager.setAdapter(mAdapter);
		
		
		mPageIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		// The page-change listener below is attached to this indicator, which follows the same
		// pager.
		mPageIndicator.setViewPager(viewPager);

		// The first theme pass happens here, after the pager has an adapter, because setTheme ends
		// by binding the tab strip to viewPager.
		setTheme();

		
		viewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int index = viewPager.getCurrentItem();

				Log.i(TAG, "viewPager.getCurrentItem()====>"
						+ index);
				Toast.makeText(ProductDetailsTabActivity.this.mContext, "viewPager.getCurrentItem()"
						+ index, Toast.LENGTH_LONG).show();
			}
		});

		ViewPager.SimpleOnPageChangeListener ViewPageListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);
				Log.i(TAG, "viewPager.getCurrentItem() ViewPageListener====>"
						+ position);
				Log.i(TAG,
						"viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>"
								+ mAdapter.getPageTitle(position));

				mAdapter.notifyDataSetChanged();

				final boolean isNetWorkAvailable = NetworkUtils
						.isConnectingToInternet(mContext);

						if (mAdapter.getPageTitle(position).toString().equals("Event Info")) {

						} else if (mAdapter.getPageTitle(position).toString()
								.equals("Exhibitor")) {

						}

				// Pops every back-stack entry down to and including the first one, so switching
				// tabs discards any fragments pushed on top of the tab pages.
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		};

		mPageIndicator.setOnPageChangeListener(ViewPageListener);

		// Always opens on INFO, the first tab.
		viewPager.setCurrentItem(0);
		showBannerAds();
	}

	/**
	 * Opens a full-screen, cancelable dialog holding one ad image. Showing it records an
	 * impression with false; tapping the image records one with true and, if the ad has a link,
	 * opens it in a browser.
	 */
	private void showFullAds(final Map<String, String> fullAds) {

		
		
		ImageLoader imgLoader = new ImageLoader(mContext);

		final Dialog d = new Dialog(mContext,
                android.R.style.Theme_Black_NoTitleBar);
		Window window = d.getWindow();
		window.getWindowManager();
		
		
		d.setContentView(R.layout.ads_dialog);
		window.setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
		d.setCancelable(true);

		ImageView imgClose = (ImageView) d.findViewById(R.id.imageView2);
		ImageView imgBanner = (ImageView) d.findViewById(R.id.imageView1);
		Log.i("@@@@@@@@@@@@@@@", "adsId====>"+fullAds.get("ads_banner_id"));
		
		Utils.updateImpressionDB(mContext, fullAds.get("ads_banner_id"), false);
		
		imgLoader.DisplayImage("" + fullAds.get("banner_image"), imgBanner,
				R.drawable.thumbnail);
		
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

			}
		});
		
		
		
		imgBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Utils.updateImpressionDB(mContext, fullAds.get("ads_banner_id"),true);
					
					
					// A missing "link" value makes trim() throw, and the catch below then just
					// dismisses the dialog.
					String facebukLink = "" + fullAds.get("link").trim();
					if (!("" + facebukLink).equals("")) {
						d.dismiss();
						String url = facebukLink;
						if (!url.startsWith("https://")
								&& !url.startsWith("http://")) {
							url = "http://" + url;
						}
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW, Uri.parse(url));
						mContext.startActivity(browserIntent);
					}
					
				} catch (Exception e) {
					d.dismiss();
					e.printStackTrace();
				}
				
				
			}
		});
		
		d.show();

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			
		
			Log.i("------>>",
					"TabActivity exhibitor details onpause()");
			// Resets the banner index, so the next timer tick advances from 0 to index 1.
			position = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			
			// Re-applied on each resume, so theme colors stored while another screen was in front
			// show up here.
			setTheme();
			
			
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>"+mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>",
					"TabActivity onResume()");
			
			// A new CallbackManager is made on each resume, and onActivityResult forwards results
			// to this newest one.
			callbackManager = CallbackManager.Factory.create();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the theme JSON stored for the expo id in "selected_expo_id" and applies each color
	 * that is present: header background (also used for the status bar), header text, tab-strip
	 * background, tab text and tab indicator, plus drawer_icon_color, which recolors the home_menu
	 * drawable for the back button. A key that is absent stays "" and its step is skipped.
	 */
	private void setTheme() {
		try {

			
			
			Res mRes = new Res(mContext.getResources());
			ModelExpoTheme modelTheme = new ModelExpoTheme(mContext);

			String selectedExpoID=mStore.get("selected_expo_id", "");
			// A missing theme becomes the string "null", which JSONObject rejects with a
			// JSONException. The catch below then skips all theming, and the tab strip is still
			// bound after it.
			String expoTheme = ""	+ modelTheme.getExpoTheme(selectedExpoID);

			Log.d(EventListFragment.class.getSimpleName(),
					"Jordan===" + expoTheme);

			JSONObject jObj = new JSONObject(expoTheme);
		
		String event_detail_page_subtab_header_bg_color = "";
		if (jObj.has("event_detail_page_subtab_header_bg_color")) {
			event_detail_page_subtab_header_bg_color = ""
					+ jObj.getString("event_detail_page_subtab_header_bg_color");
		}
		String event_detail_page_subtab_header_text_color = "";
		if (jObj.has("event_detail_page_subtab_header_text_color")) {
			event_detail_page_subtab_header_text_color = ""
					+ jObj.getString("event_detail_page_subtab_header_text_color");
		}
		
		String list_bg_color = "";
		if (jObj.has("list_bg_color")) {
			list_bg_color = ""
					+ jObj.getString("list_bg_color");
		}
		
		String list_txt_color = "";
		if (jObj.has("list_txt_color")) {
			list_txt_color = ""
					+ jObj.getString("list_txt_color");
		}
		
		String list_subtxt_color = "";
		if (jObj.has("list_subtxt_color")) {
			list_subtxt_color = ""
					+ jObj.getString("list_subtxt_color");
		}
		
		String button_bg_color = "";
		if (jObj.has("button_bg_color")) {
			button_bg_color = ""
					+ jObj.getString("button_bg_color");
		}
		String button_bg_color_active = "";
		if (jObj.has("button_bg_color_active")) {
			button_bg_color_active = ""
					+ jObj.getString("button_bg_color_active");
		}
		String button_text_color = "";
		if (jObj.has("button_text_color")) {
			button_text_color = ""
					+ jObj.getString("button_text_color");
		}
		String button_text_color_active = "";
		if (jObj.has("button_text_color_active")) {
			button_text_color_active = ""
					+ jObj.getString("button_text_color_active");
		}
		
		String session_strip_color = "";
		if (jObj.has("session_strip_color")) {
			session_strip_color = ""
					+ jObj.getString("session_strip_color");
		}
		
		String drawer_icon_color = "";
		if (jObj.has("drawer_icon_color")) {
			drawer_icon_color = ""
					+ jObj.getString("drawer_icon_color");
		}
		
		String event_detail_page_header_bg_color = "";
		if (jObj.has("event_detail_page_header_bg_color")) {
			event_detail_page_header_bg_color = ""
					+ jObj.getString("event_detail_page_header_bg_color");
		}
		
		String event_detail_page_header_text_color = "";
		if (jObj.has("event_detail_page_header_text_color")) {
			event_detail_page_header_text_color = ""
					+ jObj.getString("event_detail_page_header_text_color");
		}
		
		
		// Wrapped in its own try so a recoloring failure does not skip the header and tab colors
		// below.
		if(!drawer_icon_color.equals("")){
			try {
				Bitmap newImg = Utils.changeImageColor(mContext,R.drawable.home_menu, drawer_icon_color);
				imgBack.setImageBitmap(newImg);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(!event_detail_page_header_bg_color.equals("")){
			// Color.parseColor takes forms such as "#RRGGBB". Other strings raise
			// IllegalArgumentException, which the catch below handles.
			rlheader.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
			Utils.setStatusBarColor(ProductDetailsTabActivity.this, mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
		}
		if(!event_detail_page_header_text_color.equals("")){
				tvHeader.setTextColor(mRes.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
		}
		
		if(!(""+event_detail_page_subtab_header_bg_color).equals("")){
			tabs.setBackgroundColor(mRes.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_subtab_header_bg_color)));
		}
		if(!(""+event_detail_page_subtab_header_text_color).equals("")){
			tabs.setTextColor(mRes.setNewColor(R.color.hotel_text, Color.parseColor(event_detail_page_subtab_header_text_color)));
		}
		if(!(""+session_strip_color).equals("")){
			tabs.setIndicatorColor(mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));
			// Kept so the strip color is available beyond this method.
			currentColor = mRes.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color));
			
		}
		
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Reached after any of the caught theme errors as well; since setTheme also runs in
		// onResume, the strip is rebound to the pager on every resume.
		tabs.setShouldExpand(true);
		 tabs.setViewPager(viewPager);
	}

	/**
	 * Pages come from a private copy of the list passed to the constructor, so later clearing or
	 * refilling of the static tabDataArray does not change an existing adapter. Fragment, title
	 * and icon for a position are all read from the same TabsEntity.
	 */
	public class TabsPagerAdapter extends FragmentPagerAdapter implements
	IconPagerAdapter {
		Context mContext;
		private ArrayList<TabsEntity> tabDataArray;

		public TabsPagerAdapter(FragmentManager fm, Context mContext,
				ArrayList<TabsEntity> tabDataArray) {
			super(fm);
			this.mContext = mContext;
			this.tabDataArray = new ArrayList<TabsEntity>();
			this.tabDataArray.addAll(tabDataArray);

		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment instance built in onCreate rather than a new one;
			// FragmentPagerAdapter asks for it only when the FragmentManager does not already hold
			// a fragment for that position.
			return tabDataArray.get(position).getTabFragments();
		}

		@Override
		public int getCount() {
			return tabDataArray.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {

			return tabDataArray.get(position).getTabName();
		}

		@Override
		public int getIconResId(int index) {
			return tabDataArray.get(index).getTabDrawable();
		}

	

	}

	/**
	 * Loads the banner ads for the current expo into a non-swipeable pager, starting at the last
	 * stored index, and rotates them with a Timer. With no banners the strip is hidden and no
	 * timer is started.
	 */
	private void showBannerAds() {
		
		final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());

		ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
		if (alist.size() != 0) {
			ll_Ads.setVisibility(View.VISIBLE);
			 
			 AdsAdapter     ads_adapter = new AdsAdapter(this, alist);
	                mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
	                mViewPager.setAdapter(ads_adapter);
	                
	                
	                // The stored index is reduced modulo the banner count, so a saved 5 with 3
	                // banners starts at index 2.
	                position = mStore.get("ads_banner_lastindex", 0) % alist.size();
	                
					mViewPager.setCurrentItem(position, true);

					// Created on the thread that calls showBannerAds, the UI thread for the
					// onCreate call, so the runnable posted to it can change the pager.
					Handler handler = new Handler();

					// Advances to the next banner, wrapping to the first one
					Runnable updateRunnable = new Runnable() {
						public void run() {
							Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()"
									+ (alist.size() - 1));
							try {
								position++;

								// With 3 banners, position 2 becomes 3, and 3 % 3 is 0, so the
								// pager jumps back to index 0 without animation; other steps
								// animate forward.
								if ((position % alist.size()) == 0) {
									position = 0;
									mViewPager.setCurrentItem(position, false);
								} else {
									Log.i("slid show", "start");
									mViewPager
											.setCurrentItem(position, true);
								}

								// Saved so the next showBannerAds call starts from this banner.
								mStore.set("ads_banner_lastindex",
										position);
								
								Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					};

					t = new Timer();
					// The first tick comes after 10000 ms and then every Globals.adsRollTime ms;
					// the Timer thread only posts to handler, so all view work happens on the
					// handler's thread.
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.post(updateRunnable);
						}
					}, 10000, Globals.adsRollTime);

		} else {
			ll_Ads.setVisibility(View.GONE);
		}
	}

	
	public void showProgressDialog() {
		// Cannot be dismissed by the user; it stays until hideProgressDialog is called.
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");

	}

	@Override
	public void hideProgressDialog() {
		// Safe to call before any progress dialog was shown, since mDlg is then null.
		if (mDlg != null) {
			mDlg.dismiss();
		}

	}

	@Override
	public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String message) {
		XPMessageDialog.getInstance(type, title, message).show(
				getSupportFragmentManager(), "SHOW_MESSAGE");

	}

	@Override
	public void startActivityAndKeep(Class<?> mtocls) {
		// Unlike startActivity(Class) below, this keeps the current screen on the back stack.
		Intent mIntent = new Intent(this, mtocls);
		startActivity(mIntent);

	}

	@Override
	public void startActivity(Class<?> mtocls) {
		// Finishes this activity after the launch, so going back from the new screen skips this
		// one.
		Intent mIntent = new Intent(this, mtocls);
		startActivity(mIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>");

		// Resets the stored screen marker before the default back handling closes the activity.
		mStore.set(Globals.XPBASE_OF, "xpdashboard");
		super.onBackPressed();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Facebook CallbackManager last created in onResume.
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}
	
	
}
