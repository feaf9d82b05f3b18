/*
 * Lets the user choose a source and a destination exhibitor from a sliding list, then opens
 * FloorPlanWeb with both choices. Each onResume reloads the exhibitor rows from the database for
 * the stored expo id and clears earlier picks. The two picker buttons set pickTarget and slide the
 * list in. A row tap stores that row's exhibitor_id for the current target, shows its company_name
 * on the button, and slides the list out. Submit and Back both open FloorPlanWeb with the
 * expoEntity and a callfrom tag, then finish this activity.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExhibitorExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class FloorPlanExhibitorNavigate extends XPBase implements OnClickListener {

	private Button btnSubmit;
	private ModelExhibitorExpo dbExhibitorExpo;
	private Context mContext;
	ExpoEntity expoEntity;
	private ListView listview ;

	private ArrayList<Map<String, String>> mListExhibitor;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigate_floorplan);
		mListExhibitor = new ArrayList<Map<String, String>>();
		mContext = this;
		dbExhibitorExpo = new ModelExhibitorExpo(mContext);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		mStore.get("end_user_type", "1").equals("1");

		// The starting intent must carry extras holding "expoEntity"; with no extras, b is null
		// and the next line throws a NullPointerException.
		Bundle b = getIntent().getExtras();
		expoEntity = (ExpoEntity) b.getSerializable("expoEntity");

		final Button bSource = (Button) findViewById(R.id.but_src);
		// This listener uses listview, which is only assigned further down. Clicks can only arrive
		// after onCreate returns, so the field is set by then.
		bSource.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				
				listview.setVisibility(View.VISIBLE);
				listview.clearAnimation();
				
				// The row tap handler reads this to fill the source selection and the source
				// button label.
				pickTarget = 1;
								
				Animation anim =AnimationUtils.loadAnimation(getApplicationContext(),R.anim.in_from_bottom);
		        
		        // Clearing the animation when it ends leaves the list in its final place with no
		        // animation still attached.
		        anim.setAnimationListener( new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						listview.clearAnimation();
					}
				});
		        
		        listview.startAnimation(anim);
									
			}
			
		});

		final Button bDestination = (Button) findViewById(R.id.but_des);
		bDestination.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				
				listview.setVisibility(View.VISIBLE);
				listview.clearAnimation();
				
				// Same flow as the source button, but a tap on a row then fills the destination.
				pickTarget = 2;
								
				Animation anim =AnimationUtils.loadAnimation(getApplicationContext(),R.anim.in_from_bottom);
		        
		        anim.setAnimationListener( new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						listview.clearAnimation();
					}
				});
		        
		        listview.startAnimation(anim);
									
			}
			
		});

		listview = (ListView)findViewById(R.id.listView1);
		// The list stays hidden until one of the two picker buttons reveals it.
		listview.setVisibility(View.GONE);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.i("selected item","selected --- >  "+ position);
				
				listview.setVisibility(View.GONE);
				listview.clearAnimation();
				
				// With pickTarget still 0 from onResume, a pick changes no selection and only closes
				// the list.
				if (pickTarget==1)
				{
					
					// position indexes mListExhibitor, the same list the adapter was built from in
					// onResume, so the tapped row and the map line up. For example, tapping the
					// third row gives position 2, and both exhibitor_id and company_name are read
					// from the third map.
					selSource = mListExhibitor.get(position).get("exhibitor_id");				
					bSource.setText(""+mListExhibitor.get(position).get("company_name"));
					
				}else if (pickTarget==2)
				{
					
					selDestination = mListExhibitor.get(position).get("exhibitor_id");
					bDestination.setText(""+mListExhibitor.get(position).get("company_name"));
				}				
				
				Animation anim =AnimationUtils.loadAnimation(getApplicationContext(),R.anim.out_from_bottom);
		        
		        // When the slide-out ends the list is hidden again and its animation is cleared,
		        // so it stays gone until a picker button is pressed.
		        anim.setAnimationListener( new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						listview.setVisibility(View.GONE);
						listview.clearAnimation();
					}
				});
		        
		        listview.startAnimation(anim);
		       
		    }
		});
		
		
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
	  }

	
	@Override
	protected void onResume()
	{
		super.onResume();	

		 // Picks are reset each time the screen resumes, so a return here starts with empty source
		 // and destination ids.
		 selSource="";
		 selDestination="";
		 pickTarget=0;
		
		// A new list and a new adapter are built together, so row positions keep matching
		// mListExhibitor, which the item click handler reads.
		mListExhibitor = dbExhibitorExpo.getExhibitor(mStore.get("selected_expo_id", ""), "all", "", "","1");
		adapter = new ImageAdapter(mContext, mListExhibitor);
		listview.setAdapter(adapter);			
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Shows one row per exhibitor map, with only its company_name. It reads from the list
	 * reference passed to its constructor.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<Map<String, String>> mExhibitor;

		public ImageAdapter(Context context, ArrayList<Map<String, String>> exhibitor) {
			mContext = context;
			this.mExhibitor = exhibitor;
		}

		public int getCount() {
			return mExhibitor.size();
		}

		public Object getItem(int arg0) {
			return mExhibitor.get(arg0);
		}

		/**
		 * The row position serves as the item id.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * This swaps only the adapter's list. Row taps read the activity's mListExhibitor, so both
		 * must hold the same list for positions to match.
		 */
		public void updateAdapter(ArrayList<Map<String, String>> exhibitor) {
			mExhibitor = exhibitor;
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			
			View rowView = convertView;
			
			// Recycled rows keep their ViewHolder in the view tag, so inflating and findViewById
			// run only for new rows.
			if (rowView==null){

			holder = new ViewHolder();
			rowView =  LayoutInflater.from(mContext).inflate(R.layout.list_item_floor_exhibitor, null);
			holder.textview = (TextView) rowView.findViewById(R.id.textView1);
			rowView.setTag(holder);

			}
			else
			{
				holder = (ViewHolder) rowView.getTag();
			}

			
			
			holder.textview.setText(mExhibitor.get(position).get(
					"company_name"));

			return rowView;
		}		

	}

	class ViewHolder {
		TextView textview;	
	}

	public void onClick(View v)
	{
		// If nothing was picked, selSource and selDestination are still the empty strings set in
		// onResume, and they are sent as they are.
		if (v.getId() == R.id.btn_submit) {

			listview.setVisibility(View.GONE);
			listview.clearAnimation();
			
			Log.i("selected item","selected -1-- >  "+ selSource);
			Log.i("selected item","selected -2-- >  "+ selDestination);
			Log.i("selected item","selected -3--sId >  "+ "0");
			Log.i("selected item","selected -4--dId >  "+ "0");
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("expoEntity",expoEntity);
			Intent intent = new Intent(FloorPlanExhibitorNavigate.this,FloorPlanWeb.class);
			intent.putExtras(bundle);  
			intent.putExtra("callfrom","searchExhibitor");
			// FloorPlanWeb receives the chosen exhibitor ids under "src" and "des", with callfrom
			// "searchExhibitor".
			intent.putExtra("src", selSource);
			intent.putExtra("des", selDestination);			
			finish();				
			startActivity(intent);
			finish();						
			
		}
	}

	@Override
	public void startActivityAndKeep(Class<?> class1) {
		startActivity(new Intent(this, class1));
	}

	@Override
	public void startActivity(Class<?> class1) {
		startActivity(new Intent(this, class1));
		finish();
	}
	
	@Override
	public void onBackPressed() 
	{
		
		// Back opens FloorPlanWeb with callfrom "event" and no src or des, then finishes this
		// screen.
		Bundle bundle = new Bundle();
		bundle.putSerializable("expoEntity",expoEntity);
		Intent intent = new Intent(FloorPlanExhibitorNavigate.this,FloorPlanWeb.class);
		intent.putExtras(bundle);  
		intent.putExtra("callfrom","event");		
		finish();				
		startActivity(intent);
		super.onBackPressed();
	}
	
	String selSource = "";
	String selDestination = "";
	// 1 while choosing the source exhibitor, 2 while choosing the destination
	int pickTarget = 0;
	
}
