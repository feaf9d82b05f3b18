/*
 * Shows a menu of the user's favourite categories and opens the matching screen when a row is
 * tapped. onCreate sets up the header and back button, then generateOptions merges four fixed rows
 * (ids 101 to 104) with home-menu rows read from the local database for each stored event id. It
 * drops duplicates, keeps only the supported menu ids and builds the parallel title and id arrays
 * that MyAdapter1 draws. The click handler reads those same arrays by position, so they must exist
 * before any tap; after launching a screen it sends unsynced favourites to the server when online.
 * onResume reapplies the stored header colour and redraws the list, so the counts shown per row
 * are read again.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.ui.fragments.XProgressDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the favourites menu; it also overrides the navigation and dialog hooks inherited
 * through XPBase.
 */
public class MyFavouriteTabsActivity extends XPBase {
	private static final String TAG = MyFavouriteTabsActivity.class.getSimpleName();
	/**
	 * Created by showProgressDialog and dismissed by hideProgressDialog; it is null until first
	 * shown, which hideProgressDialog checks before dismissing.
	 */
	public XProgressDialog mDlg;
	/**
	 * Shared key-value store: this screen reads app_event_id, selected_expo_id, user_type,
	 * end_user_id and common_theme from it, and writes Globals.XPBASE_OF and
	 * selected_session_type.
	 */
	public LocalStorage mStore;
	private ContactModel mContactModel;
	/**
	 * Recreated in onCreate and again on every onResume.
	 */
	CallbackManager callbackManager;

	private ImageView imgSearch, imgHome, imgBack;
	private ListView listView;

	private RelativeLayout rlheader;
	private TextView tvHeader;
	/**
	 * Row titles; index i pairs with slidingIDsArr[i], and the click handler relies on that
	 * pairing to choose the target screen. Both stay null if no row passes the id filter in
	 * generateOptions.
	 */
	private String slidingArray[];
	private String[] slidingIDsArr;
	ModelAllFavorites dbAllFavorite;
	ModelSession dbSession;
	private ModelExpo dbExpo;
	private ModelHomeMenu dbHomeMenu;

	private Context mContext;
	MyAdapter1 adapter;
	public static int count;

	ArrayList<String> myList;
	/**
	 * Working rows, each a map with menu_id and menu_title keys; generateOptions fills it, removes
	 * duplicates in place, then filters it into the two arrays.
	 */
	ArrayList<Map<String, String>> web = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setTheme(R.style.common);
			setContentView(R.layout.s_fragment_expodetail_tabs);
			mContext = this;
			mStore = new LocalStorage(mContext);

			//	Request database instance
			dbAllFavorite = new ModelAllFavorites(mContext);
			dbSession = new ModelSession(mContext);
			dbExpo = new ModelExpo(mContext);
			dbHomeMenu = new ModelHomeMenu(mContext);
			// Writes the xpexpodetails marker under Globals.XPBASE_OF; the same write repeats in
			// onResume and onBackPressed, so the value is set again each time this screen returns
			// to the front or is left.
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpexpodetails"));

			// Set up Facebook instance
			callbackManager = CallbackManager.Factory.create();
			imgHome = (ImageView) findViewById(R.id.img_home);
			imgBack = (ImageView) findViewById(R.id.img_back);
			imgSearch = (ImageView) findViewById(R.id.ImgSearch);
			tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
			rlheader = (RelativeLayout) findViewById(R.id.rl_header);

			// The layout is shared with the expo-detail tabs, so search and home are hidden and
			// only the back icon stays.
			imgSearch.setVisibility(View.GONE);
			tvHeader.setText("My Favourites");
			imgBack.setVisibility(View.VISIBLE);
			imgHome.setVisibility(View.GONE);

			imgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getCurrentFocus can return null when no view has focus, which makes the next
					// call throw; the separate try lets finish and the navigation below still run.
					try {
						//Hide keyboard
						InputMethodManager imm = (InputMethodManager) MyFavouriteTabsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(MyFavouriteTabsActivity.this.getCurrentFocus()
								.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Finishes this screen and opens HomeActivity directly instead of returning
					// along the back stack.
					finish();
					Intent intent = new Intent(MyFavouriteTabsActivity.this, HomeActivity.class);
					startActivity(intent);
				}
			});
			mContactModel = new ContactModel(mContext);

			// Hide ads
			LinearLayout llAds = (LinearLayout) findViewById(R.id.ll_Ads);
			llAds.setVisibility(View.GONE);
			listView = (ListView) findViewById(R.id.listview);

			// Must run after listView is found, since generateOptions sets the adapter on it.
			generateOptions();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View arg1, int position, long id) {

					try {
						// Network state is read first but used only by the favourites sync at the
						// end of the handler.
						boolean flag = NetworkUtils.isConnectingToInternet(mContext);
						// position indexes the arrays the adapter was built from; for example a
						// row whose id is "101" opens MyAgendaActivity, while "4" opens the
						// conference favourites.
						String mId = slidingIDsArr[position].toString();
						String hName = slidingArray[position].toString();
						Bundle mbundle = new Bundle();
						if (mId.equals("Event")) {
							mbundle.putString("whichFrag", "event");
							Intent iEvent = new Intent(mContext, MyFavouriteActivity.class);
							iEvent.putExtras(mbundle);
							startActivity(iEvent);
						} else if (mId.equals("2")) {
							mbundle.putSerializable("expoEntity", null);
							mbundle.putString("whichFrag", "exhibitor");
							mbundle.putString("catId", "");
							mbundle.putString("speakerId", "");
							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, HolderActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("104")) {
							mbundle.putSerializable("expoEntity", null);
							mbundle.putString("whichFrag", "inverstor_hub");
							mbundle.putString("catId", "");
							mbundle.putString("speakerId", "");
							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, HolderActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("15")) {
							mbundle.putSerializable("expoEntity", null);
							mbundle.putString("whichFrag", "services");
							mbundle.putString("catId", "");
							mbundle.putString("speakerId", "");
							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, HolderActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("3")) {

							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mProd = new Intent(mContext, ProductActivity.class);
							mProd.putExtras(mbundle);
							startActivity(mProd);
						} else if (mId.equals("101")) {

							// The session type is stored as Time before MyAgendaActivity is
							// launched.
							mStore.set("selected_session_type", "Time");
							ExpoEntity expoEntity;

							String expo = mStore.get("selected_expo_id", "");
							// With no expo selected, app_event_id is read as a bracketed,
							// comma-separated list and the first id is used: "[7, 9]" becomes "7,
							// 9" and then "7". Unlike generateOptions, that id is not trimmed
							// here.
							if (expo.equals("")) {
								// No expo selected: fall back to the first event id
								String expoListArr = mStore.get("app_event_id", "");
								expoListArr = mStore.get("app_event_id", "").replace("[", "");
								System.out.println(expoListArr);
								expoListArr = expoListArr.replace("]", "");
								System.out.println(expoListArr);
								ArrayList<String> myList = new ArrayList<String>(Arrays.asList(expoListArr.split(",")));
								expoEntity = dbExpo.getExpoDetails1(myList.get(0));
							} else {
								expoEntity = dbExpo.getExpoDetails1(expo);
							}
							mbundle.putSerializable("expoEntity", expoEntity);
							mbundle.putString("whichFrag", "session");
							Intent mProd = new Intent(mContext, MyAgendaActivity.class);
							mProd.putExtras(mbundle);
							startActivity(mProd);
						} else if (mId.equals("4")) { //Conference
							mbundle.putString("whichFrag", "conference");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, MyFavouriteActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("24")) {
							mbundle.putString("whichFrag", "conference");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, MyFavouriteActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("103")) { //PD Courses
							mbundle.putString("whichFrag", "PD Courses");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, MyFavouriteActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("5")) {
							mbundle.putSerializable("expoEntity", null);
							mbundle.putString("whichFrag", "speaker");
							mbundle.putString("catId", "");
							mbundle.putString("speakerId", "");
							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mexp = new Intent(mContext, HolderActivity.class);
							mexp.putExtras(mbundle);
							startActivity(mexp);
						} else if (mId.equals("102")) { // Product Category
							mbundle.putString("whichFrag", "categories");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, MyFavouriteActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						} else if (mId.equals("8")) {
							mbundle.putSerializable("expoEntity", null);
							mbundle.putString("whichFrag", "news");
							mbundle.putString("catId", "");
							mbundle.putString("speakerId", "");
							mbundle.putString("from", "fav");
							mbundle.putString("headerName", hName);
							Intent mExp = new Intent(mContext, HolderActivity.class);
							mExp.putExtras(mbundle);
							startActivity(mExp);
						}

						// The sync below runs after every tap, whichever branch matched, and also
						// when none did.
						Log.i(TAG, "-->expo id on tab click fav===>" + mStore.get("selected_expo_id", ""));
						// Sync favourites not yet sent to the server
						ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<>();
						expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();
						Log.i(TAG, "expoIdAndFavTypeList.size()====>" + expoIdAndFavTypeList.size());
						// Nothing is sent when the unsynced list is empty or the device is
						// offline.
						if (expoIdAndFavTypeList.size() > 0) {
							if (flag)
								Utils.syncParticularUnSyncedFav2(mContext, mStore.get("end_user_id", ""), expoIdAndFavTypeList, Utils.getsecuritykey1(mContext));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the menu rows and sets the adapter. The four fixed rows go into web first, then
	 * home-menu rows from the database for each event id and the stored user type. The same menu
	 * can come from several events, so web may hold copies until the HashSet pass removes them.
	 */
	private void generateOptions() {
		try {

			ArrayList<String> eventArrayName = new ArrayList<>();

			eventArrayName.add("My Agenda");
			eventArrayName.add("Favourite Categories");
			eventArrayName.add("Favourite PD Courses");
			eventArrayName.add("Favourite Investor Hub");

			if (eventArrayName.size() > 0) {

				for (int i = 0; i < eventArrayName.size(); i++) {

					Map<String, String> hMap = new HashMap<String, String>();

					// Each fixed title maps to a reserved id from 101 to 104, which the click
					// handler and getView use to pick the screen, icon and count.
					if (eventArrayName.get(i).equalsIgnoreCase("My Agenda")) {

						hMap.put("menu_id", "101");
						hMap.put("menu_title", "My Agenda");

					} else if (eventArrayName.get(i).equalsIgnoreCase("Favourite Categories")) {

						hMap.put("menu_id", "102");
						hMap.put("menu_title", "Favourite Categories");

					} else if (eventArrayName.get(i).equalsIgnoreCase("Favourite PD Courses")) {

						hMap.put("menu_id", "103");
						hMap.put("menu_title", "Favourite PD Courses");
					}
					else if (eventArrayName.get(i).equalsIgnoreCase("Favourite Investor Hub")) {

						hMap.put("menu_id", "104");
						hMap.put("menu_title", "Favourite Investor Hub");
					}
					web.add(hMap);
				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Runs in its own try, so a failure while reading menus leaves the fixed rows in web but
		// sets no adapter, and the list stays empty.
		try{
			mStore.get("app_event_id", "");
			String expoListArr = mStore.get("app_event_id", "").replace("[", "");
			System.out.println(expoListArr);
			expoListArr = expoListArr.replace("]", "");
			System.out.println(expoListArr);
			// Each id is trimmed before the lookup, so "[7, 9]" queries menus for "7" and "9"; an
			// empty stored value yields one empty id.
			myList = new ArrayList<String>(Arrays.asList(expoListArr.split(",")));
			for (int i = 0; i < myList.size(); i++) {
				ArrayList<Map<String, String>> homeLst;
				homeLst = dbHomeMenu.getHomeMenuData(myList.get(i).trim(), mStore.get("user_type", ""));
				if (homeLst.size() > 0) {
					for (int j = 0; j < homeLst.size(); j++) {
						Map<String, String> hMap = new HashMap<String, String>();
						hMap.put("menu_id", homeLst.get(j).get("menu_id"));
						String title = homeLst.get(j).get("menu_title");
						System.out.println("Title==" + homeLst.get(j).get("menu_title"));
						hMap.put("menu_title", title);
						web.add(hMap);
					}
				}
			}

			//removing duplicate objects from arraylist
			HashSet<Map<String, String>> hs = new HashSet<>();
			// Maps are equal only when every key and value match, so rows collapse only if both id
			// and title are the same. Order after this follows HashSet iteration, not insertion,
			// so screen order is not the order rows were added.
			hs.addAll(web);
			web.clear();
			web.addAll(hs);

			try {
				if (web.size() > 0) {
					ArrayList<String> nMenuTitle = new ArrayList<>();
					ArrayList<String> nID = new ArrayList<>();
					for (int i = 0; i < web.size(); i++) {

						// Only these menu ids, and the fixed rows 101 to 104 added above, reach the
						// list; every other entry in web is skipped here.
						if (web.get(i).get("menu_id").equalsIgnoreCase("2") || web.get(i).get("menu_id").equalsIgnoreCase("3") || web.get(i).get("menu_id").equalsIgnoreCase("4") || web.get(i).get("menu_id").equalsIgnoreCase("5") || web.get(i).get("menu_id").equalsIgnoreCase("8")
								|| web.get(i).get("menu_id").equalsIgnoreCase("15") || web.get(i).get("menu_id").equalsIgnoreCase("24")
								|| web.get(i).get("menu_id").equalsIgnoreCase("101") || web.get(i).get("menu_id").equalsIgnoreCase("102") || web.get(i).get("menu_id").equalsIgnoreCase("103") || web.get(i).get("menu_id").equalsIgnoreCase("104"))
						//forming menu title list
						{
							// Titles and ids are collected into separate lists in the same order,
							// so each title stays in line with its id.
							nMenuTitle.add(web.get(i).get("menu_title").trim());

							//forming menu id list
							nID.add(web.get(i).get("menu_id").trim());

						}
					}
					// If no row passes the filter, the arrays stay null and no adapter is set,
					// leaving the list empty.
					if (nMenuTitle.size() > 0) {
						// Both arrays come from the same rows in the same order, so their lengths
						// always match.
						slidingArray = nMenuTitle.toArray(new String[0]);
						slidingIDsArr = nID.toArray(new String[0]);

						adapter = new MyAdapter1(mContext, slidingArray, slidingIDsArr);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						Log.i("!!!!!!!!!!!!", "adapter size" + adapter.getCount());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Something went wrong !!! Please try again later", Toast.LENGTH_LONG).show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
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
	}
	@Override
	public void onPause() {
		Log.i("------>>", "TabActivity onpause()");

		super.onPause();

	}
	/**
	 * Reads the JSON theme stored under common_theme and colours the header and status bar from
	 * listing_header_bg_color. An empty or missing theme, or a missing key, throws JSONException,
	 * and a malformed colour makes Color.parseColor throw IllegalArgumentException; both are
	 * caught and the default colours stay.
	 */
	private void setCommonTheme(){
		try {
			Res res = new Res(mContext.getResources());
			String themeStr = mStore.get("common_theme", "");
			JSONObject jThemeObj =  new JSONObject(themeStr);
			String listHeaderBGColor = "" + jThemeObj.getString("listing_header_bg_color");

			if(!listHeaderBGColor.equals("")){
				// The same resolved colour is applied to both the header and the status bar, so
				// they always match.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listHeaderBGColor)));
				Utils.setStatusBarColor(MyFavouriteTabsActivity.this, res.setNewColor(R.color.hotel_header, Color.parseColor(listHeaderBGColor)));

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
	protected void onResume() {

		super.onResume();
		// set common theme....
		setCommonTheme();

		try {
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpexpodetails"));
			Log.i("------>>", "TabActivity onResume()");
			// adapter stays null when generateOptions set no rows.
			if(adapter != null)
				adapter.notifyDataSetChanged();

			// Set up Facebook instance

			callbackManager = CallbackManager.Factory.create();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Not cancellable, so it stays until hideProgressDialog dismisses it.
	 */
	public void showProgressDialog() {
		mDlg = XProgressDialog.getInstance("Please Wait...");
		mDlg.setCancelable(false);
		mDlg.show(getSupportFragmentManager(), "PROGRESS_D");
	}

	@Override
	public void hideProgressDialog() {
		if (mDlg != null)
			mDlg.dismiss();
	}

	@Override
	public void showMessage(XPMessageDialog.DIALOG_TYPE dialogType, String mTitle, String msg) {
		XPMessageDialog.getInstance(dialogType, mTitle, msg).show(getSupportFragmentManager(), "SHOW_MESSAGE");
	}

	/**
	 * Draws one row per title; the id at the same position picks the label prefix, icon and count
	 * source. Counts are queried from the favourites and session tables on each getView call, so
	 * they are fresh whenever the list redraws.
	 */
	public class MyAdapter1 extends BaseAdapter {
		private Context context;
		private String[] stringArray;
		private String[] stringArrayId;
		private LayoutInflater mInflator;

		public MyAdapter1(Context context, String[] stringArray, String[] stringArrayId) {
			this.stringArray = stringArray;
			this.stringArrayId = stringArrayId;
			this.context = context;
			mInflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return stringArray.length;
		}

		@Override
		public Object getItem(int position) {
			return stringArray[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View gridView = inflater.inflate(R.layout.list_item_myfav, null);

			try {
				TextView textView = (TextView) gridView.findViewById(R.id.textView);
				ImageView imageView = (ImageView) gridView.findViewById(R.id.img_pic);
				TextView textView1 = (TextView) gridView.findViewById(R.id.textView1);


				String menuId = stringArrayId[position];

				if (menuId.equals("2")) {
					textView.setText("Favourite  " + stringArray[position]);
					imageView.setImageResource(R.drawable.myexhibitors);

					String sCount = dbAllFavorite.getFavCount("exhibitor");
					textView1.setText(sCount);
				}
				// This check begins a new if chain, so a row with id 2 also runs through it and
				// the branches after it; each id still matches only one branch. Row 104 shows the
				// exhibitor favourite count.
				if (menuId.equals("104")) {
					textView.setText("Favourite  " + stringArray[position]);
					imageView.setImageResource(R.drawable.myexhibitors);

					String sCount = dbAllFavorite.getFavCount("exhibitor");
					textView1.setText(sCount);
				}
				else if (menuId.equals("15")) {
					textView.setText("Favourite  " + stringArray[position]);
					imageView.setImageResource(R.drawable.fev_services);

					String sCount = dbAllFavorite.getFavCount("service");
					textView1.setText(sCount);
				}
				else if (menuId.equals("3")) {
					textView.setText("Favourite  " + stringArray[position]);
					imageView.setImageResource(R.drawable.favorite_products);

					String sCount = dbAllFavorite.getFavCount("product");
					textView1.setText(sCount);
				} else if (menuId.equals("101")) {
					// Ids 2, 104, 15 and 3 use a two-space "Favourite" prefix; this and the
					// remaining ids use one space.
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.myagenda);
					// My Agenda shows the count of attending sessions rather than a favourites
					// count.
					String sCount = dbSession.getAttendingSessionsCount();
					textView1.setText(sCount);
				} else if (menuId.equals("4")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.favorite_session);
					// Favourite sessions are narrowed by type: Program for ids 4 and 24, PD Course
					// for 103. With no favourite sessions the count view keeps its layout text.
					ArrayList<String> favlist = dbAllFavorite.getFavSessionId("session");

					if (favlist.size() > 0) {
						String sCount = dbSession.getSessionIdFrmType(favlist, "Program");
						textView1.setText(sCount);
					}

				} else if (menuId.equals("103")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.myagenda);

					ArrayList<String> favlist = dbAllFavorite.getFavSessionId("session");
					if (favlist.size() > 0) {

						String sCount = dbSession.getSessionIdFrmType(favlist, "PD Course");
						textView1.setText(sCount);
					}

				} else if (menuId.equals("5")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.myspeakers);
					String sCount = dbAllFavorite.getFavCount("speaker");
					textView1.setText(sCount);

				} else if (menuId.equals("102")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.fav_cat);
					String sCount = dbAllFavorite.getFavCount("productCategory");
					textView1.setText(sCount);
				} else if (menuId.equals("8")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.fev_news);
					String sCount = dbAllFavorite.getFavCount("news");
					textView1.setText(sCount);
				}
				else if (menuId.equals("24")) {
					textView.setText("Favourite " + stringArray[position]);
					imageView.setImageResource(R.drawable.favorite_session);
					ArrayList<String> favlist = dbAllFavorite.getFavSessionId("session");

					if (favlist.size() > 0) {
						String sCount = dbSession.getSessionIdFrmType(favlist, "Program");
						textView1.setText(sCount);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return gridView;
		}

	}

	@Override

	public void onBackPressed() {

		try{
			super.onBackPressed();
			startActivity(new Intent(MyFavouriteTabsActivity.this, HomeActivity.class));
			Log.i("222222","<<<<<<----------MyFavouriteTabActivity first back pressed ------->>>>>>");
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");
			Log.i("################### ", "Globals.XPBASE_OF=========>" + mStore.get(Globals.XPBASE_OF, "xpexpodetails"));
		}catch (Exception e){
			e.printStackTrace();
			super.onBackPressed();
		}

	}

	@Override
	public void startActivityAndKeep(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	@Override
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

}
