/*
 * Shows an event's registration page in a WebView, with a themed header, an offline retry panel, a
 * QR scan button and a rotating banner-ad strip. onCreate reads the ExpoEntity and header name
 * from the intent extras, wires the views, installs AppWebViewClients and calls callWebView, which
 * hands off to ShowRegistrationPage to build and load the registration URL. onResume reapplies the
 * theme stored for the selected expo. showBannerAds starts a Timer whose task posts slide changes
 * to a main-thread Handler, and onDestroy cancels that Timer.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.AdsAdapter;
import com.zenvalor.mealf2019.db.ModelAds;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.NonSwipeableViewPager;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.TransparentProgressDialog;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class OrgRegistrationWeb extends XPBase  {

	private static final String TAG = OrgRegistrationWeb.class.getSimpleName();
	/**
	 * Used as the request code when starting the scanner, and onActivityResult also compares the
	 * result code against it, so a scan is only processed when both equal 10.
	 */
	private static final int CAPTURE_IMAGE = 10;
	private Context context;

	ProgressDialog dialog;
	RelativeLayout rlNoInternet;
	ProgressBar pb;
	protected boolean active = true;
	protected int splashTime = 5000;
	String from;
	private TextView emptyReg;

	private ImageView imgBack, imgHome, imgSearch;
	private TextView tvHeader;
	private RelativeLayout rlheader;

	EditText et;
	Context mContext;
	WebView webView;

	private ExpoEntity expoEntity;
	PopupWindow window = null;
	View popupView = null;
	Button bCheckinScan;
	LinearLayout ll_Ads;
	NonSwipeableViewPager mViewPager;
	ModelAds dbAds;
	/**
	 * position is the index of the banner currently shown; the Timer task in showBannerAds
	 * advances it, and the same Timer is cancelled in onDestroy.
	 */
	int animnext = 0;
	int position = 0;
	Timer t;

	String headerText = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.hotel);
		setContentView(R.layout.org_reg_web);
		Log.i(TAG, "---??oncreate called");

		bCheckinScan = (Button) findViewById(R.id.ButtonScan);

		rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);

		mContext = this;
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(ProgressBar.GONE);

		emptyReg = (TextView) findViewById(R.id.txtNoReg);

		// The extras must hold "expoEntity"; without it expoEntity stays null and the later calls
		// that read it fail.
		Bundle b = getIntent().getExtras();
		expoEntity = (ExpoEntity) b.getSerializable("expoEntity");
		// Appending "" turns a missing headerName into the literal text "null" instead of a null
		// reference.
		headerText = b.getString("headerName") + "";

		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);

		imgSearch = (ImageView) findViewById(R.id.ImgSearch);

		tvHeader = (TextView) findViewById(R.id.tvheaderTitle);
		imgSearch.setVisibility(View.GONE);

		tvHeader.setText(headerText);
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);

		rlheader = (RelativeLayout) findViewById(R.id.rl_header);

		imgBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// getCurrentFocus can return null when no view has focus; the exception is caught
				// so finish still runs.
				try {
					InputMethodManager imm = (InputMethodManager) OrgRegistrationWeb.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(OrgRegistrationWeb.this.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		// Constructing AppWebViewClients makes the progress bar visible, and its onPageFinished
		// hides it again.
		webView.setWebViewClient(new AppWebViewClients());
		webView.setWebChromeClient(new WebChromeClient());

		callWebView();

		rlNoInternet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("@@@@@@@", "rl_no_internet clicked");

				try {

					// Hides the retry panel and shows the spinner, then waits 1000 ms before
					// retrying. The Handler is created on the UI thread, so callWebView runs
					// there.
					rlNoInternet.setVisibility(View.GONE);
					pb.setVisibility(ProgressBar.VISIBLE);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						public void run() {
							callWebView();
						}
					}, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bCheckinScan.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {
				Intent i = new Intent(OrgRegistrationWeb.this, XPQRScannerLeads.class);
				// The scanner's answer arrives in onActivityResult under this request code.
				startActivityForResult(i, CAPTURE_IMAGE);

			}
		});

		//-----------------------Ads showing methods------------------------//
		dbAds = new ModelAds(mContext);
		Map<String, String> map = dbAds.getFullAds(expoEntity.getExpoId());
		showBannerAds();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Theme values are reapplied on every resume, not only on creation.
			setTheme();
			mStore.set(Globals.XPBASE_OF, "xpexpodetails");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only drawer_icon_color, event_detail_page_header_bg_color and
	 * event_detail_page_header_text_color change views here: they tint the back icon, and colour
	 * the header with the status bar and the title text. error_text_color from the separate
	 * common_theme JSON colours the empty-registration text.
	 */
	private void setTheme() {
		try {
			String drawer_icon_color = "", eventdetail_header_bg_clr = "", header_txtclr = "";

			Res res = new Res(mContext.getResources());
			ModelExpoTheme theme = new ModelExpoTheme(mContext);
			// With no stored theme, "" + null yields "null", which JSONObject rejects with a
			// JSONException; the catch below swallows it and no colours are applied.
			String themes = "" + theme.getExpoTheme(mStore.get("selected_expo_id", ""));
			Log.d(EventListFragment.class.getSimpleName(), "Jordan===" + themes);

			JSONObject jo = new JSONObject(themes);
			if (jo.has("event_detail_page_subtab_header_bg_color")) {
				String eventlistpg_subtab_hdbg_clr = "" + jo.getString("event_detail_page_subtab_header_bg_color");
			}
			if (jo.has("event_detail_page_subtab_header_text_color")) {
				String eventlistpg_subtab_hdtxt_clr = "" + jo.getString("event_detail_page_subtab_header_text_color");
			}
			if (jo.has("list_bg_color")) {
				String event_list_bg_clr = "" + jo.getString("list_bg_color");
			}
			if (jo.has("list_txt_color")) {
				String event_list_header_txtclr = "" + jo.getString("list_txt_color");
			}
			if (jo.has("list_subtxt_color")) {
				String event_list_sub_txtclr = "" + jo.getString("list_subtxt_color");
			}
			if (jo.has("button_bg_color")) {
				String bttn_bg_clr = "" + jo.getString("button_bg_color");
			}
			if (jo.has("button_bg_color_active")) {
				String bttn_bg_clr_active = "" + jo.getString("button_bg_color_active");
			}
			if (jo.has("button_text_color")) {
				String bttn_txt_clr = "" + jo.getString("button_text_color");
			}
			if (jo.has("button_text_color_active")) {
				String bttn_txt_clr_active = "" + jo.getString("button_text_color_active");
			}
			if (jo.has("session_strip_color")) {
				String session_stripe_clr = "" + jo.getString("session_strip_color");
			}
			if (jo.has("drawer_icon_color")) {
				drawer_icon_color = "" + jo.getString("drawer_icon_color");
			}
			if (jo.has("event_detail_page_header_bg_color")) {
				eventdetail_header_bg_clr = "" + jo.getString("event_detail_page_header_bg_color");
			}
			if (jo.has("event_detail_page_header_text_color")) {
				header_txtclr = "" + jo.getString("event_detail_page_header_text_color");
			}
			// An empty string means the key was absent, so the default look is kept.
			if (!drawer_icon_color.equals("")) {
				try {
					Bitmap colouredBitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawer_icon_color);
					imgBack.setImageBitmap(colouredBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!eventdetail_header_bg_clr.equals("")) {
				// Color.parseColor throws IllegalArgumentException on a malformed value; that
				// escapes this method and is caught in onResume.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(eventdetail_header_bg_clr)));
				Utils.setStatusBarColor(OrgRegistrationWeb.this, res.setNewColor(R.color.hotel_header, Color.parseColor(eventdetail_header_bg_clr)));
			}
			if (!header_txtclr.equals("")) {
				tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(header_txtclr)));
			}

			String common_theme = mStore.get("common_theme", "");
			// An empty common_theme makes the JSONObject constructor throw, and getString throws
			// if error_text_color is missing; either way the text keeps its default colour.
			JSONObject common_themejo = new JSONObject(common_theme);
			String error_text_color = "" + common_themejo.getString("error_text_color");
			if (!error_text_color.equals("")) {
				emptyReg.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void callWebView() {
		try {

			ShowRegistrationPage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void ShowRegistrationPage() {
		// There are three outcomes: offline shows the retry panel; online with an empty
		// registration URL shows the no-registration text; otherwise the page loads.
		if (Utils.checkeInternetConnection(mContext)) {
			pb.setVisibility(ProgressBar.GONE);
			rlNoInternet.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// The parameters are joined with "&", so they extend a query string the registration
			// URL already carries. For example "reg?a=1" becomes
			// "reg?a=1&user_id=42&event_id=7&user_type=visitor".
			String url = expoEntity.getRegUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&event_id=" + expoEntity.getExpoId()
					+ "&user_type=" + mStore.get("user_type", "");
			Log.i("url2------->>>", "" + url);

			if (expoEntity.getRegUrl().length() != 0) {
				emptyReg.setVisibility(View.GONE);
				webView.loadUrl(url);
			} else {
				webView.setVisibility(View.GONE);
				emptyReg.setVisibility(View.VISIBLE);
			}
		} else {
			pb.setVisibility(ProgressBar.GONE);
			rlNoInternet.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps navigation inside this WebView and hides the progress bar once a page has finished
	 * loading.
	 */
	public class AppWebViewClients extends WebViewClient {
		public AppWebViewClients() {
			pb.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the app handled the navigation, so the link loads
			// here and not in an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pb.setVisibility(ProgressBar.GONE);
		}

	}

	/**
	 * Shows a TransparentProgressDialog on the UI thread before the background step and dismisses
	 * it afterwards. The td field carries the dialog from onPreExecute to onPostExecute.
	 */
	private class PostTask extends AsyncTask<String, Integer, String> {

		TransparentProgressDialog td;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			td = new TransparentProgressDialog(OrgRegistrationWeb.this, R.drawable.pp);
			td.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String param = params[0];
			return "All Done!";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			td.dismiss();
		}
	}

	protected void onPause() {
		// Sets the slide animation used for the transition that is leaving this screen.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		super.onPause();
		Log.i(TAG, "---??onPause called");
	};

	@Override
	protected void onDestroy() {
		// The Timer runs on its own thread and would keep posting banner updates after the
		// activity is gone.
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CAPTURE_IMAGE) {
			Log.i("Scan result==>", "");
			// A null intent or missing "data" extra raises an exception, which the catch below
			// logs.
			if (resultCode == CAPTURE_IMAGE) {
				try {
					final String result = intent.getStringExtra("data");
					Log.i(TAG, "check in final result==> callfrom=QR" + result);

					// The split treats ":$" literally. The text before the first separator is the
					// id, so "123:$abc" gives "123"; text without a separator is used whole.
					String[] splitStr = result.split("\\:\\$");
					String scannedId = splitStr[0];

					//------------------INTERCEPT THE SCANNED CODE-------------------//
					if (scannedId.equals("") || scannedId.equals("null")) {
						Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
					} else {
						String url = expoEntity.getRegUrl() + "&user_id=" + mStore.get("end_user_id", "") + "&event_id="
								+ expoEntity.getExpoId() + "&user_type=" + mStore.get("user_type", "");
						Log.i("url------->>>", "" + url);

						webView.loadUrl(url);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Log.i("111Scan final result==>", "@@@@@@@@@@@@@@@@@ ");

			}

		} else {
			Log.i("222Scan final result==>", "@@@@@@@@@@@@@@@@@ ");

		}
	}

	/**
	 * Shows a title-less, fullscreen message dialog with a single OK button. Mode "info" paints
	 * the text black, "warning" paints it red, and any other mode keeps the layout's colour.
	 */
	public void alert(String msg, String mode) {
		final Dialog dialog = new Dialog(mContext);
		// requestFeature has to come before setContentView on the dialog's window, or Android
		// throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle(getResources().getString(R.string.xpo_alert));
		// set the custom dialog components - text and buttons
		TextView lbl = (TextView) dialog.findViewById(R.id.lbl_title);
		lbl.setText(getResources().getString(R.string.xpo_alert));
		TextView text = (TextView) dialog.findViewById(R.id.message);
		text.setText("" + msg);
		if (mode.equals("info")) {
			text.setTextColor(Color.BLACK);
		} else if (mode.equals("warning")) {
			text.setTextColor(Color.RED);
		}

		EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
		edtEmail.setVisibility(View.GONE);
		TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
		tvError.setVisibility(View.GONE);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				et.setText("");

			}
		});

		Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
		// The cancel button is wired up but stays hidden, so only OK is offered.
		dialogButtoncancel.setVisibility(View.GONE);
		dialogButtoncancel.setText(getResources().getString(R.string.no));
		dialogButtoncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	// ---------showBannerAds----------//
	private void showBannerAds() {
		final ArrayList<Map<String, String>> alist = dbAds.getBannerAds(expoEntity.getExpoId());

		ll_Ads = (LinearLayout) findViewById(R.id.ll_Ads);
		if (alist.size() != 0) {
			ll_Ads.setVisibility(View.VISIBLE);

			AdsAdapter mAdapter = new AdsAdapter(this, alist);
			mViewPager = (NonSwipeableViewPager) findViewById(R.id.pagerAd);
			mViewPager.setAdapter(mAdapter);
			// Resumes from the index persisted by the last rotation, wrapped to the current list
			// size. For example, a stored 5 with 3 ads starts at 2.
			position = mStore.get("ads_banner_lastindex", 0) % alist.size();
			mViewPager.setCurrentItem(position, true);

			final Handler handler = new Handler();
			final Runnable Update = new Runnable() {
				public void run() {
					Log.i(TAG + mViewPager.getCurrentItem(), "alist.size()" + (alist.size() - 1));
					try {
						// With 3 ads, position 2 becomes 3, and 3 % 3 == 0, so it wraps to 0
						// without animation. Otherwise it slides to the next page.
						position = position + 1;

						if ((position) % (alist.size()) == 0) {

							position = 0;
							mViewPager.setCurrentItem(position, false);
						} else {
							Log.i("slid show", "start");
							mViewPager.setCurrentItem(position, true);
						}
						// The index is saved so that the next screen showing banners continues the
						// rotation from here.
						mStore.set("ads_banner_lastindex", position);

						// Records an impression for each banner as it becomes current.
						String adsId = alist.get(position).get("ads_banner_id");
						Utils.updateImpressionDB(mContext, adsId, false);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t = new Timer();
			// The first change comes after 10000 ms, then one every Globals.adsRollTime ms. The
			// Timer thread can't touch views, so handler.post hands each change to the main thread
			// where the Handler was created.
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 10000, Globals.adsRollTime);
		} else {
			ll_Ads.setVisibility(View.GONE);
		}

	}
}
