/*
 * Shows one favourites list picked by the "whichFrag" intent extra, placing the matching fragment
 * into the tab content container and setting the header title to match. Below the list, a banner
 * pager cycles through stored ads on a timer and records each banner it shows. On every resume the
 * header colour is reapplied from the stored "common_theme" JSON, an update receiver is
 * registered, and locally saved ratings and favourites that are not yet synced are pushed when the
 * device is online. onPause unregisters that receiver, and onDestroy cancels the ad timer.
 */
package com.zenvalor.mealf2019.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.ui.fragments.FavCategoryFragment;
import com.zenvalor.mealf2019.ui.fragments.FavEventFragment;
import com.zenvalor.mealf2019.ui.fragments.FavExhibitorFragment;
import com.zenvalor.mealf2019.ui.fragments.FavSessionFragment;
import com.zenvalor.mealf2019.ui.fragments.FavSpeakerFragment;
import com.zenvalor.mealf2019.ui.fragments.NewsFragment;
import com.zenvalor.mealf2019.ui.fragments.ServicesFragment;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.AnimeListner;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the XPBase navigation helpers and hideProgressDialog; the fields below are shared by
 * onCreate, the resume/pause pair and the ad timer callbacks.
 */
public class MyFavouriteActivity extends XPBase {
	private static final String TAG = MyFavouriteActivity.class.getSimpleName();
	private Context mContext;
	private ImageView imgHome, imgBack,imgSearch;
	private TextView tvHeader;
	private RelativeLayout rlheader;
	public LocalStorage mStore;
	/**
	 * Holds the list key read from the intent; when it is empty or matches none of the onCreate
	 * branches, no fragment is added and only the header and ads appear.
	 */
	private String whichFrag = "";
	private String headerText ="";
	public XProgressDialog mDlg;
	ModelExhibitor dbexhibitor;
	ModelExpo dbExpo;
	ModelAllFavorites dbAllFavorite;
	ModelSessionRating dbSessionRating;
	ModelSpeakerRating dbSpeakerRating;
	CallbackManager callbackManager;
	ModelAds dbAds;
	private NonSwipeableViewPager mViewPager;
	private LinearLayout ll_Ads;
	/**
	 * Drives the banner rotation; it is created only when there is at least one banner ad and is
	 * cancelled in onDestroy.
	 */
	private Timer t;
	/**
	 * Index of the banner currently shown; showBannerAds restores it from the stored last index,
	 * and onPause resets it to 0.
	 */
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(R.style.common);
		setContentView(R.layout.activity_holder);
		mContext = this;
		mStore = new LocalStorage(MyFavouriteActivity.this);
		if (mContext == null) {
			mContext = getApplicationContext();
		}
		callbackManager = CallbackManager.Factory.create();
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSessionRating = new ModelSessionRating(mContext);
		dbSpeakerRating = new ModelSpeakerRating(mContext);
		dbexhibitor = new ModelExhibitor(mContext);
		dbExpo =new ModelExpo(mContext);

		// "whichFrag" selects the list, while "headerName" is used only by the conference branch,
		// as both its title suffix and its fragment label.
		Bundle b = getIntent().getExtras();
		whichFrag = b.getString("whichFrag");
		headerText = b.getString("headerName");
		Log.i("################### ","whichFrag=========>"+ whichFrag);
		
		dbAds = new ModelAds(mContext);
		
