/*
 * Shows an expo's product categories as an expandable list of groups with checkable
 * sub-categories, lets the user narrow it by typing, and returns the checked category ids.
 * onResume and getProductCat load rows from ModelProductCategory, sort them with MapComparator and
 * install a fresh ExpandListAdapter, which puts each sub-category row under the category with the
 * same category_name. Group and child check boxes write into selectedChildCheckBoxStates and
 * listPref, both held by the activity, and every bind of a group row re-derives its check mark
 * from listPref. Submit joins listPref with Utils.getArrayromlist and either returns it with
 * result code 502 or opens HolderActivity, depending on the from extra.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.custom.TotalListener;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelProductCategory;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.LocalStorage;
import com.zenvalor.mealf2019.utils.Res;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterExpandableListActivty extends XPBase implements TotalListener{
	private ImageView imgHome,imgBack,imgSearch;
	private TextView tvHeader,empty;
	private RelativeLayout rlHeader;
	/**
	 * whichFilter is the mode from the intent. whichName is the map key derived from it (Country
	 * to country_name, Categories to category_name, Product to product_name, Brands to brands),
	 * and sorting and search read that key. from decides header visibility and the submit path.
	 */
	private String whichFilter="",searchedText="",whichName="",headerText="",from="";
	public EditText EDT_SEARCH;
	private Button btnCancel,btnSubmit;
	private ExpandableListView mListView;
	private ExpoEntity expoEntity;
	private ExpandListAdapter adapter;
	/**
	 * Holds the current search matches; publishResults rebuilds it.
	 */
	ArrayList<Map<String, String>> mListItemArrayList = new ArrayList<>();
	/**
	 * Full category list as loaded by getProductCat. onResume rebuilds the adapter from it when it
	 * is not empty, and publishResults appends it to the next search source.
	 */
	ArrayList<Map<String, String>> mListMainList = new ArrayList<>();
	/**
	 * Ids of checked categories. A contains check runs before each add, so an id is held at most
	 * once. onResume clears it, so a returning user starts with no selection.
	 */
	private ArrayList<String> listPref = new ArrayList<>();
	private Context mContext;
	private ModelProductCategory dbProductCat;
	/**
	 * Per-group child check states, held by the activity and filled by each adapter's
	 * initCheckStates. That method inserts at indices 0..n-1, so the newest adapter's entries come
	 * first and older ones shift back; only onCreate clears the list.
	 */
	ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates = new ArrayList<>();
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mStore = new LocalStorage(this);
		// This is the platform setTheme(int). The private no-argument setTheme below applies expo
		// colours and runs from onResume.
		setTheme(R.style.hotel);
		setContentView(R.layout.activity_expandable_catagory);
		mContext=this;
		dbProductCat=new ModelProductCategory(mContext);

		imgHome=(ImageView)findViewById(R.id.img_home);
		imgBack=(ImageView)findViewById(R.id.img_back);
		imgSearch=(ImageView)findViewById(R.id.ImgSearch);
		tvHeader=(TextView)findViewById(R.id.tvheaderTitle);
		rlHeader=(RelativeLayout)findViewById(R.id.rl_header);

		imgSearch.setVisibility(View.GONE);
		imgBack.setVisibility(View.VISIBLE);
		imgHome.setVisibility(View.GONE);

		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(FilterExpandableListActivty.this.getCurrentFocus().getWindowToken(), 0);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finish();
			}
		});
		// getExtras is used without a null check, so the launching intent must carry extras with
		// expoEntity and whichFilter. headerName and from are optional and keep their empty
		// defaults when absent; an empty from hides the header bar.
		Bundle bundle = getIntent().getExtras();
	    expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
	    whichFilter = bundle.getString("whichFilter");
	    if(getIntent().hasExtra("headerName")){
		headerText = bundle.getString("headerName");
		}
	    if(getIntent().hasExtra("from")){
            from = bundle.getString("from");
        }
	    if(!(""+ headerText).equals("")){
			tvHeader.setText(headerText);
	    }
	    if(from.equalsIgnoreCase("")){
            rlHeader.setVisibility(View.GONE);
        }else {
            rlHeader.setVisibility(View.VISIBLE);
        }
		selectedChildCheckBoxStates.clear();
		mListView = (ExpandableListView) findViewById(R.id.listviewCat);
		empty = (TextView) findViewById(R.id.txtNoExpo);
		btnSubmit = (Button) findViewById(R.id.bSubmit);
		btnCancel = (Button) findViewById(R.id.bCancel);
		setCommonTheme();

		EDT_SEARCH = (EditText) findViewById(R.id.Search_Exhibitor_EDT);
		EDT_SEARCH.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text reloads the full list from the database, setting whichName first
				// because getProductCat sorts by it. Non-empty text goes through the current
				// adapter's filter.
				Log.i("@@@@@@@@", "in search bar.....");
				searchedText=s.toString();
				try{
					if (s.toString().length() == 0) {
						if(whichFilter.equalsIgnoreCase("Country")){
							whichName="country_name";
						}else if(whichFilter.equalsIgnoreCase("Categories")){
							whichName="category_name";
						}else if(whichFilter.equalsIgnoreCase("Product")){
							whichName="product_name";
						}else if(whichFilter.equalsIgnoreCase("Brands")){
							whichName="brands";
						}
						getProductCat();
					}else{
						// A query ending in two spaces is not filtered, so extra trailing blanks
						// keep the current results, while a double space elsewhere still filters.
						// contains("  ") guarantees at least two characters, so charAt(length - 2)
						// is in range.
						if (s.toString().contains("  ")) {
							int length = s.length();
							char lastCharacter = s.charAt(length - 1);
							char secondLastCharacter = s.charAt(length - 2);
							String lastCharText  =  String.valueOf(lastCharacter);
							String secondLastCharText  =  String.valueOf(secondLastCharacter);
							if(lastCharText.equals(" ") && secondLastCharText.equals(" ")){
								Log.i("***************** ","Character sequence contains 2 paces ****************");
							} else {
								adapter.getFilter().filter(s.toString());
							}

						} else {
							adapter.getFilter().filter(s.toString());
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(FilterExpandableListActivty.this.getCurrentFocus().getWindowToken(), 0);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				// Cancel uses the same result code 502 as submit but sends an empty filteredValue.
				Intent in = new Intent();
				in.putExtra("filteredValue", "");
				in.putExtra("whichFilter", whichFilter);
				setResult(502, in);
				finish();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Submit needs at least one checked id; with none it only shows the
					// sorting_alert toast and stays open.
					if(listPref.size()>0){
						try {
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(FilterExpandableListActivty.this.getCurrentFocus().getWindowToken(), 0);
						}
						catch (Exception e){
							e.printStackTrace();
						}
						String array = Utils.getArrayromlist(listPref);
						Log.i("@@@@@@@ ", "final array===> " + Arrays.toString(listPref.toArray()));
						Log.i("@@@@@@@ ", "final array===> " + array);
						Intent in = new Intent();
						in.putExtra("filteredValue", array);
						in.putExtra("whichFilter", whichFilter);
						// With from equal to expandableCat, the joined ids go to HolderActivity as
						// catId for the exhibitor screen, and this activity neither sets a result
						// nor finishes. Any other from returns them to the caller with code 502.
						if(from.equalsIgnoreCase("expandableCat")){
                            Bundle _Mybundle = new Bundle();
                            _Mybundle.putString("catId", "" + array);
                            _Mybundle.putString("from", "expandableCat");
                        	_Mybundle.putSerializable("expoEntity", expoEntity);
                            _Mybundle.putString("whichFrag", "exhibitor");
                            _Mybundle.putString("headerName", "Exhibitors");
                            Intent _Myintent = new Intent(mContext, HolderActivity.class);
                            _Myintent.putExtras(_Mybundle);
                            startActivity(_Myintent);
                        }else{
                            setResult(502, in);
                            finish();
                        }

					}else{
						Toast.makeText(mContext,getResources().getString(R.string.sorting_alert), Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	private void setCommonTheme(){
		try {
			Res res = new Res(mContext.getResources());
			// Reads the common_theme JSON from local storage. A missing key or unparsable text
			// raises JSONException, and a bad colour string raises IllegalArgumentException; both
			// are caught and leave the empty view's default colour.
			String commonTheme = mStore.get("common_theme", "");
			JSONObject themeObject = new JSONObject(commonTheme);
			String errorTextColor = ""+ themeObject.getString("error_text_color");
			if (!errorTextColor.equals("")) {
				empty.setTextColor(res.setNewColor(R.color.common_error_text_color, Color.parseColor(errorTextColor)));
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the selected expo's theme JSON and recolours the back icon, header, status bar and
	 * both buttons. Each key is optional, and an absent or empty value leaves that view's default.
	 */
	private void setTheme() {
		try {
			Res res = new Res(mContext.getResources());
			ModelExpoTheme dbExpoTheme = new ModelExpoTheme(mContext);
			String selected_expo_id = mStore.get("selected_expo_id","");
			String jsnData = ""+ dbExpoTheme.getExpoTheme(selected_expo_id);
			Log.d(EventListFragment.class.getSimpleName(), "event theme===" + jsnData);
			JSONObject jsnData1 = new JSONObject(jsnData);
			String btnBgColor = "";
			if (jsnData1.has("button_bg_color")) {
				btnBgColor = "" + jsnData1.getString("button_bg_color");
			}
			String btnTextColor = "";
			if (jsnData1.has("button_text_color")) {
				btnTextColor = "" + jsnData1.getString("button_text_color");
			}
			String drawerIconColor = "";
			if (jsnData1.has("drawer_icon_color")) {
				drawerIconColor = "" + jsnData1.getString("drawer_icon_color");
			}
			String headerColor = "";
			if (jsnData1.has("event_detail_page_header_bg_color")) {
				headerColor = "" + jsnData1.getString("event_detail_page_header_bg_color");
			}
			String headerTextColor = "";
			if (jsnData1.has("event_detail_page_header_text_color")) {
				headerTextColor = "" + jsnData1.getString("event_detail_page_header_text_color");
			}
			if (!drawerIconColor.equals("")) {
				try {
					@SuppressWarnings("deprecation")
					Bitmap bitmap = Utils.changeImageColor(mContext, R.drawable.home_menu, drawerIconColor);
					imgBack.setImageBitmap(bitmap);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!headerColor.equals("")) {
				rlHeader.setBackgroundColor(res.setNewColor(R.color.hotel_header, Color.parseColor(headerColor)));
				Utils.setStatusBarColor(this, res.setNewColor(R.color.hotel_header, Color.parseColor(headerColor)));
			}
			if (!headerTextColor.equals("")) {
				tvHeader.setTextColor(res.setNewColor(R.color.header_text_color, Color.parseColor(headerTextColor)));
			}

			if (!("" + btnBgColor).equals("")) {
				Drawable drw = Utils.changeButtonBgColor(mContext, res, R.drawable.selector_button_hotel,R.color.hotel_button, Color.parseColor(btnBgColor));
				// setBackground exists only from API 16, so older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					btnSubmit.setBackgroundDrawable(drw);
					btnCancel.setBackgroundDrawable(drw);
				}else{
					btnSubmit.setBackground(drw);
					btnCancel.setBackground(drw);
				}
			}
			if (!("" + btnTextColor).equals("")) {
				btnSubmit.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(btnTextColor)));
				btnCancel.setTextColor(res.setNewColor(R.color.hotel_button_text, Color.parseColor(btnTextColor)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() 
    {
		super.onResume();
		try {
			mStore.set(Globals.XPBASE_OF,"xpexpodetails");
			Log.i("################### ","Globals.XPBASE_OF=========>"+mStore.get(Globals.XPBASE_OF,"xpdashboard"));  
			Log.i("------>>", "speaker onResume()");
			setTheme();
			Log.i("------>>", "Service onResume()");
			// Each resume clears the search text and the selection, so ids checked before leaving
			// are not restored.
			EDT_SEARCH.setText("");
			listPref.clear();
			if(whichFilter.equalsIgnoreCase("Country")){
				whichName="country_name";
			}else if(whichFilter.equalsIgnoreCase("Categories")){
				whichName="category_name";
			}else if(whichFilter.equalsIgnoreCase("Product")){
				whichName="product_name";
			}else if(whichFilter.equalsIgnoreCase("Brands")){
				whichName="brands";
			}
			// When nothing is cached, only Categories mode loads data; Country, Product and Brands
			// only set whichName. With a cached list, the adapter is rebuilt from mListMainList
			// after copying it, unsorted, into mListItemArrayList.
			if(mListMainList.isEmpty()) {

				if (whichFilter.equalsIgnoreCase("Country")) {
					whichName = "country_name";
				} else if (whichFilter.equalsIgnoreCase("Categories")) {
					whichName = "category_name";
					getProductCat();
				} else if (whichFilter.equalsIgnoreCase("Product")) {
					whichName = "product_name";
				} else if (whichFilter.equalsIgnoreCase("Brands")) {
					whichName = "brands";
				}
			}else {
				mListItemArrayList.clear();
				mListItemArrayList.addAll(mListMainList);
				Collections.sort(mListMainList, new MapComparator(whichName));
				ArrayList<Map<String, String>> mListItems2 = new ArrayList<>();
				mListItems2 = dbProductCat.getProductCategoriesExpand(expoEntity.getExpoId());
				adapter = new ExpandListAdapter(mContext, mListMainList, mListItems2);
				adapter.notifyDataSetChanged();
				mListView.setAdapter(adapter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }


	@SuppressWarnings("deprecation")
	public class ExpandListAdapter extends BaseExpandableListAdapter{
		private ArrayList<ArrayList<Map<String, String>>> mGroupList = new ArrayList<>();
		ArrayList<Map<String, String>> mainCatArray = new ArrayList<>();
		ArrayList<Map<String, String>> subCatArray = new ArrayList<>();
		ArrayList<Boolean> selectedParentCheckBoxesState = new ArrayList<>();
		Context mContext;
		ArrayList<Map<String, String>> mListItemsDummy;
		private ArrayList<Map<String, String>> stringArray;

		public ExpandListAdapter(Context mContext,ArrayList<Map<String, String>> mListItems1,ArrayList<Map<String, String>> mListItems2) 
		{
			this.mContext = mContext;
			// stringArray keeps the caller's list by reference and is what the filter searches;
			// mListItemsDummy is a separate copy.
			this.stringArray = mListItems1;
			mListItemsDummy = new ArrayList<>();
			mListItemsDummy.addAll(stringArray);

			for(int i = 0; i<mListItemsDummy.size(); i++){
				Map<String, String> blockVal = new HashMap<>();
				blockVal.put("category_id", (mListItemsDummy.get(i).get("category_id")));
				blockVal.put("category_name", (mListItemsDummy.get(i).get("category_name")));
				mainCatArray.add(blockVal);
			}

			for(int i = 0; i<mListItems2.size(); i++){
				Map<String, String> blockVal2 = new HashMap<>();
				blockVal2.put("category_id", (mListItems2.get(i).get("category_id")));
				blockVal2.put("sub_category_name", (mListItems2.get(i).get("sub_category_name")));
				blockVal2.put("category_name", (mListItems2.get(i).get("category_name")));
				subCatArray.add(blockVal2);
			}

			// Each group x gets every expand row whose category_name equals the group's, in the
			// expand rows' order. Example: groups [A, B] and rows (A,x), (B,y), (A,z) give group 0
			// = [x, z] and group 1 = [y]. Each group row needs a non-null category_name, or equals
			// throws.
			for(int x=0; x<mainCatArray.size(); x++) {
				ArrayList<Map<String, String>> blockList = new ArrayList<>();
				for (int k = 0; k < subCatArray.size(); k++) {
					if (mainCatArray.get(x).get("category_name").equals(subCatArray.get(k).get("category_name"))) {
						Map<String, String> blockVal = new HashMap<>();
						blockVal.put("category_id", (subCatArray.get(k).get("category_id")));
						blockVal.put("sub_category_name", (subCatArray.get(k).get("sub_category_name")));
						blockVal.put("category_name", (subCatArray.get(k).get("category_name")));
						blockList.add(blockVal);
					}
				}
				mGroupList.add(x, blockList);
			}
			initCheckStates(false);
		}
		public void setmGroupList(ArrayList<ArrayList<Map<String, String>>> mGroupList) {
			this.mGroupList = mGroupList;
		}

		/**
		 * Appends one parent state per group and inserts one child list per group at the same
		 * index into the activity's shared list. The constructor calls it once with false.
		 */
		private void initCheckStates(boolean boolValue) {

			for (int i = 0; i < mGroupList.size(); i++) {
				selectedParentCheckBoxesState.add(i, boolValue);

				ArrayList<Boolean> childInnerList = new ArrayList<>();

				for (int j = 0; j < mGroupList.get(i).size(); j++) {
					childInnerList.add(boolValue);
				}

				selectedChildCheckBoxStates.add(i, childInnerList);
			}
		}


		public Object getChild(int groupPosition, int childPosition) 
		{
			return mGroupList.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return mGroupList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) 
		{
			return mGroupList.get(groupPosition);
		}

		public int getGroupCount() 
		{
			return mGroupList.size();
		}

		public long getGroupId(int groupPosition) 
		{
			return groupPosition;
		}

		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup mViewgroup){

			final ViewHolder holder;
			// Rows are recycled through the tagged ViewHolder, so a bind must set the check box
			// from stored state rather than trust the recycled view.
			if(convertView==null){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_layout, null);
				holder = new ViewHolder();
				holder.groupName = (CheckBox) convertView.findViewById(R.id.group_chk_box);
				holder.dummyTextView = (TextView) convertView.findViewById(R.id.dummy_txt_view);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dummyTextView.setText(mainCatArray.get(groupPosition).get("category_name"));

			// A missing parent state is appended as false. add at groupPosition needs the list to
			// be exactly groupPosition long.
			if (selectedParentCheckBoxesState.size() <= groupPosition) {
				selectedParentCheckBoxesState.add(groupPosition, false);
			} else {
				holder.groupName.setChecked(selectedParentCheckBoxesState.get(groupPosition));
			}
			// With any selection, the group box shows whether every child id is in listPref,
			// overriding the stored state. Example: child ids 4 and 7 with listPref [4] give 1 of
			// 2, so unchecked; listPref [4, 7, 9] checks it. A group with no children counts 0 of
			// 0 and shows checked.
			if (listPref.size() > 0) {

				ArrayList<String> categories = new ArrayList<>();
				for (int i = 0; i < mGroupList.get(groupPosition).size(); i++) {

					if (listPref.contains(mGroupList.get(groupPosition).get(i).get("category_id"))) {
						categories.add(mGroupList.get(groupPosition).get(i).get("category_id"));
					}
				}
				if (categories.size() == mGroupList.get(groupPosition).size()) {
					holder.groupName.setChecked(true);
				} else {
					holder.groupName.setChecked(false);
				}
			}

			// A group click sets the group state and every child state to the box's own checked
			// state after the click, and adds or removes each child's id to match; the contains
			// checks keep listPref free of duplicates.
			holder.groupName.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View mView) 
				{
					if(!(""+subCatArray.get(groupPosition).get("sub_category_name")).equals("")){
						if (!isExpanded) {
							expandGroupEvent(groupPosition, isExpanded);
						}
					}

					// The check box has already toggled when onClick runs, so boolValue is the
					// state before the click. !boolValue is the new state, stored for the group
					// and each child.
					boolean boolValue = !((CheckBox) mView).isChecked();

					Log.d("TAG", "STATE = " + boolValue);

					// Removing and then inserting at the same index replaces that one entry and
					// keeps the positions of the others.
					selectedParentCheckBoxesState.remove(groupPosition);
					// change state of the parent CheckBox
					selectedParentCheckBoxesState.add(groupPosition, !boolValue);

					for (int i = 0; i < mGroupList.get(groupPosition).size(); i++) {

						// Remove selected state of the childCheckBox from list
						selectedChildCheckBoxStates.get(groupPosition).remove(i);
						// update the Selected ChildCheckBox state array
						selectedChildCheckBoxStates.get(groupPosition).add(i, !boolValue);

						if(((CheckBox) mView).isChecked())
						{
							if (listPref.contains(mGroupList.get(groupPosition).get(i).get("category_id"))) {
								Log.i("", "exist in listPref Categories " + mGroupList.get(groupPosition).get(i).get("category_id"));

							} else {
								listPref.add(mGroupList.get(groupPosition).get(i).get("category_id"));
								Log.i("", "added in listPref Categories " + mGroupList.get(groupPosition).get(i).get("category_id"));
							}


							// A child whose sub_category_name equals its category_name (trimmed,
							// case ignored) is the category's own entry, and its id must end up in
							// listPref. Both names must be non-null, or toString throws.
							if (mGroupList.get(groupPosition).get(i).get("category_name").toString().trim().equalsIgnoreCase(mGroupList.get(groupPosition).get(i).get("sub_category_name").toString().trim())) {
								if (listPref.contains(mGroupList.get(groupPosition).get(i).get("category_id"))) {
									Log.i("Exist scope main cat", "exist in listPref Categories " + mGroupList.get(groupPosition).get(i).get("category_id"));

								} else {
									listPref.add(mGroupList.get(groupPosition).get(i).get("category_id"));
									Log.i("Added scope main cat", "added in listPref Categories " + mGroupList.get(groupPosition).get(i).get("category_id"));
								}
							}


						}
						else
						{
							if (listPref.contains(mGroupList.get(groupPosition).get(i).get("category_id"))) {
								Log.i("", "to remove Categories " + mGroupList.get(groupPosition).get(i).get("category_id"));
								// The argument is a String, so the remove(Object) overload drops
								// that id instead of treating it as an index.
								listPref.remove(mGroupList.get(groupPosition).get(i).get("category_id"));
							}
						}

					}


					// Redrawing re-runs getGroupView and getChildView, which read the updated
					// states and listPref.
					notifyDataSetChanged();
				}
			});

			// Tapping the label toggles expansion using isExpanded as captured at bind time. When
			// the sub-category row at the same index in subCatArray has an empty name, the label
			// is made non-clickable instead.
			holder.dummyTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (("" + subCatArray.get(groupPosition).get("sub_category_name")).equals("")) {
						view.setClickable(false);
					} else {
						expandGroupEvent(groupPosition, isExpanded);
					}
				}
			});


			return convertView;

		}

		/**
		 * Shared by group and child rows: groups use groupName and dummyTextView, and children use
		 * dummyTextView, childCheckBox and rlMain.
		 */
		class ViewHolder{
			public CheckBox groupName;
			public TextView dummyTextView;
			public CheckBox childCheckBox;
			public RelativeLayout rlMain;
		}

		@SuppressWarnings("ResourceType")
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup mViewgroup) 
		{

			final ViewHolder holder;
			if(convertView==null){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.child_layout, null);
				holder = new ViewHolder();

				holder.dummyTextView = (TextView) convertView.findViewById(R.id.dummy_txt_view);
				holder.childCheckBox = (CheckBox) convertView.findViewById(R.id.child_check_box);
				holder.rlMain=(RelativeLayout)convertView.findViewById(R.id.rl_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// A child whose sub_category_name equals its category_name stands for the category
			// itself, so its row is hidden and it is selected through the group box.
			if(mGroupList.get(groupPosition).get(childPosition).get("category_name").toString().trim().equalsIgnoreCase(mGroupList.get(groupPosition).get(childPosition).get("sub_category_name").toString().trim())){
				if (listPref.contains(mGroupList.get(groupPosition).get(childPosition).get("category_id"))) {
					Log.i("Exist", "exist in listPref Categories " + mGroupList.get(groupPosition).get(childPosition).get("category_id"));

				}
				holder.rlMain.setVisibility(View.GONE);

			}else {
				holder.rlMain.setVisibility(View.VISIBLE);

			}
			holder.dummyTextView.setText(mGroupList.get(groupPosition).get(childPosition).get("sub_category_name"));

			// If no child-state list exists for this group, one of all false, as long as the
			// group's child count, is appended. Otherwise the box is set from the stored state.
			if (selectedChildCheckBoxStates.size() <= groupPosition) {
				ArrayList<Boolean> childInnerList = new ArrayList<Boolean>();

				for (int i = 0; i < mGroupList.get(groupPosition).size(); i++) {
					if (childInnerList.size() > childPosition) {
						childInnerList.add(childPosition, false);
					} else {
						childInnerList.add(false);
					}
				}
				if (selectedChildCheckBoxStates.size() > groupPosition) {
					selectedChildCheckBoxStates.add(groupPosition, childInnerList);
				} else {
					selectedChildCheckBoxStates.add(childInnerList);
				}
			} else {
				holder.childCheckBox.setChecked(selectedChildCheckBoxStates.get(groupPosition).get(childPosition));
			}


			holder.childCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View mView) {

					// The stored state is flipped from its previous value, while listPref follows
					// the box's actual checked state after the click.
					boolean boolValue = selectedChildCheckBoxStates.get(groupPosition).get(childPosition);
					selectedChildCheckBoxStates.get(groupPosition).remove(childPosition);
					// update the Selected ChildCheckBox state array
					selectedChildCheckBoxStates.get(groupPosition).add(childPosition, !boolValue);

					if (((CheckBox) mView).isChecked()) {
						if (listPref.contains(mGroupList.get(groupPosition).get(childPosition).get("category_id"))) {
							Log.i("", "exist in listPref Categories " + mGroupList.get(groupPosition).get(childPosition).get("category_id"));

						} else {
							listPref.add(mGroupList.get(groupPosition).get(childPosition).get("category_id"));
							Log.i("", "added in listPref Categories " + mGroupList.get(groupPosition).get(childPosition).get("category_id"));
						}
					} else {
						if (listPref.contains(mGroupList.get(groupPosition).get(childPosition).get("category_id"))) {
							Log.i("", "to remove Categories " + mGroupList.get(groupPosition).get(childPosition).get("category_id"));
							listPref.remove(mGroupList.get(groupPosition).get(childPosition).get("category_id"));
						}
					}


					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@SuppressLint("DefaultLocale")
		public Filter getFilter() {
			// Each call builds a new Filter. Per android.widget.Filter, performFiltering runs on a
			// worker thread and publishResults on the UI thread.
			return new Filter() {

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (results != null) {
						try {
							mListItemsDummy.clear();
							// results.values is the list built in performFiltering, or stringArray
							// itself for an empty query.
							mListItemsDummy = (ArrayList<Map<String, String>>) results.values;

							// Passing the rows through a HashSet drops rows with equal contents
							// but loses their order; the sort below restores alphabetical order by
							// whichName.
							HashSet<Map<String, String>> uniqueList = new HashSet<>(mListItemsDummy);
							mListItemsDummy = new ArrayList<>(uniqueList);
							mListItemArrayList.clear();
							mListItemArrayList.addAll(mListItemsDummy);

							notifyDataSetChanged();

							Collections.sort(mListItemsDummy, new MapComparator(whichName));
							ArrayList<Map<String, String>> mListItems2 = new ArrayList<>();
							mListItems2 = dbProductCat.getProductCategoriesExpand(expoEntity.getExpoId());
							// Replaces the activity's adapter, so the next keystroke filters
							// through this new adapter, whose stringArray is mListItemsDummy by
							// reference.
							adapter = new ExpandListAdapter(mContext, mListItemsDummy, mListItems2);
							adapter.notifyDataSetChanged();
							mListView.setAdapter(adapter);
							if (mListItemsDummy.isEmpty()) {
								mListView.setEmptyView(empty);
							}

							// The new adapter holds this same list as stringArray, so appending
							// the full list makes the next search scan the filtered rows plus
							// every row. The HashSet step then removes the duplicates.
							mListItemsDummy.addAll(mListMainList);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults oReturn = new FilterResults();
					ArrayList<Map<String, String>> results = new ArrayList<>();
					if (stringArray == null)
						stringArray = new ArrayList<>(mListItemsDummy);
					Log.i("^^^^^^^^^^^ ", "^^^^^^^^^" + constraint);
					if (constraint != null && constraint.length() != 0 && !constraint.equals("")) {
						CharSequence lowerQuery =  constraint.toString().toLowerCase();
						for (int i = 0; i < stringArray.size(); i++) {
							// A query containing a comma, whitespace or an @…@ span must be a
							// prefix of the whole lowercased name; otherwise it must prefix some
							// single word of the name. Example: the name "Fresh Dairy Products"
							// matches "dai" through the word "Dairy" and matches "fresh d" through
							// the full name, but "dairy p" does not match.
							Pattern p = Pattern.compile("[,\\s]|@.*@");
							if (p.matcher(lowerQuery.toString()).find()) {
								// a query with separators is matched against the whole name
								if((stringArray.get(i).get(whichName)).toLowerCase().startsWith(lowerQuery.toString())){
									results.add(stringArray.get(i));
								}
							} else {
								String name = stringArray.get(i).get(whichName);
								String[] values = name.split("\\s+");
								for (String value : values) {

									if (value.toLowerCase().startsWith(lowerQuery.toString())) {
										results.add(stringArray.get(i));
										// break adds a row at most once, even if several of its
										// words match.
										break;
									} else if (value.toUpperCase().startsWith(lowerQuery.toString())) {
										results.add(stringArray.get(i));
										break;

									}


								}
							}
						}
						oReturn.count = results.size();
						oReturn.values = results;

					}else {
						Log.i("^^^^^^^^^^^^^^^ ", "when edit text is blank ^^^^^^^^^^^^");
						// An empty query returns stringArray itself, not a copy.
						oReturn.count = stringArray.size();
						oReturn.values = stringArray;
					}

					return oReturn;
				}
			};
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}


	/**
	 * Collapses the group when isExpanded is true and expands it otherwise.
	 */
	public void expandGroupEvent(final int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			mListView.collapseGroup(groupPosition);
		} else {
			mListView.expandGroup(groupPosition);
		}
	}
	/**
	 * Reloads categories for the current expo, sorts them by whichName and installs a new adapter
	 * whose groups hold the expand rows. Any exception, such as a null expoEntity or a row missing
	 * the sort key, shows the empty view instead.
	 */
	private void getProductCat() {
		try {
			
			mListItemArrayList.clear();
			mListMainList.clear();
			// mListItemArrayList is replaced by the list the database returns, so the clear above
			// only empties the previous list object.
			mListItemArrayList = dbProductCat.getProductCategories(expoEntity.getExpoId());
			if (mListItemArrayList.size() > 0) {
				for (int i = 0; i < mListItemArrayList.size(); i++) {
					mListMainList.add(mListItemArrayList.get(i));
				}
			}else{
				mListView.setEmptyView(empty);
			}
			Collections.sort(mListMainList, new MapComparator(whichName));
			ArrayList<Map<String, String>> mListItems2 = new ArrayList<>();
			mListItems2 = dbProductCat.getProductCategoriesExpand(expoEntity.getExpoId());
			adapter = new ExpandListAdapter(mContext, mListMainList, mListItems2);
			adapter.notifyDataSetChanged();
			mListView.setAdapter(adapter);
			if (adapter.isEmpty()) {
				mListView.setEmptyView(empty);
			}
		} catch (Exception e) {
			mListView.setEmptyView(empty);
		}
	}
	class MapComparator implements Comparator<Map<String, String>>{
		  private final String key;

		  public MapComparator(String key)
		  {
		    this.key = key;
		  }

		  public int compare(Map<String, String> first,
					  Map<String, String> second)
		  {
			  String firstValue = first.get(key);
			  String secondValue = second.get(key);
		    // Compares the values under key case-insensitively by lowercasing both. Example:
		    // "apple" against "Banana" compares "apple" with "banana" and gives a negative result.
		    // A row without the key gives null and throws.
		    return firstValue.toLowerCase().compareTo(secondValue.toLowerCase());
		  }
		}
    /**
     * Required by TotalListener; this screen does nothing with the count.
     */
    @Override
    public void onTotalChanged(int count) {

    }
}
