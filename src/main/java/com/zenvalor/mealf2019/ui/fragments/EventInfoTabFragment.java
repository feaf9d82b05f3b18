/*
 * Shows one event's details screen and lets the user act on the event. The event entity is rebuilt
 * from mStore and the local expo table on every resume, and then drives the text, timings,
 * sponsors, logo, documents and button colours. Registration, badge printing and document
 * downloads each branch on network state and on whether the event has ended, and they end in
 * another activity, a file viewer or a service. Two broadcast receivers rebuild the document list
 * when the document table changes or a download finishes. DownloadService reports progress through
 * notifications and signals failure through the shared static neterror flag.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvalor.mealf2019.AppController;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.DocumentModel;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelSponsers;
import com.zenvalor.mealf2019.entities.DocumentEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.service.FileDownloadingService;
import com.zenvalor.mealf2019.ui.FloorPlanWeb;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.ImagePagerActivity;
import com.zenvalor.mealf2019.ui.PaymentDoneActivity;
import com.zenvalor.mealf2019.ui.PaymentFailActivity;
import com.zenvalor.mealf2019.ui.PaymentWebview;
import com.zenvalor.mealf2019.ui.RegistrationWeb;
import com.zenvalor.mealf2019.ui.WebViewActivity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.NativeIntents;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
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

/**
 * A fragment holding the event details screen. It keeps both a no-argument constructor and one
 * that takes an entity, which is why the lint check is suppressed. Most of its fields are views
 * bound in onCreateView and refilled in onResume.
 */
@SuppressLint("ValidFragment")
public class EventInfoTabFragment extends XPFragment {

	/**
	 * The event being shown. onCreateView and onResume both overwrite it from mStore, so a value
	 * passed to the constructor only survives until the view is created.
	 */
	private ExpoEntity mData1;

	int countAddress = 0;
	private TextView lblExpoTitle;
	private TextView lblExpoDescription;
	private TextView lblWebsite;
	private TextView lblVenue;
	private TextView lblPhone;
	private TextView lblTiming;
	private TextView lblStartEndDate;
	private ImageView imgExpoLogo;
	private Button buttonReg;
	Button butRegdone;
	Button butPerReg;
	/**
	 * A static flag shared with DownloadService. The service sets it to 0 at the start of each
	 * download and to 1 on an IOException, and DownloadUpdateReceiver reads it to decide whether
	 * to show the error alert.
	 */
	static int neterror = 0;
	/**
	 * Set to 1 once the network alert has been shown, and nothing in this class resets it. Because
	 * it is static, the alert appears at most once for the life of the process.
	 */
	static int isshown = 0;
	LinearLayout llRegister;
	LinearLayout llscroll;
	boolean isDeleted = false;
	private LinearLayout llexptime;
	private LinearLayout lldoc_images;
	private ToggleButton expofav;
	/**
	 * Holds the last favourite state written, as "1" for checked and "0" for unchecked.
	 */
	private String isFav = "";
	private LinearLayout llPhone;
	private LinearLayout llWebsite;
	private Button btnPrintBadge;
	private TextView txtSponserLable;

	private RelativeLayout relSponser;
	private TextView tvDoc;
	private LinearLayout llDoc;
	private LinearLayout llContainer;
	private List<DocumentEntity> mDocList;
	private DocumentModel docModel;
	private Intent serviceIntent;
	/**
	 * A static hand-off slot. goForDownload fills it with the document the user tapped, and
	 * DownloadService copies it in its onCreate, so the service sees whatever document was set
	 * most recently before it started.
	 */
	private static DocumentEntity mDocToDownload;
	private ProgressDialog mProgressDialog;

	/**
	 * The action that docBroadcastReceiver listens for. The document table update broadcast must
	 * use exactly this action name to trigger a rebuild of the list.
	 */
	private IntentFilter filter = new IntentFilter("DocumentTblUpdateReceiver");
	private WebView wvDesc;
	/**
	 * The PDF address taken from the last badge response. It is overwritten for each entry in the
	 * response data array.
	 */
	private String badgeUrl = "";
	/**
	 * The share text for the Facebook share and the text message for the other apps. Both are
	 * rebuilt on each call to ShareFragmentDialog, so the handlers always see the wording for the
	 * current payment state.
	 */
	String description = "";
	String msg = "";
	private ModelAllFavorites dbAllFavorite;
	ModelSponsers dbSponsers;
	Context mContext;
	ImageLoader mLoader;

	public EventInfoTabFragment() {

	}

	/**
	 * Stores the entity through setData, which also logs its id. A null entity would therefore
	 * fail right here.
	 */
	public EventInfoTabFragment(ExpoEntity data) {
		setData(data);
	}

