/*
 * Shows the categories of the current expo as a checkable list and turns chosen categories into a
 * comma-separated list of distinct exhibitor ids. onResume loads the categories from
 * ModelCategoryExhibitorMap for the expo id stored under "selected_expo_id" and builds an
 * ImageAdapter, whose checkbox listeners add or remove category ids in the shared listPref.
 * Tapping a row replaces listPref with that one category and opens FloorPlanWeb with the ids under
 * "MESSAGE" and "callfrom" set to "searchCategory". The submit button instead returns the ids as
 * an activity result with code 2, and cancel returns an empty message with code 2121.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelCategoryExhibitorMap;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This activity shows the category list and opens the floor plan
 * for the exhibitors of the chosen category.
 */
public class XPCategoryList extends XPBase implements View.OnClickListener {

	/**
	 * Each map is one category row, read by key: "category_id" is used for selection and the
	 * exhibitor lookup, and "category_name" is the row label.
	 */
	private ArrayList<Map<String, String>> mCategoryList = new ArrayList<Map<String, String>>();

	private ListView listview;
	private ImageAdapter adapter;
	private ModelCategoryExhibitorMap dbCategoryExhibitorMap;

	private Button btnSubmit, btnCancel;
	private RelativeLayout rlMain;
	private Context mContext;
	private ProgressBar progressBar;
	/**
	 * Allocated by the ImageAdapter constructor with one slot per loaded category.
	 */
	private boolean[] thumbnailsselection;

	/**
	 * Shared by the row tap handler, the submit button and every row's checkbox listener, and read
	 * by getView to tick boxes; each add is guarded by contains, so an id is held at most once.
	 */
	private ArrayList<String> listPref = new ArrayList<String>();// selected category ids

	class ViewHolder {
		TextView textview;
		CheckBox checkbox;
	}

	/**
	 * getView copies category ids into listPref only while this is true and listPref is empty, and
	 * then sets it back to false.
	 */
	private boolean firstTime = false;

