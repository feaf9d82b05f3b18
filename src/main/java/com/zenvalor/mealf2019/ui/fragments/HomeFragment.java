/*
 * Builds the home screen for the expo whose id is stored under "selected_expo_id": a grid of menu
 * tiles read from the local home-menu table, styled from a stored theme JSON, where each tap opens
 * a feature screen chosen by the row's menu id. onCreateView loads the expo and menu rows, fills
 * the parallel web/imageId lists behind the CustomGrid adapter and starts the rotating banner ads.
 * onResume applies the theme through setMenuTheme, starts the background sync services and pushes
 * unsynced ratings and favorites. The QR-scan tile runs checkPermissions, then PermissionUtils,
 * then schedulePermissionChk, which polls the static permissionFlag set by isPermissionGranted
 * until openQRScan or an explanatory dialog follows. The static mContext is shared by instance
 * code and the static isPermissionGranted.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelCategorySession;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.db.ModelSpeakerRating;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.FileCache;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.mealf2019.imageloadingutility.MemoryCache;
import com.zenvalor.mealf2019.service.GetAllDataService;
import com.zenvalor.mealf2019.service.SyncAllDataActiveService;
import com.zenvalor.mealf2019.ui.AgendaActivity;
import com.zenvalor.mealf2019.ui.DelegatesTabActivity;
import com.zenvalor.mealf2019.ui.EventCheckInActivty;
import com.zenvalor.mealf2019.ui.ExhiLiveDemoActivity;
import com.zenvalor.mealf2019.ui.FloorPlanTabActivity;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.InfoActivity;
import com.zenvalor.mealf2019.ui.LeadsTabActivity;
import com.zenvalor.mealf2019.ui.MeetingActivity;
import com.zenvalor.mealf2019.ui.MyAgendaActivity;
import com.zenvalor.mealf2019.ui.OrgRegistrationWeb;
import com.zenvalor.mealf2019.ui.ProductActivity;
import com.zenvalor.mealf2019.ui.SessionCategoryActivity;
import com.zenvalor.mealf2019.ui.SessionCheckin;
import com.zenvalor.mealf2019.ui.SocialFeedsActivity;
import com.zenvalor.mealf2019.ui.WebViewActivity;
import com.zenvalor.mealf2019.ui.XPQRScanner;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.PermissionResultCallback;
import com.zenvalor.mealf2019.utils.PermissionUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both permission callback interfaces. Of its callbacks, only PermissionGranted acts,
 * by opening the scanner; the other three only log.
 */
public class HomeFragment extends XPFragment implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback {

	/**
	 * Request code used when the app-details settings screen is opened from neverAskDialog.
	 * onActivityResult matches on it to run the permission check again when the user comes back.
	 */
	private static final int REQUEST_PERMISSION_SETTING = 101;
	/**
	 * Assigned only by callGetAllData, so it stays null until onResume has run with network
	 * available; onPause passes it to stopService.
	 */
	Intent serviceIntent;
	GridView grid;
	private LocalStorage mStore;
	/**
	 * Index of the banner currently shown. It is shared between showBannerAds, which seeds it, and
	 * the rotation runnable, which advances it; onPause resets it to 0.
	 */
	int position = 0;

