/*
 * Shows a swipe-refreshable list of expos loaded from the local expo database and styled from
 * theme JSON kept in LocalStorage and ModelExpoTheme. onResume either reuses the cached list alist
 * or reloads it through startAsync. When online, onResume also starts ExpoService and registers a
 * receiver whose "SyncEvent" broadcast triggers another reload; onPause undoes both. Tapping a row
 * saves the chosen expo id and its serialized entity, passes the expo's detail background URL to
 * an image loader, and swaps the content frame to HomeFragment. The inner EventAdapter draws each
 * map-backed row with per-expo colors, search highlighting, a date range and an image, while the
 * static items list mirrors alist so click positions resolve to the same rows.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoaderFrmUrl;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.ExpoService;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe listener so that a pull gesture on swipe_container calls onRefresh.
 */
public class EventListFragment extends XPFragment implements
		SwipeRefreshLayout.OnRefreshListener{

	private Context mContext;

	private EventAdapter mUpcomingAdapter;

	private View mRoot;
	private ExpoEntity mParticularExpoList;

	private static String state="";
	/**
	 * Static so it is shared by every instance; it is reassigned in onCreateView and attached as
	 * the list's empty view by startAsync when no expos load.
	 */
	public static View empty;
	private ModelExpo dbexpo;
	
	private EditText edtSearch;
	/**
	 * An empty value turns off highlighting in getView; a non-empty value is matched against the
	 * lowercased row title, so it must itself be lowercase to match.
	 */
	String searchedText="";
	private ImageView imBackground;
	private ImageLoader imloader;
	
	private LocalStorage mStore;
	
	Res res;
	Intent serviceIntent;
	/**
	 * Set only after onResume registers the receiver, so onPause unregisters and stops the service
	 * only when they were started; unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	RelativeLayout mainRel;
	
	/**
	 * Static list read by the row click handler by position; startAsync replaces it with the
	 * database result and onResume refills it from alist.
	 */
	public static ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/**
	 * Backing list of the adapter. It lives as long as this fragment instance, so a later onResume
	 * can skip the database load when it is non-empty.
	 */
	ArrayList<Map<String,String>> alist=new ArrayList<Map<String,String>>();
	private SwipeRefreshLayout swipeLayout;
	private ProgressBar pb;
	private LinearLayout linearPref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_event_list, container, false);
		// The application context outlives the activity, so the helpers built from it do not hold
		// the activity.
		mContext = getActivity().getApplicationContext();
		mStore = new LocalStorage(mContext);
		imloader=new ImageLoader(mContext);
		
		edtSearch = (EditText) mRoot.findViewById(R.id.Search_Exhibitor_EDT);
		
		listEvent = (ListView) mRoot.findViewById(R.id.list_upcoming);
		empty = mRoot.findViewById(R.id.txtNoExpo);
		linearPref=(LinearLayout) mRoot.findViewById(R.id.linPref);
		
		mainRel=(RelativeLayout) mRoot.findViewById(R.id.relEventList);
		imBackground=(ImageView) mRoot.findViewById(R.id.ivBackground);
		
		dbexpo = new ModelExpo(mContext);
		
		swipeLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// The refresh spinner cycles through these four colors.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
	            android.R.color.holo_green_light, 
	            android.R.color.holo_orange_light, 
	            android.R.color.holo_red_light);
		pb=(ProgressBar) mRoot.findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		// While the box stays hidden and is cleared in onResume, its text is empty, so onRefresh
		// always goes ahead with a reload.
		edtSearch.setVisibility(View.GONE);
		
		res=new Res(getActivity().getResources());
		
		listEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					System.gc();
					// The id comes from items at the tapped position, so items must hold rows in
					// the same order as the adapter.
					mStore.set("selected_expo_id", items.get(position).get("expoid"));
					
					ExpoEntity mExpo = dbexpo.getExpoDetails1(items.get(position).get("expoid"));
					// The full expo is read again from the database by id and stored in serialized
					// form under expo_entity_data.
					String strDatas = mExpo.serialize();
					mStore.set("expo_entity_data", strDatas);
					
					try
					{
						// Particular Expo theme.
								String themeJson="";
								String strBackUrl="";
								res = new Res(getActivity().getResources());
								ModelExpoTheme dbExpoTheme=new ModelExpoTheme(mContext);
								// Because of the "" + concatenation, a null theme becomes the text
								// "null". That text fails to parse below and is caught.
								if(!alist.equals(null) && alist.size()>0)
									themeJson+=""+dbExpoTheme.getExpoTheme(alist.get(position).get("expoid"));
								Log.d(EventListFragment.class.getSimpleName(), "Theme==="+themeJson);
								
								try
								{
									// If parsing or the key lookup fails, strBackUrl stays empty
									// and no image load is started.
									JSONObject themeObject=new JSONObject(themeJson);
									strBackUrl+=""+themeObject.getString("detail_page_bg_img");
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								
								if(!(""+strBackUrl).equals(""))
								{
									ImageLoaderFrmUrl imgLoader=new ImageLoaderFrmUrl(mContext);
									// Hands the detail page background URL to ImageLoaderFrmUrl
									// before the fragment switch.
									imgLoader.DisplayImage(strBackUrl);
								}
						
						HomeFragment fragment = new HomeFragment();
						FragmentManager fragmentManager = getFragmentManager();
						// Replaces whatever is in content_frame with a new HomeFragment. The
						// commit is queued and runs asynchronously.
						fragmentManager.beginTransaction()
								.replace(R.id.content_frame, fragment)
								.commit();
					}
					catch (NullPointerException e)
					{
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			
			}
		});
		return mRoot;
	}

	public static ListView listEvent;
	@Override
	public void onResume() {
		super.onResume();
		
		// Records the current base screen name under Globals.XPBASE_OF in LocalStorage.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");
		
		try
		{ 
			Log.i("*********", "*********onResume********");
	
			linearPref.setVisibility(View.GONE);
			// Starts HomeActivity when no view was inflated, but the rest of onResume still runs
			// afterwards.
			if(mRoot == null){
				Log.i("******", "********************* mRoot is blank upcoming**********************");
				Intent backIntent = new Intent(getActivity(),
						HomeActivity.class);
				startActivity(backIntent);
			}
			
			setCommonTheme();
		
			Log.i("------>>", "onResume()");

			edtSearch.setText("");
			try
			{
				
				// A new adapter wraps the same alist object, so changes to alist show after
				// notifyDataSetChanged.
				mUpcomingAdapter = new EventAdapter("upcoming", getActivity(), alist, getFragmentManager());
				mUpcomingAdapter.notifyDataSetChanged();
				listEvent.setAdapter(mUpcomingAdapter);
				
				// An empty alist means nothing has loaded yet or the last load found nothing, so
				// the database is queried again. Otherwise items is refilled from alist to keep
				// click positions aligned with rows.
				if(alist.isEmpty())
					startAsync();
				else
				{
					items.clear();
					items.addAll(alist);
					
					Log.i("++++++++++++++++++++++","alist.size() 333333=======>"+alist.size());
					mUpcomingAdapter.notifyDataSetChanged();
				}
				// The sync service and its receiver run only when a connection is available. The
				// receiver listens for the displayevent action string.
				if(NetworkUtils.isConnectingToInternet(getActivity()))
				{
					Log.i("EventListFragment===>", "ExpoService starts");
					
					serviceIntent=new Intent(getActivity(),ExpoService.class);// Build the intent for the service
					getActivity().startService(serviceIntent);
					getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.xporirnce.client.service.displayevent"));
					receiverRegistered = true;
					
				}
			}
			catch (Exception e)
			{
				// Any failure while setting up the list falls back to a fresh database load.
				startAsync();
				e.printStackTrace();
			}
			Log.i("++++++++++++++++++++++","alist.size() 1111111=======>"+alist.size());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Reads the common_theme JSON and applies its listing_bg value. A value containing a certain
	 * host name is loaded as an image with bg_eventlist as its placeholder, while a value
	 * containing '#' is parsed as a color, for example "#FF0000" gives red. An empty stored string
	 * throws JSONException, and a malformed color throws IllegalArgumentException; both are
	 * caught, leaving the background unchanged.
	 */
	private void setCommonTheme() {
		try
		{
			res=new Res(mContext.getResources());
			// From here the local String res shadows the Res field that was assigned on the line
			// above.
			String res="";
			String strListobgUrl="";
			res = mStore.get("common_theme", "");
			JSONObject jobj=new JSONObject(res);
			strListobgUrl+=""+jobj.getString("listing_bg");
			if(!strListobgUrl.equals(""))
			{
				if(strListobgUrl.contains("zenvalor.com")){
					imloader.DisplayImage(strListobgUrl, imBackground, R.drawable.bg_eventlist);
				} else if(strListobgUrl.contains("#")) {
					imBackground.setBackgroundColor(Color.parseColor(strListobgUrl));
				}					
			}
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start in onStart and stop in onStop, so tracking covers only the time the
		// fragment is visible.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(getActivity());
		System.gc();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			if(receiverRegistered)
			{
				// The flag is cleared before unregistering, so a failure below cannot lead to a
				// second unregister attempt.
				receiverRegistered = false;
				getActivity().unregisterReceiver(broadcastReceiver);	
				getActivity().stopService(serviceIntent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The action comes from an extra whose key is the same string as the filter action;
			// only the value "SyncEvent" triggers a reload.
			String action = intent.getStringExtra("com.xporirnce.client.service.displayevent");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message action: " + action);
			
			if (action.equals("SyncEvent"))
			{
				Log.i("++++++++++++++++++++++","onReceive updateUI=======>");
				startAsync();
			}
		}
	};
	
	/**
	 * Runs the database load on the calling thread. It clears both lists, takes the rows returned
	 * by getExpo(""), copies them into alist and builds a new adapter. When no rows come back, it
	 * shows the empty view and shows or hides the preference hint according to the
	 * hint_preferences flag.
	 */
	private void startAsync()
	{
		try
		{
		items.clear();
		alist.clear();

		// Replaces the static items reference with the list returned by the database, not filling
		// the old list.
		items=dbexpo.getExpo("");

		if(items.size()>0)
				alist.addAll(items);
		
		mUpcomingAdapter = new EventAdapter("upcoming",getActivity(), alist,getFragmentManager());
		listEvent.setAdapter(mUpcomingAdapter);
		mUpcomingAdapter.notifyDataSetChanged();
		
		// The empty view is attached only when nothing loaded; the ListView then shows it in place
		// of the rows.
		if(mUpcomingAdapter.isEmpty())
		{
			listEvent.setEmptyView(empty);
			boolean chkPref = mStore.get("hint_preferences", false);
			Log.i("chkPref", "chkPref=======>" + chkPref);
			if(chkPref)
			{
				linearPref.setVisibility(View.VISIBLE);
			}
			else
				linearPref.setVisibility(View.GONE);
		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Reloads only when the search text is blank. The spinner is turned off 5000 ms later on a
		// fixed timer, since the synchronous load has already finished by then.
		if(edtSearch.getText().toString().trim().length() == 0)
		{
			startAsync();
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);
				}
			}, 5000);
			
		}
	}
// ADAPTER CLASS
	public class EventAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflator;
		/**
		 * mList and mListDummy both refer to the list passed in; every count, item and row lookup
		 * reads mListDummy.
		 */
		private ArrayList<Map<String, String>> mListDummy;
		private ArrayList<Map<String, String>> mList;
		private FragmentManager fragManager;
		private ModelExpo dbExpo;
		private LocalStorage mStore;
		private ModelMeeting dbMeeting;
		private ImageLoader imloader;
		
		/**
		 * Parses the stored startDate and endDate values, which use the yyyy-MM-dd HH:mm:ss
		 * pattern.
		 */
		private SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		/**
		 * Formats the end date as the full English month name followed by the year.
		 */
		private SimpleDateFormat mformt = new SimpleDateFormat("MMMM yyyy", Locale.US);

		/**
		 * Overwritten for each row in getView and only written to the log.
		 */
		private int unReadMeetingCount=0;
		

		/**
		 * The fragment always passes "upcoming"; getView also tests for "visited".
		 */
		private String fromWhichFrag="";
		

		public EventAdapter(String whichFrag, Context context, ArrayList<Map<String, String>> list1,
				FragmentManager manager1) {
			super();
			mContext = context;
			
			fromWhichFrag = whichFrag;
			mList=list1;
			
			Log.i("@@@@@@@@@@@@@@@@@","EventAdapter mList.size()=====>"+mList.size()+" data="+mList.toString());
			
			mInflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mListDummy = list1;
			fragManager = manager1;
			mContext = context;
			dbExpo = new ModelExpo(mContext);

			mStore = new LocalStorage(mContext);
			dbMeeting = new ModelMeeting(mContext);
			imloader=new ImageLoader(mContext);
		}

		@Override
		public int getCount() {
			return mListDummy.size();
		}

		@Override
		public Object getItem(int position) {
			return mListDummy.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a row with a list image and type 1 a row without one. The two types match
			// the two layouts inflated in getView, so a recycled convertView always comes from the
			// same layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A missing eventListImage becomes the text "null" here, which is not blank, so that
			// row counts as type 0.
			return (""+mListDummy.get(position).get("eventListImage")).trim().equals("") ? 1 : 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final ExpoHolder mHolder;
			View mView = convertView;
			String listImageUrl="";
			try
			{
				// Built with the same concatenation as getItemViewType, so the layout chosen below
				// agrees with the row's view type.
				listImageUrl+=""+mListDummy.get(position).get("eventListImage");
				if (mView == null)
				{
					mHolder = new ExpoHolder();
					
					if(!listImageUrl.trim().equals(""))
						mView = mInflator.inflate(R.layout.list_item_upcoming, parent, false);
					else
						mView = mInflator.inflate(R.layout.list_expo_upcoming, parent, false);
					//==============view holder set=================
					mHolder.imgBanner = (ImageView) mView.findViewById(R.id.img_banner);
					mHolder.lblTitle = (TextView) mView.findViewById(R.id.lbl_expo_title);
					mHolder.lblDate = (TextView) mView.findViewById(R.id.lbl_start_end_date);
					mHolder.lblCity = (TextView) mView.findViewById(R.id.lbl_timing);
					mHolder.rlayoutMain = (RelativeLayout) mView.findViewById(R.id.rlayout_bg);
					mHolder.tvExpoDesc = (TextView) mView.findViewById(R.id.lbl_desc);
					
					// Storing the holder in the tag means findViewById runs only when a row is
					// first inflated.
					mView.setTag(mHolder);
				}
				else
				{
					mHolder = (ExpoHolder) mView.getTag();
				}
				
				unReadMeetingCount=dbMeeting.getUnreadMeetings(mListDummy.get(position).get("expoid"));
				Log.i("unReadMeetingCount onResume TabActivity===>", "-->unReadMeetingCount onResume TabActivity===>"+unReadMeetingCount);
				res = new Res(getActivity().getResources());
				ModelExpoTheme dbExpoTheme=new ModelExpoTheme(mContext);
				try
				{
				String themeJson="";
				// Each row looks up its own expo theme; a missing or malformed theme throws
				// JSONException and is caught, skipping all color changes for the row.
				themeJson+=""+dbExpoTheme.getExpoTheme(mListDummy.get(position).get("expoid"));
				JSONObject themeObject=new JSONObject(themeJson);
				
				String colorList="";
				String colorTitle="";
				String colorDate="";
				colorList+=""+themeObject.getString("list_bg_color");
				colorTitle+=""+themeObject.getString("list_txt_color");
				colorDate+=""+themeObject.getString("list_subtxt_color");
				
				String strUrl="";
				strUrl+=""+mListDummy.get(position).get("eventListImage");
				// The background color is applied only to rows without a list image; rows with an
				// image show the banner instead.
				if(strUrl.trim().equals("") )
				{
					if(!colorList.equals(""))
						mHolder.rlayoutMain.setBackgroundColor(res.setNewColor(R.color.list_bg_color, Color.parseColor(colorList)));
				}
				if(!colorTitle.equals(""))
				{
					mHolder.lblTitle.setTextColor(res.setNewColor(R.color.list_txt_color, Color.parseColor(colorTitle)));
				}
				if(!colorDate.equals(""))
				{
					mHolder.tvExpoDesc.setTextColor(res.setNewColor(R.color.list_subtxt_color, Color.parseColor(colorDate)));
					
					mHolder.lblDate.setTextColor(res.setNewColor(R.color.list_subtxt_color, Color.parseColor(colorDate)));
					mHolder.lblCity.setTextColor(res.setNewColor(R.color.list_subtxt_color, Color.parseColor(colorDate)));
				}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				mHolder.lblTitle
						.setText(mListDummy.get(position).get("name"));
				
				String expoDescription = mListDummy.get(position).get("shortDesc");
				Log.i("@@@@@", "expoDescription====>"+expoDescription);
				try
				{
					if(mListDummy.get(position).get("shortDesc").length()>0)
					{
						mHolder.tvExpoDesc.setVisibility(View.VISIBLE);
						mHolder.tvExpoDesc
						.setText(mListDummy.get(position).get("shortDesc"));
					}
					else
						mHolder.tvExpoDesc.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Lowercased so that it can be matched with a lowercase searchedText. For a title
				// "Food Expo" and searchedText "expo", startPos is 5 and endPos 9, and the span
				// colors those characters of the original-case name. If the span cannot be
				// applied, the catch below falls back to the plain title.
				String stritemTitle=mListDummy.get(position).get("name");
				stritemTitle=stritemTitle.toLowerCase(Locale.getDefault());
				
				if(!searchedText.equals("")){
					if(stritemTitle.contains(searchedText))
					{
						Log.e("test" ,stritemTitle+" contains: "+searchedText);
						try
						{
							int startPos = stritemTitle.indexOf(searchedText);
							int endPos = startPos + searchedText.length();
							
							Spannable spanText = Spannable.Factory.getInstance().newSpannable(mListDummy.get(position).get("name"));
							spanText.setSpan(
									new ForegroundColorSpan(getResources().getColor(R.color.searched_string_color)), startPos,
									endPos,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mHolder.lblTitle.setText(spanText,
									TextView.BufferType.SPANNABLE);
						}catch(Exception e)
						{
							mHolder.lblTitle.setText(mListDummy.get(position).get("name"));
							e.printStackTrace();
						}
						
					}
					else
						mHolder.lblTitle.setText(mListDummy.get(position).get("name"));
				}
				else
					mHolder.lblTitle.setText(mListDummy.get(position).get("name"));		
				try
				{
					
					// Builds the start day, a dash, the end day, then the month and year of the
					// end date only. For example, a start on the 14th and an end on the 16th give
					// "14 - 16 " followed by the end date's month name and year.
					Calendar mCal1 = Calendar.getInstance();
					mCal1.setTime(mFmt.parse(mListDummy.get(position).get("startDate")));
	
					Calendar mCal2 = Calendar.getInstance();
					mCal2.setTime(mFmt.parse(mListDummy.get(position).get("endDate")));
	
					String dateText = mCal1.get(Calendar.DAY_OF_MONTH) + " - "
							+ mCal2.get(Calendar.DAY_OF_MONTH) + " "
							+ mformt.format(mCal2.getTime());
	
					mHolder.lblDate.setText("" + dateText);
					
					Log.i(" date"+position, "->>>" + dateText);
	
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				mHolder.lblCity
						.setText(mListDummy.get(position).get("address"));
				
				Log.i(" "+position, "->>>" + mListDummy.get(position).get("address"));
				// Uses the list image if present, otherwise the expo logo if non-empty, otherwise
				// the horizontal_thumb drawable directly.
				if(!listImageUrl.trim().equals(""))
					imloader.DisplayImage("" + mListDummy.get(position).get("eventListImage"), mHolder.imgBanner, R.drawable.horizontal_thumb);
				
				else if (mListDummy.get(position).get("expoLogo") != null&& (mListDummy.get(position).get("expoLogo").length() > 0))
				{
					imloader.DisplayImage("" + mListDummy.get(position).get("expoLogo"), mHolder.imgBanner, R.drawable.horizontal_thumb);
				}
				else
					mHolder.imgBanner.setImageResource(R.drawable.horizontal_thumb);
				
				if(fromWhichFrag.equals("visited"))
				{
					String mCurrentDateStr = mListDummy.get(position).get(
							("endDate")).toString().split(" ")[0];
					mCurrentDateStr=mCurrentDateStr.replaceAll("-", "/");
							
					DateFormat dateFormat = new SimpleDateFormat(
							"yyyy/MM/dd", Locale.US);
					Date convertedDate = new Date();
					try {
						convertedDate = dateFormat.parse(mCurrentDateStr);
		
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Date c = new Date();
					
					String mDatestr = dateFormat.format(c);
		
					System.out.println("=>>" + mDatestr);
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			return mView;
		}

		/**
		 * Posts the user id, the expo id and a security key to XLogic. The key is the MD5 of a
		 * fixed prefix followed by the device id. A response message of 6 deletes the visited expo
		 * from the local database, 5 does nothing, and 2 shows a short error toast; other codes
		 * and network errors produce no change here.
		 */
		public void deleteVisitedExpo(final Context mContext1, String userId,
				final String expoId) {

			Map<String, String> postMap;

			postMap = new HashMap<String, String>();
			postMap.put("end_user_id", "" + userId);
			postMap.put("securityKey", ""
					+ CryptUtils.md5("SECURITY_KEY_SALT_PLACEHOLDER"
							+ DeviceUtils.getDeviceId(mContext1)));
			postMap.put("expo_id", "" + expoId);
			
			XLogic.deleteVisitedExpo(new ResponseListener() {

				@Override
				public void onResponse(JSONObject response) {
					super.onResponse(response);
					try {
						Log.i("deleteVisitedExpo=====>", "==>deleteVisitedExpo response====>"+response.toString());
						if (response.getInt("message") == 6)
						{
							Log.i("deleteVisitedExpo=====>", "==>deleteVisitedExpo in delete====>");
							dbExpo.deleteVisitedExpo(expoId);
						} else if (response.getInt("message") == 5)
						{
							// nothing to do
						} else if (response.getInt("message") == 2)
						{
							Toast.makeText(mContext1, R.string.something_wrong,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
				}

			}, postMap);
		}
		
		/**
		 * Holds the views of one row so that recycled rows can be refilled without new
		 * findViewById lookups.
		 */
		public class ExpoHolder {
			public ImageView imgBanner;
			public TextView lblTitle, lblDate, lblCity,tvExpoDesc;
			public RelativeLayout rlayoutMain;
		}
	}
}
