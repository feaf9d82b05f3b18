/*
 * Shows one expo's details: title, description, website, phone and address rows, a timing list or
 * a start–end date range, sponsors, and the logo. It also lets the user toggle the expo as a
 * favourite, share it through installed social apps, open its location on a map, and list or
 * download its documents. getInstance supplies the ExpoEntity, onCreateView builds the views, and
 * initUi fills them and starts the document request. The server response is written to
 * DocumentModel by parseResponse, and initDocUI always redraws the document section from that
 * database. Download clicks start FileDownloadingService and mark the document "Downloading"; a
 * broadcast on "file_download_ScannedExpoFrag" makes the fragment reload and redraw. Map lookup
 * runs getAddressFromLocation on a background thread, which replies to GeocoderHandler on the UI
 * thread; the handler allows one fallback lookup by city and country.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.ui.XPQRResponse;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannedExpoFragment extends XPFragment {
	private TextView lblExpoTitle, lblExpoDescription, lblStartEndDate, lblTiming;
	private ToggleButton expofav;
	private TextView lblWebsite;
	private TextView lblPhone;
	private TextView lblVenue , tvDoc;
	private TextView lblAddress;

	private ImageView imgExpoLogo;

	private LinearLayout rlWebsite;

	private LinearLayout rlPhone;

	private LinearLayout rlAddress ,llDoc,lldoc_images;

	private LinearLayout llexptime,llContainer;

	/**
	 * The expo being shown. getInstance sets it directly, and onCreate restores it from the
	 * arguments when the fragment is recreated without setData being called.
	 */
	private ExpoEntity mData;

	ImageLoader mLoader;

	ArrayList<String> alist1;

	private Context mContext;
	ModelSponsers dbSponsers;
	LinearLayout llscroll;
	/**
	 * Parses the full start and end timestamps, for example "YYYY-MM-DD hh:mm:ss", back into
	 * Calendar values.
	 */
	private SimpleDateFormat mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private ModelAllFavorites dbAllFavorite;
	CallbackManager callbackManager;
	ImageLoader imageLoader;
	/**
	 * Stays 0 until the city-and-country fallback lookup has been issued once, then becomes 1, so
	 * a second failed lookup shows "Address not found" instead of retrying. Nothing shown here
	 * resets it, so later map taps on the same fragment skip the fallback.
	 */
	int countAddress = 0;
	private List<DocumentEntity> mDocList;
	private DocumentModel docModel;
	private boolean isRequested = false;
	private XPQRResponse mActInstance;
	private DownloadUpdateReceiver mReceiver;
	private IntentFilter filter = new IntentFilter("DocumentTblUpdateReceiver");
	/**
	 * Locale.US makes the month an English three-letter abbreviation, such as "Mar", whatever the
	 * device locale is.
	 */
	private SimpleDateFormat mformt = new SimpleDateFormat("MMM", Locale.US);

	/**
	 * The entity is set on the instance and also saved under "expoEntity" in the arguments. The
	 * system keeps arguments across recreation but not the field, so the copy in the arguments is
	 * what onCreate falls back to.
	 */
	public static ScannedExpoFragment getInstance(ExpoEntity expo) {
		ScannedExpoFragment mFrag = new ScannedExpoFragment();
		mFrag.setData(expo);
		Bundle args = new Bundle();
		args.putSerializable("expoEntity", expo);
		mFrag.setArguments(args);
		return mFrag;
	}

	/**
	 * The expo must not be null here, because its name is read right away for the log.
	 */
	public void setData(ExpoEntity data) {
		this.mData = data;
		Log.i("scannedExpo","->>>"+this.mData.getExpoName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation only the arguments survive, so mData is taken from the serialized copy
		// made by getInstance.
		if (mData == null) {
			mData = (ExpoEntity) getArguments().getSerializable("expoEntity");
		}
		// permitAll disables every StrictMode thread check, so blocking disk or network calls made
		// on the UI thread are neither logged nor penalised.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("ScannedExpoFragment===>","ScannedExpoFragment onResume===>");
		// This is the same attachment.jpg in the external storage root that share_image_text_GPLUS
		// writes.
		File path = Environment.getExternalStorageDirectory();
		pictureFile = new File(path, "attachment.jpg");
		try {
			// mContext switches from the activity, set in onCreateView, to the application
			// context. The download receiver is registered on the application context, and onPause
			// and onDestroy unregister it from that same context.
			mContext = getActivity().getApplicationContext();
			mActInstance = (XPQRResponse) getActivity();
			mDocList = new ArrayList<DocumentEntity>();
			// onResume runs after onCreateView, so these replace the objects initUi was given;
			// mDocList starts empty again until the next initDocUI reload.
			docModel = new DocumentModel(mActInstance);
			mReceiver = new DownloadUpdateReceiver();
			imageLoader = new ImageLoader(getActivity());
			mContext.registerReceiver(broadcastReceiverScannedExpoFrag, new IntentFilter("file_download_ScannedExpoFrag"));
		}catch (SQLException sqe){
			sqe.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("ScannedExpoFragment===>","ScannedExpoFragment onPause===>");
		Context context = null;
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. The
			// catch absorbs it, which also covers onDestroy unregistering a second time after
			// onPause.
			context = getActivity().getApplicationContext();
			context.unregisterReceiver(broadcastReceiverScannedExpoFrag);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with stopAnalytics in onStop, so tracking covers only the time the fragment is
		// started.
		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {

		super.onStop();
		Log.i("............",
				"ScannedExpoFragment info onStop....");
		Utils.stopAnalytics(getActivity());
		System.gc();

	}

	@Override
	public void onDestroy() {
		Log.i("............",
				"ScannedExpoFragment info onDestroy....");
		Context context = null;
		try {
			Log.i("------>>","ScannedExpoFragment onPause()");
			context = getActivity().getApplicationContext();
			context.unregisterReceiver(broadcastReceiverScannedExpoFrag);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_scanned_expo,
				container, false);
		mContext = getActivity();
		// This manager is the one checkLogin registers the Facebook login callback on, and the one
		// onActivityResult forwards results to.
		callbackManager = CallbackManager.Factory.create();
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSponsers  = new ModelSponsers(getActivity());
		mLoader = new ImageLoader(getActivity());
		llscroll = (LinearLayout) fragView.findViewById(R.id.llscroll);
		imgExpoLogo = (ImageView) fragView.findViewById(R.id.imgexpo);
		lblExpoTitle = (TextView) fragView.findViewById(R.id.tvname);
		lblExpoDescription = (TextView) fragView
				.findViewById(R.id.tvdescription);
		lblStartEndDate = (TextView) fragView.findViewById(R.id.tvdate);
		lblTiming = (TextView) fragView.findViewById(R.id.tvtime);
		lblWebsite = (TextView) fragView.findViewById(R.id.tvwebsite);
		lblPhone = (TextView) fragView.findViewById(R.id.TextView02);
		rlWebsite = (LinearLayout) fragView.findViewById(R.id.ll_website);
		rlPhone = (LinearLayout) fragView.findViewById(R.id.ll_phone);
		rlAddress = (LinearLayout) fragView.findViewById(R.id.ll_add);
		lblAddress = (TextView) fragView.findViewById(R.id.tv_address);

		llContainer = (LinearLayout) fragView.findViewById(R.id.lldoc);
		llDoc = (LinearLayout) fragView.findViewById(R.id.llDoc);
		lldoc_images = (LinearLayout) fragView.findViewById(R.id.lldoc_image);
		llexptime = (LinearLayout) fragView.findViewById(R.id.llexptimelist);
		lblVenue = (TextView) fragView.findViewById(R.id.tvvenue);
		tvDoc = (TextView) fragView.findViewById(R.id.textView10);
		expofav = (ToggleButton) fragView.findViewById(R.id.row_exhibitors_list_new_btn_favourite);
		ImageView expshare=(ImageView)fragView.findViewById(R.id.img_share4);

		expshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShareFragmentDialog();




			}
		});
		// By the time onClick runs, the toggle has already flipped, so isChecked is the new state.
		// That state is stored as "1" or "0" under type "expo", with the expo id passed as both
		// ids. Then every unsynced favourite, not only this one, is sent in one call when online;
		// offline, nothing is sent here.
		expofav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(expofav.isChecked())
				{
					isFav="1";

					dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(),
							"expo",
							mData.getExpoId(),   isFav);

				}
				else
				{
					isFav="0";

					dbAllFavorite.updateOrInsertAllFavorite(mData.getExpoId(),
							"expo",
							mData.getExpoId(),   isFav);
				}

				ArrayList<Map<String, String>> expoIdAndFavTypeList = new ArrayList<Map<String,String>>();
				expoIdAndFavTypeList = dbAllFavorite.getUnSyncedFavExpoId_FavType();

				Log.i("----> size()","expoIdAndFavTypeList.size()====>"+ expoIdAndFavTypeList.size() );

				if(expoIdAndFavTypeList.size() > 0){
					if (Utils.checkeInternetConnection(mContext))
						Utils.syncParticularUnSyncedFav2(mContext ,mStore.get("end_user_id", ""),
								expoIdAndFavTypeList , Utils.getsecuritykey1(mContext));
				}



			}
		});
		// These must exist before initUi, because the document request it starts, and the later
		// parse and redraw, use docModel and mDocList.
		mActInstance = (XPQRResponse) getActivity();
		mDocList = new ArrayList<DocumentEntity>();
		docModel = new DocumentModel(mActInstance);
		mReceiver = new DownloadUpdateReceiver();
		imageLoader = new ImageLoader(getActivity());
		initUi();



		return fragView;
	}
	/**
	 * Holds the last favourite flag written by the toggle, "1" or "0"; it is empty until the first
	 * click.
	 */
	private String isFav="";
	/**
	 * Copies mData into the views and hides each contact row whose value is null or empty.
	 * Everything runs inside one try, so an exception at any step skips every later step,
	 * including the sponsor list, the click listeners and the document request.
	 */
	private void initUi() {

		try {
			if (mData != null) {
				lblExpoTitle.setText("" + mData.getExpoName());
				lblExpoDescription.setText("" + mData.getExpoDescription());
				if (mData.getWebsiteUrl() != null
						&& mData.getWebsiteUrl().length() > 0) {
					// Only the host part of the site is shown; the click listener below opens the
					// full stored URL.
					lblWebsite.setText(NetworkUtils.getHost(mData
							.getWebsiteUrl()));

				} else {
					rlWebsite.setVisibility(View.GONE);
				}

				if (mData.getPhoneNumber() != null
						&& mData.getPhoneNumber().length() > 0) {
					lblPhone.setText(mData.getPhoneNumber());

				} else {
					rlPhone.setVisibility(View.GONE);
				}

				if (mData.getAddress() != null
						&& mData.getAddress().length() > 0) {
					lblAddress.setText(mData.getAddress());


				}
				else
				{
					rlAddress.setVisibility(View.GONE);
				}

				// The stored flag comes back as a string, and only "1" counts as a favourite; any
				// other value leaves the toggle unchecked.
				String fav=dbAllFavorite.isFav(  mData.getExpoId(),
						mData.getExpoId(), "expo");

				if(fav.equals("1"))
				{
					expofav.setChecked(true);
				}
				else
					expofav.setChecked(false);


				// The labels and the timing list are cleared first, so running initUi again
				// rebuilds the list instead of adding duplicate rows.
				lblTiming.setText("");
				lblStartEndDate.setText("");
				llexptime.removeAllViews();
				if(mData.getTiming() != null && mData.getTiming().length()>0) {

					if(mData.getTiming().length()!=0) {
						Log.i("time json==>",""+mData.getTiming());
						// entries are separated by "@#", fields within an entry by "@:#"
						String[] arrstr = mData.getTiming().split("@#");

						Log.i("arr length==>",""+arrstr.length);
						for (int i = 0; i < arrstr.length; i++) {
							View view = getActivity().getLayoutInflater().inflate(R.layout.expo_timelist, llexptime, false);
							TextView tvexpdate = (TextView) view.findViewById(R.id.tvdate);
							TextView tvtiming = (TextView) view.findViewById(R.id.tvtime);
							TextView tv_comment = (TextView) view.findViewById(R.id.tv_timecomment);
							tv_comment.setVisibility(View.GONE);

							// Each entry needs four fields: date, opening time, closing time and
							// comment. For example, "Day 1@:#10:00@:#18:00@:#NA" gives a row with
							// "Day 1" and "10:00 to 18:00" and a hidden comment. An entry with
							// fewer fields throws ArrayIndexOutOfBoundsException, which leaves
							// through the outer catch.
							String[] arrdtm = arrstr[i].split("@:#");
							tvexpdate.setText(arrdtm[0]);
							tvtiming.setText(arrdtm[1] + " to " + arrdtm[2]);
							if(arrdtm[3].toString().equalsIgnoreCase("NA")){
								tv_comment.setVisibility(View.GONE);
							}else {
								tv_comment.setVisibility(View.VISIBLE);
								tv_comment.setText(""+arrdtm[3]);
							}
							llexptime.addView(view);
						}
					}
				}
				else
				{
					// Without timing data, the date range is shown instead and the timing label
					// reads "NA".
					String shtime=mData.getStartDate();
					String endate=mData.getEndDate();
					if(shtime!=null && endate!=null)
					{
						// This check passes if either value is non-empty, but the next check
						// requires both, so a single missing date shows no range.
						if(!shtime.equals("") || !endate.equals(""))
						{
							if(shtime.length()>0 && endate.length()>0) {

								// Only the date part before the first space is reformatted. A
								// value like "YYYY-MM-DD hh:mm:ss" keeps "YYYY-MM-DD" and is
								// printed as day, short month and year, so month 03 becomes "Mar".
								String[] strstdate = shtime.split(" ");
								String[] strenddate = endate.split(" ");
								Date newdate = null;


								SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

								String startdate="";

								// If parsing fails, startdate stays empty and the label reads " to
								// " followed by the end date; the end date below behaves the same
								// way.
								try {
									newdate = sdformat.parse(strstdate[0]);
									sdformat.applyPattern("dd MMM yyyy");
									startdate = sdformat.format(newdate);
								} catch (ParseException e) {
									e.printStackTrace();
								}


								SimpleDateFormat sdformatend = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

								String enddate="";

								try {
									newdate = sdformatend.parse(strenddate[0]);
									sdformatend.applyPattern("dd MMM yyyy");
									enddate = sdformatend.format(newdate);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								lblStartEndDate.setText(startdate + " to " + enddate);
								String data = "";
								try {
									Calendar startCal = Calendar.getInstance();
									startCal.setTime(mFmt.parse(mData.getStartDate()));
									Calendar endCal = Calendar.getInstance();
									endCal.setTime(mFmt.parse(mData.getEndDate()));
									data = startCal.get(Calendar.DATE) + " " + mformt.format(startCal.getTime()) + " to " + endCal.get(Calendar.DATE) + " " + mformt.format(endCal.getTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

						}

					}
					lblTiming.setText("NA");


				}


				// Sponsors are read locally for this expo with the filter value "1". Each map
				// gives sponsor_type, company_name and banner_logo, and the scroll row is cleared
				// first so rows are not duplicated.
				ArrayList<Map<String, String>> sponlist = new ArrayList<Map<String, String>>();
				sponlist = dbSponsers.getSponsers(mData.getExpoId(),"1");
				Log.i("","sponsor no====="+sponlist.size());
				llscroll.removeAllViews();
				for (int i = 0; i < sponlist.size(); i++) {
					Log.i("","sponsor====="+sponlist.get(i).get("banner_logo"));
					View view = getActivity().getLayoutInflater().inflate(R.layout.sponsor_item, llscroll, false);

					TextView tvcateg = (TextView) view.findViewById(R.id.textView1);
					TextView tvdate = (TextView) view.findViewById(R.id.textView2);
					ImageView img_category = (ImageView) view.findViewById(R.id.imageView1);

					tvcateg.setText(sponlist.get(i).get("sponsor_type"));
					tvdate.setText(sponlist.get(i).get("company_name"));
					mLoader.DisplayImage(sponlist.get(i).get("banner_logo"),img_category,R.drawable.thumbnail);
					llscroll.addView(view);

				}

				lblVenue.setText(mData.getAddress());


				// Picasso shows the thumbnail while the image loads; with no logo URL, the
				// thumbnail is set directly.
				if (mData.getExpoLogo() != null
						&& mData.getExpoLogo().length() > 0) {
					Picasso.with(mActInstance).load(mData.getExpoLogo()).placeholder(R.drawable.thumbnail).into(imgExpoLogo);
				} else {
					imgExpoLogo.setImageResource(R.drawable.thumbnail);
				}

				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed. If the device cannot handle the intent, the not_supported
				// toast is shown.
				rlPhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String uri = "tel:"
									+ mData.getPhoneNumber().trim();
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse(uri));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.not_supported),
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}
				});

				rlWebsite.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String url = mData.getWebsiteUrl();

							if (!url.startsWith("http://")
									&& !url.startsWith("https://"))
								url = "http://" + url;

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.not_supported),
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}
				});

				rlAddress.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("DefaultLocale")
					@Override
					public void onClick(View v) {
						try {

							showlocation();
						} catch (Exception e) {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.not_supported),
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}
				});


				// Documents are requested only when a connection exists; otherwise the section
				// keeps whatever the layout shows and a warning toast appears.
				if (Utils.checkeInternetConnection(getActivity())){
					getExpoDocuments(mData.getExpoId());

				}else
					justToast(getString(R.string.warning_no_internet));

			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The address is trimmed and lowercased before lookup. If it is empty, "city,country" built
	 * from the entity is used instead. In both cases the lookup runs off the UI thread and its
	 * result reaches a new GeocoderHandler.
	 */
	private void showlocation() {
		try {
			if (Utils.checkeInternetConnection(mContext)) {

				String strCntry = mData.getAddress().trim()
						.toLowerCase();
				if (strCntry.equals("") || strCntry.length() == 0) {
					Log.i("-map----->>","-----handleMessage-------blank---");
					strCntry = mData.getCityName().trim()
							.toLowerCase()
							+ ","
							+ mData.getCountryName().trim().toLowerCase();
					getAddressFromLocation(strCntry, getActivity(),
							new GeocoderHandler());

				} else {
					Log.i("-map----->>","-----handleMessage-------val---");
					getAddressFromLocation(strCntry, getActivity(),
							new GeocoderHandler());
				}

			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.no_internet),
						Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a geo URI that centres on the point, drops a labelled pin there and uses zoom 16. For
	 * example, lat 12.5 and lng 77.25 give
	 * "geo:12.5,77.25?q=12.5%2C77.25(Exhibitors%20location)&z=16". Only a missing map app is
	 * caught, and it shows the toast.
	 */
	public void showMap(double lat, double lng) {
		try {
			String map = "geo:" + lat + "," + lng;
			Uri uri = Uri
					.parse(map
							+ "?q="
							+ Uri.encode(lat + "," + lng
									+ "(Exhibitors location)") + "&z=16");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			justToast("Your device does not have Google map service");
		}

	}

	/**
	 * Created on the UI thread in showlocation, so handleMessage runs on the main looper and may
	 * touch views and start activities. It receives what=1 with "address" holding either "lat,lng"
	 * or "notfound".
	 */
	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			Log.i("-map----->>","-----handleMessage-------0---");
			String locationAddress;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}
			Log.i("geocodes==>>=","" + locationAddress);
			// "lat,lng" opens the map. A "notfound" reply, a reply without a comma, or coordinates
			// that fail to parse all trigger one lookup by "city,country" while countAddress is 0;
			// after that, they show "Address not found".
			if (locationAddress.length() != 0) {
				if (!locationAddress.contains("notfound")) {
					if (locationAddress.contains(",")) {
						try {

							String[] arrpos=locationAddress.split(",");
							double latitude=Double.parseDouble(arrpos[0]);
							double longtude=Double.parseDouble(arrpos[1]);
							showMap(latitude, longtude);


						} catch (Exception e) {
							e.printStackTrace();

							if (countAddress == 0) {
								getAddressFromLocation(mData.getCityName()
												.trim().toLowerCase() + ","
												+ mData.getCountryName().trim()
												.toLowerCase(), getActivity(),
										new GeocoderHandler());
								countAddress = 1;
							} else {
								justToast("Address not found");
							}
						}

					} else {
						if (countAddress == 0) {
							getAddressFromLocation(mData.getCityName().trim()
											.toLowerCase() + ","
											+ mData.getCountryName().trim()
											.toLowerCase(), getActivity(),
									new GeocoderHandler());
							countAddress = 1;
						} else {
							justToast("Address not found");
						}
					}

				} else {
					if (countAddress == 0) {
						getAddressFromLocation(mData.getCityName().trim()
										.toLowerCase() + ","
										+ mData.getCountryName().trim()
										.toLowerCase(), getActivity(),
								new GeocoderHandler());
						countAddress = 1;
					} else {
						justToast("Address not found");
					}
				}

			} else {
				justToast("Address not found");
			}

		}
	}

	/**
	 * Static and tied to no fragment state: it starts a thread that posts the URL-encoded address
	 * to the Google geocoding JSON endpoint. It takes the first result's geometry.location, then
	 * always replies through the given handler.
	 */
	public static void getAddressFromLocation(final String locationAddress,
											  final Context context, final Handler handler) {
		Log.i("-map----->>","-----getAddressFromLocation----------");
		new Thread() {
			@Override
			public void run() {
		StringBuilder result = new StringBuilder();
		String val=null;
		HttpClient client = new DefaultHttpClient();
		try {
			// URL encoding turns spaces into "+" and commas into "%2C", so "new york,usa" is sent
			// as "new+york%2Cusa".
			String val1 = URLEncoder.encode(locationAddress, "UTF-8");
			String uri="http://maps.google.com/maps/api/geocode/json?address="+val1+"&sensor=false";
			HttpPost httpPost = new HttpPost(uri);
			StringBuilder stringBuilder = new StringBuilder();
			InputStream stream = client.execute(httpPost).getEntity()
					.getContent();
			int b;
			// Each byte is appended as one char. That keeps the ASCII numbers and keys needed
			// below intact, but splits multi-byte UTF-8 text into several chars.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
			stream.close();
			JSONObject jsonObject = new JSONObject();
			// If the body is not valid JSON, jsonObject stays empty, the "results" lookup below
			// throws, and val stays null, so the handler gets "notfound".
			try {
				jsonObject = new JSONObject(stringBuilder.toString());
				Log.i("-map----->>","-----result jsonObject------jsonObject---"+jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();

			}
			Double lon = new Double(0);
			Double lat = new Double(0);

			try {

				lon = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lng");

				lat = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lat");
				// The coordinates are joined with a comma, which is the separator GeocoderHandler
				// splits on.
				val = lat + "," + lon;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Log.i("-map----->>","-----result-------val---"+val);

		} catch (ClientProtocolException e) {
			val=null;
		} catch (IOException e) {
			val=null;
		}finally {
		client.getConnectionManager().shutdown();
		// the handler always receives a reply, "notfound" when no coordinates were obtained
		Message message = Message.obtain();
		// what is 1 in both branches, so the handler tells failure from success only by the
		// "notfound" text.
		message.setTarget(handler);

		if (val==null) {
			message.what = 1;
			Bundle bundle = new Bundle();
			result = new StringBuilder();
			result.append("notfound");

			bundle.putString("address", result.toString());
			message.setData(bundle);
		} else {
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("address", val);
			message.setData(bundle);
		}
		message.sendToTarget();
	}
			}
		}.start();
	}

	/**
	 * Sends user_id, event_id and a securityKey, which is the MD5 of a fixed prefix joined with
	 * the device id. The reply arrives later on the listener, and a successful parse sends the
	 * "DocumentTblUpdateReceiver" broadcast. The return value is whatever flagDoc held before this
	 * request completes: false until some earlier response set it.
	 */
	private boolean getExpoDocuments(final String expoId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", "" + mActInstance.mStore.get("end_user_id", ""));
		params.put("securityKey", "" + CryptUtils.md5("YOUR_SECURITY_KEY_SALT" + DeviceUtils.getDeviceId(mActInstance)));
		params.put("event_id", "" + expoId);

		XLogic.getExpoDocuments(new ResponseListener() {

			@Override
			public void onResponse(JSONObject response) {
				super.onResponse(response);
				Log.i("Respo get expo doc "+expoId,"->>>  "+response);
				flagDoc = parseResponse(response, expoId);
				if (flagDoc) {
					Log.i("&&&&&&&&&& ","in scannedExhibitor getExhibitorExpoDocuments send broadcast");
					Intent intent = new Intent();
					intent.setAction("DocumentTblUpdateReceiver");
					mContext.sendBroadcast(intent);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		}, params);

		return flagDoc;
	}
	private boolean flagDoc = false;
	/**
	 * Only status 1 with message 6 changes anything. In that case it replaces every stored "expo"
	 * document for this expo with the server list, then redraws. Status 0 with message 1 shows an
	 * error toast; every other combination is ignored. The result is the outcome of the last
	 * insert, so an empty data array returns false.
	 */
	private boolean parseResponse(JSONObject response, String expoId) {
		boolean flag = false;
		try {
			// Read before deleteDocByExpo runs, so the previous download statuses are still
			// available to copy onto the new rows.
			List<DocumentEntity> mDocListTemp = docModel
					.getDocumentsByExpoId(expoId);
			int status = response.getInt("status");
			DocumentEntity docObj;
			if (status == 1) {

				int message = response.getInt("message");
				if (message == 6) {
					docModel.deleteDocByExpo("expo", expoId);
					JSONArray array = response.getJSONArray("data");
					mDocList.clear();
					for (int i = 0; i < array.length(); i++) {
						docObj = new DocumentEntity();
						JSONObject objData = array.getJSONObject(i);
						docObj.setDocId(objData.getString("event_document_id"));
						docObj.setDocName(objData.getString("document_name"));
						docObj.setDocUrl(objData.getString("document_url"));
						docObj.setDocType(objData.getString("document_type"));
						docObj.setDocExpoId(objData.getString("event_id"));
						docObj.setDocMasterType("expo");
						Log.i("********************","new doc event_document_id=====>"+ objData.getString("event_document_id"));
						// With no stored documents, every document starts as "Download".
						if (mDocListTemp.isEmpty()) {
							docObj.setDoc_status("Download");
						} else {
							// Image types are always reset to "Download", since images are shown
							// from their URLs and never get a View/Download row.
							if (objData.getString("document_type").equalsIgnoreCase("jpg")
									|| objData.getString("document_type").equalsIgnoreCase("jpeg")||  objData.getString("document_type").equalsIgnoreCase("png")|| objData.getString("document_type").equalsIgnoreCase("gif")){
								Log.i("********************","new doc type pics=====>"+ objData.getString("document_type"));
								docObj.setDoc_status("Download");
							} else {
								Log.i("********************","new doc type doc=====>"+ objData.getString("document_type"));
								Log.i("********************","new doc mDocListTemp.length()=====>"+ mDocListTemp.size());
								// keep the stored status of a document that is already known
								for (int j = 0; j < mDocListTemp.size(); j++) {
									Log.i("********************","new doc mDocListTemp id=====>"+ mDocListTemp.get(j).getDocId());
									DocumentEntity doctempobj = mDocListTemp.get(j);
									// Every mismatch sets "Download" until a matching id copies
									// its stored status and stops the loop. With stored [A:View,
									// B:Download], a new A gets "View", and an id not stored at
									// all ends as "Download".
									if (doctempobj.getDocId().equalsIgnoreCase(objData.getString("event_document_id"))) {
										Log.i("********************","new doc status222=====>"+ doctempobj.getDoc_status() + " doc id"+ objData.getString("event_document_id"));
										docObj.setDoc_status(doctempobj.getDoc_status());
										break;
									} else {
										docObj.setDoc_status("Download");
									}
								}
							}
						}
						mDocList.add(docObj);
						// flag is overwritten on every pass, so only the last insert's result is
						// returned.
						flag = docModel.insert(docObj, objData.getString("event_document_id"), "expo");
					}
					initDocUI();

				}
			} else if (status == 0) {
				int message = response.getInt("message");
				if (message == 1) {
					justToast(getResources().getString(R.string.something_wrong));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Static, so it is shared by every instance of this fragment; it holds the last document whose
	 * download was started.
	 */
	private static DocumentEntity mDocToDownload;
	File pictureFile;
	BroadcastReceiver docBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			initDocUI();
		}
	};
	/**
	 * Static flags read by DownloadUpdateReceiver. isshown, once set to 1, stops the weak-signal
	 * alert from appearing again for any instance.
	 */
	static int neterror = 0;
	static int isshown = 0;
	/**
	 * Rebuilds the document section from the database alone. Non-image documents become rows whose
	 * single button shows View, DOWNLOAD or Downloading..., depending on the stored status and
	 * whether the file is on disk. Image URLs are shown as thumbnails that open
	 * ImagePagerActivity, and the final block decides which containers are visible.
	 */
	private void initDocUI() {
		boolean flag = NetworkUtils.isConnectingToInternet(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mDocList.clear();
		// The list is reloaded from the database, so rows reflect status changes written by
		// parseResponse, goForDownload or the download service.
		mDocList = docModel.getDocumentsByExpoId(mData
				.getExpoId());


		if (mDocList == null || mDocList.size() == 0) {

			llContainer.setVisibility(View.GONE);
		} else {
			llContainer.removeAllViews();
			llDoc.setVisibility(View.VISIBLE);
			tvDoc.setVisibility(View.VISIBLE);

			for (int i = 0; i < mDocList.size(); i++) {
				// images are shown separately below, only other documents get a row here
				final DocumentEntity doc = mDocList.get(i);
				// The match looks for these strings anywhere in the lowercased URL, not only at
				// its extension.
				if(doc.getDocUrl().toLowerCase().contains("jpg") || doc.getDocUrl().toLowerCase().contains("jpeg")||  doc.getDocUrl().toLowerCase().contains("png")|| doc.getDocUrl().toLowerCase().contains("gif"))
				{

				}
				else {


					View view = inflater.inflate(
							R.layout.layout_row_, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.img_row_icon);
					TextView textViewTitle = (TextView) view.findViewById(R.id.lbl_row_title);
					Button btnView = (Button) view.findViewById(R.id.btn_1);
					Button btnDownload = (Button) view.findViewById(R.id.btn_2);


					textViewTitle.setText("" + doc.getDocName());

					// The local name is the MD5 of the document URL plus its type, so the same URL
					// always maps to the same file under BASE_DIR/documents.
					final String fileName = Utils
							.getFileName(CryptUtils.md5(doc.getDocUrl())
									+ "." + doc.getDocType());
					final String sdPath = FileUtils.BASE_DIR + "documents/" + fileName;

					Log.i("===================>",
							"tttttttttttttttttt getDoc_status1111 +++ "
									+ doc.getDoc_status());
					// "View" with the file on disk opens it. "View" without the file, or
					// "Download", offers a download. "Downloading" while online only relabels the
					// button; offline, it is reset to "Download" in the database and in memory.
					if (Utils.chkIsFileExist(sdPath)
							&& doc.getDoc_status().equalsIgnoreCase(
							"View")) {
						btnView.setText("View");
						btnView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									NativeIntents.openFileIntent(mContext, new File(sdPath));
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});
					} else if (!Utils.chkIsFileExist(sdPath)
							&& doc.getDoc_status().equalsIgnoreCase("View")) {
						goForDownload(btnView, doc);
					} else if (doc.getDoc_status().equalsIgnoreCase(
							"Download")) {
						goForDownload(btnView, doc);
					} else if (doc.getDoc_status().equalsIgnoreCase(
							"Downloading")) {
						if(flag){
							btnView.setText("Downloading...");
						}
						else {
							docModel.updateDocStatus(doc, "Download");
							doc.setDoc_status("Download");
							mDocList.clear();
							mDocList = docModel
									.getDocumentsByExpoId(mData
											.getExpoId());
							// The recursive call redraws the whole section with the reset status,
							// which no longer matches "Downloading", so the recursion ends. The
							// return stops this pass from adding rows over the ones just drawn.
							initDocUI();
							return;

						}

					}

					// The second button is hidden; the single first button switches between
					// viewing and downloading.
					btnDownload.setVisibility(View.GONE);
					// Types not listed here keep the icon set in the row layout.
					String type = doc.getDocType().toLowerCase(Locale.US);
					if (type.equalsIgnoreCase("pdf")) {
						imageView.setImageResource(R.drawable.icon_pdf);
					} else if (type.equalsIgnoreCase("doc")
							|| type.equalsIgnoreCase("docx")) {
						imageView
								.setImageResource(R.drawable.icon_document);
					} else if (type.equalsIgnoreCase("xls")
							|| type.equalsIgnoreCase("xlsx")) {
						imageView.setImageResource(R.drawable.xlsx_icon);
					} else if (type.equalsIgnoreCase("ppt")
							|| type.equalsIgnoreCase("pptx")) {
						imageView.setImageResource(R.drawable.ppt_icon);
					} else if (type.equalsIgnoreCase("mp4")
							|| type.equalsIgnoreCase("3gp")) {
						imageView.setImageResource(R.drawable.icon_video);
					} else if (type.equalsIgnoreCase("csv")) {
						imageView.setImageResource(R.drawable.ic_csv1);
					} else if (type.equalsIgnoreCase("txt")) {
						imageView.setImageResource(R.drawable.txt_icon);
					}


					llContainer.addView(view);


				}
			}
		}

		// alist1 holds image URLs for this expo. It is passed to ImagePagerActivity whole, so the
		// pager sees every entry, including ones the filter below skips.
		alist1 = docModel
				.getDocumentsImages(mData
						.getExpoId());

		lldoc_images.removeAllViews();
		if (alist1.size() == 0) {

			lldoc_images.setVisibility(View.GONE);

		} else {

			lldoc_images.setVisibility(View.VISIBLE);
			llDoc.setVisibility(View.VISIBLE);

			tvDoc.setVisibility(View.VISIBLE);

			for (int i = 0; i < alist1.size(); i++) {
				String mImagesFromList = alist1.get(i);
				// Only the all-lowercase and all-uppercase forms of the four extensions are
				// checked, so a mixed case such as ".Jpg" is skipped.
				if(mImagesFromList.toString().contains(".jpg")||mImagesFromList.toString().contains(".jpeg")||
						mImagesFromList.toString().contains(".png")||mImagesFromList.toString().contains(".PNG")|| mImagesFromList.toString().contains(".JPG")||
						mImagesFromList.toString().contains(".JPEG")||mImagesFromList.toString().contains(".gif")  ||mImagesFromList.toString().contains(".GIF") ) {

					View view = getActivity().getLayoutInflater().inflate(R.layout.expo_doc_images_item, llContainer, false);
					ImageView img_category = (ImageView) view.findViewById(R.id.imgCategory);

					// the hidden index label tells the pager which image to open
					TextView tvIndex = (TextView) view.findViewById(R.id.textViewindex123);
					// The index is the number of thumbnails already added: 0, 1, 2 and so on. It
					// matches the position in alist1 whenever every earlier entry passed the
					// filter above.
					tvIndex.setText(""+ (lldoc_images.getChildCount()));

					new ImageLoader(mActInstance).DisplayImage(mImagesFromList,
							img_category,
							R.drawable.thumbnail);


					lldoc_images.addView(view);
					img_category
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The position is read back from the second child of the
									// image's parent, so the item layout must keep the index
									// TextView at child 1 of that LinearLayout.
									LinearLayout l1 = (LinearLayout) v.getParent();
									TextView tv1 = (TextView) l1.getChildAt(1);

									Intent mIntent = new Intent(new Intent(
											getActivity(), ImagePagerActivity.class));
									mIntent.putExtra("position", Integer.parseInt(tv1.getText().toString()));
									mIntent.putExtra("alist", alist1);
									startActivity(mIntent);

								}
							});
				}
			}

		}

		// mDocList also counts image documents, so the section stays visible when any document
		// exists, even if no row or thumbnail was added.
		if(mDocList.size()==0 && alist1.size()==0){
			llDoc.setVisibility(View.GONE);
			lldoc_images.setVisibility(View.GONE);
			llContainer.setVisibility(View.GONE);
			tvDoc.setVisibility(View.GONE);

		}else {
			llDoc.setVisibility(View.VISIBLE);
			tvDoc.setVisibility(View.VISIBLE);

			lldoc_images.setVisibility(View.VISIBLE);
			llContainer.setVisibility(View.VISIBLE);
		}




	}

	/**
	 * Labels the button "DOWNLOAD". A tap while online marks the document "Downloading" in the
	 * button, the database and the entity, then starts FileDownloadingService for it. If any step
	 * throws, the status is set back to "Download" and the section is redrawn from the database.
	 */
	private void goForDownload(Button btnView, final DocumentEntity doc) {
		btnView.setText("DOWNLOAD");
		btnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnectingToInternet(getActivity())) {
					mDocToDownload = doc;
					if (mDocToDownload != null) {
						try {
							btnView.setText("Downloading...");
							docModel.updateDocStatus(mDocToDownload,
									"Downloading");
							doc.setDoc_status("Downloading");

							Log.i("===================>",
									"tttttttttttttttttt getDoc_statusAAAAAA +++ "
											+ doc.getDoc_status());

							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"DocumentEntity", mDocToDownload);
							bundle.putString("filename",
									mDocToDownload.getDocName());
							// broadcastReceiverScannedExpoFrag listens for this action and expects
							// an extra under the same key holding the same text.
							bundle.putString("action",
									"file_download_ScannedExpoFrag");

							serviceIntent = new Intent(getActivity(),
									FileDownloadingService.class);
							serviceIntent.putExtras(bundle);
							getActivity().startService(serviceIntent);
							// The receiver is registered on the application context, the same
							// context onPause and onDestroy unregister it from.
							getActivity().getApplicationContext().registerReceiver(
									broadcastReceiverScannedExpoFrag,
									new IntentFilter(
											"file_download_ScannedExpoFrag"));

						} catch (Exception e) {
							e.printStackTrace();

							docModel.updateDocStatus(mDocToDownload,
									"Download");
							doc.setDoc_status("Download");
							mDocList.clear();
							mDocList = docModel
									.getDocumentsByExpoId(mData
											.getExpoId());
							initDocUI();
						}

					}
				}else
					Toast.makeText(mContext, R.string.no_internet,
							Toast.LENGTH_SHORT).show();

			}
		});
	}

	private Intent serviceIntent;
	/**
	 * to receive the updated list of doc and update the ui accordingly
	 */
	class DownloadUpdateReceiver extends BroadcastReceiver {

		/**
		 * Hides the progress dialog first. If neterror is 1, it shows the weak-signal alert once,
		 * then always redraws the documents from the database.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			if (neterror == 1) {

				final XPAlertBox alert = XPAlertBox
						.getInstance(
								"Network/Connection Error",
								getResources().getString(
										R.string.weak_signal)
										+ " Please try again ",
								Globals.B_POSITIVE_OK, "");
				alert.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {
					@Override
					public void onYesClick() {
						alert.dismiss();
					}

					@Override
					public void onNoClick() {
						alert.dismiss();
					}
				});
				if (isshown == 0) {
					alert.show(getFragmentManager(), "ALERT_DIALOG");
					Toast.makeText(context, "Weak internet signal",
							Toast.LENGTH_SHORT).show();
					isshown = 1;
				}
			}
			initDocUI();
		}
	}
	/**
	 * Reloads and redraws the documents when the download service reports back. The sender must
	 * put the extra "file_download_ScannedExpoFrag" with that same text as its value; without the
	 * extra, action is null.
	 */
	private BroadcastReceiver broadcastReceiverScannedExpoFrag= new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent
					.getStringExtra("file_download_ScannedExpoFrag");
			Log.i("!!!!!!!!!!!!!!!!!", "onReceive New Message FileDownloadingService: " + action);
			if (action
					.equals("file_download_ScannedExpoFrag")) {
				mDocList.clear();
				mDocList = docModel
						.getDocumentsByExpoId(mData
								.getExpoId());
				initDocUI();
			}
		}
	};


	/**
	 * Builds the text "<user> viewed <expo> using <app> More info:<website>". It shows a
	 * fullscreen dialog with a share icon for each of the four apps that is installed, or a
	 * message instead when none of them is.
	 */
	@SuppressLint("ValidFragment")
	public void ShareFragmentDialog() {
		LocalStorage mStore = new LocalStorage(getActivity());
		String name = mStore.get("end_user_name",
				"");
		getResources().getString(R.string.app_name_sha);

		String description = name + " viewed "+mData.getExpoName()+" using "+getResources().getString(R.string.app_name_sha)+" ";

		String pic=""+mData.getExpoLogo();

		String app_name = "More info:"+mData.getWebsiteUrl();

		String link =""+mData.getWebsiteUrl();
		final String MSG = name + " viewed "+mData.getExpoName()+" using "+getResources().getString(R.string.app_name_sha)+" "+app_name;

		Log.i("image",""+pic);

		final Dialog dialog = new Dialog(getActivity());
		// Window features must be requested before setContentView, which is why this comes first.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.share);
		// A ColorDrawable with value 0 is fully transparent, so only the share layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// One intent is shared by the Twitter, Google+ and LinkedIn handlers. Each sets its own
		// type and package before starting it, and the dialog closes on the first tap.
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);

		ImageView fbIcon=(ImageView)dialog.findViewById(R.id.ImageViewfb);
		ImageView twIcon=(ImageView)dialog.findViewById(R.id.ImageViewtw);
		ImageView gplusIcon=(ImageView)dialog.findViewById(R.id.imageViewgplus);
		ImageView linkedinIcon=(ImageView)dialog.findViewById(R.id.imageViewlinkedin);
		TextView txtmsg=(TextView)dialog.findViewById(R.id.txtmsg);
		LinearLayout llapps=(LinearLayout)dialog.findViewById(R.id.llapps);

		// The icon row is shown if at least one of these packages is installed; each icon whose
		// app is missing is then hidden one by one.
		if(Utils.isAppInstalledOrNot(getActivity(),"com.twitter.android")||
				Utils.isAppInstalledOrNot(getActivity(),"com.google.android.apps.plus")||
				Utils.isAppInstalledOrNot(getActivity(),"com.facebook.katana")||
				Utils.isAppInstalledOrNot(getActivity(),"com.linkedin.android"))

		{
			txtmsg.setVisibility(View.GONE);
			llapps.setVisibility(View.VISIBLE);
			if(!Utils.isAppInstalledOrNot(getActivity(),"com.twitter.android"))
				twIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(),"com.google.android.apps.plus"))
				gplusIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(),"com.facebook.katana"))
				fbIcon.setVisibility(View.GONE);
			if(!Utils.isAppInstalledOrNot(getActivity(),"com.linkedin.android"))
				linkedinIcon.setVisibility(View.GONE);
		}
		else
		{
			llapps.setVisibility(View.GONE);
			txtmsg.setVisibility(View.VISIBLE);

		}

		//POST IMAGE TEXT FACEBOOK
		fbIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Boolean isInternet = Utils
						.checkeInternetConnection(getActivity());
				if (isInternet) {

					// Facebook goes through checkLogin, which shares the website link and
					// description, logging in first when needed.
					checkLogin(link,description,pic);
				} else {
					String title = getResources().getString(
							R.string.app_name_sha);
					String msg = getResources().getString(
							R.string.no_internet);
					String yes = getResources().getString(R.string.ok);
					String no = "";
					String status = "error";
					Utils.commonDialog(getActivity(), title, msg, yes, no,
							status);
				}
			}

		});

		//		 POST IMAGE TEXT TWITTER

		twIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Boolean isInternet = Utils
						.checkeInternetConnection(getActivity());
				if (isInternet) {

					shareIntent.setType("text/plain");
					shareIntent.setPackage("com.twitter.android");

					// The whole message, including the website, is sent as plain text to the
					// Twitter app.
					shareIntent.putExtra(Intent.EXTRA_TEXT, MSG);
					startActivity(shareIntent);

				} else {

					String title = getResources().getString(
							R.string.app_name_sha);
					String msg = getResources().getString(
							R.string.no_internet);
					String yes = getResources().getString(R.string.ok);
					String no = "";
					String status = "error";
					Utils.commonDialog(getActivity(), title, msg, yes, no,
							status);
				}
			}

		});
		//        POST IMAGE TEXT GPLUS

		gplusIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Boolean isInternet = Utils
						.checkeInternetConnection(getActivity());
				if (isInternet) {
					// The type is image/png, but only the text extra is attached.
					shareIntent.setType("image/png");
					shareIntent.setPackage("com.google.android.apps.plus");

					shareIntent.putExtra(Intent.EXTRA_TEXT, MSG);
					startActivity(shareIntent);


				} else {

					String title = getResources().getString(
							R.string.app_name_sha);
					String msg = getResources().getString(
							R.string.no_internet);
					String yes = getResources().getString(R.string.ok);
					String no = "";
					String status = "error";
					Utils.commonDialog(getActivity(), title, msg, yes, no,
							status);
				}
			}

		});

		//		 POST IMAGE TEXT LINKEDIN

		linkedinIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Boolean isInternet = Utils
						.checkeInternetConnection(getActivity());
				if (isInternet) {

					shareIntent.setType("text/plain");
					shareIntent.setPackage("com.linkedin.android");

					shareIntent.putExtra(Intent.EXTRA_TEXT, MSG);
					startActivity(shareIntent);
				}

				else {

					String title = getResources().getString(
							R.string.app_name_sha);
					String msg = getResources().getString(
							R.string.no_internet);
					String yes = getResources().getString(R.string.ok);
					String no = "";
					String status = "error";
					Utils.commonDialog(getActivity(), title, msg, yes, no,
							status);
				}
			}

		});

		dialog.show();

	}




	/**
	 * Downloads the expo logo over HTTP into attachment.jpg in the external storage root, deleting
	 * any previous file first. Bytes are copied 1024 at a time, and any failure is printed and
	 * stops the copy.
	 */
	public void share_image_text_GPLUS()

	{
		try
		{
			File path = Environment.getExternalStorageDirectory();
			File file = new File(path, "attachment.jpg");
			if (file.exists())
				file.delete();
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			URL url = new URL(mData.getExpoLogo());
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();

			InputStream	input = c.getInputStream();

			byte[] buffer = new byte[1024];
			int byteRead = -1;
			while ((byteRead = input.read(buffer)) > 0)
				fos.write(buffer, 0, byteRead);
			fos.close();

		}
		catch (Exception e)
		{
			System.out.print(e);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding is needed so the Facebook login result reaches the callback that checkLogin
		// registered on callbackManager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * If a Facebook profile and access token already exist, the share dialog opens at once.
	 * Otherwise it registers a login callback, then starts a login asking for public_profile;
	 * success opens the share dialog, an error is only printed, and a cancel does nothing.
	 */
	public void checkLogin(final String link1, final String description1, final String pic) {


		Profile profile = Profile.getCurrentProfile();
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();


		System.out.println("Share link--"+link1);
		System.out.println("Share description--"+description1);
		if (profile!=null && accessToken!=null) {

			Utils.shareDialoge(link1, description1, getActivity());

		} else {
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {

						@Override
						public void onSuccess(LoginResult arg0) {
							Utils.shareDialoge(link1, description1, getActivity());

						}

						@Override
						public void onError(FacebookException arg0) {
							System.out.println("FacebookException---"+arg0.toString());

						}

						@Override
						public void onCancel() {

						}
					});
			LoginManager.getInstance().logInWithReadPermissions(this,
					Arrays.asList("public_profile"));
		}



	}




}