		// Records this screen under XPBASE_OF in LocalStorage; onResume writes it again so the
		// value is restored when the user comes back from another screen.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		imgHome =(ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgSearch=(ImageView) findViewById(R.id.ImgSearch);
		tvHeader=(TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		// Back hides the soft keyboard before finishing; if no view has focus, getCurrentFocus
		// returns null and the catch absorbs the exception, so finish still runs.
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		mStore.get("end_user_type","1").equals("1");
		
		try {
			// Keys are matched case-insensitively, and each branch sets the title and replaces the
			// contents of android.R.id.tabcontent. Several keys share FavSessionFragment and
			// differ only in the label passed, e.g. "workshop" gives the title "Favourite
			// Workshop" and the label "Workshop".
			if(whichFrag.length()>0) {
				if(whichFrag.equalsIgnoreCase("event")) {
					tvHeader.setText("Favourite Events");
					FavEventFragment fragment=new FavEventFragment(null);
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				} else if (whichFrag.equalsIgnoreCase("exhibitor")) {
					tvHeader.setText("Favourite Exhibitors");
					FavExhibitorFragment fragment=new FavExhibitorFragment(null);
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}else if (whichFrag.equalsIgnoreCase("services")) {
					tvHeader.setText("Favourite Services");
					ServicesFragment fragment=new ServicesFragment(null,"fav");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}else if(whichFrag.equalsIgnoreCase("conference")) {
					tvHeader.setText("Favourite "+headerText);
					FavSessionFragment fragment=new FavSessionFragment(null,headerText);
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}else if (whichFrag.equalsIgnoreCase("session")) {
					tvHeader.setText("Favourite Sessions");
					FavSessionFragment fragment=new FavSessionFragment(null,"Sessions");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				} else if (whichFrag.equalsIgnoreCase("Programs")) {
					tvHeader.setText("Favourite Program");
					FavSessionFragment fragment=new FavSessionFragment(null,"Program");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}  else if (whichFrag.equalsIgnoreCase("Workshop")) {
					tvHeader.setText("Favourite Workshop");
					FavSessionFragment fragment=new FavSessionFragment(null,"Workshop");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				} else if (whichFrag.equalsIgnoreCase("PD Courses")) {
					tvHeader.setText("Favourite PD Courses");
					FavSessionFragment fragment=new FavSessionFragment(null,"PD Courses");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				} else if (whichFrag.equalsIgnoreCase("Agenda")) {
					tvHeader.setText("Favourite Agenda");
					FavSessionFragment fragment=new FavSessionFragment(null,"Agenda");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}  else if (whichFrag.equalsIgnoreCase("speaker")) {
					tvHeader.setText("Favourite Speakers");
					FavSpeakerFragment fragment=new FavSpeakerFragment(null);
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}else if(whichFrag.equalsIgnoreCase("categories")) {
					tvHeader.setText( "Favourite Categories");
					FavCategoryFragment fragment=new FavCategoryFragment(null);
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}  else if ( whichFrag.equalsIgnoreCase("news")) {
					tvHeader.setText( "Favourite News");
					imgSearch.setVisibility(View.GONE);
					NewsFragment fragment=new NewsFragment(null,"fav");
					getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ads are set up after the fragment step, whichever branch ran and even if the try block
		// failed.
		showBannerAds();
	}

	/**
	 * Reads "listing_header_bg_color" from the stored theme JSON and paints the header bar and
	 * status bar with it. An empty stored string or a missing key throws JSONException, and an
	 * unparseable colour throws IllegalArgumentException; both are caught and the default header
	 * colour stays.
	 */
	private void setCommonTheme() {
		try {
			Res res = new Res(mContext.getResources());
			String common_theme = mStore.get("common_theme",  "");
			JSONObject obj = new JSONObject(common_theme);


			String bgColor = "" + obj.getString("listing_header_bg_color");

			if (!bgColor.equals("")) {
				// The same derived colour goes to the header background and the status bar so the
				// two match.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor ( bgColor )));
				Utils.setStatusBarColor(MyFavouriteActivity.this,res.setNewColor(R.color.hotel_header, Color.parseColor ( bgColor )));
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
	 * Loads the fade-out animation and attaches a listener that opens cls through
	 * startActivityAndKeep when the animation ends.
	 */
	public void hideMenu(final Class cls) {
		Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		ani.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
				startActivityAndKeep(cls);
			}
		});
	}

	/**
	 * Loads the animation with an empty end listener; hideMenu() and showMenu() differ only in the
	 * fade direction.
	 */
	public void hideMenu() {
		Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		ani.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	public void showMenu() {
		Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		ani.setAnimationListener(new AnimeListner() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Unlike startActivity(Class) below, this leaves the activity on the back stack, so Back
	 * returns here.
	 */
	@Override
	public void startActivityAndKeep(final Class<?> cls) {
		Intent intent = new Intent(MyFavouriteActivity.this, cls);
		startActivity(intent);
	}

	@Override
	public void startActivity(final Class<?> cls) {
		Intent intent = new Intent(MyFavouriteActivity.this, cls);
		startActivity(intent);
		// Finishing right after the launch removes this screen from the back stack.
		finish();
	}

	/**
	 * Shows the progress dialog
	 */
	public void showProgressDialog() {
		// Cancel is disabled, so the dialog tagged "PROGRESS_D" goes away only through
		// hideProgressDialog.
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
	}

	/**
	 * Hides the progress dialog
	 */
	@Override
	public void hideProgressDialog() {
		// The null check lets this run before any dialog has been shown.
		if (mDlg != null) {
			mDlg.dismiss();
		}
	}

	/**
	 * When the "action" extra names the new-data action, this requests a full data download for
	 * the selected expo, starting from that expo's last sync time.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String Action = intent.getStringExtra("action");

			Log.i("!!!!!!!!!!!!!!!!!", "New Message action: "+ Action);
			if (Action.equals("com.zenvalor.mealf2019.action.NEW_DATA_RECEIVED_FROM_SERVER")) {
				boolean isConnectingToInternet = NetworkUtils .isConnectingToInternet(mContext);
				String selectedExpoId = mStore.get("selected_expo_id", "");
				String mLastSyncDateTime = dbExpo.getLastMDateExpo(selectedExpoId);

				// Falls back to "1" when there is no stored sync time, including the literal text
				// "null", so getAllData always receives a non-empty value; e.g. an expo with no
				// saved time is fetched from "1".
				if(mLastSyncDateTime==null || mLastSyncDateTime.length()==0 || mLastSyncDateTime.equals("null")) {
					mLastSyncDateTime="1";
				}

				// The fetch happens only when online; a broadcast that arrives while offline is
				// not retried here.
				if (isConnectingToInternet) {
						Log.i(TAG, "in getAllData scope XPExpoDetailTabsActivity====>");
					Utils.getAllData(mLastSyncDateTime,selectedExpoId,mContext);

				}
			}
		}
	};

	/**
	 * Runs three independent passes, for session ratings, favourites and speaker ratings. Each
	 * pass sends its unsynced rows with end_user_id and the security key only when the list is
	 * non-empty. Connectivity is checked once at the start and applies to all three passes.
	 */
	protected void syncUnsyncedData() {
		String selectedExpoId = mStore.get("selected_expo_id", "");
		boolean isConnectingToInternet = NetworkUtils .isConnectingToInternet(mContext);

		ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<Map<String, String>>();

		sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(selectedExpoId);
		Log.i(TAG, "sessionIdAndIsRatingList.size()====>"+sessionIdAndIsRatingList.size());
		if(sessionIdAndIsRatingList.size()>0 && isConnectingToInternet) {
			Utils.syncUnSyncedSessionRating(mContext,mStore.get("end_user_id", ""),selectedExpoId,sessionIdAndIsRatingList,Utils.getsecuritykey1(mContext));
		}

		ArrayList<Map<String, String>>expoIdAndFavTypeList = new ArrayList<Map<String, String>>();

		// Unlike the two rating queries, this favourites query takes no expo id, so unsynced
		// favourites from any expo are sent.
		expoIdAndFavTypeList	= dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i(TAG, "expoIdAndFavTypeList.size()====>"+expoIdAndFavTypeList.size());
		if(expoIdAndFavTypeList.size()>0 && isConnectingToInternet) {
			Utils.syncParticularUnSyncedFav2(mContext,mStore.get("end_user_id", ""),expoIdAndFavTypeList,Utils.getsecuritykey1(mContext));
		}

		ArrayList<Map<String, String>> speakerIdAndIsRatingList = new ArrayList<Map<String, String>>();
		speakerIdAndIsRatingList = dbSpeakerRating.getUnSyncedRating(selectedExpoId);
		Log.i(TAG, "speakerIdAndIsRatingList.size()====>"+speakerIdAndIsRatingList.size());
		if(speakerIdAndIsRatingList.size()>0 && isConnectingToInternet) {
			Utils.syncUnSyncedSpeakerRating(mContext,mStore.get("end_user_id", ""),selectedExpoId,speakerIdAndIsRatingList,Utils.getsecuritykey1(mContext));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.i("------>>","TabActivity onpause()");
			// This pairs with the registration in onResume. Unregistering a receiver that is not
			// registered throws IllegalArgumentException, which the catch absorbs.
			unregisterReceiver(updateReceiver);
			position = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is reapplied on each resume so a changed "common_theme" shows when the user
		// returns.
		setCommonTheme();
		try {
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ","Globals.XPBASE_OF XPExpoDetailTabsActivity=========>"+ mStore.get(Globals.XPBASE_OF, "xpdashboard"));
			Log.i("------>>","MyfavActivity onResume()");
			// A fresh callback manager is created on each resume, and onActivityResult forwards
			// results to whichever one is current.
			callbackManager = CallbackManager.Factory.create();
			registerReceiver(updateReceiver, new IntentFilter("com.example.action.NEW_DATA_RECEIVED_FROM_SERVER"));
			// The sync runs after the receiver is registered, so a new-data broadcast sent during
			// the sync can be received.
			syncUnsyncedData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showBannerAds() {
		// When the list is empty, the ad container is hidden and no timer is created.
		final ArrayList alist = dbAds.getBannerAds(null);
		ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
		if(alist.size() !=0) {
			ll_Ads.setVisibility(View.VISIBLE);
			AdsAdapter adapter= new AdsAdapter(MyFavouriteActivity.this,alist);
			mViewPager = (NonSwipeableViewPager)findViewById(R.id.pagerAd);
			mViewPager.setAdapter(adapter);
			// Resumes from the stored index wrapped to the list size; e.g. a stored value of 7
			// with 3 ads starts at banner 1.
			position =mStore.get("ads_banner_lastindex",0) % alist.size();
			mViewPager.setCurrentItem(position, true);
			// The Handler is created on the main thread in onCreate, so Update runs on the UI
			// thread even though the Timer fires on a background thread.
			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				@Override
				public void run() {
					Log.i(TAG+mViewPager.getCurrentItem() , "alist.size()"+(alist.size()-1));
					try {
						// Advances one banner and wraps at the end without animation; with 3 ads,
						// position 2 becomes 3, 3 % 3 == 0, so it jumps back to 0. Other steps
						// animate. The new index is then stored, and an impression is logged for
						// that banner's "ads_banner_id".
						position = position + 1;
						if (position % alist.size() == 0) {
							position = 0;
							mViewPager.setCurrentItem(position, false);
						} else {
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}
						mStore.set("ads_banner_lastindex", position);
						Utils.updateImpressionDB(mContext, (String) ((Map) alist.get(position)).get("ads_banner_id"), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t = new Timer();
			// The first advance comes after 10000 ms, then repeats every Globals.adsRollTime ms.
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 10000, Globals.adsRollTime);


		}else{
			ll_Ads.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPostResume() {
		Log.i("------>>","MyFavActivtiy onPostResume()");
		super.onPostResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(MyFavouriteActivity.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(MyFavouriteActivity.this);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		Log.i("------>>","MyFavActivity ondestroy()");
		// t is null when there were no ads. Cancelling stops further ticks from posting Update
		// after the activity is destroyed.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every activity result to the current callback manager so it can handle results
		// for requests registered with it.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