	ImageLoader imLoader;
	private ImageView ivBackground;
	private TextView menuPageTitle;
	/**
	 * Menu ids in grid order. imageId is kept parallel to it, so index i of imageId holds the icon
	 * source for the tile whose id is at index i here.
	 */
	ArrayList<String> web = new ArrayList<>();
	ArrayList<String> imageId = new ArrayList<>();
	/**
	 * Static so that the static isPermissionGranted can reach a context. onDestroy clears it only
	 * while it still points at this fragment's own activity.
	 */
	public static Context mContext;
	/**
	 * Theme values filled by setMenuTheme and read by CustomGrid.getView; an empty string means
	 * the default look is kept for that part.
	 */
	private String imgBgUrl = "", homeFrgMenuShape = "", homeFrgMenuShapeColor = "", homeFrgMenuColor = "", homeFrgMenuTxtColor = "";
	/**
	 * Placeholder drawable handed to the image loader while a remote icon loads, and decoded as
	 * the fallback when getBitMap fails.
	 */
	int stub_id = R.drawable.thumbnail;
	/**
	 * Drives the banner rotation. showBannerAds cancels any earlier instance before creating a new
	 * one, and onDestroy cancels it.
	 */
	Timer timer;
	MemoryCache memoryCache;
	FileCache fileCache;
	/**
	 * Weak reference to the activity taken in onCreateView; checkPermissions and openQRScan read
	 * it back so a destroyed activity is not kept alive by the fragment.
	 */
	private WeakReference<Context> contextReference;
	private ExpoEntity expoEntitynew;
	ModelExpo dbExpo;
	private ModelSessionRating dbSessionRating;
	private ModelSpeakerRating dbSpeakerRating;
	private ModelAllFavorites dbAllFavorite;
	private ModelHomeMenu dbHomeMenu;
	NonSwipeableViewPager mViewPager;
	LinearLayout ll_Ads;
	ModelAds dbAds;
	/**
	 * Intent of the ad-sync service started in onResume; kept so onPause can stop the same
	 * service.
	 */
	Intent intentAds;
	RelativeLayout rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Casts the host activity, so the host must implement PermissionResultCallback or a
		// ClassCastException is thrown here. The deniedDialog Cancel button and neverAskDialog
		// report results through this reference, not through the fragment's own callbacks.
		permissionResultCallback = (PermissionResultCallback) this.getActivity();
		permissionUtils = new PermissionUtils(getActivity());

	}

	/**
	 * Permissions for the QR scanner (camera and both contact permissions), filled by
	 * checkPermissions and reused by deniedDialog's retry and by onActivityResult.
	 */
	ArrayList<String> permissions = new ArrayList<>();
	/**
	 * The two external-storage permissions. Both must be granted before the grid adapter is built
	 * and before the theme is applied.
	 */
	ArrayList<String> permissionStorage = new ArrayList<>();
	PermissionResultCallback permissionResultCallback;
	PermissionUtils permissionUtils;
	int req_code;
	/**
	 * Created when the fragment is constructed, so runnables posted to it, including the
	 * permission poller, run on that thread's looper.
	 */
	Handler handler = new Handler();
	String dialog_content = "";
	/**
	 * Cross-instance state for the permission poll. isPermissionGranted writes "Grant", "DENIED",
	 * "NEVER" or a "... Showing" variant, and schedulePermissionChk acts on the value and resets
	 * it to "".
	 */
	public static String permissionFlag = "";
	/**
	 * Time of the last accepted tile tap from SystemClock.elapsedRealtime. onResume and
	 * setUserVisibleHint reset it to 0 so the first tap after returning is never swallowed.
	 */
	private long mLastClickTime = 0;
	String headerMenuName = "";
	private String requestPermissionFlag = "";

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = null;

		try {
			System.gc();
			rootView = inflater.inflate(R.layout.fragment_home, container,
					false);
			System.out.println("MenuList menuTitle onCreateView--------- ");
			mContext = getActivity();
			contextReference = new WeakReference<>(mContext);
			imLoader = new ImageLoader(mContext);

			ivBackground = (ImageView) rootView.findViewById(R.id.ivBackground);

			menuPageTitle = (TextView) rootView.findViewById(R.id.txtTitle);

			mStore = new LocalStorage(mContext);
			dbExpo = new ModelExpo(mContext);
			dbSessionRating = new ModelSessionRating(mContext);
			dbSpeakerRating = new ModelSpeakerRating(mContext);
			dbAllFavorite = new ModelAllFavorites(mContext);
			dbHomeMenu = new ModelHomeMenu(mContext);

			// The same stored expo id drives the expo details, the theme, the menu rows, the
			// banner ads and the sync calls throughout this class.
			String ExpoId = mStore.get("selected_expo_id","");
			Log.i("#################", "HomeFrag expoId====>" + ExpoId);
			expoEntitynew = dbExpo.getExpoDetails1(ExpoId);

			// Prepending "" lets equals run without a NullPointerException when getExpoName
			// returns null.
			if(!(""+expoEntitynew.getExpoName()).equals("")){
				menuPageTitle.setText("Welcome to "+expoEntitynew.getExpoName());
			}

			DeviceUtils.getKeyHashForFB(mContext);
			memoryCache = new MemoryCache();
			fileCache = new FileCache(mContext);

			// change the colors of themes of activity tool_bar, tab_layout
			Log.d(HomeFragment.class.getSimpleName(),"Expo logo Alex=>>" +dbExpo.getExpoLogo(mStore.get("selected_expo_id","")) );
			HomeActivity.changetheme("1",dbExpo.getExpoName(mStore.get("selected_expo_id","")),dbExpo.getExpoLogo(mStore.get("selected_expo_id","")));

			HomeActivity hmAct = (HomeActivity) getActivity();
			ll_Ads = (LinearLayout) rootView.findViewById(R.id.ll_Ads);
			mViewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.pagerAd);
			rl = (RelativeLayout) rootView.findViewById(R.id.rl_bg);

			// Both lists are cleared first because onCreateView can run again on the same fragment
			// instance when its view is recreated.
			web.clear();
			imageId.clear();
			// Twenty-five default entries, indices 0 to 24, so imageId.set(i, ...) below stays in
			// range for up to twenty-five menu rows. Each value is later parsed as an int and
			// passed to setImageResource.
			imageId.add("2131231083");//0
			imageId.add("2131230994");//1
			imageId.add("2131230975");//2
			imageId.add("2131231165");//3
			imageId.add("2131230831");//4
			imageId.add("2131231247");//5
			imageId.add("2131231080");//6
			imageId.add("2131231246");//7
			imageId.add("2131231127");//8
			imageId.add("2131231100");//9
			imageId.add("2131231181");//10
			imageId.add("2131231259");//11
			imageId.add("2131230975");//12
			imageId.add("2131230825");//13
			imageId.add("2131231235");//14
			imageId.add("2131230971");//15
			imageId.add("2131230974");//16
			imageId.add("2131231314");//17
			imageId.add("2131231194");//18
			imageId.add("2131231236");//19
			imageId.add("2131230831");//20
			imageId.add("2131231083");//21
			imageId.add("2131231092");//22
			imageId.add("2131231118");//23
			imageId.add("2131230837");//24

			/**
			 * For Home menu Page
			 */

			String expoId = mStore.get("selected_expo_id","");
			// Menu rows filtered by expo and by the stored user_type. Each row is a map; this
			// class reads menu_id, menu_title, icon, webview_url and webview_html_text from it.
			ArrayList<Map<String, String>> MenuList = dbHomeMenu.getHomeMenuData(expoId,mStore.get("user_type",""));
			String menuImgUrl = "";
			int len = MenuList.size();
			if (len > 0) {
				for (int i = 0; i < MenuList.size(); i++) {
					String menuId = (MenuList.get(i).get("menu_id"));
					System.out.println("MenuList menuTitle--------- "+menuId);
					// web keeps MenuList order, so a grid position indexes web, imageId and
					// finalMenuList alike.
					web.add(menuId);
				}
			}

			//for grid menu images set
			CustomGrid m = null;
			try {
				if (web.size() > 0) {
					for (int i = 0; i < web.size(); i++) {

						// Fixed menu ids, plus the literal "Print Badge", get a fixed icon value.
						// Any other id is a custom menu whose row supplies an icon URL. Example:
						// rows with ids "4" then "99" leave imageId[0] as the value for "4" and
						// imageId[1] as row 1's icon string.
						if (web.get(i).equalsIgnoreCase("1")) {
							imageId.set(i, "2131230994");
						} else if (web.get(i).equalsIgnoreCase("2")) {
							imageId.set(i, "2131230975");
						} else if (web.get(i).equalsIgnoreCase("3")) {
							imageId.set(i, "2131231165");
						} else if (web.get(i).equalsIgnoreCase("4")) {
							imageId.set(i, "2131230831");
						} else if (web.get(i).equalsIgnoreCase("5")) {
							imageId.set(i, "2131231247");
						} else if (web.get(i).equalsIgnoreCase("6")) {
							imageId.set(i, "2131231080");
						} else if (web.get(i).equalsIgnoreCase("7")) {
							imageId.set(i, "2131231246");
						} else if (web.get(i).equalsIgnoreCase("8")) {
							imageId.set(i, "2131231127");
						} else if (web.get(i).equalsIgnoreCase("9")) {
							imageId.set(i, "2131231100");
						} else if (web.get(i).equalsIgnoreCase("10")) {
							imageId.set(i, "2131231181");
						} else if (web.get(i).equalsIgnoreCase("11")) {
							imageId.set(i, "2131231259");
						} else if (web.get(i).equalsIgnoreCase("12")) {
							imageId.set(i, "2131230975");
						} else if (web.get(i).equalsIgnoreCase("13")) {
							imageId.set(i, "2131230825");
						} else if (web.get(i).equalsIgnoreCase("14")) {
							imageId.set(i, "2131231083");
						} else if (web.get(i).equalsIgnoreCase("15")) {
							imageId.set(i, "2131231235");
						} else if (web.get(i).equalsIgnoreCase("16")) {
							imageId.set(i, "2131230971");
						} else if (web.get(i).equalsIgnoreCase("17")) {
							imageId.set(i, "2131231194");
						} else if (web.get(i).equalsIgnoreCase("18")) {
							imageId.set(i, "2131231236");
						} else if (web.get(i).equalsIgnoreCase("19")) {
							imageId.set(i, "2131230831");
						} else if (web.get(i).equalsIgnoreCase("Print Badge")) {
							imageId.set(i, "2131231083");
						}else if (web.get(i).equalsIgnoreCase("20")) {
							imageId.set(i, "2131231092");
						}else if (web.get(i).equalsIgnoreCase("21")) {
							imageId.set(i, "2131231118");
						}else if (web.get(i).equalsIgnoreCase("22")) {
							imageId.set(i, "2131230837");
						}
						else if (len > 0) {
							menuImgUrl = MenuList.get(i).get("icon");

							// custom menus use their own icon url
							imageId.add("" + menuImgUrl);
							imageId.set(i, "" + menuImgUrl);
						}
					}
					// The adapter is created only when both storage permissions are granted.
					// Otherwise m stays null, setAdapter receives null and the grid shows no
					// tiles.
					permissionStorage.clear();
					permissionStorage.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					permissionStorage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

					ArrayList<String> listPermissionsNeeded = new ArrayList<>();
					for (int i = 0; i < permissionStorage.size(); i++) {
						int hasWriteContactPermission = ContextCompat.checkSelfPermission(HomeFragment.mContext, permissionStorage.get(i));
						if (hasWriteContactPermission == PackageManager.PERMISSION_GRANTED) {
						} else {
							listPermissionsNeeded.add(permissionStorage.get(i));
						}
					}
					if (listPermissionsNeeded.isEmpty()) {
						m = new CustomGrid(getActivity(), web, imageId);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Something went wrong !!! Please try again later", Toast.LENGTH_LONG).show();
			}

			grid = (GridView) rootView.findViewById(R.id.gridView1);

			grid.setAdapter(m);
			// Effectively-final alias so the anonymous click listener can read the menu rows by
			// tapped position.
			final ArrayList<Map<String, String>> finalMenuList = MenuList;
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {

					try {
						System.gc();
						// ignore repeated taps within 3 seconds
						if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
							return;
						}
						// Recorded only after the three-second window check passes, so a burst of
						// taps keeps the first tap's time.
						mLastClickTime = SystemClock.elapsedRealtime();

						// Stored before every dispatch so whichever screen opens can read the
						// session type and the serialized expo from LocalStorage as well as from
						// the intent.
						mStore.set("selected_session_type", "Time");

						String json = expoEntitynew.serialize();
						mStore.set("expo_entity_data", json);

						// Base extras shared by every branch. Most branches then add expoEntity,
						// whichFrag and headerName, where headerName is the menu_title of the same
						// row index.
						Bundle data = new Bundle();
						data.putString("catId", "");
						data.putString("speakerId", "");
						data.putString("from", "");

						// Dispatch is by the menu id string of the tapped tile. Ids "1" to "22"
						// map to fixed screens, and anything else falls through to the custom-menu
						// handling at the end.
						if (web.get(position).equalsIgnoreCase("1")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "floorMap");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, FloorPlanTabActivity.class);
							in1.putExtras(data);
							startActivity(in1);
						} else if (web.get(position).equalsIgnoreCase("2")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "exhibitor");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						}  else if (web.get(position).equalsIgnoreCase("3")) {
							data.putString("from", "");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inProducts = new Intent(mContext, ProductActivity.class);
							inProducts.putExtras(data);
							startActivity(inProducts);
						} else if (web.get(position).equalsIgnoreCase("4")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "session");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							try {
								ArrayList<Map<String, String>> allSessionsCategoryList = new ArrayList<>();
								ModelCategorySession dbCatSession = new ModelCategorySession(mContext);
								allSessionsCategoryList.clear();

								// Session categories for this expo with id "1" dropped. More than
								// one left opens the category list, exactly one opens
								// AgendaActivity with that id, and none opens nothing. Example:
								// [1,3,5] leaves [3,5] and opens the category list; [1,3] opens
								// the agenda with "3".
								allSessionsCategoryList = dbCatSession.getAllSessionsCategory(expoEntitynew.getExpoId(), "session");

								System.out.println("getAllSessionsCategory------" + allSessionsCategoryList.size());
								for (int i = 0; i < allSessionsCategoryList.size(); i++) {
									if (allSessionsCategoryList.get(i).get("session_category_id").equalsIgnoreCase("1")) {
										allSessionsCategoryList.remove(i);
									}
								}
								if (allSessionsCategoryList.size() > 1) {
									Intent in1 = new Intent(mContext, SessionCategoryActivity.class);
									in1.putExtras(data);
									startActivity(in1);
								} else if (allSessionsCategoryList.size() == 1) {
									data.putString("sessionCategoryId", allSessionsCategoryList.get(0).get("session_category_id"));
									Intent in1 = new Intent(mContext, AgendaActivity.class);
									in1.putExtras(data);
									startActivity(in1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (web.get(position).equalsIgnoreCase("5")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "speaker");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						} else if (web.get(position).equalsIgnoreCase("6")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "event");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, InfoActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						} else if (web.get(position).equalsIgnoreCase("7")) {
							// The social-feed menu needs a live request, so without network only a
							// toast is shown and no screen opens.
							if (NetworkUtils.isConnectingToInternet(getActivity())) {
								getSocialMediaDetails(finalMenuList.get(position).get("menu_title") + "");
							} else {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
							}

						} else if (web.get(position).equalsIgnoreCase("8")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "news");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						} else if (web.get(position).equalsIgnoreCase("9")) {
							// Guest logins get the shared login prompt from Utils.commonDialog in
							// place of the meetings screen; ids "10", "21" and "22" apply the same
							// guest check.
							if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
								data.putSerializable("expoEntity", expoEntitynew);
								data.putString("whichFrag", "meetings");
								data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
								Intent inN = new Intent(mContext, MeetingActivity.class);
								inN.putExtras(data);
								startActivity(inN);
							} else {
								Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
							}
						} else if (web.get(position).equalsIgnoreCase("10")) {
							if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
								// Header text handed to the scanner screen by openQRScan, which
								// runs once checkPermissions finds or obtains the camera and
								// contact permissions.
								headerMenuName = "Scan QR";
								checkPermissions();
							} else {
								Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
							}
						} else if (web.get(position).equalsIgnoreCase("11")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "sponsors");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						} else if (web.get(position).equalsIgnoreCase("12")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "partners");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						}			else if (web.get(position).equalsIgnoreCase("13")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "Abstracts");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						}else if (web.get(position).equalsIgnoreCase("14")) {
							// Leads open only for user_type "2". An unset value defaults to "0"
							// and gets an informational dialog with a single Ok button.
							if (mStore.get("user_type","0").equals("2")) {
								data.putSerializable("expoEntity", expoEntitynew);
								data.putString("whichFrag", "leads");
								data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
								Intent in1 = new Intent(mContext, LeadsTabActivity.class);
								in1.putExtras(data);
								startActivity(in1);
							} else {
								Utils.commonDialog(getActivity(),
										getResources().getString(R.string.app_name_sha),
										getResources().getString(
												R.string.lead_common_dialog),
										"Ok", "", "just close");
							}
						} else if (web.get(position).equalsIgnoreCase("15")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "services");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent inN = new Intent(mContext, HolderActivity.class);
							inN.putExtras(data);
							startActivity(inN);
						} else if (web.get(position).equalsIgnoreCase("16")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "eventChkIn");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, EventCheckInActivty.class);
							in1.putExtras(data);
							startActivity(in1);
						} else if (web.get(position).equalsIgnoreCase("17")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "register");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, OrgRegistrationWeb.class);
							in1.putExtras(data);
							startActivity(in1);
						} else if (web.get(position).equalsIgnoreCase("18")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "session_chec_in");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, SessionCheckin.class);
							in1.putExtras(data);
							startActivity(in1);
						} else if (web.get(position).equalsIgnoreCase("19")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "conference");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, AgendaActivity.class);
							in1.putExtras(data);
							startActivity(in1);
						}  else if (web.get(position).equalsIgnoreCase("20")) {
							data.putSerializable("expoEntity", expoEntitynew);
							data.putString("whichFrag", "live demo");
							data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
							Intent in1 = new Intent(mContext, ExhiLiveDemoActivity.class);
							in1.putExtras(data);
							startActivity(in1);
						}else if (web.get(position).equalsIgnoreCase("21")) {
							if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
								data.putSerializable("expoEntity", expoEntitynew);
								data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
								data.putString("whichFrag", "session");
								Intent in1 = new Intent(mContext, MyAgendaActivity.class);
								in1.putExtras(data);
								startActivity(in1);
							}else {
								Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
							}
						}else if (web.get(position).equalsIgnoreCase("22")) {
							if (!mStore.get("login_mode", "").equalsIgnoreCase("GuestUser")) {
								data.putSerializable("expoEntity", expoEntitynew);
								data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
								data.putString("whichFrag", "delegates");
								Intent in1 = new Intent(mContext, DelegatesTabActivity.class);
								in1.putExtras(data);
								startActivity(in1);
							}else {
								Utils.commonDialog(getActivity(), "Login " + getActivity().getResources().getString(R.string.app_name_sha), getResources().getString(R.string.login_text), "YES", "NO", "login");
							}
						}  else if (finalMenuList.size() > 0) {

							// Custom menus either carry a URL or inline HTML text, and the URL
							// takes priority when both are present.
							String url = finalMenuList.get(position).get("webview_url") + "";
							String webview_html_text = finalMenuList.get(position).get("webview_html_text") + "";

							if (!url.equals("")) {
								// URLs that carry a recognised action marker open native screens
								// and never load in the web view. The conference marker repeats
								// the menu "4" category logic but drops category "2".
								if (url.contains("zenvalor-action=conference")) {

									try {
										data.putSerializable("expoEntity", expoEntitynew);
										data.putString("whichFrag", "pd_courses");
										data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
										ArrayList<Map<String, String>> allSessionsCategoryList = new ArrayList<>();
										ModelCategorySession dbCatSession = new ModelCategorySession(mContext);
										allSessionsCategoryList.clear();

										allSessionsCategoryList = dbCatSession.getAllSessionsCategory(expoEntitynew.getExpoId(), "session");

										System.out.println("getAllSessionsCategory------" + allSessionsCategoryList.size());
										for (int i = 0; i < allSessionsCategoryList.size(); i++) {
											if (allSessionsCategoryList.get(i).get("session_category_id").equalsIgnoreCase("2")) {
												allSessionsCategoryList.remove(i);
											}
										}
										if (allSessionsCategoryList.size() > 1) {
											Intent in1 = new Intent(mContext, SessionCategoryActivity.class);
											in1.putExtras(data);
											startActivity(in1);
										} else if (allSessionsCategoryList.size() == 1) {
											data.putString("sessionCategoryId", allSessionsCategoryList.get(0).get("session_category_id"));
											Intent in1 = new Intent(mContext, AgendaActivity.class);
											in1.putExtras(data);
											startActivity(in1);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (url.contains("zenvalor-action=invester_hub")) {

									data.putSerializable("expoEntity", expoEntitynew);
									data.putString("whichFrag", "inverstor_hub");
									data.putString("headerName", finalMenuList.get(position).get("menu_title") + "");
									Intent inN = new Intent(mContext, HolderActivity.class);
									inN.putExtras(data);
									startActivity(inN);
								} else {
									// An ordinary URL needs network and opens in WebViewActivity.
									// The HTML-text branch below sends an empty url plus the menu
									// id and does not check the network.
									if (NetworkUtils.isConnectingToInternet(getActivity())) {
										Intent in1 = new Intent(mContext, WebViewActivity.class);
										in1.putExtra("url", url);
										in1.putExtra("headerName", finalMenuList.get(position).get("menu_title") + "");
										startActivity(in1);
									} else {
										Toast.makeText(mContext, getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
									}
								}
							} else if (!webview_html_text.equalsIgnoreCase("")) {
								Intent in1 = new Intent(mContext, WebViewActivity.class);
								in1.putExtra("url", "");
								in1.putExtra("menu_id", web.get(position));
								in1.putExtra("headerName", finalMenuList.get(position).get("menu_title") + "");
								startActivity(in1);
							}
						}

					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			// Ads start only after the grid and its listener are in place. A failure earlier in
			// this try skips the ads and returns the partially built view below.
			showBannerAds(mStore.get("selected_expo_id", ""));

			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onPause() {
		// Services are stopped only when a network check passes, matching onResume, which only
		// starts them with network.
		super.onPause();
		try {
			Log.i("------>>", "TabActivity exhibitor details onpause()");
			position = 0;
			if (NetworkUtils.isConnectingToInternet(getActivity())) {
				getActivity().stopService(serviceIntent);
				getActivity().stopService(intentAds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A replaced Home stops rotating banners nobody sees, so it counts no impressions.
		if (timer != null) timer.cancel();
		// Compares against getActivity so that a newer fragment that has already stored its own
		// activity in the static field keeps it.
		if (mContext == getActivity()) {
			mContext = null;
		}
	}

	/**
	 * Holds the fragment's web and imageId lists by reference, so changes the fragment makes to
	 * them show up on the next getView. It reads imLoader, memoryCache, mStore, dbHomeMenu and the
	 * theme fields straight from the enclosing fragment.
	 */
	public class CustomGrid extends BaseAdapter {
		private Context mContext;
		private final ArrayList<String> web;
		private final ArrayList<String> Imageid;

		public CustomGrid (Context c, ArrayList<String> web, ArrayList<String> Imageid) {
			this.mContext = c;
			this.Imageid = Imageid;
			this.web = web;
		}

		@Override
		public int getCount() {
			// Tile count follows web. imageId must be at least as long, which the twenty-five
			// defaults filled in onCreateView provide for up to twenty-five rows.
			return web.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint({"NewApi", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Res rs = new Res(HomeFragment.this.getActivity().getResources());

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A recycled convertView is reused. The label, icon and shape visibility are set again
			// below so a reused view shows the current row.
			View gridView = convertView;
			if (gridView == null) {

				gridView = new View(mContext);

				gridView = inflater.inflate(R.layout.item_grid_home, null);
			}

			// set value into textview
			TextView tv = (TextView) gridView
					.findViewById(R.id.TextView07);

			// set image based on selected text
			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.ImageView09);

			//set image shapes
			ImageView btndiamond = (ImageView) gridView.findViewById(R.id.btndiamond);
			ImageView btncircle = (ImageView) gridView.findViewById(R.id.btncircle);
			// Circle starts hidden on every call; the shape checks further down decide which
			// decoration, if any, is shown.
			btncircle.setVisibility(View.GONE);
			tv.setSelected(true);

			// The label is looked up in the database for each tile from the expo id and menu id,
			// not taken from the adapter's lists.
			tv.setText("" + dbHomeMenu.getMenuName(mStore.get("selected_expo_id", ""), web.get(position)));
			try {
				imageView.setTag(position);
				// An Imageid value containing the image host name is a remote icon, fetched via
				// memoryCache first and the image loader second. Anything else must parse as an int
				// resource id, and a value that does not parse is only logged.
				if (Imageid.get(position).toString().contains("eventapp.example")) {
					try {
						Bitmap bmp = memoryCache.get(""+Imageid.get(position).toString());
						if(bmp!=null) {
							imageView.setImageBitmap(Utils.changeImageColor(mContext, bmp, homeFrgMenuColor));
						}else{
							imLoader.DisplayImage("" + Imageid.get(position).toString(), imageView, stub_id);
						}
					} catch (Exception e) {
						System.out.println(e);
					}
				} else {
					imageView.setImageResource(Integer.parseInt(Imageid.get(position)));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {

				Log.i("@@@@@@@","homeFrgMenuShape==>"+homeFrgMenuShape);

				// Shape "" or any value other than "1" or "2" hides both decorations; "1" shows
				// the circle and "2" shows the diamond. A shape colour containing the image host
				// name is treated as an image, and any other non-empty value as a colour string
				// for Color.parseColor.
				if((""+homeFrgMenuShape).equals("")){
					btndiamond.setVisibility(View.GONE);
					btncircle.setVisibility(View.GONE);
				} else if (homeFrgMenuShape.equals("1")){//for Circle shape and their color

					btndiamond.setVisibility(View.GONE);
					btncircle.setVisibility(View.VISIBLE);

					if (!homeFrgMenuShapeColor.equals("")) {
						try {
							//check for img url
							if (homeFrgMenuShapeColor.contains("eventapp.example")) {
								try {
									// A direct bitmap fetch is tried first. When it returns null,
									// the image loader is used with resource 0, so no placeholder
									// is shown while it loads.
									ImageLoaderFrmUrl imLoaderFrmUrl = new ImageLoaderFrmUrl(mContext);
									Bitmap bitmap = imLoaderFrmUrl.getBitmap(homeFrgMenuShapeColor);
									if (bitmap != null) {
										btncircle.setBackgroundResource(0);
										btncircle.setImageBitmap(bitmap);
									} else {
										if(!(""+homeFrgMenuShapeColor).equals("")){
											imLoader.DisplayImage(""+homeFrgMenuShapeColor, btncircle, 0);//load img from url
										} else {
											btncircle.setBackgroundResource(R.color.menu_background_default);
										}
									}

								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// check for color code
							else {
								// The circle drawable is tinted through Utils.changeButtonBgColor.
								// setBackgroundDrawable is used below API 16 because
								// View.setBackground exists only from API 16.
								Drawable drawable = Utils.changeButtonBgColor(mContext,rs, R.drawable.bg_circle_shape, R.color.menu_background_circle, Color.parseColor(homeFrgMenuShapeColor));
								if (Build.VERSION.SDK_INT < 16) {
									btncircle.setBackgroundDrawable(drawable);
								} else {
									btncircle.setBackground(drawable);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if (homeFrgMenuShape.equals("2")){//for Diamond shape and their color

					btndiamond.setVisibility(View.VISIBLE);
					btncircle.setVisibility(View.GONE);

					if (!homeFrgMenuShapeColor.equals("")) {
						try {
							//check for img url
							if (homeFrgMenuShapeColor.contains("eventapp.example")) {

								try {
									ImageLoaderFrmUrl imLoaderFrmUrl = new ImageLoaderFrmUrl(mContext);
									Bitmap bitmap = imLoaderFrmUrl.getBitmap(homeFrgMenuShapeColor);
									if (bitmap != null) {
										btndiamond.setBackgroundResource(0);
										btndiamond.setImageBitmap(bitmap);
									} else {
										if(!(""+homeFrgMenuShapeColor).equals("")){
											imLoader.DisplayImage(""+homeFrgMenuShapeColor, btndiamond, 0);//load img from url
										} else {
											btndiamond.setBackgroundResource(R.color.menu_background_default);
										}
									}

								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							// check for color code
							else {

								// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"
								// and throws IllegalArgumentException otherwise; here that lands
								// in the surrounding catch and the diamond keeps its previous
								// background.
								int scolor = Color.parseColor(homeFrgMenuShapeColor);
								int drawA = rs.setNewColor(R.color.menu_background_diamond, scolor);
								btndiamond.setBackgroundColor(drawA);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					btndiamond.setVisibility(View.GONE);
					btncircle.setVisibility(View.GONE);
				}

				// Icon tinting. A remote icon is tinted only when its bitmap is already in
				// memoryCache, and is otherwise loaded untinted with the stub. A resource icon is
				// tinted by parsing its id.
				if (!homeFrgMenuColor.equals("")) {

					if (Imageid.get(position).toString().contains("eventapp.example")) {
						try {

							Bitmap bmp = memoryCache.get("" + Imageid.get(position).toString());
							if (bmp != null) {
								imageView.setImageBitmap(Utils.changeImageColor(mContext, bmp, homeFrgMenuColor));
							} else {

								imLoader.DisplayImage("" + Imageid.get(position).toString(), imageView, stub_id);
							}
						} catch (Exception e) {
							System.out.println(e);
						}
					} else {
						imageView.setImageBitmap(Utils.changeImageColor(mContext, Integer.parseInt(Imageid.get(position)), homeFrgMenuColor));
					}
				}

				if (!homeFrgMenuTxtColor.equals("")) {
					tv.setTextColor(rs.setNewColor(R.color.white, Color.parseColor(homeFrgMenuTxtColor)));
				}


			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return gridView;
		}

	}

	/**
	 * Returns a bitmap for url by decoding the file-cache entry first. On a cache miss with a
	 * connection, it downloads into that cache file with 30-second connect and read timeouts,
	 * follows redirects, then decodes. Without a connection it returns null, and any Throwable
	 * returns the decoded stub drawable.
	 */
	public Bitmap getBitMap(String url) {
		File f = fileCache.getFile(url);
		System.gc();

		//from SD cache
		Bitmap b = imLoader.decodeFile(f);
		if (b != null)
			return b;

		//from web
		try {
			Bitmap bitmap = null;
			if (Utils.checkeInternetConnection(getActivity())) {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = null;
				OutputStream os = null;
				try {
					is = conn.getInputStream();
					os = new FileOutputStream(f);
					Utils.CopyStream(is, os);
				} finally {
					// Nested finally blocks close the output stream, then the input stream, then
					// disconnect, so each step still runs if the one before throws.
					try {
						if (os != null) os.close();
					} finally {
						try {
							if (is != null) is.close();
						} finally {
							conn.disconnect();
						}
					}
				}
				bitmap = imLoader.decodeFile(f);
			}
			return bitmap;

		} catch (Throwable ex) {
			ex.printStackTrace();
			// An OutOfMemoryError also empties memoryCache before the stub is decoded.
			if (ex instanceof OutOfMemoryError)
				memoryCache.clear();
			Bitmap bmp1 = BitmapFactory.decodeResource(mContext.getResources(), stub_id);
			Log.w("url image====> ", ""+url);
			return bmp1;
		}
	}
	/**
	 * Shows the ads strip for event_id, or hides it when the table has no banners. A Timer fires
	 * on its own thread and posts each step to a Handler, so view changes run on the thread that
	 * created that Handler.
	 */
	public void showBannerAds(final String event_id){

		dbAds = new ModelAds(mContext);
		final ArrayList<Map<String, String>> adsList = dbAds.getBannerAds(event_id);

		if(adsList.size() !=0) {
			ll_Ads.setVisibility(View.VISIBLE);

			AdsAdapter adapter = new AdsAdapter(getActivity(), adsList);
			mViewPager.setAdapter(adapter);

			// Resumes from the stored last index wrapped to the current list size; for example, a
			// stored 7 with 3 ads starts at 1.
			position = mStore.get("ads_banner_lastindex",0) % adsList.size();
			mViewPager.setCurrentItem(position, true);

			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				public void run() {
					try {
						position = position + 1;

						// With 3 ads the sequence is 1, 2, then 3 % 3 == 0 resets to 0 with no
						// animation, so the pager snaps back to the first banner.
						if (position % adsList.size() == 0) {

							position = 0;
							mViewPager.setCurrentItem(position, false);
						} else {
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}
						// The stored index and the impression use the already wrapped position,
						// which keeps adsList.get in range.
						mStore.set("ads_banner_lastindex", position);
						Utils.updateImpressionDB(mContext, adsList.get(position).get("ads_banner_id"), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			// Cancelling first keeps repeated calls from stacking several timers on the same
			// pager.
			if (timer != null) timer.cancel();
			timer = new Timer();
			// The first step comes after 10000 ms, then one every Globals.adsRollTime
			// milliseconds.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 10000, Globals.adsRollTime);
		} else {
			ll_Ads.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			try {
				System.gc();
				// Reset so that a tap made just before leaving the screen does not block the first
				// tap after coming back.
				mLastClickTime = 0;

				try {
					permissionStorage.clear();
					permissionStorage.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					permissionStorage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

					ArrayList<String> listPermissionsNeeded = new ArrayList<>();
					for (int i = 0; i < permissionStorage.size(); i++) {
						int hasWriteContactPermission = ContextCompat.checkSelfPermission(HomeFragment.mContext, permissionStorage.get(i));
						if (hasWriteContactPermission == PackageManager.PERMISSION_GRANTED) {
						} else {
							listPermissionsNeeded.add(permissionStorage.get(i));
						}
					}
					// Same storage-permission gate as adapter creation. Without both permissions
					// the theme is not applied and the previous theme values stay in place.
					if (listPermissionsNeeded.isEmpty()) {
						setMenuTheme();
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError ee) {
				System.gc();
				imLoader.DisplayImage("", ivBackground, R.drawable.full_bg3);
				ee.printStackTrace();
			} catch (Exception e) {
				imLoader.DisplayImage("", ivBackground, R.drawable.full_bg3);
				e.printStackTrace();
			}

			// Starts the expo data service and then the ad sync service with action "updateAds".
			// Both intents are kept in fields so that onPause can stop them.
			if (NetworkUtils.isConnectingToInternet(getActivity())) {
				callGetAllData();

				//call sync ad banner images
				Bundle adData = new Bundle();
				adData.putString("action", "updateAds");
				intentAds = new Intent(getActivity(), SyncAllDataActiveService.class);
				intentAds.putExtras(adData);
				getActivity().startService(intentAds);
			}



			// Runs even offline, because syncUnsyncedData checks the network itself before each
			// upload.
			syncUnsyncedData();//sync unsynced data
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the expo's theme JSON and updates the five theme fields in order. getString throws
	 * JSONException when a key is missing, so fields after the missing key keep their previous
	 * values; for example, a missing "menu_icon_shape" updates only imgBgUrl. The background then
	 * uses the default drawable when empty, a fetched image when the value contains the image host
	 * name, and otherwise a trimmed colour string.
	 */
	private void setMenuTheme() {
		String bg_json = ""+new ModelExpoTheme(mContext).getExpoTheme(mStore.get("selected_expo_id", ""));
		Log.d(EventListFragment.class.getSimpleName(), "Alex===" + bg_json);
		try {
			JSONObject json = new JSONObject(bg_json);
			imgBgUrl = ""+json.getString("detail_page_bg_img");
			homeFrgMenuShape = ""+json.getString("menu_icon_shape");
			homeFrgMenuShapeColor = ""+json.getString("menu_icon_shape_bg_color");
			homeFrgMenuColor = ""+json.getString("menu_icon_shape_color");
			homeFrgMenuTxtColor = ""+json.getString("menu_text_color");

			if (("" + imgBgUrl).equals("")) {
				imLoader.DisplayImage("", ivBackground, R.drawable.full_bg3);
			} else {

				if (imgBgUrl.toString().contains("eventapp.example")) {
					ImageLoaderFrmUrl imLoaderFrmUrl = new ImageLoaderFrmUrl(mContext);

					try {
						Bitmap bitmap = imLoaderFrmUrl.getBitmap(imgBgUrl);
						if (bitmap != null) {
							ivBackground.setBackgroundResource(0);
							ivBackground.setImageBitmap(bitmap);
						} else {
							if (!("" + imgBgUrl).equals("")) {
								imLoader.DisplayImage("" + imgBgUrl, ivBackground, 0);
							} else {
								imLoader.DisplayImage("", ivBackground, R.drawable.full_bg3);
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ivBackground.setBackgroundColor(Color.parseColor(imgBgUrl.trim()));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts GetAllDataService for the selected expo. A null or empty last-modified date becomes
	 * "1" so the service always receives a non-empty value.
	 */
	private void callGetAllData() {
		try {
			String lastRefDate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
			if (null == lastRefDate || lastRefDate.length() == 0) {
				lastRefDate = "1";
			}
			Log.i("-------> in scope ", "in getAllData scope XPExpoDetailTabsActivity====>");

			Bundle bundle = new Bundle();
			bundle.putString("expoid", "" + mStore.get("selected_expo_id", ""));
			bundle.putString("lastModifiedDate", "" + lastRefDate);

			serviceIntent = new Intent(mContext, GetAllDataService.class);
			serviceIntent.putExtras(bundle);
			getActivity().startService(serviceIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with stopAnalytics in onStop, so analytics runs only while the fragment is
		// started.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	/**
	 * Three independent uploads: session ratings for this expo, favorites from
	 * getUnSyncedFavExpoId_FavType, and speaker ratings for this expo. Each is sent only when its
	 * list is non-empty and the network check passed, with the end user id and the key from
	 * Utils.getsecuritykey1; the database reads happen even offline.
	 */
	protected void syncUnsyncedData() {

		boolean isNetAvailable = NetworkUtils
				.isConnectingToInternet(mContext);
		ArrayList<Map<String, String>> sessionIdAndIsRatingList = new ArrayList<>();
		sessionIdAndIsRatingList = dbSessionRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i("-------> .size()", "sessionIdAndIsRatingList.size()====>"
				+ sessionIdAndIsRatingList.size());
		if (sessionIdAndIsRatingList.size() > 0 && isNetAvailable) {
			Utils.syncUnSyncedSessionRating(mContext, mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""),
					sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}

		sessionIdAndIsRatingList = new ArrayList<>();
		sessionIdAndIsRatingList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
		Log.i("-------> .size()", "expoIdAndFavTypeList.size()====>"
				+ sessionIdAndIsRatingList.size());

		if (sessionIdAndIsRatingList.size() > 0 && isNetAvailable) {
			Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""),
					sessionIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}

		ArrayList<Map<String, String>> speakerIdAndIsRatingList = new ArrayList<>();
		speakerIdAndIsRatingList = dbSpeakerRating.getUnSyncedRating(mStore.get("selected_expo_id", ""));
		Log.i("-------> .size()", "speakerIdAndIsRatingList.size()====>"
				+ speakerIdAndIsRatingList.size());
		if (speakerIdAndIsRatingList.size() > 0 && isNetAvailable) {
			Utils.syncUnSyncedSpeakerRating(mContext, mStore.get("end_user_id", ""),
					mStore.get("selected_expo_id", ""),
					speakerIdAndIsRatingList, Utils.getsecuritykey1(mContext));
		}
	}

	/**
	 * Same last-modified default as callGetAllData, but it calls Utils.getAllData directly, not
	 * through the service. Its parameter shadows the static mContext field.
	 */
	protected void getAllDataLastMDate(Context mContext) {
		boolean isNetAvailable = NetworkUtils.isConnectingToInternet(mContext);

		String lastRefDate = dbExpo.getLastMDateExpo(mStore.get("selected_expo_id", ""));
		if (null == lastRefDate || lastRefDate.length() == 0) {
			lastRefDate = "1";
		}
		if (isNetAvailable) {
			Log.i("-------> in scope ", "in getAllData scope XPExpoDetailTabsActivity====>");
			Utils.getAllData(lastRefDate, mStore.get("selected_expo_id", ""), mContext);
		}
	}

	/**
	 * Fetches social-feed URLs for the selected expo with Volley while a progress dialog is shown.
	 * Every outcome path, parse failures included, hides the dialog.
	 */
	private void getSocialMediaDetails(final String menuTitle) {
		showProgressDialog("Please wait...");

		String url = "https://eventapp.example/MEALF2019/XPAPI/user.php?operation=getSocialFeedURL" + "&event_id=" + "" + mStore.get("selected_expo_id", "");
		Log.i("url ", "getSocialMediaDetails-->" + url);
		Utils.clearVollyCache();

		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.GET,
				url,
				null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("resp-->  ", "getSocialMediaDetails-->" + response);

						try {

							// Success needs status 1 together with message 6. Message 2 and every
							// other combination show the same no-data toast, and a missing key
							// throws into the outer catch.
							int status = response.getInt("status");
							int msgCode = response.getInt("message");

							if (status == 1 && msgCode == 6) {
								try {
									JSONArray jsonArray = response.getJSONArray("data");

									if (jsonArray.length() > 0) {

										String sTwitter = "";
										String sFacebook = "";
										String sLinkdin = "";
										String sYoutube = "";
										String sInstagram = "";
										String sPinterest = "";

										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jObject = jsonArray.getJSONObject(i);

											// Two separate if-chains, so each row is checked once
											// against Twitter/Facebook and once against
											// Linkdin/Youtube/Instagram/Pinterest, with exact
											// case-sensitive titles. Each matched row stores its
											// URL under that platform's Globals key, or clears the
											// key when the URL is empty. A later row with the same
											// title overwrites an earlier one.
											if (jObject.get("title").equals("Twitter")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													sTwitter = "twitter";
													mStore.set(Globals.twitterScreenName, jObject.getString("social_feed_url"));
												}else{
													mStore.set(Globals.twitterScreenName, "");
													sTwitter = "";
												}
											} else if (jObject.getString("title").equals("Facebook")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													mStore.set(Globals.facebookScreenName, jObject.getString("social_feed_url"));
													sFacebook = "facebook";
												}else{
													mStore.set(Globals.facebookScreenName, "");
													sFacebook = "";
												}

											}

											if (jObject.get("title").equals("Linkdin")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													mStore.set(Globals.linkedInScreenName, jObject.getString("social_feed_url"));
													sLinkdin = "linkedin";
												}else{
													mStore.set(Globals.linkedInScreenName, "");
													sLinkdin = "";
												}
											} else if (jObject.get("title").equals("Youtube")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													mStore.set(Globals.youTubeScreenName, jObject.getString("social_feed_url"));
													sYoutube = "youtube";
												}else{
													mStore.set(Globals.youTubeScreenName, "");
													sYoutube = "";
												}
											} else if (jObject.get("title").equals("Instagram")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													mStore.set(Globals.instagramScreenName, jObject.getString("social_feed_url"));
													sInstagram = "instagram";
												}else{
													mStore.set(Globals.instagramScreenName, "");
													sInstagram = "";
												}
											} else if (jObject.get("title").equals("Pinterest")) {
												if (!(""+jObject.getString("social_feed_url")).equals("")){
													mStore.set(Globals.pinterestScreenName, jObject.getString("social_feed_url"));
													sPinterest = "pinterest";
												}else{
													mStore.set(Globals.pinterestScreenName, "");
													sPinterest = "";
												}
											}


										}

										// Order is fixed (twitter, facebook, linkedin, youtube,
										// instagram, pinterest) whatever the response order.
										// Example: Twitter with a URL, Facebook empty and Youtube
										// with a URL give "[twitter, youtube]" from List.toString.
										List<String> mTitleList = new ArrayList<>();

										if (!sTwitter.equals("")){
											mTitleList.add(sTwitter);
										}
										if (!sFacebook.equals("")){
											mTitleList.add(sFacebook);
										}
										if (!sLinkdin.equals("")){
											mTitleList.add(sLinkdin);
										}
										if (!sYoutube.equals("")){
											mTitleList.add(sYoutube);
										}
										if (!sInstagram.equals("")){
											mTitleList.add(sInstagram);
										}
										if (!sPinterest.equals("")){
											mTitleList.add(sPinterest);
										}

										Log.i("@@@@@","getSocialTitle==>"+mTitleList.toString());

										if (mTitleList.size() > 0) {
											hideProgressDialog();
											mStore.set(Globals.socialMediaTitles, mTitleList.toString());
											Intent in1 = null;
											String expoId = mStore.get("selected_expo_id", "");
											// The expo entity is reloaded from the database when
											// the response arrives, not taken from expoEntitynew.
											ExpoEntity expoEntity = dbExpo.getExpoDetails1(expoId);

											Bundle bundle = new Bundle();
											bundle.putString("catId", "");
											bundle.putString("speakerId", "");
											bundle.putString("from", "");

											bundle.putSerializable("expoEntity", expoEntity);
											bundle.putString("whichFrag", "feedback");
											bundle.putString("headerName", menuTitle + "");

											in1 = new Intent(mContext, SocialFeedsActivity.class);

											if (in1 != null) {
												in1.putExtras(bundle);
												startActivity(in1);
											}
										} else {
											hideProgressDialog();
											mStore.set(Globals.socialMediaTitles, "");
											Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
										}

									} else {
										hideProgressDialog();
										Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
									}

								} catch (Exception e) {
									hideProgressDialog();
									e.printStackTrace();
								}

							}  else if (msgCode == 2) {
								hideProgressDialog();
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
							} else {
								hideProgressDialog();
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_social_data), Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							hideProgressDialog();
						}

					}

				},
				new Response.ErrorListener() {
					// Errors go to Utils.handleError before the dialog is hidden.
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(" get notifi", "load-->" + error);
						Utils.handleError(mContext, error, 0);
						hideProgressDialog();

					}
				});

		// Per-attempt timeout of Globals.timeOutLimit ms with Volley's default retry count and
		// backoff multiplier.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
				Globals.timeOutLimit,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Queued through the app-wide AppController queue under the tag "getSocialFeedURL".
		AppController.getInstance().addTorequestQueue(jsonRequest, "getSocialFeedURL");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Becoming visible clears the tap throttle, as onResume does.
		if (isVisibleToUser) {
			mLastClickTime = 0;
			System.out.println("setUserVisibleHint--------if" + isVisibleToUser);
		} else {
			// Fragment is no longer visible
			System.out.println("setUserVisibleHint--------else" + isVisibleToUser);
		}
	}

	/**
	 * Refreshes the static mContext from the weak reference, then checks camera plus both contact
	 * permissions. If any is missing it asks for the whole list through PermissionUtils with
	 * request code 1 and starts polling for the answer; if none is missing it opens the scanner at
	 * once.
	 */
	public void checkPermissions() {
		try {
			HomeFragment.mContext = contextReference.get();
			Activity act = null;
			if (HomeFragment.mContext != null)
				act = (Activity) HomeFragment.mContext;
			permissions.clear();
			permissions.add(Manifest.permission.CAMERA);
			permissions.add(Manifest.permission.READ_CONTACTS);
			permissions.add(Manifest.permission.WRITE_CONTACTS);

			// Check Permissions Now
			ArrayList<String> listPermissionsNeeded = new ArrayList<>();
			for (int i = 0; i < permissions.size(); i++) {
				int hasWriteContactPermission = ContextCompat.checkSelfPermission(HomeFragment.mContext, permissions.get(i));
				if (hasWriteContactPermission == PackageManager.PERMISSION_GRANTED) {
					// Do Nothing
				} else {
					listPermissionsNeeded.add(permissions.get(i));
				}
			}
			if (!listPermissionsNeeded.isEmpty()) {
				requestPermissionFlag = "ScanQR";
				permissionUtils.check_permission(permissions, "", 1);
				req_code = 1;
				System.out.println("schedulePermissionChk permissions array-----------" + listPermissionsNeeded.size());
				schedulePermissionChk(listPermissionsNeeded);
			} else {
				openQRScan();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts the scanner from the host activity with request code 8000, so the scan result goes to
	 * that activity's onActivityResult, not this fragment's. Nothing happens when the weak
	 * reference has been cleared.
	 */
	protected void openQRScan() {

		try {
			Context context = contextReference.get();
			if (context != null) {
				Intent intl = new Intent(context, XPQRScanner.class);
				intl.putExtra("headerName", ""+headerMenuName);
				intl.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
				((Activity) context).startActivityForResult(intl, 8000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// polls permissionFlag every second until the permission request has been answered
	private void schedulePermissionChk(final ArrayList<String> listPermissionsNeeded) {
		try {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (permissionFlag.equalsIgnoreCase("Grant")) {
						Log.i("------>>", "GRANTED permission... hurreyyy...");
						openQRScan();
						permissionFlag = "";
					} else if (permissionFlag.equalsIgnoreCase("DENIED")) {
						Log.i("------>>", "GRANTED permission... DENIED...");
						deniedDialog(listPermissionsNeeded);
						permissionFlag = "";
					} else if (permissionFlag.equalsIgnoreCase("NEVER")) {
						Log.i("------>>", "GRANTED permission... NEVER...");
						neverAskDialog(listPermissionsNeeded);
						permissionFlag = "";
					} else if (permissionFlag.equalsIgnoreCase("DENIED Showing")
							|| permissionFlag.equalsIgnoreCase("NEVER Showing")) {
						Log.i("------>>", "GRANTED permission... DENIED/NEVER Showing...");
						permissionFlag = "";
					} else {
						handler.postDelayed(this, 1000);
					}
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a phrase naming the pending permissions; READ_ and WRITE_CONTACTS both contain
	 * "CONTACT", so Contact is named once. Example: camera plus both contact permissions give "
	 * Camera and Contact" and " to capture photos/scan leads, to add contact".
	 */
	private void deniedDialog(ArrayList<String> pending_permissions) {

		try {

			String permissions_msg = "";
			String permissions_msg1 = "";

			for (int i = 0; i < pending_permissions.size(); i++) {
				if (permissions_msg.equals("")) {
					if (pending_permissions.get(i).contains("CAMERA")) {
						permissions_msg = " Camera";
						permissions_msg1 = " to capture photos/scan leads";
					} else if (pending_permissions.get(i).contains("CONTACT")) {
						permissions_msg = " Contact";
						permissions_msg1 = " to add contact";
					}
				} else {
					if (pending_permissions.get(i).contains("CAMERA")) {
						permissions_msg = permissions_msg + " and Camera";
						permissions_msg1 = permissions_msg1 + ", to capture photos/scan leads";
					} else if (pending_permissions.get(i).contains("CONTACT")) {
						if (!permissions_msg.contains("Contact")) {
							permissions_msg = permissions_msg + " and Contact";
							permissions_msg1 = permissions_msg1 + ", to add contact";
						}
					}
				}
			}

			// The message is HTML. From API 24 (N) the flagged Html.fromHtml overload is used,
			// because the single-argument form is deprecated there.
			dialog_content = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big> need" + permissions_msg + " permission," + permissions_msg1 + ". <br><br>" + "Grant the permission to use these features.";

			AlertDialog.Builder alert_box = new AlertDialog.Builder(mContext);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				alert_box.setMessage(Html.fromHtml(dialog_content, Html.FROM_HTML_MODE_LEGACY));
			} else {
				alert_box.setMessage(Html.fromHtml(dialog_content));
			}

			alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Ok asks again for the full permissions list, not just the pending ones, and
					// restarts polling so the new answer is picked up.
					permissionUtils.check_permission(permissions, dialog_content, req_code);
					req_code = 1;
					System.out.println("schedulePermissionChk permissions array-----------" + permissions.size());
					schedulePermissionChk(permissions);
				}
			});

			alert_box.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Log.i("permisson", "not fully given");
					// Reports a full denial only when every requested permission is still
					// pending. Otherwise it reports a partial grant with the pending list.
					ArrayList<String> stillPending = new ArrayList<>();
					for (int i = 0; i < permissions.size(); i++) {
						if (ContextCompat.checkSelfPermission(getActivity(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
							stillPending.add(permissions.get(i));
						}
					}
					// Example: with all three still missing, the host gets PermissionDenied; with
					// only the camera granted, it gets PartialPermissionGranted with the two
					// contact permissions.
					if (permissions.size() == stillPending.size()) {
						permissionResultCallback.PermissionDenied(req_code);
					} else {
						permissionResultCallback.PartialPermissionGranted(req_code, stillPending);
					}
				}
			});
			alert_box.show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same permission phrase as deniedDialog, reports NeverAskAgain to the host before
	 * the dialog appears, and then offers the app-details settings screen.
	 */
	private void neverAskDialog(ArrayList<String> list) {
		try {
			Log.i("Go to settings", "and enable permissions");
			String permissions_msg = "";
			String permissions_msg1 = "";

			for (int i = 0; i < list.size(); i++) {
				if (permissions_msg.equals("")) {
					if (list.get(i).contains("CAMERA")) {
						permissions_msg = " Camera";
						permissions_msg1 = " to capture photos/scan leads";
					} else if (list.get(i).contains("CONTACT")) {
						permissions_msg = " Contact";
						permissions_msg1 = " to add contact";
					}
				} else {
					if (list.get(i).contains("CAMERA")) {
						permissions_msg = permissions_msg + " and Camera";
						permissions_msg1 = permissions_msg1 + ", to capture photos/scan leads";
					} else if (list.get(i).contains("CONTACT")) {
						if (!permissions_msg.contains("Contact")) {
							permissions_msg = permissions_msg + " and Contact";
							permissions_msg1 = permissions_msg1 + ", to add contact";
						}
					}
				}
			}
			req_code = 1;
			permissionResultCallback.NeverAskAgain(req_code);
			String msg = "<big><b>" + mContext.getResources().getString(R.string.app_name_sha) + "</b></big> need" + permissions_msg + " permission," + permissions_msg1 + ".<br><br>" + "Allow the app permission from Settings and try again. <br><br>Tap Settings > Permissions, and turn on all permissions.";

			AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				builder1.setMessage(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
			} else {
				builder1.setMessage(Html.fromHtml(msg));
			}

			builder1.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

					// Runtime permissions exist only from API 23; below that they are granted at
					// install, so the settings screen is not opened.
					if (Build.VERSION.SDK_INT >= 23) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
						intent.setData(uri);
						startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
					} else {
						Log.v("App", "We already have permission for it.");
					}
				}
			});

			builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder1.show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by PermissionUtils when the request succeeds; opens the scanner directly, without
	 * waiting for the poller.
	 */
	@Override
	public void PermissionGranted(int request_code) {
		Log.i("PERMISSION", "GRANTED in frag ");
		openQRScan();
	}

	@Override
	public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
		Log.i("PERMISSION PARTIALLY", "GRANTED");
	}

	@Override
	public void PermissionDenied(int request_code) {
		Log.i("PERMISSION", "DENIED");
	}

	@Override
	public void NeverAskAgain(int request_code) {
		Log.i("PERMISSION", "NEVER ASK AGAIN");
	}

	/**
	 * Turns an answer into a value for permissionFlag. "DENIED" and "NEVER" become "... Showing",
	 * which the poller clears without a dialog. Any other action re-reads the real state: all
	 * granted gives "Grant"; some missing with a rationale to show gives "DENIED"; missing with no
	 * rationale gives "NEVER". The static mContext must be an Activity for the rationale cast.
	 */
	public static void isPermissionGranted(String action) {
		try {

			if (action.equalsIgnoreCase("DENIED")) {
				permissionFlag = "DENIED Showing";
			} else if (action.equalsIgnoreCase("NEVER")) {
				permissionFlag = "NEVER Showing";
			} else {
				System.out.println("Action is--------" + action);
				ArrayList<String> permissionsRequired = new ArrayList<>();
				permissionsRequired.add(Manifest.permission.CAMERA);
				permissionsRequired.add(Manifest.permission.READ_CONTACTS);
				permissionsRequired.add(Manifest.permission.WRITE_CONTACTS);

				// Check Permissions Now
				ArrayList<String> listPermissionsNeeded = new ArrayList<>();
				ArrayList<String> listPermissionsrequestPermission = new ArrayList<>();
				for (int i = 0; i < permissionsRequired.size(); i++) {
					int hasWriteContactPermission = ContextCompat.checkSelfPermission(HomeFragment.mContext, permissionsRequired.get(i));
					System.out.println("Action Click is--------" + hasWriteContactPermission);
					if (hasWriteContactPermission == PackageManager.PERMISSION_GRANTED) {
						// Do Nothing
					} else {
						listPermissionsNeeded.add(permissionsRequired.get(i));
					}
				}
				if (!listPermissionsNeeded.isEmpty()) {

					// Check for ActivityCompat#shouldShowRequestPermissionRationale
					for (int i = 0; i < listPermissionsNeeded.size(); i++) {
						if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, listPermissionsNeeded.get(i))) {
							listPermissionsrequestPermission.add(listPermissionsNeeded.get(i));
						}
					}
					if (!listPermissionsrequestPermission.isEmpty()) {
						permissionFlag = "DENIED";
					} else {
						permissionFlag = "NEVER";
					}
				} else {
					permissionFlag = "Grant";
				}
			}
			Log.i("------>>", "GRANTED permission... ..." + permissionFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i("++++++++++++++++++++++", "onReceive frag=======>" + grantResults.toString());

		// Forwards the results to PermissionUtils, which handles them.
		permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After returning from the settings screen, the scanner permissions are requested again
		// with code 1.
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			permissionUtils.check_permission(permissions, "", 1);
		}
	}
}
