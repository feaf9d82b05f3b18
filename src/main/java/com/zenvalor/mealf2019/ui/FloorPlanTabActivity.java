/*
 * Shows a one-tab pager holding a floor-plan fragment for the expo passed in the launching intent,
 * under a themed header and above a rotating banner-ad strip. onCreate reads the expo entity,
 * header title and exhibitor map from the intent extras and builds the tab list from a fixed
 * comma-separated string. It then wires the adapter to the pager and indicator, applies colours
 * from the stored theme JSON, and starts the banner rotation. The rotation runs on a Timer whose
 * ticks are posted to a main-thread Handler, and onDestroy cancels it. A LocalStorage instance
 * holds the selected expo id, which the theme, sync and document calls all read.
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
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.FloorPlansHall;
import com.zenvalor.mealf2019.ui.fragments.MapFragments;
import com.zenvalor.mealf2019.ui.fragments.VenueFragment;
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

/**
 * Fills XPBase's dialog and navigation hooks with fragment-dialog and intent-based versions,
 * alongside the pager and ad logic.
 */
public class FloorPlanTabActivity extends XPBase {

	private TabPageIndicator mPageIndicator;
	/**
	 * Static, so every instance of this activity shares one list; onCreate clears and refills it,
	 * and the adapter takes its own copy.
	 */
	public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
	/**
	 * Static pager reference, reassigned by each onCreate and later bound by setTheme to the tab
	 * strip.
	 */
	public static NonSwipeableViewPager viewPager;
	public static TabsPagerAdapter mAdapter;
	/**
	 * Index handed to setCurrentItem at the end of onCreate; 0 selects the first and only tab
	 * built here.
	 */
	int defaultSelection=0;
	public ExpoEntity expoEntity;
	    /**
	     * Facebook callback manager, created in onCreate and again in onResume; onActivityResult
	     * forwards activity results to it.
	     */
	    CallbackManager callbackManager;
	private ViewPagerTabStrip tabs;

	private RelativeLayout rlheader;

	 public static int count = 0;
	/**
	 * Opaque ARGB grey used until setTheme finds a session_strip_color, which then replaces it.
	 */
	private int currentColor = 0xFF666666;
	 int unReadMeetingCount =0;
	ModelMeeting dbMeeting;
	/**
	 * Drives the banner rotation; it is created only when showBannerAds finds ads, which is why
	 * onDestroy checks it for null.
	 */
	Timer t;
    ModelAds dbAds;
	LinearLayout ll_Ads;
	NonSwipeableViewPager mViewPager;
	/**
	 * Index of the banner on screen; each rotation tick advances it, and onPause resets it to 0.
	 */
	int position = 0;

    private Map<String, String> exhibMap;
	String headerText = "";