	/**
	 * Binds every view and wires the click handlers. Data is not filled in here; that happens in
	 * initUi and initDocUI from onResume, which runs after this method.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_event_info, container, false);

		mContext = getActivity();
		dbAllFavorite = new ModelAllFavorites(mContext);
		dbSponsers = new ModelSponsers(getActivity());
		imloader = new ImageLoader(mContext);
		// pictureFile points at attachment.jpg in external storage, the same location that
		// share_image_text_GPLUS writes the logo to.
		File sdcard = Environment.getExternalStorageDirectory();
		pictureFile = new File(sdcard, "attachment.jpg");
		mLoader = new ImageLoader(getActivity());
		txtSponserLable = (TextView) view.findViewById(R.id.textView11);
		relSponser = (RelativeLayout) view.findViewById(R.id.relsponser);
		llDoc = (LinearLayout) view.findViewById(R.id.llDoc);
		llContainer = (LinearLayout) view.findViewById(R.id.lldoc);
		lldoc_images = (LinearLayout) view.findViewById(R.id.lldoc_image);
		llRegister = (LinearLayout) view.findViewById(R.id.ll_reg);
		llscroll = (LinearLayout) view.findViewById(R.id.llscroll);
		lblExpoTitle = (TextView) view.findViewById(R.id.tvname);
		lblExpoDescription = (TextView) view.findViewById(R.id.tvdescription);
		lblWebsite = (TextView) view.findViewById(R.id.tvwebsite);
		llWebsite = (LinearLayout) view.findViewById(R.id.ll_website);
		buttonReg = (Button) view.findViewById(R.id.buttonReg);
		wvDesc = (WebView) view.findViewById(R.id.wvdescription);
		lblPhone = (TextView) view.findViewById(R.id.TextView02);
		llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
		lblTiming = (TextView) view.findViewById(R.id.tvtime);
		lblVenue = (TextView) view.findViewById(R.id.tvvenue);
		lblStartEndDate = (TextView) view.findViewById(R.id.tvdate);
		imgExpoLogo = (ImageView) view.findViewById(R.id.imgexpo);
		butRegdone = (Button) view.findViewById(R.id.but_regdone);
		butPerReg = (Button) view.findViewById(R.id.but_prereg);
		btnPrintBadge = (Button) view.findViewById(R.id.but_badgeprint);
		tvDoc = (TextView) view.findViewById(R.id.textView10);
		llexptime = (LinearLayout) view.findViewById(R.id.llexptimelist);
		expofav = (ToggleButton) view
				.findViewById(R.id.row_exhibitors_list_new_btn_favourite);

		// Rebuilds the entity from the serialized form kept in mStore under "expo_entity_data", so
		// the click handlers below work on stored data rather than on the constructor argument.
		mData1 = ExpoEntity.create(mStore.get("expo_entity_data", ""));

		ImageView imgShare = (ImageView) view.findViewById(R.id.img_share1);

		ImageView img_floor = (ImageView) view.findViewById(R.id.img_floor);
		img_floor.setVisibility(View.VISIBLE);
		// Opens the floor plan screen and passes the entity as a serializable extra with callfrom
		// set to "event". Any failure to start the activity is only logged.
		img_floor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {

					Bundle bnd = new Bundle();
					bnd.putSerializable("expoEntity", mData1);

					Intent i_floor = new Intent(getActivity(),
							FloorPlanWeb.class);
					i_floor.putExtras(bnd);
					i_floor.putExtra("callfrom", "event");
					startActivity(i_floor);
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});

		try {
			// Prefixing with "" turns a null URL into the text "null", which is not empty. A null
			// registration URL therefore leaves the button visible, and the click handler's null
			// check then decides what happens.
			if (("" + mData1.getWebsiteRegUrl()).equals(""))
				buttonReg.setVisibility(View.GONE);
			else
				buttonReg.setVisibility(View.VISIBLE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		buttonReg.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				try {
					// trim runs before the concatenation, so a null URL throws here. The catch
					// below absorbs it, and the click then does nothing.
					if (!("" + mData1.getWebsiteRegUrl().trim()).equals("")) {
						if (NetworkUtils.isConnectingToInternet(getActivity())) {
							Intent intent = new Intent(mContext,
									WebViewActivity.class);
							// Opens the registration URL in the in-app web view and uses the
							// button's own label as the screen title.
							intent.putExtra("url", mData1.getWebsiteRegUrl()
									.trim().trim());
							intent.putExtra("headerName", ""
									+ buttonReg.getText().toString().trim());
							startActivity(intent);
						} else {
							Toast.makeText(
									mContext,
									getResources().getString(R.string.no_internet),
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ShareFragmentDialog();

			}
		});

		// Writes the favourite in the all-favourites table keyed by the selected expo id, using
		// that id for both id arguments with type "expo". initUi reads it back through isFav with
		// the same shape of key.
		expofav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (expofav.isChecked()) {
					isFav = "1";

					dbAllFavorite.updateOrInsertAllFavorite(
							mStore.get("selected_expo_id", ""),
							"expo",
							mStore.get("selected_expo_id", ""), isFav);

				} else {
					isFav = "0";

					dbAllFavorite.updateOrInsertAllFavorite(
							mStore.get("selected_expo_id", ""),
							"expo",
							mStore.get("selected_expo_id", ""), isFav);

				}

			}
		});

		// Opens the cached badge PDF when it exists. Otherwise it refuses for an ended event,
		// needs a network connection, and fetches the badge through getUserBadge, whose download
		// writes to the same path checked here.
		btnPrintBadge.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The badge file name is built from the user's name stored in mStore. A stored
				// name "A B" gives DOCUMENT_DIR plus "A B Badge.pdf", which is the same name
				// DownloadFileAsync writes.
				String statusLocalPath = FileUtils.DOCUMENT_DIR
						+ mStore.get("end_user_name", "") + " Badge" + ".pdf";

				if (Utils.chkIsFileExist(statusLocalPath)) {

					try {
						NativeIntents.openFileIntent(mContext, new File(
								statusLocalPath));
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					String isExpired = chkIsExpoExpired();
					if (isExpired.equalsIgnoreCase("yes")) {
						Toast.makeText(
								mContext,
								"Expo/event is expired",
								Toast.LENGTH_LONG).show();

					} else {

						if (NetworkUtils.isConnectingToInternet(mContext)) {

							getUserBadge();

						} else {
							Toast.makeText(
									mContext,
									getString(R.string.no_internet),
									Toast.LENGTH_SHORT).show();
						}
					}

				}

			}
		});

		// Pre-registration takes one of three paths. One build, chosen by package name, runs the
		// expiry, existence, free and paid checks. Any other build opens the registration web page
		// when the entity has a registration URL, or otherwise tells the user they will be
		// notified.
		butPerReg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean isOnline = NetworkUtils.isConnectingToInternet(mContext);

				// The comparison is against the running app's own package name, so this branch
				// runs only in the build with that package.
				if (Utils.getPackageName(getActivity()).equalsIgnoreCase(
						"com.zenvalor.edec.app")) {

					try {
						ModelExpo dbExpo = new ModelExpo(mContext);
						Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>expoEntity.getExpoId() "
								+ mData1.getExpoId());

						String expoTiming = mData1.getTiming();
						String endTime = "";

						// Repeats the end-time logic of chkIsExpoExpired. Entries are split on
						// "@#" and the last one's fields on "@:#", and field 2 is the end time.
						// For "d1@:#10:00 AM@:#06:00 PM@:#NA@#d2@:#09:00 AM@:#05:00 PM@:#NA" the
						// last entry gives endTime "05:00 PM".
						if (expoTiming.length() > 0) {
							String[] saperator = expoTiming.trim().split("@#");
							int cnt = saperator.length;
							String timeArr = saperator[cnt - 1];
							String[] arr = timeArr.split("@:#");
							// the third field of the last timing entry is its end time
							endTime = arr[2];
							Log.i("^^^^^^^^^^^^^^ ", "end time------->" + endTime);
						}

						// Keeps only the text before the first space of the end date, dropping any
						// time part, so a stored "yyyy-MM-dd HH:mm:ss" value becomes just its
						// date.
						String[] endDateLst = mData1.getEndDate().split(" ");
						String newEndDate = endDateLst[0];

						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm a", Locale.US);
						Date convertedEndDateObj = new Date();
						try {

							// Joins the date with the last entry's end time. With no timing it
							// uses 11:59 PM, so the event counts as open for the whole of its last
							// day.
							if (endTime.length() > 0) {

								newEndDate = newEndDate + " " + endTime;
							} else {
								newEndDate = newEndDate + " 11:59 PM";
							}

							convertedEndDateObj = dateFormat.parse(newEndDate);
							Log.i("&&&&&&&&&&&&& ", "converted endDate :   "
									+ convertedEndDateObj.toString());

						} catch (ParseException e) {
							e.printStackTrace();
						}

						Date currentDate = new Date();
						Log.i("&&&&&&&&&&&&& ", "current date1 :"
								+ currentDate.toString());

						String currentDate1 = dateFormat.format(currentDate);

						Log.i("&&&&&&&&&&&&& ", "current date :" + currentDate1);

						// When parsing fails, convertedEndDateObj keeps the time taken a moment
						// before currentDate. It then usually compares as earlier, and the event
						// reads as expired.
						if (convertedEndDateObj.before(currentDate)) {

							Toast.makeText(
									mContext,
									"Expo/event is expired",
									Toast.LENGTH_LONG).show();

						} else {

							// Checks that the expo is still in the local table. If it is gone, the
							// user gets a toast and is sent home instead of registering.
							if (dbExpo.isExpoExist(mData1.getExpoId())) {

								if (isOnline) {
									// An empty payment amount means the event is free. It is then
									// registered straight away through perRegisterForFree;
									// otherwise the payment web view is opened.
									if (mData1.getVisitorPaymentAmount()
											.equalsIgnoreCase("")) {
										perRegisterForFree(mStore.get("end_user_id", ""),
												Utils.getsecuritykey1(mContext),
												mData1.getExpoId(),
												mStore);

									} else {

										// The payment page gets the user id, the security key, the
										// expo id and the amount as query parameters. The entity
										// also travels in the extras, so the payment screens can
										// show the event.
										String urlPayment = "https://payments.example/orgpayment/"
												+ "payment-mode.php?end_user_id="
												+ mStore.get("end_user_id", "")
												+ "&securityKey="
												+ Utils.getsecuritykey1(mContext)
												+ "&expo_id="
												+ mData1.getExpoId()
												+ "&totalAmount="
												+ mData1.getVisitorPaymentAmount();

										Log.i("url payment-mode",
												"payment--> expo_id=" + mData1.getExpoId());

										if (!(urlPayment
												.startsWith("http://") || urlPayment
												.startsWith("https://"))) {
											urlPayment = "http://" + urlPayment;
										}

										Log.i("======>", "payment--> expo_id=" + mData1.getExpoId());

										Bundle bnd = new Bundle();
										bnd.putSerializable("expoEntity", mData1);

										Intent paymentInt = new Intent(
												EventInfoTabFragment.this
														.getActivity(),
												PaymentWebview.class);
										paymentInt.putExtra("urlPayment",
												urlPayment);
										paymentInt.putExtras(bnd);
										startActivity(paymentInt);

									}
								} else {
									Toast.makeText(
											mContext,
											getString(R.string.no_internet),
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.expo_removed),
										Toast.LENGTH_LONG).show();

								// NEW_TASK and CLEAR_TOP are needed because the start goes through
								// mContext rather than the fragment. CLEAR_TOP returns to an
								// existing home screen instead of stacking a new one.
								Intent homeintent = new Intent(mContext,
										HomeActivity.class);

								homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(homeintent);

							}

						}
					} catch (NotFoundException e) {
						e.printStackTrace();
					}

				} else if (mData1.getRegUrl().toString().length() != 0) {

					if (isOnline) {

						Bundle bnd = new Bundle();
						bnd.putSerializable("expoEntity", mData1);

						Intent PreRegister = new Intent(getActivity(),
								RegistrationWeb.class);
						PreRegister.putExtras(bnd);
						startActivity(PreRegister);
					} else {
						Toast.makeText(
								mContext,
								getString(R.string.no_internet),
								Toast.LENGTH_SHORT).show();
					}

				} else {

					// Reached when the build is not the special package and the event has no
					// registration URL. It shows an information dialog instead of opening
					// anything.
					Utils.commonDialog(
							EventInfoTabFragment.this.getActivity(),
							getResources().getString(R.string.app_name_sha),
						"We will notify you, once registration starts",
							getResources().getString(R.string.ok), "",
							"information");

				}
			}
		});

		// Opens the dialler with a tel: URI of the trimmed number, for example "tel:12345". A
		// missing number or a missing dialler both end in the not-supported toast.
		llPhone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					String phoneNumber = "tel:"
							+ mData1.getPhoneNumber().trim();
					Intent dial = new Intent(Intent.ACTION_DIAL);
					dial.setData(Uri.parse(phoneNumber));
					startActivity(dial);

				} catch (Exception e) {
					Toast.makeText(
							mContext,
							getResources()
									.getString(R.string.not_supported),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});

		// Opens the event website in an external viewer. It uses the host part of the stored URL,
		// adds a scheme when there is none, removes whitespace and URL-decodes it before parsing.
		llWebsite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {

					if (NetworkUtils.isConnectingToInternet(getActivity())) {

						Log.i("--->>",
								"urlweb-0--"
										+ NetworkUtils.getHost(mData1
												.getWebsiteUrl()));
						String url = NetworkUtils.getHost(mData1.getWebsiteUrl()
								.trim());

						if (!(url.startsWith("http://") || url
								.startsWith("https://"))) {
							url = "http://" + url;
						}

						Log.i("--->>", "urlweb-1--" + url);

						Log.i("--->>",
								"urlweb-2--" + Uri.parse(URLDecoder.decode(url, "UTF-8")));

						// Removes all whitespace, including inner spaces, because the host-only
						// value is not expected to contain any.
						url = url.replaceAll("\\s+", "");

						// URLDecoder turns %XX sequences into characters and also turns '+' into a
						// space. The decoded string is what gets parsed into the URI.
						Intent yt = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(url, "UTF-8")));
						startActivity(yt);

					} else {
						justToast(getString(R.string.warning_no_internet));
					}
				} catch (Exception e) {
					Toast.makeText(
							mContext,
							getResources()
									.getString(R.string.not_supported),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
		});

		return view;
	}

	/**
	 * Returns "yes" when the event's last moment is before now, and "no" otherwise. That last
	 * moment is the end date's date part plus the last timing entry's end time, or 11:59 PM when
	 * there is no timing. The badge handler treats "yes" as expired.
	 */
	protected String chkIsExpoExpired() {

		Log.i("&&&&&&&&&&&&& ====>>>", "==>>>>expoEntity.getExpoId() "
				+ mData1.getExpoId());

		String expoTiming = mData1.getTiming();
		Log.i("^^^^^^^^^^^^^^ ", "expoTiming------->" + expoTiming);
		String endTime = "";

		// An empty timing string skips this block, so the 11:59 PM default below applies. Each
		// entry must have at least three "@:#" fields, or arr[2] throws.
		if (expoTiming.length() > 0) {
			String[] saperator = expoTiming.trim().split("@#");
			int cnt = saperator.length;
			String timeArr = saperator[cnt - 1];
			String[] arr = timeArr.split("@:#");
			// the third field of the last timing entry is its end time
			endTime = arr[2];
			Log.i("^^^^^^^^^^^^^^ ", "end time------->" + endTime);
		}

		String[] endDateLst = mData1.getEndDate().split(" ");
		String newEndDate = endDateLst[0];

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a",
				Locale.US);
		// Starts as the current time so that a parse failure still leaves a usable Date for the
		// comparison below.
		Date convertedEndDateObj = new Date();
		try {

			if (endTime.length() > 0) {

				newEndDate = newEndDate + " " + endTime;
			} else {
				newEndDate = newEndDate + " 11:59 PM";
			}

			// The pattern needs a 12-hour time with an AM/PM marker, so a value like "2024-05-01
			// 17:00" without a marker throws ParseException. Locale.US makes AM and PM parse the
			// same on every device.
			convertedEndDateObj = dateFormat.parse(newEndDate);
			Log.i("&&&&&&&&&&&&& ", "converted endDate :   "
					+ convertedEndDateObj.toString());

		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date currentDate = new Date();
		Log.i("&&&&&&&&&&&&& ", "current date1 :" + currentDate.toString());

		String currentDate1 = dateFormat.format(currentDate);

		Log.i("&&&&&&&&&&&&& ", "current date :" + currentDate1);

		String isExpo = "";
		if (convertedEndDateObj.before(currentDate)) {

			isExpo = "yes";

		} else {

			isExpo = "no";
		}

		return isExpo;

	}

