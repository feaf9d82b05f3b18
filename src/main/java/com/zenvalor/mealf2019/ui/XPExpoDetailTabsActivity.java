/*
 * Shows one expo as a row of swipeable tabs, each one a fragment chosen from the expo's
 * comma-separated tab codes, above a strip of rotating banner ads, and keeps local data in sync
 * with the server. onCreate reads the expo from the launching intent, fills the static
 * tabDataArray, gives a copy of it to TabsPagerAdapter and selects the tab whose code came in the
 * "flagindex" extra. Each page change stores the active tab in Globals.mTab, uploads unsynced
 * ratings and favourites, asks for changed data and clears the fragment back stack. onResume
 * registers the broadcast receiver and starts a Timer that moves the ad pager, and onPause cancels
 * both. The static fields expoEntity, mAdapter, tabDataArray and viewPager are overwritten by each
 * new instance of this activity.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExhibitor;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.entities.TabsEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.ui.fragments.AttendeesFragment;
import com.zenvalor.mealf2019.ui.fragments.EventInfoTabFragment;
import com.zenvalor.mealf2019.ui.fragments.ExhibitorTabFragment;
import com.zenvalor.mealf2019.ui.fragments.FeedbackFragment;
import com.zenvalor.mealf2019.ui.fragments.MeetingsFragment;
import com.zenvalor.mealf2019.ui.fragments.NewsFragment;
import com.zenvalor.mealf2019.ui.fragments.ProductCategoriesFragment;
import com.zenvalor.mealf2019.ui.fragments.ServicesFragment;
import com.zenvalor.mealf2019.ui.fragments.SessionFragmentNew;
import com.zenvalor.mealf2019.ui.fragments.SpeakersFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own clicks only for the overlay frame; the other click listeners are anonymous
 * classes.
 */
