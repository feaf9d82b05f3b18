/*
 * Lists the notifications stored in ModelNotif and lets the user delete them. Each onResume
 * applies the stored common theme, reloads every notification from the database, shows the empty
 * label when there are none, and builds a fresh GeneralNotificationListAdapter. That adapter fills
 * each row from the notification map, calls updateNotificationStatus for the row each time it is
 * bound, formats the added date and loads the expo logo through ModelExpo. A confirmed delete
 * updates the database and the adapter's list, then refreshes through the static gnadapter. When
 * the device is online, it also sends the database's deleted-notification list through
 * Utils.updateNotification.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.db.ModelNotif;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays all received notification messages in ListView format.
 * Also have option to delete notification messages, if user want to remove any.
 */
public class GeneralNotificationActivity extends XPBase {
	ListView listView1;

	public static ArrayList<Map<String, String>> navDrawerItems;
	/**
	 * Replaced on every onResume; the delete handler uses it to refresh the list and to test for
	 * emptiness, so it must point at the adapter currently set on listView1.
	 */
	public static GeneralNotificationListAdapter gnadapter;

	PopupWindow window = null;
	View popupView = null;

	SharedPreferences pref;
	Context mContext;

	/**
	 * Source of the notification rows, their status updates and the deleted list that is sent to
	 * the server.
	 */
	ModelNotif db;
	/**
	 * Used only to look up each row's expo details, from which the logo URL is read.
	 */
	ModelExpo dbexpo;

	PopupWindow popupWindowDogs;

	String[] popUpContents;
	int animnext = 0;
	TextView tvnodata;
	private static final String TAG = GeneralNotificationActivity.class.getSimpleName();
	private ImageView imgHome, imgBack, imgSearch;
	private TextView tvHeader;
	private RelativeLayout rlheader;
	private ArrayList<Map<String, String>> tempNotificationList;
	/**
	 * Set by setCommonTheme from the login theme's load_initial_img; stays as it was when that key
	 * or theme is absent.
	 */
	String loadInitialmg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setTheme(R.style.common);

		setContentView(R.layout.notification_list);
		mContext = this;
		db = new ModelNotif(mContext);
		pref = mContext.getSharedPreferences("userData", Context.MODE_PRIVATE);
		dbexpo = new ModelExpo(mContext);