	private int jCount = 0;
	ExpoEntity expoEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_category_list);
		mContext = this;

		dbCategoryExhibitorMap = new ModelCategoryExhibitorMap(mContext);

		listview = (ListView) findViewById(R.id.listView1);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		rlMain = (RelativeLayout) findViewById(R.id.rl_main);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		String userType = mStore.get("end_user_type", "1");
		if (userType.equals("1")) {

		} else {

		}
		// The launching intent must carry extras that include "expoEntity", because getExtras()
		// returns null when there are none. The entity is passed on to FloorPlanWeb by row taps
		// and the back key.
		Bundle bundle = getIntent().getExtras();
		 expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clearing first means a row tap always searches exactly one category, the tapped
				// one, and discards any checkboxes ticked before.
				if (listPref.size() > 0) {
					listPref.clear();
				}
					if (listPref.contains(mCategoryList.get(position).get("category_id"))) {
						Log.i("", "exist in " + "listPref 33 " + mCategoryList.get(position).get("category_id"));

					} else {
						listPref.add(mCategoryList.get(position).get("category_id"));
						Log.i("", "added in " + "listPref 33 " + mCategoryList.get(position).get("category_id"));
					}

				if (listPref.size() > 0) {
					Log.i("===========>>>>> ", "sb_arrId in country set preference========> " + Utils.getArrayromlist(listPref));

					// Exhibitor ids are collected for each selected category within the current
					// expo. An exhibitor listed under two categories is added twice until the
					// HashSet pass below removes the copy.
					ArrayList listEid = new ArrayList();

					for (int i = 0; i < listPref.size(); i++) {
						ArrayList<Map<String, String>> listExhi = dbCategoryExhibitorMap.getCategoriesExhibitor(listPref.get(i), mStore.get("selected_expo_id", ""));

						for (int j = 0; j < listExhi.size(); j++) {
							listEid.add(listExhi.get(j).get("exhibitor_id"));
						}
					}
					Log.i("-------duplicate---", "eidd==>>" + Utils.getArrayromlist(listEid));
					// Passing the ids through a HashSet removes duplicates but does not keep their
					// order. For example, categories giving [5, 7] and [7, 9] end up as 5, 7 and 9
					// in hash order.
					Set uniqueSet;
					uniqueSet = new HashSet();
					uniqueSet.addAll(listEid);
					listEid.clear();
					listEid.addAll(uniqueSet);
					// The brackets are removed from the joined list so that "MESSAGE" carries only
					// the ids and their separators.
					String commaseprated = Utils.getArrayromlist(listEid).replace("[", "").replace("]", "");
					Log.i("-------distinct---", "eidd==>>" + commaseprated);

					Bundle bundle = new Bundle();
					bundle.putSerializable("expoEntity", expoEntity);


					Intent intent = new Intent(XPCategoryList.this, FloorPlanWeb.class);
					intent.putExtras(bundle);
					intent.putExtra("callfrom", "searchCategory");
					intent.putExtra("MESSAGE", commaseprated);
					// Finishing before the launch removes this screen from the back stack, so
					// going back from the floor plan does not return here.
					finish();
					startActivity(intent);

				} else {
					Toast.makeText(XPCategoryList.this,XPCategoryList.this.getResources().getString(R.string.select_cat),Toast.LENGTH_SHORT).show();

				}

			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();

		// The category list and adapter are rebuilt every time the screen resumes. listPref is
		// kept, so getView ticks the previously chosen ids again.
		mCategoryList = dbCategoryExhibitorMap.getCategoriesAllData(mStore.get("selected_expo_id", ""));
		adapter = new ImageAdapter(XPCategoryList.this, mCategoryList);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_submit:
			// Submit needs at least one ticked checkbox. Without one, a toast asks for a selection
			// and the activity stays open.
			if (listPref.size() > 0) {
				Log.i("===========>>>>> ", "sb_arrId in country set preference========> " + Utils.getArrayromlist(listPref));

				ArrayList listEid = new ArrayList();

				for (int i = 0; i < listPref.size(); i++) {
					ArrayList<Map<String, String>> listExhi = dbCategoryExhibitorMap.getCategoriesExhibitor(listPref.get(i), mStore.get("selected_expo_id", ""));

					for (int j = 0; j < listExhi.size(); j++) {
						listEid.add(listExhi.get(j).get("exhibitor_id"));
					}
				}
				Log.i("-------duplicate---", "eidd==>>" + Utils.getArrayromlist(listEid));
				Set uniqueSet;
				uniqueSet = new HashSet();
				uniqueSet.addAll(listEid);
				listEid.clear();
				listEid.addAll(uniqueSet);
				String commaseprated = Utils.getArrayromlist(listEid).replace("[", "").replace("]", "");
				Log.i("-------distinct---", "eidd==>>" + commaseprated);

				Intent intent = new Intent();
				intent.putExtra("MESSAGE", commaseprated);
				// Result code 2 marks a submitted selection with ids in "MESSAGE". The cancel
				// branch uses 2121 with an empty message instead.
				setResult(2, intent);
				finish();
			} else {
				Toast.makeText(XPCategoryList.this,XPCategoryList.this.getResources().getString(R.string.select_cat),Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.btn_cancel:
			Intent intent = new Intent();
			intent.putExtra("MESSAGE", "");
			setResult(2121, intent);
			finish();

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the given activity and leaves this one on the back stack.
	 */
	@Override
	public void startActivityAndKeep(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	/**
	 * Unlike startActivityAndKeep, this finishes the current screen after the launch.
	 */
	@Override
	public void startActivity(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		finish();
	}

	/**
	 * Binds each category to a row with a label and a checkbox. The checked state is worked out
	 * from listPref on each bind rather than stored per row.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Map<String, String>> mCategories;
		private LayoutInflater mInflater;

		public ImageAdapter(Context c, ArrayList<Map<String, String>> categories) {
			mContext = c;
			mCategories = categories;

			// Replaced by a new array, sized to the list, each time an adapter is built.
			thumbnailsselection = new boolean[mCategories.size()];


		}

		@Override
		public int getCount() {
			return mCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The checkbox listeners pass in the same list, so this mainly triggers a redraw that
		 * re-ticks rows from listPref.
		 */
		public void updateAdapter(ArrayList<Map<String, String>> categories) {
			this.mCategories = categories;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			final ViewHolder holder;
			// A new row is inflated only when there is no view to recycle. A recycled row reuses
			// the ViewHolder stored in its tag and skips the findViewById lookups.
			if (row == null) {


				holder = new ViewHolder();
				row = LayoutInflater.from(mContext).inflate(R.layout.list_item_industry_pref, null);

				holder.textview = (TextView) row.findViewById(R.id.textView1);
				holder.checkbox = (CheckBox) row.findViewById(R.id.checkBox1);

				row.setTag(holder);

			} else {
				holder = (ViewHolder) row.getTag();
			}


				// The box is reset first because a recycled row still shows the checked state of
				// the category it displayed before.
				holder.checkbox.setChecked(false);
				if (listPref.size() > 0) {
					if (listPref.contains(mCategories.get(position).get("category_id"))) {
						holder.checkbox.setChecked(true);
					} else {
						holder.checkbox.setChecked(false);
					}

				}
				else if (firstTime == true && listPref.isEmpty()) {
					// The loop starts at index 1, so the category at position 0 is not added here.
					for (int i = 1; i < mCategories.size(); i++) {
						if (listPref.contains(mCategories.get(i).get("category_id"))) {
							Log.i("", "exist in " + "listPref 11 " + mCategories.get(i).get("category_id"));

						} else {
							listPref.add(mCategories.get(i).get("category_id"));
							Log.i("", "added in " + "listPref 11" + mCategories.get(i).get("category_id"));

						}
					}
					firstTime = false;
				}


			// The listener is set again on every bind, so the captured position always matches the
			// category the recycled row now shows. Ticking the box adds the id and unticking
			// removes it.
			holder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						Log.i("!!!!!!!!!!", "mIndustries.size() " + mCategories.size());

						if (listPref.contains(mCategories.get(position).get("category_id"))) {
							Log.i("", "exist in " + "listPref 33 " + mCategories.get(position).get("category_id"));
						} else {
							listPref.add(mCategories.get(position).get("category_id"));
							Log.i("", "added in " + "listPref 33 " + mCategories.get(position).get("category_id"));
						}

						updateAdapter(mCategories);
					} else {

						if (listPref.contains(mCategories.get(position).get("category_id"))) {
							Log.i("", "to remove " + mCategories.get(position).get("category_id"));
							listPref.remove(mCategories.get(position).get("category_id"));
						}
						updateAdapter(mCategories);


					}
				}
			});

			notifyDataSetChanged();

			holder.textview.setText(mCategories.get(position).get("category_name"));

			return row;
		}
	}



	@Override
	public void onBackPressed() {
		// The back key opens FloorPlanWeb with "callfrom" set to "event" and the same expo entity,
		// and finishes this screen.
		Bundle bundle = new Bundle();
		bundle.putSerializable("expoEntity", expoEntity);


		Intent intent = new Intent(XPCategoryList.this, FloorPlanWeb.class);
		intent.putExtras(bundle);
		intent.putExtra("callfrom", "event");
		finish();
		startActivity(intent);
		super.onBackPressed();
	}

	/**
	 * Analytics are started here and stopped in onStop, so they track the time the screen is
	 * visible.
	 */
	@Override public void onStart() {
		super.onStart();
		Utils.startAnalytics(this);
	}

	@Override public void onStop() {
		super.onStop();
		Utils.stopAnalytics(this);
	}
}
