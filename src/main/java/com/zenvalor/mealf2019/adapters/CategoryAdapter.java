/*
 * Fills a list with category rows, each showing the entity's name and, when it has a logo URL, the
 * logo loaded through ImageLoader with a thumbnail placeholder. Row views are created once and
 * reused through a Holder stored as the view tag.
 */
package com.zenvalor.mealf2019.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.CategoryEntity;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<CategoryEntity> mList;
    private LayoutInflater mInflator;

    ImageLoader imageLoader;


    public CategoryAdapter(Context context, List<CategoryEntity> list) {
        this.mList = list;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(context);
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
        // Only a new row inflates the layout; recycled rows take their cached views from the tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.list_item_catogory, parent, false);
            holder = new Holder();
            holder.lblCatName = (TextView) convertView.findViewById(R.id.lbl_category_name);
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CategoryEntity entity = mList.get(position);

        holder.lblCatName.setText(entity.getName());

        // An empty logo string hides the image, and a null one throws NullPointerException.
        // Visibility is set on both paths because a recycled row may have been hidden or shown by
        // an earlier category.
        if (!entity.getLogo().equals("")) {
            holder.imgLogo.setVisibility(View.VISIBLE);
            // The thumbnail drawable shows until the logo arrives.
            imageLoader.DisplayImage(entity.getLogo(), holder.imgLogo, R.drawable.thumbnail);
        } else {
            holder.imgLogo.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class Holder {
        public TextView lblCatName;
        public ImageView imgLogo;
    }
}
