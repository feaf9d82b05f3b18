/*
 * Shows one live-poll question for an event session as radio buttons, sends the chosen answer, and
 * rotates banner ads along the bottom. onCreate wires the views, reads expoId and starts the
 * banner rotation, and onResume applies header colors, re-reads the intent extras and fetches the
 * question. The fetch runs through getPollQnA, getPollQnAFrnServer, parsePollQnA and
 * addRadioButtons, which fill queId, question and alistPollOption. Submitting reads the RadioGroup
 * that addRadioButtons placed at child index 1 of lin and sends its checked id through
 * sendAnsToServer and parseUpdateQnA. The banner Timer t runs until onDestroy cancels it.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.net.GetRequest;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.ui.fragments.XPMessageDialog;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XPLivePollingActivity extends XPBase implements View.OnClickListener,XPMessageDialog.XPDialogListener,SwipeRefreshLayout.OnRefreshListener{

	private static final String TAG = "XPLivePollingActivity";

	private Button btnSubmit;

	private LinearLayout lin;
	ModelAds dbAds;
	/**
	 * Options of the question currently shown; each map holds "id" and "value" from the server. It
	 * is cleared on every resume and before each question is parsed, so it never mixes options of
	 * two questions.
	 */
	private ArrayList<Map<String, String>> alistPollOption = new ArrayList<>();

	private View empty;
	/**
	 * Id of the question being shown, sent back as question_id; it stays empty until a successful
	 * fetch sets it.
	 */
	private String queId ="";
	private String question = "";
	private ProgressBar progressBar;
	private RelativeLayout rlMain,rlNoInternet;
	private TextView tvQue;
	LinearLayout ll_Ads;

	private String expoId ="";
	private String sessionId ="";


	/**
	 * Launch source from the "from" extra; the value "Gcm", compared without case, makes back and
	 * the dialog's neutral button open HomeActivity after finishing.
	 */
	private String from="";
	private Context mContext;

	private ImageView  imgHome,imgSearch,imgBack;
	private TextView tvHeader;
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout rlheader;

	// refreshes the banner ads when an "updateAds" broadcast arrives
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mStore is set first because setTheme, showBannerAds and both requests read stored values
		// from it.
		mStore = new LocalStorage(this);
		setTheme(R.style.hotel);
		setContentView(R.layout.activity_live_polling);
		mContext=this;
		rlMain = (RelativeLayout)findViewById(R.id.rl_main);
		rlNoInternet = (RelativeLayout)findViewById(R.id.rl_no_internet);
		progressBar =(ProgressBar)findViewById(R.id.progressBar1);

		empty = findViewById(R.id.txtNoPoll);

		lin =(LinearLayout) findViewById(R.id.lin_livepoll);



		tvQue =(TextView) findViewById(R.id.tv_que);

		btnSubmit= (Button) findViewById(R.id.btn_submit);
		// Submit and the no-internet panel share this activity as listener and are told apart by
		// view id in onClick.
		btnSubmit.setOnClickListener(this);

		rlNoInternet.setOnClickListener(this);

		imgHome=(ImageView) findViewById(R.id.img_home);
		imgBack =(ImageView) findViewById(R.id.img_back);


		imgSearch =(ImageView) findViewById(R.id.ImgSearch);
		tvHeader=(TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("Live Poll");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		rlheader=(RelativeLayout) findViewById(R.id.rl_header);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,

				android.R.color.holo_green_light,

				android.R.color.holo_orange_light,

				android.R.color.holo_red_light);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentFocus can be null when no view has focus, so the keyboard hiding sits
				// in a try block and finish still runs.
				try
				{
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(XPLivePollingActivity.this.getCurrentFocus().getWindowToken(), 0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				finish();
			}
		});

		String extraExpoId = getIntent().getStringExtra("expoId");
		// expoId stays empty when the extra is missing; onResume reads the extras again later.
		if (extraExpoId != null) expoId = extraExpoId;
		dbAds=new ModelAds(mContext);
		Map<String,String>map= dbAds.getFullAds(expoId);
		// Needs dbAds and expoId from the lines above, since it looks up the banner ads for this
		// event.
		showBannerAds();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// setTheme catches a color value that Color.parseColor rejects, so getPollQnA still
			// runs.
			setTheme();
			// Cleared before refetching so a resume never appends options to those already held.
			alistPollOption.clear();

			Bundle extras = getIntent().getExtras();
			expoId=extras.getString("expoId");
			sessionId=extras.getString("sessionId");
			from = extras.getString("from");
			getPollQnA();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the theme JSON stored for the selected expo and applies only the drawer icon, header
	 * background and header title colors. A key missing from the JSON leaves its value empty, and
	 * an empty value leaves that view as the layout drew it.
	 */
	private void setTheme(){
		String listSubTextColor,listTextColor,viewBgColor,selectedItemBgColor,unselectedItemBgColor,taskHeaderBgColor,taskHeaderTextColor,taskItemBgColor,taskItemTextColor;

		Res res= new Res(mContext.getResources());
		listSubTextColor="";
		listTextColor="";
		try {
			final ModelExpoTheme dbExpoTheme = new ModelExpoTheme(
					mContext);

			// The "" prefix turns a null theme into the text "null", which JSONObject rejects with
			// a JSONException that the catch below absorbs.
			String jsonTheme = "" + dbExpoTheme.getExpoTheme(mStore.get(
					"selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "Theme===" + jsonTheme);
			JSONObject jsonobj = new JSONObject(jsonTheme);
			listTextColor="";
			listSubTextColor="";
			listTextColor="";
			unselectedItemBgColor="";
			selectedItemBgColor="";
			taskHeaderBgColor="";
			taskHeaderTextColor="";
			taskItemBgColor="";
			taskItemTextColor="";
			viewBgColor = "";
			String headerBg="";
			String headerTitleText="";
			String drawerIconColor = "";


			if (jsonobj.has("event_detail_page_subtab_header_bg_color")) {
				taskHeaderBgColor = "" + jsonobj.getString("event_detail_page_subtab_header_bg_color");
			}

			if (jsonobj.has("event_detail_page_subtab_header_text_color")) {
				taskHeaderTextColor = "" + jsonobj.getString("event_detail_page_subtab_header_text_color");
			}


			if (jsonobj.has("list_bg_color")) {
				taskItemBgColor = "" + jsonobj.getString("list_bg_color");
			}

			if (jsonobj.has("list_txt_color")) {
				taskItemTextColor = "" + jsonobj.getString("list_txt_color");
			}


			if (jsonobj.has("list_subtxt_color")) {
				listSubTextColor = "" + jsonobj.getString("list_subtxt_color");
			}

			if (jsonobj.has("button_bg_color")) {
				unselectedItemBgColor = "" + jsonobj.getString("button_bg_color");
			}

			if (jsonobj.has("button_bg_color_active")) {
				selectedItemBgColor = "" + jsonobj.getString("button_bg_color_active");
			}


			if (jsonobj.has("button_text_color")) {
				listTextColor = "" + jsonobj.getString("button_text_color");
			}

			// Both button text keys write listTextColor, so when both are present the active color
			// wins.
			if (jsonobj.has("button_text_color_active")) {
				listTextColor = "" + jsonobj.getString("button_text_color_active");
			}


			if (jsonobj.has("session_strip_color")) {
				viewBgColor = "" + jsonobj.getString("session_strip_color");
			}
			if (jsonobj.has("drawer_icon_color")) {
				drawerIconColor = "" + jsonobj.getString("drawer_icon_color");
			}

			if (jsonobj.has("event_detail_page_header_bg_color")) {
				headerBg = "" + jsonobj.getString("event_detail_page_header_bg_color");
			}
			if (jsonobj.has("event_detail_page_header_text_color")) {
				headerTitleText = "" + jsonobj.getString("event_detail_page_header_text_color");
			}
			// get image as per custom color
			if (!drawerIconColor.equals("")) {
				// Recolors the home_menu drawable to the drawer icon color and shows it on the
				// back image; a failure here only skips the icon.
				try {
					Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
					imgBack.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(!headerBg.equals("")) {
				// Color.parseColor throws IllegalArgumentException on a malformed value; the catch
				// below then ends the method, so the status bar and title colors are skipped as
				// well.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerBg)));
				Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerBg)));
			}

			if(!headerTitleText.equals(""))
				tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTitleText)));



		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}
	/**
	 * Banner state shared by showBannerAds and its Runnable: position is the page shown and t
	 * drives the rotation.
	 */
	NonSwipeableViewPager mViewPager;
	int position=0;
	Timer t;
	private void showBannerAds() {
		// An empty ad list hides the whole ad strip and starts no timer.
		final ArrayList<Map<String, String>> alist=dbAds.getBannerAds(expoId);
		ll_Ads =(LinearLayout)findViewById(R.id.ll_Ads);
		if(alist.size()!= 0){
			ll_Ads.setVisibility(View.VISIBLE);
			AdsAdapter	mAdapter=new AdsAdapter(this, alist);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
			mViewPager.setAdapter(mAdapter);

			// Resumes at the last stored index wrapped to the current ad count; for example, a
			// stored 7 with 3 ads starts on page 1.
			position=mStore.get("ads_banner_lastindex", 0) % alist.size();
			mViewPager.setCurrentItem(position, true);

			// The Handler belongs to the main thread, so the Timer's background ticks post their
			// page changes to the UI thread.
			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				public void run() {
					Log.i(TAG+mViewPager.getCurrentItem(),"alist.size()" + (alist.size()-1)+"");

					try {
						position = position + 1;
						// With 3 ads, position steps 1, 2, then 3, which wraps to 0 and jumps
						// without animation; pages in between use the animated change.
						if(position%alist.size()==0){
							position=0;
							mViewPager.setCurrentItem(position,false);
						}
						else{
							Log.i("slid show","start");
							mViewPager.setCurrentItem(position, true);
						}

						// Saves the new index so the next call resumes from it, then records an
						// impression for the ad now on screen.
						mStore.set("ads_banner_lastindex",position);
						Utils.updateImpressionDB(mContext, alist.get(position).get("ads_banner_id"), false);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};


			t = new Timer();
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
		// t is null when no ads were found; otherwise cancelling it stops further posts to the
		// destroyed activity.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// A "Gcm" launch finishes and opens HomeActivity; any other value only finishes.
		if(from.equalsIgnoreCase("Gcm")){
			finish();
			startActivity(new Intent(XPLivePollingActivity.this, HomeActivity.class));
		}
		else{
			finish();
		}
		super.onBackPressed();
	}


	/**
	 * Picks between the main panel and the no-internet panel by connectivity; only the online
	 * branch requests the question.
	 */
	private void getPollQnA() {
		try {


			if (NetworkUtils.isConnectingToInternet(mContext)) {
				rlMain.setVisibility(View.VISIBLE);
				rlNoInternet.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				empty.setVisibility(View.GONE);


				getPollQnAFrnServer();

			} else {
				empty.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				rlMain.setVisibility(View.GONE);
				rlNoInternet.setVisibility(View.VISIBLE);

			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends operation getPollsQuestion with the stored end user id, the session and the event
	 * through XLogic.getCountry. After clearing the Volley cache, a response is parsed into the
	 * screen, and an error is reported through Utils.handleError before the activity finishes.
	 */
	private void getPollQnAFrnServer() {
		showProgressDialog("Please wait...   ");


		final Map<String, String> postParam = new HashMap<String, String>();
		postParam.put("operation","getPollsQuestion");
		postParam.put("user_id", mStore.get("end_user_id", "")+ "");
		postParam.put("session_id", sessionId);
		postParam.put("event_id", expoId);
		Log.i("respo -->>>", "finish  session_id" + sessionId);
		Log.i("respo -->>>", "finish expoId" + expoId);

		String queryString= GetRequest.urlEncodeUTF8(postParam);
		String url ="https://api.example/XPAPI/user.php?"+queryString;

		Log.i(TAG, "QnA preferences url====>" + url);

		Utils.clearVollyCache();
		// If the connection dropped since getPollQnA checked it, the spinner is hidden and no
		// request is made.
		if(NetworkUtils.isConnectingToInternet(XPLivePollingActivity.this)){
			XLogic.getCountry(new ResponseListener(){
				@Override
				public void onResponse(JSONObject object) {
					super.onResponse(object);

					Log.i(TAG,"finish  QnA resp" + object);
					hideProgressDialog();
					parsePollQnA(object);

				}

				@Override
				public void onErrorResponse(VolleyError e) {
					super.onErrorResponse(e);
					Utils.handleError(XPLivePollingActivity.this, e, 0);
					hideProgressDialog();
					finish();
				}
			},postParam);

		}
		else{
			Log.i("-->>>","finish progress QnA");
			hideProgressDialog();
		}



	}

	/**
	 * Handles the getPollsQuestion reply by status and message codes; status 1 with message 6
	 * carries the question data.
	 */
	private void parsePollQnA(JSONObject json) {

		int status;
		int message;
		try {
			status = json.getInt("status");



			if (status == 1) {


				message = json.getInt("message");



				if (message == 6) {
					JSONArray jarr = json.getJSONArray("data");
					queId ="";
					question = "";


					 // Each element overwrites queId and question and clears the options, so only
					 // the last question in data is kept; with two questions, the second is shown.
					 for (int i = 0; i < jarr.length(); i++) {

						 JSONObject jobj =jarr.getJSONObject(i);
						 queId = jobj.getString("question_id");
						 question = jobj.getString("question");
						 JSONArray subjarr = jobj.getJSONArray("option");
						 alistPollOption.clear();
						 for (int j = 0; j < subjarr.length(); j++) {


							 JSONObject subjobj = subjarr
									 .getJSONObject(j);
							 Map<String, String> mapDay = new HashMap<String, String>();
							 mapDay.put("id", subjobj.getString("id"));
							 mapDay.put("value", subjobj.getString("value"));

							 alistPollOption.add(mapDay);

						 }

					 }
					 // No options shows the no-poll text and hides submit, so an empty group can't
					 // be submitted.
					 if (alistPollOption.size()<=0){
						 empty.setVisibility(View.VISIBLE);
						 btnSubmit.setVisibility(View.GONE);


					 }else{
						 empty.setVisibility(View.GONE);
						 btnSubmit.setVisibility(View.VISIBLE);
					 }


					addRadioButtons(alistPollOption);


				}
			} else if (status == 0) {

				message = json.getInt("message");

				 if (message == 1) {
					justToast(getResources().getString(R.string.something_wrong));
						finish();
				} else if (message == 2) {
					justToast(getResources().getString(R.string.something_wrong));
				} else if (message == 11) {
					empty.setVisibility(View.VISIBLE);
				}

				else {
					justToast(getResources().getString(R.string.something_wrong));
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
		}

	}

	@SuppressLint("ResourceType")
	public void addRadioButtons(ArrayList<Map<String, String>> options) {
		//This will Dynamically create the Buttons and add them to the LinearLayout

		lin.removeAllViews();   //first remove all the views from LinearLayout

		tvQue.setText(question);
		lin.addView(tvQue, 0);

		RadioButton[] rb = new RadioButton[options.size()];



		RadioGroup rg = new RadioGroup(this); //create the RadioGroup
		RadioGroup.LayoutParams lprg = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 20 above the group and 30 above each button.
		lprg.setMargins(0, 20, 0, 0);
		rg.setLayoutParams(lprg);
		rg.setOrientation(RadioGroup.VERTICAL);

		for (int i = 0; i<options.size(); i++){
			rb[i]  = new RadioButton(this);
			RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			rprms.setMargins(0, 30, 0, 0);
			rb[i].setLayoutParams(rprms);
			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_size));
			rg.addView(rb[i]);
			rb[i].setText(options.get(i).get("value"));
			rb[i].setId(Integer.parseInt(options.get(i).get("id")));
		}
		lin.addView(rg,1);//you add the whole RadioGroup to the layout

	}




	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_submit:
			try {
				// Child 1 is the RadioGroup built by addRadioButtons; if it is absent, the cast or
				// call fails into the outer catch.
				RadioGroup rgp = (RadioGroup) lin.getChildAt(1);
				int radioButtonId = rgp.getCheckedRadioButtonId();

				Log.i("=====>","on btn_submit===>"+radioButtonId);

				// RadioGroup reports -1 when no button is checked.
				if( radioButtonId == -1 )//no radio buttons are checked
				{
					Log.e("Nothing selected", "Nothing selected");
					justToast(getResources().getString(R.string.select_option_first));
				}
				else//one of the radio buttons is checked
				{
					RadioButton selectedRadioButton = (RadioButton)rgp.findViewById(radioButtonId);
					String selectedRadioString = selectedRadioButton.getText().toString();
					Log.e("RadioString id",""+radioButtonId);
					Log.e("RadioString",selectedRadioString);
					try {

						if (NetworkUtils.isConnectingToInternet(mContext)) {
							rlMain.setVisibility(View.VISIBLE);
							rlNoInternet.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);


							// The checked button's id is the server option id, so it is sent as
							// the answer directly.
							sendAnsToServer(radioButtonId);

						} else {
							progressBar.setVisibility(View.GONE);
							rlMain.setVisibility(View.GONE);
							rlNoInternet.setVisibility(View.VISIBLE);

						}

					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}




			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.rl_no_internet:
			Log.i("@@@@@@@","rl_no_internet clicked");
			try {
				// Hides the retry panel and shows the spinner, then retries the fetch after one
				// second.
				rlNoInternet.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						getPollQnA();
					}
				}, 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends operation updatePollQuesAnswer with the user, session, event, queId and chosen option
	 * id. A cached reply for the same url is used only while offline; otherwise the request goes
	 * out, and an error reports and closes.
	 */
	private void sendAnsToServer(int radioButtonId) {
		showProgressDialog("Please wait...   ");


		final Map<String, String> postParam = new HashMap<String, String>();
		postParam.put("operation","updatePollQuesAnswer");
		postParam.put("user_id", mStore.get("end_user_id", "")+ "");
		postParam.put("session_id", sessionId);
		postParam.put("event_id", expoId);
		postParam.put("question_id", queId+"");
		postParam.put("answer_id", radioButtonId+"");

		String queryString= GetRequest.urlEncodeUTF8(postParam);
		String url ="https://api.example/XPAPI/user.php?"+queryString;

		Log.i("!!!!!!!!!!!!!", "updateQnA preferences url====>" + url);

		JSONObject  objectCache =getCachedJsonObject(url);

		 if(objectCache!=null && !NetworkUtils.isConnectingToInternet(XPLivePollingActivity.this)){
			Log.i("-->>>","finish progress updateQnA");
			hideProgressDialog();
			parseUpdateQnA(objectCache);
		}
		else{
			XLogic.getCountry(new ResponseListener(){
				@Override
				public void onResponse(JSONObject object) {
					super.onResponse(object);

					Log.i("respo -->>>","finish  updateQnA resp"+object);
					hideProgressDialog();
					parseUpdateQnA(object);

				}

				@Override
				public void onErrorResponse(VolleyError e) {
					super.onErrorResponse(e);
					Utils.handleError(XPLivePollingActivity.this, e, 0);
					hideProgressDialog();
					finish();
				}
			},postParam);

		}

	}
	/**
	 * Handles the answer reply: status 1 with message 6 opens the common dialog tagged "submit
	 * poll".
	 */
	private void parseUpdateQnA(JSONObject json) {

		int status;
		int message;
		try {
			status = json.getInt("status");



			if (status == 1) {


				message = json.getInt("message");



				if (message == 6) {
					Utils.commonDialog(XPLivePollingActivity.this,getResources().getString(R.string.app_name_sha), getResources().getString(R.string.submit_poll), getResources().getString(R.string.ok), "", "submit poll");

				}
			} else if (status == 0) {

				// Status 0 with message 3 means the poll was answered already; message 2 changes
				// nothing, and message 1 or any other code shows an error and closes.
				message = json.getInt("message");

				 if (message == 1) {
					 justToast(getResources().getString(R.string.something_wrong));
						finish();
				} else if (message == 2) {
					// nothing to do
				} else if (message == 3) {
					justToast(getResources().getString(R.string.already_answered_poll));
					finish();
				}
				else {
					justToast(getResources().getString(R.string.something_wrong));
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
		}
	}

	/**
	 * Looks up the Volley cache entry keyed by the url and parses its bytes as UTF-8 JSON. It
	 * returns null on a miss or on bad data, and a miss also invalidates that key.
	 */
	private JSONObject getCachedJsonObject(String url) {

		Cache cache = AppController.getInstance().getRequestQueue()
				.getCache();
		Cache.Entry entry = cache.get(url);
		if (entry != null) {
			try {
				String dataStr = new String(entry.data, "UTF-8");
				return new JSONObject(dataStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			invalidateVollyCache(url);

		}
		return null;
	}
	private void invalidateVollyCache(String url) {

		Cache cache = AppController.getInstance().getRequestQueue()
				.getCache();

		// Passing true marks the entry fully expired rather than only due for refresh.
		cache.invalidate(url, true);
	}

	@Override
	public void onNeutralClick() {
		if(from.equalsIgnoreCase("Gcm")){
			finish();
			startActivity(new Intent(XPLivePollingActivity.this, HomeActivity.class));
		}
		else{
			finish();
		}
	}

	@Override
	public void onRefresh() {
		try {
			if (Utils.checkeInternetConnection(mContext)) {

				getPollQnA();
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					swipeLayout.setRefreshing(false);
				}
			}, 5000);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
