/*
 * Builds navigation drawer rows from an array of drawer items, each row showing the item's icon
 * resource and name.
 */
package com.zenvalor.mealf2019.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ObjectDrawerItem;

public class DrawerItemCustomAdapter extends ArrayAdapter<ObjectDrawerItem> {
	Context mContext;
	int layoutResourceId;
	ObjectDrawerItem data[] = null;

	public DrawerItemCustomAdapter(Context mContext, int layoutResourceId,
			ObjectDrawerItem[] data) {

		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;

		// The context must be an Activity; any other context throws ClassCastException here.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		// convertView is ignored, so every call inflates a new row.
		row = inflater.inflate(layoutResourceId, parent, false);

		ImageView imageViewIcon = (ImageView) row
				.findViewById(R.id.imageViewIcon);
		TextView textViewName = (TextView) row.findViewById(R.id.textViewName);

		// Reads from the same array handed to the superclass, so position indexes it directly.
		ObjectDrawerItem folder = data[position];

		imageViewIcon.setImageResource(folder.icon);
		textViewName.setText(folder.name);

		return row;
	}
}