	/**
	 * Rebuilds the banner strip when an intent carries the extra "updateAds" with the same text as
	 * its value.
	 */
	private BroadcastReceiver broadcastReceiverUpdateAds = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String updateAds = intent.getStringExtra("updateAds");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message SyncAllData: " + updateAds);
			if (updateAds.equals("updateAds")) {
				showBannerAds();
			}
		}
	};


	@Override
	protected void onPostResume() {
		Log.i("------>>", "TabActivity onPostResume()");
		super.onPostResume();
	}

	@Override
	public void onStart(){
		super.onStart();
		Utils.startAnalytics(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		Utils.stopAnalytics(this);

		System.gc();
	}
	@Override
	protected void onDestroy() {
		Log.i("------>>", "TabActivity ondestroy()");
		// Stopping the timer halts further ticks, which would otherwise keep posting pager updates
		// after the screen is gone.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Created first because the selected expo id it stores is read by the rest of onCreate
			// and by setTheme.
			mStore = new LocalStorage(this);
			
			Log.i("#####==========>> ", "#####====expoEntity.getExpoId()==>" +mStore.get("selected_expo_id", ""));

                // The style is set before setContentView so the inflated layout picks it up.
                setTheme(R.style.hotel);
			Bundle bundle = getIntent().getExtras();
			// The launching intent must carry extras with a serialized expoEntity, since its expo
			// id is read below, in showBannerAds and in onResume.
			expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
		   headerText =  bundle.getString("headerName");
			setContentView(R.layout.activity_floorplan_tab);
			
			mContext = this;
				 
		if (mContext == null)
			mContext = getApplicationContext();
			tabs = (ViewPagerTabStrip) findViewById(R.id.tabs);
			rlheader = (RelativeLayout) findViewById(R.id.rl_header);
			dbAllFavorite = new ModelAllFavorites(mContext);
			dbSessionRating = new ModelSessionRating(mContext);
			dbexhibitor = new ModelExhibitor(mContext);
			dbMeeting = new ModelMeeting(mContext);
			dbExpo = new ModelExpo(mContext);
			imgHome = (ImageView) findViewById(R.id.img_home);
			imgBack = (ImageView) findViewById(R.id.img_back);
			imgSearch = (ImageView) findViewById(R.id.ImgSearch);

			tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
			// Only the back arrow is shown in the header; search and home stay hidden.
			imgSearch.setVisibility(View.GONE);
		    imgSearch.setImageResource(R.drawable.ic_search);

		tvHeader.setText(headerText);
		imgBack.setVisibility(View.VISIBLE);
			imgHome.setVisibility(View.GONE);
			imgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Hides the keyboard before closing; with no focused view getCurrentFocus
						// gives null, and the catch swallows the resulting error so finish still
						// runs.
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
			});
			
			exhibMap = (Map<String, String>) bundle.getSerializable("map");
			
			Globals.mTab = "";
			dbAds = new ModelAds(mContext);

			Map<String, String> mapAds = dbAds.getFullAds(expoEntity.getExpoId());
			if(mapAds != null && !mapAds.isEmpty()){
			}

		// Marks the base screen as "xpexpodetails"; onResume writes the same value again after
		// returning to this screen.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		this.callbackManager = CallbackManager.Factory.create();
		mContactModel = new ContactModel(getApplicationContext());
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
		try {
		// Splitting "floor plans" on commas gives the one-element array ["floor plans"], so the
		// loop builds a single FLOOR PLAN tab and the venue and maps branches are not taken.
		String[] slidingArray= "floor plans".split(",");
			Log.i("", "sliding array===>" + Arrays.toString(slidingArray));
		// Clearing first keeps a second onCreate from appending duplicate tabs to the shared
		// static list.
		tabDataArray.clear();
			// The expo id from the intent is stored only when none is saved yet; an existing saved
			// id is kept.
			if(mStore.get("selected_expo_id", "").equals("")){
				mStore.set("selected_expo_id", expoEntity.getExpoId());
			}
				if (slidingArray.length > 0) {
					for (int i = 0; i < slidingArray.length; i++) {
						TabsEntity tabsEntity = new TabsEntity();
						if (slidingArray[i].equals("venue")) {
							tabsEntity.setTabFragments(new VenueFragment(exhibMap,expoEntity));
							tabsEntity.setTabName("VENUE");
						} else if (slidingArray[i].equals("floor plans")) {
							tabsEntity.setTabFragments(new FloorPlansHall(expoEntity, "",""));
							tabsEntity.setTabName("FLOOR PLAN");
						} else if (slidingArray[i].equals("maps")) {
							tabsEntity.setTabFragments(new MapFragments());
							tabsEntity.setTabName("MASTER FLOOR PLAN");
						}
						// A string matching none of the branches still adds an entity, without a
						// fragment or name set.
						tabDataArray.add(tabsEntity);
					}

				}
	    }catch (Exception e){ e.printStackTrace(); }
		Log.i("@@@@@@", "tabDataArray.size()==>" + tabDataArray.size());
		// The adapter copies the list, so a later clear of tabDataArray does not change the
		// adapter's count.
		mAdapter = new TabsPagerAdapter( getSupportFragmentManager(),
					mContext, tabDataArray);
		Log.i("@@@@@@", "mAdapter.getCount();==>" + mAdapter.getCount());
		viewPager.setAdapter(mAdapter);
		mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The indicator is bound only after the pager has its adapter, so it can read the tab
		// titles.
		mPageIndicator.setViewPager(viewPager);

			// Runs after the adapter is set because it ends by binding the tab strip to the same
			// pager.
			setTheme();

			// Tapping the pager shows a toast with the current page index.
			viewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				int i = viewPager.getCurrentItem();

				Log.i("viewPager.()====> ", "viewPager.getCurrentItem()====>" + i);

				Toast.makeText(mContext,"viewPager.getCurrentItem()" + i,Toast.LENGTH_LONG).show();

			}
		});


		// On each page change the adapter is refreshed and the fragment back stack is emptied, so
		// fragments pushed while on one tab do not remain after switching.
		ViewPager.SimpleOnPageChangeListener  ViewPageListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

				Log.i("viewPager.()====> ", "viewPager.getCurrentItem() ViewPageListener====>" + position);

				Log.i("viewPager.()====> ", "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>" + mAdapter.getPageTitle(position));



				mAdapter.notifyDataSetChanged();

				boolean isConnectedCheck = NetworkUtils.isConnectingToInternet(mContext);

				if(mAdapter.getPageTitle(position).toString().equals("Event Info")){

				}else if(mAdapter.getPageTitle(position).toString().equals("Exhibitor")){

				}
				FragmentManager fm = getSupportFragmentManager();
					// Popping the first entry with POP_BACK_STACK_INCLUSIVE removes it and
					// everything above it; the size check is needed because getBackStackEntryAt(0)
					// fails on an empty stack.
					if (fm.getBackStackEntryCount() > 0) {
						fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

			}

		};
			// Registered on the indicator, which relays the pager's page changes.
			mPageIndicator.setOnPageChangeListener(ViewPageListener);
			viewPager.setCurrentItem(defaultSelection);

			// Banner setup comes last, once the layout and data models exist.
			showBannerAds();

    }


	/**
	 * Reads the selected expo's theme JSON and colours the header, status bar, back icon and
	 * sub-tab strip; a JSONException or missing resource skips every remaining step, including
	 * binding the strip to the pager.
	 */
	private void setTheme() {

		try {


			Res res = new Res(mContext.getResources());



			ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
			// Prefixing "" turns a null theme into the text "null", which JSONObject rejects with
			// a JSONException that is caught below.
			String themeJson = dbExpoTheme
					.getExpoTheme(mStore.get("selected_expo_id", "") + "")
					+ "";

			Log.d(EventListFragment.class.getSimpleName(), "Alex===" + themeJson);


			JSONObject jsonObjectTheme = new JSONObject(themeJson);

			// getString throws when a key is absent, so these eight keys must all exist for any
			// colour to be applied.
			String list_bg_color = "" + jsonObjectTheme.getString("list_bg_color");
			String list_txt_color = "" + jsonObjectTheme.getString("list_txt_color");
			String list_subtxt_color = "" + jsonObjectTheme.getString("list_subtxt_color");
			String button_bg_color = "" + jsonObjectTheme.getString("button_bg_color");
			String button_bg_color_active = "" + jsonObjectTheme.getString("button_bg_color_active");
			String button_text_color = "" + jsonObjectTheme.getString("button_text_color");
			String button_text_color_active = "" + jsonObjectTheme.getString("button_text_color_active");
			String session_strip_color = "" + jsonObjectTheme.getString("session_strip_color");

			// Optional keys default to the empty string, which the checks below treat as keeping
			// the layout's own colour.
			String subtabheaderbgcolor = "";
			String subtabheadertextcolor = "";

			if (jsonObjectTheme.has("event_detail_page_subtab_header_bg_color")) {
				subtabheaderbgcolor = "" + jsonObjectTheme.getString("event_detail_page_subtab_header_bg_color");
			}

			if (jsonObjectTheme.has("event_detail_page_subtab_header_text_color")) {
				subtabheadertextcolor = "" + jsonObjectTheme.getString("event_detail_page_subtab_header_text_color");
			}

			if (jsonObjectTheme.has("list_bg_color")) {
				list_bg_color = "" + jsonObjectTheme.getString("list_bg_color");
			}

			if (jsonObjectTheme.has("list_txt_color")) {
				list_txt_color = "" + jsonObjectTheme.getString("list_txt_color");

			}
			if (jsonObjectTheme.has("list_subtxt_color")) {
				list_subtxt_color = "" + jsonObjectTheme.getString("list_subtxt_color");

			}
			if (jsonObjectTheme.has("button_bg_color")) {
				button_bg_color = "" + jsonObjectTheme.getString("button_bg_color");

			}
			if (jsonObjectTheme.has("button_bg_color_active")) {
				button_bg_color_active = "" + jsonObjectTheme.getString("button_bg_color_active");
			}
			if (jsonObjectTheme.has("button_text_color")) {
				button_text_color = "" + jsonObjectTheme.getString("button_text_color");
			}
			if (jsonObjectTheme.has("button_text_color_active")) {
				button_text_color_active = "" + jsonObjectTheme.getString("button_text_color_active");
			}
			if (jsonObjectTheme.has("session_strip_color")) {
				session_strip_color = "" + jsonObjectTheme.getString("session_strip_color");
			}


			String drawer_icon_color = "";
			if (jsonObjectTheme.has("drawer_icon_color")) {
				drawer_icon_color = "" + jsonObjectTheme.getString("drawer_icon_color");
			}

			String event_detail_page_header_bg_color = "";
			if(jsonObjectTheme.has("event_detail_page_header_bg_color")) {
				event_detail_page_header_bg_color= "" + jsonObjectTheme.getString("event_detail_page_header_bg_color");
			}

			String event_detail_page_header_text_color = "";
			if(jsonObjectTheme.has("event_detail_page_header_text_color")) {
				event_detail_page_header_text_color = "" + jsonObjectTheme.getString("event_detail_page_header_text_color");
			}

			// A drawer icon colour recolours the home_menu drawable and places it on the back
			// button; if recolouring fails, the layout's image stays.
			if(!drawer_icon_color.equals("")){
				try{
					Bitmap b = Utils.changeImageColor(mContext,  R.drawable.home_menu,  drawer_icon_color);
					imgBack.setImageBitmap(b);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(!event_detail_page_header_bg_color.equals("")) {
				// The same derived colour fills the header and the status bar, so the two match.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
				Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(event_detail_page_header_bg_color)));
			}

			if(!event_detail_page_header_text_color.equals("")) {
				tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(event_detail_page_header_text_color)));
			}
			// Each sub-tab colour is applied only when its key was present and non-empty.
			if(!("" + subtabheaderbgcolor).equals("")){

				tabs.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(subtabheaderbgcolor)));
			}

			if(!("" + subtabheadertextcolor).equals("")){
				tabs.setTextColor(res.setNewColor(R.color.hotel_text, Color.parseColor(subtabheadertextcolor)));
			}

			if(!("" + session_strip_color).equals("")){
				tabs.setIndicatorColor(res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color)));
				// The strip colour is also kept in currentColor so the grey default is replaced.
				currentColor = res.setNewColor(R.color.background_tab_pressed, Color.parseColor(session_strip_color));

			}


			// Tabs are stretched to fill the strip's width before the strip is bound to the pager.
			tabs.setShouldExpand(true);
			tabs.setViewPager(viewPager);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a full-screen, cancellable dialog for one ad map; opening it records an impression,
	 * and tapping the banner records again and opens the ad's link in a browser.
	 */
	private void showFullAds(final Map<String, String> map) {
		ImageLoader imageLoader = new ImageLoader(mContext);
		final Dialog dialog = new Dialog(mContext,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.getWindow().getWindowManager();
		dialog.setContentView(R.layout.ads_dialog);
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));
		dialog.setCancelable(true);

		ImageView closeImage = (ImageView) dialog.findViewById(R.id.imageView2);
		ImageView bannerImage = (ImageView) dialog.findViewById(R.id.imageView1);
		Log.i("@@@@@@@@@@@@@@@", "adsId====>" + map.get("ads_banner_id"));

		// Called with false here and with true when the banner is tapped; that flag is the only
		// difference between the two calls.
		Utils.updateImpressionDB(mContext,map.get("ads_banner_id"),false);


		imageLoader.DisplayImage("" + map.get("banner_image"), bannerImage,
				R.drawable.thumbnail);

		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		bannerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{

					Utils.updateImpressionDB(mContext,map.get("ads_banner_id"),true);
					// A missing "link" entry makes trim throw; the catch then only dismisses the
					// dialog and nothing is opened.
					String link = "" + map.get("link").trim();

					if(!("" + link).equals("")) {

						dialog.dismiss();

						boolean isHttps = link.startsWith("https://");
						boolean isHttp = link.startsWith("http://");
						if(!isHttps){

							if(!isHttp){
								link = "http://" + link;
							}

						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						mContext.startActivity(browserIntent);
					}


				}catch(Exception e){
					dialog.dismiss();
					e.printStackTrace();
				}


				 
			}
		});

		dialog.show();
	}




	/**
	 * Asks for all data changed since the selected expo's last-modified date, and only when a
	 * connection is available.
	 */
	protected void getAllDataLastMDate(Context mContext){
		boolean isConnectedCheck = NetworkUtils.isConnectingToInternet(mContext);
		String lastModifiedDate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
		// A null or empty date becomes "1", which is passed on in place of a real date.
		if(lastModifiedDate == null || lastModifiedDate.length() == 0){
			lastModifiedDate = "1";
		}
		if(isConnectedCheck){
			Log.i("-------> in  scope ","in getAllData scope XPExpoDetailTabsActivity====>");
			Utils.getAllData(lastModifiedDate, mStore.get("selected_expo_id", ""), mContext);
		}
	}

	/**
	 * Pushes locally stored session ratings and favourites not yet synced; each list is sent only
	 * when it is non-empty and the device is online.
	 */
	protected void syncUnsyncedData() {
		boolean isConnectedCheck = NetworkUtils.isConnectingToInternet(mContext);
		ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<>();
		sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));

		Log.i("-------> .size()","sessionIdAndIsRatingList.size()====>" + sessionIdAndIsRatingList.size());

		if(sessionIdAndIsRatingList.size() > 0){
			if(isConnectedCheck){
				// Ratings are sent with the user id, the selected expo id and the key from
				// Utils.getsecuritykey1.
				Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""), mStore.get("selected_expo_id", ""), sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
			}
		}

		ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<>();
		// Favourites are read across expos, so only the user id and key go with them.
		expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i("-------> .size()","expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());

		if(expoIdAndFavTypeList.size() > 0){
			if(isConnectedCheck){
				Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
			}
		}

	}





	@Override
	public void onPause() {
		super.onPause();

		try {
			Log.i("------>>", "TabActivity exhibitor details onpause()");

			// The banner index goes back to 0 when the screen is paused.
			position = 0;

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Each return to the screen re-marks it in storage, fetches expo documents when online,
	 * recounts unread meetings and recreates the Facebook callback manager; any failure is only
	 * logged.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			boolean isConnectedCheck = NetworkUtils.isConnectingToInternet(this);
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF XPExpoDetailTabsActivity=========>" + mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>", "TabActivity onResume()");
			if (isConnectedCheck) {
				Log.i("-------> in  scope ", "in getExpoDocuments scope XPExpoDetailTabsActivity11111====>");
				Utils.getExpoDocuments(mContext, mStore.get("selected_expo_id", ""), mStore.get("end_user_id", ""));
				
			}
			

			// The count is kept in a field; within this class it is used only for logging.
			unReadMeetingCount = dbMeeting.getUnreadMeetings(expoEntity.getExpoId());
			Log.i(" onResume ===>", "-->unReadMeetingCount onResume TabActivity===>" + unReadMeetingCount);
			
		    this.callbackManager = CallbackManager.Factory.create();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	ModelAllFavorites dbAllFavorite;
	private ModelExpo dbExpo;
	public XProgressDialog mDlg;
	public LocalStorage mStore;
	private Context mContext;
	private ImageView imgHome;
	private ImageView imgBack;
	private ImageView imgSearch;
	private TextView tvHeader;

	private ContactModel mContactModel;
	ModelSessionRating dbSessionRating;
	ModelExhibitor dbexhibitor;

	/**
	 * Each call replaces mDlg, so hideProgressDialog dismisses only the most recently shown
	 * dialog; the user cannot cancel it.
	 */
	public void showProgressDialog() {
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
	}

	@Override
	public void hideProgressDialog() {
		if (mDlg != null) mDlg.dismiss();
	}

	@Override
	public void showMessage(XPMessageDialog.DIALOG_TYPE dialog_type, String title, String message) {
		XPMessageDialog.getInstance(dialog_type,title,message).show(getSupportFragmentManager(), "SHOW_MESSAGE");
	}

	@Override
	public void startActivityAndKeep(Class<?> actClass) {
		Intent intent = new Intent(this, actClass);

		startActivity(intent);
	}

	/**
	 * Opens the target screen and closes this one.
	 */
	@Override
	public void startActivity(Class<?> actClass) {
		Intent intent = new Intent(this, actClass);

		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {

		// finish runs even when the default back handling only popped a fragment, so pressing back
		// always leaves this screen.
		super.onBackPressed();
		finish();
	}

   @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook SDK handle results from the flows it started.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns its argument unchanged.
	 */
	public String mflag(String flag) {
		return flag;
	}


    //Viewpager adapter


	public class TabsPagerAdapter extends FragmentPagerAdapter  implements IconPagerAdapter {
		/**
		 * A private copy of the tab list; its size fixes the page count, one page per entity.
		 */
		private ArrayList<TabsEntity> tabDataArray;

		Context mContext;
		public TabsPagerAdapter(FragmentManager fm, Context c,
								ArrayList<TabsEntity> tabDataList) {
			super(fm);

			mContext = c;
			this.tabDataArray = new ArrayList<TabsEntity>();
			this.tabDataArray.addAll(tabDataList);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentPagerAdapter calls this only for positions it has no fragment for yet, and
			// gets back the instance built in onCreate.
			return tabDataArray.get(i).getTabFragments();
		}


		@Override
		public int getCount() {
			return tabDataArray.size();
		}

		@Override
		public CharSequence getPageTitle(int i) {

			// The tab name set in onCreate becomes the title shown by the indicator and checked by
			// the page listener.
			return tabDataArray.get(i).getTabName();
		}
		@Override
		public int getIconResId(int i) {
			return tabDataArray.get(i).getTabDrawable();
		}
	}

	//banner ads method

	private void showBannerAds() {
		// Loads the banner ads for the current expo; an empty list hides the strip and starts no
		// timer.
		final ArrayList<Map<String, String>> arrList = dbAds.getBannerAds(expoEntity.getExpoId());
		ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
		if (arrList.size() != 0) {

			ll_Ads.setVisibility(View.VISIBLE);

			AdsAdapter viewPagerAdapter = new AdsAdapter(FloorPlanTabActivity.this, arrList);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
			mViewPager.setAdapter(viewPagerAdapter);
			// Rotation resumes from the stored index modulo the ad count; for example a stored 7
			// with 3 ads starts at 7 % 3 = 1.
			position = mStore.get("ads_banner_lastindex", 0) % arrList.size();
			mViewPager.setCurrentItem(position, true);

			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				public void run() {
					Log.i("mViewPager.()  " + mViewPager.getCurrentItem(), "alist.size()" + (arrList.size() - 1));
					try {
						position = position + 1;
						// With 3 ads the index moves 0, 1, 2, and at 3 the modulo is 0, so it
						// jumps back to 0 without animation; the index is then saved and an
						// impression is recorded for the banner now showing.
						if (position % arrList.size() == 0) {
							position = 0;
							mViewPager.setCurrentItem(position, false);
						} else {
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}
						mStore.set("ads_banner_lastindex", position);
						Utils.updateImpressionDB(mContext,arrList.get(position).get("ads_banner_id"),false);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			/**
			 * This will be used to do a infinite sliding of banner pics
			 */
			t = new Timer(); // At this line a new Thread will be created
			// The first tick comes after 10000 ms and then every Globals.adsRollTime ms on the
			// Timer's own thread, so each tick posts Update to the Handler made on the main
			// thread, where the pager may be changed.
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 10000, Globals.adsRollTime);
		} else {

		// With no ads the whole strip is hidden.
		ll_Ads.setVisibility(View.GONE);

		}
	}
}