		tvnodata = (TextView) findViewById(R.id.txtNoExpo);

		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.ImgSearch);
		tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

		imgSearch.setVisibility(View.GONE);
		tvHeader.setText("Notifications");
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);

		rlheader = (RelativeLayout) findViewById(R.id.rl_header);

		// The keyboard hide is wrapped so that finish still runs when it throws, for example when
		// no view has focus and getCurrentFocus returns null.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listview);

		navDrawerItems = new ArrayList<Map<String, String>>();

		for (int i = 0; i < 20; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("date", "Feb 5, 2015");
			map.put("name", "Jane Sample");
			map.put("subject", "Expo message for you....." + i);
			map.put("message",
					"A trade fair, an exhibition where companies in an industry showcase and demonstrate their latest products");
			navDrawerItems.add(map);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(GeneralNotificationActivity.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(GeneralNotificationActivity.this);
		System.gc();
	}
	
	@Override
	protected void onResume() {
		Log.i(TAG, "onResumesize gen noti---");
		setCommonTheme();
		// Reloading on every resume means the list reflects the database each time the screen
		// comes back. INVISIBLE keeps the empty label's layout space while rows are shown.
		ArrayList<Map<String, String>> alist = db.getAllNotifications();
		Log.i("onResumesize---", alist.size() + "");
		if (alist.size() == 0) {
			tvnodata.setVisibility(View.VISIBLE);
		} else {
			tvnodata.setVisibility(View.INVISIBLE);
		}

		gnadapter = new GeneralNotificationListAdapter(mContext, alist);
		listView1.setAdapter(gnadapter);

		super.onResume();
	}

	/**
	 * Two independent try blocks, so a failure reading the common theme does not stop
	 * load_initial_img from being read from the login theme.
	 */
	private void setCommonTheme(){
		try {
			Res res = new Res(mContext.getResources());
			String common_theme = mStore.get("common_theme", "");
			// An empty or malformed stored theme throws JSONException here; it is caught and no
			// colors are applied.
			JSONObject objcommontheme = new JSONObject(common_theme);
			// getString throws when the key is missing, which also skips the error text color
			// below because both share one try block.
			String listing_header_bg_color = "" + objcommontheme.getString("listing_header_bg_color");
			System.out.print("setCommonTheme listing_header_bg_color---"+objcommontheme.getString("listing_header_bg_color"));

			if(!listing_header_bg_color.equals("")){
				// A color string that Color.parseColor cannot read throws
				// IllegalArgumentException, caught below; the header and status bar then keep
				// their current colors.
				rlheader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
				Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(listing_header_bg_color)));
			}

			String error_text_color = "" + objcommontheme.getString("error_text_color");
			if(!error_text_color.equals("")) {
				tvnodata.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(error_text_color)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		String loginTheme = mStore.get("login_theme", "");
		try {
			if (!loginTheme.equals("")) {
				System.out.println("##LoadImage at setcommonTheme----");
				JSONObject jobj = new JSONObject(loginTheme);
				// The has check means a login theme without this key leaves loadInitialmg
				// unchanged rather than throwing.
				if(jobj.has("load_initial_img")) {
					loadInitialmg = "" + jobj.getString("load_initial_img");
					System.out.println("Load Image at notification----"+loadInitialmg);
				}
			}else{
				System.out.println("##LoadImage at commonTheme else----");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Binds each notification map to a row and owns the per-row delete confirmation.
	 */
	public class GeneralNotificationListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<Map<String, String>> navDrawerItems;
		ImageLoader imload;
		String callfrom;

		/**
		 * Keeps a reference to the caller's list, so removing an entry in the delete handler
		 * changes what getCount and getView see.
		 */
		public GeneralNotificationListAdapter(Context context, ArrayList<Map<String, String>> navDrawerItems) {
			this.context = context;
			this.navDrawerItems = navDrawerItems;
			imload = new ImageLoader(context);
			this.callfrom = callfrom;
		}

		@Override
		public int getCount() {
			return navDrawerItems.size();
		}

		@Override
		public Object getItem(int position) {
			return navDrawerItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// A recycled row is reused as is; every field is set again below, so nothing from its
			// previous position shows through.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.general_notification_list_item, null);
			}

			ImageView imgDelete = (ImageView) rowView.findViewById(R.id.imgdelete);
			ImageView imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);
			TextView name = (TextView) rowView.findViewById(R.id.tvorganisername);
			TextView subject = (TextView) rowView.findViewById(R.id.tvexponm);
			TextView subtitle = (TextView) rowView.findViewById(R.id.tvsubject);
			subtitle.setVisibility(View.GONE);
			TextView message = (TextView) rowView.findViewById(R.id.tvmsg);
			TextView date = (TextView) rowView.findViewById(R.id.tvdate);
			LinearLayout llview = (LinearLayout) rowView.findViewById(R.id.llview);

			// Rows read the keys notification_title, notification_message, expo_name,
			// user_notification_id, added_date and expo_id.
			name.setText(navDrawerItems.get(position).get("notification_title"));
			message.setText(navDrawerItems.get(position).get("notification_message"));
			subject.setText(navDrawerItems.get(position).get("expo_name"));

			// Runs on every bind, so it repeats each time the row scrolls back into view, not just
			// once per notification.
			db.updateNotificationStatus(navDrawerItems.get(position).get("user_notification_id"));

			try {
				// Example: "2019-07-20 14:05:00" splits into a date and a time. The date becomes
				// "Sat 20 Jul", and the time becomes "02:05:00 PM". The row then reads "Sat 20 Jul
				// 02:05:00 PM".
				String dateParts[] = navDrawerItems.get(position).get("added_date").split(" ");

				SimpleDateFormat dateInputGiven = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				Date addedDate = dateInputGiven.parse(dateParts[0]);
				String dayOfTheWeek = (String) DateFormat.format("EEE", addedDate); // e.g. Thu
				String month_name = (String) android.text.format.DateFormat.format("MMM", addedDate); // e.g. Jul
				String day = (String) DateFormat.format("dd", addedDate); // e.g. 20
				Log.i("jfshasfh", "output:" + dayOfTheWeek + " " + day + month_name);

				String finalDate = dayOfTheWeek + " " + day + " " + month_name;

				// Only a value with exactly one space gets a time; a date with no time part, or
				// with extra spaces, shows the date alone.
				if (dateParts.length == 2) {

					try {
						SimpleDateFormat dateIn = new SimpleDateFormat("HH:mm:ss", Locale.US);
						Date dtime = dateIn.parse(dateParts[1]);
						System.out.println(dtime);
						SimpleDateFormat dateOut = new SimpleDateFormat("hh:mm:ss a", Locale.US);
						String output = dateOut.format(dtime);
						Log.i("@@@@@@@@@@@@@@", "finalTime=====>" + output);
						date.setText(finalDate + " " + output);

					} catch (ParseException ee) {
						// If the time does not parse, just the date is shown.
						ee.printStackTrace();
						date.setText(finalDate);
					}

				} else {
					date.setText(finalDate);
				}

			} catch (ParseException e) {
				e.printStackTrace();
				// If the date part cannot be parsed as yyyy-MM-dd, the raw added_date string is
				// shown unchanged.
				date.setText(navDrawerItems.get(position).get("added_date"));
			}

			// Set on every bind, so a recycled row always shows a white background.
			llview.setBackgroundColor(context.getResources().getColor(R.color.white));

			// Any failure in the expo lookup or image load is logged and the row is still
			// returned.
			try {
				Map expoDetails = dbexpo.getExpoDetails(navDrawerItems.get(position).get("expo_id"));
				System.out.println("Load Image at noti----" + expoDetails.get("info_event_logo"));
				imload.DisplayImage("" + expoDetails.get("info_event_logo"), imageView1, R.drawable.thumbnail_square);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener captures the position from this bind; a rebind after a delete installs
			// a new listener with the current position.
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// custom dialog
					final Dialog dialog = new Dialog(GeneralNotificationActivity.this);
					// Window features must be requested before setContentView adds content, so
					// this order is required.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					dialog.setContentView(R.layout.common_dialog);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView title = (TextView) dialog.findViewById(R.id.lbl_title);
					TextView text = (TextView) dialog.findViewById(R.id.message);
					title.setText("Alert");
					text.setText("Do you want to delete?");
					Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
					Button dialogButtoncancel = (Button) dialog.findViewById(R.id.dialogButtoncancel);
					dialogButtonOK.setText("Yes");
					dialogButtoncancel.setText("No");
					dialogButtoncancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialogButtonOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The id is read before the remove, because removing shifts later
							// entries down one position.
							db.updateDeleted(navDrawerItems.get(position).get("user_notification_id"));
							navDrawerItems.remove(position);
							// Goes through the static gnadapter, which onResume set to this
							// adapter, so the list redraws without the deleted row.
							gnadapter.notifyDataSetChanged();
							if (gnadapter.isEmpty()) {
								tvnodata.setVisibility(View.VISIBLE);
							}

							// When offline nothing is sent here; when online, the full deleted
							// list from the database is sent only if it is not empty.
							if (NetworkUtils.isConnectingToInternet(GeneralNotificationActivity.this)) {
								ArrayList<Map<String, String>> alist = db.getDeletedNoti();
								Log.i("***alist  ", "alist----->>>" + alist.toString());
								if (alist.size() != 0) {
									Utils.updateNotification(mContext, alist);
								}
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			return rowView;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
