/*
 * Fills a grid with exhibitor logos, one cell per entity. Each cell reuses its ImageView through a
 * Holder tag and loads the company logo with Picasso, showing a thumbnail placeholder.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;

import java.util.List;

public class ExhibitorGridAdapter extends BaseAdapter {
    private List<ExhibitorEntity> mList;
    private LayoutInflater mInflater;

    public ExhibitorGridAdapter(Context context, List<ExhibitorEntity> list) {
        this.mList = list;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new cell inflates the layout; recycled cells reuse the cached ImageView.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.grid_item_exhibitor, parent, false);
            holder.imageLogo = (ImageView) convertView.findViewById(R.id.img_exhib_logo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ExhibitorEntity entity = mList.get(position);
        // Picasso cancels an earlier load into the same recycled ImageView, so a fast scroll does
        // not leave an older exhibitor's logo in the cell.
        Picasso.with(convertView.getContext())
                .load(entity.getCompanyLogo())
                .placeholder(R.drawable.thumbnail)
                .into(holder.imageLogo);

        return convertView;
    }

    public static class Holder {
        public ImageView imageLogo;
    }
}
