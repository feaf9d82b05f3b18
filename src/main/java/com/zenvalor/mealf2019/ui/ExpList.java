/*
 * Builds a two-level category list for the stored selected_expo_id from ModelProductCategory rows
 * and binds it to an ExpandableListView. onCreate fills parentItems with group rows and childItems
 * with one row list per group, and MyExpandableAdapter reads both only by position. Click handlers
 * on group and child views write the tapped row to the public static selectedSubCategory and
 * replace the public static alistProduct before opening Productlistdlg. Both statics outlive this
 * activity, as does Globals.alistCategory, which onCreate replaces.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.db.ProductModel;
import com.zenvalor.mealf2019.entities.CategoryEntity;
import com.zenvalor.mealf2019.utils.Globals;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the product categories for the selected event. Tapping a group or child row loads the product
 * list and opens Productlistdlg, or shows a toast when it is empty.
 */
public class ExpList extends XPBase implements ExpandableListView.OnChildClickListener {
	Context mContext;
	/**
	 * Replaced on every tap; the old list is cleared first, so any other holder of the old
	 * reference sees it empty.
	 */
	public static ArrayList<Map<String, String>> alistProduct = new ArrayList<Map<String, String>>();
	ProductModel dbProductModel;
	ModelProductCategory dbProductCategory;
	public static Map<String, String> selectedSubCategory;// sub category of one record after expandable list click
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explist);
		mContext=this;
		dbProductCategory=new ModelProductCategory(mContext);
		dbProductModel=new ProductModel(mContext);
		/***************Getting product Categories**************/
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		listView.setDividerHeight(2);
		listView.setGroupIndicator(null);
		listView.setClickable(true);

		try {

			// The old list object is emptied in place before the field is pointed at the query
			// result; if the query throws, the empty catch leaves the cleared list, so no groups
			// are built.
			Globals.alistCategory.clear();
			Globals.alistCategory = dbProductCategory
					.getProductCategories(mStore.get("selected_expo_id", ""));

			Log.i("############# ", "Constants.alistCategory---->"
					+ Globals.alistCategory.size());

			for (int i = 0; i < Globals.alistCategory.size(); i++) {

				CategoryEntity category = new CategoryEntity();
				category.setId(Globals.alistCategory
						.get(i).get("category_id"));
				// Row i matches itself at the latest, so every outer pass appends one row.
				// With 3 categories, parentItems ends up with 3 entries.
				for (int j = 0; j < Globals.alistCategory.size(); j++) {
					if (category
							.getId()
							.equalsIgnoreCase(
									Globals.alistCategory
											.get(j)
											.get("category_id"))) {

						parentItems.add(Globals.alistCategory.get(j));
						break;
					}
				}

			}

		} catch (Exception e) {

		}

		// childItems is built in parentItems order, so index g in one matches group g in the
		// other. A row with an empty category_id never adds children. With unique ids, each group
		// gets only the rows whose category_id matches its own.
		for (int j = 0; j < parentItems.size(); j++) {
			String classId = parentItems.get(j).get("category_id");
			ArrayList<Map<String, String>> subCategoryList = new ArrayList<Map<String, String>>();

			for (int i = 0; i < Globals.alistCategory.size(); i++) {
				String pid = Globals.alistCategory.get(i).get("category_id");
				Log.i("pid--->>", "" + pid);
				if (pid.length()==0) {
				} else {

					if (classId.equals(Globals.alistCategory.get(i).get(
							"category_id"))) {
						Log.i("subcat--->>", ""
								+ Globals.alistCategory.get(i).get(
										"category_name"));
						subCategoryList.add(Globals.alistCategory.get(i));
					}

				}
			}
			// A list is added for every group, even an empty one, so getChildrenCount can index
			// childItems with any valid group position.
			childItems.add(subCategoryList);
		}

		MyExpandableAdapter expandableListAdapte = new MyExpandableAdapter(
				parentItems, childItems);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setInflater must run before the list asks for views, since both view methods inflate
		// with it; calling it before setAdapter ensures that.
		expandableListAdapte.setInflater(inflater, this);
		listView.setAdapter(expandableListAdapte);
		listView.setOnChildClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics); // get
		// screen
		// width
		int width = metrics.widthPixels;
		/**********End*******************/
	}

	/**
	 * Initialised at construction, so both lists exist before onCreate fills them; each childItems
	 * element is an ArrayList of row maps typed as Object, and readers cast it.
	 */
	private ArrayList<Map<String, String>> parentItems = new ArrayList<Map<String, String>>();
	private ArrayList<Object> childItems = new ArrayList<Object>();

	/**
	 * Positions are the only handle: getChild and getGroup return null and every id is 0, so the
	 * click handlers fetch rows from the lists by index.
	 */
	public class MyExpandableAdapter extends BaseExpandableListAdapter {

		private Activity activity;
		private ArrayList<Object> childtems;
		private LayoutInflater inflater;
		/**
		 * parentItems here is the adapter's own reference and shadows the activity field; onCreate
		 * passes the same list object, so both read the same rows.
		 */
		private ArrayList<Map<String, String>> parentItems, child;

		public MyExpandableAdapter(ArrayList<Map<String, String>> parents,
				ArrayList<Object> childern) {
			this.parentItems = parents;
			this.childtems = childern; // Arraylist of subcategory childItems
		}

		public void setInflater(LayoutInflater inflater, Activity activity) {
			this.inflater = inflater;
			this.activity = activity;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Reads through the adapter's childtems, while the click handler below reads the
			// activity's childItems; onCreate passes the same object, so both give the same group
			// list.
			child = (ArrayList<Map<String, String>>) childtems
					.get(groupPosition);

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.group, null);
			}
			TextView tv = ((TextView) convertView.findViewById(R.id.textView1));
			tv.setText(child.get(childPosition).get("category_name"));
			
			// The listener is set again on each bind, so a recycled view always carries the
			// positions of the row it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedSubCategory = (Map<String, String>) ((ArrayList) childItems.get(groupPosition))
							.get(childPosition);
					Log.i("cat id---->>>", "" + selectedSubCategory.get("category_id"));
					
					alistProduct.clear();
					// The query is keyed only by the selected event. The clicked category is kept only in
					// selectedSubCategory.
					alistProduct = dbProductModel.getProductList(mStore.get("selected_expo_id", ""));
					
					if(alistProduct.size()==0){
						Toast.makeText(ExpList.this, R.string.no_Products, Toast.LENGTH_LONG).show();
					}else{
						startActivity(new Intent(mContext, Productlistdlg.class));
					}
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return ((ArrayList) childtems.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return parentItems.size();
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row, null);
			}

			TextView tv = ((TextView) convertView.findViewById(R.id.textView1));
			tv.setText(parentItems.get(groupPosition).get("category_name")
					.toString());
			ImageView iv = ((ImageView) convertView
					.findViewById(R.id.imageView1));
			// Both branches set the icon and the text colour, so a recycled group view never keeps
			// an expanded look from an earlier row.
			if (isExpanded) {
				iv.setImageResource(R.drawable.expandable_down);
				tv.setTextColor(ExpList.this.getApplication().getResources()
						.getColor(R.color.bg_green));
			} else {
				iv.setImageResource(R.drawable.expandable_right);
				tv.setTextColor(Color.BLACK);
			}

			convertView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							selectedSubCategory = parentItems
									.get(groupPosition);
							Log.i("cat id---->>>", "" + selectedSubCategory.get("category_id"));
							
							alistProduct.clear();
							alistProduct = dbProductModel.getProductList(mStore.get("selected_expo_id", ""));
							
							if(alistProduct.size()==0){
								Toast.makeText(ExpList.this, R.string.no_Products, Toast.LENGTH_LONG).show();
							}else{
								startActivity(new Intent(mContext, Productlistdlg.class));
							}	
						}
					});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}
	}

	
	/**
	 * Returning false reports the click as unhandled; the method only logs.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Log.i("sdfsdf", "fsdfsdf");
		return false;
	}
	
	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast to round to nearest: 7 at
	 * density 1.5 gives 10.5 + 0.5 = 11.
	 */
	public int GetDipsFromPixel(float pixels) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pixels * scale + 0.5f);
	}

}