	/**
	 * Requests the user's badge for this event and, for each data entry with a non-empty pdf_url,
	 * starts a DownloadFileAsync that saves and then opens the PDF. The progress dialog is hidden
	 * on every response, on every error and on every parse failure.
	 */
	private void getUserBadge() {

		// initialize the progress content
		showProgressDialog("Please wait...");

		Log.i("----------->", "-->" + mStore.get("end_user_id", ""));

		// prepare the URL for JSON Object Request
		String url = "https://api.example/XPAPI/user.php"
				+ "?operation=getUserBadge"
				+ "&end_user_id=" + mStore.get("end_user_id", "") + "&expo_id="
				+ mData1.getExpoId() + "&securityKey="
				+ Utils.getsecuritykey1(mContext);
		Log.i("url getUserBadge", "load getUserBadge--> expo_id=" + mData1.getExpoId());

		// clear all previous volley cache before URI call
		Utils.clearVollyCache();

		// prepare the Request
		final JsonObjectRequest getReq = new JsonObjectRequest(Method.GET, url,
				null, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("resp--getUserBadge> ", "sync getUserBadge-->"
								+ response);

						// hide the progress content
						hideProgressDialog();

						try {

							// Missing "status" or "message" keys make getInt throw, which the
							// outer catch turns into a hidden dialog and nothing else.
							int status = response.getInt("status");
							int message = response.getInt("message");
							// for valid response
							if (status == 1 && message == 6) {

								JSONArray jMultiData = null;
								try {

									jMultiData = response.getJSONArray("data");

									Log.i("exposize---insert->>>>", "----->>"
											+ jMultiData.length());

									if (jMultiData.length() > 0) {

										// Each entry starts its own download into the same badge
										// path, so with several entries the last file to finish
										// writing is the one left on disk.
										for (int i = 0; i < jMultiData.length(); i++) {

											// initialize the JSON object
											JSONObject jObj = jMultiData
													.getJSONObject(i);

											// get the value from API
											badgeUrl = jObj.getString("pdf_url");

											Log.i("@@@@@@@@@@",
													"badgeUrl====> " + badgeUrl);
											if (badgeUrl.length() > 0) {

												DownloadFileAsync dfile = new DownloadFileAsync();
												dfile.execute(badgeUrl);

											}

										}

									}

								} catch (Exception e) {
									e.printStackTrace();
									hideProgressDialog();
								}

							} else if (message == 2) {
								hideProgressDialog();
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.something_wrong),
										Toast.LENGTH_SHORT).show();
							} else if (message == 11) {

								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.no_badge),
										Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							e.printStackTrace();
							hideProgressDialog();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("onErrorResponsesec ", "load getUserBadge-->"
								+ error);

						hideProgressDialog();

					}
				});
		// Uses the app-wide timeout with Volley's default retry count and backoff multiplier.
		getReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// add the request to request queue
		AppController.getInstance().addTorequestQueue(getReq, "getUserBadge");
	}

	/**
	 * Downloads one URL into the user's badge PDF in DOCUMENT_DIR and shows a horizontal progress
	 * dialog that cannot be cancelled. On success the file is opened; on failure the partial file
	 * is deleted.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in the fragment's mProgressDialog field, so a second download
			// started while one runs replaces the reference the first one dismisses.
			mProgressDialog = new ProgressDialog(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT);
			mProgressDialog.setMessage("Downloading badge..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

				Drawable progressDrawable = getResources().getDrawable(
						android.R.drawable.progress_horizontal);
				mProgressDialog.setProgressDrawable(progressDrawable);
			} else {

				mProgressDialog.setProgressDrawable(getResources().getDrawable(
						android.R.drawable.progress_horizontal));
			}

			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			int count;

			InputStream input = null;
			OutputStream output = null;
			try {
				// The connection is opened once to read the length and the stream is opened again
				// by openStream. The length is only used for the percentage.
				URL url = new URL(params[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				// getContentLength is -1 when the server sends no length. The percentage below
				// then comes out negative, and a length of 0 makes the division throw, which the
				// catch handles like any other failure.
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(
						FileUtils.DOCUMENT_DIR
								+ mStore.get("end_user_name", "") + " "
								+ "Badge" + ".pdf");

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// The percentage is bytes so far times 100 over the total. After 512 of 2048
					// bytes it publishes "25", which onProgressUpdate parses back into an int for
					// the dialog.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// The failure path deletes the badge file, so a partly written PDF is never found
				// and opened later by the badge button.
				new File(FileUtils.DOCUMENT_DIR + mStore.get("end_user_name", "") + " Badge.pdf").delete();
			} finally {
				// The streams were already closed on success. closeQuietly closes them again here,
				// which also covers the failure path.
				closeQuietly(output);
				closeQuietly(input);
			}
			return null;

		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			mProgressDialog.dismiss();
			String statusLocalPath = FileUtils.DOCUMENT_DIR
					+ mStore.get("end_user_name", "") + " Badge" + ".pdf";

			if (Utils.chkIsFileExist(statusLocalPath)) {

				try {
					NativeIntents.openFileIntent(mContext, new File(
							statusLocalPath));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	// property check if expo deleted or not
	protected boolean isExpoDeleted(String expoId, String exposize) {

		// Queues a getAllData request for one expo and deletes the local expo row for each
		// returned entry whose status is not "1". The boolean returned is the isDeleted field at
		// the time of queuing, because the response arrives later and only then updates the field.
		Log.i("----------->", "-->" + mStore.get("end_user_id", ""));

		boolean isOnline = NetworkUtils.isConnectingToInternet(mContext);

		// prepare the URL for JSON Object Request
		String url = "https://api.example/XPAPI/user.php" + 
				"?operation=getAllData"
				+"&end_user_id=" + mStore.get("end_user_id", "")
				+"&last_modified_date=" + exposize
				+"&expo_id=" + expoId
				+ "&securityKey=" + Utils.getsecuritykey1(mContext);
		Log.i("url get alldata", "load isExpoDeleted--> expo_id=" + expoId);

		// Offline, no request is made and the current isDeleted value comes back unchanged.
		if (isOnline) {

			// clear all previous volley cache before URI call
			Utils.clearVollyCache();

			// prepare the Request
			final JsonObjectRequest getReq = new JsonObjectRequest(
					Method.GET, url, null,
					new Listener<JSONObject>() {
						@SuppressWarnings("unused")
						@Override
						public void onResponse(JSONObject response) {

							Log.i("resp--get alldata",
									"sync getAllData isExpoDeleted-->"
											+ response);

							try {

								int status = response.getInt("status");
								int message = response.getInt("message");
								// for valid response
								if (status == 1 && message == 6) {

									JSONArray jMultiData = null;
									try {

										jMultiData = response
												.getJSONArray("xp_expo");

										Log.i("exposize---insert->>>>",
												"----->>"
														+ jMultiData.length());

										if(jMultiData.length() > 0){

										for (int i = 0; i < jMultiData.length(); i++) {

											// initialize the JSON object
											JSONObject jObj = jMultiData
													.getJSONObject(i);

											// get the value from API
											String status1 = jObj.getString("status");
											String expoId1 = jObj.getString("expo_id");

											// Status "1" keeps the expo. Any other value removes
											// that expo id from the local table and records
											// whether the delete succeeded.
											if (status1.equals("1")) {

												Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>expo status 1");


											} else {

												Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>expo delete");

												ModelExpo exTab = new ModelExpo(mContext);
												isDeleted =  exTab.deleteParticularExpo(expoId1);

												Log.i("@@@@@@@@@@@@@@@@@@@@ ", "==>expo delete isDeleted "+ isDeleted);

											}

										}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (message == 2) {
									Toast.makeText(
											mContext,
											mContext.getResources().getString(
													R.string.something_wrong),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("onErrorResponsesec ", "load-->" + error);

						}
					});
			getReq.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// add the request to request queue
			AppController.getInstance().addTorequestQueue(getReq,
					"ExpoDeleted");
		}

		return isDeleted;

	}

	
	/**
	 * Registers the user for a free event through XLogic and hands the JSON reply to
	 * parseResponse. The security key is computed again from the context instead of using secKey,
	 * and each value is prefixed with "" so a null becomes the text "null".
	 */
	protected void perRegisterForFree(String userId, String secKey,
			String expoId, final LocalStorage mStore) {

		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("end_user_id", "" + userId);
		mapParam.put("securityKey", "" + Utils.getsecuritykey1(mContext));
		mapParam.put("expo_id", "" + expoId);
		// The listener calls the superclass handlers first and then routes the reply to
		// parseResponse with the caller's store.
		ResponseListener rl = new ResponseListener() {
			@Override
			public void onResponse(JSONObject jObj) {
				super.onResponse(jObj);
				Log.i("==preRegistartion==>>", "payment-->" + jObj.toString());
				parseResponse(jObj, mContext, mStore);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};
		XLogic.freePreRegistration(rl, mapParam);

	}

	/**
	 * Maps the free-registration reply to a screen. Status 1 with message 6 opens the success
	 * screen in free mode, and other status 1 messages do nothing. Status 0 shows a toast for
	 * message 2, goes home for message 11, and opens the failure screen for any other message.
	 */
	private void parseResponse(JSONObject jObj, Context context,
			LocalStorage localData) {

		try {
			if (jObj.getInt("status") == 1) {
				if (jObj.getInt("message") == 6) {

					Bundle bnd = new Bundle();
					bnd.putSerializable("expoEntity", mData1);

					// payment_mode "free" tells the success screen that no payment took place.
					bnd.putString("payment_mode", "free");
					Intent paymentDone = new Intent(context,
							PaymentDoneActivity.class);
					paymentDone.putExtras(bnd);
					startActivity(paymentDone);

				}

			} else if (jObj.getInt("status") == 0) {

				if (jObj.getInt("message") == 2) {
					Toast.makeText(context,
							context.getResources().getString(R.string.something_wrong),
							Toast.LENGTH_SHORT).show();
				} else if (jObj.getInt("message") == 11) {

					// Expo removed
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.expo_removed),
							Toast.LENGTH_LONG).show();
					// Clears back to the home screen because the event no longer exists. NEW_TASK
					// is needed since the start goes through the passed context.
					Intent offerRemoved = new Intent(context,
							HomeActivity.class);
					offerRemoved.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(offerRemoved);

				} else {

					Bundle bnd = new Bundle();
					bnd.putSerializable("expoEntity", mData1);

					Intent paymentfailed = new Intent(context,
							PaymentFailActivity.class);
					paymentfailed.putExtras(bnd);
					startActivity(paymentfailed);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the entity and logs its id, so a null argument throws here.
	 */
	public void setData(ExpoEntity expoEntity) {
		this.mData1 = expoEntity;

		Log.i("********** ", "mData.getExpoId()====>" + mData1.getExpoId());
	}

	/**
	 * Relaxes the thread policy, marks the current screen in mStore, and creates the document list
	 * and the document table model that onResume and the receivers use.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// permitAll lifts the StrictMode thread policy, so blocking network or disk work on the
		// main thread, such as the synchronous geocoding call, is not rejected.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The XPBASE_OF key records which screen is active. onResume sets it again, so the value
		// is right after returning from another screen.
		mStore.set(Globals.XPBASE_OF, "xpexpodetails");

		mDocList = new ArrayList<DocumentEntity>();

		docModel = new DocumentModel(getActivity());
	}

	/**
	 * Refreshes everything from storage each time the fragment becomes visible. It reloads the
	 * entity from mStore and then from the expo table by id, redraws the UI, registers both
	 * receivers, and either asks the server for documents when online or rebuilds the list from
	 * the database when offline. It then offers sharing once after a payment.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {

			mStore.set(Globals.XPBASE_OF, "xpexpodetails");

			Log.i("################### ",
					"Globals.XPBASE_OF=========>"
							+ mStore.get(Globals.XPBASE_OF,
									"xpdashboard"));

			Log.i("------>", "EventInfo onResume");

			// getExpoDetails1 replaces the stored entity with the table's row for the same id, so
			// the screen shows the database's current values.
			ModelExpo smExpo = new ModelExpo(mContext);

			// initialize the ExpoEntity
			mData1 = ExpoEntity.create(mStore.get("expo_entity_data", ""));

			// update the ExpoEntity
			mData1 = smExpo.getExpoDetails1(mData1.getExpoId());

			initUi();

			setTheme();

			mDocList.clear();

			mDocList = docModel.getDocumentsByExpoId(mData1.getExpoId());
			if (mDocList.size() > 0) {
				initDocUI();
			}
			// broadcast only for file downloading
			mContext.registerReceiver(
					broadcastReceiverEventInfoFrag, new IntentFilter(
							"file_download_ScannedExpoFrag"));

			// Registers docBroadcastReceiver for document table updates. onPause unregisters it,
			// so document updates only reach the screen while it is resumed.
			mContext.registerReceiver(docBroadcastReceiver, filter);

			
			boolean isOnline = NetworkUtils
					.isConnectingToInternet(mContext);
			
			// Online, Utils.getExpoDocuments fetches the documents, and docBroadcastReceiver
			// redraws the list when the table update broadcast arrives. Offline, the list is built
			// straight from the local table.
			if (isOnline) {

				Log.i("--> in scope",
						"in getExpoDocuments scope EventInfoTabFragment====>");

				mContext.registerReceiver(docBroadcastReceiver, filter);
				Utils.getExpoDocuments(mContext, mData1.getExpoId(),
						mStore.get("end_user_id", ""));

			}else{
				mDocList.clear();
				mDocList = docModel.getDocumentsByExpoId(mData1.getExpoId());
				initDocUI();
			}
			

			Log.i("doc size event", "--> doc size getDocumentsByExpoId event onresume"
					+ mDocList.size());

			// The "is_expo_payment_done" flag is set to "yes" outside this class. dialogShare
			// resets it to "no" on either answer, so the share prompt appears once per completed
			// payment.
			if (mStore.get("is_expo_payment_done", "no").equalsIgnoreCase(
					"yes")) {
				
				if(isOnline){
				dialogShare();
				}else{
					justToast(getResources().getString(R.string.no_internet));
				}

			}

			
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the event theme JSON from the expo theme table to the action buttons.
	 * button_bg_color and button_text_color are required, and their absence throws JSONException
	 * and skips all theming. The _active keys are optional and only style the registration button.
	 */
	private void setTheme() {
		try {

			Res res = new Res(mContext.getResources());

			String theme = "";

			theme = ""
					+ new ModelExpoTheme(mContext).getExpoTheme(mStore.get(
							"selected_expo_id", ""));

			Log.d(EventListFragment.class.getSimpleName(),
					"event theme===" + theme);

			// The theme is stored as a JSON string. Concatenating with "" turns a null theme into
			// "null", which is not a JSON object, so theming is skipped.
			JSONObject jObj = new JSONObject(theme);
			String btnBgColor = "" + jObj.getString("button_bg_color");
			String btnTxtColor = "" + jObj.getString("button_text_color");

			String btnBgColorActive = "";
			if (jObj.has("button_bg_color_active"))
				btnBgColorActive = ""
						+ jObj.getString("button_bg_color_active");

			String btnTxtColorActive = "";
			if (jObj.has("button_text_color_active"))
				btnTxtColorActive = ""
						+ jObj.getString("button_text_color_active");

			// buttons bg
			if (!("" + btnBgColor).equals("")) {

				// The same drawable instance is set on both buttons, so they share one background
				// and any state it holds.
				Drawable d = Utils.changeButtonBgColor(mContext, res,
						R.drawable.selector_button_rounded,
						R.color.common_button, Color.parseColor(btnBgColor));

				// setBackground exists only from API 16. Older versions use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					butPerReg.setBackgroundDrawable(d);
					btnPrintBadge.setBackgroundDrawable(d);
				} else {
					butPerReg.setBackground(d);
					btnPrintBadge.setBackground(d);
				}
			}

			// The active colours only restyle the registration button, with the hotel selector and
			// colour resources.
			if (!("" + btnBgColorActive).equals("")) {

				Drawable d = Utils.changeButtonBgColor(mContext, res,
						R.drawable.selector_button_hotel,
						R.color.hotel_button, Color.parseColor(btnBgColorActive));

				if (android.os.Build.VERSION.SDK_INT < 16) {
					buttonReg.setBackgroundDrawable(d);
				} else {
					buttonReg.setBackground(d);
				}
			}

			// buttons text
			if (!("" + btnTxtColorActive).equals("")) {
				buttonReg.setTextColor(res.setNewColor(
						R.color.hotel_button_text,
						Color.parseColor(btnTxtColorActive)));
			}

			if (!("" + btnTxtColor).equals("")) {
				butPerReg.setTextColor(res.setNewColor(
						R.color.hotel_button_text,
						Color.parseColor(btnTxtColor)));
				
				btnPrintBadge.setTextColor(res.setNewColor(
						R.color.hotel_button_text,
						Color.parseColor(btnTxtColor)));
				
			}

		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the user whether to share after a completed payment. Yes opens the share dialog and No
	 * does nothing more, but both reset the payment flag first, so the question is not asked again
	 * on the next resume.
	 */
	private void dialogShare() {

		final XPAlertBox alert = XPAlertBox.getInstance(getResources()
				.getString(R.string.app_name_sha),
				getResources().getString(
						R.string.social_sharing_alert),
				Globals.B_POSITIVE_YES, Globals.B_NEGATIVE_NO);
		alert.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {

			public void onYesClick() {

				mStore.set("is_expo_payment_done",
						"no");
				ShareFragmentDialog();

			}

			public void onNoClick() {
				mStore.set("is_expo_payment_done",
						"no");

			}
		});
		alert.show(getFragmentManager(), "EXIT_DIALOG");
	}

	/**
	 * Rebuilds the document list from the table whenever the document table update broadcast
	 * arrives. It reads mData1, so it relies on onResume having loaded the entity first.
	 */
	BroadcastReceiver docBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mDocList.clear();
			mDocList = docModel.getDocumentsByExpoId(mData1.getExpoId());
			Log.i("<=doc =>", "docc---0 ");
			initDocUI();
		}
	};

	/**
	 * Handles the finished-download broadcast. The intent must carry the extra
	 * "file_download_EventInfoFrag" equal to that same text for the list to be rebuilt; any other
	 * value is only logged.
	 */
	private BroadcastReceiver broadcastReceiverEventInfoFrag = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String msg_for_me = intent.getStringExtra("file_download_EventInfoFrag");
			Log.i("!!!!!!!!!!!!!!doccc!!!",
					"onReceive New Message FileDownloadingService: "
							+ msg_for_me);
			if (msg_for_me.equals("file_download_EventInfoFrag")) {
				Log.i("++++++++++++++++++++++",
						"onReceive broadcastReceiver====file_download_EventInfoFrag===>");
				mDocList.clear();
				mDocList = docModel
						.getDocumentsByExpoId(mData1.getExpoId());
				initDocUI();

			} else {
				Log.i("++++++++++++++++++++++",
						"onReceive broadcastReceiver======DocumentTblUpdateReceiver=>");
			}

		}
	};

	/**
	 * Only docBroadcastReceiver is unregistered here. The download receiver stays registered until
	 * onDestroy, so a download that finishes while the screen is paused still updates the list.
	 */
	@Override
	public void onPause() {
		super.onPause();

		try {

			Log.i("------>>", "EventInfo onPause()");

			mContext.unregisterReceiver(docBroadcastReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onStart() {
		super.onStart();
		Utils.startAnalytics(getActivity());
	}

	public void onStop() {
		super.onStop();
		Log.i("............", "Event info onStop....");
		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	/**
	 * Unregisters both receivers before the superclass teardown. An exception from a receiver that
	 * is not registered is caught and logged, so the second call still runs only if the first
	 * succeeds.
	 */
	@Override
	public void onDestroy() {

		Log.i("............", "Event info onDestroy....");

		try {

			mContext.unregisterReceiver(
					broadcastReceiverEventInfoFrag);
			mContext.unregisterReceiver(
					docBroadcastReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Adds dateAdd days to a date in "dd MMM yyyy" form and returns it in the same form. Calendar
	 * rolls months and years over, so adding 3 days to the 30th of a 31-day month gives the 2nd of
	 * the next month. A negative dateAdd goes back in time, and an unparsable input returns null.
	 */
	public static String getCalculatedDate(String dateFrom, int dateAdd) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy",
				Locale.US);
		try {
			calendar.setTime(dateTimeFormat.parse(dateFrom));

			calendar.add(Calendar.DATE, +dateAdd);
			Date newDate = calendar.getTime();
			Log.i("", "getCalculatedDate===> "
					+ dateTimeFormat.format(newDate));
			return dateTimeFormat.format(newDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Closes c, ignoring null and logging an IOException, so cleanup in finally blocks can run on
	 * streams that were never opened or are already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	ImageLoader imloader;
	File pictureFile;

	/**
	 * Fills the static parts of the screen from mData1. This covers the title, an HTML
	 * description, the website, phone and address rows, the favourite toggle, the timing rows or a
	 * start–end date line, the sponsor strip and the logo. Any exception stops the fill where it
	 * happened and is only logged.
	 */
	private void initUi() {

		try {

			if (mData1 != null) {

				Log.i("get initui===>", "setgeo==>" + mData1.getGeo());
				lblExpoTitle.setText("" + mData1.getExpoName());
				// the description is shown in the web view instead
				lblExpoDescription.setVisibility(View.GONE);

				// When both "\r" and "\n" occur, the second replace starts again from the raw
				// description. Only the newline replacement survives: "a\r\nb" ends as "a\r<br>b".
				String exdes = "" + mData1.getExpoDescription();
				if (exdes.contains("\r"))
					exdes = mData1.getExpoDescription().replace("\r", "<br>");

				if (exdes.contains("\n"))
					exdes = mData1.getExpoDescription().replace("\n", "<br>");
				String mimeType = "text/html";
				String encoding = "UTF-8";
				
				// A null base URL loads the description as standalone HTML, justified at 14px,
				// with <br> tags standing in for the line breaks.
				wvDesc.loadDataWithBaseURL(null, String
						.format("<html><body style=\"text-align:justify;font-size:14px\"> %s </body></Html>",
								exdes), mimeType, encoding, null);

				// The row shows only the host part of the URL. An empty or null URL hides the
				// whole row, which also removes its click target.
				if (mData1.getWebsiteUrl() != null
						&& mData1.getWebsiteUrl().length() > 0) {
					lblWebsite.setText(NetworkUtils.getHost(mData1.getWebsiteUrl()));
				} else {
					llWebsite.setVisibility(View.GONE);
				}
				if (mData1.getPhoneNumber().trim() != null
						&& mData1.getPhoneNumber().trim().length() > 0) {

					lblPhone.setText(mData1.getPhoneNumber().trim());
				} else {
					llPhone.setVisibility(View.GONE);
				}

				if (mData1.getAddress() != null
						&& mData1.getAddress().length() > 0)
					lblVenue.setText(mData1.getAddress());

				// Reads the favourite with the same id-id-"expo" key that the toggle's click
				// handler writes.
				if (dbAllFavorite
						.isFav(mData1.getExpoId(), mData1.getExpoId(),
								"expo").equals("1")) {
					expofav.setChecked(true);
				} else {
					expofav.setChecked(false);
				}

				lblTiming.setText("");
				lblStartEndDate.setText("");

				// Clearing first stops the rows from piling up, since initUi runs on every resume.
				llexptime.removeAllViews();

				Log.i("time json=1=>", "split" + mData1.getTiming());
				if (mData1.getTiming().length() > 0) {

					Log.i("time json=2=>", "split" + mData1.getTiming());

					if (mData1.getTiming().length() != 0) {

						Log.i("time json=3=>", "split" + mData1.getTiming());
						// timing entries are separated by "@#", their fields
						// (date, start time, end time, comment) by "@:#"
						String getTimingOfEvent = mData1.getTiming();
						// For "d1@:#10:00 AM@:#06:00 PM@:#NA@#d2@:#09:00 AM@:#05:00 PM@:#Hall"
						// this builds two maps. The second shows "09:00 AM to 05:00 PM" with the
						// comment "Hall". Each entry needs four fields, or arr[3] throws and
						// initUi stops.
						String[] mainarr = getTimingOfEvent
								.split("@#");

						Log.i("arr length==>", "" + mainarr.length);
						ArrayList<Map<String, String>> jsonArr = new ArrayList<Map<String, String>>();
						int timingIndex = 0;
						// timingIndex goes up in step with k, so each pass reads mainarr[k].
						for (int k = 0; k < mainarr.length; k++) {
							String[] arr = mainarr[timingIndex]
									.split("@:#");

							Map<String, String> map = new HashMap<String, String>();
							map.put("date", arr[0]);
							map.put("startTime", arr[1]);
							map.put("endTime", arr[2]);
							map.put("comment", arr[3]);
							jsonArr.add(map);

							timingIndex++;
						}
						if (!jsonArr.isEmpty()) {
							for (int timing = 0; timing < jsonArr.size(); timing++) {

								View timingrow = getActivity()
										.getLayoutInflater().inflate(
												R.layout.expo_timelist,
												llexptime, false);

								TextView tvDate = (TextView) timingrow
										.findViewById(R.id.tvdate);
								TextView tvTime = (TextView) timingrow
										.findViewById(R.id.tvtime);
								TextView tvTimeComment = (TextView) timingrow
										.findViewById(R.id.tv_timecomment);

								tvTimeComment.setVisibility(View.GONE);

								tvDate.setText(jsonArr.get(timing).get("date"));
								tvTime.setText(jsonArr.get(timing).get("startTime")+ " to "+ jsonArr.get(timing).get("endTime"));

								// A comment of "NA" in any case hides the comment line; any other
								// text is shown under the time.
								if (jsonArr.get(timing).get("comment").toString().equalsIgnoreCase("NA") ) {

									tvTimeComment.setVisibility(View.GONE);

								} else {

									tvTimeComment.setVisibility(View.VISIBLE);

									tvTimeComment.setText(""+ jsonArr.get(timing).get("comment"));

								}

								llexptime.addView(timingrow);

							}
						}

					}

				} else {

					// Without timing data, the row shows the start and end dates converted from
					// yyyy-MM-dd to "dd MMM yyyy", and the timing label reads "NA". A date that
					// fails to parse leaves its half empty, giving for example " to " plus the end
					// date.
					String startDate = mData1.getStartDate();
					String endDate = mData1.getEndDate();

					if (startDate.length() > 0 && endDate.length() > 0) {

						String[] startDateLst = startDate.split(" ");
						String[] endDateLst = endDate.split(" ");
						SimpleDateFormat dateFormat;
						Date convertedStartDateObj;
						String newStartDate = "";

						dateFormat = new SimpleDateFormat("yyyy-MM-dd",
								Locale.US);
						try {

							convertedStartDateObj = dateFormat
									.parse(startDateLst[0]);
							// applyPattern reuses the same formatter to write the date that was
							// just parsed in the display format.
							dateFormat.applyPattern("dd MMM yyyy");
							newStartDate = dateFormat
									.format(convertedStartDateObj);

						} catch (ParseException e) {
							e.printStackTrace();
						}

						dateFormat = new SimpleDateFormat("yyyy-MM-dd",
								Locale.US);
						Date convertedEndDateObj;
						String newEndDate = "";
						try {
							convertedEndDateObj = dateFormat
									.parse(endDateLst[0]);
							dateFormat.applyPattern("dd MMM yyyy");
							newEndDate = dateFormat.format(convertedEndDateObj);

						} catch (ParseException e) {
							e.printStackTrace();
						}

						lblStartEndDate.setText(newStartDate + " to "
								+ newEndDate

						);

					}

					lblTiming.setText("NA");

				}

				// Lists the sponsors stored for this expo with the "1" filter. An empty list hides
				// both the label and the strip.
				ArrayList<Map<String, String>> listSponser = dbSponsers
						.getSponsers(mData1.getExpoId(), "1");
				Log.i("", "sponsor no=====" + listSponser.size());

				llscroll.removeAllViews();

				if (listSponser.size() == 0) {

					txtSponserLable.setVisibility(View.GONE);
					relSponser.setVisibility(View.GONE);

				} else if (listSponser.size() > 0) {

					for (int i_sp = 0; i_sp < listSponser.size(); i_sp++) {

						View item = getActivity().getLayoutInflater().inflate(
								R.layout.sponsor_item, llscroll, false);

						TextView txtSponserType = (TextView) item
								.findViewById(R.id.textView1);

						TextView txtCompanyName = (TextView) item
								.findViewById(R.id.textView2);

						ImageView ivSponser = (ImageView) item
								.findViewById(R.id.imageView1);

						LinearLayout seperator = (LinearLayout) item
								.findViewById(R.id.ll_seperator);
						seperator.setVisibility(View.VISIBLE);

						txtSponserType.setText(listSponser.get(i_sp).get(
								"sponsor_type"));
						txtCompanyName.setText(listSponser.get(i_sp).get(
								"company_name"));

						// The last sponsor's separator is hidden, so the lines only appear between
						// items.
						if (i_sp == listSponser.size() - 1)

							seperator.setVisibility(View.GONE);

						mLoader.DisplayImage(
								listSponser.get(i_sp).get(
										"banner_logo"),
								ivSponser, R.drawable.thumbnail);
						llscroll.addView(item);
					}

				}

				// Logo order: the info logo if set, then the expo logo, then the placeholder. An
				// empty string is treated like null.
				if (mData1.getInfoEventLogo() != null
						&& mData1.getInfoEventLogo().length() > 0) {

					imloader.DisplayImage("" + mData1.getInfoEventLogo(),
							imgExpoLogo, R.drawable.thumbnail_rect);
				} else if (mData1.getExpoLogo() != null
						&& mData1.getExpoLogo().length() > 0) {

					imloader.DisplayImage("" + mData1.getExpoLogo(),
							imgExpoLogo, R.drawable.thumbnail_rect);

				} else {

					imgExpoLogo.setImageResource(R.drawable.thumbnail_rect);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Image document paths for the current expo. They are kept in a field so the tap handler can
	 * pass the whole list to the image pager.
	 */
	ArrayList<String> alist1;

	/**
	 * Rebuilds the document section. Each non-image document gets a row whose button reflects its
	 * stored status (View, Download or Downloading), and each image path gets a thumbnail that
	 * opens the pager. The section is hidden when there are neither. It calls itself again after
	 * resetting a stale download.
	 */
	public void initDocUI() {
		Log.i("", "docc---1 ");

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mDocList != null && mDocList.size() > 0) {

			llContainer.removeAllViews();
			llDoc.setVisibility(View.VISIBLE);
			tvDoc.setVisibility(View.VISIBLE);

			for (int i = 0; i < mDocList.size(); i++) {
				final DocumentEntity mDoc = mDocList.get(i);

				// Image types get no row here; they appear in the thumbnail strip built from
				// getDocumentsImages below.
				String ext = mDoc.getDocType().toLowerCase(Locale.US);

				// images are listed separately below
				if (ext.equalsIgnoreCase("jpg")
						|| ext.equalsIgnoreCase("jpeg")
						|| ext.equalsIgnoreCase("png")
						|| ext.equalsIgnoreCase("gif")) {

				} else {

					// Inflating with a null parent drops the row's root layout params, so the
					// container's defaults apply.
					View row = inflater.inflate(R.layout.layout_row_, null);
					ImageView img_row_icon = (ImageView) row
							.findViewById(R.id.img_row_icon);

					TextView lbl_row_title = (TextView) row
							.findViewById(R.id.lbl_row_title);
					final Button btn1 = (Button) row.findViewById(R.id.btn_1);
					Button btn2 = (Button) row.findViewById(R.id.btn_2);

					try {
						// Reads the theme once per row and gives both row buttons the outline
						// background and the text colour. A missing key only skips styling for
						// that row.
						Res res = new Res(mContext.getResources());

						String theme = "";

						theme = ""
								+ new ModelExpoTheme(mContext)
										.getExpoTheme(mStore.get(
												"selected_expo_id", ""));

						Log.d(EventListFragment.class.getSimpleName(),
								"event theme===" + theme);

						JSONObject jObj = new JSONObject(theme);
						String btnBgColor = "" + jObj.getString("button_bg_color");
						String btnTxtColor = "" + jObj.getString("button_text_color");

						// buttons bg
						if (!("" + btnBgColor).equals("")) {

							Drawable d = Utils
									.changeButtonBgColor(
											mContext,
											res,
											R.drawable.selector_button_rounded_outline_hotel,
											R.color.hotel_button,
											Color.parseColor(btnBgColor));

							if (android.os.Build.VERSION.SDK_INT < 16) {
								btn1.setBackgroundDrawable(d);
								btn2.setBackgroundDrawable(d);
							} else {
								btn1.setBackground(d);
								btn2.setBackground(d);
							}
						}

						// buttons text
						if (!("" + btnTxtColor).equals("")) {
							btn1.setTextColor(res.setNewColor(
									R.color.hotel_text,
									Color.parseColor(btnTxtColor)));
							btn2.setTextColor(res.setNewColor(
									R.color.hotel_text,
									Color.parseColor(btnTxtColor)));
						}

					} catch (NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					lbl_row_title.setText("" + mDoc.getDocName());

					// The local name is the MD5 of the document URL plus its type, so the same URL
					// always maps to the same file under BASE_DIR/documents.
					String fileName = Utils.getFileName(CryptUtils.md5(mDoc
							.getDocUrl()) + "." + mDoc.getDocType());
					final String docPath = FileUtils.BASE_DIR
							+ "documents/" + fileName;

					Log.i("===================>", "tttttttttttttttttt+++ "
							+ docPath);
					Log.i("===================>",
							"tttttttttttttttttt getDoc_status1111 +++ "
									+ mDoc.getDoc_status());

					// "View" with the file present opens it. "View" without the file, and
					// "Download", both offer downloading. "Downloading" shows progress while
					// online, and when offline it is reset to "Download" in both the table and the
					// entity.
					if (Utils.chkIsFileExist(docPath)
							&& mDoc.getDoc_status().equalsIgnoreCase("View")) {

						btn1.setText("View");
						btn1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								try {
									NativeIntents.openFileIntent(mContext,
											new File(docPath));
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});
					} else if (!Utils.chkIsFileExist(docPath)
							&& mDoc.getDoc_status()
									.equalsIgnoreCase("View")) {
						goForDownload(btn1, mDoc);
					} else if (mDoc.getDoc_status().equalsIgnoreCase(
							"Download")) {
						goForDownload(btn1, mDoc);
					} else if (mDoc.getDoc_status().equalsIgnoreCase(
							"Downloading")) {

						if (NetworkUtils
								.isConnectingToInternet(getActivity())) {
							btn1.setText("Downloading...");
						} else {
							docModel.updateDocStatus(mDoc, "Download");
							mDoc.setDoc_status("Download");
							mDocList.clear();
							mDocList = docModel
									.getDocumentsByExpoId(mData1
											.getExpoId());
							initDocUI();
							// The offline reset redraws the whole section through the recursive
							// call, so this pass stops here instead of adding more rows to a
							// container that was just rebuilt.
							return;
						}

					}

					btn2.setVisibility(View.GONE);

					// Icons are chosen by substring of the URL in this order. ".doc" also matches
					// ".docx", and the same holds for ".xls" and ".ppt", but each of those pairs
					// uses one icon, so the order does not change the result. A URL matching none
					// keeps the layout's default icon.
					String docUrl = mDocList.get(i).getDocUrl();
					if (docUrl.contains(".pdf")
							|| mDocList.get(i).getDocUrl().toString()
									.contains(".PDF")) {
						img_row_icon.setImageResource(R.drawable.brochure_new_icon);
					} else if (docUrl.toString().contains(".mp4")
							|| docUrl.toString().contains(".3gp")
							|| docUrl.toString().contains(".MP4")
							|| docUrl.toString().contains(".3GP")) {

						img_row_icon.setImageResource(R.drawable.video_icon);

					} else if (docUrl.toString().contains(".txt")
							|| docUrl.toString().contains(".TXT")) {

						img_row_icon.setImageResource(R.drawable.txt_icon);

					} else if (docUrl.toString().contains(".doc")
							|| docUrl.toString().contains(".DOC")) {

						img_row_icon.setImageResource(R.drawable.cost_sheet_icon);

					} else if (docUrl.toString().contains(".docx")
							|| docUrl.toString().contains(".DOCX")) {

						img_row_icon.setImageResource(R.drawable.cost_sheet_icon);

					} else if (docUrl.toString().contains(".xls")
							|| docUrl.toString().contains(".XLS")) {

						img_row_icon.setImageResource(R.drawable.xlsx_icon);

					} else if (docUrl.toString().contains(".xlsx")
							|| docUrl.toString().contains(".XLSX")) {

						img_row_icon.setImageResource(R.drawable.xlsx_icon);

					} else if (docUrl.toString().contains(".ppt")
							|| docUrl.toString().contains(".PPT")) {

						img_row_icon.setImageResource(R.drawable.ppt_icon);

					} else if (docUrl.toString().contains(".pptx")
							|| docUrl.toString().contains(".PPTX")) {

						img_row_icon.setImageResource(R.drawable.ppt_icon);

					}
					else if (docUrl.toString().contains(".csv") || docUrl.toString().contains(".CSV")) {

						img_row_icon.setImageResource(R.drawable.ic_csv1);

					}

					llContainer.addView(row);

				}
			}

		} else {
			llContainer.setVisibility(View.GONE);
		}

		// The strip shows only paths containing one of the listed image extensions in either case.
		// Other entries are skipped without a placeholder.
		alist1 = docModel.getDocumentsImages(mData1.getExpoId());
		Log.i("img doc ", "doc size images==>>" + alist1.size());

		lldoc_images.removeAllViews();

		if (alist1.size() != 0) {
			lldoc_images.setVisibility(View.VISIBLE);
			llDoc.setVisibility(View.VISIBLE);
			tvDoc.setVisibility(View.VISIBLE);

			for (int j = 0; j < alist1.size(); j++) {

				String img_path = alist1.get(j);

				if (img_path.toString().contains(".jpg")
						|| img_path.toString().contains(".jpeg")
						|| img_path.toString().contains(".png")
						|| img_path.toString().contains(".PNG")
						|| img_path.toString().contains(".JPG")
						|| img_path.toString().contains(".JPEG")
						|| img_path.toString().contains(".gif")
						|| img_path.toString().contains(".GIF")) {

					View view = getActivity().getLayoutInflater().inflate(
							R.layout.expo_doc_images_item, llContainer, false);

					ImageView imageView = (ImageView) view
							.findViewById(R.id.imgCategory);

					TextView txtCount = (TextView) view
							.findViewById(R.id.textViewindex123);

					// the hidden index is read back when the image is tapped
					txtCount.setText("" + lldoc_images.getChildCount());

					// The hidden text holds the number of thumbnails already added, 0 for the
					// first. The tap handler parses it and passes it as the pager's start
					// position.
					mLoader.DisplayImage(img_path, imageView,
							R.drawable.thumbnail);

					lldoc_images.addView(view);

					imageView.setOnClickListener(new OnClickListener() {

						public void onClick(View view) {

							// The tap handler reaches the index through the image's parent and its
							// child at position 1, so the item layout must keep that text view at
							// that position.
							LinearLayout l1 = (LinearLayout) view.getParent();

							TextView t1 = (TextView) l1.getChildAt(1);

							Intent next = new Intent(new Intent(mContext,
									ImagePagerActivity.class));

							next.putExtra("position",
									Integer.parseInt(t1.getText().toString()));
							next.putExtra("alist", alist1);
							startActivity(next);

						}
					});

				}

			}

		} else {
			lldoc_images.setVisibility(View.GONE);
		}

		// This final check sets the visibility of the whole section from the two list sizes and
		// overrides the earlier settings. If either list has entries, all four views become
		// visible.
		if(mDocList.size() == 0 && alist1.size() == 0){
			llDoc.setVisibility(View.GONE);
			lldoc_images.setVisibility(View.GONE);
			llContainer.setVisibility(View.GONE);
			tvDoc.setVisibility(View.GONE);
		}else{

			llDoc.setVisibility(View.VISIBLE);
			tvDoc.setVisibility(View.VISIBLE);
			lldoc_images.setVisibility(View.VISIBLE);
			llContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns btn1 into a download button. When tapped online, it marks the document "Downloading"
	 * in the table and the entity, starts FileDownloadingService with the entity, its name and the
	 * reply action, and registers the receiver that rebuilds the list when that action is
	 * broadcast.
	 */
	@SuppressLint("NewApi")
	private void goForDownload(final Button btn1, final DocumentEntity mDoc) {
		btn1.setText("DOWNLOAD");
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (NetworkUtils.isConnectingToInternet(getActivity())) {

					// Setting the static slot here lets DownloadService read the same document in
					// its onCreate.
					mDocToDownload = mDoc;

					if (mDocToDownload != null) {
						try {

							btn1.setText("Downloading...");

							// Saving "Downloading" before starting the service makes a redraw
							// during the download show progress. Offline, initDocUI turns it back
							// to "Download".
							docModel.updateDocStatus(mDocToDownload,
									"Downloading");
							mDoc.setDoc_status("Downloading");

							Log.i("===================>",
									"tttttttttttttttttt getDoc_statusAAAAAA +++ "
											+ mDoc.getDoc_status());

							Bundle b = new Bundle();
							b.putSerializable("DocumentEntity",
									mDocToDownload);
							b.putString("filename", mDocToDownload.getDocName());
							b.putString("action",
									"file_download_EventInfoFrag");

							serviceIntent = new Intent(getActivity(),
									FileDownloadingService.class);
							serviceIntent.putExtras(b);
							getActivity().startService(serviceIntent);

							// The action string is passed both to the service and to this filter,
							// so the broadcast the service sends for this download matches this
							// receiver.
							getActivity().registerReceiver(
									broadcastReceiverEventInfoFrag,
									new IntentFilter(
											"file_download_EventInfoFrag"));

						} catch (Exception e) {
							// If starting the service fails, the status is returned to "Download"
							// and the list is rebuilt, so the button offers the download again.
							e.printStackTrace();
							docModel.updateDocStatus(mDocToDownload,
									"Download");
							mDoc.setDoc_status("Download");

							mDocList.clear();
							mDocList = docModel
									.getDocumentsByExpoId(mData1
											.getExpoId());
							initDocUI();
						}
					}
				} else {
					Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Opens a map viewer at the coordinates, labelled with the event address. For example 12.5,
	 * 77.25 becomes "geo:12.5,77.25?q=" plus the encoded "12.5,77.25(address)" and a zoom of 16.
	 * If no app handles the URI, a toast is shown.
	 */
	public void showMap(double latitude, double longitude) {
		try {
			String address = mData1.getAddress();
			String geoUri = "geo:" + latitude + "," + longitude;
			Uri mapUri = Uri.parse(geoUri + "?q="
					+ Uri.encode(latitude + "," + longitude + "(" + address + ")")
					+ "&z=16");
			startActivity(new Intent(Intent.ACTION_VIEW, mapUri));
		} catch (ActivityNotFoundException e) {
			justToast("Your device does not have Google map service");
		}
	}

	/**
	 * Geocodes an address with a blocking HTTP request on the calling thread and always posts one
	 * message with what = 1 to the handler. Its "address" entry holds "lat,lng", or "notfound"
	 * when the request throws ClientProtocolException or IOException.
	 */
	public static void getAddressFromLocation(final String locationAddress,
			final Context context, final Handler handler) {

		Log.i("-map----->>", "-----getAddressFromLocation locationAddress----------"
				+ locationAddress);

		String result = null;
		try {
			// Only spaces are escaped, as %20; other characters go into the query unchanged.
			String address = locationAddress.replaceAll(" ", "%20");
			String uri = "http://maps.google.com/maps/api/geocode/json?address="
					+ address + "&sensor=false";
			Log.i("-map----->>", "-----getAddressFromLocation uri----------" + uri);

			HttpPost httppost = new HttpPost(uri);
			HttpClient client = new DefaultHttpClient();
			StringBuilder stringBuilder = new StringBuilder();

			InputStream stream = client.execute(httppost).getEntity().getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(stringBuilder.toString());
				Log.i("-map----->>", "-----result jsonObject------jsonObject---"
						+ jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Both values start at 0.0. A reply without results, or one that failed to parse,
			// therefore reports "0.0,0.0" rather than "notfound".
			double lng = 0.0;
			double lat = 0.0;
			try {
				lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lng");
				lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location")
						.getDouble("lat");
			} catch (Exception e) {
				e.printStackTrace();
			}

			result = lat + "," + lng;
			Log.i("-map----->>", "-----result-------val---" + result);

		} catch (ClientProtocolException e) {
			// reported to the handler as "notfound"
		} catch (IOException e) {
			// reported to the handler as "notfound"
		} finally {
			// The finally block sends the message whatever happened before it, including after the
			// caught network exceptions.
			Message message = Message.obtain();
			message.setTarget(handler);
			message.what = 1;
			Bundle bundle = new Bundle();
			if (result != null) {
				bundle.putString("address", result);
			} else {
				bundle.putString("address", "notfound");
			}
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	/**
	 * Hides the progress dialog and redraws the document list after a download ends. It shows the
	 * network alert and toast only when DownloadService set neterror, and only if isshown has not
	 * been set yet.
	 */
	class DownloadUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			hideProgressDialog();

			if (neterror == 1) {

				final XPAlertBox alert = XPAlertBox.getInstance(
						"Network/Connection Error",
						getResources().getString(R.string.weak_signal)
								+ " Please try again ",
						Globals.B_POSITIVE_OK, "");
				alert.setXPDialogListener(new XPAlertBox.XPAlertBoxListener() {

					public void onYesClick() {

						alert.dismiss();

					}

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

			// The list is redrawn whether the download worked or not, so the buttons show the
			// stored status.
			initDocUI();
		}

	}

	/**
	 * A queue-based download service for one document. It copies mDocToDownload when created,
	 * writes the file into IMAGES_DIR or DOCUMENT_DIR under its MD5 name, and saves the local path
	 * in the document table. It shows progress in notification 1 and then broadcasts REC_FILTER.
	 */
	public static class DownloadService extends IntentService {

		/**
		 * The broadcast action sent after each download, successful or not.
		 */
		public static final String REC_FILTER = "com.zenvalor.edec.app.ui.fragments.EventInfoTabFragment.DownloadService.RECEIVER";
		/**
		 * The last percentage shown in the notification. It is used to skip updates when the value
		 * has not changed.
		 */
		int PERCENTAGE = 0;
		private DocumentEntity doc;
		private NotificationManager mNotifyManager;
		private NotificationCompat.Builder mBuilder;
		private Notification mNotification;
		private DocumentModel dModel;

		public DownloadService() {
			super("DOCUMENT_DOWNLOAD_SERVICE");
		}

		@Override
		public void onCreate() {
			super.onCreate();
			dModel = new DocumentModel(this);
			dModel.open();
			// The document is taken once, when the service is created. Later intents handled by
			// the same instance download this same document.
			doc = mDocToDownload;
			mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setContentTitle("Downloading")
					.setContentText("Download in progress")
					.setSmallIcon(R.mipmap.ic_launcher);
		}

		/**
		 * Runs on the service's worker thread. It resets neterror, goes to the foreground, streams
		 * the file in 4 KB chunks with progress, saves the local path on success, and always
		 * finishes with downloadComplete.
		 */
		@Override
		protected void onHandleIntent(Intent intent) {

			Log.d("DownloadService", "IN SERVICE");
			neterror = 0;
			updateProgress(doc, 1);
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(doc.getDocUrl());
				URLConnection connection = url.openConnection();
				connection.connect();
				int fileLength = connection.getContentLength();
				input = new BufferedInputStream(url.openStream(),
						10 * 1024);
				String filePath = FileUtils.BASE_DIR;

				// Types containing JPG, GIF or PNG in any case go to IMAGES_DIR; everything else
				// goes to DOCUMENT_DIR.
				if (!doc.getDocType().toUpperCase(Locale.US).contains("JPG")
						&& !doc.getDocType().toUpperCase(Locale.US)
								.contains("GIF")
						&& !doc.getDocType().toUpperCase(Locale.US)
								.contains("PNG"))
					filePath = FileUtils.DOCUMENT_DIR;
				else if (doc.getDocType().toUpperCase(Locale.US)
						.contains("JPG")
						|| doc.getDocType().toUpperCase(Locale.US)
								.contains("GIF")
						|| doc.getDocType().toUpperCase(Locale.US)
								.contains("PNG"))
					filePath = FileUtils.IMAGES_DIR;

				// The name is the MD5 of the URL plus the type, for example the hash followed by
				// ".pdf". A repeated download of the same URL therefore overwrites the same file.
				String path = filePath = filePath + CryptUtils.md5(doc.getDocUrl()) + "."
						+ doc.getDocType();
				output = new FileOutputStream(path);
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Percent of bytes so far out of the reported length, for example 409600 of
					// 1638400 bytes gives 25. A length of 0 or -1 gives no sensible percentage.
					int p = (int) ((total * 100) / fileLength);
					publishProgress(p);
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				// The path is stored only after the whole stream has been written and closed, so
				// the table never points at a file still being written.
				doc.setDocLocalPath(path);
				dModel.update(doc);
			} catch (IOException e) {
				Log.e("e.message1", "" + e.getMessage());
				Log.e("e.message3", "" + e.getCause());
				Log.e("ERRRR1 ", " Connection failure");
				e.printStackTrace();
				neterror = 1;
			} finally {
				closeQuietly(output);
				closeQuietly(input);
			}
			// Called on both success and IOException. Failure is signalled only through neterror,
			// not through the broadcast.
			downloadComplete();

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			dModel.close();
		}

		/**
		 * Despite the total parameter, the notification starts at 0 of 100 with the document name
		 * as the title. startForeground keeps the service in the foreground while it downloads.
		 */
		private void updateProgress(DocumentEntity doc, int total) {
			mBuilder.setOngoing(true);
			mBuilder.setContentTitle("" + doc.getDocName());
			mBuilder.setProgress(100, 0, false);
			mBuilder.setContentText("Please wait...");
			mNotification = mBuilder.build();
			mNotifyManager.notify(1, mNotification);
			startForeground(1, mNotification);
		}

		/**
		 * Only changes in the integer percent update the notification. With 4 KB chunks on a large
		 * file, many chunks share the same percent and skip the rebuild.
		 */
		private void publishProgress(int progress) {

			if (PERCENTAGE != progress) {
				PERCENTAGE = progress;
				mBuilder.setProgress(100, PERCENTAGE, false);
				mNotification = mBuilder.build();
				mNotifyManager.notify(1, mNotification);
			} else {
				PERCENTAGE = progress;
				return;
			}

		}

		/**
		 * Leaves the foreground and replaces notification 1 with a final title of "Downloading
		 * Fail" or "Download Complete" and no progress bar.
		 */
		private void downloadComplete() {
			stopForeground(true);
			mBuilder.setOngoing(false);
			mBuilder.setProgress(0, 0, false);

			if (neterror == 1)
				mBuilder.setContentTitle("Downloading Fail");
			else
				mBuilder.setContentTitle("Download Complete");

			mBuilder.setContentText("");
			mNotifyManager.notify(1, mBuilder.build());

			// The result extra is always RESULT_OK. Receivers must check neterror to tell failure
			// from success.
			Intent intent = new Intent(REC_FILTER);
			intent.putExtra("result", Activity.RESULT_OK);
			sendBroadcast(intent);
		}
	}

	/**
	 * Builds the share wording from the stored user name, event name, app name and website. The
	 * wording says "registered" after a payment and "viewed" otherwise. It then shows a
	 * full-screen dialog with one icon for each of four social apps that is installed, and falls
	 * back to a text message when none is installed.
	 */
	public void ShareFragmentDialog() {

		String sharedBy = new LocalStorage(getActivity()).get("end_user_name", "");
		String expoName = "" + mData1.getExpoName();
		String logo = mData1.getExpoLogo() + "";
		String shareurl = "More info:" + mData1.getWebsiteUrl();
		String link = mData1.getWebsiteUrl() + "";

		// The payment flag picks the verb; dialogShare resets the flag only after this has read
		// it.
		if (mStore.get("is_expo_payment_done",
				"no").equalsIgnoreCase("yes")) {

			description = sharedBy + " registered for " + mData1.getExpoName() + " using "+ getResources().getString(R.string.app_name_sha);
			msg = sharedBy + " registered for "
					+ mData1.getExpoName()
					+ " using "+ getResources().getString(R.string.app_name_sha) + " "+ shareurl;

		} else {
			
			description = sharedBy + " viewed " + mData1.getExpoName() + " using "+ getResources().getString(R.string.app_name_sha);
			msg = sharedBy + " viewed " + mData1.getExpoName()
					+ " using "+ getResources().getString(R.string.app_name_sha) + " "
					+ shareurl;

		}

		Log.i("image", "" + logo);
		final Dialog dialoge = new Dialog(getActivity());
		dialoge.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialoge.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialoge.setContentView(R.layout.share);
		dialoge.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// One send intent is shared by the three non-Facebook handlers. Each sets its own type and
		// target package before starting it, and the dialog is dismissed first, so only one
		// handler runs per dialog.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

		ImageView ImageViewfb = (ImageView) dialoge
				.findViewById(R.id.ImageViewfb);
		ImageView ImageViewtw = (ImageView) dialoge
				.findViewById(R.id.ImageViewtw);
		ImageView imageViewgplus = (ImageView) dialoge
				.findViewById(R.id.imageViewgplus);
		ImageView imageViewlinkedin = (ImageView) dialoge
				.findViewById(R.id.imageViewlinkedin);
		TextView txtmsg = (TextView) dialoge.findViewById(R.id.txtmsg);
		LinearLayout llapps = (LinearLayout) dialoge.findViewById(R.id.llapps);

		// The icon row is shown if at least one of the four packages is installed, and then the
		// icons for the missing ones are hidden individually.
		if (Utils.isAppInstalledOrNot(getActivity(), "com.twitter.android")
				|| Utils.isAppInstalledOrNot(getActivity(),
						"com.google.android.apps.plus")
				|| Utils.isAppInstalledOrNot(getActivity(),
						"com.facebook.katana")
				|| Utils.isAppInstalledOrNot(getActivity(),
						"com.linkedin.android")) {
			txtmsg.setVisibility(View.GONE);
			llapps.setVisibility(View.VISIBLE);
			if (!Utils.isAppInstalledOrNot(getActivity(),
					"com.twitter.android"))
				ImageViewtw.setVisibility(View.GONE);
			if (!Utils.isAppInstalledOrNot(getActivity(),
					"com.google.android.apps.plus"))
				imageViewgplus.setVisibility(View.GONE);
			if (!Utils.isAppInstalledOrNot(getActivity(),
					"com.facebook.katana"))
				ImageViewfb.setVisibility(View.GONE);
			if (!Utils.isAppInstalledOrNot(getActivity(),
					"com.linkedin.android"))
				imageViewlinkedin.setVisibility(View.GONE);
		} else {
			llapps.setVisibility(View.GONE);
			txtmsg.setVisibility(View.VISIBLE);

		}
		// The Facebook icon goes through checkLogin with the website link and the description
		// instead of a send intent, so it can log in first.
		ImageViewfb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialoge.dismiss();
				if (Utils.checkeInternetConnection(getActivity())) {

					checkLogin(link, description, logo);
				} else {
					Utils.commonDialog(
							getActivity(),
							getResources().getString(R.string.app_name_sha),
							getResources().getString(R.string.no_internet),
							getResources().getString(R.string.ok), "",
							"error");
				}

			}
		});

		ImageViewtw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialoge.dismiss();
				if (Utils.checkeInternetConnection(getActivity())) {
					sharingIntent.setType("text/plain");
					sharingIntent.setPackage("com.twitter.android");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
					startActivity(sharingIntent);
				} else {
					Utils.commonDialog(
							getActivity(),
							getResources().getString(R.string.app_name_sha),
							getResources().getString(R.string.no_internet),
							getResources().getString(R.string.ok), "",
							"error");
				}

			}
		});

		imageViewgplus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialoge.dismiss();
				if (Utils.checkeInternetConnection(getActivity())) {
					sharingIntent.setType("image/png");
					sharingIntent.setPackage("com.google.android.apps.plus");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
					startActivity(sharingIntent);
				} else {
					Utils.commonDialog(
							getActivity(),
							getResources().getString(R.string.app_name_sha),
							getResources().getString(R.string.no_internet),
							getResources().getString(R.string.ok), "",
							"error");
				}

			}
		});

		imageViewlinkedin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialoge.dismiss();
				if (Utils.checkeInternetConnection(getActivity())) {
					sharingIntent.setType("text/plain");
					sharingIntent.setPackage("com.linkedin.android");

					sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
					startActivity(sharingIntent);

				} else {
					Utils.commonDialog(
							getActivity(),
							getResources().getString(R.string.app_name_sha),
							getResources().getString(R.string.no_internet),
							getResources().getString(R.string.ok), "",
							"error");
				}

			}
		});

		dialoge.show();

	}

	/**
	 * Downloads the expo logo into attachment.jpg in external storage, deleting any previous copy
	 * first. Any failure is printed and leaves whatever was written so far.
	 */
	public void share_image_text_GPLUS() {
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File pictureFile = new File(sdcard, "attachment.jpg");
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			pictureFile.createNewFile();
			FileOutputStream fos1 = new FileOutputStream(pictureFile);
			URL url = new URL(mData1.getExpoLogo());

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);

			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();

			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fos1.write(buffer, 0, bufferLength);

			}
			fos1.close();

		} catch (Exception e) {
			System.out.print(e);
		}
	}

	// ************* FACEBOOK *******************//
	CallbackManager callbackManager;

	/**
	 * Shares through the Facebook share dialog. If both a current profile and an access token
	 * exist it shares at once. Otherwise it registers a login callback that shares on success and
	 * does nothing on cancel, and starts a read-permission login for public_profile.
	 */
	@SuppressWarnings("unchecked")
	public void checkLogin(final String link, final String description,
			final String logo) {

		// check if the user is already logged in to Facebook
		boolean isFbLogin = false;
		Profile profile = Profile.getCurrentProfile();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		System.out.println("Share link--" + link);
		System.out.println("Share description--" + description);

		if (profile != null && accessToken != null) {

			isFbLogin = true;

		} else {

			isFbLogin = false;

		}

		if (isFbLogin) {

			Utils.shareDialoge(link, description, getActivity());

		} else {

			// The callback manager is created once and reused by later calls on this fragment.
			if (callbackManager == null) {
				callbackManager = CallbackManager.Factory.create();
			}
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {

							Utils.shareDialoge(link, description, getActivity());

						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException e) {
							System.out.println("FacebookException---"
									+ e.toString());
						}
					});

			// The login is started from this fragment, so its activity result comes back to the
			// fragment, where it has to be passed on to callbackManager for onSuccess to run.
			LoginManager.getInstance().logInWithReadPermissions(this,
					Arrays.asList("public_profile"));

		}

	}

}
