/*
 * Lets the user edit an existing note, then returns to NoteTabActivity. onCreate reads the note
 * row and its context from the launching intent's extras, fills the title and description fields,
 * and wires two buttons. Submit checks both fields, saves them through ModelNotes.updateNotes with
 * a freshly formatted timestamp, and then navigates back. Cancel navigates back the same way
 * without saving. Each onResume re-applies header and button colors from the theme JSON stored for
 * the expo id held in LocalStorage under "selected_expo_id".
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteEditActivity extends XPBase {

	private static final String TAG = NoteEditActivity.class.getSimpleName();

	private Context mContext;
	private TextView tvHeader;
	private ImageView imgHome, imgBack, imgSearch;
	private Button btnCancel, btnSubmit;
	private EditText edtTitle, edtDesc;
	private RelativeLayout rlheader;

	private ModelNotes dbNotes;
	/**
	 * action and actionId are handed back to NoteTabActivity as "noteType" and "actionId" on both
	 * exit paths, so the caller must supply them in the extras.
	 */
	private String userId = "", eventId = "", type = "", action = "",
			actionId = "";

	/**
	 * The note row being edited; "_id", "notes_title" and "notes_desc" are read from it, and "_id"
	 * selects the row that updateNotes overwrites.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mStore is assigned here, before any read of "selected_expo_id", which both this log line
		// and the theme code depend on.
		mStore = new LocalStorage(this);
		Log.i(TAG,
				"#####====expoEntity.getExpoId()==>"
						+ mStore.get("selected_expo_id", ""));
		// This is the framework setTheme(int), not the private no-arg method below; it runs before
		// setContentView so the style applies to the inflated layout.
		setTheme(R.style.hotel);
		setContentView(R.layout.activity_note_edit);
		mContext = NoteEditActivity.this;
		dbNotes = new ModelNotes(mContext);

		// The activity must be started with extras containing a Serializable "map"; without them
		// the calls below throw NullPointerException.
		Bundle b = getIntent().getExtras();

		userId = b.getString("userId");
		eventId = b.getString("eventId");
		type = b.getString("type");
		action = b.getString("action");
		actionId = b.getString("actionId");
		map = (Map<String, String>) b.getSerializable("map");
		imgHome = (ImageView) findViewById(R.id.img_home);
		imgBack = (ImageView) findViewById(R.id.img_back);

		imgSearch = (ImageView) findViewById(R.id.ImgSearch);
		tvHeader = (TextView) findViewById(R.id.tvheaderTitle);

		imgSearch.setVisibility(View.GONE);

		tvHeader.setText("Edit Note");

		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);
		btnCancel = (Button) findViewById(R.id.bCancel);
		btnSubmit = (Button) findViewById(R.id.bSubmit);
		edtTitle = (EditText) findViewById(R.id.etSub);
		edtDesc = (EditText) findViewById(R.id.etDesc);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);
		// Filled once here, so what the user typed is kept when the screen is left and resumed.
		edtTitle.setText(map.get("notes_title"));
		edtDesc.setText(map.get("notes_desc"));

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing to the database and returns to the notes tab with the same
				// noteType and actionId it would pass after a save.
				Bundle bundle = new Bundle();
				Intent i = new Intent(mContext, NoteTabActivity.class);
				bundle.putString("noteType", action);
				bundle.putString("actionId", actionId);
				i.putExtras(bundle);
				finish();
				startActivity(i);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hour pattern "hh" with marker "a" gives a 12-hour clock; Locale.US keeps the
				// marker as AM or PM, so splitting on spaces yields exactly date, time and marker.
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy/MM/dd hh:mm a", Locale.US);
				Date date = new Date();
				dateFormat.format(date);
				String stringDate = dateFormat.format(date);
				System.out.println("=>>" + stringDate);

				// Builds a date like "EEE dd MMM, hh:mm a"
				String[] splitDate = stringDate.split(" ");
				// Joins elements 1 and 2, giving a time such as "02:07 PM"; element 0 (the
				// yyyy/MM/dd part) is not used.
				String time = splitDate[1] + " " + splitDate[2];
				// The day name, day of month and month below use android.text.format.DateFormat
				// with the default locale, unlike the US-locale time part.
				String strDay = (String) android.text.format.DateFormat.format(
						"EEE", date);
				String strMonth = (String) android.text.format.DateFormat
						.format("MMM", date);
				String strDayOfMonth = (String) android.text.format.DateFormat
						.format("dd", date);
				Log.i("jfshasfh", "output:" + strDay + " " + strDayOfMonth
						+ strMonth);
				String cDate = strDay + " " + strDayOfMonth + " " + strMonth;

				String compliteDate = cDate + ", " + time;
				Log.i("jfshasfh", "output: fullDate " + compliteDate);

				// The title is checked before the description, so when both are blank only the
				// title message appears; whitespace-only input counts as blank because of trim().
				if (edtTitle.getText().toString().trim().length() != 0) {

					if (edtDesc.getText().toString().trim().length() != 0) {

						Log.i("########", "########" + map.get("_id"));

						Log.i("########", "########"
								+ edtTitle.getText().toString().trim());

						// The stored date is the time of this edit, not the note's original date;
						// the empty string and "Text" are fixed for every text note saved here.
						dbNotes.updateNotes(map.get("_id"), userId, eventId,
								action, actionId, edtTitle.getText().toString()
										.trim(), edtDesc.getText().toString()
										.trim(), "", "Text", compliteDate);
						Toast.makeText(mContext, "Note updated successfully.",
								Toast.LENGTH_LONG).show();
						// Navigation happens only after updateNotes returns; a blank field leaves
						// the user on this screen with the typed text intact.
						Bundle bundle = new Bundle();
						Intent i = new Intent(mContext, NoteTabActivity.class);
						bundle.putString("noteType", action);
						bundle.putString("actionId", actionId);
						i.putExtras(bundle);
						finish();
						startActivity(i);
					} else {
						justToast("Please enter description");
					}
				} else {
					justToast("Please enter notes title");
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Color.parseColor throws IllegalArgumentException for a bad color string. setTheme()
			// does not catch that, so it lands here.
			setTheme();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the theme JSON for the selected expo and recolors the header, status bar, back icon
	 * and both buttons; a JSON or resource error stops the remaining steps without stopping the
	 * activity.
	 */
	private void setTheme() {
		try {

			Res res = new Res(mContext.getResources());
			ModelExpoTheme modeltTheme = new ModelExpoTheme(mContext);
			// Prefixing "" turns a null theme into the text "null", which new JSONObject rejects
			// with JSONException, so nothing is recolored in that case.
			String themeStr = ""
					+ modeltTheme.getExpoTheme(mStore.get(
							"selected_expo_id", ""));

			Log.d(EventListFragment.class.getSimpleName(), "Theme===" + themeStr);

			JSONObject jsonDetailThem = new JSONObject(themeStr);

			// /// Sub Header Bg COlor====
			if (jsonDetailThem.has("event_detail_page_subtab_header_bg_color")) {
				String strSubHeaderBg = ""
						+ jsonDetailThem
								.getString("event_detail_page_subtab_header_bg_color");
			}

			if (jsonDetailThem
					.has("event_detail_page_subtab_header_text_color")) {
				String strSubHeaderTxtCol = ""
						+ jsonDetailThem
								.getString("event_detail_page_subtab_header_text_color");
			}

			if (jsonDetailThem.has("list_bg_color")) {

				String strListBgColor = ""
						+ jsonDetailThem.getString("list_bg_color");

			}

			if (jsonDetailThem.has("list_txt_color")) {

				String strListTxtColor = ""
						+ jsonDetailThem.getString("list_txt_color");

			}
			if (jsonDetailThem.has("list_subtxt_color")) {

				String strlistSubTxt = ""
						+ jsonDetailThem.getString("list_subtxt_color");

			}

			// Each value used below starts as empty, so a missing key leaves that view with its
			// layout color.
			String strButtonColor = "";
			if (jsonDetailThem.has("button_bg_color")) {

				strButtonColor = ""
						+ jsonDetailThem.getString("button_bg_color");

			}

			if (jsonDetailThem.has("button_bg_color_active")) {

				String strbuttonAcColor = ""
						+ jsonDetailThem.getString("button_bg_color_active");

			}

			String strTextColor = "";
			if (jsonDetailThem.has("button_text_color")) {

				strTextColor = ""
						+ jsonDetailThem.getString("button_text_color");

			}

			if (jsonDetailThem.has("button_text_color_active")) {

				String strtextAcColor = ""
						+ jsonDetailThem.getString("button_text_color_active");

			}

			if (jsonDetailThem.has("session_strip_color")) {

				String strSessionColor = ""
						+ jsonDetailThem.getString("session_strip_color");

			}

			String strdrawColor = "";
			if (jsonDetailThem.has("drawer_icon_color")) {

				strdrawColor = ""
						+ jsonDetailThem.getString("drawer_icon_color");

			}

			String strDetailHeaderColor = "";
			if (jsonDetailThem.has("event_detail_page_header_bg_color")) {

				strDetailHeaderColor = ""
						+ jsonDetailThem
								.getString("event_detail_page_header_bg_color");

			}

			String strDetailHeaderTxtColor = "";
			if (jsonDetailThem
					.has("event_detail_page_header_text_color")) {

				strDetailHeaderTxtColor = ""
						+ jsonDetailThem
								.getString("event_detail_page_header_text_color");

			}

			// The drawer color tints the home_menu drawable and puts it on the back image; its own
			// try block keeps a failure here from skipping the header and button colors.
			if (!strdrawColor.equals("")) {

				try {
					Bitmap excelBitmap = Utils.changeImageColor(mContext,
							R.drawable.home_menu, strdrawColor);
					imgBack.setImageBitmap(excelBitmap);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			if (!strDetailHeaderColor.equals("")) {

				// The same computed header color goes to the header background and to the status
				// bar, keeping the two matched.
				rlheader.setBackgroundColor(res
						.setNewColor(R.color.hotel_header,
								Color.parseColor(strDetailHeaderColor)));

				Utils.setStatusBarColor(this,
						res.setNewColor(R.color.hotel_header,
								Color.parseColor(strDetailHeaderColor)));

			}

			if (!strDetailHeaderTxtColor.equals("")) {

				tvHeader.setTextColor(res
						.setNewColor(R.color.header_text_color,
								Color.parseColor(strDetailHeaderTxtColor)));

			}

			// Both buttons get the same Drawable instance built from selector_button_hotel.
			if (!("" + strButtonColor).equals("")) {

				Drawable drawable = Utils.changeButtonBgColor(mContext, res,
						R.drawable.selector_button_hotel, R.color.hotel_button,
						Color.parseColor(strButtonColor));
				// View.setBackground exists only from Jelly Bean (API 16), so older devices use
				// the deprecated setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

					btnCancel.setBackgroundDrawable(drawable);
					btnSubmit.setBackgroundDrawable(drawable);
				} else {
					btnCancel.setBackground(drawable);
					btnSubmit.setBackground(drawable);
				}

			}

			if (!("" + strTextColor).equals("")) {

				btnCancel.setTextColor(res.setNewColor(
						R.color.hotel_button_text,
						Color.parseColor(strTextColor)));

				btnSubmit.setTextColor(res.setNewColor(
						R.color.hotel_button_text,
						Color.parseColor(strTextColor)));
			}

		} catch (Resources.NotFoundException e1) {

			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics are started here and stopped in onStop, so each visible period of the screen
		// is one start/stop pair.
		Utils.startAnalytics(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// The flag is set before the default back handling finishes this activity, so it is
		// already stored when the previous screen resumes.
		mStore.set(Globals.XPBASE_OF, "xpdashboard");
		super.onBackPressed();
	}

}
