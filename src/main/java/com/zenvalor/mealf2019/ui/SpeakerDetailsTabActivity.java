/*
 * Shows one speaker's details inside a themed screen with a rotating banner-ad strip. onCreate
 * reads the launching extras, opens the local database models and starts the banner rotation. Each
 * onResume reapplies the stored expo theme and swaps in a fresh SpeakerDetailsFragment. A Timer
 * thread posts each banner advance to a main-thread Handler. LocalStorage carries the state shared
 * with other screens: the front-screen marker, the selected expo id and the last banner index.
 * Permission outcomes are passed to SpeakerDetailsFragment as short status strings.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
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
import com.zenvalor.mealf2019.ui.fragments.SpeakerDetailsFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerDetailsTabActivity extends XPBase implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback{
	public static ArrayList<TabsEntity> tabDataArray = new ArrayList<>();
	public static int count = 0;
	CallbackManager callbackManager;
	LinearLayout ll_Ads;
	private ImageView imgHome,imgBack,imgSearch;
	ImageView imgplay;
	private TextView tvHeader;
	Runnable runnable;
	Handler handler;
	private RelativeLayout rlheader;
	Timer t;
	ModelAds dbAds;
	/**
	 * Index of the banner now showing. showBannerAds reloads it from the stored index, each timer
	 * tick advances it, and onPause resets it to 0.
	 */
	int position = 0;
	NonSwipeableViewPager mViewPager;
	private Context mContext;
	private static final String TAG = SpeakerDetailsTabActivity.class.getSimpleName();
	ModelMeeting dbMeeting;
	int defaultSelection=0;
	public ExpoEntity expoEntity;
	ModelSessionRating dbSessionRating;
	PermissionUtils permissionUtils;
	private Map<String, String> speakerMap;
	private ModelExpo dbExpo;
	private String speakerId ="";

	/**
	 * Rebuilds the banner strip when the intent's "updateAds" extra holds that same string, so
	 * newly synced ads replace the current set.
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
		Log.i("------>>","TabActivity onPostResume()");
		super.onPostResume();
	}
	


	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(this);
	}
	
	/**
	 * Paired with onStart, so analytics run only while the screen is visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("------>>","TabActivity ondestroy()");
		// Cancelling the timer stops its thread from posting banner advances after the activity is
		// gone.
		if (t != null) t.cancel();
		super.onDestroy();
	}

	ModelAllFavorites dbAllFavorite;
	ModelExhibitor dbexhibitor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mStore must exist before showBannerAds and onResume run, because both read and write it.
		mStore = new LocalStorage(this);
		setTheme(R.style.hotel);
		setContentView(R.layout.activity_holder);
		mContext = this;
		permissionUtils = new PermissionUtils(mContext);

		if (mContext == null) mContext = getApplicationContext();

		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.ImgSearch);
		tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("Speaker Details");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);

		// Hides the soft keyboard and closes the screen. When nothing has focus, getCurrentFocus
		// gives null; the catch absorbs that failure so finish still runs.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
			}
		});
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSessionRating = new ModelSessionRating(mContext);
		dbexhibitor = new ModelExhibitor(mContext);
		dbMeeting = new ModelMeeting(mContext);
		dbExpo = new ModelExpo(mContext);

		// The launching intent must carry "expoEntity", "speakerId" and "map". The expo id from
		// expoEntity scopes every ad query on this screen.
		Bundle bundle = this.getIntent().getExtras();
		expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
		speakerId = bundle.getString("speakerId");
		speakerMap  = (Map<String, String>) bundle.getSerializable("map");
		Log.i("################### ", "expoEntity.getExpoId()=========>" + expoEntity.getExpoId());
		dbAds = new ModelAds(mContext);

		Map<String, String> fullAds = dbAds.getFullAds(expoEntity.getExpoId());
		if (fullAds != null && !fullAds.isEmpty()) {
		}

		// Marks which screen is in front. onResume sets the same value again, and onBackPressed
		// switches it to "xpdashboard".
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		// onActivityResult forwards its results to this manager, so it must exist before any
		// result arrives.
		callbackManager = CallbackManager.Factory.create();
		showBannerAds();


	}

	/**
	 * Shows one ad in a full-screen dialog. Showing it records an impression with the flag false,
	 * and tapping the image records a click with the flag true.
	 */
	private void showFullAds(final Map<String, String> adsMap) {

		ImageLoader imageLoader = new ImageLoader(mContext);
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
		dialog.getWindow().getWindowManager();

		dialog.setContentView(R.layout.ads_dialog);
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.t3));

		dialog.setCancelable(true);

		// Top image view closes the dialog
		final ImageView ivClose = (ImageView) dialog.findViewById(R.id.imageView2);

		// Center image view shows the ad and opens its link in the browser
		final ImageView ivMain = (ImageView) dialog.findViewById(R.id.imageView1);

		Log.i("@@@@@@@@@@@@@@@","adsId====>"+adsMap.get("ads_banner_id"));
		Utils.updateImpressionDB(mContext,adsMap.get("ads_banner_id"),false);

		imageLoader.DisplayImage(""+adsMap.get("banner_image")  , ivMain, R.drawable.thumbnail);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		ivMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					Utils.updateImpressionDB(mContext, adsMap.get("ads_banner_id"), true);

					// A missing "link" entry fails on trim; the catch then only closes the dialog.
					// An empty link leaves the dialog open.
					String link = "" + adsMap.get("link").trim();
					if (!("" + link).equals("")) {
						dialog.dismiss();
						String url; 

						if (!link.startsWith("https://") && !link.startsWith("http://")){
							url = "http://" + link;
						}else{
							url = link;
						}
						Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
						openUrlIntent.setData(Uri.parse(url));
						mContext.startActivity(openUrlIntent);
					}

				}catch (Exception e){
					dialog.dismiss();
					e.printStackTrace();
				}

			}

		});

		dialog.show();
	}

	/**
	 * Get unsynced session ratings and favorites from local data and sync them with the server.
	 * */
	protected void syncUnsyncedData() {
		// Both lists are read even when offline, but a sync call is made only if its list is
		// non-empty and a connection exists. Ratings are limited to the selected expo, while
		// favorites are fetched without an expo filter. Both calls send the stored end_user_id and
		// a security key from Utils.
		boolean isConnectingToInternet = NetworkUtils.isConnectingToInternet(mContext);

		ArrayList<Map<String,String>> sessionIdAndIsRatingList=new ArrayList<Map<String, String>>();
		sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id",""));
		Log.i("-------> .size()", "sessionIdAndIsRatingList.size()====>"+sessionIdAndIsRatingList.size());
		if(sessionIdAndIsRatingList.size()>0 && isConnectingToInternet){
			Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id",""),mStore.get("selected_expo_id",""), sessionIdAndIsRatingList,Utils.getsecuritykey1(mContext));
		}

		ArrayList<Map<String,String>> expoIdAndFavTypeList =new ArrayList<Map<String,String>>();
		expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i("-------> .size()", "expoIdAndFavTypeList.size()====>"+expoIdAndFavTypeList.size());
		if(expoIdAndFavTypeList.size()>0 && isConnectingToInternet){
			Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id",""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
		}

	}


	@Override
	public void onPause() {
		super.onPause();
		try{
			Log.i("------>>","TabActivity exhibitor details onpause()");
			// Only the field is reset here, not the stored banner index. The still-running timer
			// therefore moves to item 1 on its next tick.
			position = 0;
		}catch (Exception e){
			e.printStackTrace();
		}

	}	

	@Override
	protected void onResume() {
		super.onResume();
		try{
				// The theme is reapplied on every resume. A malformed colour string from
				// Color.parseColor is caught inside setTheme.
				setTheme();
				mStore.set(Globals.XPBASE_OF, "xpexpodetails");
				callbackManager = CallbackManager.Factory.create();
				// A new fragment replaces whatever is in tabcontent, so the speaker details are
				// rebuilt every time the screen returns to the front.
				SpeakerDetailsFragment fragment1 = new SpeakerDetailsFragment(expoEntity, speakerId);
				FragmentTransaction fragmentTransaction =
						getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(android.R.id.tabcontent, fragment1);
				fragmentTransaction.commit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void setTheme(){
		try {
			Res res = new Res(mContext.getResources());
			ModelExpoTheme modelExpoTheme = new ModelExpoTheme(mContext);

			// If no theme is stored, "" + null yields the string "null". JSONObject rejects that
			// with a JSONException, which is caught, so the default look stays.
			String themeResponse = "" + modelExpoTheme.getExpoTheme(mStore.get("selected_expo_id",""));
			JSONObject	themeJsonObject = new JSONObject(themeResponse);

			String event_detail_page_subtab_header_bg_color = "";
			String event_detail_page_subtab_header_text_color = "";

			String list_bg_color ="";
			String list_txt_color ="";
			String list_subtxt_color ="";
			String button_bg_color ="";
			String button_bg_color_active ="";
			String button_text_color ="";
			String button_text_color_active ="";
			String session_strip_color ="";


			if (themeJsonObject.has("event_detail_page_subtab_header_bg_color")) {
				event_detail_page_subtab_header_bg_color = ""
						+ themeJsonObject.getString("event_detail_page_subtab_header_bg_color");
			}

			if (themeJsonObject.has("event_detail_page_subtab_header_text_color")) {
				event_detail_page_subtab_header_text_color = ""
						+ themeJsonObject.getString("event_detail_page_subtab_header_text_color");
			}

			if (themeJsonObject.has("list_bg_color")){
				list_bg_color = ""
						+ themeJsonObject.getString("list_bg_color");}
			if (themeJsonObject.has("list_txt_color")){
				list_txt_color = ""
						+ themeJsonObject.getString("list_txt_color");}
			if (themeJsonObject.has("list_subtxt_color")){
				list_subtxt_color = ""
						+ themeJsonObject.getString("list_subtxt_color");}
			if (themeJsonObject.has("button_bg_color")){
				button_bg_color = ""
						+ themeJsonObject.getString("button_bg_color");}
			if (themeJsonObject.has("button_bg_color_active")){
				button_bg_color_active = ""
						+ themeJsonObject.getString("button_bg_color_active");}
			if (themeJsonObject.has("button_text_color")){
				button_text_color = ""
						+ themeJsonObject.getString("button_text_color");}
			if (themeJsonObject.has("button_text_color_active")){
				button_text_color_active = ""
						+ themeJsonObject.getString("button_text_color_active");}
			if (themeJsonObject.has("session_strip_color")){
				session_strip_color = ""
						+ themeJsonObject.getString("session_strip_color");}

			String icon_selected_color ="";
			if (themeJsonObject.has("drawer_icon_color")){
				icon_selected_color = ""
						+ themeJsonObject.getString("drawer_icon_color");}

			String event_title_txt_color ="";
			if (themeJsonObject.has("event_detail_page_header_bg_color")){
				event_title_txt_color = ""
						+ themeJsonObject.getString("event_detail_page_header_bg_color");}

			String theme_title_txt_color ="";
			if (themeJsonObject.has("event_detail_page_header_text_color")){
				theme_title_txt_color = ""
						+ themeJsonObject.getString("event_detail_page_header_text_color");}

//			set selected icon color from theme data
			if (!icon_selected_color.equals("")){
				try{
					final Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, icon_selected_color);
					imgBack.setImageBitmap(bitmap);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			if (!event_title_txt_color.equals("")){
				// The header background is set before the title colour. A bad background colour
				// therefore throws before the text colour is applied, and the remaining steps are
				// skipped.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(event_title_txt_color)));
				Utils.setStatusBarColor(SpeakerDetailsTabActivity.this,res.setNewColor(R.color.hotel_header, Color.parseColor(event_title_txt_color)));
			}
			if (!theme_title_txt_color.equals("")){
				tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(theme_title_txt_color)));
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
	 * Loads the banner ads for this expo and shows them in a view pager. The timer fires first
	 * after 10 seconds and then every Globals.adsRollTime milliseconds.
	 */
	private void showBannerAds() {

		final ArrayList<Map<String, String>> alist =dbAds.getBannerAds(expoEntity.getExpoId());
		ll_Ads = (LinearLayout)findViewById(R.id.ll_Ads);
		if(alist.size()!=0){
			ll_Ads.setVisibility(View.VISIBLE);


			AdsAdapter mAdapter = new AdsAdapter(SpeakerDetailsTabActivity.this, alist);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
			mViewPager.setAdapter(mAdapter);
			// Resumes at the index stored by the last rotation, wrapped to this screen's ad count,
			// 0 if none was stored.
			position=mStore.get("ads_banner_lastindex", 0) % alist.size();
			mViewPager.setCurrentItem(position, true);

			 // The Handler belongs to the main thread, so ad changes driven from the Timer's own
			 // thread still touch views on the UI thread.
			 final Handler handler = new Handler();
			  final Runnable Update = new Runnable() {
			    @Override
			    public void run() {
			    	Log.i("mViewPager.()  "+mViewPager.getCurrentItem(),"alist.size()"+(alist.size()-1) );
			    	 try{

				    	 position++;
				            // With 3 ads, position 2 becomes 3, and 3 % 3 == 0, so the pager jumps
				            // back to 0 without animation. Steps 0 to 1 and 1 to 2 slide with
				            // animation.
				            if (position % alist.size() == 0) {
					    			position = 0;
				                    mViewPager.setCurrentItem(position, false);
				            } else {
				    			Log.i("slid show","start");
				                    mViewPager.setCurrentItem(position, true);
				            }
				            
				            
				            // The index is saved on each tick so the next showBannerAds resumes
				            // there. The impression is logged for the ad that just became visible.
				            mStore.set("ads_banner_lastindex", position);
				            Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);
			    	 }catch (Exception e) {
						e.printStackTrace();
					}
			    }
			  };
				 // Cancelling any earlier timer keeps a second call, such as one from the
				 // broadcast receiver, from running two rotations at once.
				 if (t != null) t.cancel();
				 t = new Timer(); // This will create a new Thread 
				t.schedule(new TimerTask() { // task to be scheduled
					 @Override
				    public void run() {
						 handler.post(Update);
					 }
				}, 10 * 1000, Globals.adsRollTime);

		}
		else{
			// With no ads, the strip is hidden and no new timer is scheduled.
			ll_Ads.setVisibility(LinearLayout.GONE);

		}
	
	}
	
	public XProgressDialog mDlg;
	public LocalStorage mStore;

	public void showProgressDialog() {
		// The dialog cannot be cancelled by the user; it closes only through hideProgressDialog.
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
	}

	public void hideProgressDialog() {
		// Dismisses only the most recently shown progress dialog, and does nothing if none was
		// shown.
		if (mDlg != null) {
			mDlg.dismiss();
		}
	}

	public void showMessage(XPMessageDialog.DIALOG_TYPE type, String title, String message) {
		XPMessageDialog xpDialog = XPMessageDialog.getInstance(type, title, message);
		xpDialog.show(getSupportFragmentManager(), "SHOW_MESSAGE");
	}

	/**
	 * Opens the given screen while keeping this one on the back stack.
	 */
	public void startActivityAndKeep(Class<?> cls) {
		Intent i = new Intent(this, cls);
		startActivity(i);
	}

	/**
	 * Opens the given screen and finishes this one, so back does not return here.
	 */
	public void startActivity(Class<?> cls) {
		Intent i = new Intent(this, cls);
		startActivity(i);
		finish();
	}
	@Override
    public void onBackPressed() {
	    	super.onBackPressed();
	    	finish();
	    	
	    Log.i("222222", "<<<<<<---------- first back pressed ------->>>>>>" );
    	// The front-screen marker is reset to the dashboard when leaving by back.
    	mStore.set(Globals.XPBASE_OF, "xpdashboard");
      }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("TabActivityonActivityResult----"+requestCode);

		// Results are handed to the Facebook CallbackManager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The grant results are passed on unchanged to PermissionUtils for evaluation.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i("++++++++++++++++++++++","onReceive =======>"+requestCode);
		Log.i("++++++++++++++++++++++","onReceive grantResults=======>"+grantResults);
		permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	/**
	 * Outcomes reach the fragment as strings: "" for granted, "DENIED" for denied and "NEVER" for
	 * never ask again. A partial grant is only logged.
	 */
	public void PermissionGranted(int request_code) {
		Log.i("PERMISSION","GRANTED Home");
		Log.i("PERMISSION","GRANTED Home position");
		SpeakerDetailsFragment.isPermissionGranted("");
	}
	public String mflag(String string)
	{
		return string;
	}

	public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
		Log.i("PERMISSION PARTIALLY","GRANTED");
	}

	public void PermissionDenied(int request_code) {
		Log.i("PERMISSION","DENIED");
		SpeakerDetailsFragment.isPermissionGranted("DENIED");

	}

	public void NeverAskAgain(int request_code) {
		Log.i("PERMISSION","NEVER ASK AGAIN");
		SpeakerDetailsFragment.isPermissionGranted("NEVER");

	}

}
