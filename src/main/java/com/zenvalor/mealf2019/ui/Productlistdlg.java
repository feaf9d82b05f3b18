/*
 * Shows the shared product list held in LeadsGenerateFragment.alistProduct as a checklist inside a
 * title-less window with a transparent background; its back button just closes it.
 */
package com.zenvalor.mealf2019.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.adapters.ProdCheckListAdapter;
import com.zenvalor.mealf2019.ui.fragments.LeadsGenerateFragment;

public class Productlistdlg extends Activity {

	ListView list;
	Context mContext;
	ProdCheckListAdapter prodlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.productchecklist);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mContext = this;

		list = (ListView) findViewById(R.id.listView1);
		Button butback=(Button) findViewById(R.id.butback);
		butback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// The adapter is built on the static list as it stands when this window is created, so the
		// list has to be filled before this activity starts.
		prodlist = new ProdCheckListAdapter(mContext, LeadsGenerateFragment.alistProduct);
		list.setAdapter(prodlist);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
}