public class XPExpoDetailTabsActivity extends AppCompatActivity
		implements OnClickListener {

	private TabPageIndicator mPageIndicator;
	private ContactModel mContactModel;
	int defaultSelection = 0;
	/**
	 * Set by onPageSelected to the favourite category of the visible tab, for example "session"
	 * for Sessions; the Attendees and Feedback tabs leave the earlier value in place.
	 */
	private String favType = "";
	/**
	 * The android.R.id.tabcontent frame, which showMenu fades in and hideMenu fades out; clicks on
	 * it go to onClick.
	 */
	private FrameLayout flOverlay;
	ModelAds dbAds;
	NonSwipeableViewPager mViewPager;
	LinearLayout ll_Ads;
	ImageView imgplay;
	/**
	 * Ad-rotation timer, created in onResume only when banner ads exist and cancelled in onPause;
	 * a cancelled Timer cannot schedule again, so each resume creates a new one.
	 */
	Timer t;
	public  LocalStorage mStore;
	Handler handler;
	Runnable runnable;
	private Context mContext;
	ModelAllFavorites dbAllFavorite;
	ModelSessionRating dbSessionRating;
	ModelExhibitor dbexhibitor;
	ModelMeeting dbMeeting;
	CallbackManager callbackManager;

	private ModelExpo dbExpo;

	int unReadMeetingCount = 0;
	/**
	 * Starts as a tab code from the "flagindex" extra and, when that code is found, becomes the
	 * code's pager position in onCreate.
	 */
	int index = 0;

	/**
	 * Static, so other classes can reach the expo of the instance created most recently; each
	 * onCreate overwrites it.
	 */
	public static ExpoEntity expoEntity;
	public XProgressDialog mDlg;
	private static final String TAG = XPExpoDetailTabsActivity.class
			.getSimpleName();

	public static TabsPagerAdapter mAdapter;
	/**
	 * Cleared and refilled in every onCreate; the adapter keeps its own copy, so a later rebuild
	 * does not change an adapter that is already attached.
	 */
	public static ArrayList<TabsEntity> tabDataArray = new ArrayList<TabsEntity>();
	public static ViewPager viewPager;
	public static int count = 0;

	@Override
	protected void onPostResume() {
		Log.i("------>>", "TabActivity onPostResume()");
		super.onPostResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(this);
	}

	@Override
	public void onStop() {
		// Stops the analytics session started in onStart, then requests a garbage collection.
		super.onStop();
		Utils.stopAnalytics(this); 
		System.gc();
	}

	@Override
	protected void onDestroy() {
		Log.i("------>>", "TabActivity ondestroy()");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);  
		setContentView(R.layout.s_fragment_expodetail_tabs); 
		mContext = this;   

		mStore = new LocalStorage(this);

		if(mContext==null)
			mContext = this.getApplicationContext();
		callbackManager = CallbackManager.Factory.create();
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSessionRating = new ModelSessionRating(mContext);
		dbexhibitor = new ModelExhibitor(mContext);
		dbMeeting = new ModelMeeting(this);
		dbExpo = new ModelExpo(mContext);
		// The extras must be non-null and hold an ExpoEntity under "expoEntity"; otherwise this
		// line or the log line below throws before any view is set up.
		expoEntity=(ExpoEntity) this.getIntent().getExtras().getSerializable("expoEntity");
		// Cleared here; onPageSelected writes the title of the visible tab into it.
		Globals.mTab="";
		index= getIntent().getIntExtra("flagindex",0);
		Log.i("################### ","expoEntity.getExpoId()=========>"+ expoEntity.getExpoId());

		dbAds = new ModelAds(mContext);
		Map<String, String> data = dbAds.getFullAds(expoEntity.getExpoId());

		if(data!=null){
			if(!data.isEmpty()) {
			}
		}


		// Records this screen as the current base screen in local storage; onResume writes the
		// same value again after the user returns from another screen.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		mContactModel = new ContactModel(getApplicationContext());
		flOverlay = (FrameLayout) findViewById(android.R.id.tabcontent);
		flOverlay.setOnClickListener(this);

		
		String type = mStore.get("end_user_type", "1");
		if("1".equals(type)){ 
		}
		else{ 
		}	
		
		mContext = this;

		viewPager = ((ViewPager) findViewById(R.id.pager)); 

		try{
			// Comma-separated tab codes of the expo; codes "9" and "10" are appended here
			String sliding = expoEntity.getSlidingArray();
			// An empty string splits into one empty code, which matches none of the branches
			// below; a null string throws and ends up in the catch.
			String[] items = sliding.split(",");
			ArrayList<String> slidingArray = new ArrayList<String>();
			for (int aa = 0; aa < items.length; aa++) {
				slidingArray.add(items[aa]);
			}
			// Code "9" (Attendees) is added only when the running package equals this app's
			// package, ignoring case; code "10" (Feedback) is always appended last.
			if(Utils.getPackageName(this).equalsIgnoreCase("com.zenvalor.mealf2019")) {
				slidingArray.add("9");
			}


			Map<String, String> expoData = dbExpo.getExpoDetails(expoEntity.getExpoId());
			Log.i("@@@@@@@@@@@@@@@@","uuuuuuuuuuuuuuuuuu"+expoData.get("expoType"));

			slidingArray.add("10");
			String[] tabsName = slidingArray.toArray(new String[slidingArray.size()]);
			Log.i("", "sliding array===>" + Arrays.toString(tabsName));
			// Cleared right before filling because the list is static and may still hold the tabs
			// of an earlier instance.
			tabDataArray.clear();

			if(tabsName.length>0) {
				for (int aa = 0; aa < tabsName.length; aa++) {
					// Each code gives one fragment, icon and title. onPageSelected compares
					// against these titles, so renaming one here needs the same change there. A
					// code that is not listed still adds an entity with nothing set, and code "10"
					// sets no icon.
					TabsEntity mTabsEntity = new TabsEntity();

					if (tabsName[aa].equals("1")) {
						mTabsEntity.setTabFragments(new EventInfoTabFragment(expoEntity));
						mTabsEntity.setTabDrawable(R.drawable.info);
						mTabsEntity.setTabName("Event Info");
					} else if (tabsName[aa].equals("2")) {
						mTabsEntity.setTabFragments(new ExhibitorTabFragment(expoEntity, "all", "", "", "exhibitor", "Exhibitor"));
						mTabsEntity.setTabDrawable(R.drawable.exhibitors);
						mTabsEntity.setTabName("Exhibitor");
					} else if (tabsName[aa].equals("3")) {
						mTabsEntity.setTabFragments(new ServicesFragment(expoEntity, ""));
						mTabsEntity.setTabDrawable(R.drawable.services);
						mTabsEntity.setTabName("Services");
					} else if (tabsName[aa].equals("4")) {
						mTabsEntity.setTabFragments(new SessionFragmentNew(expoEntity, 0, "Sessions"));
						mTabsEntity.setTabDrawable(R.drawable.sessions);
						mTabsEntity.setTabName("Sessions");
					} else if (tabsName[aa].equals("5")) {
						mTabsEntity.setTabFragments(new SpeakersFragment(expoEntity, ""));
						mTabsEntity.setTabDrawable(R.drawable.speakers);
						mTabsEntity.setTabName("Speakers");
					} else if (tabsName[aa].equals("6")) {
						mTabsEntity.setTabFragments(new ProductCategoriesFragment(expoEntity, null));
						mTabsEntity.setTabDrawable(R.drawable.ic_category);
						mTabsEntity.setTabName("Categories");
					} else if (tabsName[aa].equals("7")) {
						mTabsEntity.setTabFragments(new NewsFragment(expoEntity, ""));
						mTabsEntity.setTabDrawable(R.drawable.news);
						mTabsEntity.setTabName("News");
					} else if (tabsName[aa].equals("8")) {
						mTabsEntity.setTabFragments(new MeetingsFragment(expoEntity, ""));
						mTabsEntity.setTabDrawable(R.drawable.meeting);
						mTabsEntity.setTabName("Meetings");
					} else if (tabsName[aa].equals("9")) {
						mTabsEntity.setTabFragments(new AttendeesFragment(expoEntity));
						mTabsEntity.setTabDrawable(R.drawable.request);
						mTabsEntity.setTabName("Attendees");
					}
					else if (tabsName[aa].equals("10")) {
						mTabsEntity.setTabFragments(new FeedbackFragment(expoEntity));
						mTabsEntity.setTabName("Feedback");
					}

					tabDataArray.add(mTabsEntity);
				}
			}


			// Map the requested tab code to its position in the pager
			for (int i = 0; i < tabsName.length; i++) {
				// Compares each tab code with the requested code. Example: codes [1, 2, 4, 9, 10]
				// and a flagindex of 4 give index 2. When no code matches, index keeps the raw
				// code, and setCurrentItem receives that value unchanged.
				if (tabsName[i].equalsIgnoreCase(String.valueOf(index))){
					index = i;
					Log.i("@@@@@@@@", "after change index===>" + index);
				}
			}




		}catch(Exception e){
			// Any failure while building the tabs is printed, and the pager is still set up with
			// whatever tabDataArray holds at that point.
			e.printStackTrace();
		}


		// Uses the support fragment manager, the same manager whose back stack onPageSelected
		// empties.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mContext, tabDataArray);
		viewPager.setAdapter(mAdapter);

		mPageIndicator = ((TabPageIndicator) findViewById(R.id.indicator));
		// The indicator becomes the pager's page-change listener and passes events on, so the tab
		// listener below is set on the indicator and not on viewPager.
		mPageIndicator.setViewPager(viewPager);
		mPageIndicator.setBackgroundColor(getResources().getColor(R.color.bg_tabs));

		viewPager.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shows the current page position in a toast and writes it to the log.
				int position = viewPager.getCurrentItem();
				
				Log.i(TAG, "viewPager.getCurrentItem()====>"+position);
				
				Toast.makeText(mContext, "viewPager.getCurrentItem()"+position, Toast.LENGTH_LONG).show();
				
			}
		});
		
		SimpleOnPageChangeListener pageListener = new SimpleOnPageChangeListener() {

            @Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);
				
				Log.i(TAG, "viewPager.getCurrentItem() ViewPageListener====>"+position);
				
				Log.i(TAG, "viewPager.getCurrentItem() mAdapter.getPageTitle(position)====>"+mAdapter.getPageTitle(position));
				
				mAdapter.notifyDataSetChanged();
				
				boolean isInternetPresent = NetworkUtils.isConnectingToInternet(mContext);
				// The shared list and tab name are cleared first, so a title that matches no
				// branch leaves Globals.mTab empty.
				Globals.alistStack.clear();
				Globals.mTab = "";
				
				if ((mAdapter.getPageTitle(position)).toString().equals("Event Info")) {
					Globals.mTab = "Event Info";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
					favType = "expo";
					// Only the Event Info tab requests expo documents, and only when a connection
					// is present.
					if (isInternetPresent) {

						Log.i(TAG,
								"in getExpoDocuments scope XPExpoDetailTabsActivity====>");
						Utils.getExpoDocuments(mContext, mStore.get("selected_expo_id", ""), mStore.get("end_user_id", ""));
					}
				} else if ((mAdapter.getPageTitle(position)).toString().equals("Exhibitor")) {
					favType = "exhibitor";
					Globals.mTab = "Exhibitor";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab); 
				} else if ((mAdapter.getPageTitle(position)).toString().equals("Services")) { 
					favType = "service";
					Globals.mTab = "Services";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
				} else if ((mAdapter.getPageTitle(position)).toString().equals("Sessions")) { 
					Globals.mTab = "Sessions";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
					favType = "session";
				} else if ((mAdapter.getPageTitle(position)).toString().equals("Speakers")) {
					Globals.mTab = "Speakers";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
					favType = "speaker";
				} else if ((mAdapter.getPageTitle(position)).toString().equals("Categories")) {
					Globals.mTab = "Categories";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
					favType = "productCategory";
				} else if ((mAdapter.getPageTitle(position)).toString().equals("News")) {
					Globals.mTab = "News";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
					favType = "news";
				}
				else if ((mAdapter.getPageTitle(position)).toString().equals("Attendees")) {
					Globals.mTab = "Attendees";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
				}
				else if ((mAdapter.getPageTitle(position)).toString().equals("Feedback")) {
					Globals.mTab = "Feedback";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
				}
				else {
					Globals.mTab = "";
					Log.i("--setinitial-----> ", "====>"+Globals.mTab);
				}

				// Both run on every page change: local unsynced changes are uploaded, then data
				// changed since the last stored modification date is requested.
				syncUnsyncedData();
				getAllDataLastMDate(mContext);

				FragmentManager manager = getSupportFragmentManager();

				// Pops up to and including the first back-stack entry, which empties the stack, so
				// fragments opened inside the previous tab do not stay on top of the new one.
				if (manager.getBackStackEntryCount() > 0) {
					FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
					manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

			}


		};
		mPageIndicator.setOnPageChangeListener(pageListener);
		
		// Selects the page mapped from flagindex, after the listener has been attached.
		viewPager.setCurrentItem(index);
	}




	/**
	 * Shows one full-screen ad from a map with the keys ads_banner_id, banner_image and link.
	 * Showing it records an impression with false; tapping the image records one with true before
	 * opening the link.
	 */
	private void showFullAds(final Map<String, String> data) {

		ImageLoader imageLoader = new ImageLoader(mContext);
		final Dialog d = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
		d.getWindow().getWindowManager();
		d.setContentView(R.layout.ads_dialog); 
		d.getWindow().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.t3));

		d.setCancelable(true);
		ImageView close = (ImageView) d.findViewById(R.id.imageView2);
		final ImageView getImages = (ImageView) d.findViewById(R.id.imageView1);
		Log.i("@@@@@@@@@@@@@@@","adsId====>"+data.get("ads_banner_id"));
		
		Utils.updateImpressionDB(mContext, data.get("ads_banner_id"), false);
		
		// The "" prefix turns a missing image URL into the text "null" instead of passing null to
		// the loader.
		imageLoader.DisplayImage(""+data.get("banner_image"), getImages, R.drawable.thumbnail);
		
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		getImages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Utils.updateImpressionDB(mContext, data.get("ads_banner_id"), true);

					// A missing link makes trim() throw, and the catch then just closes the
					// dialog.
					String site = ""+data.get("link").trim();
					// An empty link leaves the dialog open and opens nothing.
					if (!("" + site).equals("")) {
						d.dismiss();

						if(!site.startsWith("https://") && !site.startsWith("http://")) {
							site = "http://" + site;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(site));
						mContext.startActivity(intent);
					}
				}catch(Exception e){
					// Any failure, including having no app that can handle the view intent, closes
					// the dialog.
					d.dismiss();
					e.printStackTrace();
				}

			}
		});
		d.show();
	}


	/**
	 * Asks the server for all data of the selected expo changed since its last stored modification
	 * date, using "1" when no date is stored; with no connection it does nothing. The parameter
	 * hides the field of the same name.
	 */
	protected void getAllDataLastMDate(Context mContext) {
		boolean isInternetPresent = NetworkUtils
				.isConnectingToInternet(mContext);
		String lastDate = dbExpo
				.getLastMDateExpo(mStore.get("selected_expo_id", ""));
		if (lastDate == null || lastDate.length() == 0)
			lastDate = "1";
		if (isInternetPresent) {

			Log.i(TAG,
					"in getAllData scope XPExpoDetailTabsActivity====>");
			
			Utils.getAllData(lastDate, mStore.get("selected_expo_id", ""), mContext);
		}

	}

	/**
	 * Runs two independent passes: session ratings for the selected expo, then favourites across
	 * expos. Each pass uploads only when its list is non-empty and a connection is present; both
	 * lists are read even when offline.
	 */
	protected void syncUnsyncedData() {
		boolean isInternetPresent = NetworkUtils
				.isConnectingToInternet(mContext);
		ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<Map<String, String>>();
		sessionIdAndIsRatingList = dbSessionRating
				.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i(TAG, "sessionIdAndIsRatingList.size()====>"
				+ sessionIdAndIsRatingList.size());
		if ((sessionIdAndIsRatingList.size() > 0) && isInternetPresent) {
			Utils.syncUnSyncedSessionRating(mContext,
					mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""),
					sessionIdAndIsRatingList,
					Utils.getsecuritykey1(mContext));
		}

		ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<Map<String, String>>();
		expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i(TAG,
				"expoIdAndFavTypeList.size()====>"
						+ expoIdAndFavTypeList.size());
		if ((expoIdAndFavTypeList.size() > 0) && isInternetPresent) {
			Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""),
					expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
		}
	}

	/**
	 * Serves tabs from a private copy of the list it was given, so positions stay fixed after the
	 * static tabDataArray is cleared. FragmentPagerAdapter calls getItem for a position only when
	 * no fragment exists for it yet, so each fragment built in onCreate is handed out once per
	 * position.
	 */
	public class TabsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		private ArrayList<TabsEntity> tabDataArray;
		Context mContext;

		public TabsPagerAdapter(FragmentManager fm, Context mContext, ArrayList<TabsEntity> tabDataArray1) {
			super(fm);
			this.mContext = mContext;
			this.tabDataArray = new ArrayList<TabsEntity>();
			this.tabDataArray.addAll(tabDataArray1);
		}

		@Override
		public Fragment getItem(int position) {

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
	 * Index of the next ad for the rotation runnable; onResume restores it from
	 * "ads_banner_lastindex", and onPause resets it to 0.
	 */
	int position = 0;
	/**
	 * On a new-data action, requests changes since the last modification date, like
	 * getAllDataLastMDate does, but it also treats the text "null" as no date.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("action");

			Log.i("!!!!!!!!!!!!!!!!!",
					"New Message action: " + action);

			if (action.equals("com.zenvalor.mealf2019.action.NEW_DATA_RECEIVED_FROM_SERVER")) {
				boolean isInternetPresent = NetworkUtils
						.isConnectingToInternet(mContext);
				String lastDate = dbExpo
						.getLastMDateExpo(mStore.get("selected_expo_id", ""));
				if (lastDate == null || lastDate.length() == 0
						|| lastDate.equals("null"))
					lastDate = "1";
				if (isInternetPresent) {

					Log.i(TAG,
							"in getAllData scope XPExpoDetailTabsActivity====>");
					
					Utils.getAllData(lastDate, mStore.get("selected_expo_id", ""), mContext);
				}
			}
		}
	};

	@Override
	public void onPause() {
		// Stops ad rotation and broadcast handling while the screen is hidden. unregisterReceiver
		// throws if the receiver is not registered, and the catch absorbs that, in which case
		// position is not reset.
		super.onPause();
		
		try {
			Log.i("------>>", "TabActivity onpause()");
			if (t != null) {
				t.cancel();
			}
			unregisterReceiver(updateReceiver);
			position = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try {

			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ","Globals.XPBASE_OF XPExpoDetailTabsActivity=========>"+ mStore.get(Globals.XPBASE_OF,"xpdashboard"));

			Log.i("------>>", "TabActivity onResume()");

			if (NetworkUtils.isConnectingToInternet(mContext)) {
					Log.i(TAG, "in getExpoDocuments scope XPExpoDetailTabsActivity11111====>");
					Utils.getExpoDocuments(mContext, mStore.get("selected_expo_id", ""), mStore.get("end_user_id", ""));
			}
			unReadMeetingCount = dbMeeting.getUnreadMeetings(expoEntity.getExpoId());
			Log.i(TAG, "-->unReadMeetingCount onResume TabActivity===>"+unReadMeetingCount);

			// A new Facebook callback manager is created on every resume; onActivityResult passes
			// results to whichever instance is current.
			callbackManager = CallbackManager.Factory.create();
			
			// Paired with unregisterReceiver in onPause, so each visible period has one
			// registration.
			registerReceiver(updateReceiver, new IntentFilter(
					"com.example.action.NEW_DATA_RECEIVED_FROM_SERVER"));

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Banner ads for this expo; an empty list hides the ad strip and starts no timer.
		final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());

		ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
		if(alist.size()!=0) {
			ll_Ads.setVisibility(View.VISIBLE);

			final AdsAdapter adsAdapter = new AdsAdapter(this, alist);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);

			mViewPager.setAdapter(adsAdapter);

			// Restores the last ad index saved by the runnable, so rotation continues where the
			// previous visit stopped.
			position = mStore.get("ads_banner_lastindex", 0);
			mViewPager.setCurrentItem(position, true);




			//After setting the adapter use the timer
			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				// Runs on the main thread through the handler: shows the ad at position, saves
				// that index, records an impression, then moves to the next one.
				public void run() {
					Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
					try {
						// Once position reaches alist.size(), it resets to 0 and jumps without
						// animation. For example, with 3 ads the shown positions run 0, 1, 2, 0.
						if (position >= alist.size()) {
							position = 0;
							mViewPager.setCurrentItem(position, false);

						} else {
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}

						// Saved before the increment, so the stored index is the ad that was just
						// shown.
						mStore.set("ads_banner_lastindex", position);

						Map<String, String> data = alist.get(position);

						Utils.updateImpressionDB(mContext, data.get("ads_banner_id"), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Incremented even after a failure, so one bad ad entry does not stop the
					// rotation.
					position++;

				}
			};

			t=new Timer();
			// The TimerTask runs on the Timer's own thread, so it only posts Update to the handler
			// created above on the main thread, where views may be changed. The first tick comes
			// after 10000 ms, then one every Globals.adsRollTime ms.
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.post(Update);
				}
			}, 10000, Globals.adsRollTime);
		}
		else{
			ll_Ads.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a non-cancelable progress dialog tagged "PROGRESS_D"; each call replaces mDlg, so
	 * hideProgressDialog dismisses only the last dialog shown.
	 */
	public void showProgressDialog() {
		this.mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);

		this.mDlg.show(getSupportFragmentManager(), "PROGRESS_D");

	}

	public void hideProgressDialog() {
		if (null != this.mDlg) {
			this.mDlg.dismiss();
		}
	}

	

	/**
	 * Shows a message dialog of the given type, tagged "SHOW_MESSAGE", on the support fragment
	 * manager.
	 */
	public void showMessage(XPMessageDialog.DIALOG_TYPE type,
			String title, String message) {
		XPMessageDialog.getInstance(type, title, message).show(
				getSupportFragmentManager(), "SHOW_MESSAGE");
	}

	@Override
	public void onClick(View v) {
		// Only the overlay frame is handled; clicks on any other id do nothing.
		switch (v.getId()) {
		case android.R.id.tabcontent:
			this.hideMenu();
			break;
		}
	}

	/**
	 * Makes the overlay invisible when the fade ends rather than when it starts, so the fade stays
	 * visible.
	 */
	public void hideMenu() {
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		animation.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
				flOverlay.setVisibility(View.INVISIBLE);
			}
		});
		flOverlay.startAnimation(animation);
	}

	/**
	 * Runs the same fade-out, then opens cls and keeps this activity in the back stack.
	 */
	public void hideMenu(final Class<?> cls) {
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		animation.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
				flOverlay.setVisibility(View.INVISIBLE);
				startActivityAndKeep(cls);
			}
		});

		flOverlay.startAnimation(animation);
	}

	/**
	 * Fades the overlay in and marks it visible once the animation ends.
	 */
	public void showMenu() {
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in);
		animation.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
				flOverlay.setVisibility(View.VISIBLE);
			}
		});

		flOverlay.startAnimation(animation);
	}

	public void startActivityAndKeep(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * Unlike startActivityAndKeep, finishes this activity after launching cls, so pressing back
	 * does not return here.
	 */
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		try {
			syncUnsyncedData();
			getAllDataLastMDate(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Facebook callback manager, so callbacks registered on it
		// receive them.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns its argument unchanged.
	 */
	public String mflag(String flag) {
		return flag;
	}

}
