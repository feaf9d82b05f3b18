/*
 * Shows the signed-in user's profile on a screen hosted by XPMyAccount and refreshes it from the
 * server on each resume. onResume takes the first event id from the stored list and, when online,
 * asks XLogic.getProfile for the profile; parseProfResponse copies a successful answer into the
 * key-value store. initFragmentUI always draws from that store, never from the JSON directly, so
 * offline, failed and successful paths all end in the same redraw. Two AsyncTask classes blur the
 * profile photo off the main thread and set it as the header background.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.net.ResponseListener;
import com.zenvalor.mealf2019.net.XLogic;
import com.zenvalor.mealf2019.ui.XPEditUserProfile;
import com.zenvalor.mealf2019.ui.XPMyAccount;
import com.zenvalor.mealf2019.utils.ImageUtils;
import com.zenvalor.mealf2019.utils.NetworkUtils;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.RoundedImageView;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends XPFragment {
	private RoundedImageView imgProfile;
	private ImageView imgEditAccount;
		private TextView lblName, lblUserName, lblGender, lblMaritalStatus,
			lblBusinessEmail, lblMobileNo, lblLandlinNO, lblCompany,
			lblDesignation, lblCountry,
			lblCity,lblIndustry,lblWorkExp,lblFieldOfIntrest,lblEmail,lblFax;
	private TextView lblDOB;
	private TextView lblAdd1,lblAdd2,lblPobox,lblZip,lblState;
	private LinearLayout llGender,llMarital,llDob,llBEmail,llWorkExp;
	/**
	 * Host activity, cast in onCreate; its store supplies the values that initFragmentUI reads.
	 */
	private XPMyAccount mActInstance;
	RelativeLayout rl_user_header;
	/**
	 * Display format for the date of birth, e.g. 23/04/1990.
	 */
	private SimpleDateFormat mFmt1 = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
	/**
	 * Format the date of birth is stored in, e.g. 1990-04-23; parsed with this and shown with
	 * mFmt1.
	 */
	private SimpleDateFormat mFmt2 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	/**
	 * Event ids split from the stored app_event_id; only the first is sent with the profile
	 * request.
	 */
	ArrayList<String> myList;
	ImageLoader imLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host activity is not an XPMyAccount.
		mActInstance = (XPMyAccount) getActivity();
		imLoader=new ImageLoader(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any exception here, including from parsing the ids, is printed and the screen keeps its
		// last contents.
		try{
			String app_event_id = mStore.get("app_event_id", "");
			// The stored value is a bracketed list such as "[12,15]"; stripping both brackets and
			// splitting on commas gives ["12","15"]. An empty value gives a single empty entry, so
			// get(0) in checkProfileUpdates does not fail.
			String eventIdsStr = mStore.get("app_event_id", "").replace("[",
					"");
			System.out.println(eventIdsStr);
			String eventIdsMainStr = eventIdsStr.replace("]", "");

			System.out.println(eventIdsMainStr);

			myList = new ArrayList<>(
					Arrays.asList(eventIdsMainStr.split(",")));
			if (NetworkUtils.isConnectingToInternet(getActivity())) {
				checkProfileUpdates();
			} else {
				initFragmentUI();
			}
			// Runs on both paths, so stored values show at once; a later server answer redraws
			// them.
			initFragmentUI();
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onStart() {
		super.onStart();

		Utils.startAnalytics(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		Utils.stopAnalytics(getActivity());
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds every view that initFragmentUI writes to; onResume runs after this, so the fields
		// are set before the first draw.
		View view = inflater.inflate(R.layout.fragment_my_account, container, false);

		imgProfile = (RoundedImageView )view.findViewById(R.id.img_profile_pic);
		imgEditAccount = (ImageView)view.findViewById(R.id.img_edit_acc);
		lblName = (TextView) view.findViewById(R.id.lbl_user_name);
		lblUserName = (TextView) view.findViewById(R.id.lbl_user_name_string);
		lblGender = (TextView) view.findViewById(R.id.lbl_gender);
		lblMaritalStatus = (TextView) view.findViewById(R.id.lbl_marital_status);
		lblBusinessEmail = (TextView) view.findViewById(R.id.lbl_business_email);
		lblMobileNo = (TextView) view.findViewById(R.id.lbl_mob_no);
		lblLandlinNO = (TextView) view.findViewById(R.id.lbl_landline_no);
		lblCompany = (TextView) view.findViewById(R.id.lbl_company);
		lblDesignation = (TextView) view.findViewById(R.id.lbl_designation);
		lblCountry = (TextView) view.findViewById(R.id.lbl_country);
		lblCity = (TextView) view.findViewById(R.id.lbl_city);
		lblIndustry= (TextView) view.findViewById(R.id.lbl_industry);
		lblWorkExp= (TextView) view.findViewById(R.id.lbl_work_exp);
		lblFieldOfIntrest= (TextView) view.findViewById(R.id.lbl_field_of_intrest);
		lblDOB = (TextView) view.findViewById(R.id.lbl_dob);
		lblEmail = (TextView) view.findViewById(R.id.lbl_email);
		lblFax = (TextView) view.findViewById(R.id.lbl_fax);
		lblAdd1 = (TextView) view.findViewById(R.id.lbl_add1);
		lblAdd2 = (TextView) view.findViewById(R.id.lbl_add2);
		lblPobox= (TextView) view.findViewById(R.id.lbl_pobox);
		lblZip= (TextView) view.findViewById(R.id.lbl_zip);
		lblState= (TextView) view.findViewById(R.id.lbl_state);
		llGender = (LinearLayout) view.findViewById(R.id.llgender);
		llMarital = (LinearLayout) view.findViewById(R.id.llmarital);
		llDob = (LinearLayout) view.findViewById(R.id.lldob);
		llBEmail = (LinearLayout) view.findViewById(R.id.llbemail);
		llWorkExp = (LinearLayout) view.findViewById(R.id.llworkexp);
		rl_user_header = (RelativeLayout) view.findViewById(R.id.rl_user_header);

		return view;
	}

	private void checkProfileUpdates() {
		// The request carries the first event id and the stored user id and user type, each as a
		// string.
		Map<String, String> mCustomParams = new HashMap<>();
		mCustomParams.put("event_id", "" + myList.get(0));
		mCustomParams.put("user_id", ""+mStore.get("end_user_id", ""));
		mCustomParams.put("user_type", ""+mStore.get("user_type", ""));
		XLogic.getProfile(new ResponseListener() {
			@Override
			public void onResponse(JSONObject obj) {
				super.onResponse(obj);
				// Parsing and the redraw happen in the callback, after the request finishes.
				parseProfResponse(obj);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Utils.handleError(getActivity(), error, 0);

				initFragmentUI();
			}
		}, mCustomParams);
	}




	/**
	 * Status 1 with message 6 copies every profile field into the store and redraws the screen
	 * from it.
	 */
	private void parseProfResponse(JSONObject obj) {
		try {
			// Status 0 with message 1, 2 or 3 shows a notice and then draws the stored values. Any
			// other status or message, save the success above, shows nothing and does not redraw.
			if (obj.getInt("status") == 1) {
				int msg = obj.getInt("message");
				if (msg == 6) { //Success
					// Each getString throws JSONException when its key is missing; keys saved
					// before that point stay written and the catch below redraws from the partly
					// updated store.
					JSONObject jData = obj.getJSONObject("data");
					mStore.set("qr_code", "" + jData.getString("qr_code")); //QR Code
					mStore.set("photo_url", "" + jData.getString("photo_url")); //profile picture
					mStore.set("end_user_gender", "" + jData.getString("gender")); //User Gender
					mStore.set("end_user_dob", "" + jData.getString("date_of_birth")); //User DOB
					mStore.set("end_user_marital_status", "" + jData.getString("marital_status")); //User Marital Status
					mStore.set("end_user_business_email", "" + jData.getString("business_email_id")); //User Business email id
					mStore.set("address1", "" + jData.getString("address1")); //User Address 1
					mStore.set("address2", "" + jData.getString("address2")); //User Address 2
					mStore.set("po_box", "" + jData.getString("po_box")); //User Po-Box
					mStore.set("zip_code", "" + jData.getString("zip_code")); //User Zip code
					mStore.set("fax_number", "" + jData.getString("fax_number")); //User Fax
					mStore.set("end_user_landline_ext", "" + jData.getString("landline_ext")); //User Phone Ext.
					mStore.set("end_user_landline_number", "" + jData.getString("landline_number")); //User Phone number
					mStore.set("end_user_mobile", "" + jData.getString("mobile_number")); //User Mobile Number
					mStore.set("mobile_ext", "" + jData.getString("mobile_extention")); //User mobile Extension
					mStore.set("website_add", "" + jData.getString("website_add")); //User website address
					mStore.set("end_user_company_name", "" + jData.getString("company_name")); //User Company name
					mStore.set("end_user_work_exp", "" + jData.getString("work_experience")); //User Work experience
					mStore.set("end_user_designation", "" + jData.getString("designation")); //User designation
					mStore.set("user_other_city", "" + jData.getString("other_city")); //User Other city
					mStore.set("badgeprint_name", "" + jData.getString("badgeprint_name")); //User badge print name
					mStore.set("end_user_id", "" + jData.getString("user_id")); //User ID
					mStore.set("user_type", "" + jData.getString("user_type")); //User Type

					mStore.set("end_user_name", "" + jData.getString("first_name")); //User first name
					mStore.set("last_name", "" + jData.getString("last_name")); //User last name
					mStore.set("end_user_login_mail", "" + jData.getString("email_id")); //User email id
					mStore.set("end_user_title", "" + jData.getString("title")); //User Title
					mStore.set("end_user_country", "" + jData.getString("country_name")); //User Country
					mStore.set("state_name", "" + jData.getString("state_name")); //User state
					mStore.set("end_user_city", "" + jData.getString("city_name")); //User city
					mStore.set("end_user_industry_name", "" + jData.getString("industry_name")); //User Industry
					mStore.set("state_id", "" + jData.getString("state_id")); //State id of User
					mStore.set("end_user_cityid", "" + jData.getString("city_id")); //City id of User
					mStore.set("end_user_countryid", "" + jData.getString("country_id")); //Country id of User
					initFragmentUI();
				}
			} else if (obj.getInt("status") == 0 && isAdded()) {
				if (obj.getInt("message") == 1) {
					justToast(getResources().getString(R.string.something_wrong));
					initFragmentUI();
				} else if (obj.getInt("message") == 2) {
					Utils.commonDialog(getActivity(), "Error", getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "error");
					initFragmentUI();
				} else if (obj.getInt("message") == 3) {
					Utils.commonDialog(getActivity(), "Error", getResources().getString(R.string.invalid_userpass), getResources().getString(R.string.ok), "", "error");
					initFragmentUI();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgressDialog();
			initFragmentUI();
		}
	}


	/**
	 * Fills every label from the store. A value that is empty after trimming shows lbl_na. Does
	 * nothing once the fragment has left its activity, as when the user goes back before the
	 * profile answer arrives.
	 */
	private void initFragmentUI() {
		if (!isAdded()) return;
		String name = "", gender = "", maritalStatus = "", bemail = "", mobno = "",
				phone = "", company = "", design = "",
				add1="",add2="",pobox="",zip="",state="",fax="",country="",phExt="",mobExt="";

		// With no title the name is "first last"; with one, e.g. title "Dr", first "Ann", last
		// "Lee", it is "Dr. Ann Lee".
		if (mActInstance.mStore.get("end_user_title", "").equals("")) {
			name = mActInstance.mStore.get("end_user_name", "") + " "
					+ mActInstance.mStore.get("last_name", "");
		} else {
			name = mActInstance.mStore.get("end_user_title", "") + ". "
					+ mActInstance.mStore.get("end_user_name", "") + " "
					+ mActInstance.mStore.get("last_name", "");
		}
		lblName.setText(name);

		gender = mActInstance.mStore.get("end_user_gender", "").trim();
		if (gender.equals("")) {
			lblGender.setText(getString(R.string.lbl_na));
		} else {
			lblGender.setText(gender);
		}

		lblUserName.setText(mActInstance.mStore.get("login_user_name", ""));
		maritalStatus = mActInstance.mStore.get("end_user_marital_status", "").trim();
		if (maritalStatus.equals("")) {
			lblMaritalStatus.setText(getString(R.string.lbl_na));
		} else {
			lblMaritalStatus.setText(maritalStatus);
		}

		bemail = mActInstance.mStore.get("end_user_business_email", "").trim();
		if (bemail.equals("")) {
			lblBusinessEmail.setText(getString(R.string.lbl_na));
		} else {
			lblBusinessEmail.setText(bemail);
		}

		String email = mActInstance.mStore.get("end_user_login_mail", "").trim();

		if (email.equals("")) {
			lblEmail.setText(getString(R.string.lbl_na));
		} else
			lblEmail.setText(email);

		mobExt=mActInstance.mStore.get("mobile_ext","").trim();

		mobno = mActInstance.mStore.get("end_user_mobile","").trim();
		// The row shows N/A only when both parts are empty; otherwise the parts are joined by a
		// space, e.g. "+971 501234567", so a missing part leaves a stray space.
		if (mobExt.equals("") && mobno.equals(""))
				lblMobileNo.setText(getString(R.string.lbl_na));
		else{
			lblMobileNo.setText(mobExt+" "+mobno);
		}

		phExt= mActInstance.mStore.get("end_user_landline_ext","").trim();

		phone = mActInstance.mStore.get("end_user_landline_number","").trim();

		if (phExt.equals("") && (phone.equals(""))) {
			lblLandlinNO.setText(getString(R.string.lbl_na));
		} else
			lblLandlinNO.setText(phExt+" "+phone);

		fax=mActInstance.mStore.get("fax_number","").trim();

		if(fax.equals(""))
		{
			lblFax.setText(getString(R.string.lbl_na));
		}
		else
			lblFax.setText(fax);

		add1=mActInstance.mStore.get("address1","").trim();

		if(add1.equals(""))
		{
			lblAdd1.setText(getString(R.string.lbl_na));
		}
		else
			lblAdd1.setText(add1);

		add2=mActInstance.mStore.get("address2","").trim();

		if(add2.equals(""))
		{
			lblAdd2.setText(getString(R.string.lbl_na));
		}
		else
			lblAdd2.setText(add2);

		pobox=mActInstance.mStore.get("po_box","").trim();

		if(pobox.equals(""))
		{
			lblPobox.setText(getString(R.string.lbl_na));
		}
		else
			lblPobox.setText(pobox);

		zip=mActInstance.mStore.get("zip_code","").trim();

		if(zip.equals(""))
		{
			lblZip.setText(getString(R.string.lbl_na));
		}
		else
			lblZip.setText(zip);

		state=mActInstance.mStore.get("state_name","").trim();

		if(state.equals(""))
		{
			lblState.setText(getString(R.string.lbl_na));
		}
		else
			lblState.setText(state);

		company = mActInstance.mStore.get("end_user_company_name","").trim();
		if (company.equals("")) {
			lblCompany.setText(getString(R.string.lbl_na));
		} else {
			lblCompany.setText(company);
		}
		design = mActInstance.mStore.get("end_user_designation","").trim();
		if (design.equals("")) {
			lblDesignation.setText(getString(R.string.lbl_na));
		} else {
			lblDesignation.setText(design);
		}

		country=mActInstance.mStore.get("end_user_country","").trim();

		if (country.equals("")) {
			lblCountry.setText(getString(R.string.lbl_na));

		} else {
			lblCountry.setText(country);
		}

		// A stored other city takes precedence over the chosen city. Neither value is trimmed, so
		// a value of only spaces counts as present.
		if (mActInstance.mStore.get("user_other_city", "").toString().length() != 0) {
			lblCity.setText(mActInstance.mStore.get("user_other_city", ""));
		} else if (mActInstance.mStore.get("end_user_city", "").toString().length() != 0){
			lblCity.setText(mActInstance.mStore.get("end_user_city", ""));
		} else {
			lblCity.setText(getString(R.string.lbl_na));
		}

		String industry=mActInstance.mStore.get("end_user_industry_name","").trim();
		if (industry.equals("")) {
			lblIndustry.setText(getString(R.string.lbl_na));
		} else {
			lblIndustry.setText(industry);
		}

		String work=mActInstance.mStore.get("end_user_work_exp","");

		// "0" and the placeholder text of the selection list both mean no experience was chosen
		// and show N/A.
		if(work.equalsIgnoreCase("0") || work.equalsIgnoreCase("select work experience"))
		{
			lblWorkExp.setText(getString(R.string.lbl_na));
		}
		else if (!mActInstance.mStore.get("end_user_work_exp", "").trim().equals(""))
			lblWorkExp.setText(mActInstance.mStore.get("end_user_work_exp", ""));
		else
			lblWorkExp.setText(getString(R.string.lbl_na));

		// When a user id is stored this row shows the designation read above, not a separate
		// field.
		if (mActInstance.mStore.get("end_user_id", "").trim().equals("")) {
			lblFieldOfIntrest.setText(getString(R.string.lbl_na));
		} else {
			lblFieldOfIntrest.setText(design);
		}

		// Only a first pass; the raw value is replaced by the formatted date further down when it
		// parses.
		String dob = mActInstance.mStore.get("end_user_dob", "");
		if (dob.trim().equals("")) {
			lblDOB.setText(getString(R.string.lbl_na));
		} else {
			lblDOB.setText(dob);
		}
		new Res(mActInstance.getResources());
		String themeJson = mStore.get("common_theme", "");
		String default_image_path = "";
		// An empty or malformed theme makes the JSON parse throw, which leaves default_image_path
		// empty.
		try {
			JSONObject jo = new JSONObject(themeJson);
			default_image_path = "" + jo.getString("login_user_default_image");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mActInstance.mStore.get("photo_url", "").length() > 0) {
			// Shows the photo with the profile drawable as placeholder, then tries for a bitmap to
			// blur into the header.
			imLoader.DisplayImage(""+mActInstance.mStore.get("photo_url", ""),imgProfile,R.drawable.profile);
			try{
				Bitmap mBitmap=null;

				mBitmap = imLoader.getBitmap(""+mActInstance.mStore.get("photo_url", ""));

				// Blur the cached bitmap, or download the photo when it is not cached yet
				if(mBitmap!=null)
				{
					getBlurImgfrmBm  blurFrmBm=	new  getBlurImgfrmBm(mBitmap);
					blurFrmBm.execute();
				}
				else
				{
					// When the bitmap is not cached yet and there is no connection, the header
					// keeps its current background.
					if (Utils.checkeInternetConnection(getActivity()))
					{
						getBlurImg blurImgAsync = new getBlurImg();
						blurImgAsync.execute();
					}
				}


			}catch (Exception e)
			{
				e.printStackTrace();

				// The same download-and-blur path is tried after any failure reading the cached
				// bitmap.
				if (Utils.checkeInternetConnection(getActivity()))
				{
					getBlurImg blurImgAsync = new getBlurImg();
					blurImgAsync.execute();
				}

			}

		} else {
			// Without a photo URL the theme's default image is shown, or only the placeholder when
			// the theme has none.
			if (!default_image_path.equals("")) {
				imLoader.DisplayImage("" + default_image_path, imgProfile, R.drawable.profile);
			} else {
				imLoader.DisplayImage("", imgProfile, R.drawable.profile);
			}
		}

		// "0000-00-00" stands for no date and shows a typed placeholder. Any other value is parsed
		// with mFmt2, e.g. "1990-04-23" becomes "23/04/1990"; a value that fails to parse,
		// including an empty one, keeps the text set earlier.
		if (!mStore.get("end_user_dob", "").equals("0000-00-00")) {

			try {
				Date dob1 = mFmt2.parse(mStore.get(
						"end_user_dob", ""));
				lblDOB.setText(mFmt1
						.format(dob1));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			lblDOB.setText("Day/Month/Year");
		}

		// User type "2" hides the gender, marital status, birth date, business email and work
		// experience rows. Nothing makes them visible again here.
		if (mStore.get("user_type", "").equalsIgnoreCase("2")) {

			llGender.setVisibility(View.GONE);
			llMarital.setVisibility(View.GONE);
			llDob.setVisibility(View.GONE);
			llBEmail.setVisibility(View.GONE);
			llWorkExp.setVisibility(View.GONE);

		}

		// The listener is set again on every redraw; editing is blocked without a connection
		// because XPEditUserProfile is opened only when online.
		imgEditAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkeInternetConnection(getActivity())) {
					mActInstance.startActivityAndKeep(XPEditUserProfile.class);
				} else {
					justToast(getResources().getString(R.string.no_internet));
				}
			}
		});
	}

	/**
	 * Downloads the photo from the stored URL on a background thread, blurs it and sets it as the
	 * header background on the main thread. execute() is called with no arguments, so params is
	 * empty and unused.
	 */
	public class getBlurImg extends AsyncTask<Bitmap, Bitmap, Bitmap> {
		public getBlurImg() {
			Log.i("@@@@@@@@@@@@@", "async getBlurImg starts");
		}
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap bgbmp1 = Utils.getBitmapFromURL("" + mActInstance.mStore.get("photo_url", ""));
			// The download and the blur both run in doInBackground, keeping the network and pixel
			// work off the main thread.
			return ImageUtils.fastblur(bgbmp1, 0.2f, 2);
		}

		@Override
		protected void onPostExecute(Bitmap blurImg) {
			super.onPostExecute(blurImg);
			BitmapDrawable ob1 = new BitmapDrawable(blurImg);
			// Runs on the main thread, where views may be changed.
			rl_user_header.setBackgroundDrawable(ob1);
			Log.i("@@@@@@@@@@@@@", "async getBlurImg ends");
		}
	}

	/**
	 * Blurs an already loaded bitmap passed to the constructor, avoiding a second download.
	 */
	public class getBlurImgfrmBm extends AsyncTask<Bitmap, Bitmap, Bitmap> {
		/**
		 * Held so doInBackground can use it; the execute parameters are not used.
		 */
		private Bitmap bm=null;

		public getBlurImgfrmBm(Bitmap bmp) {
			Log.i("@@@@@@@@@@@@@", "async getBlurImg starts");
			bm = bmp;
		}
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return ImageUtils.fastblur(bm, 0.2f, 2);
		}

		@Override
		protected void onPostExecute(Bitmap blurImg) {
			super.onPostExecute(blurImg);
			BitmapDrawable ob1 = new BitmapDrawable(blurImg);
			rl_user_header.setBackgroundDrawable(ob1);
			Log.i("@@@@@@@@@@@@@", "async getBlurImg ends");
		}
	}
}
