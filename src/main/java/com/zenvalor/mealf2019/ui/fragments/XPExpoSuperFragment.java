/*
 * Base for screens with an Upcoming/Visited button pair that swaps the content of
 * frame_lay_container. Subclasses call init2BarButton on their view so clicks reach onClick.
 * onClick passes the tapped button and the other one to toggleButton. onCreate keeps the host
 * activity under one of two types, chosen by the stored XPBASE_OF value.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.ui.HolderActivity;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.Globals;
import com.zenvalor.mealf2019.utils.Utils;
import com.zenvalor.mealf2019.utils.XPLog;

public class XPExpoSuperFragment extends XPFragment implements View.OnClickListener {
	
	protected HolderActivity mActInstance2;
	protected HomeActivity mActInstance;
	protected FrameLayout mFragmentContainer;
	public MyExpoFragment mFragInstance;
	protected Button btnUpcoming, btnVisited;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Log.i("################### ", "Globals.XPBASE_OF XPExpoSuperFragment=========>"+mStore.get(Globals.XPBASE_OF, "xpdashboard"));
		// The stored value defaults to "xpdashboard", and only "xpexpodetails", in any case,
		// selects HolderActivity. Just one of the two fields is set and the other stays null. The
		// cast throws if the host is of the other type.
		if(mStore.get(Globals.XPBASE_OF, "xpdashboard").toString().equalsIgnoreCase("xpexpodetails")){
			mActInstance2 = (HolderActivity) getActivity();
		}else{
			mActInstance = (HomeActivity) getActivity();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		
		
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
	public void onClick(View v) {
		try{
			// Needs init2BarButton to have run first. Other ids are ignored, and any exception is
			// printed rather than thrown.
			switch (v.getId()) {
			
			case R.id.btn_upcoming:
				toggleButton(btnUpcoming, btnVisited);
				break;
			case R.id.btn_visited:
				toggleButton(btnVisited, btnUpcoming);
				break; 
					
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Selects tappedButton and clears otherButton. Tapping the already selected button does
	 * nothing, so the content is not replaced twice.
	 */
	private void toggleButton(Button tappedButton, Button otherButton) {
		try{
			// A newly made instance has not been added, so the isAdded check below skips it.
			if(mFragInstance == null){
				Log.i("toggleButton XPExpoSuperFragment====>", "********** mFragInstance is null *************");
				mFragInstance = new MyExpoFragment();
			}
			
			XPLog.d("DEMO" + tappedButton.getText());
			if (!tappedButton.isSelected()) {
				tappedButton.setSelected(true);
				otherButton.setSelected(false);
				
				Log.i("", "b1.getId()===>"+tappedButton.getId());
				Log.i("", "R.id.btn_upcoming===>"+R.id.btn_upcoming);
				Log.i("", "R.id.btn_visited===>"+R.id.btn_visited);
				
				// Upcoming first empties this fragment's child back stack, and that of
				// mFragInstance when it is added, then puts a new UpcomingFragment in the
				// container; Visited only replaces. Both go through getFragmentManager and add
				// nothing to the back stack.
				if (tappedButton.getId() == R.id.btn_upcoming) {
					try{
					if (mFragInstance.isAdded()) {
						mFragInstance.clearBackStack();
					}
					getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					UpcomingFragment mUpcomFragInstance = new UpcomingFragment();
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_lay_container, mUpcomFragInstance);
					fragmentTransaction.commit();
					}catch(Exception e){
						e.printStackTrace();
					}
				} else if (tappedButton.getId() == R.id.btn_visited) {
					try{
					VisitedFragment mVisitFragInstance = new VisitedFragment();
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_lay_container, mVisitFragInstance);
					fragmentTransaction.commit();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * view must hold both btn_upcoming and btn_visited, or setOnClickListener throws on null.
	 */
	protected void init2BarButton(View view){
		
		btnUpcoming = (Button) view.findViewById(R.id.btn_upcoming);
		btnVisited = (Button) view.findViewById(R.id.btn_visited);
		
		btnUpcoming.setOnClickListener(this);
		btnVisited.setOnClickListener(this);
	}

}
